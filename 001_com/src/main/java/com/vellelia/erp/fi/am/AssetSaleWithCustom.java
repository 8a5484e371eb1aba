/*
 * Validates and posts the sale of one or more fixed asset cards. saleDefaultValue checks the sale
 * bill's fiscal years, revenue source and transaction type, and fills in the posting period and
 * voucher type when they are empty. assetSaleWithCustom write-locks every listed card and
 * validates each one. For every depreciation area it builds negative change-detail rows for the
 * prior-year and current-year parts of the card's values, saves them as one change bill, generates
 * the GL voucher, then updates quantity, closing status and depreciation per card.
 * calculateRetmtRevenue derives each row's revenue from that row's own money fields.
 */
package com.vellelia.erp.fi.am;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.basis.integration.MakeGLVoucher;
import com.vellelia.erp.basis.integration.valueString.CommonBasis;
import com.vellelia.erp.billentity.AM_AssetSaleWithCustom;
import com.vellelia.erp.billentity.AM_AssetsCard;
import com.vellelia.erp.billentity.AM_ChangeDetail;
import com.vellelia.erp.billentity.AM_TransactionType;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.EAM_AssetsCard_Depreciation;
import com.vellelia.erp.billentity.EAM_AssetsDepValue;
import com.vellelia.erp.billentity.EAM_ChangeDetail;
import com.vellelia.erp.billentity.EAM_Initialize;
import com.vellelia.erp.billentity.EAM_SaleAssetsList;
import com.vellelia.erp.billentity.EAM_TransactionType;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.fi.am.masterdata.DepreciationFormula;
import com.vellelia.erp.lock.BusinessLockFormula;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.util.CollectionUtils;

/**
 * 资产出售
 */
public class AssetSaleWithCustom extends EntityContextAction {

