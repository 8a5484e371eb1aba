package com.vellelia.erp.fi.am;

import com.vellelia.erp.basis.date.PeriodDateUtil;
import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.basis.integration.function.MakeGLVoucher;
import com.vellelia.erp.billentity.AM_AssetCard;
import com.vellelia.erp.billentity.AM_AssetSaleWithCustom;
import com.vellelia.erp.billentity.AM_ChangeDetail;
import com.vellelia.erp.billentity.AM_ScrapWithCustomer;
import com.vellelia.erp.billentity.AM_TransactionType;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.EAM_AssetCard;
import com.vellelia.erp.billentity.EAM_AssetCard_Depreciation;
import com.vellelia.erp.billentity.EAM_AssetDepValue;
import com.vellelia.erp.billentity.EAM_ChangeDetail;
import com.vellelia.erp.billentity.EAM_Initialize;
import com.vellelia.erp.billentity.EAM_SaleAssetsList;
import com.vellelia.erp.billentity.EAM_ScrapWithCustomer;
import com.vellelia.erp.billentity.EAM_TransactionType;
import com.vellelia.erp.billentity.EAM_TransactionTypeGroup;
import com.vellelia.erp.billentity.EFI_ScrapWithCustomer;
import com.vellelia.erp.billentity.FI_Voucher;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.erp.fi.am.masterdata.DepreciationFormula;
import com.vellelia.erp.fi.voucher.VoucherFormula;
import com.vellelia.erp.lock.BusinessLockFormula;
import com.vellelia.erp.lock.BusinessLockUtils;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.tuple.MutableTriple;

/**
 * Every public method works on the rich document context passed to the constructor: getDocument(),
 * getMidContext(), newBillEntity and save all act on that context, so the caller must invoke a
 * method while the matching document (sale form or FI voucher) is current.
 */
public class AssetSaleWithoutCustomerFormula extends EntityContextAction {

	public AssetSaleWithoutCustomerFormula(RichDocumentContext context) {
		super(context);
	}

	/**
	 * 校验并设置录入时的字段
	 * 
	 * @throws Throwable
	 */
	public void checkAndSetEntryFields() throws Throwable {
		// Checks run in the order below and stop at the first MessageFacade.throwException, so a
		// document that fails the fiscal-year check never reaches the revenue or transaction-type
		// checks. The only writes are the defaults for PostingPeriod and VoucherTypeID on the
		// parsed document.
		AM_AssetSaleWithCustom assetSaleWithOutCustomer = AM_AssetSaleWithCustom.parseDocument(this.getDocument());
		PeriodFormula pf = new PeriodFormula(this);
		int isManualRevenue = assetSaleWithOutCustomer.getIsManualRevenue();
		int isRevFromNBV = assetSaleWithOutCustomer.getIsRevFromNBV();
		BigDecimal manualRevenueMoney = assetSaleWithOutCustomer.getManualRevenueMoney();
		Long fromNBVDepreciationAreaID = assetSaleWithOutCustomer.getFromNBVDepreciationAreaID();

		// 校验会计年度
		BK_CompanyCode compCode = BK_CompanyCode.load(this.getMidContext(),
				assetSaleWithOutCustomer.getCompanyCodeID());
		// The company code's period type is the single calendar used for every date-to-year and
		// date-to-period conversion in this method, so the asset value date and the posting date
		// are judged on the same fiscal calendar.
		Long period_type_id = compCode.getPeriodTypeID();
		EAM_Initialize eamInitialize = EAM_Initialize.loader(getMidContext())
				.CompanyCodeID(assetSaleWithOutCustomer.getCompanyCodeID()).loadNotNull();
		// loadNotNull makes a missing asset initialization record for the company code an error
		// rather than a null. OpenYear is the highest fiscal year that an asset value date may
		// fall in.
		int nOpenFYear = eamInitialize.getOpenYear();
		int nAssetValueDateYear = pf.getYearByDate(period_type_id, assetSaleWithOutCustomer.getAssetValueDate());
		// Example: with OpenYear N, a value date whose fiscal year is N or lower passes, while one
		// in year N+1 is rejected.
		if (nAssetValueDateYear > nOpenFYear) {
			MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA000");
		}
		int nPostingDateYear = pf.getYearByDate(period_type_id, assetSaleWithOutCustomer.getPostingDate());
		// The two dates must share a fiscal year, but they may fall in different periods of that
		// year; the period actually posted is settled further down.
		if (nAssetValueDateYear != nPostingDateYear) {
			MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA001");
		}

		// 固定资产销售
		if (isManualRevenue == 0 && isRevFromNBV == 0) {
			MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA002");
		} else {
			// 检验是否选择多资产
			if (assetSaleWithOutCustomer.getIsMultipleAsset() == 1) {
				List<EAM_SaleAssetsList> resultList = assetSaleWithOutCustomer.eam_saleAssetsLists();
				if (!CollectionUtils.isEmpty(resultList)) {
					for (EAM_SaleAssetsList eam_SaleAssetsList : resultList) {
						if (eam_SaleAssetsList.getRetmtRevMoney().compareTo(BigDecimal.ZERO) == 0
								&& fromNBVDepreciationAreaID.longValue() == 0) {
							MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA003");
						}
					}
				} else {
					MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA004");
				}
			} else {
				// The single-asset case applies the same rule to the header's ManualRevenueMoney
				// instead of to list rows.
				if (manualRevenueMoney.compareTo(BigDecimal.ZERO) == 0 && fromNBVDepreciationAreaID.longValue() == 0) {
					MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA003");
				}
			}
		}

		// 校验期间
		int periodBypostingDate = assetSaleWithOutCustomer.getPostingPeriod();
		// A period of zero or less counts as unset and is derived from the posting date. A period
		// the user entered is kept as it is and is not compared with the posting date.
		if (periodBypostingDate <= 0) {
			assetSaleWithOutCustomer
					.setPostingPeriod(pf.getPeriodByDate(period_type_id, assetSaleWithOutCustomer.getPostingDate()));
		}
		
		// 注销固定资产 转当年/上年获得 检验选择
		Long transactionTypeID = assetSaleWithOutCustomer.getTransactionTypeID();
		int isRetirementToCurryearAcq = assetSaleWithOutCustomer.getIsRetirementToCurryearAcq();
		int isRetirementToPrioryearAcq = assetSaleWithOutCustomer.getIsRetirementToPrioryearAcq();
		// The transaction-type checks run only when a type is chosen (ID above zero). With no type
		// the document passes, and assetSaleWithoutCustomer later picks a default type by code.
		if (transactionTypeID > 0) {
			EAM_TransactionType transactionType = 
					EAM_TransactionType.loader(getMidContext()).SOID(transactionTypeID).loadNotNull();
			// A type that has a same-year companion type may not be combined with retirement to
			// current-year acquisitions. A type without one may not be combined with retirement to
			// prior-year acquisitions.
			if (transactionType.getSameYearTransactionTypeID() > 0 && isRetirementToCurryearAcq == 1) {
				MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA005");
			} else if (transactionType.getSameYearTransactionTypeID() == 0 && isRetirementToPrioryearAcq == 1) {
				MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA006");
			}
			// The trade partner and the type's IsPostToCompany flag must agree. A document with a
			// partner needs a type that posts to a company, and a document without one needs a
			// type that does not.
			if (assetSaleWithOutCustomer.getTradePartnerID() > 0) {
				if (transactionType.getIsPostToCompany() == 0) {
					MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA007");
				}
			} else {
				if (transactionType.getIsPostToCompany() == 1) {
					MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA008");
				}
			}
			
			// The voucher type is filled from the transaction type only when none was entered, so
			// a voucher type the user chose is never overwritten.
			if (assetSaleWithOutCustomer.getVoucherTypeID() <= 0 && transactionTypeID > 0) {
				assetSaleWithOutCustomer.setVoucherTypeID(AM_TransactionType
						.load(this.getMidContext(), transactionTypeID).getVoucherTypeID());
			}
		}
	}

