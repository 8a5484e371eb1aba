/*
 * One transaction code assigned to a role. loadData reads the TCodeID column, and getTCode
 * resolves that id through the cached TCode map on its first call.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseDataDetail;
import com.vellelia.erp.authority.util.AuthorityCacheUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * 角色拥有的事务代码
 */
public class RoleTCode extends BaseDataDetail<Role> {

	public static final String TCODE_ID = "TCodeID";

	private Long tCodeId;
	private TCode tCode;

	public RoleTCode(Role parent) {
		super(parent);
	}

	public Long getTCodeId() {
		return this.tCodeId;
	}

	public void setTCodeId(Long tCodeId) {
		this.tCodeId = tCodeId;
		// Clearing the resolved code keeps it in step with the new id.
		this.tCode = null;
	}

	public TCode getTCode(DefaultContext context) throws Throwable {
		if(this.tCode == null) {
			Long id = this.getTCodeId();
			// A null or non-positive id is not looked up, so getTCode returns null for it.
			if(id != null && id > 0) {
				this.tCode = AuthorityCacheUtil.getTCodeMap(context).getByKey(context, id);
			}
		}
		return this.tCode;
	}

	public void setTCode(TCode tCode) {
		this.tCode = tCode;
	}

	@Override
	public void loadData(DefaultContext context, DataTable dt, int rowIndex) throws Throwable {
		super.loadData(context, dt, rowIndex);
		this.setTCodeId(dt.getLong(rowIndex, TCODE_ID));
	}
}
