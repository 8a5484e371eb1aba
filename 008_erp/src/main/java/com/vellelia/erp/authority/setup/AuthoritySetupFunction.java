/*
 * Backs the authority setup screens by reading and writing, through a setup manager, which forms,
 * fields, transaction codes and authority objects take part in authority control. Each public
 * method turns the controlVer string into an EAuthorityInitType and gets the manager for it from
 * AuthoritySetupManagerProxy; Enum.valueOf throws for a name that is not a constant. Load methods
 * build an empty DataTable from a named form's metadata and fill it from the manager's setup
 * forms, or return a combo string from ComboxStringBuilder. Write methods read grids from the
 * current RichDocument and hand the collected values to the manager, several ending with
 * resetSetupForm for the form.
 */
package com.vellelia.erp.authority.setup;

import com.vellelia.erp.authority.repair.util.AuthorityFormUtil;
import com.vellelia.erp.authority.repair.util.AuthorityGlobalUtil;
import com.vellelia.erp.authority.setup.base.EAuthorityInitType;
import com.vellelia.erp.authority.setup.base.IFieldInfo;
import com.vellelia.erp.authority.setup.base.IFormInfo;
import com.vellelia.erp.authority.setup.base.IgnoreAuthorityFormInfo;
import com.vellelia.erp.authority.setup.entity.AuthoritySetupAuthField;
import com.vellelia.erp.authority.setup.entity.AuthoritySetupForm;
import com.vellelia.erp.authority.setup.entity.AuthoritySetupFormEntry;
import com.vellelia.erp.authority.setup.entity.SetupAuthorityObject;
import com.vellelia.erp.authority.setup.entity.SetupOptTCode;
import com.vellelia.erp.authority.setup.entity.SetupTCodeAuthorityRelation;
import com.vellelia.erp.authority.setup.type.ESetupFieldSource;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.ComboxStringBuilder;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.dict.Item;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Methods reach the manager either directly through the proxy or through getManager; only some of
 * them call initByContext before they query it.
 */
public class AuthoritySetupFunction extends EntityContextAction {

	public AuthoritySetupFunction(RichDocumentContext context) {
		super(context);
	}

	/**
	 * listType selects the list: 0 to-do forms, 1 forms marked as needing no handling, 2
	 * controlled forms, 3 all forms; any other value leaves list null before it reaches
	 * buildTodoFormTable.
	 */
	public DataTable loadFormInfoTodoAuthority(String projectKey, String tCode, int listType, String controlVer)
			throws Throwable {
		AbstractAuthoritySetupManager manager = AuthoritySetupManagerProxy
				.getManager(EAuthorityInitType.valueOf(controlVer));
		// Only this method calls reset before initByContext; the others call initByContext alone
		// or use the manager as they find it.
		manager.reset();

		RichDocumentContext midContext = this.getMidContext();
		IMetaFactory metaFactory = midContext.getMetaFactory();

		manager.initByContext(midContext);

		List<IFormInfo> list = null;
		//0:未处理,1:无需处理,2:控制表,3:所有
		switch (listType) {
		case 0:
			list = manager.getTodoSetupFormList();
			break;
		case 1:			
			// The ignore list holds IgnoreAuthorityFormInfo records, so it is turned into
			// IFormInfo objects built from form metadata before the shared table builder runs.
			list = convertIgnoreFormInfos(manager.getIgnoreSetupFormList(), metaFactory);
			break;
		case 2:
			list = manager.getControledSetupFormList();
			break;
		case 3:
			list = manager.getAllSetupFormList();
			break;
		}

		return buildTodoFormTable(list, projectKey, tCode, manager);
	}

	/**
	 * An unknown formKey gives a null setupForm and null fields, and buildTodoFieldTable then
	 * returns an empty table.
	 */
	public DataTable loadFieldInfoTodoAuthority(String formKey, String projectKey, String tCode, String controlVer)
			throws Throwable {
		EAuthorityInitType verType = EAuthorityInitType.valueOf(controlVer);

		RichDocumentContext midContext = this.getMidContext();

		AuthoritySetupManagerProxy.getManager(verType).initByContext(midContext);

		AuthoritySetupForm setupForm = AuthoritySetupManagerProxy.getManager(verType).getSetupForm(formKey);
		List<IFieldInfo> fields = setupForm == null ? null : setupForm.getFormAuthorityFields();
		return buildTodoFieldTable(setupForm, tCode, fields);
	}

