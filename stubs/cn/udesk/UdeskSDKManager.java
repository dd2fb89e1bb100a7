// Stand-in for the Udesk customer-service SDK: no chat service here; entering the chat starts the SDK's chat screen,
// an Intent with the user and the commodity that no screen of this build takes.
package cn.udesk;

import android.content.Context;
import android.content.Intent;

import cn.udesk.model.UdeskCommodityItem;

import java.util.Map;

public class UdeskSDKManager {
    private static final UdeskSDKManager instance = new UdeskSDKManager();

    private String sdkToken;
    private UdeskCommodityItem commodity;

    public static UdeskSDKManager getInstance() {
        return instance;
    }

    public void setUserInfo(Context context, String sdkToken, Map<String, String> info) {
        this.sdkToken = sdkToken;
    }

    public void setCommodity(UdeskCommodityItem commodity) {
        this.commodity = commodity;
    }

    public void entryChat(Context context) {
        Intent chat = new Intent("cn.udesk.CHAT").putExtra("sdk_token", sdkToken);
        if (commodity != null) {
            chat.putExtra("commodity_title", commodity.getTitle()).putExtra("commodity_sub_title", commodity.getSubTitle())
                    .putExtra("commodity_thumb", commodity.getThumbHttpUrl()).putExtra("commodity_url", commodity.getCommodityUrl());
        }
        context.startActivity(chat);
    }
}
