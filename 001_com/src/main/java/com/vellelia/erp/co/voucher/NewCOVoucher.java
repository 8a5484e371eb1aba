/*
 * Builds, saves and reverses CO vouchers and records how each one links to the bill it came from.
 * Static helpers complete a voucher that the caller built: they derive the period, check that the
 * version is not locked, convert currencies and fill default business and functional areas. An
 * instance gathers lines through addVoucherDtl into its voucher field, and the first call creates
 * the shared header. A save method then stores the voucher and, depending on which one is called,
 * writes an integration or voucher relation row that points at voucherBillID. Reversal methods
 * either clone a voucher with negated amounts or replay its lines with negated money, and then
 * flag the original as reversed.
 */
package com.vellelia.erp.co.voucher;

import com.vellelia.erp.basis.currency.ExchangeRateFormula;
import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.billentity.BK_ControllingArea;
import com.vellelia.erp.billentity.BK_CostCenter;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.COVoucher;
import com.vellelia.erp.billentity.COVoucherRelation;
import com.vellelia.erp.billentity.CostOrder;
import com.vellelia.erp.billentity.ECO_CostOrder;
import com.vellelia.erp.billentity.ECO_ProductionOrder;
import com.vellelia.erp.billentity.ECO_Version;
import com.vellelia.erp.billentity.ECO_Version_ctrAreaYearDtl;
import com.vellelia.erp.billentity.ECO_VoucherDtl;
import com.vellelia.erp.billentity.ECO_VoucherRelation;
import com.vellelia.erp.billentity.EFI_IntegrationRelation;
import com.vellelia.erp.billentity.EPP_ProductionOrder;
import com.vellelia.erp.billentity.IntegrationRelation;
import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.erp.fi.voucher.VoucherFormula;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Timestamp;
import java.util.List;

/**
 * Each instance holds at most one voucher. Nothing resets the voucher field, so calling
 * addVoucherDtl again after a save keeps adding lines to that same voucher. Use a new instance for
 * each voucher.
 */
public class NewCOVoucher extends EntityContextAction {

	/**
	 * Null until the first addVoucherDtl call creates it. While it is null, every save method
	 * skips the save and returns voucherBillID, which is then still null.
	 */
	private COVoucher voucher;
	/**
	 * Captured when addVoucherDtl creates the voucher, before anything is saved. The save methods
	 * return this ID, and the relation rows use it as COVoucherBillID or TgtBillID.
	 */
	private Long voucherBillID;
	/**
	 * Assigned only by saveCOVoucherRelation_costOrderSettlement, which copies it from the voucher
	 * header before writing the relation row.
	 */
	private Long costOrderID;

	public NewCOVoucher(RichDocumentContext context) throws Throwable {
		super(context);
	}

	/**
	 * Returns null until addVoucherDtl has been called at least once on this instance.
	 */
	public COVoucher getCOVoucher() throws Throwable {
		return voucher;
	}

	/**
	 * Completes a header that the caller has already given a controlling area, version and posting
	 * date. It derives the fiscal year and period from the controlling area's period type,
	 * requires an unlocked version-year entry and stamps the creator and times. Call it before
	 * processVoucherDtl, which copies the fiscal year, period and exchange-rate type from the
	 * header.
	 */
	public static void processVoucherHead(RichDocumentContext context, COVoucher voucher) throws Throwable {
		voucher.setClientID(context.getClientID());
		Long headControllingAreaID = voucher.getHeadControllingAreaID();
		BK_ControllingArea controllingArea = BK_ControllingArea.load(context, headControllingAreaID);
		Long periodTypeID = controllingArea.getPeriodTypeID();
		PeriodFormula periodFormula = new PeriodFormula(context);
		Long headPostingDate = voucher.getHeadPostingDate();
		int fiscalYear = periodFormula.getYearByDate(periodTypeID, headPostingDate);
		voucher.setHeadFiscalYear(fiscalYear);
		int fiscalPeriod = periodFormula.getPeriodByDate(periodTypeID, headPostingDate);
		voucher.setHeadFiscalPeriod(fiscalPeriod);

		Long headVersionID = voucher.getHeadVersionID();
		// Looks up the version entry for this controlling area and the exact fiscal year. The year
		// is passed as text because the loader's FiscalYear filter takes a string.
		ECO_Version_ctrAreaYearDtl version_ctrAreaYearDtl = ECO_Version_ctrAreaYearDtl.loader(context).SOID(headVersionID).ControllingAreaDtlID(headControllingAreaID).FiscalYear(Integer.toString(fiscalYear))
				.load();
		if (version_ctrAreaYearDtl == null) {
			// When the exact year has no row, the row stored under year "9999" is used instead.
			// Only when both rows are missing does the call throw, with a message naming the
			// controlling area, the version and the year.
			version_ctrAreaYearDtl = ECO_Version_ctrAreaYearDtl.loader(context).SOID(headVersionID).ControllingAreaDtlID(headControllingAreaID).FiscalYear("9999").load();
			if (version_ctrAreaYearDtl == null) {
				ECO_Version version = ECO_Version.load(context, headVersionID);
				throw new Exception("请维护成本控制范围" + controllingArea.getCode() + "_" + controllingArea.getName() + "在版本" + version.getCode() + "_" + version.getName() + "中的"
						+ fiscalYear + "年版本！");
			}
			// A lock on the fallback row blocks the voucher in the same way as a lock on the
			// year's own row, and produces the same message.
			if (version_ctrAreaYearDtl.getIsLockVersion() != 0) {
				ECO_Version version = ECO_Version.load(context, headVersionID);
				throw new Exception("成本控制范围" + controllingArea.getCode() + "_" + controllingArea.getName() + "在版本" + version.getCode() + "_" + version.getName() + "中的" + fiscalYear
						+ "年版本" + "已锁定，无法生成CO凭证！");
			}
		} else if (version_ctrAreaYearDtl.getIsLockVersion() != 0) {
			ECO_Version version = ECO_Version.load(context, headVersionID);
			throw new Exception("成本控制范围" + controllingArea.getCode() + "_" + controllingArea.getName() + "在版本" + version.getCode() + "_" + version.getName() + "中的" + fiscalYear + "年版本" + "已锁定，无法生成CO凭证！");
		}
		// A header rate type of zero or less is filled from the version-year entry. A positive
		// rate type set by the caller is kept.
		if (voucher.getHeadExchRateTypeID() <= 0) {
			voucher.setHeadExchRateTypeID(version_ctrAreaYearDtl.getExchRateTypeID());
		}
		voucher.setCreator(context.getEnv().getUserID());
		// One timestamp serves as both the create time and the modify time, so the two match
		// exactly on a new header.
		Timestamp nowTime = ERPDateUtil.getNowTime();
		voucher.setCreateTime(nowTime);
		voucher.setModifier(context.getEnv().getUserID());
		voucher.setModifyTime(nowTime);
	}

