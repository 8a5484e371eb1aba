/*
 * Builds read-only rights reports for roles and operators, and copies rights from one role or
 * operator to others. Each Initialize method parses its report entity from the context and deletes
 * the detail rows it already holds. It then reads filter values from the report header and runs a
 * SQL query whose LIKE conditions follow those filters. Next it resolves captions from entry, form
 * and data-object metadata, and writes one detail row per grant that passes the remaining
 * in-memory filters. Operator reports can instead expand each operator's roles through
 * getRoleIDListByOperatorID. The copy methods read the source's rights tables and save to each
 * target through a rights proxy, either building from the source alone or merging with the target.
 */
package com.vellelia.erp.right;

import com.vellelia.erp.billentity.EOperatorRightsDict_Rpt;
import com.vellelia.erp.billentity.EOperatorRightsEntry_Rpt;
import com.vellelia.erp.billentity.EOperatorRightsFields_Rpt;
import com.vellelia.erp.billentity.EOperatorRightsFormOpt_Rpt;
import com.vellelia.erp.billentity.ERoleRightsDict_Rpt;
import com.vellelia.erp.billentity.ERoleRightsEntry_Rpt;
import com.vellelia.erp.billentity.ERoleRightsFields_Rpt;
import com.vellelia.erp.billentity.ERoleRightsFormOpt_Rpt;
import com.vellelia.erp.billentity.OperatorRightsDict_Rpt;
import com.vellelia.erp.billentity.OperatorRightsEntry_Rpt;
import com.vellelia.erp.billentity.OperatorRightsFields_Rpt;
import com.vellelia.erp.billentity.OperatorRightsFormOpt_Rpt;
import com.vellelia.erp.billentity.RoleRightsDict_Rpt;
import com.vellelia.erp.billentity.RoleRightsEntry_Rpt;
import com.vellelia.erp.billentity.RoleRightsFields_Rpt;
import com.vellelia.erp.billentity.RoleRightsFormOpt_Rpt;
import com.vellelia.erp.billentity.SYS_Operator;
import com.vellelia.erp.billentity.SYS_OperatorRole;
import com.vellelia.erp.billentity.SYS_Role;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.mid.rights.MidOperatorRightsProxy;
import com.vellelia.yes.mid.rights.MidRoleRightsProxy;
import com.vellelia.yes.struct.abstractdatatable.SortCriteria;
import com.vellelia.yigo.meta.base.KeyPairCompositeObject;
import com.vellelia.yigo.meta.commondef.MetaOperation;
import com.vellelia.yigo.meta.commondef.MetaOperationCollection;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectProfile;
import com.vellelia.yigo.meta.entry.MetaEntry;
import com.vellelia.yigo.meta.entry.MetaEntryItem;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.rights.MetaDictDefinition;
import com.vellelia.yigo.meta.rights.MetaFormDefinition;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.rights.DictRights;
import com.vellelia.yigo.struct.rights.EntryRights;
import com.vellelia.yigo.struct.rights.FormRights;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Every method works on the document and database reached through the inherited context. No state
 * is kept between calls apart from the constant column names and marker values below.
 */
public class RightFormula extends EntityContextAction {
	
	private final String entryKeyColumn = "EntryKey";
	/**
	 * Key stored in the rights tables to stand for every entry, operation or field. It is compared
	 * case-insensitively against EntryKey, OptKey and FieldKey values.
	 */
	private final String wildcardValue = "*";
	/**
	 * Text written into the path, key, code and name cells of report rows in place of resolved
	 * captions when a grant is the wildcard or the dictionary ID -1. It is public so that other
	 * code can recognise such rows.
	 */
	public static final String hasAllRightsSignal = "全部";
	private final String optKeyColumn = "OptKey";
	private final String formKeyColumn = "FormKey";
	private final String fieldKeyColumn = "FieldKey";
	private final String visibleColumn = "Visible";
	private final String enableColumn = "Enable";
	
