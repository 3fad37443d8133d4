/*
 * Singleton that makes image captchas. createBitmap picks a new four-character code, draws each
 * character on a white bitmap with its own colour, offset and tilt, adds random lines, and stores
 * the code for getCode. getCode returns an empty string until createBitmap has run.
 */
package com.ixdevel.games.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 图形验证码：createBitmap()生成新的验证码图片，getCode()取最近一次的验证码
 */
public class Code {

	private static final char[] CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ".toCharArray();

	private static final int CODE_LENGTH = 4;
	private static final int LINE_NUMBER = 3;
	private static final int WIDTH = 120;
	private static final int HEIGHT = 48;
	private static final int FONT_SIZE = 32;

	private static Code bmpCode;

	private final Random random = new Random();
	private String code = "";

	public static synchronized Code getInstance() {
		if (bmpCode == null) {
			bmpCode = new Code();
		}
		return bmpCode;
	}

	public Bitmap createBitmap() {
		code = createCode();
		Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(FONT_SIZE);
		paint.setFakeBoldText(true);
		// Splits the width into five slots for four characters, so step is 24. Character i starts
		// at 12 + 24i plus up to 11 px of jitter; for example, the first lands at 12 to 23 px.
		int step = WIDTH / (CODE_LENGTH + 1);
		for (int i = 0; i < code.length(); i++) {
			paint.setColor(randomColor());
			canvas.save();
			float x = step / 2 + i * step + random.nextInt(step / 2);
			// The baseline is 24 + 10 plus 0 to 7, so characters sit between 34 and 41 px in the
			// 48 px height.
			float y = HEIGHT / 2 + FONT_SIZE / 3 + random.nextInt(HEIGHT / 6);
			canvas.rotate(random.nextInt(30) - 15, x, y);
			canvas.drawText(String.valueOf(code.charAt(i)), x, y, paint);
			canvas.restore();
		}
		paint.setStrokeWidth(2);
		for (int i = 0; i < LINE_NUMBER; i++) {
			paint.setColor(randomColor());
			canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
		}
		return bitmap;
	}

	public String getCode() {
		return code;
	}

	private String createCode() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < CODE_LENGTH; i++) {
			sb.append(CHARS[random.nextInt(CHARS.length)]);
		}
		return sb.toString();
	}

	private int randomColor() {
		// Each channel stays below 160, so characters and lines stay dark against the white
		// background.
		return Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160));
	}
}
