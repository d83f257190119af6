/*
 * Builds GPUImage filters for the filters screen and sets their strength. createFilter maps a type
 * code to one of four adjustable filters, and FilterApplier then turns a 0 to 100 slider value
 * into that filter's own parameter. createPreset maps a list position to a fixed look whose name
 * sits at the same index of PRESET_NAMES. Each call returns a new filter, so calls share no state.
 */
package filters;

import android.content.Context;
import android.graphics.PointF;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToonFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

/**
 * The filters screen's GPUImage filters: four adjustments by type (26 brightness, 16 contrast,
 * 30 saturation, 37 sharpness) and a list of preset looks by position.
 */
public class FilterEffect {

    /**
     * Index i names the look createPreset(i) returns; index 0 has no case there and falls to the
     * default pass-through filter.
     */
    public static final String[] PRESET_NAMES = {"Normal", "Grayscale", "Sepia", "Invert", "Posterize",
            "Sketch", "Toon", "Vignette"};

    public static GPUImageFilter createFilter(Context context, int type) {
        switch (type) {
            case 26:
                return new GPUImageBrightnessFilter();
            case 16:
                return new GPUImageContrastFilter();
            case 30:
                return new GPUImageSaturationFilter();
            case 37:
                return new GPUImageSharpenFilter();
            default:
                // Any other code throws rather than returning a neutral filter.
                throw new IllegalArgumentException("No filter of type " + type);
        }
    }

    public static GPUImageFilter createPreset(int position) {
        switch (position) {
            case 1:
                return new GPUImageGrayscaleFilter();
            case 2:
                return new GPUImageSepiaToneFilter();
            case 3:
                return new GPUImageColorInvertFilter();
            case 4:
                return new GPUImagePosterizeFilter();
            case 5:
                return new GPUImageSketchFilter();
            case 6:
                return new GPUImageToonFilter();
            case 7:
                // The vignette is centred on the middle of the image and black, with shading
                // starting at 0.3 and full at 0.75.
                return new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[]{0.0f, 0.0f, 0.0f}, 0.3f, 0.75f);
            default:
                // Position 0 and any position outside 1 to 7 get a plain GPUImageFilter, which
                // leaves the picture as it is.
                return new GPUImageFilter();
        }
    }

    /**
     * Sets an adjustment filter from a percentage: 0 to 100 spans the filter's range and 50
     * leaves the picture unchanged.
     */
    public static class FilterApplier {
        public final GPUImageFilter filter;

        public FilterApplier(GPUImageFilter filter) {
            this.filter = filter;
        }

        public void adjust(int percentage) {
            // A filter of any other class is left unchanged.
            if (filter instanceof GPUImageBrightnessFilter) {
                ((GPUImageBrightnessFilter) filter).setBrightness(range(percentage, -0.5f, 0.5f));
            } else if (filter instanceof GPUImageContrastFilter) {
                ((GPUImageContrastFilter) filter).setContrast(range(percentage, 0.0f, 2.0f));
            } else if (filter instanceof GPUImageSaturationFilter) {
                ((GPUImageSaturationFilter) filter).setSaturation(range(percentage, 0.0f, 2.0f));
            } else if (filter instanceof GPUImageSharpenFilter) {
                ((GPUImageSharpenFilter) filter).setSharpness(range(percentage, -4.0f, 4.0f));
            }
        }

        /**
         * Maps linearly with no clamping: percentage 25 over -0.5 to 0.5 gives -0.5 + 1.0 * 25 /
         * 100 = -0.25, and 75 over -4 to 4 gives 2.0; values outside 0 to 100 land outside the
         * range.
         */
        private static float range(int percentage, float start, float end) {
            return start + (end - start) * percentage / 100.0f;
        }
    }
}
