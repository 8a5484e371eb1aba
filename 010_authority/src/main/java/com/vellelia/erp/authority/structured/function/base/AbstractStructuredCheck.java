/*
 * Checks that the structured-object IDs stored in a document's "HR_Object" fields lie within the
 * user's allowed structured authority data, and gives back a result with check, skip and stop
 * flags plus a message. checkStructured runs checkStructuredFieldMap, which calls
 * checkStructuredField for each field. That method takes the allowed ID set from
 * getStructuredDataMap and turns to checkS99999999 and setStructuredResult for IDs outside it.
 * Field, table key, data table, sequence, OID and structured object are written into the shared
 * StructuredContext during the scan, and appendCheckResult later reads them to describe where a
 * failure happened.
 */
package com.vellelia.erp.authority.structured.function.base;

import com.vellelia.erp.authority.meta.Field;
import com.vellelia.erp.authority.meta.FieldMap;
import com.vellelia.erp.authority.meta.Form;
import com.vellelia.erp.authority.meta.ItemKeyFieldMap;
import com.vellelia.erp.authority.structured.function.StructuredContext;
import com.vellelia.erp.authority.structured.meta.StructuredDataMap;
import com.vellelia.erp.authority.structured.meta.StructuredObject;
import com.vellelia.erp.authority.structured.meta.StructuredObjectMap;
import com.vellelia.erp.authority.structured.util.StructuredCacheUtil;
import com.vellelia.erp.authority.structured.util.StructuredConstant;
import com.vellelia.erp.authority.structured.util.StructuredUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;
import com.vellelia.yigo.struct.document.Document;

import java.util.Set;

public abstract class AbstractStructuredCheck<R extends BaseStructuredResult<?>> {

	/**
	 * Cached result built lazily by getStructuredResult; the check methods below create fresh
	 * results through newStructuredResult instead of using it.
	 */
	private R structuredResult;

	/**
	 * Creates the result through newStructuredResult on the first call and returns that same
	 * instance afterwards, unless setStructuredResult replaces it.
	 */
	public R getStructuredResult() {
		if (structuredResult == null) {
			structuredResult = this.newStructuredResult();
		}
		return structuredResult;
	}

	public void setStructuredResult(R structuredResult) {
		this.structuredResult = structuredResult;
	}

	/**
	 * Factory hook for subclasses; every check method here calls setCheck on what it returns, so
	 * they need a non-null result from the override.
	 */
	public R newStructuredResult() {
		return null;
	}

	/**
	 * 检查结构化
	 * 
	 * @param structuredContext
	 * @return
	 * @throws Throwable
	 */
	public R checkStructured(
			StructuredContext structuredContext) throws Throwable {
		// Details are appended whenever check is false, including the stopping failures that come
		// from getStructuredDataMap or checkS99999999.
		R structuredResult = this.checkStructuredFieldMap(structuredContext);
		if (!structuredResult.getCheck()) {
			structuredResult = this.appendCheckResult(structuredContext,
					structuredResult);
		}
		return structuredResult;
	}

	/**
	 * 追加校验信息
	 * 
	 * @param structuredContext
	 * @param structuredResult
	 * @return
	 * @throws Throwable
	 */
	public R appendCheckResult(
			StructuredContext structuredContext, R structuredResult)
			throws Throwable {
		// Builds a location suffix from whatever the scan left in the context, such as
		// 表单：X，字段：Y，数据表：T Caption，序号：3，值：Name; each part appears only when its value is set.
		DefaultContext context = structuredContext.getContext();
		StringBuilder content = structuredResult.getContentStringBuilder();
		Form form = structuredContext.getForm();
		if (form != null) {
			content.append("表单：");
			content.append(form.getDisplayName());
		}
		Field field = structuredContext.getField();
		if (field != null) {
			content.append("，字段：");
			content.append(field.getDisplayName());
		}
		MetaTable metaTable = structuredContext.getMetaTable();
		if (metaTable != null) {
			content.append("，数据表：");
			content.append(metaTable.getKey() + " " + metaTable.getCaption());
		}
		Integer sequence = structuredContext.getSequence();
		if (sequence != null) {
			content.append("，序号：");
			content.append(sequence);
		}
		StructuredObject structuredObject = structuredContext
				.getStructuredObject();
		// When no object is in the context, the numeric OID last written by checkStructuredField
		// is shown instead of a display name.
		if (structuredObject == null) {
			Long structuredObjectId = structuredContext.getStructuredObjectId();
			if (structuredObjectId != null) {
				content.append("，OID：");
				content.append(structuredObjectId);
			}
		} else {
			content.append("，值：");
			content.append(structuredObject.getDisplayName(context));
		}
		return structuredResult;
	}

