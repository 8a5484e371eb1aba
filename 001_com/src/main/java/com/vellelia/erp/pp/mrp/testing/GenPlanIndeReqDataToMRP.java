/*
 * Turns a rule form into planned independent requirements for MRP. The form has head rows, each
 * with a plant, a material code prefix, a period, a date range and a quantity, and detail rows
 * linked to a head through POID. genPlanIndeReqData walks every head and finds each enabled MRP
 * material in the plant whose code starts with the prefix. For each one it sets mid-context
 * parameters, fills a new requirement document's header from the head, merges the head's detail
 * rows into it or into already stored requirements, and saves. The other entry points edit the
 * form itself: they rebuild or fill detail rows, count matching materials, and reject duplicate
 * dates.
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
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Actions called from the rule form, all reading the form's current data through _context.
 */
public class GenPlanIndeReqDataToMRP extends EntityContextAction {

	public GenPlanIndeReqDataToMRP(RichDocumentContext context) {
		super(context);
	}

	/**
	 * 生成计划独立需求
	 * 
	 * @throws Throwable
	 */
	@FunctionGetValueScope(value = FunctionGetValueScopeType.Document)
	public void genPlanIndeReqData() throws Throwable {

		// Elapsed time is measured around the whole generation run and shown in milliseconds in
		// both the console and the document message.
		System.out.println("===START===");
		long start = System.currentTimeMillis();
		PP_GenPlanIndeReqDataToMRP mrp = PP_GenPlanIndeReqDataToMRP.parseEntity(_context);
		//处理计划独立需求的保存
		genAndSavePlanReq(mrp);
		long end = System.currentTimeMillis();

		System.out.println("=== 时间：" + (end - start) + "ms ===");
		System.out.println("===END===");
		this.getDocument().setMessage("计划独立需求创建完成，用时：" + (end - start) + "ms");       
	}

	/**
	 * 生成并保存计划独立需求
	 * 
	 * @param mrp
	 * @throws Throwable
	 */
	public void genAndSavePlanReq(PP_GenPlanIndeReqDataToMRP mrp) throws Throwable { 
		//获取【约束计划生成规则】表头的所有行数据
		List<EPP_GenPlanIndeReqDataToMRP> mrpList = mrp.epp_genPlanIndeReqDataToMRPs();
		// 遍历【约束计划生成规则】表头的所有行
		for (EPP_GenPlanIndeReqDataToMRP mrpHead : mrpList) {
			// 获取【约束计划生成规则明细】表体的所有行数据
			List<EPP_GenPlanIndeReqDataDtl> planIndeReqList = mrp.epp_genPlanIndeReqDataDtls("POID", mrpHead.getOID());
			// 获取工厂和物料编码
			Long plantID = mrpHead.getPlanReq_PlantID_NODB();
			// Code prefix used for matching. An empty prefix matches every eligible material,
			// because String.startsWith("") is always true.
			String materialCode = mrpHead.getMaterialCode_NODB();
			//获取计划期间
			String planningPeriod = mrpHead.getPlanningPeriod_NODB();
			// 根据工厂、物料编码获取满足条件的物料列表
			List<Long> materIDList = getSameCodeMtlIDList(plantID, materialCode);
			// One requirement document is built and saved per matching material, all sharing the
			// same head and detail rows. If no material matches, nothing is created for this head.
			for (Long materialID : materIDList) {
				//为中间上下文设置参数
				setParasToNewPlanIndReq(mrpHead, materialID);
				//创建计划生成独立需求单据
				PP_PlannedIndependentRequirement newPlanInd = (PP_PlannedIndependentRequirement)newBillEntity(PP_PlannedIndependentRequirement.class);
				//为新建单据表头赋值
				setHeadData(newPlanInd, mrpHead, materialID);
				//为新建单据表体赋值
				setDtlData(newPlanInd, planIndeReqList, planningPeriod);
				//保存单据
				save(newPlanInd, "Macro_MidSave()");
			}
		}
	}

