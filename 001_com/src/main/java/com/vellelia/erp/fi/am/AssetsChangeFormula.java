/*
 * Records value changes on fixed-asset cards as change-detail rows, one per depreciation area, and
 * keeps the per-year totals for acquisition, APC, revaluation and proportional depreciation in
 * step with them. Four flows feed it: a general-ledger voucher entry, a transfer between two cards
 * of one company code, a transfer between company codes, and the settlement of a card's
 * undistributed amounts to receiver cards by settlement rule. Each flow write-locks the cards it
 * touches and checks isChangeValid where it applies. It then writes rows, folds each into the year
 * totals through updateYearChangeByDetail, saves, and recalculates depreciation; the transfer and
 * settlement flows also generate a voucher and update card status. Transfers read the card's value
 * at the asset value date through getChangeTimeYearData and split depreciation with
 * distributeProportionalValues. The billKey field is written by the voucher flow and read by
 * addChangeDetails.
 */
package com.vellelia.erp.fi.am;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.basis.integration.MakeGLVoucher;
import com.vellelia.erp.basis.integration.valueString.CommonBasis;
import com.vellelia.erp.billentity.AM_AssetCard;
import com.vellelia.erp.billentity.AM_AssetsCard;
import com.vellelia.erp.billentity.AM_ChangeDetail;
import com.vellelia.erp.billentity.AM_ConstructionResult;
import com.vellelia.erp.billentity.AM_Construction_Execute;
import com.vellelia.erp.billentity.AM_DepreciationKey;
import com.vellelia.erp.billentity.AM_MaintenanceSettlementRule;
import com.vellelia.erp.billentity.AM_SettlementOfAucDetail;
import com.vellelia.erp.billentity.AM_TransMBetweenCompany;
import com.vellelia.erp.billentity.AM_TransMInCompany;
import com.vellelia.erp.billentity.AM_TransactionType;
import com.vellelia.erp.billentity.AM_TransactionTypeGroup;
import com.vellelia.erp.billentity.AM_WithAutomaticEE;
import com.vellelia.erp.billentity.AM_YearChange;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_PeriodType;
import com.vellelia.erp.billentity.EAM_AssetCard;
import com.vellelia.erp.billentity.EAM_AssetCard_Depreciation;
import com.vellelia.erp.billentity.EAM_AssetsCard;
import com.vellelia.erp.billentity.EAM_AssetsCard_Depreciation;
import com.vellelia.erp.billentity.EAM_AssetsDepValue;
import com.vellelia.erp.billentity.EAM_BasicMethod;
import com.vellelia.erp.billentity.EAM_ChangeDetail;
import com.vellelia.erp.billentity.EAM_ConstructionRuleRelation;
import com.vellelia.erp.billentity.EAM_DefinesTransVarDtl;
import com.vellelia.erp.billentity.EAM_DefinesTransportVariant;
import com.vellelia.erp.billentity.EAM_DepreciationArea;
import com.vellelia.erp.billentity.EAM_DepreciationKeyDtl;
import com.vellelia.erp.billentity.EAM_DepreciationPostingRun;
import com.vellelia.erp.billentity.EAM_Initialize;
import com.vellelia.erp.billentity.EAM_MSettlementRuleDtl;
import com.vellelia.erp.billentity.EAM_PeriodControlMethod;
import com.vellelia.erp.billentity.EAM_SettlementOfAucDetail;
import com.vellelia.erp.billentity.EAM_TransactionType;
import com.vellelia.erp.billentity.EAM_TransactionTypeGroup;
import com.vellelia.erp.billentity.EAM_YearChange;
import com.vellelia.erp.billentity.EFI_IntegrationRelation;
import com.vellelia.erp.billentity.EFI_VoucherDtl;
import com.vellelia.erp.billentity.EFI_VoucherDtl_Entry;
import com.vellelia.erp.billentity.EFI_VoucherHead;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.fi.am.masterdata.TransactionTypeFormula;
import com.vellelia.erp.lock.BusinessLockFormula;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.config.ERPMetaFormUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 资产变动
 *
 */
public class AssetsChangeFormula extends EntityContextAction {

	
	/**
	 * Retirement-income modes used by change_TransMBetweenCompany. The manual-income flag is
	 * tested first, so manual income wins when both document flags are set. With neither flag set
	 * the mode stays no-income, which checkRetirementRevenue rejects for retirement types that
	 * require revenue.
	 */
	private static final int	INCOMETYPE_NOINCOME			= 0;
	private static final int	INCOMETYPE_MANUALINCOME		= 1;
	private static final int	INCOMETYPE_NBVINCOME		= 2;
	
