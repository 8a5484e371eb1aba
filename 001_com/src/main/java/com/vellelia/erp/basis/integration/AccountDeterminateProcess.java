/*
 * Resolves general-ledger account IDs and posting key IDs, with each public static method doing
 * its own lookup through the entity loaders reached via the context. Transaction-key cases go to
 * TransactionKeyRule. Open-item foreign-currency cases read a valuation header and detail under
 * transaction key "KDF". Vendor and customer cases read the partner's company-code data for its
 * reconciliation account and may swap it for a special GL account. Asset cases walk from asset
 * card to company code, depreciation chart and area, then to an account-determination header. No
 * state is kept between calls, and a lookup that ends without a usable account throws an Exception
 * whose message names the master data to maintain.
 */
package com.vellelia.erp.basis.integration;

import com.vellelia.erp.basis.integration.function.FunctionArea;
import com.vellelia.erp.basis.integration.transRule.TransactionKeyRule;
import com.vellelia.erp.basis.integration.valueString.ConstVarStr;
import com.vellelia.erp.billentity.AM_AccountAllocation;
import com.vellelia.erp.billentity.AM_AssetsCard;
import com.vellelia.erp.billentity.BK_Account;
import com.vellelia.erp.billentity.BK_AccountChart;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_Customer;
import com.vellelia.erp.billentity.BK_Vendor;
import com.vellelia.erp.billentity.EAM_AsgDepChartToCompanyCode;
import com.vellelia.erp.billentity.EAM_AssetsCard;
import com.vellelia.erp.billentity.EAM_DepreciationArea;
import com.vellelia.erp.billentity.EAM_TransactionType;
import com.vellelia.erp.billentity.EAM_TransactionTypeGroup;
import com.vellelia.erp.billentity.EFI_Customer_CpyCodeDtl;
import com.vellelia.erp.billentity.EFI_OpenItem_FCryValuationDtl;
import com.vellelia.erp.billentity.EFI_OpenItem_FCryValuationHead;
import com.vellelia.erp.billentity.EFI_SpecialGL;
import com.vellelia.erp.billentity.EFI_SpecialGL_Account;
import com.vellelia.erp.billentity.EFI_Vendor_CpyCodeDtl;
import com.vellelia.erp.billentity.EGS_AMDeterminaAccountBal;
import com.vellelia.erp.billentity.EGS_AMDeterminaAccountDepre;
import com.vellelia.erp.billentity.EGS_AMDeterminaAccountHead;
import com.vellelia.erp.billentity.EGS_TransactionKey;
import com.vellelia.erp.billentity.EGS_TransactionPosting;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * Every method is static; the public constructor builds an instance with no fields.
 */
public class AccountDeterminateProcess {

	public AccountDeterminateProcess() {
	}

	/**
	 * Builds a TransactionKeyRule from transaction key, chart of accounts, company currency and
	 * the int debit/credit indicator, and returns the account it determines.
	 */
	public static Long getAccountID_AccchartTranTaxDire(EntityContextAction _context, Long accountChartID, Long transactionKeyID, Long companyCurrencyID,
			int debitOrCredit) throws Throwable {
		// The parameter types, in the order passed, pick the TransactionKeyRule constructor
		// overload, so reordering arguments here or at the two calls below would select a
		// different rule or fail to compile.
		TransactionKeyRule rule = new TransactionKeyRule(_context, transactionKeyID, accountChartID, companyCurrencyID, debitOrCredit);
		return rule.getAccountID();
	}

	/**
	 * Same kind of lookup, but under the fixed transaction key code "KDB" and selected by a
	 * subject positioning code instead of a key ID.
	 */
	public static Long getAccountID_foreignCurrencyValuation_GLAccount(EntityContextAction _context, Long accountChartID, String subjectPositionCode,
			int debitOrCredit) throws Throwable {
		TransactionKeyRule rule = new TransactionKeyRule(_context, "KDB", debitOrCredit, accountChartID, subjectPositionCode);
		return rule.getAccountID();
	}