	/**
	 * Returns one row per transaction code the form uses, with 1/0 flags for ignored and
	 * controlled; a blank formKey returns the empty table before the manager is initialised.
	 */
	public DataTable loadFormTCodeRelation(String formKey, String controlVer) throws Throwable {
		RichDocumentContext midContext = this.getMidContext();
		IMetaFactory metaFactory = midContext.getMetaFactory();

		EAuthorityInitType verType = EAuthorityInitType.valueOf(controlVer);

		AbstractAuthoritySetupManager manager = AuthoritySetupManagerProxy.getManager(verType);

		MetaForm metaForm = metaFactory.getMetaForm("FormAuthoritySetup");

		DataTable table = ERPDataTableUtil.generateDataTable(metaForm, "EBK_FormTCodeRelation");
		if (StringUtil.isBlankOrNull(formKey)) {
			return table;
		}

		AuthoritySetupManagerProxy.getManager(verType).initByContext(midContext);

		AuthoritySetupForm form = AuthoritySetupManagerProxy.getManager(verType).getSetupForm(formKey);
		if (form == null) {
			return table;
		}

		Set<String> usedTCodes = form.getAllUsedTCode();
		for (String tCode : usedTCodes) {
			// These are the per-transaction-code overloads, whereas buildTodoFormTable asks the
			// form-level ones without a code.
			boolean isIgnore = manager.isIgnoreFormAuthority(form.getKey(), tCode);
			boolean isControled = manager.isControledFormAuthority(form.getKey(), tCode);

			int row = table.append();
			table.setString(row, "TCode", tCode);
			table.setInt(row, "IsIgnoreFormAuthTCode", isIgnore ? 1 : 0);
			table.setInt(row, "IsControlFormAuthTCode", isControled ? 1 : 0);
		}
		return table;
	}

	/**
	 * Builds the field grid that createAuthorityControl later reads back from the document; this
	 * method does not call initByContext, so it reads whatever state the manager already holds.
	 */
	public DataTable loadFormAuthorityFields(String formKey, String tCode, String controlVer) throws Throwable {
		RichDocumentContext midContext = this.getMidContext();

		MetaForm metaForm = midContext.getMetaFactory().getMetaForm("FormAuthorityControl");
		DataTable table = ERPDataTableUtil.generateDataTable(metaForm, "EBK_FormAuthorityFields");
		if (StringUtil.isBlankOrNull(formKey)) {
			return table;
		}

		long defaultObjectClassID = AuthorityGlobalUtil.getDefaultObjectClassID(midContext); // 默认权限对象类
		AbstractAuthoritySetupManager manager = getManager(controlVer);

		// The pack ID is resolved once for tCode and written into every row.
		long tCodePackID = manager.getTCodePackID(tCode, midContext);
		
		AuthoritySetupForm setupForm = manager.getSetupForm(formKey);
		if (setupForm == null) {
			return table;
		}
		List<IFieldInfo> fields = setupForm.getFormAuthorityFields();
		for (IFieldInfo info : fields) {
			int row = table.append();
			table.setString(row, "FieldKey", info.getKey());
			table.setString(row, "FieldCaption", info.getCaption());
			table.setString(row, "DataElementKey", info.getDataElementKey());
			// The default object class is preset here and replaced only when an explicit object
			// code is found in the AuthorityObject dictionary.
			table.setLong(row, "AuthorityObjectClassID", defaultObjectClassID);
			table.setString(row, "AuthorityTCode", tCode);
			table.setLong(row, "AuthorityTCodePackID", tCodePackID);
			// createAuthorityControl parses this column with ESetupFieldSource.valueOf, so the
			// stored text must be a constant name of that enum.
			table.setString(row, "AuthoritySource", info.getSetupSourceType().toString());

			// The ignore flag is per field key and transaction code, while the object lookup below
			// goes by data element key.
			boolean ignoreAuthField = setupForm.isFieldIgnoreAuthority(info.getKey(), tCode);
			table.setInt(row, "IsIgnoreFieldAuth", ignoreAuthField ? 1 : 0);
			
			// Every entry with an explicit code rewrites AuthorityObjectCode, so the last such
			// entry decides the value. The default code is used only while no explicit code is set.
			// IsAuthObjectSetted stays 1 once any entry has set an explicit code.
			boolean objectSetted = false;
			for (AuthoritySetupFormEntry entry : setupForm.getSetupFormEntries()) {
				AuthoritySetupAuthField authField = entry.getSetupAuthField(info.getDataElementKey(), tCode);
				if (authField == null)
					continue;

				// A field can be matched in several entries; each entry gives at most one
				// AuthoritySetupAuthField for the data element and transaction code.
				String fieldObjectCode = authField.getObjectCode();
				if (!StringUtil.isBlankOrNull(fieldObjectCode)) {
					table.setString(row, "AuthorityObjectCode", fieldObjectCode);

					Item selectedObject = midContext.getDictCache().getItemByCode("AuthorityObject", fieldObjectCode);
					if (selectedObject != null) {
						// The class ID comes from the chosen object's own AuthorityObjectClassID,
						// so it may differ from the default preset for the row.
						table.setLong(row, "AuthorityObjectClassID", TypeConvertor.toLong(selectedObject.getValue("AuthorityObjectClassID")));
					}
					table.setInt(row, "IsAuthObjectSetted", 1);
					objectSetted = true;
					continue;
				} else if (!objectSetted) {
					// For entries with codes blank, "X", blank the row gets the form default code,
					// then "X", and the third entry leaves "X" in place; if no entry matches at
					// all, the code column is never written.
					table.setString(row, "AuthorityObjectCode", AuthorityGlobalUtil.getFormDefaultAuthCode(formKey, info.getDataElementKey()));
				}
			}
		}

		return table;
	}

