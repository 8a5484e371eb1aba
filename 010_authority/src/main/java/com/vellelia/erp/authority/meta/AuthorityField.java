/*
 * Authority field record that loads its data element key and its empty-value flag from a data row.
 * Most flags are Boolean fields that stay null until first computed and are then cached: the TCD
 * and activity flags come from the field's code, the dict and combo-box flags from its data
 * element, and the org flag from the org-variable map. loadData resolves the dict flag and the
 * dictionary item key at load time, which needs the data element cache to be usable during
 * loading.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseDict;
import com.vellelia.erp.authority.util.AuthorityCacheUtil;
import com.vellelia.erp.authority.util.AuthorityConstant;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;

/**
 * 权限字段
 *
 */
public class AuthorityField extends BaseDict {

	public static final String ITEM_KEY = "AuthorityField";

	public static final String DATA_ELEMENT_KEY = "DataElementKey";

	public static final String EMPTY_HAS_AUTHORITY = "EmptyHasAuthority";

	private String dataElementKey; // 数据元素标识

	/**
	 * Cached after the first successful lookup; a failed lookup leaves it null, so the next call
	 * tries again.
	 */
	private DataElement dataElement; // 数据元素

	private String authorityFieldItemKey; // 字典型数据元素的ItemKey

	/**
	 * For this and the following Boolean fields, null means not yet computed.
	 */
	private Boolean tcd; // 事务代码字段

	private Boolean activity; // 作业字段

	private Boolean dict; // 字典字段

	private Boolean comboBox; // 下拉框字段

	private Boolean org; // 组织变量字段

	private Boolean emptyHasAuthority; // 值为空时是否有权限

	public AuthorityField() {
		super(ITEM_KEY);
	}

	public String getDataElementKey() {
		return dataElementKey;
	}

	public void setDataElementKey(String dataElementKey) {
		this.dataElementKey = dataElementKey;
	}

	/**
	 * 数据元素，从公共缓存中取得。数据元素标识为空或取不到时为null。
	 */
	public DataElement getDataElement(DefaultContext context) throws Throwable {
		if (dataElement == null) {
			String key = this.getDataElementKey();
			if (!StringUtil.isBlankOrNull(key)) {
				dataElement = AuthorityCacheUtil.getDataElementMap().getDataElement(context, key);
			}
		}
		return dataElement;
	}

	public void setDataElement(DataElement dataElement) {
		this.dataElement = dataElement;
	}

	/**
	 * 事务代码权限字段（编码为TCD）
	 */
	public Boolean getTcd() {
		// Computed once by comparing the code with AuthorityConstant.FIELD_FCD and then cached;
		// later code changes are ignored unless setTcd resets it.
		if (tcd == null) {
			tcd = AuthorityConstant.FIELD_FCD.equals(this.getCode());
		}
		return tcd;
	}

	public void setTcd(Boolean tcd) {
		this.tcd = tcd;
	}

	/**
	 * 作业权限字段（编码为ACTVT）
	 */
	public Boolean getActivity() {
		// Computed once from the code, in the same way as getTcd.
		if (activity == null) {
			activity = AuthorityConstant.FIELD_ACTIVITY.equals(this.getCode());
		}
		return activity;
	}

	public void setActivity(Boolean activity) {
		this.activity = activity;
	}

	/**
	 * 字典型权限字段，由数据元素决定，载入数据时取得
	 */
	public Boolean getDict() {
		// Returns null until getDict(context), loadData or setDict has set it.
		return dict;
	}

	public Boolean getDict(DefaultContext context) throws Throwable {
		if (dict == null) {
			boolean value = false;
			DataElement dataElement = this.getDataElement(context);
			if (dataElement != null) {
				value = dataElement.getDict(context);
			}
			// False is cached when there is no data element, so an element added later is not
			// picked up without setDict.
			dict = value;
		}
		return dict;
	}

	public void setDict(Boolean dict) {
		this.dict = dict;
	}

	public Boolean getComboBox(DefaultContext context) throws Throwable {
		if (comboBox == null) {
			boolean value = false;
			DataElement dataElement = this.getDataElement(context);
			if (dataElement != null) {
				value = dataElement.getComboBox(context);
			}
			comboBox = value;
		}
		return comboBox;
	}

	public void setComboBox(Boolean comboBox) {
		this.comboBox = comboBox;
	}

	/**
	 * 下拉框型权限字段的参数项
	 */
	public ParaItemMap getParaItemMap(DefaultContext context) throws Throwable {
		ParaItemMap paraItemMap = null;
		DataElement dataElement = this.getDataElement(context);
		if (dataElement != null) {
			paraItemMap = dataElement.getParaItemMap(context);
		}
		return paraItemMap;
	}

	/**
	 * 组织变量权限字段：在权限字段组织变量中有设置
	 */
	public Boolean getOrg(DefaultContext context) throws Throwable {
		if (org == null) {
			// True when the org-variable map of the cached field map contains this field's OID,
			// and the result is cached.
			AuthorityFieldOrgVariableMap map = AuthorityCacheUtil.getAuthorityFieldMap(context).getAuthorityFieldOrgVariableMap(context);
			org = map.containsKey(this.getOid());
		}
		return org;
	}

	public void setOrg(Boolean org) {
		this.org = org;
	}

	/**
	 * 字典型权限字段对应字典的ItemKey，载入数据时取得
	 */
	public String getAuthorityFieldItemKey() {
		return authorityFieldItemKey;
	}

	public void setAuthorityFieldItemKey(String authorityFieldItemKey) {
		this.authorityFieldItemKey = authorityFieldItemKey;
	}

	public Boolean getEmptyHasAuthority() {
		return emptyHasAuthority;
	}

	public void setEmptyHasAuthority(Boolean emptyHasAuthority) {
		this.emptyHasAuthority = emptyHasAuthority;
	}

	@Override
	public void loadData(DefaultContext context, DataTable dt, int rowIndex) throws Throwable {
		super.loadData(context, dt, rowIndex);
		DataTableMetaData metaData = dt.getMetaData();
		// Read without checking that the column exists, unlike EmptyHasAuthority.
		this.setDataElementKey(dt.getString(rowIndex, DATA_ELEMENT_KEY));
		// 没有该列时，值为空视为无权限
		boolean emptyHasAuthority = false;
		if (metaData.constains(EMPTY_HAS_AUTHORITY)) {
			// Only the value 1 means true; every other value means false.
			emptyHasAuthority = dt.getInt(rowIndex, EMPTY_HAS_AUTHORITY) == 1;
		}
		this.setEmptyHasAuthority(emptyHasAuthority);
		// 字典类型和ItemKey在载入时由数据元素取得，检查时不再需要上下文
		if (this.getDict(context)) {
			// A fresh object reaches here only if a data element was found, because the dict flag
			// is true only then, unless setDict set it earlier.
			this.setAuthorityFieldItemKey(this.getDataElement(context).getItemKey(context));
		}
	}
}
