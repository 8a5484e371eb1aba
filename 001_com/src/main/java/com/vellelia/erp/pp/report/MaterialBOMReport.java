/*
 * Builds the grid tables behind several material BOM reports: a top-down explosion of one
 * material's BOM, per-component totals, a comparison of two BOMs, and a bottom-up where-used list.
 * On SQL Server (type 1) and Oracle (type 2), one recursive query returns every candidate BOM row
 * with a Level and a bomPath. The fill methods then walk those rows in order, keep one BOM per
 * parent path, and carry each component's required quantity down to its children through maps
 * keyed by path. On MySQL (type 4), the same reports are built by loading BOM entities level by
 * level through BOMSelectFormula, or are handed to MaterialAssemblyDevelopment. Every path writes
 * into the shared resultTable field, and the recursive helpers read plantID, applicationID,
 * validDate, bomSelectFormula and materialRowIndex, so the entry method that sets them must run
 * first.
 */
package com.vellelia.erp.pp.report;

import com.vellelia.erp.basis.unit.UnitFormula;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EPP_Application;
import com.vellelia.erp.billentity.EPP_BOMPriorityOrderDtl;
import com.vellelia.erp.billentity.EPP_MaterialBOMDtl;
import com.vellelia.erp.billentity.EPP_MaterialBOMDtl_Loader;
import com.vellelia.erp.billentity.EPP_MaterialBOMHead;
import com.vellelia.erp.billentity.EPP_MaterialBOMHeader;
import com.vellelia.erp.billentity.EPP_MaterialBOMPlantAllocate;
import com.vellelia.erp.billentity.PP_BOMPriorityOrder;
import com.vellelia.erp.billentity.PP_MaterialBOM;
import com.vellelia.erp.billentity.PP_MaterialBOMCompare;
import com.vellelia.erp.billentity.PP_MaterialBOMDetailQuery;
import com.vellelia.erp.billentity.PP_MaterialBOMUsageDetail;
import com.vellelia.erp.billentity.PP_MaterialItemBOMQuery;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.pp.masterdata.BOMSelectFormula;
import com.vellelia.erp.pp.masterdata.MaterialAssemblyDevelopment;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.usrpara.Paras;
import com.vellelia.yigo.tools.document.DataTableUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each public entry method builds, clears or reuses resultTable and returns it. The instance
 * fields below carry that call's settings into the private and recursive helpers, so an instance
 * holds the state of the last report it ran.
 */
public class MaterialBOMReport extends EntityContextAction {
	
	/**
	 * Created by executeMaterialBOM, executeMaterialBOMDetail and executeMaterialBOMUsageDetail.
	 * expandBOMLevel and expandBOMLevelWithLimit call it without creating one, so they depend on
	 * an entry method having set it.
	 */
	BOMSelectFormula bomSelectFormula = null;
	
	/**
	 * Plant of the last entry call; the recursive expand methods read it for every lower level
	 * instead of taking it as a parameter.
	 */
	Long plantID;
	/**
	 * Usage priority key of the last entry call; expandBOMLevel passes it to getBOMID for each
	 * level below the first.
	 */
	Long applicationID;
	/**
	 * Key date of the last entry call. expandBOMLevel uses it to pick each lower-level BOM, while
	 * expandBOMLevelWithLimit takes its date as a parameter.
	 */
	Long validDate;
	
	PP_MaterialItemBOMQuery itemBOMQuery = null;
	PP_MaterialBOMDetailQuery bomDetailQuery = null; 
	PP_MaterialBOMUsageDetail usageDetailQuery = null;
	PP_MaterialBOMCompare bomCompare = null;
	/**
	 * Maps a component ID, as text, to the bookmark of its single row in the totals table.
	 * executeMaterialBOMDetail creates it fresh and expandBOMLevelWithLimit shares it, so a
	 * component met at any depth adds into the same row.
	 */
	Map<String, Integer> materialRowIndex = null;
	
	/**
	 * Target of every fill and append method. Most entry methods build or clear it first.
	 * executeMaterialBOMUsageDetail creates it only while it is null, which lets its recursive
	 * calls append to the outer call's table.
	 */
	DataTable resultTable = null;
	
	/**
	 * Column holding the path of a row from the top BOM down, with one segment per level, each
	 * starting with '>'. A row's parent path is the text before its last '>', which is how the
	 * fill methods find the parent's quantity and chosen BOM.
	 */
	private static final String BOMPathKey = "bomPath";
	/**
	 * Depth column. Rows of the starting BOM, or for where-used the direct users, have Level 1.
	 */
	private static final String BOMLevel = "Level";
	
	/**
	 * Alias of the code-and-name expression that the Spell constants add to the select list.
	 */
	private static final String DispalyMaterialText = "MaterialText";
	
    /**
     * Same width as the varchar(3000) that the SQL Server queries cast bomPath to.
     */
    private static final int BOMPathKey_Length = 3000;

	
	// BOM明细基础查询，参数为物料描述字段和附加条件
	public static final String SQL_MaterialBOMBase = "select head.SOID, head.DocumentNumber, bomplantallocate.PlantID,head.MaterialID,h.BaseQuantity,head.BaseUnitID,head.BOMUsageID,head.TechnicalType,head.BOMGroup,head.SelectBOM,h.ValidFromDate,h.ValidToDate,bomplantallocate.LotSizeFrom,bomplantallocate.LotSizeTo"
			+ ",dtl.OID,dtl.Sequence,dtl.SubMaterialID%s, dtl.AssemblyTypeID,dtl.Quantity,dtl.UnitID,dtl.BusinessQuantity,dtl.BusinessUnitID,dtl.Order2BaseDenominator,dtl.Order2BaseNumerator"
			+ ",dtl.PurchasingGroupID,dtl.Price,dtl.PriceUnitID,dtl.MaterialGroupID,dtl.CostElementID,dtl.IsFixQuantity,dtl.AssemblyLossRate,dtl.IsNetID,dtl.ProcessLossRate"
			+ ",dtl.IsVirtualAssembly,dtl.ValidBeginDate,dtl.ValidEndDate,dtl.StorageLocationID,dtl.MaterialSupplyLogo,dtl.IsEngineeringdesignRelevnc,dtl.IsProductionRelevnc,dtl.IsPlantMaintenanceRelevnc"
			+ " from EPP_MaterialBOMHead head,EPP_MaterialBOMDtl dtl,EPP_MaterialBOMHeader h,EPP_MaterialBOMPlantAllocate bomplantallocate ,"
			+ " BK_Material material"
			+ " where head.OID = dtl.SOID and head.OID=h.SOID and head.OID=bomplantallocate.SOID"
			+ " %s"
			+ " ";

	/**
	 * MySQL form of the material text column, used only by executeMaterialBOM_New, which runs the
	 * base query without recursion.
	 */
	public static final String SQL_MySql_SpellMaterialText = ", concat(material.Code,' ',material.Name) as MaterialText";

	/**
	 * Oracle top-down explosion. The two %s slots of the base query take the material text column
	 * and the join condition. The %? slots take plant, material, SelectBOM, the key date twice,
	 * and the filter, so only the starting BOM must be valid on that date. connect by adds the
	 * lines of every BOM whose header is a component, including all alternatives, and the fill
	 * methods choose among them. order siblings by keeps each BOM's lines together in Sequence
	 * order under their parent, which skipToNextBranch depends on.
	 */
	public static final String SQL_ORCL_MaterialBOMDevelop = "select Level,sys_connect_by_path(SOID||' '||OID,'>') bomPath,temp.* from ( " + SQL_MaterialBOMBase + ") temp "
			+ " start with temp.PlantID=%? and temp.MaterialID=%?  and temp.SelectBOM = %? and temp.ValidFromDate <= %? and temp.ValidToDate >= %? "
			+ " connect by prior temp.SubMaterialID = temp.MaterialID"
			+ " %?"
			+ " order siblings by temp.MaterialID,temp.SelectBOM,temp.Sequence";
	
	/**
	 * Oracle form of the material text column.
	 */
	public static final String SQL_ORCL_SpellMaterialText = ", material.Code||' '||material.Name as MaterialText";

	/**
	 * Oracle where-used query. It starts from every line that uses the material as a component at
	 * the plant and walks upward; each step adds the lines whose component is the previous row's
	 * header material. No date or SelectBOM condition is built in, so callers add them through the
	 * trailing filter.
	 */
	public static final String SQL_ORCL_MaterialBOMUsed = "select Level,sys_connect_by_path(SOID||' '||OID,'>') bomPath,temp.* from ( " + SQL_MaterialBOMBase + ") temp "
			+ " start with temp.PlantID=%? and temp.SubMaterialID= %?  connect by temp.SubMaterialID = prior temp.MaterialID"
			+ " %?"
			+ " order siblings by temp.MaterialID,temp.SelectBOM,temp.Sequence";

	/**
	 * SQL Server top-down explosion as a recursive CTE. The anchor takes the starting BOM's lines
	 * with Level 1 and a path of '>' plus the line OID twice. The recursive part joins lines whose
	 * header is the previous row's component, applies the same plant, SelectBOM and date
	 * conditions at every depth, and appends a segment. Because the base text appears twice,
	 * callers pass the text column and join twice. Ordering by bomPath relies on a child's path
	 * starting with its parent's path.
	 */
	public static final String SQL_SqlServer_MaterialBOMDevelop = "with temp as( select bom.*,cast('>'+cast(bom.OID as varchar)+' '+cast(bom.OID as varchar) as varchar(3000)) as bomPath,1 as Level from (" + SQL_MaterialBOMBase + ") as bom"
			+ " where bom.PlantID =%? and bom.MaterialID =%? and bom.SelectBOM=%? and bom.ValidFromDate<=%? and bom.ValidToDate>=%?"
			+ " union all select bom1.*, cast(b.bomPath+'>' +cast(bom1.OID as varchar)+' '+cast(bom1.OID as varchar) as varchar(3000)) as bomPath,b.Level+1 as Level from (" + SQL_MaterialBOMBase + ") as bom1"
			+ " inner join temp b on ( bom1.MaterialID=b.SubMaterialID) where  bom1.PlantID =%? and bom1.SelectBOM=%? and bom1.ValidFromDate<=%? and bom1.ValidToDate>=%?)"
			+ "select * from temp %s order by bomPath";

	/**
	 * SQL Server where-used CTE. The anchor takes lines that use the material at the plant, and
	 * the recursive part adds lines whose component is the previous row's header material, so
	 * Level 2 rows are users of the Level 1 users. The final %s takes the where clause built by
	 * the caller.
	 */
	public static final String SQL_SqlServer_MaterialBOMUsed = "with temp as( select bom.*,cast('>'+cast(bom.OID as varchar)+' '+cast(bom.OID as varchar) as varchar(3000)) as bomPath,1 as Level from (" + SQL_MaterialBOMBase + ") as bom"
			+ " where bom.PlantID =%? and bom.SubMaterialID =%?"
			+ " union all select bom1.*, cast(b.bomPath+'>' +cast(bom1.OID as varchar)+' '+cast(bom1.OID as varchar) as varchar(3000)) as bomPath,b.Level+1 as Level from (" + SQL_MaterialBOMBase + ") as bom1"
			+ " inner join temp b on ( bom1.SubMaterialID=b.MaterialID) where  bom1.PlantID =%? )"
			+ "select * from temp %s order by bomPath";

	/**
	 * SQL Server form of the material text column.
	 */
	public static final String SQL_SqlServer_SpellMaterialText = ", material.Code+' '+material.Name as MaterialText";

	public MaterialBOMReport(RichDocumentContext context) {
		super(context);
		
	}
		
	/**
	 * 自上而下展开物料BOM的第一层
	 * @param plantID
	 * @param materialID
	 * @param selectBOM
	 * @param applicationID
	 * @param validDate
	 * @param quantity
	 * @return
	 * @throws Throwable
	 */
	public DataTable executeReport_MaterialBOMDtls_New(Long plantID, Long materialID, int selectBOM, Long applicationID, Long validDate, BigDecimal quantity) throws Throwable {
		// Builds a new empty table from the grid of the current document's form, so no rows from
		// an earlier call remain, then fills it with the first level only.
		resultTable = DataTableUtil.newEmptyDataTable(getRichDocument().getMetaForm().getDataSource().getDataObject()
				.getTable("PP_MaterialItemBOMQuerygrid0_NODB"));
		// Passing level 0 makes every row come out with Level 1.
		this.executeMaterialBOM_New(plantID, materialID, selectBOM,applicationID, validDate, quantity, 0);
		
		return resultTable;
	}


	/**
	 * Returns one row per line of every non-'K' BOM allocated to the plant whose header material
	 * is a component of the BOM given second, excluding the material given third. Parameters in
	 * order are plant, starting BOM SOID and starting material. Because each line is a row,
	 * counting rows per SOID gives the number of lines in that BOM, which is what buildBOMIndex
	 * does.
	 */
	public static final String GenMaterialBOMDetailByPlantIDMaterialID_SQL = new StringBuilder(300)
			.append("select h.SOID ,h.BOMUsageID,h.BOMGroup,h.SelectBOM,head.ValidFromDate,head.ValidToDate,p.LotSizeFrom,p.LotSizeTo,h.MaterialID,d.SubMaterialID,d.IsRecursionAllow,d.AssemblyTypeID,d.ClassificationID,d.CategoryTypeID,m.IsHasAssembly")
			.append(" from EPP_MaterialBOMHead h ")
			.append(" inner join ")
			.append("EPP_MaterialBOMPlantAllocate P ")
			.append(" on ")
			.append("h.SOID=P.SOID")
			.append(" inner join EPP_MaterialBOMDtl d on h.SOID=d.SOID")
			.append(" inner join EPP_MaterialBOMHeader head on h.SOID=head.SOID")
			.append(" inner join BK_Material m on d.SubMaterialID=m.SOID")
			.append(" where ")
			.append("BOMType<>'K' and P.")
			.append("PlantID=%? ")
			.append(" and exists(select SubMaterialID from EPP_MaterialBOMDtl where SOID=%? and SubMaterialID!=%? and  h.MaterialID=SubMaterialID)")
			.toString();
	
	/**
	 * Expands one node of a BOM tree. It reads the node's plant, material, SelectBOM, usage key,
	 * date, required quantity and level from paras, and returns its direct components with a Level
	 * one deeper and a ChildrenCount for each.
	 */
	public DataTable LoadMaterialBOMTree(Paras paras) throws Throwable {
		Long plantID = TypeConvertor.toLong(paras.get("_PlantID"));
		Long parentMaterialID = TypeConvertor.toLong(paras.get("_ParentMaterialID"));
		int selectBOM = TypeConvertor.toInteger(paras.get("_SelectBOM"));
		Long applicationID = TypeConvertor.toLong(paras.get("_ApplicationID"));
		Long validDateBegin = TypeConvertor.toLong(paras.get("_ValidDateBegin"));
		BigDecimal parentRequireAmount = TypeConvertor.toBigDecimal(paras.get("_ParentRequireAmount"));
		int parentLevel = TypeConvertor.toInteger(paras.get("_ParentLevel"));
		
		// The grid layout comes from the named form through the global meta factory, not from a
		// current document form.
		this.resultTable = DataTableUtil.newEmptyDataTable(MetaFactory.getGlobalInstance().getMetaForm("PP_MaterialItemBOMQuery")
				.getDataSource().getDataObject().getTable("PP_MaterialItemBOMQuerygrid0_NODB"));
		
		// executeMaterialBOM_New only appends to what resultTable holds, so the table must be set
		// first, as it is just above.
		return this.executeMaterialBOM_New(plantID, parentMaterialID, selectBOM, applicationID, validDateBegin, parentRequireAmount, parentLevel);
	}

	
	/**
	 * Lists one level of components. It loads every line of every BOM of the material at the
	 * plant, picks one BOM with selectValidBOM, and appends a row per line of that BOM with its
	 * use quantity. For each component it also finds, through selectMatchingBOM on a second query,
	 * the BOM that would serve the component's own explosion, and stores that BOM's line count as
	 * ChildrenCount.
	 */
	public DataTable executeMaterialBOM_New(Long plantID, Long materialID, int selectBOM, Long applicationID, Long validDate, BigDecimal quantity, int level) throws Throwable {
		
		this.plantID = plantID;
		this.applicationID = applicationID;
		this.validDate = validDate;

		//取出优先顺序中的所有限额项
		List<Long> priorityList = this.loadUsagePriorityList(applicationID);

		//动态拼SQL
		String filter = "", filterField = "";
		// Joins the material on the component, so MaterialText names the component rather than the
		// BOM's header material.
		String joinCondition = " and dtl.SubMaterialID=material.OID" ;
		String sql = "";
		
		// Only the material text expression differs between the three database branches. Plant and
		// material are written into the SQL as number literals.
		if (this.getMidContext().getDBType() == 4) { // MySQL
			filterField = SQL_MySql_SpellMaterialText;
			// Sorting by SOID keeps each BOM's lines contiguous, which selectValidBOM needs
			// because it reads only the first row of each SOID run.
			filter = " and bomplantallocate.PlantID=" + plantID + " and head.MaterialID=" + materialID + 
					" order by head.SOID,dtl.Sequence";
			sql = String.format(SQL_MaterialBOMBase, filterField, joinCondition + filter);
		} else if (this.getMidContext().getDBType() == 1) { // SQL Server
			filterField = SQL_SqlServer_SpellMaterialText;
			filter = " and bomplantallocate.PlantID=" + plantID + " and head.MaterialID=" + materialID + 
					" order by head.SOID,dtl.Sequence";
			sql = String.format(SQL_MaterialBOMBase, filterField, joinCondition + filter);
		} else if (this.getMidContext().getDBType() == 2) { // Oracle
			filterField = SQL_ORCL_SpellMaterialText;
			filter = " and bomplantallocate.PlantID=" + plantID + " and head.MaterialID=" + materialID + 
					" order by head.SOID,dtl.Sequence";
			sql = String.format(SQL_MaterialBOMBase, filterField, joinCondition + filter);
		}
		
		// When the material has no BOM lines at this plant, resultTable is returned unchanged.
		DataTable allBOMDtl = getResultSet(new SqlString().append(sql));
		if (allBOMDtl == null || allBOMDtl.size() == 0)
			return resultTable;
		
		//选中要展BOM
		Long StartSOID = selectValidBOM(validDate, quantity, priorityList , allBOMDtl);
		if (StartSOID <= 0)
			return resultTable;
		
		//用于二次查询的所有BOM
		SqlString GenMaterialBOMDetailByPlantIDMaterialID = SqlString.format(GenMaterialBOMDetailByPlantIDMaterialID_SQL, plantID, StartSOID, materialID);
		
		//子物料和其BOM的Map(key为子物料，value为该物料的BOM SOID集合)
		Map<Long, List<Long>> subMaterialIDs = new HashMap<Long, List<Long>>();
		
		//BOM和其明细行数的Map(key为BOM SOID，value为明细行数)
		Map<Long, Integer> LevelMap = new HashMap<Long, Integer>();
		
		// One row per line of each candidate component BOM; selectMatchingBOM later filters this
		// table by SOID.
		DataTable rsTable = getResultSet(GenMaterialBOMDetailByPlantIDMaterialID);
		// Fills subMaterialIDs with component → candidate BOM SOIDs, and LevelMap with SOID → line
		// count.
		buildBOMIndex(rsTable, subMaterialIDs, LevelMap);

		//填充第一级信息
		allBOMDtl.setFilter("SOID==" + StartSOID);
		// Leaves only the chosen BOM's lines visible. The loop relies on size() and the index
		// reads seeing only the filtered rows.
		allBOMDtl.filter();
		for (int i = 0; i < allBOMDtl.size(); i++) {
			Long subMaterialID = allBOMDtl.getLong(i, "SubMaterialID");

			// The returned use quantity becomes the lot size checked when picking the component's
			// own BOM below.
			BigDecimal appendRequireAmount = this.appendBOMDtlRow(allBOMDtl, i, quantity);

			//子物料自身有BOM时，取其下层明细行数
			int childRowCount = 0;
			// A component has an entry only if the second query found a BOM with it as header
			// material.
			if (subMaterialIDs != null && subMaterialIDs.containsKey(subMaterialID)) {
				// Returns 0 when no candidate fits. 0 has no LevelMap entry, so the count stays 0.
				Long subSOID = this.selectMatchingBOM(validDate, appendRequireAmount, priorityList, rsTable, subMaterialIDs.get(subMaterialID));
				if (LevelMap.containsKey(subSOID)) {
					childRowCount = LevelMap.get(subSOID);
				}
			}
			// setInt without a row writes to the table's current row, so this relies on append in
			// appendBOMDtlRow leaving the cursor on the row it added.
			this.resultTable.setInt(BOMLevel, level + 1);
			this.resultTable.setInt("ChildrenCount", childRowCount);

		}
		
		return resultTable;
	}