	/**
	 * Fills one line of an existing header and converts its amount. The fiscal year, period, rate
	 * type and translation date are read from the header, so the header must already be complete.
	 * billEntity is never read here. tableEntity, when given, only supplies the source line ID.
	 */
	public static void processVoucherDtl(RichDocumentContext context, AbstractBillEntity billEntity, AbstractTableEntity tableEntity, COVoucher voucher, ECO_VoucherDtl voucherDtl) throws Throwable {
		// The header must exist, because every step below copies values from it.
		if(voucher==null)throw new Exception("请先创建凭证表头信息");
		
		voucherDtl.setItemObjectKey(voucher.getHeadObjectKey());
		voucherDtl.setItemObjectBillID(voucher.getHeadObjectBillID());
		voucherDtl.setItembusinessType(voucher.getHeadBusinessType());
		if (tableEntity != null)
			voucherDtl.setItemObjectBillDtlID(tableEntity.oid);

		// The sequence is the voucher's line count at the moment of this call, so the order in
		// which lines are processed decides their numbers.
		voucherDtl.setSequence(voucher.eco_voucherDtls().size());

		Long headControllingAreaID = voucher.getHeadControllingAreaID();
		voucherDtl.setItemControllingAreaID(headControllingAreaID);
		voucherDtl.setItemVersionID(voucher.getHeadVersionID());
		voucherDtl.setItemVoucherDate(voucher.getHeadVoucherDate());
		Long headPostingDate = voucher.getHeadPostingDate();
		voucherDtl.setItemPostingDate(headPostingDate);
		int fiscalYear = voucher.getHeadFiscalYear();
		voucherDtl.setItemFiscalYear(fiscalYear);
		voucherDtl.setItemFiscalPeriod(voucher.getHeadFiscalPeriod());
		// The amount is rounded to two places, HALF_UP, before any conversion. For example,
		// 100.005 becomes 100.01, and that rounded value is used for every converted amount below.
		BigDecimal itemMoney = voucherDtl.getItemMoney().setScale(2, RoundingMode.HALF_UP);
		voucherDtl.setItemMoney(itemMoney);
		// The currency fields are filled only for a nonzero amount. A zero line keeps whatever
		// currency, rates and converted amounts it already had.
		if (itemMoney.compareTo(BigDecimal.ZERO) != 0) {
			BK_ControllingArea controllingArea = BK_ControllingArea.load(context, headControllingAreaID);
			Long coacCurrencyID = controllingArea.getCurrencyID();
			voucherDtl.setItemCOACCurrencyID(coacCurrencyID);
			ExchangeRateFormula exchangeRateFormula = new ExchangeRateFormula(context);
			Long exchRateTypeID = voucherDtl.getExchRateTypeID();
			// A missing line rate type (<= 0) falls back to the header's and is written back to
			// the line.
			if (exchRateTypeID <= 0) {
				exchRateTypeID = voucher.getHeadExchRateTypeID();
				voucherDtl.setExchRateTypeID(exchRateTypeID);
			}
			// Only reached after the header fallback. Here both the line and the header lack a
			// positive rate type, so the line cannot be converted.
			if (exchRateTypeID <= 0) {
				ECO_Version version = ECO_Version.load(context, voucherDtl.getItemVersionID());
				throw new Exception("请设置成本控制范围" + controllingArea.getCode() + "_" + controllingArea.getName() + "在版本" + version.getCode() + "_" + version.getName() + "中" + fiscalYear
						+ "年的汇率类型");
			}
			Long itemCurrencyID = voucherDtl.getItemCurrencyID();
			Long translateDate = voucherDtl.getTranslateDate();
			// A line translation date of zero or less falls back to the header's date and is
			// written back to the line, as the rate type is.
			if (translateDate <= 0) {
				translateDate = voucher.getHeadTranslateDate();
				voucherDtl.setTranslateDate(translateDate);
			}
			// When the currencies are equal, the rate lookup is skipped and rate 1 is used.
			// Otherwise the converted amount is the rounded amount times the rate, rounded to two
			// places. For example, 100.01 at a rate of 7.1234 gives 712.411234, stored as 712.41.
			if (itemCurrencyID.equals(coacCurrencyID)) {
				voucherDtl.setItemCOACExchRate(BigDecimal.ONE);
				voucherDtl.setItemCOACMoney(itemMoney);
			} else {
				BigDecimal exchRate = exchangeRateFormula.getExchangeRate(exchRateTypeID, itemCurrencyID, coacCurrencyID, translateDate);
				voucherDtl.setItemCOACExchRate(exchRate);
				voucherDtl.setItemCOACMoney(itemMoney.multiply(exchRate).setScale(2, RoundingMode.HALF_UP));
			}
			// The object-currency amount is converted from the item currency in the same way, with
			// the same rate type and translation date.
			Long itemObjectCurrencyID = voucherDtl.getItemObjectCurrencyID();
			if (itemObjectCurrencyID.equals(itemCurrencyID)) {
				voucherDtl.setItemObjectCurrencyExchRate(BigDecimal.ONE);
				voucherDtl.setItemObjectCurrencyMoney(itemMoney);
			} else {
				BigDecimal obejctExchRate = exchangeRateFormula.getExchangeRate(exchRateTypeID, itemCurrencyID, itemObjectCurrencyID, translateDate);
				voucherDtl.setItemObjectCurrencyExchRate(obejctExchRate);
				voucherDtl.setItemObjectCurrencyMoney(itemMoney.multiply(obejctExchRate).setScale(2, RoundingMode.HALF_UP));
			}

		}
		// The item key follows only the account type, compared case-insensitively: "D" gives
		// Customer, "K" gives Vendor, and every other value, including an empty one, gives
		// Account. The type must not be null.
		String offsettingDtl = voucherDtl.getOffsettingacctIDItemKey();
		String offsettingaccounttype = voucherDtl.getOffsettingaccounttype();
		if (offsettingaccounttype.equalsIgnoreCase("D"))
			offsettingDtl = "Customer";
		else if (offsettingaccounttype.equalsIgnoreCase("K"))
			offsettingDtl = "Vendor";
		else
			offsettingDtl = "Account";

		voucherDtl.setOffsettingacctIDItemKey(offsettingDtl!=null&&offsettingDtl.length()>0?offsettingDtl:"Account");
		
		VoucherFormula voucherFormula = new VoucherFormula(context);
		// Business and functional areas are derived through VoucherFormula only when the line has
		// no positive value yet, so values the caller set are kept.
		if (voucherDtl.getBusinessAreaID() <= 0) {
			Long businessAreaID = voucherFormula.getBusinessAreaID(0L, headPostingDate, -1L, voucherDtl.getCostElementID(), voucherDtl.getCostCenterID(), voucherDtl.getOrderCategory(),
					voucherDtl.getOrderID(), voucherDtl.getWBSElementID(), voucherDtl.getNetworkID(), voucherDtl.getActivityID(), false);
			voucherDtl.setBusinessAreaID(businessAreaID);
		}
		if (voucherDtl.getFunctionalAreaID() <= 0) {
			Long functionalAreaID = voucherFormula.getFunctionAreaID(headPostingDate, -1L, voucherDtl.getCostElementID(), voucherDtl.getCostCenterID(), voucherDtl.getOrderCategory(),
					voucherDtl.getOrderID(), voucherDtl.getWBSElementID(), voucherDtl.getNetworkID(), voucherDtl.getActivityID());
			voucherDtl.setFunctionalAreaID(functionalAreaID);
		}
	}

