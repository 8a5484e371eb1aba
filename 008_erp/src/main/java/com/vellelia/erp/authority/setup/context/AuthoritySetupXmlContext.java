/*
 * Loads the authority setup model from initialization XML tables and writes configuration changes
 * back to those XML files. Every read asks the shared InitializeDataManager for a table, named by
 * a file key and a table name, and fills the inherited form cache (mapAuthorityForms) through
 * ensureAndCacheSetupForm. loadAllFormTCodeRelation must run before bindAllAuthFields, because
 * binding walks the TCodes that the first step attached to each form entry. Every write follows
 * the same pattern: parse the whole file into a TagNode tree, add or delete child nodes, and
 * rewrite the file as UTF-8 XML.
 */
package com.vellelia.erp.authority.setup.context;

import com.vellelia.erp.authority.repair.entity.AuthorityInstanceField;
import com.vellelia.erp.authority.repair.util.AuthorityFormUtil;
import com.vellelia.erp.authority.repair.util.AuthorityGlobalUtil;
import com.vellelia.erp.authority.setup.base.InitialFileAgent;
import com.vellelia.erp.authority.setup.entity.AuthoritySetupForm;
import com.vellelia.erp.authority.setup.entity.AuthoritySetupFormEntry;
import com.vellelia.erp.authority.setup.entity.SetupAuthorityObject;
import com.vellelia.erp.authority.setup.entity.SetupTCode;
import com.vellelia.erp.authority.setup.entity.SetupTCodeAuthorityRelation;
import com.vellelia.erp.authority.setup.entity.document.RowEntity;
import com.vellelia.erp.authority.setup.entity.document.TableEntity;
import com.vellelia.erp.authority.setup.util.InitializeDataManager;
import com.vellelia.erp.authority.setup.util.XmlParserUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.meta.persist.dom.xml.node.TagNode;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 *	通过读取XML的方式初始化授权配置数据
 */
public class AuthoritySetupXmlContext extends AbstractAuthoritySetupContext{
	/**
	 * Static singleton shared by every instance of this context, so all reads and writes go
	 * through the same data manager.
	 */
	private static InitializeDataManager dataInstance = InitializeDataManager.getInstance();
	
	/**
	 * Does nothing, because each region method below fetches its own tables on demand.
	 */
	@Override
	protected void prepare(RichDocumentContext context) {
	}
	/*****************************Region 1 Prepare****************************/
	
	@Override
	protected void loadAuthFieldDataElementMap(Map<String, String> authFieldDataElementMap, Map<String, String> dataElementAuthFieldMap, RichDocumentContext context) throws Throwable{
		// Builds both lookup directions from the same rows; Map.put replaces earlier values, so
		// when a Code or DataElementKey repeats, the last row wins.
		IMetaFactory metaFactory = context.getMetaFactory();
		TableEntity authFieldEntity = dataInstance.getTableEntity("AuthorityField","EAU_AuthorityField", metaFactory);
		for (RowEntity row : authFieldEntity.getRows()){
			authFieldDataElementMap.put(row.getValue("Code"), row.getValue("DataElementKey"));
			dataElementAuthFieldMap.put(row.getValue("DataElementKey"), row.getValue("Code"));
		}
	}
	
	@Override
	protected void prepareAuthOrgFieldKeys(Set<String> authOrgFieldKeys, RichDocumentContext context) throws Throwable {
		IMetaFactory metaFactory = context.getMetaFactory();
		// The org-variable rows hold authority field IDs, so each one goes through
		// getDataElementKey and the set collects data element keys, not field codes.
		TableEntity authOrgEntity = dataInstance.getTableEntity("AuthorityFieldOrgVariable","EAU_AuthorityFieldOrgVariable", metaFactory);
		for (RowEntity row : authOrgEntity.getRows()){
			String authFieldId = row.getValue("AuthorityFieldID");
			authOrgFieldKeys.add(getDataElementKey(authFieldId));
		}
	}
	