	public DataTable loadAuthorityFormField(String formKey, String tCode) throws Throwable {
		return AuthorityFormUtil.loadAuthorityFormField(formKey, tCode, this.getMidContext());
	}

	/**
	 * The list starts with the form's default transaction code, marked with " *", then adds each
	 * other code the form uses with its caption; with no setup form only the default item is
	 * returned.
	 */
	public String getTCodeList(String formKey, String dataElementKey, String fieldTCode, String controlVer)
			throws Throwable {
		RichDocumentContext midContext = this.getMidContext();
		AbstractAuthoritySetupManager manager = getManager(controlVer);
		ComboxStringBuilder sb = ComboxStringBuilder.newInstance("", "");

		// 优先处理默认
		String defaultFormTCode = AuthorityGlobalUtil.getFormDefaultAuthCode(formKey);
		sb.addItem(defaultFormTCode, defaultFormTCode + " *");

		AuthoritySetupForm form = manager.getSetupForm(formKey);
		if(form!=null){
			Set<String> usedTCode = form.getAllUsedTCode(); 
			for (String tCode : usedTCode) {
				// The default code is skipped so it is not listed twice.
				if (defaultFormTCode.equals(tCode)) {
					continue;
				}
							
				sb.addItem(tCode, tCode + " " + manager.getCaptionByTCode(tCode, midContext));
			}
		}
		
		return sb.toString();
	}

	/**
	 * Builds the object combo: the form-wide default code and the default for the data element
	 * come first, both marked " *", then every object the manager links to the data element.
	 */
	public String getAuthorityObjectList(String formKey, String dataElementKey, String fieldTCode, String controlVer)
			throws Throwable {
		RichDocumentContext midContext = this.getMidContext();
		ComboxStringBuilder ssb = ComboxStringBuilder.newInstance("", "");

		// 第0位为空的权限对象，即默认权限对象
		String defaultFormTCode = AuthorityGlobalUtil.getFormDefaultAuthCode(formKey);
		ssb.addItem(defaultFormTCode, defaultFormTCode + " *");

		// 第1位为数据元素绑定的默认权限对象
		String elementDefaultCode = AuthorityGlobalUtil.getFormDefaultAuthCode(formKey, dataElementKey);
		ssb.addItem(elementDefaultCode, elementDefaultCode + " *");

		AbstractAuthoritySetupManager manager = getManager(controlVer);
		Set<String> authorityObjectCodes = manager.getAuthorityObjectByDataElement(dataElementKey, midContext);
		for (String auth : authorityObjectCodes) {
			// The element default is already listed, and codes accepted by
			// isCustomAuthorityElement are left out of this list.
			if (elementDefaultCode.equals(auth) || AuthorityGlobalUtil.isCustomAuthorityElement(auth)) {
				continue;
			}
			ssb.addItem(auth, auth + " " + manager.getCaptionByAuthorityObjectCode(auth, midContext));
		}

		return ssb.toString();
	}

