/*
 * Builds purchase-order history entries from the document open in the rich-document context, then
 * passes the affected purchase orders to POH_POHistory in one call. update reads the form's source
 * key and sends the work to a builder for that kind of document. Each builder walks the detail
 * rows and constructs a value bean for every row that points at a purchase-order line, passing in
 * the shared POHBeans collector. The beans themselves are not kept, so update reads them back
 * through poh.valueBeans(). Each collected value is then made current on the collector and
 * generates its history. Its purchase order is loaded once into a map that is handed over at the
 * end.
 */
package com.vellelia.erp.basis.integration.POH;

import com.vellelia.erp.basis.integration.IIntegrationConst;
import com.vellelia.erp.billentity.EGS_IGGRIRLiquidationDtl;
import com.vellelia.erp.billentity.EMM_ComponentBill;
import com.vellelia.erp.billentity.EMM_IncomingInvoiceDtl;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EMM_PurchaseOrderHead;
import com.vellelia.erp.billentity.EMM_ServiceConfirmationDtl;
import com.vellelia.erp.billentity.ESD_OutboundDeliveryDtl;
import com.vellelia.erp.billentity.ESD_OutboundDeliveryHead;
import com.vellelia.erp.billentity.IGGRIRLiquidationBill;
import com.vellelia.erp.billentity.MM_IncomingInvoice;
import com.vellelia.erp.billentity.MM_MSEG;
import com.vellelia.erp.billentity.MM_PurchaseOrder;
import com.vellelia.erp.billentity.MM_ServiceConfirmation;
import com.vellelia.erp.billentity.SD_OutboundDelivery;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.config.ERPMetaFormUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.meta.form.MetaForm;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpdatePOHistory extends EntityContextAction implements IIntegrationConst {

	public UpdatePOHistory(RichDocumentContext _context) {
		super(_context);
	}
	/**
	 * Source keys are compared ignoring case. A key that matches none of the five branches adds no
	 * beans, so valueBeans() comes back empty and the method returns before loading any order.
	 */
	@FunctionGetValueScope(value = FunctionGetValueScopeType.Document)//表示从页面取值
	public void update() throws Throwable {
		RichDocument rd = this.getMidContext().getRichDocument();

		MetaForm mdForm = rd.getMetaForm();
		String formKey = ERPMetaFormUtil.getSourceKey(mdForm);
		
		Long oid = rd.getID();
		POHBeans poh = new POHBeans(this.getMidContext());
		if (formKey.equalsIgnoreCase("MM_ServiceConfirmation")) {
			addServiceConfirmationBeans(poh, oid);
		} else if (formKey.equalsIgnoreCase("SD_OutboundDelivery")) {
			addOutboundDeliveryBeans(poh, oid);
		} else if (formKey.equalsIgnoreCase("MM_MSEG")) {
			addMSEGBeans(poh, oid);
		} else if (formKey.equalsIgnoreCase("MM_IncomingInvoice")) {
			// Incoming invoices are parsed from the open page rather than loaded by oid. Only rows
			// with a positive source order line ID contribute.
			MM_IncomingInvoice billEntity = MM_IncomingInvoice.parseDocument(rd);
			// i3 starts at zero, and each init call receives the value returned for the previous
			// row. One running value is therefore carried across the rows in list order.
			BigDecimal i3 = BigDecimal.ZERO;
			List<EMM_IncomingInvoiceDtl> incomingInvoiceDtls = billEntity.emm_incomingInvoiceDtls();
			for(EMM_IncomingInvoiceDtl value : incomingInvoiceDtls) {
				if(value.getSrcPOBillDtlID()<=0) {
					continue;
				}
				i3 = new POHValueBeanStockInvoice(poh, billEntity, value).init(i3);
			}
		} else if (formKey.equalsIgnoreCase("IGGRIRLiquidationBill")) {
			// Liquidation bills are loaded from storage by oid instead, and every detail row gets
			// a bean without any filtering here.
			IGGRIRLiquidationBill billEntity = IGGRIRLiquidationBill.load(getMidContext(),oid);
			for(EGS_IGGRIRLiquidationDtl value : billEntity.egs_iGGRIRLiquidationDtls()) {
				new POHValueBeanLiquidation(poh, billEntity, value);
			}
		}

		List<POHValueData> listVD = poh.valueBeans();
		// Null or empty means no branch produced a bean. Returning here skips both generating
		// history and transferring purchase orders.
		if(listVD==null||listVD.size()==0) {
			return;
		}
		
		Map<Long,MM_PurchaseOrder> map = new HashMap<Long,MM_PurchaseOrder>();
		for (POHValueData valueData : listVD) {
			// setCurValueBean runs before genPOHistory on each pass, so whatever poh exposes as
			// current during generation is this value.
			poh.setCurValueBean(valueData);
			valueData.genPOHistory();

			Long purchaseOrderID = valueData.getPOBillID();
			// Order IDs of zero or less are skipped. The map check means that three values from
			// order 42 trigger MM_PurchaseOrder.load only once for 42.
			if (purchaseOrderID > 0 && map.get(purchaseOrderID) == null) {
				map.put(purchaseOrderID, MM_PurchaseOrder.load(getMidContext(), purchaseOrderID));
			}
		}
		POH_POHistory.transferPurchaseOrders(map);//更新采购订单
	}
	/**
	 * Uses the open document's own data when its source key is MM_ServiceConfirmation and loads
	 * the bill by oid otherwise. Only rows with both a positive source order ID and a positive
	 * order line ID produce a bean.
	 */
	private void addServiceConfirmationBeans(POHBeans poh, Long oid) throws Throwable {
		RichDocument rd = getDocument();
		MetaForm mdForm = rd.getMetaForm();
		String sourceKey = ERPMetaFormUtil.getSourceKey(mdForm);
		MM_ServiceConfirmation billEntity = null;
		if (sourceKey.equalsIgnoreCase("MM_ServiceConfirmation")) {
			billEntity = MM_ServiceConfirmation.parseDocument(rd);
		} else {
			billEntity = MM_ServiceConfirmation.load(this.getMidContext(), oid);
		}

		List<EMM_ServiceConfirmationDtl> dtls = billEntity.emm_serviceConfirmationDtls();
		if (dtls == null || dtls.size() == 0) {
			return;
		}
		for (EMM_ServiceConfirmationDtl dtl : dtls) {
			Long polineid = dtl.getSrcPOBillID();
			Long polineitemid = dtl.getSrcPOBillDtlID();
			if (polineid > 0 && polineitemid > 0) {
				new POHValueBeanServiceConfirmation(poh, dtl, polineitemid);
			}
		} // for

	}

	/**
	 * Reads the delivery from the page or from storage, like the service confirmation builder. For
	 * every row with positive order and line IDs it loads that order's head, so a delivery with
	 * several rows against one order loads the head once per row. An STO type of 4 passes the
	 * filter; 3 or lower adds nothing.
	 */
	private void addOutboundDeliveryBeans(POHBeans poh, Long oid) throws Throwable {
		RichDocument rd = getDocument();
		MetaForm mdForm = rd.getMetaForm();
		String sourceKey = ERPMetaFormUtil.getSourceKey(mdForm);
		SD_OutboundDelivery billEntity = null;
		if (sourceKey.equalsIgnoreCase("SD_OutboundDelivery")) {
			billEntity = SD_OutboundDelivery.parseDocument(rd);
		} else {
			billEntity = SD_OutboundDelivery.load(getMidContext(), oid);
		}

		List<ESD_OutboundDeliveryDtl> dtls = billEntity.esd_outboundDeliveryDtls();
		if (dtls == null || dtls.size() == 0) {
			return;
		}
		ESD_OutboundDeliveryHead head = billEntity.esd_outboundDeliveryHead();

		for (ESD_OutboundDeliveryDtl dtl : dtls) {
			Long purchaseOrderID = dtl.getSrcPOBillID();
			Long purchaseOrderDtlID = dtl.getSrcPOBillDtlID();
			if (purchaseOrderID > 0 && purchaseOrderDtlID > 0) {
				EMM_PurchaseOrderHead stoHead = EMM_PurchaseOrderHead.load(_context, purchaseOrderID);
				int stoType = stoHead.getSTOType();
				// 仅处理STO类型大于3的采购订单
				if (stoType > 3) {
					new POHValueBeanOutboundDelivery(poh, head, dtl, purchaseOrderDtlID);
				}
			}
		} // for

	}

	/**
	 * Builds one bean per material document row that is visible and linked to an order, after
	 * first putting the rows into a fixed order.
	 */
	private void addMSEGBeans(POHBeans poh, Long oid) throws Throwable {
		RichDocument rd = getDocument();
		MM_MSEG billEntity = null;
		if (ERPMetaFormUtil.getSourceKey(rd.getMetaForm()).equalsIgnoreCase("MM_MSEG")) {
			billEntity = MM_MSEG.parseDocument(rd);
		} else {		
			billEntity = MM_MSEG.load(getMidContext(), oid);
		}
		List<EMM_MaterialDocument> MaterialDocumentLinks = billEntity.emm_materialDocuments();
		// Only null returns early. An empty list is sorted and looped over without effect.
		if (MaterialDocumentLinks == null) {
			return;
		}
		// Orders rows by XAuto ascending, then by Sequence ascending. For example, equal XAuto
		// values with sequences 3 and 5 compare as -1, so sequence 3 goes first. If a getter
		// throws, the error is logged and the pair compares as 1.
		Collections.sort(MaterialDocumentLinks, new Comparator() {

			public int compareMaterialDocuments(EMM_MaterialDocument materialDocument1, EMM_MaterialDocument materialDocument2) {
				try {
					if (materialDocument1.getXAuto() > materialDocument2.getXAuto()) {
						return 1;
					}
					if (materialDocument1.getXAuto() < materialDocument2.getXAuto()) {
						return -1;
					}
					if (materialDocument1.getSequence() > materialDocument2.getSequence()) {
						return 1;
					}
					if (materialDocument1.getSequence() >= materialDocument2.getSequence()) {
						return 0;
					}
					return -1;
				} catch (Throwable e) {
					LogSvr.getInstance().error(e.getMessage(), e);
					return 1;
				}
			}

			@Override
			public int compare(Object o1, Object o2) {
				return compareMaterialDocuments((EMM_MaterialDocument)o1, (EMM_MaterialDocument)o2);
			}

			
		});

		for (EMM_MaterialDocument materialDocument : MaterialDocumentLinks) {
			int isMBSTHide = materialDocument.getIsMBSTHide();

			// 隐藏行或没有采购订单时不取值
			if (isMBSTHide == 1 || materialDocument.getSrcPOBillID() <= 0) {
				continue;
			}

			Long purchaseOrderDtlID = materialDocument.getSrcPOBillDtlID();
			// When a row is tied to a component line but carries no order line ID of its own, the
			// order line ID is taken from that component record's POID.
			if (materialDocument.getSrcPOSubBillDtlID() > 0 && purchaseOrderDtlID <= 0) {
				// 获取他的父行
				EMM_ComponentBill emm_componentBill = EMM_ComponentBill.load(poh.getMidContext(), materialDocument
						.getSrcPOSubBillDtlID());
				purchaseOrderDtlID = emm_componentBill.getPOID();
			}

			// Rows reaching here always have a positive source order ID. purchaseOrderDtlID can
			// still be zero or less when neither the row nor a component supplied one.
			new POHValueBeanMSEG(poh, materialDocument, purchaseOrderDtlID);
		}

	}
}
