package com.vellelia.erp.pm.function;
import com.vellelia.erp.billentity.BK_Unit;
import com.vellelia.erp.billentity.EPM_MaintenanceManualcallsDtl;
import com.vellelia.erp.billentity.EPM_MaintenanceMultiPlanCycle;
import com.vellelia.erp.billentity.EPM_MaintenancePlanCycle;
import com.vellelia.erp.billentity.EPM_MaintenancePlanItemDtl;
import com.vellelia.erp.billentity.EPM_MeasurementDocument;
import com.vellelia.erp.billentity.EPM_MeasuringPoint;
import com.vellelia.erp.billentity.EPM_OrderType2MaintenancePlant;
import com.vellelia.erp.billentity.EPM_PlanCategorie;
import com.vellelia.erp.billentity.EPM_StrategiesDtl;
import com.vellelia.erp.billentity.EPP_Routing_ProcessDtl;
import com.vellelia.erp.billentity.EPP_Routing_ProcessSequence;
import com.vellelia.erp.billentity.PM_MaintenancePackage;
import com.vellelia.erp.billentity.PM_MaintenancePlan;
import com.vellelia.erp.billentity.PM_MeasuringPoint;
import com.vellelia.erp.billentity.PM_ScheduleMaintaincePlan;
import com.vellelia.erp.billentity.PP_Routing;
import com.vellelia.erp.billentity.T_Code;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.erp.config.ERPMetaFormUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PreventiveFormula extends EntityContextAction {
	
	@FunctionSetValue
	public void checkData() throws Throwable {
		PM_MaintenancePlan plan = PM_MaintenancePlan.parseEntity(this._context);
		Long has = 0L;
		
		T_Code load = T_Code.load(this._context, plan.getTCodeID());
		// IP40 and IP41 check the plan's own cycle unit; IP42 checks the package unit of every
		// cycle.
		if(load.getCode().equals("IP41") || load.getCode().equals("IP40"))
		{
			checkTimeKeyDate(plan, plan.getCycleUnitID());
		}
		
		if(load.getCode().equals("IP42"))
		{
			List<EPM_MaintenancePlanCycle> epm_maintenancePlanCycles = plan.epm_maintenancePlanCycles();
			for(EPM_MaintenancePlanCycle cycle : epm_maintenancePlanCycles)
			{
				checkTimeKeyDate(plan, cycle.getHeadPackageUnitID());
			}
		}
		
		//訂單和分配工廠
		EPM_PlanCategorie load1 = EPM_PlanCategorie.load(this._context, plan.getPlanCategorieID());
		// For this call object, every item's planning plant and order type pair must have an order
		// type mapping row, or saving stops.
		if(load1.getCallObject().equalsIgnoreCase("_") == true)
		{
			List<EPM_MaintenancePlanItemDtl> epm_maintenancePlanItemDtls = plan.epm_maintenancePlanItemDtls();
			for(EPM_MaintenancePlanItemDtl item : epm_maintenancePlanItemDtls )
			{
				EPM_OrderType2MaintenancePlant o2m = EPM_OrderType2MaintenancePlant.loader(_context).MaintenancePlantID(item.getPlaningPlantID())
																			  .OrderTypeID(item.getOrderTypeID()).load();
				if(o2m == null)
				{
					throw new Exception("该工厂中的服务/维护订单类型未完全维护");
				}
			}
		}
		
		// For plan category 2, every cycle set must be used by at least one item, and every item
		// must point to an existing cycle set.
		if(plan.getPlanCategory()==2)
		{
			Set<Integer> cycleSetSeqs = new HashSet<Integer>();
			List<EPM_MaintenanceMultiPlanCycle> epm_maintenanceMultiPlanCycles2 = plan.epm_maintenanceMultiPlanCycles();
			for(EPM_MaintenanceMultiPlanCycle multiCycle : epm_maintenanceMultiPlanCycles2)
			{
				int cycleSetSeq = multiCycle.getCycleSetSeq();
				cycleSetSeqs.add(cycleSetSeq);
				boolean flag = false;
				List<EPM_MaintenancePlanItemDtl> epm_maintenancePlanItemDtls2 = plan.epm_maintenancePlanItemDtls();
				for(EPM_MaintenancePlanItemDtl dtl : epm_maintenancePlanItemDtls2)
				{
					if(dtl.getItemCycleSetSeq()==cycleSetSeq)
					{
						flag = true;
					}
				}
				if(flag==false)
				{
					throw new Exception("循环集"+cycleSetSeq+"未分配给项目");
				}
			}
			List<EPM_MaintenancePlanItemDtl> epm_maintenancePlanItemDtls3 = plan.epm_maintenancePlanItemDtls();
			for(EPM_MaintenancePlanItemDtl dtl : epm_maintenancePlanItemDtls3)
			{
				if(!cycleSetSeqs.contains(dtl.getItemCycleSetSeq()))
				{
					throw new Exception("项目"+dtl.getSequence()+"为指定循环集");
				}
			}
			List<EPM_MaintenanceMultiPlanCycle> cycles = plan.epm_maintenanceMultiPlanCycles();
			// Sorting by CycleSetSeq puts the cycles of one set next to each other, so the counter
			// list below can be reset each time the set number changes.
			Collections.sort(cycles, new Comparator(){
					public int compareCycles(EPM_MaintenanceMultiPlanCycle o1, EPM_MaintenanceMultiPlanCycle o2){
						int result = 0;
						try {
							result = o1.getCycleSetSeq() - o2.getCycleSetSeq();
						} catch (Throwable e) {
							e.printStackTrace();
						}
						return result;
					}
				     @Override
				     public int compare(Object o1, Object o2) {
				    	 return compareCycles((EPM_MaintenanceMultiPlanCycle)o1, (EPM_MaintenanceMultiPlanCycle)o2);
				     }
			    }); 
			boolean flag23 = false;
			int cycleV = -1;
			int index = -1;
			List<String> mpList = new ArrayList<String>();
			for(EPM_MaintenanceMultiPlanCycle cycle : cycles)
			{
				cycleV = cycle.getCycleSetSeq();
				// Within a set holding more than one cycle, each counter may appear only once;
				// mpList collects the counters of the current set.
				if(cycle.getMultiCounterID()>0&&plan.epm_maintenanceMultiPlanCycles(
						"CycleSetSeq", cycleV).size()>1)
				{
					if(index != cycleV)
					{
						index = cycleV;
						mpList = new ArrayList<String>();
					}
					if(mpList.contains(TypeConvertor.toString(cycle.getMultiCounterID())))
						throw new Exception("计数器"+PM_MeasuringPoint.load(_context,cycle.getMultiCounterID()).getMeasuringPoint()+"在周期设置顺序"+cycle.getCycleSetSeq()+"中使用多次");
					mpList.add(TypeConvertor.toString(cycle.getMultiCounterID()));
				}
				if(cycle.getMultiCounterID()<=0L&&plan.epm_maintenanceMultiPlanCycles(
						"CycleSetSeq", cycleV).size()>1)
				{
					flag23 = true;
				}
				else if(cycle.getMultiCounterID()<=0L&&plan.epm_maintenanceMultiPlanCycles(
						"CycleSetSeq", cycleV).size()>1)
				{
					flag23 = true;
				}
				else flag23 = false;
			}
			if(flag23==true)throw new Exception("周期设置顺序"+cycleV+"包含多个完全基于时间的周期");
		}
	}
	
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void setPickOnly(Long oid) throws Throwable {
		RichDocument doc = getDocument();
		DataTable dt = doc.getDataTable("EPM_MaintenancePlanCallsDtl");
		for(int i=0;i<dt.size();i++) {
			int isChoice = dt.getInt(i, "IsChoice_NODB");
			// Clears the choice on every other chosen row so that only the row with this OID stays
			// selected.
			if(isChoice==1&&!dt.getLong(i, "OID").equals(oid))
				doc.setValueNoChanged("IsChoice", dt.getBookmark(i), 0);
		}
	}
	
	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public void setStart() throws Throwable {
		PM_ScheduleMaintaincePlan plan = PM_ScheduleMaintaincePlan.parseEntity(this._context);
		int planCategory = plan.getPlanCategory();
		
		if(planCategory==0||planCategory==1) {
			// Without a counter the start is a date; with a counter the start is a reading, which
			// needs at least one non-reversed reading dated up to today.
			if (plan.getCounterID() <= 0) {
				String p = "ERPShowModal('PM_PlanStartDate','PM_ScheduleMaintaincePlan_ShowEvent('&'\"'&StartOfCycleDate&'\"'&')')";
				this.evalFormula(p, "");
			} else {
				Long mpt = plan.getCounterID();
				EPM_MeasuringPoint epm_measuringPoint = EPM_MeasuringPoint.load(_context, mpt);
				List<EPM_MeasurementDocument> mdoc = EPM_MeasurementDocument.loader(_context).IsReversed(0).MeasuringPointID(mpt)
						.MeasurementDate("<=", ERPDateUtil.getNowDateLong()).orderBy("MeasurementTime").desc().loadList();
				if (mdoc == null || mdoc.size() == 0) {
					throw new Exception("测量点" + epm_measuringPoint.getMeasuringPoint() + "还没有输入计数器读数");
				}
				String p = "ERPShowModal('PM_CounterStartReader','PM_ScheduleMaintaincePlan_ShowEvent('&'\"'&StartCounter&'\",\"'&CounterUnitID&'\"'&')')";
				this.evalFormula(p, "");
			}
		}
		// Category 2 asks for both a start date and a start time.
		if(planCategory==2) {
			String p = "ERPShowModal('PM_PlanStartTime','PM_ScheduleMaintaincePlan_ShowEvent('&'\"'&ImpStartDate&'\",\"'&ImpStartTime&'\"'&')')";
			this.evalFormula(p, "");
		}
	}
	
	public void scheduleMaintaincePlan(boolean isBreakTimeout) throws Throwable {
		// Defaults isDelete to false.
		scheduleMaintaincePlan(isBreakTimeout, false);
	}
	
	@FunctionSetValue
	public void scheduleMaintaincePlan(boolean isBreakTimeout, boolean isDelete) throws Throwable {
		PM_ScheduleMaintaincePlan plan = PM_ScheduleMaintaincePlan.parseEntity(this._context);
		int planCategory = plan.getPlanCategory();
		
		// Category 0, 1 and 2 each use their own scheduling routine; any other value schedules
		// nothing, but both detail tables are still flagged dirty.
		if(planCategory==0)
			schedulePlanCalls(plan, isBreakTimeout, isDelete);
		if(planCategory==1)
			rebuildCalls(plan, isBreakTimeout, isDelete);
		if(planCategory==2)
			scheduleCalls(plan, isBreakTimeout, isDelete);
		
		this.getDocument().addDirtyTableFlag("EPM_MaintenancePlanCallsDtl");
		this.getDocument().addDirtyTableFlag("EPM_MaintenanceCounterDtl");
	}
	
	@FunctionSetValue
	public void manualcallMaintaincePlan() throws Throwable {
		//维护包也调用这个方法写入手工调用，需要判断是哪里调用来的
		RichDocument doc = this.getDocument();
		String thisKey = ERPMetaFormUtil.getSourceKey(doc.getMetaForm());
		PM_ScheduleMaintaincePlan plan = null;
		// When called from the package form, the plan is the parent document rather than the
		// current one.
		if(thisKey.equals("PM_MaintenancePackage")) {
			RichDocument parentDocument = getMidContext().getParentDocument();
			plan = PM_ScheduleMaintaincePlan.parseDocument(parentDocument);
		} else {
			plan = PM_ScheduleMaintaincePlan.parseDocument(doc);
		}
		
		
		EPM_MaintenanceManualcallsDtl newEMMD = plan.newEPM_MaintenanceManualcallsDtl();
		int seq = plan.epm_maintenanceManualcallsDtls().size()-1;
		// size() is read after the new row is created; if the list then holds 3 rows, the sequence
		// is 90000002. The 90000000 base keeps manual calls in their own sequence range.
		newEMMD.setSequence(90000000+seq);
		newEMMD.setA_CallDate(plan.getManualcallDate());
		
		newEMMD.setA_CallDate(ERPDateUtil.getNowDateLong());
		
		newEMMD.setA_SchedulingStatus(1);
		newEMMD.setA_SchedulingType(2);
		newEMMD.setA_CalledBy(this.getUserID());
		
		if(thisKey.equals("PM_MaintenancePackage")) {
			// These values come from manualcallOkBtn, which writes them into the parent context
			// before calling this method.
			newEMMD.setA_DuePackageBillDtlID(TypeConvertor.toString(_context.getParas("packageDtlID")));
			newEMMD.setA_DuePackages(TypeConvertor.toString(_context.getParentContextEnsure().getParas("packageDtlTxt")));
		}
	}
	
	//已有调度状态为1的手工调用时不可再次手工调用
	@FunctionSetValue
	public boolean manualcallEnable() throws Throwable {
		PM_ScheduleMaintaincePlan plan = PM_ScheduleMaintaincePlan.parseEntity(this._context);
		List<EPM_MaintenanceManualcallsDtl> epm_maintenanceManualcallsDtls = plan.epm_maintenanceManualcallsDtls("A_SchedulingStatus", 1);
		if(epm_maintenanceManualcallsDtls!=null&&epm_maintenanceManualcallsDtls.size()>0)return false;
		return true;
	}
	
	public void manualcallCancelBtn() throws Throwable {
		// Only calls with scheduling status 1 are removed, which makes manualcallEnable return
		// true again.
		PM_ScheduleMaintaincePlan plan = PM_ScheduleMaintaincePlan.parseEntity(this._context);
		List<EPM_MaintenanceManualcallsDtl> epm_maintenanceManualcallsDtls = plan.epm_maintenanceManualcallsDtls();
		for(EPM_MaintenanceManualcallsDtl dtl : epm_maintenanceManualcallsDtls) {
			if(dtl.getA_SchedulingStatus()==1)
				plan.deleteEPM_MaintenanceManualcallsDtl(dtl);
		}
	}
	
	//包选择，弹出
	public void manualcallOkBtn() throws Throwable {
		PM_MaintenancePackage pmmp = PM_MaintenancePackage.parseEntity(_context);
		String packageIDs = "";
		String packageNames = "";
		
		List<EPM_StrategiesDtl> epm_strategiesDtls = pmmp.epm_strategiesDtls();
		for(EPM_StrategiesDtl dtl : epm_strategiesDtls) {
			if(dtl.getIsSelect_NODB()!=0) {
				packageIDs += TypeConvertor.toString(dtl.getOID()) + ",";
				packageNames += TypeConvertor.toString(dtl.getCycleShorText()) + ",";
			}
		}
		if(packageIDs.length()>0) {
			// Strips the trailing comma; IDs and names stay in the same order, one entry per
			// selected row.
			packageIDs = packageIDs.substring(0, packageIDs.length()-1);
			packageNames = packageNames.substring(0, packageNames.length()-1);
			_context.getParentContextEnsure().setParas("packageDtlID", packageIDs);
			_context.getParentContextEnsure().setParas("packageDtlTxt", packageNames);
			manualcallMaintaincePlan();
			
			// Closes the parent form only after the manual call row has been written.
			_context.getParentDocument().setCloseFlag(true);
		} else 
			throw new Exception("没有进行包选择");
	}
	
	//判断有无 或 计数器单位
	public String isCounterUnitID(Long cu, Long mp) throws Throwable {
		// Returns "" when the combination is accepted, otherwise the message to show. No cycle
		// unit, or a time unit with no counter, needs no counter check.
		if(cu<=0) return "";
		if(isTimeUnit(cu)&&mp<=0)return "";
		if(mp<=0) return "请输入计数器";
		
		BK_Unit bk = BK_Unit.load(_context, cu);
		
		EPM_MeasuringPoint epm_measuringPoint = EPM_MeasuringPoint.load(_context, mp);
		if(epm_measuringPoint.getIsCounter()==0)
			return "计量点 " + epm_measuringPoint.getMeasuringPoint() + " 不是计数器";
		
		Long characteristicUnitID = epm_measuringPoint.getCharacteristicUnitID();
		BK_Unit bk_unit2 = BK_Unit.load(_context, characteristicUnitID);
		// The counter's characteristic unit must be in the same unit system as the cycle unit.
		if(!bk.getUnitSystemID().equals(bk_unit2.getUnitSystemID()))
			return "测量点" + epm_measuringPoint.getMeasuringPoint() + "的单位与周期单位不在同一体系中";
		
		// Counters that count backwards are rejected.
		if(epm_measuringPoint.getIsCountBackwards()==1)
			return "仅正转的计数器可以输入";
		return "";
	}
	
	public String getPackage4Expand(Long soid) throws Throwable {
		List<EPM_StrategiesDtl> epm_strategiesDtls = EPM_StrategiesDtl.loader(_context).SOID(soid).loadList();
		String rs = ";";
		if(epm_strategiesDtls==null||epm_strategiesDtls.size()==0) {
			return "";
		} else {
			for(EPM_StrategiesDtl dtl : epm_strategiesDtls) {
				Long oid = dtl.getOID();
				String cycleShorText = dtl.getCycleShorText();
				rs += oid + "," + cycleShorText + ";"; 
			}
		}
		if(rs.equals(";"))return "";
		// Drops the leading and trailing ';', so rows (5, "A") and (7, "B") give "5,A;7,B".
		return rs.substring(1, rs.length()-1);
	}
	
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void getProcessNo(Long oid) throws Throwable {
		if(oid<=0) return;
		PP_Routing epp_routing = PP_Routing.parseDocument(this.getDocument());
		EPP_Routing_ProcessDtl dtl = epp_routing.epp_routing_ProcessDtl(oid);
		int seq = dtl.getSequence();
		seq *= 10;
		// Worked number: sequence 3 gives "0030", sequence 12 gives "00120".
		dtl.setProcessNo("00"+seq);
	}
	
	@FunctionSetValue
	public void processPackage() throws Throwable{
		/**
		 * 1:先检定包显示中的工序是否需要删除
		 * 2:再检测包显示中是否缺少包并填充
		 */
		RichDocument doc = getDocument();
		IDLookup idLookup = IDLookup.getIDLookup(doc.getMetaForm());
		String tableKeyByFieldKey = idLookup.getTableKeyByFieldKey("P_ProcessNo");
		
		DataTable dt = doc.getDataTable(tableKeyByFieldKey);
		DataTable development = doc.getDataTable(tableKeyByFieldKey);
		PP_Routing epp_routing = PP_Routing.parseEntity(_context);
		
		List<EPP_Routing_ProcessSequence> sequences = epp_routing.epp_routing_ProcessSequences();
		// Only the processes of the first process sequence are compared; an empty sequence list
		// makes get(0) throw.
		List<EPP_Routing_ProcessDtl> epp_routing_ProcessDtls = epp_routing.epp_routing_ProcessDtls("POID", sequences.get(0).getOID());
		Long strategiesID = epp_routing.getStrategiesID();
		// Without a strategy nothing is changed, not even the delete pass.
		if(strategiesID<=0)return;
		List<EPM_StrategiesDtl> epm_strategiesDtls = EPM_StrategiesDtl.loader(_context).SOID(strategiesID).loadList();
		
		//只做单边判断。删除=============
		for(int i=0;i<development.size();i++) {
			String tmpCode = development.getString(i, "ProcessNo");
				boolean deleteFlag = true;
				for(EPP_Routing_ProcessDtl dtl : epp_routing_ProcessDtls) {
					if(tmpCode.equals(dtl.getProcessNo())) {
						deleteFlag = false;
						break;
					}
				}
				if(deleteFlag) {
					development.delete(i);
				}
		}
		//单边判断。保存===============
		for(EPP_Routing_ProcessDtl dtl : epp_routing_ProcessDtls) {
			boolean saveFlag = true;
			for(int i=0;i<dt.size();i++) {
				if(dt.getString(i, "ProcessNo").equals(dtl.getProcessNo())) {
					saveFlag = false;
				}
			}
			if(saveFlag) {
				for(EPM_StrategiesDtl dtl2 : epm_strategiesDtls) {
					int append = development.append();
					development.setString(append, "ProcessNo", dtl.getProcessNo());
					development.setLong(append, "PackageShortText", dtl2.getOID());
				}
			}
		}
		doc.setDataTable(tableKeyByFieldKey, development);
		doc.addDirtyTableFlag(tableKeyByFieldKey);
	}
	
	public BigDecimal getLastReader(Long measuringPointID) throws Throwable {
		BigDecimal lastReader = BigDecimal.ZERO;
		if(measuringPointID<=0) return lastReader;
		Long nowDateLong = ERPDateUtil.getNowDateLong();
		// Latest non-reversed reading dated up to today, newest MeasurementTime first; zero when
		// there is no measuring point or no such reading.
		List<EPM_MeasurementDocument> loadList = EPM_MeasurementDocument.loader(_context).IsReversed(0).MeasuringPointID(measuringPointID)
			.MeasurementDate("<=", nowDateLong).orderBy("MeasurementTime").desc().loadList();
		if(loadList!=null&&loadList.size()>0)
			lastReader = loadList.get(0).getTotalCtrReading();
		return lastReader;
	}
	
	
}
