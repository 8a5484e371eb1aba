package com.vellelia.erp.qm.function;
import com.vellelia.erp.billentity.EPP_Routing_HeadDtl;
import com.vellelia.erp.billentity.EQM_DynamicModRule_InspStage;
import com.vellelia.erp.billentity.EQM_InspectionPoints;
import com.vellelia.erp.billentity.EQM_MaterialSpecificationDtl;
import com.vellelia.erp.billentity.EQM_PlantLevelSettings;
import com.vellelia.erp.billentity.EQM_QualityLevelDtl;
import com.vellelia.erp.billentity.EQM_QualityLevelHead;
import com.vellelia.erp.billentity.EQM_RoutingListGroup;
import com.vellelia.erp.billentity.EQM_SampleTypes;
import com.vellelia.erp.billentity.EQM_SamplingProcedure;
import com.vellelia.erp.billentity.EQM_SamplingScheme_Plans;
import com.vellelia.erp.billentity.EQM_SamplingScheme_Severity;
import com.vellelia.erp.billentity.PP_Routing;
import com.vellelia.erp.billentity.QM_InspectionLot;
import com.vellelia.erp.billentity.QM_InspectionLotOrigin;
import com.vellelia.erp.billentity.QM_InspectionTypes;
import com.vellelia.erp.billentity.QM_QualityLevel;
import com.vellelia.erp.billentity.QM_RoutingListGroup;
import com.vellelia.erp.billentity.QM_SamplingScheme;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.erp.mm.MMConstant;
import com.vellelia.erp.pp.masterdata.RoutingFormula;
import com.vellelia.erp.pp.masterdata.RoutingSelectFormula;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

public class InspectionLotFormula extends EntityContextAction {
	/***
	 * 获得检验计划ID，如果inspectionPlanID大于0，意为已经找到检验计划，直接返回；否则根据被检验点类型返回工厂级设置中的检验计划ID
	 * @param stgsMess 工厂级设置
	 * @param inspectionPlanID 检验计划ID
	 * @param inspectionPtItemID 被检验点ID
	 */
	private Long resolveInspectionPlanID(EQM_PlantLevelSettings stgsMess, Long inspectionPlanID, Long inspectionPtItemID) throws Throwable {
		// A positive plan ID is returned unchanged. A null settings record also returns the ID as
		// given.
		if (inspectionPlanID <= 0 && stgsMess != null) { // 尝试按照被检验点查找默认的检验计划ID
			if (inspectionPtItemID <= 0) { // 获取无被检验点的情况下的默认检验计划
				return stgsMess.getLotInspectionID();
			} 
			// Only point types 0, 1 and 3 map to a settings field. Any other type falls through
			// and returns the original non-positive ID.
			int pttype = EQM_InspectionPoints.load(this._context, inspectionPtItemID).getInspPttype();
			if(0 == pttype) // 自由的检验点
				return stgsMess.getFreelyInspectionPointsID();
			if(1 == pttype) // 带计划的维护点
				return stgsMess.getPlantMaintenanceID();
			if(3 == pttype) // 样本管理的维护点
				return stgsMess.getSampleManagementID();
		}
		return inspectionPlanID;
	}	
	
