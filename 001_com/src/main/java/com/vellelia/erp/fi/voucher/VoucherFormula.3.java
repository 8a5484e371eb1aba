package com.vellelia.erp.fi.voucher;
import com.vellelia.erp.basis.simulate.SimulateFormula;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.EFI_InstallmentTermsDtl;
import com.vellelia.erp.billentity.EFI_OpenClosePostPeriod;
import com.vellelia.erp.billentity.EFI_PaymentDictionary;
import com.vellelia.erp.billentity.EFI_VoucherDtl_Entry;
import com.vellelia.erp.billentity.EFI_VoucherDtl_OpenItem;
import com.vellelia.erp.billentity.EFI_VoucherHead;
import com.vellelia.erp.billentity.FI_Voucher;
import com.vellelia.erp.billentity.FI_VoucherDtl_OpenItem;
import com.vellelia.erp.co.voucher.COVoucherCreater;
import com.vellelia.erp.documentNumber.DocumentNumberUtil;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.erp.fi.masterdata.LedgerFormula;
import com.vellelia.erp.fi.masterdata.PaymentDictionaryFormula;
import com.vellelia.erp.fi.splitting.DocumentSplittingFormula;
import com.vellelia.erp.fi.voucher.enhance.IVoucherSaveEnhancement;
import com.vellelia.erp.fm.function.FM_FIVoucherFormula;
import com.vellelia.erp.lock.BusinessLockFormula;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class VoucherFormula extends EntityContextAction {
	private Map<String, String> stringCache;

	/**
	 * Rejects vouchers whose period lies before the open start period of the company code's
	 * posting period type. Periods above 12 are checked against the special-period start. When op
	 * is null or empty, the message carries no "cannot ..." suffix.
	 */
	private void checkPostPeriod(EFI_VoucherHead header, String op) throws Throwable {
		Long CC_SOID = header.getCompanyCodeID();
		Long ppt_SOID = BK_CompanyCode.load(this.getMidContext(), CC_SOID).getPostPeriodTypeID();
		EFI_OpenClosePostPeriod dobj = EFI_OpenClosePostPeriod.loader(this.getMidContext()).AccountType("+").PostPeriodTypeID(ppt_SOID)
				.loadNotNull();

		int Period = header.getFiscalPeriod();
		int FiscalYearPeriod = header.getFiscalYearPeriod();
		if (Period <= 12) {
			int startYear = dobj.getStartFiscalYear();
			int startPeriod = dobj.getStartFiscalPeriod();
			// Year and period are packed as year*1000+period, so 2023 period 5 compares as
			// 2023005.
			if (FiscalYearPeriod < (startYear * 1000 + startPeriod)) {
				throw new FIVoucherErrorInfo("所选凭证包含当前会计期" + startYear + "年" + startPeriod + "月之前的凭证"
						+ ((op == null || op.length() <= 0) ? "" : ("，无法" + op)) + "！");
			}
		} else {
			int startSpecialYear = dobj.getStartSpecialFiscalYear();
			int startSpecialPeriod = dobj.getStartSpecialFiscalPeriod();
			if (FiscalYearPeriod < (startSpecialYear * 1000 + startSpecialPeriod)) {
				throw new FIVoucherErrorInfo("所选凭证包含当前会计期" + startSpecialYear + "年" + startSpecialPeriod + "月之前的凭证"
						+ ((op == null || op.length() <= 0) ? "" : ("，无法" + op)) + "！");
			}
		}
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public Long save(boolean isBackGroudSave) throws Throwable {
		// Entry rows are sorted by Sequence before the entity is parsed, so the lines are read in
		// display order.
		DataTable dt_voucherdtl = getDocument().getDataTable("EFI_VoucherDtl_Entry");
		dt_voucherdtl.setSort("Sequence", true);
		dt_voucherdtl.sort();
		FI_Voucher billVoucher = FI_Voucher.parseEntity(this.getMidContext());

		boolean isAddnew = billVoucher.efi_voucherHead().isAddnew();
		BusinessLockFormula busslock = new BusinessLockFormula(this.getMidContext());
		String lockCode = null; // 锁标示
		try {

			// 加锁
			Long ClientID = billVoucher.getClientID();
			Long CC_SOID = billVoucher.getCompanyCodeID();
			// Only new vouchers are locked, keyed by client, company code and OID. The finally
			// block releases the lock even when saving throws. The blank check covers a failure
			// before lockCode was assigned.
			if (isAddnew) {
				lockCode = ClientID + "," + CC_SOID + "," + billVoucher.getOID();
				// 锁定代码,锁定对象,静态标示,锁定提示,锁定R/W
				busslock.addLock("FI_Voucher", "FI_Voucher", lockCode, "凭证保存", "R");
			}

			return saveVoucher(billVoucher, isBackGroudSave);
		} finally {
			if (isAddnew && !ERPStringUtil.isBlankOrNull(lockCode)) {
				busslock.unLockByLockValue("FI_Voucher", lockCode, "R");
			}
		}
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	private Long saveVoucher(FI_Voucher billVoucher, boolean isBackGroudSave) throws Throwable {
		try {
			billVoucher.setNotRunValueChanged();
			boolean d_isAddnew = billVoucher.efi_voucherHead().isAddnew();// 记录下创建状态--for后面参数赋值
			this.logVoucher(billVoucher, "未处理凭证");

			// 保存前的原始状态
			int d_uStatus = TypeConvertor.toInteger(billVoucher.efi_voucherHead().originalValueByColumnName("Status"));
			List vsl = this.getVoucherSaveEnhancements();
			if ((vsl != null) && vsl.size() > 0) {
				for (Iterator localIterator = vsl.iterator(); localIterator.hasNext();) {
					IVoucherSaveEnhancement vs = (IVoucherSaveEnhancement) localIterator.next();
					vs.beforeSave(this, billVoucher);
				}
			}

			// 检查抬头字段完整性
			this.checkHeadFields(billVoucher.efi_voucherHead());

			// Period validation runs only for a voucher whose status is above 0 and which is not
			// reversed. It runs before status 0 is raised to 1, so a status-0 voucher skips it.
			if ((billVoucher.getStatus() > 0)
					&& (billVoucher.getIsReversed() == 0)) {
				this.validatePeriod(billVoucher.getCompanyCodeID(), billVoucher.getPostingDate(),
						billVoucher.getFiscalYear(), billVoucher.getFiscalPeriod());
			}
			// 初始化凭证OID
			if (billVoucher.getOID() <= 0) {
				billVoucher.setID(this.getDocument().getID());
			}

			if (billVoucher.getTranslationDate() <= 0) {
				billVoucher.setTranslationDate(billVoucher.getPostingDate());
			}
			if ((billVoucher.getIsCheckDateInSamePeriod() == 1)
					&& (billVoucher.getPostingDate() != billVoucher.getDocumentDate())) {
				this.checkSamePeriod(billVoucher.getCompanyCodeID(), billVoucher.getPostingDate(),
						billVoucher.getDocumentDate());
			}
			if (billVoucher.getStatus() == 0) {
				billVoucher.setStatus(1);
			}
			this.markCrossCompanyVoucher(billVoucher);
			LedgerFormula ledger = new LedgerFormula(this.getMidContext());
			Long leadLedgerID = ledger.getLeadingLedger();
			Long currentLedgerID = 0L;// 当前分类账
			Long currentLedgerGroupID = 0L;// 分类群组
			// Without a ledger, the voucher takes the representative ledger of its ledger group,
			// or the leading ledger when no group is set.
			if (billVoucher.getLedgerID() <= 0) {
				currentLedgerGroupID = billVoucher.getLedgerGroupID();
				if (currentLedgerGroupID > 0) {
					currentLedgerID = ledger.getRepresentativeLedger(currentLedgerGroupID);
					billVoucher.setLedgerID(currentLedgerID);
				} else {
					currentLedgerID = leadLedgerID;
					billVoucher.setLedgerID(currentLedgerID);
				}
			} else {
				currentLedgerID = billVoucher.getLedgerID();
			}
			Long companyCodeID = billVoucher.getCompanyCodeID();
			Long ledgerID = billVoucher.getLedgerID();
			// 设置检查人员，审核人员
			this.fillCheckerAndAuditor(billVoucher);
			// 设置行项目序号
			this.setEntrySequences(billVoucher);
			this.checkVoucherPostPeriod(companyCodeID, billVoucher.getFiscalYearPeriod(), billVoucher);
			List<EFI_VoucherDtl_Entry> entrys = billVoucher.efi_voucherDtl_Entrys();
			// The first line's new company code must equal the voucher's company code. An empty
			// entry list passes.
			if (entrys.size() > 0
					&& !companyCodeID.equals(((EFI_VoucherDtl_Entry) entrys.get(0)).getNewCompanyCodeID())) {
				throw new Exception("行项目1的新公司代码值必须等于凭证公司代码");
			}
			// 计算税，分期收款
			this.generateTaxEntries(billVoucher);
			this.generateInstallmentEntries(billVoucher);
			// 检查凭证平衡性
			this.checkVoucherBalance(billVoucher);
			// 检查税行数据合法性
			this.checkTaxEntries(billVoucher);
			this.checkInterCompanyPostAllowed(billVoucher);
			// 获取和生成凭证号
			String docNumber = billVoucher.getDocumentNumber();
			RichDocument richDoc = billVoucher.document;
			Long CopyDocID = billVoucher.getCopiedVoucherID();
			// A number is drawn when none is set. A new copy on the leading ledger also gets a
			// fresh number, replacing the one it copied.
			if ((ERPStringUtil.isBlankOrNull(docNumber)) || (leadLedgerID.equals(ledgerID) && d_isAddnew
					&& CopyDocID > 0)) {
				docNumber = DocumentNumberUtil.getDocNumber(_context, richDoc, "DocumentNumber");
				billVoucher.setDocumentNumber(docNumber);
			}
			// 复制的凭证清除冲销信息
			if (d_isAddnew && CopyDocID > 0) {
				billVoucher.setIsReversed(0);
				billVoucher.setIsReversalDocument(0);
				billVoucher.setReversalReasonID(0L);
				billVoucher.setReversalDocumentID(0L);
			}
			assignVoucherNumbers(billVoucher);
			// 处理跨公司清账
			processCrossCompanyVoucher(billVoucher);
			// 设置凭证抬头及账户统计子表
			this.analyzeAccounts(billVoucher);
			if (ERPStringUtil.isBlankOrNull(billVoucher.getTransactionCode())) {
				billVoucher.setTransactionCode("FI_Voucher");
			}
			this.logVoucher(billVoucher, "待保存凭证");
			billVoucher.setModifyDate(ERPDateUtil.getNowDateLong());
			if ((vsl != null) && vsl.size() > 0) {
				for (Iterator localIterator = vsl.iterator(); localIterator.hasNext();) {
					IVoucherSaveEnhancement vs = (IVoucherSaveEnhancement) localIterator.next();
					vs.beforeSaveObject(this, billVoucher);
				}
			}
			this.save(billVoucher, "com.vellelia.erp.function.DocumentFunction.SaveObject()");
			if ((vsl != null) && vsl.size() > 0) {
				for (Iterator localIterator = vsl.iterator(); localIterator.hasNext();) {
					IVoucherSaveEnhancement vs = (IVoucherSaveEnhancement) localIterator.next();
					vs.afterSaveObject(this, billVoucher);
				}
			}
			this.saveVoucherHooks(billVoucher, d_isAddnew);

			DocumentSplittingFormula docSplittingFormula = new DocumentSplittingFormula(this.getMidContext());
			docSplittingFormula.splitDocument(billVoucher);

			int newStatus = billVoucher.getStatus();

			boolean isLeadLedger = ledgerID.longValue() > 0 ? (leadLedgerID.equals(ledgerID)) ? true : false : false;
			// True only when the new status is 3 and the voucher is new or its original status was
			// below 3. Re-saving an already posted voucher does not count as a change.
			boolean isStatusChanged = newStatus == 3
					? ((d_uStatus >= 3) ? !d_isAddnew ? false : true : true)
					: false;
			boolean isReversedChanged = (billVoucher.getIsReversed() != 0)
					|| (billVoucher.getIsReversalDocument() != 0) ? true : false;
			boolean isCarryForward = (billVoucher.getIsAccountCarryForward() != 0) ? true : false;

			// 保存未清项
			// 未清项台账保存,只针对主分类账的行为有效
			if (isLeadLedger && isStatusChanged) {
				this.saveOpenItems(billVoucher);
			}
			if (isLeadLedger) {
				// Asset cards and the CO voucher follow a posting or reversal on the leading
				// ledger, but never for carry-forward vouchers.
				if ((isStatusChanged || isReversedChanged) && !isCarryForward) {
					updateAssetCards(billVoucher);

					COVoucherCreater coVoucherCreater = new COVoucherCreater(getMidContext());
					coVoucherCreater.genCOVoucher(billVoucher);
				}
			}
			this.getMidContext().setParas("LastDocumentNumber", docNumber);
			// Background saves, clearing documents and carry-forward vouchers are not copied to
			// the other ledgers.
			if (!isBackGroudSave && (billVoucher.getIsClearingDocument() == 0)
					&& (billVoucher.getIsAccountCarryForward() == 0)) { // 非清账、非结转凭证复制到其他分类账
				this.copyToOtherLedgers(billVoucher);
			}
			this.getMidContext().setParas("LastDocumentID", billVoucher.getOID());

			FM_FIVoucherFormula fmformula = new FM_FIVoucherFormula(this.getMidContext());
			fmformula.genFundVoucher(billVoucher);
			SimulateFormula.addSimulateData("FI_Voucher", billVoucher.document);

			return billVoucher.getOID();
		} finally {
			// 释放基础资料是否手动创建
			_context.setParas("IS_MANUALLY_DOC", null);
		}
	}

	/**
	 * Replaces each installment line with one line per installment term. Each new line gets its
	 * own payment terms, dates and share of the amounts. The original lines and, for
	 * business-generated vouchers, their stored open items are then deleted.
	 */
	private void generateInstallmentEntries(FI_Voucher billVoucher) throws Throwable {
		// 记录行项目原有顺序
		List<EFI_VoucherDtl_Entry> entry_siList = billVoucher.efi_voucherDtl_Entrys();
		// The current order is recorded before new lines are appended, so the later sort can
		// restore it.
		int seq = 1;
		for (EFI_VoucherDtl_Entry entry : entry_siList) {
			entry.setSplitSortNo(seq++);
		}

		List<EFI_VoucherDtl_Entry> entryList = billVoucher.efi_voucherDtl_Entrys("ItemType", "_");
		List<EFI_VoucherDtl_Entry> installmentEntryList = new ArrayList<EFI_VoucherDtl_Entry>();
		FI_VoucherDtl_OpenItem kytcVoucher_obj = null;

		for (EFI_VoucherDtl_Entry entry : entryList) {
			Long PaymentDictionaryID = entry.getPaymentDictionaryID();					// 获取付款字典

			// Lines without a payment dictionary, or whose dictionary is not an installment one,
			// are left unchanged.
			if (PaymentDictionaryID.longValue() == 0) {
				continue;
			}

			EFI_PaymentDictionary paydic_tmp = EFI_PaymentDictionary.load(this.getMidContext(), PaymentDictionaryID);
			if (paydic_tmp.getIsInstallment() == 0) {
				continue;
			}

			installmentEntryList.add(entry);

			BigDecimal Money = entry.getMoney();
			BigDecimal FirstLocalCurrencyMoney = entry.getFirstLocalCurrencyMoney();
			BigDecimal SecondLocalCurrencyMoney = entry.getSecondLocalCurrencyMoney();
			BigDecimal ThirdLocalCurrencyMoney = entry.getThirdLocalCurrencyMoney();

			// 获取分期付款条款明细，下面生成分期付款明细
			List<EFI_InstallmentTermsDtl> termsDtls = EFI_InstallmentTermsDtl.loader(this.getMidContext())
					.PaymentTermsDtlID(paydic_tmp.getPaymentGroupID()).loadList();
			// An installment dictionary with no term details is an error rather than a silent
			// skip.
			if (termsDtls == null || termsDtls.size() == 0) {
				throw new Exception(
						"请维护支付条件：" + paydic_tmp.getUseCode() + " " + paydic_tmp.getName() + " 分期支付的支付条款！");
			}

			List<EFI_VoucherDtl_OpenItem> openItems = null;							// 原有的未清项
			Map<Long, BigDecimal[]> openItemMap = null; 							// 每个未清项尚未分配的金额
			if (billVoucher.getIsGenByBusiness() == 1) {
				openItems = EFI_VoucherDtl_OpenItem.loader(this.getMidContext()).VoucherDtlOID(entry.getOID())
						.loadList();
				openItemMap = new HashMap<Long, BigDecimal[]>();

				// One open-item entity collects the split open items of all lines. It is saved
				// once at the end.
				if (kytcVoucher_obj == null) {
					kytcVoucher_obj = (FI_VoucherDtl_OpenItem) newBillEntity(FI_VoucherDtl_OpenItem.class);
				}
			}

			for (int i = 0; i < termsDtls.size(); i++) {							// 根据付款条款生成凭证行项目
				EFI_InstallmentTermsDtl termsDtl_obj = termsDtls.get(i);

				EFI_VoucherDtl_Entry p_entry = billVoucher.newEFI_VoucherDtl_Entry();

				EntityUtil.cloneTableEntity(this.getMidContext(), entry, p_entry, true);
				Long CollectionTermsID = termsDtl_obj.getCollectionTermsID();
				p_entry.setTermOfPaymentID(CollectionTermsID);

				Long baseLineDate = entry.getBaseLineDate();
				PaymentDictionaryFormula paydic = new PaymentDictionaryFormula(this.getMidContext());
				Long paydic_oid = paydic.getPaymentDictionary(baseLineDate, CollectionTermsID,
						billVoucher.getDocumentDate(), billVoucher.getPostingDate(), billVoucher.getCreateDate());
				EFI_PaymentDictionary paydic_obj = EFI_PaymentDictionary.load(this.getMidContext(), paydic_oid);

				// Each term's payment dictionary must have the same vendor/customer flags as the
				// group's dictionary.
				if (paydic_obj.getIsVendor() != paydic_tmp.getIsVendor()
						|| paydic_obj.getIsCustomer() != paydic_tmp.getIsCustomer()) {
					throw new Exception("分期付款明细条件配置的科目类型必须与组保持一致！");
				}

				p_entry.setPaymentDictionaryID(paydic_oid);
				Long newBaseLineDate = paydic.getBaseLineDate(baseLineDate, paydic_oid, billVoucher.getDocumentDate(),
						billVoucher.getPostingDate(), billVoucher.getCreateDate());
				p_entry.setBaseLineDate(newBaseLineDate);

				int DaysCount1 = paydic.getDiscountDay(paydic_oid, newBaseLineDate, "DaysCount1");
				p_entry.setDiscountDay1(DaysCount1);
				int DaysCount2 = paydic.getDiscountDay(paydic_oid, newBaseLineDate, "DaysCount2");
				p_entry.setDiscountDay2(DaysCount2);
				int DaysCount3 = paydic.getDiscountDay(paydic_oid, newBaseLineDate, "DaysCount3");
				p_entry.setNetPaymentDays(DaysCount3);

				// The due date is the baseline date plus the largest of the three day counts.
				p_entry.setDueDate(ERPDateUtil.dateLongAdd("d",
						Math.max(Math.max(DaysCount1, DaysCount2), DaysCount3), newBaseLineDate)); // 获取到折扣日和到期日

				p_entry.setDiscountPercentage1(paydic_obj.getDiscountPercentage1());
				p_entry.setDiscountPercentage2(paydic_obj.getDiscountPercentage2());

				BigDecimal newMoney = Money;
				BigDecimal newFirstLocalCurrencyMoney = FirstLocalCurrencyMoney;
				BigDecimal newSecondLocalCurrencyMoney = SecondLocalCurrencyMoney;
				BigDecimal newThirdLocalCurrencyMoney = ThirdLocalCurrencyMoney;
				// Every term but the last takes its percentage of the original amount, rounded
				// HALF_UP to 2 decimals. The last term takes the remainder and ignores its own
				// percentage, so the parts always sum to the original. For example, 100.00 split
				// by 33.33%, 33.33% and 33.33% gives 33.33, 33.33 and 33.34.
				if (i != termsDtls.size() - 1) {
					BigDecimal Percentage = termsDtl_obj.getPercentage();
					newMoney = entry.getMoney().multiply(Percentage).divide(new BigDecimal(100), 2,
							RoundingMode.HALF_UP);
					Money = Money.subtract(newMoney);
					newFirstLocalCurrencyMoney = entry.getFirstLocalCurrencyMoney().multiply(Percentage)
							.divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
					FirstLocalCurrencyMoney = FirstLocalCurrencyMoney.subtract(newFirstLocalCurrencyMoney);
					newSecondLocalCurrencyMoney = entry.getSecondLocalCurrencyMoney().multiply(Percentage)
							.divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
					SecondLocalCurrencyMoney = SecondLocalCurrencyMoney.subtract(newSecondLocalCurrencyMoney);
					newThirdLocalCurrencyMoney = entry.getThirdLocalCurrencyMoney().multiply(Percentage)
							.divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
					ThirdLocalCurrencyMoney = ThirdLocalCurrencyMoney.subtract(newThirdLocalCurrencyMoney);
				}

				p_entry.setMoney(newMoney);
				p_entry.setFirstLocalCurrencyMoney(newFirstLocalCurrencyMoney);
				p_entry.setSecondLocalCurrencyMoney(newSecondLocalCurrencyMoney);
				p_entry.setThirdLocalCurrencyMoney(newThirdLocalCurrencyMoney);

				if (billVoucher.getIsGenByBusiness() == 1) 					// 未清
				{
					// openItemMap holds what is still unassigned for each open item across the
					// terms. The last-term flag lets splitOpenItem assign the rest.
					for (EFI_VoucherDtl_OpenItem kytcdtl : openItems) {
						BigDecimal[] kyMonetys = null;
						if (openItemMap.containsKey(kytcdtl.getOID()))
							kyMonetys = openItemMap.get(kytcdtl.getOID());
						else
							kyMonetys = new BigDecimal[] { kytcdtl.getMoney(), kytcdtl.getFirstLocalCurrencyMoney(),
									kytcdtl.getSecondLocalCurrencyMoney(), kytcdtl.getThirdLocalCurrencyMoney() };

						BigDecimal[] newKytcMonetys = this.splitOpenItem(kytcVoucher_obj, kytcdtl,
								termsDtl_obj.getPercentage(), newBaseLineDate, kyMonetys, p_entry.getOID(),
								i == termsDtls.size() - 1);

						openItemMap.put(kytcdtl.getOID(), newKytcMonetys);
					}
				}
			}
		}

		if (installmentEntryList.size() > 0) 										// 维护好行项目，并保存
		{
			// OIDs are collected before deletion, because they are needed to delete the lines'
			// stored open items.
			Long[] entryOIDs = new Long[installmentEntryList.size()];
			int i = 0;
			for (EFI_VoucherDtl_Entry entry : installmentEntryList) {
				entryOIDs[i] = entry.getOID();
				i++;
				billVoucher.deleteEFI_VoucherDtl_Entry(entry);
			}

			entry_siList = billVoucher.efi_voucherDtl_Entrys();
			// Lines are sorted by the order numbers set at the start of this method. Equal numbers
			// compare as 0.
			entry_siList.sort((entry1, entry2) -> {
				try {
					if (entry1.getSplitSortNo() == entry2.getSplitSortNo()) {
						return entry1.getSplitSortNo() - entry2.getSplitSortNo();
					}

					if (entry1.getSplitSortNo() < entry2.getSplitSortNo()) {
						return -1;
					} else if (entry1.getSplitSortNo() > entry2.getSplitSortNo()) {
						return 1;
					}

					return 0;
				} catch (Throwable e) {
					throw new RuntimeException(e.getMessage(), e);
				}
			});

			// Sequence and SplitSortNo are renumbered from 1 so the new lines get consecutive
			// numbers.
			seq = 1;
			for (EFI_VoucherDtl_Entry entry : entry_siList) {
				entry.setSequence(seq);
				entry.setSplitSortNo(seq);
				seq++;
			}

			if (billVoucher.getIsGenByBusiness() == 1)
			{
				EFI_VoucherDtl_OpenItem.loader(this.getMidContext()).VoucherSOID(billVoucher.getOID())
						.VoucherDtlOID(entryOIDs).delete();

				this.save(kytcVoucher_obj);
			}
		}
	}

}
