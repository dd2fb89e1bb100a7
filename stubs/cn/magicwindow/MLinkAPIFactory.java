// Stand-in for the MagicWindow mLink factory: one MLinkAPI per process.
package cn.magicwindow;

import android.content.Context;

public class MLinkAPIFactory {
    private static final MLinkAPI api = new MLinkAPI();

    public static MLinkAPI createAPI(Context context) {
        return api;
    }
}
