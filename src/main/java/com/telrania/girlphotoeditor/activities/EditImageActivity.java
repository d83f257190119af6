/*
 * Runs the photo editing screen. It reads an image path and a girl/woman flag from the launching
 * intent, works out a target size with the long side at 400 pixels, decodes the image down to that
 * size with its EXIF rotation applied, and gives the result to slimView as the warp bitmap. The
 * reshape and styles tabs each open a row of tool buttons. Choosing a category puts that
 * category's int array of drawable ids into the one shared ImageAdapter and shows the two-column
 * grid, whose cell clicks go to EditorClickListener. resetPanels restores the neutral layout
 * before each tab change, and the highlight methods recolour buttons to match the chosen tool.
 * Images returned from other activities replace the overlay sticker bitmap, and request 15 feeds
 * the static sourceBitmap back into slimView.
 */
package com.telrania.girlphotoeditor.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.BitmapStickerView;
import android.media.ExifInterface;
import app.listeners.DialogClickListener;
import app.listeners.EditImageClickListener;
import app.listeners.EditorClickListener;
import app.listeners.EditImageCancelListener;
import listeners.ToolClickListener;

import com.telrania.girlphotoeditor.R;
import com.telrania.girlphotoeditor.view.SlimView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.FileInputStream;
import java.io.IOException;

import gestures.ImageSaver;

/**
 * The suppression covers the whole class, which sets touch listeners on slimView without
 * overriding performClick.
 */
@SuppressLint("ClickableViewAccessibility")
public class EditImageActivity extends Activity {
    /**
     * The menu views from here down to stickerBar are filled by bindMenuViews, which onCreate
     * calls before any highlight method dereferences them.
     */
    public LinearLayout reshapeButton;
    public LinearLayout stylesButton;
    public ImageView reshapeImage;
    public ImageView stylesImage;
    public TextView reshapeText;
    public TextView stylesText;
    public LinearLayout refineButton;
    public LinearLayout slimButton;
    public LinearLayout restoreButton;
    public LinearLayout heightButton;
    public ImageView refineImage;
    public ImageView slimImage;
    public ImageView restoreImage;
    public ImageView heightImage;
    public ImageView packsImage;
    public ImageView lipsImage;
    public ImageView eyesImage;
    public ImageView lensImage;
    public TextView refineText;
    public TextView slimText;
    public TextView restoreText;
    public TextView heightText;
    public TextView packsText;
    public TextView lipsText;
    public TextView eyesText;

    public TextView lensText;
    public ImageView hairstylesImage;
    public ImageView tattooImage;
    public ImageView suitsImage;
    public ImageView sunglassImage;
    public ImageView jewelleryImage;
    public TextView hairstylesText;
    public TextView tattooText;
    public TextView suitsText;
    public TextView sunglassText;
    public TextView jewelleryText;
    public LinearLayout seekBarLayout;
    public RecyclerView recyclerView;
    /**
     * Starts at 1 and is set to 0 by showPinchHint, which onCreate calls; no other method here
     * writes it.
     */
    public int zoomMode = 1;
    public int screenHeight;
    public RelativeLayout containerLayout;
    public FloatingActionButton saveButton;
    public FloatingActionButton zoomButton;
    /**
     * Static, so it is replaced on each onCreate and reachable without an instance;
     * onActivityResult reloads it with sourceBitmap for request 15.
     */
    public static SlimView slimView;
    /**
     * EXIF rotation in degrees (0, 90, 180 or 270); loadBitmap rotates by it, so it must be set
     * before that call.
     */
    public float rotationDegrees;
    /**
     * Target size for loadBitmap, computed in onCreate so the longer side is 400 pixels and the
     * aspect ratio is kept.
     */
    public int scaledWidth;
    public int scaledHeight;
    /**
     * Downsampled, rotated working image from loadBitmap; null if the file could not be read or
     * decoded.
     */
    public static Bitmap sourceBitmap;
    public int screenWidth;
    public int primaryColor;
    public int blackColor;
    public FloatingActionButton hideButton;
    /**
     * Category key of the grid's current items, set by the click handlers; the adapter resizes
     * cells only when it equals suits, ignoring case.
     */
    public String selectedCategory;
    public ImageView helpButton;
    public LinearLayout stickerBar;
    public HorizontalScrollView reshapeScroll;
    public LinearLayout stylesScroll;
    public SeekBar alphaSeekBar;
    public BitmapStickerView overlayView;
    public FrameLayout stickerContainer;
    /**
     * Set in onCreate to 620 minus 4 dp in pixels; at a density of 2.0 that is 620 - 8 = 612.
     */
    public static int controlPanelHeight;

