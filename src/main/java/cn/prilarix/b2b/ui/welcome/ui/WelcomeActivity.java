/*
 * Acts as the launch screen: it starts the Magic Window deep-link SDK, registers link handlers,
 * then routes either the incoming link or to MainActivity. onCreate and onNewIntent both
 * initialize the SDK and queue message 1 after 500 ms. Message 1 hands the current intent's data
 * URI to the SDK router and finishes. On a fresh launch, message 2 is queued after 200 ms; it
 * opens MainActivity and finishes, so it is due before the routing message. The handler reads the
 * activity's current intent, which onNewIntent replaces.
 */
package cn.prilarix.b2b.ui.welcome.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.magicwindow.MLinkAPIFactory;
import cn.magicwindow.MWConfiguration;
import cn.magicwindow.MagicWindowSDK;
import cn.magicwindow.mlink.MLinkCallback;
import cn.magicwindow.mlink.MLinkIntentBuilder;
import cn.prilarix.b2b.MainActivity;
import cn.prilarix.b2b.common.constants.ApiUrls;
import cn.prilarix.b2b.common.utils.StringUtils;
import cn.prilarix.b2b.ui.web.CustomWebActivity;

import java.util.Map;

/**
 * 欢迎界面
 */

public class WelcomeActivity extends Activity{
    /**
     * Created as a field, so it is bound to the main thread's looper. It acts only on message 1,
     * which routes the link, and message 2, which opens the main screen.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Without a data URI, message 1 neither routes nor finishes.
                    if (getIntent().getData()!=null){
                        MLinkAPIFactory.createAPI(WelcomeActivity.this).router(WelcomeActivity.this,getIntent().getData());
                        finish();
                    }
                    break;
                case 2:
                    jumpToMain();
                    break;
                default:
                    break;
            }
        }
    };

    private void initMagicWindow(){
        MWConfiguration config = new MWConfiguration(this);
        // Turns on SDK logging and debug mode.
        config.setLogEnable(true);
        config.setDebugModel(true);
        config.setSharePlatform(1);

        // start magic window sdk
        MagicWindowSDK.initSDK(config);
        // register Links
        registerLinks(this);
    }

    private void registerLinks(Context context) {
        // Links that match no registered key fall back to this handler, which passes MainActivity
        // to MLinkIntentBuilder.buildIntent.
        MLinkAPIFactory.createAPI(context).registerDefault(new MLinkCallback() {
            @Override
            public void execute(Map<String, String> paramMap, Uri uri, Context context) {
                MLinkIntentBuilder.buildIntent(context,MainActivity.class);
            }
        });
        MLinkAPIFactory.createAPI(context).register("carouselKey", new MLinkCallback() {
            @Override
            public void execute(Map<String, String> paramMap, Uri uri, Context context) {
                String url_var = null;
                // An empty URI string leaves url_var null, so the "url" extra is null.
                if (!StringUtils.isEmpty(uri.toString())){
                    url_var=uri.toString().replace("hylhmagicwindow", ApiUrls.protocol);
                }
                Intent intent = new Intent(WelcomeActivity.this, CustomWebActivity.class);
                // If CustomWebActivity is already in the task, CLEAR_TOP removes the activities
                // above it instead of stacking a second copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("url",url_var);
                startActivity(intent);
            }
        });

        // Behaves the same as the "carouselKey" handler, registered under "couponKey".
        MLinkAPIFactory.createAPI(context).register("couponKey", new MLinkCallback() {
            @Override
            public void execute(Map<String, String> paramMap, Uri uri, Context context) {
                String url_var=null;
                if (!StringUtils.isEmpty(uri.toString())){
                    url_var=uri.toString().replace("hylhmagicwindow", ApiUrls.protocol);
                }
                Intent intent = new Intent(WelcomeActivity.this, CustomWebActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("url",url_var);
                startActivity(intent);
            }
        });

        // Behaves the same as the "carouselKey" handler, registered under "activityreduce".
        MLinkAPIFactory.createAPI(context).register("activityreduce", new MLinkCallback() {
            @Override
            public void execute(Map<String, String> paramMap, Uri uri, Context context) {
                String url_var=null;
                if (!StringUtils.isEmpty(uri.toString())){
                    url_var=uri.toString().replace("hylhmagicwindow", ApiUrls.protocol);
                }
                Intent intent = new Intent(WelcomeActivity.this, CustomWebActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("url",url_var);
                startActivity(intent);
            }
        });

        // Behaves the same as the "carouselKey" handler, registered under "activitydonate".
        MLinkAPIFactory.createAPI(context).register("activitydonate", new MLinkCallback() {
            @Override
            public void execute(Map<String, String> paramMap, Uri uri, Context context) {
                String url_var=null;
                if (!StringUtils.isEmpty(uri.toString())){
                    url_var=uri.toString().replace("hylhmagicwindow", ApiUrls.protocol);
                }
                Intent intent = new Intent(WelcomeActivity.this, CustomWebActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("url",url_var);
                startActivity(intent);
            }
        });

        // Behaves the same as the "carouselKey" handler, registered under "timelimit".
        MLinkAPIFactory.createAPI(context).register("timelimit", new MLinkCallback() {
            @Override
            public void execute(Map<String, String> paramMap, Uri uri, Context context) {
                String url_var=null;
                if (!StringUtils.isEmpty(uri.toString())){
                    url_var=uri.toString().replace("hylhmagicwindow", ApiUrls.protocol);
                }
                Intent intent = new Intent(WelcomeActivity.this, CustomWebActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("url",url_var);
                startActivity(intent);
            }
        });
    }

    private void scheduleRouting() {
        // The 500 ms delay runs after initMagicWindow has registered the handlers that the router
        // dispatches to.
        handler.sendEmptyMessageDelayed(1, 500);
    }

    private void jumpToMain(){//跳转
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed so the handler's getIntent() sees the new link rather than the one
        // the activity was started with.
        setIntent(intent);

        // Runs the SDK setup and link registration again for each new intent.
        initMagicWindow();

        scheduleRouting();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initMagicWindow();

        scheduleRouting();

        // When the intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT, the activity finishes unless its
        // data URI contains "app.shop.example". In that case it stays open for message 1 to route
        // the link.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            if(getIntent().getData()!=null&&getIntent().getData().toString().contains("app.shop.example")){
            }else{
                finish();
            }
        } else {
            // Only a launch without the brought-to-front flag queues the jump to MainActivity.
            handler.sendEmptyMessageDelayed(2, 200);
        }
    }
}
