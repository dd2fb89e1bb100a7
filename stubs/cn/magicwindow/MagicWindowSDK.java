// Stand-in for the MagicWindow SDK entry: there is no marketing service here; it only keeps the configuration.
package cn.magicwindow;

public class MagicWindowSDK {
    private static MWConfiguration configuration;

    public static void initSDK(MWConfiguration config) {
        configuration = config;
    }
}
