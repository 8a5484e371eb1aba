/*
 * Exposes form, field, table, button and operation metadata from the meta factory as plain text
 * lists for ERP callers. Most methods build the list as "key,caption" pairs joined by ";", adding
 * a ";" before each pair and then dropping the first character; buildItemKeyList adds a ";" after
 * each pair and deletes the last one instead. Some methods load a form with the factory's
 * getMetaForm, and others with getMetaFormByKey, a case-insensitive scan of the form list that
 * gives null for blank or unknown keys, which those callers turn into "". Field details of one
 * form are read through the IDLookup built for it. The class keeps no state of its own beyond the
 * context passed to its constructor.
 */
package com.vellelia.erp.config;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.function.PublishToERPFamily;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.meta.base.KeyPairCompositeObject;
import com.vellelia.yigo.meta.commondef.MetaOperation;
import com.vellelia.yigo.meta.commondef.MetaOperationCollection;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectProfile;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.MetaFormRelation;
import com.vellelia.yigo.meta.form.MetaFormRelationCollection;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Each method fetches the meta factory from the mid context or the rich document context with
 * getMetaFactory(false) on every call, so results follow whatever metadata that factory holds at
 * the time of the call.
 */
public class BillMetaDataFormula extends EntityContextAction {

	public BillMetaDataFormula(RichDocumentContext _context) {
		super(_context);
	}

	@PublishToERPFamily
	public String getFormKeysByType(String formType) throws Throwable {
		String formKeys = "";
		IMetaFactory factory = this.getMidContext().getMetaFactory(false);
		MetaFormList list = factory.getMetaFormList();
		int i = 0;
		int formtype = -1;
		String formKey = "";
		String formCaption = "";
		if("Bill".equalsIgnoreCase(formType) || "MultiBill".equalsIgnoreCase(formType))//单据||多个单据
		{
			formtype = 1;
		}
		else if("Dictionary".equalsIgnoreCase(formType))//字典
		{
			formtype = 2;
		}
		for (i = 0; i < list.size(); i++) {
			MetaFormProfile prof = list.get(i);
			String fKey = prof.getKey();
			// Both sides are lowercased so the keys in ConfigConstant.modelFormKeys are skipped
			// whatever their case; ":" is passed as the separator of that list.
			if(StringUtil.instr(ConfigConstant.modelFormKeys.toLowerCase(), fKey.toLowerCase(), ":")) {
				continue;
			}
			int ftype = prof.getFormType();
			formKey = prof.getKey();
			formCaption = prof.getCaption();
			if(formtype != -1 && formtype == ftype) {
				formKeys += ";"+formKey+","+formCaption;
			}
		}
		if(formKeys.length()>0)
		{
			// Drops the ";" written before the first pair; the length guard keeps an empty result
			// as "" instead of failing on substring.
			formKeys = formKeys.substring(1);
		}
		return formKeys;
	}
	
	@PublishToERPFamily
	public String getFieldKeysByFormAndTableKey(String formKey,String tableKey) throws Throwable {
		if(StringUtil.isBlankOrNull(tableKey))
		{
			return "";
		}
		IMetaFactory factory = this.getMidContext().getMetaFactory(false);
		MetaForm mform = factory.getMetaForm(formKey);
		String fieldKeys = "";
		String fieldKey = "";
		String fieldCaption = "";
		String tableKey1 = "";
		IDLookup idlookup = IDLookup.getIDLookup(mform);
		Collection<String> fieldKeyList = idlookup.getFieldKeys();
		for(Iterator<String> it = fieldKeyList.iterator(); it.hasNext();) {
			fieldKey = it.next();
			if(StringUtil.isBlankOrNull(fieldKey))
			{
				continue;
			}
			tableKey1 = idlookup.getTableKeyByFieldKey(fieldKey);
			fieldCaption = idlookup.getFieldCaption(fieldKey);
			// A field that belongs to the table but has no caption is left out.
			if(tableKey.equalsIgnoreCase(tableKey1)&&!StringUtil.isBlankOrNull(fieldCaption))
			{
			fieldKeys += ";"+fieldKey+","+fieldCaption;
			}
		}
		if(fieldKeys.length()>0)
		{
			fieldKeys = fieldKeys.substring(1);
		}
		return fieldKeys;
	}
	
