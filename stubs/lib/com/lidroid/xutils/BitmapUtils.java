/*
 * Stand-in for xUtils 2's BitmapUtils: loads an image from a URL into a View through Picasso 2.5.2
 * (one process-wide Picasso, so its cache and threads are shared by every instance). An ImageView
 * gets the image; any other View gets it as its background. A null or blank URL loads nothing.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

public class BitmapUtils {

	/**
	 * The background load running for each non-ImageView view. Picasso holds targets only weakly,
	 * so they are kept here; a view given a new URL drops its older load.
	 */
	private static final Map<View, BackgroundTarget> BACKGROUND_TARGETS = new WeakHashMap<View, BackgroundTarget>();

	private final Context context;

	public BitmapUtils(Context context) {
		if (context == null) {
			throw new IllegalArgumentException("context may not be null");
		}
		this.context = context;
	}

	/** Must be called on the main thread. */
	public <T extends View> void display(T container, String uri) {
		Picasso picasso = Picasso.with(context);
		if (container instanceof ImageView) {
			if (isBlank(uri)) {
				// Nothing to load; an earlier load into this (recycled) view must not land later.
				picasso.cancelRequest((ImageView) container);
				return;
			}
			picasso.load(HttpUtils.encodeIllegal(uri.trim())).into((ImageView) container);
		} else {
			BackgroundTarget old = BACKGROUND_TARGETS.remove(container);
			if (old != null) {
				picasso.cancelRequest(old);
			}
			if (isBlank(uri)) {
				return;
			}
			BackgroundTarget target = new BackgroundTarget(container);
			BACKGROUND_TARGETS.put(container, target);
			picasso.load(HttpUtils.encodeIllegal(uri.trim())).into(target);
		}
	}

	private static boolean isBlank(String uri) {
		return uri == null || uri.trim().length() == 0;
	}

	private static class BackgroundTarget implements Target {
		private final WeakReference<View> viewRef;

		BackgroundTarget(View view) {
			this.viewRef = new WeakReference<View>(view);
		}

		@Override
		public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
			View view = viewRef.get();
			if (view != null && BACKGROUND_TARGETS.get(view) == this) {
				BACKGROUND_TARGETS.remove(view);
				view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
			}
		}

		@Override
		public void onBitmapFailed(Drawable errorDrawable) {
			View view = viewRef.get();
			if (view != null && BACKGROUND_TARGETS.get(view) == this) {
				BACKGROUND_TARGETS.remove(view);
			}
		}

		@Override
		public void onPrepareLoad(Drawable placeHolderDrawable) {
		}
	}
}
