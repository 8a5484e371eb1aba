/*
 * One row of a profile's owned authorities. It carries the instance name read from the
 * AuthorityInstance column and, on demand, the field values of that instance. loadData first lets
 * the base class fill the common columns, then reads the instance column.
 * getAuthorityInstanceAuthorityFieldValueMap loads the values once, using this row's SOID and OID,
 * and keeps them.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.meta.base.AbstractAuthorityObjectDtl;
import com.vellelia.erp.authority.util.AuthorityConstant;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * 授权概要拥有的权限对象授权实例，本行OID即授权实例OID
 *
 */
public class AuthorityProfileAuthorityObject extends AbstractAuthorityObjectDtl<AuthorityProfile> {

	public static final String AUTHORITY_INSTANCE = "AuthorityInstance";

	private String authorityInstance;

	private AuthorityInstanceAuthorityFieldValueMap authorityInstanceAuthorityFieldValueMap;

	public AuthorityProfileAuthorityObject(AuthorityProfile parent) {
		super(parent);
	}

	public String getAuthorityInstance() {
		return authorityInstance;
	}

	public void setAuthorityInstance(String authorityInstance) {
		this.authorityInstance = authorityInstance;
	}

	/**
	 * 授权实例的权限字段值，按SOID和POID载入，不含状态为O的值
	 */
	public AuthorityInstanceAuthorityFieldValueMap getAuthorityInstanceAuthorityFieldValueMap(DefaultContext context) throws Throwable {
		if (authorityInstanceAuthorityFieldValueMap == null) {
			AuthorityInstanceAuthorityFieldValueMap map = new AuthorityInstanceAuthorityFieldValueMap(this);
			// Loaded once per object; later calls return the same map until the setter replaces
			// it, so changes to the rows after loading are not seen.
			map.loadAll(context, this.getSoid(), this.getOid(), AuthorityConstant.STRING_O);
			authorityInstanceAuthorityFieldValueMap = map;
		}
		return authorityInstanceAuthorityFieldValueMap;
	}

	public void setAuthorityInstanceAuthorityFieldValueMap(AuthorityInstanceAuthorityFieldValueMap authorityInstanceAuthorityFieldValueMap) {
		this.authorityInstanceAuthorityFieldValueMap = authorityInstanceAuthorityFieldValueMap;
	}

	@Override
	public void loadData(DefaultContext context, DataTable dt, int rowIndex) throws Throwable {
		super.loadData(context, dt, rowIndex);
		this.setAuthorityInstance(dt.getString(rowIndex, AUTHORITY_INSTANCE));
	}
}
