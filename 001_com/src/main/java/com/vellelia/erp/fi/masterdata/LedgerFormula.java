/*
 * Reads and maintains ledger settings for up to three local currency slots per ledger and company
 * code. Most lookups fall back to the leading ledger when a ledger ID of zero or less is passed.
 * They read the ledger detail row keyed by ledger and company code. A slot is chosen by access
 * type 1, 2 or 3. The exchange-rate getters chain: the second and third slot can reuse a passed-in
 * rate when their settings equal the first slot's. Form-facing methods build the currency type
 * dropdown text and fill the current detail row, while save-time methods create a default ledger
 * group and check its representative ledger.
 */
package com.vellelia.erp.fi.masterdata;

import com.vellelia.erp.basis.currency.ExchangeRateFormula;
import com.vellelia.erp.billentity.BK_Client;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_Country;
import com.vellelia.erp.billentity.EFI_Ledger;
import com.vellelia.erp.billentity.EFI_LedgerDtl;
import com.vellelia.erp.billentity.EFI_LedgerGroupDtl;
import com.vellelia.erp.billentity.FI_Ledger;
import com.vellelia.erp.billentity.FI_LedgerGroup;
import com.vellelia.erp.billentity.V_CompanyCode;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.fi.voucher.FIVoucherErrorInfo;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

/**
 * Every query runs against the mid context of the document context given to the constructor;
 * isActiveCurrencyType builds a second instance on that same context to find the leading ledger.
 */
public class LedgerFormula extends EntityContextAction {
	
	/**
	 * Slot selectors for the first, second and third local currency; setLedgerConfig and
	 * calcExchangeRate treat any value other than 1 or 2 as the third slot.
	 */
	private static final int ACCESSTYPE_FIRST = 1;
	private static final int ACCESSTYPE_SECOND = 2;
	private static final int ACCESSTYPE_THIRD = 3;

	public LedgerFormula(RichDocumentContext context) {
		super(context);
	}
	
	/**
	 * 返回此客户端的唯一的引导分类账
	 */
	public Long getLeadingLedger() throws Throwable {
		// Loads by the leading flag alone, so the result does not depend on company code; when no
		// ledger carries the flag, callers go on to use the 0L result as a ledger ID in their own
		// queries.
		EFI_Ledger ledger = EFI_Ledger.loader(getMidContext()).IsLeadingLedger(1).load();
		if(ledger == null) {
			return 0L;
		} else {
			return ledger.getOID();
		}
	}
	
	/**
	 * 返回分类账组的主分类账
	 */
	public Long getRepresentativeLedger(Long virtualLedgerGroupID) throws Throwable {
		// Group IDs of zero or less mean no group was chosen and return 0L without a query.
		if (virtualLedgerGroupID <= 0L) {
			return 0L;
		}
		// Picks the group detail row flagged representative; checkGroupLedgers keeps exactly one
		// such row per group when a group is saved.
		return EFI_LedgerGroupDtl.loader(getMidContext()).SOID(virtualLedgerGroupID).IsRepresentative(1).loadNotNull().getLedgerID();
	}
	
	/**
	 * 新增分类账后，自动生成分类账组
	 */
	public void generateLedgerGroup() throws Throwable {
		FI_Ledger fiLedger = FI_Ledger.parseEntity(getMidContext());
		String code = fiLedger.getCode();
		// Group codes mirror ledger codes, so an existing group with this code means nothing is
		// written; saving the same ledger twice still yields one group.
		FI_LedgerGroup fiLedgerGroup = FI_LedgerGroup.loader(getMidContext()).Code(code).load();
		if (fiLedgerGroup != null) {
			return;
		}
		// The new group is enabled and holds a single detail row, the ledger itself marked
		// representative, which passes the checks in checkGroupLedgers.
		fiLedgerGroup = this.newBillEntity(FI_LedgerGroup.class);
		fiLedgerGroup.setClientID(fiLedger.getClientID());
		fiLedgerGroup.setCode(code);
		fiLedgerGroup.setName(fiLedger.getName());
		fiLedgerGroup.setEnable(1);
		EFI_LedgerGroupDtl ledgerGroupDtl = fiLedgerGroup.newEFI_LedgerGroupDtl();
		ledgerGroupDtl.setLedgerID(fiLedger.getID());
		ledgerGroupDtl.setIsRepresentative(1);
		save(fiLedgerGroup);
	}
	
