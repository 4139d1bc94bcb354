/*
 * Reports free and total bytes of the filesystem holding a path, multiplying StatFs block counts
 * by block size. Each method builds its own StatFs and treats a construction failure as no data,
 * returning false, zero or a zero-filled array. getSpaceWithMB reuses getSpace, and
 * getSdcardTotalSize builds its StatFs through getsStatFs.
 */
package app.file.util2;

import android.os.StatFs;

import app.util.Logger;

public class SdcardSizeUtil {


	public static boolean isAvaiableSpace(String path, long size) {

		if(Logger.debugEnabled) {
			Logger.debug("SDCardSizeUtil", "path:" + path);
		}
		StatFs statfs = null;
		try {
			statfs = new StatFs(path);
		} catch (Exception e) {
			if(Logger.debugEnabled) {
				Logger.error("SDCardSizeUtil", "Exception=:", e);
			}
		}
		// A path StatFs cannot open is reported as having no room.
		if (statfs == null) return false;
		// 获取block的SIZE
		int blocSize = statfs.getBlockSize();
		// 空闲的Block的数量
		long availaBlock = statfs.getAvailableBlocks();

		if (Logger.debugEnabled) {
			Logger.debug("SDCardSizeUtil", "available:" + availaBlock + " and path:" + path);
		}

		long available = availaBlock * blocSize;
		// Strictly greater, so free space exactly equal to size returns false.
		return available > size;
	}

	/**
	 * 获取指定路径所在空间的容量 可用,总共
	 */
	public static long[] getSpace(String path) {
		// Index 0 holds available bytes and index 1 total bytes; both stay 0 if StatFs cannot be
		// built.
		long[] space = new long[2];
		StatFs statfs = null;
		try {
			statfs = new StatFs(path);
		} catch (Exception e) {

		}
		if (statfs == null) return space;
		// 获取block的SIZE
		int blocSize = statfs.getBlockSize();
		// 获取BLOCK数量
		long totalBlocks = statfs.getBlockCount();
		// 空闲的Block的数量
		long availaBlock = statfs.getAvailableBlocks();

		space[0] = blocSize * availaBlock;
		space[1] = blocSize * totalBlocks;
		return space;
	}


	/**
	 * 获取指定路径所在空间的容量(MB) 可用,总共
	 */
	public static String[] getSpaceWithMB(String path) {

		long[] space = getSpace(path);
		String[] spaceWithMB = new String[space.length];
		for (int i = 0; i < space.length; i++) {
			// Shifting right by 20 divides by 1,048,576 and truncates, e.g. 1,572,864 bytes gives
			// "1".
			spaceWithMB[i] = String.valueOf(space[i] >> 20);
		}
		return spaceWithMB;
	}


	public static long getAvailableSpare(String path) {
		StatFs statfs = null;
		try {
			statfs = new StatFs(path);
		} catch (Exception e) {
			if(Logger.debugEnabled) {
				Logger.error("SDCardSizeUtil", "getAvailableSpare failed:", e);
			}
		}
		if (statfs == null) {
			return 0;
		}
		// Casting first makes the product long arithmetic.
		long available = (long) statfs.getAvailableBlocks() * statfs.getBlockSize();
		return available;
	}

	public static long getSdcardTotalSize(String path) {
		StatFs statfs = getsStatFs(path);
		if (statfs == null) {
			return 0;
		}
		long total = (long) statfs.getBlockCount() * statfs.getBlockSize();
		return total;
	}

	private static StatFs getsStatFs(String path) {
		try {
			return new StatFs(path);
		} catch (Exception e) {
			return null;
		}
	}


}
