package io.bhex.app.skin.view;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

/**
 * The TabLayout of the app's screens; callers set its colours for the current skin.
 */
public class SkinTabLayout extends TabLayout {

    public SkinTabLayout(Context context) {
        super(context);
    }

    public SkinTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