	public static Long getAccountID_ReconAccountID(EntityContextAction _context, Long accountChartID, Long reconAccountID, int debitOrCredit, Long companyCodeID)
			throws Throwable {
		// Passing the account chart ID before the context selects yet another constructor, keyed
		// by a reconciliation account and a company code.
		TransactionKeyRule rule = new TransactionKeyRule(accountChartID, _context, debitOrCredit, companyCodeID, reconAccountID);
		return rule.getAccountID();
	}

	/**
	 * Finds the realized gain or loss account for a special GL account in the "KDF" valuation
	 * table of the chart of accounts. A detail row for the exact currency wins; otherwise a row
	 * stored with currency 0 is used as a currency-independent fallback. Example: for currency 5
	 * with only a currency-0 row, the second lookup supplies the account.
	 */
	public static Long getAccountID_OpenItemFCryRealized(EntityContextAction _context, Long accountChartID, Long specialGLAccountID, Long currencyID,
			int gainLossIdentity) throws Throwable {
		// The OID of the "KDF" key, together with the chart of accounts, selects the valuation
		// header.
		Long kdfKeyID = EGS_TransactionKey.loader(_context.getMidContext()).Code("KDF").loadNotNull().getOID();
		EFI_OpenItem_FCryValuationHead header = EFI_OpenItem_FCryValuationHead.loader(_context.getMidContext()).AccountChartID(accountChartID)
				.TransactionKeyID(kdfKeyID).load();
		if (header != null) {
			EFI_OpenItem_FCryValuationDtl detail = EFI_OpenItem_FCryValuationDtl.loader(_context.getMidContext()).SOID(header.getOID()).CurrencyID(currencyID)
					.AccountID(specialGLAccountID).load();
			if (detail != null) {
				// Only a value of exactly 1 selects the gain account; any other value, such as 0
				// or 2, returns the loss account.
				if (gainLossIdentity == 1) {
					return detail.getRealized_GainAccountID();
				} else {
					return detail.getRealized_LossAccountID();
				}
			}
			// Retries with currency 0, the row that applies when no currency-specific row exists.
			detail = EFI_OpenItem_FCryValuationDtl.loader(_context.getMidContext()).SOID(header.getOID()).CurrencyID(0L).AccountID(specialGLAccountID).load();
			if (detail != null) {
				if (gainLossIdentity == 1) {
					return detail.getRealized_GainAccountID();
				} else {
					return detail.getRealized_LossAccountID();
				}
			}
		}
		// Reached when there is no header or when neither detail row matches; the account is
		// loaded only to put its use code into the message asking for an exchange gain/loss
		// account.
		String useCode = BK_Account.load(_context.getMidContext(), specialGLAccountID).getUseCode();
		throw new Exception("请为科目:" + useCode + "设置相应的汇兑损益科目");
	}

	/**
	 * Uses the same two-step header and detail lookup as the realized variant, but returns the
	 * valuation gain or loss account; the error on a miss is identical.
	 */
	public static Long getAccountID_OpenItemFCryValuation(EntityContextAction _context, Long accountChartID, Long specialGLAccountID, Long currencyID,
			int gainLossIdentity) throws Throwable {
		Long kdfKeyID = EGS_TransactionKey.loader(_context.getMidContext()).Code("KDF").loadNotNull().getOID();
		EFI_OpenItem_FCryValuationHead header = EFI_OpenItem_FCryValuationHead.loader(_context.getMidContext()).AccountChartID(accountChartID)
				.TransactionKeyID(kdfKeyID).load();
		if (header != null) {
			EFI_OpenItem_FCryValuationDtl detail = EFI_OpenItem_FCryValuationDtl.loader(_context.getMidContext()).SOID(header.getOID()).CurrencyID(currencyID)
					.AccountID(specialGLAccountID).load();
			if (detail != null) {
				if (gainLossIdentity == 1) {
					return detail.getValuation_GainAccountID();
				} else {
					return detail.getValuation_LossAccountID();
				}
			}
			detail = EFI_OpenItem_FCryValuationDtl.loader(_context.getMidContext()).SOID(header.getOID()).CurrencyID(0L).AccountID(specialGLAccountID).load();
			if (detail != null) {
				if (gainLossIdentity == 1) {
					return detail.getValuation_GainAccountID();
				} else {
					return detail.getValuation_LossAccountID();
				}
			}
		}
		String useCode = BK_Account.load(_context.getMidContext(), specialGLAccountID).getUseCode();
		throw new Exception("请为科目:" + useCode + "设置相应的汇兑损益科目");
	}

