/*
 * Gets an avatar image from the gallery or camera and hands it to the static callBack. onClick
 * starts the chosen source for a result. onActivityResult turns the reply into a Bitmap, decoding
 * a gallery URI through decode or reading the camera's thumbnail extra, and only finishes once a
 * bitmap exists. callBack is shared static state, so the caller sets it before starting this
 * activity.
 */
package com.ixdevel.games.views.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdevel.games.apps.R;
import com.ixdevel.games.callback.UserFaceCallBack;
import com.ixdevel.games.utils.LogUtils;

import java.io.InputStream;

/**
 * Description:选择头像。从相册选取或拍照，把得到的图片交给 callBack 后关闭。
 */
public class SelectImgActivity extends Activity implements View.OnClickListener {

	/**
	 * Static, so it outlives the activity instance. If it is null, the image is dropped but the
	 * screen still closes.
	 */
	public static UserFaceCallBack callBack;
	private static final int REQUEST_GALLERY = 1;
	private static final int REQUEST_CAMERA = 2;
	/** 头像图片解码后的最大边长 */
	private static final int MAX_SIZE = 300;
	private TextView ch_my_title_name;
	private TextView tv_gallery, tv_camera;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ixdevel_select_img);
		ch_my_title_name = (TextView) findViewById(R.id.ch_my_title_name);
		ch_my_title_name.setText("设置头像");
		tv_gallery = (TextView) findViewById(R.id.tv_gallery);
		tv_camera = (TextView) findViewById(R.id.tv_camera);
		tv_gallery.setOnClickListener(this);
		tv_camera.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
				case R.id.tv_gallery:
					Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					pick.setType("image/*");
					startActivityForResult(pick, REQUEST_GALLERY);
					break;
				case R.id.tv_camera:
					startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
					break;
			}
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "没有找到可用的相册或相机", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or empty result returns silently and leaves the screen open for another try.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		Bitmap bitmap = null;
		if (requestCode == REQUEST_GALLERY && data.getData() != null) {
			bitmap = decode(data.getData());
		} else if (requestCode == REQUEST_CAMERA && data.getExtras() != null) {
			// 未指定输出文件时，相机在 "data" 里返回缩略图
			bitmap = (Bitmap) data.getExtras().get("data");
		}
		if (bitmap == null) {
			Toast.makeText(this, "读取图片失败，请重新选择", Toast.LENGTH_SHORT).show();
			return;
		}
		if (callBack != null) {
			callBack.Success(bitmap);
		}
		finish();
	}

	/**
	 * 按 MAX_SIZE 缩小后解码所选图片，失败时返回 null。
	 */
	private Bitmap decode(Uri uri) {
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			// The stream is read twice: this pass only fills outWidth and outHeight, so it is
			// reopened for the real decode.
			InputStream in = getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, opts);
			in.close();
			int sample = 1;
			// Doubles sample while both halved sides would still reach MAX_SIZE. Example:
			// 1600x1200 gives 800x600 (sample 2), then 400x300 (sample 4), then 200x150 fails, so
			// the bitmap decodes at about 400x300.
			while (opts.outWidth / (sample * 2) >= MAX_SIZE && opts.outHeight / (sample * 2) >= MAX_SIZE) {
				sample *= 2;
			}
			opts = new BitmapFactory.Options();
			opts.inSampleSize = sample;
			in = getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, opts);
			in.close();
			return bitmap;
		} catch (Exception e) {
			LogUtils.e("SelectImgActivity", "decode: " + e);
			return null;
		}
	}

	// 返回键的点击事件
	public void retrun_onclic(View v) {
		finish();
	}
}
