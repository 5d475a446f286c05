package com.ralvevio.kline;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The bars a KLineChartView draws, kept oldest first.
 */
public class KLineChartAdapter {

    private final List<KLineEntity> datas = new ArrayList<>();
    KLineChartView chartView;

    public int getCount() {
        return datas.size();
    }

    public KLineEntity getItem(int position) {
        return datas.get(position);
    }

    /**
     * Adds bars in time order: an older batch (history) goes in front, and a bar whose time is
     * already held replaces the held one. The indicators are then worked out over the whole list.
     */
    public void addFooterData(List<KLineEntity> list) {
        datas.addAll(list);
        // The sort is stable, so of two bars with one time the held one comes first.
        Collections.sort(datas, (a, b) -> Long.compare(a.getTime(), b.getTime()));
        for (int i = datas.size() - 1; i > 0; i--) {
            if (datas.get(i - 1).getTime() == datas.get(i).getTime()) {
                datas.remove(i - 1);
            }
        }
        DataHelper.calculate(datas);
    }

    public void clearData() {
        datas.clear();
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        if (chartView != null) {
            chartView.onDataChanged();
        }
    }
}
