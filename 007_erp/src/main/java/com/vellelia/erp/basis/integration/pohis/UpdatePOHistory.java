/*
 * Creates or removes purchase-order history records for the rich document held in the mid context.
 * update() chooses a loader by the document's source form key, and each loader wraps every
 * qualifying detail line in a POHValueBean subclass built against one shared POHBeans container.
 * The created objects are not kept here: update() afterwards reads the value beans back from
 * POHBeans, marks each as current and calls genPOHistory on it in list order. delete() instead
 * walks the detail rows of delivery or parked-invoice documents and removes the EMM_POHistory
 * records tied to rows whose state is 3, or to every row when the document state is 3.
 */
package com.vellelia.erp.basis.integration.pohis;

import com.vellelia.erp.basis.integration.constant.IIntegrationConst;
import com.vellelia.erp.billentity.EGS_IGGRIRLiquidationDtl;
import com.vellelia.erp.billentity.EMM_ComponentBill;
import com.vellelia.erp.billentity.EMM_IncomingInvoiceDtl;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EMM_POHistory;
import com.vellelia.erp.billentity.EMM_PurchaseOrderHead;
import com.vellelia.erp.billentity.EMM_ServiceConfirmationDtl;
import com.vellelia.erp.billentity.ESD_OutboundDeliveryDtl;
import com.vellelia.erp.billentity.ESD_OutboundDeliveryHead;
import com.vellelia.erp.billentity.IGGRIRLiquidationBill;
import com.vellelia.erp.billentity.MM_ContractServiceConfirmation;
import com.vellelia.erp.billentity.MM_IncomingInvoice;
import com.vellelia.erp.billentity.MM_MSEG;
import com.vellelia.erp.billentity.MM_ServiceConfirmation;
import com.vellelia.erp.billentity.SD_OutboundDelivery;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

public class UpdatePOHistory extends EntityContextAction implements IIntegrationConst {

