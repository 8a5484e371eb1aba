/*
 * Query contract: takes a context, a form key and an argument map, and returns a JSONObject
 * result.
 */
package com.vellelia.erp.dataInterface;

import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.HashMap;

import org.json.JSONObject;

public interface IDataQuery {
	JSONObject queryData(RichDocumentContext context, String formKey, HashMap<String, Object> argsMap) throws Throwable;
}
