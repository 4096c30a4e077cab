package yu.ji.layout.ui.activity.sample;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;

import java.util.Map;

import yu.ji.layout.ui.activity.YuActivity;

/**
 * a sample for some common activity setting for job and so on
 */
public abstract class SampleActivityBase extends YuActivity{

    private Map<String, Integer> mWidgetMap;

    /**
     * Hints appear as toasts unless setHintType is called.
     */
    private ActivitySampleConfig.HintType mHintType = ActivitySampleConfig.HintType.Toast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The map must be set before setContentView, because the layout id is read from it under
        // SI_CONTENT_VIEW. A map without that key fails on unboxing.
        setWidgetMap(initWidgetMap());
        setContentView(getWidgetMap().get(ActivitySampleConfig.SI_CONTENT_VIEW));
    }

    /**
     * get the map list of widgets definition
     */
    public abstract Map<String, Integer> initWidgetMap();

    public void setWidgetMap(Map<String, Integer> map){
        mWidgetMap = map;
    }

    public Map<String, Integer> getWidgetMap(){
        return mWidgetMap;
    }

    public void setHintType(ActivitySampleConfig.HintType type){
        mHintType = type;
    }

    public ActivitySampleConfig.HintType getHintType(){
        return mHintType;
    }

    public void showHint(String hint){
        switch (getHintType()){
            case Toast:
                showToast(hint);
                break;
            case Alert:
                // The hint text becomes the dialog title, and the dialog has no buttons.
                AlertDialog dialog = new AlertDialog.Builder(SampleActivityBase.this).setTitle(hint).create();
                dialog.show();
                break;
            // Custom shows nothing in this method.
            case Custom:

                break;
        }
    }

    public View getWidgetMapView(String key){
        // Returns null for an unmapped key, or when no view with that id exists.
        if(getWidgetMap().containsKey(key)){
            return findViewById(getWidgetMap().get(key));
        }
        return null;
    }

    /**
     * the back process
     */
    public void onBack(){
        finish();
    }

}