	/**
	 * The context is handed to EntityContextAction; the _context and getMidContext() used
	 * throughout come from there.
	 */
	public RightFormula(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Lists the entry rights of roles. Header RoleCode and RoleName narrow the SQL with LIKE, and
	 * header EntryName is applied afterwards to the resolved caption path. Rows are not re-sorted,
	 * so they keep the SQL order of role code and entry key.
	 */
	public void InitializeRoleRightsEntry() throws Throwable {
		// 目标单据
		RoleRightsEntry_Rpt rpt = RoleRightsEntry_Rpt.parseEntity(this._context);
		// 清除原有的数据
		List<ERoleRightsEntry_Rpt> rptList = rpt.erolerightsentry_rpts();
		// All existing detail rows are removed first, so a rerun with other filters starts from an
		// empty list instead of adding to the previous result.
		if (rptList.size() > 0) {
			for (ERoleRightsEntry_Rpt erroleRightsEntry_Rpt : rptList) {
				rpt.deleteERoleRightsEntry_Rpt(erroleRightsEntry_Rpt);
			}
		}
		// 查询条件
		String roleCode = rpt.getHead_RoleCode();
		String roleName = rpt.getHead_RoleName();
		String entryName = rpt.getHead_EntryName();
		List<Object> paraList = new ArrayList<Object>();
		/*
		 * 当前角色已有的视图权限
		 * 按照UseCode,Entrykey排序
		 */
		String sql = "select a.roleid,b.UseCode,d.Name,a.EntryKey from sys_roleentryrights a left join sys_role b on b.oid=a.roleid left join sys_role_t d on d.SrcLangOID = b.oid and d.Lang = '" + this.getEnv().getLocale() + "' where 1=1";
		// The locale is concatenated into the join so that names come from the translation row of
		// the current language. The constant 1=1 lets each optional filter simply append an and
		// clause. A header code of AD becomes the parameter %AD%, which matches any code
		// containing AD.
		if(!StringUtil.isBlankOrNull(roleCode)){
			sql += " and b.UseCode like ?";
			String fuzzyRoleCode = "%" + roleCode + "%";
			paraList.add(fuzzyRoleCode);
		}
		if(!StringUtil.isBlankOrNull(roleName)){
			sql += " and d.Name like ?";
			String fuzzyRoleName = "%" + roleName + "%";
			paraList.add(fuzzyRoleName);
		}
		sql += " order by b.UseCode,a.EntryKey";
		// Parameters are bound in the order their conditions were appended, so the code value must
		// be added to paraList before the name value.
		DataTable table = this._context.getDBManager().execPrepareQuery(sql, paraList);
		for (int i = 0; i < table.size(); i++) {
			// 取出表数据
			String _roleCode = table.getString(i, "UseCode");
			String _roleName = table.getString(i, "Name");
			String entryKey = table.getString(i, "EntryKey");
			// 如果包含通配符*，则不再解析
			if (entryKey.equalsIgnoreCase(this.wildcardValue)) {
				// A wildcard grant becomes one row with the all-rights marker as both path and
				// name. It skips the metadata lookup and is never removed by the EntryName filter
				// further down.
				ERoleRightsEntry_Rpt entry_item = rpt.newERoleRightsEntry_Rpt();
				// 角色编号
				entry_item.setRoleCode(_roleCode);
				// 角色名称
				entry_item.setRoleName(_roleName);
				entry_item.setEntryPath(hasAllRightsSignal);
				// 视图名称不再解析
				entry_item.setEntryName(hasAllRightsSignal);
				continue;
			}
			// 根据“/”进行分割，entryKeyArray[0]为单据的key
			String[] entryKeyArray = entryKey.split("/");
			// 根据实体名称拿到目标实体
			MetaEntry metaEntry = this.getMidContext().getVE().getMetaFactory().getMetaEntry(entryKeyArray[0]);
			// 和格式解析
			String entryPath = "";
			// 解析得到中间的视图路径
			for (int j = 1; j < entryKeyArray.length-1; j++){
				MetaEntry tempMetaEntry = (MetaEntry) metaEntry.findBy(entryKeyArray[j]);
				if(tempMetaEntry != null){
					String paempMetaEntryCaption = tempMetaEntry.getCaption();
					entryPath += "/" + paempMetaEntryCaption;
				}
			}
			// 拿到metaEntryItem
			MetaEntryItem metaEntryItem = this.getMidContext().getVE().getMetaFactory().getMetaEntryItem(entryKey);
			// Keys with no metadata item produce no row, so grants whose entry no longer exists in
			// metadata are not listed.
			if (metaEntryItem == null) {
				continue;
			}
			// 获得视图的名称
			String entryCaption = metaEntryItem.getCaption();
			ERoleRightsEntry_Rpt entry_item = rpt.newERoleRightsEntry_Rpt();
			// 角色编号
			entry_item.setRoleCode(_roleCode);
			// 角色名称
			entry_item.setRoleName(_roleName);
			// 视图路径
			entry_item.setEntryPath(entryKey);
			// 视图名称
			entryPath += "/" + entryCaption;
			// substring(1, len) drops the leading slash. /captionA/captionB/captionItem is stored
			// as captionA/captionB/captionItem, while EntryPath keeps the raw key.
			int len = entryPath.length();
			entry_item.setEntryName(entryPath.substring(1, len));
			// 当视图名称不包含表头条件时，删除该条数据
			if(!StringUtil.isBlankOrNull(entryName)){
				// The row is created before the EntryName test and deleted when the caption path
				// does not contain the header text, so only matching entries remain.
				if(!entryPath.substring(1, len).contains(entryName)){
					rpt.deleteERoleRightsEntry_Rpt(entry_item);
					continue;
				}
			}
		}

	}
	
	/**
	 * Lists form-operation rights of roles. Role code and name filter the SQL, while form key,
	 * form caption, operation key and operation caption are filtered in memory by substring. A
	 * form document is built per row to read the form caption and operation collection. At the end
	 * the rows are sorted by role code, form name and operation name.
	 */
	public void InitializeRoleRightsFormOpt() throws Throwable {
		// 目标单据
		RoleRightsFormOpt_Rpt rpt = RoleRightsFormOpt_Rpt.parseEntity(this._context);
		// 清除原有的数据
		List<ERoleRightsFormOpt_Rpt> rptList = rpt.erolerightsformopt_rpts();
		if (rptList.size() > 0) {
			for (ERoleRightsFormOpt_Rpt erroleRightsFormOpt_Rpt : rptList) {
				rpt.deleteERoleRightsFormOpt_Rpt(erroleRightsFormOpt_Rpt);
			}
		}
		// 查询条件
		String roleCode = rpt.getHead_RoleCode();
		String roleName = rpt.getHead_RoleName();
		String formKey = rpt.getHead_FormKey();
		String formName = rpt.getHead_FormName();
		String optKey = rpt.getHead_OptKey();
		String formOpt = rpt.getHead_FormOpt();
		/*
		 * 当前角色已有的单据权限(单据编号，操作编号)
		 * 按照角色编号，单据编号，操作编号排序
		 */
		String sql = "select a.roleid,b.UseCode,d.Name,a.formkey,a.optkey from sys_roleoptrights a left join sys_role b on b.oid=a.roleid left join sys_role_t d on d.SrcLangOID = b.oid and d.Lang = '" + this.getEnv().getLocale() + "' where 1=1";
		// Role filters are bound as parameters in the order they are appended; the form and
		// operation filters are not part of the query.
		List<Object> paraList = new ArrayList<Object>();
		if(!StringUtil.isBlankOrNull(roleCode)){
			sql += " and b.usecode like ?";
			String fuzzyRoleCode = "%" + roleCode + "%";
			paraList.add(fuzzyRoleCode);
		}
		if(!StringUtil.isBlankOrNull(roleName)){
			sql += " and d.name like ?";
			String fuzzyRoleName = "%" + roleName + "%";
			paraList.add(fuzzyRoleName);
		}
		sql += " order by b.UseCode,a.FormKey,a.optkey";
		DataTable table = this._context.getDBManager().execPrepareQuery(sql, paraList);
		for (int i = 0; i < table.size(); i++) {
			String _formKey = table.getString(i, "formkey");
			// Rows without a form key give no report row. The header form key is then matched as a
			// substring of the stored key, so part of a key is enough to keep a row.
			if(StringUtil.isBlankOrNull(_formKey)){
				continue;
			}
			// 当单据标识不包含表头条件时，跳过该条数据
			if(!_formKey.contains(formKey)){
				continue;
			}
			
			String _optKey = table.getString(i, "optkey");
			String _roleCode = table.getString(i, "UseCode");
			String _roleName = table.getString(i, "Name");
			// MidContextTool.newDocument builds a document for the form only to read its MetaForm
			// caption and operations. This happens once for every row that survives the key
			// filter, so a form appearing in many rows is built many times.
			RichDocument rd = MidContextTool.newDocument(_context, _formKey);
			String _formName = rd.getMetaForm().getCaption();
			// 当单据名称不包含表头条件时，跳过该条数据
			if(!StringUtil.isBlankOrNull(formName)){
				if(!_formName.contains(formName)){
					continue;
				}
			}
			// 当包含通配符*，则拿到的权限为(角色，*，*)
			if(_optKey.equalsIgnoreCase(this.wildcardValue)){
				// A wildcard operation grant is listed with the marker as key and name. It
				// bypasses the operation-key and operation-caption filters that follow, while the
				// form filters above still apply.
				ERoleRightsFormOpt_Rpt entry_item = rpt.newERoleRightsFormOpt_Rpt();
				// 角色编号
				entry_item.setRoleCode(_roleCode);
				// 角色名称
				entry_item.setRoleName(_roleName);
				// 单据key
				entry_item.setFormKey(_formKey);
				// 单据名称
				entry_item.setFormName(_formName);
				// 操作key不再解析
				entry_item.setOptKey(hasAllRightsSignal);
				// 操作名称不再解析
				entry_item.setFormOpt(hasAllRightsSignal);
				continue;
			}
			if(StringUtil.isBlankOrNull(_optKey)){
				continue;
			}
			// 当操作标识不包含表头条件时，跳过该条数据
			if(!_optKey.contains(optKey)){
				continue;
			}else{
				String optCaption = "";
				// Caption lookup has two levels. A key found directly as a MetaOperation uses its
				// own caption. Otherwise each child that is a MetaOperationCollection is scanned.
				// A group whose own key equals the operation key supplies the group caption, and a
				// group containing the key yields groupCaption->operationCaption, which ends the
				// scan. For a group captioned Audit holding Approve, the caption becomes
				// Audit->Approve. A key matching nothing keeps the empty caption.
				MetaOperationCollection operations = rd.getMetaForm().getOperationCollection();
				Object op = operations.get(_optKey);
				// 当Operation中存在该_optKey时，拿到操作名称
				if(op instanceof MetaOperation){
					MetaOperation metaOperation = (MetaOperation) operations.get(_optKey);
					optCaption = metaOperation.getCaption();
				}else {
					// 获取OptKey的名称
					for(Object obj : operations){
						KeyPairCompositeObject kpc = (KeyPairCompositeObject)obj;
						if(kpc instanceof MetaOperationCollection) {
							MetaOperationCollection moc = (MetaOperationCollection)kpc;
							if(moc.getKey().equalsIgnoreCase(_optKey)) {
								optCaption = moc.getCaption();
							}
							Object subObj = moc.get(_optKey);
							if (subObj != null) {
								MetaOperation m = (MetaOperation)subObj;
								optCaption = moc.getCaption() + "->" + m.getCaption();
								break;
							}
						}
					}
				}
				// 当单据操作名称不包含表头条件时，跳过该条数据
				if(!StringUtil.isBlankOrNull(formOpt)){
					// The operation-name filter is tested against the resolved caption. Rows whose
					// caption stayed empty are therefore dropped whenever a non-blank
					// operation-name filter is set.
					if(!optCaption.contains(formOpt)){
						continue;
					}
				}
				ERoleRightsFormOpt_Rpt entry_item = rpt.newERoleRightsFormOpt_Rpt();
				// 角色编号
				entry_item.setRoleCode(_roleCode);
				// 角色名称
				entry_item.setRoleName(_roleName);
				// 实体标识
				entry_item.setFormKey(_formKey);
				// 实体名称
				entry_item.setFormName(_formName);
				// 操作标识
				entry_item.setOptKey(_optKey);
				// 操作名称
				entry_item.setFormOpt(optCaption);
			}
		}
		// 按照单据名称，操作名称排序
		DataTable dt = this.getDocument().get("ERoleRightsFormOpt_Rpt");
		// Sorting runs on the document table after all rows are added: ascending on role code,
		// then form name, then operation caption. Marker rows sort by the marker text in FormOpt.
		dt.setSort(new SortCriteria[]{
				new SortCriteria("RoleCode", true),
				new SortCriteria("FormName", true),
				new SortCriteria("FormOpt", true)});
		dt.sort();
	}
	
	/**
	 * Lists field visibility and edit rights of roles per form. The entity is parsed from
	 * getMidContext() and the query runs through that context's DBManager. Wildcard field grants
	 * are not listed, and no final sort is applied, so rows keep the SQL order of role code, form
	 * key and field key.
	 */
	public void InitializeRoleRightsFormFields() throws Throwable {
		// 目标实体
		RoleRightsFields_Rpt rpt = RoleRightsFields_Rpt.parseEntity(this.getMidContext());
		// 获取目标单据的栏位列表
		List<ERoleRightsFields_Rpt> rptList = rpt.erolerightsfields_rpts();
		if (rptList.size() > 0) {
			for (ERoleRightsFields_Rpt erroleRightsFields_Rpt : rptList) {
				rpt.deleteERoleRightsFields_Rpt(erroleRightsFields_Rpt);
			}
		}
		// 查询条件
		String roleCode = rpt.getHead_RoleCode();
		String roleName = rpt.getHead_RoleName();
		String formKey = rpt.getHead_FormKey();
		String formName = rpt.getHead_FormName();
		String formField = rpt.getHead_FormField();
		String fieldKey = rpt.getHead_FieldKey();
		/*
		 * 当前角色已有的单据字段权限
		 * 按照角色编号，单据编号，字段排序
		 */
		String sql = "select a.roleid,b.UseCode,c.Name,a.formKey,a.fieldKey,a.visible,a.enable from sys_rolefieldrights a left join sys_role b on b.oid=a.roleid left join sys_role_t c on c.SrcLangOID = b.oid and c.Lang = '" + this.getEnv().getLocale() + "' where 1=1";
		List<Object> paraList = new ArrayList<Object>();
		if(!StringUtil.isBlankOrNull(roleCode)){
			sql += " and b.usecode like ?";
			String fuzzyRoleCode = "%" + roleCode + "%";
			paraList.add(fuzzyRoleCode);
		}
		if(!StringUtil.isBlankOrNull(roleName)){
			sql += " and c.name like ?";
			String fuzzyRoleName = "%" + roleName + "%";
			paraList.add(fuzzyRoleName);
		}
		sql += " order by b.UseCode,a.FormKey,a.FieldKey";
		DataTable table = this.getMidContext().getDBManager().execPrepareQuery(sql, paraList);
		// Each row passes the form-key, form-name, wildcard, field-name and field-key checks in
		// that order before a detail row is written.
		for (int i = 0; i < table.size(); i++) {
			String _formKey = table.getString(i, "formKey");
			if(StringUtil.isBlankOrNull(_formKey)){
				continue;
			}
			// 当单据标识不包含表头条件时，跳过该条数据
			if(!_formKey.contains(formKey)){
				continue;
			}
			
			String _fieldKey = table.getString(i, "fieldKey");
			// Visible and Enable are copied as read into IsVisible and IsModified; their values
			// are not interpreted here.
			int visible = table.getInt(i, "visible");
			int enable = table.getInt(i, "enable");
			String _roleCode = table.getString(i, "UseCode");
			String _roleName = table.getString(i, "Name");
			RichDocument rd = MidContextTool.newDocument(_context, _formKey);
			String _formName = rd.getMetaForm().getCaption();
			if(!StringUtil.isBlankOrNull(formName)){
				if(!_formName.contains(formName)){
					continue;
				}
			}
			// 通配符*，则continue
			if(_fieldKey.equalsIgnoreCase(this.wildcardValue)){
				// Wildcard field grants are skipped rather than shown with the marker, unlike the
				// entry and operation reports.
				continue;
			}
			// Field captions come from the form's IDLookup. The header field-name filter is then
			// applied to that caption and the field-key filter to the raw key, both as substrings.
			String _fieldName = IDLookup.getIDLookup(rd.getMetaForm()).getFieldCaption(_fieldKey);
			if(!_fieldName.contains(formField)){
				continue;
			}
			if(!_fieldKey.contains(fieldKey)){
				continue;
			}
			ERoleRightsFields_Rpt entry_item = rpt.newERoleRightsFields_Rpt();
			// 角色编号
			entry_item.setRoleCode(_roleCode);
			// 角色名称
			entry_item.setRoleName(_roleName);
			// 单据标识
			entry_item.setFormKey(_formKey);
			// 单据名称
			entry_item.setFormName(_formName);
			// 字段标识
			entry_item.setFieldKey(_fieldKey);
			// 字段名称
			entry_item.setFieldName(_fieldName);
			// 可见
			entry_item.setIsVisible(visible);
			// 可编辑
			entry_item.setIsModified(enable);
		}
	}
	
	/**
	 * Lists dictionary data rights of roles. The set of dictionaries comes from the rights
	 * definition in metadata, not from the database. For each dictionary item key, its data object
	 * supplies the caption and main table. One query per dictionary then reads that main table's
	 * _rr rights table, joined to the role and to the dictionary's main and _t tables.
	 */
	public void InitializeRoleRightsDict() throws Throwable {
		IMetaFactory metaFactory = this._context.getMetaFactory();
		List<MetaDictDefinition> metaFormDefList = metaFactory.getRightsDefinition().getDictRightsCollection().getList();
		// 目标单据
		RoleRightsDict_Rpt rpt = RoleRightsDict_Rpt.parseEntity(this._context);
		// 查询条件
		String roleCode = rpt.getHead_RoleCode();
		String roleName = rpt.getHead_RoleName();
		String dictItemKey = rpt.getHead_ItemKey();
		String dictFormName = rpt.getHead_DictFormName();
		String dictCode = rpt.getHead_DictCode();
		String dictName = rpt.getHead_DictName();
		// 清除原有的数据
		List<ERoleRightsDict_Rpt> rptList = rpt.erolerightsdict_rpts();
		if (rptList.size() > 0) {
			for (ERoleRightsDict_Rpt erroleRightsDict_Rpt : rptList) {
				rpt.deleteERoleRightsDict_Rpt(erroleRightsDict_Rpt);
			}
		}
		// 根据标识获得该单据的对象
		for (int i = 0; i < metaFormDefList.size(); i++) {
			String _dictItemKey = metaFormDefList.get(i).getItemKey();
			// The data object supplies both the caption used by the name filter and the main table
			// key from which the table names are formed.
			MetaDataObject mdo = metaFactory.getDataObject(_dictItemKey);
			String _dictFormName = mdo.getCaption();
			// 数据字典标识为空的时候拿出所有的数据字典权限
			if(!StringUtil.isBlankOrNull(dictItemKey)){
				// The item-key header filter needs an exact, case-sensitive match, while the
				// dictionary caption filter below accepts a substring.
				if(!dictItemKey.equals(_dictItemKey)){
					continue;
				}
			}
			// 当数据字典名称不为空的且数据字典名称不包含查询名称，则continue（超出范围）
			if(!StringUtil.isBlankOrNull(dictFormName)){
				if(!_dictFormName.contains(dictFormName)){
					continue;
				}
			}
			// 获取数据字典的主表关键字
			String mainTableKey = mdo.getMainTableKey();
			// 获取数据字典的_t表
			String mainTableT = mainTableKey + "_t";
			/*
			 * 数据字典已有权限
			 * 按照角色编号，数据字典编号排序
			 */
			String sql = "select a.roleID,a.DictID,a.hasRead,a.hasWrite,b.useCode as RoleCode,d.name as RoleName,c.code as DictCode,e.name as DictName  from "+mainTableKey+"_rr a " +
					"left join sys_role b on b.oid=a.roleID " +
					" left join "+mainTableKey+" c on c.oid=a.DictID " +
					"left join sys_role_t d on d.SrcLangOID = b.oid and d.Lang = '" + this.getEnv().getLocale() + "' " +
					"left join "+mainTableT + " e on e.SrcLangOID = c.oid and e.Lang = '" + this.getEnv().getLocale() + "' where 1=1";
			// Table names are built from the data object's main table key, so the query text
			// differs per dictionary. Only the role filters are bound as parameters, and they are
			// rebuilt for each dictionary.
			List<Object> paraList = new ArrayList<Object>();
			if(!StringUtil.isBlankOrNull(roleCode)){
				sql += " and b.usecode like ?";
				String fuzzyRoleCode = "%" + roleCode + "%";
				paraList.add(fuzzyRoleCode);
			}
			if(!StringUtil.isBlankOrNull(roleName)){
				sql += " and d.name like ?";
				String fuzzyRoleName = "%" + roleName + "%";
				paraList.add(fuzzyRoleName);
			}
			sql += " order by b.UseCode,c.code";
			DataTable table = this.getMidContext().getDBManager().execPrepareQuery(sql, paraList);
			// Dictionaries with no rows for the filtered roles contribute nothing, and the loop
			// goes on to the next definition.
			if ((table == null) || (table.size() <= 0)) {
				continue;
			}
			for (int j = 0; j < table.size(); j++) {
				Long _dicKey = table.getLong(j, "DictID");
				int hasRead = table.getInt(j, "hasRead");
				int hasWrite = table.getInt(j, "hasWrite");
				String _roleCode = table.getString(j, "RoleCode");
				String _roleName = table.getString(j, "RoleName");
				String _DictCode = table.getString(j, "DictCode");
				String _DictName = table.getString(j, "DictName");
				// DictID 0 rows are skipped. DictID -1 is the all-data grant. It is listed with
				// the marker as code and name and with read and write forced to 1, ignoring the
				// stored flags and the dictionary code and name filters.
				if (_dicKey == 0L) {
					continue;
				}
				// 当数据字典权限为全部数据(-1)时，直接向下个节点赋读写权限，hasRead=hasWrite=1
				if (_dicKey == -1L) {
					ERoleRightsDict_Rpt entry_item = rpt.newERoleRightsDict_Rpt();
					// 角色编号
					entry_item.setRoleCode(_roleCode);
					// 角色名称
					entry_item.setRoleName(_roleName);
					// 数据字典编号
					entry_item.setDictCode(hasAllRightsSignal);
					// 数据字典名称
					entry_item.setDictName(hasAllRightsSignal);
					// 是否有读权限
					entry_item.setIsHasRead(1);
					// 是否有写权限
					entry_item.setIsHasWrite(1);
					// 数据字典标识
					entry_item.setDictItemKey(_dictItemKey);
					// 数据字典名称
					entry_item.setDictFormName(_dictFormName);
					continue;
				}
				// 当数据字典的内码不为零时候
				if(_dicKey != 0){
					// 判断该数据字典的编码是否包含查询条件
					if(StringUtil.isBlankOrNull(dictCode) || _DictCode.contains(dictCode)){
						if(StringUtil.isBlankOrNull(dictName) || _DictName.contains(dictName)){
							if(StringUtil.isBlankOrNull(_DictCode)){
								continue;
							}
							ERoleRightsDict_Rpt entry_item = rpt.newERoleRightsDict_Rpt();
							// 角色编号
							entry_item.setRoleCode(_roleCode);
							// 角色名称
							entry_item.setRoleName(_roleName);
							// 数据字典编号
							entry_item.setDictCode(_DictCode);
							// 数据字典名称
							entry_item.setDictName(_DictName);
							// 是否有读权限
							entry_item.setIsHasRead(hasRead);
							// 是否有写权限
							entry_item.setIsHasWrite(hasWrite);
							// 数据字典标识
							entry_item.setDictItemKey(_dictItemKey);
							// 数据字典名称
							entry_item.setDictFormName(_dictFormName);
						}
					}
				}
			}
		}
		// 按照数据字典名称，数据字典编号排序
		DataTable dt = this.getDocument().get("ERoleRightsDict_Rpt");
		// Final order is role code, dictionary item key and dictionary code, all ascending. Marker
		// rows sort by the marker text in DictCode.
		dt.setSort(new SortCriteria[]{
				new SortCriteria("RoleCode", true),
				new SortCriteria("DictItemKey", true),
				new SortCriteria("DictCode", true)});
		dt.sort();
	}
	
	/**
	 * Lists entry rights per operator. Header IsCombine picks the source. A value of 0 lists
	 * grants stored on the operator itself, and 1 lists the grants of each role assigned to the
	 * operator, tagged with role code and name. Any other value leaves the report empty after the
	 * clearing step. Operator code and name filter the SQL, and EntryName filters the resolved
	 * caption path in both modes.
	 */
	public void InitializeOperatorRightsEntry() throws Throwable {
		// 目标单据
		OperatorRightsEntry_Rpt rpt = OperatorRightsEntry_Rpt.parseEntity(this._context);
		// 清除原有的数据
		List<EOperatorRightsEntry_Rpt> rptList = rpt.eoperatorrightsentry_rpts();
		if (rptList.size() > 0) {
			for (EOperatorRightsEntry_Rpt eoperatorRightsEntry_Rpt : rptList) {
				rpt.deleteEOperatorRightsEntry_Rpt(eoperatorRightsEntry_Rpt);
			}
		}
		// 查询条件
		int isCombine = rpt.getHead_IsCombine();
		String operatorCode = rpt.getHead_OperatorCode();
		String operatorName = rpt.getHead_OperatorName();
		String entryPath = rpt.getHead_EntryName();
		/*
		 * 按照职员编号，视图路径排序
		 * 所有职员的视图权限
		 */
		String sql = "select a.oid as OperatorID,a.UseCode,c.Name,b.EntryKey from sys_operator a left join sys_operatorentryrights b on b.OperatorID = a.oid left join sys_operator_t c on c.SrcLangOID = a.oid and c.Lang = '" + this.getEnv().getLocale() + "' where 1=1";
		// The query starts from sys_operator and left-joins the rights table. Every operator
		// matching the filters therefore yields at least one row, with a null EntryKey when it has
		// no entry grants of its own. Combine mode uses this to reach operators whose rights come
		// only from roles.
		List<Object> paraList = new ArrayList<Object>();
		if(!StringUtil.isBlankOrNull(operatorCode)){
			sql += " and a.UseCode like ?";
			String fuzzyOperatorCode = "%" + operatorCode + "%";
			paraList.add(fuzzyOperatorCode);
		}
		if(!StringUtil.isBlankOrNull(operatorName)){
			sql += " and c.Name like ?";
			String fuzzyOperatorName = "%" + operatorName + "%";
			paraList.add(fuzzyOperatorName);
		}
		sql += " order by a.UseCode,b.EntryKey";
		DataTable table = this.getMidContext().getDBManager().execPrepareQuery(sql, paraList);
		// 不合并
		if (isCombine == 0) {
			for (int i = 0; i < table.size(); i++) {
				// 取出表数据
				String _operatorCode = table.getString(i, "UseCode");
				String _operatorName = table.getString(i, "Name");
				String entryKey = table.getString(i, "EntryKey");
				// Blank keys come from operators without direct entry grants and are skipped in
				// the plain listing.
				if(StringUtil.isBlankOrNull(entryKey)) {
					continue;
				}
				// 如果包含通配符*，则不再解析
				if (entryKey.equalsIgnoreCase(this.wildcardValue)) {
					EOperatorRightsEntry_Rpt entry_item = rpt.newEOperatorRightsEntry_Rpt();
					// 职员编号
					entry_item.setOperatorCode(_operatorCode);
					// 职员名称
					entry_item.setOperatorName(_operatorName);
					entry_item.setEntryPath(hasAllRightsSignal);
					// 视图名称不再解析
					entry_item.setEntryName(hasAllRightsSignal);
					continue;
				}
				// 根据“/”进行分割，entryKeyArray[0]为单据的key
				String[] entryKeyArray = entryKey.split("/");
				// 根据实体名称拿到目标实体
				MetaEntry metaEntry = this.getMidContext().getVE().getMetaFactory().getMetaEntry(entryKeyArray[0]);
				// 和格式解析
				String path = "";
				// 解析得到中间的视图路径
				for (int j = 1; j < entryKeyArray.length-1; j++){
					MetaEntry tempMetaEntry = (MetaEntry) metaEntry.findBy(entryKeyArray[j]);
					if(tempMetaEntry != null){
						String paempMetaEntryCaption = tempMetaEntry.getCaption();
						path += "/" + paempMetaEntryCaption;
					}
				}
				// 拿到metaEntryItem
				MetaEntryItem metaEntryItem = this.getMidContext().getVE().getMetaFactory().getMetaEntryItem(entryKey);
				if (metaEntryItem == null) {
					continue;
				}
				// 获得视图的名称
				String entryCaption = metaEntryItem.getCaption();
				EOperatorRightsEntry_Rpt entry_item = rpt.newEOperatorRightsEntry_Rpt();
				// 职员编号
				entry_item.setOperatorCode(_operatorCode);
				// 职员名称
				entry_item.setOperatorName(_operatorName);
				// 视图路径
				entry_item.setEntryPath(entryKey);
				// 视图名称
				path += "/" + entryCaption;
				int len = path.length();
				entry_item.setEntryName(path.substring(1, len));
				// 当视图名称不包含表头条件时，删除该条数据
				if(!StringUtil.isBlankOrNull(entryPath)){
					if(!path.substring(1, len).contains(entryPath)){
						rpt.deleteEOperatorRightsEntry_Rpt(entry_item);
						continue;
					}
				}
			}
		}
		// 合并
		if (isCombine == 1) {
			// Combine mode first collapses the query rows to distinct operator IDs. list keeps
			// first-seen order, which follows the SQL order by operator code. The two maps keep
			// the code and name from the first row of each operator, since an operator appears
			// once per direct grant.
			List<Long> list = new ArrayList<Long>();
			Map<Long, String> map_userCode = new HashMap<Long, String>();
			Map<Long, String> map_name = new HashMap<Long, String>();
			for (int i = 0; i < table.size(); i++) {
				// 取出table中的OperatorID
				Long _operictorID = table.getLong(i, "OperatorID");
				String _userCode = table.getString(i, "UseCode");
				String _name = table.getString(i, "Name");
				// 当OperatorID不在MAP中时，放入List和Map
				if(!list.contains(_operictorID)){
					list.add(_operictorID);
				}
				if(!map_userCode.containsKey(_operictorID)){
					map_userCode.put(_operictorID, _userCode);
				}
				if(!map_name.containsKey(_operictorID)){
					map_name.put(_operictorID, _name);
				}
			}
			// 遍历OperatorID
			for (int i = 0; i < list.size(); i++) {
				// 遍历OperatorID
				Long operatorID = list.get(i);
				// 当operatorID为0
				if (operatorID.equals(0L)) {
					continue;
				}
				String _operatorCode = map_userCode.get(operatorID);
				String _operatorName = map_name.get(operatorID);
				// 根据职员标识获取职员的角色
				String roleIDList = this.getRoleIDListByOperatorID(operatorID);
				if(StringUtil.isBlankOrNull(roleIDList)){
					continue;
				}
				// 职员对应视图权限，排序
				SqlString roleSql = new SqlString().append("select a.roleID,a.EntryKey,b.code as roleCode,d.name as roleName from sys_roleentryrights a left join sys_role b on b.oid=a.roleID left join sys_role_t d on d.SrcLangOID = b.oid and d.Lang = '" + this.getEnv().getLocale() + "' where a.roleID in (", SqlStringUtil.genMultiParameters(roleIDList), ")");
				// SqlStringUtil.genMultiParameters supplies the IN list from roleIDList, while the
				// locale is still part of the text. Role code here comes from sys_role.code. The
				// query has no ORDER BY, so an operator's rows follow the order the database
				// returns.
				DataTable roleEntrytable = this.getMidContext().getResultSet(roleSql);
				// 为空，continue
				if((roleEntrytable == null) || roleEntrytable.isEmpty()){
					continue;
				}
				// 遍历角色中的entryKey
				for (int j = 0; j < roleEntrytable.size(); j++) {
					String tempKey = roleEntrytable.getString(j, "EntryKey");
					String roleCode = roleEntrytable.getString(j, "roleCode");
					String roleName = roleEntrytable.getString(j, "roleName");
					// 当key为空时，continue
					if(StringUtil.isBlankOrNull(tempKey)){
						continue;
					}
					// Role wildcard grants become marker rows that carry both the operator and the
					// role columns; they are not subject to the EntryName filter.
					if (tempKey.equalsIgnoreCase(this.wildcardValue)) {
						EOperatorRightsEntry_Rpt entry_item = rpt.newEOperatorRightsEntry_Rpt();
						// 职员编号
						entry_item.setOperatorCode(_operatorCode);
						// 职员名称
						entry_item.setOperatorName(_operatorName);
						// 角色编号
						entry_item.setRoleCode(roleCode);
						// 角色名称
						entry_item.setRoleName(roleName);
						entry_item.setEntryPath(hasAllRightsSignal);
						// 视图名称不再解析
						entry_item.setEntryName(hasAllRightsSignal);
						continue;
					}
					String[] entryKeyArray = tempKey.split("/");
					MetaEntry metaEntry = this.getMidContext().getVE().getMetaFactory().getMetaEntry(entryKeyArray[0]);
					String path = "";
					for (int k = 1; k < entryKeyArray.length-1; k++){
						MetaEntry tempMetaEntry = (MetaEntry) metaEntry.findBy(entryKeyArray[k]);
						if(tempMetaEntry != null){
							String paempMetaEntryCaption = tempMetaEntry.getCaption();
							path += "/" + paempMetaEntryCaption;
						}
					}
					MetaEntryItem metaEntryItem = this.getMidContext().getVE().getMetaFactory().getMetaEntryItem(tempKey);
					if (metaEntryItem == null) {
						continue;
					}
					String entryCaption = metaEntryItem.getCaption();
					EOperatorRightsEntry_Rpt entry_item = rpt.newEOperatorRightsEntry_Rpt();
					// 职员编号
					entry_item.setOperatorCode(_operatorCode);
					// 职员名称
					entry_item.setOperatorName(_operatorName);
					// 角色编号
					entry_item.setRoleCode(roleCode);
					// 角色名称
					entry_item.setRoleName(roleName);
					// 视图路径
					entry_item.setEntryPath(tempKey);
					// 视图名称
					path += "/" + entryCaption;
					int len = path.length();
					entry_item.setEntryName(path.substring(1, len));
					// 当视图名称不包含表头条件时，删除该条数据
					if(!StringUtil.isBlankOrNull(entryPath)){
						if(!path.substring(1, len).contains(entryPath)){
							rpt.deleteEOperatorRightsEntry_Rpt(entry_item);
							continue;
						}
					}
				}
			}
		}
	}
	
	/**
	 * Operator counterpart of InitializeRoleRightsFormOpt with the same IsCombine switch. A value
	 * of 0 uses the operator's sys_operatoroptrights rows, and 1 uses the sys_roleoptrights rows
	 * of its roles. Form and operation filters, marker rows and the two-level caption lookup
	 * behave as in the role version. Results are sorted by operator code, form name and operation
	 * name.
	 */
	public void InitializeOperatorRightsFormOpt() throws Throwable {
		// 目标单据
		OperatorRightsFormOpt_Rpt rpt = OperatorRightsFormOpt_Rpt.parseEntity(this._context);
		// 清除原有的数据
		List<EOperatorRightsFormOpt_Rpt> rptList = rpt.eoperatorrightsformopt_rpts();
		if (rptList.size() > 0) {
			for (EOperatorRightsFormOpt_Rpt eoperatorRightsFormOpt_Rpt : rptList) {
				rpt.deleteEOperatorRightsFormOpt_Rpt(eoperatorRightsFormOpt_Rpt);
			}
		}
		// 查询条件
		int isCombine = rpt.getHead_IsCombine();
		String operatorCode = rpt.getHead_OperatorCode();
		String operatorName = rpt.getHead_OperatorName();
		String formKey = rpt.getHead_FormKey();
		String formName = rpt.getHead_FormName();
		String optKey = rpt.getHead_OptKey();
		String formOpt = rpt.getHead_FormOpt();
		/*
		 * 职员已有单据权限
		 * 按照职员编号，单据编号，操作编号排序
		 */
		String sql = "select a.oid as OperatorID,a.UseCode,c.Name,b.formkey,b.OptKey from sys_operator a left join sys_operatoroptrights b on b.OperatorID=a.oid left join sys_operator_t c on c.SrcLangOID = a.oid and c.Lang = '" + this.getEnv().getLocale() + "' where 1=1";
		List<Object> paraList = new ArrayList<Object>();
		if(!StringUtil.isBlankOrNull(operatorCode)){
			sql += " and a.UseCode like ?";
			String fuzzyOperatorCode = "%" + operatorCode + "%";
			paraList.add(fuzzyOperatorCode);
		}
		if(!StringUtil.isBlankOrNull(operatorName)){
			sql += " and c.Name like ?";
			String fuzzyOperatorName = "%" + operatorName + "%";
			paraList.add(fuzzyOperatorName);
		}
		sql += " order by a.UseCode,b.FormKey,b.optkey";
		DataTable table = this.getMidContext().getDBManager().execPrepareQuery(sql, paraList);
		// 不合并
		if (isCombine == 0) {
			for (int i = 0; i < table.size(); i++) {
				String _formKey = table.getString(i, "FormKey");
				if(StringUtil.isBlankOrNull(_formKey)){
					continue;
				}
				// 当单据标识不包含表头条件时，跳过该条数据
				if(!_formKey.contains(formKey)){
					continue;
				}
				String _optKey = table.getString(i, "OptKey");
				String _operatorCode = table.getString(i, "UseCode");
				String _operatorName = table.getString(i, "Name");
				RichDocument rd = MidContextTool.newDocument(_context, _formKey);
				String _formName = rd.getMetaForm().getCaption();
				if(!StringUtil.isBlankOrNull(formName)){
					if(!_formName.contains(formName)){
						continue;
					}
				}
				// 当包含通配符*，则拿到的权限为(单据，*，*)
				if(_optKey.equalsIgnoreCase(this.wildcardValue)){
					EOperatorRightsFormOpt_Rpt entry_item = rpt.newEOperatorRightsFormOpt_Rpt();
					// 职员编号
					entry_item.setOperatorCode(_operatorCode);
					// 职员名称
					entry_item.setOperatorName(_operatorName);
					// 单据key
					entry_item.setFormKey(_formKey);
					// 单据名称
					entry_item.setFormName(_formName);
					// 操作key不再解析
					entry_item.setOptKey(hasAllRightsSignal);
					// 操作名称不再解析
					entry_item.setFormOpt(hasAllRightsSignal);
					continue;
				}
				if(StringUtil.isBlankOrNull(_optKey)){
					continue;
				}
				// 当操作标识不包含表头条件时，跳过该条数据
				if(!_optKey.contains(optKey)){
					continue;
				}else{
					String optCaption = "";
					// Same caption lookup as the role report. A direct MetaOperation gives its
					// caption, otherwise a matching group gives its caption or
					// groupCaption->operationCaption.
					MetaOperationCollection operations = rd.getMetaForm().getOperationCollection();
					Object op = operations.get(_optKey);
					// 当Operation中存在该_optKey时，拿到操作名称
					if(op instanceof MetaOperation){
						MetaOperation metaOperation = (MetaOperation) operations.get(_optKey);
						optCaption = metaOperation.getCaption();
					}else {
						// 获取OptKey的名称
						for(Object obj : operations){
							KeyPairCompositeObject kpc = (KeyPairCompositeObject) obj;
							if(kpc instanceof MetaOperationCollection) {
								MetaOperationCollection moc = (MetaOperationCollection) kpc;
								if(moc.getKey().equalsIgnoreCase(_optKey)) {
									optCaption = moc.getCaption();
								}
								Object subObj = moc.get(_optKey);
								if (subObj != null) {
									MetaOperation m = (MetaOperation) subObj;
									optCaption = moc.getCaption() + "->" + m.getCaption();
									break;
								}
							}
						}
					}
					// 当单据操作名称不包含表头条件时，跳过该条数据
					if(!StringUtil.isBlankOrNull(formOpt)){
						if(!optCaption.contains(formOpt)){
							continue;
						}
					}
					EOperatorRightsFormOpt_Rpt entry_item = rpt.newEOperatorRightsFormOpt_Rpt();
					// 职员编号
					entry_item.setOperatorCode(_operatorCode);
					// 职员名称
					entry_item.setOperatorName(_operatorName);
					// 单据标识
					entry_item.setFormKey(_formKey);
					// 单据名称
					entry_item.setFormName(_formName);
					// 操作标识
					entry_item.setOptKey(_optKey);
					// 操作名称
					entry_item.setFormOpt(optCaption);
				}
			}
		}
		// 合并
		if ((isCombine == 1)) {
			// Distinct operators are collected as in InitializeOperatorRightsEntry; the first code
			// and name seen per operator win.
			List<Long> list = new ArrayList<Long>();
			Map<Long, String> map_userCode = new HashMap<Long, String>();
			Map<Long, String> map_name = new HashMap<Long, String>();
			for (int i = 0; i < table.size(); i++) {
				// 取出table中的OperatorID
				Long _operictorID = table.getLong(i, "OperatorID");
				String _userCode = table.getString(i, "UseCode");
				String _name = table.getString(i, "Name");
				// 当OperatorID不在MAP中时，放入List和Map
				if(!list.contains(_operictorID)){
					list.add(_operictorID);
				}
				if(!map_userCode.containsKey(_operictorID)){
					map_userCode.put(_operictorID, _userCode);
				}
				if(!map_name.containsKey(_operictorID)){
					map_name.put(_operictorID, _name);
				}
			}
			// 遍历OperatorID
			for (int i = 0; i < list.size(); i++) {
				// 遍历OperatorID
				Long operatorID = list.get(i);
				String _operatorCode = map_userCode.get(operatorID);
				String _operatorName = map_name.get(operatorID);
				// 根据职员标识获取职员的角色
				String roleIDList = this.getRoleIDListByOperatorID(operatorID);
				if(StringUtil.isBlankOrNull(roleIDList)){
					continue;
				}
				// 角色对应单据操作权限
				SqlString roleSql = new SqlString().append("select a.formKey,a.OptKey,b.code as roleCode,d.name as roleName from sys_roleoptrights a left join sys_role b on b.oid=a.roleID left join sys_role_t d on d.SrcLangOID = b.oid and d.Lang = '" + this.getEnv().getLocale() + "' where a.roleID in (", SqlStringUtil.genMultiParameters(roleIDList), ")");
				// One report row is written per role grant. An operation granted through two roles
				// appears twice, once under each role code.
				DataTable roleOptTable = this.getMidContext().getResultSet(roleSql);
				// 为空，continue
				if((roleOptTable == null) || roleOptTable.isEmpty()){
					continue;
				}
				// 遍历角色中的单据操作权限
				for (int j = 0; j < roleOptTable.size(); j++) {
					
					String roleCode = roleOptTable.getString(j, "roleCode");
					String roleName = roleOptTable.getString(j, "roleName");
					String _formKey = roleOptTable.getString(j, "FormKey");
					if(StringUtil.isBlankOrNull(_formKey)){
						continue;
					}
					// 当单据标识不包含表头条件时，跳过该条数据
					if(!_formKey.contains(formKey)){
						continue;
					}
					String _optKey = roleOptTable.getString(j, "OptKey");
					RichDocument rd = MidContextTool.newDocument(_context, _formKey);
					String _formName = rd.getMetaForm().getCaption();
					if(!StringUtil.isBlankOrNull(formName)){
						if(!_formName.contains(formName)){
							continue;
						}
					}
					// 当包含通配符*，则拿到的权限为(单据，*，*)
					if(_optKey.equalsIgnoreCase(this.wildcardValue)){
						EOperatorRightsFormOpt_Rpt entry_item = rpt.newEOperatorRightsFormOpt_Rpt();
						// 职员编号
						entry_item.setOperatorCode(_operatorCode);
						// 职员名称
						entry_item.setOperatorName(_operatorName);
						// 角色编号
						entry_item.setRoleCode(roleCode);
						// 角色名称
						entry_item.setRoleName(roleName);
						// 单据key
						entry_item.setFormKey(_formKey);
						// 单据名称
						entry_item.setFormName(_formName);
						// 操作key不再解析
						entry_item.setOptKey(hasAllRightsSignal);
						// 操作名称不再解析
						entry_item.setFormOpt(hasAllRightsSignal);
						continue;
					}
					if(StringUtil.isBlankOrNull(_optKey)){
						continue;
					}
					// 当操作标识不包含表头条件时，跳过该条数据
					if(!_optKey.contains(optKey)){
						continue;
					}else{
						String optCaption = "";
						MetaOperationCollection operations = rd.getMetaForm().getOperationCollection();
						Object op = operations.get(_optKey);
						// 当Operation中存在该_optKey时，拿到操作名称
						if(op instanceof MetaOperation){
							MetaOperation metaOperation = (MetaOperation) operations.get(_optKey);
							optCaption = metaOperation.getCaption();
						}else {
							// 获取OptKey的名称
							for(Object obj : operations){
								KeyPairCompositeObject kpc = (KeyPairCompositeObject) obj;
								if(kpc instanceof MetaOperationCollection) {
									MetaOperationCollection moc = (MetaOperationCollection) kpc;
									if(moc.getKey().equalsIgnoreCase(_optKey)) {
										optCaption = moc.getCaption();
									}
									Object subObj = moc.get(_optKey);
									if (subObj != null) {
										MetaOperation m = (MetaOperation) subObj;
										optCaption = moc.getCaption() + "->" + m.getCaption();
										break;
									}
								}
							}
						}
						// 当单据操作名称不包含表头条件时，跳过该条数据
						if(!StringUtil.isBlankOrNull(formOpt)){
							if(!optCaption.contains(formOpt)){
								continue;
							}
						}
						EOperatorRightsFormOpt_Rpt entry_item = rpt.newEOperatorRightsFormOpt_Rpt();
						// 职员编号
						entry_item.setOperatorCode(_operatorCode);
						// 职员名称
						entry_item.setOperatorName(_operatorName);
						// 角色编号
						entry_item.setRoleCode(roleCode);
						// 角色名称
						entry_item.setRoleName(roleName);
						// 单据标识
						entry_item.setFormKey(_formKey);
						// 单据名称
						entry_item.setFormName(_formName);
						// 操作标识
						entry_item.setOptKey(_optKey);
						// 操作名称
						entry_item.setFormOpt(optCaption);
					}
				}
			}
		}
		// 按照单据名称，操作名称排序
		DataTable dt = this.getDocument().get("EOperatorRightsFormOpt_Rpt");
		// The sort covers rows from both modes, since it runs after the IsCombine branches.
		dt.setSort(new SortCriteria[]{
				new SortCriteria("OperatorCode", true),
				new SortCriteria("FormName", true),
				new SortCriteria("FormOpt", true)});
		dt.sort();
	}
	
	/**
	 * Lists field rights per operator. IsCombine 0 uses the operator's own sys_operatorfieldrights
	 * rows, and 1 uses the rows of its roles. Field captions come from IDLookup on a document
	 * built for each row's form. Blank and wildcard field keys are dropped before the form-name
	 * filter, and no sort is applied afterwards.
	 */
	public void InitializeOperatorRightsFormFields() throws Throwable {
		// 目标实体
		OperatorRightsFields_Rpt rpt = OperatorRightsFields_Rpt.parseEntity(this.getMidContext());
		// 获取目标单据的栏位列表
		List<EOperatorRightsFields_Rpt> rptList = rpt.eoperatorrightsfields_rpts();
		if (rptList.size() > 0) {
			for (EOperatorRightsFields_Rpt eoperatorRightsFields_Rpt : rptList) {
				rpt.deleteEOperatorRightsFields_Rpt(eoperatorRightsFields_Rpt);
			}
		}
		// 查询条件
		int isCombine = rpt.getHead_IsCombine();
		String operatorCode = rpt.getHead_OperatorCode();
		String operatorName = rpt.getHead_OperatorName();
		String formKey = rpt.getHead_FormKey();
		String formName = rpt.getHead_FormName();
		String formField = rpt.getHead_FormField();
		String fieldKey = rpt.getHead_FieldKey();
		/*
		 * 职员已有的单据字段权限
		 * 按照职员编号，单据编号，字段排序
		 */
		String sql = "select a.oid as OperatorID,a.UseCode,c.Name,b.FormKey,b.FieldKey,b.Visible,b.Enable from sys_operator a left join sys_operatorfieldrights b on b.OperatorID=a.oid left join sys_operator_t c on c.SrcLangOID = a.oid and c.Lang = '" + this.getEnv().getLocale() + "' where 1=1";
		List<Object> paraList = new ArrayList<Object>();
		if(!StringUtil.isBlankOrNull(operatorCode)){
			sql += " and a.UseCode like ?";
			String fuzzyOperatorCode = "%" + operatorCode + "%";
			paraList.add(fuzzyOperatorCode);
		}
		if(!StringUtil.isBlankOrNull(operatorName)){
			sql += " and c.Name like ?";
			String fuzzyOperatorName = "%" + operatorName + "%";
			paraList.add(fuzzyOperatorName);
		}
		sql += " order by a.UseCode,b.FormKey,b.FieldKey";
		DataTable table = this.getMidContext().getDBManager().execPrepareQuery(sql, paraList);
		// 不合并
		if (isCombine == 0) {
			for (int i = 0; i < table.size(); i++) {
				String _formKey = table.getString(i, "FormKey");
				if(StringUtil.isBlankOrNull(_formKey)){
					continue;
				}
				// 当单据标识不包含表头条件时，跳过该条数据
				if(!_formKey.contains(formKey)){
					continue;
				}
				String _fieldKey = table.getString(i, "FieldKey");
				int visible = table.getInt(i, "Visible");
				int enable = table.getInt(i, "Enable");
				String _operatorCode = table.getString(i, "UseCode");
				String _operatorName = table.getString(i, "Name");
				// The form document is built before the blank and wildcard field checks, so rows
				// skipped there still cost a document build.
				RichDocument rd = MidContextTool.newDocument(_context, _formKey);
				String _formName = rd.getMetaForm().getCaption();
				// 没有字段key或者通配符*，则continue
				if(StringUtil.isBlankOrNull(_fieldKey) || _fieldKey.equalsIgnoreCase(this.wildcardValue)){
					continue;
				}
				if(!StringUtil.isBlankOrNull(formName)){
					if(!_formName.contains(formName)){
						continue;
					}
				}
				String _fieldName = IDLookup.getIDLookup(rd.getMetaForm()).getFieldCaption(_fieldKey);
				// The field-name filter applies to the IDLookup caption and the field-key filter
				// to the raw key, both as substrings, as in the role field report.
				if(!_fieldName.contains(formField)){
					continue;
				}
				if(!_fieldKey.contains(fieldKey)){
					continue;
				}
				EOperatorRightsFields_Rpt entry_item = rpt.newEOperatorRightsFields_Rpt();
				// 职员编号
				entry_item.setOperatorCode(_operatorCode);
				// 职员名称
				entry_item.setOperatorName(_operatorName);
				// 单据标识
				entry_item.setFormKey(_formKey);
				// 单据名称
				entry_item.setFormName(_formName);
				// 字段标识
				entry_item.setFieldKey(_fieldKey);
				// 字段名称
				entry_item.setFieldName(_fieldName);
				// 可见
				entry_item.setIsVisible(visible);
				// 可编辑
				entry_item.setIsModified(enable);
			}
		}
		// 合并
		if (isCombine == 1) {
			List<Long> list = new ArrayList<Long>();
			Map<Long, String> map_userCode = new HashMap<Long, String>();
			Map<Long, String> map_name = new HashMap<Long, String>();
			for (int i = 0; i < table.size(); i++) {
				// 取出table中的OperatorID
				Long _operictorID = table.getLong(i, "OperatorID");
				String _userCode = table.getString(i, "UseCode");
				String _name = table.getString(i, "Name");
				// 当OperatorID不在MAP中时，放入List和Map
				if(!list.contains(_operictorID)){
					list.add(_operictorID);
				}
				if(!map_userCode.containsKey(_operictorID)){
					map_userCode.put(_operictorID, _userCode);
				}
				if(!map_name.containsKey(_operictorID)){
					map_name.put(_operictorID, _name);
				}
			}
			// 遍历OperatorID
			for (int i = 0; i < list.size(); i++) {
				// 遍历OperatorID
				Long operatorID = list.get(i);
				String _operatorCode = map_userCode.get(operatorID);
				String _operatorName = map_name.get(operatorID);
				// 根据职员标识获取职员的角色
				String roleIDList = this.getRoleIDListByOperatorID(operatorID);
				if(StringUtil.isBlankOrNull(roleIDList)){
					continue;
				}
				// 角色对应单据字段权限
				SqlString roleSql = new SqlString().append("select a.RoleID,a.FormKey,a.FieldKey,a.Visible,a.Enable,b.code as roleCode,d.name as roleName from sys_rolefieldrights a left join sys_role b on b.oid=a.roleID left join sys_role_t d on d.SrcLangOID = b.oid and d.Lang = '" + this.getEnv().getLocale() + "' where a.roleID in (", SqlStringUtil.genMultiParameters(roleIDList), ")");
				// Visible and Enable of each role row are copied unchanged. A field granted by
				// several roles is listed once per role, with each role's own flags.
				DataTable roleFiledTable = this.getMidContext().getResultSet(roleSql);
				// 为空，continue
				if((roleFiledTable == null) || roleFiledTable.isEmpty()){
					continue;
				}
				// 遍历角色中的单据字段权限
				for (int j = 0; j < roleFiledTable.size(); j++) {
					String roleCode = roleFiledTable.getString(j, "roleCode");
					String roleName = roleFiledTable.getString(j, "roleName");
					String _formKey = roleFiledTable.getString(j, "FormKey");
					if(StringUtil.isBlankOrNull(_formKey)){
						continue;
					}
					// 当单据标识不包含表头条件时，跳过该条数据
					if(!_formKey.contains(formKey)){
						continue;
					}
					String _fieldKey = roleFiledTable.getString(j, "FieldKey");
					int visible = roleFiledTable.getInt(j, "Visible");
					int enable = roleFiledTable.getInt(j, "Enable");
					RichDocument rd = MidContextTool.newDocument(_context, _formKey);
					String _formName = rd.getMetaForm().getCaption();
					// 没有字段名称或者通配符*，则continue
					if(StringUtil.isBlankOrNull(_fieldKey) || _fieldKey.equalsIgnoreCase(this.wildcardValue)){
						continue;
					}
					if(!StringUtil.isBlankOrNull(formName)){
						if(!_formName.contains(formName)){
							continue;
						}
					}
					String _fieldName = IDLookup.getIDLookup(rd.getMetaForm()).getFieldCaption(_fieldKey);
					if(!_fieldName.contains(formField)){
						continue;
					}
					if(!_fieldKey.contains(fieldKey)){
						continue;
					}
					EOperatorRightsFields_Rpt entry_item = rpt.newEOperatorRightsFields_Rpt();
					// 职员编号
					entry_item.setOperatorCode(_operatorCode);
					// 职员名称
					entry_item.setOperatorName(_operatorName);
					// 角色编号
					entry_item.setRoleCode(roleCode);
					// 角色名称
					entry_item.setRoleName(roleName);
					// 单据标识
					entry_item.setFormKey(_formKey);
					// 单据名称
					entry_item.setFormName(_formName);
					// 字段标识
					entry_item.setFieldKey(_fieldKey);
					// 字段名称
					entry_item.setFieldName(_fieldName);
					// 可见
					entry_item.setIsVisible(visible);
					// 可编辑
					entry_item.setIsModified(enable);
				}
			}
		}
	}
	
	/**
	 * Lists dictionary rights per operator, looping over the dictionary rights definitions as the
	 * role version does. IsCombine 0 reads each operator's rows from the dictionary's _or table.
	 * Any non-zero value takes the operator list from that same query and reads the _rr rows of
	 * the operator's roles. Final sort is operator code, dictionary item key and dictionary code.
	 */
	public void InitializeOperatorRightsDict() throws Throwable {
		// 目标单据
		OperatorRightsDict_Rpt rpt = OperatorRightsDict_Rpt.parseEntity(this._context);
		// 清除原有的数据
		List<EOperatorRightsDict_Rpt> rptList = rpt.eoperatorrightsdict_rpts();
		if (rptList.size() > 0) {
			for (EOperatorRightsDict_Rpt eoperatorRightsDict_Rpt : rptList) {
				rpt.deleteEOperatorRightsDict_Rpt(eoperatorRightsDict_Rpt);
			}
		}
		// 查询条件
		int isCombine = rpt.getHead_IsCombine();
		String operatorCode = rpt.getHead_OperatorCode();
		String operatorName = rpt.getHead_OperatorName();
		String dictItemKey = rpt.getHead_ItemKey();
		String dictFormName = rpt.getHead_DictFormName();
		String dictCode = rpt.getHead_DictCode();
		String dictName = rpt.getHead_DictName();
		// Dictionary definitions are read once before the loop; the header filters are matched
		// against each definition in turn.
		IMetaFactory metaFactory = this._context.getMetaFactory();
		List<MetaDictDefinition> metaFormDefList = metaFactory.getRightsDefinition().getDictRightsCollection().getList();
		// 根据标识获得该单据的对象
		for (int i = 0; i < metaFormDefList.size(); i++) {
			String _dictItemKey = metaFormDefList.get(i).getItemKey();
			MetaDataObject mdo = metaFactory.getDataObject(_dictItemKey);
			String _dictFormName = mdo.getCaption();
			// 数据字典标识为空的时候拿出所有的数据字典权限
			if(!StringUtil.isBlankOrNull(dictItemKey)){
				if(!dictItemKey.equals(_dictItemKey)){
					continue;
				}
			}
			// 当数据字典名称不为空的且数据字典名称不包含查询名称，则continue（超出范围）
			if(!StringUtil.isBlankOrNull(dictFormName)){
				if(!_dictFormName.contains(dictFormName)){
					continue;
				}
			}
			// 获取数据字典的主表关键字
			String mainTableKey = mdo.getMainTableKey();
			// 获取数据字典的_t表
			String mainTableT = mainTableKey + "_t";
			/*
			 * 数据字典已有权限
			 * 按照职员编号，数据字典编号排序
			 */
			String sql = "select a.oid as OperatorID,b.DictID,b.hasRead,b.hasWrite,a.useCode,opN.name ,c.code as DictCode,d.name as DictName  from sys_operator a " +
					"left join "+mainTableKey+"_or b on b.OperatorID=a.oid " +
					" left join "+mainTableKey + " c on c.oid=b.DictID " +
					" left join sys_operator_t opN on opN.SrcLangOID = a.oid and opN.Lang = '" + this.getEnv().getLocale() + "'" +
					" left join "+mainTableT + " d on d.SrcLangOID = c.oid and d.Lang = '" + this.getEnv().getLocale() + "' where 1=1";
			// The query starts at sys_operator and left-joins the _or table. Operators without
			// rights on this dictionary therefore still appear, which combine mode relies on to
			// find them.
			List<Object> paraList = new ArrayList<Object>();
			if(!StringUtil.isBlankOrNull(operatorCode)){
				sql += " and a.usecode like ?";
				String fuzzyOperatorCode = "%" + operatorCode + "%";
				paraList.add(fuzzyOperatorCode);
			}
			if(!StringUtil.isBlankOrNull(operatorName)){
				sql += " and opN.name like ?";
				String fuzzyOperatorName = "%" + operatorName + "%";
				paraList.add(fuzzyOperatorName);
			}
			sql += " order by a.UseCode,c.code";
			DataTable table = this.getMidContext().getDBManager().execPrepareQuery(sql, paraList);
			// 不合并
			if (isCombine == 0) {
				if (table == null || (table.size() <= 0)) {
					continue;
				}
				for (int j = 0; j < table.size(); j++) {
					Long _dicKey = table.getLong(j, "DictID");
					int hasRead = table.getInt(j, "hasRead");
					int hasWrite = table.getInt(j, "hasWrite");
					String _operatorCode = table.getString(j, "UseCode");
					String _operatorName = table.getString(j, "Name");
					String _DictCode = table.getString(j, "DictCode");
					String _DictName = table.getString(j, "DictName");
					// DictID 0 is skipped, and -1 is listed as the all-data marker with read and
					// write set to 1, exactly as in the role report.
					if (_dicKey == 0L) {
						continue;
					}
					// 当数据字典权限为全部数据(-1)时，直接向下个节点赋读写权限，hasRead=hasWrite=1
					if (_dicKey == -1L) {
						EOperatorRightsDict_Rpt entry_item = rpt.newEOperatorRightsDict_Rpt();
						// 职员编号
						entry_item.setOperatorCode(_operatorCode);
						// 职员名称
						entry_item.setOperatorName(_operatorName);
						// 数据字典编号
						entry_item.setDictCode(hasAllRightsSignal);
						// 数据字典名称
						entry_item.setDictName(hasAllRightsSignal);
						// 是否有读权限
						entry_item.setIsHasRead(1);
						// 是否有写权限
						entry_item.setIsHasWrite(1);
						// 数据字典标识
						entry_item.setDictItemKey(_dictItemKey);
						// 数据字典名称
						entry_item.setDictFormName(_dictFormName);
						continue;
					}
					// 当数据字典的内码不为零时候
					if(_dicKey != 0){
						// 判断该数据字典的编码是否包含查询条件
						if(StringUtil.isBlankOrNull(dictCode)  || _DictCode.contains(dictCode)){
							if(StringUtil.isBlankOrNull(dictName) || _DictName.contains(dictName)){
								if(StringUtil.isBlankOrNull(_DictCode)){
									continue;
								}
								EOperatorRightsDict_Rpt entry_item = rpt.newEOperatorRightsDict_Rpt();
								// 职员编号
								entry_item.setOperatorCode(_operatorCode);
								// 职员名称
								entry_item.setOperatorName(_operatorName);
								// 数据字典编号
								entry_item.setDictCode(_DictCode);
								// 数据字典名称
								entry_item.setDictName(_DictName);
								// 是否有读权限
								entry_item.setIsHasRead(hasRead);
								// 是否有写权限
								entry_item.setIsHasWrite(hasWrite);
								// 数据字典标识
								entry_item.setDictItemKey(_dictItemKey);
								// 数据字典名称
								entry_item.setDictFormName(_dictFormName);
							}
						}
					}
				}
			}
			// 合并
			if (isCombine != 0) {
				// Combine mode rebuilds the distinct operator list once per dictionary definition.
				// Each operator's role IDs are therefore fetched and its role query run once per
				// dictionary. The role query reads the _rr table joined to the dictionary's main
				// and _t tables and to sys_role.
				List<Long> list = new ArrayList<Long>();
				Map<Long, String> map_userCode = new HashMap<Long, String>();
				Map<Long, String> map_name = new HashMap<Long, String>();
				Map<Long, String> map_Code = new HashMap<Long, String>();
				Map<Long, String> map_DictName = new HashMap<Long, String>();
				for (int j = 0; j < table.size(); j++) {
					// 取出table中的OperatorID
					Long _operictorID = table.getLong(j, "OperatorID");
					Long dictKey = table.getLong(j,"DictID");
					String _userCode = table.getString(j, "UseCode");
					String _name = table.getString(j, "Name");
					String _code = table.getString(j, "DictCode");
					String _dictName = table.getString(j,  "DictName");
					// 当OperatorID不在MAP中时，放入List和Map
					if(!list.contains(_operictorID)){
						list.add(_operictorID);
					}
					if(!map_userCode.containsKey(_operictorID)){
						map_userCode.put(_operictorID, _userCode);
					}
					if(!map_name.containsKey(_operictorID)){
						map_name.put(_operictorID, _name);
					}
					if(!map_Code.containsKey(dictKey)){
						map_Code.put(dictKey, _code);
					}
					if(!map_DictName.containsKey(dictKey)){
						map_DictName.put(dictKey, _dictName);
					}
				}
				for (int j = 0; j < list.size(); j++) {
					// 遍历OperatorID
					Long operatorID = list.get(j);
					String operatorCode1 = map_userCode.get(operatorID);
					String operatorName1 = map_name.get(operatorID);
					// 根据职员标识获取职员的角色
					String roleIDList = this.getRoleIDListByOperatorID(operatorID);
					if(StringUtil.isBlankOrNull(roleIDList)){
						continue;
					}
					// 角色对应数据字典权限
					SqlString roleSql = new SqlString().append("select a.roleID,a.DictID,a.hasRead,a.hasWrite,b.Code,d.Name,c.code as roleCode,e.name as roleName from "+mainTableKey+"_rr a " +
							"left join "+mainTableKey+" b on b.oid=a.DictID " +
							"left join sys_role c on c.oid=a.roleID " +
							"left join "+mainTableT+" d on d.SrcLangOID = b.oid and d.Lang = '" + this.getEnv().getLocale() + "' " + 
							"left join sys_role_t e on e.SrcLangOID = c.oid and e.Lang = '" + this.getEnv().getLocale() + "' where a.roleID in (", SqlStringUtil.genMultiParameters(roleIDList), ")");
					DataTable rolerDictTable = this.getMidContext().getResultSet(roleSql);
					// Within role rows, DictID 0 gives nothing and -1 gives a marker row with read
					// and write 1. Other IDs pass the same code and name filters as the plain
					// listing, with code and name taken from the dictionary's main and _t tables.
					if((rolerDictTable != null) && (! rolerDictTable.isEmpty())){
						// 遍历角色中的DictID
						for (int k = 0; k < rolerDictTable.size(); k++) {
							// 遍历DictID
							Long _dictKey = rolerDictTable.getLong(k, "DictID");
							int hasRead = rolerDictTable.getInt(k, "hasRead");
							int hasWrite = rolerDictTable.getInt(k, "hasWrite");
							String _roleCode = rolerDictTable.getString(k, "roleCode");
							String _roleName = rolerDictTable.getString(k, "roleName");
							String _dictCode = rolerDictTable.getString(k, "Code");
							String _dictName = rolerDictTable.getString(k, "Name");
							if(_dictKey != 0){
								// 当数据字典权限为全部数据(-1)时，直接向下个节点赋读写权限，hasRead=hasWrite=1
								if (_dictKey == -1L) {
									EOperatorRightsDict_Rpt entry_item = rpt.newEOperatorRightsDict_Rpt();
									// 职员编号
									entry_item.setOperatorCode(operatorCode1);
									// 职员名称
									entry_item.setOperatorName(operatorName1);
									// 角色编号
									entry_item.setRoleCode(_roleCode);
									// 角色名称
									entry_item.setRoleName(_roleName);
									// 数据字典编号
									entry_item.setDictCode(hasAllRightsSignal);
									// 数据字典名称
									entry_item.setDictName(hasAllRightsSignal);
									// 是否有读权限
									entry_item.setIsHasRead(1);
									// 是否有写权限
									entry_item.setIsHasWrite(1);
									// 数据字典标识
									entry_item.setDictItemKey(_dictItemKey);
									// 数据字典名称
									entry_item.setDictFormName(_dictFormName);
								} else {
									// 当数据字典的内码不为零时候
									if(_dictKey != 0){
										// 判断该数据字典的编码是否包含查询条件
										if(StringUtil.isBlankOrNull(dictCode)  || _dictCode.contains(dictCode)){
											if(StringUtil.isBlankOrNull(dictName) || _dictName.contains(dictName)){
												if(StringUtil.isBlankOrNull(_dictCode)){
													continue;
												}
												EOperatorRightsDict_Rpt entry_item = rpt.newEOperatorRightsDict_Rpt();
												// 职员编号
												entry_item.setOperatorCode(operatorCode1);
												// 职员名称
												entry_item.setOperatorName(operatorName1);
												// 角色编号
												entry_item.setRoleCode(_roleCode);
												// 角色名称
												entry_item.setRoleName(_roleName);
												// 数据字典编号
												entry_item.setDictCode(_dictCode);
												// 数据字典名称
												entry_item.setDictName(_dictName);
												// 是否有读权限
												entry_item.setIsHasRead(hasRead);
												// 是否有写权限
												entry_item.setIsHasWrite(hasWrite);
												// 数据字典标识
												entry_item.setDictItemKey(_dictItemKey);
												// 数据字典名称
												entry_item.setDictFormName(_dictFormName);
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		// 按照数据字典名称，数据字典编号排序
		DataTable dt = this.getDocument().get("EOperatorRightsDict_Rpt");
		dt.setSort(new SortCriteria[]{
				new SortCriteria("OperatorCode", true),
				new SortCriteria("DictItemKey", true),
				new SortCriteria("DictCode", true)});
		dt.sort();
		
	}
	/*
	 * 根据职员标识获取职员的角色
	 * */
	public String getRoleIDListByOperatorID(Long operatorID) throws Throwable {
		// Loads the SYS_OperatorRole rows whose SOID is the operator and joins their role IDs with
		// commas. Roles 11 and 15 first build 11,15, and the trailing comma is then cut to give
		// 11,15. With no rows the result is the empty string, which the report methods treat as no
		// roles.
		List<SYS_OperatorRole> RoleInfoList = SYS_OperatorRole.loader(this._context).SOID(operatorID).loadList();
		// 保存角色标识
		String roleList = "";
		if ((RoleInfoList != null) && (! RoleInfoList.isEmpty())){
			for (int i = 0; i < RoleInfoList.size(); i++) {
				SYS_OperatorRole orinfo = RoleInfoList.get(i);
				Long roleID = orinfo.getRole();
				roleList += (roleID + ",");
			}
			if (! StringUtil.isBlankOrNull(roleList)){
				roleList = roleList.substring(0, roleList.length() - 1);
			}
			return roleList;
		}else {
			return "";
		}
	}
	
	/**
	 * Copies role rights from FromRoleID to the roles in toRoleID, either a comma-separated ID
	 * list or 0 for every non-admin role other than the source. chkE, chkC and chkO set to 1
	 * select entry, dictionary and form rights. copyType 1 builds each target's rights from the
	 * source alone, and copyType 2 builds them from the source and the target together. Each kind
	 * is saved per target through MidRoleRightsProxy.
	 */
	public void roleRightsDataCopy(Long FromRoleID, String toRoleID, int copyType, int chkE, int chkC, int chkO) throws Throwable {
		// With all three flags 0 there is nothing to copy, so a message is pushed and the method
		// returns before touching any role.
		if (chkE == 0 && chkC == 0 && chkO == 0){
			MessageFacade.push("RIGHTFORMULA000");
			return;
		}
		String toRoleIDList = "";
		if ("0".equals(toRoleID)){
			// Target 0 expands to all roles with IsAdmin 0 except the source, joined into a comma
			// list. If none qualify, a message is pushed and nothing is saved.
			List<SYS_Role> roleList = SYS_Role.loader(this._context).OID("<>", FromRoleID).IsAdmin(0).loadList();
			for (int i = 0; i < roleList.size(); i++){
				SYS_Role role = roleList.get(i);
				toRoleIDList += role.getOID() + ",";
			}
			if (toRoleIDList.isEmpty()){
				MessageFacade.push("RIGHTFORMULA001");
				return;
			}
			toRoleID = toRoleIDList.substring(0, toRoleIDList.length() - 1);
		}
		IMetaFactory metaFactory = this._context.getMetaFactory();
		List<MetaDictDefinition> metaDictDefList = metaFactory.getRightsDefinition().getDictRightsCollection().getList();
		List<MetaFormDefinition> metaFormDefList = metaFactory.getRightsDefinition().getFormRightsCollection().getList();
		MidRoleRightsProxy proxy = new MidRoleRightsProxy(this._context);
		// Each target ID is parsed with Long.valueOf, so the list must hold only numeric IDs
		// separated by commas.
		String[] toRoleIDs = toRoleID.split(",");
		for (int i = 0; i < toRoleIDs.length; i++) {
			Long roleID = Long.valueOf(toRoleIDs[i]);
			if (copyType == 1){
				if (chkE == 1){
					// Replace mode collects the source's entry keys and saves them for the target.
					// When the source has no entry rows, no entry rights are saved for the target.
					String entryRightSql = "select " + roleID + " toRoleID,EntryKey,HasRights,Slock from sys_roleentryrights where RoleID = ?";
					DataTable table = this._context.getDBManager().execPrepareQuery(entryRightSql, FromRoleID);
					if (!(table == null || table.isEmpty())){
						EntryRights entryRights = new EntryRights();
						for (int j = 0; j < table.size(); j++){
							String entryKey = table.getString(j, "EntryKey");
							entryRights.addEntryKey(entryKey);
						}
						proxy.saveEntryRights(roleID, entryRights);
					}
				}
				if (chkC == 1){
					for (int m = 0; m < metaDictDefList.size(); m++){
						String dictItemKey = metaDictDefList.get(m).getItemKey();
						MetaDataObject mdo = metaFactory.getDataObject(dictItemKey);
						String mainTable = mdo.getMainTableKey();
						String dictRightsTable_rr = mainTable + "_rr";
						// The target's rows in the dictionary's _rr table are deleted before the
						// source is read. In replace mode a target therefore loses its rights on a
						// dictionary even when the source has none there.
						String sqlOpt = "delete from " + dictRightsTable_rr + " where RoleID = ?";
						this._context.getDBManager().execPrepareUpdate(sqlOpt, roleID);
						String dictRightsSql = "select DictID,hasRead,hasWrite from " + dictRightsTable_rr + " where RoleID=?";
						DataTable table = this._context.getDBManager().execPrepareQuery(dictRightsSql, FromRoleID);
						List<Long> readIDList = new ArrayList<Long>();
						List<Long> writeIDList = new ArrayList<Long>();
						if (!(table == null || table.isEmpty())){
							DictRights dictRights = new DictRights(dictItemKey);
							// DictRights starts without the all-data flag; a source DictID of -1
							// turns it on and 0 sets the empty flag. Every DictID is added, and
							// those with hasRead or hasWrite equal to 1 also go into the read and
							// write lists passed to saveDictRights.
							dictRights.setAllRights(false);
							for (int j = 0; j < table.size(); j++){
								Long dictID = table.getLong(j, "DictID");
								int isHasRead = table.getInt(j, "hasRead");
								int isHasWrite = table.getInt(j, "hasWrite");
								if (dictID.equals(-1L)){
									dictRights.setAllRights(true);
								}
								if (dictID.equals(0L)){
									dictRights.setEmptRights(true);
								}
								dictRights.addDictID(dictID);
								if (isHasRead == 1){
									dictRights.addReadRightsDictID(dictID);
									readIDList.add(dictID);
								}
								if (isHasWrite == 1){
									dictRights.addWriteRightsDictID(dictID);
									writeIDList.add(dictID);
								}
							}
							proxy.saveDictRights(roleID, dictRights, null, readIDList, writeIDList);
						}
					}
				}
				if (chkO == 1){
					for (int n = 0; n < metaFormDefList.size(); n++){
						String formKey = metaFormDefList.get(n).getFormKey();
						// A FormRights is built and saved for every form in the rights definition,
						// including forms for which the source holds no rows.
						FormRights formRights = new FormRights();
						formRights.setFormKey(formKey);
						String optRights = "select OptKey from sys_roleoptrights where RoleID = ? and FormKey = ?";
						DataTable optRight = this._context.getDBManager().execPrepareQuery(optRights, FromRoleID, formKey);
						String fieldRights = "select FieldKey,Visible,Enable from sys_rolefieldrights where RoleID = ? and FormKey = ?";
						DataTable fieldRight = this._context.getDBManager().execPrepareQuery(fieldRights, FromRoleID, formKey);
						
						if (!(optRight == null || optRight.isEmpty())){
							for (int j = 0; j < optRight.size(); j++){
								String OptKey = optRight.getString(j, "OptKey");
								// An operation key of * sets all-operation rights and stops
								// reading further keys for this form.
								if (OptKey.equalsIgnoreCase("*")){
									formRights.setAllOptRights(true);
									break;
								}
								formRights.addOptRights(OptKey);
							}
						}
						if (!(fieldRight == null || fieldRight.isEmpty())){
							for (int j = 0; j < fieldRight.size(); j++){
								String fieldKey = fieldRight.getString(j, "FieldKey");
								int visible = fieldRight.getInt(j, "Visible");
								// A field key of * grants all visible and enable rights and ends
								// the field loop. Other fields are added to the enable set
								// whatever their Enable value, and to the visible set only when
								// Visible is 0.
								if (fieldKey.equalsIgnoreCase("*")){
									formRights.setAllVisibleRights(true);
									formRights.setAllEnableRights(true);
									break;
								}
								if (visible == 0){
									formRights.addVisibleRights(fieldKey);
								}
								formRights.addEnableRights(fieldKey);
							}
						}
						proxy.saveFormRights(roleID, formRights);
					}
				}
			}
			else if (copyType == 2){
				if (chkE == 1){
					// Merge mode reads the entry keys of both source and target and saves their
					// distinct union to the target. For example, keys A,B on the source and B,C on
					// the target save A,B,C.
					String entryRightSql = "select RoleID,EntryKey from sys_roleentryrights where RoleID in (?,?)";
					DataTable table = this._context.getDBManager().execPrepareQuery(entryRightSql, FromRoleID, roleID);
					if (!(table == null || table.isEmpty())){
						List<String> entryKeyList = new ArrayList<String>();
						for (int j = 0; j < table.size(); j++){
							String entryKey = table.getString(j, "EntryKey");
							if (!entryKeyList.contains(entryKey))
								entryKeyList.add(entryKey);
						}
						if (entryKeyList == null || entryKeyList.isEmpty())
							continue;
						EntryRights entryRights = new EntryRights();
						for (String entryKey : entryKeyList){
							entryRights.addEntryKey(entryKey);
						}
						proxy.saveEntryRights(roleID, entryRights);
					}
				}
				if (chkC == 1){
					for (int m = 0; m < metaDictDefList.size(); m++){
						String dictItemKey = metaDictDefList.get(m).getItemKey();
						MetaDataObject mdo = metaFactory.getDataObject(dictItemKey);
						String mainTable = mdo.getMainTableKey();
						String dictRightsTable_rr = mainTable + "_rr";
						// Rows of both roles are read before the target's rows are deleted,
						// because the merge needs the target's current flags.
						String dictRightsSql = "select RoleID,FormKey,DictID,HasRights,hasRead,hasWrite from " + dictRightsTable_rr + " where RoleID in (?,?)";
						DataTable table = this._context.getDBManager().execPrepareQuery(dictRightsSql, FromRoleID, roleID);
						if (!(table == null || table.isEmpty())){
							Map<Long, Integer> hasReadMap = new HashMap<Long, Integer>();
							Map<Long, Integer> hasWriteMap = new HashMap<Long, Integer>();
							Map<Long, Boolean> isSingleMap = new HashMap<Long, Boolean>();
							for (int j = 0; j < table.size(); j++){
								Long dictID = table.getLong(j, "DictID");
								// Flags are merged per DictID across the two roles. The first row
								// sets the value. On a later row a stored -1 becomes 1, a stored 0
								// takes the later row's value, and 1 is kept. Source read 0 and
								// target read 1 therefore merge to 1, as do 1 and 0. Write flags
								// merge the same way.
								int isHasRead = table.getInt(j, "hasRead");
								int isHasWrite = table.getInt(j, "hasWrite");
								// 判断该DictID是否已存在
								if (!hasReadMap.containsKey(dictID)){
									hasReadMap.put(dictID, isHasRead);
									isSingleMap.put(dictID, true);
								}else {
									isSingleMap.put(dictID, false);
									if (hasReadMap.get(dictID) == -1){
										hasReadMap.put(dictID, 1);
									}
									if (hasReadMap.get(dictID) == 0){
										hasReadMap.put(dictID, isHasRead);
									}
								}
								if (!hasWriteMap.containsKey(dictID)){
									hasWriteMap.put(dictID, isHasWrite);
								}else {
									if (hasWriteMap.get(dictID) == -1){
										hasWriteMap.put(dictID, 1);
									}
									if (hasWriteMap.get(dictID) == 0){
										hasWriteMap.put(dictID, isHasWrite);
									}
								}
							}
							// Deletion of the target's rows happens only after the merge has been
							// computed from them.
							String sqlOpt = "delete from " + dictRightsTable_rr + " where RoleID = ?";
							this._context.getDBManager().execPrepareUpdate(sqlOpt, roleID);
							List<Long> readIDList = new ArrayList<Long>();
							List<Long> writeIDList = new ArrayList<Long>();
							if (!(hasReadMap == null || hasReadMap.isEmpty())){
								DictRights dictRights = new DictRights(dictItemKey);
								dictRights.setAllRights(false);
								
								// The merged map holds every DictID from either role, so the
								// rebuilt DictRights carries the union. As in replace mode, -1 and
								// 0 set the all-data and empty flags.
								for (Long dictID : hasReadMap.keySet()){
									int isHasRead = hasReadMap.get(dictID);
									int isHasWrite = hasWriteMap.get(dictID);
									if (dictID.equals(-1L)){
										dictRights.setAllRights(true);
									}
									if (dictID.equals(0L)){
										dictRights.setEmptRights(true);
									}
									dictRights.addDictID(dictID);
									if (isHasRead == 1){
										dictRights.addReadRightsDictID(dictID);
										readIDList.add(dictID);
									}
									if (isHasWrite == 1){
										dictRights.addWriteRightsDictID(dictID);
										writeIDList.add(dictID);
									}
								}
								proxy.saveDictRights(roleID, dictRights, null, readIDList, writeIDList);
							}
						}
					}
				}
				if (chkO == 1){
					for (int n = 0; n < metaFormDefList.size(); n++){
						String formKey = metaFormDefList.get(n).getFormKey();
						FormRights formRights = new FormRights();
						formRights.setFormKey(formKey);
						String optRights = "select OptKey from sys_roleoptrights where RoleID in (?,?) and FormKey = ? ";
						DataTable optRight = this._context.getDBManager().execPrepareQuery(optRights, FromRoleID, roleID, formKey);
						// Operation keys of both roles are gathered into optKeyList. The first
						// time a key is seen it is added and the loop moves on to the next row.
						List<String> optKeyList = new ArrayList<String>();
						if (!(optRight == null || optRight.isEmpty())){
							for (int j = 0; j < optRight.size(); j++){
								String OptKey = optRight.getString(j, "OptKey");
								if (!optKeyList.contains(OptKey)){
									optKeyList.add(OptKey);
									continue;
								}
								if (OptKey.equalsIgnoreCase("*")){
									optKeyList.add("*");
									break;
								}
								optKeyList.add(OptKey);
							}
						}
						String fieldRights = "select FormKey,FieldKey,Visible,Enable from sys_rolefieldrights where RoleID in (?,?) and FormKey = ? ";
						DataTable fieldRight = this._context.getDBManager().execPrepareQuery(fieldRights, FromRoleID, roleID, formKey);
						// renameMap merges the field rows of both roles by field key. A * row is
						// stored with -1 for both flags. For other keys the first row sets Visible
						// and Enable, and a later row replaces a stored 0 with its own value.
						Map<String, FormFieldsRightsData> renameMap = new HashMap<String, FormFieldsRightsData>();
						if (!(fieldRight == null || fieldRight.isEmpty())){
							for (int j = 0; j < fieldRight.size(); j++){
								String fieldKey = fieldRight.getString(j, "FieldKey");
								int visible = fieldRight.getInt(j, "Visible");
								int enable = fieldRight.getInt(j, "Enable");
								if (fieldKey.equalsIgnoreCase("*")){
									FormFieldsRightsData rightsData = new FormFieldsRightsData();
									rightsData.setFieldKey("*");
									rightsData.setVisiable(-1);
									rightsData.setEnable(-1);
									renameMap.put(fieldKey, rightsData);
									
									continue;
								}
								if (!renameMap.containsKey(fieldKey)){
									FormFieldsRightsData rightsData = new FormFieldsRightsData();
									rightsData.setFieldKey(fieldKey);
									rightsData.setVisiable(visible);
									rightsData.setEnable(enable);
									renameMap.put(fieldKey, rightsData);
								}else {
									int visiable = renameMap.get(fieldKey).getVisiable();
									int newenable = renameMap.get(fieldKey).getEnable();
									if (visiable == 0){
										renameMap.get(fieldKey).setVisiable(visible);	
									}
									if (newenable == 0){
										renameMap.get(fieldKey).setEnable(enable);
									}
								}
							}
						}
						// A * key in the merged list sets all-operation rights and stops the loop;
						// keys listed before it are added one by one.
						if (!(optKeyList == null || optKeyList.isEmpty())){
							for (int j = 0; j < optKeyList.size(); j++){
								String OptKey = optKeyList.get(j);
								if (OptKey.equalsIgnoreCase("*")){
									formRights.setAllOptRights(true);
									break;
								}
								formRights.addOptRights(OptKey);
							}
						}
						// Fields come from a HashMap, so their order is unspecified. Reaching *
						// sets all visible and enable rights and ends the loop. Other keys go to
						// the enable set and, when Visible is 0, to the visible set.
						if (!(renameMap == null || renameMap.isEmpty())){
							for (String fieldkey : renameMap.keySet()){
								int visiable = renameMap.get(fieldkey).getVisiable();
								if (fieldkey.equalsIgnoreCase("*")){
									formRights.setAllVisibleRights(true);
									formRights.setAllEnableRights(true);
									break;
								}
								if (visiable == 0){
									formRights.addVisibleRights(fieldkey);
								}
								formRights.addEnableRights(fieldkey);
							}
						}
						proxy.saveFormRights(roleID, formRights);
					}
				}
			}			
	}
		// The message key also used for the no-target case is pushed once after all targets are
		// processed.
		MessageFacade.push("RIGHTFORMULA001");
}
	
	/*
	 * 职员权限复制
	 * @param FromOperatorID 当前职员
	 * @param toOperatorID 职员列表，以逗号分隔，当为0时，复制到除超级用户外的所有职员
	 * @param copyType 复制类型，为1时，覆盖，为2时，合并
	 * @param chkE 是否复制视图
	 * @param chkC 是否复制数字字典
	 * @param chkO 是否复制单据操作权限
	 */
	public void operatorRightsDataCopy(Long FromOperatorID, String toOperatorID, int copyType, int chkE, int chkC, int chkO) throws Throwable {
		// Works like roleRightsDataCopy but on the operator tables and the dictionaries' _or
		// tables, saving through MidOperatorRightsProxy.
		if (chkE == 0 && chkC == 0 && chkO == 0){
			MessageFacade.push("RIGHTFORMULA002");
			return;
		}
		String toOperatorIDList = "";
		// Target 0 means every operator except the source and except those returned by
		// getAdminOperator.
		if ("0".equals(toOperatorID)){
			List<Long> adminOPT = this.getAdminOperator();
			List<SYS_Operator> roleList = SYS_Operator.loader(this._context).OID("<>", FromOperatorID).loadList();
			for (int i = 0; i < roleList.size(); i++){
				SYS_Operator role = roleList.get(i);
				Long oid = role.getOID();
				if (!adminOPT.contains(oid))
					toOperatorIDList += role.getOID() + ",";
			}
			if (toOperatorIDList.isEmpty()){
				MessageFacade.push("RIGHTFORMULA003");
				return;
			}
			toOperatorID = toOperatorIDList.substring(0, toOperatorIDList.length() - 1);
		}
		IMetaFactory metaFactory = this._context.getMetaFactory();
		List<MetaDictDefinition> metaDictDefList = metaFactory.getRightsDefinition().getDictRightsCollection().getList();
		List<MetaFormDefinition> metaFormDefList = metaFactory.getRightsDefinition().getFormRightsCollection().getList();
		MidOperatorRightsProxy proxy = new MidOperatorRightsProxy(this._context);
		String[] toOperatorIDs = toOperatorID.split(",");
		for (int i = 0; i < toOperatorIDs.length; i++) {
			Long OptID = Long.valueOf(toOperatorIDs[i]);
			if (copyType == 1){
				if (chkE == 1){
					String entryRightSql = "select " + OptID + " toOperatorID,EntryKey,HasRights,Slock from sys_operatorentryrights where operatorID = ?";
					DataTable table = this._context.getDBManager().execPrepareQuery(entryRightSql, FromOperatorID);
					
					if (!(table == null || table.isEmpty())){
						EntryRights entryRights = new EntryRights();
						for (int j = 0; j < table.size(); j++){
							String entryKey = table.getString(j, "EntryKey");
							entryRights.addEntryKey(entryKey);
						}
						proxy.saveEntryRights(OptID, entryRights);
					}
				}
				if (chkC == 1){
					for (int m = 0; m < metaDictDefList.size(); m++){
						String dictItemKey = metaDictDefList.get(m).getItemKey();
						MetaDataObject mdo = metaFactory.getDataObject(dictItemKey);
						String mainTable = mdo.getMainTableKey();
						String dictRightsTable_or = mainTable + "_or";
						String sqlOpt = "delete from " + dictRightsTable_or + " where operatorID = ?";
						// The target's _or rows for this dictionary are deleted before the source
						// is read, so replace mode clears them even when the source has none.
						this._context.getDBManager().execPrepareUpdate(sqlOpt, OptID);
						String dictRightsSql = "select DictID,hasRead,hasWrite from " + dictRightsTable_or + " where operatorID = ?";
						DataTable table = this._context.getDBManager().execPrepareQuery(dictRightsSql, FromOperatorID);
						List<Long> readIDList = new ArrayList<Long>();
						List<Long> writeIDList = new ArrayList<Long>();
						if (!(table == null || table.isEmpty())){
							DictRights dictRights = new DictRights(dictItemKey);
							dictRights.setAllRights(false);
							for (int j = 0; j < table.size(); j++){
								Long dictID = table.getLong(j, "DictID");
								int isHasRead = table.getInt(j, "hasRead");
								int isHasWrite = table.getInt(j, "hasWrite");
								if (dictID.equals(-1L)){
									dictRights.setAllRights(true);
								}
								if (dictID.equals(0L)){
									dictRights.setEmptRights(true);
								}
								dictRights.addDictID(dictID);
								if (isHasRead == 1){
									dictRights.addReadRightsDictID(dictID);
									readIDList.add(dictID);
								}
								if (isHasWrite == 1){
									dictRights.addWriteRightsDictID(dictID);
									writeIDList.add(dictID);
								}
							}
							proxy.saveDictRights(OptID, dictRights, null, readIDList, writeIDList);
						}
					}
				}
				if (chkO == 1){
					for (int n = 0; n < metaFormDefList.size(); n++){
						String formKey = metaFormDefList.get(n).getFormKey();
						FormRights formRights = new FormRights();
						formRights.setFormKey(formKey);
						String optRights = "select OptKey from sys_operatoroptrights where operatorID = ? and FormKey = ?";
						DataTable optRight = this._context.getDBManager().execPrepareQuery(optRights, FromOperatorID, formKey);
						String fieldRights = "select FieldKey,Visible,Enable from sys_operatorfieldrights where operatorID = ? and FormKey = ?";
						DataTable fieldRight = this._context.getDBManager().execPrepareQuery(fieldRights, FromOperatorID, formKey);
						
						if (!(optRight == null || optRight.isEmpty())){
							for (int j = 0; j < optRight.size(); j++){
								String OptKey = optRight.getString(j, "OptKey");
								// Here a * operation or field does not end the loop. The
								// all-rights flags are set and the remaining keys are still added
								// individually.
								if (OptKey.equalsIgnoreCase("*")){
									formRights.setAllOptRights(true);
								}else {
									formRights.addOptRights(OptKey);
								}
							}
						}
						if (!(fieldRight == null || fieldRight.isEmpty())){
							for (int j = 0; j < fieldRight.size(); j++){
								String fieldKey = fieldRight.getString(j, "FieldKey");
								int visible = fieldRight.getInt(j, "Visible");
								if (fieldKey.equalsIgnoreCase("*")){
									formRights.setAllVisibleRights(true);
									formRights.setAllEnableRights(true);
								}else {
									if (visible == 0){
										formRights.addVisibleRights(fieldKey);
									}
									formRights.addEnableRights(fieldKey);
								}
							}
						}
						proxy.saveFormRights(OptID, formRights);
					}
				}
			}
			else if (copyType == 2){
				if (chkE == 1){
					// Merge mode saves the distinct union of both operators' entry keys to the
					// target, as in the role copy.
					String entryRightSql = "select operatorID,EntryKey from sys_operatorentryrights where operatorID in (?,?)";
					DataTable table = this._context.getDBManager().execPrepareQuery(entryRightSql, FromOperatorID, OptID);
					if (!(table == null || table.isEmpty())){
						List<String> entryKeyList = new ArrayList<String>();
						for (int j = 0; j < table.size(); j++){
							String entryKey = table.getString(j, "EntryKey");
							if (!entryKeyList.contains(entryKey))
								entryKeyList.add(entryKey);
						}
						if (entryKeyList == null || entryKeyList.isEmpty())
							continue;
						EntryRights entryRights = new EntryRights();
						for (String entryKey : entryKeyList){
							entryRights.addEntryKey(entryKey);
						}
						proxy.saveEntryRights(OptID, entryRights);
					}
				}
				if (chkC == 1){
					for (int m = 0; m < metaDictDefList.size(); m++){
						String dictItemKey = metaDictDefList.get(m).getItemKey();
						MetaDataObject mdo = metaFactory.getDataObject(dictItemKey);
						String mainTable = mdo.getMainTableKey();
						String dictRightsTable_or = mainTable + "_or";
						// Dictionary flags of both operators are merged as in the role copy:
						// stored -1 becomes 1 and stored 0 takes the later value. The target's _or
						// rows are deleted only after the merge is computed.
						String dictRightsSql = "select operatorID,FormKey,DictID,HasRights,hasRead,hasWrite from " + dictRightsTable_or + " where operatorID in (?,?)";
						DataTable table = this._context.getDBManager().execPrepareQuery(dictRightsSql, FromOperatorID, OptID);
						if (!(table == null || table.isEmpty())){
							Map<Long, Integer> hasReadMap = new HashMap<Long, Integer>();
							Map<Long, Integer> hasWriteMap = new HashMap<Long, Integer>();
							Map<Long, Boolean> isSingleMap = new HashMap<Long, Boolean>();
							for (int j = 0; j < table.size(); j++){
								Long dictID = table.getLong(j, "DictID");
								int isHasRead = table.getInt(j, "hasRead");
								int isHasWrite = table.getInt(j, "hasWrite");
								// 判断该DictID是否已存在
								if (!hasReadMap.containsKey(dictID)){
									hasReadMap.put(dictID, isHasRead);
									isSingleMap.put(dictID, true);
								}else {
									isSingleMap.put(dictID, false);
									if (hasReadMap.get(dictID) == -1){
										hasReadMap.put(dictID, 1);
									}
									if (hasReadMap.get(dictID) == 0){
										hasReadMap.put(dictID, isHasRead);
									}
								}
								if (!hasWriteMap.containsKey(dictID)){
									hasWriteMap.put(dictID, isHasWrite);
								}else {
									if (hasWriteMap.get(dictID) == -1){
										hasWriteMap.put(dictID, 1);
									}
									if (hasWriteMap.get(dictID) == 0){
										hasWriteMap.put(dictID, isHasWrite);
									}
								}
							}
							String sqlOpt = "delete from " + dictRightsTable_or + " where operatorID = ?";
							this._context.getDBManager().execPrepareUpdate(sqlOpt, OptID);
							List<Long> readIDList = new ArrayList<Long>();
							List<Long> writeIDList = new ArrayList<Long>();
							if (!(hasReadMap == null || hasReadMap.isEmpty())){
								DictRights dictRights = new DictRights(dictItemKey);
								dictRights.setAllRights(false);
								for (Long dictID : hasReadMap.keySet()){
									int isHasRead = hasReadMap.get(dictID);
									int isHasWrite = hasWriteMap.get(dictID);
									if (dictID.equals(-1L)){
										dictRights.setAllRights(true);
									}
									if (dictID.equals(0L)){
										dictRights.setEmptRights(true);
									}
									dictRights.addDictID(dictID);
									if (isHasRead == 1){
										dictRights.addReadRightsDictID(dictID);
										readIDList.add(dictID);
									}
									if (isHasWrite == 1){
										dictRights.addWriteRightsDictID(dictID);
										writeIDList.add(dictID);
									}
								}
								proxy.saveDictRights(OptID, dictRights, null, readIDList, writeIDList);
							}
						}
					}
				}
				if (chkO == 1){
					for (int n = 0; n < metaFormDefList.size(); n++){
						String formKey = metaFormDefList.get(n).getFormKey();
						FormRights formRights = new FormRights();
						formRights.setFormKey(formKey);
						String optRights = "select OptKey from sys_operatoroptrights where operatorID in (?,?) and FormKey = ? ";
						DataTable optRight = this._context.getDBManager().execPrepareQuery(optRights, FromOperatorID, OptID, formKey);
						List<String> optKeyList = new ArrayList<String>();
						if (!(optRight == null || optRight.isEmpty())){
							for (int j = 0; j < optRight.size(); j++){
								String OptKey = optRight.getString(j, "OptKey");
								// Each operation row adds its key to optKeyList whether or not the
								// key was seen before.
								if (!optKeyList.contains(OptKey)){
									optKeyList.add(OptKey);
								}else {
									if (OptKey.equalsIgnoreCase("*")){
										optKeyList.add("*");
									}else {
										optKeyList.add(OptKey);
									}
								}
							}
						}
						String fieldRights = "select FormKey,FieldKey,Visible,Enable from sys_operatorfieldrights where operatorID in (?,?) and FormKey = ? ";
						DataTable fieldRight = this._context.getDBManager().execPrepareQuery(fieldRights, FromOperatorID, OptID, formKey);
						Map<String, FormFieldsRightsData> renameMap = new HashMap<String, FormFieldsRightsData>();
						// 只有存在字段权限时才保存单据权限
						if (!(fieldRight == null || fieldRight.isEmpty())){
							for (int j = 0; j < fieldRight.size(); j++){
								String fieldKey = fieldRight.getString(j, "FieldKey");
								int visible = fieldRight.getInt(j, "Visible");
								int enable = fieldRight.getInt(j, "Enable");
								if (fieldKey.equalsIgnoreCase("*")){
									FormFieldsRightsData rightsData = new FormFieldsRightsData();
									rightsData.setFieldKey("*");
									rightsData.setVisiable(-1);
									rightsData.setEnable(-1);
									renameMap.put(fieldKey, rightsData);
									
								}else {
									if (!renameMap.containsKey(fieldKey)){
										FormFieldsRightsData rightsData = new FormFieldsRightsData();
										rightsData.setFieldKey(fieldKey);
										rightsData.setVisiable(visible);
										rightsData.setEnable(enable);
										renameMap.put(fieldKey, rightsData);
									}else {
										int visiable = renameMap.get(fieldKey).getVisiable();
										int newenable = renameMap.get(fieldKey).getEnable();
										if (visiable == 0){
											renameMap.get(fieldKey).setVisiable(visible);	
										}
										if (newenable == 0){
											renameMap.get(fieldKey).setEnable(enable);
										}
									}
								}
							}
							// The operation keys are applied inside the field-rights block. A form
							// that has operation rows but no field rows for either operator
							// therefore gets no saveFormRights call.
							if (!(optKeyList == null || optKeyList.isEmpty())){
								for (int j = 0; j < optKeyList.size(); j++){
									String OptKey = optKeyList.get(j);
									if (OptKey.equalsIgnoreCase("*")){
										formRights.setAllOptRights(true);
									}else {
										formRights.addOptRights(OptKey);
									}
								}
							}
							if (!(renameMap == null || renameMap.isEmpty())){
								for (String fieldkey : renameMap.keySet()){
									int visiable = renameMap.get(fieldkey).getVisiable();
									if (fieldkey.equalsIgnoreCase("*")){
										formRights.setAllVisibleRights(true);
										formRights.setAllEnableRights(true);
									}else {
										if (visiable == 0){
											formRights.addVisibleRights(fieldkey);
										}
										formRights.addEnableRights(fieldkey);
									}
								}
							}
							proxy.saveFormRights(OptID, formRights);
						}
					}
				}
			}			
	}
		// The closing message is pushed once after every target has been handled.
		MessageFacade.push("RIGHTFORMULA003");
}
	
	/**
	 * 检查是否是超级用户
	 * @throws Throwable
	 */
	public void checkIsAdmin(Long operatorID) throws Throwable {
		// Loads each role assigned to the operator and stops at the first with IsAdmin 1. An
		// operator with no such role, including one with no roles at all, makes the method throw
		// through MessageFacade.
		List<SYS_OperatorRole> operatorRoles = SYS_OperatorRole.loader(this._context).SOID(operatorID).loadList();
		Boolean isAdmin = false;
		for (SYS_OperatorRole operatorRole : operatorRoles) {
			Long roleID = operatorRole.getRole();
			SYS_Role role = SYS_Role.loader(this._context).OID(roleID).load();
			int IsAdmin = role.getIsAdmin();
			if (IsAdmin == 1){
				isAdmin = true;
				break;
			}
		}
		if (!isAdmin){
			MessageFacade.throwException("RIGHTFORMULA004");
		}
	}
	
	/*
	 * 获取有超级用户角色的所有职员
	 * @return 返回职员标识
	 */
	public List<Long> getAdminOperator() throws Throwable {
		// Collects the IDs of operators holding at least one role with IsAdmin 1, each ID once
		// because the role loop breaks at the first admin role. It loads every operator and runs
		// one query per operator plus one per role checked.
		List<Long> adminOperator = new ArrayList<Long>();
		List<SYS_Operator> operatorList = SYS_Operator.loader(this._context).loadListNotNull();
		for (SYS_Operator operator : operatorList) {
			List<SYS_OperatorRole> operatorRoles = SYS_OperatorRole.loader(this._context).SOID(operator.getOID()).loadList();
			if ((operatorRoles == null) || (operatorRoles.isEmpty())){
				continue;
			}
			for (SYS_OperatorRole operatorRole : operatorRoles) {
				Long roleID = operatorRole.getRole();
				SYS_Role role = SYS_Role.loader(this._context).OID(roleID).load();
				int IsAdmin = role.getIsAdmin();
				if (IsAdmin == 1){
					adminOperator.add(operator.getOID());
					break;
				}
			}
		}
		return adminOperator;
	}
	
	/**
	 * Returns rights-definition keys and captions as key,caption; pairs with a trailing semicolon.
	 * Dictionary, matched case-insensitively, lists dictionary definitions, and Bill lists form
	 * definitions, both captioned from their data object. Keys A and B with captions X and Y give
	 * A,X;B,Y;. Any other type returns the empty string, and a key without a data object throws
	 * through MessageFacade with that key.
	 */
	public String getMetaDefinitionByType(String rightType) throws Throwable{
		IMetaFactory metaFactory = this._context.getMetaFactory();
		String result = "";
		if ("Dictionary".equalsIgnoreCase(rightType)){
			List<MetaDictDefinition> dictDefinitionList = metaFactory.getRightsDefinition().getDictRightsCollection().getList();

			for (MetaDictDefinition dictDefinition : dictDefinitionList){
				String itemKey = dictDefinition.getItemKey();
				MetaDataObject mdo = metaFactory.getDataObject(itemKey);
				if (mdo == null){
					MessageFacade.throwException("RIGHTFORMULA005", itemKey);
				}
				String dictValue = mdo.getCaption();
				result = result + itemKey + "," + dictValue + ";";
			}
		}else if ("Bill".equalsIgnoreCase(rightType)){
			List<MetaFormDefinition> formDefinitionList = metaFactory.getRightsDefinition().getFormRightsCollection().getList();
			for (MetaFormDefinition formDefinition : formDefinitionList){
				String formKey = formDefinition.getFormKey();
				MetaDataObject mdo = metaFactory.getDataObject(formKey);
				if (mdo == null){
					MessageFacade.throwException("RIGHTFORMULA005", formKey);
				}
				String formValue = mdo.getCaption();
				result = result + formKey + "," + formValue + ";";
			}
		}
		return result;
	}

	/**
	 * Lists candidate keys for rights setup. Dictionary returns data objects of secondary type 5
	 * or 3 as key,caption; with a trailing semicolon and captions localised through MetaUtil. Bill
	 * returns forms of form type 1 as key,caption pairs joined by semicolons, without a trailing
	 * one. Any other type returns the empty string.
	 */
	public String getFormKeyByType(String rightType) throws Throwable {
		IMetaFactory formFactory = this._context.getMetaFactory();
		String result = "";
		if ("Dictionary".equalsIgnoreCase(rightType)){
			Iterator<MetaDataObjectProfile> it = formFactory.getDataObjectList().iterator();
			while(it.hasNext()) {
				MetaDataObjectProfile profile = it.next();
				MetaDataObject dataObject = profile.getDataObject();
				if(dataObject == null)
					continue;
				// 二级类型为5或3的数据对象
				if(dataObject.getSecondaryType().intValue() == 5
						|| dataObject.getSecondaryType().intValue() == 3) {
					String itemKey = dataObject.getKey();
					// Dictionaries for which hasAllDictRights reports true are left out of the
					// list.
					if(formFactory.hasAllDictRights(itemKey)){
						continue;
					}
					String itemCaption = MetaUtil.getDataObjectString(
							formFactory, this._context.getVE().getEnv().getLocale(), itemKey, dataObject.getCaption());
					result = result + itemKey + "," + itemCaption + ";";
				}
			}
		}else if ("Bill".equalsIgnoreCase(rightType)){
			String billsList = "";
			MetaFormList formList = formFactory.getMetaFormList();
			// formType is fixed at 1, so the -1 test below always passes and only profiles whose
			// form type equals 1 are listed.
			int formType = 1;
			for(int i = 0; i < formList.size(); i++) {
				MetaFormProfile profile = formList.get(i);
				String key = profile.getKey();
				// Keys that StringUtil.instr finds in the colon-separated list
				// ReportModule:Cond_ReportModule, compared in lower case, are excluded.
				if(StringUtil.instr("ReportModule:Cond_ReportModule".toLowerCase(), key.toLowerCase(), ":"))
					continue;
				if(formType != -1) {
					if (formType != profile.getFormType())
						continue;
				}
				String formKey = profile.getKey();
				String caption = profile.getCaption();
				if(StringUtil.isBlankOrNull(caption)) {
					caption = formKey;
				}
				// Each pair is prefixed with a semicolon, and the first one is cut off afterwards;
				// a blank caption is replaced by the key. Forms A and B with captions X and Y give
				// ;A,X;B,Y and return A,X;B,Y. With no forms the empty string is returned.
				billsList = billsList + ";" + formKey + "," + caption;
			}
			if (billsList.length() > 0){
				return billsList.substring(1);
			}
			return billsList;
		}
		return result;
	}

}
