/*
 * An ImageView that draws a compass dial: a circle with ticks every 2°, longer ones every 10°,
 * crossing axis lines, sixteen compass-point labels every 22.5° outside the ticks, and degree
 * numbers every 20° inside them. Every length and font size is a base value times
 * _screenSizeFactor, which is chosen from the display width. onSizeChanged computes the centre and
 * the outer and inner radius that all drawing methods read. getRadius lets the enclosing
 * CompassView and the azimuth line use the same outer radius.
 */
package com.ixdetix.gpsweather.dp.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ixdetix.gpsweather.dp.R;
import com.ixdetix.gpsweather.dp.exceptions.NotInitializesException;

public class ScaleView extends ImageView {
    private Point _center;
    private RectF _boundingRect;
    /**
     * Outer dial radius, 0 until onSizeChanged runs.
     */
    private Float _radius;
    private Float _innerRadius;
    private static final int RADIUS_OFFSET = 45;
    private Float _screenSizeFactor;
    boolean _bInit = false;

    final static float STROKE_WIDTH = 2f;

    public ScaleView(Context context) {
        super(context);
        _boundingRect = new RectF(0, 0, 1, 1);
        _center = new Point();
        _radius = _innerRadius = 0f;
        // Stays 1 until onSizeChanged. It also stays 1 on displays narrower than 720 px, because
        // updateScreenSizeFactor leaves it unchanged there.
        _screenSizeFactor = 1f;
    }

    public ScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        _boundingRect = new RectF(0, 0, 1, 1);
        _center = new Point();
        _radius = _innerRadius = 0f;
        _screenSizeFactor = 1f;
    }

    public ScaleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        _boundingRect = new RectF(0, 0, 1, 1);
        _center = new Point();
        _radius = _innerRadius = 0f;
        _screenSizeFactor = 1f;
    }

    public int getRadiusOffset() {
        // A factor of 1.5 gives 45 and a factor of 2.5 gives 75, so the gap between the circle and
        // the view edge grows with the display.
        Float result = RADIUS_OFFSET * _screenSizeFactor / 1.5f;
        return result.intValue();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final String TAG = "ScaleView";
        Log.d(TAG, "onTouchEvent: ");
        if (!(getParent() instanceof CompassView)) {
            return super.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }


    public int getC_45_DegreeLen(){
        Float result = 20f * _screenSizeFactor;
        return result.intValue();
    }

    public int getC_DegreeLen(){
        Float result = 13f * _screenSizeFactor;
        return result.intValue();
    }

    public int getC_FontSize(){
        Float result = 24f * _screenSizeFactor;
        return result.intValue();
    }

    public int getC_FontSizeMedium(){
        // The medium and small sizes are divided by 1.3, so at factor 1 they truncate to 13 and
        // 11.
        Float result = 18f * _screenSizeFactor/1.3f;
        return result.intValue();
    }

    public int getC_FontSizeSmall(){
        Float result = 15f * _screenSizeFactor/1.3f;
        return result.intValue();
    }

    public Point getScreenSize(){
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        // Display.getSize fills the point with width and height in pixels; only the width is used
        // for the factor.
        display.getSize(size);
        return size;
    }

    public void updateScreenSizeFactor (){
        Point displayRect = getScreenSize();
        // Widths of 1440 and up give 2.5, 1020 and up give 2.0, and 720 and up give 1.5.
        if ( displayRect.x >= 1440 )
            _screenSizeFactor = 2.5f;
        else if ( displayRect.x >= 1020 )
            _screenSizeFactor = 2.0f;
        else if ( displayRect.x >= 720 )
            _screenSizeFactor = 1.5f;
    }
    public void checkInit() throws NotInitializesException {
        if (!_bInit)
            throw new NotInitializesException();

    }
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // This must run before the radii below, because getRadiusOffset and getC_45_DegreeLen read
        // the factor.
        updateScreenSizeFactor();
        _boundingRect.left = 0.0f;
        _boundingRect.top = 0.0f;
        _boundingRect.right = w;
        _boundingRect.bottom = h;

        _center.x = (int) _boundingRect.centerX();
        _center.y = (int) _boundingRect.centerY();
        // On a 1080 px wide display with a 1080 by 1200 view, the factor is 2.0 and the offset is
        // 60. The radius is 540 - 60 = 480, the long tick is 40, and the inner radius is 440.
        _radius = Math.min(_boundingRect.height(), _boundingRect.width()) / 2 - getRadiusOffset();
        _innerRadius = _radius - getC_45_DegreeLen();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawScale(canvas);
        // Text is drawn last, so the labels sit on top of the ticks and lines.
        drawOrientationLines(canvas);
        drawScaleText(canvas);
    }

    public Paint getPaint() {
        Paint paint = new Paint();
        paint.setColor(getResources().getColor(R.color.white));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(STROKE_WIDTH);
        paint.setAlpha(255);
        return paint;
    }
    //--------------------------Draw scale-------------------------------------------------------------
    public void drawScale(Canvas canvas) {

        Paint paint = getPaint();
        // i runs to 360 inclusive, so skipping odd values yields 181 ticks, and 0 and 360 land on
        // the same spot.
        for (int i = 0; i < 361; i++) {

//---------outer dimensions 360 degree and by 2 degree-----------------------------------------------------
            if ( i % 2 > 0 )
                continue;
            Double angle = i * Math.PI / 180;
            Integer lineLength = getLineLength(i);

            Point point1 = getPointWithRadius(_radius, angle);
            // Each tick runs inward from the circle by its length, 20 or 13 times the factor.
            Point point2 = getPointWithRadius(Float.valueOf(_radius - lineLength), angle);
            canvas.drawLine(point2.x, point2.y, point1.x, point1.y, paint);
        }
//---------end outer dimensions-----------------------------------------------------

//---------draw basic circle-----------------------------------------------------
        canvas.drawCircle(_center.x, _center.y, _radius, paint);
//---------end basic circle-----------------------------------------------------
    }


