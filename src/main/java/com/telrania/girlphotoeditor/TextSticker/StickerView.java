/*
 * Frame layout that draws its children and then a list of Sticker objects on top, each placed by
 * its own matrix, with a border and icons around the selected one. Touch handling is a small state
 * machine held in mode. A down on a visible icon enters MODE_ICON and passes later events to that
 * icon's event. A down on a sticker selects it for dragging, and a second finger switches to
 * two-finger scale and rotate. downMatrix holds the sticker's matrix from the start of the
 * gesture. midX, midY, oldDistance and oldRotation are also read by zoomAndRotateCurrentSticker.
 */
package com.telrania.girlphotoeditor.TextSticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import stickers.Sticker;
import stickers.StickerIcon;

/**
 * Layer of text stickers. A touch on a sticker selects it and drags it, two fingers scale and
 * rotate it, and a touch on one of the selected sticker's icons goes to that icon's event. A
 * touch that hits neither is left to the views below.
 */
public class StickerView extends FrameLayout {

    public interface StickerEventListener {
        void onStickerDoubleTapped(Sticker sticker);
    }

    /**
     * MODE_ICON sends events to the touched icon, and MODE_TWO_FINGERS scales and rotates about
     * the midpoint of the two fingers.
     */
    private static final int MODE_NONE = 0, MODE_DRAG = 1, MODE_TWO_FINGERS = 2, MODE_ICON = 3;

    /**
     * These flags drive drawing. showIcons also decides whether the icons are hit-tested on a
     * down.
     */
    public boolean showBorder;
    public boolean showIcons;
    public StickerEventListener onStickerOperationListener;

    /**
     * Kept in drawing order: later entries paint over earlier ones and are hit-tested first.
     */
    private final List<Sticker> stickers = new ArrayList<>();
    /**
     * setIcons replaces this list outright. Each icon's position picks a corner of the selected
     * sticker.
     */
    private List<StickerIcon> icons = new ArrayList<>();
    private Sticker currentSticker;
    private StickerIcon currentIcon;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix downMatrix = new Matrix();
    private final int touchSlop;
    private int mode = MODE_NONE;
    private float downX, downY, midX, midY, oldDistance, oldRotation;
    /**
     * Event time of the last single tap on the selected sticker; zero means no first tap is
     * pending.
     */
    private long lastTapTime;

    public StickerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setIcons(List<StickerIcon> icons) {
        this.icons = icons;
        invalidate();
    }

    public Sticker getCurrentSticker() {
        return currentSticker;
    }

    // Adds the sticker at half the view's size and selects it; position 1 (the only one used)
    // centres it.
    public void addSticker(Sticker sticker, int position) {
        // Fits the sticker inside the view, then halves it. For example, a 1080x1920 view and a
        // 540x270 sticker give min(2, 7.1) / 2 = 1, and position 1 translates it to (270, 825).
        // Any other position leaves it at the origin.
        float scale = Math.min(getWidth() / (float) sticker.getWidth(), getHeight() / (float) sticker.getHeight()) / 2;
        sticker.matrix.setScale(scale, scale);
        if (position == 1) {
            sticker.matrix.postTranslate((getWidth() - sticker.getWidth() * scale) / 2, (getHeight() - sticker.getHeight() * scale) / 2);
        }
        stickers.add(sticker);
        currentSticker = sticker;
        invalidate();
    }

    public void removeCurrentSticker() {
        // With no selection nothing is removed; either way the selection ends cleared.
        stickers.remove(currentSticker);
        currentSticker = null;
        invalidate();
    }

    public void flipCurrentSticker(boolean horizontal) {
        if (currentSticker != null) {
            // preScale acts in the sticker's own coordinates, so pivoting on its unscaled centre
            // flips it in place whatever its current rotation. horizontal mirrors x; otherwise y
            // is mirrored.
            currentSticker.matrix.preScale(horizontal ? -1 : 1, horizontal ? 1 : -1, currentSticker.getWidth() / 2.0f, currentSticker.getHeight() / 2.0f);
            invalidate();
        }
    }