	/**
	 * Resolves a class ID in three steps: the class stored on the named authority object, else the
	 * ID of the class coded "AUTH", else 0.
	 */
	public Long getDefaultAuthorityClassID(String AuthorityObject) throws Throwable {
		RichDocumentContext midContext = this.getMidContext();

		Item selectedObject = midContext.getDictCache().getItemByCode("AuthorityObject", AuthorityObject);
		if(selectedObject != null){
			 return TypeConvertor.toLong(selectedObject.getValue("AuthorityObjectClassID"));
		}
		
		Item selectClass = midContext.getDictCache().getItemByCode("AuthorityObjectClass", "AUTH");
		if (selectClass != null) {
			return selectClass.getID();
		}

		return 0L;
	}

	/**
	 * 处理口令字段的无需操作权限状态
	 * 
	 * @param formKey 表单标识
	 * @param fieldKey 字段标识
	 * @param tCode 事务代码
	 * @param dataElement 数据元素
	 * @param isIgnore 设置为true表示操作为"无需处理",false为取消"无需处理"
	 * @throws Throwable
	 */
	public void dealIgnoreFieldAuthority(String formKey, String fieldKey, String tCode, String dataElement,
			boolean isIgnore, String controlVer) throws Throwable {
		// The manager is initialised from the current context before the ignore state is changed;
		// no resetSetupForm follows here, unlike dealControlFieldAuthority.
		EAuthorityInitType verType = EAuthorityInitType.valueOf(controlVer);

		RichDocumentContext midContext = this.getMidContext();
		AbstractAuthoritySetupManager manager = AuthoritySetupManagerProxy.getManager(verType);
		manager.initByContext(midContext);
		manager.dealFormFieldIgnoreAuthority(formKey, fieldKey, tCode, dataElement, isIgnore, midContext);

	}

	/**
	 * 处理口令字段的控制状态
	 * 
	 * @param formKey 表单标识
	 * @param tCode 事务代码
	 * @param dataElement 数据元素
	 * @param isControl 设置为true表示操作为"纳入权限控制",false为取消"纳入权限控制"
	 * @param controlVer
	 * @throws Throwable
	 */
	public void dealControlFieldAuthority(String formKey, String tCode, String dataElement, boolean isControl,
			String controlVer) throws Throwable {
		AbstractAuthoritySetupManager manager = getManager(controlVer);
		RichDocumentContext midContext = this.getMidContext();
		manager.initByContext(midContext);
		manager.dealControlFieldAuthority(formKey, tCode, dataElement, isControl, midContext);
		manager.resetSetupForm(formKey, midContext);
	}

	/**
	 * 表单权限管理设置，创建表单对应的权限对象，以及TCode相关的权限关系
	 * 
	 * @param formKey 表单标识
	 * @param tCode 事务代码
	 * @param controlVer 
	 * @throws Throwable
	 */
	public void createAuthorityControl(String formKey, String tCode, String controlVer) throws Throwable {
		// Every relation built below pairs this transaction code with an object code, so a blank
		// code is rejected before any work is done.
		if (StringUtil.isBlankOrNull(tCode)) {
			throw new Throwable("事务码不能为空！");
		}

		AbstractAuthoritySetupManager manager = getManager(controlVer);
		RichDocumentContext midContext = this.getMidContext();

		RichDocument document = midContext.getRichDocument();

		List<SetupTCodeAuthorityRelation> tcodeAuthRelations = new ArrayList<SetupTCodeAuthorityRelation>();
		Map<String, SetupAuthorityObject> authorityObjectSet = new HashMap<>();

		// The rows are those of the field grid on the current document, as filled by
		// loadFormAuthorityFields and edited by the user.
		DataTable table = document.get("EBK_FormAuthorityFields");
		table.beforeFirst();
		while (table.next()) {
			
			// A row is skipped when its source is LinkOrgItemKey, when the field is marked as
			// needing no authority, or when its data element or object code is blank.
			ESetupFieldSource authorityObjectSource = ESetupFieldSource.valueOf(table.getString("AuthoritySource"));
			if (authorityObjectSource == ESetupFieldSource.LinkOrgItemKey) {
				continue;
			}

			if (TypeConvertor.toBoolean(table.getInt("IsIgnoreFieldAuth"))) {
				continue;
			}
			
			String dataElementKey = table.getString("DataElementKey");
			if (StringUtil.isBlankOrNull(dataElementKey)) {
				continue;
			}

			String authorityObjectCode = table.getString("AuthorityObjectCode");
			if (StringUtil.isBlankOrNull(authorityObjectCode)) {
				continue;
			}

			String objectClassCode;
			// The class is looked up by the row's class ID; an unknown ID gives an empty class
			// code.
			Item selectClass = midContext.getDicItem("AuthorityObjectClass", table.getLong("AuthorityObjectClassID"));
			if (selectClass != null) {
				objectClassCode = TypeConvertor.toString(selectClass.getValue("Code"));
			} else {
				objectClassCode = "";
			}

			// authorityObjectSet is keyed by object code; the supplier builds a
			// SetupAuthorityObject from this row's object code and class code.
			SetupAuthorityObject authobject = AuthorityGlobalUtil.ensureMapItem(authorityObjectCode, authorityObjectSet,() -> {
						return new SetupAuthorityObject(authorityObjectCode, objectClassCode);
					});
			
			// If two fields share data element E and object X, the first adds E to X and the
			// relation (tCode, X); the second stops here, so nothing is added twice.
			if (authobject.getDataElements().contains(dataElementKey)) {
				continue;
			}

			authobject.addDataElement(dataElementKey);

			// hasTCodeAuthorityRelation keeps the list free of duplicates; since tCode is fixed
			// for the call, each object code gets at most one relation.
			if (!StringUtil.isBlankOrNull(authorityObjectCode) && !hasTCodeAuthorityRelation(tCode, authorityObjectCode, tcodeAuthRelations)) {
				tcodeAuthRelations.add(new SetupTCodeAuthorityRelation(tCode, authorityObjectCode));
			}

		}

		// Objects are saved before the relations that refer to them, and the form's setup is reset
		// afterwards.
		manager.saveAuthorityObject(formKey, authorityObjectSet, midContext);
		manager.saveTCodeAuthorityObjectRelation(formKey, tcodeAuthRelations, midContext);
		manager.resetSetupForm(formKey, midContext);
	}

