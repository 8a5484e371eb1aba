/*
 * Holds one released file's directory, name and content in package-private fields.
 */
package com.vellelia.erp.basis.TRansRequestData;

/**
 * 释放的传输请求文件：所在目录（传输请求号）、文件名和 XML 内容。
 */
public class ReleaseFile {
	String path;
	String fileName;
	String content;

	ReleaseFile(String path, String fileName, String content) {
		this.path = path;
		this.fileName = fileName;
		this.content = content;
	}
}
