/*
 * Declares two tests on a View: one on its class, one general.
 */
package app.view

import android.view.View

interface ViewPredicate {
    fun matchesViewClass(view: View): Boolean
}

interface ViewCondition {
    fun test(view: View): Boolean
}
