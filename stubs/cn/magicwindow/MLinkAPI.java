// Stand-in for the MagicWindow mLink deep-link router: the key of a link is its "mlink" query parameter; a link runs the callback registered for its key, else the default one.
package cn.magicwindow;

import android.content.Context;
import android.net.Uri;

import cn.magicwindow.mlink.MLinkCallback;

import java.util.HashMap;
import java.util.Map;

public class MLinkAPI {
    private static final String KEY_PARAMETER = "mlink";

    private final Map<String, MLinkCallback> callbacks = new HashMap<>();
    private MLinkCallback defaultCallback;

    public void registerDefault(MLinkCallback callback) {
        defaultCallback = callback;
    }

    public void register(String key, MLinkCallback callback) {
        callbacks.put(key, callback);
    }

    public void router(Context context, Uri uri) {
        Map<String, String> params = new HashMap<>();
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) params.put(name, uri.getQueryParameter(name));
        }
        MLinkCallback callback = callbacks.get(params.get(KEY_PARAMETER));
        if (callback == null) callback = defaultCallback;
        if (callback != null) callback.execute(params, uri, context);
    }
}
