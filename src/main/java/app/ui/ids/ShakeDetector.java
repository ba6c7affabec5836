package app.ui.ids;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;

import app.main.StringLookup;

/**
 * Shake detector: counts accelerometer peaks and notifies the listener
 * once enough shakes have been counted.
 */
public class ShakeDetector implements SensorEventListener {
    // peak linear acceleration that counts as a shake
    private int peakThreshold = 6;
    /**
     * Both values are overwritten by configureThresholds before the listener is registered, so
     * these defaults apply only until start() finds an accelerometer.
     */
    private int countTarget = 5;
    private int shakeCount;
    private Context context;
    private SensorManager sensorManager;

    // use to prevent the shake from being captured on each device movement
    private int debounceMillis = 100;
    private long lastShakeTime;
    private ShakeDetector.ShakeListener listener;

    /**
     * onSake is not the name; the listener is called with no null check once the target is
     * reached, so it must not be null.
     */
    public ShakeDetector(Context context, ShakeListener listener) {
        this.context = context;
        this.listener = listener;
    }

    // Accelerometer Sensor update
    private float[] gravity = {0f, 0f, 0f};
    // Linear Accelerometer
    private float[] linearAcceleration = {0f, 0f, 0f};

    // returns the highest linear acceleration among the three axes
    private int peakAcceleration() {
        // finding the highest peak acceleration among all three axes (X, Y, Z)
        float peak = linearAcceleration[0];
        if (linearAcceleration[1] > peak) {
            peak = linearAcceleration[1];
        }
        if (linearAcceleration[2] > peak) {
            peak = linearAcceleration[2];
        }
        // The axes are compared signed and the cast truncates toward zero. A peak of 5.9 gives 5,
        // which is below a threshold of 6. A reading whose axes are all below -1 gives a negative
        // peak, which neither raises nor lowers the count.
        return (int) peak;
    }

    private void resetCount() {
        shakeCount = 0;
    }

    // detect shakes
    public void start() {
        // Get an instance of the SensorManager class
        sensorManager = (SensorManager) context.getSystemService(StringLookup.lookup(6892));

        // Use the accelerometerSensor. Available on most Android device
        if (sensorManager != null) {
            Sensor accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

            if (accelerometerSensor != null) {
                configureThresholds(accelerometerSensor);
                // Register for events.
                sensorManager.registerListener(this, accelerometerSensor, SensorManager.SENSOR_DELAY_GAME);
            }
        }
    }

    /**
     * Does nothing if start() never obtained a SensorManager.
     */
    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // ignore readings that arrive within the debounce interval
        long currentTime = System.currentTimeMillis();
        // lastShakeTime is updated for every accepted reading, shake or not, so at most one
        // reading per 100 ms reaches the filter. Skipped readings never update the gravity
        // estimate.
        if (currentTime - lastShakeTime < debounceMillis) { //too soon after the last reading, don't count
            return;
        }

        //filter the acceleration into values in each axis, and get the highest peak
        lastShakeTime = currentTime;
        filterAcceleration(event);
        int peak = peakAcceleration();

        //below the threshold the count decays, else increase the count and check the target
        if (peak >= 0 && peak < peakThreshold) {
            if (shakeCount > 0) {
                shakeCount--;
            }
        } else if (peak >= peakThreshold) {
            shakeCount++;

            //target reached: notify and reset
            if (shakeCount == countTarget) {
                // Only the exact target fires. The reset right after it means each further run of
                // target-many peaks fires again.
                listener.onShake();
                resetCount();
            }
        }
    }

    //Accelerometer Sensor update.
    private void filterAcceleration(SensorEvent event) {
        // gravity starts at zero, so early readings count gravity as movement. A steady 9.8 on one
        // axis gives gravity 1.96 and linear 7.84 on the first accepted reading, which is above
        // either threshold.
        final float alpha = 0.8f;

        // Isolate the force of gravity with the low-pass filter.
        gravity[0] = alpha * gravity[0] + (1 - alpha) * event.values[0];
        gravity[1] = alpha * gravity[1] + (1 - alpha) * event.values[1];
        gravity[2] = alpha * gravity[2] + (1 - alpha) * event.values[2];

        // Remove the gravity contribution with the high-pass filter.
        linearAcceleration[0] = event.values[0] - gravity[0];
        linearAcceleration[1] = event.values[1] - gravity[1];
        linearAcceleration[2] = event.values[2] - gravity[2];
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
        //unused
    }

    /**
     * Only a device matching both the looked-up sensor name and the looked-up model gets threshold
     * 5 and target 5. Every other device needs 6 peaks of at least 6.
     */
    private void configureThresholds(Sensor accelerometerSensor) {
        if (accelerometerSensor.getName().equals(StringLookup.lookup(6890))
            && Build.MODEL.equals(StringLookup.lookup(6891))) {
            //device-specific thresholds
            peakThreshold = 5;
            countTarget = 5;
        } else {
            peakThreshold = 6;
            countTarget = 6;
        }
    }

    public interface ShakeListener {
        void onShake();
    }
}
