/*
 * A role's authority object built from an authority profile's object rather than from a table row.
 * It takes the authority object id from the profile's object and loads its authority instances
 * from that object's field value map.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseData;
import com.vellelia.erp.authority.meta.base.AbstractAuthorityObjectDtl;
import com.vellelia.yigo.mid.base.DefaultContext;

public class RoleAuthorityObject extends AbstractAuthorityObjectDtl<Role>{
	
	public RoleAuthorityObject(Role parent){
		super(parent);
	} 

	@Override
	public void loadData(DefaultContext context, BaseData baseData) throws Throwable {
		super.loadData(context, baseData);
		
		// Precondition: baseData must be an AuthorityProfileAuthorityObject, or the cast throws
		// ClassCastException.
		AuthorityProfileAuthorityObject authorityProfileAuthorityObject = (AuthorityProfileAuthorityObject)baseData;
		
		this.setAuthorityObjectId(authorityProfileAuthorityObject.getAuthorityObjectId());
		
		// 授权对象关联的授权实例
		
		AuthorityInstanceAuthorityFieldValueMap authorityInstanceAuthorityFieldValueMap = authorityProfileAuthorityObject.getAuthorityInstanceAuthorityFieldValueMap(context);

		AuthorityObjectAuthorityInstanceMap map = this.getAuthorityObjectAuthorityInstanceMap(context);
		map.loadAllByData(context, authorityInstanceAuthorityFieldValueMap);
	}
}
