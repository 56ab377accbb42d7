/*
 * An ImageView that draws an elevation diagram: two dashed lines, a rotated satellite bitmap, a
 * 45° wedge and the model's elevation as text. The lines, bitmap and wedge are fixed at 45°; only
 * the text comes from getElevation. Nothing beyond the superclass is drawn until a Satellite
 * notification has stored a FinderModel that has a satellite. The point helpers measure from the
 * centre that onSizeChanged sets.
 */
package com.ixdetix.gpsweather.dp.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixdetix.gpsweather.dp.R;
import com.ixdetix.gpsweather.dp.models.FinderModel;
import com.ixdetix.gpsweather.dp.models.IModelChangeListener;
import com.ixdetix.gpsweather.dp.models.ModelChangeObservable;

public class SatelliteElevationView extends ImageView implements IModelChangeListener {
    FinderModel _model;
    /**
     * Moves the start points this many pixels left of the centre; at 0 they start at the centre.
     */
    Integer StartOffstet = 0;
    private RectF _boundingRect = new RectF(0, 0, 0, 0);
    private Point _center = new Point();

    public SatelliteElevationView(Context context) {
        super(context);
    }

    public SatelliteElevationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SatelliteElevationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        _boundingRect.left = 0.0f;
        _boundingRect.top = 0.0f;
        _boundingRect.right = w;
        _boundingRect.bottom = h;

        _center.x = (int) _boundingRect.centerX();
        _center.y = (int) _boundingRect.centerY();
    }
    public Paint getPaint() {
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setAntiAlias(true);
        paint.setTextSize(15f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2.0f);
        paint.setAlpha(255);
        return paint;
    }

    /**
     * The angle is in radians, measured clockwise from straight up: x adds sin, and y subtracts
     * cos because screen y grows downwards. With centre (200,200), radius 100 and PI/4 the result
     * is (270,129).
     */
    private Point getPointWithRadius(Double radius, Double angle) {
        Point result = new Point();
        result.x = (int) (_center.x + radius * Math.sin(angle));
        result.y = (int) (_center.y - radius * Math.cos(angle));
        return result;
    }

    private Point getPointWithRadius(Float fRadius, Double angle) {
        return getPointWithRadius(fRadius.doubleValue(), angle);
    }

    private void drawElevationAngleLines( Canvas canvas, Paint paint ) {
        Point point1 = new Point();
        Point point2 = getPointWithRadius(Float.valueOf(getWidth() / 2), Math.PI / 4);
        Path path = new Path();
        point1.x = getWidth()/2 - StartOffstet;
        point1.y = getHeight()/2;
        // The first line starts 20 px left of the start point and 20 px below it.
        path.moveTo(point1.x-20, point1.y+20);
        path.lineTo(point2.x, point2.y);
        canvas.drawPath(path, paint);

        Path path2 = new Path();
        point1.x = getWidth()/2 - StartOffstet;
        point1.y = getHeight()/2;
        // The second line runs from 74 px below the start point to the right edge at width/2 + 74,
        // so it is level only when width equals height.
        point2.x = getWidth();
        point2.y = getWidth()/2 + 74;
        path2.moveTo(point1.x, point1.y+74);
        path2.lineTo(point2.x, point2.y);
        canvas.drawPath(path2, paint);
    }

    private void drawElevationBackgroundImage(Canvas canvas){
    }
    private void drawElevationSatelliteImage(Canvas canvas, Paint paint){
        Point point = new Point();
        Point cenPoint2 = getPointWithRadius (Float.valueOf(getWidth()/2), Math.PI/4);
        float angle = 45.0f;
        Bitmap originalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_scale);
        Bitmap bitmapRotated = RotateBitmap(originalBitmap, angle);
        // Rotation enlarges the bitmap's bounds, and scaling to 120 by 120 afterwards fixes the
        // drawn size; the bitmap is decoded, rotated and scaled on every draw.
        Bitmap _bitmapDst = Bitmap.createScaledBitmap(bitmapRotated, 120, 120, false);
        point.x = cenPoint2.x - _bitmapDst.getWidth()/2;
        point.y = cenPoint2.y - _bitmapDst.getHeight()/2;
        // The bitmap is centred on the 45° point at half the width, then moved 30 px left and 30
        // px down.
        canvas.drawBitmap(_bitmapDst, point.x - 30, point.y + 30, null );
    }
    private void drawAngleArc(Canvas canvas, Paint paint) {
        RectF arcrRect = getArcRect();
        // Angles run clockwise from 3 o'clock, so a start of 315 with a sweep of 45 fills the last
        // eighth before 3 o'clock; useCenter true closes it into a wedge through the rectangle's
        // centre.
        canvas.drawArc(arcrRect, 315.0f, 45.0f, true, paint);
    }

    private void drawElevationAngle(Canvas canvas){
        Point point = new Point();
        RectF arcrRect = getArcRect();
        // In the 400 by 400 case the arc rectangle is 226 square, which gives (310,163); the text
        // is then drawn at (260,213).
        point.x = getWidth()/2 + (int)arcrRect.width()/2 - 3;
        point.y = getHeight()/2 - (int)arcrRect.height()/5 + 8;
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        paint.setAntiAlias(true);
        // scaledDensity makes the 14 sp size follow the user's font scale.
        float _scale = getResources().getDisplayMetrics().scaledDensity;
        paint.setTextSize(14 * _scale);
        canvas.drawText(_model.getElevation().toString() + "°", point.x - 50, point.y + 50, paint);
    }
    /**
     * For a 400 by 400 view with no offset, the radius is 80*4 = 320 and the 45° point is
     * (426,-26). The rectangle spans left 200, top -26, right 426, bottom 200. Shifting it one
     * width left and one height down gives -26..200 across and 200..426 down.
     */
    private RectF getArcRect () {
        Point point1 = new Point();
        Point point2 = new Point();
        RectF rectF = new RectF();
        point1.x = getWidth()/2 - StartOffstet;
        point1.y = getHeight()/2;
        Float radius = (getWidth()/5 - StartOffstet)*4.0f;
        point2 = getPointWithRadius(radius, Math.PI/4);
        rectF.top = point2.y;
        rectF.left = point1.x;
        rectF.right = point2.x;
        rectF.bottom = getHeight()/2;
        rectF.offset(-1.0f*rectF.width(), rectF.height());

        return rectF;
    }
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Before layout the size is zero, so nothing beyond the superclass is drawn.
        if (getWidth() <= 0 || getHeight() <= 0)
            return;
        Paint paint = getPaint();
        DashPathEffect _pathEffect = new DashPathEffect(new float[]{10,5}, 0);
        paint.setPathEffect(_pathEffect);
        drawElevationBackgroundImage(canvas);
        if (_model != null && _model.getSatellite() != null) {
            paint.setStrokeWidth(4.0f);
            drawElevationAngleLines(canvas, paint);
            drawElevationSatelliteImage(canvas, paint);
            drawAngleArc(canvas, paint);
            drawElevationAngle(canvas);
        }

    }
    private Bitmap RotateBitmap(Bitmap source, float angle)
    {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    @Override
    public void onModelChanged(ModelChangeObservable model, ModelChangeObservable.WhatHasChanged field) {
        // Other changes are ignored. The model is cast without a type check, so a notifier that is
        // not a FinderModel throws ClassCastException here.
        if (field == ModelChangeObservable.WhatHasChanged.Satellite) {
            _model= (FinderModel) model;
            invalidate();
        }
    }

}
