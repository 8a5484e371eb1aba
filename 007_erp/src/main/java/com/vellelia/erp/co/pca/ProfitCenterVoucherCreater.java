/*
 * Builds profit center vouchers from accounting (FI) or cost-controlling (CO) vouchers, and
 * removes them again. Each genPCVoucher overload follows the same steps. It returns early on an
 * empty source, an excluded business transaction, a reversed voucher or inactive profit center
 * analysis. Otherwise it maps the header and each qualifying line through ERPMapUtil, fills
 * missing profit centers with the controlling area's dummy one and converts amounts with
 * applyCurrencyConversion. It saves only if any line was produced and then records the
 * source-to-target link through saveIntegrationRelation, which deletePCVoucherByFIVoucher later
 * follows to delete both the voucher and the link.
 */
package com.vellelia.erp.co.pca;

import com.vellelia.erp.basis.currency.ExchangeRateFormula;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_ControllingArea;
import com.vellelia.erp.billentity.CO_ProfitCenterVoucher;
import com.vellelia.erp.billentity.CO_Voucher;
import com.vellelia.erp.billentity.ECO_ProfitCenterVoucherDtl;
import com.vellelia.erp.billentity.ECO_SubAddAccountSetting;
import com.vellelia.erp.billentity.ECO_Version;
import com.vellelia.erp.billentity.ECO_VoucherDtl;
import com.vellelia.erp.billentity.EFI_IntegrationRelation;
import com.vellelia.erp.billentity.EFI_VoucherDtl_Entry;
import com.vellelia.erp.billentity.FI_Voucher;
import com.vellelia.erp.billentity.IntegrationRelation;
import com.vellelia.erp.co.formula.ControllingAreaFormula;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erpdatamap.ERPMapUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

/**
 * 利润中心凭证生成服务
 */
public class ProfitCenterVoucherCreater extends EntityContextAction {

