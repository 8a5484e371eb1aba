/*
 * Builds planned independent requirement bills from a planning document held in the current
 * context, and maintains that document's detail rows. For each header row, genAndSavePlanReq
 * collects the plant's MRP-relevant, enabled materials whose code starts with the header's
 * material code. For each of those materials it puts the header values into the mid context,
 * creates a new requirement bill, fills its head, and then either adds detail lines or updates
 * matching existing requirement lines before mid-saving. The other public methods each re-parse
 * the document from _context. checkTimeOnly rejects repeated requirement dates,
 * clearAndNewSubDtlData rebuilds the details by month or day, and setPlanQuantity and
 * fillAddOldReq copy header values down to the details.
 */
package com.vellelia.erp.pp.mrp.testing;

import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EPP_GenPlanIndeReqDataDtl;
import com.vellelia.erp.billentity.EPP_GenPlanIndeReqDataToMRP;
import com.vellelia.erp.billentity.EPP_PlanIndependentRequire;
import com.vellelia.erp.billentity.EPP_PlanningProfileHead;
import com.vellelia.erp.billentity.PP_GenPlanIndeReqDataToMRP;
import com.vellelia.erp.billentity.PP_PlannedIndependentRequirement;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 由计划单创建计划独立需求
 * 
 */
public class GenPlanIndeReqDataToMRP extends EntityContextAction {