// periphery  orientation lines
    public void drawOrientationLines(Canvas canvas) {
        Paint paint = getPaint();
        Point point1 = new Point();
        Point point2 = new Point();
// North-south axis
        Float fRadius = _radius * (-1f) + getC_45_DegreeLen() * 3;
        Double angle = 0.0;
        point1 = getPointWithRadius(fRadius, angle);
        point2 = getPointWithRadius(Float.valueOf (getC_45_DegreeLen() * (-1) * 2.5f), angle);
        canvas.drawLine(point1.x, point1.y, point2.x, point2.y, paint);
        point1 = getPointWithRadius(Float.valueOf (_radius - getC_45_DegreeLen() * 3), angle);
        point2 = getPointWithRadius(Float.valueOf (getC_45_DegreeLen() * 2.5f), angle);
        canvas.drawLine(point1.x, point1.y, point2.x, point2.y, paint);
// East-west axis
        fRadius = _radius * (-1f) + getC_45_DegreeLen() * 3;
        // In the same example the east-west segments are not mirrored: the left one runs from 360
        // to 80 px left of the centre, and the right one from 120 to 400 px right of it.
        angle = Math.PI / 2;
        point1 = getPointWithRadius(fRadius, angle);
        point2 = getPointWithRadius(Float.valueOf (getC_45_DegreeLen() * (-1) * 2), angle);
        canvas.drawLine(point1.x, point1.y, point2.x, point2.y, paint);
        point1 = getPointWithRadius(Float.valueOf (getC_45_DegreeLen() * 3), angle);
        point2 = getPointWithRadius(Float.valueOf (_radius - getC_45_DegreeLen() * 2), angle);
        canvas.drawLine(point1.x, point1.y, point2.x, point2.y, paint);
    }

