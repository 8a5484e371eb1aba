/*
 * Selects a bill of materials, a production version or BOM detail OIDs for a plant, material,
 * demand quantity and date through parameterized SQL. getBOMID chooses between walking the BOM
 * usages of a priority order and querying one given BOM usage directly. The priority order comes
 * from an application record or from the plant's MRP decision. Every BOM query keeps headers not
 * of type K that are allocated to the plant, valid on the date, and whose lot size range contains
 * the quantity, ordered by SelectBOM. pickBOMID then takes the first row or the one with the
 * requested alternative, and 0 means nothing matched.
 */
package com.vellelia.erp.pp.masterdata;

import com.vellelia.erp.billentity.EPP_Application;
import com.vellelia.erp.billentity.EPP_BOMPriorityOrderDtl;
import com.vellelia.erp.billentity.EPP_MRPOptionalDecision;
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

	// 根据bom选择优先级选择bom
	private final static String GenMaterialBOMByBOMUsageID_SQL_1 = new StringBuilder(300)
			.append("select h.SOID ,SelectBOM").append(" from EPP_MaterialBOMHead h ").append(" inner join ")
			.append("EPP_MaterialBOMPlantAllocate P ").append(" on ").append(" h.SOID=P.SOID ").append(" inner join ")
			.append("EPP_MaterialBOMHeader head ").append(" on ").append(" h.SOID=head.SOID ").append(" where ")
			.append("BOMType<>\'K\' and P.").append("PlantID=%? and ").append("MaterialID=%? and ")
			.append("BOMUsageID=%? and ").append("ValidFromDate<=%? and ValidToDate>=%? and P.")
			.append("LotSizeFrom<=%? and P.LotSizeTo>=%?").append(" order by SelectBOM").toString();

	/**
	 * Each flag is compared with >=, so an application flag of 0 accepts any status, while a flag
	 * of 1 requires the status flag to be at least 1. Arguments must follow the order IsMRP
	 * through IsSaleOrder.
	 */
	private final static String GenBOMStatusFilter_1 = " and BOMStatusID in (select OID from EPP_BOMStatus where IsMRP>=%? and IsPlanOrder>=%? and IsCostAccount>=%? and IsWorkPlan>=%? and IsOrder>=%? and IsSummary>=%? and IsSaleOrder>=%?)";

	/**
	 * Same query as GenMaterialBOMByBOMUsageID_SQL_1, but with a %s slot before ORDER BY for a
	 * status filter.
	 */
	private final static String GenMaterialBOMByBOMUsageID_SQL_2 = new StringBuilder(300)
			.append("select h.SOID,SelectBOM").append(" from EPP_MaterialBOMHead h ").append(" inner join ")
			.append("EPP_MaterialBOMPlantAllocate P ").append(" on ").append("h.SOID=P.SOID").append(" inner join ")
			.append("EPP_MaterialBOMHeader head ").append(" on ").append("h.SOID=head.SOID").append(" where ")
			.append("BOMType<>\'K\' and P.").append("PlantID=%? and ").append("MaterialID=%? and ")
			.append("BOMUsageID=%? and ").append("ValidFromDate<=%? and ValidToDate>=%? and P.")
			.append("LotSizeFrom<=%? and P.LotSizeTo>=%? ").append("%s").append(" order by SelectBOM").toString();

	/**
	 * Its %s slot takes the output of buildBOMStatusFilter.
	 */
	private final static String GenMaterialBOMBySelectBOM_SQL = "select h.SOID,SelectBOM from EPP_MaterialBOMHead h inner join "
			+ " EPP_MaterialBOMHeader head on h.SOID = head.SOID" + " inner join EPP_MaterialBOMPlantAllocate P "
			+ " on  h.SOID=P.SOID"
			+ " where BOMType<>\'K\' and P.PlantID=%? and MaterialID=%? and BOMUsageID=%? and ValidFromDate<=%? and ValidToDate>=%? and P.LotSizeFrom<=%? and P.LotSizeTo>=%? %s Order By SelectBOM";

	/**
	 * Ordered by OID, so the caller receives the lowest-OID version among those that match.
	 */
	private final static String GenMaterialProductionVersion_SQL = "select v.Code,v.OID from EPP_ProductionVersion v where v.PlantID=%? and v.MaterialID=%? and v.ValidDateFrom<=%? and v.ValidDateTo>=%? and v.LotSizeFrom<=%? and v.LotSizeTo>=%? ORDER BY v.OID";

	private final static String GenBOMStatusFilter_2 = " and BOMStatusID in (select OID from EPP_BOMStatus where IsMRP=1 and IsPlanOrder=1 and IsCostAccount=1 and IsWorkPlan=1 and IsOrder=1 and IsSummary=1 and IsSaleOrder=1)";

	/**
	 * The date fills both validity bounds and the quantity fills both lot size bounds. The result
	 * is 0 when no version matches.
	 */
	public Long getProductionVersionID(Long plantID, Long materialID, BigDecimal demandQuantity, Long validDate)			throws Throwable {
		SqlString sql_1 = new SqlString();
		sql_1 = SqlString.format(GenMaterialProductionVersion_SQL,
				new Object[] { plantID, materialID, validDate, validDate, demandQuantity, demandQuantity });
		
		DataTable dt = this.getMidContext().getResultSet(sql_1);
		if(dt == null || dt.size() == 0) return 0L;
		else
			return dt.getLong(0, "OID");
		
	}
	/**
	 * dateTo becomes the first and dateFrom the second date of getBOMDtlOIDs. With both positive,
	 * a row is kept when its validity overlaps the span; e.g. for dateFrom 100 and dateTo 200, a
	 * row valid from 150 to 300 passes, since 150<=200 and 300>=100.
	 */
	public List<Long> getMaterialBOMUsageDetailID(Long materialID, Long dateTo, Long dateFrom) throws Throwable {
		return getBOMDtlOIDs(materialID, dateTo, dateFrom);
	}

	/**
	 * Reads the BOM priority order configured on the application record with this OID.
	 */
	private Long getApplicationBOMPriorityOrderID(Long OID) throws Throwable {
		EPP_Application eppApplication = EPP_Application.loader(_context).OID(OID).loadNotNull();
		return eppApplication.getBOMPriorityOrderID();
	}

	/**
	 * Reads the BOM priority order from the plant's MRP optional decision.
	 */
	private Long getMRPBOMPriorityOrderID(Long PlantID) throws Throwable {
		EPP_MRPOptionalDecision EPPMRPOptionalDecision = EPP_MRPOptionalDecision.loader(_context).PlantID(PlantID)
				.loadNotNull();

		return EPPMRPOptionalDecision.getBOMPriorityOrderID();
	}

	/**
	 * OID > 0 walks the application's priority order with the requested alternative. An OID of 0
	 * with a positive bomUsageID queries that usage only. Any other case, including a negative
	 * OID, walks the plant's MRP priority order and takes alternative 0, meaning the first row.
	 */
	public Long getBOMID(Long PlantID, Long srcMaterialID, BigDecimal demandQuantity, Long demandDate, Long OID,
			int SelectedBOM, Long bomUsageID) throws Throwable {
		Long bomID = 0l;
		if (OID > 0L) {
			bomID = findBOMIDByPriority(demandQuantity, demandDate, PlantID, srcMaterialID, OID,
					SelectedBOM);
		} else if (OID == 0 && (bomUsageID > 0)) {
			bomID = getBOMIDBySelectBOM(PlantID, demandQuantity, demandDate, srcMaterialID, SelectedBOM, bomUsageID);
		} else {
			bomID = findBOMIDByPriority(demandQuantity, demandDate, PlantID, srcMaterialID, 0L, 0);
		}
		return bomID;
	}

	private Long getBOMIDBySelectBOM(Long plantID, BigDecimal demandQuantity, Long demandDate, Long srcMaterialID,
			int SelectedBOM, Long bomUsageID) throws Throwable {
		// This path is reached only with bomUsageID > 0, so the filter is never empty here and all
		// seven status flags must be 1.
		SqlString BOMStatusWhere = buildBOMStatusFilter(bomUsageID);
		SqlString sql_1 = new SqlString();
		sql_1 = SqlString.format(GenMaterialBOMBySelectBOM_SQL, new Object[] { plantID, srcMaterialID, bomUsageID,
				demandDate, demandDate, demandQuantity, demandQuantity, BOMStatusWhere });
		DataTable dt = this.getResultSet(sql_1);
		return pickBOMID(dt, SelectedBOM);
	}

	private Long findBOMIDByPriority(BigDecimal demandQuantity, Long demandDate, Long PlantID, Long srcMaterialID,
			Long OID, int SelectedBOM) throws Throwable {
		SqlString sql_1 = new SqlString();
		Long bomID = 0L;
		Long BOMPriorityOrderID = 0L;
		DataTable dt;
		if (OID > 0L) {
			BOMPriorityOrderID = getApplicationBOMPriorityOrderID(OID);
		} else {
			BOMPriorityOrderID = getMRPBOMPriorityOrderID(PlantID);
		}
		PP_BOMPriorityOrder PPBOMPriorityOrder = PP_BOMPriorityOrder.load(_context, BOMPriorityOrderID);
		List<EPP_BOMPriorityOrderDtl> EPPBOMPriorityOrderDtls = PPBOMPriorityOrder.epp_bOMPriorityOrderDtls();
		Long BOMUsageID = 0L;
		// Usages are tried in the order of the detail list, and the first to give a positive BOM
		// ID wins. Usages with no matching header, or without the requested alternative, fall
		// through to the next.
		for (EPP_BOMPriorityOrderDtl EPPBOMPriorityOrderDtl : EPPBOMPriorityOrderDtls) {
			BOMUsageID = EPPBOMPriorityOrderDtl.getBOMUsageID();
			sql_1 = SqlString.format(GenMaterialBOMByBOMUsageID_SQL_1, new Object[] { PlantID, srcMaterialID,
					BOMUsageID, demandDate, demandDate, demandQuantity, demandQuantity });
			// With an application, the query is rebuilt on GenMaterialBOMByBOMUsageID_SQL_2 so
			// that the application's seven flags restrict the BOM status. The application is
			// reloaded for each usage. Without an application, no status filter applies.
			if (OID > 0L) {
				EPP_Application application = EPP_Application.loader(_context).OID(OID).loadNotNull();
				SqlString selectwhere_Application = new SqlString();
				selectwhere_Application = SqlString.format(GenBOMStatusFilter_1, new Object[] {
						application.getIsMRP(), application.getIsPlanOrder(), application.getIsCostAccount(),
						application.getIsWorkPlan(), application.getIsOrder(), application.getIsSummary(),
						application.getIsSaleOrder() });
				sql_1 = SqlString.format(GenMaterialBOMByBOMUsageID_SQL_2,
						new Object[] { PlantID, srcMaterialID, BOMUsageID, demandDate, demandDate,
								demandQuantity, demandQuantity, selectwhere_Application });
			}
			dt = this.getResultSet(sql_1);
			if (dt == null || dt.size() == 0) {
				continue;
			}
			bomID = pickBOMID(dt, SelectedBOM);
			if (bomID.compareTo(0L) > 0) {
				break;
			}
		}
		return bomID;
	}

	/**
	 * SelectedBOM 0 takes the first row, which has the lowest SelectBOM because of the ORDER BY.
	 * Otherwise the row with an equal SelectBOM is used; e.g. for rows 1, 2, 3 and a request for
	 * 2, the second row's SOID is returned, and a request for 5 returns 0.
	 */
	private Long pickBOMID(DataTable dt, int SelectedBOM) throws Throwable {
		if (dt.size() == 0) {
			return 0L;
		}
		if (SelectedBOM == 0) {
			dt.first();
			return dt.getLong("SOID");
		}
		for (int i = 0; i < dt.size(); i++) {
			if (dt.getInt(i, "SelectBOM").equals(SelectedBOM)) {
				return dt.getLong(i, "SOID");
			}
		}
		return 0L;
	}

	/**
	 * Exactly one positive date requires the row to be valid on that date. Two positive dates
	 * require ValidBeginDate<=validDate1 and ValidEndDate>=validDate2. Zeros, negatives or any
	 * other combination add no date condition.
	 */
	private List<Long> getBOMDtlOIDs(Long submaterialID, Long validDate1, Long validDate2) throws Throwable {
		List<Long> bomDtlOIDs = new ArrayList<Long>();
		SqlString sbm = new SqlString()
				.append(new Object[] { "select ", "OID", " from EPP_MaterialBOMDtl",
						" where submaterialid = " })
				.appendPara(submaterialID);
		if (validDate1 > 0l && validDate2 == 0l) {
			sbm = sbm.append(new Object[] { " and ValidBeginDate<=" }).appendPara(validDate1)
					.append(new Object[] { " and ValidEndDate>= " }).appendPara(validDate1);
		} else if (validDate1 == 0l && validDate2 > 0l) {
			sbm = sbm.append(new Object[] { " and ValidBeginDate<=" }).appendPara(validDate2)
					.append(new Object[] { " and ValidEndDate>= " }).appendPara(validDate2);
		} else if (validDate1 > 0l && validDate2 > 0l) {
			sbm = sbm.append(new Object[] { " and ValidBeginDate<=" }).appendPara(validDate1)
					.append(new Object[] { " and ValidEndDate>= " }).appendPara(validDate2);
		}
		DataTable table = this.getResultSet(sbm);
		int size = table.size();
		for (int i = 0; i < size; i++) {
			bomDtlOIDs.add(table.getLong(i, "OID"));
		}
		return bomDtlOIDs;
	}

	/**
	 * For a positive usage ID the filter requires all seven status flags to be 1. Otherwise it is
	 * an empty SqlString, so the %s slot adds nothing.
	 */
	private SqlString buildBOMStatusFilter(Long bomUsageID) {
		if (bomUsageID > 0) {
			return new SqlString()
					.append(new Object[] { " and ", "BOMStatusID", " in (select ", "OID", " from ",
							"EPP_BOMStatus", " where ", "IsMRP", "=1 and ", "IsPlanOrder", "=1 and ",
							"IsCostAccount", "=1 and ", "IsWorkPlan", "=1 and ", "IsOrder", "=1 and ", "IsSummary",
							"=1 and ", "IsSaleOrder", "=1)" });
		} else
			return new SqlString();
	}
}
