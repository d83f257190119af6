package app.listeners;

import com.telrania.girlphotoeditor.activities.MainActivity;

import app.request.JsonRequestTask;

/**
 * Error listener bound to the main activity, passed to the JSON request task.
 */
public class MainProgressCallback implements JsonRequestTask.JsonErrorListener {
    public final MainActivity activity;
    
    public MainProgressCallback(MainActivity mainactivity) {
        activity = mainactivity;
    }
}