	/**
	 * Uses the same lookup again and returns the balance-sheet adjustment account, with no
	 * gain/loss choice because one account serves both directions.
	 */
	public static Long getAccountID_OpenItemFCryBalSheetAdjuct(EntityContextAction _context, Long accountChartID, Long specialGLAccountID, Long currencyID)
			throws Throwable {
		Long kdfKeyID = EGS_TransactionKey.loader(_context.getMidContext()).Code("KDF").loadNotNull().getOID();
		EFI_OpenItem_FCryValuationHead header = EFI_OpenItem_FCryValuationHead.loader(_context.getMidContext()).AccountChartID(accountChartID)
				.TransactionKeyID(kdfKeyID).load();
		if (header != null) {
			EFI_OpenItem_FCryValuationDtl detail = EFI_OpenItem_FCryValuationDtl.loader(_context.getMidContext()).SOID(header.getOID()).CurrencyID(currencyID)
					.AccountID(specialGLAccountID).load();
			if (detail != null) {
				return detail.getBalSheetAdjuctAccountID();
			}
			detail = EFI_OpenItem_FCryValuationDtl.loader(_context.getMidContext()).SOID(header.getOID()).CurrencyID(0L).AccountID(specialGLAccountID).load();
			if (detail != null) {
				return detail.getBalSheetAdjuctAccountID();
			}
		}
		String useCode = BK_Account.load(_context.getMidContext(), specialGLAccountID).getUseCode();
		throw new Exception("请为科目:" + useCode + "设置相应的汇兑损益科目");
	}

	/**
	 * Returns the vendor's reconciliation account for one company code from the vendor's
	 * company-code detail row. It checks three failures in this order: no row, a row with FI
	 * status 2 (which the message reports as deleted), and a row whose reconciliation account is
	 * 0.
	 */
	public static Long getAccountID_vendorID(EntityContextAction _context, Long vendorID, Long companyCodeID) throws Throwable {
		Long subjectPositioningCodeID = 0L;
		EFI_Vendor_CpyCodeDtl efi_vendor_cpyCodeDtl = EFI_Vendor_CpyCodeDtl.loader(_context.getMidContext()).CompanyCodeID(companyCodeID).SOID(vendorID)
				.load();
		if (efi_vendor_cpyCodeDtl == null) {
			String vendor = BK_Vendor.load(_context.getMidContext(), vendorID).getCode();
			String companyCode = BK_CompanyCode.load(_context.getMidContext(), companyCodeID).getCode();
			throw new Exception("请设置供应商:" + vendor + "的" + companyCode + "公司代码数据.");
		}
		if (efi_vendor_cpyCodeDtl.getStatus_FI() == 2) {
			String vendor = BK_Vendor.load(_context.getMidContext(), vendorID).getCode();
			throw new Exception("供应商:" + vendor + "的公司代码数据.己删除");
		}
		subjectPositioningCodeID = efi_vendor_cpyCodeDtl.getReconAccountID();
		// A reconciliation account of 0 means none is set, so the caller gets an exception asking
		// for it instead of a 0 account ID.
		if (subjectPositioningCodeID.longValue() == 0L) {
			String vendor = BK_Vendor.load(_context.getMidContext(), vendorID).getCode();
			throw new Exception("请设置供应商:" + vendor + "的统驭科目.");
		}
		return subjectPositioningCodeID;
	}

