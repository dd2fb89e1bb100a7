/*
 * Gets the clipboard and input method services from a Context, and shows or hides the soft
 * keyboard for an EditText.
 */
package cn.prilarix.b2b.common.utils;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class InputUtils {
    public static ClipboardManager getClipboardManager(Context context) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        return cmb;
    }

    /**
     * 动态显示软键盘
     *
     * @param editText 输入框
     * @param context  上下文
     */
    public static void showSoftInput(EditText editText, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The show request is followed by a forced toggle, which acts on the window that currently
        // has input focus rather than on editText itself.
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * 动态隐藏软键盘
     *
     * @param editText 输入框
     * @param context  上下文
     */
    public static void hideSoftInput(EditText editText, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the EditText's window token, so the view must be attached to a window. Flag 0 hides
        // the keyboard however it was shown.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
