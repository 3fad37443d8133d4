/*
 * Throttles repeated clicks per key. checkTimerBean returns the bean stored in the shared static
 * map under the key's hashCode, or a fresh bean with count 1. delayReset registers a fresh bean
 * and starts a one-second Timer that counts it up, then removes it once count reaches delay. Calls
 * made while the bean is registered only show a toast with the seconds left, so callers must pass
 * the bean obtained from checkTimerBean.
 */
package com.ixdevel.games.utils;

import android.content.Context;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 防抖动类按钮，内部有计时器
 * 
 */
public class TimerDelayClickUtilTwo {

	/**
	 * Keyed by busiCode.hashCode(), so two keys with equal hash codes share one entry and one
	 * lock.
	 */
	private static HashMap<Integer, TimerBean> timerBeans = new HashMap<Integer, TimerBean>();

	/**
	 * 按钮实例 获取计时器bean实例
	 * 
	 * @return TimerBean
	 */
	public static TimerBean checkTimerBean(Object busiCode) {
		TimerBean timerBean = null;
		if (timerBeans.containsKey(busiCode.hashCode())) {
			// 从缓存中再重新获取数据
			timerBean = timerBeans.get(busiCode.hashCode());
		} else {
			timerBean = new TimerBean();
			timerBean.busiCode = busiCode;
		}
		return timerBean;
	}

	/******************************************* 参数为实例的业务编码方法 ************************************************/
	/**
	 * 延迟按钮，delay 秒内不能再次点击，计时中点击会提示剩余秒数
	 */
	public static void delayReset(final Context context, final TimerBean bean, final long delay) {
		// 未在计时中时开始计时
		final int codeHashCode = bean.busiCode.hashCode();
		if (!timerBeans.containsKey(codeHashCode)) {
			// A bean that is not registered is only started when count is 1; otherwise the call
			// does nothing.
			if (bean.count != 1) {
				return;
			} else {
				timerBeans.put(codeHashCode, bean);
			}
			final Timer timer = new Timer();
			TimerTask timerTask = new TimerTask() {
				@Override
				public void run() {
					bean.count++;
					if (bean.count == delay) {
						bean.count = 1;
						timer.cancel();
						timerBeans.remove(codeHashCode);
					}
				}
			};
			// With delay 3, the first tick makes count 2 and the second makes count 3, which
			// equals delay, so the bean resets and unlocks after about delay−1 seconds.
			timer.scheduleAtFixedRate(timerTask, 1000, 1000);
		} else {
			// During the first second count is still 1, so no toast appears; at count 2 with delay
			// 3 the toast shows 1 second.
			if (null != context && bean.count > 1) {
				Toast.makeText(context, "亲，请" + (delay - bean.count) + "秒后再点击！", Toast.LENGTH_SHORT).show();
			}
		}
	}

	public static class TimerBean {
		public long count = 1;
		public Object busiCode = "";
	}

}
