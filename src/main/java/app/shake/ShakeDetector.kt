/*
 * Turns sensor readings into shake callbacks: each reading is scaled to g, its magnitude is
 * checked against 2.3 g, and the listener given to setListener is called. With no listener, events
 * are ignored. Each entry point returns early while ErrorGuard reports this object as crashing,
 * and hands any throwable to ErrorGuard.handleThrowable instead of propagating it.
 */
package app.shake

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import app.guard.ErrorGuard
import kotlin.math.sqrt

/**
 * Encapsulates shake detection logic.
 */
class ShakeDetector() : SensorEventListener {
    fun setListener(listener: OnShakeListener?) {
        if (ErrorGuard.isObjectCrashing(this)) return
        try {
            this.listener = listener
        } catch (ignored: Throwable) {
            ErrorGuard.handleThrowable(ignored, this)
        }
    }

    private var listener: OnShakeListener? = null

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}

    override fun onSensorChanged(event: SensorEvent) {
        if (ErrorGuard.isObjectCrashing(this)) return
        try {
            listener?.apply {
                // The three axes are read from values[0..2] and divided by GRAVITY_EARTH, so a
                // reading of (20, 10, 9.81) m/s² gives about 2.5 g and fires onShake.
                val gX = (event.values[0] / SensorManager.GRAVITY_EARTH).toDouble()
                val gY = (event.values[1] / SensorManager.GRAVITY_EARTH).toDouble()
                val gZ = (event.values[2] / SensorManager.GRAVITY_EARTH).toDouble()

                // gForce will be close to 1 when there is no movement.
                val gForce = sqrt(gX * gX + gY * gY + gZ * gZ)
                // More than 2.3 g counts as a shake.
                if (gForce > 2.3) {
                    onShake()
                }
            }
        } catch (ignored: Throwable) {
            ErrorGuard.handleThrowable(ignored, this)
        }
    }

    interface OnShakeListener {
        fun onShake()
    }

    companion object
}
