/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.cmd.dict;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yigo.mid.base.DefaultContext;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The client command that pages through the items of a dictionary list. The host's dictionary service is not
 * part of this stand-in: the page holds no data.
 */
public class GetQueryDataCmd {
	@SuppressWarnings("rawtypes")
	private StringHashMap arguments;

	@SuppressWarnings("rawtypes")
	public void dealArguments(DefaultContext context, StringHashMap arguments) throws Throwable {
		this.arguments = arguments;
	}

	public Object doCmd(DefaultContext context) throws Throwable {
		JSONObject result = new JSONObject();
		result.put("data", new JSONArray());
		return result;
	}
}
