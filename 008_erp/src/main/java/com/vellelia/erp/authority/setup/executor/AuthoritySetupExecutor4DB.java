/*
 * Reads and writes authority-setup configuration directly in database tables. Each method builds
 * its SQL with SqlString against the RichDocumentContext taken from the IAuthoritySetupContext.
 * The loading methods fill caller-supplied maps and the inherited mapAuthorityForms cache from
 * relation tables: entry tcodes, form tcode lists, tcode/authority-object details and
 * ignore-authority rows. The binding methods then walk each cached form's entries and tcodes to
 * attach authority fields, so they only see what the loaders have already added. The save methods
 * go through the private insertRow, updateRow, existsRow and deleteRows helpers, which emit
 * parameterized statements with backquoted column names, and several refresh dictionary cache
 * items after writing.
 */
package com.vellelia.erp.authority.setup.executor;

import com.vellelia.erp.authority.repair.entity.AuthorityInstanceField;
import com.vellelia.erp.authority.repair.util.AuthorityFormUtil;
import com.vellelia.erp.authority.repair.util.AuthorityGlobalUtil;
import com.vellelia.erp.authority.setup.base.IgnoreAuthorityFormInfo;
import com.vellelia.erp.authority.setup.context.IAuthoritySetupContext;
import com.vellelia.erp.authority.setup.entity.AuthoritySetupForm;
import com.vellelia.erp.authority.setup.entity.AuthoritySetupFormEntry;
import com.vellelia.erp.authority.setup.entity.SetupAuthorityObject;
import com.vellelia.erp.authority.setup.entity.SetupOptTCode;
import com.vellelia.erp.authority.setup.entity.SetupTCode;
import com.vellelia.erp.authority.setup.entity.SetupTCodeAuthorityRelation;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.dict.Item;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

//直接读写数据库表中的权限配置（依赖于数据源而非本体实体）
public class AuthoritySetupExecutor4DB extends AbstractAuthoritySetupExecutor {
  
	/**
	 * Nothing is prepared up front: every method here queries its tables when it runs, so no state
	 * is carried between calls through this hook.
	 */
	@Override
	protected void prepare(IAuthoritySetupContext parentContext) {
	}
	
	/**
	 * Fills both lookup directions in one pass over EAU_AuthorityField. When two fields share a
	 * DataElementKey, the reverse map keeps whichever row is read last. A repeated Code overwrites
	 * the forward map in the same way.
	 */
	@Override
	protected void loadAuthFieldDataElementMap(Map<String, String> mapAuthFieldDataElement, 
			 Map<String, String> mapDataElementAuthField, IAuthoritySetupContext parentContext) throws Throwable {
		SqlString sql = new SqlString().append("select ", "OID", ",", "Code", ",", "DataElementKey", " from ", 
				 "EAU_AuthorityField");
		DataTable dt = parentContext.getContext().getResultSet(sql);
		dt.beforeFirst();
		while(dt.next()) {
			mapAuthFieldDataElement.put(dt.getString("Code"), dt.getString("DataElementKey"));
			mapDataElementAuthField.put(dt.getString("DataElementKey"), dt.getString("Code"));
		}
	}
	  
	/**
	 * Collects the data element keys of the fields listed in EAU_AuthorityFieldOrgVariable. Each
	 * AuthorityFieldID is resolved through the AuthorityField dictionary. Rows whose dictionary
	 * item is missing or whose DataElementKey is blank are skipped, and the set drops repeats.
	 */
	@Override
	protected void prepareAuthOrgFieldKeys(Set<String> keys, IAuthoritySetupContext parentContext) throws Throwable {
		RichDocumentContext context = parentContext.getContext();
		SqlString sql = new SqlString().append("select ", "AuthorityFieldID", " from ", "EAU_AuthorityFieldOrgVariable");
		DataTable dt = parentContext.getContext().getResultSet(sql);
		dt.beforeFirst();
		while(dt.next()) {
			Item item = context.getDicItem("AuthorityField", dt.getLong("AuthorityFieldID"));
			if (item == null) {
				continue;
			}
			String dataElementKey = TypeConvertor.toString(item.getValue("DataElementKey"));
			if (StringUtil.isBlankOrNull(dataElementKey)) {
				continue;
			}
			keys.add(dataElementKey);
		}
	}
	
	/**
	 * Rebuilds the tcode relations of every form in three passes. The first pass groups the
	 * optional tcodes in EAU_EntryOptTCodeRelation by SOID, which holds the OID of the owning
	 * entry-relation row. The second pass caches a form for each entry relation, adds the entry's
	 * main tcode and then that entry's grouped optional tcodes. The third pass adds the form-level
	 * tcodes from EGS_TCode_FormList. The grouping must finish first because the second pass looks
	 * optional tcodes up by the entry row's OID.
	 */
	@Override
	protected void loadAllFormTCodeRelation(IAuthoritySetupContext parentContext) throws Throwable {
	   RichDocumentContext context = parentContext.getContext();
	   IMetaFactory factory = context.getMetaFactory();
	   Map<Long, Set<SetupOptTCode>> mapEntryTCodeRelation = new HashMap<Long, Set<SetupOptTCode>>();
	   DataTable dt = queryTable("EAU_EntryOptTCodeRelation", context);
	   dt.beforeFirst();
	   while(dt.next()) {
		   long soid = dt.getLong("SOID");
		   // The set for a SOID is created before the blank-tcode check. An entry whose optional
		   // rows are all blank therefore still maps to an empty set, which the second pass
		   // iterates without adding anything.
		   Set<SetupOptTCode> optTCodes = mapEntryTCodeRelation.get(soid);
		   if (optTCodes == null) {
			   optTCodes = new HashSet<SetupOptTCode>();
			   mapEntryTCodeRelation.put(soid, optTCodes);
		   }
		   String tCode = dt.getString("TCode");
		   String text = dt.getString("TCodeText");
		   if (StringUtil.isBlankOrNull(tCode)) {
			   continue;
		   }
		   optTCodes.add(SetupOptTCode.newInstance(tCode, text));
	   }
	   dt = queryTable("EAU_EntryTCodeRelation", context);
	   dt.beforeFirst();
	   while(dt.next()) {
		   long oid = dt.getLong("OID");
		   String entryKey = dt.getString("EntryKey");
		   String formKey = dt.getString("RefFormKey");
		   String tCode = dt.getString("EntryTCode");
		   // A form key with no metadata still gets a cached setup form, with an empty caption and
		   // project key.
		   MetaForm form = factory.hasMetaForm(formKey) ?  factory.getMetaForm(formKey) : null;
		   String formCaption = form == null ? "" : form.getCaption();
		   String formProjectID = form == null ? "" : form.getProjectKey();
		   AuthoritySetupForm setupForm = ensureAndCacheSetupForm(formKey, formCaption, formProjectID);
		   // The entry's own tcode is added with empty text. Only optional tcodes carry the
		   // TCodeText stored in their rows.
		   setupForm.addEntryTCode(SetupOptTCode.newInstance(tCode, ""), entryKey);
		   Set<SetupOptTCode> optTCodes = mapEntryTCodeRelation.get(oid);
		   if (optTCodes == null) {
			   continue;
		   }
		   Iterator<SetupOptTCode> iterator = optTCodes.iterator();
		   while(iterator.hasNext()) {
			   SetupOptTCode code = iterator.next();
			   // The form is fetched again with the same three arguments as above before each
			   // optional tcode is added to the same entry key.
			   setupForm = ensureAndCacheSetupForm(formKey, formCaption, formProjectID);
			   setupForm.addEntryTCode(code, entryKey);
		   }
	   }
	   dt = queryTable("EGS_TCode_FormList", context);
	   dt.beforeFirst();
	   while(dt.next()) {
		   // SOID of a form-list row is the OID of its EGS_TCode row, since saveAuthorityTCode
		   // writes it that way. Tcodes that are missing from the TCode dictionary are skipped.
		   long tCodeID = dt.getInt("SOID");
		   Item tCodeItem = context.getDicItem("TCode", tCodeID);
		   if (tCodeItem == null) {
			   continue;
		   }
		   String tCode = TypeConvertor.toString(tCodeItem.getValue("Code"));
		   String formKey = dt.getString("FormKey");
		   MetaForm form = factory.hasMetaForm(formKey) ?  factory.getMetaForm(formKey) : null;
		   AuthoritySetupForm setupForm = ensureAndCacheSetupForm(formKey, form == null ? "" : form.getCaption()
				   , form == null ? "" : form.getProjectKey());
		   setupForm.addFormTCode(tCode);
	   }
	}
	