	/**
	 * Starts from the vendor's reconciliation account. When the special GL indicator is above 0,
	 * it returns instead the special GL account mapped to that indicator and reconciliation
	 * account, and throws if no mapping exists. Example: a specialGLID of 0 returns the
	 * reconciliation account unchanged.
	 */
	public static Long getAccountID_vendorID(EntityContextAction _context, Long specialGLID, Long vendorID, Long companyCodeID) throws Throwable {
		Long sgAccountID = 0L;
		Long subjectPositioningCodeID = getAccountID_vendorID(_context, vendorID, companyCodeID);
		if (specialGLID.longValue() > 0L) {
			// The mapping is keyed by both the indicator and the reconciliation account, so
			// vendors with different reconciliation accounts can get different special GL accounts
			// for the same indicator.
			EFI_SpecialGL_Account account = EFI_SpecialGL_Account.loader(_context.getMidContext()).SpecialGLID(specialGLID)
					.ReconAccountID(subjectPositioningCodeID).load();
			if (account != null) {
				sgAccountID = account.getSpecialGLAccountID();
			} else {
				String vendor = BK_Vendor.load(_context.getMidContext(), vendorID).getCode();
				String spGl = EFI_SpecialGL.load(_context.getMidContext(), specialGLID).getCode();
				throw new Exception("请设置设置供应商:" + vendor + "特别总账标识:" + spGl + "特别总账科目");
			}
			return sgAccountID;
		}
		return subjectPositioningCodeID;
	}

	/**
	 * Customer counterpart of the vendor lookup, taking a RichDocumentContext directly. It applies
	 * the same three checks in the same order, but its missing-row message names only the
	 * customer, not the company code.
	 */
	public static Long getAccountID_customerID(RichDocumentContext _context, Long customerID, Long companyCodeID) throws Throwable {
		Long subjectPositioningCodeID = 0L;
		EFI_Customer_CpyCodeDtl efi_customer_cpyCodeDtl = EFI_Customer_CpyCodeDtl.loader(_context).CompanyCodeID(companyCodeID).SOID(customerID).load();
		if (efi_customer_cpyCodeDtl == null) {
			String customer = BK_Customer.load(_context, customerID).getCode();
			throw new Exception("请设置客户:" + customer + "的公司代码数据.");
		}
		if (efi_customer_cpyCodeDtl.getStatus_FI() == 2) {
			String customer = BK_Customer.load(_context, customerID).getCode();
			throw new Exception("客户:" + customer + "的公司代码数据己删除");
		}
		subjectPositioningCodeID = efi_customer_cpyCodeDtl.getReconAccountID();
		if (subjectPositioningCodeID.longValue() == 0L) {
			String customer = BK_Customer.load(_context, customerID).getCode();
			throw new Exception("请设置客户:" + customer + "的统驭科目.");
		}
		return subjectPositioningCodeID;
	}

	/**
	 * Performs the same special GL substitution as the vendor overload; the base lookup gets
	 * _context.getMidContext() because the customer method takes that context itself.
	 */
	public static Long getAccountID_customerID(EntityContextAction _context, Long specialGLID, Long customerID, Long companyCodeID) throws Throwable {
		Long sgAccountID = 0L;
		Long subjectPositioningCodeID = getAccountID_customerID(_context.getMidContext(), customerID, companyCodeID);
		if (specialGLID.longValue() > 0L) {
			EFI_SpecialGL_Account account = EFI_SpecialGL_Account.loader(_context.getMidContext()).SpecialGLID(specialGLID)
					.ReconAccountID(subjectPositioningCodeID).load();
			if (account != null) {
				sgAccountID = account.getSpecialGLAccountID();
			} else {
				String spGl = EFI_SpecialGL.load(_context.getMidContext(), specialGLID).getCode();
				// The message names the reconciliation account, by the use code loaded from
				// BK_Account, as the account that needs a special GL account.
				String companyCode = BK_Account.load(_context.getMidContext(), subjectPositioningCodeID).getUseCode();
				throw new Exception("请对科目类型:D 特别总账标识: " + spGl + " 设置统驭科目 " + companyCode + " 的特别总账科目");
			}
			return sgAccountID;
		}
		return subjectPositioningCodeID;
	}

