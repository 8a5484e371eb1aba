/*
 * Seeds a multi-level tree of test materials and their bills of materials by issuing raw INSERT
 * statements through the mid context. SQLTemplate collects KeyValue columns into one cached
 * INSERT, and each column holding "?" becomes a positional parameter filled from the values array
 * of executePrepareUpdate. inputLevel2 through inputLevel7 have to run in order, because each
 * reads the codes the previous step produced and appends a five-character suffix for its children.
 * inputBOM1 and inputBOM2 to inputBOM6 then read those codes back to link each parent to its
 * children. Lookups by code supply the fixed foreign keys once per template.
 */
package com.vellelia.erp.pp.function;

import com.vellelia.erp.billentity.BK_Client;
import com.vellelia.erp.billentity.BK_IndustrySector;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_MaterialGroup;
import com.vellelia.erp.billentity.BK_MaterialType;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.BK_PurchasingGroup;
import com.vellelia.erp.billentity.BK_Unit;
import com.vellelia.erp.billentity.EPP_AssemblyType;
import com.vellelia.erp.billentity.EPP_BOMStatus;
import com.vellelia.erp.billentity.EPP_BOMUsage;
import com.vellelia.erp.billentity.EPP_BatchType;
import com.vellelia.erp.billentity.EPP_MRPController;
import com.vellelia.erp.billentity.EPP_MRPType;
import com.vellelia.erp.billentity.EPP_SchedulingMarginKey;
import com.vellelia.erp.billentity.ESD_CheckingGroups;
import com.vellelia.erp.billentity.SD_ItemCategoryGroups;
import com.vellelia.erp.billentity.V_MaterialGroup;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class TestMRPPerformance2Formula extends EntityContextAction {

	public TestMRPPerformance2Formula(RichDocumentContext context) {
		super(context);
	}
	/**
	 * Plant code used by the plant-view template and by both BOM plant templates; the MRP
	 * controller and scheduling margin key codes are built by appending suffixes to the loaded
	 * plant's code.
	 */
	private static final String Plant_Code = "CGGC";
	
	/**
	 * toSql builds SQL only for this operation; a template with any other operation string throws
	 * when rendered.
	 */
	private static final String SQL_Status_Insert = "insert";
	private static final String SQL_Status_Update = "update";
	
	/**
	 * Column types steer KeyValue: Number values must pass StringUtil.isNumeric and are written
	 * bare, String values must be String instances and are wrapped in single quotes, and Function
	 * values skip checks and are written verbatim as an SQL expression.
	 */
	private static final String FiledType_Number = "Number";
	private static final String FiledType_String = "String";
	private static final String FiledType_Function = "Function";
	
	/**
	 * A column value equal to this marker is written unquoted as a JDBC placeholder whatever its
	 * type, so the order in which such columns are added fixes the order of the values array
	 * passed to executePrepareUpdate.
	 */
	private static final String Value_UnKnown = "?";
	
	// ------------------------------ use mid cmd ----------------------------

	public void test() throws Throwable{
		// Exercises several query styles: parameterised SQL with an array and with a string for
		// the IN list, then entity loaders keyed by OID, code, code plus name plus OID, a code
		// array and volume. Each result stays in a local variable, and no insert or update is
		// issued here.
		String[] aa = new String[]{"", "FERT"};
		String sql ="select * from BK_Material where code in (?) and ClientID=?";
		Object[] values = null;
		values = new Object[]{aa,10014};
		this.getMidContext().getPrepareResultSet(sql, values);
		List<String> list = new ArrayList<>();
		list.add("FERT");
		values = new Object[]{list.toString().substring(1, list.toString().length()-1),10014};
		values = new Object[]{"BZJWL','FERT",10014};
		this.getMidContext().getPrepareResultSet(sql, values);
		sql = "select * from BK_Material where code in (?)";
		BK_Material m = BK_Material.load(this.getMidContext(), 68373L);
		BK_Material mc = BK_Material.loader(_context).Code("FERT").load();
		BK_Material m1 = BK_Material.loader(_context).Code("FERT").Name("大飞机").OID(68373L).load();
		V_MaterialGroup v = V_MaterialGroup.loader(_context).loadByCode("3000");
		List<BK_Material> l = BK_Material.loader(_context).Code("FERT").loadList();
		List<BK_Material> mc2 = BK_Material.loader(_context).Code("FERT").Name("大飞机").OID(68373L).loadList();
		List<BK_Material> mc3 = BK_Material.loader(_context).Code(aa).loadList();
		List<BK_Material> mc4 = BK_Material.loader(_context).Volume(BigDecimal.ZERO).loadList();
	}
	
	//--------------------------------物料主数据-------------------------------
	private SQLTemplate createMaterialTemplate(int low) throws Throwable{
		// Builds the BK_Material INSERT with three placeholders in the order OID, SOID, Code,
		// which is why callers pass {mcOID, mcOID, code} and each material is its own SOID.
		// Foreign keys are resolved once by code when the template is built and are then shared by
		// every row it inserts.
		String tableName = "BK_Material";
		SQLTemplate template = new SQLTemplate(tableName, SQL_Status_Insert);
		template.addValue(new KeyValue("OID",Value_UnKnown,FiledType_Number));
		template.addValue(new KeyValue("SOID",Value_UnKnown,FiledType_Number));
		template.addValue(new KeyValue("Code", Value_UnKnown, FiledType_String));
		// Name is a String column with an empty value, so it renders as a pair of empty quotes
		// rather than as a placeholder.
		template.addValue(new KeyValue("Name", "", FiledType_String));
		
		BK_IndustrySector industrySector = BK_IndustrySector.loader(_context).Code("1").load();
		template.addValue(new KeyValue("IndustrySectorID", industrySector.getOID(), FiledType_Number));
		
		BK_Unit unit = BK_Unit.loader(_context).Code("PC").load();
		template.addValue(new KeyValue("BaseUnitID", unit.getOID(), FiledType_Number));
		
		BK_MaterialGroup materialGroup = BK_MaterialGroup.loader(_context).Code("3000").load();
		template.addValue(new KeyValue("MaterialGroupID", materialGroup.getOID(), FiledType_Number));
		
		BK_MaterialType materialType = BK_MaterialType.loader(_context).Code("FERT").load();
		template.addValue(new KeyValue("MaterialTypeID", materialType.getOID(), FiledType_Number));
		
		BK_Client client = BK_Client.loader(_context).Code("000").load();
		template.addValue(new KeyValue("ClientID", client.getOID(), FiledType_Number));
		
		SD_ItemCategoryGroups  itemCategoryGroups = SD_ItemCategoryGroups.loader(_context).Code("NORM").load();
		template.addValue(new KeyValue("GeneralItemCategoryGroupID", itemCategoryGroups.getOID(), FiledType_Number));
		
		// Callers pass the depth below the root: inputLevel2 passes 1 and each later level adds
		// one, up to 6 in inputLevel7.
		template.addValue(new KeyValue("LowLevelCode", low, FiledType_Number));
		
		template.addValue(new KeyValue("Status_K", 1, FiledType_Number));
		
		template.addValue(new KeyValue("Enable", 1, FiledType_Number));
		
		return template;
	}
	//------------------------------- 物料的视图 ------------------------------
	
	private SQLTemplate createMaterialPlantTemplate(String ppPurType) throws Throwable{
		
		// Builds the plant-view INSERT with placeholders OID, then SOID. Callers pass {mcOID+1,
		// mcOID}, so the row takes the number right after its material's OID and points back to it
		// through SOID.
		String tableName = "EGS_Material_Plant";
		
		SQLTemplate template = new SQLTemplate(tableName, SQL_Status_Insert);
		// 本行的OID
		template.addValue(new KeyValue("OID",Value_UnKnown,FiledType_Number));
		// 上层的OID（物料的OID）
		template.addValue(new KeyValue("SOID",Value_UnKnown,FiledType_Number));
		
		// The loaded plant's code also prefixes the MRP controller and scheduling margin key
		// lookups below, so those lookups depend on records stored under the same plant code.
		BK_Plant plant = BK_Plant.loader(_context).Code(Plant_Code).load();
		//　工厂
		template.addValue(new KeyValue("PlantID", plant.getOID(), FiledType_Number));
		
		// 采购视图状态
		template.addValue(new KeyValue("Status_Plant", 0, FiledType_Number));
		
		// 采购组
		BK_PurchasingGroup pg = BK_PurchasingGroup.loader(_context).Code("YLCG").load();
		template.addValue(new KeyValue("PurchasingGroupID", pg.getOID(), FiledType_Number));
		
		// 采购MRP视图状态
		template.addValue(new KeyValue("Status_Purchase", 1, FiledType_Number));
		
		// 生产MRP视图状态
		template.addValue(new KeyValue("Status_MRP", 1, FiledType_Number));
		
		// MRP类型
		EPP_MRPType ppmrpType = EPP_MRPType.loader(_context).Code("PD").load();
		template.addValue(new KeyValue("PPMRPTypeID", ppmrpType.getOID(), FiledType_Number));
		
		// MRP控制者
		EPP_MRPController ppMRPController = EPP_MRPController.loader(_context).Code(plant.getCode()+"_JHB").load();
		template.addValue(new KeyValue("MRPControllerID", ppMRPController.getOID(), FiledType_Number));
		
		// 批类型
		EPP_BatchType batchType = EPP_BatchType.loader(_context).Code("EX").load();
		template.addValue(new KeyValue("BatchTypeID", batchType.getOID(), FiledType_Number));
		
		// －－－ 订货选项， where-used list ，需设置 
		template.addValue(new KeyValue("PPPurType", ppPurType, FiledType_String));
		
		template.addValue(new KeyValue("PPIn_HouseProductionTime", 1, FiledType_Number));
		
		// 余量标识
		EPP_SchedulingMarginKey marginKey = EPP_SchedulingMarginKey.loader(_context).Code(plant.getCode()+"_WQJHBJ").load();
		template.addValue(new KeyValue("SchedulingMarginKeyID", marginKey.getOID(), FiledType_Number));
		
		// 校验组
		ESD_CheckingGroups checkingGroups = ESD_CheckingGroups.loader(_context).Code("KP").load();
		template.addValue(new KeyValue("SD_CheckingGroupsID", checkingGroups.getOID(), FiledType_Number));
		
		// 计划工作计划
		template.addValue(new KeyValue("Status_WorkingPlan", 1, FiledType_Number));
		return template;
	}
	
	// ------------------------- 物料主数据建立 -------------------------
	
	// FERT_2_ + 3位序列码
	public void inputLevel2() throws Throwable {
		// Creates the second level: codes FERT_2_001 to FERT_2_100, which are seven prefix
		// characters plus a zero-padded three-digit number, ten characters in all. Existing
		// ten-character codes with the prefix are read first, so a rerun inserts only the numbers
		// still missing.
		String materialPrefix = "FERT_2_";
		SqlString sql = new SqlString().append("select OID, code from BK_Material where length(code) = 10 and code like '" + materialPrefix + "%' order by code");
		DataTable dtResult = this.getMidContext().getResultSet(sql);
		if (dtResult.size() > 0) {
			dtResult.first();
		}
		// sql模板
		SQLTemplate mcTemplate = createMaterialTemplate(1);
		// Plant rows for levels 2 to 6 get PPPurType E; only inputLevel7 passes F.
		SQLTemplate mcPlantTemplate = createMaterialPlantTemplate("E");
		
		String numberStr = "%03d";
		// Example: i = 7 formats to 007, giving FERT_2_007.
		for (int i = 1; i <= 100; i++) {
			String curMaterial = materialPrefix + String.format(numberStr, i);
			// A null or empty filter result is treated as the code not yet being stored; only then
			// are the material and its plant row inserted.
			List<?> list = dtResult.filter("code==" + curMaterial);
			if (list == null || list.size() == 0) {
				
				// One auto ID serves the material as both OID and SOID; the plant row below uses
				// it plus one instead of drawing a second ID.
				Long mcOID = _context.getAutoID();
				Object[] values = null;
				values = new Object[]{mcOID,mcOID,curMaterial};
				
				// toSql renders the template once and returns the cached string afterwards, since
				// no column is added after construction.
				this.getMidContext().executePrepareUpdate(mcTemplate.toSql(), values);
				
				values = new Object[]{mcOID+1,mcOID};
				this.getMidContext().executePrepareUpdate(mcPlantTemplate.toSql(), values);
			}
		}
	}
	
	
	/**
	 * Creates the third level, but only under level-2 materials numbered 001 to 050. Each gets ten
	 * children named parent + _3_ + two digits, fifteen characters long, so FERT_2_001 yields
	 * FERT_2_001_3_01 to FERT_2_001_3_10. When only the codes from inputLevel2 exist, this adds
	 * 500 materials.
	 */
	public void inputLevel3() throws Throwable {
		String materialPrefix = "FERT_2_";
		SqlString sql = new SqlString().append("select OID, code from BK_Material where length(code) = 10 and code like '" + materialPrefix + "%' order by code");
		DataTable dtResult = this.getMidContext().getResultSet(sql);
		if (dtResult.size() > 0) {
			dtResult.first();
		}
		// sql模板
		SQLTemplate mcTemplate = createMaterialTemplate(2);
		SQLTemplate mcPlantTemplate = createMaterialPlantTemplate("E");
		
		String numberStr = "%02d";
		// Rewinds the cursor so that the first next() lands on the first row, since first() above
		// already moved onto it.
		dtResult.beforeFirst();
		while (dtResult.next()) {
			String str = dtResult.getString("code");
			// Characters 7 to 9 are the three-digit number of a level-2 code; any value above 50
			// is skipped, and a non-numeric slice there would throw NumberFormatException.
			if (Integer.valueOf(str.substring(7, 10)) > 50) {
				continue;
			}
			String curMaterialCode = str + "_";
			// Existing fifteen-character children are read separately for each parent, so only
			// absent child codes are inserted.
			sql = new SqlString().append("select OID, code from BK_Material where length(code) = 15 and code like '" + curMaterialCode + "%' order by code");
			
			DataTable dt = this.getMidContext().getResultSet(sql);
			
			for (int i = 1; i <= 10; i++) {
				String currentCode = curMaterialCode +  "3_" + String.format(numberStr, i);
				List<?> list = dt.filter("code==" + currentCode);
				if (list == null || list.size() == 0) {
					
					Long mcOID = _context.getAutoID();
					Object[] values = null;
					values = new Object[]{mcOID,mcOID,currentCode};
					
					this.getMidContext().executePrepareUpdate(mcTemplate.toSql(), values);
					
					values = new Object[]{mcOID+1,mcOID};
					this.getMidContext().executePrepareUpdate(mcPlantTemplate.toSql(), values);
				}
			}
			// Runs once per processed parent, after its ten children, not once at the end of the
			// method.
			this.getMidContext().setComplete();
		}
	}
	
	/**
	 * Creates the fourth level: only level-3 materials whose last two digits are 01 to 05 get ten
	 * children each, named parent + _4_ + two digits and twenty characters long. Example:
	 * FERT_2_001_3_05 gets FERT_2_001_3_05_4_01 to _4_10, while FERT_2_001_3_06 gets none.
	 */
	public void inputLevel4() throws Throwable {
		String materialPrefix = "FERT_2_";
		SqlString sql = new SqlString().append("select OID, code from BK_Material where length(code) = 15 and code like '" + materialPrefix + "%' order by code");
		DataTable dtResult = this.getMidContext().getResultSet(sql);
		if (dtResult.size() > 0) {
			dtResult.first();
		}
		// sql模板
		SQLTemplate mcTemplate = createMaterialTemplate(3);
		SQLTemplate mcPlantTemplate = createMaterialPlantTemplate("E");
		
		String numberStr = "%02d";
		dtResult.beforeFirst();
		while (dtResult.next()) {
			String str = dtResult.getString("code");
			// Positions 13 and 14 hold the two-digit suffix of a fifteen-character code.
			if (Integer.valueOf(str.substring(13, 15)) > 5) {
				continue;
			}
			String curMaterialCode = str + "_";
			sql = new SqlString().append("select OID, code from BK_Material where length(code) = 20 and code like '" + curMaterialCode + "%' order by code");
			
			DataTable dt = this.getMidContext().getResultSet(sql);
			
			for (int i = 1; i <= 10; i++) {
				String currentCode = curMaterialCode +  "4_" + String.format(numberStr, i);
				List<?> list = dt.filter("code==" + currentCode);
				if (list == null || list.size() == 0) {
					
					Long mcOID = _context.getAutoID();
					Object[] values = null;
					values = new Object[]{mcOID,mcOID,currentCode};
					
					this.getMidContext().executePrepareUpdate(mcTemplate.toSql(), values);
					
					values = new Object[]{mcOID+1,mcOID};
					this.getMidContext().executePrepareUpdate(mcPlantTemplate.toSql(), values);
				}
			}
			this.getMidContext().setComplete();
		}
	}
	
	/**
	 * Follows the same pattern one level down: twenty-character parents with suffix 01 to 05
	 * (positions 18 and 19) each get ten twenty-five-character children ending in _5_ plus two
	 * digits.
	 */
	public void inputLevel5() throws Throwable {
		String materialPrefix = "FERT_2_";
		SqlString sql = new SqlString().append("select OID, code from BK_Material where length(code) = 20 and code like '" + materialPrefix + "%' order by code");
		DataTable dtResult = this.getMidContext().getResultSet(sql);
		if (dtResult.size() > 0) {
			dtResult.first();
		}
		// sql模板
		SQLTemplate mcTemplate = createMaterialTemplate(4);
		SQLTemplate mcPlantTemplate = createMaterialPlantTemplate("E");
		
		String numberStr = "%02d";
		dtResult.beforeFirst();
		while (dtResult.next()) {
			String str = dtResult.getString("code");
			if (Integer.valueOf(str.substring(18, 20)) > 5) {
				continue;
			}
			String curMaterialCode = str + "_";
			sql = new SqlString().append("select OID, code from BK_Material where length(code) = 25 and code like '" + curMaterialCode + "%' order by code");
			
			DataTable dt = this.getMidContext().getResultSet(sql);
			
			for (int i = 1; i <= 10; i++) {
				String currentCode = curMaterialCode +  "5_" + String.format(numberStr, i);
				List<?> list = dt.filter("code==" + currentCode);
				if (list == null || list.size() == 0) {
					
					Long mcOID = _context.getAutoID();
					Object[] values = null;
					values = new Object[]{mcOID,mcOID,currentCode};
					
					this.getMidContext().executePrepareUpdate(mcTemplate.toSql(), values);
					
					values = new Object[]{mcOID+1,mcOID};
					this.getMidContext().executePrepareUpdate(mcPlantTemplate.toSql(), values);
				}
			}
			this.getMidContext().setComplete();
		}
	}
	
	/**
	 * Twenty-five-character parents with suffix 01 to 05 (positions 23 and 24) each get ten
	 * thirty-character children ending in _6_ plus two digits.
	 */
	public void inputLevel6() throws Throwable {
		String materialPrefix = "FERT_2_";
		SqlString sql = new SqlString().append("select OID, code from BK_Material where length(code) = 25 and code like '" + materialPrefix + "%' order by code");
		DataTable dtResult = this.getMidContext().getResultSet(sql);
		if (dtResult.size() > 0) {
			dtResult.first();
		}
		// sql模板
		SQLTemplate mcTemplate = createMaterialTemplate(5);
		SQLTemplate mcPlantTemplate = createMaterialPlantTemplate("E");
		
		String numberStr = "%02d";
		dtResult.beforeFirst();
		while (dtResult.next()) {
			String str = dtResult.getString("code");
			if (Integer.valueOf(str.substring(23, 25)) > 5) {
				continue;
			}
			String curMaterialCode = str + "_";
			sql = new SqlString().append("select OID, code from BK_Material where length(code) = 30 and code like '" + curMaterialCode + "%' order by code");
			
			DataTable dt = this.getMidContext().getResultSet(sql);
			
			for (int i = 1; i <= 10; i++) {
				String currentCode = curMaterialCode +  "6_" + String.format(numberStr, i);
				List<?> list = dt.filter("code==" + currentCode);
				if (list == null || list.size() == 0) {
					
					Long mcOID = _context.getAutoID();
					Object[] values = null;
					values = new Object[]{mcOID,mcOID,currentCode};
					
					this.getMidContext().executePrepareUpdate(mcTemplate.toSql(), values);
					
					values = new Object[]{mcOID+1,mcOID};
					this.getMidContext().executePrepareUpdate(mcPlantTemplate.toSql(), values);
				}
			}
			this.getMidContext().setComplete();
		}
	}
	
	/**
	 * 第七层为 F 类物料
	 * @throws Throwable 
	 */
	public void inputLevel7() throws Throwable {
		// Thirty-character parents with suffix 01 to 05 (positions 28 and 29) get only two
		// children each, ending in _7_01 and _7_02 and thirty-five characters long, with
		// LowLevelCode 6 and PPPurType F on their plant rows.
		String materialPrefix = "FERT_2_";
		SqlString sql = new SqlString().append("select OID, code from BK_Material where length(code) = 30 and code like '" + materialPrefix + "%' order by code");
		DataTable dtResult = this.getMidContext().getResultSet(sql);
		if (dtResult.size() > 0) {
			dtResult.first();
		}
		// sql模板
		SQLTemplate mcTemplate = createMaterialTemplate(6);
		SQLTemplate mcPlantTemplate = createMaterialPlantTemplate("F");
		
		String numberStr = "%02d";
		dtResult.beforeFirst();
		while (dtResult.next()) {
			String str = dtResult.getString("code");
			if (Integer.valueOf(str.substring(28, 30)) > 5) {
				continue;
			}
			String curMaterialCode = str + "_";
			sql = new SqlString().append("select OID, code from BK_Material where length(code) = 35 and code like '" + curMaterialCode + "%' order by code");
			
			DataTable dt = this.getMidContext().getResultSet(sql);
			
			for (int i = 1; i <= 2; i++) {
				String currentCode = curMaterialCode +  "7_" + String.format(numberStr, i);
				List<?> list = dt.filter("code==" + currentCode);
				if (list == null || list.size() == 0) {
					
					Long mcOID = _context.getAutoID();
					Object[] values = null;
					values = new Object[]{mcOID,mcOID,currentCode};
					
					this.getMidContext().executePrepareUpdate(mcTemplate.toSql(), values);
					
					values = new Object[]{mcOID+1,mcOID};
					this.getMidContext().executePrepareUpdate(mcPlantTemplate.toSql(), values);
				}
			}
			this.getMidContext().setComplete();
		}
		
		
	}
	
	
	/**
	 * Builds the BOM header INSERT with four placeholders in the order OID, SOID, MaterialID,
	 * DocumentNumber, matching the {bomHeadOID, bomHeadOID, materialOID, materialCode} arrays used
	 * by both BOM builders.
	 */
	private SQLTemplate createBOMHeadTemplate() throws Throwable {
		// BOM 头数据
		String headTableName = "EPP_MaterialBOMHead";
		// sql模板
		SQLTemplate headTemplate = new SQLTemplate(headTableName, SQL_Status_Insert);
		headTemplate.addValue(new KeyValue("OID",Value_UnKnown,FiledType_Number));
		headTemplate.addValue(new KeyValue("SOID",Value_UnKnown,FiledType_Number));
		EPP_BOMUsage bomUsage = EPP_BOMUsage.loader(_context).Code("1").load();
		headTemplate.addValue(new KeyValue("BOMUsageID",bomUsage.getOID(),FiledType_Number));
		headTemplate.addValue(new KeyValue("MaterialID",Value_UnKnown,FiledType_Number));
		BK_Unit unit = BK_Unit.loader(_context).Code("PC").load();
		headTemplate.addValue(new KeyValue("BaseUnitID", unit.getOID(), FiledType_Number));
		headTemplate.addValue(new KeyValue("TechnicalType", 0, FiledType_Number));
		headTemplate.addValue(new KeyValue("DocumentNumber", Value_UnKnown, FiledType_String));
		EPP_BOMStatus bomStatus = EPP_BOMStatus.loader(_context).Code("01").load();
		BK_Client client = BK_Client.loader(_context).Code("000").load();
		headTemplate.addValue(new KeyValue("ClientID", client.getOID(), FiledType_Number));
		headTemplate.addValue(new KeyValue("SelectBOM", 1, FiledType_Number));
		headTemplate.addValue(new KeyValue("BOMType", "M", FiledType_String));
		
		// ModifyTime is a Function column, so its text is inserted as an SQL expression. Only
		// database types 4 and 2 have an expression here, and any other type makes template
		// construction throw a bare Exception.
		if (_context.getDBType() == 4) {
			headTemplate.addValue(new KeyValue("ModifyTime", "now()", FiledType_Function));
		} else if (_context.getDBType() == 2) {
			headTemplate.addValue(new KeyValue("ModifyTime", "to_date('2018-07-03','YYYY-MM-DD')", FiledType_Function));
		} else {
			throw new Exception();
		}
		return headTemplate;
	}
	
	/**
	 * Builds the BOM item INSERT with placeholders OID, SOID, Sequence, SubMaterialID in that
	 * order, so callers pass {new ID, header OID, running sequence, child material OID}.
	 * Quantities and the unit conversion are fixed at 1, and the validity dates are stored as
	 * plain numbers.
	 */
	private SQLTemplate createBOMDtlTemplate() throws Throwable {
		String dtlTabledName = "EPP_MaterialBOMDtl";
		
		SQLTemplate dtlTemplate = new SQLTemplate(dtlTabledName, SQL_Status_Insert);
		dtlTemplate.addValue(new KeyValue("OID",Value_UnKnown,FiledType_Number));
		dtlTemplate.addValue(new KeyValue("SOID",Value_UnKnown,FiledType_Number));
		dtlTemplate.addValue(new KeyValue("Sequence",Value_UnKnown,FiledType_Number));
		dtlTemplate.addValue(new KeyValue("Quantity",1,FiledType_Number));
		dtlTemplate.addValue(new KeyValue("BusinessQuantity",1,FiledType_Number));
		dtlTemplate.addValue(new KeyValue("Order2BaseNumerator",1,FiledType_Number));
		dtlTemplate.addValue(new KeyValue("Order2BaseDenominator",1,FiledType_Number));
		dtlTemplate.addValue(new KeyValue("SubMaterialID",Value_UnKnown,FiledType_Number));
		BK_Unit unit = BK_Unit.loader(_context).Code("PC").load();
		dtlTemplate.addValue(new KeyValue("UnitID", unit.getOID(), FiledType_Number));
		dtlTemplate.addValue(new KeyValue("BusinessUnitID", unit.getOID(), FiledType_Number));
		dtlTemplate.addValue(new KeyValue("ValidBeginDate", 20180101, FiledType_Number));
		dtlTemplate.addValue(new KeyValue("ValidEndDate", 20990101, FiledType_Number));
		EPP_AssemblyType assemblyType = EPP_AssemblyType.loader(_context).Code("L").load();
		dtlTemplate.addValue(new KeyValue("AssemblyTypeID", assemblyType.getOID(), FiledType_Number));
		return dtlTemplate;
	}
	
	/**
	 * Only OID and SOID are placeholders, filled with a new ID and the BOM header OID; the lot
	 * size range is fixed at 0 to 999999999.
	 */
	private SQLTemplate createBOMPlantAllocateTemplate()  throws Throwable {
		String plantAllocateTableName = "EPP_MaterialBOMPlantAllocate";
		
		SQLTemplate plantAllocateTemplate = new SQLTemplate(plantAllocateTableName, SQL_Status_Insert);
		plantAllocateTemplate.addValue(new KeyValue("OID",Value_UnKnown,FiledType_Number));
		plantAllocateTemplate.addValue(new KeyValue("SOID",Value_UnKnown,FiledType_Number));
		BK_Plant plant = BK_Plant.loader(_context).Code(Plant_Code).load();
		plantAllocateTemplate.addValue(new KeyValue("PlantID",plant.getOID(),FiledType_Number));
		plantAllocateTemplate.addValue(new KeyValue("LotSizeFrom",0,FiledType_Number));
		plantAllocateTemplate.addValue(new KeyValue("LotSizeTo",999999999,FiledType_Number));
		return plantAllocateTemplate;
	}
	
	/**
	 * Uses the same two placeholders as the plant allocation template, adding one attribution row
	 * per header for the plant with the same fixed lot size range.
	 */
	private SQLTemplate createBOMMaterialAttributionTemplate() throws Throwable {
		String bomMaterialAttributionTableTableName = "EPP_BOMMaterialAttribution";
		
		SQLTemplate bomMaterialAttributionTemplate = new SQLTemplate(bomMaterialAttributionTableTableName, SQL_Status_Insert);
		bomMaterialAttributionTemplate.addValue(new KeyValue("OID",Value_UnKnown,FiledType_Number));
		bomMaterialAttributionTemplate.addValue(new KeyValue("SOID",Value_UnKnown,FiledType_Number));
		BK_Plant plant = BK_Plant.loader(_context).Code(Plant_Code).load();
		bomMaterialAttributionTemplate.addValue(new KeyValue("AttributionPlantID",plant.getOID(),FiledType_Number));
		bomMaterialAttributionTemplate.addValue(new KeyValue("LotSizeFrom", 0, FiledType_Number));
		bomMaterialAttributionTemplate.addValue(new KeyValue("LotSizeTo", 999999999, FiledType_Number));
		bomMaterialAttributionTemplate.addValue(new KeyValue("SelectBOM", 1, FiledType_Number));
		return bomMaterialAttributionTemplate;
	}
	
	

		//-----------------------------物料清单-----------------------
	
	// 第一层BOM
	public void inputBOM1() throws Throwable {
		
		// Builds the root BOM for material FERT: one header, then one item per ten-character
		// FERT_2_ material in code order, then one plant allocation row and one attribution row.
		// FERT's OID is read from the first query row, so that material has to exist. No existing
		// header is looked up, so each call inserts a new BOM.
		SqlString sql = new SqlString().append("select oid,code from BK_Material where code='FERT'");
		DataTable dt_first = this.getMidContext().getResultSet(sql);
		dt_first.first();
		
		Long bomHeadOID = _context.getAutoID();
		
		Object[] values = new Object[]{bomHeadOID,bomHeadOID,dt_first.getLong("OID"),"FERT"}; 	
		// All four templates are built before the first insert, so a lookup or database-type
		// failure in any of them throws before this method writes anything.
		SQLTemplate headTemplate = createBOMHeadTemplate();
		SQLTemplate dtlTemplate = createBOMDtlTemplate();
		SQLTemplate plantAllocateTemplate = createBOMPlantAllocateTemplate();
		SQLTemplate bomMaterialAttributionTemplate = createBOMMaterialAttributionTemplate();
		
		this.getMidContext().executePrepareUpdate(headTemplate.toSql(), values);
		
		// 明细
		int seq=0;
		sql = new SqlString().append("select oid,code from BK_Material where code like 'FERT_2_%' and length(code)=10 order by code");
		DataTable dt = this.getMidContext().getResultSet(sql);
		dt.beforeFirst();
		while (dt.next()) {
			// ++seq numbers the items 1, 2, 3 and so on, in the order the query returns them.
			values = new Object[]{_context.getAutoID(),bomHeadOID,++seq,dt.getLong("OID")};
			this.getMidContext().executePrepareUpdate(dtlTemplate.toSql(), values);
		}
		values = new Object[]{_context.getAutoID(),bomHeadOID};
		this.getMidContext().executePrepareUpdate(plantAllocateTemplate.toSql(), values);
		
		values = new Object[]{_context.getAutoID(),bomHeadOID};
		this.getMidContext().executePrepareUpdate(bomMaterialAttributionTemplate.toSql(), values);
	}
	
	// ------------------------------------ 函数 -------------------------------
	// 第二层BOM
	public void inputBOM2() throws Throwable {
		// Level-2 parents are ten characters long with their number in positions 7 to 9; the limit
		// of 50 matches inputLevel3, so the parents that received children are the ones that get
		// BOMs.
		buildBOMLevel(2, 7, 10, 50);
	}

	
	public void inputBOM3() throws Throwable{
		// Positions 13 to 14 and limit 5 mirror inputLevel4; inputBOM4 to inputBOM6 shift this
		// window by five characters per level in the same way.
		buildBOMLevel(3, 13, 15, 5);
	}
	public void inputBOM4()throws Throwable {
		buildBOMLevel(4, 18, 20, 5);
	}
	
	public void inputBOM5()throws Throwable {
		buildBOMLevel(5, 23, 25, 5);
	}

	public void inputBOM6() throws Throwable{
		buildBOMLevel(6, 28, 30, 5);
	}
	
	
	/**
	 * Creates one BOM per parent at the given level. Parents are codes of length level*5 and
	 * children are codes of length (level+1)*5, and a parent is used only when the number in
	 * positions startIndex to endIndex-1 is at most num. Example: buildBOMLevel(3, 13, 15, 5)
	 * reads fifteen-character codes, keeps FERT_2_001_3_01 to _3_05 and links each to its
	 * twenty-character children.
	 */
	private void buildBOMLevel(int level, int startIndex, int endIndex, int num) throws Throwable{
		
		SqlString  sql = new SqlString().append("select oid,code from BK_Material where code like 'FERT_2_%' and length(code)="+level*5+" order by code");
		DataTable dt_material = this.getMidContext().getResultSet(sql);
		dt_material.beforeFirst();
		
		SQLTemplate headTemplate = createBOMHeadTemplate();
		SQLTemplate dtlTemplate = createBOMDtlTemplate();
		SQLTemplate plantAllocateTemplate = createBOMPlantAllocateTemplate();
		SQLTemplate bomMaterialAttributionTemplate = createBOMMaterialAttributionTemplate();
		while (dt_material.next()) {
			String materialCode = dt_material.getString("code");
			
			// A selected parent with no stored children still gets a header, a plant allocation
			// row and an attribution row, just with no items.
			if (Integer.valueOf(materialCode.substring(startIndex, endIndex)) > num) {
				continue;
			}
			
			Long mcOID = dt_material.getLong("OID");
			// Example: parent FERT_2_001 at level 2 gives the pattern FERT_2_001_ followed by
			// anything, with a required length of 15.
			SqlString sql2  = new SqlString().append("select OID, code from BK_Material where code like '" + materialCode +"_%' and length(code)="+(level+1)*5 + " order by code");
			DataTable dt_dtl = this.getMidContext().getResultSet(sql2);
			//-------------- 物料清单头 ----------------
			Long bomHeadOID = _context.getAutoID();
			
			// Each parent draws one header ID and uses it as both OID and SOID; its items and
			// plant rows then take fresh IDs and point to it through SOID.
			Object[] values = new Object[]{bomHeadOID,bomHeadOID,mcOID,materialCode}; 
			this.getMidContext().executePrepareUpdate(headTemplate.toSql(), values);
			
			dt_dtl.beforeFirst();
			
			//序号
			int i=0;
			while (dt_dtl.next()) {
				values = new Object[]{_context.getAutoID(),bomHeadOID,++i,dt_dtl.getLong("OID")};
				this.getMidContext().executePrepareUpdate(dtlTemplate.toSql(), values);
			}
			
			values = new Object[]{_context.getAutoID(),bomHeadOID};
			this.getMidContext().executePrepareUpdate(plantAllocateTemplate.toSql(), values);
			
			values = new Object[]{_context.getAutoID(),bomHeadOID};
			this.getMidContext().executePrepareUpdate(bomMaterialAttributionTemplate.toSql(), values);
			
 		}
	}
	
	/**
	 * Collects the columns for one table and renders them into a single parameterised INSERT,
	 * caching the text until the next column is added.
	 */
	private class SQLTemplate{
		SQLTemplate(String _tn,String _o){
			tableName = _tn;
			operation = _o;
		}
		
		String tableName;
		String operation;
		List<KeyValue> values = new ArrayList<KeyValue>();
		
		public void addValue(KeyValue _value){
			values.add(_value);
			// Adding a column clears the cache, so the next toSql call rebuilds the statement with
			// that column included.
			sql = null;
		}
		
		String sql;
		
		public String toSql() throws Exception{
			if (sql != null) {
				return sql;
			}
			// Columns and values are appended in insertion order, each followed by a comma; then
			// the last comma is cut and the bracket is closed. Example: columns OID and Code, both
			// "?", give insert into T (OID,Code) Values(?,?).
			if (operation.equals(SQL_Status_Insert)) {
				String f1 = "insert into " + tableName;
				String f2 = " (";
				String f3 = " Values(";
				for (KeyValue kv : values) {
					f2 += kv.name + ",";
					f3 += kv.toSqlValue() + ",";
				}
				f2 = f2.substring(0,f2.length()-1)  + ")";
				f3 = f3.substring(0,f3.length()-1)  + ")";
				sql = f1 + f2 + f3;
				return sql;
			}
			
			throw new Exception("");
		}
	}
	
	/**
	 * Holds one column: its name, its value and how that value is written into SQL. Unless the
	 * value is the placeholder marker, the constructor throws a bare Exception for null, for a
	 * non-String in a String column, or for a value that fails StringUtil.isNumeric in a Number
	 * column.
	 */
	private class KeyValue{
		KeyValue(String k,Object v,String t) throws Exception{
			name = k;
			if (!Value_UnKnown.equals(v)) {
				if (null ==v) {
					throw new Exception();
				}
				if (t.equals(FiledType_String)) {
					if (!(v instanceof String)){
						throw new Exception();
					}
				}else if (t.equals(FiledType_Number)) {
					if (!StringUtil.isNumeric(v)) {
						throw new Exception();
					}
				}
			}
			value = v;
			type = t;
		}
		String name="";
		Object value="";
		String type="";
		
		/**
		 * Hashes the toString text, so two instances with the same name and the same rendered
		 * value get the same hash.
		 */
		@Override
		public int hashCode() {
			return this.toString().hashCode();
		}
		
		public String toSqlValue(){
			String f2 = "";
			// The marker check comes first, so "?" stays an unquoted placeholder even in a String
			// column; value is never null here because the constructor rejects null.
			if (value.equals(Value_UnKnown)) {
				f2 = value.toString();
			}else if (type.equals(FiledType_Number)) {
				f2 = value.toString();
			}else if (type.equals(FiledType_String)) {
				// Example: Name with value "" renders as two single quotes, while a Number value
				// of 1 renders as 1.
				f2 = "'" + value + "'";
			}else if (type.equals(FiledType_Function)) {
				f2 = (String)value;
			}
			return f2;
		}
		
		/**
		 * The text after "type =" is the rendered SQL value from toSqlValue, and hashCode depends
		 * on it.
		 */
		@Override
		public String toString() {
			return "key = " + name + " type = " + this.toSqlValue();
		}
	}
}
