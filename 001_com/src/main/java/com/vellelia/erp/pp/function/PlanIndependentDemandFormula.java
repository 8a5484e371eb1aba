package com.vellelia.erp.pp.function;

import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.EPP_DefaultConsumptionInfo;
import com.vellelia.erp.billentity.EPP_IndRequire_CharactRate;
import com.vellelia.erp.billentity.EPP_IndeRequirePlanInput;
import com.vellelia.erp.billentity.EPP_MonthSalesPlan;
import com.vellelia.erp.billentity.EPP_PlanAloneDemandDefault;
import com.vellelia.erp.billentity.EPP_PlanIndependentRequire;
import com.vellelia.erp.billentity.EPP_PlanningProfileDtl;
import com.vellelia.erp.billentity.EPP_PlanningProfileHead;
import com.vellelia.erp.billentity.EPP_RequirementClass;
import com.vellelia.erp.billentity.EPP_RequirementType;
import com.vellelia.erp.billentity.PP_PlanAloneDemandDefault;
import com.vellelia.erp.billentity.PP_PlannedIndependentRequirement;
import com.vellelia.erp.billentity.PP_RequirementClass;
import com.vellelia.erp.billentity.PP_RequirementType;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.mm.purchase.PurchaseOrderFormula;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;

public class PlanIndependentDemandFormula extends EntityContextAction {
	
