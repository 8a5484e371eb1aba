/*
 * Checks one authority instance's fields against the current request. Activity fields compare the
 * context's activity code. Dictionary fields compare the dictionary code of the value in the
 * current data table row. For each field that has a value, an AuthorityFieldValue is built, stored
 * in the context as the check value, and passed to checkAuthorityFieldValueMap; the returned
 * result is then merged into the running one. Loops end once the running result's stop flag is
 * set. The context must already hold the form's item-key maps, the data table and the row index
 * before the dictionary checks run, because they read these from it.
 */
package com.vellelia.erp.authority.function.base;

import com.vellelia.erp.authority.function.AuthorityContext;
import com.vellelia.erp.authority.meta.ActivityLowValue;
import com.vellelia.erp.authority.meta.AuthorityActivity;
import com.vellelia.erp.authority.meta.AuthorityField;
import com.vellelia.erp.authority.meta.AuthorityFieldValue;
import com.vellelia.erp.authority.meta.AuthorityInstanceAuthorityField;
import com.vellelia.erp.authority.meta.AuthorityInstanceAuthorityFieldMap;
import com.vellelia.erp.authority.meta.AuthorityObjectAuthorityInstance;
import com.vellelia.erp.authority.meta.DictLowValue;
import com.vellelia.erp.authority.meta.Field;
import com.vellelia.erp.authority.meta.FieldMap;
import com.vellelia.erp.authority.meta.ItemKeyFieldMap;
import com.vellelia.erp.authority.structured.function.StructuredContext;
import com.vellelia.erp.authority.structured.function.check.StructuredCheck;
import com.vellelia.erp.authority.util.AuthorityUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.tools.dict.IDictCache;

public class BaseAuthorityCheck<R extends BaseResult<?>> extends BaseCheck<R> {
	
	/**
	 * Starts true, so an instance with no fields passes. Each field and its definition go into the
	 * context first, because the per-field methods read them from there. Fields that are neither
	 * activity nor dictionary fields leave the result as it is.
	 */
	@Override
	public R checkAuthorityFieldMap(AuthorityContext authorityContext,AuthorityObjectAuthorityInstance authorityObjectAuthorityInstance) throws Throwable {
		R authorityResult = this.newAuthorityResult();
		authorityResult.setCheck(true);
		DefaultContext context = authorityContext.getContext();
		AuthorityInstanceAuthorityFieldMap authorityInstanceAuthorityFieldMap = authorityObjectAuthorityInstance.getAuthorityInstanceAuthorityFieldMap(context);
		for(AuthorityInstanceAuthorityField authorityInstanceAuthorityField : authorityInstanceAuthorityFieldMap.values()) {
			authorityContext.setAuthorityInstanceAuthorityField(authorityInstanceAuthorityField);
			AuthorityField authorityField = authorityInstanceAuthorityField.getAuthorityField(context);
			authorityContext.setAuthorityField(authorityField);
			if(authorityField.getActivity()) {
				authorityResult = this.checkActivityAuthorityField(authorityContext, authorityInstanceAuthorityField, authorityResult);
			}else if(authorityField.getDict()){
				authorityResult = this.checkDictAuthorityField(authorityContext, authorityInstanceAuthorityField, authorityResult);
			}
			if(authorityResult.getStop()) {
				break;
			}
		}
		
		return authorityResult;
	}
	
	/**
	 * With no activity in the context, the field's emptyHasAuthority flag alone decides pass or
	 * fail, and a failure appends a message. Otherwise the value-map check runs, and its result is
	 * merged in by setAuthorityFieldMapResult, whose return replaces the running result.
	 */
	public R checkActivityAuthorityField(AuthorityContext authorityContext,AuthorityInstanceAuthorityField authorityInstanceAuthorityField,R authorityResult) throws Throwable {
		
		
		AuthorityFieldValue authorityFieldValue = this.getActivityAuthorityFieldValue(authorityContext, authorityInstanceAuthorityField);
		if(authorityFieldValue == null) {
			// Clears any check value left in the context by an earlier field.
			authorityContext.setCheckValue(null);
			DefaultContext context = authorityContext.getContext();
			AuthorityField authorityField = authorityInstanceAuthorityField.getAuthorityField(context);
			Boolean emptyHasAuthority = authorityField.getEmptyHasAuthority();
			if(emptyHasAuthority) {
				authorityResult.setCheck(true);
			} else {
				authorityResult.setCheck(false);
				authorityResult.appendContent(authorityContext, "当前的作业代码为空。");
			}
		}else {
			authorityContext.setCheckValue(authorityFieldValue);
			R result = this.checkAuthorityFieldValueMap(authorityContext, authorityInstanceAuthorityField);
			authorityResult = this.setAuthorityFieldMapResult(authorityContext, authorityResult, result);
		}
		
		
		
		return authorityResult;
	}
	
	
	
