/*
 * Groups an operator's transaction codes across roles. For every RoleTCode of a role, the code
 * string of its TCode selects a bucket, which is created on first use, and the entry is added to
 * that bucket. Two roles that grant the same code therefore share one bucket that holds both
 * entries.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.AbstractMap;
import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * 用户对应的角色的交易码集合(重复的会被合并). 对应数据库表EAU_RoleOwnTCodeDtl
 * 聚合了TCode
 */
public class OperatorTCodeGroupMap extends AbstractMap<String, RoleTCodeMap> {
	
	public static final String TABLE_NAME = "EAU_RoleOwnTCodeDtl";
	private static final long serialVersionUID = 1L;
	private Operator parent;
	
	public OperatorTCodeGroupMap(Operator parent) {
		this.parent = parent;
	}
	
	public Operator getParent() {
		return this.parent;
	}
	
	public void setParent(Operator parent){
		this.parent = parent;		
	}
	
	/**
	 * Get-or-create: a missing key gets a fresh RoleTCodeMap, which is stored before it is
	 * returned, so callers never receive null.
	 */
	public RoleTCodeMap getByKey(DefaultContext context, String key) throws Throwable {
		RoleTCodeMap value = super.get(key);
		if(value == null) {
			value = this.newInstance(context);
			super.put(key, value);
		}
		return value;
	}
	
	/**
	 *  给定一个Role对应的交易码集合, 加载到本map中. 最终的map, 笼统的装载了用户的权限的所有交易码(按交易码去重);
	 * @param context
	 * @param role  给定的用户的一个角色, 注意: 是用户的角色
	 * @throws Throwable
	 */
	public void loadDataMap(DefaultContext context, Role role) throws Throwable {
		RoleTCodeMap roleTCodeMap = role.getRoleTCodeMap(context);
		for(RoleTCode roleTCode : roleTCodeMap.values()) {
			String key = this.getKey(context, roleTCode);  // 使用TCode做为key
			RoleTCodeMap m = this.getByKey(context, key);
			m.putByValue(context, roleTCode);
		}
	}

	/**
	 * Precondition: data.getTCode must resolve to a TCode, because its code is used directly as
	 * the grouping key.
	 */
	public String getKey(DefaultContext context, RoleTCode data) throws Throwable {
	    TCode tCode = data.getTCode(context);
	    return tCode.getCode();  // 基本字符串做为key, 代替了对象的直接比较
	}

	/**
	 * Buckets are created with a null parent.
	 */
	public RoleTCodeMap newInstance(DefaultContext context) throws Throwable {
	    return new RoleTCodeMap(null);
	}
	
}