	@PublishToERPFamily
	public String getTableKeysByFormKey(String formKey) throws Throwable {
		if(StringUtil.isBlankOrNull(formKey))
		{
			return "";
		}
		IMetaFactory factory = this.getMidContext().getMetaFactory(false);
		MetaForm mform = factory.getMetaForm(formKey);
		String tableKey = "";
		if(mform.getDataSource().getDataObject().getTableCollection()==null)//没有表集合时取关联表单的表
		{
			MetaFormRelationCollection formRelationCollection = mform.getFormRelationCollection();
			MetaFormRelation formRelation = null;
			String relationFormKey = "";
			for(int i=0;i<formRelationCollection.size();i++)
			{
				formRelation = formRelationCollection.get(i);
				relationFormKey = formRelation.getFormKey();
				mform = factory.getMetaForm(relationFormKey);
				tableKey = this.appendTableKeys(mform, tableKey);
			}
		}
		else
		{
			tableKey = this.appendTableKeys(mform, tableKey);
		}
		if(tableKey.length()>0)
		{
			tableKey = tableKey.substring(1);
			
		}
		return tableKey;
	}
	/**
	 * Appends one pair per table to the string built so far and returns it, so the caller can
	 * chain several forms and strip the leading ";" once. It expects the form's data object to
	 * have a table collection.
	 */
	private String appendTableKeys(MetaForm mform,String tableKey)
	{
		MetaTable table;
		String tablekey;
		for(Iterator<MetaTable> it = mform.getDataSource().getDataObject().getTableCollection().iterator(); it.hasNext();) {
			table = it.next();
			tablekey = table.getBindingDBTableName();
			tableKey += ";"+tablekey+","+tablekey;
			
		}
		return tableKey;
	}
	
