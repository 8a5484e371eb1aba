/*
 * Builds the general-ledger value data for a miscellaneous asset purchase document: it parses the
 * document, copies its head fields, offset account, charge money and notes into one ValueDataAM,
 * then sums depreciation and revaluation amounts from the detail rows whose depreciation area
 * posts to the ledger. The sign of those sums depends on whether the transaction type is a credit
 * business and its group sets no acquisition date. Quantity is attached only for a positive asset
 * quantity. Once the line direction is set, every value data in valueBeans is negated by side,
 * depreciation amounts on non-credit lines and bill money on credit lines.
 */
package com.vellelia.erp.basis.integration.voucher.glvch;

import com.vellelia.erp.basis.integration.voucher.beans.ValueBeans;
import com.vellelia.erp.basis.integration.voucher.beans.ValueData;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataAM;
import com.vellelia.erp.billentity.AM_MincellaneousPurchase;
import com.vellelia.erp.billentity.EAM_AssetCard;
import com.vellelia.erp.billentity.EAM_DepreciationArea;
import com.vellelia.erp.billentity.EAM_MincellaneousPurDtl;
import com.vellelia.erp.billentity.EAM_TransactionType;
import com.vellelia.erp.billentity.EAM_TransactionTypeGroup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.math.BigDecimal;
import java.util.List;

/**
 * 固定资产：杂项采购业务
 */
public class GLVchFmAAMincellaneousPur extends GLVchAbstract {

	public final static String Key = AM_MincellaneousPurchase.class.getSimpleName();

	private final String assetPrefix = "AA";

	public GLVchFmAAMincellaneousPur(RichDocumentContext context) {
		super(context);
	}

	@Override
	public String getKey() {
		return Key;
	}

	@Override
	protected void initValueBeans(ValueBeans valueBeans, String formKey, Long documentID) throws Throwable {
		AM_MincellaneousPurchase nchaim_mincellaneousPurchase = AM_MincellaneousPurchase.parseDocument(getMidContext().getRichDocument());
		// The document OID is passed twice, so the value data's two document identifiers are the
		// same purchase.
		ValueDataAM beanData = new ValueDataAM(getMidContext(), valueBeans, formKey,
				nchaim_mincellaneousPurchase.getOID(), nchaim_mincellaneousPurchase.getOID());
		fillVoucherHead(beanData, nchaim_mincellaneousPurchase);

		beanData.setAMAssetID(nchaim_mincellaneousPurchase.getAssetCardSOID());
	
		beanData.setGLAccountID(nchaim_mincellaneousPurchase.getOffsetAccountID());
		// Both the bill amount and the local-currency amount take the same charge money, with no
		// currency conversion here.
		beanData.setBillMoney(nchaim_mincellaneousPurchase.getChargeMoney());
		beanData.setBillMoney_L(nchaim_mincellaneousPurchase.getChargeMoney());
		beanData.setVoucherHeadText(nchaim_mincellaneousPurchase.getNotes());
		Long transTypeID = nchaim_mincellaneousPurchase.getTransactionTypeID();
		
		// The transaction type and its group are loaded once, outside the loop, because every
		// detail row uses the same two flags to pick its sign.
		EAM_TransactionType transTypeInfo = EAM_TransactionType.load(getMidContext(), transTypeID);
        Long transTypeGroupID = transTypeInfo.getTransactionTypeGroupID();
        EAM_TransactionTypeGroup transTypeGroupInfo = EAM_TransactionTypeGroup.load(getMidContext(), transTypeGroupID);
        
        for (EAM_MincellaneousPurDtl dtlInfo : nchaim_mincellaneousPurchase.eam_mincellaneousPurDtls()) {
        	Long deprAreaID = dtlInfo.getDepreciationAreaID();
        	// Only areas whose flag is exactly 1 contribute; any other value skips the row.
        	int infoFlag = EAM_DepreciationArea.load(getMidContext(), deprAreaID).getPostingInGLAccount();
        	if (infoFlag != 1) {
        		continue;
        	}
        	
        	// 是否为贷方业务
        	BigDecimal accOrdDepPastYearMoney,accSpecDepPastYearMoney,accUnplDepPastYearMoney,
        			ordDepCurrentYearMoney,specDepCurrentYearMoney,unplDepCurrentYearMoney;
        	// Amounts keep their sign only for a credit business whose group does not set the
        	// acquisition date; every other combination is negated. Example: past 100 and current
        	// 20 give 120 here, or -120 otherwise.
        	if (transTypeInfo.getIsCreditBusiness() == 1 && transTypeGroupInfo.getIsSetAcquisitionDate() == 0) {
        		accOrdDepPastYearMoney = dtlInfo.getProAccOrdDepPastYearMoney();
            	accSpecDepPastYearMoney = dtlInfo.getProAccSpecDepPastYearMoney();
            	accUnplDepPastYearMoney = dtlInfo.getProAccUnplDepPastYearMoney();
            	ordDepCurrentYearMoney = dtlInfo.getProOrdDepCurrentYearMoney();
            	specDepCurrentYearMoney = dtlInfo.getProSpecDepCurrentYearMoney();
            	unplDepCurrentYearMoney = dtlInfo.getProUnplDepCurrentYearMoney();
			} else {
				accOrdDepPastYearMoney = dtlInfo.getProAccOrdDepPastYearMoney().negate();
            	accSpecDepPastYearMoney = dtlInfo.getProAccSpecDepPastYearMoney().negate();
            	accUnplDepPastYearMoney = dtlInfo.getProAccUnplDepPastYearMoney().negate();
            	ordDepCurrentYearMoney = dtlInfo.getProOrdDepCurrentYearMoney().negate();
            	specDepCurrentYearMoney = dtlInfo.getProSpecDepCurrentYearMoney().negate();
            	unplDepCurrentYearMoney = dtlInfo.getProUnplDepCurrentYearMoney().negate();
			}

        	// Each qualifying row replaces the previous totals on the single beanData, so after
        	// the loop the values come from the last qualifying row in list order.
        	beanData.setAMOrdinaryDepMoney(accOrdDepPastYearMoney.add(ordDepCurrentYearMoney));
			beanData.setAMSpecialDepMoney(accSpecDepPastYearMoney.add(specDepCurrentYearMoney));
        	beanData.setAMUnPlannedDepMoney(accUnplDepPastYearMoney.add(unplDepCurrentYearMoney));
        	
        	
        	BigDecimal revlationCurrentAmt = dtlInfo.getProRevCurrentYearMoney();
			BigDecimal revPastYearMoney = dtlInfo.getProRevPastYearMoney();
			
			beanData.setAMRevaluationValueMoney(revlationCurrentAmt.add(revPastYearMoney));
		}
        
        // 资产价值日期
        beanData.setAMAssetValueDate(nchaim_mincellaneousPurchase.getAssetValueDate());
        BigDecimal assetQuantity = nchaim_mincellaneousPurchase.getAssetQuantity();
        
		// A zero or negative quantity skips loading the asset card, and no quantity is set on the
		// value data.
		if(assetQuantity.compareTo(BigDecimal.ZERO)>0){
			EAM_AssetCard eam_assetCard = EAM_AssetCard.load(getMidContext(), nchaim_mincellaneousPurchase.getAssetCardSOID());
			beanData.setAMBeanQuanity(assetQuantity, nchaim_mincellaneousPurchase.getAssetUnitID(), eam_assetCard);
        }
        
        beanData.setAMTransactionTypeID(transTypeID);
        
		// The line direction must be set before negateAllValueDatas, which reads it to decide
		// which amounts to flip.
		beanData.setLineDirection(beanData.getBillDirection());
		// 业务范围来源自常量
		beanData.setBusinessAreaIDAndProfitCenterIDByValueData("01", beanData.getAmCostElementID());
		// Runs last so the sign flip applies to the fully filled amounts.
		negateAllValueDatas(valueBeans);
	}
	
