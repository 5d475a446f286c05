/*
 * Text view that overrides drawing: before the standard draw it reads the right-hand compound
 * drawable and, if one is set, measures the text width, drawable padding and drawable width.
 */
package com.ralvevio.kline.widget.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class DrawableTextView extends AppCompatTextView
{

    public DrawableTextView(Context context){
        super(context);
    }

    public DrawableTextView(Context context, AttributeSet attrs){
        super(context,attrs);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas){
        // Index 2 is the right drawable in the left, top, right, bottom order; the entry is null
        // when no right drawable is set.
        Drawable mDrawableRight = getCompoundDrawables()[2]; //2 right,
        if(mDrawableRight != null) {
            Paint textPaint = getPaint();
            String text = getText().toString();
            int textWidth = (int)textPaint.measureText(text);
            int drawablePadding = getCompoundDrawablePadding();
            int drawableWidth = mDrawableRight.getIntrinsicWidth();
        }
        super.onDraw(canvas);
    }
}
