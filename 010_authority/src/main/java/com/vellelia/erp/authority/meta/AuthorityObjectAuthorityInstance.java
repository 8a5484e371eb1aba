/*
 * Represents one authority instance under an authority object detail, filled from a value row.
 * loadData copies the instance id and name from the row, then passes the same row to its field
 * map, which is created on first use. That map keys the row by field id and lets each field load
 * its own values, so one row flows from instance to field to value map.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseData;
import com.vellelia.erp.authority.base.BaseDataDetail;
import com.vellelia.erp.authority.meta.base.AbstractAuthorityObjectDtl;
import com.vellelia.yigo.mid.base.DefaultContext;

public class AuthorityObjectAuthorityInstance extends BaseDataDetail<AbstractAuthorityObjectDtl> {

	private Long authorityInstanceId;
	private String authorityInstance;

	private AuthorityInstanceAuthorityFieldMap authorityInstanceAuthorityFieldMap;

	public AuthorityObjectAuthorityInstance(AbstractAuthorityObjectDtl parent) {
		super(parent);
	}

	public Long getAuthorityInstanceId() {
		return authorityInstanceId;
	}

	public void setAuthorityInstanceId(Long authorityInstanceId) {
		this.authorityInstanceId = authorityInstanceId;
	}

	public String getAuthorityInstance() {
		return authorityInstance;
	}

	public void setAuthorityInstance(String authorityInstance) {
		this.authorityInstance = authorityInstance;
	}

	public AuthorityInstanceAuthorityFieldMap getAuthorityInstanceAuthorityFieldMap(DefaultContext ctx)
			throws Throwable {
		// Created once and bound to this instance, so every field entry shares it as parent.
		if (this.authorityInstanceAuthorityFieldMap == null) {
			AuthorityInstanceAuthorityFieldMap map = new AuthorityInstanceAuthorityFieldMap(this);
			this.authorityInstanceAuthorityFieldMap = map;
		}
		return authorityInstanceAuthorityFieldMap;
	}

	public void setAuthorityInstanceAuthorityFieldMap(
			AuthorityInstanceAuthorityFieldMap authorityInstanceAuthorityFieldMap) {
		this.authorityInstanceAuthorityFieldMap = authorityInstanceAuthorityFieldMap;
	}

	@Override
	public void loadData(DefaultContext ctx, BaseData data) throws Throwable {
		super.loadData(ctx, data);
		// Only AuthorityInstanceAuthorityFieldValue rows are accepted. The name may come from that
		// row's parent when the row itself has none.
		AuthorityInstanceAuthorityFieldValue d = (AuthorityInstanceAuthorityFieldValue) data;
		setAuthorityInstanceId(d.getAuthorityInstanceId());
		setAuthorityInstance(d.getAuthorityInstance());
		AuthorityInstanceAuthorityFieldMap map = getAuthorityInstanceAuthorityFieldMap(ctx);
		map.loadByData(ctx, data);
	}
}
