/*
 * Validates fixed-asset setup and asset amounts against the sign rules stored on depreciation
 * areas. checkDepreArea4PostingInGLAccount keeps at most one GL-posting area per depreciation
 * chart. For an asset card, checkChangeTimeYearData walks each depreciation row, fetches the
 * area's time-value record through AssetsChangeFormula, and hands it to checkAssetsMoneyData. That
 * method fills absent amounts into the caller's map and sends every amount to
 * chekMoneyByDepreciationArea, which reads the area's per-field setting and rejects amounts of the
 * wrong sign. getCheckFiledName supplies the labels used in the error messages, and
 * isSameTailDifferenceAsSapByCompanyCodeID reads a company-level flag.
 */
package com.vellelia.erp.fi.am;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.billentity.AM_DepreciationArea;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.EAM_AssetCard;
import com.vellelia.erp.billentity.EAM_AssetCard_Depreciation;
import com.vellelia.erp.billentity.EAM_AssetCard_SubDep;
import com.vellelia.erp.billentity.EAM_AssignDepChartToCpyCode;
import com.vellelia.erp.billentity.EAM_DepreciationArea;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.erp.fi.FIConstant;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

/**
 * Every method reads entities through the context given to the constructor, and every failed check
 * is reported through MessageFacade.throwException with a message code and the offending values.
 */
public class AssetSystemConfigurationFormula extends EntityContextAction {
	public AssetSystemConfigurationFormula(RichDocumentContext context){
		super(context);
	}

	/**
	 * If the current area has the GL-posting flag set, it looks for another area in the same chart
	 * with that flag and reports the first one found together with the current area.
	 */
	public void checkDepreArea4PostingInGLAccount() throws Throwable {
		AM_DepreciationArea amDepArea = AM_DepreciationArea.parseEntity(this.getMidContext());
		Long depreciationChartID = amDepArea.getDepreciationChartID();
		if(amDepArea.getPostingInGLAccount() == 0){
		     return;
		}else{
			// The SOID "<>" condition leaves out the area being edited, so saving it again does
			// not clash with its own stored row.
			List<EAM_DepreciationArea> eamDepArea = EAM_DepreciationArea.loader(this.getMidContext()).
			DepreciationChartID(depreciationChartID).SOID("<>", amDepArea.getOID()).PostingInGLAccount(1).loadList();
			if(eamDepArea == null || eamDepArea.size() == 0){
				return;
			}else{
				MessageFacade.throwException("ASSETSYSTEMCONFIGURATIONFORMULA000",
						amDepArea.getCode(),amDepArea.getName(),eamDepArea.get(0).getCode(),eamDepArea.get(0).getName());
			}
		}
	}

	/**
	 * 校验指定业务修改日期，指定折旧范围的对应组织的资产金额
	 * @param amAssetCard
	 * @param fiExecuteDate
	 * @param entry
	 * @param assetsMoneys
	 * @throws Throwable 
	 */
	public void checkChangeTimeYearData(EAM_AssetCard amAssetCard, Long fiExecuteDate, int entry, Map<String, BigDecimal> assetsMoneys) throws Throwable{
		Long assetCardSOID = amAssetCard.getOID();
		// 获取资产卡片折旧设置数据
		List<EAM_AssetCard_Depreciation> assetsDeps = EAM_AssetCard_Depreciation.loader(this.getMidContext()).SOID(assetCardSOID).loadList();
		// 获取资产卡片折旧课目数据集合
		List<EAM_AssetCard_SubDep> assetsSubDeps = EAM_AssetCard_SubDep.loader(this.getMidContext()).SOID(assetCardSOID).loadList();
		// Built once and reused to look up the time-value record for every depreciation row of the
		// card.
		AssetsChangeFormula assetsChangeFormula = new AssetsChangeFormula(this.getMidContext());
		Long companyCodeID = amAssetCard.getCompanyCodeID();
		// The same assetsMoneys map is shared by all areas, so amounts filled in while checking
		// the first area are already present for later areas and are then checked as given.
		for(EAM_AssetCard_Depreciation assetsDep : assetsDeps){
			// 折旧范围
			Long depreciationAreaID = assetsDep.getDepreciationAreaID();
			// 获取折旧范围对应的金额字段是否允许为负数,如果当前过账的折旧范围没有配置折旧课目，
			// 则不去获取折旧课目
			// 这里是一个前提：折旧范围和对应的过账业务，必须都是唯一的
			int isNegativeAllowed = 0;
			if(!CollectionUtils.isEmpty(assetsSubDeps)){
				List<EAM_AssetCard_SubDep> depreSubjects = EntityUtil.filter(assetsSubDeps, EntityUtil.toMap("DepreciationAreaID", depreciationAreaID));
				if(!CollectionUtils.isEmpty(depreSubjects)){
					// Without a matching sub row the flag stays 0, which means negative amounts
					// get no exemption.
					isNegativeAllowed = depreSubjects.get(0).getIsNagetiveValiueAllowed();
				}
			}
			// 获取记录值
			AssetsTimeValueData assetsTimeValueData =assetsChangeFormula.getChangeTimeYearData(
					amAssetCard, fiExecuteDate, depreciationAreaID, entry);
			// 获取对应会计凭证的期间
			PeriodFormula periodformula = new PeriodFormula(this);
			// The period type is only needed to turn the execution date into a fiscal year for the
			// error message below.
			Long periodTypeID = BK_CompanyCode.load(this.getMidContext(), companyCodeID).getPeriodTypeID();
			// Without a time-value record there are no amounts to fill in, so the check stops and
			// reports the card number, the area code and the year.
			if(assetsTimeValueData == null){
				MessageFacade.throwException("ASSETSYSTEMCONFIGURATIONFORMULA001",
						amAssetCard.getMainAssetNumber(),
						EAM_DepreciationArea.load(this.getMidContext(), depreciationAreaID).getCode(),
						periodformula.getYearByDate(periodTypeID, fiExecuteDate));
			}
			// 校验记录值的金额字段是否在规定范围之内
			checkAssetsMoneyData(entry, assetsMoneys, depreciationAreaID,
					isNegativeAllowed,
					assetsTimeValueData);
		}
	}

