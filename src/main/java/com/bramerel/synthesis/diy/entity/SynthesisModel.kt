/*
 * Immutable pairing of a name with a float array, whose contents remain mutable.
 */
package com.bramerel.synthesis.diy.entity

class SynthesisModel(val patternName: String, val pattern: FloatArray)
