/*
 * Static entry points for permission checks. Each public check method wraps its arguments in a new
 * AuthorityContext, runs one check object on it, and turns the check's result into a return value:
 * an empty string on success, a message, an SQL filter, a rights object or a Boolean. The shorter
 * overloads supply the err flag, and throwException uses it to raise an Exception with the
 * result's content when a check fails. Two methods build extra context first: getTableAuthoritySql
 * resolves comma-separated field codes against the cached authority field map, and dataTableCheck
 * turns a JSON description into an ItemKeyFieldMap of Field entries. getLastAuthorityResult
 * instead lists an operator's last stored result as description/value rows in the document's
 * AuthorityResult table.
 */
package com.vellelia.erp.authority.function;

import com.alibaba.fastjson.JSONArray;
import com.vellelia.distro.tech.yigosupport.extension.base.IStaticMethodByNameExtServiceWrapper;
import com.vellelia.erp.authority.function.base.BaseResult;
import com.vellelia.erp.authority.function.check.AuthorityCheck;
import com.vellelia.erp.authority.function.check.AuthorityResult;
import com.vellelia.erp.authority.function.check.DataTableCheck;
import com.vellelia.erp.authority.function.check.DataTableResult;
import com.vellelia.erp.authority.function.check.DictAuthoritySqlCheck;
import com.vellelia.erp.authority.function.check.DictAuthoritySqlResult;
import com.vellelia.erp.authority.function.check.DictIdCheck;
import com.vellelia.erp.authority.function.check.DictIdResult;
import com.vellelia.erp.authority.function.check.GetEntryCheck;
import com.vellelia.erp.authority.function.check.GetEntryResult;
import com.vellelia.erp.authority.function.check.GetFormRightsCheck;
import com.vellelia.erp.authority.function.check.GetFormRightsResult;
import com.vellelia.erp.authority.function.check.GetTableAuthoritySqlCheck;
import com.vellelia.erp.authority.function.check.TCodeCheck;
import com.vellelia.erp.authority.function.check.TableAuthoritySqlCheck;
import com.vellelia.erp.authority.function.check.TableAuthoritySqlResult;
import com.vellelia.erp.authority.meta.AuthorityActivity;
import com.vellelia.erp.authority.meta.AuthorityField;
import com.vellelia.erp.authority.meta.AuthorityFieldMap;
import com.vellelia.erp.authority.meta.AuthorityFieldValue;
import com.vellelia.erp.authority.meta.AuthorityObject;
import com.vellelia.erp.authority.meta.AuthorityObjectClass;
import com.vellelia.erp.authority.meta.Field;
import com.vellelia.erp.authority.meta.FieldMap;
import com.vellelia.erp.authority.meta.Form;
import com.vellelia.erp.authority.meta.ItemKeyFieldMap;
import com.vellelia.erp.authority.meta.Operator;
import com.vellelia.erp.authority.meta.OperatorMap;
import com.vellelia.erp.authority.meta.Role;
import com.vellelia.erp.authority.meta.RoleAuthorityObject;
import com.vellelia.erp.authority.meta.TCode;
import com.vellelia.erp.authority.meta.base.BaseFieldValue;
import com.vellelia.erp.authority.scheduler.ClearAuthorityData;
import com.vellelia.erp.authority.util.AuthorityCacheUtil;
import com.vellelia.erp.authority.util.AuthorityConfigUtil;
import com.vellelia.yes.common.util.DateUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.RightsContext;
import com.vellelia.yigo.mid.rights.RightsObject;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

/**
 * 权限检查函数：事务码与作业的权限检查，表单权限，数据字典和数据表的权限过滤SQL，字典ID的权限检查，以及数据表逐条数据的权限检查。
 * 参数err为true且检查不通过时抛出异常。
 */
public class AuthorityFunction implements IStaticMethodByNameExtServiceWrapper {
	/**
	 * These are the column keys of the rows that setDataTableValue writes into the AuthorityResult
	 * table: a label, the text to display and the raw value behind it.
	 */
	public final static String DESCRIPTION = "Description";

	public final static String DESCRIPTION_VALUE = "DescriptionValue";

	public final static String VALUE = "Value";

