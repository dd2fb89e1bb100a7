/*
 * Offline remittance screen for an order. The user enters the remitter's name and account number
 * and uploads a receipt image within a 24-hour window shown as a countdown. initListeners reads
 * orderCode and orderTime from the intent and requests any earlier submission. That reply (65637)
 * either fills the form and counts down from its dateTime, or counts down from orderTime. Tapping
 * the image opens a photo picker; its result posts 65634, which starts a background upload whose
 * reply (65635) stores payImageUrl. The OK button validates the fields and submits, and a
 * successful reply (65636) finishes the activity. Network replies and countdown ticks all go
 * through one handler, told apart by msg.what.
 */
package cn.prilarix.b2b.ui.pay.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.base.BaseActivity;
import cn.prilarix.b2b.common.constants.ApiUrls;
import cn.prilarix.b2b.common.utils.AppUtils;
import cn.prilarix.b2b.common.utils.CompressHelper;
import cn.prilarix.b2b.common.utils.HttpCallback;
import cn.prilarix.b2b.common.utils.HttpRequest;
import cn.prilarix.b2b.common.utils.PreferenceHelper;
import cn.prilarix.b2b.common.utils.StringUtils;
import cn.prilarix.b2b.common.utils.ToastUtils;
import cn.prilarix.b2b.common.view.other.LoadingDialog;
import cn.prilarix.b2b.struct.common.ImageUploadRequest;
import cn.prilarix.b2b.struct.common.ImageUploadResponse;
import cn.prilarix.b2b.struct.pay.OffLinePayRequest;
import cn.prilarix.b2b.struct.pay.OffLinePayResponse;
import cn.prilarix.b2b.struct.pay.OffLinePaygetInfoRequest;
import cn.prilarix.b2b.struct.pay.OffLinePaygetInfoResponse;

import com.bumptech.glide.Glide;

import me.iwf.photopicker.PhotoPicker;

import java.io.File;
import java.util.ArrayList;

public class OffLinePayActivity extends BaseActivity {

    private LinearLayout failLayout;
    private TextView failText;
    private TextView remainText;
    private TextView timeText;
    private TextView hintText;
    private EditText nameEdit;
    private EditText cardEdit;
    private ImageView cardImage;
    private Button okButton;

    /**
     * Seconds left in the window, capped at 24 hours and decremented once per tick.
     */
    private long remainingSeconds;
    private String orderCode;
    private String orderTime;
    private PreferenceHelper preferences;
    /**
     * Written on the upload worker thread; because it is a field, it keeps the bytes of the last
     * compressed image between uploads.
     */
    private byte[] imageBytes;
    /**
     * Paths returned by the photo picker; only the first is uploaded and displayed.
     */
    private ArrayList<String> selectedPhotos;
    private final int photoRequestCode = 10000;

