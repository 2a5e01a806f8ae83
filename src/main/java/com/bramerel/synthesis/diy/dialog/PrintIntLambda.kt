/*
 * Singleton (Int) -> Unit that prints its argument to standard output.
 */
package com.bramerel.synthesis.diy.dialog

object PrintIntLambda: (Int) -> Unit{
     operator override fun invoke(num: Int) {
        println(num)
    }
}
