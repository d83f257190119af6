/*
 * Displays a bitmap drawn through a deformable vertex mesh and reshapes that mesh under touch.
 * setWarpBitmap copies the bitmap, fills a grid of vertices and keeps a separate copy of their
 * starting positions. warpedPoints is made the same array as meshVertices, so every touch edit
 * changes what onDraw renders. onDraw fits and centers the bitmap and stores the scale and offset
 * that onTouchEvent inverts to turn touch positions into bitmap coordinates. The mode field picks
 * one of four edits: push away, pull toward, drag along the stroke, or restore.
 */
package com.telrania.girlphotoeditor.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.telrania.girlphotoeditor.activities.EditImageActivity;

import java.util.ArrayList;
import java.util.List;

public class SlimView extends AppCompatImageView {

    public Bitmap sourceBitmap;
    public Paint brushPaint;

    public Paint strokePaint;
    public Paint fillPaint;
    public int meshWidth;
    public int meshHeight;
    /**
     * Both callers pass equal width and height, so this equals 2 * (meshWidth + 1), the float
     * count of one mesh row; the touch loops rely on that to find where rows start and end.
     */
    public int pointStride;

    /**
     * Untouched grid positions, kept apart from the drawn mesh so mode 3 can move vertices back
     * toward them.
     */
    public float[] originalPoints;
    public float[] meshVertices;
    /**
     * Becomes the same array as meshVertices in setWarpBitmap; until then it is null, so every
     * touch mode does nothing but request a redraw.
     */
    public float[] warpedPoints;

    public float offsetX;
    public float offsetY;
    public float scale;

    public float gridDivisions = 0;
    private static final float DEFORMATION_STRENGTH = 0.05f;
    private static final int ANIMATION_DURATION_MS = 500;

    /**
     * 0 pulls, 1 pushes, 2 drags, 3 restores; initMesh resets it to 2.
     */
    public int mode;
    public Matrix touchMatrix;
    /**
     * Touch positions of the current stroke, capped at 10, from which mode 2 estimates the stroke
     * direction.
     */
    public List<PointF> recentPoints;

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        int eventAction = motionEvent.getAction();
        // A new stroke starts with an empty history so mode 2 does not average in the tail of the
        // previous stroke.
        if (eventAction == MotionEvent.ACTION_DOWN)
            recentPoints.clear();

        float[] mapped = new float[2];
        // Inverts onDraw's transform: bitmap coordinate = (touch - offset) / scale. With scale 1.6
        // and offsetX 108, a touch at x 508 maps to 250.
        mapped[0] = (-offsetX / scale) + motionEvent.getX() / scale;
        mapped[1] = (-offsetY / scale) + motionEvent.getY() / scale;
        // initMesh sets touchMatrix to a new identity matrix, so unless it is replaced this leaves
        // the point unchanged.
        touchMatrix.mapPoints(mapped);
        int mappedY = (int) mapped[1];
        float mappedX = mapped[0];
        float mappedYf = mapped[1];

