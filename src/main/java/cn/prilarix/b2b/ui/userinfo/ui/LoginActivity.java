/*
 * Runs the login screen: it hosts a code-login fragment and a password-login fragment, swapped
 * through the LoginSwitchListener callbacks, and it drives QQ login through the Umeng share API. A
 * successful QQ authorization stores the openid and access token in preferences and posts them to
 * the third-party login endpoint. If the server says the QQ account is not bound,
 * LoginUniteActivity opens; if it is bound, the returned user id and token are saved. Both routes
 * reach finishLogin, the unbound one only when LoginUniteActivity returns result 101 for request
 * 200. finishLogin fetches user info, and only a successful user info reply on messageHandler
 * stores the profile, sets result 101 and closes the screen.
 */
package cn.prilarix.b2b.ui.userinfo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.prilarix.b2b.AppApplication;
import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.base.BaseActivity;
import cn.prilarix.b2b.common.constants.ApiUrls;
import cn.prilarix.b2b.common.utils.AppUtils;
import cn.prilarix.b2b.common.utils.HttpCallback;
import cn.prilarix.b2b.common.utils.HttpRequest;
import cn.prilarix.b2b.common.utils.PreferenceHelper;
import cn.prilarix.b2b.common.utils.StringUtils;
import cn.prilarix.b2b.common.utils.ToastUtils;
import cn.prilarix.b2b.common.view.other.LoadingDialog;
import cn.prilarix.b2b.struct.login.QQLoginRequest;
import cn.prilarix.b2b.struct.login.QQLoginResponse;
import cn.prilarix.b2b.struct.mylehu.userinfo.UserInfoRequest;
import cn.prilarix.b2b.struct.mylehu.userinfo.UserInfoResponse;
import cn.prilarix.b2b.ui.userinfo.LoginSwitchListener;
import cn.prilarix.b2b.ui.userinfo.login.LoginCodeFragment;
import cn.prilarix.b2b.ui.userinfo.login.LoginPwdFragment;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.Serializable;
import java.util.Map;

public class LoginActivity extends BaseActivity implements LoginSwitchListener
{
    private LoginPwdFragment pwdLoginFragment;

    private LoginCodeFragment codeLoginFragment;

    private FragmentTransaction fragmentTransaction;

    private LinearLayout qqLoginLayout;

    /**
     * Checked before QQ authorization starts; while false, tapping the QQ entry only shows the
     * install-QQ toast.
     */
    private boolean qqAuthAvailable = true;

    private PreferenceHelper prefs;

    /**
     * Profile map from the last QQ authorization that returned data, null until then; it is sent
     * as the "info" extra when the server reports the QQ account as not bound.
     */
    private Map<String, String> qqUserInfo;

