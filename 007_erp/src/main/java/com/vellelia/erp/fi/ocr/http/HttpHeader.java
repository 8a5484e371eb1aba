package com.vellelia.erp.fi.ocr.http;

/**
 * Request header names for HttpUtils; toString gives the name as sent on the request.
 */
public enum HttpHeader {
	CONTENT_TYPE("Content-Type");

	private final String name;

	HttpHeader(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