    /**
     * Chooses between the girl and woman arrays for each category; read from the launch intent,
     * with true as the default.
     */
    public boolean girlMode = true;
    /**
     * One adapter serves every category; the click handlers assign its items array and then call
     * notifyDataSetChanged.
     */
    public ImageAdapter imageAdapter;
    /**
     * Lens drawables are the same in both modes, while every other category has a girl array and a
     * woman array.
     */
    public final int[] lensRes = {
            R.drawable.lens01,
            R.drawable.lens02,
            R.drawable.lens03,
            R.drawable.lens04,
            R.drawable.lens05,
            R.drawable.lens06,
            R.drawable.lens07,
            R.drawable.lens08,
            R.drawable.lens09,
            R.drawable.lens10,
            R.drawable.lens11,
            R.drawable.lens12,
            R.drawable.lens13,
            R.drawable.lens14,
            R.drawable.lens15
    };
    /**
     * Initial adapter contents before any category is picked, and the packs choice when girlMode
     * is true.
     */
    public final int[] girlPackRes = {
            R.drawable.gpack01,
            R.drawable.gpack02,
            R.drawable.gpack03,
            R.drawable.gpack04,
            R.drawable.gpack05,
            R.drawable.gpack06,
            R.drawable.gpack07,
            R.drawable.gpack08,
            R.drawable.gpack09,
            R.drawable.gpack10

    };
    /**
     * Packs choice when girlMode is false; the arrays below follow the same girl/woman pairing for
     * each category.
     */
    public final int[] womanPackRes = {
            R.drawable.wopack01,
            R.drawable.wopack02,
            R.drawable.wopack03,
            R.drawable.wopack04,
            R.drawable.wopack05,
            R.drawable.wopack06,
            R.drawable.wopack07,
            R.drawable.wopack08

    };
    public final int[] girlEyesRes = {
            R.drawable.geye01,
            R.drawable.geye02,
            R.drawable.geye03,
            R.drawable.geye04,
            R.drawable.geye05,
            R.drawable.geye06,
            R.drawable.geye07,
            R.drawable.geye08,
            R.drawable.geye09,
            R.drawable.geye10,
            R.drawable.geye11};
    public final int[] girlLipsRes = {
            R.drawable.glips01,
            R.drawable.glips02,
            R.drawable.glips03,
            R.drawable.glips04,
            R.drawable.glips05,
            R.drawable.glips06,
            R.drawable.glips07,
            R.drawable.glips08
    };
    public final int[] girlHairRes = {
            R.drawable.ghair01,
            R.drawable.ghair02,
            R.drawable.ghair03,
            R.drawable.ghair04,
            R.drawable.ghair05,
            R.drawable.ghair06,
            R.drawable.ghair07,
            R.drawable.ghair08,
            R.drawable.ghair09,
            R.drawable.ghair10,
            R.drawable.ghair11,
            R.drawable.ghair12,
            R.drawable.ghair13,
            R.drawable.ghair14,
            R.drawable.ghair15,
            R.drawable.ghair16,
            R.drawable.ghair17,
            R.drawable.ghair18,
            R.drawable.ghair19,
            R.drawable.ghair20,
            R.drawable.ghair21,
            R.drawable.ghair22,
            R.drawable.ghair23,
            R.drawable.ghair24,
            R.drawable.ghair25,
            R.drawable.ghair26,
            R.drawable.ghair27,
            R.drawable.ghair28,
            R.drawable.ghair29,
            R.drawable.ghair30
    };

    public final int[] girlJewelleryRes = {
            R.drawable.gj01,
            R.drawable.gj02,
            R.drawable.gj03,
            R.drawable.gj04,
            R.drawable.gj05,
            R.drawable.gj06,
            R.drawable.gj07,
            R.drawable.gj08,
            R.drawable.gj09


    };

    public final int[] girlSunglassRes = {
            R.drawable.gsngls01,
            R.drawable.gsngls02,
            R.drawable.gsngls03,
            R.drawable.gsngls04,
            R.drawable.gsngls05,
            R.drawable.gsngls06,
            R.drawable.gsngls07,
            R.drawable.gsngls08,
            R.drawable.gsngls09,
            R.drawable.gsngls10,
            R.drawable.gsngls11

    };

    public final int[] girlSuitRes = {
            R.drawable.gsuit01,
            R.drawable.gsuit02,
            R.drawable.gsuit03,
            R.drawable.gsuit04,
            R.drawable.gsuit05,
            R.drawable.gsuit06,
            R.drawable.gsuit07,
            R.drawable.gsuit08,
            R.drawable.gsuit09,
            R.drawable.gsuit10,
            R.drawable.gsuit11,
            R.drawable.gsuit12,
            R.drawable.gsuit13,
            R.drawable.gsuit14,
            R.drawable.gsuit15
    };

    public final int[] girlTattooRes = {
            R.drawable.gtat01,
            R.drawable.gtat02,
            R.drawable.gtat03,
            R.drawable.gtat04,
            R.drawable.gtat05,
            R.drawable.gtat06,
            R.drawable.gtat07,
            R.drawable.gtat08,
            R.drawable.gtat09,
            R.drawable.gtat10,
            R.drawable.gtat11,
            R.drawable.gtat12
    };
    public final int[] womanHairRes = {
            R.drawable.wohair01,
            R.drawable.wohair02,
            R.drawable.wohair03,
            R.drawable.wohair04,
            R.drawable.wohair05,
            R.drawable.wohair06,
            R.drawable.wohair07,
            R.drawable.wohair08,
            R.drawable.wohair09,
            R.drawable.wohair10,
            R.drawable.wohair11,
            R.drawable.wohair12,
            R.drawable.wohair13,
            R.drawable.wohair14,
            R.drawable.wohair15,
            R.drawable.wohair16,
            R.drawable.wohair17,
            R.drawable.wohair18,
            R.drawable.wohair19,
            R.drawable.wohair20,
            R.drawable.wohair21,
            R.drawable.wohair22,
            R.drawable.wohair23,
            R.drawable.wohair24,
            R.drawable.wohair25,
            R.drawable.wohair26,
            R.drawable.wohair27,
            R.drawable.wohair28
    };

