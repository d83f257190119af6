/*
 * Handles EffectsActivity's tab and toolbar buttons, choosing the action by a type fixed per
 * instance. Type 0 opens the manual editor on the last edited bitmap, 1 loads bokeh effects, and 2
 * either commits the editor or saves the composed preview in the background. Type 3 hides the
 * hint, and any other value hides the options panel. Tabs first restyle their icon and text and
 * then hide open panels, so only one panel shows at a time.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.view.View;

import com.telrania.girlphotoeditor.R;
import com.telrania.girlphotoeditor.activities.EffectsActivity;

import tasks.BgLoadTask;

public final class EffectsEditorClickListener implements View.OnClickListener {
    public final int type;
    public final EffectsActivity activity;

    public EffectsEditorClickListener(EffectsActivity effectsActivity, int type) {
        this.type = type;
        this.activity = effectsActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0: {
                EffectsActivity effectsActivity = this.activity;
                effectsActivity.highlightTab(effectsActivity.firstTabIcon, effectsActivity.firstTabText, effectsActivity.getResources().getColor(R.color.white), effectsActivity.getResources().getColor(R.color.black));
                effectsActivity.hidePanels();
                // Without an edited bitmap, the tab ends with every panel hidden. Otherwise the
                // toolbar, layout and controls are shown and the editor view is seeded with that
                // bitmap.
                if (effectsActivity.editedBitmap != null) {
                    effectsActivity.editorToolbar.setVisibility(View.VISIBLE);
                    effectsActivity.editorLayout.setVisibility(View.VISIBLE);
                    effectsActivity.editorControls.setVisibility(View.VISIBLE);
                    effectsActivity.editorView.setBitmap(effectsActivity.editedBitmap);
                    return;
                }
                return;
            }
            // Bokeh tab: categoryKey and selectedType must be set before loadEffects runs, since
            // loading reads them; 295 is the id of the bokeh content document.
            case 1: {
                EffectsActivity effectsActivity = this.activity;
                effectsActivity.highlightTab(effectsActivity.bokehTabIcon, effectsActivity.bokehTabText, effectsActivity.getResources().getColor(R.color.white), effectsActivity.getResources().getColor(R.color.black));
                effectsActivity.hidePanels();
                effectsActivity.categoryKey = "bokeh";
                effectsActivity.selectedType = 295;
                effectsActivity.loadEffects();
                // Touch handling moves from the main image to the lighting overlay, so gestures
                // reach the overlay through the activity's shared touchListener rather than the
                // main image.
                effectsActivity.mainImageView.setOnTouchListener(null);
                effectsActivity.lightingImage.setOnTouchListener(effectsActivity.touchListener);
                return;
            }
            case 2: {
                EffectsActivity effectsActivity = this.activity;
                // When the editor is open, this click commits its bitmap
                // back to the main image instead of saving.
                if (effectsActivity.editorLayout.getVisibility() == View.VISIBLE) {
                    effectsActivity.editedBitmap = effectsActivity.editorView.getBitmap();
                    effectsActivity.mainImageView.setImageBitmap(effectsActivity.editedBitmap);
                    effectsActivity.hidePanels();
                    return;
                }
                // Snapshot the preview layout and process it in the background
                effectsActivity.previewLayout.setDrawingCacheEnabled(true);
                // The drawing cache is copied before caching is switched off, because disabling it
                // drops the cached bitmap.
                Bitmap createBitmap = Bitmap.createBitmap(effectsActivity.previewLayout.getDrawingCache());
                effectsActivity.previewLayout.setDrawingCacheEnabled(false);
                // The task is kept on the activity and receives the snapshot as its single
                // argument.
                effectsActivity.saveTask = new BgLoadTask(effectsActivity, new EffectsTaskCallback(effectsActivity, 0));
                effectsActivity.saveTask.execute(createBitmap);
                return;
            }
            // Dismisses the hint overlay.
            case 3:
                this.activity.hintLayout.setVisibility(View.GONE);
                return;
            default: {
                EffectsActivity effectsActivity = this.activity;
                // Hides the options panel and editor controls without touching the toolbar or
                // editor layout.
                effectsActivity.optionsLayout.setVisibility(View.GONE);
                effectsActivity.editorControls.setVisibility(View.GONE);
                return;
            }
        }
    }
}
