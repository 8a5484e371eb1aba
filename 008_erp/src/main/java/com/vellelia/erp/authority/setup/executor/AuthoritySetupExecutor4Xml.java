/*
 * Reads and edits the authority setup data kept in XML initialization files. Tables such as
 * EAU_AuthorityField, EAU_EntryTCodeRelation, EGS_TCode and EAU_TCodeAuthorityObjectRelDtl are
 * read through the shared InitializeDataManager. Changes are written back by parsing a file into a
 * TagNode tree, editing the tree and rewriting it as UTF-8 bytes. The load methods fill the
 * inherited form cache with entry-level and form-level transaction codes. The bind methods then
 * walk those cached codes, from transaction code to authority object to field slot to data
 * element, so the codes must be loaded before binding. Write methods choose their target project
 * through getSaveProjectKey or isSingleSave, or use "authorityConfig", and the field-ignore edits
 * refresh the ignore caches after writing.
 */
package com.vellelia.erp.authority.setup.executor;

import com.vellelia.erp.authority.repair.entity.AuthorityInstanceField;
import com.vellelia.erp.authority.repair.util.AuthorityFormUtil;
import com.vellelia.erp.authority.setup.base.IgnoreAuthorityFormInfo;
import com.vellelia.erp.authority.setup.base.InitialFileAgent;
import com.vellelia.erp.authority.setup.context.IAuthoritySetupContext;
import com.vellelia.erp.authority.setup.entity.AuthoritySetupForm;
import com.vellelia.erp.authority.setup.entity.AuthoritySetupFormEntry;
import com.vellelia.erp.authority.setup.entity.SetupAuthorityObject;
import com.vellelia.erp.authority.setup.entity.SetupOptTCode;
import com.vellelia.erp.authority.setup.entity.SetupTCode;
import com.vellelia.erp.authority.setup.entity.SetupTCodeAuthorityRelation;
import com.vellelia.erp.authority.setup.entity.document.RowEntity;
import com.vellelia.erp.authority.setup.entity.document.TableEntity;
import com.vellelia.erp.authority.setup.util.InitializeDataManager;
import com.vellelia.erp.authority.setup.util.XmlParserUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.meta.persist.dom.xml.node.TagNode;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.dict.Item;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class AuthoritySetupExecutor4Xml extends AbstractAuthoritySetupExecutor {
	/**
	 * Static singleton that supplies every table read (getTableEntity) and every writable file
	 * agent (getInitializeFile) in this class, shared by all executor instances.
	 */
	private static InitializeDataManager dataInstance = InitializeDataManager.getInstance();

	public AuthoritySetupExecutor4Xml() {
	}

	/**
	 * There is no preparation step here: each method pulls the tables it needs from dataInstance
	 * at the moment it is called.
	 */
	@Override
	protected void prepare(IAuthoritySetupContext context) {
	}

	/**
	 * Fills both lookup directions from the EAU_AuthorityField rows, where Code is the authority
	 * field and DataElementKey is its data element. Both maps use plain put, so when two fields
	 * share one data element the reverse map keeps the later row. For example, rows (F1,D) and
	 * then (F2,D) leave D→F2, while F1→D and F2→D both stay.
	 */
	@Override
	protected void loadAuthFieldDataElementMap(Map<String, String> authField2DataElementMap,
			Map<String, String> dataElement2AuthFieldMap, IAuthoritySetupContext context) throws Throwable {
		IMetaFactory metaFactory = context.getMetaFactory();

		// 加载权限字段和数据元素的映射关系
		String tableKey = "AuthorityField";
		String metaKey = "EAU_AuthorityField";
		TableEntity tableEntity = dataInstance.getTableEntity(tableKey, metaKey, metaFactory);

		for (RowEntity row : tableEntity.getRows()) {
			String authFieldKey = row.getValue("Code");
			String dataElementKey = row.getValue("DataElementKey");
			authField2DataElementMap.put(authFieldKey, dataElementKey);
			dataElement2AuthFieldMap.put(dataElementKey, authFieldKey);
		}
	}

	/**
	 * Each EAU_AuthorityFieldOrgVariable row names an authority field by AuthorityFieldID, and
	 * getDataElementKey turns it into a data element key. The set therefore ends up holding data
	 * element keys, not field codes.
	 */
	@Override
	protected void prepareAuthOrgFieldKeys(Set<String> authOrgFieldKeys, IAuthoritySetupContext context)
			throws Throwable {
		IMetaFactory metaFactory = context.getMetaFactory();

		// 加载权限字段组织变量对应关系
		String tableKey = "AuthorityFieldOrgVariable";
		String metaKey = "EAU_AuthorityFieldOrgVariable";
		TableEntity tableEntity = dataInstance.getTableEntity(tableKey, metaKey, metaFactory);
		for (RowEntity row : tableEntity.getRows()) {
			String authFieldKeyID = row.getValue("AuthorityFieldID");
			String dataElementKey = this.getDataElementKey(authFieldKeyID);
			authOrgFieldKeys.add(dataElementKey);
		}
	}

	/**
	 * Loads transaction codes in three passes. The first pass groups the optional entry codes
	 * under their parent relation. The second attaches each entry's own code plus that group to
	 * the cached form. The third attaches the form-level codes from the EGS_TCode form lists.
	 */
	@Override
	protected void loadAllFormTCodeRelation(IAuthoritySetupContext context) throws Throwable {
		IMetaFactory metaFactory = context.getMetaFactory();

		String tableKey = "EntryTCodeRelation";
		TableEntity tableCodeEntity = dataInstance.getTableEntity(tableKey, "EAU_EntryOptTCodeRelation", metaFactory);
		// Holds the optional codes of each parent entry relation, keyed by the child rows' SOID.
		// The second pass looks each group up by the parent row's OID.
		Map<Long, Set<SetupOptTCode>> tempId2SetupToCodeMap = new HashMap<>();
		Set<SetupOptTCode> oldOptTCodeSet = null;

		// 缓存组件级别的可选事务代码
		for (RowEntity row : tableCodeEntity.getRows()) {
			long tempId = row.getTempSOID();
			oldOptTCodeSet = tempId2SetupToCodeMap.get(tempId);
			if (oldOptTCodeSet == null) {
				oldOptTCodeSet = new HashSet<>();
				tempId2SetupToCodeMap.put(tempId, oldOptTCodeSet);
			}

			String optTCode = row.getValue("TCode");
			String optTCodeText = row.getValue("TCodeText");
			// A row with a blank TCode still creates the group for its parent, but adds no code to
			// it.
			if (StringUtil.isBlankOrNull(optTCode) == false) {
				oldOptTCodeSet.add(SetupOptTCode.newInstance(optTCode, optTCodeText));
			}
		}

		tableKey = "EntryTCodeRelation";
		TableEntity entryTCodeRelTableEntity = dataInstance.getTableEntity(tableKey, "EAU_EntryTCodeRelation",
				metaFactory);
		List<RowEntity> rows = entryTCodeRelTableEntity.getRows();
		for (RowEntity row : rows) {
			long tempId = row.getTempOID();
			String entryKey = row.getValue("EntryKey");
			String formKey = row.getValue("RefFormKey");
			String entryTCode = row.getValue("EntryTCode");

			MetaForm metaForm = null;
			// A form that is missing from the metadata is still cached, with an empty caption and
			// project key.
			if (metaFactory.hasMetaForm(formKey)) {
				metaForm = metaFactory.getMetaForm(formKey);
			}
			String caption = metaForm == null ? "" : metaForm.getCaption();
			String projectKey = metaForm == null ? "" : metaForm.getProjectKey();
			// The entry's own code is added with empty text. ensureAndCacheSetupForm is called for
			// every row and for every optional code, so all rows that share a RefFormKey add their
			// codes through it.
			this.ensureAndCacheSetupForm(formKey, caption, projectKey).addEntryTCode(
					SetupOptTCode.newInstance(entryTCode, ""), entryKey);

			// 添加组件的可选事务代码
			oldOptTCodeSet = tempId2SetupToCodeMap.get(tempId);
			// For example, a parent row with OID 7 and two child rows with SOID 7 carrying A and B
			// gives the entry its EntryTCode plus A and B. A parent with no group gets only its
			// EntryTCode.
			if (oldOptTCodeSet != null) {
				Iterator<SetupOptTCode> iterator = oldOptTCodeSet.iterator();
				while (iterator.hasNext()) {
					SetupOptTCode optTCode = iterator.next();
					this.ensureAndCacheSetupForm(formKey, caption, projectKey).addEntryTCode(optTCode, entryKey);
				}
			}
		}

		// 加载表单级事务代码关系
		TableEntity tcodeTable = dataInstance.getTableEntity("TCode", "EGS_TCode", metaFactory);
		TableEntity tCodeAndFormTable = dataInstance.getTableEntity("TCode", "EGS_TCode_FormList", metaFactory);
		// When the form list table is unavailable, the form-level codes are skipped, and the
		// entry-level codes loaded above are kept.
		if (tCodeAndFormTable == null) {
			return;
		}
		for (RowEntity row : tCodeAndFormTable.getRows()) {
			long tempId = row.getTempSOID();
			// Each form list row points to its EGS_TCode parent through its SOID. The parent's
			// Code is the transaction code attached to the form named in FormKey.
			RowEntity tcodeRow = tcodeTable.getRow(tempId);
			String tCode = tcodeRow.getValue("Code");

			String formKey = row.getValue("FormKey");
			MetaForm metaForm = null;
			if (metaFactory.hasMetaForm(formKey)) {
				metaForm = metaFactory.getMetaForm(formKey);
			}
			String formCaption = metaForm == null ? "" : metaForm.getCaption();
			String projectKey = metaForm == null ? "" : metaForm.getProjectKey();

			this.ensureAndCacheSetupForm(formKey, formCaption, projectKey).addFormTCode(tCode);
		}
	}

	/**
	 * Rebuilds the transaction codes of one form. The code set is cleared first, so codes removed
	 * from the files since the last load disappear. Only entry rows whose RefFormKey equals the
	 * form key, and form list rows whose FormKey equals it, are read back.
	 */
	@Override
	protected void reloadOneFormTCodeRelation(AuthoritySetupForm form, IAuthoritySetupContext context)
			throws Throwable {
		form.clearTCodeSet();

		String formKey = form.getKey();
		IMetaFactory metaFactory = context.getMetaFactory();

		// 加载组件级事务代码和表单关系
		String tableKey = "EntryTCodeRelation";
		TableEntity tableEntity = dataInstance.getTableEntity(tableKey, "EAU_EntryTCodeRelation", metaFactory);
		TableEntity tcodeOrOptTCodeTable = dataInstance.getTableEntity(tableKey, "EAU_EntryOptTCodeRelation",
				metaFactory);

		List<RowEntity> rows = tableEntity.filterRows("RefFormKey", formKey);
		for (RowEntity row : rows) {
			String entryKey = row.getValue("EntryKey");
			String entryTCode = row.getValue("EntryTCode");

			MetaForm metaForm = null;
			if (metaFactory.hasMetaForm(formKey)) {
				metaForm = metaFactory.getMetaForm(formKey);
			}
			String caption = metaForm == null ? "" : metaForm.getCaption();
			String projectKey = metaForm == null ? "" : metaForm.getProjectKey();
			this.ensureAndCacheSetupForm(formKey, caption, projectKey).addEntryTCode(
					SetupOptTCode.newInstance(entryTCode, ""), entryKey);

			// The optional codes of this entry are the EAU_EntryOptTCodeRelation rows that
			// filterRowsBySOID selects with this row's SOID.
			List<RowEntity> tcodeOrOptTCodeRows = tcodeOrOptTCodeTable.filterRowsBySOID(row.getTempSOID(), false);
			for (RowEntity tcodeOrOptTCodeRow : tcodeOrOptTCodeRows) {
				String optTCode = tcodeOrOptTCodeRow.getValue("TCode");
				String optTCodeText = tcodeOrOptTCodeRow.getValue("TCodeText");

				this.ensureAndCacheSetupForm(formKey, caption, projectKey).addEntryTCode(
						SetupOptTCode.newInstance(optTCode, optTCodeText), entryKey);
			}
		}

		// 加载表单级事务代码关系
		TableEntity tcodeTable = dataInstance.getTableEntity("TCode", "EGS_TCode", metaFactory);
		TableEntity tCodeAndFormTable = dataInstance.getTableEntity("TCode", "EGS_TCode_FormList", metaFactory);
		// As in the full load, the form-level codes are skipped when the form list table is
		// missing.
		if (tCodeAndFormTable == null) {
			return;
		}
		List<RowEntity> tcodeAndFormRelations = tCodeAndFormTable.filterRows("FormKey", formKey);
		for (RowEntity row : tcodeAndFormRelations) {
			long tempId = row.getTempSOID();
			RowEntity tcodeRow = tcodeTable.getRow(tempId);
			String tCode = tcodeRow.getValue("Code");

			MetaForm metaForm = null;
			if (metaFactory.hasMetaForm(formKey)) {
				metaForm = metaFactory.getMetaForm(formKey);
			}
			String formCaption = metaForm == null ? "" : metaForm.getCaption();
			String projectKey = metaForm == null ? "" : metaForm.getProjectKey();

			this.ensureAndCacheSetupForm(formKey, formCaption, projectKey).addFormTCode(tCode);
		}
	}

	/**
	 * Groups the transaction-code-to-authority-object rows once and reuses that grouping for every
	 * cached form. Binding reads the codes already stored in each form, so the code relations have
	 * to be loaded first.
	 */
	@Override
	protected void bindAllAuthFields(IAuthoritySetupContext context) throws Throwable {
		IMetaFactory metaFactory = context.getMetaFactory();

		String tableKey = "TCodeAuthorityObjectFieldValue";
		TableEntity tcodeAndAuthObjectTmpTable = dataInstance.getTableEntity(tableKey,
				"EAU_TCodeAuthorityObjectRelDtl", metaFactory);
		TableEntity getTCodeValidAuthFieldValueTable = dataInstance.getTableEntity(tableKey,
				"EAU_TCodeValidAuthFieldValue", metaFactory);

		// 事务代码与权限对象的关系按事务代码分组
		Map<String, List<RowEntity>> tcode2AuthObjectRowsMap = this
				.groupRelationsByTCode(tcodeAndAuthObjectTmpTable);

		Collection<AuthoritySetupForm> forms = this.mapAuthorityForms.values();
		for (AuthoritySetupForm form : forms) {
			this.bindAuthFieldsToForm(form, tcode2AuthObjectRowsMap, getTCodeValidAuthFieldValueTable, context);
		}
	}

	/**
	 * Single-form variant: it rebuilds the grouping from the current relation table and rebinds
	 * only the given form.
	 */
	@Override
	protected void rebindAuthFields4OneForm(AuthoritySetupForm form, IAuthoritySetupContext context)
			throws Throwable {
		IMetaFactory metaFactory = context.getMetaFactory();

		String tableKey = "TCodeAuthorityObjectFieldValue";
		TableEntity tcodeAndAuthObjectTmpTable = dataInstance.getTableEntity(tableKey,
				"EAU_TCodeAuthorityObjectRelDtl", metaFactory);
		TableEntity getTCodeValidAuthFieldValueTable = dataInstance.getTableEntity(tableKey,
				"EAU_TCodeValidAuthFieldValue", metaFactory);

		// 事务代码与权限对象的关系按事务代码分组
		Map<String, List<RowEntity>> tcode2AuthObjectRowsMap = this
				.groupRelationsByTCode(tcodeAndAuthObjectTmpTable);

		this.bindAuthFieldsToForm(form, tcode2AuthObjectRowsMap, getTCodeValidAuthFieldValueTable, context);
	}

	/**
	 * Buckets the relation rows by their TCodeID value and keeps table order inside each bucket.
	 * For example, rows (T1,O1), (T2,O3) and (T1,O2) give T1→[O1 row, O2 row] and T2→[O3 row].
	 */
	private Map<String, List<RowEntity>> groupRelationsByTCode(TableEntity tcodeAndAuthObjectTmpTable) {
		String tcode;
		List<RowEntity> tcodeAndAuthObjectTmpRows;
		Map<String, List<RowEntity>> tcode2AuthObjectRowsMap = null;

		tcode2AuthObjectRowsMap = new HashMap<>();
		tcodeAndAuthObjectTmpRows = tcodeAndAuthObjectTmpTable.getRows();
		for (RowEntity row : tcodeAndAuthObjectTmpRows) {
			tcode = row.getValue("TCodeID");
			List<RowEntity> rows = tcode2AuthObjectRowsMap.get(tcode);
			if (rows == null) {
				rows = new ArrayList<RowEntity>();
				tcode2AuthObjectRowsMap.put(tcode, rows);
			}
			rows.add(row);
		}
		return tcode2AuthObjectRowsMap;
	}

	/**
	 * Clears the form's bindings, then walks entry → transaction code → related authority object →
	 * each authority field slot of that object. Every slot whose field has a data element is
	 * bound. For example, entry E with code T, where T is related to object O and O holds field F
	 * mapped to data element D, results in bindLinkedAuthField(E, D, F, O, T).
	 */
	private void bindAuthFieldsToForm(AuthoritySetupForm form, Map<String, List<RowEntity>> tcode2AuthObjectRowsMap,
			TableEntity getTCodeValidAuthFieldValueTable, IAuthoritySetupContext context) throws Throwable {
		List<RowEntity> fi005RowList;
		form.clearBindAuthField();
		IMetaFactory metaFactory = context.getMetaFactory();
		TableEntity authObjectTable = dataInstance.getTableEntity("AuthorityObject", "EAU_AuthorityObject",
				metaFactory);
		String elementKey;
		String authFieldKey;
		RowEntity authFieldRow;
		String authObjectID;

		for (AuthoritySetupFormEntry entry : form.getSetupFormEntries()) {
			for (SetupOptTCode optTCode : entry.getTCodes()) {
				String optTCodeStr = optTCode.getTCode();

				// 没有绑定任何权限对象
				fi005RowList = tcode2AuthObjectRowsMap.get(optTCodeStr);
				// A code with no authority object relation contributes no bindings.
				if (fi005RowList == null) {
					continue;
				}

				// 绑定权限字段
				for (RowEntity tcodeRow : fi005RowList) {
					authObjectID = tcodeRow.getValue("AuthorityObjectID");
					// A relation that names an object missing from EAU_AuthorityObject is skipped.
					authFieldRow = authObjectTable.getPrimaryRow("Code", authObjectID);
					if (authFieldRow == null) {
						continue;
					}

					for (String authField : AuthorityInstanceField.getAuthorityFieldKeys()) {
						authFieldKey = authFieldRow.getValue(authField);
						elementKey = this.getDataElementKey(authFieldKey);

						// 数据元素为空，则跳过
						if (elementKey == null) {
							// A slot whose field has no data element produces no binding.
							continue;
						}

						form.bindLinkedAuthField(entry.getKey(), elementKey, authFieldKey, authObjectID, optTCodeStr);
					}
				}
			}
		}
	}

	/**
	 * isAdd chooses between writing new ignore entries and removing matching ones. In both cases
	 * fieldKeyList is a comma-separated list of field keys.
	 */
	@Override
	public void dealFormFieldIgnoreAuthority(String formKey, String formCaption, String tCode, String fieldKeyList,
			boolean isAdd, IAuthoritySetupContext context) throws Throwable {
		if (isAdd) {
			this.addFieldIgnoreAuthority(formKey, formCaption, tCode, fieldKeyList, context);
		} else {
			this.removeFieldIgnoreAuthority(formKey, formCaption, tCode, fieldKeyList, context);
		}
	}

	/**
	 * Appends one ignore node per comma-separated field key. It then refreshes the form-level
	 * ignore list and this form's field-level list so the caches match the file. For example, "A,
	 * B" writes two nodes whose FieldKey values are "A" and "B".
	 */
	private void addFieldIgnoreAuthority(String formKey, String formCaption, String tCode, String fieldKeyList,
			IAuthoritySetupContext context) throws Throwable {
		// A blank form key is rejected before anything is written.
		if (StringUtil.isBlankOrNull(formKey)) {
			throw new Throwable("表单标识不能为空");
		}

		String[] fieldKeys = StringUtil.split(fieldKeyList, ",");
		int length = fieldKeys.length;

		for (int i = 0; i < length; ++i) {
			// 更新EAU_FormFieldIgnoreAuthority.xml到文件
			String fieldKey = fieldKeys[i];
			// Each call reads, edits and rewrites the file on its own, so an exception partway
			// through leaves the earlier keys already written.
			this.addFormFieldIgnoreNode(formKey, tCode, fieldKey, context.getMetaFactory());
		}

		// 更新忽略权限的表单列表到缓存
		this.reloadFormIgnoreAuthority(context);

		// 更新表单忽略字段列表到缓存
		this.reloadFieldIgnoreAuthority(formKey, context);
	}

	/**
	 * Writes into the form's own project when isSingleSave holds for this table, and otherwise
	 * into "authorityConfig". getMetaForm is dereferenced before that check, so the form must
	 * exist in the metadata in both cases.
	 */
	private void addFormFieldIgnoreNode(String formKey, String tCode, String fieldKey, IMetaFactory metaFactory)
			throws Throwable {
		String projectKey = metaFactory.getMetaForm(formKey).getProjectKey();
		if (!this.isSingleSave("FormFieldIgnoreAuthority")) {
			projectKey = "authorityConfig";
		}
		InitialFileAgent xmlBytes = dataInstance.getInitializeFile("FormFieldIgnoreAuthority", projectKey, true,
				metaFactory);
		TagNode root = XmlParserUtil.parse(xmlBytes);

		TagNode ignoreFieldNode = new TagNode("EAU_FormFieldIgnoreAuthority");
		ignoreFieldNode.setAttribute("FormKey", formKey);
		ignoreFieldNode.setAttribute("TCode", tCode);
		// The field key is trimmed, so " B" taken from "A, B" is stored as "B".
		ignoreFieldNode.setAttribute("FieldKey", fieldKey.trim());

		// The node is appended without looking for an identical existing entry.
		root.addNode(ignoreFieldNode);

		String newContent = XmlParserUtil.toXml(root);
		xmlBytes.write(newContent.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Removes the matching nodes for each field key in turn, then passes the whole list to
	 * updateIgnoreAuthority with false.
	 */
	private void removeFieldIgnoreAuthority(String formKey, String formCaption, String tCode, String fieldKeyList,
			IAuthoritySetupContext context) throws Throwable {
		String[] fieldKeys = StringUtil.split(fieldKeyList, ",");
		int length = fieldKeys.length;

		for (int i = 0; i < length; ++i) {
			String fieldKey = fieldKeys[i];
			this.removeFormFieldIgnoreNode(formKey, formCaption, tCode, fieldKey, context.getMetaFactory());
		}

		this.updateIgnoreAuthority(formKey, formCaption, tCode, fieldKeyList, false);
	}

	/**
	 * Unlike the add path, this resolves the project with getSaveProjectKey and opens the file
	 * with false. It returns without changes when no file agent comes back.
	 */
	private void removeFormFieldIgnoreNode(String formKey, String formCaption, String tCode, String fieldKey,
			IMetaFactory metaFactory) throws Throwable {
		InitialFileAgent fileAgent;
		TagNode root;
		String projectKey = getSaveProjectKey("FormFieldIgnoreAuthority", formKey, metaFactory);

		fileAgent = dataInstance.getInitializeFile("FormFieldIgnoreAuthority", projectKey, false, metaFactory);
		if (fileAgent == null) {
			return;
		}

		root = XmlParserUtil.parse(fileAgent);
		// A key accepted by isAllField removes every node of this form and code, whatever its
		// FieldKey. Any other key removes only the nodes with that exact trimmed FieldKey.
		if (this.isAllField(fieldKey.trim())) {
			XmlParserUtil.deleteChildByAttrValues(root, new String[] { "FormKey", "TCode" },
					new String[] { formKey, tCode });
		} else {
			XmlParserUtil.deleteChildByAttrValues(root, new String[] { "FormKey", "TCode", "FieldKey" },
					new String[] { formKey, tCode, fieldKey.trim() });
		}

		// The file is rewritten even when no node matched.
		String newContent = XmlParserUtil.toXml(root);
		fileAgent.write(newContent.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Rows whose FieldKey is "*" make the whole form ignore authority for their TCode, and each
	 * such row becomes one (FormKey, TCode) entry in the set. A missing table leaves the set as it
	 * is.
	 */
	@Override
	protected void prepareFormIgnoreAuthority(HashSet<IgnoreAuthorityFormInfo> formIgnoreAuthToolkit,
			IAuthoritySetupContext context) throws Throwable {
		IMetaFactory metaFactory = context.getMetaFactory();

		String tableKey = "FormFieldIgnoreAuthority";
		TableEntity tableEntity = dataInstance.getTableEntity(tableKey, "EAU_FormFieldIgnoreAuthority", metaFactory);
		if (tableEntity == null) {
			return;
		}

		List<RowEntity> rows = tableEntity.filterRows("FieldKey", "*");
		for (RowEntity row : rows) {
			String formKey = row.getValue("FormKey");
			String tCode = row.getValue("TCode");
			IgnoreAuthorityFormInfo ignoreFormInfo = IgnoreAuthorityFormInfo.newInstance(formKey, tCode);
			formIgnoreAuthToolkit.add(ignoreFormInfo);
		}
	}

	/**
	 * Clears the field-ignore lists of every cached form before refilling them, so entries deleted
	 * from the file drop out of the cache. When the table is missing, it returns before anything
	 * is cleared.
	 */
	@Override
	protected void reloadAllFieldIgnoreAuthority(IAuthoritySetupContext context) throws Throwable {
		IMetaFactory metaFactory = context.getMetaFactory();
		TableEntity table = dataInstance.getTableEntity("FormFieldIgnoreAuthority", "EAU_FormFieldIgnoreAuthority",
				metaFactory);
		if (table == null) {
			return;
		}

		Collection<AuthoritySetupForm> forms = mapAuthorityForms.values();
		for (AuthoritySetupForm form : forms) {
			form.clearFieldIgnoreAuthority();
		}

		// Rows come from the three-argument FieldKey filter. A row is skipped when its form and
		// code are already ignored as a whole, and rows for forms that are not cached are dropped.
		List<RowEntity> rows = table.filterRows("FieldKey", "*", true);
		for (RowEntity row : rows) {
			String formKey = row.getValue("FormKey");
			String tCode = row.getValue("TCode");
			if (this.isIgnoreFormAuthority(formKey, tCode)) {
				continue;
			}

			String fieldKey = row.getValue("FieldKey");
			AuthoritySetupForm form = mapAuthorityForms.get(formKey);
			if (form != null) {
				form.addFieldIgnoreAuthority(fieldKey, tCode);
			}
		}
	}

	/**
	 * Refreshes one form: a form that is not cached is left alone. Otherwise the list is cleared
	 * and every row with this FormKey is added back, whatever its FieldKey.
	 */
	@Override
	public void reloadFieldIgnoreAuthority(String formKey, IAuthoritySetupContext context) throws Throwable {
		AuthoritySetupForm form = this.getAuthoritySetupForm(formKey);
		if (form == null) {
			return;
		}

		IMetaFactory metaFactory = context.getMetaFactory();
		form.clearFieldIgnoreAuthority();

		String tableKey = "FormFieldIgnoreAuthority";
		TableEntity table = dataInstance.getTableEntity(tableKey, "EAU_FormFieldIgnoreAuthority", metaFactory);

		List<RowEntity> rows = table.filterRows("FormKey", formKey);
		for (RowEntity row : rows) {
			String fieldKey = row.getValue("FieldKey");
			String tCode = row.getValue("TCode");
			form.addFieldIgnoreAuthority(fieldKey, tCode);
		}
	}

	/**
	 * For each object to save, reopens the AuthorityObject file of the form's save project. If no
	 * node has the object's Code, it creates one. It then places each needed authority field into
	 * the first blank slot, unless the field is already on the object. The file is written only
	 * when a node was created or a slot was filled.
	 */
	@Override
	public void saveAuthorityObject(String formKey, Map<String, SetupAuthorityObject> authorityObjectMap,
			IAuthoritySetupContext context) throws Throwable {
		IMetaFactory metaFactory = context.getMetaFactory();
		boolean modified = false;

		Iterator<Entry<String, SetupAuthorityObject>> iterator = authorityObjectMap.entrySet().iterator();
		while (iterator.hasNext()) {
			Entry<String, SetupAuthorityObject> entry = iterator.next();
			SetupAuthorityObject createdAuthObject = entry.getValue();

			String projectKey = getSaveProjectKey("AuthorityObject", formKey, metaFactory);
			InitialFileAgent col3 = dataInstance.getInitializeFile("AuthorityObject", projectKey, true, metaFactory);

			TagNode root3 = XmlParserUtil.parse(col3);
			String[] authFieldKeys = AuthorityInstanceField.getAuthorityFieldKeys();
			modified = false;

			String objectClassCode = createdAuthObject.getClassCode();
			TagNode childNode = XmlParserUtil.findTagNodeByPrimary("Code", createdAuthObject.getCode(),
					root3.getChildren());
			// A new object gets default attributes: AuthorityFieldID01 set to "ACTVT", the slots
			// from index 1 onward blank, and a translation named after the form's caption. The
			// form must therefore exist in the metadata.
			if (childNode == null) {
				childNode = new TagNode("EAU_AuthorityObject");
				childNode.setAttribute("AuthorityFieldID01", "ACTVT");
				for (int i = 1; i < authFieldKeys.length; ++i) {
					String key = authFieldKeys[i];
					childNode.setAttribute(key, "");
				}
				childNode.setAttribute("AuthorityObjectClassID", objectClassCode);
				childNode.setAttribute("ClientID", "000");
				childNode.setAttribute("Code", createdAuthObject.getCode());
				childNode.setAttribute("Enable", "1");
				childNode.setAttribute("NodeType", "0");
				childNode.setAttribute("Notes", "");
				root3.addNode(childNode);
				MetaForm metaForm = metaFactory.getMetaForm(formKey);
				addTranslationNode(metaForm.getCaption(), childNode);
				modified = true;
			}

			// 更新对应字段
			Set<String> authFieldValues = new HashSet<>();

			// Records the fields already present in any slot, so a data element whose field is
			// already on the object is not added a second time.
			for (String authFieldKey : authFieldKeys) {
				String authFieldValue = childNode.getAttributes().get(authFieldKey);
				if (!StringUtil.isBlankOrNull(authFieldValue)) {
					authFieldValues.add(authFieldValue);
				}
			}
			for (String dateElemKey : createdAuthObject.getDataElements()) {
				String authFieldKey = this.getAuthorityFieldByDataElement(dateElemKey);

				if (authFieldValues.contains(authFieldKey)) {
					continue;
				}

				String[] keys = authFieldKeys;
				int length = authFieldKeys.length;

				// For example, with slots holding "ACTVT", "", "" and a new field F, F goes into
				// the second slot. When every slot is filled, the field is not written and no
				// error is raised.
				for (int index = 0; index < length; ++index) {
					String fieldKey = keys[index];
					String fieldValue = childNode.getAttributes().get(fieldKey);
					if (StringUtil.isBlankOrNull(fieldValue)) {
						childNode.setAttribute(fieldKey, authFieldKey);
						authFieldValues.add(authFieldKey);
						modified = true;
						break;
					}
				}
			}

			// modified is reset for each object, and each object's file is written right after
			// that object's changes.
			if (modified) {
				String content = XmlParserUtil.toXml(root3);
				col3.write(content.getBytes(StandardCharsets.UTF_8));
			}

		}
	}

	/**
	 * For each code not yet in the form's TCode file, creates an EGS_TCode node with a form list
	 * link to formKey and a caption translation. Codes that already exist are left untouched,
	 * including their form links. The outer loop runs once, because the inner loop consumes the
	 * iterator and the return follows it.
	 */
	@Override
	public void saveAuthorityTCode(String formKey, List<SetupTCode> tCodes, IAuthoritySetupContext context)
			throws Throwable {
		Iterator<SetupTCode> iterator = tCodes.iterator();

		while (true) {
			while (iterator.hasNext()) {
				SetupTCode tCode = iterator.next();
				IMetaFactory metaFactory = context.getMetaFactory();

				// 保存事务代码
				String tableKey = "TCode";
				String projectKey = getSaveProjectKey(tableKey, formKey, metaFactory);
				// Each code opens, parses and, when the code is new, writes the file on its own.
				InitialFileAgent colTCode = dataInstance.getInitializeFile(tableKey, projectKey, true, metaFactory);
				TagNode root = XmlParserUtil.parse(colTCode);
				TagNode childNode = XmlParserUtil.findTagNodeByPrimary("Code", tCode.getCode(), root.getChildren());
				if (childNode == null) {
					childNode = new TagNode("EGS_TCode");
					childNode.setAttribute("Code", tCode.getCode());
					childNode.setAttribute("Enable", "1");
					childNode.setAttribute("NodeType", "0");
					childNode.setAttribute("Notes", "");
					childNode.setAttribute("OperateType", "3");
					childNode.setAttribute("RefTCode", "");
					childNode.setAttribute("TransactionCodePackageID", tCode.getPackCode());
					root.addNode(childNode);

					// The link row goes into an "EGS_TCode_FormLists" container under the new
					// node.
					addChildRowNode(new String[] { "FormKey" }, new Object[] { formKey }, "EGS_TCode_FormList",
							childNode);

					MetaForm metaForm = metaFactory.getMetaForm(formKey);
					addTranslationNode(metaForm.getCaption(), childNode);

					String content = XmlParserUtil.toXml(root);
					colTCode.write(content.getBytes(StandardCharsets.UTF_8));
				}
			}

			return;
		}
	}

	/**
	 * Reads the relation file once and appends an EAU_TCodeAuthorityObjectRelDtl node, with
	 * CheckType "Y" and IsSpecialCheck "0", for each (authority object, TCode) pair that is not
	 * found. It writes once at the end, and only if something was appended, so an empty list
	 * writes nothing.
	 */
	@Override
	public void saveTCodeAuthorityObjectRelation(String formKey, List<SetupTCodeAuthorityRelation> tCodeAuthObjectRels,
			IAuthoritySetupContext context) throws Throwable {
		IMetaFactory metaFactory = context.getMetaFactory();
		boolean modified = false;

		// 保存事务代码与权限对象的关系
		String tableKey = "TCodeAuthorityObjectFieldValue";
		String projectKey = getSaveProjectKey(tableKey, formKey, metaFactory);
		InitialFileAgent col = dataInstance.getInitializeFile(tableKey, projectKey, true, metaFactory);

		TagNode root = XmlParserUtil.parse(col);
		modified = false;

		for (SetupTCodeAuthorityRelation tCodeAuthObjectRel : tCodeAuthObjectRels) {
			TagNode childNode = XmlParserUtil.findTagNodeByAttrs(root.getChildren(),
					new String[] { "AuthorityObjectID", "TCodeID" },
					new String[] { tCodeAuthObjectRel.getAuthObject(), tCodeAuthObjectRel.getTCode() });

			if (childNode == null) {
				childNode = new TagNode("EAU_TCodeAuthorityObjectRelDtl");
				childNode.setAttribute("AuthorityObjectID", tCodeAuthObjectRel.getAuthObject());
				childNode.setAttribute("CheckType", "Y");
				childNode.setAttribute("IsSpecialCheck", "0");
				childNode.setAttribute("TCodeID", tCodeAuthObjectRel.getTCode());

				root.addNode(childNode);

				modified = true;
			}
		}

		if (modified) {
			String content = XmlParserUtil.toXml(root);
			col.write(content.getBytes(StandardCharsets.UTF_8));
		}
	}

	/**
	 * Adds one row under a sub-table container named tableName plus "s", creating the container on
	 * first use. For example, "EAU_EntryOptTCodeRelation" goes under "EAU_EntryOptTCodeRelations".
	 * keys and values are paired by index, so values must be at least as long as keys, and
	 * TypeConvertor.toString turns each value into text.
	 */
	private TagNode addChildRowNode(String[] keys, Object[] values, String tableName, TagNode parentNode) {
		String tagName = tableName + "s";
		TagNode tableNode = parentNode.findFirstTagNodeByTagName(tagName);
		if (tableNode == null) {
			tableNode = new TagNode(tagName);
			parentNode.addNode(tableNode);
		}

		TagNode rowNode = new TagNode(tableName);
		for (int i = 0; i < keys.length; ++i) {
			String key = keys[i];
			String value = TypeConvertor.toString(values[i]);
			rowNode.setAttribute(key, value);
		}

		tableNode.addNode(rowNode);
		return rowNode;
	}

	/**
	 * Builds a "<tag>_Ts" container holding one "<tag>_T" row with Lang "zh-CN" and the given
	 * Name, then adds the container to colNode. A container found on colNode is reused. For an
	 * EGS_TCode node this gives EGS_TCode_Ts containing EGS_TCode_T.
	 */
	private void addTranslationNode(String name, TagNode colNode) {
		String tagName = colNode.getTagName() + "_Ts";
		TagNode ts = colNode.findFirstTagNodeByTagName(tagName);
		if (ts == null) {
			ts = new TagNode(tagName);
		}

		TagNode t = new TagNode(colNode.getTagName() + "_T");
		t.setAttribute("Lang", "zh-CN");
		t.setAttribute("Name", name);
		ts.addNode(t);

		colNode.addNode(ts);
	}

	/**
	 * When no authority object is given, the data element is mapped to its authority field and
	 * every object holding that field in any slot is used. Otherwise only the given object is
	 * used. The result is the distinct non-blank TCodeIDs related to those objects.
	 */
	@Override
	public Set<String> getLinkedTCodes(String dataElementKey, String authorityObjectCode,
			IAuthoritySetupContext context) throws Throwable {
		String authorityFileldKey;
		IMetaFactory metaFactory = context.getMetaFactory();

		Set<String> authObjects;
		if (StringUtil.isBlankOrNull(authorityObjectCode)) {
			authorityFileldKey = this.getAuthorityFieldByDataElement(dataElementKey);
			authObjects = this.collectAuthObjectsByFieldValue(authorityFileldKey, metaFactory);
		} else {
			authObjects = new HashSet<>();
			authObjects.add(authorityObjectCode);
		}

		return this.collectTCodesByAuthObjects(authObjects, metaFactory);
	}

	/**
	 * A blank tCode selects objects by the data element's authority field. Otherwise the objects
	 * related to that code in the relation table are returned, and dataElementKey is not used.
	 */
	@Override
	public Set<String> getLinkedAuthorityObjects(String dataElementKey, String tCode, IAuthoritySetupContext context)
			throws Throwable {
		IMetaFactory metaFactory = context.getMetaFactory();
		if (StringUtil.isBlankOrNull(tCode)) {
			String authorityFieldKey = this.getAuthorityFieldByDataElement(dataElementKey);
			return this.collectAuthObjectsByFieldValue(authorityFieldKey, metaFactory);
		} else {
			return this.collectAuthObjectsByTCode(tCode, metaFactory);
		}
	}

	/**
	 * Scans the whole relation table. An empty input set yields an empty result.
	 */
	private Set<String> collectTCodesByAuthObjects(Set<String> authObjects, IMetaFactory metaFactory)
			throws Throwable {
		String tableKey = "TCodeAuthorityObjectFieldValue";
		String metaKey = "EAU_TCodeAuthorityObjectRelDtl";
		TableEntity table = dataInstance.getTableEntity(tableKey, metaKey, metaFactory);
		Set<String> tCodes = new HashSet<>();

		for (RowEntity row : table.getRows()) {
			String authObject = row.getValue("AuthorityObjectID");
			if (authObjects.contains(authObject)) {
				String tCode = row.getValue("TCodeID");
				if (!StringUtil.isBlankOrNull(tCode)) {
					tCodes.add(tCode);
				}
			}
		}

		return tCodes;
	}

	/**
	 * Blank AuthorityObjectID values in matching rows are left out.
	 */
	private Set<String> collectAuthObjectsByTCode(String tCode, IMetaFactory metaFactory) throws Throwable {
		String tableKey = "TCodeAuthorityObjectFieldValue";
		String metaKey = "EAU_TCodeAuthorityObjectRelDtl";
		TableEntity table = dataInstance.getTableEntity(tableKey, metaKey, metaFactory);
		String authObject = null;

		Set<String> authObjects = new HashSet<>();
		List<RowEntity> rows = table.filterRows("TCodeID", tCode);
		for (RowEntity row : rows) {
			authObject = row.getValue("AuthorityObjectID");
			if (!StringUtil.isBlankOrNull(authObject)) {
				authObjects.add(authObject);
			}
		}

		return authObjects;
	}

	/**
	 * A blank field key returns an empty set before any scan. Otherwise every slot of every object
	 * is compared, and an object that matches in several slots appears once because the result is
	 * a set.
	 */
	private Set<String> collectAuthObjectsByFieldValue(String authorityFileldKey, IMetaFactory metaFactory)
			throws Throwable {
		String tableKey = "AuthorityObject";
		String metaKey = "EAU_AuthorityObject";
		TableEntity table = dataInstance.getTableEntity(tableKey, metaKey, metaFactory);
		String code;

		Set<String> authObjects = new HashSet<>();
		if (StringUtil.isBlankOrNull(authorityFileldKey)) {
			return authObjects;
		}

		for (RowEntity row : table.getRows()) {
			for (String authFieldKey : AuthorityInstanceField.getAuthorityFieldKeys()) {
				code = row.getValue(authFieldKey);
				if (authorityFileldKey.equals(code)) {
					authObjects.add(row.getValue("Code"));
				}

			}
		}

		return authObjects;
	}

	/**
	 * Finds the EGS_TCode row by Code, then its EGS_TCode_T rows by that row's SOID, and returns
	 * the Name of the first one whatever its Lang. A missing table, row or translation gives an
	 * empty string.
	 */
	@Override
	public String getCaptionByTCode(String tCode, IAuthoritySetupContext context) throws Throwable {
		InitializeDataManager initializeManager = InitializeDataManager.getInstance();
		TableEntity table = initializeManager.getTableEntity("TCode", "EGS_TCode", context.getMetaFactory());
		RowEntity row = null;
		RowEntity childRow = null;
		String caption = "";

		if (table == null) {
			return caption;
		}

		row = table.getPrimaryRow("Code", tCode);
		if (row == null) {
			return caption;
		}

		table = initializeManager.getTableEntity("TCode", "EGS_TCode_T", context.getMetaFactory());
		if (table == null) {
			return caption;
		}

		long tempId = row.getTempSOID();
		List<RowEntity> childRows = table.getChildRowsBySOID(tempId);
		if (!childRows.isEmpty()) {
			childRow = childRows.get(0);
			caption = childRow.getValue("Name");
		}

		return caption;
	}

	/**
	 * Same lookup as getCaptionByTCode, but over EAU_AuthorityObject and EAU_AuthorityObject_T.
	 */
	@Override
	public String getCaptionByAuthorityObjectCode(String authorityObject, IAuthoritySetupContext context)
			throws Throwable {
		InitializeDataManager initializeManager = InitializeDataManager.getInstance();
		TableEntity table = initializeManager.getTableEntity("AuthorityObject", "EAU_AuthorityObject",
				context.getMetaFactory());
		RowEntity row = null;
		RowEntity childRow = null;
		String caption = "";

		if (table == null) {
			return caption;
		}

		row = table.getPrimaryRow("Code", authorityObject);
		if (row == null) {
			return caption;
		}

		table = initializeManager.getTableEntity("AuthorityObject", "EAU_AuthorityObject_T", context.getMetaFactory());
		if (table == null) {
			return caption;
		}

		long tempId = row.getTempSOID();
		List<RowEntity> childRows = table.getChildRowsBySOID(tempId);
		if (!childRows.isEmpty()) {
			childRow = childRows.get(0);
			caption = childRow.getValue("Name");
		}

		return caption;
	}

	/**
	 * Adding wraps the single pair in a list for saveTCodeAuthorityObjectRelation, which skips the
	 * pair if it already exists. Removing deletes it from the relation file.
	 */
	@Override
	public void dealControlFieldAuthority(String formKey, String tCode, String authObject, boolean isAdd,
			IAuthoritySetupContext context) throws Throwable {
		if (isAdd) {
			List<SetupTCodeAuthorityRelation> tCodeAuthObjectRels = new ArrayList<SetupTCodeAuthorityRelation>();
			tCodeAuthObjectRels.add(new SetupTCodeAuthorityRelation(tCode, authObject));
			this.saveTCodeAuthorityObjectRelation(formKey, tCodeAuthObjectRels, context);
		}
		else {
			this.removeTCodeAuthorityObjectRelation(formKey, tCode, authObject, context);
		}
	}

	/**
	 * Removes the node that findTagNodeByAttrs returns for the object-and-code pair. The file is
	 * rewritten only when such a node was found.
	 */
	public void removeTCodeAuthorityObjectRelation(String formKey, String tCode, String authObject,
			IAuthoritySetupContext context) throws Throwable {
		IMetaFactory metaFactory = context.getMetaFactory();

		// 删除事务代码与权限对象的关系
		String tableKey = "TCodeAuthorityObjectFieldValue";
		String projectKey = getSaveProjectKey(tableKey, formKey, metaFactory);
		InitialFileAgent col = dataInstance.getInitializeFile(tableKey, projectKey, true, metaFactory);

		TagNode root = XmlParserUtil.parse(col);
		TagNode childNode = XmlParserUtil.findTagNodeByAttrs(root.getChildren(),
				new String[] { "AuthorityObjectID", "TCodeID" }, new String[] { authObject, tCode });

		if (childNode != null) {
			root.getChildren().remove(childNode);
			String content = XmlParserUtil.toXml(root);
			col.write(content.getBytes(StandardCharsets.UTF_8));
		}
	}

	/**
	 * Appends one EAU_FormAuthorityExtendRelation node per map entry to the "authorityConfig" file
	 * and writes it once. No check for an existing pair is made. An empty map returns before the
	 * file is opened.
	 */
	@Override
	protected void saveInitFormAuthorityExtendRelation(Map<String, String> allInitFormAuthExtRelation,
			IAuthoritySetupContext context) throws Throwable {
		if (allInitFormAuthExtRelation.size() == 0) {
			return;
		}

		IMetaFactory metaFactory = context.getMetaFactory();
		String tableKey = "FormAuthorityExtendRelation";
		String projectKey = "authorityConfig";

		InitialFileAgent col = dataInstance.getInitializeFile(tableKey, projectKey, true, metaFactory);
		TagNode root = XmlParserUtil.parse(col);

		for (Entry<String, String> entry : allInitFormAuthExtRelation.entrySet()) {
			TagNode rowNode = new TagNode("EAU_FormAuthorityExtendRelation");
			rowNode.setAttribute("FormKey", entry.getKey());
			rowNode.setAttribute("AuthorityExtendFrom", entry.getValue());

			root.addNode(rowNode);
		}

		String content = XmlParserUtil.toXml(root);
		col.write(content.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Returns true when the "authorityConfig" extension-relation file has no child nodes yet.
	 */
	@Override
	protected boolean isNeedInitFormAuthorityExtendRelation(IAuthoritySetupContext context) throws Throwable {
		IMetaFactory metaFactory = context.getMetaFactory();
		String tableKey = "FormAuthorityExtendRelation";
		String projectKey = "authorityConfig";

		InitialFileAgent col = dataInstance.getInitializeFile(tableKey, projectKey, true, metaFactory);
		TagNode root = XmlParserUtil.parse(col);

		if (root.getChildren().size() == 0) {
			return true;
		}

		return false;
	}

	/**
	 * Reads every extension relation into the map. If one FormKey appears in several rows, the
	 * last row's AuthorityExtendFrom wins.
	 */
	@Override
	protected void loadInitFormAuthorityExtendRelation(Map<String, String> initFormAuthExtRelation,
			IAuthoritySetupContext context) throws Throwable {
		IMetaFactory metaFactory = context.getMetaFactory();
		String tableKey = "FormAuthorityExtendRelation";
		String metaKey = "EAU_FormAuthorityExtendRelation";

		TableEntity formAuthExtTable = dataInstance.getTableEntity(tableKey, metaKey, metaFactory);
		List<RowEntity> formAuthExtRows = formAuthExtTable.getRows();

		for (RowEntity rowEntity : formAuthExtRows) {
			initFormAuthExtRelation.put(rowEntity.getValue("FormKey"), rowEntity.getValue("AuthorityExtendFrom"));
		}
	}

	/**
	 * Runs checkFormAuthorityExtend before the file is opened, then appends the pair. An identical
	 * existing pair raises a Throwable instead of being added again.
	 */
	@Override
	public void addFormAuthorityExtendRelation(String formKey, String extendFormKey, IAuthoritySetupContext context)
			throws Throwable {
		IMetaFactory metaFactory = context.getMetaFactory();
		checkFormAuthorityExtend(formKey, extendFormKey, metaFactory);

		String tableKey = "FormAuthorityExtendRelation";
		String projectKey = "authorityConfig";

		InitialFileAgent col = dataInstance.getInitializeFile(tableKey, projectKey, true, metaFactory);
		TagNode root = XmlParserUtil.parse(col);

		TagNode findNode = XmlParserUtil.findTagNodeByAttrs(root.getChildren(),
				new String[] { "FormKey", "AuthorityExtendFrom" }, new String[] { formKey, extendFormKey });
		if (findNode == null) {
			TagNode rowNode = new TagNode("EAU_FormAuthorityExtendRelation");
			rowNode.setAttribute("FormKey", formKey);
			rowNode.setAttribute("AuthorityExtendFrom", extendFormKey);
			root.addNode(rowNode);

			String content = XmlParserUtil.toXml(root);
			col.write(content.getBytes(StandardCharsets.UTF_8));
		} else {
			throw new Throwable("FormKey:" + formKey + ", AuthorityExtendFormKey:" + extendFormKey + ",关系定义已经存在，无需重复添加！");
		}
	}

	/**
	 * Removes the nodes that deleteChildByAttrValues matches on the pair and writes only when it
	 * reports a deletion. A missing pair is not an error.
	 */
	@Override
	public void deleteFormAuthorityExtendRelation(String formKey, String extendFormKey, IAuthoritySetupContext context)
			throws Throwable {
		IMetaFactory metaFactory = context.getMetaFactory();

		String tableKey = "FormAuthorityExtendRelation";
		String projectKey = "authorityConfig";

		InitialFileAgent col = dataInstance.getInitializeFile(tableKey, projectKey, true, metaFactory);
		TagNode root = XmlParserUtil.parse(col);

		boolean delete = XmlParserUtil.deleteChildByAttrValues(root,
				new String[] { "FormKey", "AuthorityExtendFrom" }, new String[] { formKey, extendFormKey });
		if (delete) {
			String content = XmlParserUtil.toXml(root);
			col.write(content.getBytes(StandardCharsets.UTF_8));
		}
	}

	/**
	 * Works in two steps. First it collects every authority field code whose DataElementKey is the
	 * given key; several fields may share one element. Then it returns each object that holds any
	 * of those fields in any slot. No matching fields gives an empty set without reading the
	 * object table.
	 */
	@Override
	public Set<String> getAuthorityObjectByDataElement(String dataElementKey, IAuthoritySetupContext context)
			throws Throwable {
		IMetaFactory metaFactory = context.getMetaFactory();
		TableEntity authFieldTable = dataInstance.getTableEntity("AuthorityField", "EAU_AuthorityField", metaFactory);
		List<RowEntity> rows = authFieldTable.filterRows("DataElementKey", dataElementKey);

		Set<String> authFieldSet = new HashSet<>();
		for (RowEntity row : rows) {
			authFieldSet.add(row.getValue("Code"));
		}

		Set<String> authObjectSet = new HashSet<>();
		if (authFieldSet.isEmpty()) {
			return authObjectSet;
		}

		TableEntity authObjectTable = dataInstance.getTableEntity("AuthorityObject", "EAU_AuthorityObject",
				metaFactory);
		for (RowEntity row : authObjectTable.getRows()) {
			for (String fieldKey : AuthorityInstanceField.getAuthorityFieldKeys()) {
				String linkedAuthFieldKey = row.getValue(fieldKey);
				if (authFieldSet.contains(linkedAuthFieldKey)) {
					authObjectSet.add(row.getValue("Code"));
					// One matching slot is enough, so the slot loop stops there.
					break;
				}
			}
		}

		return authObjectSet;
	}

	/**
	 * The TCode row stores its package as a code in TransactionCodePackageID. The returned ID
	 * belongs to the TransactionCodePackage dictionary item with that code. An unknown TCode or
	 * package code gives 0.
	 */
	@Override
	public Long getTCodePackID(String tCode, IAuthoritySetupContext context) throws Throwable {
		IMetaFactory metaFactory = context.getMetaFactory();
		String metaKey = "EGS_TCode";
		String tableKey = "TCode";
		TableEntity table = dataInstance.getTableEntity(tableKey, metaKey, metaFactory);
		String value;
		Item childItem;

		RowEntity row = table.getPrimaryRow("Code", tCode);
		if (row == null) {
			return 0L;
		}

		value = row.getValue("TransactionCodePackageID");
		childItem = context.getContext().getDictCache().getItemByCode("TransactionCodePackage", value);
		if (childItem != null) {
			return childItem.getID();
		}
		return 0L;
	}

	/**
	 * Finds the relation node by EntryKey. A new node gets Sequence "1". An existing node has its
	 * EntryTCode and RefFormKey overwritten, and the whole file is rewritten every time.
	 */
	@Override
	public void saveEntryTCodeRelation(String formKey, String entryKey, String entryTCode,
			Set<SetupOptTCode> optTCodes, IAuthoritySetupContext context) throws Throwable {
		IMetaFactory metaFactory = context.getMetaFactory();

		String tableKey = "EntryTCodeRelation";
		String projectKey = this.getSaveProjectKey(tableKey, formKey, metaFactory);
		InitialFileAgent col = dataInstance.getInitializeFile(tableKey, projectKey, true, metaFactory);

		TagNode root = XmlParserUtil.parse(col);
		TagNode findNode = XmlParserUtil.findTagNodeByPrimary("EntryKey", entryKey, root.getChildren());

		if (findNode == null) {
			findNode = new TagNode("EAU_EntryTCodeRelation");
			findNode.setAttribute("EntryTCode", entryTCode);
			findNode.setAttribute("EntryKey", entryKey);
			findNode.setAttribute("RefFormKey", formKey);
			findNode.setAttribute("Sequence", "1");
			root.addNode(findNode);
		} else {
			findNode.setAttribute("EntryTCode", entryTCode);
			findNode.setAttribute("RefFormKey", formKey);
		}

		// 组件下的事务代码全部清空，重新依次添加
		findNode.getChildren().clear();
		// All child nodes were just cleared, so the optional codes are rebuilt from scratch and
		// numbered from 1 in the set's iteration order. For example, {A, B} becomes rows with
		// Sequence 1 and 2 under "EAU_EntryOptTCodeRelations". An empty set leaves the entry with
		// no optional codes.
		int index = 1;
		for (SetupOptTCode optTCode : optTCodes) {
			String optTCodeStr = optTCode.getTCode();
			String optTCodeText = optTCode.getText();

			this.addChildRowNode(new String[] { "Sequence", "TCode", "TCodeText" },
					new Object[] { index++, optTCodeStr, optTCodeText }, "EAU_EntryOptTCodeRelation", findNode);
		}

		String content = XmlParserUtil.toXml(root);
		col.write(content.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Removes the relation node found by EntryKey, together with the optional code rows nested
	 * inside it. The file is written only when a node was found.
	 */
	@Override
	public void deleteEntryTCodeRelation(String formKey, String entryKey, IAuthoritySetupContext context)
			throws Throwable {
		IMetaFactory metaFactory = context.getMetaFactory();

		String tableKey = "EntryTCodeRelation";
		String projectKey = this.getSaveProjectKey(tableKey, formKey, metaFactory);
		InitialFileAgent col = dataInstance.getInitializeFile(tableKey, projectKey, true, metaFactory);

		TagNode root = XmlParserUtil.parse(col);
		TagNode findNode = XmlParserUtil.findTagNodeByPrimary("EntryKey", entryKey, root.getChildren());

		if (findNode != null) {
			root.getChildren().remove(findNode);

			String content = XmlParserUtil.toXml(root);
			col.write(content.getBytes(StandardCharsets.UTF_8));
		}
	}

	/**
	 * Removes a form-level code from three files in turn, each written only if it changed: every
	 * authority object relation with this TCodeID, this form's entry relations whose EntryTCode is
	 * the code, and the EGS_TCode node itself. Each file's project comes from getSaveProjectKey
	 * for its own table.
	 */
	@Override
	public void deleteFormTCode(String formKey, String formTCode, IAuthoritySetupContext context) throws Throwable {
		IMetaFactory metaFactory = context.getMetaFactory();

		// 删除事务代码与权限对象的关系
		String tableKey = "TCodeAuthorityObjectFieldValue";
		String projectKey = getSaveProjectKey(tableKey, formKey, metaFactory);
		InitialFileAgent col = dataInstance.getInitializeFile(tableKey, projectKey, true, metaFactory);

		TagNode root = XmlParserUtil.parse(col);
		List<TagNode> tCodeAuthObjectRels = XmlParserUtil.findTagNodesByAttrs(root.getChildren(),
				new String[] { "TCodeID" }, new String[] { formTCode });

		if (tCodeAuthObjectRels.size() > 0) {
			for (TagNode childNode : tCodeAuthObjectRels) {
				root.getChildren().remove(childNode);
			}
			String content = XmlParserUtil.toXml(root);
			col.write(content.getBytes(StandardCharsets.UTF_8));
		}

		// 删除EAU_EntryTCodeRelation.xml数据
		boolean modified = false;
		tableKey = "EntryTCodeRelation";
		projectKey = this.getSaveProjectKey(tableKey, formKey, metaFactory);
		InitialFileAgent col2 = dataInstance.getInitializeFile(tableKey, projectKey, true, metaFactory);

		TagNode root2 = XmlParserUtil.parse(col2);
		// Only the entries that AuthorityFormUtil.getEntryList lists for this form are searched,
		// and at most one node per entry is removed.
		for (String entryKey : AuthorityFormUtil.getEntryList(formKey, metaFactory)) {
			TagNode entryTcodeRelationNode = XmlParserUtil.findTagNodeByAttrs(root2.getChildren(),
					new String[] { "EntryKey", "EntryTCode" }, new String[] { entryKey, formTCode });
			if (entryTcodeRelationNode != null) {
				root2.getChildren().remove(entryTcodeRelationNode);
				modified = true;
			}
		}
		if (modified) {
			String content = XmlParserUtil.toXml(root2);
			col2.write(content.getBytes(StandardCharsets.UTF_8));
		}

		// 删除EGS_TCode.xml数据
		tableKey = "TCode";
		projectKey = this.getSaveProjectKey(tableKey, formKey, metaFactory);
		InitialFileAgent col3 = dataInstance.getInitializeFile(tableKey, projectKey, true, metaFactory);

		TagNode root3 = XmlParserUtil.parse(col3);
		TagNode tCodeNode = XmlParserUtil.findTagNodeByPrimary("Code", formTCode, root3.getChildren());
		if (tCodeNode != null) {
			root3.getChildren().remove(tCodeNode);
			String content = XmlParserUtil.toXml(root3);
			col3.write(content.getBytes(StandardCharsets.UTF_8));
		}
	}

	/**
	 * Returns true when at least one EAU_AuthorityObject row has this Code.
	 */
	@Override
	public boolean existAuthorityObject(String authorityObject, IAuthoritySetupContext context) throws Throwable {
		IMetaFactory metaFactory = context.getMetaFactory();

		// 加载EAU_AuthorityObject.xml
		String authObjectTableKey = "AuthorityObject";
		TableEntity authObjectTable = dataInstance.getTableEntity(authObjectTableKey, "EAU_AuthorityObject",
				metaFactory);

		String authObjectCode = authorityObject;

		List<RowEntity> rows = authObjectTable.filterRows("Code", authObjectCode);
		if (rows.size() > 0) {
			return true;
		} else {
			return false;
		}

	}
}