	/**
	 * 为中间上下文设置参数
	 * @param mrpHead 【约束计划生成规则】行
	 * @param materialID 物料ID
	 * @throws Throwable
	 */
	public void setParasToNewPlanIndReq(EPP_GenPlanIndeReqDataToMRP mrpHead, Long materialID) throws Throwable {
		Long planReq_PlantID = mrpHead.getPlanReq_PlantID_NODB();
		String demandPlan = mrpHead.getDemandPlan_NODB();
		Long planVersion = mrpHead.getPlanVersionID_NODB();
		Long requireTypeID = mrpHead.getRequireTypeID_NODB();
		Long planStartDate = mrpHead.getPlanStartDate_NODB();
		Long planEndDate = mrpHead.getPlanEndDate_NODB();
		String planningPeriod = mrpHead.getPlanningPeriod_NODB();
		// Defaults to 0 when no planning profile is found. The lookup is by material only, not by
		// plant.
		Long billPlProfile = Long.valueOf(0);
		EPP_PlanningProfileHead billPlProfileHead = EPP_PlanningProfileHead.loader(_context).MaterialID(materialID).load();
		if(billPlProfileHead!=null)
			billPlProfile = billPlProfileHead.getOID();
		// These parameters go to the mid context before the document for this material is created.
		// They are overwritten on each call, so each material's values replace the previous one's.
		getMidContext().setParas("PlantID", planReq_PlantID);
		getMidContext().setParas("MaterialID", materialID);
		getMidContext().setParas("PlanVersionID", planVersion);
		getMidContext().setParas("PlanStartDate", planStartDate);
		getMidContext().setParas("PlanEndDate", planEndDate);
		getMidContext().setParas("PlanningPeriod", planningPeriod);
		getMidContext().setParas("RequireTypeID",requireTypeID);
		getMidContext().setParas("PlanProfileBillID", billPlProfile);
		getMidContext().setParas("DemandPlan", demandPlan);		
	}


	/**
	 * 为表头单据设置数据
	 * 
	 * @param newPlanInd
	 * @param mrpHead
	 * @param materialID
	 * @throws Throwable
	 */
	public void setHeadData(PP_PlannedIndependentRequirement newPlanInd, EPP_GenPlanIndeReqDataToMRP mrpHead,
			Long materialID) throws Throwable {
		// The head values are copied unchanged from the rule row. The material is the one passed
		// in, not the head's code prefix.
		Long planReq_PlantID = mrpHead.getPlanReq_PlantID_NODB(); // 工厂
		Long planStartDate = mrpHead.getPlanStartDate_NODB(); // 开始日期
		Long planEndDate = mrpHead.getPlanEndDate_NODB(); // 结束日期
		Long requireTypeID = mrpHead.getRequireTypeID_NODB(); // 需求计划类型
		Long planVersion = mrpHead.getPlanVersionID_NODB(); // 计划版本
		String planningPeriod = mrpHead.getPlanningPeriod_NODB();//计划期间
		// 对新建单据表头赋值
		newPlanInd.setRequirementDate_Head_1(planStartDate);
		newPlanInd.setRequirementDate_Head_2(planEndDate);
		newPlanInd.setHeadPlantID_NODB4Other(planReq_PlantID);
		newPlanInd.setHeadMaterialID_NODB4Other(materialID);
		newPlanInd.setHeadRequireTypeID_NODB4Other(requireTypeID);
		newPlanInd.setHeadPlanVersionID_NODB4Other(planVersion);
		// A newly generated header is always marked active (1).
		newPlanInd.setHeadIsActive_NODB4Other(Integer.valueOf(1));
		newPlanInd.setHeadPlanningPeriod(planningPeriod);
	}

