/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.design.utils;

import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import org.dom4j.io.OutputFormat;

/**
 * 把dom4j文档按格式写出。
 */
public class XMLWriter extends org.dom4j.io.XMLWriter {

	public XMLWriter(OutputStream out, OutputFormat format) throws UnsupportedEncodingException {
		super(out, format);
	}
}