	/**
	 * Clears this form's tcode set, then rebuilds it the same way as the full load, restricted to
	 * rows that carry this form key. Optional tcodes come from the whole EAU_EntryOptTCodeRelation
	 * table, read once and filtered in memory for each entry row.
	 */
	@Override
	protected void reloadOneFormTCodeRelation(AuthoritySetupForm setupForm, IAuthoritySetupContext parentContext) 
			throws Throwable {
		setupForm.clearTCodeSet();
		RichDocumentContext context = parentContext.getContext();
		String formKey = setupForm.getKey();
		IMetaFactory factory = context.getMetaFactory();
		DataTable dtAllEntryOptTCodeRelation = queryTable("EAU_EntryOptTCodeRelation", context);
		// Entry relations are matched on RefFormKey, so entries registered under another form key
		// are not picked up.
		DataTable dt = queryTableByColumn("EAU_EntryTCodeRelation", "RefFormKey", formKey, context);
		dt.beforeFirst();
		while(dt.next()) {
			String entryKey = dt.getString("EntryKey");
			String tCode = dt.getString("EntryTCode");
			MetaForm form = factory.hasMetaForm(formKey) ? factory.getMetaForm(formKey) : null;
			String formCaption = form == null ? "" : form.getCaption();
			String formProjectID = form == null ? "" : form.getProjectKey();
			AuthoritySetupForm authoritySetupForm = ensureAndCacheSetupForm(formKey, formCaption, formProjectID);
			authoritySetupForm.addEntryTCode(SetupOptTCode.newInstance(tCode, ""), entryKey);
			// The entry row's SOID is used as the match key. Rows written by this class set OID
			// and SOID to the same new id, and that id is what the optional rows store in their
			// SOID.
			long oid = dt.getLong("SOID");
			int[] rowIdx = dtAllEntryOptTCodeRelation.fastFilter("SOID", oid);
			for (int ri : rowIdx) {
				String tCode1 = dtAllEntryOptTCodeRelation.getString(ri, "TCode");
				String tCodeText = dtAllEntryOptTCodeRelation.getString(ri, "TCodeText");
				authoritySetupForm = ensureAndCacheSetupForm(formKey, formCaption, formProjectID);
				authoritySetupForm.addEntryTCode(SetupOptTCode.newInstance(tCode1, tCodeText), entryKey);
			}
		}
		// Form-level tcodes are read like the third pass of the full load, but only for rows whose
		// FormKey equals this form's key.
		dt = queryTableByColumn("EGS_TCode_FormList", "FormKey", formKey, context);
		dt.beforeFirst();
		while(dt.next()) {
			long tCodeID = dt.getInt("SOID");
			Item tCodeItem = context.getDicItem("TCode", tCodeID);
			if (tCodeItem == null) {
				continue;
			}
			String tCode = TypeConvertor.toString(tCodeItem.getValue("Code"));
		    MetaForm form = factory.hasMetaForm(formKey) ? factory.getMetaForm(formKey) : null;
		    AuthoritySetupForm authoritySetupForm = ensureAndCacheSetupForm(formKey, form == null ? "" : form.getCaption()
						   , form == null ? "" : form.getProjectKey());
			authoritySetupForm.addFormTCode(tCode);
		}
	}
	
	/**
	 * Reads the tcode/authority-object detail table once, groups it by tcode code, and binds every
	 * cached form against that grouping. The result depends on the entries and tcodes already
	 * loaded into each form.
	 */
	@Override
	protected void bindAllAuthFields(IAuthoritySetupContext parentContext) throws Throwable {
		RichDocumentContext context = parentContext.getContext();
		DataTable dt = queryTable("EAU_TCodeAuthorityObjectRelDtl", context);
		DataTable dt1 = queryTable("EAU_TCodeValidAuthFieldValue", context);
		Map<String/*tcode*/, List<Long>/*AuthorityObjectIDs*/> mapTCodeAuthorityObjects = groupAuthorityObjectsByTCode(dt, context);
		Iterator<AuthoritySetupForm> iterator = mapAuthorityForms.values().iterator();
		while(iterator.hasNext()) {
			AuthoritySetupForm setupForm = iterator.next();
			bindFormAuthFields(setupForm, mapTCodeAuthorityObjects, dt1, context);
		}
	}
	
	/**
	 * Same inputs as bindAllAuthFields, but only the given form is rebound. The whole relation
	 * table is still read and grouped.
	 */
	@Override
	protected void rebindAuthFields4OneForm(AuthoritySetupForm setupForm, IAuthoritySetupContext parentContext) throws Throwable {
		RichDocumentContext context = parentContext.getContext();
		DataTable dt = queryTable("EAU_TCodeAuthorityObjectRelDtl", context);
		DataTable dt1 = queryTable("EAU_TCodeValidAuthFieldValue", context);
		Map<String, List<Long>> mapTCodeAuthorityObjects = groupAuthorityObjectsByTCode(dt, context);
		bindFormAuthFields(setupForm, mapTCodeAuthorityObjects, dt1, context);
	}
	
