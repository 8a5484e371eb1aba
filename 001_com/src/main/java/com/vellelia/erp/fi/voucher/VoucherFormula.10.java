package com.vellelia.erp.fi.voucher;
import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.billentity.BK_Account;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_Customer;
import com.vellelia.erp.billentity.BK_PeriodType;
import com.vellelia.erp.billentity.BK_Vendor;
import com.vellelia.erp.billentity.EFI_Account_CpyCodeDtl;
import com.vellelia.erp.billentity.EFI_Customer_CpyCodeDtl;
import com.vellelia.erp.billentity.EFI_FieldStatus;
import com.vellelia.erp.billentity.EFI_FieldStatusGroup;
import com.vellelia.erp.billentity.EFI_PostingKey;
import com.vellelia.erp.billentity.EFI_Vendor_CpyCodeDtl;
import com.vellelia.erp.billentity.EFI_VoucherDtl_Entry;
import com.vellelia.erp.billentity.EFI_VoucherHead;
import com.vellelia.erp.billentity.FI_Voucher;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.redis.RedisUtils;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.tools.cache.CacheFactory;
import com.vellelia.yes.tools.cache.ICacheCallback;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

public class VoucherFormula extends EntityContextAction {

	/**
	 * Both counters live in a cache named after this class. Renaming the class moves them to a new
	 * cache.
	 */
	private static final String CACHE_NAME = VoucherFormula.class
			.getSimpleName();
	
	private Map<String, String> stringCache;
	
	/** 按科目的字段状态组校验记账必填字段 */
	private void checkRequiredFields(EFI_VoucherDtl_Entry dtl) throws Throwable {
		Long CompanyCodeID = dtl.getNewCompanyCodeID();
		Long AccountID = dtl.getAccountID();
		BK_CompanyCode companyCode = BK_CompanyCode.load(getMidContext(), CompanyCodeID);
		// 若未启用字段状态
		Long FieldStatusVariantID = companyCode.getFieldStatusVariantID();
		// Checks stop silently if no field status variant, company-code account data, field status
		// group, enabled flag or field status rows exist.
		if (FieldStatusVariantID <= 0) {
			return;
		}
		EFI_Account_CpyCodeDtl cpyCodeDtl = EFI_Account_CpyCodeDtl
				.loader(getMidContext()).SOID(AccountID)
				.CompanyCodeID(CompanyCodeID).load();
		if (cpyCodeDtl == null) {
			return;
		}

		if (cpyCodeDtl.getFieldStatusGroupID() <= 0) {
			return;
		}

		Long FieldStatusGroupID = cpyCodeDtl.getFieldStatusGroupID();
		EFI_FieldStatusGroup efi_fieldStatusGroup = EFI_FieldStatusGroup.load(getMidContext(), FieldStatusGroupID);
		int Enable = efi_fieldStatusGroup.getEnable();
		if (Enable <= 0) {
			return;
		}
		List<EFI_FieldStatus> fieldStatuss = EFI_FieldStatus.loader(
				getMidContext()).OID(FieldStatusGroupID).loadList();
		if (fieldStatuss == null || fieldStatuss.size() == 0) {
			return;
		}
		// 获取字段的caption
		IDLookup idLookup = IDLookup.getIDLookup(FI_Voucher
				.metaForm(getMidContext()));

		for (EFI_FieldStatus fieldStatus : fieldStatuss) {
			// 记账必填
			String fieldKey = fieldStatus.getFieldKey();
			// Only fields whose status is 2 are enforced here. Every other status is skipped.
			if (2 != fieldStatus.getFieldStatus()) {
				continue;
			}
			int dataType = idLookup.getDataTypeByFieldKey(fieldKey);
			String fieldCaption = idLookup.getFieldCaption(fieldKey);
			if (this.isFieldEmpty(dtl, fieldKey, dataType)) {
				throw new FIVoucherErrorInfo(dtl.getSequence(), fieldCaption + "\u5b57\u6bb5\u4e0d\u80fd\u4e3a\u7a7a");
			}
		}
	}

