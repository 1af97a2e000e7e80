/*
 * Lays out children the way FrameLayout does, with each visible child stacked in the same area.
 * onMeasure measures every non-gone child against the parent spec and sizes the container to the
 * largest child plus padding, raised to the suggested minimum and the foreground's minimum. It
 * then resolves that size against the parent spec with mergeMeasureSpec. When either dimension is
 * not EXACTLY, match_parent children are collected in a reused list and, if there are two or more,
 * measured again to the container's final size. Any exception during this falls back to
 * FrameLayout's own measuring.
 */
package com.k9.snaphub.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

public class FrameLayoutFixed extends FrameLayout {
    /**
     * Scratch list filled and read within one onMeasure call; it is cleared at the start of each
     * pass, so entries never carry over between passes.
     */
    private final ArrayList<View> matchParentChildren = new ArrayList<>(1);

    public FrameLayoutFixed(Context context) {
        super(context);
    }

    public FrameLayoutFixed(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public FrameLayoutFixed(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    /**
     * size is the desired size, measureSpec the parent spec, childState the child state.
     * Example: desired 500 under AT_MOST 300 gives 300 with MEASURED_STATE_TOO_SMALL set.
     * UNSPECIFIED keeps the desired size.
     */
    private static int mergeMeasureSpec(int size, int measureSpec, int childState) {
        int mode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (mode) {
            case MeasureSpec.AT_MOST:
                if (specSize < size) {
                    // mark the result as measured too small
                    size = specSize | MEASURED_STATE_TOO_SMALL;
                }
                break;
            // EXACTLY ignores the desired size: desired 500 under EXACTLY 300 gives 300 without
            // the too-small flag.
            case MeasureSpec.EXACTLY:
                size = specSize;
                break;
        }
        // Only the top state byte of childState is merged in, so size bits from childState never
        // leak into the result.
        return size | (childState & MEASURED_STATE_MASK);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            int childCount = getChildCount();
            boolean widthEXACTLY = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY;
            boolean heightEXACTLY = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY;
            // If both dimensions are EXACTLY, the final size is already fixed, so the first
            // measurement already gave match_parent children the right size and no second pass is
            // needed.
            boolean measureMatchParentChildren = !widthEXACTLY || !heightEXACTLY;
            this.matchParentChildren.clear();
            int maxHeight = 0;
            int maxWidth = 0;
            int childState = 0;
            for (int i = 0; i < childCount; i++) {
                View childAt = getChildAt(i);
                // Gone children take no space and are never remeasured.
                if (childAt.getVisibility() != View.GONE) {
                    // Zero used space means each child is measured against the full parent spec,
                    // independent of its siblings, because children overlap rather than share
                    // space.
                    measureChildWithMargins(childAt, widthMeasureSpec, 0, heightMeasureSpec, 0);
                    LayoutParams layoutParams = (LayoutParams) childAt.getLayoutParams();
                    // Margins count toward the space a child needs: a child 200 wide with margins
                    // 10 and 20 needs 230.
                    maxWidth = Math.max(maxWidth, (childAt.getMeasuredWidth() + layoutParams.leftMargin) + layoutParams.rightMargin);
                    maxHeight = Math.max(maxHeight, (childAt.getMeasuredHeight() + layoutParams.topMargin) + layoutParams.bottomMargin);
                    childState = childState | (childAt.getMeasuredWidth() & MEASURED_STATE_MASK) | ((childAt.getMeasuredHeight() >> 16) & ~0xff);
                    if (measureMatchParentChildren && (layoutParams.width == LayoutParams.MATCH_PARENT || layoutParams.height == LayoutParams.MATCH_PARENT)) {
                        this.matchParentChildren.add(childAt);
                    }
                }
            }
            maxWidth += getPaddingLeft() + getPaddingRight();
            // Padding is added before the suggested minimum is compared, so the minimum bounds the
            // whole view, padding included.
            maxHeight = Math.max(maxHeight + (getPaddingTop() + getPaddingBottom()), getSuggestedMinimumHeight());
            int max = Math.max(maxWidth, getSuggestedMinimumWidth());
            Drawable foreground = getForeground();
            if (foreground != null) {
                maxHeight = Math.max(maxHeight, foreground.getMinimumHeight());
                max = Math.max(max, foreground.getMinimumWidth());
            }
            // childState keeps width state bits in the top byte and height bits one byte lower;
            // shifting left by 16 moves the height bits into the top byte, which is the only part
            // mergeMeasureSpec keeps.
            setMeasuredDimension(mergeMeasureSpec(max, widthMeasureSpec, childState), mergeMeasureSpec(maxHeight, heightMeasureSpec, childState << 16));
            childCount = this.matchParentChildren.size();
            // A single collected child keeps its first measurement.
            if (childCount > 1) {
                for (int i2 = 0; i2 < childCount; i2++) {
                    View view = this.matchParentChildren.get(i2);
                    MarginLayoutParams marginLayoutParams = (MarginLayoutParams) view.getLayoutParams();
                    // A match_parent dimension becomes EXACTLY the measured size minus padding and
                    // margins: measured width 600, padding 16 and 16, margins 8 and 8 give exactly
                    // 552. Other dimensions use getChildMeasureSpec with padding plus margins
                    // counted as used space.
                    view.measure(marginLayoutParams.width == LayoutParams.MATCH_PARENT ? MeasureSpec.makeMeasureSpec(((getMeasuredWidth() - getPaddingLeft()) - getPaddingRight()) - (marginLayoutParams.leftMargin + marginLayoutParams.rightMargin), MeasureSpec.EXACTLY) : getChildMeasureSpec(widthMeasureSpec, (getPaddingLeft() + getPaddingRight()) + (marginLayoutParams.leftMargin + marginLayoutParams.rightMargin), marginLayoutParams.width), marginLayoutParams.height == LayoutParams.MATCH_PARENT ? MeasureSpec.makeMeasureSpec(((getMeasuredHeight() - getPaddingTop()) - getPaddingBottom()) - (marginLayoutParams.topMargin + marginLayoutParams.bottomMargin), MeasureSpec.EXACTLY) : getChildMeasureSpec(heightMeasureSpec, (getPaddingTop() + getPaddingBottom()) + (marginLayoutParams.topMargin + marginLayoutParams.bottomMargin), marginLayoutParams.height));
                }
            }
        } catch (Exception ex) {
            // Any failure in the custom pass is replaced by FrameLayout's standard measurement of
            // the same specs.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
