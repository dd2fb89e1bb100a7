/*
 * Shows the member center using only values cached in PreferenceHelper: either the member or
 * non-member layout, the balance, avatar and validity line, and which actions are allowed.
 * initData and initListeners use views found by initViews, so initViews must run before them.
 * initListeners reads every cached card field and then sets visibility, texts and the start
 * button's enabled state; nothing here fetches from the network. onClick routes taps to back
 * navigation, MemberPayActivity (carrying the member flag), CardActivity, or a barcode dialog
 * built from the card key, whose clock is kept in a field so the dialog's dismiss listener can
 * pause it.
 */
package cn.prilarix.b2b.ui.member;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.base.BaseActivity;
import cn.prilarix.b2b.common.utils.BarcodeUtils;
import cn.prilarix.b2b.common.utils.DigitalClock;
import cn.prilarix.b2b.common.utils.ImageLoader;
import cn.prilarix.b2b.common.utils.PreferenceHelper;
import cn.prilarix.b2b.common.utils.StringUtils;
import cn.prilarix.b2b.common.view.circleimage.CustomShapeImageView;
import cn.prilarix.b2b.common.view.dialog.CustomDialog;
import cn.prilarix.b2b.ui.lenjoycard.recharge.CardActivity;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class MemberCenterActivity extends BaseActivity {

    private LinearLayout noMemberLayout, memberLayout;
    private LinearLayout toastLayout;
    private TextView toastText;
    private TextView noMemberToastText;
    private RelativeLayout memberBackLayout, noMemberBackLayout;
    private RelativeLayout rechargeLayout;
    private CustomShapeImageView avatarImage;
    private TextView vipNameText, moneyText, vipTimeText;
    private ImageView barcodeImage;
    private TextView detailRightText;
    private TextView startButton;
    private DigitalClock barcodeClock;

    /**
     * Compared as a string, so only exactly "1" counts as a member; any other stored value,
     * including an empty one, takes the non-member branch.
     */
    private String isVip = "0";//0代表不是会员，1代表是会员
    /**
     * Only the value 1 shows a validity date and the recharge entry; every other value, including
     * the default 0, shows the expired text in red.
     */
    private int cardTimeState;//1代表会员卡在有效期内
    private String cardKey;//会员卡密钥
    private String cardBalance;//会员卡余额
    /**
     * Stored as a string of seconds; initListeners multiplies it by 1000 before formatting it.
     */
    private String cardTime;//会员有效时间
    private String headerUrl;//头像URL
    private String cardInfoState;//会员状态

    private PreferenceHelper spUtils;


    /**
     * Renders cardNo as a 100x50 barcode bitmap, with the number as text below it, inside a new
     * CustomDialog. Each call inflates a fresh layout and overwrites barcodeClock, and the dismiss
     * listener reads that field when the dialog closes, so it pauses whichever clock the field
     * holds at that moment.
     */
    private void showBarCode(String cardNo) {
        Bitmap bitmap = BarcodeUtils.createBarcode(getApplicationContext(), cardNo, 100, 50, false);
        View view = LayoutInflater.from(this).inflate(R.layout.bar_code_dialog_layout, null);
        ImageView barCodeImg = (ImageView) view.findViewById(R.id.bar_code_img);
        barCodeImg.setImageBitmap(bitmap);
        TextView barCodeTxt = (TextView) view.findViewById(R.id.bar_code_txt);
        barCodeTxt.setText(cardNo);
        barcodeClock = (DigitalClock) view.findViewById(R.id.bar_code_clock);
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setView(view);
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                barcodeClock.pause();
            }
        });
        builder.create().show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.member_center_activity;
    }

    @Override
    public void initViews() {
        memberBackLayout = (RelativeLayout) findViewById(R.id.member_center_back);
        noMemberBackLayout = (RelativeLayout) findViewById(R.id.not_member_center_back);
        noMemberLayout = (LinearLayout) findViewById(R.id.member_center_no_member_layout);
        memberLayout = (LinearLayout) findViewById(R.id.member_center_member_layout);
        toastLayout = (LinearLayout) findViewById(R.id.member_center_toast_layout);
        rechargeLayout = (RelativeLayout) findViewById(R.id.member_center_recharge_layout);
        toastText = (TextView) findViewById(R.id.member_center_toast_text);
        noMemberToastText = (TextView) findViewById(R.id.member_center_no_member_toast);
        avatarImage = (CustomShapeImageView) findViewById(R.id.member_center_image);
        vipNameText = (TextView) findViewById(R.id.member_center_vip_name);
        moneyText = (TextView) findViewById(R.id.member_center_money);
        vipTimeText = (TextView) findViewById(R.id.member_center_vip_time);
        barcodeImage = (ImageView) findViewById(R.id.member_center_barcode);
        detailRightText = (TextView) findViewById(R.id.member_center_detail_right);
        startButton = (TextView) findViewById(R.id.member_center_start);
    }

    @Override
    public void initData() {
        memberBackLayout.setOnClickListener(this);
        noMemberBackLayout.setOnClickListener(this);
        barcodeImage.setOnClickListener(this);
        detailRightText.setOnClickListener(this);
        startButton.setOnClickListener(this);
        rechargeLayout.setOnClickListener(this);
    }

    @Override
    public void initListeners() {
        // Defaults make a missing preference behave as a non-member with card state 0 and empty
        // strings for the other fields.
        spUtils = PreferenceHelper.getInstance(this);
        getIntent();
        isVip = spUtils.getString("is_vip", "0");
        cardTimeState = spUtils.getInt("card_time_state", 0);
        cardKey = spUtils.getString("card_key", "");
        cardBalance = spUtils.getString("card_balance", "");
        cardTime = spUtils.getString("card_time", "");
        headerUrl = spUtils.getString("header_url", "");
        cardInfoState = spUtils.getString("card_info_state", "");
        if ("1".equals(isVip)) {
            memberLayout.setVisibility(View.VISIBLE);
            noMemberLayout.setVisibility(View.GONE);
            // An empty balance is shown as zero, so the text is always the currency sign followed
            // by a number.
            if (!StringUtils.isEmpty(cardBalance)) {
                moneyText.setText("\u00A5" + cardBalance);
            } else {
                moneyText.setText("\u00A50");
            }
            ImageLoader.loadCenterCrop(headerUrl, this, avatarImage, R.drawable.lh_icon);
            startButton.setText(getResources().getString(R.string.member_center_recharge));
            //获取会员时间
            if (cardTimeState == 1) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
                if (!StringUtils.isEmpty(cardTime)) {
                    // Example: a stored cardTime of "86400" becomes 86400000 milliseconds before
                    // being formatted as yyyy.MM.dd. A non-numeric string makes Long.valueOf throw
                    // NumberFormatException.
                    String time = getString(R.string.member_validity, sdf.format(Long.valueOf(cardTime) * 1000));
                    vipTimeText.setText(time);
                } else {
                    // With no stored time, the epoch origin (0 ms) is formatted in the device's
                    // default time zone.
                    String time = getString(R.string.member_validity, sdf.format(0));
                    vipTimeText.setText(time);
                }
            } else {
                vipTimeText.setText(R.string.member_expire);
                vipTimeText.setTextColor(getResources().getColor(R.color.Red));
            }
            // For members, a card info state of "2" shows the renew notice and disables the start
            // button.
            if (!StringUtils.isEmpty(cardInfoState) && cardInfoState.equals("2")) {
                toastLayout.setVisibility(View.VISIBLE);
                toastText.setText(R.string.member_renew);
                startButton.setEnabled(false);
            }
            // A missing card key also disables the button; nothing in this method enables it again
            // once either check has disabled it.
            if(StringUtils.isEmpty(cardKey)){
                startButton.setEnabled(false);
            }
        } else {
            memberLayout.setVisibility(View.GONE);
            noMemberLayout.setVisibility(View.VISIBLE);
            startButton.setText(getResources().getString(R.string.member_center_create));
            // For non-members, a state of "1" replaces the notice text and disables the create
            // button.
            if (!StringUtils.isEmpty(cardInfoState) && cardInfoState.equals("1")) {
                noMemberToastText.setText(R.string.member_open_card);
                startButton.setEnabled(false);
            }
        }
        // The recharge entry appears only when both conditions hold: the user is a member and the
        // card is within its validity period.
        if ("1".equals(isVip) && cardTimeState == 1) {
            rechargeLayout.setVisibility(View.VISIBLE);
        } else {
            rechargeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.member_center_back:
            case R.id.not_member_center_back:
                onBackPressed();
                break;
            case R.id.member_center_start://跳转会员开通页
                // Passes isVip unchanged; MemberPayActivity treats "0" as opening a new card and
                // any other value as a renewal.
                Intent intent = new Intent(this, MemberPayActivity.class);
                intent.putExtra("is_member", isVip);
                startActivity(intent);
                break;
            case R.id.member_center_barcode:
                // No dialog is shown when the card key is empty, so a barcode is never generated
                // from an empty string.
                if (!StringUtils.isEmpty(cardKey)) {
                    showBarCode(cardKey);
                }
                break;
            case R.id.member_center_recharge_layout:
                startActivity(new Intent(this, CardActivity.class));
                break;
        }
    }

}
