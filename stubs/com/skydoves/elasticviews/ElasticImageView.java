// Stand-in for com.skydoves.elasticviews.ElasticImageView (not served by any registry here): an image view
// that shrinks a little when pressed, springs back, and then performs its click.
package com.skydoves.elasticviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Wraps each non-null click listener so that a click first shrinks the view to 90% over 100 ms,
 * grows it back over another 100 ms, and only then calls the listener.
 */
public class ElasticImageView extends AppCompatImageView {
    private static final float PRESSED_SCALE = 0.9f;
    private static final long HALF_DURATION = 100;

    public ElasticImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnClickListener(final View.OnClickListener listener) {
        if (listener == null) {
            super.setOnClickListener(null);
            return;
        }
        super.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                animate().scaleX(PRESSED_SCALE).scaleY(PRESSED_SCALE).setDuration(HALF_DURATION)
                        .withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                animate().scaleX(1f).scaleY(1f).setDuration(HALF_DURATION)
                                        .withEndAction(new Runnable() {
                                            @Override
                                            public void run() {
                                                listener.onClick(view);
                                            }
                                        });
                            }
                        });
            }
        });
    }
}
