/*
 * Turns the asset change detail rows of one bill into asset-accounting voucher lines.
 * initValueBeans reads the rows from the simulation map in the context parameter
 * "simulateConstructionRstRunMap" when that parameter is a map, and otherwise loads them by the
 * bill's SOID. It skips rows whose depreciation area does not post to the general ledger, and
 * builds one ValueDataAM per remaining row with reversal, header, asset and amount fields. After
 * all rows are built, adjustValueBeans flips the sign of one group of amounts on each line and
 * sets its LID and reverse transaction type code. The AmAssetID buffer is shared by all rows, so
 * asset quantity goes on the first row for an asset and is left off later duplicate rows. pro_Save
 * then adds tax account details to the generated voucher.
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
import com.vellelia.erp.fi.voucher.VoucherFormula;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.List;
import java.util.Map;

/**
 * 固定资产变动凭证
 */
public class GLVchFmAAVch extends GLVchAbstract {

	/**
	 * Serves as the form key of every line built here, as the lookup key into the simulation map,
	 * and as the reversal form key when the reversed row came from a plain change document.
	 */
	public static final String Key = "AM_ChangeDetail";

	/**
	 * Holds ";id;" tokens for the asset cards already given a quantity. It accumulates over all
	 * rows this instance processes.
	 */
	private StringBuffer AmAssetID = new StringBuffer();

	public GLVchFmAAVch(RichDocumentContext context) {
		super(context);
	}

	@Override
	public String getKey() {
		return Key;
	}

