/*
 * Builds general-ledger value data for a batch asset acquisition bill. One value data is made per
 * detail row, with header fields copied from the bill and the posted amount used for both currency
 * amounts. The transaction type defaults to code "100" when unset, and initValueStringID_T169W
 * runs after every detail has been added.
 */
package com.vellelia.erp.basis.integration;

import com.vellelia.erp.basis.integration.valueString.ValueBeans;
import com.vellelia.erp.basis.integration.valueString.ValueData;
import com.vellelia.erp.billentity.AM_AssetsBatchAcquisition;
import com.vellelia.erp.billentity.AM_TransactionType;
import com.vellelia.erp.billentity.EAM_AssetsBatchAcquisitionDtl;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.List;

public class IGAM_AssetsBatchAcquisition extends GLVchFmAMWithAutoEE {

	public static final String Key = "AM_AssetsBatchAcquisition";

	public IGAM_AssetsBatchAcquisition(RichDocumentContext _context) {
		super(_context);
	}

	@Override
	protected void initValueBeans(ValueBeans bean, Long billID) throws Throwable {
		AM_AssetsBatchAcquisition acquisition = AM_AssetsBatchAcquisition.load(this.getMidContext(), billID);
		ValueData data = null;
		EAM_AssetsBatchAcquisitionDtl eadtl = null;

		Long transTypeID = acquisition.getTransactionTypeID();
		// 如为空-默认取值【AM_TransactionTypeID】
		if (transTypeID <= 0L) {
			// A non-positive transaction type on the bill is replaced with the ID of the type
			// whose Code is "100".
			transTypeID = AM_TransactionType.loader(this.getMidContext()).Code("100").load().getID();
		} else {
			AM_TransactionType.loader(this.getMidContext()).ID(transTypeID).load();
		}
		bean.setHeaderText(acquisition.getText());// 设置抬头文本

		// 遍历资产卡片值行，以便于构建凭证标准数据
		List<EAM_AssetsBatchAcquisitionDtl> dtlList = acquisition.eam_assetsBatchAcquisitionDtls();
		for (int i = 0, n = dtlList.size(); i < n; i++) {
			eadtl = dtlList.get(i);
			// Each value data is keyed by its detail row's OID.
			data = bean.newValueData(eadtl.getOID());

			data.setCompanyCodeID(acquisition.getCompanyCodeID());// 公司代码标识
			data.setVoucherTypeID(acquisition.getVoucherTypeID());// 凭证类型标识
			data.setDocumentDate(acquisition.getVoucherDate());// 凭证日期
			data.setPostingDate(acquisition.getPostingDate());// 过账日期
			data.setPostingFiscalPeriod(acquisition.getFiscalYearPeriod());// 过账会计期间
			data.setAMAssetID(eadtl.getAssetsCardID());// 固定资产
			data.setGBBAccountID(eadtl.getOffSettingAccountID());// 抵消科目标识
			// The same posted amount fills both currency amounts, so no exchange rate is applied.
			data.setBillMoney(eadtl.getPostedAmount());// 过账集团货币金额
			data.setBillMoney_L(eadtl.getPostedAmount());// 过账公司代码货币金额
			// 赋值用于构建transactionKey所需字段
			data.setAMAssetValueDate(acquisition.getAssetValueDate());
			data.setAMTransactionTypeID(transTypeID);
		}
		this.initValueStringID_T169W(bean);
	}
}