	/**
	 * Indexes the second query's rows. Example: three rows of SOID 7 and two of SOID 9, all with
	 * header material 50, give subMaterialIDs 50 → [7, 9] and LevelMap 7 → 3, 9 → 2. The key is
	 * the header material, which is a component of the starting BOM.
	 */
	private void buildBOMIndex(DataTable rsTable, Map<Long, List<Long>> subMaterialIDs, Map<Long, Integer> LevelMap){
		if (rsTable == null || rsTable.size() == 0)
			return;
		for (int i = 0; i < rsTable.size(); i++) {
			Long subMaterialID = rsTable.getLong(i, "MaterialID");
			Long SOID = rsTable.getLong(i, "SOID");
			List<Long> bomSOIDList = null;
			if (subMaterialIDs.containsKey(subMaterialID)) {
				bomSOIDList = subMaterialIDs.get(subMaterialID);
			} else {
				bomSOIDList = new ArrayList<Long>();
				subMaterialIDs.put(subMaterialID, bomSOIDList);
			}
			// Every line of a BOM repeats its SOID, so without this check the list would hold one
			// copy per line.
			if (!bomSOIDList.contains(SOID))
				bomSOIDList.add(SOID);

			int childCount = 0;
			if (LevelMap.containsKey(SOID)) {
				childCount = LevelMap.get(SOID).intValue();
			}
			// Pre-increment stores the count including this row.
			LevelMap.put(SOID, ++childCount);
		}
	}
	
	
	/**
	 * Picks one BOM from subSOIDs for a component. The outer loop goes through usages in priority
	 * order; the inner loop goes through candidates in the order buildBOMIndex met them. The first
	 * candidate of the highest-priority usage that is valid on the date, and whose lot range
	 * contains the quantity, wins. Header fields repeat on every line, so the first row of each
	 * filtered SOID is enough.
	 */
	private Long selectMatchingBOM(Long validDate, BigDecimal quantity, List<Long> priorityList,DataTable rsTable,List<Long> subSOIDs) throws Throwable{
			// A null list becomes a single null usage, which the check below treats as any usage.
			for (Long usageID : priorityList != null ? priorityList : Collections.singletonList((Long) null)) {
				for (Long SOID : subSOIDs) {
					// Each candidate sets its own filter, so row 0 is that BOM's first line.
					rsTable.setFilter("SOID==" + SOID); //过滤掉其他记录
					rsTable.filter();
					
					// Dates are compared as longs, inclusive at both ends: a BOM valid from 100 to
					// 200 passes for 100, 150 and 200.
					Long validDateBegin = TypeConvertor.toLong(rsTable.getObject(0, "ValidFromDate"));
					Long validDateEnd = TypeConvertor.toLong(rsTable.getObject(0, "ValidToDate"));
					if (validDateBegin <= validDate && validDateEnd >= validDate) {
						Long rsUsageID = TypeConvertor.toLong(rsTable.getObject(0, "BOMUsageID"));
						BigDecimal LotSizeFrom = TypeConvertor.toBigDecimal(rsTable.getObject(0, "LotSizeFrom"));
						BigDecimal LotSizeTo = TypeConvertor.toBigDecimal(rsTable.getObject(0, "LotSizeTo"));
						// Both lot size bounds are inclusive here, unlike isBOMValid, whose upper
						// bound is exclusive.
						if ((usageID == null || rsUsageID.equals(usageID)) && LotSizeFrom.compareTo(quantity) <= 0 && LotSizeTo.compareTo(quantity) >= 0) {
							// Clearing the filter lets later calls, which share rsTable, see all
							// rows again.
							rsTable.setFilter(""); //取消过滤
							rsTable.filter();
							return SOID;
						}else{
							rsTable.setFilter("");
							rsTable.filter();
						}
					}
				}
			}

		// 0 is the no-match value the caller tests.
		return 0L;
	}

	private Long selectValidBOM(Long validDate, BigDecimal quantity, List<Long> priorityList, DataTable rsTable) {
			// The outer loop is the priority order, so a BOM with a higher-priority usage wins
			// even if it appears later in the rows. Within one usage, the first BOM by SOID order
			// wins. Lot size is inclusive at both ends. This needs rows ordered by SOID. A null
			// priorityList accepts any usage.
			for (Long usageID : priorityList != null ? priorityList : Collections.singletonList((Long) null)) {
				// Reset for each usage pass. Example: priority [U2, U1], SOID 5 with usage U1 and
				// SOID 8 with usage U2, both valid with lot size 1 to 100, and quantity 10. The U2
				// pass skips 5 and returns 8 before U1 is tried.
				Long preSOID = 0L;
				for (int i = 0 ; i <= rsTable.size()-1; i++) {
					Long SOID = rsTable.getLong(i, "SOID");
					//只处理每个SOID的首行
					if (preSOID.equals(SOID)) {
						continue;
					}
					// Later rows with this SOID are skipped, so only the first line of each BOM is
					// tested.
					preSOID = SOID;

					// Same date rule as selectMatchingBOM: both ends are inclusive.
					Long validDateBegin = TypeConvertor.toLong(rsTable.getObject(i, "ValidFromDate"));
					Long validDateEnd = TypeConvertor.toLong(rsTable.getObject(i, "ValidToDate"));
					if (validDateBegin <= validDate && validDateEnd >= validDate) {
						Long rsUsageID = TypeConvertor.toLong(rsTable.getObject(i, "BOMUsageID"));
						BigDecimal LotSizeFrom = TypeConvertor.toBigDecimal(rsTable.getObject(i, "LotSizeFrom"));
						BigDecimal LotSizeTo = TypeConvertor.toBigDecimal(rsTable.getObject(i, "LotSizeTo"));
						if ((usageID == null || rsUsageID.equals(usageID)) && LotSizeFrom.compareTo(quantity) <= 0 && LotSizeTo.compareTo(quantity) >= 0) {
							return SOID;
						}
					}
				}
			}

		return 0L;
	}




	/**
	 * 自上而下查看物料
	 * @param plantID
	 * @param materialID
	 * @param selectBOM
	 * @param applicationID
	 * @param validDate
	 * @param quantity
	 * @return
	 * @throws Throwable
	 */
	public DataTable executeReport_MaterialBOMDtls(Long plantID, Long materialID, int selectBOM, Long applicationID, Long validDate, BigDecimal quantity) throws
			Throwable {

		// On MySQL the explosion is built level by level from entities by executeMaterialBOM
		// instead of a recursive query.
		if(this.getMidContext().getDBType() == 4){ // MySQL
			return this.executeMaterialBOM(plantID, materialID, selectBOM, applicationID, validDate, quantity);
		}
		
		//动态拼SQL
		SqlString sql = null;
		String filterField = "", filter = "";
		String joinCondition = " and dtl.SubMaterialID=material.OID" ;
		if (this.getMidContext().getDBType() == 2) { // Oracle
			// The three zero columns add TreeRowLevel, TreeRowIndex and ParentTreeRowIndex to each
			// row. filter stays empty, so no extra condition is added.
			filterField = SQL_ORCL_SpellMaterialText + ",0 as TreeRowLevel,0 as TreeRowIndex,0 as ParentTreeRowIndex ";
			// Argument order follows the placeholders: text column, join condition, plant,
			// material, SelectBOM, date for ValidFromDate, date for ValidToDate, filter.
			sql = SqlString.format(SQL_ORCL_MaterialBOMDevelop, filterField,joinCondition, plantID, materialID, selectBOM, validDate, validDate, filter);
		} else if (this.getMidContext().getDBType() == 1) { // SQL Server
			filterField = SQL_SqlServer_SpellMaterialText + ",0 as TreeRowLevel,0 as TreeRowIndex,0 as ParentTreeRowIndex " ;
			// The second group repeats the column and join for the recursive part, then gives its
			// plant, SelectBOM and two dates. It needs no material because the join on the
			// previous row supplies it.
			sql = SqlString.format(SQL_SqlServer_MaterialBOMDevelop, filterField,joinCondition, plantID, materialID, selectBOM, validDate, validDate, filterField,joinCondition, plantID, selectBOM,validDate, validDate, filter);
		}

		// Reuses the document's own grid table and clears it, so the rows shown are replaced
		// rather than added to.
		this.resultTable = this.getDocument().getDataTable("PP_MaterialItemBOMQuerygrid0_NODB");
		this.resultTable.clear();
		// Rows arrive parent before children, with each BOM's lines together, which is the order
		// fillBOMDtlRows walks.
		DataTable rs = this.getMidContext().getResultSet(sql);
		if (rs.size() == 0)
			return resultTable;
		
		//取出优先顺序中的所有限额项
		List<Long> priorityList = this.loadUsagePriorityList(applicationID);
		
		// Picks one BOM per parent path and appends a row per kept line.
		this.fillBOMDtlRows(rs, priorityList, quantity);
		
		return this.resultTable;		
	}

	
	/**
	 * Lists each component once with its total use quantity across all expanded levels. MySQL goes
	 * to executeMaterialBOMDetail with the same limits. Otherwise one recursive query runs with a
	 * filter for assembly type, supply key, depth and relevance flags, and fillBOMTotalRows merges
	 * the rows per component.
	 */
	public DataTable executeReport_MaterialBOMTotal(Long plantID, Long materialID, int selectBOM, BigDecimal quantity,
			Long applicationID, Long validDate, Long assemblyTypeID, String supplyLogo, Long descendentLevel,
			int engineeringFlag, int productionFlag, int plantMaintenanceFlag) throws Throwable {
		if (this.getMidContext().getDBType() == 4) { // MySQL
			return executeMaterialBOMDetail(plantID, materialID, selectBOM, quantity, applicationID, validDate,
					assemblyTypeID, supplyLogo, descendentLevel, engineeringFlag, productionFlag, plantMaintenanceFlag);
		}

		// 动态拼SQL
		SqlString sql = null;
		// Returns "" when no limit is set; otherwise a clause starting with " and" for Oracle or "
		// where" for SQL Server.
		String filterField = "", filter = buildCompareFilter(assemblyTypeID, supplyLogo, descendentLevel,
				engineeringFlag, productionFlag, plantMaintenanceFlag);
		String joinCondition = " and dtl.SubMaterialID=material.OID";
		if (this.getMidContext().getDBType() == 2) { // Oracle
			filterField = SQL_ORCL_SpellMaterialText;
			sql = SqlString.format(SQL_ORCL_MaterialBOMDevelop, filterField, joinCondition, plantID, materialID,
					selectBOM, validDate, validDate, filter);
		} else if (this.getMidContext().getDBType() == 1) { // SQL Server
			filterField = SQL_SqlServer_SpellMaterialText;
			sql = SqlString.format(SQL_SqlServer_MaterialBOMDevelop, filterField, joinCondition, plantID, materialID,
					selectBOM, validDate, validDate, filterField, joinCondition, plantID, selectBOM, validDate,
					validDate, filter);
		}
		// Fresh table from the grid of the current document's form.
		this.resultTable = ERPDataTableUtil.generateDataTable(this.getRichDocument().getMetaForm(),
				"PP_MaterialBOMDetailQuerygrid0_NODB");
		// 取出BOM	
		DataTable rs = this.getMidContext().getResultSet(sql);
		if (rs.size() == 0)
			return resultTable;
		
		// 取出优先顺序中的所有限额项
		List<Long> priorityList = this.loadUsagePriorityList(applicationID);
		// Quantities flow from the requested quantity down each kept path and are summed per
		// component.
		this.fillBOMTotalRows(rs, priorityList, quantity);
		
		return this.resultTable;
		
	}
	
	
	/*
	 * 对比单个物料的组件列表
	 * 传入参数：被对比的物料计划中的信息、待对比物料计划中的信息、业务参数
	 * 1、初始化对比结果；
	 * 2、取出需要对比的物料BOM；
	 * 3、迭代填充对象数据；
	 * 4、关联待对比的物料BOM，填充数据；
	 * 5、比较出差异数量；
	 * 6、返回对象
	 */
	public DataTable executeReport_CompareMaterialBOMTotalDatas(Long basePlant, Long baseMaterial, int baseSelectBOM,
			Long baseApplicationID, Long baseValidDate, BigDecimal baseQty, Long comparePlant, Long compareMaterial,
			int compareSelectBOM, BigDecimal compareQty, Long compareValidDate, Object[] objs) throws Throwable {

		// objs holds, in order: the usage key of the compared side, the lower-level flag, the
		// supply key, the depth, and the priority application keys of the base and compared sides.
		Long applicationID = TypeConvertor.toLong(objs[0]);
		int isLowerLevel = TypeConvertor.toInteger(objs[1]);

		String materialSupplyLogo = TypeConvertor.toString(objs[2]);
		Long descendentLevel = TypeConvertor.toLong(objs[3]);
		Long baseApplicationOrderID = TypeConvertor.toLong(objs[4]);
		Long compareApplicationOrderID = TypeConvertor.toLong(objs[5]);

		SqlString sql1 = null, sql2 = null;

		this.resultTable = ERPDataTableUtil.generateDataTable(this.getRichDocument().getMetaForm(),
				"PP_MaterialBOMComparegrid0_NODB");

		int descendantFlag = 1;
		// A lower-level flag of 0 limits both sides to Level 1. Otherwise the given depth applies,
		// and a depth of 0 or less adds no Level condition.
		Long level = (isLowerLevel == 0) ? Long.valueOf(descendantFlag) : descendentLevel;
		// 构造过滤条件
		String filter1 = this.buildCompareFilter(Long.valueOf(0), materialSupplyLogo, level, 0, 0, 0);
		String filter2 = filter1;
		String joinCondition = " and dtl.SubMaterialID=material.SOID";
		// 差异和对比对应的限额标识取值动态化
		if (baseApplicationID > 0) {
			// On SQL Server an empty filter needs " where" to open the clause; in every other case
			// the condition is appended with " and". Example: an empty filter on SQL Server with
			// base usage 3 gives " where temp.BOMUsageID=3".
			String usageJoin = (filter1.length() == 0 && this.getMidContext().getDBType() == 1) ? " where" : " and";
			filter1 += usageJoin + " temp.BOMUsageID=" + baseApplicationID;
			// The compared side uses the usage key from objs, but only when a base usage key is
			// set.
			filter2 += usageJoin + " temp.BOMUsageID=" + applicationID;
		}
		switch (this.getMidContext().getDBType()) {
		case 1: // SQL Server
			sql1 = SqlString.format(SQL_SqlServer_MaterialBOMDevelop, SQL_SqlServer_SpellMaterialText, joinCondition,
					basePlant, baseMaterial, baseSelectBOM, baseValidDate, baseValidDate,
					SQL_SqlServer_SpellMaterialText, joinCondition, basePlant, baseSelectBOM, baseValidDate,
					baseValidDate, filter1);
			sql2 = SqlString.format(SQL_SqlServer_MaterialBOMDevelop, SQL_SqlServer_SpellMaterialText, joinCondition,
					comparePlant, compareMaterial, compareSelectBOM, compareValidDate, compareValidDate,
					SQL_SqlServer_SpellMaterialText, joinCondition, comparePlant, compareSelectBOM, compareValidDate,
					compareValidDate, filter2);
			break;
		case 2: // Oracle
			sql1 = SqlString.format(SQL_ORCL_MaterialBOMDevelop, SQL_ORCL_SpellMaterialText, joinCondition, basePlant,
					baseMaterial, baseSelectBOM, baseValidDate, baseValidDate, filter1);
			sql2 = SqlString.format(SQL_ORCL_MaterialBOMDevelop, SQL_ORCL_SpellMaterialText, joinCondition,
					comparePlant, compareMaterial, compareSelectBOM, compareValidDate, compareValidDate, filter2);
			break;
		// MySQL hands the whole comparison to MaterialAssemblyDevelopment, using a new action on
		// the same context for its mid context.
		case 4: { // MySQL
			EntityContextAction entityContextAction = new EntityContextAction(this._context);
			MaterialAssemblyDevelopment matDev = new MaterialAssemblyDevelopment(entityContextAction.getMidContext());
			return matDev.materialBOMCollectDetail4Compare(basePlant, baseMaterial, baseSelectBOM, baseApplicationID,
					baseValidDate, baseQty, comparePlant, compareMaterial, compareSelectBOM, compareQty, compareValidDate,
					objs);
		}
		default:
			break;
		}
		DataTable baseBOM = this.getMidContext().getResultSet(sql1);
		DataTable compareBOM = this.getMidContext().getResultSet(sql2);
		List<Long> priorityList1 = null, priorityList2 = null;
		// Without the lower-level flag both lists stay null, so isBOMValid accepts any usage and
		// the SQL usage condition alone decides.
		if (isLowerLevel == 1) {
			// 取出具体限额标识的优先顺序
			priorityList1 = this.loadUsagePriorityList(baseApplicationOrderID);
			priorityList2 = this.loadUsagePriorityList(compareApplicationOrderID);
		}
		// The returned map from component to result row lets the compared BOM add to the same row
		// when it has that component.
		Map<Long, Integer> rowindexMap = this.fillBOMMainRows(baseBOM, priorityList1, baseQty);
		// 关联待对比的物料BOM，填充数据；
		this.fillCompareRows(compareBOM, priorityList2, compareQty, rowindexMap);
		// Sets CompareResult on every row, and DistinctQuantity on rows where the quantities
		// differ.
		this.calcCompareResult(resultTable);
		return this.resultTable;

	}

/*
 * 上下层BOM展开比较
 * 1、初始化对比结果；
 * 2、取出需要对比的物料BOM；
 * 3、迭代填充对象数据；
 * 4、关联待对比的物料BOM，填充数据；
 * 5、比较出差异数量；
 * 6、返回对象
 */
	public DataTable executeReport_CompareMaterialBOMDetailDatas(Long basePlant, Long baseMaterial, int baseSelectBOM,
			Long baseApplicationID, Long baseValidDate, BigDecimal baseQty, Long comparePlant, Long compareMaterial,
			int compareSelectBOM, BigDecimal compareQty, Long compareValidDate, Object[] objs) throws Throwable {
		
		// Same objs layout as executeReport_CompareMaterialBOMTotalDatas.
		Long applicationID = TypeConvertor.toLong(objs[0]);
		int isLowerLevel = TypeConvertor.toInteger(objs[1]);
		
		String materialSupplyLogo = TypeConvertor.toString(objs[2]);
		Long descendentLevel = TypeConvertor.toLong(objs[3]);
		Long baseApplicationOrderID = TypeConvertor.toLong(objs[4]);
		Long compareApplicationOrderID = TypeConvertor.toLong(objs[5]);
		
		SqlString sql1 = null, sql2 = null;
		
		this.resultTable = ERPDataTableUtil.generateDataTable(this.getRichDocument().getMetaForm(), "PP_MaterialBOMComparegrid0_NODB");
		

		int descendantFlag = 1;
		// A lower-level flag of 0 means Level 1 only; otherwise the given depth applies.
		Long level = (isLowerLevel == 0) ? Long.valueOf(descendantFlag) : descendentLevel;
		//构造过滤条件
		String filter1 = this.buildCompareFilter(Long.valueOf(0), materialSupplyLogo, level, 0, 0, 0);
		// Both sides start from the same filter and differ only by usage key.
		String filter2 = filter1;
		String joinCondition = " and dtl.SubMaterialID=material.OID" ;
		//差异和对比对应的限额标识取值动态化
		if (isLowerLevel==0 && baseApplicationID > 0 ) {
			// With the lower-level flag at 0 the level is 1, so filter1 already holds a Level
			// condition and " and" extends it.
			filter1 += " and temp.BOMUsageID=" + baseApplicationID;
			if(filter2.length()==0)
				filter2 += " where temp.BOMUsageID=" + applicationID;			
			else
				filter2 += " and temp.BOMUsageID=" + applicationID;
		}
		switch (this.getMidContext().getDBType()) {
		case 1: // SQL Server
			sql1 = SqlString.format(SQL_SqlServer_MaterialBOMDevelop, SQL_SqlServer_SpellMaterialText, joinCondition, basePlant, baseMaterial, baseSelectBOM, baseValidDate, baseValidDate, SQL_SqlServer_SpellMaterialText, joinCondition, basePlant, baseSelectBOM, baseValidDate, baseValidDate, filter1);
			sql2 = SqlString.format(SQL_SqlServer_MaterialBOMDevelop, SQL_SqlServer_SpellMaterialText, joinCondition, comparePlant, compareMaterial, compareSelectBOM, compareValidDate, compareValidDate, SQL_SqlServer_SpellMaterialText, joinCondition, comparePlant, compareSelectBOM, compareValidDate, compareValidDate, filter2);
			break;
		case 2: // Oracle
			sql1 = SqlString.format(SQL_ORCL_MaterialBOMDevelop,SQL_ORCL_SpellMaterialText,joinCondition,basePlant, baseMaterial, baseSelectBOM,baseValidDate,baseValidDate,filter1);
			sql2 = SqlString.format(SQL_ORCL_MaterialBOMDevelop,SQL_ORCL_SpellMaterialText,joinCondition,comparePlant,compareMaterial, compareSelectBOM,compareValidDate,compareValidDate,filter2);
			break;
		case 4: { // MySQL
			EntityContextAction entityContextAction = new EntityContextAction(this._context);
			MaterialAssemblyDevelopment matDev = new MaterialAssemblyDevelopment(entityContextAction.getMidContext());
			return matDev.materialBOMDistinct4Compare(basePlant, baseMaterial, baseSelectBOM, baseApplicationID,
					baseValidDate, baseQty, comparePlant, compareMaterial, compareSelectBOM, compareQty, compareValidDate,
					objs);
		}
		default:
			break;
		}
		
		DataTable baseBOM = this.getMidContext().getResultSet(sql1);
		DataTable compareBOM = this.getMidContext().getResultSet(sql2);
		//取出优先顺序中的所有限额项
		List<Long> priorityList1 = null,priorityList2 = null;
		// In the lower-level case, each side picks its BOMs by its own usage priority instead of a
		// fixed usage in SQL.
		if (isLowerLevel == 1) { //一键展开时
			//取出具体限额标识的优先顺序
			priorityList1 = this.loadUsagePriorityList(baseApplicationOrderID);
			priorityList2 = this.loadUsagePriorityList(compareApplicationOrderID);
		}
		
		// Walks the compared rows and keeps one BOM per parent path. It overwrites each kept row's
		// Quantity with its required quantity and returns component → kept row bookmarks.
		Map<Long, List<Integer>> compareRowUnique =this.collectDistinctRows(compareBOM, priorityList2, compareQty);
		// Gives each kept base line its own row and pairs it with a compared row of the same
		// component and equal quantity.
		this.fillCompareMatchRows(baseBOM, priorityList1, baseQty, compareBOM, compareRowUnique);
		// Same result rules as for the totals comparison.
		this.calcCompareResult(resultTable);
		return this.resultTable;
		
	}