	@Override
	protected void loadAllFormTCodeRelation(RichDocumentContext context) throws Throwable {
		IMetaFactory metaFactory = context.getMetaFactory();
		// First pass: groups the custom TCodes of EAU_EntryOptTCodeRelation by the SOID of their
		// parent entry row, so the second pass can look them up per entry. A set is created even
		// when every TCode of the group is blank.
		TableEntity entryTCodeCustomRelTable = dataInstance.getTableEntity("EntryTCodeRelation", "EAU_EntryOptTCodeRelation", metaFactory);
		Map<Long,Set<String>> tempSOIDToCustomTCode = new HashMap<Long,Set<String>>();
		Set<String> set = null;
		for (RowEntity entryTCodeCustomRelationRow : entryTCodeCustomRelTable.getRows()) {
			long tempsoid = entryTCodeCustomRelationRow.getTempSOID();
			set = tempSOIDToCustomTCode.get(tempsoid);
			if (set == null) {
				set = new HashSet<String>();
				tempSOIDToCustomTCode.put(tempsoid,set);
			}
			String customTCode = entryTCodeCustomRelationRow.getValue("TCode");
			if(!StringUtil.isBlankOrNull(customTCode)) {
				set.add(customTCode);
			}
		}
		
		//1.先创建节点对应的事物代码
		TableEntity entryTCodeTable = dataInstance.getTableEntity("EntryTCodeRelation", "EAU_EntryTCodeRelation", metaFactory);
		for (RowEntity entryTCodeRelationRow : entryTCodeTable.getRows()) {
			// The entry row's OID is the key that its child custom rows carry as SOID. Example: an
			// entry row with OID 5 and two custom rows with SOID 5 and TCodes A and B gives the
			// entry its EntryTCode plus A and B.
			long tempsoid = entryTCodeRelationRow.getTempOID();
			String entryKey = entryTCodeRelationRow.getValue("EntryKey");
			String formKey = entryTCodeRelationRow.getValue("RefFormKey");
			String entryTCode = entryTCodeRelationRow.getValue("EntryTCode");
			
			// A form key missing from the metadata still gets a cached form, with an empty caption
			// and an empty project key.
			MetaForm metaForm = metaFactory.hasMetaForm(formKey)?metaFactory.getMetaForm(formKey):null;
			String formName = metaForm==null?"":metaForm.getCaption();
			String projectKey = metaForm==null?"":metaForm.getProjectKey();
			ensureAndCacheSetupForm(formKey,formName,projectKey).addEntryTCode(entryTCode, entryKey);
			Set<String> customTCodeSet = tempSOIDToCustomTCode.get(tempsoid);
			if(customTCodeSet!=null) {
				for(String customTCode:customTCodeSet) {
					ensureAndCacheSetupForm(formKey,formName,projectKey).addEntryTCode(customTCode, entryKey);
				}
			}
		}
		TableEntity tcodeTable = dataInstance.getTableEntity("TCode", "EGS_TCode", metaFactory);
		TableEntity tcodeFormListTable = dataInstance.getTableEntity("TCode","EGS_TCode_FormList", metaFactory);
		// Without a FormList table, only the toolbox TCodes are skipped; the entry TCodes added
		// above stay.
		if(tcodeFormListTable==null) return;
		for (RowEntity tcodeFormListRow : tcodeFormListTable.getRows()) {
			// A FormList row is a child of a TCode row, so its SOID finds the parent row whose
			// Code is the toolbox TCode.
			RowEntity tcodeRow = tcodeTable.getRow(tcodeFormListRow.getTempSOID());
			String tcodeCode = tcodeRow.getValue("Code");
			String formKey = tcodeFormListRow.getValue("FormKey");
			MetaForm metaForm = metaFactory.hasMetaForm(formKey)?metaFactory.getMetaForm(formKey):null;
			ensureAndCacheSetupForm(formKey,metaForm==null?"":metaForm.getCaption(),metaForm==null?"":metaForm.getProjectKey()).addFormTCode(tcodeCode);
		}
	}
	
	@Override
	protected void reloadOneFormTCodeRelation(AuthoritySetupForm authoritySetupForm, RichDocumentContext context) throws Throwable {
		// The TCode set is cleared first, so relations deleted from the files since the last load
		// disappear; the two steps below then repeat the full load, limited to this form key.
		authoritySetupForm.clearTCodeSet();
		String formKey = authoritySetupForm.getKey();
		IMetaFactory metaFactory = context.getMetaFactory();
		TableEntity entryTCodeTable = dataInstance.getTableEntity("EntryTCodeRelation", "EAU_EntryTCodeRelation", metaFactory);
		TableEntity entryTCodeCustomRelTable = dataInstance.getTableEntity("EntryTCodeRelation", "EAU_EntryOptTCodeRelation", metaFactory);
		//1.先创建节点对应的事物代码
		for (RowEntity row : entryTCodeTable.filterRows("RefFormKey", formKey)) {
			String entryKey = row.getValue("EntryKey");
			String entryTCode = row.getValue("EntryTCode");
			MetaForm metaForm = metaFactory.hasMetaForm(formKey)?metaFactory.getMetaForm(formKey):null;
			String formName = metaForm==null?"":metaForm.getCaption();
			String projectKey = metaForm==null?"":metaForm.getProjectKey();
			ensureAndCacheSetupForm(formKey,formName,projectKey).addEntryTCode(entryTCode, entryKey);
			
			// Custom TCodes are fetched directly as the child rows of this entry row, instead of
			// through a prebuilt map as in the full load.
			List<RowEntity> entryTCodeCustomRelationRows = entryTCodeCustomRelTable.filterRowsBySOID(row.getTempSOID(), false);
			for (RowEntity customRow : entryTCodeCustomRelationRows) {
				String customTCode = customRow.getValue("TCode");
				ensureAndCacheSetupForm(formKey,formName,projectKey).addEntryTCode(customTCode, entryKey);
			}
		}
		//2.再映射表单拥有的工具箱事物代码
		TableEntity tcodeTable = dataInstance.getTableEntity("TCode", "EGS_TCode", metaFactory);
		TableEntity tcodeFormListTable = dataInstance.getTableEntity("TCode","EGS_TCode_FormList", metaFactory);
		if(tcodeFormListTable==null) return;
		for (RowEntity tcodeFormListRow : tcodeFormListTable.filterRows("FormKey", formKey)) {
			RowEntity tcodeRow = tcodeTable.getRow(tcodeFormListRow.getTempSOID());
			String tcodeCode = tcodeRow.getValue("Code");
			MetaForm metaForm = metaFactory.hasMetaForm(formKey)?metaFactory.getMetaForm(formKey):null;
			ensureAndCacheSetupForm(formKey,metaForm==null?"":metaForm.getCaption(),metaForm==null?"":metaForm.getProjectKey()).addFormTCode(tcodeCode);
		}		
	}