	/**
	 * 固定资产(无客户)销售
	 * 
	 * @throws Throwable
	 */
	public void assetSaleWithoutCustomer() throws Throwable {
		// The posting runs in a fixed order. Each asset in the sale list is locked, validated and
		// turned into change-detail rows for every depreciation area. All rows go into one
		// AM_ChangeDetail document that is saved once, a GL voucher is generated from it, and only
		// then is each card's status, quantity and depreciation updated. Any throwable releases
		// the locks taken so far and is rethrown.
		AM_AssetSaleWithCustom assetsSaleWithOutCustomer = AM_AssetSaleWithCustom.parseDocument(this.getDocument());
		PeriodFormula periodFormula = new PeriodFormula(this);

		Long companyCodeID = assetsSaleWithOutCustomer.getCompanyCodeID();
		Long assetCardSOID = assetsSaleWithOutCustomer.getAssetCardSOID();
		Long businessDocumentSOID = assetsSaleWithOutCustomer.getOID();
		Long assetValueDate = assetsSaleWithOutCustomer.getAssetValueDate();
		Long postingDate = assetsSaleWithOutCustomer.getPostingDate();
		BK_CompanyCode bk_CompanyCode = BK_CompanyCode.load(this.getMidContext(), companyCodeID);
		Long periodTypeID = bk_CompanyCode.getPeriodTypeID();
		// The fiscal year comes from the posting date but the fiscal period comes from the asset
		// value date. checkAndSetEntryFields requires both dates to be in the same year, which
		// keeps this year and period pair consistent when it has run first.
		int fiscalYear = periodFormula.getYearByDate(periodTypeID, postingDate);
		int fiscalPeriod = periodFormula.getPeriodByDate(periodTypeID, assetValueDate);
		// ChangeMoney, PercentageRate and AssetQuantity are header values shared by every asset in
		// the list. All three at zero means complete retirement, and the checks in the loop limit
		// which combinations may be positive.
		BigDecimal changeMoney = assetsSaleWithOutCustomer.getChangeMoney();
		BigDecimal percentageRate = assetsSaleWithOutCustomer.getPercentageRate();
		BigDecimal assetQuantity = assetsSaleWithOutCustomer.getAssetQuantity();
		int isRetirementToCurryearAcq = assetsSaleWithOutCustomer.getIsRetirementToCurryearAcq();
		int isRetirementToPrioryearAcq = assetsSaleWithOutCustomer.getIsRetirementToPrioryearAcq();
		Long currencyID = bk_CompanyCode.getCurrencyID();
		Long tradePartnerID = assetsSaleWithOutCustomer.getTradePartnerID();
		int isRevFromNBV = assetsSaleWithOutCustomer.getIsRevFromNBV();
		int isMultipleAsset = assetsSaleWithOutCustomer.getIsMultipleAsset();
		List<EAM_SaleAssetsList> saleAssets = null;
		// Both branches leave saleAssets as a list of EAM_SaleAssetsList rows, so the posting loop
		// treats a single asset and many assets the same way.
		if (isMultipleAsset == 1) {
			List<EAM_SaleAssetsList> eAssetsLists = assetsSaleWithOutCustomer.eam_saleAssetsLists();
			if (!CollectionUtils.isEmpty(eAssetsLists)) {
				saleAssets = eAssetsLists;
			} else {
				MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA004");
			}
		} else {
			// 模拟单资产时的多资产
			DataTable zcSaleAssetDtl = ERPDataTableUtil.generateDataTable(
					AM_AssetSaleWithCustom.metaForm(this.getMidContext()), "EAM_SaleAssetsList");
			// The one-row table is built in memory only. It carries the header's asset card, its
			// manual revenue and the company currency, and calcRetmtRevMoney later reads
			// RetmtRevMoney from this row exactly as it would from a real list row.
			int newPos = zcSaleAssetDtl.insert();
			zcSaleAssetDtl.setLong(newPos, "MultipleAssetCardSOID", assetCardSOID);
			zcSaleAssetDtl.setNumeric(newPos, "RetmtRevMoney",
					assetsSaleWithOutCustomer.getManualRevenueMoney());
			zcSaleAssetDtl.setLong(newPos, "CurrencyID", currencyID);
			saleAssets = EAM_SaleAssetsList.parseRowset(_context, zcSaleAssetDtl);
		}

		AssetsChangeFormula assetsChangeFormula = new AssetsChangeFormula(this.getMidContext());
		BalanceSheetRevaluationFormula revaluationFormula = new BalanceSheetRevaluationFormula(this.getMidContext());
		DepreciationFormula depFormula = new DepreciationFormula(_context);
		// One change-detail document collects the rows for every asset and depreciation area. It
		// is saved only after all assets have been processed, so an error on a later asset stops
		// the document from being saved at all.
		AM_ChangeDetail amChangeDetail = newBillEntity(AM_ChangeDetail.class);
		BusinessLockFormula businessLockFormula = new BusinessLockFormula(this.getMidContext());
		AssetsDepreciationFormula asDepreciationFormula = new AssetsDepreciationFormula(this.getMidContext());
		Long clientID = this.getMidContext().getClientID();
		// The flag is set when the three header amounts are all zero and is never reset. Because
		// those amounts are shared header values, the test gives the same result for every asset
		// in the list.
		boolean isCompletelyRetmt = false;
		// Each lock is recorded as (object key, lock value, mode) as soon as it is taken. That way
		// the catch block and the normal exit release exactly the locks acquired, even when a
		// later asset fails.
		List<MutableTriple<String, String, String>> businessLocks = new ArrayList<>();
		try {
			// 注销方式
			Map<Long, Long> assetCardSoid_transactionTypeID = new HashMap<Long, Long>();
			for (EAM_SaleAssetsList saleAssetsDtl : saleAssets) {
				assetCardSOID = saleAssetsDtl.getMultipleAssetCardSOID();
				// The lock value is built from client, company code and asset card, and the lock
				// is taken in mode W on the AM_AssetCard object before the card is loaded.
				String lockValue = BusinessLockUtils.genLockValue(clientID, companyCodeID, assetCardSOID);
				businessLockFormula.addLock("AM_AssetCard", "AM_AssetCard", lockValue, "加锁", "W");
				businessLocks.add(MutableTriple.of("AM_AssetCard", lockValue, "W"));
				// transactionType starts again from the header's type for each depreciation area
				// below. Whatever it holds last is what is stored in the map.
				Long transactionType = assetsSaleWithOutCustomer.getTransactionTypeID();

				// The card is loaded through its DA_SOID. loadNotNull turns an unknown card into
				// an error instead of a null.
				AM_AssetCard am_AssetCard = AM_AssetCard.loader(this.getMidContext()).DA_SOID(assetCardSOID)
						.loadNotNull();
				EAM_AssetCard eam_AssetCard = am_AssetCard.eam_assetCard();
				// 检验卡片
				if (am_AssetCard.getAssetCardStatus() == 0 || am_AssetCard.getAssetCardStatus() == 2) {
					MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA009");
				}
				BigDecimal assetCard_AssetQuantity = am_AssetCard.getAssetQuantity();
				// Dates are held as Long values and compared directly, so the asset value date may
				// not fall before the card's first acquisition date.
				if (assetValueDate < am_AssetCard.getFirstAcquisitionDate()) {
					MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA010");
				}
				boolean valid = assetsChangeFormula.isChangeValid(assetCardSOID, assetValueDate, true);
				if (!valid) {
					MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA011");
				}
				// The amount checks are ordered. All three amounts positive gives 012, a quantity
				// above the card's quantity gives 013, and money together with percentage gives
				// 014. Quantity combined with only one of the other two passes here, and the
				// branches below then give money priority over percentage, and percentage over
				// quantity.
				if (changeMoney.compareTo(BigDecimal.ZERO) > 0 && percentageRate.compareTo(BigDecimal.ZERO) > 0
						&& assetQuantity.compareTo(BigDecimal.ZERO) > 0) {
					MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA012");
				} else if (assetQuantity.compareTo(assetCard_AssetQuantity) > 0) {
					MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA013");
				} else if (changeMoney.compareTo(BigDecimal.ZERO) > 0
						&& percentageRate.compareTo(BigDecimal.ZERO) > 0) {
					MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA014");
				}
				// 注销固定资产 转当年/上年获得 检验选择
				if ((changeMoney.compareTo(BigDecimal.ZERO) != 0 || percentageRate.compareTo(BigDecimal.ZERO) != 0
						|| assetQuantity.compareTo(BigDecimal.ZERO) != 0) && isRetirementToCurryearAcq == 0
						&& isRetirementToPrioryearAcq == 0) {
					MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA015");
				}
				// 确定一下，到底是不是完全注销
				if (changeMoney.compareTo(BigDecimal.ZERO) == 0 && percentageRate.compareTo(BigDecimal.ZERO) == 0
						&& assetQuantity.compareTo(BigDecimal.ZERO) == 0) {
					isCompletelyRetmt = true;
				}

				// This first pass over the card's depreciation areas only computes money ratios,
				// taken from main areas. Each ratio is ChangeMoney divided by the acquisition
				// value, at scale 8 with HALF_UP; for example 300 against 1200 gives 0.25000000.
				// If several areas are main, the last one wins. A missing or zero acquisition
				// value leaves the ratio at zero. The resulting ratios are then applied to every
				// area in the second pass.
				List<EAM_AssetCard_Depreciation> depDtls = am_AssetCard.eam_assetCard_Depreciations();
				// 本年获得比例
				BigDecimal acqRatio = BigDecimal.ZERO;
				// 上年获得比例
				BigDecimal preAcqRatio = BigDecimal.ZERO;
				for (EAM_AssetCard_Depreciation dep : depDtls) {
					// 获取本年数据
					if (new AssetsDepreciationFormula(this.getMidContext())
							.isMainDepArea(dep.getDepreciationAreaID())) {
						AssetsTimeValueData reset1 = assetsChangeFormula.getChangeTimeYearData(eam_AssetCard,
								assetValueDate, dep.getDepreciationAreaID(), 1);
						if (reset1 != null && reset1.getAcqMoney().compareTo(BigDecimal.ZERO) != 0) {
							acqRatio = changeMoney.divide(reset1.getAcqMoney(), 8, RoundingMode.HALF_UP);
						}

						// 执行上年
						AssetsTimeValueData reset2 = assetsChangeFormula.getChangeTimeYearData(eam_AssetCard,
								assetValueDate, dep.getDepreciationAreaID(), 2);
						if (reset2 != null && reset2.getAcqMoney().compareTo(BigDecimal.ZERO) != 0) {
							// preAcqRatio is the same money ratio measured against the selector-2
							// acquisition value. Only money-based type-2 rows use it.
							preAcqRatio = changeMoney.divide(reset2.getAcqMoney(), 8, RoundingMode.HALF_UP);
						}
					}
				}

				// The second pass builds the actual rows per depreciation area. A row from
				// selector-1 data is built under complete retirement or retirement to prior-year
				// acquisitions. A row from selector-2 data is built under complete retirement or
				// retirement to current-year acquisitions. A complete retirement can therefore add
				// two rows for the same area.
				for (EAM_AssetCard_Depreciation currentDep : depDtls) {
					transactionType = assetsSaleWithOutCustomer.getTransactionTypeID();
					// 当年获得值为零
					int acqFlag = 0;
					// 本年数据
					AssetsTimeValueData reset1 = assetsChangeFormula.getChangeTimeYearData(eam_AssetCard,
							assetValueDate, currentDep.getDepreciationAreaID(), 1);
					// Both slices are read for every area before branching, because
					// calcRetmtRevMoney needs both to split revenue under complete retirement.
					AssetsTimeValueData reset2 = assetsChangeFormula.getChangeTimeYearData(eam_AssetCard,
							assetValueDate, currentDep.getDepreciationAreaID(), 2);
					if (!isCompletelyRetmt) {
						// In a partial retirement where both slices carry acquisition value, a
						// money amount or a percentage is required and a quantity alone is
						// rejected. Example: selector-1 acquisition 1000, selector-2 acquisition
						// 500 and only a quantity of 2 entered gives message 016.
						if (reset1.getAcqMoney().compareTo(BigDecimal.ZERO) > 0
								&& reset2.getAcqMoney().compareTo(BigDecimal.ZERO) > 0
								&& changeMoney.compareTo(BigDecimal.ZERO) <= 0
								&& percentageRate.compareTo(BigDecimal.ZERO) <= 0) {
							// 本年有收购价值
							MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA016");
						}
					}
					if ((isCompletelyRetmt || isRetirementToPrioryearAcq == 1) && reset1 != null) {
						// When retiring to prior-year acquisitions, selector-1 data must carry
						// acquisition value. Under complete retirement a zero value is not an
						// error: it only sets acqFlag, and no selector-1 row is built.
						if (!isCompletelyRetmt && reset1.getAcqMoney().compareTo(BigDecimal.ZERO) == 0) {
							MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA017");
						}
						if (isCompletelyRetmt && reset1.getAcqMoney().compareTo(BigDecimal.ZERO) == 0) {
							acqFlag = 1;
						}
						// A negative selector-1 acquisition value is rejected in both modes. Only
						// a strictly positive value produces a row.
						if (reset1.getAcqMoney().compareTo(BigDecimal.ZERO) < 0) {
							MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA018");
						}
						if (reset1.getAcqMoney().compareTo(BigDecimal.ZERO) > 0) {
							EAM_ChangeDetail newEamChangeDetail = amChangeDetail.newEAM_ChangeDetail();
							newEamChangeDetail.setDepreciationAreaID(currentDep.getDepreciationAreaID());
							newEamChangeDetail.setClientID(clientID);
							newEamChangeDetail.setAssetCardSOID(assetCardSOID);
							newEamChangeDetail.setCompanyCodeID(companyCodeID);
							newEamChangeDetail.setAssetQuantity(assetQuantity);
							newEamChangeDetail.setAssetUnitID(eam_AssetCard.getUnitID());
							// With no transaction type on the header, the default is code 230 when
							// a trade partner ID above 1 is set and code 210 otherwise. The value
							// chosen here stays in transactionType for this area's selector-2 row
							// below.
							if (transactionType == 0) {
								if (tradePartnerID > 1L) {
									transactionType = AM_TransactionType.loader(this.getMidContext())
											.Code("230").loadNotNull().getOID();
								} else {
									transactionType = AM_TransactionType.loader(this.getMidContext())
											.Code("210").loadNotNull().getOID();
								}
							}
							newEamChangeDetail.setTransactionTypeID(transactionType);
							newEamChangeDetail.setBusinessDocumentSOID(businessDocumentSOID);
							newEamChangeDetail.setBusinessDocumentFormKey(AM_AssetSaleWithCustom.class.getSimpleName());
							newEamChangeDetail.setFiscalYear(fiscalYear);
							newEamChangeDetail.setFiscalPeriod(fiscalPeriod);
							newEamChangeDetail.setFiscalYearPeriod(PeriodDateUtil.getFIYearPeriod(fiscalYear, fiscalPeriod));
							newEamChangeDetail.setPostingDate(postingDate);
							newEamChangeDetail.setAssetValueDate(assetValueDate);

							// When RetirePeriodControl is 1 the filter becomes ">", so unposted
							// depreciation values of the value-date period itself are kept and
							// only later periods are deleted. Otherwise ">=" deletes that period
							// too. The operator is used only in the full-retirement branch.
							String operator = ">=";
							int retirePeriodControl = depFormula.getRetirePeriodControl(assetCardSOID,
									currentDep.getDepreciationAreaID());
							if (retirePeriodControl == 1) {
								operator = ">";
							}

							// 获取本年重估数据
							List<BigDecimal> retmtRevDatas = revaluationFormula.getChangeTimeYearRevaluationData(
									companyCodeID, assetCardSOID, assetValueDate,
									currentDep.getDepreciationAreaID(), 1);
							BigDecimal rev = retmtRevDatas.get(0);
							BigDecimal rev_LastYear = retmtRevDatas.get(1);

							// In the money branch, an amount above the selector-1 acquisition
							// value is rejected, and the three acquisition amounts are the negated
							// money. Each depreciation and revaluation component is scaled by
							// acqRatio from the main area. Example: ratio 0.25 and ordinary
							// current-year depreciation 120 give ProOrdDepCurrentYearMoney -30.
							if (changeMoney.compareTo(BigDecimal.ZERO) > 0) {
								if (changeMoney.compareTo(reset1.getAcqMoney()) > 0) {
									MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA019");
								}
								newEamChangeDetail.setChangeMoney(changeMoney.negate());
								newEamChangeDetail.setAcquistitionValueMoney(changeMoney.negate());
								newEamChangeDetail.setAPCBusinessMoney(changeMoney.negate());
								newEamChangeDetail.setProOrdDepCurrentYearMoney(
										acqRatio.multiply(reset1.getAccOrdDepCurrentYear().negate()));
								newEamChangeDetail.setProSpecDepCurrentYearMoney(
										acqRatio.multiply(reset1.getSpecDepCurrentYear().negate()));
								newEamChangeDetail.setProUnplDepCurrentYearMoney(
										acqRatio.multiply(reset1.getUnPlanCurrentYear().negate()));
								newEamChangeDetail.setProAccOrdDepPastYearMoney(
										reset1.getAccOrdDepPastYear().multiply(acqRatio).negate());
								newEamChangeDetail.setProAccSpecDepPastYearMoney(
										reset1.getSpecDepPastYear().multiply(acqRatio).negate());
								newEamChangeDetail.setProAccUnplDepPastYearMoney(
										reset1.getUnPlanPastYear().multiply(acqRatio).negate());
								newEamChangeDetail.setProRevCurrentYearMoney(rev.multiply(acqRatio).negate());
								newEamChangeDetail.setProRevPastYearMoney(rev_LastYear.multiply(acqRatio).negate());
								// RetmtRev is computed only after all amounts are set on the row,
								// because the net-book-value option sums those amounts back from
								// the row itself.
								newEamChangeDetail.setRetmtRev(calcRetmtRevMoney(isRevFromNBV, saleAssetsDtl,
										newEamChangeDetail, reset1, reset2, 1, isCompletelyRetmt));
							} else if (percentageRate.compareTo(BigDecimal.ZERO) > 0) {
								// The percentage is turned into a fraction at scale 8. For example
								// 25 gives 0.25000000, and an acquisition value of 1200 gives a
								// change amount of -300 with each component scaled the same way.
								BigDecimal ratio = percentageRate.divide(new BigDecimal(100), 8, RoundingMode.HALF_UP);
								BigDecimal scrapMoney = reset1.getAcqMoney().multiply(ratio).negate();
								newEamChangeDetail.setChangeMoney(scrapMoney);
								newEamChangeDetail.setAcquistitionValueMoney(scrapMoney);
								newEamChangeDetail.setAPCBusinessMoney(scrapMoney);
								newEamChangeDetail
										.setProOrdDepCurrentYearMoney(ratio.multiply(reset1.getAccOrdDepCurrentYear().negate()));
								newEamChangeDetail
										.setProSpecDepCurrentYearMoney(ratio.multiply(reset1.getSpecDepCurrentYear().negate()));
								newEamChangeDetail
										.setProUnplDepCurrentYearMoney(ratio.multiply(reset1.getUnPlanCurrentYear().negate()));
								newEamChangeDetail.setProAccOrdDepPastYearMoney(
									reset1.getAccOrdDepPastYear().multiply(ratio).negate());
								newEamChangeDetail.setProAccSpecDepPastYearMoney(
									reset1.getSpecDepPastYear().multiply(ratio).negate());
								newEamChangeDetail.setProAccUnplDepPastYearMoney(
									reset1.getUnPlanPastYear().multiply(ratio).negate());
								newEamChangeDetail.setProRevCurrentYearMoney(rev.multiply(ratio).negate());
								newEamChangeDetail.setProRevPastYearMoney(rev_LastYear.multiply(ratio).negate());
								newEamChangeDetail.setRetmtRev(calcRetmtRevMoney(isRevFromNBV, saleAssetsDtl,
										newEamChangeDetail, reset1, reset2, 1, isCompletelyRetmt));
							} else if (assetQuantity.compareTo(BigDecimal.ZERO) > 0) {
								// The quantity ratio is the sold quantity over the card's
								// quantity, at scale 8 with HALF_UP. For example 1 of 3 gives
								// 0.33333333, so an acquisition value of 900 yields -299.99999700.
								// The ratio is recomputed for each component with the same inputs,
								// so all components share it.
								BigDecimal scrapMoney = reset1.getAcqMoney()
										.multiply(assetQuantity.divide(assetCard_AssetQuantity, 8, RoundingMode.HALF_UP))
										.negate();
								newEamChangeDetail.setChangeMoney(scrapMoney);
								newEamChangeDetail.setAcquistitionValueMoney(scrapMoney);
								newEamChangeDetail.setAPCBusinessMoney(scrapMoney);
								newEamChangeDetail.setProOrdDepCurrentYearMoney(assetQuantity
										.divide(assetCard_AssetQuantity, 8, RoundingMode.HALF_UP).multiply(reset1.getAccOrdDepCurrentYear().negate()));
								newEamChangeDetail.setProSpecDepCurrentYearMoney(assetQuantity
										.divide(assetCard_AssetQuantity, 8, RoundingMode.HALF_UP).multiply(reset1.getSpecDepCurrentYear().negate()));
								newEamChangeDetail.setProUnplDepCurrentYearMoney(assetQuantity
										.divide(assetCard_AssetQuantity, 8, RoundingMode.HALF_UP).multiply(reset1.getUnPlanCurrentYear().negate()));
								newEamChangeDetail.setProAccOrdDepPastYearMoney(
										reset1.getAccOrdDepPastYear().multiply(assetQuantity
												.divide(assetCard_AssetQuantity, 8, RoundingMode.HALF_UP).negate()));
								newEamChangeDetail.setProAccSpecDepPastYearMoney(
										reset1.getSpecDepPastYear().multiply(assetQuantity.divide(assetCard_AssetQuantity, 8, RoundingMode.HALF_UP).negate()));
								newEamChangeDetail.setProAccUnplDepPastYearMoney(
										reset1.getUnPlanPastYear().multiply(assetQuantity.divide(assetCard_AssetQuantity, 8, RoundingMode.HALF_UP).negate()));
								newEamChangeDetail.setProRevCurrentYearMoney(rev.multiply(assetQuantity.divide(assetCard_AssetQuantity, 8, RoundingMode.HALF_UP)).negate());
								newEamChangeDetail.setProRevPastYearMoney(rev_LastYear.multiply(assetQuantity.divide(assetCard_AssetQuantity, 8, RoundingMode.HALF_UP)).negate());
								newEamChangeDetail.setRetmtRev(calcRetmtRevMoney(isRevFromNBV, saleAssetsDtl,
										newEamChangeDetail, reset1, reset2, 1, isCompletelyRetmt));
							} else {
								// 全部
								BigDecimal scrapMoney = reset1.getAcqMoney().negate();
								newEamChangeDetail.setChangeMoney(scrapMoney);
								newEamChangeDetail.setAcquistitionValueMoney(scrapMoney);
								newEamChangeDetail.setAPCBusinessMoney(scrapMoney);
								newEamChangeDetail.setCompletelyScrappedSign(1);
								newEamChangeDetail.setProOrdDepCurrentYearMoney(reset1.getAccOrdDepCurrentYear().negate());
								newEamChangeDetail.setProSpecDepCurrentYearMoney(reset1.getSpecDepCurrentYear().negate());
								newEamChangeDetail.setProUnplDepCurrentYearMoney(reset1.getUnPlanCurrentYear().negate());
								newEamChangeDetail.setProUnplDepCurrentYearMoney(reset1.getUnPlanCurrentYear().negate());
								newEamChangeDetail.setProAccOrdDepPastYearMoney(
										reset1.getAccOrdDepPastYear().negate());
								newEamChangeDetail
										.setProAccSpecDepPastYearMoney(reset1.getSpecDepPastYear().negate());
								newEamChangeDetail
										.setProAccUnplDepPastYearMoney(reset1.getUnPlanPastYear().negate());
								newEamChangeDetail.setProRevCurrentYearMoney(rev.negate());
								newEamChangeDetail.setProRevPastYearMoney(rev_LastYear.negate());
								newEamChangeDetail.setRetmtRev(calcRetmtRevMoney(isRevFromNBV, saleAssetsDtl,
										newEamChangeDetail, reset1, reset2, 1, isCompletelyRetmt));
								newEamChangeDetail.setAssetQuantity(eam_AssetCard.getAssetQuantity());
								// 删除年值
								EAM_AssetDepValue.loader(getMidContext()).AssetCardSOID(assetCardSOID)
										.DepreciationAreaID(currentDep.getDepreciationAreaID())
										.FiscalYear(fiscalYear)
										.FiscalPeriod(operator, fiscalPeriod).PostingSign(0).delete();
							}

							// Once the amounts are final, the row is completed from the document
							// and applied at once to the yearly change figures through
							// updateYearChangeByDetail, ahead of saving the change-detail
							// document.
							assetsChangeFormula.setChangeDetailOtherInformation(newEamChangeDetail, getDocument());
							assetsChangeFormula.updateYearChangeByDetail(companyCodeID, newEamChangeDetail);
						}
					}
					// Type-2 rows use the selector-2 slice. Revaluation is also fetched with
					// selector 2, and only its element 0 is used: rev_LastYear stays zero for
					// every type-2 row.
					if (isCompletelyRetmt || isRetirementToCurryearAcq == 1) {
						// 获取重估数据
						List<BigDecimal> retmtRevDatas = revaluationFormula.getChangeTimeYearRevaluationData(
								companyCodeID, assetCardSOID, assetValueDate, currentDep.getDepreciationAreaID(), 2);
						BigDecimal rev = retmtRevDatas.get(0);

						BigDecimal rev_LastYear = BigDecimal.ZERO;
						if (reset2 != null) {
							// When retiring to current-year acquisitions, selector-2 data must
							// carry acquisition value. Under complete retirement a zero value
							// leads to the acqFlag branch below instead of an error.
							if (!isCompletelyRetmt && reset2.getAcqMoney().compareTo(BigDecimal.ZERO) == 0) {
								MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA020");
							} else if (isCompletelyRetmt
									&& reset2.getAcqMoney().compareTo(BigDecimal.ZERO) == 0) {
								// This row is built only when both slices had zero acquisition
								// value during a complete retirement. Unlike the other rows it
								// sets CurrencyID but no quantity, unit or RetmtRev, and it goes
								// into the document without setChangeDetailOtherInformation or
								// updateYearChangeByDetail. Its default transaction types are
								// codes 275 and 260 rather than 230 and 210.
								if (acqFlag != 0) {
									EAM_ChangeDetail newEamChangeDetail = amChangeDetail.newEAM_ChangeDetail();
									newEamChangeDetail
											.setDepreciationAreaID(currentDep.getDepreciationAreaID());
									newEamChangeDetail.setClientID(clientID);
									newEamChangeDetail.setAssetCardSOID(assetCardSOID);
									newEamChangeDetail.setCompanyCodeID(companyCodeID);
									newEamChangeDetail.setCurrencyID(currencyID);
									if (tradePartnerID > 1L) {
										if (transactionType == 0) {
											transactionType = AM_TransactionType.loader(this.getMidContext())
													.Code("275").loadNotNull().getOID();
										}
									} else {
										if (transactionType == 0) {
											transactionType = AM_TransactionType.loader(this.getMidContext())
													.Code("260").loadNotNull().getOID();
										}
									}
									newEamChangeDetail.setTransactionTypeID(transactionType);
									newEamChangeDetail.setBusinessDocumentSOID(businessDocumentSOID);
									newEamChangeDetail
											.setBusinessDocumentFormKey(AM_AssetSaleWithCustom.class.getSimpleName());
									newEamChangeDetail.setFiscalYear(fiscalYear);
									newEamChangeDetail.setFiscalPeriod(fiscalPeriod);
									newEamChangeDetail.setFiscalYearPeriod(
											PeriodDateUtil.getFIYearPeriod(fiscalYear, fiscalPeriod));
									newEamChangeDetail.setPostingDate(postingDate);
									newEamChangeDetail.setAssetValueDate(assetValueDate);

									String operator = ">=";
									int retirePeriodControl = depFormula.getRetirePeriodControl(assetCardSOID,
											currentDep.getDepreciationAreaID());
									if (retirePeriodControl == 1) {
										operator = ">";
									}
									BigDecimal scrapMoney = reset2.getAcqMoney().negate();
									newEamChangeDetail.setChangeMoney(scrapMoney);
									newEamChangeDetail.setAcquistitionValueMoney(scrapMoney);
									newEamChangeDetail.setAPCBusinessMoney(scrapMoney);
									newEamChangeDetail.setCompletelyScrappedSign(1);
									newEamChangeDetail.setProOrdDepCurrentYearMoney(reset2.getAccOrdDepCurrentYear().negate());
									newEamChangeDetail.setProSpecDepCurrentYearMoney(reset2.getSpecDepCurrentYear().negate());
									newEamChangeDetail.setProUnplDepCurrentYearMoney(reset2.getUnPlanCurrentYear().negate());
									newEamChangeDetail.setProAccOrdDepPastYearMoney(reset2.getAccOrdDepPastYear().negate());
									newEamChangeDetail.setProAccSpecDepPastYearMoney(reset2.getSpecDepPastYear().negate());
									newEamChangeDetail.setProAccUnplDepPastYearMoney(reset2.getUnPlanPastYear().negate());
									newEamChangeDetail.setProRevCurrentYearMoney(rev.negate());
									newEamChangeDetail.setProRevPastYearMoney(rev_LastYear.negate());
									// 删除年值
									EAM_AssetDepValue.loader(getMidContext()).AssetCardSOID(assetCardSOID)
											.DepreciationAreaID(currentDep.getDepreciationAreaID())
											.FiscalYear(fiscalYear)
											.FiscalPeriod(operator, fiscalPeriod).PostingSign(0).delete();
								}
							} else if (reset2.getAcqMoney().compareTo(BigDecimal.ZERO) < 0) {
								MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA021");
							} else if (reset2.getAcqMoney().compareTo(BigDecimal.ZERO) > 0) {
								// This positive selector-2 row follows the same pattern as the
								// selector-1 row. Its money branch uses preAcqRatio, and revenue
								// is split with nType 2.
								EAM_ChangeDetail newEamChangeDetail = amChangeDetail.newEAM_ChangeDetail();
								newEamChangeDetail.setDepreciationAreaID(currentDep.getDepreciationAreaID());
								newEamChangeDetail.setClientID(clientID);
								newEamChangeDetail.setAssetCardSOID(assetCardSOID);
								newEamChangeDetail.setCompanyCodeID(companyCodeID);
								newEamChangeDetail.setAssetQuantity(assetQuantity);
								newEamChangeDetail.setAssetUnitID(eam_AssetCard.getUnitID());
								// If the type is still the 230 or 210 default, type-2 rows switch
								// to that type's same-year type. When no same-year type is set,
								// they switch to 275 or 260 instead.
								if (tradePartnerID > 1L) {
									if (transactionType == 0) {
										transactionType = AM_TransactionType.loader(this.getMidContext())
												.Code("275").loadNotNull().getOID();
									} else if (transactionType.equals(AM_TransactionType.loader(this.getMidContext())
											.Code("230").loadNotNull().getOID())) {
										EAM_TransactionType eam_transactionType = EAM_TransactionType
												.loader(this.getMidContext()).Code("230").loadNotNull();
										if (eam_transactionType.getSameYearTransactionTypeID() > 0L) {
											transactionType = eam_transactionType.getSameYearTransactionTypeID();
										} else {
											transactionType = AM_TransactionType.loader(this.getMidContext())
													.Code("275").loadNotNull().getOID();
										}
									}
								} else {
									if (transactionType == 0) {
										transactionType = AM_TransactionType.loader(this.getMidContext())
												.Code("260").loadNotNull().getOID();
									} else if (transactionType.equals(AM_TransactionType.loader(this.getMidContext())
											.Code("210").loadNotNull().getOID())) {
										EAM_TransactionType eam_transactionType = EAM_TransactionType
												.loader(this.getMidContext()).Code("210").loadNotNull();
										if (eam_transactionType.getSameYearTransactionTypeID() > 0L) {
											transactionType = eam_transactionType.getSameYearTransactionTypeID();
										} else {
											transactionType = AM_TransactionType.loader(this.getMidContext())
													.Code("260").loadNotNull().getOID();
										}
									}
								}

								newEamChangeDetail.setTransactionTypeID(transactionType);
								newEamChangeDetail.setBusinessDocumentSOID(businessDocumentSOID);
								newEamChangeDetail
										.setBusinessDocumentFormKey(AM_AssetSaleWithCustom.class.getSimpleName());
								newEamChangeDetail.setFiscalYear(fiscalYear);
								newEamChangeDetail.setFiscalPeriod(fiscalPeriod);
								newEamChangeDetail.setFiscalYearPeriod(
										PeriodDateUtil.getFIYearPeriod(fiscalYear, fiscalPeriod));
								newEamChangeDetail.setPostingDate(postingDate);
								newEamChangeDetail.setAssetValueDate(assetValueDate);

								String operator = ">=";
								int retirePeriodControl = depFormula.getRetirePeriodControl(assetCardSOID,
										currentDep.getDepreciationAreaID());
								if (retirePeriodControl == 1) {
									operator = ">";
								}

								// A money amount above the selector-2 acquisition value is
								// rejected, and that available value is passed as the message
								// argument. The components are scaled by preAcqRatio.
								if (changeMoney.compareTo(BigDecimal.ZERO) > 0) {
									if (changeMoney.compareTo(reset2.getAcqMoney()) > 0) {
										MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA022",
												reset2.getAcqMoney());
									}
									newEamChangeDetail.setChangeMoney(changeMoney.negate());
									newEamChangeDetail.setAcquistitionValueMoney(changeMoney.negate());
									newEamChangeDetail.setAPCBusinessMoney(changeMoney.negate());
									newEamChangeDetail.setProOrdDepCurrentYearMoney(
										preAcqRatio.multiply(reset2.getAccOrdDepCurrentYear().negate()));
									newEamChangeDetail.setProSpecDepCurrentYearMoney(
										preAcqRatio.multiply(reset2.getSpecDepCurrentYear().negate()));
									newEamChangeDetail.setProUnplDepCurrentYearMoney(
										preAcqRatio.multiply(reset2.getUnPlanCurrentYear().negate()));
									newEamChangeDetail.setProAccOrdDepPastYearMoney(
										reset2.getAccOrdDepPastYear().multiply(preAcqRatio).negate());
									newEamChangeDetail.setProAccSpecDepPastYearMoney(
										reset2.getSpecDepPastYear().multiply(preAcqRatio).negate());
									newEamChangeDetail.setProAccUnplDepPastYearMoney(
										reset2.getUnPlanPastYear().multiply(preAcqRatio).negate());
									newEamChangeDetail.setProRevCurrentYearMoney(
										rev.multiply(preAcqRatio).negate());
									newEamChangeDetail.setProRevPastYearMoney(
										rev_LastYear.multiply(preAcqRatio).negate());
									// Passing 2 makes calcRetmtRevMoney return, under complete
									// retirement, the remainder of the sale revenue after the
									// selector-1 share.
									newEamChangeDetail.setRetmtRev(calcRetmtRevMoney(isRevFromNBV, saleAssetsDtl,
										newEamChangeDetail, reset1, reset2, 2, isCompletelyRetmt));
								} else if (percentageRate.compareTo(BigDecimal.ZERO) > 0) {
									BigDecimal ratio = percentageRate.divide(new BigDecimal(100), 8,
											RoundingMode.HALF_UP);
									BigDecimal scrapMoney = reset2.getAcqMoney().multiply(ratio).negate();
									newEamChangeDetail.setChangeMoney(scrapMoney);
									newEamChangeDetail.setAcquistitionValueMoney(scrapMoney);
									newEamChangeDetail.setAPCBusinessMoney(scrapMoney);
									newEamChangeDetail
										.setProOrdDepCurrentYearMoney(
											ratio.multiply(reset2.getAccOrdDepCurrentYear().negate()));
									newEamChangeDetail
										.setProSpecDepCurrentYearMoney(
											ratio.multiply(reset2.getSpecDepCurrentYear().negate()));
									newEamChangeDetail
										.setProUnplDepCurrentYearMoney(
											ratio.multiply(reset2.getUnPlanCurrentYear().negate()));
									newEamChangeDetail.setProAccOrdDepPastYearMoney(
										reset2.getAccOrdDepPastYear().multiply(ratio).negate());
									newEamChangeDetail.setProAccSpecDepPastYearMoney(
										reset2.getSpecDepPastYear().multiply(ratio).negate());
									newEamChangeDetail.setProAccUnplDepPastYearMoney(
										reset2.getUnPlanPastYear().multiply(ratio).negate());
									newEamChangeDetail.setProRevCurrentYearMoney(rev.multiply(ratio).negate());
									newEamChangeDetail
										.setProRevPastYearMoney(rev_LastYear.multiply(ratio).negate());
									newEamChangeDetail.setRetmtRev(calcRetmtRevMoney(isRevFromNBV, saleAssetsDtl,
										newEamChangeDetail, reset1, reset2, 2, isCompletelyRetmt));
								} else if (assetQuantity.compareTo(BigDecimal.ZERO) > 0) {
									BigDecimal ratio = assetQuantity.divide(assetCard_AssetQuantity, 8,
											RoundingMode.HALF_UP);
									BigDecimal scrapMoney = reset2.getAcqMoney().multiply(ratio).negate();
									newEamChangeDetail.setChangeMoney(scrapMoney);
									newEamChangeDetail.setAcquistitionValueMoney(scrapMoney);
									newEamChangeDetail.setAPCBusinessMoney(scrapMoney);
									newEamChangeDetail.setProOrdDepCurrentYearMoney(assetQuantity
											.divide(assetCard_AssetQuantity, 8, RoundingMode.HALF_UP)
											.multiply(reset2.getAccOrdDepCurrentYear().negate()));
									newEamChangeDetail.setProSpecDepCurrentYearMoney(assetQuantity
											.divide(assetCard_AssetQuantity, 8, RoundingMode.HALF_UP)
											.multiply(reset2.getSpecDepCurrentYear().negate()));
									newEamChangeDetail.setProUnplDepCurrentYearMoney(assetQuantity
											.divide(assetCard_AssetQuantity, 8, RoundingMode.HALF_UP)
											.multiply(reset2.getUnPlanCurrentYear().negate()));
									newEamChangeDetail.setProAccOrdDepPastYearMoney(
											reset2.getAccOrdDepPastYear().multiply(assetQuantity
													.divide(assetCard_AssetQuantity, 8, RoundingMode.HALF_UP).negate()));
									newEamChangeDetail.setProAccSpecDepPastYearMoney(
											reset2.getSpecDepPastYear().multiply(assetQuantity
													.divide(assetCard_AssetQuantity, 8, RoundingMode.HALF_UP).negate()));
									newEamChangeDetail.setProAccUnplDepPastYearMoney(
											reset2.getUnPlanPastYear().multiply(assetQuantity
													.divide(assetCard_AssetQuantity, 8, RoundingMode.HALF_UP).negate()));
									newEamChangeDetail.setProRevCurrentYearMoney(
											rev.multiply(assetQuantity.divide(assetCard_AssetQuantity, 8, RoundingMode.HALF_UP)).negate());
									newEamChangeDetail.setProRevPastYearMoney(rev_LastYear
											.multiply(assetQuantity.divide(assetCard_AssetQuantity, 8, RoundingMode.HALF_UP)).negate());
									newEamChangeDetail.setRetmtRev(calcRetmtRevMoney(isRevFromNBV, saleAssetsDtl,
										newEamChangeDetail, reset1, reset2, 2, isCompletelyRetmt));
								} else {
									// 全部
									BigDecimal scrapMoney = reset2.getAcqMoney().negate();
									newEamChangeDetail.setChangeMoney(scrapMoney);
									newEamChangeDetail.setAcquistitionValueMoney(scrapMoney);
									newEamChangeDetail.setAPCBusinessMoney(scrapMoney);
									newEamChangeDetail.setCompletelyScrappedSign(1);
									newEamChangeDetail.setProOrdDepCurrentYearMoney(
											asDepreciationFormula.calProportionalOrdDepCurrentYear(companyCodeID,
													assetCardSOID, currentDep.getDepreciationAreaID(), assetValueDate, periodTypeID,
													reset1.getAccOrdDepCurrentYear(), 2).negate());
									newEamChangeDetail
											.setProSpecDepCurrentYearMoney(reset2.getSpecDepCurrentYear().negate());
									newEamChangeDetail
											.setProUnplDepCurrentYearMoney(reset2.getUnPlanCurrentYear().negate());
									newEamChangeDetail.setProAccOrdDepPastYearMoney(
											reset2.getAccOrdDepPastYear().negate());
									newEamChangeDetail.setProAccSpecDepPastYearMoney(
											reset2.getSpecDepPastYear().negate());
									newEamChangeDetail.setProAccUnplDepPastYearMoney(
											reset2.getUnPlanPastYear().negate());
									newEamChangeDetail.setProRevCurrentYearMoney(rev.negate());
									newEamChangeDetail.setProRevPastYearMoney(rev_LastYear.negate());
									newEamChangeDetail.setRetmtRev(calcRetmtRevMoney(isRevFromNBV, saleAssetsDtl,
										newEamChangeDetail, reset1, reset2, 2, isCompletelyRetmt));
									newEamChangeDetail.setAssetQuantity(eam_AssetCard.getAssetQuantity());
									// 删除年值
									EAM_AssetDepValue.loader(getMidContext()).AssetCardSOID(assetCardSOID)
											.DepreciationAreaID(currentDep.getDepreciationAreaID())
											.FiscalYear(fiscalYear)
											.FiscalPeriod(operator, fiscalPeriod).PostingSign(0).delete();
								}

								assetsChangeFormula.setChangeDetailOtherInformation(newEamChangeDetail, getDocument());
								assetsChangeFormula.updateYearChangeByDetail(companyCodeID, newEamChangeDetail);
							}
						}
					}
				}
				// This is stored after all areas of the card are done, so the type kept is the one
				// left by the last area.
				assetCardSoid_transactionTypeID.put(assetCardSOID, transactionType);
			}
			// If no area produced a row, for example because every area had zero acquisition
			// value, the sale is rejected and nothing is saved or posted.
			if (amChangeDetail.eam_changeDetails().size() == 0) {
				MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA023");
			}
			// The document is saved before the voucher call because genVoucher receives the SOID
			// read from its first row. The card updates below run only after the voucher is
			// generated.
			save(amChangeDetail);
			MakeGLVoucher makeGLVoucher = new MakeGLVoucher(this.getMidContext());
			makeGLVoucher.genVoucher("AM_ChangeDetail",
					amChangeDetail.eam_changeDetails().get(0).getSOID());

			// Cards are processed in HashMap key order, which is unspecified, so these card
			// updates must not depend on one another.
			Set<Long> keySet = assetCardSoid_transactionTypeID.keySet();
			for (Long assetCard : keySet) {
				assetCardSOID = assetCard;
				Long transactionType = assetCardSoid_transactionTypeID.get(assetCardSOID);
				EAM_AssetCard eam_AssetCard = EAM_AssetCard.load(this.getMidContext(), assetCardSOID);

				// 进行是否为关账的处理多期处理
				Map<String, Object> AmountMap = new HashMap<String, Object>();
				AmountMap.put("AcquisitionValue", null);
				AmountMap.put("OrdinaryDepreciation", null);
				AmountMap.put("SpecialDepreciation", null);
				AmountMap.put("UnplannedDepreciation", null);
				AmountMap.put("Revaluation", null);
				AmountMap.put("NetBookValueMoney", null);
				// 检查期间是否进行过关帐后的更改
				AssetSystemConfigurationFormula configurationFormula = new AssetSystemConfigurationFormula(getMidContext());
				configurationFormula.checkChangeTimeYearData(eam_AssetCard, assetValueDate,
						3, AmountMap);

				// 弃置-处理状态
				assetsChangeFormula.dealCardClosedStatus(assetCardSOID, fiscalYear, assetValueDate, transactionType);
				// 弃置--多期
				asDepreciationFormula.dealAssetNumber(assetCardSOID, transactionType, isCompletelyRetmt, assetQuantity);

				// Planned depreciation is recalculated only for a partial retirement. A full
				// retirement has already deleted the unposted values from the value-date period
				// on.
				if (!isCompletelyRetmt) {
					// 计算内部计划折旧的值
					asDepreciationFormula.calculateDepValue(assetCardSOID,assetValueDate);
				}
			}
		} catch (Throwable e) {
			// Every lock recorded so far is released before the throwable is rethrown, so a
			// failure midway does not leave earlier cards locked.
			if (businessLocks.size() > 0) {
				for (MutableTriple<String, String, String> businessLock : businessLocks) {
					businessLockFormula.unLockByLockValue(businessLock.getLeft(), businessLock.getMiddle(),
							businessLock.getRight());
				}
			}
			throw e;
		}

