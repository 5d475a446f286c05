/*
 * Inflates view_top_bar into itself, keeps its five child views and offers setters that change
 * their image, text, visibility or click listener. Both constructors end in the two-argument one,
 * which sets up the layout, the XML attributes and the default back action. Setter calls made
 * later override those defaults.
 */
package io.bhex.app.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.bhex.app.R;

/**
 * The bar at the top of a screen: back image (finishes the activity unless set otherwise), title
 * (from android:title or setTitle) with an optional icon, right image (android:src or setRightImg)
 * and a bottom divider.
 */
public class TopBar extends RelativeLayout {
    private final ImageView leftImg;
    private final TextView title;
    private final ImageView titleIcon;
    private final ImageView rightImg;
    private final View divider;

    public TopBar(Context context) {
        this(context, null);
    }

    public TopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_top_bar, this, true);
        leftImg = findViewById(R.id.topbar_left_img);
        title = findViewById(R.id.topbar_title);
        titleIcon = findViewById(R.id.topbar_title_icon);
        rightImg = findViewById(R.id.topbar_right_img);
        divider = findViewById(R.id.topbar_divider);
        // android:src is the right image (attrs sorted by id, as obtainStyledAttributes needs)
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.src, android.R.attr.title});
        // Index 1 is android:title and index 0 is android:src, following the order of the
        // attribute array; with null attrs the title is null and no right image is set.
        title.setText(a.getString(1));
        // The right image is made visible only through setRightImg, so a bar without android:src
        // leaves it as the layout has it.
        if (a.getResourceId(0, 0) != 0) setRightImg(a.getResourceId(0, 0));
        a.recycle();
        leftImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the context is not an Activity the back image does nothing;
                // setLeftOnClickListener replaces this listener.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setTitleRightDrawable(int resId) {
        titleIcon.setImageResource(resId);
        // Setting a drawable is the only place the title icon is made visible.
        titleIcon.setVisibility(VISIBLE);
    }

    public View getTitleIcon() {
        return titleIcon;
    }

    public void setTitleOnClickListener(OnClickListener listener) {
        // Title and icon share the listener, so tapping either one runs it.
        title.setOnClickListener(listener);
        titleIcon.setOnClickListener(listener);
    }

    public void setLeftImg(int resId) {
        leftImg.setImageResource(resId);
    }

    public void setLeftOnClickListener(OnClickListener listener) {
        leftImg.setOnClickListener(listener);
    }

    public void setRightImg(int resId) {
        rightImg.setImageResource(resId);
        rightImg.setVisibility(VISIBLE);
    }

    public void setRightOnClickListener(OnClickListener listener) {
        rightImg.setOnClickListener(listener);
    }

    public View getDivider() {
        return divider;
    }

    public void setBgColor(int color) {
        setBackgroundColor(color);
    }
}
