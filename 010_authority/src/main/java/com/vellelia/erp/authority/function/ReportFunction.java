/*
 * Builds the data tables behind the authority reports and the drop-down item strings used by their
 * filter fields, and records audit rows when operator role assignments or role field values are
 * edited. Each public instance method reads its filters from the header's non-database fields of
 * the current RichDocument and passes them to the static method of the same name. The static
 * report methods either run a parameterized SQL query (a base SELECT plus WHERE fragments
 * collected through AuthorityUtil) or walk the cached authority model from AuthorityCacheUtil.
 * They then append rows through small protected setters that name the output columns. The two
 * set...Modify methods compare each edited row's original and current values, so they need the
 * document while row states and original values are still present, and they save a new log
 * document only when at least one row was produced.
 */
package com.vellelia.erp.authority.function;

import com.vellelia.distro.tech.yigosupport.extension.base.IStaticMethodByNameExtServiceWrapper;
import com.vellelia.erp.authority.base.DictIdSet;
import com.vellelia.erp.authority.base.ParaValueSet;
import com.vellelia.erp.authority.function.base.BaseResult;
import com.vellelia.erp.authority.meta.AuthorityActivity;
import com.vellelia.erp.authority.meta.AuthorityField;
import com.vellelia.erp.authority.meta.AuthorityFieldLinkedHashMap;
import com.vellelia.erp.authority.meta.AuthorityFieldMap;
import com.vellelia.erp.authority.meta.AuthorityFieldRoleOwnAuthorityFieldValueMap;
import com.vellelia.erp.authority.meta.AuthorityFieldValue;
import com.vellelia.erp.authority.meta.AuthorityFieldValueMap;
import com.vellelia.erp.authority.meta.AuthorityInstanceAuthorityField;
import com.vellelia.erp.authority.meta.AuthorityInstanceAuthorityFieldMap;
import com.vellelia.erp.authority.meta.AuthorityObject;
import com.vellelia.erp.authority.meta.AuthorityObjectAuthorityInstance;
import com.vellelia.erp.authority.meta.AuthorityObjectAuthorityInstanceMap;
import com.vellelia.erp.authority.meta.AuthorityObjectClass;
import com.vellelia.erp.authority.meta.AuthorityObjectClassMap;
import com.vellelia.erp.authority.meta.AuthorityObjectClassRoleAuthorityObjectGroupMap;
import com.vellelia.erp.authority.meta.AuthorityObjectMap;
import com.vellelia.erp.authority.meta.AuthorityProfile;
import com.vellelia.erp.authority.meta.AuthorityRepelProfile;
import com.vellelia.erp.authority.meta.ComboBoxHighValue;
import com.vellelia.erp.authority.meta.ComboBoxLowValue;
import com.vellelia.erp.authority.meta.Dict;
import com.vellelia.erp.authority.meta.DictHighValue;
import com.vellelia.erp.authority.meta.DictLowValue;
import com.vellelia.erp.authority.meta.Field;
import com.vellelia.erp.authority.meta.Form;
import com.vellelia.erp.authority.meta.FormTCodeGroupMap;
import com.vellelia.erp.authority.meta.MenuEntry;
import com.vellelia.erp.authority.meta.Operation;
import com.vellelia.erp.authority.meta.Operator;
import com.vellelia.erp.authority.meta.OperatorMap;
import com.vellelia.erp.authority.meta.OperatorRole;
import com.vellelia.erp.authority.meta.OperatorRoleMap;
import com.vellelia.erp.authority.meta.Role;
import com.vellelia.erp.authority.meta.RoleAuthorityObject;
import com.vellelia.erp.authority.meta.RoleAuthorityObjectMap;
import com.vellelia.erp.authority.meta.RoleAuthorityProfile;
import com.vellelia.erp.authority.meta.RoleAuthorityProfileMap;
import com.vellelia.erp.authority.meta.RoleMap;
import com.vellelia.erp.authority.meta.RoleOwnAuthorityFieldValue;
import com.vellelia.erp.authority.meta.RoleOwnAuthorityFieldValueGroupMap;
import com.vellelia.erp.authority.meta.RoleOwnAuthorityFieldValueMap;
import com.vellelia.erp.authority.meta.TCode;
import com.vellelia.erp.authority.meta.TCodeAuthorityObject;
import com.vellelia.erp.authority.meta.TCodeAuthorityObjectMap;
import com.vellelia.erp.authority.meta.TCodeDefaultCheckObject;
import com.vellelia.erp.authority.meta.TCodeMap;
import com.vellelia.erp.authority.meta.base.BaseFieldValue;
import com.vellelia.erp.authority.util.AuthorityCacheUtil;
import com.vellelia.erp.authority.util.AuthorityConstant;
import com.vellelia.erp.authority.util.AuthorityUtil;
import com.vellelia.yes.common.util.DateUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.struct.abstractdatatable.RowState;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.document.SaveData;
import com.vellelia.yigo.mid.session.ISessionInfo;
import com.vellelia.yigo.mid.session.ISessionInfoMap;
import com.vellelia.yigo.mid.session.SessionInfoProviderHolder;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.tools.document.DocumentUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** 权限报表之静态方法的类 */
public class ReportFunction implements IStaticMethodByNameExtServiceWrapper {

	/** 属性标志：AuthCheckDescription */
	public static final String AuthCheckDescription = "AuthCheckDescription";
	/** 属性标志：AuthCheckDescriptionValue */
	public static final String AuthCheckDescriptionValue = "AuthCheckDescriptionValue";
	/** 属性标志：AuthCheckValue */
	public static final String AuthCheckValue = "AuthCheckValue";

	// region 用户的上次权限检查结果

	/**
	 * 获得用户的上次权限检查结果
	 * 
	 * @param _context
	 *            默认上下文
	 * @param operatorId
	 *            用户OID
	 * @return 用户的权限提供的数据表
	 * @throws Throwable
	 *             异常信息
	 */
	public static DataTable getLastAuthorityResult(DefaultContext _context, Long operatorId) throws Throwable {

		// Creating a new document for the current form and taking its main table gives an empty
		// table with this report's columns; clearing it makes sure the report starts with no rows
		// even if the document came with defaults.
		Document document = DocumentUtil.newDocument(_context.getFormKey(), _context.getVE().getMetaFactory());
		DataTable dataTable = AuthorityUtil.getMainTable(document);
		dataTable.clear();

		// The operator is looked up in the authority cache; when no operator matches the id, the
		// report is returned empty rather than failing.
		Operator operator = AuthorityCacheUtil.getOperatorById(_context, operatorId);

		if (operator == null) {
			return dataTable;
		}

		// Rows are appended in display order: the operator first, then the check time, then either
		// one success row or the failure details. Each row holds a label, a display text and a raw
		// value, usually the OID converted to a string.
		setAuthorityResultDataTable(dataTable, "用户", operator.getDisplayName(_context),
				TypeConvertor.toString(operator.getOid()));

		// The result read here is the last check recorded on the cached operator; null means no
		// check has been recorded, which is shown as a single result row with an empty value.
		BaseResult authorityResult = operator.getLastAuthorityResult();

		if (authorityResult == null) {
			setAuthorityResultDataTable(dataTable, "权限检查结果", "用户没有权限检查", "");
			return dataTable;
		}

		Date date = authorityResult.getDate();
		// The display text is formatted to the second, while the value column keeps date.getTime()
		// in milliseconds, so anything comparing values does not depend on the formatted text.
		String checkDate = DateUtil.getDateFormatText(date, "yyyy-MM-dd HH:mm:ss");
		setAuthorityResultDataTable(dataTable, "时间", checkDate, TypeConvertor.toString(date.getTime()));

		// A successful check ends the report here, so every detail row below appears only when the
		// last check failed.
		if (authorityResult.getCheck()) {
			setAuthorityResultDataTable(dataTable, "权限检查结果", "最后的权限检查成功", "");
			return dataTable;
		}

		// 权限检查失败
		{
			// The failure message fills both text columns; a blank message writes no row at all,
			// so no empty result line appears.
			String content = authorityResult.getContentStringBuilder().toString();

			if (!StringUtil.isBlankOrNull(content)) {
				setAuthorityResultDataTable(dataTable, "权限检查结果", content, content);
			}

			// Every following context item is optional: a null item writes no row, so the number
			// of detail rows depends on which items the stored result carries.
			TCode tCode = authorityResult.getTCode();
			if (tCode != null) {
				setAuthorityResultDataTable(dataTable, "事务代码", tCode.getDisplayName(_context),
						TypeConvertor.toString(tCode.getOid()));
			}

			AuthorityActivity authorityActivity = authorityResult.getAuthorityActivity();
			if (authorityActivity != null) {
				setAuthorityResultDataTable(dataTable, "作业", authorityActivity.getDisplayName(_context),
						TypeConvertor.toString(authorityActivity.getOid()));
			}

			// The role is not stored on the result itself; it is taken as the parent of the role
			// authority object that the check evaluated, and skipped when that parent is null.
			RoleAuthorityObject roleAuthorityObject = authorityResult.getRoleAuthorityObject();
			if (roleAuthorityObject != null) {
				Role role = roleAuthorityObject.getParent();
				if (role != null) {
					setAuthorityResultDataTable(dataTable, "角色", role.getDisplayName(_context),
							TypeConvertor.toString(role.getOid()));
				}
			}

			// Menu entry, form, operation and field rows use keys rather than OIDs as their raw
			// value, and the menu entry shows its path without the project part.
			MenuEntry menuEntry = authorityResult.getMenuEntry();
			if (menuEntry != null) {
				setAuthorityResultDataTable(dataTable, "菜单入口", menuEntry.getEntryPathNameNoProject(),
						menuEntry.getKey());
			}

			Form form = authorityResult.getForm();
			if (form != null) {
				setAuthorityResultDataTable(dataTable, "表单", form.getDisplayName(), form.getKey());
			}

			Operation operation = authorityResult.getOperation();
			if (operation != null) {
				setAuthorityResultDataTable(dataTable, "操作", operation.getDisplayName(), operation.getKey());
			}

			Field field = authorityResult.getField();
			if (field != null) {
				setAuthorityResultDataTable(dataTable, "字段", field.getDisplayName(), field.getKey());
			}

			// An assigned authority object takes precedence: when present, only it and its class
			// are shown and the checked object is ignored. Only when neither an assigned nor a
			// checked object exists does the transaction code's default check object appear, under
			// its own label. Example: assigned null, checked null, default object D gives one row
			// for D and no class row.
			AuthorityObject assignAuthorityObject = authorityResult.getAssignAuthorityObject();
			if (assignAuthorityObject != null) {
				AuthorityObjectClass authorityObjectClass = assignAuthorityObject.getAuthorityObjectClass(_context);
				if (authorityObjectClass != null) {
					setAuthorityResultDataTable(dataTable, "权限对象类", authorityObjectClass.getDisplayName(_context),
							TypeConvertor.toString(authorityObjectClass.getOid()));
				}

				setAuthorityResultDataTable(dataTable, "指定的权限对象", assignAuthorityObject.getDisplayName(_context),
						TypeConvertor.toString(assignAuthorityObject.getOid()));
			} else {
				AuthorityObject authorityObject = authorityResult.getAuthorityObject();
				if (authorityObject == null) {
					TCodeDefaultCheckObject tCodeDefaultCheckObject = authorityResult.getTCodeDefaultCheckObject();
					if (tCodeDefaultCheckObject != null) {
						AuthorityObject defaultauthorityObject = tCodeDefaultCheckObject.getAuthorityObject(_context);
						if (defaultauthorityObject != null) {
							setAuthorityResultDataTable(dataTable, "默认权限对象",
									defaultauthorityObject.getDisplayName(_context),
									TypeConvertor.toString(defaultauthorityObject.getOid()));
						}
					}
				} else {
					AuthorityObjectClass authorityObjectClass = authorityObject.getAuthorityObjectClass(_context);
					if (authorityObjectClass != null) {
						setAuthorityResultDataTable(dataTable, "权限对象类", authorityObjectClass.getDisplayName(_context),
								TypeConvertor.toString(authorityObjectClass.getOid()));
					}

					setAuthorityResultDataTable(dataTable, "权限对象", authorityObject.getDisplayName(_context),
							TypeConvertor.toString(authorityObject.getOid()));
				}
			}

			// The authority instance is a plain string, so the same text fills both the display
			// and the value column.
			String authorityInstance = authorityResult.getAuthorityInstance();
			if (authorityInstance != null) {
				setAuthorityResultDataTable(dataTable, "权限", authorityInstance, authorityInstance);
			}

			// For the field that decided the check, the row shows the checked field value's low
			// value when one exists. Without a checked value, TCD and ACTVT fields fall back to
			// the transaction code and the activity of the same result, and any other field gets a
			// row with empty texts so the field name still appears.
			AuthorityField authorityField = authorityResult.getAuthorityField();
			if (authorityField != null) {
				AuthorityFieldValue authorityFieldValue = authorityResult.getCheckAuthorityFieldValue();

				String filedName = authorityField.getDisplayName(_context);
				if (authorityFieldValue != null) {

					// A fresh AuthorityContext wraps the default context because the low value's
					// display name is resolved against an AuthorityContext, not the plain context.
					AuthorityContext authorityContext = new AuthorityContext(_context);

					BaseFieldValue lowValue = authorityFieldValue.getLowValue(_context);
					if (lowValue != null) {
						setAuthorityResultDataTable(dataTable, filedName, lowValue.getDisplayName(authorityContext),
								lowValue.getOriginalValue());
					} else {
						// A checked value without a low value still writes the field name, with
						// empty display and value texts.
						setAuthorityResultDataTable(dataTable, filedName, "", "");
					}
				} else {
					String key = authorityField.getCode();

					// Example: field code TCD with a result whose transaction code is T writes T's
					// display name and OID; with no transaction code it writes empty texts under
					// the field's name.
					if ("TCD".equals(key)) {
						if (tCode != null) {
							setAuthorityResultDataTable(dataTable, filedName, tCode.getDisplayName(_context),
									TypeConvertor.toString(tCode.getOid()));
						} else {
							setAuthorityResultDataTable(dataTable, filedName, "", "");
						}
					} else if ("ACTVT".equals(key)) {
						if (authorityActivity != null) {
							setAuthorityResultDataTable(dataTable, filedName, authorityActivity.getDisplayName(_context),
									TypeConvertor.toString(authorityActivity.getOid()));
						} else {
							setAuthorityResultDataTable(dataTable, filedName, "", "");
						}
					} else {
						setAuthorityResultDataTable(dataTable, filedName, "", "");
					}
				}
			}
		}

		return dataTable;
	}

	/**
	 * 设置权限检查结果数据列表（getLastAuthorityResult使用）
	 * 
	 * @param description
	 *            检查项描述
	 * @param descriptionValue
	 *            检查项显示值
	 * @param value
	 *            检查项取值
	 */
	protected static void setAuthorityResultDataTable(DataTable dataTable, String description, String descriptionValue,
			String value) {

		// Appends a row and fills the three columns named by the class constants; the unindexed
		// setString calls target the row that append just added, so append must come first.
		dataTable.append();
		dataTable.setString(AuthCheckDescription, description);
		dataTable.setString(AuthCheckDescriptionValue, descriptionValue);
		dataTable.setString(AuthCheckValue, value);
	}

	// endregion

	// region 操作员当前有效的权限

