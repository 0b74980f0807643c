package sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Hands each reading of the linear acceleration sensor (gravity left out) to a listener. A device
 * without that sensor gives no readings.
 */
public class SensorMonitor implements SensorEventListener {

    public interface Listener {
        void onMotionStart(float ax, float ay, float az);

        void onAccelerationChanged(float ax, float ay, float az);
    }

    private final SensorManager sensorManager;
    private Listener listener;
    private boolean started;

    public SensorMonitor(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * onMotionStart comes once, with the first reading after this call.
     */
    public void register(Listener listener) {
        this.listener = listener;
        started = false;
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void stop() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float ax = event.values[0];
        float ay = event.values[1];
        float az = event.values[2];
        if (!started) {
            started = true;
            listener.onMotionStart(ax, ay, az);
        }
        listener.onAccelerationChanged(ax, ay, az);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
