/*
 * Handles clicks from three kinds of list items: text tool buttons in the text adapter, sticker
 * thumbnails in the image adapter, and filter preset items. The constructor that builds the
 * listener sets kind, and onClick casts the untyped adapter and holder fields back by that kind.
 * Text tools add a text sticker, restyle the selected one, open font or color dialogs, or show one
 * settings panel; tools at positions 1 to 8 show a hint toast when no text sticker is selected.
 * Sticker clicks decode the clicked image and either swap the bitmap of the one existing sticker
 * of the selected category or add a new sticker view on top. Filter clicks report the position and
 * redraw the list with the new selection.
 */
package app.listeners;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.telrania.girlphotoeditor.R;
import com.telrania.girlphotoeditor.TextSticker.StickerView;
import com.telrania.girlphotoeditor.activities.BgActivity;
import com.telrania.girlphotoeditor.activities.BgActivity.TextAdapter;
import com.telrania.girlphotoeditor.activities.BgActivity.TextAdapter.TextViewHolder;
import com.telrania.girlphotoeditor.activities.EditImageActivity;
import com.telrania.girlphotoeditor.activities.EditImageActivity.ImageAdapter;
import com.telrania.girlphotoeditor.activities.EditImageActivity.ImageAdapter.ImageViewHolder;

import app.adapters.FilterPresetAdapter;
import app.adapters.FilterPresetAdapter.ItemHolder;
import app.colordialog.ColorPickerDialogBuilder;
import app.colordialog.ColorPickerOkListener;
import app.colordialog.ColorRendererFactory;
import app.colorslider.AlphaSlider;
import app.colorslider.LightnessSlider;
import app.colorwheel.ColorPickerView;
import utils.ColorUtils;
import app.editor.BitmapStickerView;
import app.stickers.FontListAdapter;
import app.stickers.StickerViewUpdateTask;
import stickers.TextSticker;
import app.view.ViewHelper;

import java.util.List;

public final class EditorClickListener implements View.OnClickListener {
	
	/**
	 * View holder of the clicked item; its adapter position is read at click time, so it stays
	 * correct after the list shifts.
	 */
	public final Object holder;
	/**
	 * Adapter the item belongs to, stored untyped and cast back in onClick according to kind.
	 */
	public final Object target;
	// 0: text tool item, 1: sticker item, 2: selectable list item
	public final int kind;
	
	/**
	 * Text tool button; kind 0 makes the holder's position pick the tool.
	 */
	public EditorClickListener(BgActivity.TextAdapter adapter,
			BgActivity.TextAdapter.TextViewHolder holder) {
		kind = 0;
		target = adapter;
		this.holder = holder;
	}

	/**
	 * Sticker thumbnail; kind 1 makes the holder's position index the adapter's image resources.
	 */
	public EditorClickListener(EditImageActivity.ImageAdapter adapter,
			EditImageActivity.ImageAdapter.ImageViewHolder holder) {
		kind = 1;
		target = adapter;
		this.holder = holder;
	}

	/**
	 * Filter preset item; kind 2 forwards the position to the adapter's selection listener.
	 */
	public EditorClickListener(FilterPresetAdapter select, FilterPresetAdapter.ItemHolder holder) {
		kind = 2;
		target = select;
		this.holder = holder;
	}

