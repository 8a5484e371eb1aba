/*
 * Builds voucher lines for an automatic offset entry acquisition bill, with preCheck skipping any
 * bill that already has a financial voucher. When the bill is marked as multiple-asset, each
 * detail row becomes one line. The details must be non-empty and must reference distinct asset
 * cards, or an exception is thrown. Otherwise a single line is built from the bill header. Both
 * paths share the same steps: copy the header fields, use the offset account as the GL account,
 * replace a zero transaction type with the one coded "100", take the line direction from the bill
 * direction, and set business area "01".
 */
package com.vellelia.erp.basis.integration.voucher.glvch;

import com.vellelia.erp.basis.integration.util.CommonIntegration;
import com.vellelia.erp.basis.integration.voucher.beans.ValueBeans;
import com.vellelia.erp.basis.integration.voucher.beans.ValueData;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataAM;
import com.vellelia.erp.billentity.AM_AutoOffsetEntryAcqis;
import com.vellelia.erp.billentity.AM_TransactionType;
import com.vellelia.erp.billentity.EAM_AssetCard;
import com.vellelia.erp.billentity.EAM_AutoOffsetEntryAcqisDtl;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;

public class GLVchFmAMWithAutoEE extends GLVchAbstract {

	public static final String Key = "AM_AutoOffsetEntryAcqis";

	private final String assetTypeCode = "AA";

	public GLVchFmAMWithAutoEE(RichDocumentContext context) {
		super(context);
	}

	@Override
	public String getKey() {
		return Key;
	}

	@Override
	protected boolean preCheck(String billKey, Long oid) throws Throwable {
		// Returning false stops generation when a voucher already exists for this bill and oid,
		// which prevents posting twice.
		if (CommonIntegration.hasMakeFIVch(this.getMidContext(), billKey, oid))
			return false;
		return true;
	}

