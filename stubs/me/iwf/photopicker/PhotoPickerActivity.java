// Replacement of PhotoPicker's picking screen: a grid of the device's images (and the camera); returns the chosen file paths.
package me.iwf.photopicker;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PhotoPickerActivity extends Activity {
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_PERMISSION = 2;
    private static final String CAMERA = "";

    private final List<String> photos = new ArrayList<>();
    private ArrayList<String> selected = new ArrayList<>();
    private final ExecutorService decoder = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());
    private int maxCount;
    private boolean showCamera;
    private boolean showGif;
    private Uri cameraUri;
    private TextView done;
    private Tiles tiles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        maxCount = intent.getIntExtra(PhotoPicker.EXTRA_MAX_COUNT, 9);
        showCamera = intent.getBooleanExtra(PhotoPicker.EXTRA_SHOW_CAMERA, true);
        showGif = intent.getBooleanExtra(PhotoPicker.EXTRA_SHOW_GIF, false);
        ArrayList<String> original = intent.getStringArrayListExtra(PhotoPicker.EXTRA_ORIGINAL_PHOTOS);
        if (original != null) selected.addAll(original);

        float dp = getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setBackgroundColor(0xFF333333);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView title = new TextView(this);
        title.setText("选择图片");
        title.setTextColor(Color.WHITE);
        title.setTextSize(17);
        title.setPadding((int) (16 * dp), 0, 0, 0);
        bar.addView(title, new LinearLayout.LayoutParams(0, (int) (48 * dp), 1));
        title.setGravity(Gravity.CENTER_VERTICAL);
        done = new TextView(this);
        done.setTextColor(Color.WHITE);
        done.setGravity(Gravity.CENTER);
        done.setPadding((int) (16 * dp), 0, (int) (16 * dp), 0);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith(selected);
            }
        });
        bar.addView(done, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(bar);
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setHorizontalSpacing((int) (2 * dp));
        grid.setVerticalSpacing((int) (2 * dp));
        tiles = new Tiles();
        grid.setAdapter(tiles);
        // The PREVIEW_ENABLED extra is never read in this stub, so a tap on a photo only toggles
        // it, whereas the library's picker can open a full-screen preview on tap.
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = photos.get(position);
                if (path.equals(CAMERA)) takePhoto();
                else toggle(path);
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        updateDone();

        String permission = Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_IMAGES"
                : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{permission}, REQUEST_PERMISSION);
        }
        loadPhotos();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        loadPhotos();
    }

    private void loadPhotos() {
        photos.clear();
        if (showCamera) photos.add(CAMERA);
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE},
                    null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        } catch (RuntimeException e) {
            cursor = null;
        }
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && (showGif || !"image/gif".equals(cursor.getString(1))) && new File(path).isFile()) {
                    photos.add(path);
                }
            }
            cursor.close();
        }
        // When the media store yields no image, this stub walks DCIM and Pictures on disk, whereas
        // the library lists only what the media store reports; with the camera tile shown, a size
        // of 1 here means the query found nothing.
        if (photos.size() == (showCamera ? 1 : 0)) {
            scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
            scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        }
        tiles.notifyDataSetChanged();
    }

    private void scan(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) scan(file);
            else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".webp")
                    || (showGif && name.endsWith(".gif"))) photos.add(file.getAbsolutePath());
        }
    }

    private void toggle(String path) {
        if (selected.remove(path)) {
            tiles.notifyDataSetChanged();
        } else if (maxCount == 1) {
            selected.clear();
            selected.add(path);
            tiles.notifyDataSetChanged();
        } else if (selected.size() < maxCount) {
            selected.add(path);
            tiles.notifyDataSetChanged();
        }
        updateDone();
    }

    private void updateDone() {
        done.setText("完成(" + selected.size() + "/" + maxCount + ")");
        done.setEnabled(!selected.isEmpty());
    }

    private void takePhoto() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (cameraUri == null) return;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAMERA || cameraUri == null) return;
        if (resultCode != RESULT_OK) {
            getContentResolver().delete(cameraUri, null, null);
            return;
        }
        Cursor cursor = getContentResolver().query(cameraUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        String path = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) path = cursor.getString(0);
            cursor.close();
        }
        if (path == null) return;
        photos.add(showCamera ? 1 : 0, path);
        toggle(path);
    }

    private void finishWith(ArrayList<String> paths) {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, paths));
        finish();
    }

    @Override
    protected void onDestroy() {
        decoder.shutdownNow();
        super.onDestroy();
    }

    private class Tiles extends BaseAdapter {
        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public Object getItem(int position) {
            return photos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int size = parent.getWidth() > 0 ? parent.getWidth() / 3 : (int) (110 * getResources().getDisplayMetrics().density);
            FrameLayout tile = (FrameLayout) convertView;
            if (tile == null) {
                tile = new FrameLayout(PhotoPickerActivity.this);
                ImageView image = new ImageView(PhotoPickerActivity.this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                tile.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                TextView mark = new TextView(PhotoPickerActivity.this);
                mark.setGravity(Gravity.CENTER);
                mark.setTextColor(Color.WHITE);
                tile.addView(mark, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            tile.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            final ImageView image = (ImageView) tile.getChildAt(0);
            TextView mark = (TextView) tile.getChildAt(1);
            final String path = photos.get(position);
            image.setTag(path);
            image.setImageBitmap(null);
            if (path.equals(CAMERA)) {
                image.setBackgroundColor(0xFF555555);
                mark.setText("拍照");
                mark.setBackgroundColor(Color.TRANSPARENT);
                return tile;
            }
            image.setBackgroundColor(0xFFDDDDDD);
            boolean chosen = selected.contains(path);
            mark.setText(chosen ? "✓" : "");
            mark.setTextSize(chosen ? 28 : 14);
            mark.setBackgroundColor(chosen ? 0x80E4393C : Color.TRANSPARENT);
            final int target = size;
            decoder.execute(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap = thumbnail(path, target);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (path.equals(image.getTag())) image.setImageBitmap(bitmap);
                        }
                    });
                }
            });
            return tile;
        }
    }

    static Bitmap thumbnail(String path, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= size && options.outHeight / (options.inSampleSize * 2) >= size) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
