/*
 * Turns accelerometer readings into shake callbacks. The constructor registers the object with the
 * sensor service, so readings flow into onSensorChanged from then on. mLastJolt and mJoltCount
 * carry state from one reading to the next, and the listener given to setOnShakeListener is called
 * once enough spaced jolts have landed.
 */
package com.quadera.foodinger;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Listens to the accelerometer from the moment it is made and reports a shake: two jolts stronger
 * than SHAKE_THRESHOLD_GRAVITY, at least SHAKE_SLOP_TIME_MS apart and within SHAKE_COUNT_RESET_TIME_MS
 * of each other.
 */
public class ShakeListener implements SensorEventListener {

    private static final float SHAKE_THRESHOLD_GRAVITY = 2.2f;
    private static final long SHAKE_SLOP_TIME_MS = 250;
    private static final long SHAKE_COUNT_RESET_TIME_MS = 1500;
    private static final int SHAKE_COUNT = 2;

    private OnShakeListener mShakeListener;
    private long mLastJolt;
    private int mJoltCount;

    public interface OnShakeListener {
        void onShake();
    }

    public ShakeListener(Context context) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
    }

    public void setOnShakeListener(OnShakeListener listener) {
        mShakeListener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Dividing each axis by Earth's gravity turns m/s² into g, so the magnitude compares
        // directly with the threshold. A device lying still reads (0, 0, 9.81), which gives 1.0 g
        // and is ignored.
        float gX = event.values[0] / SensorManager.GRAVITY_EARTH;
        float gY = event.values[1] / SensorManager.GRAVITY_EARTH;
        float gZ = event.values[2] / SensorManager.GRAVITY_EARTH;
        double gForce = Math.sqrt(gX * gX + gY * gY + gZ * gZ);
        if (gForce < SHAKE_THRESHOLD_GRAVITY) {
            return;
        }
        // SensorEvent.timestamp is in nanoseconds, so dividing by a million gives milliseconds to
        // match the _MS constants.
        long now = event.timestamp / 1000000;
        // Readings within 250 ms of a counted jolt belong to that same jolt. The mJoltCount check
        // lets the very first jolt through.
        if (mJoltCount > 0 && now - mLastJolt < SHAKE_SLOP_TIME_MS) {
            return;
        }
        // For example, jolts at 1000 and 3000 ms are 2000 ms apart, which is more than 1500, so
        // the second one starts a new count of one.
        if (now - mLastJolt > SHAKE_COUNT_RESET_TIME_MS) {
            mJoltCount = 0;
        }
        mLastJolt = now;
        mJoltCount++;
        if (mJoltCount >= SHAKE_COUNT && mShakeListener != null) {
            // The count is cleared before the callback, so the next shake needs two fresh jolts.
            mJoltCount = 0;
            mShakeListener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