	/**
	 * 获得操作员当前有效的权限
	 * 
	 * @param _context
	 *            默认上下文
	 * @param operatorId
	 *            用户OID
	 * @return 用户的权限提供的数据表
	 * @throws Throwable
	 *             异常信息
	 */
	public static DataTable getOperatorAuthority(DefaultContext _context, Long operatorId) throws Throwable {

		// Same empty-table start and unknown-operator early return as the last-result report; the
		// rest walks the cached model and runs no SQL.
		Document document = DocumentUtil.newDocument(_context.getFormKey(), _context.getVE().getMetaFactory());
		DataTable dataTable = AuthorityUtil.getMainTable(document);
		dataTable.clear();

		Operator operator = AuthorityCacheUtil.getOperatorById(_context, operatorId);
		if (operator == null) {
			return dataTable;
		}

		// One AuthorityContext is shared by every display-name lookup in the nested loops below.
		AuthorityContext authorityContext = new AuthorityContext(_context);

		// The operator's role authority objects come grouped by authority object class id, and
		// this grouping forms the top level of the tree.
		AuthorityObjectClassRoleAuthorityObjectGroupMap authorityObjectClassRoleAuthorityObjectGroupMap = operator
				.getAuthorityObjectClassAuthorityObjectGroupMap(authorityContext);

		AuthorityObjectClassMap authorityObjectClassMap = AuthorityCacheUtil.getAuthorityObjectClassMap(_context);

		for (Map.Entry<Long, RoleAuthorityObjectMap> e : authorityObjectClassRoleAuthorityObjectGroupMap.entrySet()) {

			Long authorityObjectClassId = e.getKey();
			// Each class id in the group map is expected to resolve in the class map; its code
			// then becomes the class node's key, and the same code prefixes every key below it.
			AuthorityObjectClass authorityObjectClass = authorityObjectClassMap.getByKey(_context,
					authorityObjectClassId);
			String authorityObjectClassCode = authorityObjectClass.getCode();

			setOperatorAuthorityDataTable(dataTable,
					new StringBuilder("权限对象类：").append(authorityObjectClass.getDisplayName(_context)).toString(),
					authorityObjectClass.getCode(), null, null, null);

			RoleAuthorityObjectMap roleAuthorityObjectMap = e.getValue();

			for (RoleAuthorityObject roleAuthorityObject : roleAuthorityObjectMap.values()) {

				Role role = roleAuthorityObject.getParent();

				AuthorityObject authorityObject = roleAuthorityObject.getAuthorityObject(_context);

				// The object key joins class, object and role codes, so one object granted through
				// two roles gives two separate nodes. String.valueOf turns a null class code into
				// the text null instead of failing in the StringBuilder constructor.
				String authorityObjectCode = new StringBuilder(String.valueOf(authorityObjectClassCode)).append("/")
						.append(authorityObject.getCode()).append("/").append(role.getCode())
						.toString();

				// Only object nodes carry a role id; class, instance and field rows write a null
				// RoleID.
				Long roleId = null;
				if (role != null) {
					roleId = role.getOid();
				}

				setOperatorAuthorityDataTable(dataTable,
						new StringBuilder("权限对象：").append(authorityObject.getDisplayName(_context)).toString(),
						authorityObjectCode, authorityObjectClassCode, null, roleId);

				AuthorityObjectAuthorityInstanceMap authorityObjectAuthorityInstanceMap = roleAuthorityObject
						.getAuthorityObjectAuthorityInstanceMap(_context);

				for (AuthorityObjectAuthorityInstance authorityObjectAuthorityInstance : authorityObjectAuthorityInstanceMap
						.values()) {

					String authorityInstance = authorityObjectAuthorityInstance.getAuthorityInstance();

					// The instance key extends the object key with a slash, so identical instance
					// names under different roles or objects stay distinct nodes.
					String authorityInstanceKey = new StringBuilder(authorityObjectCode).append("/")
							.append(authorityInstance).toString();

					setOperatorAuthorityDataTable(dataTable, new StringBuilder("权限：").append(authorityInstance).toString(),
							authorityInstanceKey, authorityObjectCode, null, null);

					AuthorityInstanceAuthorityFieldMap authorityInstanceAuthorityFieldMap = authorityObjectAuthorityInstance
							.getAuthorityInstanceAuthorityFieldMap(_context);

					for (AuthorityInstanceAuthorityField authorityInstanceAuthorityField : authorityInstanceAuthorityFieldMap
							.values()) {

						AuthorityField authorityField = authorityInstanceAuthorityField.getAuthorityField(_context);

						String authorityFieldCode = new StringBuilder(authorityInstanceKey)
								.append("/")
								.append(authorityField.getCode())
								.toString();

						AuthorityFieldValueMap authorityFieldValueMap = authorityInstanceAuthorityField
								.getAuthorityFieldValueMap(_context);

						// The field row's AuthorityValue holds the display text of all values of
						// that field, as built by the value map; class, object and instance rows
						// leave AuthorityValue null.
						String displayName = authorityFieldValueMap.getDisplayName(authorityContext);

						setOperatorAuthorityDataTable(dataTable,
								new StringBuilder("权限字段：").append(authorityField.getDisplayName(_context)).toString(),
								authorityFieldCode, authorityInstanceKey, displayName, null);
					}

				}
			}
		}

		return dataTable;
	}

	/**
	 * 设置当前有效权限数据列表（getOperatorAuthority使用）
	 * 
	 * @param showContent
	 *            显示的内容
	 * @param parentValue
	 *            节点编码
	 * @param foreignValue
	 *            上级节点编码
	 * @param authorityValue
	 *            权限值
	 * @param roleId
	 *            角色OID
	 */
	protected static void setOperatorAuthorityDataTable(DataTable dataTable, String showContent, String parentValue,
			String foreignValue, String authorityValue, Long roleId) {

		// Appends one tree node; the literal column names belong to this report's table, and
		// RoleID is written even when null.
		dataTable.append();
		dataTable.setString("ShowContent", showContent);
		dataTable.setString("ParentValue", parentValue);
		dataTable.setString("ForeignValue", foreignValue);
		dataTable.setString("AuthorityValue", authorityValue);
		dataTable.setLong("RoleID", roleId);
	}

	// endregion

	// region 操作员已授权的分析授权资料

	/**
	 * 获得操作员已授权的分析授权资料
	 * 
	 * @param _context
	 *            默认上下文
	 * @param operatorId
	 *            用户OID
	 * @param roleId
	 *            角色OID
	 * @param authoritySingleProfileId
	 *            单一档案OID
	 * @param authorityObjectId
	 *            权限对象的OID
	 * @param authorityInstance
	 *            权限值
	 * @param authorityFieldId
	 *            权限字段OID
	 * @return 用户已授权的分析授权资料数据表
	 * @throws Throwable
	 *             异常信息
	 */
	public static DataTable getOperatorDataAuthority(DefaultContext _context, Long operatorId, Long roleId,
			Long authoritySingleProfileId, Long authorityObjectId, String authorityInstance, Long authorityFieldId)
			throws Throwable {

		Document document = DocumentUtil.newDocument(_context.getFormKey(), _context.getVE().getMetaFactory());
		DataTable dataTable = AuthorityUtil.getMainTable(document);
		dataTable.clear();

		SqlString sqlString = new SqlString();

		// Follows operator, operator role, role, role profile, single profile, owned authority
		// instance and field value detail with inner joins, so only operators that reach at least
		// one field value row appear. Each result row is one stored field value with its lower and
		// upper bound.
		sqlString.append(
				"select "
						+ " erafvd.OID"
						+ " ,so.OID OperatorID"
						+ " ,sr.OID RoleID"
						+ " ,esp.OID AuthoritySingleProfileID"
						+ " ,espoa.AuthorityObjectID"
						+ " ,espoa.AuthorityInstance"
						+ " ,erafvd.AuthorityFieldID"
						+ " ,erafvd.AuthorityFieldLoweValue"
						+ " ,erafvd.AuthorityFieldUpperValue"
						+ " FROM Sys_Operator so"
						+ " join SyS_OperatorRole sor on so.OID = sor.SOID "
						+ " join SYS_Role sr on sor.Role = sr.OID"
						+ " join EAU_RoleAuthorityProfile erap on erap.RoleID = sr.OID "
						+ " join EAU_SingleProfile esp on erap.AuthorityProfileID = esp.OID "
						+ " join EAU_SingleProfileOwnAuthority espoa on esp.OID = espoa.SOID "
						+ " join EAU_RoleAuthorityFieldValueDtl erafvd on espoa.oid = erafvd.POID "
				);

		// Sql Where
		SqlString sqlWhere = new SqlString();
		// The six filters are collected in one WHERE fragment through AuthorityUtil;
		// appendSqlWhere attaches it to the base query, and its parameters travel with the
		// SqlString into the prepared query.
		sqlWhere = AuthorityUtil.getSqlWhereById(sqlWhere, "so.OID", operatorId);
		sqlWhere = AuthorityUtil.getSqlWhereById(sqlWhere, "sr.OID", roleId);
		sqlWhere = AuthorityUtil.getSqlWhereById(sqlWhere, "esp.OID", authoritySingleProfileId);
		sqlWhere = AuthorityUtil.getSqlWhereById(sqlWhere, "espoa.AuthorityObjectID", authorityObjectId);
		sqlWhere = AuthorityUtil.getSqlWhereByText(sqlWhere, "espoa.AuthorityInstance", authorityInstance);
		sqlWhere = AuthorityUtil.getSqlWhereById(sqlWhere, "erafvd.AuthorityFieldID", authorityFieldId);

		sqlString = AuthorityUtil.appendSqlWhere(sqlString, sqlWhere);

		// The query's own table replaces the cleared form table, so the returned columns are those
		// selected above; the administrator rows added next are appended to this same table after
		// the database rows.
		dataTable = _context.getDBManager().execPrepareQuery(sqlString.getSql(), sqlString.getParameterList());

		// 管理员具有全部数据权限
		dataTable = getAdminDataAuthority(_context, operatorId, roleId, authoritySingleProfileId, authorityObjectId,
				authorityInstance, authorityFieldId, dataTable);

		return dataTable;
	}

	/**
	 * 管理员具有全部数据权限
	 * 
	 * @param _context
	 *            默认上下文
	 * @param operatorId
	 *            用户OID
	 * @param roleId
	 *            角色OID
	 * @param authoritySingleProfileId
	 *            单一档案OID
	 * @param authorityObjectId
	 *            权限对象的OID
	 * @param authorityInstance
	 *            权限值
	 * @param authorityFieldId
	 *            权限字段OID
	 * @param dataTable
	 *            数据表
	 * @return 用户已授权的分析授权资料（包括管理员权限）数据表
	 * @throws Throwable
	 *             异常信息
	 */
	protected static DataTable getAdminDataAuthority(DefaultContext _context, Long operatorId, Long roleId,
			Long authoritySingleProfileId, Long authorityObjectId, String authorityInstance, Long authorityFieldId,
			DataTable dataTable) throws Throwable {

		// Operator
		OperatorMap operatorMap = AuthorityCacheUtil.getOperatorMap(_context);

		// AuthorityObject
		AuthorityObjectMap authorityObjectMap = AuthorityCacheUtil.getAuthorityObjectMap(_context);

		// Walks operators, their roles, each role's profiles, then every cached authority object
		// and its fields, keeping a path only when the operator, the role and the profile each
		// report getAdmin true. For each id filter, a value above zero restricts to that id and
		// zero or below means no restriction. Example: operatorId 0 and roleId 7 give rows for
		// every admin operator holding admin role 7 through an admin profile.
		for (Operator operator : operatorMap.values()) {

			Long operatorOid = operator.getOid();

			// The whole cached operator map is scanned even when one operator id is given; the id
			// check only skips the others. The filters are unboxed here, so they are expected to
			// be non-null.
			if (operatorId > 0 && !operatorId.equals(operatorOid)) {
				continue;
			}

			if (!operator.getAdmin(_context)) {
				continue;
			}

			OperatorRoleMap operatorRoleMap = operator.getOperatorRoleMap(_context);

			for (OperatorRole operatorRole : operatorRoleMap.values()) {
				// Operator role entries whose role does not resolve are skipped rather than ending
				// the walk.
				Role role = operatorRole.getRole(_context);
				if (role == null) {
					continue;
				}

				Long roleOid = role.getOid();

				if (roleId > 0 && !roleId.equals(roleOid)) {
					continue;
				}

				if (!role.getAdmin(_context)) {
					continue;
				}

				RoleAuthorityProfileMap roleAuthorityProfileMap = role.getRoleAuthorityProfileMap(_context);

				for (RoleAuthorityProfile roleAuthorityProfile : roleAuthorityProfileMap.values()) {

					AuthorityProfile authorityProfile = roleAuthorityProfile.getAuthorityProfile(_context);

					Long authorityProfileOid = authorityProfile.getOid();

					if (authoritySingleProfileId > 0 && !authoritySingleProfileId.equals(authorityProfileOid)) {
						continue;
					}

					if (!authorityProfile.getAdmin(_context)) {
						continue;
					}

					// Every cached authority object is listed, not only the objects the admin
					// profile actually grants, subject only to the object filter.
					for (AuthorityObject authorityObject : authorityObjectMap.values()) {
						Long authorityObjectOid = authorityObject.getOid();

						if (authorityObjectId > 0 && !authorityObjectId.equals(authorityObjectOid)) {
							continue;
						}

						// Administrator instances are named by the object code followed by _1,
						// e.g. object code ABC gives ABC_1; a null code gives null_1 through
						// String.valueOf.
						String instance = new StringBuilder(String.valueOf(authorityObject.getCode())).append("_1")
								.toString();

						// A non-blank instance filter is matched as plain text contained in the
						// instance name. "ABC_1" or "ABC" match ABC_1.
						if (!StringUtil.isBlankOrNull(authorityInstance) && !instance.contains(authorityInstance)) {
							continue;
						}

						AuthorityFieldMap authorityFieldMap = authorityObject.getAuthorityFieldMap(_context);

						for (AuthorityField authorityField : authorityFieldMap.values()) {

							Long authorityFieldOid = authorityField.getOid();

							if (authorityFieldId > 0 && !authorityFieldId.equals(authorityFieldOid)) {
								continue;
							}

							// One row is appended per field that passes the field filter, so an
							// object with four fields yields four rows for each admin operator,
							// role and profile path.
							setAdminDataAuthorityDataTable(dataTable, operatorOid, roleOid, authorityProfileOid,
									authorityObjectOid, instance, authorityFieldOid);
						}
					}
				}
			}
		}

		return dataTable;
	}

	/**
	 * 设置管理员具有的全部数据权限列表（getAdminDataAuthority使用）
	 * 
	 * @param dataTable
	 *            数据表
	 * @param operatorId
	 *            用户OID
	 * @param roleId
	 *            角色OID
	 * @param authoritySingleProfileId
	 *            单一档案OID
	 * @param authorityObjectId
	 *            权限对象的OID
	 * @param authorityInstance
	 *            权限值
	 * @param authorityFieldId
	 *            权限字段OID
	 */
	protected static void setAdminDataAuthorityDataTable(DataTable dataTable, Long operatorId, Long roleId,
			Long authoritySingleProfileId, Long authorityObjectId, String authorityInstance, Long authorityFieldId) {

		// Writes the ids of the administrator path, the generated instance name and * as the lower
		// value; AuthorityFieldUpperValue and the OID column are left unset on these rows.
		dataTable.append();
		dataTable.setLong("OperatorID", operatorId);
		dataTable.setLong("RoleID", roleId);
		dataTable.setLong("AuthoritySingleProfileID", authoritySingleProfileId);
		dataTable.setLong("AuthorityObjectID", authorityObjectId);
		dataTable.setString("AuthorityInstance", authorityInstance);
		dataTable.setLong("AuthorityFieldID", authorityFieldId);
		dataTable.setString("AuthorityFieldLoweValue", "*");
	}

	// endregion

	// region 用户清单

	/**
	 * 获得用户清单
	 * 
	 * @param _context
	 *            默认上文
	 * @param operatorId
	 *            用户OID
	 * @param companyCodeId
	 *            公司代码
	 * @param organizationId
	 *            组织
	 * @param employeeCode
	 *            工号编码
	 * @param lastLoginDateBegin
	 *            最近登录时间起
	 * @param lastLoginDateEnd
	 *            最近登录时间止
	 * @param noLoginQuery
	 *            不登录查询
	 * @param noLoginDays
	 *            不登录天数
	 * @return 用户清单数据表
	 * @throws Throwable
	 *             异常信息
	 */
	protected static DataTable getOperatorList(DefaultContext _context, Long operatorId, Long companyCodeId,
			Long organizationId, String employeeCode, Date lastLoginDateBegin, Date lastLoginDateEnd,
			Integer noLoginQuery, Integer noLoginDays) throws Throwable {

		// Same empty-table start as the other reports; the table is then replaced by the query
		// result.
		Document document = DocumentUtil.newDocument(_context.getFormKey(), _context.getVE().getMetaFactory());
		DataTable dataTable = AuthorityUtil.getMainTable(document);
		dataTable.clear();

		SqlString sqlString = new SqlString();

		// Sys_OperatorRole is left-joined, so an operator with three roles appears three times
		// with each role's begin and end dates, and one with no role appears once with empty
		// dates. Login figures come from a grouped session-log subquery: the latest HappenTime per
		// operator fills both LastLoginDateTime and LastLoginTime and the row count fills
		// LoginTime. The latest password ModifyTime per operator comes from a second grouped
		// subquery. NoLoginDays starts as 0 and is filled in afterwards.
		sqlString.append(
				"select "
						+ " so.OID OperatorID"
						+ " ,ep2.EmployeeName"
						+ " ,so.EmployeeID"
						+ " ,ep2.CompanyCodeID"
						+ " ,ep2.OrganizationID"
						+ " ,ep2.EmployeeCode"
						+ " ,so.Notes"
						+ " ,sor.BeginDate"
						+ " ,sor.EndDate"
						+ " ,so.CreateTime"
						+ " ,so.Creator "
						+ " ,ss.LastLoginTime LastLoginDateTime"
						+ " , ss.LastLoginTime"
						+ " ,eup.ModifyTime"
						+ " ,ss.LoginTime"
						+ " ,so.Locked"
						+ " ,0 NoLoginDays"
						+ " FROM Sys_Operator so "
						+ " left join EHR_Object eo on eo.SOID = so.EmployeeID "
						+ " left join EHR_PA0002 ep2 on ep2.EmployeeID = eo.SOID "
						+ " left join BK_CompanyCode bcc on bcc.OID = ep2.CompanyCodeID "
						+ " left join Sys_OperatorRole sor on sor.SOID = so.OID"
						+ " left join "
						+ " (select OperatorID,Max(ModifyTime) ModifyTime "
						+ " from EGS_UserPassword group by OperatorID) eup on eup.OperatorID = so.OID "
						+ " left join ("
						+ " select Operator, MAX(HappenTime) LastLoginTime,Count(Operator) LoginTime "
						+ " from Sys_SessionLog group by Operator"
						+ " ) ss on "
						+ " ss.Operator = so.OID");

		// Sql Where
		SqlString sqlWhere = new SqlString();

		sqlWhere = AuthorityUtil.getSqlWhereById(sqlWhere, "so.OID", operatorId);
		sqlWhere = AuthorityUtil.getSqlWhereById(sqlWhere, "ep2.CompanyCodeID", companyCodeId);
		sqlWhere = AuthorityUtil.getSqlWhereById(sqlWhere, "ep2.OrganizationID", organizationId);
		sqlWhere = AuthorityUtil.getSqlWhereByText(sqlWhere, "ep2.EmployeeCode", employeeCode);
		// The last-login range filters on the subquery's latest session time, not on any column of
		// the operator itself.
		sqlWhere = AuthorityUtil.getSqlWhereByDate(sqlWhere, "ss.LastLoginTime", lastLoginDateBegin, lastLoginDateEnd);

		sqlString = AuthorityUtil.appendSqlWhere(sqlString, sqlWhere);

		// Sorting happens in SQL; the pass below keeps this order because it only updates or
		// deletes rows in place.
		sqlString.append(" order by so.Code,ep2.EmployeeName,bcc.Code,eo.Code,ep2.EmployeeCode,so.Notes");

		dataTable = _context.getDBManager().execPrepareQuery(sqlString.getSql(), sqlString.getParameterList());

		// 处理数据（不登录天数）
		{
			// Idle days are counted from each row's last login to the current date with
			// DateUtil.betweenDays; a row with no login time keeps 0.
			Date date = ERPDateUtil.getNowDate();
			Date lastLoginTime = null;
			int days = 0;

			// noLoginQuery acts as a switch; when it converts to true, noLoginDays is the minimum
			// number of idle days a row needs to stay in the result.
			boolean noLoginCheck = TypeConvertor.toBoolean(noLoginQuery);

			// Walking backwards from after the last row lets delete remove the current row without
			// shifting the rows still to be visited.
			dataTable.afterLast();
			while (dataTable.previous()) {
				lastLoginTime = dataTable.getDateTime("LastLoginTime");
				days = 0;

				if (lastLoginTime != null) {
					days = DateUtil.betweenDays(lastLoginTime, date);
				}

				dataTable.setInt("NoLoginDays", days);

				// Example: a last login 10 days ago with noLoginDays 30 gives 10 < 30, so the row
				// is deleted, while 45 idle days stays. Rows without any login have 0 days and are
				// therefore deleted whenever noLoginDays is above 0.
				if (noLoginCheck && days < noLoginDays) {
					// 删除未登录天数不足指定天数的用户
					dataTable.delete();
				}
			}
		}

		return dataTable;
	}

