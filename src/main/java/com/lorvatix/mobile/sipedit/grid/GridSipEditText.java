/*
 * Draws a password field as a row of equal cells inside a rounded outline and paints each
 * character of the field's text centred in its own cell. The superclass feeds input through
 * onInsertCharacters and onLastCharacterDeleted, which rebuild the text one character at a time
 * and report progress to an optional delegator. onDraw reads the measured size, recomputes the
 * cell width while the text is empty, redraws the grid and fills cellRects, which drawCharacters
 * then reads, so characters can only be painted after a draw that has built the cells. The cell
 * count is kept within 5 to 10, falling back to 6.
 */
package com.lorvatix.mobile.sipedit.grid;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcelable;
import android.text.Editable;
import android.util.AttributeSet;

import com.lorvatix.mobile.sipedit.SipEditText;
import com.lorvatix.mobile.utils.DisplayUtils;

public class GridSipEditText extends SipEditText {

    private GridSipEditTextDelegator delegator;
    private int gridHeight;
    private int viewWidth;
    private int viewHeight;
    private RectF gridRect;
    /**
     * Number of cells and maximum input length; updateCellLayout resets values outside
     * getMinGridNumber to getMaxGridNumber to 6.
     */
    private int gridNumber = 6;
    private int gridColor = Color.BLACK;
    private int nodeColor = Color.BLACK;
    private int roundCornerX = 0;
    private int roundCornerY = 0;
    private int rimWidth = 3;
    private Paint paint;
    private int textSize = 30;
    /**
     * One rectangle per cell, filled by onDraw and read by drawCharacters; reallocated empty
     * whenever initGrid runs.
     */
    private Rect[] cellRects;
    private int cellWidth;
    /**
     * Appended in place of the typed input while the superclass reports the encrypted state.
     */
    private String encryptShowedCharacter = "";

    public GridSipEditText(Context context) {
        super(context);
        initGrid();
    }

    public GridSipEditText(Context context, AttributeSet attributes) {
        super(context, attributes);
        initGrid();
    }

    private void initGrid() {
        // Removes the default background so only the grid painted in onDraw shows.
        setBackgroundDrawable(null);
        paint = new Paint();
        gridRect = new RectF();
        cellRects = new Rect[gridNumber];
        // Ties the superclass's length limit to the cell count so input can't outrun the cells.
        super.setPasswordMaxLength(gridNumber);
        super.setLastCharacterShown(false);
    }

    private void drawCharacters(Canvas canvas) {
        String text = getText().toString();
        for (int i = 0; i < text.length(); i++) {
            Rect cellRect = cellRects[i];
            String character = String.valueOf(text.charAt(i));
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            // top is negative and bottom positive, so subtracting their halves moves the baseline
            // down to centre the glyph box: with centerY 50, top -30 and bottom 8 the baseline is
            // 50 + 15 - 4 = 61.
            float baseline = cellRect.centerY() - fontMetrics.top / 2 - fontMetrics.bottom / 2;
            canvas.drawText(character, cellRect.centerX(), (int) baseline, paint);
        }
    }

    private void updateCellLayout() {
        if (gridNumber < getMinGridNumber() || gridNumber > getMaxGridNumber()) {
            gridNumber = 6;
        }
        // The right rim is taken off before dividing, and integer division drops any remainder:
        // width 603, rim 3 and 6 cells give 600 / 6 = 100.
        cellWidth = (viewWidth - rimWidth) / gridNumber;
        gridHeight = viewHeight;
    }

    public static int getMaxGridNumber() {
        return 10;
    }

    public static int getMinGridNumber() {
        return 5;
    }

    @Override
    public void afterClickDown() {
        if (delegator != null) delegator.afterClickDown(this);
    }

    @Override
    public void clear() {
        // Returns early when nothing is entered, so an empty field isn't cleared and redrawn
        // again.
        if (getInputLength() == 0) return;
        super.clear();
        invalidate();
    }

