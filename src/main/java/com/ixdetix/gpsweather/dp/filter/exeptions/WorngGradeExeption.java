/*
 * Checked exception type that declares no fields, constructors or methods of its own.
 */
package com.ixdetix.gpsweather.dp.filter.exeptions;

public class WorngGradeExeption extends Exception {

}