	/***
	 * 计算检验样本数量。使用抽样方案时，若检验阶段大于0、该阶段不跳过检验且抽样计划允许变更检验阶段，按传入的检验严格度取抽样方案明细
	 * @param insLot 检验批
	 * @param silent 不弹框提示标识
	 * @param samplingProcedureID 抽样计划ID
	 * @param dialogboxstyle 检验阶段
	 * @param qualityLevel 检验严格度ID
	 * @param qualityLevelHeadID 动态修改规则ID
	 * @return 样本数量，抽样方案未完成且不弹框时返回-1
	 * */
	private BigDecimal getSampleQuantity(QM_InspectionLot insLot, boolean silent, Long samplingProcedureID, int dialogboxstyle, Long qualityLevel, Long qualityLevelHeadID) throws Throwable {
		
		BigDecimal inspectionLotQuantity = insLot.getInspectionLotQuantity();
		BigDecimal inspTaskDetailSampleQuantity = BigDecimal.ZERO;
		EQM_SamplingProcedure sp1 = EQM_SamplingProcedure.load(this._context, samplingProcedureID);
		if (sp1 == null)
			return BigDecimal.ZERO;
		Long samplingTypeID = sp1.getSamplingTypeID();
		EQM_SampleTypes samplingType = EQM_SampleTypes.load(this._context, samplingTypeID);
		if (samplingType == null)
			return BigDecimal.ZERO;
		// These checks are not exclusive. If a sample type has several flags set, the later one
		// wins: sampling scheme over full inspection over percentage over fixed.
		if (samplingType.getIsFixedSample() == 1) { // 固定样本
			inspTaskDetailSampleQuantity = TypeConvertor.toBigDecimal(sp1.getSampleSize());
		}
		if (samplingType.getIsPercentageSample() == 1) { // 批百分比样本
			// Percentage sampling takes the lot quantity times the percentage, divided by 100 and
			// rounded up to a whole unit. For example, 250 × 3 / 100 = 7.5 gives a sample of 8.
			inspTaskDetailSampleQuantity = inspectionLotQuantity.multiply(sp1.getLotPercentage()).divide(MMConstant.One_Hundred, 0, RoundingMode.UP);
		}
		if (samplingType.getIsAllInspection() == 1) { // 全检
			inspTaskDetailSampleQuantity = inspectionLotQuantity;
		}
		if (samplingType.getIsUseSamplingScheme() == 1) { // 使用抽样方案
			Long samplingSchemeID = sp1.getSamplingSchemeID();
			BigDecimal aqlValue = sp1.getAQLValue();
			QM_SamplingScheme ss = QM_SamplingScheme.load(this._context, samplingSchemeID);
			List<EQM_SamplingScheme_Severity> severityDtls = EntityUtil.filter(ss.eqm_samplingScheme_Severitys(),
					EntityUtil.toMap("InspectionSeverityID", sp1.getInspectionSeverityID(), "AQLValue", aqlValue));
			Long severityID = 0L;
			// The procedure's own severity is used only when exactly one row matches it and the
			// AQL value. Otherwise severityID stays 0.
			if (severityDtls.size() == 1) severityID = severityDtls.get(0).getOID();
			// The passed severity replaces the procedure's only when a stage is given, that stage
			// is not a skip stage under the rule, and the procedure allows stage changes. The
			// first matching row is taken.
			if(dialogboxstyle > 0 && !isSkipStage(qualityLevelHeadID, dialogboxstyle) && sp1.getIsNoInspectionStageChange() == 0) {
				severityDtls = EntityUtil.filter(ss.eqm_samplingScheme_Severitys(), EntityUtil
	                    .toMap("InspectionSeverityID", qualityLevel, "AQLValue", aqlValue));
				if (severityDtls.size() > 0) {
					severityID = severityDtls.get(0).getOID();
				}
			}
			List<EQM_SamplingScheme_Plans> sP1s = ss.eqm_samplingScheme_Planss("POID", severityID);
			// No plan rows for the chosen severity: an exception when not silent, otherwise -1.
			if (sP1s.size() <= 0) { // 抽样方案严格度检验计划在抽样方案中不存在
				if (!silent)
					throw new Exception("采样方案 " + ss.getCode() + " 未完成");
				else
					return new BigDecimal(-1);
			}
			// Sort by ascending lot size so the loop below picks the smallest lot-size bound that
			// still covers the lot. With bounds 50, 150 and 500, a lot of 120 takes the sample
			// size of the 150 row.
			Collections.sort(sP1s, new Comparator<EQM_SamplingScheme_Plans>() {
			      public int compare(EQM_SamplingScheme_Plans p1, EQM_SamplingScheme_Plans p2) {
			    	  try {
			    		  return p1.getLotSize().compareTo(p2.getLotSize());
			    	  }catch(Throwable throwexception) {
			    		  throwexception.printStackTrace();
			    	  }
			    	  return 0;
			    	
			      }
			});
			// The largest bound must cover the lot quantity, otherwise no row fits. In silent mode
			// -1 is returned so callers can tell this apart from a zero sample.
			EQM_SamplingScheme_Plans maxPlan1 = sP1s.get(sP1s.size() - 1);
			 if(TypeConvertor.toBigDecimal(maxPlan1.getLotSize()).compareTo(inspectionLotQuantity) < 0) { //批量范围上限值小于检验批量
				 if (!silent)
					 throw new Exception("采样方案 " + ss.getCode() + " 未完成");
				 else
					 return new BigDecimal(-1);
			}
			 for(EQM_SamplingScheme_Plans p1 : sP1s) {
				 if(TypeConvertor.toBigDecimal(p1.getLotSize()).compareTo(inspectionLotQuantity) >= 0) {
					 inspTaskDetailSampleQuantity = TypeConvertor.toBigDecimal(p1.getSampleSize());
					 break;					 
				 }
			 }
		}
		// The sample is never larger than the lot. A fixed sample of 20 on a lot of 12 becomes 12.
		if (inspTaskDetailSampleQuantity.compareTo(inspectionLotQuantity) > 0) inspTaskDetailSampleQuantity = inspectionLotQuantity;
		return inspTaskDetailSampleQuantity;
	}
	

