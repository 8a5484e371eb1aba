/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.util;

import java.io.File;

/** finds a file whose path matches the given one without regard to case */
public class FilePathIngoreCase {

	/** the path of the existing file that matches, part by part, without regard to case; the path itself if none does */
	public static String getPath(String path) {
		if (path == null || new File(path).exists()) {
			return path;
		}
		File f = new File(path).getAbsoluteFile();
		String[] parts = f.getPath().split(java.util.regex.Pattern.quote(File.separator));
		File cur = new File(File.separator);
		for (String part : parts) {
			if (part.isEmpty()) {
				continue;
			}
			File next = new File(cur, part);
			if (!next.exists()) {
				String[] names = cur.list();
				next = null;
				if (names != null) {
					for (String n : names) {
						if (n.equalsIgnoreCase(part)) {
							next = new File(cur, n);
							break;
						}
					}
				}
				if (next == null) {
					return path;
				}
			}
			cur = next;
		}
		return cur.getPath();
	}
}
