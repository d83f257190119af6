/*
 * Application subclass that stores a static reference to itself in onCreate and configures Parse
 * before any activity runs. The Volley queue is created on the first call to addToRequestQueue,
 * using the application context. It therefore lives as long as the process rather than any single
 * screen.
 */
package com.telrania.girlphotoeditor;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.parse.Parse;

/**
 * Connects Parse to the content server named in the string resources and holds the app-wide
 * Volley request queue.
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    private RequestQueue requestQueue;

    public static MyApplication getInstance() {
        // Null until onCreate has run.
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(getString(R.string.parse_application_id))
                .clientKey(getString(R.string.parse_client_key))
                .server(getString(R.string.parse_server_url))
                .build());
    }

    public <T> void addToRequestQueue(Request<T> request) {
        if (requestQueue == null) {
            // Created lazily, so a process that sends no request never builds the queue.
            requestQueue = Volley.newRequestQueue(getApplicationContext(), new HurlStack());
        }
        requestQueue.add(request);
    }
}
