/*
 * Abstract base that lets a subclass obtain a square cropped image. initPicker shows a
 * PicSelectorPopup whose choice comes back to onOptionSelected, which either captures a photo into
 * a fixed external file or picks one from the gallery, each only after EasyPermissions confirms
 * the needed permissions. The chosen image goes to the UCrop cropper with a 1:1 ratio and a
 * 512×512 cap, writing into a cache file. onActivityResult routes the cropped Uri and decoded
 * bitmap to the subclass's CropCallback, or shows an error toast. onAttach sets the context and
 * paths that every later step uses.
 */
package cn.prilarix.b2b.ui.userinfo.selectpic;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.base.BaseFragment;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

/**
 * 启动照相机或选择图库
 */

public abstract class PicSelectFragment extends BaseFragment implements PicSelectorPopup.OptionListener,EasyPermissions.PermissionCallbacks{

    /**
     * Request codes for the picker and camera activities; the crop result is recognised separately
     * by request code 69.
     */
    public static final int REQUEST_CODE_IMAGE_PICKER = 0;
    public static final int REQUEST_CODE_CAMERA = 1;
    private static final int REQUEST_STORAGE_PERMISSION = 101;
    private static final int REQUEST_CAMERA_STORAGE_PERMISSION = 102;


    private Context activityContext;
    /**
     * The camera writes its photo here through EXTRA_OUTPUT, and the file is deleted after every
     * crop result or error.
     */
    private String cropFilePath;
    /**
     * The crop destination in the app cache. The name is fixed, so each crop overwrites the
     * previous one.
     */
    private Uri cropUri;
    private PicSelectorPopup picker;
    /**
     * If no callback is set, a successful crop falls through to the "cannot crop" toast.
     */
    private CropCallback callback;

