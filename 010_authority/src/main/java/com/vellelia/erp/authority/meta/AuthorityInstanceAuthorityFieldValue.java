/*
 * Holds one row of the role authority field value table: the owning instance id, the field id, and
 * a low and a high value as text. loadData copies these columns from a DataTable row. The field
 * definition, the instance name and an AuthorityFieldValue view are each built on first request
 * and cached. When no instance name has been set directly, it is taken from the parent authority
 * object.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseDataDetail;
import com.vellelia.erp.authority.util.AuthorityCacheUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

public class AuthorityInstanceAuthorityFieldValue extends BaseDataDetail<AuthorityProfileAuthorityObject> {

	/**
	 * Column names read by loadData; the instance id comes from the POID column.
	 */
	public static final String AUTHORITY_INSTANCE_ID = "POID";
	public static final String AUTHORITY_FIELD_ID = "AuthorityFieldID";
	public static final String LOW_VALUE = "AuthorityFieldLoweValue";
	public static final String HIGH_VALUE = "AuthorityFieldUpperValue";
		
	private String lowData;
	private String highData;
	private Long authorityInstanceId;
	private String authorityInstance;
	private Long authorityFieldId;
	private AuthorityField authorityField;
	private AuthorityFieldValue authorityFieldValue;

	public AuthorityInstanceAuthorityFieldValue(AuthorityProfileAuthorityObject parent) {
		super(parent);
	}

	public String getLowData() {
		return lowData;
	}

	public void setLowData(String lowData) {
		this.lowData = lowData;
	}

	public String getHighData() {
		return highData;
	}

	public void setHighData(String highData) {
		this.highData = highData;
	}

	public Long getAuthorityInstanceId() {
		return authorityInstanceId;
	}

	public void setAuthorityInstanceId(Long authorityInstanceId) {
		this.authorityInstanceId = authorityInstanceId;
	}

	public String getAuthorityInstance() throws Throwable {
		// Asks the parent only when no name was set. With no parent the result stays null, and the
		// parent is asked again on the next call.
		if (this.authorityInstance == null) {
			AuthorityProfileAuthorityObject parent = this.getParent();
			if (parent != null) {
				this.authorityInstance = parent.getAuthorityInstance();
			}
		}
		return authorityInstance;
	}

	public void setAuthorityInstance(String authorityInstance) {
		this.authorityInstance = authorityInstance;
	}

	public Long getAuthorityFieldId() {
		return authorityFieldId;
	}

	public void setAuthorityFieldId(Long authorityFieldId) {
		this.authorityFieldId = authorityFieldId;
	}

	public AuthorityField getAuthorityField(DefaultContext ctx) throws Throwable {
		if (this.authorityField == null) {
			Long id = getAuthorityFieldId();
			// Needs authorityFieldId set, as loadData does; an id of zero or below yields null
			// without touching the cache.
			if (id > 0) {
				AuthorityFieldMap map = AuthorityCacheUtil.getAuthorityFieldMap(ctx);
				AuthorityField authorityField = map.getByKey(ctx, id);
				this.authorityField = authorityField;
			}
		}
		return authorityField;
	}

	public void setAuthorityField(AuthorityField authorityField) {
		this.authorityField = authorityField;
	}

	public AuthorityFieldValue getAuthorityFieldValue(DefaultContext ctx) throws Throwable {
		// Built once from the current field, low value and high value, with no parent. Later calls
		// to setLowData or setHighData do not reach the cached object unless it is cleared with
		// setAuthorityFieldValue(null).
		if (this.authorityFieldValue == null) {
			AuthorityFieldValue authorityFieldValue = new AuthorityFieldValue(null);
			authorityFieldValue.setAuthorityField(this.getAuthorityField(ctx));
			authorityFieldValue.setLowData(this.getLowData());
			authorityFieldValue.setHighData(this.getHighData());
			this.authorityFieldValue = authorityFieldValue;
		}
		return authorityFieldValue;
	}

	public void setAuthorityFieldValue(AuthorityFieldValue authorityFieldValue) {
		this.authorityFieldValue = authorityFieldValue;
	}

	@Override
	public void loadData(DefaultContext ctx, DataTable dt, int rowIndex) throws Throwable {
		// The base class reads its own columns first; these lines then fill this row's fields from
		// the same row index.
		super.loadData(ctx, dt, rowIndex);
		setAuthorityInstanceId(dt.getLong(rowIndex, AUTHORITY_INSTANCE_ID));
		setAuthorityFieldId(dt.getLong(rowIndex, AUTHORITY_FIELD_ID));
		setLowData(dt.getString(rowIndex, LOW_VALUE));
		setHighData(dt.getString(rowIndex, HIGH_VALUE));
	}
}