	/**
	 * 根据分类账获取会计期类型，如果分类账没有设置，则取公司代码的
	 */
	public Long getLedgerPostPeriodTypeID(Long ledgerID, Long companyCodeID) throws Throwable {
		// A ledger ID of zero or less falls back to the leading ledger.
		if (ledgerID.longValue() <= 0L) {
			ledgerID = getLeadingLedger();
		}
		EFI_LedgerDtl ledgerDtl = EFI_LedgerDtl.loader(getMidContext()).SOID(ledgerID).CompanyCodeID(companyCodeID).loadNotNull();
		Long ledgerPostPeriodType = ledgerDtl.getPostPeriodTypeID();
		// A period type of zero or less on the ledger detail counts as unset, so the company
		// code's period type is used; e.g. detail 0 and company code 5 returns 5.
		if (ledgerPostPeriodType.longValue() <= 0L) {
			V_CompanyCode orgCompanyCode = V_CompanyCode.load(this.getMidContext(), companyCodeID);
			ledgerPostPeriodType = orgCompanyCode.getPostPeriodTypeID();
		}
		return ledgerPostPeriodType;
	}
	
	/**
	 * 获取货币类型
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public String getCurrencyTypeList(boolean onlyConfigOwn, Long ledgerCompanyCodeID) throws Throwable {
		// With onlyConfigOwn the full fixed list is returned without reading any ledger.
		if (onlyConfigOwn) {
			return "0,0 空;10,10 公司代码货币;30,30 集团公司记账货币;40,40 硬通货;50,50 基于索引的货币;60,60 全局公司货币";
		}
		Long leadingLedgerID = getLeadingLedger();
		// Otherwise only the types configured on the leading ledger for this company code are
		// offered; with no detail row the list holds just the empty entry.
		EFI_LedgerDtl ledgerDtl = EFI_LedgerDtl.loader(getMidContext()).SOID(leadingLedgerID).CompanyCodeID(ledgerCompanyCodeID).load();
		if (ledgerDtl == null) {
			return "0,0 空";
		}
		int firstCurrencyType = ledgerDtl.getFirstCurrencyType();
		int secondCurrencyType = ledgerDtl.getSecondCurrencyType();
		int thirdCurrencyType = ledgerDtl.getThirdCurrencyType();
		int[] currencyTypeArray = new int[] {firstCurrencyType, secondCurrencyType, thirdCurrencyType};
		// Sorting gives ascending order and moves unset zeros to the front, where the loop skips
		// them; e.g. configured 30, 10, 0 yields the empty entry, then 10, then 30.
		Arrays.sort(currencyTypeArray);
		StringBuilder sb = new StringBuilder("0,0 空");
		for (int i = 0, size = currencyTypeArray.length; i<size; i++) {
			int ct = currencyTypeArray[i];
			if (ct<=0) {
				continue;
			}
			sb.append(";").append(this.getCurrencyTypeDesc(ct));
		}
		return sb.toString();
	}
	
	/**
	 * Maps a type code to its "value,value label" dropdown entry; codes without a case, including
	 * 0, map to the empty entry.
	 */
	private String getCurrencyTypeDesc(int currencyType) {
		String desc = "0,0 空";
		switch (currencyType) {
		case 10:
			desc = "10,10 公司代码货币";
			break;
		case 30:
			desc = "30,30 集团公司记账货币";
			break;
		case 40:
			desc = "40,40 硬通货";
			break;
		case 50:
			desc = "50,50 基于索引的货币";
			break;
		case 60:
			desc = "60,60 全局公司货币";
			break;
		default:
			break;
		}
		return desc;
	}
	