	/**
	 * What counts as empty depends on the data type. For 1005 any value equal to zero counts, so 0
	 * and 0.00 both fail. For 1010 an ID of 0 or less counts. For 1011 a blank string counts. Any
	 * other type counts as empty only when the value is null.
	 */
	private boolean isFieldEmpty(EFI_VoucherDtl_Entry dtl, String fieldKey, int dataType) throws Throwable {
		Object fieldValue = dtl.valueByFieldKey(fieldKey);
		switch (dataType) {
		case 1005:
			return BigDecimal.ZERO.compareTo(TypeConvertor.toBigDecimal(fieldValue)) == 0;
		case 1010:
			return TypeConvertor.toLong(fieldValue) <= 0L;
		case 1011:
			return ERPStringUtil.isBlankOrNull(fieldValue);
		default:
			return fieldValue == null;
		}
	}

	/** 科目、客户、供应商 等是否存在*/
	private void checkAccountMaster(EFI_VoucherDtl_Entry dtl) throws Throwable {
		// Lines with item type B skip all master-data checks.
		if ("B".equalsIgnoreCase(dtl.getItemType())) {
			return;
		}
		String accountType = dtl.getAccountType();
		if ("S".equalsIgnoreCase(accountType)) {
			if (dtl.getGLAccountID() <= 0) {
				throw new FIVoucherErrorInfo(dtl.getSequence(), "\u79d1\u76ee\u5b57\u6bb5\u4e0d\u80fd\u4e3a\u7a7a");
			}
			EFI_Account_CpyCodeDtl accountTally = EFI_Account_CpyCodeDtl
					.loader(getMidContext()).SOID(dtl.getGLAccountID())
					.CompanyCodeID(dtl.getNewCompanyCodeID()).load();
			// 没维护 提示出对应的公司代码
			if (accountTally == null) {
				BK_Account ac = BK_Account.load(getMidContext(),
						dtl.getGLAccountID());
				BK_CompanyCode cc = BK_CompanyCode.load(getMidContext(),
						dtl.getNewCompanyCodeID());
				throw new FIVoucherErrorInfo(dtl.getSequence(), "\u79d1\u76ee "
						+ ac.getUseCode() + " \u5728\u516c\u53f8\u4ee3\u7801" + cc.getCode() + "\u4e2d\u672a\u5b9a\u4e49");
			}
		} else if ("D".equalsIgnoreCase(accountType)) {
			if (dtl.getCustomerID() <= 0) {
				throw new FIVoucherErrorInfo(dtl.getSequence(), "\u5ba2\u6237\u5b57\u6bb5\u4e0d\u80fd\u4e3a\u7a7a");
			}
			// 判断客户在当前公司代码下状态是否是被删除或者未定义
			EFI_Customer_CpyCodeDtl customerCpyCode = EFI_Customer_CpyCodeDtl
					.loader(getMidContext()).SOID(dtl.getCustomerID())
					.CompanyCodeID(dtl.getNewCompanyCodeID()).load();
			// A status of 2 is rejected in the same way as a missing company-code record.
			if (customerCpyCode == null
					|| customerCpyCode.getStatus_FI() == 2) {
				BK_Customer customer = BK_Customer.load(getMidContext(),
						dtl.getCustomerID());
				BK_CompanyCode cc = BK_CompanyCode.load(getMidContext(),
						dtl.getNewCompanyCodeID());
				throw new FIVoucherErrorInfo(dtl.getSequence(), "\u5ba2\u6237 "
						+ customer.getCode() + " \u5728\u516c\u53f8\u4ee3\u7801" + cc.getCode()
						+ "\u7684\u8d22\u52a1\u4fe1\u606f\u672a\u5b9a\u4e49\u6216\u5df2\u5220\u9664");
			}
		} else if ("K".equalsIgnoreCase(accountType)) {
			if (dtl.getVendorID() <= 0) {
				throw new FIVoucherErrorInfo(dtl.getSequence(), "\u4f9b\u5e94\u5546\u5b57\u6bb5\u4e0d\u80fd\u4e3a\u7a7a");
			}
			// 判断供应商在当前公司代码下状态是否是被删除或者未定义
			EFI_Vendor_CpyCodeDtl VendorCpyCode = EFI_Vendor_CpyCodeDtl
					.loader(getMidContext()).SOID(dtl.getVendorID())
					.CompanyCodeID(dtl.getNewCompanyCodeID()).load();
			if (VendorCpyCode == null || VendorCpyCode.getStatus_FI() == 2) {
				BK_Vendor Vendor = BK_Vendor.load(getMidContext(),
						dtl.getVendorID());
				BK_CompanyCode cc = BK_CompanyCode.load(getMidContext(),
						dtl.getNewCompanyCodeID());
				throw new FIVoucherErrorInfo(dtl.getSequence(), "\u4f9b\u5e94\u5546 "
						+ Vendor.getCode() + " \u5728\u516c\u53f8\u4ee3\u7801" + cc.getCode()
						+ "\u7684\u8d22\u52a1\u4fe1\u606f\u672a\u5b9a\u4e49\u6216\u5df2\u5220\u9664");
			}
		} else if ("M".equalsIgnoreCase(accountType)) {
			if (dtl.getMaterialID() <= 0) {
				throw new FIVoucherErrorInfo(dtl.getSequence(), "\u7269\u6599\u5b57\u6bb5\u4e0d\u80fd\u4e3a\u7a7a");
			}
		} else if ("A".equalsIgnoreCase(accountType)) {
			// The asset ID may be empty only for item type AMD. The transaction type is checked
			// only when this first condition does not throw.
			if (dtl.getAssetID() <= 0 && !"AMD".equals(dtl.getItemType())) {
				throw new FIVoucherErrorInfo(dtl.getSequence(), "\u8d44\u4ea7\u5b57\u6bb5\u4e0d\u80fd\u4e3a\u7a7a");
			} else if (dtl.getTransactionTypeID() <= 0) {
				throw new FIVoucherErrorInfo(dtl.getSequence(), "\u4e8b\u52a1\u7c7b\u578b\u5b57\u6bb5\u4e0d\u80fd\u4e3a\u7a7a");
			}
		}
	}

