/*
 * Shows one bitmap as a movable sticker in its own full-size view, using a Matrix that maps bitmap
 * pixels to view coordinates. setBitmap and onSizeChanged both call place, so the first fit
 * happens once both the bitmap and a size are present, whichever arrives last. The placed flag
 * then keeps later size changes from undoing the user's edits. On a touch down the matrix is
 * copied into downMatrix along with the start point, and each move rebuilds the matrix from that
 * copy, so every frame depends only on the down state and the current finger. corners feeds both
 * drawing and hit tests, so the border, the icons and the touch areas follow the same transformed
 * rectangle.
 */
package app.stickers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.telrania.girlphotoeditor.R;

/**
 * A picture sticker filling its parent: the bitmap starts centred at half the view's size. While
 * inEdit it shows a border, a delete icon (left-top) and a resize icon (right-bottom). Dragging
 * the bitmap moves it and selects it; dragging the resize icon scales and turns it about its
 * centre. Touches that miss it are left to the views below.
 */
public class StickerItem extends View {

    public interface StickerCallback {
    }

    /**
     * Which gesture the current pointer drives. It is set on ACTION_DOWN and cleared by any action
     * other than DOWN or MOVE.
     */
    private static final int MODE_NONE = 0, MODE_DRAG = 1, MODE_RESIZE = 2;

    /**
     * Public so that sibling stickers can clear it. Selecting one StickerItem clears this flag on
     * every StickerItem in the same parent. The icons can be touched only while it is true.
     */
    public boolean inEdit = true;
    private StickerCallback operationListener;
    private Bitmap bitmap;
    /**
     * True once the bitmap has been fitted. setBitmap resets it so that a new bitmap is fitted
     * again.
     */
    private boolean placed;
    private final Matrix matrix = new Matrix();
    /**
     * Copy of matrix taken at ACTION_DOWN. Moves are applied to this copy rather than piled onto
     * the running matrix.
     */
    private final Matrix downMatrix = new Matrix();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Drawable deleteIcon;
    private final Drawable resizeIcon;
    private int mode = MODE_NONE;
    /**
     * The touch-down point, the sticker centre in view coordinates, and the finger's distance and
     * angle from that centre at the down. The resize gesture measures against these.
     */
    private float downX, downY, centerX, centerY, downDistance, downAngle;

    public StickerItem(Context context) {
        super(context);
        deleteIcon = ContextCompat.getDrawable(context, R.drawable.icon_sticker_delete);
        resizeIcon = ContextCompat.getDrawable(context, R.drawable.icon_resize);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        placed = false;
        // Does nothing while the view has no size yet. onSizeChanged then completes the fit.
        place();
        invalidate();
    }

    public void setOperationListener(StickerCallback listener) {
        this.operationListener = listener;
    }

    // Centres the bitmap at half the view's size, once the view has a size.
    private void place() {
        if (!placed && bitmap != null && getWidth() > 0 && getHeight() > 0) {
            // Fits the bitmap inside the view, then halves it. For example, a 1000x800 view and a
            // 500x500 bitmap give min(2, 1.6) / 2 = 0.8, so the bitmap is drawn at 400x400 and
            // translated by (300, 200).
            float scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight()) / 2;
            matrix.setScale(scale, scale);
            matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
            placed = true;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        place();
    }