	/**
	 * Fills one currency slot of the current EFI_LedgerDtl row after a currency type is picked. It
	 * resolves the currency for the company code and, unless isInit is set, copies valuation,
	 * exchange rate type, source currency type and translation date type from the leading ledger's
	 * slot with the same type. A company code ID of zero or less does nothing.
	 */
	@FunctionSetValue
	public void setLedgerConfig(boolean isInit, Long ledgerCompanyCodeID, int currencyType, int currencyAccessType) throws Throwable {
		if (ledgerCompanyCodeID.longValue() <= 0L) {
			return;
		}
		
		String currencyIDKey = null;
		String exchangeRateTypeKey = null;
		String valuationKey = null;
		String soureCurrencyTypeKey = null;
		String translationDateKey = null;
		// Field keys of the slot being written; any access type other than 1 or 2 writes the third
		// slot.
		if (ACCESSTYPE_FIRST == currencyAccessType) {
			currencyIDKey = "FirstCurrencyID";
			exchangeRateTypeKey = "FirstExchangeRateTypeID";
			valuationKey = "FirstValuation";
			soureCurrencyTypeKey = "FirstSourceCurrencyType";
			translationDateKey = "FirstTranslationDateType";
		} else if (ACCESSTYPE_SECOND == currencyAccessType) {
			currencyIDKey = "SecondCurrencyID";
			valuationKey = "SecondValuation";
			exchangeRateTypeKey = "SecondExchangeRateTypeID";
			soureCurrencyTypeKey = "SecondSourceCurrencyType";
			translationDateKey = "SecondTranslationDateType";
		} else {
			currencyIDKey = "ThirdCurrencyID";
			valuationKey = "ThirdValuation";
			exchangeRateTypeKey = "ThirdExchangeRateTypeID";
			soureCurrencyTypeKey = "ThirdSourceCurrencyType";
			translationDateKey = "ThirdTranslationDateType";
		}
		// Resolved for every type, including 0, for which getCurrencyID yields 0L.
		Long currencyID = this.getCurrencyID(currencyType, ledgerCompanyCodeID);
		int valution = 0;
		Long exchangeRateTypeID = 0L;
		// 1=组织关联中的交易货币;2=公司代码货币;3=组清账中的交易货币
		int soureCurrencyType = 0;
		int translationDateType = 0;
		// 非初始化时，沿用引导分类账中相同货币类型的设置
		if (!isInit && currencyType>0) {
			Long leadingLedgerID = getLeadingLedger();
			EFI_LedgerDtl ledgerDtl = EFI_LedgerDtl.loader(getMidContext()).SOID(leadingLedgerID).CompanyCodeID(ledgerCompanyCodeID).loadNotNull();
			int firstCurrencyType = ledgerDtl.getFirstCurrencyType();
			int secondCurrencyType = ledgerDtl.getSecondCurrencyType();
			int thirdCurrencyType = ledgerDtl.getThirdCurrencyType();
			// Slots are checked first to third and the first one with an equal type supplies the
			// settings.
			if (firstCurrencyType == currencyType) {
				valution = ledgerDtl.getFirstValuation();
				exchangeRateTypeID = ledgerDtl.getFirstExchangeRateTypeID();
				soureCurrencyType = ledgerDtl.getFirstSourceCurrencyType();
				translationDateType = ledgerDtl.getFirstTranslationDateType();
			} else if (secondCurrencyType == currencyType) {
				valution = ledgerDtl.getSecondValuation();
				exchangeRateTypeID = ledgerDtl.getSecondExchangeRateTypeID();
				soureCurrencyType = ledgerDtl.getSecondSourceCurrencyType();
				translationDateType = ledgerDtl.getSecondTranslationDateType();
			} else if (thirdCurrencyType == currencyType) {
				valution = ledgerDtl.getThirdValuation();
				exchangeRateTypeID = ledgerDtl.getThirdExchangeRateTypeID();
				soureCurrencyType = ledgerDtl.getThirdSourceCurrencyType();
				translationDateType = ledgerDtl.getThirdTranslationDateType();
			}
		}
		// All writes below go to the row at the current bookmark of EFI_LedgerDtl.
		int bookMarkCurrent = getDocument().getCurrentBookMark("EFI_LedgerDtl");
		// Only the first slot's type field is written by this method; the second and third type
		// fields are left as they are.
		if (currencyAccessType == ACCESSTYPE_FIRST) {
			getDocument().setValueNoChanged("FirstCurrencyType", bookMarkCurrent, currencyType);
		}
		getDocument().setValueNoChanged(currencyIDKey, bookMarkCurrent, currencyID);
		getDocument().setValueNoChanged(valuationKey, bookMarkCurrent, valution);
		getDocument().setValueNoChanged(exchangeRateTypeKey, bookMarkCurrent, exchangeRateTypeID);
		getDocument().setValueNoChanged(soureCurrencyTypeKey, bookMarkCurrent, soureCurrencyType);
		getDocument().setValueNoChanged(translationDateKey, bookMarkCurrent, translationDateType);
	}
	
