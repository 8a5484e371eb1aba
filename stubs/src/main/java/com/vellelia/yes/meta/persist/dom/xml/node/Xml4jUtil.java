/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.meta.persist.dom.xml.node;

import com.vellelia.yes.meta.persist.dom.xml.XmlParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * 读XML文件成XmlTree。
 */
public class Xml4jUtil {

	public static XmlTree parseTree(String filePath) {
		if (filePath == null || filePath.isEmpty()) {
			return new XmlTree();
		}
		try {
			return XmlParser.parse(new String(Files.readAllBytes(Paths.get(filePath)), StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