	public UpdatePOHistory(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * Dispatches on the source form key, compared case-insensitively. A key matching none of the
	 * branches leaves POHBeans without value beans, so the method returns at the empty check
	 * without generating anything.
	 */
	public void update() throws Throwable {
		RichDocument doc = this.getMidContext().getRichDocument();
		String formKey = IDLookup.getSourceKey(doc.getMetaForm()); // OriginalFormKey
		Long formID = doc.getOID();
		POHBeans beans = new POHBeans(this.getMidContext()); // 初始化所有的值并保存至POHBeans对象中
		if (formKey.equalsIgnoreCase("MM_ServiceConfirmation")
				|| formKey.equalsIgnoreCase("MM_ContractServiceConfirmation")) {
			this.loadServiceConfirmations(beans, formID);
		} else if (formKey.equalsIgnoreCase("SD_OutboundDelivery")) {
			this.loadOutboundDeliveries(beans, formID);
		} else if (formKey.equalsIgnoreCase("MM_MSEG")) {
			this.loadMaterialDocuments(beans, formID);
		} else if (formKey.equalsIgnoreCase("MM_IncomingInvoice")) {
			// The delivery cost stays zero here and the same zero value is passed to every invoice
			// line bean.
			BigDecimal deliveryCost = BigDecimal.ZERO;
			MM_IncomingInvoice invoice = MM_IncomingInvoice.parseDocument(doc);
			List<EMM_IncomingInvoiceDtl> invDtlList = invoice.emm_incomingInvoiceDtls();
			for (EMM_IncomingInvoiceDtl dtl : invDtlList) {
				// 跳过没有来源采购订单明细的行
				if (dtl.getSrcPurchaseOrderDtlOID() <= 0L) {
					continue;
				}
				// Each remaining invoice line becomes a stock-invoice value bean with a null
				// argument in the fourth position, built from the parsed in-memory invoice rather
				// than a stored copy.
				new POHValueBeanStockInvoice(beans, invoice, dtl, null, deliveryCost);
			}
		} else if (formKey.equalsIgnoreCase("IGGRIRLiquidationBill")) {
			// Unlike the invoice branch, the liquidation bill is loaded from storage by the
			// document OID, and every one of its detail lines gets a bean without any filtering.
			IGGRIRLiquidationBill billEntity = IGGRIRLiquidationBill.load(this.getMidContext(), formID);
			List<EGS_IGGRIRLiquidationDtl> liquidationDtlList = billEntity.egs_iGGRIRLiquidationDtls();
			for (EGS_IGGRIRLiquidationDtl liquidationDtl : liquidationDtlList) {
				new POHValueBeanLiquidation(beans, billEntity, liquidationDtl);
			}
		}
		List<POHValueData> valueBeans = beans.valueBeans();
		if (valueBeans == null || valueBeans.size() == 0) {
			return;
		}
		for (POHValueData valueBean : valueBeans) {
			// The current bean is set on the shared container before genPOHistory runs, so that
			// POHBeans points at the bean whose history is being generated during that call.
			beans.setCurValueBean(valueBean);
			valueBean.genPOHistory();
		}
	}

	/**
	 * Parses the in-memory document when its source key is one of the two service confirmation
	 * forms; otherwise it loads a service confirmation by formID. Lines lacking either a source PO
	 * ID or a PO detail ID (value 0 or below) produce no bean.
	 */
	private void loadServiceConfirmations(POHBeans beans, Long formID) throws Throwable {
		RichDocument doc = this.getDocument();
		List<EMM_ServiceConfirmationDtl> dtls;
		MetaForm metaForm = doc.getMetaForm();
		if (IDLookup.getSourceKey(metaForm).equalsIgnoreCase("MM_ServiceConfirmation")) {
			dtls = MM_ServiceConfirmation.parseDocument(doc).emm_serviceConfirmationDtls();
		} else if (IDLookup.getSourceKey(metaForm).equalsIgnoreCase("MM_ContractServiceConfirmation")) {
			dtls = MM_ContractServiceConfirmation.parseDocument(doc).emm_serviceConfirmationDtls();
		} else {
			dtls = MM_ServiceConfirmation.load(this.getMidContext(), formID).emm_serviceConfirmationDtls();
		}
		if (dtls == null || dtls.size() == 0) {
			return;
		}
		for (EMM_ServiceConfirmationDtl dtl : dtls) {
			Long poID = dtl.getSrcPurchaseOrderSOID();
			Long poDtlID = dtl.getSrcPurchaseOrderDtlOID();
			if (poID <= 0L || poDtlID <= 0L) {
				continue;
			}
			new POHValueBeanServiceConfirmation(beans, dtl, poDtlID);
		}
	}

	/**
	 * Only lines that carry both PO IDs and whose PO head has an STO type above 3 produce a bean;
	 * the PO head is loaded once per line with no caching, so lines sharing a PO load it again.
	 */
	private void loadOutboundDeliveries(POHBeans beans, Long formID) throws Throwable {
		RichDocument doc = this.getDocument();
		SD_OutboundDelivery salesOrderEntity = null;
		List<ESD_OutboundDeliveryDtl> dtls = null;
		if (IDLookup.getSourceKey(doc.getMetaForm()).equalsIgnoreCase("SD_OutboundDelivery")) {
			salesOrderEntity = SD_OutboundDelivery.parseDocument(doc);
		} else {
			salesOrderEntity = SD_OutboundDelivery.load(this.getMidContext(), formID);
		}
		dtls = salesOrderEntity.esd_outboundDeliveryDtls();
		if (dtls == null || dtls.size() == 0) {
			return;
		}
		ESD_OutboundDeliveryHead head = salesOrderEntity.esd_outboundDeliveryHead();
		for (ESD_OutboundDeliveryDtl dtl : dtls) {
			Long poID = dtl.getSrcPurchaseOrderSOID();
			Long poDtlID = dtl.getSrcPurchaseOrderDtlOID();
			if (poID <= 0L || poDtlID <= 0L) {
				continue;
			}
			EMM_PurchaseOrderHead po = EMM_PurchaseOrderHead.load(_context, poID);
			if (po.getSTOType() <= 3) {
				continue;
			}
			new POHValueBeanOutboundDelivery(beans, head, dtl, poDtlID);
		}
		return;
	}

	private void loadMaterialDocuments(POHBeans beans, Long formID) throws Throwable {
		RichDocument doc = this.getDocument();
		MM_MSEG mSGEntity = null;
		List<EMM_MaterialDocument> dtls = null;
		if (IDLookup.getSourceKey(doc.getMetaForm()).equalsIgnoreCase("MM_MSEG")) {
			mSGEntity = MM_MSEG.parseDocument(doc);
		} else {
			mSGEntity = MM_MSEG.load(this.getMidContext(), formID);
		}

		dtls = mSGEntity.emm_materialDocuments();
		// Only a null list returns early; an empty list passes through the sort and loop without
		// effect.
		if (dtls == null) {
			return;
		}

		// Sorting makes a line whose SuperiorLineOID equals another line's OID come after that
		// line, before falling back to Sequence. For example, a parent with OID 10 and sequence 2
		// and a child with SuperiorLineOID 10 and sequence 1 compare as 1 for (child, parent), so
		// the child is processed after its parent despite its lower sequence.
		Collections.sort(dtls, new Comparator() {
			// 比较两个物料凭证，先按照父子关系，后按照行号位置排序。
			public int compareMaterialDocuments(EMM_MaterialDocument mesg1, EMM_MaterialDocument mesg2) {
				try {
					if (mesg1.getSuperiorLineOID().equals(mesg2.getOID())) {
						return 1;
					} else if (mesg2.getSuperiorLineOID().equals(mesg1.getOID())) {
						return -1;
					} else if (mesg1.getSequence() > mesg2.getSequence()) {
						return 1;
					} else if (mesg1.getSequence() == mesg2.getSequence()) {
						return 0;
					} else {
						return -1;
					}
				} catch (Throwable e) {
					// A failing getter is logged and the pair is treated as first-greater rather
					// than aborting the sort.
					LogSvr.getInstance().error(e.getMessage(), e);
					return 1;
				}
			}

			public int compare(Object o1, Object o2) {
				return compareMaterialDocuments((EMM_MaterialDocument) o1, (EMM_MaterialDocument) o2);
			}
		});

		for (EMM_MaterialDocument mSEGDtl : dtls) {
			// Lines flagged IsMBSHideShow = 1, and lines without a source PO, are skipped.
			if (mSEGDtl.getIsMBSHideShow() == 1 || mSEGDtl.getSrcPurchaseOrderSOID() <= 0L) {
				continue;
			}
			Long poDtlID = mSEGDtl.getSrcPurchaseOrderDtlOID();
			// When a line has a PO sub-detail OID but no PO detail OID, the POID of the component
			// bill loaded from that sub-detail OID is used as the detail ID instead.
			if (mSEGDtl.getSrcPOSubDtlOID() > 0L && poDtlID <= 0L) {
				poDtlID = EMM_ComponentBill.load(beans.getMidContext(), mSEGDtl.getSrcPOSubDtlOID()).getPOID();
			}
			new POHValueBeanMSEG(beans, mSEGDtl, poDtlID);
		}
		return;
	}

	public void delete() throws Throwable {
		RichDocument doc = this.getDocument();
		int docState = doc.getState();
		String formKey = IDLookup.getSourceKey(doc.getMetaForm()); // OriginalFormKey
		if (formKey.equalsIgnoreCase("SD_OutboundDelivery")) {
			DataTable dataTable = doc.getDataTable("ESD_OutboundDeliveryDtl");
			// Setting the deleted-row flag makes the loop over size() also reach rows that carry a
			// deleted state, which is what the state-3 test depends on.
			dataTable.setShowDeleted(true);
			for (int i = 0; i < dataTable.size(); i++) {
				if (dataTable.getState(i) == 3 || docState == 3) {
					Long poID = dataTable.getLong(i, "SrcPurchaseOrderSOID");
					Long poDtlID = dataTable.getLong(i, "SrcPurchaseOrderDtlOID");
					Long oid = dataTable.getLong(i, "OID");
					// 查询采购订单历史记录,并删除
					EMM_POHistory poh = EMM_POHistory.loader(getMidContext()).SOID(poID).POID(poDtlID)
							.BillType("8").ConditionRecordID(0L).SourceFormKey(formKey).SourceOID(oid)
							.load();
					if (poh != null) {
						delete(poh);
					}
				}
			}
		} else if (formKey.equalsIgnoreCase("MM_IncomingInvoice")) {
			// Only invoices with a nonzero IsParkInvoice flag have their history removed here; for
			// other invoices nothing is deleted.
			int isParkInvoice = TypeConvertor.toInteger(doc.getHeadFieldValue("IsParkInvoice")).intValue();
			if (isParkInvoice == 0) {
				return;
			}

			DataTable dataTable = doc.getDataTable("EMM_IncomingInvoiceDtl");
			dataTable.setShowDeleted(true);
			for (int i = 0; i < dataTable.size(); i++) {
				if (dataTable.getState(i) == 3 || docState == 3) {
					Long poID = dataTable.getLong(i, "SrcPurchaseOrderSOID");
					Long poDtlID = dataTable.getLong(i, "SrcPurchaseOrderDtlOID");
					Long oid = dataTable.getLong(i, "OID");
					Long conditionRecordID = dataTable.getLong(i, "SrcConditionRecordOID");
					// Bill type "P" and the row's own condition record ID are part of the key, and
					// several records may match; each one is reloaded by OID before it is deleted.
					List<EMM_POHistory> pohList = EMM_POHistory.loader(getMidContext()).SOID(poID).POID(poDtlID)
							.BillType("P").ConditionRecordID(conditionRecordID)
							.SourceFormKey(formKey).SourceOID(oid).loadList();
					if (!CollectionUtils.isEmpty(pohList)) {
						for (EMM_POHistory m : pohList) {
							delete(EMM_POHistory.load(this.getMidContext(), m.getOID()));
						}
					}

				}
			}
		} else {
			return;
		}
	}

}