	/**
	 * 自下而上查看物料使用地
	 * @param plantID
	 * @param materialID
	 * @param bomUsageID
	 * @param assemblyTypeID
	 * @param quantity
	 * @param planRequireQty
	 * @param expandUsedBelowLevels
	 * @param validFrom
	 * @param validTo
	 * @param expandByDemand
	 * @return
	 * @throws Throwable
	 */
	public DataTable executeReport_MaterialBOMUsedList(Long plantID, Long materialID, Long bomUsageID,
			Long assemblyTypeID, BigDecimal quantity, BigDecimal planRequireQty, int expandUsedBelowLevels,
			Long validFrom, Long validTo, boolean expandByDemand) throws Throwable {
		
		// MySQL builds the list from entities. The expand flag becomes descendantFlag, where 1
		// recurses upward, and the start level is 1.
		if(this.getMidContext().getDBType() == 4) // MySQL
		{
	    	return this.executeMaterialBOMUsageDetail(plantID, materialID, bomUsageID, 
	    			assemblyTypeID, quantity, planRequireQty, 
	    			expandUsedBelowLevels, 1, 
	    			validFrom, validTo, expandByDemand);
		}
		
		SqlString sql = null;
		String filter = "";
		// 0 keeps only direct users.
		if (expandUsedBelowLevels == 0) {
			filter += " and Level=1";
		}
		// Zero or negative keys add no condition.
		if (bomUsageID > 0) {
			filter += " and temp.BOMUsageID=" + bomUsageID;
		}
		if (assemblyTypeID > 0) {
			filter += " and temp.AssemblyTypeID=" + assemblyTypeID;
		}
		// With only a from date, BOMs must be valid on that date; with only a to date, on that
		// date. With both, they must be valid over the whole range: from 100 and to 200 require
		// ValidFromDate <= 100 and ValidToDate >= 200.
		if (validFrom > 0 && validTo <= 0) {
			filter += " and temp.ValidFromDate<=" + validFrom + " and temp."
					+ "ValidToDate" + ">=" + validFrom;
		} else if (validFrom <= 0 && validTo > 0) {
			filter += " and temp.ValidFromDate<=" + validTo + " and temp."
					+ "ValidToDate" + ">=" + validTo;
		} else if (validFrom > 0 && validTo > 0) {
			filter += " and temp.ValidFromDate<=" + validFrom + " and temp."
					+ "ValidToDate" + ">=" + validTo;
		}
		
		String filterField = "";
		// Joins the material on the header material, so MaterialText names the using assembly.
		String joinCondition=" and head.MaterialID=material.OID";
		if (this.getMidContext().getDBType() == 2) { // Oracle
			filterField = SQL_ORCL_SpellMaterialText;
			sql = SqlString.format(SQL_ORCL_MaterialBOMUsed, filterField,joinCondition, plantID, materialID, filter);
		}else if (this.getMidContext().getDBType() == 1) { // SQL Server
		   	// Replaces the leading " and" (five characters) with " where", so " and Level=1"
		   	// becomes " where  Level=1". Oracle keeps " and" because its filter text follows
		   	// connect by.
		   	if (filter.length() >0) {//第一级的and去掉
		    		filter = " where " + filter.substring(5);
			}
			filterField = SQL_SqlServer_SpellMaterialText;
			// Plant and material go to the anchor; column, join and plant again go to the
			// recursive part; the where clause comes last.
			sql = SqlString.format(SQL_SqlServer_MaterialBOMUsed, filterField,joinCondition, plantID,materialID,filterField,joinCondition,plantID,filter);
		}

		DataTable resultSet = this.getMidContext().getResultSet(sql);
		// Built after the query, from the grid of the current document's form.
		this.resultTable = ERPDataTableUtil.generateDataTable(this.getRichDocument().getMetaForm(), "PP_MaterialBOMUsageDetailgrid0_NODB");
		if (resultSet.size() == 0)
			return resultTable;

		//填充到BOM使用地结果
		this.fillUsageDetailRows(resultSet, quantity, planRequireQty, expandByDemand);

		return resultTable;

	}

	/**
	 * 构造固定过滤条件
	 * @param assemblyTypeID
	 * @param materialSupplyLogo
	 * @param descendentLevel
	 * @param isEngineeringDesign
	 * @param isProduction
	 * @param isPlantMaintenance
	 * @return
	 */
	private String buildCompareFilter(Long assemblyTypeID, String materialSupplyLogo, Long descendentLevel, int isEngineeringDesign, int isProduction, int isPlantMaintenance) throws Throwable {
		// Builds the SQL condition text shared by the totals and comparison queries; each part is
		// added only when its argument is positive or non-empty. Example: depth 2, assembly type
		// 0, an empty supply key and zero flags give " and Level<=2", or " where Level<=2" on SQL
		// Server. materialSupplyLogo must not be null, since its length is read.
		String result = "";

		if(descendentLevel > 0) {
			result = " and Level<=" + descendentLevel;
		}
		if (assemblyTypeID > 0) {
			result += " and temp.AssemblyTypeID=" + assemblyTypeID;
		}
		// Single quotes in the supply key are doubled, so the value stays one SQL string literal.
		if (materialSupplyLogo.length() > 0 ) {
			result += " and temp.MaterialSupplyLogo='" + materialSupplyLogo.replace("'", "''") + "'";
		}
		if(isEngineeringDesign > 0){
			result += " and temp.IsEngineeringdesignRelevnc>0" ;
		}
		if( isProduction >0 ){
			result += " and temp.IsProductionRelevnc>0" ;
		}
		if( isPlantMaintenance>0 ){
			result += " and temp.IsPlantMaintenanceRelevnc>0" ;
		}
		// No condition returns "", so callers can test the length to choose between " where" and "
		// and".
		if (result.length() == 0)
			return "";

		// substring(5) drops the leading " and", which is five characters long.
		if (this.getMidContext().getDBType() == 1) { // SQL Server
			result = " where " + result.substring(5);
		}
		return result;
	}
	
	
	/**
	 * Turns an application key into the ordered list of BOM usages from its BOM priority order. A
	 * key of 0 or less returns null, which callers treat as any usage. A priority order with no
	 * lines returns an empty list, which isBOMValid rejects for every usage.
	 */
	private List<Long> loadUsagePriorityList(Long applicationID) throws Throwable {
		List<Long> priorityList = null;
		if (applicationID > 0) {
			EPP_Application priorityPara = EPP_Application.load(this._context, applicationID);
			PP_BOMPriorityOrder borderDtl = PP_BOMPriorityOrder.load(this._context, priorityPara.getBOMPriorityOrderID());
			List<EPP_BOMPriorityOrderDtl> bomOrderList = borderDtl.epp_bOMPriorityOrderDtls();
			// The list keeps the order epp_bOMPriorityOrderDtls returns, and that order decides
			// which usage selectValidBOM and selectMatchingBOM try first.
			priorityList = new ArrayList<Long>();
			for (EPP_BOMPriorityOrderDtl bomOrder : bomOrderList) {
				priorityList.add(bomOrder.getBOMUsageID());
			}
		}
		return priorityList;
	}
	
	/**
	 * Walks the recursive query rows and appends a row per kept line. The first BOM under a parent
	 * path that passes isBOMValid is chosen, and rows of any other BOM under the same parent are
	 * skipped. Children of skipped rows find no parent quantity and are dropped one by one.
	 */
	private void fillBOMDtlRows(DataTable rs, List<Long> priorityList, BigDecimal quantity) throws Throwable {

		//从根目录开始
		int lastRowIndex = 0;
		// Parent path → SOID of the BOM chosen under it; "Root" is the key for Level 1.
		Map<String, Long> bomPathSet = new HashMap<String, Long>();
		Map<String, BigDecimal> itemQuantityMap = new HashMap<String, BigDecimal>();

		while (lastRowIndex < rs.size()) {
			Integer bookMark = rs.getBookmark(lastRowIndex);
			String bomPath = TypeConvertor.toString(rs.getObject(bookMark, BOMPathKey));
			int bomLevel = TypeConvertor.toInteger(rs.getObject(bookMark, BOMLevel));
			Long bomUsageID = TypeConvertor.toLong(rs.getObject(bookMark, "BOMUsageID"));
			BigDecimal lotSizeFrom = TypeConvertor.toBigDecimal(rs.getObject(bookMark, "LotSizeFrom"));
			BigDecimal lotSizeTo = TypeConvertor.toBigDecimal(rs.getObject(bookMark, "LotSizeTo"));
			Long SOID = TypeConvertor.toLong(rs.getObject(bookMark, "SOID"));
			String bomPath_Parent = "";
			BigDecimal requireQuantity = BigDecimal.ZERO;
			// Level 1 rows belong to the starting BOM and use the requested quantity.
			if (bomLevel == 1) {
				bomPath_Parent = "Root";
				requireQuantity = quantity;
			} else {
				// The parent path is everything before the last '>'. For example, ">10 101>20 205"
				// has the parent ">10 101". A row whose parent row was not kept has no entry in
				// itemQuantityMap and is skipped.
				bomPath_Parent = bomPath.substring(0, bomPath.lastIndexOf(">"));
				requireQuantity = itemQuantityMap.get(bomPath_Parent);
				if (requireQuantity == null) {
					lastRowIndex++;
					continue;
				}
			}

			// No BOM has been chosen under this parent yet, so this row's BOM is tested.
			if (!bomPathSet.containsKey(bomPath_Parent)){
				// The usage must be in the priority list, or the list null, and the parent
				// quantity must satisfy lotSizeFrom <= qty < lotSizeTo.
				if (this.isBOMValid(priorityList, requireQuantity, bomUsageID, lotSizeFrom, lotSizeTo)){
					requireQuantity = this.appendBOMDtlRow(rs, bookMark, requireQuantity);
					if (!bomPathSet.containsKey(bomPath_Parent)) {
						bomPathSet.put(bomPath_Parent, SOID);
					}
					// The first row for a path wins; a later row with the same path keeps the
					// earlier quantity.
					if (!itemQuantityMap.containsKey(bomPath)) {
						itemQuantityMap.put(bomPath, requireQuantity);
					}

					lastRowIndex++;
				}else {
					// Skips the remaining lines of this BOM under the same parent. The next BOM
					// there is then tested, since the parent still has no choice.
					lastRowIndex = skipToNextBranch(bomPath_Parent, lastRowIndex, rs);
				}

			}else{
				// Another BOM already holds this parent path, so this alternative's lines are
				// skipped.
				if (!bomPathSet.get(bomPath_Parent).equals(SOID)) {
					lastRowIndex = skipToNextBranch(bomPath_Parent, lastRowIndex, rs);
				}else {
					requireQuantity = this.appendBOMDtlRow(rs, bookMark, requireQuantity);
					if (!bomPathSet.containsKey(bomPath_Parent)) {
						bomPathSet.put(bomPath_Parent, SOID);
					}
					if (!itemQuantityMap.containsKey(bomPath)) {
						itemQuantityMap.put(bomPath, requireQuantity);
					}

					lastRowIndex++;
				}
			}
		}
	}

