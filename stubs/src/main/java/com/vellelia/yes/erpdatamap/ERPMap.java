/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.erpdatamap;

import java.math.BigDecimal;

import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.parameterizedsql.SqlString;

/**
 * The data-map engine: it makes or fills a target document from source documents along a data map (push, pull,
 * service and quote maps). The host's engine is not here, nor are the data maps of the solution; the calls are taken
 * and do nothing, and those that give the target document give null.
 */
public class ERPMap {

	public void focusMap(RichDocument tgtDoc, String mapKey, Long srcOID) throws Throwable {
	}

	public void focusMap(RichDocument tgtDoc, String mapKey, Long srcOID, SqlString filter) throws Throwable {
	}

	public RichDocument focusMap2Doc(RichDocument srcDoc, String mapKey, Long srcOID) throws Throwable {
		return null;
	}

	public RichDocument focusMap2Doc(RichDocument srcDoc, String mapKey, Long srcOID, SqlString filter)
			throws Throwable {
		return null;
	}

	public RichDocument focusMap2Doc(RichDocument srcDoc, RichDocument tgtDoc, String mapKey) throws Throwable {
		return null;
	}

	public void focusMultiMap(RichDocument tgtDoc, String mapKey, SqlString srcFilter, SqlString dtlFilter)
			throws Throwable {
	}

	public RichDocument focusMultiMap2Doc(RichDocument srcDoc, String mapKey, SqlString srcFilter, SqlString dtlFilter)
			throws Throwable {
		return null;
	}

	public RichDocument focusMultiMap2Doc(RichDocument srcDoc, String mapKey, BigDecimal quantity,
			BigDecimal baseQuantity) throws Throwable {
		return null;
	}

	public void quoteFocusMultiMap2Doc(RichDocument tgtDoc, String mapKey, SqlString srcFilter, SqlString dtlFilter)
			throws Throwable {
	}

	public void quoteMap2Doc(RichDocument tgtDoc, String mapKey, Long srcOID, String filter) throws Throwable {
	}

	public void quoteDirectPush(RichDocument srcDoc, String mapKey) throws Throwable {
	}

	public void serviceMap(RichDocument tgtDoc, String mapKey) throws Throwable {
	}

	public RichDocument serviceMap2Doc(RichDocument srcDoc, String mapKey) throws Throwable {
		return null;
	}

	public void push(RichDocument srcDoc, String mapKey) throws Throwable {
	}

	public RichDocument push2Doc(RichDocument srcDoc, String mapKey) throws Throwable {
		return null;
	}

	/** shows the target document to the user (a client matter) */
	public void showTgtDocument(RichDocument srcDoc, RichDocument tgtDoc) throws Throwable {
	}

	public void showTgtDocument(RichDocument srcDoc, RichDocument tgtDoc, boolean modal) throws Throwable {
	}
}
