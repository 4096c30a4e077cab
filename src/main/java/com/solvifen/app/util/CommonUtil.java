/*
 * Static helpers that turn epoch milliseconds into date strings, compare objects that may be null,
 * and turn byte counts into short size labels.
 */
package com.solvifen.app.util;

import android.annotation.SuppressLint;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class CommonUtil {
	@SuppressLint("SimpleDateFormat")
	public static String getStrTime(long filetime) {
		String time;
		// Zero is treated as an unset time and yields the placeholder text instead of the epoch
		// date.
		if (filetime == 0) {
			time = "未知";
		} else {
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			time = formatter.format(new Date(filetime));
		}
		return time;
	}
	
	@SuppressLint("SimpleDateFormat")
	public static String getStrTime() {
		// The pattern has digits only and no separators, so the result is fourteen characters and
		// sorts in time order.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		return formatter.format(new Date(System.currentTimeMillis()));
	}
	
	public static boolean equals(Object obj1, Object obj2) {
		// Null-tolerant: two nulls are equal, and a null first argument is never equal to a
		// non-null one.
		return obj1 == obj2 || obj1 != null && obj1.equals(obj2);
	}
	
	/**
	 * Uses 1024-based units with two decimals; below 1024 the raw count is printed without decimals.
	 */
	public static String getFileSize(long filesize) {
		DecimalFormat df = new DecimalFormat("#.00");
		StringBuffer buffer = new StringBuffer();
		if (filesize < 1024) {
			buffer.append(filesize);
			buffer.append(" B");
			
		} else if (filesize < 1024 * 1024) {
			// For example, 1536 gives 1536 / 1024 = 1.5, which formats as "1.50 K".
			buffer.append(df.format(filesize / 1024D));
			buffer.append(" K");
		} else if (filesize < 1024 * 1024 *1024) {
			buffer.append(df.format(filesize / (1024 * 1024D)));
			buffer.append(" M");
		} else {
			buffer.append(df.format(filesize/ (1024 *  1024 * 1024D)));
			buffer.append(" G");
		}
		return buffer.toString();
	}
}
