package com.fendatix.duoanmarket.util;

import java.text.SimpleDateFormat;

final class DateFormatLocal extends ThreadLocal {
	protected SimpleDateFormat createDateFormat() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format;
	}

	@Override
	protected Object initialValue() {
		return createDateFormat();
	}
}
