// Replacement of EasyPermissions' AppSettingsDialog: explains a permanently denied permission and offers the app's system settings.
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;

public class AppSettingsDialog {
    public static final int DEFAULT_SETTINGS_REQ_CODE = 16061;

    private final Activity activity;
    private final Fragment fragment;
    private final int title;
    private final int rationale;
    private final int positiveButton;
    private final int negativeButton;
    private final int requestCode;

    private AppSettingsDialog(Builder b) {
        activity = b.activity;
        fragment = b.fragment;
        title = b.title;
        rationale = b.rationale;
        positiveButton = b.positiveButton;
        negativeButton = b.negativeButton;
        requestCode = b.requestCode;
    }

    public void show() {
        final Activity context = fragment != null ? fragment.getActivity() : activity;
        AlertDialog.Builder dialog = new AlertDialog.Builder(context).setCancelable(false)
                .setPositiveButton(positiveButton != 0 ? positiveButton : android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", context.getPackageName(), null));
                        if (fragment != null) fragment.startActivityForResult(intent, requestCode);
                        else activity.startActivityForResult(intent, requestCode);
                    }
                })
                .setNegativeButton(negativeButton != 0 ? negativeButton : android.R.string.cancel, null);
        // A title or rationale left at 0 is simply omitted in this stub, whereas the library falls
        // back to its own default title and ask-again text.
        if (title != 0) dialog.setTitle(title);
        if (rationale != 0) dialog.setMessage(rationale);
        dialog.show();
    }

    public static class Builder {
        private Activity activity;
        private Fragment fragment;
        private int title;
        private int rationale;
        private int positiveButton;
        private int negativeButton;
        private int requestCode = DEFAULT_SETTINGS_REQ_CODE;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder(Fragment fragment) {
            this.fragment = fragment;
        }

        public Builder setTitle(int title) {
            this.title = title;
            return this;
        }

        public Builder setRationale(int rationale) {
            this.rationale = rationale;
            return this;
        }

        public Builder setPositiveButton(int text) {
            this.positiveButton = text;
            return this;
        }

        public Builder setNegativeButton(int text) {
            this.negativeButton = text;
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public AppSettingsDialog build() {
            return new AppSettingsDialog(this);
        }
    }
}