	// endregion

	// region 用户权限对象（带角色交叉）

	/**
	 * 获得用户权限对象清单
	 * 
	 * @param _context
	 *            默认上下文
	 * @param operatorId
	 *            用户OID
	 * @param roleId
	 *            角色OID
	 * @param formKey
	 *            表单标识符
	 * @return 用户的权限对象数据表
	 * @throws Throwable
	 *             异常信息
	 */
	protected static DataTable getOperatorAuthorityObject(DefaultContext _context, Long operatorId, Long roleId,
			String formKey) throws Throwable {

		Document document = DocumentUtil.newDocument(_context.getFormKey(), _context.getVE().getMetaFactory());
		DataTable dataTable = AuthorityUtil.getMainTable(document);
		dataTable.clear();

		SqlString sqlString = new SqlString();

		// Role transaction codes and role profiles are both left-joined on the operator's role, so
		// each role yields every pairing of its code and form rows with its profile instance rows;
		// e.g. 2 forms and 3 instances give 6 rows. Left joins keep operators and roles that have
		// none of these, with nulls in the missing columns.
		sqlString.append(
				"select "
						+ " so.OID OperatorID,"
						+ " ep2.EmployeeName,"
						+ " ep2.CompanyCodeID,"
						+ " ep2.OrganizationID,"
						+ "sor.Role RoleID,"
						+ " ert.TCodeID,"
						+ "etf.FormKey,"
						+ " erp.AuthorityProfileID AuthoritySingleProfileID,"
						+ " epa.AuthorityObjectID,"
						+ " epa.OID AuthorityInstanceID,"
						+ " epa.AuthorityInstance"
						+ " FROM Sys_Operator so "
						+ " left join EHR_Object eo on eo.SOID = so.EmployeeID"
						+ " left join EHR_PA0002 ep2 on ep2.EmployeeID = eo.SOID"
						+ " left join BK_CompanyCode bcc on bcc.OID = ep2.CompanyCodeID "
						+ " left join sys_OperatorRole sor on sor.SOID = so.OID"
						// 角色
						+ " left join sys_role sr on sr.OID = sor.Role"
						// 角色交易代码
						+ " left join eau_RoleOwnTcodeDtl ert on ert.RoleID = sor.Role "
						// 交易代码
						+ " left join EGS_TCode et on et.OID = ert.TCodeID "
						// 交易代码表单列表
						+ " left join EGS_TCode_FormList etf on etf.SOID = et.OID "
						// 角色权限剖析
						+ " left join eau_RoleAuthorityProfile erp on erp.RoleID = sor.Role "
						// 单一档案拥有权限
						+ " left join eau_SingleProfileOwnAuthority epa on epa.SOID = erp.AuthorityProfileID");

		// Sql Where
		SqlString sqlWhere = new SqlString();
		// The form key filter applies to the transaction code's form list, so only rows reached
		// through a code that lists that form remain.
		sqlWhere = AuthorityUtil.getSqlWhereById(sqlWhere, "so.OID", operatorId);
		sqlWhere = AuthorityUtil.getSqlWhereById(sqlWhere, "sor.Role", roleId);
		sqlWhere = AuthorityUtil.getSqlWhereByText(sqlWhere, "etf.FormKey", formKey);

		sqlString = AuthorityUtil.appendSqlWhere(sqlString, sqlWhere);

		sqlString.append(" order by so.Code,ep2.EmployeeName,bcc.Code,sr.Code,et.Code,etf.FormKey");

		IDBManager dbm = _context.getDBManager();
		DataTable operatorDt = dbm.execPrepareQuery(sqlString.getSql(), sqlString.getParameterList());

		// No matching row from the query leaves the report empty before the cache is consulted.
		if (operatorDt.isEmpty()) {
			return dataTable;
		}

		AuthorityContext authorityContext = new AuthorityContext(_context);

		for (int i = 0; i < operatorDt.size(); i++) {
			Long operatorOid = operatorDt.getLong(i, "OperatorID");
			String employeeName = operatorDt.getString(i, "EmployeeName");
			Long companyCodeId = operatorDt.getLong(i, "CompanyCodeID");
			Long organizationId = operatorDt.getLong(i, "OrganizationID");
			Long roleOid = operatorDt.getLong(i, "RoleID");

			Long tCodeId = operatorDt.getLong(i, "TCodeID");
			String refFormKey = operatorDt.getString(i, "FormKey");

			Long authoritySingleProfileId = operatorDt.getLong(i, "AuthoritySingleProfileID");
			Long authorityObjectOid = operatorDt.getLong(i, "AuthorityObjectID");
			Long authorityInstanceOid = operatorDt.getLong(i, "AuthorityInstanceID");
			String authorityInstance = operatorDt.getString(i, "AuthorityInstance");

			// Field details come from the cached model for each row. A null map means the row's
			// role, object or instance id was missing, not positive or not found along the path,
			// and then a single row without field columns is written instead of one row per field.
			AuthorityInstanceAuthorityFieldMap authorityInstanceAuthorityFieldMap = getAuthorityInstanceAuthorityFieldMap(
					_context, operatorOid, roleOid, authorityObjectOid, authorityInstanceOid);

			if (authorityInstanceAuthorityFieldMap != null) {
				for (AuthorityInstanceAuthorityField authorityInstanceAuthorityField : authorityInstanceAuthorityFieldMap
						.values()) {
					setOperatorAuthorityObjectDataTable(authorityContext, dataTable, operatorOid, employeeName,
							companyCodeId, organizationId, roleOid, tCodeId, refFormKey, authoritySingleProfileId,
							authorityObjectOid, authorityInstance, authorityInstanceAuthorityField);
				}
			} else {
				setOperatorAuthorityObjectDataTable(authorityContext, dataTable, operatorOid, employeeName,
						companyCodeId, organizationId, roleOid, tCodeId, refFormKey, authoritySingleProfileId,
						authorityObjectOid, authorityInstance, null);
			}
		}

		return dataTable;
	}

	/**
	 * 获得权限值对应的权限字段集合
	 * 
	 * @param _context
	 *            默认上下文
	 * @param operatorId
	 *            用户OID
	 * @param roleId
	 *            角色OID
	 * @param authorityObjectId
	 *            权限对象的OID
	 * @param authorityInstanceId
	 *            权限值的OID
	 * @return 权限对象的权限字段集合
	 * @throws Throwable
	 *             异常信息
	 */
	protected static AuthorityInstanceAuthorityFieldMap getAuthorityInstanceAuthorityFieldMap(DefaultContext _context,
			Long operatorId, Long roleId, Long authorityObjectId, Long authorityInstanceId) throws Throwable {
		// Resolves operator, operator role, role, role authority object and instance in the cache
		// and returns that instance's field map. A non-positive operator id, any missing or
		// non-positive role, object or instance id, or any step not found returns null. Example: a
		// row with role 0 from a left join with no role returns null before objects are looked at.
		if (operatorId != null && operatorId <= 0L) {
			return null;
		}

		OperatorMap operatorMap = AuthorityCacheUtil.getOperatorMap(_context);
		Operator operator = operatorMap.get(operatorId);
		if (operator == null) {
			return null;
		}

		OperatorRoleMap operatorRoleMap = operator.getOperatorRoleMap(_context);

		if (roleId != null && roleId > 0L) {
			// The role must be assigned to the operator in its operator role map, not merely
			// exist, before the role itself is read from the global role map.
			OperatorRole operatorRole = operatorRoleMap.get(roleId);

			if (operatorRole == null) {
				return null;
			}

			RoleMap roleMap = AuthorityCacheUtil.getRoleMap(_context);
			Role role = roleMap.get(roleId);

			if (role == null) {
				return null;
			}

			RoleAuthorityObjectMap roleAuthorityObjectMap = role.getRoleAuthorityObjectMap(_context);

			if (authorityObjectId != null && authorityObjectId > 0L) {
				RoleAuthorityObject roleAuthorityObject = roleAuthorityObjectMap.get(authorityObjectId);

				if (roleAuthorityObject == null) {
					return null;
				}

				AuthorityObjectAuthorityInstanceMap authorityObjectAuthorityInstanceMap = roleAuthorityObject
						.getAuthorityObjectAuthorityInstanceMap(_context);

				if (authorityInstanceId != null && authorityInstanceId > 0L) {
					AuthorityObjectAuthorityInstance authorityObjectAuthorityInstance = authorityObjectAuthorityInstanceMap
							.get(authorityInstanceId);

					if (authorityObjectAuthorityInstance == null) {
						return null;
					}

					AuthorityInstanceAuthorityFieldMap authorityInstanceAuthorityFieldMap = authorityObjectAuthorityInstance
							.getAuthorityInstanceAuthorityFieldMap(_context);
					return authorityInstanceAuthorityFieldMap;
				}
			}
		}

		return null;
	}

	/**
	 * 设置用户权限对象列表（getOperatorAuthorityObject使用）
	 * 
	 * @param operatorId
	 *            用户OID
	 * @param employeeName
	 *            姓名
	 * @param companyCodeId
	 *            公司代码OID
	 * @param organizationId
	 *            组织OID
	 * @param roleId
	 *            角色OID
	 * @param tCodeId
	 *            事务代码OID
	 * @param formKey
	 *            表单标识符
	 * @param authoritySingleProfileId
	 *            单一剖析OID
	 * @param authorityObjectId
	 *            权限对象OID
	 * @param authorityInstance
	 *            权限值
	 * @param authorityInstanceAuthorityField
	 *            权限值对应的权限字段
	 * @throws Throwable
	 *             异常信息
	 * 
	 */
	protected static void setOperatorAuthorityObjectDataTable(AuthorityContext authorityContext, DataTable dataTable,
			Long operatorId, String employeeName, Long companyCodeId, Long organizationId, Long roleId, Long tCodeId,
			String formKey, Long authoritySingleProfileId, Long authorityObjectId, String authorityInstance,
			AuthorityInstanceAuthorityField authorityInstanceAuthorityField) throws Throwable {

		// Writes one report row from the query values; AuthorityFieldID and AuthorityFieldValue
		// are filled only when a field is given, so rows for unresolved instances leave them
		// empty. The value text is the display name of all values of that field, resolved through
		// the shared AuthorityContext.
		dataTable.append();
		dataTable.setLong("OperatorID", operatorId);
		dataTable.setString("EmployeeName", employeeName);
		dataTable.setLong("CompanyCodeID", companyCodeId);
		dataTable.setLong("OrganizationID", organizationId);
		dataTable.setLong("RoleID", roleId);
		dataTable.setLong("TCodeID", tCodeId);
		dataTable.setString("FormKey", formKey);
		dataTable.setLong("AuthoritySingleProfileID", authoritySingleProfileId);
		dataTable.setString("AuthorityInstance", authorityInstance);
		dataTable.setLong("AuthorityObjectID", authorityObjectId);

		if (authorityInstanceAuthorityField != null) {
			dataTable.setLong("AuthorityFieldID",
					authorityInstanceAuthorityField.getAuthorityFieldId());

			AuthorityFieldValueMap authorityFieldValueMap = authorityInstanceAuthorityField
					.getAuthorityFieldValueMap(authorityContext.getContext());

			String displayName = authorityFieldValueMap.getDisplayName(authorityContext);

			dataTable.setString("AuthorityFieldValue", displayName);
		}
	}

	/**
	 * 获得操作员所有的权限字段（下拉框资源使用）
	 * 
	 * @param _context
	 *            默认上文
	 * @param operatorId
	 *            用户OID
	 * @throws Throwable
	 *             异常信息
	 */
	public static String getOperatorAuthorityFieldDropItem(DefaultContext _context, Long operatorId) throws Throwable {

		// Returns an empty string when the operator is unknown or has no fields left after
		// getOatdAuthorityFieldMap; otherwise the item string built by that map's getDropItem.
		Operator operator = AuthorityCacheUtil.getOperatorById(_context, operatorId);
		String dropItem = "";

		if (operator != null) {
			AuthorityFieldLinkedHashMap oatdAuthorityFieldMap = operator.getAuthorityFieldLinkedHashMap(_context)
					.getOatdAuthorityFieldMap(_context);
			if (oatdAuthorityFieldMap != null && !oatdAuthorityFieldMap.isEmpty()) {
				dropItem = oatdAuthorityFieldMap.getDropItem(_context);
			}
		}

		return dropItem;
	}

	// endregion

	// region 用户登录

	/**
	 * 用户登录
	 * 
	 * @param _context
	 *            默认上文
	 * @return 用户登录数据表
	 * @throws Throwable
	 *             异常信息
	 */
	public static DataTable getOperatorLogin(DefaultContext _context, Long operatorId, Long companyCodeIDId)
			throws Throwable {

		// Lists operators that currently hold a session: the query only supplies employee details
		// for the candidate operators, and the in-memory session map decides which of them appear.
		Document document = DocumentUtil.newDocument(_context.getFormKey(), _context.getVE().getMetaFactory());
		DataTable dataTable = AuthorityUtil.getMainTable(document);
		dataTable.clear();

		SqlString sqlString = new SqlString();

		sqlString.append(
				"select "
						+ " so.OID OperatorID"
						+ ", ep2.EmployeeName"
						+ ", ep2.CompanyCodeID"
						+ ", ep2.OrganizationID"
						+ ", ep2.EmployeeCode"
						+ " FROM Sys_Operator so "
						+ " left join EHR_Object eo on eo.SOID = so.EmployeeID  "
						+ " left join EHR_PA0002 ep2 on ep2.EmployeeID = eo.SOID "
						+ " left join BK_CompanyCode bcc on bcc.OID = ep2.CompanyCodeID ");

		// Sql Where
		SqlString sqlWhere = new SqlString();

		sqlWhere = AuthorityUtil.getSqlWhereById(sqlWhere, "so.OID", operatorId);
		sqlWhere = AuthorityUtil.getSqlWhereById(sqlWhere, "ep2.CompanyCodeID", companyCodeIDId);

		sqlString = AuthorityUtil.appendSqlWhere(sqlString, sqlWhere);

		sqlString.append(" order by so.Code,ep2.EmployeeName,bcc.Code,ep2.EmployeeCode");

		IDBManager dbm = _context.getDBManager();
		DataTable operatorDt = dbm.execPrepareQuery(sqlString.getSql(), sqlString.getParameterList());

		// With no candidate operator there is nothing to match sessions against, so the empty
		// table is returned.
		if (operatorDt.isEmpty()) {
			return dataTable;
		}

		// Maps each operator OID to its row index in the query result for per-session lookups;
		// insertion order follows the SQL order, and a repeated OID keeps the index of its last
		// row.
		LinkedHashMap<Long, Integer> operatorMap = new LinkedHashMap<Long, Integer>();

		for (int i = 0; i < operatorDt.size(); i++) {
			operatorMap.put(operatorDt.getLong(i, "OperatorID"), i);
		}

		// 获取已登录系统的操作员
		{
			_context.getVE().getClientID();
			// Sessions come from the session provider selected by the environment mode.
			ISessionInfoMap sessionInfoMap = SessionInfoProviderHolder
					.getProvider(_context.getEnv().getMode()).getSessionInfoMap();

			ISessionInfo sessionInfo = null;
			long sessionOperatorId = 0L;
			Integer i = null;

			String sessionClientId = null;
			String sql = null;
			DataTable sessionDt = null;

			// The output follows the session map's key order, not the SQL order, and an operator
			// with several sessions gets one row per session; sessions of operators outside the
			// filtered query are skipped.
			for (String key : sessionInfoMap.getKeys()) {
				sessionInfo = sessionInfoMap.get(key);
				sessionOperatorId = sessionInfo.getOperatorID();

				// sessionOperatorId is a primitive long, boxed to Long for the lookup, so it
				// matches the Long keys read from the query.
				i = operatorMap.get(sessionOperatorId);
				if (i == null) {
					continue;
				}

				dataTable.append();
				dataTable.setLong("OperatorID", sessionOperatorId);
				dataTable.setString("EmployeeName", operatorDt.getString(i, "EmployeeName"));
				dataTable.setLong("CompanyCodeID", operatorDt.getLong(i, "CompanyCodeID"));
				dataTable.setLong("OrganizationID", operatorDt.getLong(i, "OrganizationID"));
				dataTable.setString("EmployeeCode", operatorDt.getString(i, "EmployeeCode"));
				dataTable.setString("IP", sessionInfo.getIP());

				// 获取主机名
				sessionClientId = sessionInfo.getClientID();
				// The host name is read from the session log by client id, one query per matched
				// session; when the log has no row for that client, the Host column stays empty.
				sql = "select Host from sys_sessionlog where ClientID=?";
				sessionDt = dbm.execPrepareQuery(sql, new Object[] { sessionClientId });
				if (!sessionDt.isEmpty()) {
					dataTable.setString("Host", sessionDt.getString("Host"));
				}

				// Both login columns take the live session's login time rather than the session
				// log, unlike the operator list report.
				dataTable.setDateTime("LastLoginDateTime", sessionInfo.getLoginTime());
				dataTable.setDateTime("LastLoginTime", sessionInfo.getLoginTime());
			}
		}

		return dataTable;
	}

