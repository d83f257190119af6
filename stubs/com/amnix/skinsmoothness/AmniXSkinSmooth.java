// Replacement for com.amnix.skinsmoothness.AmniXSkinSmooth (a native skin-smoothing library not served
// by any registry here): own Java smoothing and whitening on a stored bitmap, with the members the beauty
// tasks call (the stored-data field `a`, `a()` to free it, and the jni* steps as plain methods).
package com.amnix.skinsmoothness;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

/**
 * Levels run from 0 (off) to 100 (strongest). Each step renders from the pixels captured by
 * jniInitBeauty, so repeated steps do not compound; the result is written back into the stored data.
 */
public class AmniXSkinSmooth {
    /** The stored picture: width, height, then one ARGB int per pixel; null when nothing is stored. */
    public static ByteBuffer a;

    private ByteBuffer stored;
    private int width;
    private int height;
    private int[] original;
    private float[] skinWeight;
    private float smoothLevel;
    private float whiteLevel;

    /** Frees the stored data. */
    public void a() {
        a = null;
    }

    public ByteBuffer jniStoreBitmapData(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        ByteBuffer data = ByteBuffer.allocate(8 + pixels.length * 4);
        data.putInt(0, w);
        data.putInt(4, h);
        writePixels(data, pixels);
        return data;
    }

    /** Captures the stored pixels and marks skin-toned areas (a softened YCbCr skin test). */
    public void jniInitBeauty(ByteBuffer data) {
        stored = data;
        width = data.getInt(0);
        height = data.getInt(4);
        original = readPixels(data);
        smoothLevel = 0;
        whiteLevel = 0;
        int[] mask = new int[original.length];
        for (int i = 0; i < original.length; i++) {
            int r = (original[i] >> 16) & 0xFF;
            int g = (original[i] >> 8) & 0xFF;
            int b = original[i] & 0xFF;
            float cb = 128 - 0.168736f * r - 0.331264f * g + 0.5f * b;
            float cr = 128 + 0.5f * r - 0.418688f * g - 0.081312f * b;
            mask[i] = cb >= 77 && cb <= 127 && cr >= 133 && cr <= 173 ? 255 : 0;
        }
        boxBlur(mask, new int[mask.length], Math.max(1, Math.min(width, height) / 100));
        skinWeight = new float[mask.length];
        for (int i = 0; i < mask.length; i++) {
            skinWeight[i] = mask[i] / 255.0f;
        }
    }

    public void jniStartFullBeauty(float smooth, float white) {
        smoothLevel = smooth;
        whiteLevel = white;
        render();
    }

    public void jniStartSkinSmooth(float level) {
        smoothLevel = level;
        render();
    }

    public void jniStartWhiteSkin(float level) {
        whiteLevel = level;
        render();
    }

    public Bitmap jniGetBitmapFromStoredBitmapData(ByteBuffer data) {
        Bitmap bitmap = Bitmap.createBitmap(data.getInt(0), data.getInt(4), Bitmap.Config.ARGB_8888);
        bitmap.setPixels(readPixels(data), 0, data.getInt(0), 0, 0, data.getInt(0), data.getInt(4));
        return bitmap;
    }

    public void jniUninitBeauty() {
        stored = null;
        original = null;
        skinWeight = null;
    }

    /**
     * Smoothing: each skin pixel moves toward its neighbourhood average by the level, less where it
     * differs much from that average, so edges (eyes, lips, hair lines) stay sharp. Whitening: a log
     * curve that lifts the brightness of every pixel, more for a higher level.
     */
    private void render() {
        int[] pixels = original.clone();
        float smooth = Math.max(0, Math.min(100, smoothLevel)) / 100.0f;
        if (smooth > 0) {
            int[] mean = new int[pixels.length];
            int[] channel = new int[pixels.length];
            int[] temp = new int[pixels.length];
            int radius = Math.max(1, Math.min(width, height) / 80);
            for (int shift = 16; shift >= 0; shift -= 8) {
                for (int i = 0; i < pixels.length; i++) {
                    channel[i] = (pixels[i] >> shift) & 0xFF;
                }
                boxBlur(channel, temp, radius);
                boxBlur(channel, temp, radius);
                for (int i = 0; i < pixels.length; i++) {
                    mean[i] |= channel[i] << shift;
                }
            }
            for (int i = 0; i < pixels.length; i++) {
                int difference = Math.abs(luma(pixels[i]) - luma(mean[i]));
                float weight = smooth * skinWeight[i] * Math.max(0, 1 - difference / 40.0f);
                pixels[i] = mix(pixels[i], mean[i], weight);
            }
        }
        float white = Math.max(0, Math.min(100, whiteLevel)) / 100.0f;
        if (white > 0) {
            float beta = 1 + white * 4;
            int[] curve = new int[256];
            for (int v = 0; v < 256; v++) {
                curve[v] = Math.round((float) (255 * Math.log(1 + (beta - 1) * v / 255.0) / Math.log(beta)));
            }
            for (int i = 0; i < pixels.length; i++) {
                int p = pixels[i];
                pixels[i] = (p & 0xFF000000) | (curve[(p >> 16) & 0xFF] << 16) | (curve[(p >> 8) & 0xFF] << 8) | curve[p & 0xFF];
            }
        }
        writePixels(stored, pixels);
    }

    private static int luma(int p) {
        return (((p >> 16) & 0xFF) * 299 + ((p >> 8) & 0xFF) * 587 + (p & 0xFF) * 114) / 1000;
    }

    private static int mix(int from, int to, float weight) {
        int result = from & 0xFF000000;
        for (int shift = 16; shift >= 0; shift -= 8) {
            int start = (from >> shift) & 0xFF;
            int end = (to >> shift) & 0xFF;
            result |= Math.round(start + (end - start) * weight) << shift;
        }
        return result;
    }

    /** Box average of the given radius over rows, then columns; edges repeat the border value. */
    private void boxBlur(int[] values, int[] temp, int radius) {
        for (int y = 0; y < height; y++) {
            boxLine(values, temp, y * width, 1, width, radius);
        }
        for (int x = 0; x < width; x++) {
            boxLine(temp, values, x, width, height, radius);
        }
    }

    private static void boxLine(int[] in, int[] out, int start, int step, int len, int radius) {
        int window = 2 * radius + 1;
        int sum = 0;
        for (int i = -radius; i <= radius; i++) {
            sum += in[start + clamp(i, len) * step];
        }
        for (int i = 0; i < len; i++) {
            out[start + i * step] = sum / window;
            sum += in[start + clamp(i + radius + 1, len) * step] - in[start + clamp(i - radius, len) * step];
        }
    }

    private static int clamp(int index, int len) {
        return index < 0 ? 0 : (index >= len ? len - 1 : index);
    }

    private static int[] readPixels(ByteBuffer data) {
        int[] pixels = new int[data.getInt(0) * data.getInt(4)];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = data.getInt(8 + i * 4);
        }
        return pixels;
    }

    private static void writePixels(ByteBuffer data, int[] pixels) {
        for (int i = 0; i < pixels.length; i++) {
            data.putInt(8 + i * 4, pixels[i]);
        }
    }
}
