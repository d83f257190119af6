/*
 * Paints soft brush strokes over a bitmap, and lets two fingers pan and zoom the view. One-finger
 * touches build hairPath, which on lift is stored with its colour and mode in completedStrokes.
 * Two-finger touches go to a ScaleGestureDetector2, whose nested listener moves and scales this
 * view through its own transform properties. onDraw merges the single-colour strokes into one path
 * drawn in the current colour, then draws multi-colour strokes in their saved colours, the live
 * stroke, the brush cursor and finally the bitmap through a DST_ATOP paint. setBitmap fits the
 * bitmap into the screen and sizes the view to it.
 */
package com.telrania.girlphotoeditor.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.telrania.girlphotoeditor.R;

import java.util.ArrayList;

import checks.NullChecks;

import utils.ColorUtils;

import gestures.AngleTracker;
import gestures.ScaleGestureDetector2;

public final class KtStickerPaintView extends View {
    /**
     * Stroke width and cursor diameter in pixels, fixed at 50.
     */
    public final float brushSize;
    public Context context;
    public boolean brushVisible;
    public int brushColor;
    /**
     * While true, onDraw draws the merged single-colour path in multiColor, and strokes finished
     * now are saved as multi-colour strokes that keep their own colour.
     */
    public boolean multiColorMode;
    /**
     * Snapshot of brushColor, taken when multi-colour mode is turned on.
     */
    public int multiColor;
    public Path hairPath;
    public Paint hairPaint;
    public Paint circlePaint;
    public Paint offsetCirclePaint;
    public Paint bitmapPaint;
    /**
     * Scratch path rebuilt on every onDraw from the strokes that are not multi-colour.
     */
    public Path previousPath;
    public Bitmap bitmap;
    public float brushX;
    public float brushY;
    /**
     * Fit box for setBitmap: the screen width, and the screen height minus twice the action bar
     * height.
     */
    public int viewWidth;
    public int viewHeight;
    /**
     * Finished strokes in drawing order; onDraw repaints every one of them each frame.
     */
    public final ArrayList<DrawingDetails> completedStrokes;
    public final ArrayList<DrawingDetails> redoStrokes;
    public ScaleGestureDetector2 scaleDetector;

    /**
     * Applies pinch and two-finger drag directly to the touched view's pivot, translation and
     * scale.
     */
    public final class ScaleGestureListener extends ScaleGestureDetector2.TransformGestureListener {
        public final AngleTracker focusMatrix = new AngleTracker();
        public float focusX;
        public float focusY;

        public boolean translateEnabled = true;
        public boolean scaleEnabled = true;
        /**
         * Bounds that onScale clamps the view's scale to.
         */
        public float minScale = 0.2f;
        public float maxScale = 3.0f;

        @Override
        public boolean onScaleBegin(View aView, ScaleGestureDetector2 gestureDetector) {
            NullChecks.checkParameterNotNull(aView, "view");
            // The focus at gesture start is both the pivot for scaling and the reference point for
            // translation during the whole gesture.
            focusX = gestureDetector.focusX;
            focusY = gestureDetector.focusY;
            focusMatrix.set(gestureDetector.currentVector);
            return true;
        }

        @Override
        public boolean onScale(View aView, ScaleGestureDetector2 gestureDetector) {
            NullChecks.checkParameterNotNull(aView, "view");
            float scale;
            float translateX;
            float translateY;
            if (scaleEnabled) {
                scale = gestureDetector.getScaleFactor();
            } else {
                scale = 1;
            }
            if (!this.translateEnabled) {
                translateX = 0.0F;
            } else {
                // The translation is how far the focus has moved from where the gesture began.
                translateX = (gestureDetector.focusX - this.focusX);
            }
            if (!this.translateEnabled) {
                translateY = 0.0F;
            } else {
                translateY = (gestureDetector.focusY - this.focusY);
            }
            float pivotX = focusX;
            float pivotY = focusY;
            float lowerScale = minScale;
            float upperScale = maxScale;
            // Move the pivot to the gesture focus without visually shifting the view
            if (!(aView.getPivotX() == pivotX) || !(aView.getPivotY() == pivotY)) {
                // Changing the pivot changes how the view's matrix places its content. The view
                // origin is therefore mapped before and after the change, and the translation is
                // corrected by the difference, so the view stays where it was on screen.
                float[] before = {0.0F, 0.0F};
                aView.getMatrix().mapPoints(before);
                aView.setPivotX(pivotX);
                aView.setPivotY(pivotY);
                float[] after = {0.0F, 0.0F};
                aView.getMatrix().mapPoints(after);
                float shiftX = after[0] - before[0];
                float shiftY = after[1] - before[1];
                aView.setTranslationX(aView.getTranslationX() - shiftX);
                aView.setTranslationY(aView.getTranslationY() - shiftY);
            }
            float[] delta = new float[]{translateX, translateY};
            // mapVectors runs the offset through the view's scale and rotation but not its
            // translation, so the offset is sized to the view's current transform.
            aView.getMatrix().mapVectors(delta);
            aView.setTranslationX(aView.getTranslationX() + delta[0]);
            aView.setTranslationY(aView.getTranslationY() + delta[1]);
            // Example: at scale 2.8 a factor of 1.2 would give 3.36, which is clamped to 3.0. Both
            // axes get the same value, so the aspect ratio is kept.
            float newScale = Math.max(lowerScale, Math.min(upperScale, aView.getScaleX() * scale));
            aView.setScaleX(newScale);
            aView.setScaleY(newScale);
            // Rotation is left as it is (0 is added) and only normalised into -180..180.
            float angle = aView.getRotation() + 0;
            if (angle > 180.0F) {
                angle -= 360.0F;
            } else if (angle < -180.0F) {
                angle += 360.0F;
            }
            aView.setRotation(angle);
            return false;
        }

    }