	/**
	 * Copies the partner line's business area, functional area, profit center, object class and
	 * segment into the partner fields of voucherDtl. With isUpdatePartner the copy also runs the
	 * other way, so each line points at the other. Values are read, not derived, so both lines
	 * should be complete first, for example after processVoucherDtl.
	 */
	public static void processDtlParterFieldValue(ECO_VoucherDtl voucherDtl, ECO_VoucherDtl partnerVoucherDtl, boolean isUpdatePartner) throws Throwable {
		voucherDtl.setPartnerBusinessAreaID(partnerVoucherDtl.getBusinessAreaID());
		voucherDtl.setPartnerFunctionalAreaID(partnerVoucherDtl.getFunctionalAreaID());
		voucherDtl.setPartnerProfitCenterID(partnerVoucherDtl.getProfitCenterID());
		voucherDtl.setPartnerObjectClass(partnerVoucherDtl.getObjectClass());
		voucherDtl.setPartnerSegmentID(partnerVoucherDtl.getSegmentID());

		if (isUpdatePartner) {
			partnerVoucherDtl.setPartnerBusinessAreaID(voucherDtl.getBusinessAreaID());
			partnerVoucherDtl.setPartnerFunctionalAreaID(voucherDtl.getFunctionalAreaID());
			partnerVoucherDtl.setPartnerProfitCenterID(voucherDtl.getProfitCenterID());
			partnerVoucherDtl.setPartnerObjectClass(voucherDtl.getObjectClass());
			partnerVoucherDtl.setPartnerSegmentID(voucherDtl.getSegmentID());
		}

	}

	/**
	 * Writes an integration relation from the source bill (srcBillKey, srcSOID) to the given
	 * voucher and saves it without cache through the given action. The voucher's ID and document
	 * number are read as they are at call time. The source bill number is stored as an empty
	 * string.
	 */
	public static void saveIntegrationRelation(EntityContextAction context, COVoucher voucher, String srcBillKey, Long srcSOID) throws Throwable {
		IntegrationRelation relation = context.newBillEntity(IntegrationRelation.class);
		EFI_IntegrationRelation migrateSyncRelation = relation.newEFI_IntegrationRelation();
		String documentno = voucher.getDocumentNumber();
		migrateSyncRelation.setClientID(context.getMidContext().getClientID());
		migrateSyncRelation.setSrcBillKey(srcBillKey);
		migrateSyncRelation.setSrcSOID(srcSOID);
		migrateSyncRelation.setSrcBillNo("");
		migrateSyncRelation.setTgtBillKey("COVoucher");
		migrateSyncRelation.setTgtBillID(voucher.getID());
		migrateSyncRelation.setTgtBillNo(documentno);
		context.noCacheSave(relation);
	}

	/**
	 * Uses srcBillID 0, which is not positive, so the reversal keeps the header object fields
	 * cloned from the original.
	 */
	public static COVoucher genReverseVoucher(EntityContextAction context, Long billidid) throws Throwable {
		return genReverseVoucher(context, billidid, false, 0L, "");
	}

	/**
	 * Calls the full overload with isVoucherDistributeOrder set to false, so the reversal is saved
	 * and the original is flagged.
	 */
	public static COVoucher genReverseVoucher(EntityContextAction context, Long billidid, Long srcBillID, String srcDocumentNo) throws Throwable {
		return genReverseVoucher(context, billidid, false, srcBillID, srcDocumentNo);
	}

	/**
	 * Returns null without changing anything when the voucher is already reversed or is itself a
	 * reversal. Otherwise it reverses linked profit-center vouchers, clones the voucher into a new
	 * entity with negated amounts and marks the clone as a reversal of billid. When
	 * isVoucherDistributeOrder is true, nothing is saved and the original is not flagged, so the
	 * caller must handle both.
	 */
	public static COVoucher genReverseVoucher(EntityContextAction context, Long billid, boolean isVoucherDistributeOrder, Long srcBillID, String srcDocumentNo) throws Throwable {
		COVoucher coVoucher = COVoucher.load(context.getMidContext(), billid);
		if (coVoucher.getIsReversed() != 0 || coVoucher.getIsReversalDocument() != 0)
			return null;
		// Integration relations whose source is this voucher lead to the profit-center vouchers to
		// reverse. Targets with any other bill key are ignored, and a null list is skipped.
		List<EFI_IntegrationRelation> migrateSyncRelations = EFI_IntegrationRelation.loader(context.getMidContext()).SrcBillKey("COVoucher").SrcSOID(billid).loadList();
		if (migrateSyncRelations != null) {
			for (EFI_IntegrationRelation relation : migrateSyncRelations) {
				String tgtFormKey = relation.getTgtBillKey();

				if ("ProfitCenterVoucher".equalsIgnoreCase(tgtFormKey)) {
					Long sricDocID = relation.getTgtBillID();
					new NewProfitVoucher(context.getMidContext()).genReverseVoucher(sricDocID);
				}
			}
		}
		// In the clone only the item, CO-area and object-currency money columns are negated.
		// Quantities keep their sign here, unlike in reverseCOVoucher. For example, 250.00 becomes
		// -250.00.
		COVoucher reversalCoVoucher = EntityUtil.cloneNew(context, coVoucher);
		List<ECO_VoucherDtl> voucherDtlList = reversalCoVoucher.eco_voucherDtls();
		for (int i = 0; i < voucherDtlList.size(); i++) {
			ECO_VoucherDtl ecoVoucherDtl = voucherDtlList.get(i);
			ecoVoucherDtl.setItemMoney(ecoVoucherDtl.getItemMoney().negate());
			ecoVoucherDtl.setItemCOACMoney(ecoVoucherDtl.getItemCOACMoney().negate());
			ecoVoucherDtl.setItemObjectCurrencyMoney(ecoVoucherDtl.getItemObjectCurrencyMoney().negate());
		}
		reversalCoVoucher.setIsReversalDocument(1);
		// The clone starts with an empty document number instead of the original's number.
		reversalCoVoucher.setDocumentNumber("");
		// The create and modify times are reset to now, because the cloned values belong to the
		// original voucher.
		reversalCoVoucher.setCreateTime(ERPDateUtil.getNowTime());
		reversalCoVoucher.setModifyTime(ERPDateUtil.getNowTime());
		reversalCoVoucher.setReversalBillID(billid);
		// A positive srcBillID points the reversal's header object at that bill and sets its
		// reference number. The value 0 from the shorter overloads keeps the cloned values.
		if (srcBillID>0) {
			reversalCoVoucher.setHeadObjectBillID(srcBillID);
			reversalCoVoucher.setReferDocNumber(srcDocumentNo);
		}
		if (isVoucherDistributeOrder == false) {
			// The reversal is saved before the original is flagged, so a failing save leaves the
			// original unflagged.
			context.save(reversalCoVoucher, "Macro_MidSave()", false);
			coVoucher.setIsReversed(1);
			context.noCacheSave(coVoucher);
		}
		return reversalCoVoucher;
	}

