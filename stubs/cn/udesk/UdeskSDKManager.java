// Stand-in for the Udesk customer-service SDK: no chat service here; it records the user and the commodity and opens nothing.
package cn.udesk;

import android.content.Context;

import cn.udesk.model.UdeskCommodityItem;

import java.util.HashMap;
import java.util.Map;

public class UdeskSDKManager {
    private static final UdeskSDKManager instance = new UdeskSDKManager();

    private String sdkToken;
    private Map<String, String> userInfo;
    private UdeskCommodityItem commodity;
    private int chatEntries;

    public static UdeskSDKManager getInstance() {
        return instance;
    }

    public void setUserInfo(Context context, String sdkToken, Map<String, String> info) {
        this.sdkToken = sdkToken;
        this.userInfo = info == null ? null : new HashMap<>(info);
    }

    public void setCommodity(UdeskCommodityItem commodity) {
        this.commodity = commodity;
    }

    public void entryChat(Context context) {
        chatEntries++;
    }

    public String getSdkToken() {
        return sdkToken;
    }

    public UdeskCommodityItem getCommodity() {
        return commodity;
    }

    public int getChatEntries() {
        return chatEntries;
    }
}
