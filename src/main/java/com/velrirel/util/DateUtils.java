package com.velrirel.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

	public static String now(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	// Below zero when d1 is before d2, zero when equal, above zero when after
	public static int compareDates(Date d1, Date d2) {
		return d1.compareTo(d2);
	}
}
