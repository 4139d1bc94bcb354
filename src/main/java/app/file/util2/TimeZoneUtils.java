/*
 * Thin wrappers over java.util.TimeZone for fixed zones, an offset check and a display name of the
 * default zone.
 */
package app.file.util2;

import java.util.TimeZone;

/**
 * Description: 时区的 utils
 */
public class TimeZoneUtils {

	public static TimeZone getTimeZone(String id) {
		return TimeZone.getTimeZone(id);
	}

	public static TimeZone getGMT08() {
		return getTimeZone("GMT+08");
	}

	public static TimeZone getGMT() {
		return getTimeZone("GMT");
	}

	public static boolean isIndiaTimeZone() {
		TimeZone timeZone = TimeZone.getDefault();
		// 19,800,000 ms is 5 h 30 min (UTC+05:30); only the raw offset is compared, ignoring
		// daylight saving.
		return timeZone.getRawOffset() == 19800000;
	}

	/**
	 * 获得当前时区的显示名称，依次尝试简要名和长名称，全部失败时返回空串
	 */
	public static String getPublishHeaderDisplayName() {
		// Each try returns on success, so later variants run only if earlier ones throw; the empty
		// string is returned if all four throw.
		String result = "";
		try {
			result = TimeZone.getDefault()
					.getDisplayName(false, TimeZone.SHORT);
			return result;
		} catch (Throwable e) {
		}

		// 考虑夏令时的简要名称
		try {
			result = TimeZone.getDefault().getDisplayName(true,
					TimeZone.SHORT);
			return result;
		} catch (Throwable e) {
		}

		// 不考虑夏令时的长名称
		try {
			result = TimeZone.getDefault().getDisplayName(false,
					TimeZone.LONG);
			return result;
		} catch (Throwable e) {
		}

		// 考虑夏令时的长名称
		try {
			result = TimeZone.getDefault().getDisplayName(true,
					TimeZone.LONG);
			return result;
		} catch (Throwable e) {
		}

		return result;
	}
}
