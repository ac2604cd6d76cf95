/*
 * Gives each thread its own yyyy-MM-dd SimpleDateFormat, created on first use, because
 * SimpleDateFormat is not thread-safe.
 */
package com.fendatix.duoanmarket.util;

import java.text.SimpleDateFormat;

final class DateFormatLocal extends ThreadLocal {
	protected SimpleDateFormat createDateFormat() {
		return new SimpleDateFormat("yyyy-MM-dd");
	}

	@Override
	protected Object initialValue() {
		return createDateFormat();
	}
}
