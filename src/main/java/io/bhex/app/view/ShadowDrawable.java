/*
 * Draws one rounded rectangle whose Paint carries a shadow layer. setShadow builds it from the
 * skin's card colour and the screen density and installs it as the view's background.
 * onBoundsChange must run before draw, or the rectangle has no size.
 */
package io.bhex.app.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.view.View;

import io.bhex.app.R;
import io.bhex.app.utils.CommonUtil;

/**
 * A rounded background in the skin's card colour with a soft grey shadow around it.
 */
public class ShadowDrawable extends Drawable {
    private static final int SHADOW_COLOR = 0x22000000;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float shadowRadius;
    private final RectF rect = new RectF();

    private ShadowDrawable(int bgColor, float radius, float shadowRadius) {
        this.radius = radius;
        this.shadowRadius = shadowRadius;
        paint.setColor(bgColor);
        // The shadow blurs by shadowRadius and is pushed down by a third of it, so an 8 px blur
        // drops about 2.67 px.
        paint.setShadowLayer(shadowRadius, 0, shadowRadius / 3, SHADOW_COLOR);
    }

    /** Gives the view this background; the shadow needs a software layer. */
    public static void setShadow(View view) {
        float density = view.getResources().getDisplayMetrics().density;
        int bgColor = ContextCompat.getColor(view.getContext(), CommonUtil.isBlackMode() ? R.color.white_night : R.color.white);
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Corner radius and shadow blur are both 4 dp, for example 8 px each at density 2.
        ViewCompat.setBackground(view, new ShadowDrawable(bgColor, 4 * density, 4 * density));
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Insets the card by shadowRadius on every side, so the blurred shadow fits inside the
        // bounds instead of being cut off.
        rect.set(bounds.left + shadowRadius, bounds.top + shadowRadius, bounds.right - shadowRadius, bounds.bottom - shadowRadius);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRoundRect(rect, radius, radius, paint);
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