	/**
	 * Linear scan over the relations collected so far, comparing each through its match method.
	 */
	private boolean hasTCodeAuthorityRelation(String tCode, String authorityObjectCode,
			List<SetupTCodeAuthorityRelation> tcodeAuthRelations) {
		for (SetupTCodeAuthorityRelation relation : tcodeAuthRelations) {
			if (relation.match(tCode, authorityObjectCode)) {
				return true;
			}
		}

		return false;
	}

	// 转换为表单信息
	private List<IFormInfo> convertIgnoreFormInfos(Collection<IgnoreAuthorityFormInfo> ignoreFormInfos,
			 IMetaFactory metaFactory) throws Throwable {
		// Forms whose key has no metadata are dropped; each kept one becomes a new
		// AuthoritySetupForm carrying only key, caption and project key.
		List<IFormInfo> list = new ArrayList<>();

		for (IgnoreAuthorityFormInfo ignoreInfo : ignoreFormInfos) {
			if (!metaFactory.hasMetaForm(ignoreInfo.getFormKey())) {
				continue;
			}
			
			MetaForm metaForm = metaFactory.getMetaForm(ignoreInfo.getFormKey());
			AuthoritySetupForm setupForm = new AuthoritySetupForm(metaForm.getKey(), metaForm.getCaption(), metaForm.getProjectKey());
			list.add(setupForm);
		}

		return list;
	}

	private DataTable buildTodoFieldTable(AuthoritySetupForm setupForm, String tCode, List<IFieldInfo> fields)
			throws Throwable {
		// Null fields or a blank transaction code give an empty table; a null setupForm always
		// comes with null fields, so the loop never runs without a form.
		MetaForm tableMetaForm = getMidContext().getMetaFactory().getMetaForm("FormAuthoritySetup");

		DataTable table = ERPDataTableUtil.generateDataTable(tableMetaForm, "EBK_AuthorityTodoField");
		if (fields == null || StringUtil.isBlankOrNull(tCode)) {
			return table;
		}

		for (IFieldInfo info : fields) {
			int ignoreAuthField = setupForm.isFieldIgnoreAuthority(info.getKey(), tCode) ? 1 : 0;

			// A controlled field for this data element and transaction code yields a row marked
			// controlled with its object code; otherwise the row is marked uncontrolled with blank
			// code, transaction code and default flag.
			AuthoritySetupAuthField authField = setupForm.getControledField(info.getDataElementKey(), tCode);

			if (authField != null) {
				// The default flag is 1 when the controlled field's object code is the form's
				// default authority code.
				int isDefault = AuthorityGlobalUtil.isFormDefaultAuthCode(authField.getObjectCode(), setupForm.getKey()) ? 1 : 0;
				AuthorityFormUtil.addAuthorityFieldInfoRow(info.getKey(), info.getCaption(), info.getDataElementKey(),
						info.getSetupSourceType().toString(), ignoreAuthField, 1, authField.getObjectCode(), tCode,
						isDefault, table);
				continue;
			}
			
			AuthorityFormUtil.addAuthorityFieldInfoRow(info.getKey(), info.getCaption(), info.getDataElementKey(),
					info.getSetupSourceType().toString(), ignoreAuthField, 0, "", "", 0, table);
		}

		return table;
	}

