/*
 * Computes unit-of-production depreciation, where each period's charge is the depreciable base
 * times that period's workload divided by the remaining capacity stored on the workload entry.
 * getEveryPeriodDepValue builds the charges for one card, area and year, taking the base from
 * calculateAssetAmounts. That method sums the year-opening values and the year's transactions up
 * to a given period. Each computed charge is carried into the next period's base, so periods are
 * processed in ascending order. inputWorkloadForDep takes a company, year and period, finds its
 * workload entries, and passes each matching card depreciation row to AssetsDepreciationFormula.
 */
package com.vellelia.erp.fi.am;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.billentity.EAM_AssetCard_Depreciation;
import com.vellelia.erp.billentity.EAM_ChangeDetail;
import com.vellelia.erp.billentity.EAM_DepreciationKey;
import com.vellelia.erp.billentity.EAM_DepreciationKeyDtl;
import com.vellelia.erp.billentity.EAM_InputWorkloadForDep;
import com.vellelia.erp.billentity.EAM_TransactionType;
import com.vellelia.erp.billentity.EAM_TransactionTypeGroup;
import com.vellelia.erp.billentity.EAM_YearChange;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.fi.am.masterdata.DepreciationFormula;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Map;

/**
 * 工作量法折旧计算Formula类
 */
public class UnitOfProductionDepMethod extends EntityContextAction {

	/**
	 * 工作量折旧法的折旧值获取类
	 */
	public UnitOfProductionDepMethod(RichDocumentContext context) {
		super(context);
	}
	
