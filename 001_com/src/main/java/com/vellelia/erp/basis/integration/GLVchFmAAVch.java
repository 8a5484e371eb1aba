/*
 * Turns the asset change-detail rows recorded for one business bill into general-ledger voucher
 * lines. genVoucher returns early if the bill already has a financial voucher. Otherwise
 * initValueBeans loads the bill's EAM_ChangeDetail rows and skips those whose depreciation area
 * does not post to the general ledger. For each remaining row it builds a ValueDataAM bound to the
 * shared ValueBeans, filling amounts, account-assignment objects and header fields from the source
 * bill type. getRealValueDatas_AddVch then sets signs, classification codes and value-string IDs.
 * The first kept row decides the header text and whether the bill is reversed through FIVoucher or
 * built and saved as a new voucher.
 */
package com.vellelia.erp.basis.integration;

import com.vellelia.erp.basis.integration.valueString.CommonBasis;
import com.vellelia.erp.basis.integration.valueString.ValueBeans;
import com.vellelia.erp.basis.integration.valueString.ValueData;
import com.vellelia.erp.basis.integration.valueString.ValueDataAM;
import com.vellelia.erp.billentity.AM_AfterCapitalization;
import com.vellelia.erp.billentity.AM_AssetsCard;
import com.vellelia.erp.billentity.AM_BatchTransInCompany;
import com.vellelia.erp.billentity.AM_Construction_Execute;
import com.vellelia.erp.billentity.AM_PostCapitalization;
import com.vellelia.erp.billentity.AM_ReversalOfSettlementOfAuc;
import com.vellelia.erp.billentity.AM_ReversalPostingSpecification;
import com.vellelia.erp.billentity.AM_TransMBetweenCompany;
import com.vellelia.erp.billentity.AM_TransMInCompany;
import com.vellelia.erp.billentity.BK_CostCenter;
import com.vellelia.erp.billentity.EAM_AssetRetirementByScrapping;
import com.vellelia.erp.billentity.EAM_AssetSaleWithCustom;
import com.vellelia.erp.billentity.EAM_AssetsCard;
import com.vellelia.erp.billentity.EAM_AssetsCard_RelateTime;
import com.vellelia.erp.billentity.EAM_ChangeDetail;
import com.vellelia.erp.billentity.EAM_DepreciationArea;
import com.vellelia.erp.billentity.EAM_TransactionTypeGroup;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;

import java.math.BigDecimal;
import java.util.List;

import org.springframework.util.CollectionUtils;

public class GLVchFmAAVch extends GLVchAbstract {
	/**
	 * Value-string key passed to ValueBeans in genVoucher and returned by getKey.
	 */
	public static final String Key = "AM_ChangeDetail";
	private final String ledgerPrefix = "AA";
	/**
	 * Comma-separated merge keys; buildVoucher applies them to every line unless the form key is
	 * in its billKeys list, and setClassificationCodes applies them to classification 5 additions.
	 */
	String mergeFieldKeys = "AccountID,TransactionTypeID,AssetID";

	public GLVchFmAAVch(RichDocumentContext _context) {
		super(_context);
	}

	@Override
	public String getKey() {
		return Key;
	}

	@Override
	public String genVoucher(String formKey, Long billID) throws Throwable {
		// 1.参数准备
		LogSvr.getInstance().debug("资产凭证->生成总账凭证");
		// When hasMakeFIVch reports an existing voucher, an empty string is returned and nothing
		// is built.
		if (CommonBasis.hasMakeFIVch(this, formKey, billID)) {
			return "";
		}
		ValueBeans beans = new ValueBeans(this.getMidContext(),
				Key, formKey);
		// Must run before isReversal is read, because the reversal flag is set inside
		// initValueBeans by setHeaderAndReversal.
		initValueBeans(beans, billID);
		String ret = "";
		// 处理冲销凭证
		if (beans.isReversal()) {
			ret = new FIVoucher(this.getMidContext())
					.reverseVoucher(beans);
		} else {
			ret = buildVoucher(billID, beans);
		}
		// When isDebug is set, an exception is thrown after the work is done, so no result is
		// returned to the caller.
		if (isDebug) {
			throw new Exception("调试");
		}
		return ret;
	}

