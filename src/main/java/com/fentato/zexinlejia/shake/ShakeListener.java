/*
 * Turns accelerometer readings into shake events for one callback. start registers on the default
 * accelerometer at game rate and does nothing when the device has none; stop unregisters. A
 * reading counts only when its strength exceeds SHAKE_G and more than a second has passed since
 * the last counted shake.
 */
package com.fentato.zexinlejia.shake;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

//加速度传感器摇一摇检测
public class ShakeListener implements SensorEventListener {
    //合加速度超过重力的倍数算一次摇动
    private static final float SHAKE_G = 2.5f;
    //两次摇动最小间隔
    private static final long SHAKE_INTERVAL = 1000;
    private final SensorManager sensorManager;
    private OnShakeListenerCallBack onShakeListener;
    /**
     * Starts at 0, so the first strong reading always passes the interval test; only counted
     * shakes move it.
     */
    private long lastShakeTime;

    public ShakeListener(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void start() {
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void stop() {
        sensorManager.unregisterListener(this);
    }

    public void setOnShakeListener(OnShakeListenerCallBack listener) {
        onShakeListener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        // Vector length in multiples of standard gravity: a phone at rest reads about 1, and about
        // 24.5 m/s² reaches 2.5.
        double g = Math.sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH;
        long now = System.currentTimeMillis();
        if (g > SHAKE_G && now - lastShakeTime > SHAKE_INTERVAL && onShakeListener != null) {
            lastShakeTime = now;
            onShakeListener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface OnShakeListenerCallBack {
        void onShake();
    }
}
