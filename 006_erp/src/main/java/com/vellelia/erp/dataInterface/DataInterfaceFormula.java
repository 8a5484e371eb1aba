/*
 * Formula actions on the current document for setting up the fields a data interface accepts.
 * editorCondition filters the two accepted-field tables by form key and interface code, then
 * reloads the document. The two field-key methods build "key,caption" lists from form metadata.
 * The sequence methods keep SequenceNumber values at multiples of ten and unique among the
 * EGS_DaInfaceAcptFldsSet rows. Every call works on the document and mid context held by
 * EntityContextAction.
 */
package com.vellelia.erp.dataInterface;

import com.vellelia.erp.billentity.DataInterfaceAcceptFieldsSet;
import com.vellelia.erp.billentity.EGS_DaInfaceAcptFldsSet;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.struct.document.FilterMap;

import java.util.Collection;
import java.util.List;

public class DataInterfaceFormula extends EntityContextAction {

	public DataInterfaceFormula(RichDocumentContext context) {
		super(context);
	}

	public void editorCondition(String formKey, String dataInterfaceCode) throws Throwable {
		SqlString condition = new SqlString();
		// FormKey and DataInterfaceCode are added as parameters, not as literal SQL text.
		condition.append(" FormKey = ").appendPara(formKey).append(" And DataInterfaceCode = ").appendPara(dataInterfaceCode);
		FilterMap filterMap = new FilterMap();
		// Both tables get the same filter, and both filters are set before
		// MidContextTool.loadObject runs below.
		this.getDocument().setTableFilter("EGS_DaInfaceAcptFldsSet", condition);
		this.getDocument().setTableFilter("EGS_DaInfaceAcptFldsSetVest", condition);
		// filterMap is created empty, passed to the load, and then attached to the reloaded rich
		// document.
		MidContextTool.loadObject(this.getMidContext(), filterMap);
		RichDocument doc = this.getMidContext().getRichDocument();
		doc.setFilterMap(filterMap);
		// After the load, a FormShowDefaultStatus UI command is queued on the document.
		doc.appendUICommand(new UICommand("FormShowDefaultStatus", null));
	}

	/**
	 * Returns "key,caption" entries joined by ";" for new extension fields, first from formKey and
	 * then from extFormKey. A field counts only if its UI component is a MetaComponent or
	 * MetaGridCell with the extension flag, and it has both a caption and a column key. A blank
	 * formKey gives "".
	 */
	public String getTableExtFieldKeys(String formKey, String extFormKey) throws Throwable {
		if(StringUtil.isBlankOrNull(formKey)) {
			return "";
		}
        IMetaFactory metaFactory = this.getMidContext().getMetaFactory(false);
        MetaForm metaForm = metaFactory.getMetaForm(formKey);
		IDLookup idLook = IDLookup.getIDLookup(metaForm);
		Collection<String> fields = idLook.getFieldKeys();
		String tableFieldKeys = "";
		for (String fieldKey : fields) {
			if (StringUtil.isBlankOrNull(fieldKey))
				continue;
			boolean isExtField = false;
			AbstractMetaObject uicomp = metaForm.getAllUIComponents().get(fieldKey);
            if (uicomp instanceof MetaComponent) {
				if (((MetaComponent) uicomp).isNewExtField())
					isExtField = true;
            } else if (uicomp instanceof MetaGridCell){
				if (((MetaGridCell) uicomp).isNewExtField())
					isExtField = true;
            }
			if (isExtField) {
				String fieldCaption = idLook.getFieldCaption(fieldKey);
				String columnKey = idLook.getColumnKeyByFieldKey(fieldKey);
				// Extension fields with a blank caption or column key are left out.
				if (StringUtil.isBlankOrNull(fieldCaption) || StringUtil.isBlankOrNull(columnKey)) {
				}
				else {
					tableFieldKeys += ";" + fieldKey + "," + fieldCaption;
				}
			}
		}
		if (ERPStringUtil.isNotBlankOrNull(extFormKey)) {
			MetaForm extMetaForm = metaFactory.getMetaForm(extFormKey);
			IDLookup extIdLook = IDLookup.getIDLookup(extMetaForm);
			Collection<String> extFields = extIdLook.getFieldKeys();
			for (String extFieldKey : extFields) {
				if (StringUtil.isBlankOrNull(extFieldKey))
					continue;
				boolean isExtField = false;
				AbstractMetaObject uicomp = extMetaForm.getAllUIComponents().get(extFieldKey);
				if (uicomp instanceof MetaComponent) {
					if (((MetaComponent) uicomp).isNewExtField())
						isExtField = true;
                } else if (uicomp instanceof MetaGridCell) {
					if (((MetaGridCell) uicomp).isNewExtField())
						isExtField = true;
				}
				if (isExtField) {
					String fieldCaption = extIdLook.getFieldCaption(extFieldKey);
					String columnKey = extIdLook.getColumnKeyByFieldKey(extFieldKey);
					if (StringUtil.isBlankOrNull(fieldCaption) || StringUtil.isBlankOrNull(columnKey)) {
						continue;
					} else {
						tableFieldKeys += ";" + extFieldKey + "," + fieldCaption;
					}
				}
			}
		}
		// Each entry is prefixed with ";", so the first character is dropped: ";A,Qty;B,Price"
		// becomes "A,Qty;B,Price". With no entries, the result is "".
		return tableFieldKeys.length() > 0 ? tableFieldKeys.substring(1) : tableFieldKeys;
	}
	
