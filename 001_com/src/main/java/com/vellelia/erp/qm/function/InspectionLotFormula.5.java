package com.vellelia.erp.qm.function;
import com.vellelia.erp.billentity.EPP_Routing_HeadDtl;
import com.vellelia.erp.billentity.EQM_CharacteristicWeighting;
import com.vellelia.erp.billentity.EQM_DynamicModRule;
import com.vellelia.erp.billentity.EQM_InspectionLotOrigin;
import com.vellelia.erp.billentity.EQM_InspectionLot_InspChar;
import com.vellelia.erp.billentity.EQM_PlantLevelSettings;
import com.vellelia.erp.billentity.EQM_QualityLevelHead;
import com.vellelia.erp.billentity.EQM_QualityLevelHead_Loader;
import com.vellelia.erp.billentity.EQM_SamplingProcedure;
import com.vellelia.erp.billentity.PP_Routing;
import com.vellelia.erp.billentity.QM_InspectionLot;
import com.vellelia.erp.billentity.QM_QualityLevel;
import com.vellelia.erp.billentity.QM_QualityLevel_Loader;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.mm.MMConstant;
import com.vellelia.erp.pp.masterdata.RoutingFormula;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class InspectionLotFormula extends EntityContextAction {
	/**
	 * Sets the lot-level sample size, inspection stage, severity and dynamic-modification fields
	 * from the material inspection setup and the given rule. A stage of -1 or a negative sample
	 * quantity returns before the lot's dynamic-modification fields, status, skip status and short
	 * characteristics are updated.
	 */
	private void updateLotSamplingByRule(boolean _isBack, QM_InspectionLot QM_InspectionLot, int nextInspStage, Long dynamicModifyRuleID) throws Throwable {
		BigDecimal quantity = QM_InspectionLot.getInspectionLotQuantity();
		Long plantID = QM_InspectionLot.getPlantID();
		Long materialID = QM_InspectionLot.getMaterialID();
		Long inspectionTypeID = QM_InspectionLot.getInspectionTypeID();
		Long customerID = QM_InspectionLot.getCustomerID();
		Long VendorID = QM_InspectionLot.getVendorID();
		Long inspectionSeverityID = QM_InspectionLot.getInspectionSeverityID();
		int isSkipsAllowed = QM_InspectionLot.getIsSkipsAllowed();
		
		BigDecimal sampleSize = BigDecimal.ZERO;
		int isAllIspection = TypeConvertor.toInteger(getMaterialInspectionSetupProp(plantID, materialID, inspectionTypeID, "IsAllInspection"));
		// 从物料检验设置中获取全检,抽检方案号和抽检百分比
		Long samplingProcedureID = TypeConvertor.toLong(getMaterialInspectionSetupProp(plantID, materialID, inspectionTypeID, "SamplingProcedureID"));
		int InspectionPercentage = TypeConvertor.toInteger(getMaterialInspectionSetupProp(plantID, materialID, inspectionTypeID, "InspectionPercentage"));
		// 更新检验阶段
		if(dynamicModifyRuleID > 0L){
			// 从质量级别头获取
			EQM_QualityLevelHead_Loader qualityLevelHeadLoader = EQM_QualityLevelHead.loader(_context).PlantID(plantID).InspectionTypeID(inspectionTypeID);
			EQM_QualityLevelHead EQM_QualityLevelHead = null;
			Long inspectionLotOriginID = QM_InspectionLot.getInspectionLotOriginID();
			// 动态修改标准:
			//  [1:物料] [2:物料和客户] [3:物料和供应商]
			int dynamicModificationCriterion = EQM_InspectionLotOrigin.load(_context, inspectionLotOriginID).getDynamicModificationCriterion();
			// Only criteria 1 to 3 load a quality level head. Any other value passes a null head
			// on to nextInspectionStageByHead.
			if(dynamicModificationCriterion ==1 ){
				EQM_QualityLevelHead = qualityLevelHeadLoader.MaterialID(materialID).load();
			}
			if(dynamicModificationCriterion ==2 ){
				EQM_QualityLevelHead = qualityLevelHeadLoader.MaterialID(materialID).CustomerID(customerID).load();
			}
			if(dynamicModificationCriterion ==3 ){
				EQM_QualityLevelHead = qualityLevelHeadLoader.MaterialID(materialID).VendorID(VendorID).load();
			}
			// 获取下一检验阶段或是跳过
			nextInspStage = nextInspectionStageByHead(EQM_QualityLevelHead, nextInspStage, dynamicModifyRuleID, isSkipsAllowed, _isBack);
		}
		// 如果下一检验阶段是-1,退出
		if (nextInspStage == -1) return;
		// 根据检验阶段获取检验严格度
		inspectionSeverityID = getSeverityIDByStage(dynamicModifyRuleID, nextInspStage);

		// 更新Sample Drawing
		// 如果物料检验设置中抽检方案号和抽检百分比都为0且非全检,样本数=0
		if (samplingProcedureID <= 0L && isAllIspection != 1 && InspectionPercentage <= 0 ) {
			QM_InspectionLot.setSampleSize(sampleSize);
		}
		// 如果物料检验设置中的抽检方案号大于0
		if (samplingProcedureID > 0L) {
			// When this result is negative the method returns before anything has been written to
			// the lot.
			sampleSize = getSampleQuantity(QM_InspectionLot, _isBack, samplingProcedureID, nextInspStage, inspectionSeverityID, dynamicModifyRuleID);// 获取抽验数量,从抽样方案获取
			// 抽验数量小于0时退出
			if (sampleSize.compareTo(BigDecimal.ZERO) < 0) return;
			QM_InspectionLot.setSampleSize(sampleSize);
		}

		// 初始化抽样数
		if(isAllIspection != 0){
			QM_InspectionLot.setSampleSize(quantity);
		}
		if(InspectionPercentage > 0){
			// The division rounds up to a whole unit. If One_Hundred is 100, quantity 250 at 3
			// percent gives 7.5, which becomes 8.
			QM_InspectionLot.setSampleSize(quantity.multiply(TypeConvertor.toBigDecimal(InspectionPercentage)).divide(MMConstant.One_Hundred , 0 , RoundingMode.UP));
		}
		// 更新质量级别头相关
		if(dynamicModifyRuleID > 0){
			EQM_DynamicModRule dynamicModifyRule = EQM_DynamicModRule.load(_context, dynamicModifyRuleID);
				Long inspectionLotOriginID = QM_InspectionLot.getInspectionLotOriginID();
				// 动态修改标准:
				//  [1:物料] [2:物料和客户] [3:物料和供应商]
				int dynamicModificationCriterion = EQM_InspectionLotOrigin.load(_context, inspectionLotOriginID).getDynamicModificationCriterion();
				// These flags are only ever set to 1 here. A flag already set on the lot is never
				// cleared by this method.
				if(dynamicModificationCriterion ==1 ){
					QM_InspectionLot.setIsMaterial(1);
				}
				if(dynamicModificationCriterion ==2 ){
					QM_InspectionLot.setIsMaterial(1);
					QM_InspectionLot.setIsCustomer(1);
				}
				if(dynamicModificationCriterion ==3 ){
					QM_InspectionLot.setIsMaterial(1);
					QM_InspectionLot.setIsVendor(1);
				}
			QM_InspectionLot.setDynamicModifyRuleID(dynamicModifyRuleID);
			QM_InspectionLot.setIsForUsageDecision(dynamicModifyRule.getIsForUsageDecision());
			QM_InspectionLot.setIsAtInspectionLot(dynamicModifyRule.getIsAtInspectionLot());
			QM_InspectionLot.setInspectionStage(nextInspStage);
			QM_InspectionLot.setInspectionSeverityID(inspectionSeverityID);
			// "_" is the value the other methods treat as no dynamic modification level (see
			// updateInspectionStatusAndSampleSize). A lot with a rule gets "0" instead.
			QM_InspectionLot.setDynamicModifyLevel("0");
		} else {
			QM_InspectionLot.setDynamicModifyRuleID(0L);
			QM_InspectionLot.setDynamicModifyLevel("_");
		}
		// 设置检验批状态
		new InspectionLotStatusFormula(_context).setSelect(QM_InspectionLot, "CALC");
		// These run only after every lot field above has its final value. The status calculation
		// is given the updated lot.
		updateSkipStatus();
		calcShortChars();
	}
	
	/**
	 * Recalculates every characteristic row for one stage and one rule, then updates the lot.
	 * Without a routing, the level stays "_", so the lot's rule is cleared later.
	 */
	private void updateCharacteristicSampling(boolean _isBack,QM_InspectionLot QM_InspectionLot, PP_Routing PP_Routing, EQM_PlantLevelSettings EQM_PlantLevelSettings, int nextInspStage, Long dynamicModifyRuleID)
			throws Throwable {
		BigDecimal quantity = QM_InspectionLot.getInspectionLotQuantity();
		Long plantID = QM_InspectionLot.getPlantID();
		Long materialID = QM_InspectionLot.getMaterialID();
		Long inspectionTypeID = QM_InspectionLot.getInspectionTypeID();
		int isSkipsAllowed = QM_InspectionLot.getIsSkipsAllowed();
		String dynamicModifyLevel = "_";
		Long inspectionPointsID = 0L;
		if(PP_Routing != null){
			EPP_Routing_HeadDtl Routing_HeadDtl = new RoutingFormula(_context).getRouting_HeadDtlByDate(PP_Routing.epp_routing_HeadDtls(), 0L);
			dynamicModifyLevel = Routing_HeadDtl.getDynamicModifyLevel();
			inspectionPointsID = Routing_HeadDtl.getInspectionPointsID();
		}
		
		BigDecimal sampleSize = BigDecimal.ZERO;// 样本数量
		int isNoInspectionStageChange = 0;
		Long characteristicWeightingID = Long.valueOf(0);
		int isAllIspection = TypeConvertor.toInteger(getMaterialInspectionSetupProp(plantID, materialID, inspectionTypeID, "IsAllInspection"));
		Long inspectionSeverityID = getSeverityIDByStage(dynamicModifyRuleID, nextInspStage);// 根据检验阶段获取检验严格级别
		
		// 获取单据明细
		DataTable dt = QM_InspectionLot.document.getDataTable("EQM_InspectionLot_InspChar");
		if (dt.size() > 0) {
			int dt_i_IsRequiredCharacter = 0;
			int dt_i_IsNoCharacterRecording = 0;
			Long dt_i_samplingProcedureID = 0L;
			for (int i = 0; i < dt.size(); i++) {
				dt_i_IsRequiredCharacter = dt.getInt(i, "IsRequiredCharacter");
				dt_i_IsNoCharacterRecording = dt.getInt(i, "IsNoCharacterRecording");
				// These per-row values are reset on every pass so that nothing from the previous
				// characteristic carries over.
				isNoInspectionStageChange = 0;
				int isNoSkipsAllowed = 0;
				dt_i_samplingProcedureID = dt.getLong(i, "SamplingProcedureID");
				sampleSize = BigDecimal.ZERO;
				characteristicWeightingID = dt.getLong(i, "CharacteristicWeightingID");
				// 如果特征权重为空，从设置里获得默认权重
				if(characteristicWeightingID <= 0L && EQM_PlantLevelSettings != null){
					characteristicWeightingID = EQM_PlantLevelSettings.getCharacteristicWeightID();
				}
				// 确定抽样方案
				Long samplingProcedureID = resolveInspectionPlanID(EQM_PlantLevelSettings, dt_i_samplingProcedureID, inspectionPointsID);
				if (isAllIspection != 0 || samplingProcedureID <= 0L) {
					// 全检
					sampleSize = quantity;
				}

				// This runs after the full-inspection branch, so here a sampling procedure
				// overrides the all-inspection flag. That is the opposite order from
				// updateLotSamplingByRule.
				if (samplingProcedureID > 0L) {
					// 从抽样方案中获取抽检数量
					sampleSize = getSampleQuantity(QM_InspectionLot, _isBack, samplingProcedureID, nextInspStage, inspectionSeverityID, dynamicModifyRuleID);
					isNoInspectionStageChange = EQM_SamplingProcedure.load(_context, samplingProcedureID).getIsNoInspectionStageChange();
				}
				// 抽检数量小于0时退出
				if (sampleSize.compareTo(BigDecimal.ZERO) < 0)
					return;
					
				// 根据特征字符权重,判断是否不允许跳检
				if (characteristicWeightingID > 0L) {
					EQM_CharacteristicWeighting characteristicWeighting = EQM_CharacteristicWeighting.load(_context,characteristicWeightingID);
					isNoSkipsAllowed = characteristicWeighting.getIsNoSkipsAllowed();
				}
				// 获取检验特性状态
				String inspectionCharacterStatus = getInspectionCharacterStatus(dt_i_IsRequiredCharacter, dt_i_IsNoCharacterRecording, isSkipStage(dynamicModifyRuleID, nextInspStage),isNoInspectionStageChange, isNoSkipsAllowed, dynamicModifyLevel, isSkipsAllowed);

				// 不做检验结果记录
				if (dt_i_IsNoCharacterRecording != 0) {
					dt.setInt(i, "IsRequiredCharacter", 0);
					dt.setInt(i, "IsOptionalCharacter", 1);
				}

				String specifications = getSpecifications(dt.getInt(i, "IsQualitativeCharacter"), dt.getInt(i,"IsCharacterAttribution"), dt.getInt(i, "IsSummerRecording"),dt.getLong(i, "SelectedSetsID"), 
						dt.getInt(i, "IsRecordMeasuredvals"), dt.getString(i, "TargetValue"),dt.getLong(i, "UnitID"), dt.getInt(i, "IsLowerSpecificationLimit"),dt.getInt(i, "IsUpperSpecificationLimit"), 
						dt.getString(i, "LowerLimitValue"), dt.getString(i, "UpperLimitValue"));
				dt.setString(i, "Specifications", specifications);
				dt.setString(i, "InspectionStatus", inspectionCharacterStatus);
				// IC_Inspect keeps the raw sample size. Inspect receives it after
				// getUpIntByBigDecimal.
				dt.setNumeric(i, "IC_Inspect", sampleSize);
				
				dt.setNumeric(i, "Inspect", getUpIntByBigDecimal(sampleSize));
				// The resolved procedure is stored on the row and becomes the row's input value on
				// the next run.
				dt.setLong(i, "SamplingProcedureID", samplingProcedureID);
				dt.setInt(i, "IsNoInspectionStageChange", isNoInspectionStageChange);
				dt.setLong(i, "CharacteristicWeightingID", characteristicWeightingID);
			}
			// 重新计算抽检量
			boolean recalc = calcSampleDrawing(_isBack,PP_Routing);
			// When the recalculation reports false, the lot-level update is skipped. Rows already
			// written keep their new values.
			if(!recalc) return;
		}
		// 更新检验批动态修改信息
		updateInspectionStatusAndSampleSize(dynamicModifyLevel, dynamicModifyRuleID, nextInspStage, inspectionSeverityID, PP_Routing);
	}
	
	/**
	 * Uses the rule ID already on the lot. The quality level head is looked up only when a routing
	 * exists. Otherwise the lot's current stage is used unchanged.
	 */
	private void determineStageFromQualityLevel(boolean _isBack,QM_InspectionLot QM_InspectionLot, PP_Routing PP_Routing, EQM_PlantLevelSettings EQM_PlantLevelSettings) throws Throwable {
		Long plantID = QM_InspectionLot.getPlantID();
		Long materialID = QM_InspectionLot.getMaterialID();
		Long customerID = QM_InspectionLot.getCustomerID();
		Long vendorID = QM_InspectionLot.getVendorID();
		int nextInspStage = QM_InspectionLot.getInspectionStage();
		int isSkipsAllowed = QM_InspectionLot.getIsSkipsAllowed();
		Long inspectionTypeID = QM_InspectionLot.getInspectionTypeID();
		Long dynamicModifyRuleID = QM_InspectionLot.getDynamicModifyRuleID();
		
		// 更新检验阶段
		if(PP_Routing != null && dynamicModifyRuleID > 0L){
			EQM_QualityLevelHead_Loader qualityLevelHeadLoader = EQM_QualityLevelHead.loader(_context).PlantID(plantID).InspectionTypeID(inspectionTypeID);
			// A dimension the routing does not flag is keyed as 0L, so the head for the unused
			// dimension is matched with ID 0.
			if(PP_Routing.getIsMaterial() == 1){
				qualityLevelHeadLoader = qualityLevelHeadLoader.MaterialID(materialID);	
			} else {
				qualityLevelHeadLoader = qualityLevelHeadLoader.MaterialID(0L);
			}
			if(PP_Routing.getIsVendor() == 1){
				qualityLevelHeadLoader = qualityLevelHeadLoader.VendorID(vendorID);
			} else {
				qualityLevelHeadLoader = qualityLevelHeadLoader.VendorID(0L);
			}
			if(PP_Routing.getIsCustomer() == 1){
				qualityLevelHeadLoader = qualityLevelHeadLoader.CustomerID(customerID);
			} else {
				qualityLevelHeadLoader = qualityLevelHeadLoader.CustomerID(0L);
			}
			EQM_QualityLevelHead EQM_QualityLevelHead = qualityLevelHeadLoader.load();
			nextInspStage = nextInspectionStageByHead(EQM_QualityLevelHead, nextInspStage, dynamicModifyRuleID, isSkipsAllowed, _isBack);
		}
		// 如果下一检验阶段是-1,退出
		if (nextInspStage == -1)
			return;
		updateCharacteristicSampling(_isBack, QM_InspectionLot, PP_Routing, EQM_PlantLevelSettings, nextInspStage, dynamicModifyRuleID);
	}

	/**
	 * The routing must not be null, because it is dereferenced at once. The rule and level come
	 * from the routing detail, not from the lot.
	 */
	private void determineStageFromRoutingDetail(boolean _isBack, QM_InspectionLot QM_InspectionLot, PP_Routing PP_Routing, EQM_PlantLevelSettings EQM_PlantLevelSettings) throws Throwable {
		Long plantID = QM_InspectionLot.getPlantID();
		Long materialID = QM_InspectionLot.getMaterialID();
		Long customerID = QM_InspectionLot.getCustomerID();
		Long vendorID = QM_InspectionLot.getVendorID();
		int nextInspStage = QM_InspectionLot.getInspectionStage();
		int isSkipsAllowed = QM_InspectionLot.getIsSkipsAllowed();
		// 按日期取工艺路线明细
		EPP_Routing_HeadDtl Routing_HeadDtl = new RoutingFormula(_context).getRouting_HeadDtlByDate(PP_Routing.epp_routing_HeadDtls(), 0L);
		String dynamicModifyLevel = Routing_HeadDtl.getDynamicModifyLevel();
		Long dynamicModifyRuleID = Routing_HeadDtl.getDynamicModifyRuleID();
		// 更新检验阶段
		if(dynamicModifyRuleID > 0L){
			// 从质量级别头获取
			EQM_QualityLevelHead_Loader qualityLevelHeadLoader = EQM_QualityLevelHead.loader(_context).PlantID(plantID).TaskListGroup(PP_Routing.getRoutingGroup())
					.GroupCounter(PP_Routing.getGroupCounter()).TaskListType(PP_Routing.getRoutingListType()).DynamicModifyLevel(dynamicModifyLevel);
			if(PP_Routing.getIsMaterial() == 1){
				qualityLevelHeadLoader = qualityLevelHeadLoader.MaterialID(materialID);	
			} else {
				qualityLevelHeadLoader = qualityLevelHeadLoader.MaterialID(0L);
			}
			if(PP_Routing.getIsVendor() == 1){
				qualityLevelHeadLoader = qualityLevelHeadLoader.VendorID(vendorID);
			} else {
				qualityLevelHeadLoader = qualityLevelHeadLoader.VendorID(0L);
			}
			if(PP_Routing.getIsCustomer() == 1){
				qualityLevelHeadLoader = qualityLevelHeadLoader.CustomerID(customerID);
			} else {
				qualityLevelHeadLoader = qualityLevelHeadLoader.CustomerID(0L);
			}
			EQM_QualityLevelHead EQM_QualityLevelHead = qualityLevelHeadLoader.load();
			nextInspStage = nextInspectionStageByHead(EQM_QualityLevelHead, nextInspStage, dynamicModifyRuleID, isSkipsAllowed, _isBack);
		}
		// 如果下一检验阶段是-1,退出
		if (nextInspStage == -1) return;
		updateCharacteristicSampling(_isBack, QM_InspectionLot, PP_Routing, EQM_PlantLevelSettings, nextInspStage, dynamicModifyRuleID);
	}
	
	/**
	 * Determines the stage, severity and sample size separately for each characteristic row, using
	 * that row's own rule, then sets the lot's level. A stage of -1 or a negative sample quantity
	 * on any row stops the method. Rows before it have already been rewritten, and the rows after
	 * it, the recalculation and the level update are skipped.
	 */
	private void updateRoutingCharacteristics(boolean _isBack, QM_InspectionLot QM_InspectionLot, PP_Routing PP_Routing, EQM_PlantLevelSettings EQM_PlantLevelSettings) throws Throwable {
		BigDecimal quantity = QM_InspectionLot.getInspectionLotQuantity();
		Long plantID = QM_InspectionLot.getPlantID();
		Long materialID = QM_InspectionLot.getMaterialID();
		Long inspectionTypeID = QM_InspectionLot.getInspectionTypeID();
		Long customerID = QM_InspectionLot.getCustomerID();
		Long vendorID = QM_InspectionLot.getVendorID();
		Long inspectionSeverityID = QM_InspectionLot.getInspectionSeverityID();
		int isSkipsAllowed = QM_InspectionLot.getIsSkipsAllowed();
		// 按日期取工艺路线明细
		EPP_Routing_HeadDtl Routing_HeadDtl = new RoutingFormula(_context).getRouting_HeadDtlByDate(PP_Routing.epp_routing_HeadDtls(), 0L);
		String dynamicModifyLevel = Routing_HeadDtl.getDynamicModifyLevel();
		// 初始化变量
		BigDecimal sampleSize = BigDecimal.ZERO;// 样本数量
		int isNoInspectionStageChange = 0;
		Long characteristicWeightingID = Long.valueOf(0);
		int isAllIspection = TypeConvertor.toInteger(getMaterialInspectionSetupProp(plantID, materialID, inspectionTypeID, "IsAllInspection"));
		// 获取单据明细
		DataTable dt = QM_InspectionLot.getDataTable("EQM_InspectionLot_InspChar");
		if (dt.size() > 0) {
			int nextInspStage = 0;
			int dt_i_IsRequiredCharacter = 0;
			int dt_i_IsNoCharacterRecording = 0;
			Long dt_i_dynamicModifyRuleID = 0L;
			Long dt_i_samplingProcedureID = 0L;
			for (int i = 0; i < dt.size(); i++) {
				// Each row starts from the lot's stage, not from the stage computed for the
				// previous row.
				nextInspStage = QM_InspectionLot.getInspectionStage();
				dt_i_IsRequiredCharacter = dt.getInt(i, "IsRequiredCharacter");
				dt_i_IsNoCharacterRecording = dt.getInt(i, "IsNoCharacterRecording");
				dt_i_dynamicModifyRuleID = dt.getLong(i, "DynamicModifyRuleID");
				// 从路线选项卡获取检验点
				Long inspectionPointsID = Routing_HeadDtl.getInspectionPointsID();
				// 确定抽样方案
				dt_i_samplingProcedureID = dt.getLong(i, "SamplingProcedureID");
				Long samplingProcedureID = resolveInspectionPlanID(EQM_PlantLevelSettings, dt_i_samplingProcedureID, inspectionPointsID);

				// 更新检验阶段
				isNoInspectionStageChange = 0;
				// A procedure flagged IsNoInspectionStageChange keeps this row out of the
				// quality-level stage update.
				if(samplingProcedureID > 0L){
					EQM_SamplingProcedure samplingProcedure = EQM_SamplingProcedure.load(_context, samplingProcedureID);
					isNoInspectionStageChange = samplingProcedure.getIsNoInspectionStageChange();
				}
				// 需记录结果的必需特性按质量级别更新检验阶段
				if(dt_i_IsNoCharacterRecording == 0 && dt_i_IsRequiredCharacter != 0 && dt_i_dynamicModifyRuleID >= 0L && isNoInspectionStageChange == 0){
					// 得到修改规则下的质量级别
					QM_QualityLevel_Loader QM_QualityLevel_Loader = QM_QualityLevel.loader(_context).PlantID(plantID).TaskListGroup(PP_Routing.getRoutingGroup())
							.GroupCounter(PP_Routing.getGroupCounter()).TaskListType(PP_Routing.getRoutingListType()).DynamicModifyLevel(dynamicModifyLevel);
					if(dt.getInt(i, "IsMaterial") == 1){
						QM_QualityLevel_Loader = QM_QualityLevel_Loader.MaterialID(materialID);	
					} else {
						QM_QualityLevel_Loader = QM_QualityLevel_Loader.MaterialID(0L);
					}
					if(dt.getInt(i, "IsVendor") == 1){
						QM_QualityLevel_Loader = QM_QualityLevel_Loader.VendorID(vendorID);
					} else {
						QM_QualityLevel_Loader = QM_QualityLevel_Loader.VendorID(0L);
					}
					if(dt.getInt(i, "IsCustomer") == 1){
						QM_QualityLevel_Loader = QM_QualityLevel_Loader.CustomerID(customerID);
					} else {
						QM_QualityLevel_Loader = QM_QualityLevel_Loader.CustomerID(0L);
					}
					
					String parentProcessNo = dt.getString(i, "ParentProcessNo");
					int sequence = dt.getInt(i, "Sequence");
					QM_QualityLevel QM_QualityLevel = QM_QualityLevel_Loader.load();
					
					nextInspStage = nextInspectionStageByLevel(QM_QualityLevel, parentProcessNo, sequence, nextInspStage, dt_i_dynamicModifyRuleID, _isBack);
				} else {
					dt_i_dynamicModifyRuleID = 0L;
				}
				// 如果下一检验阶段是-1,退出
				if (nextInspStage == -1) return;
				// Severity is recomputed for every row, so the value read from the lot at the
				// start is replaced here.
				inspectionSeverityID = getSeverityIDByStage(dt_i_dynamicModifyRuleID, nextInspStage);
				sampleSize = BigDecimal.ZERO;
				
				characteristicWeightingID = dt.getLong(i, "CharacteristicWeightingID");
				// 如果特征权重为空，从设置里获得默认权重
				if(characteristicWeightingID <= 0L && EQM_PlantLevelSettings != null){
					characteristicWeightingID = EQM_PlantLevelSettings.getCharacteristicWeightID();
				}
				
				// 更新Sample Drawing
				if (isAllIspection != 0 || samplingProcedureID <= 0L) {
					// 全检
					sampleSize = quantity;
				}
				// As in updateCharacteristicSampling, a sampling procedure overrides full
				// inspection here.
				if (samplingProcedureID > 0L) {
					// 从抽样方案中获取抽检数量
					sampleSize = getSampleQuantity(QM_InspectionLot, _isBack, samplingProcedureID, nextInspStage, inspectionSeverityID, dt_i_dynamicModifyRuleID);
				}
				// 抽检数量小于0时退出
				if (sampleSize.compareTo(BigDecimal.ZERO) < 0) return;
				
				// 根据特征字符权重,判断是否不允许跳检
				int isNoSkipsAllowed = 0;
				if (characteristicWeightingID > 0L) {
					EQM_CharacteristicWeighting characteristicWeighting = EQM_CharacteristicWeighting.load(_context,characteristicWeightingID);
					isNoSkipsAllowed = characteristicWeighting.getIsNoSkipsAllowed();
				}
				// 获取检验特性状态
				String inspectionCharacterStatus = getInspectionCharacterStatus(dt_i_IsRequiredCharacter, dt_i_IsNoCharacterRecording, isSkipStage(dt_i_dynamicModifyRuleID, nextInspStage), isNoInspectionStageChange, isNoSkipsAllowed, dynamicModifyLevel, isSkipsAllowed);

				// 不做检验结果记录
				if (dt_i_IsNoCharacterRecording != 0) {
					dt.setInt(i, "IsRequiredCharacter", 0);
					dt.setInt(i, "IsOptionalCharacter", 1);
				}
				dt.setLong(i, "DynamicModifyRuleID", dt_i_dynamicModifyRuleID);
				// The usage-decision and at-lot flags are refreshed only for rows with a rule.
				// Other rows keep whatever values they held.
				if(dt_i_dynamicModifyRuleID > 0L){
					EQM_DynamicModRule dynamicModRule = EQM_DynamicModRule.load(_context, dt_i_dynamicModifyRuleID);
					dt.setInt(i, "IsForUsageDecision", dynamicModRule.getIsForUsageDecision());
					dt.setInt(i, "IsAtInspectionLot", dynamicModRule.getIsAtInspectionLot());
				}
				
				String specifications = getSpecifications(dt.getInt(i, "IsQualitativeCharacter"), dt.getInt(i,"IsCharacterAttribution"), dt.getInt(i, "IsSummerRecording"),dt.getLong(i, "SelectedSetsID"), 
						dt.getInt(i, "IsRecordMeasuredvals"), dt.getString(i, "TargetValue"),dt.getLong(i, "UnitID"), dt.getInt(i, "IsLowerSpecificationLimit"),dt.getInt(i, "IsUpperSpecificationLimit"), 
						dt.getString(i, "LowerLimitValue"), dt.getString(i, "UpperLimitValue"));
				
				dt.setString(i, "Specifications", specifications);
				dt.setInt(i, "InspectionStage", nextInspStage);
				dt.setString(i, "InspectionStatus", inspectionCharacterStatus);
				// Here Inspect takes the raw sample size, and no IC_Inspect is written, unlike
				// updateCharacteristicSampling.
				dt.setNumeric(i, "Inspect", sampleSize);
				dt.setLong(i, "SamplingProcedureID", samplingProcedureID);
				dt.setInt(i, "IsNoInspectionStageChange", isNoInspectionStageChange);
				dt.setLong(i, "CharacteristicWeightingID", characteristicWeightingID);
			}
			// 重新计算抽检量
			boolean recalc = calcSampleDrawing(_isBack,PP_Routing);
			// When the recalculation returns false, the lot's dynamic modification level is left
			// unchanged.
			if(!recalc) return;
		}

		// 更新动态修改级别
		updateDynamicModifyLevel(dynamicModifyLevel);
	}
	
	/**
	 * Works on the lot parsed from the context, not on a passed-in entity. A level of "_" or a
	 * rule of 0 or less clears the dynamic modification. Otherwise the routing is dereferenced, so
	 * it must be present.
	 */
	private void updateInspectionStatusAndSampleSize(String dynamicModifyLevel, Long dynamicModifyRuleID, int nextInspStage, Long inspectionSeverityID, PP_Routing PP_Routing)
			throws Throwable {
		QM_InspectionLot lot = QM_InspectionLot.parseEntity(_context);
		if (dynamicModifyLevel.equalsIgnoreCase("_") || dynamicModifyRuleID <= 0L) {
			lot.setDynamicModifyRuleID(0L);
			lot.setDynamicModifyLevel("_");
		} else {
			// The lot copies the routing's material, vendor and customer flags, which is the same
			// choice the quality level head lookup was keyed on.
			lot.setIsMaterial(PP_Routing.getIsMaterial());
			lot.setIsVendor(PP_Routing.getIsVendor());
			lot.setIsCustomer(PP_Routing.getIsCustomer());
			EQM_DynamicModRule dynamicModRule = EQM_DynamicModRule.load(_context, dynamicModifyRuleID);
			lot.setDynamicModifyRuleID(dynamicModifyRuleID);
			lot.setIsForUsageDecision(dynamicModRule.getIsForUsageDecision());
			lot.setIsAtInspectionLot(dynamicModRule.getIsAtInspectionLot());
			lot.setInspectionStage(nextInspStage);
			lot.setInspectionSeverityID(inspectionSeverityID);
			lot.setDynamicModifyLevel(dynamicModifyLevel);
		}
		// 检验批状态设置
		new InspectionLotStatusFormula(_context).setSelect(lot, "CALC");
		updateSkipStatus();
		calcShortChars();
	}

	/**
	 * The lot keeps the level only if some required characteristic carries a rule above 0. In
	 * every case the lot-level rule ID is reset to 0, and rule IDs remain only on the rows.
	 */
	private void updateDynamicModifyLevel(String dynamicModifyLevel)
			throws Throwable {
		QM_InspectionLot lot = QM_InspectionLot.parseEntity(_context);
		// 只针对必需的检验特性
		List<EQM_InspectionLot_InspChar> EQM_InspectionLot_InspChars = lot.eqm_inspectionLot_InspChars("IsRequiredCharacter", 1);
		// With no required characteristics, the level is always "_".
		if(EQM_InspectionLot_InspChars.size() > 0){ 
			boolean hasDynamicModRule = false;
			for(EQM_InspectionLot_InspChar inspChar : EQM_InspectionLot_InspChars){
				if(inspChar.getDynamicModifyRuleID() > 0){
					hasDynamicModRule = true;
					break;
				}
			}
			if (hasDynamicModRule) {
				lot.setDynamicModifyLevel(dynamicModifyLevel);
			} else {
				lot.setDynamicModifyLevel("_");
			}
		} else {
			lot.setDynamicModifyLevel("_");
		}
		lot.setDynamicModifyRuleID(0L);
		// 检验批状态设置
		new InspectionLotStatusFormula(_context).setSelect(lot, "CALC");
		updateSkipStatus();
		calcShortChars();
	}
}
