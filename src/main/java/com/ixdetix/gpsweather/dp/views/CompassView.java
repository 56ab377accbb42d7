/*
 * A RelativeLayout that holds a ScaleView and a SatAzimuthView, found by id among its children,
 * and passes every model notification on to the azimuth view. init must run after those children
 * exist and before the model notifies, because onModelChanged calls the azimuth view without a
 * null check.
 */
package com.ixdetix.gpsweather.dp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.ixdetix.gpsweather.dp.R;
import com.ixdetix.gpsweather.dp.models.FinderModel;
import com.ixdetix.gpsweather.dp.models.IModelChangeListener;
import com.ixdetix.gpsweather.dp.models.ModelChangeObservable;
import com.google.android.gms.maps.GoogleMap;

public class CompassView extends RelativeLayout implements IModelChangeListener {

    FinderModel _model;
    private ScaleView _scaleView;
    SatAzimuthView _azimuthView = null;
    
    public CompassView(Context context) {
        super(context);
    }

    public CompassView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CompassView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void init(GoogleMap map, FinderModel model) {
        _model = model;
        model.registerModelChangeListener(this);
        _scaleView = findViewById(R.id.scaleView);
        _azimuthView = findViewById(R.id.azimuthView);
    }

    @Override
    public void onModelChanged(ModelChangeObservable model, ModelChangeObservable.WhatHasChanged field) {
        // Passes the stored _model rather than the notifying object, so the azimuth view reads the
        // FinderModel that init registered.
        _azimuthView.onModelChanged(_model, field);
    }
    /**
     * Returns 0 when no scale view was found, which makes SatAzimuthView's dashed line end at the
     * vertical centre.
     */
    public Float getRadius() {
        if (getScaleView() != null) {
            return getScaleView().getRadius();
        }
        return 0f;
    }

    public ScaleView getScaleView() {
        return _scaleView;
    }
}
