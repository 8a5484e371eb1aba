/*
 * Base class for dictionary list actions, kept as deprecated; subclasses supply the item key, form
 * key and main table key. Apart from save, its lifecycle methods do nothing. save runs the
 * Macro_MidSave formula, then queues a UI command that adds a node for a new entry or updates the
 * caption of an existing one. The DictOID parameter that save sets is what getSelectedID later
 * reads.
 */
package com.vellelia.erp.dictionary;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.form.MetaForm;

import java.util.List;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Deprecated
public abstract class DictionaryListImpl extends EntityContextAction {
	private static final Logger logger = LoggerFactory.getLogger(DictionaryListImpl.class);

	public DictionaryListImpl(RichDocumentContext context) {
		super(context);
	}

	public void init() throws Throwable {
		
	}
	
	public void refresh() throws Throwable {
		
	}
	
	public void load() throws Throwable {
		this.load(false);
	}
	
	public void load(boolean force) throws Throwable {
	}
	
	public void save() throws Throwable {
		// Read before the save macro, so the add-or-update choice reflects the document as it was
		// before saving.
		boolean isNewDoc = this.getDocument().isNew();
		this.getMidContext().evalFormula("Macro_MidSave()", "执行字典保存宏公式");
		Long oid = this.getDocument().getOID();
		if (isNewDoc) {
			// Records the new entry's ID under DictOID so getSelectedID returns it.
			this.getMidContext().setPara("DictOID", oid);
			JSONObject json = new JSONObject();
			json.put("itemKey", this.getItemKey());
			json.put("oid", oid);
			// New nodes are always flagged as carrying data for all organizations.
			json.put("HasAllOrgData", true);
			UICommand uicommand = new UICommand("AddDictViewNode", json, new Object[0]);
			this.getDocument().appendUICommand(uicommand);
		} else {
			RichDocument richDocument = this.getDocument();
			//获取展示字段
			List<MetaColumn> displayColumns = richDocument.getMetaForm().getDataSource().getDataObject().getDisplayColumns();
			String caption = buildCaption(richDocument, displayColumns);
			
			JSONObject json = new JSONObject();
			json.put("itemKey", this.getItemKey());
			json.put("oid", richDocument.getOID());
			json.put("colKey", "caption");
			json.put("value", caption);
			UICommand uicommand = new UICommand("UpdateDictViewRowFieldData", json, new Object[0]);
			richDocument.appendUICommand(uicommand);
		}
	}

	/**
	 * Joins the head values of the display columns with single spaces, or uses "Code Name" when
	 * none are defined. For example, display columns Code and Name holding "A01" and "Steel" give
	 * "A01 Steel".
	 */
	private String buildCaption(RichDocument richDocument, List<MetaColumn> displayColumns) throws Throwable {
		StringBuffer caption = new StringBuffer();
		if(displayColumns != null && displayColumns.size() > 0){
			for(int i=0;i<displayColumns.size();i++){
				if(i > 0) {
					caption.append(" ");
				}
				caption.append(TypeConvertor.toString(richDocument.getHeadFieldValue(displayColumns.get(i).getKey())));
			}
		} else {
			caption.append(TypeConvertor.toString(richDocument.getHeadFieldValue("Code"))).append(" ").append(TypeConvertor.toString(richDocument.getHeadFieldValue("Name")));
		}
	
		return caption.toString();
	}
	
	public void edit() throws Throwable {
		
	}
	
	public void cancel() throws Throwable {
		
	}
	
	/**
	 * Returns whatever ID is stored in the DictOID context parameter, as converted by
	 * TypeConvertor, and logs it.
	 */
	public Long getSelectedID() {
		Long dictOID = TypeConvertor.toLong(this.getMidContext().getPara("DictOID"));
		logger.info("com.vellelia.erp.basis.dictionary.DictionaryListImpl.getSelectedID()>>>" + dictOID);
		return dictOID;
	}
	
	public abstract String getItemKey();
	
	public abstract String getMetaFormKey();
	
	public abstract String getMetaMainTableKey();

	MetaForm getMetaFormForRichDocument() throws Throwable {
		RichDocument document = getRichDocument();
		return document.getMetaForm();
	}
}
