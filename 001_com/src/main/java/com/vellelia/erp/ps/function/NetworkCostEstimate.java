/*
 * Builds a cost estimate document for a network from its activities, and compares planned with
 * actual costs per cost element. genNetworkCostEstimate loads the network's activities in code
 * order. For each one, addActivityDtl adds detail rows whose kind depends on the activity
 * category, then rows for the activity's material components; the rows are then renumbered and the
 * document saved. getNetworkCostEstimate returns an existing estimate or creates one, while
 * UpdateCostEstimate deletes the network's estimates before regenerating. GetPlanActualResult sums
 * planned amounts from the estimate tables and actual amounts from controlling vouchers, then
 * merges both into the shared resultTable keyed by cost element.
 */
package com.vellelia.erp.ps.function;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.billentity.ActivityType;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.CostElement;
import com.vellelia.erp.billentity.ECO_ActivityTypePricePlan;
import com.vellelia.erp.billentity.EPP_WorkCenter_CostValid;
import com.vellelia.erp.billentity.EPS_Activity;
import com.vellelia.erp.billentity.EPS_Activity_Service;
import com.vellelia.erp.billentity.EPS_MaterialComponent;
import com.vellelia.erp.billentity.EPS_NetworkCostEstimateDtl;
import com.vellelia.erp.billentity.EPS_NetworkCostEstimateHead;
import com.vellelia.erp.billentity.EPS_UnitCostEstimateDtl;
import com.vellelia.erp.billentity.PS_NetworkCostEstimate;
import com.vellelia.erp.billentity.PS_UnitCostEstimate;
import com.vellelia.erp.billentity.V_ControllingArea;
import com.vellelia.erp.billentity.V_CostCenter;
import com.vellelia.erp.billentity.V_WorkCenter;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.List;

public class NetworkCostEstimate extends EntityContextAction{
	
	/**
	 * Plan/actual result table, created once by initResultTable and returned by
	 * GetPlanActualResult; it lives as long as this instance.
	 */
	private DataTable resultTable;

	public NetworkCostEstimate(RichDocumentContext oContext) throws Throwable {
		super(oContext);
	}
	
	/**
	 * Only the "PS_Network" form key (case-insensitive) is handled; any other key returns 0 and
	 * creates nothing.
	 */
	public Long genCostEstimate(String formKey, Long objectID) throws Throwable {
		Long oid = 0L;
		
		if (formKey.equalsIgnoreCase("PS_Network")) {
			oid = genNetworkCostEstimate(objectID);
		}
		
		return oid;
	}
	
	/**
	 * Always creates a new estimate, even if one already exists for the network, and returns its
	 * ID after saving.
	 */
	public Long genNetworkCostEstimate(Long objectID) throws Throwable {
		Long oid = 0L;
		
		PS_NetworkCostEstimate billEntity = newBillEntity(PS_NetworkCostEstimate.class);
		billEntity.setNetworkID(objectID);
		billEntity.setClientID(getClientID());
		
		// Ordering by Code means the detail rows appear grouped per activity in activity-code
		// order, which resetSequence then turns into line numbers.
		List<EPS_Activity> objActList = EPS_Activity.loader(getMidContext()).Network(objectID).orderBy("Code").loadList();
		if (objActList != null) {
			for(EPS_Activity objActivity : objActList) {
				addActivityDtl(objActivity, billEntity);
			}
		}
		
		resetSequence(billEntity);
		
		this.save(billEntity);
		
		oid = billEntity.getID();
		
		return oid;
	}
	
	/**
	 * Removes every estimate head stored for the network, not just the first one found.
	 */
	private void deleteNetworkCostEstimate(Long objectID) throws Throwable {
		List<EPS_NetworkCostEstimateHead> objTempList = EPS_NetworkCostEstimateHead.loader(getMidContext()).NetworkID(objectID).loadList();
		
		if (objTempList != null) {
			for(EPS_NetworkCostEstimateHead objTemp : objTempList) {
				PS_NetworkCostEstimate objNetworkCostEst = PS_NetworkCostEstimate.load(getMidContext(), objTemp.getOID());
				this.delete(objNetworkCostEst);
			}
		}
	}
	
