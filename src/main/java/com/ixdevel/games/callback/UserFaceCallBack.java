/*
 * Callback that receives one Bitmap on success; it has no failure method.
 */
package com.ixdevel.games.callback;

import android.graphics.Bitmap;

public abstract class UserFaceCallBack {
	public abstract void Success(Bitmap bitmap);
}
