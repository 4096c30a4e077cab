/*
 * Provides a password-change screen built from the subclass's widget map: it looks up the old
 * password field, two new password fields and both buttons, sends clicks to onSubmit and onBack,
 * and on submit requires all three fields and matching new passwords.
 */
package yu.ji.layout.ui.activity.sample;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import yu.ji.layout.R;

/**
 * base update password activity sample
 */
public abstract class UpdatePwdActivityBase extends SampleActivityBase {

    EditText mInputPassOld;

    EditText mInputPassNew1;

    EditText mInputPassNew2;

    View mBtnSub;

    View mBtnBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView(){
        mInputPassOld = (EditText) getWidgetMapView(ActivitySampleConfig.SI_UPDATE_PWD_OLD);
        mInputPassNew1 = (EditText) getWidgetMapView(ActivitySampleConfig.SI_UPDATE_PWD_PASS1);
        mInputPassNew2 = (EditText) getWidgetMapView(ActivitySampleConfig.SI_UPDATE_PWD_PASS2);
        // getWidgetMapView gives null for a missing key, and the button listeners below are set
        // straight away, so the submit and back keys must be in the map.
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
     * for submit event
     */
    public void onSubmit(){
        if(mInputPassNew1.getText().toString().trim().length()==0 || mInputPassNew2.getText().toString().trim().length() ==0 || mInputPassOld.getText().toString().trim().length() ==0){
            showHint(getString(R.string.error_input_empty));
        }else if(!mInputPassNew1.getText().toString().equals(mInputPassNew2.getText().toString())){
            showHint(getString(R.string.error_input_twice_input));
        }
    }


}
