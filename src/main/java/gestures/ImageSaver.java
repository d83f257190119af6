/*
 * Moves and scales the touched view itself through its translation and scale properties. The first
 * finger sets the pointer that drags, and a second finger records the start span and scale for
 * pinching. Lifting one of two fingers hands the drag to the other and ends the pinch. The fields
 * persist between events, so they describe one gesture on one view at a time.
 */
package gestures;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that lets one finger drag the touched view and two fingers pinch-zoom it.
 * The callback given to the second constructor, if any, is told when a touch starts.
 */
public class ImageSaver implements View.OnTouchListener {

    public interface SaveCallback {
        void onImageTouched();
    }

    private static final int INVALID_POINTER_ID = -1;
    private static final float MIN_SCALE = 0.5f;
    private static final float MAX_SCALE = 10.0f;

    private int activePointerId = INVALID_POINTER_ID;
    private float prevX;
    private float prevY;
    private float startSpan;
    private float startScale;
    private SaveCallback callback;

    public ImageSaver() {
    }

    public ImageSaver(SaveCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = event.getPointerId(0);
                prevX = event.getX();
                prevY = event.getY();
                if (callback != null) {
                    callback.onImageTouched();
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // The span is in the view's own coordinates, so multiplying by the current scale
                // gives the on-screen distance the pinch is measured against.
                startSpan = span(event) * view.getScaleX();
                startScale = view.getScaleX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    // startSpan is 0 until a second finger goes down and again after one lifts, so
                    // no pinch runs then.
                    if (startSpan > 0) {
                        // Ratio of on-screen spans times the start scale: fingers 100 px apart at
                        // scale 1, spread to 150 px, give 1 * 150 / 100 = 1.5, and the same spread
                        // keeps giving 1.5 as the scale changes.
                        float scale = startScale * span(event) * view.getScaleX() / startSpan;
                        scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                } else {
                    int index = event.findPointerIndex(activePointerId);
                    if (index != -1) {
                        // Event coordinates are in the view's own (unscaled) space, which moves
                        // with the view, so the offset from the last touch is the drag distance.
                        view.setTranslationX(view.getTranslationX() + (event.getX(index) - prevX) * view.getScaleX());
                        view.setTranslationY(view.getTranslationY() + (event.getY(index) - prevY) * view.getScaleY());
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP: {
                int upIndex = event.getActionIndex();
                // The remaining finger is taken from index 0 or 1, and its position becomes the
                // drag start so the view does not jump.
                int keepIndex = upIndex == 0 ? 1 : 0;
                activePointerId = event.getPointerId(keepIndex);
                prevX = event.getX(keepIndex);
                prevY = event.getY(keepIndex);
                startSpan = 0;
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                activePointerId = INVALID_POINTER_ID;
                break;
            default:
                break;
        }
        // Every event is consumed, so the view keeps sending the rest of the gesture here.
        return true;
    }

    private static float span(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
