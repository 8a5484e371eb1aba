/*
 * Static helpers for form authority setup: they fill config data tables with forms and fields, and
 * they read transaction-code relations. loadAuthorityFormTable lists the forms and entries that
 * have no transaction code, writing each through addAuthorityFormInfoRow. buildInitFormAuthority
 * assembles a form, one entry, a default TCode and an authority object inside an
 * AuthorityFormInitContext. loadAuthorityFormField walks that tree with AuthorityVisitor4FormField
 * to fill a field detail table. The TCode lookups run parameterized SQL and resolve codes through
 * the dictionary, and getEntryList recurses through menu metadata to find the items that point at
 * a form.
 */
package com.vellelia.erp.authority.repair.util;

import com.vellelia.erp.authority.repair.FormAuthorityManager;
import com.vellelia.erp.authority.repair.entity.AuthorityClassObject;
import com.vellelia.erp.authority.repair.entity.AuthorityTCode;
import com.vellelia.erp.authority.repair.form.AuthorityForm;
import com.vellelia.erp.authority.repair.form.AuthorityFormEntry;
import com.vellelia.erp.authority.repair.form.AuthorityFormInitContext;
import com.vellelia.erp.authority.repair.traversal.AuthorityVisitor4FormField;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractCompositeObject;
import com.vellelia.yigo.meta.entry.MetaEntry;
import com.vellelia.yigo.meta.entry.MetaEntryItem;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.dict.Item;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AuthorityFormUtil {
	/**
	 * 加载所有表单权限信息
	 * 
	 * @param moduleFiletr
	 *            模块过滤器
	 * @param formFiletr
	 *            表单过滤器
	 * @param td
	 * @return
	 * @throws Throwable
	 */
	public static DataTable loadAuthorityFormTable(String moduleFiletr, String formFiletr, RichDocumentContext td) throws Throwable {
		// The table layout comes from the EBK_FormAuthorityUnInited table of the
		// InitFormAuthorityConfig form, so the column names written in addAuthorityFormInfoRow
		// must exist there.
		DataTable table = ERPDataTableUtil.generateDataTable(td.getMetaFactory().getMetaForm("InitFormAuthorityConfig"),
				"EBK_FormAuthorityUnInited");
		for (AuthorityForm form : FormAuthorityManager.getInstance().getAuthorityFormList(td)) {
			String formKey = form.getKey();
			String formCaption = form.getCaption();
			String module = form.getProjectKey();
			// The module filter is an exact case-insensitive match on the project key, and a blank
			// filter keeps every form.
			if (!StringUtil.isBlankOrNull(moduleFiletr) && !module.equalsIgnoreCase(moduleFiletr)) {
				continue;
			}
			// A form with entries gives one row per entry that lacks a TCode, with HasEntry set to
			// 1. A form without entries gives a single row keyed "_", with HasEntry 0, only when
			// the form itself lacks a TCode. formFiletr is passed as the substring filter, and the
			// entry filter set is null here.
			if (form.hasEntry()) {
				for (AuthorityFormEntry entry : form.getAuthorityFormEntries()) {
					if (!entry.hasTCode()) {
						addAuthorityFormInfoRow(formKey, formCaption, entry.getKey(), module, false, false, true, formFiletr, null, table);
					}
				}
			} else {
				if (!form.hasTCode()) {
					addAuthorityFormInfoRow(formKey, formCaption, "_", module, false, false, false, formFiletr, null, table);
				}
			}
		}

		return table;
	}

	/**
	 * 权限构建树形
	 * 
	 * @param formKey
	 *            　前台表单实际键 ，例如：EGS_CheckReportBill
	 * @param entryKey
	 *            　前台页签键　　后台EntrykKey 例如：EGS_CheckReportFormList,可以为null,默认为表头
	 * @param authObjClassCode
	 *            　自定义权限对象编号　或者权限事务编号
	 * @return AuthorityForm 树形
	 * @throws Throwable
	 */
	public static AuthorityForm buildInitFormAuthority(String formKey, String entryKey, String authObjClassCode, AuthorityFormInitContext context)
			throws Throwable {
		// 构建完整form-entry-tcode-objectClass-Object-ObjectFields
		AuthorityForm authorityForm = context.ensureAuthorityForm(formKey);
		// 步骤一:初始化表单默认事务
		AuthorityTCode defalutTCode = initDefaultTCode(StringUtil.isBlankOrNull(authObjClassCode) ? authorityForm.getDefaultTCodeKey()
				: authObjClassCode, authorityForm, context);
		// 步骤二:初始化表单页签默认事务
		createFormEntry(defalutTCode, entryKey, authorityForm);
		// This step runs last. It attaches an authority object to the form's default TCode and
		// does nothing if the form reports none. In the earlier steps, a blank authObjClassCode
		// makes the default TCode come from the form's own default TCode key.
		initAuthorityObject(authorityForm, context);
		return authorityForm;
	}

	/**
	 * 查看直选化时权限字段
	 * 
	 * @param formKey
	 *            (form表单建例如：EBK_EquipmentBOMClassify)
	 * @param entryKey
	 *            (表格键例如：EBK_EquipmentOMImport)
	 * @param richContext
	 * @return
	 * @throws Throwable
	 */
	public static DataTable loadAuthorityFormField(String formKey, String entryKey, RichDocumentContext richContext) throws Throwable {
		// 生成的映射界面
		DataTable authorityFieldDataTable = ERPDataTableUtil.generateDataTable(richContext.getMetaFactory().getMetaForm("InitFormAuthorityConfig"),
				"EBK_AuthorityObjectDetail");
		// A blank form key returns the empty but correctly shaped table without building any tree.
		if (StringUtil.isBlankOrNull(formKey)) {
			return authorityFieldDataTable;
		}
		// A new init context is made on every call, and the tree built in it is not kept once this
		// method returns.
		AuthorityFormInitContext context = new AuthorityFormInitContext(richContext);
		// The empty class code goes through the isBlankOrNull test in buildInitFormAuthority, so
		// the form's default TCode key is the one used.
		AuthorityForm rootNode = buildInitFormAuthority(formKey, entryKey, "", context);
		// 引入未初始化表单权限中字段查看
		AuthorityVisitor4FormField authorityVisitor4FormField = new AuthorityVisitor4FormField(authorityFieldDataTable, richContext);
		// The visitor writes into authorityFieldDataTable as it walks, which is why the same table
		// object is returned afterwards.
		rootNode.traversal(authorityVisitor4FormField);
		return authorityFieldDataTable;
	}

	/**
	 * 组装默认事务
	 * 
	 * @param tCode
	 * @param authorityForm
	 * @throws Throwable
	 */
	private static AuthorityTCode initDefaultTCode(String tCode, AuthorityForm authorityForm, AuthorityFormInitContext context) throws Throwable {
		// 初始化表单默认事务
		AuthorityTCode defalutTCode = context.ensureAuthorityDefalutTCode(tCode, authorityForm);
		// The link runs both ways: the TCode records the form key, and the form lists the TCode.
		defalutTCode.addFormKey(authorityForm.getKey());
		authorityForm.addTCode(defalutTCode);
		return defalutTCode;
	}

	/**
	 * 组装页签
	 * 
	 * @param defalutTCode
	 *            表单页签默认事务
	 * @param entryKey
	 *            表单页签KEY
	 * @param authorityForm
	 *            表单
	 */
	private static AuthorityFormEntry createFormEntry(AuthorityTCode defalutTCode, String entryKey, AuthorityForm authorityForm) {

		// entryKey is used as given, null included. The new entry is linked to the default TCode
		// before it is registered on the form.
		AuthorityFormEntry authorityFormEntry = new AuthorityFormEntry(entryKey, authorityForm.getKey());
		authorityFormEntry.addTCode(defalutTCode);
		authorityForm.addEntry(authorityFormEntry);
		return authorityFormEntry;
	}

	/**
	 * 组装权限对象
	 * 
	 * @param authorityForm
	 *            表单
	 * @throws Throwable
	 */
	private static AuthorityClassObject initAuthorityObject(AuthorityForm authorityForm, AuthorityFormInitContext context) throws Throwable {
		// Without a default TCode there is nothing to attach to, so no authority object is
		// requested and null is returned.
		AuthorityTCode defalutTCode = authorityForm.getDefaultTCode();
		if (defalutTCode == null) {
			return null;
		}
		// The context supplies the authority object for the form, and it is then hung under the
		// default TCode in the tree.
		AuthorityClassObject authorityObject = context.ensureAuthorityObject(authorityForm);
		defalutTCode.addAuthorityObject(authorityObject);
		return authorityObject;

	}

	// 权限验证表
	public static void addAuthorityFormInfoRow(String formKey, String formCaption, String entryKey, String module, boolean isIgnoreFormAuth,
			boolean isControlFormAuth, boolean hasEntry, String moduleFilter, Set<String> entryFilterSet, DataTable authorityFormDataTable) {
		// A row is added when the filter is blank, when the form key or caption contains the
		// filter ignoring case, or when entryFilterSet holds the upper-cased filter. For example,
		// the filter "bom" matches form key EBK_EquipmentBOMClassify. The set must contain
		// upper-case keys to ever match.
		if (StringUtil.isBlankOrNull(moduleFilter) || formKey.toUpperCase().contains(moduleFilter.toUpperCase())
				|| formCaption.toUpperCase().contains(moduleFilter.toUpperCase())
				|| (entryFilterSet != null && entryFilterSet.contains(moduleFilter.toUpperCase()))) {
			int row = authorityFormDataTable.append();
			authorityFormDataTable.setString(row, "FormKey", formKey);
			authorityFormDataTable.setString(row, "FormCaption", formCaption);
			authorityFormDataTable.setString(row, "EntryKey", entryKey);
			authorityFormDataTable.setString(row, "Module", module);
			// The three flags are stored as 1 for true and 0 for false.
			authorityFormDataTable.setInt(row, "IsIgnoreFormAuth", isIgnoreFormAuth ? 1 : 0);
			authorityFormDataTable.setInt(row, "IsControlFormAuth", isControlFormAuth ? 1 : 0);
			authorityFormDataTable.setInt(row, "HasEntry", hasEntry ? 1 : 0);
			// setState is applied to the whole table, not to the new row, after each append.
			authorityFormDataTable.setState(0);
		}
	}

	// 字段详情表
	public static void addAuthorityFieldInfoRow(String dictFieldKey, String dictFieldCaption, String dataElementKey,
			String bindAuthority, int isIgnoreFieldAuth, int isControlFieldAuth, String authorityObjectCode, String fieldTCode,
			int existObjectField, DataTable authorityFieldDataTable) {
		// Unlike the form row writer, this one applies no filter: every call appends a row. The
		// flag values are stored as given, and existObjectField goes into the CanCancelControl
		// column.
		int row = authorityFieldDataTable.append();
		authorityFieldDataTable.setString(row, "FieldKey", dictFieldKey);
		authorityFieldDataTable.setString(row, "FieldCaption", dictFieldCaption);
		authorityFieldDataTable.setString(row, "DataElementKey", dataElementKey);
		authorityFieldDataTable.setString(row, "AuthoritySource", bindAuthority);
		authorityFieldDataTable.setInt(row, "IsIgnoreFieldAuth", isIgnoreFieldAuth);
		authorityFieldDataTable.setInt(row, "IsControlFieldAuth", isControlFieldAuth);
		authorityFieldDataTable.setString(row, "AuthorityObjectCode", authorityObjectCode);
		authorityFieldDataTable.setString(row, "FieldTCode", fieldTCode);
		authorityFieldDataTable.setInt(row, "CanCancelControl", existObjectField);
		authorityFieldDataTable.setState(0);
	}

	/**
	 * 根据表单Key获取事务编码集合
	 * 
	 * @param formKey
	 *            表单Key
	 * @param context
	 *            上下文
	 * @throws Throwable
	 */
	public static Set<String> getTCodeByFormKey(String formKey, RichDocumentContext context) throws Throwable {
		// The form key is bound as a parameter. Each SOID found is resolved through the TCode
		// dictionary to its Code. Missing items and blank codes are skipped, and the Set drops
		// duplicates.
		SqlString sql = new SqlString().append("select ").append("SOID").append(" from ").append("EGS_TCode_FormList")
				.append(" where ").append("FormKey").append("=").appendPara(formKey);
		Set<String> TCodeList = new HashSet<String>();
		DataTable dt = context.getResultSet(sql);
		dt.beforeFirst();
		while (dt.next()) {
			Item item = context.getDicItem("TCode", dt.getLong("SOID"));
			if (item != null) {
				String key = TypeConvertor.toString(item.getValue("Code"));
				if (!StringUtil.isBlankOrNull(key))
					TCodeList.add(key);
			}
		}
		return TCodeList;
	}

	public static List<String> getTCodeByEntryKey(String entryKey, RichDocumentContext context) throws Throwable {
		// For each relation row, EntryTCode is added as read, without blank or duplicate checks,
		// and is followed by that row's option codes looked up by OID. For example, one row with
		// EntryTCode X whose options are Y and Z gives [X, Y, Z]. Across rows the list keeps order
		// and may repeat codes.
		SqlString sql = new SqlString().append("select ").append("OID").append(",").append("EntryKey").append(",").append("RefFormKey").append(",")
				.append("EntryTCode").append(" from ").append("EAU_EntryTCodeRelation").append(" where ").append("EntryKey").append("=")
				.appendPara(entryKey);
		List<String> TCodeList = new ArrayList<String>();
		DataTable dt = context.getResultSet(sql);
		dt.beforeFirst();
		while (dt.next()) {
			long oid = dt.getLong("OID");
			TCodeList.add(dt.getString("EntryTCode"));
			TCodeList.addAll(getOptTCodeSOID(oid, context));
		}
		return TCodeList;
	}

	/**
	 * Blank codes are dropped, and duplicates are removed with List.contains, so the codes keep
	 * the order the rows arrive in.
	 */
	public static List<String> getOptTCodeSOID(Long soid, RichDocumentContext context) throws Throwable {
		SqlString sql = new SqlString().append("select ").append("SOID").append(",").append("TCode").append(" from ").append("EAU_EntryOptTCodeRelation")
				.append(" where ").append("SOID").append("=").appendPara(soid);
		DataTable dt = context.getResultSet(sql);
		List<String> TCodeList = new ArrayList<String>();
		dt.beforeFirst();
		while (dt.next()) {
			String key = dt.getString("TCode");
			if (!StringUtil.isBlankOrNull(key) && !TCodeList.contains(key)) {
				TCodeList.add(key);
			}
		}
		return TCodeList;
	}

	/**
	 * 传表单key和元数据工厂返回所有表格key
	 * 
	 * @param formKey
	 *            表单key
	 * @param factory
	 *            元数据工厂
	 * @return
	 * @throws Throwable
	 */
	public static Set<String> getEntryList(String formKey, IMetaFactory factory) throws Throwable {
		// Menu metadata is fetched from the factory and searched recursively, and the HashSet
		// keeps each matching menu item key once.
		Set<String> entryList = new HashSet<String>();
		MetaEntry metaEntry = factory.getEntryList("");
		collectEntryKeys(formKey, entryList, metaEntry);
		return entryList;
	}

	// 递归收集菜单中指向该表单的菜单项Key：1 为子菜单，0 为菜单项
	private static void collectEntryKeys(String formKey, Set<String> entryList, MetaEntry metaEntry) {
		// Composite types other than 0 and 1 are skipped. A menu item matches when its resolved
		// form key equals formKey ignoring case.
		for (int i = 0, size = metaEntry.size(); i < size; i++) {
			AbstractCompositeObject entity = metaEntry.get(i);
			if (entity.getCompositeType() == 1) {
				collectEntryKeys(formKey, entryList, (MetaEntry) entity);
			} else if (entity.getCompositeType() == 0) {
				MetaEntryItem meta = (MetaEntryItem) entity;
				if (formKey.equalsIgnoreCase(AuthorityGlobalUtil.getFormKeyByEntryItem(meta)))
					entryList.add(meta.getKey());
			}
		}
	}
}
