/*
 * Shows the QQ profile passed from LoginActivity and lets the user either register a new account
 * or bind an existing one. Both choices start a child screen with request code 200. When either
 * child returns result 101, this screen sets result 101 and finishes, handing the success back to
 * LoginActivity.
 */
package cn.prilarix.b2b.ui.userinfo.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.base.BaseActivity;
import cn.prilarix.b2b.common.utils.ImageLoader;
import cn.prilarix.b2b.common.view.circleimage.CustomShapeImageView;

import java.util.Map;

/**
 * 第三方登录，用户不存在，创建账号界面
 */
public class LoginUniteActivity extends BaseActivity
{
    private CustomShapeImageView avatarImage;

    private TextView usernameText;

    private Button registerButton;

    private Button bindButton;

    /**
     * QQ profile map read from the "info" extra; when it is null, no avatar or name is shown.
     */
    private Map<String, String> userInfo;


    private void showQqUser()
    {
        if (userInfo != null)
        {
            // Loads the "iconurl" entry into the avatar, with avatar_empty as the placeholder, and
            // shows the "name" entry as the user name.
            ImageLoader.loadFitXY(userInfo.get("iconurl"), LoginUniteActivity.this, avatarImage,
                    R.drawable.avatar_empty);
            usernameText.setText(userInfo.get("name"));
        }

    }

    /* (non-Javadoc)
     * @see cn.prilarix.b2b.common.base.BaseActivity#getLayoutId()
     */
    @Override
    public int getLayoutId()
    {
        return R.layout.login_unite_activity;
    }

    /* (non-Javadoc)
     * @see cn.prilarix.b2b.common.base.BaseActivity#initViews()
     */
    @Override
    public void initViews()
    {
        avatarImage = (CustomShapeImageView) findViewById(R.id.login_unite_image);
        usernameText = (TextView) findViewById(R.id.login_unite_username_text);
        registerButton = (Button) findViewById(R.id.login_unite_register_btn);
        bindButton = (Button) findViewById(R.id.login_unite_bind_btn);
    }

    /* (non-Javadoc)
     * @see cn.prilarix.b2b.common.base.BaseActivity#initData()
     */
    @Override
    public void initData()
    {
        registerButton.setOnClickListener(LoginUniteActivity.this);
        bindButton.setOnClickListener(LoginUniteActivity.this);
    }

    /* (non-Javadoc)
     * @see cn.prilarix.b2b.common.base.BaseActivity#initListeners()
     */
    @Override
    public void initListeners()
    {
        titleText.setText(getString(R.string.login_unite));
        // The cast is unchecked; LoginActivity puts the QQ profile map under this key as a
        // Serializable.
        userInfo = (Map<String, String>) getIntent().getSerializableExtra("info");
        showQqUser();
    }




    /* (non-Javadoc)
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a 101 result ends this screen; any other result leaves the user here to choose
        // again.
        if (requestCode == 200 && resultCode == 101)
        {
            setResult(101);
            finish();
        }
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.login_unite_register_btn:
            Intent registerIntent = new Intent(LoginUniteActivity.this, RegisterActivity.class);
            registerIntent.putExtra("register", "qq_register");
            // Started for result with request code 200, so a registration that returns 101 ends
            // this screen too.
            startActivityForResult(registerIntent, 200);
            break;
        case R.id.login_unite_bind_btn:
            Intent bindIntent = new Intent(LoginUniteActivity.this, LoginBindActivity.class);
            startActivityForResult(bindIntent, 200);
            break;
        default:
            break;
        }
    }
}
