package libs.image.backdrop;

/*
 * Stand-in for the backdrop library (libs.image.backdrop, which no reachable registry serves): the
 * blurred snapshot that Backdrop.capture(view) took, shown stretched over an ImageView by into().
 */

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

public class CapturedBackdrop {

    private final Context context;
    private final Bitmap bitmap;
    private final boolean animated;

    CapturedBackdrop(Context context, Bitmap bitmap, boolean animated) {
        this.context = context;
        this.bitmap = bitmap;
        this.animated = animated;
    }

    /**
     * Shows the snapshot over the whole view; when animated, it fades in over 300 ms.
     */
    public void into(ImageView view) {
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        drawable.setFilterBitmap(true);
        view.setImageDrawable(drawable);
        if (animated) {
            view.setAlpha(0f);
            view.animate().alpha(1f).setDuration(300L).start();
        } else {
            view.setAlpha(1f);
        }
    }
}