	/**
	 * Picks the asset transaction code from the category of the transaction type's group: "1"
	 * gives "YACQ" and "2" gives "YAPQ". Any other category leaves the code empty, which matches
	 * no branch in getAccountID_AssetTrans, so that method throws its maintenance exception.
	 */
	public static Long getAccountID_AssetAcquis(EntityContextAction _context, Long assetCardID, Long transactionTypeID) throws Throwable {
		// An ID of 0 or below is rejected here, whereas getAccountID_AssetIDTrans quietly returns
		// 0 for an ID of 0.
		if (assetCardID.longValue() <= 0L) {
			throw new Exception("资产卡片不可能为空");
		}
		String transCode = "";
		EAM_TransactionType eam_TransactionType = EAM_TransactionType.load(_context.getMidContext(), transactionTypeID);
		EAM_TransactionTypeGroup eam_transactionTypeGroup = EAM_TransactionTypeGroup.loader(_context.getMidContext())
				.load(eam_TransactionType.getBusinessTypeGroupID());
		if (eam_transactionTypeGroup.getTransTypeCate().equalsIgnoreCase("1")) {
			transCode = "YACQ";
		} else if (eam_transactionTypeGroup.getTransTypeCate().equalsIgnoreCase("2")) {
			transCode = "YAPQ";
		}
		return getAccountID_AssetIDTrans(_context, assetCardID, transCode);
	}

	/**
	 * Derives the company code, the account allocation and the GL-posting depreciation area from
	 * an asset card, then resolves the account for the transaction code. An asset card ID of 0
	 * returns 0 without any lookup.
	 */
	public static Long getAccountID_AssetIDTrans(EntityContextAction _context, Long assetCardID, String transCode) throws Throwable {
		if (assetCardID.longValue() == 0L) {
			return Long.valueOf(0L);
		}
		EAM_AssetsCard assetsCard = EAM_AssetsCard.loader(_context.getMidContext()).load(assetCardID);
		Long companyCodeID = assetsCard.getCompanyCodeID();
		BK_CompanyCode bk_companyCode = BK_CompanyCode.loader(_context.getMidContext()).load(companyCodeID);
		// The card's subject positioning code is what getAccountID_AssetTrans receives as its
		// accountAllocationID.
		Long subjectPositioningCodeID = assetsCard.getSubjectPositioningCodeID();
		Long depreciationChartID = Long.valueOf(0L);
		// A company code with no depreciation chart assignment leaves the chart ID at 0, which
		// leads to the exception below rather than a failure on a null row.
		EAM_AsgDepChartToCompanyCode amAsgDepChartToCompanyCode = EAM_AsgDepChartToCompanyCode.loader(_context.getMidContext()).CompanyCodeID(companyCodeID)
				.load();
		if (amAsgDepChartToCompanyCode != null) {
			depreciationChartID = amAsgDepChartToCompanyCode.getDepreciationChartID();
		}
		if (depreciationChartID.longValue() == 0L) {
			throw new Exception("请对公司:" + bk_companyCode.getCode() + "设置折旧表");
		}
		// The area used is the one in that chart whose PostingInGLAccount flag is 1.
		Long depreciationAreaID = EAM_DepreciationArea.loader(_context.getMidContext()).DepreciationChartID(depreciationChartID).PostingInGLAccount(1)
				.loadNotNull().getOID();
		if (depreciationAreaID.longValue() == 0L) {
			throw new Exception("请对公司:" + bk_companyCode.getCode() + "设置折旧实际折旧范围");
		}
		return getAccountID_AssetTrans(_context, companyCodeID, transCode, subjectPositioningCodeID, depreciationAreaID, assetCardID);
	}