	/**
	 * A true flag inserts ignore rows for each listed field key and reloads the ignore caches. A
	 * false flag deletes the matching rows and passes the same values to updateIgnoreAuthority.
	 */
	@Override
	public void dealFormFieldIgnoreAuthority(String formKey, String caption, String moreTCodes, String fieldKeys, boolean update, 
			IAuthoritySetupContext parentContext) throws Throwable {
		RichDocumentContext context = parentContext.getContext();
		if (update) {
			setFieldIgnoreAuthority(formKey, caption, moreTCodes, fieldKeys, parentContext);
		}
		else {
			updateFieldIgnoreAuthority(formKey, caption, moreTCodes, fieldKeys, context);
		}
	}
	
	/**
	 * Only rows whose FieldKey is exactly "*" count as whole-form ignores. Each one contributes a
	 * form key and tcode pair to the set.
	 */
	@Override
	protected void prepareFormIgnoreAuthority(HashSet<IgnoreAuthorityFormInfo> set, IAuthoritySetupContext parentContext)
			throws Throwable {
		DataTable dt = queryTable("EAU_FormFieldIgnoreAuthority", parentContext.getContext());
		int[] rows = dt.fastFilter("FieldKey", "*");
		for (int row : rows) {
			set.add(IgnoreAuthorityFormInfo.newInstance(dt.getString(row, "FormKey"), dt.getString(row, "TCode")));
		}
	}
	
	/**
	 * Every cached form's field-ignore list is cleared first, so rows deleted since the last load
	 * no longer apply. Only per-field rows are added back.
	 */
	@Override
	protected void reloadAllFieldIgnoreAuthority(IAuthoritySetupContext parentContext) throws Throwable {
		Iterator<AuthoritySetupForm> it1 = mapAuthorityForms.values().iterator();
		while(it1.hasNext()){
			AuthoritySetupForm f = it1.next();
			f.clearFieldIgnoreAuthority();
		}
		DataTable dt = queryTable("EAU_FormFieldIgnoreAuthority", parentContext.getContext());
		dt.beforeFirst();
		while(dt.next()){
			String fieldKey = dt.getString("FieldKey");
			// Rows that apply to all fields are handled as form-level ignores, so they are skipped
			// here.
			if (isAllField(fieldKey)) {
				continue;
			}
			String formKey = dt.getString("FormKey");
			String tCode = dt.getString("TCode");
			// A field row whose form and tcode pair is already ignored as a whole adds nothing and
			// is dropped.
			if (isIgnoreFormAuthority(formKey, tCode)) {
				continue;
			}
			// Rows for forms that are not in the cache are discarded.
			AuthoritySetupForm form = mapAuthorityForms.get(formKey);
			if (form != null) {
				form.addFieldIgnoreAuthority(fieldKey, tCode);
			}
		}
	}
	
	/**
	 * Works only for forms already in the cache; otherwise it returns without reading the table.
	 * Unlike the full reload, it adds every row for the form, including all-field rows and rows
	 * whose form and tcode pair is ignored as a whole. The whole table is read and then filtered
	 * by FormKey in memory.
	 */
	@Override
	public void reloadFieldIgnoreAuthority(String formKey, IAuthoritySetupContext parentContext) 
			throws Throwable {
		AuthoritySetupForm form = getAuthoritySetupForm(formKey);
		if (form == null) {
			return;
		}
		form.clearFieldIgnoreAuthority();
		DataTable dt = queryTable("EAU_FormFieldIgnoreAuthority", parentContext.getContext());
		int[] rows = dt.fastFilter("FormKey", formKey);
		for (int row : rows) {
			form.addFieldIgnoreAuthority(dt.getString(row, "FieldKey"), dt.getString(row, "TCode"));
		}
	}
	
	/**
	 * For each authority object, builds an ordered column-to-value map and then either inserts or
	 * updates its EAU_AuthorityObject row. Each data element's authority field goes into the first
	 * empty slot (id ≤ 0) unless it is already bound. Example: existing slots [5, 0, 0] with data
	 * elements mapping to fields 5 and 9: 5 is skipped, 9 fills the second slot and update becomes
	 * true. When no slot is empty, the field is left unbound without an error.
	 */
	@Override
	public void saveAuthorityObject(String formKey, Map<String, SetupAuthorityObject> mapAuthorityObject,
			IAuthoritySetupContext parentContext) throws Throwable {
		RichDocumentContext context = parentContext.getContext();
		IMetaFactory factory = parentContext.getMetaFactory();
		Iterator<Entry<String, SetupAuthorityObject>> it = mapAuthorityObject.entrySet().iterator();
		while(it.hasNext()) {
			Entry<String, SetupAuthorityObject> entry = it.next();
			SetupAuthorityObject ao = entry.getValue();
			//检查权限对象是否已经存在
			boolean insert = false;
			DataTable dt = queryTableByColumn("EAU_AuthorityObject", "Code", ao.getCode(), context);
			long oid = 0;
			String[] fieldKeys = AuthorityInstanceField.getAuthorityFieldKeys(); 
			// Keeps columns in insertion order, so the key and value arrays passed to insertRow
			// and updateRow line up column by column.
			Map<String, Object> mapAoInfo = new LinkedHashMap<String, Object>();
			// A new object takes the ACTVT authority field in its first slot. The loop below
			// starts at index 1, so it does not touch fieldKeys[0] and sets every other slot to 0.
			if (dt.size() == 0) {//权限对象不存在，设置缺省活动字段，直接保存即可
				mapAoInfo.put("AuthorityFieldID01", AuthorityGlobalUtil.getDictIDByCode("AuthorityField", "ACTVT", context));
				for (int i = 1; i < fieldKeys.length; i++) {
					mapAoInfo.put(fieldKeys[i], 0);
				}
				// OID and SOID share one new id, as every header row inserted by this class does.
				oid = context.applyNewOID();
				Timestamp ts = ERPDateUtil.getNowTime();
				long classCodeID = AuthorityGlobalUtil.getDictIDByCode("AuthorityObjectClass", ao.getClassCode(), context);
				mapAoInfo.put("OID", oid);
				mapAoInfo.put("SOID", oid);
				mapAoInfo.put("AuthorityObjectClassID", classCodeID);
				mapAoInfo.put("ClientID", context.getClientID());
				mapAoInfo.put("Code", ao.getCode());
				mapAoInfo.put("Enable", 1);
				mapAoInfo.put("NodeType", 0);
				mapAoInfo.put("Notes", "");
				mapAoInfo.put("Creator", context.getUserID());
				mapAoInfo.put("CreateTime", ts);
				insert = true;
			}
			else {//权限对象已经存在，如果有对应的数据元素字段存在空字段位置，则填入对应字段
				// When several rows share the code, only the first one is read and later updated.
				dt.first();
				oid = dt.getLong("OID");
				mapAoInfo.put("OID", oid);
				for (int i = 0; i < fieldKeys.length; i++) {
					mapAoInfo.put(fieldKeys[i], dt.getLong(fieldKeys[i]));
				}
			}
			boolean update = false;
			//查找需要绑定的数据元素字段对应权限字段并填入
			//检查权限字段重复
			Set<Long> boundAuthFieldIDs = new HashSet<Long>();
			// Seeds the bound set with the slots that are already filled, so a field never
			// occupies two slots of the same object.
			for (String fieldKey : fieldKeys) {
				long id = TypeConvertor.toLong(mapAoInfo.get(fieldKey));
				if (id > 0) {
					boundAuthFieldIDs.add(id);
				}
			}
			for (String de : ao.getDataElements()) {
				String code = this.getAuthorityFieldByDataElement(de);
				long authField = AuthorityGlobalUtil.getDictIDByCode("AuthorityField", code, context);
				if (boundAuthFieldIDs.contains(authField)) {
					continue;
				}
				for (String fieldKey : fieldKeys) {
					long currentID = TypeConvertor.toLong(mapAoInfo.get(fieldKey));
					if (currentID > 0) {
						continue;
					}
					//如果有空字段直接填入
					mapAoInfo.put(fieldKey, authField);
					//标识已经绑定
					boundAuthFieldIDs.add(authField);
					update = true;
					break;
				}
			}
			// An insert writes every collected column, plus a localized-name row whose text is the
			// form's caption. An update happens only when a slot was filled, and it rewrites all
			// slot columns, including unchanged ones. An existing object that gained nothing is
			// not written at all.
			if (insert) {
				insertRow("EAU_AuthorityObject", 
						mapAoInfo.keySet().toArray(new String[0]), mapAoInfo.values().toArray(new Object[0]), context);
				String caption = factory.getMetaForm(formKey).getCaption();
				insertLocalizedName("EAU_AuthorityObject", caption, oid, context);
			}
			else if (update) {
				updateRow("EAU_AuthorityObject", oid, 
						mapAoInfo.keySet().toArray(new String[0]), mapAoInfo.values().toArray(new Object[0]), context);
			}
			//刷新权限对象维度缓存
			context.getDictCache().refreshItem("AuthorityObject", oid);
		}
	}
	
