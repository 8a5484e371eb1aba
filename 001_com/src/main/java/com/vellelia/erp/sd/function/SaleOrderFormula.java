/*
 * Server-side routines behind the sales order form. They create an immediate outbound delivery and
 * keep third-party purchase requisitions in step with the order. They build order BOMs from
 * variant-configuration results and explode a line's BOM into child order lines. They also roll
 * statuses up from schedule lines to items to the header, copy partners, release credit blocks and
 * serve lookups and filter strings. Most entry points parse the current order from the inherited
 * _context, change its entities in memory, and either leave the save to the caller or save linked
 * bills through save() with a macro. Links between bills are kept on both sides, for example
 * schedule line to requisition detail and back, so any change has to update both ends.
 */
package com.vellelia.erp.sd.function;

import com.vellelia.erp.basis.condition.ConditionFormula;
import com.vellelia.erp.basis.integration.material.MaterialBean;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_DistributionChannel;
import com.vellelia.erp.billentity.BK_Division;
import com.vellelia.erp.billentity.BK_ExchangeRateType;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.BK_SaleOrganization;
import com.vellelia.erp.billentity.EDM_TemporaryCreditApply;
import com.vellelia.erp.billentity.EGS_AccountAssignCategory;
import com.vellelia.erp.billentity.EGS_BusinessAreaTOPlant;
import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EGS_Material_PriceTaxRuleDtl;
import com.vellelia.erp.billentity.EGS_Material_SD;
import com.vellelia.erp.billentity.EMM_ItemCategories;
import com.vellelia.erp.billentity.EMM_MaterialStorage;
import com.vellelia.erp.billentity.EMM_PO_AccountAssignDtl;
import com.vellelia.erp.billentity.EMM_PR_AccountAssignDtl;
import com.vellelia.erp.billentity.EMM_PartnerRoles;
import com.vellelia.erp.billentity.EMM_PartnerSchemasDtl;
import com.vellelia.erp.billentity.EMM_PurchaseOrderDtl;
import com.vellelia.erp.billentity.EMM_PurchaseRequisitionDtl;
import com.vellelia.erp.billentity.EMM_PurchaseRequisitionHead;
import com.vellelia.erp.billentity.EPP_BOMStatus;
import com.vellelia.erp.billentity.EPP_BOMUsage;
import com.vellelia.erp.billentity.EPP_DependencyReference_Grid2;
import com.vellelia.erp.billentity.EPP_MaterialBOMDtl;
import com.vellelia.erp.billentity.EPP_MaterialBOMHead;
import com.vellelia.erp.billentity.EPP_MaterialBOMHeader;
import com.vellelia.erp.billentity.EPP_MaterialBOMPlantAllocate;
import com.vellelia.erp.billentity.EPP_MaterialConfigProfile;
import com.vellelia.erp.billentity.EPP_PlanOrder;
import com.vellelia.erp.billentity.EPP_ProductionOrder;
import com.vellelia.erp.billentity.EPS_ChangeDates4BillPlanDtl;
import com.vellelia.erp.billentity.EPS_ChangeDates4BillPlanHead;
import com.vellelia.erp.billentity.ESD_AssignCostCenters;
import com.vellelia.erp.billentity.ESD_AssignProcedureToSaleDoc;
import com.vellelia.erp.billentity.ESD_AssignSaleArea2SaleType;
import com.vellelia.erp.billentity.ESD_AssignScheduleLineCate;
import com.vellelia.erp.billentity.ESD_CustomerMaterialInfo;
import com.vellelia.erp.billentity.ESD_Customer_CreditArea;
import com.vellelia.erp.billentity.ESD_Customer_SaleOrgDtl;
import com.vellelia.erp.billentity.ESD_DevelopResult;
import com.vellelia.erp.billentity.ESD_ItemCategories;
import com.vellelia.erp.billentity.ESD_OutboundDeliveryDtl;
import com.vellelia.erp.billentity.ESD_SaleArea;
import com.vellelia.erp.billentity.ESD_SaleBillingDtl;
import com.vellelia.erp.billentity.ESD_SaleContractDtl;
import com.vellelia.erp.billentity.ESD_SaleOrderDtl;
import com.vellelia.erp.billentity.ESD_SaleOrderHead;
import com.vellelia.erp.billentity.ESD_SalesDocumentTypes;
import com.vellelia.erp.billentity.ESD_SaleOrder_BillPlanDtl;
import com.vellelia.erp.billentity.ESD_SaleOrder_ScheduleLineDtl;
import com.vellelia.erp.billentity.ESD_SaleOrgDistributionPlant;
import com.vellelia.erp.billentity.ESD_SalePartnersHead;
import com.vellelia.erp.billentity.ESD_SalePartnersItem;
import com.vellelia.erp.billentity.ESD_SalesInvoiceDtl;
import com.vellelia.erp.billentity.ESD_ScheduleLineCategories;
import com.vellelia.erp.billentity.MM_PurchaseOrder;
import com.vellelia.erp.billentity.MM_PurchaseRequisition;
import com.vellelia.erp.billentity.PP_MaterialBOM;
import com.vellelia.erp.billentity.PP_RequirementType;
import com.vellelia.erp.billentity.SD_BillingDocumentType;
import com.vellelia.erp.billentity.SD_CopyControl4Deliveries;
import com.vellelia.erp.billentity.SD_CopyControlBilling2Sales;
import com.vellelia.erp.billentity.SD_CopyControlSales2Sales;
import com.vellelia.erp.billentity.SD_CreateSalesOrder;
import com.vellelia.erp.billentity.SD_CustomerMaterialInfoRecord;
import com.vellelia.erp.billentity.SD_DeliveryBillingType;
import com.vellelia.erp.billentity.SD_ItemCategories;
import com.vellelia.erp.billentity.SD_MaintainRequirementsClasses4CostingAccountAss;
import com.vellelia.erp.billentity.SD_MaterialVariantConfiguration;
import com.vellelia.erp.billentity.SD_OutboundDelivery;
import com.vellelia.erp.billentity.SD_SaleContract;
import com.vellelia.erp.billentity.SD_SaleOrder;
import com.vellelia.erp.billentity.SD_SalesDocumentTypes;
import com.vellelia.erp.billentity.SD_SalesInvoice;
import com.vellelia.erp.billentity.SD_ScheduleLineCategories;
import com.vellelia.erp.documentNumber.DocumentNumberUtil;
import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.bpm.BPMUtil;
import com.vellelia.erp.entity.util.AbstractEntityCallback;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.erp.entity.util.IEntityCallback;
import com.vellelia.erp.lock.BusinessLockFormula;
import com.vellelia.erp.mm.MMConstant;
import com.vellelia.erp.mm.masterdata.PartnersFormula;
import com.vellelia.erp.mm.purchase.PurchaseOrderFormula;
import com.vellelia.erp.pp.masterdata.MaterialAssemblyDevelopment;
import com.vellelia.erp.sd.EBillingRelevantType;
import com.vellelia.erp.sd.SDConstant;
import com.vellelia.erp.sd.masterdata.CreditMasterDataFormula;
import com.vellelia.erp.sd.push.IWFMidMapCreator;
import com.vellelia.erp.sd.push.OutboundDeliveryWFMidMapCreator;
import com.vellelia.erp.sd.push.ProcessGoodsIssue;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.util.DebugUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.erp.config.ERPMetaFormUtil;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.rights.IRightsProvider;
import com.vellelia.yes.mid.rights.RightsProviderFactory;
import com.vellelia.yes.struct.rights.DictRights;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Works on whatever document the RichDocumentContext passed to the constructor carries. Nearly
 * every method either parses the sales order from that context or loads other bills through it, so
 * one instance serves one request.
 */
public class SaleOrderFormula extends EntityContextAction {

	/**
	 * Holds the same string as the context parameter key that deleteBOMDtl() reads to find the
	 * line whose BOM children should be removed.
	 */
	public static final String MATERIALBILLDTLID = "materialBillDtlID";

	public SaleOrderFormula(RichDocumentContext richdoccontext) {
		super(richdoccontext);
	}

	private String getYesIndicator() {
		return "Y";
	}

	/**
	 * Builds and saves an outbound delivery for the whole order in one step, driven by the order
	 * type's ImmediateDelivery setting. The delivery comes from the
	 * SD_SaleOrder2SD_OutboundDelivery mapping. Three callbacks then run in registration order:
	 * quantity adjustment, goods issue and billing status. The business lock taken during creation
	 * is released even if the save fails.
	 */
	public void immediateDelivery() throws Throwable {
		SD_SaleOrder doc = SD_SaleOrder.parseEntity(_context);
		SD_SalesDocumentTypes saleDocumentType = SD_SalesDocumentTypes.load(_context, doc.getSalesDocumentTypesID());
		String immediateDelivery = saleDocumentType.getImmediateDelivery();
		// An ImmediateDelivery value of "_" switches the feature off for this order type. Any
		// other value continues, and "X" selects the date-based quantity mode further down.
		if (immediateDelivery.equalsIgnoreCase("_")) {
			return;
		}
		// Stops a second delivery from being created when the order is saved again, because any
		// existing delivery line that names this order as its source counts.
		if (isCreatedOutboundDelivery(doc.getBillID())) {
			return;
		}

		final IWFMidMapCreator outbounDCreator = new OutboundDeliveryWFMidMapCreator(this, doc,
				"SD_SaleOrder2SD_OutboundDelivery");
		// The delivery bill is created here, but the callbacks registered below only run when
		// saveBill is called. That is why the planned dates can be set on the bill object first.
		final SD_OutboundDelivery outDelivery = (SD_OutboundDelivery) outbounDCreator.createBill();
		final SD_SaleOrder SaleOrder = doc;
		final SD_OutboundDelivery bill = outDelivery;
		// 取各明细计划行日期中最早的日期
		Long pickGIDate = 0L;
		// Keeps the smallest schedule-line date across order lines. A held value of zero counts as
		// unset, so the next line's date replaces it. Example: dates 5, 3, 8 give 3. The same date
		// becomes planned goods issue, actual goods issue and picking date.
		for (ESD_SaleOrderDtl sod : doc.esd_saleOrderDtls()) {
			if (pickGIDate != 0L && sod.getSchedulelineDate() >= pickGIDate) {
				continue;
			}
			pickGIDate = sod.getSchedulelineDate();
		}
		bill.setPlannedGIDate(pickGIDate);
		bill.setActualGIDate(pickGIDate);
		bill.setPickingDate(pickGIDate);

		// Matches each order line to its delivery line through SrcSaleOrderBillDtlID. It takes the
		// first match, so the mapping must have produced at least one delivery line per order
		// line, or get(0) throws.
		outbounDCreator.doCallback(new IEntityCallback() {

			public void process(AbstractBillEntity entity) throws Throwable {
				for (ESD_SaleOrderDtl dtl : SaleOrder.esd_saleOrderDtls()) {
					Long documentDate = SaleOrder.getDocumentDate();
					List<ESD_OutboundDeliveryDtl> list = bill.esd_outboundDeliveryDtls("SrcSaleOrderBillDtlID",
							dtl.getOID());
					ESD_OutboundDeliveryDtl bill2Dtl = list.get(0);

					// In "X" mode only schedule lines due on the order's document date with a
					// positive confirmed quantity count. Example: confirmed 4 and 6 due that day,
					// plus 5 due later, give a delivery quantity of 10.
					if (immediateDelivery.equalsIgnoreCase("X")) {
						BigDecimal billQuantity = BigDecimal.ZERO;
						List<ESD_SaleOrder_ScheduleLineDtl> snameLine = SaleOrder
								.esd_saleOrder_ScheduleLineDtls("POID", dtl.getOID());

						for (ESD_SaleOrder_ScheduleLineDtl eSD_SaleOrder_ScheduleLineDtl : snameLine) {
							if (eSD_SaleOrder_ScheduleLineDtl.getDeliveryDate().equals(documentDate)) {
								if (1 == (eSD_SaleOrder_ScheduleLineDtl.getConfirmedQuantity()
										.compareTo(BigDecimal.ZERO))) {
									billQuantity = billQuantity.add(eSD_SaleOrder_ScheduleLineDtl.getConfirmedQuantity());
								}
							}
						}
						if (billQuantity.compareTo(BigDecimal.ZERO) > 0) {
							// Converts to base units as quantity × numerator / denominator at 8
							// places, HALF_UP. Example: 10 × 2 / 3 = 6.66666667. A denominator of
							// zero or less gives a base quantity of zero rather than a division
							// error.
							BigDecimal baseQuantity = bill2Dtl.getBaseDenominator() > 0 ? billQuantity
									.multiply(TypeConvertor.toBigDecimal(bill2Dtl.getBaseNumerator())).divide(
											TypeConvertor.toBigDecimal(bill2Dtl.getBaseDenominator()), 8,
											RoundingMode.HALF_UP) : BigDecimal.ZERO;
							bill2Dtl.setBusinessQuantity(billQuantity);
							bill2Dtl.setBaseQuantity(baseQuantity);
							bill2Dtl.setOutstandingBusinessQuantity(billQuantity);

						} else {
							// A line with nothing due on the document date is removed from the
							// delivery rather than kept with zero quantity.
							bill.deleteESD_OutboundDeliveryDtl(bill2Dtl);
						}
					} else {
						// Outside "X" mode the whole order-line quantity is delivered. Base and
						// outstanding quantities keep whatever the mapping set.
						bill2Dtl.setBusinessQuantity(dtl.getQuantity());
						continue;
					}
				}
			}

		});
		// Goods issue is posted as the second callback, after quantities are final. The status
		// callback below therefore sees the lines that survived the deletions above.
		outbounDCreator.doCallback(new ProcessGoodsIssue(this));
		// Sets the return flag and the two billing statuses on every delivery line, starting each
		// at "A" and then overwriting from the item category's billing relevance.
		outbounDCreator.doCallback(new AbstractEntityCallback(this) {

			public void process(AbstractBillEntity billEntity) throws Throwable {
				SD_OutboundDelivery targetDoc = (SD_OutboundDelivery) billEntity;
				Long billingType = targetDoc.getDeliveryBillingTypeID();
				SD_DeliveryBillingType deliveryBillingType = SD_DeliveryBillingType.load(SaleOrderFormula.this._context,
						billingType);
				int isReturnDelivery = 0;
				String deliveryType = deliveryBillingType.getSDDocumentCategory();
				// A delivery type whose document category is "T" marks the delivery as a return.
				// Every other category leaves the flag at 0.
				if (deliveryType.equalsIgnoreCase("T")) {
					isReturnDelivery = 1;
				}
				targetDoc.setIsReturnDelivery(isReturnDelivery);
				for (ESD_OutboundDeliveryDtl dtl : targetDoc.esd_outboundDeliveryDtls()) {
					dtl.setBillingStatus("A");
					dtl.setIVBillingStatus("A");

					Long itemCategory = dtl.getItemCategoryID();
					SD_ItemCategories itemType = SD_ItemCategories.load(SaleOrderFormula.this._context, itemCategory);
					Long srcBillDtlID = dtl.getSrcSaleOrderBillID();
					// When the source order's type has document category "I", the return ends
					// process for the whole delivery. This line keeps the "A" statuses just set,
					// and later lines are not visited.
					if (srcBillDtlID > 0) {
						SD_SaleOrder saleOrder = SD_SaleOrder.load(SaleOrderFormula.this._context, srcBillDtlID);
						SD_SalesDocumentTypes saleOrderType = SD_SalesDocumentTypes.load(SaleOrderFormula.this._context,
								saleOrder.getSalesDocumentTypesID());
						if (saleOrderType.getSDDocumentCategory().equalsIgnoreCase("I")) {
							return;
						}
					}
					// Delivery billing status and intercompany invoice status are derived
					// separately from the same relevance code through EBillingRelevantType.
					String itemBillDtlReleventForBilling = itemType.getRelevantForBilling();
					String billStatus = EBillingRelevantType.getBillingStatus4OutboundDelivery(itemBillDtlReleventForBilling);
					String billStatusInvoice = EBillingRelevantType.getBillingStatus4OutboundDelivery_Inter(itemBillDtlReleventForBilling);
					dtl.setBillingStatus(billStatus);
					dtl.setIVBillingStatus(billStatusInvoice);
				}
			}

		});

		// The catch only rethrows. It exists so that the finally block below releases the lock on
		// both paths.
		try {
			outbounDCreator.saveBill("Macro_MidSave()");
		} catch (Exception e) {
			throw e;
		}

		finally {
			// Unlocks through the delivery document's own context, because the lock was taken
			// while that delivery was being built, not in this order's context.
			BusinessLockFormula blf = new BusinessLockFormula(outDelivery.document.getContext());
			blf.unLock();
		}

	}

	/**
	 * Returns true as soon as any outbound delivery line in the database points at this order as
	 * its source. Both immediate-delivery methods use it as their re-run guard.
	 */
	public boolean isCreatedOutboundDelivery(Long billID) throws Throwable {
		List<ESD_OutboundDeliveryDtl> dtlColl = ESD_OutboundDeliveryDtl.loader(_context).SrcSaleOrderBillID(billID)
				.loadList();
		if (dtlColl == null || dtlColl.size() <= 0) {
			return false;
		}
		return true;
	}

	/**
	 * Marks the order as fully delivered ahead of immediateDelivery. Every line's delivery status
	 * becomes "C" and every schedule line's delivered quantity is set to its confirmed quantity.
	 * It uses the same two guards, so nothing changes when the feature is off or a delivery
	 * already exists.
	 */
	public void immediateDeliveryBefore() throws Throwable {
		SD_SaleOrder doc = SD_SaleOrder.parseEntity(_context);
		SD_SalesDocumentTypes saleDocumentType = SD_SalesDocumentTypes.load(_context, doc.getSalesDocumentTypesID());
		String immediateDelivery = saleDocumentType.getImmediateDelivery();
		if (immediateDelivery.equalsIgnoreCase("_")) {
			return;
		}
		if (isCreatedOutboundDelivery(doc.getBillID())) {
			return;
		}
		for (ESD_SaleOrderDtl dtl : doc.esd_saleOrderDtls()) {
			dtl.setDeliveryStauts("C");
			List<ESD_SaleOrder_ScheduleLineDtl> scheduleLineDtls = doc.esd_saleOrder_ScheduleLineDtls("POID",
					dtl.getOID());
			for (ESD_SaleOrder_ScheduleLineDtl scheduleLineDtl : scheduleLineDtls) {
				scheduleLineDtl.setDeliveredQuantity(scheduleLineDtl.getConfirmedQuantity());
			}

		}

	}

	/**
	 * Returns 0 when the batch code is "_", a single space or empty, and 1 otherwise. A null
	 * argument throws when equalsIgnoreCase is called on it.
	 */
	public int isConfirmBatchCode(String batchCode) throws Throwable {
		if (batchCode.equalsIgnoreCase("_") || batchCode.equalsIgnoreCase(" ") || batchCode.length() == 0) {
			return 0;
		}
		return 1;
	}

	/**
	 * Creates or updates the one purchase requisition that carries this order's third-party
	 * schedule lines. Both bills are changed in memory. At the end the requisition is saved,
	 * deleted when it has no lines left, or left alone when there is nothing third-party.
	 */
	public void createPurchaseRequisition() throws Throwable {
		MM_PurchaseRequisition purchaseRequisition = null;// 采购申请类
		EMM_PurchaseRequisitionHead head = null;// 采购申请头

		boolean create_new_o = true;

		SD_SaleOrder saleOrder = SD_SaleOrder.parseEntity(_context);

		// An earlier run is detected through requisition details that name this order as their
		// source. The requisition of the first such detail is reused, so all third-party lines of
		// one order share a single requisition.
		List<EMM_PurchaseRequisitionDtl> requisition_list = EMM_PurchaseRequisitionDtl.loader(_context)
				.SrcSaleOrderBillID(saleOrder.getBillID()).loadList();
		if (requisition_list != null && requisition_list.size() > 0) {
			// 该销售订单已生成过采购申请
			Long shlID = requisition_list.get(0).getSOID();// 采购申请OID
			purchaseRequisition = MM_PurchaseRequisition.load(_context, shlID);
			create_new_o = false;
		}

		List<ESD_SaleOrderDtl> dtls = saleOrder.esd_saleOrderDtls();
		for (ESD_SaleOrderDtl dtl : dtls) {
			List<ESD_SaleOrder_ScheduleLineDtl> list = saleOrder.esd_saleOrder_ScheduleLineDtls("POID", dtl.getOID());
			for (ESD_SaleOrder_ScheduleLineDtl scheduleLine : list) {
				// Only schedule lines whose category maps to MM item category "S" take part, as
				// decided by IsThirdPartySales. All other schedule lines are ignored.
				if (IsThirdPartySales(scheduleLine.getScheduleLineCategoryID())) {// 外部采购类型
					ESD_ScheduleLineCategories schedule_type = ESD_ScheduleLineCategories.load(_context,
							scheduleLine.getScheduleLineCategoryID());
					// A new requisition is created lazily on the first third-party line. Its
					// document type comes from that line's schedule-line category, and later lines
					// are added to the same bill.
					if (null == purchaseRequisition) {
						purchaseRequisition = this.newBillEntity(MM_PurchaseRequisition.class);
						head = purchaseRequisition.emm_purchaseRequisitionHead();
						head.setDocumentTypeID(schedule_type.getMM_DocumentTypesID());// 采购申请单据类型
						head.setDocumentDate(ERPDateUtil.getNowDateLong());// 单据日期
						head.setClientID(this.getClientID());// 用户集团
						head.setCreator(this.getUserID());// 创建人ID
					}
					// A schedule line that already has a requisition is synchronised rather than
					// added again. It is found through the detail ID stored on the schedule line.
					if (scheduleLine.getPurchaseRequisitionID() > 0) {
						// 已有对应的采购申请明细，同步交货日期和数量
						EMM_PurchaseRequisitionDtl prd = purchaseRequisition
								.emm_purchaseRequisitionDtl(scheduleLine.getPurRequisitionBillDtilID());
						// Date and quantity are copied only when either differs and the order line
						// has no third-party purchase order yet. Once a purchase order exists, the
						// requisition is left as it is.
						if (!(scheduleLine.getDeliveryDate().equals(prd.getDeliveryDate()) && (scheduleLine
								.getOrderQuantity().compareTo(prd.getBusinessQuantity()) == 0))
								&& dtl.getTPSPurOrderID() <= 0) {
							// Converts the schedule-line order quantity to base units: quantity ×
							// numerator / denominator, 8 places, HALF_UP. Example: 5 × 2 / 1 = 10.
							// The same base value is used as both business and base quantity.
							BigDecimal baseQuantity = scheduleLine
									.getOrderQuantity()
									.multiply(
											TypeConvertor.toBigDecimal(scheduleLine.getOrder2BaseNumerator()))
									.divide(TypeConvertor.toBigDecimal(scheduleLine.getOrder2BaseDenominator()), 8,
											RoundingMode.HALF_UP);
							prd.setDeliveryDate(scheduleLine.getDeliveryDate());
							prd.setBusinessQuantity(baseQuantity);
							prd.setBaseQuantity(baseQuantity);
							List<EMM_PR_AccountAssignDtl> slds = purchaseRequisition.emm_pR_AccountAssignDtls(
									"POID", prd.getOID());
							// The first account-assignment row of the detail receives the new
							// quantity, on the assumption that each requisition detail has at
							// least one such row.
							slds.get(0).setBusinessQuantity(baseQuantity);
						}
						continue;
					}
					// A new item number is the current detail count plus one. Example: two
					// existing details give item 3. This number is written back to the schedule
					// line as PurchaseOrderItem.
					int purchaseOrderItem = purchaseRequisition.emm_purchaseRequisitionDtls().size() + 1;
					addRequisitionItem(purchaseRequisition, saleOrder, dtl, scheduleLine, schedule_type,
							purchaseOrderItem);
					// Both the order line and the schedule line store the requisition ID.
					// deleteBillCheck and refreshSchedulelinesData rely on these links.
					dtl.setTPSPurRequisitionID(purchaseRequisition.getBillID());
					scheduleLine.setPurchaseRequisitionID(purchaseRequisition.getBillID());
					scheduleLine.setPurchaseOrderItem(purchaseOrderItem);
				}
			}
		}

		// When there is no existing requisition and no third-party line, nothing is created or
		// saved.
		if (purchaseRequisition == null) {
			return;
		}

		// Reconciliation runs only for a reused requisition. It removes details whose schedule
		// line or material no longer match the order, and it follows ship-to changes.
		if (create_new_o == false) {
			boolean dtlIsDeleted = false;
			boolean deliveryCustomerIDChanged = false;
			for (EMM_PurchaseRequisitionDtl prd : purchaseRequisition.emm_purchaseRequisitionDtls()) {
				// 检查，如果pr的明细不再符合销售订单条件则，删除该明细
				Long lineDtlID = prd.getSrcSOScheduleLineBillDtlID();
				// Details without a source schedule line were not created from this order and are
				// left untouched.
				if (lineDtlID <= 0) {
					continue;
				}
				ESD_SaleOrder_ScheduleLineDtl line = saleOrder.esd_saleOrder_ScheduleLineDtl(lineDtlID);
				// A detail whose schedule line was deleted from the order is deleted with it.
				if (null == line) {
					purchaseRequisition.deleteEMM_PurchaseRequisitionDtl(prd);
					dtlIsDeleted = true;
					continue;
				}
				ESD_SaleOrderDtl fatherDtl = saleOrder.esd_saleOrderDtl(line.getPOID());
				// A detail is also deleted when the order line's material has changed, because the
				// requisition item would otherwise buy the old material.
				if (!prd.getMaterialID().equals(fatherDtl.getMaterialID())) {
					purchaseRequisition.deleteEMM_PurchaseRequisitionDtl(prd);
					dtlIsDeleted = true;
					continue;
				}

				// Ship-to changes on the order are copied to every remaining detail, and the flag
				// triggers the purchase order update below.
				if (!saleOrder.getShipToPartyID().equals(prd.getDeliveryCustomerID())) {
					prd.setDeliveryCustomerID(saleOrder.getShipToPartyID());
					deliveryCustomerIDChanged = true;
				}

			}

			// If reconciliation removed every detail, the requisition itself is deleted and
			// nothing is saved.
			if (purchaseRequisition.emm_purchaseRequisitionDtls().size() == 0) {
				this.delete(purchaseRequisition);
				return;
			}

			if (dtlIsDeleted) {
				// After deletions, details are renumbered 1, 2, 3 in list order. Example: items 1,
				// 3 become 1, 2. Each linked schedule line's PurchaseOrderItem and the first
				// account row's order line are refreshed to match.
				int index = 1;
				for (EMM_PurchaseRequisitionDtl prd : purchaseRequisition.emm_purchaseRequisitionDtls()) {
					if (prd.getSequence() != index) {
						prd.setSequence(index);
					}
					if (prd.getSrcSOScheduleLineBillDtlID() > 0) {
						ESD_SaleOrder_ScheduleLineDtl line = saleOrder.esd_saleOrder_ScheduleLineDtl(prd
								.getSrcSOScheduleLineBillDtlID());
						line.setPurchaseOrderItem(prd.getSequence());
						ESD_SaleOrderDtl fatherDtl = saleOrder.esd_saleOrderDtl(line.getPOID());
						List<EMM_PR_AccountAssignDtl> slds = purchaseRequisition.emm_pR_AccountAssignDtls("POID",
								prd.getOID());
						if (slds.size() > 0) {
							slds.get(0).setSaleOrderItemID(fatherDtl.getOID());
						}
					}
					index++;
				}
			}
			if (deliveryCustomerIDChanged) {
				// 只处理第一个已生成采购订单的明细
				for (ESD_SaleOrderDtl dtl : dtls) {
					if (dtl.getTPSPurOrderID() > 0) {
						MM_PurchaseOrder po = MM_PurchaseOrder.load(_context, dtl.getTPSPurOrderID());
						for (EMM_PurchaseOrderDtl pod : po.emm_purchaseOrderDtls()) {
							List<EMM_PO_AccountAssignDtl> podas = po.emm_pO_AccountAssignDtls("POID", pod.getOID());
							if (podas != null && podas.size() > 0
									&& podas.get(0).getSrcSaleOrderItemNo().equals(dtl.getOID())) {
								pod.setDeliveryCustomerID(saleOrder.getShipToPartyID());
							}
						}
						// The purchase order is saved before the requisition. The loop then
						// breaks, so other purchase orders of the same order are not visited.
						save(po, "Macro_MidSave()");
						break;
					}
				}
			}

		}
		// Reached for a newly built requisition and for a reused one that still has details.
		save(purchaseRequisition, "Macro_MidSave()");

	}