	/**
	 * Looks up the field's dictionary item key in the form's map first, then in the data table's
	 * map. If neither holds it, the field passes. Otherwise every form field bound to that key is
	 * checked against the current row.
	 */
	public R checkDictAuthorityField(AuthorityContext authorityContext,AuthorityInstanceAuthorityField authorityInstanceAuthorityField,R authorityResult) throws Throwable {
		ItemKeyFieldMap itemKeyFieldMap = authorityContext.getItemKeyFieldMap();
		ItemKeyFieldMap dataTableItemKeyFieldMap = authorityContext.getDataTableItemKeyFieldMap();
		// A table the form does not map has nothing to check here.
		if((itemKeyFieldMap == null) && (dataTableItemKeyFieldMap == null)) {
			authorityResult.setCheck(true);
			return authorityResult;
		}
		
		DefaultContext context = authorityContext.getContext();
		
		
		AuthorityField authorityField = authorityInstanceAuthorityField.getAuthorityField(context);
		
		Boolean emptyHasAuthority = authorityField.getEmptyHasAuthority();
		
		String itemKey = authorityField.getAuthorityFieldItemKey();
		FieldMap fieldMap = null;
		if(itemKeyFieldMap != null) {
			fieldMap = itemKeyFieldMap.get(itemKey);
		}
		if(fieldMap == null) {
			if(dataTableItemKeyFieldMap != null) {
				fieldMap = dataTableItemKeyFieldMap.get(itemKey);
			}
			
			if(fieldMap == null) {
				authorityResult.setCheck(true);
				return authorityResult;
			}
		}
		
		
		for(Field field : fieldMap.values()) {
			// A field for which this utility returns true is skipped, and the result is left
			// unchanged.
			if(AuthorityUtil.checkFormFieldAuthorityField(authorityContext, field, authorityField)) {
				continue;
			}
			
			authorityContext.setField(field);
			AuthorityFieldValue authorityFieldValue = this.getDictAuthorityFieldValue(authorityContext, authorityInstanceAuthorityField);
			if(authorityFieldValue == null) {
				authorityContext.setCheckValue(null);
				// An empty value with emptyHasAuthority returns at once with check true, and the
				// remaining fields of this map are not visited.
				if(emptyHasAuthority) {
					authorityResult.setCheck(true);
					return authorityResult;
				}else {
					// Here the loop goes on after the failure, and only a stop flag set by a later
					// merge ends it.
					authorityResult.setCheck(false);
					authorityResult.appendContent(authorityContext, "当前的检查值为空。");
				}
			}else {
				authorityContext.setCheckValue(authorityFieldValue);
				R result = this.checkAuthorityFieldValueMap(authorityContext, authorityInstanceAuthorityField);
				authorityResult = this.setAuthorityFieldValueMapResult(authorityContext, authorityResult, result);
			}
			
			if(authorityResult.getStop()) {
				break;
			}
		}
		
		
		return authorityResult;
	}

	/**
	 * Returns null when the context has no activity. Otherwise the low value carries the activity
	 * code as its text and the activity itself as its object.
	 */
	public AuthorityFieldValue getActivityAuthorityFieldValue(AuthorityContext authorityContext,AuthorityInstanceAuthorityField authorityInstanceAuthorityField) throws Throwable {
		AuthorityFieldValue authorityFieldValue = null;
		
		AuthorityActivity authorityActivity = authorityContext.getAuthorityActivity();
		if(authorityActivity != null) {
			DefaultContext context =authorityContext.getContext();
			AuthorityField authorityField = authorityInstanceAuthorityField.getAuthorityField(context);
			authorityFieldValue = new AuthorityFieldValue(authorityInstanceAuthorityField);
			authorityFieldValue.setAuthorityField(authorityField);
			
			ActivityLowValue activityLowValue = new ActivityLowValue(authorityFieldValue);
			activityLowValue.setValue(authorityActivity.getCode());
			activityLowValue.setValueObject(authorityActivity);
			
			authorityFieldValue.setLowValue(activityLowValue);
		}
		
		return authorityFieldValue;
	}
	
	/**
	 * Reads the dictionary ID from the context's current row and its field's column. Only a
	 * positive ID counts: null, 0 or a negative ID gives null, which the caller treats as an empty
	 * value. For a positive ID, for example 42, it looks up the item by the field's item key and
	 * ID and uses that item's Code as the low value.
	 */
	public AuthorityFieldValue getDictAuthorityFieldValue(AuthorityContext authorityContext,AuthorityInstanceAuthorityField authorityInstanceAuthorityField) throws Throwable {
		AuthorityFieldValue authorityFieldValue = null;
		
		Field field = authorityContext.getField();
		
		String columnName = field.getColumnName();
		
		DataTable datatable = authorityContext.getDataTable();
		
		Long value = datatable.getLong(authorityContext.getRowIndex().intValue(), columnName);
		if(value != null && value > 0L) {
			
			DefaultContext context = authorityContext.getContext();
			
			AuthorityField authorityField = authorityInstanceAuthorityField.getAuthorityField(context);
			authorityFieldValue = new AuthorityFieldValue(authorityInstanceAuthorityField);
			authorityFieldValue.setAuthorityField(authorityField);
			DictLowValue dictLowValue = new DictLowValue(authorityFieldValue);
			IDictCache dictCache = context.getVE().getDictCache();
			
			Item item = dictCache.getItem(field.getItemKey(), value);
			
			String code = TypeConvertor.toString(item.getValue("Code"));
			dictLowValue.setValue(code);
			
			authorityFieldValue.setLowValue(dictLowValue);
		}
		
		
		return authorityFieldValue;
	}
	
	
	/**
	 * Runs StructuredCheck on a StructuredContext that wraps this context. It then copies the
	 * outcome back into the same authorityResult object, including that result's message builder,
	 * and returns that object.
	 */
	@Override
	public R checkStructured(AuthorityContext authorityContext,R authorityResult) throws Throwable {
		StructuredContext structuredContext = new StructuredContext(authorityContext);
		StructuredCheck structuredCheck = new StructuredCheck();
		AbstractResult structuredResult = structuredCheck.check(structuredContext, authorityResult);
		authorityResult.loadByAuthorityResult(structuredContext, structuredResult);
		
		return authorityResult;
	}
}
