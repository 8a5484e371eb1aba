/*
 * Loads the component (BOM) lines of production orders into the document's picking-list table. The
 * single method reads optional filter parameters from the mid context one by one. Each set filter
 * adds an " and …" condition to one growing string. The leading " and" is then swapped for " where
 * ", and the string is joined to the fixed select and sorted. Comma or semicolon separated ID
 * parameters are normalized by toIdList before they are put into IN lists.
 */
package com.vellelia.erp.pp.function;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

public class PickingList4ProductionFormula extends EntityContextAction {
	
	public PickingList4ProductionFormula(RichDocumentContext context) {
		super(context);
	}
	
	/**
	 * Base query with no WHERE clause, so filters can be appended. The inner joins keep a BOM line
	 * only if three rows exist: its order header, a routing operation with the same SOID and
	 * ProcessNo, and its material record. WorkCenterID comes from that routing row.
	 */
	private static final String SQL_ProductionBOMs =  "select bom.SOID,bom.OID,head.DocumentNumber,bom.PlantID,bom.MaterialID,material.Code as materialCode,"
			+ "bom.BusinessDemandQuantity as BusinessQuantity,bom.BaseQuantity,bom.BaseUnitID,bom.CommittedQuantity,bom.RequisiteQuantity,bom.AssemblyTypeID,"
			+ "head.BasicStartDate as RequirementDate,bom.Order2BaseDenominator,bom.Order2BaseNumerator,bom.BatchCode,bom.ProcessNo,"
			+ "bom.BusinessUnitID as BusinessUnitID,bom.IsAllowMove,bom.IsCompleteShipment,bom.ReservationDtlID,bom.ReservationItemRow,"
			+ "head.ReservationID,head.ReservationNumber,bom.StorageLocationID,bom.StoragePointID,routing.WorkCenterID "
			+ "from EPP_ProductionOrder_BOM bom "
			+ "inner join EPP_ProductionOrder head on head.OID=bom.SOID "
			+ "inner join EPP_ProductionOrder_Routing routing on bom.SOID=routing.SOID and bom.ProcessNo=routing.ProcessNo "
			+ "inner join BK_Material material on bom.MaterialID=material.OID";
	
