// Replacement of the EasyPermissions library: checks and requests runtime permissions and dispatches the results.
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class EasyPermissions {

    public interface PermissionCallbacks {
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    public static boolean hasPermissions(Context context, String... perms) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true;
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    public static void requestPermissions(Activity host, String rationale, int requestCode, String... perms) {
        request(host, host, rationale, requestCode, perms);
    }

    public static void requestPermissions(Fragment host, String rationale, int requestCode, String... perms) {
        request(host, host.getActivity(), rationale, requestCode, perms);
    }

    public static boolean somePermissionPermanentlyDenied(Activity host, List<String> perms) {
        for (String perm : perms) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(host, perm)) return true;
        }
        return false;
    }

    public static boolean somePermissionPermanentlyDenied(Fragment host, List<String> perms) {
        for (String perm : perms) {
            if (!host.shouldShowRequestPermissionRationale(perm)) return true;
        }
        return false;
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Object... receivers) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) granted.add(permissions[i]);
            else denied.add(permissions[i]);
        }
        for (Object receiver : receivers) {
            if (receiver instanceof PermissionCallbacks) {
                if (!granted.isEmpty()) ((PermissionCallbacks) receiver).onPermissionsGranted(requestCode, granted);
                if (!denied.isEmpty()) ((PermissionCallbacks) receiver).onPermissionsDenied(requestCode, denied);
            }
            if (!granted.isEmpty() && denied.isEmpty()) runAnnotatedMethods(receiver, requestCode);
        }
    }

    private static void request(final Object host, Activity activity, String rationale, final int requestCode, final String... perms) {
        if (hasPermissions(activity, perms)) {
            int[] results = new int[perms.length];
            // When every permission is already held, this stub calls the host's own
            // onRequestPermissionsResult with all-zero results, which equal PERMISSION_GRANTED.
            // Callbacks therefore fire only if the host forwards to EasyPermissions, whereas the
            // library dispatches straight to its own result handling.
            if (host instanceof Fragment) ((Fragment) host).onRequestPermissionsResult(requestCode, perms, results);
            else ((Activity) host).onRequestPermissionsResult(requestCode, perms, results);
            return;
        }
        boolean showRationale = false;
        for (String perm : perms) {
            showRationale |= host instanceof Fragment ? ((Fragment) host).shouldShowRequestPermissionRationale(perm)
                    : ActivityCompat.shouldShowRequestPermissionRationale(activity, perm);
        }
        if (!showRationale) {
            ask(host, requestCode, perms);
            return;
        }
        new AlertDialog.Builder(activity).setMessage(rationale).setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ask(host, requestCode, perms);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (host instanceof PermissionCallbacks) {
                            List<String> list = new ArrayList<>();
                            for (String perm : perms) list.add(perm);
                            ((PermissionCallbacks) host).onPermissionsDenied(requestCode, list);
                        }
                    }
                }).show();
    }

    private static void ask(Object host, int requestCode, String[] perms) {
        if (host instanceof Fragment) ((Fragment) host).requestPermissions(perms, requestCode);
        else ActivityCompat.requestPermissions((Activity) host, perms, requestCode);
    }

    private static void runAnnotatedMethods(Object receiver, int requestCode) {
        for (Class<?> clazz = receiver.getClass(); clazz != null && clazz != Object.class; clazz = clazz.getSuperclass()) {
            for (Method method : clazz.getDeclaredMethods()) {
                AfterPermissionGranted ann = method.getAnnotation(AfterPermissionGranted.class);
                // Annotated methods that take arguments are skipped silently in this stub, whereas
                // the library throws a RuntimeException for them.
                if (ann == null || ann.value() != requestCode || method.getParameterTypes().length != 0) continue;
                try {
                    method.setAccessible(true);
                    method.invoke(receiver);
                } catch (Exception e) {
                    throw new RuntimeException("cannot run @AfterPermissionGranted method " + method.getName(), e);
                }
            }
        }
    }
}
