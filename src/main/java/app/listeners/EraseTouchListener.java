/*
 * Drives touch editing of the cut-out on the erase/crop screen, reading and writing the activity's
 * stroke state on each event. A down maps the touch into bitmap coordinates and starts a path.
 * Moves extend that path and, in modes 1 and 2, paint it onto the edit canvas right away. The up
 * commits the stroke or, in modes 3 and 4, runs a colour replace or a flood fill at the tapped
 * point. A second finger passes the event to the image view for zooming and discards an unlocked
 * stroke. transformMode is 1 while drawing, 5 while pinching and 0 when idle.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import com.telrania.girlphotoeditor.activities.EraseCropActivity;
import com.telrania.girlphotoeditor.view.BrushView;

public class EraseTouchListener implements View.OnTouchListener {
    public final EraseCropActivity activity;

    public EraseTouchListener(EraseCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();

        // A second pointer during a stroke switches to pinch/zoom, but only while strokeLocked is
        // false; once a stroke has run lockAfterMoves moves, extra fingers no longer interrupt it.
        if (event.getPointerCount() != 1 && !activity.strokeLocked) {
            // Work is discarded only if the stroke has moved; modes 1 and 2 have already painted
            // onto the edit canvas, so the canvas is redrawn and the path cleared, while mode 7
            // drew only the brush view's path, so clearing that is enough.
            if (activity.strokeMoves > 0) {
                int mode = activity.currentMode;
                if (mode == 1 || mode == 2) {
                    activity.redrawCanvas(false);
                    activity.currentPath.reset();
                } else if (mode == 7) {
                    activity.brushView.strokePath.reset();
                    activity.brushView.invalidate();
                }
                activity.strokeMoves = 0;
            }
            // The image view gets the multi-touch event for zooming, and transformMode 5 keeps
            // later moves out of the drawing branch, which requires transformMode 1.
            activity.imageView.onTouchEvent(event);
            activity.transformMode = 5;

        } else if (action == MotionEvent.ACTION_DOWN) {
            // strokeOnBitmap starts false each stroke and turns true only once the path enters the
            // bitmap; strokes that stay outside are never committed.
            activity.strokeOnBitmap = false;
            activity.imageView.onTouchEvent(event);
            // transformMode 1 marks a drawing gesture; both the move branch and the commit on
            // release check for it.
            activity.transformMode = 1;
            activity.strokeMoves = 0;
            activity.strokeLocked = false;

            int mode = activity.currentMode;
            if (mode == 1 || mode == 2 || mode == 7) {
                float touchX = event.getX();
                float touchY = event.getY();
                float zoom = activity.getZoom();
                // brushOffset is subtracted from y so the stroke lands that many pixels above the
                // touch point rather than under the finger.
                float adjustedY = touchY - activity.brushOffset;

                // Starting a new stroke empties any redo history.
                if (activity.redoPaths.size() > 0) {
                    activity.clearRedoHistory();
                }

                PointF offset = activity.getTransformOffset();
                // Screen-to-bitmap mapping: subtract the transform offset, then divide by zoom.
                // Example: touch (300, 500), brushOffset 100, offset (50, 40), zoom 2 gives local
                // (125, 180).
                float localX = (touchX - offset.x) / zoom;
                float localY = (adjustedY - offset.y) / zoom;
                activity.currentPath.moveTo((int) localX, (int) localY);
                // Brush size is divided by zoom so the on-screen width stays constant; brushSize
                // 40 at zoom 2 gives strokeWidth 20 bitmap pixels, truncated by the int cast.
                activity.strokeWidth = (int) (activity.brushSize / zoom);
            }

            // Mode 7 also keeps a path in screen coordinates on the brush view, shifted by that
            // view's own offsetY, which is cleared on release.
            if (activity.currentMode == 7) {
                BrushView brush = activity.brushView;
                float x = event.getX();
                float y = event.getY();
                brush.strokePath.reset();
                brush.strokePath.moveTo(x, y - brush.offsetY);
            }
            activity.setBrushPosition(event.getX(), event.getY());

        } else if (action == MotionEvent.ACTION_MOVE && activity.transformMode == 1) {
            // offsetX and offsetY hold the latest finger position in screen coordinates; the
            // mapping below reads them.
            activity.offsetX = event.getX();
            activity.offsetY = event.getY();

            if (activity.currentMode == 7) {
                BrushView brush = activity.brushView;
                float x = event.getX();
                float y = event.getY();
                brush.strokePath.lineTo(x, y - brush.offsetY);
            }
            activity.setBrushPosition(activity.offsetX, activity.offsetY);

            int mode = activity.currentMode;
            if (mode == 1 || mode == 2 || mode == 7) {
                Bitmap bitmap = activity.editBitmap;
                float touchX = activity.offsetX;
                float touchY = activity.offsetY;

                // Counts moves up to lockAfterMoves; at that count strokeLocked is set, locking the
                // stroke against a second finger starting a pinch.
                if (activity.strokeMoves < activity.lockAfterMoves) {
                    activity.strokeMoves++;
                    if (activity.strokeMoves == activity.lockAfterMoves) {
                        activity.strokeLocked = true;
                    }
                }

                float zoom = activity.getZoom();
                float adjustedY = touchY - activity.brushOffset;
                PointF offset = activity.getTransformOffset();

                float localX = (touchX - offset.x) / zoom;
                float localY = (adjustedY - offset.y) / zoom;
                int pointX = (int) localX;
                int pointY = (int) localY;

                // strokeOnBitmap flips once a point lands strictly inside the bitmap. Example: on
                // an 800-wide bitmap, x 800 or x 0 does not count, but x 1 does. It never flips
                // back during the stroke.
                if (!activity.strokeOnBitmap && pointX > 0 && pointX < bitmap.getWidth() &&
                        pointY > 0 && pointY < bitmap.getHeight()) {
                    activity.strokeOnBitmap = true;
                }
                // Points outside the bitmap are still added to the path; only the commit decision
                // depends on strokeOnBitmap.
                activity.currentPath.lineTo(pointX, pointY);

                // Mode 7 paints nothing while moving; its mask is applied once, on release.
                if (activity.currentMode != 7) {
                    Paint paint = new Paint();
                    int strokeType = activity.currentMode;

                    // Mode 1 erases: a transparent colour drawn with the SRC transfer mode
                    // replaces the pixels along the path with transparency instead of blending
                    // over them.
                    if (strokeType == 1) {
                        paint.setStrokeWidth(activity.strokeWidth);
                        paint.setColor(Color.TRANSPARENT);
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setAntiAlias(true);
                        paint.setStrokeJoin(Paint.Join.ROUND);
                        paint.setStrokeCap(Paint.Cap.ROUND);
                        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

                    } else if (strokeType == 2) {
                        paint.setStrokeWidth(activity.strokeWidth);
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setAntiAlias(true);
                        paint.setStrokeJoin(Paint.Join.ROUND);
                        paint.setStrokeCap(Paint.Cap.ROUND);
                        BitmapShader shader = new BitmapShader(activity.scaledBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                        paint.setColor(Color.WHITE);
                        paint.setShader(shader);
                    }

                    // The whole path so far is redrawn on every move, not just the newest segment.
                    activity.editCanvas.drawPath(activity.currentPath, paint);
                    activity.imageView.invalidate();
                }
            }

        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP) {
            // Results apply only if the gesture stayed in drawing mode; a gesture that turned into
            // a pinch commits nothing.
            if (activity.transformMode == 1) {
                int mode = activity.currentMode;

                if (mode == 4) {
                    // Mode 4 resets the tolerance and its seek bar to 25 before filling, so each
                    // tap starts from the same tolerance.
                    activity.colorTolerance = 25;
                    activity.toleranceSeekBar.setProgress(25);

                    float touchX = event.getX();
                    float touchY = event.getY();
                    activity.fillSucceeded = false;
                    float zoom = activity.getZoom();
                    // Taps use the raw y; unlike strokes, no brushOffset is subtracted.
                    float adjustedY = touchY - 0;
                    PointF offset = activity.getTransformOffset();

                    float localX = (touchX - offset.x) / zoom;
                    float localY = (adjustedY - offset.y) / zoom;
                    int pointX = (int) localX;
                    int pointY = (int) localY;

                    if (pointX >= 0 && pointX <= activity.editBitmap.getWidth() &&
                            pointY >= 0 && pointY <= activity.editBitmap.getHeight()) {
                        activity.fillSucceeded = true;
                        // The seed point is stored on the activity for runFloodFill to read.
                        activity.seedX = pointX;
                        activity.seedY = pointY;
                        activity.strokeCommitted = false;
                        activity.runFloodFill();
                    }

                } else if (mode == 3) {
                    float touchX = event.getX();
                    float touchY = event.getY();
                    activity.fillSucceeded = false;
                    float zoom = activity.getZoom();
                    float adjustedY = touchY - 0;
                    PointF offset = activity.getTransformOffset();

                    float localX = (touchX - offset.x) / zoom;
                    float localY = (adjustedY - offset.y) / zoom;
                    int pointX = (int) localX;
                    int pointY = (int) localY;

                    if (pointX >= 0 && pointX < activity.editBitmap.getWidth() &&
                            pointY >= 0 && pointY < activity.editBitmap.getHeight()) {
                        // A pixel value of 0 (fully transparent) is skipped, so tapping an
                        // already-erased area does nothing.
                        if (activity.editBitmap.getPixel(pointX, pointY) != 0) {
                            activity.seedX = pointX;
                            activity.seedY = pointY;
                            int targetColor = activity.editBitmap.getPixel(pointX, pointY);
                            int transparentColor = Color.TRANSPARENT;
                            activity.replaceColor(activity.editBitmap, targetColor, transparentColor);
                            // The edit is committed only if currentPoints is non-empty after
                            // replaceColor; otherwise fillSucceeded stays false.
                            if (activity.currentPoints.size() != 0) {
                                activity.fillSucceeded = true;
                                if (activity.redoPaths.size() > 0) {
                                    activity.clearRedoHistory();
                                }
                                activity.commitPendingPath();
                            }
                        }
                    }

                } else if ((mode == 1 || mode == 2 || mode == 7) && activity.strokeMoves > 0) {
                    if (mode == 7) {
                        // Clear temp path
                        activity.brushView.strokePath.reset();
                        activity.brushView.invalidate();

                        if (activity.strokeOnBitmap) {
                            // Mode 7 crops: the bitmap is copied, the edit canvas is cleared, the
                            // path is filled as a mask, and the copy is drawn back with SRC_IN so
                            // only pixels inside the path survive.
                            Bitmap resultBitmap = activity.editBitmap.copy(activity.editBitmap.getConfig(), true);
                            new Canvas(resultBitmap).drawBitmap(activity.editBitmap, 0, 0, null);

                            activity.editCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                            Paint maskPaint = new Paint();
                            maskPaint.setAntiAlias(true);
                            activity.editCanvas.drawPath(activity.currentPath, maskPaint);
                            maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                            activity.editCanvas.drawBitmap(resultBitmap, 0, 0, maskPaint);
                            activity.imageView.invalidate();
                        }
                    }

                    // A stroke is only committed after at least one move (strokeMoves > 0) and only
                    // if it touched the bitmap (strokeOnBitmap).
                    if (activity.strokeOnBitmap) {
                        activity.commitPendingPath();
                    }
                }
            }

            // The lock and move count reset on every release, committed or not, so the next
            // gesture starts clean.
            activity.strokeLocked = false;
            activity.strokeMoves = 0;
            activity.transformMode = 0;
        }

        // A release that arrives while two pointers are down is handled by the pinch branch above,
        // so transformMode is also cleared here, outside that chain.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP) {
            activity.transformMode = 0;
        }

        // Returning true consumes every event, so this view keeps receiving the whole gesture
        // sequence.
        return true;
    }
}
