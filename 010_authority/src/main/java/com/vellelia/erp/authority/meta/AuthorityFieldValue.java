/*
 * Holds one low/high pair of raw strings for an authority field inside an authorization instance,
 * and turns each string into a typed value object when asked. loadData copies the field OID and
 * both raw strings from an AuthorityInstanceAuthorityFieldValue row. getAuthorityField resolves
 * the field lazily from the cache, and getLowValue and getHighValue use that field's kind to pick
 * the value class. Both value objects are kept once built, and setting a raw string drops the
 * matching object so the next getter rebuilds it.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseData;
import com.vellelia.erp.authority.base.BaseDataDetail;
import com.vellelia.erp.authority.meta.base.BaseFieldValue;
import com.vellelia.erp.authority.util.AuthorityCacheUtil;
import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * 权限字段值：一个权限字段的低值与高值
 *
 */
public class AuthorityFieldValue extends BaseDataDetail<AuthorityInstanceAuthorityField> {

	private Long authorityFieldId;

	/**
	 * Filled by setAuthorityField or by the first getAuthorityField call; setAuthorityFieldId does
	 * not clear it, so a resolved field stays in place after the id is changed.
	 */
	private AuthorityField authorityField;

	private String lowData; // 低值原始数据

	private String highData; // 高值原始数据

	private BaseFieldValue lowValue;

	private BaseFieldValue highValue;

	public AuthorityFieldValue(AuthorityInstanceAuthorityField parent) {
		super(parent);
	}

	public Long getAuthorityFieldId() {
		return authorityFieldId;
	}

	public void setAuthorityFieldId(Long authorityFieldId) {
		this.authorityFieldId = authorityFieldId;
	}

	/**
	 * 直接设置的权限字段优先，否则按权限字段OID从缓存中取得。
	 */
	public AuthorityField getAuthorityField(DefaultContext context) throws Throwable {
		if (authorityField == null) {
			Long id = this.getAuthorityFieldId();
			// A null or non-positive id skips the cache lookup and leaves the field null, which
			// getLowValue and getHighValue then treat as a plain field.
			if (id != null && id > 0) {
				authorityField = AuthorityCacheUtil.getAuthorityFieldMap(context).getByKey(context, id);
			}
		}
		return authorityField;
	}

	public void setAuthorityField(AuthorityField authorityField) {
		this.authorityField = authorityField;
	}

	public String getLowData() {
		return lowData;
	}

	public void setLowData(String lowData) {
		this.lowData = lowData;
		// Drops the cached low value object so that getLowValue rebuilds it from the new string.
		this.lowValue = null;
	}

	public String getHighData() {
		return highData;
	}

	public void setHighData(String highData) {
		this.highData = highData;
		this.highValue = null;
	}

	/**
	 * 低值对象，按权限字段类型（作业、字典、下拉框、其他）由低值原始数据生成
	 */
	public BaseFieldValue getLowValue(DefaultContext context) throws Throwable {
		if (lowValue == null) {
			String data = this.getLowData();
			AuthorityField authorityField = this.getAuthorityField(context);
			BaseFieldValue value;
			// The order of checks decides overlapping flags: activity comes before dictionary and
			// dictionary before combo box, so a field flagged as both activity and dictionary gets
			// ActivityLowValue.
			if (authorityField == null) {
				value = new LowValue(this, data);
			} else if (authorityField.getActivity()) {
				value = new ActivityLowValue(this, data);
			} else if (authorityField.getDict(context)) {
				value = new DictLowValue<Dict>(this, data);
			} else if (authorityField.getComboBox(context)) {
				value = new ComboBoxLowValue(this, data);
			} else {
				value = new LowValue(this, data);
			}
			lowValue = value;
		}
		return lowValue;
	}

	public void setLowValue(BaseFieldValue lowValue) {
		this.lowValue = lowValue;
	}

	/**
	 * 高值对象，规则同低值；作业字段没有高值类型，使用普通高值
	 */
	public BaseFieldValue getHighValue(DefaultContext context) throws Throwable {
		if (highValue == null) {
			String data = this.getHighData();
			AuthorityField authorityField = this.getAuthorityField(context);
			BaseFieldValue value;
			// An unresolved field is grouped with activity fields here, so both produce a plain
			// HighValue.
			if (authorityField == null || authorityField.getActivity()) {
				value = new HighValue(this, data);
			} else if (authorityField.getDict(context)) {
				value = new DictHighValue<Dict>(this, data);
			} else if (authorityField.getComboBox(context)) {
				value = new ComboBoxHighValue(this, data);
			} else {
				value = new HighValue(this, data);
			}
			highValue = value;
		}
		return highValue;
	}

	public void setHighValue(BaseFieldValue highValue) {
		this.highValue = highValue;
	}

	/**
	 * 从授权实例权限字段值明细载入
	 */
	@Override
	public void loadData(DefaultContext context, BaseData data) throws Throwable {
		super.loadData(context, data);
		// The cast requires the passed row to be an AuthorityInstanceAuthorityFieldValue; any
		// other BaseData type raises a ClassCastException.
		AuthorityInstanceAuthorityFieldValue value = (AuthorityInstanceAuthorityFieldValue) data;
		this.setAuthorityFieldId(value.getAuthorityFieldId());
		// Going through the setters also clears any low and high value objects built before the
		// reload.
		this.setLowData(value.getLowData());
		this.setHighData(value.getHighData());
	}
}
