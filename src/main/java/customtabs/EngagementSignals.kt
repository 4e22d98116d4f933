/*
 * Keeps the highest scroll percentage seen so far. A dispatch task goes to the executor only when
 * a new report exceeds that value; equal or lower values are dropped. onScroll is synchronized, so
 * two reports cannot both pass the check for the same value.
 */
package customtabs

import android.os.Bundle
import app.camera.IntArgDispatchTask
import java.util.concurrent.Executor

interface EngagementSignalsCallback {
    fun onGreatestScrollPercentageIncreased(percentage: Int, extras: Bundle)
}

class ScrollTracker(private val callbacks: EngagementSignalsCallback, private val executor: Executor) {
    private var greatest = 0

    @Synchronized
    fun onScroll(percentage: Int, extras: Bundle) {
        if (percentage <= greatest) return
        greatest = percentage
        executor.execute(IntArgDispatchTask(callbacks, percentage, extras, 10))
    }
}