	/**
	 * Creates tcodes that the TCode dictionary does not yet know by code. Each one gets an
	 * EGS_TCode row with Enable 1 and OperateType 3, and a form-list row whose SOID points back at
	 * the tcode, which is the link loadAllFormTCodeRelation reads. It also gets a localized name
	 * from the form caption, a dictionary refresh and relation rows for those of the form's
	 * entries that have none yet.
	 */
	@Override
	public void saveAuthorityTCode(String formKey, List<SetupTCode> listTCodes,
			IAuthoritySetupContext parentContext) throws Throwable {
		RichDocumentContext context = parentContext.getContext();
		Iterator<SetupTCode> it = listTCodes.iterator();
		while(it.hasNext()) {
			SetupTCode tCode = it.next();
			//不允许重复插入
			IMetaFactory factory = context.getMetaFactory();
			if (context.getDictCache().getItemByCode("TCode", tCode.getCode()) != null)
			{
				continue;
			}
			long oid = context.applyNewOID();
			Item packageCode = context.getDictCache().getItemByCode("TransactionCodePackage", tCode.getPackCode());
			// When the package code is not found, the tcode is stored with package id 0.
			long packCodeID = packageCode == null ? 0 : packageCode.getID();
			Timestamp ts = ERPDateUtil.getNowTime();
			//插入事务代码
			insertRow("EGS_TCode", new String[] {"OID", "SOID", "Enable", "Code", "OperateType", "TransactionCodePackageID", "RefTCode", "TLeft", "TRight", "Creator", "CreateTime"},
					new Object[] {oid, oid, 1, tCode.getCode(), 3, packCodeID, "", 0, 0, context.getUserID(), ts}, context);
			long oidFormList = context.applyNewOID();
			insertRow("EGS_TCode_FormList", new String[] {"OID", "SOID", "Sequence", "FormKey"},
					new Object[] {oidFormList, oid, 1, formKey}, context);
			String caption = factory.getMetaForm(formKey).getCaption();
			insertLocalizedName("EGS_TCode", caption, oid, context);
			//刷新事务代码字典缓存
			context.getDictCache().refreshItem("TCode", oid);
			//为表单的各明细入口补充事务代码关联
			addEntryTCodeRelations(formKey, tCode.getCode(), context);
		}
	}
	
	/**
	 * Resolves the tcode and the authority object code to dictionary ids and inserts one detail
	 * row per pair with CheckType "Y". Pairs already present in the table are skipped, so calling
	 * this twice adds nothing the second time.
	 */
	@Override
	public void saveTCodeAuthorityObjectRelation(String formKey, List<SetupTCodeAuthorityRelation> listTCodeObjects,
			IAuthoritySetupContext parentContext) throws Throwable {
		RichDocumentContext context = parentContext.getContext();
		Iterator<SetupTCodeAuthorityRelation> it = listTCodeObjects.iterator();
		while(it.hasNext()) {
			SetupTCodeAuthorityRelation tCodeAoInfo = it.next();
			long tCodeID = AuthorityGlobalUtil.getDictIDByCode("TCode", tCodeAoInfo.getTCode(), context);
			long authorityObjectID = AuthorityGlobalUtil.getDictIDByCode("AuthorityObject", tCodeAoInfo.getAuthObject(), context);
			//检查关联关系是否已经存在
			if (existsRow("EAU_TCodeAuthorityObjectRelDtl", 
					new String[] {"AuthorityObjectID", "TCodeID"}, new Object[] {authorityObjectID, tCodeID}, context)) {
				continue;
			}
			long oid = context.applyNewOID();
			//插入权限对象与事务代码关联信息
			insertRow("EAU_TCodeAuthorityObjectRelDtl", new String[] {"OID", "SOID", "Sequence", "TCodeID", "AuthorityObjectID", "CheckType"},
					new Object[] {oid, oid, 1, tCodeID, authorityObjectID, "Y"}, context);
		}
	}
	
	/**
	 * With a blank object code, the candidate objects are all those having the data element's
	 * authority field in any slot. Otherwise only the given object is used. Its tcodes then come
	 * from a scan of the whole relation table.
	 */
	@Override
	public Set<String> getLinkedTCodes(String dataElementKey, String authorityObjectCode, IAuthoritySetupContext parentContext)
			throws Throwable {
		RichDocumentContext context = parentContext.getContext();
		Set<String> authorityObjects = null;
		if (StringUtil.isBlankOrNull(authorityObjectCode)) {
			authorityObjects = getAuthorityObjectCodesByField(this.getAuthorityFieldByDataElement(dataElementKey), context);
		}
		else {
			authorityObjects = new HashSet<String>();
			authorityObjects.add(authorityObjectCode);
		}
		return getTCodesByAuthorityObjectCodes(authorityObjects, context);
	}
	