	/**
	 * Looks up the account-determination header keyed by chart of accounts (taken from the company
	 * code), account allocation, depreciation chart and depreciation area. It then reads one
	 * column chosen case-insensitively by the transaction code: the depreciation codes in the
	 * first group read the depreciation detail row, and the asset codes after them read the
	 * balance detail row. A missing header, an unknown code or a column value of 0 each leave
	 * accountID at 0 and end in the exception built below.
	 */
	public static Long getAccountID_AssetTrans(EntityContextAction _context, Long companyCodeID, String transCode, Long accountAllocationID,
			Long depreciationAreaID, Long assetCardID) throws Throwable {
		Long accountID = Long.valueOf(0L);
		BK_CompanyCode bk_companyCode = BK_CompanyCode.loader(_context.getMidContext()).load(companyCodeID);
		Long accountChartID = bk_companyCode.getAccountChartID();
		Long depreciationChartID = Long.valueOf(0L);
		// The depreciation chart is read again here rather than taken from the caller, so this
		// method also works when called directly, as getAccountID_AssetTransFunRep does.
		depreciationChartID = EAM_AsgDepChartToCompanyCode.loader(_context.getMidContext()).CompanyCodeID(companyCodeID)
				.loadNotNull().getDepreciationChartID();
		if (depreciationChartID.longValue() == 0L) {
			throw new Exception("请对公司:" + bk_companyCode.getCode() + "设置折旧表");
		}

		EGS_AMDeterminaAccountHead eam_AMdeterminationAccountHead = EGS_AMDeterminaAccountHead.loader(_context.getMidContext())
				.AccountChartID(accountChartID).AccountAllocationID(accountAllocationID).DepreciationChartID(depreciationChartID)
				.DepreciationAreaID(depreciationAreaID).load();
		if (eam_AMdeterminationAccountHead != null) {
			if (transCode.equalsIgnoreCase("YDPO")) {
				// 1.普通折旧累计折旧科目
				accountID = EGS_AMDeterminaAccountDepre.loader(_context.getMidContext())
						.SOID(eam_AMdeterminationAccountHead.getOID()).loadNotNull().getAccumulatDepAccnt4OrdinaryDep();
			} else if (transCode.equalsIgnoreCase("YDPS")) {
				// 2.特殊折旧累计折旧科目
				accountID = EGS_AMDeterminaAccountDepre.loader(_context.getMidContext()).SOID(eam_AMdeterminationAccountHead.getOID()).loadNotNull()
						.getAccumlatedDepAccount4SpecDep();
			} else if (transCode.equalsIgnoreCase("YDPU")) {
				// 3.一次性折旧累计折旧科目
				accountID = EGS_AMDeterminaAccountDepre.loader(_context.getMidContext()).SOID(eam_AMdeterminationAccountHead.getOID()).loadNotNull()
						.getAccumlatedDepAccount4UnplDep();
			} else if (transCode.equalsIgnoreCase("YEAO")) {
				// 4.普通折旧费用科目
				accountID = EGS_AMDeterminaAccountDepre.loader(_context.getMidContext()).SOID(eam_AMdeterminationAccountHead.getOID()).loadNotNull()
						.getExpenseAccount4OrdinaryDep();
			} else if (transCode.equalsIgnoreCase("EBO")) {
				// 7.普通折旧负值折旧
				accountID = EGS_AMDeterminaAccountDepre.loader(_context.getMidContext()).SOID(eam_AMdeterminationAccountHead.getOID()).loadNotNull()
						.getExpenseAccnt4OrdDepBelowZero();
			} else if (transCode.equalsIgnoreCase("YEAS")) {
				// 5.特殊折旧费用科目
				accountID = EGS_AMDeterminaAccountDepre.loader(_context.getMidContext()).SOID(eam_AMdeterminationAccountHead.getOID()).loadNotNull()
						.getExpenseAccount4SpecialDep();
			} else if (transCode.equalsIgnoreCase("EBS")) {
				// 8.特殊折旧负值折旧
				accountID = EGS_AMDeterminaAccountDepre.loader(_context.getMidContext()).SOID(eam_AMdeterminationAccountHead.getOID()).loadNotNull()
						.getExpenseAccnt4SpecDepBelowZero();
			} else if (transCode.equalsIgnoreCase("YEAU")) {
				// 6.一次性折旧费用科目
				accountID = EGS_AMDeterminaAccountDepre.loader(_context.getMidContext()).SOID(eam_AMdeterminationAccountHead.getOID()).loadNotNull()
						.getExpenseAccount4UnplDep();
			} else if (transCode.equalsIgnoreCase("EBU")) {
				// 9.一次性折旧负值折旧
				accountID = EGS_AMDeterminaAccountDepre.loader(_context.getMidContext()).SOID(eam_AMdeterminationAccountHead.getOID()).loadNotNull()
						.getExpenseAccnt4UnplDepBelowZero();
			}
			// 资产相关凭证
			else if (transCode.equalsIgnoreCase("YACQ")) {
				// 1.生产成本
				accountID = EGS_AMDeterminaAccountBal.loader(_context.getMidContext()).SOID(eam_AMdeterminationAccountHead.getOID()).loadNotNull()
						.getProductionCost();
			} else if (transCode.equalsIgnoreCase("YAPQ")) {
				// 2.Payments
				accountID = EGS_AMDeterminaAccountBal.loader(_context.getMidContext()).SOID(eam_AMdeterminationAccountHead.getOID()).loadNotNull()
						.getPayments();
			} else if (transCode.equalsIgnoreCase("YAFM")) {
				// 3.Acquisition from Affiliated Companies
				accountID = EGS_AMDeterminaAccountBal.loader(_context.getMidContext()).SOID(eam_AMdeterminationAccountHead.getOID()).loadNotNull()
						.getAcquisFromComp();
			} else if (transCode.equalsIgnoreCase("YLPR")) {
				// 4.(Acct) Assets Retirement Loss(from assets)
				accountID = EGS_AMDeterminaAccountBal.loader(_context.getMidContext()).SOID(eam_AMdeterminationAccountHead.getOID()).loadNotNull()
						.getAssetsRetirementLoss();
			} else if (transCode.equalsIgnoreCase("YSRC")) {
				// 5.Sales Revenue Account for Customers
				accountID = EGS_AMDeterminaAccountBal.loader(_context.getMidContext()).SOID(eam_AMdeterminationAccountHead.getOID()).loadNotNull()
						.getSalesRevenueAccount();
			} else if (transCode.equalsIgnoreCase("YPSA")) {
				// 6.Profit on Sales of Assets
				accountID = EGS_AMDeterminaAccountBal.loader(_context.getMidContext()).SOID(eam_AMdeterminationAccountHead.getOID()).loadNotNull()
						.getProfitOnSalesOfAssets();
			} else if (transCode.equalsIgnoreCase("YLSA")) {
				// 7.Loss on Sales of Assets
				accountID = EGS_AMDeterminaAccountBal.loader(_context.getMidContext()).SOID(eam_AMdeterminationAccountHead.getOID()).loadNotNull()
						.getLossOnSalesOfAssets();
			} else if (transCode.equalsIgnoreCase("YPWO")) {
				// 8.Write Off to Expense
				accountID = EGS_AMDeterminaAccountBal.loader(_context.getMidContext()).SOID(eam_AMdeterminationAccountHead.getOID()).loadNotNull()
						.getContraAccount();
			} else if (transCode.equalsIgnoreCase("YCWO")) {
				// 9.Write Off to Capitaliz
				accountID = EGS_AMDeterminaAccountBal.loader(_context.getMidContext()).SOID(eam_AMdeterminationAccountHead.getOID()).loadNotNull()
						.getFromCapitaliz();
			} else if (transCode.equalsIgnoreCase("YSRA")) {
				// 10.Sales Revenue to Affiliated Companies
				accountID = EGS_AMDeterminaAccountBal.loader(_context.getMidContext()).SOID(eam_AMdeterminationAccountHead.getOID()).loadNotNull()
						.getSalesRevenueToAffilCompanies();
			} else if (transCode.equalsIgnoreCase("YEPP")) {
				// 11.Expense and (Acct) Purchased Product Cost
				accountID = EGS_AMDeterminaAccountBal.loader(_context.getMidContext()).SOID(eam_AMdeterminationAccountHead.getOID()).loadNotNull()
						.getExpenseAndPurchaseProductCostID();
			} else if (transCode.equalsIgnoreCase("YRAR")) {
				// 12.Reverse Account Reset APC
				accountID = EGS_AMDeterminaAccountBal.loader(_context.getMidContext()).SOID(eam_AMdeterminationAccountHead.getOID()).loadNotNull()
						.getReverseAccountResetAPC();
			}
		}

		// The message lists the company code, the chart of accounts code, the asset number when a
		// card is given, the allocation code, the depreciation area code and the transaction
		// code's display name, so the user can find the determination entry to maintain.
		if (accountID.longValue() == 0L) {

			String aMessage = "请维护公司：" + bk_companyCode.getCode();
			String accountChartCode = BK_AccountChart.load(_context.getMidContext(), accountChartID).getCode();
			aMessage = aMessage + ",科目表:" + accountChartCode;

			// Callers without a card pass 0, as getAccountID_AssetTransFunRep does, which leaves
			// the asset number out of the message.
			if (assetCardID > 0L) {
				AM_AssetsCard assetsCard = AM_AssetsCard.loader(_context.getMidContext()).load(assetCardID);
				aMessage = aMessage + ",资产卡片：" + assetsCard.getAssetsNo();
			}
			String allocationCode = AM_AccountAllocation.load(_context.getMidContext(), accountAllocationID).getCode();
			aMessage = aMessage + ",科目定位码：" + allocationCode;
			String areaCode = EAM_DepreciationArea.load(_context.getMidContext(), depreciationAreaID).getCode();
			aMessage = aMessage + ",折旧范围：" + areaCode;
			aMessage = aMessage + "的" + ConstVarStr.getTransCodeName(transCode) + "科目";
			throw new Exception(aMessage);
		}

		return accountID;
	}