	/**
	 * 根据货币类型，以及公司代码，获取货币
	 */
	public Long getCurrencyID(int currencyType, Long companyCodeID) throws Throwable {
		Long currencyID = 0L;
		// Type 30 takes the current client's currency, 10 the company code's, and 40 and 50 the
		// country's; any other type, such as 60 or 0, still loads company code and country but
		// leaves 0L.
		if (currencyType == 30) {
			Long clientID = getClientID();
			BK_Client client = BK_Client.load(getMidContext(), clientID);
			currencyID = client.getCurrencyID();
		} else {
			BK_CompanyCode orgCompanyCode = BK_CompanyCode.load(getMidContext(), companyCodeID);
			if (currencyType == 10) {
				currencyID = orgCompanyCode.getCurrencyID();
			} else {
				Long countryID = orgCompanyCode.getCountryID();
				BK_Country country = BK_Country.load(getMidContext(), countryID);
				if (currencyType == 40) {	// 硬通货
					currencyID = country.getHardCurrencyID();
				} else if (currencyType == 50) {
					currencyID = country.getIndexBasedCurrencyID();
				}
			}
		}
		// IDs of zero or less come back as 0L.
		return currencyID > 0 ? currencyID : 0L;
	}
	
	/**
	 * 1、只能设置一个分类账为主要分类账。
	 * 2、如果存在主要分类账，则使用主要分类账里面的
	 */
	public void checkGroupLedgers() throws Throwable {
		FI_LedgerGroup fiLedgerGroup = FI_LedgerGroup.parseEntity(getMidContext());
		Long leadingLedgerID = getLeadingLedger();
		// Exactly one detail row may be flagged representative; none or several raise an exception
		// that stops the save.
		List<EFI_LedgerGroupDtl> ledgerGroupDtls = fiLedgerGroup.efi_ledgerGroupDtls("IsRepresentative", 1);
		if (ledgerGroupDtls == null || ledgerGroupDtls.size() == 0) {
			throw new Exception("请设置一个分类账为主要分类账。");
		} else if (ledgerGroupDtls.size() > 1) {
			throw new Exception("只能设置一个分类账为主要的。");
		} else {
			// If the leading ledger is a member, its row must be the representative one; only the
			// first row found for that ledger is checked.
			List<EFI_LedgerGroupDtl> leadingLedgerList = fiLedgerGroup.efi_ledgerGroupDtls("LedgerID", leadingLedgerID);
			if (leadingLedgerList != null && leadingLedgerList.size()> 0 && leadingLedgerList.get(0).getIsRepresentative() == 0) {
				throw new Exception("分类账组中存在主分类账，只能使用主分类账作为主要分类账。");
			}
		}
	}
	
