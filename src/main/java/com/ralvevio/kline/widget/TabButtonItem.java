package com.ralvevio.kline.widget;

/**
 * One tab of KLineTabLayout: its title, its type (1 fixed period, 2 "more", 3 go to page 0) and
 * its kind key, such as "kind_t_15m".
 */
public class TabButtonItem {
    public String title;
    public int itemType;
    public String ktag;

    public TabButtonItem(String title, int itemType, String ktag) {
        this.title = title;
        this.itemType = itemType;
        this.ktag = ktag;
    }
}