        // push vertices away from the touch point
        if (mode == 1) {
            // Runs from 0 to the mapped y over 500 ms; both listeners only invalidate, so the
            // animator just drives redraws for that time.
            ValueAnimator bulgeAnimator = ValueAnimator.ofInt(0, mappedY);
            bulgeAnimator.setDuration(ANIMATION_DURATION_MS);
            bulgeAnimator.addUpdateListener(new ValueUpdateListener(this));
            bulgeAnimator.addListener(new AnimatorInvalidateListener(this));
            bulgeAnimator.start();
            float screenX = mapped[0];
            float screenY = mapped[1];
            if (warpedPoints != null) {
                // Visits rows 1 through meshWidth - 1 one vertex at a time; the test skips each
                // row's first and last vertex (offsets 0 and 2 * meshWidth within a row), so the
                // outer border of the mesh never moves.
                for (int i = pointStride; i < pointStride * meshWidth; i += 2) {
                    if (i % pointStride != 0 && i % pointStride != meshWidth + meshHeight) {
                        float ox = warpedPoints[i];
                        float oy = warpedPoints[i + 1];
                        float dx = screenX - ox;
                        float dy = screenY - oy;
                        double distance = Math.sqrt(dx * dx + dy * dy);
                        // Linear falloff reaching zero at meshWidth / 2 (integer division) mapped
                        // units. With meshWidth 20 the radius is 10; a vertex 4 away gets 0.6, a
                        // strength of 0.03, and moves 3 percent of its distance away from the
                        // touch.
                        float falloff = (float) (1.0 - distance / (meshWidth / 2));
                        if (falloff < 0.0f) {
                            falloff = 0.0f;
                        }
                        float strength = falloff * DEFORMATION_STRENGTH;
                        warpedPoints[i] = ox - dx * strength;
                        warpedPoints[i + 1] = oy - dy * strength;
                    }
                }
            }
        }
        // pull vertices toward the touch point
        if (mode == 0) {
            float screenX = mapped[0];
            float screenY = mapped[1];
            if (warpedPoints != null) {
                for (int i = pointStride; i < pointStride * meshWidth; i += 2) {
                    if (i % pointStride != 0 && i % pointStride != meshWidth + meshHeight) {
                        float ox = warpedPoints[i];
                        float oy = warpedPoints[i + 1];
                        float dx = screenX - ox;
                        float dy = screenY - oy;
                        double distance = Math.sqrt(dx * dx + dy * dy);
                        float falloff = (float) (1.0 - distance / (meshWidth / 2));
                        if (falloff < 0.0f) {
                            falloff = 0.0f;
                        }
                        float strength = falloff * DEFORMATION_STRENGTH;
                        // Same falloff as mode 1 with the sign flipped, so the vertex moves that
                        // fraction of the way toward the touch.
                        warpedPoints[i] = ox + dx * strength;
                        warpedPoints[i + 1] = oy + dy * strength;
                    }
                }
            }
        }
        // drag vertices along the average direction of the recent touch points
        if (mode == 2) {
            float screenX = mapped[0];
            float screenY = mapped[1];
            if (warpedPoints != null) {
                recentPoints.add(new PointF(screenX, screenY));
                // Drops the oldest point so at most 10 remain.
                if (recentPoints.size() > 10) {
                    recentPoints.remove(0);
                }
                if (recentPoints.size() >= 2) {
                    float lastX = recentPoints.get(0).x;
                    float lastY = recentPoints.get(0).y;
                    float dirX = 0.0f;
                    float dirY = 0.0f;
                    // The summed deltas telescope to the last point minus the first.
                    for (int i = 1; i < recentPoints.size(); i++) {
                        float pointX = recentPoints.get(i).x;
                        float pointY = recentPoints.get(i).y;
                        dirX += pointX - lastX;
                        dirY += pointY - lastY;
                        lastX = pointX;
                        lastY = pointY;
                    }
                    // Divides by the point count, not the number of deltas: points at x 0, 5 and
                    // 10 give dirX 10 and normX about 3.33.
                    float normX = dirX / recentPoints.size();
                    float normY = dirY / recentPoints.size();
                    for (int i = pointStride; i < pointStride * meshWidth; i += 2) {
                        if (i % pointStride != 0 && i % pointStride != meshWidth + meshHeight) {
                            float ox = warpedPoints[i];
                            float oy = warpedPoints[i + 1];
                            float dx = screenX - ox;
                            float dy = screenY - oy;
                            double distance = Math.sqrt(dx * dx + dy * dy);
                            float falloff = (float) (1.0 - distance / (meshWidth / 2));
                            if (falloff < 0.0f) {
                                falloff = 0.0f;
                            }
                            // Vertices shift along the stroke direction rather than toward the
                            // touch; one at the touch point itself moves by half of normX and
                            // normY.
                            float strength = falloff * 0.5f;
                            warpedPoints[i] = ox + normX * strength;
                            warpedPoints[i + 1] = oy + normY * strength;
                        }
                    }
                }
            }
        }
        // move vertices back toward their original positions
        if (mode == 3) {
            float screenX = mapped[0];
            float screenY = mapped[1];
            if (warpedPoints != null) {
                for (int i = pointStride; i < pointStride * meshWidth; i += 2) {
                    if (i % pointStride != 0 && i % pointStride != meshWidth + meshHeight) {
                        float ox = warpedPoints[i];
                        float oy = warpedPoints[i + 1];
                        float dx = screenX - ox;
                        float dy = screenY - oy;
                        float odx = originalPoints[i] - ox;
                        float ody = originalPoints[i + 1] - oy;
                        double distance = Math.sqrt(dx * dx + dy * dy);
                        float falloff = (float) (1.0 - distance / (meshWidth / 2));
                        if (falloff < 0.0f) {
                            falloff = 0.0f;
                        }
                        // Moves the vertex by falloff times its gap to the original: falloff 1 at
                        // the touch restores it fully, 0.5 covers half the gap, and 0 beyond the
                        // radius leaves it in place.
                        warpedPoints[i] = ox + odx * falloff;
                        warpedPoints[i + 1] = oy + ody * falloff;
                    }
                }
            }
        }
        // Redraws after every event, whichever mode ran, so onDraw shows the edited vertices.
        invalidate();
        return true;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    public void setWarpBitmap(Bitmap bitmap) {
        // Later drawing uses this mutable ARGB_8888 copy; the argument itself is only flagged as
        // having alpha.
        sourceBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        bitmap.setHasAlpha(true);
        setFocusable(true);
        Paint brush = new Paint();
        brushPaint = brush;
        brush.setColor(Color.BLACK);
        brushPaint.setStrokeCap(Paint.Cap.ROUND);
        brushPaint.setStrokeJoin(Paint.Join.ROUND);
        Paint fill = new Paint();
        fillPaint = fill;
        fill.setColor(Color.WHITE);
        fillPaint.setStyle(Paint.Style.FILL);
        Paint stroke = new Paint();
        strokePaint = stroke;
        stroke.setStrokeWidth(2.0f);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.parseColor("#424242"));
        strokePaint.setAntiAlias(true);
        // The cell count comes from the static controlPanelHeight of EditImageActivity; initMesh
        // reallocates every array, so any earlier warp is discarded.
        int cellCount = EditImageActivity.controlPanelHeight / 6;
        initMesh(cellCount, cellCount);
        float width = sourceBitmap.getWidth();
        float height = sourceBitmap.getHeight();
        int index = 0;
        // Fills vertices row by row: vertex (x, y) goes to float index 2 * (y * (meshWidth + 1) +
        // x) at (width * x / gridDivisions, height * y / gridDivisions), so with width 600 and 20
        // divisions column 5 sits at x 150.
        for (int y = 0; y <= meshWidth; y++) {
            float vy = (height * y) / gridDivisions;
            for (int x = 0; x <= meshWidth; x++) {
                float vx = (width * x) / gridDivisions;
                int idx = index * 2;
                meshVertices[idx] = vx;
                float[] vertices = meshVertices;
                vertices[idx + 1] = vy;
                originalPoints[idx] = vx;
                originalPoints[idx + 1] = vy;
                index++;
                // Aliases warpedPoints to meshVertices, so edits made in onTouchEvent change the
                // drawn mesh directly, while originalPoints stays a separate copy.
                warpedPoints = vertices;
            }
        }
    }

    public SlimView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initMesh(EditImageActivity.controlPanelHeight / 6, EditImageActivity.controlPanelHeight / 6);
    }

    public final void initMesh(int width, int height) {
        gridDivisions = width;
        meshVertices = null;
        originalPoints = null;
        warpedPoints = null;
        recentPoints = null;
        touchMatrix = null;

        meshWidth = width;
        meshHeight = height;
        // Equals the floats per row only when width equals height, which both callers ensure.
        pointStride = (width + 1) + (height + 1);
        mode = 2;
        // Two floats, x and y, per grid vertex: a 20 by 20 grid has 21 * 21 vertices, 882 floats.
        int meshSize = (height + 1) * (width + 1) * 2;
        meshVertices = new float[meshSize];
        originalPoints = new float[meshSize];
        touchMatrix = new Matrix();
        offsetX = 0.0f;
        offsetY = 0.0f;
        RectF imageBounds = new RectF();
        recentPoints = new ArrayList<>();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (sourceBitmap == null || sourceBitmap.isRecycled())
            return;
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        int bitmapWidth = sourceBitmap.getWidth();
        int bitmapHeight = sourceBitmap.getHeight();

        // Scales by the tighter of the two sides so the bitmap fits; the scale and offset are
        // stored for onTouchEvent to invert.
        scale = Math.min((float) viewWidth / bitmapWidth, (float) viewHeight / bitmapHeight);

        // Centers the scaled bitmap, so the side that limits the scale gets offset 0. A 540 by
        // 1200 bitmap in a 1080 by 1920 view scales by 1.6 with offsets 108 and 0.
        offsetX = (viewWidth - bitmapWidth * scale) / 2;
        offsetY = (viewHeight - bitmapHeight * scale) / 2;

        Matrix renderMatrix = new Matrix();
        renderMatrix.postScale(scale, scale);
        renderMatrix.postTranslate(offsetX, offsetY);
        canvas.concat(renderMatrix);
        // meshVertices holds the warped positions, since onTouchEvent edits it through
        // warpedPoints.
        canvas.drawBitmapMesh(sourceBitmap, meshWidth, meshWidth, meshVertices, 0, null, 0, null);
    }

    public void setMode(int type) {
        mode = type;
    }

    /**
     * Redraws the view on each lifecycle event of the animator started in mode 1.
     */
    public class AnimatorInvalidateListener implements Animator.AnimatorListener {

        public final SlimView view;

        public AnimatorInvalidateListener(SlimView slimView) {
            view = slimView;
        }

        @Override
        public final void onAnimationCancel(Animator animator) {
            view.invalidate();
        }

        @Override
        public final void onAnimationEnd(Animator animator) {
            view.invalidate();
        }

        @Override
        public final void onAnimationRepeat(Animator animator) {
            view.invalidate();
        }

        @Override
        public final void onAnimationStart(Animator animator) {
            view.invalidate();
        }
    }

    /**
     * Redraws the view on each frame of the mode 1 animator.
     */
    public class ValueUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        public final SlimView view;

        public ValueUpdateListener(SlimView slimview) {
            view = slimview;
        }

        @Override
        public final void onAnimationUpdate(ValueAnimator valueAnimator) {
            int animatedValue = (Integer) valueAnimator.getAnimatedValue();
            view.invalidate();
        }
    }
}