	public Long getCostEstimate(String formKey, Long objectID) throws Throwable {
		Long oid = 0L;
		
		if (formKey.equalsIgnoreCase("PS_Network")) {
			oid = getNetworkCostEstimate(objectID);
		}
		
		return oid;
	}
	
	/**
	 * Lazy lookup: an estimate is generated only when none is found for the network, so a second
	 * call returns the stored ID.
	 */
	public Long getNetworkCostEstimate(Long objectID) throws Throwable {
		Long oid = 0L;
		
		PS_NetworkCostEstimate billEntity = PS_NetworkCostEstimate.loader(getMidContext()).NetworkID(objectID).load();
		if (billEntity == null) {
			oid = genNetworkCostEstimate(objectID);
		} else {
			oid = billEntity.getID();
		}
		
		return oid;
	}
	
	public void UpdateCostEstimate(String formKey, Long objectID) throws Throwable {
		if (formKey.equalsIgnoreCase("PS_Network")) {
			// Deleting first keeps the network at one estimate after regeneration, which the
			// single-record lookup in getNetworkCostEstimate relies on.
			deleteNetworkCostEstimate(objectID);
			genNetworkCostEstimate(objectID);
		}
	}
	
	//重置行号
	private void resetSequence(PS_NetworkCostEstimate billEntity) throws Throwable {
		// Numbers the detail rows 1, 2, 3… in the order they were added, so it must run after all
		// rows are created and before save.
		int sequence = 1;
		
		List<EPS_NetworkCostEstimateDtl> objDtlList = billEntity.eps_networkCostEstimateDtls();
		for(EPS_NetworkCostEstimateDtl obj : objDtlList) {
			obj.setSequence(sequence);
			sequence=sequence+1;
		}
	}
	
