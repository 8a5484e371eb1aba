/*
 * Variant of the table filter SQL check that never matches the white list and always evaluates the
 * assigned authority objects. It narrows the fields it checks to those in the context's authority
 * field map, when one is set. It qualifies column keys with the context's table alias so the SQL
 * it produces can refer to an aliased table.
 */
package com.vellelia.erp.authority.function.check;

import com.vellelia.erp.authority.function.AuthorityContext;
import com.vellelia.erp.authority.meta.AuthorityField;
import com.vellelia.erp.authority.meta.AuthorityFieldMap;
import com.vellelia.erp.authority.meta.AuthorityInstanceAuthorityField;
import com.vellelia.erp.authority.meta.AuthorityInstanceAuthorityFieldMap;
import com.vellelia.erp.authority.meta.AuthorityObjectAuthorityInstance;
import com.vellelia.erp.authority.meta.Field;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.mid.base.DefaultContext;

public class GetTableAuthoritySqlCheck extends TableAuthoritySqlCheck {

	public GetTableAuthoritySqlCheck() {}

	@Override
	public TableAuthoritySqlResult newAuthorityResult() {
		return new TableAuthoritySqlResult();
	}
	
	@Override
	public TableAuthoritySqlResult checkWhiteList(AuthorityContext authorityContext) throws Throwable{
		TableAuthoritySqlResult authorityResult = getAuthorityResult();
		// Reports no white-list match whatever the context holds.
		authorityResult.setCheck(false);
		return authorityResult;
	}
	
	@Override
	public TableAuthoritySqlResult checkAuthority(AuthorityContext authorityContext) throws Throwable{
		return checkAssignAuthorityObject(authorityContext);
	}
	
	@Override
	public TableAuthoritySqlResult checkAuthorityFieldMap(AuthorityContext authorityContext,AuthorityObjectAuthorityInstance authorityObjectAuthorityInstance) throws Throwable{
		// A fresh result that starts as passing; each field check below replaces it with its own
		// merged result.
		TableAuthoritySqlResult authorityResult = newAuthorityResult();  
		authorityResult.setCheck(true);
		DefaultContext context = authorityContext.getContext();
		
		AuthorityInstanceAuthorityFieldMap authorityInstanceAuthorityFieldMap = authorityObjectAuthorityInstance.getAuthorityInstanceAuthorityFieldMap(context);
		
		AuthorityFieldMap authorityFieldMap = authorityContext.getAuthorityFieldMap();
		
		AuthorityField authorityField;
		for(AuthorityInstanceAuthorityField authorityInstanceAuthorityField : authorityInstanceAuthorityFieldMap.values()) {
			// The context carries the current instance field and, after filtering, the authority
			// field for the checks called below.
			authorityContext.setAuthorityInstanceAuthorityField(authorityInstanceAuthorityField);
			authorityField = authorityInstanceAuthorityField.getAuthorityField(context);
			
			// A null authority field map means every field is checked; otherwise fields whose oid
			// is not a key in it are skipped.
			if(authorityFieldMap != null) {
				Long authorityFieldId = authorityField.getOid();
				
				if(!authorityFieldMap.containsKey(authorityFieldId)) {
					continue;
				}
			}
			
			authorityContext.setAuthorityField(authorityField);
			// Activity fields take precedence over dictionary fields; a field that is neither
			// leaves the result unchanged.
			if(authorityField.getActivity()) {
				authorityResult = checkActivityAuthorityField(authorityContext,authorityInstanceAuthorityField,authorityResult);
			}
			else if(authorityField.getDict()) {
				authorityResult = checkDictAuthorityField(authorityContext, authorityInstanceAuthorityField, authorityResult);
			}

			// Any field check can ask to stop, which ends the loop and returns that result.
			if(authorityResult.getStop()) {
				break;
			}
		}
		return authorityResult;
	}
	
	@Override
	public String getColumnKey(AuthorityContext authorityContext) throws Throwable {
		Field field = authorityContext.getField();
		String columnKey = field.getColumnKey();
		String tableAlias = authorityContext.getTableAlias();
		// A blank or null alias returns the bare column; alias "t" with column "OID" gives
		// "t.OID".
		if(!StringUtil.isBlankOrNull(tableAlias)) {
			columnKey = new StringBuilder().append(tableAlias).append(".").append(columnKey).toString();
		}
		return columnKey;
	}
}