	/** 判断过账码与方向是否匹配 */
	private void checkPostingKey(EFI_VoucherDtl_Entry dtl) throws Throwable {
		int direction = dtl.getDirection();
		Long postingKeyID = dtl.getPostingKeyID();
		if(postingKeyID <= 0L){
			throw new FIVoucherErrorInfo(dtl.getSequence(), "\u8fc7\u8d26\u7801\u4e0d\u80fd\u4e3a\u7a7a\uff01");
		}
		EFI_PostingKey postingKey = EFI_PostingKey.load(getMidContext(),
				postingKeyID);
		int dir = postingKey.getDirection();
		// The posting key's direction must equal the line's direction exactly.
		if (dir != direction) {
			throw new FIVoucherErrorInfo(dtl.getSequence(), "\u8fc7\u8d26\u7801\u4e0e\u65b9\u5411\u4e0d\u4e00\u81f4\uff01");
		}
		// 若过账码维护中特殊总账标志为是，进行判断
		int isSpecialGL = postingKey.getIsSpecialGL();
		// Any nonzero special GL flag on the posting key makes a special GL ID on the line
		// mandatory.
		if (isSpecialGL != 0) {
			Long SpecialGLID = dtl.getSpecialGLID();
			if (SpecialGLID <= 0L) {
				throw new FIVoucherErrorInfo(dtl.getSequence(), "\u7279\u522b\u603b\u8d26\u6807\u5fd7\u4e0d\u80fd\u4e3a\u7a7a\uff01");
			}
		}
	}

