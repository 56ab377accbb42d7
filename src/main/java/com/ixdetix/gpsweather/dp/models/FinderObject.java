/*
 * Empty serializable base type with a type parameter and no members.
 */
package com.ixdetix.gpsweather.dp.models;

import java.io.Serializable;

public abstract class FinderObject<T> implements Serializable {
}
