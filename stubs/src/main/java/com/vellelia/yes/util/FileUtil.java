/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

public class FileUtil {

	public static void String2File(String content, String path) throws IOException {
		String2File(content, path, "UTF-8", false);
	}

	public static void String2File(String content, String path, String charset) throws IOException {
		String2File(content, path, charset, false);
	}

	/** writes the text to the file (creating its folders), appending when append is set */
	public static void String2File(String content, String path, String charset, boolean append) throws IOException {
		File f = new File(path);
		if (f.getParentFile() != null) {
			f.getParentFile().mkdirs();
		}
		Files.write(f.toPath(), content.getBytes(Charset.forName(charset)), StandardOpenOption.CREATE,
				append ? StandardOpenOption.APPEND : StandardOpenOption.TRUNCATE_EXISTING);
	}

	public static String File2String(String path) throws IOException {
		return File2String(path, "UTF-8");
	}

	public static String File2String(String path, String charset) throws IOException {
		return new String(Files.readAllBytes(new File(path).toPath()),
				charset == null ? StandardCharsets.UTF_8 : Charset.forName(charset));
	}
}