	@PublishToERPFamily
	public String getPersistTableKeysByFormKey(String formKey) throws Throwable {
		if(StringUtil.isBlankOrNull(formKey))
		{
			return "";
		}
		IMetaFactory factory = this.getMidContext().getMetaFactory(false);
		MetaForm mform = factory.getMetaForm(formKey);
		String tableKey = "";
		if(mform.getDataSource().getDataObject().getTableCollection()==null)//没有表集合时取关联表单的表
		{
			MetaFormRelationCollection formRelationCollection = mform.getFormRelationCollection();
			MetaFormRelation formRelation = null;
			String relationFormKey = "";
			for(int i=0;i<formRelationCollection.size();i++)
			{
				formRelation = formRelationCollection.get(i);
				relationFormKey = formRelation.getFormKey();
				mform = factory.getMetaForm(relationFormKey);
				tableKey = this.appendPersistTableKeys(mform, tableKey);
			}
		}
		else
		{
			tableKey = this.appendPersistTableKeys(mform, tableKey);
		}
		if(tableKey.length()>0)
		{
			tableKey = tableKey.substring(1);
			
		}
		return tableKey;
	}
	private String appendPersistTableKeys(MetaForm mform,String tableKey)
	{
		MetaTable table;
		String tablekey;
		for(Iterator<MetaTable> it = mform.getDataSource().getDataObject().getTableCollection().iterator(); it.hasNext();) {
			table = it.next();
			// Non-persistent tables are skipped, so a form whose tables are all non-persistent
			// gives "".
			if(!table.isPersist())
			{
				continue;
			}
			tablekey = table.getBindingDBTableName();
			tableKey += ";"+tablekey+","+tablekey;
			
		}
		return tableKey;
	}
	
	
	@PublishToERPFamily
	public String getAllFieldKeysByTableKey(String tableKey) throws Throwable {
		if(StringUtil.isBlankOrNull(tableKey))
		{
			return "";
		}
		IMetaFactory factory = this.getMidContext().getMetaFactory(false);
		MetaFormList list = factory.getMetaFormList();
		String formKey = "";
		MetaForm mform = null;
		Map<String, String> fieldkeys = new HashMap<>();
		for(int i=0;i<list.size();i++)
		{
			MetaFormProfile prof = list.get(i);
			formKey = prof.getKey();
			mform = factory.getMetaForm(formKey);
			boolean flag = false;
			if(formKey.contains("Cond_"))
			{
				continue;
			}
			if(mform.getDataSource()!=null&&mform.getDataSource().getDataObject().getTableCollection()!=null&&mform.getDataSource().getDataObject().contains(tableKey))
			{
				flag = true;
			}
			if(flag)//有数据表
			{
				IDLookup idlookup = IDLookup.getIDLookup(mform);
				List<String> fieldKeyList = idlookup.getFieldListByTableKey(tableKey);
				String fieldKey = "";
				MetaColumn metaColumn = null;
				String fieldCaption = "";
				for(Iterator<String> it = fieldKeyList.iterator(); it.hasNext();) {
					fieldKey = it.next();
					metaColumn = idlookup.getMetaColumnByFieldKey(fieldKey);
					if(metaColumn.getBindingDBColumnName().equalsIgnoreCase("OID")||metaColumn.getBindingDBColumnName().equalsIgnoreCase("SOID"))
					{
						continue;
					}
					fieldCaption = idlookup.getFieldCaption(fieldKey);
					// When the field has no usable caption, the column caption stands in for it.
					if(StringUtil.isBlankOrStrNull(fieldCaption))
					{
						fieldCaption = metaColumn.getCaption();
					}
					// The first form to supply a field key wins; the same key found in later forms
					// is ignored even if its caption differs.
					if (fieldkeys.containsKey(fieldKey)) {
						continue;
					}
					fieldkeys.put(fieldKey, fieldCaption);
				}
			}
		}
		
		String fieldKeys = "";
		String fieldKey = "";
		String fieldCaption = "";
		// The map is a HashMap, so the output order is not tied to form or field order. Entries
		// whose caption is still blank after the column fallback are dropped here.
		for(Iterator<String> it = fieldkeys.keySet().iterator(); it.hasNext();) {
			fieldKey = it.next();
			fieldCaption = fieldkeys.get(fieldKey);
			if(StringUtil.isBlankOrNull(fieldCaption))
			{
				continue;
			}
			fieldKeys += ";"+fieldKey+","+fieldCaption;
			
		}
		
		if(fieldKeys.length()>0)
		{
			fieldKeys = fieldKeys.substring(1);
			
		}
		return fieldKeys;
	}
	
	
	
	@PublishToERPFamily
	public String getAllFieldKeysByFormKey(String formKey) throws Throwable {
		MetaForm mform = getMetaFormByKey(formKey);
		if(mform==null)
		{
			return "";
		}
		
		IDLookup idlookup = IDLookup.getIDLookup(mform);
		Collection<String> fieldKeyList = idlookup.getFieldKeys();
		String fieldKeys = "";
		String fieldKey = "";
		String fieldCaption = "";
		String columnKey = "";
		for(Iterator<String> it = fieldKeyList.iterator(); it.hasNext();) {
			fieldKey = it.next();
			if(StringUtil.isBlankOrNull(fieldKey))
			{
				continue;
			}
			fieldCaption = idlookup.getFieldCaption(fieldKey);
			columnKey = idlookup.getColumnKeyByFieldKey(fieldKey);
			if(StringUtil.isBlankOrNull(fieldCaption)||StringUtil.isBlankOrNull(columnKey))
			{
				continue;
			}
			fieldKeys += ";"+fieldKey+","+fieldCaption;
		}
		
		if(fieldKeys.length()>0)
		{
			fieldKeys = fieldKeys.substring(1);
			
		}
		return fieldKeys;
	}
	