	/**
	 * The context goes to EntityContextAction, which supplies getMidContext, the current document,
	 * newBillEntity and the save calls used by every method here.
	 */
	public AssetsChangeFormula(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * Written only by assetsChange_EFIVoucher, just before it calls addChangeDetails, which stamps
	 * it on each row as the change bill key. The transfer and settlement methods declare a local
	 * variable of the same name and never touch this field. assetsChange calls addChangeDetails
	 * without setting it, so rows written that way carry whatever value this instance already
	 * holds.
	 */
	private String billKey;
	
	/**
	 * 凭证产生的变动明细
	 * 
	 * @param FI_Voucher
	 * @param FI_Voucher_DocumentEntrie
	 * @throws Throwable
	 */
	public void assetsChange_EFIVoucher(EFI_VoucherHead FI_Voucher, EFI_VoucherDtl_Entry FI_Voucher_DocumentEntrie)
			throws Throwable {
		// 判断该凭证是否冲销
		if (FI_Voucher.getIsReversed() == 1) {
			// Returning here writes no change rows, takes no lock and leaves the card's
			// depreciation untouched.
			return;
		}
		// Finds the integration link whose target is this voucher. When its source bill key is the
		// reversal posting specification bill, compared without case, the voucher is skipped, so
		// vouchers produced from that bill add no rows here.
		EFI_IntegrationRelation integrationRelation = EFI_IntegrationRelation.loader(getMidContext())
				.TgtBillID(FI_Voucher.getOID()).TgtBillKey("FI_Voucher").load();
		if (integrationRelation != null
				&& integrationRelation.getSrcMSEGBillKey().equalsIgnoreCase("AM_ReversalPostingSpecification")) {
			return;
		}
		// Makes the method repeatable per voucher entry: if a change row already references this
		// voucher ID, this entry ID and the key "FI_Voucher", nothing is written again. Calling it
		// twice for the same entry therefore leaves a single set of rows.
		if (EAM_ChangeDetail.loader(getMidContext()).ChangeBillID(FI_Voucher.getOID())
				.ChangeBillDtlID(FI_Voucher_DocumentEntrie.getOID()).ChangeBillKey("FI_Voucher")
				.loadFirst() != null) {
			return;
		}
		
		// Asset, type and company come from the entry and header. clientID is the voucher's own
		// client and is stamped on the rows, while the lock key below uses the context client.
		Long transactionTypeID = FI_Voucher_DocumentEntrie.getTransactionTypeID();
		Long assetsCardID = FI_Voucher_DocumentEntrie.getAssetID();
		Long companyCodeID = FI_Voucher.getCompanyCodeID();
		Long clientID = FI_Voucher.getClientID();

		// 只有分类为1的业务类型才处理
		TransactionTypeFormula formula = new TransactionTypeFormula(getMidContext());
		// Only classification 1 passes. Any other value returns before a lock is taken, so such
		// entries never touch the card.
		int classification = formula.getClassificationBytransactionTypeID(transactionTypeID);
		if (classification != 1) {
			return;
		}
		// 如果是公司间传输引起的业务类型，不处理
		if (EAM_TransactionType.load(getMidContext(), transactionTypeID).getIsPostToCompany() == 1) {
			// Types flagged post-to-company are skipped here even when their classification is 1.
			return;
		}

		// The lock key is "client,companyCode,card" in write mode. Every method in this class
		// builds the same string for a card, so two flows changing one card at the same time wait
		// on each other. The finally block below releases it however the try block ends.
		BusinessLockFormula lfo = new BusinessLockFormula(getMidContext());
		lfo.addLock("AM_AssetsCard", "AM_AssetsCard", TypeConvertor.toString(getMidContext().getClientID()) + ","
				+ TypeConvertor.toString(companyCodeID) + "," + TypeConvertor.toString(assetsCardID), "加锁", "W");

		try {
			// 基于自动EE的资产交易，使用其资产价值日
			Long assetValueDate = FI_Voucher_DocumentEntrie.getAssetValueDate();
			// When the entry came from an automatic-EE bill, that bill, loaded by the entry's
			// source SOID, supplies the value date. That date then drives the fiscal period, the
			// validity check and the start of the depreciation recalculation.
			if(FI_Voucher_DocumentEntrie.getSrcBillKey().equalsIgnoreCase("AM_WithAutomaticEE")){
				assetValueDate = AM_WithAutomaticEE.load(getMidContext(), FI_Voucher_DocumentEntrie.getSrcSOID()).getAssetValueDate();
			}

			EAM_AssetsCard assetsCard = EAM_AssetsCard.load(getMidContext(),
					assetsCardID);
			// 资产卡片状态已报废
			if (assetsCard.getAssetsCardStatus() == 2) {
				// Status 2 and status 10 are rejected before any validation query runs; the
				// messages name them as scrapped and frozen.
				throw new Exception("该资产已报废");
			}
			// 资产卡片状态已冻结
			if (assetsCard.getAssetsCardStatus() == 10) {
				throw new Exception("该资产已冻结，不可执行购置业务");
			}

			// Debit entries (direction 1) pass isGetImport=true, which skips the
			// depreciation-posting-run test, so only later blocking changes stop them. Credit
			// entries also fail when the period after the value date's period already has a
			// posting run. Both branches raise the same message.
			if (FI_Voucher_DocumentEntrie.getDirection() == 1) {
				if (!isChangeValid(assetsCardID, assetValueDate, true)) {
					throw new Exception("该资产价值日之后已有其他变动");
				}
			} else {
				// 如果是贷方，还需检查折旧过账运行
				if (!isChangeValid(assetsCardID, assetValueDate, false)) {
					throw new Exception("该资产价值日之后已有其他变动");
				}
			}

			// Every depreciation row of the card must name an area and a key. For keys whose basic
			// method has a calculation method other than 5 or 3, a row is rejected only when use
			// life and fiscal period are both negative, so one non-negative value is enough.
			List<EAM_AssetsCard_Depreciation> cardDeps = EAM_AssetsCard_Depreciation.loader(getMidContext()).SOID(assetsCardID).loadList();
			if (cardDeps == null || cardDeps.size() == 0) {
				throw new Exception("卡片" + assetsCard.getAssetsLongText() 
						+ "的折旧相关数据尚未设置，请检查");
			}
			for(EAM_AssetsCard_Depreciation cardDep : cardDeps) {
				if(cardDep.getDepreciationAreaID() <= 0 || cardDep.getDepreciationKeyID() <= 0) {
					throw new Exception("卡片" + assetsCard.getAssetsLongText() 
							+ "的折旧相关数据不完整，请检查");
				}
				int method = this.getCalculationMethodByDepreKey(cardDep.getDepreciationKeyID());
				if(method != 5 && method != 3) {
					if(cardDep.getUseLife() < 0 && cardDep.getFiscalPeriod() < 0) {
						throw new Exception("卡片" + assetsCard.getAssetsLongText() 
								+ "的折旧相关数据不完整，需要输入使用期限，请检查");
					}
				}
			}
			
			// Amounts are taken in the first local currency, and that currency is stamped on each
			// change row.
			Long currencyID = FI_Voucher_DocumentEntrie.getItemFirstLocalCurrencyID();

			BigDecimal money = BigDecimal.ZERO;
			// Debit keeps the sign and credit negates it. A credit of 1,000.00 is stored as
			// -1,000.00 in APC, acquisition and change money, which lowers the year-end
			// acquisition total by that much.
			if (FI_Voucher_DocumentEntrie.getDirection() == 1) {
				money = FI_Voucher_DocumentEntrie.getFirstLocalCurrencyMoney();
			} else {
				money = FI_Voucher_DocumentEntrie.getFirstLocalCurrencyMoney().negate();
			}

			// The voucher header ID and entry ID become the change bill and line references that
			// the repeat check near the top looks for on later calls.
			Long changeBillID = FI_Voucher.getOID();
			Long changeBillDtlID = FI_Voucher_DocumentEntrie.getOID();

			// 获取单据标识
			billKey = ERPMetaFormUtil.getSourceKey(MetaFactory.getGlobalInstance().getMetaForm("FI_Voucher"));

			// 新增变动明细表
			this.addChangeDetails(transactionTypeID, assetsCardID, clientID, companyCodeID, money, assetValueDate,
					FI_Voucher.getPostingDate(), changeBillID, changeBillDtlID, currencyID, true);

			// At this point addChangeDetails has written one row per depreciation area, each with
			// the full amount, folded each row into the year totals and saved them. Depreciation
			// is then recalculated from the value date. No voucher is generated here because the
			// change itself came from a voucher.
			AssetsDepreciationFormula daf = new AssetsDepreciationFormula(getMidContext());
			daf.calculateDepValue(assetsCardID, assetValueDate);
		} finally {
			// Unlocking in finally releases the card even when a validation above threw.
			if (lfo != null) {
				lfo.unLock();
			}
		}
	}
	
	
	
	
	/**
	 * Moves value from one card to another in the same company code. The document's amount or
	 * percentage decides how much; with neither filled in, the whole value moves and the sender
	 * rows are flagged completely scrapped. For each depreciation area, the prior-year and
	 * current-year acquisition portions are handled separately, and each portion produces a
	 * negative row on the sender and a positive row on the receiver. A voucher, the sender's
	 * status and depreciation for both cards follow.
	 */
	public void change_TransMInCompany() throws Throwable{
		//定义常量
		AM_TransMInCompany transmInCompany = AM_TransMInCompany.parseDocument(this.getDocument());
		Long toAssetsID1 = transmInCompany.getToAssetsID();
		Long assetsID1 = transmInCompany.getAssetsID();
		Long clientID = getMidContext().getClientID();
		Long companyCodeID1 = transmInCompany.getCompanyCodeID();
		
		// Both cards are locked under the same company code before anything is read. The finally
		// block at the end releases both with one unLock call.
		BusinessLockFormula lfo = new BusinessLockFormula(getMidContext());
		lfo.addLock("AM_AssetsCard", "AM_AssetsCard", TypeConvertor.toString(getMidContext().getClientID()) + ","
				+ TypeConvertor.toString(companyCodeID1) + "," + TypeConvertor.toString(assetsID1), "加锁", "W");
		lfo.addLock("AM_AssetsCard", "AM_AssetsCard", TypeConvertor.toString(getMidContext().getClientID()) + ","
				+ TypeConvertor.toString(companyCodeID1) + "," + TypeConvertor.toString(toAssetsID1), "加锁", "W");
		try {
			BigDecimal chargeAmount = transmInCompany.getChargeAmount();
			// The document percentage becomes a fraction, so 25 becomes 0.25. Dividing by 100
			// always terminates, so the unscaled divide cannot throw.
			BigDecimal percentage = new BigDecimal(transmInCompany.getPercentage()).divide(new BigDecimal(100));
			Long assetValueDate = transmInCompany.getAssetValueDate();
			Long postingDate = transmInCompany.getPostingDate();
			// This local billKey hides the field, so rows from this transfer carry the key of the
			// open form.
			String billKey = ERPMetaFormUtil.getSourceKey(this.getRichDocument().getMetaForm()); 
			Long changeBillID = transmInCompany.getOID();
			Long transportVariableID = transmInCompany.getCurrentVariableID();
			
			//处理周期区间,根据周期单位和周期计数计算
			PeriodFormula pf = new PeriodFormula(this);
			BK_CompanyCode companyCode = BK_CompanyCode.load(getMidContext(), companyCodeID1);
			Long periodTypeID = companyCode.getPeriodTypeID();
			
			
			int periodCount = BK_PeriodType.load(getMidContext(), periodTypeID).getPeriodCount();
			
			// Fiscal year and period come from the value date and the company's period type. The
			// rows use these values, while the receiver's purchase year and period further down
			// use the posting date.
			int fiscalyear = pf.getYearByDate(periodTypeID, assetValueDate);
			int fiscalPeriod = pf.getPeriodByDate(periodTypeID, assetValueDate);
			
			// 判断从资产价值日之后是否已有其他变动
			if (!isChangeValid(assetsID1, assetValueDate)) {
				throw new Exception("该资产价值日之后已有其他变动");
			}
			
			// 根据传输变式获取报废和购置的业务类型
			EAM_DefinesTransVarDtl transVarDtl = EAM_DefinesTransVarDtl.loader(getMidContext())
					.SOID(transportVariableID).loadNotNull();
			// The variant's detail supplies the two transaction types this transfer posts under.
			// They are used for prior-year portions; their same-year counterparts, read below, are
			// used for current-year portions.
			Long transactionType_Retirement = transVarDtl.getTransactionType_Retirement();
			Long transactionType_Acquisition = transVarDtl.getTransactionType_Acquisition();
			
			// The same company code as above is loaded again; only its currency is read, and every
			// row is booked in it.
			BK_CompanyCode companyCodeHead = BK_CompanyCode.load(getMidContext(), companyCodeID1);
			//业务范围货币为本位币
			Long currencyID = companyCodeHead.getCurrencyID();
			
			//报废的卡片
			AM_AssetsCard assetsCard = AM_AssetsCard.load(getMidContext(), assetsID1);
			//接收方的卡片
			AM_AssetsCard toAssetsCard = AM_AssetsCard.load(getMidContext(), toAssetsID1);
			// Status 0 or 2 on the sender stops the transfer. The receiver's status is not checked
			// here.
			if (assetsCard.getAssetsCardStatus() == 0 || assetsCard.getAssetsCardStatus() == 2) {
				throw new Exception("转出方卡片刚刚初始化或已报废，请检查");
			}
			
			// An amount of 0 together with a percentage of 0 means a full transfer. Both the
			// prior-year and the current-year branch below then run, each moves its whole value,
			// and sender rows are flagged completely scrapped.
			int completelyScrappedSign = 0;
			if (chargeAmount.compareTo(BigDecimal.ZERO) == 0 && percentage.compareTo(BigDecimal.ZERO) == 0) {
				completelyScrappedSign = 1;
			}
			
			// 获取报废、购置业务，年级次
			AM_TransactionType bill_Retirement = loadPriorYearTransactionType(transactionType_Retirement);
			// loadPriorYearTransactionType throws when a type has no same-year counterpart, so
			// both variant types must be prior-year types with a configured counterpart.
			AM_TransactionType bill_Acquisition = loadPriorYearTransactionType(transactionType_Acquisition);
			
			// The counterparts read here are the types the current-year branch posts under.
			Long transactionType_Retirement2 = bill_Retirement.getSameYearTransactionTypeID();
			Long transactionType_Acquisition2 = bill_Acquisition.getSameYearTransactionTypeID();
			
			// 如果被报废的卡片和接收传输的卡片的折旧范围不同，不允许传输
			if (!isSameDepreciationArea(assetsCard.eam_assetsCard_Depreciations(), toAssetsCard.eam_assetsCard_Depreciations())) {
				throw new Exception("资产属于不同的折旧范围");
			}
			//更新变动明细
			AM_ChangeDetail changeDetail = newBillEntity(AM_ChangeDetail.class);
			
			// 接收方首次购置日晚于资产价值日时，更新首次购置日等信息
			if (toAssetsCard.getFirstAcquisitionDate() > assetValueDate) {
				// The receiver's first acquisition date moves back to the value date, and its
				// purchase year and period take the posting date. The card is saved at once,
				// before any change rows.
				toAssetsCard.setFirstAcquisitionDate(assetValueDate);
				toAssetsCard.setPurchaseFiscalYear(pf.getYearByDate(periodTypeID, postingDate));
				toAssetsCard.setPurchaseFiscalPeriod(pf.getPeriodByDate(periodTypeID, postingDate));
				save(toAssetsCard);
			}

			// One combined year-period value is computed once and stamped on every row of this
			// transfer.
			int changeYearPeriod = CommonBasis.getFIYearPeriod(fiscalyear, fiscalPeriod);
			List<EAM_AssetsCard_Depreciation> listDepreciation = assetsCard.eam_assetsCard_Depreciations();
			// Rows are built per depreciation area of the sender; isSameDepreciationArea above has
			// already required the receiver to have the same areas.
			for (EAM_AssetsCard_Depreciation depreciationValue : listDepreciation) {
				// 业务范围
				Long depreciationAreaID = depreciationValue.getDepreciationAreaID();
				// 分摊系数
				BigDecimal alpha = new BigDecimal(0);
				// 上年购置系数
				BigDecimal betaPast = new BigDecimal(0);
				// 本年购置系数
				BigDecimal betaCurrent = new BigDecimal(0);
				// 接收方的变动明细
				EAM_ChangeDetail changeDetail2 = null;
				// 资产价值日时点的价值
				AssetsTimeValueData yearChangeInfoLastYear = null;
				// 全转报废的传输或者上年购置的传输
				if (completelyScrappedSign == 1 || transmInCompany.getIsLastYearPurchase() == 1) {
					// Value type 1 limits the value to prior-year acquisitions: opening balances,
					// plus changes up to the value date whose group is not a current-year
					// acquisition, plus depreciation up to that date.
					yearChangeInfoLastYear = getChangeTimeYearData(assetsCard, assetValueDate, depreciationAreaID, 1);
					// A partial prior-year transfer with no prior-year acquisition value fails. In
					// a full transfer a zero value simply skips this branch.
					if (completelyScrappedSign == 0 && yearChangeInfoLastYear.getAcqMoney().compareTo(BigDecimal.ZERO) == 0) {
						throw new Exception("该卡片没有上年资产");
					}

					// Only a positive prior-year value writes rows; with zero or a negative value
					// nothing is written for this area in this branch.
					if (yearChangeInfoLastYear.getAcqMoney().compareTo(BigDecimal.ZERO) > 0) {
						// alpha为传输金额，betaPast为传输金额占上年购置金额的比例
						if (chargeAmount.compareTo(BigDecimal.ZERO) > 0) {
							// The amount wins over the percentage. Example: a prior-year value of
							// 10,000.00 with an amount of 2,500.00 gives alpha 2,500.00 and
							// betaPast 0.25000000. A percentage of 30 instead gives betaPast 0.3
							// and alpha 3,000.00. When both purchase flags are set with an amount,
							// each branch moves that full amount from its own portion.
							alpha = chargeAmount;
							// 系数
							betaPast = chargeAmount.divide(yearChangeInfoLastYear.getAcqMoney(), 8, BigDecimal.ROUND_HALF_UP);
						} else if (percentage.compareTo(BigDecimal.ZERO) > 0) {
							// 按传输比例计算传输金额
							betaPast = percentage;
							alpha = yearChangeInfoLastYear.getAcqMoney().multiply(betaPast);
						} else {
							// 如果既没填传输金额也没填传输比例，那么认为百分百传输
							alpha = yearChangeInfoLastYear.getAcqMoney();
							betaPast = new BigDecimal(1);
						}
						// An amount larger than this portion's value is rejected, for example
						// 12,000.00 against 10,000.00.
						if (alpha.compareTo(yearChangeInfoLastYear.getAcqMoney()) > 0) {
							throw new Exception("传输金额不能超过资产价值");
						}
						// A receiver without a capitalization date takes the sender's. It is saved
						// immediately, before the change rows exist.
						if(toAssetsCard.getCapitalizationDate() <= 0){
							toAssetsCard.setCapitalizationDate(assetsCard.getCapitalizationDate());
							save(toAssetsCard);
						}
						// Sender row: alpha is negated in APC, acquisition and change money, under
						// the variant's retirement type.
						EAM_ChangeDetail changeDetail1_0 = changeDetail.newEAM_ChangeDetail();
						changeDetail1_0.setClientID(clientID);
						changeDetail1_0.setCreator(this.getUserID());
						changeDetail1_0.setCreateTime(ERPDateUtil.getNowTime());
						changeDetail1_0.setAssetsCardID(assetsID1);
						changeDetail1_0.setDepreciationAreaID(depreciationAreaID);
						changeDetail1_0.setChangeFiscalPeriod(fiscalPeriod);
						changeDetail1_0.setAPCBusinessMoney(alpha.negate());
						changeDetail1_0.setAcquistitionValueMoney(alpha.negate());
						changeDetail1_0.setChangeMoney(alpha.negate());
						changeDetail1_0.setAssetValueDate(assetValueDate);
						changeDetail1_0.setPostingDate(postingDate);
						changeDetail1_0.setChangeFiscalYear(fiscalyear);
						changeDetail1_0.setFiscalYearPeriod(changeYearPeriod);

						changeDetail1_0.setChangeBillKey(billKey);
						changeDetail1_0.setChangeBillID(changeBillID);
						changeDetail1_0.setBusinessTypeID(transactionType_Retirement);
						// 本位币
						changeDetail1_0.setCurrencyID(currencyID);
						
						// The completely-scrapped flag is set only on sender rows, never on
						// receiver rows.
						if (completelyScrappedSign == 1) {
							changeDetail1_0.setCompletelyScrappedSign(1);
						}
						
						// The receiver row mirrors the sender row with positive alpha, under the
						// variant's acquisition type.
						changeDetail2 = changeDetail.newEAM_ChangeDetail();
						changeDetail2.setClientID(clientID);
						changeDetail2.setCreator(this.getUserID());
						changeDetail2.setCreateTime(ERPDateUtil.getNowTime());
						changeDetail2.setAssetsCardID(toAssetsID1);
						changeDetail2.setDepreciationAreaID(depreciationAreaID);
						changeDetail2.setChangeFiscalPeriod(fiscalPeriod);
						changeDetail2.setAPCBusinessMoney(alpha);
						changeDetail2.setAcquistitionValueMoney(alpha);
						changeDetail2.setChangeMoney(alpha);
						changeDetail2.setAssetValueDate(assetValueDate);
						changeDetail2.setPostingDate(postingDate);
						changeDetail2.setChangeFiscalYear(fiscalyear);
						changeDetail2.setFiscalYearPeriod(changeYearPeriod);

						changeDetail2.setChangeBillKey(billKey);
						changeDetail2.setChangeBillID(changeBillID);
						changeDetail2.setBusinessTypeID(transactionType_Acquisition);
						// 本位币
						changeDetail2.setCurrencyID(currencyID);
						// Undistributed money is set only on receiver rows.
						// change_ConstructionInProgress reads and lowers this value when a card's
						// amounts are settled by rule.
						changeDetail2.setUndistributedMoney(alpha);

						// 按比例分摊各项折旧
						distributeProportionalValues(changeDetail1_0, changeDetail2, yearChangeInfoLastYear, betaPast, null, false);
						// 更新年度变动表
						updateYearChangeByDetail(companyCodeID1, changeDetail1_0);
						// Each row is folded into its own card's year totals before the bill is
						// saved. For the receiver this can create the year-change row and change
						// the card's status.
						updateYearChangeByDetail(companyCodeID1, changeDetail2);
					}
				}

				// 全转报废的传输或者本年购置的传输
				if (completelyScrappedSign == 1 || transmInCompany.getIsAnnualPurchase() == 1) {
					// Value type 2 takes only current-year acquisition changes and no opening
					// balances.
					yearChangeInfoLastYear = getChangeTimeYearData(assetsCard, assetValueDate, depreciationAreaID, 2);
					// 不是全转报废且该卡片无本年购置，提示错误
					if (completelyScrappedSign == 0 && yearChangeInfoLastYear.getAcqMoney().compareTo(BigDecimal.ZERO) == 0) {
						throw new Exception("该卡片没有本年资产");
					}
					if (yearChangeInfoLastYear.getAcqMoney().compareTo(BigDecimal.ZERO) > 0) {
						// alpha为传输金额，betaCurrent为传输金额占本年购置金额的比例
						if (chargeAmount.compareTo(BigDecimal.ZERO) > 0) {
							// The same amount, percentage and full-value rules apply here,
							// measured against the current-year value. An amount of 2,500.00
							// against 5,000.00 gives betaCurrent 0.50000000.
							alpha = chargeAmount;
							// 系数
							betaCurrent = chargeAmount.divide(yearChangeInfoLastYear.getAcqMoney(), 8, BigDecimal.ROUND_HALF_UP);
						} else if (percentage.compareTo(BigDecimal.ZERO) > 0) {
							betaCurrent = percentage;
							alpha = yearChangeInfoLastYear.getAcqMoney().multiply(betaCurrent);
						} else {
							// 如果既没填传输金额也没填传输比例，那么认为百分百传输
							alpha = yearChangeInfoLastYear.getAcqMoney();
							betaCurrent = new BigDecimal(1);
						}
						if (alpha.compareTo(yearChangeInfoLastYear.getAcqMoney()) > 0) {
							throw new Exception("传输金额不能超过资产价值");
						}
						// 更新变动明细表——从值
						EAM_ChangeDetail changeDetail1 = changeDetail.newEAM_ChangeDetail();
						// The sender row for the current-year portion is posted under the
						// same-year retirement type.
						changeDetail1.setClientID(clientID);
						changeDetail1.setCreator(this.getUserID());
						changeDetail1.setCreateTime(ERPDateUtil.getNowTime());
						changeDetail1.setAssetsCardID(assetsID1);
						changeDetail1.setDepreciationAreaID(depreciationAreaID);
						changeDetail1.setChangeFiscalPeriod(fiscalPeriod);
						changeDetail1.setAPCBusinessMoney(alpha.negate());
						changeDetail1.setAcquistitionValueMoney(alpha.negate());
						changeDetail1.setChangeMoney(alpha.negate());
						changeDetail1.setAssetValueDate(assetValueDate);
						changeDetail1.setPostingDate(postingDate);
						changeDetail1.setChangeFiscalYear(fiscalyear);
						changeDetail1.setFiscalYearPeriod(changeYearPeriod);

						changeDetail1.setChangeBillKey(billKey);
						changeDetail1.setChangeBillID(changeBillID);
						// 同年报废业务类型
						changeDetail1.setBusinessTypeID(transactionType_Retirement2);
						// 本位币
						changeDetail1.setCurrencyID(currencyID);

						if (completelyScrappedSign == 1) {
							changeDetail1.setCompletelyScrappedSign(1);
						}
						// 更新变动明细表——到值
						changeDetail2 = changeDetail.newEAM_ChangeDetail();
						// The receiver row for the current-year portion uses the same-year
						// acquisition type and keeps the full alpha as undistributed money.
						changeDetail2.setClientID(clientID);
						changeDetail2.setCreator(this.getUserID());
						changeDetail2.setCreateTime(ERPDateUtil.getNowTime());
						changeDetail2.setAssetsCardID(toAssetsID1);
						changeDetail2.setDepreciationAreaID(depreciationAreaID);
						changeDetail2.setChangeFiscalPeriod(fiscalPeriod);
						changeDetail2.setAPCBusinessMoney(alpha);
						changeDetail2.setAcquistitionValueMoney(alpha);
						changeDetail2.setChangeMoney(alpha);
						changeDetail2.setAssetValueDate(assetValueDate);
						changeDetail2.setPostingDate(postingDate);
						changeDetail2.setChangeFiscalYear(fiscalyear);
						changeDetail2.setFiscalYearPeriod(changeYearPeriod);

						changeDetail2.setChangeBillKey(billKey);
						changeDetail2.setChangeBillID(changeBillID);
						// 本年购置业务类型
						changeDetail2.setBusinessTypeID(transactionType_Acquisition2);
						// 本位币
						changeDetail2.setCurrencyID(currencyID);
						changeDetail2.setUndistributedMoney(alpha);
						
						// 按比例分摊各项折旧
						distributeProportionalValues(changeDetail1, changeDetail2, yearChangeInfoLastYear, betaCurrent, null, false);
						// 更新年度变动表
						updateYearChangeByDetail(companyCodeID1, changeDetail1);
						updateYearChangeByDetail(companyCodeID1, changeDetail2);
					}
				}
			}

			// All rows of the transfer sit in one bill. If no area produced a positive portion,
			// nothing is saved and the transfer fails, for example in a full transfer of a card
			// whose prior-year and current-year values are both zero.
			if (changeDetail.eam_changeDetails().size() == 0) {
				throw new Exception("本次传输未生成业务数据，请检查卡片价值");
			}
			// Saved in one call after every year total has been updated. The voucher below is
			// built from the rows saved under this bill key and ID, so it has to follow this save.
			save(changeDetail);
			
			// 产生变动业务数据生成凭证
			MakeGLVoucher voucher = new MakeGLVoucher(getMidContext());
			voucher.genVoucher(billKey, changeBillID);
			
			//更新卡片状态
			dealCardClosedStatus(assetsID1, fiscalyear, assetValueDate, transactionType_Retirement);
			
			// 重新计算折旧值，把支出方和接受方的卡片都计算一次
			HashMap<Long, Long> map = new HashMap<Long, Long>();
			// The map works as a set of card IDs, and both cards are recalculated from the value
			// date. dealCardClosedStatus above tests only the variant's prior-year retirement type
			// for the closing flag.
			map.put(toAssetsID1, toAssetsID1);
			map.put(assetsID1, assetsID1);
			reBuildDepreValue(map, assetValueDate);
		} finally {
			// Releases both card locks taken at the start.
			lfo.unLock();
		}
	}


	/**
	 * 年末购置价值为0且业务类型为关闭固定资产时，将卡片状态改为已报废
	 * 
	 * @param assetsCardID
	 * @param fiscalYear
	 * @param assetValueDate
	 * @param businessTypeID
	 * @throws Throwable
	 */
	public void dealCardClosedStatus(Long assetsCardID, int fiscalYear, Long assetValueDate, Long businessTypeID)
			throws Throwable {
		// 资产卡片(AM_AssetCard)的卡片：年度变动按AssetCardSOID取，清理时卡片状态置为2并记停用日期
		AM_AssetCard assetCard = AM_AssetCard.loader(getMidContext()).SOID(assetsCardID).load();
		// AM_AssetCard is tried first. When such a card exists, only the first year-change row for
		// that card and year is tested. The card closes only if that row's acquisition end is
		// zero, the type closes fixed assets and the card's status is 1.
		if (assetCard != null) {
			if (EAM_YearChange.loader(getMidContext()).AssetCardSOID(assetsCardID).FiscalYear(fiscalYear).loadFirstNotNull()
					.getAcqEndMoney().compareTo(BigDecimal.ZERO) == 0 && isClosingTransactionType(businessTypeID)
					&& assetCard.getAssetCardStatus() == 1) {
				assetCard.setAssetCardStatus(2);
				assetCard.setDeactivationDate(assetValueDate);
				save(assetCard);
			}
			// The return keeps the AM_AssetsCard path below from running for these cards.
			return;
		}
		// Otherwise the first year-change row of the card and year decides, whichever area it
		// belongs to. changeAssetsCardStatus then sets status 2 and the deactivation date only
		// when the card is at status 1 or 10.
		if (EAM_YearChange.loader(getMidContext()).AssetsCardID(assetsCardID).FiscalYear(fiscalYear).loadFirstNotNull()
				.getAcqEndMoney().compareTo(BigDecimal.ZERO) == 0) {
			if (isClosingTransactionType(businessTypeID)) {
				this.changeAssetsCardStatus(assetsCardID, assetValueDate, 2);
			}
		}
	}
	/**
	 * 当该卡片已全部报废时，把本单据的变动明细标识为全部报废
	 * @param assetsCardID
	 * @param fiscalYear
	 * @param changeBillID
	 * @param businessTypeID
	 * @throws Throwable
	 */
	private void markCompletelyScrapped(Long assetsCardID, int fiscalYear, Long changeBillID, Long businessTypeID)
			throws Throwable {
		// This is the same zero-end and closing-type test as dealCardClosedStatus;
		// change_ConstructionInProgress calls it straight after that method.
		if (EAM_YearChange.loader(getMidContext()).AssetsCardID(assetsCardID).FiscalYear(fiscalYear).loadFirstNotNull()
				.getAcqEndMoney().compareTo(BigDecimal.ZERO) == 0) {
			if (isClosingTransactionType(businessTypeID)) {
				// The row is looked up by this bill and card only, without area or type, and is
				// saved under the change-detail form key.
				EAM_ChangeDetail changeDetail = EAM_ChangeDetail.loader(getMidContext())
						.ChangeBillID(changeBillID).AssetsCardID(assetsCardID)
						.load();
				if (changeDetail != null) {
					changeDetail.setCompletelyScrappedSign(1);
					save(changeDetail, "AM_ChangeDetail");
				}
			}
		}
	}

	/**
	 * 资产卡片(AM_AssetCard)各折旧范围年末购置价值都为0且交易类型关闭固定资产时，把本单据该卡片该交易类型的变动明细标识为全部报废
	 * @param assetCardSOID
	 * @param fiscalYear
	 * @param billID 业务单据ID
	 * @param transactionTypeID
	 * @throws Throwable
	 */
	public void dealChangeDtlCompScrapSign(Long assetCardSOID, int fiscalYear, Long billID, Long transactionTypeID)
			throws Throwable {
		// These are the year totals of the AM_AssetCard for the year, one row per depreciation
		// area.
		List<EAM_YearChange> yearChanges = EAM_YearChange.loader(getMidContext()).AssetCardSOID(assetCardSOID)
				.FiscalYear(fiscalYear).loadList();
		// With no rows, or a type that does not close fixed assets, all change rows stay as they
		// are.
		if (yearChanges == null || yearChanges.size() == 0 || !isClosingTransactionType(transactionTypeID)) {
			return;
		}
		// Every area must end at zero. With areas ending at 0 and 150.00, the loop returns at the
		// second one and nothing is flagged.
		for (EAM_YearChange yearChange : yearChanges) {
			if (yearChange.getAcqEndMoney().compareTo(BigDecimal.ZERO) != 0) {
				return;
			}
		}
		// All rows of this card, business document and type are flagged and saved together; an
		// empty result saves nothing.
		List<EAM_ChangeDetail> changeDetails = EAM_ChangeDetail.loader(getMidContext()).AssetCardSOID(assetCardSOID)
				.BusinessDocumentSOID(billID).TransactionTypeID(transactionTypeID).loadList();
		if (changeDetails != null && changeDetails.size() > 0) {
			for (EAM_ChangeDetail changeDetail : changeDetails) {
				changeDetail.setCompletelyScrappedSign(1);
			}
			save(changeDetails, "AM_ChangeDetail");
		}
	}


	/**
	 * Settles a card's undistributed change amounts to receiver cards, following maintenance
	 * settlement rules linked through active rule-relation rows. For each relation, the rule's
	 * lines split the linked row's undistributed money by fixed amount, percentage or weight. Each
	 * share becomes a result-table row and, unless the document is a test run, settlement rows for
	 * receiver and source. A real run then lowers undistributed money, closes the relations, turns
	 * settlement rows into change rows, generates a voucher, updates status and recalculates
	 * depreciation. A test run still saves the reversed-relation clean-up below but otherwise only
	 * returns the table.
	 */
	public DataTable change_ConstructionInProgress() throws Throwable {
		// 参数
		AM_Construction_Execute document = AM_Construction_Execute.parseDocument(getDocument());
		Long assetsCardID = document.getAssetsCardID();
		Long companyCodeID = document.getCompanyCodeID();
		// The construction card stays locked for the whole run; receiver cards are locked one at a
		// time inside the loop.
		BusinessLockFormula lfo = new BusinessLockFormula(getMidContext());
		lfo.addLock("AM_AssetsCard", "AM_AssetsCard", TypeConvertor.toString(getMidContext().getClientID()) + ","
				+ TypeConvertor.toString(companyCodeID) + "," + TypeConvertor.toString(assetsCardID), "加锁", "W");
		try {
			Long assetValueDate = document.getAssetValueDate();
			Long postingDate = document.getPostingDate();
			int isTestRun = document.getIsTestRun();
			// The value date's fiscal year is used only by the status updates at the end.
			int fiscalYear = new PeriodFormula(this).getYearByDate(BK_CompanyCode.load(getMidContext(), companyCodeID).getPeriodTypeID(), assetValueDate);
			
			// The result table is built from the result form's detail table. It gets one row per
			// rule line in both test runs and real runs.
			DataTable rsall = ERPDataTableUtil.generateDataTable(AM_ConstructionResult.metaForm(getMidContext()),
					"EAM_ConstructionResultDtl");
			
			// 已冲销的关联行置为无效，并检查关联明细的资产价值日
			List<EAM_ConstructionRuleRelation> ruleRelationallList = EAM_ConstructionRuleRelation.loader(getMidContext())
					.AssetsCardID(assetsCardID).RowStatus(1).loadList();
			if (ruleRelationallList != null && ruleRelationallList.size() > 0) {
				for(EAM_ConstructionRuleRelation rr : ruleRelationallList) {
					EAM_ChangeDetail changeDetail = EAM_ChangeDetail.loader(getMidContext()).OID(rr.getChangeDetailID()).loadNotNull();
					// A relation whose change row has been reversed (ReversalDetailID above 0)
					// gets row status 0, so the reload below skips it. The value-date test still
					// runs for that relation.
					if(changeDetail.getReversalDetailID()>0) {
						rr.setRowStatus(0);
					}
					// Any linked row dated after this value date stops the whole run, before the
					// status changes in this loop are saved.
					if(changeDetail.getAssetValueDate().compareTo(assetValueDate)>0) {
						throw new Exception("本次转资执行的规则中关联了资产价值日位于本次转资业务资产价值日之后的业务明细，请检查后重新输入");
					}
				}
				// Saved even in a test run.
				save(ruleRelationallList);
			}
			
			// 从记录的规则关联信息中获取需要执行的分录
			List<EAM_ConstructionRuleRelation> ruleRelationList = EAM_ConstructionRuleRelation.loader(getMidContext())
					.AssetsCardID(assetsCardID).RowStatus(1).loadList();
			// Reloading after the save returns only relations still at status 1; if none are left,
			// the run fails.
			if (ruleRelationList == null || ruleRelationList.size() == 0) {
				throw new Exception("没有需要执行的分录");
			}

			String billKey = ERPMetaFormUtil.getSourceKey(getRichDocument().getMetaForm());
			Long changeBillID = document.getOID();
			// Both types are looked up by the codes 346 and 345. In createSettlementDetails and
			// transferAuctionSettlement, 346 is put on receiver rows and 345 on rows of the
			// construction card.
			Long transactionType346 = AM_TransactionType.loader(getMidContext()).Code("346").load().getOID();
			Long transactionType345 = AM_TransactionType.loader(getMidContext()).Code("345").load().getOID();
			Long currencyID = BK_CompanyCode.load(getMidContext(), companyCodeID).getCurrencyID();
			// Collects receiver and source card IDs as keys for the recalculation at the end; it
			// is filled only in a real run.
			HashMap<Long, Long> cardMap = new HashMap<Long, Long>();
			
			for (EAM_ConstructionRuleRelation ruleRelation : ruleRelationList) {
				// 从变动明细表中取出对应的行
				Long changeDetailID = ruleRelation.getChangeDetailID();
				EAM_ChangeDetail changeDetail_Acq = EAM_ChangeDetail.loader(getMidContext()).OID(changeDetailID)
						.loadNotNull();
				
				// Shares are based on the row's current undistributed money, so a row that was
				// partly settled before is split on what remains.
				BigDecimal remainingMoney = changeDetail_Acq.getUndistributedMoney();
				// 已经分配的金额
				BigDecimal allocateMoney = BigDecimal.ZERO;

				// 获取关联的规则行
				Long ruleID = ruleRelation.getRuleID();
				AM_MaintenanceSettlementRule rule = AM_MaintenanceSettlementRule.load(getMidContext(), ruleID);
				
				// 权重合计
				BigDecimal allWeight = BigDecimal.ZERO;
				// Total weight of every line of the rule. Weights apply only to lines with neither
				// amount nor percentage, and only when this total is positive.
				for (EAM_MSettlementRuleDtl ruleDtl : rule.eam_mSettlementRuleDtls()) {
					allWeight = allWeight.add(ruleDtl.getWeight());
				}

				for (EAM_MSettlementRuleDtl ruleDtl : rule.eam_mSettlementRuleDtls()) {
					Long receiverID = ruleDtl.getSelReceiverID();
					
					// Each receiver gets its own write lock, released in the inner finally after
					// this line is processed.
					lfo.addLock("AM_AssetsCard", "AM_AssetsCard",
							TypeConvertor.toString(getMidContext().getClientID()) + ","
									+ TypeConvertor.toString(companyCodeID) + "," + TypeConvertor.toString(receiverID),
							"加锁", "W");
					try {
						BigDecimal ChargeMoney = BigDecimal.ZERO;
						// 资产行
						if (ruleDtl.getMSRuleMoney().compareTo(BigDecimal.ZERO) > 0) {
							// 金额优先匹配
							ChargeMoney = ruleDtl.getMSRuleMoney();
						} else if (ruleDtl.getPercentage().compareTo(BigDecimal.ZERO) > 0) {
							// 其次比例匹配
							ChargeMoney = remainingMoney.multiply(ruleDtl.getPercentage()).divide(new BigDecimal(100),
									2, BigDecimal.ROUND_HALF_UP);
						} else {
							// Example with 10,000.00 remaining: a 40 percent line gets 4,000.00 at
							// scale 2. Two lines with weights 1 and 3, no amount or percentage,
							// and no other weights get 2,500.0000 and 7,500.0000 at scale 4. A
							// line with none of the three contributes 0 but still writes a result
							// row.
							if (allWeight.compareTo(BigDecimal.ZERO) > 0) {
								// 最后权重匹配
								ChargeMoney = remainingMoney.multiply(ruleDtl.getWeight()).divide(allWeight,
										4, RoundingMode.HALF_UP);
							}
						}

						// The allocated total runs over all lines of this rule and is checked
						// after each line.
						allocateMoney = allocateMoney.add(ChargeMoney);

						// The comparison uses absolute values, so negative balances follow the
						// same rule. With -5,000.00 remaining and shares of -3,000.00 and
						// -2,500.00, the second line fails.
						if (allocateMoney.abs().compareTo(remainingMoney.abs()) > 0) {
							throw new Exception("分配金额超过原有金额");
						}

						// 结果明细表
						int newRow = rsall.insert();
						// Each result row holds the category text, the receiver, its asset number,
						// the 346 type, the share and the company currency.
						rsall.setObject(newRow, "AccountAllocationCategory_NODB", "资产");
						rsall.setObject(newRow, "SettleReceiver", receiverID);
						// 单据号
						rsall.setObject(newRow, "AMDocumentNo_Sec_NODB",
								EAM_AssetsCard.load(getMidContext(), receiverID).getAssetsNo());
						
						rsall.setObject(newRow, "TransactionType", transactionType346);
						rsall.setObject(newRow, "ChargeMoney", ChargeMoney);
						rsall.setObject(newRow, "Currency", currencyID);

						// 正式执行分录
						if (isTestRun != 1) {
							// 产生结算明细
							createSettlementDetails(transactionType346, transactionType345, receiverID, assetsCardID,
									ChargeMoney, companyCodeID, assetValueDate, postingDate, changeBillID, currencyID,
									changeDetail_Acq.getOID(), ruleID);
							// A real run writes this share's settlement rows at once. The change
							// rows are built later from all of them together in
							// transferAuctionSettlement.
							if(!cardMap.containsKey(receiverID)) {
								cardMap.put(receiverID, receiverID);
							}
							if(!cardMap.containsKey(assetsCardID)) {
								cardMap.put(assetsCardID, assetsCardID);
							}
						}
					} finally {
						// Only this receiver's lock is released; the construction card's lock
						// stays until the outer finally.
						lfo.unLockByLockValue("AM_AssetsCard",
								TypeConvertor.toString(getMidContext().getClientID()) + ","
										+ TypeConvertor.toString(companyCodeID) + ","
										+ TypeConvertor.toString(receiverID),
								"W");
					}
				}
				
				// After all lines of the rule, undistributed money drops by the allocated total
				// and the relation moves to status 2, so later status-1 queries no longer return
				// it.
				if (isTestRun != 1) {
					// 回底更新变动明细表
					reduceUndistributedMoney(assetsCardID, changeDetailID, allocateMoney);
					// 回底更新规则关联表
					ruleRelation.setRowStatus(2);
				}
			}

			// 正式执行分录
			if (isTestRun != 1) {
				// Relations are saved only after every relation has been processed.
				save(ruleRelationList);

				// Turns the settlement rows saved under this bill into change rows and year totals
				// for each receiver and for the construction card.
				this.transferAuctionSettlement(transactionType346, transactionType345, assetsCardID, companyCodeID,
						assetValueDate, postingDate, changeBillID, currencyID);
				// 产生变动业务数据生成凭证
				MakeGLVoucher voucher = new MakeGLVoucher(getMidContext());
				// The voucher comes after transferAuctionSettlement has saved the change rows it
				// reads.
				voucher.genVoucher(billKey, changeBillID);

				// 更新卡片状态
				dealCardClosedStatus(assetsCardID, fiscalYear, assetValueDate, transactionType345);
				// Once the construction card has been closed at a zero year-end acquisition under
				// type 345, its change row for this bill is flagged completely scrapped.
				markCompletelyScrapped(assetsCardID, fiscalYear, changeBillID, transactionType345);
				
				//更新折旧值
				this.reBuildDepreValue(cardMap, assetValueDate);
			}

			// Returned in both modes; in a test run it is the only output.
			return rsall;
		} finally {
			lfo.unLock();
		}
	}
	
	/**
	 * Only the keys are used. Each card is recalculated in turn from the same value date, with one
	 * AssetsDepreciationFormula.
	 */
	public void reBuildDepreValue(Map<Long, Long> cardMap, Long assetValueDate) throws Throwable{
		AssetsDepreciationFormula daf = new AssetsDepreciationFormula(getMidContext());
		for(Map.Entry<Long, Long> entry : cardMap.entrySet()) {
			Long cardID = TypeConvertor.toLong(entry.getKey());
			daf.calculateDepValue(cardID, assetValueDate);
		}
	}

	// 判断资产价值日之后是否还可以发生变动
	public boolean isChangeValid(Long assetsCardID, Long assetValueDate) throws Throwable {
		// The two-argument form always applies the posting-run test as well.
		return this.isChangeValid(assetsCardID, assetValueDate, false);
	}
	
	/**
	 * Returns false if any unreversed change after the value date belongs to a blocking type
	 * group, or, unless isGetImport is true, if a posting run exists for the following period.
	 */
	public boolean isChangeValid(Long assetsCardID, Long assetValueDate, boolean isGetImport) throws Throwable {
		boolean ok = true;
		// 资产价值日之后未冲销的变动中，存在分类为2、3、4的业务时不允许变动
		List<EAM_ChangeDetail> listChanges = EAM_ChangeDetail.loader(getMidContext()).AssetsCardID(assetsCardID)
				.ReversalDetailID(new Long(0)).AssetValueDate(">", assetValueDate).loadList();
		if (listChanges != null && listChanges.size() > 0) {
			for (EAM_ChangeDetail changeDetail : listChanges) {
				Long currentTransactionID = changeDetail.getBusinessTypeID();
				AM_TransactionType transactionType = AM_TransactionType.load(getMidContext(), currentTransactionID);
				Long transactionTypeGroupID = transactionType.getBusinessTypeGroupID();
				AM_TransactionTypeGroup transactionTypeGroup = AM_TransactionTypeGroup.load(getMidContext(),
						transactionTypeGroupID);
				int classification = transactionTypeGroup.getClassification();
				// Classifications 2, 3 and 4 of the row's type group block, and the first such row
				// ends the scan. Later changes with other classifications are allowed.
				if (classification == 2
						|| classification == 3
						|| classification == 4) {
						ok = false;
						break;
					
				}
			}
		}
		// Example: a value date in period 5 is blocked if the card's company has a posting run for
		// period 6 of the same fiscal year. The company comes from the card, not from a parameter.
		if (!isGetImport) {
			// 资产价值日所在期间的下一期间已执行折旧过账运行时不允许变动
			Long companyCodeID = EAM_AssetsCard.loader(getMidContext()).OID(assetsCardID).loadNotNull().getCompanyCodeID();
			Long periodTypeID = BK_CompanyCode.load(getMidContext(), companyCodeID).getPeriodTypeID();
			PeriodFormula pf = new PeriodFormula(this);
			List<EAM_DepreciationPostingRun> listDepreciationRuns = EAM_DepreciationPostingRun.loader(getMidContext())
					.CompanyCodeID(companyCodeID).FiscalYear(pf.getYearByDate(periodTypeID, assetValueDate))
					.FiscalPeriod(pf.getPeriodByDate(periodTypeID, assetValueDate) + 1).loadList();
			if (listDepreciationRuns != null && listDepreciationRuns.size() > 0) {
				ok = false;
			}
		}
		return ok;
	}
	
	// 获取卡片某折旧范围在资产价值日时点的年度变动数据
	public EAM_YearChange getChangeTimeYearData(AM_AssetsCard assetsCard, Long assetValueDate, Long depreciationAreaID) throws Throwable {
		Long companyCodeID = assetsCard.getCompanyCodeID();
		PeriodFormula pf = new PeriodFormula(this);
		Long periodTypeID = BK_CompanyCode.load(getMidContext(), companyCodeID).getPeriodTypeID();
		
		int fiscalYear = pf.getYearByDate(periodTypeID, assetValueDate);
		// 资产价值日所在期间
		int fiscalPeriod = pf.getPeriodByDate(periodTypeID, assetValueDate);

		Long assetsCardID = assetsCard.getOID();

		EAM_YearChange yearChange = EAM_YearChange.loader(getMidContext()).AssetsCardID(assetsCardID).DepreciationAreaID(depreciationAreaID)
				.FiscalYear(fiscalYear).loadNotNull();
		
		// The card's own row for this area supplies the depreciation key; a card without that area
		// throws.
		EAM_AssetsCard_Depreciation cardDepreciation = null;
		List<EAM_AssetsCard_Depreciation> depreciations = assetsCard.eam_assetsCard_Depreciations();
		for(EAM_AssetsCard_Depreciation depreciation : depreciations) {
			if(depreciation.getDepreciationAreaID().equals(depreciationAreaID)) {
				cardDepreciation = depreciation;
				break;
			}
		}
		if(cardDepreciation == null) {
			throw new Exception("该资产没有此折旧范围" + depreciationAreaID);
		}

		// 减掉后面的
		List<EAM_ChangeDetail> listChanges = EAM_ChangeDetail.loader(getMidContext()).AssetsCardID(assetsCardID)
				.DepreciationAreaID(depreciationAreaID).AssetValueDate(">", assetValueDate)
				.loadList();
		if (listChanges != null && listChanges.size() > 0) {
			for (EAM_ChangeDetail changeDetail : listChanges) {
				subtractDetailFromYearChange(changeDetail, yearChange);
			}
		}

		// 折旧码的购置期间控制
		int periodCtrlMethod = getAcqPeriodControlByDepreKey(cardDepreciation.getDepreciationKeyID());
		// 上次折旧过账期间
		int lastPeriod = yearChange.getLastDepreciationPostedPeriod();
		if (fiscalPeriod > lastPeriod) {
			// When the value date lies after the last posted period, planned values for the
			// unposted periods up to the value date are added. Example: with period 3 last posted
			// and a value date in period 6, periods 4 and 5 are added, or periods 4 to 6 under
			// period control 11.
			int toPeriod = fiscalPeriod;
			if (periodCtrlMethod != 11)
				toPeriod = toPeriod - 1;
			List<EAM_AssetsDepValue> listDepValues = EAM_AssetsDepValue.loader(getMidContext()).AssetsCardID(assetsCardID)
					.DepreciationAreaID(depreciationAreaID).FiscalYear(fiscalYear)
					.FiscalPeriod(">", lastPeriod)
					.FiscalPeriod("<=", toPeriod)
					.loadList();
			if (listDepValues != null && listDepValues.size() != 0) {
				for (EAM_AssetsDepValue dv : listDepValues) {
					// 加上未过账的折旧
					addDepValueToYearChange(dv, yearChange);
				}

			}
		} else {
			// 减去资产价值日之后已过账的折旧
			int fromPeriod = fiscalPeriod;
			// Otherwise depreciation already posted after the value date is removed. Example: with
			// period 8 last posted and a value date in period 6, periods 7 and 8 are subtracted,
			// or periods 6 to 8 under control 11.
			if (periodCtrlMethod != 11)
				fromPeriod = fromPeriod + 1;

			List<EAM_AssetsDepValue> listDepValues = EAM_AssetsDepValue.loader(getMidContext()).AssetsCardID(assetsCardID)
					.DepreciationAreaID(depreciationAreaID).FiscalYear(fiscalYear)
					.FiscalPeriod(">=", fromPeriod)
					.FiscalPeriod("<=", lastPeriod)
					.loadList();
			if (listDepValues != null && listDepValues.size() != 0) {
				for (EAM_AssetsDepValue dv : listDepValues) {
					subtractDepValueFromYearChange(dv, yearChange);
				}
			}
		}

		return yearChange;
	}

	/**
	 * 资产卡片(EAM_AssetCard)折旧范围在价值日的时间点价值，取值方式同下(1：上年购置，2：本年购置，3：全部)
	 */
	public AssetsTimeValueData getChangeTimeYearData(EAM_AssetCard assetCard, Long assetValueDate, Long depreciationAreaID, int getValueType) throws Throwable {
		// Delegates to DataInterfaceAMFormula with the card's company code and OID.
		return new DataInterfaceAMFormula(getMidContext()).getChangeTimeYearData(assetCard.getCompanyCodeID(), assetCard.getOID(), assetValueDate,
				depreciationAreaID, getValueType);
	}

	/**
	 * 获取一个折旧范围下，当前卡片在资产价值日时点的价值
	 * 
	 * @param assetsCard
	 * @param assetValueDate
	 * @param depreciationAreaID
	 * @param getValueType 1：上年购置，2：本年购置
	 * @return
	 * @throws Throwable
	 */
	public AssetsTimeValueData getChangeTimeYearData(AM_AssetsCard assetsCard, Long assetValueDate, Long depreciationAreaID, int getValueType) throws Throwable {
		Long companyCodeID = assetsCard.getCompanyCodeID();
		PeriodFormula pf = new PeriodFormula(this);
		Long periodTypeID = BK_CompanyCode.load(getMidContext(), companyCodeID).getPeriodTypeID();
		//取周期计数
		int periodCount = BK_PeriodType.load(getMidContext(), periodTypeID).getPeriodCount();
		int fiscalYear = pf.getYearByDate(periodTypeID, assetValueDate);
		// 资产价值日所在期间
		int fiscalPeriod = pf.getPeriodByDate(periodTypeID, assetValueDate);
		
		Long assetsCardID = assetsCard.getOID();
		AssetsTimeValueData timevaluedata = new AssetsTimeValueData();
		
		EAM_YearChange yearChange = EAM_YearChange.loader(getMidContext()).AssetsCardID(assetsCardID).DepreciationAreaID(depreciationAreaID)
				.FiscalYear(fiscalYear).load();
		// Without a year-change row for the value date's fiscal year the method returns null
		// rather than a zero value.
		if(yearChange==null){ //无年度变动数据时直接返回null;
			return null;
		}
		
		BigDecimal beginAcqMoney = BigDecimal.ZERO;
		// 获取期初的时间值
		if(getValueType == 1 || getValueType == 3) {
			// 和值日无关，加期初的时间值
			timevaluedata.setAcqMoney(yearChange.getAcqBeginningMoney());
			timevaluedata.setAccOrdDepPastYear(yearChange.getConBeginningMoney());
			timevaluedata.setSpecDepPastYear(yearChange.getSpecialBeginningMoney());
			timevaluedata.setUnPlanPastYear(yearChange.getUnPlanBeginningMoney());

			// Opening revaluation is held back and added to past-year and total revaluation after
			// the loop, and only when it is not zero.
			beginAcqMoney = yearChange.getRevalueBegingMoney();
		}
		
		//加价值日及之前
		List<EAM_ChangeDetail> listChanges = EAM_ChangeDetail.loader(getMidContext()).AssetsCardID(assetsCardID)
				.DepreciationAreaID(depreciationAreaID).AssetValueDate("<=", assetValueDate)
				.ChangeFiscalYear(fiscalYear).orderBy("AssetValueDate").loadList();
		// Changes in the fiscal year up to and including the value date are summed in value-date
		// order, with no reversal filter.
		if (listChanges != null) {
			for (EAM_ChangeDetail changeDetail : listChanges) {
				Long currentTransactionID = changeDetail.getBusinessTypeID();
				EAM_TransactionType transactionType = EAM_TransactionType.load(getMidContext(), currentTransactionID);
				EAM_TransactionTypeGroup transactionTypeGroup = EAM_TransactionTypeGroup.load(getMidContext(),
						transactionType.getBusinessTypeGroupID());
				//取上年购置时跳过本年购置业务
				if(getValueType == 1 && transactionTypeGroup.getIsCurrentYearAcqTransaction() == 1) {
					continue;
				}
				//取本年购置时跳过非本年购置业务
				if(getValueType == 2 && transactionTypeGroup.getIsCurrentYearAcqTransaction() == 0) {
					continue;
				}
				
				timevaluedata.setAcqMoney(timevaluedata.getAcqMoney().add(changeDetail.getAPCBusinessMoney()));
				
				// Revaluation is split three ways: the revalued amount plus the proportional
				// current-year part go to current year, the proportional past-year part goes to
				// past year, and all three go to the total.
				timevaluedata.setRevCurrentYear(timevaluedata.getRevCurrentYear().add(changeDetail.getRevaluedAmount().add(changeDetail.getProportionalRevCurrentYear())));
				timevaluedata.setRevPastYear(timevaluedata.getRevPastYear().add(changeDetail.getProportionalRevPastYear()));
				timevaluedata.setRevMoney(timevaluedata.getRevMoney().add(changeDetail.getRevaluedAmount().add(changeDetail.getProportionalRevPastYear()).add(changeDetail.getProportionalRevCurrentYear())));
				 
				// Posted ordinary, special and unplanned depreciation on a row counts as current
				// year, together with the proportional current-year parts. The past-year fields
				// take only the proportional past-year parts.
				timevaluedata.setAccOrdDepCurrentYear(timevaluedata.getAccOrdDepCurrentYear().add(changeDetail.getOrdinaryDepMoney()).add(changeDetail.getProportionalOrdDepCurrentYear()));
				timevaluedata.setAccOrdDepPastYear(timevaluedata.getAccOrdDepPastYear().add(changeDetail.getProportionalAccOrdDepPastYear()));
				
				timevaluedata.setSpecDepCurrentYear(timevaluedata.getSpecDepCurrentYear().add(changeDetail.getSpecialDepMoney()).add(changeDetail.getProportionalSpecDepCurrentYear()));
				timevaluedata.setSpecDepPastYear(timevaluedata.getSpecDepPastYear().add(changeDetail.getProportionalAccSpecDepPastYear()));

				timevaluedata.setUnPlanCurrentYear(timevaluedata.getUnPlanCurrentYear().add(changeDetail.getUnPlannedDepMoney()).add(changeDetail.getProportionalUnplDepCurrentYear()));
				timevaluedata.setUnPlanPastYear(timevaluedata.getUnPlanPastYear().add(changeDetail.getProportionalAccUnplDepPastYear()));
			}
		}
		
		// 期初的重估价值，需要额外加上
		if(beginAcqMoney.compareTo(BigDecimal.ZERO) != 0) {
			timevaluedata.setRevPastYear(beginAcqMoney.add(timevaluedata.getRevPastYear()));
			timevaluedata.setRevMoney(beginAcqMoney.add(timevaluedata.getRevMoney()));
		}
		
		// 已发生的折旧过账处理
		AssetsDepreciationFormula daf = new AssetsDepreciationFormula(this.getMidContext());
		// Depreciation up to the value date, from AssetsDepreciationFormula, is added only to
		// current-year ordinary depreciation.
		BigDecimal timeDepValue = daf.getTimeDepValue(assetsCardID, depreciationAreaID, fiscalYear, fiscalPeriod, periodCount, periodTypeID, getValueType);
		timevaluedata.setAccOrdDepCurrentYear(timevaluedata.getAccOrdDepCurrentYear().add(timeDepValue));
		
		return timevaluedata;
	}

	/**
	 * Adds one period's planned depreciation to the three change totals and rebuilds each end as
	 * beginning plus change. A beginning of -3,000.00, a change of -1,200.00 and a value of
	 * -100.00 give a change of -1,300.00 and an end of -4,300.00.
	 */
	private void addDepValueToYearChange(EAM_AssetsDepValue dv, EAM_YearChange yearChange)
			throws Throwable {
		yearChange.setConYearChangeMoney(yearChange.getConYearChangeMoney().add(dv.getOrdinaryDepValue()));
		yearChange.setConEndMoney(yearChange.getConBeginningMoney().add(yearChange.getConYearChangeMoney()));

		yearChange.setSpecialYearChangeMoney(yearChange.getSpecialYearChangeMoney().add(dv.getSpecialDepValue()));
		yearChange.setSpecialEndMoney(yearChange.getSpecialBeginningMoney().add(yearChange.getSpecialYearChangeMoney()));

		yearChange.setUnPlanYearChangeMoney(yearChange.getUnPlanYearChangeMoney().add(dv.getUnplannedDepValue()));
		yearChange.setUnPlanEndMoney(yearChange.getUnPlanBeginningMoney().add(yearChange.getUnPlanYearChangeMoney()));
	}

	/**
	 * The exact inverse of addDepValueToYearChange: the same three totals fall by the period's
	 * values and each end is rebuilt from its beginning.
	 */
	private void subtractDepValueFromYearChange(EAM_AssetsDepValue dv, EAM_YearChange yearChange)
			throws Throwable {

		yearChange.setConYearChangeMoney(yearChange.getConYearChangeMoney().subtract(dv.getOrdinaryDepValue()));
		yearChange.setConEndMoney(yearChange.getConBeginningMoney().add(yearChange.getConYearChangeMoney()));

		yearChange.setSpecialYearChangeMoney(yearChange.getSpecialYearChangeMoney().subtract(dv.getSpecialDepValue()));
		yearChange.setSpecialEndMoney(yearChange.getSpecialBeginningMoney().add(yearChange.getSpecialYearChangeMoney()));

		yearChange.setUnPlanYearChangeMoney(yearChange.getUnPlanYearChangeMoney().subtract(dv.getUnplannedDepValue()));
		yearChange.setUnPlanEndMoney(yearChange.getUnPlanBeginningMoney().add(yearChange.getUnPlanYearChangeMoney()));
	}

	/**
	 * Undoes one change row. The acquisition and APC change totals fall by its amounts and their
	 * ends are rebuilt, and the six proportional depreciation fields fall as well. Revaluation
	 * totals stay as they are.
	 */
	private void subtractDetailFromYearChange(EAM_ChangeDetail changeDetail, EAM_YearChange yearChange)
			throws Throwable {
		yearChange.setAcqYearChangeMoney(yearChange.getAcqYearChangeMoney().subtract(changeDetail.getAcquistitionValueMoney()));
		yearChange.setAcqEndMoney(yearChange.getAcqBeginningMoney().add(yearChange.getAcqYearChangeMoney()));
		
		yearChange.setAPCYearChangeMoney(yearChange.getAPCYearChangeMoney().subtract(changeDetail.getAPCBusinessMoney()));
		yearChange.setAPCEndMoney(yearChange.getAPCBeginningMoney().add(yearChange.getAPCYearChangeMoney()));
		
		// 剔除转入的各类
		yearChange.setProportionalOrdDepCurrentYear(yearChange.getProportionalOrdDepCurrentYear().subtract(changeDetail.getProportionalOrdDepCurrentYear()));
		yearChange.setProportionalSpecDepCurrentYear(yearChange.getProportionalSpecDepCurrentYear().subtract(changeDetail.getProportionalSpecDepCurrentYear()));
		yearChange.setProportionalUnplDepCurrentYear(yearChange.getProportionalUnplDepCurrentYear().subtract(changeDetail.getProportionalUnplDepCurrentYear()));

		yearChange.setProportionalAccOrdDepPastYear(yearChange.getProportionalAccOrdDepPastYear().subtract(changeDetail.getProportionalAccOrdDepPastYear()));
		yearChange.setProportionalAccSpecDepPastYear(yearChange.getProportionalAccSpecDepPastYear().subtract(changeDetail.getProportionalAccSpecDepPastYear()));
		yearChange.setProportionalAccUnplDepPastYear(yearChange.getProportionalAccUnplDepPastYear().subtract(changeDetail.getProportionalAccUnplDepPastYear()));
	}

	
	
	// 部分转资的时候用于回底更新变动明细表的对应行未分配金额
	private void reduceUndistributedMoney(Long assetsCardID, Long changeDetailID, BigDecimal allocateMoney) throws Throwable {
		// Lowers a row's undistributed money by what was just settled and saves it. Example:
		// 10,000.00 undistributed with 4,000.00 allocated leaves 6,000.00, and a second run on
		// that row then splits 6,000.00.
		List<EAM_ChangeDetail> changeDetailList = EAM_ChangeDetail.loader(getMidContext()).AssetsCardID(assetsCardID)
				.OID(changeDetailID)
				.loadListNotNull();
		for (EAM_ChangeDetail changeDetail : changeDetailList) {
			changeDetail.setUndistributedMoney(changeDetail.getUndistributedMoney().subtract(allocateMoney));
		}
		save(changeDetailList);
	}

	/**
	 * Writes the same per-area rows as the voucher path but without undistributed money, without
	 * locking and without validation. The bill key comes from the field.
	 */
	public void assetsChange(Long transactionTypeID, Long assetsCardID, Long clientID, Long companyCodeID, BigDecimal money,
			Long assetValueDate, Long postingDate, Long changeBillID, Long changeBillDtlID, Long currencyID) throws Throwable {
		addChangeDetails(transactionTypeID, assetsCardID, clientID, companyCodeID, money, assetValueDate, postingDate,
				changeBillID, changeBillDtlID, currencyID, false);
	}

	/**
	 * 变动明细取业务单据表头的其它信息：凭证类型、凭证日期、备注、贸易伙伴、分配、对方科目、冲销原因，生成凭证时从变动明细取这些值。
	 * 单据表头字段名不同的按同义字段取值(凭证类型/DocumentTypeID，凭证日期/VoucherDate，对方科目/OAccountID、OAccountBKID)，
	 * 单据没有凭证日期时取当天；单据没有的其它字段不设置
	 * @param changeDetail
	 * @param document 业务单据
	 * @throws Throwable
	 */
	public void setChangeDetailOtherInformation(EAM_ChangeDetail changeDetail, RichDocument document) throws Throwable {
		// The lookup built from the document's form tells which keys exist and which of them are
		// head fields.
		IDLookup idLookup = IDLookup.getIDLookup(document.getMetaForm());
		Object value = getHeadValue(document, idLookup, "VoucherTypeID", "DocumentTypeID");
		if (value != null) {
			changeDetail.setVoucherTypeID(TypeConvertor.toLong(value));
		}
		// The document date falls back to today's date when neither key is a head field of the
		// document.
		value = getHeadValue(document, idLookup, "DocumentDate", "VoucherDate");
		changeDetail.setDocumentDate(value != null ? TypeConvertor.toLong(value) : ERPDateUtil.getNowDateLong());
		value = getHeadValue(document, idLookup, "Notes");
		if (value != null) {
			changeDetail.setNotes(TypeConvertor.toString(value));
		}
		value = getHeadValue(document, idLookup, "TradePartnerID");
		if (value != null) {
			changeDetail.setTradePartnerID(TypeConvertor.toLong(value));
		}
		value = getHeadValue(document, idLookup, "AssignmentNumber");
		if (value != null) {
			changeDetail.setAssignmentNumber(TypeConvertor.toString(value));
		}
		// The offset account tries three keys in order, and the first key that is a head field
		// decides.
		value = getHeadValue(document, idLookup, "OffsetAccountID", "OAccountID", "OAccountBKID");
		if (value != null) {
			changeDetail.setOffsetAccountID(TypeConvertor.toLong(value));
		}
		value = getHeadValue(document, idLookup, "ReversalReasonID");
		if (value != null) {
			changeDetail.setReversalReasonID(TypeConvertor.toLong(value));
		}
	}

	// 取单据表头第一个存在的字段的值，都不存在时返回null
	private Object getHeadValue(RichDocument document, IDLookup idLookup, String... fieldKeys) throws Throwable {
		// The first key that exists as a head field decides, even if its value is null; the later
		// synonyms are then not read.
		for (String fieldKey : fieldKeys) {
			if (idLookup.containFieldKey(fieldKey) && idLookup.isHeadField(fieldKey)) {
				return document.getHeadFieldValue(fieldKey);
			}
		}
		return null;
	}

	// 根据变动明细更新年度变动表
	public void updateYearChangeByDetail(Long companyCodeID, EAM_ChangeDetail changeDetail) throws Throwable {
		// Rows carrying an AssetCardSOID belong to AM_AssetCard and go to
		// updateAssetCardYearChange, which keys by that SOID and never changes card status.
		if (changeDetail.getAssetCardSOID() > 0) {
			updateAssetCardYearChange(companyCodeID, changeDetail);
			return;
		}
		Long assetsCardID = changeDetail.getAssetsCardID();
		Long depreciationAreaID = changeDetail.getDepreciationAreaID();
		// The real-area flag matters only when a new year row is created.
		int isRealDepreciationArea = EAM_DepreciationArea.load(getMidContext(), depreciationAreaID)
				.getIsRealDepreciationArea();
		int changeFiscalYear = changeDetail.getChangeFiscalYear();
		// The year row is keyed by card, area and the row's change fiscal year, so a change in a
		// new year starts a fresh row.
		EAM_YearChange yearChange = EAM_YearChange.loader(getMidContext()).AssetsCardID(assetsCardID)
				.DepreciationAreaID(depreciationAreaID).FiscalYear(changeFiscalYear).load();
		// A fresh bill is created on every call, but it is saved only when a new row was added to
		// it.
		AM_YearChange yearChangeBill = newBillEntity(AM_YearChange.class);
		// This is the first change for the card, area and year, so the opening balances are zero
		// and the ends equal this row's amounts. A real depreciation area also moves the card to
		// status 1, which changeAssetsCardStatus applies only from 0 or 2.
		if (yearChange == null) {
			EAM_YearChange newYearChange = yearChangeBill.newEAM_YearChange();
			newYearChange.setAssetsCardID(assetsCardID);
			newYearChange.setDepreciationAreaID(depreciationAreaID);
			newYearChange.setFiscalYear(changeFiscalYear);
			newYearChange.setClientID(getMidContext().getClientID());
			newYearChange.setCurrencyID(changeDetail.getCurrencyID());
			newYearChange.setCompanyCodeID(companyCodeID);
			newYearChange.setAcqBeginningMoney(BigDecimal.ZERO);
			newYearChange.setAcqYearChangeMoney(newYearChange.getAcqYearChangeMoney().add(changeDetail.getAcquistitionValueMoney()));
			newYearChange.setAcqEndMoney(newYearChange.getAcqBeginningMoney().add(newYearChange.getAcqYearChangeMoney()));
			newYearChange.setAPCBeginningMoney(BigDecimal.ZERO);
			newYearChange.setAPCYearChangeMoney(newYearChange.getAPCYearChangeMoney().add(changeDetail.getAPCBusinessMoney()));
			newYearChange.setAPCEndMoney(newYearChange.getAPCEndMoney().add(newYearChange.getAPCYearChangeMoney()));
			newYearChange.setRevalueChangeMoney(changeDetail.getProportionalRevCurrentYear()
					.add(changeDetail.getProportionalRevPastYear()));
			newYearChange.setRevalueEndMoney(newYearChange.getRevalueBegingMoney().add(newYearChange.getRevalueChangeMoney()));
			newYearChange.setProportionalOrdDepCurrentYear(newYearChange.getProportionalOrdDepCurrentYear().add(changeDetail.getProportionalOrdDepCurrentYear()));
			newYearChange.setProportionalSpecDepCurrentYear(newYearChange.getProportionalSpecDepCurrentYear().add(changeDetail.getProportionalSpecDepCurrentYear()));
			newYearChange.setProportionalUnplDepCurrentYear(newYearChange.getProportionalUnplDepCurrentYear().add(changeDetail.getProportionalUnplDepCurrentYear()));
			newYearChange.setProportionalAccOrdDepPastYear(newYearChange.getProportionalAccOrdDepPastYear().add(changeDetail.getProportionalAccOrdDepPastYear()));
			newYearChange.setProportionalAccSpecDepPastYear(newYearChange.getProportionalAccSpecDepPastYear().add(changeDetail.getProportionalAccSpecDepPastYear()));
			newYearChange.setProportionalAccUnplDepPastYear(newYearChange.getProportionalAccUnplDepPastYear().add(changeDetail.getProportionalAccUnplDepPastYear()));
			save(yearChangeBill);
			if (isRealDepreciationArea == 1) {
				changeAssetsCardStatus(assetsCardID, changeDetail.getAssetValueDate(), 1);
			}
		} else {
			// An existing row whose acquisition end is zero before this change reactivates the
			// card, whatever the sign of the new amount.
			if (yearChange.getAcqEndMoney().compareTo(BigDecimal.ZERO) == 0) {
				changeAssetsCardStatus(assetsCardID, changeDetail.getAssetValueDate(), 1);
			}
			// Example: a beginning of 50,000.00, a change so far of -10,000.00 and a row of
			// -5,000.00 give a change of -15,000.00 and an end of 35,000.00.
			yearChange.setAcqYearChangeMoney(yearChange.getAcqYearChangeMoney().add(changeDetail.getAcquistitionValueMoney()));
			yearChange.setAcqEndMoney(yearChange.getAcqBeginningMoney().add(yearChange.getAcqYearChangeMoney()));
			yearChange.setAPCYearChangeMoney(yearChange.getAPCYearChangeMoney().add(changeDetail.getAPCBusinessMoney()));
			yearChange.setAPCEndMoney(yearChange.getAPCBeginningMoney().add(yearChange.getAPCYearChangeMoney()));
			yearChange.setRevalueChangeMoney(yearChange.getRevalueChangeMoney().add(changeDetail.getProportionalRevCurrentYear())
					.add(changeDetail.getProportionalRevPastYear()));
			yearChange.setRevalueEndMoney(yearChange.getRevalueBegingMoney().add(yearChange.getRevalueChangeMoney()));
			yearChange.setProportionalOrdDepCurrentYear(yearChange.getProportionalOrdDepCurrentYear().add(changeDetail.getProportionalOrdDepCurrentYear()));
			yearChange.setProportionalSpecDepCurrentYear(yearChange.getProportionalSpecDepCurrentYear().add(changeDetail.getProportionalSpecDepCurrentYear()));
			yearChange.setProportionalUnplDepCurrentYear(yearChange.getProportionalUnplDepCurrentYear().add(changeDetail.getProportionalUnplDepCurrentYear()));
			yearChange.setProportionalAccOrdDepPastYear(yearChange.getProportionalAccOrdDepPastYear().add(changeDetail.getProportionalAccOrdDepPastYear()));
			yearChange.setProportionalAccSpecDepPastYear(yearChange.getProportionalAccSpecDepPastYear().add(changeDetail.getProportionalAccSpecDepPastYear()));
			yearChange.setProportionalAccUnplDepPastYear(yearChange.getProportionalAccUnplDepPastYear().add(changeDetail.getProportionalAccUnplDepPastYear()));
			// The existing row is saved under the year-change form key.
			save(yearChange, "AM_YearChange");
		}
	}

	/**
	 * 资产卡片(AM_AssetCard)的变动明细(AssetCardSOID、FiscalYear)加到该卡片折旧范围的年度变动表，没有时新增期初为0的一行
	 */
	private void updateAssetCardYearChange(Long companyCodeID, EAM_ChangeDetail changeDetail) throws Throwable {
		// Keyed by the row's FiscalYear rather than its ChangeFiscalYear. A missing row is created
		// with identity fields only, and its totals start from the new row's defaults.
		EAM_YearChange yearChange = EAM_YearChange.loader(getMidContext()).AssetCardSOID(changeDetail.getAssetCardSOID())
				.DepreciationAreaID(changeDetail.getDepreciationAreaID()).FiscalYear(changeDetail.getFiscalYear()).load();
		AM_YearChange yearChangeBill = null;
		if (yearChange == null) {
			yearChangeBill = newBillEntity(AM_YearChange.class);
			yearChange = yearChangeBill.newEAM_YearChange();
			yearChange.setAssetCardSOID(changeDetail.getAssetCardSOID());
			yearChange.setDepreciationAreaID(changeDetail.getDepreciationAreaID());
			yearChange.setFiscalYear(changeDetail.getFiscalYear());
			yearChange.setClientID(getMidContext().getClientID());
			yearChange.setCurrencyID(changeDetail.getCurrencyID());
			yearChange.setCompanyCodeID(companyCodeID);
		}
		// This is the same accumulation as updateYearChangeByDetail, using this table's own field
		// names; each end is beginning plus change.
		yearChange.setAcqYearChangeMoney(yearChange.getAcqYearChangeMoney().add(changeDetail.getAcquistitionValueMoney()));
		yearChange.setAcqEndMoney(yearChange.getAcqBeginMoney().add(yearChange.getAcqYearChangeMoney()));
		yearChange.setAPCYearChangeMoney(yearChange.getAPCYearChangeMoney().add(changeDetail.getAPCBusinessMoney()));
		yearChange.setAPCEndMoney(yearChange.getAPCBeginMoney().add(yearChange.getAPCYearChangeMoney()));
		yearChange.setRevaluedChangeMoney(yearChange.getRevaluedChangeMoney().add(changeDetail.getProRevCurrentYearMoney())
				.add(changeDetail.getProRevPastYearMoney()));
		yearChange.setRevaluedEndMoney(yearChange.getRevaluedBeginMoney().add(yearChange.getRevaluedChangeMoney()));
		yearChange.setProOrdDepCurrentYearMoney(yearChange.getProOrdDepCurrentYearMoney().add(changeDetail.getProOrdDepCurrentYearMoney()));
		yearChange.setProSpecDepCurrentYearMoney(yearChange.getProSpecDepCurrentYearMoney().add(changeDetail.getProSpecDepCurrentYearMoney()));
		yearChange.setProUnplDepCurrentYearMoney(yearChange.getProUnplDepCurrentYearMoney().add(changeDetail.getProUnplDepCurrentYearMoney()));
		yearChange.setProAccOrdDepPastYearMoney(yearChange.getProAccOrdDepPastYearMoney().add(changeDetail.getProAccOrdDepPastYearMoney()));
		yearChange.setProAccSpecDepPastYearMoney(yearChange.getProAccSpecDepPastYearMoney().add(changeDetail.getProAccSpecDepPastYearMoney()));
		yearChange.setProAccUnplDepPastYearMoney(yearChange.getProAccUnplDepPastYearMoney().add(changeDetail.getProAccUnplDepPastYearMoney()));
		// A new row is saved through its bill, an existing row directly.
		if (yearChangeBill != null) {
			save(yearChangeBill);
		} else {
			save(yearChange, "AM_YearChange");
		}
	}

	// 业务类型是否关闭固定资产
	private boolean isClosingTransactionType(Long transactionTypeID) throws Throwable {
		// Returns true only when the type's close-fixed-assets flag is exactly 1.
		if (EAM_TransactionType.load(getMidContext(), transactionTypeID).getIsCloseFixedAssets() == 1) {
			return true;
		}
		return false;
	}

	/**
	 * Only the key's first detail row is read, so a key without detail rows makes get(0) throw.
	 */
	public int getCalculationMethodByDepreKey(Long depreciationKeyID) throws Throwable {
		EAM_DepreciationKeyDtl keyDtl = AM_DepreciationKey.load(getMidContext(), depreciationKeyID)
				.eam_depreciationKeyDtls().get(0);
		Long basicMethodID = keyDtl.getBasicMethodID();
		return EAM_BasicMethod.load(getMidContext(), basicMethodID).getCalculationMethod();
	}

	/**
	 * The same first-row rule applies. A missing period control method throws with the key's code
	 * in the message.
	 */
	public int getAcqPeriodControlByDepreKey(Long depreciationKeyID) throws Throwable {
		AM_DepreciationKey depreciationKey = AM_DepreciationKey.load(getMidContext(), depreciationKeyID);
		EAM_DepreciationKeyDtl keyDtl = depreciationKey.eam_depreciationKeyDtls().get(0);
		Long periodControlMethodID = keyDtl.getPeriodControlMethodID();
		EAM_PeriodControlMethod periodControlMethod = EAM_PeriodControlMethod.loader(getMidContext())
				.SOID(periodControlMethodID).load();
		if (periodControlMethod == null) {
			throw new Exception("后台配置不正确。期间控制方法不允许为空,折旧码:" + depreciationKey.getCode());
		}
		return periodControlMethod.getAcqPeriodControl();
	}

	public Long getDepStartDate(Long companyCodeID, Long date, Long depreciationKeyID) throws Throwable {
		int acqPeriodControl = getAcqPeriodControlByDepreKey(depreciationKeyID);
		PeriodFormula pf = new PeriodFormula(this);
		Long periodTypeID = BK_CompanyCode.load(getMidContext(), companyCodeID).getPeriodTypeID();
		int fiscalYear = pf.getYearByDate(periodTypeID, date);
		int fiscalPeriod = pf.getPeriodByDate(periodTypeID, date);
		Long depStartDate = new Long(0L);
		// Control 11 starts depreciation on the first day of the next period, and any other value
		// on the first day of the date's own period. A date in period 3 therefore gives period 4's
		// first day or period 3's first day.
		if (acqPeriodControl == 11) {
			depStartDate = pf.getNextPeriodFirstDate(periodTypeID, fiscalYear, fiscalPeriod);
		} else {
			depStartDate = pf.getFirstDateByFiscalPeriod(periodTypeID, fiscalYear, fiscalPeriod);
		}
		return depStartDate;
	}

	// 按卡片的各折旧范围新增变动明细并更新年度变动表
	private void addChangeDetails(Long transactionTypeID, Long assetsCardID, Long clientID, Long companyCodeID,
			BigDecimal money, Long assetValueDate, Long postingDate, Long changeBillID, Long changeBillDtlID,
			Long currencyID, boolean withUndistributedMoney) throws Throwable {
		AM_AssetsCard assetsCard = AM_AssetsCard.load(getMidContext(), assetsCardID);
		PeriodFormula pf = new PeriodFormula(this);
		Long periodTypeID = BK_CompanyCode.load(getMidContext(), companyCodeID).getPeriodTypeID();
		int fiscalYear = pf.getYearByDate(periodTypeID, assetValueDate);
		int fiscalPeriod = pf.getPeriodByDate(periodTypeID, assetValueDate);
		// The company must have an initialize row, and the value date's fiscal year must lie from
		// its current year through its open year inclusive. With current year Y and open year Y+1,
		// a date in Y-1 or Y+2 is rejected.
		EAM_Initialize initialize = EAM_Initialize.loader(getMidContext()).CompanyCodeID(companyCodeID).load();
		if (initialize == null) {
			throw new Exception("该公司代码没有启用资产功能");
		}
		if (initialize.getCurrentYear() > fiscalYear || initialize.getOpenYear() < fiscalYear) {
			throw new Exception("资产价值日应该在开启的年度内");
		}
		// Only classification 1 moves the first acquisition date earlier; the purchase year and
		// period then come from the posting date.
		if (new TransactionTypeFormula(_context).getClassificationBytransactionTypeID(transactionTypeID) == 1
				&& assetsCard.getFirstAcquisitionDate() > assetValueDate) {
			assetsCard.setFirstAcquisitionDate(assetValueDate);
			assetsCard.setPurchaseFiscalYear(pf.getYearByDate(periodTypeID, postingDate));
			assetsCard.setPurchaseFiscalPeriod(pf.getPeriodByDate(periodTypeID, postingDate));
			save(assetsCard);
		}
		AM_ChangeDetail changeDetail = newBillEntity(AM_ChangeDetail.class);
		// Every area gets the full amount. An amount of 1,000.00 on a card with two areas writes
		// two rows of 1,000.00 each.
		for (EAM_AssetsCard_Depreciation depreciation : assetsCard.eam_assetsCard_Depreciations()) {
			EAM_ChangeDetail newChangeDetail = changeDetail.newEAM_ChangeDetail();
			newChangeDetail.setClientID(clientID);
			newChangeDetail.setAssetsCardID(assetsCardID);
			newChangeDetail.setCompanyCodeID(companyCodeID);
			newChangeDetail.setDepreciationAreaID(depreciation.getDepreciationAreaID());
			newChangeDetail.setChangeFiscalPeriod(fiscalPeriod);
			newChangeDetail.setAPCBusinessMoney(money);
			newChangeDetail.setAcquistitionValueMoney(money);
			newChangeDetail.setChangeMoney(money);
			newChangeDetail.setAssetValueDate(assetValueDate);
			newChangeDetail.setPostingDate(postingDate);
			newChangeDetail.setChangeFiscalYear(fiscalYear);
			newChangeDetail.setFiscalYearPeriod(CommonBasis.getFIYearPeriod(fiscalYear, fiscalPeriod));
			newChangeDetail.setChangeBillKey(billKey);
			newChangeDetail.setChangeBillID(changeBillID);
			newChangeDetail.setChangeBillDtlID(changeBillDtlID);
			newChangeDetail.setBusinessTypeID(transactionTypeID);
			newChangeDetail.setCurrencyID(currencyID);
			// Only the voucher path asks for undistributed money, which
			// change_ConstructionInProgress later settles.
			if (withUndistributedMoney) {
				newChangeDetail.setUndistributedMoney(money);
			}
			// Year totals are updated per row before the bill is saved, and creating a year row
			// here can change the card's status.
			updateYearChangeByDetail(companyCodeID, newChangeDetail);
		}
		// All areas are saved in one call after the loop.
		save(changeDetail);
	}

	// 按目标状态更新卡片状态及相关日期
	private void changeAssetsCardStatus(Long assetsCardID, Long date, int status) throws Throwable {
		AM_AssetsCard assetsCard = AM_AssetsCard.load(getMidContext(), assetsCardID);
		// Asking for the status the card already has does nothing and saves nothing.
		if (assetsCard.getAssetsCardStatus() == status) {
			return;
		}
		Long companyCodeID = assetsCard.getCompanyCodeID();
		PeriodFormula pf = new PeriodFormula(this);
		Long periodTypeID = BK_CompanyCode.load(getMidContext(), companyCodeID).getPeriodTypeID();
		int fiscalYear = pf.getYearByDate(periodTypeID, date);
		int fiscalPeriod = pf.getPeriodByDate(periodTypeID, date);
		// From 0 to 1, missing capitalization, first-acquisition and purchase fields are filled
		// from the given date, and depreciation start dates are derived.
		if (assetsCard.getAssetsCardStatus() == 0 && status == 1) {
			assetsCard.setAssetsCardStatus(status);
			if (assetsCard.getCapitalizationDate() <= 0) {
				assetsCard.setCapitalizationDate(date);
			}
			if (assetsCard.getFirstAcquisitionDate() <= 0) {
				assetsCard.setFirstAcquisitionDate(date);
			}
			if (assetsCard.getPurchaseFiscalYear() <= 0) {
				assetsCard.setPurchaseFiscalYear(fiscalYear);
			}
			if (assetsCard.getPurchaseFiscalPeriod() <= 0) {
				assetsCard.setPurchaseFiscalPeriod(fiscalPeriod);
			}
			// The capitalization date may already be older than the given date, so depreciation
			// start dates follow the card's capitalization period, not the change date.
			int capitalizationPeriod = pf.getPeriodByDate(periodTypeID, assetsCard.getCapitalizationDate());
			int capitalizationYear = pf.getYearByDate(periodTypeID, assetsCard.getCapitalizationDate());
			for (EAM_AssetsCard_Depreciation depreciation : assetsCard.eam_assetsCard_Depreciations()) {
				// Only area rows without a start date are filled, using the same period-control
				// rule as getDepStartDate.
				if (depreciation.getDepStartDate() <= 0) {
					int acqPeriodControl = getAcqPeriodControlByDepreKey(depreciation.getDepreciationKeyID());
					Long depStartDate = new Long(0L);
					if (acqPeriodControl == 11) {
						depStartDate = pf.getNextPeriodFirstDate(periodTypeID, capitalizationYear, capitalizationPeriod);
					} else {
						depStartDate = pf.getFirstDateByFiscalPeriod(periodTypeID, capitalizationYear,
								capitalizationPeriod);
					}
					depreciation.setDepStartDate(depStartDate);
				}
			}
		} else if ((assetsCard.getAssetsCardStatus() == 1 || assetsCard.getAssetsCardStatus() == 10) && status == 2) {
			assetsCard.setAssetsCardStatus(status);
			assetsCard.setDeactivationDate(date);
		} else if (assetsCard.getAssetsCardStatus() == 2 && status == 1) {
			assetsCard.setAssetsCardStatus(status);
			assetsCard.setDeactivationDate(new Long(0L));
		}
		// Any other pair of statuses changes nothing on the card, but the card is still saved.
		save(assetsCard, "com.vellelia.erp.function.DocumentFunction.SaveObject()");
	}

	/**
	 * Matching runs in one direction: the sizes must be equal and every area of the first list
	 * must appear in the second. When neither list repeats an area, this amounts to equal sets of
	 * areas.
	 */
	public boolean isSameDepreciationArea(List<EAM_AssetsCard_Depreciation> depreciations,
			List<EAM_AssetsCard_Depreciation> otherDepreciations) throws Throwable {
		boolean same = true;
		if (depreciations.size() != otherDepreciations.size()) {
			return false;
		}
		for (EAM_AssetsCard_Depreciation depreciation : depreciations) {
			boolean found = false;
			for (EAM_AssetsCard_Depreciation otherDepreciation : otherDepreciations) {
				if (depreciation.getDepreciationAreaID().equals(otherDepreciation.getDepreciationAreaID())) {
					found = true;
					break;
				}
			}
			if (!found) {
				return false;
			}
		}
		return same;
	}

	/**
	 * 资产卡片(AM_AssetCard)的折旧范围是否相同，比较方式同上
	 */
	public boolean isSameDepreciationArea(Collection<EAM_AssetCard_Depreciation> depreciations,
			Collection<EAM_AssetCard_Depreciation> otherDepreciations) throws Throwable {
		// The same size-then-membership test, for AM_AssetCard area rows held in collections.
		if (depreciations.size() != otherDepreciations.size()) {
			return false;
		}
		for (EAM_AssetCard_Depreciation depreciation : depreciations) {
			boolean found = false;
			for (EAM_AssetCard_Depreciation otherDepreciation : otherDepreciations) {
				if (depreciation.getDepreciationAreaID().equals(otherDepreciation.getDepreciationAreaID())) {
					found = true;
					break;
				}
			}
			if (!found) {
				return false;
			}
		}
		return true;
	}

	// 获取指定折旧范围下对应的来源变动明细
	private Long findSourceChangeDetailID(Long changeDetailID, Long depreciationAreaID) throws Throwable {
		Long sourceChangeDetailID = new Long(0L);
		EAM_ChangeDetail changeDetail = EAM_ChangeDetail.loader(getMidContext()).OID(changeDetailID).loadNotNull();
		// When the row already belongs to the wanted area, its own ID is the source.
		if (changeDetail.getDepreciationAreaID().equals(depreciationAreaID)) {
			sourceChangeDetailID = changeDetailID;
		} else {
			// For another area, the source is the row with the same bill key whose ChangeBillDtlID
			// equals this row's OID.
			sourceChangeDetailID = EAM_ChangeDetail.loader(getMidContext()).ChangeBillKey(changeDetail.getChangeBillKey())
					.ChangeBillDtlID(changeDetail.getOID()).load().getOID();
		}
		return sourceChangeDetailID;
	}

	private void createSettlementDetails(Long senderTransactionID, Long receiverTransactionID, Long rcvAssetsCardID, Long sourceAssetsCardID,
			BigDecimal ChargeMoney, Long companyCodeID, Long assetValueDate, Long postingDate, Long changeBillID, Long currencyID,
			Long changeDetailID, Long settleRuleID) throws Throwable {

		List<EAM_AssetsCard_Depreciation> listReceiverDepreciations = EAM_AssetsCard_Depreciation.loader(getMidContext())
				.SOID(rcvAssetsCardID).loadListNotNull();
		List<EAM_AssetsCard_Depreciation> listSenderDepreciations = EAM_AssetsCard_Depreciation.loader(getMidContext())
				.SOID(sourceAssetsCardID).loadListNotNull();

		// Source and receiver must cover the same areas, or no settlement rows are written and the
		// run fails.
		if (isSameDepreciationArea(listSenderDepreciations, listReceiverDepreciations)) {
			PeriodFormula pf = new PeriodFormula(this);
			Long periodTypeID = BK_CompanyCode.load(getMidContext(), companyCodeID).getPeriodTypeID();

			// 接收方首次购置日晚于资产价值日时，更新首次购置日等信息
			AM_AssetsCard assetsCard = AM_AssetsCard.loader(getMidContext()).BillID(rcvAssetsCardID).loadNotNull();
			TransactionTypeFormula ttf = new TransactionTypeFormula(_context);
			// The receiver's first acquisition date moves to the value date only when the type
			// given as senderTransactionID has classification 3.
			if (ttf.getClassificationBytransactionTypeID(senderTransactionID) == 3
					&& assetsCard.getFirstAcquisitionDate() > assetValueDate) {
				assetsCard.setFirstAcquisitionDate(assetValueDate);
				assetsCard.setPurchaseFiscalYear(pf.getYearByDate(periodTypeID, postingDate));
				assetsCard.setPurchaseFiscalPeriod(pf.getPeriodByDate(periodTypeID, postingDate));
				save(assetsCard);
			}

			// Settlement rows carry the key of the open form; transferAuctionSettlement filters by
			// that same key.
			String sourceBillKey = ERPMetaFormUtil.getSourceKey(this.getRichDocument().getMetaForm());
			AM_SettlementOfAucDetail settlementOfAucDetail = newBillEntity(AM_SettlementOfAucDetail.class);
			// Receiver rows: each of the receiver's areas gets the full share, positive, under
			// senderTransactionID.
			for (EAM_AssetsCard_Depreciation ud : listReceiverDepreciations) {
				// 接收方金额
				BigDecimal transformMoney = ChargeMoney;
				EAM_SettlementOfAucDetail sofd = settlementOfAucDetail.newEAM_SettlementOfAucDetail();
				sofd.setAssetsCardID(rcvAssetsCardID);
				sofd.setClientID(this.getMidContext().getClientID());
				sofd.setAcquistitionValueMoney(transformMoney);
				sofd.setAPCBusinessMoney(transformMoney);

				sofd.setAssetValueDate(assetValueDate);
				sofd.setBusinessTypeID(senderTransactionID);
				sofd.setChangeBillID(changeBillID);
				sofd.setChangeBillKey(sourceBillKey);
				sofd.setChangeMoney(transformMoney);

				sofd.setCompanyCodeID(companyCodeID);
				sofd.setDepreciationAreaID(ud.getDepreciationAreaID());
				sofd.setRuleID(settleRuleID);
				// With a linked change row, each settlement row points to that row's counterpart
				// in its own area.
				if (changeDetailID > 0) {
					sofd.setSourceChangeBillDtlID(findSourceChangeDetailID(changeDetailID, ud.getDepreciationAreaID()));
				}
			}
			
			// Source rows carry the share negated under receiverTransactionID. A share of 4,000.00
			// on cards with two areas gives two rows of +4,000.00 and two of -4,000.00.
			for (EAM_AssetsCard_Depreciation ud : listSenderDepreciations) {
				// 转出方金额
				BigDecimal transformMoney = ChargeMoney.multiply(new BigDecimal(-1));
				EAM_SettlementOfAucDetail sofd = settlementOfAucDetail.newEAM_SettlementOfAucDetail();
				sofd.setAssetsCardID(sourceAssetsCardID);
				sofd.setClientID(this.getMidContext().getClientID());
				sofd.setAcquistitionValueMoney(transformMoney);
				sofd.setAPCBusinessMoney(transformMoney);

				sofd.setAssetValueDate(assetValueDate);
				sofd.setBusinessTypeID(receiverTransactionID);
				sofd.setChangeBillID(changeBillID);
				sofd.setChangeBillKey(sourceBillKey);
				sofd.setChangeMoney(transformMoney);
				sofd.setCompanyCodeID(companyCodeID);
				sofd.setDepreciationAreaID(ud.getDepreciationAreaID());
				sofd.setRuleID(settleRuleID);
				if (changeDetailID > 0) {
					sofd.setSourceChangeBillDtlID(findSourceChangeDetailID(changeDetailID, ud.getDepreciationAreaID()));
				}
			}
			// Both sides are saved together as one bill.
			save(settlementOfAucDetail);
		} else {
			throw new Exception("资产属于不同的折旧范围");
		}
	}

	private void transferAuctionSettlement(Long senderTransactionID, Long receiverTransactionID, Long sourceAssetsCardID, Long companyCodeID,
			Long assetValueDate, Long postingDate, Long changeBillID, Long currencyID) throws Throwable {
		List<EAM_AssetsCard_Depreciation> listSenderDepreciations = EAM_AssetsCard_Depreciation.loader(getMidContext())
				.SOID(sourceAssetsCardID).loadListNotNull();
		
		AM_ChangeDetail changeDetail = this.newBillEntity(AM_ChangeDetail.class);
		String billKey = ERPMetaFormUtil.getSourceKey(this.getRichDocument().getMetaForm());

		PeriodFormula pf = new PeriodFormula(this);
		Long periodTypeID = BK_CompanyCode.load(getMidContext(), companyCodeID).getPeriodTypeID();

		int assetValueYear = pf.getYearByDate(periodTypeID, assetValueDate);
		int assetValuePeriod = pf.getPeriodByDate(periodTypeID, assetValueDate);

		// 获取涉及的接收方卡片
		HashMap<Long, Long> allCardMap = new HashMap<Long, Long>();
		// Every card holding rows of this bill under senderTransactionID counts as a receiver; the
		// map removes duplicates.
		List<EAM_SettlementOfAucDetail> rcvSettlementOfAucDetailList = EAM_SettlementOfAucDetail.loader(getMidContext())
				.ChangeBillID(changeBillID).BusinessTypeID(senderTransactionID).loadList();
		if (rcvSettlementOfAucDetailList != null && rcvSettlementOfAucDetailList.size() > 0) {
			for (EAM_SettlementOfAucDetail rcvSettlementOfAucDetail : rcvSettlementOfAucDetailList) {
				Long cardID = rcvSettlementOfAucDetail.getAssetsCardID();
				if (!allCardMap.containsKey(cardID)) {
					allCardMap.put(cardID, cardID);
				}
			}
		}
		for (Map.Entry<Long, Long> cEntry : allCardMap.entrySet()) {
			// 加锁
			Long receiverAssetsCardID = TypeConvertor.toLong(cEntry.getKey());
			// Each receiver gets a fresh lock, released in the finally below after its rows are
			// built.
			BusinessLockFormula blf = new BusinessLockFormula(getMidContext());
			blf.addLock("AM_AssetsCard", "AM_AssetsCard",
					TypeConvertor.toString(getMidContext().getClientID()) + "," + TypeConvertor.toString(companyCodeID) + ","
							+ TypeConvertor.toString(receiverAssetsCardID),
					"加锁", "W");
			try {

				List<EAM_AssetsCard_Depreciation> listReceiverDepreciations = EAM_AssetsCard_Depreciation.loader(getMidContext())
						.SOID(receiverAssetsCardID).loadListNotNull();
				for (EAM_AssetsCard_Depreciation ud : listReceiverDepreciations) {

					EAM_ChangeDetail newChangeDetail = changeDetail.newEAM_ChangeDetail();

					// All settlement rows of this card, area and bill are summed. Shares of
					// 4,000.00 and 6,000.00 from two rules give one change row of 10,000.00.
					BigDecimal ChargeMoney = BigDecimal.ZERO;
					// 汇总该卡片该折旧范围的结算明细金额
					List<EAM_SettlementOfAucDetail> settlementOfAucDetailList = EAM_SettlementOfAucDetail.loader(getMidContext())
							.AssetsCardID(receiverAssetsCardID).DepreciationAreaID(ud.getDepreciationAreaID())
							.ChangeBillID(changeBillID).ChangeBillKey(billKey).loadList();
					if (settlementOfAucDetailList != null && settlementOfAucDetailList.size() > 0) {
						for (EAM_SettlementOfAucDetail settlementOfAucDetail : settlementOfAucDetailList) {
							ChargeMoney = ChargeMoney.add(settlementOfAucDetail.getChangeMoney());
						}

						newChangeDetail.setClientID(this.getMidContext().getClientID());
						newChangeDetail.setAssetsCardID(receiverAssetsCardID);
						newChangeDetail.setCompanyCodeID(companyCodeID);
						newChangeDetail.setDepreciationAreaID(ud.getDepreciationAreaID());
						newChangeDetail.setChangeFiscalPeriod(assetValuePeriod);
						newChangeDetail.setAPCBusinessMoney(ChargeMoney);
						newChangeDetail.setAcquistitionValueMoney(ChargeMoney);
						newChangeDetail.setChangeMoney(ChargeMoney);
						newChangeDetail.setAssetValueDate(assetValueDate);
						newChangeDetail.setPostingDate(postingDate);
						newChangeDetail.setChangeFiscalYear(assetValueYear);
						newChangeDetail.setFiscalYearPeriod(CommonBasis.getFIYearPeriod(assetValueYear, assetValuePeriod));

						newChangeDetail.setChangeBillKey(billKey);
						newChangeDetail.setChangeBillID(changeBillID);
						// Receiver change rows keep senderTransactionID, matching their settlement
						// rows.
						newChangeDetail.setBusinessTypeID(senderTransactionID);
						// 本位币
						newChangeDetail.setCurrencyID(currencyID);
						
						// 更新年度变动表
						this.updateYearChangeByDetail(companyCodeID, newChangeDetail);
					}
				}
			} finally {
				blf.unLockByLockValue("AM_AssetsCard",
						TypeConvertor.toString(getMidContext().getClientID()) + "," + TypeConvertor.toString(companyCodeID) + ","
								+ TypeConvertor.toString(receiverAssetsCardID),
						"W");
			}

		}

		// 转出方的变动明细
		for (EAM_AssetsCard_Depreciation ud : listSenderDepreciations) {
			// The source side sums its negative settlement rows the same way, giving -10,000.00 in
			// the example above, under receiverTransactionID.
			BigDecimal ChargeMoney = BigDecimal.ZERO;
			EAM_ChangeDetail newChangeDetail = changeDetail.newEAM_ChangeDetail();

			// 汇总该卡片该折旧范围的结算明细金额
			List<EAM_SettlementOfAucDetail> settlementOfAucDetailList = EAM_SettlementOfAucDetail.loader(getMidContext())
					.AssetsCardID(sourceAssetsCardID).DepreciationAreaID(ud.getDepreciationAreaID()).ChangeBillID(changeBillID)
					.ChangeBillKey(billKey).loadList();
			if (settlementOfAucDetailList != null && settlementOfAucDetailList.size() > 0) {
				for (EAM_SettlementOfAucDetail settlementOfAucDetail : settlementOfAucDetailList) {
					ChargeMoney = ChargeMoney.add(settlementOfAucDetail.getChangeMoney());
				}

				newChangeDetail.setClientID(this.getMidContext().getClientID());
				newChangeDetail.setAssetsCardID(sourceAssetsCardID);
				newChangeDetail.setCompanyCodeID(companyCodeID);
				newChangeDetail.setDepreciationAreaID(ud.getDepreciationAreaID());
				newChangeDetail.setChangeFiscalPeriod(assetValuePeriod);
				newChangeDetail.setAPCBusinessMoney(ChargeMoney);
				newChangeDetail.setAcquistitionValueMoney(ChargeMoney);
				newChangeDetail.setChangeMoney(ChargeMoney);
				newChangeDetail.setAssetValueDate(assetValueDate);
				newChangeDetail.setPostingDate(postingDate);
				newChangeDetail.setChangeFiscalYear(assetValueYear);
				newChangeDetail.setFiscalYearPeriod(CommonBasis.getFIYearPeriod(assetValueYear, assetValuePeriod));

				newChangeDetail.setChangeBillKey(billKey);
				newChangeDetail.setChangeBillID(changeBillID);
				newChangeDetail.setBusinessTypeID(receiverTransactionID);
				// 本位币
				newChangeDetail.setCurrencyID(currencyID);

				// 更新年度变动表
				this.updateYearChangeByDetail(companyCodeID, newChangeDetail);
			}

		}

		// Every receiver and source row is saved in one call after its year totals were updated.
		save(changeDetail);
	}
	
	/**
	 * Moves value from a card in one company code to a card in another. The target is an existing
	 * card or a newly created one, chosen by a document flag. The flow follows
	 * change_TransMInCompany: prior-year and current-year portions per area, sender rows negative
	 * and receiver rows positive. In addition, each side uses its own company's period and
	 * currency, and the receiver may take depreciation gross or net according to the acquisition
	 * type. Retirement income, manual or net book value, is then set on the sender's retirement
	 * rows.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void change_TransMBetweenCompany() throws Throwable{
		//定义常量
		AM_TransMBetweenCompany transMBetweenCompany = AM_TransMBetweenCompany.parseDocument(this.getDocument());
		// The current-asset flag chooses the existing receiver card; otherwise the card created
		// for this transfer is used.
		Long toAssetsID1 = 0L;
		if(transMBetweenCompany.getIsCurrentAsset() == 1) {
			toAssetsID1 = transMBetweenCompany.getToAssetsID();
		} else {
			toAssetsID1 = transMBetweenCompany.getToNewAssetID();	
		}
		Long assetsID1 = transMBetweenCompany.getAssetsID();
		Long clientID = getMidContext().getClientID();
		Long companyCodeID1 = transMBetweenCompany.getCompanyCodeID();
		Long companyCodeID2 = transMBetweenCompany.getToCompanyCodeID();
		Long currentVariableID = transMBetweenCompany.getCurrentVariableID();
		// The variant needs at least one detail with approval type 1; otherwise the message names
		// the variant's code and name.
		List<EAM_DefinesTransVarDtl> trans1 = EAM_DefinesTransVarDtl.loader(getMidContext())
				.SOID(currentVariableID).ApprovalType(1).loadList();
		
		if(trans1 == null || trans1.size() == 0){
			EAM_DefinesTransportVariant transmc = EAM_DefinesTransportVariant.load(getMidContext(),currentVariableID);
			throw new Exception("公司间传输选择的传输变式"+transmc.getCode()+" "+transmc.getName()+"未定义公司间的传输");
		}

		// Each card is locked under its own company code.
		BusinessLockFormula lfo = new BusinessLockFormula(getMidContext());
		lfo.addLock("AM_AssetsCard", "AM_AssetsCard", TypeConvertor.toString(getMidContext().getClientID()) + ","
				+ TypeConvertor.toString(companyCodeID1) + "," + TypeConvertor.toString(assetsID1), "加锁", "W");
		lfo.addLock("AM_AssetsCard", "AM_AssetsCard", TypeConvertor.toString(getMidContext().getClientID()) + ","
				+ TypeConvertor.toString(companyCodeID2) + "," + TypeConvertor.toString(toAssetsID1), "加锁", "W");
		try {
			BigDecimal chargeAmount = transMBetweenCompany.getChargeAmount();
			BigDecimal percentage = new BigDecimal(transMBetweenCompany.getPercentage()).divide(new BigDecimal(100));
			Long assetValueDate = transMBetweenCompany.getAssetValueDate();
			Long postingDate = transMBetweenCompany.getPostingDate();
			String billKey = ERPMetaFormUtil.getSourceKey(this.getRichDocument().getMetaForm()); 
			Long changeBillID = transMBetweenCompany.getOID();
			Long transportVariableID = transMBetweenCompany.getCurrentVariableID();
			BigDecimal manualIncome = transMBetweenCompany.getManualIncomeValue();
			Long incomeDepreciationAreaID = transMBetweenCompany.getDepreciationAreaID();
			// 报废收入类型
			int incomeType = INCOMETYPE_NOINCOME;
			if (transMBetweenCompany.getIsManualIncome() == 1) {
				incomeType = INCOMETYPE_MANUALINCOME;
			} else if (transMBetweenCompany.getIsNBVIncome() == 1) {
				incomeType = INCOMETYPE_NBVINCOME;
			}
			
			//处理周期区间,根据周期单位和周期计数计算
			PeriodFormula pf = new PeriodFormula(this);
			// The sender's fiscal year, period and currency come from the first company code.
			BK_CompanyCode companyCode = BK_CompanyCode.load(getMidContext(), companyCodeID1);
			Long periodTypeID1 = companyCode.getPeriodTypeID();
			Long currencyID1 = companyCode.getCurrencyID();
			
			int fiscalyear = pf.getYearByDate(periodTypeID1, assetValueDate);
			int fiscalPeriod = pf.getPeriodByDate(periodTypeID1, assetValueDate);
			
			BK_CompanyCode companyCodeHead = BK_CompanyCode.load(getMidContext(), companyCodeID2);
			Long periodTypeID2 = companyCodeHead.getPeriodTypeID();
			Long currencyID2 = companyCodeHead.getCurrencyID();
			
			// The receiver's fiscal year and period come from the second company's period type
			// with the same value date, so they can differ from the sender's.
			int fiscalyearCtoC = pf.getYearByDate(periodTypeID2, assetValueDate);
			int fiscalPeriodCtoC = pf.getPeriodByDate(periodTypeID2, assetValueDate);
		
			// 判断从资产价值日之后是否已有其他变动
			if (!isChangeValid(assetsID1, assetValueDate)) {
				throw new Exception("该资产价值日之后已有其他变动");
			}
			
			// 定义公司间传输变式，获取公司间传输需要的业务类型
			EAM_DefinesTransVarDtl transVarDtl = EAM_DefinesTransVarDtl.loader(getMidContext())
					.SOID(transportVariableID).ApprovalType(1).loadNotNull();
			// The approval-type-1 detail supplies the types, as checked above.
			Long transactionType_Retirement = transVarDtl.getTransactionType_Retirement();
			Long transactionType_Acquisition = transVarDtl.getTransactionType_Acquisition();
			
			//报废的卡片
			AM_AssetsCard assetsCard = AM_AssetsCard.load(getMidContext(), assetsID1);
			// Sender rows take the company code stored on this card header.
			EAM_AssetsCard assetsCardHead = assetsCard.eam_assetsCard();
			//接收方的卡片
			AM_AssetsCard toAssetsCard = AM_AssetsCard.load(getMidContext(), toAssetsID1);
			// 转出方卡片刚初始化或已报废时不允许传输
			if (assetsCard.getAssetsCardStatus() == 0 || assetsCard.getAssetsCardStatus() == 2) {
				throw new Exception("转出方卡片刚刚初始化或已报废，请检查");
			}
			
			// As in the in-company transfer, amount 0 with percentage 0 means a full transfer.
			boolean completelyScrappedSign = false;
			if (chargeAmount.compareTo(BigDecimal.ZERO) == 0 && percentage.compareTo(BigDecimal.ZERO) == 0) {
				completelyScrappedSign = true;
			}
			
			// 获取报废、购置业务，年级次
			AM_TransactionType tempTransactionTypeHead_Retirement = loadPriorYearTransactionType(transactionType_Retirement);
			AM_TransactionType tempTransactionTypeHead_Acquisition = loadPriorYearTransactionType(transactionType_Acquisition);
			
			// The same-year counterparts are loaded as headers so their post-to-company and
			// gross/net flags can be read.
			Long sameTransactionType_Retirement = tempTransactionTypeHead_Retirement.getSameYearTransactionTypeID();
			AM_TransactionType assetsTempTransactionTypeHead_Retirement = AM_TransactionType.load(getMidContext(), sameTransactionType_Retirement);
			Long sameTransactionType_Acquisition = tempTransactionTypeHead_Acquisition.getSameYearTransactionTypeID();
			AM_TransactionType assetsTempTransactionTypeHead_Acquisition = AM_TransactionType.load(getMidContext(), sameTransactionType_Acquisition);
			
			//全转报废或上年购置的传输
			if(completelyScrappedSign || transMBetweenCompany.getIsLastYearPurchase() == 1) {
				// The prior-year retirement type must accept the chosen income mode. If it posts
				// to a company, its same-year counterpart must do so too.
				checkRetirementRevenue(transactionType_Retirement, incomeType, manualIncome, incomeDepreciationAreaID);
				if(tempTransactionTypeHead_Retirement.getIsPostToCompany() == 1 &&
						assetsTempTransactionTypeHead_Retirement.getIsPostToCompany() == 0){
					throw new Exception("当年报废业务类型" + assetsTempTransactionTypeHead_Retirement.getCode() + " " + assetsTempTransactionTypeHead_Retirement.getName() + "未设置过账到联营公司");
				}
			}
			//全转报废或本年购置的传输
			if(completelyScrappedSign || transMBetweenCompany.getIsAnnualPurchase() == 1) {
				// The current-year branch checks income on the same-year retirement type and
				// compares the acquisition type with its counterpart.
				checkRetirementRevenue(sameTransactionType_Retirement, incomeType, manualIncome, incomeDepreciationAreaID);
				if(tempTransactionTypeHead_Acquisition.getIsPostToCompany() == 1 &&
						assetsTempTransactionTypeHead_Acquisition.getIsPostToCompany() == 0){
					throw new Exception("当年购置业务类型" + assetsTempTransactionTypeHead_Acquisition.getCode() + " " + assetsTempTransactionTypeHead_Acquisition.getName() + "未设置过账到联营公司");
				}
			}
			
			// 如果被报废的卡片和接收传输的卡片的折旧范围不同，不允许传输
			if (!isSameDepreciationArea(assetsCard.eam_assetsCard_Depreciations(), toAssetsCard.eam_assetsCard_Depreciations())) {
				throw new Exception("资产属于不同的折旧范围");
			}
			//更新变动明细
			AM_ChangeDetail changeDetail = newBillEntity(AM_ChangeDetail.class);
			
			// 上年购置与本年购置在资产价值日时点的价值
			AssetsTimeValueData changeData_Retirement = null;
			// Both values survive across loop iterations; the full-transfer income split reads
			// them for the area just processed.
			AssetsTimeValueData changeData_Acquisition = null;
			
			// 接收方首次购置日晚于资产价值日时，更新首次购置日等信息
			if (toAssetsCard.getFirstAcquisitionDate() > assetValueDate) {
				// The receiver's purchase year and period use the receiver company's period type
				// and the posting date.
				toAssetsCard.setFirstAcquisitionDate(assetValueDate);
				toAssetsCard.setPurchaseFiscalYear(pf.getYearByDate(periodTypeID2, postingDate));
				toAssetsCard.setPurchaseFiscalPeriod(pf.getPeriodByDate(periodTypeID2, postingDate));
				save(toAssetsCard);
			}

			List<EAM_AssetsCard_Depreciation> listDepreciation = assetsCard.eam_assetsCard_Depreciations();
			for (EAM_AssetsCard_Depreciation depreciationValue : listDepreciation) {
				// 业务范围
				Long depreciationAreaID = depreciationValue.getDepreciationAreaID();
				// 分摊系数
				BigDecimal alpha = new BigDecimal(0);
				// 上年购置系数
				BigDecimal betaPast = new BigDecimal(0);
				// 本年购置系数
				BigDecimal betaCurrent = new BigDecimal(0);
				
				// 全转报废传输或者上年度购置的传输
				if (completelyScrappedSign || transMBetweenCompany.getIsLastYearPurchase() == 1) {
					// The prior-year value is measured on the sender card at the value date, as in
					// the in-company transfer.
					changeData_Retirement = getChangeTimeYearData(assetsCard, assetValueDate, depreciationAreaID, 1);
					// 不是全转报废且该卡片无上年购置，提示错误
					if (completelyScrappedSign == false && changeData_Retirement.getAcqMoney().compareTo(BigDecimal.ZERO) == 0) {
						throw new Exception("该卡片没有上年资产");
					}

					if (changeData_Retirement.getAcqMoney().compareTo(BigDecimal.ZERO) > 0) {
						// alpha为传输金额，betaPast为传输金额占上年购置金额的比例
						if (chargeAmount.compareTo(BigDecimal.ZERO) > 0) {
							alpha = chargeAmount;
							// 系数
							betaPast = chargeAmount.divide(changeData_Retirement.getAcqMoney(), 8, BigDecimal.ROUND_HALF_UP);
						} else if (percentage.compareTo(BigDecimal.ZERO) > 0) {
							// 按传输比例计算传输金额
							betaPast = percentage;
							alpha = changeData_Retirement.getAcqMoney().multiply(betaPast);
						} else {
							// 如果既没填传输金额也没填传输比例，那么认为百分百传输
							alpha = changeData_Retirement.getAcqMoney();
							betaPast = new BigDecimal(1);
						}
						if (alpha.compareTo(changeData_Retirement.getAcqMoney()) > 0) {
							throw new Exception("传输金额不能超过资产价值");
						}
						if(toAssetsCard.getCapitalizationDate() <= 0){
							toAssetsCard.setCapitalizationDate(assetsCard.getCapitalizationDate());
							save(toAssetsCard);
						}
						
						// The sender row is booked in the first company's period, currency and
						// card company code.
						EAM_ChangeDetail changeDetail_0 = newTransferChangeDetail(changeDetail, clientID, assetsID1, assetValueDate,
								postingDate, billKey, changeBillID, transactionType_Retirement, completelyScrappedSign, depreciationAreaID,
								alpha.negate(), fiscalPeriod, fiscalyear, currencyID1, assetsCardHead.getCompanyCodeID());
						
						if (completelyScrappedSign) {
							changeDetail_0.setCompletelyScrappedSign(1);
						}
						
						// The receiver row is booked in the second company's period, year and
						// currency.
						EAM_ChangeDetail changeDetail_1 = newTransferChangeDetail(changeDetail, clientID, toAssetsID1, assetValueDate,
								postingDate, billKey, changeBillID, transactionType_Acquisition, completelyScrappedSign, depreciationAreaID,
								alpha, fiscalPeriodCtoC, fiscalyearCtoC, currencyID2, companyCodeID2);

						// 按比例分摊各项折旧
						distributeProportionalValues(changeDetail_0, changeDetail_1, changeData_Retirement, betaPast, tempTransactionTypeHead_Acquisition, true);
						// 更新年度变动表
						updateYearChangeByDetail(companyCodeID1, changeDetail_0);
						// Each row is folded into its own company's year totals.
						updateYearChangeByDetail(companyCodeID2, changeDetail_1);
					}
				}

				// 全转报废的传输或者本年购置的传输
				if (completelyScrappedSign || transMBetweenCompany.getIsAnnualPurchase() == 1) {
					// The current-year value is measured the same way with value type 2.
					changeData_Acquisition = getChangeTimeYearData(assetsCard, assetValueDate, depreciationAreaID, 2);
					// 不是全转报废且该卡片无本年购置，提示错误
					if (completelyScrappedSign == false && changeData_Acquisition.getAcqMoney().compareTo(BigDecimal.ZERO) == 0) {
						throw new Exception("该卡片没有本年资产");
					}

					if (changeData_Acquisition.getAcqMoney().compareTo(BigDecimal.ZERO) > 0) {
						// alpha为传输金额，betaCurrent为传输金额占本年购置金额的比例
						if (chargeAmount.compareTo(BigDecimal.ZERO) > 0) {
							alpha = chargeAmount;
							// 系数
							betaCurrent = chargeAmount.divide(changeData_Acquisition.getAcqMoney(), 8, BigDecimal.ROUND_HALF_UP);
						} else if (percentage.compareTo(BigDecimal.ZERO) > 0) {
							betaCurrent = percentage;
							alpha = changeData_Acquisition.getAcqMoney().multiply(betaCurrent);
						} else {
							// 如果既没填传输金额也没填传输比例，那么认为百分百传输
							alpha = changeData_Acquisition.getAcqMoney();
							betaCurrent = new BigDecimal(1);
						}
						if (alpha.compareTo(changeData_Acquisition.getAcqMoney()) > 0) {
							throw new Exception("传输金额不能超过资产价值");
						}
						// 更新变动明细表——从值
						EAM_ChangeDetail changeDetail_0 = newTransferChangeDetail(changeDetail, clientID, assetsID1, assetValueDate,
								postingDate, billKey, changeBillID, sameTransactionType_Retirement, completelyScrappedSign, depreciationAreaID,
								alpha.negate(), fiscalPeriod, fiscalyear, currencyID1, assetsCardHead.getCompanyCodeID());
						if (completelyScrappedSign) {
							changeDetail_0.setCompletelyScrappedSign(1);
						}
						// 更新变动明细表——到值
						EAM_ChangeDetail changeDetail_1 = newTransferChangeDetail(changeDetail, clientID, toAssetsID1, assetValueDate,
								postingDate, billKey, changeBillID, sameTransactionType_Acquisition, completelyScrappedSign, depreciationAreaID,
								alpha, fiscalPeriodCtoC, fiscalyearCtoC, currencyID2, companyCodeID2);
						// 按比例分摊各项折旧
						distributeProportionalValues(changeDetail_0, changeDetail_1, changeData_Acquisition, betaCurrent, assetsTempTransactionTypeHead_Acquisition, true);
						// 更新年度变动表
						updateYearChangeByDetail(companyCodeID1, changeDetail_0);
						// The receiver's totals are again kept under the second company code.
						updateYearChangeByDetail(companyCodeID2, changeDetail_1);
					}
					
				}

				// 设置报废收入
				if (!completelyScrappedSign && transMBetweenCompany.getIsLastYearPurchase() == 1) {
					// In a partial prior-year transfer, the first row added so far under the
					// retirement type receives the income; the prior-year flag is tested before
					// the current-year flag.
					List<EAM_ChangeDetail> temp_changList = changeDetail.eam_changeDetails("BusinessTypeID", tempTransactionTypeHead_Retirement.getID());
					EAM_ChangeDetail temp_change = temp_changList.get(0);
					if (incomeType == INCOMETYPE_MANUALINCOME && manualIncome.compareTo(BigDecimal.ZERO) > 0) {
						temp_change.setRetmtRev(manualIncome);
					} else if(incomeType == INCOMETYPE_NBVINCOME && incomeDepreciationAreaID > 0) {
						// The net book value mode sets income to that row's net change amount.
						temp_change.setRetmtRev(getNetChangeAmount(temp_change));
					}
				} else if (!completelyScrappedSign && transMBetweenCompany.getIsAnnualPurchase() == 1) {			
					// The current-year income branch runs only when the prior-year flag is off.
					List<EAM_ChangeDetail> temp_changList = changeDetail.eam_changeDetails("BusinessTypeID", sameTransactionType_Retirement);
					EAM_ChangeDetail temp_change = temp_changList.get(0);
					if (incomeType == INCOMETYPE_MANUALINCOME && manualIncome.compareTo(BigDecimal.ZERO) > 0) {
						temp_change.setRetmtRev(manualIncome);
					} else	if(incomeType == INCOMETYPE_NBVINCOME && incomeDepreciationAreaID > 0) {
						temp_change.setRetmtRev(getNetChangeAmount(temp_change));
					}
				} else if (completelyScrappedSign) {
					// 全转报废时，报废收入按上年购置和本年购置分摊
					if (incomeType == INCOMETYPE_MANUALINCOME && manualIncome.compareTo(BigDecimal.ZERO) > 0) {
						
						// In a full transfer with manual income, the first prior-year and the
						// first same-year retirement rows are picked from the bill.
						List<EAM_ChangeDetail> bill_Retirement_list = changeDetail.eam_changeDetails("BusinessTypeID", tempTransactionTypeHead_Retirement.getOID());
						List<EAM_ChangeDetail> bill_Retirement2_list = changeDetail.eam_changeDetails("BusinessTypeID", sameTransactionType_Retirement);
						
						EAM_ChangeDetail newChange_Retirement = null;
						if (bill_Retirement_list != null && bill_Retirement_list.size() > 0) {
							newChange_Retirement = bill_Retirement_list.get(0);
						}
						EAM_ChangeDetail newChange_Retirement2 = null;
						if (bill_Retirement2_list != null && bill_Retirement2_list.size() > 0) {
							newChange_Retirement2 = bill_Retirement2_list.get(0);
						}
						// When only one of the two rows exists, it receives the whole manual
						// income.
						if (newChange_Retirement == null && newChange_Retirement2 != null) {
							newChange_Retirement2.setRetmtRev(manualIncome);
						} else if (newChange_Retirement != null && newChange_Retirement2 == null) {
							newChange_Retirement.setRetmtRev(manualIncome);
						} else if (newChange_Retirement != null && newChange_Retirement2 != null
								&& newChange_Retirement.getDepreciationAreaID().equals(depreciationAreaID)
								&& newChange_Retirement2.getDepreciationAreaID().equals(depreciationAreaID)) {
							// When both rows exist and belong to this area, income is split by net
							// time value. Example: nets of 3,000.00 and 1,000.00 with income
							// 800.00 give a ratio of 0.750000, 600.00 for the prior-year row and
							// 200.00 for the current-year row as the remainder.
							BigDecimal allTimeValueLastYear = getNetTimeValue(changeData_Retirement);
							BigDecimal allTimeValueCurrentYear = getNetTimeValue(changeData_Acquisition);
							
							BigDecimal allTimeValue = allTimeValueLastYear.add(allTimeValueCurrentYear);
							BigDecimal ratioLastYear = allTimeValueLastYear.divide(allTimeValue, 6, BigDecimal.ROUND_HALF_UP);
							
							BigDecimal manualIncomeLastYear = manualIncome.multiply(ratioLastYear).setScale(2, BigDecimal.ROUND_HALF_UP);
							BigDecimal manualIncomeCurrentYear = manualIncome.subtract(manualIncomeLastYear);
							
							newChange_Retirement.setRetmtRev(manualIncomeLastYear);
							newChange_Retirement2.setRetmtRev(manualIncomeCurrentYear);
						}
					} else if(incomeType == INCOMETYPE_NBVINCOME && incomeDepreciationAreaID > 0) {
						// In net book value mode each retirement row gets its own net change
						// amount.
						List<EAM_ChangeDetail> bill_Retirement_list = changeDetail.eam_changeDetails("BusinessTypeID", tempTransactionTypeHead_Retirement.getOID());
						List<EAM_ChangeDetail> bill_Retirement2_list = changeDetail.eam_changeDetails("BusinessTypeID", sameTransactionType_Retirement);
						
						if(bill_Retirement_list != null && bill_Retirement_list.size() > 0) {
							BigDecimal potentialNet = getNetChangeAmount(bill_Retirement_list.get(0));
							bill_Retirement_list.get(0).setRetmtRev(potentialNet);
						}
						if(bill_Retirement2_list != null && bill_Retirement2_list.size() > 0) {
							BigDecimal potentialNet = getNetChangeAmount(bill_Retirement2_list.get(0));
							bill_Retirement2_list.get(0).setRetmtRev(potentialNet);
						}
					}
				}
			}
			
			// Saved once after every area; the voucher then reads these rows by bill key and ID.
			save(changeDetail);
			// 产生变动业务数据生成凭证
			MakeGLVoucher voucher = new MakeGLVoucher(getMidContext());
			voucher.genVoucher(billKey, changeBillID);
			
			//更新卡片状态
			dealCardClosedStatus(assetsID1, fiscalyear, assetValueDate, transactionType_Retirement);
			
			// 重新计算折旧值，把支出方和接受方的卡片都计算一次
			HashMap<Long, Long> map = new HashMap<Long, Long>();
			// Both cards are recalculated from the value date; the sender's status check above
			// uses the prior-year retirement type.
			map.put(toAssetsID1, toAssetsID1);
			map.put(assetsID1, assetsID1);
			reBuildDepreValue(map, assetValueDate);
		} finally {
			lfo.unLock();
		}
	}

	/**
	 * Net value leaving with a row: change money plus the six proportional depreciation parts,
	 * negated. A change of -6,000.00 with parts summing to 1,500.00 gives 4,500.00. A null row
	 * gives 0.
	 */
	private BigDecimal getNetChangeAmount(EAM_ChangeDetail changeDetail) throws Throwable {
		if(changeDetail == null) {
			return BigDecimal.ZERO;
		}
		
		return changeDetail.getChangeMoney().add(
				changeDetail.getProportionalAccOrdDepPastYear()).add(changeDetail.getProportionalAccSpecDepPastYear())
				.add(changeDetail.getProportionalAccUnplDepPastYear()).add(changeDetail.getProportionalOrdDepCurrentYear())
				.add(changeDetail.getProportionalSpecDepCurrentYear()).add(changeDetail.getProportionalUnplDepCurrentYear())
				.negate();
	}
	
	/**
	 * Sums acquisition and the six depreciation components of a time value; revaluation is not
	 * included, and a null input gives 0.
	 */
	private BigDecimal getNetTimeValue(AssetsTimeValueData timeData) throws Throwable {
		if(timeData == null) {
			return BigDecimal.ZERO;
		}
		
		return timeData.getAcqMoney().add(
				timeData.getAccOrdDepPastYear()).add(timeData.getSpecDepPastYear())
				.add(timeData.getUnPlanPastYear()).add(timeData.getAccOrdDepCurrentYear())
				.add(timeData.getSpecDepCurrentYear()).add(timeData.getUnPlanCurrentYear());
	}
	
	private void distributeProportionalValues(EAM_ChangeDetail changeDetail_0, EAM_ChangeDetail changeDetail_1,
			AssetsTimeValueData changeData, BigDecimal beta, AM_TransactionType companyTransferType, boolean bothPostWithoutCheck) throws Throwable {
		// Each depreciation component is scaled by beta. With beta 0.25 and past-year ordinary
		// depreciation of -4,000.00, the transfer carries -1,000.00.
		BigDecimal allocatedOrdinaryDepPastYear = changeData.getAccOrdDepPastYear().multiply(beta);
		BigDecimal allocatedSpecialDepPastYear = changeData.getSpecDepPastYear().multiply(beta);
		BigDecimal allocatedUnplannedDepPastYear = changeData.getUnPlanPastYear().multiply(beta);
		BigDecimal allocatedOrdinaryDepCurrentYear = changeData.getAccOrdDepCurrentYear().multiply(beta);
		BigDecimal allocatedSpecialDepCurrentYear = changeData.getSpecDepCurrentYear().multiply(beta);
		BigDecimal allocatedUnplannedDepCurrentYear = changeData.getUnPlanCurrentYear().multiply(beta);
		// 转出方的各项折旧取负值
		changeDetail_0.setProportionalAccOrdDepPastYear(allocatedOrdinaryDepPastYear.negate());
		changeDetail_0.setProportionalAccSpecDepPastYear(allocatedSpecialDepPastYear.negate());
		changeDetail_0.setProportionalAccUnplDepPastYear(allocatedUnplannedDepPastYear.negate());
		changeDetail_0.setProportionalOrdDepCurrentYear(allocatedOrdinaryDepCurrentYear.negate());
		changeDetail_0.setProportionalSpecDepCurrentYear(allocatedSpecialDepCurrentYear.negate());
		changeDetail_0.setProportionalUnplDepCurrentYear(allocatedUnplannedDepCurrentYear.negate());
		
		// 不检查业务类型，或业务类型按总额过账时，接收方承接各项折旧
		if(!bothPostWithoutCheck || companyTransferType.getIsPostGross() == 1) {
			// Gross posting, or a call with bothPostWithoutCheck false, lets the receiver take
			// each component as is. With neither the gross nor the net flag set, the receiver
			// takes nothing extra.
			changeDetail_1.setProportionalAccOrdDepPastYear(allocatedOrdinaryDepPastYear);
			changeDetail_1.setProportionalAccSpecDepPastYear(allocatedSpecialDepPastYear);
			changeDetail_1.setProportionalAccUnplDepPastYear(allocatedUnplannedDepPastYear);
			changeDetail_1.setProportionalOrdDepCurrentYear(allocatedOrdinaryDepCurrentYear);
			changeDetail_1.setProportionalSpecDepCurrentYear(allocatedSpecialDepCurrentYear);
			changeDetail_1.setProportionalUnplDepCurrentYear(allocatedUnplannedDepCurrentYear);
		} else if(companyTransferType.getIsPostNet() == 1) {
			// 业务类型按净额过账时，各项折旧之和计入接收方的金额
			BigDecimal transferringNewValue = allocatedOrdinaryDepPastYear.add(allocatedSpecialDepPastYear).add(allocatedUnplannedDepPastYear)
					.add(allocatedOrdinaryDepCurrentYear).add(allocatedSpecialDepCurrentYear).add(allocatedUnplannedDepCurrentYear);
			// 本条记录+
			changeDetail_1.setChangeMoney(changeDetail_1.getChangeMoney().add(transferringNewValue));
			// Net posting folds the six components into the receiver's amounts. If they sum to
			// -1,500.00, a receiver row of 6,000.00 becomes 4,500.00 in change, acquisition and
			// APC money.
			changeDetail_1.setAcquistitionValueMoney(changeDetail_1.getAcquistitionValueMoney().add(transferringNewValue));
			changeDetail_1.setAPCBusinessMoney(changeDetail_1.getAPCBusinessMoney().add(transferringNewValue));
		}
	}
	

	/**
	 * Appends one row to the given bill with the same amount in APC, acquisition and change money,
	 * plus the period and the combined year-period value passed in. The completely-scrapped
	 * parameter is not applied here; callers set the flag themselves.
	 */
	private EAM_ChangeDetail newTransferChangeDetail(AM_ChangeDetail changeDetail, Long clientID, Long assetsCardID, Long assetValueDate,
			Long postingDate, String billKey, Long changeBillID, Long transactionTypeID, boolean completelyScrappedSign,
			Long depreciationAreaID, BigDecimal alpha, int fiscalPeriod, int fiscalyear, Long currencyID, Long companyCodeID) throws Throwable {
		
		EAM_ChangeDetail tempChangeDetail = changeDetail.newEAM_ChangeDetail();
		tempChangeDetail.setClientID(clientID);
		tempChangeDetail.setCreator(this.getUserID());
		tempChangeDetail.setCreateTime(ERPDateUtil.getNowTime());
		tempChangeDetail.setAssetsCardID(assetsCardID);
		tempChangeDetail.setCompanyCodeID(companyCodeID);
		tempChangeDetail.setDepreciationAreaID(depreciationAreaID);
		tempChangeDetail.setChangeFiscalPeriod(fiscalPeriod);
		tempChangeDetail.setAPCBusinessMoney(alpha);
		tempChangeDetail.setAcquistitionValueMoney(alpha);
		tempChangeDetail.setChangeMoney(alpha);
		tempChangeDetail.setAssetValueDate(assetValueDate);
		tempChangeDetail.setPostingDate(postingDate);
		tempChangeDetail.setChangeFiscalYear(fiscalyear);
		tempChangeDetail.setFiscalYearPeriod(CommonBasis.getFIYearPeriod(fiscalyear, fiscalPeriod));

		tempChangeDetail.setChangeBillKey(billKey);
		tempChangeDetail.setChangeBillID(changeBillID);
		// 报废业务类型，购置业务类型
		tempChangeDetail.setBusinessTypeID(transactionTypeID);
		// 本位币
		tempChangeDetail.setCurrencyID(currencyID);
		return tempChangeDetail;
	}

	private AM_TransactionType loadPriorYearTransactionType(Long transactionType_Retirement)
			throws Throwable, Exception {
		AM_TransactionType tempTransactionTypeHead_Retirement = AM_TransactionType.load(getMidContext(), transactionType_Retirement);
		// A type without a same-year counterpart (ID 0 or below) is rejected with its code in the
		// message.
		if (tempTransactionTypeHead_Retirement.getSameYearTransactionTypeID() <= 0) {
			throw new Exception("在传输变式中定义的事务类型" + tempTransactionTypeHead_Retirement.getCode() + "应该是往年的事务类型");
		}
		return tempTransactionTypeHead_Retirement;
	}
	
	private void checkRetirementRevenue(Long transactionType_Retirement, int incomeType, BigDecimal manualIncome, Long depreciationAreaID) throws Throwable {
		AM_TransactionType retirementType = AM_TransactionType.load(getMidContext(), transactionType_Retirement);
		// Only retirement types flagged as requiring revenue are checked; the others return at
		// once.
		if(retirementType.getIsRetirementWithRevenue() == 0) {
			return;
		}
		
		// Revenue-bearing retirement needs a mode, a non-zero manual value in manual mode, and a
		// depreciation area in net book value mode.
		if(incomeType == INCOMETYPE_NOINCOME) {
			throw new Exception("报废的业务类型" + retirementType.getCode() + "带收入的报废未确定收入值");
		}
		if(incomeType == INCOMETYPE_MANUALINCOME && manualIncome.compareTo(BigDecimal.ZERO) == 0) {
			throw new Exception("报废的业务类型" + retirementType.getCode() + "带收入的报废未设置收入值");
		}
		if(incomeType == INCOMETYPE_NBVINCOME && depreciationAreaID <= 0) {
			throw new Exception("报废的业务类型" + retirementType.getCode() + "带收入的报废未设置折旧范围");
		}
	}

	/**
	 * Returns the first voucher linked to the given source bill that has a detail with the given
	 * transaction type, or 0 when there is none.
	 */
	public Long getIntegrationVoucherIDByTransMBetweenCompany(String srcBillKey, Long srcMSEGBillID, Long TransactionTypeID) throws Throwable {
		List<EFI_IntegrationRelation> listINRelations = EFI_IntegrationRelation.loader(getMidContext())
				.SrcMSEGBillKey(srcBillKey).SrcMSEGBillID(srcMSEGBillID).loadList();
		if (listINRelations == null) {
			return 0L;
		}
		// Links are visited in load order, and the first voucher with a matching detail wins.
		for (EFI_IntegrationRelation inRelation : listINRelations) {
			Long tgtBillID = inRelation.getTgtBillID();
			List<EFI_VoucherDtl> fi_VoucherDtls = EFI_VoucherDtl.loader(getMidContext()).SOID(tgtBillID)
					.TransactionTypeID(TransactionTypeID).loadList();
			if (fi_VoucherDtls != null && fi_VoucherDtls.size() > 0) {
				return tgtBillID;
			}
		}
		return 0L;
	}
}
