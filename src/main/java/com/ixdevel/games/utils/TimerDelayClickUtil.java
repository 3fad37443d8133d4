/*
 * Throttles repeated clicks with a ClickBean counter supplied by the caller. The first call while
 * count is 1 starts a Timer that adds 1 each second and resets count to 1 once it reaches delay.
 * Calls during that window only show a toast with the seconds left. Both overloads run the same
 * steps.
 */
package com.ixdevel.games.utils;

import android.content.Context;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

/**
 * ClassName: TimerDelayClickUtil <br/>
 * Function: 点击延时超时 <br/>
 *
 */
public class TimerDelayClickUtil {
    /**
     * ClassName: ClickBean <br/>
     * Function: 封装对象 <br/>
     */
    public static class ClickBean {
        /**
         * 1 means idle. Any other value means a countdown is running and equals the seconds
         * elapsed plus one.
         */
        public long count = 1;
    }

    public static void delayReset(final Context context, final ClickBean bean, final long delay) {
        if (bean.count == 1) { // 检查计数器大小，以便清零。
            final Timer timer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    bean.count++;
                    // With delay 5, ticks at 1, 2, 3 and 4 s raise count to 2, 3, 4 and 5, so
                    // clicks are blocked for about 4 s. delay must be 2 or more, because the first
                    // value checked is 2.
                    if (bean.count == delay) { // 计满 delay 秒后重置计数器
                        bean.count = 1;
                        timer.cancel();//定时器停止
                    }
                }
            };
            timer.scheduleAtFixedRate(task, 1000, 1000); // 每秒执行一遍
        } else {
            // With count 3 and delay 5, the toast shows 2 seconds.
            Toast.makeText(context, "“亲，您戳疼我了请" + (delay - bean.count) + "秒后再尝试！", Toast.LENGTH_SHORT).show();
        }
    }

    public static void delayReset(final Context context, final ClickBean bean, final long delay, final String type) {
        if (bean.count == 1) { // 检查计数器大小，以便清零。
            final Timer timer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    bean.count++;
                    if (bean.count == delay) { // 计满 delay 秒后重置计数器
                        bean.count = 1;
                        timer.cancel();//定时器停止
                    }
                }
            };
            timer.scheduleAtFixedRate(task, 1000, 1000); // 每秒执行一遍
        } else {
            Toast.makeText(context, "“亲，您戳疼我了请" + (delay - bean.count) + "秒后再尝试！", Toast.LENGTH_SHORT).show();
        }
    }
}
