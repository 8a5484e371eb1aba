/*
 * Describes how one identity field on a form ties header keys to data fields, together with the
 * tab panel, table and status keys used to control them. Constructors resolve captions, table keys
 * and tab keys through the form's IDLookup and raise ORGANIZATIONDATAIDENTITY000 when a data
 * field's table is blank or not persisted. Single-field constructors build one-element arrays,
 * multi-field constructors copy parallel arrays, and an identity can carry nested identities in
 * sonOrgDatas. toString builds a readable description from the captions kept in idlookup.
 */
package com.vellelia.erp.dictionary;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yigo.meta.form.MetaForm;

import java.io.Serializable;

public class OrganizationDataIdentity implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	public String identityField = null;

	/**
	 * Filled from IDLookup during construction.
	 */
	public String identityFieldCaption = null;

	/**
	 * 表头关联标识
	 */
	public String[] headFields = null;

	/**
	 * 页签关联标识
	 */
	public String[] dataFields = null;
		
	/**
	 * 是否允许为空
	 */
	public boolean[] nullAllowed = null;

	/**
	 * 数据的Panel
	 */
	public String tabPanelKey = null;

	/**
	 * 对静态数据进行状态控制标记
	 */
	public String statusKey = null;
	
	/**
	 * Set only by the single-field constructors (empty string or the given value); multi-field
	 * constructors leave it null.
	 */
	String extraKey = null;

	/**
	 * 对Panel进行状态控制标记
	 */
	public String statusKey_T = null;
	
	/**
	 * 数据保存的表
	 */
	public String tableKey = null;
	
	/**
	 * 缓存多个表名（数据让控制需求，一个)
	 */
	String[] tableKeyBuffer = null;	
	
	/**
	 * 动态控制使用保存所有的表名
	 */
	String[] tableKeys = null;
	
	/**
	 * Replaced only when a constructor receives a non-null array.
	 */
	public OrganizationDataIdentity[] sonOrgDatas = null;
	
	/**
	 * Kept after construction because toString needs it for captions.
	 */
	public IDLookup idlookup = null;
	
	/**
	 * Uses an empty extraKey.
	 */
	public OrganizationDataIdentity(MetaForm meta, String identityField, String headKey, String fieldKey, String statusKey, String statusKey_T) throws Throwable {
		this.initSingleField(meta, identityField, headKey, fieldKey, statusKey, "", statusKey_T);
	}
	
	public OrganizationDataIdentity(MetaForm meta, String identityField, String headKey, String fieldKey, String statusKey, String extraKey, String statusKey_T) throws Throwable {
		this.initSingleField(meta, identityField, headKey, fieldKey, statusKey, extraKey, statusKey_T);
	}

	public OrganizationDataIdentity(MetaForm meta, String identityField, String headKey, String fieldKey, OrganizationDataIdentity[] sonOrgData, String statusKey, String statusKey_T) throws Throwable {
		this.initSingleField(meta, identityField, headKey, fieldKey, statusKey, "", statusKey_T);
		
		if (sonOrgData != null) {
			this.sonOrgDatas = sonOrgData;
		}
	}
	
	/**
	 * Builds one-element arrays; the single nullAllowed entry stays false.
	 */
	private void initSingleField(MetaForm meta, String identityField, String headKey, String fieldKey, String statusKey, String extraKey, String statusKey_T) throws Exception {
		this.identityField = identityField;
		this.headFields = new String[1];
		this.headFields[0] = headKey;
		
		idlookup = IDLookup.getIDLookup(meta);
		identityFieldCaption = idlookup.getFieldCaption(identityField);
		
		String tableKey = idlookup.getTableKeyByFieldKey(fieldKey);
		// Short-circuiting means getMetaTable is called only for a non-blank table key.
		if (StringUtil.isBlankOrNull(tableKey) || !meta.getMetaTable(tableKey).isPersist()) {
			MessageFacade.throwException("ORGANIZATIONDATAIDENTITY000", new Object[]{fieldKey});
		}

		this.dataFields = new String[1];
		this.dataFields[0] = fieldKey;
		this.nullAllowed = new boolean[1];
		
		this.tabPanelKey = idlookup.getTabKeyByFieldKey(fieldKey);
		
		this.tableKey = tableKey;
		
		this.statusKey = statusKey;
		this.extraKey = extraKey;
		this.statusKey_T = statusKey_T;
	}
	
	public OrganizationDataIdentity(MetaForm meta, String identityField, String[] headKeys, String[] fieldKeys, String statusKey, String statusKey_T) throws Throwable {
		// Every field is treated as not allowing null.
		boolean[] nullAllowed = new boolean[fieldKeys.length];
		this.initMultiFields(meta, identityField, headKeys, fieldKeys, nullAllowed);
		
		this.statusKey = statusKey;
		this.statusKey_T = statusKey_T;
	}

	public OrganizationDataIdentity(MetaForm meta, String identityField, String[] headKeys, String[] fieldKeys, OrganizationDataIdentity[] sonOrgData, String statusKey, String statusKey_T) throws Throwable {
		boolean[] nullAllowed = new boolean[fieldKeys.length];
		this.initMultiFields(meta, identityField, headKeys, fieldKeys, nullAllowed);
		
		if (sonOrgData != null) {
			this.sonOrgDatas = sonOrgData;
		}
		this.statusKey = statusKey;
		this.statusKey_T = statusKey_T;
	}
	
	public OrganizationDataIdentity(MetaForm meta, String identityField, String[] headKeys, String[] fieldKeys, OrganizationDataIdentity[] sonOrgData, String statusKey, String statusKey_T, boolean[] nullAllowed) throws Throwable {
		this.initMultiFields(meta, identityField, headKeys, fieldKeys, nullAllowed);
		
		if (sonOrgData != null) {
			this.sonOrgDatas = sonOrgData;
		}
		this.statusKey = statusKey;
		this.statusKey_T = statusKey_T;
	}
	
	/**
	 * 
	 * @param meta
	 * @param identityField
	 * @param headKeys
	 * @param fieldKeys
	 * @param nullAllowed 维护页面不能为空的字段（动态控制可能存在不能为空的地方）
	 * @param statusKey
	 * @param statusKey_T
	 * @throws Throwable
	 */
	public OrganizationDataIdentity(MetaForm meta, String identityField, String[] headKeys, String[] fieldKeys, boolean[] nullAllowed, String[] tableFieldKeys, String statusKey, String statusKey_T) throws Throwable {
		this.initMultiFields(meta, identityField, headKeys, fieldKeys, nullAllowed);
		
		if (tableFieldKeys != null) {
			this.initTableKeys(meta, identityField, tableFieldKeys);
		}
		
		this.statusKey = statusKey;
		this.statusKey_T = statusKey_T;
	}
	
	/**
	 * headKeys and nullAllowed are indexed up to fieldKeys.length, so they must be at least as
	 * long. The panel and table keys come from the first field, so an empty fieldKeys throws
	 * ArrayIndexOutOfBoundsException at that point.
	 */
	private void initMultiFields(MetaForm meta, String identityField, String[] headKeys, String[] fieldKeys, boolean[] nullAllowed) throws Throwable {
		idlookup = IDLookup.getIDLookup(meta);
		
		this.identityField = identityField;
		identityFieldCaption = idlookup.getFieldCaption(identityField);
		
		int size = fieldKeys.length;
		this.headFields = new String[size];
		this.dataFields = new String[size];
		this.nullAllowed = new boolean[size];
		
		IDLookup idLookup = IDLookup.getIDLookup(meta);

		for (int index = 0; index < size; index++) {
			this.headFields[index] = headKeys[index];
			
			String tableKey = idLookup.getTableKeyByFieldKey(fieldKeys[index]);
			if (StringUtil.isBlankOrNull(tableKey) || !meta.getMetaTable(tableKey).isPersist()) {
				MessageFacade.throwException("ORGANIZATIONDATAIDENTITY000", new Object[]{fieldKeys[index]});
			}
			
			this.dataFields[index] = fieldKeys[index];
			this.nullAllowed[index] = nullAllowed[index];
		}

		this.tabPanelKey = idLookup.getTabKeyByFieldKey(this.dataFields[0]);
		this.tableKey = idLookup.getTableKeyByFieldKey(this.dataFields[0]);
	}
	
	/**
	 * Table keys here only need to resolve; unlike data fields, their tables are not checked for
	 * persistence.
	 */
	private void initTableKeys(MetaForm meta, String identityField, String[] tableFieldKeys) throws Throwable {
		int size = tableFieldKeys.length;
		this.tableKeys = new String[size];
		this.tableKeyBuffer = new String[size];
		
		IDLookup idLookup = IDLookup.getIDLookup(meta);

		for (int index = 0; index < size; index++) {
			String tableKey = idLookup.getTableKeyByFieldKey(tableFieldKeys[index]);
			if (StringUtil.isBlankOrNull(tableKey)) {
				MessageFacade.throwException("ORGANIZATIONDATAIDENTITY000", new Object[]{tableFieldKeys[index]});
			}
			
			tableKeys[index] = tableKey;
		}
	}

	/**
	 * Equals the number of header/data pairs.
	 */
	public int getFieldSize() {
		return this.dataFields.length;
	}
	
	@Override
	public String toString() {
		// Identity caption "Org" with data captions "Code" and "Name" gives "Org Code; Name;".
		String desc = "";
		
		if (identityField != null) {
			desc = idlookup.getFieldCaption(identityField);
		}
		
		if (dataFields != null) {
			for (int i=0;i<dataFields.length;i++) {
				desc += " " + idlookup.getFieldCaption(dataFields[i]) + ";";
			}
		} else {
			return desc;
		}
		
		return desc;
	}
}
