package com.telrania.girlphotoeditor.activities;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.telrania.girlphotoeditor.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import app.listeners.BgActivityRef;
import app.stickers.StickerItem;

/**
 * Picasso target that turns a downloaded bitmap into a new sticker on the background screen.
 */
public class BgBitmapTarget implements Target {

    public final BgActivity.StickerAdapter owner;

    public BgBitmapTarget(BgActivity.StickerAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        BgActivity activity = owner.activity;
        StickerItem sticker = new StickerItem(activity);
        sticker.setBitmap(bitmap);
        sticker.setOperationListener(new BgActivityRef(activity));
        // deselect every sticker already on the layout before adding the new one
        for (int i = 0; i < activity.stickersFrame.getChildCount(); i++) {
            StickerItem child = (StickerItem) activity.stickersFrame.getChildAt(i);
            child.inEdit = false;
            child.invalidate();
        }
        // The new sticker is added after the others are cleared, so it is the only one shown as
        // selected.
        activity.stickersFrame.addView(sticker);
        owner.activity.stickersOrOverlaysFrame.setVisibility(View.GONE);
        owner.activity.findViewById(R.id.image_done).setVisibility(View.VISIBLE);
    }

    /**
     * On failure the sticker panel stays open, so the sticker can be tapped again, no sticker is
     * added and a message says so.
     */
    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        owner.activity.showToast("Image not loaded, please try again");
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {

    }
}
