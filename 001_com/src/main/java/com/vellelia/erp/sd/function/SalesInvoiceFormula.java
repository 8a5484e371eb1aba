/*
 * Supplies the sales invoice logic that runs on the document context inherited from
 * EntityContextAction. Feedback routines add invoice quantities back onto the source outbound
 * delivery or sales order lines and then trigger their status processing. Table builders query
 * open delivery or order lines into a DataTable that the invoice mapping consumes, choosing their
 * parameters from the parent form that started billing. Collective billing groups selected
 * documents by sales area, billing type and payer. The remaining routines export invoice data to
 * XML or text files and copy an invoice into a reversing one. Reversal chains are followed through
 * SrcInvoiceBillID, and each hop flips the direction in which quantities are booked.
 */
package com.vellelia.erp.sd.function;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.basis.dictionary.CustomerFormula;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_Customer;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.BK_SaleOrganization;
import com.vellelia.erp.billentity.BK_Unit;
import com.vellelia.erp.billentity.EFI_BankCode;
import com.vellelia.erp.billentity.EGS_ConditionRecord;
import com.vellelia.erp.billentity.EGS_ConditionType;
import com.vellelia.erp.billentity.EGS_Material_PriceTaxRuleDtl;
import com.vellelia.erp.billentity.EGS_PaymentTransactions;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EMM_PO_AccountAssignDtl;
import com.vellelia.erp.billentity.EMM_PartnerRoles;
import com.vellelia.erp.billentity.EMM_PurchaseOrderDtl;
import com.vellelia.erp.billentity.EMM_ShippingData4Plants;
import com.vellelia.erp.billentity.ESD_BillingDocumentType;
import com.vellelia.erp.billentity.ESD_CheckOrderDtl;
import com.vellelia.erp.billentity.ESD_CopyControlSales2BillDtl;
import com.vellelia.erp.billentity.ESD_CopyControlSales2Billing;
import com.vellelia.erp.billentity.ESD_Customer_Partner;
import com.vellelia.erp.billentity.ESD_Customer_SaleOrgDtl;
import com.vellelia.erp.billentity.ESD_Customer_pricingTaxRuleDtl;
import com.vellelia.erp.billentity.ESD_DeliveryBillingType;
import com.vellelia.erp.billentity.ESD_GoldTaxSystemField;
import com.vellelia.erp.billentity.ESD_GoldenTaxInvoice;
import com.vellelia.erp.billentity.ESD_OutboundDeliveryDtl;
import com.vellelia.erp.billentity.ESD_OutboundDeliveryHead;
import com.vellelia.erp.billentity.ESD_PricingProcedureTosaleOrg;
import com.vellelia.erp.billentity.ESD_SaleOrderDtl;
import com.vellelia.erp.billentity.ESD_SaleOrderHead;
import com.vellelia.erp.billentity.ESD_SaleOrder_BillPlanDtl;
import com.vellelia.erp.billentity.ESD_SalePartnersHead;
import com.vellelia.erp.billentity.ESD_SalePartnersItem;
import com.vellelia.erp.billentity.ESD_SalesDocumentTypes;
import com.vellelia.erp.billentity.ESD_SalesInvoiceDtl;
import com.vellelia.erp.billentity.ESD_SalesInvoiceHead;
import com.vellelia.erp.billentity.ESD_SalesOrgInternalCustomer;
import com.vellelia.erp.billentity.ESD_TaxCategoriesByCountry;
import com.vellelia.erp.billentity.MM_PurchaseOrder;
import com.vellelia.erp.billentity.SD_ApproveInvoiceToAccount;
import com.vellelia.erp.billentity.SD_BillingDocumentType;
import com.vellelia.erp.billentity.SD_BillingDueList;
import com.vellelia.erp.billentity.SD_CheckOrder;
import com.vellelia.erp.billentity.SD_CreateBillingDocument;
import com.vellelia.erp.billentity.SD_DeliveryBillingType;
import com.vellelia.erp.billentity.SD_ItemCategories;
import com.vellelia.erp.billentity.SD_MassExportGold;
import com.vellelia.erp.billentity.SD_OutboundDelivery;
import com.vellelia.erp.billentity.SD_SaleOrder;
import com.vellelia.erp.billentity.SD_SalesDocumentTypes;
import com.vellelia.erp.billentity.SD_SalesInvoice;
import com.vellelia.erp.billentity.SYS_Operator;
import com.vellelia.erp.billentity.T_Code;
import com.vellelia.erp.billentity.Table0_SD_BillingDueList;
import com.vellelia.erp.billentity.Table0_SD_MassExportGold;
import com.vellelia.erp.billentity.V_CompanyCode;
import com.vellelia.erp.billentity.V_Unit;
import com.vellelia.erp.bpm.BPMUtil;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.erp.function.DocumentFunctionUtil;
import com.vellelia.erp.lock.BusinessLockFormula;
import com.vellelia.erp.mm.MMConstant;
import com.vellelia.erp.mm.masterdata.PartnersFormula;
import com.vellelia.erp.sd.EBillingRelevantType;
import com.vellelia.erp.sd.SDConstant;
import com.vellelia.erp.sd.goldtax.GoldTaxImportExportUtils;
import com.vellelia.erp.sd.goldtax.invoice.Fp;
import com.vellelia.erp.sd.goldtax.invoice.Fpxx;
import com.vellelia.erp.sd.goldtax.invoice.Kp;
import com.vellelia.erp.sd.goldtax.invoice.Sph;
import com.vellelia.erp.sd.pushservice.SaleInvoicePushFormula;
import com.vellelia.erp.sd.pushservice.SaleOrderService;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.DebugUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.erp.config.ERPMetaFormUtil;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erpdatamap.cmd.ERPWFMapRst;
import com.vellelia.yes.mid.base.CoreSetting;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.struct.abstractdatatable.SortCriteria;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;
import com.vellelia.yigo.struct.usrpara.Paras;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;
import org.springframework.util.CollectionUtils;

/**
 * The outer class declares no fields. Each method works on the inherited _context, and helper
 * formulas such as OutboundDeliveryFormula, SaleOrderFormula and CopyControlFormula are built on
 * that same context when a method needs them, so nothing carries over between calls except what is
 * saved.
 */
public class SalesInvoiceFormula extends EntityContextAction {