	/**
	 * The entry JSON is stored on the context before GetEntryCheck runs, and the result object
	 * then builds the returned JSON from that same context.
	 */
	public static JSONObject getEntry(DefaultContext context, JSONObject result) throws Throwable {
		AuthorityContext authorityContext = new AuthorityContext(context);
		authorityContext.setEntryJson(result);
		GetEntryCheck check = new GetEntryCheck();
		GetEntryResult getEntryResult = check.check(authorityContext);
		return getEntryResult.getResult(authorityContext);
	}

	/**
	 * Unlike the other checks, this one wraps a RightsContext and has no err flag, so this method
	 * never calls throwException.
	 */
	public static RightsObject getFormRights(RightsContext context) throws Throwable {
		AuthorityContext authorityContext = new AuthorityContext(context);
		GetFormRightsCheck check = new GetFormRightsCheck();
		GetFormRightsResult result = check.check(authorityContext);
		return result.getResult(authorityContext);
	}

	/**
	 * 权限检查</br>
	 * 通过检查权限对象，对该权限对象下的所有权限字段和权限检查。
	 */
	public static String authorityCheck(DefaultContext context, String tCode, String activity) throws Throwable {
		// Defaults err to false, so a denial is reported only through the returned message.
		return authorityCheck(context, tCode, activity, false);
	}

	public static String authorityCheck(DefaultContext context, String tCode, String activity, Boolean err) throws Throwable {
		AuthorityContext authorityContext = new AuthorityContext(context);
		authorityContext.setTCodeValue(tCode);
		authorityContext.setActivityValue(activity);
		AuthorityCheck check = new AuthorityCheck();
		AuthorityResult result = check.check(authorityContext);
		throwException(err, result);
		// An empty string means the check passed. Otherwise the check's content text is returned,
		// which happens only when err was not true, because throwException would have thrown
		// first.
		String content = "";
		if (!result.getCheck()) {
			content = result.getContent();
		}
		return content;
	}

	protected static void throwException(Boolean err, BaseResult result) throws Throwable {
		// Throws only when err is non-null and true and the result failed; a null err behaves like
		// false. The exception message is the result's content.
		if ((err != null) && err && !result.getCheck()) {
			throw new Exception(result.getContent());
		}
	}

	/**
	 * 数据字典下拉列表查询的数据库SQL语句
	 * 
	 * @param tCode
	 *            事务码
	 * @param activity
	 *            作业（包括增、删、改、查）
	 * @param itemKey
	 *            数据字典的ItemKey
	 * @return
	 * @throws Throwable
	 */
	public static SqlString dictAuthoritySql(DefaultContext context, String tCode, String activity, String itemKey) throws Throwable {
		// Unlike most of the other short overloads, this one defaults err to true, so a failed
		// dictionary check throws instead of returning.
		return dictAuthoritySql(context, tCode, activity, itemKey, true);
	}

	public static SqlString dictAuthoritySql(DefaultContext context, String tCode, String activity, String itemKey, Boolean err) throws Throwable {
		AuthorityContext authorityContext = new AuthorityContext(context);
		authorityContext.setTCodeValue(tCode);
		authorityContext.setActivityValue(activity);
		authorityContext.setItemKey(itemKey);
		DictAuthoritySqlCheck check = new DictAuthoritySqlCheck();
		DictAuthoritySqlResult result = check.check(authorityContext);
		throwException(err, result);
		// This line is reached only if throwException did not throw. The SQL is built by the
		// result from the same context that holds the transaction code, activity and item key.
		return result.getResult(authorityContext);
	}

	/**
	 * 树型结构查询的数据库SQL语句
	 * 
	 * @param tCode
	 *            事务码
	 * @param activity
	 *            作业（包括增、删、改、查）
	 * @param formKey
	 *            表单Key，用于获取表和表单数据字典数据的字段名
	 * @param tableKey
	 *            需要加入权限过滤的数据库表的Key
	 * @return
	 * @throws Throwable
	 */
	public static SqlString tableAuthoritySql(DefaultContext context, String tCode, String activity, String formKey, String tableKey) throws Throwable {
		// Passes err as false. getResult is then called whether or not the check passed.
		return tableAuthoritySql(context, tCode, activity, formKey, tableKey, false);
	}

