/*
 * Converts a Bitmap to PNG bytes, optionally freeing it.
 */
package xwj.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class ImageUtils {

	/**
	 * The bitmap as PNG bytes; with recycle set, the bitmap is recycled afterwards.
	 */
	public static byte[] bitmapToByteArray(Bitmap bitmap, boolean recycle) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality of 100 is ignored. Compressing must happen before
		// recycle, which frees the pixels.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		if (recycle) {
			bitmap.recycle();
		}
		return out.toByteArray();
	}
}