    /**
     * Stays null until an upload succeeds or the server returns an earlier receipt URL, and
     * validateInput refuses to submit without it.
     */
    private String payImageUrl = null;
    private final int countdownMessage = 10001;
    /**
     * Reused and cleared on every tick rather than allocated each second.
     */
    private StringBuffer timeBuilder = new StringBuffer();
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case countdownMessage:
                    // A tick with no time left shows the expired state and does not reschedule,
                    // which ends the loop.
                    if (remainingSeconds <= 0) {
                        showCountdownExpired();
                        break;
                    }
                    // For 3725 seconds this gives h=1, m=2, s=5, displayed as "01:02:05"; because
                    // of the 24-hour cap, h never exceeds 24.
                    long h = remainingSeconds / 60 / 60 % 60;
                    long m = remainingSeconds / 60 % 60;
                    long s = remainingSeconds % 60;
                    timeBuilder.delete(0, timeBuilder.length());
                    if (h < 10) {
                        timeBuilder.append("0").append(h);
                    } else {
                        timeBuilder.append(h);
                    }
                    timeBuilder.append(":");
                    if (m < 10) {
                        timeBuilder.append("0").append(m);
                    } else {
                        timeBuilder.append(m);
                    }
                    timeBuilder.append(":");
                    if (s < 10) {
                        timeBuilder.append("0").append(s);
                    } else {
                        timeBuilder.append(s);
                    }
                    timeText.setText(timeBuilder.toString());
                    // Decremented after display, so a full window first shows "24:00:00" and the
                    // next tick is posted one second later.
                    remainingSeconds--;
                    handler.sendEmptyMessageDelayed(countdownMessage, 1000L);
                    break;
                case 65634:
                    // Posted by onActivityResult after a photo is picked.
                    if (selectedPhotos != null && selectedPhotos.size() > 0) {
                        uploadImage();
                    }
                    break;
                case 65635:
                    LoadingDialog.dismiss();
                    if (msg.arg1 == 1) {
                        if (msg.obj instanceof ImageUploadResponse) {
                            ImageUploadResponse response = (ImageUploadResponse) msg.obj;
                            // Displays the locally picked file, while the server URL is kept for
                            // submission.
                            Glide.with(OffLinePayActivity.this).load(selectedPhotos.get(0)).into(cardImage);
                            payImageUrl = response.response.uploadurl;

                        }
                    } else {
                        // On failure, obj is taken to be the error text.
                        ToastUtils.showShort(OffLinePayActivity.this, (String) msg.obj);
                    }
                    break;
                case 65636:
                    LoadingDialog.dismiss();
                    if (msg.arg1 == 1) {
                        ToastUtils.showShort(OffLinePayActivity.this, "上传成功");
                        finish();
                    } else {
                        ToastUtils.showShort(OffLinePayActivity.this, (String) msg.obj);
                    }
                    break;
                case 65637:
                    LoadingDialog.dismiss();
                    if (msg.arg1 == 1) {
                        if (msg.obj instanceof OffLinePaygetInfoResponse) {
                            OffLinePaygetInfoResponse dateResponse = (OffLinePaygetInfoResponse) msg.obj;
                            // With no earlier submission, the window runs from the order time, and
                            // without an order time it is shown as expired.
                            if (dateResponse == null || dateResponse.response == null) {
                                remainText.setText(R.string.offline_pay_off_time);
                                if (!StringUtils.isEmpty(orderTime)) {
                                    startCountdown(orderTime, 1);
                                } else {
                                    showCountdownExpired();
                                }
                                break;
                            } else {
                                // With an earlier submission, the label switches and showPayInfo
                                // restarts the countdown from the submission's dateTime.
                                remainText.setText(R.string.offline_pay_again_time);
                            }
                            showPayInfo(dateResponse.response);
                        }
                    } else {
                        ToastUtils.showShort(OffLinePayActivity.this, (String) msg.obj);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Shows the earlier submission's failure note, or a fallback asking the user to contact
     * support, then restarts the countdown and prefills every field the server returned.
     */
    private void showPayInfo(OffLinePaygetInfoResponse.Response response) {
        failLayout.setVisibility(View.VISIBLE);
        if (!StringUtils.isEmpty(response.remark)) {
            failText.setText(response.remark);
        } else {
            failText.setText("具体情况请联系客服！");
        }
        if (!StringUtils.isEmpty(response.dateTime)) {
            startCountdown(response.dateTime, 2);
        } else {
            showCountdownExpired();
        }
        if (!StringUtils.isEmpty(response.payUserName)) {
            nameEdit.setText(response.payUserName);
            // Places the cursor at the trimmed length, which is the end of the text only when the
            // name has no surrounding spaces.
            nameEdit.setSelection(response.payUserName.trim().length());

        }
        if (!StringUtils.isEmpty(response.payCardNo)) {
            cardEdit.setText(response.payCardNo);
        }
        if (!StringUtils.isEmpty(response.payImgUrl)) {
            payImageUrl = response.payImgUrl;
            Glide.with(this).load(payImageUrl).into(cardImage);
        }
    }

    // Counts down the 24 hours that follow the given time in milliseconds
    private void startCountdown(String time, int type) {
        // Both values of type compute the same result. The time must be decimal milliseconds or
        // Long.parseLong throws; a time one hour ago gives 86400 - 3600 = 82800 seconds, shown as
        // "23:00:00".
        long tempTime;
        if (type == 1) {
            tempTime = 24 * 60 * 60;
            remainingSeconds = Long.parseLong(time) / 1000 + tempTime - (long) (System.currentTimeMillis() / 1000);
        } else {
            tempTime = 24 * 60 * 60;
            remainingSeconds = Long.parseLong(time) / 1000 + tempTime - (long) (System.currentTimeMillis() / 1000);
        }

        // The expired state is shown now, and the first tick also sees no time left, so it stops
        // without rescheduling.
        if (remainingSeconds <= 0)
            showCountdownExpired();

        if (type == 1) {
            // A time in the future would give more than a day; for example, two hours ahead gives
            // 93600, which is capped to 86400.
            if (remainingSeconds > tempTime)
                remainingSeconds = tempTime;
        } else {
            if (remainingSeconds > tempTime)
                remainingSeconds = tempTime;
        }

        // Starts the one-second tick loop handled under countdownMessage.
        handler.sendEmptyMessage(countdownMessage);
    }

    private void requestPayInfo() {
        LoadingDialog.show(this);
        OffLinePaygetInfoRequest request = new OffLinePaygetInfoRequest();
        request.orderCode = orderCode;
        // The reply is delivered to handler as 65637.
        HttpRequest.postSigned(ApiUrls.offlinePayInfoUrl, request, new HttpCallback(this, handler, OffLinePaygetInfoResponse.class, 65637));
    }

    /**
     * Checks name, then account number, then the uploaded receipt URL, and stops at the first
     * missing one with a toast.
     */
    private boolean validateInput() {
        String payName = nameEdit.getText().toString().trim();
        String payCard = cardEdit.getText().toString().trim();
        if (StringUtils.isEmpty(payName)) {
            ToastUtils.showShort(this, "请检查汇款人姓名");
            return false;
        }
        if (StringUtils.isEmpty(payCard)) {
            ToastUtils.showShort(this, "请检查汇款人账/卡号");
            return false;
        }
        if (StringUtils.isEmpty(payImageUrl)) {
            ToastUtils.showShort(this, "请上传凭证");
            return false;
        }
        return true;
    }

    private void submitOfflinePay() {
        LoadingDialog.show(this);
        OffLinePayRequest request = new OffLinePayRequest();
        request.orderCode = orderCode;
        request.payUserName = nameEdit.getText().toString().trim();
        request.payCardNo = cardEdit.getText().toString().trim();
        request.payImgUrl = payImageUrl;
        // The reply is delivered to handler as 65636, which finishes the activity on success.
        HttpRequest.postSigned(ApiUrls.offlinePayUrl, request, new HttpCallback(this, handler, OffLinePayResponse.class, 65636));

    }

    private void openPhotoPicker() {
        // Allows one photo, with the camera and without GIFs, preselects the previous choice and
        // returns the result under photoRequestCode.
        PhotoPicker.builder().setPhotoCount(1).setShowCamera(true).setShowGif(false).setPreviewEnabled(false).setSelected(selectedPhotos).start(this, photoRequestCode);
    }

    private void uploadImage() {
        LoadingDialog.show(this);
        // Compressing the image and reading its file run on a worker thread, and the reply still
        // comes back through handler as 65635.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                File file = null;    //获取原始File文件对象
                if (selectedPhotos != null && selectedPhotos.size() > 0) {
                    file = new File(selectedPhotos.get(0));
                }

                if (file != null) {
                    //压缩图像，并返回压缩后的文件对象
                    File newFile = CompressHelper.getInstance(OffLinePayActivity.this).compressFile(file);
                    //获取压缩后图像的字节数据
                    imageBytes = AppUtils.readFileBytes(newFile.toString());
                }

                ImageUploadRequest request = new ImageUploadRequest();
                // preferences is set in initListeners, which runs before the picker can be opened.
                request.userId = preferences.getString("user_name_key", "");
                request.fileType = "jpeg";
                request.flag = 2;

                // With no selected file, this sends whatever imageBytes holds from an earlier
                // upload, or no data if there was none.
                if (null != imageBytes) {
                    request.data = imageBytes;
                }
                HttpRequest.postWithUserInfo(ApiUrls.imgUploadUrl, request, new HttpCallback(OffLinePayActivity.this, handler, ImageUploadResponse.class, 65635));
            }
        });
        thread.start();
    }

    /**
     * Hides the submit button, hint and remaining-time label so nothing can be submitted after the
     * window closes.
     */
    private void showCountdownExpired() {
        timeText.setText(R.string.offline_pay_time);
        okButton.setVisibility(View.GONE);
        hintText.setVisibility(View.GONE);
        remainText.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_offline_pay;
    }

    @Override
    public void initViews() {
        failLayout = (LinearLayout) findViewById(R.id.offline_pay_fail_layout);
        failText = (TextView) findViewById(R.id.offline_pay_fail_text);
        timeText = (TextView) findViewById(R.id.offline_pay_time_text);
        hintText = (TextView) findViewById(R.id.offline_pay_hint_text);
        remainText = (TextView) findViewById(R.id.offline_pay_remain_text);
        nameEdit = (EditText) findViewById(R.id.offline_pay_name_edit);
        cardEdit = (EditText) findViewById(R.id.offline_pay_card_edit);
        cardImage = (ImageView) findViewById(R.id.offline_pay_card_image);
        okButton = (Button) findViewById(R.id.offline_pay_ok_btn);
    }

    @Override
    public void initData() {
        cardImage.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    @Override
    public void initListeners() {
        final Intent intent = getIntent();
        orderCode = intent.getStringExtra("orderCode");
        orderTime = intent.getStringExtra("orderTime");
        titleText.setText("示例会员");
        // Must be assigned before uploadImage runs, because the worker thread reads the user id
        // from it.
        preferences = PreferenceHelper.getInstance(this);
        requestPayInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case photoRequestCode:
                // Without data, the previous selection stays and no upload starts.
                if (data != null) {
                    selectedPhotos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    handler.sendEmptyMessage(65634);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.offline_pay_card_image:
                openPhotoPicker();
                break;
            case R.id.offline_pay_ok_btn:
                if (validateInput())
                    submitOfflinePay();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoadingDialog.dismiss();
        // Removes the pending tick so the countdown stops rescheduling itself once the activity is
        // gone.
        handler.removeMessages(countdownMessage);
    }
}
