package com.vellelia.erp.fi.voucher;
import com.vellelia.erp.basis.integration.AccountDeterminateProcess;
import com.vellelia.erp.basis.integration.function.AccountDeterminate;
import com.vellelia.erp.billentity.BK_Account;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_Customer;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_PeriodType;
import com.vellelia.erp.billentity.BK_Vendor;
import com.vellelia.erp.billentity.EAM_AssetsCard;
import com.vellelia.erp.billentity.EFI_OpenClosePostPeriod;
import com.vellelia.erp.billentity.EFI_PostPeriodType;
import com.vellelia.erp.billentity.EFI_VoucherDtl_Entry;
import com.vellelia.erp.billentity.EGS_PeriodTypeDetailList;
import com.vellelia.erp.billentity.FI_PostingKey;
import com.vellelia.erp.billentity.FI_Voucher;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.fi.voucher.enhance.IVoucherSaveEnhancement;
import com.vellelia.erp.util.RttiUtil;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.base.SvrInfo;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class VoucherFormula extends EntityContextAction {
	private Map<String, String> stringCache;

	/**
	 * Skips vouchers whose status is 0 or below and reversal documents. Otherwise it checks every
	 * open/close row of the company's posting period type except the "+" rows, which
	 * checkPostPeriod handles.
	 */
	private void checkVoucherPostPeriod(Long CompanyCodeID, int assistFiscalYearPeriod, FI_Voucher fi_voucher)
			throws Throwable {
		if (fi_voucher.getStatus() <= 0 || fi_voucher.getIsReversalDocument() == 1) {
			return;
		}
		BK_CompanyCode bk_CompanyCode = BK_CompanyCode.loader(getMidContext()).OID(CompanyCodeID).loadNotNull();
		Long periodTypeID = bk_CompanyCode.getPeriodTypeID();
		Long postPeriodTypeID = bk_CompanyCode.getPostPeriodTypeID();

		List<EFI_OpenClosePostPeriod> s_EFI_OpenClosePostPeriod = EFI_OpenClosePostPeriod.loader(getMidContext())
				.PostPeriodTypeID(postPeriodTypeID).loadList();
		if (s_EFI_OpenClosePostPeriod == null) {
			return;
		}
		for (EFI_OpenClosePostPeriod efi_OpenClosePostPeriod : s_EFI_OpenClosePostPeriod) {
			if (efi_OpenClosePostPeriod.getAccountType().equalsIgnoreCase("+")) {
				continue;
			} else {
				// The combined value is year * 1000 + period, so 7012 splits into year 7 and
				// period 12. Periods must stay below 1000 for the split to work.
				int fiscalYear = assistFiscalYearPeriod / 1000;
				int period = assistFiscalYearPeriod % 1000;
				boolean isInPeriod = false;

				BK_PeriodType bk_PeriodType = BK_PeriodType.load(getMidContext(), periodTypeID);
				int startFiscalYearPeriod = efi_OpenClosePostPeriod.getStartFiscalYear() * 1000
						+ efi_OpenClosePostPeriod.getStartFiscalPeriod();
				int endFiscalYearPeriod = efi_OpenClosePostPeriod.getEndFiscalYear() * 1000
						+ efi_OpenClosePostPeriod.getEndFiscalPeriod();
				int startFiscalYearPeriod_Special = efi_OpenClosePostPeriod.getStartSpecialFiscalYear() * 1000
						+ efi_OpenClosePostPeriod.getStartSpecialFiscalPeriod();
				int endFiscalYearPeriod_Special = efi_OpenClosePostPeriod.getEndSpecialFiscalYear() * 1000
						+ efi_OpenClosePostPeriod.getEndSpecialFiscalPeriod();
				// Regular periods are checked against the normal range. Periods above the period
				// count use the special range, and only when the period type is calendar
				// dependent. In every other case the period counts as closed.
				if (period <= bk_PeriodType.getPeriodCount()) {
					if (assistFiscalYearPeriod >= startFiscalYearPeriod
							&& assistFiscalYearPeriod <= endFiscalYearPeriod) {
						isInPeriod = true;
					} else {
						isInPeriod = false;
					}
				} else if (bk_PeriodType.getIsCalendarDependent() != 0) {
					if (assistFiscalYearPeriod >= startFiscalYearPeriod_Special
							&& assistFiscalYearPeriod <= endFiscalYearPeriod_Special) {
						isInPeriod = true;
					}
				}
				// A closed row fails the voucher only if some line of this company has the same
				// account type and an account code inside the row's range. With both bounds blank,
				// any matching line fails.
				if (isInPeriod == false) {
					String accountType = efi_OpenClosePostPeriod.getAccountType();
					// 遍历所有属于当前公司代码的行
					List<EFI_VoucherDtl_Entry> s_EFI_VoucherDtl_Entry = fi_voucher.efi_voucherDtl_Entrys();
					for (EFI_VoucherDtl_Entry efi_VoucherDtl_Entry : s_EFI_VoucherDtl_Entry) {
						if (efi_VoucherDtl_Entry.getNewCompanyCodeID().equals(CompanyCodeID)
								&& efi_VoucherDtl_Entry.getAccountType().equalsIgnoreCase(accountType)) {
							String start = efi_OpenClosePostPeriod.getStartAccountCode();
							String end = efi_OpenClosePostPeriod.getEndAccountCode();
							if (ERPStringUtil.isBlankOrNull(start) && ERPStringUtil.isBlankOrNull(end)) {
								EFI_PostPeriodType efi_PostPeriodType = EFI_PostPeriodType.load(getMidContext(),
										postPeriodTypeID);
								throw new FIVoucherErrorInfo(0,
										"记账期间 " + efi_PostPeriodType.getCode() + "，科目类型 " + accountType + "的会计期间"
												+ fiscalYear + " " + period + "没有打开。");
							} else {
								String accountCode = getAccountCodeByType(accountType, efi_VoucherDtl_Entry);
								if (isInAccountRange(accountCode, start, end)) {
									EFI_PostPeriodType efi_PostPeriodType = EFI_PostPeriodType.load(getMidContext(),
											postPeriodTypeID);
									throw new FIVoucherErrorInfo(0,
											"记账期间 " + efi_PostPeriodType.getCode() + "，科目类型 " + accountType + "的会计期间"
													+ fiscalYear + " " + period + "没有打开。");
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * The company must have both a period type and a posting period type above 0. The combined
	 * period must also exist in the period type's detail list. These checks come before any
	 * open/close row is looked at.
	 */
	protected void checkPostPeriod(Long CompanyCodeID, int assistFiscalYearPeriod, String accountType,
			EFI_VoucherDtl_Entry efi_VoucherDtl_Entry) throws Throwable {
		BK_CompanyCode bK_CompanyCode = BK_CompanyCode.loader(getMidContext()).OID(CompanyCodeID).loadNotNull();
		Long periodTypeID = bK_CompanyCode.getPeriodTypeID();
		Long postPeriodTypeID = bK_CompanyCode.getPostPeriodTypeID();
		if (periodTypeID <= 0) {
			throw new FIVoucherErrorInfo("公司代码" + bK_CompanyCode.getCode() + "没有设置会计期方案");
		}
		if (postPeriodTypeID <= 0) {
			throw new FIVoucherErrorInfo("公司代码" + bK_CompanyCode.getCode() + "没有设置记账期间");
		}
		int fiscalYear = assistFiscalYearPeriod / 1000;
		int period = assistFiscalYearPeriod % 1000;
		EGS_PeriodTypeDetailList egs_PeriodTypeDetailList = EGS_PeriodTypeDetailList.loader(getMidContext())
				.PeriodTypeID(periodTypeID).FiscalYearPeriod(assistFiscalYearPeriod).load();
		if (egs_PeriodTypeDetailList == null) {
			throw new FIVoucherErrorInfo("会计期期间" + fiscalYear + " " + period + "不存在");
		}

		BK_PeriodType bk_PeriodType = BK_PeriodType.load(getMidContext(), periodTypeID);
		EFI_OpenClosePostPeriod efi_OpenClosePostPeriod = null;
		// For "+", the first "+" row found is used whatever its range. If there is none,
		// isInPeriod stays false and the period is reported as not open.
		if ("+".equalsIgnoreCase(accountType)) {
			// 如果为总账，则只需要找出随便一行打开了这一期，就可以过账了
			efi_OpenClosePostPeriod = findOpenPostPeriod(postPeriodTypeID, accountType, null);
		} else {
			// 如果是明细，则校验这一行是否打开了。
			if ("B".equalsIgnoreCase(efi_VoucherDtl_Entry.getItemType())) {
				return;
			}
			String accountCode = getAccountCodeByType(accountType, efi_VoucherDtl_Entry);
			if (!ERPStringUtil.isBlankOrNull(accountCode)) {
				efi_OpenClosePostPeriod = findOpenPostPeriod(postPeriodTypeID, accountType, accountCode);
			}
			// A detail line with no matching row, or with a blank account code, is not restricted.
			// Item type "B" lines are never checked.
			if (efi_OpenClosePostPeriod == null) {
				return;
			}
		}
		int startFiscalYearPeriod = 0;
		int endFiscalYearPeriod = 0;
		int startFiscalYearPeriod_Special = 0;
		int endFiscalYearPeriod_Special = 0;
		boolean isInPeriod = false;
		if (efi_OpenClosePostPeriod != null) {
			startFiscalYearPeriod = efi_OpenClosePostPeriod.getStartFiscalYear() * 1000
					+ efi_OpenClosePostPeriod.getStartFiscalPeriod();
			endFiscalYearPeriod = efi_OpenClosePostPeriod.getEndFiscalYear() * 1000
					+ efi_OpenClosePostPeriod.getEndFiscalPeriod();
			startFiscalYearPeriod_Special = efi_OpenClosePostPeriod.getStartSpecialFiscalYear() * 1000
					+ efi_OpenClosePostPeriod.getStartSpecialFiscalPeriod();
			endFiscalYearPeriod_Special = efi_OpenClosePostPeriod.getEndSpecialFiscalYear() * 1000
					+ efi_OpenClosePostPeriod.getEndSpecialFiscalPeriod();
			if (period <= bk_PeriodType.getPeriodCount()) {
				if (assistFiscalYearPeriod >= startFiscalYearPeriod && assistFiscalYearPeriod <= endFiscalYearPeriod) {
					isInPeriod = true;
				} else {
					isInPeriod = false;
				}
			} else if (bk_PeriodType.getIsCalendarDependent() != 0) {
				if (assistFiscalYearPeriod >= startFiscalYearPeriod_Special
						&& assistFiscalYearPeriod <= endFiscalYearPeriod_Special) {
					isInPeriod = true;
				}
			}
		}
		if (isInPeriod == false) {
			EFI_PostPeriodType EFI_PostPeriodType = com.vellelia.erp.billentity.EFI_PostPeriodType
					.load(this.getMidContext(), postPeriodTypeID);
			// "+" lines get a shorter message that leaves out the posting period type code.
			if ("+".equalsIgnoreCase(accountType)) {
				throw new FIVoucherErrorInfo(0, "会计期间" + fiscalYear + " " + period + "没有打开。");
			} else {
				throw new FIVoucherErrorInfo(0, "记账期间 " + EFI_PostPeriodType.getCode() + "，科目类型 " + accountType
						+ "的会计期间" + fiscalYear + " " + period + "没有打开。");
			}
		}
	}

	/**
	 * Returns the first row in load order whose account type matches. If accountCode is blank,
	 * that first row is returned without checking its range. If nothing matches, the result is
	 * null.
	 */
	private EFI_OpenClosePostPeriod findOpenPostPeriod(Long postPeriodTypeID, String accountType, String accountCode)
			throws Throwable {
		List<EFI_OpenClosePostPeriod> periodList = EFI_OpenClosePostPeriod.loader(getMidContext())
				.PostPeriodTypeID(postPeriodTypeID).loadList();
		if (periodList == null)
			return null;
		for (EFI_OpenClosePostPeriod period : periodList) {
			if (!period.getAccountType().equalsIgnoreCase(accountType))
				continue;
			if (ERPStringUtil.isBlankOrNull(accountCode)) {
				return period;
			}
			if (isInAccountRange(accountCode, period.getStartAccountCode(), period.getEndAccountCode())) {
				return period;
			}
		}
		return null;
	}

	/**
	 * A blank bound is treated as open.
	 * 
	 * @return true if in, false if not
	 */
	private boolean isInAccountRange(String accountCode, String start, String end) {
		// Codes are compared as strings, not numbers. In the range "1000" to "1999", "150" counts
		// as inside, because '5' sorts after '0' and before '9'.
		if (!ERPStringUtil.isBlankOrNull(start) && !ERPStringUtil.isBlankOrNull(end)) {
			// there is start and there is end
			return (accountCode.compareTo(start) >= 0) && (accountCode.compareTo(end) <= 0);
		} else if (ERPStringUtil.isBlankOrNull(start) && !ERPStringUtil.isBlankOrNull(end)) {
			// there is end but no start
			return accountCode.compareTo(end) <= 0;
		} else if (ERPStringUtil.isBlankOrNull(end) && !ERPStringUtil.isBlankOrNull(start)) {
			// there is start but no end
			return accountCode.compareTo(start) >= 0;
		} else {
			// there is no end and no start
			return true;
		}
	}

	/**
	 * Maps the account type to the code that the range rules compare. Assets use the asset number,
	 * customers, vendors and materials use their code, and any other type uses the GL account's
	 * use code. The result is "" when the line's ID for that type is not above 0.
	 */
	private String getAccountCodeByType(String accountType, EFI_VoucherDtl_Entry efi_VoucherDtl_Entry) throws Throwable {
		String accountCode = "";
		if ("A".equalsIgnoreCase(accountType)) {
			Long AssetID = efi_VoucherDtl_Entry.getAssetID();
			if (AssetID > 0) {
				accountCode = EAM_AssetsCard.load(getMidContext(), AssetID).getAssetsNo();
			}
		} else if ("D".equalsIgnoreCase(accountType)) {
			Long CustomerID = efi_VoucherDtl_Entry.getCustomerID();
			if (CustomerID > 0) {
				accountCode = BK_Customer.load(getMidContext(), CustomerID).getCode();
			}
		} else if ("K".equalsIgnoreCase(accountType)) {
			Long VenderID = efi_VoucherDtl_Entry.getVendorID();
			if (VenderID > 0) {
				accountCode = BK_Vendor.load(getMidContext(), VenderID).getCode();
			}
		} else if ("M".equalsIgnoreCase(accountType)) {
			Long MaterialID = efi_VoucherDtl_Entry.getMaterialID();
			if (MaterialID > 0) {
				accountCode = BK_Material.load(getMidContext(), MaterialID).getCode();
			}
		} else {
			// 默认的为总账科目
			Long GLAccountID = efi_VoucherDtl_Entry.getGLAccountID();
			if (GLAccountID > 0) {
				accountCode = BK_Account.load(getMidContext(), GLAccountID).getUseCode();
			}
		}
		return accountCode;
	}

	/**
	 * Logging happens only when the BOKEERP.LOGVOUCHER system property is true and the server is
	 * in debug mode. Header and entry fields starting with "Assist_" are skipped, and so are
	 * fields whose value is blank.
	 */
	private void logVoucher(FI_Voucher fi_voucher, String title) throws Throwable {
		if (!TypeConvertor.toBoolean(System.getProperty("BOKEERP.LOGVOUCHER", "false"))) {
			return;
		}
		if (fi_voucher == null || !SvrInfo.isNeedDebug()) {
			return;
		}
		StringBuilder strInfo = new StringBuilder();
		IDLookup idLookup = IDLookup.getIDLookup(FI_Voucher.metaForm(getMidContext()));
		if (!ERPStringUtil.isBlankOrNull(title)) {
			strInfo.append(title).append("\n");
		}
		strInfo.append("凭证抬头：").append(" ");
		Collection<String> fieldKeys = idLookup.getFieldKeys();
		for (String fieldKey : fieldKeys) {
			String tableKey = idLookup.getTableKeyByFieldKey(fieldKey);
			if (!"EFI_VoucherHead".equals(tableKey)) {
				continue;
			}
			if (fieldKey.startsWith("Assist_")) {
				continue;
			}
			String caption = idLookup.getFieldCaption(fieldKey);
			String valStr = getFieldValueText(true, fi_voucher.efi_voucherHead(), fieldKey);
			if (!StringUtil.isBlankOrNull(valStr)) {
				strInfo.append(caption).append(" = ").append("\"").append(valStr).append("\"").append(",");
			}
		}
		strInfo.append("\n");
		int i = 0;
		for (EFI_VoucherDtl_Entry dtl : fi_voucher.efi_voucherDtl_Entrys()) {
			// Entries are numbered from 1 in the log.
			strInfo.append("\n").append("凭证分录").append(++i).append("：").append(" ");
			for (String fieldKey : fieldKeys) {
				String tableKey = idLookup.getTableKeyByFieldKey(fieldKey);
				if (!"EFI_VoucherDtl_Entry".equals(tableKey)) {
					continue;
				}
				if (fieldKey.startsWith("Assist_")) {
					continue;
				}
				String caption = idLookup.getFieldCaption(fieldKey);
				String valStr = getFieldValueText(true, dtl, fieldKey);
				if (!StringUtil.isBlankOrNull(valStr)) {
					strInfo.append(caption).append(" = ").append("\"").append(valStr).append("\"").append(",");
				}
			}
		}
		LogSvr.getInstance().debug(strInfo.toString());
	}

	/**
	 * The macro returns a comma-separated list of class names. Names that fail to instantiate, or
	 * that do not implement IVoucherSaveEnhancement, are dropped without notice.
	 */
	private List<IVoucherSaveEnhancement> getVoucherSaveEnhancements() throws Throwable {
		String className = TypeConvertor.toString(
				getDocument().evaluate("Macro_GetVoucherSaveEnhancements()", "增强公式"));
		if (ERPStringUtil.isBlankOrStrNull(className)) {
			return null;
		}

		List<IVoucherSaveEnhancement> enhancements = new ArrayList<IVoucherSaveEnhancement>();

		for (String cName : ERPStringUtil.split(className, ",")) {
			if (ERPStringUtil.isBlankOrNull(cName))
				continue;

			cName = cName.trim();

			Object clsObj = null;

			try {
				clsObj = RttiUtil.instance(cName, this.getClass().getClassLoader());
			}
			// 忽略掉不能实例化的类名
			catch (Throwable t) {
				clsObj = null;
			}

			if (clsObj == null) {
				continue;
			}

			if (clsObj instanceof IVoucherSaveEnhancement) {
				enhancements.add((IVoucherSaveEnhancement) clsObj);
			}
		}

		// Returns null instead of an empty list, so callers must check for null.
		return enhancements.size() == 0 ? null : enhancements;
	}

	/**
	 * Unknown assignment types fall back to "CostOrder", the same result as "01".
	 */
	public String getOrderItemKey(String assignmentType) throws Throwable {
		if ("01".equalsIgnoreCase(assignmentType)) {
			return "CostOrder";
		} else if ("04".equalsIgnoreCase(assignmentType)) {
			return "CO_ProductionOrder__Dic";
		} else if ("06".equalsIgnoreCase(assignmentType)) {
			return "QM_QualityManagementOrder";
		} else if ("10".equalsIgnoreCase(assignmentType)) {
			return "PP_ProductionOrder__Dic";
		} else if ("20".equalsIgnoreCase(assignmentType)) {
			return "PS_Network";
		} else if ("30".equalsIgnoreCase(assignmentType)) {
			return "PM_MaintenanceOrder__Dic";
		}
		return "CostOrder";
	}

	/**
	 * @param DRCRIndicator
	 *            1:借方, -1:贷方
	 */
	public Long getPostingKeyID(String accountType, boolean isReverse, boolean isSpecialGL, int DRCRIndicator)
			throws Throwable {
		String code = getPostingKeyCode(accountType, isReverse, isSpecialGL, DRCRIndicator);
		// The "M" type yields null here, so material lines get posting key ID 0.
		if (ERPStringUtil.isBlankOrNull(code)) {
			return new Long(0);
		}

		return FI_PostingKey.loader(getMidContext()).loadByCode(code).getOID();
	}

	/**
	 * @param DRCRIndicator
	 *            1:借方, -1:贷方
	 */
	public String getPostingKeyCode(String accountType, boolean isReverse, boolean isSpecialGL, int DRCRIndicator)
			throws Throwable {
		// Only +1 means debit. Any other DRCRIndicator value, including 0, gives the credit key.
		if ("S".equalsIgnoreCase(accountType)) { // Posting Key
			return DRCRIndicator == +1 ? "40" : "50";
		}

		if ("D".equalsIgnoreCase(accountType)) { // Posting Key
			// The special GL flag wins over isReverse when both are set.
			if (isSpecialGL) {
				return DRCRIndicator == +1 ? "09" : "19";
			} else if (isReverse) {
				return DRCRIndicator == +1 ? "05" : "15";
			} else {
				return DRCRIndicator == +1 ? "01" : "11";
			}
		}

		else if ("K".equalsIgnoreCase(accountType)) { // Posting Key
			if (isSpecialGL) {
				return DRCRIndicator == +1 ? "29" : "39";
			} else if (isReverse) {
				return DRCRIndicator == +1 ? "25" : "35";
			} else {
				return DRCRIndicator == +1 ? "21" : "31";
			}
		}

		else if ("M".equalsIgnoreCase(accountType)) { // Posting Key
			String msg = "暂不支持物料行项目，将忽略！";
			LogSvr.getInstance().info(msg);
			return null;
		}

		else if ("A".equalsIgnoreCase(accountType)) { // Posting Key
			return DRCRIndicator == +1 ? "70" : "75";
		}

		else { // as default case
			return DRCRIndicator == +1 ? "40" : "50";
		}
	}

	/**
	 * Asset Account ID
	 * 
	 * @param CompanyCodeID
	 * @param AssetClassID
	 * @return the acquisition account, or 0
	 * @throws Throwable
	 */
	public Long getAssetAccountID(Long CompanyCodeID, Long AssetClassID) throws Throwable {
		// Returns 0 when either ID is not above 0, or when account determination finds no account.
		if (CompanyCodeID > 0L && AssetClassID > 0L) {
			Long GLAccountID = AccountDeterminateProcess.getAccountID_AssetAcquis(this, CompanyCodeID, AssetClassID);
			if (GLAccountID.longValue() <= 0L) {
				return 0L;
			}
			return GLAccountID.longValue();
		}
		return 0L;
	}

	/**
	 * Customer Invoice Term Of Payment ID
	 */
	public Long getCustomerInvoiceTermOfPaymentID(Long CompanyCodeID, Long CutomerID, Long BusinessPartnerTermOfPayment,
			String DRCRIndicator) throws Throwable {
		// Runs only when no term of payment is given, that is, when BusinessPartnerTermOfPayment
		// is 0 or below. "R" selects the debit posting key, and anything else selects credit.
		if (CompanyCodeID > 0L && CutomerID > 0L && BusinessPartnerTermOfPayment <= 0L) {
			String transKey = "AGD";
			int iDRCRIndicator = 1;
			if ("R".equalsIgnoreCase(DRCRIndicator)) {
				iDRCRIndicator = 1;
			} else {
				iDRCRIndicator = -1;
			}
			Long PostingKeyID = new AccountDeterminate(this.getMidContext()).getPostingKeyID_TransKey(transKey,
					iDRCRIndicator == +1);
			return getCustomerTermOfPaymentID(PostingKeyID, CompanyCodeID, CutomerID, BusinessPartnerTermOfPayment);
		}
		return 0L;
	}

	/**
	 * Vendor Invoice Term Of Payment ID
	 */
	public Long getVendorInvoiceTermOfPaymentID(Long CompanyCodeID, Long BusinessPartner,
			Long BusinessPartnerTermOfPayment, String DRCRIndicator) throws Throwable {
		if (CompanyCodeID > 0L && BusinessPartner > 0L && BusinessPartnerTermOfPayment <= 0L) {

			String transKey = "EGK";
			// The default is credit. It becomes debit on FI_VendorInvoice when the indicator is
			// not "R", and on FI_ManualInvoice when the indicator converted to an integer is not
			// 1.
			int iDRCRIndicator = -1;
			String fromKey = getDocument().getMetaForm().getKey();
			if ("FI_VendorInvoice".equalsIgnoreCase(fromKey) && !"R".equalsIgnoreCase(DRCRIndicator)) {
				iDRCRIndicator = 1;
			}
			if ("FI_ManualInvoice".equalsIgnoreCase(fromKey) && 1 != TypeConvertor.toInteger(DRCRIndicator).intValue()) {
				iDRCRIndicator = 1;
			}

			Long PostingKeyID = new AccountDeterminate(this.getMidContext()).getPostingKeyID_TransKey(transKey,
					iDRCRIndicator == +1);
			return resolveTermOfPaymentID(PostingKeyID, CompanyCodeID, BusinessPartner,
					BusinessPartnerTermOfPayment);
		}
		return 0L;
	}
}