	@Override
	protected void bindAllAuthFields(RichDocumentContext context) throws Throwable {
		IMetaFactory metaFactory = context.getMetaFactory();
		// Relation rows are grouped once and shared by every cached form, instead of being
		// filtered per form.
		TableEntity tcodeAuthFieldRelationTable = dataInstance.getTableEntity("TCodeAuthorityObjectFieldValue","EAU_TCodeAuthorityObjectRelDtl", metaFactory);		
		TableEntity validAuthFieldValueTable = dataInstance.getTableEntity("TCodeAuthorityObjectFieldValue","EAU_TCodeValidAuthFieldValue", metaFactory);
		
		//先构建事物代码到分录的对应关系
		Map<String, List<RowEntity>> map = groupRelationsByTCode(tcodeAuthFieldRelationTable);
		Collection<AuthoritySetupForm> forms = this.mapAuthorityForms.values();
		for (AuthoritySetupForm authoritySetupForm : forms) {
			bindAuthFieldsToForm(authoritySetupForm, map, validAuthFieldValueTable, context);
		}
	}
	
	@Override
	protected void rebindAuthFields4OneForm(AuthoritySetupForm authoritySetupForm, RichDocumentContext context) throws Throwable {
		IMetaFactory metaFactory = context.getMetaFactory();
		TableEntity tcodeAuthFieldRelationTable = dataInstance.getTableEntity("TCodeAuthorityObjectFieldValue","EAU_TCodeAuthorityObjectRelDtl", metaFactory);		
		TableEntity validAuthFieldValueTable = dataInstance.getTableEntity("TCodeAuthorityObjectFieldValue","EAU_TCodeValidAuthFieldValue", metaFactory);//后续也没有用
		
		// Regroups the whole relation table even for one form, because the form's entries may
		// refer to any TCode.
		Map<String, List<RowEntity>> map = groupRelationsByTCode(tcodeAuthFieldRelationTable);
		bindAuthFieldsToForm(authoritySetupForm, map, validAuthFieldValueTable, context);
	}
	
	/**
	 * Buckets the relation rows by TCodeID, keeping table order inside each bucket. Example: rows
	 * (T1,O1), (T2,O2), (T1,O3) give T1→[O1,O3] and T2→[O2].
	 */
	private Map<String, List<RowEntity>> groupRelationsByTCode(TableEntity tcodeAuthFieldRelationTable){
		Map<String,List<RowEntity>> map = new HashMap<>();
		List<RowEntity> list = null;
		for (RowEntity tCodeAuthFieldRelationRow : tcodeAuthFieldRelationTable.getRows()) {					
			String tcodeId = tCodeAuthFieldRelationRow.getValue("TCodeID");
			list = map.get(tcodeId);
			if (list == null) {
				list = new ArrayList<RowEntity>();
				map.put(tcodeId, list);
			}
			list.add(tCodeAuthFieldRelationRow);
		}
		return map;
	}	
	//按分录的事物代码，把授权对象中的授权字段绑定到表单
	private void bindAuthFieldsToForm(AuthoritySetupForm authoritySetupForm, Map<String,List<RowEntity>> map,TableEntity validAuthFieldValueTable, RichDocumentContext context) throws Throwable {
		// Clears the old bindings first, so a rebind reflects only the current relations.
		authoritySetupForm.clearBindAuthField();
		IMetaFactory metaFactory = context.getMetaFactory();
		TableEntity authObjectEntity = dataInstance.getTableEntity("AuthorityObject","EAU_AuthorityObject", metaFactory);				
		Collection<AuthoritySetupFormEntry> entries = authoritySetupForm.getSetupFormEntries();
		for (AuthoritySetupFormEntry authoritySetupFormEntry : entries) {
			Set<String> tCodes = authoritySetupFormEntry.getTCodes();
			for (String tCode : tCodes) {
				List<RowEntity> list = map.get(tCode);
				// TCodes without any relation row bind nothing.
				if(list == null) continue;
				for (RowEntity row : list) {
					String authObjectID = row.getValue("AuthorityObjectID");
					// The relation's AuthorityObjectID is matched against the Code column of the
					// authority object table; rows that name an unknown object are skipped.
					RowEntity authObjectRow = authObjectEntity.getPrimaryRow("Code", authObjectID);
					if(authObjectRow==null) continue;
					for (String fieldKey : AuthorityInstanceField.getAuthorityFieldKeys()) {
						// Each field column of the object row holds an authority field code, which
						// is converted to its data element key.
						String authFieldKey = authObjectRow.getValue(fieldKey);
						//2.增加当前事物代码-授权对象-授权字段-数据元素值的关系
						String dataEKey = getDataElementKey(authFieldKey);
						// Only fields that resolve to a data element key are bound, once for every
						// entry, TCode and object, so the same data element can be bound several
						// times through different objects.
						if(dataEKey!=null) {
							authoritySetupForm.bindLinkedAuthField(authoritySetupFormEntry.getKey(), dataEKey,authFieldKey, authObjectID, tCode);
						}
					}
				}
			}
		}
		
	}
	
	
	