	/**
	 * With a blank tcode, returns the objects that carry the data element's authority field.
	 * Otherwise it returns the objects linked to that tcode, ignoring the data element.
	 */
	@Override
	public Set<String> getLinkedAuthorityObjects(String dataElementKey, String tCode, 
			IAuthoritySetupContext parentContext) throws Throwable {
		RichDocumentContext context = parentContext.getContext();
		if (StringUtil.isBlankOrNull(tCode)) {
			return getAuthorityObjectCodesByField(this.getAuthorityFieldByDataElement(dataElementKey), context);
		}
		else {
			return getAuthorityObjectCodesByTCode(tCode, context);
		}
	}
	
	/**
	 * Returns the dictionary caption, or an empty string when the tcode is not in the cache.
	 */
	@Override
	public String getCaptionByTCode(String tCode, IAuthoritySetupContext parentContext) throws Throwable {
		Item item = parentContext.getContext().getDictCache().getItemByCode("TCode",
				tCode);
		if (item == null) {
			return "";
		}
		return item.getCaption();
	}
	
	/**
	 * Same lookup as getCaptionByTCode, applied to the AuthorityObject dictionary.
	 */
	@Override
	public String getCaptionByAuthorityObjectCode(String authObject, IAuthoritySetupContext parentContext) throws Throwable {
		Item item = parentContext.getContext().getDictCache().getItemByCode("AuthorityObject",
				authObject);
		if (item == null) {
			return "";
		}
		return item.getCaption();
	}
	
	/**
	 * Including an existing pair is a no-op, because saveTCodeAuthorityObjectRelation checks for
	 * the row first. Excluding deletes every detail row with that object and tcode id pair.
	 */
	@Override
	public void dealControlFieldAuthority(String formKey, String tCode, String authObject,
			boolean include, IAuthoritySetupContext parentContext) throws Throwable {
		if (include) {
		    List<SetupTCodeAuthorityRelation> list = new ArrayList<SetupTCodeAuthorityRelation>();
		    list.add(new SetupTCodeAuthorityRelation(tCode, authObject));
		    saveTCodeAuthorityObjectRelation(formKey, list, parentContext);
		}
		else {
		    removeTCodeAuthorityObjectRelation(formKey, tCode, authObject, parentContext.getContext());
		}
	}
	
	/**
	 * Inserts one EAU_FormAuthorityExtendRelation row per map entry, form key to the form it
	 * extends from, without checking for existing rows. An empty map writes nothing.
	 */
	@Override
	protected void saveInitFormAuthorityExtendRelation(Map<String, String> mapInitConfig,
			IAuthoritySetupContext parentContext) throws Throwable {
		if (mapInitConfig.size() == 0) {
			return;
		}
		RichDocumentContext context = parentContext.getContext();
		Iterator<Entry<String, String>> it = mapInitConfig.entrySet().iterator();
		while(it.hasNext()) {
			Entry<String, String> entry = it.next();
			long oid = context.applyNewOID();
			insertRow("EAU_FormAuthorityExtendRelation", new String[] {"OID", "SOID", "FormKey", "AuthorityExtendFrom"},
					new Object[] {oid, oid, entry.getKey(), entry.getValue()}, context);
		}
	}
	
	/**
	 * The count(*) query yields a single value, so this is true only when the relation table has
	 * no rows at all.
	 */
	@Override
	protected boolean isNeedInitFormAuthorityExtendRelation(IAuthoritySetupContext parentContext)
			throws Throwable {
		RichDocumentContext context = parentContext.getContext();
		SqlString sql = new SqlString().append("select count(*) from ", "EAU_FormAuthorityExtendRelation");
		DataTable dt = context.getResultSet(sql);
		return dt.getInt(0) == 0 ? true : false;
	}
	
	/**
	 * When the table holds several rows with the same FormKey, the last one read wins in the map.
	 */
	@Override
	protected void loadInitFormAuthorityExtendRelation(Map<String, String> mapInitConfig,
			IAuthoritySetupContext parentContext) throws Throwable {
		RichDocumentContext context = parentContext.getContext();
		DataTable dt = queryTable("EAU_FormAuthorityExtendRelation", context);
		dt.beforeFirst();
		while(dt.next()) {
			mapInitConfig.put(dt.getString("FormKey"), dt.getString("AuthorityExtendFrom"));
		}
	}
	
	/**
	 * Validation runs before the table is touched. An identical form and extend-from pair raises
	 * an error instead of being inserted twice.
	 */
	@Override
	public void addFormAuthorityExtendRelation(String formKey, String extFormKey,
			IAuthoritySetupContext parentContext) throws Throwable {
		RichDocumentContext context = parentContext.getContext();
		this.checkFormAuthorityExtend(formKey, extFormKey, parentContext.getMetaFactory());
		if (!existsRow("EAU_FormAuthorityExtendRelation", new String[] {"FormKey", "AuthorityExtendFrom"}, 
				new Object[] {formKey, extFormKey}, context)) {
			long oid = context.applyNewOID();
			insertRow("EAU_FormAuthorityExtendRelation", new String[] {"OID", "SOID", "FormKey", "AuthorityExtendFrom"},
					new Object[] {oid, oid, formKey, extFormKey}, context);
		}
		else {
			throw new Throwable("FormKey:" + formKey + ", AuthorityExtendFormKey:" + 
					extFormKey + ",关系定义已经存在，无需重复添加！");
		}
	}
	
	/**
	 * Deletes every row that matches the pair; when none match, nothing changes.
	 */
	@Override
	public void deleteFormAuthorityExtendRelation(String formKey, String extFormKey,
			IAuthoritySetupContext parentContext) throws Throwable {
		RichDocumentContext context = parentContext.getContext();
		deleteRows("EAU_FormAuthorityExtendRelation", new String[] {"FormKey", "AuthorityExtendFrom"}, 
				new Object[] {formKey, extFormKey}, context);
	}
	
	/**
	 * Collects the OIDs of all authority fields bound to the data element, then runs one query per
	 * slot column. Example: ids [7, 12] produce "select Code from EAU_AuthorityObject where <slot>
	 * in (?,?)". An object found through several slots appears once in the result set.
	 */
	@Override
	public Set<String> getAuthorityObjectByDataElement(String dataElementKey, IAuthoritySetupContext parentContext)
			throws Throwable {
		RichDocumentContext context = parentContext.getContext();
		SqlString sql = new SqlString()
				.append("select ", "OID", " from ", "EAU_AuthorityField", " where ", "DataElementKey", "=").appendPara(dataElementKey);
		ArrayList<Long> authorityFieldIDList = new ArrayList<Long>();
		DataTable dt = context.getResultSet(sql);
		dt.beforeFirst();
		while(dt.next()) {
			authorityFieldIDList.add(dt.getLong("OID"));
		}
		HashSet<String> authorityObjects = new HashSet<String>();
		// Returning early here avoids building an empty "in ()" list.
		if (authorityFieldIDList.isEmpty()) {
			return authorityObjects;
		}
		String[] fields = AuthorityInstanceField.getAuthorityFieldKeys();
		for (String field : fields) {
			sql = new SqlString().append("select ", "Code", " from ", "EAU_AuthorityObject", " where ", field, " in (");
			for (Long id : authorityFieldIDList) {
				sql.appendPara(id.longValue()).append(",");
			}
			// Drops the comma after the last parameter before closing the list.
			sql.deleteRight(1);
			sql.append(")");
			DataTable table = context.getResultSet(sql);
			table.beforeFirst();
			while(table.next()) {
				authorityObjects.add(table.getString("Code"));
			}
		}
		return authorityObjects;
	}
	
