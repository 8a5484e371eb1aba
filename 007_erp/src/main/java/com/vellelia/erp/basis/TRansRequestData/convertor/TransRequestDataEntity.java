/*
 * Caches one transport-request entry: its head and item IDs, mode, text and detail record, with
 * the detail's primary key data kept both as text and parsed as JSON.
 */
package com.vellelia.erp.basis.TRansRequestData.convertor;

import com.vellelia.erp.billentity.EGS_TransRequestDtlSon;
import com.vellelia.yes.tools.json.JSONUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

import org.json.JSONObject;

/**
 * 一个实体对象的缓存
 */
class TransRequestDataEntity {

	int mode;
	int dictEnable;
	Long headId;
	Long itemId;
	EGS_TransRequestDtlSon detail;
	String text;
	String primaryKeyData = "";

	JSONObject jsonData = new JSONObject();

	TransRequestDataEntity(Long headId, Long itemId, int mode, String text, EGS_TransRequestDtlSon detail) throws Throwable {
		super();
		this.mode = mode;
		// detail must be non-null, since dictEnable and primaryKeyData are read from it here.
		this.dictEnable = detail.getDictEnable();
		this.headId = headId;
		this.itemId = itemId;
		this.text = text;
		this.detail = detail;
		primaryKeyData = detail.getPrimaryKeyData();
		if (JSONUtil.isJSONObject(primaryKeyData)) {
			// jsonData is parsed only when primaryKeyData is JSON object text; otherwise it stays
			// the empty object set at declaration.
			jsonData = new JSONObject(TypeConvertor.toString(primaryKeyData));
		}
	}

	public Long getHeadId() {
		return headId;
	}

	public Long getItemId() {
		return itemId;
	}

	public int getMode() {
		return mode;
	}

	public String getText() {
		return text;
	}

	public EGS_TransRequestDtlSon getDetail() {
		return detail;
	}

	public JSONObject getJsonData() {
		return jsonData;
	}
}