	/**
	 * Fills one new requisition detail from an order line and its schedule line. The last argument
	 * becomes the item sequence. It throws when the material has no plant view, no valuation data,
	 * or no determinable G/L account.
	 */
	private void addRequisitionItem(MM_PurchaseRequisition purchaseRequisition, SD_SaleOrder saleOrder,
			ESD_SaleOrderDtl dtl, ESD_SaleOrder_ScheduleLineDtl scheduleLine, ESD_ScheduleLineCategories schedule_type,
			int maxValueDetail) throws Throwable {
		Long value = 0l;
		EMM_PurchaseRequisitionDtl newItem = purchaseRequisition.newEMM_PurchaseRequisitionDtl();// 采购申请明细
		BK_Material material = BK_Material.load(_context, dtl.getMaterialID());
		newItem.setSequence(maxValueDetail);
		newItem.setAccountAssignmentCategoryID(schedule_type.getAccountAssignmentCategoryID());// 科目分配类别
		newItem.setItemCategoryID(schedule_type.getMM_ItemCategoriesID());// *项目类别
		newItem.setPlantID(dtl.getPlantID());
		newItem.setMaterialID(dtl.getMaterialID());
		newItem.setShortText(material.getName());// 采购申请文本
		// ===============数量=======================================
		BigDecimal baseQuantity = scheduleLine.getOrderQuantity().multiply(TypeConvertor.toBigDecimal(scheduleLine.getOrder2BaseNumerator())).divide(TypeConvertor.toBigDecimal(scheduleLine.getOrder2BaseDenominator()), 8, RoundingMode.HALF_UP);
		newItem.setBusinessQuantity(baseQuantity);// *采购申请数量
		value = material.getBaseUnitID();
		newItem.setBusinessUnitID(value);// *单位
		newItem.setBaseQuantity(baseQuantity);// *基本单位数量
		newItem.setBaseUnitID(value);// *基本计量单位
		newItem.setOrder2BaseDenominator(1);
		newItem.setOrder2BaseNumerator(1);
		// =============数量END==================

		newItem.setDeliveryDate(scheduleLine.getDeliveryDate());// 交货日期
		newItem.setMaterialGroupID(material.getMaterialGroupID());// 物料组
		EGS_Material_Plant plant = EGS_Material_Plant.loader(_context).SOID(dtl.getMaterialID())
				.PlantID(dtl.getPlantID()).load();
		// Without a material-plant record there is no purchasing group, so the detail cannot be
		// built and an exception stops the whole run.
		if (plant == null) {
			throw new Exception("物料 " + material.getName() + " 没有维护采购视图！");
		}
		newItem.setPurchasingGroupID(plant.getPurchasingGroupID());// 采购组
		MaterialBean mb = new MaterialBean(_context, dtl.getMaterialID(), dtl.getPlantID(), 0l);
		// The valuation price comes from MaterialBean for material and plant. An empty bean means
		// no valuation data and aborts the run.
		if (mb.isNull()) {
			throw new Exception("物料 " + material.getName() + " 没有维护财务视图！");
		}
		newItem.setValuationPrice(mb.getCurrentPrice());// 本位币价格
		BK_Plant plant1 = BK_Plant.load(_context, dtl.getPlantID());
		newItem.setCompanyCodeID(plant1.getCompanyCodeID());// 公司代码
		newItem.setCurrencyID(BK_CompanyCode.load(_context, plant1.getCompanyCodeID()).getCurrencyID());// 货币
		newItem.setValuationPriceUnit(BigDecimal.ONE);// 采购申请价格单位
		newItem.setRequestDate(ERPDateUtil.getNowDateLong());// 申请日期
		newItem.setReleaseDate(ERPDateUtil.getNowDateLong());// 放行日期
		// The same material-plant record is loaded again for lead times. The earlier check already
		// guarantees it is present.
		EGS_Material_Plant plantDtl = EGS_Material_Plant.loader(_context).SOID(dtl.getMaterialID())
				.PlantID(dtl.getPlantID()).load();
		if (plantDtl != null) {
			newItem.setPlanDeliveryDays(plantDtl.getPPLeadTime());// 计划交货天数
			newItem.setGRProcessDays(plantDtl.getInspectionTime());// 收货处理天数
		}
		// Total value is business quantity × valuation price. Example: 10 × 2.5 = 25.
		newItem.setTotalValue(newItem.getBusinessQuantity().multiply(newItem.getValuationPrice())); // *总值
		EGS_AccountAssignCategory account = EGS_AccountAssignCategory.load(_context,
				newItem.getAccountAssignmentCategoryID());
		// Goods-receipt, invoice-receipt and no-value flags are copied from the account-assignment
		// category chosen by the schedule-line category.
		newItem.setIsGoodsReceipt(account.getIsGoodsReceipt());// 收货
		newItem.setIsInvoiceReceipt(account.getIsInvoiceReceipt());// 发票收据
		newItem.setIsGRNoValue(account.getIsGRNoValue());// 无价值
		newItem.setCreatorID(getUserID());// 采购申请创建人
		newItem.setCreateIndicator("V");// 创建指示

		newItem.setMRPControllerID(plantDtl.getMRPControllerID());
		// A new item's delivery customer is the order's ship-to party.
		newItem.setDeliveryCustomerID(saleOrder.getShipToPartyID());// 交货客户
		newItem.setRequester("");// 申请人
		newItem.setIsSubcontractingVendor(0);// 外部处理
		newItem.setSrcSaleOrderBillID(saleOrder.getBillID());
		newItem.setSrcSaleOrderBillDtlID(dtl.getOID());
		newItem.setSrcSOScheduleLineBillDtlID(scheduleLine.getOID());
		// Back-link from schedule line to detail. createPurchaseRequisition uses it to find this
		// detail on later runs.
		scheduleLine.setPurRequisitionBillDtilID(newItem.getOID());
		// ========= 科目分配明细 =======
		MM_PurchaseRequisition mmPurchaseRequisition = MM_PurchaseRequisition.parseDocument(purchaseRequisition.document);
		List<EMM_PR_AccountAssignDtl> list = mmPurchaseRequisition.emm_pR_AccountAssignDtls("POID", newItem.getOID());
		EMM_PR_AccountAssignDtl accountDtl = list.get(0);
		accountDtl.setSequence(1);
		accountDtl.setBusinessQuantity(baseQuantity);
		accountDtl.setPercentage(BigDecimal.ONE);// 比例

		// The G/L account is determined from account assignment category, item category, material,
		// plant, material group and WBS element. A result of zero or less aborts with an
		// exception.
		value = new PurchaseOrderFormula(_context).getGLAccountID(newItem.getAccountAssignmentCategoryID(),
				newItem.getItemCategoryID(), newItem.getMaterialID(), newItem.getPlantID(),
				newItem.getMaterialGroupID(), accountDtl.getWBSElementID());
		if (value <= 0) {// 总账科目
			throw new Exception("采购申请科目分配类别中的总账科目无法确定，请先设置科目确定！");
		}
		accountDtl.setGLAccountID(value);
		accountDtl.setSaleOrderItemID(dtl.getOID());
		accountDtl.setScheduleLineIndex(scheduleLine.getSequence());
	}

