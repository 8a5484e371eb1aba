/*
 * Walks every regular file under the working directory whose name ends in .java in any letter
 * case. Any path containing "Test" or "erp-tool" is skipped. Each remaining line that contains
 * System.out, System.err or printStackTrace and does not begin with // is printed to standard
 * output with its 1-based line number. A file's path is printed once, before its first match.
 */
package com.vellelia.erp.tool;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * java开发中不准使用System.out 检查类
 */
public class CheckJava {
	public static void main(String[] args) {
		String folderPath = System.getProperty("user.dir");

		checkJavaFiles(folderPath);
	}

	private static void checkJavaFiles(String folderPath) {
		try (Stream<Path> walk = Files.walk(Paths.get(folderPath))) {
			List<Path> filePaths = walk.filter(Files::isRegularFile)
					.filter(path -> path.toString().toLowerCase().endsWith(".java"))
					.collect(Collectors.toList());

			for (Path filePath : filePaths) {
				String fileName = filePath.toString();
				// indexOf > 0 matches the word anywhere after the first character, so any
				// directory name containing Test excludes all files under it.
				if (fileName.indexOf("Test") > 0 || fileName.indexOf("erp-tool") > 0) {
					continue;
				}
				if (fileName.indexOf("erp-tool") > 0) {
					System.out.println("工具检查代码跳过：" + filePath);
					continue;
				}
				checkFile(filePath);
			}
		} catch (IOException e) {
			// A failure while walking the tree aborts the whole scan. A read failure in a single
			// file is only printed, and the scan continues.
			throw new RuntimeException(e);
		}
	}

	private static void checkFile(Path filePath) {
		boolean isPrintFileName = true;
		try {
			List<String> lines = Files.readAllLines(filePath);

			for (int i = 0; i < lines.size(); i++) {
				String line = lines.get(i).trim();
				// The line is trimmed first, so indented // comments are excluded. Matches inside
				// block comments or after code on the same line are still reported.
				if ((line.contains("System.out") || line.contains("System.err") || line.contains("printStackTrace"))
						&& !line.startsWith("//")) {
					if (isPrintFileName) {
						System.out.println("File: " + filePath);
					}
					System.out.println("所在Line " + (i + 1) + ": " + line.trim());
					isPrintFileName = false;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
