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

/**
 * Turns a frame's JSON layer tree into FrameData entries and opens the frame editor.
 */
public final class FrameLayersCallback
        implements JsonTask.JsonCallback, Response.Listener<JSONObject> {

    public final FramesActivity activity;

    public FrameLayersCallback(FramesActivity activity, int position) {
        this.activity = activity;
    }

    // Parses the layer tree of a frame and opens the frame editor.
    @Override
    public void onResponse(JSONObject obj){
        FramesActivity framesActivity = this.activity;
        JSONObject object = (JSONObject) obj;
        framesActivity.getClass();

        try {
            // getString throws JSONException when "layers" is absent, which ends parsing before
            // anything is added.
            object.getString("layers");
            JSONArray jsonArray = object.getJSONArray("layers");
            FramesActivity.frameTemplates.clear();
            int i3 = 0;
            while (i3 < jsonArray.length()) {
                FrameData frameData = new FrameData();
                JSONObject jSONObject = jsonArray.getJSONObject(i3);
                // Several keys are read without keeping the value; they only make a wrong-typed
                // value throw and stop the whole parse.
                if (jSONObject.has("x")) {
                    jSONObject.getInt("x");
                }
                if (jSONObject.has("y")) {
                    jSONObject.getInt("y");
                }
                if (jSONObject.has("width")) {
                    frameData.width = jSONObject.getInt("width");
                }
                if (jSONObject.has("height")) {
                    frameData.height = jSONObject.getInt("height");
                }
                if (jSONObject.has("type")) {
                    frameData.type = jSONObject.getString("type");
                }
                if (jSONObject.has("name")) {
                    jSONObject.getString("name");
                }
                // Each top-level entry may hold layers, and each of those may hold sub-layers; the
                // nesting goes no deeper.
                if (jSONObject.has("layers")) {
                    JSONArray jSONArray2 = jSONObject.getJSONArray("layers");
                    ArrayList<FrameData.FrameLayer> arrayList = new ArrayList<>();
                    for (int i4 = 0; i4 < jSONArray2.length(); i4++) {
                        FrameData.FrameLayer frameLayer = new FrameData.FrameLayer();
                        JSONObject jSONObject2 = jSONArray2.getJSONObject(i4);
                        if (jSONObject2.has("x")) {
                            frameLayer.x = jSONObject2.getInt("x");
                        }
                        if (jSONObject2.has("y")) {
                            frameLayer.y = jSONObject2.getInt("y");
                        }
                        if (jSONObject2.has("width")) {
                            frameLayer.width = jSONObject2.getInt("width");
                        }
                        if (jSONObject2.has("height")) {
                            frameLayer.height = jSONObject2.getInt("height");
                        }
                        if (jSONObject2.has("rotation")) {
                            jSONObject2.getInt("rotation");
                        }
                        if (jSONObject2.has("color")) {
                            frameLayer.color = jSONObject2.getString("color");
                        }
                        if (jSONObject2.has("shapeType")) {
                            jSONObject2.getString("shapeType");
                        }
                        if (jSONObject2.has("type")) {
                            frameLayer.type = jSONObject2.getString("type");
                        }
                        if (jSONObject2.has("name")) {
                            frameLayer.name = jSONObject2.getString("name");
                        }
                        if (jSONObject2.has("justification")) {
                            jSONObject2.getString("justification");
                        }
                        if (jSONObject2.has("uppercase")) {
                            jSONObject2.getBoolean("uppercase");
                        }
                        if (jSONObject2.has("style")) {
                            jSONObject2.getString("style");
                        }
                        if (jSONObject2.has("weight")) {
                            jSONObject2.getString("weight");
                        }
                        if (jSONObject2.has("font")) {
                            jSONObject2.getString("font");
                        }
                        if (jSONObject2.has("lineHeight")) {
                            jSONObject2.getInt("lineHeight");
                        }
                        if (jSONObject2.has("src")) {
                            frameLayer.src = jSONObject2.getString("src");
                        }
                        if (jSONObject2.has("size")) {
                            jSONObject2.getInt("size");
                        }
                        if (jSONObject2.has("text")) {
                            jSONObject2.getString("text");
                        }
                        if (jSONObject2.has("layers")) {
                            JSONArray jSONArray3 = jSONObject2.getJSONArray("layers");
                            ArrayList<FrameData.FrameLayer.FrameSubLayer> arrayList2 =
                                    new ArrayList<>();
                            for (int i5 = 0; i5 < jSONArray3.length(); i5++) {
                                FrameData.FrameLayer.FrameSubLayer frameSubLayer =
                                        new FrameData.FrameLayer.FrameSubLayer();
                                JSONObject jSONObject3 = jSONArray3.getJSONObject(i5);
                                if (jSONObject3.has("x")) {
                                    frameSubLayer.x = jSONObject3.getInt("x");
                                }
                                if (jSONObject3.has("y")) {
                                    frameSubLayer.y = jSONObject3.getInt("y");
                                }
                                if (jSONObject3.has("width")) {
                                    frameSubLayer.width = jSONObject3.getInt("width");
                                }
                                if (jSONObject3.has("height")) {
                                    frameSubLayer.height = jSONObject3.getInt("height");
                                }
                                if (jSONObject3.has("src")) {
                                    frameSubLayer.src = jSONObject3.getString("src");
                                    System.out.println("SRcccccccc" + jSONObject3.getString("src"));
                                }
                                if (jSONObject3.has("type")) {
                                    frameSubLayer.type = jSONObject3.getString("type");
                                }
                                if (jSONObject3.has("name")) {
                                    frameSubLayer.name = jSONObject3.getString("name");
                                }
                                arrayList2.add(frameSubLayer);
                            }
                            frameLayer.layers = arrayList2;
                        }
                        arrayList.add(frameLayer);
                    }
                    frameData.layers = arrayList;
                }
                System.out.println("kjsakjgkjs" + frameData);
                // The entry goes into the static list the editor reads; it was cleared above, so
                // it holds only this frame's entries.
                FramesActivity.frameTemplates.add(frameData);
                i3++;
            }
            FramesActivity framesActivity2 = this.activity;
            // The editor is started once, after every top-level entry has been added.
            framesActivity2.startActivityForResult(
                    new Intent(framesActivity2, FrameEditActivity.class), 1);
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
    }


}
