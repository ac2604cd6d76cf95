package com.fendatix.duoanmarket.util;

import java.text.SimpleDateFormat;

final class DateTimeFormatLocal extends ThreadLocal {
	protected SimpleDateFormat createDateTimeFormat() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format;
	}

	@Override
	protected Object initialValue() {
		return createDateTimeFormat();
	}
}