	@Override
	protected void initValueBeans(ValueBeans valueBeans, String fromKey, Long oid) throws Throwable {
		List<EAM_ChangeDetail> eam_changeDetail = null;
		// When this parameter holds a map, the rows come from it under Key and oid is not used for
		// loading.
		Object tmp = this.getMidContext().getPara("simulateConstructionRstRunMap");
		@SuppressWarnings("unchecked")
		Map<String, Object> simulateConsRstRunMap = tmp != null && tmp instanceof Map ? (Map<String, Object>) tmp : null;
		if(simulateConsRstRunMap != null){
			String paraKey = GLVchFmAAVch.Key;
			eam_changeDetail = (List<EAM_ChangeDetail>) simulateConsRstRunMap.get(paraKey);
		}else{
			eam_changeDetail = EAM_ChangeDetail.loader(this.getMidContext()).SOID(oid).loadListNotNull();
		}
		for (EAM_ChangeDetail ee : eam_changeDetail) {
			Long depreciationAreaID = ee.getDepreciationAreaID();
			EAM_DepreciationArea areaLoad = EAM_DepreciationArea.load(this.getMidContext(), depreciationAreaID);
			int postingInGLAccount = areaLoad.getPostingInGLAccount();
			// A depreciation area whose GL posting flag is 0 produces no voucher line.
			if (postingInGLAccount == 0) {
				continue;
			}
			ValueDataAM valueDataAM = new ValueDataAM(getMidContext(), valueBeans, Key, ee);

			// 是否反演
			if (ee.getReversalSign() == 1) // 反演会产生凭证
			{
				Long oldVchID;
				String reversalDocFormKey;
				// Finds the original row being reversed, so the line can point at the voucher it
				// cancels.
				Long reversalDetailID = ee.getReversalDetailID();
				EAM_ChangeDetail changeDetail = EAM_ChangeDetail.loader(this.getMidContext()).OID(reversalDetailID)
						.loadFirstNotNull();
				String billKey = changeDetail.getBusinessDocumentFormKey();
				// For these four source form keys, the original voucher belongs to the business
				// document itself, so that document's SOID and form key are used. Any other source
				// falls back to the reversed row's own SOID under Key.
				if (billKey.equalsIgnoreCase("AM_AutoOffsetEntryAcqis")
						|| billKey.equalsIgnoreCase("AM_MincellaneousPurchase")
						|| billKey.equalsIgnoreCase("AM_LeaseInitialMetering")
						|| billKey.equalsIgnoreCase("FI_Voucher")) {

					oldVchID = changeDetail.getBusinessDocumentSOID();
					reversalDocFormKey = changeDetail.getBusinessDocumentFormKey();

				} else {
					oldVchID = changeDetail.getSOID();
					reversalDocFormKey = Key;
				}
				valueDataAM.setReversal(reversalDocFormKey, oldVchID, changeDetail.getOID());
				Long reversalReasonID = ee.getReversalReasonID();
				valueDataAM.setReversalReasonID(reversalReasonID);
			}

			valueDataAM.setCompanyCodeID(ee.getCompanyCodeID());
			valueDataAM.setCurrencyID(ee.getCurrencyID());
			valueDataAM.setVoucherTypeID(ee.getVoucherTypeID());
			valueDataAM.setDocumentDate(ee.getDocumentDate());
			valueDataAM.setPostingDate(ee.getPostingDate());
			valueDataAM.setVoucherHeadText(ee.getNotes());
			valueDataAM.setAMTradePartnerID(ee.getTradePartnerID());
			valueDataAM.setAMAssignmentNumber(ee.getAssignmentNumber());
			valueDataAM.setReversalAccountID(ee.getOffsetAccountID());
			
			// Quantity is attached only when the asset is newly registered. For example, two rows
			// for asset 5001 with transaction type 0 both check for duplicates: the first stores
			// ";5001;" and gets the quantity, and the second gets none.
			if (this.tryRegisterAsset(this.AmAssetID, ee.getTransactionTypeID(), ee.getAssetCardSOID())) {
				EAM_AssetCard eam_assetCard = EAM_AssetCard.load(this.getMidContext(), ee.getAssetCardSOID());
				valueDataAM.setAMBeanQuanity(ee.getAssetQuantity(), ee.getAssetUnitID(), eam_assetCard);
				
			}

			valueDataAM.setAMTransactionTypeID(ee.getTransactionTypeID());
			//设置凭证行方向与本行方向一致
			valueDataAM.setLineDirection(valueDataAM.getBillDirection());
			valueDataAM.setPostingDate(ee.getPostingDate());
			valueDataAM.setAMAssetID(ee.getAssetCardSOID());
			valueDataAM.setAMAssetValueDate(ee.getAssetValueDate());
			valueDataAM.setAMAcquistitionValueMoney(ee.getAcquistitionValueMoney
					());
			// The transaction amount and the local amount are both the change money.
			valueDataAM.setBillMoney(ee.getChangeMoney());
			valueDataAM.setBillMoney_L(ee.getChangeMoney());
			// 固定设定为01
			valueDataAM.setBusinessAreaIDAndProfitCenterIDByValueData("01", valueDataAM.getAmCostElementID());
			// Each of the four depreciation or revaluation amounts is its base value plus the two
			// further amounts on the row. For example, 100 + 20 + 5 gives 125.
			valueDataAM.setAMOrdinaryDepMoney(ee.getOrdinaryDepMoney().add(ee.getProOrdDepCurrentYearMoney())
					.add(ee.getProAccOrdDepPastYearMoney()));
			valueDataAM.setAMSpecialDepMoney(ee.getSpecialDepMoney().add(ee.getProSpecDepCurrentYearMoney())
					.add(ee.getProAccSpecDepPastYearMoney()));
			valueDataAM.setAMUnPlannedDepMoney(ee.getUnPlannedDepMoney().add(ee.getProUnplDepCurrentYearMoney())
					.add(ee.getProAccUnplDepPastYearMoney()));
			valueDataAM.setAMRevaluationValueMoney(ee.getRevaluedAmountMoney().add(ee.getProRevCurrentYearMoney())
					.add(ee.getProRevPastYearMoney()));
		}
		// Runs only after every row has been built, so signs and LIDs are set over the complete
		// list.
		adjustValueBeans(valueBeans);
	}

	@Override
	protected boolean isDirectReversalVoucher(ValueBeans valueBeans) {
		return true;
	}

	/**
	 * Casts each entry to ValueDataAM, so valueBeans must hold only lines of that type by this
	 * point.
	 */
	private void adjustValueBeans(ValueBeans valueBeans) throws Throwable {
		List<ValueData> valueDatas = valueBeans.getValueDatas();
		for (ValueData vd : valueDatas) {
			ValueDataAM valueDataAM = (ValueDataAM) vd;
			this.negateAmounts(valueDataAM);
			this.assignLIDAndRevCode(valueDataAM);
		}
	}

