/*
 * Reads only the image bounds first, then doubles a power-of-two sample size until the long side
 * fits. It decodes at that reduced size and writes the result to outPath as JPEG at quality 80.
 */
package boby.com.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Shrinks a photo to at most 1280 px on its long side and writes it as JPEG.
 */
public class PhotoHelp {
    private static final int MAX_SIDE = 1280;

    public static File compressImage(String srcPath, String outPath) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int sample = 1;
        // Example: 4000×3000 goes 4000 → 2000 → 1000 and stops at sample 4, so the decoded bitmap
        // is about 1000×750.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        File file = new File(outPath);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        // The bitmap is recycled once written; only the returned File carries the result.
        bitmap.recycle();
        return file;
    }
}
