package w

import android.os.Bundle
import app.camera.DispatchTask2
import java.util.concurrent.Executor

interface q_2 {
    fun onGreatestScrollPercentageIncreased(percentage: Int, extras: Bundle)
}

class ScrollTracker(private val callbacks: q_2, private val executor: Executor) {
    private var greatest = 0

    @Synchronized
    fun onScroll(percentage: Int, extras: Bundle) {
        if (percentage <= greatest) return
        greatest = percentage
        executor.execute(DispatchTask2(callbacks, percentage, extras, 10))
    }
}
