/*
 * Reverses posted financial vouchers. The single-document entry point validates the request, then
 * finds the voucher in the leading ledger and hands it to reverseAcrossLedgers. That method locks
 * the source voucher and each related voucher in the other ledgers, creates the reversal through
 * createReversalVoucher, gives every ledger's reversal the same document number, and releases the
 * locks in a finally block. createReversalVoucher clones the voucher and negates amounts or swaps
 * posting keys. It then saves and clears the pair, marks the original as reversed and resets any
 * clearing the original had performed.
 */
package com.vellelia.erp.fi.voucher.reverse;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.EBM_CommercialDraftHead;
import com.vellelia.erp.billentity.EFI_CashFlowSubDtl;
import com.vellelia.erp.billentity.EFI_LedgerVoucherRelation;
import com.vellelia.erp.billentity.EFI_PostingKey;
import com.vellelia.erp.billentity.EFI_ReversalReason;
import com.vellelia.erp.billentity.EFI_VoucherClearHistoryDtl;
import com.vellelia.erp.billentity.EFI_VoucherDtl;
import com.vellelia.erp.billentity.EFI_VoucherDtl_Entry;
import com.vellelia.erp.billentity.EFI_VoucherHead;
import com.vellelia.erp.billentity.FI_IndividualReverseDocument;
import com.vellelia.erp.billentity.FI_Voucher;
import com.vellelia.erp.billentity.FI_VoucherClearHistory;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.fi.masterdata.LedgerFormula;
import com.vellelia.erp.fi.openitem.function.VoucherClearFunction;
import com.vellelia.erp.fi.openitem.function.VoucherResetFunction;
import com.vellelia.erp.fi.voucher.VoucherFormula;
import com.vellelia.erp.lock.BusinessLockFormula;
import com.vellelia.erp.lock.BusinessLockUtils;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class VoucherReverseFormula extends EntityContextAction {

	// 已匹配的凭证行OID容器
	private Set<Long> matchedDtlOIDs;

	public VoucherReverseFormula(RichDocumentContext context) {
		super(context);
	}

	/**
	 * 在列表中查找与给定行分析串相同、带方向金额相抵且尚未匹配的凭证行
	 * 
	 * @param clearVoucherDtls
	 * @param dtl
	 * @return
	 * @throws Throwable
	 */
	public EFI_VoucherDtl getReversedVoucherDtl(List<EFI_VoucherDtl> clearVoucherDtls, EFI_VoucherDtl dtl)
			throws Throwable {
		// Returns the first unmatched row with the same analysis string (case ignored) whose
		// signed amount cancels dtl's. For example, 100 with direction 1 against 100 with
		// direction -1 gives 100 + (-100) = 0, a match. A negated row, -100 with direction 1, also
		// matches 100 with direction 1. If no row qualifies, a message is raised.
		for (EFI_VoucherDtl clearVoucherDtl : clearVoucherDtls) {
			// 判断是否已经被匹配过的凭证行
			if (matchedDtlOIDs == null) {
				matchedDtlOIDs = new HashSet<Long>();
			}
			if (matchedDtlOIDs.contains(clearVoucherDtl.getOID())) {
				continue;
			}
			String d_AnalysisStr = dtl.getAnalysisString();
			String s_AnalysisStr = clearVoucherDtl.getAnalysisString();
			BigDecimal t_money = dtl.getMoney().multiply(TypeConvertor.toBigDecimal(dtl.getDirection()));
			BigDecimal s_money = clearVoucherDtl.getMoney().multiply(TypeConvertor.toBigDecimal(clearVoucherDtl.getDirection()));
			if (d_AnalysisStr.equalsIgnoreCase(s_AnalysisStr)
					&& t_money.add(s_money).compareTo(BigDecimal.ZERO) == 0) {
				// Records the OID so that a later call on this instance cannot pair another row
				// with the same line.
				matchedDtlOIDs.add(clearVoucherDtl.getOID());
				return clearVoucherDtl;
			}
		}
		// 无法匹配时提示用户
		MessageFacade.throwException("VOUCHERREVERSEFORMULA001");
		return null;
	}

	public void checkReversalDocument(FI_Voucher voucher) throws Throwable {
		Long reversalDocumentSOID = voucher.efi_voucherHead().getReversalDocumentSOID();
		// A zero or negative SOID means no reversal document is linked, so nothing is checked.
		if (reversalDocumentSOID > 0) {
			FI_Voucher reversalVoucher = FI_Voucher.load(this.getMidContext(), reversalDocumentSOID);
			VoucherClearFunction vcFunc = new VoucherClearFunction(getMidContext());
			vcFunc.checkIsInClearing(reversalVoucher, true);
		}
	}

	// 运行期时传入参数
	public void individualReverseDocument() throws Throwable {

		// Reads the reversal parameters from the form bound to the current context and reverses
		// the named voucher.
		FI_IndividualReverseDocument individualReverseDocument = FI_IndividualReverseDocument
				.parseEntity(this.getMidContext());
		String documentNumber = individualReverseDocumentNumber(individualReverseDocument.getCompanyCodeID(),
				individualReverseDocument.getFiscalYear(), individualReverseDocument.getDocumentNumber(),
				individualReverseDocument.getReversalReasonID(), individualReverseDocument.getPostingDate(),
				individualReverseDocument.getFiscalPeriod());
		// The new number is published as a context parameter only when a number came back.
		if (!ERPStringUtil.isBlankOrNull(documentNumber)) {
			this.getMidContext().setPara("LastDocumentNumber", documentNumber);
		}
	}

	/**
	 * 收集生成冲销凭证方法所需参数
	 * 
	 * @param companyCodeID
	 * @param fiscalYear
	 * @param documentNumber
	 * @param reversalReasonID
	 * @param postingDate
	 * @param fiscalPeriod
	 * @throws Throwable
	 */
	public String individualReverseDocumentNumber(Long companyCodeID, int fiscalYear, String documentNumber,
			Long reversalReasonID, Long postingDate, int fiscalPeriod) throws Throwable {
		// A reversal reason is required, the year must be above 1900 and the period must lie in
		// 0..16; each failure raises its own message.
		if (reversalReasonID <= 0) {
			MessageFacade.throwException("VOUCHERFORMULA053");
		}
		if (fiscalYear <= 1900) {
			MessageFacade.throwException("VOUCHERFORMULA054");
		}
		if (fiscalPeriod < 0 || fiscalPeriod > 16) {
			MessageFacade.throwException("VOUCHERFORMULA055");
		}

		LedgerFormula ledgerFormula = new LedgerFormula(this.getMidContext());
		// The document number is looked up in the leading ledger only. Vouchers in other ledgers
		// are reached later through ledger relations.
		Long ledger_LedgerID = ledgerFormula.getLeadingLedger();
		VoucherFormula vFormula = new VoucherFormula(this.getMidContext());

		// get源凭证
		Long voucherID = vFormula.getVoucherID(companyCodeID, ledger_LedgerID, fiscalYear, documentNumber);
		// The positive branch is empty on purpose: only a missing voucher (ID 0 or less) needs
		// handling, and the message includes the company code.
		if (voucherID > 0) {
		} else {
			// 加载公司代码
			BK_CompanyCode companyCode = BK_CompanyCode.load(getMidContext(), companyCodeID);
			MessageFacade.throwException("VOUCHERFORMULA056", fiscalYear, documentNumber, companyCode.getCode());
		}

		// 加载当前凭证
		FI_Voucher voucher = FI_Voucher.load(this.getMidContext(), voucherID);
		// Vouchers flagged as generated by business, already reversed, carrying a cross-company
		// number, or having no entry rows are all rejected before any lock is taken.
		if (voucher.getIsGenByBusiness() == 1) {
			MessageFacade.throwException("VOUCHERFORMULA121");
		}
		if (voucher.getIsReversed() != 0) {
			MessageFacade.throwException("GC865");
		}
		if (!StringUtil.isBlankOrNull(voucher.getCrossCpyCodeDocumentNumber())) {
			// 存在跨公司凭证编号的不能单个冲销
			MessageFacade.throwException("VOUCHERFORMULA123");
		}
		if (voucher.efi_voucherDtl_Entrys().size() == 0) {
			MessageFacade.throwException("VOUCHERFORMULA124");
		}

		// 生成冲销凭证
		FI_Voucher reversalVoucher = this.reverseDocument(voucher, reversalReasonID, postingDate, fiscalPeriod);
		documentNumber = reversalVoucher.getDocumentNumber();
		return documentNumber;
	}

	/**
	 * 根据源凭证，生成冲销凭证
	 * 
	 * @param voucher
	 * @param reversalReasonID
	 * @param postingDate
	 * @param fiscalPeriod
	 * @return
	 * @throws Throwable
	 */
	public FI_Voucher reverseDocument(FI_Voucher voucher, Long reversalReasonID, Long postingDate, int fiscalPeriod) throws Throwable {
		// Always works across ledgers and always saves.
		return reverseAcrossLedgers(voucher, reversalReasonID, postingDate, fiscalPeriod, true);
	}

	/**
	 * 根据源凭证，生成冲销凭证，并为其他分账簿中的对应凭证生成冲销凭证
	 * 
	 * @param voucher
	 * @param reversalReasonID
	 * @param postingDate
	 * @param fiscalPeriod
	 * @param save
	 * @throws Throwable
	 */
	private FI_Voucher reverseAcrossLedgers(FI_Voucher voucher, Long reversalReasonID, Long postingDate, int fiscalPeriod, boolean save)
			throws Throwable {
		// A non-empty result means the given voucher is the target of a relation, so it belongs to
		// a non-leading ledger; the work then starts from the relation's source voucher instead.
		List<EFI_LedgerVoucherRelation> ledgerVoucherRelations = EFI_LedgerVoucherRelation.loader(getMidContext())
				.TgtVoucherID(voucher.getSOID()).TgtLedgerID(voucher.getLedgerID()).loadList();
		FI_Voucher returnVoucher = null;
		BusinessLockFormula businessLockFormula = new BusinessLockFormula(_context);
		// 存储已加锁的凭证锁值
		List<String> ledgerVoucherLockValueList = new ArrayList<String>();
		try {
			Long companyID = voucher.getCompanyCodeID();
			Long voucherSOID;
			Long ledgerID;
			FI_Voucher srcVoucher;
			FI_Voucher clearingVoucher;

			// 如果是分账簿进来的,就取主账簿的那一张
			if ((ledgerVoucherRelations != null) && (ledgerVoucherRelations.size() != 0)) {
				voucherSOID = ledgerVoucherRelations.get(0).getSrcVoucherID();
				srcVoucher = FI_Voucher.load(this.getMidContext(), voucherSOID);
				ledgerID = srcVoucher.getLedgerID();
			} else {
				srcVoucher = voucher;
				voucherSOID = voucher.getSOID();
				ledgerID = voucher.getLedgerID();
			}

			// 为源凭证加业务锁
			String ledgerVoucherLockValue = BusinessLockUtils.genLockValue(_context.getClientID(), companyID, voucherSOID);
			ledgerVoucherLockValueList.add(ledgerVoucherLockValue);
			businessLockFormula.addLock("FI_Voucher", "FI_Voucher", ledgerVoucherLockValue, "srcVoucherID来源凭证加锁", "W");

			// The source voucher's reversal checks for ongoing clearing; the other-ledger
			// reversals below skip that check.
			clearingVoucher = this.createReversalVoucher(srcVoucher, reversalReasonID, postingDate, fiscalPeriod, true, save);

			// 获取冲销凭证的凭证编号，接下来把主账簿冲销凭证和分账簿冲销凭证的凭证编号进行赋值
			String documentNumber = clearingVoucher.getDocumentNumber();

			// 查找全部分账簿凭证，然后生成冲销凭证
			ledgerVoucherRelations = EFI_LedgerVoucherRelation.loader(getMidContext()).SrcVoucherID(voucherSOID)
					.TgtLedgerID("<>", ledgerID).loadList();
			if ((ledgerVoucherRelations != null) && (ledgerVoucherRelations.size() != 0)) {
				for (EFI_LedgerVoucherRelation ledgerVoucherRelation : ledgerVoucherRelations) {
					Long tgtVoucherSOID = ledgerVoucherRelation.getTgtVoucherID();
					// 为分账簿中的凭证进行加业务锁
					String ledgerVoucherLockValuetemp = BusinessLockUtils.genLockValue(_context.getClientID(), companyID,
							tgtVoucherSOID);
					ledgerVoucherLockValueList.add(ledgerVoucherLockValuetemp);
					businessLockFormula.addLock("FI_Voucher", "FI_Voucher", ledgerVoucherLockValuetemp,
							"ledgerVoucherLockValue凭证加锁", "W");
					// 加载分账簿凭证
					FI_Voucher ledgerVoucher;
					// Reuses the caller's instance when the target is the voucher passed in, so
					// changes made to that object stay on one copy.
					if (tgtVoucherSOID.equals(voucher.getSOID())) {
						ledgerVoucher = voucher;
					} else {
						ledgerVoucher = FI_Voucher.load(getMidContext(), tgtVoucherSOID);
					}
					// 已被冲销或本身为冲销凭证、且没有已清账行的分账簿凭证不再生成冲销凭证
					if ((ledgerVoucher.getIsReversed() == 1 || ledgerVoucher.getIsReversalDocument() == 1)
							&& !new VoucherClearFunction(this.getMidContext()).hasClearedDtl(tgtVoucherSOID)) {
						continue;
					}
					FI_Voucher ledgerVoucherClearVoucher = this.createReversalVoucher(ledgerVoucher, reversalReasonID, postingDate, fiscalPeriod,
							false, save);
					// The number is set here before save is called below. The relation to the
					// source reversal is stored in between.
					ledgerVoucherClearVoucher.setDocumentNumber(documentNumber);
					VoucherFormula formula = new VoucherFormula(this.getMidContext());
					formula.saveLedgerVoucherRelation(clearingVoucher, ledgerVoucherClearVoucher);
					this.save(ledgerVoucherClearVoucher, "com.vellelia.erp.fi.voucher.VoucherFormula.save(true)");

					// 进行冲销并清账

					if (reversalReasonID > 0) {
						// 分账簿冲销凭证与分账簿原凭证清账
						VoucherClearFunction vcFunction = new VoucherClearFunction(this.getMidContext());
						vcFunction.clearSingleLedgerDocument(ledgerVoucherClearVoucher.efi_voucherHead(), tgtVoucherSOID);
					}
				}
			}

			returnVoucher = clearingVoucher;
			return returnVoucher;
		} finally {
			// 对加过的业务锁进行解锁
			if (ledgerVoucherLockValueList != null && ledgerVoucherLockValueList.size() > 0) {
				for (String lockValue : ledgerVoucherLockValueList) {
					businessLockFormula.unLockByLockValue("FI_Voucher", lockValue, "W");
				}
			}
		}
	}

	/**
	 * 根据源凭证，生成冲销凭证，只冲销指定凭证，不处理其他分账簿中的凭证
	 * 
	 * @param voucher
	 * @param reversalReasonID
	 * @param postingDate
	 * @param fiscalPeriod
	 * @param save
	 * @throws Throwable
	 */
	public FI_Voucher reverseSingleLedgerDocument(FI_Voucher voucher, Long reversalReasonID, Long postingDate, int fiscalPeriod, boolean save)
			throws Throwable {
		// The fifth argument of this method is passed as createReversalVoucher's save parameter,
		// and true is passed for needReverseAndClear.
		return this.createReversalVoucher(voucher, reversalReasonID, postingDate, fiscalPeriod, save, true);
	}

	/**
	 * 创建冲销凭证
	 * 
	 * @param voucher
	 * @param reversalReasonID
	 * @param postingDate
	 * @param fiscalPeriod
	 * @param save
	 * @param needReverseAndClear
	 *            当为是，检查凭证是否正在清账
	 * @return
	 * @throws Throwable
	 */
	private FI_Voucher createReversalVoucher(FI_Voucher voucher, Long reversalReasonID, Long postingDate, int fiscalPeriod,
			boolean save, boolean needReverseAndClear) throws Throwable {
		// Only a voucher that has already been stored, with status 3 or higher, may be reversed.
		if (voucher.efi_voucherHead().isAddnew()) {
			MessageFacade.throwException("VOUCHERFORMULA059");
		}
		if (voucher.efi_voucherHead().getStatus() < 3) {
			MessageFacade.throwException("VOUCHERFORMULA060", voucher.getDocumentNumber());
		}
		VoucherClearFunction vcFunc = new VoucherClearFunction(this.getMidContext());

		// 检查凭证是否正在清账
		if (needReverseAndClear) {
			vcFunc.checkIsInClearing(voucher, true);
		}
		// A posting date of 0 or less falls back to the original voucher's posting date, and that
		// fallback then passes the date check below.
		Long documentPostingDate = postingDate > 0 ? postingDate : voucher.getPostingDate();

		// 默认负过账和允许另行指定过账日期
		boolean isNegativePosting = true;
		boolean isAlternativePostingDate = true;
		// 冲销原因存在的时候
		if (reversalReasonID > 0) {
			// 加载冲销原因
			EFI_ReversalReason reversalReason = EFI_ReversalReason.load(getMidContext(), reversalReasonID);
			isNegativePosting = reversalReason.getIsNegativePosting() != 0;
			isAlternativePostingDate = reversalReason.getIsAlternativePostingDate() != 0;

			// Runs only when a reason exists, because the reason's flags decide whether a
			// different posting date is allowed.
			checkReversalPostingDate(voucher, reversalReasonID, documentPostingDate);
		}

		Long soid = voucher.getSOID();
		// 赋上默认值
		Long nowDateTimeLong = ERPDateUtil.getNowDateLong();
		this.getUserID();
		// 生成冲销凭证
		FI_Voucher reversalVoucher = this.cloneBill(voucher, null);
		// 不触发值变化事件
		reversalVoucher.setNotRunValueChanged();
		// 编号为空
		reversalVoucher.setDocumentNumber(null);
		// 重置类型号和总号
		reversalVoucher.setTypeNumber(-1);
		// The value -1 marks type and total numbers as unassigned.
		reversalVoucher.setTotalNumber(-1);
		// 将凭证状态设置为完成
		reversalVoucher.setStatus(3);
		// 属性重置
		reversalVoucher.setCrossCpyCodeDocumentNumber("");
		reversalVoucher.setIsLedgerGroupVoucher(voucher.getIsLedgerGroupVoucher());

		// 凭证日期、创建日期、修改日期需要进行重置

		reversalVoucher.setDocumentDate(ERPDateUtil.getNowDateLong());
		reversalVoucher.setCreateDate(nowDateTimeLong);
		reversalVoucher.setModifyDate(nowDateTimeLong);

		// 有冲销原因时记录冲销凭证与原凭证的关联关系
		if (reversalReasonID > 0) {
			reversalVoucher.setIsReversalDocument(1);
			reversalVoucher.setReversalReasonID(reversalReasonID);
			reversalVoucher.setReversalDocumentSOID(soid);
			reversalVoucher.setCopiedVoucherSOID(0L);
		}

		// 另行指定日期的处理
		if (isAlternativePostingDate && postingDate > 0) {
			// 重置年期
			PeriodFormula periodFormula = new PeriodFormula(this.getMidContext());
			Long c_CompanyCodeID = voucher.getCompanyCodeID();
			BK_CompanyCode companyCode = BK_CompanyCode.load(this.getMidContext(), c_CompanyCodeID);
			Long periodTypeID = companyCode.getPeriodTypeID();

			int fiscalPeriod2 = periodFormula.getPeriodByDate(periodTypeID, documentPostingDate);
			int fiscalYear = periodFormula.getYearByDate(periodTypeID, documentPostingDate);

			// 按过账日期重新指定凭证的年期
			reversalVoucher.setPostingDate(documentPostingDate);
			reversalVoucher.setFiscalPeriod(fiscalPeriod2);
			reversalVoucher.setFiscalYear(fiscalYear);
			reversalVoucher.setFiscalYearPeriod(fiscalYear * 1000 + fiscalPeriod2);
		} else {
			// 与原始凭证的年期保持一致
			reversalVoucher.setFiscalYear(voucher.getFiscalYear());
			reversalVoucher.setFiscalPeriod(voucher.getFiscalPeriod());
			reversalVoucher.setFiscalYearPeriod(voucher.getFiscalYearPeriod());
		}

		// 负过账时金额置为负，否则使用冲销记账码并反转方向
		for (EFI_VoucherDtl_Entry voucherdtl : reversalVoucher.efi_voucherDtl_Entrys()) {
			// Negative posting keeps each row's direction and posting key and negates all amounts:
			// transaction money, the three local-currency amounts and the base quantity.
			if (isNegativePosting) {
				BigDecimal negateMoney = voucherdtl.getMoney().negate();

				BigDecimal negateFirstLocalCY = voucherdtl.getFirstLocalCurrencyMoney().negate();
				BigDecimal negateSecondLocalCY = voucherdtl.getSecondLocalCurrencyMoney().negate();
				BigDecimal negateThirdLocalCY = voucherdtl.getThirdLocalCurrencyMoney().negate();

				BigDecimal negateBaseQty = voucherdtl.getBaseQuantity().negate();
				// 更新凭证行上的金额数据
				voucherdtl.setMoney(negateMoney);
				voucherdtl.setFirstLocalCurrencyMoney(negateFirstLocalCY);
				voucherdtl.setSecondLocalCurrencyMoney(negateSecondLocalCY);
				voucherdtl.setThirdLocalCurrencyMoney(negateThirdLocalCY);
				voucherdtl.setBaseQuantity(negateBaseQty);

				// 资金流量行上的也需要取反
				List<EFI_CashFlowSubDtl> cashFlowDtls = reversalVoucher.efi_cashFlowSubDtls("POID", voucherdtl.getOID());
				for (EFI_CashFlowSubDtl cashFlowDtl : cashFlowDtls) {
					BigDecimal subNegateMoney = cashFlowDtl.getCashMoney().negate();
					cashFlowDtl.setCashMoney(subNegateMoney);
				}
			} else {
				// 方向反向
				int direction = voucherdtl.getDirection();

				EFI_PostingKey postingKey = EFI_PostingKey.load(getMidContext(), voucherdtl.getPostingKeyID());
				Long reversalPostingKeyID = postingKey.getReversalPostingKeyID();
				// Without negative posting, the row's posting key must name a reversal key. The
				// row is then moved to that key and its direction sign is flipped, for example
				// from 1 to -1.
				if (reversalPostingKeyID > 0) {
					voucherdtl.setPostingKeyID(reversalPostingKeyID);
					voucherdtl.setDirection(direction * -1);
				} else {
					MessageFacade.throwException("VOUCHERREVERSEFORMULA002", postingKey.getCode(), postingKey.getName());
				}
			}
		}

		// 回退原凭证行关联商业汇票的状态
		for (EFI_VoucherDtl_Entry v : voucher.efi_voucherDtl_Entrys()) {
			if (v.getCommercialDraftSOID() > 0) {
				EBM_CommercialDraftHead commercialDraftHead = EBM_CommercialDraftHead.load(getMidContext(),
						v.getCommercialDraftSOID());
				String draftStatus = commercialDraftHead.getDraftStatus();
				if ("102".equalsIgnoreCase(draftStatus)) {
					// For status 102, the new status depends on the row's account type: D rows get
					// 121, all other rows get 101.
					if ("D".equalsIgnoreCase(v.getAccountType())) {
						commercialDraftHead.setDraftStatus("121");
					} else {
						commercialDraftHead.setDraftStatus("101");
					}
					this.save(commercialDraftHead, "BM_CommercialDraft");
				}

				if ("104".equalsIgnoreCase(draftStatus)) {
					commercialDraftHead.setDraftStatus("103");
					this.save(commercialDraftHead, "BM_CommercialDraft");
				}
			}
		}
		// 保存冲销凭证
		if (save) {
			this.save(reversalVoucher, "com.vellelia.erp.fi.voucher.VoucherFormula.save(true)");
		}

		// 冲销凭证与原凭证清账
		if (save && reversalReasonID > 0) {
			vcFunc.clearSingleLedgerDocument(reversalVoucher.efi_voucherHead(), voucher.getOID());
		}

		// 标识当前单据被冲销
		if (reversalReasonID > 0) {
			// The original is flagged and linked to the reversal, then saved directly.
			voucher.setIsReversed(1);
			voucher.setReversalReasonID(reversalReasonID);
			voucher.setReversalDocumentSOID(reversalVoucher.getSOID());
			voucher.setReversalReasonID(reversalReasonID);
			// 保存当前标识
			this.directSave(voucher);

			// 查找以原凭证为清账凭证的清账历史
			FI_VoucherClearHistory VoucherClearHistory = FI_VoucherClearHistory.loader(getMidContext())
					.Dtl_ClearingVoucherSOID(voucher.getSOID()).ClearHistoryStatus(0).load();
			// 不为空的话，就是清账的凭证
			if (VoucherClearHistory != null) {
				// Setting status 1 marks the history as undone. Each history row resets the item
				// it cleared, the history is saved, and then open-item rows are reset.
				VoucherClearHistory.setClearHistoryStatus(1);
				// 重置原凭证
				VoucherResetFunction voucherResetFunc = new VoucherResetFunction(getMidContext());
				for (EFI_VoucherClearHistoryDtl vocVcHisDtl : VoucherClearHistory.efi_voucherClearHistoryDtls()) {
					voucherResetFunc.resetByHistoryDtl(vocVcHisDtl);
				}

				this.save(VoucherClearHistory);

				// 重置未清项凭证行
				voucherResetFunc.resetOpenItemVoucherDtl(VoucherClearHistory);
			}
		}
		return reversalVoucher;
	}

	/**
	 * 判断过账日期和冲销原因的逻辑关系
	 * 
	 * @param voucher
	 * @param reversalReasonID
	 * @param postingDate
	 * @throws Throwable
	 */
	private void checkReversalPostingDate(FI_Voucher voucher, Long reversalReasonID, Long postingDate) throws Throwable {
		if (reversalReasonID <= 0) {
			return;
		}

		EFI_ReversalReason reversalReason = EFI_ReversalReason.load(getMidContext(), reversalReasonID);
		boolean isAlternativePostingDate = reversalReason.getIsAlternativePostingDate() != 0;

		Long docPostingDate = voucher.getPostingDate();

		// When the reason forbids another date, the date must equal the original's. Otherwise it
		// may not be earlier than the original's.
		if (!isAlternativePostingDate && !postingDate.equals(docPostingDate)) {
			// 不允许另行指定过账日期时，过账日期须与原凭证一致
			MessageFacade.throwException("VOUCHERFORMULA066", reversalReason.getCode(), docPostingDate);
		} else if (postingDate < docPostingDate) {
			// 不允许早于原凭证的过账日期
			MessageFacade.throwException("VOUCHERFORMULA067", docPostingDate);
		}
	}

	/**
	 * 根据个别凭证冲销单据中的凭证编号，带出公司代码、凭证年份
	 * 
	 * @throws Throwable
	 */
	public void getVoucherArgs() throws Throwable {
		RichDocument doc = this.getDocument();
		// Acts only when the current form's source key is FI_IndividualReverseDocument.
		if (!"FI_IndividualReverseDocument".equals(IDLookup.getSourceKey(this.getDocument().getMetaForm()))) {
			return;
		}
		// 凭证编号
		String documentNumber = (String) doc.getHeadFieldValue("DocumentNumber");
		// 根据凭证编号，return公司代码和凭证年份
		List<EFI_VoucherHead> voucherHeads = EFI_VoucherHead.loader(this.getMidContext()).DocumentNumber(documentNumber).loadList();
		Long companyCodeID = 0L;
		// 凭证年份
		int fiscalYear = 0;
		if (voucherHeads != null && !voucherHeads.isEmpty()) {
			companyCodeID = voucherHeads.get(0).getCompanyCodeID();
			fiscalYear = voucherHeads.get(0).getFiscalYear();
		}
		// Both values must be positive before they are written to the form; otherwise a message is
		// raised.
		if (companyCodeID > 0 && fiscalYear > 0) {
			doc.setHeadFieldValue("CompanyCodeID", companyCodeID);
			doc.setHeadFieldValue("FiscalYear", fiscalYear);
		} else {
			MessageFacade.throwException("VOUCHERFORMULA068");
		}
	}

}
