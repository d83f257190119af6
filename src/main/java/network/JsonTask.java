package network;

import org.json.JSONObject;

/**
 * Holds the callback through which a downloaded JSON document is handed on.
 */
public final class JsonTask {
    /**
     * The class holds only this interface and has no members of its own.
     */
    public interface JsonCallback {
        void onResponse(JSONObject response);
    }
}
