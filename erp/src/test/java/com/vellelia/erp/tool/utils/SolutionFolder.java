package com.vellelia.erp.tool.utils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * A tiny solution folder for the main programs (the format of the stand-in MetaFactory): files written by resource
 * path under a temp folder, and read back after a program wrote them.
 */
public final class SolutionFolder {

	private SolutionFolder() {
	}

	/** writes each pair of (resource, text) under the solution folder */
	public static Path write(Path solution, String... resourcesAndTexts) throws IOException {
		for (int i = 0; i < resourcesAndTexts.length; i += 2) {
			Path file = solution.resolve(resourcesAndTexts[i]);
			Files.createDirectories(file.getParent());
			Files.write(file, resourcesAndTexts[i + 1].getBytes(StandardCharsets.UTF_8));
		}
		return solution;
	}

	public static String read(Path file) throws IOException {
		return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
	}
}
