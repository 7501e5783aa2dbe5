/*
 * Feeds Android sensor readings into a ValueSink. registerSensor maps a lower-case name such as
 * "gyroscope" to a Sensor.TYPE_ value found by reflection. A new thread then builds a session and
 * stores it under that name, registering it with the sensor manager at once only in fast mode.
 * pauseAll and resumeAll use each session's registered flag to unregister and re-register it.
 * onSensorChanged hands each event to every session of the matching type, and releaseAll
 * unregisters everything and drops the map. The session map is read or changed only under the
 * registry lock.
 */
package app.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.engine.core.data.ValueSink;

public class SensorRegistry implements SensorEventListener
{
    public ValueSink sink;
    public Context context;
    public HashMap<String, SensorSession> listeners = new HashMap<String, SensorSession>();
    /**
     * Stays null until loadSensorTypes fills it, and lookupSensorType needs it filled first.
     */
    public HashMap<String, Integer> sensorTypes;
    public SensorManager sensorManager;

    public SensorRegistry(Context context, ValueSink sink)
    {
        this.sink = sink;
        this.context = context;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    // Maps the lower-case suffix of every Sensor.TYPE_* constant to its value.
    public final void loadSensorTypes()
    {
        // A filled map is reused. An empty one, left when every field failed, is rebuilt on the
        // next call.
        if (sensorTypes != null && sensorTypes.size() > 0) return;
        sensorTypes = new HashMap<String, Integer>();
        try {
            Field[] fields = android.hardware.Sensor.class.getFields();
            for (Field f : fields) {
                String fieldname = f.getName();
                if (fieldname.startsWith("TYPE_")) {
                    try {
                        // TYPE_ACCELEROMETER becomes "accelerometer" mapped to its int. A field
                        // that cannot be read as an int is logged and skipped.
                        sensorTypes.put(fieldname.substring(5).toLowerCase(Locale.US), f.getInt(null));
                    }
                    catch (Throwable t) {
                        t.printStackTrace(); }
                }
            }
        }
        catch (Throwable t) {
            t.printStackTrace(); }
    }

    public final int lookupSensorType(String type)
    {
        Integer s = sensorTypes.get(type);
        // A name not in the map gives 0. registerSensor stores no session when the manager has no
        // default sensor for the resolved type.
        return (s == null) ? 0 : s.intValue();
    }

    public synchronized void pauseAll()
    {
        try {
            if (listeners == null || listeners.size() <= 0) return;
            for (Map.Entry<String, SensorSession> entry : listeners.entrySet()) {
				SensorSession session = entry.getValue();
                if (sensorManager == null) continue;
                if (session == null) continue;
                if (session.sensor == null) continue;
                // Only flagged sessions are unregistered, which keeps a paused session from being
                // unregistered twice and tells resumeAll what to restore.
                if (!session.registered) continue;
                session.registered = false;
                sensorManager.unregisterListener(this, session.sensor);
            }
        }
        catch (Throwable t) {}
    }

    public synchronized void resumeAll()
    {
        try {
            if (listeners == null || listeners.size() <= 0) return;
            for (Map.Entry<String, SensorSession> entry : listeners.entrySet()) {
				SensorSession session = entry.getValue();
                if (sensorManager == null) continue;
                if (session == null) continue;
                if (session.sensor == null) continue;
                // Any stored session without the flag is started and registered here. That
                // includes sessions stored without fast mode, which get their first events only
                // after resumeAll.
                if (session.registered) continue;
                session.registered = true;
                session.start();
                sensorManager.registerListener(this, session.sensor, SensorManager.SENSOR_DELAY_UI);
            }
        }
        catch (Throwable t) {}
    }

    public synchronized void releaseAll()
    {
        try {
            // Unregistering the registry as a whole covers every sensor, whatever the session
            // flags say.
            if (sensorManager != null) sensorManager.unregisterListener(this);
            if (listeners == null || listeners.size() <= 0) return;
            listeners.clear();
            // Afterwards the null checks make pauseAll, resumeAll and onSensorChanged return
            // without doing anything.
            listeners = null;
        }
        catch (Throwable t) {}
    }

    public void onAccuracyChanged(Sensor sensor, int accuracy) {}

    public synchronized void onSensorChanged(SensorEvent event)
    {
        // Without a sink, events are dropped.
        if (sink == null) return;
        try {
            if (listeners == null || listeners.size() <= 0) return;
            for (Map.Entry<String, SensorSession> entry : listeners.entrySet()) {
				SensorSession session = entry.getValue();
                // Sessions are keyed by name, so every stored name that resolves to the event's
                // type receives the event.
                if (session != null && (event.sensor.getType() == session.sensorType))
				{
                    session.dispatchEvent(event);
				} 
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
		}
    }

    public void registerSensor(final String sensorType, final String[] keys, final boolean fastMode)
    {
        try {
            loadSensorTypes();
            if (sensorManager == null) sensorManager = (SensorManager)this.context.getSystemService(Context.SENSOR_SERVICE);
            if (sensorManager == null) return;
            // The session is created and stored on a background thread.
            new Thread()
            {
                public void run()
                {
                    try {
                        // The registry is locked while the session is built and stored. pauseAll,
                        // resumeAll and onSensorChanged iterate the map under the same lock.
                        synchronized (SensorRegistry.this) {
                            int type = lookupSensorType(sensorType);
                            Sensor sensor = sensorManager.getDefaultSensor(type);
                            SensorSession session = null;
							// The session class is chosen by exact name. Every other name gets a
							// plain SensorSession.
							if(sensorType.equals("gyroscope"))
								{
                            session = new AdParam(sink, sensorType, type, sensor, keys, sensorManager);
                            }
							else if(sensorType.equals("accelerometer"))
							{
								  session = new EventTracker2(sink, sensorType, type, sensor, keys);
							}else{
								  
								session = new SensorSession(sink, sensorType, type, sensor, keys);
							}
                            // Returning here leaves the lock and stores nothing, so a session
                            // whose sensor is missing is discarded.
                            if (sensorManager == null) return;
                            if (session.sensor == null) return;
                            if (session.registered) return;
                            if (fastMode) {
                                session.registered = true;
                                session.start();
                                sensorManager.registerListener(SensorRegistry.this, session.sensor, SensorManager.SENSOR_DELAY_UI);
                            }
                            // A later call with the same name replaces the stored session, and
                            // pauseAll and resumeAll no longer reach the old one.
                            listeners.put(sensorType, session);
                        }
                    }
                    catch (Throwable t) {
                        t.printStackTrace();
                    }
                   
                }
            }.start();
        }
        catch (Throwable t) {
            t.printStackTrace(); }
    }
}
