/*
 * Shows the user's total integral passed in through the launching Intent, along with the history
 * list fetched from the server. initListeners reads the extras, sets up the adapter and calls
 * loadIntegralHistory. That method either shows the empty view at once or posts a signed request
 * whose reply comes back through the handler under message code 65535. The handler dismisses the
 * loading dialog and switches between the empty view and the filled list. Views found in initViews
 * must exist before initData and initListeners use them, and the rules row opens
 * IntegralRulesActivity.
 */
package cn.prilarix.b2b.ui.integral.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prilarix.b2b.AppApplication;
import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.base.BaseActivity;
import cn.prilarix.b2b.common.constants.ApiUrls;
import cn.prilarix.b2b.common.utils.HttpCallback;
import cn.prilarix.b2b.common.utils.HttpRequest;
import cn.prilarix.b2b.common.utils.ToastUtils;
import cn.prilarix.b2b.common.view.other.LoadingDialog;
import cn.prilarix.b2b.common.view.swipe.SwipeRecyclerView;
import cn.prilarix.b2b.struct.mylehu.intergral.IntegralRequest;
import cn.prilarix.b2b.struct.mylehu.intergral.IntegralResponse;
import cn.prilarix.b2b.ui.integral.adapter.IntegralAdapter;

public class MyIntegralActivity extends BaseActivity
{
    /**
     * Set to this activity in initViews; used for the loading dialog and for toasts.
     */
    private Context context;
    
    private String integralText;

	/**
	 * History is requested only when this is not "0"; the value is also passed to IntegralRequest.
	 */
	private String integralNumber;

    
    // 总积分
    private TextView totalText;
    
    // 积分规则
    private RelativeLayout rulesButton;
    
    // 记录管理
    private SwipeRecyclerView recyclerView;
    
    private IntegralAdapter adapter;
    
    private RelativeLayout emptyView;
    
    private ImageView emptyImage; // 空界面的图片

    private TextView emptyText; // 空界面的文字
    
    // 积分为"0"时直接显示空界面，否则请求积分记录
    private void loadIntegralHistory()
    {
    	if(integralNumber.equals("0"))
		{
			emptyView.setVisibility(View.VISIBLE);
			recyclerView.setVisibility(View.GONE);
			emptyImage.setImageResource(R.drawable.pic_favorite_empty);
			emptyText.setText(R.string.no_integral_history);
		}
		else
		{
			emptyView.setVisibility(View.GONE);
			recyclerView.setVisibility(View.VISIBLE);

			// The dialog stays up until the handler receives the reply and dismisses it.
			LoadingDialog.show(context);
			// 65535 is the code HttpCallback puts in msg.what; it must match the case in handler,
			// or the reply is ignored and the dialog is never dismissed.
			HttpRequest.postSigned(ApiUrls.userIntegralHistoryUrl,
					new IntegralRequest(AppApplication.loadUserId(),integralNumber),
					new HttpCallback(MyIntegralActivity.this, handler, IntegralResponse.class, 65535));
		}
    }
    
    /**
     * Created with the no-argument constructor while the activity is built, so it uses the main
     * looper and the view updates below run on the UI thread.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 65535:
                    LoadingDialog.dismiss();
                    // An arg1 of 1 means msg.obj holds the parsed reply; any other value means
                    // msg.obj holds an error text, which is shown as a toast.
                    if (msg.arg1 == 1)
                    {
                        IntegralResponse response = (IntegralResponse)msg.obj;
                        if (response != null)
                        {
                            // A null list and an empty one both count as size 0 and lead to the
                            // empty view.
                            int size = (response.getResponse() == null) ? 0 : response.getResponse().size();

                            if (size == 0)
                            {
                                emptyView.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                                emptyImage.setImageResource(R.drawable.pic_favorite_empty);
                                emptyText.setText(R.string.no_integral_history);
                            }
                            else
                            {
                                recyclerView.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.GONE);
                                // setItems does not notify, so the refresh on the next line is
                                // needed for the rows to appear.
                                adapter.setItems(response.getResponse());
                                adapter.notifyDataSetChanged();
                            }
                        }
						else
						{
							emptyView.setVisibility(View.VISIBLE);
							recyclerView.setVisibility(View.GONE);
							emptyImage.setImageResource(R.drawable.pic_favorite_empty);
							emptyText.setText(R.string.no_integral_history);
						}
                    }
                    else
                    {
                        ToastUtils.showShort(context, (String)msg.obj);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    
    @Override
    public int getLayoutId()
    {
        return R.layout.activity_my_integral;
    }
    
    @Override
    public void initViews()
    {
        context = this;
        
        titleText.setText(R.string.my_integral); // 设置标题
        
        // 获取控件
        totalText = (TextView)findViewById(R.id.myintegral_total);
        rulesButton = (RelativeLayout)findViewById(R.id.myintegral_rules);
        
        recyclerView = (SwipeRecyclerView)findViewById(R.id.myintegral_swipeRecyclerView);
        // Refresh and load-more are off, so the whole history comes from the single request in
        // loadIntegralHistory.
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setRefreshEnabled(false);
        
        emptyView = (RelativeLayout)findViewById(R.id.common_empty);
        emptyImage = (ImageView)findViewById(R.id.common_empty_iv);
        emptyText = (TextView)findViewById(R.id.common_empty_tv);
    }
    
    @Override
    public void initData()
    {       
        // Needs rulesButton from initViews; the click is handled by this activity's onClick.
        rulesButton.setOnClickListener(this);
    }
    
    @Override
    public void initListeners()
    {
        // 设置积分和记录管理列表
        integralText = getIntent().getExtras().getString("integral");
		// With no "number" extra the value defaults to "0", which skips the request and shows the
		// empty view.
		integralNumber = getIntent().getExtras().getString("number","0");
        
        // Removes every 分 character from the passed text, e.g. "120分" becomes "120".
        totalText.setText(integralText.replace("分",""));
		
		// 设置列表
		adapter = new IntegralAdapter(this);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setAdapter(adapter);
		// Must follow setAdapter, because the handler fills this adapter when the reply arrives.
		loadIntegralHistory();
    }
    
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.myintegral_rules:
                startActivity(new Intent(this,IntegralRulesActivity.class));
                break;
            default:
                break;
        }
    }
    
}
