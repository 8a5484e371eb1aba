/*
 * Holds the state of one authority check, built from a DefaultContext. The constructor reads the
 * transaction code, upper-cased, and the activity code once. Getters resolve related objects on
 * first call and keep them in fields: the transaction code, activity, operator, form, meta form,
 * field, data object and assigned authority object come from AuthorityCacheUtil or the meta
 * factory. The other setters place the context on the current role authority object, instance,
 * field, value, row and so on while callers walk the authority structures. Derived getters chain
 * on other getters, so a value such as the field key must be set before getField or getItemKey can
 * resolve anything.
 */
package com.vellelia.erp.authority.function;

import com.vellelia.erp.authority.meta.AuthorityActivity;
import com.vellelia.erp.authority.meta.AuthorityField;
import com.vellelia.erp.authority.meta.AuthorityFieldMap;
import com.vellelia.erp.authority.meta.AuthorityFieldValue;
import com.vellelia.erp.authority.meta.AuthorityFieldValueDictIdMap;
import com.vellelia.erp.authority.meta.AuthorityFieldValueMap;
import com.vellelia.erp.authority.meta.AuthorityFieldValueParaValueMap;
import com.vellelia.erp.authority.meta.AuthorityInstanceAuthorityField;
import com.vellelia.erp.authority.meta.AuthorityInstanceAuthorityFieldMap;
import com.vellelia.erp.authority.meta.AuthorityObject;
import com.vellelia.erp.authority.meta.AuthorityObjectAuthorityInstance;
import com.vellelia.erp.authority.meta.AuthorityObjectAuthorityInstanceMap;
import com.vellelia.erp.authority.meta.Field;
import com.vellelia.erp.authority.meta.FieldAuthorityFieldGroupMap;
import com.vellelia.erp.authority.meta.FieldMap;
import com.vellelia.erp.authority.meta.Form;
import com.vellelia.erp.authority.meta.FormFieldAuthorityFieldGroupMap;
import com.vellelia.erp.authority.meta.FormFieldRightsGroupMap;
import com.vellelia.erp.authority.meta.FormOptRightsGroupMap;
import com.vellelia.erp.authority.meta.ItemKeyDictMap;
import com.vellelia.erp.authority.meta.ItemKeyFieldMap;
import com.vellelia.erp.authority.meta.Operator;
import com.vellelia.erp.authority.meta.OperatorAuthorityObjectGroupMap;
import com.vellelia.erp.authority.meta.OperatorTCodeGroupMap;
import com.vellelia.erp.authority.meta.RoleAuthorityObject;
import com.vellelia.erp.authority.meta.RoleAuthorityObjectMap;
import com.vellelia.erp.authority.meta.RoleFieldRightsMap;
import com.vellelia.erp.authority.meta.RoleOptRightsMap;
import com.vellelia.erp.authority.meta.TCode;
import com.vellelia.erp.authority.meta.TCodeAuthorityObjectGroupMap;
import com.vellelia.erp.authority.meta.TCodeDefaultCheckObject;
import com.vellelia.erp.authority.meta.TCodeMap;
import com.vellelia.erp.authority.util.AuthorityCacheUtil;
import com.vellelia.erp.authority.util.AuthorityUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.Map;

import org.json.JSONObject;

