/*
 * Launches a registered request on the activity and picks the path by the input's runtime type. A
 * SynchronousResult is posted to the main thread and delivered through the registry. An Intent
 * starts an activity for result. Any other input is sent as an IntentSender, and a failed send is
 * posted back as a cancelled result.
 */
package activityresult

import android.app.Activity
import android.content.Intent
import android.content.IntentSender
import android.os.Handler
import android.os.Looper
import app.camera.IntArgDispatchTask

class ComponentActivityResultRegistry(private val activity: Activity) : ActivityResultRegistry() {
    private val handler = Handler(Looper.getMainLooper())

    fun launch(requestCode: Int, input: Any) {
        val key = requireNotNull(rcToKey[requestCode]) { "No launcher registered for request code $requestCode" }
        // The key must be in launchedKeys before a result arrives, because a registered callback
        // receives a result only when its key can be removed from that list.
        launchedKeys.add(key)
        when (input) {
            is SynchronousResult -> handler.post(IntArgDispatchTask(this, requestCode, input, 7))
            is Intent -> activity.startActivityForResult(input, requestCode)
            else -> try {
                activity.startIntentSenderForResult(input as IntentSender, requestCode, null, 0, 0, 0)
            } catch (e: IntentSender.SendIntentException) {
                handler.post(IntArgDispatchTask(this, e, requestCode, 8))
            }
        }
    }
}