	/**
	 * 检查结构化属性映射
	 * 
	 * @param structuredContext
	 * @return
	 * @throws Throwable
	 */
	public R checkStructuredFieldMap(
			StructuredContext structuredContext) throws Throwable {
		// Default pass result, returned when every field is skipped.
		R structuredResult = this.newStructuredResult();
		structuredResult.setCheck(true);

		DefaultContext context = structuredContext.getContext();
		Form form = structuredContext.getForm();
		// Fields are grouped by item key; only those under "HR_Object" are checked.
		ItemKeyFieldMap itemKeyFieldMap = form.getItemKeyFieldMap(context);
		FieldMap fieldMap = itemKeyFieldMap
				.get("HR_Object");
		if (fieldMap == null) {
			return structuredResult;
		}
		// Skipped fields leave the result untouched and a stop or failing result returns at once.
		// Otherwise the last non-skipped field's result is returned. With no "HR_Object" fields the
		// result passes.
		for (Field field : fieldMap.values()) {
			// 校验
			structuredContext.setField(field);
			// The field is placed in the context first because getStructuredDataMap and
			// appendCheckResult read it from there.
			R result = this.checkStructuredField(structuredContext, field);
			if (result.getSkip()) {
				continue;
			}
			if (result.getStop() || !result.getCheck()) {
				return result;
			}
			structuredResult = result;
		}
		return structuredResult;
	}

	/**
	 * 检查结构化属性正确性
	 * 
	 * @param structuredContext
	 * @param field
	 * @return
	 * @throws Throwable
	 */
	public R checkStructuredField(
			StructuredContext structuredContext, Field field) throws Throwable {
		// Scans every row of the field's table for stored OIDs and fails on the first positive OID
		// that is neither in the allowed set nor skipped by checkS99999999; a field with no
		// column, no table key, no document or no table is skipped.
		R structuredResult = this.newStructuredResult();
		structuredResult.setCheck(true);

		String columnName = field.getColumnName();
		if (StringUtil.isBlankOrNull(columnName)) {
			// 字段没有关联数据库字段，跳过该字段
			structuredResult.setSkip(true);
			return structuredResult;
		}
		String tableKey = field.getTableKey();
		if (StringUtil.isBlankOrNull(tableKey)) {
			// 字段没有关联数据表，跳过该字段
			structuredResult.setSkip(true);
			return structuredResult;
		}
		DefaultContext context = structuredContext.getContext();
		Document doc = context.getDocument();
		if (doc == null) {
			// 数据为空，跳过该字段
			structuredResult.setSkip(true);
			return structuredResult;
		}
		DataTable dataTable = doc.get(tableKey);
		if (dataTable == null) {
			// 数据为空，跳过该字段
			structuredResult.setSkip(true);
			return structuredResult;
		}
		// Recorded in the context so later steps know which table is being scanned.
		structuredContext.setTableKey(tableKey);
		structuredContext.setDataTable(dataTable);

		StructuredDataMap structuredDataMap = getStructuredDataMap(
				structuredContext, structuredResult);
		// getStructuredDataMap returns null together with a stop flag when no allowed parameter
		// file group exists, so the map must not be used before this check.
		if (structuredResult.getStop()) {
			return structuredResult;
		}
		// A value is accepted when it is a key of this map.
		Set<Long> idSet = structuredDataMap.keySet();
		DataTableMetaData dataTableMetaData = dataTable.getMetaData();
		for (int i = 0; i < dataTable.size(); i++) {
			Object columnValueObject = dataTable.getObject(i, columnName);
			if (columnValueObject == null) {
				// 数据为空，跳过数据
				continue;
			}

			// Sequence is written to the context for the failure message when the table has that
			// column, and cleared otherwise.
			if (dataTableMetaData.constains("Sequence")) {
				Integer sequence = dataTable.getInt(i,
						"Sequence");
				structuredContext.setSequence(sequence);
			} else {
				structuredContext.setSequence(null);
			}

			// A cell may hold several OIDs joined by commas, so "12,0,34" gives 12, 0 and 34; zero
			// and negative values are ignored, and the context's OID is updated before each test
			// so a failure message names the value being checked.
			String[] columnArray = columnValueObject.toString().split(",");
			for (int j = 0; j < columnArray.length; j++) {
				Long columnValue = TypeConvertor.toLong(columnArray[j]);
				structuredContext.setStructuredObjectId(columnValue);
				if (columnValue.compareTo(StructuredConstant.ZERO_LONG) > 0) {
					if (idSet.contains(columnValue)) {
						// 当前OID在允许的结构化授权范围内
						continue;
					}
					// 适配S99999999的情况
					R result = checkS99999999(structuredContext, columnValue);
					// A skip means the value is the 01_S_99999999 object and scanning continues; a
					// stop means that object could not be found, and its error result is returned.
					if (result.getSkip()) {
						continue;
					}
					if (result.getStop()) {
						return result;
					}
					// The first out-of-scope OID ends the whole scan, so only one offending value
					// per field is reported.
					return this.setStructuredResult(structuredContext,
							columnValue, structuredResult);
				}
			}
		}
		// Reached when every value was allowed, empty, non-positive or skipped, so the result
		// still passes.
		return structuredResult;
	}

