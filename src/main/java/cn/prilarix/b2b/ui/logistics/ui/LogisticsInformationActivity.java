/*
 * Shows the tracking history of one shipment, given by the "company" and "number" extras.
 * initListeners sets an adapter with no nodes, so the empty layout shows, and then posts a signed
 * query. The reply reaches logisticsHandler under code 65587. A full reply fills the company, the
 * number and the timeline. A 300023 reply fills the empty layout with its message and any partial
 * details, including a website link. The copy button copies the number on screen, and tapping the
 * link opens the stored url.
 */
package cn.prilarix.b2b.ui.logistics.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.base.BaseActivity;
import cn.prilarix.b2b.common.constants.ApiUrls;
import cn.prilarix.b2b.common.utils.HttpCallback;
import cn.prilarix.b2b.common.utils.HttpRequest;
import cn.prilarix.b2b.common.utils.InputUtils;
import cn.prilarix.b2b.common.utils.StringUtils;
import cn.prilarix.b2b.common.utils.ToastUtils;
import cn.prilarix.b2b.struct.mylehu.order.LogisticsRequest;
import cn.prilarix.b2b.struct.mylehu.order.LogisticsResponse;
import cn.prilarix.b2b.ui.logistics.adapter.LogisticsAdapter;

public class LogisticsInformationActivity extends BaseActivity {
    // 物流列表
    private ListView logisticsList;
    private LogisticsAdapter adapter;
    private LinearLayout emptyLayout;
    private TextView emptyTextView;
    // 物流公司
    private TextView companyView;
    // 物流单号
    private TextView numberView;
    // 复制快递单号
    private TextView copyView;
    // 访问url
    private TextView websiteTitleView;
    private TextView websiteView;

    private String company;
    private String number;
    /**
     * Set only when a 300023 reply carries details; it stays null otherwise, and the link click
     * then does nothing.
     */
    private String url;

    @Override
    public int getLayoutId() {
        return R.layout.activity_logistics_information;
    }

    @Override
    public void onClick(View v) {}

    @Override
    public void initViews() {
        titleText.setText(R.string.logistics_title);

        logisticsList = (ListView) findViewById(R.id.logistics_list);
        companyView = (TextView) findViewById(R.id.logistics_company);
        numberView = (TextView) findViewById(R.id.logistics_number);
        copyView = (TextView) findViewById(R.id.logistics_copy);
        emptyTextView = (TextView) findViewById(R.id.logistics_empty_txt);
        websiteView = (TextView) findViewById(R.id.logistics_empty_url);
        websiteView.setLinksClickable(true);
        websiteTitleView = (TextView) findViewById(R.id.logistics_website_title);
        emptyLayout = (LinearLayout) findViewById(R.id.logistics_empty_layout);
    }

    @Override
    public void initData() {
        copyView.setOnClickListener(clickListener);
        websiteView.setOnClickListener(clickListener);
    }

    @Override
    public void initListeners() {
        Intent intent = getIntent();
        if (intent != null) {
            company = intent.getStringExtra("company");
            number = intent.getStringExtra("number");
            // The adapter starts with no nodes, so its count is 0 and the empty view stays visible
            // until data arrives.
            adapter = new LogisticsAdapter(this, null, R.layout.logistics_list_item);
            logisticsList.setAdapter(adapter);
            logisticsList.setEmptyView(emptyLayout);
            queryLogistics();
        }
    }

    private Handler logisticsHandler = new Handler() {
        @Override
        public void handleMessage(Message msgObj) {
            // 65587 matches the code given to HttpCallback in queryLogistics. arg1 1 means
            // tracking data came back. 300023 still carries a response whose msg and partial
            // details fill the empty layout. Any other value shows obj as an error text.
            if (msgObj.what == 65587) {
                if (msgObj.arg1 == 1) {
                    LogisticsResponse response = (LogisticsResponse) msgObj.obj;
                    // A success reply without details returns silently, leaving the empty layout
                    // showing.
                    if (response == null || response.response == null)
                        return;
                    showLogisticsInfo(response.response);
                } else if (msgObj.arg1 == 300023) {
                    LogisticsResponse response = (LogisticsResponse) msgObj.obj;
                    if (response == null)
                        return;
                    showResponse(response);
                } else {
                    ToastUtils.show(LogisticsInformationActivity.this, (String) msgObj.obj, Toast.LENGTH_SHORT);
                }
            }
            super.handleMessage(msgObj);
        }
    };

    /**
     * setNodes ignores null data, so a reply without nodes keeps whatever list was shown before.
     */
    private void showLogisticsInfo(LogisticsResponse.Logistics response) {
        if (response != null) {
            companyView.setText(response.name);
            numberView.setText(response.nu);
            adapter.setNodes(response.data);
        }
    }

    /**
     * When the reply has no details, the number from the intent extra is shown instead of one from
     * the server.
     */
    private void showResponse(LogisticsResponse response) {
        if (response != null) {
            websiteTitleView.setVisibility(View.VISIBLE);
            emptyTextView.setText(response.msg);

            if (response.response == null) {
                numberView.setText(number);
            } else {
                numberView.setText(response.response.nu);
                companyView.setText(response.response.name);
                websiteView.setText(response.response.url);
                url = response.response.url;
            }
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.logistics_empty_url:
                    // The link opens only after a 300023 reply has stored a non-empty url;
                    // ACTION_VIEW leaves it to the system to choose the app.
                    if (!StringUtils.isEmpty(url)) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    }
                    break;
                case R.id.logistics_copy:
                    ClipboardManager cmb = InputUtils.getClipboardManager(LogisticsInformationActivity.this);
                    // Copies the trimmed number shown on screen, which comes either from the
                    // intent extra or from the server reply.
                    ClipData clipData = ClipData.newPlainText("logisticsNum", numberView.getText().toString().trim());
                    cmb.setPrimaryClip(clipData);
                    ToastUtils.showShort(LogisticsInformationActivity.this, "已复制成功");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * company and number come straight from the intent extras and are sent as they are, even when
     * null.
     */
    private void queryLogistics() {
        LogisticsRequest request = new LogisticsRequest();
        request.company = company;
        request.number = number;

        HttpRequest.postSigned(ApiUrls.queryLogisticsUrl, request,
                new HttpCallback(this, logisticsHandler, LogisticsResponse.class, 65587));
    }
}
