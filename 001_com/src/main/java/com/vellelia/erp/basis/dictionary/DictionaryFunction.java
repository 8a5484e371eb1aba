/*
 * Formula-callable functions that read and maintain dictionary (master data) records through the
 * document and mid context held by the EntityContextAction base. The main path is getOrgPropValue.
 * It maps a dictionary key to its form and resolves a field's table, column and type through
 * IDLookup. It then finds the organizational data identity that owns the field, using classes
 * created by reflection in loadOrgIdentities, and loads the view row by SOID plus one organization
 * column per identity field. Before the value is converted to the field's type and returned, it
 * checks a business lock and the row's deletion status. The other methods look up OIDs by code or
 * tree bounds, keep sale area codes and names in step, save valuation settings, check references
 * and uniqueness, and build SQL where fragments from header values.
 */
package com.vellelia.erp.basis.dictionary;

import com.vellelia.erp.billentity.AMDeterminaAccount;
import com.vellelia.erp.billentity.BK_Vendor;
import com.vellelia.erp.billentity.EFI_OpenItem_FCryValuationHead;
import com.vellelia.erp.billentity.EGS_AMDeterminaAccountHead;
import com.vellelia.erp.billentity.EGS_IGReplaceAccFunAreaHead;
import com.vellelia.erp.billentity.EGS_LockDefine;
import com.vellelia.erp.billentity.EGS_RelationLockAndBill;
import com.vellelia.erp.billentity.EGS_ValuationControl;
import com.vellelia.erp.billentity.EGS_ValuationLevel;
import com.vellelia.erp.billentity.ESD_SaleArea;
import com.vellelia.erp.billentity.EntityClassNameMap;
import com.vellelia.erp.billentity.IGReplaceAccFunArea;
import com.vellelia.erp.billentity.LockDefine;
import com.vellelia.erp.billentity.OpenItem_ForeignCurrencyValuation;
import com.vellelia.erp.billentity.ValuationControl;
import com.vellelia.erp.billentity.ValuationLevel;
import com.vellelia.erp.dictionary.OrganizationDataIdentity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.config.InitDictReferenceRelation;
import com.vellelia.yes.erp.lock.BusinessLockManagement;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yes.util.VarUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.dict.Item;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 字典组织数据、冻结等功能函数
 * 
 * 先约定说明字典公式中fieldKey参数为"T.FieldItem"整型,fieldKey为"FieldItem", Org参数依次为"Org1","Org2",...
 */
public class DictionaryFunction extends EntityContextAction {
	
