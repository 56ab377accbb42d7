/*
 * Keeps a list of change listeners and calls each one with a WhatHasChanged kind. Registration
 * ignores a listener that is already present. modelChanged copies the list under the lock and
 * calls the listeners outside it, last registered first, so registering during a callback only
 * affects later notifications.
 */
package com.ixdetix.gpsweather.dp.models;

import java.util.ArrayList;

public abstract class ModelChangeObservable {

    public enum WhatHasChanged {
        Position,
        Satellite,
        PositionRelativToSatellite,
        MageticPosition,
        Accuracy
    }


    private final ArrayList<IModelChangeListener> _observers = new ArrayList<>();
    public synchronized void registerModelChangeListener(IModelChangeListener listener)
    {
        if (!_observers.contains(listener)) {
            _observers.add(listener);
        }
    }
    public void modelChanged( WhatHasChanged whatHasChanged) {

        IModelChangeListener[] observerlist;
        synchronized (this) {
            observerlist = _observers.toArray(new IModelChangeListener[_observers.size()]);
        }
        for (int i = observerlist.length - 1; i >= 0; i--) {
            observerlist[i].onModelChanged(this, whatHasChanged);
        }
    }

}
