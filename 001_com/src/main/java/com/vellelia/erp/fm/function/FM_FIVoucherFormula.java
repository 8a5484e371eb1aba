/*
 * Turns a finance voucher into a fund-management voucher. genFundVoucher skips MM incoming-invoice
 * vouchers and company codes without AA derivation, numbers a new fund voucher and maps its
 * header. For each source line that has both a fund center and a commitment item, it checks the
 * open period and adds an actual-expense detail row. The voucher is saved and linked back to its
 * source only when at least one row was added; FMVoucherCheckUtil supplies the checks, object
 * codes and relation logging.
 */
package com.vellelia.erp.fm.function;

import com.vellelia.erp.basis.simulate.SimulateFormula;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.EFI_VoucherDtl_Entry;
import com.vellelia.erp.billentity.EFM_FundVoucherDtl;
import com.vellelia.erp.billentity.FI_Voucher;
import com.vellelia.erp.billentity.FM_FundVoucher;
import com.vellelia.erp.documentNumber.DocumentNumberUtil;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.fm.enums.AmountTypeEnum;
import com.vellelia.erp.fm.enums.FMLedgerEnum;
import com.vellelia.erp.fm.enums.ValueTypeEnum;
import com.vellelia.erp.fm.utils.FMVoucherCheckUtil;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erpdatamap.cmd.ERPMapUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.List;

public class FM_FIVoucherFormula extends EntityContextAction {

	public FM_FIVoucherFormula(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * Field initializers run after super(_context), so getMidContext() already holds the caller's
	 * context when the helper is built.
	 */
	private FMVoucherCheckUtil checkUtil = new FMVoucherCheckUtil(getMidContext());
	
	public void genFundVoucher(FI_Voucher voucher) throws Throwable {
		//MM的发票凭证不处理
		if (voucher.getTransactionCode().equals("MM_IncomingInvoice")) {
			return;
		}

		// 获取FM财务管理范围ID
		Long companyCodeID = voucher.getCompanyCodeID();
		BK_CompanyCode companyCode = BK_CompanyCode.load(getMidContext(), companyCodeID);
		Long FMAreaID = companyCode.getFMAreaID();

		// 公司代码未启用AA派生时不处理
		if (companyCode.getAADerivation() <= 0) {
			return;
		}

		// 生成单据对象
		FM_FundVoucher fundVoucher = newBillEntity(FM_FundVoucher.class);
		// The number is drawn before any line is known to qualify, because each detail row copies
		// it in addFundVoucherDtl.
		fundVoucher.setDocumentNumber(DocumentNumberUtil.getDocNumber(_context, fundVoucher.document, "DocumentNumber"));

		// 给凭证表头赋值
		this.mapVoucherHead(fundVoucher, companyCode, voucher);

		// 遍历凭证行
		List<EFI_VoucherDtl_Entry> erpHandVEs = voucher.efi_voucherDtl_Entrys();
		for (EFI_VoucherDtl_Entry sef : erpHandVEs) {

			// 基金中心为空或承诺项目为空时不处理凭证行
			if (sef.getFundCenterID() <= 0 || sef.getCommitItemID() <= 0) {
				continue;
			}

			// 校验基金中心与承诺项目的期间是否打开
			checkUtil.checkTimeOpen(FMAreaID, voucher, sef, ValueTypeEnum.ValueType_66.getKey());

			// 生成表体 实际；费用66
			this.addFundVoucherDtl(AmountTypeEnum.AmountType_0100.getKey(), fundVoucher, sef, FMAreaID, voucher, ValueTypeEnum.ValueType_66.getKey(), "RFBU");
		}

		// 如果不为空，则将其保存到基金凭证表中
		if (fundVoucher.efm_fundVoucherDtls().size() > 0) {
			SimulateFormula.addSimulateData("FM_FundVoucher", fundVoucher.document);
			MidContextTool.saveObject(fundVoucher.document);
			checkUtil.saveIntegrationRelation(voucher, fundVoucher);
		}
	}

	/**
	 * Appends one ledger 9A detail row carrying the looked-up object code and the source line's
	 * sequence as FIDocItem.
	 */
	private void addFundVoucherDtl(String amountType, FM_FundVoucher fundVoucher, EFI_VoucherDtl_Entry sef, Long FMAreaID, FI_Voucher voucher, String ValueType, String BusinessTransactionCode) throws Throwable {
		// 获取总账对象代码
		String GeneralLedgerCode = checkUtil.getObjCode(fundVoucher.getHeadCompanyCodeID(), ValueType, amountType, sef.getFundID(), sef.getFundCenterID(), sef.getCommitItemID(), sef.getFunctionScopeID(), sef.getAccountID(), BusinessTransactionCode);

		EFM_FundVoucherDtl efund = fundVoucher.newEFM_FundVoucherDtl();
		efund.setDocumentNumber(fundVoucher.getDocumentNumber());
		efund.setFMAreaID(FMAreaID);
		efund.setAmountType(amountType);
		efund.setLedger(FMLedgerEnum.Ledger_9A.getKey());
		efund.setObjCode(GeneralLedgerCode);
		efund.setValueType(ValueType);
		efund.setBusiTranscation(BusinessTransactionCode);
		efund.setFIDocItem(sef.getSequence());

		// Both mappings fill the new detail row under the same mapping key, first from the source
		// voucher header and then from the source line.
		ERPMapUtil.mapFieldsNoChanged("FI_Voucher2FM_FundVoucher", "EFI_VoucherHead", fundVoucher.document, efund.getOID(), voucher.document, voucher.getOID());
		ERPMapUtil.mapFieldsNoChanged("FI_Voucher2FM_FundVoucher", "EFI_VoucherDtl_Entry", fundVoucher.document, efund.getOID(), voucher.document, sef.getOID());
	}

	private void mapVoucherHead(FM_FundVoucher fundVoucher, BK_CompanyCode companyCode, FI_Voucher voucher) throws Throwable {
		// 取FM的公司代码信息，并设值
		fundVoucher.efm_fundVoucher().setFMAreaID(companyCode.getFMAreaID());

		ERPMapUtil.mapFieldsNoChanged("FI_Voucher2FM_FundVoucher", "EFI_VoucherHead", fundVoucher.document, fundVoucher.getOID(), voucher.document, voucher.getOID());
	}
}