	public ProfitCenterVoucherCreater(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Works on an FI voucher already held in memory. Only the first voucher line supplies the
	 * controlling area for the activation check, so lines with other controlling areas are not
	 * checked separately.
	 */
	public void genPCVoucher(FI_Voucher fiVoucher) throws Throwable {
		
		// 1、取会计凭证行检查
        List<EFI_VoucherDtl_Entry> voucherDtlList = fiVoucher.efi_voucherDtl_Entrys();
		if (CollectionUtils.isEmpty(voucherDtlList)) {
			return;
		}
		// 2、判断业务事务是否是成本控制产生的
		if ("COFI".equalsIgnoreCase(fiVoucher.getBusinessTransaction())) {
			return;
		}
		// 3、判断凭证是否已冲销
		if (fiVoucher.getIsReversed() == 1) {
			return;
		}
		// 4、判断是否启用了利润中心分析
		ECO_Version version = ECO_Version.loader(getMidContext()).Code("0").loadNotNull();
		ControllingAreaFormula caFormula = new ControllingAreaFormula(this._context);
		Long controllingAreaID = voucherDtlList.get(0).getControllingAreaID();
		if (!caFormula.checkProfitCenterActive(version.getOID(), controllingAreaID, fiVoucher.getFiscalYear())) {
			return;
		}
		
		// 5、新建利润中心凭证
		CO_ProfitCenterVoucher pfVoucher = newBillEntity(CO_ProfitCenterVoucher.class);
		// The header mapping must run first, because the controlling area, exchange rate type and
		// rate date read below come from the new voucher's mapped header fields, not from the FI
		// voucher directly.
		ERPMapUtil.mapFieldsNoChanged("FI_Voucher2ProfitCenterVoucher", "EFI_VoucherHead", pfVoucher.document,
				pfVoucher.getOID(), fiVoucher.document, fiVoucher.getOID());
		
		// 取控制范围的虚拟利润中心、利润中心货币及是否保存交易货币
		BK_ControllingArea controllingArea = BK_ControllingArea.loader(_context).SOID(pfVoucher.getControllingAreaID())
				.loadNotNull();
		Long dummyProfitCenterID = controllingArea.getDummyProfitCenterID();
		Long profitCurrencyID = controllingArea.getProfitCurrencyID();
		int isStoreCurrency = controllingArea.getIsStoreCurrency();
		
		// 6、取控制范围的附加科目设置，用于按科目区间确定默认利润中心
		List<ECO_SubAddAccountSetting> subAccountSettings = ECO_SubAddAccountSetting.loader(_context)
				.ControllingAreaID(pfVoucher.getControllingAreaID()).loadList();
		// Caches account code to default profit center for this call only. findProfitCenter stores
		// only hits, so an account that matches no range is scanned again on each line.
		Map<String, Long> accountToProfitCenterMap = new HashMap<String, Long>();
		
		// 7、逐行生成利润中心凭证行项目
		for (EFI_VoucherDtl_Entry voucherDtl : voucherDtlList) {
			// Stays 0 for cost element lines, so those lines are never skipped and fall back to
			// the dummy profit center when the mapping supplies none.
			Long defaultProfitCenterID = 0L;
			// 1)非成本要素行：科目不在附加科目设置范围内则忽略
			if (voucherDtl.getCostElementID() <= 0L) {
				defaultProfitCenterID = this.findProfitCenter(subAccountSettings, accountToProfitCenterMap,
						voucherDtl.getAccountCode());
				if (defaultProfitCenterID <= 0L) {
					continue;
				}
			}
			// 2)新建利润中心凭证行项目
			ECO_ProfitCenterVoucherDtl pfVoucherDtl = pfVoucher.newECO_ProfitCenterVoucherDtl();
			ERPMapUtil.mapFieldsNoChanged("FI_Voucher2ProfitCenterVoucher", "EFI_VoucherDtl_Entry", pfVoucher.document,
					pfVoucherDtl.getOID(), fiVoucher.document, voucherDtl.getOID());
			
			// The company code must be set before applyCurrencyConversion, which loads
			// BK_CompanyCode by this line's company code ID to find the company currency.
			pfVoucherDtl.setCompanyCodeID(fiVoucher.getCompanyCodeID());
			pfVoucherDtl.setFiscalYearPeriod(fiVoucher.getFiscalYearPeriod());
			
			// A profit center mapped from the source line wins, then the account range default,
			// then the dummy. For example, a non-cost-element line on account "6400" with a
			// setting range "6001".."6999" gets that setting's default profit center.
			if (pfVoucherDtl.getProfitCenterID() <= 0L) {
				if (defaultProfitCenterID > 0L) {
					pfVoucherDtl.setProfitCenterID(defaultProfitCenterID);
				} else {
					pfVoucherDtl.setProfitCenterID(dummyProfitCenterID);
				}
			}
			
			applyCurrencyConversion(pfVoucherDtl, profitCurrencyID, isStoreCurrency,
					pfVoucher.getExchangeRateTypeID(), pfVoucher.getExchangeRateDate());
		}
		
		// If every line was skipped, for example all non-cost-element accounts fell outside the
		// ranges, nothing is saved and no integration relation is written.
		if (!CollectionUtils.isEmpty(pfVoucher.eco_profitCenterVoucherDtls())) {
			save(pfVoucher);
			this.saveIntegrationRelation("FI_Voucher", fiVoucher.getOID(), fiVoucher.getDocumentNumber(),
					pfVoucher.getOID(), pfVoucher.getDocumentNumber());
		}
	}
	
	/**
	 * Reads the CO voucher from the current document context instead of taking it as a parameter.
	 */
	public void genPCVoucher() throws Throwable {

		// 1、取记录类型为4的成本控制凭证行检查
		CO_Voucher coVoucher = CO_Voucher.parseEntity(_context);
        // Lines with any other record type are never copied to the profit center voucher.
        List<ECO_VoucherDtl> voucherDtlList = coVoucher.eco_voucherDtls("RecordType", 4);
		if (CollectionUtils.isEmpty(voucherDtlList)) {
			return;
		}
		// 2、判断业务事务是否为COIN
		if ("COIN".equalsIgnoreCase(coVoucher.getBusinessTransaction().getCode())) {
			return;
		}
		// 3、判断凭证是否已冲销
		if (coVoucher.getIsReversed() == 1) {
			return;
		}
		// 4、判断是否启用了利润中心分析
		ControllingAreaFormula caFormula = new ControllingAreaFormula(this._context);
		if (!caFormula.checkProfitCenterActive(coVoucher.getVersionID(), coVoucher.getControllingAreaID(),
				coVoucher.getHeadFiscalYear())) {
			return;
		}
		
		// 5、新建利润中心凭证
		CO_ProfitCenterVoucher pfVoucher = newBillEntity(CO_ProfitCenterVoucher.class);
		// The header mapping comes before the controlling area load, which reads the controlling
		// area ID from the new voucher's mapped header.
		ERPMapUtil.mapFieldsNoChanged("CO_Voucher2ProfitCenterVoucher", "ECO_VoucherHead", pfVoucher.document,
				pfVoucher.getOID(), coVoucher.document, coVoucher.getOID());
		
		// 取控制范围的虚拟利润中心、利润中心货币及是否保存交易货币
		BK_ControllingArea controllingArea = BK_ControllingArea.loader(_context).SOID(pfVoucher.getControllingAreaID())
				.loadNotNull();
		Long dummyProfitCenterID = controllingArea.getDummyProfitCenterID();
		Long profitCurrencyID = controllingArea.getProfitCurrencyID();
		int isStoreCurrency = controllingArea.getIsStoreCurrency();
		
		// 6、新建利润中心凭证行项目
		for (ECO_VoucherDtl voucherDtl : voucherDtlList) {
			ECO_ProfitCenterVoucherDtl pfVoucherDtl = pfVoucher.newECO_ProfitCenterVoucherDtl();
			ERPMapUtil.mapFieldsNoChanged("CO_Voucher2ProfitCenterVoucher", "ECO_VoucherDtl", pfVoucher.document,
					pfVoucherDtl.getOID(), coVoucher.document, voucherDtl.getOID());
			
			// The period comes from each line's own item period, whereas the FI overload uses the
			// header period for every line.
			pfVoucherDtl.setFiscalYearPeriod(voucherDtl.getItemFiscalYearPeriod());
			
			if (pfVoucherDtl.getProfitCenterID() <= 0L) {
				pfVoucherDtl.setProfitCenterID(dummyProfitCenterID);
			}
			// Unlike the FI path, the partner profit center is also defaulted to the dummy, and no
			// account range lookup is done.
			if (pfVoucherDtl.getPartnerProfitCenterID() <= 0L) {
				pfVoucherDtl.setPartnerProfitCenterID(dummyProfitCenterID);
			}
			
			this.applyCurrencyConversion(pfVoucherDtl, profitCurrencyID, isStoreCurrency,
					pfVoucher.getExchangeRateTypeID(), pfVoucher.getExchangeRateDate());
		}
		
		if (!CollectionUtils.isEmpty(pfVoucher.eco_profitCenterVoucherDtls())) {
			save(pfVoucher);
			this.saveIntegrationRelation("CO_Voucher", coVoucher.getOID(), coVoucher.getDocumentNumber(),
					pfVoucher.getOID(), pfVoucher.getDocumentNumber());
		}
	}
	
	/**
	 * Looks up the relation written by saveIntegrationRelation for this FI voucher. If none
	 * exists, for example because no line qualified, the method does nothing.
	 */
	public void deletePCVoucherByFIVoucher(Long voucherOID) throws Throwable {
		
		EFI_IntegrationRelation integrationRelation = EFI_IntegrationRelation.loader(this.getMidContext())
				.SrcFormKey("FI_Voucher").SrcSOID(voucherOID).TargetFormKey("CO_ProfitCenterVoucher").load();
		if (integrationRelation == null) {
			return;
		}
		
		Long tgtSOID = integrationRelation.getTargetSOID();
		CO_ProfitCenterVoucher pProfitCenterVoucher = CO_ProfitCenterVoucher.load(this.getMidContext(), tgtSOID);
		// Deletes the generated voucher first, then the relation that pointed to it.
		delete(pProfitCenterVoucher);
		delete(integrationRelation);
		
	}
	
	/**
	 * Fills the profit-currency and company-currency amounts from the line's transaction amount.
	 * Equal currencies copy the amount. Different ones multiply it by the rate for the given type
	 * and date and round to 2 decimals half-up, so 100 × 0.12345 = 12.345 becomes 12.35.
	 */
	private void applyCurrencyConversion(ECO_ProfitCenterVoucherDtl voucherDtl, Long profitCurrencyID,
			int isStoreCurrency, Long exchangeRateTypeID, Long exchangeRateDate) throws Throwable {
		Long currencyID = voucherDtl.getCurrencyID();
		voucherDtl.setProfitCurrencyID(profitCurrencyID);
		BigDecimal amount = voucherDtl.getMoney();
		if (currencyID.equals(profitCurrencyID)) {
			voucherDtl.setProfitCurrencyMoney(amount);
		} else {
			BigDecimal rate = new ExchangeRateFormula(this._context).getExchangeRate(exchangeRateTypeID, currencyID,
					profitCurrencyID, exchangeRateDate);
			voucherDtl.setProfitCurrencyMoney(amount.multiply(rate).setScale(2, RoundingMode.HALF_UP));
		}
		Long companyCurrencyID = BK_CompanyCode.load(_context, voucherDtl.getCompanyCodeID()).getCurrencyID();
		if (currencyID.equals(companyCurrencyID)) {
			voucherDtl.setCompanyCurrencyMoney(amount);
		} else {
			BigDecimal rate = new ExchangeRateFormula(this._context).getExchangeRate(exchangeRateTypeID, currencyID,
					companyCurrencyID, exchangeRateDate);
			voucherDtl.setCompanyCurrencyMoney(amount.multiply(rate).setScale(2, RoundingMode.HALF_UP));
		}

		// The clearing comes last because both conversions above read the transaction currency and
		// amount. When the controlling area does not store the transaction currency, the line
		// keeps only the converted amounts.
		if (isStoreCurrency == 0) {
			voucherDtl.setCurrencyID(0L);
			voucherDtl.setMoney(BigDecimal.ZERO);
		}
	}

	/**
	 * Returns the default profit center of the first setting whose range contains accountCode, or
	 * 0 when there are no settings or none match. Bounds are inclusive and compared as strings, so
	 * "60015" also falls inside "6001".."6999".
	 */
	private Long findProfitCenter(List<ECO_SubAddAccountSetting> subAccountSettings,
			Map<String, Long> accountToProfitCenterMap, String accountCode) throws Throwable {
		if (CollectionUtils.isEmpty(subAccountSettings)) {
			return 0L;
		}
		// A hit skips rescanning the settings for an account already seen in the same voucher.
		if (accountToProfitCenterMap.containsKey(accountCode)) {
			return accountToProfitCenterMap.get(accountCode);
		}
		for (ECO_SubAddAccountSetting accountSetting : subAccountSettings) {
			if (accountCode.compareTo(accountSetting.getSrcAccountCode()) >= 0
					&& accountCode.compareTo(accountSetting.getTgtAccountCode()) <= 0) {
				accountToProfitCenterMap.put(accountCode, accountSetting.getDefaultProfitCenterID());
				return accountSetting.getDefaultProfitCenterID();
			}
		}
		return 0L;
	}

	private void saveIntegrationRelation(String srcFormKey, Long srcSOID, String srcDocNumber, Long tgtSOID,
			String tgtDocNumber) throws Throwable {
		// Saves the relation as its own bill entity with one row, from the source form key and ID
		// to the CO_ProfitCenterVoucher target. That target key is what deletePCVoucherByFIVoucher
		// searches on.
		IntegrationRelation integrationRelation = newBillEntity(IntegrationRelation.class);
		EFI_IntegrationRelation eIntegrationRelation = integrationRelation.newEFI_IntegrationRelation();
		eIntegrationRelation.setClientID(_context.getClientID());
		eIntegrationRelation.setSrcFormKey(srcFormKey);
		eIntegrationRelation.setSrcSOID(srcSOID);
		eIntegrationRelation.setSrcDocumentNumber(srcDocNumber);
		eIntegrationRelation.setTargetFormKey("CO_ProfitCenterVoucher");
		eIntegrationRelation.setTargetSOID(tgtSOID);
		eIntegrationRelation.setTargetDocumentNumber(tgtDocNumber);
		save(integrationRelation);
	}

}