	/*****************************Region 2 配置表单***************************/
	
	@Override
	public void dealFormFieldIgnoreAuthority(String formKey, String allFieldsStr, String fieldKeysStr, boolean ignore, RichDocumentContext context) throws Throwable {
		// Adding writes one node per field and reloads the ignore data from the files; removing
		// deletes nodes and then updates the in-memory state directly.
		if(ignore) {
			addIgnoredFormFields(formKey, allFieldsStr, fieldKeysStr, context);
		}else {
			removeIgnoredFormFields(formKey, allFieldsStr, fieldKeysStr, context);
		}
	}
	
	private void addIgnoredFormFields(String formKey, String allFieldsStr, String fieldKeysStr,RichDocumentContext context) throws Throwable {
		// Only the add path rejects a blank form key; the form key is also needed below to look up
		// the form's project.
		if(StringUtil.isBlankOrNull(formKey)) throw new Throwable("表单标识不能为空");	
		// The field list is comma-separated; each piece is trimmed when it is written.
		String[] fieldKeys = StringUtil.split(fieldKeysStr,",");
		for (String fieldKey : fieldKeys) {
			addFormFieldIgnore(formKey, fieldKey, context.getMetaFactory());
		}
		
		// The whole-form ignore set is reloaded before this form's field list, since either may
		// have changed through a "*" entry.
		reloadFormIgnoreAuthority(context);
		reloadFieldIgnoreAuthority(formKey, context);
	}
	private void addFormFieldIgnore(String formKey, String fieldKey,IMetaFactory metaFactory) throws Throwable {
		// The target project is the form's own project only when FormFieldIgnoreAuthority is saved
		// per project; otherwise every form writes into the shared authorityConfig file.
		String projectKey = metaFactory.getMetaForm(formKey).getProjectKey();
		if(!isSingleSave("FormFieldIgnoreAuthority")) {
			projectKey = "authorityConfig";
		}
		// Passes true, whereas the removal path passes false and then checks for a null file.
		InitialFileAgent initialFile = dataInstance.getInitializeFile("FormFieldIgnoreAuthority", projectKey, true, metaFactory);
		// Read-modify-write of the whole file for each field; no duplicate check is made, so
		// adding the same field twice appends two nodes.
		TagNode rootNode = XmlParserUtil.parse(initialFile);
		TagNode setupFormFieldIngoreNode = new TagNode("EAU_FormFieldIgnoreAuthority");		
		setupFormFieldIngoreNode.setAttribute("FormKey", formKey);
		setupFormFieldIngoreNode.setAttribute("FieldKey", fieldKey.trim());
		rootNode.addNode(setupFormFieldIngoreNode);
		initialFile.write(XmlParserUtil.toXml(rootNode).getBytes(StandardCharsets.UTF_8));
	}
	
	private void removeIgnoredFormFields(String formKey, String allFieldsStr, String fieldKeysStr,RichDocumentContext context) throws Throwable {	
		String[] fieldKeys = StringUtil.split(fieldKeysStr,",");
		for (String fieldKey : fieldKeys) {
			removeFormFieldIgnore(formKey,fieldKey,context.getMetaFactory());
		}		
		// The in-memory ignore state is updated directly here, instead of being reloaded from the
		// file as the add path does.
		updateIgnoreAuthority(formKey, allFieldsStr, fieldKeysStr, false);
	}
	