	private String buildVoucher(Long billID, ValueBeans beans)
			throws Throwable {
		// The check below is a substring test on this colon-joined string, so a form key listed
		// here keeps its lines unmerged; AM_Construction_Execute, for example, is absent and gets
		// mergeFieldKeys.
		String billKeys="AM_AssetRetirementByScrapping:AM_AssetSaleWithCustom:AM_BatchTransInCompany:AM_TransMInCompany:AM_TransMBetweenCompany:";
		// From here on the beans use the form key instead of Key.
		beans.setKey(beans.getFormKey());
		for (ValueData data : beans.getValueDatas()) {
			if (!billKeys.contains(beans.getFormKey())) {
				data.setMergeFieldKeys(this.mergeFieldKeys);
			}
			// Lines whose value-string ID is zero or negative produce no voucher entries.
			if (data.getValueStringID() > 0) {// > 0 生成凭证
				AddVchByValueString(data, data.getValueStringID());
			}
		}
		// --保存--------------------------------------------------------------------------------
		String ret = saveVoucher(beans);
		if (isDebug) {
			throw new Exception("调试");
		}
		return ret;
	}

	@Override
	protected void initValueBeans(ValueBeans beans, Long billID)
			throws Throwable {
		// Loads every change detail recorded for this bill ID and form key; with no rows, no lines
		// are built and the later passes run over nothing.
		List<EAM_ChangeDetail> list = EAM_ChangeDetail.loader(getMidContext())
				.ChangeBillID(billID).ChangeBillKey(beans.getFormKey())
				.loadListNotNull();
		boolean isfirst = true;
		for (EAM_ChangeDetail detail : list) {
			// 跳过不过账到总账的折旧范围
			Long depreciationAreaID = detail.getDepreciationAreaID();
			EAM_DepreciationArea depreciationArea = EAM_DepreciationArea
					.load(getMidContext(), depreciationAreaID);
			// A depreciation area with PostingInGLAccount 0 contributes no line, and such a row is
			// never used for the header.
			if(depreciationArea.getPostingInGLAccount()==0){
				continue;
			}
			// Only the first kept row sets the bill ID, header text and reversal state; if every
			// row is skipped these stay unset.
			if (isfirst) {
				beans.setBillID(detail.getChangeBillID());
				setHeaderAndReversal(beans, detail);
				isfirst = false;
			}
			ValueDataAM valuedate = new ValueDataAM(beans, detail);

			fillVoucherFields(valuedate, detail);
			Long tyansType = detail.getBusinessTypeID();
			// The change detail's OID, not a bill line ID, identifies the voucher line.
			valuedate.setBillDtlID(detail.getOID());// 此字段使用oid
			valuedate.setAMTransactionTypeID(tyansType);
			// getRealValueDatas_AddVch reads this direction to decide which amounts to negate.
			valuedate.setLineDirection(valuedate.getBillDirection());

			// 过账日期处理
			valuedate.setPostingDate(detail.getPostingDate());

			valuedate.setAMAssetID(detail.getAssetsCardID());
			valuedate.setAMAssetValueDate(detail.getAssetValueDate());
			valuedate.setAMAcquistitionValueMoney(detail
					.getAcquistitionValueMoney());

			valuedate.setBillMoney(detail.getChangeMoney());
			valuedate.setBillMoney_L(detail.getChangeMoney());

			// Each depreciation figure is the base amount plus the proportional current-year and
			// past-year parts; ordinary 100 with proportional 20 and 30 gives 150. The special,
			// unplanned and revaluation figures below follow the same rule.
			valuedate.setAMOrdinaryDepMoney(detail
					.getOrdinaryDepMoney()
					.add(detail.getProportionalOrdDepCurrentYear())
					.add(detail.getProportionalAccOrdDepPastYear()));

			valuedate.setAMSpecialDepMoney(detail
					.getSpecialDepMoney()
					.add(detail.getProportionalSpecDepCurrentYear())
					.add(detail.getProportionalAccSpecDepPastYear()));

			valuedate.setAMUnPlannedDepMoney(detail
					.getUnPlannedDepMoney()
					.add(detail.getProportionalUnplDepCurrentYear())
					.add(detail.getProportionalAccUnplDepPastYear()));

			valuedate.setAMRevaluationValueMoney(detail
					.getRevaluedAmount()
					.add(detail.getProportionalRevCurrentYear())
					.add(detail.getProportionalRevPastYear()));
		}
		getRealValueDatas_AddVch(beans);
	}