	/** 填写审核人和过账人*/
	private void fillCheckerAndAuditor(FI_Voucher head) throws Throwable {
		int status = head.efi_voucherHead().getStatus();
		boolean isAddnew = head.efi_voucherHead().isAddnew();
		// Checker and auditor are filled only for new vouchers saved in status 3. IDs that are
		// already set are kept along with their dates.
		if (status == 3 && isAddnew) {
			if (head.getCheckerID() <= 0) {
				head.setCheckerID(getEnv().getUserID());// 审核人
				head.setCheckDate(ERPDateUtil.getNowDateLong());// 审核日期
			}
			if (head.getAuditorID() <= 0) {
				head.setAuditorID(getEnv().getUserID());// 过账人
				head.setAuditDate(ERPDateUtil.getNowDateLong());// 过账日期
			}
		}
	}

	/** 分配凭证编号 */
	private void assignVoucherNumbers(FI_Voucher head) throws Throwable {
		// 只有新增且状态大于0的凭证才赋予凭证编号
		if (head.efi_voucherHead().isAddnew() && head.getStatus()>0) {
			Long companyCodeID = head.getCompanyCodeID();
			// A value of 0 forces generated numbers. Any other value keeps manually entered
			// numbers, which are then checked for duplicates.
			int isAllowDiscreteDocNo = BK_CompanyCode.load(getMidContext(), companyCodeID).getIsAllowDiscreteDocNo();
			if(isAllowDiscreteDocNo == 0){
				this.assignNumbers(head, true);
			}
			else{
				this.assignNumbers(head,false);
				this.checkDuplicateNumbers(head);
			}
		}
	}

	/*
	 * 校验凭证类型内号和总号是否重复
	 */
	private void checkDuplicateNumbers(FI_Voucher head) throws Throwable {
		// 只校验新增且状态大于0的凭证
		if (head.efi_voucherHead().isAddnew() && head.getStatus()>0) {
			int typeNumber = head.getTypeNumber();
			int totalNumber = head.getTotalNumber();
			Long companyCodeID = head.getCompanyCodeID();
			Long ledgerID = head.getLedgerID();
			Long voucherTypeID = head.getVoucherTypeID();
			int fiscalYearPeriod = head.getFiscalYearPeriod();
			// Excluding this voucher's own OID stops it from clashing with its own stored row when
			// it is saved again.
			List<EFI_VoucherHead> fivcHeadList = EFI_VoucherHead.loader(
					getMidContext())
					.OID("<>",head.getOID())
					.CompanyCodeID(companyCodeID)
					.LedgerID(ledgerID)
					.FiscalYearPeriod(fiscalYearPeriod)
					.VoucherTypeID(voucherTypeID)
					.TypeNumber(typeNumber)
					.loadList();
			if (fivcHeadList != null && fivcHeadList.size() > 0) {
				throw new Exception("\u7f16\u53f7\u91cd\u590d\uff0c\u8bf7\u4fee\u6539");
			}
			// Totals are unique across voucher types, so this query does not filter by
			// VoucherTypeID.
			List<EFI_VoucherHead> fivcHeadList1 = EFI_VoucherHead.loader(
					getMidContext())
					.OID("<>",head.getOID())
					.CompanyCodeID(companyCodeID)
					.LedgerID(ledgerID)
					.FiscalYearPeriod(fiscalYearPeriod)
					.TotalNumber(totalNumber)
					.loadList();
			if (fivcHeadList1 != null && fivcHeadList1.size() > 0) {
				throw new Exception("\u603b\u53f7\u91cd\u590d\uff0c\u8bf7\u4fee\u6539");
			}
		}
	}

