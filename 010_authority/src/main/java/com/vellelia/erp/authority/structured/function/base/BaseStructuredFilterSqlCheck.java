/*
 * Turns structured authority data into a SQL filter instead of checking document values: for the
 * context's current table, each "HR_Object" field contributes a parameterized column-in condition
 * built from its allowed object IDs. check runs the inherited checkStructured pipeline with the
 * overridden field-map and field methods, then joins the SQL it produces with the filter SQL
 * already carried by the incoming result. appendAndSql joins SQL both across fields and between
 * the two filters.
 */
package com.vellelia.erp.authority.structured.function.base;

import com.vellelia.erp.authority.function.base.AbstractResult;
import com.vellelia.erp.authority.function.base.BaseFilterSqlResult;
import com.vellelia.erp.authority.meta.Field;
import com.vellelia.erp.authority.meta.FieldMap;
import com.vellelia.erp.authority.meta.Form;
import com.vellelia.erp.authority.meta.ItemKeyFieldMap;
import com.vellelia.erp.authority.structured.function.StructuredContext;
import com.vellelia.erp.authority.structured.meta.EvaluationPath;
import com.vellelia.erp.authority.structured.meta.StructuredData;
import com.vellelia.erp.authority.structured.meta.StructuredDataMap;
import com.vellelia.erp.authority.structured.util.StructuredConfigUtil;
import com.vellelia.erp.authority.structured.util.StructuredUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.mid.base.DefaultContext;