	/**
	 * Returns 0 when the tcode is unknown, or the stored package id otherwise.
	 */
	@Override
	public Long getTCodePackID(String tCode, IAuthoritySetupContext parentContext) throws Throwable {
		Item item = parentContext.getContext().getDictCache().getItemByCode("TCode", tCode);
		if (item != null) {
			return TypeConvertor.toLong(item.getValue("TransactionCodePackageID"));
		}
		else {
			return 0L;
		}
	}
	
	/**
	 * Upserts the entry relation by EntryKey. A new row gets OID equal to SOID; an existing first
	 * row gets its EntryTCode and RefFormKey rewritten. All optional tcode rows of that entry are
	 * then deleted and rewritten from codeSet in iteration order with Sequence 1, 2, 3 and so on.
	 * An empty codeSet leaves the entry with no optional tcodes.
	 */
	@Override
	public void saveEntryTCodeRelation(String formKey, String entryKey, String entryCode, 
			Set<SetupOptTCode> codeSet,	IAuthoritySetupContext parentContext) throws Throwable {
		RichDocumentContext context = parentContext.getContext();
		DataTable dt = queryTableByColumn("EAU_EntryTCodeRelation", "EntryKey", entryKey, context);
		long entryTCodeSoid = 0;
		if (dt.size() == 0) {
			entryTCodeSoid = context.applyNewOID();
			insertRow("EAU_EntryTCodeRelation", new String[] {"OID", "SOID", "EntryTCode", "EntryKey", "RefFormKey", "Sequence"},
					new Object[] {entryTCodeSoid, entryTCodeSoid, entryCode, entryKey, formKey, 1}, context);
		}
		else {
			dt.first();
			entryTCodeSoid = dt.getLong("OID");
			updateRow("EAU_EntryTCodeRelation", entryTCodeSoid, new String[] {"EntryTCode", "RefFormKey"}, 
					new Object[] {entryCode, formKey}, context);
		}
		deleteRows("EAU_EntryOptTCodeRelation", new String[] {"SOID"}, new Long[] {entryTCodeSoid}, context);
		int seq = 1;
		Iterator<SetupOptTCode> it = codeSet.iterator();
		while(it.hasNext()) {
			SetupOptTCode optTCode = it.next();
			long oid = context.applyNewOID();
			// SOID and POID both point at the entry row, which is how the loaders group optional
			// tcodes under their entry.
			insertRow("EAU_EntryOptTCodeRelation", new String[] {"OID", "SOID", "POID", "TCode", "TCodeText", "Sequence"},
					new Object[] {oid, entryTCodeSoid, entryTCodeSoid, optTCode.getTCode(), optTCode.getText(), seq++}, context);
		}
	}
	
	/**
	 * Removes the entry row and all of its optional tcode rows. An entry with no row returns
	 * without deleting anything.
	 */
	@Override
	public void deleteEntryTCodeRelation(String formKey, String entryKey, IAuthoritySetupContext parentContext)
			throws Throwable {
		RichDocumentContext context = parentContext.getContext();
		DataTable dt = queryTableByColumn("EAU_EntryTCodeRelation", "EntryKey", entryKey, context);
		long entryTCodeSoid = 0;
		if (dt.size() == 0) {
			return;
		}
		dt.first();
		entryTCodeSoid = dt.getLong("OID");
		deleteRows("EAU_EntryTCodeRelation", new String[] {"OID"}, new Long[] {entryTCodeSoid}, context);
		deleteRows("EAU_EntryOptTCodeRelation", new String[] {"SOID"}, new Long[] {entryTCodeSoid}, context);
	}
	
	@Override
	public void deleteFormTCode(String formKey, String tCode, IAuthoritySetupContext parentContext) throws Throwable {
		// This mode has no form-tcode deletion, so every call throws.
		throw new Throwable("当前模式下不支持该操作！");
	}
	