	/**
	 * 表体增加数据
	 * 
	 * @param controllingAreaID
	 * @param versionID
	 * @param companyCodeID
	 * @param voucherDate
	 * @param postingDate
	 * @param objectKey
	 * @param objectBillID
	 * @param objectBillDtlID
	 * @param recordType
	 * @param exchRateTypeID
	 * @param translateDate
	 * @param costElementID
	 * @param costCenterID
	 * @param orderID
	 * @param profitCenterID
	 * @param activityTypeID
	 * @param direction
	 * @param itemCurrencyID
	 * @param itemMoney
	 * @param objectNumber
	 * @param offsettingaccounttype
	 * @param offsettingacctID
	 * @param businessType
	 * @return
	 * @throws Throwable
	 */
	public ECO_VoucherDtl addVoucherDtl(Long controllingAreaID, Long versionID, Long companyCodeID, Long voucherDate, Long postingDate, String objectKey, Long objectBillID,
			Long objectBillDtlID, int recordType, Long exchRateTypeID, Long translateDate, Long costElementID, Long costCenterID, Long orderID, Long profitCenterID, Long activityTypeID,
			int direction, Long itemCurrencyID, BigDecimal itemMoney, String objectNumber, String offsettingaccounttype, Long offsettingacctID, String businessType) throws Throwable{
		// Appends one line. The first call creates the voucher header from this call's arguments.
		// Later calls reuse that header even when they pass a different controlling area, dates or
		// object: each line stores its own values, but the fiscal year and period always come from
		// the header.
		BK_ControllingArea controllingArea = BK_ControllingArea.load(getMidContext(), controllingAreaID);
		// Unlike the other overload, this header gets no translation date and no exchange-rate
		// type.
		if (voucher == null) {
			voucher = newBillEntity(COVoucher.class);
			this.voucherBillID = voucher.getID();
			voucher.setClientID(getMidContext().getClientID());
			voucher.setHeadControllingAreaID(controllingAreaID);
			voucher.setHeadVersionID(versionID);
			voucher.setHeadVoucherDate(voucherDate);
			voucher.setHeadPostingDate(postingDate);

			Long periodTypeID = controllingArea.getPeriodTypeID();
			// The fiscal year and period come from the posting date under the controlling area's
			// period type. They are stored on the header only, and each line copies them from
			// there.
			PeriodFormula periodFormula = new PeriodFormula(this);
			int fiscalYear = periodFormula.getYearByDate(periodTypeID, postingDate);
			voucher.setHeadFiscalYear(fiscalYear);
			int fiscalPeriod = periodFormula.getPeriodByDate(periodTypeID, postingDate);
			voucher.setHeadFiscalPeriod(fiscalPeriod);
			voucher.setHeadBusinessType(businessType);
			voucher.setHeadObjectKey(objectKey);
			voucher.setHeadObjectBillID(objectBillID);
			voucher.setCreator(getMidContext().getEnv().getUserID());
			Timestamp nowTime = ERPDateUtil.getNowTime();
			voucher.setCreateTime(nowTime);
			voucher.setModifier(getMidContext().getEnv().getUserID());
			voucher.setModifyTime(nowTime);
		}
		ECO_VoucherDtl voucherDtl = voucher.newECO_VoucherDtl();
		// The sequence is the voucher's line count right after the new line is created.
		voucherDtl.setSequence(voucher.eco_voucherDtls().size());
		voucherDtl.setRecordType(recordType);
		voucherDtl.setItemControllingAreaID(controllingAreaID);
		voucherDtl.setItemVersionID(versionID);
		voucherDtl.setCompanyCodeID(companyCodeID);
		voucherDtl.setItemVoucherDate(voucherDate);
		voucherDtl.setItemPostingDate(postingDate);
		voucherDtl.setItemFiscalYear(voucher.getHeadFiscalYear());
		voucherDtl.setItemFiscalPeriod(voucher.getHeadFiscalPeriod());
		voucherDtl.setExchRateTypeID(exchRateTypeID);
		voucherDtl.setTranslateDate(translateDate);
		voucherDtl.setCostElementID(costElementID);
		voucherDtl.setCostCenterID(costCenterID);
		voucherDtl.setOrderID(orderID);
		// A positive order is always treated as category "01" with item key CostOrder, because
		// this overload takes no category.
		if (orderID > 0) {
			voucherDtl.setOrderCategory("01");
			voucherDtl.setOrderIDItemKey("CostOrder");
		}
		voucherDtl.setProfitCenterID(profitCenterID);
		voucherDtl.setActivityTypeID(activityTypeID);
		voucherDtl.setDirection(direction);
		voucherDtl.setItemCurrencyID(itemCurrencyID);
		// The stored amount is rounded to two places, but the conversions below multiply the
		// unrounded argument. For example, 100.004 is stored as 100.00, while at rate 2 the
		// converted amount is 200.008, which rounds to 200.01.
		voucherDtl.setItemMoney(itemMoney.setScale(2, RoundingMode.HALF_UP));

		Long coacCurrencyID = controllingArea.getCurrencyID();
		voucherDtl.setItemCOACCurrencyID(coacCurrencyID);
		ExchangeRateFormula exchangeRateFormula = new ExchangeRateFormula(this);
		// Unlike processVoucherDtl, the rate is looked up even when the currencies match and even
		// for a zero amount.
		BigDecimal exchRate = exchangeRateFormula.getExchangeRate(exchRateTypeID, itemCurrencyID, coacCurrencyID, translateDate);
		voucherDtl.setItemCOACExchRate(exchRate);
		voucherDtl.setItemCOACMoney(itemMoney.multiply(exchRate).setScale(2, RoundingMode.HALF_UP));

		// The object currency is the cost center's currency when a cost center is given, otherwise
		// the cost order's currency when an order is given, otherwise the item currency. When both
		// IDs are positive, the cost center wins.
		Long itemObjectCurrencyID = itemCurrencyID;
		if (costCenterID > 0)
			itemObjectCurrencyID = BK_CostCenter.load(getMidContext(), costCenterID).getCurrencyID();
		else if (orderID > 0)
			itemObjectCurrencyID = ECO_CostOrder.load(getMidContext(), orderID).getCurrencyID();
		voucherDtl.setItemObjectCurrencyID(itemObjectCurrencyID);
		BigDecimal obejctExchRate = exchangeRateFormula.getExchangeRate(exchRateTypeID, itemCurrencyID, itemObjectCurrencyID, translateDate);
		voucherDtl.setItemObjectCurrencyExchRate(obejctExchRate);
		voucherDtl.setItemObjectCurrencyMoney(itemMoney.multiply(obejctExchRate).setScale(2, RoundingMode.HALF_UP));

		voucherDtl.setObjectNumber(objectNumber);
		voucherDtl.setOffsettingaccounttype(offsettingaccounttype);
		voucherDtl.setOffsettingacctID(offsettingacctID);
		// Uses the same account-type mapping as processVoucherDtl: "D" gives Customer, "K" gives
		// Vendor, and anything else gives Account. The type must not be null.
		String offsettingacctIDItemKey = "";
		if (offsettingaccounttype.equalsIgnoreCase("D"))
			offsettingacctIDItemKey = "Customer";
		else if (offsettingaccounttype.equalsIgnoreCase("K"))
			offsettingacctIDItemKey = "Vendor";
		else
			offsettingacctIDItemKey = "Account";
		voucherDtl.setOffsettingacctIDItemKey(offsettingacctIDItemKey);

		voucherDtl.setItemObjectKey(objectKey);
		voucherDtl.setItemObjectBillID(objectBillID);
		voucherDtl.setItemObjectBillDtlID(objectBillDtlID);
		voucherDtl.setItembusinessType(businessType);

		// Business and functional areas are always derived here, because this overload never sets
		// them earlier.
		VoucherFormula voucherFormula = new VoucherFormula(getMidContext());
		Long businessAreaID = voucherFormula.getBusinessAreaID(0L, postingDate, -1L, voucherDtl.getCostElementID(), voucherDtl.getCostCenterID(), voucherDtl.getOrderCategory(),
				voucherDtl.getOrderID(), voucherDtl.getWBSElementID(), voucherDtl.getNetworkID(), voucherDtl.getActivityID(), false);
		voucherDtl.setBusinessAreaID(businessAreaID);
		Long functionalAreaID = voucherFormula.getFunctionAreaID(postingDate, -1L, voucherDtl.getCostElementID(), voucherDtl.getCostCenterID(), voucherDtl.getOrderCategory(),
				voucherDtl.getOrderID(), voucherDtl.getWBSElementID(), voucherDtl.getNetworkID(), voucherDtl.getActivityID());
		voucherDtl.setFunctionalAreaID(functionalAreaID);
		return voucherDtl;
	}