    // Scales and turns the current sticker about its centre, following the finger on an icon.
    public void zoomAndRotateCurrentSticker(MotionEvent event) {
        if (currentSticker != null) {
            // Measured from the centre captured at the icon down. The ratio to oldDistance gives
            // the scale, and the difference from oldRotation gives the turn.
            float distance = distance(midX, midY, event.getX(), event.getY());
            float rotation = rotation(midX, midY, event.getX(), event.getY());
            // Rebuilding from downMatrix makes the result depend only on where the finger is now.
            currentSticker.matrix.set(downMatrix);
            currentSticker.matrix.postScale(distance / oldDistance, distance / oldDistance, midX, midY);
            currentSticker.matrix.postRotate(rotation - oldRotation, midX, midY);
            invalidate();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children draw first, so the stickers always appear above them.
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (currentSticker != null) {
            float[] c = currentSticker.getMappedCorners();
            if (showBorder) {
                canvas.drawLine(c[0], c[1], c[2], c[3], borderPaint);
                canvas.drawLine(c[0], c[1], c[4], c[5], borderPaint);
                canvas.drawLine(c[2], c[3], c[6], c[7], borderPaint);
                canvas.drawLine(c[4], c[5], c[6], c[7], borderPaint);
            }
            if (showIcons) {
                for (StickerIcon icon : icons) {
                    // An icon's position picks the x,y pair at index position * 2 of the mapped
                    // corners.
                    icon.draw(canvas, c[icon.position * 2], c[icon.position * 2 + 1]);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // Cleared on every down so that an icon from an earlier gesture is never reused.
                currentIcon = null;
                if (currentSticker != null && showIcons) {
                    // The loop does not stop at the first hit, so when icons overlap the last one
                    // in the list wins.
                    for (StickerIcon icon : icons) {
                        if (icon.contains(downX, downY)) {
                            currentIcon = icon;
                        }
                    }
                }
                if (currentIcon != null) {
                    mode = MODE_ICON;
                    // The sticker's mapped centre is the pivot for icon-driven scale and rotation.
                    float[] center = currentSticker.getMappedCenter();
                    midX = center[0];
                    midY = center[1];
                    oldDistance = distance(midX, midY, downX, downY);
                    oldRotation = rotation(midX, midY, downX, downY);
                    downMatrix.set(currentSticker.matrix);
                    return true;
                }
                Sticker touched = null;
                // Searches from the topmost sticker down and stops at the first hit, so the
                // sticker picked is the one drawn on top at that point.
                for (int i = stickers.size() - 1; i >= 0 && touched == null; i--) {
                    if (stickers.get(i).contains(downX, downY)) {
                        touched = stickers.get(i);
                    }
                }
                // Moving to another sticker, or to none, drops any pending first tap, so both taps
                // of a double tap must land on one sticker.
                if (touched != currentSticker) {
                    lastTapTime = 0;
                }
                currentSticker = touched;
                invalidate();
                if (touched == null) {
                    mode = MODE_NONE;
                    // Returning false lets the touch go to the views below; this view then gets no
                    // later events from the gesture.
                    return false;
                }
                mode = MODE_DRAG;
                downMatrix.set(touched.matrix);
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only a drag in progress can become a pinch, and only when exactly two pointers
                // are down. The midpoint at that moment stays the pivot for the rest of the
                // gesture.
                if (mode == MODE_DRAG && event.getPointerCount() == 2) {
                    mode = MODE_TWO_FINGERS;
                    midX = (event.getX(0) + event.getX(1)) / 2;
                    midY = (event.getY(0) + event.getY(1)) / 2;
                    oldDistance = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    oldRotation = rotation(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    downMatrix.set(currentSticker.matrix);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_ICON) {
                    currentIcon.iconEvent.onIconTouch(this, event);
                } else if (mode == MODE_DRAG) {
                    currentSticker.matrix.set(downMatrix);
                    currentSticker.matrix.postTranslate(event.getX() - downX, event.getY() - downY);
                    invalidate();
                } else if (mode == MODE_TWO_FINGERS && event.getPointerCount() >= 2) {
                    // For example, fingers 200 px apart at the second down and 300 px apart now
                    // give a scale of 1.5. A line angle going from 0° to 30° adds a 30° turn.
                    float scale = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1)) / oldDistance;
                    currentSticker.matrix.set(downMatrix);
                    currentSticker.matrix.postScale(scale, scale, midX, midY);
                    currentSticker.matrix.postRotate(rotation(event.getX(0), event.getY(0), event.getX(1), event.getY(1)) - oldRotation, midX, midY);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mode == MODE_ICON) {
                    currentIcon.iconEvent.onIconTouch(this, event);
                } else if (mode == MODE_DRAG && distance(downX, downY, event.getX(), event.getY()) < touchSlop) {
                    // Two taps on the same sticker within the double-tap time make a double tap.
                    if (event.getEventTime() - lastTapTime < ViewConfiguration.getDoubleTapTimeout()) {
                        // Resetting here makes a third quick tap start a new pair rather than
                        // firing again.
                        lastTapTime = 0;
                        if (onStickerOperationListener != null) {
                            onStickerOperationListener.onStickerDoubleTapped(currentSticker);
                        }
                    } else {
                        // First tap: its time is stored for comparison with the next one.
                        lastTapTime = event.getEventTime();
                    }
                }
                mode = MODE_NONE;
                return true;
            default:
                return true;
        }
    }

    private static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    private static float rotation(float x1, float y1, float x2, float y2) {
        // Angle of the line from the first point to the second, in degrees within -180..180. It
        // increases clockwise on screen because y grows downward.
        return (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
    }
}