    // Corners as x,y pairs: left-top, right-top, left-bottom, right-bottom.
    private float[] corners() {
        // Mapping all four corners through the matrix gives the true outline under any rotation or
        // scale. Callers must already have checked that bitmap is non-null.
        float[] points = {0, 0, bitmap.getWidth(), 0, 0, bitmap.getHeight(), bitmap.getWidth(), bitmap.getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        if (inEdit) {
            // The four edges join the mapped corners in pairs, so the outline rotates with the
            // picture rather than staying an axis-aligned box.
            float[] c = corners();
            canvas.drawLine(c[0], c[1], c[2], c[3], borderPaint);
            canvas.drawLine(c[0], c[1], c[4], c[5], borderPaint);
            canvas.drawLine(c[2], c[3], c[6], c[7], borderPaint);
            canvas.drawLine(c[4], c[5], c[6], c[7], borderPaint);
            drawIcon(canvas, deleteIcon, c[0], c[1]);
            drawIcon(canvas, resizeIcon, c[6], c[7]);
        }
    }

    private static void drawIcon(Canvas canvas, Drawable icon, float x, float y) {
        // The icon is centred on the point, with half its intrinsic width on every side. The
        // bounds are therefore square even if the drawable is taller than it is wide.
        int r = icon.getIntrinsicWidth() / 2;
        icon.setBounds((int) x - r, (int) y - r, (int) x + r, (int) y + r);
        icon.draw(canvas);
    }

    private static boolean onIcon(Drawable icon, float x, float y, float iconX, float iconY) {
        float r = icon.getIntrinsicWidth() / 2.0f;
        // Circular hit test with a radius of half the intrinsic width, compared as squared
        // distances so no square root is needed. For example, with r = 24, a touch 20 right and 10
        // down gives 400 + 100 = 500 <= 576, which is a hit.
        return (x - iconX) * (x - iconX) + (y - iconY) * (y - iconY) <= r * r;
    }

    private boolean onBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        // Maps the touch back into bitmap pixels, so the rectangle test holds for any rotation or
        // scale. The point is inside when it lands within 0..width and 0..height.
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] <= bitmap.getWidth() && point[1] >= 0 && point[1] <= bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            // Returning false on the down lets the touch pass to the views below.
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                float[] c = corners();
                // Icons are tested before the bitmap, and only while inEdit, so hidden icons
                // cannot be hit. Where the two icons overlap, the delete icon takes the touch.
                if (inEdit && onIcon(deleteIcon, x, y, c[0], c[1])) {
                    ((ViewGroup) getParent()).removeView(this);
                    return true;
                }
                if (inEdit && onIcon(resizeIcon, x, y, c[6], c[7])) {
                    mode = MODE_RESIZE;
                    // The midpoint of the left-top to right-bottom diagonal is the centre under
                    // any rotation.
                    centerX = (c[0] + c[6]) / 2;
                    centerY = (c[1] + c[7]) / 2;
                    // Baseline for the resize gesture: later moves divide by this distance and
                    // subtract this angle.
                    downDistance = (float) Math.hypot(x - centerX, y - centerY);
                    downAngle = (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX));
                } else if (onBitmap(x, y)) {
                    mode = MODE_DRAG;
                    ViewGroup parent = (ViewGroup) getParent();
                    // Clears the selection on every StickerItem sibling, this one included, and
                    // then reselects this one. As a result, at most one sticker shows its border
                    // and icons.
                    for (int i = 0; i < parent.getChildCount(); i++) {
                        if (parent.getChildAt(i) instanceof StickerItem) {
                            ((StickerItem) parent.getChildAt(i)).inEdit = false;
                            parent.getChildAt(i).invalidate();
                        }
                    }
                    inEdit = true;
                } else {
                    // A miss deselects this sticker and returns false so the down reaches whatever
                    // lies beneath. This view then receives no further events from that gesture.
                    if (inEdit) {
                        inEdit = false;
                        invalidate();
                    }
                    return false;
                }
                // Drag and resize both start from this point and this matrix copy.
                downX = x;
                downY = y;
                downMatrix.set(matrix);
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_DRAG) {
                    matrix.set(downMatrix);
                    matrix.postTranslate(x - downX, y - downY);
                } else if (mode == MODE_RESIZE) {
                    matrix.set(downMatrix);
                    // The ratio of distances from the centre gives the scale, and the change in
                    // angle gives the turn. For example, a finger moving from 100 px to 150 px out
                    // gives a scale of 1.5. Going from 0° to 90° turns the sticker 90° clockwise
                    // on screen, because y grows downward.
                    float scale = (float) Math.hypot(x - centerX, y - centerY) / downDistance;
                    matrix.postScale(scale, scale, centerX, centerY);
                    matrix.postRotate((float) Math.toDegrees(Math.atan2(y - centerY, x - centerX)) - downAngle, centerX, centerY);
                }
                invalidate();
                return true;
            default:
                // UP, CANCEL and the pointer actions all end the gesture.
                mode = MODE_NONE;
                return true;
        }
    }
}