	/**
	 * Same walk as fillBOMDtlRows, but with one result row per component. rowIndex maps a
	 * component to its row bookmark, UseQuantity adds up each occurrence, and TotalRecordFlag 1
	 * marks a row that received more than one. The children receive the occurrence's own quantity,
	 * not the running total.
	 */
	private void fillBOMTotalRows(DataTable rs, List<Long> priorityList, BigDecimal quantity) throws Throwable {

		//从根目录开始
		int lastRowIndex = 0;
		Map<String, Long> bomPathSet = new HashMap<String, Long>();
		Map<String, BigDecimal> itemQuantityMap = new HashMap<String, BigDecimal>();
		//记录组件自身所在行索引
		Map<Long,Integer> rowIndex =new HashMap<Long,Integer>();
		while (lastRowIndex < rs.size()) {
			Integer bookMark= rs.getBookmark(lastRowIndex);
			String bomPath = TypeConvertor.toString(rs.getObject(bookMark, BOMPathKey));
			int bomLevel = TypeConvertor.toInteger(rs.getObject(bookMark, BOMLevel));
			Long bomUsageID = TypeConvertor.toLong(rs.getObject(bookMark, "BOMUsageID"));
			BigDecimal lotSizeFrom = TypeConvertor.toBigDecimal(rs.getObject(bookMark,"LotSizeFrom"));
			BigDecimal lotSizeTo = TypeConvertor.toBigDecimal(rs.getObject(bookMark, "LotSizeTo"));
			Long SOID = TypeConvertor.toLong(rs.getObject(bookMark, "SOID"));
			String bomPath_Parent = "";
			BigDecimal requireQuantity = BigDecimal.ZERO;
			if (bomLevel == 1) {
				bomPath_Parent = "Root";
				requireQuantity = quantity;
			} else {
				bomPath_Parent = bomPath.substring(0, bomPath.lastIndexOf(">"));
				requireQuantity = itemQuantityMap.get(bomPath_Parent);
				if (requireQuantity == null) {
					lastRowIndex++;
					continue;
				}
			}

			if (!bomPathSet.containsKey(bomPath_Parent)){
				if (this.isBOMValid(priorityList, requireQuantity, bomUsageID, lotSizeFrom, lotSizeTo)){
					Long materialID = TypeConvertor.toLong(rs.getObject(bookMark, "SubMaterialID"));
					Integer itemBOMBillbookmark;
					// A repeated component adds to its existing row; unit and text stay from its
					// first occurrence.
					if(rowIndex.containsKey(materialID)){
						 itemBOMBillbookmark =rowIndex.get(materialID);
						 this.resultTable.setObject(itemBOMBillbookmark, "TotalRecordFlag", 1);
					}else{
						// Moving to the last row first makes insert put the new row at the end.
						resultTable.last();
						itemBOMBillbookmark= resultTable.insert();
						 rowIndex.put(materialID, itemBOMBillbookmark);
						 this.resultTable.setObject(itemBOMBillbookmark, "BaseUnitID",rs.getObject(bookMark, "UnitID"));
						 this.resultTable.setObject(itemBOMBillbookmark,"ParentMaterialText",rs.getObject(bookMark, DispalyMaterialText));
					}
					// Adds this occurrence to UseQuantity and returns its own quantity for the
					// children.
					requireQuantity=accumulateQuantity(rs, bookMark,requireQuantity, itemBOMBillbookmark, "UseQuantity");
					if (!bomPathSet.containsKey(bomPath_Parent)) {
						bomPathSet.put(bomPath_Parent, SOID);
					}
					if (!itemQuantityMap.containsKey(bomPath)) {
						itemQuantityMap.put(bomPath, requireQuantity);
					}

					lastRowIndex++;
				}else {
					lastRowIndex = skipToNextBranch(bomPath_Parent, bookMark, rs);
				}

			}else{
				if (!bomPathSet.get(bomPath_Parent).equals(SOID)) {
					lastRowIndex = skipToNextBranch(bomPath_Parent, bookMark, rs);
				}else {
					Long materialID = TypeConvertor.toLong(rs.getObject(bookMark, "SubMaterialID"));
					Integer itemBOMBillbookmark;
					if(rowIndex.containsKey(materialID)){
						 itemBOMBillbookmark =rowIndex.get(materialID);
						 this.resultTable.setObject(itemBOMBillbookmark, "TotalRecordFlag", 1);
					}else{
						resultTable.last();
						itemBOMBillbookmark= resultTable.insert();
						 rowIndex.put(materialID, itemBOMBillbookmark);
						 this.resultTable.setObject(itemBOMBillbookmark, "BaseUnitID",rs.getObject(bookMark, "UnitID"));
						 this.resultTable.setObject(itemBOMBillbookmark,"ParentMaterialText",rs.getObject(bookMark, DispalyMaterialText));
					}
					requireQuantity=accumulateQuantity(rs, bookMark,requireQuantity,itemBOMBillbookmark, "UseQuantity");
					if (!bomPathSet.containsKey(bomPath_Parent)) {
						bomPathSet.put(bomPath_Parent, SOID);
					}
					if (!itemQuantityMap.containsKey(bomPath)) {
						itemQuantityMap.put(bomPath, requireQuantity);
					}

					lastRowIndex++;
				}
			}
		}
	}

	
	/******************************************************************************************
	 *
	 * 基准物料的BOM组件转入表格，相同组件只占一行，数量累计
	 * 
	 ******************************************************************************************/
	private Map<Long, Integer> fillBOMMainRows(DataTable rsBase, List<Long> baseUsageIDList, BigDecimal baseQty)
			throws Throwable {
		// 从根目录开始
		int lastRowIndex = 0;
		Map<String, Long> bomPlannedSet = new HashMap<String, Long>();// <父路径,选中的BOM SOID>
		Map<String, BigDecimal> levelQuantityMap = new HashMap<String, BigDecimal>();// <bomPath,需求数量>
		Map<Long, Integer> rowIndex = new HashMap<Long, Integer>();// [组件ID，行索引]
		// Same walk as fillBOMDtlRows over the base BOM, reading by row index and summing into
		// Main_Quantity per component.
		while (lastRowIndex < rsBase.size()) {
			String basebomPath = TypeConvertor.toString(rsBase.getObject(lastRowIndex, BOMPathKey));
			int bomLevel = TypeConvertor.toInteger(rsBase.getObject(lastRowIndex, BOMLevel));// Level-层级
			Long baseBOMUsageID = TypeConvertor
					.toLong(rsBase.getObject(lastRowIndex, "BOMUsageID"));// BOM限额标识
			BigDecimal baseLotSizeFrom = TypeConvertor
					.toBigDecimal(rsBase.getObject(lastRowIndex, "LotSizeFrom"));// 批量从
			BigDecimal baseLotSizeTo = TypeConvertor
					.toBigDecimal(rsBase.getObject(lastRowIndex, "LotSizeTo"));// 批量到
			Long baseSOID = TypeConvertor.toLong(rsBase.getObject(lastRowIndex, "SOID"));// BOM单据ID
			String basebomPath_Parent = "";
			BigDecimal baseRequireQuantity = BigDecimal.ZERO;// 递归使用父数量
			if (bomLevel == 1) {// 第一层
				basebomPath_Parent = "Root";
				baseRequireQuantity = baseQty;// 基准数量
			} else {// 其他层
				basebomPath_Parent = basebomPath.substring(0, basebomPath.lastIndexOf(">"));// 父路径
				baseRequireQuantity = levelQuantityMap.get(basebomPath_Parent);// 父数量
				// Children of a skipped branch have no parent quantity and are passed over one row
				// at a time.
				if (baseRequireQuantity == null) {
					lastRowIndex++;
					continue;
				}
			}

			// 父路径尚未选定BOM
			if (!bomPlannedSet.containsKey(basebomPath_Parent)) {
				// BOM有效、限额、批量
				if (this.isBOMValid(baseUsageIDList, baseRequireQuantity, baseBOMUsageID, baseLotSizeFrom, baseLotSizeTo)) {
					Long baseMaterialID = TypeConvertor
							.toLong(rsBase.getObject(lastRowIndex, "SubMaterialID"));
					Integer itemBOMBillbookmark = 0;
					if (rowIndex.containsKey(baseMaterialID)) {
						itemBOMBillbookmark = rowIndex.get(baseMaterialID);// 组件首个出现行索引
					} else {// 属于新组件
						// First occurrence of a component; later occurrences only add to
						// Main_Quantity.
						itemBOMBillbookmark = resultTable.append();// 行索引
						rowIndex.put(baseMaterialID, itemBOMBillbookmark);// 首次登记
						this.resultTable.setObject(itemBOMBillbookmark, "Main_UnitID",
								rsBase.getObject(lastRowIndex, "UnitID"));// 物料单位
						this.resultTable.setObject(itemBOMBillbookmark, "MaterialText",
								rsBase.getObject(lastRowIndex, DispalyMaterialText));// 物料描述
					}
					// 累计组件使用数量
					baseRequireQuantity = accumulateQuantity(rsBase, lastRowIndex, baseRequireQuantity, itemBOMBillbookmark,
							"Main_Quantity");
					if (!bomPlannedSet.containsKey(basebomPath_Parent)) {
						bomPlannedSet.put(basebomPath_Parent, baseSOID);// 新增父路径
					}
					if (!levelQuantityMap.containsKey(basebomPath)) {
						levelQuantityMap.put(basebomPath, baseRequireQuantity);// 单个组件元素数量
					}
					lastRowIndex++;
				} else {// 跳过无效的BOM分支
					lastRowIndex = skipToNextBranch(basebomPath_Parent, lastRowIndex, rsBase);
				}

			} else {// 父路径已选定BOM
				// 只处理父路径已选定的BOM
				if (bomPlannedSet.get(basebomPath_Parent).equals(baseSOID)) {
					Long materialID = TypeConvertor.toLong(rsBase.getObject(lastRowIndex, "SubMaterialID"));
					Integer itemBOMBillbookmark = 0;
					if (rowIndex.containsKey(materialID)) {
						itemBOMBillbookmark = rowIndex.get(materialID);// 组件首个出现行索引
					} else {
						itemBOMBillbookmark = resultTable.append();// 行索引
						rowIndex.put(materialID, itemBOMBillbookmark);
						this.resultTable.setObject(itemBOMBillbookmark, "Main_UnitID",
								rsBase.getObject(lastRowIndex, "UnitID"));// 物料单位
						this.resultTable.setObject(itemBOMBillbookmark, "MaterialText",
								rsBase.getObject(lastRowIndex, DispalyMaterialText));// 物料描述
					}
					baseRequireQuantity = this.accumulateQuantity(rsBase, lastRowIndex, baseRequireQuantity,
							itemBOMBillbookmark, "Main_Quantity");

					if (!bomPlannedSet.containsKey(basebomPath_Parent)) {
						bomPlannedSet.put(basebomPath_Parent, baseSOID);
					}
					if (!levelQuantityMap.containsKey(basebomPath)) {
						levelQuantityMap.put(basebomPath, baseRequireQuantity);
					}
					lastRowIndex++;
				} else {
					lastRowIndex = skipToNextBranch(basebomPath_Parent, lastRowIndex, rsBase);
				}
			}
		}
		// fillCompareRows also uses this map, adding compared components to it.
		return rowIndex;
	}

	/******************************************************************************************
	 * 
	 * 对比物料的BOM组件填充到表格：
	 * 已存在的组件填到原行，新组件追加一行，数量累计
	 * 
	 ******************************************************************************************/
	private void fillCompareRows(DataTable rs, List<Long> priorityList, BigDecimal quantity, Map<Long, Integer> lastBOM)
			throws Throwable {

		// Same walk over the compared BOM. Components already in lastBOM, the map from
		// fillBOMMainRows, write their Extra_ columns into that row; new components get a new row
		// and join lastBOM. Example: a base row for component 70 with Main_Quantity 4, plus
		// compared occurrences of 1 and 2, gives Extra_Quantity 3; calcCompareResult then sets 3
		// with DistinctQuantity 1.
		int lastRowIndex = 0;
		Map<String, Long> bomPathSet = new HashMap<String, Long>();
		Map<String, BigDecimal> itemQuantityMap = new HashMap<String, BigDecimal>();
		while (lastRowIndex < rs.size()) {
			String bomPath = TypeConvertor.toString(rs.getObject(lastRowIndex, BOMPathKey));//按层记录路径
			int bomLevel = TypeConvertor.toInteger(rs.getObject(lastRowIndex, BOMLevel));//当前层级
			Long bomUsageID = TypeConvertor.toLong(rs.getObject(lastRowIndex, "BOMUsageID"));
			BigDecimal lotSizeFrom = TypeConvertor.toBigDecimal(rs.getObject(lastRowIndex, "LotSizeFrom"));
			BigDecimal lotSizeTo = TypeConvertor.toBigDecimal(rs.getObject(lastRowIndex, "LotSizeTo"));
			Long SOID = TypeConvertor.toLong(rs.getObject(lastRowIndex, "SOID"));
			String bomPath_Parent = "";
			BigDecimal requireQuantity = BigDecimal.ZERO;
			if (bomLevel == 1) {
				bomPath_Parent = "Root";
				requireQuantity = quantity;
			} else {
				bomPath_Parent = bomPath.substring(0, bomPath.lastIndexOf(">"));
				requireQuantity = itemQuantityMap.get(bomPath_Parent);
				if (requireQuantity == null) {
					lastRowIndex++;
					continue;
				}
			}

			//此分支未形成
			if (!bomPathSet.containsKey(bomPath_Parent)){
				if (this.isBOMValid(priorityList, requireQuantity, bomUsageID, lotSizeFrom, lotSizeTo)){//验证BOM的有效性
					//当前循环的组件
					Long materialID = TypeConvertor.toLong(rs.getObject(lastRowIndex, "SubMaterialID"));
					Integer itemBOMBillbookmark = 0;
					//存在相同的组件时
					if(lastBOM.containsKey(materialID)){
						itemBOMBillbookmark=lastBOM.get(materialID);
						// Each occurrence overwrites Extra_UnitID; MaterialText stays as the base
						// side wrote it.
						this.resultTable.setObject(itemBOMBillbookmark, "Extra_UnitID",rs.getObject(lastRowIndex, "UnitID"));
					}else{//新组件
						itemBOMBillbookmark = this.resultTable.append();
						 // Registering the new row lets a later occurrence in the compared BOM add
						 // to it.
						 lastBOM.put(materialID, itemBOMBillbookmark);
						 this.resultTable.setObject(itemBOMBillbookmark, "Extra_UnitID",rs.getObject(lastRowIndex, "UnitID"));
						 this.resultTable.setObject(itemBOMBillbookmark,"MaterialText",rs.getObject(lastRowIndex, DispalyMaterialText));
					}
					//累计组件在相同路径对应的数量
					requireQuantity=this.accumulateQuantity(rs, lastRowIndex,requireQuantity, itemBOMBillbookmark, "Extra_Quantity");
					if (!bomPathSet.containsKey(bomPath_Parent)) {
						bomPathSet.put(bomPath_Parent, SOID);
					}
					if (!itemQuantityMap.containsKey(bomPath)) {
						itemQuantityMap.put(bomPath, requireQuantity);
					}

					lastRowIndex++;
				}else {
					//跳过无效的BOM分支
					lastRowIndex = skipToNextBranch(bomPath_Parent, lastRowIndex, rs);
				}

			}else{
				if (!bomPathSet.get(bomPath_Parent).equals(SOID)) {
					lastRowIndex = skipToNextBranch(bomPath_Parent, lastRowIndex, rs);
				}else {
					//当前循环的组件
					Long materialID = TypeConvertor.toLong(rs.getObject(lastRowIndex, "SubMaterialID"));
					Integer itemBOMBillbookmark = 0;
					//存在相同的组件时
					if(lastBOM.containsKey(materialID)){
						itemBOMBillbookmark=lastBOM.get(materialID);
						this.resultTable.setObject(itemBOMBillbookmark, "Extra_UnitID",rs.getObject(lastRowIndex, "UnitID"));
					}else{//新组件
						itemBOMBillbookmark = this.resultTable.append();
						 lastBOM.put(materialID, itemBOMBillbookmark);
						 this.resultTable.setObject(itemBOMBillbookmark, "Extra_UnitID",rs.getObject(lastRowIndex, "UnitID"));
						 this.resultTable.setObject(itemBOMBillbookmark,"MaterialText",rs.getObject(lastRowIndex, DispalyMaterialText));
					}
					//累计组件在相同路径对应的数量
					requireQuantity=this.accumulateQuantity(rs, lastRowIndex,requireQuantity, itemBOMBillbookmark, "Extra_Quantity");
					if (!bomPathSet.containsKey(bomPath_Parent)) {
						bomPathSet.put(bomPath_Parent, SOID);
					}
					if (!itemQuantityMap.containsKey(bomPath)) {
						itemQuantityMap.put(bomPath, requireQuantity);
					}

					lastRowIndex++;
				}
			}
		}
	}