	/**
	 * 返回当前质量水平抬头计算出来的下次检验阶段。如果qualityLevelHead为null，返回初始检验阶段
	 * 如果该质量水平当前检验阶段不可用（不存在、没有被定义在动态修改规则里）返回-1 （-1不可作为检验阶段使用）
	 * @param qualityLevelHead 质量水平抬头
	 * @param oldInspectionStage 检验阶段
	 * @param oldDynamicRuleInsStageID 动态修改规则ID
	 * @param isSkip 为0时跳过阶段直接按新阶段计算
	 * @param silent 不弹框提示标识
	 */
	private int nextInspectionStageByHead(EQM_QualityLevelHead qualityLevelHead, int oldInspectionStage,Long oldDynamicRuleInsStageID, int isSkip, boolean silent) throws Throwable { 
		// Without a quality level head, the rule's initial inspection stage is used.
		if (qualityLevelHead == null)
			return EQM_DynamicModRule_InspStage.loader(this._context).SOID(oldDynamicRuleInsStageID)
					.IsInitialInspectionStage(1).load().getInspectionStage();
		Long oldInspectionDate = qualityLevelHead.getLastInspectionDate();
		int newInspectionStage = qualityLevelHead.getNextStage();
		EQM_DynamicModRule_InspStage iStage = EQM_DynamicModRule_InspStage.loader(_context).SOID(qualityLevelHead.getDynamicModifyRuleID()).InspectionStage(newInspectionStage)
				.load();
		if (iStage == null) {
			if (!silent) {
				throw new Exception("当前检验阶段不可用");
			}
			else
				return -1;	
		}
		// The head's next stage is kept only while the head still uses the same modification rule
		// and its reset date is unset or not yet reached. Otherwise the rule's initial stage is
		// used.
		if (oldDynamicRuleInsStageID.equals(qualityLevelHead.getDynamicModifyRuleID()) && (qualityLevelHead.getResetDate() <= 0
				|| ERPDateUtil.getNowDateLong() < qualityLevelHead.getResetDate())) {
			return stageAfterSkipCheckByFlag(iStage, newInspectionStage, oldInspectionDate, oldDynamicRuleInsStageID, isSkip); 
		} else {
			return EQM_DynamicModRule_InspStage.loader(_context).SOID(oldDynamicRuleInsStageID).IsInitialInspectionStage(1).load().getInspectionStage(); 
		}
	}
		