	public void loadProductionPickingListData() throws Throwable {
		// Holds the filter conditions, each starting with " and ". It stays empty when no
		// parameter is set.
		String sql = "";

		Long tmpfrom = 0L;
		Long tmpto = 0L;
		Object tmpObj = this.getMidContext().getParas("ProductionOrderID_From");
		if (tmpObj != null) {
			tmpfrom = TypeConvertor.toLong(tmpObj);
		}
		tmpObj = this.getMidContext().getParas("ProductionOrderID_To");
		if (tmpObj != null) {
			tmpto = TypeConvertor.toLong(tmpObj);
		}
		// Zero or negative counts as unset. Both bounds set gives an inclusive range. With only
		// one bound, that single order ID is matched exactly. For example, from=0 and to=500
		// yields " and head.OID=500".
		if ((tmpfrom > 0L) && (tmpto > 0L)) {
			sql = sql + " and (head.OID>=" + tmpfrom + " and head." + "OID" + "<=" + tmpto + ")";
		} else if ((tmpfrom > 0L) && (tmpto <= 0L)) {
			sql = sql + " and head.OID=" + tmpfrom;
		} else if ((tmpfrom <= 0L) && (tmpto > 0L)) {
			sql = sql + " and head.OID=" + tmpto;
		}

		String plantids = "";
		tmpObj = this.getMidContext().getParas("PlantID");
		if (tmpObj != null) {
			plantids = TypeConvertor.toString(tmpObj);
			// An empty value or the exact text "0" means no plant filter. Only the whole string is
			// compared to "0".
			if ((plantids.length() > 0) && (!plantids.equalsIgnoreCase("0")))  {
				// Long.parseLong in toIdList throws NumberFormatException on any non-numeric
				// token, so the query is never run in that case.
				plantids = toIdList(plantids);
				sql = sql + " and head.ProductPlantID in(" + plantids + ")";
			}
		}

		// A material filter is applied only for a positive ID.
		tmpObj = this.getMidContext().getParas("MaterialID");
		Long materialid = 0L;
		if (tmpObj != null) {
			materialid = TypeConvertor.toLong(tmpObj);
			if (materialid > 0L) {
				sql = sql + " and head.MaterialID =" + materialid + "";
			}
		}

		String orderTypeIds = "";
		tmpObj = this.getMidContext().getParas("ProductionOrderTypeID");
		if (tmpObj != null) {
			orderTypeIds = TypeConvertor.toString(tmpObj);
			if ((orderTypeIds.length() > 0) && (!orderTypeIds.equalsIgnoreCase("0"))) {
				orderTypeIds = toIdList(orderTypeIds);
				sql = sql + " and head.ProductOrderTypeID in (" + orderTypeIds + ") ";
			}
		}

		String MRPControllerIDs = "";
		tmpObj = this.getMidContext().getParas("MRPControlID");
		if (tmpObj != null) {
			MRPControllerIDs = TypeConvertor.toString(tmpObj);
			if ((MRPControllerIDs.length() > 0) && (!MRPControllerIDs.equalsIgnoreCase("0")))  {
				MRPControllerIDs = toIdList(MRPControllerIDs);
				sql = sql + " and head.MRPControllerID in (" + MRPControllerIDs + ") ";
			}
		}

		String ProductionSchedulerIDs = "";
		tmpObj = this.getMidContext().getParas("ProductionSchedulerID");
		if (tmpObj != null) {
			ProductionSchedulerIDs = TypeConvertor.toString(tmpObj);
			if ((ProductionSchedulerIDs.length() > 0) && (!ProductionSchedulerIDs.equalsIgnoreCase("0")))  {
				ProductionSchedulerIDs = toIdList(ProductionSchedulerIDs);
				sql = sql + " and head.ProductionSchedulerID in (" + ProductionSchedulerIDs + ") ";
			}
		}

		Long SaleOrderBillIDfrom = 0L;
		Long SaleOrderBillIDto = 0L;
		tmpObj = this.getMidContext().getParas("SaleOrderBillID_From");
		if (tmpObj != null) {
			SaleOrderBillIDfrom = TypeConvertor.toLong(tmpObj);
		}
		tmpObj = this.getMidContext().getParas("SaleOrderBillID_To");
		if (tmpObj != null) {
			SaleOrderBillIDto = TypeConvertor.toLong(tmpObj);
		}
		// Same one-or-both-bounds rule as the production order ID: one bound alone becomes an
		// equality match.
		if ((SaleOrderBillIDfrom > 0L) && (SaleOrderBillIDto > 0L)) {
			sql = sql + " and (head.SaleOrderBillID>=" + SaleOrderBillIDfrom + " and head." + "SaleOrderBillID" + "<="
					+ SaleOrderBillIDto + ")";
		} else if ((SaleOrderBillIDfrom > 0L) && (SaleOrderBillIDto <= 0L)) {
			sql = sql + " and head.SaleOrderBillID=" + SaleOrderBillIDfrom;
		} else if ((SaleOrderBillIDfrom <= 0L) && (SaleOrderBillIDto > 0L)) {
			sql = sql + " and head.SaleOrderBillID=" + SaleOrderBillIDto;
		}

		Long BasicStartDatefrom = 0L;
		Long BasicStartDateto = 0L;
		tmpObj = this.getMidContext().getParas("BasicStartDate_From");
		if (tmpObj != null) {
			BasicStartDatefrom = TypeConvertor.toLong(tmpObj);
		}
		tmpObj = this.getMidContext().getParas("BasicStartDate_To");
		if (tmpObj != null) {
			BasicStartDateto = TypeConvertor.toLong(tmpObj);
		}
		// Unlike the ID ranges, a single date bound stays open-ended: only "from" gives >=, only
		// "to" gives <=. Dates are compared as long values.
		if ((BasicStartDatefrom > 0L) && (BasicStartDateto > 0L)) {
			sql = sql + " and (head.BasicStartDate>=" + BasicStartDatefrom + " and head." + "BasicStartDate" + "<="
					+ BasicStartDateto + ")";
		} else if ((BasicStartDatefrom > 0L) && (BasicStartDateto <= 0L)) {
			sql = sql + " and head.BasicStartDate>=" + BasicStartDatefrom;
		} else if ((BasicStartDatefrom <= 0L) && (BasicStartDateto > 0L)) {
			sql = sql + " and head.BasicStartDate<=" + BasicStartDateto;
		}

		Long BasicEndDatefrom = 0L;
		Long BasicEndDateto = 0L;
		tmpObj = this.getMidContext().getParas("BasicEndDate_From");
		if (tmpObj != null) {
			BasicEndDatefrom = TypeConvertor.toLong(tmpObj);
		}
		tmpObj = this.getMidContext().getParas("BasicEndDate_To");
		if (tmpObj != null) {
			BasicEndDateto = TypeConvertor.toLong(tmpObj);
		}
		if ((BasicEndDatefrom > 0L) && (BasicEndDateto > 0L)) {
			sql = sql + " and (head.BasicEndDate>=" + BasicEndDatefrom + " and head." + "BasicEndDate" + "<=" + BasicEndDateto + ")";
		} else if ((BasicEndDatefrom > 0L) && (BasicEndDateto <= 0L)) {
			sql = sql + " and head.BasicEndDate>=" + BasicEndDatefrom;
		} else if ((BasicEndDatefrom <= 0L) && (BasicEndDateto > 0L)) {
			sql = sql + " and head.BasicEndDate<=" + BasicEndDateto;
		}

		String OrderStatus = "";
		tmpObj = this.getMidContext().getParas("OrderStatus");
		// Two independent status text filters. When both are set, both conditions are ANDed. Each
		// has its own NotIncluded flag.
		Object tmpObjAnd = this.getMidContext().getParas("OrderStatus_And");

		if ((tmpObj != null) && (tmpObj.toString().length() > 0)) {
			// quotes are doubled so the text stays inside the SQL literal
			OrderStatus = TypeConvertor.toString(tmpObj).replace("'", "''");
			// A flag value above zero turns the match into "not like". Otherwise the status text
			// must contain the value anywhere.
			Integer notIncluded = TypeConvertor.toInteger(this.getMidContext().getParas("NotIncluded"));
			if (notIncluded.intValue() > 0) {
				sql = sql + " and head.OrderStatusText not like '%" + OrderStatus + "%'";
			} else {
				sql = sql + " and head.OrderStatusText like '%" + OrderStatus + "%'";
			}
		}
		if ((tmpObjAnd != null) && (tmpObjAnd.toString().length() > 0)) {
			// Reuses the OrderStatus variable. The first condition was already appended, so
			// overwriting it here loses nothing.
			OrderStatus = TypeConvertor.toString(tmpObjAnd).replace("'", "''");
			Integer notIncluded = TypeConvertor.toInteger(this.getMidContext().getParas("NotIncluded_And"));
			if (notIncluded.intValue() > 0) {
				sql = sql + " and head.OrderStatusText not like '%" + OrderStatus + "%'";
			} else {
				sql = sql + " and head.OrderStatusText like '%" + OrderStatus + "%'";
			}
		}

		String salePartyIds = "";
		tmpObj = this.getMidContext().getParas("SoldToPartyID");
		if (tmpObj != null) {
			salePartyIds = TypeConvertor.toString(tmpObj);
			if ((salePartyIds.length() > 0) && (!salePartyIds.equalsIgnoreCase("0"))) {
				salePartyIds = toIdList(salePartyIds);
				sql = sql + " and head.SoldToPartyID in (" + salePartyIds + ")";
			}
		}

		// The Component_ filters test columns of the BOM line. The earlier PlantID and MaterialID
		// filters test the order header.
		tmpObj = this.getMidContext().getParas("Component_PlantID");
		String componentPlantIds = "";
		if (tmpObj != null) {
			componentPlantIds = TypeConvertor.toString(tmpObj);
			if ((componentPlantIds.length() > 0) && (!componentPlantIds.equalsIgnoreCase("0"))) {
				componentPlantIds = toIdList(componentPlantIds);
				sql = sql + " and bom.PlantID in (" + componentPlantIds + ")";
			}
		}

		tmpObj = this.getMidContext().getParas("Component_MaterialID");
		// Reset so a header material ID read above cannot leak into the component filter.
		materialid = 0L;
		if (tmpObj != null) {
			materialid = TypeConvertor.toLong(tmpObj);
			if (materialid > 0L) {
				sql = sql + " and bom.MaterialID=" + materialid;
			}
		}
		
		String componentStoragelocIDs = "";
		tmpObj = this.getMidContext().getParas("Component_StorageLocationID");
		if (tmpObj != null) {
			componentStoragelocIDs = TypeConvertor.toString(tmpObj);
			if ((componentStoragelocIDs.length() > 0) && (!componentStoragelocIDs.equalsIgnoreCase("0"))) {
				componentStoragelocIDs = toIdList(componentStoragelocIDs);
				sql = sql + " and bom.StorageLocationID in (" + componentStoragelocIDs + ")";
			}
		}
		
		// WorkCenter_ filters act on the joined routing operation.
		tmpObj = this.getMidContext().getParas("WorkCenter_PlantID");
		String workCenterPlantIds = "";
		if (tmpObj != null) {
			workCenterPlantIds = TypeConvertor.toString(tmpObj);
			if ((workCenterPlantIds.length() > 0) && (!workCenterPlantIds.equalsIgnoreCase("0"))) {
				workCenterPlantIds = toIdList(workCenterPlantIds);
				sql = sql + " and routing.PlantID in (" + workCenterPlantIds + ")";
			}
		}
		
		String workCenterIds = "";
		tmpObj = this.getMidContext().getParas("WorkCenterID");
		if (tmpObj != null) {
			workCenterIds = TypeConvertor.toString(tmpObj);
			if ((workCenterIds.length() > 0) && (!workCenterIds.equalsIgnoreCase("0"))) {
				workCenterIds = toIdList(workCenterIds);
				sql = sql + " and routing.WorkCenterID in (" + workCenterIds + ")";
			}
		}

		if (sql.length() > 0) {
			// substring(5) drops the five characters of the first " and ". For example, " and
			// head.OID=5" becomes " where head.OID=5".
			sql = " where " + sql.substring(5);
		}
		
		sql = SQL_ProductionBOMs + sql;
		sql = sql + " order by material.Code,head.DocumentNumber";
		
		// The result replaces whatever the document held under the same table key.
		DataTable dtData = this.getMidContext().getResultSet("EPP_PickList4Pro_NoPersist", new SqlString().append(sql));

		this.getDocument().setDataTable("EPP_PickList4Pro_NoPersist", dtData);
	}

	/**
	 * Splits on commas and semicolons, trims each token and skips blank ones. Each token is
	 * re-emitted as a parsed long, joined by commas. For example, " 12; 7,,3" becomes "12,7,3".
	 */
	private static String toIdList(String ids) {
		StringBuilder sb = new StringBuilder();
		for (String id : ids.split("[;,]")) {
			String s = id.trim();
			if (s.isEmpty()) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append(Long.parseLong(s));
		}
		return sb.toString();
	}
}