	/**
	 * 为表体单据设置数据，如果根据工厂、物料、计划版本、需求日期、需求类型、需求计划
	 * 获取不到已存在的独立需求，则根据【计划独立需求明细】表体的数据添加新行
	 * 如果能获取到已存在的独立需求，则根据【计划独立需求明细】表体的数据修改该需求的计划数量
	 * @param newPlanInd 新建单据，该方法的执行会更新数据库数据
	 * @param dtlList 【约束计划生成】界面，从表：【计划独立需求明细】的列表
	 * @param planningPeriod 计划期间
	 * @throws Throwable
	 */
	public void setDtlData(PP_PlannedIndependentRequirement newPlanInd, List<EPP_GenPlanIndeReqDataDtl> dtlList,String planningPeriod)
			throws Throwable {

		// 遍历【计划独立需求明细】表体的所有行数据
		for (EPP_GenPlanIndeReqDataDtl dtl : dtlList) {
			// Looks for an already stored requirement that matches the new header's plant,
			// material, version, type and demand plan plus this detail's date. loadFirst takes the
			// first match when several exist.
			EPP_PlanIndependentRequire existPlanInd = EPP_PlanIndependentRequire.loader(_context)
					.PlantID(newPlanInd.getHeadPlantID_NODB4Other())
					.MaterialID(newPlanInd.getHeadMaterialID_NODB4Other())
					.PlanVersionID(newPlanInd.getHeadPlanVersionID_NODB4Other())
					.RequirementDate(dtl.getRequirementDate_NODB())
					.RequireTypeID(newPlanInd.getHeadRequireTypeID_NODB4Other())
					.DemandPlan(newPlanInd.getHeadDemandPlan_NODB4Other())
					.loadFirst(); // 已存在的独立需求
			// With no match, a line is added to the new document, which genAndSavePlanReq saves
			// after this method returns.
			if (existPlanInd == null) { // 不存在已存在的独立需求
				EPP_PlanIndependentRequire newPlanIndeTable = newPlanInd.newEPP_PlanIndependentRequire(); // 为新建单据的表体添加新行
				// The period date is written only for monthly planning. Daily lines carry just the
				// requirement date.
				if ("M".equalsIgnoreCase(planningPeriod)) {//如果计划期间为月
					newPlanIndeTable.setPeriodDateValue(dtl.getPeriodDate_NODB()); // 新需求的计划期间
				}
				newPlanIndeTable.setRequirementDate(dtl.getRequirementDate_NODB()); // 新需求的日期
				newPlanIndeTable.setPlannedQuantity(dtl.getPlanQuantity_NODB()); // 新需求的计划数量
			} else { // 存在已存在的独立需求
				BigDecimal originalPlanQty = dtl.getPlanQuantity_NODB(); // 计划生成表体中的计划数量
				// If the flag is 1, the quantities are summed, e.g. detail 30 plus stored 50 gives
				// 80. With any other flag the stored quantity is replaced by 30.
				int addOldReq = dtl.getAddOldReq_NODB();
				if (addOldReq == 1) {
					originalPlanQty = originalPlanQty.add(existPlanInd.getPlannedQuantity()); // 新需求的计划数量=原计划数量+新需求的计划数量
				}
				existPlanInd.setPlannedQuantity(originalPlanQty); // 修改已存在需求的计划数量
				// The existing requirement is saved right away, once per matching detail row,
				// independent of the new document's later save.
				save(existPlanInd, "PP_PlannedIndependentRequirement");
			}
		}
	}

	/**
	 * 检查每层明细中是否在同一天添加了重复值
	 */
	@FunctionGetValueScope(value = FunctionGetValueScopeType.Document)
	public void checkTimeOnly() throws Throwable {

		// Fails on the first date that repeats within one head's detail rows. The same date under
		// different heads is allowed.
		PP_GenPlanIndeReqDataToMRP mrp = PP_GenPlanIndeReqDataToMRP.parseEntity(_context);
		List<EPP_GenPlanIndeReqDataToMRP> mrpList = mrp.epp_genPlanIndeReqDataToMRPs();
		for (int i = 0; i < mrpList.size(); i++) {
			Long POID = mrpList.get(i).getOID();
			Set<Long> requirementDateSet = new HashSet<Long>();
			List<EPP_GenPlanIndeReqDataDtl> dtlList = mrp.epp_genPlanIndeReqDataDtls("POID",POID);
			for (int j = 0; j < dtlList.size(); j++) {
				Long requirementDate = dtlList.get(j).getRequirementDate_NODB();
				// Set.add returns false when the date is already present, which signals a
				// duplicate.
				if (!requirementDateSet.add(requirementDate)) {
					String temp = TypeConvertor.toString(requirementDate);
					// Formats the numeric date as its first four digits, a dash, the next two
					// digits, a dash, and the rest, and reports the 1-based head and row
					// positions.
					String date = temp.substring(0,4) + "-" + temp.substring(4,6) + "-" + temp.substring(6);
					throw new Exception("第" + (i + 1) + "层 第" + (j + 1) + "行明细中日期" + date + "重复添加，请更正");
				}
			}
		}
	}