	/**
	 * 表体增加数据
	 * 
	 * @param controllingAreaID
	 * @param versionID
	 * @param companyCodeID
	 * @param voucherDate
	 * @param postingDate
	 * @param objectKey
	 * @param objectBillID
	 * @param objectBillDtlID
	 * @param recordType
	 * @param exchRateTypeID
	 * @param translateDate
	 * @param costElementID
	 * @param costCenterID
	 * @param orderCategory
	 * @param orderID
	 * @param profitCenterID
	 * @param activityTypeID
	 * @param direction
	 * @param itemCurrencyID
	 * @param itemMoney
	 * @param objectNumber
	 * @param offsettingaccounttype
	 * @param offsettingAcctID
	 * @param businessType
	 * @return
	 * @throws Throwable
	 */
	public ECO_VoucherDtl addVoucherDtl(Long controllingAreaID, Long versionID, Long companyCodeID, 
			Long voucherDate, Long postingDate, String objectKey, Long objectBillID, Long objectBillDtlID, 
			int recordType, Long exchRateTypeID, Long translateDate, Long costElementID, Long costCenterID, String orderCategory, Long orderID, 
			Long profitCenterID, Long activityTypeID, int direction, Long itemCurrencyID, BigDecimal itemMoney, 
			String objectNumber, String offsettingaccounttype, Long offsettingAcctID, String businessType) throws Throwable {
		// Same flow as the other overload, with two differences. The header also stores the
		// translation date and rate type. Company code, profit center, business area, functional
		// area and object class come from cost-center or order master data instead of the
		// arguments.
		BK_ControllingArea controllingArea = BK_ControllingArea.load(getMidContext(), controllingAreaID);
		// As in the other overload, only the first call builds the header, and later calls reuse
		// it.
		if (voucher == null) {
			voucher = this.newBillEntity(COVoucher.class);
			this.voucherBillID = voucher.getID();
			voucher.setClientID(getMidContext().getClientID());
			voucher.setHeadControllingAreaID(controllingAreaID);
			voucher.setHeadVersionID(versionID);
			voucher.setHeadVoucherDate(voucherDate);
			voucher.setHeadPostingDate(postingDate);
			voucher.setHeadTranslateDate(translateDate);
			voucher.setHeadExchRateTypeID(exchRateTypeID);
			Long periodTypeID = controllingArea.getPeriodTypeID();
			PeriodFormula periodFormula = new PeriodFormula(getMidContext());
			int fiscalYear = periodFormula.getYearByDate(periodTypeID, postingDate);
			voucher.setHeadFiscalYear(fiscalYear);
			int fiscalPeriod = periodFormula.getPeriodByDate(periodTypeID, postingDate);
			voucher.setHeadFiscalPeriod(fiscalPeriod);
			voucher.setHeadBusinessType(businessType);

			voucher.setHeadObjectKey(objectKey);
			voucher.setHeadObjectBillID(objectBillID);
			voucher.setCreator(getMidContext().getEnv().getUserID());
			Timestamp nowTime = ERPDateUtil.getNowTime();
			voucher.setCreateTime(nowTime);
			voucher.setModifier(getMidContext().getEnv().getUserID());
			voucher.setModifyTime(nowTime);
		}

		ECO_VoucherDtl voucherDtl = voucher.newECO_VoucherDtl();
		// The sequence is the voucher's line count right after this line is created.
		voucherDtl.setSequence(voucher.eco_voucherDtls().size());
		voucherDtl.setRecordType(recordType);
		voucherDtl.setItemControllingAreaID(controllingAreaID);
		voucherDtl.setItemVersionID(versionID);
		voucherDtl.setCompanyCodeID(companyCodeID);
		voucherDtl.setItemVoucherDate(voucherDate);
		voucherDtl.setItemPostingDate(postingDate);
		voucherDtl.setItemFiscalYear(voucher.getHeadFiscalYear());
		voucherDtl.setItemFiscalPeriod(voucher.getHeadFiscalPeriod());
		voucherDtl.setExchRateTypeID(exchRateTypeID);
		voucherDtl.setTranslateDate(translateDate);
		voucherDtl.setCostElementID(costElementID);
		voucherDtl.setCostCenterID(costCenterID);
		voucherDtl.setOrderCategory(orderCategory);
		
		Long itemObjectCurrencyID = itemCurrencyID;
		// A positive cost center overwrites the companyCodeID argument and sets the profit center,
		// areas and object class "OC" from the cost-center master. Its currency becomes the object
		// currency.
		if (costCenterID > 0) {
			BK_CostCenter costCenter = BK_CostCenter.load(getMidContext(), costCenterID);
			itemObjectCurrencyID = costCenter.getCurrencyID();
			voucherDtl.setCompanyCodeID(costCenter.getCompanyCodeID());
			voucherDtl.setProfitCenterID(costCenter.getProfitCenterID());
			voucherDtl.setBusinessAreaID(costCenter.getBusinessAreaID());
			voucherDtl.setFunctionalAreaID(costCenter.getFunctionalAreaID());
			voucherDtl.setObjectClass("OC");
		}
		// A positive order then overwrites the cost-center values by category: "04" and "10" load
		// two kinds of production order, and "01" loads a cost order. Only "01" changes the object
		// currency. Any other category sets no item key and keeps the earlier values.
		// orderCategory must be non-null when the order ID is positive.
		if (orderID > 0) {
			if (orderCategory.equalsIgnoreCase("04")) {
				voucherDtl.setOrderIDItemKey("CO_ProductionOrder__Dic");
				ECO_ProductionOrder productionOrder = ECO_ProductionOrder.load(getMidContext(), orderID);
				voucherDtl.setCompanyCodeID(productionOrder.getCompanyCodeID());
				voucherDtl.setProfitCenterID(productionOrder.getProfitCenterID());
				voucherDtl.setBusinessAreaID(productionOrder.getBusinessAreaID());
				voucherDtl.setFunctionalAreaID(productionOrder.getFunctionalAreaID());
				voucherDtl.setObjectClass(productionOrder.getObjectClass());
			} else if (orderCategory.equalsIgnoreCase("10")) {
				voucherDtl.setOrderIDItemKey("PP_ProductionOrder__Dic");
				EPP_ProductionOrder productionOrder = EPP_ProductionOrder.load(getMidContext(), orderID);
				// 成本对象的公司代码需根据成本对象本身带出
				voucherDtl.setCompanyCodeID(BK_Plant.load(getMidContext(), productionOrder.getPlantID()).getCompanyCodeID());
				voucherDtl.setProfitCenterID(productionOrder.getProfitCenterID());
				voucherDtl.setBusinessAreaID(productionOrder.getBusinessAreaID());
				voucherDtl.setFunctionalAreaID(productionOrder.getFunctionalAreaID());
				// For this category the object class is the fixed "PR", not a value read from the
				// order.
				voucherDtl.setObjectClass("PR");
			} else if (orderCategory.equalsIgnoreCase("01")) {
				voucherDtl.setOrderIDItemKey("CostOrder");
				CostOrder costOrder = CostOrder.load(getMidContext(), orderID);
				itemObjectCurrencyID = costOrder.getCurrencyID();
				voucherDtl.setCompanyCodeID(costOrder.getCompanyCodeID());
				voucherDtl.setProfitCenterID(costOrder.getProfitCenterID());
				voucherDtl.setBusinessAreaID(costOrder.getBusinessAreaID());
				voucherDtl.setFunctionalAreaID(costOrder.getFunctionAreaID());
				voucherDtl.setObjectClass(costOrder.getObjectClass());
			}
		}
		// The order ID is stored after the lookups, even when it is zero or less.
		voucherDtl.setOrderID(orderID);
		// Replaces the profit center taken from the cost center or order with the argument
		// only when the argument is positive.
		if (profitCenterID != null && profitCenterID > 0)
			voucherDtl.setProfitCenterID(profitCenterID);
		voucherDtl.setActivityTypeID(activityTypeID);
		voucherDtl.setDirection(direction);
		voucherDtl.setItemCurrencyID(itemCurrencyID);
		// As in the other overload, the stored amount is rounded, while the converted amounts
		// below use the unrounded argument.
		voucherDtl.setItemMoney(itemMoney.setScale(2, RoundingMode.HALF_UP));

		Long coacCurrencyID = controllingArea.getCurrencyID();
		voucherDtl.setItemCOACCurrencyID(coacCurrencyID);
		ExchangeRateFormula exchangeRateFormula = new ExchangeRateFormula(this);
		// The rate is looked up even when the item and CO-area currencies are equal.
		BigDecimal exchRate = exchangeRateFormula.getExchangeRate(exchRateTypeID, itemCurrencyID, coacCurrencyID, translateDate);
		voucherDtl.setItemCOACExchRate(exchRate);
		voucherDtl.setItemCOACMoney(itemMoney.multiply(exchRate).setScale(2, RoundingMode.HALF_UP));
		
		// At this point the object currency is the item currency, or the currency of the cost
		// center or category "01" cost order, whichever was applied last.
		voucherDtl.setItemObjectCurrencyID(itemObjectCurrencyID);
		BigDecimal objectExchRate = exchangeRateFormula.getExchangeRate(exchRateTypeID, itemCurrencyID, itemObjectCurrencyID, translateDate);
		voucherDtl.setItemObjectCurrencyExchRate(objectExchRate);
		voucherDtl.setItemObjectCurrencyMoney(itemMoney.multiply(objectExchRate).setScale(2, RoundingMode.HALF_UP));

		voucherDtl.setObjectNumber(objectNumber);
		voucherDtl.setOffsettingaccounttype(offsettingaccounttype);
		voucherDtl.setOffsettingacctID(offsettingAcctID);
		String offsettingItemKey = "";
		if (offsettingaccounttype.equalsIgnoreCase("D"))
			offsettingItemKey = "Customer";
		else if (offsettingaccounttype.equalsIgnoreCase("K"))
			offsettingItemKey = "Vendor";
		else
			offsettingItemKey = "Account";
		voucherDtl.setOffsettingacctIDItemKey(offsettingItemKey);

		voucherDtl.setItemObjectKey(objectKey);
		voucherDtl.setItemObjectBillID(objectBillID);
		voucherDtl.setItemObjectBillDtlID(objectBillDtlID);
		voucherDtl.setItembusinessType(businessType);

		VoucherFormula voucherFormula = new VoucherFormula(getMidContext());
		// Areas are derived only when neither the cost center nor the order supplied a positive
		// value.
		if (voucherDtl.getBusinessAreaID() <= 0) {
			Long businessAreaID = voucherFormula.getBusinessAreaID(0L, postingDate, -1L, voucherDtl.getCostElementID(), voucherDtl.getCostCenterID(), voucherDtl.getOrderCategory(),
					voucherDtl.getOrderID(), voucherDtl.getWBSElementID(), voucherDtl.getNetworkID(), voucherDtl.getActivityID(), false);
			voucherDtl.setBusinessAreaID(businessAreaID);
		}
		if (voucherDtl.getFunctionalAreaID() <= 0) {
			Long functionalAreaID = voucherFormula.getFunctionAreaID(postingDate, -1L, voucherDtl.getCostElementID(), voucherDtl.getCostCenterID(), voucherDtl.getOrderCategory(),
					voucherDtl.getOrderID(), voucherDtl.getWBSElementID(), voucherDtl.getNetworkID(), voucherDtl.getActivityID());
			voucherDtl.setFunctionalAreaID(functionalAreaID);
		}
		return voucherDtl;
	}