	/**
	 * Resolves the asset account without an asset card, then passes it with the company code's
	 * chart of accounts and the functional area to FunctionArea.transFunRep, and returns whatever
	 * account that produces.
	 */
	public static Long getAccountID_AssetTransFunRep(EntityContextAction _context, Long companyCodeID, String transCode, Long accountAllocationID,
			Long depreciationAreaID, Long functionalAreaID) throws Throwable {
		Long oriAccountID = getAccountID_AssetTrans(_context, companyCodeID, transCode, accountAllocationID, depreciationAreaID, 0L);
		Long accountChartID = BK_CompanyCode.load(_context.getMidContext(), companyCodeID).getAccountChartID();
		Long accountID = FunctionArea.transFunRep(_context, accountChartID, oriAccountID, functionalAreaID);
		return accountID;
	}

	/**
	 * Gets the posting key for the "KDF" transaction key; true asks for the debit key and false
	 * for the credit key.
	 */
	public static Long getPostingKeyID_exchRateDiff(EntityContextAction _context, boolean debitOrCredit) throws Throwable {
		Long postingKeyID = getPostingKeyID_TransKey(_context, "KDF", debitOrCredit);
		return postingKeyID;
	}

	/**
	 * The code is upper-cased before the lookup, so "kdf" and "KDF" find the same key; the
	 * resolved OID then goes to the Long overload.
	 */
	public static Long getPostingKeyID_TransKey(EntityContextAction _context, String transactionKey, boolean debitOrCredit) throws Throwable {
		Long postingKeyID = getPostingKeyID_TransKey(_context,
				EGS_TransactionKey.loader(_context.getMidContext()).Code(transactionKey.toUpperCase()).loadNotNull().getOID(), debitOrCredit);
		return postingKeyID;
	}

