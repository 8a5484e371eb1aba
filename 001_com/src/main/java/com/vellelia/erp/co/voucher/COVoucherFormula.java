/*
 * Builds, reverses and deletes controlling (CO) vouchers for a COVoucher document and for several
 * cost documents: activity price plans, cost-center element plans, cost repostings, manual cost
 * allocations and activity allocations. Most generating methods parse the current document, add
 * lines to a NewCOVoucher through addVoucherDtl, and finish with one save keyed by the current
 * form's key. The posting methods build a sender line and one or two receiver lines for each
 * source line. They cross-link each pair through processDtlParterFieldValue and the
 * SrcObjectNumber/BusiObjectNumber fields. The _Reverse methods clone a source document as a
 * flagged reversal with negated amounts. Each genCoVoucher method, when it receives a document
 * carrying that flag, reverses the voucher linked through EFI_IntegrationRelation instead of
 * posting new lines.
 */
package com.vellelia.erp.co.voucher;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.billentity.BK_ControllingArea;
import com.vellelia.erp.billentity.BK_CostCenter;
import com.vellelia.erp.billentity.COVoucher;
import com.vellelia.erp.billentity.CO_ActivityTypeAmountAndPricePlan;
import com.vellelia.erp.billentity.CO_ActivityTypeDirectionAllocation;
import com.vellelia.erp.billentity.CO_CostCenterCostElementPlan;
import com.vellelia.erp.billentity.CO_CostObjectCostElementReposting;
import com.vellelia.erp.billentity.CO_ManualCostAllocation;
import com.vellelia.erp.billentity.ECO_ActivityType;
import com.vellelia.erp.billentity.ECO_ActivityTypeAllocationDtl;
import com.vellelia.erp.billentity.ECO_ActivityTypeAllocationHead;
import com.vellelia.erp.billentity.ECO_ActivityTypePricePlan;
import com.vellelia.erp.billentity.ECO_CostCenterCostElementPlan;
import com.vellelia.erp.billentity.ECO_CostObjectElemRepostDtl;
import com.vellelia.erp.billentity.ECO_CostObjectElemRepostHead;
import com.vellelia.erp.billentity.ECO_CostOrder;
import com.vellelia.erp.billentity.ECO_ManualCostAllocationDtl;
import com.vellelia.erp.billentity.ECO_ManualCostAllocationHead;
import com.vellelia.erp.billentity.ECO_ProductionOrder;
import com.vellelia.erp.billentity.ECO_VoucherDtl;
import com.vellelia.erp.billentity.ECO_VoucherHead;
import com.vellelia.erp.billentity.EFI_IntegrationRelation;
import com.vellelia.erp.billentity.EGS_PeriodTypeDetailList;
import com.vellelia.erp.co.formula.ControllingAreaFormula;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDateUtil;

import java.math.BigDecimal;
import java.util.List;

/**
 * Most methods read the current document through getDocument() and persist through the inherited
 * save and delete helpers. The exceptions are reverseVoucher, which takes a voucher ID, and the
 * private genReversalVoucher, which receives its document as a parameter.
 */
public class COVoucherFormula extends EntityContextAction {

	/**
	 * Only passes the context to EntityContextAction, which supplies getDocument, getMidContext,
	 * getRichDocument, newBillEntity and the save/delete calls used throughout.
	 */
	public COVoucherFormula(RichDocumentContext context) throws Throwable {
		super(context);
	}

	/**
	 * Normalises a COVoucher in place. The head and each line get a combined key of
	 * year*1000+period; for example, fiscal year 2030 with period 7 gives 2030007, which orders by
	 * year first and period second while the period stays below 1000. A null or empty line list
	 * leaves only the head updated.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void resetPeriodID() throws Throwable {
		COVoucher coVoucher = COVoucher.parseDocument(this.getDocument());
		coVoucher.setHeadFiscalYearPeriod(coVoucher.getHeadFiscalYear() * 1000 + coVoucher.getHeadFiscalPeriod());
		List<ECO_VoucherDtl> coVoucherDtls = coVoucher.eco_voucherDtls();
		if (coVoucherDtls != null && coVoucherDtls.size() != 0) {
			for (ECO_VoucherDtl dtl : coVoucherDtls) {
				dtl.setItemFiscalYearPeriod(dtl.getItemFiscalYear() * 1000 + dtl.getItemFiscalPeriod());
				// Only blank or null indicators are derived: Direction 1 gives "S", and any other
				// value, such as -1, gives "H". A value already set is kept, so repeated calls do
				// not change it.
				if (StringUtil.isBlankOrNull(dtl.getDCIndicator())) {
					if (dtl.getDirection() == 1L) {
						dtl.setDCIndicator("S");
					} else {
						dtl.setDCIndicator("H");
					}
				}
			}
		}
	}

	/**
	 * Copies every line of the current COVoucher into a profit voucher, but only when
	 * checkProfitCenterActive reports profit centers active for the head's version, controlling
	 * area and fiscal year. Each profit line keeps the CO line's company code, profit center, cost
	 * element, direction, currency and amount. Each is tagged with the key "COVoucher", the
	 * voucher ID and the line OID.
	 */
	public void genProfitVoucher() throws Throwable {
		COVoucher coVoucher = COVoucher.parseDocument(this.getDocument());
		Long controllingAreaID = coVoucher.getHeadControllingAreaID();
		Long versionID = coVoucher.getHeadVersionID();
		int fiscalYear = coVoucher.getHeadFiscalYear();
		Long soid = coVoucher.getID();
		// first check if profit center manage is active
		ControllingAreaFormula ctrAreaFormula = new ControllingAreaFormula(this.getMidContext());
		boolean isActive = ctrAreaFormula.checkProfitCenterActive(versionID, controllingAreaID, fiscalYear);
		// An inactive result returns before any NewProfitVoucher exists, so nothing is created or
		// saved.
		if (!isActive)
			return;

		NewProfitVoucher newPrfVoucher = new NewProfitVoucher(this.getMidContext());
		List<ECO_VoucherDtl> coVoucherDtls = coVoucher.eco_voucherDtls();
		for (int i = 0; i < coVoucherDtls.size(); i++) {
			ECO_VoucherDtl coVoucherDtl = coVoucherDtls.get(i);
			// The line's own voucher date and posting date become the profit line's bill date and
			// voucher date; the head's dates are not used.
			Long headBillDate = coVoucherDtl.getItemVoucherDate();
			Long voucherDate = coVoucherDtl.getItemPostingDate();
			Long exchRateTypeID = coVoucherDtl.getExchRateTypeID();
			Long valueDate = coVoucherDtl.getTranslateDate();
			Long companyCodeID = coVoucherDtl.getCompanyCodeID();
			Long profitCenterID = coVoucherDtl.getProfitCenterID();
			Long costElementID = coVoucherDtl.getCostElementID();
			int direction = coVoucherDtl.getDirection();
			Long currencyID = coVoucherDtl.getItemCurrencyID();
			BigDecimal amount = coVoucherDtl.getItemMoney();

			newPrfVoucher.addVoucherDtl(
						controllingAreaID,
						versionID,
						companyCodeID,
						headBillDate,
						voucherDate,
						"COVoucher",
						soid,
						coVoucherDtl.getOID(),
						0,
						exchRateTypeID,
						valueDate,
						profitCenterID,
						costElementID,
						direction,
						currencyID,
						amount);
		}
		// One save after the loop writes all collected lines under the "COVoucher" key; nothing is
		// persisted inside the loop.
		newPrfVoucher.save("COVoucher");
	}


	/**
	 * 成本凭证冲销
	 *
	 * @param voucherID
	 * @throws Throwable
	 */
	public void reverseVoucher(Long voucherID) throws Throwable {
		// Delegates the whole reversal of the voucher with the given ID to
		// NewCOVoucher.genReverseVoucher and adds no checks of its own.
		NewCOVoucher newCOVoucher = new NewCOVoucher(this.getMidContext());
		newCOVoucher.genReverseVoucher(voucherID);
	}