	/**
	 * Saves the voucher with Macro_MidSave() and then writes one relation row chosen by billKey.
	 * "FI" and any unmatched key both write an integration relation keyed by the header object.
	 * "costOrderSettlement" writes a voucher relation for the settled order. billKey must be
	 * non-null when a voucher exists. Returns null when no line was ever added.
	 */
	public Long save(String billKey) throws Throwable {
		if (voucher != null) {
			save(voucher, "Macro_MidSave()");
			if (billKey.equalsIgnoreCase("FI"))
				saveFIIntegrationRelation();
			else if (billKey.equalsIgnoreCase("costOrderSettlement"))
				saveCOVoucherRelation_costOrderSettlement();
			else
				saveDefaultIntegrationRelation();
		}
		return voucherBillID;
	}

	/**
	 * Saves the voucher with Macro_MidSave() and writes no relation row.
	 */
	public Long save() throws Throwable {
		if (voucher != null) {
			save(voucher, "Macro_MidSave()");
		}
		return voucherBillID;
	}

	/**
	 * 生成分配和分摊凭证
	 * 
	 * @param cycleID
	 * @return
	 * @throws Throwable
	 */
	public Long SaveCOVoucher_distributeOrAssement(Long cycleID) throws Throwable {
		// Saves the voucher without the Macro_MidSave() argument used by the other save methods,
		// then records which cycle produced it. Returns null when no line was added.
		if (voucher != null) {
			save(voucher);
			saveCOVoucherRelationCycle(cycleID);
		}
		return voucherBillID;
	}

