/*
 * Lets the user cut a subject out of a photo with erase, restore, lasso and colour-based
 * magic-erase tools, then saves the cut-out at the photo's full resolution. loadImage scales the
 * static source image to the screen as scaledBitmap and copies it into workBitmap, which holds
 * strokes that have been baked in. editBitmap is the bitmap shown on screen; redrawCanvas rebuilds
 * it from workBitmap by replaying a stroke history kept in four parallel lists: paths,
 * strokeWidths, strokeTypes and pointHistory. commitPendingPath adds the pending currentPath and
 * currentPoints to that history, and undo and redo move the last entry between those lists and the
 * matching redo lists. Done builds resultBitmap with buildMaskBitmap and passes it to BgLoadTask,
 * whose callback returns the saved path or opens BgActivity. When the activity is destroyed, the
 * flattened edit is written to a private file.
 */
package com.telrania.girlphotoeditor.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.telrania.girlphotoeditor.R;
import com.telrania.girlphotoeditor.view.BrushView;
import com.telrania.girlphotoeditor.view.EraseImageView;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Vector;

import tasks.BgLoadTask;

import utils.ColorUtils;

import gestures.ImageSaver;

import app.listeners.EraseCropCancelListener;
import app.listeners.EraseResetListener;
import app.listeners.EraseTouchListener;

