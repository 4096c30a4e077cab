/*
 * Provides a login screen built from the subclass's widget map: it looks up the user and password
 * fields and both buttons, sends submit clicks to onSubmit and back clicks to onBack, and checks
 * both fields on submit.
 */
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


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate has set the content view, because the lookups need the views
        // to exist.
        initDefaultView();
    }

    private void initDefaultView(){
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
        // Trimming makes a field of only spaces count as empty; when both are filled, nothing is
        // shown.
        if(mInputUser.getText().toString().trim().length() ==0 || mInputPass.getText().toString().trim().length() ==0){
            showHint(getString(R.string.error_input_empty));
        }
    }

}
