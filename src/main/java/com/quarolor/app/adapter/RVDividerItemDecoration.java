/*
 * Reserves a gap after each row and paints light-gray rectangles into the gaps between the visible
 * rows. getItemOffsets sets the space for every row, and onDraw, which runs before the rows
 * themselves are drawn, fills the gaps that lie outside the row bounds.
 */
package com.quarolor.app.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a line of the given thickness, in pixels, between the rows of a list laid out in the
 * given orientation.
 */
public class RVDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int orientation;
    private final int thickness;

    public RVDividerItemDecoration(Context context, int orientation, int thickness) {
        this.orientation = orientation;
        this.thickness = thickness;
        paint.setColor(Color.LTGRAY);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any orientation other than VERTICAL is treated as horizontal, which puts the gap to the
        // right of each row instead of below it. Every row gets the gap, the last one included.
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, thickness);
        } else {
            outRect.set(0, 0, thickness, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The loop stops one short of the child count, so the gap after the last visible child
        // stays unpainted; with zero or one child nothing is drawn. Only attached children are
        // visited.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            if (orientation == LinearLayoutManager.VERTICAL) {
                // The strip spans the row's width and starts at its bottom edge; for example, a
                // row ending at y=120 with thickness 2 gets a strip from y=120 to y=122.
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + thickness, paint);
            } else {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + thickness, child.getBottom(), paint);
            }
        }
    }
}