    public final int[] womanJewelleryRes = {
            R.drawable.woj01,
            R.drawable.woj02,
            R.drawable.woj03,
            R.drawable.woj04,
            R.drawable.woj05,
            R.drawable.woj06,
            R.drawable.woj07

    };

    public final int[] womanSunglassRes = {
            R.drawable.wosngls01,
            R.drawable.wosngls02,
            R.drawable.wosngls03,
            R.drawable.wosngls04,
            R.drawable.wosngls05,
            R.drawable.wosngls06,
            R.drawable.wosngls07,
            R.drawable.wosngls08,
            R.drawable.wosngls09,
            R.drawable.wosngls10,
            R.drawable.wosngls11,
            R.drawable.wosngls12,
            R.drawable.wosngls13,
            R.drawable.wosngls14,
            R.drawable.wosngls15,
            R.drawable.wosngls16,
            R.drawable.wosngls17,
            R.drawable.wosngls18
    };

    public final int[] womanSuitRes = {
            R.drawable.wsuit01,
            R.drawable.wsuit02,
            R.drawable.wsuit03,
            R.drawable.wsuit04,
            R.drawable.wsuit05,
            R.drawable.wsuit06,
            R.drawable.wsuit07,
            R.drawable.wsuit08,
            R.drawable.wsuit09,
            R.drawable.wsuit10,
            R.drawable.wsuit11,
            R.drawable.wsuit12
    };

    public final int[] womanLipsRes = {
            R.drawable.wlips01,
            R.drawable.wlips02,
            R.drawable.wlips03,
            R.drawable.wlips04,
            R.drawable.wlips05,
            R.drawable.wlips06,
            R.drawable.wlips07,
            R.drawable.wlips08,
            R.drawable.wlips09,
            R.drawable.wlips10
    };

    public final int[] womanTattooRes = {
            R.drawable.wotat01,
            R.drawable.wotat02,
            R.drawable.wotat03,
            R.drawable.wotat04,
            R.drawable.wotat05,
            R.drawable.wotat06,
            R.drawable.wotat07,
            R.drawable.wotat08,
            R.drawable.wotat09,
            R.drawable.wotat10,
            R.drawable.wotat11,
            R.drawable.wotat12,
            R.drawable.wotat13,
            R.drawable.wotat14,
            R.drawable.wotat15,
            R.drawable.wotat16
    };

    public final int[] womanEyesRes = {
            R.drawable.weye01,
            R.drawable.weye02,
            R.drawable.weye03,
            R.drawable.weye04,
            R.drawable.weye05,
            R.drawable.weye06,
            R.drawable.weye07,
            R.drawable.weye08,
            R.drawable.weye09,
            R.drawable.weye10,
            R.drawable.weye11,
            R.drawable.weye12,
            R.drawable.weye13
    };