    public boolean isShow() {
        return isKeyboardShowing();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Size is read on every draw because the measured size is only known after layout.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        boolean layoutReady = viewWidth != 0 && viewHeight != 0;
        // Cell width is recomputed only while the field is empty, so a size change during input
        // keeps the old cells until the text is gone.
        if (layoutReady && getText().length() <= 0) {
            updateCellLayout();
            clear();
        }
        if (layoutReady) {
            if (cellWidth != 0 && gridHeight != 0) {
                paint.setColor(gridColor);
                paint.setStrokeJoin(Paint.Join.ROUND);
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setStrokeWidth(rimWidth);
                paint.setAntiAlias(true);
                paint.setColor(gridColor);
                paint.setStyle(Paint.Style.STROKE);
                gridRect.left = rimWidth;
                gridRect.top = rimWidth;
                gridRect.right = viewWidth - rimWidth;
                gridRect.bottom = viewHeight - rimWidth;
                
                
                canvas.drawRoundRect(gridRect, roundCornerX, roundCornerY, paint);

                for (int i = 0; i < gridNumber; i++) {
                    int inset = rimWidth;
                    // Dividers start at the left inset and step by cellWidth; the one for cell 0
                    // is skipped because the outline already draws that edge.
                    float lineX = inset + i * cellWidth;
                    if (i != 0) {
                        canvas.drawLine(lineX, inset, lineX, viewHeight - inset, paint);
                    }
                    // Each cell is narrowed by half a rim on both sides to sit between divider
                    // strokes: with rim 3 and cellWidth 100, cell 1 spans x 104 to 201.
                    cellRects[i] = new Rect((int) (lineX + rimWidth * 0.5F), inset, (int) (lineX + cellWidth - rimWidth * 0.5F), viewHeight - inset);
                }
            }
            paint.setTextSize(DisplayUtils.scaleTextSize(getContext(), textSize));
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setColor(nodeColor);
            // The paint was left in stroke mode for the grid, so it is switched to fill before
            // text is drawn.
            paint.setStyle(Paint.Style.FILL);
            if (getInputLength() <= gridNumber && getText().length() > 0) {
                drawCharacters(canvas);
            }
        }
    }

    @Override
    public void onInsertCharacters(String inputText) {
        Editable editable = getText();
        int length = editable.length();
        // A full field ignores further input.
        if (length >= gridNumber) {
            return;
        } else {
            // In the encrypted state the text gets the placeholder rather than the typed input, so
            // the drawn characters never show the real input.
            setText(isEncryptState() ? String.format("%s%s", editable.toString(), encryptShowedCharacter) : String.format("%s%s", editable.toString(), inputText));
            // length is the count before this insert, so with 6 cells the completion callback
            // fires when the sixth character is added.
            if (length + 1 == gridNumber && delegator != null)
                delegator.onInputComplete(this);
            if (delegator != null)
                delegator.onTextSizeChange(GridSipEditStateType.INPUT);
        }
    }

    @Override
    public void onKeyboardDismiss() {
        if (delegator != null) delegator.afterKeyboardHidden(this, getKeyboardHeight());
    }

    @Override
    public void onKeyboardShown() {
        if (delegator != null) delegator.beforeKeyboardShow(this, getKeyboardHeight());
    }

    @Override
    public void onLastCharacterDeleted() {
        Editable editable = getText();
        // Deleting from an empty field changes nothing and sends no callback.
        if (editable.length() > 0) {
            setText(editable.toString().substring(0, editable.length() - 1));
            if (delegator != null)
                delegator.onTextSizeChange(GridSipEditStateType.DELETE);
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable parcelable) {
        super.onRestoreInstanceState(parcelable);
        // After restoring, the layout is rebuilt and the input cleared, so a restored field starts
        // empty.
        updateCellLayout();
        clear();
    }

    @Deprecated
    public void setCirdNumber(int cirgNumber) {
        setGridNumber(cirgNumber);
    }

    public void setEncryptShowedCharacter(String encryptShowedCharacter) {
        this.encryptShowedCharacter = encryptShowedCharacter;
        invalidate();
    }

    public void setGridColor(int color) {
        gridColor = color;
        invalidate();
    }

    public void setGridNumber(int grid) {
        // initGrid reallocates cellRects and resets the length limit; the new cell width is
        // applied on the next draw with empty text.
        gridNumber = grid;
        initGrid();
    }

    public void setGridRimWidth(int param) {
        rimWidth = param;
        invalidate();
    }

    public void setGridSipEditTextDelegator(GridSipEditTextDelegator gridsipedittextdelegator) {
        delegator = gridsipedittextdelegator;
    }

    public void setNodeColor(int nodeClolor) {
        nodeColor = nodeClolor;
        invalidate();
    }

    public void setRoundCornerXY(int roundCornerx, int roundCornery) {
        roundCornerX = roundCornerx;
        roundCornerY = roundCornery;
        invalidate();
    }

    @Deprecated
    public void setStorkeWidth(int strokeWidth) {
        setGridRimWidth(strokeWidth);
    }

    public void setTextSize(int size) {
        textSize = size;
        invalidate();
    }
}
