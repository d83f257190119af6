/*
 * Lets the user stretch a horizontal band of a photo. The image is decoded, rotated by its EXIF
 * orientation and fitted to a 400-pixel long side, then shown under an overlay with two full-width
 * handles. Dragging a handle sets the band between them (stretchOffset, stretchGap), and the seek
 * bar redraws the image with that band made taller by its progress in pixels. A handle press or
 * the end of a seek makes the latest stretched bitmap the new source, so stretches build on each
 * other. Done hands the result to EditImageActivity and saves it on a background task, while Clear
 * discards it; both remove the fragment.
 */
package editor.fragments;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.telrania.girlphotoeditor.R;
import com.telrania.girlphotoeditor.activities.EditImageActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Acts as its own click listener for the Clear and Done buttons and as the seek bar's listener.
 */
public class HeightAdjustFragment extends Fragment implements View.OnClickListener,SeekBar.OnSeekBarChangeListener {
    public RelativeLayout overlayLayout;
    /**
     * originalBitmap is the source each stretch is drawn from, stretchedBitmap is the latest
     * preview built by onProgressChanged, and previousStretched holds that preview only long
     * enough to recycle it.
     */
    public Bitmap originalBitmap, previewCopy, stretchedBitmap,
           previousStretched;
    public View topHandleView,
         bottomHandleView;
    /**
     * Handle positions are kept twice: in overlay coordinates (getY) for the band height and in
     * raw screen coordinates for its margins. The pair for the handle not being dragged is the
     * fixed edge of a drag.
     */
    public float topHandleY,
   topHandleScreenY,
         bottomHandleScreenY, bottomHandleY, rotationDegrees;
    public ImageView compareImage,
           previewImage;
    public FrameLayout stretchArea;
    /**
     * originalHeight is the height a stretch starts from and stretchedHeight the height committed
     * after a seek; stretchOffset and stretchGap are the band's top row and height, and
     * stretchProgress is the number of rows added to it.
     */
    public int handleMargin = 25, originalWidth,
        originalHeight, overlayHeight, overlayWidth,
        stretchedHeight, stretchGap, stretchProgress = 1,
        stretchOffset, scaledWidth,
         scaledHeight, lowerHandleY;
    /**
     * The drag flags make a handle capture the other handle's position only on its first press
     * after a seek ends; topHandleLower says which handle the seek bar pushes down.
     */
    public boolean topDragActive = false, topHandleLower = false,
            bottomDragActive = false;

    public AppCompatSeekBar progressSeekBar;

