package imaging;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Decodes images fitted into target bounds, keeping the aspect ratio. The results are mutable
 * ARGB_8888 bitmaps.
 */
public class BitmapLoader {

    public int targetWidth;
    public int targetHeight;

    /**
     * Decodes the file at path, fitted into maxWidth x maxHeight. Returns null when the file
     * cannot be decoded.
     */
    public Bitmap loadBitmap(String path, int maxWidth, int maxHeight) {
        // These are kept for scaleBitmap, which reads the fields rather than parameters.
        targetWidth = maxWidth;
        targetHeight = maxHeight;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass only fills outWidth and outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, maxWidth, maxHeight);
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap decoded = BitmapFactory.decodeFile(path, options);
        if (decoded == null) {
            return null;
        }
        return scaleBitmap(decoded);
    }

    /**
     * The largest power of two that keeps the decoded size at or above the requested size.
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        int halfWidth = options.outWidth / 2;
        int halfHeight = options.outHeight / 2;
        // Example: 4000x3000 for 1000x1000 gives halves of 2000x1500. Both fit at 1, giving 2. At
        // 2, 750 < 1000 stops the loop, so the decode is 2000x1500.
        while (halfWidth / inSampleSize >= reqWidth && halfHeight / inSampleSize >= reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    /**
     * Draws bitmap into a new mutable ARGB_8888 bitmap that fits targetWidth x targetHeight
     * with the same aspect ratio.
     */
    public Bitmap scaleBitmap(Bitmap bitmap) {
        // The smaller ratio makes both sides fit. A small image is scaled up as well.
        float scale = Math.min((float) targetWidth / bitmap.getWidth(), (float) targetHeight / bitmap.getHeight());
        // This is at least 1 pixel, since createBitmap rejects a zero size.
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(bitmap, null, new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }
}