	/**
	 * Stores the voucher's controlling area, the cycle, and the header fiscal year and period in a
	 * new relation bill that points at voucherBillID.
	 */
	private void saveCOVoucherRelationCycle(Long cycleID) throws Throwable {
		Long controllingAreaID = voucher.getHeadControllingAreaID();
		int headFiscalYear = voucher.getHeadFiscalYear();
		int headFiscalPeriod = voucher.getHeadFiscalPeriod();
		COVoucherRelation newBillEntity = newBillEntity(COVoucherRelation.class);
		ECO_VoucherRelation voucherRelation = newBillEntity.newECO_VoucherRelation();
		voucherRelation.setClientID(getMidContext().getClientID());
		voucherRelation.setControllingAreaID(controllingAreaID);
		voucherRelation.setCycleID(cycleID);
		voucherRelation.setFiscalYear(headFiscalYear);
		voucherRelation.setFiscalPeriod(headFiscalPeriod);
		voucherRelation.setCOVoucherBillID(voucherBillID);
		save(newBillEntity);

	}

	/**
	 * Writes a relation bill that ties the voucher to its cost order for the header's fiscal year
	 * and period. The voucher must be non-null, because its header is read directly. It is public,
	 * so it can also be called outside save.
	 */
	public void saveCOVoucherRelation_costOrderSettlement() throws Throwable {
		// The settled cost order is the voucher's object (objectBillID of addVoucherDtl), as a
		// cycle's voucher has its cycle.
		costOrderID = voucher.getHeadObjectBillID();
		Long controllingAreaID = voucher.getHeadControllingAreaID();
		int headFiscalYear = voucher.getHeadFiscalYear();
		int headFiscalPeriod = voucher.getHeadFiscalPeriod();
		COVoucherRelation newBillEntity = newBillEntity(COVoucherRelation.class);
		ECO_VoucherRelation voucherRelation = newBillEntity.newECO_VoucherRelation();
		voucherRelation.setClientID(getMidContext().getClientID());
		voucherRelation.setControllingAreaID(controllingAreaID);
		voucherRelation.setCostOrderID(costOrderID);
		voucherRelation.setFiscalYear(headFiscalYear);
		voucherRelation.setFiscalPeriod(headFiscalPeriod);
		voucherRelation.setCOVoucherBillID(voucherBillID);
		save(newBillEntity);

	}

	/**
	 * Links from the header object bill ID.
	 */
	private void saveFIIntegrationRelation() throws Throwable {
		saveCOVoucherIntegrationRelation(voucher.getHeadObjectBillID());
	}

	/**
	 * Writes the same row as the FI path.
	 */
	private void saveDefaultIntegrationRelation() throws Throwable {
		saveCOVoucherIntegrationRelation(voucher.getHeadObjectBillID());
	}

	/**
	 * The source is the header's object key with the given ID. The target is this voucher, with
	 * its document number as read after the save.
	 */
	private void saveCOVoucherIntegrationRelation(Long srcSOID) throws Throwable {
		IntegrationRelation relation = newBillEntity(IntegrationRelation.class);
		EFI_IntegrationRelation migrateSyncRelation = relation.newEFI_IntegrationRelation();
		String documentno = voucher.getDocumentNumber();
		migrateSyncRelation.setClientID(getMidContext().getClientID());
		migrateSyncRelation.setSrcBillKey(voucher.getHeadObjectKey());
		migrateSyncRelation.setSrcSOID(srcSOID);
		migrateSyncRelation.setSrcBillNo("");
		migrateSyncRelation.setTgtBillKey("COVoucher");
		migrateSyncRelation.setTgtBillID(voucherBillID);
		migrateSyncRelation.setTgtBillNo(documentno);
		save(relation);
	}

