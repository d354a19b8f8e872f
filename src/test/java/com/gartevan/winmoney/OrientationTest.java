/*
 * Checks the one-shot orientation reading. AppActivity.getOrientation, or an OrientationSensor,
 * waits for an accelerometer and a magnetometer event. It then sends one comma-separated reading
 * to the Lua function id and releases it. Both sensors are added to Robolectric's sensor manager,
 * and fixed events are fed to the listeners by hand, so the order and count of events is set by
 * each test.
 */
package com.gartevan.winmoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import com.gartevan.winmoney.util.OrientationSensor;

import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

@RunWith(RobolectricTestRunner.class)
public class OrientationTest {
    private AppActivity activity;
    private SensorManager sensors;
    // gravity tilts the device 30 degrees to the side and its top down; the field points north and down
    private SensorEvent gravity;
    private SensorEvent field;

    @Before
    public void start() throws Exception {
        activity = Lua.launch();
        sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        shadowOf(sensors).addSensor(accelerometer);
        shadowOf(sensors).addSensor(magnetometer);
        // 1.7320508 is the square root of 3; together with the field values below it fixes the
        // pose whose expected angles the first test checks.
        gravity = SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] {1f, 1f, 1.7320508f}).build();
        field = SensorEventBuilder.newBuilder().setSensor(magnetometer).setValues(new float[] {-1f, 1f, -2f}).build();
    }

    @Test
    public void aKnownPoseIsSentOnceAsPitchRollAzimuthInDegrees() throws Exception {
        AppActivity.getOrientation(20);
        shadowOf(sensors).sendSensorEventToListeners(gravity);
        shadowOf(sensors).sendSensorEventToListeners(field);
        shadowOf(sensors).sendSensorEventToListeners(field);
        Lua.idle();

        assertEquals(1, Lua.sent(20).size());
        // Three angles in degrees with three decimals, in pitch, roll, azimuth order as the test
        // name says. The roll of -30.000 matches the 30 degree side tilt noted above, and the
        // repeated field event adds no second message.
        assertEquals("-26.565,-30.000,-4.049", Lua.last(20).getString("orientation"));
        assertTrue(Lua.released(20));
    }

    @Test
    public void aSecondReadingWaitsForBothSensorsAgain() throws Exception {
        // A separate sensor object is used so startListening can be called twice on the same
        // instance.
        OrientationSensor sensor = new OrientationSensor(activity);
        sensor.startListening(21);
        shadowOf(sensors).sendSensorEventToListeners(gravity);
        shadowOf(sensors).sendSensorEventToListeners(field);
        sensor.startListening(22);
        // After the first reading, one field event is not enough: the new request needs a fresh
        // gravity event too.
        shadowOf(sensors).sendSensorEventToListeners(field);
        Lua.idle();
        assertEquals(1, Lua.sent(21).size());
        assertEquals(0, Lua.sent(22).size());

        shadowOf(sensors).sendSensorEventToListeners(gravity);
        Lua.idle();
        assertEquals(1, Lua.sent(22).size());
    }
}
