/*
 * Lets the user pick a frame from a grid of thumbnails. On create, a DataLoader fetches the frame
 * list document. onDataLoaded stores the image base path and fills two parallel lists, where index
 * i of thumbUrls and frameUrls is the same frame, then the two-column grid redraws. A tap calls
 * openFrame with the holder's current position, which records that frame's JSON URL and queues a
 * Volley request for it. imageBasePath, selectedFrame and frameTemplates are public statics, so
 * they stay set after the activity ends.
 */
package com.telrania.girlphotoeditor.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.squareup.picasso.Picasso;
import com.telrania.girlphotoeditor.MyApplication;
import com.telrania.girlphotoeditor.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import app.listeners.FramesCancelListener;
import app.listeners.DialogClickListener;
import app.listeners.FrameLayersCallback;
import data.DataLoader;
import models.FrameData;

/**
 * Lists the frames of the content server as thumbnails. A picked frame's template JSON is loaded
 * into FrameLayersCallback, which fills frameTemplates and opens FrameEditActivity.
 */
public class FramesActivity extends AppCompatActivity implements DataLoader.JsonCallback {
    public static String TAG = "FramesActivity";
    // Content id of the frame list document: {"imageBasePath": "...", "frames": [{"thumb": "...", "json": "..."}]}
    public static final int FRAMES_CONTENT_ID = 1401;
    /**
     * Static, so it lives as long as the process; nothing in this class clears it.
     */
    public static ArrayList<FrameData> frameTemplates = new ArrayList<FrameData>();
    // Prefix of every "src" in a frame template
    public static String imageBasePath;
    // Template JSON URL of the frame picked last
    public static String selectedFrame;
    /**
     * Parallel to frameUrls: the same index names the same frame in both lists.
     */
    public final ArrayList<String> thumbUrls = new ArrayList<String>();
    public final ArrayList<String> frameUrls = new ArrayList<String>();
    public FrameAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frames);
        RecyclerView framesList = findViewById(R.id.frames_list);
        // Two thumbnails per row.
        framesList.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new FrameAdapter();
        framesList.setAdapter(adapter);
        // Answers through onDataLoaded on success or onFailed on failure.
        new DataLoader(FRAMES_CONTENT_ID, this);
    }

    @Override
    public void onDataLoaded(JSONObject json, int key) {
        try {
            // Set before the frames array is read, so if frames is missing the base path changes
            // while the lists keep their old contents.
            imageBasePath = json.getString("imageBasePath");
            JSONArray frames = json.getJSONArray("frames");
            // Cleared so a repeated load replaces the lists rather than appending to them.
            thumbUrls.clear();
            frameUrls.clear();
            for (int i = 0; i < frames.length(); i++) {
                JSONObject frame = frames.getJSONObject(i);
                // A frame lacking thumb or json throws, which jumps to the catch before
                // notifyDataSetChanged runs.
                thumbUrls.add(frame.getString("thumb"));
                frameUrls.add(frame.getString("json"));
            }
            // One refresh after the whole list is read.
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, "Something Went Wron,Try Again!!!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailed(String message) {
        // The loader's message is shown as it is.
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * position must be a valid index into frameUrls.
     */
    public void openFrame(int position) {
        // Recorded before the request, so it holds this URL even if the request then fails.
        selectedFrame = frameUrls.get(position);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, selectedFrame, null,
                new FrameLayersCallback(this, position), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(FramesActivity.this, "Something Went Wron,Try Again!!!", Toast.LENGTH_SHORT).show();
            }
        });
        // Goes through the app-wide Volley queue.
        MyApplication.getInstance().addToRequestQueue(request);
    }

    @Override
    public void onBackPressed() {
        // Non-cancellable exit confirmation; Yes goes to DialogClickListener with this activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Exit");
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setMessage("Do you really want to exit?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogClickListener(this))
                .setNegativeButton("No", FramesCancelListener.INSTANCE);
        builder.create().show();
    }

    public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameHolder> {
        @Override
        public FrameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated from the parent's context with attachToRoot false, as RecyclerView
            // requires.
            return new FrameHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_frame, parent, false));
        }

        @Override
        public void onBindViewHolder(final FrameHolder holder, int position) {
            // Loaded without fit(), so Picasso decodes the thumbnail at its full size.
            Picasso.get().load(thumbUrls.get(position)).into(holder.thumb);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time rather than bind time, so it reflects
                    // where the holder is now.
                    openFrame(holder.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count follows thumbUrls, which is filled in step with frameUrls.
            return thumbUrls.size();
        }

        public class FrameHolder extends RecyclerView.ViewHolder {
            public final ImageView thumb;

            public FrameHolder(View itemView) {
                super(itemView);
                thumb = itemView.findViewById(R.id.frame_thumb);
            }
        }
    }
}
