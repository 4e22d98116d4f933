package P4

import android.view.View

interface c_2 {
    fun b(view: View): Boolean
}