	/**
	 * Adds at most one category row, or several for categories 3 and 4. Then, for every category
	 * including unknown ones, it adds one "M" row per material component of the activity.
	 */
	private void addActivityDtl(EPS_Activity objActivity, PS_NetworkCostEstimate billEntity) throws Throwable {
		Long controllingAreaID = objActivity.getControllingAreaID();
		V_ControllingArea objCA = V_ControllingArea.load(getMidContext(), controllingAreaID);
		
		if (objActivity.getActivityCategory() == 1) { //内部作业
			Long activityTypeID = objActivity.getActivityTypeID();
			Long wcID = objActivity.getWorkCenter();
			
			// Without an activity type or work center only the internal-activity row is skipped; the
			// material component rows of this activity are still added.
			if ((activityTypeID > 0) && (wcID > 0)) {
				ActivityType objActivityType = ActivityType.load(getMidContext(), activityTypeID);
				String code = objActivityType.getUseCode();
				Long costElementID = objActivityType.getAllocationCostElementID();
			
				V_WorkCenter wcObj = V_WorkCenter.load(getMidContext(), wcID);
				String wcCode = wcObj.getUseCode();
				// Only the first cost-validity record of the work center is used to find the cost
				// center; a missing record aborts the whole generation with an exception.
				EPP_WorkCenter_CostValid wcCostObj = EPP_WorkCenter_CostValid.loader(getMidContext()).SOID(wcObj.getOID()).loadFirst();
				if (wcCostObj == null)
					throw new Exception("该工作中心的成本中心未维护或不在有效期");
				Long costCenterID = wcCostObj.getCostCenterID();
			
				String ccCode =  V_CostCenter.load(getMidContext(), costCenterID).getUseCode();
				// Resource label joins cost-center, work-center and activity-type codes with
				// spaces, e.g. "CC10 WC01 LAB".
				String objResource = ccCode + " " + wcCode + " " + code;
			
				EPS_NetworkCostEstimateDtl newDtl = billEntity.newEPS_NetworkCostEstimateDtl();
				newDtl.setObjectType("E");
				newDtl.setActivityID(objActivity.getOID());
				newDtl.setObjResource(objResource);
				newDtl.setActivityTypeID(activityTypeID);
				newDtl.setCostCenterID(costCenterID);
				newDtl.setCostElementID(costElementID);
				newDtl.setPlanQuantity(objActivity.getWork());
				newDtl.setUntID(objActivity.getUnit());
				newDtl.setCurrencyID(objCA.getCurrencyID());
			
				// The price is looked up for the fiscal period containing the activity's earliest
				// scheduled start. With work 10, fixed price 5 and variable price 2, the planned
				// total is 10 × 7 = 70; without a price plan the total is 0.
				BigDecimal price = getActivityTypePrice(costCenterID, activityTypeID, objActivity.getEarliestScheduledStartDate(), objCA.getPeriodTypeID());
				newDtl.setPlanTotalMoney(objActivity.getWork().multiply(price));
			}
		} else if (objActivity.getActivityCategory() == 2) {//外部采购
			EPS_NetworkCostEstimateDtl newDtl = billEntity.newEPS_NetworkCostEstimateDtl();
			newDtl.setObjectType("F");
			newDtl.setActivityID(objActivity.getOID());
			
			newDtl.setCostElementID(objActivity.getCostElementID());
			newDtl.setPlanQuantity(objActivity.getActivityQuantity());
			newDtl.setUntID(objActivity.getBaseUnitofMeasure());
			// External procurement total is unit price × quantity, e.g. 12.5 × 4 = 50, in the
			// controlling area's currency.
			newDtl.setPlanTotalMoney(objActivity.getPrice().multiply(objActivity.getActivityQuantity()));
			newDtl.setCurrencyID(objCA.getCurrencyID());
		} else if(objActivity.getActivityCategory() == 3) { //单位成本估算
			addUnitCostDtl(objActivity, billEntity);
		} else if (objActivity.getActivityCategory() == 4) { //外部服务
			addServiceDtl( objActivity,  billEntity);
		}
		
		//add material
		List<EPS_MaterialComponent> materialList = EPS_MaterialComponent.loader(getMidContext()).Activity(objActivity.getOID()).loadList();
		if (materialList == null || materialList.size() <= 0)
			return;
		
		for(EPS_MaterialComponent materialDtl : materialList) {
			EPS_NetworkCostEstimateDtl newDtl = billEntity.newEPS_NetworkCostEstimateDtl();
			newDtl.setObjectType("M");
			newDtl.setActivityID(objActivity.getOID());
			Long objNumber = materialDtl.getMaterial();
			String code = BK_Material.load(getMidContext(), objNumber).getCode();
			newDtl.setObjResource(code);
			newDtl.setMaterialID(objNumber);
			newDtl.setPlanQuantity(materialDtl.getRequirementQuantity());
			newDtl.setUntID(materialDtl.getUnit());
			
			// Only procurement types C, D and E get a planned amount and cost element; other
			// components still get a row carrying only resource, quantity and unit.
			if (materialDtl.getProcurementType().equalsIgnoreCase("C") || materialDtl.getProcurementType().equalsIgnoreCase("D") 
					|| materialDtl.getProcurementType().equalsIgnoreCase("E")) {
				newDtl.setPlanTotalMoney(materialDtl.getRequirementQuantity().multiply(materialDtl.getPriceInComponentCurrency()));
				
				if (materialDtl.getGLAccount() > 0) {
					// The component's G/L account is mapped to a cost element within the
					// activity's controlling area; if no match exists the row keeps no cost
					// element.
					CostElement objCostElement = CostElement.loader(getMidContext()).ControllingAreaID(controllingAreaID).AccountID(materialDtl.getGLAccount()).load();
					if (objCostElement != null) {
						newDtl.setCostElementID(objCostElement.getID());
					}
				}
			}
		}
	}
	
