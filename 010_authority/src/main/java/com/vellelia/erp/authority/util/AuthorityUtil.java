/*
 * Static helpers used by authority checks. TCode, Activity and OptKey are read from the request
 * head info, and a DictEdit menu entry's form key is resolved from its ";"-separated parameter
 * string. Whitelists are checked against the enabled lists from AuthorityCacheUtil, and dictionary
 * items are fetched through the context's dictionary cache. The SQL helpers extend a SqlString in
 * place: callers add conditions to an empty sqlWhere, where each helper inserts " and " through
 * appendAnd only after the first condition, and then call appendSqlWhere to attach it under "
 * where ".
 */
package com.vellelia.erp.authority.util;

import com.alibaba.fastjson.serializer.SerializerFeature;
import com.vellelia.erp.authority.base.BaseDict;
import com.vellelia.erp.authority.base.BaseDictLinkedHashMap;
import com.vellelia.erp.authority.base.BaseNameListMap;
import com.vellelia.erp.authority.function.AuthorityContext;
import com.vellelia.erp.authority.meta.AuthorityField;
import com.vellelia.erp.authority.meta.AuthorityFieldLinkedHashMap;
import com.vellelia.erp.authority.meta.AuthorityFieldMap;
import com.vellelia.erp.authority.meta.Field;
import com.vellelia.erp.authority.meta.FieldAuthorityFieldGroupMap;
import com.vellelia.erp.authority.meta.FieldAuthorityFieldMap;
import com.vellelia.erp.authority.meta.Operator;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.document.Document;

