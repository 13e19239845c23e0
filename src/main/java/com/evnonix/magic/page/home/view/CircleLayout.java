/*
 * Places every child on a circle, evenly spaced by angle, starting at the top and going clockwise,
 * with each child centred on its point. The circle is shrunk so that children sticking out past it
 * still fit inside the padded bounds, with a small extra margin. Measuring is left to FrameLayout,
 * and onLayout only reads the measured child sizes.
 */
package com.evnonix.magic.page.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class CircleLayout extends FrameLayout {

    /**
     * Space kept free on each side, horizontally and vertically, for children that reach past the
     * circle.
     */
    private final class Extent {

        public int offsetX;
        public int offsetY;

        public Extent(int offsetX, int offsetY) {
            this.offsetX = offsetX;
            this.offsetY = offsetY;
        }
    }

    public CircleLayout(Context context) {
        super(context);
    }

    public CircleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // With no children there is nothing to place, and the angle step below would be infinite.
        if (getChildCount() <= 0) {
            return;
        }

        // Two passes refine the extent. The first uses the full box, and the second measures
        // overflow again against the smaller radius the first extent leaves. For example, with
        // 400x400, no padding and four 40x40 children, pass one has radius 200 and gives overflow
        // 20 on each axis, and pass two has radius 180 and again gives 20.
        Extent extent = new Extent(0, 0);

        // 计算布局参数
        for (int i = 0; i < 2; i++) {
            // 获取圆的直径
            int diameter = getWidth() - getPaddingLeft() - getPaddingRight() - extent.offsetX * 2;
            // The circle fits the shorter side.
            diameter = Math.min(diameter, getHeight() - getPaddingTop() - getPaddingBottom() - extent.offsetY * 2);

            // 获取圆的半径
            int radius = diameter / 2;

            // 重新计算overflow
            int childCount = getChildCount();
            if (childCount == 0) {
                extent = new Extent(0, 0);
            } else {
                // 简单的布局，直接计算水平和垂直方向上元素边缘到圆心的最大距离
                double mostLeft = 0;
                double mostTop = 0;

                // Divided as doubles, so with 7 children the step is about 51.43 degrees.
                double spanDegree = 360.0 / childCount;

                double degree = 0;
                for (int j = 0; j < childCount; j++, degree += spanDegree) {
                    // 计算元素中心点的位置，相对于球心
                    View childView = getChildAt(j);

                    // 计算布局
                    double horizontal = Math.abs(radius * Math.sin(degree * Math.PI / 180)) + childView.getMeasuredWidth() / 2f;
                    // A child's horizontal reach is the |sin| distance of its centre plus half its
                    // width, and the farthest child sets the overflow.
                    if (mostLeft < horizontal) {
                        mostLeft = horizontal;
                    }

                    double vertical = Math.abs(radius * Math.cos(degree * Math.PI / 180)) + childView.getMeasuredHeight() / 2f;
                    if (mostTop < vertical) {
                        mostTop = vertical;
                    }
                }

                // Overflow past the radius is truncated to int and floored at zero when every
                // child lies inside the circle.
                int offsetX = (int) (mostLeft - radius);
                int offsetY = (int) (mostTop - radius);

                if (offsetX < 0) {
                    offsetX = 0;
                }

                if (offsetY < 0) {
                    offsetY = 0;
                }

                extent = new Extent(offsetX, offsetY);
            }
        }

        // 可用区域（额外留出5像素）
        int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight() - extent.offsetX * 2 - 5;
        int availableHeight = getHeight() - getPaddingTop() - getPaddingBottom() - extent.offsetY * 2 - 5;

        // 计算圆的半径
        int radius = Math.min(availableWidth, availableHeight) / 2;

        // 计算圆点的x坐标
        int circleX = getPaddingLeft() + extent.offsetX + radius + (availableWidth - radius * 2) / 2;

        // 计算圆点的y坐标
        int circleY = getPaddingTop() + extent.offsetY + radius + (availableHeight - radius * 2) / 2;

        // 按角度计算元素放置的坐标，并将元素居中放置在计算出的坐标上
        int childCount = getChildCount();
        // With four children the angles are 0, 90, 180 and 270 degrees, which is top, right,
        // bottom, left.
        double spanDegree = 360.0 / childCount;

        double degree = 0;
        for (int j = 0; j < childCount; j++, degree += spanDegree) {
            View childView = getChildAt(j);

            // 计算元素中心点的位置，相对于球心
            int centerX = (int) (radius * Math.sin(degree * Math.PI / 180) + circleX);
            // Screen y grows downward, so subtracting the cosine puts 0 degrees at the top, and
            // adding the sine makes the order clockwise. Continuing the example, available is 355,
            // radius 177 and centre 197, so the first child centres at (197, 20) and its top edge
            // lands at 0.
            int centerY = (int) (circleY - radius * Math.cos(degree * Math.PI / 180));

            // 按中心点定位
            int x = centerX - childView.getMeasuredWidth() / 2;
            int y = centerY - childView.getMeasuredHeight() / 2;

            childView.layout(x, y, x + childView.getMeasuredWidth(), y + childView.getMeasuredHeight());
        }
    }
}