	/**
	 * Every line here is a ValueDataAM, since initValueBeans creates only those. A line with
	 * direction other than -1 gets its four depreciation and revaluation amounts negated, while a
	 * -1 line gets both bill amounts negated instead. Example: direction 1 with ordinary
	 * depreciation 150 and bill money 500 becomes -150 and keeps 500. Classification codes are set
	 * per line before value-string IDs are resolved for all lines together.
	 */
	private void getRealValueDatas_AddVch(ValueBeans beans) throws Throwable {
		for (ValueData valueData : beans.getValueDatas()) {
			ValueDataAM m = (ValueDataAM) valueData;
			// 金额转负处理
			if (m.getLineDirection() != -1) {
				m.setAMOrdinaryDepMoney(m.getAMOrdinaryDepMoney().negate());
				m.setAMSpecialDepMoney(m.getAMSpecialDepMoney().negate());
				m.setAMUnPlannedDepMoney(m.getAMUnPlannedDepMoney().negate());
				m.setAMRevaluationValueMoney(m.getAMRevaluationValueMoney()
						.negate());
			} else {
				m.setBillMoney(m.getBillMoney().negate());
				m.setBillMoney_L(m.getBillMoney_L().negate());
			}
			setClassificationCodes(m);
		}
		initValueStringID_T169W(beans);
	}

	/**
	 * Picks the header source by change bill key, ignoring case. Scrapping and sale bills are
	 * loaded by ID, the other listed types are parsed from the rich document in the current
	 * context, and the two reversal keys only set the reversal flag. Any other key leaves the
	 * header text unset.
	 */
	private void setHeaderAndReversal(ValueBeans beans, EAM_ChangeDetail detail)
			throws Throwable {
		String changeBillKey = detail.getChangeBillKey();
		Long changeBillID = detail.getChangeBillID();
		
		if(changeBillKey.equalsIgnoreCase("AM_AssetRetirementByScrapping")){
			EAM_AssetRetirementByScrapping doc = EAM_AssetRetirementByScrapping.load(getMidContext(), changeBillID);
			beans.setHeaderText(doc.getText());
		}else if(changeBillKey.equalsIgnoreCase("AM_AssetSaleWithCustom")){
			EAM_AssetSaleWithCustom doc = EAM_AssetSaleWithCustom.load(getMidContext(), detail.getChangeBillID());
			beans.setHeaderText(doc.getText());
		}else if(changeBillKey.equalsIgnoreCase("AM_Construction_Execute")){
			AM_Construction_Execute document = AM_Construction_Execute.parseDocument(getMidContext().getRichDocument());
			beans.setHeaderText(document.getText());
		}else if(changeBillKey.equalsIgnoreCase("AM_TransMInCompany")){
			AM_TransMInCompany document = AM_TransMInCompany.parseDocument(getMidContext().getRichDocument());
			beans.setHeaderText(document.getText());
		} else if(changeBillKey.equalsIgnoreCase("AM_ReversalOfSettlementOfAuc")){
			beans.setResersal(true);
		}else if(changeBillKey.equalsIgnoreCase("AM_ReversalPostingSpecification")){
			beans.setResersal(true);
		}else if(changeBillKey.equalsIgnoreCase("AM_AfterCapitalization")){
			AM_AfterCapitalization document = AM_AfterCapitalization.parseDocument(getMidContext().getRichDocument());
			beans.setHeaderText(document.getText());
		}else if(changeBillKey.equalsIgnoreCase("AM_PostCapitalization")){
			AM_PostCapitalization document = AM_PostCapitalization.parseDocument(getMidContext().getRichDocument());
			beans.setHeaderText(document.getText());
		}else if(changeBillKey.equalsIgnoreCase("AM_BatchTransInCompany")){
			AM_BatchTransInCompany document = AM_BatchTransInCompany.parseDocument(getMidContext().getRichDocument());
			beans.setHeaderText(document.getText());
		}else if(changeBillKey.equalsIgnoreCase("AM_TransMBetweenCompany")){
			AM_TransMBetweenCompany document = AM_TransMBetweenCompany.parseDocument(getMidContext().getRichDocument());
			beans.setHeaderText(document.getText());
		}
		
		// 冲销处理
		if (beans.isReversal()) {
			// The detail referenced by ReversalDetailID names the bill being reversed; its key and
			// ID are stored on the beans for FIVoucher and for fillVoucherFields.
			Long changeDetailOID = detail.getReversalDetailID();
			EAM_ChangeDetail changeDetail = EAM_ChangeDetail
					.loader(getMidContext()).OID(changeDetailOID)
					.loadFirstNotNull();
			String reversalBillKey = changeDetail.getChangeBillKey();
			Long reversalBillID = changeDetail.getChangeBillID();
			beans.setReversal(beans.isReversal(), reversalBillKey,
					reversalBillID);
		}
	}

