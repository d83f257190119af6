/*
 * Turns a frame template JSON response into FrameData objects and then opens the frame editor. The
 * top-level "layers" array gives one FrameData per entry, each entry's "layers" gives FrameLayer
 * objects, and those layers' own "layers" give FrameSubLayer objects, so three levels are read.
 * Results go into the static FramesActivity.frameTemplates list, which the editor reads once it
 * starts. A JSON error stops the parse, is logged, and the editor is not opened.
 */
package app.listeners;

import android.content.Intent;

import com.telrania.girlphotoeditor.activities.FrameEditActivity;
import com.telrania.girlphotoeditor.activities.FramesActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response;

import models.FrameData;
import network.JsonTask;

public final class FrameLayersCallback
        implements JsonTask.JsonCallback, Response.Listener<JSONObject> {

    /**
     * Owns nothing itself; frameTemplates is static on FramesActivity, and this activity starts
     * the editor for a result.
     */
    public final FramesActivity activity;

    public FrameLayersCallback(FramesActivity activity, int position) {
        this.activity = activity;
    }

    // Parses the layer tree of a frame and opens the frame editor.
    @Override
    public void onResponse(JSONObject json){
        FramesActivity framesActivity = this.activity;
        framesActivity.getClass();

        try {
            // getString throws JSONException when "layers" is absent, so such a response jumps to
            // the catch before the shared list is cleared.
            json.getString("layers");
            JSONArray jsonArray = json.getJSONArray("layers");
            // Cleared only after the array is known to exist, so a response without it keeps the
            // previous templates; an error later in the loop leaves the list partly filled.
            FramesActivity.frameTemplates.clear();
            int i = 0;
            // One FrameData per top-level entry. Each field is copied only when its key exists, so
            // absent keys keep FrameData's defaults, and a value of the wrong type makes the get
            // call throw and ends the whole parse.
            while (i < jsonArray.length()) {
                FrameData frameData = new FrameData();
                JSONObject frameJson = jsonArray.getJSONObject(i);
                if (frameJson.has("x")) {
                    frameJson.getInt("x");
                }
                if (frameJson.has("y")) {
                    frameJson.getInt("y");
                }
                if (frameJson.has("width")) {
                    frameData.width = frameJson.getInt("width");
                }
                if (frameJson.has("height")) {
                    frameData.height = frameJson.getInt("height");
                }
                if (frameJson.has("type")) {
                    frameData.type = frameJson.getString("type");
                }
                if (frameJson.has("name")) {
                    frameJson.getString("name");
                }
                // The entry's nested layers become FrameLayer objects in array order; without the
                // key, frameData.layers is not set.
                if (frameJson.has("layers")) {
                    JSONArray layersJson = frameJson.getJSONArray("layers");
                    ArrayList<FrameData.FrameLayer> layers = new ArrayList<>();
                    for (int j = 0; j < layersJson.length(); j++) {
                        FrameData.FrameLayer frameLayer = new FrameData.FrameLayer();
                        JSONObject layerJson = layersJson.getJSONObject(j);
                        if (layerJson.has("x")) {
                            frameLayer.x = layerJson.getInt("x");
                        }
                        if (layerJson.has("y")) {
                            frameLayer.y = layerJson.getInt("y");
                        }
                        if (layerJson.has("width")) {
                            frameLayer.width = layerJson.getInt("width");
                        }
                        if (layerJson.has("height")) {
                            frameLayer.height = layerJson.getInt("height");
                        }
                        if (layerJson.has("rotation")) {
                            layerJson.getInt("rotation");
                        }
                        if (layerJson.has("color")) {
                            // Colour, source, type and name stay strings as in the JSON, while
                            // position and size are read as ints.
                            frameLayer.color = layerJson.getString("color");
                        }
                        if (layerJson.has("shapeType")) {
                            layerJson.getString("shapeType");
                        }
                        if (layerJson.has("type")) {
                            frameLayer.type = layerJson.getString("type");
                        }
                        if (layerJson.has("name")) {
                            frameLayer.name = layerJson.getString("name");
                        }
                        if (layerJson.has("justification")) {
                            layerJson.getString("justification");
                        }
                        if (layerJson.has("uppercase")) {
                            layerJson.getBoolean("uppercase");
                        }
                        if (layerJson.has("style")) {
                            layerJson.getString("style");
                        }
                        if (layerJson.has("weight")) {
                            layerJson.getString("weight");
                        }
                        if (layerJson.has("font")) {
                            layerJson.getString("font");
                        }
                        if (layerJson.has("lineHeight")) {
                            layerJson.getInt("lineHeight");
                        }
                        if (layerJson.has("src")) {
                            frameLayer.src = layerJson.getString("src");
                        }
                        if (layerJson.has("size")) {
                            layerJson.getInt("size");
                        }
                        if (layerJson.has("text")) {
                            layerJson.getString("text");
                        }
                        // Third level: a layer's own layers become FrameSubLayer objects with
                        // position, size, source, type and name; deeper nesting is not read.
                        if (layerJson.has("layers")) {
                            JSONArray subLayersJson = layerJson.getJSONArray("layers");
                            ArrayList<FrameData.FrameLayer.FrameSubLayer> subLayers =
                                    new ArrayList<>();
                            for (int k = 0; k < subLayersJson.length(); k++) {
                                FrameData.FrameLayer.FrameSubLayer frameSubLayer =
                                        new FrameData.FrameLayer.FrameSubLayer();
                                JSONObject subLayerJson = subLayersJson.getJSONObject(k);
                                if (subLayerJson.has("x")) {
                                    frameSubLayer.x = subLayerJson.getInt("x");
                                }
                                if (subLayerJson.has("y")) {
                                    frameSubLayer.y = subLayerJson.getInt("y");
                                }
                                if (subLayerJson.has("width")) {
                                    frameSubLayer.width = subLayerJson.getInt("width");
                                }
                                if (subLayerJson.has("height")) {
                                    frameSubLayer.height = subLayerJson.getInt("height");
                                }
                                if (subLayerJson.has("src")) {
                                    frameSubLayer.src = subLayerJson.getString("src");
                                    System.out.println("SRcccccccc" + subLayerJson.getString("src"));
                                }
                                if (subLayerJson.has("type")) {
                                    frameSubLayer.type = subLayerJson.getString("type");
                                }
                                if (subLayerJson.has("name")) {
                                    frameSubLayer.name = subLayerJson.getString("name");
                                }
                                subLayers.add(frameSubLayer);
                            }
                            frameLayer.layers = subLayers;
                        }
                        layers.add(frameLayer);
                    }
                    frameData.layers = layers;
                }
                System.out.println("kjsakjgkjs" + frameData);
                // The entry goes into the static list the editor reads; it was cleared above, so
                // it holds only this frame's entries.
                FramesActivity.frameTemplates.add(frameData);
                // i advances only after the entry is added, so frameTemplates follows the array
                // order.
                i++;
            }
            // The editor is started once, after every top-level entry has been added.
            framesActivity.startActivityForResult(
                    new Intent(framesActivity, FrameEditActivity.class), 1);
        } catch (JSONException e2) {
            // On any JSON error the trace is printed and nothing else happens: no editor is
            // started.
            e2.printStackTrace();
        }
    }


}