	/**
	 * 生成成本中心作业价格计划凭证
	 *
	 * @throws Throwable
	 */
	public void ActivityTypeAmountAndPricePlan_genCOVoucher() throws Throwable {
		// Regenerates the price-plan voucher for one cost center. Version, controlling area, cost
		// center, year and period come from the first plan line only, and every line is posted
		// with those values. An empty plan list returns before anything is loaded or deleted.
		NewCOVoucher newCOVoucher = new NewCOVoucher(this.getMidContext());
		CO_ActivityTypeAmountAndPricePlan dtlDoc = CO_ActivityTypeAmountAndPricePlan.parseDocument(this.getDocument());
		List<ECO_ActivityTypePricePlan> dtlList = dtlDoc.eco_activityTypePricePlans();
		if (dtlList.size() == 0)
			return;
		ECO_ActivityTypePricePlan firstLine = dtlList.get(0);
		String sourceBillKey = this.getRichDocument().getMetaForm().getKey();
		Long controllingAreaVersionID = firstLine.getVersionID();
		Long controllingArea = firstLine.getControllingAreaID();
		Long costCenter = firstLine.getCostCenterID();
		int fiscalYear = firstLine.getFiscalYear();
		int fiscalPeriod = firstLine.getFiscalPeriod();

		BK_ControllingArea bk_ControllingArea = BK_ControllingArea.load(this.getMidContext(), controllingArea);
		// The controlling area's period type selects the period calendar in which the plan's year
		// and period are looked up.
		Long periodTypeID = bk_ControllingArea.getPeriodTypeID();

		// Uses the same year*1000+period key as resetPeriodID; for example, year 2030 with period
		// 12 gives 2030012.
		EGS_PeriodTypeDetailList periodTypeDetailList = EGS_PeriodTypeDetailList.loader(this.getMidContext())
				.PeriodTypeID(periodTypeID)
				.FiscalYearPeriod(fiscalYear * 1000 + fiscalPeriod)
				.load();

		// Bill date, voucher date and translation date are all the end date of that period, so
		// every line carries the period's last day.
		Long headBillDate = periodTypeDetailList.getEndDate();
		Long voucherDate = headBillDate;
		Long translateDate = headBillDate;
		// Reads ExchRateTypeID from the first row returned for this version (SOID), controlling
		// area and fiscal year. The three values are bound as parameters through appendPara, not
		// concatenated into the text.
		SqlString exchRate = new SqlString()
				.append(" select ExchRateTypeID ,ValueDate From ", "ECO_Version_ctrAreaYearDtl", " where SOID=")
				.appendPara(controllingAreaVersionID)
				.append(" and controllingAreaDtlID=")
				.appendPara(controllingArea)
				.append(" and FiscalYear =")
				.appendPara(fiscalYear);
		Long exchRateTypeID = this.getMidContext().getResultSet(exchRate).getLong(0, "ExchRateTypeID");


		// Looks for an existing head by version, year, period, form key and cost center. When one
		// is found, it is loaded as a full COVoucher and deleted, so the lines built below replace
		// it rather than sit beside it.
		ECO_VoucherHead eco_voucherHead = ECO_VoucherHead.loader(this.getMidContext())
				.HeadVersionID(controllingAreaVersionID)
				.HeadFiscalYear(fiscalYear)
				.HeadFiscalPeriod(fiscalPeriod)
				.HeadObjectKey(sourceBillKey)
				.HeadObjectBillID(costCenter)
				.load();

		if (null != eco_voucherHead) {
			// 删除已有的数据
			COVoucher other = COVoucher.load(this.getMidContext(), eco_voucherHead.getOID());
			this.delete(other);
		}


		for (int i = 0; i < dtlList.size(); i++) {
			ECO_ActivityTypePricePlan dtl = dtlList.get(i);

			Long activityTypeID = dtl.getActivityTypeID();
			// The object number joins raw IDs; for example, area 10, cost center 20 and activity
			// type 30 give "KL_10_20_30".
			String number = "KL_" + controllingArea + "_" + costCenter + "_" + activityTypeID;

			// Amount is (fixed unit price + variable unit price) × activity quantity; for example,
			// (10 + 2.5) × 4 = 50.
			BigDecimal amount = dtl.getFixUnitPrice().add(dtl.getVariableUnitPrice()).multiply(dtl.getActivityTypeQuantity()); // 作业数量*单位价格

			// The cost center serves as the object bill ID, the line ID, company code and profit
			// center are 0, and record type 1 is used. The line passes -1 after the activity type,
			// where the cost-element plan passes 1. Business type "RKL" is the same type the
			// activity allocation posts and genReversalVoucher filters on.
			newCOVoucher.addVoucherDtl(
						controllingArea,// controllingArea,
						controllingAreaVersionID,// controllingAreaVersion,
						0l,// coCompanyCodeID,
						headBillDate,
						voucherDate,
						sourceBillKey,
						costCenter,
						0l,
						1,
						exchRateTypeID,
						translateDate,
						dtl.getDistributeCostElementID(),// costElement,
						costCenter,
						0l,
						0l, // profitCenter,
						activityTypeID, -1, dtl.getObjectCurrencyID(),
						amount,
						number, // objectNumber,
						"",
						0l, "RKL");// businessType);
		}
		// All plan lines go into one voucher, saved once under the plan form's key.
		newCOVoucher.save(sourceBillKey);
	}

	/**
	 * 生成成本中心计划凭证
	 *
	 * @throws Throwable
	 */
	public void CostCenterCostElementPlan_genCOVoucher() throws Throwable {
		// Works like the price-plan generator but posts plan cost per cost element. Each line's
		// amount is plan fixed plus plan variable cost (for example, 300 + 120 = 420), passed with
		// 1 after a zero activity type and business type "RKP1". Header values come from the first
		// line, an empty list returns early, and a matching earlier voucher is deleted first.
		NewCOVoucher newCOVoucher = new NewCOVoucher(this.getMidContext());
		CO_CostCenterCostElementPlan dtlDoc = CO_CostCenterCostElementPlan.parseDocument(this.getDocument());
		List<ECO_CostCenterCostElementPlan> dtlList = dtlDoc.eco_costCenterCostElementPlans();

		if (dtlList.size() == 0)
			return;

		ECO_CostCenterCostElementPlan firstLine = dtlList.get(0);
		String sourceBillKey = this.getRichDocument().getMetaForm().getKey();
		Long controllingAreaVersionID = firstLine.getControllingAreaVersionID();
		Long controllingArea = firstLine.getControllingAreaID();
		Long costCenter = firstLine.getCostCenterID();
		int fiscalYear = firstLine.getFiscalYear();
		int fiscalPeriod = firstLine.getFiscalPeriod();

		BK_ControllingArea bk_ControllingArea = BK_ControllingArea.load(this.getMidContext(), controllingArea);
		Long periodTypeID = bk_ControllingArea.getPeriodTypeID();

		// Same year*1000+period lookup against the controlling area's period type; the period end
		// date becomes all three voucher dates.
		EGS_PeriodTypeDetailList periodTypeDetailList = EGS_PeriodTypeDetailList.loader(this.getMidContext())
				.PeriodTypeID(periodTypeID)
				.FiscalYearPeriod(fiscalYear * 1000 + fiscalPeriod)
				.load();

		Long headBillDate = periodTypeDetailList.getEndDate();
		Long voucherDate = headBillDate;
		Long translateDate = headBillDate;
		// The exchange-rate type is taken from the first row for this version, controlling area
		// and fiscal year.
		SqlString exchRate = new SqlString()
				.append(" select ExchRateTypeID ,ValueDate From ", "ECO_Version_ctrAreaYearDtl", " where SOID=")
				.appendPara(controllingAreaVersionID)
				.append(" and controllingAreaDtlID=")
				.appendPara(controllingArea)
				.append(" and FiscalYear =")
				.appendPara(fiscalYear);
		Long exchRateTypeID = this.getMidContext().getResultSet(exchRate).getLong(0, "ExchRateTypeID");


		ECO_VoucherHead eco_voucherHead = ECO_VoucherHead.loader(this.getMidContext())
				.HeadVersionID(controllingAreaVersionID)
				.HeadFiscalYear(fiscalYear)
				.HeadFiscalPeriod(fiscalPeriod)
				.HeadObjectKey(sourceBillKey)
				.HeadObjectBillID(costCenter)
				.load();

		// Only the one head matching this version, year, period, form key and cost center is
		// removed; vouchers of other cost centers or periods stay.
		if (null != eco_voucherHead) {
			// 删除已有的数据
			COVoucher other = COVoucher.load(this.getMidContext(), eco_voucherHead.getOID());
			this.delete(other);
		}

		for (int i = 0; i < dtlList.size(); i++) {
			ECO_CostCenterCostElementPlan dtl = dtlList.get(i);
			// Unlike the price plan, the number has no activity part (for example, "KL_10_20"), so
			// every line of the document gets the same object number.
			String number = "KL_" + controllingArea + "_" + costCenter;

			BigDecimal amount = dtl.getPlanFixedCost().add(dtl.getPlanVariableCost());
			// Activity type is passed as 0 because these lines come from cost-element plan rows,
			// not activity rows.
			newCOVoucher.addVoucherDtl(
						controllingArea,// controllingArea,
						controllingAreaVersionID,// controllingAreaVersion,
						0l,// coCompanyCodeID,
						headBillDate,
						voucherDate,
						sourceBillKey,
						costCenter,
						0l,
						1,
						exchRateTypeID,
						translateDate,
						dtl.getCostElementID(),// costElement,
						costCenter,
						0l,
						0l, // profitCenter,
						0l, 1, dtl.getObjectCurrencyID(),
						amount,
						number, // objectNumber,
						"",
						0l, "RKP1");// businessType);

		}
		newCOVoucher.save(sourceBillKey);
	}


