package com.telrania.girlphotoeditor.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout that shows its children only where its mask is opaque. The mask drawable is
 * stretched over the whole view.
 */
public class MaskableFrameLayout extends FrameLayout {
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable mask;
    private Bitmap maskBitmap;

    public MaskableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // DST_IN keeps what is already drawn, weighted by the mask's alpha. The mask's colours
        // play no part.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    public void setMask(Drawable drawable) {
        mask = drawable;
        // The cached bitmap is dropped so the next draw renders the new mask.
        maskBitmap = null;
        invalidate();
    }

    /**
     * The mask drawn at the size of this view, so it can be sampled with view coordinates. Null
     * while no mask is set or the view has no size yet.
     */
    public Bitmap getMaskBitmap() {
        if (mask == null || getWidth() <= 0 || getHeight() <= 0) {
            return null;
        }
        // The bitmap is rebuilt when the view size changes. ARGB_8888 keeps the alpha that the
        // mask relies on.
        if (maskBitmap == null || maskBitmap.getWidth() != getWidth() || maskBitmap.getHeight() != getHeight()) {
            maskBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            mask.setBounds(0, 0, getWidth(), getHeight());
            mask.draw(new Canvas(maskBitmap));
        }
        return maskBitmap;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        Bitmap maskBitmap = getMaskBitmap();
        if (maskBitmap == null) {
            super.dispatchDraw(canvas);
            return;
        }
        // An offscreen layer limits DST_IN to the children. Without it, the mask would also cut
        // away whatever lies behind this view.
        int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.dispatchDraw(canvas);
        canvas.drawBitmap(maskBitmap, 0, 0, maskPaint);
        // Restoring the layer composites the masked children onto the canvas.
        canvas.restoreToCount(saveCount);
    }
}
