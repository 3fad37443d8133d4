/*
 * Formats a byte count as text in 1024-based units, choosing the largest unit whose value stays
 * below 1024 and showing two decimals.
 */
package com.ixdevel.games.download.util;

import java.text.DecimalFormat;

/**
 * 文件大小格式化
 */
public class FileUtil {

	/**
	 * 字节数转为易读的大小，如"512B"、"3.25KB"、"12.60MB"、"1.02GB"
	 */
	public static String getFormatSize(double size) {
		DecimalFormat df = new DecimalFormat("0.00");
		// Below 1024 the value is truncated to whole bytes, so 1023.9 gives "1023B"; 1536 gives
		// "1.50KB", and everything from 1024 GB upward stays in GB.
		if (size < 1024) {
			return (long) size + "B";
		}
		double kb = size / 1024;
		if (kb < 1024) {
			return df.format(kb) + "KB";
		}
		double mb = kb / 1024;
		if (mb < 1024) {
			return df.format(mb) + "MB";
		}
		return df.format(mb / 1024) + "GB";
	}
}
