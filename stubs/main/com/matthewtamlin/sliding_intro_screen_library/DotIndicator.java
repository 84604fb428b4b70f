/*
 * Stand-in for the sliding-intro-screen library's DotIndicator (not served by any registry): a row
 * of app:numberOfDots dots with the selected one in its own colour.
 */
package com.matthewtamlin.sliding_intro_screen_library;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class DotIndicator extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mDiameter;
    private final int mSpacing;
    private int mNumberOfItems;
    private int mSelectedItem;
    private int mSelectedColor = Color.WHITE;
    private int mUnselectedColor = Color.GRAY;

    public DotIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DotIndicator);
        try {
            // Only numberOfDots is read from the layout here, and any other attribute is ignored.
            // The library's DotIndicator also reads dot diameters and spacing from the layout,
            // whereas this stub fixes both at 8 dp.
            mNumberOfItems = a.getInt(R.styleable.DotIndicator_numberOfDots, 1);
        } finally {
            a.recycle();
        }
        float density = context.getResources().getDisplayMetrics().density;
        mDiameter = Math.round(8 * density);
        mSpacing = Math.round(8 * density);
    }

    public void setSelectedDotColor(int color) {
        mSelectedColor = color;
        invalidate();
    }

    public void setUnselectedDotColor(int color) {
        mUnselectedColor = color;
        invalidate();
    }

    /**
     * @param animate ignored: the dot moves at once
     */
    public void setSelectedItem(int index, boolean animate) {
        mSelectedItem = index;
        invalidate();
    }

    public int getSelectedItemIndex() {
        return mSelectedItem;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = mNumberOfItems * mDiameter + Math.max(0, mNumberOfItems - 1) * mSpacing;
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(mDiameter + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = mDiameter / 2f;
        for (int i = 0; i < mNumberOfItems; i++) {
            mPaint.setColor(i == mSelectedItem ? mSelectedColor : mUnselectedColor);
            canvas.drawCircle(getPaddingLeft() + radius + i * (mDiameter + mSpacing), getPaddingTop() + radius, radius, mPaint);
        }
    }
}