	@PublishToERPFamily
	public String getPersistFieldKeysByFormKey(String formKey) throws Throwable {
		MetaForm mform = getMetaFormByKey(formKey);
		if(mform==null)
		{
			return "";
		}

		IDLookup idlookup = IDLookup.getIDLookup(mform);
		Collection<String> fieldKeyList = idlookup.getFieldKeys();
		String fieldKeys = "";
		String fieldKey = "";
		String fieldCaption = "";
		String columnKey = "";
		for(Iterator<String> it = fieldKeyList.iterator(); it.hasNext();) {
			fieldKey = it.next();
			if(StringUtil.isBlankOrNull(fieldKey))
			{
				continue;
			}
			fieldCaption = idlookup.getFieldCaption(fieldKey);
			columnKey = idlookup.getColumnKeyByFieldKey(fieldKey);
			if(StringUtil.isBlankOrNull(fieldCaption)||StringUtil.isBlankOrNull(columnKey))
			{
				continue;
			}
			MetaColumn metaColumn = idlookup.getMetaColumnByFieldKey(fieldKey);
			if(!metaColumn.isPersist())
			{
				continue;
			}
			fieldKeys += ";"+fieldKey+","+(StringUtil.isBlankOrNull(fieldCaption)?fieldKey:fieldCaption);

		}

		if(fieldKeys.length()>0)
		{
			fieldKeys = fieldKeys.substring(1);

		}
		return fieldKeys;
	}
	
	
	@PublishToERPFamily
	public String getPersistFieldKeysByFormKeyAndTableKey(String formKey,String tableKey) throws Throwable {
		MetaForm mform = getMetaFormByKey(formKey);
		if(mform==null)
		{
			return "";
		}

		IDLookup idlookup = IDLookup.getIDLookup(mform);
		Collection<String> fieldKeyList = idlookup.getFieldListByTableKey(tableKey);
		String fieldKeys = "";
		String fieldKey = "";
		String fieldCaption = "";
		String columnKey = "";
		for(Iterator<String> it = fieldKeyList.iterator(); it.hasNext();) {
			fieldKey = it.next();
			if(StringUtil.isBlankOrNull(fieldKey))
			{
				continue;
			}
			fieldCaption = idlookup.getFieldCaption(fieldKey);
			columnKey = idlookup.getColumnKeyByFieldKey(fieldKey);
			if(StringUtil.isBlankOrNull(fieldCaption)||StringUtil.isBlankOrNull(columnKey))
			{
				continue;
			}
			MetaColumn metaColumn = idlookup.getMetaColumnByFieldKey(fieldKey);
			if(!metaColumn.isPersist())
			{
				continue;
			}
			fieldKeys += ";"+fieldKey+","+(StringUtil.isBlankOrNull(fieldCaption)?fieldKey:fieldCaption);

		}

		if(fieldKeys.length()>0)
		{
			fieldKeys = fieldKeys.substring(1);

		}
		return fieldKeys;
	}
	
	
	/**
	 * Walks the form list in order and returns the form of the first profile whose key equals
	 * formKey, ignoring case. It returns null for a blank key or when no profile matches.
	 */
	private MetaForm getMetaFormByKey(String formKey)  throws Throwable
	{
		if(StringUtil.isBlankOrNull(formKey))
		{
			return null;
		}
		IMetaFactory factory = this.getMidContext().getMetaFactory(false);
		MetaFormList list = factory.getMetaFormList();
		MetaFormProfile prof = null;
		for(Iterator<MetaFormProfile> it = list.iterator(); it.hasNext();) {
			prof = it.next();
			if(prof.getKey().equalsIgnoreCase(formKey))
			{
				return prof.getForm();
			}
			
		}
		return null;
	}
	
	
	@PublishToERPFamily
	public String getFieldType(String formKey,String fieldKey) throws Throwable {
		MetaForm mform = getMetaFormByKey(formKey);
		if(mform==null)
		{
			return "";
		}
		
		IDLookup idlookup = IDLookup.getIDLookup(mform);
		if(!idlookup.containFieldKey(fieldKey))
		{
			return "";
		}
		String fieldCaption = idlookup.getFieldCaption(fieldKey);
		if(StringUtil.isBlankOrNull(fieldCaption))
		{
			return "";
		}
		String tabKeyByFieldKey = idlookup.getTabKeyByFieldKey(fieldKey);
		if(StringUtil.isBlankOrNull(tabKeyByFieldKey))
		{
			return "";
		}

		
		return idlookup.getFieldControlType(fieldKey);
	}
	
