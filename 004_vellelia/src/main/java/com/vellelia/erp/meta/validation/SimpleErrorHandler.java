/*
 * Receives SAX parse callbacks from a validator or parser, prefixes each message with its severity
 * on standard output, and uses throwing to decide whether processing stops.
 */
package com.vellelia.erp.meta.validation;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Errors and fatal errors are rethrown; warnings are printed and validation continues.
 */
public class SimpleErrorHandler implements ErrorHandler {
	
	public void warning(SAXParseException exception) throws SAXException {
		System.out.println("Warning: " + exception.getMessage());
	}

	public void error(SAXParseException exception) throws SAXException {
		System.out.println("Error: " + exception.getMessage());
		// Rethrowing the same exception makes validate() propagate it to its caller unchanged.
		throw exception;
	}

	public void fatalError(SAXParseException exception) throws SAXException {
		System.out.println("Fatal Error: " + exception.getMessage());
		throw exception;
	}

}