	/**
	 * Returns fixed plus variable unit price from the activity type price plan, or zero when no
	 * plan exists for that cost center, activity type and fiscal year/period.
	 */
	private BigDecimal getActivityTypePrice(Long costCenterID, Long activityTypeID, Long date, Long periodTypeID) throws Throwable {
		BigDecimal price = BigDecimal.ZERO;
		
		PeriodFormula objPeriod = new PeriodFormula(this);
		
		// Year and period are derived from the date through the controlling area's period type, so
		// the same date can fall into different periods for different period types.
		int year = objPeriod.getYearByDate(periodTypeID, date);
		int period = objPeriod.getPeriodByDate(periodTypeID, date);
		
		ECO_ActivityTypePricePlan objPPlan = ECO_ActivityTypePricePlan.loader(getMidContext()).CostCenterID(costCenterID).ActivityTypeID(activityTypeID)
				.FiscalYear(year).FiscalPeriod(period).load();
		if (objPPlan != null) {
			price = objPPlan.getFixUnitPrice().add(objPPlan.getVariableUnitPrice());
		}
		
		return price;
	}
	
	/**
	 * With a unit cost estimate for the activity, one "C" row is copied per estimate line.
	 * Otherwise a single "C" row is built from the activity's second cost element and amount, with
	 * no quantity or unit.
	 */
	private void addUnitCostDtl(EPS_Activity objActivity, PS_NetworkCostEstimate billEntity) throws Throwable {
		Long activityID = objActivity.getOID();
		
		PS_UnitCostEstimate objUnitCost = PS_UnitCostEstimate.loader(getMidContext()).ActivityID(activityID).load();
				
		if (objUnitCost != null) { //使用单位成本估算	
			List<EPS_UnitCostEstimateDtl> objDtlList = objUnitCost.eps_unitCostEstimateDtls();
			for(EPS_UnitCostEstimateDtl obj : objDtlList) {
				EPS_NetworkCostEstimateDtl newDtl = billEntity.newEPS_NetworkCostEstimateDtl();
				newDtl.setObjectType("C");
				newDtl.setActivityID(activityID);
				
				Long costElementID = obj.getCostElementID();
				String code = CostElement.load(getMidContext(), costElementID).getUseCode();
				newDtl.setObjResource(code);
				newDtl.setCostElementID(costElementID);
				newDtl.setPlanQuantity(obj.getQuantity());
				newDtl.setUntID(obj.getUnitID());
				newDtl.setPlanTotalMoney(obj.getTotalValue());
			}
	    } else { //使用2号成本要素
	    	EPS_NetworkCostEstimateDtl newDtl = billEntity.newEPS_NetworkCostEstimateDtl();
	    	newDtl.setObjectType("C");
			newDtl.setActivityID(activityID);
			
			Long costElementID = objActivity.getCost2ElementID();
			// The code is loaded from that cost element ID, so the activity must carry a loadable
			// element here.
			String code = CostElement.load(getMidContext(), costElementID).getUseCode();
			newDtl.setObjResource(code);
			newDtl.setCostElementID(costElementID);
			
			newDtl.setPlanTotalMoney(objActivity.getAmount());
	    }
	}
	
	private void addServiceDtl(EPS_Activity objActivity, PS_NetworkCostEstimate billEntity) throws Throwable {
		Long activityID = objActivity.getOID();
		
		// Each service line of the activity becomes an "N" row priced at its net value; an
		// activity without service lines adds nothing.
		List<EPS_Activity_Service> objList = EPS_Activity_Service.loader(getMidContext()).SOID(activityID).loadList();
		if (objList != null && objList.size() > 0) {
			for(EPS_Activity_Service obj : objList) {
				EPS_NetworkCostEstimateDtl newDtl = billEntity.newEPS_NetworkCostEstimateDtl();
				newDtl.setObjectType("N");
				newDtl.setActivityID(activityID);
				
				Long costElementID = obj.getS_CostElementID();
				String code = obj.getShortText();
				newDtl.setObjResource(code);
				newDtl.setCostElementID(costElementID);
				newDtl.setPlanQuantity(obj.getServiceQuantity());
				newDtl.setUntID(obj.getServiceUnitID());
				
				newDtl.setPlanTotalMoney(obj.getNetValue());
			}
		}
	}

