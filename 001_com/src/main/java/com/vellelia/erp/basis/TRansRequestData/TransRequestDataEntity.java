/*
 * Bundles one transfer request detail row with its parent OID, row index and data key. The
 * constructor parses the detail's primary-key data into a JSON object when it is a JSON object.
 */
package com.vellelia.erp.basis.TRansRequestData;

import com.vellelia.erp.billentity.EGS_TransRequestDtlSon;
import com.vellelia.yes.tools.json.JSONUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

import org.json.JSONObject;

class TransRequestDataEntity {
	int rowIndex;
	Long parentOid;
	EGS_TransRequestDtlSon detail;
	String dataKey;
	String primaryKeyData = "";
	JSONObject primaryKeyJson = new JSONObject();

	TransRequestDataEntity(Long pOid, int rowIndex, String dataKey, EGS_TransRequestDtlSon detail) throws Throwable {
		this.rowIndex = rowIndex;
		this.parentOid = pOid;
		this.dataKey = dataKey;
		this.detail = detail;

		primaryKeyData = detail.getPrimaryKeyData();
		// Otherwise primaryKeyJson stays an empty object, while primaryKeyData keeps the raw
		// string.
		if (JSONUtil.isJSONObject(primaryKeyData)) {
			primaryKeyJson = new JSONObject(TypeConvertor.toString(primaryKeyData));
		}
	}

	public Long getParentOid() {
		return this.parentOid;
	}

	public int getRowIndex() {
		return this.rowIndex;
	}

	public String getDataKey() {
		return this.dataKey;
	}

	public EGS_TransRequestDtlSon getDetail() {
		return this.detail;
	}

	public JSONObject getPrimaryKeyJson() {
		return this.primaryKeyJson;
	}
}