	/**
	 * Posts a cost-object element reposting. A document with IsReversalDocument == 1 is not posted
	 * line by line: its original is found by ReversalDocumentNumber, the COVoucher linked to it is
	 * reversed, and the result is linked to this document. Otherwise each reposting line yields a
	 * sender line with the negated amount and receiver lines with the amount, all of business type
	 * "RKU1". These lines are saved together as one voucher.
	 */
	public void RepostingCost_genCoVoucher() throws Throwable {
		CO_CostObjectCostElementReposting repostingDoc = CO_CostObjectCostElementReposting.parseDocument(this.getDocument());
		String sourceBillKey = this.getRichDocument().getMetaForm().getKey();

		// This ID becomes the object bill ID on every voucher line and the source ID of the
		// integration relation in the reversal path.
		Long costObjectCostElementRepostingID = this.getDocument().getID();

		// 如果是冲销凭证则调用冲销方法
		if (repostingDoc.getIsReversalDocument() == 1) {
			String documentNumber = repostingDoc.getReversalDocumentNumber();
			// loadNotNull makes a missing original an error, whereas a missing integration
			// relation below just ends the method without creating a voucher.
			ECO_CostObjectElemRepostHead costObjectElemRepostHead = ECO_CostObjectElemRepostHead.loader(this._context)
					.DocumentNumber(documentNumber)
					.loadNotNull();

			EFI_IntegrationRelation efi_integrationRelation = EFI_IntegrationRelation.loader(this.getMidContext())
					.SrcBillKey("CO_CostObjectCostElementReposting")
					.SrcSOID(costObjectElemRepostHead.getOID())
					.TgtBillKey("COVoucher")
					.load();
			if (efi_integrationRelation == null)
				return;
			Long tgtBillID = efi_integrationRelation.getTgtBillID();

			// 调用冲销分配成本凭证
			NewCOVoucher newCoVoucher = new NewCOVoucher(this.getMidContext());
			// reverseCOVoucher produces the reversal of the linked voucher;
			// saveIntegrationRelation then records it against this reversal document's ID.
			COVoucher voucher = newCoVoucher.reverseCOVoucher(tgtBillID);
			NewCOVoucher.saveIntegrationRelation(this, voucher, "CO_CostObjectCostElementReposting", costObjectCostElementRepostingID);
			return;
		}

		NewCOVoucher newCoVoucher = new NewCOVoucher(this.getMidContext());

		List<ECO_CostObjectElemRepostDtl> dtlList = repostingDoc.eco_costObjectElemRepostDtls();

		// Reassigned for each reposting line; each receiver line is passed with the current sender
		// line to processDtlParterFieldValue so the two are linked.
		ECO_VoucherDtl newLineAddNew = null;
		ECO_VoucherDtl newLineCostTransfer = null;

		for (ECO_CostObjectElemRepostDtl costObjectElemRepostDtl : dtlList) {
			Long costObjectCostElementRepostingDtlID = costObjectElemRepostDtl.getOID();
			Long controllingArea = costObjectElemRepostDtl.getItemControllingAreaID();
			// Loaded per line because each line names its own controlling area; its code goes into
			// every object number built for the line.
			BK_ControllingArea bk_ControllingArea = BK_ControllingArea.load(this.getMidContext(), controllingArea);
			String ctrareaCode = bk_ControllingArea.getCode();

			Long controllingAreaVersionID = costObjectElemRepostDtl.getItemVersionID();
			Long headBillDate = costObjectElemRepostDtl.getItemVoucherDate();
			Long voucherDate = costObjectElemRepostDtl.getItemPostingDate();
			Long exchRateTypeID = costObjectElemRepostDtl.getItemExchRateTypeID();
			Long translateDate = costObjectElemRepostDtl.getItemTranslateDate();
			Long currencyID = costObjectElemRepostDtl.getItemCurrencyID();

			Long costElementID = costObjectElemRepostDtl.getCostElementID();
			BigDecimal amount = costObjectElemRepostDtl.getItemMoney();
			String headText = costObjectElemRepostDtl.getItemAbstract();
			// 发送方：成本中心或订单
			Long send_CostCenterID = costObjectElemRepostDtl.getSend_CostCenterID();
			Long send_ActivityType = costObjectElemRepostDtl.getSend_ActivityType();
			String sendOrderCategory = costObjectElemRepostDtl.getSend_OrderCategory();
			Long sednOrderID = costObjectElemRepostDtl.getSend_OrderID();
			String senderObjectNumber = "";
			// Stays 0 unless the sender is a category "01" cost order, whose profit center is then
			// used.
			Long senderProfitCenter = 0l;
			// 成本中心
			if (send_CostCenterID > 0 && sednOrderID == 0) {
				// A cost center is the sender only when no order is given; for example, area code
				// "1000" and use code "C1" give "KS_1000_C1". With both or neither set, the number
				// stays empty apart from any activity suffix.
				BK_CostCenter bk_CostCenter = BK_CostCenter.load(this.getMidContext(), send_CostCenterID);
				String cctrCode = bk_CostCenter.getUseCode();
				senderObjectNumber = "KS_" + ctrareaCode + "_" + cctrCode;
			} else if (send_CostCenterID == 0 && sednOrderID > 0) {
				// 成本对象
				senderObjectNumber = "OR_" + ctrareaCode + "_" + sednOrderID;
				// For a category "01" cost order, the ID-based number is replaced by one built
				// from the order code (for example, "OR_1000_ORD7"); other categories keep the
				// order ID.
				String orderNumPrefix = "OR_" + ctrareaCode + "_";
				if (sendOrderCategory.equalsIgnoreCase("01")) {
					ECO_CostOrder eco_CostOrder = ECO_CostOrder.load(this.getMidContext(), sednOrderID);
					senderProfitCenter = eco_CostOrder.getProfitCenterID();
					senderObjectNumber = orderNumPrefix + eco_CostOrder.getCode();
				}
			}
			// A positive activity type is appended; for example, "KS_1000_C1" with activity 55
			// becomes "KS_1000_C1_55".
			if (send_ActivityType > 0) {
				// 如果是作业
				senderObjectNumber = senderObjectNumber + "_" + send_ActivityType;
			}


			// Sender line: the amount is negated (200 becomes -200) and 1 is passed after the
			// activity type. The manual allocation instead passes -1 with the unnegated amount.
			// The sender's company code and record type 4 are used.
			newLineAddNew = newCoVoucher.addVoucherDtl(
						controllingArea,
						controllingAreaVersionID,
						costObjectElemRepostDtl.getSend_CompanyCodeID(),
						headBillDate,
						voucherDate,
						sourceBillKey,
						costObjectCostElementRepostingID,
						costObjectCostElementRepostingDtlID,
						4,
						exchRateTypeID,
						translateDate,
						costElementID,
						send_CostCenterID,
						sendOrderCategory,
						sednOrderID,
						senderProfitCenter,
						send_ActivityType, 1, currencyID,
						amount.negate(),
						senderObjectNumber, // objectNumber,
						"",
						0l, "RKU1");// businessType);

			// The sender line names itself as source object and gets object class "OC" even when
			// the sender is an order; its BusiObjectNumber is filled in once a receiver is known.
			newLineAddNew.setItemText(headText);
			newLineAddNew.setSrcObjectNumber(senderObjectNumber);
			newLineAddNew.setObjectClass("OC");

			// 接收方
			Long receive_CostCenterID = costObjectElemRepostDtl.getReceive_CostCenterID();
			Long receiveation_activityType = costObjectElemRepostDtl.getReceive_ActivityType();
			Long receiverOrderID = costObjectElemRepostDtl.getReceive_OrderID();
			String receiverOrderCategory = costObjectElemRepostDtl.getReceive_OrderCategory();

			Long receive_CompanyCodeID = costObjectElemRepostDtl.getReceive_CompanyCodeID();

			String receiverObjectNumber = "";
			Long receiverProfitCenter = 0l;
			// Starts at 0 for every reposting line and becomes 1 once an order takes the record
			// type 4 posting. After that, a receiving cost center gets a record type 11 line
			// instead of a second type 4 line.
			int needAmountAlloct = 0;
			// 订单
			if (receiverOrderID > 0) {
				// For a statistical cost order (IsStaticalOrder == 1), the order's posting cost
				// center, when set, replaces the receiving cost center. It is also written back
				// into the reposting line. If no cost center remains, an Error is thrown.
				if (receiverOrderCategory.equalsIgnoreCase("01")) { // Order
					ECO_CostOrder eco_costOrder = ECO_CostOrder.load(this.getMidContext(), receiverOrderID);
					Long costOrder_PostingCostCenterID = eco_costOrder.getPostingCostCenterID();
					Long costOrder_companyCodeID = eco_costOrder.getCompanyCodeID();
					int isStaticalOrder = eco_costOrder.getIsStaticalOrder();
					receiverObjectNumber = "OR_" + ctrareaCode + "_" + eco_costOrder.getCode();
					if (isStaticalOrder == 1) { // 统计型内部订单
						if (costOrder_PostingCostCenterID > 0) {
							costObjectElemRepostDtl.setReceive_CostCenterID(costOrder_PostingCostCenterID);
							receive_CostCenterID = costOrder_PostingCostCenterID;
						}
						// This is a java.lang.Error rather than an Exception, so callers that
						// catch only Exception do not intercept it.
						if (receive_CostCenterID <= 0) {
							throw new Error("订单" + eco_costOrder.getCode()
									+ "为统计型内部订单，需要实际的成本对象 ");
						}

						// The statistical order gets only a record type 11 line with the order's
						// company code. needAmountAlloct stays 0, so the cost center block below
						// posts the type 4 line for the same amount.
						newLineCostTransfer = newCoVoucher.addVoucherDtl(
									controllingArea,
									controllingAreaVersionID,
									costOrder_companyCodeID,
									headBillDate,
									voucherDate,
									sourceBillKey,
									costObjectCostElementRepostingID,
									costObjectCostElementRepostingDtlID,
									11,
									exchRateTypeID,
									translateDate,
									costElementID,
									0l,
									receiverOrderCategory,
									receiverOrderID,
									receiverProfitCenter,
									receiveation_activityType, 1, currencyID,
									amount,
									receiverObjectNumber, // objectNumber,
									"",
									0l, "RKU1");// businessType);

						// Passes false, as every record type 11 line in this class does; record
						// type 4 lines pass true.
						NewCOVoucher.processDtlParterFieldValue(newLineCostTransfer, newLineAddNew, false);
						newLineCostTransfer.setBusiObjectNumber(senderObjectNumber);
						newLineCostTransfer.setSrcObjectNumber(senderObjectNumber);
						newLineCostTransfer.setItemText(headText);
						newLineCostTransfer.setObjectClass(eco_costOrder.getObjectClass());
					} else {
						if (needAmountAlloct != 0) {
							throw new Exception("不能分配给两个成本对象");
						}
						//  非统计型内部订单
						newLineCostTransfer = newCoVoucher.addVoucherDtl(
									controllingArea,
									controllingAreaVersionID,
									costOrder_companyCodeID,
									headBillDate,
									voucherDate,
									sourceBillKey,
									costObjectCostElementRepostingID,
									costObjectCostElementRepostingDtlID,
									4,
									exchRateTypeID,
									translateDate,
									costElementID,
									0l,
									receiverOrderCategory,
									receiverOrderID,
									receiverProfitCenter,
									receiveation_activityType, 1, currencyID,
									amount,
									receiverObjectNumber, // objectNumber,
									"",
									0l, "RKU1");// businessType);

						// Each receiver line's BusiObjectNumber and SrcObjectNumber name the
						// sender, and the sender's BusiObjectNumber is then set to the receiver,
						// so both lines of a pair reference each other.
						NewCOVoucher.processDtlParterFieldValue(newLineCostTransfer, newLineAddNew, true);
						newLineCostTransfer.setBusiObjectNumber(senderObjectNumber);
						newLineCostTransfer.setSrcObjectNumber(senderObjectNumber);
						newLineCostTransfer.setItemText(headText);
						newLineCostTransfer.setObjectClass(eco_costOrder.getObjectClass());

						// 配对交易
						newLineAddNew.setBusiObjectNumber(receiverObjectNumber);

						// Records that the order holds the main posting, which switches any
						// receiving cost center below to a type 11 line.
						needAmountAlloct = 1;
					}
				} else if (receiverOrderCategory.equalsIgnoreCase("04")) {
					if (needAmountAlloct != 0) {
						throw new Exception("不能分配给两个成本对象");
					}
					// 成本控制生产订单
					ECO_ProductionOrder eco_productionOrder = ECO_ProductionOrder.load(this.getMidContext(), receiverOrderID);
					Long productionOrder_companyCodeID = eco_productionOrder.getCompanyCodeID();
					if (eco_productionOrder.getOrderStatus() == 10) {
						throw new Exception("成本控制生产订单" + eco_productionOrder.getDocumentNumber() + "未下达，不能使用");
					} else if (eco_productionOrder.getOrderStatus() == 40) {
						throw new Exception("成本控制生产订单" + eco_productionOrder.getDocumentNumber() + "已关闭，不能使用");
					}

					// Production orders keep the ID-based number; for example, order 900 in area
					// "1000" gives "OR_1000_900".
					receiverObjectNumber = "OR_" + ctrareaCode + "_" + receiverOrderID;

					newLineCostTransfer = newCoVoucher.addVoucherDtl(
								controllingArea,// controllingArea,
								controllingAreaVersionID,// controllingAreaVersion,
								productionOrder_companyCodeID, // coCompanyCodeID,
								headBillDate,
								voucherDate,
								sourceBillKey,
								costObjectCostElementRepostingID,
								costObjectCostElementRepostingDtlID,
								4,
								exchRateTypeID, // exchRateTypeID,
								translateDate,
								costElementID,
								0l,
								receiverOrderCategory,
								receiverOrderID,
								receiverProfitCenter, // profitCenter,
								receiveation_activityType, 1, currencyID, // currencyID,
								amount,
								receiverObjectNumber, // objectNumber,
								"",
								0l, "RKU1");// businessType);


					newLineCostTransfer.setBusiObjectNumber(senderObjectNumber);
					newLineCostTransfer.setSrcObjectNumber(senderObjectNumber);
					newLineCostTransfer.setItemText(headText);
					newLineCostTransfer.setObjectClass(eco_productionOrder.getObjectClass());

					newLineAddNew.setBusiObjectNumber(receiverObjectNumber);
					NewCOVoucher.processDtlParterFieldValue(newLineCostTransfer, newLineAddNew, true);

					needAmountAlloct = 1;
				} else {
					// 获取分配的目标成本对象
					if (needAmountAlloct != 0) {
						throw new Exception("不能分配给两个成本对象");
					}
					// Any other order category is posted with the reposting line's receiving
					// company code and an ID-based number, without loading the order or setting an
					// object class.
					receiverObjectNumber = "OR_" + ctrareaCode + "_" + receiverOrderID;

					newLineCostTransfer = newCoVoucher.addVoucherDtl(
								controllingArea,
								controllingAreaVersionID,
								receive_CompanyCodeID,
								headBillDate,
								voucherDate,
								sourceBillKey,
								costObjectCostElementRepostingID,
								costObjectCostElementRepostingDtlID,
								4,
								exchRateTypeID,
								translateDate,
								costElementID,
								0l,
								receiverOrderCategory,
								receiverOrderID,
								receiverProfitCenter, // profitCenter,
								receiveation_activityType, 1, currencyID, // currencyID,
								amount,
								receiverObjectNumber, // objectNumber,
								"",
								0l, "RKU1");// businessType);

					newLineCostTransfer.setBusiObjectNumber(senderObjectNumber);
					newLineCostTransfer.setSrcObjectNumber(senderObjectNumber);
					newLineCostTransfer.setItemText(headText);

					newLineAddNew.setBusiObjectNumber(receiverObjectNumber);
					NewCOVoucher.processDtlParterFieldValue(newLineCostTransfer, newLineAddNew, true);

					needAmountAlloct = 1;
				}
			}
			// 成本中心
			if (receive_CostCenterID > 0) {
				// A receiving cost center, given directly or taken from a statistical order, is
				// posted with its own company code and profit center and numbered like
				// "KS_1000_C2".
				BK_CostCenter receiver_CostCenter = BK_CostCenter.load(this.getMidContext(), receive_CostCenterID);
				receiverObjectNumber = "KS_" + ctrareaCode + "_" + receiver_CostCenter.getUseCode();
				receiverProfitCenter = receiver_CostCenter.getProfitCenterID();
				Long costCenter_companyCodeID = receiver_CostCenter.getCompanyCodeID();

				if (needAmountAlloct != 0) {
					// After an order posting, this line is record type 11 with partner flag false.
					// The order category is "_" and the order ID 0 because only the cost center is
					// assigned on this line.
					newLineCostTransfer = newCoVoucher.addVoucherDtl(
							controllingArea,// controllingArea,
							controllingAreaVersionID,// controllingAreaVersion,
							costCenter_companyCodeID, // coCompanyCodeID,
							headBillDate,
							voucherDate,
							sourceBillKey,
							costObjectCostElementRepostingID,
							costObjectCostElementRepostingDtlID,
							11,
							exchRateTypeID, // exchRateTypeID,
							translateDate,
							costElementID,
							receive_CostCenterID,
							"_",
							0l,
							receiverProfitCenter, // profitCenter,
							receiveation_activityType, 1, currencyID, // currencyID,
							amount,
							receiverObjectNumber, // objectNumber,
							"",
							0l, "RKU1");// businessType);


					newLineCostTransfer.setBusiObjectNumber(senderObjectNumber);
					newLineCostTransfer.setSrcObjectNumber(senderObjectNumber);
					newLineCostTransfer.setItemText(headText);
					newLineCostTransfer.setObjectClass("OC");

					newLineAddNew.setBusiObjectNumber(receiverObjectNumber);
					NewCOVoucher.processDtlParterFieldValue(newLineCostTransfer, newLineAddNew, false);
				} else {
					// 无订单，只有成本中心
					newLineCostTransfer = newCoVoucher.addVoucherDtl(
								controllingArea,// controllingArea,
								controllingAreaVersionID,// controllingAreaVersion,
								costCenter_companyCodeID, // coCompanyCodeID,
								headBillDate,
								voucherDate,
								sourceBillKey,
								costObjectCostElementRepostingID,
								costObjectCostElementRepostingDtlID,
								4,
								exchRateTypeID, // exchRateTypeID,
								translateDate,
								costElementID,
								receive_CostCenterID,
								"_",
								0l,
								receiverProfitCenter, // profitCenter,
								receiveation_activityType, 1, currencyID, // currencyID,
								amount,
								receiverObjectNumber, // objectNumber,
								"",
								0l, "RKU1");

					// With no order posting, the cost center takes the type 4 line and is paired
					// with the sender using the true partner flag.
					newLineCostTransfer.setSrcObjectNumber(senderObjectNumber);
					newLineCostTransfer.setBusiObjectNumber(senderObjectNumber);
					newLineCostTransfer.setItemText(headText);
					newLineCostTransfer.setObjectClass("OC");

					newLineAddNew.setBusiObjectNumber(receiverObjectNumber);
					NewCOVoucher.processDtlParterFieldValue(newLineCostTransfer, newLineAddNew, true);
				}
			}


		}

		// 单据抬头等同于原单据
		newCoVoucher.getCOVoucher().setHeaderText(repostingDoc.getHeadAbstract());
		// Header text from the reposting head and refer deal "COBK" are set once, after all lines,
		// right before the single save under the form key.
		newCoVoucher.getCOVoucher().setReferDeal("COBK");
		newCoVoucher.save(sourceBillKey);
	}

