/*
 * Forwards event strings to an event-reporting library that this class reaches through reflection
 * rather than direct calls. The host first calls init to supply a Context; on the first onEvent, a
 * lock-guarded one-time setup builds a configuration object, registers it and runs two further
 * static setup calls. Every event, including the first, is then wrapped in a one-entry property
 * map, turned into a reflectively built event object and passed to a static report method. The
 * looked-up constructor and report method are cached in fields so later events skip the class and
 * method lookups, and failures are logged rather than thrown.
 */
package com.vivo.httpdns.collector;

import android.content.Context;
import android.util.Log;

import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.log.HttpDnsLogger;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class ReflectEventCollector extends BaseCollector {
    private Context context;
    /**
     * Set once setup has run, and also used as the lock object, so concurrent first events run
     * setup a single time.
     */
    private final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Cached on the first event that gets this far, so later events skip the lookup.
     */
    private Constructor<?> eventConstructor = null;
    private Method reportMethod = null;

    // Builds and registers the collector configuration through reflection
    private void initReflective() {
        // Each setter is looked up by name and exact parameter type, so a changed signature in the
        // library raises NoSuchMethodException and stops the remaining steps.
        try {
            Class<?> configClass = Class.forName(StringDecoder.decode(new byte[]{}, 89));
            // Class.newInstance needs a public no-argument constructor; without one this throws
            // and is caught below.
            Object configInstance = configClass.newInstance();

            Method method = configClass.getMethod(StringDecryptor.decrypt(new byte[]{}, 143), String.class);
            method.setAccessible(true);
            method.invoke(configInstance, StringDecryptor.decrypt(new byte[]{}, 213));

            method = configClass.getMethod(StringDecoder.decode(new byte[]{}, 121), String.class);
            method.setAccessible(true);
            method.invoke(configInstance, StringDecoder.decode(new byte[]{}, 24));

            method = configClass.getMethod(StringDecryptor.decrypt(new byte[]{}, 179), String.class);
            method.setAccessible(true);
            method.invoke(configInstance, StringDecoder.decode(new byte[]{}, 21));

            method = configClass.getMethod(StringDecryptor.decrypt(new byte[]{}, 223), String.class);
            method.setAccessible(true);
            method.invoke(configInstance, StringDecoder.decode(new byte[]{}, 150));

            // This setter and the next are looked up with the primitive int type, so a setter
            // taking Integer would not match.
            method = configClass.getMethod(StringDecoder.decode(new byte[]{}, 138), int.class);
            method.setAccessible(true);
            method.invoke(configInstance, 0);

            method = configClass.getMethod(StringDecoder.decode(new byte[]{}, 68), int.class);
            method.setAccessible(true);
            method.invoke(configInstance, 0);

            // A missing boolean setter is only logged; setup goes on
            try {
                method = configClass.getMethod(StringDecoder.decode(new byte[]{}, 247), boolean.class);
                method.setAccessible(true);
                method.invoke(configInstance, false);

                if (HttpDnsLogger.traceEnabled) {
                    HttpDnsLogger.infoLog(StringDecryptor.decrypt(new byte[]{}, 73),
                            StringDecryptor.decrypt(new byte[]{}, 37));
                }
            } catch (NoSuchMethodException e) {
                HttpDnsLogger.errorLog(StringDecryptor.decrypt(new byte[]{}, 132),
                        StringDecoder.decode(new byte[]{}, 5) + e.getMessage());
            }

            // The build call takes no arguments and returns the object that the registration call
            // below receives as its second parameter.
            method = configClass.getMethod(StringDecryptor.decrypt(new byte[]{}, 162));
            method.setAccessible(true);
            Object builtConfig = method.invoke(configInstance);
            Class<?> setupClass = Class.forName(StringDecoder.decode(new byte[]{}, 113));
            Class<?> builtConfigClass = Class.forName(StringDecoder.decode(new byte[]{}, 105));

            // A null receiver means the registration method must be static; otherwise invoke
            // throws NullPointerException, which none of the catches here handle.
            setupClass.getMethod(StringDecoder.decode(new byte[]{}, 154), String.class, builtConfigClass)
                    .invoke(null, StringDecryptor.decrypt(new byte[]{}, 74), builtConfig);

            // The host Context from init is passed here, so setup depends on init having run
            // first.
            method = setupClass.getMethod(StringDecoder.decode(new byte[]{}, 53), Context.class, String.class, String.class);
            method.invoke(null, context, StringDecryptor.decrypt(new byte[]{}, 115),
                    StringDecryptor.decrypt(new byte[]{}, 180));

            if (HttpDnsLogger.traceEnabled) {
                HttpDnsLogger.infoLog(StringDecoder.decode(new byte[]{}, 35),
                        StringDecoder.decode(new byte[]{}, 47));
            }
        } catch (NoSuchMethodException e) {
            HttpDnsLogger.errorLog(StringDecoder.decode(new byte[]{}, 90),
                    StringDecoder.decode(new byte[]{}, 101) + e.getMessage());
        } catch (ClassNotFoundException e) {
            HttpDnsLogger.errorLog(StringDecryptor.decrypt(new byte[]{}, 55),
                    StringDecoder.decode(new byte[]{}, 62) + e.getMessage());
        } catch (InstantiationException e) {
            HttpDnsLogger.errorLog(StringDecoder.decode(new byte[]{}, 201),
                    StringDecoder.decode(new byte[]{}, 128) + e.getMessage());
        } catch (IllegalAccessException e) {
            HttpDnsLogger.errorLog(StringDecryptor.decrypt(new byte[]{}, 37),
                    StringDecryptor.decrypt(new byte[]{}, 250) + e.getMessage());
        } catch (InvocationTargetException e) {
            HttpDnsLogger.errorLog(StringDecryptor.decrypt(new byte[]{}, 248),
                    StringDecoder.decode(new byte[]{}, 42) + e.getMessage());
        }
    }

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void onEvent(String event) {

        // Events that arrive before init are logged and dropped, not queued.
        if (this.context == null) {
            Log.i(StringDecryptor.decrypt(new byte[]{}, 137), StringDecryptor.decrypt(new byte[]{}, 238));
            return;
        }
        if (!this.initialized.get()) {
            synchronized (this.initialized) {
                // The second check stops a thread that waited on the lock from repeating setup
                // another thread just finished.
                if (!this.initialized.get()) {
                    initReflective();

                    try {
                        // Any Throwable from this extra static call is caught, so a failure here
                        // does not block reporting.
                        Class<?> setupClass = Class.forName(StringDecoder.decode(new byte[]{}, 170));
                        setupClass.getMethod(StringDecoder.decode(new byte[]{}, 248), String.class)
                                .invoke(null, StringDecoder.decode(new byte[]{}, 18));
                    } catch (Throwable t) {
                        if (HttpDnsLogger.traceEnabled) {
                            HttpDnsLogger.errorLog(
                                    StringDecoder.decode(new byte[]{}, 114),
                                    StringDecoder.decode(new byte[]{}, 120) + t
                            );
                        }
                    }

                    // Set even when the setup steps only logged errors, so a failed setup is not
                    // retried and later events go straight to reporting.
                    this.initialized.set(true);
                }
            }
        }

        // A fresh map per event holds one entry whose value is the raw event string.
        Map<String, String> properties = new HashMap<>();
        properties.put(StringDecryptor.decrypt(new byte[]{}, 18), event);

        try {
            // These caches are filled outside the lock, so two threads on the first event may each
            // do the lookup and store it.
            if (eventConstructor == null) {
                Class<?> eventClass = Class.forName(StringDecryptor.decrypt(new byte[]{}, 234));
                eventConstructor = eventClass.getConstructor(String.class, String.class, String.class, Map.class);
            }
            // The event object takes three strings and the map; the second and third are passed as
            // empty strings.
            Object eventObject = eventConstructor.newInstance(StringDecryptor.decrypt(new byte[]{}, 224), "", "", properties);
            if (reportMethod == null) {
                Class<?> reporterClass = Class.forName(StringDecoder.decode(new byte[]{}, 94));
                // The report method's second parameter type is loaded separately, so the lookup
                // matches only if it names the event class built above.
                Class<?> eventClass = Class.forName(StringDecoder.decode(new byte[]{}, 9));
                reportMethod = reporterClass.getMethod(StringDecryptor.decrypt(new byte[]{}, 218), String.class, eventClass);
            }
            // Called with a null receiver, so the report method is static.
            reportMethod.invoke(null, StringDecryptor.decrypt(new byte[]{}, 95), eventObject);
            if (HttpDnsLogger.traceEnabled) {
                HttpDnsLogger.infoLog(StringDecryptor.decrypt(new byte[]{}, 22),
                        StringDecryptor.decrypt(new byte[]{}, 165) + event);
            }
        } catch (Exception e) {
            if (HttpDnsLogger.traceEnabled) {
                HttpDnsLogger.errorLog(StringDecryptor.decrypt(new byte[]{}, 200),
                        StringDecoder.decode(new byte[]{}, 92) + e);
            }

        }

    }
}
