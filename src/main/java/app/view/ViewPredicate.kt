package app.view

import android.view.View

interface ViewPredicate {
    fun matchesViewClass(view: View): Boolean
}