	public GenPlanIndeReqDataToMRP(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * Wraps the whole generation in a wall-clock measurement and reports the elapsed milliseconds
	 * in a pushed message; a start of 1000 and an end of 1250 give "250ms".
	 */
	public void genPlanIndeReqData() throws Throwable {
		// 开始时间
		long beginTime = System.currentTimeMillis();

		// 1 根据计划单创建计划独立需求
		genAndSavePlanReq(PP_GenPlanIndeReqDataToMRP.parseEntity(this._context));

		// 2 用时提示
		// 结束时间
		long endTime = System.currentTimeMillis();
		MessageFacade.push(
				"PP_PLANORDER017",
				new Object[] { ERPStringUtil.formatMessage(this.getEnv(),
						"计划独立需求创建完成，用时：{1}ms",
						new Object[] { Long.valueOf(endTime - beginTime) }) });
	}

	/**
	 * 根據計獨需求計劃單，創建，賦值，保存計獨需求單據
	 * 
	 * @param newPlan
	 *            計獨需求計劃單
	 * @throws Throwable
	 */
	public void genAndSavePlanReq(PP_GenPlanIndeReqDataToMRP newPlan)
			throws Throwable {
		// 需求計劃信息頭表
		List<EPP_GenPlanIndeReqDataToMRP> headList = newPlan
				.epp_genPlanIndeReqDataToMRPs();
		// Each header row is handled on its own. Its detail list is reused for every material
		// found for it, so every bill built from one header gets the same dates and quantities.
		for (EPP_GenPlanIndeReqDataToMRP billHead : headList) {
			// 需求計劃明細列表
			List<EPP_GenPlanIndeReqDataDtl> dtlList = newPlan
					.epp_genPlanIndeReqDataDtls("POID", billHead.getOID());
			// 計劃工廠ID
			Long plantId = billHead.getPlantID_NODB();
			// 物料編碼
			String materialCode = billHead.getMaterialCode_NODB();
			// 計劃期間單位
			String planningPeriod = billHead.getPlanningPeriod_NODB();
			// This is a prefix match, so a header code "A1" also picks up "A10" and "A1B". If no
			// material matches, no bill is created for this header.
			List<Long> mtlIDList = this.getSameCodeMtlIDList(plantId, materialCode);
			// The mid-context parameters are overwritten on every pass, so after the loop they
			// hold the values of the last material processed.
			for (Long tmpMaterialID:mtlIDList) { //遍歷相同數據
				//給schedule參數賦值
				this.setParasToNewPlanIndReq(billHead, tmpMaterialID);

				// 創建一張新的計獨需求單，新建頭表
				PP_PlannedIndependentRequirement newPlanIndReq = newBillEntity(PP_PlannedIndependentRequirement.class);

				// 賦值數據到頭表
				this.setHeadData(newPlanIndReq, billHead, tmpMaterialID);

				// 賦值數據到明細表
				this.setDtlData(newPlanIndReq, dtlList, planningPeriod);
				// 中間保存
				save(newPlanIndReq, "Macro_MidSave()");
			}
		}
	}

	/**
	 * 給schedule參數賦值
	 * 
	 * @param newPlan
	 *            计划单
	 * @param tmpMaterialID
	 *            物料ID
	 * @throws Throwable
	 */
	public void setParasToNewPlanIndReq(EPP_GenPlanIndeReqDataToMRP newPlan,
			Long tmpMaterialID) throws Throwable {
		// 工厂ID
		Long plantId = newPlan.getPlantID_NODB();
		// 是否需求计划
		String isDemandPlan = newPlan.getDemandPlan_Btn_NODB();
		// 需求版本
		Long planVersionId = newPlan.getRequireVersionID_NODB();
		// 需求类型
		Long requireTypeId = newPlan.getRequirementTypeID_NODB();
		// 开始日期
		Long startDate = newPlan.getPlanStartDate_NODB();
		// 结束日期
		Long endDate = newPlan.getPlanEndDate_NODB();
		// 计划期间单位
		String planningPeriod = newPlan.getPlanningPeriod_NODB();
		// 利用物料ID，找对应的计划概要
		Long planProfileBillID = 0L;
		// Looks up the planning profile by material only. If none is found, PlanProfileBillID is
		// passed on as 0.
		EPP_PlanningProfileHead tmpPlanProfileHead = EPP_PlanningProfileHead
				.loader(_context).MaterialID(tmpMaterialID).load();
		if (null != tmpPlanProfileHead) {
			planProfileBillID = tmpPlanProfileHead.getOID();
		}
		// 參數設置到getMidContext()
		getMidContext().setPara("PlantID", plantId);
		getMidContext().setPara("MaterialID", tmpMaterialID);
		getMidContext().setPara("PlanVersionID", planVersionId);
		getMidContext().setPara("PlanStartDate", startDate);
		getMidContext().setPara("PlanEndDate", endDate);
		getMidContext().setPara("PlanningPeriod", planningPeriod);
		getMidContext().setPara("RequireTypeID", requireTypeId);
		getMidContext().setPara("PlanProfileBillID", planProfileBillID);
		getMidContext().setPara("DemandPlan", isDemandPlan);
	}

	/*
	 * 賦值數據到頭表
	 */
	public void setHeadData(PP_PlannedIndependentRequirement newPlanIndReq,
			EPP_GenPlanIndeReqDataToMRP newPlan, Long tmpMaterialID)
			throws Throwable {

		// 開始日期
		newPlanIndReq.setHead_FromRequirementDate(newPlan
				.getPlanStartDate_NODB());

		// 结束日期
		newPlanIndReq
				.setHead_ToRequirementDate(newPlan.getPlanEndDate_NODB());

		// 工廠
		newPlanIndReq.setHead_PlantID(newPlan.getPlantID_NODB());

		// 物料
		newPlanIndReq.setHead_MaterialID(tmpMaterialID);

		// 需求類型
		newPlanIndReq
				.setHead_RequireTypeID(newPlan.getRequirementTypeID_NODB());

		// 版本
		newPlanIndReq
				.setHead_PlanVersionID(newPlan.getRequireVersionID_NODB());

		// 是否有效
		newPlanIndReq.setHead_IsActive(1);

		// 计划期间
		newPlanIndReq.setHead_PlanningPeriod(newPlan
				.getPlanningPeriod_NODB());
	}

	/*
	 * 賦值數據到明細表
	 */
	public void setDtlData(PP_PlannedIndependentRequirement newPlanIndReq,
			List<EPP_GenPlanIndeReqDataDtl> dtlList, String planningPeriod)
			throws Throwable {

		// Every detail row looks for an existing requirement line that matches the new bill's head
		// fields plus the row's requirement date. Only when nothing matches does the row become a
		// line of the new bill.
		for (EPP_GenPlanIndeReqDataDtl dtl : dtlList) {
			EPP_PlanIndependentRequire sourcePlanIndReq = EPP_PlanIndependentRequire
					.loader(_context).
					PlantID(newPlanIndReq.getHead_PlantID()).
					MaterialID(newPlanIndReq.getHead_MaterialID()).
					RequireVersionID(newPlanIndReq.getHead_PlanVersionID()).
					RequirementDate(dtl.getRequirementDate_NODB()).
					RequirementTypeID(newPlanIndReq.getHead_RequireTypeID()).
					DemandPlan(newPlanIndReq.getHead_DemandPlan()).
					loadFirst();

			// 如果没有对应的计划独立需求行,则新增明细
			if (null == sourcePlanIndReq) {
				// The period is filled only for the monthly unit "M". Daily rows carry just the
				// requirement date and quantity.
				EPP_PlanIndependentRequire goalPlanIndReq = newPlanIndReq
						.newEPP_PlanIndependentRequire();
				// 给计划独立需求行赋值
				if ("M".equalsIgnoreCase(planningPeriod)) {
					// 期間
					goalPlanIndReq.setPeriod(dtl.getPeriodDate_NODB());
				}
				// 需求日
				goalPlanIndReq.setRequirementDate(dtl.getRequirementDate_NODB());
				// 基本单位计划数量
				goalPlanIndReq.setPlannedBaseQuantity(dtl.getPlanQuantity_NODB());
			} else {// 如果已有对应的计划独立需求行,则只修改对应的计划独立需求行的计划数量
				// With IsAddOldReq = 1 the detail quantity is added to the existing one, so 50
				// planned onto an existing 30 gives 80. Otherwise the existing line is set to 50.
				BigDecimal sourceBigDecimal = sourcePlanIndReq
						.getPlannedBaseQuantity();
				BigDecimal goalBigDecimal = dtl.getPlanQuantity_NODB();
				BigDecimal planQuantity = BigDecimal.ZERO;

				// 如果带入未清计獨需求
				if (1 == dtl.getIsAddOldReq_NODB()) {
					planQuantity = goalBigDecimal.add(sourceBigDecimal);
				} else {
					planQuantity = goalBigDecimal;
				}
				// 给计划独立需求行赋值
				sourcePlanIndReq.setPlannedBaseQuantity(planQuantity);
				// An updated existing line is saved on its own here and is not attached to the new
				// bill. If every detail matches an existing line, the new bill is mid-saved with
				// no detail lines.
				save(sourcePlanIndReq, "PP_PlannedIndependentRequirement");
			}
		} // end for

	} // end setDtlData

	/**
	 * 验证明细中各行的需求日是否重复
	 * 
	 * @throws Throwable
	 */
	public void checkTimeOnly() throws Throwable {
		// The date set is rebuilt per header, so the same date may appear under different headers.
		// Only repeats within one header's details are rejected, and the first repeat found stops
		// the check.
		PP_GenPlanIndeReqDataToMRP newPlan = PP_GenPlanIndeReqDataToMRP.parseEntity(this._context);
		/**
		 * 判断明细table中各行的需求日是否重复
		 */
		List<EPP_GenPlanIndeReqDataToMRP> headList = newPlan.epp_genPlanIndeReqDataToMRPs();
		// 遍历需求计划信息头
		for (int i = 0; i < headList.size(); i++) {
			EPP_GenPlanIndeReqDataToMRP head = headList.get(i);
			// 需求计划信息头主键
			Long headID = head.getOID();

			// 保存需求日
			Set<Long> reqDateSet = new HashSet<Long>();

			List<EPP_GenPlanIndeReqDataDtl> dtlList = newPlan.epp_genPlanIndeReqDataDtls("POID", headID);
			// 遍历需求计划明细
			for (int j = 0; j < dtlList.size(); j++) {
				EPP_GenPlanIndeReqDataDtl dtl = dtlList.get(j);
				// 需求日
				Long requireDate = dtl.getRequirementDate_NODB();

				// 假如往集合添加重复数据时会返回false,添加成功会返回true
				if (!reqDateSet.add(requireDate)) {
					// Assumes an eight-digit yyyymmdd value and shows it as yyyy-mm-dd. The row
					// indexes in the message are one-based.
					String format = TypeConvertor.toString(requireDate);
					String showDate = format.substring(0, 4) + "-"
							+ format.substring(4, 6) + "-"
							+ format.substring(6);
					// 假如往集合添加重复数据时会返回false,然后当前在界面上的第j行的需求日与前面行重复
					MessageFacade.throwException(
							"GENPLANINDEREQDATATOMRP001", new Object[] {
									i + 1,
									j + 1,
									showDate
							});
				}

			}
		}
	}

	/**
	 * 根据计划单创建计划独立需求明细
	 * 
	 * @param planSOID
	 *            计划单SOID
	 * @throws Throwable
	 */
	public void clearAndNewSubDtlData(Long planSOID) throws Throwable {
		PP_GenPlanIndeReqDataToMRP planIndReq = PP_GenPlanIndeReqDataToMRP.parseEntity(this._context);
		// 根据计划单头OID找到计划单头对象
		EPP_GenPlanIndeReqDataToMRP plan = planIndReq
				.epp_genPlanIndeReqDataToMRP(planSOID);
		// 根据计划单头获取相关字段信息
		// 计划期间单位
		String planningPeriodUnit = plan.getPlanningPeriod_NODB();
		// 计划开始日期
		Long startDate = plan.getPlanStartDate_NODB();
		// 计划结束日期
		Long endDate = plan.getPlanEndDate_NODB();
		// 计划数量
		BigDecimal planQuantity = plan.getPlannedQuantity_NODB();
		// When the period unit is blank, either date is 0, or the start is after the end, the
		// method returns before anything is deleted, so the existing details stay unchanged.
		if (StringUtil.isBlankOrStrNull(planningPeriodUnit)
				|| startDate > endDate || startDate == 0 || endDate == 0) {
			return;
		}
		// 删除所有明细
		List<EPP_GenPlanIndeReqDataDtl> planDtlList = planIndReq
				.epp_genPlanIndeReqDataDtls("POID", planSOID);
		// All details of this header are removed first. An unknown period unit therefore leaves
		// the header with no details.
		for (EPP_GenPlanIndeReqDataDtl planDtl : planDtlList) {
			planIndReq.deleteEPP_GenPlanIndeReqDataDtl(planDtl);
		}
		// Monthly mode creates one row per calendar month in the range. Both the period and the
		// requirement date are set to that month's first day, and every row gets the header's
		// planned quantity.
		if ("M".equalsIgnoreCase(planningPeriodUnit)) {
			List<Integer> dtlList = this.getPeriodDateList(startDate, endDate); // 期间日期列表
			for (Integer period : dtlList) {
				// 计划期间
				EPP_GenPlanIndeReqDataDtl newPlanDtl = planIndReq
						.newEPP_GenPlanIndeReqDataDtl();
				// 计划期间
				newPlanDtl.setPeriodDate_NODB(TypeConvertor
						.toInteger(period));
				// 需求日期
				newPlanDtl.setRequirementDate_NODB(TypeConvertor
						.toLong(period));
				// 计划数量
				newPlanDtl.setPlanQuantity_NODB(planQuantity);
			} // end for

		} else if ("D".equalsIgnoreCase(planningPeriodUnit)) {
			// Daily mode steps IntervalTime + 1 days each time, so an interval of 0 gives every
			// day and an interval of 2 gives every third day. The loop runs at most betweenDays +
			// 1 times.
			Long periodDate = startDate;
			// 假如 结束日期>=开始日期
			int betweenDays = ERPDateUtil.betweenDays(startDate, endDate);
			// 开始日期 <= 天 <= 结束日期
			for (int period = 0; period <= betweenDays; period++) {
				// Because the step can exceed one day, the next date may pass the end date before
				// the counter does; the loop stops there.
				if (periodDate > endDate) { // 防止下一计划日期超出计划日期
					break;
				}
				// 需求日期
				EPP_GenPlanIndeReqDataDtl newPlanDtl = planIndReq
						.newEPP_GenPlanIndeReqDataDtl();
				// 需求日期
				newPlanDtl.setRequirementDate_NODB(periodDate);
				// 计划数量
				newPlanDtl.setPlanQuantity_NODB(planQuantity);
				periodDate = ERPDateUtil.dateLongAdd("d", plan
						.getIntervalTime_NODB() + 1, periodDate);
			} // end for
		} // end if
	}

	/**
	 * 根据startDate, endDate获取开始年月至结束包含的年月日期列表,日期格式yyyymm01, 必须startDate <=
	 * endDate
	 * 
	 * @return 期间日期列表
	 */
	public List<Integer> getPeriodDateList(Long startDate, Long endDate) {
		// 开始日期
		String startStr = TypeConvertor.toString(startDate);
		// 结束日期
		String endStr = TypeConvertor.toString(endDate);
		// 开始年
		int startYear = TypeConvertor.toInteger(startStr.substring(0, 4));
		// 开始月
		int startMonth = TypeConvertor.toInteger(startStr.substring(4, 6));
		// 结束年
		int endYear = TypeConvertor.toInteger(endStr.substring(0, 4));
		// 结束月
		int endMonth = TypeConvertor.toInteger(endStr.substring(4, 6));
		// Only the year and month of each date are used. A start in November of year Y and an end
		// in February of Y+1 give Y1101, Y1201, (Y+1)0101 and (Y+1)0201. If the start month is
		// later than the end month in the same year, the list is empty.
		List<Integer> result = new ArrayList<Integer>();
		for (int year = startYear; year <= endYear; year++) {
			int startTmp = 1;
			int endTmp = 12;
			if (year == startYear) {
				startTmp = startMonth;
			}
			if (year == endYear) {
				endTmp = endMonth;
			}
			for (int month = startTmp; month <= endTmp; month++) {
				String date = "";
				// Single-digit months are zero-padded so that every entry has the eight-digit
				// yyyymm01 form.
				if (month < 10) {
					date = date + year + "0" + month + "01";
				} else {
					date = date + year + month + "01";
				}
				result.add(TypeConvertor.toInteger(date));
			}
		}
		return result;
	}

	/**
	 * 设置计划数量
	 * 
	 * @param planSOID
	 *            计划单SOID
	 * @throws Throwable
	 */
	public void setPlanQuantity(Long planSOID) throws Throwable {
		// 根据计划单头OID找到计划单头对象
		PP_GenPlanIndeReqDataToMRP planIndReq = PP_GenPlanIndeReqDataToMRP.parseEntity(this._context);
		EPP_GenPlanIndeReqDataToMRP plan = planIndReq
				.epp_genPlanIndeReqDataToMRP(planSOID);

		// 计划数量
		BigDecimal planQuantity = plan.getPlannedQuantity_NODB();

		// Overwrites the quantity of every detail under this header, including rows edited by
		// hand.
		List<EPP_GenPlanIndeReqDataDtl> dtls = planIndReq
				.epp_genPlanIndeReqDataDtls("POID", planSOID);
		for (EPP_GenPlanIndeReqDataDtl dtl : dtls) {
			dtl.setPlanQuantity_NODB(planQuantity);
		}
	}

	/**
	 * 根据同工厂同物料编码前缀判断数量
	 */
	public int getSameCodeMtlNum(Long plantID, String materialCode)
			throws Throwable {
		// Uses the same filter as getSameCodeMtlIDList: plant rows with StatusMRP 1 and
		// Status_Plant not 2, and materials with Enable 1. It returns the size of that list
		// instead of the IDs.
		List<EGS_Material_Plant> egsMaterialPlantList = EGS_Material_Plant
				.loader(_context).PlantID(plantID).
				StatusMRP(1).
				Status_Plant("!=", 2).
				loadList();
		Set<Long> MaterialIDSet = new HashSet<Long>(egsMaterialPlantList.size());
		for (EGS_Material_Plant materialPlant : egsMaterialPlantList) {
			BK_Material material = BK_Material.loader(_context).load(
					materialPlant.getSOID());
			if (material.getEnable() == 1) {
				MaterialIDSet.add(material.getOID());
			}
		}
		int i = 0;
		// Loads every material and keeps those that are both in the plant set and prefixed by
		// materialCode.
		List<BK_Material> list = BK_Material.loader(_context).loadList();
		for (BK_Material material : list) {
			if (MaterialIDSet.contains(material.getOID())
					&& material.getCode().startsWith(materialCode)) {
				i++;
			}
		}
		return i;
	}

	public List<Long> getSameCodeMtlIDList(Long plantID, String materialCode) throws Throwable {
		// Each material-plant row triggers a separate material load by its SOID. The resulting set
		// becomes the allowed IDs for the prefix scan below.
		List<EGS_Material_Plant> egsMaterialPlantList = EGS_Material_Plant
				.loader(_context).PlantID(plantID).
				StatusMRP(1).
				Status_Plant("!=", 2).
				loadList();
		// 生成的计划独立需求单个数。默认为目标工厂下，目标物料加上系统内跟目标物料同代码前缀的物料个数
		Set<Long> MaterialIDSet = new HashSet<Long>(egsMaterialPlantList.size());
		for (EGS_Material_Plant materialPlant : egsMaterialPlantList) {
			BK_Material material = BK_Material.loader(_context).load(
					materialPlant.getSOID());
			if (material.getEnable() == 1) {
				MaterialIDSet.add(material.getOID());
			}
		}
		List<Long> mtlIDList = new ArrayList<Long>();
		List<BK_Material> list = BK_Material.loader(_context).loadList();
		for (BK_Material material : list) {
			if (MaterialIDSet.contains(material.getOID())
					&& material.getCode().startsWith(materialCode)) {
				mtlIDList.add(material.getOID());
			}
		}
		return mtlIDList;
	}

	/**
	 * 是否带入未清計獨需求賦值到明細
	 */
	public void fillAddOldReq(Long planSOID) throws Throwable {
		PP_GenPlanIndeReqDataToMRP planIndReq = PP_GenPlanIndeReqDataToMRP
				.parseEntity(this._context);
		EPP_GenPlanIndeReqDataToMRP plan = planIndReq
				.epp_genPlanIndeReqDataToMRP(planSOID);
		List<EPP_GenPlanIndeReqDataDtl> dtlList = planIndReq
				.epp_genPlanIndeReqDataDtls("POID", planSOID);
		// 是否带入未清计独需求
		int isFill = plan.getIsFillAddOldReq_NODB();	
		// Copies the header flag to each detail. setDtlData later reads it per row to choose
		// between adding to and replacing an existing requirement quantity.
		for (EPP_GenPlanIndeReqDataDtl dtl : dtlList) { 
			dtl.setIsAddOldReq_NODB(isFill);
		} // end for
	}
}