	/**
	 * AssetsDepreEnv:资产折旧方式常用变量 ，指资产在折旧过程中，使用的一些通用的参数环境;
	 */
	public BigDecimal[] getEveryPeriodDepValue(AssetsDepreEnv depreEnv, Long assetCardSOID, Long depreciationAreaID, EAM_DepreciationKey depreKey, 
			EAM_DepreciationKeyDtl depreKeyDtl, int depreciationKeyFiscalYear, int maxPeriod, Long depreBillSOID, int assetType, AssetCardInformationFormula assetInfo) throws Throwable {
		
		EAM_AssetCard_Depreciation assetCardDepre = depreEnv.getAssetsCardDepreciation(assetCardSOID, depreciationAreaID);
		Long depreCalRuleID = depreKeyDtl.getPeriodControlMethodID();		//获取期间控制方式ID
		EAM_YearChange assetYearChange = depreEnv.getAssetsYearChange(assetCardSOID, depreciationAreaID, depreciationKeyFiscalYear);		//获取当前年度年初始化业务处理信息
		// When the environment has no year-change record for this year, its map is searched under
		// a key built from card and area. If the map exists but lacks that key, the method returns
		// null instead of an array.
		if(assetYearChange == null){		
			Map<String, EAM_YearChange> yearChangeMap =  depreEnv.getYearChangeMap();
			if(yearChangeMap != null){
				String key  = "AssetCardSOID:"+assetCardSOID + ";" + "DepreciationAreaID" + ":" + depreciationAreaID;
				assetYearChange = yearChangeMap.get(key);
				if(assetYearChange ==null) return null;
			}
		}
		List<EAM_ChangeDetail> assetChangeDetails = depreEnv.getAssetsChangeDetail(assetCardSOID, depreciationAreaID, depreciationKeyFiscalYear);		//获取当前折旧年度所有业务处理信息
		
		// There is one slot per period, index = period-1. Each slot starts at zero, so periods
		// outside the computed range stay zero.
		BigDecimal[] depreValues = new BigDecimal[maxPeriod];
		for(int i=0;i<maxPeriod;i++){
			depreValues[i] = BigDecimal.ZERO;
		}
		
		Long depreStartDate = assetCardDepre.getDepStartDate();					
		PeriodFormula formula = new PeriodFormula(this);
		int calculationYear = formula.getYearByDate(depreBillSOID, depreStartDate);
		int calculationPeriod = formula.getPeriodByDate(depreBillSOID, depreStartDate);
		// Start begins at maxPeriod and drops to the smallest period with a workload entry this
		// year for the card's key. With no entries it stays at maxPeriod, so only the last period
		// can be charged.
		int workloadStartPeriod = maxPeriod;
		int workloadEndPeriod = 1;
		List<EAM_InputWorkloadForDep> inputWorkloadForDeps = EAM_InputWorkloadForDep.loader(getMidContext()).AssetCardSOID(assetCardSOID)
				.DepreciationKeyID(assetCardDepre.getDepreciationKeyID()).FiscalYear(depreciationKeyFiscalYear).loadList();
		if(inputWorkloadForDeps != null && inputWorkloadForDeps.size() > 0){
			for(EAM_InputWorkloadForDep inputWorkload : inputWorkloadForDeps){
				if(workloadStartPeriod > inputWorkload.getFiscalPeriod()){
					workloadStartPeriod = inputWorkload.getFiscalPeriod();
				}
				if(workloadEndPeriod < inputWorkload.getFiscalPeriod()){
					workloadEndPeriod = inputWorkload.getFiscalPeriod();
				}
			}
		}

		
		BigDecimal dayAfter = BigDecimal.ZERO;					//已计算期间的折旧值累计
		int periodBegin = 1;									//默认计算期开始期间
		int periodEnd = maxPeriod;								//默认计算期结束期间
		
		// A supplied assetInfo fixes the range. Otherwise the range starts at period 1 if
		// depreciation began in an earlier year, at the start period if it began this year, and at
		// maxPeriod+1 (an empty loop) if it begins later.
		if(assetInfo != null){									//计算期为指定期间
			periodBegin = assetInfo.getStartPeriod();
			periodEnd = assetInfo.getEndPeriod();
		}
		else{													//计算期为全年
			if(calculationYear < depreciationKeyFiscalYear){
				periodBegin = 1;
			}
			else if(calculationYear == depreciationKeyFiscalYear){
				periodBegin = calculationPeriod;
			}
			else{
				periodBegin = maxPeriod + 1;
			}
			periodEnd = maxPeriod;
		}
		
		for(int depPeriod = periodBegin; depPeriod <= periodEnd; depPeriod++){	
			// Periods before the first workload entry get zero and add nothing to dayAfter.
			if(depPeriod < workloadStartPeriod){
				depreValues[depPeriod-1] = BigDecimal.ZERO;
				continue;
			}
			
			BigDecimal depreValue = BigDecimal.ZERO;
			// A period without its own entry, including a gap after the first one, gets zero.
			EAM_InputWorkloadForDep inputWorkloadForDep = EAM_InputWorkloadForDep.loader(getMidContext()).AssetCardSOID(assetCardSOID)
					.DepreciationKeyID(assetCardDepre.getDepreciationKeyID()).FiscalYear(depreciationKeyFiscalYear).FiscalPeriod(depPeriod).load();
			if(inputWorkloadForDep != null){
				BigDecimal[] totalAPCDepAcq = calculateAssetAmounts(assetYearChange, assetChangeDetails, depreCalRuleID, depPeriod, assetType);
				// The base is element [1] at this period plus dayAfter, the sum of charges already
				// computed in this loop. Example: base 9000, workload 100 and remaining capacity
				// 1000 give -900.00, and the next period starts from 8100 plus any transactions
				// picked up there.
				BigDecimal depreBase = totalAPCDepAcq[1].add(dayAfter);
				
				// A base of zero or below leaves the charge at zero.
				if (depreBase.compareTo(BigDecimal.ZERO) > 0) {
					// A workload equal to the remaining capacity charges the whole base.
					// BigDecimal.equals also compares scale, so 100 against 100.00 goes to the
					// division, which gives the same ratio of one.
					if (inputWorkloadForDep.getWorkload().equals(inputWorkloadForDep.getSpareCapacity())) {
						depreValue = depreBase.negate();
					}
					else if(inputWorkloadForDep.getSpareCapacity().compareTo(BigDecimal.ZERO) > 0){
						depreValue = depreBase.multiply(inputWorkloadForDep.getWorkload()).divide(inputWorkloadForDep.getSpareCapacity(), 2, RoundingMode.HALF_UP).negate();
					}
					else{
						// This path is reached when remaining capacity is zero or below and
						// differs from the workload; the message names the asset number.
						MessageFacade.throwException("UNITOFPRODUCTIONDEPMETHOD000", new Object[] { inputWorkloadForDep.getAssetNo()
								});	//剩余工作量不大于0
					}
				}
				
			}
			else{
				depreValue = BigDecimal.ZERO;
			}
			depreValues[depPeriod-1] = depreValue;
			dayAfter = dayAfter.add(depreValue);
		}
		return depreValues;
	}



