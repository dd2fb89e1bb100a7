// Stand-in for the MagicWindow SDK's MWConfiguration: keeps the settings the app makes.
package cn.magicwindow;

import android.content.Context;

public class MWConfiguration {
    final Context context;
    boolean logEnable;
    boolean debugModel;
    int sharePlatform;

    public MWConfiguration(Context context) {
        this.context = context;
    }

    public MWConfiguration setLogEnable(boolean enable) {
        logEnable = enable;
        return this;
    }

    public MWConfiguration setDebugModel(boolean debug) {
        debugModel = debug;
        return this;
    }

    public MWConfiguration setSharePlatform(int platform) {
        sharePlatform = platform;
        return this;
    }
}