	@PublishToERPFamily
	public String getItemKeyByFieldKey(String formKey,String fieldKey) throws Throwable {
		MetaForm mform = getMetaFormByKey(formKey);
		if(mform==null)
		{
			return "";
		}
		
		IDLookup idlookup = IDLookup.getIDLookup(mform);
		if(!idlookup.containFieldKey(fieldKey))
		{
			return "";
		}
		String fieldCaption = idlookup.getFieldCaption(fieldKey);
		if(StringUtil.isBlankOrNull(fieldCaption))
		{
			return "";
		}
		String tabKeyByFieldKey = idlookup.getTabKeyByFieldKey(fieldKey);
		if(StringUtil.isBlankOrNull(tabKeyByFieldKey))
		{
			return "";
		}

		
		return idlookup.getItemKeyByFieldKey(fieldKey);
	}
	
	
	@PublishToERPFamily
	public String getAllFormKeys() throws Throwable {
		
		String formKeys = "";
		IMetaFactory factory = this.getMidContext().getMetaFactory(false);
		MetaFormList list = factory.getMetaFormList();
		int i = 0;
		String formKey = "";
		String formCaption = "";
		for (i = 0; i < list.size(); i++) {
			MetaFormProfile prof = list.get(i);
			formKey = prof.getKey();
			formCaption = prof.getCaption();
			formKeys += ";"+formKey+","+formCaption;
		}
		if(formKeys.length()>0)
		{
			formKeys = formKeys.substring(1);
		}
		return formKeys;
	}
	
	//根据项目的key获取表单的key
	public String getFormKeysByProjectKey(String projectKey) throws Throwable {
		
		String formKeys = "";
		IMetaFactory factory = this.getMidContext().getMetaFactory(false);
		MetaFormList list = factory.getMetaFormList();
		int i = 0;
		String formKey = "";
		String formCaption = "";
		for (i = 0; i < list.size(); i++) {
			MetaFormProfile prof = list.get(i);
			if(prof.getProject().getKey().equalsIgnoreCase(projectKey))//是想要的项目
			{
				formKey = prof.getKey();
				if(StringUtil.isBlankOrNull(prof.getCaption()))//如果表单的说明是空，那么用表单的key作为表单的说明
				{
					formCaption = formKey;
				}
				else
				{
					formCaption = prof.getCaption();
				}
				formKeys += ";"+formKey+","+formCaption;
			}
		}
		if(formKeys.length()>0)
		{
			formKeys = formKeys.substring(1);
		}
		return formKeys;
	}
	
