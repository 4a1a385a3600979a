package com.norberia.calculators.speech

/**
 * The candidates of one result, best first, with their confidence scores where the recognizer
 * gives them.
 */
class RecognitionResult(val results: Array<String>, val confidences: FloatArray?, val isFinal: Boolean)
