/*
 * Builds row-filter SQL for one table of a form from a role's authority object instances.
 * checkAuthorityInstanceMap walks the instances, stores each one in the context, runs checkTable
 * and merges the results until a merge asks to stop. checkTable looks up the table's metadata and
 * its item-key field maps from both the form and the data table, saves them in the context, and
 * then checks the instance's authority fields. checkDictAuthorityField reads those maps back from
 * the context, so checkTable must run before it. appendNullSql widens a passing filter so that
 * rows with a null or non-positive column value also match.
 */
package com.vellelia.erp.authority.function.check;

import com.vellelia.erp.authority.function.AuthorityContext;
import com.vellelia.erp.authority.function.base.BaseFilterSqlCheck;
import com.vellelia.erp.authority.meta.AuthorityField;
import com.vellelia.erp.authority.meta.AuthorityInstanceAuthorityField;
import com.vellelia.erp.authority.meta.AuthorityObjectAuthorityInstance;
import com.vellelia.erp.authority.meta.AuthorityObjectAuthorityInstanceMap;
import com.vellelia.erp.authority.meta.Field;
import com.vellelia.erp.authority.meta.FieldMap;
import com.vellelia.erp.authority.meta.Form;
import com.vellelia.erp.authority.meta.ItemKeyFieldMap;
import com.vellelia.erp.authority.meta.RoleAuthorityObject;
import com.vellelia.erp.authority.meta.TableFieldMap;
import com.vellelia.erp.authority.meta.TableItemKeyMap;
import com.vellelia.erp.authority.util.AuthorityConstant;
import com.vellelia.erp.authority.util.AuthorityUtil;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.Iterator;

public class TableAuthoritySqlCheck extends BaseFilterSqlCheck<TableAuthoritySqlResult>{
	public TableAuthoritySqlCheck() {
		
	}
	@Override
	public TableAuthoritySqlResult newAuthorityResult() {
		return new TableAuthoritySqlResult();
	}
	
	
	@Override
	public TableAuthoritySqlResult checkAuthorityInstanceMap(AuthorityContext authorityContext,RoleAuthorityObject roleAuthorityObject) throws Throwable {
		TableAuthoritySqlResult authorityResult = newAuthorityResult();  
		// Starts as failing; setAuthorityInstanceMapResult decides how each instance's result
		// changes it.
		authorityResult.setCheck(false);
		DefaultContext context = authorityContext.getContext();
		TableAuthoritySqlResult result;
		
		AuthorityObjectAuthorityInstanceMap authorityObjectAuthorityInstanceMap = roleAuthorityObject.getAuthorityObjectAuthorityInstanceMap(context);
		
		for(AuthorityObjectAuthorityInstance authorityObjectAuthorityInstance : authorityObjectAuthorityInstanceMap.values()) {
			authorityContext.setAuthorityObjectAuthorityInstance(authorityObjectAuthorityInstance);
			String authorityInstance = authorityObjectAuthorityInstance.getAuthorityInstance();
			authorityContext.setAuthorityInstance(authorityInstance);
			// Each instance is checked with the table maps rebuilt for it.
			result = checkTable(authorityContext,authorityObjectAuthorityInstance);
			authorityResult = setAuthorityInstanceMapResult(authorityContext,authorityResult,result);
			if(authorityResult.getStop()) {
				break;
			}
		}
		return authorityResult;
	}
	