	private void removeFormFieldIgnore(String formKey, String fieldKey,IMetaFactory metaFactory) throws Throwable {		
		String projectKey = metaFactory.getMetaForm(formKey).getProjectKey();
		if(!isSingleSave("FormFieldIgnoreAuthority")) {
			projectKey = "authorityConfig";
		}
		InitialFileAgent initialFile = dataInstance.getInitializeFile("FormFieldIgnoreAuthority", projectKey, false, metaFactory);
		// With no file present there is nothing to delete.
		if(initialFile == null) return;		
		TagNode rootNode = XmlParserUtil.parse(initialFile);
		// A whole-form marker deletes every row of the form, including rows for single fields; any
		// other key deletes only the exact FormKey and FieldKey pair.
		if(isAllField(fieldKey.trim())) {
			XmlParserUtil.deleteChildByAttrValues(rootNode, new String[]{"FormKey"}, new String[] {formKey});
		}else {
			XmlParserUtil.deleteChildByAttrValues(rootNode, new String[]{"FormKey","FieldKey"}, new String[] {formKey,fieldKey.trim()});
		}
		initialFile.write(XmlParserUtil.toXml(rootNode).getBytes(StandardCharsets.UTF_8));
	}

	@Override
	protected void prepareFormIgnoreAuthority(HashSet<String> tempFormFieldIgnoreAuthoritySet, RichDocumentContext context) throws Throwable {
		IMetaFactory metaFactory = context.getMetaFactory();
		TableEntity formFieldIgnoreTable = dataInstance.getTableEntity("FormFieldIgnoreAuthority","EAU_FormFieldIgnoreAuthority", metaFactory);
		if(formFieldIgnoreTable == null) {
			return;
		}
		
		// Rows whose FieldKey is "*" mark the whole form as ignored, so only their form keys are
		// collected.
		List<RowEntity> rows = formFieldIgnoreTable.filterRows("FieldKey", "*");
		for (RowEntity row : rows) {
			tempFormFieldIgnoreAuthoritySet.add(row.getValue("FormKey"));						
		}
	}
	
	@Override
	protected void reloadAllFieldIgnoreAuthority(RichDocumentContext context) throws Throwable{
		IMetaFactory metaFactory = context.getMetaFactory();
		TableEntity formFieldIgnoreTable = dataInstance.getTableEntity("FormFieldIgnoreAuthority","EAU_FormFieldIgnoreAuthority", metaFactory);
		if(formFieldIgnoreTable == null) return;
		
		Collection<AuthoritySetupForm> values = this.mapAuthorityForms.values();
		for (AuthoritySetupForm authoritySetupForm : values) {
			// All forms are cleared first, so fields no longer listed in the file stop being
			// ignored.
			authoritySetupForm.clearFieldIgnoreAuthority();
		}		
		List<RowEntity> rows = formFieldIgnoreTable.filterRows("FieldKey", "*",true);
		for (RowEntity row : rows) {
			String formKey = row.getValue("FormKey");	
			// Forms ignored as a whole are skipped, and rows for forms not in the cache are
			// dropped.
			if(isIgnoreFormAuthority(formKey)) continue;
			String fieldKey = row.getValue("FieldKey");	
			AuthoritySetupForm authoritySetupForm = this.mapAuthorityForms.get(formKey);
			if(authoritySetupForm!=null) {
				authoritySetupForm.addFieldIgnoreAuthority(fieldKey);
			}
		}		
	}
	
	@Override
	public void reloadFieldIgnoreAuthority(String formKey, RichDocumentContext context) throws Throwable{
		// Unlike the full reload, this neither skips forms ignored as a whole nor filters out "*"
		// rows; every FieldKey of the form is added.
		AuthoritySetupForm authoritySetupForm = getAuthoritySetupForm(formKey);
		if(authoritySetupForm == null) return;
		IMetaFactory metaFactory = context.getMetaFactory();
		authoritySetupForm.clearFieldIgnoreAuthority();
		TableEntity formFieldIgnoreTable = dataInstance.getTableEntity("FormFieldIgnoreAuthority","EAU_FormFieldIgnoreAuthority", metaFactory);
		List<RowEntity> rows = formFieldIgnoreTable.filterRows("FormKey", formKey);
		
		for (RowEntity row : rows) {
			String fieldKey = row.getValue("FieldKey");
			authoritySetupForm.addFieldIgnoreAuthority(fieldKey);
		}
	}		
	
	
	/******************************Region 3 配置授权对象****************************/
		