	/**
	 * 冲销凭证的生成
	 *
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void RepostingCost_Reverse() throws Throwable {
		// Creates the reversal of a reposting. It clones the document, stamps the clone with the
		// current user, time and date, and flags it IsReversalDocument. The clone points
		// ReversalDocumentNumber at the original, gets an empty DocumentNumber, and has every line
		// amount negated (150 becomes -150). The clone is saved first; then the original is marked
		// IsReversed and saved through DocumentFunction.SaveObject.
		CO_CostObjectCostElementReposting repostingDoc = CO_CostObjectCostElementReposting.parseDocument(this.getDocument());
		// 判断是否已冲销
		if (repostingDoc.getIsReversed() == 1 || repostingDoc.getIsReversalDocument() == 1) {
			// Both flags are checked, so a reversal cannot itself be reversed and an original
			// cannot be reversed twice.
			throw new Exception("该凭证已被冲销或是冲销凭证，不能再冲销");
		}
		// clone相同主数据
		CO_CostObjectCostElementReposting cloneDoc = EntityUtil.cloneNew(this, repostingDoc);
		cloneDoc.setCreator(this.getMidContext().getEnv().getUserID());
		cloneDoc.setCreateTime(ERPDateUtil.getNowTime());
		cloneDoc.setCreateDate(ERPDateUtil.getNowDateLong());
		cloneDoc.setIsReversalDocument(1);
		cloneDoc.setReversalDocumentNumber(repostingDoc.getDocumentNumber());
		// The clone starts without a document number instead of carrying the original's.
		cloneDoc.setDocumentNumber("");

		// 转移金额改为负数
		List<ECO_CostObjectElemRepostDtl> costObjectElemRepostDtls = cloneDoc.eco_costObjectElemRepostDtls();
		for (ECO_CostObjectElemRepostDtl costObjectElemRepostDtl : costObjectElemRepostDtls) {
			costObjectElemRepostDtl.setItemMoney(costObjectElemRepostDtl.getItemMoney().negate());
		}

		this.save(cloneDoc);

		//更新原单据字段
		repostingDoc.setIsReversed(1);
		// Read after the clone is saved, so the original records any number assigned during that
		// save.
		repostingDoc.setReversalDocumentNumber(cloneDoc.getDocumentNumber());
		this.save(repostingDoc, "com.vellelia.erp.function.DocumentFunction.SaveObject()");

	}

	/**
	 * 生成作业分配反方向参考值成本凭证
	 *
	 * @param dtlDoc
	 * @throws Throwable
	 */
	private void genReversalVoucher(CO_ActivityTypeDirectionAllocation dtlDoc) throws Throwable {
		// Builds the counter-voucher used when an activity allocation is reversed. The head is
		// dated to the last day of the allocation's fiscal period, flagged as a reversal with
		// business type "RKLN", and tagged with the allocation form key. Per allocation line, it
		// totals the existing "RKLN" lines that share each stored "RKL" line's object number. A
		// non-zero total is added back negated; for example, RKLN lines of 30 and 20 give one new
		// line of -50.
		Long controllingArea = dtlDoc.getControllingAreaID();
		Long controllingAreaVersionID = dtlDoc.getHeadVersionID();
		int fiscalYear = dtlDoc.getFiscalYear();
		int fiscalPeriod = dtlDoc.getFiscalPeriod();

		Long periodTypeID = BK_ControllingArea.load(this.getMidContext(), controllingArea).getPeriodTypeID();
		PeriodFormula periodFormula = new PeriodFormula(this);
		// Maps the controlling area's period type, year and period to that period's last date,
		// which serves as both bill date and posting date.
		Long last_day_month = periodFormula.getLastDateByFiscalPeriod(periodTypeID, fiscalYear, fiscalPeriod);

		Long headBillDate = last_day_month;
		Long voucherDate = headBillDate;
		COVoucher coVoucher = this.newBillEntity(COVoucher.class);
		Long clientID = this.getMidContext().getClientID();
		coVoucher.setClientID(clientID);
		coVoucher.setHeadControllingAreaID(controllingArea);
		coVoucher.setHeadVersionID(controllingAreaVersionID);
		coVoucher.setHeadFiscalYear(fiscalYear);
		coVoucher.setHeadFiscalPeriod(fiscalPeriod);
		coVoucher.setHeadVoucherDate(headBillDate);
		coVoucher.setHeadPostingDate(voucherDate);
		coVoucher.setHeadObjectKey("CO_ActivityTypeDirectionAllocation");
		coVoucher.setIsReversalDocument(1);
		coVoucher.setHeadBusinessType("RKLN");
		// Called only after area, version, period, dates, object key, reversal flag and business
		// type are set on the head.
		NewCOVoucher.processVoucherHead(this.getMidContext(), coVoucher);


		List<ECO_ActivityTypeAllocationDtl> armCostAllocationDtls = dtlDoc.eco_activityTypeAllocationDtls();
		for (int i = 0; i < armCostAllocationDtls.size(); i++) {
			ECO_ActivityTypeAllocationDtl costAllocationDtls = armCostAllocationDtls.get(i);

			// The allocation line's SOID and OID are used as the ItemObjectBillID and
			// ItemObjectBillDtlID filters for both lookups below.
			Long headBillDtlID = costAllocationDtls.getSOID();

			Long billDtld = costAllocationDtls.getOID();
			List<ECO_VoucherDtl> dtlList = ECO_VoucherDtl.loader(this.getMidContext())
					.ItemObjectBillID(headBillDtlID)
					.ItemObjectBillDtlID(billDtld)
					.ItembusinessType("RKL")
					.loadList();
			for (ECO_VoucherDtl dtl : dtlList) {
				String objectNumber = dtl.getObjectNumber();

				List<ECO_VoucherDtl> retDtlList = ECO_VoucherDtl.loader(this.getMidContext())
						.ItemObjectBillID(headBillDtlID)
						.ItemObjectBillDtlID(billDtld)
						.ObjectNumber(objectNumber)
						.ItembusinessType("RKLN").loadList();
				// Starts at zero, so an object number with no RKLN lines sums to zero and is
				// skipped.
				BigDecimal purchaseSumMoney = BigDecimal.ZERO;
				if (retDtlList != null && retDtlList.size() > 0) {
					for (ECO_VoucherDtl purchaseDtl : retDtlList) {
						purchaseSumMoney = purchaseSumMoney.add(purchaseDtl.getItemMoney());
					}
				}

				// A zero total, including the no-match case, adds no line.
				if (purchaseSumMoney.compareTo(BigDecimal.ZERO) != 0) {
					// Copies the RKL line's account assignment but forces activity quantity to 0
					// and uses the negated RKLN total instead of the RKL amount.
					ECO_VoucherDtl ecoVoucherDtl = coVoucher.newECO_VoucherDtl();
					ecoVoucherDtl.setDirection(dtl.getDirection());
					ecoVoucherDtl.setRecordType(dtl.getRecordType());
					ecoVoucherDtl.setObjectNumber(dtl.getObjectNumber());
					ecoVoucherDtl.setCostElementID(dtl.getCostElementID());
					ecoVoucherDtl.setCompanyCodeID(dtl.getCompanyCodeID());
					ecoVoucherDtl.setCostCenterID(dtl.getCostCenterID());
					ecoVoucherDtl.setOrderCategory(dtl.getOrderCategory());
					ecoVoucherDtl.setOrderID(dtl.getOrderID());
					ecoVoucherDtl.setOrderIDItemKey(dtl.getOrderIDItemKey());
					ecoVoucherDtl.setSrcObjectNumber(dtl.getSrcObjectNumber());
					ecoVoucherDtl.setBusiObjectNumber(dtl.getBusiObjectNumber());
					ecoVoucherDtl.setExchRateTypeID(dtl.getExchRateTypeID());
					ecoVoucherDtl.setUnitID(dtl.getUnitID());
					ecoVoucherDtl.setActivityTypeQuantity(BigDecimal.ZERO);
					ecoVoucherDtl.setActivityTypeID(dtl.getActivityTypeID());
					ecoVoucherDtl.setItemCurrencyID(dtl.getItemCurrencyID());
					ecoVoucherDtl.setItemObjectCurrencyID(dtl.getItemObjectCurrencyID());
					ecoVoucherDtl.setItemMoney(purchaseSumMoney.negate());
					NewCOVoucher.processVoucherDtl(this.getMidContext(), null, null, coVoucher, ecoVoucherDtl);
					// These two IDs are assigned after processVoucherDtl, so the saved line keeps
					// the RKL line's object bill and line IDs whatever that call set.
					ecoVoucherDtl.setItemObjectBillID(dtl.getItemObjectBillID());
					ecoVoucherDtl.setItemObjectBillDtlID(dtl.getItemObjectBillDtlID());
				}

			}
		}

		// Saving only when lines exist means that when nothing needs countering, no head without
		// lines is stored.
		if (coVoucher != null && coVoucher.eco_voucherDtls().size() > 0) {
			this.save(coVoucher);
		}
	}

