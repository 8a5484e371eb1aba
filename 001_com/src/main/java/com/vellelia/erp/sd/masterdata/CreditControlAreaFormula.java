/*
 * Enforces customer credit limits on sale orders and outbound deliveries, and keeps one credit
 * open value record per sale order detail up to date. The check entry points parse the current
 * document and resolve the credit control area, risk category and automatic credit control setup,
 * then hand off to checkCredit. checkCredit runs the configured checks and finally sets the head
 * credit status to A or B. Exposure is receivables plus special liabilities plus open order,
 * delivery and billing values taken from ESD_CreditOpenValue rows; rows for the document being
 * edited are recomputed from live data instead. The form key of the current context decides which
 * open value component a save produces and which branch the exposure calculation takes.
 */
package com.vellelia.erp.sd.masterdata;

import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_SaleOrganization;
import com.vellelia.erp.billentity.EDM_TemporaryCreditApply;
import com.vellelia.erp.billentity.EFI_VoucherDtl;
import com.vellelia.erp.billentity.EFI_VoucherHead;
import com.vellelia.erp.billentity.ESD_AutomaticCreditControl;
import com.vellelia.erp.billentity.ESD_CreditCheck4DeliveryTypes;
import com.vellelia.erp.billentity.ESD_CreditManagement;
import com.vellelia.erp.billentity.ESD_CreditOpenValue;
import com.vellelia.erp.billentity.ESD_Customer_CreditArea;
import com.vellelia.erp.billentity.ESD_Customer_SaleOrgDtl;
import com.vellelia.erp.billentity.ESD_OutboundDeliveryDtl;
import com.vellelia.erp.billentity.ESD_SaleArea;
import com.vellelia.erp.billentity.ESD_SaleOrderDtl;
import com.vellelia.erp.billentity.ESD_SaleOrderHead;
import com.vellelia.erp.billentity.ESD_SalesDocumentTypes;
import com.vellelia.erp.billentity.ESD_SalesInvoiceDtl;
import com.vellelia.erp.billentity.SD_AutomaticCreditControl;
import com.vellelia.erp.billentity.SD_CreditManagement;
import com.vellelia.erp.billentity.SD_CreditOpenValue;
import com.vellelia.erp.billentity.SD_ItemCategories;
import com.vellelia.erp.billentity.SD_OutboundDelivery;
import com.vellelia.erp.billentity.SD_SaleOrder;
import com.vellelia.erp.billentity.SD_SalesInvoice;
import com.vellelia.erp.billentity.V_CreditControlArea;
import com.vellelia.erp.billentity.V_Currency;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.fi.masterdata.LedgerFormula;
import com.vellelia.erp.fi.voucher.VoucherFormula;
import com.vellelia.erp.lock.BusinessLockFormula;
import com.vellelia.erp.mm.MMConstant;
import com.vellelia.erp.sd.function.SaleOrderFormula;
import com.vellelia.yes.common.util.DebugUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Declares no fields; every method works through the inherited _context together with
 * getMidContext, getDocument, save and delete.
 */