    /**
     * Fitted size from computeTargetSize; scaledWidth and scaledHeight hold these values
     * truncated.
     */
    public float scaledTargetWidth = 0.0f,
          scaledTargetHeight = 0.0f;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.adjust_hieght, container, false);

        previewImage = view.findViewById(R.id.height_increment_stretch_img);
        progressSeekBar = view.findViewById(R.id.height_adjust_seekbar);
        stretchArea = view.findViewById(R.id.height_increment_stretch_area);
        compareImage = view.findViewById(R.id.height_increment_compare_img);
        view.findViewById(R.id.img_height_increment_clear).setOnClickListener(this);
        view.findViewById(R.id.img_height_increment_done).setOnClickListener(this);

        TextView title = view.findViewById(R.id.img_height_increment_text);
        String path = getArguments().getString("srcPath");
        getArguments().getString("srcUri");

        if (path == null)
            closeFragment();

        title.setText(getArguments().getString("bodyType"));

        // If the EXIF data cannot be read, the rotation stays 0.
        float rotation = 0.0f;
        try {
            try {
                ExifInterface exif = new ExifInterface(path);
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                    rotation += 90;
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                    rotation += 180;
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                    rotation += 270;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            rotationDegrees = rotation;

            // Must run before decodeScaledBitmap, which reads scaledWidth and scaledHeight as its
            // target size.
            computeTargetSize(path);

            originalBitmap = decodeScaledBitmap(path);

        } catch (Throwable e) {
            originalBitmap = null;
        }
        if (originalBitmap == null)
            closeFragment();

        if (originalBitmap != null) {
            // previewCopy is the same object as originalBitmap, not a copy.
            previewCopy = originalBitmap;
            previewImage.setImageBitmap(previewCopy);
            compareImage.setImageBitmap(previewCopy);
        } else {
            closeFragment();
            return view;
        }


        originalWidth = originalBitmap.getWidth();
        originalHeight = originalBitmap.getHeight();

        // LayoutReadyListener replaces this value once the overlay has been laid out.
        stretchGap = (originalHeight / 3);

        // The overlay is sized in pixels to the bitmap, so offsets measured inside it are used
        // directly as bitmap rows in onProgressChanged.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) (overlayLayout = view.findViewById(R.id.height_increment_window_overlay)).getLayoutParams();
        stretchedHeight = layoutParams.height = originalHeight;
        layoutParams.width = originalWidth;
        overlayLayout.setLayoutParams(layoutParams);

        // The handles can only be placed once the overlay has a measured size.
        overlayLayout.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener());


        progressSeekBar.setOnSeekBarChangeListener(this);

        return view;

    }


    /**
     * Writes the bitmap as a quality-100 JPEG named name.jpg into the app's private imageDir
     * directory, replacing any earlier file of that name. It returns the directory path even when
     * writing failed.
     */
    public static String saveBitmapToDir(Context context, String name, Bitmap bitmap) {
        File directory = new ContextWrapper(context).getDir("imageDir", Context.MODE_PRIVATE);

        File imgFilePath = new File(directory, name + ".jpg");
        FileOutputStream outPutStream = null;
        try {
            outPutStream = new FileOutputStream(imgFilePath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outPutStream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                outPutStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return directory.getAbsolutePath();
    }

    /**
     * Reads only the image bounds and fits the long side to 400 pixels, keeping the aspect ratio.
     * 3000x2000 gives 400 by 266.67, stored as 400 and 266, and 2000x3000 gives 266 by 400. A
     * square image takes the portrait branch and gets 400x400.
     */
    public void computeTargetSize(String path) {
        BitmapFactory.Options dimenDecodeOptions = new BitmapFactory.Options();
        dimenDecodeOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, dimenDecodeOptions);

        int imageWidth = dimenDecodeOptions.outWidth,
                imageHeight = dimenDecodeOptions.outHeight;

        float imageRatio = (float) imageWidth / imageHeight;
        final float LONG_SIDE_TARGET = 400.0f;

        if (imageRatio > 1.0f) {
            scaledTargetWidth = LONG_SIDE_TARGET;
            scaledTargetHeight = LONG_SIDE_TARGET / imageRatio;

            System.out.println("Its landscape form");
        } else {
            scaledTargetHeight = LONG_SIDE_TARGET;
            scaledTargetWidth = LONG_SIDE_TARGET * imageRatio;

            System.out.println("Its potrait form");
        }

        scaledWidth = (int) scaledTargetWidth;
        scaledHeight = (int) scaledTargetHeight;
    }

    /**
     * Records which handle sits lower and its y, so onProgressChanged moves that handle down as
     * the band grows; at equal y the bottom handle counts as lower.
     */
    public final void syncHandleSelection() {
        if (topHandleView.getY() > bottomHandleView.getY()) {
            topHandleLower = true;
            lowerHandleY = (int) topHandleView.getY();
        } else {
            topHandleLower = false;
            lowerHandleY = (int) bottomHandleView.getY();
        }
    }

    /**
     * Decodes the file in two passes, first bounds only and then with a power-of-two sample size.
     * It then scales the result to scaledWidth by scaledHeight and rotates it by rotationDegrees.
     */
    public final Bitmap decodeScaledBitmap(String path) {
        try {
            BitmapFactory.Options optionsDecode = new BitmapFactory.Options();
            optionsDecode.inJustDecodeBounds = true;
            FileInputStream boundsStream = new FileInputStream(path);
            BitmapFactory.decodeStream(boundsStream, null, optionsDecode);
            boundsStream.close();

            // Calculate inSampleSize
            int srcWidth = optionsDecode.outWidth,
                    srcHeight = optionsDecode.outHeight,
                    targetWidth = scaledWidth,
                    targetHeight = scaledHeight;

            int inSampleSize = 1;
            // Halves while half the width still exceeds the target: 3000 wide with a target of 400
            // gives 1500 and then 750, so inSampleSize is 4 and srcWidth is 750. Only the width
            // decides this.
            while (srcWidth / 2 > targetWidth) {
                srcWidth /= 2;
                srcHeight /= 2;
                inSampleSize *= 2;
            }

            optionsDecode.inJustDecodeBounds = false;
            optionsDecode.inDither = false;
            optionsDecode.inSampleSize = inSampleSize;
            optionsDecode.inScaled = false;
            optionsDecode.inPreferredConfig = Bitmap.Config.ARGB_8888;

            FileInputStream imageStream = new FileInputStream(path);
            Bitmap decodedSampledSrcBitmap = BitmapFactory.decodeStream(imageStream, null, optionsDecode);
            imageStream.close();

            // Resize
            Matrix matrix = new Matrix();
            // The scale uses the halved estimate, not the decoded bitmap's own size: 400/750
            // across and, for a source 2000 tall, 266/500 down.
            matrix.postScale((float) targetWidth / srcWidth,
                    (float) targetHeight / srcHeight);
            // Rotation comes after scaling, so at 90 or 270 degrees the result is scaledHeight
            // wide and scaledWidth tall.
            matrix.postRotate(rotationDegrees);
            return Bitmap.createBitmap(decodedSampledSrcBitmap, 0, 0,
                    decodedSampledSrcBitmap.getWidth(), decodedSampledSrcBitmap.getHeight(),
                    matrix, true);
        } catch (IOException exception) {
            // Only IOException is caught here; other errors reach the caller's Throwable handler.
            return null;
        }
    }

    /** Raw touch y is on the screen, so the band is measured from the overlay's top on the screen. */
    public final int overlayScreenTop() {
        int[] overlayOnScreen = new int[2];
        overlayLayout.getLocationOnScreen(overlayOnScreen);
        return overlayOnScreen[1];
    }

    /**
     * commit only schedules the removal, so code after this call still runs.
     */
    public final void closeFragment() {
        getActivity().getFragmentManager().beginTransaction().remove(this).commit();
    }

    @Override
    public void onClick(View v) {
        // Both buttons bring back the activity's zoom and save buttons before leaving.
        switch(v.getId())
        {
            case R.id.img_height_increment_clear:
            {
                ((EditImageActivity)getActivity()). zoomButton.setVisibility(View.VISIBLE);
                ((EditImageActivity)getActivity()).saveButton.setVisibility(View.VISIBLE);
                closeFragment();
            }
            break;
            case R.id.img_height_increment_done:
            {
                ((EditImageActivity)getActivity()). zoomButton.setVisibility(View.VISIBLE);
                ((EditImageActivity)getActivity()).	saveButton.setVisibility(View.VISIBLE);
                // With no stretch made, the original bitmap goes to the activity and the task
                // receives null; doInBackground then returns null and onPostExecute closes the
                // fragment.
                if(stretchedBitmap==null) {

                        EditImageActivity.sourceBitmap = originalBitmap;
                        EditImageActivity.slimView.setWarpBitmap(EditImageActivity.sourceBitmap);
                        EditImageActivity.slimView.setMode(4);
                        EditImageActivity.slimView.invalidate();

                    new SaveBitmapTask(stretchedBitmap).execute();
                }
                else
                {
                    // Otherwise the stretched result is shown in slimView and saved as height.jpg
                    // before the fragment is removed.
                    EditImageActivity.sourceBitmap = stretchedBitmap;
                    EditImageActivity.slimView.setWarpBitmap(EditImageActivity.sourceBitmap);
                    EditImageActivity.slimView.setMode(4);
                    EditImageActivity.slimView.invalidate();
                    new SaveBitmapTask(stretchedBitmap).execute();
                }
            }break;
        }
    }

    /**
     * Drags the bottom handle, using the top handle's captured position as the fixed edge of the
     * band.
     */
    public class BottomHandleTouchListener implements View.OnTouchListener {
        public float dragOffsetX, dragOffsetY, touchX, touchY;

        BottomHandleTouchListener() {

        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    // Offset between the handle and the finger, so the handle does not jump to the
                    // touch point when it moves.
                    dragOffsetX = v.getX() - event.getRawX();
                    dragOffsetY = v.getY() - event.getRawY();

                    stretchArea.setVisibility(View.VISIBLE);
                    originalHeight = stretchedHeight;

                    // If the bar was set elsewhere, this runs onProgressChanged at once, so the
                    // stretchedBitmap copied below is the one it has just rebuilt.
                    progressSeekBar.setProgress(1);



                    if (stretchedBitmap!=null) {
                        originalBitmap = stretchedBitmap.copy(stretchedBitmap.getConfig(), true);
                    }

                    if (!bottomDragActive) {
                        topHandleY = topHandleView.getY();
                        // Screen y of the top handle, found from the finger and the gap between
                        // handles: a touch at 900 with the bottom handle at 400 and the top at 200
                        // gives 700.
                        topHandleScreenY = event.getRawY() - (bottomHandleView.getY() - topHandleView.getY());
                        bottomDragActive = true;
                    }

                    break;

                case MotionEvent.ACTION_MOVE:
                    // New position of the handle in overlay coordinates.
                    touchX = event.getRawX() + dragOffsetX;
                    touchY = event.getRawY() + dragOffsetY;
                    int overlayTop = overlayScreenTop(), overlayBottom = overlayTop + overlayLayout.getHeight();

                    // resize the stretch area between the handles
                    if (overlayWidth == v.getWidth()) {
                        // Keeps the handle inside the overlay: with overlayHeight 600 and a handle
                        // 50 tall, y must be strictly between 0 and 550.
                        if (touchY > 0 && touchY < overlayHeight - v.getHeight()) {

                            v.setY(touchY);

                            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) stretchArea.getLayoutParams();

                            // Dragged above the top handle, the band runs from the finger down to
                            // that handle; otherwise it runs from the top handle down to the
                            // finger. Either way stretchOffset is the band's upper edge measured
                            // from the overlay's top on screen, and stretchGap is its height: top
                            // at 200 and finger at 350 give a gap of 150.
                            if (topHandleY >= touchY) {
                                lp.height = (int) (topHandleY - touchY);

                                lp.topMargin = (int) event.getRawY() - overlayTop;
                                lp.bottomMargin = overlayBottom - (int) topHandleScreenY;

                                stretchArea.setLayoutParams(lp);
                                stretchGap = (int) (topHandleY - touchY);
                                stretchOffset = (int)event.getRawY()-overlayTop;
                            } else {
                                lp.height = (int) (touchY - topHandleY);

                                lp.topMargin = (int) topHandleScreenY - overlayTop;
                                lp.bottomMargin = overlayBottom - (int) event.getRawY();

                                stretchArea.setLayoutParams(lp);
                                stretchGap = (int) (touchY - topHandleY);
                                stretchOffset = (int)topHandleScreenY-overlayTop;
                            }
                        }
                    }

                    // Moves the handle on both axes only when it is narrower than the overlay,
                    // since touchX must lie between 0 and overlayWidth minus the handle's width.
                    if (touchX > 0 && touchX < overlayWidth - v.getWidth()) {
                        if (touchY > 0 && touchY < overlayHeight - v.getHeight()) {

                            v.setX(touchX);
                            v.setY(touchY);
                        }
                    }

                    break;
                case MotionEvent.ACTION_UP:
                    // the released position becomes the fixed edge of the next top-handle drag
                    bottomHandleScreenY = event.getRawY();
                    bottomHandleY = touchY;
                    stretchArea.setVisibility(View.INVISIBLE);
                    syncHandleSelection();
                    break;
            }

            overlayLayout.invalidate();

            // Consuming every event keeps the move and up events coming to this listener.
            return true;
        }
    }

    /**
     * The same drag as the bottom-handle listener with the roles swapped: the bottom handle's
     * captured position is the fixed edge.
     */
    public class TopHandleTouchListener implements View.OnTouchListener {
        public float dragOffsetX, dragOffsetY, touchX, touchY;

        TopHandleTouchListener() {

        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    dragOffsetX = v.getX() - event.getRawX();
                    dragOffsetY = v.getY() - event.getRawY();

                    originalHeight = stretchedHeight;

                    progressSeekBar.setProgress(1);

                    if (stretchedBitmap!=null) {
                        originalBitmap = stretchedBitmap.copy(stretchedBitmap.getConfig(), true);
                    }

                    stretchArea.setVisibility(View.VISIBLE);

                    if (!topDragActive) {

                        bottomHandleY = bottomHandleView.getY();

                        // Screen y of the bottom handle: a touch at 500 with the top handle at 200
                        // and the bottom at 400 gives 700.
                        bottomHandleScreenY = bottomHandleView.getY() - topHandleView.getY() + event.getRawY();
                        topDragActive = true;
                    }

                    break;

                case MotionEvent.ACTION_MOVE:
                    touchX = event.getRawX() + dragOffsetX;
                    touchY = event.getRawY() + dragOffsetY;
                    int overlayTop = overlayScreenTop(), overlayBottom = overlayTop + overlayLayout.getHeight();

                    // resize the stretch area between the handles

                    if (overlayWidth == v.getWidth()) {
                        if (touchY > 0 && touchY < overlayHeight - v.getHeight()) {

                            v.setY(touchY);

                            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) stretchArea.getLayoutParams();

                            // Below the bottom handle the band runs from that handle down to the
                            // finger; above it, the band runs from the finger down to it.
                            if (touchY >= bottomHandleY) {
                                lp.height = (int) (touchY - bottomHandleY);

                                lp.topMargin = (int) bottomHandleScreenY - overlayTop;
                                lp.bottomMargin = overlayBottom - (int) event.getRawY();

                                stretchArea.setLayoutParams(lp);
                                stretchGap = (int) (touchY - bottomHandleY);
                                stretchOffset = (int)bottomHandleScreenY-overlayTop;
                            } else {
                                lp.height = (int) (bottomHandleY - touchY);

                                lp.topMargin = (int) event.getRawY() - overlayTop;
                                lp.bottomMargin = overlayBottom - (int) bottomHandleScreenY;

                                stretchArea.setLayoutParams(lp);
                                stretchGap = (int) (bottomHandleY - touchY);
                                stretchOffset = (int)event.getRawY()-overlayTop;
                            }
                        }
                    }

                    if (touchX > 0 && touchX < overlayWidth - v.getWidth()) {
                        if (touchY > 0 && touchY < overlayHeight - v.getHeight()) {

                            v.setX(touchX);
                            v.setY(touchY);
                        }
                    }

                    break;
                case MotionEvent.ACTION_UP:
                    // the released position becomes the fixed edge of the next bottom-handle drag
                    topHandleY = touchY;
                    topHandleScreenY = event.getRawY();
                    stretchArea.setVisibility(View.INVISIBLE);
                    syncHandleSelection();
                    break;
            }

            overlayLayout.invalidate();

            return true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DisplayMetrics metrics = new DisplayMetrics();

        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
    }

    /**
     * Rebuilds the preview from originalBitmap with the stretchGap-row band drawn stretchProgress
     * rows taller. Because originalHeight does not change here, every progress value within one
     * seek is applied to the same source, so moving the bar back shrinks the result again.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        stretchProgress = progress;



        previousStretched = stretchedBitmap;

        // The old preview is recycled before it is replaced. originalBitmap is only ever the
        // decoded bitmap or a copy, so it is never the object recycled here.
        if(previousStretched!=null)
        {
            if (!previousStretched.isRecycled()) {
                previousStretched.recycle();
                previousStretched = null;
            }
        }

        // Example: a 400x600 source with offset 200, gap 100 and progress 30 gives a 400x630
        // bitmap. Rows 0-200 are copied as they are, rows 200-300 are drawn into 200-330, and rows
        // 300-600 move to 330-630.
        stretchedBitmap = Bitmap.createBitmap(originalWidth, originalHeight + stretchProgress, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(stretchedBitmap);


        Rect src = new Rect(0, 0, originalWidth, stretchOffset), dst = new Rect(0, 0, originalWidth, stretchOffset);
        canvas.drawBitmap(originalBitmap, src, dst, null);

        src = new Rect(0, stretchOffset, originalWidth, stretchOffset+stretchGap);
        dst = new Rect(0, stretchOffset, originalWidth, stretchOffset+stretchGap+stretchProgress);
        canvas.drawBitmap(originalBitmap, src, dst, null);

        src = new Rect(0, stretchOffset+stretchGap, originalWidth, originalHeight);
        dst = new Rect(0, stretchOffset+stretchGap+stretchProgress, originalWidth, originalHeight+stretchProgress);
        canvas.drawBitmap(originalBitmap, src, dst, null);

        previewImage.setImageBitmap(stretchedBitmap);

        // The overlay grows by the same amount so it still matches the bitmap.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) overlayLayout.getLayoutParams();
        lp.height = originalHeight + stretchProgress;
        lp.width = originalWidth;
        overlayLayout.setLayoutParams(lp);

        // Only the lower handle moves, keeping it at the band's new lower edge while the upper
        // handle stays put.
        if(topHandleLower) {
            topHandleView.setY(lowerHandleY + stretchProgress);
        }
        else
        {
            bottomHandleView.setY(lowerHandleY + stretchProgress);
        }

        stretchArea.setVisibility(View.VISIBLE);

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The stretched result becomes the new source, so the next drag or seek stretches on top
        // of it. Copying keeps it alive after onProgressChanged recycles stretchedBitmap.
        // A touch and release without a change before any stretch leaves stretchedBitmap null and
        // the source and its height as they are.
        if (stretchedBitmap != null) {
            originalBitmap = stretchedBitmap.copy(Bitmap.Config.ARGB_8888, true);
            stretchedHeight = originalHeight + stretchProgress;
        }

        // Clearing both flags makes the next press on either handle capture the other handle's
        // current position as its fixed edge.
        bottomDragActive = false;
        topDragActive = false;

    }
    /**
     * Runs after the overlay's first layout to add the two handles and the first band.
     */
    public class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
        LayoutReadyListener() {

        }

        @Override
        public void onGlobalLayout() {
            // Removed first, because otherwise each later layout pass, including those caused by
            // the addView calls below, would add two more handles.
            overlayLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

            overlayHeight = overlayLayout.getHeight();
            overlayWidth = overlayLayout.getWidth();

            topHandleView = new View(getActivity());
            topHandleView.setBackgroundResource(R.drawable.adjust_arrow);
            // Each handle spans the overlay's full width and is 50 pixels tall.
            topHandleView.setLayoutParams(new FrameLayout.LayoutParams(overlayWidth, 50));
            overlayLayout.addView(topHandleView);
            // The top handle starts a third of the way down and the bottom one halfway.
            topHandleView.setY(overlayHeight/3);

            topHandleView.setOnTouchListener(new TopHandleTouchListener());

             bottomHandleView = new View(getActivity());
            bottomHandleView.setBackgroundResource(R.drawable.adjust_arrow);
            bottomHandleView.setLayoutParams(new FrameLayout.LayoutParams(overlayWidth, 50));
            overlayLayout.addView(bottomHandleView);
            bottomHandleView.setY(overlayHeight/2);
            bottomHandleView.setOnTouchListener(new BottomHandleTouchListener());

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) stretchArea.getLayoutParams();
            // With originalHeight 600 the band is 100 tall with margins of 225 and 275, and
            // stretchOffset 200 and stretchGap 100 match the handles' starting rows while the
            // overlay keeps that height.
            lp.height =(originalHeight/ 2)-(originalHeight / 3);
            lp.topMargin = (originalHeight / 3) + handleMargin;
            lp.bottomMargin = (originalHeight / 2) - handleMargin;

            stretchArea.setLayoutParams(lp);
            stretchOffset = originalHeight/3;
            stretchGap = (originalHeight/2) - stretchOffset;
            syncHandleSelection();
        }
    }

    /**
     * Saves the given bitmap off the main thread and removes the fragment when it finishes.
     */
    public class SaveBitmapTask extends AsyncTask<Void, Void, String> {
        public Bitmap bitmap;

        public SaveBitmapTask(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(Void... params) {
            String savedFile = null;

            try {
                if (bitmap != null) {

                    // A null bitmap or any error leaves the result null.
                    savedFile = saveBitmapToDir(getActivity(), "height", bitmap) + "/height.jpg";
                }
            } catch (Throwable e) {
            }

            return savedFile;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);

            // Both branches remove the fragment; a null result only means nothing was saved.
            if (result != null) {

                HeightAdjustFragment.this.getActivity().getFragmentManager().beginTransaction().remove(HeightAdjustFragment.this).commit();
            } else {

                closeFragment();
            }
        }
    }

}
