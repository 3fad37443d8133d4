package com.ixdevel.games;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Test helper: under Robolectric the main looper is paused, so replies posted from worker threads run only when it idles. */
public final class Wait {

	private Wait() {
	}

	/** Runs the main looper, its clock moving with real time, until the condition holds, for at most about ten seconds. */
	public static boolean until(BooleanSupplier condition) {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (condition.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return false;
			}
		}
		return false;
	}

	/** Lets pending work settle for the given time. */
	public static void settle(long millis) {
		long end = System.currentTimeMillis() + millis;
		until(() -> System.currentTimeMillis() >= end);
	}
}
