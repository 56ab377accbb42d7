/*
 * Draws a round check box on a canvas and keeps its state in mChecked. A tap reaches performClick,
 * which calls toggle, which calls setChecked. setChecked does something only when the value really
 * changes: it then redraws through invalidate and calls the single listener. onMeasure asks for a
 * 25 dp square unless the layout fixes the size. onDraw fits the largest square inside the
 * padding, centres it, and draws either a filled circle with a tick or a stroked outline.
 */
package com.ixdetix.gpsweather.dp.classes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

/**
 * Round check box drawn on a canvas: an outlined circle when unchecked, a filled circle with a
 * tick when checked. A click toggles it; every change of state is reported to the listener, so a
 * listener also hears setChecked calls made from code (a tap can be told apart by isPressed()).
 */
public class SmoothCheckBox extends View implements Checkable {

    /**
     * Converted to pixels in onMeasure with the screen density; for example 25 dp at density 3
     * gives 75 px.
     */
    private static final int DEFAULT_SIZE_DP = 25;
    private static final int COLOR_CHECKED = Color.parseColor("#FB4846");
    private static final int COLOR_UNCHECKED = Color.parseColor("#DFDFDF");

    /**
     * Starts false, so a new box draws the unchecked outline.
     */
    private boolean mChecked;
    private OnCheckedChangeListener mListener;

    /**
     * The paints, path and rect are built once and reused by every onDraw, which resets the path
     * before tracing each tick.
     */
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mTickPath = new Path();
    private final RectF mRect = new RectF();

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked);
    }

    public SmoothCheckBox(Context context) {
        this(context, null);
    }

    public SmoothCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmoothCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;

        mFillPaint.setStyle(Paint.Style.FILL);
        mFillPaint.setColor(COLOR_CHECKED);

        mStrokePaint.setStyle(Paint.Style.STROKE);
        // onDraw insets the circle by half of this width on each side, so the outside of the
        // stroke stays inside the square.
        mStrokePaint.setStrokeWidth(2 * density);
        mStrokePaint.setColor(COLOR_UNCHECKED);

        mTickPaint.setStyle(Paint.Style.STROKE);
        mTickPaint.setStrokeCap(Paint.Cap.ROUND);
        mTickPaint.setStrokeJoin(Paint.Join.ROUND);
        mTickPaint.setStrokeWidth(3 * density);
        mTickPaint.setColor(Color.WHITE);

        // Makes touches produce clicks that reach performClick even when no click listener is set.
        setClickable(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps an exact spec size, caps the default at an at-most limit, and uses the
        // default when unspecified; for example wrap_content with 300 px available at density 2
        // gives 50 px.
        int default_size = (int) (DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(default_size, widthMeasureSpec), resolveSize(default_size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = mStrokePaint.getStrokeWidth();
        // The smaller content side is used so the circle stays round; a 100x60 view without
        // padding gives size 60, left 20 and top 0.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        // Zero or less when the padding uses up the view, and then nothing is drawn.
        if (size <= 0) {
            return;
        }
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        // With a 2 px stroke and size 60 at (20,0), the oval spans (21,1) to (79,59).
        mRect.set(left + stroke / 2f, top + stroke / 2f, left + size - stroke / 2f, top + size - stroke / 2f);

        if (mChecked) {
            canvas.drawOval(mRect, mFillPaint);
            mTickPath.reset();
            // The tick's points are fractions of size measured from the square's corner, so it
            // scales with the view; at size 60 they are (16.2,31.2), (26.4,40.8) and (44.4,21.6)
            // from that corner.
            mTickPath.moveTo(left + size * 0.27f, top + size * 0.52f);
            mTickPath.lineTo(left + size * 0.44f, top + size * 0.68f);
            mTickPath.lineTo(left + size * 0.74f, top + size * 0.36f);
            canvas.drawPath(mTickPath, mTickPaint);
        } else {
            canvas.drawOval(mRect, mStrokePaint);
        }
    }

    @Override
    public boolean performClick() {
        // The state flips before super.performClick, so any OnClickListener it calls already sees
        // the new value.
        toggle();
        return super.performClick();
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the current value again does nothing, so it neither redraws nor calls the
        // listener.
        if (mChecked != checked) {
            mChecked = checked;
            invalidate();
            if (mListener != null) {
                // Called synchronously, after the field and the redraw request are updated, so
                // isChecked inside the callback matches isChecked.
                mListener.onCheckedChanged(this, mChecked);
            }
        }
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    /**
     * Only one listener is kept; a later call replaces it, and null stops the callbacks.
     */
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }
}
