/*
 * Maps one value to a PendingTask, or to null.
 */
package app.function

import app.tasks.PendingTask

interface ValueFunction {
    fun apply(o: Any?): PendingTask?
}