	//获取所有的字典窗体列表
	@PublishToERPFamily
	public String getAllDicFormKeys() throws Throwable {
		String DicFormKeys = "";
		IMetaFactory factory = this.getMidContext().getMetaFactory(false);
		MetaFormList list = factory.getMetaFormList();
		int i = 0;
		String formKey = "";
		String formCaption = "";
		for (i = 0; i < list.size(); i++) {
			MetaFormProfile prof = list.get(i);
			MetaDataSource mds = prof.getForm().getDataSource();
			if (mds != null) {
				MetaDataObject mdo = mds.getDataObject();
				formKey = prof.getKey();
				if (mdo.getSecondaryType() == 3 || mdo.getSecondaryType() == 5 ) {// 如果是字典
					
					if(StringUtil.isBlankOrNull(prof.getCaption()))//如果表单的说明是空，那么用表单的key作为表单的说明
					{
						formCaption = formKey;
					}
					else
					{
						formCaption = prof.getCaption();
					}
					
					DicFormKeys += ";"+formKey+","+formCaption;
				}
			}
		}
		if (DicFormKeys.length() > 0) {
			DicFormKeys = DicFormKeys.substring(1);
		}
		return DicFormKeys;
	}
	
	//获取所有实体窗体列表
	@PublishToERPFamily
	public String getAllEntityFormKeys() throws Throwable {

		String EntityFormKeys = "";
		IMetaFactory factory = this.getMidContext().getMetaFactory(false);
		MetaFormList list = factory.getMetaFormList();
		int i = 0;
		String formKey = "";
		String formCaption = "";
		for (i = 0; i < list.size(); i++) {
			MetaFormProfile prof = list.get(i);
			formKey = prof.getKey();
			if (prof.getFormType() == 1) {// 如果是实体
				if(StringUtil.isBlankOrNull(prof.getCaption()))//如果表单的说明是空，那么用表单的key作为表单的说明
				{
					formCaption = formKey;
				}
				else
				{
					formCaption = prof.getCaption();
				}
				EntityFormKeys += ";"+formKey+","+formCaption;
			}
		}
		if (EntityFormKeys.length() > 0) {
			EntityFormKeys = EntityFormKeys.substring(1);
		}
		return EntityFormKeys;
	}
	
	
	
	@PublishToERPFamily
	public String getFormCaptionByFormKey(String formKey) throws Throwable {
		MetaFormList forms = _context.getMetaFactory(false).getMetaFormList();
		MetaFormProfile mdop = forms.get(formKey);
		if(mdop == null){
			return "";
		}
		return mdop.getCaption();
	}
	

	@PublishToERPFamily
	public String getFieldCaption(String formKey,String fieldKey) throws Throwable {
		if(StringUtil.isBlankOrNull(formKey)||StringUtil.isBlankOrNull(fieldKey))
		{
			return "";
		}
		IMetaFactory factory = this.getMidContext().getMetaFactory(false);
		MetaForm mform = factory.getMetaForm(formKey);
		IDLookup idlookup = IDLookup.getIDLookup(mform);
		return idlookup.getFieldCaption(fieldKey);
	}
	
	@PublishToERPFamily
	public String getAllItemKeyList() throws Throwable {
		return buildItemKeyList("");
	}
	
	@PublishToERPFamily
	public String getAllItemKeyListByProject(String projectKeys) throws Throwable {
		return buildItemKeyList(projectKeys);
	}
	