	/**
	 * A cast in each branch relies on kind matching the constructor used, since the fields hold
	 * Object.
	 */
	@Override
	public final void onClick(View view) {
		Toast toast;
		switch(kind){
			case 0:{
				TextAdapter adapter = (TextAdapter)target;
				TextViewHolder holder = (TextViewHolder)this.holder;
				// Positions 0 to 8 are tools; any other position, including RecyclerView's
				// NO_POSITION of -1, reaches the default branch and does nothing.
				switch(holder.getAdapterPosition()) {
					case 0:
						// Position 0 always adds a new sticker with placeholder text, whether or
						// not a text sticker is selected.
						TextSticker textSticker = new TextSticker(adapter.activity);
						textSticker.text = "Hello, world!";
						// The transparent background drawable is applied only when it resolves to
						// a non-null drawable.
						Drawable bitmapDrawable = ColorUtils.getDrawable(adapter.activity, R.drawable.sticker_transparent_background);
						if (bitmapDrawable != null)
							textSticker.setDrawable(bitmapDrawable);

						textSticker.alignment = Layout.Alignment.ALIGN_CENTER;
						// Sizing runs after the text, background and alignment have been set on
						// the sticker.
						textSticker.resizeText();
						StickerView stickerView = adapter.activity.stickerView;
						// add right away once laid out, otherwise wait for layout
						if (ViewHelper.isLaidOut(stickerView))
							stickerView.addSticker(textSticker, 1);
						else
							stickerView.post(new StickerViewUpdateTask(stickerView, textSticker, 1));
						toast = Toast.makeText(adapter.activity, "Double tap text to edit text", Toast.LENGTH_LONG);
						toast.show();
						return;
				  // Positions 1 to 8 act only on a selected text sticker; otherwise they break out
				  // to the hint toast below the switch.
				  case 1:
					  if (adapter.activity.stickerView.getCurrentSticker() instanceof TextSticker) {
						  TextSticker selected = (TextSticker)adapter.activity.stickerView.getCurrentSticker();
						  // This only turns fake bold on; a repeat click leaves the text bold.
						  selected.textPaint.setFakeBoldText(true);
						  // Paint changes are not drawn until the sticker view is invalidated.
						  adapter.activity.stickerView.invalidate();
						  return;
					  }
				  	// No text sticker selected, so the flow falls through to the "please add text"
				  	// toast.
				  	break;
				  case 2:
					  if (adapter.activity.stickerView.getCurrentSticker() instanceof TextSticker) {
						  TextSticker selected = (TextSticker)adapter.activity.stickerView.getCurrentSticker();
						  // A negative horizontal skew slants glyphs to the right, giving an
						  // italic look to any font.
						  selected.textPaint.setTextSkewX(-0.25f);
						  adapter.activity.stickerView.invalidate();
						  return;
					  }
					  break;
				  case 3:
					  if (adapter.activity.stickerView.getCurrentSticker() instanceof TextSticker) {
						  TextSticker selected = (TextSticker)adapter.activity.stickerView.getCurrentSticker();
						  selected.textPaint.setUnderlineText(true);
						  adapter.activity.stickerView.invalidate();
						  return;
					  }
					  break;
				  case 4:
					  if (adapter.activity.stickerView.getCurrentSticker() instanceof TextSticker) {
						  // The font dialog lists the sticker factory's fonts, and
						  // FontPickListener receives the same list to map the picked row back to
						  // a font.
						  final List<String> fonts = adapter.activity.stickerFactory.fonts;
						  final FontListAdapter fontListAdapter = new FontListAdapter(adapter.activity, fonts, adapter.activity.stickerFactory);
						  final AlertDialog.Builder builder = new AlertDialog.Builder(adapter.activity);
						  builder.setTitle("SELECT FONT");
						  builder.setAdapter(fontListAdapter, new FontPickListener(adapter, fonts));
						  builder.create().show();
						  return;
					  }
						break;
				  case 5:
					  if (adapter.activity.stickerView.getCurrentSticker() instanceof TextSticker) {
							// The builder's view, layout and preset slots are configured by hand
							// below before the dialog is created.
							final ColorPickerDialogBuilder initialColor = new ColorPickerDialogBuilder(adapter.activity);
							initialColor.builder.setTitle("select color");
							// Opaque white is the first preset colour.
							initialColor.selectedColors[0] = Color.WHITE;
							initialColor.colorPickerView.setRenderer(ColorRendererFactory.getRenderer(2));
							initialColor.colorPickerView.setDensity(8);
							final AlertDialog.Builder dialogBuilder = initialColor.builder;
							// On OK, ColorPickerOkListener reads the picked color from the builder
							// and passes it to ActionCallback for this adapter; cancel does
							// nothing.
							dialogBuilder.setPositiveButton("ok", new ColorPickerOkListener(initialColor, new ActionCallback(adapter)));
							dialogBuilder.setNegativeButton("cancel", NoOpDialogListener.INSTANCE);
							final Context context = dialogBuilder.getContext();
							final ColorPickerView colorPickerView = initialColor.colorPickerView;
							final Integer[] selectedColors = initialColor.selectedColors;
							// The start index selects which preset slot the wheel opens on.
							final int startIndex = initialColor.getStartIndex(initialColor.selectedColors);
							// The wheel shares the builder's preset array, so both see the white
							// placed in slot 0.
							colorPickerView.colors = selectedColors;
							colorPickerView.selectedIndex = startIndex;
							final Integer value = selectedColors[startIndex];
							int color = Color.WHITE;
							// An empty preset slot falls back to opaque white.
							if (value != null)
								color = value;
							// The wheel starts on the slot's color, or white when that slot is
							// null.
							colorPickerView.setInitialColor(color, true);
							// Each slider spans the dialog width.
							final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ColorPickerDialogBuilder.getDimension(context, R.dimen.default_slider_height));
							// The lightness slider goes below the wheel in the dialog layout and
							// is linked to the wheel so each follows the other's changes.
							initialColor.lightnessSlider = new LightnessSlider(context);
							initialColor.lightnessSlider.setLayoutParams(layoutParams);
							initialColor.layout.addView(initialColor.lightnessSlider);
							initialColor.colorPickerView.setLightnessSlider(initialColor.lightnessSlider);
							// The slider starts on the same start color as the wheel so they agree
							// when the dialog opens.
							initialColor.lightnessSlider.setColor(initialColor.getStartColor(initialColor.selectedColors));
							final LinearLayout.LayoutParams alphaParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ColorPickerDialogBuilder.getDimension(context, R.dimen.default_slider_height));
							// The alpha slider is added after the lightness slider, so it sits
							// below it.
							initialColor.alphaSlider = new AlphaSlider(context);
							initialColor.alphaSlider.setLayoutParams(alphaParams);
							initialColor.layout.addView(initialColor.alphaSlider);
							initialColor.colorPickerView.setAlphaSlider(initialColor.alphaSlider);
							initialColor.alphaSlider.setColor(initialColor.getStartColor(initialColor.selectedColors));


						  // The dialog is created only after every view has been added to the
						  // builder's layout.
						  dialogBuilder.create().show();
						  return;
					  }
						break;
				  // Positions 6 to 8 each hide the tool list and show exactly one of the size,
				  // shadow or opacity panels.
				  case 6:
					  if (adapter.activity.stickerView.getCurrentSticker() instanceof TextSticker) {
						  adapter.activity.textRecycler.setVisibility(View.GONE);
						  adapter.activity.shadowLayout.setVisibility(View.GONE);
						  adapter.activity.opacityLayout.setVisibility(View.GONE);
						  adapter.activity.sizeLayout.setVisibility(View.VISIBLE);
						  return;
					  }
						break;
				  case 7:
					  if (adapter.activity.stickerView.getCurrentSticker() instanceof TextSticker) {
						  adapter.activity.textRecycler.setVisibility(View.GONE);
						  adapter.activity.shadowLayout.setVisibility(View.VISIBLE);
						  adapter.activity.opacityLayout.setVisibility(View.GONE);
						  adapter.activity.sizeLayout.setVisibility(View.GONE);
						  return;
					  }
						break;
				  case 8:
					  if (adapter.activity.stickerView.getCurrentSticker() instanceof TextSticker) {
						  adapter.activity.textRecycler.setVisibility(View.GONE);
						  adapter.activity.shadowLayout.setVisibility(View.GONE);
						  adapter.activity.opacityLayout.setVisibility(View.VISIBLE);
						  adapter.activity.sizeLayout.setVisibility(View.GONE);
						  return;
					  }
						break;
				  // Positions outside 0 to 8 return without any toast.
				  default:
					  return;
				}
				// Reached only through a break in positions 1 to 8, that is, when no text sticker
				// is selected.
				toast = Toast.makeText(adapter.activity, "please add text ", Toast.LENGTH_SHORT);
				toast.show();
				return;
				
			}
			case 1:{
				ImageAdapter imageAdapter = (ImageAdapter)target;
				ImageViewHolder imageHolder = (ImageViewHolder)holder;
				// Every branch of the category switch below overwrites this initial value.
				boolean flag = true;

				// The holder's position indexes the adapter's drawable resource ids, and the
				// decoded bitmap is scaled below.
				Bitmap bitmap = BitmapFactory.decodeResource(imageAdapter.activity.getResources(), imageAdapter.items[imageHolder.getAdapterPosition()]);
				// The sticker bar is hidden here, and only the new-sticker branch shows it again.
				imageAdapter.activity.stickerBar.setVisibility(View.GONE);
				imageAdapter.activity.zoomButton.setImageResource(R.drawable.ic_sticker);
				EditImageActivity.slimView.setOnTouchListener(null);
				// The touch listener is removed from the shared static view and zoomMode is set to
				// 1 before the sticker is placed.
				imageAdapter.activity.zoomMode = 1;
				int count = 0;
				int pos = 0;
				// Counts stickers whose key equals the selected category, ignoring case, and keeps
				// the index of the last match; keys lips, hairs, lips with category "lips" give
				// count 2 and pos 2.
				for (int i = 0; i < imageAdapter.activity.stickerContainer.getChildCount(); i++) {
					if (((BitmapStickerView) imageAdapter.activity.stickerContainer.getChildAt(i)).getKeyValue()
							.equalsIgnoreCase(imageAdapter.activity.selectedCategory)){
						count++;
						pos = i;
					}
				}
				// reuse the existing sticker only when exactly one of this category is present
				switch (imageAdapter.activity.selectedCategory) {
					default:
						flag = false;
						break;
					case "sunglass":
						if (count == 1)
							flag = true;
						else
							flag = false;
						break;
					case "lips":
						if (count == 1)
							flag = true;
						else
							flag = false;
						break;
					case "hairs":
						if (count == 1)
							flag = true;
						else
							flag = false;
						break;
					case "packs":
						if (count == 1)
							flag = true;
						else
							flag = false;
						break;
					case "suits":
						if (count == 1)
							flag = true;
						else
							flag = false;
						break;
				}

				// Reuse branch: the single matching sticker is raised, becomes the overlay, and
				// gets the new bitmap, while its key and listener stay as they were.
				if (flag) {
					BitmapStickerView stickerView = (BitmapStickerView) imageAdapter.activity.stickerContainer.getChildAt(pos);
					imageAdapter.activity.stickerContainer.bringChildToFront(stickerView);
					imageAdapter.activity.overlayView = stickerView;
					// Categories other than suits use half size with integer division, so 401 by
					// 300 becomes 200 by 150.
					if (!imageAdapter.activity.selectedCategory.equals("suits"))
						stickerView.setBitmap(Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, false));
					else {
						// Suits are scaled to a fixed 612 by 850 whatever the source size and
						// reset to full opacity, with the seek bar moved to match.
						stickerView.setBitmap(Bitmap.createScaledBitmap(bitmap, 612, 850, false));
						imageAdapter.activity.alphaSeekBar.setProgress(255);
						imageAdapter.activity.overlayView.setBitmapAlpha(255);
					}

				} else {
					// New-sticker branch: the key set here is what later clicks count when
					// deciding whether to reuse a sticker.
					BitmapStickerView stickerView = new BitmapStickerView(imageAdapter.activity);
					if (!imageAdapter.activity.selectedCategory.equals("suits"))
						stickerView.setBitmap(Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, false));
					else
						stickerView.setBitmap(Bitmap.createScaledBitmap(bitmap, 612, 850, false));
					stickerView.setKeyValue(imageAdapter.activity.selectedCategory);
					stickerView.setListener(new StickerSelectListener(imageAdapter.activity));
					// Every existing sticker's border is cleared before the new one is added.
					for (int i = 0; i < imageAdapter.activity.stickerContainer.getChildCount(); i++) {
						BitmapStickerView stickerView2 = (BitmapStickerView) imageAdapter.activity.stickerContainer.getChildAt(i);
						if (stickerView2.getBorderVisibility()) {
							stickerView2.setBorderVisibility(false);
						}
					}
					// The new sticker is added, raised above the others and made the overlay the
					// alpha seek bar controls.
					imageAdapter.activity.stickerContainer.addView(stickerView);
					imageAdapter.activity.stickerContainer.bringChildToFront(stickerView);
					imageAdapter.activity.overlayView = stickerView;
					// The seek bar layout and sticker bar are shown again if they were gone; the
					// sticker bar is always gone at this point because of the earlier hide.
					if (imageAdapter.activity.seekBarLayout.getVisibility() == View.GONE)
						imageAdapter.activity.seekBarLayout.setVisibility(View.VISIBLE);
					if (imageAdapter.activity.stickerBar.getVisibility() == View.GONE)
						imageAdapter.activity.stickerBar.setVisibility(View.VISIBLE);

