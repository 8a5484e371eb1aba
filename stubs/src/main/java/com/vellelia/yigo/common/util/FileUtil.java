/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.common.util;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * File helpers; read and write errors are thrown unchecked.
 */
public class FileUtil {
	public static String File2String(File file, String charset) {
		return new String(File2byte(file), Charset.forName(charset));
	}

	/** The text of the file, read as UTF-8. */
	public static String File2String(String path) {
		return new String(File2byte(new File(path)), StandardCharsets.UTF_8);
	}

	public static byte[] File2byte(File file) {
		try {
			return Files.readAllBytes(file.toPath());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Writes the bytes to the file of the folder (made if missing). */
	public static void bytes2File(byte[] data, String folder, String fileName) {
		File dir = new File(folder);
		dir.mkdirs();
		try {
			Files.write(new File(dir, fileName).toPath(), data);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static void createFoldIfNotExist(String path) {
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}

	/** The name of the file of a path (after the last / or \). */
	public static String getFileName(String path) {
		int i = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
		return path.substring(i + 1);
	}

	/** The path without the slashes (/ or \) at its end. */
	public static String removeSlant(String path) {
		if (path == null) {
			return null;
		}
		int end = path.length();
		while (end > 0 && (path.charAt(end - 1) == '/' || path.charAt(end - 1) == '\\')) {
			end--;
		}
		return path.substring(0, end);
	}
}