	/*
	 * 为凭证分配凭证类型内号和总号，无分录时均为-1
	 */
	private void assignNumbers(FI_Voucher head, boolean discreteAtonce) throws Throwable {
		Long companyCodeID = head.getCompanyCodeID();
		Long ledgerID = head.getLedgerID();
		int fiscalYearPeriod = head.getFiscalYearPeriod();
		Long voucherTypeID = head.getVoucherTypeID();
		// A voucher without entry lines gets -1 for both numbers. Any number it already had is
		// overwritten.
		boolean noEntries = head.efi_voucherDtl_Entrys()==null || head.efi_voucherDtl_Entrys().size() == 0;
		// 分配凭证类型内号
		int typeNumber = -1;
		if (!noEntries) {
			typeNumber = head.getTypeNumber();
			// When discreteAtonce is true, the stored number is always replaced. Otherwise a
			// positive number already on the head is kept, and checkDuplicateNumbers validates it
			// afterwards.
			if (discreteAtonce || typeNumber <= 0) {
				if (RedisUtils.isUseRedis()) {
					// The type-number counter is scoped by company, ledger, fiscal period and
					// voucher type. This is the same scope checkDuplicateNumbers uses for
					// TypeNumber.
					String cacheKey = companyCodeID+":"+ledgerID+":"+fiscalYearPeriod+":"+voucherTypeID;
					typeNumber = TypeConvertor
							.toInteger(CacheFactory.getInstance().createCache(CACHE_NAME)
									.incr(cacheKey, 1L, new ICacheCallback() {
										public Object call() throws Throwable {
											return generateTypeNumber(companyCodeID, ledgerID, fiscalYearPeriod, voucherTypeID);
										}
									}));
				} else {
					typeNumber = generateTypeNumber(companyCodeID, ledgerID, fiscalYearPeriod, voucherTypeID);
				}
			}
		}
		head.setTypeNumber(typeNumber);

		// 分配凭证总号
		int totalNumber = -1;
		if (!noEntries) {
			totalNumber = head.getTotalNumber();
			if (discreteAtonce || totalNumber <= 0) {
				if (RedisUtils.isUseRedis()) {
					// The total-number key leaves out the voucher type, so all voucher types in
					// one company, ledger and period share one sequence.
					String cacheKey = companyCodeID+":"+ledgerID+":"+fiscalYearPeriod;
					totalNumber = TypeConvertor
							.toInteger(CacheFactory.getInstance().createCache(CACHE_NAME)
									.incr(cacheKey, 1L, new ICacheCallback() {
										public Object call() throws Throwable {
											return generateTotalNumber(companyCodeID, ledgerID, fiscalYearPeriod);
										}
									}));
				} else {
					totalNumber = generateTotalNumber(companyCodeID, ledgerID, fiscalYearPeriod);
				}
			}
		}
		head.setTotalNumber(totalNumber);
	}

	/** 校验同期间 */
	private void checkSamePeriod(Long companyCodeID, Long postingDate, Long documentDate) throws Throwable {
		Long periodTypeID = BK_CompanyCode.loader(getMidContext()).OID(companyCodeID).loadNotNull().getPeriodTypeID();
		PeriodFormula periodFormula = new PeriodFormula(getMidContext());
		int yearPeriodByDate = periodFormula.getYearPeriodByDate(periodTypeID, postingDate);
		int yearPeriodByDate2 = periodFormula.getYearPeriodByDate(periodTypeID, documentDate);
		// This compares the combined year-period, so both dates must fall in the same fiscal year
		// as well as the same period.
		if (yearPeriodByDate != yearPeriodByDate2) {
			throw new FIVoucherErrorInfo("\u8fc7\u8d26\u65e5\u671f\u4e0e\u51ed\u8bc1\u65e5\u671f\u4e0d\u5728\u540c\u4e00\u671f\u95f4\uff0c\u8bf7\u68c0\u67e5");
		}
	}
	
	/** 汇率、凭证类型、凭证日期 */
	private void checkHeadFields(EFI_VoucherHead head) throws Throwable {
		// Checks run in order and only the first failure is reported.
		if(head.getDocumentDate() <= 0L){
			throw new FIVoucherErrorInfo("\u51ed\u8bc1\u65e5\u671f\u4e0d\u80fd\u4e3a\u7a7a");
		}else if(head.getVoucherTypeID() <= 0L){
			throw new FIVoucherErrorInfo("\u51ed\u8bc1\u7c7b\u578b\u4e0d\u80fd\u4e3a\u7a7a");
		}else if(BigDecimal.ZERO.compareTo(head.getFirstExchangeRate()) >= 0){
			throw new FIVoucherErrorInfo("\u6c47\u7387\u4e0d\u80fd\u5c0f\u4e8e\u7b49\u4e8e\u96f6");
		}
 	}
 	
