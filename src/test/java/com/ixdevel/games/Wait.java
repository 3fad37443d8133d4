/*
 * Test helper for waiting on the app's asynchronous work under Robolectric. until is the core
 * loop: it advances the looper clock by the real time that passed, checks a condition, and sleeps
 * 50 ms. settle and quiet are conditions built on until. workDone inspects the app's executors,
 * download pool, threads and BackendServer. previousTestEnded uses workDone between tests and then
 * drains the messages left over from the test before.
 */
package com.ixdevel.games;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.os.Message;

import com.ixdevel.games.backend.BackendServer;
import com.ixdevel.games.pool.ThreadPool;
import com.ixdevel.games.views.main.TMyPage;
import com.lidroid.xutils.HttpUtils;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/** Test helper: under Robolectric the main looper is paused, so replies posted from worker threads run only when it idles. */
public final class Wait {

	private Wait() {
	}

	/**
	 * Runs the main looper, its clock moving with real time, until the condition holds, for at most about fifteen
	 * seconds; false if it never did.
	 */
	public static boolean until(BooleanSupplier condition) {
		return until(condition, 15);
	}

	/** As until(condition), for at most the given number of seconds. */
	public static boolean until(BooleanSupplier condition, long seconds) {
		long start = System.nanoTime();
		// Starting last 50 ms back makes the first idleFor advance the clock by about 50 ms
		// instead of nearly zero.
		long last = start - MILLISECONDS.toNanos(50);
		while (System.nanoTime() - start < SECONDS.toNanos(seconds)) {
			long now = System.nanoTime();
			// The step is at least 1 ms. For example, a pass that took 53 ms of real time moves
			// the looper clock 53 ms, so posted delays fire on their real schedule.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(Math.max(now - last, MILLISECONDS.toNanos(1))));
			last = now;
			if (condition.getAsBoolean()) {
				return true;
			}
			pause(50);
		}
		return false;
	}

	/** Runs the main looper, its clock moving with real time, for the given time (see quiet for waiting on replies). */
	public static void settle(long millis) {
		long end = System.currentTimeMillis() + millis;
		until(() -> System.currentTimeMillis() >= end);
	}

	/**
	 * Runs the main looper until the app has no work under way (see workDone) and the looper has nothing due,
	 * twice in a row: the replies to what the test did have then come and been shown. False if that does not
	 * happen within about fifteen seconds.
	 */
	public static boolean quiet() {
		int[] calm = {0};
		return until(() -> {
			// Any busy check resets the count, so two calm checks in a row, about 50 ms apart, are
			// needed.
			calm[0] = workDone() && shadowOf(Looper.getMainLooper()).isIdle() ? calm[0] + 1 : 0;
			return calm[0] >= 2;
		});
	}

	/**
	 * True when nothing the app started in the background is still going: no request on HttpUtils's workers,
	 * no AsyncTask, no download of ThreadPool, no other thread of the app's own, no request being answered by
	 * the stand-in.
	 */
	public static boolean workDone() {
		// HttpUtils.EXECUTOR and the serial executor's mActive and mTasks are not public, so they
		// are read through field. The server is asked for busy only when it is running.
		return idle(field(HttpUtils.class, "EXECUTOR")) && idle(AsyncTask.THREAD_POOL_EXECUTOR)
				&& field(AsyncTask.SERIAL_EXECUTOR, "mActive") == null
				&& ((Collection<?>) field(AsyncTask.SERIAL_EXECUTOR, "mTasks")).isEmpty()
				&& ThreadPool.getInstance().getAllTasks().isEmpty() && !appThreadRuns()
				&& (!BackendServer.isRunning() || BackendServer.start().busy() == 0);
	}

	/**
	 * Whether a thread other than this one runs the app's code or a request of HttpUtils (also those of the
	 * app in another Robolectric sandbox), e.g. a gift page's thread that closes the loading dialog 2 s after
	 * the data came. Not counted: the My page's watcher of the download pool (TMyPage), which runs until the
	 * page is destroyed.
	 */
	private static boolean appThreadRuns() {
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			if (thread.getKey() == Thread.currentThread()) {
				continue;
			}
			// Frames run from the top of the stack down, and the first frame in the app's or
			// HttpUtils's packages decides. A thread whose innermost such frame is in a TMyPage
			// inner class is therefore skipped.
			for (StackTraceElement frame : thread.getValue()) {
				if (frame.getClassName().startsWith("com.ixdevel.games.") || frame.getClassName().startsWith("com.lidroid.xutils.")) {
					if (!frame.getClassName().startsWith(TMyPage.class.getName() + "$")) {
						return true;
					}
					break;
				}
			}
		}
		return false;
	}

	/**
	 * Called before a test starts: waits (without running the looper) until the background work of the test
	 * before has ended, then drops the replies it posted to the main looper after that test ended, so that
	 * none of them reaches into this test.
	 */
	static void previousTestEnded() {
		int calm = 0;
		// This makes at most 600 checks 50 ms apart, about thirty seconds, and needs two calm
		// checks in a row. After that it goes on even if work is still running.
		for (int i = 0; i < 600 && calm < 2; i++) {
			calm = workDone() ? calm + 1 : 0;
			pause(50);
		}
		// Robolectric emptied the queue when that test ended: what it holds now came late from that test
		Message m;
		// Removing every message of the head's Handler changes the head, so the loop ends once the
		// queue is empty.
		while ((m = (Message) field(Looper.getMainLooper().getQueue(), "mMessages")) != null) {
			// A sync barrier has no target and cannot be removed through a Handler, so the loop
			// fails here instead of spinning on it.
			if (m.getTarget() == null) {
				throw new AssertionError("a sync barrier was left on the main looper");
			}
			m.getTarget().removeCallbacksAndMessages(null);
		}
	}

	private static boolean idle(Object executor) {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) executor;
		return pool.getActiveCount() == 0 && pool.getQueue().isEmpty();
	}

	private static Object field(Object owner, String name) {
		try {
			// owner is either a Class, for a static field, or an instance whose own class declares
			// the field.
			Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
			Field f = type.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(owner instanceof Class ? null : owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static void pause(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// Restoring the interrupt flag lets the caller still see the interruption.
			Thread.currentThread().interrupt();
		}
	}
}
