/*
 * Checks MainActivity's two method channels. The icon call should return a base64 PNG, null for an
 * unknown package and notImplemented for an unknown method. The location channel is checked for
 * its permission request, its updates and its stop. call() waits until the Reply holds an answer.
 */
package app

import android.Manifest
import android.graphics.*
import android.location.*
import android.util.*
import com.jaygnss.bluetooth_gnss.MainActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * JUnit builds a new instance for each test, so every test gets its own activity.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun call(method: String, args: Any?): Reply = Reply().also {
        activity.methodChannel.call(method, args, it)
        waitFor { it.values.isNotEmpty() }
    }

    @Test
    fun startPrintsOneChannelCall() {
        // Robolectric's package manager knows only the icons it is given: give it the manifest's
        shadowOf(activity.packageManager).setApplicationIcon(activity.packageName, activity.getDrawable(activity.applicationInfo.icon))
        val icon = call("getAppIcon", mapOf("packageName" to activity.packageName)).values.single() as String
        println("getAppIcon(${activity.packageName}) -> ${icon.length} base64 chars: ${icon.take(24)}...")
        // Bytes 1 to 3 of any PNG signature spell "PNG", which is what the next check reads.
        val png = Base64.decode(icon, Base64.NO_WRAP)
        assertEquals("PNG", String(png, 1, 3))
        val bitmap = BitmapFactory.decodeByteArray(png, 0, png.size)
        // The icon is expected to be encoded at 48 by 48 pixels.
        assertEquals(48, bitmap.width)
        assertEquals(48, bitmap.height)
    }

    @Test
    fun unknownPackageIconAndUnknownMethods() {
        // An unknown package answers success with null, recorded as a single null entry.
        assertEquals(listOf(null), call("getAppIcon", mapOf("packageName" to "no.such.app")).values)
        assertEquals(listOf("notImplemented"), call("fly", null).values)
        val reply = Reply()
        // Read without waitFor: the location channel is expected to answer before call returns,
        // here and in the permission test below.
        activity.locationChannel.call("fly", null, reply)
        assertEquals(listOf("notImplemented"), reply.values)
    }

    @Test
    fun locationStartWithoutPermissionRequestsIt() {
        val reply = Reply()
        activity.locationChannel.call("start", null, reply)
        // No permission was granted, so start is expected to ask for fine location with request
        // code 12345 and to answer null.
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(12345, request.requestCode)
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions.single())
        assertEquals(listOf(null), reply.values)
    }

    @Test
    fun locationUpdatesReachTheControllerUntilStop() {
        shadowOf(activity.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val manager = shadowOf(activity.getSystemService(LocationManager::class.java))
        activity.locationChannel.call("start", null, Reply())
        manager.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 46.5; longitude = 7.5 })
        idleMain()
        // Compared exactly, with delta 0, after idleMain so that any posted delivery has run.
        assertEquals(46.5, activity.locationController.lastLocation!!.latitude, 0.0)
        activity.locationChannel.call("stop", null, Reply())
        manager.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 10.0 })
        idleMain()
        // The fix sent after stop must not replace the stored location, which stays at 46.5.
        assertEquals(46.5, activity.locationController.lastLocation!!.latitude, 0.0)
    }
}