	public static SqlString tableAuthoritySql(DefaultContext context, String tCode, String activity, String formKey, String tableKey, Boolean err) throws Throwable {
		AuthorityContext authorityContext = new AuthorityContext(context);
		authorityContext.setTCodeValue(tCode);
		authorityContext.setActivityValue(activity);
		authorityContext.setFormKey(formKey);
		authorityContext.setTableKey(tableKey);
		TableAuthoritySqlCheck check = new TableAuthoritySqlCheck();
		TableAuthoritySqlResult result = check.check(authorityContext);
		throwException(err, result);
		return result.getResult(authorityContext);
	}

	/**
	 * 权限对象检查 检查该用户在相应操作上是否有相应权限。 在通不过检查时不会抛出异常给出错误或者信息提示。
	 */
	public static String stCodeCheck(DefaultContext context, String tCode, String activity) throws Throwable {
		return stCodeCheck(context, tCode, activity, false);
	}

	public static String stCodeCheck(DefaultContext context, String tCode, String activity, Boolean err) throws Throwable {
		AuthorityContext authorityContext = new AuthorityContext(context);
		authorityContext.setTCodeValue(tCode);
		authorityContext.setActivityValue(activity);
		TCodeCheck check = new TCodeCheck();
		// This path calls checkAuthority rather than check and returns whatever string the result
		// builds from the context.
		BaseResult<String> result = check.checkAuthority(authorityContext);
		throwException(err, result);
		return result.getResult(authorityContext);
	}

	/**
	 * 根据字段值ID检查权限
	 * 
	 * @throws Throwable
	 */
	public static Boolean dictIdCheck(DefaultContext context, String tCode, String activity, String itemKey, Long oid) throws Throwable {
		// Defaults err to false, so a failure comes back as false rather than as an exception.
		return dictIdCheck(context, tCode, activity, itemKey, oid, false);
	}

	public static Boolean dictIdCheck(DefaultContext context, String tCode, String activity, String itemKey, Long oid, Boolean err) throws Throwable {
		AuthorityContext authorityContext = new AuthorityContext(context);
		authorityContext.setTCodeValue(tCode);
		authorityContext.setActivityValue(activity);
		authorityContext.setItemKey(itemKey);
		authorityContext.setDictId(oid);
		DictIdCheck check = new DictIdCheck();
		DictIdResult result = check.check(authorityContext);
		throwException(err, result);
		// Returns the pass flag itself rather than a message. With err true, a failure throws
		// instead of returning false.
		return result.getCheck();
	}

	/**
	 * 清除权限缓存数据
	 * 
	 * @return 清除的操作员数量
	 * @throws Throwable
	 */
	public static Integer clearAuthorityData(DefaultContext context) throws Throwable {
		// The clearing is done by ClearAuthorityData; this method only reports how many entries
		// the returned operator map holds.
		OperatorMap operatorMap = ClearAuthorityData.clearAuthorityData(context);
		return operatorMap.size();
	}

	public static SqlString getTableAuthoritySql(DefaultContext context, String tCode, String activity, String formKey, String tableKey, String authorityObjectKey,
			String authorityFieldKeys, String tableAlias, Boolean emptyHasAuthority) throws Throwable {
		// Defaults err to true, so a failed check throws.
		return getTableAuthoritySql(context, tCode, activity, formKey, tableKey, authorityObjectKey, authorityFieldKeys, tableAlias, emptyHasAuthority, true);
	}