		// The success path releases the same recorded locks after the try block. Both paths loop
		// over businessLocks, so a lock taken but not recorded would not be released.
		if (businessLocks.size() > 0) {
			for (MutableTriple<String, String, String> businessLock : businessLocks) {
				businessLockFormula.unLockByLockValue(businessLock.getLeft(), businessLock.getMiddle(),
						businessLock.getRight());
			}
		}
	}

	/**
	 * 计算注销收入金额
	 * 
	 * @param isRevFromNBV
	 *            是否由账面价值确定
	 * @param eam_SaleAssets
	 *            销售资产明细
	 * @param eam_ChangeDetail
	 *            变更凭证明细表
	 * @param assetsTimeValueData
	 *            本年数据
	 * @param assetsTimeValueData_LastYear
	 *            上年数据
	 * @param nType
	 *            本年还是上年
	 * @param isCompletelyRetmt
	 *            是否完全注销
	 * @throws Throwable
	 */
	private BigDecimal calcRetmtRevMoney(int isRevFromNBV, EAM_SaleAssetsList eam_SaleAssets,
			EAM_ChangeDetail eam_ChangeDetail, AssetsTimeValueData assetsTimeValueData,
			AssetsTimeValueData assetsTimeValueData_LastYear, int nType, boolean isCompletelyRetmt) throws Throwable {

		// In the net-book-value option, revenue is the negated sum of the row's change money and
		// its six depreciation components; revaluation is not included. Example: change -1000,
		// past ordinary depreciation 400 and current ordinary depreciation 100 sum to -500, giving
		// revenue 500.
		BigDecimal retmtRev = BigDecimal.ZERO;
		if (isRevFromNBV == 1) {
			retmtRev = retmtRev.add(eam_ChangeDetail.getChangeMoney())
					.add(eam_ChangeDetail.getProAccOrdDepPastYearMoney())
					.add(eam_ChangeDetail.getProOrdDepCurrentYearMoney())
					.add(eam_ChangeDetail.getProAccSpecDepPastYearMoney())
					.add(eam_ChangeDetail.getProSpecDepCurrentYearMoney())
					.add(eam_ChangeDetail.getProAccUnplDepPastYearMoney())
					.add(eam_ChangeDetail.getProUnplDepCurrentYearMoney()).negate();
		} else {
			// In the manual option, a partial retirement gives the whole row revenue to each
			// change row. Only a complete retirement splits it between the two slices.
			retmtRev = eam_SaleAssets.getRetmtRevMoney();
			// 完全注销
			if (isCompletelyRetmt) {
				// The split uses two bases. The selector-1 base is acquisition plus current and
				// past ordinary depreciation, and the selector-2 base also adds revaluation. The
				// selector-1 share is rounded to 2 decimals HALF_UP, and nType 2 gets the
				// remainder, so the two shares add up to the full revenue. Example: revenue 1000
				// with bases 600 and 400 gives 600.00 and 400.00.
				BigDecimal ratio_Denominator_LastYear = assetsTimeValueData_LastYear.getAcqMoney()
						.add(assetsTimeValueData_LastYear.getAccOrdDepCurrentYear()
								.add(assetsTimeValueData_LastYear.getAccOrdDepPastYear()))
						.add(assetsTimeValueData_LastYear.getRevMoney());
				BigDecimal ratio_Denominator = assetsTimeValueData.getAcqMoney()
						.add(assetsTimeValueData.getAccOrdDepCurrentYear()
								.add(assetsTimeValueData.getAccOrdDepPastYear()));
				retmtRev = retmtRev.multiply(ratio_Denominator)
						.divide(ratio_Denominator.add(ratio_Denominator_LastYear), 2, RoundingMode.HALF_UP);
				if (nType == 2) {
					retmtRev = eam_SaleAssets.getRetmtRevMoney().subtract(retmtRev);
				}
			}
		}

		return retmtRev;
	}

	/**
	 * Applies the same proportional split as calcRetmtRevMoney's manual option, but to a revenue
	 * passed in. A partial retirement returns the amount unchanged, and nType 2 again receives the
	 * remainder after the rounded selector-1 share.
	 */
	private BigDecimal allocateRetmtRev(BigDecimal retmtRev,AssetsTimeValueData assetsTimeValueData,
			AssetsTimeValueData assetsTimeValueData_LastYear, int nType, boolean isCompletelyRetmt) throws Throwable {
		// 完全注销
		if (isCompletelyRetmt) {
			BigDecimal ratio_Denominator_LastYear = assetsTimeValueData_LastYear.getAcqMoney()
					.add(assetsTimeValueData_LastYear.getAccOrdDepCurrentYear()
							.add(assetsTimeValueData_LastYear.getAccOrdDepPastYear()))
					.add(assetsTimeValueData_LastYear.getRevMoney());
			BigDecimal ratio_Denominator = assetsTimeValueData.getAcqMoney()
					.add(assetsTimeValueData.getAccOrdDepCurrentYear()
							.add(assetsTimeValueData.getAccOrdDepPastYear()));
			BigDecimal allocatedRev = retmtRev.multiply(ratio_Denominator)
					.divide(ratio_Denominator.add(ratio_Denominator_LastYear), 2, RoundingMode.HALF_UP);
			if (nType == 2) {
				allocatedRev = retmtRev.subtract(allocatedRev);
			}
			retmtRev = allocatedRev;
		}

		return retmtRev;
	}

	/**
	 * 显示(无客户)销售凭证相关信息
	 * 
	 * @param efiScrapWithCustomerDtlOID
	 *            (无客户)销售凭证Dtl OID
	 * @throws Throwable
	 */
	public void showScrapWithCustomer(Long efiScrapWithCustomerDtlOID) throws Throwable {
		// Copies sale data from the parent voucher into this form's header. The rows read are the
		// parent's EFI_ScrapWithCustomer rows whose POID equals the given voucher-line OID. If no
		// row matches, the header is left unchanged; if several match, the last one wins.
		RichDocumentContext fiContext = this.getMidContext().getParentContextEnsure();
		if (fiContext != null) {
			RichDocument fiDoc = fiContext.getDocumentRecordDirty();
			if (fiDoc != null) {
				// 获取(无客户)销售信息
				DataTable efiScrapWithCustomerDtl = fiDoc.getDataTable("EFI_ScrapWithCustomer");
				// beforeFirst resets the table cursor, so the scan always starts at the first row
				// whatever position earlier code left it at.
				if (!efiScrapWithCustomerDtl.isEmpty()) {
					efiScrapWithCustomerDtl.beforeFirst();
					while (efiScrapWithCustomerDtl.next()) {
						Long dtl_OID = efiScrapWithCustomerDtl.getLong("POID");
						if (dtl_OID.compareTo(efiScrapWithCustomerDtlOID) == 0) {
							getDocument().setHeadFieldValue("CompanyCodeID",
									efiScrapWithCustomerDtl.getObject("CompanyCodeID"));
							getDocument().setHeadFieldValue("AssetCardSOID",
									efiScrapWithCustomerDtl.getObject("AssetCardSOID"));
							getDocument().setHeadFieldValue("TransactionTypeID",
									efiScrapWithCustomerDtl.getObject("TransactionTypeID"));
							getDocument().setHeadFieldValue("AssetValueDate",
									efiScrapWithCustomerDtl.getObject("AssetValueDate"));
							getDocument().setHeadFieldValue("IsCompletelyScrapped",
									efiScrapWithCustomerDtl.getObject("IsCompletelyScrapped"));
							getDocument().setHeadFieldValue("ChangeMoney",
									efiScrapWithCustomerDtl.getObject("ChangeMoney"));
							getDocument().setHeadFieldValue("PercentageRate",
									efiScrapWithCustomerDtl.getObject("PercentageRate"));
							getDocument().setHeadFieldValue("AssetQuantity",
									efiScrapWithCustomerDtl.getObject("AssetQuantity"));
						}
					}
				}
			}
		}
	}

	/**
	 * 临时保存(无客户)销售凭证
	 * 
	 * @param efiScrapWithCustomerDtlOID
	 *            (无客户)销售凭证Dtl OID
	 * @throws Throwable
	 */
	public void temporaryStorageScrapWithCustomer(Long efiScrapWithCustomerDtlOID) throws Throwable {
		// Validates this form's header and stores it in the parent voucher's EFI_ScrapWithCustomer
		// row for the given line, creating that row when none exists. All validation is skipped
		// for a complete retirement, which goes straight to storage.
		RichDocumentContext fiContext = this.getMidContext().getParentContextEnsure();
		if (fiContext != null) {
			RichDocument currentDoc = this.getDocument();
			// 获取当前(无客户)销售信息
			Long companyCodeID = TypeConvertor.toLong(currentDoc.getHeadFieldValue("CompanyCodeID"));
			Long assetCardSOID = TypeConvertor.toLong(currentDoc.getHeadFieldValue("AssetCardSOID"));
			Long assetValueDate = TypeConvertor.toLong(currentDoc.getHeadFieldValue("AssetValueDate"));
			Long transactionTypeID = TypeConvertor.toLong(currentDoc.getHeadFieldValue("TransactionTypeID"));
			Integer isCompletelyScrapped = TypeConvertor
					.toInteger(currentDoc.getHeadFieldValue("IsCompletelyScrapped"));
			BigDecimal changeMoney = TypeConvertor.toBigDecimal(currentDoc.getHeadFieldValue("ChangeMoney"));
			BigDecimal percentageRate = TypeConvertor.toBigDecimal(currentDoc.getHeadFieldValue("PercentageRate"));
			BigDecimal assetQuantity = TypeConvertor.toBigDecimal(currentDoc.getHeadFieldValue("AssetQuantity"));
			// The complete-retirement flag is 1 only when IsCompletelyScrapped is exactly 1; any
			// other value counts as a partial retirement.
			int isCompletelyRetmt = TypeConvertor
					.toInteger(currentDoc.getHeadFieldValue("IsCompletelyScrapped")) == 1 ? 1 : 0;
			// 校验数值
			if (isCompletelyRetmt == 0) {
				// A partial retirement needs at least one positive amount among money, percentage
				// and quantity.
				if (changeMoney.compareTo(BigDecimal.ZERO) <= 0 && percentageRate.compareTo(BigDecimal.ZERO) <= 0
						&& assetQuantity.compareTo(BigDecimal.ZERO) <= 0) {
					MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA024");
				}
				// 检查可以注销的值
				AssetsChangeFormula assetsChangeFormula = new AssetsChangeFormula(this.getMidContext());
				EAM_AssetCard eam_AssetCard = EAM_AssetCard.load(this.getMidContext(), assetCardSOID);
				// checkScrapChangeValid is shared with postScrapWithCustomer, so the card, date
				// and amount rules checked when data is entered are checked again when it is
				// posted.
				this.checkScrapChangeValid(eam_AssetCard, transactionTypeID, assetValueDate,
						changeMoney, percentageRate, assetQuantity);
				List<EAM_AssetCard_Depreciation> eam_AssetCard_Depreciations = EAM_AssetCard_Depreciation
						.loader(this.getMidContext()).SOID(assetCardSOID).loadListNotNull();
				for (EAM_AssetCard_Depreciation currentDep : eam_AssetCard_Depreciations) {
					// 本年数据
					AssetsTimeValueData reset1 = assetsChangeFormula.getChangeTimeYearData(eam_AssetCard,
							assetValueDate, currentDep.getDepreciationAreaID(), 1);
					AssetsTimeValueData reset2 = assetsChangeFormula.getChangeTimeYearData(eam_AssetCard,
							assetValueDate, currentDep.getDepreciationAreaID(), 2);
					if (isCompletelyRetmt == 0 && reset1.getAcqMoney().compareTo(BigDecimal.ZERO) > 0
							&& reset2.getAcqMoney().compareTo(BigDecimal.ZERO) > 0
							&& changeMoney.compareTo(BigDecimal.ZERO) <= 0
							&& percentageRate.compareTo(BigDecimal.ZERO) <= 0) {
						MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA016");
					}

					// The transaction type's group decides which slice is checked. When
					// IsCurrentYearAcqTransaction is 1, selector-2 data is checked; otherwise
					// selector-1 data is checked.
					EAM_TransactionType eam_TransactionType = EAM_TransactionType
							.load(this.getMidContext(), transactionTypeID);
					EAM_TransactionTypeGroup eam_TransactionTypeGroup = EAM_TransactionTypeGroup
							.load(this.getMidContext(), eam_TransactionType.getTransactionTypeGroupID());

					AssetsTimeValueData reset = reset1;
					int transactionTypeGroupID = eam_TransactionTypeGroup.getIsCurrentYearAcqTransaction();
					if (transactionTypeGroupID == 1) {
						reset = reset2;
						// 执行上年
						if (reset != null) {
							if (reset.getAcqMoney().compareTo(BigDecimal.ZERO) == 0) {
								MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA017");
							} else if (reset.getAcqMoney().compareTo(BigDecimal.ZERO) < 0) {
								MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA018");
								continue;
							}
						}
					} else {
						if (reset != null) {
							if (reset.getAcqMoney().compareTo(BigDecimal.ZERO) == 0) {
								MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA020");
								continue;
							} else if (reset.getAcqMoney().compareTo(BigDecimal.ZERO) < 0) {
								MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA021");
								continue;
							}
						}
					}
				}
			}
			// 保存到表
			FI_Voucher fi_Voucher = FI_Voucher.parseDocument(fiContext.getDocumentRecordDirty());
			EFI_ScrapWithCustomer efi_ScrapWithCustomer = null;
			// Besides storing the sale row, the voucher entry line for this OID gets the asset
			// card, which links the line to the card.
			List<EFI_ScrapWithCustomer> eFI_ScrapWithCustomers = fi_Voucher.efi_scrapWithCustomers(efiScrapWithCustomerDtlOID);
			fi_Voucher.efi_voucherDtl_Entry(efiScrapWithCustomerDtlOID).setAssetCardSOID(assetCardSOID);
			if (!CollectionUtils.isEmpty(eFI_ScrapWithCustomers)) {
				for (EFI_ScrapWithCustomer efi_ScrapWithCustomer_Detail : eFI_ScrapWithCustomers) {
					// An asset card may be used on only one voucher line: a row with the same card
					// but a different POID is rejected. The scan stops at the row belonging to
					// this line, so rows after it are not compared.
					if (efi_ScrapWithCustomer_Detail.getAssetCardSOID().equals(assetCardSOID) && 
							efi_ScrapWithCustomer_Detail.getPOID().compareTo(efiScrapWithCustomerDtlOID) != 0) {
						MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA025");
					}
					if (efi_ScrapWithCustomer_Detail.getPOID().equals(efiScrapWithCustomerDtlOID)) {
						efi_ScrapWithCustomer = efi_ScrapWithCustomer_Detail;
						break;
					}
				}
			}
			// An existing row for the line is updated in place. Otherwise a new row is created and
			// tied to the line through its POID.
			if (efi_ScrapWithCustomer == null) {
				efi_ScrapWithCustomer = fi_Voucher.newEFI_ScrapWithCustomer();
				efi_ScrapWithCustomer.setPOID(efiScrapWithCustomerDtlOID);
			}
			efi_ScrapWithCustomer.setCompanyCodeID(companyCodeID);
			efi_ScrapWithCustomer.setAssetCardSOID(assetCardSOID);
			efi_ScrapWithCustomer.setAssetValueDate(assetValueDate);
			efi_ScrapWithCustomer.setTransactionTypeID(transactionTypeID);
			efi_ScrapWithCustomer.setIsCompletelyScrapped(isCompletelyScrapped);
			efi_ScrapWithCustomer.setChangeMoney(changeMoney);
			efi_ScrapWithCustomer.setPercentageRate(percentageRate);
			efi_ScrapWithCustomer.setAssetQuantity(assetQuantity);
		}
	}

	/**
	 * 保存(无客户出售),并保存到(无客户出售基本信息)表
	 * 
	 * @throws Throwable
	 */
	public void scrapWithCustomerSave() throws Throwable {
		// Runs when the voucher is saved. Tax account lines are generated first. Each stored sale
		// row whose line still exists is then cloned into its own AM_ScrapWithCustomer document,
		// linked to the voucher and line, and saved. When at least one was saved,
		// postScrapWithCustomer posts them; otherwise the normal save macro runs.
		Long fiVoucherID = getDocument().getOID();
		List<EAM_ScrapWithCustomer> eam_ScrapWithCustomerList = new ArrayList<EAM_ScrapWithCustomer>();
		FI_Voucher fi_Voucher = FI_Voucher.parseDocument(this.getDocument());
		VoucherFormula voucherFormula = new VoucherFormula(this.getMidContext());
		voucherFormula.genTaxAccountDtls(fi_Voucher);
		List<EFI_ScrapWithCustomer> eFI_ScrapWithCustomers = fi_Voucher.efi_scrapWithCustomers("SOID", fiVoucherID);
		Long[] eFI_VoucherDtl_Entry_DtlOIDs = getDocument().getOIDs("EFI_VoucherDtl_Entry");
		if (!CollectionUtils.isEmpty(eFI_ScrapWithCustomers)) {
			// The entry-line OIDs are compared with each row's POID, so sale rows left over from
			// deleted voucher lines are skipped.
			List<Long> eFI_VoucherDtl_Entry = Arrays.asList(eFI_VoucherDtl_Entry_DtlOIDs);
			for (EFI_ScrapWithCustomer efi_ScrapWithCustomer : eFI_ScrapWithCustomers) {
				Long pOID = efi_ScrapWithCustomer.getPOID();
				if (eFI_VoucherDtl_Entry.contains(pOID)) {
					AM_ScrapWithCustomer am_ScrapWithCustomer = newBillEntity(AM_ScrapWithCustomer.class);
					EntityUtil.cloneTableEntity(this.getMidContext(), efi_ScrapWithCustomer,
							am_ScrapWithCustomer.eam_scrapWithCustomer(), true);
					am_ScrapWithCustomer.setFIVoucherSOID(fiVoucherID);
					am_ScrapWithCustomer.setFIVoucherDtlOID(pOID);
					// The manual revenue for each asset is the Money of its own voucher line, read
					// by that line's OID.
					am_ScrapWithCustomer
							.setManualRevenueMoney(TypeConvertor.toBigDecimal(getDocument().getValue("Money", pOID)));
					save(am_ScrapWithCustomer);
					eam_ScrapWithCustomerList.add(am_ScrapWithCustomer.eam_scrapWithCustomer());
				}
			}

			if (!CollectionUtils.isEmpty(eam_ScrapWithCustomerList)) {
				postScrapWithCustomer(eam_ScrapWithCustomerList);
			} else {
				getDocument().evaluate("Macro_MidSave()", "手工凭证保存");
			}
		} else {
			// 不传递到固定资产 走正常保存
			getDocument().evaluate("Macro_MidSave()", "手工凭证保存");
		}
	}

	/**
	 * 销售成功入账后,更改卡片的数量,金额等
	 * 
	 * @throws Throwable
	 */
	private void postScrapWithCustomer(List<EAM_ScrapWithCustomer> eam_ScrapWithCustomerList) throws Throwable {
		// Posts the saved sale records taken from a voucher. Each card is locked and rechecked,
		// and change-detail rows are built per depreciation area and per transaction type. All
		// rows are saved in one document, the voucher's GL posting is generated, and the cards are
		// then updated. Locks are released on both exit paths.
		BusinessLockFormula businessLockFormula = new BusinessLockFormula(this.getMidContext());
		List<MutableTriple<String, String, String>> businessLocks = new ArrayList<>();
		try {
			AM_ChangeDetail changeDetail = newBillEntity(AM_ChangeDetail.class);
			AssetsChangeFormula assetsChangeFormula = new AssetsChangeFormula(this.getMidContext());
			PeriodFormula periodFormula = new PeriodFormula(this);
			DepreciationFormula depFormula = new DepreciationFormula(this.getMidContext());
			AssetsDepreciationFormula asDepreciationFormula = new AssetsDepreciationFormula(this.getMidContext());
			BalanceSheetRevaluationFormula revaluationFormula = new BalanceSheetRevaluationFormula(this.getMidContext());

			Map<Long, Long> assetCardSoid_transactionTypeID = new HashMap<Long, Long>();
			Long fiVoucherID = getDocument().getOID();
			Long postingDate = TypeConvertor.toLong(getDocument().getHeadFieldValue("PostingDate"));
			Long companyCodeID = TypeConvertor.toLong(getDocument().getHeadFieldValue("CompanyCodeID"));
			BK_CompanyCode bk_CompanyCode = BK_CompanyCode.load(this.getMidContext(), companyCodeID);
			Long periodTypeID = bk_CompanyCode.getPeriodTypeID();
			// The fiscal year comes from the voucher's posting date. Each record's value date must
			// fall in that same year, which is checked per record below.
			int fiscalYear = periodFormula.getYearByDate(periodTypeID, postingDate);
			Long clientID = this.getMidContext().getClientID();
			for (EAM_ScrapWithCustomer eam_ScrapWithCustomer : eam_ScrapWithCustomerList) {
				Long assetCardSOID = eam_ScrapWithCustomer.getAssetCardSOID();
				String lockValue = BusinessLockUtils.genLockValue(clientID, companyCodeID, assetCardSOID);
				businessLockFormula.addLock("AM_AssetCard", "AM_AssetCard", lockValue, "加锁", "W");
				businessLocks.add(MutableTriple.of("AM_AssetCard", lockValue, "W"));

				Long am_AssetCardSOID = eam_ScrapWithCustomer.getAssetCardSOID();
				EAM_AssetCard eam_AssetCard = EAM_AssetCard.load(this.getMidContext(), am_AssetCardSOID);
				Long transactionTypeID = eam_ScrapWithCustomer.getTransactionTypeID();
				int isCompletelyScrapped = eam_ScrapWithCustomer.getIsCompletelyScrapped();
				boolean isCompletelyRetmt = false;
				if (isCompletelyScrapped == 1) {
					isCompletelyRetmt = true;
				}
				Long assetValueDate = eam_ScrapWithCustomer.getAssetValueDate();
				BigDecimal changeMoney = eam_ScrapWithCustomer.getChangeMoney();
				BigDecimal percentageRate = eam_ScrapWithCustomer.getPercentageRate();
				BigDecimal assetQuantity = eam_ScrapWithCustomer.getAssetQuantity();
				BigDecimal manualRevenueMoney = eam_ScrapWithCustomer.getManualRevenueMoney();
				this.checkScrapChangeValid(eam_AssetCard, transactionTypeID, assetValueDate, changeMoney,
						percentageRate, assetQuantity);
				if (periodFormula.getYearByDate(periodTypeID, assetValueDate) != fiscalYear) {
					MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA001");
				}

				// 获取变更值相应的变更类型
				List<Long> transactionTypeIDList = getTransactionTypeIDs(isCompletelyRetmt, transactionTypeID);
				List<EAM_AssetCard_Depreciation> eam_AssetCard_Depreciations = EAM_AssetCard_Depreciation
						.loader(this.getMidContext()).SOID(am_AssetCardSOID).loadListNotNull();
				int fiscalPeriod = periodFormula.getPeriodByDate(periodTypeID, assetValueDate);
				for (EAM_AssetCard_Depreciation currentDep : eam_AssetCard_Depreciations) {
					// 本年数据
					AssetsTimeValueData reset1 = assetsChangeFormula.getChangeTimeYearData(eam_AssetCard,
							assetValueDate, currentDep.getDepreciationAreaID(), 1);
					AssetsTimeValueData reset2 = assetsChangeFormula.getChangeTimeYearData(eam_AssetCard,
							assetValueDate, currentDep.getDepreciationAreaID(), 2);

					// The same partial-retirement rule as in assetSaleWithoutCustomer applies:
					// when both slices carry acquisition value, a quantity alone is not accepted.
					if (!isCompletelyRetmt) {
						if (reset1.getAcqMoney().compareTo(BigDecimal.ZERO) > 0
								&& reset2.getAcqMoney().compareTo(BigDecimal.ZERO) > 0
								&& changeMoney.compareTo(BigDecimal.ZERO) <= 0
								&& percentageRate.compareTo(BigDecimal.ZERO) <= 0) {
							// 本年有收购价值
							MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA016");
						}
					}
					for (Long val : transactionTypeIDList) {
						// 保存val并且进行保存Map

						assetCardSoid_transactionTypeID.put(am_AssetCardSOID, val);
						BigDecimal ratio = BigDecimal.ZERO;
						EAM_TransactionType eam_TransactionType = EAM_TransactionType
								.load(this.getMidContext(), val);
						EAM_TransactionTypeGroup eam_TransactionTypeGroup = EAM_TransactionTypeGroup
								.load(this.getMidContext(), eam_TransactionType.getTransactionTypeGroupID());
						AssetsTimeValueData reset = reset1;
						BigDecimal rev = BigDecimal.ZERO;
						BigDecimal rev_LastYear = BigDecimal.ZERO;
						int transactionTypeGroupID = eam_TransactionTypeGroup.getIsCurrentYearAcqTransaction();
						int nType = 1;
						boolean isCompletelyRetmt_Last = false;
						// A type whose group has IsCurrentYearAcqTransaction set to 1 works on
						// selector-2 data with nType 2, and its current-year revaluation is forced
						// to zero. Other types use selector-1 data.
						if (transactionTypeGroupID == 1) {
							isCompletelyRetmt_Last = true;
							reset = reset2;
							nType = 2;
							// 执行上年
							if (reset != null) {
								// A zero acquisition value skips this type silently under complete
								// retirement, but raises an error for a partial one. The map entry
								// above has already been written either way.
								if (reset.getAcqMoney().compareTo(BigDecimal.ZERO) == 0) {
									if (!isCompletelyRetmt) {
										MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA017");
									}
									continue;
								} else if (reset.getAcqMoney().compareTo(BigDecimal.ZERO) < 0) {
									MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA018");
								}
								// The starting ratio is the money ratio, for example 250 over 1000
								// gives 0.25000000. The branches below replace it for percentage,
								// quantity or full retirement, where it becomes one, so every
								// component is scaled by a single ratio.
								ratio = changeMoney.divide(reset.getAcqMoney(), 8, RoundingMode.HALF_UP);
							}
						} else {
							if (reset != null) {
								if (reset.getAcqMoney().compareTo(BigDecimal.ZERO) == 0) {
									if (!isCompletelyRetmt) {
										MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA020");
									}
									continue;
								} else if (reset.getAcqMoney().compareTo(BigDecimal.ZERO) < 0) {
									MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA021");
								}
								ratio = changeMoney.divide(reset.getAcqMoney(), 8, RoundingMode.HALF_UP);
							}
						}
						if (reset != null) {
							if (reset.getAcqMoney().compareTo(BigDecimal.ZERO) > 0) {
								// 获取重估数据
								List<BigDecimal> retmtRevDatas = revaluationFormula
										.getChangeTimeYearRevaluationData(companyCodeID, assetCardSOID, assetValueDate,
												currentDep.getDepreciationAreaID(), nType);
								rev = retmtRevDatas.get(0);
								if (isCompletelyRetmt_Last) {
									rev = BigDecimal.ZERO;
								}
								rev_LastYear = retmtRevDatas.get(1);

								EAM_ChangeDetail newEamChangeDetail = changeDetail.newEAM_ChangeDetail();
								newEamChangeDetail.setBusinessDocumentDtlOID(eam_ScrapWithCustomer.getOID());
								newEamChangeDetail.setDepreciationAreaID(currentDep.getDepreciationAreaID());
								newEamChangeDetail.setClientID(eam_AssetCard.getClientID());
								newEamChangeDetail.setAssetCardSOID(am_AssetCardSOID);
								newEamChangeDetail.setCompanyCodeID(companyCodeID);
								newEamChangeDetail.setTransactionTypeID(val);
								newEamChangeDetail.setBusinessDocumentSOID(fiVoucherID);
								newEamChangeDetail.setBusinessDocumentFormKey(FI_Voucher.class.getSimpleName());
								newEamChangeDetail.setFiscalYear(fiscalYear);
								newEamChangeDetail.setFiscalPeriod(fiscalPeriod);
								newEamChangeDetail.setFiscalYearPeriod(
										PeriodDateUtil.getFIYearPeriod(fiscalYear, fiscalPeriod));
								newEamChangeDetail.setPostingDate(postingDate);
								newEamChangeDetail.setAssetValueDate(assetValueDate);
								newEamChangeDetail.setAssetQuantity(assetQuantity);
								newEamChangeDetail.setAssetUnitID(eam_AssetCard.getUnitID());

								if (changeMoney.compareTo(BigDecimal.ZERO) > 0) {
									if (changeMoney.compareTo(reset.getAcqMoney()) > 0) {
										MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA019");
									}
									newEamChangeDetail.setChangeMoney(changeMoney.negate());
									newEamChangeDetail.setAcquistitionValueMoney(changeMoney.negate());
									newEamChangeDetail.setAPCBusinessMoney(changeMoney.negate());
								} else if (percentageRate.compareTo(BigDecimal.ZERO) > 0) {
									ratio = percentageRate.divide(new BigDecimal(100), 8, RoundingMode.HALF_UP);
									BigDecimal negate = reset.getAcqMoney().multiply(ratio).negate();
									newEamChangeDetail.setChangeMoney(negate);
									newEamChangeDetail.setAcquistitionValueMoney(negate);
									newEamChangeDetail.setAPCBusinessMoney(negate);
								} else if (assetQuantity.compareTo(BigDecimal.ZERO) > 0) {
									ratio = assetQuantity.divide(eam_AssetCard.getAssetQuantity(), 8, RoundingMode.HALF_UP);
									BigDecimal negate = reset.getAcqMoney().multiply(ratio).negate();
									newEamChangeDetail.setChangeMoney(negate);
									newEamChangeDetail.setAcquistitionValueMoney(negate);
									newEamChangeDetail.setAPCBusinessMoney(negate);
								} else {
									ratio = BigDecimal.ONE;
									BigDecimal negate = reset.getAcqMoney().negate();
									newEamChangeDetail.setChangeMoney(negate);
									newEamChangeDetail.setAcquistitionValueMoney(negate);
									newEamChangeDetail.setAPCBusinessMoney(negate);
									newEamChangeDetail.setCompletelyScrappedSign(1);
								}

								Long transactionTypeGroupSOID = EAM_TransactionType.load(getMidContext(), val)
										.getTransactionTypeGroupID();
								// For a current-year-acquisition type under complete retirement,
								// ordinary current-year depreciation comes from
								// calProportionalOrdDepCurrentYear, fed with selector-1
								// depreciation, and is multiplied by the ratio, which is one here.
								if (EAM_TransactionTypeGroup.load(getMidContext(), transactionTypeGroupSOID)
										.getIsCurrentYearAcqTransaction() == 1 && isCompletelyRetmt) {
									newEamChangeDetail.setProOrdDepCurrentYearMoney(
										ratio.multiply(
											asDepreciationFormula.calProportionalOrdDepCurrentYear(companyCodeID,
												am_AssetCardSOID, currentDep.getDepreciationAreaID(), assetValueDate,
												periodTypeID, reset1.getAccOrdDepCurrentYear(), 2)
												.negate()));
								}else {
									newEamChangeDetail.setProOrdDepCurrentYearMoney(ratio.multiply(reset.getAccOrdDepCurrentYear().negate()));
								}
								newEamChangeDetail.setProSpecDepCurrentYearMoney(ratio.multiply(reset.getSpecDepCurrentYear().negate()));
								newEamChangeDetail.setProUnplDepCurrentYearMoney(ratio.multiply(reset.getUnPlanCurrentYear().negate()));
								newEamChangeDetail.setProAccOrdDepPastYearMoney(reset.getAccOrdDepPastYear().multiply(ratio).negate());
								newEamChangeDetail.setProAccSpecDepPastYearMoney(reset.getSpecDepPastYear().multiply(ratio).negate());
								newEamChangeDetail.setProAccUnplDepPastYearMoney(reset.getUnPlanPastYear().multiply(ratio).negate());
								newEamChangeDetail.setProRevCurrentYearMoney(rev.multiply(ratio).negate());
								newEamChangeDetail.setProRevPastYearMoney(rev_LastYear.multiply(ratio).negate());
								
								// Revenue here is always the manual amount from the voucher line,
								// split with allocateRetmtRev. The net-book-value option used by
								// assetSaleWithoutCustomer does not apply on this path.
								BigDecimal retmtRev = allocateRetmtRev(manualRevenueMoney, reset1, reset2,
										nType, isCompletelyRetmt);
								newEamChangeDetail.setRetmtRev(retmtRev);

								// For complete retirement the card's quantity replaces the sale
								// quantity set earlier on this row.
								if (isCompletelyRetmt) {
									newEamChangeDetail.setAssetQuantity(eam_AssetCard.getAssetQuantity());
								}
								newEamChangeDetail.setAssetUnitID(eam_AssetCard.getUnitID());

								assetsChangeFormula.setChangeDetailOtherInformation(newEamChangeDetail, getDocument());
								assetsChangeFormula.updateYearChangeByDetail(companyCodeID, newEamChangeDetail);
							}
						}
					}
					// Deletion runs once per area, after all transaction types have produced their
					// rows. It uses the same period operator rule as the sale-form path.
					if (isCompletelyRetmt) {
						String operator = ">=";
						int retirePeriodControl = depFormula.getRetirePeriodControl(am_AssetCardSOID,
								currentDep.getDepreciationAreaID());
						if (retirePeriodControl == 1) {
							operator = ">";
						}
						// 删除年值
						EAM_AssetDepValue.loader(getMidContext()).AssetCardSOID(am_AssetCardSOID)
								.DepreciationAreaID(currentDep.getDepreciationAreaID())
								.FiscalYear(fiscalYear)
								.FiscalPeriod(operator, fiscalPeriod).PostingSign(0).delete();
					}
				}
			}
			// If every type and area was skipped, for example because of zero acquisition values
			// under complete retirement, nothing is saved and an error is raised.
			if (changeDetail.eam_changeDetails().size() == 0) {
				MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA023");
			}
			save(changeDetail);
			MakeGLVoucher makeGLVoucher = new MakeGLVoucher(this.getMidContext());
			// The GL voucher is generated for the FI voucher document itself, not for the
			// change-detail document.
			makeGLVoucher.genVoucher(FI_Voucher.class.getSimpleName(), fiVoucherID);

			// The card updates run per saved record, after the voucher is generated. The
			// transaction type used is the last one stored for the card in the map.
			for (EAM_ScrapWithCustomer eam_ScrapWithCustomer : eam_ScrapWithCustomerList) {
				Long assetCardSOID = eam_ScrapWithCustomer.getAssetCardSOID();
				Long transactionType = assetCardSoid_transactionTypeID.get(assetCardSOID);
				Long assetValueDate = eam_ScrapWithCustomer.getAssetValueDate();
				BigDecimal assetQuantity = eam_ScrapWithCustomer.getAssetQuantity();
				boolean isCompletelyRetmt = eam_ScrapWithCustomer.getIsCompletelyScrapped() == 1;
				EAM_AssetCard eam_AssetCard = EAM_AssetCard.load(this.getMidContext(), assetCardSOID);

				// 进行是否为关账的处理多期处理
				Map<String, Object> AmountMap = new HashMap<String, Object>();
				AmountMap.put("AcquisitionValue", null);
				AmountMap.put("OrdinaryDepreciation", null);
				AmountMap.put("SpecialDepreciation", null);
				AmountMap.put("UnplannedDepreciation", null);
				AmountMap.put("Revaluation", null);
				AmountMap.put("NetBookValueMoney", null);
				// 检查期间是否进行过关帐后的更改
				AssetSystemConfigurationFormula configurationFormula = new AssetSystemConfigurationFormula(getMidContext());
				configurationFormula.checkChangeTimeYearData(eam_AssetCard, assetValueDate,
						3, AmountMap);

				// 弃置-处理状态
				assetsChangeFormula.dealCardClosedStatus(assetCardSOID, fiscalYear, assetValueDate, transactionType);

				// 弃置--多期
				asDepreciationFormula.dealAssetNumber(assetCardSOID, transactionType, isCompletelyRetmt, assetQuantity);

				if (!isCompletelyRetmt) {
					// 计算内部计划折旧的值
					asDepreciationFormula.calculateDepValue(assetCardSOID,assetValueDate);
				}
			}
		} catch (Throwable e) {
			if (businessLocks.size() > 0) {
				for (MutableTriple<String, String, String> businessLock : businessLocks) {
					businessLockFormula.unLockByLockValue(businessLock.getLeft(), businessLock.getMiddle(),
							businessLock.getRight());
				}
			}
			throw e;
		}

		if (businessLocks.size() > 0) {
			for (MutableTriple<String, String, String> businessLock : businessLocks) {
				businessLockFormula.unLockByLockValue(businessLock.getLeft(), businessLock.getMiddle(),
						businessLock.getRight());
			}
		}
	}

	/**
	 * 获取变更类型OID
	 * 
	 * @param isCompletelyRetmt
	 *            是否全部注销
	 * @throws Throwable
	 */
	private List<Long> getTransactionTypeIDs(boolean isCompletelyRetmt, Long transactionTypeID) throws Throwable {
		// Returns one type for a partial retirement and always two for a complete one. The second
		// type comes from code 210's same-year type when set, otherwise from code 260. Missing
		// codes fail through loadNotNull.
		List<Long> transactionTypeID_ = new ArrayList<Long>();

		if (isCompletelyRetmt) {
			EAM_TransactionType eam_TransactionType = EAM_TransactionType.loader(this.getMidContext()).Code("210").loadNotNull();
			transactionTypeID_.add(eam_TransactionType.getOID());
			if (eam_TransactionType.getSameYearTransactionTypeID() > 0L) {
				transactionTypeID_.add(eam_TransactionType.getSameYearTransactionTypeID());
			} else {
				transactionTypeID_.add(EAM_TransactionType.loader(this.getMidContext()).Code("260").loadNotNull()
						.getOID());
			}
		} else {
			transactionTypeID_.add(transactionTypeID);
		}

		return transactionTypeID_;
	}

	/**
	 * 检查可以注销的值
	 * 
	 * @param eam_AssetCard
	 *            固定资产卡片
	 * @param transactionTypeID
	 *            变更类型
	 * @param assetValueDate
	 *            资产更改日期
	 * @param changeMoney
	 *            金额
	 * @param percentageRate
	 *            百分比
	 * @param assetQuantity
	 *            数量
	 * @throws Exception
	 * @throws Throwable
	 */
	private void checkScrapChangeValid(EAM_AssetCard eam_AssetCard, Long transactionTypeID, Long assetValueDate,
			BigDecimal changeMoney, BigDecimal percentageRate, BigDecimal assetQuantity)
			throws Exception, Throwable {
		// 检验卡片
		if (eam_AssetCard.getAssetCardStatus() == 0 || eam_AssetCard.getAssetCardStatus() == 2) {
			// Applies the card-status, first-acquisition-date, open-year, change-validity and
			// amount-combination checks that the sale-form path performs inline, so voucher-based
			// sales meet the same rules.
			MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA009");
		}
		if (assetValueDate < eam_AssetCard.getFirstAcquisitionDate()) {
			MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA010");
		}

		// 校验会计年度
		EAM_Initialize eamInitialize = EAM_Initialize.loader(getMidContext())
				.CompanyCodeID(eam_AssetCard.getCompanyCodeID()).loadNotNull();
		int nOpenFYear = eamInitialize.getOpenYear();
		PeriodFormula pf = new PeriodFormula(this);
		BK_CompanyCode companyCode = BK_CompanyCode.load(getMidContext(), eam_AssetCard.getCompanyCodeID());
		Long periodTypeID = companyCode.getPeriodTypeID();
		int nAssetValueDateYear = pf.getYearByDate(periodTypeID, assetValueDate);
		if (nAssetValueDateYear > nOpenFYear) {
			MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA000");
		}
		int nPostingDateYear = pf.getYearByDate(periodTypeID, assetValueDate);
		if (nAssetValueDateYear != nPostingDateYear) {
			MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA001");
		}

		AssetsChangeFormula asCFormula = new AssetsChangeFormula(this.getMidContext());
		boolean valid = asCFormula.isChangeValid(eam_AssetCard.getOID(), assetValueDate, true);
		if (!valid) {
			MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA011");
		}
		BigDecimal assetQuantity_CurrentCard = eam_AssetCard.getAssetQuantity();
		// The amount combination checks keep the same order as in assetSaleWithoutCustomer: all
		// three amounts positive, then a quantity above the card's quantity, then money together
		// with percentage.
		if (changeMoney.compareTo(BigDecimal.ZERO) > 0 && percentageRate.compareTo(BigDecimal.ZERO) > 0
				&& assetQuantity.compareTo(BigDecimal.ZERO) > 0) {
			MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA012");
		} else if (assetQuantity.compareTo(assetQuantity_CurrentCard) > 0) {
			MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA013");
		} else if (changeMoney.compareTo(BigDecimal.ZERO) > 0 && percentageRate.compareTo(BigDecimal.ZERO) > 0) {
			MessageFacade.throwException("ASSETSALEWITHOUTCUSTOMERFORMULA014");
		}
	}
}