	/**
	 * 清空并新建从表
	 * 根据计划期间、开始日期、结束日期、日生产间隔时间、计划数量重新创建明细
	 * 
	 * @param oid
	 *            行oid
	 * @throws Throwable
	 */
	@FunctionGetValueScope(value = FunctionGetValueScopeType.Document)
	public void clearAndNewSubDtlData(Long oid) throws Throwable {

		PP_GenPlanIndeReqDataToMRP mrp = PP_GenPlanIndeReqDataToMRP.parseEntity(_context);
		EPP_GenPlanIndeReqDataToMRP mrpHead = mrp.epp_genPlanIndeReqDataToMRP(oid);
		String planningPeriod = mrpHead.getPlanningPeriod_NODB();
		Long startDate = mrpHead.getPlanStartDate_NODB();
		Long endDate = mrpHead.getPlanEndDate_NODB();
		BigDecimal planReqQtyOfEveryDay = mrpHead.getPlannedQuantity_NODB();
		// Returns without touching the existing details if the period is empty, the range is
		// reversed, or either date is 0.
		if ("".equals(planningPeriod) || endDate < startDate || startDate == 0 || endDate == 0) {
			return;
		} else {
			// All of this head's details are deleted before new ones are made. A period that is
			// neither M nor D ends with no detail rows at all.
			List<EPP_GenPlanIndeReqDataDtl> dtlList = mrp.epp_genPlanIndeReqDataDtls("POID", oid);
			for (EPP_GenPlanIndeReqDataDtl dtl : dtlList) {
				mrp.deleteEPP_GenPlanIndeReqDataDtl(dtl);
			}
			if ("M".equalsIgnoreCase(planningPeriod)) {//如果以月为单位
				// Monthly mode makes one detail per month in the range. Each detail stores the
				// same yyyyMM01 number as both its period and its requirement date, with the head
				// quantity.
				List<Integer> periodList = getPeriodDateList(startDate, endDate);
				for(Integer period : periodList){
					EPP_GenPlanIndeReqDataDtl newDtl = mrp.newEPP_GenPlanIndeReqDataDtl(); 
					newDtl.setPeriodDate_NODB(TypeConvertor.toInteger(period));
					newDtl.setRequirementDate_NODB(TypeConvertor.toLong(period));
					newDtl.setPlanQuantity_NODB(planReqQtyOfEveryDay);
				}
			}
			else if ("D".equalsIgnoreCase(planningPeriod)) {//如果以天为单位
				// Daily mode steps intervalTime+1 days at a time. An interval of 0 gives every
				// day, and an interval of 2 gives every third day from the start date.
				int intervalTime = mrpHead.getIntervalTime_NODB(); // 日生产间隔时间
				Long requirementDate = startDate;
				int maxCount = ERPDateUtil.betweenDays(startDate,endDate);
		
				// maxCount caps the loop at the day span plus one. The break stops the loop once a
				// stepped date passes the end date.
				for (int i = 0; i <= maxCount; i++, requirementDate = ERPDateUtil.dateLongAdd("d", intervalTime + 1, requirementDate)) {
					if (requirementDate > endDate) {
						break;
					}
					EPP_GenPlanIndeReqDataDtl newDtl = mrp.newEPP_GenPlanIndeReqDataDtl(); // 日生产数量
					newDtl.setRequirementDate_NODB(requirementDate);
					newDtl.setPlanQuantity_NODB(planReqQtyOfEveryDay);
				}
			}
		}

	}
	/**
	 * 生成某月到某月的期间列表
	 * @param startYearMonth 起始月
	 * @param endYearMonth 终点月
	 * @return 月列表
	 */
	public List<Integer> getPeriodDateList(Long startYearMonth,Long endYearMonth){		
		// Reads year and month from the first six digits of each yyyyMMdd value, so the day part
		// is ignored.
		String startDateStr = TypeConvertor.toString(startYearMonth);
		String endDateStr = TypeConvertor.toString(endYearMonth);
		int startDateYear = TypeConvertor.toInteger(startDateStr.substring(0, 4));
		int startDateMonth = TypeConvertor.toInteger(startDateStr.substring(4,6));
		int endDateYear = TypeConvertor.toInteger(endDateStr.substring(0, 4));
		int endDateMonth = TypeConvertor.toInteger(endDateStr.substring(4, 6));
		List<Integer> periodList = new ArrayList<Integer>();
		// Inner years run over all twelve months, while the first and last years are clipped to
		// their own months. For example, month 11 of year Y through month 2 of year Y+1 gives
		// Y1101, Y1201, (Y+1)0101, (Y+1)0201.
		for(int year = startDateYear;year <= endDateYear; ++year){
			int start = 1,end = 12;
			if(year == startDateYear){
				start = startDateMonth;
			}
			if(year == endDateYear){
				end = endDateMonth;
			}
			for(int i = start; i <= end; ++i){
				String periodStr = "";
				// 月份不足两位时补零
				if(i < 10){
					periodStr = periodStr + year + "0"+ i +"01";
				}else{
					periodStr = periodStr + year + "" + i +"01";
				}
				periodList.add(TypeConvertor.toInteger(periodStr));
			}
		}
		return periodList;
	}
	/**
	 * 设置计划数量
	 * 
	 * @param oid
	 *            行oid
	 * @throws Throwable
	 */
	@FunctionGetValueScope(value = FunctionGetValueScopeType.Document)
	public void setPlanQuantity(Long oid) throws Throwable {

		// Overwrites every detail quantity of the head with the head's planned quantity, including
		// rows edited by hand.
		PP_GenPlanIndeReqDataToMRP mrp = PP_GenPlanIndeReqDataToMRP.parseEntity(_context);
		EPP_GenPlanIndeReqDataToMRP mrpHead = mrp.epp_genPlanIndeReqDataToMRP(oid);
		BigDecimal planQuantity = mrpHead.getPlannedQuantity_NODB(); // 计划的数量
		List<EPP_GenPlanIndeReqDataDtl> dtlList = mrp.epp_genPlanIndeReqDataDtls("POID", oid);
		for (EPP_GenPlanIndeReqDataDtl dtl : dtlList) {
			dtl.setPlanQuantity_NODB(planQuantity);
		}
	}

	
	/**
	 * 获取相同编码物料个数
	 * 
	 * @param plantID
	 *            工厂
	 * @param code
	 *            前缀
	 * @return
	 * @throws Throwable
	 */
	@FunctionGetValueScope(value = FunctionGetValueScopeType.Document)
	public int getSameCodeMtlNum(Long plantID, String code) throws Throwable {

		// Eligible plant materials are those with MRP status 1 and plant status other than 2,
		// whose material record also has Enable == 1.
		List<EGS_Material_Plant> mtlPlantList = EGS_Material_Plant.loader(_context).PlantID(plantID).Status_MRP(1)
				.Status_Plant("!=", 2).loadList();
		Set<Long> mtlSet = new HashSet<Long>(mtlPlantList.size());

		for (EGS_Material_Plant mtlPlant : mtlPlantList) {
			BK_Material bkMtl = BK_Material.loader(_context).load(mtlPlant.getSOID());
			if (bkMtl.getEnable() == 1) {
				mtlSet.add(bkMtl.getOID());
			}
		}

		int count = 0;
		// Loads every material and counts those that are in the eligible set and carry the prefix.
		// It uses the same filter as getSameCodeMtlIDList, so the count equals that list's size.
		List<BK_Material> bkMtlList = BK_Material.loader(_context).loadList();
		for (BK_Material bkMtl : bkMtlList) {
			if (mtlSet.contains(bkMtl.getOID()) && bkMtl.getCode().startsWith(code)) {
				count++;
			}
		}
		return count;
	}
	
	
	/**
	 * 获取相同编码物料集合
	 * @param plantID 工厂
	 * @param code 编码前缀
	 * @return 物料ID
	 * @throws Throwable
	 */
	public List<Long> getSameCodeMtlIDList(Long plantID, String code) throws Throwable {

		// Same eligibility rules as getSameCodeMtlNum. The IDs are returned in the order of the
		// full material list.
		List<EGS_Material_Plant> mtlPlantList = EGS_Material_Plant.loader(_context).PlantID(plantID).Status_MRP(1)
				.Status_Plant("!=", 2).loadList();
		Set<Long> mtlSet = new HashSet<Long>(mtlPlantList.size());

		for (EGS_Material_Plant mtlPlant : mtlPlantList) {
			BK_Material bkMtl = BK_Material.loader(_context).load(mtlPlant.getSOID());
			if (bkMtl.getEnable() == 1) {
				mtlSet.add(bkMtl.getOID());
			}
		}

		List<Long> listID = new ArrayList<Long>();
		List<BK_Material> bkMtlList = BK_Material.loader(_context).loadList();
		for (BK_Material bkMtl : bkMtlList) {
			if (mtlSet.contains(bkMtl.getOID()) && bkMtl.getCode().startsWith(code)) {
				listID.add(bkMtl.getOID());
			}
		}
		return listID;
	}
	/**
	 * 填充是否添加原计划数量到行（原计划独立需求）上
	 * 
	 * @param oid
	 *            行OID
	 */
	@FunctionGetValueScope(value = FunctionGetValueScopeType.Document)
	public void fillAddOldReq(Long oid) throws Throwable {

		// Copies the head's flag onto every detail. setDtlData reads that flag to decide whether
		// stored quantities are added to or replaced.
		PP_GenPlanIndeReqDataToMRP mrp = PP_GenPlanIndeReqDataToMRP.parseEntity(_context);
		EPP_GenPlanIndeReqDataToMRP mrpHead = mrp.epp_genPlanIndeReqDataToMRP(oid);
		List<EPP_GenPlanIndeReqDataDtl> dtlList = mrp.epp_genPlanIndeReqDataDtls("POID", oid);
		int addOldReq = mrpHead.getFillAddOldReq_NODB();
		for (EPP_GenPlanIndeReqDataDtl dtl : dtlList) {
			dtl.setAddOldReq_NODB(addOldReq);
		}
	}

}