	/**
	 * Posts a manual cost allocation in the same shape as the reposting, with business type
	 * "KAMV". Reversal documents reverse the voucher linked through EFI_IntegrationRelation.
	 * Otherwise, the sender line passes -1 with the unnegated amount, and a sender with both a
	 * cost center and an order is rejected. A statistical receiving order switches the company
	 * code of that line's receiver lines to the receiving company.
	 */
	public void ManualCostAllocation_genCoVoucher() throws Throwable {
		CO_ManualCostAllocation dtlDoc = CO_ManualCostAllocation.parseDocument(this.getDocument());
		String sourceBillKey = this.getRichDocument().getMetaForm().getKey();

		Long costObjectElementAllocationID = this.getDocument().getID();

		// 如果是冲销凭证则调用冲销方法
		if (dtlDoc.getIsReversalDocument() == 1) {
			String documentNumber = dtlDoc.getReversalDocumentNumber();
			// The original head must exist (loadNotNull); only a missing integration relation ends
			// the method without creating a voucher.
			ECO_ManualCostAllocationHead manualCostAllocationHead = ECO_ManualCostAllocationHead.loader(this._context)
					.DocumentNumber(documentNumber)
					.loadNotNull();

			EFI_IntegrationRelation efi_integrationRelation = EFI_IntegrationRelation.loader(this.getMidContext())
					.SrcBillKey("CO_ManualCostAllocation")
					.SrcSOID(manualCostAllocationHead.getOID())
					.TgtBillKey("COVoucher")
					.load();
			if (efi_integrationRelation == null)
				return;
			Long tgtBillID = efi_integrationRelation.getTgtBillID();

			// 调用冲销分配成本凭证
			NewCOVoucher newCoVoucher = new NewCOVoucher(this.getMidContext());
			COVoucher coVoucher = newCoVoucher.reverseCOVoucher(tgtBillID);
			NewCOVoucher.saveIntegrationRelation(this, coVoucher, "CO_ManualCostAllocation", costObjectElementAllocationID);
			return;
		}


		NewCOVoucher newCoVoucher = new NewCOVoucher(this.getMidContext());

		List<ECO_ManualCostAllocationDtl> dtlList = dtlDoc.eco_manualCostAllocationDtls();

		ECO_VoucherDtl newLineAddNew = null;
		ECO_VoucherDtl newLineCostTransfer = null;

		for (ECO_ManualCostAllocationDtl manualCostAllocationDtl : dtlList) {
			Long manualCostAllocationDtlID = manualCostAllocationDtl.getOID();
			Long controllingArea = manualCostAllocationDtl.getItemControllingAreaID();
			BK_ControllingArea bk_ControllingArea = BK_ControllingArea.load(this.getMidContext(), controllingArea);
			String ctrareaCode = bk_ControllingArea.getCode();
			Long controllingAreaVersionID = manualCostAllocationDtl.getItemVersionID();
			Long headBillDate = manualCostAllocationDtl.getItemVoucherDate();
			Long voucherDate = manualCostAllocationDtl.getItemPostingDate();
			Long exchRateTypeID = manualCostAllocationDtl.getItemExchRateTypeID();
			Long translateDate = manualCostAllocationDtl.getItemTranslateDate();
			Long currencyID = manualCostAllocationDtl.getItemCurrencyID();

			String headText = manualCostAllocationDtl.getItemAbstract();

			Long costElementID = manualCostAllocationDtl.getCostElementID();
			BigDecimal amount = manualCostAllocationDtl.getItemMoney();
			Long send_CostCenterID = manualCostAllocationDtl.getSend_CostCenterID();
			// Manual allocations carry no activity type, so 0 is passed on every line.
			Long activityType = 0l; // 没有作业类型
			String sendOrderCategory = manualCostAllocationDtl.getSend_OrderCategory();
			Long sednOrderID = manualCostAllocationDtl.getSend_OrderID();
			String senderObjectNumber = "";
			Long senderProfitCenter = 0l;
			// 只能存在一个成本对象
			if (send_CostCenterID > 0 && sednOrderID > 0) {
				// A sender with both a cost center and an order is rejected; with neither, the
				// sender number stays empty.
				throw new Exception("发送方不允许存在两个成本对象");
			}
			// 成本中心
			if (send_CostCenterID > 0 && sednOrderID <= 0) {
				BK_CostCenter bk_CostCenter = BK_CostCenter.load(this.getMidContext(), send_CostCenterID);
				String cctrCode = bk_CostCenter.getUseCode();
				senderObjectNumber = "KS_" + ctrareaCode + "_" + cctrCode;
				// Unlike the reposting, a cost center sender also supplies its profit center to
				// the sender line.
				senderProfitCenter = bk_CostCenter.getProfitCenterID();
			} else if (send_CostCenterID <= 0 && sednOrderID > 0) {
				// 成本对象
				senderObjectNumber = "OR_" + ctrareaCode + "_" + sednOrderID;
				// The sender keeps the ID-based number even for a category "01" order; only the
				// profit center is read from the order.
				if (sendOrderCategory.equalsIgnoreCase("01")) {
					ECO_CostOrder eco_CostOrder = ECO_CostOrder.load(this.getMidContext(), sednOrderID);
					senderProfitCenter = eco_CostOrder.getProfitCenterID();
				}
			}

			// This company code serves the sender line and, unless a statistical order replaces it
			// below, every receiver line of the same allocation line.
			Long send_CompanyCodeID = manualCostAllocationDtl.getSend_CompanyCodeID();


			// add credit line(new cost addition)
			newLineAddNew = newCoVoucher.addVoucherDtl(
						controllingArea,// controllingArea,
						controllingAreaVersionID,// controllingAreaVersion,
						send_CompanyCodeID,
						headBillDate,
						voucherDate,
						sourceBillKey,
						costObjectElementAllocationID,
						manualCostAllocationDtlID,
						4,
						exchRateTypeID,
						translateDate,
						costElementID,
						send_CostCenterID,
						sendOrderCategory,// sendOrderCategory
						sednOrderID,
						senderProfitCenter,
						activityType, -1, currencyID, // currencyID,
						amount,
						senderObjectNumber, // objectNumber,
						"",
						0l, "KAMV");// businessType);

			// The sender names itself as source object; its BusiObjectNumber is set when a
			// receiver takes the main posting.
			newLineAddNew.setSrcObjectNumber(senderObjectNumber);
			newLineAddNew.setItemText(headText);

			// add debit line(cost transfer)
			Long receive_CostCenterID = manualCostAllocationDtl.getReceive_CostCenterID();
			String receiveOrderCategory = manualCostAllocationDtl.getReceive_OrderCategory();
			Long receive_OrderID = manualCostAllocationDtl.getReceive_OrderID();
			String receiverObjectNumber = "";
			Long receiverProfitCenter = 0l;
			// Reset for every allocation line; becomes 1 when an order takes the type 4 posting,
			// so a following cost center gets a type 11 line.
			int needAmountAlloct = 0;
			if (receive_OrderID > 0) {
				// Category "01" receivers are numbered by order code and carry the order's profit
				// center; the other order categories pass profit center 0.
				if (receiveOrderCategory.equalsIgnoreCase("01")) { // Order
					ECO_CostOrder costOrder = ECO_CostOrder.load(this.getMidContext(), receive_OrderID);
					Long costOrder_ProfitCenterID = costOrder.getProfitCenterID();
					int isStaticalOrder = costOrder.getIsStaticalOrder();
					String receive_Order = "OR_" + ctrareaCode + "_" + costOrder.getCode();
					if (isStaticalOrder == 1) { // 统计型内部订单
						Long costOrder_PostingCostCenterID = costOrder.getPostingCostCenterID();
						if (costOrder_PostingCostCenterID > 0) {
							// The posting cost center is written into the allocation line itself
							// as well as the local variable that drives the cost center block
							// below.
							manualCostAllocationDtl.setReceive_CostCenterID(costOrder_PostingCostCenterID);
							receive_CostCenterID = costOrder_PostingCostCenterID;
						}
						if (receive_CostCenterID <= 0) {
							throw new Error("订单" + costOrder.getCode() + "为统计型内部订单，需要实际的成本对象 ");
						}
						// 统计型订单改用接收方公司代码
						send_CompanyCodeID = manualCostAllocationDtl.getReceive_CompanyCodeID();

						// The company code was just switched to the receiving company; the
						// reassigned variable is also used by the cost center line added below for
						// this allocation line.
						newLineCostTransfer = newCoVoucher.addVoucherDtl(
									controllingArea,// controllingArea,
									controllingAreaVersionID,// controllingAreaVersion,
									send_CompanyCodeID,
									headBillDate,
									voucherDate,
									sourceBillKey,
									costObjectElementAllocationID,
									manualCostAllocationDtlID,
									11,
									exchRateTypeID,
									translateDate,
									costElementID,
									0l,
									receiveOrderCategory,
									receive_OrderID,
									costOrder_ProfitCenterID,
									activityType, 1, currencyID, // currencyID,
									amount,
									receive_Order, // objectNumber,
									"",
									0L, "KAMV");// businessType);

						NewCOVoucher.processDtlParterFieldValue(newLineCostTransfer, newLineAddNew, false);

						newLineCostTransfer.setBusiObjectNumber(senderObjectNumber);
						newLineCostTransfer.setSrcObjectNumber(senderObjectNumber);
						newLineCostTransfer.setItemText(headText);
					} else {
						if (needAmountAlloct != 0) {
							throw new Exception("不能分配给两个成本对象");
						}

						newLineCostTransfer = newCoVoucher.addVoucherDtl(
									controllingArea,
									controllingAreaVersionID,// controllingAreaVersion,
									send_CompanyCodeID,
									headBillDate,
									voucherDate,
									sourceBillKey,
									costObjectElementAllocationID,
									manualCostAllocationDtlID,
									4,
									exchRateTypeID,
									translateDate,
									costElementID,
									0l,
									receiveOrderCategory,
									receive_OrderID,
									costOrder_ProfitCenterID,
									activityType,
									1,
									currencyID,
									amount,
									receive_Order,
									"",
									0l, "KAMV");// businessType);

						NewCOVoucher.processDtlParterFieldValue(newLineCostTransfer, newLineAddNew, true);

						newLineCostTransfer.setBusiObjectNumber(senderObjectNumber);
						newLineCostTransfer.setSrcObjectNumber(senderObjectNumber);
						newLineCostTransfer.setItemText(headText);

						// 配对交易
						newLineAddNew.setBusiObjectNumber(receive_Order);

						// From here, a receiving cost center on the same line gets a record type
						// 11 line instead of type 4.
						needAmountAlloct = 1;
					}
				} else if (receiveOrderCategory.equalsIgnoreCase("04")) {
					if (needAmountAlloct != 0) {
						throw new Exception("不能分配给两个成本对象");
					}
					// 成本控制生产订单
					ECO_ProductionOrder eco_productionOrder = ECO_ProductionOrder.load(this.getMidContext(), receive_OrderID);
					// Same status gate as in the reposting: production orders with status 10 or 40
					// are rejected before posting.
					if (eco_productionOrder.getOrderStatus() == 10) {
						throw new Exception("成本控制生产订单" + eco_productionOrder.getDocumentNumber() + "未下达，不能使用");
					} else if (eco_productionOrder.getOrderStatus() == 40) {
						throw new Exception("成本控制生产订单" + eco_productionOrder.getDocumentNumber() + "已关闭，不能使用");
					}
					// Numbered by order ID (for example, "OR_1000_900") and posted with profit
					// center 0.
					String receive_OrderNumber2 = "OR_" + ctrareaCode + "_" + receive_OrderID;


					newLineCostTransfer = newCoVoucher.addVoucherDtl(
								controllingArea,
								controllingAreaVersionID,// controllingAreaVersion,
								send_CompanyCodeID,
								headBillDate,
								voucherDate,
								sourceBillKey,
								costObjectElementAllocationID,
								manualCostAllocationDtlID,
								4,
								exchRateTypeID,
								translateDate,
								costElementID,
								0l,
								receiveOrderCategory,
								receive_OrderID,
								receiverProfitCenter,
								activityType,
								1,
								currencyID,
								amount,
								receive_OrderNumber2,
								"",
								0l, "KAMV");// businessType);

					NewCOVoucher.processDtlParterFieldValue(newLineCostTransfer, newLineAddNew, true);

					newLineCostTransfer.setBusiObjectNumber(senderObjectNumber);
					newLineCostTransfer.setSrcObjectNumber(senderObjectNumber);
					newLineCostTransfer.setItemText(headText);

					// 配对交易
					newLineAddNew.setBusiObjectNumber(receive_OrderNumber2);

					needAmountAlloct = 1;
				} else {
					// 获取分配的目标成本对象
					if (needAmountAlloct != 0) {
						throw new Exception("不能分配给两个成本对象");
					}
					// Other categories are posted without loading the order, using its ID in the
					// number.
					String receive_OrderNumber2 = "OR_" + ctrareaCode + "_" + receive_OrderID;
					newLineCostTransfer = newCoVoucher.addVoucherDtl(
								controllingArea, // controllingArea,
								controllingAreaVersionID,// controllingAreaVersion,
								send_CompanyCodeID,
								headBillDate,
								voucherDate,
								sourceBillKey,
								costObjectElementAllocationID,
								manualCostAllocationDtlID,
								4,
								exchRateTypeID,
								translateDate,
								costElementID,
								0l,
								receiveOrderCategory,
								receive_OrderID,
								receiverProfitCenter,
								activityType,
								1,
								currencyID,
								amount,
								receive_OrderNumber2, // objectNumber,
								"",
								0l, "KAMV");// businessType);

					NewCOVoucher.processDtlParterFieldValue(newLineCostTransfer, newLineAddNew, true);
					newLineCostTransfer.setBusiObjectNumber(senderObjectNumber);
					newLineCostTransfer.setSrcObjectNumber(senderObjectNumber);
					newLineCostTransfer.setItemText(headText);

					newLineAddNew.setBusiObjectNumber(receive_OrderNumber2);
					// 标记
					needAmountAlloct = 1;
				}
			}

			// 接收方为成本中心
			if (receive_CostCenterID > 0) {
				BK_CostCenter receiver_CostCenter = BK_CostCenter.load(this.getMidContext(), receive_CostCenterID);
				// Profit center and number come from the cost center master; for example, use code
				// "C2" gives "KS_1000_C2".
				receiverProfitCenter = receiver_CostCenter.getProfitCenterID();
				receiverObjectNumber = "KS_" + ctrareaCode + "_" + receiver_CostCenter.getUseCode();

				if (needAmountAlloct != 0) {
					// Type 11 with partner flag false after an order posting; the sender's
					// BusiObjectNumber is left pointing at the order, not this cost center.
					newLineCostTransfer = newCoVoucher.addVoucherDtl(
							controllingArea,
							controllingAreaVersionID,// controllingAreaVersion,
							send_CompanyCodeID,
							headBillDate,
							voucherDate,
							sourceBillKey,
							costObjectElementAllocationID,
							manualCostAllocationDtlID,
							11,
							exchRateTypeID,
							translateDate,
							costElementID,
							receive_CostCenterID,
							"_",
							0l,
							receiverProfitCenter, // profitCenter,
							activityType,
							1,
							currencyID, // amount_currencyID,
							amount,
							receiverObjectNumber,
							"",
							0l, "KAMV");// businessType);

					NewCOVoucher.processDtlParterFieldValue(newLineCostTransfer, newLineAddNew, false);
					newLineCostTransfer.setBusiObjectNumber(senderObjectNumber);
					newLineCostTransfer.setSrcObjectNumber(senderObjectNumber);
					newLineCostTransfer.setItemText(headText);
				} else {
					// 无订单，只有成本中心
					newLineCostTransfer = newCoVoucher.addVoucherDtl(
								controllingArea,// controllingArea,
								controllingAreaVersionID,// controllingAreaVersion,
								send_CompanyCodeID,
								headBillDate,
								voucherDate,
								sourceBillKey,
								costObjectElementAllocationID,
								manualCostAllocationDtlID,
								4,
								exchRateTypeID,
								translateDate,
								costElementID,
								receive_CostCenterID,
								"_", // 只有成本中心
								0l,
								receiverProfitCenter, // profitCenter,
								activityType,
								1,
								currencyID, // amount_currencyID,
								amount,
								receiverObjectNumber,//objectNumber,
								"",
								0l, "KAMV");// businessType);

					// As the only receiver, the cost center takes the type 4 line and becomes the
					// sender's partner number.
					NewCOVoucher.processDtlParterFieldValue(newLineCostTransfer, newLineAddNew, true);

					newLineCostTransfer.setBusiObjectNumber(senderObjectNumber);
					newLineCostTransfer.setSrcObjectNumber(senderObjectNumber);
					newLineCostTransfer.setItemText(headText);

					newLineAddNew.setBusiObjectNumber(receiverObjectNumber);
				}
			}
		}
		// Refer deal and header text are set on the voucher head once, after all lines, just
		// before the single save.
		newCoVoucher.getCOVoucher().setReferDeal("COBK");

		newCoVoucher.getCOVoucher().setHeaderText(dtlDoc.getHeadAbstract());
		newCoVoucher.save(sourceBillKey);
	}

