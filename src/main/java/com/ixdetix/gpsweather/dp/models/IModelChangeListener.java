package com.ixdetix.gpsweather.dp.models;

/**
 * Interface that allows controllers to get updates from a ModelChangeObservable.
 */
public interface IModelChangeListener {
    /**
     * Called when the model has changed.
     * @param observable the Model that has changed
     * @param whatHasChanged the type of changed data
     */
    void onModelChanged(ModelChangeObservable observable, ModelChangeObservable.WhatHasChanged whatHasChanged);
}