	// endregion

	// region 角色交易代码

	/**
	 * 获得用户角色交易代码清单（包括继承角色）
	 * 
	 * @param _context
	 *            默认上下文
	 * @param roleId
	 *            角色OID
	 * @param formKey
	 *            表单标识符
	 * @param authorityObjectId
	 *            权限对象OID
	 * @return 用户的权限提供的数据表
	 * @throws Throwable
	 *             异常信息
	 */
	public static DataTable getRoleTCode(DefaultContext _context, Long roleId, String formKey,
			Long authorityObjectId,
			Long authorityFieldId) throws Throwable {

		Document document = DocumentUtil.newDocument(_context.getFormKey(), _context.getVE().getMetaFactory());
		DataTable dataTable = AuthorityUtil.getMainTable(document);
		dataTable.clear();

		SqlString sqlString = new SqlString();

		// The derived table sr adds TCodeRoleID, the parent role when ParentRoleID is above 0 and
		// the role itself otherwise, so a derived role lists its parent's transaction codes while
		// its profiles still come from the role itself. Example: role 20 with parent 10 shows
		// codes granted to role 10 and profile instances granted to role 20. As in the operator
		// report, code rows and instance rows multiply per role.
		sqlString.append(
				"select"
						+ " sr.OID RoleID"
						+ " ,sr.ParentRoleID"
						+ " ,sr.TCodeRoleID"
						+ " ,ert.TCodeID"
						+ " ,etf.FormKey"
						+ " ,erp.AuthorityProfileID AuthoritySingleProfileID"
						+ " ,epa.AuthorityObjectID"
						+ " ,epa.OID AuthorityInstanceID"
						+ " ,epa.AuthorityInstance"
						+ " FROM (select OID,Code,ParentRoleID,case when ParentRoleID>0 then ParentRoleID else OID end  TCodeRoleID from sys_Role) sr "
						+ " left join sys_Role srp on srp.oid=sr.ParentRoleID "
						// 角色交易代码
						+ " left join eau_RoleOwnTcodeDtl ert on ert.RoleID = sr.TCodeRoleID "
						// 交易代码
						+ " left join EGS_TCode et on et.OID = ert.TCodeID "
						// 交易代码表单列表
						+ " left join EGS_TCode_FormList etf on etf.SOID = et.OID "
						// 角色权限剖析
						+ " left join eau_RoleAuthorityProfile erp on erp.RoleID = sr.OID "
						// 单一档案
						+ " left join eau_SingleProfile esp on esp.OID = erp.AuthorityProfileID "
						// 单一档案拥有权限
						+ " left join eau_SingleProfileOwnAuthority epa on epa.SOID = erp.AuthorityProfileID "
						// 权限对象
						+ " left join eau_AuthorityObject eao on eao.OID = epa.AuthorityObjectID");

		// Sql Where
		SqlString sqlWhere = new SqlString();
		// The role filter applies to sr.OID, so filtering on a derived role still brings in its
		// parent's transaction codes through TCodeRoleID.
		sqlWhere = AuthorityUtil.getSqlWhereById(sqlWhere, "sr.OID", roleId);
		sqlWhere = AuthorityUtil.getSqlWhereEqualByText(sqlWhere, "etf.FormKey", formKey);
		sqlWhere = AuthorityUtil.getSqlWhereById(sqlWhere, "epa.AuthorityObjectID", authorityObjectId);

		sqlString = AuthorityUtil.appendSqlWhere(sqlString, sqlWhere);

		sqlString.append(" order by sr.Code,srp.Code,et.Code,etf.FormKey,esp.Code,eao.Code,epa.AuthorityInstance");

		IDBManager dbm = _context.getDBManager();
		DataTable roleDt = dbm.execPrepareQuery(sqlString.getSql(), sqlString.getParameterList());

		// No matching role row leaves the report empty.
		if (roleDt.isEmpty()) {
			return dataTable;
		}

		AuthorityContext authorityContext = new AuthorityContext(_context);

		for (int i = 0; i < roleDt.size(); i++) {
			Long roleOid = roleDt.getLong(i, "RoleID");
			Long parentRoleId = roleDt.getLong(i, "ParentRoleID");

			Long tCodeId = roleDt.getLong(i, "TCodeID");
			String refFormKey = roleDt.getString(i, "FormKey");

			Long authoritySingleProfileId = roleDt.getLong(i, "AuthoritySingleProfileID");
			Long authorityObjectOid = roleDt.getLong(i, "AuthorityObjectID");
			Long authorityInstanceOid = roleDt.getLong(i, "AuthorityInstanceID");
			String authorityInstance = roleDt.getString(i, "AuthorityInstance");

			// Uses the four-argument lookup, which starts from the role map and skips the operator
			// checks.
			AuthorityInstanceAuthorityFieldMap authorityInstanceAuthorityFieldMap = getAuthorityInstanceAuthorityFieldMap(
					_context, roleOid, authorityObjectOid, authorityInstanceOid);

			// Rows whose instance cannot be resolved are still written once without field columns,
			// and this happens regardless of the field filter.
			if (authorityInstanceAuthorityFieldMap == null) {
				setRoleAuthorityObjectDataTable(authorityContext, dataTable, roleOid, parentRoleId, tCodeId, refFormKey,
						authoritySingleProfileId, authorityObjectOid, authorityInstance, null);
				continue;
			}

			// A field filter of zero or below writes one row per field of the instance; a positive
			// id writes only that field's row, and nothing when the instance lacks it. The
			// comparison unboxes authorityFieldId, so it is expected to be non-null.
			if (authorityFieldId <= 0) {
				for (AuthorityInstanceAuthorityField authorityInstanceAuthorityField : authorityInstanceAuthorityFieldMap
						.values()) {
					setRoleAuthorityObjectDataTable(authorityContext, dataTable, roleOid, parentRoleId, tCodeId,
							refFormKey, authoritySingleProfileId, authorityObjectOid, authorityInstance,
							authorityInstanceAuthorityField);
				}
			} else {
				AuthorityInstanceAuthorityField authorityInstanceAuthorityField = authorityInstanceAuthorityFieldMap
						.get(authorityFieldId);

				if (authorityInstanceAuthorityField != null) {
					setRoleAuthorityObjectDataTable(authorityContext, dataTable, roleOid, parentRoleId, tCodeId,
							refFormKey, authoritySingleProfileId, authorityObjectOid, authorityInstance,
							authorityInstanceAuthorityField);
				}
			}
		}

		return dataTable;
	}

	/**
	 * 获得权限值对应的权限字段集合
	 * 
	 * @param _context
	 *            默认上下文
	 * @param roleId
	 *            角色OID
	 * @param authorityObjectId
	 *            权限对象的OID
	 * @param authorityInstanceId
	 *            权限值的OID
	 * @return 权限对象的权限字段集合
	 * @throws Throwable
	 *             异常信息
	 */
	protected static AuthorityInstanceAuthorityFieldMap getAuthorityInstanceAuthorityFieldMap(DefaultContext _context,
			Long roleId, Long authorityObjectId, Long authorityInstanceId) throws Throwable {
		// Same resolution path as the operator variant but starting at the role map: any null or
		// non-positive role, object or instance id, or any missing step, returns null.
		if (roleId != null && roleId > 0L) {
			RoleMap roleMap = AuthorityCacheUtil.getRoleMap(_context);
			Role role = roleMap.get(roleId);

			if (role == null) {
				return null;
			}

			RoleAuthorityObjectMap roleAuthorityObjectMap = role.getRoleAuthorityObjectMap(_context);

			if (authorityObjectId != null && authorityObjectId > 0L) {
				RoleAuthorityObject roleAuthorityObject = roleAuthorityObjectMap.get(authorityObjectId);

				if (roleAuthorityObject == null) {
					return null;
				}

				AuthorityObjectAuthorityInstanceMap authorityObjectAuthorityInstanceMap = roleAuthorityObject
						.getAuthorityObjectAuthorityInstanceMap(_context);

				if (authorityInstanceId != null && authorityInstanceId > 0L) {
					AuthorityObjectAuthorityInstance authorityObjectAuthorityInstance = authorityObjectAuthorityInstanceMap
							.get(authorityInstanceId);

					if (authorityObjectAuthorityInstance == null) {
						return null;
					}

					AuthorityInstanceAuthorityFieldMap authorityInstanceAuthorityFieldMap = authorityObjectAuthorityInstance
							.getAuthorityInstanceAuthorityFieldMap(_context);

					return authorityInstanceAuthorityFieldMap;

				}
			}
		}
		return null;
	}

	/**
	 * 设置用户角色交易代码列表（getRoleTCode使用）
	 * 
	 * @param roleId
	 *            角色OID
	 * @param tCodeId
	 *            事务代码OID
	 * @param formKey
	 *            表单标识符
	 * @param authoritySingleProfileId
	 *            单一剖析OID
	 * @param authorityObjectId
	 *            权限对象OID
	 * @param authorityInstance
	 *            权限值
	 * @param authorityInstanceAuthorityField
	 *            权限值对应的权限字段
	 * @throws Throwable
	 *             异常信息
	 * 
	 */
	protected static void setRoleAuthorityObjectDataTable(AuthorityContext authorityContext, DataTable dataTable,
			Long roleId, Long parentRoleId, Long tCodeId, String formKey, Long authoritySingleProfileId,
			Long authorityObjectId,
			String authorityInstance,
			AuthorityInstanceAuthorityField authorityInstanceAuthorityField) throws Throwable {

		// Mirrors the operator object row writer, with ParentRoleID in place of the operator and
		// employee columns; field columns are again written only for a given field.
		dataTable.append();
		dataTable.setLong("RoleID", roleId);
		dataTable.setLong("ParentRoleID", parentRoleId);
		dataTable.setLong("TCodeID", tCodeId);
		dataTable.setString("FormKey", formKey);
		dataTable.setLong("AuthoritySingleProfileID", authoritySingleProfileId);
		dataTable.setString("AuthorityInstance", authorityInstance);
		dataTable.setLong("AuthorityObjectID", authorityObjectId);

		if (authorityInstanceAuthorityField != null) {
			dataTable.setLong("AuthorityFieldID",
					authorityInstanceAuthorityField.getAuthorityFieldId());

			AuthorityFieldValueMap authorityFieldValueMap = authorityInstanceAuthorityField
					.getAuthorityFieldValueMap(authorityContext.getContext());

			String displayName = authorityFieldValueMap.getDisplayName(authorityContext);

			dataTable.setString("AuthorityFieldValue", displayName);
		}
	}

	/**
	 * 获得角色所有的权限字段（下拉框资源使用）
	 * 
	 * @param _context
	 *            默认上文
	 * @param roleId
	 *            角色OID
	 * @param authorityFieldId
	 *            权限字段OID
	 * @throws Throwable
	 *             异常信息
	 */
	public static String getRoleAuthorityFieldDropItem(DefaultContext _context, Long roleId, Long authorityFieldId)
			throws Throwable {

		// With a positive field id the result is a single item made of the field OID, a comma and
		// the field's name, or empty when the role's fields lack that id; otherwise the whole list
		// from getDropItem. Example: field OID 42 named Plant gives 42,Plant. An unknown role or
		// an empty field map gives an empty string.
		Role role = AuthorityCacheUtil.getRoleById(_context, roleId);
		String dropItem = "";

		if (role != null) {
			AuthorityFieldLinkedHashMap oatdAuthorityFieldMap = role.getAuthorityFieldLinkedHashMap(_context)
					.getOatdAuthorityFieldMap(_context);
			if (oatdAuthorityFieldMap != null && !oatdAuthorityFieldMap.isEmpty()) {

				if (authorityFieldId > 0) {
					AuthorityField authorityField = oatdAuthorityFieldMap.get(authorityFieldId);
					if (authorityField != null) {
						dropItem = authorityField.getOid() + "," + authorityField.getName(_context);
					}
				} else {
					dropItem = oatdAuthorityFieldMap.getDropItem(_context);
				}

			}
		}

		return dropItem;
	}

	// endregion

	// region 事务代码权限对象

	/**
	 * 获得事务代码权限对象清单
	 * 
	 * @param _context
	 *            默认上下文
	 * @param formKey
	 *            表单标识符
	 * @param authorityObjectId
	 *            权限对象的OID
	 * @return 事务代码的权限对象数据表
	 * @throws Throwable
	 *             异常信息
	 */
	public static DataTable getTCodeAuthorityObject(DefaultContext _context, String formKey, Long authorityObjectId)
			throws Throwable {

		Document document = DocumentUtil.newDocument(_context.getFormKey(), _context.getVE().getMetaFactory());
		DataTable dataTable = AuthorityUtil.getMainTable(document);
		dataTable.clear();

		SqlString sqlString = new SqlString();

		// One row per transaction code, form and related authority object; left joins keep codes
		// with no form or no object, with nulls there. The class id is read from the authority
		// object row, and the class join only serves the ordering.
		sqlString.append(
				"select "
						+ " et.OID TCodeID"
						+ ", etf.FormKey"
						+ ", ea.AuthorityObjectClassID"
						+ ", eta.AuthorityObjectID"
						+ " FROM EGS_TCode et "
						// 交易代码表单列表
						+ " left join EGS_TCode_FormList etf on etf.SOID = et.OID "
						// 事务代码权限对象关系详细
						+ " left join eau_TCodeAuthorityObjectRelDtl eta on eta.TCodeID  = et.OID "
						// 权限对象
						+ " left join eau_AuthorityObject ea on ea.OID = eta.AuthorityObjectID "
						// 权限对象类
						+ " left join eau_AuthorityObjectClass eaoc on eaoc.OID = ea.AuthorityObjectClassID ");

		// Sql Where
		SqlString sqlWhere = new SqlString();

		// Both filters go into one WHERE fragment; the form key uses the equality variant of the
		// text filter.
		sqlWhere = AuthorityUtil.getSqlWhereEqualByText(sqlWhere, "etf.FormKey", formKey);
		sqlWhere = AuthorityUtil.getSqlWhereById(sqlWhere, "eta.AuthorityObjectID", authorityObjectId);

		sqlString = AuthorityUtil.appendSqlWhere(sqlString, sqlWhere);

		sqlString.append(" order by et.Code,etf.FormKey,eaoc.Code,ea.Code");

		IDBManager dbm = _context.getDBManager();
		DataTable tCodeDt = dbm.execPrepareQuery(sqlString.getSql(), sqlString.getParameterList());

		if (tCodeDt.isEmpty()) {
			return dataTable;
		}

		for (int i = 0; i < tCodeDt.size(); i++) {
			Long tCodeOid = tCodeDt.getLong(i, "TCodeID");
			String refFormKey = tCodeDt.getString(i, "FormKey");
			Long authorityObjectClassOid = tCodeDt.getLong(i, "AuthorityObjectClassID");
			Long authorityObjectOid = tCodeDt.getLong(i, "AuthorityObjectID");

			// For each row the related object's fields are listed; when the code or object id is
			// missing or the relation is not in the cache, a single row without field columns is
			// written instead.
			AuthorityFieldMap authorityFieldMap = getAuthorityObjectAuthorityFieldMap(_context, tCodeOid,
					authorityObjectOid);

			if (authorityFieldMap != null) {
				for (AuthorityField authorityField : authorityFieldMap.values()) {
					setTCodeAuthorityObjectDataTable(_context, dataTable, tCodeOid, refFormKey, authorityObjectClassOid,
							authorityObjectOid, authorityField);
				}
			} else {
				setTCodeAuthorityObjectDataTable(_context, dataTable, tCodeOid, refFormKey, authorityObjectClassOid,
						authorityObjectOid, null);
			}
		}

		return dataTable;
	}

	/**
	 * 获得事务代码权限对象对应的权限字段集合
	 * 
	 * @param _context
	 *            默认上下文
	 * @param tCodeId
	 *            交易代码OID
	 * @param authorityObjectId
	 *            权限对象OID
	 * @return 权限对象的权限字段集合
	 * @throws Throwable
	 *             异常信息
	 */
	protected static AuthorityFieldMap getAuthorityObjectAuthorityFieldMap(DefaultContext _context, Long tCodeId,
			Long authorityObjectId) throws Throwable {
		// Returns the object's fields only when both ids are positive, the cached code has a
		// relation to that object and the object exists in the object map; every other case
		// returns null.
		if (tCodeId != null && tCodeId > 0L) {

			TCode tCode = AuthorityCacheUtil.getTCodeMap(_context).get(tCodeId);

			if (tCode == null) {
				return null;
			}

			TCodeAuthorityObjectMap tCodeAuthorityObjectMap = tCode.getTCodeAuthorityObjectMap(_context);

			if (authorityObjectId != null && authorityObjectId > 0L) {
				TCodeAuthorityObject tCodeAuthorityObject = tCodeAuthorityObjectMap.get(authorityObjectId);

				if (tCodeAuthorityObject == null) {
					return null;
				}

				AuthorityObjectMap authorityObjectMap = AuthorityCacheUtil.getAuthorityObjectMap(_context);

				// The relation's own object id is used to fetch the object from the global object
				// map.
				AuthorityObject authorityObject = authorityObjectMap.get(tCodeAuthorityObject.getAuthorityObjectId());

				if (authorityObject == null) {
					return null;
				}

				return authorityObject.getAuthorityFieldMap(_context);
			}
		}

		return null;
	}