	/*
	 * 获得计划与实际结果
	 */
	public DataTable GetPlanActualResult(String entityKey, Long objectID) throws Throwable {
		initResultTable();
		
		// Both stay null unless the entity key matches, in which case the returned table is left
		// as initResultTable produced it.
		DataTable planDt = null;
		DataTable actualDt = null;
		
		String sql = "";
		
		if (entityKey.equalsIgnoreCase("PS_Network")) {
			//获得计划
			sql = "Select costelementID,sum(PlanTotalMoney) PlanTotalMoney from EPS_NetworkCostEstimateDtl d,EPS_NetworkCostEstimateHead h Where d.SOID=h.SOID and costelementID>0 and h.NetworkID=";
			SqlString sqlPlan = new SqlString().append(sql).appendPara(objectID).append(" Group by costelementID");
			planDt = getMidContext().getResultSet(sqlPlan);
			
			//获得实际
			sql = "select CostElementID,sum(case when d.direction=1 then ItemCOACMoney else -ItemCOACMoney end) ActualTotalMoney  From ECO_Voucherdtl d  Where d.recordtype=4 and d.NetworkID=";
			SqlString sqlActual = new SqlString().append(sql).appendPara(objectID).append(" group by CostElementID");
			actualDt = getMidContext().getResultSet(sqlActual);
			
			mergeResults(planDt, actualDt);
		} 
		
		return resultTable;
	}
	
	/**
	 * Plan rows are inserted first; each actual row then fills ActualTotalMoney on the matching
	 * plan row or is appended with only an actual amount. Example: plan {A:100, B:50} and actual
	 * {B:40, C:20} give A 100/empty, B 50/40, C empty/20.
	 */
	private void mergeResults(DataTable planDt, DataTable actualDt) throws Throwable {
		Long costElementID;
		boolean canFind;
		if (planDt.size() > 0) {
			for(int i=0;i<planDt.size();i++) {
				// The setters without a row index write to the row just inserted.
				resultTable.insert();
				resultTable.setLong("costElementID", planDt.getLong(i, "costElementID"));
				resultTable.setNumeric("PlanTotalMoney",  planDt.getNumeric(i, "PlanTotalMoney"));
			}
		}
		
		if (actualDt.size() > 0) {
			for(int i=0;i<actualDt.size();i++) {
				costElementID = actualDt.getLong(i, "costElementID");
				canFind = false;
				
				// Linear search per actual row, so the merge grows with plan rows × actual rows;
				// matching uses equals on the boxed Long IDs.
				for(int j=0;j<resultTable.size();j++) {
					if (resultTable.getLong(j, "costElementID").equals(costElementID)) {
						resultTable.setNumeric(j, "ActualTotalMoney",  actualDt.getNumeric(i, "ActualTotalMoney"));
						canFind = true;
						break;
					}
				}
				
				if (canFind == false) {
					resultTable.insert();
					resultTable.setLong("costElementID", costElementID);
					resultTable.setNumeric("ActualTotalMoney",  actualDt.getNumeric(i, "ActualTotalMoney"));
				}
			}
		}
	}
	
	private void initResultTable() throws Throwable {
		// Builds the three columns only on the first call; later calls reuse the same table
		// instance.
		if( resultTable == null) {
			ColumnInfo column;
			resultTable = new DataTable();
			
			column = new ColumnInfo("costElementID", 1010);
			resultTable.addColumn(column);
			
			column = new ColumnInfo("PlanTotalMoney", 1005);
			resultTable.addColumn(column);
			
			column = new ColumnInfo("ActualTotalMoney", 1005);
			resultTable.addColumn(column);
		}
	}
}