	/**
	 * Passes the context to the base; every other method reaches the document and mid context
	 * through it.
	 */
	public DictionaryFunction(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * Throws when a business document still refers to the dictionary item of this context's
	 * document (e.g. before deleting it). Tables named in the context parameter "_ignoreFormKeys"
	 * (';'-separated) are not checked; the relations are filtered as in the tools' dictionary
	 * reference check (Basis_CheckDictHasDelete).
	 */
	public void checkDictionaryReference() throws Throwable {
		RichDocument document = this.getDocument();
		MetaDataObject dataObject = document.getMetaForm().getDataSource().getDataObject();
		String itemKey = dataObject.getKey();
		String mainTableKey = dataObject.getMainTableKey();
		Long oid = document.getOID();
		String ignoreFormKeys = null;
		// The parameter is wrapped in ';' on both sides so a table is matched only as a whole
		// token: "A;B" becomes ";A;B;", which contains ";B;" but not ";AB;".
		if (!StringUtil.isBlankOrNull(this.getMidContext().getPara("_ignoreFormKeys"))) {
			ignoreFormKeys = ";".concat(this.getMidContext().getPara("_ignoreFormKeys").toString()).concat(";");
		}
		// mergeRelation yields each table column that refers to this dictionary; a relation is
		// queried only if it passes every filter below.
		for (InitDictReferenceRelation.Relation relation : InitDictReferenceRelation.mergeRelation(itemKey, oid)) {
			// Skips the dictionary's own main table, forms of type 7 and the tables listed in the
			// ignore parameter.
			if (relation.getTable().equalsIgnoreCase(mainTableKey) || relation.getMetaForm().getFormType().intValue() == 7
					|| (ignoreFormKeys != null && ignoreFormKeys.indexOf(";" + relation.getTable() + ";") >= 0)) {
				continue;
			}
			MetaTable metaTable = relation.getMetaDataObject().getTable(relation.getTable());
			// Skips data objects of primary type 1, tables absent from the data object and tables
			// that are not persisted, since none of these can be counted in the database.
			if (relation.getMetaDataObject().getPrimaryType().intValue() == 1 || metaTable == null || metaTable.isPersist() == false) {
				continue;
			}
			MetaColumn metaColumn = metaTable.get(relation.getColumnName());
			// Non-persisted columns and columns of data type 1002 are not queried either.
			if (metaColumn == null || metaColumn.isPersist() == false || metaColumn.getDataType().intValue() == 1002) {
				continue;
			}
			// Table and column names are put into the SQL text; only the OID is bound as a
			// parameter.
			SqlString sql = new SqlString().append(new Object[] { "select count(*) Num from ", relation.getTable(), " where ",
					relation.getColumnName(), " =" }).appendPara(oid);
			// A null or empty result counts as no reference.
			DataTable dataTable = this.getMidContext().getResultSet(sql);
			// The first relation with a positive count ends the loop with an exception naming the
			// form, table and column; when no relation is found the method returns normally.
			if (dataTable != null && dataTable.size() > 0 && TypeConvertor.toInteger(dataTable.getObject(0, "Num")) > 0) {
				throw new Exception("字典" + itemKey + "已被" + relation.getMetaForm().getKey() + "引用(" + relation.getTable() + "."
						+ relation.getColumnName() + ")");
			}
		}
	}
	
	/**
	 * 从1个组织数据进行分配(从某个字典中,取出某行Org1/Identity值为OrgTopCode的值,如果指定组织为空时,不报错,取默认值null)
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public Object getOrgProp(String DictKey, Long SOID, String tableKey,
			 String FieldKey, Long Org1) throws Throwable {
		// noDefaultOid is false here, so a missing view row or a row marked deleted is raised as
		// an exception instead of being defaulted.
		return getOrgPropValue(DictKey, SOID, tableKey, FieldKey, new Long[] { Org1 }, false, null);
	}
	
	/**
	 * 从2个组织数据进行分配(从某个字典中,取出某行Org1/Org2/Identity值为OrgTopCode的值,如果指定组织为空时,不报错,取默认值null)
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public Object getOrgProp(String DictKey, Long SOID, String tableKey,
			 String FieldKey, Long Org1, Long Org2) throws Throwable {
		return getOrgPropValue(DictKey, SOID, tableKey, FieldKey, new Long[] { Org1, Org2 }, false, null);
	}

	/**
	 * 从3个组织数据进行分配(从某个字典中,取出某行Org1/Org2/Identity值为OrgTopCode的值,如果指定组织为空时,不报错,取默认值null)
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public Object getOrgProp(String DictKey, Long SOID, String tableKey,
			 String FieldKey, Long Org1, Long Org2, Long Org3) throws Throwable {
		return getOrgPropValue(DictKey, SOID, tableKey, FieldKey, new Long[] { Org1, Org2, Org3 }, false, null);
	}
	
	/**
	 * 从1个组织数据进行分配(从某个字典中,取出某行Org1/Identity值为OrgTopCode的值,如果指定组织为空时取默认值0或空字符串(根据fieldKey属性)不报错)
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public Object getOrgPropAllowNull(String DictKey, Long SOID, String tableKey, String FieldKey, Long Org1)
			throws Throwable {
		// noDefaultOid is true: a missing view row yields the column type's value for null, and a
		// row marked deleted yields the null default converted to the field type, unless a lock
		// message is pending.
		return getOrgPropValue(DictKey, SOID, tableKey, FieldKey, new Long[] { Org1 }, true, null);
	}

	/**
	 * 从2个组织数据进行分配(从某个字典中,取出某行Org1/Org2/Identity值为OrgTopCode的值,如果指定组织为空时取默认值0或空字符串(根据fieldKey属性)不报错)
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public Object getOrgPropAllowNull(String DictKey, Long SOID, String tableKey, String FieldKey, Long Org1, Long Org2)
			throws Throwable {
		return getOrgPropValue(DictKey, SOID, tableKey, FieldKey, new Long[] { Org1, Org2 }, true, null);
	}

	/**
	 * 从3个组织数据进行分配(从某个字典中,取出某行Org1/Org2/Identity值为OrgTopCode的值,如果指定组织为空时取默认值0或空字符串(根据fieldKey属性)不报错)
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public Object getOrgPropAllowNull(String DictKey, Long SOID, String tableKey, String FieldKey, Long Org1, Long Org2, Long Org3)
			throws Throwable {
		return getOrgPropValue(DictKey, SOID, tableKey, FieldKey, new Long[] { Org1, Org2, Org3 }, true, null);
	}
	
	/**
	 * 从3个组织数据进行分配(从某个字典中,取出某行Org1/Org2/Identity值为OrgTopCode的值,如果指定组织为空时取defaultValue不报错)
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public Object getOrgPropAllowNull(String DictKey, Long SOID, String tableKey, String FieldKey, Long Org1, Long Org2, Long Org3, Object defaultValue)
			throws Throwable {
		// Only this overload lets the caller choose the value returned when a required
		// organization is unset or the row is marked deleted.
		return getOrgPropValue(DictKey, SOID, tableKey, FieldKey, new Long[] { Org1, Org2, Org3 }, true, defaultValue);
	}
	
	/**
	 * stdTableKey is the field's table key and identityTabKey its tab key; the result is null when
	 * the form has no identity class.
	 */
	private OrganizationDataIdentity findOrgIdentity(MetaForm form, String stdTableKey, String identityTabKey) throws Throwable {
		OrganizationDataIdentity[] rst = loadOrgIdentities(form);
		if (rst == null || rst.length == 0 || StringUtils.isEmpty(identityTabKey)) {
			return null;
		}
		for (OrganizationDataIdentity identity : rst) {
			// 操作为空的都是按tabKey查询(取单据头组织时使用)
			if (identity.tableKey.equals(stdTableKey) && identityTabKey.isEmpty()) {
				return identity;
			}
			// 有tabkey时全部都按tabKey查询(取分录组织时使用)
			if (identity.tableKey.equals(stdTableKey) && identityTabKey.equals(identity.tabPanelKey)) {
				return identity;
			}
		}
		return null;
	}

	/**
	 * 通过反射创建字典实现类并取其组织数据定义
	 */
	private OrganizationDataIdentity[] loadOrgIdentities(MetaForm form) throws Throwable {
		String clsname = "";
		String fKey = form.getKey();
		// 先写死字典方面的
		if (fKey.equalsIgnoreCase("V_Material")) {
			clsname = "com.vellelia.erp.basis.dictionary.MaterialDictionaryListImpl";
		}else if (fKey.equalsIgnoreCase("V_Vendor")) {
			clsname = "com.vellelia.erp.basis.dictionary.VendorDictionaryListImpl";
		}else if (fKey.equalsIgnoreCase("V_Customer")) {
			clsname = "com.vellelia.erp.basis.dictionary.CustomerDictionaryListImpl";
		}else if (fKey.equalsIgnoreCase("V_Account")) {
			clsname = "com.vellelia.erp.fi.masterdata.AccountDictionaryTreeImpl";
		}else if (fKey.equalsIgnoreCase("MM_PurchaseInfoRecord")) {
			clsname = "com.vellelia.erp.basis.dictionary.PurchaseInfoRecordDictionaryTreeImpl";
		}else if(fKey.equalsIgnoreCase("CO_ProductOrderType")){
			clsname = "com.vellelia.erp.co.dictionary.COProductOrderTypeDictionaryTreeImpl";
		}
		if (clsname.isEmpty())
			return null;
		// Loads the class by name, builds it through its RichDocumentContext constructor with this
		// mid context, casts it to EntityContextAction and calls its public no-argument
		// getOrgDatas. A missing class or method fails as a reflection exception.
		Class c = Class.forName(clsname);
		OrganizationDataIdentity[] rst = (OrganizationDataIdentity[]) c.getMethod("getOrgDatas").invoke(
				(EntityContextAction) c.getConstructor(RichDocumentContext.class).newInstance(getMidContext()));
		return rst;
	} 
	
	/**
	 * Shared by every getOrgProp and getOrgPropAllowNull overload. Orgs holds one organization OID
	 * per data field of the identity, in the identity's order. noDefaultOid true means a missing
	 * or deleted row is not an error by itself.
	 */
	private Object getOrgPropValue(String DictKey, Long SOID, String tableKey, String FieldKey, Long[] Orgs, boolean noDefaultOid, Object defaultValue)
			throws Throwable {
		// Null and negative organizations are set to 0 in the caller's array, so the later checks
		// only need to test <= 0.
		for (int i=0;i < Orgs.length; i++) {
			if (Orgs[i] == null || Orgs[i] < 0)
				Orgs[i] = new Long(0);
		}
		// Four short keys, ignoring case, map to their V_ form keys; any other key is used
		// unchanged as the form key.
		String dicKey = DictKey;  // V_XXXX
		if (DictKey.equalsIgnoreCase("Vendor")) {
			dicKey = "V_Vendor";
		}else if (DictKey.equalsIgnoreCase("Material")) {
			dicKey = "V_Material";
		}else if (DictKey.equalsIgnoreCase("Customer")) {
			dicKey = "V_Customer";
		}else if (DictKey.equalsIgnoreCase("Account")) {
			dicKey = "V_Account";
		}

		// 通用代码
		MetaForm form = getMidContext().getMetaFactory().getMetaForm(dicKey);
		// IDLookup resolves the formula's field key to its table, tab, column and data type within
		// this form.
		IDLookup idLookup = IDLookup.getIDLookup(form);

		// The table key and tab key locate the identity; the data type drives every conversion of
		// the returned value.
		String identityTabPanelKey = idLookup.getTableKeyByFieldKey(FieldKey),
				identityTabKey = idLookup.getTabKeyByFieldKey(FieldKey);
		int fieldType = idLookup.getDataTypeByFieldKey(FieldKey);

		// A non-positive SOID returns 0 converted to the field's type before any identity check or
		// load.
		if (SOID <= 0) {
			return VarUtil.ConvertValue(0, fieldType);
		}
		
		String tableName = idLookup.getTableNameByFieldKey(FieldKey);
		String fieldName = idLookup.getColumnKeyByFieldKey(FieldKey);

		// Loader for the field's table; the conditions added below form its where clause.
		AbstractTableLoader tableLoader = EntityClassNameMap.instance.getLoader(getMidContext(), dicKey, tableName);

		// A field outside every organizational identity is a configuration error and throws with
		// the dictionary caption.
		OrganizationDataIdentity identity = findOrgIdentity(form, identityTabPanelKey, identityTabKey);
		if (identity == null)
			throw new Exception("getOrgProp()公式中,字典'" + form.getCaption() + "'中的" + FieldKey + "属性不在组织数据中.");
		// The argument count must equal the identity's data field count: for an identity over two
		// organizations, the one-Org overload throws here reporting 2 against 1.
		int identityCount = identity.dataFields.length;
		if (identityCount != Orgs.length)
			throw new Exception("getOrgProp()公式中,字典'" + form.getCaption() + "'中的" + FieldKey + "属性所在的组织数据有" + identityCount
					+ "个组织数据,而参数中只传了" + Orgs.length + "个组织数据.");

		// Adds the SOID condition, passing the dictionary data object's key as the third argument.
		tableLoader.addMetaColumnValue("SOID", SOID, form.getDataSource().getDataObject().getKey());

		// Each organization filters its data field's column in order. An unset (0) organization in
		// a position that does not allow null returns defaultValue converted to the field type at
		// once. Where null is allowed, 0 is used as the filter: Orgs {5, 0} with nullAllowed
		// {false, true} filters col1=5 and col2=0.
		for (int i = 0; i < identityCount; i++) {
			if(Orgs[i] <=0 && !identity.nullAllowed[i])
				return VarUtil.ConvertValue(defaultValue, fieldType);
			tableLoader.addMetaColumnValue(idLookup.getColumnKeyByFieldKey(identity.dataFields[i]), Orgs[i]);
		}
		@SuppressWarnings("unchecked")
		AbstractTableEntity t = tableLoader.loadTableEntity();

		String msg = filterViewMessages(identity, tableKey, tableKey, noDefaultOid);
		
		// 判定字典行是否是锁定的
		String lockInfo = checkBillLock(identity, form, DictKey, SOID, Orgs, msg);
		// The lock error follows the filtered message; a non-blank result makes the method throw
		// below instead of returning.
		lockInfo = msg + lockInfo;

		// No view row found: with noDefaultOid false, a "not maintained" message with the where
		// expression and identity caption is added, and any collected message is thrown.
		if (t == null || t.rst.size() == 0) {
			if (!noDefaultOid)
				lockInfo = appendWithSeparator(lockInfo, ";", "字典'" + form.getCaption() + "'条件" + tableLoader.parseWhereExpression()
						+ ":" + identity.identityFieldCaption + "视图未维护.");
			if (!StringUtil.isBlankOrNull(lockInfo))
				throw new Exception(lockInfo);
		} else {
			// 可能存在标记删除的,如果要求不能删除,则视为该条记录已删除
			if (identity.statusKey_T.length() > 0) {
				Long rowOid = t.oid;
				int status = -2, cnt = t.rst.size();
				for (int i = 0; i < cnt; i++) {
					if (t.rst.getLong(i, "OID").equals(rowOid)) {
						status = t.rst.getInt(i, identity.statusKey_T);
						break;
					}
				}
				// Status 2 is treated as marked deleted. With noDefaultOid, a pending lock message
				// is still thrown, otherwise defaultValue is returned. Without it, the deletion
				// message is appended and thrown below.
				if (status == 2) {
					if (noDefaultOid){
						if(!StringUtil.isBlankOrNull(lockInfo))
							throw new Exception(lockInfo);
						else
							return VarUtil.ConvertValue(defaultValue, fieldType);
					}
					else
						lockInfo = appendWithSeparator(lockInfo, ";", "字典'" + form.getCaption() + "'条件"
								+ tableLoader.parseWhereExpression() + ":" + identity.identityFieldCaption + "视图被标记删除.");
				}
			}
			if (!StringUtil.isBlankOrNull(lockInfo))
				throw new Exception(lockInfo);

			// 定位到唯一的那1行,否则通过rst.getObject不对
			Object rtn = null;
			// t.oid picks the row within t.rst; if no row carries that OID, rtn stays null and the
			// type's value for null is returned.
			Long rowOid = t.oid;
			int cnt = t.rst.size();
			for (int i = 0; i < cnt; i++) {
				if (t.rst.getLong(i, "OID").equals(rowOid)) {
					rtn = t.rst.getObject(i, fieldName);
					break;
				}
			}

			return VarUtil.ConvertValue(rtn, fieldType);
		}
		// Reached when no view row exists and no message is pending (noDefaultOid). It returns the
		// column data type's value for null.
		return TypeConvertor.toDataType(idLookup.getMetaColumnByFieldKey(FieldKey).getDataType(), null);
	}
	/**
	 * Returns a lock error, or "" when any precondition below fails; only a lock attempt can
	 * produce a non-empty result.
	 */
	private String checkBillLock(OrganizationDataIdentity identity, MetaForm form, String dictKey, Long SOID, Long[] Orgs, String lockInfo)
			throws Throwable {
		// 判定当前发起动作的单据是否是锁定单据，只有锁单对操作中是才去做锁定业务单据动作
		RichDocumentContext context = (RichDocumentContext) this.getMidContext()
				.getDefaultContext();
		RichDocument document = context.getRichDocument();
		int formOpType = document.getForm_OperationState();  
		// Only operation states 1 and 2 go on; every other state returns no message.
		if(formOpType == 2||formOpType==1 ) {   

		}else{
			return "";
		}
		// The current form must be defined as a lock bill, and a relation row must link it as
		// operator to the dictionary form.
		List<EGS_LockDefine> lockDefineBills = EGS_LockDefine.loader(getMidContext()).LockBillKey(context.getFormKey())
				.loadList();
		if (lockDefineBills == null || lockDefineBills.size() == 0)
			return ""; // 未定义则发起动作的单据不是锁定单据
		List<EGS_RelationLockAndBill> relationLockAndBill = EGS_RelationLockAndBill.loader(getMidContext())
				.OperatorBillKey(context.getFormKey()).LockBillKey(form.getKey()).loadList();
		if (relationLockAndBill == null || relationLockAndBill.size() == 0)
			return ""; // 未定义则字典下的业务单据不存在；

		// The identity field is the dictionary view that a lock definition must list under
		// "LockView".
		String viewField = identity.identityField;

		List<EGS_LockDefine> lockDefine = EGS_LockDefine.loader(getMidContext()).LockBillKey(form.getKey()).loadList();
		if (lockDefine == null || lockDefine.size() == 0)
			return ""; // 未定义则字典下的业务单据不存在；

		Long[] newOrg = buildLockKeys(SOID, Orgs);
		String msg = "";

		// The first lock definition listing that view decides the result: a lock is tried with the
		// definition's code as view and status "R", and its error text, possibly empty, is
		// returned. Later definitions are not checked.
		for (EGS_LockDefine lockdefine : lockDefine) {
			LockDefine defineBill = LockDefine.load(this.getMidContext(), lockdefine.getOID());
			List dictView = defineBill.egs_lockDefine_DictionaryViews("LockView", viewField); 
			if (dictView == null || dictView.size() == 0) {
				continue; // 未定义该字典视图则继续查找下一个锁定定义
			} else {
				MetaForm formBill = form;
				BusinessLockManagement lockManage = new BusinessLockManagement(this.getMidContext());
				String lockView = defineBill.getCode();
				String lockstatus = "R";
				 // Lock keys come from buildLockKeys: client ID, then organizations, then the
				 // dictionary SOID.
				 msg = lockManage.addLockReturnError(formBill.getKey(), lockView, newOrg, "%s", lockstatus);
				if(msg.length() == 0)
					return "";
				else
					return msg;
			}
		}
		return "";
	}
	/**
	 * 字典对应锁定的lock业务单据的锁定条件
	 */
	private Long[] buildLockKeys(Long SOID, Long[] Orgs) throws Throwable {
		// Key layout is client ID, each organization with values <= 0 replaced by -1, then SOID;
		// client 1, Orgs {5, 0} and SOID 42 give {1, 5, -1, 42}.
		List<Long> vec = new ArrayList<Long>();
		vec.add(this.getClientID());  //集团
		for (int i = 0; i < Orgs.length; i++) {
			if (Orgs[i] <= 0) {   
				vec.add(new Long(-1));
			} else
				vec.add(Orgs[i]);
		}

		vec.add(SOID); // 扩充一个字典OID作为锁的主键依据

		Long[] arr = new Long[vec.size()];
		vec.toArray(arr);
		return arr;
	}

	/**
	 * Adds the separator only when text is non-empty, so "a" plus "b" gives "a;b" and "" plus "b"
	 * gives "b"; text must not be null.
	 */
	private String appendWithSeparator(String text, String separator, String addition) {
		String rtn;
		if(text.length() > 0)
			rtn = text + separator + addition;
		else
			rtn = addition;
		return rtn;
	}

	private String filterViewMessages(OrganizationDataIdentity identity, String fieldKey, String tableKey,
			boolean noDefaultOid) throws Throwable {
		String msgs = "", newMsgs = "";

		if (!StringUtil.isBlankOrNull(msgs)) {
			String[] arr = msgs.split(";");
			for (int i = 0; i < arr.length; i++) {
				String[] s = arr[i].split(":");
				if (s.length < 2)
					newMsgs = appendWithSeparator(newMsgs, ";", arr[i]);
				else {
					if (s[1].startsWith(identity.identityFieldCaption + "视图")) { // 如果是关键组织视图未维护时
						if (noDefaultOid) { // 仅在要求报错时保留该消息
							newMsgs = appendWithSeparator(newMsgs, ";", arr[i]);
						}
					} else
						newMsgs = appendWithSeparator(newMsgs, ";", arr[i]);
				}
			}
		}
		return newMsgs;
	}

	/**
	 * 获取字典属性值
	 * 
	 * @param DictKey
	 *            字典标识
	 * @param SOID
	 *            OID
	 * @param fieldKey
	 *            字段名
	 */
	public Object getDicProp(String DictKey, Long SOID, String fieldKey) throws Throwable {
		// A non-positive SOID returns null before any metadata is read.
		if (SOID <= 0)
			return null;

		String dictKey = DictKey; // V_XXXX
		// Two short keys are mapped explicitly. Any other key gets a "V_" prefix only when no form
		// exists under the key itself but one exists with the prefix, e.g. "Plant" becomes
		// "V_Plant" when only that form exists.
		if (DictKey.equalsIgnoreCase("CompanyCode")) {
			dictKey = "V_CompanyCode";
		}else if (DictKey.equalsIgnoreCase("FI_VoucherType")) {
			dictKey = "V_VoucherType";
		}

		// 通用代码
		IMetaFactory metaFactory = getMidContext().getMetaFactory();
		if (!metaFactory.hasMetaForm(dictKey) && metaFactory.hasMetaForm("V_" + dictKey)) {
			dictKey = "V_" + dictKey;
		}
		MetaForm form = metaFactory.getMetaForm(dictKey);
		IDLookup idLookup = IDLookup.getIDLookup(form);

		String tableName = idLookup.getTableNameByFieldKey(fieldKey);
		String fieldName = idLookup.getColumnKeyByFieldKey(fieldKey);

		AbstractTableLoader tableLoader = EntityClassNameMap.instance.getLoader(getMidContext(), dictKey, tableName);

		// Filters by SOID only; the value is then read by column name from the loaded entity's
		// result table.
		tableLoader.addMetaColumnValue("SOID", SOID);

		@SuppressWarnings("unchecked")
		AbstractTableEntity t = tableLoader.loadTableEntity();

		return t.rst.getObject(fieldName);
	}

	/**
	 * 取字典字段的值
	 * 
	 * @param dictKey
	 *            字典标识
	 * @param useCode
	 *            字典Code值
	 */
	public Long getDicID(String dictKey, String useCode) throws Throwable {
		String dicKey = dictKey;
		if (dictKey.equalsIgnoreCase("CompanyCode")) {
			dicKey = "V_CompanyCode";
		} else if (dictKey.equalsIgnoreCase("FI_VoucherType")) {
			dicKey = "V_VoucherType";
		}

		// 通用代码
		IMetaFactory metaFactory = getMidContext().getMetaFactory();
		if (!metaFactory.hasMetaForm(dicKey) && metaFactory.hasMetaForm("V_" + dicKey)) {
			dicKey = "V_" + dicKey;
		}
		MetaForm form = metaFactory.getMetaForm(dicKey);
		IDLookup idLookup = IDLookup.getIDLookup(form);

		// Prefers the UseCode field and falls back to Code when the form has no UseCode field.
		String fieldKey = "UseCode";
		if (!idLookup.containFieldKey("UseCode")) {
			fieldKey = "Code";
		}

		// The loader gets the field's table key here, while getDicProp passes the table name.
		String tableName = idLookup.getTableKeyByFieldKey(fieldKey);

		AbstractTableLoader tableLoader = EntityClassNameMap.instance.getLoader(getMidContext(), dicKey, tableName);

		tableLoader.addMetaColumnValue(fieldKey, useCode);

		@SuppressWarnings("unchecked")
		AbstractTableEntity t = tableLoader.loadTableEntity();

		// Returns the SOID of the entity loaded for that code.
		return t.getSOID();
	}

	/**
	 * 获取字典根节点的OID
	 * 
	 * @param DictKey
	 *            字典标识
	 * @param dictId
	 *            字典中的一个节点
	 */
	public Long getDictRootID(String DictKey, Long dictId) throws Throwable {
		// Null or 0 returns 0 without any lookup.
		if (dictId == null || dictId.equals(0L))
			return 0L;

		String dictKey = DictKey;
		if (DictKey.equalsIgnoreCase("CompanyCode")) {
			dictKey = "V_CompanyCode";
		} else if (DictKey.equalsIgnoreCase("FI_VoucherType")) {
			dictKey = "V_VoucherType";
		}

		// 通用代码
		IMetaFactory metaFactory = getMidContext().getMetaFactory();
		if (!metaFactory.hasMetaForm(dictKey) && metaFactory.hasMetaForm("V_" + dictKey)) {
			dictKey = "V_" + dictKey;
		}

		// 字典元数据
		String dicMainKey = metaFactory.getDataObject(DictKey).getMainTableKey();

		Item field = getMidContext().getDicItem(DictKey, dictId);
		Integer oLeft = (Integer) field.getValue("TLeft");
		Integer oRight = (Integer) field.getValue("TRight");

		AbstractTableLoader loader = EntityClassNameMap.instance.getLoader(getMidContext(), dictKey, dicMainKey);
		// The root is the node with ParentID 0 whose TLeft/TRight range encloses the item's. An
		// item with TLeft 5 and TRight 6 matches a root with TLeft 1 and TRight 20.
		loader.addMetaColumnValueObjectOperator("TLeft", "<=", oLeft);
		loader.addMetaColumnValue("ParentID", 0L);
		loader.addMetaColumnValueObjectOperator("TRight", ">=", oRight);
		AbstractTableEntity entity = loader.loadTableEntity();
		return entity.getSOID();
	}

	/**
	 * 获取字典的字段项在字段库中的Key
	 * 
	 * @param FieldKey
	 *            字典表单的字段Key
	 */
	public String getFieldItemKey(String FieldKey) throws Throwable {
		// When the current form extends another, the key is resolved in the extended form's
		// metadata.
		MetaForm form = this.getRichDocument().getMetaForm();
		if (!form.getExtend().isEmpty()) {
			form = getMidContext().getMetaFactory().getMetaForm(form.getExtend());
		}
		IDLookup idLookup = IDLookup.getIDLookup(form);
		return idLookup.getItemKeyByFieldKey(FieldKey);
	}
	/**
	 * 取得字典的是 billKey,bilLineItemTabkey,“_LineItems”
	 */
	public String getDicKeyForBillLineItemByTableName(String billKey, String billLineItemTabKey) throws Throwable {
		// E.g. ("Bill", "Tab") gives "Bill__Tab__LineItems".
		return billKey+"__"+billLineItemTabKey+"__LineItems";
	}
	/**
	 * 取得字典的key, billKey__Dic
	 */
	public String getDicKeyForBill(String billKey) throws Throwable { 
		return this.getDicKeyForBill(billKey, "");
	}
	
	/**
	 * A blank tabKey gives "Bill__Dic"; otherwise the result is "Bill__Tab__Dic".
	 */
	public String getDicKeyForBill(String billKey, String tabKey) throws Throwable { 
		String rtn;
		if(StringUtil.isBlankOrNull(tabKey))
			rtn = billKey+"__Dic";
		else
			rtn = billKey+"__"+tabKey+"__Dic";
		return rtn;
	}
	
	/**
	 * 销售组织、分销渠道和产品组中销售区域编码名称同步，因此销售组织编码等变更的时候，需要同步变更销售区域编码名称，否则会出现无法关联的情况
	 */
	public void syncSaleAreaCodeName() throws Throwable {
		RichDocument doc = getDocument();
		DataTable dt = doc.getDataTable(doc.getMetaForm().getDataSource().getDataObject().getMainTableKey());
		// 新增状态无需同步
		if (dt.getState() == 1)
			return ;
		Long id = doc.getID();
		// Original values come from getOriginalObject. The comparison ignores case, so a change
		// only in letter case is not synchronized.
		String OriginalCode = TypeConvertor.toString(dt.getOriginalObject("Code")), code = dt.getString("Code");
		boolean isCodeChanged = false;
		if (!OriginalCode.equalsIgnoreCase(code))
			isCodeChanged = true;
		String OriginalName = TypeConvertor.toString(dt.getOriginalObject("Name")), name = dt.getString("Name");
		boolean isNameChanged = false;
		if (!OriginalName.equalsIgnoreCase(name))
			isNameChanged = true;
		if (!isCodeChanged && !isNameChanged)
			return ;
		List<ESD_SaleArea> sas = null;
		// Sale area codes are split as "org/channel/division" and names as "org,channel,division";
		// the branch chosen by form key replaces the first, middle or last part. A sale
		// organization code changed to "S2" turns "S1/10/00" into "S2/10/00". A code or name
		// without the separators makes substring throw.
		if (doc.getMetaForm().getKey().equalsIgnoreCase("V_SaleOrganization")) {
			sas = ESD_SaleArea.loader(getMidContext()).SaleOrganizationID(id).loadList();
			if (null == sas)
				return ;
			String saCode, saName;
			for (ESD_SaleArea sa : sas) {
				if (isCodeChanged) {
					saCode = sa.getCode();
					// 销售组织编码必以指定格式进行生成，否则无法进行同步
					sa.setCode(code + saCode.substring(saCode.indexOf("/"), saCode.length()));
				}
				if (isNameChanged) {
					saName = sa.getName();
					// 销售组织名称必以指定格式进行生成，否则无法进行同步
					sa.setName(name + saName.substring(saName.indexOf(","), saName.length()));
				}
			}
		}else if (doc.getMetaForm().getKey().equalsIgnoreCase("V_DistributionChannel")) {
			sas = ESD_SaleArea.loader(getMidContext()).DistributionChannelID(id).loadList();
			if (null == sas)
				return ;
			String saCode, saName;
			for (ESD_SaleArea sa : sas) {
				if (isCodeChanged) {
					// Replaces the text between the first and second '/': code "20" turns
					// "S1/10/00" into "S1/20/00". Names are handled the same way between the first
					// and second ','.
					saCode = sa.getCode();
					// 销售组织编码必以指定格式进行生成，否则无法进行同步
					sa.setCode(saCode.substring(0, saCode.indexOf("/") + 1) + code + saCode.substring(saCode.indexOf("/", saCode.indexOf("/") + 1), saCode.length()));
				}
				if (isNameChanged) {
					saName = sa.getName();
					// 销售组织名称必以指定格式进行生成，否则无法进行同步
					sa.setName(saName.substring(0, saName.indexOf(",") + 1) + name + saName.substring(saName.indexOf(",", saName.indexOf(",") + 1), saName.length()));
				}
			}
		}else if (doc.getMetaForm().getKey().equalsIgnoreCase("V_Division")) {
			sas = ESD_SaleArea.loader(getMidContext()).DivisionID(id).loadList();
			if (null == sas)
				return ;
			String saCode, saName;
			for (ESD_SaleArea sa : sas) {
				if (isCodeChanged) {
					// Replaces everything after the second '/': code "01" turns "S1/10/00" into
					// "S1/10/01"; names are handled the same way after the second ','.
					saCode = sa.getCode();
					// 销售组织编码必以指定格式进行生成，否则无法进行同步
					sa.setCode(saCode.substring(0, saCode.indexOf("/", saCode.indexOf("/") + 1) + 1) + code);
				}
				if (isNameChanged) {
					saName = sa.getName();
					// 销售组织名称必以指定格式进行生成，否则无法进行同步
					sa.setName(saName.substring(0, saName.indexOf(",", saName.indexOf(",") + 1) + 1) + name);
				}
			}
		}
		// The changed sale areas are saved together; if the form key matches none of the three
		// branches, sas stays null and nothing is saved.
		if (null != sas) {
			save(sas);
		}
	}
	/**
	 * 更新评估层次的值，将隐藏的内在值一并更新并保存
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void updateValuationLevel() throws Throwable {
		// The flags read from the parsed document are written back into its head entity, with the
		// client ID, before the whole document is saved.
		ValuationLevel valuationLevel = ValuationLevel.parseDocument(this.getMidContext().getRichDocument());
		int isPlant = valuationLevel.getIsPlantValuationLevel();
		int isCompany = valuationLevel.getIsValuationLevelIsCompanyCode();

		EGS_ValuationLevel entity =  valuationLevel.egs_valuationLevel();
		entity.setClientID(this.getClientID());
		entity.setIsPlantValuationLevel(isPlant);
		entity.setIsValuationLevelIsCompanyCode(isCompany);
		save(valuationLevel);
	}
	
	/**
	 * 保存时，校验增值税登记号的唯一性
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void checkVATRegNo() throws Throwable {
		RichDocument richDocument = getMidContext().getRichDocument();
		String vATRegNo = (String) richDocument.getHeadFieldValue("VATRegNo");
		if (StringUtil.isBlankOrNull(vATRegNo)) {
			return ;
		}
		// Only the first vendor with the same number is compared; if it is this document's own
		// record, no error is raised.
		Long oldOID = richDocument.getID();
		List<BK_Vendor> bank = BK_Vendor.loader(getMidContext()).VATRegNo(vATRegNo).loadList();
		if (null != bank && bank.size() != 0) {
			BK_Vendor temp = bank.get(0);
			Long oid = temp.getOID();
			if (!oid.equals(oldOID)) {
				throw new Exception("存在相同增值税登记号:" + temp.getCode());
			}
		}
	}
	/**
	 * 获取固定资产科目确定单据的OID
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public Long getAMDeterminaBillID() throws Throwable {
		// 1、从单据选择ID
		AMDeterminaAccount  determinaAccount = AMDeterminaAccount.parseDocument(this.getMidContext().getRichDocument());
		// The four head values together select the account determination head; no match returns 0.
		Long depreciationChartID = determinaAccount.getDepreciationChartID();
		Long accountChartID = determinaAccount.getAccountChartID();
		Long accountAllocationID = determinaAccount.getAccountAllocationID();
		Long depreciationAreaID = determinaAccount.getDepreciationAreaID();
		
		// 2 、取得单据OID
		EGS_AMDeterminaAccountHead head = EGS_AMDeterminaAccountHead.loader(getMidContext())
							.DepreciationChartID(depreciationChartID)
							.AccountChartID(accountChartID)
							.AccountAllocationID(accountAllocationID)
							.DepreciationAreaID(depreciationAreaID)
							.load();
		if (head == null) {
			return new Long(0);
		}
		return head.getOID();
	}
	/**
	 * 获取未清项管理的汇兑损益科目查询单据的OID
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public Long getFCryValuationBillID() throws Throwable {
		// Same pattern, keyed on transaction key and chart of accounts, with debug logging of the
		// inputs and the result.
		OpenItem_ForeignCurrencyValuation openItemFCryVal = OpenItem_ForeignCurrencyValuation.parseDocument(this.getMidContext().getRichDocument());
		Long transactionKeyID = openItemFCryVal.getTransactionKeyID();
		Long accountChartID = openItemFCryVal.getAccountChartID();
		LogSvr.getInstance().debug("未清项管理的汇兑损益科目查询事务码："+transactionKeyID+",科目表："+accountChartID);
		
		// 2 、取得单据OID
		EFI_OpenItem_FCryValuationHead head = EFI_OpenItem_FCryValuationHead.loader(getMidContext())
					.TransactionKeyID(transactionKeyID)
					.AccountChartID(accountChartID)
					.load();
		if (head == null) {
			LogSvr.getInstance().debug("未清项管理的汇兑损益科目查询结果：无");
			return new Long(0);
		}
		LogSvr.getInstance().debug("未清项管理的汇兑损益科目查询结果："+head.getOID());
		return head.getOID();
	}
	
	/**
	 * 获取替代科目功能范围的内在值
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public Long getReplaceAccFunAreaBillID() throws Throwable {
		// 1、获取单头科目表值
		IGReplaceAccFunArea  igReplaceAccFunArea = IGReplaceAccFunArea.parseDocument(this.getMidContext().getRichDocument());
		Long accountChartID = igReplaceAccFunArea.getAccountChartID();
		// A chart of accounts <= 0 returns 0 without querying.
		if(accountChartID<=0) {
			return 0L;
		}
		
		// 2 、取得单据OID
		EGS_IGReplaceAccFunAreaHead igReplaceHead = EGS_IGReplaceAccFunAreaHead.loader(getMidContext()).AccountChartID(accountChartID).load();
		if (igReplaceHead == null) {
			return 0L;
		}
		return igReplaceHead.getOID();
	}
	/**
	 * 固定的评估层次是否按工厂评估
	 */
	public boolean getValuationLevelIsPlant() throws Throwable {
		// Loads the valuation level with no filter. If none exists the method throws; otherwise it
		// returns true only when the flag equals 1.
		EGS_ValuationLevel valuationLevel = EGS_ValuationLevel.loader(getMidContext()).load();
		if(valuationLevel == null) {
			throw new Exception("请先定义评估层次！");
		}
		return (valuationLevel.getIsPlantValuationLevel() == 1);
	}
	/**
	 * 更新评估层次控制，保存时更新
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void updateValuationControl() throws Throwable {
		// Like updateValuationLevel: the two flags and the client ID are written into the head
		// entity and the document is saved.
		ValuationControl valuationControl = ValuationControl.parseDocument(this.getMidContext().getRichDocument());
		int IsValuationActive = valuationControl.getIsValuationActive();
		int IsValuationNotActive= valuationControl.getIsValuationNotActive();

		EGS_ValuationControl entity =  valuationControl.egs_valuationControl();
		entity.setClientID(this.getClientID());
		entity.setIsValuationActive(IsValuationActive);
		entity.setIsValuationNotActive(IsValuationNotActive);
		save(valuationControl);
	}

	// ==================辅助字典复选相关==================begin
	/**
	 * 检查数据是否有效
	 * @param checkValidSQL 校验是否有效的sql
	 * @param oid  需要判断的OID字典值
	 * @return true: 此字典有效，false：此字典无效
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.None)
	public boolean checkDictValid(SqlString checkValidSQL, Long oid) throws Throwable {
		// A blank SQL means no validity rule, so every OID counts as valid.
		if (StringUtil.isBlankOrNull(checkValidSQL)) {
			return true;
		}
		// 1、拼出SQL
		if (checkValidSQL.getSql().contains("where") || checkValidSQL.getSql().contains("WHERE") || checkValidSQL.getSql().contains("Where")) {
			checkValidSQL.append(" AND SOID= ");
		}else {
			checkValidSQL.append(" WHERE SOID= ");
		}
		checkValidSQL.appendPara(oid);
		
		// 2、执行SQL
		DataTable dt = getMidContext().getResultSet(checkValidSQL);
		
		// 3、判断记录是否存在
		if (dt != null && dt.size() > 0) {
			return true;
		}else {
			return false;
		}
	}
	
	/**
	 * 获取复选辅助字典的值
	 * @param fieldKey  复选字典的表头字段Key
	 * @return  返回字段的值，格式如：1,2,3
	 */
	public String getDictIDs(String fieldKey) throws Throwable {
		// For the FIMaterialFlowDtl form, the header value is read from the parent document
		// instead.
		RichDocument rd = getDocument();
		if ("FIMaterialFlowDtl".equalsIgnoreCase(rd.getMetaForm().getKey())) {
			rd = getMidContext().getParentDocument();
		}
		Object value = rd.getHeadFieldValue(fieldKey);
		String[] oids = value.toString().split(",");
		// A single "0" means nothing is selected and gives an empty string.
		if (oids.length == 0 || (oids.length == 1 && "0".equals(oids[0]))) {
			return "";
		}
		
		String fvalue = "";
		
		// Rebuilds the comma list from its parts, so "1,2,3" comes back as "1,2,3".
		for (int i=0;i<oids.length;i++) {
			fvalue += "," + oids[i];
		}
        return fvalue.substring(1);
	}
	
	/**
	 * 获取单选辅助字典的值
	 * @param fieldKey  字典的表头字段Key
	 * @return  返回字典的OID值
	 */
	public Long getDictID(String fieldKey) throws Throwable {
		return TypeConvertor.toLong(getDocument().getHeadFieldValue(fieldKey));
	}
	
	/**
	 * 获取整型格式的where条件
	 * @param beginKey  开始的字典ID
	 * @param endKey    结束的字典ID
	 * @param columnKey 需要拼的Key
	 */
	public String getIntWhere(String beginKey, String endKey,String columnKey) throws Throwable{
		// Unset bounds (<= 0) leave that side open. Begin 0 and end 9 give " And Col<=9", begin 3
		// and end 0 give " And Col>=3", equal bounds give " And Col=3", and two unset bounds give
		// "".
		String where = "";
		Long begin=getDictID(beginKey);
		Long end=getDictID(endKey);
		if (begin <= 0 && end <= 0) {
			return where;
		}
		if (begin <= 0 && end > 0) {
			where = " And "+ columnKey +"<="+end;
		}else if (begin > 0 && end <= 0){
			where = " And "+ columnKey +">="+begin;
		}else {
			if (begin.equals(end)) {
				where = " And "+ columnKey +"="+end;
			}else {
				where = " And "+ columnKey +">="+begin+" And "+ columnKey +"<="+end;
			}
		}
		return where;
	}
	
	/**
	 * 获取字符串格式的where条件
	 * @param beginKey  开始的字典ID
	 * @param endKey    结束的字典ID
	 * @param columnKey 需要拼的Key
	 */
	public String getStringWhere(String beginKey, String endKey,String columnKey) throws Throwable{
		String where = "";
		String begin=getDictString(beginKey);
		String end=getDictString(endKey);
		// A single blank bound takes the other's value, so the condition becomes an equality:
		// begin "A" with a blank end gives " And Col='A'".
		if (ERPStringUtil.isBlankOrNull(begin) && ERPStringUtil.isBlankOrNull(end)) {
			return where;
		} else {
			if (ERPStringUtil.isBlankOrNull(begin) && !ERPStringUtil.isBlankOrNull(end)) {
				begin=end;
			} else if (!ERPStringUtil.isBlankOrNull(begin) && ERPStringUtil.isBlankOrNull(end)) {
				end=begin;
			}
		}
		// Equality is decided ignoring case, so "a" and "A" produce an equality on the end value;
		// quotes in values are doubled.
		if (begin.equalsIgnoreCase(end)) {
			where=" And "+columnKey+"='"+escapeSqlLiteral(end)+"'";
		} else {
			where=" And "+columnKey+">='"+escapeSqlLiteral(begin)+"' And "+columnKey+"<='"+escapeSqlLiteral(end)+"'";
		}
		return where;
	}
	
	
	/**
	 * 获取辅助字典的字符串格式值
	 * @param fieldKey  字典表头Key
	 */
	public String getDictString(String fieldKey) throws Throwable {
		return TypeConvertor.toString(getDocument().getHeadFieldValue(fieldKey));
	}
	
	
	/**
	 * 获取获取区间数据的OID拼写格式
	 */
	public String getIDListSql(String tableName, String beginCode,String endCode) throws Throwable {
		// Builds a fragment to follow a column, e.g. " In (select OID from T Where Code>='A' And
		// Code <='C')". The table name is inserted as given; only the codes are escaped.
		String sql=" In (select OID from "+tableName;
		sql+=" Where Code>='"+escapeSqlLiteral(beginCode)+"' And Code <='"+escapeSqlLiteral(endCode)+"'";
		sql+=")";
		return sql;
	}

	// 单引号转义，用于拼入SQL字符串常量
	private static String escapeSqlLiteral(String value) {
		// Doubling each quote keeps a value such as a'b inside one literal as a''b; null is
		// returned as null, and string concatenation then writes it as "null".
		return value == null ? null : value.replace("'", "''");
	}
	
	// ==================辅助字典复选相关==================end
	
	/**
	 * 字典 code||Name as userName
	 */
	static String asKeyword=" AS ";
	public String getDictCodeName(String codeNodeKey, String nameNodeKey, String codeNameKey) throws Throwable {
		StringBuffer sb = new StringBuffer(100);
		// DB type 2 uses the || operator, type 1 uses +, and every other type uses CONCAT; for
		// type 2 the result is "Code|| ' ' || Name AS CodeName".
		if (this.getMidContext().getDBType() == 2) {
			sb.append(codeNodeKey).append("|| ' ' || ").append(nameNodeKey).append(asKeyword).append(codeNameKey);
		} else if (this.getMidContext().getDBType() == 1) {
			sb.append(codeNodeKey).append("+' '+").append(nameNodeKey).append(asKeyword).append(codeNameKey);
		} else {
			sb.append("CONCAT(").append(codeNodeKey).append(",' ',").append(nameNodeKey).append(")")
					.append(asKeyword).append(codeNameKey);
		}
		
		return sb.toString();
	}
	
	/**
	 * fieldKey is used as a form key. The result is true only for type "Dictionary" when that form
	 * has an organizational data class in loadOrgIdentities.
	 */
	public boolean isDisplayViewers(String type, String fieldKey) throws Throwable {
		if (!type.equalsIgnoreCase("Dictionary"))
			return false;
		else {
			IMetaFactory metaFactory = getMidContext().getMetaFactory();
			OrganizationDataIdentity[] rst = loadOrgIdentities(metaFactory.getMetaForm(fieldKey));
			if (rst == null)
				return false;
			else
				return true;
		}
	}
	
	
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public String getOrgDataViewers(String type, String fieldKey) throws Throwable {
		// Builds "IsBasic,IsBasic" followed by ";field,field" for each identity whose
		// identityField differs from the one before it, so only consecutive duplicates are
		// dropped. Fields A, A, B give "IsBasic,IsBasic;A,A;B,B".
		if (!type.equalsIgnoreCase("Dictionary"))
			return "";
		else {
			IMetaFactory metaFactory = getMidContext().getMetaFactory();
			OrganizationDataIdentity[] rst = loadOrgIdentities(metaFactory.getMetaForm(fieldKey));
			int cnt;

			if (rst == null)
				return "";

			else
				cnt = rst.length;

			String s = "IsBasic,IsBasic";
			for (int i = 0; i < cnt; i++) {
				OrganizationDataIdentity r = rst[i];
				if (i == 0)
					s += ";" + getViewerEntry(r);
				else {
					OrganizationDataIdentity rpre = rst[i - 1];
					if (!r.identityField.equalsIgnoreCase(rpre.identityField))
						s += ";" + getViewerEntry(r);
				}
			}
			return s;
		}
	}

	private String getViewerEntry(OrganizationDataIdentity r) throws Throwable {
		return r.identityField + "," + r.identityField; // 只取字段Key，未转换成标题
	}
	
}
