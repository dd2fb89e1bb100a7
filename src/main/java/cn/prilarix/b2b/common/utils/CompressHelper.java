/*
 * Singleton that holds image compression settings (at most 720 by 960, JPEG at quality 80,
 * ARGB_8888). compressFile hands a file's URI and these settings to BitmapFileUtils and returns
 * the file it produces, with a CompressHelper folder in the app cache as working space.
 */
package cn.prilarix.b2b.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;

public class CompressHelper {
	private Context context;
	private String cacheDir, destinationDir, fileName;

	private float maxWidth = 720.0f;
	private float maxHeight = 960.0f;
	private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
	private Bitmap.Config config = Bitmap.Config.ARGB_8888;
	private int quality = 80;

	private static volatile CompressHelper instance = null;

	private CompressHelper(Context context) {
		this.context = context;
		this.cacheDir = context.getCacheDir().getPath() + File.separator
				+ "CompressHelper";
	}

	public static CompressHelper getInstance(Context context) {
		if (null == instance) {
			// The volatile field and the second null check inside the lock give one instance even
			// when first calls race; the first caller's context is kept and later contexts are
			// ignored.
			synchronized (CompressHelper.class) {
				if (null == instance)
					instance = new CompressHelper(context);
			}
		}
		return instance;
	}

	public File compressFile(File file) {
		return BitmapFileUtils.saveCompressedImage(context,
				Uri.fromFile(file),
				maxWidth,
				maxHeight,
				compressFormat,
				config,
				quality,
				cacheDir,
				destinationDir,
				fileName
		);
	}

}