	private DataTable buildTodoFormTable(List<IFormInfo> forms, String projectKey, String tCode,
			AbstractAuthoritySetupManager<?> manager) throws Throwable {
		// A blank projectKey keeps every form; otherwise only forms whose project key matches it
		// ignoring case are listed.
		MetaForm tableMetaForm = getMidContext().getMetaFactory().getMetaForm("FormAuthoritySetup");
		DataTable table = ERPDataTableUtil.generateDataTable(tableMetaForm, "EBK_FormAuthorityTodo");

		for (IFormInfo form : forms) {
			String tempProjectKey = form.getProjectKey();
			if (!StringUtil.isBlankOrNull(projectKey) && !tempProjectKey.equalsIgnoreCase(projectKey)) {
				continue;
			}

			// The manager's setup form supplies the entry flag and the used transaction codes for
			// the row, whichever list the form came from.
			AuthoritySetupForm setupForm = manager.getSetupForm(form.getKey());

			boolean isIgnore = manager.isIgnoreFormAuthority(form.getKey());
			boolean isControled = manager.isControledFormAuthority(form.getKey());
			AuthorityFormUtil.addAuthorityFormInfoRow(form.getKey(), form.getCaption(), "", tempProjectKey, isIgnore,
					isControled, setupForm.hasEntry(), tCode, setupForm.getAllUsedTCode(), table);
		}

		return table;
	}

	/**
	 * Resolves the manager for a version name without calling initByContext.
	 */
	private AbstractAuthoritySetupManager getManager(String controlVer) throws Throwable {
		EAuthorityInitType verType = EAuthorityInitType.valueOf(controlVer);
		AbstractAuthoritySetupManager manager = AuthoritySetupManagerProxy.getManager(verType);
		return manager;
	}
	
	public void addFormAuthorityExtendRelation(String baseFormKey, String subFormKey,String controlVer) throws Throwable {
		AbstractAuthoritySetupManager manager = getManager(controlVer);
		RichDocumentContext midContext = this.getMidContext();
		manager.addFormAuthorityExtendRelation(baseFormKey, subFormKey, midContext);
	}
	
	/**
	 * A blank controlVer returns the empty table; otherwise each map entry becomes a row, the key
	 * as FormKey and the value as AuthorityExtendFrom.
	 */
	public DataTable loadFormAuthorityExtendRelation(String controlVer) throws Throwable{
		RichDocumentContext midContext = this.getMidContext();
		IMetaFactory metaFactory = midContext.getMetaFactory();

		MetaForm metaForm = metaFactory.getMetaForm("FormAuthorityExtendRelation");

		DataTable table = ERPDataTableUtil.generateDataTable(metaForm, "EAU_FormAuthorityExtendRelation_Query");
		if (StringUtil.isBlankOrNull(controlVer)) {
			return table;
		}
		
		Map<String, String> extendFormMap = getManager(controlVer).getFormAuthorityExtendRelation(midContext);
		for(Map.Entry<String,String> entry : extendFormMap.entrySet()){
			int row = table.append();
			table.setString(row, "FormKey", entry.getKey());
			table.setString(row, "AuthorityExtendFrom", entry.getValue());
		}
		
		return table;
	}
	
	public void deleteFormAuthorityExtendRelation(String fromKey,String toKey,String controlVer) throws Throwable{
		AbstractAuthoritySetupManager manager = getManager(controlVer);
		RichDocumentContext midContext = this.getMidContext();
		manager.deleteFormAuthorityExtendRelation(fromKey, toKey, midContext);		
	}
	
