/*
 * Looks up scheduling parameter records for SOP, plan orders and production orders by plant, order
 * type and scheduler. When no exact record exists it falls back to a default record, and then to a
 * forward scheduling type. On save it checks that no other record already holds the same key.
 * SchedulingParasOrderType values 1 to 4 select SOP, plan order, production and maintenance
 * records. The value and type-ID getters all go through the load-with-fallback helpers, so the
 * fallback rules live in those three methods.
 */
package com.vellelia.erp.pp.crp;

import com.vellelia.erp.billentity.EPM_OrderTypes;
import com.vellelia.erp.billentity.EPP_ProductOrderType;
import com.vellelia.erp.billentity.EPP_SchedulingTypes;
import com.vellelia.erp.billentity.PP_PlanOrderParameterSet;
import com.vellelia.erp.billentity.PP_ProductionScheduler;
import com.vellelia.erp.billentity.PP_SchedulingParameters_Maintenance;
import com.vellelia.erp.billentity.PP_SchedulingParameters_PlanOrder;
import com.vellelia.erp.billentity.PP_SchedulingParameters_Production;
import com.vellelia.erp.billentity.PP_SchedulingParameters_SOP;
import com.vellelia.erp.billentity.V_Plant;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * Built on the entity context action, so every loader and parseEntity call below runs against the
 * inherited _context of the current document.
 */
public class SchedulingParameters extends EntityContextAction {