	/***
	 * 是否启用对应的货币类型
	 */
	public boolean isActiveCurrencyType(Long ledgerID, Long companyCodeID, int currencyType) throws Throwable {
		// A type of 0 or less is never active, even on the leading ledger.
		if (currencyType<=0) {
			return false;
		}
		Long leadingLedgerID = new LedgerFormula(getMidContext()).getLeadingLedger();
		// The leading ledger counts every positive type as active without reading its detail.
		if (ledgerID.equals(leadingLedgerID)) {
			return true;
		}
		EFI_LedgerDtl ledgerDtl = this.loadLedgerDtl(ledgerID, companyCodeID);
		// Null only arises for a company code ID of zero or less, since a missing detail row
		// throws inside loadLedgerDtl.
		if (ledgerDtl == null) {
			return false;
		}
		int firstCurrencyType = ledgerDtl.getFirstCurrencyType();
		int secondCurrencyType = ledgerDtl.getSecondCurrencyType();
		int thridCurrencyType = ledgerDtl.getThirdCurrencyType();
		// Active when any of the three slots carries the requested type.
		return (firstCurrencyType == currencyType || secondCurrencyType == currencyType || thridCurrencyType == currencyType);
	}
	
	private EFI_LedgerDtl loadLedgerDtl(Long ledgerID, Long companyCodeID) throws Throwable {
		if (companyCodeID <= 0L) {
			return null;
		}
		// A company code with no detail row for this ledger raises a voucher error naming the
		// company code and the ledger's code and name.
		EFI_LedgerDtl ledgerDtl = EFI_LedgerDtl.loader(getMidContext()).SOID(ledgerID).CompanyCodeID(companyCodeID).load();
		if (ledgerDtl == null) {
			EFI_Ledger efiLedger = EFI_Ledger.load(getMidContext(), ledgerID);
			BK_CompanyCode orgCompanyCode = BK_CompanyCode.load(getMidContext(), companyCodeID);
			throw new FIVoucherErrorInfo("公司代码" + orgCompanyCode.getCode() + "未启用分类账" + efiLedger.getCode() + " " + efiLedger.getName());
		}
		return ledgerDtl;
	}
	
	/**
	 * 获取第一货币
	 */
	public Long getFirstLocalCurrenyID(Long ledgerID, Long companyCodeID) throws Throwable {
		// These six getters differ only in which slot type field is checked and which field is
		// returned.
		return getActiveCurrencyFieldValue(ledgerID, companyCodeID, "FirstCurrencyType", "FirstCurrencyID");
	}
	
	/***
	 * 获取第二货币
	 */
	public Long getSecondLocalCurrenyID(Long ledgerID, Long companyCodeID) throws Throwable {
		return getActiveCurrencyFieldValue(ledgerID, companyCodeID, "SecondCurrencyType", "SecondCurrencyID");
	}
	
	/**
	 * 获取第三货币
	 */
	public Long getThirdLocalCurrenyID(Long ledgerID, Long companyCodeID) throws Throwable {
		return getActiveCurrencyFieldValue(ledgerID, companyCodeID, "ThirdCurrencyType", "ThirdCurrencyID");
	}
	
	/**
	 * 获取第一货币汇率类型
	 */
	public Long getFirstExchangeRateTypeID(Long ledgerID, Long companyCodeID) throws Throwable {
		return getActiveCurrencyFieldValue(ledgerID, companyCodeID, "FirstCurrencyType", "FirstExchangeRateTypeID");
	}
	
	/**
	 * 获取第二货币汇率类型
	 */
	public Long getSecondExchangeRateTypeID(Long ledgerID, Long companyCodeID) throws Throwable {
		return getActiveCurrencyFieldValue(ledgerID, companyCodeID, "SecondCurrencyType", "SecondExchangeRateTypeID");
	}
	
	/**
	 * 获取第三货币汇率类型
	 */
	public Long getThirdExchangeRateTypeID(Long ledgerID, Long companyCodeID) throws Throwable {
		return getActiveCurrencyFieldValue(ledgerID, companyCodeID, "ThirdCurrencyType", "ThirdExchangeRateTypeID");
	}
	