public class AuthorityContext {
	/**
	 * Source for every lazy lookup below; replacing it with setContext leaves values already
	 * resolved from the old context in place.
	 */
	protected DefaultContext context;
	/**
	 * Filled in the constructor with the upper-cased code, so checkOperatorTCode and the operator
	 * group lookups use the upper-case form unless a caller sets another value.
	 */
	protected String tCodeValue; /*当前事务代码*/
	protected String activityValue;
	protected Operator operator; /*当前操作者*/
	protected String formKey; /*当前表单*/
	protected TCode tCode;
	protected Object checkValue; /*检查值*/
	/**
	 * Merged set of transaction codes that the current transaction code's authority data grants;
	 * built once by getTCodeMap.
	 */
	protected TCodeMap tCodeMap;
	protected AuthorityActivity authorityActivity; /*当前活动*/
	protected Form form; /*当前表单*/
	protected MetaForm metaForm; /*当前元表单*/
	protected MetaTable metaTable; /*当前元表*/
	protected DataTable dataTable; /*当前数据表*/
	protected ItemKeyFieldMap itemKeyFieldMap; /*当前字段映射表*/
	protected Field field; /*当前字段*/
	protected String tableKey; /*当前表键*/
	protected String itemKey; /*当前项键*/
	protected String fieldKey; /*当前字段键*/
	protected RoleAuthorityObject roleAuthorityObject; /*当前角色权限对象*/
	protected AuthorityObjectAuthorityInstance authorityObjectAuthorityInstance; /*当前权限对象授权实例*/
	protected AuthorityInstanceAuthorityField authorityInstanceAuthorityField; /*当前授权实例权限字段*/
	protected AuthorityFieldValue authorityFieldValue; /*当前权限字段值*/
	protected Integer sequence; /*当前序号*/
	protected JSONObject entryJson; /*当前入口*/
	protected AuthorityField authorityField; /*当前权限字段*/
	protected AuthorityObject authorityObject; /*当前权限对象*/
	protected String authorityInstance; /*当前授权实例*/
	protected AuthorityFieldMap authorityFieldMap; /*当前权限字段映射表*/
	protected Long dictId;
	protected String dataObjectKey; /*当前数据对象键*/
	protected MetaDataObject metaDataObject; /*当前元数据对象*/
	protected String assignAuthorityObjectKey; /*当前赋与权限对象键*/
	protected AuthorityObject assignAuthorityObject; /*当前赋权权限对象*/
	protected String tableAlias;
	protected ItemKeyDictMap itemKeyDictMap;
	/**
	 * This map and the one below start as null and are created empty on first get, so callers can
	 * fill them without a null check.
	 */
	protected AuthorityFieldValueDictIdMap authorityFieldValueDictIdMap;
	protected AuthorityFieldValueParaValueMap authorityFieldValueParaValueMap;
	
	private Integer rowIndex; /*当前行号*/
	private FieldAuthorityFieldGroupMap fieldAuthorityFieldGroupMap; /*表单字段权限字段组映射表*/
	private TCodeDefaultCheckObject tCodeDefaultCheckObject;
	private ItemKeyFieldMap dataTableItemKeyFieldMap;
	
	/**
	 * Both values are read only here; later changes to the request are not seen unless the setters
	 * are called.
	 */
	public AuthorityContext(DefaultContext context) throws Throwable {
		this.context = context;
		this.tCodeValue = AuthorityUtil.getTCodeUpperCase(context);
		this.activityValue = AuthorityUtil.getActivity(context);
	}

	public DefaultContext getContext() {
		return context;
	}

	public void setContext(DefaultContext context) {
		this.context = context;
	}
	
	public String getTCodeValue() {
		return tCodeValue;
	}

	public void setTCodeValue(String tCodeValue) {
		this.tCodeValue = tCodeValue;
	}
	
