/*
 * Lets the Umeng WeChat callback base class handle WeChat's return calls, adding nothing of its
 * own.
 */
package cn.prilarix.b2b.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