	public PlanIndependentDemandFormula(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * Returns 0 when the requirement type has no default consumption setting.
	 */
	public int getDefaultConsumptionArea(Long RequireTypeID)throws Throwable{
		int returnVal = 0;
		EPP_DefaultConsumptionInfo defaultConsumptionInfoDOC = EPP_DefaultConsumptionInfo.loader(_context).RequireTypeID(RequireTypeID).load();
		if(defaultConsumptionInfoDOC == null){
			return returnVal;
		}
		returnVal = defaultConsumptionInfoDOC.getConsumptionArea();
		return returnVal;
	}
	
	
	public void setCharacteristicRateData(Long POID,Long MaterialID)throws Throwable{
		if(POID<=0){
			return;
		}
		PP_PlannedIndependentRequirement doc = PP_PlannedIndependentRequirement.parseEntity(_context);
		RichDocument mainCtx = getDocument();
		List<EPP_IndRequire_CharactRate> indRequire_CharactRateList = doc.epp_indRequire_CharactRates();
		// Rows are added only while the document holds at most one characteristic-rate row. With
		// more than one, nothing is changed.
		if (indRequire_CharactRateList.size() > 1) {
			return;
		}
		EPP_PlanningProfileHead planProfile = EPP_PlanningProfileHead.loader(_context).MaterialID(MaterialID).load();
		if(planProfile==null){
			return;
		}
		Long planProfileOID = planProfile.getOID();
		// The profile OID is written to the form whether or not the profile has any detail rows.
		mainCtx.setValue("PlanProfileBillID", planProfileOID, planProfileOID);
		List<EPP_PlanningProfileDtl> planningProfileDtlList = EPP_PlanningProfileDtl.loader(_context).SOID(planProfile.getOID()).orderBy("OID").loadList();
		EPP_IndRequire_CharactRate indRequire_CharactRateDoc = null;
		int groupKeyIndex = 0;
		Long characterID = 0L;
		for(EPP_PlanningProfileDtl planningProfileDtl:planningProfileDtlList){
			indRequire_CharactRateDoc = doc.newEPP_IndRequire_CharactRate();
			//分组
			Long thisCharacterID = planningProfileDtl.getCharacteristicID();
			if(!characterID.equals(thisCharacterID)){
				characterID = thisCharacterID;
				groupKeyIndex++;
			}
			indRequire_CharactRateDoc.setPOID(POID);
			indRequire_CharactRateDoc.setPlanProfileBillDtlID(planningProfileDtl.getOID());
			indRequire_CharactRateDoc.setClassificationID(planningProfileDtl.getClassificationID());
			indRequire_CharactRateDoc.setCharacteristicID(planningProfileDtl.getCharacteristicID());
			// The group key is the characteristic ID followed by a running group number. The
			// number rises each time the ID differs from the previous row, and rows are in OID
			// order. IDs 5, 5, 7 give "51", "51", "72". If an ID comes back after a different one,
			// it gets a new number.
			indRequire_CharactRateDoc.setGroupKey(TypeConvertor.toString(characterID)+groupKeyIndex);
			indRequire_CharactRateDoc.setCharacteristicValue(planningProfileDtl.getCharacteristicValue());
			indRequire_CharactRateDoc.setPlanRelation(planningProfileDtl.getPlanRelation());
			if(planningProfileDtl.getPlanRelation() == 0){
			}
			
		}
	}
	
	
	/**
	 * Same as the monthly expansion, but the labels carry no period prefix.
	 */
	public String getAllMonthByPeriodDate(Long startDate,Long endDate,Long pSalePlant)throws Throwable{
		return this.getMonthPlanningPeriods(startDate,endDate,pSalePlant,"");
	}
	/**
	 * Builds "date,label" pairs joined by ";", one pair per calendar month from startDate to
	 * endDate. Both bounds are yyyyMMdd longs. The label is the period prefix plus yyyyMM, so "M"
	 * gives "20240301,M.202403" and "" gives "20240301,202403".
	 */
	private String getMonthPlanningPeriods(Long startDate,Long endDate, Long pSalePlant, String planningPeriod)throws Throwable{
		String sStartDate = TypeConvertor.toString(startDate);
		String sEndDate = TypeConvertor.toString(endDate);
		int startYear = TypeConvertor.toInteger(sStartDate.substring(0,4));
		int startMonth = TypeConvertor.toInteger(sStartDate.substring(4,6));
		int endYear = TypeConvertor.toInteger(sEndDate.substring(0,4));
		int endMonth = TypeConvertor.toInteger(sEndDate.substring(4,6));
		String cr = "";
		String sCurrentMonth = "";
		Long dCurrentDate = startDate;
		int monthIndex = 1;
		HashMap<Long,Integer> rMap = this.getRestDayByCalendarDay(startDate, endDate);
		if(planningPeriod.length()>0){
			planningPeriod += "."; 
		}
		String expandSource = "";
		new CommonFormulaUtils(this.getMidContext());
		int startMonthTmp = 0;
		int endMonthTmp = 0;
		for(int thisYear = startYear;thisYear <= endYear;thisYear++){
			startMonthTmp = 1;
			endMonthTmp = 12;
			if(startYear == endYear){
				startMonthTmp = startMonth;
				endMonthTmp = endMonth;
			}
			if(startYear !=endYear&&startYear == thisYear ){
				startMonthTmp = startMonth;
			}
			if(startYear != endYear&& endYear==thisYear){
				endMonthTmp = endMonth;	
			}
			for(int thisMonth = startMonthTmp;thisMonth <=endMonthTmp;thisMonth++){
				if(thisMonth<10){
					cr = "";
					sCurrentMonth = cr+thisYear+"0"+thisMonth;
				}else{
					sCurrentMonth = cr + TypeConvertor.toString(thisYear) + TypeConvertor.toString(thisMonth);
				}
				// The first month starts from startDate itself. Every later month starts from its
				// 1st. Either date is moved forward past rest days.
				if(monthIndex ==1){
					dCurrentDate = this.calcRestDay(rMap,dCurrentDate);
				}else{
					dCurrentDate = this.calcRestDay(rMap, TypeConvertor.toLong(sCurrentMonth+"01"));
				}
				monthIndex++;
				// Stops once the shifted date passes endDate. The date is then checked against its
				// own month: if rest days pushed it into the following month, that month gets no
				// entry.
				if(dCurrentDate.compareTo(endDate)>0)break;
					if((Long.valueOf(dCurrentDate / 100)).compareTo(TypeConvertor.toLong(sCurrentMonth))<=0){
						expandSource += ";" + dCurrentDate +"," +planningPeriod + sCurrentMonth;
					}
			}
		}
		return expandSource.substring(1);
	}
	
	public String getExpandSourceByPlanningPeriod(Long startDate,Long endDate, Long pSalePlant,String planningPeriod)throws Throwable{
		if(planningPeriod.equalsIgnoreCase("M")){
			return this.getMonthPlanningPeriods(startDate,endDate,pSalePlant,planningPeriod);
		}
		HashMap<Long,Integer> rMap = this.getRestDayByCalendarDay(startDate, endDate);
		// Weekly pairs have the form "date,W <week>/<year>", with week and year taken from
		// ERPDateUtil for the shifted date. If startDate is not a Monday, the first step moves
		// ahead 8 - dayOfWeek days to the next Monday; a Wednesday (3) moves ahead 5. After that
		// each step is 7 days.
		if(planningPeriod.equalsIgnoreCase("W")){
			String expandSource = "";
			Long dCurrentDate = startDate;
			Long dMondayDate = 0L;
			LocalDate startLocalDate = LocalDate.of(TypeConvertor.toInteger(startDate/10000),TypeConvertor.toInteger(startDate/100%100),TypeConvertor.toInteger(startDate%100));
			int weekDayBegin = startLocalDate.getDayOfWeek().getValue();
			Boolean starWithMonday = weekDayBegin==1?true:false;
			while(dCurrentDate <= endDate){
				// If rest-day shifting pushed the recorded date to or past the next candidate
				// date, that week is skipped without adding a pair.
				if(dMondayDate >= dCurrentDate){
					dCurrentDate = this.calcDate(dCurrentDate,true,7L);
				}else{
					dMondayDate = this.calcRestDay(rMap, dCurrentDate);
					int year = ERPDateUtil.getYear(dMondayDate);
					int week = ERPDateUtil.getWeekOfYear(dMondayDate);
					if(!starWithMonday){
						expandSource += ";"+ dMondayDate +"," + "W " + week +"/" + year;
						dCurrentDate = this.calcDate(dCurrentDate, true, TypeConvertor.toLong(8-weekDayBegin));
						starWithMonday = true;
					}else{
						expandSource += ";"+ dMondayDate +"," + "W " + week +"/" + year;
						dCurrentDate = this.calcDate(dCurrentDate, true, 7L);
					}
				}
			}
			if(expandSource.length()>0){
				return expandSource.substring(1);
			}
		}
		String expandSource = "";
		// Daily pairs use the date as both key and label. Rest days are stepped over only when the
		// calendar returned any. When the period is none of M, W or D, or no pair was built, the
		// method returns "".
		if(planningPeriod.equalsIgnoreCase("D")){
			Long dCurrentDate = this.calcRestDay(rMap, startDate);
			while(dCurrentDate <= endDate){
				expandSource += ";"+ dCurrentDate +"," + dCurrentDate;
				if(rMap.size()>0){
					dCurrentDate = this.calcRestDay(rMap, this.calcDate(dCurrentDate, true, 1L));
				}else{
					dCurrentDate = this.calcDate(dCurrentDate, true, 1L);
				}
			}
			if(expandSource.length()>0){
				return expandSource.substring(1);
			}
		}
		return "";
	}
	
	/**
	 * Skips forward past every date found in rMap, one day at a time, and removes each skipped
	 * date from the map. With 20240106 and 20240107 in rMap, 20240106 becomes 20240108 and both
	 * keys are gone. Because the map shrinks, a date skipped once is never skipped again by a
	 * later call that shares the same map.
	 */
	public Long calcRestDay(HashMap<Long,Integer> rMap,Long cDate)throws Throwable{
		if(rMap.containsKey(cDate)){
			rMap.remove(cDate);
			cDate = this.calcRestDay(rMap, this.calcDate(cDate,true , 1L));
		}
		return cDate;
	}
	
	/**
	 * Dates are yyyyMMdd longs. A true flag adds dayCount days and false subtracts them, with
	 * month and year rollover handled by LocalDate. For example, 20240131 plus 1 gives 20240201.
	 */
	public Long calcDate(Long currentDate,Boolean opertion,Long dayCount){
		LocalDate date = LocalDate.of(TypeConvertor.toInteger(currentDate/10000),TypeConvertor.toInteger(currentDate/100%100),TypeConvertor.toInteger(currentDate%100));
		if(opertion){		
			date = date.plusDays(dayCount);
		}else{
			date = date.minusDays(dayCount);
		}
		Long retDate = (long)(date.getYear()*10000+date.getMonthValue()*100+date.getDayOfMonth());
		return retDate;
	}
	
	/**
	 * Returns the dates between the two yyyyMMdd bounds, both included, whose calendar DayType is
	 * 0. These are the dates calcRestDay steps over. The Integer values are unused; only the keys
	 * matter.
	 */
	public HashMap getRestDayByCalendarDay(Long stardDate, Long endDate)throws Throwable{
		SqlString sqlstr = SqlString.format("select DBDate from BK_CalendarDay where DayType =0 and DBDate>="+stardDate+" and DBDate<="+endDate);
		DataTable resultDt = this.getMidContext().getResultSet(sqlstr);
		HashMap<Long,Integer> retHashMap = new HashMap<Long,Integer>();
		if(resultDt != null&&resultDt.size()>0){
			resultDt.beforeFirst();
			while(resultDt.next()){
				retHashMap.put(resultDt.getLong("DBDate"), 0);
			}
		}
		return retHashMap;
	}
	
	
	@FunctionSetValue
	public void loadPlannedIndependentRequirementToInput() throws Throwable{
		PP_PlannedIndependentRequirement doc = PP_PlannedIndependentRequirement.parseEntity(_context);
		List<EPP_PlanIndependentRequire> planIndependentRequireList = doc.epp_planIndependentRequires();
		if(planIndependentRequireList==null || planIndependentRequireList.size()==0)return;
		// Value-change handling is switched off while rows are copied and switched back on at the
		// end. This keeps each setter from starting the sync methods below.
		doc.setNotRunValueChanged();
		EPP_IndeRequirePlanInput indeRequirePlanInput;
		for(EPP_PlanIndependentRequire planIndependentRequire:planIndependentRequireList) {
			Long ClientID =planIndependentRequire.getClientID();
			Long PlantID = planIndependentRequire.getPlantID();
			Long PlanVersionID = planIndependentRequire.getPlanVersionID();
			String PlanningPeriod = planIndependentRequire.getPlanningPeriod();
			Long MaterialID = planIndependentRequire.getMaterialID();
			Long RequirementDate = planIndependentRequire.getRequirementDate();
			String DemandPlan = planIndependentRequire.getDemandPlan();
			indeRequirePlanInput = doc.newEPP_IndeRequirePlanInput();
			indeRequirePlanInput.setClientID(ClientID);
			indeRequirePlanInput.setPlantID(PlantID);
			indeRequirePlanInput.setPlanVersionID(PlanVersionID);
			indeRequirePlanInput.setPlanningPeriod(PlanningPeriod);
			indeRequirePlanInput.setDemandPlan(DemandPlan);
			indeRequirePlanInput.setIsActive(planIndependentRequire.getIsActive());
			indeRequirePlanInput.setMaterialID(MaterialID);
			indeRequirePlanInput.setPlannedQuantity(planIndependentRequire.getPlannedQuantity());
			// The input table stores the requirement date as an int, so the long yyyyMMdd value is
			// narrowed here.
			indeRequirePlanInput.setRequirementDate(TypeConvertor.toInteger(RequirementDate));
		}
		
		doc.setRunValueChanged();
	}
	@FunctionSetValue
	public void modifyRequirementQuantitybyPlanInput(Long RequirementDate,BigDecimal PlannedQuantity) throws Throwable{
		PP_PlannedIndependentRequirement doc = PP_PlannedIndependentRequirement.parseEntity(_context);
		DataTable planInputDtl = doc.getDataTable("EPP_IndeRequirePlanInput");
		Long MaterialID = doc.getHeadMaterialID_NODB4Other();
		Long PlanVersionID = doc.getHeadPlanVersionID_NODB4Other();
		String PlanningPeriod = doc.getHeadPlanningPeriod();
		Long RequireTypeID = doc.getHeadRequireTypeID_NODB4Other();
		String DemandPlan = doc.getHeadDemandPlan_NODB4Other();
		// If no input row matches, matchPosition stays 0, and the key values below are read from
		// the first input row.
		int matchPosition=0;
		for(int i=0;i<planInputDtl.size();i++){
			Long tPlanVersionID = planInputDtl.getLong(i, "PlanVersionID");
			Long tMaterialID = planInputDtl.getLong(i, "MaterialID");
			String tPlanningPeriod = planInputDtl.getString(i, "PlanningPeriod");
			String tDemandPlan = planInputDtl.getString(i, "DemandPlan");
			Long tRequirementDate = planInputDtl.getLong(i, "RequirementDate");
			if(tMaterialID.equals(MaterialID) && tPlanVersionID.equals(PlanVersionID) && tPlanningPeriod.equalsIgnoreCase(PlanningPeriod)
																 && tDemandPlan.equalsIgnoreCase(DemandPlan) && tRequirementDate.equals(RequirementDate)){
				matchPosition = i;
				getDocument().setValueNoChanged("PlanInput_PlannedQuantity", planInputDtl.getBookmark(matchPosition), PlannedQuantity);
				break;
			}
		}
		Long tClientID = planInputDtl.getLong(matchPosition, "ClientID");
		Long tPlantID = planInputDtl.getLong(matchPosition, "PlantID");
		Long tPlanVersionID = planInputDtl.getLong(matchPosition, "PlanVersionID");
		Long tMaterialID = planInputDtl.getLong(matchPosition, "MaterialID");
		String tPlanningPeriod = planInputDtl.getString(matchPosition, "PlanningPeriod");
		String tDemandPlan = planInputDtl.getString(matchPosition, "DemandPlan");
		int isActive = planInputDtl.getInt(matchPosition, "IsActive");
		boolean matchFound = false;
		doc.setNotRunValueChanged();
		for(EPP_PlanIndependentRequire planRequire:doc.epp_planIndependentRequires()) {
			Long oPlanVersionID = planRequire.getPlanVersionID();
			Long oMaterialID = planRequire.getMaterialID();
			String oPlanningPeriod = planRequire.getPlanningPeriod();
			Long oRequirementDate = planRequire.getRequirementDate();
			String oDemandPlan = planRequire.getDemandPlan();
			if(tMaterialID.equals(oMaterialID) && tPlanVersionID.equals(oPlanVersionID)&&tPlanningPeriod.equalsIgnoreCase(oPlanningPeriod)
																				&& tDemandPlan.equalsIgnoreCase(oDemandPlan) && RequirementDate.equals(oRequirementDate)) {
				planRequire.setPlannedQuantity(PlannedQuantity);
				planRequire.setIsActive(isActive);
				matchFound = true;
				break;
			}
		}
		// A new requirement row takes its unit from the material's base unit. Its consumption and
		// plan flags come from the requirement class of the header requirement type. Its
		// consumption area comes from the default consumption setting, or 0 when there is none.
		// IsHasData 0 keeps it out of the delete step that runs before save.
		if(!matchFound) {
			EPP_PlanIndependentRequire newEPP_PlanIndependentRequire = doc.newEPP_PlanIndependentRequire();
			PurchaseOrderFormula purchaseOrderFormula = new PurchaseOrderFormula(_context);
			BK_Material materialDoc = BK_Material.load(_context, MaterialID);
			PP_RequirementType requirementTypeDoc = PP_RequirementType.load(_context, RequireTypeID);
			PP_RequirementClass requirementClassDoc = PP_RequirementClass.load(_context, requirementTypeDoc.getPPRequirementClassID());
			newEPP_PlanIndependentRequire.setClientID(tClientID);
			newEPP_PlanIndependentRequire.setPlantID(tPlantID);
			newEPP_PlanIndependentRequire.setPlanVersionID(tPlanVersionID);
			newEPP_PlanIndependentRequire.setMaterialID(tMaterialID);
			newEPP_PlanIndependentRequire.setPlanningPeriod(tPlanningPeriod);
			newEPP_PlanIndependentRequire.setRequireTypeID(RequireTypeID);
			newEPP_PlanIndependentRequire.setRequirementDate(RequirementDate);
			newEPP_PlanIndependentRequire.setDemandPlan(tDemandPlan);
			newEPP_PlanIndependentRequire.setPlannedQuantity(PlannedQuantity);
			newEPP_PlanIndependentRequire.setIsActive(isActive);
			newEPP_PlanIndependentRequire.setUnitID(materialDoc.getBaseUnitID());
			newEPP_PlanIndependentRequire.setConsumeIdentify(requirementClassDoc.getConsumption());
			newEPP_PlanIndependentRequire.setConsumptionArea(this.getDefaultConsumptionArea(RequireTypeID));
			newEPP_PlanIndependentRequire.setPlanIdentify(requirementClassDoc.getPlanType());
			newEPP_PlanIndependentRequire.setIsHasData(0);
		}
		doc.setRunValueChanged();
		// Marks both tables dirty so the changed rows are sent back to the form.
		this.getDocument().addDirtyTableFlag("EPP_IndeRequirePlanInput");
		this.getDocument().addDirtyTableFlag("EPP_PlanIndependentRequire");
	}

	
	
	
	@FunctionSetValue
	public void modifyPlanInputbyIndependentRequire(Long OID)throws Throwable{
		PP_PlannedIndependentRequirement doc = PP_PlannedIndependentRequirement.parseDocument(this.getDocument());
		EPP_PlanIndependentRequire planIndependentRequire = doc.epp_planIndependentRequire(OID);
		Long ClientID = planIndependentRequire.getClientID();
		Long PlantID = planIndependentRequire.getPlantID();
		Long MaterialID = planIndependentRequire.getMaterialID();
		Long RequirementDate = planIndependentRequire.getRequirementDate();
		Long PlanVersionID = planIndependentRequire.getPlanVersionID();
		String PlanningPeriod = planIndependentRequire.getPlanningPeriod();
		String DemandPlan = planIndependentRequire.getDemandPlan();
		BigDecimal PlannedQuantity = planIndependentRequire.getPlannedQuantity();
		// A row written from a requirement is always marked active, whatever the requirement row's
		// own flag is.
		int isActive = 1;
		boolean matchFound = false;
		// Rows with no requirement date, or with a quantity of zero or less, are not mirrored into
		// the input table.
		if(RequirementDate == 0 || PlannedQuantity.compareTo(new BigDecimal(0))<=0) return;
		doc.setNotRunValueChanged();
		for(EPP_IndeRequirePlanInput indeRequirePlanInput:doc.epp_indeRequirePlanInputs()) {
			Long oPlanVersionID = indeRequirePlanInput.getPlanVersionID();
			Long oMaterialID = indeRequirePlanInput.getMaterialID();
			String oPlanningPeriod = indeRequirePlanInput.getPlanningPeriod();
			String oDemandPlan = indeRequirePlanInput.getDemandPlan();
			Long oRequirementDate = TypeConvertor.toLong(indeRequirePlanInput.getRequirementDate());
			// A row matches when material, plan version, planning period, demand plan and
			// requirement date are all equal. Period and demand plan are compared without regard
			// to case.
			if(MaterialID.equals(oMaterialID) && PlanVersionID.equals(oPlanVersionID)&&PlanningPeriod.equalsIgnoreCase(oPlanningPeriod)
					&& DemandPlan.equalsIgnoreCase(oDemandPlan) && RequirementDate.equals(oRequirementDate)) {
				indeRequirePlanInput.setPlannedQuantity(PlannedQuantity);
				indeRequirePlanInput.setIsActive(isActive);
				matchFound = true;
				break;
			}
		}
		if(!matchFound) {
			EPP_IndeRequirePlanInput newEPP_IndeRequirePlanInput = doc.newEPP_IndeRequirePlanInput();
			newEPP_IndeRequirePlanInput.setClientID(ClientID);
			newEPP_IndeRequirePlanInput.setPlantID(PlantID);
			newEPP_IndeRequirePlanInput.setPlanVersionID(PlanVersionID);
			newEPP_IndeRequirePlanInput.setMaterialID(MaterialID);
			newEPP_IndeRequirePlanInput.setPlanningPeriod(PlanningPeriod);
			newEPP_IndeRequirePlanInput.setDemandPlan(DemandPlan);
			newEPP_IndeRequirePlanInput.setRequirementDate(TypeConvertor.toInteger(RequirementDate));
			newEPP_IndeRequirePlanInput.setPlannedQuantity(PlannedQuantity);
			newEPP_IndeRequirePlanInput.setIsActive(isActive);
		}
		doc.setRunValueChanged();
		this.getDocument().addDirtyTableFlag("EPP_IndeRequirePlanInput");
	}
	
	@FunctionSetValue
	public void updateOtherInfoByPlanInput() throws Throwable {
		PP_PlannedIndependentRequirement doc = PP_PlannedIndependentRequirement.parseEntity(_context);
		// The plan version and active flag of the current input row are copied to every
		// requirement row. Only these two fields are changed.
		Long OID = this.getMidContext().getRichDocument().getCurrentOID("EPP_IndeRequirePlanInput");
		Long PlanVersionID = doc.getPlanVersionID(OID);
		int isActive = doc.getIsActive(OID);
		List<EPP_PlanIndependentRequire> planIndependentRequireList = doc.epp_planIndependentRequires();
		for(EPP_PlanIndependentRequire phanIndependentRequire:planIndependentRequireList) {
			phanIndependentRequire.setPlanVersionID(PlanVersionID);
			phanIndependentRequire.setIsActive(isActive);
		}
	}
	
	
	@FunctionSetValue
	public void loadDataByMaterialIDAndVersionID() throws Throwable{
		PP_PlannedIndependentRequirement doc = PP_PlannedIndependentRequirement.parseEntity(_context);
		EPP_IndeRequirePlanInput indeRequirePlanInput = doc.epp_indeRequirePlanInput(this.getMidContext().getRichDocument().getCurrentOID("EPP_IndeRequirePlanInput"));
		Long ClientID = indeRequirePlanInput.getClientID();
		Long PlantID = indeRequirePlanInput.getPlantID();
		Long PlanVersionID = indeRequirePlanInput.getPlanVersionID();
		Long MaterialID = indeRequirePlanInput.getMaterialID();
		String PlanningPeriod = indeRequirePlanInput.getPlanningPeriod();
		int isActive = indeRequirePlanInput.getIsActive();
		String DemandPlan = indeRequirePlanInput.getDemandPlan();
		RichDocument mainCtx = this.getDocument();
		Long RequireTypeID = TypeConvertor.toLong(mainCtx.getHeadFieldValue("HeadRequireTypeID_NODB4Other"));
		Long RequirementDate_Head_1 = TypeConvertor.toLong(mainCtx.getHeadFieldValue("Head_FromRequirementDate"));
		Long RequirementDate_Head_2 = TypeConvertor.toLong(mainCtx.getHeadFieldValue("Head_ToRequirementDate"));
		List<EPP_PlanIndependentRequire> OtherPlanIndependentRequireList = null;
		// An empty demand plan leaves that filter out, so records with any demand plan are loaded.
		// The date range comes from the two header fields, both ends included.
		if(DemandPlan.isEmpty()) {
			OtherPlanIndependentRequireList = EPP_PlanIndependentRequire.loader(_context)
					   .ClientID(ClientID)
					   .PlantID(PlantID)
					   .MaterialID(MaterialID)
					   .RequireTypeID(RequireTypeID)
					   .PlanVersionID(PlanVersionID)
					   .PlanningPeriod(PlanningPeriod).RequirementDate(">=", RequirementDate_Head_1).RequirementDate("<=", RequirementDate_Head_2)
					   .loadList();
		}
		if(DemandPlan.length()>0) {
			OtherPlanIndependentRequireList = EPP_PlanIndependentRequire.loader(_context)
					   .ClientID(ClientID)
					   .PlantID(PlantID)
					   .MaterialID(MaterialID)
					   .DemandPlan(DemandPlan)
					   .RequireTypeID(RequireTypeID)
					   .PlanVersionID(PlanVersionID)
					   .PlanningPeriod(PlanningPeriod).RequirementDate(">=", RequirementDate_Head_1).RequirementDate("<=", RequirementDate_Head_2)
					   .loadList();
		}
		// If the query finds nothing, the current requirement rows stay as they are. Otherwise
		// they are all deleted and replaced by the loaded ones, which are marked IsHasData 1.
		if(OtherPlanIndependentRequireList ==null||OtherPlanIndependentRequireList.size()==0)return;
		List<EPP_PlanIndependentRequire> planIndependentRequireList = doc.epp_planIndependentRequires();
		for(EPP_PlanIndependentRequire otherPlanIndependentRequire:planIndependentRequireList) {
			doc.deleteEPP_PlanIndependentRequire(otherPlanIndependentRequire);	
		}
		EPP_PlanIndependentRequire planIndependentRequire;
		for(EPP_PlanIndependentRequire otherPlanIndependentRequire:OtherPlanIndependentRequireList) {
			planIndependentRequire = doc.newEPP_PlanIndependentRequire();
			planIndependentRequire.setClientID(ClientID);
			planIndependentRequire.setPlantID(PlantID);
			planIndependentRequire.setDemandPlan(otherPlanIndependentRequire.getDemandPlan());
			planIndependentRequire.setPlanVersionID(PlanVersionID);
			planIndependentRequire.setMaterialID(MaterialID);;
			planIndependentRequire.setPlanningPeriod(PlanningPeriod);
			planIndependentRequire.setRequirementDate(otherPlanIndependentRequire.getRequirementDate());
			planIndependentRequire.setPlannedQuantity(otherPlanIndependentRequire.getPlannedQuantity());
			planIndependentRequire.setIsHasData(1);
			planIndependentRequire.setIsActive(isActive);
		}
	}
	
	@FunctionSetValue
	public void deleteIndeRequirePlanInputRow(Long oid) throws Throwable {
		//删除的时候没有OID。
		if(oid == 0)return;
		PP_PlannedIndependentRequirement doc = PP_PlannedIndependentRequirement.parseEntity(_context);
		doc.setNotRunValueChanged();
		EPP_IndeRequirePlanInput indeRequirePlanInput = doc.epp_indeRequirePlanInput(oid);
		Long ClientID = indeRequirePlanInput.getClientID();
		Long PlantID = indeRequirePlanInput.getPlantID();
		Long PlanVersionID = indeRequirePlanInput.getPlanVersionID();
		Long MaterialID = indeRequirePlanInput.getMaterialID();
		List<EPP_IndeRequirePlanInput> indeRequirePlanInputlist = doc.epp_indeRequirePlanInputs();
		Long tPlantID = null;
		Long tMaterialID = null;
		Long tPlanVersionID = null;
		Long tClientID = null;
		for(EPP_IndeRequirePlanInput planInput:indeRequirePlanInputlist) {
			tPlantID = planInput.getPlantID();
			tMaterialID = planInput.getMaterialID();
			tPlanVersionID = planInput.getPlanVersionID();
			tClientID = planInput.getClientID();
			// This removes every input row with the same client, plant, plan version and material,
			// not only the row with this OID.
			if(tPlantID.equals(PlantID) && tMaterialID.equals(MaterialID) && tPlanVersionID.equals(PlanVersionID) && tClientID.equals(ClientID)) {
				doc.deleteEPP_IndeRequirePlanInput(planInput);
			}
		}
		this.getDocument().addDirtyTableFlag("EPP_IndeRequirePlanInput");
		doc.setRunValueChanged();
	}
	
	
	@FunctionSetValue
	public void deleteIndependentRequirementRow(Long oid) throws Throwable {
		if(oid == 0)return;
		PP_PlannedIndependentRequirement doc = PP_PlannedIndependentRequirement.parseEntity(_context);
		doc.setNotRunValueChanged();
		EPP_PlanIndependentRequire planIndependentRequire = doc.epp_planIndependentRequire(oid);
		Long ClientID = planIndependentRequire.getClientID();
		Long PlantID = planIndependentRequire.getPlantID();
		Long PlanVersionID = planIndependentRequire.getPlanVersionID();
		Long MaterialID = planIndependentRequire.getMaterialID();
		Long RequirementDate = planIndependentRequire.getRequirementDate();
		List<EPP_PlanIndependentRequire> planIndependentRequireList = doc.epp_planIndependentRequires();
		Long tPlantID = null;
		Long tMaterialID = null;
		Long tPlanVersionID = null;
		Long tClientID = null;
		// The count includes the row being deleted. A count of 1 means it is the only requirement
		// for its key.
		int count = 0;
		for(EPP_PlanIndependentRequire planInput:planIndependentRequireList) {
			tPlantID = planInput.getPlantID();
			tMaterialID = planInput.getMaterialID();
			tPlanVersionID = planInput.getPlanVersionID();
			tClientID = planInput.getClientID();
			if(tPlantID.equals(PlantID) && tMaterialID.equals(MaterialID) && tPlanVersionID.equals(PlanVersionID) && tClientID.equals(ClientID)) {
				count++;
			}
		}
		// When it is the last requirement, the whole input group for that key is removed through
		// deleteIndeRequirePlanInputRow. If no input row has the same date, OID stays 0 and that
		// call does nothing. When other requirements remain, only the input row with the same date
		// has its quantity set to zero.
		if(count == 1) {
			Long OID =0L;
			List<EPP_IndeRequirePlanInput> indeRequirePlanInputList = doc.epp_indeRequirePlanInputs();
			Long tRequirementDate = null;
			for(EPP_IndeRequirePlanInput indeRequirePlanInput:indeRequirePlanInputList) {
				tPlantID = indeRequirePlanInput.getPlantID();
				tMaterialID = indeRequirePlanInput.getMaterialID();
				tPlanVersionID = indeRequirePlanInput.getPlanVersionID();
				tClientID = indeRequirePlanInput.getClientID();
				tRequirementDate = TypeConvertor.toLong(indeRequirePlanInput.getRequirementDate());
				if(tPlantID.equals(PlantID) && tMaterialID.equals(MaterialID)
						&& tPlanVersionID.equals(PlanVersionID) && tClientID.equals(ClientID)
						&& tRequirementDate.equals(RequirementDate)) {
					OID = indeRequirePlanInput.getOID();
				}
			}
			this.deleteIndeRequirePlanInputRow(OID);
		}else {
			List<EPP_IndeRequirePlanInput> indeRequirePlanInputList = doc.epp_indeRequirePlanInputs();
			Long tRequirementDate = null;
			for(EPP_IndeRequirePlanInput indeRequirePlanInput:indeRequirePlanInputList) {
				tPlantID = indeRequirePlanInput.getPlantID();
				tMaterialID = indeRequirePlanInput.getMaterialID();
				tPlanVersionID = indeRequirePlanInput.getPlanVersionID();
				tClientID = indeRequirePlanInput.getClientID();
				tRequirementDate = TypeConvertor.toLong(indeRequirePlanInput.getRequirementDate());
				if(tPlantID.equals(PlantID) && tMaterialID.equals(MaterialID)
						&& tPlanVersionID.equals(PlanVersionID) && tClientID.equals(ClientID)
						&& tRequirementDate.equals(RequirementDate)) {
					indeRequirePlanInput.setPlannedQuantity(BigDecimal.ZERO);
				}
			}
		}
		this.getDocument().addDirtyTableFlag("EPP_IndeRequirePlanInput");
		doc.setRunValueChanged();
	}
	
	
	
	
	@FunctionSetValue
	public boolean checkMaterialandPlanVersionIDByPlanInput() throws Throwable {
		PP_PlannedIndependentRequirement doc = PP_PlannedIndependentRequirement.parseEntity(_context);
		if(doc.epp_indeRequirePlanInputs().size()>0) {
			Long MaterialID = null;
			Long PlanVersionID = null;
			String DemandPlan = null;
			int RequirementDate =  0;
			List<EPP_IndeRequirePlanInput> indeRequirePlanInputList = doc.epp_indeRequirePlanInputs();
			for(EPP_IndeRequirePlanInput indeRequirePlanInput:indeRequirePlanInputList) {
				MaterialID = indeRequirePlanInput.getMaterialID();
				PlanVersionID = indeRequirePlanInput.getPlanVersionID();
				RequirementDate = indeRequirePlanInput.getRequirementDate();
				DemandPlan = indeRequirePlanInput.getDemandPlan();
				if(indeRequirePlanInput.getPlannedQuantity().compareTo(BigDecimal.ZERO)<=0) {
					continue;
				}
				int count = 0;
				List<EPP_IndeRequirePlanInput> indeRequirePlanInputList2 = doc.epp_indeRequirePlanInputs();
				for(EPP_IndeRequirePlanInput indeRequirePlanInput2:indeRequirePlanInputList2) {
					if (indeRequirePlanInput2.getBookMark() <= indeRequirePlanInput
							.getBookMark()) {
						continue;
					}
					Long tMaterialID = indeRequirePlanInput2.getMaterialID();
					Long tPlanVersionID = indeRequirePlanInput2.getPlanVersionID();
					int tRequirementDate = indeRequirePlanInput2.getRequirementDate();
					String tDemandPlan = indeRequirePlanInput2.getDemandPlan();
					if(indeRequirePlanInput.getPlannedQuantity().compareTo(BigDecimal.ZERO)<=0) {
						continue;
					}
					if(tMaterialID.equals(MaterialID) && tPlanVersionID.equals(PlanVersionID)
							&& tDemandPlan.equalsIgnoreCase(DemandPlan)
							     && tRequirementDate == RequirementDate) {
						count++;
					}
					if(count>=2) {
						return false;
					}
				}
			}
		}
		return true;
	}
	
	@FunctionSetValue
	public void deleteIndeRequirePlanInput()throws Throwable{
		// Deletes every stored row of this table, with no client, plant or material filter.
		SqlString sql = new SqlString().append("delete from EPP_IndeRequirePlanInput");
		this.getMidContext().executeUpdate(sql);
	}
	
	
	
	/**
	 * The planning period of the first requirement decides the check. For monthly planning,
	 * startDate moves back to the first day of its month as CommonFormulaUtils works it out for
	 * the plant. Every requirement date must fall inside the range, both ends included, or an
	 * exception stops the whole check. Dates inside the range go to checkNonWorkingDay.
	 */
	public void identifyPlantRestDay(Long PlantID,Long startDate,Long endDate)throws Throwable{
		PP_PlannedIndependentRequirement doc = PP_PlannedIndependentRequirement.parseEntity(_context);
		if(doc.epp_planIndependentRequires().size()==0)return;
		doc.epp_planIndependentRequires().get(0).getPlanningPeriod();
		String planningPeriod = "D";
		if(doc.epp_planIndependentRequires().get(0).getPlanningPeriod().equalsIgnoreCase("M")) {
				CommonFormulaUtils commonFormulaUtils = new CommonFormulaUtils(getMidContext());
				startDate = commonFormulaUtils.getFirstDayOfMonth(TypeConvertor.toInteger(TypeConvertor.toString(startDate).subSequence(0, 6)), PlantID);
		}
		for(EPP_PlanIndependentRequire planIndependentRequire:doc.epp_planIndependentRequires()) {
			Long RequirementDate = planIndependentRequire.getRequirementDate();
			if(RequirementDate>=startDate && RequirementDate<=endDate) {
				new MRPPlanFormula(this.getMidContext()).checkNonWorkingDay(PlantID,RequirementDate);
			}else{
				throw new Exception("需求日期必须在需求日期范围内!");
			}
		}
	}
	
	
	//计划独立需求
	public void planIndependentRequireSaveAndModify(long planVersionID, int isActive, String planningPeriod, int planEndDate) throws Throwable {
		// Only one default record is kept. It is created on the first call and updated on every
		// later one.
		EPP_PlanAloneDemandDefault dataEntity = EPP_PlanAloneDemandDefault.loader(_context).loadFirst();
		if (dataEntity == null) {
			PP_PlanAloneDemandDefault entity = newBillEntity(PP_PlanAloneDemandDefault.class);
			entity.setPlanVersionID(planVersionID);
			entity.setIsActive(isActive);
			entity.setPlanningPeriod(planningPeriod);
			entity.setPlanEndDate(planEndDate);
			directSave(entity);
		} else {
			dataEntity.setPlanVersionID(planVersionID);
			dataEntity.setIsActive(isActive);
			dataEntity.setPlanningPeriod(planningPeriod);
			dataEntity.setPlanEndDate(planEndDate);
			save(dataEntity, "PP_PlanAloneDemandDefault");
		}
	}

	/**
	 * Returns null when no default record exists or the key is none of the four names. Keys are
	 * compared without regard to case.
	 */
	public Object getPlanIndependentRequireDefaultValue(String paramKey) throws Throwable {
		EPP_PlanAloneDemandDefault dataEntity = EPP_PlanAloneDemandDefault.loader(_context).loadFirst();
		Object value = null;
		if (dataEntity == null) {
			return value;
		}
		if (paramKey.equalsIgnoreCase("PlanVersionID")) {
			value = dataEntity.getPlanVersionID();
		} else if (paramKey.equalsIgnoreCase("IsActive")) {
			value = dataEntity.getIsActive();
		} else if (paramKey.equalsIgnoreCase("PlanEndDate")) {
			value = dataEntity.getPlanEndDate();
		} else if (paramKey.equalsIgnoreCase("PlanningPeriod")) {
			value = dataEntity.getPlanningPeriod();
		}
		return value;
	}	
	
	//生成月独立需求从月销售计划
	@FunctionSetValue
	public void plantransRequire() throws Throwable {
		RichDocument doc = this.getDocument();

		//独立需求来源
		Long PlantID = TypeConvertor.toLong(doc.getHeadFieldValue("PlantID"));  
		Long MaterialID = TypeConvertor.toLong(doc.getHeadFieldValue("MaterialID")); 
		Long VersionNoID = TypeConvertor.toLong(doc.getHeadFieldValue("VersionNoID")); 
		Long RequireTypeID = TypeConvertor.toLong(doc.getHeadFieldValue("RequireTypeID")); 
		Long ClientID = TypeConvertor.toLong(doc.getHeadFieldValue("ClientID")); 
		Long PlanVersionID = TypeConvertor.toLong(doc.getHeadFieldValue("PlanVersionID"));
		int EndDay = TypeConvertor.toInteger(doc.getHeadFieldValue("SalePlan"));  
		int Flag = TypeConvertor.toInteger(doc.getHeadFieldValue("ProductPlan")); 
		int IsActive = TypeConvertor.toInteger(doc.getHeadFieldValue("IsActive")); 

		//需求类型
		EPP_RequirementType requiretype = EPP_RequirementType.load(_context, RequireTypeID);
		EPP_RequirementClass requireclass = EPP_RequirementClass.load(_context, requiretype.getPPRequirementClassID());
		
		
		//消耗标识
		int ConsumeIdentify = requireclass.getConsumption();
		//消耗区间
		int ConsumptionArea = requireclass.getConsumption();
		//计划标识
		int PlanIdentify = requireclass.getPlanType();

		// 转换可以使用的entity
		PP_PlannedIndependentRequirement rich =PP_PlannedIndependentRequirement.parseDocument(MidContextTool.newDocument(getMidContext(), PP_PlannedIndependentRequirement.class.getSimpleName())); 

		//获取月销售计划
		
		List<EPP_MonthSalesPlan> sourceIDs = EPP_MonthSalesPlan.loader(_context).PlantID(PlantID).MaterialID(MaterialID).VersionNoID(VersionNoID).loadList();
		
		if (sourceIDs == null)
			throw new Exception("将转入的月销售计划数据不存在,请检查");
		for (EPP_MonthSalesPlan sourceID : sourceIDs) {
			//创建月独立需求
			EPP_PlanIndependentRequire indReq = rich.newEPP_PlanIndependentRequire();
			
			Long monthly = sourceID.getMonthly();
			// A stored requirement with the same plant, material, type, version and month date is
			// deleted before the new row is saved. Only the first one found is deleted.
			EPP_PlanIndependentRequire indReqDDD = EPP_PlanIndependentRequire.loader(_context)
					.PlantID(PlantID).MaterialID(MaterialID).RequireTypeID(RequireTypeID).PlanVersionID(PlanVersionID)
					.RequirementDate(monthly).load();
			if(indReqDDD != null) {
				delete(indReqDDD);
			}
				// When both flags are 1, the production quantity wins because it is set last. When
				// neither is 1, no quantity is set.
				if(EndDay == 1) {
					//销售
					indReq.setPlannedQuantity(sourceID.getSaleQuantity());
				}
				if(Flag == 1) {
					//生产
					indReq.setPlannedQuantity(sourceID.getProductQuantity());
				}
				//计划工厂
				indReq.setPlantID(PlantID);
				//物料号
				indReq.setMaterialID(MaterialID);
				//周期
				indReq.setPlanningPeriod("M");
				//计划版本
				indReq.setPlanVersionID(PlanVersionID);
				//需求类型ID
				indReq.setRequireTypeID(RequireTypeID);
				//活动
				indReq.setIsActive(IsActive);
				//单位
				indReq.setUnitID(sourceID.getBaseUnitID());
				//需求日期
				indReq.setRequirementDate(sourceID.getMonthly());
				//消耗标识
				indReq.setConsumeIdentify(ConsumeIdentify);
				//消耗区间
				indReq.setConsumptionArea(ConsumptionArea);
				//计划标识
				indReq.setPlanIdentify(PlanIdentify);
				//客户端ID
				indReq.setClientID(ClientID);
			
		}
		//保存独立需求
		directSave(rich);
		
	}
	public void deleteIndependentRequirementBeforeSave() throws Throwable{
		List<EPP_PlanIndependentRequire> planIndependentRequire = PP_PlannedIndependentRequirement
				.parseEntity(_context).epp_planIndependentRequires();
		// Rows with IsHasData 1 were copied from stored requirements by
		// loadDataByMaterialIDAndVersionID. The stored records are deleted by OID so that saving
		// this document replaces them instead of adding to them.
		if (planIndependentRequire == null || planIndependentRequire.size() == 0)
			return;
		for(EPP_PlanIndependentRequire planRequire:planIndependentRequire) {
			if(planRequire.getIsHasData() == 1) {
				EPP_PlanIndependentRequire oldRequire = EPP_PlanIndependentRequire.loader(_context).OID(planRequire.getOID()).load();
				this.delete(oldRequire);
			}
		}
	}
	
	
	
}