    public KtStickerPaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.brushVisible = true;
        this.brushSize = 50.0f;
        this.completedStrokes = new ArrayList<>();
        this.redoStrokes = new ArrayList<>();
        // brushColor is still 0 here, so multiColor starts as 0 until setMultiColorMode(true)
        // copies the real colour.
        this.multiColor = this.brushColor;
        // The SCREEN and DST_ATOP transfer modes used in onDraw rely on
        // a software layer to composite as expected.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        this.context = context;
        NullChecks.checkNotNull(context);
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        this.viewWidth = displayMetrics.widthPixels;
        // Twice the action bar height is removed from the screen height to form the fit box.
        this.viewHeight = displayMetrics.heightPixels - (getActionBarHeight() * 2);

        // The brush cursor starts at the centre of that box.
        this.brushX = ((float) this.viewWidth) / 2.0f;

        this.brushY = ((float) this.viewHeight) / 2.0f;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(getBrushColor());
        paint.setStyle(Paint.Style.STROKE);
        // Leaves the paint's default width here; onDraw sets the width to brushSize.
        paint.setStrokeWidth(paint.getStrokeWidth());
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // SCREEN lightens the pixels underneath, so strokes blend with what is below instead of
        // covering it.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
        this.hairPaint = paint;
        Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // DST_ATOP keeps the strokes already drawn only where the bitmap has alpha, with the
        // bitmap showing through beneath them; outside the bitmap's opaque area the result becomes
        // transparent.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
        this.bitmapPaint = maskPaint;
        Context context2 = this.context;
        NullChecks.checkNotNull(context2);
        // setBrushColor throws when hairPaint is null, so this call must stay after hairPaint is
        // assigned above.
        setBrushColor(ColorUtils.getColor(context2, R.color.colorBrown));
        Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(5.0f);
        ringPaint.setColor(Color.WHITE);
        this.circlePaint = ringPaint;
        Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setColor(Color.RED);
        this.offsetCirclePaint = dotPaint;
        this.hairPath = new Path();
        this.scaleDetector = new ScaleGestureDetector2(new ScaleGestureListener());
        this.previousPath = new Path();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (motionEvent == null) {
            return false;
        }
        // A two-finger touch goes to the scale detector only. A single finger draws, but only
        // while no scale gesture is in progress. The pinch drops the unfinished stroke; when one
        // finger lifts, the other starts a new one where it is.
        if (motionEvent.getPointerCount() == 2) {
            ScaleGestureDetector2 detector = this.scaleDetector;
            if (detector != null) {
                detector.onTouchEvent(this, motionEvent);
                this.hairPath.reset();
                if (motionEvent.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
                    // With two pointers the indices are 0 and 1, so 1 minus the lifting index is
                    // the finger that stays. If pointer 0 lifts, the path restarts at pointer 1.
                    int remaining = 1 - motionEvent.getActionIndex();
                    this.hairPath.moveTo(motionEvent.getX(remaining), motionEvent.getY(remaining));
                }
            } else {
                NullChecks.throwUninitialized("mScaleGestureDetector");
                throw null;
            }
        } else if (motionEvent.getPointerCount() == 1) {
            ScaleGestureDetector2 detector = this.scaleDetector;
            if (detector == null) {
                NullChecks.throwUninitialized("mScaleGestureDetector");
                throw null;
            } else if (!detector.inProgress) {
                // The cursor follows the finger on every one-finger event, even on actions that
                // the switch ignores.
                this.brushX = motionEvent.getX();
                this.brushY = motionEvent.getY();
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Path path = this.hairPath;
                        if (path != null) {
                            path.moveTo(motionEvent.getX(), motionEvent.getY() - 0.0f);
                            break;
                        } else {
                            NullChecks.throwUninitialized("mPathHair");
                            throw null;
                        }
                    case MotionEvent.ACTION_UP:
                        Path path2 = this.hairPath;
                        if (path2 != null) {
                            Paint paint = this.hairPaint;
                            if (paint != null) {
                                // The finished path is stored with the paint's current colour and
                                // the current mode flag. It is then replaced by a new Path, so
                                // later moves never change the saved stroke.
                                this.completedStrokes.add(new DrawingDetails(path2, paint.getColor(), this.multiColorMode));
                                this.hairPath = new Path();
                                break;
                            } else {
                                NullChecks.throwUninitialized("mPaintHair");
                                throw null;
                            }
                        } else {
                            NullChecks.throwUninitialized("mPathHair");
                            throw null;
                        }
                    case MotionEvent.ACTION_MOVE:
                        Path path3 = this.hairPath;
                        if (path3 != null) {
                            path3.lineTo(motionEvent.getX(), motionEvent.getY() - 0.0f);
                            break;
                        } else {
                            NullChecks.throwUninitialized("mPathHair");
                            throw null;
                        }
                    default:
                        // Other actions are consumed without a redraw.
                        return true;
                }
                invalidate();
            }
        }
        return true;
    }

    /**
     * Value record of one finished stroke: its path, its colour at lift time, and whether
     * multi-colour mode was on.
     */
    public static final class DrawingDetails {
        public final Path path;
        public final int color;
        public final boolean isMultiColorMode;

        public DrawingDetails(Path path, int color, boolean isMultiColorMode) {
            this.path = path;
            this.color = color;
            this.isMultiColorMode = isMultiColorMode;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof DrawingDetails)) {
                return false;
            }
            DrawingDetails drawingDetails = (DrawingDetails) obj;
            if (!NullChecks.areEqual(this.path, drawingDetails.path) || this.color != drawingDetails.color || this.isMultiColorMode != drawingDetails.isMultiColorMode) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Combines the fields 31-wise: (pathHash * 31 + color) * 31, plus 1 when the stroke is
            // multi-colour.
            int hashCode = ((this.path.hashCode() * 31) + this.color) * 31;
            int multiColorBit = this.isMultiColorMode ? 1 : 0;
            return hashCode + multiColorBit;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder("DrawingDetails(path=");
            builder.append(this.path);
            builder.append(", color=");
            builder.append(this.color);
            builder.append(", isMultiColorMode=");
            builder.append(this.isMultiColorMode);
            builder.append(')');
            return builder.toString();
        }
    }

    private int getActionBarHeight() {
        TypedValue typedValue = new TypedValue();
        Context context2 = this.context;
        NullChecks.checkNotNull(context2);
        // Gives 0 when the theme has no actionBarSize attribute.
        return context2.getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true) ? TypedValue.complexToDimensionPixelSize(typedValue.data, getResources().getDisplayMetrics()) : 0;
    }

    public final int getBrushColor() {
        return this.brushColor;
    }

    public final boolean getBrushVisibility() {
        return this.brushVisible;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (canvas != null) {
            Path path = this.previousPath;
            if (path != null) {
                // Cleared each frame, so strokes are not added to the merged path more than once.
                path.reset();
                for (DrawingDetails drawingDetails : this.completedStrokes) {
                    // Only strokes that are not multi-colour join the merged path; multi-colour
                    // ones are drawn separately below.
                    if (!drawingDetails.isMultiColorMode) {
                        Path path2 = this.previousPath;
                        if (path2 != null) {
                            path2.addPath(drawingDetails.path);
                        } else {
                            NullChecks.throwUninitialized("mPathPrev");
                            throw null;
                        }
                    }
                    // This loop sets the paint's colour once per stroke, so the last stroke
                    // decides the colour of the merged path. That colour is multiColor when the
                    // global mode is on or the last stroke is multi-colour, and brushColor
                    // otherwise. With no strokes, the paint keeps the brush colour left from the
                    // previous frame.
                    if (this.multiColorMode || drawingDetails.isMultiColorMode) {
                        Paint paint = this.hairPaint;
                        if (paint != null) {
                            paint.setColor(this.multiColor);

                        } else {
                            NullChecks.throwUninitialized("mPaintHair");
                            throw null;
                        }
                    } else {
                        Paint paint2 = this.hairPaint;
                        if (paint2 != null) {
                            paint2.setColor(getBrushColor());

                        } else {
                            NullChecks.throwUninitialized("mPaintHair");
                            throw null;
                        }
                    }
                }
                Path path3 = this.previousPath;
                if (path3 != null) {
                    Paint paint3 = this.hairPaint;
                    if (paint3 != null) {
                        // Drawn with the width left on the paint; the width is set to brushSize
                        // only further down, so it takes effect from the next frame.
                        canvas.drawPath(path3, paint3);
                        // Strokes drawn in multi-color mode keep their own color
                        for (DrawingDetails drawingDetails2 : this.completedStrokes) {
                            if (drawingDetails2.isMultiColorMode) {
                                Paint paint4 = this.hairPaint;
                                if (paint4 != null) {
                                    paint4.setColor(drawingDetails2.color);

                                    Path path4 = drawingDetails2.path;
                                    Paint paint5 = this.hairPaint;
                                    if (paint5 != null) {
                                        canvas.drawPath(path4, paint5);
                                    } else {
                                        NullChecks.throwUninitialized("mPaintHair");
                                        throw null;
                                    }
                                } else {
                                    NullChecks.throwUninitialized("mPaintHair");
                                    throw null;
                                }
                            }
                        }
                        Paint paint6 = this.hairPaint;
                        if (paint6 != null) {
                            // Width and colour are set for the live stroke and stay on the paint
                            // into the next frame.
                            paint6.setStrokeWidth(this.brushSize);

                            Paint paint7 = this.hairPaint;
                            if (paint7 != null) {
                                paint7.setColor(getBrushColor());

                                Path path5 = this.hairPath;
                                if (path5 != null) {
                                    Paint paint8 = this.hairPaint;
                                    if (paint8 != null) {
                                        canvas.drawPath(path5, paint8);
                                        if (getBrushVisibility()) {
                                            Paint paint9 = this.circlePaint;
                                            if (paint9 != null) {
                                                // The cursor is a white ring of diameter brushSize
                                                // around the brush point, with a red dot of radius 5
                                                // at its centre.
                                                canvas.drawCircle(this.brushX, this.brushY - 0.0f, this.brushSize / 2.0f, paint9);

                                                Paint paint10 = this.offsetCirclePaint;
                                                if (paint10 != null) {
                                                    canvas.drawCircle(this.brushX, this.brushY, 5.0f, paint10);
                                                } else {
                                                    NullChecks.throwUninitialized("mPaintOffsetCircle");
                                                    throw null;
                                                }
                                            } else {
                                                NullChecks.throwUninitialized("mPaintCircle");
                                                throw null;
                                            }
                                        }
                                        Bitmap bitmap2 = this.bitmap;
                                        if (bitmap2 != null) {
                                            Paint paint11 = this.bitmapPaint;
                                            if (paint11 != null) {
                                                // Drawn last at the origin through the DST_ATOP
                                                // paint, so it masks every stroke drawn before it in
                                                // this frame.
                                                canvas.drawBitmap(bitmap2, 0.0f, 0.0f, paint11);
                                            } else {
                                                NullChecks.throwUninitialized("mPaintBitmap");
                                                throw null;
                                            }
                                        }
                                    } else {
                                        NullChecks.throwUninitialized("mPaintHair");
                                        throw null;
                                    }
                                } else {
                                    NullChecks.throwUninitialized("mPathHair");
                                    throw null;
                                }
                            } else {
                                NullChecks.throwUninitialized("mPaintHair");
                                throw null;
                            }
                        } else {
                            NullChecks.throwUninitialized("mPaintHair");
                            throw null;
                        }
                    } else {
                        NullChecks.throwUninitialized("mPaintHair");
                        throw null;
                    }
                } else {
                    NullChecks.throwUninitialized("mPathPrev");
                    throw null;
                }
            } else {
                NullChecks.throwUninitialized("mPathPrev");
                throw null;
            }
        }
    }

    public final void setBitmap(Bitmap source) {
        NullChecks.checkParameterNotNull(source, "bitmap");
        try {
            // Bitmaps that fit the box are used as they are. Larger ones are scaled by the longer
            // side: by width for landscape and square images, by height for portrait.
            if (source.getWidth() > this.viewWidth || source.getHeight() > this.viewHeight) {
                if (source.getWidth() > source.getHeight()) {
                    float scale = ((float) this.viewWidth) / ((float) source.getWidth());
                    this.bitmap = Bitmap.createScaledBitmap(source, (int) (((float) source.getWidth()) * scale), (int) (((float) source.getHeight()) * scale), false);
                } else if (source.getHeight() > source.getWidth()) {
                    float scale = ((float) this.viewHeight) / ((float) source.getHeight());
                    this.bitmap = Bitmap.createScaledBitmap(source, (int) (((float) source.getWidth()) * scale), (int) (((float) source.getHeight()) * scale), false);
                } else {
                    float scale = ((float) this.viewWidth) / ((float) source.getWidth());
                    this.bitmap = Bitmap.createScaledBitmap(source, (int) (((float) source.getWidth()) * scale), (int) (((float) source.getHeight()) * scale), false);
                }
                // Shrink further when the scaled bitmap still exceeds the view
                Bitmap bitmap3 = this.bitmap;
                NullChecks.checkNotNull(bitmap3);
                int offsetX = (this.viewWidth - bitmap3.getWidth()) / 2;
                Bitmap bitmap4 = this.bitmap;
                NullChecks.checkNotNull(bitmap4);
                int offsetY = (this.viewHeight - bitmap4.getHeight()) / 2;
                // Example with a 1080x900 box: a 2000x1900 source scales by 1080/2000 = 0.54 to
                // 1080x1026, so offsetY = (900 - 1026) / 2 = -63. The height then loses 126 px to
                // reach 900, and the width loses the same share, 1080 * 63 / 1026 * 2 ≈ 133,
                // giving 947x900.
                if (offsetX < 0 || offsetY < 0) {
                    Bitmap bitmap7 = this.bitmap;
                    NullChecks.checkNotNull(bitmap7);
                    float scaledWidth = (float) bitmap7.getWidth();
                    Bitmap bitmap8 = this.bitmap;
                    NullChecks.checkNotNull(bitmap8);
                    float scaledHeight = (float) bitmap8.getHeight();
                    // Only one axis is corrected, with width checked first; both sides shrink by
                    // the same ratio, so the aspect ratio is kept.
                    if (offsetX < 0) {
                        Bitmap bitmap10 = this.bitmap;
                        NullChecks.checkNotNull(bitmap10);
                        this.bitmap = Bitmap.createScaledBitmap(bitmap10, (int) (scaledWidth - (((float) (-offsetX)) * 2.0f)), (int) (scaledHeight - ((scaledHeight / (scaledWidth / ((float) (-offsetX)))) * 2.0f)), false);
                    } else if (offsetY < 0) {
                        Bitmap bitmap11 = this.bitmap;
                        NullChecks.checkNotNull(bitmap11);
                        this.bitmap = Bitmap.createScaledBitmap(bitmap11, (int) (scaledWidth - ((scaledWidth / (scaledHeight / ((float) (-offsetY)))) * 2.0f)), (int) (scaledHeight - (((float) (-offsetY)) * 2.0f)), false);
                    }
                }
            } else {
                this.bitmap = source;
            }
            Bitmap bitmap12 = this.bitmap;
            NullChecks.checkNotNull(bitmap12);
            int width6 = bitmap12.getWidth();
            Bitmap bitmap13 = this.bitmap;
            NullChecks.checkNotNull(bitmap13);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width6, bitmap13.getHeight());
            // The view is given exactly the bitmap's size, so touch and
            // stroke coordinates match bitmap pixels.
            layoutParams.gravity = Gravity.CENTER;
            setLayoutParams(layoutParams);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Also recolours the hair paint and redraws. Strokes that are not multi-colour are drawn in
     * the current brush colour, so they all change with it.
     */
    public final void setBrushColor(int color) {
        this.brushColor = color;
        Paint paint = this.hairPaint;
        if (paint != null) {
            paint.setColor(color);

            invalidate();
            return;
        }
        NullChecks.throwUninitialized("mPaintHair");
        throw null;
    }

    public final void setBrushVisibility(boolean visible) {
        this.brushVisible = visible;
        invalidate();
    }

    /**
     * Turning the mode on copies the current brush colour into multiColor. Later brush changes do
     * not alter that copy until the mode is turned on again, and turning the mode off keeps the
     * old copy.
     */
    public final void setMultiColorMode(boolean enabled) {
        this.multiColorMode = enabled;
        if (enabled) {
            this.multiColor = this.brushColor;
        }
        invalidate();
    }
}