	/**
	 * 返回当前质量水平按工序和检验特性计算出来的下次检验阶段。如果qualityLevel为null，返回初始检验阶段
	 * 如果该质量水平当前检验阶段不可用（不存在、没有被定义在动态修改规则里）返回-1 （-1不可作为检验阶段使用）
	 * @param qualityLevel 质量水平
	 * @param ProcessNo 工序号
	 * @param InspCharacterItemNo 检验特性项号
	 * @param oldInspectionStage 检验阶段
	 * @param oldDynamicRuleInsStageID 动态修改规则ID
	 * @param silent 不弹框提示标识
	 */
	private int nextInspectionStageByLevel(QM_QualityLevel qualityLevel, String ProcessNo, int InspCharacterItemNo, 
			int oldInspectionStage, Long oldDynamicRuleInsStageID, boolean silent) throws Throwable {
		if (qualityLevel == null) {
			return EQM_DynamicModRule_InspStage.loader(this._context).SOID(oldDynamicRuleInsStageID).IsInitialInspectionStage(1).load().getInspectionStage(); 
		}
		List<EQM_QualityLevelDtl> qualityLevelDtls = qualityLevel.eqm_qualityLevelDtls();
		qualityLevelDtls = EntityUtil.filter(qualityLevelDtls, EntityUtil.toMap("ProcessNo", ProcessNo, "InspCharacterItemNo", InspCharacterItemNo));
		// No detail for this operation and characteristic means the level has never run, so the
		// initial stage applies.
		if(qualityLevelDtls.size() <= 0) { // 从未运行过，初始检验阶段
			return EQM_DynamicModRule_InspStage.loader(this._context).SOID(oldDynamicRuleInsStageID).IsInitialInspectionStage(1).load().getInspectionStage(); 
		}
		// Only the first matching detail is used.
		EQM_QualityLevelDtl qualityLevelDtl = qualityLevelDtls.get(0);
		Long oldInspectionDate = qualityLevelDtl.getLastInspectionDate();
		int newInspectionStage = qualityLevelDtl.getNextStage();
		EQM_DynamicModRule_InspStage iStage = EQM_DynamicModRule_InspStage.loader(this._context).SOID(qualityLevelDtl.getDynamicModifyRuleID())
				.InspectionStage(newInspectionStage).load();
		if (iStage == null) {
			if (!silent) {
				throw new Exception("当前检验阶段不可用");
			}
			else
				return -1;	
		}
		if (oldDynamicRuleInsStageID.equals( qualityLevelDtl.getDynamicModifyRuleID())
				&& (qualityLevelDtl.getResetDate() <= 0 || ERPDateUtil.getNowDateLong() < qualityLevelDtl.getResetDate())) {			
			return stageAfterSkipCheck(iStage, newInspectionStage, oldInspectionDate, oldDynamicRuleInsStageID); 
		} else {
			return EQM_DynamicModRule_InspStage.loader(this._context).SOID(oldDynamicRuleInsStageID).IsInitialInspectionStage(1).load().getInspectionStage(); 
		}
	}

	/**
	 * 获得跳过采样后的检验阶段：跳过阶段超过最长跳过天数时重新取阶段
	 * @param iStage 当前检验阶段
	 * @param newInspectionStage 下次检验阶段
	 * @param oldInspectionDate 上次检验日期
	 * @param oldDynamicRuleInsStageID 动态修改规则ID
	 */
	private int stageAfterSkipCheck(EQM_DynamicModRule_InspStage iStage, int newInspectionStage, Long oldInspectionDate, Long oldDynamicRuleInsStageID) throws Throwable {
		int skipDays = iStage.getMaximumSkipDuration();
		// A skip stage is left only when it has a positive maximum skip duration and more days
		// than that have passed since the last inspection. The day difference is taken as
		// absolute. For example, with a maximum of 30 and a last inspection 45 days ago, the stage
		// is resolved again.
		if (iStage.getIsSkip() != 0 && skipDays > 0
				&& Math.abs(ERPDateUtil.betweenDays(oldInspectionDate, ERPDateUtil.getNowDateLong())) > skipDays) {
			return resolveSkippedStage(iStage, oldDynamicRuleInsStageID); 
		} else {
			return newInspectionStage; 
		}
	}

	/**
	 * 获得跳过采样后的检验阶段：isSkip为0或跳过阶段超过最长跳过天数时重新取阶段
	 * @param iStage 当前检验阶段
	 * @param newInspectionStage 下次检验阶段
	 * @param oldInspectionDate 上次检验日期
	 * @param oldDynamicRuleInsStageID 动态修改规则ID
	 * @param isSkip 为0时直接重新取阶段
	 */
	private int stageAfterSkipCheckByFlag(EQM_DynamicModRule_InspStage iStage, int newInspectionStage, Long oldInspectionDate, Long oldDynamicRuleInsStageID, int isSkip) throws Throwable {
		int skipDays = iStage.getMaximumSkipDuration();
		// By precedence this reads isSkip == 0 OR (skipDays > 0 AND days > skipDays). So isSkip 0
		// leaves any skip stage regardless of elapsed days.
		if (iStage.getIsSkip() != 0 && (isSkip == 0 || skipDays > 0
				&& Math.abs(ERPDateUtil.betweenDays(oldInspectionDate, ERPDateUtil.getNowDateLong())) > skipDays)) {
			return resolveSkippedStage(iStage, oldDynamicRuleInsStageID);
		} else {
			return newInspectionStage;
		}
	}