	@Override
	public boolean existAuthorityObject(String authObject, IAuthoritySetupContext parentContext) throws Throwable {
		// Requires a cached item with a positive id; a missing item or an id of 0 or below counts
		// as absent.
		Item item = parentContext.getContext().getDictCache().getItemByCode("AuthorityObject", authObject);
		if (item != null && item.getID() > 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * Rejects a blank form key, then inserts one row per comma-separated field key, each with
	 * moreTCodes as its TCode. There is no duplicate check, so repeating a key adds another row.
	 * Both the form-level and field-level ignore caches are reloaded afterwards so the new rows
	 * take effect.
	 */
	private void setFieldIgnoreAuthority(String formKey, String caption, String moreTCodes, String fieldKeys, 
			IAuthoritySetupContext parentContext) throws Throwable {
		if (StringUtil.isBlankOrNull(formKey)) {
			throw new Throwable("表单标识不能为空");
		}
		String[] fieldKeyArray = StringUtil.split(fieldKeys, ",");
		for (String key : fieldKeyArray) {
			insertFormFieldIgnoreAuthority(formKey, moreTCodes, key, parentContext.getContext());
		}
		reloadFormIgnoreAuthority(parentContext);
		reloadFieldIgnoreAuthority(formKey, parentContext);
	}
	
	private void insertFormFieldIgnoreAuthority(String formKey, String tCode, String fieldKey, RichDocumentContext context) 
			throws Throwable {
		insertRow("EAU_FormFieldIgnoreAuthority", new String[] {"FormKey", "TCode", "FieldKey"}, 
				new Object[] {formKey, tCode, fieldKey.trim()}, context);
	}
	
	/**
	 * Deletes the rows for each listed key first, then passes the original values to
	 * updateIgnoreAuthority with false.
	 */
	private void updateFieldIgnoreAuthority(String formKey, String caption, String moreTCodes, String fieldKeys, RichDocumentContext context)
			throws Throwable {
		String[] key = StringUtil.split(fieldKeys, ",");
		for (String k : key) {
			removeFieldIgnoreAuthority(formKey, k, context);
		}
		updateIgnoreAuthority(formKey, caption, moreTCodes, fieldKeys, false);
	}
	
	private void removeFieldIgnoreAuthority(String formKey, String fieldKey, RichDocumentContext context) throws Throwable {
		// An all-field key deletes every ignore row of the form, not just the "*" row.
		if (isAllField(fieldKey)) {
			deleteRows("EAU_FormFieldIgnoreAuthority", new String[] {"FormKey"}, new Object[] {formKey}, context);
		}
		else {
			deleteRows("EAU_FormFieldIgnoreAuthority", new String[] {"FormKey", "FieldKey"}, new Object[] {formKey, fieldKey}, 
					context);
		}
	}
	
	/**
	 * Maps each tcode code to the authority object ids of its detail rows, in row order. Repeated
	 * rows repeat an id in the list.
	 */
	private Map<String, List<Long>> groupAuthorityObjectsByTCode(
			DataTable dt, RichDocumentContext context) throws Throwable {
		//tcode, authorityObjects
		Map<String, List<Long>> mapTCodeAuthorityObjects = new HashMap<String, List<Long>>();
		dt.beforeFirst();
		while(dt.next()) {
			long tCodeID = dt.getLong("TCodeID");
			String tCode = AuthorityGlobalUtil.getTCode(tCodeID, context);
			List<Long> authorityObjectIDList = mapTCodeAuthorityObjects.get(tCode);
			if (authorityObjectIDList == null) {
				authorityObjectIDList = new ArrayList<Long>();
				mapTCodeAuthorityObjects.put(tCode, authorityObjectIDList);
			}
			long authorityObjectID = dt.getLong("AuthorityObjectID");
		    authorityObjectIDList.add(authorityObjectID);
		}
		return mapTCodeAuthorityObjects;
	}
	
	/**
	 * Clears the form's previous bindings, then for every entry, tcode, linked object and object
	 * slot, binds the slot's field and data element to the entry. Slots whose id has no
	 * AuthorityField item, or whose field has no data element, are skipped. Example: object OBJ
	 * with field F in one slot and data element DE gives bind(entry, DE, F, OBJ, tcode).
	 */
	private void bindFormAuthFields(AuthoritySetupForm setupForm, Map<String, List<Long>> mapTCodeAuthorityObjects,
			DataTable dtValidAuthFieldValue, RichDocumentContext context) throws Throwable {
    setupForm.clearBindAuthField();
		Collection<AuthoritySetupFormEntry> entries = setupForm.getSetupFormEntries();
		for (AuthoritySetupFormEntry entry : entries) {
		  Collection<SetupOptTCode> tCodes = entry.getTCodes();
		  for (SetupOptTCode tCode : tCodes) {
			  List<Long> authorityObjectIDList = mapTCodeAuthorityObjects.get(tCode.getTCode());
			  if (authorityObjectIDList == null) {
				  continue;
			  }
			  for (Long id : authorityObjectIDList) {
			      Item authorityObject = context.getDicItem("AuthorityObject", id);
			      if (authorityObject == null) {
				      continue;
			      }
			      for (String authFieldKey : AuthorityInstanceField.getAuthorityFieldKeys()) {
				      long authorityFieldID = TypeConvertor.toLong(authorityObject.getValue(authFieldKey));
				      Item authorityField = context.getDicItem("AuthorityField", authorityFieldID);
				      if (authorityField == null) {
					     continue;
				      }
				      String authorityField1 = TypeConvertor.toString(authorityField.getValue("Code"));
				      String dataElementKey = getDataElementKey(authorityField1);
				      if (StringUtil.isBlankOrNull(dataElementKey)) {
					     continue;
			          }
				      String authorityObject1 = TypeConvertor.toString(authorityObject.getValue("Code"));
				      setupForm.bindLinkedAuthField(entry.getKey(), dataElementKey, authorityField1, authorityObject1, tCode.getTCode());
			      }
			  }
		  }
		}
	}
	
	/**
	 * Reads every column of every row; callers filter in memory.
	 */
	private DataTable queryTable(String tableName, RichDocumentContext context) throws Throwable {
		SqlString sql = new SqlString().append("select * ", " from ", tableName);
		DataTable dt = context.getResultSet(sql);
		return dt;
	}
	
	/**
	 * A blank column name falls back to the whole table. Otherwise the value is passed as a
	 * parameter in an equality condition.
	 */
	private DataTable queryTableByColumn(String tableName, String column, Object value, RichDocumentContext context) throws Throwable {
		if (StringUtil.isBlankOrNull(column)) {
			return queryTable(tableName, context);
		}
		SqlString sql = new SqlString().append("select * ", " from ", tableName, " where ", column, "=").appendPara(value);
		DataTable dt = context.getResultSet(sql);
		return dt;
	}
	
	/**
	 * Writes a row into tableName + "_T" whose SOID and SrcLangOID both point at the parent row's
	 * OID, tagged with the current environment's locale.
	 */
	private void insertLocalizedName(String tableName, String caption, long oid, RichDocumentContext context) throws Throwable {
		String textTableName = getTextTableName(tableName);
		long textOid = context.applyNewOID();
		insertRow(textTableName, new String[] {"OID", "SOID", "Sequence", "Name", "SrcLangOID", "Lang"}, 
				new Object[] {textOid, oid, 1, caption, oid, context.getEnv().getLocale()}, context);
	}
	
	/**
	 * Returns without writing when the keys are empty or the values don't match them one to one.
	 * Example: keys {a, b} build "insert into T (`a`,`b`) values (?,?)".
	 */
	private void insertRow(String tableName, String[] keys, Object[] values, RichDocumentContext context) throws Throwable {
		if (keys == null || keys.length == 0) {
			return;
		}
		if (values == null || values.length != keys.length) {
			return;
		}
		SqlString sql = new SqlString().append("insert into ", tableName, " (");
		for (String key : keys) {
			sql.append(quoteIdentifier(key)).append(",");
		}
		// Removes the comma after the last column name; the same is done after the last value
		// below.
		sql.deleteRight(1);
		sql.append(") values (");
		for (Object value : values) {
			sql.appendPara(value).append(",");
		}
		sql.deleteRight(1);
		sql.append(")");
		context.executeUpdate(sql);
	}
	
	/**
	 * Builds "update T set `a`=?,`b`=? where OID=?", so exactly one row, chosen by its OID, is
	 * targeted. Invalid arrays return without writing.
	 */
	private void updateRow(String tableName, long oid, String[] keys, Object[] values, RichDocumentContext context) throws Throwable {
		if (keys == null || keys.length == 0) {
			return;
		}
		if (values == null || values.length != keys.length) {
			return;
		}
		SqlString sql = new SqlString().append("update ", tableName, " set ");
		for (int i = 0; i < keys.length; i++) {
			sql.append(quoteIdentifier(keys[i]), "=").appendPara(values[i]).append(",");
		}
		sql.deleteRight(1);
		sql.append(" where ").append("OID", "=").appendPara(oid);
		context.executeUpdate(sql);
	}
	
	/**
	 * Unlike insertRow, invalid arrays throw. Each condition is followed by " and ", and the final
	 * "1=1" closes that dangling "and". Example: keys {EntryKey} give "where `EntryKey`=? and
	 * 1=1".
	 */
	private boolean existsRow(String tableName, String[] keys, Object[] values, RichDocumentContext context) throws Throwable {
		if (keys == null || keys.length == 0) {
			throw new Throwable("参数异常!");
		}
		if (values == null || values.length != keys.length) {
			throw new Throwable("参数异常,值/列数目不匹配!");
		}
		SqlString sql = new SqlString().append("select count(*) from ", tableName).append(" where ");
		for (int i = 0; i < keys.length; i++) {
			sql.append(quoteIdentifier(keys[i]), "=").appendPara(values[i]).append(" and ");
		}
		sql.append(" 1=1");
		DataTable dt = context.getResultSet(sql);
		if (dt.getInt(0) > 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * Builds its condition list the same way as existsRow and deletes every matching row. Invalid
	 * arrays throw before any SQL runs.
	 */
	private void deleteRows(String tableName, String[] keys, Object[] values, RichDocumentContext context) throws Throwable {
		if (keys == null || keys.length == 0) {
			throw new Throwable("参数异常!");
		}
		if (values == null || values.length != keys.length) {
			throw new Throwable("参数异常,值/列数目不匹配!");
		}
		SqlString sql = new SqlString().append("delete from ", tableName).append(" where ");
		for (int i = 0; i < keys.length; i++) {
			sql.append(quoteIdentifier(keys[i]), "=").appendPara(values[i]).append(" and ");
		}
		sql.append(" 1=1");
		context.executeUpdate(sql);
	}
	
	/**
	 * Resolves both codes to dictionary ids and deletes every detail row holding that id pair.
	 */
	private void removeTCodeAuthorityObjectRelation(String formKey, String tCode, String authorityObject,
			RichDocumentContext context) throws Throwable {
		long authorityObjectID = AuthorityGlobalUtil.getDictIDByCode("AuthorityObject", authorityObject, context);
		long tCodeID = AuthorityGlobalUtil.getDictIDByCode("TCode", tCode, context);
		deleteRows("EAU_TCodeAuthorityObjectRelDtl", new String[] {"AuthorityObjectID", "TCodeID"}, 
				new Object[] {authorityObjectID, tCodeID}, context);
	}
	
	/**
	 * Adds a relation row carrying this tcode for each entry of the form's metadata. An entry key
	 * that already has any relation row, under any tcode, is left alone.
	 */
	private void addEntryTCodeRelations(String formKey, String tCode, RichDocumentContext context) throws Throwable {
		IMetaFactory factory = context.getMetaFactory();
		Set<String> entryKeyList = AuthorityFormUtil.getEntryList(formKey, factory);
		for (String entryKey : entryKeyList) {
			if (existsRow("EAU_EntryTCodeRelation", new String[] {"EntryKey"}, new Object[] {entryKey}, context)) {
				continue;
			}
			long oid = context.applyNewOID();
			insertRow("EAU_EntryTCodeRelation", new String[] {"OID", "SOID", "Sequence", "EntryKey", "EntryTCode", "RefFormKey"},
					new Object[] {oid, oid, 1, entryKey, tCode, formKey}, context);
		}
	}
	
	/**
	 * Scans the whole detail table, resolves each object id to its code and keeps the tcodes of
	 * the requested codes. Objects missing from the dictionary and blank tcodes are skipped.
	 */
	private Set<String> getTCodesByAuthorityObjectCodes(Set<String> authorityObjectCodes, RichDocumentContext context) 
			throws Throwable {
		DataTable dt = queryTable("EAU_TCodeAuthorityObjectRelDtl", context);
		HashSet<String> tCodes = new HashSet<String>();
		dt.beforeFirst();
		while(dt.next()) {
			Item authorityObject = context.getDicItem("AuthorityObject", dt.getLong("AuthorityObjectID"));
			if (authorityObject == null) {
				continue;
			}
			String code = TypeConvertor.toString(authorityObject.getValue("Code"));
		    if (authorityObjectCodes.contains(code)) {
		    	String tCode = AuthorityGlobalUtil.getTCode(dt.getLong("TCodeID"), context);
		    	if (StringUtil.isBlankOrNull(tCode)) {
		    		continue;
		    	}
		    	tCodes.add(tCode);
		    }
		}
		return tCodes;
	}
	
	/**
	 * Returns an empty set for an unknown tcode; otherwise returns the non-blank codes of the
	 * objects linked to that tcode's id.
	 */
	private Set<String> getAuthorityObjectCodesByTCode(String tCode, RichDocumentContext context) 
			throws Throwable {
		HashSet<String> authorityObjectCodes = new HashSet<String>();
		Item item = context.getDictCache().getItemByCode("TCode", tCode);
		if (item == null) {
			return authorityObjectCodes;
		}
		DataTable dt = queryTableByColumn("EAU_TCodeAuthorityObjectRelDtl", "TCodeID", item.getID(), context);
		dt.beforeFirst();
		while(dt.next()) {
			Item authorityObject = context.getDicItem("AuthorityObject", dt.getLong("AuthorityObjectID"));
			if (authorityObject == null) {
				continue;
			}
			String code = TypeConvertor.toString(authorityObject.getValue("Code"));
		    if (!StringUtil.isBlankOrNull(code)) {
		    	authorityObjectCodes.add(code);
		    }
		}
		return authorityObjectCodes;
	}
	
	/**
	 * Returns an empty set for a blank field code. Otherwise every authority object row is
	 * scanned, each slot id is resolved to a field code and compared. An object with the field in
	 * two slots is still listed once.
	 */
	private Set<String> getAuthorityObjectCodesByField(String authorityFieldCode, RichDocumentContext context) 
			throws Throwable {
		HashSet<String> authorityObjectCodes = new HashSet<String>();
		if (StringUtil.isBlankOrNull(authorityFieldCode)) {
			return authorityObjectCodes;
		}
		DataTable dt = queryTable("EAU_AuthorityObject", context);
		dt.beforeFirst();
		while(dt.next()) {
			String[] authFields = AuthorityInstanceField.getAuthorityFieldKeys();
			for (String field : authFields) {
				String authCode = AuthorityGlobalUtil.getDictCodeByID("AuthorityField",
						dt.getLong(field), context);
				if (authorityFieldCode.equals(authCode)) {
					authorityObjectCodes.add(dt.getString("Code"));
				}
			}
		}
	    return authorityObjectCodes;
	}
	
	//多语言文本表名
	private static String getTextTableName(String tableName) {
		// Example: "EGS_TCode" becomes "EGS_TCode_T", the table insertLocalizedName writes into.
		return String.valueOf(tableName) + "_T";
	}
	
	//列名加反引号
	private static String quoteIdentifier(String column) {
		// The insert, update, exists and delete helpers wrap every column name with this before
		// appending it to the SQL.
		return "`" + column + "`";
	}
}