	/**
	 * Spaces are removed from the project keys and they are lowercased, then split on ";". A data
	 * object matches when any of those keys occurs as a substring of its project key, which is not
	 * lowercased. For example, "Fi; HR" becomes ["fi","hr"], so project key "fin" matches but
	 * "FIN" does not. Only data objects with secondary type 3 or 5 are kept.
	 */
	private String buildItemKeyList(String projectKeys) throws Throwable {
		if (!ERPStringUtil.isBlankOrNull(projectKeys)) {
			projectKeys = projectKeys.replace(" ", "");
			projectKeys = projectKeys.toLowerCase();
		}
		String[] projectKeyList = ERPStringUtil.isBlankOrNull(projectKeys) ? new String[0] : projectKeys.split(";");
		StringBuilder sb = new StringBuilder();
		Iterator<MetaDataObjectProfile> allProfiles = _context.getMetaFactory(false).getDataObjectList().iterator();
		while (allProfiles.hasNext()) {
			MetaDataObjectProfile profile = allProfiles.next();
			MetaDataObject dataObject = profile.getDataObject();
			if (!ERPStringUtil.isBlankOrNull(projectKeys)) {
				if (StringUtils.indexOfAny(dataObject.getProjectKey(), projectKeyList) > -1) {
					if (dataObject.getSecondaryType() == 3 || dataObject.getSecondaryType() == 5) {
						String Key = dataObject.getKey();
						String caption = dataObject.getCaption();
						caption = (StringUtil.isBlankOrNull(caption)) ? Key : caption;
						sb.append(Key).append(",").append(caption).append(";");
					}
				}
			}else{
				if (dataObject.getSecondaryType() == 3 || dataObject.getSecondaryType() == 5) {
					String Key = dataObject.getKey();
					String caption = dataObject.getCaption();
					caption = (StringUtil.isBlankOrNull(caption)) ? Key : caption;
					sb.append(Key).append(",").append(caption).append(";");
				}
			}
		}
		if (sb.length() > 0) {
			// Removes the ";" appended after the last pair.
			sb.deleteCharAt(sb.lastIndexOf(";"));
		}
		return sb.toString();
	}
	
	@PublishToERPFamily
	public String getButtonInfos(String formKey) throws Throwable {
		MetaForm mform = getMetaFormByKey(formKey);
		if(mform==null)
		{
			return "";
		}
		
		IDLookup idlookup = IDLookup.getIDLookup(mform);
		Collection<String> fieldKeyList = idlookup.getFieldKeys();
		String fieldKeys = "";
		String fieldKey = "";
		String fieldCaption = "";
		for(Iterator<String> it = fieldKeyList.iterator(); it.hasNext();) {
			fieldKey = it.next();
			if(StringUtil.isBlankOrNull(fieldKey))
			{
				continue;
			}
			fieldCaption = idlookup.getFieldCaption(fieldKey);
			if(idlookup.getControlType(fieldKey) == 200)//按钮
			{
				fieldKeys += ";"+fieldKey+","+(StringUtil.isBlankOrNull(fieldCaption)?fieldKey:fieldCaption);
			}
		}
		
		if(fieldKeys.length()>0)
		{
			fieldKeys = fieldKeys.substring(1);
			
		}
		
		return fieldKeys;
	}
	
	/**
	 * Lists the form's operations, with nested operation groups flattened in order; a missing form
	 * or operation collection gives "".
	 */
	public String getOperationInfos(String formKey) throws Throwable {

		MetaForm mform = getMetaFormByKey(formKey);
		if(mform == null){
			return "";
		}
		String optionInfos = "";

		MetaOperationCollection opcoll = mform.getOperationCollection();
		if(opcoll != null){
			optionInfos = appendOperationInfos(opcoll,optionInfos);
		}
		if(optionInfos.length()>0)
		{
			optionInfos = optionInfos.substring(1);
		}
		return optionInfos;
	
	}
	
	/**
	 * Walks the collection depth-first. Each MetaOperation adds ";key,caption" with the key as
	 * caption when the caption is blank, each nested MetaOperationCollection is expanded in place,
	 * and other elements are ignored. For example, [Save, group[Approve, Reject]] yields
	 * ";Save,…;Approve,…;Reject,…".
	 */
	private String appendOperationInfos(MetaOperationCollection coll, String optionInfos)
	{
		Iterator<?> it = coll.iterator();
		while (it.hasNext())
		{
			KeyPairCompositeObject object = (KeyPairCompositeObject) it.next();
			if (object instanceof MetaOperation){
				String Key = object.getKey();
				String caption = ((MetaOperation)object).getCaption();
				caption = (StringUtil.isBlankOrNull(caption)) ? Key : caption;
				optionInfos += ";"+Key+","+caption;
			}else if(object instanceof MetaOperationCollection){
				optionInfos = appendOperationInfos((MetaOperationCollection) object,optionInfos);
			}
			

		}
		
		return optionInfos;
	}
}
