/*
 * Receives JSON loaded for the main activity and hands it to a JsonRequestTask, whose
 * MainSlidesCallback stores the slides and starts the slide cycle; load failures are ignored.
 */
package app.listeners;

import com.telrania.girlphotoeditor.activities.MainActivity;

import org.json.JSONObject;

import data.DataLoader;
import app.request.JsonRequestTask;

public class MainJsonCallback implements DataLoader.JsonCallback {
    public final MainActivity activity;
    
    @Override
    public void onFailed(String reason){
    }
    
    public MainJsonCallback(MainActivity mainactivity) {
        activity = mainactivity;
    }

    @Override
    public void onDataLoaded(JSONObject json, int index) {
        new JsonRequestTask(json, new MainSlidesCallback(activity));
    }
}