	/**
	 * 冲销凭证的生成
	 *
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void ManualCostAllocation_Reverse() throws Throwable {
		// Creates the reversal of a manual allocation using the same steps as the reposting
		// reversal. It rejects documents that are already reversed or are reversals, clones with
		// the current user and time, and flags the clone. The clone links to the original's
		// number, gets an empty number of its own, and has each line's money negated (80 becomes
		// -80). The clone and then the original are saved, in that order.
		CO_ManualCostAllocation dtlDoc = CO_ManualCostAllocation.parseDocument(this.getDocument());
		// 判断是否已冲销
		if (dtlDoc.getIsReversed() == 1 || dtlDoc.getIsReversalDocument() == 1) {
			throw new Exception("该凭证已被冲销或是冲销凭证，不能再冲销");
		}
		// clone相同主数据
		CO_ManualCostAllocation nowDtl = EntityUtil.cloneNew(this, dtlDoc);
		nowDtl.setCreator(this.getMidContext().getEnv().getUserID());
		nowDtl.setCreateTime(ERPDateUtil.getNowTime());
		nowDtl.setCreateDate(ERPDateUtil.getNowDateLong());
		nowDtl.setIsReversalDocument(1);
		nowDtl.setDocumentNumber("");
		nowDtl.setReversalDocumentNumber(dtlDoc.getDocumentNumber());

		// 转移金额改为负数
		List<ECO_ManualCostAllocationDtl> manualCostAllocationDtls = nowDtl.eco_manualCostAllocationDtls();
		for (ECO_ManualCostAllocationDtl manualCostAllocationDtl : manualCostAllocationDtls) {
			manualCostAllocationDtl.setItemMoney(manualCostAllocationDtl.getItemMoney().negate());
		}

		this.save(nowDtl);

		//更新原单据字段
		dtlDoc.setIsReversed(1);
		// Read after the clone's save, so the original records any number assigned there.
		dtlDoc.setReversalDocumentNumber(nowDtl.getDocumentNumber());
		this.save(dtlDoc, "com.vellelia.erp.function.DocumentFunction.SaveObject()");

	}


	/**
	 * 生成作业分配成本凭证
	 *
	 * @throws Throwable
	 */
	public void ActivityTypeDirectionAllocation_genCoVoucher() throws Throwable {
		// Posts an activity allocation. Reversal documents take the linked-voucher path.
		// Otherwise, each line gives a sender line for the sending cost center and activity with
		// -1 after the activity type, plus receiver lines, all of business type "RKL". The head's
		// controlling area code builds object numbers, while each voucher line uses the line's own
		// controlling area.
		CO_ActivityTypeDirectionAllocation dtlDoc = CO_ActivityTypeDirectionAllocation.parseDocument(this.getDocument());
		String sourceBillKey = this.getRichDocument().getMetaForm().getKey();

		Long costObjectElementAllocationID = this.getDocument().getID();

		// 如果是冲销凭证则调用冲销方法
		if (dtlDoc.getIsReversalDocument() == 1) {
			// The original's number is taken from the head entity of this reversal document.
			String documentNumber = dtlDoc.eco_activityTypeAllocationHead().getReversalDocumentNumber();
			ECO_ActivityTypeAllocationHead activityTypeAllocationHead = ECO_ActivityTypeAllocationHead.loader(this.getMidContext())
					.DocumentNumber(documentNumber)
					.load();

			EFI_IntegrationRelation efi_integrationRelation = EFI_IntegrationRelation.loader(this.getMidContext())
					.SrcBillKey("CO_ActivityTypeDirectionAllocation")
					.SrcSOID(activityTypeAllocationHead.getOID())
					.TgtBillKey("COVoucher")
					.load();
			// Without a relation there is no voucher to reverse, and the method ends without an
			// error.
			if (efi_integrationRelation == null)
				return;
			Long tgtBillID = efi_integrationRelation.getTgtBillID();

			// 调用冲销分配成本凭证
			NewCOVoucher newCoVoucher = new NewCOVoucher(this.getMidContext());
			COVoucher coVoucher = newCoVoucher.reverseCOVoucher(tgtBillID);
			NewCOVoucher.saveIntegrationRelation(this, coVoucher, "CO_ActivityTypeDirectionAllocation", costObjectElementAllocationID);
			return;
		}

		NewCOVoucher newCoVoucher = new NewCOVoucher(this.getMidContext());

		Long controllingArea = dtlDoc.getControllingAreaID();
		BK_ControllingArea bk_ControllingArea = BK_ControllingArea.load(this.getMidContext(), controllingArea);
		String ctrareaCode = bk_ControllingArea.getCode();

		List<ECO_ActivityTypeAllocationDtl> dtlList = dtlDoc.eco_activityTypeAllocationDtls();

		for (ECO_ActivityTypeAllocationDtl activityTypeAllocationDtl : dtlList) {
			Long activityTypeAllocationID = activityTypeAllocationDtl.getOID();
			Long itemControllingArea = activityTypeAllocationDtl.getItemControllingAreaID();
			Long controllingAreaVersionID = activityTypeAllocationDtl.getItemVersionID();
			Long headBillDate = activityTypeAllocationDtl.getItemVoucherDate();
			Long voucherDate = activityTypeAllocationDtl.getItemPostingDate();
			Long exchRateTypeID = activityTypeAllocationDtl.getItemExchRateTypeID();
			Long translateDate = activityTypeAllocationDtl.getItemTranslateDate();
			Long currencyID = activityTypeAllocationDtl.getItemCurrencyID();
			String headText = activityTypeAllocationDtl.getItemAbstract();

			Long costElementID = activityTypeAllocationDtl.getCostElementID();
			BigDecimal amount = activityTypeAllocationDtl.getItemMoney();

			Long sendCostCenterID = activityTypeAllocationDtl.getSend_CostCenterID();
			Long activityType = activityTypeAllocationDtl.getSend_ActivityTypeID();
			// 取值发送方生成公共成本凭证值
			BK_CostCenter senderCostCenter = BK_CostCenter.load(this.getMidContext(), sendCostCenterID);
			// Both sender cost center and activity type are loaded, and their use codes form the
			// number; for example, "KL_1000_C1_MACH".
			ECO_ActivityType senderActivityType = ECO_ActivityType.load(this.getMidContext(), activityType);
			String senderObjectNumber = "KL_" + ctrareaCode + "_" + senderCostCenter.getUseCode() + "_" + senderActivityType.getUseCode();
			// The sender line carries the sending cost center's profit center; receiver lines get
			// 0 unless the receiver is a cost center.
			Long profitCenter = senderCostCenter.getProfitCenterID();

			Long send_CompanyCodeID = activityTypeAllocationDtl.getSend_CompanyCodeID();
			// add credit line

			ECO_VoucherDtl lineAddNew = newCoVoucher.addVoucherDtl(
						itemControllingArea,// controllingArea,
						controllingAreaVersionID,// controllingAreaVersion,
						send_CompanyCodeID,// coCompanyCodeID,
						headBillDate,
						voucherDate,
						sourceBillKey,// sourceBillKey,
						costObjectElementAllocationID,
						activityTypeAllocationID,
						4,
						exchRateTypeID,
						translateDate,
						costElementID,
						sendCostCenterID,
						0l,
						profitCenter,
						activityType, -1, currencyID, // currencyID,
						amount,
						senderObjectNumber, // objectNumber,
						"",
						0l, "RKL");// businessType);

			// Quantity and unit are copied onto the sender line and onto every receiver line
			// below.
			lineAddNew.setActivityTypeQuantity(activityTypeAllocationDtl.getQuantity());
			lineAddNew.setUnitID(activityTypeAllocationDtl.getUnitID());
			lineAddNew.setSrcObjectNumber(senderObjectNumber);
			lineAddNew.setItemText(headText);
			lineAddNew.setObjectClass("OC");

			// add debit line
			Long receive_OrderID = activityTypeAllocationDtl.getReceive_OrderID();
			Long receive_CostCenterID = activityTypeAllocationDtl.getReceive_CostCenterID();
			String receiveOrderCategory = activityTypeAllocationDtl.getReceive_OrderCategory();
			String receiverObjectNumber = "";
			Long receiverProfitCenter = 0l;


			// Reset for every allocation line; once an order takes the type 4 posting, a receiving
			// cost center gets type 11.
			int needAmountAlloct = 0;
			if (receive_OrderID > 0) {
				if (receiveOrderCategory.equalsIgnoreCase("01")) { // Order
					ECO_CostOrder costOrder = ECO_CostOrder.load(this.getMidContext(), receive_OrderID);
					receiverObjectNumber = "OR_" + ctrareaCode + "_" + costOrder.getCode();

					// A statistical order posts a type 11 line and leaves the main posting to its
					// posting cost center, which is also written back into the allocation line.
					// With no cost center, an Error is thrown.
					if (costOrder.getIsStaticalOrder() == 1) { // 统计型内部订单
						Long costOrder_PostingCostCenterID = costOrder.getPostingCostCenterID();
						if (costOrder_PostingCostCenterID > 0) {
							activityTypeAllocationDtl.setReceive_CostCenterID(costOrder_PostingCostCenterID);
							receive_CostCenterID = costOrder_PostingCostCenterID;
						}
						if (receive_CostCenterID <= 0) {
							throw new Error("订单" + costOrder.getCode() + "为统计型内部订单，需要实际的成本对象 ");
						}
						ECO_VoucherDtl lineAddNew1 = newCoVoucher.addVoucherDtl(
								itemControllingArea,
								controllingAreaVersionID,// controllingAreaVersion,
								send_CompanyCodeID,
								headBillDate,
								voucherDate,
								sourceBillKey,// sourceBillKey,
								costObjectElementAllocationID,
								activityTypeAllocationID,
								11,
								exchRateTypeID,
								translateDate,
								costElementID,
								0l,
								receiveOrderCategory,
								receive_OrderID,
								receiverProfitCenter, // profitCenter,
								activityType, 1,
								currencyID, // amount_currencyID,
								amount, // amount_perBaseAmount,
								receiverObjectNumber, // objectNumber,
								"",
								0l, "RKL");// businessType);

						NewCOVoucher.processDtlParterFieldValue(lineAddNew1, lineAddNew, false);

						lineAddNew1.setActivityTypeQuantity(activityTypeAllocationDtl.getQuantity());
						lineAddNew1.setUnitID(activityTypeAllocationDtl.getUnitID());
						lineAddNew1.setBusiObjectNumber(senderObjectNumber);
						lineAddNew1.setSrcObjectNumber(senderObjectNumber);
						lineAddNew1.setItemText(headText);
						lineAddNew1.setObjectClass(costOrder.getObjectClass());
					} else {
						if (needAmountAlloct != 0) {
							throw new Exception("不能分配给两个成本对象");
						}
						// 非统计型内部订单
						ECO_VoucherDtl lineAddNew1 = newCoVoucher.addVoucherDtl(
									itemControllingArea,
									controllingAreaVersionID,// controllingAreaVersion,
									send_CompanyCodeID,
									headBillDate,
									voucherDate,
									sourceBillKey, // sourceBillKey,
									costObjectElementAllocationID,
									activityTypeAllocationID,
									4,
									exchRateTypeID,
									translateDate,
									costElementID,
									0l,
									receiveOrderCategory,
									receive_OrderID,
									receiverProfitCenter, // profitCenter,
									activityType, 1,
									currencyID, // amount_currencyID,
									amount, // amount_perBaseAmount,
									receiverObjectNumber,//objectNumber,
									"",
									0l, "RKL");// businessType);

						NewCOVoucher.processDtlParterFieldValue(lineAddNew1, lineAddNew, true);

						lineAddNew1.setActivityTypeQuantity(activityTypeAllocationDtl.getQuantity());
						lineAddNew1.setUnitID(activityTypeAllocationDtl.getUnitID());

						lineAddNew1.setBusiObjectNumber(senderObjectNumber);
						lineAddNew1.setSrcObjectNumber(senderObjectNumber);
						lineAddNew1.setItemText(headText);
						lineAddNew1.setObjectClass(costOrder.getObjectClass());

						// 配对交易
						lineAddNew.setBusiObjectNumber(receiverObjectNumber);

						needAmountAlloct = 1;
					}
				} else {
					// 获取分配的目标成本对象
					String receiverOrderNumber = "OR_" + ctrareaCode + "_" + receive_OrderID;

					// For order categories other than "01", the flag is set before the line is
					// added, with no order load and no status check.
					needAmountAlloct = 1;
					ECO_VoucherDtl lineAddNew1 = newCoVoucher.addVoucherDtl(
								itemControllingArea,// controllingArea,
								controllingAreaVersionID,// controllingAreaVersion,
								send_CompanyCodeID,// coCompanyCodeID,
								headBillDate,
								voucherDate,
								sourceBillKey,// sourceBillKey,
								costObjectElementAllocationID,
								activityTypeAllocationID,
								4,
								exchRateTypeID,
								translateDate,
								costElementID,
								0l,
								receiveOrderCategory,
								receive_OrderID,
								receiverProfitCenter,
								activityType,
								1,
								currencyID, // amount_currencyID,
								amount, // amount_perBaseAmount,
								receiverOrderNumber,
								"",
								0l, "RKL");// businessType);

					NewCOVoucher.processDtlParterFieldValue(lineAddNew1, lineAddNew, true);

					lineAddNew1.setActivityTypeQuantity(activityTypeAllocationDtl.getQuantity());
					lineAddNew1.setUnitID(activityTypeAllocationDtl.getUnitID());
					lineAddNew1.setBusiObjectNumber(senderObjectNumber);
					lineAddNew1.setSrcObjectNumber(senderObjectNumber);
					lineAddNew1.setItemText(headText);
					// 配对交易
					lineAddNew.setBusiObjectNumber(receiverOrderNumber);
				}
			}

			if (receive_CostCenterID > 0) {
				// 接收方为成本中心
				BK_CostCenter receiver_CostCenter = BK_CostCenter.load(this.getMidContext(), receive_CostCenterID);

				String userCode = receiver_CostCenter.getUseCode();
				receiverObjectNumber = "KS_" + ctrareaCode + "_" + userCode;
				receiverProfitCenter = receiver_CostCenter.getProfitCenterID();

				// After an order posting, the cost center line is type 11 with partner flag false,
				// and the sender's BusiObjectNumber keeps pointing at the order.
				if (needAmountAlloct != 0) {
					ECO_VoucherDtl lineAddNew1 = newCoVoucher.addVoucherDtl(
							itemControllingArea,// controllingArea,
							controllingAreaVersionID,// controllingAreaVersion,
							send_CompanyCodeID,// coCompanyCodeID,
							headBillDate,
							voucherDate,
							sourceBillKey,// sourceBillKey,
							costObjectElementAllocationID,
							activityTypeAllocationID,
							11,
							exchRateTypeID,
							translateDate,
							costElementID,
							receive_CostCenterID,
							"_",
							0l,
							receiverProfitCenter, // profitCenter,
							activityType,
							1,
							currencyID, // amount_currencyID,
							amount,
							receiverObjectNumber,
							"",
							0l, "RKL");// businessType);

					NewCOVoucher.processDtlParterFieldValue(lineAddNew1, lineAddNew, false);

					lineAddNew1.setActivityTypeQuantity(activityTypeAllocationDtl.getQuantity());
					lineAddNew1.setUnitID(activityTypeAllocationDtl.getUnitID());
					lineAddNew1.setBusiObjectNumber(senderObjectNumber);
					lineAddNew1.setSrcObjectNumber(senderObjectNumber);
					lineAddNew1.setItemText(headText);
					// 最后成本中心都是成本中心类型
					lineAddNew1.setObjectClass("OC");
				} else {
					// 无订单，只有成本中心
					ECO_VoucherDtl lineAddNew1 = newCoVoucher.addVoucherDtl(
								itemControllingArea,//controllingArea,
								controllingAreaVersionID,// controllingAreaVersion,
								send_CompanyCodeID,//coCompanyCodeID,
								headBillDate,
								voucherDate,
								sourceBillKey,// sourceBillKey,
								costObjectElementAllocationID,
								activityTypeAllocationID,
								4,
								exchRateTypeID,
								translateDate,
								costElementID,
								receive_CostCenterID,
								"_", // 只有成本中心
								0l,
								receiverProfitCenter, // profitCenter,
								activityType,
								1,
								currencyID, // amount_currencyID,
								amount,  // amount_perBaseAmount,
								receiverObjectNumber,//objectNumber,
								"",
								0l, "RKL");// businessType);

					NewCOVoucher.processDtlParterFieldValue(lineAddNew1, lineAddNew, true);

					lineAddNew1.setActivityTypeQuantity(activityTypeAllocationDtl.getQuantity());
					lineAddNew1.setUnitID(activityTypeAllocationDtl.getUnitID());
					lineAddNew1.setBusiObjectNumber(senderObjectNumber);
					lineAddNew1.setSrcObjectNumber(senderObjectNumber);
					lineAddNew1.setItemText(headText);
					lineAddNew1.setObjectClass("OC");
					// 配对交易
					lineAddNew.setBusiObjectNumber(receiverObjectNumber);
				}
			}
		}
		// Header text from the allocation head and refer deal "COBK" are set once before the
		// single save under the form key.
		newCoVoucher.getCOVoucher().setReferDeal("COBK");
		newCoVoucher.getCOVoucher().setHeaderText(dtlDoc.getHeadAbstract());
		newCoVoucher.save(sourceBillKey);
	}