	/**
	 * Walks the operator's transaction-code authority data for the current transaction code: role
	 * authority objects under the cached transaction-code authority object's OID, then each role's
	 * instances, then each instance's fields. For each field whose authority field is flagged by
	 * getTcd, it merges that field's values into one TCodeMap. The result is cached even when
	 * empty, so later calls skip the walk and never return null.
	 */
	public TCodeMap getTCodeMap() throws Throwable {
		if(tCodeMap == null) {
			TCodeMap map = new TCodeMap();
			TCodeAuthorityObjectGroupMap stCodeAuthorityObjectGroupMap = getStCodeAuthorityObjectMap();//获取当前事务代码的事务代码授权对象信息表
			// No entry for the current transaction code leaves the new map empty, and the empty
			// map is still cached below.
			if (stCodeAuthorityObjectGroupMap != null) {
				DefaultContext context = getContext();
				AuthorityObject stCodeAuthorityObject = AuthorityCacheUtil.getStCodeAuthorityObject(context);//从缓存中获取事务代码授权对象
				Long stCodeAuthorityObjectId = stCodeAuthorityObject.getOid();//获取事务代码授权对象的OID
				// Role authority objects are keyed by the OID of the transaction-code authority
				// object, not by its code.
				RoleAuthorityObjectMap roleAuthorityObjectMap = getStCodeAuthorityObjectMap().get(stCodeAuthorityObjectId);//获取该授权对象对应的角色权限对象表
				if (roleAuthorityObjectMap != null) {
					for (RoleAuthorityObject roleAuthorityObject : roleAuthorityObjectMap.values()) {
						for(AuthorityObjectAuthorityInstance authorityObjectAuthorityInstance : roleAuthorityObject.getAuthorityObjectAuthorityInstanceMap(context).values()) {
							for (AuthorityInstanceAuthorityField authorityInstanceAuthorityField : authorityObjectAuthorityInstance.getAuthorityInstanceAuthorityFieldMap(context).values()) {
								AuthorityField authorityField = authorityInstanceAuthorityField.getAuthorityField(context);
								// Only authority fields flagged by getTcd hold transaction codes;
								// other fields of the same instance are skipped.
								if(authorityField.getTcd()) {
									AuthorityFieldValueMap authorityFieldValueMap = authorityInstanceAuthorityField.getAuthorityFieldValueMap(context);
									// This local map hides the field of the same name; the field
									// is assigned only once the walk ends. Passing this lets the
									// value map resolve codes with this context.
									TCodeMap  tCodeMap =   authorityFieldValueMap.getTCodeMap(this);
									for(Map.Entry<Long, TCode> e : tCodeMap.entrySet()) {
										Long key = e.getKey();
										TCode tCode = e.getValue();
										// Entries from every role and instance go into one map by
										// their Long key, so a key reached through several roles
										// is passed to putByKey each time.
										map.putByKey(context, key, tCode);
									}
								}
							}
						}
					}
				}
			}
			// Stored even when nothing matched, which marks the walk as done.
			this.tCodeMap = map;
		}
		return tCodeMap;
	}

	public void setTCodeMap(TCodeMap tCodeMap) {
		this.tCodeMap = tCodeMap;
	}

	/**
	 * Looks the code up in the cached global TCodeMap. A blank code, or one that is not found,
	 * leaves the field null, so the lookup runs again on each later call.
	 */
	public TCode getTCode() throws Throwable {
		if(tCode == null) {
			String value = getTCodeValue();
			if(!StringUtil.isBlankOrNull(value)) {
				DefaultContext context = getContext();
				tCode = AuthorityCacheUtil.getTCodeMap(context).getByCode(context, value);
			}
		}
		return tCode;
	}

	public void setTCode(TCode tCode) {
		this.tCode = tCode;
	}

	public String getActivityValue() {
		return activityValue;
	}

	public void setActivityValue(String activityValue) {
		this.activityValue = activityValue;
	}

	/**
	 * Same pattern as getTCode, looked up in the cached activity map by activity code.
	 */
	public AuthorityActivity getAuthorityActivity() throws Throwable {
		if(authorityActivity == null) {
			String value = getActivityValue();
			if(!StringUtil.isBlankOrNull(value)) {
				DefaultContext context = getContext();
				authorityActivity = AuthorityCacheUtil.getAuthorityActivityMap(context).getByCode(context, value);
			}
		}
		return authorityActivity;
	}

	public void setAuthorityActivity(AuthorityActivity authorityActivity) {
		this.authorityActivity = authorityActivity;
	}

	/**
	 * Fetched from the cache on first call; setOperator can replace it, for example to check
	 * another operator.
	 */
	public Operator getOperator() throws Throwable {
		if(operator == null) {
			operator = AuthorityCacheUtil.getOperator(getContext());
		}
		return operator;
	}

	public void setOperator(Operator operator) {
		this.operator = operator;
	}
	