    /**
     * Request 15 reloads sourceBitmap into slimView for any result code, even with a null intent,
     * so the warp view shows the working image again; the other requests need a non-null intent
     * and RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 15) {
            slimView.setWarpBitmap(sourceBitmap);
            slimView.setMode(4);
            slimView.invalidate();
        }
        if (intent != null) {
            // Requests 1 and 2 are handled the same way: the returned
            // image path replaces the overlay bitmap. Nothing happens if there is no overlay yet
            // or no path.
            if (requestCode == 2 && resultCode == RESULT_OK) {
                String imagePath = intent.getStringExtra("android.intent.extra.IMAGE_PATH");
                if (overlayView != null && imagePath != null) {
                    overlayView.setBitmap(BitmapFactory.decodeFile(imagePath));
                }
            }
            if (requestCode == 1 && resultCode == RESULT_OK) {
                String imagePath = intent.getStringExtra("android.intent.extra.IMAGE_PATH");
                if (overlayView != null && imagePath != null) {
                    overlayView.setBitmap(BitmapFactory.decodeFile(imagePath));
                }
            }
        }
    }


    @Override
    public void onBackPressed() {
        // The dialog cannot be cancelled, so only Yes or No dismisses it; the Yes listener
        // receives this activity, while No uses a shared listener instance.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Exit");
        builder.setMessage("Do you really want to exit?");
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setCancelable(false);
        DialogClickListener yesListener = new DialogClickListener(this);
        builder.setPositiveButton("Yes", yesListener);
        builder.setNegativeButton("No", EditImageCancelListener.instance);
        builder.create().show();
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_edit_image);

        // Any exception during setup reaches the outer catch, which shows a toast and finishes the
        // activity rather than leaving a half-built screen.
        try {
            // Screen size in pixels; the adapter later uses half the width and a third of the
            // height to resize suit images.
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;

            stickerContainer = findViewById(R.id.fl_stickers);
            // Must run before updateReshapeTabs and the highlight calls below, which dereference
            // the fields it fills.
            bindMenuViews();

            RelativeLayout editLayout = findViewById(R.id.editImage);
            RelativeLayout slimLayout = findViewById(R.id.slimlayout);
            slimView = findViewById(R.id.slimimage);

            // Walks the whole editImage tree and sets the regular typeface on every TextView
            // inside it.
            applyTypeface(editLayout);


            reshapeScroll = findViewById(R.id.reshapescroll);
            stylesScroll = findViewById(R.id.stylescroll);
            containerLayout = findViewById(R.id.container);
            recyclerView = findViewById(R.id.recycler);
            imageAdapter = new ImageAdapter(girlPackRes);
            recyclerView.setAdapter(imageAdapter);
            // Two columns, so each full-width, 130 dp cell from ImageViewHolder fills one column
            // of the grid.
            recyclerView.setLayoutManager(new GridLayoutManager(this, 2));

            zoomButton = findViewById(R.id.zoombtn);
            saveButton = findViewById(R.id.savebtn);
            hideButton = findViewById(R.id.hideview);


            // The colours must be read before updateReshapeTabs(0), which paints with blackColor;
            // if it ran earlier, blackColor would still be 0, a fully transparent colour.
            primaryColor = getResources().getColor(R.color.colorPrimary);
            blackColor = getResources().getColor(R.color.black);

            seekBarLayout = findViewById(R.id.seekbarlayout);
            alphaSeekBar = findViewById(R.id.alphaseekbar);
            // Tab 0 only paints both tab buttons black and returns, and index 0 clears every tool
            // highlight, so nothing starts selected.
            updateReshapeTabs(0);

            highlightReshapeTool(0);
            highlightStyleTool(0);

            // getResources().getSystem() resolves to the system resources, so the density comes
            // from the system display metrics, not from this activity's configuration.
            controlPanelHeight = 620 - (int) (4.0 * getResources().getSystem().getDisplayMetrics().density);

            // Both values come from extras on the launching intent; GIRL_OR_WOMEN defaults to true
            // when it is absent.
            String imagePath = getIntent().getStringExtra("android.intent.extra.IMAGE_PATH");
            girlMode = getIntent().getBooleanExtra("android.intent.extra.GIRL_OR_WOMEN", true);

            float rotation = 0.0f;
            try {
                // Only the three plain rotations are mapped. Normal, mirrored and transposed
                // orientations leave rotation at 0, as does an IOException while reading the tags.
                int orientation = new ExifInterface(imagePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                    rotation = 90.0f;
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                    rotation = 180.0f;
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                    rotation = 270.0f;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            rotationDegrees = rotation;

            // Bounds-only decode: inJustDecodeBounds fills outWidth and outHeight without
            // allocating pixels.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, options);

            int srcWidth = options.outWidth;
            int srcHeight = options.outHeight;
            float aspectRatio = (float) srcWidth / srcHeight;

            int maxSize = 400;
            float newWidth, newHeight;
            // Fits the long side to 400. A 4000 x 3000 photo gives a ratio of 1.333 and so 400 x
            // 300; a 3000 x 4000 photo gives 300 x 400; a square takes the else branch and becomes
            // 400 x 400.
            if (aspectRatio > 1.0f) {
                newHeight = maxSize / aspectRatio;
                newWidth = maxSize;
            } else {
                newWidth = maxSize * aspectRatio;
                newHeight = maxSize;
            }
            // Truncated to int; loadBitmap reads these, so they must be set before it is called.
            scaledWidth = (int) newWidth;
            scaledHeight = (int) newHeight;

            // Depends on scaledWidth, scaledHeight and rotationDegrees, all set above.
            sourceBitmap = loadBitmap(imagePath);

            slimView.setWarpBitmap(sourceBitmap);
            slimView.setMode(4);
            slimView.invalidate();

            // Turns on pinch-zoom handling in slimView and clears zoomMode; it also hides
            // stickerBar, so bindMenuViews must have run first.
            showPinchHint();

            // Only three style buttons get woman icons; the grid contents switch by girlMode
            // inside the click handlers instead.
            if (!girlMode) {
                jewelleryImage.setImageResource(R.drawable.wojewellerybtn);
                sunglassImage.setImageResource(R.drawable.wosunglassbtn);
                tattooImage.setImageResource(R.drawable.wotattoobtn);
            }

            // The two listener classes reuse the same integer codes (3 is styles for one and save
            // for the other), so a code only has meaning together with its class.
            EditImageClickListener reshapeClick = new EditImageClickListener(this, 0);
            reshapeButton.setOnClickListener(reshapeClick);

            EditImageClickListener stylesClick = new EditImageClickListener(this, 3);
            stylesButton.setOnClickListener(stylesClick);

            // Set up Save click
            ToolClickListener saveClick = new ToolClickListener(this, 3);
            saveButton.setOnClickListener(saveClick);

            // Set up Zoom click
            EditImageClickListener zoomClick = new EditImageClickListener(this, 4);
            zoomButton.setOnClickListener(zoomClick);

            // Set up Hide click
            ToolClickListener hideClick = new ToolClickListener(this, 4);
            hideButton.setOnClickListener(hideClick);

            // Set up Close SeekBar click
            EditImageClickListener closeSeekBarClick = new EditImageClickListener(this, 5);
            (findViewById(R.id.closeseekbar)).setOnClickListener(closeSeekBarClick);

            // Seek progress goes straight to the overlay's bitmap alpha; before any overlay
            // exists, the change is ignored.
            alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (overlayView != null) {
                        overlayView.setBitmapAlpha(progress);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });

            // The reshape tools follow the same split: refine and restore use ToolClickListener
            // with 5 and 6, while slim and height use EditImageClickListener with 6 and 7.
            ToolClickListener refineClick = new ToolClickListener(this, 5);
            refineButton.setOnClickListener(refineClick);

            EditImageClickListener slimClick = new EditImageClickListener(this, 6);
            slimButton.setOnClickListener(slimClick);

            ToolClickListener restoreClick = new ToolClickListener(this, 6);
            restoreButton.setOnClickListener(restoreClick);

            EditImageClickListener heightClick = new EditImageClickListener(this, 7);
            heightButton.setOnClickListener(heightClick);


            helpButton = findViewById(R.id.image_help);


            ToolClickListener helpClick = new ToolClickListener(this, 0);
            helpButton.setOnClickListener(helpClick);


            // The sticker bar actions alternate between the two listener classes: delete and flip
            // use EditImageClickListener with 1 and 2, while erase and paint use ToolClickListener
            // with 1 and 2.
            EditImageClickListener deleteClick = new EditImageClickListener(this, 1);
            (findViewById(R.id.ll_sdelete)).setOnClickListener(deleteClick);

            ToolClickListener eraseClick = new ToolClickListener(this, 1);
            (findViewById(R.id.ll_serase)).setOnClickListener(eraseClick);

            EditImageClickListener flipClick = new EditImageClickListener(this, 2);
            (findViewById(R.id.ll_sflip)).setOnClickListener(flipClick);

            ToolClickListener paintClick = new ToolClickListener(this, 2);
            (findViewById(R.id.ll_spaint)).setOnClickListener(paintClick);

        } catch (Exception e) {
            Toast.makeText(this, "Something Went Wrong,Try Again!!!", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Opens the reshape tool row for the clicked category. resetPanels runs first, so only this
     * row, the grid and the hide button end up visible. toolIndex defaults to 5, the packs
     * highlight. A view id matching no branch still shows the grid, with the previous items and
     * category and no tool lit.
     */
    @SuppressLint("RestrictedApi")
    public void onReshapeClick(View view) {
        resetPanels();
        reshapeScroll.setVisibility(View.VISIBLE);
        updateReshapeTabs(1);
        int toolIndex = 5;
        int viewId = view.getId();
        if (viewId == R.id.eyesbtn) {
            toolIndex = 7;
            selectedCategory = "eyes";
            if (girlMode) {
                imageAdapter.items = girlEyesRes;
            } else {
                imageAdapter.items = womanEyesRes;
            }
            highlightReshapeTool(toolIndex);
        } else if (viewId == R.id.lensbtn) {
            toolIndex = 8;
            selectedCategory = "lens";
            // Lens uses one array whatever girlMode is.
            imageAdapter.items = lensRes;
            highlightReshapeTool(toolIndex);
        } else if (viewId == R.id.lipsbtn) {
            toolIndex = 6;
            selectedCategory = "lips";
            if (girlMode) {
                imageAdapter.items = girlLipsRes;
            } else {
                imageAdapter.items = womanLipsRes;
            }
            highlightReshapeTool(toolIndex);
        } else if (viewId == R.id.packsbtn) {
            selectedCategory = "packs";
            if (girlMode) {
                imageAdapter.items = girlPackRes;
            } else {
                imageAdapter.items = womanPackRes;
            }
            highlightReshapeTool(toolIndex);
        }
        // Needed because items was replaced; without this call the grid keeps its old item count
        // and images.
        imageAdapter.notifyDataSetChanged();
        recyclerView.setVisibility(View.VISIBLE);
        hideButton.setVisibility(View.VISIBLE);


    }