	/** 校验期间是否正确 */
	private void validatePeriod(Long cpyCodeID, Long postDate, int postYear, int postPeriod) throws Throwable {
		if (cpyCodeID <= 0) {
			throw new FIVoucherErrorInfo("\u516c\u53f8\u4ee3\u7801\u4e0d\u80fd\u4e3a\u7a7a");
		}
		if (postDate <= 0) {
			throw new FIVoucherErrorInfo("\u8fc7\u8d26\u65e5\u671f\u4e0d\u80fd\u4e3a\u7a7a");
		}
		if (postYear <= 0) {
			throw new FIVoucherErrorInfo("\u8fc7\u8d26\u5e74\u5ea6\u4e0d\u80fd\u4e3a\u7a7a");
		}
		if (postPeriod <= 0) {
			throw new FIVoucherErrorInfo("\u8fc7\u8d26\u671f\u95f4\u4e0d\u80fd\u4e3a\u7a7a");
		}
		// Year and period are packed as postYear * 1000 + postPeriod, so year 7 with period 13
		// gives 7013. The period must stay below 1000 or it spills into the year part.
		int fiscalYearPeriod = postYear * 1000 + postPeriod;
		// 会计年度下的期间存不存在，正不正确
		this.checkDateInPeriod(cpyCodeID, fiscalYearPeriod,
				postDate);
	}

	/**
	 * Returns an empty string when the period is valid and the validation message otherwise.
	 * Exceptions other than FIVoucherErrorInfo still propagate.
	 */
	public String checkHeadPeriod(Long cpyCodeID, Long postDate, int postYear, int postPeriod) throws Throwable {
		try {
			this.validatePeriod(cpyCodeID, postDate, postYear, postPeriod);
			return "";
		} catch (FIVoucherErrorInfo e) {
			return e.getMessage();
		}
	}

	/** 校验期间日期是否在期间之间 */
	private void checkDateInPeriod(Long companyCodeID, int fiscalYearPeriod,
			Long postingDate) throws Throwable {
		//postingDate不能为空，由上层保证
		assertFiscalYearPeriod(companyCodeID, fiscalYearPeriod, "+", null);
		// 特殊期间（大于期间数）只要求过账日期落在最后一个正常期间内
		Long periodTypeID = BK_CompanyCode.load(getMidContext(), companyCodeID).getPeriodTypeID();
		int periodCount = BK_PeriodType.load(getMidContext(), periodTypeID)
				.getPeriodCount();
		PeriodFormula periodFormula = new PeriodFormula(getMidContext());
		// This unpacks the value built in validatePeriod. For example, 7013 gives year 7 and
		// period 13.
		int fisYear = TypeConvertor.toInteger(fiscalYearPeriod / 1000);
		int period = fiscalYearPeriod % 1000;
		Long i_date = periodFormula.getFirstDateByFiscalPeriod(periodTypeID, fisYear, periodCount);
		Long i_dateMax =  periodFormula.getLastDateByFiscalPeriod(periodTypeID,fisYear, periodCount);
		boolean dataBetweenPeriod = (postingDate >= i_date && postingDate <= i_dateMax  ? true : false);
		// A special period (period > periodCount, e.g. 14 when periodCount is 12) passes only if
		// the posting date falls in the last normal period. Any other period must equal the period
		// the posting date falls in.
		if ((dataBetweenPeriod && period > periodCount)|| (period == periodFormula.getPeriodByDate(periodTypeID, postingDate))) {
			return;
		}
		throw new FIVoucherErrorInfo(
				"\u8fc7\u8d26\u65e5\u671f\u4e0e\u8f93\u5165\u7684\u8fc7\u8d26\u671f\u95f4 " + fisYear + " " + period + " \u4e0d\u5339\u914d\uff0c\u4e0d\u80fd\u8fc7\u8d26");
	}
}
