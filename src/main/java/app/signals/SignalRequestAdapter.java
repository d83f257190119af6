/*
 * Turns an input into a PendingResult in one of two modes fixed by the constructor used: mode 0
 * hands the loader's result for the input, a ResponseTransformer and the executor to b6_2.D, and
 * mode 1 wraps a server response into a fixed JSON document for b6_2.x.
 */
package app.signals;

import com.google.android.gms.internal.ads.b6_2;
import com.google.android.gms.internal.ads.f0_2;
import com.google.android.gms.internal.ads.u5_2;

import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;

import ads.parse.PendingResult;
import ads.parse.ServerResponse;
import ads.parse.SignalLoader;

public final class SignalRequestAdapter implements u5_2 {
    /**
     * Set only by the constructors: 0 makes first an Executor and second a SignalLoader, while 1
     * makes first a SignalLoader and second a ServerResponse.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    public SignalRequestAdapter(Executor executor, SignalLoader loader) {
        this.kind = 0;
        this.first = executor;
        this.second = loader;
    }

    public SignalRequestAdapter(SignalLoader loader, ServerResponse response) {
        this.kind = 1;
        this.first = loader;
        this.second = response;
    }

    @Override
    public final PendingResult b(Object obj) throws JSONException {
        switch (this.kind) {
            case 0:
                return b6_2.D(((SignalLoader) this.second).load((f0_2) obj), new ResponseTransformer((f0_2) obj), (Executor) this.first);
            default:
                ServerResponse serverResponse = (ServerResponse) this.second;
                String input = (String) obj;
                String body = serverResponse.body;
                String signals = serverResponse.signals;
                JSONObject root = new JSONObject();
                JSONObject request = new JSONObject();
                JSONObject response = new JSONObject();
                response.put("headers", new JSONObject());
                response.put("body", body);
                request.put("base_url", "");
                // The signals text is parsed as a JSON object, so malformed text throws
                // JSONException out of b.
                request.put("signals", new JSONObject(signals));
                root.put("request", request);
                root.put("response", response);
                root.put("flags", new JSONObject());
                return b6_2.x(root);
        }
    }
}
