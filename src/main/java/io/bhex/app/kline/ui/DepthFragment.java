/*
 * Draws the order book depth as two translucent filled areas on a custom View that the fragment
 * creates and keeps. The activity pushes each new DepthDataBean through setDepth, which stores it
 * on the view and invalidates it. onDraw reads asks and bids as lists of [price, quantity] strings
 * and takes the x range from the first bid to the last ask. It takes the y scale from the larger
 * summed quantity, and drawSide then builds each side's cumulative outline as one closed Path.
 */
package io.bhex.app.kline.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import io.bhex.app.R;
import io.bhex.sdk.quote.bean.DepthDataBean;

/**
 * Page 0 of the K-line pager: the cumulative bid (green) and ask (red) depth curves. x follows the
 * price from the lowest bid to the highest ask, y the running total against the larger side's.
 */
public class DepthFragment extends Fragment {
    /**
     * Null until onCreateView runs; setDepth drops any depth that arrives before then instead of
     * keeping it.
     */
    private DepthView depthView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        depthView = new DepthView(getContext());
        return depthView;
    }

    public void setDepth(DepthDataBean depth) {
        if (depthView != null) {
            depthView.depth = depth;
            depthView.invalidate();
        }
    }

    static class DepthView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        DepthDataBean depth;

        DepthView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Each side needs at least one level, since the x range reads the first bid and the
            // last ask.
            if (depth == null || depth.getA().isEmpty() || depth.getB().isEmpty()) {
                return;
            }
            List<List<String>> asks = depth.getA(), bids = depth.getB();
            float min = price(bids, 0), max = price(asks, asks.size() - 1);
            // Both sides share one vertical scale, so the side with more total quantity reaches
            // the top and the other is drawn in proportion.
            float maxTotal = Math.max(total(asks), total(bids));
            // Bids come in ascending price, so their total runs from the best (last) one down.
            drawSide(canvas, asks, false, min, max, maxTotal, R.color.red);
            drawSide(canvas, bids, true, min, max, maxTotal, R.color.green);
        }

        private void drawSide(Canvas canvas, List<List<String>> levels, boolean reverse, float min, float max, float maxTotal, int color) {
            // range falls back to 1 when max is not above min, which avoids a division by zero.
            // For example, min 99 and max 101 give a range of 2, so a price of 100 lands at x =
            // w/2.
            float w = getWidth(), h = getHeight(), range = max > min ? max - min : 1, total = 0, x = 0;
            Path path = new Path();
            for (int i = 0; i < levels.size(); i++) {
                int k = reverse ? levels.size() - 1 - i : i;
                total += Float.parseFloat(levels.get(k).get(1));
                x = (price(levels, k) - min) / range * w;
                // The outline starts on the bottom edge under the first level, so the filled area
                // rests on the baseline.
                if (i == 0) {
                    path.moveTo(x, h);
                }
                // Height follows the running total: with maxTotal 10 and a total of 5 so far, y is
                // h/2, the middle of the view.
                path.lineTo(x, h - total / maxTotal * h);
            }
            // Drops back to the bottom edge at the last x; close() then joins this point to the
            // start and seals the region.
            path.lineTo(x, h);
            path.close();
            paint.setColor(ContextCompat.getColor(getContext(), color));
            // Set after setColor, which replaces the alpha along with the color. An alpha of 80
            // out of 255 keeps overlapping areas see-through.
            paint.setAlpha(80);
            canvas.drawPath(path, paint);
        }

        /**
         * Index 0 of a level is its price and index 1 its quantity; a string that is not a number
         * makes Float.parseFloat throw.
         */
        private static float price(List<List<String>> levels, int i) {
            return Float.parseFloat(levels.get(i).get(0));
        }

        private static float total(List<List<String>> levels) {
            float total = 0;
            for (List<String> level : levels) {
                total += Float.parseFloat(level.get(1));
            }
            return total;
        }
    }
}
