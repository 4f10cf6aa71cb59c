/*
 * Draws divider lines over the full-height grid once its cells are drawn: a vertical line on the
 * right edge of each child cell that does not end its row, and a horizontal line under each child
 * outside the last row. All three constructors give the shared paint the same color.
 */
package com.brileno.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Full-height grid (see NoScrollGridView) that draws thin divider lines between its cells.
 */
public class NoScrollGridViewDirver extends NoScrollGridView {
    private final Paint mPaint = new Paint();

    public NoScrollGridViewDirver(Context context) {
        super(context);
        mPaint.setColor(0xFFE5E5E5);
    }

    public NoScrollGridViewDirver(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0xFFE5E5E5);
    }

    public NoScrollGridViewDirver(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPaint.setColor(0xFFE5E5E5);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Lines are drawn after the children so they lie on top of the cell content.
        super.dispatchDraw(canvas);
        int columns = getNumColumns();
        // A column count of zero or less would make the division and modulo below meaningless, so
        // nothing extra is drawn.
        if (columns <= 0) {
            return;
        }
        int count = getChildCount();
        // Ceiling division: 7 cells in 3 columns gives (7 + 2) / 3 = 3 rows.
        int rows = (count + columns - 1) / columns;
        for (int i = 0; i < count; i++) {
            View cell = getChildAt(i);
            if ((i + 1) % columns != 0) {
                canvas.drawLine(cell.getRight(), cell.getTop(), cell.getRight(), cell.getBottom(), mPaint);
            }
            // i / columns is the cell's row, so with 7 cells and 3 columns, cell 6 (row 2) gets no
            // bottom line.
            if (i / columns < rows - 1) {
                canvas.drawLine(cell.getLeft(), cell.getBottom(), cell.getRight(), cell.getBottom(), mPaint);
            }
        }
    }
}
