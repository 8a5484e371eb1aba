/*
 * Turns asset change detail rows for a scrapping with a customer into GL value data and then a
 * voucher. initValueBeans parses the current FI voucher, registers its generator under a
 * company-code key, and builds one ValueDataAM for each change detail whose depreciation area
 * posts to the ledger. The rows come from a simulation map in the context when present, otherwise
 * from the database by document ID and form key. After all rows, each value data is sign-adjusted
 * by line direction and given a line ID and reversal transaction code from its classification.
 * genVoucherByBeans later uses the stored key to attach the first value data to that generator, so
 * it depends on initValueBeans having run first.
 */
package com.vellelia.erp.basis.integration.voucher.glvch;

import com.vellelia.erp.basis.integration.pojo.FIVoucherGenerator;
import com.vellelia.erp.basis.integration.voucher.beans.ValueBeans;
import com.vellelia.erp.basis.integration.voucher.beans.ValueData;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataAM;
import com.vellelia.erp.billentity.EAM_AssetCard;
import com.vellelia.erp.billentity.EAM_ChangeDetail;
import com.vellelia.erp.billentity.EAM_DepreciationArea;
import com.vellelia.erp.billentity.EAM_TransactionType;
import com.vellelia.erp.billentity.EAM_TransactionTypeGroup;
import com.vellelia.erp.billentity.FI_Voucher;
import com.vellelia.erp.fi.voucher.VoucherFormula;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

/**
 * 固定资产：带客户的报废业务
 */
public class GLVchFmAAScrapWithCustomer extends GLVchAbstract {
	/**
	 * This key is the FI_Voucher entity name, not the scrapping document, and it is also the form
	 * key passed to each ValueDataAM.
	 */
	public final static String Key = FI_Voucher.class.getSimpleName();