	public void addBindFormTCode(String formKey,String tCode,Long tcodePackID,String controlVer) throws Throwable{
		AbstractAuthoritySetupManager manager = getManager(controlVer);
		RichDocumentContext midContext = this.getMidContext();
		manager.addBindFormTCode(formKey,tCode,tcodePackID,midContext);		
	}
	
	
	/**
	 * Lists every menu entry found in the form's metadata, filling TCode only for entries that
	 * have a relation in the setup form.
	 */
	public DataTable loadEntryTable(String formKey,String controlVer) throws Throwable {
		RichDocumentContext midContext = this.getMidContext();
		IMetaFactory metaFactory = midContext.getMetaFactory();

		MetaForm metaForm = metaFactory.getMetaForm("EntryTCodeRelationView");

		DataTable table = ERPDataTableUtil.generateDataTable(metaForm, "EBK_EntryList");
		
		AbstractAuthoritySetupManager manager = getManager(controlVer);
		AuthoritySetupForm setupForm = manager.getSetupForm(formKey);
		
		Set<String> entryList = AuthorityFormUtil.getEntryList(formKey, metaFactory);
		for (String entryKey : entryList) {
			
			int currentRow = table.append();
			table.setString(currentRow, "EntryKey", entryKey);
			AuthoritySetupFormEntry entryRelation = setupForm.getSetupFormEntry(entryKey);
			if(entryRelation!=null){
				table.setString(currentRow, "TCode", entryRelation.getEntryTCode());
			}
			table.batchUpdate();
		}
		
		return table;		
		
	}
	
	/**
	 * Returns one row per secondary transaction code of the entry, with its text; an entry without
	 * a relation gives an empty table.
	 */
	public DataTable loadEntryOptTCodeTable(String formKey,String entryKey,String controlVer) throws Throwable {
		RichDocumentContext midContext = this.getMidContext();
		IMetaFactory metaFactory = midContext.getMetaFactory();

		MetaForm metaForm = metaFactory.getMetaForm("EntryTCodeRelationView");

		DataTable table = ERPDataTableUtil.generateDataTable(metaForm, "EBK_EntryOptTCode");
		
		AbstractAuthoritySetupManager manager = getManager(controlVer);
		AuthoritySetupForm setupForm = manager.getSetupForm(formKey);
		AuthoritySetupFormEntry entryRelation = setupForm.getSetupFormEntry(entryKey);
		if(entryRelation == null){
			return table;
		}
		
		for(SetupOptTCode optTCode : entryRelation.getOptTCodes()){
			int currentRow = table.append();
			table.setString(currentRow, "OptTCode", optTCode.getTCode());
			table.setString(currentRow, "OptTCodeText", optTCode.getText());
		}
		table.batchUpdate();
		
		return table;		
		
	}
	
	
	/**
	 * Yields at most one row, holding the entry's main transaction code, and none when the entry
	 * has no relation yet.
	 */
	public DataTable loadEntryTCodeTable(String formKey,String entryKey,String controlVer) throws Throwable {
		if (StringUtil.isBlankOrNull(entryKey)) {
			throw new Throwable("请选择需要设置的菜单入口！");
		}

		RichDocumentContext midContext = this.getMidContext();
		IMetaFactory metaFactory = midContext.getMetaFactory();

		MetaForm metaForm = metaFactory.getMetaForm("EditEntryTCodeDialog");

		DataTable table = ERPDataTableUtil.generateDataTable(metaForm, "EBK_EntryTCodeHead");
		
		AbstractAuthoritySetupManager manager = getManager(controlVer);
		AuthoritySetupForm setupForm = manager.getSetupForm(formKey);
		
		
		AuthoritySetupFormEntry entryRelation = setupForm.getSetupFormEntry(entryKey);
		if(entryRelation!=null){
			int currentRow = table.append();
			table.setString(currentRow, "TCode", entryRelation.getEntryTCode());
			table.batchUpdate();
		}
		
		return table;		
		
	}
	
	public void saveEntryTCodeRelation(String formKey,String entryKey,String controlVer) throws Throwable{
		RichDocumentContext midContext = this.getMidContext();
		AbstractAuthoritySetupManager manager = getManager(controlVer);
		RichDocument document = midContext.getRichDocument();
		// setFullData is called before the head and secondary grids are read from the document.
		document.setFullData();
		
		// 入口事务码关系表头
		DataTable entryRelationDt = document.get("EBK_EntryTCodeHead");
		
		//主事务码
		String tCode = "";
		// An empty head grid leaves the main code as an empty string, which is still passed to the
		// manager.
		if(entryRelationDt.size()>0){
			entryRelationDt.first();
			tCode = entryRelationDt.getString("TCode");
		}
		
		// 次事务码
		Set<SetupOptTCode> optTCodes = new LinkedHashSet<>();
		DataTable optTCodeDt = document.get("EBK_EntryOptTCode");
		optTCodeDt.beforeFirst();
		
		while (optTCodeDt.next()) {
			String optTCodeKey  = optTCodeDt.getString("OptTCode");
			String optTCodeText = optTCodeDt.getString("OptTCodeText");
			// Rows with a blank secondary code are skipped, so an empty grid saves an empty set.
			if(StringUtil.isBlankOrNull(optTCodeKey)){
				continue;
			}
			
			optTCodes.add(SetupOptTCode.newInstance(optTCodeKey, optTCodeText));
		}
		
		
		manager.saveEntryTCodeRelation(formKey,entryKey,tCode,optTCodes,midContext);
		
		
	}
	
	
	public void deleteEntryTCodeRelation(String formKey,String entryKey,String controlVer)  throws Throwable{
		RichDocumentContext midContext = this.getMidContext();
		AbstractAuthoritySetupManager manager = getManager(controlVer);
		manager.deleteEntryTCodeRelation(formKey,entryKey,midContext);
	}