	/**
	 * Returns true only when the schedule-line category is positive, has an MM item category, and
	 * that category's code is "S". A missing or zero category gives false without loading
	 * anything.
	 */
	public boolean IsThirdPartySales(Long scheduleLineCategoryID) throws Throwable {
		if (scheduleLineCategoryID <= 0) {
			return false;
		}
		ESD_ScheduleLineCategories schedule_type = ESD_ScheduleLineCategories.load(_context, scheduleLineCategoryID);
		if (schedule_type.getMM_ItemCategoriesID() > 0l) {
			EMM_ItemCategories itemCategory = EMM_ItemCategories.load(_context, schedule_type.getMM_ItemCategoriesID());
			if (itemCategory.getCode().equalsIgnoreCase("S")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Regenerates order BOMs for configured lines, and only when called for the SD_SaleOrder form.
	 * Unreferenced order BOMs are deleted first. Each qualifying line then gets its BOM from
	 * knowledge-based or result-oriented develop results, and finally the order is saved, because
	 * lines may have received a new OrderBOMBillID.
	 */
	public void createMaterialBOMByConfigurationMaterial(final String formKey) throws Throwable {
		if (!formKey.equalsIgnoreCase("SD_SaleOrder")) {
			return;
		}
		SD_SaleOrder doc = SD_SaleOrder.parseEntity(_context);

		List<ESD_SaleOrderDtl> list = doc.esd_saleOrderDtls();
		if (list == null || list.size() == 0) {
			return;
		}
		deleteUnusedOrderBOMs(doc);
		for (ESD_SaleOrderDtl sorder_dtl : list) {
			// BOM处理
			Long profileId = sorder_dtl.getMaterialConfigProfileID();
			if (profileId <= 0) {
				continue;
			}
			EPP_MaterialConfigProfile mcp = EPP_MaterialConfigProfile.load(_context, profileId);
			// A line is skipped unless its configuration profile has both the order-BOM and
			// automatic-fixing switches on.
			if (mcp.getOrderBOM() == 0 || mcp.getAutomaticFixing() == 0) {
				continue;
			}
			// Knowledge-based takes precedence: result-oriented is used only when knowledge-based
			// is off.
			if (mcp.getBasedKnowledge() == 1) {
				saveOrderBOMFromBasedKnowledge(doc, sorder_dtl);
			} else if (mcp.getResultOriented() == 1) {
				saveOrderBOMFromDevelopResults(doc, sorder_dtl);
			}
		}
		// directSave is needed because saveOrderBOM* writes the new BOM ID back onto the order
		// line in memory.
		directSave(doc);

	}

	// 删除不再被销售订单明细引用的订单BOM
	private void deleteUnusedOrderBOMs(SD_SaleOrder doc) throws Throwable {

		// Deletes each order BOM created for this order that no line still references through
		// OrderBOMBillID. An order with no BOMs returns at once.
		Long soId = doc.getBillID();
		List<EPP_MaterialBOMHead> materialBOMHeads = EPP_MaterialBOMHead.loader(_context).SaleOrderBillID(soId)
				.loadList();
		if (materialBOMHeads == null || materialBOMHeads.size() == 0) {
			return;
		}
		for (EPP_MaterialBOMHead head : materialBOMHeads) {
			Long bomBillId = head.getOID();
			List<ESD_SaleOrderDtl> dtls = doc.esd_saleOrderDtls("OrderBOMBillID", head.getOID());
			if (null != dtls && dtls.size() > 0) {
				continue;
			}
			this.delete(PP_MaterialBOM.load(_context, bomBillId));
		}
	}

	/**
	 * Builds or updates the order BOM of one line from its result-oriented develop results. Only
	 * components on the same level as the line's parent result are taken. Existing BOM rows are
	 * reused through the OrderBOMBillDtlID stored on each result, and rows no result points to are
	 * removed at the end.
	 */
	private void saveOrderBOMFromDevelopResults(SD_SaleOrder doc, ESD_SaleOrderDtl sorder_dtl) throws Throwable {
		Long orderDtlId = sorder_dtl.getOID();
		Long mId = sorder_dtl.getMaterialID();

		// The parent is the first develop result for the line's material anywhere on the order.
		// get(0) throws if there is none, and its HighBOMBillDtlID selects the level that is
		// copied.
		ESD_DevelopResult parent = doc.esd_developResults("MaterialID", mId).get(0);
		Long parentBOMBillDtlID = parent.getHighBOMBillDtlID();
		Long orderBomBillId = sorder_dtl.getOrderBOMBillID();
		List<ESD_DevelopResult> listDevelopResults = doc.esd_developResults("POID", orderDtlId);
		if (null == listDevelopResults || listDevelopResults.size() == 0) {
			return;
		}
		// 准备BOM资源
		PP_MaterialBOM orderBom = null;
		DataTable bomHeadSurplusTable = null;
		// A line without an order BOM gets a new one. The new BOM's ID is stored on the line at
		// once, so the order must be saved afterwards.
		if (orderBomBillId <= 0L) {
			orderBom = this.newBillEntity(PP_MaterialBOM.class);
			orderBom.setNotRunValueChanged();
			orderBom.setPlantID(sorder_dtl.getPlantID());
			sorder_dtl.setOrderBOMBillID(orderBom.getBillID());
			initOrderBOMHead(sorder_dtl, orderBom);

			EPP_MaterialBOMHeader newBomHeader = orderBom.epp_materialBOMHeaders().get(0);
			// A fresh result-oriented BOM is valid from today, and the component rows below take
			// their begin date from this header.
			newBomHeader.setValidFromDate(ERPDateUtil.getNowDateLong());// 有效性从当前时间
		} else {
			orderBom = PP_MaterialBOM.load(_context, orderBomBillId);

			// 重置
			PP_MaterialBOM newOrderBOMBill = newBillEntity(PP_MaterialBOM.class);
			bomHeadSurplusTable = newOrderBOMBill.document.getDataTable("EPP_MaterialBOMHead_NODB");

			orderBom.setNotRunValueChanged();
			orderBom.document.setDataTable("EPP_MaterialBOMHead_NODB", bomHeadSurplusTable);
			orderBom.setPlantID(sorder_dtl.getPlantID());
			// Must run before setMaterialID, because it compares the BOM's current material with
			// the line's. Changing the material first would make them equal and skip the clean-up.
			clearBOMDtlsOnMaterialChange(orderBom, sorder_dtl.getMaterialID());
			orderBom.setMaterialID(sorder_dtl.getMaterialID());
			orderBom.setBaseUnitID(sorder_dtl.getBaseUnitID());
			orderBom.setSaleOrderItemID(sorder_dtl.getOID());
			orderBom.setSaleOrderBillID(sorder_dtl.getSOID());

		}
		// Plant allocation is refreshed on both paths, so a plant change on the line is carried
		// into the BOM.
		setBOMPlantAllocate(sorder_dtl, orderBom);
		EPP_MaterialBOMHeader orderBomHeader = orderBom.epp_materialBOMHeaders().get(0);
		for (ESD_DevelopResult developResult : listDevelopResults) {
			// Results from other BOM levels are skipped, and so is the top material itself.
			if (!developResult.getHighBOMBillDtlID().equals(parentBOMBillDtlID)) {
				continue;
			}
			if (developResult.getMaterialID().equals(mId)) { // 跳过顶层物料
				continue;
			}

			EPP_MaterialBOMDtl newDtl = null;
			// On a new BOM every component gets a fresh row. On an existing one the row the result
			// already points to is reused, and a new row is made only when there is no link yet.
			if (orderBomBillId <= 0L) { // 创建新的BOM
				newDtl = orderBom.newEPP_MaterialBOMDtl();
				developResult.setOrderBOMBillDtlID(newDtl.getOID());
			} else {
				Long bomDtlOid = developResult.getOrderBOMBillDtlID();
				if (bomDtlOid <= 0L) {
					newDtl = orderBom.newEPP_MaterialBOMDtl();
					developResult.setOrderBOMBillDtlID(newDtl.getOID());
				} else {
					newDtl = orderBom.epp_materialBOMDtls("OID", bomDtlOid).get(0);
					developResult.setOrderBOMBillDtlID(newDtl.getOID());
				}
			}

			// 填充数据
			newDtl.setSequence(developResult.getItemNo());
			newDtl.setSubMaterialID(developResult.getMaterialID());// 子件物料
			newDtl.setAssemblyTypeID(developResult.getAssemblyTypeID());// 组件类型
			newDtl.setUnitID(developResult.getUnitID());// 基本计量单位
			newDtl.setQuantity(developResult.getBOMBaseQuantity());// 数量
			newDtl.setBOMBillDtlID(developResult.getDevelopResultBOMBillDtlID());
			newDtl.setBusinessUnitID(newDtl.getUnitID());
			newDtl.setOrder2BaseDenominator(1);
			newDtl.setOrder2BaseNumerator(1);
			newDtl.setBusinessQuantity(newDtl.getQuantity());
			newDtl.setValidBeginDate(orderBomHeader.getValidFromDate());
			// Components end at the fixed upper date, while their start follows the header's
			// valid-from date.
			newDtl.setValidEndDate(SDConstant.upbound_Date);
		}

		// 删除其子没有在结果集中的子行属性
		if (orderBomBillId > 0L) {
			// Removes rows of an existing BOM that no develop result points to any more. Rows
			// already flagged IsDeleteBOMDtl = 1 are left as they are.
			List<EPP_MaterialBOMDtl> dtlList = orderBom.epp_materialBOMDtls();
			for (EPP_MaterialBOMDtl dtl : dtlList) {
				if (dtl.getIsDeleteBOMDtl() == 1) {
					continue;
				}
				boolean existRow = false;
				for (ESD_DevelopResult developResult : listDevelopResults) {
					if (dtl.getOID().equals(developResult.getOrderBOMBillDtlID())) {
						existRow = true;
						break;
					}
				}
				if (!existRow) {

					orderBom.deleteEPP_MaterialBOMDtl(dtl);

				}
			}
		}
		// orderBom is always set by this point on both branches, so this always saves the BOM.
		if (orderBom != null) {
			save(orderBom, "Macro_MidSave()");
		}
	}

	// 物料变化时清除BOM明细数据
	private void clearBOMDtlsOnMaterialChange(PP_MaterialBOM bomBill, Long materialID) throws Throwable {
		// Deletes every component row when the BOM currently belongs to a different material than
		// the order line. With the same material, the rows stay and are updated in place.
		if (bomBill.getMaterialID().equals(materialID)) {
			return;
		}
		List<EPP_MaterialBOMDtl> mbdList = bomBill.epp_materialBOMDtls();
		if (null == mbdList || mbdList.size() == 0) {
			return;
		}
		for (EPP_MaterialBOMDtl dtl : mbdList) {
			bomBill.deleteEPP_MaterialBOMDtl(dtl);
		}
	}

	// 从开发结果BOM生成订单BOM
	private void saveOrderBOMFromBasedKnowledge(SD_SaleOrder doc, ESD_SaleOrderDtl sorder_dtl) throws Throwable {
		// Builds or updates one line's order BOM from knowledge-based results. It first copies the
		// develop-result BOM's component rows that have a matching result for this line, together
		// with their dependency links. It then adds or refreshes rows for standalone develop
		// results. Finally, rows no result refers to are either flagged or deleted.
		Long mId = sorder_dtl.getMaterialID();
		Long orderDtlId = sorder_dtl.getOID();
		ESD_DevelopResult parent = doc.esd_developResults("MaterialID", mId).get(0);
		Long parentBOMBillDtlID = parent.getHighBOMBillDtlID();
		Long orderBomBillId = sorder_dtl.getOrderBOMBillID();
		List<ESD_DevelopResult> listDevelopResults = doc.esd_developResults("POID", orderDtlId);
		// A list of exactly one result holds only the parent, so there is nothing to copy.
		if (null == listDevelopResults || listDevelopResults.size() == 1) {
			return;
		}
		Long developResultBOMBillID = 0L;
		// The develop-result BOM is taken from the first same-level result that carries one. If
		// none does, the ID stays 0.
		for (ESD_DevelopResult dvresult : listDevelopResults) {
			if (dvresult.getHighBOMBillDtlID().equals(parentBOMBillDtlID)
					&& dvresult.getDevelopResultBOMBillID() > 0L) {
				developResultBOMBillID = dvresult.getDevelopResultBOMBillID();
				break;
			}
		}
		// 准备BOM资源
		PP_MaterialBOM developResultBom = PP_MaterialBOM.load(_context, developResultBOMBillID);// 开发结果BOM
		// With no develop-result BOM the line keeps its current order BOM unchanged.
		if (developResultBom == null) {
			return;
		}
		PP_MaterialBOM orderBom = null;
		DataTable bomHeadSurplusTable = null;
		if (orderBomBillId <= 0L) {
			orderBom = this.newBillEntity(PP_MaterialBOM.class);
			orderBom.setNotRunValueChanged();
			orderBom.setPlantID(sorder_dtl.getPlantID());
			sorder_dtl.setOrderBOMBillID(orderBom.getBillID());
			initOrderBOMHead(sorder_dtl, orderBom);
		} else {
			orderBom = PP_MaterialBOM.load(_context, orderBomBillId);

			// 重置
			PP_MaterialBOM newOrderBOMBill = newBillEntity(PP_MaterialBOM.class);
			// Same head reset as in saveOrderBOMFromDevelopResults: the non-persisted head table
			// is replaced with a blank one before the fields are refreshed.
			bomHeadSurplusTable = newOrderBOMBill.document.getDataTable("EPP_MaterialBOMHead_NODB");

			orderBom.setNotRunValueChanged();
			orderBom.document.setDataTable("EPP_MaterialBOMHead_NODB", bomHeadSurplusTable);
			orderBom.setPlantID(sorder_dtl.getPlantID());
			clearBOMDtlsOnMaterialChange(orderBom, sorder_dtl.getMaterialID());// 清除数据
			orderBom.setMaterialID(sorder_dtl.getMaterialID());
			orderBom.setBaseUnitID(sorder_dtl.getBaseUnitID());
			orderBom.setSaleOrderItemID(sorder_dtl.getOID());
			orderBom.setSaleOrderBillID(sorder_dtl.getSOID());

		}
		setBOMPlantAllocate(sorder_dtl, orderBom);
		// 复制开发结果BOM明细到订单BOM
		EPP_MaterialBOMDtl somDtl = null;
		List<EPP_MaterialBOMDtl> developresultboms = developResultBom
				.epp_materialBOMDtls();
		// Only develop-result BOM rows that have a develop result for this line are copied. The
		// result row then records which order-BOM row it produced.
		for (EPP_MaterialBOMDtl dvlprst_bom : developresultboms) {
			Long dvlprst_bomDtl_OID = dvlprst_bom.getOID();

			List<ESD_DevelopResult> salesresults = EntityUtil.filter(doc.esd_developResults(),
					EntityUtil.toMap(new Object[] { "POID", sorder_dtl.getOID(), "DevelopResultBOMBillDtlID",
							dvlprst_bomDtl_OID }));
			if (salesresults == null || salesresults.size() == 0) {
				continue;
			}
			// On an existing BOM the target row is found by BOMBillDtlID, meaning the develop-BOM
			// row it was copied from. A row flagged as deleted is revived instead of being
			// duplicated.
			if (orderBomBillId <= 0L) {
				// 插入新明细行
				somDtl = orderBom.newEPP_MaterialBOMDtl();
				somDtl.setSOID(orderBom.getBillID());
				salesresults.get(0).setOrderBOMBillDtlID(somDtl.getOID());
			} else {
				List<EPP_MaterialBOMDtl> list = orderBom.epp_materialBOMDtls("BOMBillDtlID",
						dvlprst_bom.getOID());
				if ((null != list) && (list.size() <= 0)) {
					// 新增新明细行
					somDtl = orderBom.newEPP_MaterialBOMDtl();
					somDtl.setSOID(orderBom.getBillID());
					salesresults.get(0).setOrderBOMBillDtlID(somDtl.getOID());
				} else {
					// 存在
					somDtl = list.get(0);
					salesresults.get(0).setOrderBOMBillDtlID(somDtl.getOID());
					if (somDtl.getIsDeleteBOMDtl() == 1) {
						somDtl.setIsDeleteBOMDtl(0);
					}
				}
			}
			// Copies every column except keys and flags, using the PP_MaterialBOM form's
			// EPP_MaterialBOMDtl metadata. The item number from the develop result is applied
			// after the copy so it wins.
			copyBOMDtlRow(dvlprst_bom, somDtl,
					_context.getMetaFactory().getMetaForm("PP_MaterialBOM").getMetaTable("EPP_MaterialBOMDtl"));

			somDtl.setSequence(salesresults.get(0).getItemNo());
			// 物料BOM明细依赖关系
			copyDependencyReferences(developResultBom, orderBom, somDtl.getOID(), dvlprst_bom.getOID());

		}
		// Second pass: develop results that are neither the parent nor excluded by IsDevelopResult
		// = 0 are written as components, reusing the row their OrderBOMBillDtlID points to when
		// that is set.
		for (ESD_DevelopResult dvlprst : listDevelopResults) {
			if (dvlprst.getIsParentMaterial() == 1) {
				continue;
			}
			// 非结果集
			if (dvlprst.getIsDevelopResult() == 0) {
				continue;
			}
			EPP_MaterialBOMDtl newDtl = null;
			if (orderBomBillId <= 0L) { // 创建新的BOM
				newDtl = orderBom.newEPP_MaterialBOMDtl();
				dvlprst.setOrderBOMBillDtlID(newDtl.getOID());
			} else {
				Long bomDtlOid = dvlprst.getOrderBOMBillDtlID();
				if (bomDtlOid <= 0L) {
					newDtl = orderBom.newEPP_MaterialBOMDtl();
					dvlprst.setOrderBOMBillDtlID(newDtl.getOID());
				} else {
					newDtl = orderBom.epp_materialBOMDtls("OID", bomDtlOid).get(0);
					dvlprst.setOrderBOMBillDtlID(newDtl.getOID());
				}
			}

			// 填充数据
			newDtl.setSequence(dvlprst.getItemNo());
			newDtl.setSubMaterialID(dvlprst.getMaterialID());// 子件物料
			newDtl.setAssemblyTypeID(dvlprst.getAssemblyTypeID());// 组件类型
			newDtl.setUnitID(dvlprst.getUnitID());// 基本计量单位
			newDtl.setQuantity(dvlprst.getBOMBaseQuantity());// 数量
			newDtl.setBOMBillDtlID(dvlprst.getDevelopResultBOMBillDtlID());
			newDtl.setBusinessUnitID(newDtl.getUnitID());
			newDtl.setOrder2BaseDenominator(1);
			newDtl.setOrder2BaseNumerator(1);
			newDtl.setBusinessQuantity(newDtl.getQuantity());
			// Components from this pass are valid over the whole fixed date range, unlike the
			// result-oriented method, which starts at the header date.
			newDtl.setValidBeginDate(SDConstant.downbound_Date);
			newDtl.setValidEndDate(SDConstant.upbound_Date);

		}
		// 删除其子没有在结果集中的子行属性
		if (orderBomBillId > 0L) {
			// Unreferenced rows that came from a develop-BOM row (BOMBillDtlID > 0) are only
			// flagged for deletion, which lets a later run revive them. Rows without that origin
			// are removed outright.
			List<EPP_MaterialBOMDtl> dtlList = orderBom.epp_materialBOMDtls();
			for (EPP_MaterialBOMDtl dtl : dtlList) {
				boolean existRow = false;
				for (ESD_DevelopResult developResult : listDevelopResults) {
					if (dtl.getOID().equals(developResult.getOrderBOMBillDtlID())) {
						existRow = true;
						break;
					}
				}
				if (!existRow) {
					if (dtl.getBOMBillDtlID() > 0L) {
						dtl.setIsDeleteBOMDtl(1);// 需要删除
					} else {

						orderBom.deleteEPP_MaterialBOMDtl(dtl);

					}
				}
			}
		}

		if (orderBom != null) {
			save(orderBom, "Macro_MidSave()");
		}

	}

	/**
	 * Clones one BOM component row between bills through ERPDataTableUtil.cloneOneRow. Each row is
	 * located by its bookmark, and the listed key and flag columns are skipped so the target keeps
	 * its own identity.
	 */
	private void copyBOMDtlRow(EPP_MaterialBOMDtl source, EPP_MaterialBOMDtl target, MetaTable metaTable)
			throws Throwable {
		DataTable sourceTable = source.rst;
		DataTable targetTable = target.rst;
		String skipFieldColumns = ",SOID,OID,POID,BOMBillID,BOMBillDtlID,IsDeleteBOMDtl";
		ERPDataTableUtil.cloneOneRow(sourceTable, targetTable, metaTable, skipFieldColumns,
				sourceTable.getRowIndexByBookmark(source.getBookMark()),
				targetTable.getRowIndexByBookmark(targetTable.getBookmark()));
		// The target remembers its source bill and row. Later runs match existing order-BOM rows
		// through this BOMBillDtlID.
		target.setBOMBillID(source.getSOID());// BOM单据OID
		target.setBOMBillDtlID(source.getOID());
		// =============业务数量START=============
		target.setBusinessUnitID(target.getUnitID());// 业务单位
		target.setOrder2BaseDenominator(1);
		target.setOrder2BaseNumerator(1);
		target.setBusinessQuantity(target.getQuantity());
		// =============业务数量END=============
		target.setValidBeginDate(SDConstant.downbound_Date);
		target.setValidEndDate(SDConstant.upbound_Date);
	}

	/**
	 * Replaces the dependency links under one order-BOM row with copies of those under the source
	 * row. Old target links are always removed first, so a source row without links leaves the
	 * target with none.
	 */
	private void copyDependencyReferences(PP_MaterialBOM sourceBomBill, PP_MaterialBOM targetBomBill,
			Long newBOMDtlPOId, Long oldBOMDtlPOId) throws Throwable {
		List<EPP_DependencyReference_Grid2> linkList2 = targetBomBill.epp_dependencyReference_Grid2s("POID",
				newBOMDtlPOId);
		if ((null != linkList2) && (linkList2.size() > 0)) {
			for (EPP_DependencyReference_Grid2 link : linkList2) {
				targetBomBill.deleteEPP_DependencyReference_Grid2(link);
			}
		}
		List<EPP_DependencyReference_Grid2> linkList = sourceBomBill.epp_dependencyReference_Grid2s("POID",
				oldBOMDtlPOId);
		if (null == linkList || linkList.size() == 0) {
			return;
		}
		String skipFieldColumns = "SOID,OID,POID";
		for (EPP_DependencyReference_Grid2 link : linkList) {
			EPP_DependencyReference_Grid2 newLink = targetBomBill.newEPP_DependencyReference_Grid2();
			DataTable targetTable = newLink.rst;
			DataTable sourceTable = link.rst;
			int rowIndex = link.rst.getRowIndexByBookmark(link.getBookMark());
			// Columns are appended without SOID, OID and POID. Those three are then set to the
			// target bill and the new component row.
			ERPDataTableUtil.appendOneDtl(link.rst, newLink.rst, skipFieldColumns, rowIndex);
			newLink.setSOID(targetBomBill.getBillID());// 单据OID
			newLink.setPOID(newBOMDtlPOId);// BOM明细OID
		}
	}

	/**
	 * Fills the head of a newly created order BOM and adds its single header row, which has base
	 * quantity 1 and the full validity range. It throws if the BOM's sale order ID is still zero
	 * or less after the head was filled.
	 */
	private void initOrderBOMHead(ESD_SaleOrderDtl sorder_dtl, PP_MaterialBOM orderBom) throws Throwable {
		EPP_MaterialBOMHead materialBOMHead = orderBom.epp_materialBOMHead();
		materialBOMHead.setDocumentNumber(DocumentNumberUtil.getDocNumber(_context, orderBom.document,
				"DocumentNumber"));// 单据编号
		materialBOMHead.setClientID(this.getClientID());// 用户集团
		materialBOMHead.setSaleOrderBillID(sorder_dtl.getSOID());// 销售订单OID
		materialBOMHead.setSaleOrderItemID(sorder_dtl.getOID());// 销售订单明细OID
		materialBOMHead.setMaterialID(sorder_dtl.getMaterialID());// 物料
		materialBOMHead.setBaseUnitID(sorder_dtl.getBaseUnitID());// 基本单位
		materialBOMHead.setSelectBOM(1);// 选为可选BOM
		materialBOMHead.setTechnicalType(0);// 技术类型
		// 物料BOM使用
		Long bomStatusId = EPP_BOMStatus.loader(_context).Code("01").loadNotNull().getOID();
		Long bomUsageID = EPP_BOMUsage.loader(_context).Code("1").loadNotNull().getOID();
		materialBOMHead.setBOMUsageID(bomUsageID);
		materialBOMHead.setBOMType("K");

		EPP_MaterialBOMHeader materialBOMHeader_dtl = orderBom.newEPP_MaterialBOMHeader();
		materialBOMHeader_dtl.setBaseQuantity(BigDecimal.ONE);// 基础数量 设定为1
		materialBOMHeader_dtl.setValidFromDate(SDConstant.downbound_Date);// 有效性从
		materialBOMHeader_dtl.setValidToDate(SDConstant.upbound_Date);// 到有限性
		materialBOMHeader_dtl.setBOMStatusID(bomStatusId);
		materialBOMHead.setCreator(getUserID());// 创建人
		materialBOMHead.setCreateTime(ERPDateUtil.getNowTime());// 创建时间
		materialBOMHead.setModifier(getUserID());// 最后修改人
		materialBOMHead.setModifyTime(ERPDateUtil.getNowTime());// 最后一次修改时间
		if (orderBom.getSaleOrderBillID() <= 0L) {
			throw new Exception("销售订单OID不能为空");
		}
	}

	/**
	 * Ensures the BOM has a plant allocation for the line's plant. The first existing allocation
	 * is reused. Otherwise one is created, with lot sizes from zero up to the SDConstant upper
	 * bound.
	 */
	private void setBOMPlantAllocate(ESD_SaleOrderDtl sorder_dtl, PP_MaterialBOM orderBom)
			throws Throwable {
		// 设定工厂分配
		EPP_MaterialBOMPlantAllocate plantAllocateDtl = null;
		List<EPP_MaterialBOMPlantAllocate> plantAllocateSet = orderBom.epp_materialBOMPlantAllocates();
		if ((null == plantAllocateSet) || (plantAllocateSet.size() == 0)) {
			plantAllocateDtl = orderBom.newEPP_MaterialBOMPlantAllocate();
			plantAllocateDtl.setLotSizeFrom(BigDecimal.ZERO);
			plantAllocateDtl.setLotSizeTo(SDConstant.upbound_99999999999);
		} else {
			plantAllocateDtl = plantAllocateSet.get(0);
		}
		plantAllocateDtl.setPlantID(sorder_dtl.getPlantID());
	}

	/**
	 * 销售订单删除时，删除其明细关联的订单BOM
	 */
	public void deleteSaleOrderBOMByDeleteSaleOrder() throws Throwable {
		// Deletes the order BOM of every line that has one. Lines without an order BOM and orders
		// without lines are skipped.
		SD_SaleOrder doc = SD_SaleOrder.parseEntity(_context);
		List<ESD_SaleOrderDtl> list = doc.esd_saleOrderDtls();
		if ((null == list) || (list.size() == 0)) {
			return;
		}
		for (ESD_SaleOrderDtl dtl : list) {
			if (dtl.getOrderBOMBillID() <= 0L) {
				continue;
			}
			this.delete(PP_MaterialBOM.load(_context, dtl.getOrderBOMBillID()));
		}
	}

	/**
	 * @throws Throwable
	 * @description 刷新所有头状态
	 */
	public void refreshHeadStatus() throws Throwable {
		SD_SaleOrder doc = SD_SaleOrder.parseEntity(_context);
		this.refreshHeadStatus(doc);
	}

	/**
	 * Refreshes the header's overall, delivery, billing, rejection and block statuses from the
	 * current lines. Each refresh reads only line columns, so the order of the calls does not
	 * change the result.
	 */
	public void refreshHeadStatus(SD_SaleOrder doc) throws Throwable {
		this.refreshOrderHeadOverAllStatus(doc);
		this.refreshOrderHeadDeliveryStatus(doc);
		this.refreshOrderHeadInvoiceStatus(doc);// 开票状态
		this.refreshOrderHeadRejectionStatus(doc);// 拒绝状态
		this.refreshOrderHeadAllBlockStatus(doc);// 拦截状态
	}

	/**
	 * Folds every line's OverAllStatus into one header value with calcStringStatusByDataTable.
	 * Delivery and billing below follow the same pattern.
	 */
	public void refreshOrderHeadOverAllStatus(SD_SaleOrder doc) throws Throwable {
		if (doc == null) {
			return;
		}
		DataTable table = doc.getDataTable("ESD_SaleOrderDtl");
		String status = calcStringStatusByDataTable(table, "OverAllStatus");
		doc.setHeadOverAllStatus(status);
	}

	public void refreshOrderHeadDeliveryStatus(SD_SaleOrder doc) throws Throwable {
		if (doc == null) {
			return;
		}
		DataTable table = doc.getDataTable("ESD_SaleOrderDtl");
		String status = calcStringStatusByDataTable(table, "DeliveryStauts");
		doc.setHeadDeliveryStatus(status);
	}

	/**
	 * Both block statuses use the numeric merge in calcIntStatusByDataTable. An order without
	 * lines gets 0 for each.
	 */
	public void refreshOrderHeadAllBlockStatus(SD_SaleOrder doc) throws Throwable {
		if (doc == null) {
			return;
		}
		DataTable table = doc.getDataTable("ESD_SaleOrderDtl");
		int deliveryBlockStatus = calcIntStatusByDataTable(table, "DeliveryBlockStatus");
		doc.setHeadDeliveryBlockStatus(deliveryBlockStatus);
		int billingBlockStatus = calcIntStatusByDataTable(table, "BillingBlockStatus");
		doc.setHeadBillingBlockStatus(billingBlockStatus);
	}

	public void refreshOrderHeadInvoiceStatus(SD_SaleOrder doc) throws Throwable {
		if (doc == null) {
			return;
		}
		DataTable table = doc.getDataTable("ESD_SaleOrderDtl");
		String status = calcStringStatusByDataTable(table, "BillingStatus");
		doc.setHeadBillingStatus(status);
	}

	/**
	 * A line counts as rejected when ReasonForRejectionID > 0. The header becomes "A" when no line
	 * is rejected, "C" when all are, and "B" when they are mixed. An order without lines keeps its
	 * previous value.
	 */
	public void refreshOrderHeadRejectionStatus(SD_SaleOrder doc) throws Throwable {
		if (doc == null) {
			return;
		}
		DataTable table = doc.getDataTable("ESD_SaleOrderDtl");
		if ((table == null) || (table.size() == 0)) {
			return;
		}
		String status = "A";
		String columnKey = "ReasonForRejectionID";
		String item_rejection_status = "A";
		// Seeded from row 0, so a single row yields "A" or "C" directly. Example: unrejected then
		// rejected gives "B", and two rejected rows give "C".
		if (table.getInt(0, columnKey).intValue() > 0) {
			item_rejection_status = "C";
		}
		for (int i = 0; i < table.size(); i++) {
			String current_status = "A";
			if (table.getInt(i, columnKey).intValue() > 0) {
				current_status = "C";
			}
			if (item_rejection_status.equalsIgnoreCase("A")) {
				if (current_status.equalsIgnoreCase("A")) {
					item_rejection_status = "A";
				} else if (!(current_status.equalsIgnoreCase("B")) && !(current_status.equalsIgnoreCase("C")))
					;
				else
					item_rejection_status = "B";
			} else if (item_rejection_status.equalsIgnoreCase("B")) {
				item_rejection_status = "B";
			} else if (item_rejection_status.equalsIgnoreCase("C")) {
				if (!(current_status.equalsIgnoreCase("A")) && !(current_status.equalsIgnoreCase("B")))
					if (current_status.equalsIgnoreCase("C"))
						item_rejection_status = "C";
					else {
					} else
					item_rejection_status = "B";
			}
		}
		status = item_rejection_status;
		doc.setHeadRejectionStatus(status);

	}

	/**
	 * Merges one status column over all rows into a header status. "_" rows never change a held
	 * "A" or "C", a held "B" stays "B", and "A" meeting "B" or "C", or "C" meeting "A" or "B",
	 * becomes "B". Example: A, A, C gives B, C, C gives C, and all "_" gives "_". An empty or null
	 * table gives "A".
	 */
	public static String calcStringStatusByDataTable(DataTable table, String columnKey) {
		String status = "A";
		if ((table == null) || (table.size() == 0)) {
			return status;
		}
		String head_status;
		head_status = table.getString(0, columnKey);// 取DataTable里的第一行数据（第0行）的状态
		for (int i = 0; i < table.size(); i++) {
			String current_status = table.getString(i, columnKey);
			// While the held value is "_", it simply adopts the current row. This lets leading "_"
			// rows be skipped until the first real status appears.
			if (head_status.equalsIgnoreCase("_")) {
				head_status = current_status;// 当头为_状态时，状态则为current的情况
			} else if (head_status.equalsIgnoreCase("A")) {
				if (current_status.equalsIgnoreCase("_")) {
					head_status = "A";// 头是A，本行current为_时。状态为A
				} else if (current_status.equalsIgnoreCase("A")) {
					head_status = "A";// 头是A，本行current为A时。状态为A
				} else if (current_status.equalsIgnoreCase("B")) {
					head_status = "B";// 头是A，本行current为B时。状态为B
				} else if (current_status.equalsIgnoreCase("C")) {
					head_status = "B";// 头是A，本行current为C时。状态为B
				}
			} else if (head_status.equalsIgnoreCase("B")) {// 头是B，无论本行current状态是什么都是B
				head_status = "B";
			} else if (head_status.equalsIgnoreCase("C")) {
				if (current_status.equalsIgnoreCase("_")) {
					head_status = "C";// 头是C，本行current为_时。状态为C
				} else if (current_status.equalsIgnoreCase("A")) {
					head_status = "B";// 头是C，本行current为A时。状态为B
				} else if (current_status.equalsIgnoreCase("B")) {
					head_status = "B";// 头是C，本行current为B时。状态为B
				} else if (current_status.equalsIgnoreCase("C")) {
					head_status = "C";// 头是C，本行current为C时。状态为C
				}
			}
		}
		status = head_status;
		return status;
	}

	/**
	 * Numeric form of the same merge. 0 and 2 stay when all rows agree, any mix becomes 1, and
	 * once 1 is reached it stays. Example: 2, 2 gives 2, 0, 2 gives 1, and an empty table gives 0.
	 */
	public static int calcIntStatusByDataTable(DataTable table, String columnKey) {
		int status = 0;
		if ((table == null) || (table.size() == 0)) {
			return status;
		}
		int head_status = table.getInt(0, columnKey);// 取DataTable里的第一行数据（第0行）的状态
		for (int i = 0; i < table.size(); i++) {
			int current_status = table.getInt(i, columnKey);
			if (head_status == 0) {
				if (current_status == 0) {
					head_status = 0;
				} else if (current_status == 1) {
					head_status = 1;
				} else if (current_status == 2) {
					head_status = 1;
				}
			} else if (head_status == 1) {
				head_status = 1;
			} else if (head_status == 2) {
				if (current_status == 0) {
					head_status = 1;
				} else if (current_status == 1) {
					head_status = 1;
				} else if (current_status == 2) {
					head_status = 2;
				}
			}
		}
		status = head_status;
		return status;
	}

	/**
	 * 根据销售组织、分销渠道、产品组确定销售范围
	 */
	public Long getSaleAreaID(Long whereSaleOrID, Long whereChannelID, Long whereDivisionID) throws Throwable {
		// Returns the sale area OID for organisation, channel and division, or 0 when that
		// combination is not defined.
		ESD_SaleArea esd_SaleArea = ESD_SaleArea.loader(_context).SaleOrganizationID(whereSaleOrID)
				.DistributionChannelID(whereChannelID).DivisionID(whereDivisionID).load();
		if (null == esd_SaleArea) {
			return 0l;
		}
		return esd_SaleArea.getOID();
	}

	@FunctionSetValue
	public void checkIdentity_E() throws Throwable {
		// Runs the per-line special-stock check on every line of the order and stops at the first
		// line that throws.
		SD_SaleOrder doc = SD_SaleOrder.parseEntity(_context);
		List<ESD_SaleOrderDtl> list = doc.esd_saleOrderDtls();
		if (list == null || list.size() == 0) {
			return;
		}
		for (ESD_SaleOrderDtl dtl : doc.esd_saleOrderDtls()) {
			checkIdentity_E(dtl.getOID());
		}
	}

	@FunctionSetValue
	public void deleteBillCheck() throws Throwable {
		SD_SaleOrder doc = SD_SaleOrder.parseEntity(_context);
		// Deletion is refused once the header delivery or billing status has left "A".
		if (!doc.getHeadDeliveryStatus().equalsIgnoreCase("A") || !doc.getHeadBillingStatus().equalsIgnoreCase("A")) {
			throw new Exception("销售订单已经存在业务，不允许删除!");
		}
		// Deletion is also refused while a third-party schedule line links to a requisition whose
		// head can still be loaded.
		for (ESD_SaleOrder_ScheduleLineDtl scheduleLine : doc.esd_saleOrder_ScheduleLineDtls()) {
			if (IsThirdPartySales(scheduleLine.getScheduleLineCategoryID())) {
				if (scheduleLine.getPurchaseRequisitionID() > 0) {
					EMM_PurchaseRequisitionHead head = EMM_PurchaseRequisitionHead.load(_context,
							scheduleLine.getPurchaseRequisitionID());
					if (head != null) {
						throw new Exception("销售订单已经生成采购申请，不允许删除!");
					}
				}
			}
		}
	}

	@FunctionSetValue
	public void checkIdentity_E(Long soDtlID) throws Throwable {
		// Lines that have not been saved yet have no positive ID and need no check.
		if (soDtlID <= 0L) {

			return;
		}

		SD_SaleOrder SaleOrder = SD_SaleOrder.parseEntity(_context);

		ESD_SaleOrderDtl soDtl = SaleOrder.esd_saleOrderDtl(soDtlID);
		// Only lines with special stock identity "E" are checked. For all others the method
		// returns without querying.
		if (!soDtl.getSpecialIdentity().equalsIgnoreCase("E")) {
			return;
		}
		// Throws whenever the storage query returns a non-null list. The plan-order and
		// production-order queries below follow the same rule.
		List<EMM_MaterialStorage> stors = EMM_MaterialStorage.loader(_context).IdentityID(soDtlID)
				.SpecialIdentity("E").loadList();
		if (stors != null) {
			throw new Exception("销售订单库存已经存在，不允许删除明细行!");
		}

		List<EPP_PlanOrder> planOrders = EPP_PlanOrder.loader(_context).SaleOrderItemID(soDtlID).loadList();
		if (planOrders != null) {
			throw new Exception("销售订单相关的计划订单已经存在，不允许删除明细行!");
		}

		List<EPP_ProductionOrder> production = EPP_ProductionOrder.loader(_context).SaleOrderItemID(soDtlID)
				.loadList();
		if (production != null) {
			throw new Exception("销售订单相关的生产订单已经存在，不允许删除明细行!");
		}
	}

	/**
	 * Returns true when the arguments are not positive or when the line with that sequence has
	 * identity "E". It returns false when such a line is missing or has another identity.
	 */
	@Deprecated
	public boolean isValidIdentity_E(Long soID, int sequence) throws Throwable {
		if (soID <= 0L || sequence <= 0) {
			return true;
		}
		ESD_SaleOrderDtl dtl = ESD_SaleOrderDtl.loader(_context).SOID(soID).Sequence(sequence).load();
		if (dtl != null && dtl.getSpecialIdentity().equalsIgnoreCase("E")) {
			return true;
		}
		return false;
	}

	/**
	 * Chooses a business area by the sale area's determining rule. Rule 1 uses a plant table, rule
	 * 2 uses the sale area's own value, and rule 3 uses another sale area. It returns 0 when any
	 * of the first three keys is zero or less, and for any other rule.
	 */
	public Long getDefaultBusinessArea(Long soOrgId, Long distributionChannelId, Long divisionId,
			Long saleOrderItemPlantId, Long saleOrderItemMaterialID) throws Throwable {
		Long businessAreaID = 0L;
		if ((soOrgId <= 0L) || (distributionChannelId <= 0L) || (divisionId <= 0L)) {
			return businessAreaID;
		}

		ESD_SaleArea esd_SaleArea = ESD_SaleArea.loader(_context).SaleOrganizationID(soOrgId)
				.DistributionChannelID(distributionChannelId).DivisionID(divisionId).loadNotNull();

		switch (esd_SaleArea.getDeterminingRule()) {
		case 1:
			if ((saleOrderItemPlantId <= 0L) || (saleOrderItemMaterialID <= 0L)) {
				break;
			}
			// The plant lookup passes the last argument, saleOrderItemMaterialID, as the
			// DivisionID key. The result is 0 when either argument is not positive or no record
			// exists.
			EGS_BusinessAreaTOPlant businessAreaToPlant = EGS_BusinessAreaTOPlant.loader(_context)
					.PlantID(saleOrderItemPlantId).DivisionID(saleOrderItemMaterialID).load();
			if (businessAreaToPlant != null) {
				businessAreaID = businessAreaToPlant.getBusinessAreaID();
			}
			break;
		case 2:
			businessAreaID = esd_SaleArea.getBusinessAreaID();
			break;
		case 3:
			if (saleOrderItemMaterialID <= 0L) {
				break;
			}
			// Rule 3 reads the sale area for the same organisation and channel, with the last
			// argument used as its division key.
			businessAreaID = ESD_SaleArea.loader(_context).SaleOrganizationID(soOrgId)
					.DistributionChannelID(distributionChannelId).DivisionID(saleOrderItemMaterialID)
					.loadNotNull().getBusinessAreaID();
		}
		return businessAreaID;
	}

	/**
	 * 销售凭证类型的默认交货类型
	 */
	public Long getDeliveryBillingTypeID(Long salesDocumentTypeID) throws Throwable {
		// Returns the default delivery type of the sales document type. load() here may return
		// null for an unknown ID, and the method does not guard against that.
		ESD_SalesDocumentTypes salesDocumentType = ESD_SalesDocumentTypes.loader(this._context).OID(salesDocumentTypeID).load();
		return salesDocumentType.getDeliveryBillingTypeID();
	}

	/**
	 * 销售订单的销售凭证类型的默认交货类型
	 */
	public Long getDeliveryBillingTypeIDBySaleOrderSOID(Long saleOrderSOID) throws Throwable {
		// Goes from order head to its document type and then to that type's default delivery type.
		return getDeliveryBillingTypeID(ESD_SaleOrderHead.load(this._context, saleOrderSOID).getSaleDocumentTypeID());
	}

	/**
	 * 交货前检查销售订单抬头：已拒绝、未到有效状态、交货冻结、信贷冻结、无法确定交货类型、无复制控制。
	 * 通过时返回空字符串，否则返回第一条不通过的提示。
	 */
	public String checkSaleOrderBeforeDelivery(ESD_SaleOrderHead head, Long deliveryBillingTypeID) throws Throwable {
		// The checks run in this order and only the first failure is reported. An empty string
		// means the order may be delivered.
		if (head.getRejectionStatus().equalsIgnoreCase("C")) {
			return "销售凭证 " + head.getDocumentNumber() + " 已经拒绝的订单不能交货";
		}
		// The order's workflow status must equal the valid status configured for the SD_SaleOrder
		// form.
		int formValidStatus = BPMUtil.getFormValidStatus(this._context.getMetaFactory(), "SD_SaleOrder");
		if (head.getStatus() != formValidStatus) {
			return "销售凭证 " + head.getDocumentNumber() + "订单状态未到有效状态,还不能交货。";
		}
		if (head.getDeliveryBlockID() > 0) {
			return "销售凭证 " + head.getDocumentNumber() + "单据已被冻结，不能收货。";
		}
		if (head.getCreditStatus().equalsIgnoreCase("B")) {
			return "销售凭证 " + head.getDocumentNumber() + "单据已被信贷冻结，不能交货。";
		}
		// A delivery type passed in replaces the order's own.
		Long dbt = deliveryBillingTypeID > 0 ? deliveryBillingTypeID : head.getDeliveryBillingTypeID();
		if (dbt <= 0) {
			return "销售凭证 " + head.getDocumentNumber() + " 不能确定交货类型！";
		}
		// A delivery needs copy control from the order's document type to the chosen delivery
		// type. Without it, both code names are reported.
		SD_CopyControl4Deliveries copyControl = SD_CopyControl4Deliveries.loader(this._context)
				.Src_SalesDocumentTypesID(head.getSaleDocumentTypeID()).Tgt_DeliveryBillingTypeID(dbt).load();
		if (copyControl == null) {
			SD_SalesDocumentTypes salesDocType = SD_SalesDocumentTypes.load(this._context, head.getSaleDocumentTypeID());
			SD_DeliveryBillingType shipDocType = SD_DeliveryBillingType.load(this._context, dbt);
			return "不支持 销售凭证类型 " + salesDocType.getCodeName() + " 到 交货类型 " + shipDocType.getCodeName()
					+ " 的复制控制！";
		}
		return "";
	}

	/**
	 * 交货前检查销售订单行：已拒绝、已交货完毕、交货冻结、无确认数量、计划行与交货无关、
	 * 计划行日期晚于选择日期（选择日期大于0时）的行不能交货。
	 */
	public boolean checkSaleOrderItemDataBeforeDelivery(ESD_SaleOrderDtl dtl, Long selectionDate) throws Throwable {
		//已经拒绝的订单行不能交货
		if (dtl.getReasonForRejectionID() > 0) {
			return false;
		}
		//已经交货完毕不再处理：剩余数量不大于交货不足的容差
		BigDecimal totalQty = dtl.getQuantity().add(dtl.getOverPushOutbdQtyReverse()).subtract(dtl.getOverPushOutbdQty());
		// Remaining quantity is order quantity + reversed − pushed to deliveries, reduced by the
		// under-delivery tolerance share of the order quantity. With a zero limit the check
		// reduces to remaining > 0. Example: quantity 100, pushed 100, reversed 0 gives 0, so the
		// line is not delivered.
		BigDecimal delta = totalQty.subtract(dtl.getQuantity()
				.multiply(dtl.getUnderdeliveryLimit() == null ? BigDecimal.ZERO : dtl.getUnderdeliveryLimit())
				.divide(MMConstant.One_Hundred));
		if (totalQty.compareTo(BigDecimal.ZERO) <= 0 || delta.compareTo(BigDecimal.ZERO) <= 0) {
			return false;
		}
		if (dtl.getDeliveryBlockStatus() == 2) {
			return false;
		}
		// Schedule lines are read from the database, not from the order in memory, so unsaved
		// schedule-line edits are not considered here.
		List<ESD_SaleOrder_ScheduleLineDtl> scheduleLines = ESD_SaleOrder_ScheduleLineDtl.loader(this._context)
				.POID(dtl.getOID()).loadList();
		if (scheduleLines == null || scheduleLines.size() == 0) {
			return false;
		}
		//计划行确认数量为0时不交货
		BigDecimal confirmedQuantity = BigDecimal.ZERO;
		// Confirmed quantities over all schedule lines must be non-zero. Example: 0 and 0 give 0,
		// so the line is not delivered.
		for (ESD_SaleOrder_ScheduleLineDtl scheduleLine : scheduleLines) {
			confirmedQuantity = confirmedQuantity.add(scheduleLine.getConfirmedQuantity());
		}
		if (confirmedQuantity.compareTo(BigDecimal.ZERO) == 0) {
			return false;
		}
		// Only the first schedule line's category decides delivery relevance.
		Long scheduleLineCategoryID = scheduleLines.get(0).getScheduleLineCategoryID();
		// A schedule line without a category is treated as a data error and aborts the whole
		// check, rather than just skipping the line.
		if (scheduleLineCategoryID <= 0) {
			ESD_SaleOrderHead head = ESD_SaleOrderHead.load(this._context, dtl.getSOID());
			throw new Exception("销售凭证 " + head.getDocumentNumber() + "销售订单计划行类别为空，请检查！");
		}
		if (ESD_ScheduleLineCategories.load(this._context, scheduleLineCategoryID).getItemIsRelevant4Delivery() == 0) {
			return false;
		}
		// 计划行日期晚于选择日期的不交货
		if (selectionDate > 0 && dtl.getSchedulelineDate() > selectionDate) {
			return false;
		}
		return true;
	}

	/**
	 * Goes from requirement type to its requirement class record and returns that record's costing
	 * variant. Zero or less returns 0.
	 */
	public Long getCostingVariantIDByRequirementType(Long requirementTypeID) throws Throwable {
		if (requirementTypeID <= 0) {
			return 0l;
		}
		PP_RequirementType requirementType = PP_RequirementType.load(_context, requirementTypeID);
		SD_MaintainRequirementsClasses4CostingAccountAss cap = SD_MaintainRequirementsClasses4CostingAccountAss
				.load(_context, requirementType.getPPRequirementClassID());
		return cap.getCostingVariantID();
	}

	/**
	 * Returns the schedule-line category IDs allowed for an item category and the parent
	 * material's MRP type as a comma-separated string. Example: IDs 7 and 9 give "7,9". It returns
	 * "0" when the inputs are missing or nothing is assigned.
	 */
	public String getAssignScheduleLineCates(Long ItemCategoryID, Long PlantID, Long ParentMaterialID)
			throws Throwable {
		if ((ItemCategoryID <= 0L) || (ParentMaterialID <= 0L)) {
			return "0";
		}
		Long MRPTypeID = 0L;
		// Without a plant, or without a material-plant record, the MRP type stays 0 and only the
		// item-category assignment decides the result.
		if (PlantID > 0L) {
			EGS_Material_Plant materialPlant = EGS_Material_Plant.loader(_context).PlantID(PlantID)
					.SOID(ParentMaterialID).load();
			if (materialPlant != null)
				MRPTypeID = materialPlant.getPPMRPTypeID();
		}
		List<ESD_AssignScheduleLineCate> csqaList = new ItemCategoryFormula(_context)
				.getDefaultScheduleLineCategoryList(ItemCategoryID, MRPTypeID);
		if ((csqaList == null) || (csqaList.size() == 0)) {
			return "0";
		}
		String queryString = "";
		for (ESD_AssignScheduleLineCate line : csqaList) {
			queryString = queryString + line.getSD_ScheduleLineCategoriesID() + ",";
		}
		// Removes the trailing comma left by the loop. The earlier empty check guarantees the
		// string is not empty here.
		queryString = queryString.substring(0, queryString.length() - 1);
		return queryString;
	}

	/**
	 * Holds the parameters of the create-sales-order dialog as longs and checks them as soon as it
	 * is constructed. An invalid combination therefore never yields an object.
	 */
	private static class CreateSalesOrderPara {
		EntityContextAction context = null;
		Long billingInvoiceID = 0L;
		Long salesOrderID = 0L;
		Long salesContractID = 0L;
		Long orderTypeID = 0L;
		Long saleOrgID = 0L;
		Long distChannelID = 0L;
		Long divisionID = 0L;
		Long extraValue1 = 0L;
		Long extraValue2 = 0L;

		/**
		 * Each Object argument is converted with TypeConvertor.toLong, so numeric strings and
		 * numbers are both accepted before validation runs.
		 */
		CreateSalesOrderPara(EntityContextAction context, Object orderTypeID, Object saleOrgID, Object distChannelID,
				Object divisionID, Object extraValue1, Object extraValue2, Object billingInvoiceID, Object salesOrderID,
				Object salesContractID) throws Throwable {
			this.context = context;
			this.orderTypeID = TypeConvertor.toLong(orderTypeID);
			this.saleOrgID = TypeConvertor.toLong(saleOrgID);
			this.distChannelID = TypeConvertor.toLong(distChannelID);
			this.divisionID = TypeConvertor.toLong(divisionID);
			this.extraValue1 = TypeConvertor.toLong(extraValue1);
			this.extraValue2 = TypeConvertor.toLong(extraValue2);
			this.billingInvoiceID = TypeConvertor.toLong(billingInvoiceID);
			this.salesOrderID = TypeConvertor.toLong(salesOrderID);
			this.salesContractID = TypeConvertor.toLong(salesContractID);
			this.validate();
		}

		/**
		 * The order type is required. The source is then checked in a fixed order: billing
		 * invoice, then sales order, then contract. Only the first positive source ID is
		 * validated. Organisation, channel and division are compared only when given, and every
		 * source item category must appear in the copy-control details.
		 */
		void validate() throws Throwable {
			if (orderTypeID == 0L) {
				throw new Exception("请输入订单类型!");
			}
			SD_SalesDocumentTypes salesDocType = SD_SalesDocumentTypes.load(context.getMidContext(), orderTypeID);
			// For an invoice source, a given organisation, channel or division must equal the
			// invoice's value. Otherwise both codes are reported.
			if (billingInvoiceID > 0L) {// 开票凭证创建
				SD_SalesInvoice billingDoc = SD_SalesInvoice.load(context.getMidContext(), billingInvoiceID);

				if ((saleOrgID > 0L) && !(saleOrgID.equals(billingDoc.getSaleOrganizationID()))) {
					BK_SaleOrganization soOrg1 = BK_SaleOrganization.load(context.getMidContext(), saleOrgID);
					BK_SaleOrganization soOrg2 = BK_SaleOrganization.load(context.getMidContext(),
							billingDoc.getSaleOrganizationID());
					throw new Exception("销售组织相互背离. " + soOrg1.getCode() + " 和 " + soOrg2.getCode() + " (参照)");
				}
				if ((distChannelID > 0L) && !(distChannelID.equals(billingDoc.getDistributionChannelID()))) {
					BK_DistributionChannel distChannel1 = BK_DistributionChannel.load(context.getMidContext(),
							distChannelID);
					BK_DistributionChannel distChannel2 = BK_DistributionChannel.load(context.getMidContext(),
							billingDoc.getDistributionChannelID());
					throw new Exception("分销渠道相互背离. " + distChannel1.getCode() + " 和 " + distChannel2.getCode()
							+ " (参照)");
				}
				if ((this.divisionID > 0L) && (!this.divisionID.equals(billingDoc.getDivisionID()))) {
					BK_Division division1 = BK_Division.load(context.getMidContext(), this.divisionID);
					BK_Division division2 = BK_Division.load(context.getMidContext(), billingDoc.getDivisionID());
					throw new Exception(
							"产品组相互背离. " + division1.getCode() + " 和 " + division2.getCode() + " (参照)");
				}
				// Copy control from the invoice's billing type to the target order type must
				// exist. Each invoice item's category must also be listed in that copy control's
				// detail rows.
				Long srcDocTypeID = billingDoc.getBillingDocumentTypeHeadID();
				SD_CopyControlBilling2Sales sdCopyControlBilling2Sales = SD_CopyControlBilling2Sales
						.loader(context.getMidContext()).Src_SD_BillingDocumentTypeID(srcDocTypeID)
						.Tgt_SalesDocumentTypesID(orderTypeID).load();
				if (sdCopyControlBilling2Sales == null) {
					SD_BillingDocumentType srcDocType = SD_BillingDocumentType.load(context.getMidContext(),
							srcDocTypeID);
					throw new Exception("不支持 开票凭证类型 " + srcDocType.getCodeName() + " 到销售凭证类型 "
							+ salesDocType.getCodeName() + " 的复制控制!");
				} else {
					for (ESD_SalesInvoiceDtl salesInvioceDtl : billingDoc.esd_salesInvoiceDtls()) {
						Long itemCategoryID = salesInvioceDtl.getItemCategoriesID();
						SD_ItemCategories itemCategory = SD_ItemCategories.load(context.getMidContext(),
								itemCategoryID);
						if (sdCopyControlBilling2Sales
								.esd_copyControlBill2SalesDtls("SD_ItemCategoriesID", itemCategoryID).size() == 0) {
							SD_BillingDocumentType srcDocType = SD_BillingDocumentType.load(context.getMidContext(),
									srcDocTypeID);
							throw new Exception("不支持 开票凭证类型 " + srcDocType.getCodeName() + " "
									+ itemCategory.getCodeName() + " 到销售凭证类型 " + salesDocType.getCodeName()
									+ " 的复制控制!");
						}
					}
				}
			} else if (salesOrderID > 0L) { // 销售订单创建
				// For an order source, the same three comparisons and the sales-to-sales copy
				// control are checked against the source order and its lines.
				SD_SaleOrder saleOrder = SD_SaleOrder.load(context.getMidContext(), salesOrderID);
				if ((saleOrgID > 0L) && !(saleOrgID.equals(saleOrder.getSaleOrganizationID()))) {
					BK_SaleOrganization soOrg1 = BK_SaleOrganization.load(context.getMidContext(), saleOrgID);
					BK_SaleOrganization soOrg2 = BK_SaleOrganization.load(context.getMidContext(),
							saleOrder.getSaleOrganizationID());
					throw new Exception("销售组织相互背离. " + soOrg1.getCode() + " 和 " + soOrg2.getCode() + " (参照)");
				}
				if ((distChannelID > 0L) && !(distChannelID.equals(saleOrder.getDistributionChannelID()))) {
					BK_DistributionChannel distChannel1 = BK_DistributionChannel.load(context.getMidContext(),
							distChannelID);
					BK_DistributionChannel distChannel2 = BK_DistributionChannel.load(context.getMidContext(),
							saleOrder.getDistributionChannelID());
					throw new Exception("分销渠道相互背离. " + distChannel1.getCode() + " 和 " + distChannel2.getCode()
							+ " (参照)");
				}
				if ((divisionID > 0L) && !(divisionID.equals(saleOrder.getDivisionID()))) {
					BK_Division division1 = BK_Division.load(context.getMidContext(), this.divisionID);
					BK_Division division2 = BK_Division.load(context.getMidContext(), saleOrder.getDivisionID());
					throw new Exception(
							"产品组相互背离. " + division1.getCode() + " 和 " + division2.getCode() + " (参照)");
				}
				Long srcDocTypeID = saleOrder.getSalesDocumentTypesID();
				SD_CopyControlSales2Sales sdCopyControlSales2Sales = SD_CopyControlSales2Sales
						.loader(context.getMidContext()).Src_SalesDocumentTypesID(srcDocTypeID)
						.Tgt_SalesDocumentTypesID(orderTypeID).load();
				if (sdCopyControlSales2Sales == null) {
					SD_SalesDocumentTypes srcDocType = SD_SalesDocumentTypes.load(context.getMidContext(),
							srcDocTypeID);
					throw new Exception("不支持 销售凭证类型 " + srcDocType.getCodeName() + " 到销售凭证类型 "
							+ salesDocType.getCodeName() + " 的复制控制!");
				} else {
					for (ESD_SaleOrderDtl saleOderDtl : saleOrder.esd_saleOrderDtls()) {
						Long itemCategoryID = saleOderDtl.getItemCategoriesID();
						SD_ItemCategories itemCategory = SD_ItemCategories.load(context.getMidContext(),
								itemCategoryID);
						if (sdCopyControlSales2Sales
								.esd_copyControlSales2SalesDtls("SD_ItemCategoriesID", itemCategoryID).size() == 0) {
							SD_SalesDocumentTypes srcDocType = SD_SalesDocumentTypes.load(context.getMidContext(),
									srcDocTypeID);
							throw new Exception("不支持 销售凭证类型 " + srcDocType.getCodeName() + " "
									+ itemCategory.getCodeName() + " 到销售凭证类型 " + salesDocType.getCodeName()
									+ " 的复制控制!");
						}
					}
				}
			} else if (salesContractID > 0L) { // 销售合同创建
				// For a contract source, the checks are the same as for an order, using the
				// contract's document type and its item categories.
				SD_SaleContract SaleContract = SD_SaleContract.load(context.getMidContext(), salesContractID);
				if ((saleOrgID > 0L) && !(saleOrgID.equals(SaleContract.getSaleOrganizationID()))) {
					BK_SaleOrganization soOrg1 = BK_SaleOrganization.load(context.getMidContext(), saleOrgID);
					BK_SaleOrganization soOrg2 = BK_SaleOrganization.load(context.getMidContext(),
							SaleContract.getSaleOrganizationID());
					throw new Exception("销售组织相互背离. " + soOrg1.getCode() + " 和 " + soOrg2.getCode() + " (参照)");
				}
				if ((distChannelID > 0L) && !(distChannelID.equals(SaleContract.getDistributionChannelID()))) {
					BK_DistributionChannel distChannel1 = BK_DistributionChannel.load(context.getMidContext(),
							distChannelID);
					BK_DistributionChannel distChannel2 = BK_DistributionChannel.load(context.getMidContext(),
							SaleContract.getDistributionChannelID());
					throw new Exception("分销渠道相互背离. " + distChannel1.getCode() + " 和 " + distChannel2.getCode()
							+ " (参照)");
				}
				if ((divisionID > 0L) && !(divisionID.equals(SaleContract.getDivisionID()))) {
					BK_Division division1 = BK_Division.load(context.getMidContext(), this.divisionID);
					BK_Division division2 = BK_Division.load(context.getMidContext(), SaleContract.getDivisionID());
					throw new Exception(
							"产品组相互背离. " + division1.getCode() + " 和 " + division2.getCode() + " (参照)");
				}
				Long srcDocTypeID = SaleContract.getSalesDocumentTypesID();
				SD_CopyControlSales2Sales sdCopyControlSales2Sales = SD_CopyControlSales2Sales
						.loader(context.getMidContext()).Src_SalesDocumentTypesID(srcDocTypeID)
						.Tgt_SalesDocumentTypesID(orderTypeID).load();
				if (sdCopyControlSales2Sales == null) {
					SD_SalesDocumentTypes srcDocType = SD_SalesDocumentTypes.load(context.getMidContext(),
							srcDocTypeID);
					throw new Exception("不支持 销售凭证类型 " + srcDocType.getCodeName() + " 到销售凭证类型 "
							+ salesDocType.getCodeName() + " 的复制控制!");
				} else {
					for (ESD_SaleContractDtl saleContractDtl : SaleContract.esd_saleContractDtls()) {
						Long itemCategoryID = saleContractDtl.getItemCategoriesID();
						SD_ItemCategories itemCategory = SD_ItemCategories.load(context.getMidContext(),
								itemCategoryID);
						if (sdCopyControlSales2Sales
								.esd_copyControlSales2SalesDtls("SD_ItemCategoriesID", itemCategoryID).size() == 0) {
							SD_SalesDocumentTypes srcDocType = SD_SalesDocumentTypes.load(context.getMidContext(),
									srcDocTypeID);
							throw new Exception("不支持 销售凭证类型 " + srcDocType.getCodeName() + " "
									+ itemCategory.getCodeName() + " 到销售凭证类型 " + salesDocType.getCodeName()
									+ " 的复制控制!");
						}
					}
				}
			}
		}

		Long getBillingInvoiceID() {
			return billingInvoiceID;
		}

		Long getSalesOrderID() {
			return salesOrderID;
		}

		Long getSalesContractID() {
			return salesContractID;
		}

		Long getOrderTypeID() {
			return orderTypeID;
		}

		Long getSaleOrgID() {
			return saleOrgID;
		}

		Long getDistChannelID() {
			return distChannelID;
		}

		Long getDivisionID() {
			return divisionID;
		}

		Long getExtraValue1() {
			return extraValue1;
		}

		Long getExtraValue2() {
			return extraValue2;
		}
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public void createSaleOrder() throws Throwable {
		// Starts a new sales order from the create dialog. The order type and sales-area fields
		// are copied in, and the form is opened on the client through a NewFormShow UI command
		// carrying the document as JSON.
		SD_CreateSalesOrder createSalesOrder_head = SD_CreateSalesOrder.parseEntity(_context);
		RichDocument richDoc = null;
		SD_SaleOrder targetDoc = null;
		String formKey = "SD_SaleOrder";
		// The flag is set on the context before the new document is built. needGetDefaultValue
		// reads it from the parent context so that default-value formulas run for this order.
		_context.setParas("_needGetDefaultValue", true);
		richDoc = MidContextTool.newDocument(_context, formKey);
		targetDoc = SD_SaleOrder.parseDocument(richDoc);
		targetDoc.setSalesDocumentTypesID(createSalesOrder_head.getOrderTypeID());
		targetDoc.setSaleOrganizationID(createSalesOrder_head.getSaleOrganizationID());
		targetDoc.setDistributionChannelID(createSalesOrder_head.getDistributionChannelID());
		targetDoc.setDivisionID(createSalesOrder_head.getDivisionID());
		targetDoc.setSD_SaleOfficeID(createSalesOrder_head.getSD_SaleOfficeID());
		targetDoc.setSD_SaleGroupsID(createSalesOrder_head.getSD_SaleGroupsID());
		targetDoc.setTCodeID(createSalesOrder_head.getTCodeID());
		JSONObject customJSON = new JSONObject();
		customJSON.put("formKey", formKey);
		customJSON.put("doc", richDoc.toJSON());
		// The new order is not saved here. The client receives it as JSON and shows it as an
		// unsaved form.
		this.getDocument().appendUICommand(new UICommand("NewFormShow", customJSON));
	}

	/**
	 * Returns true only when the parent document comes from SD_CreateSalesOrder, the current
	 * context has not set _needGetDefaultValue to false, and the parent context has it set to
	 * true.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public boolean needGetDefaultValue() throws Throwable {
		RichDocument parentRichDoc = this.getMidContext().getParentDocument();
		if (parentRichDoc == null)
			return false;
		String formKey = ERPMetaFormUtil.getSourceKey(parentRichDoc.getMetaForm());
		if (!formKey.equalsIgnoreCase("SD_CreateSalesOrder"))
			return false;
		if ((this.getMidContext().getParas("_needGetDefaultValue") != null)
				&& (!TypeConvertor.toBoolean(this.getMidContext().getParas("_needGetDefaultValue"))))
			return false;
		if (TypeConvertor.toBoolean(this.getMidContext().getParentContextEnsure().getParas("_needGetDefaultValue"))) {
			return true;
		}
		return false;
	}

	public boolean isChildNodeOfRootNodeBOMStructures(SD_SaleOrder doc, Long targetMLaterialRootID,
			Long targetMLaterialParentID) throws Throwable {
		boolean result = false;
		if ((targetMLaterialRootID > 0L) && (targetMLaterialParentID > 0L)) {
			ESD_SaleOrderDtl targetOrderDtl = doc.esd_saleOrderDtl(targetMLaterialParentID);
			if (targetOrderDtl == null) {
				return result;
			}
			// Parent links are stored as int, so the root is compared through intValue(). The next
			// step recurses with that int converted back to Long.
			if (targetOrderDtl.getHigherLevelItemBOMStructures() == targetMLaterialRootID.intValue()) {
				result = true;
			} else
				result = isChildNodeOfRootNodeBOMStructures(doc, targetMLaterialRootID,
						TypeConvertor.toLong(Integer.valueOf(targetOrderDtl.getHigherLevelItemBOMStructures())));
		}

		return result;
	}

	/**
	 * Entry point for the client. It reads the line ID from the context parameter and does nothing
	 * when the parameter is missing or zero.
	 */
	@FunctionSetValue
	public void deleteBOMDtl() throws Throwable {
		Object bb = this.getMidContext().getParas("materialBillDtlID");
		Long materialBillDtlID = TypeConvertor.toLong(bb);
		if (materialBillDtlID == 0L) {
			return;
		}
		deleteBOMDtl(materialBillDtlID);
	}

	/**
	 * Deletes every line whose root BOM line is the given ID. Each child's own descendants are
	 * removed before the child itself, so a whole exploded subtree goes.
	 */
	public void deleteBOMDtl(Long materialBillDtlID) throws Throwable {
		SD_SaleOrder doc = SD_SaleOrder.parseDocument(this.getRichDocument());
		List<ESD_SaleOrderDtl> list = doc.esd_saleOrderDtls();
		for (ESD_SaleOrderDtl esd_SaleOrder_dtl : list) {
			if (esd_SaleOrder_dtl.getRootMaterialSaleOrderBillDtlID() != null
					&& esd_SaleOrder_dtl.getRootMaterialSaleOrderBillDtlID().equals(materialBillDtlID)) {
				deleteBOMDtl(esd_SaleOrder_dtl.getOID());
				doc.deleteESD_SaleOrderDtl(esd_SaleOrder_dtl);
			}
		}
	}

	/**
	 * Explodes the BOM of the current order line into child lines inserted directly beneath it. If
	 * the line was exploded before, only the child quantities are scaled. The client's current row
	 * is restored at the end in both cases.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void doExplodeBOM() throws Throwable {
		SD_SaleOrder doc = SD_SaleOrder.parseEntity(_context);
		RichDocument richDoc = this.getDocument();
		int originalPos = 0;
		int originalBookmark = 0;

		// The current row's OID, position and bookmark are captured before any rows are added.
		// Insertion positions and the restored selection depend on them.
		Long originalRowOID = richDoc.getCurrentOID("ESD_SaleOrderDtl");
		Long originalParentOID = originalRowOID;
		originalPos = getDocument().getDataTable("ESD_SaleOrderDtl").getPos();
		originalBookmark = getDocument().getDataTable("ESD_SaleOrderDtl").getBookmark();

		ESD_SaleOrderDtl targetDtlParent = doc.esd_saleOrderDtl(originalRowOID);
		if (targetDtlParent == null) {
			return;
		}
		Long targetMaterialID = targetDtlParent.getMaterialID();
		Long targetPlantID = targetDtlParent.getPlantID();
		Long targetItemCategoryID = targetDtlParent.getItemCategoriesID();
		if ((targetMaterialID <= 0L) || (targetPlantID <= 0L) || (targetItemCategoryID <= 0L)) {
			return;
		}
		if (targetDtlParent.getBusinessQuantity().compareTo(BigDecimal.ZERO) <= 0) {
			return;
		}
		BK_Material targetMaterial = BK_Material.loader(_context).OID(targetMaterialID).load();
		int materialHasAssembly = targetMaterial.getIsHasAssembly();
		int higherLevelItemBOMStructures = targetDtlParent.getHigherLevelItemBOMStructures();
		// A line that is already a BOM child is exploded further only if its material is marked as
		// having an assembly.
		if ((higherLevelItemBOMStructures > 0) && (materialHasAssembly != 1)) {
			return;
		}

		List<ESD_SaleOrderDtl> list = doc.esd_saleOrderDtls("RootMaterialSaleOrderBillDtlID",
				targetDtlParent.getOID());
		// Existing children, found through RootMaterialSaleOrderBillDtlID, mean the explosion
		// already happened. A second explosion would duplicate every component.
		boolean isExistBOMItem = list.size() >= 1;
		if (isExistBOMItem) {
			// 已展开过，只按新数量更新子项
			updateChildItemQuantities(doc, targetDtlParent.getOID(), targetDtlParent.getBusinessQuantity(), originalPos);
			// The bookmark is restored here as well, because the quantity update moves the table
			// cursor.
			getDocument().setCurrentBookMark("ESD_SaleOrderDtl", originalBookmark);
			return;
		}

		SD_ItemCategories itemCategory = SD_ItemCategories.load(_context, targetItemCategoryID);
		String structuralRange = itemCategory.getStructuralScope();
		// A top-level line whose item category has no structural scope is never exploded.
		if ((higherLevelItemBOMStructures == 0) && (structuralRange.equalsIgnoreCase("_"))) {
			return;
		}
		Long appOID = 0L;
		int isOnlyExpBOMWithoutFixQty = 0;
		Long limitMaterialID = 0L;
		// Scope "A" explodes everything and scope "B" passes mode 2 to the explosion. "C", "D" and
		// "_" stop without change, and any other value throws.
		if (structuralRange.equalsIgnoreCase("A")) {
			isOnlyExpBOMWithoutFixQty = 0;
			appOID = itemCategory.getApplicationID();
		} else if (structuralRange.equalsIgnoreCase("B")) {
			isOnlyExpBOMWithoutFixQty = 2;
			appOID = itemCategory.getApplicationID();
		} else if (structuralRange.equalsIgnoreCase("C")) {
			return;
		} else if (structuralRange.equalsIgnoreCase("D")) {
			return;
		} else if (structuralRange.equalsIgnoreCase("_")) {
			return;
		} else {
			throw new Exception("项目类别不支持的结构范围 数据!");
		}
		// The explosion needs the application from the item category. Without one it throws
		// instead of exploding with no application.
		if (appOID <= 0L) {
			throw new Exception("BOM展开的应用程序无法确定!");
		}
		MaterialAssemblyDevelopment materialAssembly = new MaterialAssemblyDevelopment(_context);

		int alternativeBOMID = 0;
		// The quantity is passed in base units as business quantity × numerator / denominator.
		// The product is divided to 3 places with rounding mode 6 (HALF_EVEN). Example: 10 × 1 /
		// 3 = 3.333.
		DataTable materialAssemblyData = materialAssembly
				.materialAssemblyData(
						targetPlantID,
						targetMaterialID,
						targetDtlParent
								.getBusinessQuantity()
								.multiply(TypeConvertor.toBigDecimal(targetDtlParent.getOrder2BaseNumerator()))
								.divide(TypeConvertor.toBigDecimal(targetDtlParent.getOrder2BaseDenominator()),
										3, 6), targetDtlParent.getSchedulelineDate(), appOID, alternativeBOMID,
						limitMaterialID, isOnlyExpBOMWithoutFixQty, false);

		materialAssemblyData.beforeFirst();
		// BOM明细OID -> 销售订单新行的物料明细ID
		Map<Long, Long> materialBillDtlIDMap = new HashMap<Long, Long>(materialAssemblyData.size() + 1);
		// Maps each BOM row OID to the new order line created for it. The entry for key 0 points
		// top-level components at the exploded line itself.
		materialBillDtlIDMap.put(0L, originalParentOID);
		Long fatherMaterialBillDtlID = 0L;

		while (materialAssemblyData.next()) {
			// Each component is appended one position below the previous one. Components therefore
			// appear in explosion order directly under the parent line.
			richDoc.appendDetailByRowIndex("ESD_SaleOrderDtl", originalPos + 1);
			originalPos += 1;
			// Reads the OID of the row just appended from the table's current position, which is
			// why this must follow the append.
			Object materialBillID = doc.getDataTable("ESD_SaleOrderDtl").getObject("OID");
			Long materialBillOID = TypeConvertor.toLong(materialBillID);
			Long higherLevelBOMBillDtlID = materialAssemblyData.getLong("HighBOMBillDtlID");
			fatherMaterialBillDtlID = 0L;
			// A component whose higher-level BOM row has not been seen gets parent 0.
			if (materialBillDtlIDMap.containsKey(higherLevelBOMBillDtlID)) {
				fatherMaterialBillDtlID = materialBillDtlIDMap.get(higherLevelBOMBillDtlID);
			}
			Long bomBillDtlID = materialAssemblyData.getLong("OID");

			Long childMaterialID = materialAssemblyData.getLong("SubMaterialID");
			Long unitId = materialAssemblyData.getLong("UnitID");

			BigDecimal bomQty = materialAssemblyData.getNumeric("RequirementQuantity");
			BigDecimal baseQuantity = materialAssemblyData.getNumeric("QuantityRatePerBaseQuantity");
			int isFixQuantity = materialAssemblyData.getInt("IsFixQuantity").intValue();
			Long storageLocationID = materialAssemblyData.getLong("StorageLocationID");

			// The new line's material-bill-detail ID is returned, and it becomes the parent key
			// for deeper components that reference this BOM row.
			Long newLineBookMark = copyExplodedBOMItem(doc, materialBillOID, originalRowOID, higherLevelBOMBillDtlID,
					bomBillDtlID, fatherMaterialBillDtlID, targetDtlParent.getItemCategoriesID(), targetPlantID,
					childMaterialID, unitId, bomQty, baseQuantity, isFixQuantity, storageLocationID);
			// The first line created for a BOM row wins. Later duplicates of the same BOM row do
			// not replace its mapping.
			if (!materialBillDtlIDMap.containsKey(bomBillDtlID)) {
				materialBillDtlIDMap.put(bomBillDtlID, newLineBookMark);
			}
		}
		getDocument().setCurrentBookMark("ESD_SaleOrderDtl", originalBookmark);

	}

	/**
	 * Rescales the children of a re-exploded line to its new quantity. Each child gets BOM base
	 * quantity × parent quantity. Example: base 2 and parent 5 give 10.
	 */
	private void updateChildItemQuantities(SD_SaleOrder doc, Long targetMLaterialParentID, BigDecimal salePieces,
			int originalPos) throws Throwable {
		int billDtlSize = doc.esd_saleOrderDtls().size();
		DataTable dataTable = doc.getDataTable("ESD_SaleOrderDtl");
		// Scans rows after the parent's position and stops at the first row whose parent link
		// differs. Only the contiguous run of direct children is rescaled.
		for (int i = originalPos + 1; i <= billDtlSize - 1; i++) {
			Long getParent = dataTable.getLong(i, "OID");
			if (targetMLaterialParentID.longValue() != doc.getHigherLevelItemBOMStructures(getParent)) {
				break;
			}

			Long giveawayParentId = dataTable.getLong(i, "GiveawayParentID");
			// Giveaway children keep their own quantity and are not scaled with the parent.
			if (giveawayParentId == 0L) {
				BigDecimal bq = doc.getBOMBaseQuantity(getParent).multiply(salePieces);
				doc.setBusinessQuantity(getParent, bq);
			}
		}
	}

	/**
	 * Fills one appended order line as a BOM component of the root line and returns its
	 * material-bill-detail ID. Values are written by row OID through the document setters.
	 */
	private Long copyExplodedBOMItem(SD_SaleOrder doc, Long targetBillDtlID, Long targetMLaterialRootID,
			Long targetHigherLevelBOMBillDtlID, Long targetBOMBillDtlID, Long targetMLaterialParentID,
			Long targetItemCategoryID, Long targetPlantID, Long targetMLaterialID, Long targetUnitID,
			BigDecimal targetBusinessQuantity, BigDecimal targetBOMBaseQuantity, int targetIsFixQuantity,
			Long targetStorageLocationID) throws Throwable {

		// These structure and quantity fields are set with value-change handling still on, so the
		// line's own change formulas react to material, unit and quantity.
		doc.setRootMaterialSaleOrderBillDtlID(targetBillDtlID, targetMLaterialRootID);
		doc.setHighBOMBillDtlID(targetBillDtlID, targetHigherLevelBOMBillDtlID);
		doc.setBOMBillDtlID(targetBillDtlID, targetBOMBillDtlID);
		doc.setBOMBaseQuantity(targetBillDtlID, targetBOMBaseQuantity);
		doc.setHigherLevelItemBOMStructures(targetBillDtlID, targetMLaterialParentID.intValue());
		doc.setItemCategoryHigherLevelItemID(targetBillDtlID, targetItemCategoryID);
		doc.setMaterialID(targetBillDtlID, targetMLaterialID);
		doc.setPlantID(targetBillDtlID, targetPlantID);
		doc.setUnitID(targetBillDtlID, targetUnitID);
		doc.setBusinessQuantity(targetBillDtlID, targetBusinessQuantity);
		// set BOMFixQuantity
		doc.setBOMFixQuantity(targetBillDtlID, targetIsFixQuantity);
		doc.setStorageLocationID(targetBillDtlID, targetStorageLocationID);
		// The inherited contract, special-offer and promotion references are set with value-change
		// handling suspended. The root line's values are copied as they are, without triggering
		// recalculation.
		doc.setNotRunValueChanged();
		doc.setMixSaleParentID(targetBillDtlID, doc.esd_saleOrderDtl(targetMLaterialRootID).getMixSaleParentID());
		doc.setGiveawayParentID(targetBillDtlID, doc.esd_saleOrderDtl(targetMLaterialRootID).getGiveawayParentID());

		doc.setSrcBaseContractID(targetBillDtlID, doc.esd_saleOrderDtl(targetMLaterialRootID).getSrcBaseContractID());
		doc.setSrcBaseContractDtlID(targetBillDtlID, doc.esd_saleOrderDtl(targetMLaterialRootID)
				.getSrcBaseContractDtlID());
		doc.setSrcCostContractID(targetBillDtlID, doc.esd_saleOrderDtl(targetMLaterialRootID).getSrcCostContractID());
		doc.setSrcCostContractDtlID(targetBillDtlID, doc.esd_saleOrderDtl(targetMLaterialRootID)
				.getSrcCostContractDtlID());
		doc.setSrcCostContractNo(targetBillDtlID, doc.esd_saleOrderDtl(targetMLaterialRootID).getSrcCostContractNo());

		doc.setSrcSpecialOfferID(targetBillDtlID, doc.esd_saleOrderDtl(targetMLaterialRootID).getSrcSpecialOfferID());
		doc.setSrcSpecialOfferDtlID(targetBillDtlID, doc.esd_saleOrderDtl(targetMLaterialRootID)
				.getSrcSpecialOfferDtlID());
		doc.setSrcSpecialOfferNo(targetBillDtlID, doc.esd_saleOrderDtl(targetMLaterialRootID).getSrcSpecialOfferNo());

		doc.setSrcPromotionID(targetBillDtlID, doc.esd_saleOrderDtl(targetMLaterialRootID).getSrcPromotionID());
		doc.setSrcPromotionDtlID(targetBillDtlID, doc.esd_saleOrderDtl(targetMLaterialRootID).getSrcPromotionDtlID());
		doc.setSrcPromotionNo(targetBillDtlID, doc.esd_saleOrderDtl(targetMLaterialRootID).getSrcPromotionNo());

		doc.setIsPriceRelativePromotion(targetBillDtlID, doc.esd_saleOrderDtl(targetMLaterialRootID)
				.getIsPriceRelativePromotion());

		// Handling is switched back on before returning, so later edits on the document behave
		// normally.
		doc.setRunValueChanged();
		return doc.getMaterialBillDtlID(targetBillDtlID);
	}

	/**
	 * Sums open confirmed quantity, confirmed − delivered, over delivery-relevant, unblocked
	 * schedule lines due on or before the given date. Example: confirmed 10 and delivered 4 give
	 * 6. Zero or less as order line returns zero, and a schedule line without a category throws.
	 */
	public BigDecimal sumBaseQuantity(Long orderDtlId, Long pickGIDate) throws Throwable {
		if (orderDtlId <= 0L) {
			return BigDecimal.ZERO;
		}
		List<ESD_SaleOrder_ScheduleLineDtl> lineDtls = ESD_SaleOrder_ScheduleLineDtl.loader(this.getMidContext())
				.POID(orderDtlId).loadList();
		if ((lineDtls == null) || (lineDtls.size() == 0)) {
			return BigDecimal.ZERO;
		}
		BigDecimal sumQuantity = BigDecimal.ZERO;
		for (ESD_SaleOrder_ScheduleLineDtl apdtl : lineDtls) {
			Long categoryId = apdtl.getScheduleLineCategoryID();
			if (categoryId <= 0L) {
				throw new Exception("销售订单计划行类别不存在!");
			}
			SD_ScheduleLineCategories shedule_category = SD_ScheduleLineCategories.load(_context, categoryId);
			if (shedule_category.getItemIsRelevant4Delivery() == 0) {
				DebugUtil.debug("销售凭证到外向交货单 计划行类别与交货无关");
				continue;
			}
			// Both the date cut-off and the block check apply per schedule line. A later or
			// blocked line adds nothing, even if it has an open quantity.
			if ((apdtl.getDeliveryDate() <= pickGIDate) && (apdtl.getDeliveryBlockedID() <= 0L)) {
				sumQuantity = sumQuantity.add(apdtl.getConfirmedQuantity()).subtract(
						apdtl.getDeliveredQuantity());
			}
		}
		return sumQuantity;
	}

	public void syncScheduleLineCategory() throws Throwable {

	}

	public void setOrderQuantitybyScheduleLine(Long dtlOID) throws Throwable {
		SD_SaleOrder doc = SD_SaleOrder.parseEntity(_context);
		List<ESD_SaleOrder_ScheduleLineDtl> list = EntityUtil.filter(doc.esd_saleOrder_ScheduleLineDtls(), "POID",
				dtlOID);
		if (list == null || list.size() == 0) {
			return;
		}
		BigDecimal count = BigDecimal.ZERO;
		for (ESD_SaleOrder_ScheduleLineDtl dtl : list) {
			count = count.add(dtl.getOrderQuantity());
		}
	}

	/**
	 * Returns the cost center assigned to organisation, channel, division and order reason. It
	 * returns 0 when any key is zero or less or no assignment exists.
	 */
	public Long costCenterDetermination(Long whereSaleOrID, Long whereChannelID, Long whereDivisionID,
			Long whereSometype) throws Throwable {
		if ((whereSaleOrID <= 0L) || (whereChannelID <= 0L) || (whereDivisionID <= 0L) || (whereSometype <= 0L)) {
			return 0l;
		}
		ESD_AssignCostCenters patitionDetermine = ESD_AssignCostCenters.loader(_context)
				.SaleOrganizationID(whereSaleOrID).DistributionChannelID(whereChannelID).DivisionID(whereDivisionID)
				.SD_SalesOrderReasonsID(whereSometype).load();

		if (null == patitionDetermine) {
			return 0l;
		}
		return patitionDetermine.getCostCenterID();
	}

	/**
	 * Returns the material's tax classification for the sales area and the departure country. It
	 * returns 0 unless exactly one tax rule row matches.
	 */
	public Long getMaterialSaleTaxClassificationID(Long saleOrganizationID, Long distributionChannelID,
			Long saleMaterialID) throws Throwable {
		if ((saleOrganizationID <= 0L) || (distributionChannelID <= 0L) || (saleMaterialID <= 0L)) {
			return 0L;
		}

		// The variable first holds the sales organisation's company code and is then replaced by
		// that company code's country.
		Long departureCountryID = BK_SaleOrganization.load(_context, saleOrganizationID).getCompanyCodeID();
		departureCountryID = BK_CompanyCode.load(_context, departureCountryID).getCountryID();

		List<EGS_Material_PriceTaxRuleDtl> list = EGS_Material_PriceTaxRuleDtl.loader(_context)
				.SOID(saleMaterialID).TaxSaleOrganizationID(saleOrganizationID)
				.TaxDistributionChannelID(distributionChannelID).DepartureCountryID(departureCountryID)
				.loadList();

		if ((null == list) || (list.size() != 1)) {
			return 0L;
		}

		return list.get(0).getTaxClassificationID();
	}

	/**
	 * Ensures the order line has exactly one schedule line. The schedule line is created if
	 * missing, and extra lines are deleted. It is then given the line's quantity and unit. Lines
	 * whose item category does not allow schedule lines are left alone.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void addNewSchedulelines(Long orderDtlID) throws Throwable {
		if (orderDtlID.longValue() == 0L) {
			return;
		}
		SD_SaleOrder doc = SD_SaleOrder.parseEntity(_context);
		ESD_SaleOrderDtl dtl = doc.esd_saleOrderDtl(orderDtlID);
		if (dtl.getItemCategoriesID().longValue() == 0L) {
			return;
		}
		SD_ItemCategories itemCategory = SD_ItemCategories.load(_context,dtl.getItemCategoriesID());
		// 无计划行
		if (itemCategory.getScheduleLinesAllowed() != 1) {
			return;
		}
		RichDocument richDoc = this.getDocument();

		Long newCreateScheduleLineDtlBookmarkID = 0L;
		int newRowIndex = 0;
		// An existing schedule line keeps its OID. Only the lines after the first are removed, so
		// their data is lost.
		List<ESD_SaleOrder_ScheduleLineDtl> slList = doc.esd_saleOrder_ScheduleLineDtls("POID", orderDtlID);
		if ((null == slList) || (slList.size() == 0)) // 不存在则新建一行
		{
			newRowIndex = richDoc.appendChildDetail("ESD_SaleOrder_ScheduleLineDtl", "ESD_SaleOrderDtl", orderDtlID);

			DataTable scheduleLineDtl = doc.getDataTable("ESD_SaleOrder_ScheduleLineDtl");
			newCreateScheduleLineDtlBookmarkID = scheduleLineDtl.getLong(newRowIndex, "OID");
		} else {
			newCreateScheduleLineDtlBookmarkID = slList.get(0).getOID();
			for (int i = 1; i < slList.size(); i++) {
				doc.deleteESD_SaleOrder_ScheduleLineDtl(slList.get(i));
			}
		}
		// Values go through richDoc.setValue, so the schedule-line value-change formulas run for
		// each field.
		richDoc.setValue("ScheduleLine_ParentBillDtlID", newCreateScheduleLineDtlBookmarkID, dtl.getOID());
		richDoc.setValue("OrderQuantity_S", newCreateScheduleLineDtlBookmarkID, dtl.getBusinessQuantity());// 订单数量
		richDoc.setValue("RoundedQuantity_S", newCreateScheduleLineDtlBookmarkID, dtl.getBusinessQuantity());// 相同
		richDoc.setValue("SalesUnitID_S", newCreateScheduleLineDtlBookmarkID, dtl.getUnitID());

		ATPControlFormula atp = new ATPControlFormula(this.getMidContext());
		Long sdtlScheduleLineCategoryID = TypeConvertor.toLong(richDoc.getValue("SDtlScheduleLineCategoryID",
				newCreateScheduleLineDtlBookmarkID));
		// 不做ATP检查时，确认数量等于订单数量
		if ((atp.ScheduleisATPCheck(newCreateScheduleLineDtlBookmarkID) == false)
				|| (atp.RequirementTypeATPCheck(dtl.getRequirementTypeID()) == false)
				|| (atp.ScheduleLineCategoryATPCheck(sdtlScheduleLineCategoryID) == false)) {
			// Confirmed quantity is forced to the order quantity when any one of the three ATP
			// switches is off. Only when all three allow ATP is it left to the availability check.
			richDoc.setValue("ConfirmedQuantity_S", newCreateScheduleLineDtlBookmarkID, dtl.getBusinessQuantity());// 相同
		}
		LogSvr.getInstance()
				.debug("**************************************************\u65b0\u589e\u8ba1\u5212\u884cOrderQuantity_S\u6539\u53d8\uff01\uff01\uff01**************************************************************");
	}

	/**
	 * Cuts the requisition link of an order line and of its schedule lines. A later
	 * createPurchaseRequisition run then adds them as new requisition items.
	 */
	public void refreshSchedulelinesData(Long orderDetailBookMarkID) throws Throwable {
		if (orderDetailBookMarkID.longValue() == 0L) {
			return;
		}
		SD_SaleOrder doc = SD_SaleOrder.parseEntity(_context);
		doc.esd_saleOrderDtl(orderDetailBookMarkID).setTPSPurRequisitionID(0L);
		List<ESD_SaleOrder_ScheduleLineDtl> saleLineDtl = doc.esd_saleOrder_ScheduleLineDtls("POID",
				orderDetailBookMarkID);
		for (ESD_SaleOrder_ScheduleLineDtl scheduleLineDtl : saleLineDtl) {
			if (scheduleLineDtl.getPurRequisitionBillDtilID() > 0L) {
				scheduleLineDtl.setPurchaseRequisitionID(0L);
				scheduleLineDtl.setPurchaseOrderItem(0);
				scheduleLineDtl.setPurRequisitionBillDtilID(0L);
			}
		}
	}

	@FunctionSetValue
	public BigDecimal SumSchedulelinesData2Item(Long orderDetailBookMarkID, BigDecimal newValue) throws Throwable {
		// Sums the order quantity of the line's schedule lines. Example: 3 and 4 give 7. Zero or
		// less returns zero.
		BigDecimal sumQuantity = BigDecimal.ZERO;
		if (orderDetailBookMarkID <= 0L) {
			return sumQuantity;
		}
		SD_SaleOrder doc = SD_SaleOrder.parseEntity(_context);
		List<ESD_SaleOrder_ScheduleLineDtl> lineDtls = doc.esd_saleOrder_ScheduleLineDtls("POID",
				orderDetailBookMarkID);
		for (ESD_SaleOrder_ScheduleLineDtl apdtl : lineDtls) {
			sumQuantity = sumQuantity.add(apdtl.getOrderQuantity());
		}
		return sumQuantity;
	}

	@FunctionSetValue
	public void AfterDeleteSchedulelineItem(Long orderDetailBookMarkID) throws Throwable {
		if (orderDetailBookMarkID <= 0L) {
			return;
		}
		// After a schedule line is deleted, the line's business quantity is reset to the sum of
		// those that remain, through setValue so its change formulas run.
		BigDecimal newValue = SumSchedulelinesData2Item(orderDetailBookMarkID, BigDecimal.ZERO);
		this.getDocument().setValue("BusinessQuantity", orderDetailBookMarkID, newValue);
	}

	/**
	 * For each line that allows schedule lines, the schedule lines' order quantities must add up
	 * to the line's quantity. The line's confirmed quantity then becomes the sum of their
	 * confirmed quantities.
	 */
	public void checkScheduleLineIsValid() throws Throwable {
		SD_SaleOrder saleOrder = SD_SaleOrder.parseEntity(_context);
		for (ESD_SaleOrderDtl dtl : saleOrder.esd_saleOrderDtls()) {
			Long itemCategoryId = dtl.getItemCategoriesID();
			SD_ItemCategories itemCategoriesFormula = SD_ItemCategories.load(_context, itemCategoryId);
			if (itemCategoriesFormula.getScheduleLinesAllowed() == 0) {
				continue;
			}
			List<ESD_SaleOrder_ScheduleLineDtl> lineDtls = EntityUtil.filter(saleOrder.esd_saleOrder_ScheduleLineDtls(), "POID", dtl.getOID());
			BigDecimal assignedQuantity = dtl.getQuantity();
			BigDecimal sumBusinessQuantity = BigDecimal.ZERO;
			BigDecimal sumConfirmedQuantity = BigDecimal.ZERO;
			for (ESD_SaleOrder_ScheduleLineDtl lineDtl : lineDtls) {
				sumBusinessQuantity = sumBusinessQuantity.add(lineDtl.getOrderQuantity());
				sumConfirmedQuantity = sumConfirmedQuantity.add(lineDtl.getConfirmedQuantity());
			}
			// compareTo ignores scale, so 5 and 5.00 count as equal. Any other difference throws
			// with the line's sequence number.
			if (assignedQuantity.compareTo(sumBusinessQuantity) != 0) {
				throw new Exception(String.format("第 %s 行项目的计划行订单数量总数不等于行项目订单数量。", dtl.getSequence()));
			}
			dtl.setConfirmedQuantity(sumConfirmedQuantity);
		}
	}

	/**
	 * Uses the customer's sales-area exchange rate type when that record exists. Otherwise it uses
	 * the type with code "M". Missing keys give 0.
	 */
	public Long getExchangeRateTypeID(Long customerID, Long whereSaleOrID, Long whereChannelID, Long whereDivisionID)
			throws Throwable {
		Long exchangeRateTypeID = 0l;
		if ((whereSaleOrID <= 0L) || (whereChannelID <= 0L) || (whereDivisionID <= 0L) || (customerID <= 0L)) {
			return exchangeRateTypeID;
		}
		ESD_Customer_SaleOrgDtl saleOrgDtl = ESD_Customer_SaleOrgDtl.loader(_context).SOID(customerID)
				.SaleOrganizationID(whereSaleOrID).DistributionChannelID(whereChannelID).DivisionID(whereDivisionID)
				.load();

		if (null != saleOrgDtl) {
			exchangeRateTypeID = saleOrgDtl.getExchangeRateTypeID();
		} else {
			exchangeRateTypeID = BK_ExchangeRateType.loader(_context).Code("M").load().getOID();
		}

		return exchangeRateTypeID;
	}

	/**
	 * Returns true as soon as two schedule lines of the order line share a delivery date. Fewer
	 * than two lines give false.
	 */
	public boolean isDistinctRowByDeliveryDate(Long dtlOID) throws Throwable {
		SD_SaleOrder doc = SD_SaleOrder.parseEntity(_context);
		List<ESD_SaleOrder_ScheduleLineDtl> list = EntityUtil.filter(doc.esd_saleOrder_ScheduleLineDtls(),
				EntityUtil.toMap(new Object[] { "POID", dtlOID }));
		if ((list == null) || (list.size() < 2)) {
			return false;
		}
		for (int i = 0; i < list.size(); i++) {
			for (int j = i + 1; j < list.size(); j++) {
				if ((list.get(i)).getDeliveryDate().equals((list.get(j)).getDeliveryDate())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returns true when all schedule lines of the order line share one category, and also when
	 * there are fewer than two lines.
	 */
	public boolean checkScheduleLineCategory(Long dtlOID) throws Throwable {
		SD_SaleOrder doc = SD_SaleOrder.parseEntity(_context);
		List<ESD_SaleOrder_ScheduleLineDtl> list = EntityUtil.filter(doc.esd_saleOrder_ScheduleLineDtls(),
				EntityUtil.toMap(new Object[] { "POID", dtlOID }));
		if ((list == null) || (list.size() < 2)) {
			return true;
		}
		for (int i = 0; i < list.size(); i++) {
			for (int j = i + 1; j < list.size(); j++) {
				if (!(list.get(i)).getScheduleLineCategoryID().equals((list.get(j)).getScheduleLineCategoryID())) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Returns the earliest delivery date of the line's schedule lines. A held zero counts as
	 * unset, and no lines give 0.
	 */
	public Long getDeliveryDateMinDateInt(Long dtlOID) throws Throwable {
		SD_SaleOrder doc = SD_SaleOrder.parseEntity(_context);
		Long minDateInt = 0L;
		List<ESD_SaleOrder_ScheduleLineDtl> list = EntityUtil.filter(doc.esd_saleOrder_ScheduleLineDtls(),
				EntityUtil.toMap(new Object[] { "POID", dtlOID }));
		for (ESD_SaleOrder_ScheduleLineDtl dtl : list) {
			if (((minDateInt != 0L) && (minDateInt <= dtl.getDeliveryDate()))) {
				continue;
			}
			minDateInt = dtl.getDeliveryDate();
		}
		return minDateInt;
	}

	@FunctionSetValue
	public void setSchedulelineDeliveryDate(Long dtlOID, Long deliveryDate) throws Throwable {
		SD_SaleOrder doc = SD_SaleOrder.parseEntity(_context);
		List<ESD_SaleOrder_ScheduleLineDtl> list = EntityUtil.filter(doc.esd_saleOrder_ScheduleLineDtls(),
				EntityUtil.toMap(new Object[] { "POID", dtlOID }));
		// The delivery date is pushed down only when the line has exactly one schedule line. With
		// several, each keeps its own date.
		if (list.size() != 1) {
			return;
		}
		// Value-change handling is suspended so the date set on the schedule line does not trigger
		// its own change formulas.
		doc.setNotRunValueChanged();
		(list.get(0)).setDeliveryDate(deliveryDate);
	}

	/**
	 * Returns the partner number of the header partner whose role matches the role found by code.
	 * It returns 0 when the code or a partner is missing, and the last match wins if there are
	 * several.
	 */
	public Long getPartnerID(String partnerFunctionCode) throws Throwable {
		Long result = 0l;
		SD_SaleOrder doc = SD_SaleOrder.parseEntity(_context);
		List<ESD_SalePartnersHead> partnerHeadList = doc.esd_salePartnersHeads();
		EMM_PartnerRoles role = EMM_PartnerRoles.loader(_context).Code(partnerFunctionCode).load();

		if (role != null) {
			for (ESD_SalePartnersHead head : partnerHeadList) {
				if (head.getPartnerRolesID().longValue() == role.getSOID().longValue()) {
					result = head.getPartnerNumberID();
				}
			}
		}

		return result;
	}

	/**
	 * Rebuilds the item partners of one line when its partner schema changes. All header partners
	 * are copied, mandatory schema roles not yet covered are added using the sold-to party, and
	 * contract item partners are then applied on top.
	 */
	@FunctionSetValue
	public void partnerDetermination4ItemCategories(Long PartnerSchemasID, Long newRowPOID) throws Throwable {
		if (PartnerSchemasID <= 0L) {
			return;
		}
		SD_SaleOrder saleOrderDoc = SD_SaleOrder.parseEntity(_context);
		List<ESD_SalePartnersItem> saleOrderPartners = saleOrderDoc.esd_salePartnersItems("POID", newRowPOID);
		// If the line's first item partner already uses this schema, the partners are kept as they
		// are.
		if ((null != saleOrderPartners) && (saleOrderPartners.size() > 0)) {
			if (saleOrderPartners.get(0).getPartnerSchemasID().longValue() == PartnerSchemasID.longValue())
				return;
		}

		for (ESD_SalePartnersItem item : saleOrderPartners) {
			saleOrderDoc.deleteESD_SalePartnersItem(item);
		}

		PartnersFormula partnerFormula = new PartnersFormula(_context);
		Hashtable<Long, ESD_SalePartnersItem> partnerTable = new Hashtable<Long, ESD_SalePartnersItem>();
		// Header partners with a role are copied into new item partner rows. Roles not defined as
		// item partner roles in the schema are marked mandatory and unchangeable.
		for (ESD_SalePartnersHead partner_Head : saleOrderDoc.esd_salePartnersHeads()) {
			Long PartnerRolesID = partner_Head.getPartnerRolesID();
			if (PartnerRolesID <= 0L) {
				continue;
			}
			ESD_SalePartnersItem salePartner = saleOrderDoc.newESD_SalePartnersItem();
			salePartner.setPartnerRolesID(PartnerRolesID);
			salePartner.setPartnerNumberID(partner_Head.getPartnerNumberID());
			salePartner.setSrcPartnerNumberID(partner_Head.getPartnerNumberID());
			salePartner.setSrcPRBillDtlID(partner_Head.getOID());
			salePartner.setIsHierarchyType(partner_Head.getIsHierarchyType());
			salePartner.setIsRelevant4Pricing(partner_Head.getIsRelevant4Pricing());
			if (!partnerFormula.isDefineInItemPartnerRoles(PartnerRolesID, PartnerSchemasID)) {
				salePartner.setIsMandatory_Item_NODB(1);
				salePartner.setNoChange_Item_NODB(1);
			}
			partnerTable.put(PartnerRolesID, salePartner);
		}

		// Only mandatory roles of the schema are considered, and roles already copied from the
		// header are skipped.
		List<EMM_PartnerSchemasDtl> partnerSchemasDtl_List = EMM_PartnerSchemasDtl.loader(_context)
				.SOID(PartnerSchemasID).PartnerIsMandatory(1).loadList();

		if (partnerSchemasDtl_List == null) {
			return;
		}
		long default_partnerID = saleOrderDoc.getSoldToPartyID();

		for (EMM_PartnerSchemasDtl dtl : partnerSchemasDtl_List) {
			Long key = dtl.getPartnerFunctionID();
			if (partnerTable.containsKey(key)) {
				continue;
			}

			EMM_PartnerRoles partnerFunction = EMM_PartnerRoles.loader(_context).load(key);
			ESD_SalePartnersItem salePartner = saleOrderDoc.newESD_SalePartnersItem();
			salePartner.setPartnerRolesID(key);

			// Customer ("KU") and vendor ("LI") role types are both filled with the sold-to party.
			// Any other type throws.
			if (partnerFunction.getPartnerType().equals("KU")) {
				salePartner.setPartnerNumberID(default_partnerID);
			} else if (partnerFunction.getPartnerType().equals("LI")) {
				salePartner.setPartnerNumberID(default_partnerID);
			} else {
				throw new Exception("不支持的伙伴功能类型：" + partnerFunction.getPartnerType());
			}

		}

		ESD_SaleOrderDtl item = saleOrderDoc.esd_saleOrderDtl(newRowPOID);

		// Contract item partners are applied last, so they override the header-derived numbers for
		// roles the schema contains.
		copyPartnersFromContractItem(saleOrderDoc, item);

	}

	@FunctionSetValue
	public void PartnerDeterminationSD_SaleContract2SD_SaleOrder() throws Throwable {
		// Copies header partners from the source contract into the order. Each one overwrites or
		// adds the header row for that role and fixes it against change. The item partners of
		// every line are then copied from their contract lines.
		SD_SaleOrder saleOrderDoc = SD_SaleOrder.parseEntity(_context);
		// The source contract is read from the first order line. get(0) throws on an order without
		// lines, and a value of zero or less leaves everything unchanged.
		Long sourceBillID = saleOrderDoc
				.esd_saleOrderDtls().get(0).getSrcSaleContractBillID();
		if (sourceBillID <= 0L) {
			return;
		}
		Long targePartnerSchemasID = saleOrderDoc.getPartnerSchemasID();
		SD_SaleContract saleContractDoc = SD_SaleContract.load(_context, sourceBillID);

		for (ESD_SalePartnersHead partner : saleContractDoc.esd_salePartnersHeads()) {
			Long partnerRolesID = partner.getPartnerRolesID();
			// Contract roles missing from the order's partner schema are skipped.
			EMM_PartnerSchemasDtl schemaDtl = EMM_PartnerSchemasDtl.loader(_context)
					.SOID(targePartnerSchemasID).PartnerFunctionID(partnerRolesID).load();
			if (schemaDtl == null) {
				continue;
			}
			List<ESD_SalePartnersHead> headPartners = saleOrderDoc.esd_salePartnersHeads("PartnerRolesID",
					partnerRolesID);
			if ((null != headPartners) && (headPartners.size() > 0)) {
				headPartners.get(0).setPartnerNumberID(partner.getPartnerNumberID());
				headPartners.get(0).setNoChange_Head_NODB(1);// 预先设定固定合伙伙伴
			} else {
				ESD_SalePartnersHead headPartner = saleOrderDoc.newESD_SalePartnersHead();
				headPartner.setPartnerRolesID(partnerRolesID);
				headPartner.setPartnerNumberID(partner.getPartnerNumberID());
				headPartner.setNoChange_Head_NODB(1);
			}
		}
		for (ESD_SaleOrderDtl item : saleOrderDoc.esd_saleOrderDtls()) {
			copyPartnersFromContractItem(saleOrderDoc, item);
		}
	}

	// 从来源销售合同明细复制行项目伙伴
	private void copyPartnersFromContractItem(SD_SaleOrder saleOrderDoc, ESD_SaleOrderDtl item) throws Throwable {
		// No line, or a line without a contract source line, means nothing to copy.
		if (null == item) {
			return;
		}

		if (item.getSrcSaleContractBillDtlID() <= 0) {
			return;
		}

		PartnersFormula partnersFormula = new PartnersFormula(_context);
		Long contractItemOID = item.getSrcSaleContractBillDtlID();
		// Only roles found in the item's schema are taken. The existing-role lookup covers this
		// item's partner rows only. A new row is added only when the role is defined among the
		// item partner roles.
		List<ESD_SalePartnersItem> cpsList = ESD_SalePartnersItem.loader(_context).POID(contractItemOID).loadList();

		if (cpsList == null) {
			return;
		}
		for (ESD_SalePartnersItem cpi : cpsList) {

			EMM_PartnerSchemasDtl schemaDtl = EMM_PartnerSchemasDtl.loader(_context)
					.SOID(item.getPartnerSchemasID()).PartnerFunctionID(cpi.getPartnerRolesID()).load();
			if (schemaDtl == null) {
				continue;
			}
			List<ESD_SalePartnersItem> partnerList = EntityUtil.filter(saleOrderDoc.esd_salePartnersItems(),
					EntityUtil.toMap(new Object[] { "POID", item.getOID(), "PartnerRolesID", cpi.getPartnerRolesID() }));
			// An existing row keeps its source partner number. Only the partner number is
			// overwritten.
			if ((null != partnerList) && (partnerList.size() > 0)) {
				partnerList.get(0).setPartnerNumberID(cpi.getPartnerNumberID());
			} else {
				if (partnersFormula.isDefineInItemPartnerRoles(cpi.getPartnerRolesID(),
						item.getPartnerSchemasID())) {
					ESD_SalePartnersItem salePartner = saleOrderDoc.newESD_SalePartnersItem();
					salePartner.setPOID(item.getOID());
					salePartner.setPartnerRolesID(cpi.getPartnerRolesID());
					salePartner.setPartnerNumberID(cpi.getPartnerNumberID());
					salePartner.setSrcPartnerNumberID(cpi.getPartnerNumberID());
				}
			}
		}
	}

	/**
	 * Returns the material-determination procedure assigned to the sales document type, or 0 when
	 * none is assigned or the type is 0.
	 */
	public Long getSubstituteProcedure(Long documentTypeID) throws Throwable {
		if (documentTypeID.longValue() == 0L) {
			return 0L;
		}
		Long result = 0L;
		ESD_AssignProcedureToSaleDoc procedureToDoc = ESD_AssignProcedureToSaleDoc.loader(_context)
				.DocumentTypeID(documentTypeID).load();
		if (procedureToDoc != null) {
			result = procedureToDoc.getProcedureID();
		}
		return result;
	}

	@FunctionSetValue
	public void setSubstituteMaterial(Long orderID, Long orderDtlID) throws Throwable {
		// Replaces the line's material with the one from the material-determination condition
		// record. The original material is kept in BeforeSubstituteMaterialID.
		if ((orderID <= 0L) || (orderDtlID <= 0L)) {
			return;
		}

		SD_SaleOrder saleOrder = SD_SaleOrder.parseEntity(_context);
		ESD_SaleOrderDtl dtl = saleOrder.esd_saleOrderDtl(orderDtlID);
		if (dtl.getMaterialID() <= 0L) {
			return;
		}

		ConditionFormula conditionFormula = new ConditionFormula(this.getMidContext());
		DataTable table = conditionFormula.getMaterialDeterminationConditionRecord(orderID, orderDtlID);

		if ((null == table) || (table.size() == 0)) {
			return;
		}
		// The first row of the condition result supplies the replacement material and its optional
		// unit.
		Long substituteMaterialID = table.getLong("ReplaceMaterialID");
		Long substituteMaterialUnitID = table.getLong("ReplaceMaterialUnitID");

		// When the replacement equals the material recorded before an earlier substitution, the
		// substitution is not applied again.
		if (substituteMaterialID.equals(dtl.getBeforeSubstituteMaterialID())) {
			return; // 已经替换过
		}

		dtl.setBeforeSubstituteMaterialID(dtl.getMaterialID());

		dtl.setMaterialID(substituteMaterialID);
		if (substituteMaterialUnitID > 0L) {

			dtl.setUnitID(substituteMaterialUnitID);
		}
		// Marks the line table as dirty so the document treats the changed rows as modified.
		getDocument().addDirtyTableFlag("ESD_SaleOrderDtl");

	}

	public void doReplaceMaterialByList(Long orderID, Long orderDtlID) throws Throwable {
		if ((orderID <= 0L) || (orderDtlID <= 0L)) {
			return;
		}
		throw new RuntimeException("还未实现的方法");

	}

	@FunctionSetValue
	public void setBillingPlanByNo(String billingPlanNo, BigDecimal orderValue) throws Throwable {
		// Replaces the order's billing plan with the dates of the plan with this number. An empty
		// number, an unknown plan or a plan without dates leaves the existing billing plan
		// unchanged.
		if (billingPlanNo.isEmpty()) {
			return;
		}
		EPS_ChangeDates4BillPlanHead head = EPS_ChangeDates4BillPlanHead.loader(_context)
				.BillingPlanNo(billingPlanNo).load();
		if (head == null) {
			return;
		}
		Long billPlanHeadID = head.getOID();
		List<EPS_ChangeDates4BillPlanDtl> dtlList = EPS_ChangeDates4BillPlanDtl.loader(_context)
				.SOID(billPlanHeadID).loadList();
		if (dtlList.size() == 0) {
			return;
		}
		SD_SaleOrder saleOrder = SD_SaleOrder.parseEntity(_context);
		// All billing-plan rows of the order are deleted, not just those of one line, before the
		// template rows are added.
		for (ESD_SaleOrder_BillPlanDtl dtl : saleOrder.esd_saleOrder_BillPlanDtls()) {
			saleOrder.deleteESD_SaleOrder_BillPlanDtl(dtl);
		}
		int sequence = 1;
		for (EPS_ChangeDates4BillPlanDtl plan : dtlList) {
			ESD_SaleOrder_BillPlanDtl soDtl = saleOrder.newESD_SaleOrder_BillPlanDtl();
			soDtl.setBillingDate(plan.getBillingDate());
			soDtl.setDateDs(plan.getDateDescription());
			soDtl.setPercentage(plan.getPercentage());
			// Bill value is order value × percentage / MMConstant.One_Hundred, to 3 places with
			// rounding mode 6 (HALF_EVEN).
			soDtl.setBillValue(orderValue.multiply(plan.getPercentage()).divide(MMConstant.One_Hundred, 3, 6));
			soDtl.setCurrencyID(plan.getCurrency());
			// A billing rule of zero or less in the template defaults to 1.
			soDtl.setRuleInBilling(plan.getBillRule() > 0 ? plan.getBillRule() : 1);
			soDtl.setTermOfPaymentID(plan.getTermsofPayment());
			soDtl.setFixDate(plan.getFixDate());
			soDtl.setMilestoneID(plan.getMilestone());
			soDtl.setRelatedReferenceNo(billingPlanNo);
			soDtl.setBillingStatus("A");
		}

	}

	/**
	 * Rolls the line's billing-plan rows up into the line. It sets the summed percentage and
	 * value, plus one billing status: the last row's status when all rows agree, and "B" when they
	 * differ. Example: A and C give B.
	 */
	@FunctionSetValue
	public void sumPara(Long orderDtlID) throws Throwable {
		SD_SaleOrder doc = SD_SaleOrder.parseDocument(this.getDocument());
		ESD_SaleOrderDtl dtl = doc.esd_saleOrderDtl(orderDtlID);
		List<ESD_SaleOrder_BillPlanDtl> bpd_list = doc.esd_saleOrder_BillPlanDtls("POID", orderDtlID);
		if ((bpd_list == null) || (bpd_list.size() <= 0)) {
			return;
		}
		BigDecimal sumPercentage = BigDecimal.ZERO;
		BigDecimal sumFromPlan = BigDecimal.ZERO;
		String billingStatus = "A";
		HashSet<String> hashSet = new HashSet<String>();
		for (ESD_SaleOrder_BillPlanDtl bpd : bpd_list) {
			sumPercentage = sumPercentage.add(bpd.getPercentage());
			sumFromPlan = sumFromPlan.add(bpd.getBillValue());
			hashSet.add(bpd.getBillingStatus());
			billingStatus = bpd.getBillingStatus();
		}
		if (hashSet.size() > 1) {
			billingStatus = "B";
		}
		dtl.setInvociePercentage(sumPercentage);
		dtl.setBillingValue(sumFromPlan);
		dtl.setBillingStatus(billingStatus);
		dtl.setIVBillingStatus(billingStatus);
	}

	// 检查客户是否已维护该销售范围的数据
	public boolean checkCustomerIsValid(Long customerID, Long whereSaleOrID, Long whereChannelID, Long whereDivisionID)
			throws Throwable {
		// Missing keys give true, so incomplete headers are not reported as invalid. Otherwise the
		// customer needs a record for that sales area.
		if ((customerID == 0L) || (whereSaleOrID == 0L) || (whereChannelID == 0L) || (whereDivisionID == 0L)) {
			return true;
		}
		ESD_Customer_SaleOrgDtl SaleOrgDtl = ESD_Customer_SaleOrgDtl.loader(_context).SOID(customerID)
				.SaleOrganizationID(whereSaleOrID).DistributionChannelID(whereChannelID).DivisionID(whereDivisionID)
				.load();
		return SaleOrgDtl != null;
	}

	/**
	 * Returns a date not later than the requested delivery date. It is taken from the last
	 * schedule line in list order that is unblocked, not fully delivered and due earlier. Example:
	 * requested 10 with lines due 4 then 7 gives 7. Without an order line or schedule lines,
	 * today's date is returned.
	 */
	public Long findMaterialAvailabilityDate(Long orderDtlID, Long deliveryDate) throws Throwable {
		if (orderDtlID <= 0L) {
			return ERPDateUtil.getNowDateLong();
		}

		List<ESD_SaleOrder_ScheduleLineDtl> lineDtls = EntityUtil.filter(SD_SaleOrder.parseEntity(_context)
				.esd_saleOrder_ScheduleLineDtls(), "POID", orderDtlID);
		if ((lineDtls == null) || (lineDtls.size() == 0)) {
			return ERPDateUtil.getNowDateLong();
		}

		Long findedDate = deliveryDate;
		for (ESD_SaleOrder_ScheduleLineDtl apdtl : lineDtls) {
			if ((apdtl.getDeliveryBlockedID() <= 0L)
					&& (apdtl.getConfirmedQuantity().compareTo(apdtl.getDeliveredQuantity()) > 0)
					&& (apdtl.getDeliveryDate() < deliveryDate)) {
				findedDate = apdtl.getDeliveryDate();
			}
		}
		return findedDate;
	}

	public Long getPlannedGIDate() throws Throwable {
		SD_SaleOrder doc = SD_SaleOrder.parseEntity(_context);
		Long minDate = 0L;
		for (int i = 0; i < doc.esd_saleOrderDtls().size(); i++) {
			ESD_SaleOrderDtl dtl = doc.esd_saleOrderDtls().get(i);
			// Keeps the earliest schedule-line date across all lines, treating a held zero as
			// unset. Example: 5, 3, 8 give 3.
			if ((minDate.compareTo(dtl.getSchedulelineDate()) > 0) || (minDate.longValue() == 0L)) {
				minDate = dtl.getSchedulelineDate();
			}
		}
		return minDate;
	}

	/**
	 * Returns a comma-separated list of order type IDs assigned to the sales area. A division of
	 * zero or less gives "0".
	 */
	public String getOrderTypeFilter(Long saleOrgID, Long distChaID, Long divisionID) throws Throwable {
		StringBuilder builder = new StringBuilder();
		List<ESD_AssignSaleArea2SaleType> assignList = null;
		if (divisionID > 0) {
			assignList = ESD_AssignSaleArea2SaleType.loader(_context).SaleOrganizationID(saleOrgID)
					.DistributionChannelID(distChaID).DivisionID(divisionID).loadList();
		}

		if (assignList != null) {
			for (ESD_AssignSaleArea2SaleType assign : assignList) {
				if (builder.length() > 0) {
					builder.append(",");
				}
				builder.append(assign.getOrderTypeID());
			}
		} else {
			builder.append("0");
		}
		return builder.toString();
	}

	/**
	 * Lists the sale areas the user has rights on in all three dimensions and that are assigned to
	 * the order type. When none are assigned it falls back to all permitted areas, and when none
	 * are permitted it returns "0".
	 */
	public String getSaleAreaFilter(Long orderTypeID) throws Throwable {
		if (orderTypeID <= 0L) {
			return "0";
		}

		StringBuilder builder = new StringBuilder();
		StringBuilder allBuilder = new StringBuilder();
		List<ESD_SaleArea> saleAreaList = ESD_SaleArea.loader(_context).loadList();

		if (saleAreaList == null) {
			return "0";
		}

		IRightsProvider rp = RightsProviderFactory.getInstance().newRightsProvider(
				this.getMidContext().getDefaultContext());
		DictRights soOrgRights = rp.getDictRights("SaleOrganization");
		DictRights disChnlRights = rp.getDictRights("DistributionChannel");
		DictRights divisionRights = rp.getDictRights("Division");
		for (ESD_SaleArea area : saleAreaList) {
			Long saleOrganizationID = area.getSaleOrganizationID();
			Long distChannelID = area.getDistributionChannelID();
			Long divisionID = area.getDivisionID();

			if (!(soOrgRights.hasRights(saleOrganizationID) && disChnlRights.hasRights(distChannelID) && divisionRights
					.hasRights(divisionID))) {
				continue; // 无权限
			}

			ESD_AssignSaleArea2SaleType assign = ESD_AssignSaleArea2SaleType.loader(_context)
					.SaleOrganizationID(saleOrganizationID).DistributionChannelID(distChannelID).DivisionID(divisionID)
					.OrderTypeID(orderTypeID).load();
			if (assign != null) {
				if (builder.length() > 0) {
					builder.append(",");
				}

				builder.append(area.getOID());
			}

			if (allBuilder.length() > 0) {
				allBuilder.append(",");
			}
			
			allBuilder.append(area.getOID());
		}
		if (builder.length() == 0) {
			return (allBuilder.length() == 0) ? "0" : allBuilder.toString();
		}
		return builder.toString();
	}

	public String getPlantFilter(Long saleOrgID, Long distChaID, Long materialID) throws Throwable {
		// The result always starts with "0", so plant IDs follow it. Example: plants 5 and 6 give
		// "0,5,6".
		StringBuilder builder = new StringBuilder("0");
		if ((saleOrgID <= 0L) || (distChaID <= 0L)) {
			return builder.toString();
		}
		List<ESD_SaleOrgDistributionPlant> plantList = ESD_SaleOrgDistributionPlant.loader(_context)
				.SaleOrganizationID(saleOrgID).DistributionChannelID(distChaID).loadList();
		if (plantList == null) {
			return builder.toString();
		}
		// With a material, only distribution plants that have a material-plant record for it are
		// listed.
		if (materialID <= 0L) {
			for (ESD_SaleOrgDistributionPlant plant : plantList) {
				if (builder.length() > 0) {
					builder.append(",");
				}
				builder.append(plant.getPlantID());
			}
		} else {
			for (ESD_SaleOrgDistributionPlant plant : plantList) {
				EGS_Material_Plant materialPlant = EGS_Material_Plant.loader(_context).SOID(materialID)
						.PlantID(plant.getPlantID()).load();
				if (materialPlant != null) {
					if (builder.length() > 0) {
						builder.append(",");
					}
					builder.append(plant.getPlantID());
				}
			}
		}
		return builder.toString();
	}

	/**
	 * Looks for the default customer-material info of the exact plant first, then for the
	 * plant-independent one with plant 0. It returns 0 when both are missing or a key is 0.
	 */
	public Long getCustomerMaterialInfo(Long customerID, Long saleOrgID, Long distChaID, Long plantID, Long materialID)
			throws Throwable {
		if ((customerID == 0L) || (saleOrgID == 0L) || (distChaID == 0L) || (materialID == 0L)) {
			return 0L;
		}
		ESD_CustomerMaterialInfo info = ESD_CustomerMaterialInfo.loader(_context).CustomerID(customerID)
				.SaleOrganizationID(saleOrgID).DistributionChannelID(distChaID).PlantID(plantID).MaterialID(materialID)
				.IsDefault(1).load();
		if (info == null) {
			info = ESD_CustomerMaterialInfo.loader(_context).CustomerID(customerID).SaleOrganizationID(saleOrgID)
					.DistributionChannelID(distChaID).PlantID(0L).MaterialID(materialID).IsDefault(1).load();
			if (info == null) {
				return 0L;
			}
			return info.getOID();
		}
		return info.getOID();
	}

	/**
	 * Reads one raw field of a customer-material info record. The field key is mapped to its
	 * column through the SD_CustomerMaterialInfoRecord form, and the value is read from the
	 * record's own row.
	 */
	public Object getCustomerMaterialInfoProp(Long customerMaterialInfoID, String key) throws Throwable {
		ESD_CustomerMaterialInfo info = ESD_CustomerMaterialInfo.load(_context, customerMaterialInfoID);
		DataTable table = info.rst;
		int row = table.getRowIndexByBookmark(info.getBookMark());
		IDLookup lookup = IDLookup.getIDLookup(SD_CustomerMaterialInfoRecord.metaForm(_context));
		String columnKey = lookup.getColumnKeyByFieldKey(key);
		return table.getObject(row, columnKey);
	}

	public BigDecimal getUnderDeliveryTolerance(Long customerMaterialInfoID) throws Throwable {
		return TypeConvertor.toBigDecimal(this.getCustomerMaterialInfoProp(customerMaterialInfoID,
				"UnderdeliveryToleranceLimit"));
	}

	public BigDecimal getOverDeliveryTolerance(Long customerMaterialInfoID) throws Throwable {
		// Only the over-delivery tolerance guards against a missing info ID. The other getters
		// pass the ID straight to the load.
		if (customerMaterialInfoID <= 0L) {
			return BigDecimal.ZERO;
		}
		return TypeConvertor.toBigDecimal(this.getCustomerMaterialInfoProp(customerMaterialInfoID,
				"OverdeliveryToleranceLimit"));
	}

	public int getMaximumPartialDeliveries(Long customerMaterialInfoID) throws Throwable {
		return TypeConvertor.toInteger(this.getCustomerMaterialInfoProp(customerMaterialInfoID,
				"MaximumPartialDeliveries"));
	}

	public String getPartialDeliveryAtItemLevel(Long customerMaterialInfoID) throws Throwable {
		return TypeConvertor.toString(this.getCustomerMaterialInfoProp(customerMaterialInfoID,
				"PartialDeliveryAtItemLevel"));
	}

	public int getUnlimitedOverdeliveryAllowed(Long customerMaterialInfoID) throws Throwable {
		return TypeConvertor.toInteger(this.getCustomerMaterialInfoProp(customerMaterialInfoID,
				"UnlimitedOverdeliveryAllowed"));
	}

	// 销售订单BOM物料是否具有下层明细
	@FunctionSetValue
	public boolean BOMMaterialHaveChilds(Long newRowPOID) throws Throwable {
		// Returns true when any other line names the given line as its higher-level BOM item.
		boolean assemblyMaterialHaveChilds = false;
		if (newRowPOID <= 0L) {
			return false;
		}

		SD_SaleOrder doc = SD_SaleOrder.parseEntity(_context);
		List<ESD_SaleOrderDtl> list = doc.esd_saleOrderDtls();
		for (ESD_SaleOrderDtl dtl : list) {
			if (dtl.getOID().equals(Long.valueOf(newRowPOID))) {
				continue;
			}
			if (newRowPOID.equals(Long.valueOf(dtl.getHigherLevelItemBOMStructures()))) {
				return true;
			}
		}
		return assemblyMaterialHaveChilds;
	}

	// 销售订单生成的采购申请是否已下推
	@FunctionSetValue
	public boolean checkPushedPurchaseOrder(Long dtlPOID) throws Throwable {
		boolean result = false;
		if (dtlPOID <= 0L) {
			return result;
		}

		SD_SaleOrder doc = SD_SaleOrder.parseEntity(_context);
		List<ESD_SaleOrder_ScheduleLineDtl> slList = doc.esd_saleOrder_ScheduleLineDtls("POID", dtlPOID);
		// Looked up only for a line with exactly one schedule line. Lines with several schedule
		// lines give false.
		if ((slList != null) && (slList.size() == 1)) {
			return isPushedPurchaseOrder((slList.get(0)).getOID());
		}

		return result;
	}

	@FunctionSetValue
	public boolean isPushedPurchaseOrder(Long scheduleLineID) throws Throwable {
		// True once the requisition detail linked to the schedule line has a positive pushed base
		// quantity. Schedule lines without a requisition detail give false.
		boolean result = false;
		if (scheduleLineID <= 0L) {
			return result;
		}

		SD_SaleOrder doc = SD_SaleOrder.parseEntity(_context);
		ESD_SaleOrder_ScheduleLineDtl slDtl = doc.esd_saleOrder_ScheduleLineDtl(scheduleLineID);
		if (slDtl.getPurRequisitionBillDtilID() <= 0L) {
			return result;
		}
		EMM_PurchaseRequisitionDtl purRequisitionDtl = EMM_PurchaseRequisitionDtl.load(_context,
				slDtl.getPurRequisitionBillDtilID());
		if (purRequisitionDtl.getPushedBaseQuantity().compareTo(BigDecimal.ZERO) > 0) {
			result = true;
		}

		return result;
	}

	/**
	 * Divides the quantity by the develop result's own quantity to 6 places with rounding mode 2
	 * (CEILING). Example: 10 / 3 = 3.333334. It returns zero when no result matches the
	 * develop-result BOM row.
	 */
	public BigDecimal recalculateBOMBaseQuantity(BigDecimal quantity, Long developResultBOMBillDtlID)
			throws Throwable {
		SD_MaterialVariantConfiguration doc = SD_MaterialVariantConfiguration.parseEntity(getMidContext());
		List<ESD_DevelopResult> list = doc.esd_developResults();
		for (ESD_DevelopResult dr : list) {
			if (dr.getDevelopResultBOMBillDtlID().equals(developResultBOMBillDtlID)) {
				return quantity.divide(dr.getQuantity(), 6, 2);
			}
		}

		return BigDecimal.ZERO;
	}

	/**
	 * Returns the BOM usage flag named by indicatorName for the BOM's usage, normalised to 0 or 1.
	 * Unknown names and missing BOM IDs give 0.
	 */
	public int getDefaultValue_Relevnc(Long bomHeadID, String indicatorName) throws Throwable {
		if (bomHeadID <= 0L) {
			return 0;
		}
		EPP_MaterialBOMHead head = EPP_MaterialBOMHead.load(_context, bomHeadID);
		Long bomUsageD = head.getBOMUsageID();
		EPP_BOMUsage usage = EPP_BOMUsage.load(_context, bomUsageD);

		int result = 0;
		if ("ProductIndictor".equalsIgnoreCase(indicatorName)) {
			result = usage.getProductIndictor();
		}
		if ("EngIndicator".equalsIgnoreCase(indicatorName)) {
			result = usage.getEngIndicator();
		}
		if ("PlantMaintenance".equalsIgnoreCase(indicatorName)) {
			result = usage.getPlantMaintenance();
		}
		if ("SparePartIndictor".equalsIgnoreCase(indicatorName)) {
			result = usage.getSparePartIndictor();
		}
		if ("SaleIndicator".equalsIgnoreCase(indicatorName)) {
			result = usage.getSaleIndicator();
		}
		if ("CostIndictor".equalsIgnoreCase(indicatorName)) {
			result = usage.getCostIndictor();
		}
		if (result == 1) {
			result = 1;
		} else {
			result = 0;
		}
		return result;
	}

	@FunctionSetValue
	public void processDeliveryStatus4Item(Long orderDtlID) throws Throwable {
		// Parses the order through getMidContext(), while some sibling wrappers use _context. Both
		// go through the context given to the constructor.
		SD_SaleOrder saleOrderDoc = SD_SaleOrder.parseEntity(this.getMidContext());
		processDeliveryStatus4Item(orderDtlID, saleOrderDoc);
	}

	/**
	 * Sets one line's delivery status. It is "_" when no schedule line is relevant for delivery,
	 * and otherwise "A", "B" or "C" from pushed − reversed delivery quantity against the target
	 * base quantity. Example: target 10 and net 4 give "B". A line without item category is left
	 * unchanged.
	 */
	public void processDeliveryStatus4Item(Long orderDtlID, SD_SaleOrder saleOrderDoc) throws Throwable {
		if (orderDtlID <= 0L) {
			return;
		}
		String deliveryStatus = "_";
		ESD_SaleOrderDtl dtl = saleOrderDoc.esd_saleOrderDtl(orderDtlID);
		if (dtl.getItemCategoriesID() > 0L) {
			ESD_ItemCategories itemCategory = ESD_ItemCategories.load(_context, dtl.getItemCategoriesID());
			// Item categories without schedule lines are never delivered, so the status is "_".
			if (itemCategory.getScheduleLinesAllowed() == 0) {
				dtl.setDeliveryStauts(deliveryStatus);
				return;
			}
			// 是否所有计划行都与交货无关
			boolean flag = true;
			for (ESD_SaleOrder_ScheduleLineDtl scheduleline : saleOrderDoc.esd_saleOrder_ScheduleLineDtls("POID",
					dtl.getOID())) {
				// Schedule lines without a category do not count as delivery-relevant.
				if (scheduleline.getScheduleLineCategoryID() <= 0) {
					continue;
				}
				ESD_ScheduleLineCategories schedule_category = ESD_ScheduleLineCategories.load(
						this.getMidContext(), scheduleline.getScheduleLineCategoryID());
				if (schedule_category.getItemIsRelevant4Delivery() == 1) {
					flag = false;
					break;
				}
			}
			if (flag) {
				dtl.setDeliveryStauts(deliveryStatus);
				return;
			}
			BigDecimal unDelivery = dtl.getOverPushOutbdQty().subtract(dtl.getOverPushOutbdQtyReverse());
			if (unDelivery.compareTo(BigDecimal.ZERO) == 0) {
				deliveryStatus = "A"; // 未交货
			} else {
				// Reaching or passing the target base quantity counts as fully delivered. Example:
				// net 10 or 12 against target 10 gives "C".
				if (unDelivery.subtract(dtl.getTargetBaseQuantity()).compareTo(BigDecimal.ZERO) >= 0) {
					deliveryStatus = "C"; // 全部交货
				} else {
					deliveryStatus = "B"; // 部分交货
				}
			}

			// With item-level partial delivery "B", a partly delivered line is reported as
			// complete.
			if (dtl.getPartialDeliveryAtItemLevel().equalsIgnoreCase("B")) {
				if (deliveryStatus.equalsIgnoreCase("B")) {
					deliveryStatus = "C";
				}
			}
			dtl.setDeliveryStauts(deliveryStatus);
			return;
		}
	}

	@FunctionSetValue
	public void processDeliveryBlockStatus4Item(Long orderDtlID) throws Throwable {
		SD_SaleOrder saleOrderDoc = SD_SaleOrder.parseEntity(_context);
		processDeliveryBlockStatus4Item(orderDtlID, saleOrderDoc);
	}

	/**
	 * Combines the schedule lines' block states: 2 for a line with a delivery block, 0 without.
	 * The result is 0 when none are blocked, 2 when all are, and 1 when mixed. A line without
	 * schedule lines keeps its current value.
	 */
	@FunctionSetValue
	public void processDeliveryBlockStatus4Item(Long orderDtlID, SD_SaleOrder saleOrderDoc) throws Throwable {
		if ((orderDtlID <= 0L) || (saleOrderDoc == null)) {
			return;
		}
		int deliveryBlockStatus = 0;
		List<ESD_SaleOrder_ScheduleLineDtl> scheduleLines = saleOrderDoc.esd_saleOrder_ScheduleLineDtls("POID",
				orderDtlID);
		if ((scheduleLines == null) || (scheduleLines.size() == 0)) {
			return;
		}
		// 第一条
		ESD_SaleOrder_ScheduleLineDtl first = scheduleLines.get(0);
		// Seeded from the first schedule line so that a single line gives 0 or 2 directly, not 1.
		int status = first.getDeliveryBlockedID() > 0 ? 2 : 0;
		deliveryBlockStatus = status;

		for (ESD_SaleOrder_ScheduleLineDtl scheduleLine : scheduleLines) {
			status = scheduleLine.getDeliveryBlockedID() > 0 ? 2 : 0;
			if (deliveryBlockStatus == 0) {
				if (status == 0) {
					deliveryBlockStatus = 0;
				} else if (status == 1) {
					deliveryBlockStatus = 1;
				} else if (status == 2) {
					deliveryBlockStatus = 1;
				}
			} else if (deliveryBlockStatus == 1) {
				deliveryBlockStatus = 1;
			} else if (deliveryBlockStatus == 2) {
				if (status == 0) {
					deliveryBlockStatus = 1;
				} else if (status == 1) {
					deliveryBlockStatus = 1;
				} else if (status == 2) {
					deliveryBlockStatus = 2;
				}
			}
		}
		saleOrderDoc.esd_saleOrderDtl(orderDtlID).setDeliveryBlockStatus(deliveryBlockStatus);
		return;
	}

	public void processBillingStatus4Item(Long orderDtlID) throws Throwable {
		SD_SaleOrder saleOrderDoc = SD_SaleOrder.parseEntity(_context);
		processBillingStatus4Item(orderDtlID, saleOrderDoc);
	}

	/**
	 * Sets the line's billing status from pushed − reversed billing quantity and its intercompany
	 * status from the two intersale quantities. Each is "A" at zero, "C" at or above target base
	 * quantity, and "B" in between. Example: target 10 and net 3 give "B".
	 */
	public void processBillingStatus4Item(Long orderDtlID, SD_SaleOrder saleOrderDoc) throws Throwable {
		if (orderDtlID <= 0L) {
			return;
		}
		ESD_SaleOrderDtl dtl = saleOrderDoc.esd_saleOrderDtl(orderDtlID);
		Long itemCategoryID = dtl.getItemCategoriesID();
		if (itemCategoryID <= 0L) {
			return;
		}
		// Lines with a positive billing-plan percentage are skipped, because sumPara sets their
		// statuses from the plan.
		if (dtl.getInvociePercentage().compareTo(BigDecimal.ZERO) > 0) {
			return;
		}
		String picStatus = "_";
		String sivStatus = "_";
		SD_ItemCategories itemCategory = SD_ItemCategories.load(_context, itemCategoryID);
		String billingRelevant = itemCategory.getRelevantForBilling();
		// Lines not relevant for billing get "_" for both statuses.
		if (billingRelevant.equalsIgnoreCase("_")) {
			// 与开票无关，保持不相关的状态
		} else {
			// 发票
			BigDecimal unBill = dtl.getOverPushIncQty().subtract(dtl.getOverPushIncQtyReverse());
			if (unBill.compareTo(BigDecimal.ZERO) == 0) {
				picStatus = "A";// 未处理
			} else if (unBill.subtract(dtl.getTargetBaseQuantity()).compareTo(BigDecimal.ZERO) >= 0) {
				picStatus = "C";
			} else {
				picStatus = "B";
			}
			// 内部销售开票
			BigDecimal unInvoice = dtl.getOverPushInvoiceQtyInterSale().subtract(
					dtl.getOverPushInvoiceQty1InterSale());
			if (unInvoice.compareTo(BigDecimal.ZERO) == 0) {
				sivStatus = "A";// 未处理
			} else if (unInvoice.subtract(dtl.getTargetBaseQuantity()).compareTo(BigDecimal.ZERO) >= 0) {
				sivStatus = "C";
			} else {
				sivStatus = "B";
			}
		}
		dtl.setBillingStatus(picStatus);
		dtl.setIVBillingStatus(sivStatus);
		return;
	}

	@FunctionSetValue
	public void processOverAllStatus4Item(Long orderDtlID) throws Throwable {
		SD_SaleOrder saleOrderDoc = SD_SaleOrder.parseEntity(this.getMidContext());
		processOverAllStatus4Item(orderDtlID, saleOrderDoc);
	}

	/**
	 * Derives the overall status from rejection, billing and delivery statuses. Rejection wins
	 * with "C". A "_" on one side uses the other side, and billing relevance listed in
	 * SDConstant.Billing_Relevant_OutboundDelivery uses delivery alone. Otherwise both "C" gives
	 * "C", both "A" gives "A", and anything else gives "B". Example: billing C and delivery B give
	 * B.
	 */
	public void processOverAllStatus4Item(Long orderDtlID, SD_SaleOrder saleOrderDoc) throws Throwable {
		if (orderDtlID <= 0L) {
			return;
		}
		ESD_SaleOrderDtl dtl = saleOrderDoc.esd_saleOrderDtl(orderDtlID);
		String overAllStatus = "A";
		// 开票
		String billingStatus = dtl.getBillingStatus();
		// 交货
		String deliveryStatus = dtl.getDeliveryStauts();
		// 行拒绝
		if (dtl.getReasonForRejectionID() > 0L) {
			overAllStatus = "C";
		} else if (billingStatus.equalsIgnoreCase("_") && deliveryStatus.equalsIgnoreCase("_")) {
			overAllStatus = "A";
		} else if (billingStatus.equalsIgnoreCase("_")) {
			overAllStatus = deliveryStatus;
		} else if (deliveryStatus.equalsIgnoreCase("_")) {
			overAllStatus = billingStatus;
		} else if (ERPStringUtil.contains(SDConstant.Billing_Relevant_OutboundDelivery, dtl.getRelevantForBilling())) {
			overAllStatus = dtl.getDeliveryStauts();
		} else if (billingStatus.equalsIgnoreCase("C") && deliveryStatus.equalsIgnoreCase("C")) {
			overAllStatus = "C";
		} else if (billingStatus.equalsIgnoreCase("A") && deliveryStatus.equalsIgnoreCase("A")) {
			overAllStatus = "A";
		} else {
			overAllStatus = "B";
		}

		dtl.setOverAllStatus(overAllStatus);

		return;
	}

	@FunctionSetValue
	public void processItemStatus(Long orderDtlID) throws Throwable {
		SD_SaleOrder saleOrderDoc = SD_SaleOrder.parseEntity(_context);
		processItemStatus(orderDtlID, saleOrderDoc);
	}

	/**
	 * Recomputes one line's statuses and then the header. The order matters: overall status reads
	 * the delivery and billing statuses set just before, and the header reads all line statuses.
	 */
	public void processItemStatus(Long orderDtlID, SD_SaleOrder saleOrderDoc) throws Throwable {
		if ((orderDtlID <= 0L) || (saleOrderDoc == null)) {
			return;
		}

		processDeliveryStatus4Item(orderDtlID, saleOrderDoc);
		processDeliveryBlockStatus4Item(orderDtlID, saleOrderDoc);
		processBillingStatus4Item(orderDtlID, saleOrderDoc);
		// 开票拦截
		ESD_SaleOrderDtl dtl = saleOrderDoc.esd_saleOrderDtl(orderDtlID);
		// Billing block status is 2 when the line has a billing block and 0 otherwise, matching
		// the scale used for delivery blocks.
		dtl.setBillingBlockStatus(dtl.getBillingBlockID() > 0 ? 2 : 0);
		processOverAllStatus4Item(orderDtlID, saleOrderDoc);
		refreshHeadStatus(saleOrderDoc);
		return;
	}

	/* 批量审批功能 Start */
	public void approvalSalesOrder(String sellOrderIDList) throws Throwable {
		// Releases each listed order by setting credit status "D" and saving with the approval
		// macro. IDs that do not load are skipped, and a non-numeric entry throws.
		if ((sellOrderIDList == null) || (sellOrderIDList.length() == 0))
			return;

		String[] orderSet = sellOrderIDList.split(",");
		for (String orderID : orderSet) {
			SD_SaleOrder sellDoc = SD_SaleOrder.loader(_context).BillID(Long.parseLong(orderID)).load();
			if (sellDoc != null) {
				sellDoc.esd_saleOrderHead().setCreditStatus("D");
				save(sellDoc, "Macro_Approval_MidSave()");
			}
		}
	}

	/* 批量重分配功能 */
	public void redistributionSaleOrder(String sourceOrderIDList) throws Throwable {
		// Re-checks credit for each listed order and releases it with credit status "D" when the
		// customer's remaining credit covers the order. Orders without a customer credit record
		// are skipped.
		if ((sourceOrderIDList == null) || (sourceOrderIDList.length() == 0)) {
			return;
		}

		String[] orderSet = sourceOrderIDList.split(",");
		CreditMasterDataFormula formula = new CreditMasterDataFormula(_context);
		for (int i = 0; i < orderSet.length; i++) {
			Long orderID = Long.parseLong(orderSet[i]);
			SD_SaleOrder sd = SD_SaleOrder.loader(_context).BillID(orderID).load();
			if (sd == null) {
				continue;
			}
			ESD_SaleOrderHead saleOrderHead = sd.esd_saleOrderHead();
			Long soldToPartyID = saleOrderHead.getSoldToPartyID();
			// The open order value comes from getSaleOrderNetAmount and is already truncated to a
			// whole number.
			Long net = this.getSaleOrderNetAmount(sd);
			BigDecimal creditExposure = formula.getCreditExposure(sd.getCompanyCodeID(orderID),
					saleOrderHead.getCreditControlAreaID(), soldToPartyID);
			ESD_Customer_CreditArea customer_credit = ESD_Customer_CreditArea.loader(_context)
					.CustomerID(soldToPartyID).CreditControlAreaID(saleOrderHead.getCreditControlAreaID()).load();
			if (customer_credit == null) {
				continue;
			}
			Long data = saleOrderHead.getDocumentDate();
			Long creditId = saleOrderHead.getCreditControlAreaID();
			BigDecimal addAmount = BigDecimal.ZERO;

			if ((soldToPartyID > 0L) && (creditId > 0L) && (data > 0L)) {
				// The temporary credit increase is the latest application, by apply date and then
				// creation time, whose validity covers the order's document date.
				EDM_TemporaryCreditApply addCredit = EDM_TemporaryCreditApply.loader(getMidContext())
						.CreditControlAreaID(creditId).CustomerID(soldToPartyID)
						.ValidityStartDate("<=", data).ValidityEndDate(">=", data).orderBy("ApplyDate").desc()
						.orderBy("CreateTime").desc().loadFirst();
				if (addCredit != null) {
					addAmount = addAmount.add(addCredit.getTemporaryIncreaseQuota());
				}
			}
			// Limit − exposure − open order value + temporary increase must not be negative. Each
			// term is truncated to long first. Example: 1000 − 600 − 300 + 0 = 100, so the order
			// is released.
			if (((customer_credit.getCreditLimit()).longValue() - creditExposure.longValue() - net + addAmount.longValue()) >= 0) {
				saleOrderHead.setCreditStatus("D");
				save(sd, "Macro_Distribution_MidSave()");
			} else {
				continue;
			}
		}
	}

	/**
	 * Sums (confirmed − pushed outbound + reversed outbound) × unit price × direction over items
	 * with confirmed quantity whose outbound pushed quantity is still below confirmed. Unit
	 * price = condition price / price quantity, to 10 places. Example: 10 × 50 × 1 = 500. The
	 * total is truncated to long.
	 */
	public Long getSaleOrderNetAmount(SD_SaleOrder SaleOrder) throws Throwable {
		Long sumSaleOrderAmount = new Long(0);
		BigDecimal netValue = BigDecimal.ZERO;
		List<ESD_SaleOrderDtl> dtls = SaleOrder.esd_saleOrderDtls();
		if (dtls != null) {
			for (ESD_SaleOrderDtl dtl : dtls) {

				List<ESD_SaleOrder_ScheduleLineDtl> scheduleDtls = SaleOrder.esd_saleOrder_ScheduleLineDtls("POID",
						dtl.getOID());
				BigDecimal confirmedQuantity = BigDecimal.ZERO;// 行项目已确认数量
				for (ESD_SaleOrder_ScheduleLineDtl scheduleDtl : scheduleDtls) {
					confirmedQuantity = confirmedQuantity.add(scheduleDtl.getConfirmedQuantity());
				}
				// Lines with nothing confirmed add nothing to the open value.
				if ((confirmedQuantity.compareTo(BigDecimal.ZERO)) <= 0) {
					continue;
				}
				// A price quantity of zero makes this division throw.
				BigDecimal price= dtl.getConditionPrice().divide(dtl.getPriceQuantity(),10 ,RoundingMode.HALF_UP);
				BigDecimal direction = TypeConvertor.toBigDecimal(dtl.getDirection());
				// Only lines whose pushed outbound quantity is still below the confirmed quantity
				// add to the total.
				if(dtl.getOverPushOutbdQty().compareTo(confirmedQuantity)<0)
				netValue = netValue.add(confirmedQuantity.subtract(dtl.getOverPushOutbdQty()).add(dtl.getOverPushOutbdQtyReverse()).multiply(price).multiply(direction));
			}
		}
		sumSaleOrderAmount = netValue.longValue();
		return sumSaleOrderAmount;
	}

	// 获取订单金额（重新计算获取）
	public Long getSaleOrderAmounts(Long saleOrdBillID) throws Throwable {
		// Sums business quantity × condition price over all lines and truncates the result to
		// long. Example: 2 × 10.5 + 1 × 3 = 24.
		Long sumSaleOrderAmount = new Long(0);
		SD_SaleOrder saleOrd = SD_SaleOrder.loader(_context).BillID(saleOrdBillID).load();
		List<ESD_SaleOrderDtl> dtls = saleOrd.esd_saleOrderDtls();
		BigDecimal amount = BigDecimal.ZERO;
		if (dtls != null) {
			for (ESD_SaleOrderDtl dtl : dtls) {
				amount = amount.add(dtl.getBusinessQuantity().multiply(dtl.getConditionPrice()));
			}
		}
		sumSaleOrderAmount = amount.longValue();

		return sumSaleOrderAmount;
	}

	/* 批量重分配功能 End */

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void setFormValue() throws Throwable {
	}

	@FunctionSetValue
	public void rebuildDict() throws Throwable {
		// Clears sold-to and ship-to and asks the client to rebuild both dictionary components, so
		// their choice lists are reloaded for the new context.
		SD_SaleOrder doc = SD_SaleOrder.parseDocument(this.getDocument());
		doc.setSoldToPartyID(0L);
		doc.setShipToPartyID(0L);
		RichDocument richdoc = this.getDocument();
		richdoc.addNeedRebuildComp("SoldToPartyID");
		richdoc.addNeedRebuildComp("ShipToPartyID");
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void refuseSaleOrder() throws Throwable {
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public BigDecimal getAbleBackQuantity(Long billDtlID, String formKey, Long soid) throws Throwable {
		BigDecimal abelQuantity = new BigDecimal(0);
		// Dispatches by source form. Order lines use getSaleOrderAbleBackQuantity and invoice
		// lines use the query below. Any other form key gives zero.
		if ("SD_SaleOrder".equals(formKey)) {
			abelQuantity = getSaleOrderAbleBackQuantity(billDtlID, soid);
		} else if ("SD_SalesInvoice".equals(formKey)) {
			ESD_SalesInvoiceDtl salesInvioceDoc = ESD_SalesInvoiceDtl.load(this.getMidContext(), billDtlID);
			if (salesInvioceDoc == null) {
				return abelQuantity;
			}
			SqlString sql = new SqlString();
			// Sums business quantity on order lines of document category 'H' that cite this
			// invoice line, excluding the current document so its own lines are not counted
			// against it.
			sql.append("select sum(dtl.BusinessQuantity) as totalBusinessQuantity from esd_saleorderdtl dtl          join esd_saleorderhead head on dtl.SOID = head.OID          join esd_salesdocumenttypes doctype on head.SalesDocumentTypesID = doctype.OID where doctype.SDDocumentCategory = 'H'   and dtl.SrcSalesInvoiceBillDtlID = ")
					.appendPara(billDtlID).append(" and dtl.SOID!=")
					.appendPara(this.getRichDocument().getOID());

			BigDecimal totalBusinessQuantity = this.getMidContext().getResultSet(sql).getNumeric(0, 0);
			if (totalBusinessQuantity == null) {
				totalBusinessQuantity = BigDecimal.ZERO;
			}
			// Returnable quantity is the invoice quantity minus what other such orders already
			// take. Example: 10 − 4 = 6.
			abelQuantity = salesInvioceDoc.getQuantity().subtract(totalBusinessQuantity);
		}
		return abelQuantity;
	}

	/**
	 * Returns how much of a source order line can still be returned. The DMREJ form type measures
	 * against the outbound delivery, and all others against the line's pushed outbound quantity. A
	 * missing ID or line gives zero.
	 */
	public BigDecimal getSaleOrderAbleBackQuantity(Long billDtlID, Long soid) throws Throwable {
		BigDecimal abelQuantity = BigDecimal.ZERO;
		if (billDtlID == null || billDtlID.equals(0L)) {
			return abelQuantity;
		}

		SD_SaleOrder saleOrderDoc = SD_SaleOrder.parseDocument(this.getRichDocument());
		// 销售订单退货校验上游交货数量
		ESD_SaleOrderDtl saleOrderDtl = ESD_SaleOrderDtl.loader(this.getMidContext()).OID(billDtlID).load();
		if (saleOrderDtl == null) {
			return abelQuantity;
		}
		// The FormType context parameter selects the delivery-based calculation.
		if (this.getMidContext().getParas("FormType").equals("DMREJ")) {
			// The delivery line is found through the first line of the current document that was
			// copied from this order line and carries a delivery source.
			List<ESD_SaleOrderDtl> backSaleOrderDtls = saleOrderDoc.esd_saleOrderDtls("SrcSalesOrderBillDtlID",
					billDtlID);
			if ((null != backSaleOrderDtls) && (backSaleOrderDtls.size() > 0)
					&& (backSaleOrderDtls.get(0).getSrcOutboundDeliveryBillDtlID() > 0)) {

				ESD_OutboundDeliveryDtl outOderBill = ESD_OutboundDeliveryDtl.loader(this.getMidContext())
						.OID(backSaleOrderDtls.get(0).getSrcOutboundDeliveryBillDtlID()).loadFirst();
				if (outOderBill != null) {
					// 查询 销售订单其他下推交货物料数量
					SqlString sql = new SqlString();
					sql.append(
							"select Sum( BusinessQuantity ) as Quantity from esd_saleorderdtl where SrcOutboundDeliveryBillDtlID=")
							.appendPara(backSaleOrderDtls.get(0).getSrcOutboundDeliveryBillDtlID());
					// This sum covers every order line citing the delivery line, including lines
					// of the current document.
					BigDecimal quantity = BigDecimal.ZERO;
					DataTable data = this.getResultSet(sql);
					if ((null != data) && (data.size() > 0)) {
						quantity = data.getNumeric(0, 0);
					}

					// Example: delivered 10 and 3 already on order lines give 7.
					abelQuantity = outOderBill.getBusinessQuantity().subtract(
							quantity == null ? BigDecimal.ZERO : quantity);
				}
			}
		} else {
			// Counts category 'H' order lines on other documents that cite the source line
			// directly or through an invoice line created from it.
			SqlString sql = new SqlString();
			sql.append("select sum(dtl.BusinessQuantity) as totalBusinessQuantity  from esd_saleorderdtl dtl           join esd_saleorderhead head on dtl.SOID = head.OID           join esd_salesdocumenttypes doctype on head.SalesDocumentTypesID = doctype.OID  where doctype.SDDocumentCategory = 'H'    and (dtl.SrcSalesOrderBillDtlID = ")
					.appendPara(billDtlID)
					.append(" or SrcSalesInvoiceBillDtlID  in (select OID from ESD_SalesInvoiceDtl where SrcSaleOrderBillDtlID =")
					.appendPara(billDtlID).append(" )) and dtl.soid <>").appendPara(saleOrderDoc.getOID());
			BigDecimal totalBusinessQuantity = this.getMidContext().getResultSet(sql).getNumeric(0, 0);
			if (totalBusinessQuantity == null) {
				totalBusinessQuantity = BigDecimal.ZERO;
			}
			// Returnable quantity is the source line's pushed outbound quantity minus what other
			// such orders already take. Example: 8 − 5 = 3.
			abelQuantity = saleOrderDtl.getOverPushOutbdQty().subtract(totalBusinessQuantity);
		}
		return abelQuantity;
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public Long getScheduleLineCategoryID(Long orderDtlID, long defaultItemCategory, Long defaultParentMaterial,
			Long defaultParentPlant) throws Throwable {
		// The default arguments are used unless an order line ID is given. In that case the line's
		// item category, material and plant replace them. Missing default material or item
		// category returns 0 before any lookup.
		Long p_MaterialID = defaultParentMaterial;
		Long planttID = defaultParentPlant;
		Long itemCategory = defaultItemCategory;
		if ((defaultParentMaterial <= 0l) || (defaultItemCategory) <= 0l) {
			return 0l;
		}
		if (orderDtlID > 0) {
			SD_SaleOrder saleOrderDoc = SD_SaleOrder.parseDocument(this.getDocument());
			ESD_SaleOrderDtl saleOrderDtl = saleOrderDoc.esd_saleOrderDtl(orderDtlID);
			itemCategory = saleOrderDtl.getItemCategoriesID();
			p_MaterialID = saleOrderDtl.getMaterialID();
			planttID = saleOrderDtl.getPlantID();
		}
		Long MRPTypeID = 0L;
		// The MRP type is read from the material-plant record when both keys are positive, and
		// stays 0 otherwise.
		if ((p_MaterialID > 0L) && (planttID > 0L)) {
			EGS_Material_Plant materialPlant = EGS_Material_Plant.loader(_context).SOID(p_MaterialID)
					.PlantID(planttID).load();
			if (materialPlant != null) {
				MRPTypeID = materialPlant.getPPMRPTypeID();
			}
		}
		ItemCategoryFormula itemCategoryFormula = new ItemCategoryFormula(_context);
		return itemCategoryFormula.getDefaultScheduleLineCategory(itemCategory, MRPTypeID);
	}
	
	public Long getProductHieras(Long MaterialID,Long saleOrganizationID,Long distributionChannelID) throws Throwable {
		// Returns the product hierarchy from the material's sales view for the organisation and
		// channel, or 0 when a key is 0 or no view exists.
		if(MaterialID==0L || saleOrganizationID==0L || distributionChannelID==0L) {return 0L;}
		Long result = 0L;
		EGS_Material_SD MaterialSD = EGS_Material_SD.loader(getMidContext()).SaleOrganizationID(saleOrganizationID).DistributionChannelID(distributionChannelID).SOID(MaterialID).load();
		if(MaterialSD!=null) {
			result = MaterialSD.getProductHierasID();
		}
		return result;
		
	}

	/**
	 * 取销售订单行的来源行项目号：依次按来源销售订单行、来源销售合同行、来源开票行，都没有时为0
	 */
	public int getSrcRowIndexByOID(Long srcSaleOrderDtlOID, Long srcSaleContractDtlOID, Long srcSaleBillingDtlOID) throws Throwable {
		// Order lines take precedence over contract lines, which take precedence over billing
		// lines. Only the first positive ID is loaded.
		if (srcSaleOrderDtlOID > 0) {
			return ESD_SaleOrderDtl.load(_context, srcSaleOrderDtlOID).getSequence();
		}
		if (srcSaleContractDtlOID > 0) {
			return ESD_SaleContractDtl.load(_context, srcSaleContractDtlOID).getSequence();
		}
		if (srcSaleBillingDtlOID > 0) {
			return ESD_SaleBillingDtl.load(_context, srcSaleBillingDtlOID).getSequence();
		}
		return 0;
	}
	

}