	/**
	 * Every method below reads the sale bill and the mid context through the base action that
	 * receives this context.
	 */
	public AssetSaleWithCustom(RichDocumentContext _context) {
		super(_context);
	}
	
	
	/**
	 * 默认值检查
	 * @throws Throwable
	 */
	public void saleDefaultValue() throws Throwable {
		
		// Works on the parsed sale bill. The only writes are the posting period and the voucher
		// type, both set on this same bill object.
		AM_AssetSaleWithCustom asset = AM_AssetSaleWithCustom.parseDocument(this.getDocument());
		PeriodFormula period_Formula = new PeriodFormula(this);
		
		// 当前页面所需数据
		int isManualRevenue = asset.getIsManualRevenue();
		int isRevFromNBV = asset.getIsRevFromNBV();
		BigDecimal MRevenue = asset.getManualRevenueMoney();
		// A zero ID means no depreciation area was chosen as the NBV revenue source; the revenue
		// checks below treat zero as empty.
		Long desdepreciationAreaID = asset.getFromNBVDepreciationAreaID();
		
		Long companyCodeID = asset.getCompanyCodeID();
		
		// 获取财年选项
		Long periodTypeID = BK_CompanyCode.load(this.getMidContext(), asset.getCompanyCodeID()).getPeriodTypeID();
		
		// 获取打开会计年度,当前会计年度
		EAM_Initialize eamInit = EAM_Initialize.loader(this.getMidContext()).CompanyCodeID(companyCodeID).loadNotNull();
		// The open fiscal year comes from the company code's asset initialization record and is
		// the upper bound for the value-date year.
		int openYear = eamInit.getOpenYear();
		// The year is derived from the asset value date using the company code's period type, so
		// it follows the company's fiscal calendar.
		int currentYear = period_Formula.getYearByDate(periodTypeID, asset.getAssetValueDate());
		
		// 只能处理当前会计年度中的数据
		if (currentYear > openYear) {
			// Only years after the open year are rejected. With open year N, a value date in year
			// N+1 fails here, while years N and N-1 pass.
			throw new Exception("本功能只能处理当前会计年度和打开会计年度的业务，请检查您输入的资产价值日");
		}
		
		// 过账日和记账日的处理
		int postingYear = period_Formula.getYearByDate(periodTypeID, asset.getAssetValueDate());
		// postingYear is taken from the asset value date and sellingYear from the posting date.
		// The check below only requires the two years to be equal.
		int sellingYear = period_Formula.getYearByDate(periodTypeID, asset.getPostingDate());

		if (postingYear != sellingYear) {
			// The value date and the posting date must fall in the same fiscal year. Later code
			// relies on this when it mixes the posting-date year with the value-date period.
			throw new Exception("资产价值日和过账日期必须位于相同的会计年度，请检查您的输入");
		}

		// 出售输入内容获取
		if (isManualRevenue == 0 && isRevFromNBV == 0) {
			// At least one revenue flag, manual or NBV, must be set. Otherwise there is no defined
			// source for the revenue on each change row.
			throw new Exception("请选择收入说明是来自手工收入还是来自NBV的收入");
		} else if (asset.getIsMultipleAsset() == 1) {
				// In multi-asset mode the list must hold at least one row, and each row is checked
				// on its own.
				List<EAM_SaleAssetsList> saleAssetsList = asset.eam_saleAssetsLists();
				if (CollectionUtils.isEmpty(saleAssetsList)) {
					throw new Exception("请在资产清单中录入资产");
				}
				for (EAM_SaleAssetsList saleAssetsItem : saleAssetsList) {
					// A row passes if it has a nonzero revenue or the bill names an NBV
					// depreciation area. Example: revenue 0 with area 0 fails, and revenue 0 with
					// any nonzero area passes.
					if (saleAssetsItem.getRetmtRev().compareTo(BigDecimal.ZERO)==0 && desdepreciationAreaID == 0) {
						throw new Exception("来自手工收入还是来自NBV的收入必须填一个");
					}
				}
		} else if (MRevenue.compareTo(BigDecimal.ZERO) == 0 && desdepreciationAreaID == 0){
			// Single-asset mode checks the bill's manual revenue amount instead of list rows, with
			// the same NBV-area fallback.
			throw new Exception("来自手工收入还是来自NBV的收入必须填一个");
		}

		// 默认值处理
		if (asset.getPostingPeriod() <= 0) {
			// The period is derived from the posting date only when the field is zero or negative,
			// so a period the user entered is kept.
			asset.setPostingPeriod(period_Formula.getPeriodByDate(periodTypeID, asset.getPostingDate()));
		}
		Long transactionTypeID = asset.getTransactionTypeID();
		int isSameYearAcq= asset.getIsRetirementToCurryearAcq();
		int isPreviousYearAcq= asset.getIsRetirementToPrioryearAcq();
		// Transaction type checks run only when a type was chosen. A zero type is left as is, and
		// assetSaleWithCustom later picks a default by fixed code.
		if (transactionTypeID > 0) {
			EAM_TransactionType eamTransactionType = EAM_TransactionType.loader(this.getMidContext()).SOID(transactionTypeID).loadNotNull();
			// A type that has a same-year follow-up type is rejected together with the
			// current-year flag. A type without one is rejected together with the prior-year flag.
			if(eamTransactionType.getSameYearTransactionTypeID()>0 && isSameYearAcq == 1) {
				throw new Exception("您输入的业务类型与所选的“当前年度的购置”不符，请检查后重新输入");
			}else if(eamTransactionType.getSameYearTransactionTypeID()==0 && isPreviousYearAcq == 1) {
				throw new Exception("您输入的业务类型与所选的“上一年度的购置”不符，请检查后重新输入");
			}
			// Trade partner IDs above 1 count as entered, and 0 or 1 count as empty. The type's
			// post-to-company flag must agree: flag 0 with a partner, or flag 1 without one, is
			// rejected.
			if (asset.getTradePartnerID() > 1) {
				if (eamTransactionType.getIsPostToCompany() == 0) {
					throw new Exception("业务类型不过账到联营公司，无需填写贸易伙伴");
				}
			} else {
				if (eamTransactionType.getIsPostToCompany() == 1) {
					throw new Exception("业务类型过账到联营公司，需填写贸易伙伴");
				}
			}
			// The voucher type is copied from the chosen AM transaction type only when the bill
			// has none, so a user choice wins.
			if (asset.getVoucherTypeID() <= 0 && transactionTypeID > 0) {
				AM_TransactionType transactionType = AM_TransactionType.load(this.getMidContext(), transactionTypeID);
				Long voucherTypeID = transactionType.getVoucherTypeID();
				asset.setVoucherTypeID(voucherTypeID);
			}
		}
		
	}
	
	
	/**
	 * Runs the posting. It builds the list of cards to sell and write-locks them all, then
	 * validates each card and creates change-detail rows for every depreciation area. It saves
	 * those rows in one change bill, generates the voucher and post-processes each card. The locks
	 * are released in a finally block whether or not any step throws.
	 */
	public void assetSaleWithCustom() throws Throwable {
		AM_AssetSaleWithCustom asset = AM_AssetSaleWithCustom.parseDocument(this.getDocument());
		PeriodFormula periodFormula = new PeriodFormula(this);
		// 当前页面所需数据
		Long companyCodeID = asset.getCompanyCodeID();
		// This is the single-asset card. Inside the loop the variable is reassigned to each list
		// row's card, so later uses refer to the card being processed.
		Long assetCardID = asset.getAssetCardID();
		Long billID = asset.getBillID();
		// The date is held as a Long. Ordering checks compare it numerically with the card's first
		// acquisition date.
		Long assetValueDate = asset.getAssetValueDate();
		Long PostingDate = asset.getPostingDate();

		BK_CompanyCode cc = BK_CompanyCode.load(this.getMidContext(), companyCodeID);

		// 业务所需数据获取
		Long periodTypeID = cc.getPeriodTypeID();
		// The change rows take their fiscal year from the posting date and their period from the
		// value date. Both lie in the same year when saleDefaultValue's check has passed.
		int year = periodFormula.getYearByDate(periodTypeID, PostingDate);
		int assetValueYear = periodFormula.getYearByDate(periodTypeID, assetValueDate);
		// The value-date year and period bound the check for posted depreciation after the
		// retirement period. The period also bounds the deletion of unposted depreciation values.
		int assetValuePeriod = periodFormula.getPeriodByDate(periodTypeID, assetValueDate);
		
		// The amount, percentage and quantity are bill-level fields, so the same
		// partial-retirement input applies to every card in the list. When all three are zero the
		// sale is a full retirement.
		BigDecimal postedMoney = asset.getAmountPosted();
		BigDecimal percentRate= asset.getPercentageRate();
		int Quantity = asset.getQuantity();

		int isSameYearAcq= asset.getIsRetirementToCurryearAcq(); 

		int isPreviousYearAcq= asset.getIsRetirementToPrioryearAcq();
		
		// Every change row is valued in the company code's currency, and the synthetic
		// single-asset row takes its currency from here too.
		Long currencyID = cc.getCurrencyID();
		// As in saleDefaultValue, a partner ID above 1 counts as present. It selects between the
		// two sets of default transaction-type codes below.
		Long TradePartnerID = asset.getTradePartnerID();
		int isRevFromNBV = asset.getIsRevFromNBV();
		Long RevDepreciationArea = asset.getFromNBVDepreciationAreaID();

		// 待报废资产清单
		List<EAM_SaleAssetsList> saleAssetsList = null;
		// Multi-asset mode uses the bill's list as it stands. An empty list is rejected before any
		// lock is taken.
		if (asset.getIsMultipleAsset() == 1) {
			saleAssetsList = asset.eam_saleAssetsLists();
			if (CollectionUtils.isEmpty(saleAssetsList)) {
				throw new Exception("请在资产清单中录入资产");
			}
		} else {
			// 单个资产时构造一行资产清单
			DataTable saleAssedDt =  ERPDataTableUtil.generateDataTable(AM_AssetSaleWithCustom.metaForm(this.getMidContext()),
					"EAM_SaleAssetsList");
			// Single-asset mode builds a one-row table holding the card, the bill's manual revenue
			// and the currency. The loop below then handles both modes the same way.
			int oid = saleAssedDt.insert();
			saleAssedDt.setLong(oid, "AssetsCardID", assetCardID);
			saleAssedDt.setNumeric(oid, "RetmtRev", asset.getManualRevenueMoney());
			saleAssedDt.setLong(oid, "CurrencyID", currencyID);
			saleAssetsList = EAM_SaleAssetsList.parseRowset(saleAssedDt);
		}

		AssetsChangeFormula changeFormula = new AssetsChangeFormula(this.getMidContext());
		AssetsBalanceSheetRevaluationFormula balanceSheetRevaluFormula = new AssetsBalanceSheetRevaluationFormula(this.getMidContext());
		DepreciationFormula depFormula = new DepreciationFormula(this._context);

		// A single change-detail bill collects the rows for every card, area and value part. It is
		// saved once after all cards are processed.
		AM_ChangeDetail changeDetailBill = this.newBillEntity(AM_ChangeDetail.class);
		BusinessLockFormula lockFormula = new BusinessLockFormula(this.getMidContext());
		AssetsDepreciationFormula depreciationFormula = new AssetsDepreciationFormula(this.getMidContext());

		// The flag is set only from bill-level inputs, so every card sees the same value. It also
		// decides the post-save work: quantity handling and whether depreciation is recalculated.
		boolean isFullRetirement =false;
		try {
		// Every card is locked before any card is validated or changed. A failure on a later card
		// therefore still happens while all cards are held.
		for (EAM_SaleAssetsList saleAssetsItem : saleAssetsList) {
			// One write lock per card, keyed by client, company code and card ID joined with
			// commas. All locks are taken inside the try block, and the finally block releases
			// them even when any lock or check below throws.
			lockFormula.addLock("AM_AssetsCard", "AM_AssetsCard", TypeConvertor.toString(this.getMidContext().getClientID()) + "," + TypeConvertor.toString(companyCodeID) + "," + TypeConvertor.toString(saleAssetsItem.getAssetsCardID()), "加锁", "W");
		}

			// Records the transaction type resolved for each card. A card listed twice keeps the
			// type from its last row, and this type feeds the closing-status update after saving.
			Map<Long, Long> transactionTypeIDMap = new HashMap<Long, Long> ();
			for (EAM_SaleAssetsList saleAssetsItem : saleAssetsList) {
				// The bill's type is reloaded for each card, so a default resolved for one card
				// does not carry into the next. Within a card, the first resolved value carries on
				// to later areas and to the current-year branch.
				Long transactionTypeID = asset.getTransactionTypeID();

				assetCardID = saleAssetsItem.getAssetsCardID();
				// The card is loaded by bill ID. Its status, quantity, client, first acquisition
				// date and depreciation areas drive all checks and rows for this card.
				AM_AssetsCard AssetsCard = AM_AssetsCard.loader(this.getMidContext()).BillID(assetCardID).loadNotNull();
				// Cards in status 0 or 2 are rejected with the scrapped-or-just-initialized
				// message.
				if (AssetsCard.getAssetsCardStatus() == 0 || AssetsCard.getAssetsCardStatus() == 2) {
					throw new Exception ("该资产已报废或刚刚初始化，请检查后重新输入");
				}
				// This is the card's own quantity, as opposed to the bill's Quantity, and the
				// partial share is Quantity divided by it. Because a larger Quantity is rejected
				// just below, a card with quantity 0 can only arrive with Quantity 0, which skips
				// the quantity branch.
				int quantity = AssetsCard.getAssetsQuantity();


				Long clientID = AssetsCard.getClientID();
				

				// 资产价值日不得早于该资产的首次购置日
				if (assetValueDate < AssetsCard.getFirstAcquisitionDate()) {
					// A value date before the card's first acquisition is rejected, so no row can
					// reduce values the card did not yet hold.
					throw new Exception("不能记账，报废业务的资产价值日早于首次购置日期，请检查后重新输入");
				}

				// 逻辑检查
				// 该资产价值日后不得再有任何变动
				boolean isLimitDate = true;
				// The helper is asked with the date limit switched on. A false result is reported
				// as another change already existing after the value date, and the sale stops.
				boolean isChangeValid = changeFormula.isChangeValid(assetCardID, assetValueDate, isLimitDate);

				if (!isChangeValid) {
					throw new Exception("该资产价值日之后已有其他变动");
				}

				// “已过账金额”“百分比”“数量”三个字段同时有值时不接受此种输入
				if (postedMoney.compareTo(BigDecimal.ZERO) > 0 && percentRate.compareTo(BigDecimal.ZERO) > 0 && Quantity > 0) {
					// Amount, percentage and quantity all set together is rejected. Together with
					// the amount-plus-percentage rule below, amount plus quantity and percentage
					// plus quantity still pass, and the row branches then use the amount first,
					// then the percentage.
					throw new Exception("不接受此种类型的输入，部分报废时【已过帐金额】【百分比】【数量】三个字段仅需一个");
				}
				
				// 如果“数量”字段不为空，则填写内容不可大于该资产的总数量。若不符合，提示“部分报废时数量的输入值不可超过资产本身的数量值，请检查后重新输入”。
				if (Quantity > quantity ) {	
					// The bill's quantity may not exceed the card's quantity. Example: a card with
					// quantity 3 accepts 1 to 3, and 4 fails.
					throw new Exception("部分报废时数量的输入值不可超过资产本身的数量值，请检查后重新输入");
				}

				// 如果已出现“已过帐金额”“百分比”两个字段有数据的情况，给出提示“不接受此种类型的输入，部分报废时不允许使用百分比、已过账金额组合” 如果这两个字段都为0，则不予考虑。
				if (postedMoney.compareTo(BigDecimal.ZERO) > 0 && percentRate.compareTo(BigDecimal.ZERO) > 0 ) {
					// Amount and percentage together are rejected. A single value, or both zero,
					// passes.
					throw new Exception("不接受此种类型的输入，部分报废时不允许使用百分比、已过账金额组合");
				}
				
				// 部分报废时，“本年度的购置”和“上一年度的购置”两个复选框必须勾选其一
				if (!(postedMoney.compareTo(BigDecimal.ZERO) == 0 && percentRate.compareTo(BigDecimal.ZERO) == 0 && Quantity == 0)
						&& (isSameYearAcq == 0 && isPreviousYearAcq == 0)) {
					// A partial retirement must say whether it applies to the current-year or the
					// prior-year acquisitions. A full retirement handles both parts without
					// needing either flag.
					throw new Exception ("请选择涉及本年购置还是上年购置");
				}
				// 如果“已过账金额”“百分比”“数量”三个字段的值都为零，则为整体报废
				if (postedMoney.compareTo(BigDecimal.ZERO) == 0 && percentRate.compareTo(BigDecimal.ZERO) == 0 && Quantity == 0) {
					// All three inputs are zero, so this is a full retirement. The variable is
					// never reset, which matches its bill-level source.
					isFullRetirement = true;
				}
				// 整体报废时，若报废会计期之后还有已记账的折旧值，则不允许进行后续操作
				if (isFullRetirement && EAM_AssetsDepValue.loader(this.getMidContext()).AssetsCardID(assetCardID).FiscalYear(assetValueYear).FiscalPeriod(">", assetValuePeriod).PostingSign(1).loadFirst() != null) {
					// A full retirement stops if any depreciation value in the value-date year, in
					// a period after the value period, is already posted (posting sign 1).
					throw new Exception ("报废会计期之后还存在已记账的折旧值");	
					
				}

				// 资产卡片折旧范围
				List<EAM_AssetsCard_Depreciation> assetsCard_Depreciations = AssetsCard.eam_assetsCard_Depreciations();

                // 部分报废-接受百分比
				BigDecimal percent = BigDecimal.ZERO;
				// percent and percent2 are the posted amount's share of the prior-year (type 1)
				// and current-year (type 2) acquisition values. They are used only in the
				// posted-amount branches and stay zero when the data is missing or the acquisition
				// value is zero.
				BigDecimal percent2 = BigDecimal.ZERO;
				// Only main depreciation areas set the ratios, and a later main area overwrites an
				// earlier one. Every area's rows then use these shares.
				for (EAM_AssetsCard_Depreciation assetsCard_Dep : assetsCard_Depreciations) {
					AssetsDepreciationFormula depFormula2 = new AssetsDepreciationFormula(this.getMidContext());
					boolean isMainDepArea = depFormula2.isMainDepArea(assetsCard_Dep.getDepreciationAreaID());
					if (isMainDepArea) {
						AssetsTimeValueData yearData = changeFormula.getChangeTimeYearData(AssetsCard, assetValueDate, assetsCard_Dep.getDepreciationAreaID(), 1);
						if (yearData != null && yearData.getAcqMoney().compareTo(BigDecimal.ZERO) != 0) {
							// Example: posted amount 300 and a type-1 acquisition value of 1200
							// give percent 0.25000000, at 8 decimal places with half-up rounding.
							percent = postedMoney.divide(yearData.getAcqMoney(), 8, RoundingMode.HALF_UP);
						}
						
						yearData = changeFormula.getChangeTimeYearData(AssetsCard, assetValueDate, assetsCard_Dep.getDepreciationAreaID(), 2);
						if (yearData != null && yearData.getAcqMoney().compareTo(BigDecimal.ZERO) != 0) {
							percent2 = postedMoney.divide(yearData.getAcqMoney(), 8, RoundingMode.HALF_UP);
						}
					}
				}
				
				// Each depreciation area of the card gets its own rows: up to one for the
				// prior-year part and up to one for the current-year part.
				for (EAM_AssetsCard_Depreciation assetsCard_Dep : assetsCard_Depreciations) {
					
					// 取得两个变动时间类型
					AssetsTimeValueData yearData_1 = null;
					AssetsTimeValueData yearData_2 = null;
					
					// Set to 1 only when a full retirement finds a zero prior-year acquisition
					// value. The current-year branch then builds a full-scrap row even though its
					// own value is zero.
					int isLastOneWriteOff = 0; // 整体报废且上年购置价值为零时置为1

					// Both time-value snapshots are read as of the value date for this area. Type
					// 1 feeds the prior-year branch and type 2 the current-year branch.
					yearData_1 = changeFormula.getChangeTimeYearData(AssetsCard, assetValueDate, assetsCard_Dep.getDepreciationAreaID(), 1);
					yearData_2 = changeFormula.getChangeTimeYearData(AssetsCard, assetValueDate, assetsCard_Dep.getDepreciationAreaID(), 2);
					if (!isFullRetirement) {
						
						// 给出提示“无法根据输入数量精确计算报废金额”等
						if (yearData_1.getAcqMoney().compareTo(BigDecimal.ZERO) > 0 && yearData_2.getAcqMoney().compareTo(BigDecimal.ZERO) > 0 && postedMoney.compareTo(BigDecimal.ZERO) <= 0 && percentRate.compareTo(BigDecimal.ZERO) <= 0) {
							// When both parts hold value and the only input is a quantity, the
							// quantity cannot be split between them, so the retirement is
							// rejected.
							throw new Exception ("无法根据输入数量精确计算报废金额");	
						}
					}
            		// 若选择“上一年度的购置”
					if (isFullRetirement || isPreviousYearAcq == 1) {
						// This branch runs for every full retirement, or for a partial one flagged
						// as prior-year. A null type-1 snapshot skips it entirely.
						if (yearData_1 != null) {
							// A partial retirement needs prior-year value. A full retirement with
							// none only sets the write-off marker and creates no row here.
							if (!isFullRetirement && yearData_1.getAcqMoney().compareTo(BigDecimal.ZERO) == 0) {
									throw new Exception ("该卡片没有上年资产");
							} else if (isFullRetirement && yearData_1.getAcqMoney().compareTo(BigDecimal.ZERO) == 0) {
                                
								isLastOneWriteOff = 1;
															
							}
							// A negative prior-year value is rejected, zero creates nothing, and
							// only a positive value produces a change row.
							if (yearData_1.getAcqMoney().compareTo(BigDecimal.ZERO) < 0) {
								throw new Exception ("该卡片上年资产为负值，请检查资产");
							
							// 上年资产不为0才处理
							} else if (yearData_1.getAcqMoney().compareTo(BigDecimal.ZERO) > 0) {
								// 变动明细
								EAM_ChangeDetail changeDetailItem = changeDetailBill.newEAM_ChangeDetail();
								// Each row carries the area, client, creator, creation time and
								// card. Its change bill ID and key tie it back to this sale bill.
								changeDetailItem.setDepreciationAreaID(assetsCard_Dep.getDepreciationAreaID());
								changeDetailItem.setClientID(clientID);
								changeDetailItem.setCreator(this.getMidContext().getEnv().getUserID());
								changeDetailItem.setCreateTime(ERPDateUtil.getNowTime());
								changeDetailItem.setAssetsCardID(assetCardID);
								// 业务类型确定
								if (transactionTypeID.longValue() == 0L) {
									// With no type chosen, the default comes from fixed code 230
									// when a trade partner is present, otherwise from 210. The
									// resolved ID stays in the variable for the rest of this card.
									if (TradePartnerID > 1) {
	                                	AM_TransactionType tsactionType = AM_TransactionType.loader(this.getMidContext()).Code("230").loadNotNull();
	                                	transactionTypeID = tsactionType.getID();
									} else {
	                                	AM_TransactionType tsactionType = AM_TransactionType.loader(this.getMidContext()).Code("210").loadNotNull();
		                                transactionTypeID = tsactionType.getID();
									}
								} 
								// The row gets the type resolved so far, which may already have
								// been defaulted by an earlier area of the same card.
								changeDetailItem.setBusinessTypeID(transactionTypeID);
								changeDetailItem.setChangeBillID(billID);
								changeDetailItem.setChangeBillKey("AM_AssetSaleWithCustom");
								
								// The row's fiscal year is the posting-date year and its period
								// the value-date period. The combined year-period value is built
								// from the same two numbers.
								changeDetailItem.setChangeFiscalYear(year);
								changeDetailItem.setChangeFiscalPeriod(assetValuePeriod);
								changeDetailItem.setFiscalYearPeriod(CommonBasis.getFIYearPeriod(year, assetValuePeriod));
			                    changeDetailItem.setPostingDate(PostingDate);
			                    changeDetailItem.setAssetValueDate(assetValueDate);
			                    
								// 资产报废会计期的控制
								String QueryCondtion = ">=";
								// Retirement period control 1 makes the depreciation deletion
								// strictly after the value period (">"). Any other value also
								// includes the value period itself (">=").
								int retirPeriodControl = depFormula.getRetirePeriodControl(assetCardID, assetsCard_Dep.getDepreciationAreaID());
								if (retirPeriodControl == 1) {
									QueryCondtion = ">";
								}
								BigDecimal revaluationCurrentYear = BigDecimal.ZERO;
								BigDecimal revaluationPastYear = BigDecimal.ZERO;
								// The revaluation helper returns the current-year amount at index
								// 0 and the past-year amount at index 1 for the type-1 part of
								// this area.
								List<BigDecimal> revaluationList = balanceSheetRevaluFormula.getChangeTimeYearRevaluationData(companyCodeID, assetCardID, assetValueDate, assetsCard_Dep.getDepreciationAreaID(), 1);
								revaluationCurrentYear = revaluationList.get(0);
								revaluationPastYear = revaluationList.get(1);
								// An amount above the prior-year acquisition value is rejected. An
								// equal amount is accepted and retires the whole part.
								if (postedMoney.compareTo(BigDecimal.ZERO) > 0) {	// 已过账金额
									if (postedMoney.compareTo(yearData_1.getAcqMoney()) == 1) {
										throw new Exception("输入的报废金额高于范围中更改购置价值业务的和，");
									}
									// All amounts are written negated because each row reduces the
									// card's values. Example: with percent 0.25 and a past-year
									// accumulated ordinary depreciation of -400, the proportional
									// field becomes 100.
									changeDetailItem.setChangeMoney(postedMoney.negate());
									changeDetailItem.setAcquistitionValueMoney(postedMoney.negate());
									changeDetailItem.setAPCBusinessMoney(postedMoney.negate());
									changeDetailItem.setProportionalOrdDepCurrentYear(percent.multiply(yearData_1.getAccOrdDepCurrentYear().negate()));
									changeDetailItem.setProportionalSpecDepCurrentYear(percent.multiply(yearData_1.getSpecDepCurrentYear().negate()));
									changeDetailItem.setProportionalUnplDepCurrentYear(percent.multiply(yearData_1.getUnPlanCurrentYear().negate()));
									changeDetailItem.setProportionalAccOrdDepPastYear(yearData_1.getAccOrdDepPastYear().multiply(percent).negate());
									changeDetailItem.setProportionalAccSpecDepPastYear(yearData_1.getSpecDepPastYear().multiply(percent).negate());
									changeDetailItem.setProportionalAccUnplDepPastYear(yearData_1.getUnPlanPastYear().multiply(percent).negate());
									
									changeDetailItem.setProportionalRevCurrentYear(revaluationCurrentYear.multiply(percent).negate());
									changeDetailItem.setProportionalRevPastYear(revaluationPastYear.multiply(percent).negate());
									// Revenue is computed last because calculateRetmtRevenue reads
									// the change money and depreciation fields just written on
									// this row.
									changeDetailItem.setRetmtRev(calculateRetmtRevenue(isRevFromNBV, saleAssetsItem, changeDetailItem, yearData_1, yearData_2, 1, isFullRetirement));
								// 百分比
								} else if (percentRate.compareTo(BigDecimal.ZERO) > 0) {
									// The percentage is entered on a 0–100 scale. Example: 25
									// becomes 0.25000000, so a prior-year value of 800 gives a
									// change money of -200.
									BigDecimal percent_old = percentRate.divide(new BigDecimal(100), 8, RoundingMode.HALF_UP);
									
									changeDetailItem.setChangeMoney(yearData_1.getAcqMoney().multiply(percent_old).negate());
									changeDetailItem.setAcquistitionValueMoney(yearData_1.getAcqMoney().multiply(percent_old).negate());
									changeDetailItem.setAPCBusinessMoney(yearData_1.getAcqMoney().multiply(percent_old).negate());
									changeDetailItem.setProportionalOrdDepCurrentYear(percent_old.multiply(yearData_1.getAccOrdDepCurrentYear().negate()));
									changeDetailItem.setProportionalSpecDepCurrentYear(percent_old.multiply(yearData_1.getSpecDepCurrentYear().negate()));
									changeDetailItem.setProportionalUnplDepCurrentYear(percent_old.multiply(yearData_1.getUnPlanCurrentYear().negate()));
									changeDetailItem.setProportionalAccOrdDepPastYear(yearData_1.getAccOrdDepPastYear().multiply(percent_old).negate());
									changeDetailItem.setProportionalAccSpecDepPastYear(yearData_1.getSpecDepPastYear().multiply(percent_old).negate());
									changeDetailItem.setProportionalAccUnplDepPastYear(yearData_1.getUnPlanPastYear().multiply(percent_old).negate());

									changeDetailItem.setProportionalRevCurrentYear(revaluationCurrentYear.multiply(percent_old).negate());
									changeDetailItem.setProportionalRevPastYear(revaluationPastYear.multiply(percent_old).negate());
									
									changeDetailItem.setRetmtRev(calculateRetmtRevenue(isRevFromNBV, saleAssetsItem, changeDetailItem, yearData_1, yearData_2, 1, isFullRetirement));
								} else if (Quantity > 0) {
									// 按数量
									changeDetailItem.setChangeMoney(yearData_1.getAcqMoney().multiply(new BigDecimal(Quantity).divide(new BigDecimal(quantity), 8, RoundingMode.HALF_UP)).negate());
									// The quantity share is computed at 8 decimal places for every
									// field. Example: 1 of 3 gives 0.33333333, so an acquisition
									// value of 900 becomes -299.99999700.
									changeDetailItem.setAcquistitionValueMoney(yearData_1.getAcqMoney().multiply(new BigDecimal(Quantity).divide(new BigDecimal(quantity), 8, RoundingMode.HALF_UP)).negate());
									changeDetailItem.setAPCBusinessMoney(yearData_1.getAcqMoney().multiply(new BigDecimal(Quantity).divide(new BigDecimal(quantity), 8, RoundingMode.HALF_UP)).negate());
									changeDetailItem.setProportionalOrdDepCurrentYear((new BigDecimal(Quantity).divide(new BigDecimal(quantity), 8, RoundingMode.HALF_UP)).multiply(yearData_1.getAccOrdDepCurrentYear().negate()));
                                    changeDetailItem.setProportionalSpecDepCurrentYear((new BigDecimal(Quantity).divide(new BigDecimal(quantity), 8, RoundingMode.HALF_UP)).multiply(yearData_1.getSpecDepCurrentYear().negate()));
									changeDetailItem.setProportionalUnplDepCurrentYear((new BigDecimal(Quantity).divide(new BigDecimal(quantity), 8, RoundingMode.HALF_UP)).multiply(yearData_1.getUnPlanCurrentYear().negate()));
									changeDetailItem.setProportionalAccOrdDepPastYear(yearData_1.getAccOrdDepPastYear().multiply(new BigDecimal(Quantity).divide(new BigDecimal(quantity), 8, RoundingMode.HALF_UP)).negate());
									changeDetailItem.setProportionalAccSpecDepPastYear(yearData_1.getSpecDepPastYear().multiply(new BigDecimal(Quantity).divide(new BigDecimal(quantity), 8, RoundingMode.HALF_UP)).negate());
									changeDetailItem.setProportionalAccUnplDepPastYear(yearData_1.getUnPlanPastYear().multiply(new BigDecimal(Quantity).divide(new BigDecimal(quantity), 8, RoundingMode.HALF_UP)).negate());
									changeDetailItem.setProportionalRevCurrentYear(revaluationCurrentYear.multiply(new BigDecimal(Quantity).divide(new BigDecimal(quantity), 8, RoundingMode.HALF_UP)).negate());
									changeDetailItem.setProportionalRevPastYear(revaluationPastYear.multiply(new BigDecimal(Quantity).divide(new BigDecimal(quantity), 8, RoundingMode.HALF_UP)).negate());
									changeDetailItem.setRetmtRev(calculateRetmtRevenue(isRevFromNBV, saleAssetsItem, changeDetailItem, yearData_1, yearData_2, 1, isFullRetirement));

                                // “已过账金额”“百分比”“数量”三个字段的值都为零时整体报废
                                } else {
									// In a full retirement the row removes the entire prior-year
									// value and depreciation of this area and sets the
									// completely-scrapped sign.
									changeDetailItem.setChangeMoney(yearData_1.getAcqMoney().negate());
									changeDetailItem.setAcquistitionValueMoney(yearData_1.getAcqMoney().negate());
									changeDetailItem.setAPCBusinessMoney(yearData_1.getAcqMoney().negate());
									// The scrapped sign is set only on full-retirement rows;
									// partial rows leave it unset.
									changeDetailItem.setCompletelyScrappedSign(1);
		
									changeDetailItem.setProportionalOrdDepCurrentYear(yearData_1.getAccOrdDepCurrentYear().negate());
									changeDetailItem.setProportionalSpecDepCurrentYear(yearData_1.getSpecDepCurrentYear().negate());
									changeDetailItem.setProportionalUnplDepCurrentYear(yearData_1.getUnPlanCurrentYear().negate());
									changeDetailItem.setProportionalUnplDepCurrentYear(yearData_1.getUnPlanCurrentYear().negate());
									changeDetailItem.setProportionalAccOrdDepPastYear(yearData_1.getAccOrdDepPastYear().negate());
									changeDetailItem.setProportionalAccSpecDepPastYear(yearData_1.getSpecDepPastYear().negate());
									changeDetailItem.setProportionalAccUnplDepPastYear(yearData_1.getUnPlanPastYear().negate());
									
									changeDetailItem.setProportionalRevCurrentYear(revaluationCurrentYear.negate());
									changeDetailItem.setProportionalRevPastYear(revaluationPastYear.negate());
									
									changeDetailItem.setRetmtRev(calculateRetmtRevenue(isRevFromNBV, saleAssetsItem, changeDetailItem, yearData_1, yearData_2, 1, isFullRetirement));
									
									// Unposted depreciation values (posting sign 0) for this area
									// in the posting-date year are deleted from the value period
									// onward. The retirement period control decides whether the
									// value period itself is included.
									EAM_AssetsDepValue.loader(this.getMidContext()).AssetsCardID(assetCardID).DepreciationAreaID(assetsCard_Dep.getDepreciationAreaID()).FiscalYear(year)
		            				.FiscalPeriod(QueryCondtion, assetValuePeriod).PostingSign(0).delete();
								}
								// 保存执行更改业务类型
								changeFormula.updateYearChangeByDetail(companyCodeID, changeDetailItem);
							}
						}
					} 
					// 若选择“本年度的购置”
					if (isFullRetirement || isSameYearAcq == 1) {
						// The current-year revaluation amounts come from the type-2 part of this
						// area and are fetched before the null check on the snapshot.
						BigDecimal revaluationCurrentYear = BigDecimal.ZERO;
						BigDecimal revaluationPastYear = BigDecimal.ZERO;
						List<BigDecimal> revaluationList = balanceSheetRevaluFormula.getChangeTimeYearRevaluationData(companyCodeID, assetCardID, assetValueDate, assetsCard_Dep.getDepreciationAreaID(), 2);
						revaluationCurrentYear = revaluationList.get(0);
						revaluationPastYear = revaluationList.get(1);
						// A null type-2 snapshot skips the current-year branch for this area.
						if (yearData_2 != null) {
							if (!isFullRetirement && yearData_2.getAcqMoney().compareTo(BigDecimal.ZERO) == 0) {
									throw new Exception ("该卡片没有本年资产");
							} else if (isFullRetirement && yearData_2.getAcqMoney().compareTo(BigDecimal.ZERO) == 0) {
								// This path runs when a full retirement finds both parts at zero.
								// It still adds a full-scrap row to the change bill, set in the
								// company currency, and deletes the area's unposted depreciation
								// from the retirement period onward.
								if (isLastOneWriteOff == 1) {
									// 变动明细
									EAM_ChangeDetail changeDetailItem = changeDetailBill.newEAM_ChangeDetail();
									changeDetailItem.setDepreciationAreaID(assetsCard_Dep.getDepreciationAreaID());
									changeDetailItem.setClientID(clientID);
									changeDetailItem.setCreator(this.getMidContext().getEnv().getUserID());
									changeDetailItem.setCreateTime(ERPDateUtil.getNowTime());
									changeDetailItem.setAssetsCardID(assetCardID);
									// 赋值币种
									changeDetailItem.setCurrencyID(currencyID);
									// The defaults here come from codes 275 (with a trade partner)
									// and 260 (without one), instead of the 230/210 pair used in
									// the prior-year branch.
									if (transactionTypeID.longValue() == 0L) {
										if (TradePartnerID > 1) {
		                                	AM_TransactionType tsactionType = AM_TransactionType.loader(this.getMidContext()).Code("275").loadNotNull();
		                                	transactionTypeID = tsactionType.getID();	
								     	} else {
	                                		AM_TransactionType tsactionType = AM_TransactionType.loader(this.getMidContext()).Code("260").loadNotNull();
	                                		transactionTypeID = tsactionType.getID();
								    	} 
									}

									changeDetailItem.setBusinessTypeID(transactionTypeID);
									changeDetailItem.setChangeBillID(billID);
									changeDetailItem.setChangeBillKey("AM_AssetSaleWithCustom");
									changeDetailItem.setChangeFiscalYear(year);
									changeDetailItem.setChangeFiscalPeriod(assetValuePeriod);
									changeDetailItem.setFiscalYearPeriod(CommonBasis.getFIYearPeriod(year, assetValuePeriod));
				                    changeDetailItem.setPostingDate(PostingDate);
				                    changeDetailItem.setAssetValueDate(assetValueDate);
				                    String QueryCondtion = ">=";
				                    int retirPeriodControl = depFormula.getRetirePeriodControl(assetCardID, assetsCard_Dep.getDepreciationAreaID());
				                    if (retirPeriodControl == 1) {
				                    	QueryCondtion = ">";
				                    }
				                    changeDetailItem.setChangeMoney(yearData_2.getAcqMoney().negate());
									changeDetailItem.setAcquistitionValueMoney(yearData_2.getAcqMoney().negate());
									changeDetailItem.setAPCBusinessMoney(yearData_2.getAcqMoney().negate());
									changeDetailItem.setCompletelyScrappedSign(1);
		
									changeDetailItem.setProportionalOrdDepCurrentYear(yearData_2.getAccOrdDepCurrentYear().negate());
									changeDetailItem.setProportionalSpecDepCurrentYear(yearData_2.getSpecDepCurrentYear().negate());
									changeDetailItem.setProportionalUnplDepCurrentYear(yearData_2.getUnPlanCurrentYear().negate());
									changeDetailItem.setProportionalAccOrdDepPastYear(yearData_2.getAccOrdDepPastYear().negate());
									changeDetailItem.setProportionalAccSpecDepPastYear(yearData_2.getSpecDepPastYear().negate());
									changeDetailItem.setProportionalAccUnplDepPastYear(yearData_2.getUnPlanPastYear().negate());
									
									changeDetailItem.setProportionalRevCurrentYear(revaluationCurrentYear.negate());
									changeDetailItem.setProportionalRevPastYear(revaluationPastYear.negate());
									
									EAM_AssetsDepValue.loader(this.getMidContext()).AssetsCardID(assetCardID).DepreciationAreaID(assetsCard_Dep.getDepreciationAreaID()).FiscalYear(year)
		            				.FiscalPeriod(QueryCondtion, assetValuePeriod).PostingSign(0).delete();
								}
							}
							
							// As in the prior-year branch, a negative current-year value is
							// rejected, zero creates nothing, and a positive value produces a row.
							if (yearData_2.getAcqMoney().compareTo(BigDecimal.ZERO) < 0) {
								throw new Exception ("该卡片本年资产为负值，请检查资产");
							// 本年资产不为0才处理
							} else if (yearData_2.getAcqMoney().compareTo(BigDecimal.ZERO) > 0) {
								// 变动明细
								EAM_ChangeDetail changeDetailItem = changeDetailBill.newEAM_ChangeDetail();
								changeDetailItem.setDepreciationAreaID(assetsCard_Dep.getDepreciationAreaID());
								changeDetailItem.setClientID(clientID);
								changeDetailItem.setCreator(this.getMidContext().getEnv().getUserID());
								changeDetailItem.setCreateTime(ERPDateUtil.getNowTime());
								changeDetailItem.setAssetsCardID(assetCardID);
								// 业务类型确定
								// “贸易伙伴”字段值大于1：业务类型为空时取275；为230时取其同年内业务类型，没有则取275
								if (TradePartnerID > 1) {
									// With a partner: no type means code 275, and type 230 is
									// replaced by its same-year type or by 275. Example: if the
									// prior-year branch defaulted this card to 230, the
									// current-year row becomes 230's same-year type. Without a
									// partner, 260 and 210 play the same roles.
									if (transactionTypeID.longValue() == 0L) {
	                                	AM_TransactionType tsactionType = AM_TransactionType.loader(this.getMidContext()).Code("275").loadNotNull();
	                                	transactionTypeID = tsactionType.getID();
								     } else if (transactionTypeID.equals(AM_TransactionType.loader(this.getMidContext()).Code("230").loadNotNull().getID())) {
		                                // 判断是否有同一年度的业务类型
		                                EAM_TransactionType transactionType = EAM_TransactionType.loader(this.getMidContext()).Code("230").loadNotNull();
		                                if (transactionType.getSameYearTransactionTypeID() > 0) {
		                                	transactionTypeID = transactionType.getSameYearTransactionTypeID();
		                                } else {
		                                	AM_TransactionType tsactionType = AM_TransactionType.loader(this.getMidContext()).Code("275").loadNotNull();
		                                	transactionTypeID = tsactionType.getID();
		                                }
								     }
								} else {// 业务类型为空时取260；为210时取其同年内业务类型，没有则取260
									if (transactionTypeID.longValue() == 0L) {
                                	AM_TransactionType tsactionType = AM_TransactionType.loader(this.getMidContext()).Code("260").loadNotNull();
                                	transactionTypeID = tsactionType.getID();
					     			} else if (transactionTypeID.equals(AM_TransactionType.loader(this.getMidContext()).Code("210").loadNotNull().getID())) {
		                                // 判断是否有同一年度的业务类型
		                                EAM_TransactionType transactionType = EAM_TransactionType.loader(this.getMidContext()).Code("210").loadNotNull();
		                                if (transactionType.getSameYearTransactionTypeID() > 0) {
		                                	transactionTypeID = transactionType.getSameYearTransactionTypeID();
		                                } else {
		                                	AM_TransactionType tsactionType = AM_TransactionType.loader(this.getMidContext()).Code("260").loadNotNull();
		                                	transactionTypeID = tsactionType.getID();
		                                }
					     			}
	                                
								}
								changeDetailItem.setBusinessTypeID(transactionTypeID);
								changeDetailItem.setChangeBillID(billID);
								changeDetailItem.setChangeBillKey("AM_AssetSaleWithCustom");
								changeDetailItem.setChangeFiscalYear(year);
								changeDetailItem.setChangeFiscalPeriod(assetValuePeriod);
								changeDetailItem.setFiscalYearPeriod(CommonBasis.getFIYearPeriod(year, assetValuePeriod));
            					changeDetailItem.setPostingDate(PostingDate);
            					changeDetailItem.setAssetValueDate(assetValueDate);
            					
								// 资产报废会计期的控制
								String QueryCondtion = ">=";
								int retirePeriodControl = depFormula.getRetirePeriodControl(assetCardID, assetsCard_Dep.getDepreciationAreaID());
								if (retirePeriodControl == 1) {
									QueryCondtion = ">";
								}
								// The posted amount is checked against the current-year
								// acquisition value separately, and the error message reports that
								// value as the maximum allowed.
								if (postedMoney.compareTo(BigDecimal.ZERO) > 0) {	// 已过账金额
									if (postedMoney.compareTo(yearData_2.getAcqMoney()) == 1) {
									throw new Exception("输入的报废金额高于范围中更改购置价值业务的和，当前范围下最大报废金额是" + yearData_2.getAcqMoney());
									}
									changeDetailItem.setChangeMoney(postedMoney.negate());
									changeDetailItem.setAcquistitionValueMoney(postedMoney.negate());
									changeDetailItem.setAPCBusinessMoney(postedMoney.negate());
									// The current-year row scales by percent2, the share of the
									// type-2 acquisition value, not by the prior-year ratio.
									changeDetailItem.setProportionalOrdDepCurrentYear(percent2.multiply(yearData_2.getAccOrdDepCurrentYear().negate()));
									changeDetailItem.setProportionalSpecDepCurrentYear(percent2.multiply(yearData_2.getSpecDepCurrentYear().negate()));
									changeDetailItem.setProportionalUnplDepCurrentYear(percent2.multiply(yearData_2.getUnPlanCurrentYear().negate()));
									changeDetailItem.setProportionalAccOrdDepPastYear(yearData_2.getAccOrdDepPastYear().multiply(percent2).negate());
									changeDetailItem.setProportionalAccSpecDepPastYear(yearData_2.getSpecDepPastYear().multiply(percent2).negate());
									changeDetailItem.setProportionalAccUnplDepPastYear(yearData_2.getUnPlanPastYear().multiply(percent2).negate());
									
									changeDetailItem.setProportionalRevCurrentYear(revaluationCurrentYear.multiply(percent2).negate());
									changeDetailItem.setProportionalRevPastYear(revaluationPastYear.multiply(percent2).negate());
									// Change type 2 tells calculateRetmtRevenue that this is the
									// current-year row, which matters for the full-retirement
									// revenue split.
									changeDetailItem.setRetmtRev(calculateRetmtRevenue(isRevFromNBV, saleAssetsItem, changeDetailItem, yearData_1, yearData_2, 2, isFullRetirement));
								// 百分比
								} else if (percentRate.compareTo(BigDecimal.ZERO) > 0) {
									BigDecimal percent_old = percentRate.divide(new BigDecimal(100), 8, RoundingMode.HALF_UP);
									
									changeDetailItem.setChangeMoney(yearData_2.getAcqMoney().multiply(percent_old).negate());
									changeDetailItem.setAcquistitionValueMoney(yearData_2.getAcqMoney().multiply(percent_old).negate());
									changeDetailItem.setAPCBusinessMoney(yearData_2.getAcqMoney().multiply(percent_old).negate());
									changeDetailItem.setProportionalOrdDepCurrentYear(percent_old.multiply(yearData_2.getAccOrdDepCurrentYear().negate()));
									changeDetailItem.setProportionalSpecDepCurrentYear(percent_old.multiply(yearData_2.getSpecDepCurrentYear().negate()));
									changeDetailItem.setProportionalUnplDepCurrentYear(percent_old.multiply(yearData_2.getUnPlanCurrentYear().negate()));
									changeDetailItem.setProportionalAccOrdDepPastYear(yearData_2.getAccOrdDepPastYear().multiply(percent_old).negate());
									changeDetailItem.setProportionalAccSpecDepPastYear(yearData_2.getSpecDepPastYear().multiply(percent_old).negate());
									changeDetailItem.setProportionalAccUnplDepPastYear(yearData_2.getUnPlanPastYear().multiply(percent_old).negate());
									
									changeDetailItem.setProportionalRevCurrentYear(revaluationCurrentYear.multiply(percent_old).negate());
									changeDetailItem.setProportionalRevPastYear(revaluationPastYear.multiply(percent_old).negate());
									changeDetailItem.setRetmtRev(calculateRetmtRevenue(isRevFromNBV, saleAssetsItem, changeDetailItem, yearData_1, yearData_2, 2, isFullRetirement));
								} else if (Quantity > 0) {
									// 按数量
									changeDetailItem.setChangeMoney(yearData_2.getAcqMoney().multiply(new BigDecimal(Quantity).divide(new BigDecimal(quantity), 8, RoundingMode.HALF_UP)).negate());
									changeDetailItem.setAcquistitionValueMoney(yearData_2.getAcqMoney().multiply(new BigDecimal(Quantity).divide(new BigDecimal(quantity), 8, RoundingMode.HALF_UP)).negate());
									changeDetailItem.setAPCBusinessMoney(yearData_2.getAcqMoney().multiply(new BigDecimal(Quantity).divide(new BigDecimal(quantity), 8, RoundingMode.HALF_UP)).negate());
									changeDetailItem.setProportionalOrdDepCurrentYear((new BigDecimal(Quantity).divide(new BigDecimal(quantity), 8, RoundingMode.HALF_UP)).multiply(yearData_2.getAccOrdDepCurrentYear().negate()));
									changeDetailItem.setProportionalSpecDepCurrentYear((new BigDecimal(Quantity).divide(new BigDecimal(quantity), 8, RoundingMode.HALF_UP)).multiply(yearData_2.getSpecDepCurrentYear().negate()));
									changeDetailItem.setProportionalUnplDepCurrentYear((new BigDecimal(Quantity).divide(new BigDecimal(quantity), 8, RoundingMode.HALF_UP)).multiply(yearData_2.getUnPlanCurrentYear().negate()));
									changeDetailItem.setProportionalAccOrdDepPastYear(yearData_2.getAccOrdDepPastYear().multiply(new BigDecimal(Quantity).divide(new BigDecimal(quantity), 8, RoundingMode.HALF_UP)).negate());
									changeDetailItem.setProportionalAccSpecDepPastYear(yearData_2.getSpecDepPastYear().multiply(new BigDecimal(Quantity).divide(new BigDecimal(quantity), 8, RoundingMode.HALF_UP)).negate());
									changeDetailItem.setProportionalAccUnplDepPastYear(yearData_2.getUnPlanPastYear().multiply(new BigDecimal(Quantity).divide(new BigDecimal(quantity), 8, RoundingMode.HALF_UP)).negate());
									changeDetailItem.setProportionalRevCurrentYear(revaluationCurrentYear.multiply(new BigDecimal(Quantity).divide(new BigDecimal(quantity), 8, RoundingMode.HALF_UP)).negate());
									changeDetailItem.setProportionalRevPastYear(revaluationPastYear.multiply(new BigDecimal(Quantity).divide(new BigDecimal(quantity), 8, RoundingMode.HALF_UP)).negate());
									changeDetailItem.setRetmtRev(calculateRetmtRevenue(isRevFromNBV, saleAssetsItem, changeDetailItem, yearData_1, yearData_2, 2, isFullRetirement));

                                // “已过账金额”“百分比”“数量”三个字段的值都为零时整体报废
                                } else {
									changeDetailItem.setChangeMoney(yearData_2.getAcqMoney().negate());
									changeDetailItem.setAcquistitionValueMoney(yearData_2.getAcqMoney().negate());
									changeDetailItem.setAPCBusinessMoney(yearData_2.getAcqMoney().negate());
									changeDetailItem.setCompletelyScrappedSign(1);
		
									// The current-year ordinary depreciation comes from the
									// depreciation formula, given the company, card, area,
									// deletion condition, value date, period type and the type-1
									// current-year ordinary depreciation. The other fields are
									// taken directly from the type-2 snapshot.
									changeDetailItem.setProportionalOrdDepCurrentYear(depreciationFormula.calProportionalOrdDepCurrentYear(companyCodeID, AssetsCard, assetsCard_Dep.getDepreciationAreaID(), QueryCondtion, assetValueDate, periodTypeID, yearData_1.getAccOrdDepCurrentYear(), 2).negate());
									changeDetailItem.setProportionalSpecDepCurrentYear(yearData_2.getSpecDepCurrentYear().negate());
									changeDetailItem.setProportionalUnplDepCurrentYear(yearData_2.getUnPlanCurrentYear().negate());
									changeDetailItem.setProportionalAccOrdDepPastYear(yearData_2.getAccOrdDepPastYear().negate());
									changeDetailItem.setProportionalAccSpecDepPastYear(yearData_2.getSpecDepPastYear().negate());
									changeDetailItem.setProportionalAccUnplDepPastYear(yearData_2.getUnPlanPastYear().negate());
									
									changeDetailItem.setProportionalRevCurrentYear(revaluationCurrentYear.negate());
									changeDetailItem.setProportionalRevPastYear(revaluationPastYear.negate());
									
									changeDetailItem.setRetmtRev(calculateRetmtRevenue(isRevFromNBV, saleAssetsItem, changeDetailItem, yearData_1, yearData_2, 2, isFullRetirement));
									
									// As in the prior-year branch, unposted depreciation of this
									// area is removed from the retirement period onward within the
									// posting-date year.
									EAM_AssetsDepValue.loader(this.getMidContext()).AssetsCardID(assetCardID).DepreciationAreaID(assetsCard_Dep.getDepreciationAreaID()).FiscalYear(year)
		            				.FiscalPeriod(QueryCondtion, assetValuePeriod).PostingSign(0).delete();
									
								}
								// 保存执行更改业务类型
								changeFormula.updateYearChangeByDetail(companyCodeID, changeDetailItem);
							}
						}
					}
				}
				// Stores the type last resolved for this card, which after the default rules may
				// differ from the type on the bill.
				transactionTypeIDMap.put(assetCardID, transactionTypeID);
			}

			// An empty change bill fails the sale, for example when no area produced a row because
			// both snapshots were null or the card has no depreciation areas.
			if (changeDetailBill.eam_changeDetails().size() == 0) {
				throw new Exception("本次报废未生成业务数据，请检查卡片价值");
			}
			// save 提交
			this.save(changeDetailBill);
			
			// 生成凭证
			MakeGLVoucher glVoucher = new MakeGLVoucher(this.getMidContext());
			// The voucher is generated from the sale bill's key and ID after the change rows are
			// saved, so it is built once the changes are stored.
			glVoucher.genVoucher("AM_AssetSaleWithCustom", billID);
			// Post-processing reloads each card so that it works on the card's stored state, then
			// checks the card's values as of the value date.
			for(Long assetsCardID : transactionTypeIDMap.keySet()) {
				Long transactionTypeID = transactionTypeIDMap.get(assetsCardID);
				AM_AssetsCard AssetsCard = AM_AssetsCard.loader(this.getMidContext()).BillID(assetsCardID).loadNotNull();
                // 检查报废后的各项价值数据
                Map<String, BigDecimal> needCheckMap = new HashMap<String, BigDecimal>();
                // Lists the six value kinds that the value check below covers. Every entry starts
                // as null.
                needCheckMap.put("AcquisitionValue", null);
                needCheckMap.put("OrdinaryDepreciation", null);
                needCheckMap.put("SpecialDepreciation", null);
                needCheckMap.put("UnplannedDepreciation", null);
                needCheckMap.put("Revaluation", null);
                needCheckMap.put("NetBookValueMoney", null);
                
				// Checks the card's values as of the value date with mode 3. Then it adjusts the
				// card's quantity using the bill's Quantity and the full-retirement flag, and
				// updates the closing status with the posting year and the type stored for this
				// card.
				depreciationFormula.checkChangeTimeYearData(AssetsCard, assetValueDate, 3, needCheckMap);
                // 处理资产数量
				depreciationFormula.dealAssetNumber(AssetsCard, isFullRetirement, Quantity);
                // 处理卡片关闭状态
				changeFormula.dealCardClosedStatus(assetsCardID, year, assetValueDate, transactionTypeID);
				// Depreciation is recalculated from the value date only after a partial
				// retirement, because a fully retired card keeps no remaining value to depreciate.
				if (!isFullRetirement) {
                    // 重算折旧值
					depreciationFormula.calculateDepValue(assetsCardID, assetValueDate);
				}
			}
		} finally {
			// Releases every lock taken above, whether the method finishes normally or throws.
			lockFormula.unLock();
		}
	}
	
	
	/**
	 * Returns the revenue for one change row. In NBV mode it is derived from the row's own
	 * reductions. In manual mode it is the list row's revenue, which a full retirement splits
	 * between the prior-year row (changeType 1) and the current-year row (changeType 2).
	 */
	private BigDecimal calculateRetmtRevenue(int isRevFromNBV, EAM_SaleAssetsList sellItem, EAM_ChangeDetail changeDetailDoc, AssetsTimeValueData yearData_1, AssetsTimeValueData yearData_2, int changeType, boolean isFullRetirement)
			throws Throwable {
		BigDecimal retmtRevenueValue = BigDecimal.ZERO;
		if (isRevFromNBV == 1) {
			// The row's change money and six proportional depreciation fields are summed and then
			// negated. Example: change money -1000 and depreciation fields totalling 600 give
			// -400, so the revenue is 400.
			retmtRevenueValue = retmtRevenueValue.add(changeDetailDoc.getChangeMoney()).add(changeDetailDoc.getProportionalAccOrdDepPastYear()).add(changeDetailDoc.getProportionalOrdDepCurrentYear())
				.add(changeDetailDoc.getProportionalAccSpecDepPastYear()).add(changeDetailDoc.getProportionalSpecDepCurrentYear())
				.add(changeDetailDoc.getProportionalAccUnplDepPastYear()).add(changeDetailDoc.getProportionalUnplDepCurrentYear()).negate();
		} else {
			// In manual mode a partial retirement puts the list row's full revenue on every row it
			// creates, whatever the area or part.
			retmtRevenueValue = sellItem.getRetmtRev();
			
			// 整体报废时按上年与本年价值的比例分摊收入
			if (isFullRetirement) {
				BigDecimal total1 = BigDecimal.ZERO;
				BigDecimal total2 = BigDecimal.ZERO;
				
				// total1 is the current-year (type 2) value and total2 the prior-year (type 1)
				// value. Each is the acquisition value plus current and past ordinary depreciation
				// plus revaluation.
				total1 = yearData_2.getAcqMoney().add(yearData_2.getAccOrdDepCurrentYear().add(yearData_2.getAccOrdDepPastYear())).add(yearData_2.getRevMoney());
				total2 = yearData_1.getAcqMoney().add(yearData_1.getAccOrdDepCurrentYear().add(yearData_1.getAccOrdDepPastYear())).add(yearData_1.getRevMoney());
				
				// The prior-year share is revenue × total2 / (total1 + total2), rounded half-up to
				// 2 places. Example: revenue 1000, total2 300, total1 100 give 750.00. A zero
				// denominator makes BigDecimal throw ArithmeticException.
				retmtRevenueValue = retmtRevenueValue.multiply(total2).divide(total2.add(total1), 2, BigDecimal.ROUND_HALF_UP);
				if (changeType == 2) {
					// The current-year row takes the remainder, so the two rows always add up to
					// the entered revenue. In the example above it gets 1000 - 750.00 = 250.00.
					retmtRevenueValue = sellItem.getRetmtRev().subtract(retmtRevenueValue);
				}
			}
		}
		
		// A full retirement in NBV mode takes no split; each row's revenue comes from its own
		// money fields.
		return retmtRevenueValue;
	}
	
}
