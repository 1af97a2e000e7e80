package libs.image.backdrop;

/*
 * Stand-in for the backdrop library (libs.image.backdrop, which no reachable registry serves):
 * takes a blurred snapshot of a view, to be shown behind something drawn over that view.
 * Backdrop.with(context).prepare().animated().capture(view) gives a CapturedBackdrop;
 * CapturedBackdrop.into(imageView) shows it (fading in when animated() was called).
 */

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class Backdrop {

    // The snapshot is drawn at 1/DOWNSCALE of the view's size, then blurred over RADIUS pixels.
    private static final int DOWNSCALE = 8;
    private static final int RADIUS = 2;

    private final Context context;
    private boolean animated;

    private Backdrop(Context context) {
        this.context = context;
    }

    public static Backdrop with(Context context) {
        return new Backdrop(context);
    }

    /**
     * Starts a capture with the default look (no fade-in).
     */
    public Backdrop prepare() {
        animated = false;
        return this;
    }

    /**
     * The captured backdrop fades in when it is shown.
     */
    public Backdrop animated() {
        animated = true;
        return this;
    }

    /**
     * Draws the view as it looks now into a small bitmap and blurs it. A view that is not laid out
     * yet gives a 1x1 transparent snapshot.
     */
    public CapturedBackdrop capture(View view) {
        int width = Math.max(1, view.getWidth() / DOWNSCALE);
        int height = Math.max(1, view.getHeight() / DOWNSCALE);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(1f / DOWNSCALE, 1f / DOWNSCALE);
        canvas.translate(-view.getScrollX(), -view.getScrollY());
        view.draw(canvas);
        blur(bitmap);
        return new CapturedBackdrop(context, bitmap, animated);
    }

    /**
     * A box blur, one pass along the rows and one along the columns.
     */
    private static void blur(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] out = new int[w * h];
        boxBlur(pixels, out, w, h, 1, w);
        boxBlur(out, pixels, h, w, w, 1);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    /**
     * Averages each pixel with its RADIUS neighbours on either side, over `lines` lines of `length`
     * pixels; the pixels of a line lie `step` apart in the array, the lines `lineStep` apart.
     */
    private static void boxBlur(int[] in, int[] out, int length, int lines, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - RADIUS); k <= Math.min(length - 1, i + RADIUS); k++) {
                    int c = in[base + k * step];
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                out[base + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