    /**
     * Same flow as onReshapeClick, for the styles row. toolIndex defaults to 1, the hairstyles
     * highlight, and tattoo passes 2 directly. Indices follow highlightStyleTool: 1 hair, 2
     * tattoo, 3 suits, 4 sunglass, 5 jewellery.
     */
    @SuppressLint("RestrictedApi")
    public void onStylesClick(View view) {

        resetPanels();
        stylesScroll.setVisibility(View.VISIBLE);
        updateReshapeTabs(2);
        int toolIndex = 1;
        int viewId = view.getId();
        if (viewId == R.id.hairstylesbtn) {
            selectedCategory = "hairs";
            if (girlMode) {
                imageAdapter.items = girlHairRes;
            } else {
                imageAdapter.items = womanHairRes;
            }
            highlightStyleTool(toolIndex);
        } else if (viewId == R.id.jewellerybtn) {
            toolIndex = 5;
            selectedCategory = "jewellery";
            if (girlMode) {
                imageAdapter.items = girlJewelleryRes;
            } else {
                imageAdapter.items = womanJewelleryRes;
            }
            highlightStyleTool(toolIndex);
        } else if (viewId == R.id.suitsbtn) {
            toolIndex = 3;
            selectedCategory = "suits";
            if (girlMode) {
                imageAdapter.items = girlSuitRes;

            } else {
                imageAdapter.items = womanSuitRes;
            }
            highlightStyleTool(toolIndex);
        } else if (viewId == R.id.sunglassbtn) {
            toolIndex = 4;
            selectedCategory = "sunglass";
            if (girlMode) {
                imageAdapter.items = girlSunglassRes;
            } else {
                imageAdapter.items = womanSunglassRes;
            }
            highlightStyleTool(toolIndex);
        } else if (viewId == R.id.tattoobtn) {
            selectedCategory = "tattoo";
            if (girlMode) {
                imageAdapter.items = girlTattooRes;
            } else {
                imageAdapter.items = womanTattooRes;
            }
            highlightStyleTool(2);
        }
        imageAdapter.notifyDataSetChanged();
        recyclerView.setVisibility(View.VISIBLE);
        hideButton.setVisibility(View.VISIBLE);


    }