	@Override
	public void saveAuthorityObject(String formKey, Map<String,SetupAuthorityObject> objectMap, RichDocumentContext context) throws Throwable {
		// Only the form's default authority object is saved; other entries of objectMap are
		// ignored, and a missing default object means nothing is written.
		String authCode = AuthorityGlobalUtil.getFormDefaultAuthCode(formKey);		
		SetupAuthorityObject authObject = objectMap.get(authCode);
		if(authObject==null) return;		
		IMetaFactory metaFactory = context.getMetaFactory();		
		String projectKey = getSaveProjectKey("AuthorityObject", formKey, metaFactory);
		InitialFileAgent initialFile = dataInstance.getInitializeFile("AuthorityObject", projectKey, true, metaFactory);
		TagNode rootNode = XmlParserUtil.parse(initialFile);
		String [] dataElementValues = AuthorityInstanceField.getAuthorityFieldKeys();		
		// Tracks whether the tree changed, so the file is rewritten only when a node or attribute
		// was added.
		boolean IsSetAttr = false;
		
		// Reuses an existing object node with the same Code, so saving twice does not duplicate
		// the object.
		TagNode authorityObjectChild = XmlParserUtil.findTagNodeByPrimary("Code",authCode,rootNode.getChildren());
		if(authorityObjectChild == null) {
			authorityObjectChild = new TagNode("EAU_AuthorityObject");
			// A new object gets ACTVT in its first field column and blank values in the other
			// field columns, which the loop below fills.
			authorityObjectChild.setAttribute("AuthorityFieldID01", "ACTVT");
			for (int i = 1; i < dataElementValues.length; i++) {
				authorityObjectChild.setAttribute(dataElementValues[i], "");				
			}
			authorityObjectChild.setAttribute("AuthorityObjectClassID", authObject.getClassCode());
			authorityObjectChild.setAttribute("ClientID", "000");
			authorityObjectChild.setAttribute("Code", authCode);
			authorityObjectChild.setAttribute("Enable", "1");
			authorityObjectChild.setAttribute("NodeType", "0");
			authorityObjectChild.setAttribute("Notes", "");
			rootNode.addNode(authorityObjectChild);
			// The new node gets a zh-CN translation that carries the form caption as its name.
			addTranslation(metaFactory.getMetaForm(formKey).getCaption(),authorityObjectChild);
			IsSetAttr = true;
		}
			
		Collection<String> dataElements = authObject.getDataElements();
		Set<String> fields = new HashSet<String>();
		// Collects the authority fields the object already holds, so they are not added a second
		// time.
		for (String string : dataElementValues) {
			String fieldValue = (String)authorityObjectChild.getAttributes().get(string);
			if(!StringUtil.isBlankOrNull(fieldValue))
				fields.add(fieldValue);
		}
		
		// Each missing field goes into the first blank column. Example: columns [ACTVT, "", ""]
		// with data elements mapping to F1 and F2 end as [ACTVT, F1, F2]; when no blank column is
		// left, the field is not added.
		for (String dataElement : dataElements) {
			String field = getAuthorityFieldByDataElement(dataElement);
			if(fields.contains(field))continue;
			for (String string : dataElementValues) {
				String classfValue = (String)authorityObjectChild.getAttributes().get(string);
				if(StringUtil.isBlankOrNull(classfValue)) {
					authorityObjectChild.setAttribute(string, field);
					// Recording the field right away keeps two data elements that map to the same
					// field from taking two columns.
					fields.add(field);
					IsSetAttr = true;
					break;
				}
			}
		}
			
		if(IsSetAttr) initialFile.write(XmlParserUtil.toXml(rootNode).getBytes(StandardCharsets.UTF_8));
	}
	
	@Override
	public void saveAuthorityTCode(String formKey, List<SetupTCode> setupTCodeList, RichDocumentContext context) throws Throwable {
		//只为表单默认的事物代码新建节点
		for (SetupTCode setupTCode : setupTCodeList) {
			String tcode = setupTCode.getCode();
			if(AuthorityGlobalUtil.isFormDefaultAuthCode(tcode, formKey)) {
				// The TCode file is parsed again for each default TCode in the list.
				IMetaFactory metaFactory = context.getMetaFactory();
				String projectKey = getSaveProjectKey("TCode", formKey, metaFactory);
				InitialFileAgent initialFile = dataInstance.getInitializeFile("TCode", projectKey, true, metaFactory);
				TagNode rootNode = XmlParserUtil.parse(initialFile);
				TagNode tcodeNode = XmlParserUtil.findTagNodeByPrimary("Code", tcode, rootNode.getChildren());
				// When a node for this TCode already exists, neither the TCode file nor the entry
				// relations are written.
				if(tcodeNode==null) {
					tcodeNode = new TagNode("EGS_TCode");
					tcodeNode.setAttribute("Code", tcode);					
					tcodeNode.setAttribute("Enable", "1");
					tcodeNode.setAttribute("NodeType", "0");
					tcodeNode.setAttribute("Notes", "");
					tcodeNode.setAttribute("OperateType", "3");
					tcodeNode.setAttribute("RefTCode", "");
					tcodeNode.setAttribute("TransactionCodePackageID", setupTCode.getPackCode());
					rootNode.addNode(tcodeNode);
					
					// The nested FormList row links this TCode to the form; these are the rows
					// that loadAllFormTCodeRelation reads as toolbox TCodes.
					addWrappedNode(new String[] {"FormKey"}, new String[]{formKey}, "EGS_TCode_FormList", tcodeNode);
					addTranslation(metaFactory.getMetaForm(formKey).getCaption(),tcodeNode);

					// The TCode file is written before the entry relations are saved, because that
					// step opens and rewrites a different file.
					initialFile.write(XmlParserUtil.toXml(rootNode).getBytes(StandardCharsets.UTF_8));
					
					saveEntryTCodeRelations(formKey,tcode,metaFactory);
				}				
				
			}
		}		
	}		
	