	/**
	 * 设置事务代码对应权限对象列表（getTCodeAuthorityObject使用）
	 * 
	 * @param tCodeId
	 *            事务代码OID
	 * @param formKey
	 *            表单标识符
	 * @param authorityObjectClassId
	 *            权限对象类OID
	 * @param authorityObjectId
	 *            权限对象OID
	 * @param authorityField
	 *            权限字段
	 * @throws Throwable
	 *             异常信息
	 * 
	 */
	protected static void setTCodeAuthorityObjectDataTable(DefaultContext _context, DataTable dataTable, Long tCodeId,
			String formKey,
			Long authorityObjectClassId,
			Long authorityObjectId,
			AuthorityField authorityField) throws Throwable {

		// Unlike the role and operator writers, AuthorityFieldValue here holds the field's own
		// display name rather than the display text of stored values.
		dataTable.append();
		dataTable.setLong("TCodeID", tCodeId);
		dataTable.setString("FormKey", formKey);
		dataTable.setLong("AuthorityObjectClassID", authorityObjectClassId);
		dataTable.setLong("AuthorityObjectID", authorityObjectId);

		if (authorityField != null) {
			dataTable.setLong("AuthorityFieldID",
					authorityField.getOid());

			String displayName = authorityField.getDisplayName(_context);

			dataTable.setString("AuthorityFieldValue", displayName);
		}
	}

	/**
	 * 获得事务代码和权限对象区别中的的权限字段（下拉框资源使用）
	 * 
	 * @param _context
	 *            默认上文
	 * @param formKey
	 *            表单标识符
	 * @param authorityObjectId
	 *            权限对象的OID
	 * @throws Throwable
	 *             异常信息
	 */
	public static String getTCodeAuthorityFieldDropItem(DefaultContext _context, String formKey, Long authorityObjectId)
			throws Throwable {
		// Gathers fields from the transaction codes linked to the form: a positive object id keeps
		// only that object's fields from each code, otherwise every object of each code
		// contributes. Fields from several codes are merged with putAll into one map. A blank form
		// key or a form with no codes leaves the map empty, and it still passes through
		// getOatdAuthorityFieldMap and getDropItem.
		TCodeMap tCodeMap = null;

		if (!StringUtil.isBlankOrNull(formKey)) {
			FormTCodeGroupMap formTCodeGroupMap = AuthorityCacheUtil.getFormTCodeGroupMap(_context);
			tCodeMap = formTCodeGroupMap.get(formKey);
		}

		AuthorityObjectMap authorityObjectMap = AuthorityCacheUtil.getAuthorityObjectMap(_context);

		String dropItem = "";
		AuthorityFieldLinkedHashMap authorityFieldLinkedHashMap = new AuthorityFieldLinkedHashMap();

		if (tCodeMap != null && !tCodeMap.isEmpty()) {

			for (TCode tCode : tCodeMap.values()) {

				TCodeAuthorityObjectMap tCodeAuthorityObjectMap = tCode.getTCodeAuthorityObjectMap(_context);

				if (tCodeAuthorityObjectMap != null && !tCodeAuthorityObjectMap.isEmpty()) {
					// 仅取指定的权限对象
					if (authorityObjectId != null && authorityObjectId > 0L) {

						TCodeAuthorityObject tCodeAuthorityObject = tCodeAuthorityObjectMap
								.get(authorityObjectId);

						if (tCodeAuthorityObject != null) {

							AuthorityObject authorityObject = authorityObjectMap
									.get(tCodeAuthorityObject.getAuthorityObjectId());

							authorityFieldLinkedHashMap.putAll(authorityObject.getAuthorityFieldMap(_context));
						}
					} else {
						for (TCodeAuthorityObject tCodeAuthorityObject : tCodeAuthorityObjectMap.values()) {

							AuthorityObject authorityObject = authorityObjectMap
									.get(tCodeAuthorityObject.getAuthorityObjectId());

							authorityFieldLinkedHashMap.putAll(authorityObject.getAuthorityFieldMap(_context));
						}
					}
				}
			}

		}

		AuthorityFieldLinkedHashMap oatdAuthorityFieldMap = authorityFieldLinkedHashMap
				.getOatdAuthorityFieldMap(_context);

		dropItem = oatdAuthorityFieldMap.getDropItem(_context);

		return dropItem;
	}

	// endregion

	// region 操作员拥有角色变更

	/**
	 * 记录操作员拥有角色变更记录
	 * 
	 * @param _context
	 *            默认上文
	 * @return 记录数
	 * @throws Throwable
	 *             异常信息
	 */
	public static Integer setOperatorOwnRoleModify(DefaultContext _context) throws Throwable {

		// The current document's OID is stored as DocOID on every log row;
		// getOperatorOwnRoleModify later joins DocOID to the operator OID.
		Document operatorDocument = _context.getDocument();

		DataTable operatorRoleDataTable = operatorDocument.get("SYS_OperatorRole");

		// OperatorOwnRoleModify表单
		IMetaFactory metaFactory = _context.getVE().getMetaFactory();
		MetaDataObject metaDataObject = metaFactory.getDataObject("OperatorOwnRoleModify");

		// 表单操作相关
		Long docOid = operatorDocument.getOID();
		String formKey = _context.getFormKey();
		String formName = null;
		// Form and operation names are looked up in the cache only to fill descriptive columns; a
		// blank key or a missing form or operation leaves the name null, and the row writer then
		// skips that column.
		String optKey = AuthorityUtil.getOptKey(_context);
		String optName = null;

		if (!StringUtil.isBlankOrNull(formKey)) {
			Form form = AuthorityCacheUtil.getFormMap().getByKey(_context, formKey);

			if (form != null) {
				formName = form.getName();

				if (!StringUtil.isBlankOrNull(optKey)) {
					Operation operation = form.getOperationMap(_context).get(optKey);

					if (operation != null) {
						optName = operation.getName();
					}
				}
			}
		}

		Long modifier = _context.getUserID();
		Date modifyTime = new Date();

		// Showing deleted rows makes removed role assignments visible to the loop so they can be
		// logged; the flag is switched back off after the loop.
		operatorRoleDataTable.setShowDeleted(true);

		// A new document of the OperatorOwnRoleModify data object collects the log rows, is marked
		// new with setNew, and starts with an empty log table.
		Document document = DocumentUtil.newDocument(metaDataObject);
		document.setNew();

		DataTable dataTable = document.get("EAU_OperatorOwnRoleModify");
		dataTable.clear();

		int stateValue;
		String stateName;

		Long detailOid = null;
		Long oldRoleId = null;
		Long newRoleId = null;
		Long oldBeginDate = null;
		Long newBeginDate = null;
		Long oldEndDate = null;
		Long newEndDate = null;

		// Only row states 1, 2 and 3 are handled; any other state writes nothing. Begin and end
		// dates are read as Long values, so comparisons use the stored numbers.
		for (int i = 0; i < operatorRoleDataTable.size(); i++) {
			stateValue = operatorRoleDataTable.getState(i);
			stateName = RowState.parseString(stateValue);
			detailOid = operatorRoleDataTable.getLong(i, "OID");

			// State 1 has no original values: the old columns stay null, so every non-null new
			// value is logged.
			if (stateValue == 1) {
				oldRoleId = null;
				newRoleId = operatorRoleDataTable.getLong(i, "Role");
				oldBeginDate = null;
				newBeginDate = operatorRoleDataTable.getLong(i, "BeginDate");
				oldEndDate = null;
				newEndDate = operatorRoleDataTable.getLong(i, "EndDate");

				setOperatorOwnRoleModifyDataTable(dataTable, docOid, detailOid, formKey, formName, modifier, modifyTime,
						optKey, optName, stateValue, stateName, oldRoleId, newRoleId, oldBeginDate, newBeginDate,
						oldEndDate, newEndDate);
			}
			else if (stateValue == 2) {

				// State 2 reads the pre-edit values with getOriginalObject and logs the row only
				// if role, begin date or end date changed. Example: only EndDate changed gives one
				// row whose role and begin columns stay empty.
				oldRoleId = TypeConvertor.toLong(operatorRoleDataTable.getOriginalObject(i, "Role"));
				newRoleId = operatorRoleDataTable.getLong(i, "Role");
				oldBeginDate = TypeConvertor.toLong(operatorRoleDataTable.getOriginalObject(i, "BeginDate"));
				newBeginDate = operatorRoleDataTable.getLong(i, "BeginDate");
				oldEndDate = TypeConvertor.toLong(operatorRoleDataTable.getOriginalObject(i, "EndDate"));
				newEndDate = operatorRoleDataTable.getLong(i, "EndDate");

				// 记录变化的数据
				if (!oldRoleId.equals(newRoleId) || !oldBeginDate.equals(newBeginDate)
						|| !oldEndDate.equals(newEndDate)) {

					setOperatorOwnRoleModifyDataTable(dataTable, docOid, detailOid, formKey, formName, modifier,
							modifyTime, optKey, optName, stateValue, stateName, oldRoleId, newRoleId, oldBeginDate,
							newBeginDate, oldEndDate, newEndDate);
				}
			}
			else if (stateValue == 3) {

				// State 3 logs the current values as old ones and leaves the new values null.
				oldRoleId = operatorRoleDataTable.getLong(i, "Role");
				newRoleId = null;
				oldBeginDate = operatorRoleDataTable.getLong(i, "BeginDate");
				newBeginDate = null;
				oldEndDate = operatorRoleDataTable.getLong(i, "EndDate");
				newEndDate = null;

				setOperatorOwnRoleModifyDataTable(dataTable, docOid, detailOid, formKey, formName, modifier, modifyTime,
						optKey, optName, stateValue, stateName, oldRoleId, newRoleId, oldBeginDate, newBeginDate,
						oldEndDate, newEndDate);
			}

		}

		operatorRoleDataTable.setShowDeleted(false);

		// The save runs only when something was logged, with a new DefaultContext built from the
		// current one; the return value is the number of log rows, 0 when nothing changed.
		if (dataTable.size() > 0) {
			DefaultContext newContext = new DefaultContext(_context);
			SaveData saveData = new SaveData(metaDataObject, null, document);

			saveData.save(newContext);
		}

		return dataTable.size();
	}

	/**
	 * 记录操作员拥有角色变更记录数据列表（setOperatorOwnRoleModify使用）
	 * 
	 * @param dataTable
	 *            数据表
	 * @param docOid
	 *            单据OID
	 * @param detailOid
	 *            单身OID
	 * @param formKey
	 *            表单标识符
	 * @param formName
	 *            表单标题
	 * @param modifier
	 *            变更人
	 * @param modifyTime
	 *            变更时间
	 * @param optKey
	 *            操作标识符
	 * @param optName
	 *            操作标题
	 * @param stateValue
	 *            状态值
	 * @param stateName
	 *            状态名
	 * @param oldRoleId
	 *            变更前角色OID
	 * @param newRoleId
	 *            变更后角色OID
	 * @param oldBeginDate
	 *            变更前开始日期
	 * @param newBeginDate
	 *            变更后开始日期
	 * @param oldEndDate
	 *            变更前结束日期
	 * @param newEndDate
	 *            变更后结束日期
	 * @throws Throwable
	 *             异常信息
	 */
	protected static void setOperatorOwnRoleModifyDataTable(DataTable dataTable, Long docOid, Long detailOid,
			String formKey, String formName, Long modifier, Date modifyTime, String optKey, String optName,
			Integer stateValue, String stateName, Long oldRoleId, Long newRoleId, Long oldBeginDate,
			Long newBeginDate,
			Long oldEndDate,
			Long newEndDate) throws Throwable {

		// append
		dataTable.append();

		// Doc
		dataTable.setLong("DocOID", docOid);
		dataTable.setLong("DetailOID", detailOid);

		// FormName is written only together with a non-blank FormKey, and OptName likewise only
		// with a non-blank OptKey.
		if (!StringUtil.isBlankOrNull(formKey)) {
			dataTable.setString("FormKey", formKey);

			if (!StringUtil.isBlankOrNull(formName)) {
				dataTable.setString("FormName", formName);
			}
		}

		// modifier
		dataTable.setLong("Modifier", modifier);
		// ModifyTime is the same Date for every row of one call, because the caller creates it
		// once before the loop.
		dataTable.setDateTime("ModifyTime", modifyTime);

		// 操作相关
		if (!StringUtil.isBlankOrNull(optKey)) {

			dataTable.setString("OptKey", optKey);

			if (!StringUtil.isBlankOrNull(optName)) {
				dataTable.setString("OptName", optName);
			}
		}

		// StateValue keeps the raw state number and StateName its text from RowState.parseString.
		// Below, each Old/New pair is written only when the two differ, null counting as a value:
		// old null with new 5 is written, 5 with 5 is not, so unchanged parts of an assignment
		// stay empty.
		dataTable.setInt("StateValue", stateValue);
		dataTable.setString("StateName", stateName);

		// 角色OID
		if (oldRoleId != null && !oldRoleId.equals(newRoleId)
				|| newRoleId != null && !newRoleId.equals(oldRoleId)) {
			// 变化
			dataTable.setLong("OldRoleID", oldRoleId);
			dataTable.setLong("NewRoleID", newRoleId);
		}

		// 开始日期
		if (oldBeginDate != null && !oldBeginDate.equals(newBeginDate)
				|| newBeginDate != null && !newBeginDate.equals(oldBeginDate)) {
			// 变化
			dataTable.setLong("OldBeginDate", oldBeginDate);
			dataTable.setLong("NewBeginDate", newBeginDate);
		}

		// 结束日期
		if (oldEndDate != null && !oldEndDate.equals(newEndDate)
				|| newEndDate != null && !newEndDate.equals(oldEndDate)) {
			// 变化
			dataTable.setLong("OldEndDate", oldEndDate);
			dataTable.setLong("NewEndDate", newEndDate);
		}
	}

	/**
	 * 获得操作员拥有角色变更
	 * 
	 * @param _context
	 *            默认上文
	 * @param operatorId
	 *            用户OID
	 * @param modifyTimeBegin
	 *            变更时间起
	 * @param modifyTimeEnd
	 *            变更时间止
	 * @return 操作员拥有角色变更数据表
	 * @throws Throwable
	 *             异常信息
	 */
	public static DataTable getOperatorOwnRoleModify(DefaultContext _context, Long operatorId, Date modifyTimeBegin,
			Date modifyTimeEnd) throws Throwable {

		Document document = DocumentUtil.newDocument(_context.getFormKey(), _context.getVE().getMetaFactory());
		DataTable dataTable = AuthorityUtil.getMainTable(document);
		dataTable.clear();

		SqlString sqlString = new SqlString();

		// DocOID of the log joins to the operator OID because setOperatorOwnRoleModify stores the
		// operator document's OID there; ModifyTime is selected twice, as ModifyDateTime and as
		// ModifyTime, matching the separate date and time columns noted inline.
		sqlString.append(
				"select "
						+ " so.OID OperatorID"
						// 变更日期
						+ ", eoorm.ModifyTime ModifyDateTime"
						// 变更时间
						+ ", eoorm.ModifyTime"
						// 变更人
						+ ", eoorm.Modifier"
						// 旧角色
						+ ",eoorm.OldRoleID"
						// 新角色
						+ ", eoorm.NewRoleID "
						+ " FROM Sys_Operator so "
						+ " join EAU_OperatorOwnRoleModify eoorm on eoorm.DocOID =so.OID");

		// Sql Where
		SqlString sqlWhere = new SqlString();
		sqlWhere = AuthorityUtil.getSqlWhereById(sqlWhere, "so.OID", operatorId);
		sqlWhere = AuthorityUtil.getSqlWhereByDate(sqlWhere, "eoorm.ModifyTime", modifyTimeBegin, modifyTimeEnd);

		sqlString = AuthorityUtil.appendSqlWhere(sqlString, sqlWhere);

		// Newest changes come first.
		sqlString.append(" order by eoorm.ModifyTime DESC ");

		dataTable = _context.getDBManager().execPrepareQuery(sqlString.getSql(), sqlString.getParameterList());

		return dataTable;
	}

	// endregion

	// region 角色变更