	/**
	 * 校验记录值的金额字段是否在规定范围之内
	 * @param entry
	 * @param assetsMoneys
	 * @param depreciationAreaID
	 * @param isNegativeAllowed
	 * @param assetsTimeValueData
	 * @throws Throwable
	 */
	public void checkAssetsMoneyData(int entry, Map<String,BigDecimal> assetsMoneys, Long depreciationAreaID, int isNegativeAllowed, AssetsTimeValueData assetsTimeValueData) throws Throwable {
		// 校验金额字段
		for (String checkFiled: FIConstant.CheckFileds) {
		   // Amounts supplied by the caller are checked as they are. Absent amounts are derived
		   // from the time-value record, checked, and then written back into the caller's map.
		   BigDecimal showMoney = assetsMoneys.get(checkFiled);
			if(assetsMoneys.get(checkFiled) != null) {
				// 校验指定记录值的指定金额字段
				chekMoneyByDepreciationArea(checkFiled, showMoney, depreciationAreaID, isNegativeAllowed);
			}else{
				// 如果当前传入的检查金额字段值为空，则系统自动填充
				switch (checkFiled) {
				case "AcquisitionValue":
					showMoney = assetsTimeValueData.getAcqMoney();
					// 校验指定记录值的指定金额字段
					chekMoneyByDepreciationArea(checkFiled, showMoney, depreciationAreaID, isNegativeAllowed);
					assetsMoneys.put("AcquisitionValue", showMoney);
					break;
				case "OrdinaryDepreciation":
					// Accumulated amount is the current year plus past years, e.g. 300 plus 1200
					// gives 1500.
					showMoney = assetsTimeValueData.getAccOrdDepCurrentYear().add(
							assetsTimeValueData.getAccOrdDepPastYear());
					// 校验指定记录值的指定金额字段
					chekMoneyByDepreciationArea(checkFiled, showMoney, depreciationAreaID, isNegativeAllowed);
					assetsMoneys.put("OrdinaryDepreciation", showMoney);
					break;
				case "SpecialDepreciation":
					showMoney = assetsTimeValueData.getSpecDepCurrentYear().add(
							assetsTimeValueData.getSpecDepPastYear());
					// 校验指定记录值的指定金额字段
					chekMoneyByDepreciationArea(checkFiled, showMoney, depreciationAreaID, isNegativeAllowed);
					assetsMoneys.put("SpecialDepreciation", showMoney);
					break;
				case "UnplannedDepreciation":
					showMoney = assetsTimeValueData.getUnPlanCurrentYear().add(
							assetsTimeValueData.getUnPlanPastYear());
					// 校验指定记录值的指定金额字段
					chekMoneyByDepreciationArea(checkFiled, showMoney, depreciationAreaID, isNegativeAllowed);
					assetsMoneys.put("UnplannedDepreciation", showMoney);
					break;
				case "Revaluation":
					// entry picks the revaluation slice: 2 takes the current year, 1 takes past
					// years, and any other value takes the total.
					if (entry == 2) {
						showMoney = assetsTimeValueData.getRevCurrentYear();
					}else if (entry ==1) {
						showMoney = assetsTimeValueData.getRevPastYear();   
					}else {
						showMoney = assetsTimeValueData.getRevMoney();   
					}   
					// 校验指定记录值的指定金额字段
					chekMoneyByDepreciationArea(checkFiled, showMoney, depreciationAreaID, isNegativeAllowed);
					assetsMoneys.put("Revaluation", showMoney);
					break;
				case "NetBookValueMoney":
					// The key is removed so the sum does not include itself. The sum covers only
					// what is in the map at this point, e.g. values 10000 and -4000 give 6000.
					// Fields that come after it in FIConstant.CheckFileds are left out, and the
					// result is not stored back.
					showMoney = BigDecimal.ZERO;
					// 移除账面净值，不参与累加
					assetsMoneys.remove("NetBookValueMoney");
					// 叠加Map中其余的值
					for(String key : assetsMoneys.keySet()){
						showMoney = showMoney.add(assetsMoneys.get(key));
					} 
					// 校验指定记录值的指定金额字段
					chekMoneyByDepreciationArea(checkFiled, showMoney, depreciationAreaID, isNegativeAllowed);
					break;
				default:
					// A field name with no derivation rule is reported as unknown.
					MessageFacade.throwException("ASSETSYSTEMCONFIGURATIONFORMULA002", checkFiled);
					break;
				}
			}
		} 
	}

