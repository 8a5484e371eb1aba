/*
 * Authority object row of a transaction code, extended with a check type. loadData first lets the
 * base class fill the common fields from the row. It then reads the CheckType column from the same
 * row index into checkType.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.meta.base.AbstractAuthorityObjectDtl;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * 事务代码权限对象
 *
 */
public class TCodeAuthorityObject extends AbstractAuthorityObjectDtl<TCode> {

	public static final String CHECK_TYPE = "CheckType";

	private String checkType; // 检查类型

	public TCodeAuthorityObject(TCode parent) {
		super(parent);
	}

	public String getCheckType() {
		return checkType;
	}

	public void setCheckType(String checkType) {
		this.checkType = checkType;
	}

	@Override
	public void loadData(DefaultContext context, DataTable dt, int rowIndex) throws Throwable {
		super.loadData(context, dt, rowIndex);
		this.setCheckType(dt.getString(rowIndex, CHECK_TYPE));
	}
}