	/**
	 * 获取结构化数据Map
	 * 
	 * @param structuredContext
	 * @param structuredResult
	 * @return
	 * @throws Throwable
	 */
	public StructuredDataMap getStructuredDataMap(
			StructuredContext structuredContext, R structuredResult)
			throws Throwable {
		// Looks up the allowed data for this form and field. With a positive parameter file ID in
		// the context it narrows the data to that file's group; if the group is absent it marks
		// the result failed and stopped and returns null.
		String fieldKey = structuredContext.getField().getKey();
		String formKey = structuredContext.getFormKey();
		StructuredDataMap filterStructuredDataMap = StructuredUtil
				.getStructuredAuthorityData(structuredContext, formKey, fieldKey);
		Long structuredParameterFileId = structuredContext
				.getStructuredParameterFileId();
		StructuredDataMap structuredDataMap = null;
		// A null or non-positive ID means no parameter file restriction, so 0 uses the full map.
		if (structuredParameterFileId == null
				|| structuredParameterFileId <= 0) {
			structuredDataMap = filterStructuredDataMap;
		} else {
			StructuredDataMap structuredParameterFileStructuredDataMap = filterStructuredDataMap
					.getStructuredParameterFileStructuredDataGroupMap().get(
							structuredParameterFileId);
			if (structuredParameterFileStructuredDataMap == null) {
				structuredResult.setCheck(false);
				structuredResult.setStop(true);
				structuredResult.appendContent(structuredContext,
						"字段不在允许的授权范围内（未分配允许的结构化授权文件）。");
				return structuredDataMap;
			}
			structuredDataMap = structuredParameterFileStructuredDataMap;
		}
		return structuredDataMap;
	}

	/**
	 * 检查S99999999，如果当前系统参数启用了按职位授权，且未分配01 S 9999999数据，却在页面使用了该值（这是正常使用的），跳过
	 * 
	 * @param structuredContext
	 * @param columnValue
	 * @return
	 * @throws Throwable
	 */
	public R checkS99999999(
			StructuredContext structuredContext, Long columnValue)
			throws Throwable {
		// Passes unchanged unless getOrgpd yields "3". In that case the object with code
		// 01_S_99999999 must exist, or a stopping failure is returned, and an OID equal to that
		// object's OID yields a skip.
		R structuredResult = this.newStructuredResult();
		structuredResult.setCheck(true);
		DefaultContext context = structuredContext.getContext();
		String paramValue = StructuredCacheUtil
				.getStructuredSystemParameterMap(context).getOrgpd(context);
		if ("3".equals(paramValue)) {
			// 启用了按职位授权
			StructuredObjectMap structuredObjectMap = StructuredCacheUtil
					.getStructuredObjectMap(context);
			StructuredObject structuredObject = structuredObjectMap
					.getByCode(context, "01_S_99999999");
			if (structuredObject == null) {
				structuredResult.setCheck(false);
				structuredResult.appendContent(structuredContext,
						"代码：01_S_99999999的职位查询不到，请联系管理员。");
				structuredResult.setStop(true);
				return structuredResult;
			}
			Long oid = structuredObject.getOid();
			if (oid != null && oid.equals(columnValue)) {
				// 当前OID是01 S 99999999 职位，且启用了按职位授权，直接跳过
				structuredResult.setSkip(true);
			}
		}
		return structuredResult;
	}

	/**
	 * 设置校验结果
	 * 
	 * @param structuredContext
	 * @param columnValue
	 * @param structuredResult
	 * @return
	 * @throws Throwable
	 */
	public R setStructuredResult(
			StructuredContext structuredContext, Long columnValue,
			R structuredResult) throws Throwable {
		// Marks the given result failed and looks up the object for the OID, storing it in the
		// context so appendCheckResult can show its display name.
		DefaultContext context = structuredContext.getContext();
		StructuredObjectMap structuredObjectMap = StructuredCacheUtil
				.getStructuredObjectMap(context);
		StructuredObject structuredObject = structuredObjectMap.getByKey(
				context, columnValue);
		structuredContext.setStructuredObject(structuredObject);
		structuredResult.setCheck(false);
		if (structuredObject == null) {
			structuredResult.appendContent(structuredContext,
					"不在允许的结构化授权范围内。");
		} else {
			structuredResult.appendContent(structuredContext,
					"不在允许的结构化授权范围内。");
		}
		return structuredResult;
	}
}