	/**
	* 校验记录值的金额字段是否在规定范围之内
	* @param checkFiled
	* @param showMoney
	* @param depreciationAreaID
	* @param isNegativeAllowed
	*/
	public void chekMoneyByDepreciationArea(String checkFiled, BigDecimal showMoney,
			Long depreciationAreaID, int isNegativeAllowed) throws Throwable {
		// A non-positive area ID skips every check.
		if(depreciationAreaID <= 0){
		      return;
		}
		// 获取某字段的金额是否允许
		EAM_DepreciationArea eamDepreciationArea = EAM_DepreciationArea.load(this.getMidContext(), depreciationAreaID);
		// The area keeps one setting per amount field in a column named after the field key.
		Integer isMoneyAllowed = TypeConvertor.toInteger(eamDepreciationArea.valueByColumnName(checkFiled));
		// 传入数值 小于 0
		if(isMoneyAllowed == 0 && BigDecimal.ZERO.compareTo(showMoney) > 0 
				&& (isNegativeAllowed == 0 || "Revaluation".equals(checkFiled))){
			// 获取当前金额字段Key对应的文言描述
			String checkFiledName = getCheckFiledName(checkFiled);
			MessageFacade.throwException("ASSETSYSTEMCONFIGURATIONFORMULA003",
					eamDepreciationArea.getCode(),checkFiledName);
		}
		// 传入数值 大于 0
		if(1 == isMoneyAllowed && BigDecimal.ZERO.compareTo(showMoney) < 0
				&& (isNegativeAllowed == 0 || "Revaluation".equals(checkFiled))){
			// 获取当前金额字段Key对应的文言描述
			String checkFiledName = getCheckFiledName(checkFiled);
			MessageFacade.throwException("ASSETSYSTEMCONFIGURATIONFORMULA004",
					eamDepreciationArea.getCode(),checkFiledName);
		}
		// 传入数值 不等于0
		if(3 == isMoneyAllowed && BigDecimal.ZERO.compareTo(showMoney) != 0){
			// 获取当前金额字段Key对应的文言描述
			String checkFiledName = getCheckFiledName(checkFiled);
			MessageFacade.throwException("ASSETSYSTEMCONFIGURATIONFORMULA005",
					eamDepreciationArea.getCode(),checkFiledName);
		}
	}

	/**
	* 获取当前金额字段Key对应的文言描述
	* @param checkFiled
	* @return
	*/
	public String getCheckFiledName(String checkFiled){
		// Maps each known field key to its display label. An unknown key is reported with the same
		// code that checkAssetsMoneyData uses.
		String result = "";
		switch (checkFiled) {
		case "AcquisitionValue": 
			result = "购置价值";
			break;
		case "OrdinaryDepreciation":  
			result = "正常折旧";
			break;
		case "SpecialDepreciation":  
			result = "特殊折旧";
			break;
		case "UnplannedDepreciation":  
			result = "计划外折旧";
			break;
		case "Revaluation":  
			result = "重新评估";
			break;
		case "NetBookValueMoney":  
			result = "账面净值";
			break;
		default:
			MessageFacade.throwException("ASSETSYSTEMCONFIGURATIONFORMULA002", checkFiled);
			break;
		}
		return result;
	}

	/**
	 * 判断公司代码对应的折旧表分配是否设置了尾差与SAP一致属性
	 * @param companyCodeID
	 * @return
	 * @throws Throwable 
	 */
	public boolean isSameTailDifferenceAsSapByCompanyCodeID(Long companyCodeID) throws Throwable {
		// Loads the single assignment row for the company code. A missing row or a flag other than
		// 1 both give false.
		EAM_AssignDepChartToCpyCode amAssignAssetsDepChartToCompCode = 
				EAM_AssignDepChartToCpyCode.loader(this.getMidContext()).CompanyCodeID(companyCodeID).load();
		if(amAssignAssetsDepChartToCompCode != null){
			if(amAssignAssetsDepChartToCompCode.getIsSameTailDifAsSap() == 1){
				return true;
			}else{
				return false;
			}
		}
		return false;
	}
}
