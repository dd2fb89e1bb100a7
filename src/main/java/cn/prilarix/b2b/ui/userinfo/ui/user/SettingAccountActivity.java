/*
 * Shows the account settings screen with three rows: store info, login password and logout. Clicks
 * on the rows reach onClick, which either starts a child screen for a result with request code 200
 * or opens a logout confirmation dialog. The "username" extra read in initListeners is later
 * forwarded to the password screen. When a child started with code 200 returns result code 101,
 * which StoreInfoActivity sets after a successful save, this screen closes as well. Confirming
 * logout clears the stored login info, leaves this screen and opens the login screen.
 */
package cn.prilarix.b2b.ui.userinfo.ui.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import cn.prilarix.b2b.AppApplication;
import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.base.BaseActivity;
import cn.prilarix.b2b.common.view.dialog.CustomDialog;
import cn.prilarix.b2b.ui.userinfo.ui.ForgetPswActivity;
import cn.prilarix.b2b.ui.userinfo.ui.LoginActivity;

public class SettingAccountActivity extends BaseActivity {

    private RelativeLayout storeInfoLayout;
    private RelativeLayout loginPwdLayout;
    private RelativeLayout exitLayout;
    /**
     * Login name from the starting intent; it is null when the "username" extra is absent.
     */
    private String username;

    @Override
    public int getLayoutId() {

        return R.layout.setting_account_activity;
    }


    @Override
    public void initViews() {

        storeInfoLayout = (RelativeLayout) findViewById(R.id.setting_account_store_info);
        loginPwdLayout = (RelativeLayout) findViewById(R.id.setting_account_login_pwd);
        exitLayout = (RelativeLayout) findViewById(R.id.setting_account_exit);
    }


    @Override
    public void initData() {

        // The activity itself handles the clicks of all three rows, and onClick tells them apart
        // by view id.
        storeInfoLayout.setOnClickListener(this);
        loginPwdLayout.setOnClickListener(this);
        exitLayout.setOnClickListener(this);
    }


    @Override
    public void initListeners() {

        titleText.setText(R.string.setting_account_title);
        Intent intent = getIntent();
        username = intent.getStringExtra("username");

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Both child screens share request code 200. Only result 101 closes this screen, so any
        // other result, such as backing out of a child, returns here.
        if (200 == requestCode && 101 == resultCode) {
            finish();
        }
    }


    @Override
    public void onClick(View v) {

        Intent intent;

        switch (v.getId()) {

            case R.id.setting_account_store_info:
                intent = new Intent(SettingAccountActivity.this, StoreInfoActivity.class);
                startActivityForResult(intent, 200);
                break;
            case R.id.setting_account_login_pwd:
                intent = new Intent(this, ForgetPswActivity.class);
                intent.putExtra("register_key", "mylehu_register");
                // The "user_info" extra is never null, because an absent username is sent as an
                // empty string.
                if (username != null) {
                    intent.putExtra("user_info", username);
                } else {
                    intent.putExtra("user_info", "");
                }
                startActivityForResult(intent, 200);
                break;
            case R.id.setting_account_exit:
                CustomDialog.Builder builder = new CustomDialog.Builder(SettingAccountActivity.this);
                builder.setMessage(R.string.user_info_exit);
                builder.setPositiveButton(R.string.label_ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The stored login info is cleared before LoginActivity is started
                                // from this screen.
                                AppApplication.clearLoginInfo();
                                // Leaves this screen through the normal back handling before the
                                // login screen is launched.
                                onBackPressed();
                                Intent loginIntent = new Intent(SettingAccountActivity.this, LoginActivity.class);
                                startActivity(loginIntent);
                            }
                        });
                builder.setNegativeButton(R.string.label_cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
                break;
            default:
                break;
        }
    }

}