					// The seek bar shows the new sticker's own alpha, except for suits, which are
					// forced to 255 on both the bar and the sticker.
					if (!imageAdapter.activity.selectedCategory.equals("suits"))
						imageAdapter.activity.alphaSeekBar
								.setProgress(imageAdapter.activity.overlayView.getBitmapAlpha());
					else {
						imageAdapter.activity.alphaSeekBar.setProgress(255);
						imageAdapter.activity.overlayView.setBitmapAlpha(255);
					}
				}
				// After either branch, the thumbnail list and hide button close and the zoom and
				// save buttons appear.
				imageAdapter.activity.recyclerView.setVisibility(View.GONE);
				imageAdapter.activity.hideButton.setVisibility(View.GONE);
				imageAdapter.activity.zoomButton.setVisibility(View.VISIBLE);
				imageAdapter.activity.saveButton.setVisibility(View.VISIBLE);
				return;


				
			}
			case 2:{
				FilterPresetAdapter select = (FilterPresetAdapter)target;
				ItemHolder holder = (ItemHolder)this.holder;
				// A negative position means the holder is not bound to an item, so the click is
				// ignored.
				if (holder.getAdapterPosition() >= 0) {
					// The listener is told the new position before selectedPosition changes;
					// notifyDataSetChanged then rebinds every row so the highlight moves.
					select.listener.onItemSelected(holder.getAdapterPosition());
					select.selectedPosition = holder.getAdapterPosition();
					select.notifyDataSetChanged();
				}

			}


		}
		
	}
		
}
