package app.listeners;

import android.util.Log;

import com.telrania.girlphotoeditor.MyApplication;
import com.telrania.girlphotoeditor.activities.EffectsActivity;

import loaders.DataLoader;
import s7.f0_2;
import s7.j2_2;
import s7.t1_2;
import s7.v2_2;

/**
 * Callback for a JSON lookup; type 0 reports to EffectsActivity, type 1 to DataLoader.
 */
public final class JsonResponseListener implements f0_2 {
    public final int type;
    public final Object target;

    public JsonResponseListener(EffectsActivity effectsActivity) {
        this.type = 0;
        this.target = effectsActivity;
    }

    public JsonResponseListener(DataLoader dataLoader) {
        this.type = 1;
        this.target = dataLoader;
    }

    /**
     * Only a null error is treated as success; when an error is reported neither target is told
     * about it.
     */
    public final void handleResult(v2_2 result, t1_2 error) {
        switch (this.type) {
            case 0: {
                EffectsActivity effectsActivity = (EffectsActivity) this.target;
                int index = EffectsActivity.effectIndex;
                effectsActivity.getClass();
                if (error == null) {
                    try {
                        // Any failure reading jsonFile or starting the download is caught, and the
                        // progress dialog is dismissed so the screen is not left blocked.
                        j2_2 jsonFile = (j2_2) result.n("jsonFile");
                        effectsActivity.downloadEffects(jsonFile.a.c);
                        StringBuilder sb = new StringBuilder();
                        sb.append(jsonFile.a.c);
                        Log.e("url", "" + sb.toString());
                        return;
                    } catch (Exception e) {
                        try {
                            effectsActivity.progressDialog.dismiss();
                            e.printStackTrace();
                            return;
                        } catch (IllegalStateException e1) {
                            e1.printStackTrace();
                            effectsActivity.progressDialog.dismiss();
                            return;
                        }
                    }
                }
                return;
            }
            default: {
                DataLoader dataLoader = (DataLoader) this.target;
                dataLoader.getClass();
                if (error == null) {
                    // Unlike type 0, there is no catch here, so a bad result propagates to the
                    // caller.
                    j2_2 jsonFile = (j2_2) result.n("jsonFile");
                    StringBuilder sb = new StringBuilder();
                    sb.append(jsonFile.a.c);
                    Log.e("url", sb.toString());
                    // Method 0 is GET; the fetched URL goes to the app-wide request queue, with
                    // one callback for the response and another for the error.
                    s1.h_2 request = new s1.h_2(0, jsonFile.a.c, null, new ActionCallback(dataLoader), new StickerSaveCallback(dataLoader));
                    MyApplication.getInstance().addToRequestQueue(request);
                    return;
                }
                return;
            }
        }
    }

    @Override // s7.f0_2
    public final void a(Object result, Throwable error) {
        handleResult((v2_2) result, (t1_2) error);
    }
}