	/**
	 * Fills company, currency, account-assignment objects and header fields for one line. The
	 * company comes from the asset card, not from the change detail.
	 */
	private void fillVoucherFields(ValueDataAM valuedate,EAM_ChangeDetail detail) throws Throwable {
		String changeBillKey = detail.getChangeBillKey();
		Long changeBillID = detail.getChangeBillID();
		Long whoseAssetsID = detail.getAssetsCardID();
		EAM_AssetsCard  assetsCard=EAM_AssetsCard.load(getMidContext(), whoseAssetsID);
		
		valuedate.setCompanyCodeID(assetsCard.getCompanyCodeID());
		valuedate.setCurrencyID(detail.getCurrencyID());
		
		//设置成本中心等字段
		List<EAM_AssetsCard_RelateTime> assetsCard_RelateTimes= EAM_AssetsCard_RelateTime.loader(getMidContext())
				.SOID(whoseAssetsID).loadList();
		// The first time slice whose from and to dates both enclose the asset value date wins; a
		// value date of 150 matches a slice from 100 to 200. With no matching slice the cost
		// center, order and WBS element all resolve to 0 and none is set.
		if(!CollectionUtils.isEmpty(assetsCard_RelateTimes)) {
			Long assetValueDate = detail.getAssetValueDate();
			EAM_AssetsCard_RelateTime target=null;
			for(EAM_AssetsCard_RelateTime assetsCard_RelateTime :assetsCard_RelateTimes) {
				Long fromDate = assetsCard_RelateTime.getFromDate();
				Long toDate = assetsCard_RelateTime.getToDate();
				if(fromDate<=assetValueDate && assetValueDate<=toDate) {
					target=assetsCard_RelateTime;
					break;
				}
			}
			// Each object below is applied only when its colon-wrapped code appears in this string
			// for the detail's business type.
			String effectiveAccountAsgnObject = valuedate.getEffectiveAccountAsgnObject(detail.getBusinessTypeID(), 1);
			//设置成本中心
			Long costCenterID = target == null ? 0L : target.getCostCenterID();
			if(costCenterID>0) {
				if(effectiveAccountAsgnObject.contains(":KOSTL:")) {
					valuedate.setCostCenterID(costCenterID);
				}
				
				//设置利润中心
				BK_CostCenter bK_CostCenter = BK_CostCenter.load(getMidContext(), costCenterID);
				Long profitCenterID = bK_CostCenter.getProfitCenterID();
				if(profitCenterID>0) {
					valuedate.setProfitCenterID(profitCenterID);
				}
			}
			//设置订单
			Long costOrderID = target == null ? 0L : target.getCostOrderID();
			if(costOrderID>0 && effectiveAccountAsgnObject.contains(":CAUFN:")) {
				valuedate.setOrderBillID(costOrderID, "01");
			}
			//设置项目
			Long wbsElementID = target == null ? 0L : target.getWBSElementID();
			if(wbsElementID>0 && effectiveAccountAsgnObject.contains(":PS_PSP_PNR2:")) {
				valuedate.setWBSElementID(wbsElementID);
			}
		}
				
		// The reversal account for AM_PostCapitalization and the fiscal company for
		// AM_TransMBetweenCompany are set again by their branches in the chain below.
		if (!detail.getChangeBillKey().equalsIgnoreCase("AM_AfterCapitalization")) {
			if (detail.getChangeBillKey().equalsIgnoreCase("AM_PostCapitalization")) {
				AM_PostCapitalization document = AM_PostCapitalization.parseDocument(this.getMidContext().getRichDocument());
				valuedate.setReversalAccountID(document.getOAccountID());
			} else if (detail.getChangeBillKey().equalsIgnoreCase("AM_TransMBetweenCompany")) {
				valuedate.setFiscalCompanyCodeID(assetsCard.getCompanyCodeID());
			}
		}
			
		if(changeBillKey.equalsIgnoreCase("AM_AssetRetirementByScrapping")) {//资产报废
			EAM_AssetRetirementByScrapping assetRetirementByScrapping = EAM_AssetRetirementByScrapping.load(getMidContext(), changeBillID);
			valuedate.setVoucherTypeID(assetRetirementByScrapping.getDocumentTypeID());
			valuedate.setDocumentDate(assetRetirementByScrapping.getDocumentDate());
			valuedate.setPostingFiscalPeriod(assetRetirementByScrapping.getPostingPeriod());
			valuedate.setAMTradePartnerID(assetRetirementByScrapping.getTradePartnerID());
			valuedate.setAMAssignmentNumber(assetRetirementByScrapping.getAssignmentNumber());
			BigDecimal amountPosted = assetRetirementByScrapping.getAmountPosted();
			BigDecimal percentageRate = assetRetirementByScrapping.getPercentageRate();
			BigDecimal quantity = BigDecimal.valueOf(assetRetirementByScrapping.getQuantity());
			Long baseUnitID = assetsCard.getBaseUnitID();
			// When amount posted, percentage rate and quantity are all zero, the quantity becomes
			// the asset card's whole quantity; an asset quantity of 5 gives 5.
			if(amountPosted.compareTo(BigDecimal.ZERO)==0 && percentageRate.compareTo(BigDecimal.ZERO)==0 && quantity.compareTo(BigDecimal.ZERO)==0) {
				quantity = BigDecimal.valueOf(assetsCard.getAssetsQuantity());
			}
			// Both units are the asset card's base unit, with conversion factors 1 and 1, so the
			// two quantities are the same.
			valuedate.setMaterialBeanQuanity(baseUnitID, quantity, 1, 1, baseUnitID, quantity);
		} else if(detail.getChangeBillKey().equalsIgnoreCase("AM_AssetSaleWithCustom")) {//资产出售
			EAM_AssetSaleWithCustom assetSaleWithCustom = EAM_AssetSaleWithCustom.load(getMidContext(), detail.getChangeBillID());
			valuedate.setVoucherTypeID(assetSaleWithCustom.getVoucherTypeID());
			valuedate.setDocumentDate(assetSaleWithCustom.getDocumentDate());
			valuedate.setPostingFiscalPeriod(assetSaleWithCustom.getPostingPeriod());
			valuedate.setAMTradePartnerID(assetSaleWithCustom.getTradePartnerID());
			valuedate.setAMAssignmentNumber(assetSaleWithCustom.getAssignmentNumber());
			BigDecimal amountPosted = assetSaleWithCustom.getAmountPosted();
			BigDecimal percentageRate = assetSaleWithCustom.getPercentageRate();
			BigDecimal quantity = BigDecimal.valueOf(assetSaleWithCustom.getQuantity());
			Long baseUnitID = assetsCard.getBaseUnitID();
			if(amountPosted.compareTo(BigDecimal.ZERO)==0 && percentageRate.compareTo(BigDecimal.ZERO)==0 && quantity.compareTo(BigDecimal.ZERO)==0) {
				quantity = BigDecimal.valueOf(assetsCard.getAssetsQuantity());
			}
			valuedate.setMaterialBeanQuanity(baseUnitID, quantity, 1, 1, baseUnitID, quantity);
		} else if(changeBillKey.equalsIgnoreCase("AM_Construction_Execute")) {//基本建设竣工决算
			AM_Construction_Execute document = AM_Construction_Execute.parseDocument(getMidContext().getRichDocument());
			valuedate.setVoucherTypeID(document.getVoucherTypeID());
			valuedate.setDocumentDate(document.getVoucherDate());
			valuedate.setPostingDate(document.getPostingDate());
			valuedate.setPostingFiscalPeriod(document.getPeriod());
		} else if(changeBillKey.equalsIgnoreCase("AM_TransMInCompany")) {//公司内部转资
			AM_TransMInCompany document = AM_TransMInCompany.parseDocument(getMidContext().getRichDocument());
			valuedate.setVoucherTypeID(document.getVoucherTypeID());
			valuedate.setDocumentDate(document.getVoucherDate());
			valuedate.setPostingFiscalPeriod(document.getPostingPeriod());
		} else if(changeBillKey.equalsIgnoreCase("AM_ReversalOfSettlementOfAuc")) {//预制单据结算冲销
			AM_ReversalOfSettlementOfAuc document = AM_ReversalOfSettlementOfAuc.parseDocument(getMidContext().getRichDocument());
			valuedate.setVoucherTypeID(document.getDocumentTypeID());
			valuedate.setDocumentDate(document.getDocumentDate());
			valuedate.setPostingDate(document.getPostingDate());
			valuedate.setPostingFiscalPeriod(document.getPostingPeriod());
			// Links the line to the reversed bill ID stored on the beans by setHeaderAndReversal
			// and to the detail being reversed.
			valuedate.setReversal(valuedate.getValueBeans().getReversalBillID(), detail.getReversalDetailID());
		} else if(changeBillKey.equalsIgnoreCase("AM_ReversalPostingSpecification")) {//过账规范冲销
			AM_ReversalPostingSpecification document = AM_ReversalPostingSpecification.parseDocument(getMidContext().getRichDocument());
			valuedate.setReversalReasonID(document.getReversalReasonID());
			// This bill type takes the current date as its document date and supplies no voucher
			// type.
			valuedate.setDocumentDate(ERPDateUtil.getNowDateLong());
			valuedate.setPostingFiscalPeriod(document.getPostingPeriod());
			valuedate.setPostingDate(document.getPostingDate());
		} else if(changeBillKey.equalsIgnoreCase("AM_AfterCapitalization")) {//后制单据
			AM_AfterCapitalization document = AM_AfterCapitalization.parseDocument(getMidContext().getRichDocument());
			valuedate.setDocumentDate(document.getVoucherDate());
			valuedate.setVoucherTypeID(document.getVoucherTypeID());
			valuedate.setPostingFiscalPeriod(document.getFiscalPeriod());
			valuedate.setReversalAccountID(document.getOAccountBKID());
		} else if(changeBillKey.equalsIgnoreCase("AM_PostCapitalization")) {//预制单据
			AM_PostCapitalization document = AM_PostCapitalization.parseDocument(getMidContext().getRichDocument());
			valuedate.setDocumentDate(document.getVoucherDate());
			valuedate.setVoucherTypeID(document.getVoucherTypeID());
			valuedate.setPostingFiscalPeriod(document.getFiscalPeriod());
			valuedate.setReversalAccountID(document.getOAccountID());
		} else if(changeBillKey.equalsIgnoreCase("AM_BatchTransInCompany")) {//资产批量内部转资
			AM_BatchTransInCompany document = AM_BatchTransInCompany.parseDocument(getMidContext().getRichDocument());
			valuedate.setDocumentDate(document.getVoucherDate());
			valuedate.setVoucherTypeID(document.getVoucherTypeID());
			valuedate.setPostingDate(document.getPostingDate());
			valuedate.setPostingFiscalPeriod(document.getPostingPeriod());
		} else if(changeBillKey.equalsIgnoreCase("AM_TransMBetweenCompany")) {//公司间转资
			AM_TransMBetweenCompany document = AM_TransMBetweenCompany.parseDocument(getMidContext().getRichDocument());
			valuedate.setDocumentDate(document.getVoucherDate());
			valuedate.setVoucherTypeID(document.getVoucherTypeID());
			valuedate.setPostingDate(document.getPostingDate());
			valuedate.setPostingFiscalPeriod(document.getPostingPeriod());
			valuedate.setFiscalCompanyCodeID(assetsCard.getCompanyCodeID());
		}
	}

