package app.listeners;

import android.os.Handler;
import android.os.Looper;

import com.telrania.girlphotoeditor.activities.MainActivity;

import java.util.List;

import app.request.JsonRequestTask;
import models.MainItem;

/**
 * Listener bound to the main activity, passed to the JSON request task; it receives the parsed slides.
 */
public class MainSlidesCallback implements JsonRequestTask.SlidesListener {
    public final MainActivity activity;
    
    public MainSlidesCallback(MainActivity mainactivity) {
        activity = mainactivity;
    }

    /**
     * The parsed slides become the activity's slides, and the slide cycle starts.
     */
    @Override
    public void onSlidesParsed(List<MainItem> slides) {
        // Replaces the list even when it is empty; the slide click then shows the internet toast.
        activity.slideItems = slides;
        // A new main-looper handler replaces the old one, so slideRunnable runs on the UI thread.
        activity.handler = new Handler(Looper.getMainLooper());
        activity.handler.post(activity.slideRunnable);
    }
}