	/**
	 * Returns 0 for a key ID of 0 or below without reading anything. Otherwise it reads the key's
	 * default posting row and returns its debit or credit posting key. It throws a
	 * no-default-posting-key message with the key's code when the row is missing or when the
	 * chosen key is 0 or below.
	 */
	public static Long getPostingKeyID_TransKey(EntityContextAction _context, Long transactionKey, boolean debitOrCredit) throws Throwable {
		Long postingKeyID = Long.valueOf(0L);
		if (transactionKey.longValue() <= 0L) {
			return postingKeyID;
		}
		EGS_TransactionPosting egs_transactionPosting = EGS_TransactionPosting.loader(_context.getMidContext())
				.TransactionKeyID(transactionKey).load();
		if (egs_transactionPosting == null) {
			throw new Exception(EGS_TransactionKey.load(_context.getMidContext(), transactionKey).getCode() + "没有默认过账码");
		}
		if (debitOrCredit)
			postingKeyID = egs_transactionPosting.getDebitPostingKeyID();
		else {
			postingKeyID = egs_transactionPosting.getCreditPostingKeyID();
		}
		if (postingKeyID.longValue() <= 0L) {
			throw new Exception(EGS_TransactionKey.load(_context.getMidContext(), transactionKey).getCode() + "没有默认过账码");
		}
		return postingKeyID;
	}

}
