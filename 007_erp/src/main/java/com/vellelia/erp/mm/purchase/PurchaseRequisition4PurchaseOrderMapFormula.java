/*
 * Decides, field by field, whether a purchase order built from a purchase requisition should
 * receive a value, and what that value is. The answer depends on which form the parent context
 * holds. The two auto-create and assign forms always push, and they take IDs from the first
 * requisition detail row. The stock and requirement list and the MRP list push a positive parent
 * parameter first and fall back to that detail row. Any other form pushes only what the detail row
 * holds as a positive ID. Every call re-reads the parent context, so a parent context must exist.
 */
package com.vellelia.erp.mm.purchase;

import com.vellelia.erp.billentity.EMM_DocumentType;
import com.vellelia.erp.billentity.EMM_PurchaseRequisitionDtl;
import com.vellelia.erp.billentity.MM_PurchaseRequisition;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.VarUtil;

public class PurchaseRequisition4PurchaseOrderMapFormula extends EntityContextAction {

	public PurchaseRequisition4PurchaseOrderMapFormula(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * Returns true for the auto-create and assign forms. Otherwise it is true only when the parent
	 * is a stock or MRP list and the parameter named by itemCode is positive, so any other parent
	 * form gets false.
	 */
	public boolean shouldPushField(String itemCode) throws Throwable {
		if (isAutoCreateOrAssignForm()) {
			return true;
		}
		return hasPositivePara(itemCode);
	}

	public boolean shouldPushDocumentDate() throws Throwable {
		return hasPositivePara("documentDate");
	}

	/**
	 * Reads the parent parameter without checking which form the parent is, unlike the push
	 * decisions.
	 */
	public Long getDocumentDate() throws Throwable {
		RichDocumentContext _parentContext = this.getMidContext().getParentContextEnsure();
		return VarUtil.toLong(_parentContext.getPara("documentDate"));
	}

	/**
	 * The auto-create and assign forms use the document type whose code is "F-NB". Every other
	 * parent supplies the type ID through its "documentType" parameter.
	 */
	public Long getDocumentTypeID() throws Throwable {
		if (isAutoCreateOrAssignForm()) {
			EMM_DocumentType documentType = EMM_DocumentType.loader(getMidContext()).Code("F-NB").load();
			return documentType.getOID();
		}
		RichDocumentContext _parentContext = this.getMidContext().getParentContextEnsure();
		return VarUtil.toLong(_parentContext.getPara("documentType"));
	}

	public boolean shouldPushVendorID() throws Throwable {
		return shouldPushFromParaOrDtl("VendorID", "FixedVendorID");
	}

	public Long getVendorID() throws Throwable {
		return getParaOrDtlID("VendorID", "FixedVendorID");
	}

	public boolean shouldPushPurOrganizationID() throws Throwable {
		return shouldPushFromParaOrDtl("purOrganizationID", "PurchasingOrganizationID");
	}

	public Long getPurOrganizationID() throws Throwable {
		return getParaOrDtlID("purOrganizationID", "PurchasingOrganizationID");
	}

	public boolean shouldPushPurchasingGroupID() throws Throwable {
		return shouldPushFromParaOrDtl("purchasingGroupID", "PurchasingGroupID");
	}

	public Long getPurchasingGroupID() throws Throwable {
		return getParaOrDtlID("purchasingGroupID", "PurchasingGroupID");
	}

	/**
	 * Company code is pushed only from the auto-create and assign forms. Its value always comes
	 * from the first detail row.
	 */
	public boolean shouldPushCompanyCode() throws Throwable {
		return isAutoCreateOrAssignForm();
	}

	public Long getCompanyCodeID() throws Throwable {
		return getRequisitionDtlValue("CompanyCodeID");
	}

	/**
	 * Form keys are compared case-insensitively. A parent with no rich document counts as neither
	 * list.
	 */
	private boolean isStockOrMrpList() throws Throwable {
		RichDocument richDocument = getMidContext().getParentContextEnsure().getRichDocument();
		if (richDocument == null) {
			return false;
		}
		String metaFormKey = richDocument.getMetaForm().getKey();
		if (!metaFormKey.equalsIgnoreCase("PP_StockAndRequirementList") && !metaFormKey.equalsIgnoreCase("PP_MRPList")) {
			return false;
		}
		return true;
	}

	private boolean isAutoCreateOrAssignForm() throws Throwable {
		RichDocument richDocument = getMidContext().getParentContextEnsure().getRichDocument();
		if (richDocument == null) {
			return false;
		}
		String metaFormKey = richDocument.getMetaForm().getKey();
		if (!metaFormKey.equalsIgnoreCase("MM_AutoCreatePOBillFromPR") && !metaFormKey.equalsIgnoreCase("MM_AssignPurchaseRequisition")) {
			return false;
		}
		return true;
	}

	/**
	 * Returns false outside the two list forms, so parameters are honoured only there. A parameter
	 * converted to 5 gives true, while 0 or a negative number means "not given" and gives false.
	 */
	private boolean hasPositivePara(String para) throws Throwable {
		if (!this.isStockOrMrpList()) {
			return false;
		}
		Long value = VarUtil.toLong(getMidContext().getParentContextEnsure().getPara(para));
		if (value.compareTo(0L) > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Only the first detail row is read, so the requisition must have at least one detail row.
	 * Values on later rows are ignored.
	 */
	private Long getRequisitionDtlValue(String fieldKey) throws Throwable {
		MM_PurchaseRequisition requisition = MM_PurchaseRequisition.parseEntity(getMidContext());
		EMM_PurchaseRequisitionDtl requisitionDtl = requisition.emm_purchaseRequisitionDtls().get(0);
		return VarUtil.toLong(requisitionDtl.valueByFieldKey(fieldKey));
	}

	/**
	 * Checks in a fixed order: form, then parameter, then detail value greater than 0. For
	 * example, on a stock list with VendorID 0 and FixedVendorID 42 on row one, the result is
	 * true.
	 */
	private boolean shouldPushFromParaOrDtl(String paraKey, String dtlFieldKey) throws Throwable {
		if (isAutoCreateOrAssignForm()) {
			return true;
		}
		boolean value = hasPositivePara(paraKey);
		if (value) {
			return value;
		}
		return getRequisitionDtlValue(dtlFieldKey).compareTo(0L) > 0;
	}

	/**
	 * Mirrors shouldPushFromParaOrDtl so the value matches the push decision. A parameter of 7 on
	 * a list form gives 7, and a parameter of 0 falls through to the detail row's value.
	 */
	private Long getParaOrDtlID(String paraKey, String dtlKey) throws Throwable {
		if (isAutoCreateOrAssignForm()) {
			return getRequisitionDtlValue(dtlKey);
		}
		RichDocumentContext _parentContext = this.getMidContext().getParentContextEnsure();
		if (hasPositivePara(paraKey)) {
			return VarUtil.toLong(_parentContext.getPara(paraKey));
		} else {
			return getRequisitionDtlValue(dtlKey);
		}
	}
}