	/******************************************************************************************
	 *
	 * 基准物料明细数据转入表格，每个组件一行，并将对比数据按物料和数量匹配填充：
	 *1、一个对比行只可以匹配一次。
	 *2、未匹配的对比行追加到表格后面。
	 ******************************************************************************************/
	private void fillCompareMatchRows(DataTable sourceTable, List<Long> baseUsageIDList, BigDecimal baseQty,
			DataTable compareTable, Map<Long, List<Integer>> uniqueCompareRows) throws Throwable {
		// 每次循环材料；
		int lastRowIndex = 0;
		// 父路径已选定的BOM
		Map<String, Long> bomPlannedSet = new HashMap<String, Long>();
		// 路径数量
		Map<String, BigDecimal> levelQuantityMap = new HashMap<String, BigDecimal>();
		// 已经匹配好的对比Rows
		Map<Long, List<Integer>> matchedRows = new HashMap<Long, List<Integer>>();
		// 未匹配到的结果行
		List<Integer> uniqueMatRow = new ArrayList<Integer>();
		// 登记基准物料出现的行索引
		Map<Long, List<Integer>> rowsOfMat = new HashMap<Long, List<Integer>>();
		// Unlike fillBOMMainRows, every kept base line gets its own row. rowsOfMat keeps the rows
		// per component, and each new row is offered to matchCompareDtl at once.
		while (lastRowIndex < sourceTable.size()) {
			String basebomPath = TypeConvertor.toString(sourceTable.getObject(lastRowIndex, BOMPathKey));
			int bomLevel = TypeConvertor.toInteger(sourceTable.getObject(lastRowIndex, BOMLevel));
			Long baseBOMUsageID = TypeConvertor
					.toLong(sourceTable.getObject(lastRowIndex, "BOMUsageID"));
			BigDecimal baseLotSizeFrom = TypeConvertor
					.toBigDecimal(sourceTable.getObject(lastRowIndex, "LotSizeFrom"));
			BigDecimal baseLotSizeTo = TypeConvertor
					.toBigDecimal(sourceTable.getObject(lastRowIndex, "LotSizeTo"));
			Long baseSOID = TypeConvertor.toLong(sourceTable.getObject(lastRowIndex, "SOID"));
			String basebomPath_Parent = "";
			BigDecimal baseRequireQuantity = BigDecimal.ZERO;
			if (bomLevel == 1) {
				basebomPath_Parent = "Root";
				baseRequireQuantity = baseQty;
			} else {
				basebomPath_Parent = basebomPath.substring(0, basebomPath.lastIndexOf(">"));// 父节点路径
				baseRequireQuantity = levelQuantityMap.get(basebomPath_Parent);// 父数量
				if (baseRequireQuantity == null) {
					lastRowIndex++;
					continue;
				}
			}
			if (!bomPlannedSet.containsKey(basebomPath_Parent)) {
				// BOM有效、限额、批量
				if (this.isBOMValid(baseUsageIDList, baseRequireQuantity, baseBOMUsageID, baseLotSizeFrom, baseLotSizeTo)) {
					Long baseMaterialID = TypeConvertor// 材料编码
							.toLong(sourceTable.getObject(lastRowIndex, "SubMaterialID"));
					resultTable.last();
					// This row bookmark is the value that uniqueMatRow and rowsOfMat store.
					Integer newItBOMRow = resultTable.append();
					// 如果没有登记过
					if (!rowsOfMat.containsKey(baseMaterialID)) {
						List<Integer> lstRows = new ArrayList<Integer>();
						lstRows.add(newItBOMRow);
						rowsOfMat.put(baseMaterialID, lstRows);
					} else {
						List<Integer> lstRows = rowsOfMat.get(baseMaterialID);
						lstRows.add(newItBOMRow);
					}

					// MaterialID is stored so matchCompareRows can read the component back from
					// the row.
					resultTable.setObject(newItBOMRow, "MaterialID", baseMaterialID);// 赋属性值
					resultTable.setObject(newItBOMRow, "Main_UnitID",
							sourceTable.getObject(lastRowIndex, "UnitID"));
					resultTable.setObject(newItBOMRow, "MaterialText",
							sourceTable.getObject(lastRowIndex, DispalyMaterialText));

					// A new row holds no earlier quantity, so Main_Quantity equals this line's own
					// quantity. That is the value matched against compared rows, whose Quantity
					// collectDistinctRow already converted the same way.
					baseRequireQuantity = accumulateQuantity(sourceTable, lastRowIndex, baseRequireQuantity, newItBOMRow,
							"Main_Quantity");
					// 匹配并填充对比数据
					this.matchCompareDtl(newItBOMRow, baseMaterialID, baseRequireQuantity, compareTable,
							uniqueCompareRows, matchedRows, uniqueMatRow);
					// 父节点
					if (!bomPlannedSet.containsKey(basebomPath_Parent)) {
						bomPlannedSet.put(basebomPath_Parent, baseSOID);// 添加新的父节点路径
					}
					if (!levelQuantityMap.containsKey(basebomPath)) {
						levelQuantityMap.put(basebomPath, baseRequireQuantity);
					}

					lastRowIndex++;
				} else {
					lastRowIndex = skipToNextBranch(basebomPath_Parent, lastRowIndex, sourceTable);
				}

			} else {
				if (!bomPlannedSet.get(basebomPath_Parent).equals(baseSOID)) {
					lastRowIndex = skipToNextBranch(basebomPath_Parent, lastRowIndex, sourceTable);
				} else {
					Long baseMaterialID = TypeConvertor
							.toLong(sourceTable.getObject(lastRowIndex, "SubMaterialID"));
					Integer newItBOMRow = resultTable.append();
					// 如果没有登记过
					if (!rowsOfMat.containsKey(baseMaterialID)) {
						List<Integer> lstRows = new ArrayList<Integer>();
						lstRows.add(newItBOMRow);
						rowsOfMat.put(baseMaterialID, lstRows);
					} else {
						List<Integer> lstRows = rowsOfMat.get(baseMaterialID);
						lstRows.add(newItBOMRow);
					}
					resultTable.setObject(newItBOMRow, "MaterialID", baseMaterialID);// 赋属性值
					resultTable.setObject(newItBOMRow, "Main_UnitID",
							sourceTable.getObject(lastRowIndex, "UnitID"));
					resultTable.setObject(newItBOMRow, "MaterialText",
							sourceTable.getObject(lastRowIndex, DispalyMaterialText));

					baseRequireQuantity = accumulateQuantity(sourceTable, lastRowIndex, baseRequireQuantity, newItBOMRow,
							"Main_Quantity");
					// 匹配并填充对比数据
					this.matchCompareDtl(newItBOMRow, baseMaterialID, baseRequireQuantity, compareTable,
							uniqueCompareRows, matchedRows, uniqueMatRow);

					if (!bomPlannedSet.containsKey(basebomPath_Parent)) {
						bomPlannedSet.put(basebomPath_Parent, baseSOID);
					}
					if (!levelQuantityMap.containsKey(basebomPath)) {
						levelQuantityMap.put(basebomPath, baseRequireQuantity);
					}
					lastRowIndex++;
				}
			}
		}

		// 未匹配行再次按物料匹配
		Map<Long, List<Integer>> newMatRows = this.matchCompareRows(uniqueMatRow, uniqueCompareRows, matchedRows,
				compareTable, rowsOfMat);

		// 其余未匹配的对比行追加到结果表
		this.appendUnmatchedRows(uniqueCompareRows, compareTable, matchedRows, newMatRows);
	}

	/*
	 * 对比物料填充到基准物料；
	 */
	private Map<Long, List<Integer>> matchCompareRows(List<Integer> uniqueMatRow,
			Map<Long, List<Integer>> uniqueCompareRows, Map<Long, List<Integer>> matchedRows, DataTable compareTable,
			Map<Long, List<Integer>> rowsOfMat) throws SQLException {
		// Second matching pass over the result rows that matchCompareDtl left unmatched. It
		// returns component → [the result row, then the compared rows used], which
		// appendUnmatchedRows reads to leave those compared rows out.
		Map<Long, List<Integer>> newMatch = new HashMap<Long, List<Integer>>();
		// 从后往前循环
		for (int curredRowIndex = resultTable.size() - 1; curredRowIndex >= 0; curredRowIndex--) {
			Integer curredRowIndexResult = resultTable.getBookmark(curredRowIndex);

			// Only rows that matchCompareDtl could not pair are revisited.
			if (uniqueMatRow.contains(curredRowIndexResult)) {// 未匹配的行
				Long baseMatID = TypeConvertor
						.toLong(resultTable.getObject(curredRowIndexResult, "MaterialID"));
				// 对比数据有这个物料
				if (uniqueCompareRows.containsKey(baseMatID)) {
					List<Integer> existRows = uniqueCompareRows.get(baseMatID);// 对比行索引
					List<Integer> sourceRows = null;
					// When some compared rows of this component are already matched, only those
					// are considered; otherwise the component's base rows from rowsOfMat are used.
					if (matchedRows.containsKey(baseMatID)) {
						sourceRows = matchedRows.get(baseMatID);
					} else {
						// A component with no base rows is left alone.
						if (!rowsOfMat.containsKey(baseMatID)) {
							continue;
						}
						sourceRows = rowsOfMat.get(baseMatID);
					}
					boolean isFirst = true;
					for (int indexU = 0; indexU < existRows.size(); indexU++) {
						Integer compareRowIndex = existRows.get(indexU);
						// Only compared rows that also appear in sourceRows are written.
						if (sourceRows.contains(compareRowIndex)) {
							if (isFirst) {
								// 将对比信息填充到当前行
								resultTable.setObject(curredRowIndexResult, "Extra_UnitID",
										compareTable.getObject(compareRowIndex, "UnitID"));// 赋属性值
								resultTable.setObject(curredRowIndexResult, "Extra_Level",
										compareTable.getObject(compareRowIndex, "Level"));
								resultTable.setObject(curredRowIndexResult, "Extra_Quantity", compareTable
										.getObject(compareRowIndex, "Quantity"));// 赋属性值
							} else {// 复制基准信息插入新行
								String matText = TypeConvertor.toString(
										resultTable.getObject(curredRowIndexResult, "MaterialText"));// 物料描述
								Long baseUnitID = TypeConvertor.toLong(
										resultTable.getObject(curredRowIndexResult, "Main_UnitID"));// 基准计量单位
								int baseLevel = TypeConvertor.toInteger(
										resultTable.getObject(curredRowIndexResult, "Main_Level"));// 基准层级
								BigDecimal baseQty = TypeConvertor.toBigDecimal(resultTable.getObject(curredRowIndexResult,
										"Main_Quantity"));

								resultTable.setBookmark(curredRowIndexResult);// 设置表格位置
								Integer resultNewBookmark = resultTable.insert();

								resultTable.setObject(resultNewBookmark, "MaterialID",
										baseMatID);// 赋属性值
								resultTable.setObject(resultNewBookmark, "MaterialText",
										matText);
								resultTable.setObject(resultNewBookmark, "Main_UnitID",
										baseUnitID);// 基准计量单位
								resultTable.setObject(resultNewBookmark, "Main_Level",
										baseLevel);
								resultTable.setObject(resultNewBookmark, "Main_Quantity",
										baseQty);

								resultTable.setObject(resultNewBookmark, "Extra_UnitID", compareTable
										.getObject(compareRowIndex, "UnitID"));// 赋属性值
								resultTable.setObject(resultNewBookmark, "Extra_Level",
										compareTable.getObject(compareRowIndex, "Level"));
								resultTable.setObject(resultNewBookmark, "Extra_Quantity", compareTable
										.getObject(compareRowIndex, "Quantity"));// 赋属性值
							}
							// Records the compared row under the component, so appendUnmatchedRows
							// does not add it again as a compared-only row.
							List<Integer> rowIndex;
							if (newMatch.containsKey(baseMatID)) {
								rowIndex = newMatch.get(baseMatID);
							} else {// 新项新增行索引
								rowIndex = new ArrayList<Integer>();
								rowIndex.add(curredRowIndexResult);
								newMatch.put(baseMatID, rowIndex);
							}
							if (!rowIndex.contains(compareRowIndex)) {
								rowIndex.add(compareRowIndex);
							}
						}
					}
				}

			}
		}

		return newMatch;
	}

	/*
	 * 将其余的对比行追加到结果表
	 */
	private void appendUnmatchedRows(Map<Long, List<Integer>> uniqueCompareRows, DataTable compareTable,
			Map<Long, List<Integer>> matchedRows, Map<Long, List<Integer>> rowsExtended) throws SQLException {
		// Appends every compared row found in neither matchedRows nor the lists from
		// matchCompareRows as a compared-only row, with its Main_ columns left unset. Rows come
		// out in the HashMap iteration order of components, not in BOM order.
		for (Map.Entry<Long, List<Integer>> entry : uniqueCompareRows.entrySet()) {
			Long matKey = entry.getKey();
			List<Integer> checkValue = entry.getValue();
			for (int index = 0; index < checkValue.size(); index++) {
				Integer rowindexval = checkValue.get(index);
				// 如果matchedRows匹配行索引不包含当前循环的行索引
				if (!(matchedRows.containsKey(matKey) && matchedRows.get(matKey).contains(rowindexval))) {
					if (rowsExtended.containsKey(matKey) && rowsExtended.get(matKey).contains(rowindexval)) {// 之前虽然未匹配，但后续新增匹配到
						continue;
					} else {
						// Positions on the last row so insert adds the new row after it.
						resultTable.last();
						Integer newRowindexOfCompare = resultTable.insert();
						resultTable.setObject(newRowindexOfCompare, "MaterialID", matKey);// 赋属性值
						resultTable.setObject(newRowindexOfCompare, "MaterialText",
								compareTable.getObject(rowindexval, "MaterialText"));

						resultTable.setObject(newRowindexOfCompare, "Extra_UnitID",
								compareTable.getObject(rowindexval, "UnitID"));// 赋属性值
						resultTable.setObject(newRowindexOfCompare, "Extra_Level",
								compareTable.getObject(rowindexval, "Level"));
						resultTable.setObject(newRowindexOfCompare, "Extra_Quantity",
								compareTable.getObject(rowindexval, "Quantity"));
					}
				}
			}
		}

	}

	/**
	 * 为基准行查找物料相同且数量相等、尚未匹配的对比行，找不到时登记为未匹配行
	 * @param rowindexOfCompare
	 * @param matID
	 * @param baseQty
	 * @param compareTable
	 * @param uniqueCompareRows
	 * @param matchedRows
	 * @param uniqueMatRow
	 * @throws Throwable
	 */
	private void matchCompareDtl(Integer rowindexOfCompare, Long matID, BigDecimal baseQty, DataTable compareTable,
			Map<Long, List<Integer>> uniqueCompareRows, Map<Long, List<Integer>> matchedRows, List<Integer> uniqueMatRow)
			throws Throwable {
		// Only a compared row with a non-zero quantity equal to baseQty can match, and matchedRows
		// lets each compared row be used once across all base rows. Example: base quantity 2 with
		// compared rows r5 and r9 both at 2, where r5 is already matched, pairs the base row with
		// r9. A base row whose component is absent from the compared BOM is not put in
		// uniqueMatRow.
		boolean matched = false;
		// 对比数据中存在该物料的，才需要继续找
		if (uniqueCompareRows.containsKey(matID)) {
			// 取所有同物料的对比行
			List<Integer> matitemrowsTemp = uniqueCompareRows.get(matID);
			// Candidates are tried in the order collectDistinctRows registered them.
			for (int indexOfCRow = 0; indexOfCRow < matitemrowsTemp.size(); indexOfCRow++) {
				Integer rowindex = matitemrowsTemp.get(indexOfCRow);
				BigDecimal compnrequiredQuantity = TypeConvertor
						.toBigDecimal(compareTable.getObject(rowindex, "Quantity"));
				int compnrLevel = TypeConvertor
						.toInteger(compareTable.getObject(rowindex, "Level"));
				Long compareUnitID = TypeConvertor
						.toLong(compareTable.getObject(rowindex, "UnitID"));

				// compareTo ignores scale, so 2.000 equals 2.
				if (compnrequiredQuantity.compareTo(BigDecimal.ZERO) != 0 && compnrequiredQuantity.compareTo(baseQty) == 0) {
					List<Integer> matedlist = null;// 存储已经匹配项
					if (matchedRows.containsKey(matID)) {
						matedlist = matchedRows.get(matID);
					} else {
						matedlist = new ArrayList<Integer>();
						matchedRows.put(matID, matedlist);
					}
					// 已经匹配过的对比行跳过
					if (!matedlist.contains(rowindex)) {
						resultTable.setObject(rowindexOfCompare, "Extra_UnitID",
								compareUnitID);// 赋属性值
						resultTable.setObject(rowindexOfCompare, "Extra_Level",
								compnrLevel);
						resultTable.setObject(rowindexOfCompare, "Extra_Quantity",
								compnrequiredQuantity);

						matedlist.add(rowindex);
						matched = true;
						break;
					}
				}

			}
			// Only base rows whose component exists on the compared side, but with no equal
			// quantity, are queued for matchCompareRows.
			if (!matched) {
				uniqueMatRow.add(rowindexOfCompare);
			}
		}

	}

	/**
	 * Appends one line as a result row and returns its required quantity. A fixed-quantity line
	 * needs its Quantity whatever the parent needs. Otherwise the result is Quantity × parent
	 * quantity ÷ BaseQuantity, rounded up to three decimals. Example: Quantity 1, parent 1 and
	 * BaseQuantity 3 give 0.334; Quantity 3, parent 7 and BaseQuantity 2 give 10.500.
	 */
	private BigDecimal appendBOMDtlRow(DataTable rsDtl, Integer bookMark, BigDecimal baseQty) throws Throwable {
		Integer itemBOMBillbookmark = this.resultTable.append();
		// MaterialText comes from the join on the component, so this column shows the component,
		// not the BOM's header material.
		this.resultTable.setObject(itemBOMBillbookmark, "ParentMaterialText",rsDtl.getObject(bookMark, DispalyMaterialText));
		this.resultTable.setObject(itemBOMBillbookmark, "MaterialID",rsDtl.getObject(bookMark,"SubMaterialID"));
		// Both SOID and OID receive the line's OID.
		this.resultTable.setObject(itemBOMBillbookmark, "SOID",rsDtl.getObject(bookMark, "OID"));

		this.resultTable.setObject(itemBOMBillbookmark, "OID",rsDtl.getObject(bookMark,"OID"));
		this.resultTable.setObject(itemBOMBillbookmark, "AssemblyTypeID",rsDtl.getObject(bookMark,"AssemblyTypeID"));
		this.resultTable.setObject(itemBOMBillbookmark, "BaseQuantity",rsDtl.getObject(bookMark, "Quantity"));
		this.resultTable.setObject(itemBOMBillbookmark,"BaseUnitID", rsDtl.getObject(bookMark, "UnitID"));
		int fixQuantity = TypeConvertor.toInteger(rsDtl.getObject(bookMark, "IsFixQuantity"));
		this.resultTable.setObject(itemBOMBillbookmark,"FixQuantity", fixQuantity);

		BigDecimal quantity = TypeConvertor.toBigDecimal(rsDtl.getObject(bookMark, "Quantity"));
		BigDecimal baseQuantity = TypeConvertor.toBigDecimal(rsDtl.getObject(bookMark, "BaseQuantity"));
		BigDecimal requireQuantity = BigDecimal.ZERO;
		if (fixQuantity == 1) {
			requireQuantity = quantity;
			this.resultTable.setObject(itemBOMBillbookmark,"UseQuantity", requireQuantity);
		} else {
			requireQuantity = quantity.multiply(baseQty).divide(baseQuantity, 3, RoundingMode.CEILING);
			this.resultTable.setObject(itemBOMBillbookmark,"UseQuantity", requireQuantity);
		}

		this.resultTable.setObject(itemBOMBillbookmark,"ProcessLossRate", rsDtl.getObject(bookMark, "ProcessLossRate"));
		this.resultTable.setObject(itemBOMBillbookmark,"AssemblyLossRate", rsDtl.getObject(bookMark, "AssemblyLossRate"));
		this.resultTable.setObject(itemBOMBillbookmark,"VirtualAssembly", rsDtl.getObject(bookMark, "IsVirtualAssembly"));
		this.resultTable.setObject(itemBOMBillbookmark,"ValidDateBegin", rsDtl.getObject(bookMark, "ValidBeginDate"));
		this.resultTable.setObject(itemBOMBillbookmark,"ValidDateEnd", rsDtl.getObject(bookMark, "ValidEndDate"));
		this.resultTable.setObject(itemBOMBillbookmark,"StorageLocationID", rsDtl.getObject(bookMark, "StorageLocationID"));

		// The return value becomes the parent quantity of this line's children.
		return requireQuantity;
	}