	/**
	 * 从跳过检验的阶段转出：依次尝试新阶段、拒绝后的新阶段，都跳过时回退到首个阶段
	 * @param iStage 当前检验阶段
	 * @param oldDynamicRuleInsStageID 动态修改规则ID
	 */
	private int resolveSkippedStage(EQM_DynamicModRule_InspStage iStage, Long oldDynamicRuleInsStageID) throws Throwable {
		// Order of attempts: the current stage's new stage, then the current stage's rejections
		// new stage, then the lowest-numbered stage of the rule. The last one is taken even if it
		// is itself a skip stage.
		int finalStage = iStage.getNewStage();
		EQM_DynamicModRule_InspStage _StageNew = EQM_DynamicModRule_InspStage.loader(this._context).SOID(oldDynamicRuleInsStageID).InspectionStage(finalStage).load();		
		if(_StageNew.getIsSkip() != 0) {
			finalStage = iStage.getRejectionsNewStage();
			_StageNew = EQM_DynamicModRule_InspStage.loader(this._context).SOID(oldDynamicRuleInsStageID).InspectionStage(finalStage).load();
			if(_StageNew.getIsSkip() != 0) {
				List<EQM_DynamicModRule_InspStage> _iStagesNew = EQM_DynamicModRule_InspStage.loader(this._context).SOID(oldDynamicRuleInsStageID).orderBy("InspectionStage").loadList();
				EQM_DynamicModRule_InspStage fallback = _iStagesNew.get(0); // 面对"任何实际检验活动都会跳过实际检验活动"的困境，只能回退到首个阶段
				finalStage = fallback.getInspectionStage();
			}
		}
		return finalStage; 
	}

	/**
	 * 判断是否是跳过检验的检验阶段
	 * @param oldDynamicRuleInsStageID 动态修改规则ID
	 * @param newInspectionStage 检验阶段
	 */
	private Boolean isSkipStage(Long oldDynamicRuleInsStageID, int newInspectionStage) throws Throwable {
		Boolean isSkip = false;
		// A non-positive rule ID or stage counts as not skipping, with no lookup.
		if(oldDynamicRuleInsStageID > 0 && newInspectionStage >0) {
			EQM_DynamicModRule_InspStage _StageNew = EQM_DynamicModRule_InspStage.loader(this._context).SOID(oldDynamicRuleInsStageID).InspectionStage(newInspectionStage).load();		
			if(_StageNew.getIsSkip() != 0)  return true; 
		}
		return isSkip;
	}
	/**
	 * 手动输入抽样数量以后计算处理状态
	 * @throws Throwable
	 */
	@FunctionSetValue
	public void manuallyInputcSampleSize() throws Throwable {
		QM_InspectionLot _lot = QM_InspectionLot.parseEntity(this._context);
		// Nothing happens until a positive sample size is entered.
		if (_lot.getSampleSize().compareTo(BigDecimal.ZERO) <= 0)
			return;
		InspectionLotStatusFormula inspectionLotStatus = new InspectionLotStatusFormula(this._context);
		boolean selPREQ = inspectionLotStatus.isSelect(_lot, "PREQ");
		boolean selPASG = inspectionLotStatus.isSelect(_lot, "PASG");
		// PREQ set without PASG means a plan is required but not yet assigned.
		if (selPREQ && !selPASG) {
			throw new Exception("需要分配检验计划、物料说明!");
		}
		// CALC is added only for manually entered samples, and only once.
		if (_lot.getIsEnterSampleManually() == 1 && !inspectionLotStatus.isSelect(_lot, "CALC")) {
			inspectionLotStatus.setSelect(_lot, "CALC");
		}
	}