	/**
	 * 记录角色变更记录
	 * 
	 * @param _context
	 *            默认上文
	 * @return 记录数
	 * @throws Throwable
	 *             异常信息
	 */
	public static Integer setRoleModify(DefaultContext _context) throws Throwable {

		// Logs changes to the role field value detail rows of the current profile document into a
		// RoleModify document, with the same state rules as the operator role log but comparing
		// lower value, upper value and object status as strings.
		Document profileDocument = _context.getDocument();

		// PermissionParameterFile表单
		DataTable operatorRoleDataTable = profileDocument.get("EAU_RoleAuthorityFieldValueDtl");

		IMetaFactory metaFactory = _context.getVE().getMetaFactory();
		MetaDataObject metaDataObject = metaFactory.getDataObject("RoleModify");

		// 表单操作相关
		Long docOid = profileDocument.getOID();
		// The form key is fixed rather than taken from the context, so every log row names this
		// form; the operation key still comes from the context.
		String formKey = "PermissionParameterFile";
		String formName = null;
		String optKey = AuthorityUtil.getOptKey(_context);
		String optName = null;

		if (!StringUtil.isBlankOrNull(formKey)) {
			Form form = AuthorityCacheUtil.getFormMap().getByKey(_context, formKey);

			if (form != null) {
				formName = form.getName();

				if (!StringUtil.isBlankOrNull(optKey)) {
					Operation operation = form.getOperationMap(_context).get(optKey);

					if (operation != null) {
						optName = operation.getName();
					}
				}
			}
		}

		Long modifier = _context.getUserID();
		Date modifyTime = new Date();

		operatorRoleDataTable.setShowDeleted(true);

		Document document = DocumentUtil.newDocument(metaDataObject);
		document.setNew();

		DataTable dataTable = document.get("EAU_RoleModify");
		dataTable.clear();

		int stateValue;
		String stateName;

		Long detailOid = null;
		Long parentOid = null;

		Long authorityFieldId = null;
		String oldAuthorityFieldLoweValue = null;
		String newAuthorityFieldLoweValue = null;

		String oldAuthorityFieldUpperValue = null;
		String newAuthorityFieldUpperValue = null;

		String oldObjectStatus = null;
		String newObjectStatus = null;

		for (int i = 0; i < operatorRoleDataTable.size(); i++) {
			stateValue = operatorRoleDataTable.getState(i);
			stateName = RowState.parseString(stateValue);
			detailOid = operatorRoleDataTable.getLong(i, "OID");

			// POID is stored as ParentOID; getRoleModify joins ParentOID to the owned authority
			// OID, the same link getOperatorDataAuthority's query uses through POID.
			parentOid = operatorRoleDataTable.getLong(i, "POID");

			authorityFieldId = operatorRoleDataTable.getLong(i, "AuthorityFieldID");

			// State 1 logs only new values; the old ones stay null.
			if (stateValue == 1) {
				oldAuthorityFieldLoweValue = null;
				newAuthorityFieldLoweValue = operatorRoleDataTable.getString(i, "AuthorityFieldLoweValue");
				oldAuthorityFieldUpperValue = null;
				newAuthorityFieldUpperValue = operatorRoleDataTable.getString(i,
						"AuthorityFieldUpperValue");
				oldObjectStatus = null;
				newObjectStatus = operatorRoleDataTable.getString(i, "ObjectStatus");

				setRoleModifyDataTable(dataTable, docOid, detailOid, parentOid, formKey, formName, modifier, modifyTime,
						optKey, optName, stateValue, stateName,
						authorityFieldId, oldAuthorityFieldLoweValue, newAuthorityFieldLoweValue,
						oldAuthorityFieldUpperValue, newAuthorityFieldUpperValue,
						oldObjectStatus, newObjectStatus);
			}
			else if (stateValue == 2) {

				// TypeConvertor.toString turns the original objects into strings so they can be
				// compared with the current strings below; the row is logged only if one of the
				// three values changed.
				oldAuthorityFieldLoweValue = TypeConvertor.toString(
						operatorRoleDataTable.getOriginalObject(i, "AuthorityFieldLoweValue"));
				newAuthorityFieldLoweValue = operatorRoleDataTable.getString(i,
						"AuthorityFieldLoweValue");
				oldAuthorityFieldUpperValue = TypeConvertor.toString(
						operatorRoleDataTable.getOriginalObject(i, "AuthorityFieldUpperValue"));
				newAuthorityFieldUpperValue = operatorRoleDataTable.getString(i,
						"AuthorityFieldUpperValue");
				oldObjectStatus = TypeConvertor.toString(
						operatorRoleDataTable.getOriginalObject(i, "ObjectStatus"));
				newObjectStatus = operatorRoleDataTable.getString(i, "ObjectStatus");

				// 记录变化的数据
				if (!oldAuthorityFieldLoweValue.equals(newAuthorityFieldLoweValue)
						|| !oldAuthorityFieldUpperValue.equals(newAuthorityFieldUpperValue)
						|| !oldObjectStatus.equals(newObjectStatus)) {
					setRoleModifyDataTable(dataTable, docOid, detailOid, parentOid, formKey, formName, modifier,
							modifyTime, optKey, optName, stateValue, stateName,
							authorityFieldId, oldAuthorityFieldLoweValue, newAuthorityFieldLoweValue,
							oldAuthorityFieldUpperValue, newAuthorityFieldUpperValue,
							oldObjectStatus, newObjectStatus);
				}
			}
			else if (stateValue == 3) {

				// State 3 logs the current strings as old ones and leaves the new ones null.
				oldAuthorityFieldLoweValue = operatorRoleDataTable.getString(i,
						"AuthorityFieldLoweValue");
				newAuthorityFieldLoweValue = null;
				oldAuthorityFieldUpperValue = operatorRoleDataTable.getString(i,
						"AuthorityFieldUpperValue");
				newAuthorityFieldUpperValue = null;
				oldObjectStatus = operatorRoleDataTable.getString(i, "ObjectStatus");
				newObjectStatus = null;

				setRoleModifyDataTable(dataTable, docOid, detailOid, parentOid, formKey, formName, modifier, modifyTime,
						optKey, optName, stateValue, stateName,
						authorityFieldId, oldAuthorityFieldLoweValue, newAuthorityFieldLoweValue,
						oldAuthorityFieldUpperValue, newAuthorityFieldUpperValue,
						oldObjectStatus,
						newObjectStatus);
			}

		}

		operatorRoleDataTable.setShowDeleted(false);

		// Same save rule as the operator role log: nothing is saved when no row was produced, and
		// the row count is returned.
		if (dataTable.size() > 0) {
			DefaultContext newContext = new DefaultContext(_context);
			SaveData saveData = new SaveData(metaDataObject, null, document);

			saveData.save(newContext);
		}

		return dataTable.size();
	}

	/**
	 * 记录角色变更记录数据列表（setRoleModify使用）
	 * 
	 * @param dataTable
	 *            数据表
	 * @param docOid
	 *            单据OID
	 * @param detailOid
	 *            单身OID
	 * @param parentOid
	 *            上级OID
	 * @param formKey
	 *            表单标识符
	 * @param formName
	 *            表单标题
	 * @param modifier
	 *            变更人
	 * @param modifyTime
	 *            变更时间
	 * @param optKey
	 *            操作标识符
	 * @param optName
	 *            操作标题
	 * @param stateValue
	 *            状态值
	 * @param stateName
	 *            状态名
	 * @param authorityFieldId
	 *            权限字段OID
	 * @param oldAuthorityFieldLoweValue
	 *            变更前权限字段下限值
	 * @param newAuthorityFieldLoweValue
	 *            变更后权限字段下限值
	 * @param oldAuthorityFieldUpperValue
	 *            变更前权限字段上限值
	 * @param newAuthorityFieldUpperValue
	 *            变更后权限字段上限值
	 * @param oldObjectStatus
	 *            变更前对象状态
	 * @param newObjectStatus
	 *            变更后对象状态
	 * @throws Throwable
	 *             异常信息
	 */
	protected static void setRoleModifyDataTable(DataTable dataTable, Long docOid, Long detailOid, Long parentOid,
			String formKey, String formName, Long modifier, Date modifyTime, String optKey, String optName,
			Integer stateValue, String stateName, Long authorityFieldId, String oldAuthorityFieldLoweValue,
			String newAuthorityFieldLoweValue,
			String oldAuthorityFieldUpperValue, String newAuthorityFieldUpperValue,
			String oldObjectStatus, String newObjectStatus) throws Throwable {

		// append
		dataTable.append();

		// Doc
		dataTable.setLong("DocOID", docOid);
		dataTable.setLong("DetailOID", detailOid);
		dataTable.setLong("ParentOID", parentOid);

		if (!StringUtil.isBlankOrNull(formKey)) {
			dataTable.setString("FormKey", formKey);

			if (!StringUtil.isBlankOrNull(formName)) {
				dataTable.setString("FormName", formName);
			}
		}

		// modifier
		dataTable.setLong("Modifier", modifier);
		dataTable.setDateTime("ModifyTime", modifyTime);

		// 操作相关
		if (!StringUtil.isBlankOrNull(optKey)) {

			dataTable.setString("OptKey", optKey);

			if (!StringUtil.isBlankOrNull(optName)) {
				dataTable.setString("OptName", optName);
			}
		}

		dataTable.setInt("StateValue", stateValue);
		dataTable.setString("StateName", stateName);

		// AuthorityFieldID is always written, while each value pair follows the differ-only rule
		// of the operator role log; e.g. a lower value changing from 1000 to 2000 with an
		// unchanged upper value writes only the lower pair.
		dataTable.setLong("AuthorityFieldID", authorityFieldId);

		// AuthorityFieldLoweValue
		if (oldAuthorityFieldLoweValue != null && !oldAuthorityFieldLoweValue.equals(newAuthorityFieldLoweValue)
				|| newAuthorityFieldLoweValue != null
						&& !newAuthorityFieldLoweValue.equals(oldAuthorityFieldLoweValue)) {
			// 变化
			dataTable.setString("OldAuthorityFieldLoweValue", oldAuthorityFieldLoweValue);
			dataTable.setString("NewAuthorityFieldLoweValue", newAuthorityFieldLoweValue);
		}

		// AuthorityFieldUpperValue
		if (oldAuthorityFieldUpperValue != null
				&& !oldAuthorityFieldUpperValue.equals(newAuthorityFieldUpperValue)
				|| newAuthorityFieldUpperValue != null
						&& !newAuthorityFieldUpperValue.equals(oldAuthorityFieldUpperValue)) {
			// 变化
			dataTable.setString("OldAuthorityFieldUpperValue", oldAuthorityFieldUpperValue);
			dataTable.setString("NewAuthorityFieldUpperValue", newAuthorityFieldUpperValue);
		}

		// ObjectStatus
		if (oldObjectStatus != null && !oldObjectStatus.equals(newObjectStatus)
				|| newObjectStatus != null && !newObjectStatus.equals(oldObjectStatus)) {
			// 变化
			dataTable.setString("OldObjectStatus", oldObjectStatus);
			dataTable.setString("NewObjectStatus", newObjectStatus);
		}
	}

	/**
	 * 获得角色变更
	 * 
	 * @param _context
	 *            默认上文
	 * @param roleId
	 *            角色OID
	 * @param modifyTimeBegin
	 *            变更时间起
	 * @param modifyTimeEnd
	 *            变更时间止
	 * @return 角色变更数据表
	 * @throws Throwable
	 *             异常信息
	 */
	public static DataTable getRoleModify(DefaultContext _context, Long roleId, Date modifyTimeBegin,
			Date modifyTimeEnd) throws Throwable {

		Document document = DocumentUtil.newDocument(_context.getFormKey(), _context.getVE().getMetaFactory());
		DataTable dataTable = AuthorityUtil.getMainTable(document);
		dataTable.clear();

		SqlString sqlString = new SqlString();

		// Starts from the role, goes through its profiles and owned authority instances, and
		// reaches the change rows attached to each instance by ParentOID; inner joins drop changes
		// whose instance is not linked to a role through a profile. Two empty text columns are
		// selected so the loop below has columns to write the combined values into.
		sqlString.append(
				"select ro.OID RoleID"
						// 变更日期
						+ ", erm.ModifyTime ModifyDateTime"
						// 变更时间
						+ ", erm.ModifyTime"
						// 变更人
						+ ", erm.Modifier"
						// 权限对象
						+ ", espoa.AuthorityObjectID"
						// 权限字段
						+ ", erm.AuthorityFieldID "
						+ ", erm.OldAuthorityFieldLoweValue"
						+ ", erm.NewAuthorityFieldLoweValue"
						+ ", erm.OldAuthorityFieldUpperValue "
						+ ", erm.NewAuthorityFieldUpperValue"
						+ ", '' OldAuthorityFieldValue"
						+ ", '' NewAuthorityFieldValue"

						+ " FROM Sys_Role ro "
						// 角色权限剖析
						+ " join eau_RoleAuthorityProfile erap on erap.RoleID = ro.OID "
						// 单一档案拥有权限
						+ " join eau_SingleProfileOwnAuthority espoa on espoa.SOID = erap.AuthorityProfileID "
						// 角色权限档案变化
						+ " join EAU_RoleModify erm on erm.ParentOID=espoa.OID"

		);

		// Sql Where
		SqlString sqlWhere = new SqlString();
		sqlWhere = AuthorityUtil.getSqlWhereById(sqlWhere, "ro.OID", roleId);

		sqlWhere = AuthorityUtil.getSqlWhereByDate(sqlWhere, "erm.ModifyTime", modifyTimeBegin, modifyTimeEnd);

		sqlString = AuthorityUtil.appendSqlWhere(sqlString, sqlWhere);

		sqlString.append(" order by erm.ModifyTime DESC ");

		dataTable = _context.getDBManager().execPrepareQuery(sqlString.getSql(), sqlString.getParameterList());

		// Combines each bound pair into one text: both present gives low~high, e.g. 1000 and 1999
		// give 1000~1999; only an upper value gives that value; otherwise the lower value, which
		// may be blank or null. Old and new pairs are handled the same way.
		for (int i = 0; i < dataTable.size(); i++) {
			String oldAuthorityFieldLoweValue = dataTable.getString(i, "OldAuthorityFieldLoweValue");
			String oldAuthorityFieldUpperValue = dataTable.getString(i, "OldAuthorityFieldUpperValue");

			String oldAuthorityFieldValue = oldAuthorityFieldLoweValue;
			if (!StringUtil.isBlankOrNull(oldAuthorityFieldValue)
					&& !StringUtil.isBlankOrNull(oldAuthorityFieldUpperValue)) {
				oldAuthorityFieldValue = new StringBuilder(String.valueOf(oldAuthorityFieldLoweValue))
						.append("~")
						.append(oldAuthorityFieldUpperValue)
						.toString();
			} else if (!StringUtil.isBlankOrNull(oldAuthorityFieldUpperValue)) {
				oldAuthorityFieldValue = oldAuthorityFieldUpperValue;
			}

			dataTable.setString(i, "OldAuthorityFieldValue", oldAuthorityFieldValue);

			String newAuthorityFieldLoweValue = dataTable.getString(i, "NewAuthorityFieldLoweValue");
			String newAuthorityFieldUpperValue = dataTable.getString(i, "NewAuthorityFieldUpperValue");

			String newAuthorityFieldValue = newAuthorityFieldLoweValue;
			if (!StringUtil.isBlankOrNull(newAuthorityFieldLoweValue)
					&& !StringUtil.isBlankOrNull(newAuthorityFieldUpperValue)) {
				newAuthorityFieldValue = new StringBuilder(String.valueOf(newAuthorityFieldLoweValue))
						.append("~")
						.append(newAuthorityFieldUpperValue)
						.toString();
			} else if (!StringUtil.isBlankOrNull(newAuthorityFieldUpperValue)) {
				newAuthorityFieldValue = newAuthorityFieldUpperValue;
			}

			dataTable.setString(i, "NewAuthorityFieldValue", newAuthorityFieldValue);
		}
		return dataTable;
	}

	// endregion

	// region 获得与角色冲突的记录

	/**
	 * 获得与角色冲突的记录
	 * 
	 * @param _context
	 *            默认上文
	 * @param authorityRepelProfileId
	 *            权限剖析OID
	 * @param companyCodeId
	 *            公司代码OID
	 * @param operatorId
	 *            用户OID
	 * @return 与角色冲突的记录（权限档案维护使用）
	 * @throws Throwable
	 *             异常信息
	 */
	protected static DataTable getAuthorityRepelProfile(DefaultContext _context, Long authorityRepelProfileId,
			Long companyCodeId, Long operatorId) throws Throwable {
		// Compares, for each operator holding a role named in a repel profile rule, the role's
		// field values with the values stored in the profile, and lists the role values the
		// profile does not contain.
		Document document = DocumentUtil.newDocument(_context.getFormKey(), _context.getVE().getMetaFactory());
		DataTable dataTable = AuthorityUtil.getMainTable(document);
		dataTable.clear();

		// An unknown profile id returns the empty table before any query runs.
		AuthorityRepelProfile authorityRepelProfile = AuthorityCacheUtil.getAuthorityRepelProfileMap(_context)
				.getByKey(_context, authorityRepelProfileId);

		if (authorityRepelProfile == null) {
			return dataTable;
		}

		SqlString sqlString = new SqlString();

		// Rows pair each rule's role and repel role with every operator assigned to that role; the
		// ordering groups rows by company, operator and role, so the operator and role cached
		// below are often reused from the previous row.
		sqlString.append(
				"select "
						+ " earp.OID AuthorityRepelProfileID"
						+ ", ep2.CompanyCodeID"
						+ ", so.OID OperatorID"
						+ ", err.RoleID"
						+ ", err.RepelRoleID "
						+ " FROM EAU_AuthorityRepelProfile earp "
						// 冲突角色
						+ " join EAU_RepelRole err on err.SOID = earp.OID "
						+ " join sys_OperatorRole sor on sor.Role = err.RoleID "
						+ " join Sys_Operator so on so.OID =sor.SOID "
						+ " join Sys_Role sr on sr.OID =err.RoleID "
						+ " join Sys_Role srr on srr.OID =err.RepelRoleID "
						+ " left join EHR_Object eo on eo.SOID = so.EmployeeID "
						+ " left join EHR_PA0002 ep2 on ep2.EmployeeID = eo.SOID "
						+ " left join BK_CompanyCode bcc on bcc.OID = ep2.CompanyCodeID ");

		// Sql Where
		SqlString sqlWhere = new SqlString();

		sqlWhere = AuthorityUtil.getSqlWhereById(sqlWhere, "earp.OID", authorityRepelProfileId);
		sqlWhere = AuthorityUtil.getSqlWhereById(sqlWhere, "ep2.CompanyCodeID", companyCodeId);
		sqlWhere = AuthorityUtil.getSqlWhereById(sqlWhere, "so.OID", operatorId);

		sqlString = AuthorityUtil.appendSqlWhere(sqlString, sqlWhere);

		sqlString.append(" order by bcc.Code,so.Code,sr.Code,srr.Code ");

		IDBManager dbm = _context.getDBManager();
		DataTable profileDt = dbm.execPrepareQuery(sqlString.getSql(), sqlString.getParameterList());

		// No rule matched the filters, so nothing needs comparing.
		if (profileDt.isEmpty()) {
			return dataTable;
		}

		// Two separate contexts are kept and handed to the comparison helpers, one passed as
		// authorityContext and one as profileAuthorityContext.
		AuthorityContext authorityContext = new AuthorityContext(_context);
		AuthorityContext profileAuthorityContext = new AuthorityContext(_context);

		Long authorityRepelProfileOid = null;
		Long companyCodeOid = null;
		Long operatorOid = null;
		Long roleOid = null;
		Long repelRoleId = null;

		Operator operator = null;
		Role role = null;

		// The profile's stored values are grouped by role once, outside the loop, and each row
		// then picks its role's group.
		RoleOwnAuthorityFieldValueMap profileRoleOwnAuthorityFieldValueMap = authorityRepelProfile
				.getRoleOwnAuthorityFieldValueMap(_context);

		RoleOwnAuthorityFieldValueGroupMap roleOwnAuthorityFieldValueGroupMap = profileRoleOwnAuthorityFieldValueMap
				.getRoleOwnAuthorityFieldValueGroupMap(_context);

		for (int i = 0; i < profileDt.size(); i++) {

			authorityRepelProfileOid = profileDt.getLong(i, "AuthorityRepelProfileID");
			companyCodeOid = profileDt.getLong(i, "CompanyCodeID");
			operatorOid = profileDt.getLong(i, "OperatorID");
			roleOid = profileDt.getLong(i, "RoleID");

			repelRoleId = profileDt.getLong(i, "RepelRoleID");

			// Operator and role are fetched from the cache again only when the id differs from the
			// previous row's.
			if (operator == null || !operator.getOid().equals(operatorOid)) {
				operator = AuthorityCacheUtil.getOperatorById(_context, operatorOid);
			}

			if (operator != null) {
				OperatorRoleMap operatorRoleMap = operator.getOperatorRoleMap(_context);

				// 检查用户是否拥有相关的角色
				if (!operatorRoleMap.containsKey(roleOid) || !operatorRoleMap.containsKey(repelRoleId)) {
					// repelRoleId becomes zero unless the operator holds both the rule's role and
					// its repel role, so a positive RepelRoleID in the output means the operator
					// holds both roles.
					repelRoleId = AuthorityConstant.ZERO_LONG;
				}
			}

			if (role == null || !role.getOid().equals(roleOid)) {
				role = AuthorityCacheUtil.getRoleById(_context, roleOid);
			}

			// A role missing from the cache produces no output for this row.
			if (role != null) {
				// 当前角色及冲突角色的权限字段值
				setAuthorityRepelProfileDataTable(authorityContext, profileAuthorityContext, dataTable,
						authorityRepelProfileOid, companyCodeOid, operatorOid, role, repelRoleId,
						roleOwnAuthorityFieldValueGroupMap);
			}
		}

		return dataTable;
	}