	/**
	 * True only when the transaction code is non-blank and the operator's transaction-code group
	 * map has it as a key; a blank code gives false without loading the operator.
	 */
	public Boolean checkOperatorTCode() throws Throwable {
		boolean check = false;
		String tCode = getTCodeValue();
		if(!StringUtil.isBlankOrNull(tCode)) {
			DefaultContext context = getContext();
			OperatorTCodeGroupMap groupMap = getOperator().getOperatorTCodeGroupMap(context);
			check = groupMap.containsKey(tCode);
		}
		return check;
	}
	
	/**
	 * Uses the current operator and the transaction code value held here.
	 */
	public TCodeAuthorityObjectGroupMap getTCodeAuthorityObjectGroupMap() throws Throwable {
		return getTCodeAuthorityObjectGroupMap(getOperator(), getTCodeValue());
	}
	
	/**
	 * Not cached here; each call asks the operator again.
	 */
	public OperatorAuthorityObjectGroupMap getStCodeAuthorityObjectGroupMap() throws Throwable {
		DefaultContext context = getContext();
		return getOperator().getStCodeAuthorityObjectGroupMap(context);
	}
	/**
	 * Picks the entry for the current transaction code from the operator's group map; getTCodeMap
	 * treats a null result as no grant.
	 */
	public TCodeAuthorityObjectGroupMap getStCodeAuthorityObjectMap() throws Throwable {
		return getStCodeAuthorityObjectGroupMap().get(getTCodeValue());
	}
	
	/**
	 * A blank key returns null without touching the operator; otherwise the operator's common
	 * authority object groups are looked up by the key, so the operator must be non-null.
	 */
	public TCodeAuthorityObjectGroupMap getTCodeAuthorityObjectGroupMap(Operator operator,String key) throws Throwable {
		TCodeAuthorityObjectGroupMap map = null;
		if(!StringUtil.isBlankOrNull(key)) {
			DefaultContext context = getContext();
			OperatorAuthorityObjectGroupMap groupMap = operator.getCommonAuthorityObjectGroupMap(context);
			map = groupMap.getByKey(context, key);
		}
		return map;
	}

	/**
	 * Takes the form key from the context first and falls back to the Sys_Opt_FormKey request
	 * header. A null context returns null. Once found, the key is kept even if the context changes
	 * later.
	 */
	public String getFormKey() {
		if(formKey == null) {
			DefaultContext context = getContext();
			if(context != null) {
				formKey = getContext().getFormKey();
				if(formKey == null) {
					Map<String,Object> headInfos = getContext().getHeadInfos();
					formKey = TypeConvertor.toString(headInfos.get("Sys_Opt_FormKey"));
				}
			}
		}
		return formKey;
	}

	public void setFormKey(String formKey) {
		this.formKey = formKey;
	}

	/**
	 * Loaded from the meta factory by form key; a blank key leaves it null, and a null result is
	 * looked up again next time.
	 */
	public MetaForm getMetaForm() throws Throwable {
		if(metaForm == null) {
			String formKey = getFormKey();
			if(!StringUtil.isBlankOrNull(formKey)) {
				metaForm = getMetaFactory().getMetaForm(formKey);
			}
		}
		return metaForm;
	}

	public void setMetaForm(MetaForm metaForm) {
		this.metaForm = metaForm;
	}

	/**
	 * Resolved from the cached form map by the same form key that getMetaForm uses.
	 */
	public Form getForm() throws Throwable {
		if(form == null) {
			String formKey = getFormKey();
			if(!StringUtil.isBlankOrNull(formKey)) {
				form = AuthorityCacheUtil.getFormMap().getByKey(getContext(), formKey);
			}
		}
		return form;
	}

	public void setForm(Form form) {
		this.form = form;
	}

	/**
	 * The cast is unchecked, so a caller asking for the wrong type gets a ClassCastException where
	 * the value is assigned, not inside this method.
	 */
	@SuppressWarnings("unchecked")
	public <T> T getCheckValue() {
		return (T)checkValue;
	}

