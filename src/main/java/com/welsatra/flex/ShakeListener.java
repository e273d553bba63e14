/*
 * Wraps accelerometer callbacks in a start/stop and pause/resume lifecycle, and turns jumps in
 * magnitude between samples into shake start and end events. A main-thread Handler carries the end
 * timer, and each strong sample pushes that timer back.
 */
package com.welsatra.flex;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Accelerometer shake detection: a change of |a| between two samples above THRESHOLD starts a
 * shake (onShake once); END_DELAY_MS without such a change ends it (onShakeEnd).
 */
public class ShakeListener implements SensorEventListener {
    public interface OnShakeListener {
        void onShake();

        void onShakeEnd();
    }

    private static final float THRESHOLD = 8f;
    private static final long END_DELAY_MS = 500;

    private final SensorManager mSensorManager;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mEnd = new Runnable() {
        public void run() {
            endShake();
        }
    };
    private OnShakeListener mListener;
    private boolean mListening;
    private boolean mShaking;
    /**
     * -1 marks that there is no previous sample. Magnitudes are never negative, so the first
     * sample after registering never counts as strong.
     */
    private float mLastMagnitude = -1;

    public ShakeListener(Context context) {
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void setOnShakeListener(OnShakeListener listener) {
        mListener = listener;
    }

    public void StartListen() {
        if (!mListening) {
            mListening = true;
            register();
        }
    }

    public void StopListen() {
        if (mListening) {
            mListening = false;
            unregister();
            mHandler.removeCallbacks(mEnd);
            // Posting mEnd ends any shake still in progress, so onShakeEnd follows a stop even if
            // the timer had not run yet.
            mHandler.post(mEnd);
        }
    }

    public void resume() {
        if (mListening) {
            register();
        }
    }

    /**
     * Pausing only unregisters. mListening stays true, so resume registers again, and a pending
     * end timer still fires.
     */
    public void pause() {
        if (mListening) {
            unregister();
        }
    }

    private void register() {
        mLastMagnitude = -1;
        mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
    }

    private void unregister() {
        mSensorManager.unregisterListener(this);
    }

    private void endShake() {
        mHandler.removeCallbacks(mEnd);
        if (mShaking) {
            mShaking = false;
            mListener.onShakeEnd();
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        float magnitude = (float) Math.sqrt(x * x + y * y + z * z);
        // Example: at rest the magnitude is about 9.8. A next sample of 20 differs by 10.2, above
        // 8, so it is strong; a sample of 15 differs by 5.2 and is not.
        boolean strong = mLastMagnitude >= 0 && Math.abs(magnitude - mLastMagnitude) > THRESHOLD;
        mLastMagnitude = magnitude;
        if (!strong) {
            return;
        }
        mHandler.removeCallbacks(mEnd);
        // Each strong sample moves the end 500 ms ahead, so the shake ends 500 ms after the last
        // strong change.
        mHandler.postDelayed(mEnd, END_DELAY_MS);
        if (!mShaking) {
            mShaking = true;
            mListener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
