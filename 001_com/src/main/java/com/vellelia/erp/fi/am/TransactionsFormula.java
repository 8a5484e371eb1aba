/*
 * Rebuilds the takeover-year values of a historical asset card from its stored transactions.
 * transactions() finds the card, reads its company code and initialization record, and then runs a
 * series of checks. It stops unless the card is historical, the current year has not moved past
 * the starting year, no change detail is dated after the init date and no posted non-takeover
 * depreciation exists. It then deletes the card's change details and resets every year-change row
 * from the takeover values. Each transaction becomes one change detail in a new bill, and each
 * detail is passed to AssetsChangeFormula to update the year changes. Finally it recalculates the
 * starting year's depreciation through AssetsDepreciationFormula.
 */
package com.vellelia.erp.fi.am;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.basis.integration.valueString.CommonBasis;
import com.vellelia.erp.billentity.AM_AssetsCard;
import com.vellelia.erp.billentity.AM_ChangeDetail;
import com.vellelia.erp.billentity.AM_Transactions;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.EAM_AssetsDepValue;
import com.vellelia.erp.billentity.EAM_ChangeDetail;
import com.vellelia.erp.billentity.EAM_Initialize;
import com.vellelia.erp.billentity.EAM_TakeOverValue;
import com.vellelia.erp.billentity.EAM_TransactionType;
import com.vellelia.erp.billentity.EAM_TransactionTypeGroup;
import com.vellelia.erp.billentity.EAM_Transactions;
import com.vellelia.erp.billentity.EAM_YearChange;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.math.BigDecimal;
import java.util.List;

