/*
 * Gives each thread its own yyyy-MM-dd HH:mm:ss formatter (24-hour clock), created on first use.
 */
package com.fendatix.duoanmarket.util;

import java.text.SimpleDateFormat;

final class DateTimeFormatLocal extends ThreadLocal {
	protected SimpleDateFormat createDateTimeFormat() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	}

	@Override
	protected Object initialValue() {
		return createDateTimeFormat();
	}
}