public class EraseCropActivity extends Activity {
    public EraseImageView imageView;
    public TextView lassoText, magicEraseText, doneText, eraseText, restoreText, moveText, resetText, redoText, undoText;
    public LinearLayout seekLayout;
    public SeekBar sizeSeekBar, offsetSeekBar, toleranceSeekBar;
    /**
     * Static slot for the full-resolution source: onCreate copies sInputBitmap into it and
     * loadImage reads it. If it is null, loadImage throws, and onCreate's catch shows a toast and
     * finishes.
     */
    public static Bitmap sImageBitmap;
    /**
     * resultBitmap is the output of buildMaskBitmap that is saved and passed on; editBitmap is the
     * bitmap the image view displays and every tool draws on.
     */
    public Bitmap resultBitmap, editBitmap;
    public Canvas editCanvas;
    public boolean isInEraseMode;
    /**
     * Brush diameter in bitmap-space pixels. The size bar keeps it between 20 and 170, and
     * BrushView draws a circle of half this radius.
     */
    public float brushSize = 70.0f;
    /**
     * Active tool: 1 erase, 2 restore, 4 magic erase, 7 lasso. commitPendingPath turns it into a
     * stroke type, and modes 3 and 4 both record type 6.
     */
    public int currentMode = 1;
    public int lockAfterMoves = 20;
    /**
     * Largest per-channel RGB difference that colorsMatch still accepts. The tolerance bar sets it
     * in steps of 2, from 0 to 100.
     */
    public int colorTolerance = 50;
    /**
     * Number of strokes kept undoable; once it is reached, commitPendingPath bakes the oldest
     * stroke into workBitmap.
     */
    public int undoLimit = 10;
    /**
     * Vertical distance, set from the offset bar (0 to 350), between the brush circle and the
     * touch point it follows.
     */
    public int brushOffset = 10;
    /**
     * Undo, redo and loadImage's zoom reset act only while this is 0.
     */
    public int transformMode = 0;
    /**
     * Width of each history stroke. It is index-aligned with paths, strokeTypes and pointHistory,
     * and all four must grow and shrink together.
     */
    public Vector<Integer> strokeWidths = new Vector<Integer>();
    /**
     * Redo stacks, index-aligned with redoPaths, redoWidths and redoTypes; undo pushes onto them
     * and redo pops from their end.
     */
    public ArrayList<Vector<Point>> redoPointHistory = new ArrayList<Vector<Point>>();
    public LinearLayout eraseBtn, lassoBtn, magicEraseBtn, restoreBtn, moveBtn, resetBtn, undoBtn, redoBtn, doneBtn;
    public Point screenSize;
    public float offsetX = 0.0f, offsetY = 0.0f;
    public int viewHeight;
    /**
     * Original full-resolution image; buildMaskBitmap applies the edit's alpha to it when the
     * on-screen copy was downscaled.
     */
    public Bitmap baseBitmap;
    public int viewWidth;
    /**
     * Kind of each history stroke: 1 erase path, 2 restore path, 6 per-pixel clear listed in
     * pointHistory, 7 lasso crop keeping the inside of the path.
     */
    public Vector<Integer> strokeTypes = new Vector<Integer>();
    public ArrayList<Path> paths = new ArrayList<Path>(), redoPaths = new ArrayList<Path>();
    public Vector<Integer> redoWidths = new Vector<Integer>();
    public Vector<Integer> redoTypes = new Vector<Integer>();
    /**
     * Pending stroke path; commitPendingPath stores this object and puts a fresh Path in its
     * place.
     */
    public Path currentPath;
    public BrushView brushView;
    public LinearLayout thresholdLayout;
    public int activeColor;
    public int inactiveColor;
    public BgLoadTask saveTask;
    public ImageView eraseIcon, lassoIcon, magicEraseIcon, restoreIcon, moveIcon, resetIcon, undoIcon, redoIcon, doneIcon;
    /**
     * fillSucceeded gates refilling on a tolerance change and the commit in runFloodFill.
     * strokeCommitted tells runFloodFill to first take back the last type-6 stroke.
     */
    public boolean fillSucceeded, strokeCommitted;
    /**
     * Seed pixel of the magic erase, in editBitmap coordinates.
     */
    public int seedX, seedY;
    /**
     * scaledBitmap is the screen-sized copy of the source and the restore brush's paint source.
     * workBitmap is the base that redrawCanvas starts from each time.
     */
    public Bitmap scaledBitmap, workBitmap;
    /**
     * Pixels cleared by each history entry. Only type-6 entries are replayed from it, but every
     * entry adds one set, so it stays aligned with paths.
     */
    public ArrayList<Vector<Point>> pointHistory = new ArrayList<Vector<Point>>();
    /**
     * imageScaled is true when loadImage made a smaller copy, which tells buildMaskBitmap to map
     * the edit back onto baseBitmap.
     */
    public boolean imageScaled, hasSavedEdit;
    /**
     * When true, and not in sticker mode, a finished save opens BgActivity with the result.
     */
    public static boolean bgPending = false;
    public static Bitmap sInputBitmap;
    public boolean isTouching;
    public boolean strokeLocked, strokeOnBitmap;
    /**
     * Pixels cleared by the pending fill or colour replace; it is stored with the stroke on
     * commit.
     */
    public Vector<Point> currentPoints;
    public int strokeWidth, strokeMoves;
    public ProgressBar progressBar;
    /**
     * Read from the intent; when true, a finished save returns the file path to the caller instead
     * of opening another screen.
     */
    public boolean stickerMode=false;
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_erasecrop);
        try {
            // Reads the static input image that loadImage consumes.
            sImageBitmap = sInputBitmap;
            stickerMode = getIntent().getBooleanExtra(
                    "android.intent.extra.STICKER_MODE", false
            );

            progressBar = (ProgressBar) findViewById(R.id.progressbar);
            int color = getResources().getColor(R.color.colorAccent);
            Drawable progressDrawable = progressBar.getIndeterminateDrawable();
            // MULTIPLY tints the spinner's drawable with the accent colour.
            progressDrawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY);

            // Must run before anything below, because loadImage, selectToolButton and the seek
            // bars all use the views it looks up.
            bindViews();
            Display display = getWindowManager().getDefaultDisplay();
            screenSize = new Point();
            display.getSize(screenSize);
            float density = getResources().getDisplayMetrics().density;
            viewWidth = screenSize.x;
            viewHeight = screenSize.y;
            // Uses the screen size set just above as the bounds to fit the image into.
            loadImage();
            currentPath = new Path();
            currentPoints = new Vector<Point>();
            // Tool 0 matches no case, so every button is left inactive until setEraseMode
            // highlights erase.
            selectToolButton(0);
            restoreBtn.setVisibility(View.GONE);
            setEraseMode();
            setupToolListeners();
            // Set only after loadImage has run, so it has no effect on this first load.
            hasSavedEdit = true;
            setBrushPosition(screenSize.x / 2, screenSize.y / 2);
            sizeSeekBar.setMax(150);
            // The bar value is brushSize minus 20, so the default 70 starts the thumb at 50.
            sizeSeekBar.setProgress((int) (brushSize - 20));
            sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Progress 0 gives a 20 px brush and the maximum of 150 gives 170 px.
                    brushSize = progress + 20;
                    brushView.circleRadius = brushSize / 2.0f;
                    brushView.invalidate();
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            offsetSeekBar.setMax(350);
            offsetSeekBar.setProgress(brushOffset);
            offsetSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    brushOffset = progress;
                    float val = progress;
                    // shift the brush by the change in offset
                    brushView.centerY += val - brushView.offsetY;
                    // offsetY keeps the last bar value so the next change is applied as a delta;
                    // moving from 10 to 60 moves the circle 50 px down.
                    brushView.offsetY = val;
                    brushView.invalidate();

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            toleranceSeekBar.setMax(50);
            toleranceSeekBar.setProgress(colorTolerance / 2);
            toleranceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (currentMode == 3 || currentMode == 4) {
                        // The bar runs from 0 to 50 and shows half the per-channel tolerance. It
                        // starts at colorTolerance / 2, which is 25.
                        colorTolerance = seekBar.getProgress() * 2;
                        // Nothing is redone unless the last fill is still marked as successful;
                        // undo, redo and switching into magic erase clear the flag.
                        if (fillSucceeded) {
                            if (currentMode == 4) {
                                // Makes runFloodFill put back the pixels of the previous type-6
                                // stroke, so the new tolerance is applied to the image as it was
                                // before that fill.
                                strokeCommitted = true;
                                runFloodFill();
                            } else if (currentMode == 3) {
                                // Samples the seed pixel as it is now; if an earlier pass already
                                // cleared it, the colour is 0, which colorsMatch never accepts, so
                                // nothing changes.
                                int currentColor = editBitmap.getPixel(seedX, seedY);
                                replaceColor(editBitmap, currentColor, 0);
                            }
                        }
                    }
                }
            });
        }
        catch (Exception e)
        {
            // Any failure during setup, including a missing source image, closes the screen after
            // the toast.
            Toast.makeText(this, "Something Went Wrong,Try Again!!!",Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void onDestroy() {

        // Stops a save that is still running so it does not report to a finished activity.
        if (saveTask != null) {
            if (!saveTask.isCancelled())
                saveTask.cancel(true);
        }
        // After destroy, the current edit is drawn flat and written as PNG to the private file
        // BITMAP_EDITED, which loadImage can read back. When onCreate failed, editBitmap was never
        // created and there is nothing to write.
        super.onDestroy();
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("saveCount", 0).apply();
        if (editBitmap == null) {
            return;
        }
        // true skips the green restore overlay, so the file receives the plain edit.
        redrawCanvas(true);
        Bitmap bitmap = editBitmap;
        try {
            FileOutputStream out = this.openFileOutput("BITMAP_EDITED", Context.MODE_PRIVATE);
            // PNG keeps the transparency that erasing made; the quality value has no effect for
            // this lossless format.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (workBitmap != null) {
            // These references are only dropped here, not recycled.
            workBitmap = null;
        }
        if (baseBitmap != null) {
            baseBitmap = null;
        }
        if (scaledBitmap != null) {
            scaledBitmap = null;
        }
        if (editBitmap != null) {
            editBitmap = null;
        }
        if (resultBitmap != null) {
            resultBitmap = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onStop() {
        super.onStop();


    }

    /**
     * This resets every tool icon and label to the inactive colour and highlights the one for tool
     * (1 erase, 2 lasso, 3 restore, 4 reset, 5 undo, 6 redo, 7 done, 8 move, 9 magic erase). It
     * also always puts back the erase touch listener, which undoes the move tool's listener.
     */
    public void selectToolButton(int tool) {
        imageView.setOnTouchListener(new EraseTouchListener(EraseCropActivity.this));
        // Every tool starts with the tolerance bar hidden; the magic-erase handler shows it again
        // after calling this.
        thresholdLayout.setVisibility(View.GONE);
        eraseIcon.setColorFilter(inactiveColor);
        lassoIcon.setColorFilter(inactiveColor);
        restoreIcon.setColorFilter(inactiveColor);
        resetIcon.setColorFilter(inactiveColor);
        undoIcon.setColorFilter(inactiveColor);
        redoIcon.setColorFilter(inactiveColor);
        doneIcon.setColorFilter(inactiveColor);
        eraseText.setTextColor(inactiveColor);
        lassoText.setTextColor(inactiveColor);
        restoreText.setTextColor(inactiveColor);
        resetText.setTextColor(inactiveColor);
        undoText.setTextColor(inactiveColor);
        redoText.setTextColor(inactiveColor);
        doneText.setTextColor(inactiveColor);
        moveIcon.setColorFilter(inactiveColor);
        moveText.setTextColor(inactiveColor);
        magicEraseIcon.setColorFilter(inactiveColor);
        magicEraseText.setTextColor(inactiveColor);
        // Any value outside 1 to 9, such as the 0 used in onCreate, leaves every button inactive.
        switch (tool) {
            case 1:
                eraseIcon.setColorFilter(activeColor);
                eraseText.setTextColor(activeColor);
                break;
            case 2:
                lassoIcon.setColorFilter(activeColor);
                lassoText.setTextColor(activeColor);
                break;
            case 3:
                restoreIcon.setColorFilter(activeColor);
                restoreText.setTextColor(activeColor);
                break;
            case 4:
                resetIcon.setColorFilter(activeColor);
                resetText.setTextColor(activeColor);
                break;
            case 5:
                undoIcon.setColorFilter(activeColor);
                undoText.setTextColor(activeColor);
                break;
            case 6:
                redoIcon.setColorFilter(activeColor);
                redoText.setTextColor(activeColor);
                break;
            case 7:
                doneIcon.setColorFilter(activeColor);
                doneText.setTextColor(activeColor);
                break;
            case 8:
                moveIcon.setColorFilter(activeColor);
                moveText.setTextColor(activeColor);
                break;
            case 9:
                magicEraseIcon.setColorFilter(activeColor);
                magicEraseText.setTextColor(activeColor);
                break;
        }

    }

    public void setEraseMode() {
        thresholdLayout.setVisibility(View.GONE);
        selectToolButton(1);
        seekLayout.setVisibility(View.VISIBLE);
        // Leaving restore mode: the mode is changed before redrawing so redrawCanvas leaves out
        // the green overlay.
        if (currentMode == 2) {
            currentMode = 1;
            if (paths.size() > 0) {
                // The rebuild that removes the overlay runs only when there are strokes to replay.
                redrawCanvas(false);
            }
        }
        currentMode = 1;
        brushView.setMode(1);
        brushView.invalidate();
    }

    public void setBrushPosition(float x, float y) {
        brushView.offsetY = brushOffset;
        brushView.centerX = x;
        brushView.centerY = y;
        brushView.circleRadius = brushSize / 2.0f;
        brushView.invalidate();
    }

    public PointF getTransformOffset() {
        return imageView.getTransForm();
    }

    public float getZoom() {
        return imageView.getCurrentZoom();
    }

    public void loadImage() {
        // Frees the bitmaps of any earlier load before the new ones are made.
        if (baseBitmap != null) {
            baseBitmap.recycle();
            baseBitmap = null;
        }
        if (scaledBitmap != null) {
            scaledBitmap.recycle();
            scaledBitmap = null;
        }
        if (editBitmap != null) {
            editBitmap.recycle();
            editBitmap = null;
        }

        // Same object as the static source, not a copy, so the recycle calls above also affect the
        // shared static bitmap on a later load.
        baseBitmap = sImageBitmap;
        hasSavedEdit = false;
        Bitmap tmpBitmap = null;

        if (transformMode == 0) {

            // Resets zoom and refits the view, but only when no transform mode is active.
            imageView.currentZoom = 1.0f;
            imageView.fitImageToView();
        }

        imageScaled = false;
        if (scaledBitmap != null) {
            scaledBitmap.recycle();
            scaledBitmap = null;
        }
        if (editBitmap != null) {
            editBitmap.recycle();
            editBitmap = null;
        }
        editCanvas = null;

        try {

            float imageWidth = baseBitmap.getWidth();
            float imageHeight = baseBitmap.getHeight();

            float newWidth,newHeight;

            // The longer side is fitted to the screen. For example, 4000x3000 on a 1080x1920
            // screen gives 1080x810, and 3000x4000 gives 1440x1920.
            if (imageWidth > imageHeight) {
                newWidth = viewWidth;
                newHeight = (newWidth * imageHeight) / imageWidth;
            } else {
                newHeight = viewHeight;
                newWidth = (newHeight * imageWidth) / imageHeight;
            }
            // An image smaller than the target in either direction is used as it is, so it is
            // never enlarged and imageScaled stays false.
            if(newWidth >imageWidth || newHeight> imageHeight){
                tmpBitmap = baseBitmap;
            }
            else {
                tmpBitmap = Bitmap.createBitmap((int) newWidth, (int) newHeight, Bitmap.Config.ARGB_8888);
                Canvas bmCanvas = new Canvas(tmpBitmap);
                // In the 4000x3000 example the scale is 1080/4000 = 0.27 on both axes.
                float scale = newWidth / imageWidth;
                Matrix scaleMatrix = new Matrix();
                float scaleX = scale;
                float scaleY = scale;
                float scaledHeight = imageHeight * newWidth / imageWidth;
                // This translation is always 0 here, since newHeight was computed by the same
                // ratio as scaledHeight.
                float topOffset = (newHeight - scaledHeight) / 2;

                scaleMatrix.postTranslate(0, topOffset);
                // preScale after postTranslate means each point is scaled first and then moved, so
                // the image is scaled from its top-left corner.
                scaleMatrix.preScale(scaleX, scaleY);

                Paint paint = new Paint();
                // Bilinear filtering gives a smoother downscale.
                paint.setFilterBitmap(true);
                bmCanvas.drawBitmap(baseBitmap, scaleMatrix, paint);
                imageScaled = true;
            }
        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
            finish();
            tmpBitmap = null;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            finish();
            tmpBitmap = null;
        }
        // Either the downscaled copy or baseBitmap itself; the restore brush and the magic-erase
        // undo read pixels from it.
        scaledBitmap = tmpBitmap;
        if (hasSavedEdit) {
            FileInputStream in = null;
            Bitmap savedBitmap = null;
            try {
                in = openFileInput("BITMAP_EDITED");
                savedBitmap = BitmapFactory.decodeStream(in);
                in.close();

            } catch (FileNotFoundException e) {
                e.printStackTrace();
                savedBitmap = null;
            } catch (IOException e) {
                e.printStackTrace();
                savedBitmap = null;
            }
            if (savedBitmap != null) {
                workBitmap = savedBitmap.copy(Bitmap.Config.ARGB_8888, true);
                savedBitmap.recycle();
                savedBitmap = null;
            } else
                workBitmap = scaledBitmap.copy(Bitmap.Config.ARGB_8888, true);

        } else
            workBitmap = tmpBitmap.copy(Bitmap.Config.ARGB_8888, true);

        // editBitmap is a separate bitmap of the same size as workBitmap, so redrawCanvas can
        // clear it and rebuild it from workBitmap.
        editBitmap = Bitmap.createBitmap(workBitmap.getWidth(), workBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        editCanvas = new Canvas(editBitmap);
        editCanvas.drawBitmap(workBitmap, 0, 0, null);
        imageView.setImageBitmap(editBitmap);
        // Old history coordinates refer to the previous bitmap, so all undo and redo state is
        // dropped.
        clearHistory();
    }

    /**
     * Rebuilds editBitmap as workBitmap with every history stroke replayed in order. Order
     * matters, because a lasso crops whatever the earlier strokes left.
     */
    public void redrawCanvas(boolean finalImageFlag) {
        // Clearing first is needed so that transparent areas of workBitmap do not let the previous
        // frame show through.
        editCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        editCanvas.drawBitmap(workBitmap, 0, 0, null);
        for (int i = 0; i < paths.size(); i++) {

            int width = strokeWidths.get(i);
            int type = strokeTypes.get(i);

            Paint erasePaint = new Paint();
            // Erase stroke: with SRC, the transparent colour replaces the pixels under the stroke
            // instead of blending with them, which cuts holes.
            if (type == 1) {

                erasePaint.setColor(Color.TRANSPARENT);
                erasePaint.setStyle(Paint.Style.STROKE);
                erasePaint.setAntiAlias(true);
                erasePaint.setStrokeJoin(Paint.Join.ROUND);
                erasePaint.setStrokeCap(Paint.Cap.ROUND);
                erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                erasePaint.setStrokeWidth(width);
            } else if (type == 2) {
                erasePaint.setStrokeWidth(width);
                erasePaint.setStyle(Paint.Style.STROKE);
                erasePaint.setAntiAlias(true);
                erasePaint.setStrokeJoin(Paint.Join.ROUND);
                erasePaint.setStrokeCap(Paint.Cap.ROUND);

                // The shader samples scaledBitmap at the same coordinates it is drawn to, so a
                // restore stroke paints the original pixels back in place.
                BitmapShader shader = new BitmapShader(scaledBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                erasePaint.setColor(Color.WHITE);
                erasePaint.setShader(shader);
            }
            else if (type == 6) {
                Vector<Point> stroke = pointHistory.get(i);
                for (int j = 0; j < stroke.size(); j++) {
                    Point pt = stroke.get(j);
                    editBitmap.setPixel(pt.x, pt.y, 0);
                }
                continue;
            }
            else if(type == 7){
                Bitmap tempbitmap = editBitmap.copy(editBitmap.getConfig(), true);
                new Canvas(tempbitmap).drawBitmap(editBitmap, 0.0f, 0.0f, null);
                Canvas tempcanvas = new Canvas(editBitmap);
                tempcanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                erasePaint = new Paint();
                tempcanvas.drawPath(paths.get(i), erasePaint);
                erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                tempcanvas.drawBitmap(tempbitmap, 0.0f, 0.0f, erasePaint);
                continue;
            }
            editCanvas.drawPath(paths.get(i), erasePaint);
        }
        // A final image (true) leaves out the restore overlay and does not invalidate the view.
        if (!finalImageFlag) {
            if (currentMode == 2) {
                Bitmap tempBitmapRestore = editBitmap.copy(editBitmap.getConfig(), false);
                editCanvas.drawBitmap(scaledBitmap, 0, 0, null);
                // In restore mode the original is drawn below the edit with a translucent green
                // tint, so erased areas show tinted and can be painted back.
                editCanvas.drawColor(Color.argb(150, 0, 255, 20));
                editCanvas.drawBitmap(tempBitmapRestore, 0, 0, null);
            }
            imageView.invalidate();
        }
    }

    @Override
    public void onBackPressed() {

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        // Setting Alert Dialog Icon Image
        builder.setIcon(R.mipmap.ic_launcher);

        // Setting Alert Dialog Title
        builder.setTitle("Exit");
        builder.setMessage("Do you really want to exit?");
        // The user has to pick Yes or No; tapping outside does not close the dialog.
        builder.setCancelable(false);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                dialog.cancel();

            }
        });
        builder.show();

    }

    public void bindViews() {
        RelativeLayout root = (RelativeLayout) findViewById(R.id.mainlayout);
        imageView = (EraseImageView) findViewById(R.id.eraseimageview);
        brushView = (BrushView) findViewById(R.id.brushview);
        LinearLayout topbarLinearLayout = (LinearLayout) findViewById(R.id.topbuttonbar);
        RelativeLayout imageViewLayout = (RelativeLayout) findViewById(R.id.mainview);
        seekLayout = (LinearLayout) findViewById(R.id.seeklayout);
        thresholdLayout = (LinearLayout) findViewById(R.id.thresholdseeklayout);
        // Colours that selectToolButton uses to highlight the selected tool and dim the rest.
        activeColor = getResources().getColor(R.color.colorPrimary);
        inactiveColor = getResources().getColor(R.color.black);

        sizeSeekBar = (SeekBar) findViewById(R.id.sizeseekbar);
        // SRC_ATOP tints only the thumb's opaque pixels with the primary colour.
        sizeSeekBar.getThumb().setColorFilter(ColorUtils.getColor(EraseCropActivity.this, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        offsetSeekBar = (SeekBar) findViewById(R.id.offsetseekbar);
        offsetSeekBar.getThumb().setColorFilter(ColorUtils.getColor(EraseCropActivity.this, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        toleranceSeekBar = (SeekBar) findViewById(R.id.thresholdseekbar);
        toleranceSeekBar.getThumb().setColorFilter(ColorUtils.getColor(EraseCropActivity.this, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);


        eraseBtn = (LinearLayout) findViewById(R.id.erasebtn);
        lassoBtn = (LinearLayout) findViewById(R.id.lassobtn);
        magicEraseBtn = (LinearLayout) findViewById(R.id.merasebtn);
        restoreBtn = (LinearLayout) findViewById(R.id.restorebtn);
        moveBtn = (LinearLayout) findViewById(R.id.movebtn);
        resetBtn = (LinearLayout) findViewById(R.id.resetbtn);
        undoBtn = (LinearLayout) findViewById(R.id.undobtn);
        redoBtn = (LinearLayout) findViewById(R.id.redobtn);
        doneBtn = (LinearLayout) findViewById(R.id.donebtn);

        eraseIcon = (ImageView) findViewById(R.id.eraseimg);
        lassoIcon = (ImageView) findViewById(R.id.lassoimg);
        magicEraseIcon = (ImageView) findViewById(R.id.meraseimg);
        restoreIcon = (ImageView) findViewById(R.id.restoreimg);
        moveIcon = (ImageView) findViewById(R.id.moveimg);
        resetIcon = (ImageView) findViewById(R.id.resetimg);
        undoIcon = (ImageView) findViewById(R.id.undoimg);
        redoIcon = (ImageView) findViewById(R.id.redoimg);
        doneIcon = (ImageView) findViewById(R.id.doneimg);

        eraseText = (TextView) findViewById(R.id.erasetext);
        lassoText = (TextView) findViewById(R.id.lassotext);
        magicEraseText = (TextView) findViewById(R.id.merasetext);
        restoreText = (TextView) findViewById(R.id.restoretext);
        moveText = (TextView) findViewById(R.id.movetext);
        resetText = (TextView) findViewById(R.id.resettext);
        undoText = (TextView) findViewById(R.id.undotext);
        redoText = (TextView) findViewById(R.id.redotext);
        doneText = (TextView) findViewById(R.id.donetext);

    }

    public void setupToolListeners() {

        eraseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEraseMode();
            }
        });

        lassoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                thresholdLayout.setVisibility(View.GONE);
                selectToolButton(2);
                seekLayout.setVisibility(View.VISIBLE);
                // Leaving restore mode: the mode is set to lasso before the redraw so the green
                // overlay is left out.
                if (currentMode == 2) {
                    currentMode = 7;
                    redrawCanvas(false);
                }
                currentMode = 7;
                brushView.setMode(3);
                brushView.invalidate();
            }
        });

        magicEraseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectToolButton(9);
                thresholdLayout.setVisibility(View.VISIBLE);
                seekLayout.setVisibility(View.GONE);
                // A fill from another mode is not refilled when the tolerance changes after
                // switching to magic erase.
                if (currentMode != 4) {
                    fillSucceeded = false;
                }
                if (currentMode == 2) {
                    currentMode = 4;
                    redrawCanvas(false);
                }
                brushView.setMode(2);
                currentMode = 4;
                // The later setMode call is the one that holds for the brush view.
                brushView.setMode(4);
                brushView.invalidate();
            }
        });

        restoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectToolButton(3);
                seekLayout.setVisibility(View.GONE);
                thresholdLayout.setVisibility(View.GONE);
                // Adds the green overlay straight onto editBitmap, the same way redrawCanvas does,
                // unless it is already shown.
                if (currentMode != 2) {
                    Bitmap bitmap = editBitmap.copy(editBitmap.getConfig(), false);
                    editCanvas.drawBitmap(scaledBitmap, 0, 0, null);
                    editCanvas.drawColor(Color.argb(150, 0, 255, 20));
                    editCanvas.drawBitmap(bitmap, 0, 0, null);
                }
                currentMode = 2;
                brushView.setMode(1);
                brushView.invalidate();
            }
        });

        moveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seekLayout.setVisibility(View.GONE);
                selectToolButton(8);
                // Must come after selectToolButton, which installs the erase touch listener; this
                // replaces it so touches go to ImageSaver instead.
                imageView.setOnTouchListener(new ImageSaver(null));
            }
        });

        resetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectToolButton(4);
                seekLayout.setVisibility(View.GONE);
                thresholdLayout.setVisibility(View.GONE);

                AlertDialog.Builder ad = new AlertDialog.Builder(EraseCropActivity.this);

                ad.setTitle("Warning!");
                ad.setMessage("Progress will be lost. Are you sure?");
                // No closes the dialog through EraseCropCancelListener, and Yes goes to
                // EraseResetListener.
                ad.setNeutralButton("No", new EraseCropCancelListener(EraseCropActivity.this));

                ad.setNegativeButton("Yes", new EraseResetListener(EraseCropActivity.this));

                ad.show();
            }
        });

        undoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectToolButton(5);
                seekLayout.setVisibility(View.GONE);
                thresholdLayout.setVisibility(View.GONE);
                int numPaths;
                int strokeType;
                int w;

                if (transformMode == 0) {
                    fillSucceeded = false;
                    numPaths = paths.size();
                    if (numPaths == 0)
                        return;

                    else if (numPaths == 1)
                        undoBtn.setEnabled(false);

                    // Moves the last entry of each of the four parallel lists onto the redo
                    // stacks, keeping their indexes aligned. With 3 strokes, index 2 moves.
                    redoPointHistory.add(pointHistory.remove(numPaths - 1));
                    redoPaths.add(paths.remove(numPaths - 1));
                    strokeType = strokeTypes.remove(numPaths - 1);
                    redoTypes.add(strokeType);
                    w = strokeWidths.remove(numPaths - 1);
                    redoWidths.add(w);
                    if (!redoBtn.isEnabled()) redoBtn.setEnabled(true);
                    // Redraws from workBitmap, so the removed stroke disappears. Strokes already
                    // baked in by commitPendingPath cannot be undone.
                    redrawCanvas(false);
                }
            }
        });

        redoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectToolButton(6);
                seekLayout.setVisibility(View.GONE);
                thresholdLayout.setVisibility(View.GONE);
                int numPaths;
                int strokeType;
                int w;
                if (transformMode == 0) {
                    fillSucceeded = false;
                    numPaths = redoPaths.size();
                    if (numPaths == 0)
                        return;

                    else if (numPaths == 1)
                        redoBtn.setEnabled(false);

                    // Mirror of undo: the newest redo entry returns to the end of the history
                    // lists.
                    pointHistory.add(redoPointHistory.remove(numPaths - 1));
                    paths.add(redoPaths.remove(numPaths - 1));
                    strokeType = redoTypes.remove(numPaths - 1);
                    strokeTypes.add(strokeType);
                    w = redoWidths.remove(numPaths - 1);
                    strokeWidths.add(w);
                    if (!undoBtn.isEnabled()) undoBtn.setEnabled(true);
                    redrawCanvas(false);
                }
            }
        });

        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectToolButton(7);
                seekLayout.setVisibility(View.GONE);
                thresholdLayout.setVisibility(View.GONE);
                if(currentMode==2) {
                    // In restore mode the overlay is removed before the mask is built, so it does
                    // not reach the output, and is then drawn again so the screen looks the same.
                    redrawCanvas(true);

                    buildMaskBitmap();
                    Bitmap tempBitmapRestore = editBitmap.copy(editBitmap.getConfig(), false);
                    editCanvas.drawBitmap(scaledBitmap, 0, 0, null);
                    editCanvas.drawColor(Color.argb(150, 0, 255, 20));
                    editCanvas.drawBitmap(tempBitmapRestore, 0, 0, null);

                }
                else
                    buildMaskBitmap();

                saveTask = new BgLoadTask(EraseCropActivity.this, new BgLoadTask.BitmapTaskCallback() {
                    // The callback finishes the screen only in sticker mode or when bgPending is
                    // set; otherwise it returns and the user stays here.
                    @Override
                    public void onImageSaved(String filePath) {
                        if (stickerMode) {
                            Intent i = new Intent();
                            // The caller gets the saved file's path under the IMAGE_PATH extra.
                            i.putExtra("android.intent.extra.IMAGE_PATH", filePath);
                            setResult(Activity.RESULT_OK, i);
                        } else if (bgPending) {
                            startActivity(
                                    new Intent(EraseCropActivity.this, BgActivity.class)

                            );
                            // The result is also handed to BgActivity through its static field.
                            BgActivity.sourceBitmap = resultBitmap;
                        } else {
                            return;
                        }
                        finish();
                    }
                });
                // Saves the bitmap that buildMaskBitmap has just set.
                saveTask.execute(resultBitmap);


            }
        });
    }

    public final void buildMaskBitmap() {
        // Only the edit's alpha is carried to full resolution. Colour changes, such as restored
        // pixels, come from baseBitmap rather than from the edit.
        if (imageScaled) {
            Bitmap imageMaskBitmap = Bitmap.createBitmap(
                    baseBitmap.getWidth(),
                    baseBitmap.getHeight(),
                    baseBitmap.getConfig()
            );
            Canvas tmpCanvas = new Canvas(imageMaskBitmap);
            Paint maskPaint = new Paint();
            maskPaint.setColor(Color.argb(255, 255, 255, 255));
            Rect edit = new Rect(0, 0, editBitmap.getWidth(), editBitmap.getHeight());
            Rect base = new Rect(0, 0, baseBitmap.getWidth(), baseBitmap.getHeight());
            // The mask starts fully opaque white at the original size.
            tmpCanvas.drawRect(base, maskPaint);
            maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            // DST_OUT with the edit stretched to the full size removes the mask wherever the edit
            // is opaque, leaving the mask opaque only where the edit was erased. For 1080x810 on
            // 4000x3000 the stretch is about 3.7 times.
            tmpCanvas.drawBitmap(editBitmap, edit, base, maskPaint);
            resultBitmap = null;

            resultBitmap = Bitmap.createBitmap(
                    baseBitmap.getWidth(),
                    baseBitmap.getHeight(),
                    baseBitmap.getConfig()
            );
            tmpCanvas = new Canvas(resultBitmap);
            tmpCanvas.drawBitmap(baseBitmap, 0, 0, null);
            Paint maskedPaint = new Paint();
            maskedPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            // A second DST_OUT cuts the mask's opaque areas out of the original, so the result is
            // the full-resolution photo with the edit's transparency.
            tmpCanvas.drawBitmap(imageMaskBitmap, 0, 0, maskedPaint);
        } else {
            resultBitmap = null;
            // The on-screen bitmap was the original size already, so a copy of it is the result.
            resultBitmap = editBitmap.copy(editBitmap.getConfig(), true);
        }
    }

    /**
     * Sets every pixel within tolerance of currentColor to newColor across the whole bitmap, and
     * records each one in currentPoints so the change can be committed as a type-6 stroke.
     */
    public void replaceColor(Bitmap srcBitmap, int currentColor, int newColor) {

        for (int x = 0; x < srcBitmap.getWidth(); x++) {

            for (int y = 0; y < srcBitmap.getHeight(); y++) {
                // Transparent pixels never match, so pixels that are already clear are not
                // recorded again.
                if (colorsMatch(srcBitmap.getPixel(x, y), currentColor)) {
                    srcBitmap.setPixel(x, y, newColor);
                    currentPoints.add(new Point(x, y));

                }
            }

        }
        imageView.invalidate();

    }

    /**
     * Empties both history and both redo stacks and disables undo and redo; loadImage calls it
     * after making new bitmaps.
     */
    public void clearHistory() {
        undoBtn.setEnabled(false);
        redoBtn.setEnabled(false);
        pointHistory.clear();
        redoPointHistory.clear();
        paths.clear();
        strokeWidths.clear();
        strokeTypes.clear();
        redoPaths.clear();
        redoWidths.clear();
        redoTypes.clear();
    }

    /**
     * Called after a new stroke is committed, since redo entries no longer follow on from the
     * history.
     */
    public void clearRedoHistory() {
        redoBtn.setEnabled(false);
        redoPointHistory.clear();
        redoPaths.clear();
        redoWidths.clear();
        redoTypes.clear();
    }

    public final void runFloodFill() {

        // Blocks touches, shows the spinner and locks the tolerance bar while the fill runs; the
        // second delayed task undoes all three.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        progressBar.setVisibility(View.VISIBLE);
        toleranceSeekBar.setEnabled(false);

        // The fill runs 100 ms later on this thread's looper, so the spinner can be drawn before
        // the work starts.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // undo the previous fill before filling again with the new tolerance
                if (strokeCommitted) {
                    if (scaledBitmap != null && scaledBitmap.getWidth() >= 0 && scaledBitmap.getHeight() >= 0) {
                        int lastIndex = paths.size() - 1;
                        // Only a magic-erase entry at the end of the history is taken back; its
                        // pixels are copied back from scaledBitmap and its four list entries are
                        // removed.
                        if (strokeTypes.get(lastIndex) == 6) {
                            Vector<Point> stroke = pointHistory.get(lastIndex);
                            for (int i = 0; i < stroke.size(); i++) {
                                Point pt = stroke.get(i);
                                editBitmap.setPixel(pt.x, pt.y, scaledBitmap.getPixel(pt.x, pt.y));
                            }
                            pointHistory.remove(lastIndex);
                            paths.remove(lastIndex);
                            strokeTypes.remove(lastIndex);
                            strokeWidths.remove(lastIndex);
                        }
                    }
                }

                Bitmap bitmap = editBitmap;
                Point seed = new Point(seedX, seedY);
                // The fill is measured against the seed colour only, not against neighbouring
                // pixels: with tolerance 50 and seed (200,100,50), red 150 to 250, green 50 to 150
                // and blue 0 to 100 are cleared.
                int targetColor = editBitmap.getPixel(seedX, seedY);

                if (targetColor == Color.TRANSPARENT) {
                    // Starting on a transparent pixel counts as failure, so nothing is committed
                    // below.
                    fillSucceeded = false;
                } else {

                    Queue<Point> queue = new LinkedList<Point>();
                    queue.add(seed);


                    // scanline fill: clear matching pixels left and right, queue the rows above and below
                    while (queue.size() > 0) {
                        Point nextPoint = queue.poll();
                        int color = bitmap.getPixel(nextPoint.x, nextPoint.y);

                        // A point may be queued more than once; once its pixel is cleared it
                        // becomes 0, which never matches, so later copies are skipped here.
                        if (colorsMatch(color, targetColor)) {
                            Point p = new Point(nextPoint.x + 1, nextPoint.y);
                            // The leftward sweep runs down to column 0, and the rightward sweep below
                            // up to the last column.
                            while ((nextPoint.x >= 0) && colorsMatch(bitmap.getPixel(nextPoint.x, nextPoint.y), targetColor)) {

                                // Each cleared pixel is also recorded, so the fill can be undone
                                // or replayed as a type-6 stroke.
                                bitmap.setPixel(nextPoint.x, nextPoint.y, 0);
                                currentPoints.add(new Point(nextPoint.x, nextPoint.y));

                                if ((nextPoint.y > 0) && colorsMatch(bitmap.getPixel(nextPoint.x, nextPoint.y - 1), targetColor))
                                    queue.add(new Point(nextPoint.x, nextPoint.y - 1));

                                if ((nextPoint.y < bitmap.getHeight() - 1) && colorsMatch(bitmap.getPixel(nextPoint.x, nextPoint.y + 1), targetColor))
                                    queue.add(new Point(nextPoint.x, nextPoint.y + 1));

                                nextPoint.x--;
                            }
                            while ((p.x < bitmap.getWidth()) && colorsMatch(bitmap.getPixel(p.x, p.y), targetColor)) {

                                bitmap.setPixel(p.x, p.y, 0);
                                currentPoints.add(new Point(p.x, p.y));

                                if ((p.y > 0) && colorsMatch(bitmap.getPixel(p.x, p.y - 1), targetColor))
                                    queue.add(new Point(p.x, p.y - 1));

                                if ((p.y < bitmap.getHeight() - 1) && colorsMatch(bitmap.getPixel(p.x, p.y + 1), targetColor))
                                    queue.add(new Point(p.x, p.y + 1));

                                p.x++;
                            }
                        }

                    }
                }

                // Commits only if the fill is still marked successful, making the recorded pixels
                // a new history entry and discarding redo.
                if (fillSucceeded) {
                    commitPendingPath();
                    clearRedoHistory();
                    undoBtn.setEnabled(true);
                    redoBtn.setEnabled(false);
                }

                // Unblocks touches and re-enables the tolerance bar 100 ms after the fill ends.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.INVISIBLE);
                        toleranceSeekBar.setEnabled(true);
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    }

                }, 100);
            }
        }, 100);
    }

    public boolean colorsMatch(int c1, int c2) {

        // Writes both colours and their channel differences to the error log on every comparison.
        Log.e("color", String.valueOf(c1));
        Log.e("color", String.valueOf(c2));
        boolean matches = false;
        int tolerance = colorTolerance;
        int rdiff, gdiff, bdiff;

        // Only the exact value 0 counts as transparent, which is what cleared pixels hold, so a
        // fill never spreads through them.
        if ((c1 == Color.TRANSPARENT) || (c2 == Color.TRANSPARENT))
            return false;

        if (c1 == c2)
            return true;

        // Alpha is not compared, only the red, green and blue differences.
        rdiff = Math.abs(Color.red(c1) - Color.red(c2));
        gdiff = Math.abs(Color.green(c1) - Color.green(c2));
        bdiff = Math.abs(Color.blue(c1) - Color.blue(c2));

        Log.e("color", String.valueOf(rdiff));
        Log.e("color", String.valueOf(gdiff));
        Log.e("color", String.valueOf(bdiff));

        // All three channels must be within the tolerance. At the default of 50, a red difference
        // of 40 passes but 60 fails.
        if ((rdiff <= tolerance) && (gdiff <= tolerance) && (bdiff <= tolerance))
            matches = true;
        return matches;
    }
    public final void commitPendingPath(){
        // once the undo limit is reached, bake the oldest stroke into the working bitmap
        if(paths.size()>=undoLimit){
            Canvas workCanvas = new Canvas(workBitmap);
            // Runs once, for index 0, using the same painting rules as redrawCanvas but drawing
            // onto workBitmap.
            for(int i=0;i<1;i++){

                int width = 0;
                width = strokeWidths.get(i);
                int type = strokeTypes.get(i);
                Paint erasePaint = new Paint();
                if (type == 1) {
                    erasePaint.setColor(Color.TRANSPARENT);
                    erasePaint.setStyle(Paint.Style.STROKE);
                    erasePaint.setAntiAlias(true);
                    erasePaint.setStrokeJoin(Paint.Join.ROUND);
                    erasePaint.setStrokeCap(Paint.Cap.ROUND);
                    erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                    erasePaint.setStrokeWidth(width);
                } else if (type == 2) {
                    erasePaint.setStrokeWidth(width);
                    erasePaint.setStyle(Paint.Style.STROKE);
                    erasePaint.setAntiAlias(true);
                    erasePaint.setStrokeJoin(Paint.Join.ROUND);
                    erasePaint.setStrokeCap(Paint.Cap.ROUND);

                    BitmapShader shader = new BitmapShader(scaledBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                    erasePaint.setColor(Color.WHITE);
                    erasePaint.setShader(shader);
                }
                else if(type == 6) {
                    Vector<Point> stroke = pointHistory.get(i);

                    for(int j=0;j<stroke.size();j++)
                    {
                        Point pt = stroke.get(j);
                        workBitmap.setPixel(pt.x, pt.y, Color.TRANSPARENT);
                    }
                    continue;
                }
                else if(type == 7){
                    Bitmap tempbitmap = workBitmap.copy(workBitmap.getConfig(), true);
                    new Canvas(tempbitmap).drawBitmap(workBitmap, 0.0f, 0.0f, null);
                    Canvas tempcanvas = new Canvas(workBitmap);
                    tempcanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    erasePaint = new Paint();
                    erasePaint.setAntiAlias(true);
                    tempcanvas.drawPath(paths.get(i), erasePaint);
                    erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                    tempcanvas.drawBitmap(tempbitmap, 0.0f, 0.0f, erasePaint);
                    continue;
                }
                workCanvas.drawPath(paths.get(i), erasePaint);
            }
            // Removes the baked entry from all four lists together so their indexes stay aligned.
            pointHistory.remove(0);
            paths.remove(0);
            strokeTypes.remove(0);
            strokeWidths.remove(0);
        }

        // An empty history before this commit means undo was disabled, so it is turned back on.
        if (paths.size() == 0) {
            undoBtn.setEnabled(true);
            redoBtn.setEnabled(false);
        }
        // The mode decides how the stroke will be replayed: 1 and 2 keep their code, 3 and 4
        // become a per-pixel type 6, and 7 stays a lasso.
        if (currentMode == 1)
            strokeTypes.add(1);
        else if(currentMode == 2)
            strokeTypes.add(2);
        else if((currentMode == 4 || currentMode == 3))
            strokeTypes.add(6);
        else if(currentMode == 7)
            strokeTypes.add(7);
        strokeWidths.add(strokeWidth);
        // The stored path and point set are handed over and fresh ones take their place, so later
        // touches cannot change a committed stroke.
        paths.add(currentPath);
        currentPath = new Path();
        pointHistory.add(currentPoints);
        currentPoints = new Vector<Point>();
    }
}
