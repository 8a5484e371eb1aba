/*
 * Chooses a material BOM header (SOID) for a plant, material, requirement quantity and date. It
 * either queries one given BOM usage directly or walks the usages of a BOM priority order taken
 * from an application or the plant, stopping at the first usage that yields a BOM. It also counts
 * enabled production versions, picks the first one by code, and lists BOM item OIDs for a
 * component material. The SQL templates use %? placeholders that SqlString.format fills in array
 * order, and a %s slot that takes an extra status-filter SqlString or an empty one.
 */
package com.vellelia.erp.pp.masterdata;

import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.EPP_Application;
import com.vellelia.erp.billentity.EPP_BOMPriorityOrderDtl;
import com.vellelia.erp.billentity.PP_BOMPriorityOrder;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class BOMSelectFormula extends EntityContextAction {	
	
	public BOMSelectFormula(RichDocumentContext context) {
		super(context);
	}
	/**
	 * 根据工厂ID、需求量、需求日期、物料ID、物料BOM用途ID查询BOM，找出适用的BOMsoid
	 **/
	private static final SqlString GenMaterialBOMByBOMUsageID_SQL_1 = new SqlString()
			.append("select h.SOID, ", "SelectBOM")
			.append(" from ", "EPP_MaterialBOMHead", " h ")
			.append(" inner join ", "EPP_MaterialBOMPlantAllocate", " P on h.SOID = P.SOID ")
			.append(" inner join ", "EPP_MaterialBOMEngineChange", " head on h.SOID = head.SOID ")
			.append(" where ", "BOMType", " <> ").appendPara("K")
			.append(" and ", "BOMType", " <> ").appendPara("P")
			.append(" and P.", "PlantID", " = %? ")
			.append(" and ", "MaterialID", " = %? ")
			.append(" and ", "BOMUsageID", " = %? ")
			.append(" and ", "ValidStartDate", " <= %? ")
			.append(" and ", "ValidEndDate", " >= %? ")
			.append(" and P.", "LotSizeFrom", " <= %? ")
			.append(" and P.", "LotSizeTo", " >= %? ")
			.append(" order by SelectBOM");
	
	/**
	 * Each status flag must be at least the application's value. An application flag of 1
	 * therefore requires the status flag to be 1 or more, while 0 accepts any status.
	 */
	private static final String GenBOMStatusFilter_1 = " and BOMStatusID in (select OID from EPP_BOMStatus where IsMRP>=%? and IsPlanOrder>=%? and IsCostAccount>=%? and IsWorkPlan>=%? and IsOrder>=%? and IsSummary>=%? and IsSaleOrder>=%?)";
	
	/**
	 * This is the same query as SQL_1, plus a %s slot for a status filter placed before the
	 * ordering.
	 */
	private static final SqlString GenMaterialBOMByBOMUsageID_SQL_2 = new SqlString()
			.append("select h.SOID, ", "SelectBOM")
			.append(" from ", "EPP_MaterialBOMHead", " h ")
			.append(" inner join ", "EPP_MaterialBOMPlantAllocate", " P on h.SOID = P.SOID")
			.append(" inner join ", "EPP_MaterialBOMEngineChange", " head on h.SOID = head.SOID")
			.append(" where ", "BOMType", " <> ").appendPara("K")
			.append(" and ", "BOMType", " <> ").appendPara("P")
			.append(" and P.", "PlantID", " =%? ")
			.append(" and ", "MaterialID", " = %? ")
			.append(" and ", "BOMUsageID", " = %? ")
			.append(" and ", "ValidStartDate", " <= %? ")
			.append(" and ", "ValidEndDate", " >= %? ")
			.append(" and P.", "LotSizeFrom", " <= %? ")
			.append(" and P.", "LotSizeTo", " >= %? ")
			.append(" %s order by SelectBOM");

	/**
	 * 根据工厂ID、需求量、需求日期、物料ID、物料BOM用途ID查询BOM表，找出对应的BOMsoid
	 **/
	private static final SqlString GenMaterialBOMBySelectBOM_SQL = new SqlString()
			.append("select h.SOID, ", "SelectBOM")
			.append(" from ", "EPP_MaterialBOMHead", " h ")
			.append(" inner join ", "EPP_MaterialBOMEngineChange", " head on h.SOID = head.SOID ")
			.append(" inner join ", "EPP_MaterialBOMPlantAllocate"," P on h.SOID = P.SOID ")
			.append(" where ", "BOMType", " <> ").appendPara("K")
			.append(" and ", "BOMType", " <> ").appendPara("P")
			.append(" and P.", "PlantID", " = %? ")
			.append(" and ", "MaterialID", " = %? ")
			.append(" and ", "BOMUsageID", " = %? ")
			.append(" and ", "ValidStartDate", " <= %? ")
			.append(" and ", "ValidEndDate", " >= %? ")
			.append(" and P.", "LotSizeFrom", " <= %? ")
			.append(" and P.", "LotSizeTo", " >= %? ")
			.append(" %s Order By ", "SelectBOM");
	
	/**
	 * The placeholders take Enable, plant, material, the date twice and the quantity twice.
	 * Ordering by Code makes the first row deterministic.
	 */
	private static final String GenMaterialProductionVersion_SQL = "select v.Code,v.OID from EPP_ProductionVersion v where Enable = %? and v.PlantID=%? and v.MaterialID=%? "
			+ "and v.ValidStartDate<=%? and v.ValidEndDate>=%? and v.LotSizeFrom<=%? and v.LotSizeTo>=%? ORDER BY v.Code";

	
	private Long findMaterialBOMBySelectBOM(Long PlantID, BigDecimal RequisitionQuantity,
			Long ValidStartDate, Long MaterialID, int SelectBOM, Long BOMUsageID) throws Throwable {
		SqlString addSQL = buildBOMStatusFilter(BOMUsageID);

		// The single date argument fills both the valid-from and the valid-to comparison.
		SqlString sql = SqlString.format(GenMaterialBOMBySelectBOM_SQL,
				new Object[] { PlantID, MaterialID, BOMUsageID, ValidStartDate, ValidStartDate,
						RequisitionQuantity, RequisitionQuantity, addSQL });
		DataTable dt = this.getResultSet(sql);
		return pickBOMSOID(dt, SelectBOM);
	}
	public List<Long> getMaterialBOMUsageDetailID(Long BillMaterialID, Long StartDate, Long EndDate) throws Throwable {
		return queryBOMDtlOIDs(BillMaterialID,StartDate,EndDate);
	}

	// 获取物料BOM优先级策略
	private Long getApplicationBOMPriorityOrderID(Long ApplicationOID) throws Throwable {
		EPP_Application app = EPP_Application.loader(_context).OID(ApplicationOID).loadNotNull();
		return app.getBOMPriorityOrderID();
	}

	private Long getPlantBOMPriorityOrderID(Long PlantID) throws Throwable {
		BK_Plant plant = BK_Plant.loader(_context).SOID(PlantID).loadNotNull();
		return plant.getBOMPriorityOrderID();
	}

	/**
	 * Counts matching production versions and returns 0 if the query yields no table.
	 */
	public int getProductionVersionSize(Long PlantID, Long RequisitionMaterialID, BigDecimal RequisitionQuantity,
			Long RequisitionDate) throws Throwable {
		SqlString sql = SqlString.format(GenMaterialProductionVersion_SQL, new Object[] { 1, PlantID, RequisitionMaterialID, RequisitionDate,
				RequisitionDate, RequisitionQuantity, RequisitionQuantity });
		DataTable dt = this.getMidContext().getResultSet(sql);
		if (dt == null) {
			return 0;
		}
		return dt.size();
	}

	/**
	 * Returns the OID of the version with the lowest Code, or 0 when none match.
	 */
	public Long getProductionVersionID(Long PlantID, Long RequisitionMaterialID, BigDecimal RequisitionQuantity,
			Long RequisitionDate) throws Throwable {
		SqlString sql = SqlString.format(GenMaterialProductionVersion_SQL, new Object[] { 1, PlantID, RequisitionMaterialID, RequisitionDate,
				RequisitionDate, RequisitionQuantity, RequisitionQuantity });
		DataTable dt = this.getMidContext().getResultSet(sql);
		if (dt == null || dt.size() == 0) {
			return 0l;
		}
		return dt.getLong(0, "OID");
	}

	public Long getBOMID(Long PlantID, Long RequisitionMaterialID, BigDecimal RequisitionQuantity,
			Long RequisitionDate, Long ApplicationOID, int SelectBOM, Long BOMUsageID) throws Throwable {
		Long BOMID = 0L;
		// Routing: a positive application ID uses the application's priority order and honours
		// SelectBOM. An application ID of 0 with a positive usage queries that usage directly.
		// Every other case, including a negative application ID or a usage of 0 or less, uses the
		// plant's priority order with SelectBOM forced to 0, which takes the first row.
		if (ApplicationOID > 0) {// 有应用id
			BOMID = findBOMByPriorityOrder(RequisitionQuantity, RequisitionDate, PlantID, RequisitionMaterialID, ApplicationOID, SelectBOM);
		} else if(ApplicationOID == 0 && BOMUsageID > 0) {
			BOMID = this.findMaterialBOMBySelectBOM(PlantID, RequisitionQuantity, RequisitionDate,
					RequisitionMaterialID, SelectBOM, BOMUsageID);			
		} else {
			BOMID = findBOMByPriorityOrder(RequisitionQuantity, RequisitionDate, PlantID, RequisitionMaterialID, 0L, 0);
		}
		return BOMID;
	}

	private Long findBOMByPriorityOrder(BigDecimal RequisitionQuantity, Long RequisitionDate, Long PlantID,
			Long MaterialID, Long ApplicationOID, int SelectBOM) throws Throwable {
		Long BOMPriorityOrderOID = 0L;
        // The priority order comes from the application when one is given and otherwise from the
        // plant.
        if (ApplicationOID > 0) {
        	BOMPriorityOrderOID = this.getApplicationBOMPriorityOrderID(ApplicationOID);
		} else {
			BOMPriorityOrderOID = this.getPlantBOMPriorityOrderID(PlantID);
		}
        
        PP_BOMPriorityOrder BOMPriorityOrderContext = PP_BOMPriorityOrder.load(_context, BOMPriorityOrderOID);
		List<EPP_BOMPriorityOrderDtl> BOMPriorityOrderDtls = BOMPriorityOrderContext.epp_bOMPriorityOrderDtls();
 
		// Usages are tried in the order of the priority-order detail list. The first usage that
		// yields a positive SOID ends the search, and 0 is returned if none does.
		for (EPP_BOMPriorityOrderDtl BOMPriorityOrderDtl : BOMPriorityOrderDtls) {
			// 处理策略中的用途
			Long BOMUsageID = BOMPriorityOrderDtl.getBOMUsageID();

			SqlString sql = SqlString.format(GenMaterialBOMByBOMUsageID_SQL_1, new Object[] { PlantID,
					MaterialID, BOMUsageID, RequisitionDate, RequisitionDate, RequisitionQuantity, RequisitionQuantity });
			// With an application, the query is rebuilt from the SQL_2 template so that the
			// application's seven flags restrict the BOM status. The application is loaded again
			// on each loop pass.
			if (ApplicationOID > 0) {
				EPP_Application loadApplication = EPP_Application.loader(_context).OID(ApplicationOID).loadNotNull();
				
				SqlString addSQL = SqlString.format(GenBOMStatusFilter_1, new Object[] {
						loadApplication.getIsMRP(), loadApplication.getIsPlanOrder(),
						loadApplication.getIsCostAccount(), loadApplication.getIsWorkPlan(),
						loadApplication.getIsOrder(), loadApplication.getIsSummary(),
						loadApplication.getIsSaleOrder() });
				
				sql = SqlString.format(GenMaterialBOMByBOMUsageID_SQL_2, new Object[] { PlantID,
						MaterialID, BOMUsageID, RequisitionDate, RequisitionDate, RequisitionQuantity, RequisitionQuantity, addSQL });

			}

			DataTable dt = this.getResultSet(sql);
			if (dt == null || dt.size() == 0) {
				continue;
			}
			Long BOMSOID = pickBOMSOID(dt, SelectBOM);
			if (BOMSOID > 0) {
				return BOMSOID;
			}
		}
		return 0L;
	}
	/**
	 * 根据物料ID获取BOM子项OID
	 **/
	private List<Long> queryBOMDtlOIDs(Long BillMaterialID, Long StartDate, Long EndDate) throws Throwable {
		List<Long> rtnList = new ArrayList<Long>();
		SqlString sql = new SqlString()
				.append("select dtl.", "OID", " from EPP_MaterialBOMDtl", " dtl inner join ",
						"EPP_MaterialBOMHead", " h on h.soid = dtl.soid ", " where dtl.", "MaterialID", " = ")
				.appendPara(BillMaterialID);
		
		// Date handling: only StartDate > 0 → the item must be valid on StartDate. Only EndDate >
		// 0 → it must be valid on EndDate. Both > 0 → it must cover the whole span; for example,
		// StartDate 5 and EndDate 9 need ValidStartDate ≤ 5 and ValidEndDate ≥ 9. Otherwise no
		// date filter is applied.
		if (StartDate > 0 && EndDate == 0) {
			sql.append(" and dtl.", "ValidStartDate", "<=").appendPara(StartDate)
				.append(" and dtl.ValidEndDate>= ").appendPara(StartDate);
			
		} else if (StartDate == 0 && EndDate > 0) {
			sql.append(" and dtl.", "ValidStartDate", "<=").appendPara(EndDate)
			.append(" and dtl.ValidEndDate>= ").appendPara(EndDate);
		} else if (StartDate > 0 && EndDate > 0) {
			sql.append(" and dtl.", "ValidStartDate", "<=").appendPara(StartDate)
			.append(" and dtl.ValidEndDate>= ").appendPara(EndDate);
		}
		// Results are returned in BOM-header creation order.
		sql.append(" order by h.CreateTime");

		DataTable dt = this.getResultSet(sql);
		int size = dt.size();
		for (int i = 0; i < size; i++) {
			rtnList.add(dt.getLong(i, "OID"));
		}
		return rtnList;
	}


	private Long pickBOMSOID(DataTable dt, int SelectBOM) {
		int size = dt.size();
		if (size == 0)
			return 0L;

		// SelectBOM 0 moves the cursor to the first row, which has the lowest SelectBOM because of
		// the query ordering, and returns its SOID.
		if (SelectBOM == 0) {// 选择第一个
			dt.first();
			return dt.getLong("SOID");
		} else {// 选择用途是SelectBOM的BOM编号的SOID
			// Otherwise the first row whose SelectBOM equals the request wins. For example, with
			// rows 1, 2, 2 and a request of 2, the second row is returned. No match gives 0.
			for (int i = 0; i < size; i++) {
				if(dt.getInt(i, "SelectBOM")==SelectBOM)
				return dt.getLong(i, "SOID");
			}
		}

		return 0L;
	}
		
	private SqlString buildBOMStatusFilter(Long BOMUsageID) {
		// With a positive usage, the BOM status must have all seven flags equal to 1. Otherwise an
		// empty SqlString is returned, so the %s slot adds nothing.
		if(BOMUsageID > 0){
			return new SqlString()
					.append(" and ", "BOMStatusID" , " in (select ", "OID" , " from ", "EPP_BOMStatus" , " where ", "IsMRP" , " = ").appendPara(1)
					.append(" and ", "IsPlanOrder" , " = ").appendPara(1)
					.append(" and ", "IsCostAccount" , " = ").appendPara(1)
					.append(" and ", "IsWorkPlan" , " = ").appendPara(1)
					.append(" and ", "IsOrder" , " = ").appendPara(1)
					.append(" and ", "IsSummary" , " = ").appendPara(1)
					.append(" and ", "IsSaleOrder" , " = ").appendPara(1).append(")");
		}
		return new SqlString();
	}
	
}