    /**
     * Receives the HTTP replies for both requests made here: what carries the code given to
     * HttpCallback, arg1 of 1 is treated as success with the parsed response in obj, and any other
     * arg1 as failure. The loading dialog is dismissed first for every message, matching the show
     * call made before each request.
     */
    private Handler messageHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            LoadingDialog.dismiss();
            switch (msg.what)
            {
            // Code 65544 is the user info request sent by requestUserInfo.
            case 65544:
                if (1 == msg.arg1)
                {
                    handleUserInfo(msg);
                    ToastUtils.showShort(LoginActivity.this, getString(R.string.login_success));
                    // Only the user info reply closes the screen. The QQ reply first goes through
                    // finishLogin to fetch user info, so both login paths end here.
                    LoginActivity.this.setResult(101);
                    finish();
                }
                else
                {
                    ToastUtils.showShort(LoginActivity.this, R.string.user_info_fail);
                }
                break;
            // Code 65608 is the third-party login request posted from authListener.onComplete.
            case 65608:
                if (1 == msg.arg1)
                {
                    if (msg.obj instanceof QQLoginResponse)
                    {
                        QQLoginResponse response = (QQLoginResponse) msg.obj;
                        // A missing body or isbind false means the QQ account has no linked
                        // account, so the user is sent to register or bind; request code 200 is
                        // the one onActivityResult waits for.
                        if (response == null || response.response == null || !response.response.isbind)
                        {
                            if (qqUserInfo != null)
                            {
                                Intent intent = new Intent(LoginActivity.this, LoginUniteActivity.class);
                                intent.putExtra("info", (Serializable)qqUserInfo);
                                startActivityForResult(intent, 200);

                            }
                            // Returns without finishing, so the login goes on only when
                            // LoginUniteActivity reports back through onActivityResult; if
                            // qqUserInfo is null, nothing opens and the screen stays as it is.
                            return;
                        }

                        // A bound reply that lacks a token or a user id is dropped without a
                        // message, leaving the user on this screen.
                        if (!StringUtils.isEmpty(response.response.token) && !StringUtils.isEmpty(response.response.userId))
                        {
                            // Saved before finishLogin because requestUserInfo builds its request
                            // from AppApplication.loadUserId.
                            AppApplication.saveLoginInfo(response.response.userId, response.response.token);
                            ToastUtils.showShort(LoginActivity.this, getString(R.string.login_success));
                            finishLogin();
                        }
                    }
                }
                else
                {
                    // On failure a String obj is shown as the error text; other failure payloads
                    // show nothing.
                    if (msg.obj instanceof String)
                    {
                        ToastUtils.showShort(LoginActivity.this, (String) msg.obj);
                    }
                }
                break;
            default:
                break;
            }
        }
    };

    private ImageView qqLoginImage;

    /**
    * 处理用户信息
    * @param msg
    */
    private void handleUserInfo(Message msg)
    {
        // 执行获取用户信息逻辑
        UserInfoResponse.UserVO userVO = null;
        // Copies the user info reply into preferences: card fields when a card is present, blanks
        // otherwise, so card values from an earlier login are overwritten rather than left behind.
        UserInfoResponse.CardInfo cardInfo;
        // Any other payload type stores nothing, yet the handler still shows success and finishes
        // the screen after this returns.
        if (msg.obj instanceof UserInfoResponse)
        {
            UserInfoResponse userInfoResponse = (UserInfoResponse) msg.obj;
            if (userInfoResponse.getResponse() != null)
            {
                UserInfoResponse.Response response = userInfoResponse.getResponse();
                if (response != null)
                {
                    cardInfo = response.getCardInfo();
                }
                else
                {
                    cardInfo = null;
                }

                if (cardInfo != null)
                {
                    prefs.putString("card_key", cardInfo.cardCode);

                    prefs.putString("gradeId_key", cardInfo.gradeId);
                    prefs.putString("card_balance", cardInfo.cBalance);
                    prefs.putString("card_time", cardInfo.expiryDate);
                    prefs.putInt("card_time_state", cardInfo.expiryState);
                    prefs.putString("card_info_state", cardInfo.cardState);
                }
                else
                {
                    // With no card, every string field becomes "" and the expiry state becomes 0;
                    // for example, card_balance ends up as "".
                    prefs.putString("card_key", "");

                    prefs.putString("gradeId_key", "");
                    prefs.putString("card_balance", "");
                    prefs.putString("card_time", "");
                    prefs.putInt("card_time_state", 0);
                    prefs.putString("card_info_state", "");
                }
                if (response != null)
                {
                    userVO = response.getUserVO();
                }
                if (userVO != null)
                {
                    // "0" is the default meaning no user name is stored, so the server name is
                    // written only when none exists, and a name saved earlier, such as the phone
                    // stored by LoginBindActivity, is kept.
                    if ("0".equals(prefs.getString("user_name_key", "0")))
                    {
                        prefs.putString("user_name_key", userVO.getUserName()
                                .trim());
                    }
                    int checkStatus = -1;
                    // An empty check status becomes -1; otherwise the text is parsed as a decimal
                    // int, so "2" sets audit state 2.
                    if (StringUtils.isEmpty(userVO.getCheckStatus()))
                    {
                        checkStatus = -1;
                    }
                    else
                    {
                        checkStatus = Integer.parseInt(userVO.getCheckStatus());
                    }
                    AppApplication.getInstance().setAuditState(checkStatus);
                    // 是否是vip
                    prefs.putString("is_vip", userVO.getIsVip());

                    // 保存用户的头像地址
                    prefs.putString("header_url", userVO.getUserUrl());
                }
            }

        }
    }

    /**
     * 请求用户信息
     */
    private void requestUserInfo()
    {
        // 执行加载圈
        LoadingDialog.show(this);
        // The reply arrives on messageHandler as code 65544; the user id must already be saved,
        // which holds because finishLogin runs only after the QQ reply saved it or after
        // LoginUniteActivity reported success.
        HttpRequest.postSigned(ApiUrls.userInfoUrl, new UserInfoRequest(AppApplication.loadUserId()), new HttpCallback(this,
                messageHandler, UserInfoResponse.class, 65544));
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * cn.prilarix.b2b.ui.userinfo.LoginSwitchListener#onPwdLoginClick()
     */
    @Override
    public void onPwdLoginClick()
    {
        titleText.setText(getString(R.string.pwd_login));
        // A new transaction is begun on each switch, since a committed transaction cannot be
        // reused.
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The fragment is added to login_content only on first use; later switches just show one
        // fragment and hide the other, so neither is recreated.
        if (pwdLoginFragment.isAdded())
        {
            // 已添加过则只切换显示
            fragmentTransaction.show(pwdLoginFragment).hide(codeLoginFragment);
        }
        else
        {
            fragmentTransaction.add(R.id.login_content, pwdLoginFragment).show(pwdLoginFragment).hide(codeLoginFragment);
        }
        fragmentTransaction.commit();
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * cn.prilarix.b2b.ui.userinfo.LoginSwitchListener#onCodeLoginClick()
     */
    @Override
    public void onCodeLoginClick()
    {
        titleText.setText("");
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Same add-once-then-toggle pattern as onPwdLoginClick; initListeners calls this method so
        // that code login is the first view.
        if (codeLoginFragment.isAdded())
        {
            fragmentTransaction.show(codeLoginFragment).hide(pwdLoginFragment);
        }
        else
        {
            fragmentTransaction.add(R.id.login_content, codeLoginFragment).show(codeLoginFragment).hide(pwdLoginFragment);
        }
        fragmentTransaction.commit();
    }

    /*
     * (non-Javadoc)
     *
     * @see cn.prilarix.b2b.common.base.BaseActivity#getLayoutId()
     */
    @Override
    public int getLayoutId()
    {
        return R.layout.login_activity;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * cn.prilarix.b2b.common.base.BaseActivity#initViews()
     */
    @Override
    public void initViews()
    {
        qqLoginLayout = (LinearLayout) findViewById(R.id.qq_login_layout);

        qqLoginImage = (ImageView) findViewById(R.id.qq_login_image);
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * cn.prilarix.b2b.common.base.BaseActivity#initData()
     */
    @Override
    public void initData()
    {
        // Registers this activity as the click handler; onClick only reacts to the QQ entry.
        qqLoginLayout.setOnClickListener(this);
    }

    /*
     * (non-Javadoc)
     *
     * @see cn.prilarix.b2b.common.base.BaseActivity#initListeners()
     */
    @Override
    public void initListeners()
    {
        // prefs and both fragments are created here, so the two switch methods and the handler
        // paths that write prefs depend on this running first.
        prefs = PreferenceHelper.getInstance(LoginActivity.this);
        pwdLoginFragment = new LoginPwdFragment();
        codeLoginFragment = new LoginCodeFragment();
        // Each fragment gets this activity as its LoginSwitchListener, whose two methods swap the
        // visible fragment.
        pwdLoginFragment.setListener(LoginActivity.this);
        codeLoginFragment.setListener(LoginActivity.this);

        onCodeLoginClick();

    }



    /*
     * (non-Javadoc)
     *
     * @see
     * android.app.Activity#onSaveInstanceState(android.os.Bundle)
     */
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
    }

    /**
     * Completes a login by loading user info; only the reply to that request closes the screen.
     */
    public void finishLogin()
    {
        requestUserInfo();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the Umeng API so the QQ authorization started in onClick can
        // deliver its outcome to authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Request 200 with result 101 is LoginUniteActivity reporting that a register or bind step
        // succeeded.
        if (requestCode == 200 && resultCode == 101)
        {
            finishLogin();
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.qq_login_layout:
            // Repeat taps reported by AppUtils.isDoubleClick are ignored, so only one
            // authorization starts.
            if (!AppUtils.isDoubleClick())
            {
                if (qqAuthAvailable)
                {
                    // getPlatformInfo authorizes with QQ and hands the profile map to
                    // authListener.
                    UMShareAPI.get(this).getPlatformInfo(LoginActivity.this, SHARE_MEDIA.QQ, authListener);
                }
                else
                {
                    ToastUtils.showShort(LoginActivity.this, getString(R.string.qq_install_info));
                }
            }

            break;
        default:
            break;
        }
    }

    /**
     * Receives the QQ authorization outcome; only onComplete with both an openid and an
     * accessToken continues the login, and every other path ends with a toast.
     */
    UMAuthListener authListener = new UMAuthListener()
    {
        /**
         * @desc 授权开始的回调
         * @param platform 平台名称
         */
        @Override
        public void onStart(SHARE_MEDIA platform)
        {

        }

        /**
         * @desc 授权成功的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param data 用户资料返回
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data)
        {
            if (data != null)
            {
                // Kept even when the token check below fails, so a later not-bound reply forwards
                // the most recent profile.
                qqUserInfo = data;
                String openId = data.get("openid");
                String accessToken = data.get("accessToken");
                if (!StringUtils.isEmpty(openId) && !StringUtils.isEmpty(accessToken))
                {
                    // Saved for LoginBindActivity, which reads these keys for its bind request and
                    // treats their "0" default as never saved.
                    prefs.putString("qq_openid", openId);
                    prefs.putString("access_token", accessToken);
                    LoadingDialog.show(LoginActivity.this);
                    HttpRequest.postSigned(ApiUrls.thirdLoginUrl, new QQLoginRequest(openId, accessToken), new HttpCallback(
                            LoginActivity.this, messageHandler, QQLoginResponse.class, 65608));
                }
                else
                {
                    ToastUtils.showShort(LoginActivity.this, getString(R.string.qq_login_auth_fail));
                }
            }
            else
            {
                ToastUtils.showShort(LoginActivity.this, getString(R.string.qq_login_auth_fail));
            }

            // 只记录返回的字段名，不记录令牌
            Log.e("Tag", data == null ? "null" : data.keySet().toString());
        }

        /**
         * @desc 授权失败的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t)
        {
            ToastUtils.showShort(LoginActivity.this, getString(R.string.qq_login_auth_fail));
        }

        /**
         * @desc 授权取消的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         */
        @Override
        public void onCancel(SHARE_MEDIA platform, int action)
        {
            ToastUtils.showShort(LoginActivity.this, getString(R.string.qq_login_auth_cancel));
        }
    };

}
