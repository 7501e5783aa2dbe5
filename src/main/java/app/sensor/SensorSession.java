/*
 * Base session for one sensor type, holding the sink, the numeric type and its own copy of the
 * keys. The registry sets registered and calls start before registering, and start does nothing
 * here. dispatchEvent writes each event value to the sink as a string.
 */
package app.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;

import app.engine.core.data.ValueSink;

public class SensorSession
{
    public Sensor sensor;
    public int sensorType;
    public ValueSink sink;
    public String[] keys;
    public boolean registered;

    public SensorSession(ValueSink sink, String type, int sensorType, Sensor sensor, String[] keys)
    {
        this.sink = sink;
        this.sensorType = sensorType;
        this.sensor = sensor;
        if (keys != null) {
            // The copy keeps later changes to the caller's array from affecting dispatch.
            this.keys = keys.clone();
        }
    }

    public void start()
    {}

    // Forwards each event value to the sink under the key at the same index.
    public void dispatchEvent(SensorEvent event)
    {
        try {
            if (keys == null) return;
            if (keys.length <= 0) return;
            // The loop runs over the event values, not the keys. With keys {"x","y"} and three
            // values, x and y are written, then the index error on the third value is caught
            // silently. A null key skips its value.
            for (int i = 0; i < event.values.length; i++) {
                if (keys[i] == null) continue;
                // String concatenation turns the float into text such as "9.81".
                sink.setValue(keys[i], "" + event.values[i]);
            }
        }
        catch (Throwable t) {}
    }
}