	/**
	 * 设置与角色冲突的记录列表（getAuthorityRepelProfile使用）
	 * 
	 * @param dataTable
	 *            数据表
	 * @param authorityRepelProfileId
	 *            权限剖析OID
	 * @param companyCodeId
	 *            公司代码OID
	 * @param operatorId
	 *            用户OID
	 * @param role
	 *            角色
	 * @param repelRoleId
	 *            冲突角色OID
	 * @param roleOwnAuthorityFieldValueGroupMap
	 *            角色权限字段档案
	 * @throws Throwable
	 *             异常信息
	 */
	protected static void setAuthorityRepelProfileDataTable(AuthorityContext authorityContext,
			AuthorityContext profileAuthorityContext, DataTable dataTable, Long authorityRepelProfileId,
			Long companyCodeId, Long operatorId, Role role, Long repelRoleId,
			RoleOwnAuthorityFieldValueGroupMap roleOwnAuthorityFieldValueGroupMap) throws Throwable {

		// Two cases. A role with no authority objects writes one summary row, with object 0 and an
		// empty instance, only when the repel role is held and the profile has no values for this
		// role. Otherwise, when the profile has values for the role, every field of every instance
		// is compared with the profile's value for the same field, and fields the profile lacks
		// are skipped.
		Long roleId = role.getOid();

		DefaultContext _context = authorityContext.getContext();
		RoleAuthorityObjectMap roleAuthorityObjectMap = role.getRoleAuthorityObjectMap(_context);

		AuthorityFieldRoleOwnAuthorityFieldValueMap authorityFieldRoleOwnAuthorityFieldValueMap = roleOwnAuthorityFieldValueGroupMap
				.get(roleId);

		// 没有权限对象
		if (roleAuthorityObjectMap == null || roleAuthorityObjectMap.isEmpty()) {
			// 有冲突角色
			if (repelRoleId > 0L) {

				// 没有冲突角色权限档案
				if (authorityFieldRoleOwnAuthorityFieldValueMap == null) {
					setAuthorityRepelProfileDataTable(authorityContext, dataTable, authorityRepelProfileId,
							companyCodeId, operatorId, roleId, repelRoleId, AuthorityConstant.ZERO_LONG,
							"",
							null);
				}
			}

			// Roles without authority objects stop here even when the profile has values for them.
			return;
		}

		// 没有角色权限字段档案
		if (authorityFieldRoleOwnAuthorityFieldValueMap == null) {
			// No profile values for this role means nothing can be compared and no row is written.
			return;
		}

		// 循环当前角色的权限对象
		for (RoleAuthorityObject roleAuthorityObject : roleAuthorityObjectMap.values()) {
			Long authorityObjectId = roleAuthorityObject.getAuthorityObjectId();

			AuthorityObjectAuthorityInstanceMap authorityObjectAuthorityInstanceMap = roleAuthorityObject
					.getAuthorityObjectAuthorityInstanceMap(_context);

			for (AuthorityObjectAuthorityInstance authorityObjectAuthorityInstance : authorityObjectAuthorityInstanceMap
					.values()) {
				String authorityInstance = authorityObjectAuthorityInstance.getAuthorityInstance();

				AuthorityInstanceAuthorityFieldMap authorityInstanceAuthorityFieldMap = authorityObjectAuthorityInstance
						.getAuthorityInstanceAuthorityFieldMap(_context);

				// 循环权限值字段
				for (AuthorityInstanceAuthorityField authorityInstanceAuthorityField : authorityInstanceAuthorityFieldMap
						.values()) {
					Long authorityFieldId = authorityInstanceAuthorityField.getAuthorityFieldId();

					RoleOwnAuthorityFieldValue roleOwnAuthorityFieldValue = authorityFieldRoleOwnAuthorityFieldValueMap
							.get(authorityFieldId);

					if (roleOwnAuthorityFieldValue != null) {
						// 当前角色权限字段档案
						setAuthorityRepelProfileDataTable(authorityContext, profileAuthorityContext, dataTable,
								authorityRepelProfileId, companyCodeId, operatorId, roleId, repelRoleId,
								authorityObjectId,
								authorityInstance,
								authorityInstanceAuthorityField, roleOwnAuthorityFieldValue);
					}
				}
			}
		}
	}

	/**
	 * 设置与角色冲突的记录列表（setAuthorityRepelProfileDataTable使用）
	 * 
	 * @param dataTable
	 *            数据表
	 * @param authorityRepelProfileId
	 *            权限剖析OID
	 * @param companyCodeId
	 *            公司代码OID
	 * @param operatorId
	 *            用户OID
	 * @param roleId
	 *            角色OID
	 * @param repelRoleId
	 *            冲突角色OID
	 * @param authorityObjectId
	 *            权限对象OID
	 * @param authorityInstance
	 *            权限值
	 * @param authorityInstanceAuthorityField
	 *            权限字段
	 * @param roleOwnAuthorityFieldValue
	 *            角色权限字段档案
	 * @throws Throwable
	 *             异常信息
	 */
	protected static void setAuthorityRepelProfileDataTable(AuthorityContext authorityContext,
			AuthorityContext profileAuthorityContext, DataTable dataTable, Long authorityRepelProfileId,
			Long companyCodeId, Long operatorId, Long roleId, Long repelRoleId, Long authorityObjectId,
			String authorityInstance, AuthorityInstanceAuthorityField authorityInstanceAuthorityField,
			RoleOwnAuthorityFieldValue roleOwnAuthorityFieldValue) throws Throwable {

		// For each value of the role's field, searches the profile's values for one that contains
		// it, and the first match ends the search; a value with no match gets one output row. Only
		// dictionary and combo-box fields are compared: for any other field type check stays
		// false, so every value of such a field is reported.
		DefaultContext _context = authorityContext.getContext();
		AuthorityFieldValueMap authorityFieldValueMap = authorityInstanceAuthorityField
				.getAuthorityFieldValueMap(_context);
		AuthorityField authorityField = authorityInstanceAuthorityField.getAuthorityField(_context);
		AuthorityFieldValueMap profileAuthorityFieldValueMap = roleOwnAuthorityFieldValue
				.getAuthorityFieldValueMap(_context);

		// 当前角色的权限字段值
		for (AuthorityFieldValue checkAuthorityFieldValue : authorityFieldValueMap.values()) {
			boolean authorityFieldValueMapCheck = false;

			// 档案中的权限字段值
			for (AuthorityFieldValue authorityFieldValue : profileAuthorityFieldValueMap.values()) {
				Boolean check = false;

				// 字典
				if (authorityField.getDict(_context)) {
					check = checkDictValue(authorityContext, profileAuthorityContext,
							checkAuthorityFieldValue, authorityFieldValue);
				} else
				// 下拉框资源
				if (authorityField.getComboBox(_context)) {
					check = checkComboBoxValue(authorityContext, profileAuthorityContext,
							checkAuthorityFieldValue, authorityFieldValue);
				}

				// 有同样的值不在考虑
				if (check) {
					authorityFieldValueMapCheck = true;
					break;
				}
			}

			// 当前值在档案中没有
			if (!authorityFieldValueMapCheck) {
				setAuthorityRepelProfileDataTable(authorityContext, dataTable, authorityRepelProfileId, companyCodeId,
						operatorId, roleId, repelRoleId, authorityObjectId, authorityInstance,
						authorityInstanceAuthorityField);
			}
		}
	}

	/**
	 * 检查字典类型的权限字段值是否被档案中的权限字段值包含
	 * 
	 * @param authorityContext
	 *            权限上下文
	 * @param profileAuthorityContext
	 *            档案权限上下文
	 * @param checkAuthorityFieldValue
	 *            待检查的权限字段值
	 * @param authorityFieldValue
	 *            档案中的权限字段值
	 * @return 是否包含
	 * @throws Throwable
	 *             异常信息
	 */
	public static Boolean checkDictValue(AuthorityContext authorityContext, AuthorityContext profileAuthorityContext,
			AuthorityFieldValue checkAuthorityFieldValue, AuthorityFieldValue authorityFieldValue) throws Throwable {
		// The profile value decides the comparison: with a missing or blank lower bound it
		// contains nothing. With an upper bound, both bounds wildcard contain everything;
		// otherwise the relevant dictionary id sets are built and the checked value's set must be
		// a subset. Without an upper bound, a wildcard lower bound contains everything, lower
		// bounds that both report getHasWildcard compare by id sets, and any other case compares
		// the two plain values for equality.
		boolean check = false;
		DefaultContext _context = authorityContext.getContext();
		DictLowValue<? extends Dict> lowValue = (DictLowValue) authorityFieldValue.getLowValue(_context);

		if (lowValue != null && !StringUtil.isBlankOrNull(lowValue.getOriginalValue())) {
			DictLowValue<? extends Dict> checkLowValue = (DictLowValue) checkAuthorityFieldValue.getLowValue(_context);
			DictHighValue<? extends Dict> highValue = (DictHighValue) authorityFieldValue.getHighValue(_context);

			// 有上限值
			if (highValue != null && !highValue.checkEmpty()) {
				if (lowValue.getWildcard() && highValue.getWildcard()) {
					check = true;
				} else if (!lowValue.getWildcard() && highValue.getWildcard()) {
					DictLowValue<? extends Dict> checkValue = (DictLowValue) checkAuthorityFieldValue
							.getLowValue(_context);
					DictIdSet dictIdSet = lowValue.getDictIdSet(authorityContext);
					DictIdSet checkDictIdSet = checkLowValue.getDictIdSet(profileAuthorityContext);
					check = existDictIdSet(checkDictIdSet, dictIdSet);
				} else if (lowValue.getWildcard() && !highValue.getWildcard()) {
					DictHighValue<? extends Dict> checkHighValue = (DictHighValue) checkAuthorityFieldValue
							.getHighValue(_context);
					DictIdSet dictIdSet = highValue.getDictIdSet(authorityContext);
					DictIdSet checkDictIdSet = checkHighValue.getDictIdSet(profileAuthorityContext);
					check = existDictIdSet(checkDictIdSet, dictIdSet);
				} else if (!lowValue.getWildcard() && !highValue.getWildcard()) {
					DictHighValue<? extends Dict> checkHighValue = (DictHighValue) checkAuthorityFieldValue
							.getHighValue(_context);
					// With two explicit bounds, getDictIdSet on each high value also receives that
					// side's low value, for the profile and the checked value alike.
					DictIdSet dictIdSet = highValue.getDictIdSet(authorityContext, lowValue);
					DictIdSet checkDictIdSet = checkHighValue.getDictIdSet(authorityContext, checkLowValue);
					check = existDictIdSet(checkDictIdSet, dictIdSet);
				}
			} else if (lowValue.getWildcard()) {
				check = true;
			} else if (lowValue.getHasWildcard() && checkLowValue.getHasWildcard()) {
				DictIdSet dictIdSet = lowValue.getDictIdSet(authorityContext);
				DictIdSet checkDictIdSet = checkLowValue.getDictIdSet(profileAuthorityContext);
				check = existDictIdSet(checkDictIdSet, dictIdSet);
			} else {
				String value = lowValue.getValue();
				String checkData = checkLowValue.getValue();
				if (value.equals(checkData)) {
					check = true;
				}
			}
		}

		return check;
	}

	/**
	 * 检查待检查的字典OID是否全部包含在字典OID集合中
	 * 
	 * @param checkDictIdSet
	 *            待检查的字典OID集合
	 * @param dictIdSet
	 *            字典OID集合
	 * @return 是否全部包含
	 */
	protected static boolean existDictIdSet(DictIdSet checkDictIdSet, DictIdSet dictIdSet) {
		// Returns true when every id of the checked set is in the other set, and true for an empty
		// checked set. Example: {3,5} inside {1,3,5,7} is true, while {3,9} stops at 9 and is
		// false.
		boolean exist = true;

		for (Long id : checkDictIdSet) {
			if (!dictIdSet.contains(id)) {
				exist = false;
				break;
			}
		}

		return exist;
	}

	/**
	 * 检查下拉框类型的权限字段值是否被档案中的权限字段值包含
	 * 
	 * @param authorityContext
	 *            权限上下文
	 * @param profileAuthorityContext
	 *            档案权限上下文
	 * @param checkAuthorityFieldValue
	 *            待检查的权限字段值
	 * @param authorityFieldValue
	 *            档案中的权限字段值
	 * @return 是否包含
	 * @throws Throwable
	 *             异常信息
	 */
	public static Boolean checkComboBoxValue(AuthorityContext authorityContext,
			AuthorityContext profileAuthorityContext, AuthorityFieldValue checkAuthorityFieldValue,
			AuthorityFieldValue authorityFieldValue) throws Throwable {
		// Same decision table as checkDictValue, with parameter value sets in place of dictionary
		// id sets; the final equality compares the profile's lower value with the checked value's
		// lower value, read before the upper bound is examined.
		boolean check = false;
		DefaultContext _context = authorityContext.getContext();
		ComboBoxLowValue lowValue = (ComboBoxLowValue) authorityFieldValue.getLowValue(_context);

		if (lowValue != null && !StringUtil.isBlankOrNull(lowValue.getOriginalValue())) {
			ComboBoxLowValue checkLowValue = (ComboBoxLowValue) checkAuthorityFieldValue.getLowValue(_context);
			String checkData = checkLowValue.getValue();
			ComboBoxHighValue highValue = (ComboBoxHighValue) authorityFieldValue.getHighValue(_context);

			// 有上限值
			if (highValue != null && !highValue.checkEmpty()) {
				if (lowValue.getWildcard() && highValue.getWildcard()) {
					check = true;
				} else if (!lowValue.getWildcard() && highValue.getWildcard()) {
					ParaValueSet paraValueSet = lowValue.getParaValueSet(authorityContext);
					ParaValueSet checkParaValueSet = checkLowValue.getParaValueSet(profileAuthorityContext);
					check = existParaValueSet(checkParaValueSet, paraValueSet);
				} else if (lowValue.getWildcard() && !highValue.getWildcard()) {
					ComboBoxHighValue checkHighValue = (ComboBoxHighValue) checkAuthorityFieldValue
							.getHighValue(_context);
					ParaValueSet paraValueSet = highValue.getParaValueSet(authorityContext);
					ParaValueSet checkParaValueSet = checkHighValue.getParaValueSet(profileAuthorityContext);
					check = existParaValueSet(checkParaValueSet, paraValueSet);
				} else if (!lowValue.getWildcard() && !highValue.getWildcard()) {
					ComboBoxHighValue checkHighValue = (ComboBoxHighValue) checkAuthorityFieldValue
							.getHighValue(_context);
					ParaValueSet paraValueSet = highValue.getParaValueSet(authorityContext, lowValue);
					ParaValueSet checkParaValueSet = checkHighValue.getParaValueSet(profileAuthorityContext,
							checkLowValue);
					check = existParaValueSet(checkParaValueSet, paraValueSet);
				}
			} else if (lowValue.getWildcard()) {
				check = true;
			} else if (lowValue.getHasWildcard() && checkLowValue.getHasWildcard()) {
				ParaValueSet paraValueSet = lowValue.getParaValueSet(authorityContext);
				ParaValueSet checkParaValueSet = checkLowValue.getParaValueSet(profileAuthorityContext);
				check = existParaValueSet(checkParaValueSet, paraValueSet);
			} else {
				String value = lowValue.getValue();
				if (value.equals(checkData)) {
					check = true;
				}
			}
		}

		return check;
	}