	private void saveEntryTCodeRelations(String formKey,String tcode,IMetaFactory metaFactory) throws Throwable {
		//只要出现在表单上的，一概记录到分录-Tcode关系表上
		Set<String> entryList = AuthorityFormUtil.getEntryList(formKey, metaFactory);	
		String projectKey = getSaveProjectKey("EntryTCodeRelation", formKey, metaFactory);
		InitialFileAgent initialFile = dataInstance.getInitializeFile("EntryTCodeRelation", projectKey, true, metaFactory);
		TagNode rootTag = XmlParserUtil.parse(initialFile);	
		boolean isSetAttr = false;
		for (String entryKey : entryList) {			
			// A relation is added only when no node with the same EntryTCode and EntryKey pair
			// exists, so repeated saves stay idempotent.
			TagNode child = XmlParserUtil.findTagNodeByAttrs(new String[] {"EntryTCode","EntryKey"}, new String[] {tcode,entryKey},rootTag.getChildren());
			if(child == null) {				
				child = new TagNode("EAU_EntryTCodeRelation");
				child.setAttribute("EntryTCode", tcode);
				child.setAttribute("EntryKey", entryKey);
				child.setAttribute("RefFormKey", formKey);
				rootTag.addNode(child);
				isSetAttr = true;
			}
		}
		
		// The file is rewritten only when at least one relation was added.
		if(isSetAttr) {
			initialFile.write(XmlParserUtil.toXml(rootTag).getBytes(StandardCharsets.UTF_8));
		}
	}
	
	@Override
	public void saveTCodeAuthorityObjectRelation(String formKey, List<SetupTCodeAuthorityRelation> tCodeAuthorityList, RichDocumentContext context) throws Throwable {
		IMetaFactory metaFactory = context.getMetaFactory();
		String projectKey = getSaveProjectKey("TCodeAuthorityObjectFieldValue", formKey, metaFactory);
		InitialFileAgent initialFile = dataInstance.getInitializeFile("TCodeAuthorityObjectFieldValue", projectKey, true, metaFactory);
		TagNode rootNode = XmlParserUtil.parse(initialFile);
		boolean isSetAttr = false;
		for (SetupTCodeAuthorityRelation setupTAR : tCodeAuthorityList) {
			// The object and TCode pair acts as the key, so existing relations are left untouched.
			TagNode pathNodeChild = XmlParserUtil.findTagNodeByAttrs(new String[] {"AuthorityObjectID","TCodeID"},
					new String[] {setupTAR.getAuthObject().getCode(),setupTAR.getTCode().getCode()}, rootNode.getChildren());
			if(pathNodeChild==null) {
				pathNodeChild = new TagNode("EAU_TCodeAuthorityObjectRelDtl");

				pathNodeChild.setAttribute("AuthorityObjectID", setupTAR.getAuthObject().getCode());
				pathNodeChild.setAttribute("CheckType", "Y");
				pathNodeChild.setAttribute("IsSpecialCheck", "0");
				// The new Sequence is the last relation node's Sequence plus one: "7" gives "8",
				// while a blank value or no previous node gives "1".
				TagNode preChildTagNode = XmlParserUtil.getLastChildTagNode("EAU_TCodeAuthorityObjectRelDtl", rootNode);
				String sequence = "1";
				if (preChildTagNode!=null) {
					sequence = (String)preChildTagNode.getAttributes().get("Sequence");
					sequence = StringUtil.isBlankOrNull(sequence)?"1":""+(TypeConvertor.toInteger(sequence)+1);
				}
				pathNodeChild.setAttribute("Sequence", sequence);
				pathNodeChild.setAttribute("TCodeID", setupTAR.getTCode().getCode());
				rootNode.addNode(pathNodeChild);	

				isSetAttr = true;
			}
		}	
		
		if(isSetAttr) initialFile.write((XmlParserUtil.toXml(rootNode).getBytes(StandardCharsets.UTF_8)));
	}		
	
	
	/**
	 * Wraps one child node in a container tag named after the child plus "s" and attaches it to
	 * the parent. attrs and values are read pairwise, so values must be at least as long as attrs.
	 */
	private TagNode addWrappedNode(String[] attrs,String[] values,String child,TagNode parent) {
		TagNode s = new TagNode(child + "s");
		TagNode childNode = new TagNode(child);
		for (int i = 0; i < attrs.length; i++) {
			childNode.setAttribute(attrs[i], values[i]);
		}
		s.addNode(childNode);
		parent.addNode(s);
		return childNode;
	}
	
