/*
 * Lists the fields of a form that are bound to the entity behind an influencing factor. The
 * factor's dictionary form key is resolved to that form's data object key. Header components and
 * then grid cells of the target form are matched against that key. Each match becomes a
 * 'key,caption' pair, and pairs are joined with semicolons, header fields first.
 */
package com.vellelia.erp.basis.integration.function;

import com.vellelia.erp.billentity.EGS_IGInfluencingFactor;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class IntegExRule extends EntityContextAction {

	public IntegExRule(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * Returns an empty string when the form key is blank, when the OID is zero or negative, or
	 * when no field matches.
	 */
	public String getFormField(String formKey, Long influencingFactorOID) throws Throwable {
		if (StringUtil.isBlankOrNull(formKey) || influencingFactorOID <= 0) {
			return "";
		}

		// 根据影响因素获取绑定实体
		EGS_IGInfluencingFactor influencingFactor = EGS_IGInfluencingFactor.load(this.getMidContext(), influencingFactorOID);
		String entityFormKey = influencingFactor.getDictFormKey();
		if (StringUtil.isBlankOrNull(entityFormKey)) {
			// A factor without a dictionary form key stops the call with message INTEGEXRULE000,
			// filled with the factor's code.
			MessageFacade.throwException("INTEGEXRULE000", influencingFactor.getCode());
		}

		MetaDataSource metaDataSource = this.getMidContext().getMetaFactory().getMetaForm(entityFormKey).getDataSource();
		MetaForm metaForm = this.getMidContext().getMetaFactory().getMetaForm(formKey);
		IDLookup idLook = IDLookup.getIDLookup(metaForm);
		Collection<String> fieldKeys = idLook.getFieldKeys();
		String fieldKey;
		StringBuffer entityField = new StringBuffer();
		for (Iterator<String> iterator = fieldKeys.iterator(); iterator.hasNext();) {
			fieldKey = iterator.next();

			// Only header components of control type 206 are considered. A field qualifies when
			// its item key equals the data object key, ignoring case, and its caption is used as
			// is even if blank.
			if (metaForm.componentByKey(fieldKey) != null && metaForm.componentByKey(fieldKey).getControlType() == 206) {
				if (idLook.getItemKeyByFieldKey(fieldKey).equalsIgnoreCase(metaDataSource.getDataObject().getKey())) {
					entityField.append(";").append(fieldKey).append(",").append(idLook.getFieldCaption(fieldKey));
				}
			}
		}

		List<MetaGridCell> cells = metaForm.getAllGridCells();
		for (MetaGridCell cell : cells) {
			if (cell.getCellType().intValue() == 206) {
				if (idLook.getItemKeyByFieldKey(cell.getKey()).equalsIgnoreCase(metaDataSource.getDataObject().getKey())) {
					// Grid cells use the same test on cell type 206, but a blank caption falls
					// back to the cell key.
					entityField.append(";").append(cell.getKey()).append(",").append((StringUtil.isBlankOrStrNull(cell.getCaption())) ? cell.getKey() : cell.getCaption());
				}
			}
		}

		if (!StringUtil.isBlankOrNull(entityField)) {
			// Every pair was prefixed with a semicolon, so the first character is dropped:
			// ';A,Alpha;B,Beta' becomes 'A,Alpha;B,Beta'.
			return StringUtil.mid(entityField.toString(), 1);
		}

		return entityField.toString();
	}

}