	/**
	 * 非贷方行取反折旧及重估金额，贷方行取反单据金额
	 */
	private void negateAllValueDatas(ValueBeans valueBeans) throws Throwable {
		for (ValueData valueData : valueBeans.getValueDatas()) {
			ValueDataAM valueDataAM = (ValueDataAM) valueData;
			negateAmounts(valueDataAM);
		}
	}

	/**
	 * A line direction of -1 marks the credit side. Example: a debit line with ordinary
	 * depreciation 120 becomes -120, its bill money unchanged; a credit line with bill money 500
	 * becomes -500, its depreciation unchanged.
	 */
	private void negateAmounts(ValueDataAM valueDataAM) throws Throwable {
		if (valueDataAM.getLineDirection() != -1) {// 非贷方
			valueDataAM.setAMOrdinaryDepMoney(valueDataAM.getAMOrdinaryDepMoney().negate());
			valueDataAM.setAMSpecialDepMoney(valueDataAM.getAMSpecialDepMoney().negate());
			valueDataAM.setAMUnPlannedDepMoney(valueDataAM.getAMUnPlannedDepMoney().negate());
			valueDataAM.setAMRevaluationValueMoney(valueDataAM.getAMRevaluationValueMoney().negate());
		} else {
			valueDataAM.setBillMoney(valueDataAM.getBillMoney().negate());
			valueDataAM.setBillMoney_L(valueDataAM.getBillMoney_L().negate());
		}
	}

	/**
	 * Copies the voucher head fields from the document; the document's posting period becomes the
	 * fiscal period.
	 */
	private void fillVoucherHead(ValueDataAM beanData, AM_MincellaneousPurchase entity)
			throws Throwable {
		beanData.setCompanyCodeID(entity.getCompanyCodeID());
		beanData.setVoucherTypeID(entity.getVoucherTypeID());
		beanData.setDocumentDate(entity.getDocumentDate());
		beanData.setPostingDate(entity.getPostingDate());
		beanData.setPostingFiscalPeriod(entity.getPostingPeriod());
	}

}