	/**
	 * Uses the same format as getTableExtFieldKeys, but lists every field with a non-blank
	 * caption, with no extension flag or column key check.
	 */
	public String getTableFieldKeys(String formKey, String extFormKey) throws Throwable {
		if(StringUtil.isBlankOrNull(formKey)) {
			return "";
		}
		IMetaFactory metaFactory = this.getMidContext().getMetaFactory(false);
		MetaForm metaForm = metaFactory.getMetaForm(formKey);
		IDLookup idLook = IDLookup.getIDLookup(metaForm);
		Collection<String> fields = idLook.getFieldKeys();
		String tableFieldKeys = "";
		for (String fieldKey : fields) {
			if (StringUtil.isBlankOrNull(fieldKey))
				continue;
			String fieldCaption = idLook.getFieldCaption(fieldKey);
			if (StringUtil.isBlankOrNull(fieldCaption)) {
				continue;
			} else {
				tableFieldKeys += ";" + fieldKey + "," + fieldCaption;
			}
		}
		if (ERPStringUtil.isNotBlankOrNull(extFormKey)) {
			IDLookup extIdLook = IDLookup.getIDLookup(metaFactory.getMetaForm(extFormKey));
			Collection<String> extFields = extIdLook.getFieldKeys();
			for (String extFieldKey : extFields) {
				if (StringUtil.isBlankOrNull(extFieldKey))
					continue;
				String fieldCaption = extIdLook.getFieldCaption(extFieldKey);
				if (StringUtil.isBlankOrNull(fieldCaption)) {
					continue;
				} else {
					tableFieldKeys += ";" + extFieldKey + "," + fieldCaption;
				}
			}
		}
		return tableFieldKeys.length() > 0 ? tableFieldKeys.substring(1) : tableFieldKeys;
	}
	
	/**
	 * True for any multiple of ten, including 0 and negatives: 30 and -20 pass, 35 fails.
	 */
	public boolean checkSequenceNo(int sequenceNumber) {
		if (sequenceNumber % 10 == 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * False when any EGS_DaInfaceAcptFldsSet row already holds sequenceNumber; true otherwise,
	 * including when the table has no rows.
	 */
	public boolean checkVestSequenceNo(int sequenceNumber) throws Throwable {
		DataInterfaceAcceptFieldsSet dataInterfaceAcceptFieldsSet = DataInterfaceAcceptFieldsSet
				.parseDocument(this.getDocument());
		for (EGS_DaInfaceAcptFldsSet egs_daInfaceAcptFldsSet : dataInterfaceAcceptFieldsSet.egs_daInfaceAcptFldsSets()) {
			if (sequenceNumber == egs_daInfaceAcptFldsSet.getSequenceNumber()) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Sets each row's SequenceNumber to ten times its Sequence, so Sequence 3 becomes 30, and
	 * every result passes checkSequenceNo.
	 */
	public void resetSequenceNumber() throws Throwable {
		DataInterfaceAcceptFieldsSet dataInterfaceAcceptFieldsSet = DataInterfaceAcceptFieldsSet
				.parseDocument(this.getDocument());
		List<EGS_DaInfaceAcptFldsSet> egs_daInfaceAcptFldsSets = dataInterfaceAcceptFieldsSet
				.egs_daInfaceAcptFldsSets();
		for (EGS_DaInfaceAcptFldsSet egs_daInfaceAcptFldsSet : egs_daInfaceAcptFldsSets) {
			egs_daInfaceAcptFldsSet.setSequenceNumber(egs_daInfaceAcptFldsSet.getSequence() * 10);
		}
	}
	
}