	/** 金额取反 */
	private void negateAmounts(ValueDataAM valueDataAM) throws Throwable {
		// Only one group is negated per line. Direction -1 turns BillMoney 300 into -300 and
		// leaves the depreciation amounts alone. Any other direction negates the four depreciation
		// and revaluation amounts and keeps the bill money.
		if (valueDataAM.getLineDirection() != -1) {
			valueDataAM.setAMOrdinaryDepMoney(valueDataAM.getAMOrdinaryDepMoney().negate());
			valueDataAM.setAMSpecialDepMoney(valueDataAM.getAMSpecialDepMoney().negate());
			valueDataAM.setAMUnPlannedDepMoney(valueDataAM.getAMUnPlannedDepMoney().negate());
			valueDataAM.setAMRevaluationValueMoney(valueDataAM.getAMRevaluationValueMoney().negate());
		} else {
			valueDataAM.setBillMoney(valueDataAM.getBillMoney().negate());
			valueDataAM.setBillMoney_L(valueDataAM.getBillMoney_L().negate());
		}
	}

	/** 检查是否存在同一个资产、同一个业务类型中 */
	private boolean tryRegisterAsset(StringBuffer repositary, Long transactionTypeID, Long assetCardSOID)
			throws Throwable {
		// The semicolons stop one id matching inside another. ";12;" is not found in ";112;".
		String sign = new StringBuilder(";").append(assetCardSOID).append(";").toString();
		boolean tryIsExist = true;
		// For a positive transaction type, duplicates are checked only when its group is a
		// current-year acquisition. Types of 0 or below are always checked.
		if (transactionTypeID > 0) // 非发生项的业务类型都不判重
		{
			Long transactionTypeGroupID = EAM_TransactionType.load(this.getMidContext(), transactionTypeID)
					.getTransactionTypeGroupID();

			int isCurrentYearAcqTransaction = EAM_TransactionTypeGroup
					.load(this.getMidContext(), transactionTypeGroupID).getIsCurrentYearAcqTransaction();
			tryIsExist = isCurrentYearAcqTransaction == 1 ? true : false;
		}
		// A duplicate returns false without appending. Otherwise the token is appended, even when
		// no check was made, so a token can appear more than once.
		if (tryIsExist && repositary.toString().contains(sign)) {
			return false;
		} else {
			repositary.append(sign);
			return true;
		}
	}

	/**
	 * Classification 1 picks its LID from whether the transaction category is "1". Classifications
	 * 2 to 5 are set only when the category is "1", and also get a reverse type code. Any other
	 * case leaves the line unchanged.
	 */
	private void assignLIDAndRevCode(ValueDataAM am) throws Throwable
	{
		if (am.getAMClassification() == 1)
		{
			if (am.getAMTransTypeCate().equalsIgnoreCase("1"))
			{
				am.setLID("AMTYPE1_1");
			}
			else
			{
				am.setLID("AMTYPE1_0");
			}
		}
		else if (am.getAMTransTypeCate().equalsIgnoreCase("1") && am.getAMClassification() == 2)
		{
			am.setLID("AMTYPE2_1");
			// For classification 2, the reverse code depends on whether a trade partner is set and
			// whether the business type group is a current-year acquisition.
			if (am.getAMTradePartnerID() > 0)
			{
				EAM_TransactionTypeGroup am_transactionTypeGroup = EAM_TransactionTypeGroup.load(this.getMidContext(), am.getAMBusinessTypeGroupID());
				if (am_transactionTypeGroup.getIsCurrentYearAcqTransaction() == 1)
				{
					am.setRevAMTransTypeCode("296");
				}
				else
				{
					am.setRevAMTransTypeCode("295");
				}
			}
			else
			{
				am.setRevAMTransTypeCode("290");
			}
		}
		else if (am.getAMTransTypeCate().equalsIgnoreCase("1") && am.getAMClassification() == 3)
		{
			am.setLID("AMTYPE3_1");
			am.setRevAMTransTypeCode("390");
		}
		else if (am.getAMTransTypeCate().equalsIgnoreCase("1") && am.getAMClassification() == 4)
		{
			am.setLID("AMTYPE4_1");
			am.setRevAMTransTypeCode("395");
		}
		else if (am.getAMTransTypeCate().equalsIgnoreCase("1") && am.getAMClassification() == 5)
		{
			am.setLID("AMTYPE5_1");
			am.setRevAMTransTypeCode("490");
		}
	}

	@Override
	protected void pro_Save(FIVoucherGenerator simpleFIVoucherGenerator, ValueBeans valueBeans) throws Throwable {
		// Runs after the voucher is generated and derives its tax account detail lines from it.
		new VoucherFormula(getMidContext()).genTaxAccountDtls(simpleFIVoucherGenerator.getFIVoucher());
    }
}