public class BaseStructuredFilterSqlCheck<R extends BaseStructuredFilterSqlResult>
		extends BaseStructuredCheck<R> {

	@Override
	public AbstractResult check(
			StructuredContext structuredContext, AbstractResult authorityResult)
			throws Throwable {
		if (!authorityResult.getCheck()) {
			return authorityResult;
		}
		DefaultContext context = structuredContext.getContext();
		if (!StructuredConfigUtil.getStructuredEnabled(context)) {
			return authorityResult;
		}

		String formKey = structuredContext.getFormKey();
		if (StringUtil.isBlankOrNull(formKey)) {
			return authorityResult;
		}

		// The incoming result must be a BaseFilterSqlResult; any other type fails this cast.
		BaseFilterSqlResult baseFilterSqlResult = (BaseFilterSqlResult) authorityResult;
		SqlString sqlString = baseFilterSqlResult.getResult(structuredContext);
		R structuredResult = this.newStructuredResult();

		R result = (R) this.checkStructured(structuredContext);
		SqlString structuredSqlString = result.getResult(structuredContext);
		// With no existing filter the structured result is used directly. Otherwise a new result
		// holds the existing SQL, and if the structured SQL is non-empty it takes the structured
		// check flag and becomes "existing and (structured)", so "a = ?" and "b in (?)" give "a =
		// ? and (b in (?))".
		if (sqlString.isEmpty()) {
			structuredResult = result;
		} else {
			structuredResult.setCheck(authorityResult.getCheck());
			structuredResult.setResult(sqlString);
			if (!structuredSqlString.isEmpty()) {
				structuredResult.setCheck(result.getCheck());
				structuredResult = this.appendAndSql(structuredContext,
						structuredResult, result);
			}
		}
		return structuredResult;
	}

	/**
	 * 追加AND的SQL语句
	 * 
	 * @param structuredContext
	 * @param authorityResult
	 * @param result
	 * @return
	 * @throws Throwable
	 */
	public R appendAndSql(
			StructuredContext structuredContext, R authorityResult,
			R result) throws Throwable {
		// Appends the second result's SQL to the first's, adding " and " only when the first
		// already has text, so an empty first gives just "(sql)"; an empty second leaves the first
		// unchanged.
		SqlString sql = result.getResult(structuredContext);
		if (sql.length() > 0) {
			SqlString sqlString = authorityResult
					.getResult(structuredContext);
			if (sqlString.length() > 0) {
				sqlString.append(" and ");
			}
			sqlString.append("(").append(sql).append(")");
		}
		return authorityResult;
	}

	@Override
	public R checkStructuredFieldMap(
			StructuredContext structuredContext) throws Throwable {
		// Unlike the base version, a failing check does not end the loop; only stop does, and each
		// field's SQL is ANDed onto the accumulated result.
		R structuredResult = this.newStructuredResult();
		structuredResult.setCheck(true);

		DefaultContext context = structuredContext.getContext();
		Form form = structuredContext.getForm();
		ItemKeyFieldMap itemKeyFieldMap = form.getItemKeyFieldMap(context);
		FieldMap fieldMap = itemKeyFieldMap
				.get("HR_Object");
		if (fieldMap == null) {
			return structuredResult;
		}
		for (Field field : fieldMap.values()) {
			// 校验
			structuredContext.setField(field);
			R result = this.checkStructuredField(structuredContext, field);
			if (result.getSkip()) {
				continue;
			}
			if (result.getStop()) {
				return result;
			}
			structuredResult = this.appendAndSql(structuredContext,
					structuredResult, result);
		}
		return structuredResult;
	}

	@Override
	public R checkStructuredField(
			StructuredContext structuredContext, Field field) throws Throwable {
		// A field yields SQL only when its column key and table key are set and its table key
		// equals the one already in the context, so the caller must set the context's table key
		// first.
		R structuredResult = this.newStructuredResult();
		structuredResult.setCheck(true);
		
		String columnName = getColumnKey(structuredContext);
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
		
		if(!tableKey.equals(structuredContext.getTableKey())) {
			// 不是当前数据表中的字段，跳过该字段
			structuredResult.setSkip(true);
			return structuredResult;
		}
		
		// Replaces the starter result with one whose SQL holds only parameters, one per allowed
		// object ID.
		structuredResult = this.getFieldSql(structuredContext, field);
		
		// The column-in prefix and the parameter list go to StructuredUtil.splitBySqlString, and
		// its output becomes the field's SQL.
		String columnNameIn = columnName + " in ";
		SqlString sqlString = structuredResult.getResult(structuredContext);
		DefaultContext context = structuredContext.getContext();
		SqlString splitSqlString = StructuredUtil.splitBySqlString(context,
				columnNameIn, sqlString);
		structuredResult.setResult(splitSqlString);
		
		return structuredResult;
	}

	/**
	 * 查询参数
	 * 
	 * @param structuredContext
	 * @param field
	 * @return
	 * @throws Throwable
	 */
	public R getFieldSql(
			StructuredContext structuredContext, Field field) throws Throwable {
		R structuredResult = this.newStructuredResult();
		structuredResult.setCheck(true);
		
		String fieldKey = field.getKey();
		String formKey = structuredContext.getFormKey();
		StructuredDataMap filterStructuredDataMap = StructuredUtil
				.getStructuredAuthorityData(structuredContext, formKey, fieldKey);
		// With an evaluation path, only the data grouped under that path's OID is used; if there
		// is none, the result passes with empty SQL and this field adds no condition.
		EvaluationPath evaluationPath = structuredContext.getEvaluationPath();
		StructuredDataMap structuredDataMap = null;
		if (evaluationPath == null) {
			structuredDataMap = filterStructuredDataMap;
		} else {

			StructuredDataMap evaluationPathStructuredDataMap = filterStructuredDataMap
					.getEvaluationPathStructuredDataGroupMap().get(
							evaluationPath.getOid());
			if (evaluationPathStructuredDataMap == null) {
				return structuredResult;
			}
			structuredDataMap = evaluationPathStructuredDataMap;
		}
		// Each allowed object ID is added as a bound parameter, not as literal text.
		SqlString sqlString = structuredResult.getResult(structuredContext);
		for (StructuredData structuredData : structuredDataMap.values()) {
			sqlString.appendPara(structuredData.getObjectId());
		}
		return structuredResult;
	}

	/**
	 * 获取列标识
	 * 
	 * @param structuredContext
	 * @return
	 * @throws Throwable
	 */
	public String getColumnKey(StructuredContext structuredContext)
			throws Throwable {
		// Reads the field from the context rather than from a caller's argument;
		// checkStructuredFieldMap sets it there before each field.
		Field field = structuredContext.getField();
		return field.getColumnKey();
	}
}
