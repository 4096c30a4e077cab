/*
 * Provides a registration screen built from the subclass's widget map: it looks up the user field,
 * two password fields and both buttons, sends clicks to onSubmit and onBack, and on submit
 * requires all three fields and matching passwords.
 */
package yu.ji.layout.ui.activity.sample;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import yu.ji.layout.R;

/**
 * base register activity sample
 */
public abstract class RegisterActivityBase extends SampleActivityBase{

    EditText mInputUser;

    EditText mInputPass1;

    EditText mInputPass2;

    View mBtnSub;

    View mBtnBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate so the content view is already set.
        initView();
    }

    private void initView(){
        // Unlike getWidgetMapView, these lookups read the map directly, so the three register keys
        // must be present in the map.
        mInputUser = (EditText) findViewById(getWidgetMap().get(ActivitySampleConfig.SI_REGISTER_USER));
        mInputPass1 = (EditText) findViewById(getWidgetMap().get(ActivitySampleConfig.SI_REGISTER_PASS1));
        mInputPass2 = (EditText) findViewById(getWidgetMap().get(ActivitySampleConfig.SI_REGISTER_PASS2));
        mBtnSub = getWidgetMapView(ActivitySampleConfig.SI_BTN_SUBMIT);
        mBtnBack = getWidgetMapView(ActivitySampleConfig.SI_BTN_BACK);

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
     * overwrite for submit event
     */
    public void onSubmit(){
        if(mInputUser.getText().toString().trim().length() ==0 || mInputPass1.getText().toString().trim().length()==0 || mInputPass2.getText().toString().trim().length() ==0){
            showHint(getString(R.string.error_input_empty));
        }else if(!mInputPass1.getText().toString().equals(mInputPass2.getText().toString())){
            showHint(getString(R.string.error_input_twice_input));
        }
    }

}
