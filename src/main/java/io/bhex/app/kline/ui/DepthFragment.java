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
 * Page 0 of the K-line pager: the cumulative bid (left, green) and ask (right, red) depth curves.
 */
public class DepthFragment extends Fragment {
    private DepthView depthView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        depthView = new DepthView(getContext());
        return depthView;
    }

    public void setDepth(DepthDataBean depth) {
        if (depthView != null) {
            depthView.setDepth(depth);
        }
    }

    /**
     * Draws each side as a step curve of its running total: x follows the price between the
     * lowest bid and the highest ask, y the total against the larger side's total.
     */
    public static class DepthView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float[][] bids;
        float[][] asks;

        public DepthView(Context context) {
            super(context);
        }

        public void setDepth(DepthDataBean depth) {
            // Bids come in ascending price, so their total runs from the best (last) one down.
            bids = cumulate(depth.getB(), true);
            asks = cumulate(depth.getA(), false);
            invalidate();
        }

        /** Rows of [price, total], best price first. */
        static float[][] cumulate(List<List<String>> levels, boolean reverse) {
            float[][] out = new float[levels.size()][2];
            float total = 0;
            for (int i = 0; i < levels.size(); i++) {
                List<String> level = levels.get(reverse ? levels.size() - 1 - i : i);
                total += Float.parseFloat(level.get(1));
                out[i][0] = Float.parseFloat(level.get(0));
                out[i][1] = total;
            }
            return out;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (bids == null || bids.length == 0 || asks == null || asks.length == 0) {
                return;
            }
            float minPrice = bids[bids.length - 1][0];
            float maxPrice = asks[asks.length - 1][0];
            float maxTotal = Math.max(bids[bids.length - 1][1], asks[asks.length - 1][1]);
            drawSide(canvas, bids, minPrice, maxPrice, maxTotal, R.color.green);
            drawSide(canvas, asks, minPrice, maxPrice, maxTotal, R.color.red);
        }

        private void drawSide(Canvas canvas, float[][] side, float minPrice, float maxPrice, float maxTotal, int color) {
            float w = getWidth();
            float h = getHeight();
            float range = maxPrice - minPrice == 0 ? 1 : maxPrice - minPrice;
            Path path = new Path();
            path.moveTo((side[0][0] - minPrice) / range * w, h);
            for (float[] level : side) {
                float x = (level[0] - minPrice) / range * w;
                float y = h - level[1] / maxTotal * h;
                path.lineTo(x, y);
            }
            path.lineTo((side[side.length - 1][0] - minPrice) / range * w, h);
            path.close();
            paint.setColor(ContextCompat.getColor(getContext(), color));
            paint.setAlpha(80);
            canvas.drawPath(path, paint);
        }
    }
}
