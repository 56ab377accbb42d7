package com.ixdetix.gpsweather.dp.filter;

import com.ixdetix.gpsweather.dp.filter.exeptions.WorngGradeExeption;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Smoothing filter (Glaettung): a moving average over the last "grade" values. FinderModel feeds
 * it the continuous azimuth (which does not jump at north), so a plain average is right there.
 */
public class GlaettungFilter {

    private final int _grade;
    private final Queue<Float> _values = new LinkedList<>();

    /**
     * @param grade how many of the latest values are averaged; at least 1 (1 passes values through)
     * @throws WorngGradeExeption for a grade below 1
     */
    public GlaettungFilter(int grade) throws WorngGradeExeption {
        if (grade < 1) {
            throw new WorngGradeExeption();
        }
        _grade = grade;
    }

    /**
     * Adds the value and returns the average of the last grade values (fewer until that many have
     * been seen).
     */
    public Float filter(Float value) {
        if (_values.size() >= _grade) {
            _values.remove();
        }
        _values.add(value);

        float sum = 0f;
        for (Float v : _values) {
            sum += v;
        }
        return sum / _values.size();
    }
}
