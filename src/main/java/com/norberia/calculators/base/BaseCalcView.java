package com.norberia.calculators.base;

/**
 * Marker for views that keep the calculation history.
 */
public interface BaseCalcView {
}
