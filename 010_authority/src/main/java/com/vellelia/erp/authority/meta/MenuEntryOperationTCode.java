/*
 * One operation-to-TCode link row belonging to a MenuEntryTCode parent. loadData copies the TCode
 * and TCodeText columns, and getTCode resolves the code to a cached TCode object on first use.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseDataDetail;
import com.vellelia.erp.authority.util.AuthorityCacheUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

public class MenuEntryOperationTCode extends BaseDataDetail<MenuEntryTCode> {

	public static final String TCODE = "TCode";

	public static final String TCODE_TEXT = "TCodeText";

	private String tCodeCode = null;

	private TCode tCode = null;

	private String tCodeText = null;

	public MenuEntryOperationTCode(MenuEntryTCode _parent) {
		super(_parent);
	}

	public String getTCodeCode() {
		return tCodeCode;
	}

	public void setTCodeCode(String tCodeCode) {
		this.tCodeCode = tCodeCode;
	}

	/**
	 * Looks up the code in the shared TCode map only while no TCode is cached. A blank code leaves
	 * the result null, and the lookup is tried again on each call.
	 */
	public TCode getTCode(DefaultContext _context) throws Throwable {
		if (this.tCode == null) {
			String key = getTCodeCode();

			if (!StringUtil.isBlankOrNull(key)) {
				this.tCode = AuthorityCacheUtil.getTCodeMap(_context).getByCode(_context, key);
			}
		}

		return this.tCode;
	}

	public void setTCode(TCode tCode) {
		this.tCode = tCode;
	}

	public String getTCodeText() {
		return tCodeText;
	}

	public void setTCodeText(String _tCodeCode) {
		this.tCodeText = _tCodeCode;
	}

	@Override
	public void loadData(DefaultContext _context, DataTable _dt, int _row) throws Throwable {
		// Base fields are loaded first, then the two columns of this row.
		super.loadData(_context, _dt, _row);
		
		setTCodeText(_dt.getString(_row, TCODE_TEXT));
		setTCodeCode(_dt.getString(_row, TCODE));
	}

}