	/**
	 * 按基准数量和对比数量设置比较结果：1 只存在一边，2 相同，3 数量不同
	 */
	private void calcCompareResult(DataTable table) throws Throwable {
		// Examples: 5 against 3 gives result 3 and DistinctQuantity 2; 3 against 5 gives −2; 5
		// against 0 gives result 1 with no difference stored. DistinctQuantity is base minus
		// compared.
		table.beforeFirst();
		while (table.next()) {
			BigDecimal baseQuantity = TypeConvertor.toBigDecimal(table.getNumeric("Main_Quantity"));
			BigDecimal compareQuantity = TypeConvertor.toBigDecimal(table.getNumeric("Extra_Quantity"));
			// A zero on either side counts as present on one side only, even when both sides are
			// zero.
			if (baseQuantity.compareTo(BigDecimal.ZERO) == 0 || compareQuantity.compareTo(BigDecimal.ZERO) == 0) {
				// 只存在其中一边的数据
				table.setInt("CompareResult", 1);
			} else if (baseQuantity.compareTo(compareQuantity) == 0)
				// 数量一样
				table.setInt("CompareResult", 2);
			else {
				// 数量不同，存异数量
				table.setInt("CompareResult", 3);
				BigDecimal distinctQuantity = baseQuantity.subtract(compareQuantity);
				table.setNumeric("DistinctQuantity", distinctQuantity);
			}
		}
	}

	/**跳过当前无效的BOM分支，返回下一个要处理的行*/
	private int skipToNextBranch(String basebomPath_Parent, int lastRowIndex, DataTable rs) throws SQLException {
		// Returns the first row index at or after lastRowIndex whose parent path differs from
		// basebomPath_Parent, or whose SOID differs from the start row's SOID; returns rs.size()
		// when there is none. Example: parent ">10 101" with rows ">10 101>30 301" (SOID 30), ">10
		// 101>30 302" and ">10 101>31 310", starting at the first, returns the index of the third.
		int level = 0;
		int nextIndex = lastRowIndex;
		// Level is read once from the start row and used for every row. For Level 1 the parent
		// path counts as "Root" throughout, so only a change of SOID ends the scan.
		level = TypeConvertor.toInteger(rs.getObject(lastRowIndex, BOMLevel));
		Long preSOID = rs.getLong(lastRowIndex, "SOID");
		for (int i = nextIndex; i < rs.size(); i++) {
			String bomPath = TypeConvertor.toString(rs.getObject(i, BOMPathKey));
			String bomPathRoot = "";
			if (level == 1) {
				bomPathRoot = "Root";
			} else {
				
				bomPathRoot = bomPath.substring(0, bomPath.lastIndexOf(">"));
			}
			//父路径不同则结束
			if (!basebomPath_Parent.equalsIgnoreCase(bomPathRoot)) {
				return i;
			}
			//BOM不同则结束
			Long nextSOID = rs.getLong(Integer.valueOf(rs.getBookmark(i)), "SOID");
			if (!preSOID.equals(nextSOID)){
				return i;
			}
		}
		return rs.size();
	}
	
	/**
	 * Example with lot size 1 to 100: quantities 1 and 99.5 pass, but 100 fails, since the upper
	 * bound is exclusive. A null priority list accepts any usage; an empty one accepts none.
	 */
	private boolean isBOMValid(List<Long> priorityList, BigDecimal requireQuantity, Long bomUsageID, BigDecimal lotSizeFrom, BigDecimal lotSizeTo) {
		boolean valid = false;
		if (priorityList != null) {
			for (Long usageID : priorityList) {
				if (bomUsageID.equals(usageID)) {
					valid = true;
					break;
				}
			}
		} else {
			valid = true;
		}
		if (valid) {
			if (lotSizeFrom.compareTo(requireQuantity) <= 0 && lotSizeTo.compareTo(requireQuantity ) > 0) {
				//pass
			} else {
				valid = false;
			}
		}
		return valid;
	}

	/**
	 * 按使用地查询结果填充BOM使用地明细
	 */
	private void fillUsageDetailRows(DataTable rs, BigDecimal demandQty, BigDecimal planQty, boolean expandByDemand) throws Throwable {
		// Where-used walk over the upward query rows. The quantity flowing upward starts as the
		// demand quantity when expandByDemand is set, otherwise as the plan quantity. Each kept
		// row's computed quantity is stored under its path for the rows above it. bomGroupMap
		// remembers the BOM group of the first kept row under each parent path.
		int lastRowIndex = 0;
		Map<String, String> bomGroupMap = new HashMap<String, String>();
		Map<String, BigDecimal> itemQuantityMap = new HashMap<String, BigDecimal>();
		while (lastRowIndex < rs.size()) {
			Integer bookMark = rs.getBookmark(lastRowIndex);
			String bomPath = TypeConvertor.toString(rs.getObject(bookMark, BOMPathKey));
			int bomLevel = TypeConvertor.toInteger(rs.getObject(bookMark, BOMLevel));
			Long bomUsageID = TypeConvertor.toLong(rs.getObject(bookMark, "BOMUsageID"));
			int technicalType = TypeConvertor.toInteger(rs.getObject(bookMark, "TechnicalType"));
			BigDecimal lotSizeFrom = TypeConvertor.toBigDecimal(rs.getObject(bookMark, "LotSizeFrom"));
			BigDecimal lotSizeTo = TypeConvertor.toBigDecimal(rs.getObject(bookMark, "LotSizeTo"));
			String bomGroup = TypeConvertor.toString(rs.getObject(bookMark, "BOMGroup"));
			String bomPath_Parent;
			BigDecimal requireQuantity;
			if (bomLevel == 1) {
				bomPath_Parent = "Root";
				if (expandByDemand) {
					requireQuantity = demandQty;
				} else {
					requireQuantity = planQty;
				}
			} else {
				bomPath_Parent = bomPath.substring(0, bomPath.lastIndexOf(">"));
				requireQuantity = itemQuantityMap.get(bomPath_Parent);
				if (requireQuantity == null) {
					lastRowIndex++;
					continue;
				}
			}
			// The computed quantity takes the side being expanded, and the other side keeps the
			// user's value; with expandByDemand, the incoming quantity goes in as the plan
			// quantity.
			BigDecimal rowDemandQty = demandQty;
			BigDecimal rowPlanQty = planQty;
			if (expandByDemand) {
				rowPlanQty = requireQuantity;
			} else {
				rowDemandQty = requireQuantity;
			}

			// The first row under a parent is checked only by lot size, since the priority list is
			// null. A failing row skips the rest of its BOM there.
			if (!bomGroupMap.containsKey(bomPath_Parent)) {
				if (this.isBOMValid(null, requireQuantity, bomUsageID, lotSizeFrom, lotSizeTo)) {
					BigDecimal rowQuantity = this.appendUsageDetailRow(rs, bookMark, rowDemandQty, rowPlanQty, expandByDemand);
					if (!bomGroupMap.containsKey(bomPath_Parent)) {
						bomGroupMap.put(bomPath_Parent, bomGroup);
					}
					if (!itemQuantityMap.containsKey(bomPath)) {
						itemQuantityMap.put(bomPath, rowQuantity);
					}
					lastRowIndex++;
				} else {
					lastRowIndex = skipToNextBranch(bomPath_Parent, bookMark, rs);
				}
				continue;
			}

			// Later rows under the same parent are not tested against lot size.
			String parentBOMGroup = bomGroupMap.get(bomPath_Parent);
			// 同一BOM组且技术类型>=2时跳过该分支
			if (bomGroup.length() != 0 && parentBOMGroup.equalsIgnoreCase(bomGroup) && technicalType >= 2) {
				lastRowIndex = skipToNextBranch(bomPath_Parent, bookMark, rs);
				continue;
			}
			BigDecimal rowQuantity = this.appendUsageDetailRow(rs, bookMark, rowDemandQty, rowPlanQty, expandByDemand);
			if (!bomGroupMap.containsKey(bomPath_Parent)) {
				bomGroupMap.put(bomPath_Parent, bomGroup);
			}
			if (!itemQuantityMap.containsKey(bomPath)) {
				itemQuantityMap.put(bomPath, rowQuantity);
			}
			lastRowIndex++;
		}
	}

	/**
	 * Appends a where-used row and returns the quantity to carry one level up. qpr is component
	 * quantity per assembly unit: Quantity ÷ BaseQuantity to ten decimals, raised by the scrap
	 * rates. With planAsDefault, plan = (plan if positive, else demand) ÷ qpr; otherwise demand =
	 * (demand if positive, else plan) × qpr. Example: Quantity 2, BaseQuantity 1, no scrap, demand
	 * 10, plan 0 and planAsDefault give plan 5 before unit rounding.
	 */
	private BigDecimal appendUsageDetailRow(DataTable rs, Integer bookMark, BigDecimal demandRequireQty,
			BigDecimal planRequireQty, boolean planAsDefault) throws Throwable {
		resultTable.last();
		Integer resultRow = resultTable.insert();
		resultTable.setObject(resultRow, "SOID", rs.getObject(bookMark, "OID"));
		resultTable.setObject(resultRow, "OID", rs.getObject(bookMark, "OID"));
		resultTable.setObject(resultRow, "Level", rs.getObject(bookMark, "Level"));
		resultTable.setObject(resultRow, "ProjectID", rs.getObject(bookMark, "Sequence"));
		Long ownerPlantID = TypeConvertor.toLong(rs.getObject(bookMark, "PlantID"));
		Long materialID = TypeConvertor.toLong(rs.getObject(bookMark, "MaterialID"));
		String materialText = TypeConvertor.toString(rs.getObject(bookMark, DispalyMaterialText));
		resultTable.setObject(resultRow, "BOMUsageID", rs.getObject(bookMark, "BOMUsageID"));
		resultTable.setObject(resultRow, "PlantID", ownerPlantID);
		resultTable.setObject(resultRow, "MaterialID", materialID);
		resultTable.setObject(resultRow, "MaterialText", materialText);
		resultTable.setObject(resultRow, "SelectBOM", rs.getObject(bookMark, "SelectBOM"));
		resultTable.setObject(resultRow, "LotSizeFrom", rs.getObject(bookMark, "LotSizeFrom"));
		resultTable.setObject(resultRow, "LotSizeTo", rs.getObject(bookMark, "LotSizeTo"));

		UnitFormula unitFormula = new UnitFormula(getMidContext());
		//组件数量/bom基准数量
		BigDecimal qpr = TypeConvertor.toBigDecimal(rs.getObject(bookMark, "Quantity"))
				.divide(TypeConvertor.toBigDecimal(rs.getObject(bookMark, "BaseQuantity")), 10, RoundingMode.HALF_EVEN);
		// IsNetID 1 takes the line's own assembly loss rate; any other value reads the plant data
		// of the assembly material.
		int isNetID = TypeConvertor.toInteger(rs.getObject(bookMark, "IsNetID"));
		BigDecimal assemblyLossRate = TypeConvertor.toBigDecimal(rs.getObject(bookMark, "AssemblyLossRate"));
		BigDecimal PPAssemblyScrapRate;
		if (isNetID == 1) {
			PPAssemblyScrapRate = assemblyLossRate;
		} else {
			PPAssemblyScrapRate = EGS_Material_Plant.loader(this.getMidContext()).PlantID(ownerPlantID).SOID(materialID)
					.load().getPPAssemblyScrapRate();
		}
		// The assembly rate is a percentage: 10 turns a qpr of 2 into 2.2.
		if (PPAssemblyScrapRate.compareTo(BigDecimal.ZERO) > 0) {
			qpr = qpr.multiply(PPAssemblyScrapRate.divide(new BigDecimal(100)).add(BigDecimal.ONE));
		}
		// A positive process loss rate on the line only switches on the component's plant rate,
		// which replaces it.
		BigDecimal PPComponentsScrapRate = TypeConvertor.toBigDecimal(rs.getObject(bookMark, "ProcessLossRate"));
		if (PPComponentsScrapRate.compareTo(BigDecimal.ZERO) > 0) {
			Long subMaterialID = TypeConvertor.toLong(rs.getObject(bookMark, "SubMaterialID"));
			PPComponentsScrapRate = EGS_Material_Plant.loader(this.getMidContext()).PlantID(ownerPlantID)
					.SOID(subMaterialID).load().getPPComponentsScrapRate();
		}
		// The component rate is applied as 1 + rate with no division by 100, so 0.05 turns 2 into
		// 2.1.
		if (PPComponentsScrapRate.compareTo(BigDecimal.ZERO) > 0) {
			qpr = qpr.multiply(PPComponentsScrapRate.add(BigDecimal.ONE));
		}
		Long unitID = TypeConvertor.toLong(rs.getObject(bookMark, "UnitID"));
		Long baseUnitID = TypeConvertor.toLong(rs.getObject(bookMark, "BaseUnitID"));
		BigDecimal resultRequateQuantity;
		if (planAsDefault) {
			resultTable.setObject(resultRow, "DemandQuantity", demandRequireQty);
			if (planRequireQty.compareTo(BigDecimal.ZERO) > 0) {
				demandRequireQty = planRequireQty;
			}
			// Rounded according to the header's base unit.
			BigDecimal resultAmount = unitFormula.setScaleByUnit(demandRequireQty.divide(qpr, 10, RoundingMode.HALF_EVEN),
					baseUnitID, 1);
			resultTable.setObject(resultRow, "PlanQuantity", resultAmount);
			resultRequateQuantity = resultAmount;
		} else {
			resultTable.setObject(resultRow, "PlanQuantity", planRequireQty);
			if (demandRequireQty.compareTo(BigDecimal.ZERO) > 0) {
				planRequireQty = demandRequireQty;
			}
			// Rounded according to the line's unit.
			BigDecimal resultAmount = unitFormula.setScaleByUnit(planRequireQty.multiply(qpr), unitID, 0);
			resultTable.setObject(resultRow, "DemandQuantity", resultAmount);
			resultRequateQuantity = resultAmount;
		}
		resultTable.setObject(resultRow, "ExcessDemandQuantity", BigDecimal.ZERO);
		resultTable.setObject(resultRow, "ExcessPlanQuantity", BigDecimal.ZERO);
		resultTable.setObject(resultRow, "UnitID", unitID);
		resultTable.setObject(resultRow, "BaseUnitID", baseUnitID);
		return resultRequateQuantity;
	}
	
    /**
     * 展开物料的组件
     * @return
     * @throws Throwable
     */
    public DataTable executeMaterialBOM(Long plantID, Long materialID, int selectBOM,Long applicationID,Long validDate,BigDecimal quantity
    ) throws Throwable{
    	  // MySQL explosion from entities. BOMSelectFormula picks the starting BOM, and
    	  // fillBOMDtlRow turns each line into a row. Each component that has an ID, is not
    	  // purchase type 1 and is not the material itself is expanded by expandBOMLevel, using
    	  // the row's UseQuantity. Rows come out depth first, each component followed by its own
    	  // subtree.
    	  this.resultTable = getDocument().getDataTable("PP_MaterialItemBOMQuerygrid0_NODB");
    	  this.resultTable.clear();
    	  this.plantID = plantID;
    	  this.applicationID = applicationID;
    	  this.validDate = validDate;
    	  
    	  
    	  // Kept on the instance because expandBOMLevel reuses it.
    	  this.bomSelectFormula = new BOMSelectFormula(getMidContext());
    	  // Only the starting level uses the caller's SelectBOM; lower levels pass 0.
    	  Long soidLong = bomSelectFormula.getBOMID(plantID, materialID, quantity, this.validDate, applicationID, selectBOM, 0L);
    	  if(soidLong<=0L)
    		  return this.resultTable;
  		
    	  EPP_MaterialBOMHead bomHead = EPP_MaterialBOMHead.load(getMidContext(), soidLong);
    	  if(bomHead==null)
    		  return this.resultTable;
    	  
    	  // The head's OID is the SOID its lines carry.
    	  Long soid = bomHead.getOID();
    	  List<EPP_MaterialBOMDtl> bomItems = EPP_MaterialBOMDtl.loader(getMidContext()).SOID(soid).loadList();
    	  
		  // Plant data and classifications for all sub materials are loaded once and passed to
		  // decidePurchaseType for each line.
		  MaterialAssemblyDevelopment matAssemblyDev = new MaterialAssemblyDevelopment(getMidContext());
		  DataTable materialDatas = matAssemblyDev.getALLMaterials_Plant(plantID, matAssemblyDev
				  .getAllSubMaterialIDs(materialID,bomItems,null).get(MaterialAssemblyDevelopment.allSubMaterials_MapKey));
		  Map allBKMKsbyMaterialID = matAssemblyDev.getAllBKMKsbyMaterialID(materialDatas);
    	  int level = 1;
    	  
    	  
    	  for(EPP_MaterialBOMDtl bomItem : bomItems){
    		  resultTable.last();
    		  Integer itemBOMBillbookmark = resultTable.append();
    		  fillBOMDtlRow(bomHead, level,  bomItem, quantity,
					  itemBOMBillbookmark);
    		  
    		  
    		  Long matID = bomItem.getSubMaterialID();
    		  if(matID<=0L)
    			  continue;
    		  // 采购类型为1的物料不再展开
    		  int purchaseType = matAssemblyDev.decidePurchaseType(materialDatas,allBKMKsbyMaterialID, matID);
    		  if(purchaseType ==1)
    			  continue;
    		  
    		  // fillBOMDtlRow has just set UseQuantity, and it becomes the quantity for choosing
    		  // the component's own BOM.
    		  BigDecimal subMatrequireQuantity = TypeConvertor.toBigDecimal(resultTable.getObject( itemBOMBillbookmark,"UseQuantity"));
    		  // A line that names the header material itself is not expanded, which stops that
    		  // one-step self loop.
    		  if(!bomItem.getSubMaterialID().equals(materialID)){
   	               expandBOMLevel(matID,subMatrequireQuantity,level+1);

    		  }
    		  
    	  }
    	  
	
		return this.resultTable;
    }
	