	/**
	 * Sets the reversal account from the capitalization document, or for transfers between
	 * companies sets the fiscal company from the AM_AssetsCard record of the detail's asset.
	 */
	private void fillReversalAccount(ValueDataAM m, EAM_ChangeDetail detail) throws Throwable {
		if (detail.getChangeBillKey()
				.equalsIgnoreCase("AM_AfterCapitalization")) {
			AM_AfterCapitalization document = AM_AfterCapitalization
					.parseDocument(this.getMidContext().getRichDocument());
			m.setReversalAccountID(document.getOAccountBKID());
		} else if (detail.getChangeBillKey().equalsIgnoreCase("AM_PostCapitalization")) {
			AM_PostCapitalization document = AM_PostCapitalization.parseDocument(this.getMidContext().getRichDocument());
			m.setReversalAccountID(document.getOAccountID());
		} else if (detail.getChangeBillKey().equalsIgnoreCase("AM_TransMBetweenCompany")) {
			AM_AssetsCard  assetsCard=AM_AssetsCard.load(getMidContext(), detail.getAssetsCardID());
			m.setFiscalCompanyCodeID(assetsCard.getCompanyCodeID());
		}
	}

	/**
	 * Classification 1 gets LID AMType1_1 when the category is "1" and AMType1_0 otherwise.
	 * Classifications 2 to 5 are handled only for category "1"; other combinations leave LID and
	 * the reverse transaction-type code unset.
	 */
	private void setClassificationCodes(ValueDataAM m) throws Throwable {
		if (m.getAMClassification() == 1) {
			if (m.getAMTransTypeCate().equalsIgnoreCase("1")) {// 增加
				m.setLID("AMType1_1");
			} else {// 减少
				m.setLID("AMType1_0");
			}
		} else if (m.getAMTransTypeCate().equalsIgnoreCase("1")
				&& m.getAMClassification() == 2) {// 增加
			m.setLID("AMType2_1");

			// With a trade partner, the code is 296 when the transaction-type group flags
			// current-year acquisition and 295 otherwise. Without one it is 290; classification 2
			// with partner 7 and flag 0 thus gives AMType2_1 and 295.
			if (m.getAMTradePartnerID() > 0) {
				if (EAM_TransactionTypeGroup.load(getMidContext(), m.getAMBusinessTypeGroupID())
						.getIsCurrentYearAcqTransaction() == 1) {

					m.setRevAMTransTypeCode("296");
				} else {
					m.setRevAMTransTypeCode("295");
				}
			} else {
                m.setRevAMTransTypeCode("290");
			}

		} else if (m.getAMTransTypeCate().equalsIgnoreCase("1")
				&& m.getAMClassification() == 3) {// 增加
			m.setLID("AMType3_1");
			m.setRevAMTransTypeCode("390");
		} else if (m.getAMTransTypeCate().equalsIgnoreCase("1")
				&& m.getAMClassification() == 4) {// 增加
			m.setLID("AMType4_1");
			m.setRevAMTransTypeCode("395");
		} else if (m.getAMTransTypeCate().equalsIgnoreCase("1")
				&& m.getAMClassification() == 5) {// 增加
			m.setLID("AMType5_1");
			m.setMergeFieldKeys(this.mergeFieldKeys);
			m.setRevAMTransTypeCode("490");
		}
	}

}