	public SalesInvoiceFormula(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Acts only when the invoice's transaction code is VF11, the code newCancelInvocie gives a
	 * reversing copy. Each line's SrcSaleInvoiceBillID, which newCancelInvocie sets to the
	 * original invoice, is loaded, flagged IsCancelled = 1 and saved with directSave. When several
	 * lines point at the same invoice, that invoice is loaded and saved once per line.
	 */
	public void setSalesInvoiceCancle() throws Throwable {
		SD_SalesInvoice salesInvoice = SD_SalesInvoice.parseEntity(this._context);
		T_Code Tcode = T_Code.load(this._context, salesInvoice.getTCode());

		if (Tcode.getCode().equalsIgnoreCase("VF11")) {
			for (ESD_SalesInvoiceDtl dtls : salesInvoice.esd_salesInvoiceDtls()) {
				SD_SalesInvoice salesInvoice1 = SD_SalesInvoice.load(this._context, dtls.getSrcSaleInvoiceBillID());
				salesInvoice1.setIsCancelled(1);
				this.directSave(salesInvoice1);
			}
		}
	}

	/**
	 * Intercompany counterpart of feedBackOutboundDelivery. It works only for intercompany
	 * invoices whose root invoice has SrcType 11. Each line quantity goes into the delivery line's
	 * OverPushIncQtyInter or OverPushIncQtyInterReverse, and then the delivery's item and head
	 * status are processed and the delivery is saved.
	 */
	public void feedBackOutboundDelivery_Inter() throws Throwable {
		SD_SalesInvoice invoice = SD_SalesInvoice.parseEntity(this._context);
		if (invoice.getIsInterCompanyInvoice() == 0) {
			return;
		}
		boolean isreverse = false;
		// Follows SrcInvoiceBillID back to the first invoice of the chain and flips isreverse on
		// every hop. Example: a reversal C of reversal B of original A takes two hops, so
		// isreverse ends false and C books like an original; B alone takes one hop and books as a
		// reversal.
		if (invoice.getIsReversed() == 1) {
			while (invoice.getSrcInvoiceBillID() > 0) {
				invoice = SD_SalesInvoice.load(this._context, invoice.getSrcInvoiceBillID());
				isreverse = !isreverse;
			}
		}
		// Tested on the root invoice reached above rather than on the current one:
		// newCancelInvocie turns SrcType 11 into 12 on a reversing copy, so only the root still
		// shows 11.
		if (invoice.getSrcType() != 11) {
			return;
		}

		// Parsed again because invoice now refers to the root of the chain, while the quantities
		// to book are those of the current document.
		SD_SalesInvoice salesInvoice = SD_SalesInvoice.parseEntity(this._context);

		for (ESD_SalesInvoiceDtl dtls : salesInvoice.esd_salesInvoiceDtls()) {
			// Here a line without a source delivery, or one refused by isBillingAllowed, returns
			// from the whole method, so later lines of the same invoice are not booked in that
			// call.
			if (dtls.getSrcOutboundDeliveryBillID() <= 0) {
				return;
			}
			if (!isBillingAllowed(salesInvoice, dtls)) {
				return;
			}

			SD_OutboundDelivery OutD = SD_OutboundDelivery.load(this._context, dtls.getSrcOutboundDeliveryBillID());
			ESD_OutboundDeliveryDtl OutDdtls = OutD.esd_outboundDeliveryDtl(dtls.getSrcOutboundDeliveryBillDtlID());

			// Uses Quantity in the invoice unit. getInterCompanyDeliveryTable derives the open
			// quantity as BusinessQuantity - OverPushIncQtyInter + OverPushIncQtyInterReverse, so
			// adding to the Reverse counter reopens quantity for billing. Example: business 8,
			// invoiced 8, reversal of 3 leaves 8 - 8 + 3 = 3 open.
			if (isreverse) {
				OutDdtls.setOverPushIncQtyInterReverse(OutDdtls.getOverPushIncQtyInterReverse().add(dtls.getQuantity()));
			} else {
				OutDdtls.setOverPushIncQtyInter(OutDdtls.getOverPushIncQtyInter().add(dtls.getQuantity()));
			}

			// Status processing runs after the counter update so it reads the new value. The head
			// refresh follows the item step so the head reflects the changed item before
			// directSave writes the delivery.
			OutboundDeliveryFormula OutDFormula = new OutboundDeliveryFormula(this._context);
			OutDFormula.processBillingStatus4Item(OutDdtls.getOID(), OutD);
			OutDFormula.refreshHeadStatus(OutD);
			this.directSave(OutD);
		}

	}

	/**
	 * Books non-intercompany invoice lines back onto their source outbound delivery lines. The
	 * direction comes from the chain walk, and lines without a delivery or refused by
	 * isBillingAllowed are skipped. Each touched delivery is saved after item billing status
	 * processing; unlike the intercompany variant, no head status refresh is called here.
	 */
	public void feedBackOutboundDelivery() throws Throwable {
		SD_SalesInvoice invoice = SD_SalesInvoice.parseEntity(this._context);
		if (invoice.getIsInterCompanyInvoice() == 1) {
			return;
		}

		boolean isreverse = false;
		// Same chain walk as above: an odd number of hops back to the root makes the current
		// invoice book into the reverse counter.
		if (invoice.getIsReversed() == 1) {
			while (invoice.getSrcInvoiceBillID() > 0) {
				invoice = SD_SalesInvoice.load(this._context, invoice.getSrcInvoiceBillID());
				isreverse = !isreverse;
			}
		}

		SD_SalesInvoice salesInvoice = SD_SalesInvoice.parseEntity(this._context);
		for (ESD_SalesInvoiceDtl dtls : salesInvoice.esd_salesInvoiceDtls()) {
			if (dtls.getSrcOutboundDeliveryBillID() <= 0) {
				continue;
			}

			if (!isBillingAllowed(salesInvoice, dtls)) {
				continue;
			}

			SD_OutboundDelivery OutD = SD_OutboundDelivery.load(this._context, dtls.getSrcOutboundDeliveryBillID());
			ESD_OutboundDeliveryDtl OutDdtls = OutD.esd_outboundDeliveryDtl(dtls.getSrcOutboundDeliveryBillDtlID());
			// getOutboundDeliveryBillingTable computes the open quantity as BusinessQuantity -
			// OverPushIncQty + OverPushIncQtyReverse. Example: business 10 and invoiced 10; a
			// reversal of 4 adds 4 to the reverse counter and leaves 10 - 10 + 4 = 4 to bill
			// again.
			if (isreverse) {
				OutDdtls.setOverPushIncQtyReverse(OutDdtls.getOverPushIncQtyReverse().add(dtls.getQuantity()));
			} else {
				OutDdtls.setOverPushIncQty(OutDdtls.getOverPushIncQty().add(dtls.getQuantity()));
			}
			OutboundDeliveryFormula OutDFormula = new OutboundDeliveryFormula(this._context);
			OutDFormula.processBillingStatus4Item(OutDdtls.getOID(), OutD);

			this.directSave(OutD);

		}
	}

	/**
	 * Intercompany feedback to the source sales order, booked in BaseQuantity rather than the
	 * invoice-unit Quantity. The direction is read from the current invoice's IsReversed flag,
	 * with no chain walk. A reversed invoice adds to OverPushInvoiceQty1InterSale and any other to
	 * OverPushInvoiceQtyInterSale. A line without a source order, or refused by isBillingAllowed,
	 * returns from the method.
	 */
	public void feedBackSaleOrder_Inter() throws Throwable {
		SD_SalesInvoice invoice = SD_SalesInvoice.parseEntity(this._context);
		if (invoice.getIsInterCompanyInvoice() == 0) {
			return;
		}
		for (ESD_SalesInvoiceDtl dtls : invoice.esd_salesInvoiceDtls()) {
			if (dtls.getSrcSaleOrderBillID() <= 0) {
				return;
			}
			if (!isBillingAllowed(invoice, dtls)) {
				return;
			}

			SD_SaleOrder SalOrd = SD_SaleOrder.load(this._context, dtls.getSrcSaleOrderBillID());
			ESD_SaleOrderDtl SalOrdDtls = SalOrd.esd_saleOrderDtl(dtls.getSrcSaleOrderBillDtlID());
			if (invoice.getIsReversed() == 1) {
				SalOrdDtls.setOverPushInvoiceQty1InterSale(
						SalOrdDtls.getOverPushInvoiceQty1InterSale().add(dtls.getBaseQuantity()));
			} else {
				SalOrdDtls.setOverPushInvoiceQtyInterSale(
						SalOrdDtls.getOverPushInvoiceQtyInterSale().add(dtls.getBaseQuantity()));
			}
			SaleOrderFormula SalesF = new SaleOrderFormula(this._context);
			SalesF.processItemStatus(SalOrdDtls.getOID(), SalOrd);
			this.directSave(SalOrd);
		}

	}

	/**
	 * Answers whether a billing type is the intercompany billing type configured on the order's
	 * sales document type. A non-positive order ID returns false without loading anything.
	 */
	public boolean isInterCompanySaleBySaleOrderID(Long SalesOrderID, Long salesOrder_BillingDocumentTypeID)
			throws Throwable {
		boolean flag = false;
		if (SalesOrderID <= 0) {
			return flag;
		}
		ESD_SaleOrderHead esd_saleOrderHead = ESD_SaleOrderHead.load(this._context, SalesOrderID);
		ESD_SalesDocumentTypes esd_SalesDocumentTypes = ESD_SalesDocumentTypes.load(this._context,
				esd_saleOrderHead.getSalesDocumentTypesID());

		// equals compares the boxed Long values; == would compare references and fail for values
		// outside the small-value cache.
		if (esd_SalesDocumentTypes.getIntercompanyBillingTypeID()
				.equals(salesOrder_BillingDocumentTypeID)) {
			flag = true;
		}
		return flag;
	}

	public boolean isInterSaleByDeliveryID(Long deliveryID, Long deliverBillingDocumentTypeID) {
		boolean flag = false;
		if (deliveryID > 0 && deliverBillingDocumentTypeID > 0) {
			return flag;
		}
		return flag;
	}

	/**
	 * Moves the line's row set to this line's bookmark before reading Quantity, so the value comes
	 * from this line's row. Returns the quantity unchanged, or negated when isCancle is true; the
	 * one caller in this class passes false.
	 */
	private BigDecimal getSignedQuantity(ESD_SalesInvoiceDtl invoiceDtl, boolean isCancle, boolean isInter)
			throws Throwable {
		invoiceDtl.rst.setBookmark(invoiceDtl.getBookMark());

		BigDecimal result = invoiceDtl.getQuantity();
		BigDecimal change = BigDecimal.ZERO;

		if (isCancle) {
			result = result.negate();

		}

		return result;
	}

	/**
	 * Posting-time entry on the open invoice document. It books only the posted-quantity counter
	 * of the source order lines through feedBackSaleOrderItem, whereas feedBackSaleOrder books the
	 * billed-quantity counters as well.
	 */
	public void feedBackSaleOrderPost() throws Throwable {
		SD_SalesInvoice salesInvoice = SD_SalesInvoice.parseDocument(this.getDocument());
		feedBackSaleOrderByInvoice(salesInvoice);
	}

	/**
	 * Skips intercompany invoices, walks the reversal chain to fix the direction, then hands each
	 * line to feedBackSaleOrderItem with that direction. The lines are read from the invoice
	 * variable as it stands after the walk.
	 */
	private void feedBackSaleOrderByInvoice(SD_SalesInvoice invoice) throws Throwable {
		if (invoice.getIsInterCompanyInvoice() == 1) {
			return;
		}
		boolean isreverse = false;
		if (invoice.getIsReversed() == 1) {
			while (invoice.getSrcInvoiceBillID() > 0) {
				invoice = SD_SalesInvoice.load(this._context, invoice.getSrcInvoiceBillID());
				isreverse = !isreverse;
			}
		}

		for (ESD_SalesInvoiceDtl salesInvoiceDtl : invoice.esd_salesInvoiceDtls()) {
			feedBackSaleOrderItem(invoice, salesInvoiceDtl, isreverse);
		}
	}

	/**
	 * Same flow as the parameterless overload, but the invoice is loaded by ID, so it can be
	 * called without an open invoice document.
	 */
	public void feedBackSaleOrderPost(Long invoiceId) throws Throwable {
		SD_SalesInvoice invoice = SD_SalesInvoice.load(this._context, invoiceId);
		feedBackSaleOrderByInvoice(invoice);
	}

	/**
	 * Updates one source order line. Nothing happens for lines without a source order or refused
	 * by isBillingAllowed. Otherwise the order is saved after processItemStatus, even when the
	 * posting status leaves the counter unchanged.
	 */
	private void feedBackSaleOrderItem(SD_SalesInvoice invoice, ESD_SalesInvoiceDtl salesInvoiceDtl, boolean isReverse)
			throws Throwable {
		if (salesInvoiceDtl.getSrcSaleOrderBillID() <= 0) {
			return;
		}
		if (!isBillingAllowed(invoice, salesInvoiceDtl)) {
			return;
		}

		SD_SaleOrder saleOrder = SD_SaleOrder.load(_context, salesInvoiceDtl.getSrcSaleOrderBillID());
		ESD_SaleOrderDtl saleOrderDtl = saleOrder.esd_saleOrderDtl(salesInvoiceDtl.getSrcSaleOrderBillDtlID());
		BigDecimal quantity = salesInvoiceDtl.getQuantity();
		// A zero quantity would leave the counter unchanged, so such lines stop here unless the
		// order has a rebate agreement; in that case item status is still processed and the order
		// saved.
		if (quantity.compareTo(BigDecimal.ZERO) == 0) {
			//如果存在返利协议,则不跳过.
			if (saleOrder.getRebateAgreementID() <= 0) {
				return;
			}
		}

		// OverPushInvoiceQuantityPosting moves only for invoices whose PostingStatus is C;
		// reversals subtract and originals add. Example: posting an original of 5 and then its
		// reversal of 5 takes the counter from 0 to 5 and back to 0.
		if (isReverse) {
			if (invoice.getPostingStatus().equals("C")) {
				saleOrderDtl.setOverPushInvoiceQuantityPosting(
						saleOrderDtl.getOverPushInvoiceQuantityPosting().subtract(quantity));
			}
		} else {
			if (invoice.getPostingStatus().equals("C")) {
				saleOrderDtl.setOverPushInvoiceQuantityPosting(
						saleOrderDtl.getOverPushInvoiceQuantityPosting().add(quantity));
			}
		}
		SaleOrderFormula saleOrderFormula = new SaleOrderFormula(_context);

		saleOrderFormula.processItemStatus(saleOrderDtl.getOID(), saleOrder);
		this.directSave(saleOrder);
	}

	/**
	 * Save-time feedback for non-intercompany invoices. The chain walk fixes the direction, then
	 * every line of the current document goes through feedBackSaleOrderItemQuantity, which moves
	 * the billed counters and, for posted invoices, the posted counter.
	 */
	public void feedBackSaleOrder() throws Throwable {

		SD_SalesInvoice invoice = SD_SalesInvoice.parseEntity(this._context);
		if (invoice.getIsInterCompanyInvoice() == 1) {
			return;
		}

		boolean isReverse = false;
		if (invoice.getIsReversed() == 1) {
			while (invoice.getSrcInvoiceBillID() > 0) {
				invoice = SD_SalesInvoice.load(this._context, invoice.getSrcInvoiceBillID());
				isReverse = !isReverse;
			}
		}

		// Re-parsed because invoice was reassigned to the root during the walk.
		SD_SalesInvoice salesInvoice = SD_SalesInvoice.parseEntity(this._context);
		for (ESD_SalesInvoiceDtl dtls : salesInvoice.esd_salesInvoiceDtls()) {
			feedBackSaleOrderItemQuantity(salesInvoice, dtls, isReverse);
		}

	}

	/**
	 * Decides whether a line may feed quantities back to its source. Billing types outside SD
	 * document categories O and P pass. For O or P, a line copied from another invoice
	 * (SrcSaleInvoiceBillDtlID > 0) is refused. Otherwise the billing type of the source delivery,
	 * or of the source order when there is no delivery, must also be O or P. When neither source
	 * yields a positive billing type, the initial true stands.
	 */
	private boolean isBillingAllowed(SD_SalesInvoice invoice, ESD_SalesInvoiceDtl salesInvoiceDtl) throws Throwable {
		boolean flag = true;
		ESD_BillingDocumentType billingDocumentType = ESD_BillingDocumentType.load(this._context,
				salesInvoiceDtl.getBillingDocumentTypeID());
		if (billingDocumentType.getSDDocumentCategory().equalsIgnoreCase("O")
				|| billingDocumentType.getSDDocumentCategory().equalsIgnoreCase("P")) {
			if (salesInvoiceDtl.getSrcSaleInvoiceBillDtlID() > 0) {
				flag = false;
			} else {
				Long billingDocumentTypeID = 0L;
				if (salesInvoiceDtl.getSrcOutboundDeliveryBillID() > 0) {
					ESD_OutboundDeliveryHead outHead = ESD_OutboundDeliveryHead.load(this._context,
							salesInvoiceDtl.getSrcOutboundDeliveryBillID());
					billingDocumentTypeID = outHead.getBillingDocumentTypeID();
				} else if (salesInvoiceDtl.getSrcSaleOrderBillID() > 0) {
					ESD_SaleOrderHead saleHead = ESD_SaleOrderHead.load(this._context,
							salesInvoiceDtl.getSrcSaleOrderBillID());
					billingDocumentTypeID = saleHead.getBillingDocumentTypeID();
				}
				if (billingDocumentTypeID > 0) {
					billingDocumentType = ESD_BillingDocumentType.load(this._context, billingDocumentTypeID);
					flag = billingDocumentType.getSDDocumentCategory().equalsIgnoreCase("O")
							|| billingDocumentType.getSDDocumentCategory().equalsIgnoreCase("P");
				}
			}
		}
		return flag;
	}

	/**
	 * Books one line into its source order: the billed counters by direction, the posted counter
	 * when PostingStatus is C, and the billing-plan entry status. Then item status processing runs
	 * and the order is saved directly.
	 */
	private void feedBackSaleOrderItemQuantity(SD_SalesInvoice invoice, ESD_SalesInvoiceDtl salesInvoiceDtl,
			boolean isreverse) throws Throwable {
		if (salesInvoiceDtl.getSrcSaleOrderBillID() <= 0) {
			return;
		}
		if (!isBillingAllowed(invoice, salesInvoiceDtl)) {
			return;
		}

		SD_SaleOrder salesOrder = SD_SaleOrder.load(this._context, salesInvoiceDtl.getSrcSaleOrderBillID());
		ESD_SaleOrderDtl ordDtl = salesOrder.esd_saleOrderDtl(salesInvoiceDtl.getSrcSaleOrderBillDtlID());
		// Called with isCancle false, so the plain quantity comes back; direction is expressed by
		// choosing the reverse or forward counter, not by sign.
		BigDecimal quantity = getSignedQuantity(salesInvoiceDtl, false, false);
		if (quantity.compareTo(BigDecimal.ZERO) == 0) {
			//如果存在返利协议,则不跳过.
			if (salesOrder.getRebateAgreementID() <= 0) {
				return;
			}
		}

		// getSaleOrderBillingTable derives the open quantity as the ordered or delivered quantity
		// - OverPushIncQty + OverPushIncQtyReverse, so the two counters here decide what can still
		// be billed. Example: ordered 10, invoiced 6 gives 4 open; a reversal of 6 adds 6 to the
		// reverse counter, giving 10 open again.
		if (isreverse) {
			ordDtl.setOverPushIncQtyReverse(ordDtl.getOverPushIncQtyReverse().add(quantity));
			if (invoice.getPostingStatus().equals("C")) {
				ordDtl.setOverPushInvoiceQuantityPosting(
						ordDtl.getOverPushInvoiceQuantityPosting().subtract(quantity));
			}
		} else {
			ordDtl.setOverPushIncQty(ordDtl.getOverPushIncQty().add(quantity));
			if (invoice.getPostingStatus().equals("C")) {
				ordDtl.setOverPushInvoiceQuantityPosting(
						ordDtl.getOverPushInvoiceQuantityPosting().add(quantity));
			}
		}
		// 本次发票关联计划生成,则更新订单中,计划开票状态
		if (salesInvoiceDtl.getSrcPlanBillIDtlID() > 0) {
			// The plan entry referenced by the line is set to C. getSaleOrderBillingTable selects
			// plan entries only in states A or B, so this entry is no longer offered for billing.
			ESD_SaleOrder_BillPlanDtl planDtl = salesOrder
					.esd_saleOrder_BillPlanDtl(salesInvoiceDtl.getSrcPlanBillIDtlID());
			planDtl.setBillingStatus("C");
		}
		new SaleOrderFormula(this._context).processItemStatus(ordDtl.getOID(), salesOrder);
		this.directSave(salesOrder);
	}

	/**
	 * Finds the delivery-related billing type by following the delivery billing type to its
	 * default sales document type. Returns 0 when the input is not positive or no default sales
	 * document type is set.
	 */
	public Long getBillingDocumentTypebyDeliveryBillingType(Long deliveryBillingTypeID) throws Throwable {
		Long billTypeID = 0L;
		SD_SalesDocumentTypes salesDocumentTypes = getSalesDocumentTypes(deliveryBillingTypeID);
		if (salesDocumentTypes == null) {
			return billTypeID;
		}
		billTypeID = salesDocumentTypes.getDeliveryRelatedBillingTypeID();
		return billTypeID;
	}

	/**
	 * Returns null for a non-positive input or when the delivery billing type has no default sales
	 * document type; both public wrappers turn null into 0.
	 */
	private SD_SalesDocumentTypes getSalesDocumentTypes(Long deliveryBillingTypeID) throws Throwable {
		if (deliveryBillingTypeID <= 0) {
			return null;
		}
		ESD_DeliveryBillingType deliveryBillingType = ESD_DeliveryBillingType.load(this._context,
				deliveryBillingTypeID);
		if (deliveryBillingType.getDefaultSalesDocumentTypesID() <= 0) {
			return null;
		}
		SD_SalesDocumentTypes salesDocumentTypes = SD_SalesDocumentTypes.load(_context,
				deliveryBillingType.getDefaultSalesDocumentTypesID());
		return salesDocumentTypes;
	}

	/**
	 * Same lookup as getBillingDocumentTypebyDeliveryBillingType, but returns the intercompany
	 * billing type of the sales document type.
	 */
	public Long getBillingDocumentTypebyDeliveryBillingType4IV(Long deliveryBillingTypeID) throws Throwable {
		Long billTypeID = 0L;
		SD_SalesDocumentTypes salesDocumentTypes = getSalesDocumentTypes(deliveryBillingTypeID);
		if (salesDocumentTypes == null) {
			return billTypeID;
		}
		billTypeID = salesDocumentTypes.getIntercompanyBillingTypeID();
		return billTypeID;
	}

	/**
	 * Processes the selected rows of the approval list. Each selected invoice whose PostingStatus
	 * is not C is loaded and has the ApprovetoAccount_RunAsExp formula evaluated on its own
	 * document, while invoices already posted are passed over. An exception is thrown after the
	 * loop only when no row was selected.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void approve2Account() throws Throwable {
		SD_ApproveInvoiceToAccount entity = SD_ApproveInvoiceToAccount.parseDocument(this.getDocument());
		List<ESD_SalesInvoiceHead> salesInvoiceHeads = entity.esd_salesInvoiceHeads();
		boolean hasSelect = false;// 选的数据
		Long salesInvoiceID = 0l;// salesInvoice的id
		for (ESD_SalesInvoiceHead salesInvoiceHead : salesInvoiceHeads) {
			// 选择的几条数据
			if (salesInvoiceHead.getSel_NODB() == 1) {
				hasSelect = true;
				salesInvoiceID = salesInvoiceHead.getSOID();
				// 未过账的执行审核过账公式
				SD_SalesInvoice salesInvoice = SD_SalesInvoice.load(this._context, salesInvoiceID);
				if (!salesInvoice.getPostingStatus().equalsIgnoreCase("C")) {
					salesInvoice.document.evaluate("ApprovetoAccount_RunAsExp()", "");
				}
			}
		}
		if (!hasSelect) {
			throw new Exception("未选择有效的数据！");
		}

	}

	@FunctionSetValue
	public String GoldTaxExport2Xml() throws Throwable {
		// Single-invoice XML export: builds the request from the current invoice, writes it to the
		// day's export folder and returns the path starting at Temp.
		SD_SalesInvoice salesInvoice = SD_SalesInvoice.parseEntity(this._context);
		Kp request = new Kp();
		String version = "2.0";
		String spbmbbh = "30.0";
		ESD_GoldTaxSystemField systemField = ESD_GoldTaxSystemField.loader(this._context).load();
		// 2.0 and 30.0 are used only when no ESD_GoldTaxSystemField record exists; an existing
		// record supplies both values.
		if (systemField != null) {
			version = systemField.getVersion();
			spbmbbh = systemField.getSpbmbbh();
		}
		request.setVersion(version);

		Fpxx fpxx = new Fpxx();
		fpxx.setZsl("1");

		Fp invoice = new Fp();
		invoice.setDjh(salesInvoice.getDocumentNumber());
		Long customerId = salesInvoice.getPayerID();

		BK_Customer bk_Customer = null;

		bk_Customer = BK_Customer.load(this._context, customerId);
		invoice.setGfmc(bk_Customer.getName());
		invoice.setGfsh(bk_Customer.getVATRegNo());

		List<EGS_PaymentTransactions> egs_paymentTransactions = EGS_PaymentTransactions.loader(this._context)
				.SOID(customerId).loadList();
		if (null == egs_paymentTransactions) {
			throw new Exception("请维护客户的银行信息！");
		} else if (egs_paymentTransactions.size() > 1) {
			throw new Exception("客户维护了多个银行信息！");
		}

		EFI_BankCode bankCode = EFI_BankCode.loader(this._context)
				.OID(egs_paymentTransactions.get(0).getBankCodeID()).load();
		if (bankCode == null) {
			throw new Exception("客户银行代码没有设置！");
		}
		invoice.setGfyhzh(bankCode.getName() + " " + egs_paymentTransactions.get(0).getBankAccount());

		invoice.setGfdzdh(bk_Customer.getStreetAddress() + " " + bk_Customer.getTelephone());
		invoice.setBz(salesInvoice.getNotes());
		SYS_Operator createuser = SYS_Operator.load(this._context, salesInvoice.getCreator());
		invoice.setFhr(createuser.getName());
		invoice.setSkr(createuser.getName());
		invoice.setSpbmbbh(spbmbbh);
		invoice.setHsbz("0");
		invoice.setSgbz("0");

		int lineNo = 0;
		for (ESD_SalesInvoiceDtl invoiceDtl : salesInvoice.esd_salesInvoiceDtls()) {
			BigDecimal je = invoiceDtl.getNetAmount(); // 不含税金额
			BigDecimal slv = getRate(invoiceDtl.getOID()); // 税率
			BigDecimal se = BigDecimal.ZERO;

			// The line's tax base is the net amount minus the summed discount conditions, and tax
			// is base times the rate from getRate, which is already divided by 100. Example: net
			// 1000, discount 100 and rate condition 13 give rate 0.13, base 900 and tax 117.00.
			BigDecimal zkje = getDiscountAmount(invoiceDtl.getOID());

			if (zkje.compareTo(BigDecimal.ZERO) != 0) {
				je = je.subtract(zkje);
			}
			se = je.multiply(slv);

			// lineNo counts every Sph added, so an item with a discount takes two numbers.
			// Example: item 1, its discount 2, the next item 3.
			lineNo++;
			Sph invoiceItem = new Sph();
			invoiceItem.setXh(String.valueOf(lineNo));
			Long materialID = invoiceDtl.getMaterialID();
			String materialName = "";
			String qyspbm = "";
			BK_Material bk_Material = null;

			bk_Material = BK_Material.load(this._context, materialID);
			materialName = bk_Material.getName();
			qyspbm = bk_Material.getCode();
			invoiceItem.setSpmc(materialName);
			invoiceItem.setGgxh("");
			V_Unit bk_Unit = V_Unit.load(this._context, invoiceDtl.getUnitID());
			invoiceItem.setJldw(bk_Unit.getName());

			invoiceItem.setSpbm("1080414010000000000");

			invoiceItem.setQyspbm(qyspbm);
			invoiceItem.setSyyhzcbz(String.valueOf(0));
			invoiceItem.setLslbz("");
			invoiceItem.setYhzcsm("");
			// Unit price is the reduced base divided by quantity, rounded up at nine decimals.
			// Example: 900 / 7 = 128.571428571428… becomes 128.571428572. A zero quantity makes
			// BigDecimal.divide throw ArithmeticException.
			BigDecimal dj = je.divide(invoiceDtl.getQuantity(), 9, RoundingMode.CEILING);
			invoiceItem.setDj(TypeConvertor.toString(dj));
			invoiceItem.setSl(TypeConvertor.toString(invoiceDtl.getQuantity()));
			invoiceItem.setJe(TypeConvertor.toString(je));
			invoiceItem.setSlv(TypeConvertor.toString(slv));
			invoiceItem.setSe(TypeConvertor.toString(se));
			invoiceItem.setKce("");
			invoice.addSph(invoiceItem);

			// The discount Sph repeats the material name and rate but leaves unit, price, quantity
			// and qyspbm empty; its je is the discount and its se is discount times rate.
			if (zkje.compareTo(BigDecimal.ZERO) != 0) {
				lineNo++;
				invoiceItem = new Sph();
				invoiceItem.setXh(String.valueOf(lineNo));
				invoiceItem.setSpmc(materialName);
				invoiceItem.setGgxh("");
				invoiceItem.setJldw("");
				invoiceItem.setSpbm("1080414010000000000");

				invoiceItem.setQyspbm("");
				invoiceItem.setSyyhzcbz(String.valueOf(0));
				invoiceItem.setLslbz("");
				invoiceItem.setYhzcsm("");
				invoiceItem.setDj("");
				invoiceItem.setSl("");
				invoiceItem.setJe(TypeConvertor.toString(zkje));
				invoiceItem.setSlv(TypeConvertor.toString(slv));
				invoiceItem.setSe(TypeConvertor.toString(zkje.multiply(slv)));
				invoiceItem.setKce("");
				invoice.addSph(invoiceItem);
			}

		}

		fpxx.addFp(invoice);

		request.setFpxx(fpxx);

		// The file name is fixed and getExportFilePath adds only the day, so every export on the
		// same day resolves to the same path.
		String fileName = getExportFilePath("销售货物清单.xml");
		GoldTaxImportExportUtils.export2Xml(request, fileName);

		return getRelativeTempPath(fileName);
	}

	/**
	 * @throws Throwable
	 */
	@FunctionSetValue
	public String massGoldTaxExport2Xml() throws Throwable {
		// Batch XML export over the selected rows of the mass-export grid; each row names an
		// invoice (SOID) and one of its lines (OID). The first row seen for an invoice creates a
		// new Fp with header fields from that invoice and restarts lineNo at 1. Further rows of
		// that invoice add Sph entries, with discount entries handled as in the single export.
		// fpsize counts distinct invoices and becomes zsl.
		SD_MassExportGold salesInvoice = SD_MassExportGold.parseEntity(this._context);
		Kp request = new Kp();
		String version = "2.0";
		String spbmbbh = "30.0";
		ESD_GoldTaxSystemField systemField = ESD_GoldTaxSystemField.loader(this._context).load();
		if (systemField != null) {
			version = systemField.getVersion();
			spbmbbh = systemField.getSpbmbbh();
		}
		request.setVersion(version);
		Fpxx fpxx = new Fpxx();
		Fp invoice = null;
		int lineNo = 0;

		List<Long> fplist = new ArrayList<Long>();
		int fpsize = 0;
		for (Table0_SD_MassExportGold gold : salesInvoice.table0_sD_MassExportGolds()) {
			if (gold.getSelect_NODB() == 0) {
				continue;
			}

			Long documentId = gold.getSOID();
			Long itemid = gold.getOID();

			SD_SalesInvoice salesInvoice2 = SD_SalesInvoice.load(this._context, documentId);

			// fplist records invoices that already have an Fp, so header fields are built once per
			// invoice.
			if (!fplist.contains(documentId)) {
				fplist.add(documentId);
				fpsize++;
				invoice = new Fp();
				lineNo = 1;
				invoice.setDjh(salesInvoice2.getDocumentNumber());
				Long customerId = salesInvoice2.getPayerID();

				BK_Customer bk_Customer = null;

				bk_Customer = BK_Customer.load(this._context, customerId);
				invoice.setGfmc(bk_Customer.getName());
				invoice.setGfsh(bk_Customer.getVATRegNo());
				// load() takes one payment transaction record; unlike the single export, several
				// records are not rejected here.
				EGS_PaymentTransactions egs_paymentTransactions = EGS_PaymentTransactions.loader(this._context)
						.SOID(customerId).load();
				if (null == egs_paymentTransactions) {
					throw new Exception("请维护客户的银行信息");
				}
				EFI_BankCode bankCode = EFI_BankCode.loader(this._context)
						.OID(egs_paymentTransactions.getBankCodeID()).load();

				invoice.setGfyhzh(bankCode.getName() + " " + egs_paymentTransactions.getBankAccount());
				invoice.setGfdzdh(bk_Customer.getStreetAddress() + " " + bk_Customer.getTelephone());
				invoice.setBz(salesInvoice2.getNotes());
				SYS_Operator createuser = SYS_Operator.load(this._context, salesInvoice2.getCreator());
				invoice.setFhr(createuser.getName());
				invoice.setSkr(createuser.getName());
				invoice.setSpbmbbh(spbmbbh);
				invoice.setHsbz("0");
				invoice.setSgbz("0");

				fpxx.addFp(invoice);
			} else {
				lineNo++;
			}

			ESD_SalesInvoiceDtl invoiceDtl = salesInvoice2.esd_salesInvoiceDtl(itemid);
			BigDecimal je = invoiceDtl.getNetAmount(); // 不含税金额
			BigDecimal slv = getRate(invoiceDtl.getOID()); // 税率
			BigDecimal se = BigDecimal.ZERO;

			BigDecimal zkje = getDiscountAmount(invoiceDtl.getOID());

			if (zkje.compareTo(BigDecimal.ZERO) != 0) {
				je = je.subtract(zkje);
			}
			se = je.multiply(slv);

			Sph invoiceItem = new Sph();
			invoiceItem.setXh(String.valueOf(lineNo));
			Long materialID = invoiceDtl.getMaterialID();
			String materialName = "";
			String qyspbm = "";
			BK_Material bk_Material = null;

			bk_Material = BK_Material.load(this._context, materialID);
			materialName = bk_Material.getName();
			qyspbm = bk_Material.getCode();
			invoiceItem.setSpmc(materialName);
			invoiceItem.setGgxh("");
			V_Unit bk_Unit = V_Unit.load(this._context, invoiceDtl.getUnitID());
			invoiceItem.setJldw(bk_Unit.getName());

			invoiceItem.setSpbm("1080414010000000000");

			invoiceItem.setQyspbm(qyspbm);
			invoiceItem.setSyyhzcbz(String.valueOf(0));
			invoiceItem.setLslbz("");
			invoiceItem.setYhzcsm("");
			BigDecimal dj = je.divide(invoiceDtl.getQuantity(), 9, RoundingMode.CEILING);
			invoiceItem.setDj(TypeConvertor.toString(dj));
			invoiceItem.setSl(TypeConvertor.toString(invoiceDtl.getQuantity()));
			invoiceItem.setJe(TypeConvertor.toString(je));
			invoiceItem.setSlv(TypeConvertor.toString(slv));
			invoiceItem.setSe(TypeConvertor.toString(se));
			invoiceItem.setKce("");
			invoice.addSph(invoiceItem);

			if (zkje.compareTo(BigDecimal.ZERO) != 0) {
				lineNo++;
				invoiceItem = new Sph();
				invoiceItem.setXh(String.valueOf(lineNo));
				invoiceItem.setSpmc(materialName);
				invoiceItem.setGgxh("");
				invoiceItem.setJldw("");
				invoiceItem.setSpbm("1080414010000000000");

				invoiceItem.setQyspbm(qyspbm);
				invoiceItem.setSyyhzcbz(String.valueOf(0));
				invoiceItem.setLslbz("");
				invoiceItem.setYhzcsm("");
				invoiceItem.setDj("");
				invoiceItem.setSl("");
				invoiceItem.setJe(TypeConvertor.toString(zkje));
				invoiceItem.setSlv(TypeConvertor.toString(slv));
				invoiceItem.setSe(TypeConvertor.toString(zkje.multiply(slv)));
				invoiceItem.setKce("");
				invoice.addSph(invoiceItem);
			}

		}

		// zsl is the number of distinct invoices exported; for example, three rows from two
		// invoices give 2.
		fpxx.setZsl(String.valueOf(fpsize));
		
		request.setFpxx(fpxx);

		String fileName = getExportFilePath("销售货物清单.xml");
		GoldTaxImportExportUtils.export2Xml(request, fileName);

		return getRelativeTempPath(fileName);
	}

	/**
	 *获取条件记录行的税率 . 
	 * 
	 * @param parentSId
	 * @return
	 * @throws Throwable
	 */
	public BigDecimal getRate(Long parentSId) throws Throwable {
		// Reads the condition records whose POID is the given invoice line and skips those without
		// a condition type. It returns the first record whose type has condition class D, as value
		// / 100 at two decimals, half-up. Example: 13 gives 0.13 and 6.5 gives 0.07. With no match
		// it returns zero, and the exports then compute zero tax.
		List<EGS_ConditionRecord> salesQuotationPrices = EGS_ConditionRecord.loader(this._context).POID(parentSId)
				.loadList();

		// 判断是否存在条件记录行
		for (EGS_ConditionRecord conditionRecord : salesQuotationPrices) {
			// 判断条件类型id是否存在

			Long conditionTypeID = conditionRecord.getConditionTypeID();

			if (conditionTypeID <= 0) {
				continue;
			}

			EGS_ConditionType egs_conditiontype = EGS_ConditionType.loader(this._context)
					.OID(conditionRecord.getConditionTypeID()).load();

			// 当条件种类的条件类为D
			if (egs_conditiontype != null && egs_conditiontype.getConditionClass().equalsIgnoreCase("D")) {
				DebugUtil.debug("取税率ConditionClass=" + egs_conditiontype.getConditionClass());
				BigDecimal conditionValue = conditionRecord.getConditionValue().divide(MMConstant.One_Hundred, 2, BigDecimal.ROUND_HALF_UP);
				return conditionValue;
			}

		}
		return BigDecimal.ZERO;
	}

	/**
	 *获取条件记录金额 . 
	 * @param parentSId
	 * @return
	 * @throws Throwable
	 */
	public BigDecimal getDiscountAmount(Long parentSId) throws Throwable {
		// Sums ConditionBsnCryRedValue over the line's condition records whose type has class A, a
		// calculation type other than G and a category other than O, all matched
		// case-insensitively. The stored sign is kept; the exports subtract this sum from the net
		// amount.
		List<EGS_ConditionRecord> salesQuotationPrices = EGS_ConditionRecord.loader(this._context).POID(parentSId)
				.loadList();
		// 判断是否存在条件记录行
		BigDecimal discountAmount = BigDecimal.ZERO;

		for (EGS_ConditionRecord conditionRecord : salesQuotationPrices) {
			// 判断条件类型id是否存在

			Long conditionTypeID = conditionRecord.getConditionTypeID();

			if (conditionTypeID <= 0) {
				continue;
			}

			EGS_ConditionType egs_conditiontype = EGS_ConditionType.loader(this._context)
					.OID(conditionRecord.getConditionTypeID()).load();

			// 当条件种类的条件类为A
			if (egs_conditiontype != null && egs_conditiontype.getConditionClass().equalsIgnoreCase("A")
					&& !egs_conditiontype.getCalculationType().equalsIgnoreCase("G")
					&& !egs_conditiontype.getConditionCategory().equalsIgnoreCase("O")) {
				DebugUtil.debug("取折扣额ConditionClass=" + egs_conditiontype.getConditionClass());
				discountAmount = discountAmount.add(conditionRecord.getConditionBsnCryRedValue());
			}

		}
		return discountAmount;
	}

	/**
	 * Writes an XML file to path from delimited strings instead of from an invoice. fpxx must
	 * split on commas into exactly 11 header fields, and each ';'-separated entry of spxx into
	 * exactly 14 item fields; otherwise an exception is thrown.
	 */
	public void GoldTaxExport2Xml(String version, String fpzs, String fpxx, String spxx, String path)
			throws Throwable {
		Kp request = new Kp();
		request.setVersion(version);

		Fpxx fpxxNode = new Fpxx();
		fpxxNode.setZsl(fpzs);

		Fp invoice = new Fp();

		// 发票信息
		String[] part1 = fpxx.split(",", -1);// 把带逗号隔开的信息存入数组

		// split with limit -1 keeps trailing empty strings, so empty fields still count: 'a,b,'
		// gives three fields.
		if (part1.length != 11) {
			throw new Exception("发票头信息参数个数和要求不一致");
		}

		invoice.setDjh(part1[0]); // 单据号
		invoice.setGfmc(part1[1]); // 购方名称
		invoice.setGfsh(part1[2]); // 购方税号
		invoice.setGfyhzh(part1[3]); // 购方银行账号
		invoice.setGfdzdh(part1[4]); // 购方地址电话
		invoice.setBz(part1[5]); // 备注
		invoice.setFhr(part1[6]); // 发货人
		invoice.setSkr(part1[7]); // 收款人
		invoice.setSpbmbbh(part1[8]); // 商品编码版本号
		invoice.setHsbz(part1[9]); // 含税标志，0：不含税；1：含税；缺省为不含税
		invoice.setSgbz(part1[10]); // 收购标志，0：销售发票；1：收购发票；缺省为销售发票

		// 商品行信息
		String[] partFps = StringUtil.split(spxx, ";"); // 用；号分隔商品行

		for (String fps : partFps) {
			// 商品行信息
			String[] part2 = fps.split(",", -1);

			if (part2.length != 14) {
				throw new Exception("商品行信息参数个数和要求不一致");
			}

			Sph invoiceItem = new Sph();

			invoiceItem.setXh(String.valueOf(part2[0])); // 商品行序号
			invoiceItem.setSpmc(part2[1]); // 商品名称
			invoiceItem.setGgxh(part2[2]); // 规格型号
			invoiceItem.setJldw(part2[3]); // 计量单位
			invoiceItem.setSpbm(part2[4]); // 商品编码
			invoiceItem.setQyspbm(part2[5]); // 企业商品编码
			invoiceItem.setSyyhzcbz(part2[6]); // 使用优惠政策标志
			invoiceItem.setLslbz(part2[7]); // 零税率标识

			invoiceItem.setYhzcsm(part2[8]); // 优惠政策说明
			invoiceItem.setDj(part2[9]); // 单价
			invoiceItem.setSl(part2[10]); // 数量
			invoiceItem.setJe(part2[11]); // 金额
			invoiceItem.setSlv(part2[12]); // 税率
			// se is computed from fields 11 and 12 rather than read from input, so both must parse
			// as BigDecimal or a NumberFormatException is thrown. Example: 100 and 0.13 give
			// 13.00.
			invoiceItem.setSe(TypeConvertor.toString(new BigDecimal(part2[11]).multiply(new BigDecimal(part2[12])))); // 税额
			invoiceItem.setKce(part2[13]); // 扣除额

			invoice.addSph(invoiceItem);
		}

		fpxxNode.addFp(invoice);

		request.setFpxx(fpxxNode);

		GoldTaxImportExportUtils.export2Xml(request, path);
	}

	/**
	 * Batch text export with the same per-invoice grouping as massGoldTaxExport2Xml. The header
	 * has fixed bdbs and bdmc values and items carry no sequence numbers. A discount is not a
	 * separate entry; it is written, negated, into zkje on the item itself, together with a fixed
	 * spsm value.
	 */
	@FunctionSetValue
	public String massGoldTaxExport2Txt() throws Throwable {
		SD_MassExportGold salesInvoice = SD_MassExportGold.parseEntity(this._context);
		Kp request = new Kp();

		Fpxx fpxx = new Fpxx();
		fpxx.setBdbs("SJJK0101");
		fpxx.setBdmc("销售单传入");

		Fp invoice = null;

		List<Long> fplist = new ArrayList<Long>();
		for (Table0_SD_MassExportGold gold : salesInvoice.table0_sD_MassExportGolds()) {
			if (gold.getSelect_NODB() == 0) {
				continue;
			}

			Long documentId = gold.getSOID();
			Long itemid = gold.getOID();

			SD_SalesInvoice salesInvoice2 = SD_SalesInvoice.load(this._context, documentId);

			if (!fplist.contains(documentId)) {
				fplist.add(documentId);
				invoice = new Fp();

				invoice.setDjh(salesInvoice2.getDocumentNumber());
				Long customerId = salesInvoice2.getPayerID();

				BK_Customer bk_Customer = null;

				bk_Customer = BK_Customer.load(this._context, customerId);
				invoice.setGfmc(bk_Customer.getName());
				invoice.setGfsh(bk_Customer.getVATRegNo());
				EGS_PaymentTransactions egs_paymentTransactions = EGS_PaymentTransactions.loader(this._context)
						.SOID(customerId).load();
				if (null == egs_paymentTransactions) {
					throw new Exception("请维护客户的银行信息");
				}
				EFI_BankCode bankCode = EFI_BankCode.loader(this._context)
						.OID(egs_paymentTransactions.getBankCodeID()).load();

				invoice.setGfyhzh(bankCode.getName() + " " + egs_paymentTransactions.getBankAccount());
				invoice.setGfdzdh(bk_Customer.getStreetAddress() + " " + bk_Customer.getTelephone());
				invoice.setBz(salesInvoice2.getNotes());
				SYS_Operator createuser = SYS_Operator.load(this._context, salesInvoice2.getCreator());
				invoice.setFhr(createuser.getName());
				invoice.setSkr(createuser.getName());
				invoice.setSpbmbbh("30.0");

				fpxx.addFp(invoice);
			}

			ESD_SalesInvoiceDtl invoiceDtl = salesInvoice2.esd_salesInvoiceDtl(itemid);
			BigDecimal je = invoiceDtl.getNetAmount(); // 不含税金额
			BigDecimal slv = getRate(invoiceDtl.getOID()); // 税率
			BigDecimal se = BigDecimal.ZERO;

			BigDecimal zkje = getDiscountAmount(invoiceDtl.getOID());

			if (zkje.compareTo(BigDecimal.ZERO) != 0) {
				je = je.subtract(zkje);
			}
			se = je.multiply(slv);

			Sph invoiceItem = new Sph();
			Long materialID = invoiceDtl.getMaterialID();
			String materialName = "";
			BK_Material bk_Material = null;

			bk_Material = BK_Material.load(this._context, materialID);
			materialName = bk_Material.getName();
			invoiceItem.setSpmc(materialName);
			invoiceItem.setGgxh("");
			V_Unit bk_Unit = V_Unit.load(this._context, invoiceDtl.getUnitID());
			invoiceItem.setJldw(bk_Unit.getName());
			// Unit price here uses six decimals with half-up rounding, unlike the nine-decimal
			// ceiling of the XML exports. Example: 900 / 7 gives 128.571429.
			BigDecimal dj = je.divide(invoiceDtl.getQuantity(), 6, RoundingMode.HALF_UP);
			invoiceItem.setDj(TypeConvertor.toString(dj));
			invoiceItem.setSl(TypeConvertor.toString(invoiceDtl.getQuantity()));
			invoiceItem.setJe(TypeConvertor.toString(je));
			invoiceItem.setSlv(TypeConvertor.toString(slv));
			invoiceItem.setSe(TypeConvertor.toString(se));
			// zkje holds the discount with its sign flipped, while je above is already reduced by
			// the same discount.
			invoiceItem.setZkje(TypeConvertor.toString(zkje.negate()));
			invoiceItem.setSpsm("1510");
			invoice.addSph(invoiceItem);

		}

		request.setFpxx(fpxx);

		String fileName = getExportFilePath("销售货物清单.txt");
		GoldTaxImportExportUtils.export2Txt(request, fileName);

		return getRelativeTempPath(fileName);
	}

	/**
	 * Text export from delimited strings. fpxx needs exactly 2 comma fields, dxxx exactly 8, and
	 * each ';'-separated entry of spxx exactly 8; any other count throws before the file is
	 * written. Tax is recomputed as amount times rate from fields 4 and 5.
	 */
	public void GoldTaxExport2Txt(String fpxx, String dxxx, String spxx, String path) throws Throwable {
		Kp request = new Kp();

		Fpxx fpxxNode = new Fpxx();

		// 表头
		String[] part = fpxx.split(",", -1);// 把带逗号隔开的信息存入数组

		if (part.length != 2) {
			throw new Exception("表头信息参数个数和要求不一致");
		}

		fpxxNode.setBdbs(part[0]); // 编码标识
		fpxxNode.setBdmc(part[1]); // 表名称

		Fp invoice = new Fp();

		// 单据信息
		String[] partFps = dxxx.split(",", -1);

		if (partFps.length != 8) {
			throw new Exception("单据头信息参数个数和要求不一致");
		}

		invoice.setDjh(partFps[0]); // 单据号
		invoice.setGfmc(partFps[1]); // 购方名称
		invoice.setGfsh(partFps[2]); // 购方税号
		invoice.setGfdzdh(partFps[3]); // 购方地址、电话
		invoice.setGfyhzh(partFps[4]); // 购方银行、账号
		invoice.setBz(partFps[5]); // 备注
		invoice.setFhr(partFps[6]); // 发货人
		invoice.setSkr(partFps[7]); // 收款人
		invoice.setSpbmbbh("30.0"); // 商品编码版本号

		// 商品行信息
		String[] partEntry = StringUtil.split(spxx, ";"); // 用；号分隔商品行

		for (String fps : partEntry) {
			// 商品行信息
			String[] part2 = fps.split(",", -1);
			if (part2.length != 8) {
				throw new Exception("单据明细行信息参数个数和要求不一致");
			}

			Sph invoiceItem = new Sph();

			invoiceItem.setSpmc(part2[0]); // 商品名称
			invoiceItem.setJldw(part2[1]); // 计量单位
			invoiceItem.setGgxh(part2[2]); // 规格型号
			invoiceItem.setSl(part2[3]); // 数量
			invoiceItem.setJe(part2[4]); // 金额
			invoiceItem.setSlv(part2[5]); // 税率
			invoiceItem.setSpsm(part2[6]); // 商品税目

			invoiceItem.setSe(TypeConvertor.toString(new BigDecimal(part2[4]).multiply(new BigDecimal(part2[5])))); // 税额
			invoiceItem.setZkje(part2[7]); // 折扣额

			invoice.addSph(invoiceItem);
		}

		fpxxNode.addFp(invoice);
		request.setFpxx(fpxxNode);

		GoldTaxImportExportUtils.export2Txt(request, path);
	}

	/**
	 * Carries the billing parameters chosen on the starting form into the table builders. Each
	 * value goes through TypeConvertor.toLong, so callers can pass ints such as -1; the builders
	 * treat any value ≤ 0 as not set.
	 */
	private static class CreateBillingDocumentPara {
		CreateBillingDocumentPara(EntityContextAction context, Object billingTypeID, Object billingDate,
				Object pricingDate, boolean isInterCompany) {
			this.context = context;
			this.billingTypeID = TypeConvertor.toLong(billingTypeID);
			this.billingDate = TypeConvertor.toLong(billingDate);
			this.pricingDate = TypeConvertor.toLong(pricingDate);
			this.isInterCompany = isInterCompany;
		}

		/**
		 * True when intercompany billing was requested explicitly; otherwise true only when a
		 * billing type is set and its SD document category is 5 or 6.
		 */
		@SuppressWarnings("deprecation")
		boolean isInterCompanyBilling() throws Throwable {
			if (this.isInterCompany) {
				return true;
			} else if (billingTypeID <= 0L) {
				return false;
			} else {
				SD_BillingDocumentType salesBillType = SD_BillingDocumentType
						.load(context.getMidContext(), billingTypeID);
				return salesBillType.getSDDocumentCategory().equalsIgnoreCase("5")
						|| salesBillType.getSDDocumentCategory().equalsIgnoreCase("6");
			}
		}

		Long getBillingTypeID2() {
			return this.billingTypeID;
		}

		Long getBillingDate() {
			return this.billingDate;
		}

		Long getPricingDate() {
			return this.pricingDate;
		}

		private EntityContextAction context;
		private boolean isInterCompany = false;
		private Long billingTypeID;
		private Long billingDate;
		private Long pricingDate;
	}

	/**
	 * Builds billing rows straight from delivery lines, both for deliveries billed without an
	 * order and for the FilterSign 4 lines picked by getDeliveryDtlBillingTable. The SQL returns
	 * zeros for head values that are filled row by row afterwards: payer, billing date, company
	 * code, currency, pricing procedure, billing type and tax classifications.
	 */
	private DataTable getOutboundDeliveryBillingTable(Long outboundDeliveryBillID, List<Long> ids,
			CreateBillingDocumentPara para, String filtersql) throws Throwable {
		SD_OutboundDelivery outboundDelivery = SD_OutboundDelivery.load(_context, outboundDeliveryBillID);
		CustomerFormula customerFormula = new CustomerFormula(_context);
		// The payer is derived from the delivery's ship-to party for its sales area. Below, the
		// same payer also serves as sold-to party when customer pricing data is looked up.
		Long payerId = customerFormula.getPayerID(outboundDelivery.getShipToPartyID(),
				outboundDelivery.getSaleOrganizationID(), outboundDelivery.getDistributionChannelID(),
				outboundDelivery.getDivisionID());
		SqlString sql = null;
		String template = "select head1.IVBillingDocumentTypeID BillingDocumentTypeID,"
				+ "head1.SaleOrganizationID,"
				+ "head1.DistributionChannelID,"
				+ "head1.DivisionID,"
				+ "head1.ShipToPartyID SoldToPartyID,"
				+ "head1.PayerID,"
				+ "0 HeadCompanyCodeID,"
				+ "0 CurrencyID,"
				+ "0 PricingprocedureID,"
				+ "0 CustomerGroupsID,"
				+ "head1.CreditControlAreaID,"
				+ "head1.CreditAccountID,"
				+ "head1.CreditCurrencyID,"
				+ "0 PriceGroups4CustomersID,"
				+ "0 FixedValueDate,"
				+ "0 AdditionalValueDays,"
				+ "0 TermOfPaymentID,"
				+ "0 PaymentMethodID,"
				+ "0 ExchangeRate,"
				+ "head1.CountryID,"
				+ "0 FIExchangeRate,"
				+ "0 BillingDate,"
				+ "0 HeadTaxclassificationID,"
				+ "head1.DocumentNumber,"
				+ "0 SaleGroupsID,"
				+ "0 SaleOfficeID, "
				+ "0 RebateAgreementID,"
				+ "head1.SaleRegionID,"
				+ "head1.BaseContractID,"
				+ "head1.ChannelCategoryID,"
				+ "dtl1.PlantID,"
				+ "dtl1.MaterialID,"
				+ "0 ItemDivisionID,"
				+ "dtl1.BaseUnitID,"
				+ "dtl1.BusinessUnitID UnitID,"
				+ "dtl1.BaseDenominator Order2BaseDenominator,"
				+ "dtl1.BaseNumerator Order2BaseNumerator,"
				+ "dtl1.Sequence,"
				+ "0 MaterialGroupID,"
				+ "0 PricingReferenceMaterialID,"
				+ "dtl1.ItemCategoryID ItemCategoriesID,"
				+ "dtl1.ValuationTypeID," + "0 ProfitCenterID," + "0 BusinessAreaID," + "0 TaxClassificationID," + "%s,"
				+ "dtl1.StorageLocationID," + "dtl1.ChannelPriceCategoryID," + "dtl1.ChannelPrice," +

				"dtl1.PrintPrice,"

				+ "dtl1.SrcBaseContractID," + "dtl1.SrcBaseContractDtlID," + "dtl1.SrcCostContractNo,"
				+ "dtl1.SrcCostContractID," + "dtl1.SrcCostContractDtlID," + "dtl1.SrcSpecialOfferNo,"
				+ "dtl1.SrcSpecialOfferID," + "dtl1.SrcSpecialOfferDtlID," + "dtl1.SrcPromotionNo,"
				+ "dtl1.SrcPromotionID," + "dtl1.SrcPromotionDtlID,"
				+ "dtl1.GiveawayParentID,"
				+ "dtl1.SrcGiveawayParentID " +

				"from ESD_OutboundDeliveryHead head1 " + "left join "
				+ "ESD_OutboundDeliveryDtl dtl1 " + "on head1.SOID=dtl1.SOID %s";

		String columns;
		String where;
		// SrcType is 11 for stock-transfer deliveries and 2 otherwise; these are the values that
		// newCancelInvocie, checkPushQuantity and partner determination test.
		columns = (outboundDelivery.getIsSTO() > 0 ? 11 : 2)
				+ " SrcType,'' SalesDocument,0 SalesItem,'' PurchaseOrderDocument,0 PurchaseOrderDocumentItem,"
				+ "head1.DocumentNumber ReferenceDocument,dtl1.Sequence ReferenceItem,";

		// Open quantity to bill is BusinessQuantity - OverPushIncQty + OverPushIncQtyReverse.
		// Example: 10 delivered, 7 invoiced and 2 reversed give 5. The check-order link columns
		// start at 0 and are filled in getBillingTableForDocument.
		columns += "dtl1.BusinessQuantity-dtl1.OverPushIncQty+dtl1.OverPushIncQtyReverse Focus_Quantity,"
				+ "0 AS SrcCheckOrderBillID,0 AS SrcCheckOrderBillDtlID ";

		// Trace columns for delivery rows: no order, the delivery SOID and OID, the source PO
		// line, no plan line, 100 percent, zero invoice value, and the
		// SD_OutboundDelivery2SD_SalesInvoice map key.
		columns += buildPushServiceFields("0", "0", "dtl1.SOID",
				"dtl1.OID", "dtl1.SrcPOBillID",
				"dtl1.SrcPOBillDtlID", "0", "100", "0", "dtl1.SOID",
				"dtl1.OID", "'SD_OutboundDelivery2SD_SalesInvoice'");

		// Rows are limited to this delivery, to lines whose RelevantForBilling appears in
		// SDConstant.Billing_Relevant_OutboundDelivery, and to ids when that list is not empty.
		DataTable dtl1;

		where = " where dtl1.RelevantForBilling in (" + getBillingRelevantOutboundDelivery() + ") and "
				+ "dtl1.SOID=" + outboundDeliveryBillID
				+ ((ids == null || ids.size() == 0) ? "" : " and dtl1.OID in (" + ERPStringUtil.join(ids, ",") + ")");
		// Each filter entry is parsed with Long.valueOf before being joined into the SQL, so a
		// non-numeric entry throws NumberFormatException and only numbers reach the text.
		if (StringUtils.isNotBlank(filtersql)) {
			// 过滤条件只接受明细ID
			List<Long> filterIDs = new ArrayList<Long>();
			for (String filterID : filtersql.split(",")) {
				filterIDs.add(Long.valueOf(filterID));
			}
			where = where + " AND dtl1.OID IN( " + ERPStringUtil.join(filterIDs, ",") + ")";
		}
		sql = SqlString.format(template, columns, where);

		dtl1 = getResultSet(sql);

		Long iBillingTypeID;

		// Billing type precedence is the parameter first, then the delivery's
		// DlvBillingDocumentTypeID; if both are ≤ 0 the delivery cannot be billed.
		iBillingTypeID = para.getBillingTypeID2();
		if (iBillingTypeID <= 0L) {
			iBillingTypeID = outboundDelivery.getDlvBillingDocumentTypeID();
		}
		if (iBillingTypeID <= 0L) {
			throw new Exception("外向交货单 " + outboundDelivery.getDocumentNumber() + " 不能确定销售发票类型！");
		}

		// 根据各头字段的生成条件和默认公式的结果,自动填写头字段的正确值

		dtl1.beforeFirst();
		// The first pass fills pricing-related head data on each row: payer, today's date as
		// billing date, the sales organisation's company code and its currency. It also sets the
		// pricing procedure found from sales area, customer pricing key and billing type pricing
		// key.
		while (dtl1.next()) {
			dtl1.setLong("PayerID", payerId);
			dtl1.setLong("BillingDate", ERPDateUtil.getNowDateLong());

			Long soldTopartyId = payerId;
			Long saleOrgId = dtl1.getLong("SaleOrganizationID");
			Long distributechannelId = dtl1.getLong("DistributionChannelID");
			Long divisionId = dtl1.getLong("DivisionID");
			Long custPricingKeyId = ESD_Customer_SaleOrgDtl.loader(_context).SaleOrganizationID(saleOrgId)
					.DistributionChannelID(distributechannelId).DivisionID(divisionId).SOID(soldTopartyId).loadNotNull()
					.getCustomerPricingKeyID();
			Long billTypePricingKeyID = SD_BillingDocumentType.load(_context, iBillingTypeID)
					.getBillTypePricingKeyID();
			Long companyCodeId = BK_SaleOrganization.load(_context, saleOrgId).getCompanyCodeID();

			dtl1.setLong("HeadCompanyCodeID", companyCodeId);
			dtl1.setLong("CurrencyID", BK_CompanyCode.load(_context, companyCodeId).getCurrencyID());

			ESD_PricingProcedureTosaleOrg pricingProcedureToSoldTopParty = ESD_PricingProcedureTosaleOrg.loader(_context)
					.SaleOrganizationID(saleOrgId).DistributionChannelID(distributechannelId).DivisionID(divisionId)
					.CustomerPricingKeyID(custPricingKeyId).BillTypePricingKeyID(billTypePricingKeyID).loadNotNull();
			dtl1.setLong("PricingProcedureID", pricingProcedureToSoldTopParty.getProcedureID());
		}

		// The second pass overwrites BillingDocumentTypeID, which the SQL filled with the head's
		// IV billing type. It then checks delivery-to-billing copy control for the item category
		// and fills dates and tax classifications through fillBillingHeadFields.
		CopyControlFormula copyControlFormula = new CopyControlFormula(this._context);
		dtl1.beforeFirst();
		while (dtl1.next()) {
			dtl1.setLong("BillingDocumentTypeID", iBillingTypeID);

			copyControlFormula.checkItemCategoryByCopyControlDelivery2Billing(
					dtl1.getLong("BillingDocumentTypeID"), outboundDelivery.getDeliveryBillingTypeID(),
					dtl1.getLong("ItemCategoriesID"));

			fillBillingHeadFields(dtl1, para);
		}

		return dtl1;
	}

	/**
	 * Convenience overload that takes the billing type from the SD_CreateBillingDocument entity of
	 * the context.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public void wfMapCreateInvocie(boolean saveDirect, String formKey) throws Throwable {
		Long iBillingTypeID = SD_CreateBillingDocument.parseEntity(this._context).getBillingTypeID();
		wfMapCreateInvocie(saveDirect, formKey, iBillingTypeID);
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public void wfMapCreateInvocie(boolean saveDirect, String formKey, Long iBillingTypeID) throws Throwable {
		this.wfMapCreateInvocie(saveDirect, formKey, iBillingTypeID, true);
	}

	/**
	 * Creates an invoice from the document number in _DocumentNumber. With _Check set and
	 * _DocumentType 1, a delivery with IsAuto2MSEG 1 is looked up and, if found, validated.
	 * Otherwise a sales order with that number is validated, and when none exists the number goes
	 * to openReferSalesInvoice. A new document of formKey is then filled through the
	 * SD_SaleOrder2SD_SalesInvoice_Service map and either saved or shown.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public void wfMapCreateInvocie(boolean saveDirect, String formKey, Long iBillingTypeID, boolean isSingle)
			throws Throwable {
		String strMapKey = "SD_SaleOrder2SD_SalesInvoice_Service";
		boolean isSelect = TypeConvertor.toBoolean(_context.getParas("_Check"));
		SD_OutboundDelivery outdeliv = null;
		boolean isOutFlag = false;

		String documentNumber = TypeConvertor.toString(_context.getParas("_DocumentNumber"));
		// An empty document number ends the call without creating anything.
		if (documentNumber.isEmpty()) {
			return;
		}
		Integer documentType = TypeConvertor.toInteger(_context.getParas("_DocumentType"));
		if (isSelect) {
			if (documentType == 1) {
				outdeliv = SD_OutboundDelivery.loader(_context).DocumentNumber(documentNumber).IsAuto2MSEG(1).load();
			}
			if (outdeliv != null) {
				isOutFlag = true;
			}
			if (isOutFlag) {
				this.checkBeforeOutboundDeliveryPushSalesInvoice(outdeliv, iBillingTypeID);
			} else {
				SD_SaleOrder salesOrder = SD_SaleOrder.loader(_context).DocumentNumber(documentNumber).load();
				if (salesOrder == null) {
					this.openReferSalesInvoice(documentNumber, iBillingTypeID);
					return;

				}
				this.checkBeforeSaleOrderPushSalesInvoice(salesOrder, iBillingTypeID);
			}
		}

		Paras paras = new Paras();
		paras.put("_Refresh", isSingle);
		RichDocument newDocument = MidContextTool.newDocument(_context, formKey, paras);

		RichDocumentContext rdContext = newDocument.getContext();
		ERPWFMapRst rst = new ERPWFMapRst(strMapKey, "", formKey, saveDirect);
		// saveDirect saves through Macro_MidSave; the finally block releases the business locks of
		// the mapped document whether or not the save succeeds.
		if (saveDirect) {
			RichDocument rd = (RichDocument) rst.doCmd(rdContext.getDefaultContext());
			SD_SalesInvoice si = SD_SalesInvoice.parseDocument(rd);
			try {
				this.save(si, "Macro_MidSave()");
			} finally {
				BusinessLockFormula lookFormula = new BusinessLockFormula(this.getMidContext());
				lookFormula.unLockByDocument(rd);
			}
			return;
		} else {
			// Without saveDirect the mapped document stays unsaved and is sent to the client with
			// a NewFormShow command, together with the _Refresh parameter.
			rst.doCmd(rdContext.getDefaultContext());
		}

		JSONObject json = new JSONObject();
		json.put("formKey", formKey);
		json.put("doc", newDocument.toJSON());
		json.put("para", paras.toJSON());
		this.getDocument().appendUICommand(new UICommand("NewFormShow", json));
	}

	/**
	 * Throws unless the order has the valid BPM status of SD_SaleOrder, is not rejected at head
	 * level (C), passes checkSaleOrderForBilling without a filter and has no billing block reason.
	 * A missing billing type falls back to the order's own before sales-to-billing copy control is
	 * checked.
	 */
	public void checkBeforeSaleOrderPushSalesInvoice(SD_SaleOrder saleOrder, Long iBillingTypeID) throws Throwable {
		int effIndex = BPMUtil.getFormValidStatus(_context.getMetaFactory(), "SD_SaleOrder");
		if (saleOrder.getStatus() != effIndex) {
			throw new Exception("订单状态未达到有效状态,还不能交货。");
		}

		if (saleOrder.getHeadRejectionStatus().equalsIgnoreCase("C")) {
			throw new Exception("已经拒绝的订单无法下推销售发票");
		}
		checkSaleOrderForBilling(saleOrder.getDocumentNumber(), "");

		if (saleOrder.getSD_Reason4BlockingBilliingID() > 0) {
			throw new Exception("销售订单" + saleOrder.getDocumentNumber() + "出具发票冻结！");
		}
		if (iBillingTypeID <= 0) {
			iBillingTypeID = saleOrder.getSD_BillingDocumentTypeID();
		}
		CopyControlFormula ccf = new CopyControlFormula(this._context);
		ccf.checkCopyControlSales2Billing(iBillingTypeID, saleOrder.getSalesDocumentTypesID());
	}

	/**
	 * Validates a delivery before billing. checkDeliveryForBilling covers relevance and goods
	 * issue, then the source order is checked for rejection and billing block, and copy control is
	 * checked. Stock transfers that are not intercompany sales must also have a billing type of
	 * category 5 or 6.
	 */
	@FunctionSetValue
	public void checkBeforeOutboundDeliveryPushSalesInvoice(SD_OutboundDelivery outboundDelivery, Long iBillingTypeID)
			throws Throwable {
		checkDeliveryForBilling(outboundDelivery.getDocumentNumber(), "");
		Long salesDocumentID = 0l;
		// The first line with a source order stands for the whole delivery; the orders of other
		// lines are not checked.
		for (ESD_OutboundDeliveryDtl outboundDetail : outboundDelivery.esd_outboundDeliveryDtls()) {
			if (outboundDetail.getSrcSaleOrderBillID() > 0) {
				salesDocumentID = outboundDetail.getSrcSaleOrderBillID();
				break;
			}
		}
		if (salesDocumentID > 0) {
			SD_SaleOrder salesOrder = SD_SaleOrder.load(_context, salesDocumentID);

			if (salesOrder.getHeadRejectionStatus().equalsIgnoreCase("C")) {
				throw new Exception(outboundDelivery.getDocumentNumber() + "来源的销售订单已经被拒绝!");
			}

			if (salesOrder.getSD_Reason4BlockingBilliingID() > 0) {
				throw new Exception(outboundDelivery.getDocumentNumber() + "来源的销售订单出具发票冻结！");
			}
		}
		
		// The default billing type is the IV type for stock transfers and the delivery billing
		// type otherwise.
		if (iBillingTypeID <= 0) {
			if (outboundDelivery.getIsSTO() == 1) {
				iBillingTypeID = outboundDelivery.getIVBillingDocumentTypeID();
			} else {
				iBillingTypeID = outboundDelivery.getDlvBillingDocumentTypeID();
			}
		}

		CopyControlFormula ccf = new CopyControlFormula(this._context);
		ccf.checkCopyControlDelivery2Billing(iBillingTypeID, outboundDelivery.getDeliveryBillingTypeID());

		if (outboundDelivery.getIsSTO() == 1 && iBillingTypeID > 0 && outboundDelivery.getIsInterCompanySale() == 0) {
			SD_BillingDocumentType salesBillType = SD_BillingDocumentType.load(this.getMidContext(), iBillingTypeID);
			if (salesBillType.getSDDocumentCategory().equalsIgnoreCase("5")
					|| salesBillType.getSDDocumentCategory().equalsIgnoreCase("6")) {
			} else {
				throw new Exception("开票类型 " + salesBillType.getCode() + " " + salesBillType.getName()
						+ " 不是公司间相关,外向交货单 " + outboundDelivery.getDocumentNumber() + " 不允许开票!");
			}
		}
	}

	/**
	 * Handles a number that matched neither a goods-issued delivery nor an order. If an invoice
	 * has that number, a new invoice referring to it is built with the
	 * SD_SalesInvoice2SD_SalesInvoice_Refer map and shown; otherwise the number is rejected. The
	 * chosen billing type must be category O or P, and each line's item category must pass
	 * billing-to-billing copy control.
	 */
	private void openReferSalesInvoice(String docNumber, Long iBillingTypeID) throws Throwable {
		SD_SalesInvoice si = SD_SalesInvoice.loader(this._context).DocumentNumber(docNumber).load();
		if (si != null) {
			if (iBillingTypeID <= 0) {
				throw new Exception("请选择发票类型！");
			}
			ESD_BillingDocumentType bdt = ESD_BillingDocumentType.load(this._context, iBillingTypeID);
			if (bdt.getSDDocumentCategory().equalsIgnoreCase("O")
					|| bdt.getSDDocumentCategory().equalsIgnoreCase("P")) {
			} else {
				throw new Exception("请选择借贷项凭证类型！");
			}
			CopyControlFormula ccf = new CopyControlFormula(this._context);
			for (ESD_SalesInvoiceDtl dtl : si.esd_salesInvoiceDtls()) {
				ccf.checkItemCategoryByCopyControlBilling2Billing(iBillingTypeID, si.getBillingDocumentTypeHeadID(),
						dtl.getItemCategoriesID());
			}
			// Only the invoice OID, a number, is inserted into the formula text; the other
			// arguments are fixed literals.
			RichDocument sid = (RichDocument) evalFormula(
					"WFMapBill('SD_SalesInvoice2SD_SalesInvoice_Refer'," + si.getOID() + ",'','','','','"
							+ "SD_SalesInvoice" + "','',true)",
					"处理参照销售发票创建");
			JSONObject json = new JSONObject();
			json.put("formKey", "SD_SalesInvoice");
			json.put("doc", sid.toJSON());
			this.getDocument().appendUICommand(new UICommand("NewFormShow", json));
		} else {
			throw new Exception("请输入正确的单据编号！");
		}
	}

	/**
	 * Builds one referring invoice from the several invoices listed in _BillIDs. Each ID is parsed
	 * with Long.parseLong during the copy-control check, so a malformed list fails there before
	 * the list is inserted into the SOID In(...) filter of WFMapMultBill.
	 */
	public void wfMapMultilCreateInvocie_ReferSalesInvoice(Long iBillingTypeID) throws Throwable {
		String oids = TypeConvertor.toString(getMidContext().getParas("_BillIDs"));
		if (oids.isEmpty()) {
			throw new Exception("未选择任何明细数据");
		}
		CopyControlFormula ccf = new CopyControlFormula(this._context);
		String[] array = oids.split(",");
		for (int i = 0; i < array.length; i++) {
			SD_SalesInvoice si = SD_SalesInvoice.load(_context, Long.parseLong(array[i]));
			for (ESD_SalesInvoiceDtl dtl : si.esd_salesInvoiceDtls()) {
				ccf.checkItemCategoryByCopyControlBilling2Billing(iBillingTypeID, si.getBillingDocumentTypeHeadID(),
						dtl.getItemCategoriesID());
			}
		}

		RichDocument sid = (RichDocument) evalFormula(
				"WFMapMultBill('SD_SalesInvoice2SD_SalesInvoice_Refer','SOID In(" + oids + ")','','','"
						+ "SD_SalesInvoice" + "','true')",
				"下推开票凭证");
		JSONObject json = new JSONObject();
		json.put("formKey", "SD_SalesInvoice");
		json.put("doc", sid.toJSON());
		this.getDocument().appendUICommand(new UICommand("NewFormShow", json));
	}

	/**
	 * Pushes one invoice per distinct document number among the selected rows of the current
	 * report or due list, in first-seen order, each with the billing type of its first selected
	 * row.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public void individualBillingDcoument(boolean saveDirect, String formKey) throws Throwable {
		Integer orderRelated = 0;
		Integer deliveryRelated = 1;
		RichDocument doc = getDocument();
		if (doc.getMetaForm().getKey().equals("SD_BillingDueList")) {
			// Only the due list supplies the order and delivery flags; on other forms they stay 0
			// and 1, which gives _DocumentType 1 below.
			DataTable sourceTable = doc.getDataTable("SD_BillingDueList_NODB");
			orderRelated = sourceTable.getInt("OrderRelated");
			deliveryRelated = sourceTable.getInt("DeliveryReleated");
		}

		IDLookup idlook = IDLookup.getIDLookup(doc.getMetaForm());
		String tKey = idlook.getTableKeyByFieldKey("DocumentNo");
		DataTable dataTable = getDocument().getDataTable(tKey);

		List<String> documentNos = new ArrayList<String>();
		List<Long> billingTypeIDs = new ArrayList<Long>();

		String billingTypeKey = "BillingDocumentTypeID";
		// The delivery billing status report holds the billing type in BillingTypeID instead of
		// BillingDocumentTypeID.
		if (ERPMetaFormUtil.getSourceKey(doc.getMetaForm()).equalsIgnoreCase("SD_OutDeliveryBillingStatus_Rpt")) {
			billingTypeKey = "BillingTypeID";
		}
		for (int ii = 0; ii < dataTable.size(); ii++) {
			// getBookmark turns the row position into the bookmark that doc.getValue expects, so
			// values are read from the same row as Sel_NODB.
			int index = dataTable.getBookmark(ii);
			if (dataTable.getInt(ii, "Sel_NODB") == 0) {
				continue;
			}
			String documentNo = TypeConvertor.toString(doc.getValue("DocumentNo",index));
			if (!documentNos.contains(documentNo)) {
				documentNos.add(documentNo);
				billingTypeIDs.add(TypeConvertor.toLong(doc.getValue(billingTypeKey,index)));
			}
		}

		if (documentNos.size() == 0) {
			throw new Exception("未选择任何明细数据");
		}
		SaleInvoicePushFormula service = new SaleInvoicePushFormula(this.getMidContext());

		for (int i = 0; i < documentNos.size(); i++) {
			this.getMidContext().setParas("_DocumentNumber", documentNos.get(i));
			this.getMidContext().setParas("_Single", true);
			if (isOrderBillingStatus()) {
				this.getMidContext().setParas("_Check",  true);
			} else {
				this.getMidContext().setParas("_Check",  false);
			}
			// _DocumentType is 2 for order-related due lists, else 1 when delivery-related, else
			// 3. _Check is true only when the call starts from the order billing status report.
			this.getMidContext().setParas("_DocumentType", orderRelated == 1?2:deliveryRelated == 1?1:3);
			service.createInvocie(saveDirect, formKey, billingTypeIDs.get(i));
		}
	}

	public boolean isOrderBillingStatus() throws Throwable {
		return getMidContext().getFormKey().equals("SD_OrderBillingStatus_Rpt");
	}

	public void individualBillingDcoument(boolean saveDirect) throws Throwable {
		this.individualBillingDcoument(saveDirect, "SD_SalesInvoice");
	}

	/**
	 * Collective billing from the due list: selected rows are grouped by
	 * SaleInvocieMergeCondition, and one unsaved invoice is created per group in the order groups
	 * first appear. Order-related rows must name an existing, unrejected order in the valid BPM
	 * status. Delivery or intercompany rows supply their sales area, delivery billing type and
	 * payer.
	 */
	@FunctionGetValueScope({ FunctionGetValueScopeType.Document, FunctionGetValueScopeType.ParentDocument })
	public void collectiveBillingDcoument(String formKey) throws Throwable {
		SD_BillingDueList billingDueList = SD_BillingDueList.parseEntity(this._context);
		boolean orderRelated = billingDueList.getOrderRelated() == 1;
		boolean deliveryRelated = billingDueList.getDeliveryReleated() == 1;
		boolean interCompanyBilling = billingDueList.getInterCompanyBilling() == 1;
		boolean mutilType = billingDueList.getMutilType() == 1;

		LinkedHashMap<String, SaleInvocieMergeCondition> map = new LinkedHashMap<String, SaleInvocieMergeCondition>();
		SaleInvocieMergeCondition condition = null;
		List<String> documentNumberArray = new ArrayList<String>();

		int effIndex = BPMUtil.getFormValidStatus(_context.getMetaFactory(), "SD_SaleOrder");
		for (Table0_SD_BillingDueList dueList : billingDueList.table0_sD_BillingDueLists()) {
			if (dueList.getSel_NODB() == 0) {
				continue;
			}
			String documentNumber = dueList.getDocumentNumber();
			if (documentNumberArray.contains(documentNumber)) {
				continue;
			}
			if (orderRelated) {
				SD_SaleOrder salesOrder = SD_SaleOrder.loader(_context).DocumentNumber(documentNumber).load();
				if (salesOrder == null) {
					throw new Exception("不存在的销售订单编号：" + documentNumber);
				}
				if (salesOrder.getHeadRejectionStatus().equalsIgnoreCase("C")) {
					throw new Exception("已经被拒绝的订单不能交货");
					
				}
				if (salesOrder.getStatus() != effIndex) {
					throw new Exception("订单状态未达到有效状态,还不能交货。");
				}
				condition = new SaleInvocieMergeCondition(salesOrder.getSaleOrganizationID(),
						salesOrder.getDistributionChannelID(), salesOrder.getDivisionID(),
						salesOrder.getDlvBillingDocumentTypeID(), salesOrder.getPayerID());
			} else {
				if (deliveryRelated || interCompanyBilling) {
					SD_OutboundDelivery OutboundDelivery = SD_OutboundDelivery.loader(_context)
							.DocumentNumber(documentNumber).load();
					condition = new SaleInvocieMergeCondition(OutboundDelivery.getSaleOrganizationID(),
							OutboundDelivery.getDistributionChannelID(), OutboundDelivery.getDivisionID(),
							OutboundDelivery.getDlvBillingDocumentTypeID(), OutboundDelivery.getPayerID());
				}
			}
			// The number is added to the new condition first. If the key already exists, that
			// object is dropped and the number is added to the stored condition instead, so each
			// number lands in one group exactly once.
			condition.addDocumentNumber(documentNumber);
			String  key = null;
			// With MutilType set, the billing type is left out of the key, so documents differing
			// only in billing type share one invoice, which uses the billing type of the group's
			// first document.
			if(mutilType){
				key = condition.toKeyWithoutBillingType();
			} else {
				key = condition.toString();
			}
			if (map.containsKey(key)) {
				map.get(key).addDocumentNumber(documentNumber);
			} else {
				map.put(key, condition);
			}
			documentNumberArray.add(documentNumber);
		}
		SaleInvoicePushFormula service = new SaleInvoicePushFormula(this.getMidContext());
		// _Single and _Check are false for group creation, and _DocumentNumber carries the group's
		// numbers comma-joined.
		for (SaleInvocieMergeCondition conditionArray : map.values()) {
			this.getMidContext().setParas("_Single", false);
			this.getMidContext().setParas("_Check", false);
			this.getMidContext().setParas("_DocumentNumber", conditionArray.getDocumentNumbers());
			service.createInvocie(false, formKey, conditionArray.billingTypeID, false);
		}

	}

	/**
	 * Creates invoices from check-order lines, grouped like collective billing. Lines with source
	 * type XS are read as sales orders and validated, and lines with JH as deliveries. Each group
	 * also collects billing type IDs, which are passed as _BillingTypeID.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void checkOpenBill() throws Throwable {
		String formKey = "SD_SalesInvoice";
		SD_CheckOrder billingDueList = SD_CheckOrder.parseEntity(this._context);
		LinkedHashMap<String, SaleInvocieMergeCondition> map = new LinkedHashMap<String, SaleInvocieMergeCondition>();
		SaleInvocieMergeCondition condition = null;
		List<String> documentNumberArray = new ArrayList<String>();
		List<String> billingTypeArray = new ArrayList<String>();
		StringBuffer StrItems = new StringBuffer();
		int effIndex = BPMUtil.getFormValidStatus(_context.getMetaFactory(), "SD_SaleOrder");
		for (ESD_CheckOrderDtl dueList : billingDueList.esd_checkOrderDtls()) {
			String srcDocumentNumber = dueList.getSrcDocumentNumber();
			// Every line's source detail ID is appended, including lines of documents already
			// seen, and the whole list goes to every group as _SrcBillDtlID.
			StrItems = StrItems.append(String.valueOf(dueList.getSrcBillDtlID())).append(",");

			if (documentNumberArray.contains(srcDocumentNumber)) {
				continue;
			}

			String billingTypeID = String.valueOf(dueList.getBillingDocumentTypeID());

			if (dueList.getSrcOrderType().equals("XS")) {
				SD_SaleOrder salesOrder = SD_SaleOrder.loader(_context).DocumentNumber(srcDocumentNumber).load();
				if (salesOrder == null) {
					throw new Exception("不存在的销售订单编号：" + srcDocumentNumber);
				}
				if (salesOrder.getHeadRejectionStatus().equalsIgnoreCase("C")) {
					throw new Exception("已经被拒绝的订单不能交货");
				}
				if (salesOrder.getStatus() != effIndex) {
					throw new Exception("订单状态未达到有效状态,还不能交货。");
				}
				condition = new SaleInvocieMergeCondition(salesOrder.getSaleOrganizationID(),
						salesOrder.getDistributionChannelID(), salesOrder.getDivisionID(),
						salesOrder.getDlvBillingDocumentTypeID(), salesOrder.getPayerID());

			} else if (dueList.getSrcOrderType().equals("JH")) {
				SD_OutboundDelivery OutboundDelivery = SD_OutboundDelivery.loader(_context)
						.DocumentNumber(srcDocumentNumber).load();
				condition = new SaleInvocieMergeCondition(OutboundDelivery.getSaleOrganizationID(),
						OutboundDelivery.getDistributionChannelID(), OutboundDelivery.getDivisionID(),
						OutboundDelivery.getDlvBillingDocumentTypeID(), OutboundDelivery.getPayerID());

			}

			condition.addDocumentNumber(srcDocumentNumber);
			condition.addBillingTypeID(billingTypeID);

			String key = null;
			key = condition.toString();
			if (map.containsKey(key)) {
				map.get(key).addDocumentNumber(srcDocumentNumber);
				map.get(key).addBillingTypeID(billingTypeID);
			} else {
				map.put(key, condition);
			}
			documentNumberArray.add(srcDocumentNumber);
			billingTypeArray.add(billingTypeID);
		}
		SaleInvoicePushFormula service = new SaleInvoicePushFormula(this.getMidContext());
		for (SaleInvocieMergeCondition conditionArray : map.values()) {
			this.getMidContext().setParas("_Single", false);
			this.getMidContext().setParas("_Check", false);
			this.getMidContext().setParas("_DocumentNumber", conditionArray.getDocumentNumbers());
			this.getMidContext().setParas("_BillingTypeID", conditionArray.getBillingTypeIDs());
			// substring removes the trailing comma; when there are no lines the map is empty and
			// this loop does not run.
			this.getMidContext().setParas("_SrcBillDtlID",
					StrItems.toString().substring(0, StrItems.toString().length() - 1));
			service.createInvocie(false, formKey, conditionArray.billingTypeID, false);
		}
	}

	public void collectiveBillingDcoument()  throws Throwable {
		this.collectiveBillingDcoument("SD_SalesInvoice");
	}

	/**
	 * Grouping key for collective billing. toString joins the five IDs into the key, and the
	 * document numbers and billing type IDs gathered for the group are kept in insertion order.
	 */
	private class SaleInvocieMergeCondition {
		Long saleOrganizationID;
		Long distributionChannelID;
		Long divisionID;
		Long billingTypeID;
		Long payerID;

		SaleInvocieMergeCondition(Long saleOrganizationID, Long distributionChannelID, Long divisionID,
				Long billingTypeID, Long payerID) {
			this.saleOrganizationID = saleOrganizationID;
			this.distributionChannelID = distributionChannelID;
			this.divisionID = divisionID;
			this.billingTypeID = billingTypeID;
			this.payerID = payerID;
		}

		List<String> documentNumbers = new ArrayList<String>();

		public void addDocumentNumber(String docNumber) {
			documentNumbers.add(docNumber);
		}

		/**
		 * Comma-joins the numbers and drops the last comma. Every condition gets a number right
		 * after construction, so the list is never empty here.
		 */
		public String getDocumentNumbers() {
			String docNumbers = "";
			for (int i = 0; i < documentNumbers.size(); i++) {
				docNumbers += documentNumbers.get(i) + ",";
			}
			return docNumbers.substring(0, docNumbers.length() - 1);
		}

		List<String> billingTypeIDs = new ArrayList<String>();

		public void addBillingTypeID(String docNumber) {
			billingTypeIDs.add(docNumber);
		}

		public String getBillingTypeIDs() {
			String docNumbers = "";
			for (int i = 0; i < billingTypeIDs.size(); i++) {
				docNumbers += billingTypeIDs.get(i) + ",";
			}
			return docNumbers.substring(0, docNumbers.length() - 1);
		}

		/**
		 * Equality compares the toString keys case-insensitively, so two conditions with the same
		 * five IDs are equal.
		 */
		@Override
		public boolean equals(Object obj) {
			if (obj == null) {
				return false;
			}
			return toString().equalsIgnoreCase(obj.toString());
		}

		@Override
		public String toString() {
			return "saleOrganizationID " + saleOrganizationID + " distributionChannelID " + distributionChannelID
					+ " divisionID " + divisionID + " billingTypeID " + billingTypeID + " payerID " + payerID;
		}
		
		/**
		 * Key used when MutilType is on: the same IDs without billingTypeID.
		 */
		public String toKeyWithoutBillingType(){
			return "saleOrganizationID " + saleOrganizationID + " distributionChannelID " + distributionChannelID
					+ " divisionID " + divisionID  + " payerID " + payerID;
		}
	}

	/**
	 * In single mode returns the table of one document. Otherwise key and billingTypeIDs are
	 * parallel comma lists. A billing table is built per document, their columns are merged into
	 * one schema, and all rows are copied into a new table by column key.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public DataTable dispatchSalesInvoiceService(boolean isCreate, String key, String billingTypeIDs, String billingDtlIDs, boolean isSingle)
			throws Throwable {
		if (isSingle) {
			return getDocumentBillingTable(isCreate, key, billingDtlIDs);
		}
		String[] keyArray = StringUtil.split(key, ",");
		String[] billingTypeIDArray = StringUtil.split(billingTypeIDs, ",");
		DataTableMetaData metaData = null;
		LinkedHashMap<String, DataTable> tableMap = new LinkedHashMap<String, DataTable>();
		StringHashMap keyMap = new StringHashMap();
		for (int i = 0; i < keyArray.length; i++) {
			DataTable nextTable = getDocumentBillingTable(isCreate, keyArray[i], billingDtlIDs);
			tableMap.put(keyArray[i], nextTable);

			// The first table's metadata is deep-cloned, so adding columns to the merged schema
			// does not alter that table.
			if (metaData == null) {
				metaData = nextTable.getMetaData().deepClone();
			} else {
				// A later table adds columns missing from the merged schema only the first time
				// its billing type ID appears. billingTypeIDArray[i] assumes the two lists have
				// the same length.
				if (billingTypeIDArray.length > 0) {
					if (!keyMap.containsKey(billingTypeIDArray[i])) {
						DataTableMetaData nextMetaData = nextTable.getMetaData();
						int columnCount = nextMetaData.getColumnCount();
						for (int col = 0; col < columnCount; col++) {
							ColumnInfo columnInfo = nextMetaData.getColumnInfo(col);
							if (!metaData.constains(columnInfo.getColumnKey())) {
								metaData.addColumn(columnInfo);
							}
						}
					}
				}
			}
			if (billingTypeIDArray.length > 0) {
				if (!keyMap.containsKey(billingTypeIDArray[i])) {
					keyMap.put(billingTypeIDArray[i], billingTypeIDArray[i]);
				}
			}

		}

		DataTable mergeTable = new DataTable(metaData);
		for (Map.Entry<String, DataTable> entry : tableMap.entrySet()) {
			DataTable table = entry.getValue();
			appendTable(table, mergeTable);
		}
		return mergeTable;
	}

	/**
	 * Picks billing parameters by the parent form's source key, then builds the table with
	 * getBillingTableForDocument. An empty key returns null, and an unsupported form throws.
	 */
	private DataTable getDocumentBillingTable(boolean isCheck, String key, String filterSql) throws Throwable {
		if (key.length() == 0) {
			return null;
		}

		RichDocument parentDoc = this.getMidContext().getParentDocument();

		CreateBillingDocumentPara para = null;
		String sourceFormKey = ERPMetaFormUtil.getSourceKey(parentDoc.getMetaForm());
		// From the create-billing form, a missing billing date falls back to the delivery's actual
		// goods-issue date. A missing billing type falls back to the IV billing type for a stock
		// transfer that is not an intercompany sale, and to the delivery billing type otherwise.
		if (sourceFormKey.equalsIgnoreCase("SD_CreateBillingDocument")) {
			SD_CreateBillingDocument createBillingDocument = SD_CreateBillingDocument.parseDocument(parentDoc);
			Long billingDate = createBillingDocument.getBillingDate();
			Long iBillingTypeID = createBillingDocument.getBillingTypeID();

			SD_OutboundDelivery outboundDelivery = SD_OutboundDelivery.loader(this.getMidContext())
					.DocumentNumber(key).load();
			if (outboundDelivery != null) {
				if (billingDate <= 0) {
					billingDate = outboundDelivery.getActualGIDate();
				}
				if (iBillingTypeID <= 0) {
					if (outboundDelivery.getIsSTO() == 1 && outboundDelivery.getIsInterCompanySale() == 0) {
						iBillingTypeID = outboundDelivery.getIVBillingDocumentTypeID();
					} else {
						iBillingTypeID = outboundDelivery.getDlvBillingDocumentTypeID();
					}
				}
			}

			para = new CreateBillingDocumentPara(this, iBillingTypeID, billingDate,
					createBillingDocument.getPricingDate(), false);
		} else if (sourceFormKey.equalsIgnoreCase("SD_BillingDueList")) {
			SD_BillingDueList billingDueList = SD_BillingDueList.parseDocument(parentDoc);
			List<Table0_SD_BillingDueList> dueList = EntityUtil.filter(billingDueList.table0_sD_BillingDueLists(),
					"DocumentNumber", key);
			if (dueList != null && dueList.size() > 0) {
				// The due list and the check order take the billing type of the first row matching
				// the document number; dates of -1 mean not set.
				para = new CreateBillingDocumentPara(this, dueList.get(0).getBillingDocumentTypeID(), -1, -1,
						billingDueList.getInterCompanyBilling() == 1);
			}
		} else if (sourceFormKey.equalsIgnoreCase("SD_CheckOrder")) {
			SD_CheckOrder checkOrder = SD_CheckOrder.parseDocument(parentDoc);
			List<ESD_CheckOrderDtl> checkOrderDtl = EntityUtil.filter(checkOrder.esd_checkOrderDtls(),
					"SrcDocumentNumber", key);
			if (checkOrderDtl != null && checkOrderDtl.size() > 0) {
				para = new CreateBillingDocumentPara(this, checkOrderDtl.get(0).getBillingDocumentTypeID(), -1, -1,false);
			}
		} else if (sourceFormKey.equalsIgnoreCase("SD_OrderBillingStatus_Rpt")
				|| sourceFormKey.equalsIgnoreCase("SD_OutDeliveryBillingStatus_Rpt")
				|| sourceFormKey.equalsIgnoreCase("SD_SaleOrder")
				|| sourceFormKey.equalsIgnoreCase("SD_OutboundDelivery")) {
			para = new CreateBillingDocumentPara(this, -1, -1, -1, false);
		} else {
			throw new Exception("不支持单据Key：" + sourceFormKey);
		}

		return getBillingTableForDocument(isCheck, key, para, filterSql);
	}

	/**
	 * Collects delivery lines with FilterSign 4, limited to billingDtlIDs when that list is given,
	 * and builds their rows from the delivery itself. Returns null when no line qualifies, which
	 * tells the caller to append nothing.
	 */
	@SuppressWarnings("deprecation")
	private DataTable getDeliveryDtlBillingTable(CreateBillingDocumentPara para, Long DeliveryID, String billingDtlIDs)
			throws Throwable {
		DataTable dtl1 = null;// 发票明细表

		SD_OutboundDelivery outboundDelivery = SD_OutboundDelivery.load(this._context, DeliveryID);

		List<Long> dltIDs = new ArrayList<Long>();
		for (ESD_OutboundDeliveryDtl dtls : outboundDelivery.esd_outboundDeliveryDtls()) {
			long sign = dtls.getFilterSign();
			if (sign == 4) {
				// 包含选择的外向交货单明细或不分所有的
				if (StringUtils.isNotBlank(billingDtlIDs) && billingDtlIDs.split(",").length > 0) {
					for (int i = 0; i < billingDtlIDs.split(",").length; i++) {
						if (billingDtlIDs.split(",")[i].equals(String.valueOf(dtls.getOID()))) {
							dltIDs.add(dtls.getOID());
						}
					}
				} else {
					dltIDs.add(dtls.getOID());
				}
			}
		}

		if (dltIDs.size() == 0) {
			return null;
		}

		dtl1 = getOutboundDeliveryBillingTable(DeliveryID, dltIDs, para, billingDtlIDs);

		return dtl1;
	}

	/**
	 * Treats key as a delivery number first and as a sales order number only when no delivery
	 * matches. It builds the matching billing table, then sorts, renumbers and completes its rows.
	 */
	private DataTable getBillingTableForDocument(boolean isCheck, String key, CreateBillingDocumentPara para,
			String filterSql) throws Throwable {
		// 按单据号取外向交货单或销售订单的开票明细
		DataTable dtl1 = null;// 发票明细表

		// 先当做外向交货单来再试试 ，如果不行就当销售单来试试
		SD_OutboundDelivery outboundDelivery = SD_OutboundDelivery.loader(this._context).DocumentNumber(key).load();
		if (outboundDelivery != null) {
			if (isCheck) {
				checkDeliveryForBilling(key, filterSql);
			}

			// Intercompany billing requires a stock-transfer delivery. Intercompany sales use the
			// cross-company builder, and other stock transfers use the purchase-order builder.
			if (para.isInterCompanyBilling()) {
				if (outboundDelivery.getIsSTO() != 1) {
					throw new Exception("外向交货单 " + outboundDelivery.getDocumentNumber() + " 不允许开公司间发票！");
				}
				if (outboundDelivery.getIsInterCompanySale() == 1) {
					dtl1 = getInterCompanyDeliveryTable(outboundDelivery.getBillID(), para);
				} else {
					dtl1 = getPurchaseOrderDeliveryTable(outboundDelivery.getBillID(), para);
				}
			} else if (SD_DeliveryBillingType.load(this._context, outboundDelivery.getDeliveryBillingTypeID())
					.getOrderRequired().equalsIgnoreCase("_")) {
				dtl1 = getOutboundDeliveryBillingTable(outboundDelivery.getBillID(), null, para,
						filterSql);
			} else {
				// Order-linked delivery rows (FilterSign other than 4) are combined with
				// delivery-only rows (FilterSign 4) and sorted by reference document and item.
				dtl1 = getDeliveryBillingTableByOrder(outboundDelivery.getBillID(), para, filterSql);
				DataTable dtl1Dtl = getDeliveryDtlBillingTable(para, outboundDelivery.getBillID(), filterSql);
				if (dtl1Dtl != null) {
					appendTable(dtl1Dtl, dtl1);
					SortCriteria[] crts = new SortCriteria[] { new SortCriteria("ReferenceDocument", false),
							new SortCriteria("ReferenceItem", false) };
					dtl1.setSort(crts);
					dtl1.sort();
				}

			}

		}

		// 再试试当做销售单来看看
		if (outboundDelivery == null) {
			SD_SaleOrder salesOrder = SD_SaleOrder.loader(this._context).DocumentNumber(key).load();
			if (salesOrder != null) {
				if (para.isInterCompanyBilling()) {
					throw new Exception("销售凭证 " + salesOrder.getDocumentNumber() + " 不允许开公司间发票！");
				}
				if (isCheck) {
					checkSaleOrderForBilling(key, filterSql);
				}

				Long salesDocumentTypeID = salesOrder.getSalesDocumentTypesID();
				SD_SalesDocumentTypes docType = SD_SalesDocumentTypes.load(this._context, salesDocumentTypeID);
				// Order categories C and H bill from the order table with the third-party quantity
				// adjustment, L and K bill target quantities, and other categories throw.
				if (docType.getSDDocumentCategory().equalsIgnoreCase("C")
						|| docType.getSDDocumentCategory().equalsIgnoreCase("H")) {
					dtl1 = getSaleOrderBillingTable(salesOrder.getBillID(), para, docType, filterSql);
					setThirdPartyFocusQuantity(dtl1, salesDocumentTypeID, salesOrder.getSD_BillingDocumentTypeID());
				} else if (docType.getSDDocumentCategory().equalsIgnoreCase("H")) {
					throw new Exception("免费订单不需要开票!");
				} else if (docType.getSDDocumentCategory().equalsIgnoreCase("L")
						|| docType.getSDDocumentCategory().equalsIgnoreCase("K")) {
					dtl1 = getSaleOrderFocusTable(salesOrder.getBillID(), para, filterSql);
				} else {
					throw new Exception();
				}
			}
		}

		if (dtl1 == null) {
			throw new Exception("凭证 " + key + " 不存在!");
		} else {

			// 对行项目进行排序
			if (dtl1.size() > 1) {
				SortCriteria crts[];
				if (outboundDelivery == null) {
					crts = new SortCriteria[] { new SortCriteria("SalesDocument", true),
							new SortCriteria("SalesItem", true) };
				} else {
					crts = new SortCriteria[] { new SortCriteria("ReferenceDocument", true),
							new SortCriteria("ReferenceItem", true) };
				}
				dtl1.setSort(crts);
				dtl1.sort();

				// Sequence is rewritten 1, 2, 3… after sorting, while the source positions remain
				// in SalesItem and ReferenceItem. A single-row table keeps the sequence from the
				// query.
				int sequence = 1;
				dtl1.beforeFirst();
				while (dtl1.next()) {
					dtl1.setInt("Sequence", sequence);
					sequence++;
				}
			}

			// When the parent is a check order, each row whose OID equals a check-order line's
			// source detail ID receives that line's OID and SOID, in the columns the SQL selected
			// as 0.
			if (this.getMidContext().getParentContext().getFormKey().equals("SD_CheckOrder")) {
				SD_CheckOrder checkOrder = SD_CheckOrder.parseDocument(this.getMidContext().getParentDocument());
				List<ESD_CheckOrderDtl> checkOrderDtls = checkOrder.esd_checkOrderDtls();
				for (ESD_CheckOrderDtl dtls : checkOrderDtls) {
					for (int i = 0; i < dtl1.size(); i++) {
						if (dtl1.getLong(i, "OID").equals(dtls.getSrcBillDtlID())) {
							dtl1.setLong(i, "SrcCheckOrderBillDtlID", dtls.getOID());
							dtl1.setLong(i, "SrcCheckOrderBillID", dtls.getSOID());

						} else if (dtl1.getLong(i, "OID").equals(dtls.getSrcBillDtlID())) {
							dtl1.setLong(i, "SrcCheckOrderBillDtlID", dtls.getOID());
							dtl1.setLong(i, "SrcCheckOrderBillID", dtls.getSOID());

						}
					}
				}

			}
			// Rows without a payment term take the payer's FI term of payment for the row's sales
			// area.
			for (int i = 0; i < dtl1.size(); i++) {
				if(dtl1.getLong(i, "TermOfPaymentID").equals(0l)) {
					dtl1.setLong(i, "TermOfPaymentID", ESD_Customer_SaleOrgDtl.loader(_context).SaleOrganizationID(dtl1.getLong(i, "SaleOrganizationID"))
							.DistributionChannelID(dtl1.getLong(i, "DistributionChannelID")).DivisionID(dtl1.getLong(i, "DivisionID")).SOID(dtl1.getLong(i, "PayerID")).load().getFI_TermOfPaymentID());
				}
				}
			
			return dtl1;
		}

	}

	/**
	 * Throws unless the delivery has at least one billing-relevant line (RelevantForBilling other
	 * than '_') and has IsAuto2MSEG set. When a filter is given, only the listed line IDs count.
	 * Relevance is tested before goods issue.
	 */
	private void checkDeliveryForBilling(String key, String filterSql) throws Throwable {
		boolean relevant = false;
		// 外向交货单
		SD_OutboundDelivery outboundDelivery = SD_OutboundDelivery.loader(this._context).DocumentNumber(key).load();
		for (ESD_OutboundDeliveryDtl dtls : outboundDelivery.esd_outboundDeliveryDtls()) {
			if (StringUtils.isNotBlank(filterSql)) {
				String[] filterarr = filterSql.split(",");
				for (int i = 0; i < filterarr.length; i++) {
					if (filterarr[i].equals(String.valueOf(dtls.getOID()))
							&& !dtls.getRelevantForBilling().equalsIgnoreCase("_")) {
						relevant = true;
						break;
					}
				}
			} else {
				if (!dtls.getRelevantForBilling().equalsIgnoreCase("_")) {
					relevant = true;
					break;
				}
			}
		}
		if (!relevant) {
			throw new Exception("外向交货单 " + key + " 和开票无关!");
		}
		if (outboundDelivery.getIsAuto2MSEG() == 0) {
			throw new Exception("外向交货单 " + outboundDelivery.getDocumentNumber() + " 还未发货过账,不允许开票！");
		}

	}

	/**
	 * Looks at lines whose item category is billing-relevant under either the normal or the
	 * intercompany mapping of EBillingRelevantType. The first relevant line with a BillingStatus
	 * other than C makes the order billable. If relevant lines exist but all are C, it throws that
	 * nothing is left to bill; if none are relevant, it throws that the order is not
	 * billing-relevant. Example: two relevant lines, both C, give the first exception.
	 */
	private void checkSaleOrderForBilling(String key, String filterSql) throws Throwable {
		boolean relevant = false;
		SD_SaleOrder salesOrder = SD_SaleOrder.loader(this._context).DocumentNumber(key).load();
		boolean isInvoiceExist = false;
		boolean isBillingCompleted = true;

		for (ESD_SaleOrderDtl dtls : salesOrder.esd_saleOrderDtls()) {
			// With a filter, only the listed line OIDs are considered; a listed line already at C
			// ends the search of the filter list for that line.
			if (StringUtils.isNotBlank(filterSql)) {
				for (int t = 0; t < filterSql.split(",").length; t++) {
					if (filterSql.split(",")[t].equals(String.valueOf(dtls.getOID()))) {
						SD_ItemCategories itemCategories = SD_ItemCategories.load(this._context,
								dtls.getItemCategoriesID());
						if (EBillingRelevantType.getBillingStatus4SaleOrder(itemCategories.getRelevantForBilling())
								.equalsIgnoreCase("_")
								&& EBillingRelevantType
										.getBillingStatus4SaleOrder_Inter(itemCategories.getRelevantForBilling())
										.equalsIgnoreCase("_")) {
							continue;
						} else {
							if (dtls.getBillingStatus().equals("C")) {
								isInvoiceExist = true;
								break;
							} else {
								isInvoiceExist = true;
								isBillingCompleted = false;
								relevant = true;
								break;
							}
						}
					}
				}
				if (relevant) {
					break;
				}
			} else {
				SD_ItemCategories itemCategories = SD_ItemCategories.load(this._context, dtls.getItemCategoriesID());
				if (EBillingRelevantType.getBillingStatus4SaleOrder(itemCategories.getRelevantForBilling())
						.equalsIgnoreCase("_")
						&& EBillingRelevantType.getBillingStatus4SaleOrder_Inter(itemCategories.getRelevantForBilling())
								.equalsIgnoreCase("_")) {
					continue;
				} else {
					if (!dtls.getBillingStatus().equals("C")) {
						isInvoiceExist = true;
						isBillingCompleted = false;
						relevant = true;
						break;
					} else {
						isInvoiceExist = true;
					}
				}
			}

		}

		if (isBillingCompleted && isInvoiceExist) {
			throw new Exception("销售凭证 " + key + " 没有未开票行项目!");
		}

		if (!relevant) {
			throw new Exception("销售凭证 " + key + " 和开票无关!");
		}

	}

	/**
	 * Completes the current row of dtl1, copying billing and pricing dates only when positive. A
	 * missing head tax classification is read from the sold-to party's tax rule for the sales area
	 * and the company code's country. A missing item tax classification is read from the
	 * material's tax rule. Both lookups use the country's first tax category as condition type.
	 */
	private void fillBillingHeadFields(DataTable dtl1, CreateBillingDocumentPara para) throws Throwable {
		// 自动填充开票日期
		if (para.getBillingDate() > 0) {
			dtl1.setLong("BillingDate", para.getBillingDate());
		}

		// 自动填充定价日期
		if (para.getPricingDate() > 0) {
			dtl1.setLong("PricingDate", para.getPricingDate());
		}

		// 公式获取header税类
		if (dtl1.getLong("HeadTaxClassificationID") <= 0) {
			Long companyCodeID = BK_SaleOrganization.load(this._context, dtl1.getLong("SaleOrganizationID"))
					.getCompanyCodeID();
			BK_CompanyCode companyCode = BK_CompanyCode.load(this._context, companyCodeID);
			List<ESD_TaxCategoriesByCountry> taxList = ESD_TaxCategoriesByCountry.loader(this._context)
					.CountryID(companyCode.getCountryID()).loadList();
			Long partyID = dtl1.getLong("SoldToPartyID");
			ESD_Customer_pricingTaxRuleDtl customer_taxinfo = ESD_Customer_pricingTaxRuleDtl.loader(this._context)
					.SOID(partyID).TaxSaleOrganizationID(dtl1.getLong("SaleOrganizationID"))
					.TaxDistributionChannelID(dtl1.getLong("DistributionChannelID"))
					.TaxDivisionID(dtl1.getLong("DivisionID")).DepartureCountryID(companyCode.getCountryID())
					.ConditionTypeID(taxList.get(0).getTaxClassificationID()).loadNotNull();
			dtl1.setLong("HeadTaxClassificationID", customer_taxinfo.getTaxClassificationID());
		}
		if (dtl1.getLong("HeadTaxClassificationID") <= 0) {
			Long companyCodeID = BK_SaleOrganization.load(this._context, dtl1.getLong("SaleOrganizationID"))
					.getCompanyCodeID();
			BK_CompanyCode companyCode = BK_CompanyCode.load(this._context, companyCodeID);
			List<ESD_TaxCategoriesByCountry> taxList = ESD_TaxCategoriesByCountry.loader(this._context)
					.CountryID(companyCode.getCountryID()).loadList();
			Long partyID = dtl1.getLong("SoldToPartyID");
			ESD_Customer_pricingTaxRuleDtl customer_taxinfo = ESD_Customer_pricingTaxRuleDtl.loader(this._context)
					.SOID(partyID).TaxSaleOrganizationID(dtl1.getLong("SaleOrganizationID"))
					.TaxDistributionChannelID(dtl1.getLong("DistributionChannelID"))
					.TaxDivisionID(dtl1.getLong("DivisionID")).DepartureCountryID(companyCode.getCountryID())
					.ConditionTypeID(taxList.get(0).getTaxClassificationID()).loadNotNull();
			dtl1.setLong("HeadTaxClassificationID", customer_taxinfo.getTaxClassificationID());
		}

		// The item lookup matches sales organisation and channel but not division, unlike the
		// customer lookup above.
		if (dtl1.getLong("TaxClassificationID") <= 0) {
			Long companyCodeID = BK_SaleOrganization.load(this._context, dtl1.getLong("SaleOrganizationID"))
					.getCompanyCodeID();
			BK_CompanyCode companyCode = BK_CompanyCode.load(this._context, companyCodeID);
			List<ESD_TaxCategoriesByCountry> taxList = ESD_TaxCategoriesByCountry.loader(this._context)
					.CountryID(companyCode.getCountryID()).loadList();
			Long materialID = dtl1.getLong("MaterialID");
			EGS_Material_PriceTaxRuleDtl material_taxinfo = EGS_Material_PriceTaxRuleDtl.loader(this._context)
					.SOID(materialID).TaxSaleOrganizationID(dtl1.getLong("SaleOrganizationID"))
					.TaxDistributionChannelID(dtl1.getLong("DistributionChannelID"))
					.DepartureCountryID(companyCode.getCountryID())
					.ConditionTypeID(taxList.get(0).getTaxClassificationID()).loadNotNull();
			dtl1.setLong("TaxClassificationID", material_taxinfo.getTaxClassificationID());
		}
	}

	/**
	 * Replaces each row's item category with the default that sales-to-billing copy control gives
	 * for its billing type, sales document type and current category, then completes the head
	 * fields. The same table is returned.
	 */
	private DataTable setItemCategoryByCopyControl(DataTable dtl, CreateBillingDocumentPara para) throws Throwable {

		CopyControlFormula controlFormula = new CopyControlFormula(this._context);

		dtl.beforeFirst();
		while (dtl.next()) {
			dtl.setLong("ItemCategoriesID",
					controlFormula.getDefaultItemCategoryByCopyControlSales2Billing(
							dtl.getLong("BillingDocumentTypeID"), dtl.getLong("SalesDocumentTypesID"),
							dtl.getLong("ItemCategoriesID")));
			fillBillingHeadFields(dtl, para);
		}
		return dtl;
	}

	/**
	 * Returns the trailing select-list fragment, starting with a comma, that every billing query
	 * appends. It makes each row carry its source order line, delivery line, PO line, billing plan
	 * line, percentage, invoice value, SOID/OID and mapping key. Arguments are inserted verbatim
	 * as SQL expressions, so the map key must arrive already quoted.
	 */
	private static String buildPushServiceFields(String SaleOrder_BillID, String SaleOrder_BillDtlID,
			String OutboundDelivery_BillID, String OutboundDelivery_BillDtlID, String PO_BillID, String PO_BillDtlID,
			String SaleOrderPlan_BillIDtlID, String percentage, String InvoiceValue, String SOID, String OID,
			String MapKey) {
		return String.format(
				","
						+ "%s SaleOrder_BillID,%s SaleOrder_BillDtlID,"
						+ "%s OutboundDelivery_BillID,%s OutboundDelivery_BillDtlID,"
						+ "%s PO_BillID,%s PO_BillDtlID," + "%s SaleOrderPlan_BillIDtlID," + "%s percentage,"
						+ "%s InvoiceValue," + "%s SOID,%s OID,%s MapKey",
				SaleOrder_BillID, SaleOrder_BillDtlID, OutboundDelivery_BillID, OutboundDelivery_BillDtlID, PO_BillID,
				PO_BillDtlID, SaleOrderPlan_BillIDtlID, percentage, InvoiceValue, SOID, OID, MapKey);
	}

	private DataTable getSaleOrderBillingTable(Long billID, CreateBillingDocumentPara para,
			SD_SalesDocumentTypes docType, String filterSql) throws Throwable {
		SqlString sql;
		String columns;
		SqlString where;
		columns = "3 SrcType,ESD_SaleOrderHead.DocumentNumber SalesDocument,ESD_SaleOrderDtl.Sequence SalesItem,"
				+ "'' PurchaseOrderDocument,0 PurchaseOrderDocumentItem,ESD_SaleOrderHead.DocumentNumber ReferenceDocument,"
				+ "ESD_SaleOrderDtl.Sequence ReferenceItem,";

		// B and C bill against the ordered quantity, other relevance values against the delivered
		// OverPushOutbdQty. Example: ordered 10, delivered 6, invoiced 2 and relevance F give 6 -
		// 2 + 0 = 4. Category H documents use the ordered quantity for every relevance.
		String focus_Quantity = "CASE ESD_SaleOrderDtl.RelevantForBilling "
				+ "WHEN 'B' THEN\tESD_SaleOrderDtl.BusinessQuantity - ESD_SaleOrderDtl.OverPushIncQty + ESD_SaleOrderDtl.OverPushIncQtyReverse "
				+ " WHEN 'C' THEN\tESD_SaleOrderDtl.BusinessQuantity - ESD_SaleOrderDtl.OverPushIncQty + ESD_SaleOrderDtl.OverPushIncQtyReverse "
				+ " ELSE ESD_SaleOrderDtl.OverPushOutbdQty - ESD_SaleOrderDtl.OverPushIncQty + ESD_SaleOrderDtl.OverPushIncQtyReverse END Focus_Quantity,0 AS SrcCheckOrderBillID,0 AS SrcCheckOrderBillDtlID ";
		if (docType.getSDDocumentCategory().equalsIgnoreCase("H")) {
			focus_Quantity = "ESD_SaleOrderDtl.BusinessQuantity-ESD_SaleOrderDtl.OverPushIncQty+ESD_SaleOrderDtl.OverPushIncQtyReverse Focus_Quantity,0 AS SrcCheckOrderBillID,0 AS SrcCheckOrderBillDtlID ";
		}
		columns += (focus_Quantity + buildPushServiceFields("ESD_SaleOrderDtl.SOID",
				"ESD_SaleOrderDtl.OID", "0", "0",
				"0", "0", "0", "100", "0", "ESD_SaleOrderDtl.SOID",
				"ESD_SaleOrderDtl.OID", "'SD_SaleOrder2SD_SalesInvoice_Service'"));

		where = new SqlString()
				.append(" where BillingBlockID <=0 and ESD_SaleOrderDtl.RelevantForBilling in  ('B','C','F','G') and ESD_SaleOrderDtl.SOID=")
				.appendPara(billID);

		// The push-service template has two placeholders, which SqlString.format fills with the
		// columns and the where clause.
		SqlString pushServiceFields = SaleOrderService.getPushServiceFields4SaleOrder(this._context,
				"ESD_SaleOrderDtl");

		// Filter IDs go in as parameters through appendPara after Long.valueOf, so the list
		// becomes OID IN(?, ?, …).
		if (StringUtils.isNotBlank(filterSql)) {
			String[] filterarr = filterSql.split(",");
			where.append(" AND ESD_SaleOrderDtl.OID IN(");
			for (int i = 0; i < filterarr.length; i++) {
				where.appendPara(Long.valueOf(filterarr[i]));
				if (i < filterarr.length - 1) {
					where.append(",");
				}
			}
			where.append(")");
		}

		sql = SqlString.format(pushServiceFields, columns, where);
		// 计划生成明细
		columns = "3 SrcType,ESD_SaleOrderHead.DocumentNumber SalesDocument,ESD_SaleOrderDtl.Sequence SalesItem,'' PurchaseOrderDocument,0 PurchaseOrderDocumentItem,"
				+ "ESD_SaleOrderHead.DocumentNumber ReferenceDocument,ESD_SaleOrderDtl.Sequence ReferenceItem,";

		columns += "ESD_SaleOrderDtl.BusinessQuantity Focus_Quantity,0 AS SrcCheckOrderBillID,0 AS SrcCheckOrderBillDtlID "
				+ buildPushServiceFields("ESD_SaleOrderDtl.SOID", "ESD_SaleOrderDtl.OID", "0", "0", "0", "0",
						"dtl3.OID", "dtl3.percentage", "dtl3.BillValue","ESD_SaleOrderDtl.SOID", "dtl3.POID",
						"'SD_SaleOrder2SD_SalesInvoice_Service'");

		where = new SqlString()
				.append(" LEFT JOIN ESD_SaleOrder_BillPlanDtl dtl3  ON dtl3.POID = ESD_SaleOrderDtl.OID where dtl3.Blocked<=0"
						+ " and ESD_SaleOrderDtl.BillingBlockID<=0 and ESD_SaleOrderDtl.RelevantForBilling in ('I') and ESD_SaleOrderDtl.SOID=")
				.appendPara(billID).append(" and dtl3.BillingStatus in ('A','B')");

		pushServiceFields = SaleOrderService.getPushServiceFields4SaleOrder(this._context, "ESD_SaleOrderDtl");

		if (StringUtils.isNotBlank(filterSql)) {
			String[] filterarr = filterSql.split(",");
			where.append(" AND ESD_SaleOrderDtl.OID IN(");
			for (int i = 0; i < filterarr.length; i++) {
				where.appendPara(Long.valueOf(filterarr[i]));
				if (i < filterarr.length - 1) {
					where.append(",");
				}
			}
			where.append(")");
		}

		SqlString sql2 = SqlString.format(pushServiceFields, columns, where);

		// union all needs both parts to return the same columns, so both use the same template and
		// buildPushServiceFields layout.
		sql.append(" union all ", sql2);

		DataTable dtl1 = getResultSet(sql);

		return setItemCategoryByCopyControl(dtl1, para);
	}

	/**
	 * For order categories L and K: the same relevance and block filter as the normal order query,
	 * with open quantity TargetQuantity - OverPushIncQty + OverPushIncQtyReverse and no
	 * billing-plan part. Example: target 100 and invoiced 30 give 70.
	 */
	private DataTable getSaleOrderFocusTable(Long billID, CreateBillingDocumentPara para, String filterSql)
			throws Throwable {
		SqlString sql;
		String columns;
		SqlString where;

		columns = "3 SrcType,ESD_SaleOrderHead.DocumentNumber SalesDocument,ESD_SaleOrderDtl.Sequence SalesItem,"
				+ "'' PurchaseOrderDocument,0 PurchaseOrderDocumentItem,ESD_SaleOrderHead.DocumentNumber ReferenceDocument,"
				+ "ESD_SaleOrderDtl.Sequence ReferenceItem,";
		columns += ("ESD_SaleOrderDtl.TargetQuantity-ESD_SaleOrderDtl.OverPushIncQty+ESD_SaleOrderDtl.OverPushIncQtyReverse Focus_Quantity,0 AS SrcCheckOrderBillID,0 AS SrcCheckOrderBillDtlID "
				+ buildPushServiceFields("ESD_SaleOrderDtl.SOID", "ESD_SaleOrderDtl.OID", "0", "0", "0", "0", "0",
						"100", "0", "ESD_SaleOrderDtl.SOID", "ESD_SaleOrderDtl.OID",
						"'SD_SaleOrder2SD_SalesInvoice_Service'"));

		where = new SqlString()
				.append(" where BillingBlockID <=0 and ESD_SaleOrderDtl.RelevantForBilling in ('B','C','F','G') and ESD_SaleOrderDtl.SOID=")
				.appendPara(billID);

		SqlString pushServiceFields = SaleOrderService.getPushServiceFields4SaleOrder(this._context,
				"ESD_SaleOrderDtl");

		if (StringUtils.isNotBlank(filterSql)) {
			String[] filterarr = filterSql.split(",");
			where.append(" AND ESD_SaleOrderDtl.OID IN(");
			for (int i = 0; i < filterarr.length; i++) {
				where.appendPara(Long.valueOf(filterarr[i]));
				if (i < filterarr.length - 1) {
					where.append(",");
				}
			}
			where.append(")");
		}

		sql = SqlString.format(pushServiceFields, columns, where);

		DataTable dtl1 = getResultSet(sql);
		return setItemCategoryByCopyControl(dtl1, para);
	}

	/**
	 * Builds rows for delivery lines that come from an order (FilterSign other than 4), with
	 * SrcType 2 and trace columns for both order and delivery lines. Each row gets its billing
	 * type, the valuation type from the delivery line, a copy-control check, the proof-of-delivery
	 * quantity when applicable, and its head fields.
	 */
	private DataTable getDeliveryBillingTableByOrder(Long deliveryID, CreateBillingDocumentPara para,
			String filterSql) throws Throwable {

		SqlString sql;
		String columns;
		SqlString where;

		columns = "2 SrcType,ESD_SaleOrderHead.DocumentNumber SalesDocument,ESD_SaleOrderDtl.Sequence SalesItem,"
				+ "'' PurchaseOrderDocument,0 PurchaseOrderDocumentItem,"
				+ "outboundDeliveryDtl.ReferenceDocument ReferenceDocument,"
				+ "outboundDeliveryDtl.ReferenceItem ReferenceItem, outboundDeliveryDtl.UnitID, outboundDeliveryDtl.StorageLocationID OutStorageLocationID,";
		// Two open quantities are selected: one from the delivered BusinessQuantity and one from
		// PODBusinessQuantity, each minus invoiced plus reversed. The POD one replaces the other
		// only when a POD status is set.
		columns += ("outboundDeliveryDtl.BusinessQuantity-outboundDeliveryDtl.OverPushIncQty+outboundDeliveryDtl.OverPushIncQtyReverse Focus_Quantity," +
					"outboundDeliveryDtl.PODBusinessQuantity-outboundDeliveryDtl.OverPushIncQty+outboundDeliveryDtl.OverPushIncQtyReverse PODFocus_Quantity, outboundDeliveryDtl.PODStatus,0 AS SrcCheckOrderBillID,0 AS SrcCheckOrderBillDtlID "
				+ buildPushServiceFields("ESD_SaleOrderDtl.SOID", "ESD_SaleOrderDtl.OID",
						"outboundDeliveryDtl.SOID", "outboundDeliveryDtl.OID", "0", "0", "0", "100", "0",
						"outboundDeliveryDtl.SOID", "outboundDeliveryDtl.OID",
						"'SD_OutboundDelivery2SD_SalesInvoice'"));

		where = new SqlString()
				.append(" where outboundDeliveryDtl.FilterSign<>4 and outboundDeliveryDtl.RelevantForBilling in ("
						+ getBillingRelevantOutboundDelivery() + ") and outboundDeliveryDtl.SOID= ")
				.appendPara(deliveryID);

		if (StringUtils.isNotBlank(filterSql)) {
			String[] filterarr = filterSql.split(",");
			where.append(" AND outboundDeliveryDtl.OID IN( ");
			for (int i = 0; i < filterarr.length; i++) {
				where.appendPara(Long.valueOf(filterarr[i]));
				if (i < filterarr.length - 1) {
					where.append(",");
				}
			}
			where.append(")");
		}

		SqlString pushServiceFields = SaleOrderService.getPushServiceFields4OutboundDelivery(this._context,
				"ESD_SaleOrderDtl");

		sql = SqlString.format(pushServiceFields, columns, where);

		DataTable dtl1 = getResultSet(sql);

		CopyControlFormula ccf = new CopyControlFormula(this._context);
		dtl1.beforeFirst();
		while (dtl1.next()) {
			// The billing type comes from the parameter, else from the row's
			// DeliveryDocumentTypeID column; without either, the delivery is reported as having no
			// determinable invoice type.
			Long billTypeID = para.getBillingTypeID2();
			if (billTypeID <= 0) {
				billTypeID = dtl1.getLong("DeliveryDocumentTypeID");
			}
			if (billTypeID <= 0) {
				Long deliveryOrderID = dtl1.getLong("RELATION_BillID");
				SD_OutboundDelivery outboundDelivery = SD_OutboundDelivery.load(_context, deliveryOrderID);
				throw new Exception("外向交货单 " + outboundDelivery.getDocumentNumber() + " 不能确定销售发票类型！");
			}
			dtl1.setLong("BillingDocumentTypeID", billTypeID);
			dtl1.setLong("ValuationTypeID", getOutboundDeliveryValuationType(dtl1.getLong("OutboundDelivery_BillDtlID")));
			SD_OutboundDelivery outboundDelivery = SD_OutboundDelivery.load(_context, deliveryID);

			ccf.checkItemCategoryByCopyControlDelivery2Billing(dtl1.getLong("BillingDocumentTypeID"),
					outboundDelivery.getDeliveryBillingTypeID(), dtl1.getLong("ItemCategoriesID"));

			if (dtl1.getNumeric("ExchangeRate").compareTo(BigDecimal.ZERO) > 0) {
				dtl1.setNumeric("ExchangeRate", dtl1.getNumeric("ExchangeRate"));
			}
			// 取POD中的数量
			if (!dtl1.getString("PODStatus").equals("_")) {
				// PODStatus '_' keeps the delivered quantity. Status A throws because POD has not
				// been processed. Any other value switches to the POD quantity. Example: delivered
				// 10, POD 8 and invoiced 0 give 8 instead of 10.
				if(dtl1.getString("PODStatus").equals("A")) {
					throw new Exception("该凭证未进行POD处理");
				}
				dtl1.setNumeric("Focus_Quantity", dtl1.getNumeric("PODFocus_Quantity"));
			} 
			fillBillingHeadFields(dtl1, para);

		}

		return dtl1;
	}

	/**
	 * Intercompany rows from a delivery (SrcType 11), with open quantity BusinessQuantity -
	 * OverPushIncQtyInter + OverPushIncQtyInterReverse. Each row is moved to the sales area
	 * assigned to its plant and to the plant's company code. It is billed to the internal customer
	 * of the original sales organisation.
	 */
	private DataTable getInterCompanyDeliveryTable(Long deliveryID, CreateBillingDocumentPara para) throws Throwable {

		SqlString sql;
		String columns;
		SqlString where;

		columns = "11 SrcType,ESD_SaleOrderHead.DocumentNumber SalesDocument,ESD_SaleOrderDtl.Sequence SalesItem,"
				+ "'' PurchaseOrderDocument,0 PurchaseOrderDocumentItem,"
				+ "outboundDeliveryDtl.ReferenceDocument ReferenceDocument,"
				+ "outboundDeliveryDtl.ReferenceItem ReferenceItem, outboundDeliveryDtl.UnitID, outboundDeliveryDtl.StorageLocationID OutStorageLocationID,  ";
		columns += ("outboundDeliveryDtl.BusinessQuantity-outboundDeliveryDtl.OverPushIncQtyInter+outboundDeliveryDtl.OverPushIncQtyInterReverse Focus_Quantity,0 AS SrcCheckOrderBillID,0 AS SrcCheckOrderBillDtlID "

				+ buildPushServiceFields("ESD_SaleOrderDtl.SOID", "ESD_SaleOrderDtl.OID",
						"outboundDeliveryDtl.SOID", "outboundDeliveryDtl.OID", "0", "0", "0", "100", "0",
						"outboundDeliveryDtl.SOID", "outboundDeliveryDtl.OID",
						"'SD_OutboundDelivery2SD_SalesInvoice'"));

		where = new SqlString()
				.append(" where outboundDeliveryDtl.RelevantForBilling in (" + getBillingRelevantOutboundDelivery()
						+ ") and outboundDeliveryDtl.SOID = ")
				.appendPara(deliveryID);

		SqlString pushServiceFields = SaleOrderService.getPushServiceFields4OutboundDelivery(this._context,
				"ESD_SaleOrderDtl");

		sql = SqlString.format(pushServiceFields, columns, where);

		DataTable dtl1 = getResultSet(sql);

		CopyControlFormula ccf = new CopyControlFormula(this._context);
		dtl1.beforeFirst();
		while (dtl1.next()) {
			Long billTypeID = para.getBillingTypeID2();
			if (billTypeID <= 0) {
				billTypeID = dtl1.getLong("IVBillingDocumentTypeID");
			}
			if (billTypeID <= 0) {
				SD_OutboundDelivery outboundDelivery = SD_OutboundDelivery.load(_context, deliveryID);
				throw new Exception("外向交货单 " + outboundDelivery.getDocumentNumber() + " 不能确定销售发票类型！");
			}
			dtl1.setLong("BillingDocumentTypeID", billTypeID);
			Long plantID = dtl1.getLong("PlantID");
			// Rows whose plant belongs to the head's company code are deleted, leaving only rows
			// whose plant sits in another company code.
			BK_Plant plant = BK_Plant.load(_context, plantID);
			if (plant.getCompanyCodeID().equals(dtl1.getLong("HeadCompanyCodeID"))) {
				dtl1.delete();
				continue;
			}

			EMM_ShippingData4Plants shippingData4Plant = EMM_ShippingData4Plants.loader(_context).PlantID(plantID)
					.load();
			if (shippingData4Plant == null) {
				throw new Exception("工厂" + plant.getName() + "未设置分配组织单位给工厂");
			}
			// The original sales organisation is kept before it is overwritten, because its
			// internal customer becomes payer and sold-to party.
			Long oldsaleOrganizationID = dtl1.getLong("SaleOrganizationID");
			dtl1.setLong("SaleOrganizationID", shippingData4Plant.getSaleOrganizationID());
			dtl1.setLong("DistributionChannelID", shippingData4Plant.getDistributionChannelID());
			dtl1.setLong("DivisionID", shippingData4Plant.getDivisionID());
			dtl1.setLong("HeadCompanyCodeID", plant.getCompanyCodeID());
			dtl1.setLong("CompanyCodeID", plant.getCompanyCodeID());

			ESD_SalesOrgInternalCustomer internalCustomerID = ESD_SalesOrgInternalCustomer.loader(_context)
					.SaleOrganizationID(oldsaleOrganizationID).load();
			if (internalCustomerID == null) {
				throw new Exception("销售组织内部客户未定义");
			}

			dtl1.setLong("PayerID", internalCustomerID.getInternalCustomerID());
			dtl1.setLong("SoldToPartyID", internalCustomerID.getInternalCustomerID());

			dtl1.setLong("ValuationTypeID", getOutboundDeliveryValuationType(dtl1.getLong("OutboundDelivery_BillDtlID")));

			SD_OutboundDelivery outboundDelivery = SD_OutboundDelivery.load(_context, deliveryID);

			ccf.checkItemCategoryByCopyControlDelivery2Billing(dtl1.getLong("BillingDocumentTypeID"),
					outboundDelivery.getDeliveryBillingTypeID(), dtl1.getLong("ItemCategoriesID"));

			fillBillingHeadFields(dtl1, para);

		}

		return dtl1;
	}

	/**
	 * Handles stock-transfer deliveries that are not intercompany sales. It selects relevance D
	 * lines whose source PO line is not free, bills them to the delivery's IVCustomerID and dates
	 * them with its document date. The billing type is fixed in the first loop and applied to
	 * every row in the second.
	 */
	private DataTable getPurchaseOrderDeliveryTable(Long deliveryID, CreateBillingDocumentPara para) throws Throwable {

		SqlString sql;
		String template = "select head1.IVBillingDocumentTypeID BillingDocumentTypeID,head1.SaleOrganizationID,"
				+ "head1.DistributionChannelID,head1.DivisionID,head1.IVCustomerID SoldToPartyID,"
				+ "head1.PayerID,0 HeadCompanyCodeID,0 CurrencyID,0 PricingprocedureID,"
				+ "0 CustomerGroupsID,head1.CreditControlAreaID,head1.CreditAccountID,head1.CreditCurrencyID,"
				+ "head1.BaseContractID,head1.ChannelCategoryID,"
				+ "0 PriceGroups4CustomersID,0 FixedValueDate,0 AdditionalValueDays,0 TermOfPaymentID,0 PaymentMethodID,"
				+ "0 SD_SalesDistrictsID,0 ExchangeRate,head1.CountryID,0 FIExchangeRate,head1.DocumentDate BillingDate,"
				+ "0 HeadTaxClassificationID,head1.DocumentNumber,0 SaleGroupsID,0 SaleOfficeID,"
				+ "0 RebateAgreementID,head1.SaleRegionID," +

				"dtl1.PlantID,dtl1.MaterialID,0 ItemDivisionID,dtl1.ValuationTypeID, dtl1.BaseUnitID,dtl1.BusinessUnitID UnitID,"
				+ "dtl1.BaseDenominator Order2BaseDenominator,dtl1.BaseNumerator Order2BaseNumerator,"
				+ "dtl1.Sequence,0 MaterialGroupID,0 PricingReferenceMaterialID,dtl1.ItemCategoryID ItemCategoriesID,"
				+ "0 ServicesRenderedDate_Item,0 ProfitCenterID,0 BusinessAreaID,"
				+ "0 TaxClassificationID,%s," +

				"dtl1.StorageLocationID,dtl1.ChannelPriceCategoryID,dtl1.ChannelPrice,"
				+ "dtl1.PrintPrice,"

				+ "dtl1.SrcBaseContractID," + "dtl1.SrcBaseContractDtlID," + "dtl1.SrcCostContractNo,"
				+ "dtl1.SrcCostContractID," + "dtl1.SrcCostContractDtlID," + "dtl1.SrcSpecialOfferNo,"
				+ "dtl1.SrcSpecialOfferID," + "dtl1.SrcSpecialOfferDtlID," + "dtl1.SrcPromotionNo,"
				+ "dtl1.SrcPromotionID," + "dtl1.SrcPromotionDtlID," + "dtl1.GiveawayParentID,"
				+ "dtl1.SrcGiveawayParentID " +

				"from ESD_OutboundDeliveryHead head1 " + "left join "
				+ "ESD_OutboundDeliveryDtl dtl1 " + "on head1.SOID=dtl1.SOID %s";

		String columns;
		SqlString where;
		columns = "11 SrcType,'' SalesDocument,0 SalesItem,"
				+ "dtl1.ReferenceDocument PurchaseOrderDocument,dtl1.SrcSequence PurchaseOrderDocumentItem,"
				+ "head1.DocumentNumber ReferenceDocument,dtl1.Sequence ReferenceItem,";
		// Open quantity uses the Inter counters, as in the intercompany builder.
		columns += ("dtl1.BusinessQuantity-dtl1.OverPushIncQtyInter +dtl1.OverPushIncQtyInterReverse Focus_Quantity,0 AS SrcCheckOrderBillID,0 AS SrcCheckOrderBillDtlID "
				+ buildPushServiceFields("0", "0", "dtl1.SOID",
						"dtl1.OID",
						"dtl1.SrcPOBillID", "dtl1.SrcPOBillDtlID", "0", "100", "0", "dtl1.SOID",
						"dtl1.OID", "'SD_OutboundDelivery2SD_SalesInvoice'"));
		where = new SqlString().append(" where dtl1.RelevantForBilling in ('D') and dtl1.SOID = ").appendPara(deliveryID)
				.append(" and dtl1.SrcPOBillDtlID not in (select OID from EMM_PurchaseOrderDtl where IsFree=1)");
		sql = SqlString.format(template, columns, where);

		DataTable dtl1 = getResultSet(sql);

		// 根据各头字段的生成条件,自动填写头字段的正确值

		Long iBillingTypeID = para.getBillingTypeID2();
		dtl1.beforeFirst();
		while (dtl1.next()) {

			Long soldTopartyId = dtl1.getLong("SoldToPartyID");
			Long saleOrgId = dtl1.getLong("SaleOrganizationID");
			Long distributechannelId = dtl1.getLong("DistributionChannelID");
			Long divisionId = dtl1.getLong("DivisionID");
			Long custPricingKeyId = ESD_Customer_SaleOrgDtl.loader(_context).SaleOrganizationID(saleOrgId)
					.DistributionChannelID(distributechannelId).DivisionID(divisionId).SOID(soldTopartyId).loadNotNull()
					.getCustomerPricingKeyID();

			// The first row's IV billing type becomes iBillingTypeID and stays for later rows
			// because it is then positive; a zero there throws.
			if (iBillingTypeID <= 0) {
				iBillingTypeID = dtl1.getLong("BillingDocumentTypeID");
			}
			if (iBillingTypeID <= 0) {
				throw new Exception("不能确定销售开票类型!");
			}
			Long billTypePricingKeyID = SD_BillingDocumentType.load(_context, iBillingTypeID)
					.getBillTypePricingKeyID();
			Long companyCodeId = BK_SaleOrganization.load(_context, saleOrgId).getCompanyCodeID();

			dtl1.setLong("HeadCompanyCodeID", companyCodeId);
			dtl1.setLong("CurrencyID", BK_CompanyCode.load(_context, companyCodeId).getCurrencyID());

			ESD_PricingProcedureTosaleOrg pricingProcedureToSoldTopParty = ESD_PricingProcedureTosaleOrg.loader(_context)
					.SaleOrganizationID(saleOrgId).DistributionChannelID(distributechannelId).DivisionID(divisionId)
					.CustomerPricingKeyID(custPricingKeyId).BillTypePricingKeyID(billTypePricingKeyID).loadNotNull();
			dtl1.setLong("PricingProcedureID", pricingProcedureToSoldTopParty.getProcedureID());
		}

		CopyControlFormula ccf = new CopyControlFormula(this._context);
		dtl1.beforeFirst();
		while (dtl1.next()) {
			Long billTypeID = iBillingTypeID;
			if (billTypeID > 0) {
				dtl1.setLong("BillingDocumentTypeID", billTypeID);
			} else {
				Long salesDocumentTypesID = dtl1.getLong("SalesDocumentTypesID");
				SD_SalesDocumentTypes salesDocumentTypes = SD_SalesDocumentTypes.load(_context,
						salesDocumentTypesID);
				billTypeID = salesDocumentTypes.getDeliveryRelatedBillingTypeID();
			}

			if (billTypeID <= 0) {
				Long deliveryOrderID = dtl1.getLong("RELATION_BillID");
				SD_OutboundDelivery outboundDelivery = SD_OutboundDelivery.load(_context, deliveryOrderID);
				throw new Exception("外向交货单 " + outboundDelivery.getDocumentNumber() + " 不能确定销售发票类型！");
			}

			dtl1.setLong("BillingDocumentTypeID", billTypeID);
			SD_OutboundDelivery outboundDelivery = SD_OutboundDelivery.load(_context, deliveryID);
			ccf.checkItemCategoryByCopyControlDelivery2Billing(dtl1.getLong("BillingDocumentTypeID"),
					outboundDelivery.getDeliveryBillingTypeID(), dtl1.getLong("ItemCategoriesID"));

			fillBillingHeadFields(dtl1, para);

		}

		return dtl1;
	}

	/**
	 * Returns the partner number of the invoice head partner whose role matches the role with the
	 * given code. With several matches the last one wins, and 0 comes back when no role or partner
	 * matches.
	 */
	public Long getPartnerID(String code) throws Throwable {

		Long saleOrganizationID = 0l;

		SD_SalesInvoice salesInvoice = SD_SalesInvoice.parseEntity(this._context);
		List<ESD_SalePartnersHead> list = salesInvoice.esd_salePartnersHeads();
		EMM_PartnerRoles partnerRoles = EMM_PartnerRoles.loader(this._context).Code(code).load();
		if (partnerRoles != null) {
			for (ESD_SalePartnersHead salePartner : list) {
				if (salePartner.getPartnerRolesID().longValue() == partnerRoles.getSOID().longValue()) {
					saleOrganizationID = salePartner.getPartnerNumberID();
				}
			}
		}

		return saleOrganizationID;
	}

	/**
	 * Adds partner rows for one invoice line; non-positive inputs do nothing. Candidates come from
	 * the payer's customer partners for intercompany deliveries, from the source order's head
	 * partners (with hierarchy and pricing flags) when there is an order, and otherwise from the
	 * payer's partners for the invoice sales area. Roles defined for the schema become item
	 * partners, head partners are created when the invoice has none yet, and partners of the
	 * source order line add roles still missing.
	 */
	public void partnerDetermination4OrderAndDeliveryToInvoice(Long partnerSchemaID, Long invoiceDtlID)
			throws Throwable {
		if (partnerSchemaID <= 0 || invoiceDtlID <= 0) {
			return;
		}

		SD_SalesInvoice invoice = SD_SalesInvoice.parseEntity(this._context);
		ESD_SalesInvoiceDtl invoiceDtl = invoice.esd_salesInvoiceDtl(invoiceDtlID);
		int srcType = invoice.getSrcType();
		Long partnerNumberID = 0l;
		Map<Long, Long> saleHeadpartnerMap = new LinkedHashMap<Long, Long>();
		Map<Long, Long> headpartnerMap = new LinkedHashMap<Long, Long>();
		LinkedHashMap<Long, Integer> ishierarchymap = new LinkedHashMap<Long, Integer>();
		LinkedHashMap<Long, Integer> rconmap = new LinkedHashMap<Long, Integer>();
		Long outdeliID = invoiceDtl.getSrcOutboundDeliveryBillID();
		Long saleorderID = invoiceDtl.getSrcSaleOrderBillID();
		Long saleorderDtlID = invoiceDtl.getSrcSaleOrderBillDtlID();
		PartnersFormula partnerFormula = new PartnersFormula(_context);
		boolean isInterCompanySale = isInterCompanySaleByDeliveryID(invoiceDtl.getSrcOutboundDeliveryBillID());
		if (isInterCompanySale) {
			List<ESD_Customer_Partner> customerPartners = ESD_Customer_Partner.loader(_context)
					.SOID(invoice.getPayerID()).loadList();
			for (ESD_Customer_Partner customerPartner : customerPartners) {
				headpartnerMap.put(customerPartner.getMM_PartnerRolesID(), customerPartner.getPartnerNumber());
			}
		} else {
			if (saleorderID > 0) {
				List<ESD_SalePartnersHead> salePartners = ESD_SalePartnersHead.loader(_context).SOID(saleorderID)
						.loadList();
				if (salePartners != null) {
					for (ESD_SalePartnersHead salePartner : salePartners) {
						headpartnerMap.put(salePartner.getPartnerRolesID(), salePartner.getPartnerNumberID());
						ishierarchymap.put(salePartner.getPartnerRolesID(), salePartner.getIsHierarchyType());
						rconmap.put(salePartner.getPartnerRolesID(), salePartner.getIsRelevant4Pricing());
					}
				}
			} else {
				List<ESD_Customer_Partner> customerPartners = ESD_Customer_Partner.loader(_context)
						.SOID(invoice.getPayerID()).PartnerSaleOrganizationID(invoice.getSaleOrganizationID())
						.PartnerDistributionChannelID(invoice.getDistributionChannelID())
						.PartnerDivisionID(invoice.getDivisionID()).loadList();
				for (ESD_Customer_Partner customerPartner : customerPartners) {
					headpartnerMap.put(customerPartner.getMM_PartnerRolesID(), customerPartner.getPartnerNumber());
				}
			}
		}

		// For delivery-sourced invoices (SrcType 2 or 11), the delivery's head partners fill roles
		// not already present; they do not override order or customer partners.
		if (srcType == 2 || srcType == 11) {
			List<ESD_SalePartnersHead> salePartners = ESD_SalePartnersHead.loader(_context).SOID(outdeliID).loadList();
			if (salePartners != null) {
				for (ESD_SalePartnersHead salePartner : salePartners) {
					if (!headpartnerMap.containsKey(salePartner.getPartnerRolesID())) {
						headpartnerMap.put(salePartner.getPartnerRolesID(), salePartner.getPartnerNumberID());
					}
				}
			}
		}

		for (Long roleID : headpartnerMap.keySet()) {
			if (partnerFormula.isDefineInItemPartnerRoles(roleID, partnerSchemaID)) {
				saleHeadpartnerMap.put(roleID, headpartnerMap.get(roleID));
			}
		}

		List<ESD_SalePartnersHead> invoiceHeadPartner = invoice.esd_salePartnersHeads();
		ESD_SalePartnersHead headPartner = null;
		// Head partner rows are created only while the invoice has none, so the first line
		// processed sets up the head for the whole invoice.
		if (invoiceHeadPartner != null && invoiceHeadPartner.size() == 0) {
			for (Long key : saleHeadpartnerMap.keySet()) {
				headPartner = invoice.newESD_SalePartnersHead();
				headPartner.setPartnerRolesID(key);
				headPartner.setPartnerNumberID(headpartnerMap.get(key));

				if (!CollectionUtils.isEmpty(ishierarchymap)) {
					headPartner.setIsHierarchyType(ishierarchymap.get(key));
				}

				if (!CollectionUtils.isEmpty(rconmap)) {
					headPartner.setIsRelevant4Pricing(rconmap.get(key));
				}
				saleHeadpartnerMap.put(key, headpartnerMap.get(key));
			}
		}

		// One item partner is created per role in saleHeadpartnerMap. The flag maps are empty
		// unless the partners came from a sales order.
		for (Long key : saleHeadpartnerMap.keySet()) {
			ESD_SalePartnersItem salePartnersItem = invoice.newESD_SalePartnersItem();
			salePartnersItem.setPOID(invoiceDtl.getOID());
			salePartnersItem.setPartnerRolesID(key);
			salePartnersItem.setPartnerNumberID(saleHeadpartnerMap.get(key));

			if (!CollectionUtils.isEmpty(ishierarchymap)) {
				salePartnersItem.setIsHierarchyType(ishierarchymap.get(key));
			}
			if (!CollectionUtils.isEmpty(rconmap)) {
				salePartnersItem.setIsRelevant4Pricing(rconmap.get(key));
			}

			// A role not defined for the line's own partner schema is marked mandatory and
			// unchangeable through the _NODB flags.
			if (!partnerFormula.isDefineInItemPartnerRoles(key, invoiceDtl.getPartnerSchemasID())) {
				salePartnersItem.setIsMandatory_Item_NODB(1);
				salePartnersItem.setNoChange_Item_NODB(1);
			}

		}

		// Partners of the source order line add the roles that are defined for the line's schema
		// and still missing.
		if (!isInterCompanySale) {
			List<ESD_SalePartnersItem> itemList = ESD_SalePartnersItem.loader(_context).POID(saleorderDtlID)
					.loadList();
			if (itemList != null) {
				for (ESD_SalePartnersItem salePartnersItem : itemList) {
					Long partnerRoleID = salePartnersItem.getPartnerRolesID();
					if (partnerFormula.isDefineInItemPartnerRoles(partnerRoleID, invoiceDtl.getPartnerSchemasID())) {
						if (!saleHeadpartnerMap.containsKey(partnerRoleID)) {
							ESD_SalePartnersItem record = invoice.newESD_SalePartnersItem();
							record.setPOID(invoiceDtl.getOID());
							record.setPartnerRolesID(partnerRoleID);
							record.setPartnerNumberID(salePartnersItem.getPartnerNumberID());
							record.setIsHierarchyType(salePartnersItem.getIsHierarchyType());
							record.setIsRelevant4Pricing(salePartnersItem.getIsRelevant4Pricing());
							partnerNumberID = salePartnersItem.getPartnerNumberID();
							saleHeadpartnerMap.put(partnerRoleID, partnerNumberID);
						}

					}
				}
			}
		}
	}

	/**
	 * False for a non-positive ID; otherwise the delivery's IsInterCompanySale flag decides.
	 */
	public boolean isInterCompanySaleByDeliveryID(Long deliveryID) throws Throwable {
		boolean flag = false;
		if (deliveryID <= 0) {
			return flag;
		}
		SD_OutboundDelivery outboundDelivery = SD_OutboundDelivery.load(_context, deliveryID);
		return outboundDelivery.getIsInterCompanySale() == 1;

	}

	/**
	 * Returns the valuation type of a delivery line, or 0 for a non-positive ID.
	 */
	public Long getOutboundDeliveryValuationType(Long outboundDeliveryDtl) throws Throwable {

		Long result = 0L;
		if (outboundDeliveryDtl <= 0) {
			return result;
		}

		ESD_OutboundDeliveryDtl esd_OutboundDeliveryDtl = ESD_OutboundDeliveryDtl.load(this._context,
				outboundDeliveryDtl);

		return esd_OutboundDeliveryDtl.getValuationTypeID();

	}

	public Long getSaleInvoiceValuationType(Long salesInvoiceDetail) throws Throwable {
		Long result = 0L;
		if (salesInvoiceDetail <= 0) {
			return result;
		}

		ESD_SalesInvoiceDtl salesInvoiceDtl = ESD_SalesInvoiceDtl.load(this._context, salesInvoiceDetail);

		return salesInvoiceDtl.getValuationTypeID();
	}

	/**
	 * Picks the transaction code for a new invoice. VF11 is used when the parent form's source key
	 * is SD_SalesInvoice, and VF01 when formKey contains the parent's source key. The result is 0
	 * when neither applies or when there is no parent.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public Long getT_CodeID(String formKey) throws Throwable {
		Long t_CodeID = 0l;
		if (formKey.isEmpty() || _context.getParentDocument() == null) {
			return t_CodeID;
		}

		T_Code t_Code;
		String code = "";
		String sourceKey = ERPMetaFormUtil.getSourceKey(this._context.getParentDocument().getMetaForm());
		if (sourceKey.equalsIgnoreCase("SD_SalesInvoice")) {
			code = "VF11";
		} else {
			if (formKey.indexOf(sourceKey) >= 0) {
				code = "VF01";
			}
		}

		if (!code.isEmpty()) {
			t_Code = T_Code.loader(this._context).Code(code).load();
			t_CodeID = t_Code.getID();
		}

		return t_CodeID;
	}

	/**
	 * Only SD document category 5 counts here, while isInterCompanyBilling also accepts 6. A
	 * billing type ID of 0 returns false without loading.
	 */
	@FunctionSetValue
	public boolean isInterCompanyInvoice(Long billingDocumentTypeID) throws Throwable {
		boolean flag = false;
		if (billingDocumentTypeID.longValue() == 0) {
			return flag;
		}
		ESD_BillingDocumentType billingDocumentType = ESD_BillingDocumentType.load(this._context,
				billingDocumentTypeID);
		return billingDocumentType.getSDDocumentCategory().equalsIgnoreCase("5");
	}

	/**
	 * For order rows tied to a third-party purchase requisition, replaces Focus_Quantity with the
	 * quantity from the related purchase order lines, following the billing quantity rule of
	 * sales-to-billing copy control. Rows without a requisition keep the quantity from the SQL,
	 * and a requisition without a PO gives 0.
	 */
	private void setThirdPartyFocusQuantity(DataTable dtl1, Long salesDocumentTypeID, Long billingDocumentTypeID)
			throws Throwable {
		if (dtl1 == null) {
			return;
		}
		ESD_CopyControlSales2Billing sales2BillingMaster = ESD_CopyControlSales2Billing.loader(this._context)
				.Src_SalesDocumentTypesID(salesDocumentTypeID).Tgt_SD_BillingDocumentTypeID(billingDocumentTypeID)
				.load();
		dtl1.beforeFirst();
		while (dtl1.next()) {
			if (dtl1.getLong("TPSPurRequisitionID") <= 0) {
				continue;
			}
			BigDecimal quantity = BigDecimal.ZERO;
			Long tPSPurOrderID = dtl1.getLong("TPSPurOrderID");
			if (tPSPurOrderID > 0) {
				MM_PurchaseOrder purchaseOrder = MM_PurchaseOrder.load(this._context, tPSPurOrderID);
				for (EMM_PurchaseOrderDtl dtl : purchaseOrder.emm_purchaseOrderDtls("SrcSaleOrderBillID",
						dtl1.getLong("SOID"))) {
					List<EMM_PO_AccountAssignDtl> poAccounts = purchaseOrder.emm_pO_AccountAssignDtls("POID",
							dtl.getOID());
					// A PO line counts when its first account assignment names this order row as
					// its source item.
					if (dtl1.getLong("OID").equals(poAccounts.get(0).getSrcSaleOrderItemNo())) {
						ESD_CopyControlSales2BillDtl controlBillDtl = ESD_CopyControlSales2BillDtl.loader(this._context)
								.SOID(sales2BillingMaster.getOID())
								.SD_ItemCategoriesID(dtl1.getLong("ItemCategoriesID")).load();
						if (controlBillDtl == null) {
							throw new Exception("销售订单行项目类别没有创建复制控制。");
						}
						// Rule E adds OverPushGRQuantity. Rule F adds OverGIQuantity1 minus
						// quantities 2, 3 and 4, for example 10 - (2 + 1 + 0) = 7. Any other rule
						// throws.
						if (controlBillDtl.getBillingQuantity().equalsIgnoreCase("E")) {
							quantity = quantity.add(dtl.getOverPushGRQuantity());
						} else if (controlBillDtl.getBillingQuantity().equalsIgnoreCase("F")) {
							quantity = quantity.add(dtl.getOverGIQuantity1()
									.subtract(dtl.getOverGIQuantity2().add(dtl.getOverGIQuantity3().add(dtl.getOverGIQuantity4()))));
						} else {
							throw new Exception("第三方销售复制控制中未支持的发票数量类型。");
						}
					}
				}

			}
			dtl1.setNumeric("Focus_Quantity", quantity);
		}
	}

	/**
	 * True when the order has open billing on at least two distinct billing dates. Lines in normal
	 * or intercompany BillingStatus A or B contribute their date unless their item category has
	 * relevance I. Unblocked plan entries in A or B with a positive date contribute theirs.
	 * Example: a line dated D1 and a plan entry dated D2 make two dates, so true. An unknown order
	 * number gives false.
	 */
	public boolean checkBilling4Date(String saleOrderNo) throws Throwable {
		boolean flag = false;
		List<BillDate> billDates = new ArrayList<BillDate>();
		SD_SaleOrder order = SD_SaleOrder.loader(_context).DocumentNumber(saleOrderNo).load();
		if (order == null) {
			return flag;
		}
		for (ESD_SaleOrderDtl dtl : order.esd_saleOrderDtls()) {
			SD_ItemCategories itemCategories = SD_ItemCategories.load(this._context, dtl.getItemCategoriesID());
			if ((dtl.getBillingStatus().equals("A") || dtl.getBillingStatus().equals("B")
					|| dtl.getIVBillingStatus().equals("A") || dtl.getIVBillingStatus().equals("B"))
					&& !itemCategories.getRelevantForBilling().equals("I")) {
				BillDate billDate = new BillDate(dtl.getBillingDate());
				// indexOf relies on BillDate.equals, so the same date is stored once.
				if (billDates.indexOf(billDate) == -1) {
					billDates.add(billDate);
				}
			}
		}
		for (ESD_SaleOrder_BillPlanDtl dtl : order.esd_saleOrder_BillPlanDtls()) {
			if (dtl.getBlocked() > 0) {
				continue;
			}
			if ((dtl.getBillingStatus().equals("A") || dtl.getBillingStatus().equals("B"))
					&& dtl.getBillingDate() > 0) {
				BillDate billDate = new BillDate(dtl.getBillingDate());
				if (billDates.indexOf(billDate) == -1) {
					billDates.add(billDate);
				}
			}
		}
		
		if (billDates.size() >= 2) {
			return true;
		}
		return flag;
	}

	/**
	 * Wraps a date so that list lookups compare dates by value; compareTo casts to BillDate and
	 * compares the wrapped Longs.
	 */
	class BillDate implements Comparable {
		private Long date;

		public BillDate() {
		}

		public BillDate(Long date) {
			this.date = date;
		}

		public Long getDate() {
			return date;
		}

		public void setDate(Long date) {
			this.date = date;
		}

		@Override
		public boolean equals(Object obj) {
			if (obj instanceof BillDate) {
				return this.getDate().equals(((BillDate) obj).getDate());
			}
			return false;
		}

		public int compareDate(BillDate billDate) {
			return this.getDate().compareTo(billDate.getDate());
		}

		@Override
		public int compareTo(Object other) {
			return this.compareDate((BillDate) other);
		}

	};

	/**
	 * Among the material documents created from this delivery, returns the highest SOID, or 0 when
	 * none exists.
	 */
	public Long getSrcMSEG(Long outboundDeliveryID) throws Throwable {
		Long srcMSEG = 0l;

		EMM_MaterialDocument materialDocument = EMM_MaterialDocument.loader(_context)
				.SrcOutboundDeliveryBillID(outboundDeliveryID).orderBy("SOID").desc().loadFirst();
		if (materialDocument != null) {
			srcMSEG = materialDocument.getSOID();
		}

		return srcMSEG;
	}

	/**
	 * Appends each row of table to targetTable, copying only the target's columns that also exist
	 * in the source. Columns the source lacks are not set by this copy, and extra source columns
	 * are ignored.
	 */
	private static void appendTable(DataTable table, DataTable targetTable) {
		table.beforeFirst();
		DataTableMetaData targetMetaData = targetTable.getMetaData();
		int columncount = targetMetaData.getColumnCount();
		DataTableMetaData tableMetaData = table.getMetaData();
		while (table.next()) {
			targetTable.append();
			targetTable.setState(targetTable.getState());

			for (int col = 0; col < columncount; col++) {
				ColumnInfo columnInfo = targetMetaData.getColumnInfo(col);
				if (tableMetaData.constains(columnInfo.getColumnKey())) {
					targetTable.setObject(columnInfo.getColumnKey(), table.getObject(columnInfo.getColumnKey()));
				}
			}
		}
	}

	/**
	 * Returns the cancellation billing type configured for the billing type of the given invoice
	 * head.
	 */
	public Long getBillingDocumentType(Long billID) throws Throwable {
		Long billingDocumentTypeID = ESD_SalesInvoiceHead.load(getMidContext(), billID).getBillingDocumentTypeID();
		return SD_BillingDocumentType.load(getMidContext(), billingDocumentTypeID)
				.getCancellationBillingTypeID();
	}

	/**
	 * Throws for an invoice already cancelled, or one whose head billing type has no cancellation
	 * type. It then checks billing-to-billing copy control from the original type to the
	 * cancellation type for every line's item category. Returns false for a non-positive ID, true
	 * otherwise.
	 */
	@FunctionSetValue
	public boolean checkCancelInvocie(Long invocieID) throws Throwable {
		if(invocieID <= 0){
			return false;
		}
		
		SD_SalesInvoice invoice = SD_SalesInvoice.load(this._context, invocieID);
		if(invoice.getIsCancelled() ==1) {
			throw new Exception("凭证 " + invoice.getDocumentNumber() + " 已经被取消!");
		}
		Long billingTypeID = invoice.getBillingDocumentTypeHeadID();
		
		SD_BillingDocumentType billingDocumentType = SD_BillingDocumentType.load(this._context, billingTypeID);
		Long cancelBillingDocumentTypeID = billingDocumentType.getCancellationBillingTypeID();
		if(cancelBillingDocumentTypeID <= 0) {
			throw new Exception("开票类型" + billingDocumentType.getCodeName() + " 找不到对应的取消出具发票类型!");
		}
		
		CopyControlFormula ccf = new CopyControlFormula(this._context);
		for(ESD_SalesInvoiceDtl dtl : invoice.esd_salesInvoiceDtls()) {
			ccf.checkItemCategoryByCopyControlBilling2Billing(cancelBillingDocumentTypeID, billingTypeID, dtl.getItemCategoriesID());	
		}
		return true;
	}
	
	/**
	 * Builds the reversing copy, switches its form to ESD_SalesInvoiceHead and places a W business
	 * lock on the original invoice. It then shows the copy unsaved with NewFormShow, leaving
	 * saving to the user.
	 */
	@FunctionSetValue
	public void copyCancelInvocie(Long invocieID) throws Throwable{
		if (invocieID <= 0) {
			return;
		}else {
			
			SD_SalesInvoice invoice = this.newCancelInvocie(invocieID);
			
			RichDocument copyDocument = DocumentFunctionUtil.changeMetaForm(invoice.document, "ESD_SalesInvoiceHead");
			BusinessLockFormula businessLockFormula = new BusinessLockFormula(copyDocument.getContext());
            businessLockFormula.addLock("SD_SalesInvoice", invocieID, "W");
			
			JSONObject json = new JSONObject();
			json.put("formKey", "SD_SalesInvoice");
			json.put("doc", copyDocument.toJSON());
			this.getDocument().appendUICommand(new UICommand("NewFormShow", json));
		}
	}
	
	/**
	 * 取消开票：按开票日期生成冲销发票并直接保存，原发票标记为已取消
	 * @param invocieID 要取消的开票单据OID
	 * @param billingDate 取消开票的开票日期，为0时取原发票的开票日期
	 */
	public void cancelInvoice(Long invocieID, Long billingDate) throws Throwable{
		// Validation runs first, so no reversing document is built for an invoice that cannot be
		// cancelled.
		this.checkCancelInvocie(invocieID);
		SD_SalesInvoice cancelInvoice = this.newCancelInvocie(invocieID);
		DocumentFunctionUtil.changeMetaForm(cancelInvoice.document, "ESD_SalesInvoiceHead");
		if (billingDate > 0) {
			cancelInvoice.esd_salesInvoiceHead().setBillingDate(billingDate);
		}
		// The reversing invoice is saved before the original is flagged; if the save throws, the
		// original's IsCancelled stays unchanged.
		this.save(cancelInvoice, "Macro_MidSave()");
		
		SD_SalesInvoice invoice = SD_SalesInvoice.load(this._context, invocieID);
		invoice.setIsCancelled(1);
		this.directSave(invoice);
	}
	
	/**
	 * 按原发票复制出冲销发票（未保存）
	 */
	private SD_SalesInvoice newCancelInvocie(Long invocieID) throws Throwable{
			// The reversing invoice is parsed from a new document copied from the original's
			// document; all changes below are made on this parsed copy's head and lines.
			SD_SalesInvoice invoice = SD_SalesInvoice.load(this._context, invocieID);
			invoice = SD_SalesInvoice.parseDocument(invoice.document.copyNewDocument());
		
			ESD_SalesInvoiceHead head = invoice.esd_salesInvoiceHead();
			String docNumber = head.getDocumentNumber();
			Long userID = this._context.getEnv().getUserID();
			Long todayLong = ERPDateUtil.getNowDateLong();
			Timestamp time = ERPDateUtil.getNowTime();
			
			Long comCodeID = invoice.getCompanyCodeID();
			V_CompanyCode comCode = V_CompanyCode.load(this.getMidContext(), comCodeID);
			Long periodTypeID = comCode.getPeriodTypeID();
			PeriodFormula periodFormula = new PeriodFormula(this.getMidContext());
			// day holds the fiscal period for today. yearperiod packs year and period as year *
			// 1000 + period; for example, period 7 of year N gives N007.
			int day = periodFormula.getPeriodByDate(periodTypeID, todayLong);
			int year = periodFormula.getYearByDate(periodTypeID, todayLong);
			int yearperiod = year * 1000 + day;
			
			// Head and lines take the cancellation billing type configured for the original's
			// billing type.
			Long billingTypeID = SD_BillingDocumentType.load(this.getMidContext(), head.getBillingDocumentTypeID()).getCancellationBillingTypeID();
			T_Code t_Code = T_Code.loader(this._context).Code("VF11").load();
			Long TCode = t_Code.getOID();
			
			// The document number is cleared, and dates, fiscal period, creator and modifier are
			// reset to today and the current user, so the copy does not carry the original's
			// values.
			head.setDocumentNumber(null);
			head.setDocumentDate(todayLong);
			head.setFiscalYear(year);
			head.setFiscalPeriod(day);
			head.setFiscalYearPeriod(yearperiod);
			head.setCreator(userID);
			head.setCreateTime(time);
			head.setModifier(userID);
			head.setModifyTime(time);
			head.setSrcInvoiceBillID(invocieID);
			head.setBillingDocumentTypeID(billingTypeID);
			
			head.setSrcSrcType(head.getSrcType()); //原始来源
			// Source types 1, 2 and 3 reverse as 1, and 11 reverses as 12. SrcSrcType keeps the
			// original value, and any other source type cannot be reversed.
			if(head.getSrcType() == 1 || head.getSrcType() == 2 || head.getSrcType() == 3) {
				head.setSrcType(1);//来源类型 = 销售凭证
			}else if (head.getSrcType() == 11) {
				head.setSrcType(12);//来源类型 = 公司间销售凭证
			}else {
				throw new Exception("不支持的发票冲销类型!");
			}
			
			// The original's billing date is kept when set; cancelInvoice may override it
			// afterwards.
			if (head.getBillingDate() <= 0)
			{
				head.setBillingDate(todayLong);
			}
			
			head.setIsReversed(1);//是否冲销 = 1
			head.setTCode(TCode);
			
			// Direction -1 marks head and lines as reversing. Each line is linked back to its
			// original line through SrcSaleInvoiceBillDtlID and SrcOID; isBillingAllowed reads
			// SrcSaleInvoiceBillDtlID, and setSalesInvoiceCancle reads the matching
			// SrcSaleInvoiceBillID.
			head.setDirection(-1);
			List<ESD_SalesInvoiceDtl> dtlList = invoice.esd_salesInvoiceDtls();
			for(int i = 0; i < dtlList.size(); i++) {
				ESD_SalesInvoiceDtl dtl = dtlList.get(i);
				Long oid = dtl.getOID();
				dtl.setBillingDocumentTypeID(billingTypeID);
				
				dtl.setSrcSaleInvoiceBillID(invocieID);
				dtl.setSrcSaleInvoiceBillDtlID(oid);
				
				dtl.setDirection(-1);
				dtl.setPercentage(new BigDecimal(0));
				
				dtl.setSrcOID(oid);
				dtl.setSrcSOID(invocieID);
				dtl.setSrcDocumentNumber(docNumber);
				dtl.setMapKey(null);
			}
			return invoice;
	}
	
	
	/**
	 * Builds <solution path>/Data/Temp/Export/<yyyyMMdd>/<fileName>. File.mkdir creates only the
	 * day folder, so Data/Temp/Export must already exist for it to succeed.
	 */
	private String getExportFilePath(String fileName) throws Throwable{
		
		String tmppath = CoreSetting.getInstance().getSolutionPath() + File.separator + "Data";
		String path = tmppath + File.separator + "Temp" + File.separator + "Export" + File.separator;
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		String dateStr = format.format(new Date());
		
		path = path + dateStr;
		File filePath = new File(path);
		if(!filePath.exists()){
			filePath.mkdir();
		}
		
		path = path + File.separator + fileName;
		
		return path;
	}
	
	/**
	 * Cuts the path at the first occurrence of Temp; for example, …/Data/Temp/Export/<day>/a.xml
	 * becomes Temp/Export/<day>/a.xml.
	 */
	private String getRelativeTempPath(String filePath){
		return filePath.substring(filePath.indexOf("Temp"));
	}
	
	/**
	 * Comma-joins the InvoiceNo values of the open document's ESD_GoldenTaxInvoice rows; a
	 * document without such rows gives an empty string.
	 */
	@FunctionSetValue
	public String joinGoldenTaxInvoiceNo(String s) throws Throwable
	{

		SD_SalesInvoice salesInvoice = SD_SalesInvoice.parseDocument(this.getRichDocument());
		String invoiceNos = "";
		for (ESD_GoldenTaxInvoice Entity : salesInvoice.esd_goldenTaxInvoices())
		{
			invoiceNos = invoiceNos + Entity.getInvoiceNo() + ",";
		}

		if (invoiceNos.length() > 0)
			invoiceNos = invoiceNos.substring(0, invoiceNos.length() - 1);

		return invoiceNos;
	}
	
	/**
	 * A reversing invoice may post only after the invoice it reverses has PostingStatus C. The
	 * check covers saved reversals, and new ones whose PostingStatus is Z.
	 */
	@FunctionSetValue
	public void checkBeforePosting() throws Throwable {
		SD_SalesInvoice salesInvoice = SD_SalesInvoice.parseEntity(this._context);
		if(salesInvoice.getIsReversed() == 1 &&((this._context.getDocument().isNew() && salesInvoice.getPostingStatus().equalsIgnoreCase("Z")) || !this._context.getDocument().isNew())){
			ESD_SalesInvoiceHead preSalesInvoice = ESD_SalesInvoiceHead.load(this._context, salesInvoice.getSrcInvoiceBillID());
			if(!preSalesInvoice.getPostingStatus().equalsIgnoreCase("C")){
				throw new Exception("前置发票 " + preSalesInvoice.getDocumentNumber() + " 没有过账，当前发票也不允许过账。");
			}
		}
	}
	
	/**
	 * Rejects a save that would bill more than the source quantity, for invoices with SrcType 2 or
	 * 3. Each line's change since load is added to the source's invoiced-minus-reversed total and
	 * compared with BusinessQuantity. Example: delivery 10, invoiced 6, reversed 0 and a new line
	 * of 5 give 11, which is 1 over, so the exception names 1 and the unit.
	 */
	@FunctionSetValue
	public void checkPushQuantity() throws Throwable{
		SD_SalesInvoice salesInvoice = SD_SalesInvoice.parseEntity(this._context);
		
		if(salesInvoice.getSrcType() != 2 && salesInvoice.getSrcType() != 3){
			return;
		}
		
		for(ESD_SalesInvoiceDtl dtl : salesInvoice.esd_salesInvoiceDtls()){
			BigDecimal currentQuantity = getInvoicedQuantityChange(dtl);
			// The delivery line is checked when present; the order line is checked only when there
			// is no delivery line.
			if(dtl.getSrcOutboundDeliveryBillDtlID() > 0){
				ESD_OutboundDeliveryDtl outDtl = ESD_OutboundDeliveryDtl.load(this._context, dtl.getSrcOutboundDeliveryBillDtlID());
				BigDecimal overQuantityIncNot = currentQuantity.add(outDtl.getOverPushIncQty()).subtract(outDtl.getOverPushIncQtyReverse());
				if(overQuantityIncNot.subtract(outDtl.getBusinessQuantity()).compareTo(BigDecimal.ZERO) > 0){
					BK_Unit unit = BK_Unit.load(this._context, dtl.getUnitID());
					throw new Exception("第 " + dtl.getSequence() + " 行开票数量超过交货单数量 " + overQuantityIncNot.subtract(outDtl.getBusinessQuantity()) + " " + unit.getName() + " !");
				}
			}else if(dtl.getSrcSaleOrderBillDtlID() > 0){
				ESD_SaleOrderDtl saleDtl = ESD_SaleOrderDtl.load(this._context, dtl.getSrcSaleOrderBillDtlID());
				// Lines with relevance I, the billing-plan lines of getSaleOrderBillingTable, are
				// not checked.
				if(saleDtl.getRelevantForBilling().equalsIgnoreCase("I")) {
					continue;
				}
				BigDecimal overQuantityIncNot = currentQuantity.add(saleDtl.getOverPushIncQty()).subtract(saleDtl.getOverPushIncQtyReverse());
				if(overQuantityIncNot.subtract(saleDtl.getBusinessQuantity()).compareTo(BigDecimal.ZERO) > 0){
					BK_Unit unit = BK_Unit.load(this._context, dtl.getUnitID());
					throw new Exception("第 " + dtl.getSequence() + " 行开票数量超过销售订单数量 " + overQuantityIncNot.subtract(saleDtl.getBusinessQuantity()) + " " + unit.getName() + " !");
				}
			}
			
		}
	}
	
	/**
	 * Returns the quantity change this save brings, based on the line's row state. A new row
	 * counts its full quantity, a modified row the difference from the original value, a deleted
	 * row the negated current quantity, and any other state 0. Example: original 4 edited to 7
	 * gives +3.
	 */
	private BigDecimal getInvoicedQuantityChange(ESD_SalesInvoiceDtl dtl) throws Throwable{
		DataTable rst = dtl.rst;
		rst.setBookmark(dtl.getBookMark());
		
		// 行状态: 1 新增, 2 修改, 3 删除
		BigDecimal oldQuantity = TypeConvertor.toBigDecimal(rst.getOriginalObject("Quantity"));
		if(rst.getState() == 1){
			oldQuantity = BigDecimal.ZERO;
		}
		BigDecimal currentQuantity = dtl.getQuantity();
		
		BigDecimal change = BigDecimal.ZERO;
		
		if(rst.getState() == 2 || rst.getState() == 1){
			change = currentQuantity.subtract(oldQuantity);
		}else if(rst.getState() == 3){
			change = currentQuantity.negate();
		}
		return change;
		
	}
	
	/**
	 * Turns SDConstant.Billing_Relevant_OutboundDelivery into a quoted SQL IN list; for example,
	 * codes X and Y become 'X','Y', and an empty constant gives an empty string.
	 */
	private String getBillingRelevantOutboundDelivery() {
		StringBuilder str = new StringBuilder();
		for(String key : SDConstant.Billing_Relevant_OutboundDelivery) {
			if(str.length() > 0) {
				str.append(",");
			}
			str.append("'" + key + "'");
		}
		return str.toString();
	}
}
