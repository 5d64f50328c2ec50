package ir.lormevel.estefta;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * The drawer indicator: three bars that turn into an arrow as the parameter goes from 0 (drawer
 * closed) to 1 (open), turning half a circle on the way. Once flipped at the open end, it goes on
 * turning the same way while the drawer closes.
 */
public class DrawerArrowDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float size;
    private float parameter;
    private boolean flip;

    public DrawerArrowDrawable(Resources resources) {
        size = 24 * resources.getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(size / 12);
    }

    public void setStrokeColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    public void setFlip(boolean flip) {
        this.flip = flip;
        invalidateSelf();
    }

    public void setParameter(float parameter) {
        this.parameter = parameter;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float p = parameter;
        float half = size * 0.4f;
        float gap = size * 0.3f;
        canvas.save();
        canvas.translate(bounds.exactCenterX(), bounds.exactCenterY());
        canvas.rotate(flip ? 360 - 180 * p : 180 * p);
        // The middle bar stays; the outer bars swing from (-half, -+gap)-(half, -+gap) to the
        // arrow's head, from (half, 0) back to (0, -+half).
        canvas.drawLine(-half, 0, half, 0, paint);
        for (int sign = -1; sign <= 1; sign += 2) {
            canvas.drawLine(-half + p * half, sign * (gap + p * (half - gap)), half, sign * gap * (1 - p), paint);
        }
        canvas.restore();
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) size;
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) size;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