    /**
     * Grid adapter over an int array of drawable ids. The activity assigns items directly and
     * calls notifyDataSetChanged, so items must not be null whenever the grid lays out.
     */
    public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {
        public final EditImageActivity activity = EditImageActivity.this;
        public int[] items;

        private ImageAdapter(int[] items) {
            this.items = items;
        }

        /**
         * Loads the drawable for the holder's position through Picasso. Suits are resized to half
         * the screen width by a third of its height, for example 540 x 800 on a 1080 x 2400
         * screen, while other categories load at their natural size. selectedCategory must be set
         * before binding; any exception is printed, and the cell keeps whatever it showed before.
         */
        @Override
        @SuppressLint("RestrictedApi")
        public void onBindViewHolder(ImageAdapter.ImageViewHolder holder, int position) {
            RequestCreator loaded;
            try {
                if (selectedCategory.equalsIgnoreCase("suits")) {
                    loaded = Picasso.get().load(this.items[holder.getAdapterPosition()]);
                    loaded.resize(EditImageActivity.this.screenWidth / 2, EditImageActivity.this.screenHeight / 3);
                } else {
                    loaded = Picasso.get().load(this.items[holder.getAdapterPosition()]);
                }
                loaded.into(holder.image, null);
                // A new listener is attached on every bind, so a recycled cell reports the holder
                // and adapter it now belongs to.
                holder.image.setOnClickListener(new EditorClickListener(this, holder));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public ImageAdapter.ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Cells are bare ImageViews; the holder sets their size.
            return new ImageViewHolder(new ImageView(EditImageActivity.this));
        }

        @Override
        public int getItemCount() {
            return this.items.length;
        }

        /**
         * Holds the cell's ImageView. The constructor casts the view, so onCreateViewHolder must
         * pass an ImageView.
         */
        public class ImageViewHolder extends RecyclerView.ViewHolder {
            public final ImageView image;

            public ImageViewHolder(View view) {
                super(view);
                ImageView imageView = (ImageView) view;
                this.image = imageView;
                // Every cell is full width and 130 dp tall.
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 130.0f, EditImageActivity.this.getResources().getDisplayMetrics())));
            }
        }
    }

    /**
     * Decodes the file at path in two passes and returns it shrunk to roughly scaledWidth x
     * scaledHeight and rotated by rotationDegrees. scaledWidth, scaledHeight and rotationDegrees
     * must already be set, which onCreate does before calling it. Returns null if the file is
     * missing or cannot be decoded.
     */
    public final Bitmap loadBitmap(String path) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // This stream only feeds the bounds-only decode; a second stream is opened below
            // because this one has already been read.
            FileInputStream inputStream = new FileInputStream(path);
            BitmapFactory.decodeStream(inputStream, null, options);
            inputStream.close();
            int width = options.outWidth;
            int height = options.outHeight;
            int outWidth = this.scaledWidth;
            int outHeight = this.scaledHeight;
            int sampleSize = 1;
            // Halve the decode size while it stays above the target width
            while (true) {
                // For a 4000 pixel wide file and a target of 400, width halves to 2000, 1000 and
                // then 500 with sampleSize 8, and stops because 250 <= 400. height is halved in
                // step so the matrix below can use it.
                int halfWidth = width / 2;
                if (halfWidth <= outWidth) {
                    break;
                }
                width /= 2;
                height /= 2;
                sampleSize *= 2;
            }

            options.inJustDecodeBounds = false;
            options.inDither = false;
            options.inSampleSize = sampleSize;
            // inScaled false stops screen density from rescaling the result, so the matrix works
            // on the sampled size alone; ARGB_8888 keeps full colour and alpha.
            options.inScaled = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            FileInputStream imageStream = new FileInputStream(path);
            Bitmap decoded = BitmapFactory.decodeStream(imageStream, null, options);
            imageStream.close();

            Matrix matrix = new Matrix();
            // Scales from the tracked sampled size to the target, then rotates. 500 x 375 becomes
            // 400 x 300, and with rotationDegrees at 90 the returned bitmap is 300 x 400.
            matrix.postScale(((float) outWidth) / width, ((float) outHeight) / height);
            matrix.postRotate(rotationDegrees);

            // decodeStream returns null for data it cannot decode, and that null is passed back to
            // the caller.
            if (decoded != null) {
                return Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), matrix, true);
            }
            return null;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the editor to its neutral layout before any tab opens. It clears tab and tool
     * highlights, resets slimView's mode and removes its touch listener, hides the tool rows,
     * grid, hide button, seek bar and sticker bar, and shows the zoom and save buttons.
     */
    @SuppressLint("RestrictedApi")
    public final void resetPanels() {
        updateReshapeTabs(0);
        highlightReshapeTool(0);
        highlightStyleTool(0);
        // Mode 4 is the same value onCreate and showPinchHint set, so each tab switch returns
        // slimView to that mode.
        slimView.setMode(4);
        slimView.setOnTouchListener(null);
        reshapeScroll.setVisibility(View.GONE);
        stylesScroll.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        hideButton.setVisibility(View.GONE);
        zoomButton.setVisibility(View.VISIBLE);
        seekBarLayout.setVisibility(View.GONE);
        if (stickerBar.getVisibility() == View.VISIBLE) {
            stickerBar.setVisibility(View.GONE);
        }
        saveButton.setVisibility(View.VISIBLE);
    }

    /**
     * Enables pinch zoom on slimView through an ImageSaver touch listener. It also hides the
     * overlay's border if an overlay exists, swaps the zoom button icon and sets zoomMode to 0,
     * then shows a long Snackbar hint.
     */
    @SuppressLint({"ClickableViewAccessibility", "SetTextI18n"})
    public void showPinchHint() {
        stickerBar.setVisibility(View.GONE);
        zoomButton.setImageResource(R.drawable.ic_image);
        if (overlayView != null) {
            overlayView.setBorderVisibility(false);
        }
        slimView.setMode(4);
        // resetPanels sets this listener back to null, so pinch zoom lasts only until the next tab
        // opens.
        slimView.setOnTouchListener(new ImageSaver());
        zoomMode = 0;
        Snackbar.make(findViewById(android.R.id.content), "Pinch your finger for zoom in and zoom out!", Snackbar.LENGTH_LONG).show();
    }

    /**
     * Looks up the tab and tool views by id into fields. It must run before updateReshapeTabs,
     * highlightReshapeTool, highlightStyleTool, resetPanels or showPinchHint, each of which
     * dereferences these fields.
     */
    public final void bindMenuViews() {
        reshapeButton = findViewById(R.id.reshapebtn);
        stylesButton = findViewById(R.id.stylesbtn);
        reshapeImage = findViewById(R.id.reshapeimg);
        stylesImage = findViewById(R.id.stylesimg);
        reshapeText = findViewById(R.id.reshapetext);
        stylesText = findViewById(R.id.stylestext);
        refineButton = findViewById(R.id.refinebtn);
        slimButton = findViewById(R.id.slimbtn);
        restoreButton = findViewById(R.id.restorebtn);
        heightButton = findViewById(R.id.heightbtn);
        refineImage = findViewById(R.id.refineimg);
        slimImage = findViewById(R.id.slimimg);
        restoreImage = findViewById(R.id.restoreimg);
        heightImage = findViewById(R.id.heightimg);
        packsImage = findViewById(R.id.packsimg);
        lipsImage = findViewById(R.id.lipsimg);
        eyesImage = findViewById(R.id.eyesimg);
        lensImage = findViewById(R.id.lensimg);
        refineText = findViewById(R.id.refinetext);
        slimText = findViewById(R.id.slimtext);
        restoreText = findViewById(R.id.restoretext);
        heightText = findViewById(R.id.heighttext);
        packsText = findViewById(R.id.packstext);
        lipsText = findViewById(R.id.lipstext);
        eyesText = findViewById(R.id.eyestext);

        lensText = findViewById(R.id.lenstext);
        hairstylesImage = findViewById(R.id.hairstylesimg);
        tattooImage = findViewById(R.id.tattooimg);
        suitsImage = findViewById(R.id.suitsimg);
        sunglassImage = findViewById(R.id.sunglassimg);
        jewelleryImage = findViewById(R.id.jewelleryimg);
        hairstylesText = findViewById(R.id.hairstylestext);
        tattooText = findViewById(R.id.tattootext);
        suitsText = findViewById(R.id.suitstext);
        sunglassText = findViewById(R.id.sunglasstext);
        jewelleryText = findViewById(R.id.jewellerytext);
        stickerBar = findViewById(R.id.ll_stickerbar);

    }

    /**
     * Paints both tab buttons black, then marks reshape for 1 or styles for 2. The other tab snaps
     * to 0.8 scale with no background, while the chosen tab gets the focused background, a white
     * icon, primary-coloured text and a 250 ms animation to 0.9. Any other value, such as 0,
     * returns after the black reset and leaves scale and background as they were.
     */
    public final void updateReshapeTabs(int tabIndex) {
        reshapeImage.setColorFilter(blackColor);
        reshapeText.setTextColor(blackColor);
        stylesImage.setColorFilter(blackColor);
        stylesText.setTextColor(blackColor);

        TextView selectedText;

        if (tabIndex == 1) {
            stylesImage.setBackgroundResource(0);
            stylesImage.setScaleX(0.8f);
            stylesImage.setScaleY(0.8f);
            stylesText.setScaleX(0.8f);
            stylesText.setScaleY(0.8f);
            stylesImage.setColorFilter(blackColor);
            stylesText.setTextColor(blackColor);

            reshapeImage.setBackgroundResource(R.drawable.focused_bg);
            reshapeImage.setColorFilter(getResources().getColor(R.color.white));
            reshapeText.setTextColor(getResources().getColor(R.color.colorPrimary));
            reshapeImage.animate().scaleX(0.9f).scaleY(0.9f).setDuration(250).start();
            selectedText = reshapeText;
        } else if (tabIndex == 2) {
            stylesImage.setColorFilter(primaryColor);
            stylesText.setTextColor(primaryColor);
            reshapeImage.setBackgroundResource(0);
            reshapeImage.setScaleX(0.8f);
            reshapeImage.setScaleY(0.8f);
            reshapeText.setScaleX(0.8f);
            reshapeText.setScaleY(0.8f);
            reshapeImage.setColorFilter(blackColor);
            reshapeText.setTextColor(blackColor);

            stylesImage.setBackgroundResource(R.drawable.focused_bg);
            stylesImage.setColorFilter(getResources().getColor(R.color.white));
            stylesText.setTextColor(getResources().getColor(R.color.colorPrimary));
            stylesImage.animate().scaleX(0.9f).scaleY(0.9f).setDuration(250).start();
            selectedText = stylesText;
        } else {
            return;
        }

        // Both selected branches end here, animating the chosen tab's label to 0.9 scale over 250
        // ms.
        selectedText.animate().scaleX(0.9f).scaleY(0.9f).setDuration(250).start();
    }

    /**
     * Recursively sets the regular typeface on every TextView under view, descending into child
     * groups. The font asset is loaded on each call, including each recursive one, and an
     * exception is printed and ends only that level's walk.
     */
    public final void applyTypeface(View view) {
        Typeface regular = Typeface.createFromAsset(getAssets(), "Montserrat-Regular.ttf");
        try {
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    applyTypeface(group.getChildAt(i));
                }
            } else if (view instanceof TextView) {
                ((TextView) view).setTypeface(regular);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Paints all eight reshape tool buttons black, then paints the one at index in primary colour:
     * 1 refine, 2 slim, 3 restore, 4 height, 5 packs, 6 lips, 7 eyes, 8 lens. Any other index,
     * including 0, leaves them all black.
     */
    public final void highlightReshapeTool(int index) {
        refineImage.setColorFilter(blackColor);
        refineText.setTextColor(blackColor);
        slimImage.setColorFilter(blackColor);
        slimText.setTextColor(blackColor);
        restoreImage.setColorFilter(blackColor);
        restoreText.setTextColor(blackColor);
        heightImage.setColorFilter(blackColor);
        heightText.setTextColor(blackColor);
        packsImage.setColorFilter(blackColor);
        packsText.setTextColor(blackColor);
        lipsImage.setColorFilter(blackColor);
        lipsText.setTextColor(blackColor);
        eyesImage.setColorFilter(blackColor);
        eyesText.setTextColor(blackColor);

        lensImage.setColorFilter(blackColor);
        lensText.setTextColor(blackColor);

        switch (index) {
            case 1:
                refineImage.setColorFilter(primaryColor);
                refineText.setTextColor(primaryColor);
                break;
            case 2:
                slimImage.setColorFilter(primaryColor);
                slimText.setTextColor(primaryColor);
                break;
            case 3:
                restoreImage.setColorFilter(primaryColor);
                restoreText.setTextColor(primaryColor);
                break;
            case 4:
                heightImage.setColorFilter(primaryColor);
                heightText.setTextColor(primaryColor);
                break;
            case 5:
                packsImage.setColorFilter(primaryColor);
                packsText.setTextColor(primaryColor);
                break;
            case 6:
                lipsImage.setColorFilter(primaryColor);
                lipsText.setTextColor(primaryColor);
                break;
            case 7:
                eyesImage.setColorFilter(primaryColor);
                eyesText.setTextColor(primaryColor);
                break;
            case 8:
                lensImage.setColorFilter(primaryColor);
                lensText.setTextColor(primaryColor);
                break;
        }
    }

    /**
     * Same pattern for the five style buttons: 1 hairstyles, 2 tattoo, 3 suits, 4 sunglass, 5
     * jewellery. Any other index, including 0, leaves them all black.
     */
    public final void highlightStyleTool(int index) {
        hairstylesImage.setColorFilter(blackColor);
        hairstylesText.setTextColor(blackColor);
        tattooImage.setColorFilter(blackColor);
        tattooText.setTextColor(blackColor);
        suitsImage.setColorFilter(blackColor);
        suitsText.setTextColor(blackColor);
        sunglassImage.setColorFilter(blackColor);
        sunglassText.setTextColor(blackColor);
        jewelleryImage.setColorFilter(blackColor);
        jewelleryText.setTextColor(blackColor);

        switch (index) {
            case 1:
                hairstylesImage.setColorFilter(primaryColor);
                hairstylesText.setTextColor(primaryColor);
                break;
            case 2:
                tattooImage.setColorFilter(primaryColor);
                tattooText.setTextColor(primaryColor);
                break;
            case 3:
                suitsImage.setColorFilter(primaryColor);
                suitsText.setTextColor(primaryColor);
                break;
            case 4:
                sunglassImage.setColorFilter(primaryColor);
                sunglassText.setTextColor(primaryColor);
                break;
            case 5:
                jewelleryImage.setColorFilter(primaryColor);
                jewelleryText.setTextColor(primaryColor);
                break;
        }
    }

    /**
     * Only defers to the base class; no editor state is saved here.
     */
    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Only defers to the base class; no editor state is restored here.
     */
    @Override
    public void onResume() {
        super.onResume();

    }
}
