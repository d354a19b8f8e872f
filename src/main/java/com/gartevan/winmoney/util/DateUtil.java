/*
 * Keeps one SimpleDateFormat per thread for each of three patterns, because a SimpleDateFormat
 * instance must not be shared across threads. Dates are formatted through these per-thread copies.
 */
package com.gartevan.winmoney.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

	public static final ThreadLocal<SimpleDateFormat> dateTimeFormat = new ThreadLocal<SimpleDateFormat>() {

		protected SimpleDateFormat createFormat() {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		}

		protected SimpleDateFormat initialValue() {
			return createFormat();
		}
	};

	public static final ThreadLocal<SimpleDateFormat> dateFormat = new ThreadLocal<SimpleDateFormat>() {
		protected SimpleDateFormat createFormat() {
			return new SimpleDateFormat("yyyy-MM-dd");
		}

		protected SimpleDateFormat initialValue() {
			return createFormat();
		};
	};

	public static final ThreadLocal<SimpleDateFormat> timeFormat = new ThreadLocal<SimpleDateFormat>() {

		protected SimpleDateFormat createFormat() {
			return new SimpleDateFormat("HH:mm:ss");
		}

		protected SimpleDateFormat initialValue() {
			return createFormat();
		};
	};

	public static String formatDateTime(Date date) {
		return format(date, dateFormat.get());

	}

	/**
	 * A null format falls back to the yyyy-MM-dd HH:mm:ss formatter, and a null date yields an
	 * empty string rather than throwing.
	 */
	public static String format(Date date, SimpleDateFormat format) {
		if (format == null) {
			format = dateTimeFormat.get();
		}
		return date == null ? "" : format.format(date);
	}

	/**
	 * Negative days count backwards: with days = -1 the calendar moves to the same time yesterday
	 * before formatting.
	 */
	public static String formatDateAfterDays(int days) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, days);
		return formatDateTime(cal.getTime());
	}
}
