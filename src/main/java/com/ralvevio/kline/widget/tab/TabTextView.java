/*
 * Tab label that draws, after the normal text, an underline in the select color when selected and,
 * for type 2, a small filled triangle beside the text. onDraw recomputes the text bounds and
 * baseline on each pass, centres the line under the text while leaving room for an 11 dp right
 * drawable, and sets text and paint colors from isSelected. Colors passed through setSelectColor
 * and setNormalColor therefore take effect on the next draw.
 */
package com.ralvevio.kline.widget.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.ralvevio.kline.widget.util.PixelUtils;

public class TabTextView extends AppCompatTextView {

    private Context mContext;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mArrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mSelectColor = Color.parseColor("#3375E0");
    private int mNormalColor = Color.parseColor("#919598");
    public int type;
    /**
     * Rounds path corners with a 2 dp radius; field initialisers run after the super constructor,
     * so getContext is available here.
     */
    private CornerPathEffect cornerPathEffect = new CornerPathEffect(PixelUtils.dp2px(getContext(),2));


    public TabTextView(Context context) {
        this(context,null);
    }

    public TabTextView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public TabTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    private void init(Context context,AttributeSet attrs){
        mContext = context;

        mPaint.setDither(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mSelectColor);
        mPaint.setStrokeWidth(PixelUtils.dp2px(mContext,1.5f));

        mArrowPaint.setDither(true);
        mArrowPaint.setStyle(Paint.Style.STROKE);
        mArrowPaint.setColor(mSelectColor);
        mArrowPaint.setStrokeCap(Paint.Cap.ROUND);
        mArrowPaint.setDither(true);
        mArrowPaint.setPathEffect(cornerPathEffect);
        mArrowPaint.setStrokeWidth(PixelUtils.dp2px(mContext,1f));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Fixes the text at 12 sp on every draw, whatever size was set before.
        setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        Rect targetRect = new Rect();
        TextPaint textPaint = getPaint();
        textPaint.getTextBounds(getText().toString(),0,getText().toString().length(),targetRect);
        // Baseline that vertically centres the font box: with height 40, top -11 and bottom 3 it
        // is 20 + 7 - 3 = 24, and lineY becomes 24 + 3 = 27.
        int baseLinePosition = (int) (getMeasuredHeight()/2+((textPaint.getFontMetrics().bottom-textPaint.getFontMetrics().top)/2)-textPaint.getFontMetrics().bottom);
        int lineY = (int) (baseLinePosition+textPaint.getFontMetrics().bottom);

        int rightDrawableWidth = getCompoundDrawables()[2]!=null?PixelUtils.dp2px(mContext,11):0 ;
        // Centres text plus drawable space: width 120, text 40 and a 33 px drawable give startX
        // (120 - 40 - 33) / 2 = 23 and endX 63.
        int startX = (getMeasuredWidth()-targetRect.width()-rightDrawableWidth)/2;
        int endX = startX+targetRect.width();

        // Unselected tabs get a transparent line paint, so their underline is invisible.
        if (isSelected()) {
            mPaint.setColor(mSelectColor);
            mArrowPaint.setColor(mSelectColor);
            setTextColor(mSelectColor);
        }else {

            mArrowPaint.setColor(mNormalColor);
            mPaint.setColor(Color.TRANSPARENT);
            setTextColor(mNormalColor);
        }

        if(type == 2){
            Path arrow = new Path();
            // Right triangle starting just left of the text end, 3 dp below the baseline, with a 6
            // dp base and a 6 dp upright side, closed back to its start.
            int startXPoint = endX-PixelUtils.dp2px(mContext,0.5f);
            int startYPoint = baseLinePosition + PixelUtils.dp2px(mContext,3);
            arrow.moveTo(startXPoint,startYPoint);
            arrow.lineTo(startXPoint + PixelUtils.dp2px(mContext,6),startYPoint);
            arrow.lineTo(startXPoint + PixelUtils.dp2px(mContext,6),startYPoint - PixelUtils.dp2px(mContext,6f));
            arrow.close();
            // Filled so the triangle is solid; the paint keeps FILL for later draws.
            mArrowPaint.setStyle(Paint.Style.FILL);
            canvas.drawPath(arrow, mArrowPaint);
        }

        // The underline sits 5 dp below lineY and spans only the text width, not the drawable.
        if (type!=2 || isSelected()) {
            canvas.drawLine(startX, lineY + PixelUtils.dp2px(mContext, 5), endX, lineY + PixelUtils.dp2px(mContext, 5), mPaint);
        }
    }

    public int getSelectColor() {
        return mSelectColor;
    }

    /**
     * Applied to text and paints at the next onDraw.
     */
    public void setSelectColor(int selectColor) {
        mSelectColor = selectColor;
    }

    public int getNormalColor() {
        return mNormalColor;
    }

    /**
     * Used for text and arrow at the next onDraw while the tab is unselected.
     */
    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
    }
}