    public interface CropCallback {
        void onCropped(Uri outputUri, Bitmap bitmap);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getActivity();
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 从相册选择图片
                case REQUEST_CODE_IMAGE_PICKER:
                    Uri uri = data.getData();
                    startCrop(uri);
                    break;
                case REQUEST_CODE_CAMERA:
                    // The camera returns no Uri of its own, so the file it was told to write is
                    // read back from cropFilePath.
                    Uri file = Uri.fromFile(new File(cropFilePath));
                    startCrop(file);
                    break;
                // 裁剪完成
                case 69:
                    // Request code 69 with RESULT_OK is treated as a finished crop. Result code 96
                    // with the same request code is routed to handleCropError.
                    handleCropResult(data);
                    break;
                default:
                    break;
            }
        } else if (resultCode == 96 && requestCode == 69) {
            // 裁剪出错
            handleCropError(data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }



    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        // 获取权限成功
        switch (requestCode) {
            case REQUEST_STORAGE_PERMISSION:
                // The action proceeds only when both requested permissions are in the granted
                // list; a partial grant does nothing.
                if (list.size() == 2) {
                    pickImage();
                }
                break;
            case REQUEST_CAMERA_STORAGE_PERMISSION:
                if (list.size() == 2) {
                    takePhoto();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        // 裁剪之后的图片缓存地址
        super.onAttach(context);
        activityContext = getActivity();
        File cacheFile = new File(activityContext.getCacheDir(), "cropImage.jpeg");
        cropUri = Uri.fromFile(cacheFile);
        // The camera output sits in the external storage root, which is why WRITE_EXTERNAL_STORAGE
        // is requested along with CAMERA.
        cropFilePath = Environment.getExternalStorageDirectory() + File.separator + "photo.jpeg";
    }

    public void startCrop(Uri uri) {
        // Passing this fragment to start() makes the crop result arrive in this fragment's
        // onActivityResult.
        com.kevin.crop.UCrop.of (uri, cropUri)
                .withAspectRatio(1.0F, 1.0F)
                .withMaxResultSize(512, 512)
                .withTargetActivity(UCropActivity.class)
                .start(activityContext, this);
    }


    @Override
    public void onOptionSelected(View view, int position) {
        // Positions 0, 1 and 2 match the three buttons reported by PicSelectorPopup.
        switch (position) {
            case 0:
                // 拍照
                takePhoto();
                break;
            case 1:
                // 从相册选择
                pickImage();
                break;
            case 2:
                // 取消选择
                picker.dismiss();
                break;
            default:
                break;
        }
    }

    private void takePhoto() {

        String[] perms = {android.Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(activityContext, perms)) {
            // The popup is dismissed only once permissions are present. Otherwise it stays open
            // during the request, and the re-call from onPermissionsGranted dismisses it, so
            // picker must already be set by initPicker.
            picker.dismiss();
            Intent stillIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri uri = Uri.fromFile(new File(cropFilePath));
            stillIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(stillIntent, REQUEST_CODE_CAMERA);
        } else {
            EasyPermissions.requestPermissions(this, activityContext.getResources().getString(R.string.ask_camera_storage_permission),
                    REQUEST_CAMERA_STORAGE_PERMISSION, perms);

        }
    }

    private void pickImage() {
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(activityContext, perms)) {
            picker.dismiss();
            Intent getAlbum = new Intent(Intent.ACTION_PICK, null);
            getAlbum.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(getAlbum, REQUEST_CODE_IMAGE_PICKER);
        } else {
            EasyPermissions.requestPermissions(this, activityContext.getResources().getString(R.string.ask_storage_permission),
                    REQUEST_STORAGE_PERMISSION, perms);

        }
    }

    public void setCallback(CropCallback callback) {
        this.callback = callback;
    }

    /**
     * Each call creates a popup that shows itself at once; the field keeps only the most recent
     * one for dismiss calls.
     */
    protected void initPicker() {
        picker = new PicSelectorPopup(activityContext);
        picker.setOptionListener(this);
    }

    /**
     * Runs after both gallery and camera crops; the existence check covers the gallery case, where
     * no camera file may exist.
     */
    private void deleteTempFile() {
        File temp = new File(cropFilePath);
        if (temp.exists() && temp.isFile()) {
            temp.delete();
        }
    }

    private void handleCropResult(Intent result) {
        deleteTempFile();
        Uri resultUri = com.kevin.crop.UCrop.getOutput (result);
        if (null != resultUri && null != callback) {
            Bitmap bitmap = null;
            try {
                // Decoding errors are only logged, and the callback still runs with a null bitmap.
                bitmap = MediaStore.Images.Media.getBitmap(activityContext.getContentResolver(), resultUri);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            callback.onCropped(resultUri, bitmap);
        } else {
            Toast.makeText(activityContext, "无法剪切选择图片", Toast.LENGTH_SHORT).show();
        }
    }

    private void handleCropError(Intent result) {
        deleteTempFile();
        final Throwable cropError = com.kevin.crop.UCrop.getError(result);
        if (cropError != null) {
            Toast.makeText(activityContext, cropError.getMessage(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(activityContext, "无法剪切选择图片", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        // 获取权限失败
        switch (requestCode) {
            case REQUEST_STORAGE_PERMISSION:
                // A settings dialog appears only when some permission was permanently denied; an
                // ordinary denial does nothing further.
                if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
                    new AppSettingsDialog.Builder(this)
                            .setTitle(R.string.request_permissions)
                            .setRationale(R.string.ask_storage_permission_denied)
                            .setPositiveButton(R.string.label_ok)
                            .setNegativeButton(R.string.label_cancel)
                            .setRequestCode(REQUEST_STORAGE_PERMISSION)
                            .build()
                            .show();
                }
                break;
            case REQUEST_CAMERA_STORAGE_PERMISSION:
                if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
                    new AppSettingsDialog.Builder(this)
                            .setTitle(R.string.request_permissions)
                            .setRationale(R.string.ask_camera_storage_permission_denied)
                            .setPositiveButton(R.string.label_ok)
                            .setNegativeButton(R.string.label_cancel)
                            .setRequestCode(REQUEST_CAMERA_STORAGE_PERMISSION)
                            .build()
                            .show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to EasyPermissions is what triggers onPermissionsGranted and
        // onPermissionsDenied for these request codes.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