	/**
	 * 数据表的权限过滤SQL
	 * 
	 * @param authorityFieldKeys
	 *            逗号分隔的权限字段编码
	 * @param emptyHasAuthority
	 *            过滤条件为空时是否视为有权限
	 */
	public static SqlString getTableAuthoritySql(DefaultContext context, String tCode, String activity, String formKey, String tableKey, String authorityObjectKey,
			String authorityFieldKeys, String tableAlias, Boolean emptyHasAuthority, Boolean err) throws Throwable {
		AuthorityContext authorityContext = new AuthorityContext(context);
		authorityContext.setTCodeValue(tCode);
		authorityContext.setActivityValue(activity);
		authorityContext.setFormKey(formKey);
		authorityContext.setTableKey(tableKey);
		authorityContext.setAssignAuthorityObjectKey(authorityObjectKey);
		// When field codes are given, a codes string such as "A,B" is split on commas without
		// trimming, and each code is looked up in the cached map. The fields found go into a new
		// map that is used for this call only.
		if (!StringUtil.isBlankOrNull(authorityFieldKeys)) {
			AuthorityFieldMap authorityFieldMap = new AuthorityFieldMap();
			// The fields are looked up in the cached map but added to the fresh authorityFieldMap
			// rather than to the cached one.
			AuthorityFieldMap authorityFieldMapCache = AuthorityCacheUtil.getAuthorityFieldMap(context);
			String[] authorityFieldKeyArray = authorityFieldKeys.split(",");
			for (String authorityFieldKey : authorityFieldKeyArray) {
				AuthorityField authorityField = authorityFieldMapCache.getByCode(context, authorityFieldKey);
				authorityFieldMap.putByValue(context, authorityField);
			}
			authorityContext.setAuthorityFieldMap(authorityFieldMap);
		}
		authorityContext.setTableAlias(tableAlias);
		GetTableAuthoritySqlCheck check = new GetTableAuthoritySqlCheck();
		TableAuthoritySqlResult result = check.check(authorityContext);
		throwException(err, result);
		SqlString sqlString = result.getResult(authorityContext);
		// An empty filter becomes a constant condition: " 1=1 " when emptyHasAuthority is true,
		// which every row satisfies, and " 1=2 " otherwise, which no row satisfies.
		if (sqlString.length() == 0) {
			if (emptyHasAuthority) {
				sqlString.append(" 1=1 ");
			} else {
				sqlString.append(" 1=2 ");
			}
		}
		return result.getResult(authorityContext);
	}

	/**
	 * 对带有权限对象字段的字典详细表格(比如单据中的物料详细表格)的逐条数据的数据库权限检查
	 * 
	 * @param tCode
	 *            事务码
	 * @param activity
	 *            作业(包括增、删、改、查)
	 * @param dataTable
	 *            数据库表数据格式
	 * @param authorityObjectKey
	 *            权限对象Key
	 * @param authorityFieldJson
	 *            JSON格式，键为权限字段编码，值为对应字段Key的数组
	 * @return 检查通过时为空字符串，否则为检查结果信息
	 * @throws Throwable
	 */
	public static String dataTableCheck(DefaultContext context, String tCode, String activity, DataTable dataTable, String authorityObjectKey, String authorityFieldJson)
			throws Throwable {
		return dataTableCheck(context, tCode, activity, dataTable, authorityObjectKey, authorityFieldJson, false);
	}

	public static String dataTableCheck(DefaultContext context, String tCode, String activity, DataTable dataTable, String authorityObjectKey, String authorityFieldJson,
			Boolean err) throws Throwable {
		// The string is parsed with fastjson. Each key is an authority field code and each value
		// must be a JSON array of strings, for example {"F1":["Col1","Col2"]}, for the casts below
		// to succeed.
		com.alibaba.fastjson.JSONObject jSONObject = com.alibaba.fastjson.JSONObject.parseObject(authorityFieldJson);
		return dataTableCheck(context, tCode, activity, dataTable, authorityObjectKey, jSONObject, err);
	}