	public void setCheckValue(Object checkValue) {
		this.checkValue = checkValue;
	}

	/**
	 * Not cached; needs a context whose getVE() gives the meta factory on each call.
	 */
	public IMetaFactory getMetaFactory() {
		return getContext().getVE().getMetaFactory(); 
	}

	public MetaTable getMetaTable() {
		return metaTable;
	}

	public void setMetaTable(MetaTable metaTable) {
		this.metaTable = metaTable;
	}

	public DataTable getDataTable() {
		return dataTable;
	}

	public void setDataTable(DataTable dataTable) {
		this.dataTable = dataTable;
	}

	public Integer getRowIndex() {
		return rowIndex;
	}

	public void setRowIndex(Integer rowIndex) {
		this.rowIndex = rowIndex;
	}

	public ItemKeyFieldMap getItemKeyFieldMap() {
		return itemKeyFieldMap;
	}

	public void setItemKeyFieldMap(ItemKeyFieldMap itemKeyFieldMap) {
		this.itemKeyFieldMap = itemKeyFieldMap;
	}

	/**
	 * Needs a field key from setFieldKey and a form resolved from the form key; the field is then
	 * taken from that form's field map. setFieldKey does not clear a field already resolved, so to
	 * switch fields set the field key and call setField(null).
	 */
	public Field getField() throws Throwable {
		if(field == null) {
			String fieldKey = getFieldKey();
			if(!StringUtil.isBlankOrNull(fieldKey)) {
				Form form = getForm();
				if(form != null) {
					FieldMap fieldMap = form.getFieldMap(getContext());
					if(fieldMap != null) {
						field = fieldMap.get(fieldKey);
					}
				}
			}
		}
		return field;
	}

	public void setField(Field field) {
		this.field = field;
		// Clearing the item key makes getItemKey derive it again from the new field; without this
		// an item key from the previous field would stay.
		setItemKey(null);
	}
	
	public String getTableKey() {
		return tableKey;
	}

	public void setTableKey(String tableKey) {
		this.tableKey = tableKey;
	}