	/**
	 * 拿出一个object，先判断下是否启用货币类型，如果启用则取这个值，没有启用则取0L
	 */
	private Long getActiveCurrencyFieldValue(Long ledgerID, Long companyCodeID, String currencyTypeFieldKey, String returnValueKey)
			throws Throwable {
		// A company code ID of zero or less returns 0L without any query.
		if (companyCodeID <= 0L) {
			return 0L;
		}
		
		Long leadingLedgerID = getLeadingLedger();
		if (ledgerID.longValue() <= 0L) {
			ledgerID = leadingLedgerID;
		}
		EFI_LedgerDtl ledgerDtl = EFI_LedgerDtl.loader(getMidContext()).SOID(ledgerID).CompanyCodeID(companyCodeID)
				.loadNotNull();
		// The slot's own type decides activity, so the check passes when that type is positive
		// and, for a non-leading ledger, also present in one of its slots; the requested field is
		// then returned, otherwise 0L.
		if (this.isActiveCurrencyType(ledgerID, companyCodeID, TypeConvertor.toInteger(ledgerDtl.valueByFieldKey(currencyTypeFieldKey)))) {
			return TypeConvertor.toLong(ledgerDtl.valueByFieldKey(returnValueKey));
		}
		return 0L;
	}
	
	/**
	 * 获取第一货币汇率
	 */
	public BigDecimal getFirstExchangeRate(Long ledgerID, Long companyCodeID, Long sourceCurrencyID, Long currencyID,
			Long documentDate, Long postingDate) throws Throwable {
		// The first slot has no earlier rate, so zero is passed and never reused.
		return calcExchangeRate(ledgerID, companyCodeID, sourceCurrencyID, currencyID, documentDate, postingDate,
				BigDecimal.ZERO, 1);
	}
	
	/**
	 * 获取第二货币汇率
	 */
	public BigDecimal getSecondExchangeRate(Long ledgerID, Long companyCodeID, Long sourceCurrencyID, Long currencyID,
			Long documentDate, Long postingDate, BigDecimal firstCurrencyExchangeRate) throws Throwable {
		// The first slot's rate is passed on so it can be returned as is when the second slot's
		// settings match the first.
		return calcExchangeRate(ledgerID, companyCodeID, sourceCurrencyID, currencyID, documentDate, postingDate,
				firstCurrencyExchangeRate, 2);
	}
	
	/**
	 * 获取第三货币汇率
	 */
	public BigDecimal getThirdExchangeRate(Long ledgerID, Long companyCodeID, Long sourceCurrencyID, Long currencyID,
			Long documentDate, Long postingDate, BigDecimal secondCurrencyExchangeRate) throws Throwable {
		// The third slot's settings are compared with the first slot in isSameCurrencySetting,
		// while the rate reused on a match is this passed rate.
		return calcExchangeRate(ledgerID, companyCodeID, sourceCurrencyID, currencyID, documentDate, postingDate,
				secondCurrencyExchangeRate, 3);
	}
	