	public static String dataTableCheck(DefaultContext context, String tCode, String activity, DataTable dataTable, String authorityObjectKey,
			com.alibaba.fastjson.JSONObject authorityFieldJson, Boolean err) throws Throwable {
		AuthorityContext authorityContext = new AuthorityContext(context);
		authorityContext.setTCodeValue(tCode);
		authorityContext.setActivityValue(activity);
		authorityContext.setDataTable(dataTable);
		authorityContext.setAssignAuthorityObjectKey(authorityObjectKey);
		// Two maps are built from the JSON: authorityFieldMap holds the authority fields the JSON
		// names, and itemKeyFieldMap groups Field entries under the dictionary item key of each
		// authority field.
		AuthorityFieldMap authorityFieldMap = new AuthorityFieldMap();
		AuthorityFieldMap authorityFieldMapCache = AuthorityCacheUtil.getAuthorityFieldMap(context);
		ItemKeyFieldMap itemKeyFieldMap = new ItemKeyFieldMap();
		AuthorityField authorityField;
		for (Map.Entry<String, Object> e : authorityFieldJson.entrySet()) {
			String authorityFieldKey = e.getKey();
			authorityField = authorityFieldMapCache.getByCode(context, authorityFieldKey);
			// An unknown field code aborts the whole call with an exception, whatever the value of
			// err.
			if (authorityField != null) {
				authorityFieldMap.putByValue(context, authorityField);
			} else {
				throw new Exception("权限字段：" + authorityFieldKey + "，未设置。");
			}
			String itemKey = authorityField.getAuthorityFieldItemKey();
			JSONArray authorityFieldJSONArray = (JSONArray) e.getValue();
			// Authority fields with the same item key share one FieldMap, so their column lists
			// merge. For example, two codes with the same item key and columns [A] and [B] give
			// one FieldMap holding both A and B.
			FieldMap fieldMap = itemKeyFieldMap.get(itemKey);
			if (fieldMap == null) {
				fieldMap = new FieldMap();
				itemKeyFieldMap.put(itemKey, fieldMap);
			}
			String fieldKey;
			Field field;
			// Each entry is used as the field key, the column key and the column name. A repeated key
			// overwrites the earlier Field in the map.
			for (Object key : authorityFieldJSONArray) {
				fieldKey = (String) key;
				field = new Field();
				field.setKey(fieldKey);
				field.setColumnKey(fieldKey);
				field.setColumnName(fieldKey);
				field.setItemKey(itemKey);
				fieldMap.put(fieldKey, field);
			}
		}
		// Both maps are placed on the context before the check is created and run.
		authorityContext.setItemKeyFieldMap(itemKeyFieldMap);
		authorityContext.setAuthorityFieldMap(authorityFieldMap);
		DataTableCheck check = new DataTableCheck();
		DataTableResult result = check.check(authorityContext);
		throwException(err, result);
		String content = "";
		if (!result.getCheck()) {
			content = result.getContent();
		}
		return content;
	}

	/**
	 * 获取权限启用配置
	 * 
	 * @return
	 */
	public static boolean getAuthorityEnabled() {
		// Reads the global on/off switch from configuration and needs no context.
		return AuthorityConfigUtil.getAuthorityEnabled();
	}