	@Override
	protected void initValueBeans(ValueBeans valueBeans, String formKey, Long billID) throws Throwable {
		AM_AutoOffsetEntryAcqis autoEAcqis = AM_AutoOffsetEntryAcqis.load(this.getMidContext(), billID);
		int isMultipleAsset = autoEAcqis.getIsMultipleAsset();
		if (isMultipleAsset == 1) {
			// 指定了多资产时生成多借多贷凭证
			List<EAM_AutoOffsetEntryAcqisDtl> listDtl = autoEAcqis.eam_autoOffsetEntryAcqisDtls();
			// A multiple-asset bill with no detail rows is rejected before any line is built.
			if (CollectionUtils.isEmpty(listDtl)) {
				MessageFacade.throwException("GLVCHFMAMWITHAUTOEE000");
			}
			Set<Long> hashSet = new HashSet<Long>();
			for (EAM_AutoOffsetEntryAcqisDtl dtl : listDtl) {
				hashSet.add(dtl.getMultipleAssetCardSOID());
			}
			// Duplicates are found by comparing set size with list size. Three rows for assets 7,
			// 7 and 9 give a set of 2, which is not 3, so the bill is rejected.
			if (listDtl.size() != hashSet.size()) {
				MessageFacade.throwException("GLVCHFMAMWITHAUTOEE001");
			}
			for (EAM_AutoOffsetEntryAcqisDtl dtl : listDtl) {
				// Each line is keyed by its detail row's SOID and OID. The single-asset path uses
				// the header OID for both.
				ValueDataAM valueDataAM = new ValueDataAM(getMidContext(), valueBeans, formKey, dtl.getSOID(),
						dtl.getOID());
				this.fillHeaderFields(valueDataAM, autoEAcqis);
				valueDataAM.setGLAccountID(autoEAcqis.getOffsetAccountID());
				valueDataAM.setAMAssetValueDate(autoEAcqis.getAssetValueDate());
				valueDataAM.setAMAssetID(dtl.getMultipleAssetCardSOID());
				valueDataAM.setBillMoney(dtl.getChangeMoney());
				valueDataAM.setBillMoney_L(dtl.getChangeMoney());
				BigDecimal quantity = dtl.getQuantity();
				// Quantity is attached only when it is greater than zero. A zero or negative
				// quantity leaves the line without quantity data.
				if (quantity.compareTo(BigDecimal.ZERO) > 0) {
					EAM_AssetCard valuationCFG = EAM_AssetCard.load(this.getMidContext(),
							dtl.getMultipleAssetCardSOID());
					valueDataAM.setAMBeanQuanity(quantity, dtl.getMultipleAssetUnitID(), valuationCFG);
				}
				Long transactionTypeID = autoEAcqis.getTransactionTypeID();
				// A transaction type of 0 is replaced by the OID of the transaction type whose
				// code is "100".
				if (transactionTypeID.equals(0L)) {
					AM_TransactionType noOriginAcquisition = AM_TransactionType.loader(this.getMidContext()).Code("100")
							.load();
					transactionTypeID = noOriginAcquisition.getOID();
				}
				valueDataAM.setAMTransactionTypeID(transactionTypeID);
				valueDataAM.setLineDirection(valueDataAM.getBillDirection());
				valueDataAM.setBusinessAreaIDAndProfitCenterIDByValueData("01", valueDataAM.getAmCostElementID());
			}
		} else {
			ValueDataAM valueDataAM = new ValueDataAM(getMidContext(), valueBeans, formKey, autoEAcqis.getOID(),
					autoEAcqis.getOID());
			this.fillHeaderFields(valueDataAM, autoEAcqis);
			valueDataAM.setAMAssetID(autoEAcqis.getAssetCardSOID());
			valueDataAM.setGLAccountID(autoEAcqis.getOffsetAccountID());
			// The single-asset path takes the header's charge money for both the transaction and
			// local amounts. The multiple-asset path uses each detail's change money instead.
			valueDataAM.setBillMoney(autoEAcqis.getChargeMoney());
			valueDataAM.setBillMoney_L(autoEAcqis.getChargeMoney());
			valueDataAM.setAMAssetValueDate(autoEAcqis.getAssetValueDate());
			BigDecimal assetQuantity = autoEAcqis.getAssetQuantity();
			if (assetQuantity.compareTo(BigDecimal.ZERO) > 0) {
				EAM_AssetCard valuationCFG = EAM_AssetCard.load(this.getMidContext(), autoEAcqis.getAssetCardSOID());
				valueDataAM.setAMBeanQuanity(assetQuantity, autoEAcqis.getAssetUnitID(), valuationCFG);
			}

			Long transactionTypeID = autoEAcqis.getTransactionTypeID();
			if (transactionTypeID.equals(0L)) {
				AM_TransactionType noOriginAcquisition = AM_TransactionType.loader(this.getMidContext()).Code("100")
						.load();
				transactionTypeID = noOriginAcquisition.getOID();
			}
			valueDataAM.setAMTransactionTypeID(transactionTypeID);
			valueDataAM.setLineDirection(valueDataAM.getBillDirection());

			valueDataAM.setBusinessAreaIDAndProfitCenterIDByValueData("01", valueDataAM.getAmCostElementID());
		}
	}

	/**
	 * Copies the header fields that every line of this bill shares, including the fiscal period.
	 */
	private void fillHeaderFields(ValueData valueData, AM_AutoOffsetEntryAcqis autoEAcqis) throws Throwable {
		valueData.setCompanyCodeID(autoEAcqis.getCompanyCodeID());
		valueData.setVoucherTypeID(autoEAcqis.getVoucherTypeID());
		valueData.setDocumentDate(autoEAcqis.getDocumentDate());
		valueData.setPostingDate(autoEAcqis.getPostingDate());
		valueData.setPostingFiscalPeriod(autoEAcqis.getFiscalPeriod());
		valueData.setVoucherHeadText(autoEAcqis.getNotes());
	}

}