	public GLVchFmAAScrapWithCustomer(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Holds the asset card IDs already given a quantity, each wrapped in semicolons, e.g.
	 * ";42;;57;", so a substring search matches whole IDs only.
	 */
	private StringBuffer noRepeatedAssetCardID = new StringBuffer();

	/**
	 * Set in initValueBeans and read in genVoucherByBeans, so it carries the generator's map key
	 * between the two calls.
	 */
	private String businessScopeID;
	
	@Override
	public String getKey() {
		return Key;
	}
	
	/**
	 * Only value data with a positive value string ID add voucher lines through it; others are
	 * skipped here.
	 */
	@Override
	protected void genVoucherByBeans(ValueBeans valueBeans) throws Throwable {
		for (ValueData valueData : valueBeans.getValueDatas()) {
			if (valueData.getValueStringID()>0) {
				this.AddVchByValueString(valueData,valueData.getValueStringID());
			}
		}
		// Attaches the first value data to the generator registered under businessScopeID, as long
		// as the key was set and at least one value data exists.
		if (!StringUtil.isBlankOrStrNull(businessScopeID)&&valueBeans.getValueDatas().size()>0) {
			valueBeans.getVoucherGeneratorMap().get(
					businessScopeID).setVoucherValueData(valueBeans.getValueDatas().get(0));
		}
	}

	@Override
	protected void initValueBeans(ValueBeans valueBeans, String formKey, Long documentID) throws Throwable {
		FI_Voucher fi_Voucher = FI_Voucher.parseEntity(getMidContext());
		// The voucher is marked not to run value-change handling and given status 3 before the
		// generator wraps it.
		fi_Voucher.setNotRunValueChanged();
		fi_Voucher.setStatus(3);
		FIVoucherGenerator voucherGenerator = new FIVoucherGenerator(getMidContext(), fi_Voucher);
		voucherGenerator.mulVoucherDtl_Open();
		
		Long companyCodeID = fi_Voucher.getCompanyCodeID();// 公司代码+业务范围确定一张凭证
		// The key is the company code ID followed by an underscore, so all rows of one company
		// share a single generator.
		businessScopeID = companyCodeID + "_" + "";
		valueBeans.getVoucherGeneratorMap().put(businessScopeID, voucherGenerator);

		Object rstCor=getMidContext().getPara("simulateConstructionRstRunMap");
		List<EAM_ChangeDetail> eam_ChangeDetails = null;
		// A simulation run supplies its change details in the context map under "AM_ChangeDetail",
		// and the database is not queried then.
		if(rstCor!=null&&rstCor instanceof Map ) {
			eam_ChangeDetails = (List)((Map)rstCor).get("AM_ChangeDetail");
		}else {
			eam_ChangeDetails = EAM_ChangeDetail.loader(getMidContext())
				.BusinessDocumentSOID(documentID).BusinessDocumentFormKey(formKey)
				.loadListNotNull();
		}

		Long deprAreaID;
		for (EAM_ChangeDetail eam_ChangeDetail : eam_ChangeDetails) {
			deprAreaID = eam_ChangeDetail.getDepreciationAreaID();
			int flag = EAM_DepreciationArea.load(getMidContext(), deprAreaID).getPostingInGLAccount();
			// Only a flag of 0 skips the row, so any nonzero posting flag is treated as posting to
			// the ledger.
			if (flag == 0) {
				continue;
			}
			
			ValueDataAM beanData = new ValueDataAM(getMidContext(), valueBeans,
					Key, eam_ChangeDetail);
			
			int Reversal = eam_ChangeDetail.getReversalSign();
			// A reversal row is linked to the form key, SOID and OID of the detail it reverses,
			// loaded by its reversal detail ID.
			if (Reversal == 1) {
				Long ReversedLineOID = eam_ChangeDetail.getReversalDetailID();
				EAM_ChangeDetail reversal_changeDetail = EAM_ChangeDetail.loader(getMidContext()).SOID(ReversedLineOID)
						.loadFirstNotNull();
				beanData.setReversal(reversal_changeDetail.getBusinessDocumentFormKey(),
						reversal_changeDetail.getSOID(), reversal_changeDetail.getOID());
			}
			
			beanData.setCompanyCodeID(eam_ChangeDetail.getCompanyCodeID());
			beanData.setCurrencyID(eam_ChangeDetail.getCurrencyID());
			beanData.setVoucherTypeID(eam_ChangeDetail.getVoucherTypeID());
			// 日期
			beanData.setDocumentDate(eam_ChangeDetail.getDocumentDate());
			beanData.setPostingDate(eam_ChangeDetail.getPostingDate());

			// 文本段
			beanData.setVoucherHeadText(eam_ChangeDetail.getNotes());
			beanData.setAMTradePartnerID(eam_ChangeDetail.getTradePartnerID());
			beanData.setAMAssignmentNumber(eam_ChangeDetail.getAssignmentNumber());
			
			beanData.setReversalAccountID(eam_ChangeDetail.getOffsetAccountID());
			
			// The quantity is set only when markAssetCardOnce allows it, which keeps the same
			// asset card from carrying its quantity twice.
			if (markAssetCardOnce(noRepeatedAssetCardID, eam_ChangeDetail.getTransactionTypeID(),
					eam_ChangeDetail.getAssetCardSOID())) {
				EAM_AssetCard assetCard = EAM_AssetCard.load(getMidContext(), eam_ChangeDetail.getAssetCardSOID());
				beanData.setAMBeanQuanity(eam_ChangeDetail.getAssetQuantity(), eam_ChangeDetail.getAssetUnitID(),
						assetCard);
			}
			beanData.setAMTransactionTypeID(eam_ChangeDetail.getTransactionTypeID());
			// The line direction is copied from the bill direction here; processValueDatas reads
			// it after the loop to choose which amounts to negate.
			beanData.setLineDirection(beanData.getBillDirection());
			beanData.setPostingDate(eam_ChangeDetail.getPostingDate());
			beanData.setAMAssetID(eam_ChangeDetail.getAssetCardSOID());
			beanData.setAMAssetValueDate(eam_ChangeDetail.getAssetValueDate());
			beanData.setAMAcquistitionValueMoney(eam_ChangeDetail.getAcquistitionValueMoney());
			beanData.setBillMoney(eam_ChangeDetail.getChangeMoney());
			beanData.setBillMoney_L(eam_ChangeDetail.getChangeMoney());
			// 业务范围来源自常量
			beanData.setBusinessAreaIDAndProfitCenterIDByValueData("01", beanData.getAmCostElementID());
			// 普通折旧
			BigDecimal ordinaryDepMoney = eam_ChangeDetail.getOrdinaryDepMoney();
			BigDecimal proOrdDepCurrentYearMoney = eam_ChangeDetail.getProOrdDepCurrentYearMoney();
			BigDecimal proAccOrdDepPastYearMoney = eam_ChangeDetail.getProAccOrdDepPastYearMoney();
			// Each depreciation total is the change amount plus the current-year and past-year
			// proportional amounts. Example: 100 + 20 + 30 gives 150.
			beanData.setAMOrdinaryDepMoney(ordinaryDepMoney.add(proOrdDepCurrentYearMoney).add(proAccOrdDepPastYearMoney));
			
			BigDecimal specialDepMoney = eam_ChangeDetail.getSpecialDepMoney();
			BigDecimal proSpecDepCurrentYearMoney = eam_ChangeDetail.getProSpecDepCurrentYearMoney();
			BigDecimal proAccSpecDepPastYearMoney = eam_ChangeDetail.getProAccSpecDepPastYearMoney();
			beanData.setAMSpecialDepMoney(specialDepMoney.add(proSpecDepCurrentYearMoney).add(proAccSpecDepPastYearMoney));
			
			BigDecimal unPlannedDepMoney = eam_ChangeDetail.getUnPlannedDepMoney();
			BigDecimal proUnplDepCurrentYearMoney = eam_ChangeDetail.getProUnplDepCurrentYearMoney();
			BigDecimal proAccUnplDepPastYearMoney = eam_ChangeDetail.getProAccUnplDepPastYearMoney();
			beanData.setAMUnPlannedDepMoney(unPlannedDepMoney.add(proUnplDepCurrentYearMoney).add(proAccUnplDepPastYearMoney));
			
			BigDecimal revaluedAmountMoney = eam_ChangeDetail.getRevaluedAmountMoney();
			BigDecimal proRevCurrentYearMoney = eam_ChangeDetail.getProRevCurrentYearMoney();
			BigDecimal proRevPastYearMoney = eam_ChangeDetail.getProRevPastYearMoney();
			beanData.setAMRevaluationValueMoney(revaluedAmountMoney.add(proRevCurrentYearMoney).add(proRevPastYearMoney));
		}
		// Sign adjustment and classification run only after every row has been built.
		processValueDatas(valueBeans);
	}
	private void processValueDatas(ValueBeans valueBeans) throws Throwable {
		 for (ValueData valueData : valueBeans.getValueDatas()) {
			 	ValueDataAM valueDataAM = (ValueDataAM) valueData; 
	            negateAmounts(valueDataAM);
	            assignClassificationCodes(valueDataAM);
	        }
	}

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
	 * For a positive type ID whose group is not a current-year acquisition, the result is always
	 * true and the ID is appended again. Otherwise the result is true the first time an asset ID
	 * appears and false on repeats. Example: ";42;" already present for a current-year type
	 * returns false.
	 */
	private boolean markAssetCardOnce(StringBuffer atr, Long transactionTypeID, Long assetCardSOID)
			throws Throwable {
		boolean isWriteToDB = true;
		String record = new StringBuilder(";").append(assetCardSOID).append(";").toString();
		if (transactionTypeID > 0) {
			EAM_TransactionType transactionType = EAM_TransactionType.load(getMidContext(), transactionTypeID);
			Long transactionTypeGroupID = transactionType.getTransactionTypeGroupID();
			EAM_TransactionTypeGroup transactionTypeGroup = EAM_TransactionTypeGroup.load(getMidContext(),
					transactionTypeGroupID);
			int isCurrentYearAcqTransaction = transactionTypeGroup.getIsCurrentYearAcqTransaction();
			isWriteToDB = isCurrentYearAcqTransaction == 1;
		}

		if (isWriteToDB && atr.toString().contains(record)) {
			isWriteToDB = false;
		} else {
			atr.append(record);
			isWriteToDB = true;
		}

		return isWriteToDB;
	}

	/**
	 * Classification 1 takes its line ID from the category alone; classifications 2 to 5 set codes
	 * only when the category is "1", and any other case leaves the line ID and code unchanged.
	 */
	private void assignClassificationCodes(ValueDataAM valueDataAM) throws Throwable {
		if (valueDataAM.getAMClassification() == 1) {// 资产负债表内变动
			if (valueDataAM.getAMTransTypeCate().equalsIgnoreCase("1")) {
				valueDataAM.setLID("AMTYPE1_1");
			} else {
				valueDataAM.setLID("AMTYPE1_0");
			}
		} else if (valueDataAM.getAMTransTypeCate().equalsIgnoreCase("1")
				&& valueDataAM.getAMClassification() == 2) {// 处置
			valueDataAM.setLID("AMTYPE2_1");
			// With a trade partner, the code depends on the business type group's current-year
			// acquisition flag; without one, it is 290.
			if (valueDataAM.getAMTradePartnerID() > 0L) {
				// 客商清账 generate code : 296 / 295
				long isCurrentYearAcqTransaction;
				
				isCurrentYearAcqTransaction = EAM_TransactionTypeGroup.load(getMidContext(), valueDataAM.getAMBusinessTypeGroupID())
						.getIsCurrentYearAcqTransaction();
				
				if (isCurrentYearAcqTransaction == 1) {
					valueDataAM.setRevAMTransTypeCode("296");
				} else {
					valueDataAM.setRevAMTransTypeCode("295");
				}
			} else {
				// 清账 generate code : 290
				valueDataAM.setRevAMTransTypeCode("290");
			}
		} else if (valueDataAM.getAMTransTypeCate().equalsIgnoreCase("1")
				&& valueDataAM.getAMClassification() == 3) {// 账目注记
			valueDataAM.setLID("AMTYPE3_1");
			valueDataAM.setRevAMTransTypeCode("390");
		} else if (valueDataAM.getAMTransTypeCate().equalsIgnoreCase("1")
				&& valueDataAM.getAMClassification() == 4) {// 费用
			valueDataAM.setLID("AMTYPE4_1");
			valueDataAM.setRevAMTransTypeCode("395");
		} else if (valueDataAM.getAMTransTypeCate().equalsIgnoreCase("1")
				&& valueDataAM.getAMClassification() == 5) {// 内部资本交易
			valueDataAM.setLID("AMTYPE5_1");
			valueDataAM.setRevAMTransTypeCode("490");
		}
	}
	
	@Override
	protected boolean isDirectReversalVoucher(ValueBeans valueBeans) {
		// Always reports a direct reversal voucher, whatever the value beans hold.
		return true;
	}
	
	@Override
	protected void pro_Save(FIVoucherGenerator voucherGenerator,ValueBeans valueBeans) throws Throwable {
		// The save step only adds tax account details to the generator's voucher.
		VoucherFormula voucherFormula = new VoucherFormula(this.getMidContext());
		voucherFormula.genTaxAccountDtls(voucherGenerator.getFIVoucher());
	}
}
