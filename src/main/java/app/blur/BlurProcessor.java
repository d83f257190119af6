package app.blur;

import android.graphics.Bitmap;

/**
 * Applies a stack of BlurLayers to a bitmap. The source is left untouched and the result is a new
 * ARGB_8888 bitmap of the same size, keeping the source's alpha.
 */
public final class BlurProcessor {

    /**
     * Layers apply in array order onto the running result, but each one blurs the original pixels,
     * not the previous result. An empty array returns an unchanged copy.
     */
    public static Bitmap apply(Bitmap source, BlurLayer[] layers) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        // The result starts as a copy and only the colour bytes are rewritten, so alpha passes
        // through unchanged.
        int[] result = pixels.clone();
        int[] channel = new int[pixels.length];
        int[] temp = new int[pixels.length];
        for (BlurLayer layer : layers) {
            int spread = Math.round(layer.spread);
            // Three box passes approximate a gaussian whose reach is about the radius.
            int box = Math.round(layer.radius / 3.0f);
            int dx = Math.round(layer.offsetX);
            int dy = Math.round(layer.offsetY);
            // Shifts 16, 8 and 0 select red, green and blue; the alpha byte at 24 is never
            // touched.
            for (int shift = 16; shift >= 0; shift -= 8) {
                for (int i = 0; i < pixels.length; i++) {
                    channel[i] = (pixels[i] >> shift) & 0xFF;
                }
                // Spread dilates first over a square of side 2 * spread + 1, which widens bright
                // areas before the blur.
                if (spread > 0) {
                    filter(channel, temp, width, height, spread, true);
                }
                // Radius under 1.5 rounds box to 0 and no pass runs; radius 9 gives box 3, and
                // each pass averages 7 samples.
                for (int pass = 0; pass < 3 && box > 0; pass++) {
                    filter(channel, temp, width, height, box, false);
                }
                for (int y = 0; y < height; y++) {
                    // Each pixel takes the blurred value from (x - dx, y - dy), clamped to the
                    // edge, so a positive offset moves the layer right or down.
                    int sourceRow = clamp(y - dy, height) * width;
                    for (int x = 0; x < width; x++) {
                        int i = y * width + x;
                        int base = (result[i] >> shift) & 0xFF;
                        int blended = blend(layer.type, base, channel[sourceRow + clamp(x - dx, width)]);
                        // For example, base 100, blended 200 and strength 0.25 give 125.
                        int value = Math.round(base + (blended - base) * layer.strength);
                        // Clears this channel's byte before writing the new value into it.
                        result[i] = (result[i] & ~(0xFF << shift)) | (value << shift);
                    }
                }
            }
        }
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        output.setPixels(result, 0, width, 0, 0, width, height);
        return output;
    }

    private static int blend(int type, int base, int top) {
        switch (type) {
            case 2:
                // Screen: base 128 and top 128 give 255 - 127 * 127 / 255 = 192.
                return 255 - (255 - base) * (255 - top) / 255;
            case 3:
                // Multiply: base 128 and top 128 give 16384 / 255 = 64.
                return base * top / 255;
            default:
                return top;
        }
    }

    /**
     * Runs a box average (or, with max set, a dilation) of the given radius over rows, then
     * columns; the result is left in values.
     */
    private static void filter(int[] values, int[] temp, int width, int height, int radius, boolean max) {
        for (int y = 0; y < height; y++) {
            line(values, temp, y * width, 1, width, radius, max);
        }
        // Columns read temp and write back into values, so the row pass has to run first.
        for (int x = 0; x < width; x++) {
            line(temp, values, x, width, height, radius, max);
        }
    }

    /**
     * One line of length len starting at start with the given step; samples beyond the ends repeat
     * the edge value.
     */
    private static void line(int[] in, int[] out, int start, int step, int len, int radius, boolean max) {
        if (max) {
            // A histogram of the window's values; every value has to be in 0..255.
            int[] counts = new int[256];
            int top = 0;
            for (int i = -radius; i <= radius; i++) {
                int v = in[start + clamp(i, len) * step];
                counts[v]++;
                top = Math.max(top, v);
            }
            // Each output is written before the window slides, so output i covers i - radius to i
            // + radius.
            for (int i = 0; i < len; i++) {
                out[start + i * step] = top;
                int added = in[start + clamp(i + radius + 1, len) * step];
                counts[added]++;
                top = Math.max(top, added);
                counts[in[start + clamp(i - radius, len) * step]]--;
                // This ends because the window always holds 2 * radius + 1 samples, so some count
                // stays above zero.
                while (counts[top] == 0) {
                    top--;
                }
            }
        } else {
            int window = 2 * radius + 1;
            int sum = 0;
            for (int i = -radius; i <= radius; i++) {
                sum += in[start + clamp(i, len) * step];
            }
            for (int i = 0; i < len; i++) {
                // Integer division truncates; radius 1 over 10, 20 and 31 gives 20.
                out[start + i * step] = sum / window;
                // Adds the sample entering the window and drops the one leaving it.
                sum += in[start + clamp(i + radius + 1, len) * step] - in[start + clamp(i - radius, len) * step];
            }
        }
    }

    private static int clamp(int index, int len) {
        // Edge samples repeat: -3 gives 0 and len + 2 gives len - 1.
        return index < 0 ? 0 : (index >= len ? len - 1 : index);
    }
}