	public TableAuthoritySqlResult checkTable(AuthorityContext authorityContext,AuthorityObjectAuthorityInstance authorityObjectAuthorityInstance) throws Throwable{
		TableAuthoritySqlResult authorityResult = newAuthorityResult();  
		authorityResult.setCheck(true);
		DefaultContext context = authorityContext.getContext();
		Form form = authorityContext.getForm();
		// Two lookups by table key: the form's item-key map and the one derived from the form's
		// table field map.
		TableItemKeyMap tableItemKeyMap = form.getTableItemKeyMap(context);
		TableFieldMap tableFieldMap = form.getTableFieldMap(context);
		TableItemKeyMap dataTableItemKeyMap = tableFieldMap.getTableItemKeyMap();
		MetaDataObject dataObject = authorityContext.getMetaDataObject();
		String tableKey = authorityContext.getTableKey();
		MetaTable metaTable = dataObject.getTable(tableKey);
		authorityContext.setMetaTable(metaTable);  
		// Either map may be null when the table has no entry; checkDictAuthorityField handles both
		// being null.
		ItemKeyFieldMap itemKeyFieldMap = tableItemKeyMap.get(tableKey);
		authorityContext.setItemKeyFieldMap(itemKeyFieldMap);
		ItemKeyFieldMap dataTableItemKeyFieldMap = dataTableItemKeyMap.get(tableKey); 
		authorityContext.setDataTableItemKeyFieldMap(dataTableItemKeyFieldMap);
		authorityResult = checkAuthorityFieldMap(authorityContext,authorityObjectAuthorityInstance);
		return authorityResult;
	}
	
	
	@Override
	public TableAuthoritySqlResult checkDictAuthorityField(final AuthorityContext authorityContext,AuthorityInstanceAuthorityField authorityInstanceAuthorityField, TableAuthoritySqlResult authorityResult) throws Throwable {
		DefaultContext context = authorityContext.getContext();
		AuthorityField authorityField = authorityInstanceAuthorityField.getAuthorityField(context);
		ItemKeyFieldMap itemKeyFieldMap = authorityContext.getItemKeyFieldMap();
		ItemKeyFieldMap dataTableItemKeyFieldMap = authorityContext.getDataTableItemKeyFieldMap();
		// With no field maps for the table, the dictionary field imposes no filter and passes.
		if(itemKeyFieldMap == null && dataTableItemKeyFieldMap == null) {
			authorityResult.setCheck(true);
			return authorityResult;
		}
		String itemKey = authorityField.getAuthorityFieldItemKey();
		// Prefer the form's field map and fall back to the data table's one
		FieldMap fieldMap = null;
		if(itemKeyFieldMap != null) {
			fieldMap = itemKeyFieldMap.get(itemKey);
		}

		// An item key found in neither map also passes without SQL.
		if(fieldMap == null) {
			if(dataTableItemKeyFieldMap != null) {
				fieldMap = dataTableItemKeyFieldMap.get(itemKey);
			}
			if(fieldMap == null) {
				authorityResult.setCheck(true);
				return authorityResult;
			}
		}
		Field field;
		for(Iterator<Field> iterator = fieldMap.values().iterator(); iterator.hasNext();) {
			field = iterator.next();
			// The field is stored in the context first; GetTableAuthoritySqlCheck's getColumnKey
			// reads it from there.
			authorityContext.setField(field);
			// Fields for which this utility returns true add no filter and are skipped.
			if(AuthorityUtil.checkFormFieldAuthorityField(authorityContext,field,authorityField)) {
				continue;
			}
			TableAuthoritySqlResult result = checkAuthorityFieldValueMap(authorityContext,authorityInstanceAuthorityField);
			
			// The null-value clause is added per field, before merging.
			result = appendNullSql(authorityContext,result);

			// Per-field results are merged; a stop request ends the loop early.
			authorityResult = setAuthorityFieldMapResult(authorityContext,authorityResult,result);
			
			if(authorityResult.getStop()) {
				break;
			}
		}
		return authorityResult;
	}
	
	@Override
	public TableAuthoritySqlResult appendNullSql(AuthorityContext authorityContext,TableAuthoritySqlResult authorityResult) throws Throwable{
		
		// Only a passing result with non-empty SQL is widened.
		if(authorityResult.getCheck()) {
			SqlString sqlString = authorityResult.getResult(authorityContext);
			if(sqlString.length() > 0) {
				String sql = sqlString.getSql();
				// The exact text " 1=1 " already matches every row, so it is left alone. Otherwise
				// "t.C in (?)" becomes "t.C in (?) or t.C is null or t.C<=?", with the ZERO_LONG
				// constant bound as the parameter.
				if(!" 1=1 ".equals(sql)) {
					sqlString.append(" or ");
					String columnKey = getColumnKey(authorityContext);
					sqlString.append(columnKey).append(" is null or ").append(columnKey).append("<=").appendPara(AuthorityConstant.ZERO_LONG);
				}
			}
		}
		return authorityResult;
	}

}