	/**
	 * Only codes accepted by isCustomAuthorityElement may be deleted here, and only when no other
	 * form uses them.
	 */
	public void deleteFormTCode(String formKey, String tCode, String controlVer) throws Throwable {
		if (!AuthorityGlobalUtil.isCustomAuthorityElement(tCode)) {
			throw new Throwable("非Y_前缀的TCode无法在此处删除！");
		}

		RichDocumentContext midContext = this.getMidContext();
		AbstractAuthoritySetupManager manager = getManager(controlVer);
		List<IFormInfo> forms = manager.getAllSetupFormList();

		for (IFormInfo info : forms) {
			String theFormKey = info.getKey();

			AuthoritySetupForm form = manager.getSetupForm(theFormKey);
			// A form blocks the delete when it contains the code, is not this form ignoring case,
			// and isChildOf(formKey) is false.
			if (form.containTCode(tCode) && !form.isChildOf(formKey) && !form.getKey().equalsIgnoreCase(formKey)) {
				throw new Throwable(
						new StringBuilder("TCode：").append(tCode).append("在表单:").append(form.getKey()).append("中同时被使用,无法删除！").toString());
			}
		}

		manager.deleteFormTCode(formKey, tCode, midContext);
	}

	/**
	 * Writes the chosen object code into every grid row of the given data element, then offers the
	 * same code to other rows whose code is still blank.
	 */
	public void updateFieldsGrid(String dataElementKey, String authorityObjecCode, long AuthorityObjectClassID,
			String controlVer) throws Throwable {
		RichDocumentContext midContext = this.getMidContext();
		RichDocument document = midContext.getRichDocument();
		document.setFullData();
		
		AbstractAuthoritySetupManager manager = getManager(controlVer);
		DataTable table = document.getDataTable("EBK_FormAuthorityFields");
		for (int row : table.fastFilter("DataElementKey", dataElementKey)) {
			table.setString(row, "AuthorityObjectCode", authorityObjecCode);
			// A class ID of 0 or less leaves each row's existing class unchanged.
			if (AuthorityObjectClassID > 0) {
				table.setLong(row, "AuthorityObjectClassID", AuthorityObjectClassID);
			}
		}

		long objectId = 0;

		// If the code is not in the AuthorityObject dictionary, the method stops after the first
		// pass, so no other rows are filled.
		Item selectedObject = midContext.getDictCache().getItemByCode("AuthorityObject", authorityObjecCode);
		if(selectedObject != null){
			objectId = TypeConvertor.toLong(selectedObject.getValue("AuthorityObjectClassID"));
		}else{
			return;
		}

		table.beforeFirst();
		while (table.next()) {
			String fieldAuthority = table.getString("AuthorityObjectCode");
			String fieldDataElementKey = table.getString("DataElementKey");
			// Rows that already have a code, or that belong to the chosen data element, are left
			// alone.
			if (!StringUtil.isBlankOrNull(fieldAuthority) || fieldDataElementKey.equalsIgnoreCase(dataElementKey)) {
				continue;
			}

			Set<String> elementAuthorites = manager.getAuthorityObjectByDataElement(fieldDataElementKey, midContext);
			
			// With rows A (E1, blank), B (E2, blank) and C (E2, "Y"), choosing "X" for E1 when the
			// manager lists X for E2 sets A in the first pass and B here, while C keeps "Y".
			if (elementAuthorites.contains(authorityObjecCode)) {
				// These setters without a row index write to the row under the table's cursor, the
				// row reached by next().
				table.setString("AuthorityObjectCode", authorityObjecCode);
				table.setLong("AuthorityObjectClassID", objectId);
			}

		}

	}
}