	/**
	 * 冲销凭证的生成
	 *
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void ActivityTypeDirectionAllocation_Reverse() throws Throwable {
		// Reverses an activity allocation. After the already-reversed check, genReversalVoucher
		// first posts the counter-voucher for existing RKLN lines. The document is then cloned as
		// a reversal with quantity and money negated on each line; for example, 5 and 250 become
		// -5 and -250. The clone is saved before the original is marked IsReversed and given the
		// clone's number.
		CO_ActivityTypeDirectionAllocation dtlDoc = CO_ActivityTypeDirectionAllocation.parseDocument(this.getDocument());
		// 判断是否已冲销
		if (dtlDoc.getIsReversed() == 1 || dtlDoc.getIsReversalDocument() == 1) {
			throw new Exception("该凭证已被冲销或是冲销凭证，不能再冲销");
		}

		// 生成冲销分配成本凭证
		this.genReversalVoucher(dtlDoc);
		// clone相同主数据
		CO_ActivityTypeDirectionAllocation nowDtl = EntityUtil.cloneNew(this, dtlDoc);
		nowDtl.setCreator(this.getMidContext().getEnv().getUserID());
		nowDtl.setCreateTime(ERPDateUtil.getNowTime());
		nowDtl.setCreateDate(ERPDateUtil.getNowDateLong());
		nowDtl.setIsReversalDocument(1);
		nowDtl.setReversalDocumentNumber(dtlDoc.getDocumentNumber());
		nowDtl.setDocumentNumber("");

		// 修改数量与转移金额为负数
		List<ECO_ActivityTypeAllocationDtl> activityTypeAllocationDtls = nowDtl.eco_activityTypeAllocationDtls();
		for (ECO_ActivityTypeAllocationDtl activityTypeAllocationDtl : activityTypeAllocationDtls) {
			BigDecimal amount = activityTypeAllocationDtl.getItemMoney().negate();
			// Quantity is negated along with money here, while the reposting and manual reversals
			// negate money only.
			activityTypeAllocationDtl.setQuantity(activityTypeAllocationDtl.getQuantity().negate());
			activityTypeAllocationDtl.setItemMoney(amount);
		}

		this.save(nowDtl);

		//更新原单据字段
		dtlDoc.setIsReversed(1);
		// Read after save(nowDtl), so the original keeps any number the save assigned.
		dtlDoc.setReversalDocumentNumber(nowDtl.getDocumentNumber());
		this.save(dtlDoc, "com.vellelia.erp.function.DocumentFunction.SaveObject()");

	}

	/**
	 * 根据单据类型及单据ID删除集成生成的成本凭证
	 *
	 * @throws Throwable
	 */
	public void deleteIntegrationCOVoucher() throws Throwable {
		// Removes the COVoucher created through integration for the current document, identified
		// by its form key and document ID; NewCOVoucher performs the lookup and deletion.
		NewCOVoucher newCoVoucher = new NewCOVoucher(this.getMidContext());
		newCoVoucher.deleteIntegrationCOVoucher(this.getRichDocument().getMetaForm().getKey(), this.getDocument().getID());
	}

}