	/**
	 * Attaches a "_Ts" container holding one "_T" node, named after the node's own tag, with the
	 * zh-CN name.
	 */
	private void addTranslation(String name,TagNode node) {
		TagNode golbalNode = new TagNode(node.getTagName() + "_Ts");
		TagNode localNode = new TagNode(node.getTagName() + "_T");
		localNode.setAttribute("Lang", "zh-CN");
		localNode.setAttribute("Name", name);
		golbalNode.addNode(localNode);
		node.addNode(golbalNode);
	}	
	
	@Override
	public Set<String> getLinkedTCodes(String authFieldDataElement, String tkey, RichDocumentContext context) throws Throwable {
		IMetaFactory metaFactory = context.getMetaFactory();
		Set<String> authObjectIDs = null;
		if(StringUtil.isBlankOrNull(tkey)) {
			String field = getAuthorityFieldByDataElement(authFieldDataElement);
			authObjectIDs =  authorityObjectsByField(field,metaFactory);
		}else {
			authObjectIDs = new HashSet<String>();
			authObjectIDs.add(tkey);	
		}
		return tCodesByAuthorityObjects(authObjectIDs,metaFactory);	
	}

	@Override
	public Set<String> getLinkedAuthorityObjects(String authFieldDataElement, String tcode, RichDocumentContext context) throws Throwable {
		IMetaFactory metaFactory = context.getMetaFactory();
		if(StringUtil.isBlankOrNull(tcode)) {
		 	String field = getAuthorityFieldByDataElement(authFieldDataElement);
			return authorityObjectsByField(field,metaFactory);
		}else {
			return authorityObjectsByTCode(tcode,metaFactory);
		}
	}


	/**
	 * Scans every relation row, keeping the TCodeID of rows whose object is in the given set;
	 * blank TCodeIDs are skipped and the set removes duplicates.
	 */
	private Set<String> tCodesByAuthorityObjects(Set<String> authObjectIDs, IMetaFactory metaFactory)  throws Throwable {
		// 依据授权对象表，进行匹配
		TableEntity tcodeAuthFieldRelationTable = dataInstance.getTableEntity("TCodeAuthorityObjectFieldValue","EAU_TCodeAuthorityObjectRelDtl", metaFactory);
		List<RowEntity> rows = tcodeAuthFieldRelationTable.getRows();
		Set<String> tcodes = new HashSet<String>();
		for (RowEntity row : rows) {
			String objectCode = row.getValue("AuthorityObjectID");
			if(authObjectIDs.contains(objectCode)) {
				String tcodeValueId = row.getValue("TCodeID");
				if(!StringUtil.isBlankOrNull(tcodeValueId)) tcodes.add(tcodeValueId);
			}
		}
		return tcodes;
	}	
	
	private Set<String> authorityObjectsByTCode(String tcode, IMetaFactory metaFactory) throws Throwable{
		//依据授权对象表，依据事物代码进行匹配		
		TableEntity tcodeAuthFieldRelationTable = dataInstance.getTableEntity("TCodeAuthorityObjectFieldValue","EAU_TCodeAuthorityObjectRelDtl", metaFactory);		
		// Only relation rows of this TCode are read; blank object codes are skipped.
		List<RowEntity> rows = tcodeAuthFieldRelationTable.filterRows("TCodeID", tcode);
		Set<String> authObjectIDs = new HashSet<String>();
		for (RowEntity row : rows) {
			String objectCode = row.getValue("AuthorityObjectID");
			if(!StringUtil.isBlankOrNull(objectCode)) authObjectIDs.add(objectCode);
		}
		return authObjectIDs;
	}
	
	
	private Set<String> authorityObjectsByField(String field, IMetaFactory metaFactory) throws Throwable{
		TableEntity authObjectTable = dataInstance.getTableEntity("AuthorityObject","EAU_AuthorityObject", metaFactory);		
		Set<String> authObjectIDs = new HashSet<String>();
		// A blank field returns an empty set before any row is scanned.
		if(StringUtil.isBlankOrNull(field)) return authObjectIDs;
		//依据授权对象表匹配
		for (RowEntity authObjectRow : authObjectTable.getRows()) {
			// The field may appear in any field column; the set keeps each object Code once, even
			// when the field appears in several columns.
			for(String fieldKey : AuthorityInstanceField.getAuthorityFieldKeys()) {
				String value = authObjectRow.getValue(fieldKey);
				if(field.equals(value)) {
					authObjectIDs.add(authObjectRow.getValue("Code"));
				}
			}			
		}
		return authObjectIDs;	
	}		
		
	

}
