/*
 * Picasso target that places a downloaded effect image into EffectsActivity's views, choosing the
 * destination by the activity's current category key.
 */
package com.telrania.girlphotoeditor.activities;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class EffectBitmapTarget implements Target {

    public final EffectsActivity.EffectAdapter owner;

    public EffectBitmapTarget(EffectsActivity.EffectAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // A "borders" key, matched without regard to case, sets the bitmap as the border layout's
        // background. Any other key shows it in the lighting image and reveals the effect
        // controls. The loading view is hidden on both paths.
        if (owner.activity.categoryKey.equalsIgnoreCase("borders")){
            owner.activity.borderLayout.setBackground(new BitmapDrawable(owner.activity.getResources(), bitmap));
            owner.activity.loadingView.setVisibility(View.GONE);
        }else {
            owner.activity.lightingImage.setImageBitmap(bitmap);
            owner.activity.loadingView.setVisibility(View.GONE);
            owner.activity.lightingImage.setVisibility(View.VISIBLE);
            owner.activity.effectControls.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {

    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {

    }
}