	/**
	 * 检验批号点后拣选路线
	 * 
	 * @param silent
	 *            为true时不弹框提示
	 * @param routingId
	 *            工艺路线ID
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void assignRoute(boolean silent, Long routingId) throws Throwable {
		QM_InspectionLot _lot = QM_InspectionLot.parseEntity(this._context);
		_lot.setNotRunValueChanged();
		this.assignRoute(_lot, silent, routingId);
	}

	/**
	 * 检验批号点后拣选路线
	 * 
	 * @param _lot
	 *            检验批
	 * @param silent
	 *            为true时不弹框提示
	 * @param routingId
	 *            工艺路线ID
	 * @throws Throwable
	 */
	public void assignRoute(QM_InspectionLot _lot, boolean silent, Long routingId) throws Throwable {
		Long specPlantID = _lot.getSpecPlantID();
		Long materialID = _lot.getMaterialID();
		// The spec plant defaults to the lot's plant and is written back to the lot.
		if (specPlantID <= 0) {
			specPlantID = _lot.getPlantID();
			_lot.setSpecPlantID(specPlantID);
		}
		Long inspectionLotOriginID = _lot.getInspectionLotOriginID();
		int isInspectWithTaskList = _lot.getIsInspectWithTaskList();
		int isWithMaterialSpecificationsInspection = _lot.getIsWithMaterialSpecificationsInspection();

		QM_InspectionLotOrigin inspectionLotOrigin = QM_InspectionLotOrigin.load(this._context,
				inspectionLotOriginID);

		DataTable dataTable = null;

		// Routing search runs only for task-list inspection when no routing is passed in. A passed
		// routing skips the search entirely.
		if (isInspectWithTaskList == 1 && routingId <= 0) {
			String usage = inspectionLotOrigin.getTaskListType();
			Long status = inspectionLotOrigin.getTaskListStatusID();
			Long taskUsage = _lot.getSpecTaskListUsageID();
			// The lot's usage falls back to the inspection type's task list usage.
			if (taskUsage <= 0) {
				Long inspectionTypeID = _lot.getInspectionTypeID();
				taskUsage = QM_InspectionTypes.load(this._context, inspectionTypeID).getTaskListUsageID();
			}
			// In silent mode the search still runs even with no usage.
			if (!silent && taskUsage <= 0) {
				throw new Exception("请输入用途");
			}
			RoutingSelectFormula routingSelectFormula = new RoutingSelectFormula(this._context);
			dataTable = routingSelectFormula.getRoutingID(specPlantID, _lot.getInspectionLotQuantity(),
					_lot.getSpecKeyDate(), materialID, usage, taskUsage, status);
			if (dataTable == null || dataTable.size() == 0) {
				if (!silent) {
					throw new Exception("不存在对应的检验计划!");
				}
				return;
			}
			else if (dataTable.size() != 1) {
				if (silent) {
					return;
				}
				RichDocument doc = MidContextTool.newDocument(this._context, "QM_RoutingListGroup");
				QM_RoutingListGroup _RoutingListGroup = QM_RoutingListGroup.parseDocument(doc);
				_RoutingListGroup.setMaterialID(materialID);
				for (int i = 0; i < dataTable.size(); i++) {
					EQM_RoutingListGroup _RoutingListGroupDtl = _RoutingListGroup.newEQM_RoutingListGroup();
					_RoutingListGroupDtl.setRoutingID(dataTable.getLong(i, "SOID"));
					_RoutingListGroupDtl.setRoutingGroup(dataTable.getString(i, "RoutingGroup"));
					_RoutingListGroupDtl.setGroupCounter(dataTable.getInt(i, "GroupCounter"));
					_RoutingListGroupDtl.setRoutingListType(dataTable.getString(i, "RoutingListType"));
					_RoutingListGroupDtl.setRoutingStatusID(dataTable.getLong(i, "RoutingStatusID"));
					_RoutingListGroupDtl.setRoutingUsageID(dataTable.getLong(i, "RoutingUsageID"));
					_RoutingListGroupDtl.setPlantID(dataTable.getLong(i, "PlantID"));
				}
				JSONObject json = new JSONObject();
				json.put("formKey", "QM_RoutingListGroup");
				json.put("doc", doc.toJSON());
				UICommand cmd = new UICommand("NewFormShow", json);
				this.getDocument().appendUICommand(cmd);
				return;
			}
			// Exactly one match: its SOID becomes the routing.
			dataTable.first();
			routingId = dataTable.getLong("SOID");
		}

		if (routingId > 0L) {
			PP_Routing _routing = PP_Routing.load(this._context, routingId);
			_lot.setSpecTaskListGroup(_routing.getRoutingGroup());
			_lot.setSpecGroupCounter(_routing.getGroupCounter());
			RoutingFormula routingFormula = new RoutingFormula(this._context);
			EPP_Routing_HeadDtl headDtl = routingFormula.getRouting_HeadDtlByDate(_routing.epp_routing_HeadDtls(), 0L);
			_lot.setSpecTaskListUsageID(headDtl.getRoutingUsageID());
			_lot.setRoutingListType(_routing.getRoutingListType());
			_lot.setSpecMaterialID(materialID);
			_lot.setInspectionPointsID(headDtl.getInspectionPointsID());
			// Reset to 0 first so a previous point type does not remain when the routing has no
			// inspection point.
			_lot.setInspPttype(0);
			if(headDtl.getInspectionPointsID() > 0)
				_lot.setInspPttype(EQM_InspectionPoints.load(_context, headDtl.getInspectionPointsID()).getInspPttype());
			_lot.setPartialLotAssign(headDtl.getPartialLotAssign());
			_lot.setRoutingID(routingId);
		}
		if (isWithMaterialSpecificationsInspection == 1) {
			List<EQM_MaterialSpecificationDtl> mspListDtls = EQM_MaterialSpecificationDtl.loader(this._context)
					.MaterialID(_lot.getMaterialID()).InspectionCharacteristicID(">", 0L).loadList();
			if(mspListDtls == null) {
				if(!silent) {
					throw new Exception("此物料说明不存在");
				}
				else return;
			}
			// The first material specification detail with a characteristic supplies the
			// specification ID.
			EQM_MaterialSpecificationDtl mspListDtl = mspListDtls.get(0);
			_lot.setMaterialSpecificationsID(mspListDtl.getSOID());
		}

		// PREQ and PASG are set here too when no routing was assigned, for example without
		// task-list inspection. Only the early returns skip them.
		InspectionLotStatusFormula inspectionLotStatus = new InspectionLotStatusFormula(this._context);
		inspectionLotStatus.setSelect(_lot, "PREQ");
		inspectionLotStatus.setSelect(_lot, "PASG");
	}

