package activityresult

import android.app.Activity
import android.content.Intent
import android.content.IntentSender
import android.os.Handler
import android.os.Looper
import app.camera.DispatchTask2

class ComponentActivityResultRegistry(private val activity: Activity) : ActivityResultRegistry() {
    private val handler = Handler(Looper.getMainLooper())

    fun launch(requestCode: Int, input: Any) {
        val key = requireNotNull(rcToKey[requestCode]) { "No launcher registered for request code $requestCode" }
        launchedKeys.add(key)
        when (input) {
            is SynchronousResult -> handler.post(DispatchTask2(this, requestCode, input, 7))
            is Intent -> activity.startActivityForResult(input, requestCode)
            else -> try {
                activity.startIntentSenderForResult(input as IntentSender, requestCode, null, 0, 0, 0)
            } catch (e: IntentSender.SendIntentException) {
                handler.post(DispatchTask2(this, e, requestCode, 8))
            }
        }
    }
}