	public SchedulingParameters(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Returns the scheduling type of the best-matching SOP record, or the forward scheduling type
	 * when neither the exact record nor the all-scheduler record exists. The result is 0 when no
	 * forward type is set up either.
	 */
	public Long getSchedulingTypesID4SOP(Long plantID, Long productionSchedulerID) throws Throwable {
		PP_SchedulingParameters_SOP SOPparas = loadSOPSchedulingParameters(plantID, productionSchedulerID);
		if (SOPparas == null) {
			// point to default schedulingParas
			return getSchedulingTypesIDbyForward();
		}
		return SOPparas.getSchedulingTypesID();
	}

	/**
	 * Reads column field from row 0 of the EPP_SchedulingParameters table of the matched SOP
	 * record. It returns null rather than a default when nothing matches, so callers must handle
	 * null.
	 */
	public Object getSchedulingValue4SOP(String field, Long plantID, Long productionSchedulerID) throws Throwable {
		PP_SchedulingParameters_SOP SOPparas = loadSOPSchedulingParameters(plantID, productionSchedulerID);
		if (SOPparas != null) {
			return SOPparas.getDataTable("EPP_SchedulingParameters").getObject(0, field);
		}
		return null;
	}

	/**
	 * Same as the SOP variant but for production orders, using the exact-then-default lookup of
	 * getSchedulingParameters4ProductionOrder.
	 */
	public Object getSchedulingValue4ProductionOrder(String field, Long plantID, Long productionOrderTypeID,
			Long productionSchedulerID) throws Throwable {
		PP_SchedulingParameters_Production productionPara = getSchedulingParameters4ProductionOrder(plantID,
				productionOrderTypeID, productionSchedulerID);
		if (productionPara != null) {
			return productionPara.getDataTable("EPP_SchedulingParameters").getObject(0, field);
		}
		return null;
	}

	/**
	 * Same as the SOP variant but for plan orders, using the exact-then-default lookup of
	 * getSchedulingParameters4PlanOrder.
	 */
	public Object getSchedulingValue4PlanOrder(String field, Long plantID, Long planOrderTypeID,
			Long productionSchedulerID) throws Throwable {
		PP_SchedulingParameters_PlanOrder planOrder = getSchedulingParameters4PlanOrder(plantID, planOrderTypeID,
				productionSchedulerID);
		if (planOrder != null) {
			return planOrder.getDataTable("EPP_SchedulingParameters").getObject(0, field);
		}
		return null;
	}

	/**
	 * Follows the same chain as the SOP variant: exact key, then the default plan order record,
	 * then the forward scheduling type.
	 */
	public Long getSchedulingTypesID4PlanOrder(Long plantID, Long planOrderTypeID, Long productionSchedulerID)
			throws Throwable {
		PP_SchedulingParameters_PlanOrder planOrder = getSchedulingParameters4PlanOrder(plantID, planOrderTypeID,
				productionSchedulerID);
		if (planOrder != null) {
			return planOrder.getSchedulingTypesID();
		}
		return getSchedulingTypesIDbyForward();
	}

	public Long getSchedulingTypesID4ProductionOrder(Long plantID, Long productionOrderTypeID,
			Long productionSchedulerID) throws Throwable {
		PP_SchedulingParameters_Production productionPara = getSchedulingParameters4ProductionOrder(plantID,
				productionOrderTypeID, productionSchedulerID);
		if (productionPara != null) {
			return productionPara.getSchedulingTypesID();
		}
		return getSchedulingTypesIDbyForward();
	}

	/**
	 * Tries the exact plant and scheduler first, then the same plant with scheduler -1 as the
	 * record for all schedulers. Example: plant 5 and scheduler 12 with no own record returns the
	 * plant 5, scheduler -1 record, or null when that is missing too.
	 */
	private PP_SchedulingParameters_SOP loadSOPSchedulingParameters(Long plantID, Long productionSchedulerID)
			throws Throwable {
		// find a best matched one or default setting
		PP_SchedulingParameters_SOP SOPparas = PP_SchedulingParameters_SOP.loader(_context).PlantID(plantID)
				.SchedulingParasOrderType(1).ProductionSchedulerID(productionSchedulerID).load();
		// An exact match wins even when a default record also exists.
		if (SOPparas != null) {
			return SOPparas;
		} else {
			SOPparas = PP_SchedulingParameters_SOP.loader(_context).PlantID(plantID).SchedulingParasOrderType(1)
					.ProductionSchedulerID(-1L).load();
		}
		return SOPparas;
	}

	/**
	 * Tells whether scheduling keeps work breaks, read from the matched record's
	 * SchedulingWithBreak flag. SOP, maintenance and unknown order types answer false without any
	 * lookup, and a missing record also gives false.
	 */
	public boolean getFixRestTime(int schedulingParasOrderType, Long plantID, Long orderTypeID,
			Long productionSchedulerID) throws Throwable {
		switch (schedulingParasOrderType) {
			case 1:// sop
				return false;
			case 2:// planorder
			{
				PP_SchedulingParameters_PlanOrder planOrder = getSchedulingParameters4PlanOrder(plantID, orderTypeID,
						productionSchedulerID);
				if (planOrder == null) {
					return false;
				}
				// Any nonzero flag value counts as true.
				return planOrder.getSchedulingWithBreak() != 0;

			}
			case 3:// productionOrder
			{
				PP_SchedulingParameters_Production productionPara = getSchedulingParameters4ProductionOrder(plantID,
						orderTypeID, productionSchedulerID);
				if (productionPara == null) {
					return false;
				}
				return productionPara.getSchedulingWithBreak() != 0;
			}
			case 4:// ordermaintenance
				return false;
			default:
				return false;
		}
	}

	/**
	 * The default record here uses parameter set -1 and scheduler 0, unlike the SOP default, which
	 * uses scheduler -1. Default records must be stored with exactly these keys to be found.
	 */
	public PP_SchedulingParameters_PlanOrder getSchedulingParameters4PlanOrder(Long plantID,
			Long planOrderParameterSetID, Long productionSchedulerID) throws Throwable {
		// find a best matched one or default setting
		PP_SchedulingParameters_PlanOrder planOrder = PP_SchedulingParameters_PlanOrder.loader(_context)
				.PlantID(plantID).SchedulingParasOrderType(2).PlanOrderParameterSetID(planOrderParameterSetID)
				.ProductionSchedulerID(productionSchedulerID).load();
		// Only a null result triggers the default lookup, so an exact record is never combined
		// with the default one.
		if (planOrder == null) {
			// find default settting
			planOrder = PP_SchedulingParameters_PlanOrder.loader(_context).PlantID(plantID).SchedulingParasOrderType(2)
					.PlanOrderParameterSetID(-1L).ProductionSchedulerID(0L).load();
		}
		return planOrder;
	}

	/**
	 * The default here is order type 0 with scheduler 0. A caller passing order type 0 and
	 * scheduler 0 therefore hits the default on the first query.
	 */
	public PP_SchedulingParameters_Production getSchedulingParameters4ProductionOrder(Long plantID,
			Long productionOrderTypeID, Long productionSchedulerID) throws Throwable {
		// find a best matched one or default settting
		PP_SchedulingParameters_Production productionPara = PP_SchedulingParameters_Production.loader(_context)
				.PlantID(plantID).SchedulingParasOrderType(3).ProductionOrderTypeID(productionOrderTypeID)
				.ProductionSchedulerID(productionSchedulerID).load();
		if (productionPara == null) {
			// find default setting
			productionPara = PP_SchedulingParameters_Production.loader(_context).PlantID(plantID)
					.SchedulingParasOrderType(3).ProductionOrderTypeID(0L).ProductionSchedulerID(0L).load();
		}
		return productionPara;
	}

	/**
	 * Picks the scheduling type flagged as forward and without time. It returns 0 rather than null
	 * when none exists, so callers receive 0 as the type ID.
	 */
	public Long getSchedulingTypesIDbyForward() throws Throwable {
		EPP_SchedulingTypes schedulingType = EPP_SchedulingTypes.loader(_context).Forwards(1).ContainTime(0).load();
		if (schedulingType != null) {
			return schedulingType.getOID();
		}
		return 0l;
	}

	/**
	 * Uniqueness check at save time: parses the record being edited from the context and loads any
	 * stored SOP record with the same plant and scheduler. productionSchedulerID must be non-null,
	 * since it is unboxed in the comparison below.
	 */
	public void checkSchedulingParameters_SOP(Long plantID, Long productionSchedulerID) throws Throwable {
		PP_SchedulingParameters_SOP sopParas = PP_SchedulingParameters_SOP.parseEntity(_context);
		PP_SchedulingParameters_SOP find = PP_SchedulingParameters_SOP.loader(_context).SchedulingParasOrderType(1)
				.PlantID(plantID).ProductionSchedulerID(productionSchedulerID).load();
		// Comparing OIDs lets re-saving the same record pass, while a second record with the same
		// key is rejected with a message naming the plant and scheduler.
		if (find != null && sopParas.getOID().equals(find.getOID()) == false) {
			V_Plant plant = V_Plant.load(_context, plantID);
			String error = "SOP计划参数在工厂为" + plant.getCodeName();
			// A scheduler ID of 0 or below is reported as all schedulers instead of being loaded.
			if (productionSchedulerID > 0) {
				PP_ProductionScheduler scheduler = PP_ProductionScheduler.load(_context, productionSchedulerID);
				error += "调度员为" + scheduler.getCodeName();
			} else {
				error += "调度员为全部";
			}
			error += "中已经创建";
			throw new Exception(error);
		}
	}

	/**
	 * Same check for plan order records, keyed additionally by parameter set. Both IDs are unboxed
	 * below and must be non-null.
	 */
	public void checkSchedulingParameters_PlanOrder(Long plantID, Long productionSchedulerID,
			Long planOrderParameterSetID) throws Throwable {
		PP_SchedulingParameters_PlanOrder planOrderParas = PP_SchedulingParameters_PlanOrder.parseEntity(_context);
		PP_SchedulingParameters_PlanOrder find = PP_SchedulingParameters_PlanOrder.loader(_context)
				.SchedulingParasOrderType(2).PlantID(plantID).PlanOrderParameterSetID(planOrderParameterSetID)
				.ProductionSchedulerID(productionSchedulerID).load();
		if (find != null && planOrderParas.getOID().equals(find.getOID()) == false) {
			V_Plant plant = V_Plant.load(_context, plantID);
			String error = "计划订单计划参数在工厂为" + plant.getCodeName();
			// Parameter set IDs of 0 or below are reported as all types rather than loaded.
			if (planOrderParameterSetID > 0) {
				PP_PlanOrderParameterSet orderType = PP_PlanOrderParameterSet.load(_context,
						planOrderParameterSetID);
				error += "计划订单类型为" + orderType.getCodeName();
			} else {
				error += "计划订单类型为全部";
			}
			if (productionSchedulerID > 0) {
				PP_ProductionScheduler scheduler = PP_ProductionScheduler.load(_context, productionSchedulerID);
				error += "调度员为" + scheduler.getCodeName();
			} else {
				error += "调度员为全部";
			}
			error += "中已经创建";
			throw new Exception(error);
		}
	}

	/**
	 * Same check for production records keyed by production order type. The message shows the
	 * order type's code and name instead of its code-name.
	 */
	public void checkSchedulingParameters_ProductOrder(Long plantID, Long productionSchedulerID,
			Long productionOrderTypeID) throws Throwable {
		PP_SchedulingParameters_Production productionParas = PP_SchedulingParameters_Production.parseEntity(_context);
		PP_SchedulingParameters_Production find = PP_SchedulingParameters_Production.loader(_context)
				.SchedulingParasOrderType(3).PlantID(plantID).ProductionOrderTypeID(productionOrderTypeID)
				.ProductionSchedulerID(productionSchedulerID).load();
		if (find != null && productionParas.getOID().equals(find.getOID()) == false) {
			V_Plant plant = V_Plant.load(_context, plantID);
			String error = "生产计划参数在工厂为" + plant.getCodeName();
			if (productionOrderTypeID > 0) {
				EPP_ProductOrderType orderType = EPP_ProductOrderType.load(_context, productionOrderTypeID);
				error += "生产订单类型为" + orderType.getCode() + " " + orderType.getName();
			} else {
				error += "生产订单类型为全部";
			}
			if (productionSchedulerID > 0) {
				PP_ProductionScheduler scheduler = PP_ProductionScheduler.load(_context, productionSchedulerID);
				error += "调度员为" + scheduler.getCodeName();
			} else {
				error += "调度员为全部";
			}
			error += "中已经创建";
			throw new Exception(error);
		}
	}

	/**
	 * Same check for maintenance records (order type 4), which keep the maintenance order type in
	 * the ProductionOrderTypeID key.
	 */
	public void checkSchedulingParameters_PMOrder(Long plantID, Long productionSchedulerID,
			Long maintenanceOrderTypeID) throws Throwable {
		PP_SchedulingParameters_Maintenance maintenanceParas = PP_SchedulingParameters_Maintenance.parseEntity(_context);
		PP_SchedulingParameters_Maintenance find = PP_SchedulingParameters_Maintenance.loader(_context)
				.SchedulingParasOrderType(4).PlantID(plantID).ProductionOrderTypeID(maintenanceOrderTypeID)
				.ProductionSchedulerID(productionSchedulerID).load();
		if (find != null && maintenanceParas.getOID().equals(find.getOID()) == false) {
			V_Plant plant = V_Plant.load(_context, plantID);
			String error = "维护计划参数在工厂为" + plant.getCodeName();
			if (maintenanceOrderTypeID > 0) {
				EPM_OrderTypes orderType = EPM_OrderTypes.load(_context, maintenanceOrderTypeID);
				error += "维护订单类型为" + orderType.getCode() + " " + orderType.getName();
			} else {
				error += "维护订单类型为全部";
			}
			if (productionSchedulerID > 0) {
				PP_ProductionScheduler scheduler = PP_ProductionScheduler.load(_context, productionSchedulerID);
				error += "调度员为" + scheduler.getCodeName();
			} else {
				error += "调度员为全部";
			}
			error += "中已经创建";
			throw new Exception(error);
		}
	}

}
