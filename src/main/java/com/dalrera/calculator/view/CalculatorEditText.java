/*
 * Edit field that resizes its text to fit the available width, choosing among sizes from the
 * minimum up to the maximum in fixed steps. onMeasure records the width inside the padding, and
 * onTextChanged refits the text on each change; both go through computeFittingSize. setTextSize
 * reports any actual change to the registered listener. The field also keeps the cursor at the
 * end, shows no selection action mode, trims top and bottom padding to the font's metrics and
 * hands back no saved state.
 */
package com.dalrera.calculator.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Parcelable;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextPaint;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.widget.TextView;

import com.dalrera.calculator.R;

public class CalculatorEditText extends AppCompatEditText {
    private final float maxTextSize;
    private final float minTextSize;
    private final float stepSize;

    private final Paint paint = new TextPaint();
    private final Rect textBounds = new Rect();
    private OnTextSizeChangeListener textSizeListener;
    /**
     * Stays -1 until the first onMeasure, and while it does, computeFittingSize leaves the size
     * unchanged.
     */
    private int availableWidth = -1;

    public CalculatorEditText(Context context) {
        this(context, null);
    }

    public CalculatorEditText(Context context, AttributeSet set) {
        this(context, set, 0);
    }

    public CalculatorEditText(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);

        // The step defaults to a third of the range.
        TypedArray a = context.obtainStyledAttributes(set, R.styleable.CalculatorEditText, defStyle, 0);
        maxTextSize = a.getDimension(R.styleable.CalculatorEditText_maxTextSize, getTextSize());
        minTextSize = a.getDimension(R.styleable.CalculatorEditText_minTextSize, getTextSize());
        stepSize = a.getDimension(R.styleable.CalculatorEditText_stepTextSize, (maxTextSize - minTextSize) / 3);
        a.recycle();

        // The callback's onCreateActionMode returns false, so no selection action mode such as a
        // copy and paste bar is started.
        setCustomSelectionActionModeCallback(emptyActionModeCallback);

        if (isFocusable()) {
            setMovementMethod(ScrollingMovementMethod.getInstance());
        }

        setTextSize(TypedValue.COMPLEX_UNIT_PX, maxTextSize);
        // Minimum height is one line at the maximum size plus the trimmed paddings, since that
        // size has just been set.
        setMinHeight(getLineHeight() + getCompoundPaddingBottom() + getCompoundPaddingTop());
    }

    public float computeFittingSize(final String text) {
        // A view not yet measured, or a range with no room to grow, keeps the current size.
        if (availableWidth < 0 || maxTextSize <= minTextSize) {
            return getTextSize();
        }

        // Measures with a copy of the view's paint, so trial sizes do not touch the paint used for
        // drawing.
        paint.set(getPaint());
        float size = minTextSize;
        // Climbs from the minimum and returns the last size whose measured width still fits; e.g.
        // min 20, max 45 and step 10 try 30, 40 and 45, and if 40 overflows, 30 is returned. If
        // the first step already overflows, the minimum is returned.
        while (size < maxTextSize) {
            final float next = Math.min(size + stepSize, maxTextSize);
            paint.setTextSize(next);
            if (paint.measureText(text) > availableWidth) {
                return size;
            }
            size = next;
        }
        return size;
    }

    @Override
    public int getCompoundPaddingBottom() {
        final Paint.FontMetricsInt fm = getPaint().getFontMetricsInt();
        // Lets the font's descent overlap the bottom padding, subtracting at most the padding
        // itself.
        return super.getCompoundPaddingBottom() - Math.min(getPaddingBottom(), fm.descent);
    }

    @Override
    public int getCompoundPaddingTop() {
        getPaint().getTextBounds("H", 0, 1, textBounds);
        // Ascent is negative, so this is the gap between the ascent line and the top of a capital
        // H; that much of the top padding is removed, capped at the padding.
        final int theoreticalTop = -textBounds.height() - getPaint().getFontMetricsInt().ascent;
        int total = super.getCompoundPaddingTop() - Math.min(getPaddingTop(), theoreticalTop);
        return total;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width inside the horizontal padding; the text is refitted right away for the new width.
        availableWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        final String text = getText().toString();
        setTextSize(TypedValue.COMPLEX_UNIT_PX, computeFittingSize(text));
    }

    @Override
    public Parcelable onSaveInstanceState() {
        super.onSaveInstanceState();
        return null;
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start, final int before, final int after) {
        super.onTextChanged(text, start, before, after);

        final int len = text.length();
        final int selectionStart = getSelectionStart();
        final int selectionEnd = getSelectionEnd();

        if (selectionStart != len || selectionEnd != len) {
            // keep the cursor at the end of the text
            setSelection(len);
        }

        setTextSize(TypedValue.COMPLEX_UNIT_PX, computeFittingSize(text.toString()));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            cancelLongPress();
        }
        return super.onTouchEvent(event);
    }

    public void setOnTextSizeChangeListener(OnTextSizeChangeListener textSizeListener) {
        this.textSizeListener = textSizeListener;
    }

    @Override
    public void setTextSize(int unit, float size) {
        float oldTextSize = getTextSize();
        super.setTextSize(unit, size);
        if (textSizeListener != null) {
            // The listener is told only of a real change and receives the size before it, in
            // pixels.
            if (getTextSize() != oldTextSize) {
                textSizeListener.onTextSizeChanged(this, oldTextSize);
            }
        }
    }

    public static interface OnTextSizeChangeListener {
        void onTextSizeChanged(TextView textView, float oldTextSize);
    }

    private static final ActionMode.Callback emptyActionModeCallback = new ActionMode.Callback() {
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return false;
        }

        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        public void onDestroyActionMode(ActionMode mode) {
        }

        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }
    };
}
