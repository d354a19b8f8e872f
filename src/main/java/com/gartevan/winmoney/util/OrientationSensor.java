/*
 * Takes a single device-orientation reading from the accelerometer and magnetometer and sends it
 * to a Lua callback. startListening records the callback id and registers for both sensors.
 * onSensorChanged keeps the latest reading of each sensor. Once both exist, updateOrientation
 * computes the angles and unregisters, and sendOrientation posts them to the GL thread.
 */
package com.gartevan.winmoney.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.json.JSONObject;

public class OrientationSensor implements SensorEventListener {
	private SensorManager sensorManager;
	private Sensor accelerometer;
	private Sensor magnetometer;
	private Context context;
	private int callbackId;
	private float[] accelerometerValues;
	private float[] magnetometerValues;

	public OrientationSensor(Context context) {
		this.context = context;
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
	}

	public void startListening(int callbackId) {
		this.callbackId = callbackId;
		// Clearing both readings stops a value from an earlier run from being paired with a fresh
		// one.
		accelerometerValues = null;
		magnetometerValues = null;
		sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_FASTEST);
		sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_FASTEST);
	}

	public void stopListening() {
		sensorManager.unregisterListener(this);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			accelerometerValues = event.values;
		}
		if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
			magnetometerValues = event.values;
		}
		if (accelerometerValues != null && magnetometerValues != null) {
			updateOrientation();
		}
	}

	private void updateOrientation() {
		final float[] values = new float[3];
		final float[] rotate = new float[9];
		SensorManager.getRotationMatrix(rotate, null, accelerometerValues, magnetometerValues);
		// getOrientation fills azimuth, pitch and roll in radians, in that order.
		SensorManager.getOrientation(rotate, values);
		// Unregistering here makes each startListening produce just one reading.
		stopListening();
		sendOrientation(values);
	}

	private void sendOrientation(final float[] values) {
		// Nothing is sent when callbackId is 0 or the context is not an AppActivity.
		if (callbackId != 0 && context instanceof AppActivity) {
			AppActivity activity = (AppActivity) context;
			activity.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					double[] orientation = new double[3];
					// The sent order is pitch, roll, azimuth, in degrees: radians {0.5, -0.1, 0.2}
					// become -5.730,11.459,28.648. Locale.US keeps the decimal point a dot on
					// every device.
					orientation[0] = Math.toDegrees(values[1]);
					orientation[1] = Math.toDegrees(values[2]);
					orientation[2] = Math.toDegrees(values[0]);
					String valueStr1 = String.format(Locale.US, "%.3f", orientation[0]);
					String valueStr2 = String.format(Locale.US, "%.3f", orientation[1]);
					String valueStr3 = String.format(Locale.US, "%.3f", orientation[2]);
					Map<String, String> param = new HashMap<String, String>();
					param.put("orientation", valueStr1 + "," + valueStr2 + "," + valueStr3);
					JSONObject lua_param = new JSONObject(param);
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(
							callbackId, lua_param.toString());
					// The Lua function is released after one call, so the next reading needs a new
					// id.
					Cocos2dxLuaJavaBridge.releaseLuaFunction(callbackId);
				}
			});
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}
}
