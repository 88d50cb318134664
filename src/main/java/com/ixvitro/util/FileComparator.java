package com.ixvitro.util;

import java.io.File;
import java.util.Comparator;

/**
 * 排序文件
 */
public class FileComparator implements Comparator<File> {

	/**
	 * Orders files by last-modified time, compared numerically.
	 */
	@Override
	public int compare(File file1, File file2) {
		return Long.compare(file1.lastModified(), file2.lastModified());
	}
}