	/**
	 * Builds the reversal in this instance's voucher by replaying each original line through
	 * addVoucherDtl with the money negated. Currency amounts, rates and organizational data are
	 * therefore recomputed from current master data and rates, not copied. It returns silently
	 * when the original is already reversed or is a reversal. Use a fresh instance, because the
	 * lines are appended to any voucher already held.
	 */
	public void genReverseVoucher(Long billid) throws Throwable {
		COVoucher newCOVoucher = COVoucher.load(getMidContext(), billid);
		if (newCOVoucher.getIsReversed() != 0 || newCOVoucher.getIsReversalDocument() != 0)
			return;
		// Linked profit-center vouchers are reversed first, before any CO line is replayed.
		reverseProfitCenterVoucher(newCOVoucher.getID());
		List<ECO_VoucherDtl> voucherDtlList = newCOVoucher.eco_voucherDtls();
		for (int i = 0; i < voucherDtlList.size(); i++) {
			ECO_VoucherDtl ecoVoucherDtl = voucherDtlList.get(i);
			// The first replayed line creates the reversal's header from that line's dates, object
			// and controlling area.
			addVoucherDtl(ecoVoucherDtl.getItemControllingAreaID(), ecoVoucherDtl.getItemVersionID(), ecoVoucherDtl.getCompanyCodeID(),
					ecoVoucherDtl.getItemVoucherDate(), ecoVoucherDtl.getItemPostingDate(), ecoVoucherDtl.getItemObjectKey(), ecoVoucherDtl.getItemObjectBillID(),
					ecoVoucherDtl.getItemObjectBillDtlID(), ecoVoucherDtl.getRecordType(), ecoVoucherDtl.getExchRateTypeID(), ecoVoucherDtl.getTranslateDate(),
					ecoVoucherDtl.getCostElementID(), ecoVoucherDtl.getCostCenterID(), ecoVoucherDtl.getOrderCategory(), ecoVoucherDtl.getOrderID(), ecoVoucherDtl.getProfitCenterID(),
					ecoVoucherDtl.getActivityTypeID(), ecoVoucherDtl.getDirection(), ecoVoucherDtl.getItemCurrencyID(), ecoVoucherDtl.getItemMoney().negate(),
					ecoVoucherDtl.getObjectNumber(), ecoVoucherDtl.getOffsettingaccounttype(), ecoVoucherDtl.getOffsettingacctID(), ecoVoucherDtl.getItembusinessType());
		}
		// The voucher field is set only when the original has at least one line, since
		// addVoucherDtl creates it.
		voucher.setIsReversalDocument(1);
		voucher.setReversalBillID(newCOVoucher.getID());
		// The reversal is saved before the original is flagged as reversed.
		save(voucher, "Macro_MidSave()");
		newCOVoucher.setIsReversed(1);
		save(newCOVoucher, "Macro_MidSave()");

	}
	
	
	/**
	 * Unlike genReverseVoucher, this throws on a voucher that is already reversed or is a
	 * reversal. It clones the voucher, so rates and organizational data are kept as they were.
	 * Money, quantity and activity-type quantity are all negated; for example, 12.50 becomes
	 * -12.50. Both vouchers are saved without cache, and the reversal is returned.
	 */
	public COVoucher reverseCOVoucher(Long billid) throws Throwable {
		COVoucher newCOVoucher = COVoucher.loader(getMidContext()).BillID(billid).load();
		if (newCOVoucher.getIsReversed() != 0 || newCOVoucher.getIsReversalDocument() != 0) {
			throw new Exception("这张CO凭证是已经冲销过的,或冲销生成的,不能再次冲销.");
		}
		COVoucher tmpVoucher = cloneBill(newCOVoucher, null);
		for(ECO_VoucherDtl dtl : tmpVoucher.eco_voucherDtls()){
			dtl.setItemMoney(dtl.getItemMoney().negate());
			dtl.setQuantity(dtl.getQuantity().negate());
			dtl.setActivityTypeQuantity(dtl.getActivityTypeQuantity().negate());
			dtl.setItemCOACMoney(dtl.getItemCOACMoney().negate());
			dtl.setItemObjectCurrencyMoney(dtl.getItemObjectCurrencyMoney().negate());
		}
		// The clone starts with an empty document number instead of the original's number.
		tmpVoucher.setDocumentNumber("");
		tmpVoucher.setIsReversalDocument(1);
		tmpVoucher.setReversalBillID(newCOVoucher.getID());
		noCacheSave(tmpVoucher);
		newCOVoucher.setIsReversed(1);
		noCacheSave(newCOVoucher);
		return tmpVoucher;
	}
	
	private void reverseProfitCenterVoucher(Long COVoucherID) throws Throwable {
		// Finds profit-center vouchers generated from this CO voucher that are not yet reversed,
		// by joining the integration relation to the profit-center voucher head.
		SqlString sql = new SqlString().append(
				"select TgtBillID From EFI_IntegrationRelation r " + "join EPC_VoucherHead c on r.TgtBillID= c.OID " + "where SrcSOID = ").appendPara(COVoucherID)
				.append(" and SrcBillKey='COVoucher' and TgtBillKey='ProfitCenterVoucher' and IsReversed=0");

		DataTable dt = getMidContext().getResultSet(sql);
		int size = dt.size();
		// Only the first matching row is reversed. Any further rows are left as they are.
		if (size > 0) {
			Long tgtBillID = dt.getLong(0, "TgtBillID");
			new NewProfitVoucher(getMidContext()).genReverseVoucher(tgtBillID);
		}
	}

	// 删除CO凭证关联关系
	public void deleteIntegrationCOVoucher(String srcBillKey, Long srcBillID) throws Throwable {

		// Finds every CO voucher linked from the given source bill within the current client,
		// deletes each one and then deletes the relation rows. Returns early when no relation
		// exists.
		SqlString sql = new SqlString().append("select TgtBillID From EFI_IntegrationRelation where clientID = ").appendPara(getMidContext().getClientID()).append(" and SRCBILLKEY=")
				.appendPara(srcBillKey).append(" and SrcBillID=").appendPara(srcBillID);

		DataTable table = getMidContext().getResultSet(sql);
		if (table.size() == 0) {
			return;
		}

		for (int i = 0; i < table.size(); i++) {
			Long coVoucherBillID = table.getLong(i, "TgtBillID");
			// Each voucher is loaded by ID through MidContextTool and parsed into a COVoucher
			// before it is deleted.
			COVoucher coVoucher = COVoucher.parseDocument(MidContextTool.loadObjectByID(getMidContext(), "COVoucher", coVoucherBillID));
			delete(coVoucher);
		}

		// The relation rows are removed only after all vouchers are deleted, so a failing delete
		// leaves them in place.
		sql = new SqlString().append("delete From EFI_IntegrationRelation where clientID =").appendPara(getMidContext().getClientID()).append(" and SRCBILLKEY=").appendPara(srcBillKey)
				.append(" and  SrcBillID=").appendPara(srcBillID);
		getMidContext().executeUpdate(sql);
	}

}
