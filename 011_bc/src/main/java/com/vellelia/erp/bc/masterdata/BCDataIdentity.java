/*
 * Describes one organization condition set: the parent head fields that supply values, the
 * operators that compare them, and the data fields in a persistent form table that receive them.
 * Both constructors resolve each data field's table through IDLookup. They throw when a field's
 * table key is blank or its table is not persistent. Optional son definitions describe further
 * tables filtered the same way.
 */
package com.vellelia.erp.bc.masterdata;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yigo.meta.form.MetaForm;

import java.io.Serializable;

public class BCDataIdentity implements Serializable{
	
	private static final long serialVersionUID = 1L;
	/**
	 * 组织数据,指的是在主表上的相关字段,通过该字段来初始化业务实体
	 */
	public String[] headFields;
	/**
	 * Parallel to headFields and dataFields: entry i compares data field i with head field i.
	 */
	public String[] dataOperators;
	
	/**
	 * 组织数据,指的是在组织数据上的字段 
	 */
	public String[] dataFields;
	
	/**
	 * 组织数据所在的表片段key
	 */
	public String tabPanelKey;
	/**
	 * 组织数据所在的表key
	 */
	public String tableKey;

	
	/**
	 * 组织数据所在的表片段key(从表tab)
	 */
	String[] tabPanelKeyDtl; 
	
	/**
	 * 组织数据所在的表index号(从表index)
	 */
	String[] tableIndexDtl;
	
	/*
	 * 相关联的组织结构数据.
	 * 注意直接相关的组织数据在dataField上,就是1对1的关系.
	 */
	public BCDataIdentity[] sonOrgDatas;
	
	/**
	 * Lookup for the form given at construction; toString uses it to read field captions.
	 */
	IDLookup idlookup;
	/**
	 * 获取组织数据结构，处理单个组织字段即可，多字段则不处理
	 * @param metaFrom
	 * @param bcHeadFieldKey
	 * @param operator
	 * @param bcFieldKey
	 */
	public BCDataIdentity(MetaForm metaFrom, String bcHeadFieldKey, String operator, String bcFieldKey) throws Throwable {
		
		initOneBCKey(metaFrom, bcHeadFieldKey, operator, bcFieldKey);
		
	}

	private void initOneBCKey(MetaForm metaForm, String bcHeadFieldKey, String dataOperator, String bcFieldKey) throws Exception {
		this.headFields = new String[]{bcHeadFieldKey};
		this.dataOperators = new String[]{dataOperator};
		
		idlookup = IDLookup.getIDLookup(metaForm);
		
		String dataFieldTableKey = idlookup.getTableKeyByFieldKey(bcFieldKey);
		// The double negation accepts only a non-blank table key whose table is persistent;
		// anything else throws.
		if (!(StringUtil.isBlankOrNull(dataFieldTableKey) || !metaForm.getMetaTable(dataFieldTableKey).isPersist())){
			this.dataFields = new String[]{bcFieldKey};
			this.tabPanelKey = idlookup.getTabKeyByFieldKey(bcFieldKey);
			this.tableKey = dataFieldTableKey;
		}else{
			throw new Exception("组织数据上的组织字段" + bcFieldKey + "的DBLocation为空,出错.");			
		}
	}
	
	/**
	 * 获取组织数据结构
	 * @param metaForm
	 * @param bcHeadFieldKey
	 * @param dataOperator
	 * @param bcFieldKey
	 */
	public BCDataIdentity(MetaForm metaForm, String[] bcHeadFieldKey, String[] dataOperator, String[] bcFieldKey) throws Throwable {
		init(metaForm, bcHeadFieldKey, dataOperator, bcFieldKey);
	}
	
	private void init(MetaForm metaForm, String[] bcHeadFieldKey, String[] dataOperators, String[] bcFieldKey) throws Throwable {		
		this.idlookup = IDLookup.getIDLookup(metaForm);
		
		// The head and operator arrays are read at the same indexes as bcFieldKey, so they need at
		// least as many entries.
		int size = bcFieldKey.length;
		headFields = new String[size];
		this.dataOperators = new String[size];
		this.dataFields = new String[size];
		
		IDLookup idlookup = IDLookup.getIDLookup(metaForm);
		String dataFieldTableKey;
		for (int i = 0; i < size; i++) {
			this.headFields[i] = bcHeadFieldKey[i];
			this.dataOperators[i] = dataOperators[i];
			
			dataFieldTableKey = idlookup.getTableKeyByFieldKey(bcFieldKey[i]);
			if (!(StringUtil.isBlankOrNull(dataFieldTableKey) || !metaForm.getMetaTable(dataFieldTableKey).isPersist())){
				this.dataFields[i] = bcFieldKey[i];
			}else{
				throw new Exception("组织数据上的组织字段" + bcFieldKey[i] + "的DBLocation为空,出错.");
			}			
		}
		
		// The table and tab panel are taken from the first data field alone.
		this.tabPanelKey = idlookup.getTabKeyByFieldKey(this.dataFields[0]);		
		this.tableKey = idlookup.getTableKeyByFieldKey(this.dataFields[0]);
	}
	
	public int getFieldSize(){
		return this.dataFields.length;
	}
	
	/**
	 * Each data field caption gets a leading space and a trailing semicolon, so captions A and B
	 * give " A; B;"; the result is empty when dataFields is null.
	 */
	public String toString(){
		String result = "";
		if (this.dataFields != null){
			for(int i=0; i<this.dataFields.length; i++){
				result = result + " " + idlookup.getFieldCaption(this.dataFields[i]) + ";"; 
			}
			return result;
		}else{
			return result;
		}
	}
}