	/**
	 * 按检验批上的工艺路线设置检验计划相关数据
	 * */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void setRoutMainDate4InspectionLot() throws Throwable {
		QM_InspectionLot _lot = QM_InspectionLot.parseEntity(this._context);
		Long routingId = _lot.getRoutingID();
		// Without a routing on the lot, nothing is changed and no status is set.
		if(routingId <= 0) return;
		PP_Routing _routing = PP_Routing.load(this._context, routingId);
		_lot.setSpecTaskListGroup(_routing.getRoutingGroup());
		_lot.setSpecGroupCounter(_routing.getGroupCounter());
		RoutingFormula routingFormula = new RoutingFormula(this._context);
		EPP_Routing_HeadDtl headDtl = routingFormula.getRouting_HeadDtlByDate(_routing.epp_routing_HeadDtls(), 0L);
		_lot.setSpecTaskListUsageID(headDtl.getRoutingUsageID());
		_lot.setRoutingListType(_routing.getRoutingListType());
		_lot.setInspectionPointsID(headDtl.getInspectionPointsID());
		_lot.setInspPttype(0);
		if(headDtl.getInspectionPointsID() > 0)
			_lot.setInspPttype(EQM_InspectionPoints.load(_context, headDtl.getInspectionPointsID()).getInspPttype());
		_lot.setPartialLotAssign(headDtl.getPartialLotAssign());
		_lot.setSpecMaterialID(_lot.getMaterialID());
		// Unlike assignRoute there is no silent mode here: a missing specification always raises
		// an error.
		if (_lot.getIsWithMaterialSpecificationsInspection() == 1) {
			List<EQM_MaterialSpecificationDtl> mspListDtls = EQM_MaterialSpecificationDtl.loader(this._context)
					.MaterialID(_lot.getMaterialID()).InspectionCharacteristicID(">", 0L).loadList();
			if(mspListDtls == null) {
				throw new Exception("此物料说明不存在");
			}
			EQM_MaterialSpecificationDtl mspListDtl = mspListDtls.get(0);
			_lot.setMaterialSpecificationsID(mspListDtl.getSOID());
		}
		new InspectionLotStatusFormula(this._context).setSelect(_lot, "PREQ");
		new InspectionLotStatusFormula(this._context).setSelect(_lot, "PASG");
	}
	}
