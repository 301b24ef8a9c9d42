/*
 * Listens to the accelerometer and turns readings into two callbacks: a rotation degree when the
 * device is held fairly upright, and a shake signal. register and unregister attach and detach the
 * listener from the sensor service. setCallback must be called before events arrive, because
 * onSensorChanged uses the callback without a null check.
 */
package cn.albeza.superrepay.view;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 检测方向的传感器。 利用gsensor 检测终端方向，重力方向的变化，回调方向的变化。
 * 
 */
public class OrientationSensor implements SensorEventListener {
	private float lastValue = 0.0f;
	private long lastTime = 0;
	private static OrientationSensor instance = null;
	private Sensor sensor = null;
	private SensorManager sensorManager = null;
	private OrientationCallback callback = null;
	/**
	 * Set by the once-per-second comparison and cleared only when onShake fires.
	 */
	private boolean shakeDetected = false;
	private float previousValue = 0.0f;

	public OrientationSensor() {
	}

	public static OrientationSensor getInstance() {
		if (instance == null) {
			instance = new OrientationSensor();
		}
		return instance;
	}

	/**
	 * 注册sensor事件
	 * 
	 * @param context
	 */
	public void register(Context context) {
		if (sensorManager == null) {
			sensorManager = (SensorManager) context
					.getSystemService(Context.SENSOR_SERVICE);
		}
		if (sensorManager != null && sensor == null) {
			sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		}
		if (sensor != null) {
			try {
				sensorManager.registerListener(this, sensor,
						SensorManager.SENSOR_DELAY_NORMAL);
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 推出sensor事件
	 */
	public void unregister() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}
	}

	/**
	 * 设置 回调
	 * 
	 * @param callback
	 */
	public void setCallback(OrientationCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onSensorChanged(SensorEvent se) {
		float x = se.values[0];
		float y = se.values[1];
		float z = se.values[2];
		float value = x * y * z;
		long currentTime = System.currentTimeMillis();
		// Samples x*y*z at most once per second. A jump of more than 70 from the previous sample
		// marks a shake.
		if (currentTime - lastTime > 1000) {
			lastTime = currentTime;
			if (Math.abs(lastValue - value) > 70) {
				shakeDetected = true;
			}
			lastValue = value;
		}
		float skew = 9.8f / 5;
		// This is about 6.93, and adding half of skew gives a threshold near 7.91, so one axis
		// must carry most of gravity. A matching degree is reported on every event, not only when
		// it changes.
		float sqrt2 = 9.8f * (float) Math.sqrt(2) / 2;
		if (!(Math.abs(z) > sqrt2)) {// z轴垂向地面，不对横纵向识别
			if (x <= -(sqrt2 + skew / 2)) {// 设备观察角度，左面向上，继续逆时针旋转，可以识别横屏
				this.callback.onOrientationChanged(180);
			} else if (y >= (sqrt2 + skew / 2)) {// 设备观察角度，下面向上，已是竖屏，顺时针旋转，识别横屏
				this.callback.onOrientationChanged(90);

			} else if (x >= sqrt2 + skew / 2) {// 设备观察角度，右边向上，继续顺时针旋转，可识别横屏
				this.callback.onOrientationChanged(0);
			}
			if (previousValue == 0) {
				previousValue = value;
			} else {
				// The shake is reported once the product settles to within 5 of the previous
				// event. A product of exactly 0 counts as not yet set.
				if (Math.abs(value - previousValue) < 5 && shakeDetected) {
					this.callback.onShake();
					shakeDetected = false;
				}
				previousValue = value;
			}
		}

	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public interface OrientationCallback {
		void onOrientationChanged(int degree);

		void onShake();
	}
}
