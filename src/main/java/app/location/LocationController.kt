/*
 * Listens for GPS location updates on the main looper and keeps the latest fix; with a null
 * activity the manager is null, so start and stop do nothing.
 */
package app.location

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper

class LocationController(val activity: Activity?) : LocationListener {
    private val manager = activity?.getSystemService(LocationManager::class.java)
    var lastLocation: Location? = null
        private set

    /**
     * A null activity gives false, since null never equals PERMISSION_GRANTED.
     */
    fun hasPermission() =
        activity?.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED

    @SuppressLint("MissingPermission")
    fun start() {
        // Asks for updates at most every 1000 ms with no minimum distance, delivered on the main
        // looper.
        manager?.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0f, this, Looper.getMainLooper())
    }

    fun stop() {
        manager?.removeUpdates(this)
    }

    override fun onLocationChanged(location: Location) {
        // Only the newest location is kept; earlier fixes are replaced.
        lastLocation = location
    }
}