	/**
	 * Resolves one slot's rate. Slot settings come from the leading ledger's detail row for the
	 * company code, and activity is checked against the requested ledger. The rate is then looked
	 * up by exchange rate type, source and target currency and a translation date. The currencyID
	 * argument is replaced by the slot's configured currency.
	 */
	private BigDecimal calcExchangeRate(Long ledgerID, Long companyCodeID, Long sourceCurrencyID, Long currencyID,
			Long documentDate, Long postingDate, BigDecimal firstCurrencyExchangeRate, int accessType)
			throws Throwable {
		if (companyCodeID <= 0L) {
			return BigDecimal.ZERO;
		}
		Long leadingLedgerID = getLeadingLedger();
		if (ledgerID.longValue() <= 0L) {
			ledgerID = leadingLedgerID;
		}
		// Settings are read from the leading ledger's row; ledgerID only feeds the activity check
		// below.
		EFI_LedgerDtl ledgerDtl = EFI_LedgerDtl.loader(getMidContext()).SOID(leadingLedgerID).CompanyCodeID(companyCodeID).loadNotNull();
		
		int currencyType, translationDateType;
		Long exchangeRateTypeID = 0L;
		// 1=组织关联中的交易货币;2=公司代码货币;3=组清账中的交易货币
		int soureCurrencyType = 0;
		// The first slot keeps source currency type 0, so the source override further down never
		// applies to it.
		if (ACCESSTYPE_FIRST == accessType) {
			currencyType = ledgerDtl.getFirstCurrencyType();
			translationDateType = ledgerDtl.getFirstTranslationDateType();
			exchangeRateTypeID = ledgerDtl.getFirstExchangeRateTypeID();
			currencyID = ledgerDtl.getFirstCurrencyID();
		} else if (ACCESSTYPE_SECOND == accessType) {
			currencyType = ledgerDtl.getSecondCurrencyType();
			translationDateType = ledgerDtl.getSecondTranslationDateType();
			exchangeRateTypeID = ledgerDtl.getSecondExchangeRateTypeID();
			soureCurrencyType = ledgerDtl.getSecondSourceCurrencyType();
			currencyID = ledgerDtl.getSecondCurrencyID();
		} else {
			currencyType = ledgerDtl.getThirdCurrencyType();
			translationDateType = ledgerDtl.getThirdTranslationDateType();
			exchangeRateTypeID = ledgerDtl.getThirdExchangeRateTypeID();
			soureCurrencyType = ledgerDtl.getThirdSourceCurrencyType();
			currencyID = ledgerDtl.getThirdCurrencyID();
		}
		
		if (!isActiveCurrencyType(ledgerID, companyCodeID, currencyType)) {
			return BigDecimal.ZERO;
		}
		// 设置与第一货币相同时，直接沿用传入的汇率
		if (accessType != 1 && BigDecimal.ZERO.compareTo(firstCurrencyExchangeRate) <= 0 && isSameCurrencySetting(ledgerDtl, accessType)) {
			return firstCurrencyExchangeRate;
		}
		// Translation date types 1 and 2 both use the document date; any other value uses the
		// posting date.
		Long translationDate = postingDate;
		if (translationDateType == 1) {
			translationDate = documentDate;
		} else if (translationDateType == 2) {
			translationDate = documentDate;
		}
		ExchangeRateFormula exchangeRateFormula = new ExchangeRateFormula(getMidContext());
		// 来源货币类型为2时，以第一货币作为来源货币
		if (accessType != 1 && soureCurrencyType == 2) {
			sourceCurrencyID = ledgerDtl.getFirstCurrencyID();
		}
		BigDecimal exchangeRate = exchangeRateFormula.getExchangeRate(exchangeRateTypeID, sourceCurrencyID, currencyID, translationDate);
		return exchangeRate;
	}
	
	private boolean isSameCurrencySetting(EFI_LedgerDtl ledgerDtl, int accessType) throws Throwable {
		// Out-of-range access types never match, and the first slot matches itself.
		if (accessType < 1 || accessType > 3) {
			return false;
		}
		
		if (ACCESSTYPE_FIRST == accessType) {
			return true;
		}
		
		Long firstCurrencyID = ledgerDtl.getFirstCurrencyID();
		Long firstExchangeRateTypeID = ledgerDtl.getFirstExchangeRateTypeID();
		int firstSourceCurrencyType = ledgerDtl.getFirstSourceCurrencyType();
		int firstTranslationDateType = ledgerDtl.getFirstTranslationDateType();
		
		Long secondCurrencyID = ledgerDtl.getSecondCurrencyID();
		Long secondExchangeRateTypeID = ledgerDtl.getSecondExchangeRateTypeID();
		int secondSourceCurrencyType = ledgerDtl.getSecondSourceCurrencyType();
		int secondTranslationDateType = ledgerDtl.getSecondTranslationDateType();
		
		// For the third slot the second-slot locals are overwritten with third-slot values, so one
		// comparison against the first slot serves both cases.
		if (ACCESSTYPE_THIRD == accessType) {
			secondCurrencyID = ledgerDtl.getThirdCurrencyID();
			secondExchangeRateTypeID = ledgerDtl.getThirdExchangeRateTypeID();
			secondSourceCurrencyType = ledgerDtl.getThirdSourceCurrencyType();
			secondTranslationDateType = ledgerDtl.getThirdTranslationDateType();
		}
		return secondCurrencyID.equals(firstCurrencyID) 
				&& secondExchangeRateTypeID.equals(firstExchangeRateTypeID) 
				&& (secondSourceCurrencyType == firstSourceCurrencyType) 
				&& (secondTranslationDateType == firstTranslationDateType);
	}
	
}