	/**
	 * Appends the lines of parentMatID's BOM at the given level and recurses into each expandable
	 * component, depth first. The BOM is chosen with the plant, date and usage key stored by
	 * executeMaterialBOM, and SelectBOM 0. Recursion stops where no BOM is found, the BOM has no
	 * lines, the component is purchase type 1, or the line names the parent itself.
	 */
	private void expandBOMLevel(Long parentMatID, BigDecimal subMatrequireQuantity,int level)throws Throwable{
		Long bomHeadID = this.bomSelectFormula.getBOMID(this.plantID, parentMatID, subMatrequireQuantity, this.validDate, this.applicationID, 0, 0L);
     	if(bomHeadID<=0L)
     		return;
     	
     	// Loaded as a whole document, so head and lines come together.
     	PP_MaterialBOM matBOM = PP_MaterialBOM.load(getMidContext(), bomHeadID);
     	if(matBOM==null || matBOM.epp_materialBOMDtls().size() ==0)
     		return;
     	
		  MaterialAssemblyDevelopment matAssemblyDev = new MaterialAssemblyDevelopment(getMidContext());
		  List<Long> subMatIDs = matAssemblyDev.getAllSubMaterialIDs(parentMatID,matBOM.epp_materialBOMDtls(),null)
				  .get(MaterialAssemblyDevelopment.allSubMaterials_MapKey);
		  DataTable materialDatas = matAssemblyDev.getALLMaterials_Plant(plantID, subMatIDs);
		  Map classificationsMap = matAssemblyDev.getAllBKMKsbyMaterialID(materialDatas);

		  
     	 for(EPP_MaterialBOMDtl bomItem : matBOM.epp_materialBOMDtls()){
   		  resultTable.last();
   		  Integer itemBOMBillbookmark = resultTable.append();
   		  fillBOMDtlRow(matBOM.epp_materialBOMHead(), level,  bomItem, subMatrequireQuantity,itemBOMBillbookmark);
   		  
   		  
   		  Long matID = bomItem.getSubMaterialID();
   		  if(matID<=0L)
   			  continue;
   		  int purchaseType = matAssemblyDev.decidePurchaseType(materialDatas,classificationsMap, matID);
   		  if(purchaseType ==1)
   			  continue;

   		  BigDecimal requireQuantity = TypeConvertor.toBigDecimal(resultTable.getObject( itemBOMBillbookmark,"UseQuantity"));
   		  // The self check only compares with this level's parent.
   		  if(!bomItem.getSubMaterialID().equals(parentMatID)){
	             expandBOMLevel(bomItem.getSubMaterialID(),requireQuantity,level+1);
   		  }
   		  
   	  }
     	
	}
    
    
	/**
	 * Writes one entity line into a row. Level is stored as text, and ParentMaterialText gets the
	 * component's code and name. UseQuantity is the line quantity for fixed lines; otherwise it is
	 * quantity × parent quantity ÷ the header's BaseQuantity, rounded up to three decimals, so 1 ×
	 * 1 ÷ 3 = 0.334.
	 */
	private void fillBOMDtlRow(EPP_MaterialBOMHead bomHead, int level,
			EPP_MaterialBOMDtl bomItem, BigDecimal quantity,
			Integer itemBOMBillbookmark) throws Throwable {
		resultTable.setObject(itemBOMBillbookmark,"Level", TypeConvertor.toString(level));
		  
		  
		  // One material load per line.
		  BK_Material subMaterial = BK_Material.load(this.getMidContext(), bomItem.getSubMaterialID());
		  resultTable.setObject(itemBOMBillbookmark, "ParentMaterialText", subMaterial.getCode() + " " + subMaterial.getName());
		  resultTable.setObject(itemBOMBillbookmark, "SOID", bomItem.getSOID());
		  resultTable.setObject(itemBOMBillbookmark, "OID", bomItem.getOID());
		  resultTable.setObject(itemBOMBillbookmark, "AssemblyTypeID", bomItem.getAssemblyTypeID());
		  resultTable.setObject(itemBOMBillbookmark, "BaseQuantity", bomItem.getQuantity());
		  resultTable.setObject(itemBOMBillbookmark, "BaseUnitID", bomItem.getUnitID());
		  resultTable.setObject(itemBOMBillbookmark, "FixQuantity", bomItem.getIsFixQuantity());
		  if (bomItem.getIsFixQuantity() == 1) {
				resultTable.setObject(itemBOMBillbookmark, "UseQuantity", bomItem.getQuantity());
			} else {
				// The header is reloaded for every non-fixed line.
				EPP_MaterialBOMHeader materialBOMHead = EPP_MaterialBOMHeader.loader(this._context)
						.SOID(bomHead.getSOID()).loadFirstNotNull();
				resultTable.setObject(itemBOMBillbookmark, "UseQuantity", bomItem.getQuantity()
						.multiply(quantity).divide(materialBOMHead.getBaseQuantity(), 3, RoundingMode.CEILING));
			}
		  resultTable.setObject(itemBOMBillbookmark, "ProcessLossRate", bomItem.getProcessLossRate());
		  resultTable.setObject(itemBOMBillbookmark, "AssemblyLossRate", bomItem.getAssemblyLossRate());
		  resultTable.setObject(itemBOMBillbookmark, "VirtualAssembly", bomItem.getIsVirtualAssembly());
		  resultTable.setObject(itemBOMBillbookmark, "ValidDateBegin", bomItem.getValidBeginDate());
		  resultTable.setObject(itemBOMBillbookmark, "ValidDateEnd", bomItem.getValidEndDate());
		  resultTable.setObject(itemBOMBillbookmark, "StorageLocationID", bomItem.getStorageLocationID());
	}
	
	/**
	 * 展开一个物料的Bom
	 * 用于带有筛选条件的自上而下查看BOM，如指定装配类型、供应标识、层数、工程、生产、维修标识
	 */
    public DataTable executeMaterialBOMDetail(Long plantID, Long materialID, int selectBOM,BigDecimal quantity,Long applicationID,Long validDate
    		,Long assemblyTypeID, String materialSupplyLogo, Long descendantLevels
    		,int isEngineeringdesign,int isProduction, int isPlantMaintenance) throws Throwable{
    	  // MySQL totals explosion, like executeMaterialBOM with three differences. The starting
    	  // lines can be filtered by assembly type, supply key and relevance flags; each component
    	  // keeps one row in materialRowIndex with UseQuantity summed; and depth is capped by
    	  // descendantLevels. Example: descendantLevels 2 lists level 1 and expands into level 2,
    	  // whose lines are not expanded further; a value of 1 or less lists level 1 only.
    	  this.plantID = plantID;
    	  this.applicationID = applicationID;
    	  this.validDate = validDate;
    	  this.resultTable = ERPDataTableUtil.generateDataTable(this.getRichDocument().getMetaForm(), "PP_MaterialBOMDetailQuerygrid0_NODB");
          // A new map per call, so rows from an earlier report on the same instance are not
          // reused.
          this.materialRowIndex = new HashMap<String, Integer> ();
          
          this.bomSelectFormula = new BOMSelectFormula(getMidContext());
    	  Long bomHeadOID = bomSelectFormula.getBOMID(plantID, materialID, quantity, this.validDate, applicationID, selectBOM, 0L);
    	  if(bomHeadOID<=0L)
    		  return this.resultTable;
    	  EPP_MaterialBOMHead bomHead = EPP_MaterialBOMHead.load(getMidContext(), bomHeadOID);
    	  if(bomHead==null)
    		  return this.resultTable;
    	  
    	  Long bomDtlSOID = bomHead.getOID();
    	  EPP_MaterialBOMDtl_Loader myLoader = EPP_MaterialBOMDtl.loader(getMidContext()).SOID(bomDtlSOID);
    	  // Each filter narrows only the starting BOM's lines; lower levels read all lines of
    	  // their BOMs.
    	  if( assemblyTypeID >0L)
    		  myLoader= myLoader.AssemblyTypeID(assemblyTypeID);
    	  if(materialSupplyLogo!=null && materialSupplyLogo.trim().length()>0){
    		  myLoader = myLoader.MaterialSupplyLogo(materialSupplyLogo);
    	  }
    	  if( isEngineeringdesign > 0){
    		  myLoader= myLoader.IsEngineeringdesignRelevnc(isEngineeringdesign);
    	  }
    	  if( isProduction > 0){
    		  myLoader= myLoader.IsProductionRelevnc(isProduction);
    	  }
    	  if( isPlantMaintenance > 0){
    		  myLoader= myLoader.IsPlantMaintenanceRelevnc(isPlantMaintenance);
    	  }
    	  List<EPP_MaterialBOMDtl> bomItems =myLoader.loadList();
    	  if(bomItems==null)
    		  return this.resultTable;
    	  
    	  MaterialAssemblyDevelopment matAssemblyDev = new MaterialAssemblyDevelopment(getMidContext());
		  List<Long> allSubMatIDs = matAssemblyDev.getAllSubMaterialIDs(bomHeadOID,bomItems,null)
				  .get(MaterialAssemblyDevelopment.allSubMaterials_MapKey);
		  DataTable materialDatas = matAssemblyDev.getALLMaterials_Plant(this.plantID,allSubMatIDs);
		  Map allBKMKsbyMaterialID = matAssemblyDev.getAllBKMKsbyMaterialID(materialDatas);

    	  int level = 1;
    	  
    	  for(EPP_MaterialBOMDtl bomItem : bomItems){
    		  Integer itemBOMBillbookmark = 0;
  			// Keyed by the component ID as text; a repeated component adds to its first row and is
  			// flagged.
  			if(this.materialRowIndex.containsKey(TypeConvertor.toString(bomItem.getSubMaterialID()))){
  				itemBOMBillbookmark =this.materialRowIndex.get(TypeConvertor.toString(bomItem.getSubMaterialID()));
  				this.resultTable.setObject(itemBOMBillbookmark, "TotalRecordFlag", 1);
  			}else{
  				resultTable.last();
 	    		itemBOMBillbookmark = resultTable.append();
  				this.materialRowIndex.put(TypeConvertor.toString(bomItem.getSubMaterialID()), itemBOMBillbookmark);
  				this.resultTable.setObject(itemBOMBillbookmark, "BaseUnitID",bomItem.getUnitID());
  				BK_Material material = BK_Material.load(this.getMidContext(), bomItem.getSubMaterialID());
  				this.resultTable.setObject(itemBOMBillbookmark,"ParentMaterialText",material.getCode()+" "+material.getName());
  			}

  			// Captured before the addition, so this occurrence's own quantity can be recovered
  			// below.
  			BigDecimal priorUseQuantity = TypeConvertor.toBigDecimal(resultTable.getObject(itemBOMBillbookmark, "UseQuantity"));
  			accumulateUseQuantity(bomHead, bomItem, quantity, itemBOMBillbookmark);

    		  
    		  Long matID = bomItem.getSubMaterialID();
    		  if(matID<=0L)
    			  continue;
    		  int purchaseType = matAssemblyDev.decidePurchaseType(materialDatas,allBKMKsbyMaterialID, matID);
    		  if(purchaseType ==1)
    			  continue;
    		  
    		  if(level<=descendantLevels -1){
        		  // This line's own usage: the row's running total less what earlier occurrences
        		  // of the same component added.
        		  BigDecimal subMatrequireQuantity = TypeConvertor.toBigDecimal(resultTable.getObject( itemBOMBillbookmark,"UseQuantity")).subtract(priorUseQuantity);
        		  if(!bomItem.getSubMaterialID().equals(bomHead.getMaterialID())){
       	               expandBOMLevelWithLimit(bomItem.getSubMaterialID(),subMatrequireQuantity,level+1,descendantLevels, applicationID,validDate);

        		  }
    		  }
    		  
    	  }
		return this.resultTable;
    }
    
    
	/**
	 * 通过子物料的有效期间信息获取BOM使用地清单
	 * 用于带有筛选条件的自下而上查看BOM使用地，如限额、生效日期
	 */
	public DataTable executeMaterialBOMUsageDetail(Long plantID, Long materialID, Long applicationID
			, Long assemblyTypeID
			, BigDecimal demandRequireQty,BigDecimal planRequireQty
			, int descendantFlag,int level
			, Long validFromDate, Long validToDate
			, boolean planAsDefault)
			throws Throwable {
		// MySQL where-used from entities. It takes the lines that use the material in the date
		// range, optionally of one assembly type, and writes a row per line through
		// setMaterialBOMUsageDetailData. When descendantFlag is 1 it recurses one level higher
		// with the assembly material and the quantities just written. A missing line list or
		// header returns at once, so that call's remaining lines are not processed.
		this.bomSelectFormula = new BOMSelectFormula(getMidContext());
		List<Long> materialBOMUsageDetailIDList = bomSelectFormula.getMaterialBOMUsageDetailID(materialID, validFromDate, validToDate);
		
		// Recursive calls find the table already set and append to it.
		if(this.resultTable ==null){
			this.resultTable = ERPDataTableUtil.generateDataTable(this.getRichDocument().getMetaForm(), "PP_MaterialBOMUsageDetailgrid0_NODB");
		}
		for(Long detailID : materialBOMUsageDetailIDList){
			
			EPP_MaterialBOMDtl_Loader dtlsOfSubMaterial_Loader = EPP_MaterialBOMDtl.loader(getMidContext())
	    			.OID(detailID);
			if( assemblyTypeID >0L)
				  dtlsOfSubMaterial_Loader= dtlsOfSubMaterial_Loader.AssemblyTypeID(assemblyTypeID);
			List<EPP_MaterialBOMDtl> dtlsOfSubMaterial = dtlsOfSubMaterial_Loader.loadList();
		
		  
		  if(dtlsOfSubMaterial==null)
			  return this.resultTable;
		  
		  for (EPP_MaterialBOMDtl materialBOMDetail : dtlsOfSubMaterial) {
			  Long soid = materialBOMDetail.getSOID();
			  // With no usage key, each row takes its BOM header's usage and the recursion passes
			  // that usage on. With a key, every row and level uses it.
			  if(applicationID.longValue() ==0L){
				EPP_MaterialBOMHead bomHead = EPP_MaterialBOMHead.loader(getMidContext())
				  .OID(soid).load();
				if(bomHead==null)
					return this.resultTable;
				
				resultTable.last();
				Integer itemBOMBillbookmark = resultTable.insert();
				setMaterialBOMUsageDetailData(bomHead, materialBOMDetail
						, plantID, materialID,bomHead.getBOMUsageID()
						, demandRequireQty,planRequireQty
						, level,itemBOMBillbookmark,planAsDefault);
				
		    	 // Recursion stops at lines whose component is the header material itself, and
		    	 // whenever descendantFlag is not 1.
		    	 if(!bomHead.getMaterialID().equals(materialBOMDetail.getSubMaterialID())
		    			 &&(descendantFlag ==1)){
		    		 //再递归一次向上查找BOM使用地
			    	  BigDecimal subMatrequireDemandQty = TypeConvertor.toBigDecimal(resultTable.getObject( itemBOMBillbookmark,"DemandQuantity"));
			    	  BigDecimal subMatrequirePlanQty = TypeConvertor.toBigDecimal(resultTable.getObject( itemBOMBillbookmark,"PlanQuantity"));

			    	  executeMaterialBOMUsageDetail(plantID, bomHead.getMaterialID(),bomHead.getBOMUsageID()
			    	  		, assemblyTypeID
			    	  		, subMatrequireDemandQty,subMatrequirePlanQty
			    	  		, descendantFlag,level+1
			    	  		, validFromDate, validToDate
			    	  		, planAsDefault);
		    	 }
				
			}else{
				EPP_MaterialBOMHead bomHead = EPP_MaterialBOMHead.loader(getMidContext())
					  .OID(soid).load();
				if(bomHead==null)
					return this.resultTable;
				
				resultTable.last();
				Integer itemBOMBillbookmark = resultTable.insert();
				setMaterialBOMUsageDetailData(bomHead, materialBOMDetail
						, plantID, materialID, applicationID
						, demandRequireQty,planRequireQty
						, level,itemBOMBillbookmark,planAsDefault);
				
		    	 if(!bomHead.getMaterialID().equals(materialBOMDetail.getSubMaterialID())
		    			 &&(descendantFlag ==1)){
		    		 //再递归一次向上查找BOM使用地
			    	  BigDecimal subMatrequireDemandQty = TypeConvertor.toBigDecimal(resultTable.getObject( itemBOMBillbookmark,"DemandQuantity"));
			    	  BigDecimal subMatrequirePlanQty = TypeConvertor.toBigDecimal(resultTable.getObject( itemBOMBillbookmark,"PlanQuantity"));

			    	  executeMaterialBOMUsageDetail(plantID, bomHead.getMaterialID(),applicationID
			    	  		, assemblyTypeID
			    	  		, subMatrequireDemandQty,subMatrequirePlanQty
			    	  		, descendantFlag,level+1
			    	  		, validFromDate, validToDate
			    	  		, planAsDefault);
		    	 }
			}

		  }
		}

		
		return this.resultTable;
	}
	
	
	/**
	 * Same walk as fillBOMDtlRows over the compared BOM, but without writing result rows.
	 */
	private Map<Long, List<Integer>> collectDistinctRows(DataTable rs, List<Long> priorityList,
			BigDecimal requestRequireQuantity) throws SQLException {
		// Component → bookmarks of its kept rows, in row order.
		Map<Long, List<Integer>> result = new HashMap<Long, List<Integer>>();
		int lastRowIndex = 0;
		Map<String, Long> bomPathSet = new HashMap<String, Long>();// 父路径已选定的BOM
		Map<String, BigDecimal> itemQuantityMap = new HashMap<String, BigDecimal>();// 路径数量

		while (lastRowIndex < rs.size()) {
			Integer bookMark = rs.getBookmark(lastRowIndex);
			String basebomPath = TypeConvertor.toString(rs.getObject(bookMark, BOMPathKey));
			int bomLevel = TypeConvertor.toInteger(rs.getObject(bookMark, BOMLevel));
			Long baseBOMUsageID = TypeConvertor.toLong(rs.getObject(bookMark, "BOMUsageID"));
			BigDecimal baseLotSizeFrom = TypeConvertor.toBigDecimal(rs.getObject(bookMark, "LotSizeFrom"));
			BigDecimal baseLotSizeTo = TypeConvertor.toBigDecimal(rs.getObject(bookMark, "LotSizeTo"));
			Long baseSOID = TypeConvertor.toLong(rs.getObject(bookMark, "SOID"));
			String basebomPath_Parent = "";
			BigDecimal baseRequireQuantity = BigDecimal.ZERO;
			if (bomLevel == 1) {
				basebomPath_Parent = "Root";
				baseRequireQuantity = requestRequireQuantity;
			} else {
				basebomPath_Parent = basebomPath.substring(0, basebomPath.lastIndexOf(">"));
				baseRequireQuantity = itemQuantityMap.get(basebomPath_Parent);
				if (baseRequireQuantity == null) {
					lastRowIndex++;
					continue;
				}
			}

			if (!bomPathSet.containsKey(basebomPath_Parent)) {
				if (this.isBOMValid(priorityList, baseRequireQuantity, baseBOMUsageID, baseLotSizeFrom,
						baseLotSizeTo)) {
					this.collectDistinctRow(rs, bookMark, basebomPath_Parent, baseRequireQuantity,
							result, bomPathSet, itemQuantityMap);
					lastRowIndex++;
				} else {
					lastRowIndex = skipToNextBranch(basebomPath_Parent, bookMark, rs);
				}

			} else {
				if (!bomPathSet.get(basebomPath_Parent).equals(baseSOID)) {
					lastRowIndex = skipToNextBranch(basebomPath_Parent, bookMark, rs);
				} else {
					this.collectDistinctRow(rs, bookMark, basebomPath_Parent, baseRequireQuantity,
							result, bomPathSet, itemQuantityMap);
					lastRowIndex++;
				}
			}
		}
		return result;
	}