	/***
	 * 根据业务处理计算资产计提折旧基数、累计折旧
	 * 
	 * @param yearChange：年初始化业务处理信息
	 * @param changeDetailList：折旧年度所有业务处理信息
	 * @param depreCalRuleID：折旧参数定义中的期间控制方式ID
	 * @param depPeriod：折旧期间
	 * @param assetType:资产范围,1或3时计入年初值,1时跳过当年购置业务,2时只计入当年购置业务

	 * @return BigDecimal[]:返回计提折旧基数、累计折旧的数组，分别为：[0]：资产原值
	 * [1]：累计折旧值加重估值,[2]：资产原值加重估值,[3]：累计折旧值加重估值,顺序要固定
	 */
	private BigDecimal[] calculateAssetAmounts(EAM_YearChange yearChange, List<EAM_ChangeDetail> changeDetailList, 
			Long depreCalRuleID, int depPeriod, int assetType) throws Throwable{
		/**初始化年度的期初值*/
		BigDecimal acqBeginMoney = BigDecimal.ZERO, acqBeginMoneyDep = BigDecimal.ZERO, acqBeginRevMoney = BigDecimal.ZERO;
		// Opening values count only for asset types 1 and 3. For type 2 the amounts start at zero,
		// and only current-year acquisition transactions are added.
		if(assetType == 1 || assetType == 3){
			acqBeginMoney = yearChange.getAcqBeginMoney();
			acqBeginMoneyDep = yearChange.getAcqBeginMoney().add(yearChange.getOrdinaryDepBeginMoney())
	    			.add(yearChange.getSpecialDepBeginMoney()).add(yearChange.getUnPlannedDepBeginMoney());
			acqBeginRevMoney = acqBeginRevMoney.add(yearChange.getRevaluedBeginMoney());
		}
		/**初始化本年度累计值*/
		BigDecimal AcqMoneySum = BigDecimal.ZERO, DepMoneySum = BigDecimal.ZERO, revaluedMoneySum = BigDecimal.ZERO;
		/**返回给定折旧期间可折旧原值的值*/
		BigDecimal[] depreValues = new BigDecimal[4];
		
		DepreciationFormula depreFormula = new DepreciationFormula(_context);
		/**给定年度所有业务处理信息*/
		if(changeDetailList == null){
			depreValues[0] = acqBeginMoney;
			depreValues[1] = acqBeginMoneyDep.add(acqBeginRevMoney);
			depreValues[2] = acqBeginMoney.add(acqBeginRevMoney);
			depreValues[3] = acqBeginMoneyDep.add(acqBeginRevMoney);
			return depreValues;
		}
		for(EAM_ChangeDetail changeDetail : changeDetailList){										
			// Transactions after depPeriod are ignored. Earlier periods always count, and
			// depPeriod itself counts only when transactionCanChangeCurPeriod allows the type
			// under the period control method.
			if(changeDetail.getFiscalPeriod() > depPeriod) continue;								//业务处理在计算期间内	
			Long transactionTypeID = changeDetail.getTransactionTypeID();							//业务处理类型ID
			EAM_TransactionType transactionType = EAM_TransactionType.load(getMidContext(), transactionTypeID);
			EAM_TransactionTypeGroup transactionTypeGroup = EAM_TransactionTypeGroup.load(getMidContext(), transactionType.getTransactionTypeGroupID());//业务处理类型组信息
			
			// Type 1 drops current-year acquisition groups, type 2 keeps only those, and any other
			// type keeps all groups.
			if(assetType == 1 && transactionTypeGroup.getIsCurrentYearAcqTransaction() == 1) continue;
			if(assetType == 2 && transactionTypeGroup.getIsCurrentYearAcqTransaction() == 0) continue;
			
			if(changeDetail.getFiscalPeriod() < depPeriod){
				AcqMoneySum = AcqMoneySum.add(changeDetail.getAPCBusinessMoney());
				DepMoneySum = DepMoneySum.add(changeDetail.getAcquistitionValueMoney())									//收购值
				.add(changeDetail.getOrdinaryDepMoney())																//本期计提
				.add(changeDetail.getSpecialDepMoney()).add(changeDetail.getUnPlannedDepMoney())						//本年特殊固定资产折旧、本年非计划折旧
				.add(changeDetail.getProAccOrdDepPastYearMoney()).add(changeDetail.getProOrdDepCurrentYearMoney())		//转资过入、本年转资
				.add(changeDetail.getProAccSpecDepPastYearMoney()).add(changeDetail.getProSpecDepCurrentYearMoney())
				.add(changeDetail.getProAccUnplDepPastYearMoney()).add(changeDetail.getProUnplDepCurrentYearMoney());
				revaluedMoneySum = revaluedMoneySum.add(changeDetail.getRevaluedAmountMoney())		//重估
							.add(changeDetail.getProRevCurrentYearMoney());												//重估--转
			}
			else if(changeDetail.getFiscalPeriod() == depPeriod){
				if(depreFormula.transactionCanChangeCurPeriod(transactionTypeID, depreCalRuleID)){	//指定业务处理能参与当前期间折旧
					AcqMoneySum = AcqMoneySum.add(changeDetail.getAPCBusinessMoney());         
					DepMoneySum = DepMoneySum.add(changeDetail.getAcquistitionValueMoney())									//收购值
					.add(changeDetail.getOrdinaryDepMoney())																//本期计提
					.add(changeDetail.getSpecialDepMoney()).add(changeDetail.getUnPlannedDepMoney())						//本年特殊固定资产折旧、本年非计划折旧
					.add(changeDetail.getProAccOrdDepPastYearMoney()).add(changeDetail.getProOrdDepCurrentYearMoney())		//转资过入、本年转资
					.add(changeDetail.getProAccSpecDepPastYearMoney()).add(changeDetail.getProSpecDepCurrentYearMoney())
					.add(changeDetail.getProAccUnplDepPastYearMoney()).add(changeDetail.getProUnplDepCurrentYearMoney());
					revaluedMoneySum = revaluedMoneySum.add(changeDetail.getRevaluedAmountMoney())		//重估
								.add(changeDetail.getProRevCurrentYearMoney());												//重估--转		
				}		
			}
		}
		
		// Revaluation, opening plus this year's, goes into [1], [2] and [3], while [0] excludes
		// it.
		BigDecimal acqAmount = acqBeginRevMoney.add(revaluedMoneySum);
		BigDecimal acqDepDepreValue = acqBeginMoney.add(AcqMoneySum);
		BigDecimal depreAcqValue =  acqBeginMoneyDep.add(DepMoneySum);

		depreValues[0] = acqDepDepreValue;				//资产原值
		depreValues[1] = depreAcqValue.add(acqAmount);		//累计折旧值，包含重估引起的变化量
		depreValues[2] = acqDepDepreValue.add(acqAmount);		//资产原值，包含重估引起的变化量
		depreValues[3] = depreAcqValue.add(acqAmount);		//累计折旧值，包含重估引起的变化量
		return depreValues;
	}
	
