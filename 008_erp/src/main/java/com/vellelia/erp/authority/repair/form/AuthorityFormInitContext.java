/*
 * Builds authority setup data for forms. It caches one AuthorityForm per form key, one default
 * TCode per form key and one authority object per object key, and gives each new object an
 * activity field plus fields for form columns whose data element has an authority field linked to
 * an org variable. saveAuthorityFormRelations then walks the cached forms in insertion order and
 * queues only the TCodes, objects and relations not already found in the dictionary cache or
 * relation tables. It writes them through an XML saver and, optionally, a DB saver, then resets
 * the FormAuthorityManager.
 */
package com.vellelia.erp.authority.repair.form;

import com.vellelia.erp.authority.repair.FormAuthorityManager;
import com.vellelia.erp.authority.repair.entity.AuthorityClassObject;
import com.vellelia.erp.authority.repair.entity.AuthorityInstanceField;
import com.vellelia.erp.authority.repair.entity.AuthorityTCode;
import com.vellelia.erp.authority.repair.form.relation.EntryTCodeRelation;
import com.vellelia.erp.authority.repair.form.relation.TCodeAuthorityObjectRelation;
import com.vellelia.erp.authority.repair.form.saver.AuthorityInitDataDBSaver;
import com.vellelia.erp.authority.repair.form.saver.AuthorityInitDataXmlSaver;
import com.vellelia.erp.authority.repair.util.AuthorityGlobalUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.dev.MetaTableCache;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaCondition;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.dict.Item;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class AuthorityFormInitContext {
	/**
	 * Maps a data element key to its authority field ID. It is filled once in the constructor from
	 * EAU_AuthorityFieldOrgVariable rows with a positive org variable ID, and addAuthFields only
	 * creates fields for keys present here.
	 */
	private HashMap<String, Long> fieldIDsByElementKey = new HashMap<String, Long>();
	/**
	 * Insertion-ordered, so saving visits forms in the order they were first ensured.
	 */
	private LinkedHashMap<String, AuthorityForm> forms = new LinkedHashMap<String, AuthorityForm>();
	private LinkedHashMap<String, AuthorityTCode> tCodes = new LinkedHashMap<String, AuthorityTCode>();
	private LinkedHashMap<String, AuthorityClassObject> authorityObjects = new LinkedHashMap<String, AuthorityClassObject>();
	private RichDocumentContext richContext = null;

	public AuthorityFormInitContext(RichDocumentContext context) throws Throwable {
		this.richContext = context;
		// Loads the element-key map up front because ensureAuthorityObject relies on it when it
		// builds authority fields.
		this.loadFieldIDs();
	}

	public RichDocumentContext getRichContext() {
		return this.richContext;
	}

	/**
	 * Returns the cached form for the key, or builds one from the form metadata's caption and
	 * project key; a second call with the same key returns the same instance.
	 */
	public AuthorityForm ensureAuthorityForm(String formKey) throws Throwable {
		AuthorityForm _form = this.forms.get(formKey);
		if (_form == null) {
			MetaForm metaForm = this.richContext.getMetaFactory().getMetaForm(formKey);
			_form = new AuthorityForm(formKey, metaForm.getCaption(), metaForm.getProjectKey());
			this.forms.put(formKey, _form);
		}
		return _form;
	}

	/**
	 * Keyed by form key: the default TCode uses the form key as its code, the form caption as its
	 * name and AUTH as its module. The form argument is read only on first creation.
	 */
	public AuthorityTCode ensureAuthorityDefalutTCode(String formKey, AuthorityForm form) throws Throwable {
		AuthorityTCode _tcode = this.tCodes.get(formKey);
		if (_tcode == null) {
			_tcode = new AuthorityTCode(formKey, false);
			_tcode.setName(form.getCaption());
			_tcode.setModule("AUTH");
			tCodes.put(formKey, _tcode);
		}
		return _tcode;
	}

	/**
	 * Cached by the form's default authority object key, so forms sharing that key share one
	 * object; fields are added only when the object is first created.
	 */
	public AuthorityClassObject ensureAuthorityObject(AuthorityForm form)
			throws Throwable {
		String objectKey = form.getDefaultAuthorityObjectKey();
		AuthorityClassObject _object = this.authorityObjects.get(objectKey);
		if (_object == null) {
			_object = new AuthorityClassObject(objectKey);
			_object.setName(form.getCaption());
			_object.setAuthorityClassCode("AUTH");
			this.addAuthFields(_object, form.getKey());
			authorityObjects.put(objectKey, _object);
		}
		return _object;
	}

	/**
	 * Collects all cached forms into one collecter, then replays it into the XML saver, whose
	 * postSave result is returned as a string, and also into the DB saver when doSaveToDb is set.
	 * The FormAuthorityManager singleton is reset afterwards; an exception from any earlier step
	 * propagates and skips the reset.
	 */
	public String saveAuthorityFormRelations(long maxTCodeID, long maxObjectID, boolean setUp, boolean doSaveToDb) throws Throwable {
		AuthorityInitDataCollecter _collecter = new AuthorityInitDataCollecter();
		for (AuthorityForm _form : this.forms.values()) {
			this.collectForm(setUp, _form, _collecter);
		}
		String _xmlString = (String) _collecter.save(new AuthorityInitDataXmlSaver(maxTCodeID, maxObjectID, richContext));
		if (doSaveToDb) {
			_collecter.save(new AuthorityInitDataDBSaver(maxTCodeID, maxObjectID, richContext));
		}
		FormAuthorityManager.getInstance().reset();
		return _xmlString;
	}

	private void collectForm(boolean setUp, AuthorityForm form, AuthorityInitDataCollecter collecter) throws Throwable {
		// When setUp is true, the default TCode, the authority object and their relation are
		// skipped; entry relations are collected either way.
		if(!setUp) {
			AuthorityTCode _tcode = form.getDefaultTCode();
			this.collectTCode(_tcode, collecter);
			AuthorityClassObject _object = form.getDefaultAuthorityObject();
			this.collectAuthorityObject(_object, collecter);
			// Runs after collectTCode and collectAuthorityObject because those may copy existing
			// dictionary IDs onto the TCode and object, and the existence query uses those IDs. A
			// TCode or object that was just queued keeps its non-positive ID here.
			this.collectTCodeAuthorityObjectRelation(_tcode, _object, collecter);
		}
		for(AuthorityFormEntry entry : form.getAuthorityFormEntries()) {
			this.collectFormEntry(entry, collecter);
		}
	}
	
	private void collectTCode(AuthorityTCode tcode, AuthorityInitDataCollecter collecter) throws Throwable {
		//已有ID时不采集
		if(tcode.getID()>0) {
			return;
		}
		String tCodeCode = tcode.getCode();
		// A TCode whose code is already in the dictionary is not queued; its dictionary ID is
		// copied onto it instead.
		Item _item = this.richContext.getDictCache().getItemByCode("TCode", tCodeCode);
		if(_item==null){
			collecter.addTCode(tcode);
		}
		else {
			tcode.setID(_item.getID());
		}
	}

	private void collectAuthorityObject(AuthorityClassObject authObject, AuthorityInitDataCollecter collecter) throws Throwable {
		//已有ID时不采集
		if(authObject.getObjectID()>0) {
			return;
		}
		String objectCode = authObject.getCode();
		Item _item = this.richContext.getDictCache().getItemByCode("AuthorityObject", objectCode);
		if(_item==null){
			collecter.addAuthorityObject(authObject);
		}
		else {
			authObject.setObjectID(_item.getID());
		}
	}

	private void collectFormEntry(AuthorityFormEntry entry, AuthorityInitDataCollecter collecter) throws Throwable {
		// Entries with an empty key produce no relations.
		if(entry.isEmptyKey()) {
			return;
		}
		String entryKey = entry.getKey();
		for (AuthorityTCode authTCode : entry.getAuthorityTCodes()) {
			this.collectEntryTCodeRelation(entryKey, authTCode.getCode(), entry.getFormKey(), collecter);
		}
	}

	private void collectEntryTCodeRelation(String entryKey, String entryTCode, String formKey, AuthorityInitDataCollecter collecter) throws Throwable {
		if(AuthorityFormEntry.isEmptyKey(entryKey)) {
			return;
		}
		// Values are passed as parameters through appendPara; the relation is queued only when no
		// row matches both the entry key and the TCode code.
		SqlString existsSql = 
			new SqlString()
			.append(
		        "select * from ", "EAU_EntryTCodeRelation",
		        " where ", "EntryKey", "=")
		    .appendPara(entryKey)
		    .append(
		    	" and ", "EntryTCode", "=")
		    .appendPara(entryTCode);
		if(this.isResultEmpty(existsSql, this.richContext)) {
			collecter.addEntryTCodeRelation(new EntryTCodeRelation(entryKey, entryTCode, formKey));
		}
	}
	
	private void collectTCodeAuthorityObjectRelation(AuthorityTCode tCode, AuthorityClassObject authObject, AuthorityInitDataCollecter collecter) throws Throwable {
		SqlString existsSql = 
				 new SqlString()
				.append( 
					"select * from ", "EAU_TCodeAuthorityObjectRelDtl",
					" where ", "TCodeID", "=")
				.appendPara(tCode.getID())
		        .append(
		        	" and ", "AuthorityObjectID", "=" )
		        .appendPara(authObject.getObjectID());
		if(this.isResultEmpty(existsSql, this.richContext)) {
			collecter.addTCodeAuthorityObjectRelation(new TCodeAuthorityObjectRelation(tCode, authObject));
		}
	}
	
	private boolean isResultEmpty(SqlString querySql, RichDocumentContext context) throws Throwable {
		DataTable relationTb = context.getResultSet(querySql);
		// Only a zero-row result counts as empty; any match, including duplicates, means the
		// relation already exists.
		if (relationTb.size() == 0) {
			return true;
		}
		return false;
	}

	private void loadFieldIDs() throws Throwable {
		SqlString _loadIDSql = 
				new SqlString()
			    .append( "select * from ", "EAU_AuthorityFieldOrgVariable");
		DataTable _tb = this.richContext.getResultSet(_loadIDSql);
		// Each row's field ID is resolved to its AuthorityField dictionary item to read
		// DataElementKey; a later row with the same element key replaces the earlier field ID.
		_tb.beforeFirst();
		while (_tb.next()) {
			long fieldID = _tb.getLong("AuthorityFieldID");
			long elementID = _tb.getLong("AuthorityOrgVariableID");
			if (elementID > 0) {
				String elementKey = TypeConvertor
						.toString(this.richContext
								.getDicItem("AuthorityField", fieldID)
								.getValue("DataElementKey"));
				this.fieldIDsByElementKey.put(elementKey, fieldID);
			}
		} 
	}

	private boolean hasFieldID(String elementKey) {
		return this.fieldIDsByElementKey.containsKey(elementKey);
	}

	private long getFieldID(String elementKey) {
		// Unboxes the stored Long, so callers check hasFieldID first.
		return this.fieldIDsByElementKey.get(elementKey);
	}
	
	/**
	 * Builds a field with an empty key, copies in the given ID and keys, and fetches the field's
	 * org variable ID through AuthorityGlobalUtil.
	 */
	private AuthorityInstanceField createInstanceField(Long fieldID, String elementKey, String columnKey, String tableKey) throws Throwable {
	    Long elementID = AuthorityGlobalUtil.getOrgVariable(fieldID, richContext);
		AuthorityInstanceField _field = new AuthorityInstanceField("");
		_field.setFieldID(fieldID);
		_field.setDataElementKey(elementKey);
		_field.setSourceColumnKey(columnKey);
		_field.setSourceTableKey(tableKey);
		_field.setAuthorityOrgVariableID(elementID);
 		return _field;
	}
	
	private void addAuthFields(AuthorityClassObject authObject,String formKey) throws Throwable {
		// Every object gets the ACTVT activity field first, with element key AuthorityActivityID
		// and no source column or table, even when the form has no data source.
		AuthorityInstanceField _actvtField = createInstanceField(AuthorityGlobalUtil.getDictIDByCode("AuthorityField", "ACTVT", richContext), 
											"AuthorityActivityID", "", "");
		authObject.addAuthField(_actvtField);
		
		MetaForm _metaForm = this.richContext.getMetaFactory().getMetaForm(formKey);
		
		MetaDataSource _metaDs = _metaForm.getDataSource();
		if (_metaDs == null) {
			return;
		}
		String refObjKey = _metaDs.getRefObjectKey();
		MetaDataObject _dataObject = _metaDs.getDataObject();
		// Falls back to the data object referenced by key when the data source holds none; if
		// neither exists, only the activity field is added.
		if (_dataObject == null) {
			if (!StringUtil.isBlankOrNull(refObjKey))
				_dataObject =  this.richContext.getMetaFactory().getDataObject(refObjKey);
			if(_dataObject==null) {
				return;
			}
		}
		if(_dataObject.getTableCollection()==null) {
			return;
		}
		
		// Adds a field for each column in each table whose data element key is in the map,
		// recording the column and table keys as its source.
		for (MetaTable _metaTable : _dataObject.getTableCollection()) {
			for (MetaColumn _metaColumn : _metaTable) {
				String elementKey = _metaColumn.getDataElementKey();
				if (this.hasFieldID(elementKey)) {
					AuthorityInstanceField _field = createInstanceField(this.getFieldID(elementKey), elementKey, _metaColumn.getKey(), _metaTable.getKey());
		            authObject.addAuthField(_field);
				}
			}
		}
		
	    // Second pass over the UI components: those that IDLookup binds to both a column and a
	    // table are skipped here, and the others are resolved through their condition's table and
	    // column keys.
	    IDLookup _idLook = IDLookup.getIDLookup(_metaForm);
		for (Map.Entry<String, AbstractMetaObject> _entry : _metaForm.getAllUIComponents().entrySet()) {
			if (_entry.getValue() instanceof MetaComponent) {
				MetaComponent _metaComp = (MetaComponent) _entry.getValue();
				String _elementCols = _idLook.getColumnKeyByFieldKey(_metaComp.getKey());
				String _2ElementTb = _idLook.getTableKeyByFieldKey(_metaComp.getKey());
                if (!StringUtil.isBlankOrNull(_elementCols) && !StringUtil.isBlankOrNull(_2ElementTb)) {
				     continue;
                }
                
                MetaCondition _condition = _metaComp.getCondition();
                if (_condition != null) {
                	_elementCols = _condition.getTableKey();
                	_2ElementTb = _condition.getColumnKey();
                	if (_elementCols.length() > 0 && _2ElementTb.length()> 0) {
                		// The table comes from MetaTableCache, so it need not belong to the form's
                		// data object; a field is added only when the column's element key is in
                		// the map.
                		MetaTable _metaTable = MetaTableCache.getFullMetaTableWithNotPersist(_elementCols);
                		MetaColumn _metaColumn = _metaTable.get(_2ElementTb);
                		String elementKey = _metaColumn.getDataElementKey();
                		if (this.hasFieldID(elementKey)) {
                		    AuthorityInstanceField _field = createInstanceField(this.getFieldID(elementKey), elementKey, _2ElementTb,  _metaTable.getKey());
                		    authObject.addAuthField(_field);
                		}
                	} 
                }
			}
		}
	}
}
