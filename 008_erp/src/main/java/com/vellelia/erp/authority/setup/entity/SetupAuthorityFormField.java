/*
 * Value object for one form field in the authority setup: its key, caption, data element key and
 * source type, with no setters. AuthoritySetupForm groups these by data element key, so fields
 * with different keys can share one element.
 */
package com.vellelia.erp.authority.setup.entity;

import com.vellelia.erp.authority.setup.base.IFieldInfo;
import com.vellelia.erp.authority.setup.type.ESetupFieldSource;

/**
 * 单据字段信息
 * 
 * 包括字段标识、数据元素的标识类型
 */
public class SetupAuthorityFormField implements IFieldInfo {
	
	private String key;
	
	private String caption;
	
	/**
	 * Grouping key in AuthoritySetupForm: fields that share it are confirmed together by a single
	 * binding on that element.
	 */
	private String dataElementKey;
	
	private ESetupFieldSource setupSourceType;
	
	public SetupAuthorityFormField(String key, String caption, String dataElementKey, ESetupFieldSource setupSourceType) {
		
		this.key = key;
		this.caption = caption;
		this.dataElementKey = dataElementKey;
		this.setupSourceType = setupSourceType;
	}

	@Override
	public String getKey() {

		return this.key;
	}

	@Override
	public String getDataElementKey() {
		
		return this.dataElementKey;
	}
	
	@Override
	public String getCaption() {

		return this.caption;
	}

	@Override
	public ESetupFieldSource getSetupSourceType() {
		
		return this.setupSourceType;
	}
}