	// 按输入劳动量计算工作量法折旧
	public void inputWorkloadForDep(Long companyCodeID, int fiscalYear, int fiscalPeriod) throws Throwable {
		List<EAM_InputWorkloadForDep> inputWorkloadForDepList = EAM_InputWorkloadForDep.loader(getMidContext()).CompanyCodeID(companyCodeID)
				.FiscalYear(fiscalYear).FiscalPeriod(fiscalPeriod).loadListNotNull();
		AssetsDepreciationFormula depreciationFormula = new AssetsDepreciationFormula(getMidContext());
		if (inputWorkloadForDepList == null || inputWorkloadForDepList.size() == 0) {
			return;
		}
		for (EAM_InputWorkloadForDep sub : inputWorkloadForDepList) {
			Long assetCardSOID = sub.getAssetCardSOID();
			List<EAM_AssetCard_Depreciation> assetCardDepreList = EAM_AssetCard_Depreciation.loader(getMidContext()).
					SOID(assetCardSOID).DepreciationKeyID(sub.getDepreciationKeyID()).loadList();
			if (assetCardDepreList == null || assetCardDepreList.size() == 0) {
				// An entry whose card has no row for its key is skipped.
				continue;
			}
			// A fresh non-batch environment and card information object are built for each entry,
			// so two entries for the same card repeat this setup.
			AssetsDepreEnv assetDepreEnv = new AssetsDepreEnv(getMidContext());
			assetDepreEnv.setIsBatchDepre(false);
			assetDepreEnv.setDepreEnv(companyCodeID, fiscalYear, fiscalPeriod);
			AssetCardInformationFormula assetsInfo = new AssetCardInformationFormula(getMidContext());
			assetsInfo.setAssetsDepreEnv(assetDepreEnv);
			assetsInfo.initInformationByAssetCardID(assetCardSOID);
			assetsInfo.setFiscalYear(fiscalYear);
			for (EAM_AssetCard_Depreciation assetCardDepre : assetCardDepreList) {
				// Only rows for which dealAssetCardDepreciation returns true go on to
				// calDepValueOneDepreArea, which works on the prepared assetsInfo.
				boolean needCalc = depreciationFormula.dealAssetCardDepreciation(assetsInfo, assetCardDepre);
				if (!needCalc) {
					continue;
				}
				depreciationFormula.calDepValueOneDepreArea(assetsInfo);				
			}
		}
	}
}
