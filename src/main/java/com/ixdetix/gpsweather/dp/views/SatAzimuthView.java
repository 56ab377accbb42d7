/*
 * An ImageView that turns to a satellite's azimuth. setRotation rotates the whole view, so the
 * dashed line and bitmap it draws pointing straight up end up pointing along the azimuth. It
 * reacts to satellite and position changes from a FinderModel, and hides itself when no satellite
 * is set. The length of the dashed line comes from the radius of the parent CompassView, which is
 * captured when the view is attached to a window.
 */
package com.ixdetix.gpsweather.dp.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.ixdetix.gpsweather.dp.R;
import com.ixdetix.gpsweather.dp.models.FinderModel;
import com.ixdetix.gpsweather.dp.models.IModelChangeListener;
import com.ixdetix.gpsweather.dp.models.ModelChangeObservable;

public class SatAzimuthView extends ImageView implements IModelChangeListener {
    CompassView _compassView;

    public SatAzimuthView(Context context) {
        super(context);
    }

    public SatAzimuthView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SatAzimuthView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Rotation is in degrees, clockwise, about the view's pivot, which is the view's centre by
     * default.
     */
    public void setAzimut(Integer azimut){
        setRotation(azimut);
    }

    @Override
    public void onModelChanged( ModelChangeObservable model, ModelChangeObservable.WhatHasChanged field) {
        // A satellite change sets both visibility and rotation; a position change only updates the
        // rotation and leaves visibility as it is.
        if (field == ModelChangeObservable.WhatHasChanged.Satellite && (model instanceof FinderModel)) {
            FinderModel  finderModel = (FinderModel) model;
            if (finderModel.getSatellite() != null) {
                setVisibility(VISIBLE);
                setAzimut(finderModel.getSatelliteAzimut());
            } else {
                setVisibility(INVISIBLE);
            }
        } else if (field == ModelChangeObservable.WhatHasChanged.Position && model instanceof FinderModel) {
            FinderModel  finderModel = (FinderModel) model;
            setAzimut(finderModel.getSatelliteAzimut());
        }
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final String TAG = "AzimutView";
        Log.d(TAG, "onTouchEvent: ");
        if (!(getParent() instanceof CompassView)) {
            return super.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }
    public Paint getPaint() {
        Paint paint = new Paint();
        paint.setColor(getResources().getColor(R.color.tool_bar_color_accent));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(4.0f);
        paint.setAlpha(255);
        return paint;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only a CompassView parent is kept; under any other parent _compassView stays null and
        // drawAzimutLine draws nothing.
        if( getParent() instanceof CompassView){
            _compassView = (CompassView) getParent();
        }
    }

    private void drawAzimitSat(Canvas canvas) {
        // The bitmap is decoded on every draw, centred horizontally, with its top 40 px below the
        // view's top.
        Bitmap originalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.azimuth);
        final Paint mainPaint = new Paint();
        mainPaint.setAlpha(255);
        canvas.drawBitmap(originalBitmap, (getWidth()/2) - originalBitmap.getWidth()/2, 40, mainPaint);
    }

    private void drawAzimutLine(Canvas canvas) {
        if (_compassView == null)
            return;
        Paint paint = getPaint();
        // Dashes of 10 px separated by gaps of 5 px.
        DashPathEffect _pathEffect = new DashPathEffect(new float[]{10,5}, 0);
        paint.setPathEffect(_pathEffect);
        Point _center = new Point();
        _center.x = getWidth() / 2;
        _center.y = getHeight() / 2;
        Point point2 = new Point();
        // The line starts 30 px above the centre and runs up to the compass radius; for example, a
        // height of 600 and a radius of 200 give a line from y 270 to y 100.
        Float offset = 30f;
        point2.x = _center.x;
        point2.y = (getHeight()/2 - _compassView.getRadius().intValue());
        Path p = new Path();
        p.moveTo(_center.x, _center.y - offset);
        p.lineTo(point2.x, point2.y);
        canvas.drawPath(p, paint);
    }
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The line is drawn before the bitmap, so the bitmap covers it where they overlap.
        drawAzimutLine(canvas);
        drawAzimitSat(canvas);
    }
}