public class CreditControlAreaFormula extends EntityContextAction {
	public CreditControlAreaFormula(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Credit check for a sale order. The credit group is taken from the sales document type first.
	 * When the overall status is A, the credit control area is re-derived from the payer and sales
	 * area. Check types A, B and C compare the limit plus any temporary quota with the exposure.
	 * Any other type, except "_", goes through the configurable automatic credit control in
	 * checkCredit.
	 */
	@FunctionSetValue
	public void checkAutomaticCreditControl4SaleDoucument() throws Throwable {
		SD_SaleOrder model = SD_SaleOrder.parseEntity(_context);
		//根据销售单证类型设置凭证信贷组
		model.setDocumentCreditGroupID(ESD_SalesDocumentTypes.load(_context,model.getSalesDocumentTypesID()).getDocumentCreditGroupID());
		// The credit account is read before the area is refreshed, but the risk category below
		// uses the refreshed area.
		Long creditAccountID = model.getCreditAccountID();			
		Long creditControlAreaID = model.getCreditControlAreaID();
		String headOverAllStatus = model.getHeadOverAllStatus();
		//总体状态为A时重新获取信控范围
		if (headOverAllStatus.equalsIgnoreCase("A")) {
			creditControlAreaID = getCreditControlAreaID(model.getPayerID(),
					model.getSaleOrganizationID(),
					model.getDistributionChannelID(),
					model.getDivisionID());
			model.setCreditControlAreaID(creditControlAreaID);
		}
		// Runs before the early returns, so the risk category is refreshed even when no check
		// follows; it becomes 0 when the customer has no credit record in the area.
		model.setRiskCategoryID(getRiskCategoryID(creditAccountID, creditControlAreaID));
		
		String checkCredit = model.getCheckCredit();
		String headRejectionStatus = model.getHeadRejectionStatus();
		// No check for a rejection status of C, a check type of "_", or a missing credit account
		// or area.
		if (headRejectionStatus.equalsIgnoreCase("C")
				|| checkCredit.equalsIgnoreCase("_")
				|| creditAccountID <= 0
				|| creditControlAreaID <= 0)
			return;

		ESD_Customer_CreditArea creditAreaVdt = ESD_Customer_CreditArea.loader(_context)
				.CustomerID(creditAccountID).CreditControlAreaID(creditControlAreaID).load();
		// A customer without a credit master record in this area is not checked at all.
		if (creditAreaVdt == null)
			return;
		int blocked = creditAreaVdt.getBlocked();
		if (blocked == 1) {
			throw new Exception("订单收据/ 交货不可能，贷方客户冻结!");
		}
		//检查类型为A、B、C时做简单信贷检查
		if(checkCredit.equalsIgnoreCase("A") || checkCredit.equalsIgnoreCase("B") || checkCredit.equalsIgnoreCase("C")){
			// Example: a limit of 1000 and a valid temporary quota of 200 give 1200. An exposure
			// of 1300 then throws with an excess of 100; an exposure of exactly 1200 passes,
			// because only a strictly negative comparison fails.
			BigDecimal creditLimit = creditAreaVdt.getCreditLimit().add(
					getTemporaryIncreaseQuota(creditControlAreaID,
							creditAccountID, model.getDocumentDate()));
			// The company code ID is passed as the first argument, which getCreditExposure
			// forwards to the receivables and special liabilities queries; the delivery argument
			// is null because only an order is being checked.
			BigDecimal creditexposure = getCreditExposure(model.getHead_CompanyCodeID(),
					creditControlAreaID, creditAccountID,
					model.getAutomaticCreditControlID(),	model,
					null);
			if (creditLimit.compareTo(creditexposure) < 0) {
				throw new Exception(
						"简单信贷检查: 信贷限制超过 "
								+ creditexposure.subtract(creditLimit)
								+ " "
								+ V_Currency.load(_context,
										model.getCurrencyID())
										.getCodeName());
			}
		}else{
			// The order's own automatic credit control ID is used; checkCredit returns at once
			// when it is not positive.
			checkCredit(model, null, creditAccountID, creditControlAreaID,
					model.getAutomaticCreditControlID(),
					model.getCurrencyID());
		}
	}

	/**
	 * Returns the temporary increase whose validity window contains validDate, taking the latest
	 * ApplyDate and then the latest CreateTime when several windows overlap. Returns zero when any
	 * argument is not positive or nothing matches. Dates are long values compared inclusively, so
	 * a window ending on validDate still counts.
	 */
	public BigDecimal getTemporaryIncreaseQuota(Long creditControlAreaID,
			Long customerID, Long validDate) throws Throwable {
		if (creditControlAreaID <= 0 || customerID <= 0 || validDate <= 0) {
			return BigDecimal.ZERO;
		}
		EDM_TemporaryCreditApply temporaryCreditApply = EDM_TemporaryCreditApply
				.loader(getMidContext()).CreditControlAreaID(
						creditControlAreaID).CustomerID(customerID)
				.ValidityStartDate("<=", validDate).ValidityEndDate(">=",
						validDate).orderBy("ApplyDate").desc().orderBy(
						"CreateTime").desc().loadFirst();
		if (temporaryCreditApply != null)
			return temporaryCreditApply.getTemporaryIncreaseQuota();
		return BigDecimal.ZERO;
	}

	/**
	 * Credit check for an outbound delivery, using the ship-to party as the credit account. The
	 * delivery type configuration, if present, overwrites both credit groups. The "_GoodsIssue"
	 * parameter selects the goods-issue automatic credit control. In that goods-issue branch the
	 * blocked-customer test and the credit record lookup are skipped; the normal branch requires
	 * the record and rejects blocked customers.
	 */
	@FunctionSetValue
	public void checkAutomaticCreditControl4OutboundDelivery()
			throws Throwable {
		SD_OutboundDelivery model = SD_OutboundDelivery
				.parseEntity(_context);
		ESD_CreditCheck4DeliveryTypes creditCheck4DeliveryTypes = ESD_CreditCheck4DeliveryTypes
				.loader(_context).DeliveryBillingTypeID(
						model.getDeliveryBillingTypeID()).load();
		if(creditCheck4DeliveryTypes != null){
			model.setDocumentCreditGroupID(creditCheck4DeliveryTypes.getDocumentCreditGroupID());
			model.setGIDocumentCreditGroupID(creditCheck4DeliveryTypes.getGIDocumentCreditGroupID());
		}
		String checkCredit = model.getCheckCredit();
		if (checkCredit.equalsIgnoreCase("_"))
			return;
		Long shipToPartyID = model.getShipToPartyID();
		Long creditControlAreaID = model.getCreditControlAreaID();
		if (creditControlAreaID <= 0)
			return;
		Long automaticCreditControlID = 0L;
		
		// An absent parameter goes through TypeConvertor; only a value it converts to true selects
		// the goods-issue branch.
		boolean isPGI = TypeConvertor.toBoolean(_context.getPara("_GoodsIssue"));
		// 以下区分只是为了减少数据库的加载次数，逻辑和之前一样
		if (isPGI) {
			automaticCreditControlID = model.getGIAutomaticCreditControlID();
		} else {
			automaticCreditControlID = model
					.getAutomaticCreditControlID();
			if (automaticCreditControlID <= 0)
				return;

			ESD_Customer_CreditArea creditAreaVdt = ESD_Customer_CreditArea
					.loader(_context).CustomerID(shipToPartyID)
					.CreditControlAreaID(creditControlAreaID).load();
			if (creditAreaVdt == null)
				return;

			int blocked = creditAreaVdt.getBlocked();
			if (blocked == 1) {
				throw new Exception("订单收据/ 交货不可能，贷方客户冻结!");
			}
		}
		
		// This repeats the check for the goods-issue branch, where the GI control ID has not been
		// tested yet.
		if (automaticCreditControlID <= 0)
			return;
		
		checkCredit(null, model, shipToPartyID, creditControlAreaID,
					automaticCreditControlID, model.getCurrencyID());
	}

	/**
	 * Form-callable wrapper that parses the current sale order and delegates to the overload
	 * below.
	 */
	@FunctionSetValue
	public void updateCreditOpenValue4SaleOrder() throws Throwable {
		SD_SaleOrder model = SD_SaleOrder.parseEntity(_context);
		updateCreditOpenValue4SaleOrder(model);
	}

	/**
	 * Refreshes the open value record of every order detail and stores the sum of the returned
	 * values as the head CreditValue. Each returned value is the open orders value when the form
	 * key is SD_SaleOrder. Afterwards, stored records whose detail no longer exists in the order
	 * are deleted.
	 */
	public void updateCreditOpenValue4SaleOrder(SD_SaleOrder model)
			throws Throwable {
		BigDecimal creditValue = BigDecimal.ZERO;
		List<Long> saleOrderDtlOIDs = new ArrayList<Long>();
		for (ESD_SaleOrderDtl saleOrderDtl : model.esd_saleOrderDtls()) {
			BigDecimal creditOpenOrdersValue = updateCreditOpenValue2SaleDocument(
					model.esd_saleOrderHead(), saleOrderDtl);
			creditValue = creditValue.add(creditOpenOrdersValue);
			saleOrderDtlOIDs.add(saleOrderDtl.getOID());
		}
		model.setCreditValue(creditValue);
		//删除订单中已不存在的明细对应的信用未清值
		List<ESD_CreditOpenValue> creditOpenValues = ESD_CreditOpenValue
				.loader(_context).SOID(model.getOID()).loadList();
		if (creditOpenValues != null) {
			Long orderDtlID;
			for (ESD_CreditOpenValue creditOpenValue : creditOpenValues) {
				// An open value row's OID is the sale order detail OID, set in
				// updateCreditOpenValue2SaleDocument, so it can be matched against detail OIDs and
				// used as BillDtlID.
				orderDtlID = creditOpenValue.getOID();
				if (!saleOrderDtlOIDs.contains(orderDtlID)) {
					delete(SD_CreditOpenValue.loader(_context).BillDtlID(
							orderDtlID).load());
				}
			}
		}
	}

	/**
	 * 根据交货明细更新来源销售订单的信用未清值
	 * @throws Throwable
	 */
	public void updateCreditOpenValue4OutboundDelivery() throws Throwable {
		// Refreshes the open values of the source order details behind this delivery, reloading
		// each order head and detail from the database. The returned open delivery values are
		// summed into the delivery's CreditValue.
		SD_OutboundDelivery outboundDelivery = SD_OutboundDelivery
				.parseEntity(_context);
		List<ESD_OutboundDeliveryDtl> outboundDeliveryDtls = outboundDelivery
				.esd_outboundDeliveryDtls();
		BigDecimal deliveryCreditValue = BigDecimal.ZERO;
		List<Long> processedSaleOrderDtlIDs = new ArrayList<Long>();
		if (outboundDeliveryDtls != null && outboundDeliveryDtls.size() > 0) {
			for (ESD_OutboundDeliveryDtl detail : outboundDeliveryDtls) {
				//只处理从销售订单下推的明细
				if (detail.getSrcSaleOrderBillID() <= 0)
					continue;
				if (detail.getFilterSign() == 2)
					continue;
				// 同一订单明细只累计一次
				if (processedSaleOrderDtlIDs.contains(detail.getSrcSaleOrderBillDtlID()))
					continue;
				// Recorded before processing, so a single order detail split across several
				// delivery lines counts once. Example: two lines both from detail 55 add only the
				// first line's value.
				processedSaleOrderDtlIDs.add(detail.getSrcSaleOrderBillDtlID());
				
				ESD_SaleOrderHead saleOrderModel = ESD_SaleOrderHead.load(_context,
						detail.getSrcSaleOrderBillID());
				ESD_SaleOrderDtl saleOrderDtl = ESD_SaleOrderDtl.load(_context,
						detail.getSrcSaleOrderBillDtlID());
				BigDecimal creditValue = updateCreditOpenValue2SaleDocument(
						saleOrderModel, saleOrderDtl);
				deliveryCreditValue = deliveryCreditValue.add(creditValue);
			}
		}
		outboundDelivery.setCreditValue(deliveryCreditValue);
	}

	/**
	 * Refreshes the open values of the source order details behind the invoice lines. Under this
	 * form key the billing component is computed while the returned value is zero, so no head
	 * total is set.
	 */
	public void updateCreditOpenValue4SalesInvoice() throws Throwable {
		SD_SalesInvoice model = SD_SalesInvoice.parseEntity(_context);
		List<ESD_SalesInvoiceDtl> salesInvoiceDtls = model
				.esd_salesInvoiceDtls();
		// An invoice with no details leaves every open value record untouched.
		if (salesInvoiceDtls == null || salesInvoiceDtls.size() <= 0)
			return;
		for (ESD_SalesInvoiceDtl salesInvoiceDtl : model.esd_salesInvoiceDtls()) {
			if (salesInvoiceDtl.getSrcSaleOrderBillID() <= 0)
				continue;
			
			ESD_SaleOrderHead saleOrderModel = ESD_SaleOrderHead.load(_context,
					salesInvoiceDtl.getSrcSaleOrderBillID());
			ESD_SaleOrderDtl saleOrderDtl = ESD_SaleOrderDtl.load(_context,
					salesInvoiceDtl.getSrcSaleOrderBillDtlID());
			updateCreditOpenValue2SaleDocument(saleOrderModel, saleOrderDtl);
		}
	}

	/**
	 * Runs the checks enabled in the automatic credit control record against limit plus temporary
	 * quota. Callers pass exactly one of the order or delivery models. The checks cover the static
	 * check, the maximum document value (orders only), the next review date, open items and the
	 * oldest open item. A failing check marks the document as blocked when its block flag is 1.
	 * applyReaction throws for reaction B or D, which aborts before the status is set; otherwise
	 * the status becomes B if any blocking check failed, and A if none did.
	 */
	private void checkCredit(SD_SaleOrder saleOrderModel,
			SD_OutboundDelivery ouboundDeliveryModel, Long creditAccountID,
			Long creditControlAreaID, Long automaticCreditControlID,
			Long CurrencyID) throws Throwable {
		if(automaticCreditControlID <= 0)
			return;
		SD_AutomaticCreditControl automaticCreditControlModel = SD_AutomaticCreditControl
				.load(_context, automaticCreditControlID);
		
		ESD_Customer_CreditArea creditAreaVdt = ESD_Customer_CreditArea
				.loader(_context).CustomerID(creditAccountID)
				.CreditControlAreaID(creditControlAreaID).loadNotNull();
		
		BigDecimal creditOrderValue = creditAreaVdt.getCreditLimit();
		Long date = 0L;
		Long companyCodeID = 0L;
		if (saleOrderModel != null) {
			date = saleOrderModel.getDocumentDate();
			companyCodeID = saleOrderModel.getHead_CompanyCodeID();
			//之前被冻结过的订单先重置信贷状态
			String headCreditStatus = saleOrderModel.getHeadCreditStatus();
			// Resetting here means that a check which throws later leaves a previously blocked
			// order at "_", not at B.
			if(headCreditStatus.equalsIgnoreCase("B")){
				updateHeadCreditStatus(saleOrderModel, "_");
			}
		} else if (ouboundDeliveryModel !=null ){
			date = ouboundDeliveryModel.getDocumentDate();
			companyCodeID = ouboundDeliveryModel.getHead_CompanyCodeID();
		}
		// With neither model present the date stays 0, and getTemporaryIncreaseQuota then adds
		// zero.
		creditOrderValue = creditOrderValue.add(getTemporaryIncreaseQuota(
				creditControlAreaID, creditAccountID, date));
		boolean isBlock = false;
		String messageString = "";
		// Static check: the same comparison as the simple check, but the exposure's open values
		// follow the Static_OpenOrder and Static_OpenDeliveries flags.
		if (automaticCreditControlModel.getStatic() == 1) {
			BigDecimal creditexposure = getCreditExposure(companyCodeID,creditControlAreaID, creditAccountID,automaticCreditControlID, saleOrderModel,ouboundDeliveryModel);
			if (creditOrderValue.compareTo(creditexposure) < 0) {
				if (automaticCreditControlModel.getBlockStatic() == 1) {
					isBlock = true;
				}
				String bak = "静态信贷检查: 信贷限制超过 "
						+ creditexposure.subtract(creditOrderValue) + " "
						+ V_Currency.load(_context, CurrencyID).getCodeName();
				String reactionStatus = automaticCreditControlModel
						.getReactionStatus();
				applyReaction(reactionStatus, bak, messageString);
			}
		}
		if (automaticCreditControlModel.getDynamic() == 1) {
		}
		
		// Sums CMPRE over items that are not rejected, belong to a credit-active item category and
		// have a positive confirmed quantity. Example: items at 400 and 700, the second with a
		// confirmed quantity of 0, give 400, which is then compared with the configured maximum.
		if (automaticCreditControlModel.getDocumentValue() == 1 && saleOrderModel != null) {
			BigDecimal maximumDocumentValue = BigDecimal.ZERO;	
		 	for(ESD_SaleOrderDtl dtl : saleOrderModel.esd_saleOrderDtls()) {
				//跳过已拒绝或不做信贷检查的项目
		 		if(dtl.getReasonForRejectionID() > 0 || SD_ItemCategories.load(_context, dtl.getItemCategoriesID()).getCreditActive() == 0) {
					continue;
				}
		 		if(dtl.getConfirmedQuantity().compareTo(BigDecimal.ZERO) <= 0) {
		 			continue;
		 		}
		 		maximumDocumentValue = maximumDocumentValue.add(dtl.getCMPRE());
		 	}
			
			if (maximumDocumentValue.compareTo(automaticCreditControlModel.getMaximumDocumentValue()) > 0) {
				if (automaticCreditControlModel.getBlockDocumentValue() == 1)
					isBlock = true;
				String reactionStatus = automaticCreditControlModel.getReactionDocumentValue();
				applyReaction(reactionStatus, "信用检查:超过最大凭证值(不能保存)", messageString);
			}
		}
		if (automaticCreditControlModel.getCriticalFields() == 1) {
			
		}
		// Fails once today is later than the next internal review date plus NumberOfDays. Example:
		// review on day D with 5 days allowed fails from day D+6.
		if (automaticCreditControlModel.getNextReviewDate() == 1) {
			//下次复查日期加上允许天数后已过期
			Long now = ERPDateUtil.getNowDateLong();
			Long internalReview = creditAreaVdt.getNextInternalReview();
			Long reviewDate = ERPDateUtil.dateLongAdd("d", automaticCreditControlModel.getNumberOfDays(), internalReview);
			if (now > reviewDate) {
				if (automaticCreditControlModel.getBlockNextReviewDate() == 1)
					isBlock = true;
				String reactionStatus = automaticCreditControlModel.getReactionNextReviewDate();
				applyReaction(reactionStatus, "信用:超过下一个客户检查日期(不能保存)", messageString);
			}
		}
		// Open-items check: overdue items on the leading ledger are summed until the total passes
		// the share of the limit set by MaximumCustomerBalance. Only items with direction 1, no
		// special GL and clearing status 1 or 2 are loaded, for every customer tied to the credit
		// account.
		if (automaticCreditControlModel.getOpenItems() == 1) {
			boolean isOverLimit = false;
			CreditMasterDataFormula creditMasterDataFor = new CreditMasterDataFormula(_context);
			Long[] customers = creditMasterDataFor.getCustomerIDsByCreditAccount(creditAccountID, creditControlAreaID);
			List<EFI_VoucherDtl> voucherDtls = EFI_VoucherDtl.loader(_context)
					.CreditControlAreaID(creditControlAreaID)
					.CustomerID(customers)
					.SpecialGLID(0L)
					.Direction(1)
					.ClearingStatus(1, 2).loadList();
			if (voucherDtls != null) {
				int maximumCustomerBalance = automaticCreditControlModel.getMaximumCustomerBalance();
				// Example: a limit of 10000 with MaximumCustomerBalance 20 allows 10000 × 20 / 100
				// = 2000 of overdue open items.
				BigDecimal maximumOpenCreditValue = creditOrderValue.multiply(new BigDecimal(maximumCustomerBalance)).divide(MMConstant.One_Hundred);
				BigDecimal openCreditValue = BigDecimal.ZERO;
				for (EFI_VoucherDtl voucherDtl : voucherDtls) {
					Long dueDate = voucherDtl.getDueDate();
					//只累计已到期的主分类账未清金额
					if (ERPDateUtil.dateLongAdd("d", automaticCreditControlModel
							.getNumberOfDayOpenItems(), dueDate) <= ERPDateUtil
							.getNowDateLong() && isLeadingLedgerItem(voucherDtl)) {
						VoucherFormula allUnClearing4Business = new VoucherFormula(
								getMidContext());
						BigDecimal unClearingMoney = allUnClearing4Business
								.getUnclearingMoney(0L, 0L, ERPDateUtil
										.getNowDateLong(), voucherDtl);
						unClearingMoney =  unClearingMoney.multiply(new BigDecimal(voucherDtl.getDirection()));
						openCreditValue = openCreditValue.add(unClearingMoney);
					}
					// Tested after every item, so the loop stops at the first running total above
					// the maximum.
					if (openCreditValue.compareTo(maximumOpenCreditValue) > 0) {
						isOverLimit = true;
						break;
					}
				}
				if (isOverLimit) {
					if (automaticCreditControlModel.getBlockOpenItems() == 1)
						isBlock = true;
					String reactionStatus = automaticCreditControlModel
							.getReactionOpenItems();
					applyReaction(reactionStatus, "超过最大未清项%(不能保存)", messageString);
				}
			}
		}
		// Oldest-open-item check: items are sorted by DueDate and the first one on the leading
		// ledger is taken. The check fails when that item's due date plus
		// NumberOfDaysOldestOpenItem is strictly before today.
		if (automaticCreditControlModel.getOldestOpenItem() == 1) {
			LedgerFormula ledgerFormula = new LedgerFormula(getMidContext());
			Long leadingLedgerID = ledgerFormula.getLeadingLedger();
			CreditMasterDataFormula creditMasterDataFor = new CreditMasterDataFormula(_context);
			Long[] customers = creditMasterDataFor.getCustomerIDsByCreditAccount(creditAccountID, creditControlAreaID);
			List<EFI_VoucherDtl> voucherDtls = EFI_VoucherDtl.loader(_context)
					.CreditControlAreaID(creditControlAreaID)
					.CustomerID(customers)
					.SpecialGLID(0L)
					.Direction(1)
					.ClearingStatus(1, 2).orderBy("DueDate").loadList();
			EFI_VoucherDtl oldestOpenItemVoucherDtl = null;

			if (voucherDtls != null) {
				for (EFI_VoucherDtl voucherDtl : voucherDtls) {
					Long soid = voucherDtl.getSOID();
					EFI_VoucherHead voucherHead = EFI_VoucherHead.load(getMidContext(), soid);
					if(voucherHead.getLedgerID().equals(leadingLedgerID)){
						oldestOpenItemVoucherDtl =  voucherDtl;
						break;
					}
				}
			}
			if (oldestOpenItemVoucherDtl != null) {
				Long beatDueDate = ERPDateUtil
						.dateLongAdd("d", automaticCreditControlModel
								.getNumberOfDaysOldestOpenItem(),
								oldestOpenItemVoucherDtl.getDueDate());
				// Example: due on day D with 10 days allowed fails from day D+11; on day D+10 it
				// still passes.
				boolean isCheckDueDate = (beatDueDate < ERPDateUtil
						.getNowDateLong()) ? true : false;
				if (isCheckDueDate) {
					if (automaticCreditControlModel.getBlockOldestOpenItem() == 1) {
						isBlock = true;
					}
					String reactionStatus = automaticCreditControlModel
							.getReactionOldestOpenItem();
					applyReaction(reactionStatus, "超过最早的未清项目(不能保存)",
							messageString);
				}
			}
		}
		setCreditStatus(saleOrderModel, ouboundDeliveryModel, isBlock);
		if (!messageString.isEmpty())
			getDocument().setMessage(messageString);
	}

	/**
	 * 客户的信用头寸（应收，特殊负债，信用未清值）
	 * 
	 * @return BigDecimal
	 * @throws Throwable
	 */
	private BigDecimal getCreditExposure(Long customerID, Long creditControlAreaID, Long creditAccountID, 
			Long automaticCreditControlID,SD_SaleOrder saleOrderModel, SD_OutboundDelivery ouboundDeliveryModel) throws Throwable {
		// Exposure is zero when the area, the account or the automatic control ID is not positive.
		// Otherwise it is receivables plus special liabilities plus open credit value. The first
		// parameter, which callers fill with a company code ID, goes only to the two master data
		// queries.
		if (creditControlAreaID <= 0 || creditAccountID <= 0) {
			return BigDecimal.ZERO;
		}
		if(automaticCreditControlID <= 0){
			return BigDecimal.ZERO;
		}
		BigDecimal totalCreditValue;
		BigDecimal openCreditValue = getOpenCreditValue(automaticCreditControlID, 
																							creditControlAreaID, 
																							creditAccountID,
																							saleOrderModel, 
																							ouboundDeliveryModel);
		CreditMasterDataFormula creditMasterDataFor = new CreditMasterDataFormula(_context);
		// All customers assigned to the credit account in this area, so receivables and
		// liabilities cover the whole credit account.
		Long[] customers = creditMasterDataFor.getCustomerIDsByCreditAccount(creditAccountID, creditControlAreaID);
		BigDecimal totalReceivables = creditMasterDataFor.getTotalReceivables(customerID, creditControlAreaID, customers);
		BigDecimal specialLiabilities = creditMasterDataFor.getSpecialLiabilities(customerID, creditControlAreaID,customers);
		totalCreditValue = totalReceivables.add(specialLiabilities).add(openCreditValue);
		return totalCreditValue;
	}

	/**
	 * getOpenCreditValue(未清订单值，未清交货值，未清开票值)
	 * @param automaticCreditControlID	自动信贷控制信息
	 * @param creditControlAreaID	信控范围信息
	 * @param creditAccountID		信用指定客户
	 * @param saleOrderModel		销售订单信息
	 * @param ouboundDeliveryModel	销售出货信息
	 * @return	BigDecimal
	 * @throws Throwable
	 */
	private BigDecimal getOpenCreditValue(Long automaticCreditControlID, 
														   Long creditControlAreaID,
														   Long creditAccountID, 
														   SD_SaleOrder saleOrderModel,
														   SD_OutboundDelivery ouboundDeliveryModel) throws Throwable {
		// Sums open order, delivery and billing values over every stored row for the account and
		// area. Rows belonging to the document being edited are recomputed instead of read. For a
		// sale order, these are its own details; for a delivery, they are its distinct source
		// order details. Any other form key throws.
		BigDecimal openCreditValue = BigDecimal.ZERO;
		if (automaticCreditControlID <= 0 || creditControlAreaID <= 0|| creditAccountID <= 0) {
			return openCreditValue;
		}
		SD_AutomaticCreditControl automaticCreditControlModel = SD_AutomaticCreditControl.load(_context, automaticCreditControlID);
		ArrayList<Long> lstSaleOrderDtlOIDs = new ArrayList<Long>();
		String formKey = _context.getFormKey();
		if (formKey.equalsIgnoreCase("SD_SaleOrder")) {
			for (ESD_SaleOrderDtl saleOrderDtl : saleOrderModel.esd_saleOrderDtls()) {
				lstSaleOrderDtlOIDs.add(saleOrderDtl.getOID());
			}
		} else if (formKey.equalsIgnoreCase("SD_OutboundDelivery")) {
			for (ESD_OutboundDeliveryDtl ouboundDeliveryDtl : ouboundDeliveryModel.esd_outboundDeliveryDtls()) {
				Long srcSaleOrderBillDtlID = ouboundDeliveryDtl.getSrcSaleOrderBillDtlID();
				if (srcSaleOrderBillDtlID > 0 && !lstSaleOrderDtlOIDs.contains(srcSaleOrderBillDtlID)) {
					lstSaleOrderDtlOIDs.add(srcSaleOrderBillDtlID);
				}
			}
		} else {
			throw new Exception("信贷检查错误，不应该跑到这里。");
		}
		// Loads rows of every order for this account and area, not only those of the current
		// document.
		List<ESD_CreditOpenValue> creditOpenValues = ESD_CreditOpenValue.loader(_context)
												.CreditControlAreaID(creditControlAreaID)
												.CreditAccountID(creditAccountID).loadList();
		if (creditOpenValues != null) {
			for (ESD_CreditOpenValue creditOpenValue : creditOpenValues) {
				BigDecimal openOrderValue = BigDecimal.ZERO;
				// Own rows of the order being edited add no order value here, because the final
				// loop adds them from the live model. Delivery source rows are recomputed from the
				// database. Rows of other documents use the stored value only when
				// Static_OpenOrder is 1.
				if (lstSaleOrderDtlOIDs.contains(creditOpenValue.getOID())) {
					if (formKey.equalsIgnoreCase("SD_SaleOrder")
							&& saleOrderModel.getOID().longValue() == creditOpenValue
									.getSOID().longValue()) {
						// 当前订单自身的明细在下面单独累计
					} else if (formKey.equalsIgnoreCase("SD_OutboundDelivery")) {
						openOrderValue = getOpenOrderValue(
								ESD_SaleOrderHead.load(_context, creditOpenValue
										.getSOID()), ESD_SaleOrderDtl.load(
										_context, creditOpenValue.getOID()));
					}
				} else if (automaticCreditControlModel.getStatic_OpenOrder() == 1) {
					openOrderValue = creditOpenValue.getOpenOrders();
				}
				
				BigDecimal openDeliveryValue = BigDecimal.ZERO;
				// Current-document rows get their delivery value recomputed, from the in-memory
				// detail for an order and from the database for a delivery. Other rows use the
				// stored value only when Static_OpenDeliveries is 1.
				if (lstSaleOrderDtlOIDs.contains(creditOpenValue.getOID())) {
					ESD_SaleOrderDtl saleOrderDtl = null;
					if (formKey.equalsIgnoreCase("SD_SaleOrder")) {
						saleOrderDtl = saleOrderModel.esd_saleOrderDtl(creditOpenValue.getOID());
					} else if (formKey.equalsIgnoreCase("SD_OutboundDelivery")) {
						saleOrderDtl = ESD_SaleOrderDtl.load(_context,creditOpenValue.getOID());
					}
					openDeliveryValue = getOverPushCreditValue(saleOrderDtl);
				} else if (automaticCreditControlModel.getStatic_OpenDeliveries() == 1) {
					openDeliveryValue = creditOpenValue.getOpenDelivery();
				}
				
				//totalOpenCreditValue = openOrderValue + openDelivery + openBillingDocument
				BigDecimal openBillingDocumentValue = creditOpenValue.getOpenBillingDocument();
				openCreditValue = openCreditValue.add(	openOrderValue.add(openDeliveryValue).add(openBillingDocumentValue));
			}
		}

		// Adds the live open order value of every credit-active detail of the order. This also
		// covers details that have no stored row yet and keeps own rows from being counted twice.
		if (formKey.equalsIgnoreCase("SD_SaleOrder")) {
			for (ESD_SaleOrderDtl saleOrderDtl : saleOrderModel.esd_saleOrderDtls()) {
				//不做信贷检查的项目跳过
				if (SD_ItemCategories.load(_context,
						saleOrderDtl.getItemCategoriesID()).getCreditActive() == 0)
					continue;
				BigDecimal OpenOrderValue = getOpenOrderValue(saleOrderModel
						.esd_saleOrderHead(), saleOrderDtl);
				openCreditValue = openCreditValue.add(OpenOrderValue);
			}
		}
		return openCreditValue;
	}

	/**
	 * Writes the open value record of one order detail and returns the component that belongs to
	 * the current form. It returns zero without writing when the order has no credit control area
	 * or the item category is not credit-active. Each detail has its own SD_CreditOpenValue
	 * document, found by BillDtlID or newly created with one row. Only update mode "000012" of the
	 * credit control area is handled; any other mode throws.
	 */
	private BigDecimal updateCreditOpenValue2SaleDocument(ESD_SaleOrderHead saleOrderModel,
														  ESD_SaleOrderDtl saleOrderDtl) throws Throwable {
		BigDecimal creditValue = BigDecimal.ZERO;
		Long creditControlAreaID = saleOrderModel.getCreditControlAreaID();
		if (creditControlAreaID <= 0)
			return creditValue;
		DebugUtil.debug("信贷更新开始 updateCreditOpenValue2SaleDocument");
		if (SD_ItemCategories.load(_context,saleOrderDtl.getItemCategoriesID()).getCreditActive() == 0)
			return creditValue;
		
		SD_CreditOpenValue openCreditValueModel = SD_CreditOpenValue.loader(_context)
				.BillDtlID(saleOrderDtl.getOID()).load();
		ESD_CreditOpenValue creditOpenValue = null;
		if (openCreditValueModel == null) {
			//每个明细单独新建信用未清值单据
			openCreditValueModel = SD_CreditOpenValue.parseDocument(MidContextTool.newDocument(getMidContext(),"SD_CreditOpenValue"));
			creditOpenValue = openCreditValueModel.newESD_CreditOpenValue();
		}else{
			creditOpenValue = openCreditValueModel.esd_creditOpenValue(saleOrderDtl.getOID());
		}
		
		creditOpenValue.setSOID(saleOrderDtl.getSOID());
		// The row takes the detail's OID, which is how other methods map rows back to details.
		creditOpenValue.setOID(saleOrderDtl.getOID());
		creditOpenValue.setCreditControlAreaID(creditControlAreaID);
		creditOpenValue.setCreditAccountID(saleOrderModel.getCreditAccountID());
		creditOpenValue.setUpdateMode("000012");
		V_CreditControlArea orcreditControlAreaModel = V_CreditControlArea.load(_context,creditControlAreaID);
		if (orcreditControlAreaModel.getUpdateMode().equalsIgnoreCase("000012")) {
			// The billing value is non-zero only under the SD_SalesInvoice form, so saves from
			// orders and deliveries store zero for that component.
			creditOpenValue.setOpenOrders(getOpenOrderValue(saleOrderModel, saleOrderDtl));
			creditOpenValue.setOpenDelivery(getOverPushCreditValue(saleOrderDtl));
			creditOpenValue.setOpenBillingDocument(getOpenBillingValue(saleOrderDtl));
			creditOpenValue.setCurrencyID(saleOrderModel.getCreditCurrencyID());
			String formKey = getDocument().getMetaForm().getKey();
			// SD_SaleOrder returns open orders, SD_OutboundDelivery returns open delivery, and any
			// other form, including invoices, returns zero.
			if (formKey.equalsIgnoreCase("SD_SaleOrder")) {
				creditValue = creditOpenValue.getOpenOrders();
			} else if (formKey.equalsIgnoreCase("SD_OutboundDelivery")) {
				creditValue = creditOpenValue.getOpenDelivery();
			}
			//如果这个明细的所有信用凭证值为0
			if(creditOpenValue.getOpenOrders().compareTo(BigDecimal.ZERO) == 0 &&
					creditOpenValue.getOpenDelivery().compareTo(BigDecimal.ZERO) == 0 && 
					creditOpenValue.getOpenBillingDocument().compareTo(BigDecimal.ZERO) == 0 && 
					openCreditValueModel.document.isNew() == false){//删除该记录，新增的不用删除
				delete(openCreditValueModel);
			}else{
				save(openCreditValueModel);
			}
		} else {
			throw new Exception("信贷更新模式还未实现!");
		}
		return creditValue;
	}

	/**
	 * 获取自动信贷控制ID
	 * 
	 * @param creditControlAreaID
	 *            :信用控制区域
	 * @param riskCategoryID
	 *            :风险类别
	 * @param documentCreditGroupID
	 *            :凭据信贷组
	 * @return Long(找不到时返回0)
	 * @throws Throwable
	 */
	public Long getAutomaticCreditControl(Long creditControlAreaID,
			Long riskCategoryID, Long documentCreditGroupID) throws Throwable {
		// Finds the automatic credit control by area, risk category and document credit group
		// together. It returns 0 when the area is not positive or nothing matches; a zero risk
		// category or group is still used in the lookup.
		if (creditControlAreaID <= 0)
			return 0L;
		ESD_AutomaticCreditControl automaticModel = ESD_AutomaticCreditControl
				.loader(_context).CreditControlAreaID(creditControlAreaID)
				.RiskCategoryID(riskCategoryID).DocumentCreditGroupID(
						documentCreditGroupID).load();
		if (automaticModel == null)
			return 0L;
		return automaticModel.getOID();
	}

	/**
	 * Finds the area on the sales area that matches all three keys. When no sales area matches, it
	 * falls back to the company code of the sales organization. Returns 0 if any key is not
	 * positive or the organization has no company code.
	 */
	public Long getCreditControlAreaID(Long saleOrganizationID,Long distributionChannelID, Long divisionID) throws Throwable {
		if ((saleOrganizationID <= 0) || (distributionChannelID <= 0)  || (divisionID <= 0)) {
			return 0L;
		}
		Long creditControlAreaID = 0L;
		// 通过三个的值定位销售范围表
		ESD_SaleArea model = ESD_SaleArea.loader(_context).SaleOrganizationID(saleOrganizationID)
				.DistributionChannelID(distributionChannelID)
				.DivisionID(divisionID).load();
		if (model == null) {//如果找不到销售范围信息，则取销售组织所属公司代码的信控范围
			BK_SaleOrganization saleOrganizationModel = BK_SaleOrganization.load(_context, saleOrganizationID);
			if (saleOrganizationModel.getCompanyCodeID() > 0) {
				BK_CompanyCode companyCodeModel = BK_CompanyCode.load(_context, saleOrganizationModel.getCompanyCodeID());
				creditControlAreaID = companyCodeModel.getCreditControlAreaID();
			}
		} else {
			creditControlAreaID = model.getCreditControlAreaID();
		}
		return creditControlAreaID;
	}

	/**
	 * Prefers the area on the payer's customer sales area data. It falls back to the sales-area
	 * lookup when no payer row matches or that row's area is not positive.
	 */
	public Long getCreditControlAreaID(Long payerID,
			Long saleOrganizationID, Long distributionChannelID, Long divisionID) throws Throwable {
		if (payerID <= 0 || saleOrganizationID <= 0
				|| distributionChannelID <= 0 || divisionID <= 0) {
			return 0L;
		}
		Long creditControlAreaID = 0L;
		// 获取付款方客户销售范围上的信控范围
		ESD_Customer_SaleOrgDtl detail = ESD_Customer_SaleOrgDtl.loader(_context).SOID(payerID)
				.SaleOrganizationID(saleOrganizationID).DistributionChannelID(
						distributionChannelID).DivisionID(divisionID).load();
		if (detail == null) {
			creditControlAreaID = getCreditControlAreaID(saleOrganizationID,distributionChannelID, divisionID);
		} else {
			creditControlAreaID = detail.getCreditControlAreaID();
			if(creditControlAreaID <= 0 )
				creditControlAreaID = getCreditControlAreaID(saleOrganizationID,distributionChannelID, divisionID);
		}
		return creditControlAreaID;
	}

	/**
	 * 根据销售单证类型获得检查类型
	 * 
	 * @param salesDocumentTypesID
	 * @return
	 * @throws Throwable
	 */
	public String getCheckCreditbySalesDocumentTypesID(
			Long salesDocumentTypesID) throws Throwable {
		// "_" is the check type that makes the sale order check return without checking.
		if (salesDocumentTypesID <= 0) {
			return "_";
		}
		ESD_SalesDocumentTypes salesDocumentTypes = ESD_SalesDocumentTypes
				.load(_context, salesDocumentTypesID);
		return salesDocumentTypes.getCheckCredit();
	}

	public Long getDocumentCreditGroupIDbySalesDocumentTypesID(
			Long salesDocumentTypesID) throws Throwable {
		
		if (salesDocumentTypesID <= 0) {
			return 0L;
		}
		ESD_SalesDocumentTypes salesDocumentTypes = ESD_SalesDocumentTypes
				.load(_context, salesDocumentTypesID);
		return salesDocumentTypes.getDocumentCreditGroupID();
	}
	
	/**
	 * Returns 0 when the type is not positive or has no delivery credit configuration.
	 */
	public Long getDocumentCreditGroupIDbyDeliveryTypeID(
			Long DeliveryType) throws Throwable {
		
		if (DeliveryType <= 0) {
			return 0L;
		}
		ESD_CreditCheck4DeliveryTypes creditCheck4DeliveryTypes = ESD_CreditCheck4DeliveryTypes
				.loader(_context).DeliveryBillingTypeID(DeliveryType).load();
		if (creditCheck4DeliveryTypes == null)
			return 0L;
		return creditCheck4DeliveryTypes.getDocumentCreditGroupID();
	}

	/**
	 * Same lookup as above, but returns the goods-issue credit group.
	 */
	public Long getGIDocumentCreditGroupIDbyDeliveryTypeID(
			Long DeliveryType) throws Throwable {
		
		if (DeliveryType <= 0) {
			return 0L;
		}
		ESD_CreditCheck4DeliveryTypes creditCheck4DeliveryTypes = ESD_CreditCheck4DeliveryTypes
				.loader(_context).DeliveryBillingTypeID(DeliveryType).load();
		if (creditCheck4DeliveryTypes == null)
			return 0L;
		return creditCheck4DeliveryTypes.getGIDocumentCreditGroupID();
	}

	/**
	 * Returns 0 when an ID is missing or the customer has no credit record in the area.
	 */
	public Long getRiskCategoryID(Long creditAccountID,Long creditControlAreaID) throws Throwable {
		if (creditAccountID <= 0 || creditControlAreaID <= 0) {
			return 0L;
		}
		ESD_Customer_CreditArea creditArea = ESD_Customer_CreditArea
				.loader(_context).CustomerID(creditAccountID)
				.CreditControlAreaID(creditControlAreaID).load();
		if (creditArea == null)
			return 0L;
		return creditArea.getRiskCategoryID();
	}

	/**
	 * Returns 0 when the ID is not positive or no control record loads.
	 */
	public int getItemCheck(Long automaticCreditControlID) throws Throwable {
		if (automaticCreditControlID <= 0) {
			return 0;
		}
		ESD_AutomaticCreditControl automaticCreditControl = ESD_AutomaticCreditControl
				.load(_context, automaticCreditControlID);
		if (automaticCreditControl == null)
			return 0;
		return automaticCreditControl.getItemCheck();
	}

	/**
	 * Applies the chosen rejection reason to every selected credit management row. It clears the
	 * selection and flags the row so that saveCreditManagement writes the reason back to the
	 * source document.
	 */
	@FunctionGetValueScope(value = FunctionGetValueScopeType.Document)
	public void setReasonForRejection(Long reasonForRejectionID)
			throws Throwable {
		SD_CreditManagement creditManagement = SD_CreditManagement
				.parseEntity(_context);
		List<ESD_CreditManagement> creditManagements = creditManagement
				.esd_creditManagements();
		for (ESD_CreditManagement creditManagementDtl : creditManagements) {
			if (creditManagementDtl.getSelect_NODB() == 1) {
				creditManagementDtl
						.setReasonForRejectionIDHead(reasonForRejectionID);
				creditManagementDtl.setSelect_NODB(0);
				creditManagementDtl.setSetReasonForRejection_NODB(1);
			}
		}
	}

	@FunctionGetValueScope(value = FunctionGetValueScopeType.Document)
	public void saveCreditManagement() throws Throwable {
		String formKey = TypeConvertor.toString(_context.getPara("_FormKey"));
		
		SD_CreditManagement creditManagement = SD_CreditManagement
				.parseEntity(_context);
		
		SaleOrderFormula saleOrderFormula = new SaleOrderFormula(_context);
		
		for (ESD_CreditManagement creditManagementDtl : creditManagement
				.esd_creditManagements()) {
			if (creditManagementDtl.getSetReasonForRejection_NODB() == 1) {
				if (formKey.equalsIgnoreCase("SD_SaleOrder")) {
					SD_SaleOrder saleOrderModel = SD_SaleOrder.load(_context,
							creditManagementDtl.getSOID());
					
					if (isSaleOrderLocked(saleOrderModel)) {
						throw new Exception("销售订单" +  saleOrderModel.getDocumentNumber() + "正在编辑。");
					}
					
					for (ESD_SaleOrderDtl saleOrderDtl : saleOrderModel.esd_saleOrderDtls()) {
						saleOrderDtl.setReasonForRejectionID(creditManagementDtl.getReasonForRejectionIDHead());
						//拒绝了订单以后，所有的item都需要计算
						saleOrderFormula.processItemStatus(saleOrderDtl.getOID(), saleOrderModel);
					}
					
					save(saleOrderModel);
				}else if (formKey.equalsIgnoreCase("SD_OutboundDelivery")) {
					SD_OutboundDelivery outboundDelivery = SD_OutboundDelivery.load(_context, creditManagementDtl.getSOID());
					
					if (isDeliveryLocked(outboundDelivery)) {
						throw new Exception("交货单" + outboundDelivery.getDocumentNumber() + "正在编辑。");
					}
					// Caches orders by ID so several delivery lines from one order share a single
					// model, and each order is saved once.
					Hashtable<Long, SD_SaleOrder> saleOrderModelTable = new Hashtable<Long, SD_SaleOrder>();
					SD_SaleOrder saleOrderModel = null;
					for (ESD_OutboundDeliveryDtl outboundDeliveryDtl : outboundDelivery.esd_outboundDeliveryDtls()) {
						Long srcSaleOrderBillID = outboundDeliveryDtl.getSrcSaleOrderBillID();
						if (srcSaleOrderBillID <= 0) {
							continue;
						}

						if (saleOrderModelTable.containsKey(srcSaleOrderBillID)) {
							saleOrderModel = saleOrderModelTable.get(srcSaleOrderBillID);
						}else {
							saleOrderModel = SD_SaleOrder.load(_context, srcSaleOrderBillID);
							saleOrderModelTable.put(srcSaleOrderBillID, saleOrderModel);
						}
						
						ESD_SaleOrderDtl saleOrderDtl = saleOrderModel.esd_saleOrderDtl(outboundDeliveryDtl.getSrcSaleOrderBillDtlID());

						// 变更拒单原因
						saleOrderDtl.setReasonForRejectionID(creditManagementDtl.getReasonForRejectionIDHead());
						//拒绝了订单以后，所有的item都需要计算
						saleOrderFormula.processItemStatus(saleOrderDtl.getOID(), saleOrderModel);
					}
					
					// The delivery is deleted before the changed orders are saved.
					outboundDelivery.document.evaluate("Macro_MidDelete()", "");
					
					for (SD_SaleOrder saleOrderTmp : saleOrderModelTable.values()) {
						save(saleOrderTmp);
					}
				}
			}
		}
	}

	@FunctionGetValueScope(value = FunctionGetValueScopeType.Document)
	public void deleteCreditOpenValue4SaleOrder() throws Throwable {
		SD_SaleOrder saleOrderModel = SD_SaleOrder.parseEntity(_context);
		List<ESD_CreditOpenValue> creditOpenValues = ESD_CreditOpenValue
				.loader(_context).SOID(saleOrderModel.getOID()).loadList();
		if (creditOpenValues == null)
			return;
		
		for (ESD_CreditOpenValue creditOpenValue : creditOpenValues) {
			// Open value documents are keyed by detail OID, so each row's OID finds its own
			// document.
			delete(SD_CreditOpenValue.loader(_context).BillDtlID(creditOpenValue.getOID()).load());
		}
	}
	
	/**
	 * 判断VoucherDtl所属凭证是否为主分类账
	 * @param voucherDtl
	 * @return boolean
	 * @throws Throwable
	 */
	private boolean isLeadingLedgerItem(EFI_VoucherDtl voucherDtl) throws Throwable {
		// Resolves the leading ledger and loads the voucher head again on every call, which means
		// one head load for each item checked.
		LedgerFormula ledgerFor = new LedgerFormula(getMidContext());
		Long leadingLedgerID = ledgerFor.getLeadingLedger();
		Long soid = voucherDtl.getSOID();
		EFI_VoucherHead head = EFI_VoucherHead.load(_context, soid);
		return head.getLedgerID().equals(leadingLedgerID);
	}
	
	/**
	 * 检查销售订单是否已经被锁定
	 * 
	 * @param saleOrderModel
	 * @return
	 * @throws Throwable
	 */
	private boolean isSaleOrderLocked(SD_SaleOrder saleOrderModel) throws Throwable {
		// The lock key is "client,plant,order OID", using the plant of the first detail, so the
		// order must have at least one detail. The left element of the result for write mode "W"
		// is returned.
		Long clientID = getClientID();
		String plantID = String.valueOf(saleOrderModel.esd_saleOrderDtls().get(0).getPlantID());
		
		String key = clientID + "," + plantID + "," + String.valueOf(saleOrderModel.getOID());
		
		return new BusinessLockFormula(_context).isLocked("SD_SaleOrder", key, "W").getLeft();
	}
	
	/**
	 * 检查交货单是否已经被锁定
	 * 
	 * @param outboundDelivery
	 * @return
	 * @throws Throwable
	 */
	private boolean isDeliveryLocked(SD_OutboundDelivery outboundDelivery) throws Throwable {
		// Same key scheme as for orders, using the first delivery detail's plant under the
		// SD_OutboundDelivery lock.
		Long clientID = getClientID();
		String plantID = String.valueOf(outboundDelivery.esd_outboundDeliveryDtls().get(0).getPlantID());
		
		String key = clientID + "," + plantID + "," + String.valueOf(outboundDelivery.getOID());
		
		return new BusinessLockFormula(_context).isLocked("SD_OutboundDelivery", key, "W").getLeft();
	}
	
	/**
	 * 未清订单值=CMPRE*(确认数量-付货数量)/数量*方向，
	 * 已拒绝或信贷状态为B时为0
	 * 
	 * @param saleOrderHeadModel
	 * @param saleOrderDtl
	 * @return
	 * @throws Throwable
	 */
	private BigDecimal getOpenOrderValue(ESD_SaleOrderHead saleOrderHeadModel,
			ESD_SaleOrderDtl saleOrderDtl) throws Throwable {
		// Example: confirmed 10, over-push outbound 4, CMPRE 1200, quantity 12, direction 1 give 6
		// × 1200 / 12 = 600. The result is zero when nothing is open, when the item is rejected,
		// or when the head credit status is B. Division uses DECIMAL128, and quantity must be
		// non-zero whenever open quantity is positive.
		BigDecimal openOrderValue = BigDecimal.ZERO;
		BigDecimal direction = TypeConvertor
				.toBigDecimal(saleOrderDtl.getDirection());
		BigDecimal openQuantity = saleOrderDtl.getConfirmedQuantity().subtract(
				saleOrderDtl.getOverPushOutbdQty());// 明细确认数量-付货确认数量
		if (openQuantity.compareTo(BigDecimal.ZERO) <= 0) {
			openOrderValue = BigDecimal.ZERO;
		}else if (saleOrderDtl.getReasonForRejectionID() <= 0 && saleOrderHeadModel.getCreditStatus().equalsIgnoreCase("B") == false) {
			openOrderValue = openQuantity.multiply(saleOrderDtl.getCMPRE())
					.divide(saleOrderDtl.getQuantity(), MathContext.DECIMAL128).multiply(direction);
		} else {
			openOrderValue = BigDecimal.ZERO;
		}
		return openOrderValue;
	}

	/**
	 * 计算付货的开放数值
	 * @param saleOrderDtl
	 * @return
	 * @throws Throwable
	 */
	private BigDecimal getOverPushCreditValue(ESD_SaleOrderDtl saleOrderDtl)
			throws Throwable {
		BigDecimal openDeliveryValue = BigDecimal.ZERO;
		/**
		 * （付货数量 - 交货开票数量 + 付货逆转数量）* CMPRE / 数量 * Direction
		 */
		BigDecimal direction = TypeConvertor.toBigDecimal(saleOrderDtl.getDirection());
		// Example: over-push outbound 8, invoiced 5, reversed 1 give 4 open. With CMPRE 1200 and
		// quantity 12 that is 4 × 1200 / 12 = 400, times the direction.
		BigDecimal overPushIncreaseValue = saleOrderDtl.getOverPushOutbdQty()
						.subtract(saleOrderDtl.getOverPushIncQty())
						.add(saleOrderDtl.getOverPushIncQtyReverse());
		if(overPushIncreaseValue.compareTo(BigDecimal.ZERO) <= 0){
			openDeliveryValue = BigDecimal.ZERO;
		}else{
			openDeliveryValue = overPushIncreaseValue.multiply(saleOrderDtl.getCMPRE())
					.divide(saleOrderDtl.getQuantity(), MathContext.DECIMAL128).multiply(direction);
		}		
		return openDeliveryValue;
	}

	private BigDecimal getOpenBillingValue(ESD_SaleOrderDtl saleOrderDtl)
			throws Throwable {
		BigDecimal openBillingValue = BigDecimal.ZERO;
		// Billing is counted only when the current form is SD_SalesInvoice. It sums net plus tax
		// times direction over invoice lines from this detail whose posting status is not C.
		// Example: lines of 100+13 and 50+6.5, both direction 1, give 169.5.
		String formKey = getDocument().getMetaForm().getKey();
		if (formKey.equalsIgnoreCase("SD_SalesInvoice") == false) //if not Invoice return 0
			return openBillingValue;
		
		List<ESD_SalesInvoiceDtl>  salesInvoiceDtls = ESD_SalesInvoiceDtl.loader(_context).SrcSaleOrderBillDtlID(saleOrderDtl.getOID()).PostingStatus("<>","C").loadList();
		if(salesInvoiceDtls == null )
			return openBillingValue;
		for(ESD_SalesInvoiceDtl salesInvoiceDtl : salesInvoiceDtls) {
			BigDecimal amount = salesInvoiceDtl.getNetAmount().add(salesInvoiceDtl.getTaxAmount());
			amount = amount.multiply(TypeConvertor.toBigDecimal(salesInvoiceDtl.getDirection()));
			openBillingValue = openBillingValue.add(amount);
		}
		return openBillingValue;
	}

	@FunctionGetValueScope(value = FunctionGetValueScopeType.Document)
	public void setCustomerCreditReportInfo() throws Throwable{
		// Fills the _NODB open value columns of the first table, whose OID column holds the credit
		// account, with sums taken from ESD_CreditOpenValue. Distinct accounts and areas are
		// collected first, so one grouped query serves all rows.
		DataTable CustomerCredit = _context.getRichDocument().get(0);
		if (CustomerCredit == null || CustomerCredit.size() == 0)
			return;
		ArrayList<Long> financeAccountList = new ArrayList<Long>();
		ArrayList<Long> creditControlAreaList = new ArrayList<Long>();
		for(int i=0;i<CustomerCredit.size();i++){
			if(financeAccountList.contains(CustomerCredit.getLong(i, "OID")) == false){//不重复
				financeAccountList.add(CustomerCredit.getLong(i, "OID"));
			}
			if(creditControlAreaList.contains(CustomerCredit.getLong(i, "CreditControlAreaID")) == false){
				creditControlAreaList.add(CustomerCredit.getLong(i, "CreditControlAreaID"));
			}
		}
		
		String sql = "SELECT CreditAccountID,CreditControlAreaID,SUM(OpenOrders) "
				+ " OpenOrders,SUM(OpenDelivery) "
				+ " OpenDelivery,SUM(OpenBillingDocument) OpenBillingDocument from ";
		SqlString sqlStr = new SqlString();
		sqlStr.append(sql);
		sqlStr.append("ESD_CreditOpenValue");
		sqlStr.append(" Where ");
		// The table has at least one row here, so both IN lists are non-empty. The query may
		// return account/area pairs that are not in the table; the key lookup below ignores them.
		appendWhereInClause(sqlStr, " CreditAccountID In ", financeAccountList);
		appendWhereInClause(sqlStr, " And CreditControlAreaID In ", creditControlAreaList);
		sqlStr.append(" GROUP BY CreditAccountID,CreditControlAreaID ");
		DataTable openCreditValue = _context.getResultSet(sqlStr);
		
		// Maps "account_area" to the result row. Example: account 101 in area 7 has the key
		// "101_7".
		Hashtable<String, Integer> creditOpenValue = new Hashtable<String, Integer>();
		if(openCreditValue != null && openCreditValue.size() > 0){
			for(int i=0;i<openCreditValue.size();i++){
				StringBuffer CreditAccountIDANDCreditControlArea = new StringBuffer();
				CreditAccountIDANDCreditControlArea.append(openCreditValue.getLong(i, "CreditAccountID"));
				CreditAccountIDANDCreditControlArea.append("_");
				CreditAccountIDANDCreditControlArea.append(openCreditValue.getLong(i, "CreditControlAreaID"));
				creditOpenValue.put(CreditAccountIDANDCreditControlArea.toString(), i);
			}
		}
		
		for(int j=0;j<CustomerCredit.size();j++){
			StringBuffer CreditAccountIDANDCreditControlArea1 = new StringBuffer();
			CreditAccountIDANDCreditControlArea1.append(CustomerCredit.getLong(j, "OID"));
			CreditAccountIDANDCreditControlArea1.append("_");
			CreditAccountIDANDCreditControlArea1.append(CustomerCredit.getLong(j, "CreditControlAreaID"));
			if(creditOpenValue.containsKey(CreditAccountIDANDCreditControlArea1.toString())){
				int row = creditOpenValue.get(CreditAccountIDANDCreditControlArea1.toString());
				BigDecimal OpenOrders = openCreditValue.getNumeric(row, "OpenOrders");
				BigDecimal OpenDelivery = openCreditValue.getNumeric(row, "OpenDelivery");
				BigDecimal OpenBillingDocument = openCreditValue.getNumeric(row, "OpenBillingDocument");
				CustomerCredit.setNumeric(j, "OpenOrders_NODB", OpenOrders);
				CustomerCredit.setNumeric(j, "OpenDelivery_NODB", OpenDelivery);
				CustomerCredit.setNumeric(j, "OpenBillingDocument_NODB", OpenBillingDocument);
				// SalesValue is the sum of the three components. Table rows with no matching
				// result keep their previous values.
				CustomerCredit.setNumeric(j, "SalesValue_NODB", OpenOrders.add(OpenDelivery).add(OpenBillingDocument));
			}
		}
		_context.getRichDocument().addDirtyTableFlag(CustomerCredit.getKey());
	}
	
	/**
	 * Appends the name followed by "(?,?,…)", with each value bound as a parameter. Nothing at all
	 * is appended for a null or empty array. Every element must be non-null, since each one is
	 * unboxed.
	 */
	public static void setLongArrayWhereIn(SqlString sqlString, String name, Long[] values) {
		if (values != null && values.length != 0) {
			sqlString.append(name);
			sqlString.append("(");
			for (int i = 0; i < values.length; i++) {
				sqlString.appendPara(values[i].longValue());
				if (i < values.length - 1) {
					sqlString.append(",");
				}
			}
			sqlString.append(")");
		}
	}
	
	/**
	 * Converts the list to an array; an empty or null list appends nothing.
	 */
	private void appendWhereInClause(SqlString sqlstr, String clauseString, ArrayList<Long> oids) {
		if(oids == null || oids.size() == 0)
			return;
		Long[] objects = new Long[oids.size()];
		for(int i=0;i<oids.size();i++) {
			objects[i] = oids.get(i);
		}
		setLongArrayWhereIn(sqlstr, clauseString, objects);
	}

	/**
	 * Does nothing when there is no order or the status already matches.
	 */
	private void updateHeadCreditStatus(SD_SaleOrder saleOrderModel,String headCreditStatus) throws Throwable {
		if (saleOrderModel == null || saleOrderModel.getHeadCreditStatus().equalsIgnoreCase(headCreditStatus))
			return;
		saleOrderModel.setHeadCreditStatus(headCreditStatus);
	}
	
	/**
	 * Reaction B or D throws the message, which aborts the whole check and any save. Every other
	 * reaction, A and C included, returns without throwing.
	 */
	private void applyReaction(String reactionStatus,String message, String otherMessage) throws Exception{
		// B和D时终止并提示错误
		if (reactionStatus.equalsIgnoreCase("B") ||
				reactionStatus.equalsIgnoreCase("D"))
			throw new Exception(message);
		else if (reactionStatus.equalsIgnoreCase("A") ||
				reactionStatus.equalsIgnoreCase("C")) {
			String shownMessage = otherMessage.isEmpty() ? message : otherMessage;
		}
	}
	
	/**
	 * The status is B when any blocking check failed and A otherwise. Orders go through
	 * updateHeadCreditStatus; deliveries are set directly.
	 */
	private void setCreditStatus(SD_SaleOrder saleOrderModel,
						SD_OutboundDelivery ouboundDeliveryModel, 
						boolean isBlock) throws Throwable{
		String creditStatus = isBlock ? "B" : "A";
		if(saleOrderModel!=null){
			updateHeadCreditStatus(saleOrderModel, creditStatus);
		}
		if(ouboundDeliveryModel != null){
			ouboundDeliveryModel.setHeadCreditStatus(creditStatus);
		}
	}
}
