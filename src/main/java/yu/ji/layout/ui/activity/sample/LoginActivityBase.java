package yu.ji.layout.ui.activity.sample;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import yu.ji.layout.R;

/**
 * base login activity sample
 */
public abstract class LoginActivityBase extends SampleActivityBase {

    EditText mInputUser;

    EditText mInputPass;

    View mBtnSub;

    View mBtnBack;


    /**
     * super.onCreate must run first because it builds the widget map and sets the content view.
     * View lookups before that find nothing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDefaultView();
    }

    private void initDefaultView(){
        // getWidgetMapView returns null for a key missing from the map, so that field is null when
        // used later.
        mInputUser = (EditText) getWidgetMapView(ActivitySampleConfig.SI_LOGIN_USER);
        mInputPass = (EditText) getWidgetMapView(ActivitySampleConfig.SI_LOGIN_PASS);
        mBtnSub    = getWidgetMapView(ActivitySampleConfig.SI_BTN_SUBMIT);
        mBtnBack   = getWidgetMapView(ActivitySampleConfig.SI_BTN_BACK);

        mBtnSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmit();
            }
        });

        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
    }

    /**
     * overwrite for main submit event and handling
     */
    public void onSubmit(){
        // Input made only of whitespace counts as empty. Subclasses extend this check.
        if(mInputUser.getText().toString().trim().length() ==0 || mInputPass.getText().toString().trim().length() ==0){
            showHint(getString(R.string.error_input_empty));
        }
    }

}