	/**
	 * 计算行的需求数量并按物料登记行索引
	 * @param baseTable
	 * @param bookMark
	 * @param basebomPath_Parent
	 * @param baseRequireQuantity
	 * @param result
	 * @param bomPathSet
	 * @param itemQuantityMap
	 * @throws SQLException
	 */
	private void collectDistinctRow(DataTable baseTable, Integer bookMark, String basebomPath_Parent,
			BigDecimal baseRequireQuantity, Map<Long, List<Integer>> result, Map<String, Long> bomPathSet,
			Map<String, BigDecimal> itemQuantityMap) throws SQLException {
		// Converts a kept row's Quantity in place to its required quantity and locks the parent
		// path to this BOM. It also stores the quantity under the row path for the children and
		// registers the row under its component.
		Long baseMaterialID = TypeConvertor.toLong(baseTable.getObject(bookMark, "SubMaterialID"));
		String basebomPath = TypeConvertor.toString(baseTable.getObject(bookMark, BOMPathKey));
		Long baseSOID = TypeConvertor.toLong(baseTable.getObject(bookMark, "SOID"));
		BigDecimal sumQuantity = BigDecimal.ZERO;
		BigDecimal parsentQuantity = baseRequireQuantity;
		BigDecimal BaseQuantity = TypeConvertor.toBigDecimal(baseTable.getObject(bookMark, "Quantity"));
		BigDecimal bom_BaseQuantity = TypeConvertor.toBigDecimal(baseTable.getObject(bookMark, "BaseQuantity"));
		//非固定用量需要乘父数量再除基准数量
		if (TypeConvertor.toInteger(baseTable.getObject(bookMark, "IsFixQuantity")) == 1) {// 固定用量
			sumQuantity = BaseQuantity;
		} else {
			// divide(divisor, 3) is the int rounding-mode overload: 3 is ROUND_FLOOR, and the
			// result keeps the scale of the product. For example, 1.500 × 4.00 ÷ 3 = 2.00000.
			sumQuantity = BaseQuantity.multiply(parsentQuantity).divide(bom_BaseQuantity, 3);
		}
		// Because Quantity is overwritten, later readers of this table, such as matchCompareDtl
		// and appendUnmatchedRows, see the required quantity rather than the BOM line quantity.
		baseTable.setObject(bookMark, "Quantity", sumQuantity);
		if (!bomPathSet.containsKey(basebomPath_Parent)) {
			bomPathSet.put(basebomPath_Parent, baseSOID);
		}
		if (!itemQuantityMap.containsKey(basebomPath)) {
			itemQuantityMap.put(basebomPath, sumQuantity);
		}
		List<Integer> rows = null;
		if (result.containsKey(baseMaterialID)) {
			rows = result.get(baseMaterialID);
		} else {
			rows = new ArrayList<Integer>();
			result.put(baseMaterialID, rows);
		}
		rows.add(bookMark);

	}
	
	/**
	 * Fills one where-used row from entities, as appendUsageDetailRow does. MaterialID and
	 * MaterialText name the assembly, lot sizes come from the BOM's allocation to the plant, and
	 * qpr and the plan or demand quantity are derived the same way. The assembly rate comes from
	 * the line only when IsNetID is 1 and the line rate is positive; otherwise the assembly
	 * material's plant rate is used.
	 */
	public void setMaterialBOMUsageDetailData(EPP_MaterialBOMHead bomHead, EPP_MaterialBOMDtl bomDetail,
			Long ownerFactory, Long materialID, Long applicationID, BigDecimal demandRequireQty, BigDecimal planRequireQty,
			int level, Integer resultRow, Boolean planAsDefault) throws Throwable {
		resultTable.setObject(resultRow, "SOID", bomDetail.getSOID());
		resultTable.setObject(resultRow, "OID", bomDetail.getOID());

		resultTable.setObject(resultRow, "BillID", bomDetail.getSOID());
		resultTable.setObject(resultRow, "BillDtlID", bomDetail.getOID());
		resultTable.setObject(resultRow, "Level", level);
		resultTable.setObject(resultRow, "ProjectID", bomDetail.getSequence());

		resultTable.setObject(resultRow, "BOMUsageID", applicationID);
		resultTable.setObject(resultRow, "PlantID", ownerFactory);
		resultTable.setObject(resultRow, "MaterialID", bomHead.getMaterialID());
		BK_Material subMaterial = BK_Material.load(this.getMidContext(), bomHead.getMaterialID());
		resultTable.setObject(resultRow, "MaterialText", subMaterial.getCode() + " " + subMaterial.getName());
		resultTable.setObject(resultRow, "SelectBOM", bomHead.getSelectBOM());
		
		// Reads the lot size range from this BOM's allocation to the given plant.
		EPP_MaterialBOMPlantAllocate bomPlantAllocte = EPP_MaterialBOMPlantAllocate.loader(getMidContext())
				.SOID(bomDetail.getSOID()).PlantID(ownerFactory).load();
		resultTable.setObject(resultRow, "LotSizeFrom", bomPlantAllocte.getLotSizeFrom());
		resultTable.setObject(resultRow, "LotSizeTo", bomPlantAllocte.getLotSizeTo());

		UnitFormula unitFormula = new UnitFormula(getMidContext());

		EPP_MaterialBOMHeader bqHeader = EPP_MaterialBOMHeader.loader(this._context).SOID(bomHead.getSOID())
				.loadFirstNotNull();
		//组件数量/bom基准数量
		BigDecimal qpr = bomDetail.getQuantity().divide(bqHeader.getBaseQuantity(), 10, RoundingMode.HALF_EVEN);
		BigDecimal PPAssemblyScrapRate = BigDecimal.ZERO;
		if (bomDetail.getIsNetID() == 1 && bomDetail.getAssemblyLossRate().compareTo(BigDecimal.ZERO) > 0) {
			PPAssemblyScrapRate = bomDetail.getAssemblyLossRate();
		} else {
			PPAssemblyScrapRate = EGS_Material_Plant.loader(this.getMidContext()).
					PlantID(ownerFactory).SOID(bomHead.getMaterialID())
					.load().getPPAssemblyScrapRate();
		}
		if (PPAssemblyScrapRate.compareTo(BigDecimal.ZERO) > 0) {  //组件废品率
			//用量*（废品率/100+1）
			qpr = qpr.multiply(PPAssemblyScrapRate.divide(new BigDecimal(100)).add(BigDecimal.ONE));
		}

		BigDecimal PPComponentsScrapRate = bomDetail.getProcessLossRate();
		if (PPComponentsScrapRate.compareTo(BigDecimal.ZERO) > 0) {
			PPComponentsScrapRate = EGS_Material_Plant.loader(this.getMidContext())
					.PlantID(ownerFactory).SOID(bomDetail.getSubMaterialID())
					.load().getPPComponentsScrapRate();
		}
		if (PPComponentsScrapRate.compareTo(BigDecimal.ZERO) > 0) {
			qpr = qpr.multiply(PPComponentsScrapRate.add(BigDecimal.ONE));
		}

		// With planAsDefault, plan = (plan if positive, else demand) ÷ qpr, rounded by the
		// header's base unit. Otherwise demand = (demand if positive, else plan) × qpr, rounded by
		// the line's unit.
		if (planAsDefault) {
			resultTable.setObject(resultRow, "DemandQuantity", demandRequireQty);
			if (planRequireQty.compareTo(BigDecimal.ZERO) > 0) {
				demandRequireQty = planRequireQty;
			}
			BigDecimal resultAmount = unitFormula.setScaleByUnit(
					demandRequireQty.divide(qpr, 10, RoundingMode.HALF_EVEN), bomHead.getBaseUnitID(), 1);
			resultTable.setObject(resultRow, "PlanQuantity", resultAmount);
		} else {
			resultTable.setObject(resultRow, "PlanQuantity", planRequireQty);
			if (demandRequireQty.compareTo(BigDecimal.ZERO) > 0) {
				planRequireQty = demandRequireQty;
			}
			BigDecimal resultAmount = unitFormula.setScaleByUnit(planRequireQty.multiply(qpr), bomDetail.getUnitID(), 0);
			resultTable.setObject(resultRow, "DemandQuantity", resultAmount);
		}

		resultTable.setObject(resultRow, "ExcessDemandQuantity", BigDecimal.ZERO);
		resultTable.setObject(resultRow, "ExcessPlanQuantity", BigDecimal.ZERO);

		resultTable.setObject(resultRow, "UnitID", bomDetail.getUnitID());

		resultTable.setObject(resultRow, "BaseUnitID", bomHead.getBaseUnitID());
	}

	/**
	 * 计算行的需求数量并累计到结果表指定字段，返回本行需求数量
	 */
	private BigDecimal accumulateQuantity(DataTable rs, Integer bookMark, BigDecimal requireQuantity,
			Integer resultRow, String quantityField) throws Throwable {
		BigDecimal quantity = TypeConvertor.toBigDecimal(rs.getObject(bookMark, "Quantity"));
		BigDecimal baseQuantity = TypeConvertor.toBigDecimal(rs.getObject(bookMark, "BaseQuantity"));
		BigDecimal usedQuantity;
		if (TypeConvertor.toInteger(rs.getObject(bookMark, "IsFixQuantity")).intValue() == 1) {
			usedQuantity = quantity;
		} else {
			// Same int rounding-mode overload as collectDistinctRow: ROUND_FLOOR at the scale of
			// the product, unlike appendBOMDtlRow's three decimals rounded up. Example: 2 × 5 ÷ 1
			// = 10 is added to the field.
			usedQuantity = quantity.multiply(requireQuantity).divide(baseQuantity, 3);
		}
		BigDecimal cumulateQuantity = TypeConvertor.toBigDecimal(resultTable.getObject(resultRow, quantityField)).add(usedQuantity);
		resultTable.setObject(resultRow, quantityField, cumulateQuantity);
		// Returns only this occurrence's quantity, so a child's quantity does not include other
		// occurrences of the same component.
		return usedQuantity;
	}
    

	/**
	 * Entity version of accumulateQuantity for the MySQL totals. Fixed lines add Quantity; others
	 * add Quantity × requirementAmount ÷ the header's BaseQuantity, using the same
	 * floor-at-product-scale division. The sum is written back to UseQuantity.
	 */
	private void accumulateUseQuantity(EPP_MaterialBOMHead bomHead,
			EPP_MaterialBOMDtl dtlRow, BigDecimal requirementAmount,
			Integer itemBOMBillbookmark) throws Throwable {
		BigDecimal usedQuantity = BigDecimal.ZERO;
		if(dtlRow.getIsFixQuantity() ==1)
			usedQuantity = dtlRow.getQuantity();
		else{
			EPP_MaterialBOMHeader materialBOMHead = EPP_MaterialBOMHeader.loader(this._context).SOID(bomHead.getSOID()).loadFirstNotNull();
			usedQuantity = dtlRow.getQuantity().multiply(requirementAmount).divide(materialBOMHead.getBaseQuantity(), 3);
		}
		
		BigDecimal cumulateQuantity = TypeConvertor.toBigDecimal(resultTable.getObject(itemBOMBillbookmark,"UseQuantity")).add(usedQuantity);
		resultTable.setObject(itemBOMBillbookmark, "UseQuantity", cumulateQuantity);
		
	}
	
	/**
	 * Handles the lower levels of executeMaterialBOMDetail. It picks parentMatID's BOM with
	 * SelectBOM 0, adds each line's quantity to its component's row in materialRowIndex, and
	 * recurses while level ≤ descendantLimits − 1. All lines are read, without the starting
	 * level's filters.
	 */
	private void expandBOMLevelWithLimit(Long parentMatID, BigDecimal subMatrequireQuantity,int level,Long descendantLimits, Long applicationID,Long validDate)throws Throwable{
		Long bomHeadID = this.bomSelectFormula.getBOMID(this.plantID, parentMatID, subMatrequireQuantity, validDate, applicationID, 0, 0L);
     	if(bomHeadID<=0L)
     		return;
     	
     	PP_MaterialBOM matBOM = PP_MaterialBOM.load(_context, bomHeadID);
     	if(matBOM==null || matBOM.epp_materialBOMDtls().size() ==0)
     		return;
     	
		  MaterialAssemblyDevelopment matAssemblyDev = new MaterialAssemblyDevelopment(getMidContext());
		  List<Long> subMatIDs = matAssemblyDev.getAllSubMaterialIDs(parentMatID,matBOM.epp_materialBOMDtls(),null)
				  .get(MaterialAssemblyDevelopment.allSubMaterials_MapKey);
		  DataTable materialDatas = matAssemblyDev.getALLMaterials_Plant(plantID, subMatIDs);
		  Map classificationsMap = matAssemblyDev.getAllBKMKsbyMaterialID(materialDatas);

		  
     	 for(EPP_MaterialBOMDtl bomItem : matBOM.epp_materialBOMDtls()){
    		 Integer itemBOMBillbookmark = 0;
      		if(this.materialRowIndex.containsKey(TypeConvertor.toString(bomItem.getSubMaterialID()))){
      			itemBOMBillbookmark =this.materialRowIndex.get(TypeConvertor.toString(bomItem.getSubMaterialID()));
      			this.resultTable.setObject(itemBOMBillbookmark, "TotalRecordFlag", 1);
      		}else{
      			resultTable.last();
     	    		itemBOMBillbookmark = resultTable.append();
      			this.materialRowIndex.put(TypeConvertor.toString(bomItem.getSubMaterialID()), itemBOMBillbookmark);
      			this.resultTable.setObject(itemBOMBillbookmark, "BaseUnitID",bomItem.getUnitID());
      			BK_Material material = BK_Material.load(this.getMidContext(), bomItem.getSubMaterialID());
      			this.resultTable.setObject(itemBOMBillbookmark,"ParentMaterialText",material.getCode()+" "+material.getName());
      		}

      		
  			BigDecimal priorUseQuantity = TypeConvertor.toBigDecimal(resultTable.getObject(itemBOMBillbookmark, "UseQuantity"));
  			accumulateUseQuantity(matBOM.epp_materialBOMHead(), bomItem, subMatrequireQuantity, itemBOMBillbookmark);
   		  
   		  
   		  Long matID = bomItem.getSubMaterialID();
   		  if(matID<=0L)
   			  continue;
   		  int purchaseType = matAssemblyDev.decidePurchaseType(materialDatas,classificationsMap, matID);
   		  if(purchaseType ==1)
   			  continue;
   		  
   		  if(level<=descendantLimits -1){
   	  		  // The row's total less its earlier value gives this occurrence's own quantity: 8
   	  		  // before and 11 after means 3 goes to the child BOM.
   	  		  BigDecimal requireQuantity = TypeConvertor.toBigDecimal(resultTable.getObject( itemBOMBillbookmark,"UseQuantity")).subtract(priorUseQuantity);
   	  		  if(!bomItem.getSubMaterialID().equals(parentMatID)){
   	  	             expandBOMLevelWithLimit(matID,requireQuantity,level+1,descendantLimits,applicationID,validDate);
   	  		  }
   		  }

   		  
   	  }
     	
	}
	

}
