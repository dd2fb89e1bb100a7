/*
 * Shows one of two pages in a shared frame: a card-binding page or a card balance page with an
 * unbind action. initListeners reads the "card_bind" and "card_info" extras and calls showPage.
 * showPage swaps the two fragments and records the shown card's code. Tapping the header's custom
 * view asks for confirmation, then posts a signed unbind request. The reply reaches unbindHandler
 * under code 65562. On success it clears the saved card preferences and finishes the activity.
 */
package cn.prilarix.b2b.ui.lenjoycard.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.prilarix.b2b.AppApplication;
import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.base.BaseActivity;
import cn.prilarix.b2b.common.constants.ApiUrls;
import cn.prilarix.b2b.common.utils.HttpCallback;
import cn.prilarix.b2b.common.utils.HttpRequest;
import cn.prilarix.b2b.common.utils.PreferenceHelper;
import cn.prilarix.b2b.common.utils.ToastUtils;
import cn.prilarix.b2b.common.view.dialog.CustomDialog;
import cn.prilarix.b2b.common.view.other.LoadingDialog;
import cn.prilarix.b2b.struct.mylehu.lenjoycard.LenjoyCardUnbindRequest;
import cn.prilarix.b2b.struct.mylehu.lenjoycard.LenjoyCardUnbindResponse;
import cn.prilarix.b2b.struct.mylehu.userinfo.UserInfoResponse;
import cn.prilarix.b2b.ui.lenjoycard.fragment.BindCardFragment;
import cn.prilarix.b2b.ui.lenjoycard.fragment.LenjoyCardFragment;

public class LenjoyCardActivity extends BaseActivity {

    private BindCardFragment bindFragment;
    private LenjoyCardFragment cardFragment;

    /**
     * Assigned in showPage from the "card_info" extra before its emptiness check; the unbind
     * listener acts only while it is non-null.
     */
    private String cardCode;
    /**
     * 1 opens the balance page; any other value, or no extras at all, opens the binding page.
     */
    private int cardBindMode;
    private TextView unbindView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_lenjoy_card;
    }

    @Override
    public void onClick(View v) {}

    @Override
    public void initViews() {
        // The header's custom view is reused as the unbind button; initData and showPage both need
        // this lookup done first.
        unbindView = (TextView) findViewById(R.id.common_view_back_custom);
        unbindView.setText(R.string.card_unbind);
    }

    @Override
    public void initData() {
        unbindView.setOnClickListener(unbindClickListener);
    }

    @Override
    public void initListeners() {
        bindFragment = new BindCardFragment();
        cardFragment = new LenjoyCardFragment();

        Bundle bundle = getIntent().getExtras();
        // Without extras the mode falls back to 0, so the binding page is shown.
        cardBindMode = bundle != null ? bundle.getInt("card_bind", 0) : 0;
        if (cardBindMode == 1)
            showPage(2, bundle);
        else
            showPage(1, null);
    }

    /**
     * Index 1 shows the binding page, 2 the balance page, and other values do nothing. Page 2
     * falls back to page 1 when the bundle is null or the card code is null or empty. Both
     * fragments must already exist, so this runs only after initListeners creates them.
     */
    public void showPage(int pageIndex, Bundle bundle) {
        if (pageIndex == 1) {
            titleText.setText(R.string.lenjoy_card_bind);
            unbindView.setVisibility(View.GONE);
            // A fragment is added to the container only the first time, with its tag; later calls
            // just hide and show, so it is never added twice.
            if (bindFragment.isAdded()) {
                getSupportFragmentManager().beginTransaction().hide(cardFragment).show(bindFragment).commit();
            } else {
                getSupportFragmentManager().beginTransaction().hide(cardFragment).add(R.id.lenjoy_card_frame, bindFragment, "LenjoyCardBindFragment").show(bindFragment).commit();
            }
        } else if (pageIndex == 2) {
            titleText.setText(R.string.lenjoy_card_remainder);
            unbindView.setVisibility(View.VISIBLE);

            if (bundle == null) {
                showPage(1, null);
                return;
            }

            // The "card_info" parcelable is dereferenced directly, so a bundle that lacks it fails
            // here.
            UserInfoResponse.CardInfo cardInfo = bundle.getParcelable("card_info");
            cardCode = cardInfo.cardCode;
            if (cardCode == null || cardCode.isEmpty()) {
                showPage(1, null);
                return;
            }

            if (cardFragment.isAdded()) {
                // The last argument tells the fragment whether it was already added: true on this
                // path, false before its first add.
                cardFragment.setCardInfo(cardInfo.cardCode, cardInfo.cBalance, cardInfo.gradeId, true);
                getSupportFragmentManager().beginTransaction().hide(bindFragment).show(cardFragment).commit();
            } else {
                cardFragment.setCardInfo(cardInfo.cardCode, cardInfo.cBalance, cardInfo.gradeId, false);
                getSupportFragmentManager().beginTransaction().hide(bindFragment).add(R.id.lenjoy_card_frame, cardFragment, "LenjoyCardFragment").show(cardFragment).commit();
            }
        }
    }

    private View.OnClickListener unbindClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.common_view_back_custom && cardCode != null) {
                CustomDialog.Builder builder = new CustomDialog.Builder(LenjoyCardActivity.this);
                builder.setMessage(R.string.lenjoycard_unbind);

                // 确定按钮
                builder.setPositiveButton(R.string.custom_dialog_OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The request is sent before the dialog closes; its result comes back
                        // later through unbindHandler.
                        unbindCard();
                        dialog.dismiss();
                    }
                });
                // 取消按钮
                builder.setNegativeButton(R.string.custom_dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        }
    };

    private void unbindCard() {
        String userId = AppApplication.loadUserId();
        // Without a valid logged-in user id, no request is sent and no loading dialog appears.
        if (!AppApplication.isValidId(userId)) {
            ToastUtils.showShort(LenjoyCardActivity.this, R.string.user_info_no_login);
            return;
        }

        LoadingDialog.show(this);
        LenjoyCardUnbindRequest request = new LenjoyCardUnbindRequest();
        request.userId = userId;
        request.lecardNo = cardCode;

        // 65562 must match the code that unbindHandler checks, or the reply is ignored and the
        // loading dialog stays open.
        HttpRequest.postSigned(ApiUrls.unbindLeCardUrl, request,
                new HttpCallback(this, unbindHandler, LenjoyCardUnbindResponse.class, 65562));
    }

    private Handler unbindHandler = new Handler() {
        @Override
        public void handleMessage(Message msgObj) {
            if (msgObj.what == 65562) {
                LoadingDialog.dismiss();
                // arg1 1 means success; any other value treats obj as the error text to show.
                if (msgObj.arg1 == 1) {
                    ToastUtils.show(LenjoyCardActivity.this, R.string.card_unbind_success, Toast.LENGTH_SHORT);
                    PreferenceHelper preferences = PreferenceHelper.getInstance(LenjoyCardActivity.this);
                    // Both saved card values are reset to empty strings, not removed, before the
                    // activity closes.
                    preferences.putString("card_key", "");
                    preferences.putString("gradeId_key", "");
                    finish();
                } else {
                    ToastUtils.show(LenjoyCardActivity.this, (String) msgObj.obj, Toast.LENGTH_SHORT);
                }
            }
            super.handleMessage(msgObj);
        }
    };
}
