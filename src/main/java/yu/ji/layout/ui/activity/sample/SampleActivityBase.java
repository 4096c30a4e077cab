/*
 * Gives sample screens a shared setup: onCreate asks the subclass for a map from string keys to
 * resource ids, stores it, and sets the layout found under the content-view key. Subclasses then
 * find widgets by key through getWidgetMapView and report messages through showHint, whose form
 * depends on the chosen hint type.
 */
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
     * Defaults to Toast; setHintType changes how later showHint calls display.
     */
    private ActivitySampleConfig.HintType mHintType = ActivitySampleConfig.HintType.Toast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout id is read from the map under SI_CONTENT_VIEW.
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
                new AlertDialog.Builder(this).setTitle(hint).create().show();
                break;
            // Custom shows nothing here.
            case Custom:

                break;
        }
    }

    public View getWidgetMapView(String key){
        // Returns null for a key the map lacks rather than throwing.
        if(getWidgetMap().containsKey(key)){
            return findViewById(getWidgetMap().get(key));
        }
        return null;
    }

    /**
     * the back process
     */
    public void onBack(){
        // Closes this activity; the sample subclasses call it from their back button.
        finish();
    }

}