import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class AuthorityUtil {
	/**
	 * 判断是否为管理员
	 * 
	 * @param context
	 * @return
	 * @throws Throwable
	 */
	public static Boolean getAdmin(DefaultContext context) throws Throwable {
		// Depends on AuthorityCacheUtil.getOperator, which returns null when the context user id
		// is not positive.
		Operator operator = AuthorityCacheUtil.getOperator(context);
		return operator.getAdmin(context);
	}

	/**
	 * String 字典实体 formKey 通过字典实体来获取FormKey
	 * 
	 * @param dictEntry
	 * @param formKey
	 * @return
	 */
	public static String getFormKeyByDictEntry(JSONObject dictEntry, String formKey) {
		// Only the DictEdit form key (case-insensitive) is replaced from parameters; any other key
		// is returned unchanged.
		if (AuthorityConstant.DICT_EDIT.equalsIgnoreCase(formKey)) {
			// org.json getString throws JSONException on a missing key, hence the has check before
			// reading.
			if (dictEntry.has(AuthorityConstant.ENTRY_PARAMETERS)) {
				String parameters = dictEntry.getString(AuthorityConstant.ENTRY_PARAMETERS);
				formKey = getParametersFormKey(formKey, parameters);
			}
		}
		return formKey;
	}

	/**
	 * Splits parameters on ";" and takes the text after "FormKey=" from each matching part. If
	 * several parts match, the last one wins; for example, "a=1;FormKey=X;FormKey=Y" gives Y. With
	 * no match, or blank parameters, the passed formKey is returned.
	 */
	public static String getParametersFormKey(String formKey, String parameters) {
		if (!StringUtil.isBlankOrNull(parameters)) {
			String[] paras = parameters.split(AuthorityConstant.STRING_SEMICOLON);
			for (String para : paras) {
				if (para.startsWith(AuthorityConstant.ENTRY_FORM_KEY_EQUAL)) {
					formKey = para.substring(AuthorityConstant.ENTRY_FORM_KEY_EQUAL_LENGTH);
				}
			}
		}
		return formKey;
	}

	/**
	 * fastjson.JSONObject 字典实体 formKey 通过字典实体来获取FormKey
	 * 
	 * @param dictEntry
	 * @param formKey
	 * @return
	 */
	public static String getFormKeyByDictEntry(com.alibaba.fastjson.JSONObject dictEntry, String formKey) {
		if (AuthorityConstant.DICT_EDIT.equalsIgnoreCase(formKey)) {
			// fastjson getString returns null for a missing key instead of throwing, so no has
			// check is needed; the null goes to getParametersFormKey's blank test.
			String parameters = dictEntry.getString(AuthorityConstant.ENTRY_PARAMETERS);
			formKey = getParametersFormKey(formKey, parameters);
		}
		return formKey;
	}

	/**
	 * 转成格式化Json字符串
	 * 
	 * @param object
	 * @return
	 */
	public static String toFormatJsonString(Object object) {
		// Pretty-prints the output, keeps map entries whose value is null, and writes dates using
		// fastjson's default date format instead of as timestamps.
		return com.alibaba.fastjson.JSONObject.toJSONString(object, SerializerFeature.PrettyFormat,
				SerializerFeature.WriteMapNullValue, SerializerFeature.WriteDateUseDateFormat);
	}

	public static String toJsonString(Object object) {
		return com.alibaba.fastjson.JSONObject.toJSONString(object);
	}

	/**
	 * Form白名单检查
	 * 
	 * @param context
	 * @param formKey
	 * @return
	 * @throws Throwable
	 */
	public static boolean checkFormWhiteList(DefaultContext context, String formKey) throws Throwable {
		BaseNameListMap whiteListFormMap = AuthorityCacheUtil.getEnableWhiteListFormMap(context);
		return whiteListFormMap.containsKey(formKey);
	}

	/**
	 * Dict白名单检查
	 * 
	 * @param context
	 * @param formKey
	 * @return
	 * @throws Throwable
	 */
	public static boolean checkDictWhiteList(DefaultContext context, String formKey) throws Throwable {
		// The parameter is named formKey but holds a dictionary key, tested against the enabled
		// dictionary whitelist.
		BaseNameListMap whiteListFormMap = AuthorityCacheUtil.getEnableWhiteListDictMap(context);
		return whiteListFormMap.containsKey(formKey);
	}

	/**
	 * 通过字典Oid获取字典的Name
	 * 
	 * @param context
	 * @param itemKey
	 * @param oid
	 * @return
	 * @throws Throwable 
	 */
	public static String getDictName(DefaultContext context, String itemKey, Long oid) throws Throwable {
		Item item = getDictItem(context, itemKey, oid);
		return item.getValue("Name").toString();
	}

	/**
	 * 通过字典Oid获取字典的Code
	 * 
	 * @param context
	 * @param itemKey
	 * @param oid
	 * @return
	 * @throws Throwable 
	 */
	public static String getDictCode(DefaultContext context, String itemKey, Long oid) throws Throwable {
		Item item = getDictItem(context, itemKey, oid);
		return item.getValue(AuthorityConstant.CODE).toString();
	}

	/**
	 * 通过字典Oid获取字典的显示名称
	 * 
	 * @param context
	 * @param itemKey
	 * @param oid
	 * @return
	 * @throws Throwable 
	 */
	public static String getDictDisplayName(DefaultContext context, String itemKey, Long oid) throws Throwable {
		Item item = getDictItem(context, itemKey, oid);
		// The display form is the Name, a space, then the Code.
		return item.getValue("Name").toString() + " " + item.getValue(AuthorityConstant.CODE).toString();
	}

	/**
	 * 通过字典Oid获取字典项
	 * 
	 * @param context
	 * @param itemKey
	 * @param oid
	 * @return
	 * @throws Throwable 
	 */
	public static Item getDictItem(DefaultContext context, String itemKey, Long oid) throws Throwable {
		// Item lookup goes through the context's VE dictionary cache by item key and OID.
		return context.getVE().getDictCache().getItem(itemKey, oid);
	}

	public static String getTCode(DefaultContext context) throws Throwable {
		return TypeConvertor.toString(context.getHeadInfo(AuthorityConstant.PARA_TCODE));
	}
	
	public static String getTCodeUpperCase(DefaultContext context) throws Throwable{
		String tCode = getTCode(context);
		// Upper-casing is skipped for a blank or null TCode, so null passes through unchanged.
		if(!StringUtil.isBlankOrNull(tCode)) {
			tCode = tCode.toUpperCase();
		}
		return tCode;
	}
	public static String getActivity(DefaultContext context) throws Throwable {
		return TypeConvertor.toString(context.getHeadInfo(AuthorityConstant.PARA_ACTIVITY));
	}

	/**
	 * Returns true only when the field has an entry in the context's group map and that entry
	 * lacks this authority field's OID. It returns false when there is no group map, no entry for
	 * the field, or the OID is present.
	 */
	public static Boolean checkFormFieldAuthorityField(AuthorityContext authorityContext, Field field, AuthorityField authorityField)
			throws Throwable {
		FieldAuthorityFieldGroupMap fieldAuthorityFieldGroupMap = authorityContext.getFieldAuthorityFieldGroupMap();
		Boolean check = false;
		if (fieldAuthorityFieldGroupMap != null) {
			FieldAuthorityFieldMap fieldAuthorityFieldMap = fieldAuthorityFieldGroupMap
					.get(field.getKey());
			if (fieldAuthorityFieldMap != null) {
				if (!fieldAuthorityFieldMap.containsKey(authorityField.getOid())) {
					check = true;
				}
			}
		}

		return check;
	}
	
	/**
	 * 拆分sqlString
	 * 
	 * @param context
	 * @param columnNamePrefix
	 * @param sqlString
	 * @return
	 */
	public static SqlString splitBySqlString(DefaultContext context, String columnNamePrefix, SqlString sqlString) {
		// Builds the "column in (...)" condition, splitting it into OR-joined groups of at most
		// 500 placeholders when there are more than 500 parameters; exactly 500 stays in one
		// group.
		List<Object> parameterList = sqlString.getParameterListNotNull();
		int inSize = 500;
		int listSize = parameterList.size();
		SqlString splitSqlString = new SqlString();

		if (listSize > inSize) {
			String orStr = ") or ";
			// For 1200 parameters and prefix P, the loop emits ") or P(" at indexes 0, 500 and
			// 1000 and commas between them. Dropping the first ") or " and adding two closing
			// parentheses gives "(P(?..?) or P(?..?) or P(?..?))": the first ")" closes the last
			// group and the second closes the outer one.
			String prefix = orStr + columnNamePrefix + "(";
			StringBuilder sqlStr = new StringBuilder();
			sqlStr.append("(");

			// 每inSize个参数组成一段，各段之间用or连接
			StringBuilder whereSb = new StringBuilder();
			for (int i = 0; i < listSize; i++) {
				if (i % inSize == 0) {
					whereSb.append(prefix);
				} else {
					whereSb.append(",");
				}
				whereSb.append("?");
			}
			// The split branch keeps only sqlString's parameters and rebuilds the placeholders
			// itself, so it assumes sqlString is a plain comma-separated list of "?".
			String where = whereSb.substring(orStr.length());
			sqlStr.append(where);
			sqlStr.append(")");
			sqlStr.append(")");
			splitSqlString.append(new Object[] { sqlStr });
			splitSqlString.getParameterListNotNull().addAll(parameterList);
		} else {
			splitSqlString.append(new Object[] { columnNamePrefix });
			splitSqlString.append(new Object[] { "(" });
			splitSqlString.append(new Object[] { sqlString });
			splitSqlString.append(new Object[] { ")" });
		}
		return splitSqlString;
	}

	public static String getOptKey(DefaultContext context) throws Throwable {
		return TypeConvertor.toString(context.getHeadInfo(AuthorityConstant.PARA_OPT_KEY));
	}

	/**
	 * 文档的主表
	 * 
	 * @param document
	 * @return
	 */
	public static DataTable getMainTable(Document document) {
		return document.get(document.getMetaDataObject().getMainTableKey());
	}

	/**
	 * 大于0的ID追加"列=?"条件，否则不追加；条件间以and连接
	 * 
	 * @param sqlWhere
	 * @param columnName
	 * @param id
	 * @return
	 */
	public static SqlString getSqlWhereById(SqlString sqlWhere, String columnName, Long id) {
		// A null, zero or negative id adds no condition and leaves sqlWhere as it was.
		if (id != null && id > 0) {
			appendAnd(sqlWhere).append(columnName).append("=").appendPara(id);
		}
		return sqlWhere;
	}

	/**
	 * 非空文本追加"列 like ?"条件，匹配包含该文本的值
	 */
	public static SqlString getSqlWhereByText(SqlString sqlWhere, String columnName, String text) {
		if (!StringUtil.isBlankOrNull(text)) {
			appendAnd(sqlWhere).append(columnName).append(" like ").appendPara(AuthorityConstant.STRING_PERCENT + text + AuthorityConstant.STRING_PERCENT);
		}
		return sqlWhere;
	}

	/**
	 * 非空文本追加"列=?"条件
	 */
	public static SqlString getSqlWhereEqualByText(SqlString sqlWhere, String columnName, String text) {
		if (!StringUtil.isBlankOrNull(text)) {
			appendAnd(sqlWhere).append(columnName).append("=").appendPara(text);
		}
		return sqlWhere;
	}

	/**
	 * 开始、结束日期分别追加"列>=?"、"列<=?"条件，为空的一端不限
	 */
	public static SqlString getSqlWhereByDate(SqlString sqlWhere, String columnName, Date beginDate, Date endDate) {
		if (beginDate != null) {
			// Both bounds are inclusive, and either may be null; with only a begin date, the
			// result is just "column>=?".
			appendAnd(sqlWhere).append(columnName).append(AuthorityConstant.STRING_GREATER_THAN_OR_EQUAL).appendPara(beginDate);
		}
		if (endDate != null) {
			appendAnd(sqlWhere).append(columnName).append(AuthorityConstant.STRING_LESS_THAN_OR_EQUAL).appendPara(endDate);
		}
		return sqlWhere;
	}

	/**
	 * " and " is added only when sqlWhere already has text. For example, id 5 then text "ab" gives
	 * "OID=? and Name like ?" with parameters 5 and "%ab%".
	 */
	private static SqlString appendAnd(SqlString sqlWhere) {
		if (sqlWhere.length() > 0) {
			sqlWhere.append(AuthorityConstant.STRING_AND_SQL);
		}
		return sqlWhere;
	}

	/**
	 * 条件不为空时以where追加到SQL
	 */
	public static SqlString appendSqlWhere(SqlString sqlString, SqlString sqlWhere) {
		// An empty condition leaves sqlString untouched, so no bare " where " is appended.
		if (sqlWhere.length() > 0) {
			sqlString.append(AuthorityConstant.WHERE_SQL).append(sqlWhere);
		}
		return sqlString;
	}

	/**
	 * 字典的下拉项"OID,名称"，以";"分隔
	 */
	public static String getDropItemByDictMap(DefaultContext context, BaseDictLinkedHashMap<? extends BaseDict> dictMap) throws Throwable {
		StringBuilder sb = new StringBuilder();
		// The output is "oid,name" pairs joined by ";", such as "1,A;2,B", in the iteration order
		// of dictMap.values().
		for (BaseDict dict : dictMap.values()) {
			if (sb.length() > 0) {
				sb.append(AuthorityConstant.STRING_SEMICOLON);
			}
			sb.append(dict.getOid()).append(AuthorityConstant.STRING_COMMA).append(dict.getName(context));
		}
		return sb.toString();
	}

	/**
	 * 按顺序放入权限字段，已有的保持原位置
	 */
	public static void putAuthorityFieldMap(AuthorityFieldLinkedHashMap authorityFieldLinkedHashMap, AuthorityFieldMap authorityFieldMap) {
		for (AuthorityField authorityField : authorityFieldMap.values()) {
			authorityFieldLinkedHashMap.put(authorityField.getOid(), authorityField);
		}
	}
}
