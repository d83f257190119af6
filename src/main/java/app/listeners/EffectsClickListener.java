/*
 * Handles EffectsActivity tab and panel buttons by type. Types 0 and 1 pick the borders or
 * lighting category: they highlight its tab, hide panels, set categoryKey and selectedType, and
 * reload effects. They also give the shared touchListener to the view that category edits. Type 2
 * clears the current category's effect and hides the controls. Any other type swaps the select
 * panel for the edit panel. The categoryKey set here also picks the JSON array in
 * EffectsTaskCallback.
 */
package app.listeners;

import android.view.View;

import com.telrania.girlphotoeditor.R;
import com.telrania.girlphotoeditor.activities.EffectsActivity;

public final class EffectsClickListener implements View.OnClickListener {
    public final int type;
    public final EffectsActivity activity;

    public EffectsClickListener(EffectsActivity effectsActivity, int type) {
        this.type = type;
        this.activity = effectsActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.type;
        EffectsActivity effectsActivity = this.activity;
        switch (i) {
            case 0:
                effectsActivity.highlightTab(effectsActivity.bordersTab, effectsActivity.bordersText, effectsActivity.getResources().getColor(R.color.white), effectsActivity.getResources().getColor(R.color.black));
                effectsActivity.hidePanels();
                effectsActivity.categoryKey = "borders";
                // 294 and 296 tell the two categories apart for code that reads selectedType.
                effectsActivity.selectedType = 294;
                effectsActivity.loadEffects();
                // Only one of mainImageView and lightingImage holds touchListener at a time, so
                // touches go only to the chosen category's view.
                effectsActivity.mainImageView.setOnTouchListener(effectsActivity.touchListener);
                effectsActivity.lightingImage.setOnTouchListener(null);
                return;
            case 1:
                effectsActivity.highlightTab(effectsActivity.lightingTab, effectsActivity.lightingText, effectsActivity.getResources().getColor(R.color.white), effectsActivity.getResources().getColor(R.color.black));
                effectsActivity.hidePanels();
                effectsActivity.categoryKey = "lighting";
                effectsActivity.selectedType = 296;
                effectsActivity.loadEffects();
                effectsActivity.mainImageView.setOnTouchListener(null);
                effectsActivity.lightingImage.setOnTouchListener(effectsActivity.touchListener);
                return;
            case 2:
                // The match is case-insensitive; any key other than "borders", including
                // "lighting", clears the lighting image instead.
                if (effectsActivity.categoryKey.equalsIgnoreCase("borders")) {
                    effectsActivity.borderLayout.setBackground(null);
                } else {
                    effectsActivity.lightingImage.setImageBitmap(null);
                }
                effectsActivity.effectControls.setVisibility(View.GONE);
                return;
            // Types 3 and up all open the edit panel and show the done button.
            default:
                effectsActivity.selectPanel.setVisibility(View.GONE);
                effectsActivity.editPanel.setVisibility(View.VISIBLE);
                effectsActivity.doneButton.setVisibility(View.VISIBLE);
                return;
        }
    }
}
