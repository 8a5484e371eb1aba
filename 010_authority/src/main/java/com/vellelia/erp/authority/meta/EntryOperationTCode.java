/*
 * Represents one row of the relation table that links a parent EntryTCode to an additional
 * transaction code. loadData copies the code and its display text from the row after the base
 * fields are loaded. getTCode resolves the code to a TCode from the shared cache on first use and
 * keeps the result.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseDataDetail;
import com.vellelia.erp.authority.util.AuthorityCacheUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * <p>
 * 描述：<br>
 * 操作权限事务码映射表--事务码关系表(上表一对多的关系)
 * </p>
 *
 */
public class EntryOperationTCode extends BaseDataDetail<EntryTCode> {

	public static final String TCODE = "TCode";

	public static final String TCODE_TEXT = "TCodeText";

	private String tCodeCode;

	private TCode tCode;

	private String tCodeText;

	public EntryOperationTCode(EntryTCode parent) {
		super(parent);
	}

	public String getTCodeCode() {
		return tCodeCode;
	}

	public void setTCodeCode(String tCodeCode) {
		this.tCodeCode = tCodeCode;
	}

	public TCode getTCode(DefaultContext context) throws Throwable {
		TCode tCode = this.tCode;
		if (tCode == null) {
			String key = this.getTCodeCode();
			// A blank or null code skips the lookup and returns null. A null lookup result is
			// stored as null, so the lookup runs again on the next call.
			if (!StringUtil.isBlankOrNull(key)) {
				tCode = AuthorityCacheUtil.getTCodeMap(context).getByCode(context, key);
				this.tCode = tCode;
			}
		}
		return tCode;
	}

	public void setTCode(TCode tCode) {
		this.tCode = tCode;
	}

	public String getTCodeText() {
		return tCodeText;
	}

	public void setTCodeText(String tCodeText) {
		this.tCodeText = tCodeText;
	}

	@Override
	public void loadData(DefaultContext context, DataTable dt, int rowIndex) throws Throwable {
		super.loadData(context, dt, rowIndex);
		this.setTCodeText(dt.getString(rowIndex, TCODE_TEXT));
		this.setTCodeCode(dt.getString(rowIndex, TCODE));
	}
}
