/*
 * Bottom-anchored, full-width dialog with take-photo, pick-picture and cancel buttons. A tap is
 * reported to an OptionListener as position 0, 1 or 2. The constructor inflates the layout, wires
 * the buttons and shows the dialog, so creating an instance displays it. The listener is set
 * afterwards, and taps are ignored until it is set.
 */
package cn.prilarix.b2b.ui.userinfo.selectpic;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import cn.prilarix.b2b.R;

public class PicSelectorPopup implements View.OnClickListener {

    public interface OptionListener {
        void onOptionSelected(View view, int position);
    }

    private Context context;
    private View popupView;
    private Button takePhotoBtn,pickPicBtn,cancelBtn;
    private OptionListener optionListener;
    private Dialog dialog;


    public PicSelectorPopup(Context context) {
        this.context = context;
        popupView = LayoutInflater.from(context).inflate(R.layout.user_info_picture_selector_popup,
                null);
        bindViews();
        initReserved();
        showDialog();
    }

    private void showDialog(){
        dialog = new Dialog(context, R.style.ParameterDialog);
        dialog.setContentView(popupView);
        // Back presses and outside touches close the dialog without informing the listener.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Bottom gravity with MATCH_PARENT width makes the dialog span the screen width along the
        // bottom edge.
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
        dialog.show();
    }

    private void bindViews() {
        takePhotoBtn = (Button) popupView.findViewById(R.id.picture_selector_take_photo_btn);
        pickPicBtn = (Button) popupView.findViewById(R.id.picture_selector_pick_picture_btn);
        cancelBtn = (Button) popupView.findViewById(R.id.picture_selector_cancel_btn);
        takePhotoBtn.setOnClickListener(this);
        pickPicBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
    }

    private void initReserved() {
    }

    /**
     * The dialog is nulled after dismissal, so repeat calls do nothing. Because showDialog runs
     * only from the constructor, a dismissed instance cannot be shown again.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public void setOptionListener(OptionListener optionListener) {
        this.optionListener = optionListener;
    }

    @Override
    public void onClick(View view) {
        // Each button maps to a fixed position (0 take photo, 1 pick picture, 2 cancel), and the
        // receiver switches on that position.
        switch (view.getId()) {
            case R.id.picture_selector_take_photo_btn:
                if (null != optionListener) {
                    optionListener.onOptionSelected(view, 0);
                }
                break;
            case R.id.picture_selector_pick_picture_btn:
                if (null != optionListener) {
                    optionListener.onOptionSelected(view, 1);
                }
                break;
            case R.id.picture_selector_cancel_btn:
                if (null != optionListener) {
                    optionListener.onOptionSelected(view, 2);
                }
                break;
            default:
                break;
        }
    }


}