	/**
	 * 检查待检查的参数值是否全部包含在参数值集合中
	 * 
	 * @param checkParaValueSet
	 *            待检查的参数值集合
	 * @param paraValueSet
	 *            参数值集合
	 * @return 是否全部包含
	 */
	protected static boolean existParaValueSet(ParaValueSet checkParaValueSet, ParaValueSet paraValueSet) {
		// Returns true when every checked value is in the other set, and true for an empty checked
		// set. Example: {A,B} inside {A,B,C} is true, while {A,D} stops at D and is false.
		boolean exist = true;

		for (String value : checkParaValueSet) {
			if (!paraValueSet.contains(value)) {
				exist = false;
				break;
			}
		}

		return exist;
	}

	/**
	 * 设置与角色冲突的记录列表（setAuthorityRepelProfileDataTable使用）
	 * 
	 * @param dataTable
	 *            数据表
	 * @param authorityRepelProfileId
	 *            权限剖析OID
	 * @param companyCodeId
	 *            公司代码OID
	 * @param operatorId
	 *            用户OID
	 * @param roleId
	 *            角色OID
	 * @param repelRoleId
	 *            冲突角色OID
	 * @param authorityObjectId
	 *            权限对象OID
	 * @param authorityInstance
	 *            权限值
	 * @param authorityInstanceAuthorityField
	 *            权限字段
	 * @throws Throwable
	 *             异常信息
	 */
	protected static void setAuthorityRepelProfileDataTable(AuthorityContext authorityContext, DataTable dataTable,
			Long authorityRepelProfileId, Long companyCodeId, Long operatorId, Long roleId, Long repelRoleId,
			Long authorityObjectId, String authorityInstance,
			AuthorityInstanceAuthorityField authorityInstanceAuthorityField) throws Throwable {

		// Writes one conflict row; AuthorityFieldValue holds the display text of all of the role
		// field's values, and the summary row of the no-object case passes a null field so those
		// columns stay empty.
		dataTable.append();
		dataTable.setLong("AuthorityRepelProfileID", authorityRepelProfileId);
		dataTable.setLong("CompanyCodeID", companyCodeId);
		dataTable.setLong("OperatorID", operatorId);

		dataTable.setLong("RoleID", roleId);

		dataTable.setLong("RepelRoleID", repelRoleId);

		dataTable.setString("AuthorityInstance", authorityInstance);
		dataTable.setLong("AuthorityObjectID", authorityObjectId);

		if (authorityInstanceAuthorityField != null) {
			dataTable.setLong("AuthorityFieldID",
					authorityInstanceAuthorityField.getAuthorityFieldId());

			AuthorityFieldValueMap authorityFieldValueMap = authorityInstanceAuthorityField
					.getAuthorityFieldValueMap(authorityContext.getContext());

			String displayName = authorityFieldValueMap.getDisplayName(authorityContext);

			dataTable.setString("AuthorityFieldValue", displayName);
		}
	}

	// endregion

	// region 获得与角色冲突的记录

	/**
	 * 获得与角色冲突的记录（资源）
	 * 
	 * @param _context
	 *            默认上文
	 * @return 与角色冲突的记录（权限档案维护使用）
	 * @throws Throwable
	 *             异常信息
	 */
	public DataTable getAuthorityRepelProfile(DefaultContext _context) throws Throwable {

		// The cast throws ClassCastException at run time when the document is not a RichDocument.
		// The filters come from the header's non-database fields.
		RichDocument richDocument = (RichDocument) _context.getDocument();
		HashMap<String, Object> otherFieldValues = richDocument.otherFieldValues;

		// The three header values become the profile, company code and operator filters of the
		// static report.
		Long authorityRepelProfileId = TypeConvertor
				.toLong(otherFieldValues.get("Head_AuthorityRepelProfileID_NODB4Other"));

		Long companyCodeId = TypeConvertor.toLong(otherFieldValues.get("Head_CompanyCodeID_NODB4Other"));

		Long operatorId = TypeConvertor.toLong(otherFieldValues.get("Head_OperatorID_NODB4Other"));

		return getAuthorityRepelProfile(_context, authorityRepelProfileId, companyCodeId, operatorId);
	}

	// endregion

	// region 资源

	/**
	 * 获得操作员当前有效的权限（资源）
	 * 
	 * @param _context
	 *            默认上文
	 * @return 用户的权限提供的数据表
	 * @throws Throwable
	 *             异常信息
	 */
	public DataTable getOperatorAuthority(DefaultContext _context) throws Throwable {

		// Only the operator filter is read; the static method returns an empty table when it
		// matches no cached operator.
		RichDocument richDocument = (RichDocument) _context.getDocument();
		HashMap<String, Object> otherFieldValues = richDocument.otherFieldValues;

		Long operatorId = TypeConvertor.toLong(otherFieldValues.get("Head_OperatorID_NODB4Other"));

		return getOperatorAuthority(_context, operatorId);
	}

	/**
	 * 获得操作员已授权的分析授权资料（资源）
	 * 
	 * @param _context
	 *            默认上文
	 * @return 用户已授权的分析授权资料数据表
	 * @throws Throwable
	 *             异常信息
	 */
	public DataTable getOperatorDataAuthority(DefaultContext _context) throws Throwable {

		// Reads all six filters from the header; the instance filter is later applied as plain
		// text to administrator rows.
		RichDocument richDocument = (RichDocument) _context.getDocument();
		HashMap<String, Object> otherFieldValues = richDocument.otherFieldValues;

		Long operatorId = TypeConvertor.toLong(otherFieldValues.get("Head_OperatorID_NODB4Other"));
		Long roleId = TypeConvertor.toLong(otherFieldValues.get("Head_RoleID_NODB4Other"));
		Long authoritySingleProfileId = TypeConvertor
				.toLong(otherFieldValues.get("Head_AuthoritySingleProfileID_NODB4Other"));
		Long authorityObjectId = TypeConvertor.toLong(otherFieldValues.get("Head_AuthorityObjectID_NODB4Other"));
		String authorityInstance = TypeConvertor.toString(otherFieldValues.get("Head_AuthorityInstance_NODB4Other"));
		Long authorityFieldId = TypeConvertor.toLong(otherFieldValues.get("Head_AuthorityFieldID_NODB4Other"));

		// Arguments are forwarded in the static method's order; the administrator pass unboxes
		// each id filter, so these header values are expected to convert to numbers.
		return getOperatorDataAuthority(_context, operatorId, roleId,
				authoritySingleProfileId, authorityObjectId, authorityInstance, authorityFieldId);
	}

	/**
	 * 获得用户的上次权限检查结果（资源）
	 * 
	 * @param _context
	 *            默认上文
	 * @return 用户的权限提供的数据表
	 * @throws Throwable
	 *             异常信息
	 */
	public DataTable getLastAuthorityResult(DefaultContext _context) throws Throwable {

		RichDocument richDocument = (RichDocument) _context.getDocument();
		HashMap<String, Object> otherFieldValues = richDocument.otherFieldValues;

		// Reads the operator whose last stored check result is shown.
		Long operatorId = TypeConvertor.toLong(otherFieldValues.get("Head_OperatorID_NODB4Other"));

		return getLastAuthorityResult(_context, operatorId);
	}

	/**
	 * 用户清单（资源）
	 * 
	 * @param _context
	 *            默认上文
	 * @return 用户清单数据表
	 * @throws Throwable
	 *             异常信息
	 */
	public DataTable getOperatorList(DefaultContext _context) throws Throwable {

		RichDocument richDocument = (RichDocument) _context.getDocument();
		HashMap<String, Object> otherFieldValues = richDocument.otherFieldValues;

		// Eight filters are converted: ids, the employee code text, the login date range, and the
		// two integers of the idle-day check.
		Long operatorId = TypeConvertor.toLong(otherFieldValues.get("Head_OperatorID_NODB4Other"));
		Long companyCodeId = TypeConvertor.toLong(otherFieldValues.get("Head_CompanyCodeID_NODB4Other"));
		Long organizationId = TypeConvertor.toLong(otherFieldValues.get("Head_OrganizationID_NODB4Other"));
		String employeeCode = TypeConvertor.toString(otherFieldValues.get("Head_EmployeeCode_NODB4Other"));
		Date lastLoginDateBegin = TypeConvertor
				.toDate(otherFieldValues.get("Head_LastLoginDateBegin_NODB4Other"));
		Date lastLoginDateEnd = TypeConvertor.toDate(otherFieldValues.get("Head_LastLoginDateEnd_NODB4Other"));
		Integer noLoginQuery = TypeConvertor.toInteger(otherFieldValues.get("Head_NoLoginQuery_NODB4Other"));
		Integer noLoginDays = TypeConvertor.toInteger(otherFieldValues.get("Head_NoLoginDays_NODB4Other"));

		return getOperatorList(_context, operatorId, companyCodeId, organizationId, employeeCode, lastLoginDateBegin,
				lastLoginDateEnd, noLoginQuery,
				noLoginDays);
	}

	/**
	 * 获得用户交易权限对象清单（资源）
	 * 
	 * @param _context
	 *            默认上文
	 * @return 用户交易权限对象数据表
	 * @throws Throwable
	 *             异常信息
	 */
	public DataTable getOperatorAuthorityObject(DefaultContext _context) throws Throwable {

		RichDocument richDocument = (RichDocument) _context.getDocument();
		HashMap<String, Object> otherFieldValues = richDocument.otherFieldValues;

		// The form key is text and is filtered against the transaction codes' form lists in the
		// static report.
		Long operatorId = TypeConvertor.toLong(otherFieldValues.get("Head_OperatorID_NODB4Other"));
		Long roleId = TypeConvertor.toLong(otherFieldValues.get("Head_RoleID_NODB4Other"));
		String formKey = TypeConvertor.toString(otherFieldValues.get("Head_FormKey_NODB4Other"));

		return getOperatorAuthorityObject(_context, operatorId, roleId, formKey);
	}

	/**
	 * 获得操作员所有的权限字段（下拉框资源使用）（资源）
	 * 
	 * @param _context
	 *            默认上文
	 * @throws Throwable
	 *             异常信息
	 */
	public String getOperatorAuthorityFieldDropItem(DefaultContext _context) throws Throwable {
		RichDocument richDocument = (RichDocument) _context.getDocument();
		HashMap<String, Object> otherFieldValues = richDocument.otherFieldValues;

		// Reads the operator whose fields fill the drop-down.
		Long operatorId = TypeConvertor.toLong(otherFieldValues.get("Head_OperatorID_NODB4Other"));

		return getOperatorAuthorityFieldDropItem(_context, operatorId);
	}

	/**
	 * 用户登录（资源）
	 * 
	 * @param _context
	 *            默认上文
	 * @return 用户登录数据表
	 * @throws Throwable
	 *             异常信息
	 */
	public DataTable getOperatorLogin(DefaultContext _context) throws Throwable {
		RichDocument richDocument = (RichDocument) _context.getDocument();
		HashMap<String, Object> otherFieldValues = richDocument.otherFieldValues;

		// The company code filter is applied in SQL; whether an operator appears still depends on
		// holding a live session.
		Long operatorId = TypeConvertor.toLong(otherFieldValues.get("Head_OperatorID_NODB4Other"));
		Long companyCodeIDId = TypeConvertor.toLong(otherFieldValues.get("Head_CompanyCodeID_NODB4Other"));

		return getOperatorLogin(_context, operatorId, companyCodeIDId);
	}

	/**
	 * 获得用户角色交易代码清单（包括继承角色）（资源）
	 * 
	 * @param _context
	 *            默认上文
	 * @return 用户角色交易代码数据表
	 * @throws Throwable
	 *             异常信息
	 */
	public DataTable getRoleTCode(DefaultContext _context) throws Throwable {
		RichDocument richDocument = (RichDocument) _context.getDocument();
		HashMap<String, Object> otherFieldValues = richDocument.otherFieldValues;

		// authorityFieldId is compared with zero in the static method, so this header field is
		// expected to convert to a number.
		Long roleId = TypeConvertor.toLong(otherFieldValues.get("Head_RoleID_NODB4Other"));
		String formKey = TypeConvertor.toString(otherFieldValues.get("Head_FormKey_NODB4Other"));
		Long authorityObjectId = TypeConvertor.toLong(otherFieldValues.get("Head_AuthorityObjectID_NODB4Other"));
		Long authorityFieldId = TypeConvertor.toLong(otherFieldValues.get("Head_AuthorityFieldID_NODB4Other"));

		return getRoleTCode(_context, roleId, formKey,
				authorityObjectId,
				authorityFieldId);
	}

	/**
	 * 获得角色所有的权限字段（下拉框资源使用）（资源）
	 * 
	 * @param _context
	 *            默认上文
	 * @throws Throwable
	 *             异常信息
	 */
	public String getRoleAuthorityFieldDropItem(DefaultContext _context) throws Throwable {
		RichDocument richDocument = (RichDocument) _context.getDocument();
		HashMap<String, Object> otherFieldValues = richDocument.otherFieldValues;

		// The field id chooses between a single drop-down item and the role's whole field list,
		// and it is compared with zero, so it is expected to convert to a number.
		Long roleId = TypeConvertor.toLong(otherFieldValues.get("Head_RoleID_NODB4Other"));
		Long authorityFieldId = TypeConvertor.toLong(otherFieldValues.get("Head_AuthorityFieldID_NODB4Other"));

		return getRoleAuthorityFieldDropItem(_context, roleId, authorityFieldId);
	}

	/**
	 * 获得事务代码权限对象清单（资源）
	 * 
	 * @param _context
	 *            默认上文
	 * @return 事务代码权限对象数据表
	 * @throws Throwable
	 *             异常信息
	 */
	public DataTable getTCodeAuthorityObject(DefaultContext _context) throws Throwable {
		RichDocument richDocument = (RichDocument) _context.getDocument();
		HashMap<String, Object> otherFieldValues = richDocument.otherFieldValues;

		// Form key and authority object id feed the SQL filters of the transaction code report.
		String formKey = TypeConvertor.toString(otherFieldValues.get("Head_FormKey_NODB4Other"));

		Long authorityObjectId = TypeConvertor.toLong(otherFieldValues.get("Head_AuthorityObjectID_NODB4Other"));

		return getTCodeAuthorityObject(_context, formKey, authorityObjectId);
	}

	/**
	 * 获得事务代码和权限对象区别中的的权限字段（下拉框资源使用）（资源）
	 * 
	 * @param _context
	 *            默认上文
	 * @throws Throwable
	 *             异常信息
	 */
	public String getTCodeAuthorityFieldDropItem(DefaultContext _context) throws Throwable {
		RichDocument richDocument = (RichDocument) _context.getDocument();
		HashMap<String, Object> otherFieldValues = richDocument.otherFieldValues;

		// Reads the same two header fields as the transaction code report, so the drop-down lists
		// fields matching that report's filters.
		String formKey = TypeConvertor.toString(otherFieldValues.get("Head_FormKey_NODB4Other"));

		Long authorityObjectId = TypeConvertor.toLong(otherFieldValues.get("Head_AuthorityObjectID_NODB4Other"));

		return getTCodeAuthorityFieldDropItem(_context, formKey, authorityObjectId);
	}

	/**
	 * 获得操作员拥有角色变更（资源）
	 * 
	 * @param _context
	 *            默认上文
	 * @return 用户拥有角色变更数据表
	 * @throws Throwable
	 *             异常信息
	 */
	public DataTable getOperatorOwnRoleModify(DefaultContext _context) throws Throwable {
		RichDocument richDocument = (RichDocument) _context.getDocument();
		HashMap<String, Object> otherFieldValues = richDocument.otherFieldValues;

		Long operatorId = TypeConvertor.toLong(otherFieldValues.get("Head_OperatorID_NODB4Other"));

		// The change-time range comes from two date fields and is applied to the log's ModifyTime.
		Date modifyTimeBegin = TypeConvertor
				.toDate(otherFieldValues.get("Head_ModifyTimeBegin_NODB4Other"));

		Date modifyTimeEnd = TypeConvertor.toDate(otherFieldValues.get("Head_ModifyTimeEnd_NODB4Other"));

		return getOperatorOwnRoleModify(_context, operatorId, modifyTimeBegin, modifyTimeEnd);
	}

	/**
	 * 获得角色变更（资源）
	 * 
	 * @param _context
	 *            默认上文
	 * @return 角色变更数据表
	 * @throws Throwable
	 *             异常信息
	 */
	public DataTable getRoleModify(DefaultContext _context) throws Throwable {
		RichDocument richDocument = (RichDocument) _context.getDocument();
		HashMap<String, Object> otherFieldValues = richDocument.otherFieldValues;

		Long roleId = TypeConvertor.toLong(otherFieldValues.get("Head_RoleID_NODB4Other"));

		// The same two date fields bound the role change log by its ModifyTime.
		Date modifyTimeBegin = TypeConvertor
				.toDate(otherFieldValues.get("Head_ModifyTimeBegin_NODB4Other"));

		Date modifyTimeEnd = TypeConvertor.toDate(otherFieldValues.get("Head_ModifyTimeEnd_NODB4Other"));

		return getRoleModify(_context, roleId, modifyTimeBegin, modifyTimeEnd);
	}

	// endregion

}