	/**
	 * Derived from getField, so it stays null until a field key or field is set; setItemKey can
	 * override it directly.
	 */
	public String getItemKey() throws Throwable {
		if(itemKey == null) {
			Field field = getField();
			if(field!=null) {
				itemKey = field.getItemKey();
			}
		}
		return itemKey;
	}
	
	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}

	public String getFieldKey() {
		return fieldKey;
	}

	public void setFieldKey(String fieldKey) {
		this.fieldKey = fieldKey;
	}

	public RoleAuthorityObject getRoleAuthorityObject() {
		return roleAuthorityObject;
	}

	public void setRoleAuthorityObject(RoleAuthorityObject roleAuthorityObject) {
		this.roleAuthorityObject = roleAuthorityObject;
	}

	public AuthorityObjectAuthorityInstance getAuthorityObjectAuthorityInstance() {
		return authorityObjectAuthorityInstance;
	}

	public void setAuthorityObjectAuthorityInstance(AuthorityObjectAuthorityInstance authorityObjectAuthorityInstance) {
		this.authorityObjectAuthorityInstance = authorityObjectAuthorityInstance;
	}

	public AuthorityInstanceAuthorityField getAuthorityInstanceAuthorityField() {
		return authorityInstanceAuthorityField;
	}

	public void setAuthorityInstanceAuthorityField(AuthorityInstanceAuthorityField authorityInstanceAuthorityField) {
		this.authorityInstanceAuthorityField = authorityInstanceAuthorityField;
	}

	public AuthorityFieldValue getAuthorityFieldValue() {
		return authorityFieldValue;
	}

	public void setAuthorityFieldValue(AuthorityFieldValue authorityFieldValue) {
		this.authorityFieldValue = authorityFieldValue;
	}

	public Integer getSequence() {
		return sequence;
	}

	public void setSequence(Integer sequence) {
		this.sequence = sequence;
	}

	public JSONObject getEntryJson() {
		return entryJson;
	}

	public void setEntryJson(JSONObject entryJson) {
		this.entryJson = entryJson;
	}

	public AuthorityField getAuthorityField() {
		return authorityField;
	}

	public void setAuthorityField(AuthorityField authorityField) {
		this.authorityField = authorityField;
	}

	public AuthorityObject getAuthorityObject() {
		return authorityObject;
	}

	public void setAuthorityObject(AuthorityObject authorityObject) {
		this.authorityObject = authorityObject;
	}

	public String getAuthorityInstance() {
		return authorityInstance;
	}

	public void setAuthorityInstance(String authorityInstance) {
		this.authorityInstance = authorityInstance;
	}
	
	public AuthorityFieldMap getAuthorityFieldMap() {
		return authorityFieldMap;
	}

	public void setAuthorityFieldMap(AuthorityFieldMap authorityFieldMap) {
		this.authorityFieldMap = authorityFieldMap;
	}

	public Long getDictId() {
		return dictId;
	}

	public void setDictId(Long dictId) {
		this.dictId = dictId;
	}

	public String getDataObjectKey() {
		return dataObjectKey;
	}

	public void setDataObjectKey(String dataObjectKey) {
		this.dataObjectKey = dataObjectKey;
	}

	/**
	 * An explicit data object key wins and is loaded from the meta factory. Otherwise the data
	 * object comes from the current meta form's data source. Both paths give null when their input
	 * is missing, and null is looked up again next call.
	 */
	public MetaDataObject getMetaDataObject() throws Throwable {
		if(metaDataObject == null) {
			String dataObjectKey = getDataObjectKey();
			IMetaFactory metaFactory = getMetaFactory();
			if(!StringUtil.isBlankOrNull(dataObjectKey)) {
				metaDataObject = metaFactory.getDataObject(dataObjectKey);
			}
			else {
				MetaForm metaForm = this.getMetaForm();
				if(metaForm != null) {
					MetaDataSource metaDataSource = metaForm.getDataSource();
					if(metaDataSource != null) {
						metaDataObject = metaDataSource.getDataObject();
					}
				}
			}
		}
		return metaDataObject;
	}

	public void setMetaDataObject(MetaDataObject metaDataObject) {
		this.metaDataObject = metaDataObject;
	}

	public String getAssignAuthorityObjectKey() {
		return assignAuthorityObjectKey;
	}

	public void setAssignAuthorityObjectKey(String assignAuthorityObjectKey) {
		this.assignAuthorityObjectKey = assignAuthorityObjectKey;
	}

	/**
	 * Resolved by code from the cached authority object map; empty until
	 * setAssignAuthorityObjectKey gives a key.
	 */
	public AuthorityObject getAssignAuthorityObject() throws Throwable {
		if(assignAuthorityObject == null) {
			String authorityObjectKey = getAssignAuthorityObjectKey();
			if(!StringUtil.isBlankOrNull(authorityObjectKey)) {
				DefaultContext context = getContext();
				assignAuthorityObject = AuthorityCacheUtil.getAuthorityObjectMap(context).getByCode(context, authorityObjectKey);
			}
		}
		return assignAuthorityObject;
	}

	public void setAssignAuthorityObject(AuthorityObject assignAuthorityObject) {
		this.assignAuthorityObject = assignAuthorityObject;
	}

	public String getTableAlias() {
		return tableAlias;
	}

	public void setTableAlias(String tableAlias) {
		this.tableAlias = tableAlias;
	}

	/**
	 * Created empty on first access and then shared by every caller of this context.
	 */
	public ItemKeyDictMap getItemKeyDictMap() {
		if(itemKeyDictMap == null) {
			itemKeyDictMap = new ItemKeyDictMap();
		}
		return itemKeyDictMap;
	}

	public void setItemKeyDictMap(ItemKeyDictMap itemKeyDictMap) {
		this.itemKeyDictMap = itemKeyDictMap;
	}
	
	/**
	 * Keyed by the transaction code read again from the context through AuthorityUtil.getTCode,
	 * not by the value held here, so setTCodeValue does not change this lookup. Nothing is cached.
	 */
	public RoleFieldRightsMap getFieldRightsMap() throws Throwable {
		Operator operator = getOperator();
		DefaultContext context = getContext();
		FormFieldRightsGroupMap formFieldRightsGroupMap = operator.getFormFieldRightsGroupMap(context);
		return formFieldRightsGroupMap.get(AuthorityUtil.getTCode(context));
	}
	
	/**
	 * Keyed by the form key from getFormKey; nothing is cached, so each call asks the operator
	 * again.
	 */
	public RoleOptRightsMap getOptRightsMap() throws Throwable {
		Operator operator = getOperator();
		DefaultContext context = getContext();
		FormOptRightsGroupMap formOptRightsGroupMap = operator.getFormOptRightsGroupMap(context);
		return formOptRightsGroupMap.get(getFormKey());
	}

	/**
	 * Like the item key dictionary map, created empty on first get.
	 */
	public AuthorityFieldValueDictIdMap getAuthorityFieldValueDictIdMap() {
		if(authorityFieldValueDictIdMap == null) {
			authorityFieldValueDictIdMap = new AuthorityFieldValueDictIdMap();
		}
		return authorityFieldValueDictIdMap;
	}

	public void setAuthorityFieldValueDictIdMap(AuthorityFieldValueDictIdMap authorityFieldValueDictIdMap) {
		this.authorityFieldValueDictIdMap = authorityFieldValueDictIdMap;
	}

	public AuthorityFieldValueParaValueMap getAuthorityFieldValueParaValueMap() {
		if(authorityFieldValueParaValueMap == null) {
			authorityFieldValueParaValueMap = new AuthorityFieldValueParaValueMap();
		}
		return authorityFieldValueParaValueMap;
	}

	public void setAuthorityFieldValueParaValueMap(AuthorityFieldValueParaValueMap authorityFieldValueParaValueMap) {
		this.authorityFieldValueParaValueMap = authorityFieldValueParaValueMap;
	}

	/**
	 * Taken from the cached form-to-field-authority-field groups by form key and kept once found;
	 * a blank form key or a missing entry leaves it null.
	 */
	public FieldAuthorityFieldGroupMap getFieldAuthorityFieldGroupMap() throws Throwable {
		if(fieldAuthorityFieldGroupMap == null) {
			String formKey = getFormKey();
			if(!StringUtil.isBlankOrNull(formKey)) {
				DefaultContext context = getContext();
				FormFieldAuthorityFieldGroupMap formFieldAuthorityFieldGroupMap = AuthorityCacheUtil.getFormFieldAuthorityFieldGroupMap(context);
				fieldAuthorityFieldGroupMap = formFieldAuthorityFieldGroupMap.get(formKey);
			}
		}
		return fieldAuthorityFieldGroupMap;
	}

	public void setFieldAuthorityFieldGroupMap(FieldAuthorityFieldGroupMap fieldAuthorityFieldGroupMap) {
		this.fieldAuthorityFieldGroupMap = fieldAuthorityFieldGroupMap;
	}

	/**
	 * Only stored and returned here; the class itself never fills it.
	 */
	public TCodeDefaultCheckObject getTCodeDefaultCheckObject() {
		return tCodeDefaultCheckObject;
	}

	public void setTCodeDefaultCheckObject(TCodeDefaultCheckObject tCodeDefaultCheckObject) {
		this.tCodeDefaultCheckObject = tCodeDefaultCheckObject;
	}

	/**
	 * Kept apart from itemKeyFieldMap; neither map is filled by this class, only set by callers.
	 */
	public ItemKeyFieldMap getDataTableItemKeyFieldMap() {
		return dataTableItemKeyFieldMap;
	}

	public void setDataTableItemKeyFieldMap(ItemKeyFieldMap dataTableItemKeyFieldMap) {
		this.dataTableItemKeyFieldMap = dataTableItemKeyFieldMap;
	}
}