public class TransactionsFormula extends EntityContextAction {
	public TransactionsFormula(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Compared case-insensitively with each transaction's type group code; on a match, the
	 * transaction amount is also written as the detail's undistributed money.
	 */
	private static String undistributedGroupCode = "10";// 未分配收入
	
	/**
	 * A non-positive card ID means the card is taken from the first transaction row of the open
	 * document; with no rows the ID stays non-positive. The card must exist, and its company code
	 * must have an initialization record, because loadNotNull is used for that lookup.
	 */
	public void transactions(Long assetsCardID) throws Throwable {
		
		if (assetsCardID <=0) {
			AM_Transactions am_Transactions = AM_Transactions.parseDocument(this.getMidContext().getRichDocument());
			if (am_Transactions.eam_transactionss().size() > 0) {
				assetsCardID = am_Transactions.eam_transactionss().get(0).getAssetsCardID();
			}
		}
		// Every stored transaction of the card is read here, and each one produces exactly one
		// change detail in the loop further down.
		List<EAM_Transactions> transactionsList = EAM_Transactions.loader(getMidContext()).AssetsCardID(assetsCardID)
				.loadList();// 取出数据
		AM_AssetsCard assetsCard = AM_AssetsCard.load(this.getMidContext(), assetsCardID);

		Long clientID = assetsCard.getClientID();
		Long companyCodeID = assetsCard.getCompanyCodeID();

		PeriodFormula periodfm = new PeriodFormula(this);
		// 公司代码
		BK_CompanyCode companyCode = BK_CompanyCode.load(this.getMidContext(), companyCodeID);
		Long posTypeID = companyCode.getPeriodTypeID();
		Long currencyID = companyCode.getCurrencyID();
		// 取出接管年度和接管日期
		EAM_Initialize eam_Initialize = EAM_Initialize.loader(getMidContext()).CompanyCodeID(companyCodeID)
				.loadNotNull();
		// These three values drive the checks below. The card can be edited only while CurrentYear
		// is not past StartingYear. Every transaction's value date must lie between the first day
		// of period 1 of CurrentYear and InitDate.
		int StartYear = eam_Initialize.getStartingYear();
		int EndYear = eam_Initialize.getCurrentYear();
		Long initDate = eam_Initialize.getInitDate();

		// 所选资产卡片不是历史卡片，不可以输入事务
		if (assetsCard.getIsAS91() != 1) {
			throw new Exception("所选卡片不是历史卡片，不可以输入事务");
		}
		// 本期年度在接管年度之后，不可以输入事务
		if (EndYear > StartYear) {
			throw new Exception("历史卡片只能在系统开始年度内才能使用");
		}
		// 历史卡片在接管日期之后已有变动，不允许再修改接管价值
		List<EAM_ChangeDetail> change = EAM_ChangeDetail.loader(getMidContext()).AssetsCardID(assetsCardID)
				.AssetValueDate(">", initDate).loadList();
		if (change != null) {
			throw new Exception("历史卡片在接管日期之后已有变动，不允许再修改接管价值");
		}
		// 历史卡片在接管日期之后已有折旧，不允许再修改接管价值
		EAM_AssetsDepValue s = EAM_AssetsDepValue.loader(getMidContext()).AssetsCardID(assetsCardID)
				.IsTakeOverValueDep(0).PostingSign(1).loadFirst();
		// Only rows with IsTakeOverValueDep 0 and PostingSign 1 block the edit, so depreciation
		// calculated on takeover values does not.
		if (s != null) {
			throw new Exception("历史卡片在接管日期之后已有折旧，不允许再修改接管价值");
		}
		// 删除事务数据变动明细表中，资产卡片ID 为当前交易的数据
		EAM_ChangeDetail.loader(getMidContext()).AssetsCardID(assetsCardID).delete();

		// 查询年度变动表中相关折旧范围的年度变动
		List<EAM_YearChange> yearChanges = EAM_YearChange.loader(getMidContext()).AssetsCardID(assetsCardID)
				.loadList();
		if (yearChanges != null) {// 根据接管日期设置年度变动中本年各项属性

			// Every depreciation area's row is reset to its takeover state before the transactions
			// are applied again, so repeated runs all start from the same base values.
			for (EAM_YearChange item : yearChanges) {
				EAM_TakeOverValue takeOverValue = EAM_TakeOverValue.loader(getMidContext())
						.AssetsCardID(assetsCardID).DepreciationAreaID(item.getDepreciationAreaID()).load();// 查询接管价值表内相关折旧范围
				if (takeOverValue == null) {// 若该卡片的相关折旧范围的接管价值为空，则将本年对应值清零
					item.setAPCBeginningMoney(BigDecimal.ZERO);
					item.setAPCYearChangeMoney(BigDecimal.ZERO);
					item.setAPCEndMoney(BigDecimal.ZERO);

					item.setAcqBeginningMoney(BigDecimal.ZERO);
					item.setAcqYearChangeMoney(BigDecimal.ZERO);
					item.setAcqEndMoney(BigDecimal.ZERO);

					item.setConBeginningMoney(BigDecimal.ZERO);
					item.setSpecialBeginningMoney(BigDecimal.ZERO);
					item.setUnPlanBeginningMoney(BigDecimal.ZERO);

					item.setConYearChangeMoney(BigDecimal.ZERO);
					item.setUnPlanYearChangeMoney(BigDecimal.ZERO);
					item.setSpecialYearChangeMoney(BigDecimal.ZERO);

					item.setConEndMoney(BigDecimal.ZERO);
					item.setUnPlanEndMoney(BigDecimal.ZERO);
					item.setSpecialEndMoney(BigDecimal.ZERO);
				} else {
					BigDecimal acqBeginningMoney = takeOverValue.getCumulativeAcqValue();// 累计直接收购:接管日累计收购值
					BigDecimal conBeginningMoney = takeOverValue.getCumulativeOrdValue().negate();// 累计一般折旧:接管日累计常用折旧,负
					BigDecimal unPlanBeginningMoney = takeOverValue.getCumulativeUnPlanValue().negate();// 非计划累计折旧：接管日累计非计划折旧，负
					BigDecimal specialBeginningMoney = takeOverValue.getCumulativeSpecialValue().negate();// 累计特殊折旧:接管日累计特殊折旧，负

					BigDecimal conYearChangeMoney = takeOverValue.getGeneralValue().negate();// 一般折旧变动，负
					BigDecimal unPlanYearChangeMoney = takeOverValue.getUnplanAccountingValue().negate();// 非计划折旧直接记帐负
					BigDecimal specialYearChangeMoney = takeOverValue.getSpecialAccountingValue().negate(); // 特殊折旧直接记帐部分,负

					// APC部份清空年度变动
					item.setAPCBeginningMoney(acqBeginningMoney);
					// APC and acquisition start with no year change, so their end value equals the
					// cumulative acquisition value at takeover. Transaction amounts are added
					// afterwards through updateYearChangeByDetail.
					item.setAPCYearChangeMoney(BigDecimal.ZERO);
					item.setAPCEndMoney(acqBeginningMoney);

					// 直接收购部份
					item.setAcqBeginningMoney(acqBeginningMoney);
					item.setAcqYearChangeMoney(BigDecimal.ZERO);
					item.setAcqEndMoney(acqBeginningMoney);

					// 以下为折旧部份
					// 累计一般折旧:接管日累计常用折旧,负数
					item.setConBeginningMoney(conBeginningMoney);
					item.setConYearChangeMoney(conYearChangeMoney);
					// Depreciation amounts are negated, so the end value is a plain sum. For
					// example, a cumulative ordinary value of 300 and a general value of 50 give a
					// beginning of -300, a change of -50 and an end of -350.
					item.setConEndMoney(conBeginningMoney.add(conYearChangeMoney));

					// 累计特殊折旧:接管日累计特殊折旧,负数
					item.setSpecialBeginningMoney(specialBeginningMoney);
					item.setSpecialYearChangeMoney(specialYearChangeMoney);
					item.setSpecialEndMoney(specialBeginningMoney.add(specialYearChangeMoney));

					// 非计划累计折旧：接管日累计非计划折旧，负
					item.setUnPlanBeginningMoney(unPlanBeginningMoney);
					item.setUnPlanYearChangeMoney(unPlanYearChangeMoney);
					item.setUnPlanEndMoney(unPlanBeginningMoney.add(unPlanYearChangeMoney));
				}
				// The whole list is saved, including rows already handled in earlier iterations.
				save(yearChanges);
			}
		}

		// 对事务数据循环处理
		String changeBillKey = getRichDocument().getMetaForm().getExtend();

		// A single bill collects one detail per transaction. It is saved once, after the loop, and
		// only when the transaction list is non-null.
		AM_ChangeDetail changeBill = newBillEntity(AM_ChangeDetail.class);

		AssetsChangeFormula assetsChange = new AssetsChangeFormula(this.getMidContext());

		if (transactionsList != null) {
			for (EAM_Transactions items : transactionsList) {
				Long transactionTypeID = items.getBusinessTypeID();// 交易类型ID
				Long assetValueDate = items.getAssetValueDate(); // 资产价值日
				Long depreciationAreaID = items.getDepreciationAreaID();// 折旧范围
				// The charge money is used unchanged as the detail's APC business amount,
				// acquisition amount and change amount.
				BigDecimal acquisitionValueMoney = items.getChargeMoney();

				EAM_TransactionType transactionType = EAM_TransactionType.load(this.getMidContext(),
						transactionTypeID);

				EAM_TransactionTypeGroup transactionTypeGroup = EAM_TransactionTypeGroup.load(this.getMidContext(),
						transactionType.getBusinessTypeGroupID());// 交易类型组

				// business function:
				{
					Long OID = items.getOID(); // 资产事务表ID

					// Value dates are compared as Long values. A date after InitDate, or before
					// the first day of period 1 of CurrentYear, aborts the run before the bill is
					// saved.
					if (assetValueDate.compareTo(initDate) > 0) {
						throw new Exception("事务中资产价值日不能晚于接管日期");
					}

					if (assetValueDate.compareTo(periodfm.getFirstDateByFiscalPeriod(posTypeID, EndYear, 1)) < 0) {
						throw new Exception("事务中资产价值日不能早于当前年度第一天");
					}

					int changeFiscalYear = periodfm.getYearByDate(posTypeID, assetValueDate);// 会计年度
					int changeFiscalPeriod = periodfm.getPeriodByDate(posTypeID, assetValueDate); // 会计期间
					// Year and period are worked out with the company code's period type.
					// CommonBasis then merges them into the single number stored as
					// FiscalYearPeriod.
					int fiscalYearPeriod = CommonBasis.getFIYearPeriod(changeFiscalYear, changeFiscalPeriod);

					EAM_ChangeDetail changeDetail = changeBill.newEAM_ChangeDetail();
					changeDetail.setClientID(clientID);// 客户
					changeDetail.setAssetsCardID(assetsCardID);// 资产卡片
					changeDetail.setCompanyCodeID(companyCodeID);// 公司代码
					changeDetail.setDepreciationAreaID(depreciationAreaID); // 折旧范围
					changeDetail.setChangeFiscalPeriod(changeFiscalPeriod); // 变动会计期间

					// 将APC部分直接记帐部分由0更新为交易类型相关更新科目
					changeDetail.setAPCBusinessMoney(acquisitionValueMoney);// APC部分的业务发生金额
					changeDetail.setAcquistitionValueMoney(acquisitionValueMoney);// APC部分的业务发生金额
					changeDetail.setChangeMoney(acquisitionValueMoney);
					changeDetail.setAssetValueDate(assetValueDate); // 资产价值日
					// The posting date is set equal to the asset value date, so both fall in the
					// year and period computed above.
					changeDetail.setPostingDate(assetValueDate); // 过账日期
					changeDetail.setChangeFiscalYear(changeFiscalYear);// 变动会计年度
					changeDetail.setFiscalYearPeriod(fiscalYearPeriod);// 会计年/期间

					changeDetail.setChangeBillKey(changeBillKey);// 来源单据关键字=交易单据关键字
					changeDetail.setChangeBillID(OID); // 来源单据ID
					changeDetail.setBusinessTypeID(transactionTypeID); // 交易类型
					changeDetail.setCurrencyID(currencyID);
					changeDetail.setTransactionsSign(1);// 普通交易标识

					// Transactions whose group code does not match leave the undistributed money
					// unset.
					if (transactionTypeGroup.getCode().equalsIgnoreCase(undistributedGroupCode))
						changeDetail.setUndistributedMoney(acquisitionValueMoney);
					// 根据事务数据变动明细表，更新年度变动
					assetsChange.updateYearChangeByDetail(companyCodeID, changeDetail);
				}
			}
			// This point is reached only after every transaction has passed both date checks.
			save(changeBill);
		}
		// Only status 0 is moved to 1; any other status is left unchanged.
		if (assetsCard.getAssetsCardStatus() == 0) {// 如果卡片状态为0，将其更新为1
			assetsCard.setAssetsCardStatus(1);
			save(assetsCard);
		}
		// Depreciation is recalculated for StartingYear, the only year in which the checks above
		// allow a historical card to be edited.
		AssetsDepreciationFormula formula = new AssetsDepreciationFormula(this.getMidContext());
		// 重新计算一年的折旧
		formula.calculateDepValueByYear(assetsCardID, StartYear);
	}

}