	/**
	 * 获取最后的权限检查结果
	 * 
	 * @param context
	 * @param operatorId
	 * @return
	 * @throws Throwable
	 */
	public static DataTable getLastAuthorityResult(DefaultContext context, Long operatorId) throws Throwable {
		// Reuses the document's AuthorityResult table and clears it first, so each call replaces
		// the earlier rows instead of adding to them.
		DataTable dataTable = context.getDocument().get("AuthorityResult");
		dataTable.clear();
		Operator operator = AuthorityCacheUtil.getOperatorById(context, operatorId);
		// For an operator id that the cache does not return, the table stays empty.
		if (operator != null) {
			setDataTableValue(dataTable, "用户", operator.getDisplayName(context), TypeConvertor.toString(operator.getOid()));
			BaseResult authorityResult = operator.getLastAuthorityResult();
			if (authorityResult == null) {
				setDataTableValue(dataTable, "权限检查结果", "用户没有权限检查", "");
			} else {
				Date date = authorityResult.getDate();
				String checkDate = DateUtil.getDateFormatText(date, "yyyy-MM-dd HH:mm:ss");
				// The time row shows the formatted date as its display text and stores epoch
				// milliseconds as its value.
				setDataTableValue(dataTable, "时间", checkDate, TypeConvertor.toString(date.getTime()));
				if (authorityResult.getCheck()) {// 最后结果是成功了
					setDataTableValue(dataTable, "权限检查结果", "最后的权限检查成功", "");
				} else {
					// When the last check failed, each part of the stored result is added as its
					// own row if present. The order is: message, transaction code, activity, role,
					// form, table and sequence, field, authority object class and object,
					// authority instance, and finally the failing authority field.
					String content = authorityResult.getContent();
					if (!StringUtil.isBlankOrNull(content)) {
						setDataTableValue(dataTable, "权限检查结果", content, content);
					}
					TCode tCode = authorityResult.getTCode();
					if (tCode != null) {
						setDataTableValue(dataTable, "事务代码", tCode.getDisplayName(context), TypeConvertor.toString(tCode.getOid()));
					}
					AuthorityActivity authorityActivity = authorityResult.getAuthorityActivity();
					if (authorityActivity != null) {
						setDataTableValue(dataTable, "作业", authorityActivity.getDisplayName(context), TypeConvertor.toString(authorityActivity.getOid()));
					}
					RoleAuthorityObject roleAuthorityObject = authorityResult.getRoleAuthorityObject();
					if (roleAuthorityObject != null) {
						Role role = roleAuthorityObject.getParent();
						if (role != null) {
							setDataTableValue(dataTable, "角色", role.getDisplayName(context), TypeConvertor.toString(role.getOid()));
						}
					}
					Form form = authorityResult.getForm();
					if (form != null) {
						setDataTableValue(dataTable, "表单", form.getDisplayName(), form.getKey());
					}
					String sequence = TypeConvertor.toString(authorityResult.getSequence());
					// The table and sequence rows appear only when the sequence converts to a
					// non-blank string, so a table recorded without a sequence is not listed.
					if (!StringUtil.isBlankOrNull(sequence)) {
						MetaTable metaTable = authorityResult.getMetaTable();
						if (metaTable != null) {
							setDataTableValue(dataTable, "数据表", metaTable.getCaption(), metaTable.getKey());
						}
						setDataTableValue(dataTable, "序号", sequence, sequence);
					}
					Field field = authorityResult.getField();
					if (field != null) {
						setDataTableValue(dataTable, "字段", field.getDisplayName(), field.getKey());
					}
					AuthorityObject authorityObject = authorityResult.getAuthorityObject();
					if (authorityObject != null) {
						AuthorityObjectClass authorityObjectClass = authorityObject.getAuthorityObjectClass(context);
						if (authorityObjectClass != null) {
							setDataTableValue(dataTable, "权限对象类", authorityObjectClass.getDisplayName(context), TypeConvertor.toString(authorityObjectClass.getOid()));
						}
						setDataTableValue(dataTable, "权限对象", authorityObject.getDisplayName(context), TypeConvertor.toString(authorityObject.getOid()));
					}
					String authorityInstance = authorityResult.getAuthorityInstance();
					if (authorityInstance != null) {
						setDataTableValue(dataTable, "权限", authorityInstance, authorityInstance);
					}
					AuthorityField authorityField = authorityResult.getAuthorityField();
					if (authorityField != null) {
						AuthorityFieldValue authorityFieldValue = authorityResult.getCheckAuthorityFieldValue();
						String filedName = authorityField.getDisplayName(context);
						// When the result records the value that was checked, its low value is
						// shown. Otherwise, the codes TCD and ACTVT fall back to the transaction
						// code and activity read above, and any other field gets an empty row.
						if (authorityFieldValue != null) {
							// A new AuthorityContext is built here because the low value's
							// getDisplayName takes one instead of the DefaultContext.
							AuthorityContext authorityContext = new AuthorityContext(context);
							BaseFieldValue lowValue = authorityFieldValue.getLowValue(context);
							if (lowValue != null) {
								setDataTableValue(dataTable, filedName, lowValue.getDisplayName(authorityContext), lowValue.getOriginalValue());
							} else {
								setDataTableValue(dataTable, filedName, "", "");
							}
						} else {
							String key = authorityField.getCode();
							if ("TCD".equals(key)) {
								if (tCode != null) {
									setDataTableValue(dataTable, filedName, tCode.getDisplayName(context), TypeConvertor.toString(tCode.getOid()));
								} else {
									setDataTableValue(dataTable, filedName, "", "");
								}
							} else if ("ACTVT".equals(key)) {
								if (authorityActivity != null) {
									setDataTableValue(dataTable, filedName, authorityActivity.getDisplayName(context), TypeConvertor.toString(authorityActivity.getOid()));
								} else {
									setDataTableValue(dataTable, filedName, "", "");
								}
							} else {
								setDataTableValue(dataTable, filedName, "", "");
							}
						}
					}
				}
			}
		}
		return dataTable;
	}

	protected static void setDataTableValue(DataTable dataTable, String description, String descriptionValue, String value) {
		// Each call appends a new row and fills its three columns, so the order of calls is the
		// order of the listed rows.
		dataTable.append();
		dataTable.setString(DESCRIPTION, description);
		dataTable.setString(DESCRIPTION_VALUE, descriptionValue);
		dataTable.setString(VALUE, value);
	}
}
