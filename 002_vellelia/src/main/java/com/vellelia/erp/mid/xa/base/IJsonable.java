/*
 * Contract for types that turn themselves into an org.json JSONObject.
 */
package com.vellelia.erp.mid.xa.base;

import org.json.JSONObject;

public interface IJsonable {
	public JSONObject toJSON();
}