// periphery text points

    public void drawScaleText(Canvas canvas) {
        Resources resources = getContext().getResources();
        // Sixteen labels in clockwise order from north. Cardinal points use the largest font, the
        // four points between them the medium font, and the rest the small font.
        Pair points[] = {
                new Pair<>(resources.getText(R.string.N), getC_FontSize()),
                new Pair<>(resources.getText(R.string.NNO), getC_FontSizeSmall()),
                new Pair<>(resources.getText(R.string.NO), getC_FontSizeMedium()),
                new Pair<>(resources.getText(R.string.ONO), getC_FontSizeSmall()),
                new Pair<>(resources.getText(R.string.O), getC_FontSize()),
                new Pair<>(resources.getText(R.string.OSO), getC_FontSizeSmall()),
                new Pair<>(resources.getText(R.string.SO), getC_FontSizeMedium()),
                new Pair<>(resources.getText(R.string.SSO), getC_FontSizeSmall()),
                new Pair<>(resources.getText(R.string.S), getC_FontSize()),
                new Pair<>(resources.getText(R.string.SSW), getC_FontSizeSmall()),
                new Pair<>(resources.getText(R.string.SW), getC_FontSizeMedium()),
                new Pair<>(resources.getText(R.string.WSW), getC_FontSizeSmall()),
                new Pair<>(resources.getText(R.string.W), getC_FontSize()),
                new Pair<>(resources.getText(R.string.WNW), getC_FontSizeSmall()),
                new Pair<>(resources.getText(R.string.NW), getC_FontSizeMedium()),
                new Pair<>(resources.getText(R.string.NNW), getC_FontSizeSmall()),
        };

        final float coef = 4.0f;

        //draw scale text
        for (int i = 0; i < points.length; i++) {
            // Label i sits at i*22.5 degrees, with its baseline 4 px outside the outer circle.
            drawTextWithRadiusOnAngle(canvas, (String) points[i].first, _radius + coef, (i * 22.5), (Integer) points[i].second, false);
        }

        //draw inner text, every 20 degrees
        for (int i = 0; i < 18; i++) {
            Double angle = i * 20.0;
            drawTextWithRadiusOnAngle(canvas, String.format("%.0f", angle), _innerRadius - coef, angle, getC_FontSizeMedium(), true);
        }
    }

// draw text on point with _radius and angle
    private void drawTextWithRadiusOnAngle(Canvas canvas, String text, Float radius, Double angle, Integer fontSize, boolean printUnder) {
        Paint paint = getPaint();
        paint.setTextSize(fontSize);
        paint.setStyle(Paint.Style.FILL);
        Rect measureRect = new Rect();
        paint.getTextBounds(text, 0, text.length(), measureRect);
        Integer cw = measureRect.width();
        Integer ch = measureRect.height();
        Float el = 0f, et = 0f;
        el = _center.x - cw / 2f;
        // Without printUnder the baseline lies on the radius, so the text extends outward; with it
        // the baseline moves down by the text height, so the text hangs inside the radius.
        et = printUnder ? _center.y - radius + ch : _center.y - radius;
        canvas.save();
        canvas.rotate(angle.floatValue(), _center.x, _center.y);
        canvas.drawText(text, el, et, paint);
        canvas.restore();
    }

    private int getLineLength(Integer degree) {
        // Multiples of 10 get the long tick and others the short one; only even degrees reach
        // here.
        return degree % 10 == 0 ? getC_45_DegreeLen() : getC_DegreeLen();
    }

// returns point on view by radius $radius and angle $angle
    private Point getPointWithRadius(Double radius, Double angle) {
        Point result = new Point();
        result.x = (int) (_center.x + radius * Math.sin(angle));
        result.y = (int) (_center.y - radius * Math.cos(angle));
        return result;
    }
// returns point on view by radius $fRadius and angle $angle
    private Point getPointWithRadius(Float fRadius, Double angle) {
        return getPointWithRadius(fRadius.doubleValue(), angle);
    }

    /**
     * Outer radius, 0 before the first size change.
     */
    public Float getRadius() {
        return _radius;
    }
    public Float getInnerRadius() {
        return _innerRadius;
    }
}
