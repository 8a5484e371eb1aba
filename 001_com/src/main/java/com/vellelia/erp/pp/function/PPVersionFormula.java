/*
 * Production-planning formula actions work on the entity bound to the current rich-document
 * context. They stamp versions onto monthly sales plan rows before save, sync BOM group and
 * technical type across BOM heads, copy one plan version's rows into another, and compute running
 * stock per sequence. They also validate BOM alternatives and production-version ranges against
 * BOMs and routings. Each check parses the bound entity, loads related records by ID or query,
 * then either sets fields and saves or throws an exception whose message names the failed check.
 */
package com.vellelia.erp.pp.function;

import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.EPP_BOMOptionalDecision;
import com.vellelia.erp.billentity.EPP_BOMUsage;
import com.vellelia.erp.billentity.EPP_MaterialBOMHead;
import com.vellelia.erp.billentity.EPP_MaterialBOMHeader;
import com.vellelia.erp.billentity.EPP_MaterialBOMPlantAllocate;
import com.vellelia.erp.billentity.EPP_MonthSalesPlan;
import com.vellelia.erp.billentity.EPP_Routing_HeadDtl;
import com.vellelia.erp.billentity.EPP_Version;
import com.vellelia.erp.billentity.PP_BOMOptionalDecision;
import com.vellelia.erp.billentity.PP_MaterialBOM;
import com.vellelia.erp.billentity.PP_MonthSalesPlan;
import com.vellelia.erp.billentity.PP_MonthlySalesPlan;
import com.vellelia.erp.billentity.PP_ProductionVersion;
import com.vellelia.erp.billentity.PP_Version;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.struct.abstractdatatable.SortCriteria;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.List;

public class PPVersionFormula extends EntityContextAction {

	/**
	 * Finds BOM heads allocated to a plant for a material and usage, excluding BOM type 'K',
	 * returning SOID and SelectBOM; the three %s are filled by String.format in the order plant,
	 * material, usage.
	 */
	private static final String GenMaterialBOMByPlantIDMaterialIDUsageID_SQL_1 = new StringBuilder(300)
			.append("select h.SOID ,SelectBOM").append(" from EPP_MaterialBOMHead h ").append(" inner join ")
			.append("EPP_MaterialBOMPlantAllocate P ").append(" on ").append("h.SOID=P.SOID").append(" where ")
			.append("BOMType<>'K' and P.").append("PlantID=%s and ").append("MaterialID=%s and ")
			.append("BOMUsageID=%s").toString();

	/**
	 * Same query with a fourth %s that narrows the match to one SelectBOM value.
	 */
	private static final String GenMaterialBOMByPlantIDMaterialIDUsageIDSelectBOM_SQL_1 = new StringBuilder(300)
			.append("select h.SOID ,SelectBOM").append(" from EPP_MaterialBOMHead h ").append(" inner join ")
			.append("EPP_MaterialBOMPlantAllocate P ").append(" on ").append("h.SOID=P.SOID").append(" where ")
			.append("BOMType<>'K' and P.").append("PlantID=%s and ").append("MaterialID=%s and ")
			.append("BOMUsageID=%s and ").append("SelectBOM=%s").toString();

	public PPVersionFormula(RichDocumentContext avalue) {
		super(avalue);
	}

	/**
	 * Version code left out of the count in getDefaultVersionCode.
	 */
	private static final String activeVersionCode = "A00";

	/**
	 * Saves a new enabled version directly and returns its ID, so callers can assign it to plan
	 * rows.
	 */
	private Long createVersion(String code, String name) throws Throwable {
		PP_Version version = this.newBillEntity(PP_Version.class);

		// 主数据
		version.setCode(code);
		version.setName(name);
		version.setEnable(1);
		this.directSave(version);
		return version.getID();
	}

	/**
	 * Looks the version up by code; if none exists, one is created and assigned to every plan row,
	 * overwriting any version already set, otherwise only rows with no version get the found one's
	 * OID.
	 */
	@FunctionSetValue
	public void PreMonthPlanSave(String code, String name) throws Throwable {
		PP_MonthlySalesPlan monthPlan = PP_MonthlySalesPlan.parseEntity(_context);
		List<EPP_MonthSalesPlan> planHeadList = monthPlan.epp_monthSalesPlans();
		// 检查版本
		EPP_Version version = EPP_Version.loader(_context).Code(code).load();
		// 没有版本
		if (version == null) {
			// 创建新的版本
			Long versionID = this.createVersion(code, name);
			// 自动设置计划版本
			for (EPP_MonthSalesPlan planHead : planHeadList) {
				planHead.setVersionNoID(versionID);
			}
		}
		// 有版本,检验版本
		else {
			for (EPP_MonthSalesPlan planHead : planHeadList) {
				// 设置计划版本为空的
				if (planHead.getVersionNoID().longValue() == 0) {
					planHead.setVersionNoID(version.getOID());
				}
			}
		}
	}

	/**
	 * Copies the edited BOM's group and technical type onto every stored BOM head with the same
	 * document number; because equalsIgnoreCase is used, a group differing only in case, such as
	 * "ab" against "AB", does not trigger an update.
	 */
	@FunctionSetValue
	public void PreBOMSave() throws Throwable {
		// 获取让单据物料bom表头数据
		PP_MaterialBOM bomEntity = PP_MaterialBOM.parseEntity(_context);
		String bomGroup = bomEntity.getBOMGroup();
		String documentNumber = bomEntity.getDocumentNumber();
		int technicalType = bomEntity.getTechnicalType();
		// 获取相对应的表里面的数据
		List<EPP_MaterialBOMHead> BOMHeadList = EPP_MaterialBOMHead.loader(_context)
				.DocumentNumber(documentNumber).loadList();

		// No stored heads for this document number means nothing to sync.
		if (BOMHeadList == null || BOMHeadList.size() == 0) {
			return;
		}

		boolean isSet = false;

		for (EPP_MaterialBOMHead bomHead : BOMHeadList) {
			// 比较不相等的才设置
			if (bomHead.getTechnicalType() != technicalType || !bomHead.getBOMGroup().equalsIgnoreCase(bomGroup)) {
				bomHead.setTechnicalType(technicalType);
				bomHead.setBOMGroup(bomGroup);
				isSet = true;
			}
		}
		if (isSet) {
			// The whole list is saved, unchanged heads included, and only when at least one head
			// was changed.
			this.save(BOMHeadList, "PP_MaterialBOM");
		}
	}

	// 功能:复制计划版本
	public void CopyPlanVersion(Long SourceVersionOID, Long NewVersionOID) throws Throwable {
		// Copying a version onto itself returns early; otherwise the delete below would remove the
		// source rows before they are read.
		if (SourceVersionOID != null && SourceVersionOID.equals(NewVersionOID)) {
			return;
		}

		// 清除NewVersionOID已有内容
		String sql = "delete from EPP_MonthSalesPlan where VersionNoID=" + NewVersionOID;
		SqlString sqlStr = new SqlString().append(sql);
		this.getMidContext().executeUpdate(sqlStr);

		List<EPP_MonthSalesPlan> SourceVersion = EPP_MonthSalesPlan.loader(_context).VersionNoID(SourceVersionOID)
				.loadListNotNull();
		// Every copied row is created inside this one new bill and written by a single directSave
		// at the end.
		PP_MonthSalesPlan plan = this.newBillEntity(PP_MonthSalesPlan.class);
		// 取消重新计算销售计划数据完整性
		plan.setNotRunValueChanged();
		for (EPP_MonthSalesPlan OldPlanHead : SourceVersion) {
			EPP_MonthSalesPlan planHead = plan.newEPP_MonthSalesPlan();
			// Only the listed fields are carried over; each new row gets the target version ID in
			// place of the source one.
			planHead.setSequence(OldPlanHead.getSequence());
			planHead.setPlantID(OldPlanHead.getPlantID());
			planHead.setBaseUnitID(OldPlanHead.getBaseUnitID());
			planHead.setVersionNoID(NewVersionOID);
			planHead.setMaterialID(OldPlanHead.getMaterialID());
			planHead.setMonthly(OldPlanHead.getMonthly());
			planHead.setSaleQuantity(OldPlanHead.getSaleQuantity());
			planHead.setProductQuantity(OldPlanHead.getProductQuantity());
			planHead.setStockQuantity(OldPlanHead.getStockQuantity());
			planHead.setTargetStockQuantity(OldPlanHead.getTargetStockQuantity());
			planHead.setClientID(OldPlanHead.getClientID());

		}
		this.directSave(plan);
	}

	// 函数作用:计算行上“期末库存量”
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void StockQuantity() throws Throwable {

		// Fills StockQuantity with a running total of production minus sales that restarts at each
		// new Sequence; for example, sequence 1 with month 1 (10 made, 4 sold) gives 6, month 2 (5
		// made, 8 sold) gives 3, and sequence 2 month 1 (7 made, 2 sold) starts over at 5.
		DataTable dt = this.getDocument().getDataTable("EPP_MonthSalesPlan");
		dt.setSort(new SortCriteria("Sequence", true), new SortCriteria("Monthly", true)); // 先按照"Sequence"升序排列,再按照"月份"升序排列
		dt.sort();
		dt.beforeFirst();

		int i = 0; // 用来记录瞬时遍历进入循环语句次数
		int currentSequence = 1; // 用来记录瞬时遍历到的序号
		BigDecimal value = new BigDecimal(0);

		while (dt.next()) {
			// 累计当前行之前所有生产量-销售量
			value = (dt.getNumeric("ProductQuantity").subtract(dt.getNumeric("SaleQuantity"))).add(value);
			dt.setNumeric("StockQuantity", value);

			// 遍历到最后一条记录时跳出
			i++;
			// Once every row is processed there is no next row to peek at, so the loop ends here.
			if (i == dt.size()) {
				break;
			}

			// 判断:下一行的序号与当前序号不相同时,累计值要清零
			int BM = dt.getBookmark();
			currentSequence = dt.getInt("Sequence");
			if (dt.next() && dt.getInt("Sequence") != currentSequence) {
				// The counter holds the current row's sequence, so any change of value between
				// adjacent rows after sorting resets the total.
				value = new BigDecimal(0);
			}
			// Restoring the bookmark is required; without it the outer next() would skip the
			// peeked row and leave its stock unset.
			dt.setBookmark(BM);
		}
	}

	/*
	 * 函数功能:BOM备选设定
	 */
	public void BOMOptionalDecision() throws Throwable {
		// For each decision row, requires the plant, material and usage to have at least two
		// non-'K' BOM allocations and at least one with the chosen SelectBOM; the first failing
		// row throws and stops the loop.
		PP_BOMOptionalDecision bomOptiDecision = PP_BOMOptionalDecision.parseEntity(_context);
		List<EPP_BOMOptionalDecision> exps = bomOptiDecision.epp_bOMOptionalDecisions();

		for (EPP_BOMOptionalDecision d : exps) {
			// 获取字段表单数据
			Long materialID = d.getMaterialID();
			Long plantID = d.getPlantID();
			Long bomUsageID = d.getBOMUsageID();
			int selectBOM = d.getSelectBOM();

			// 获取ID名称
			BK_Material bk_Material = BK_Material.load(_context, materialID);
			BK_Plant bk_Plant = BK_Plant.load(_context, plantID);
			EPP_BOMUsage bomUsage = EPP_BOMUsage.load(_context, bomUsageID);

			// 获取可用BOM的SelectBOM
			String sql = String.format(GenMaterialBOMByPlantIDMaterialIDUsageID_SQL_1, plantID, materialID, bomUsageID);
			SqlString select = new SqlString().append(sql);

			DataTable resultSetBOMSql = this.getMidContext().getResultSet(select);

			// 判断当前工厂-物料-用途这个组合是否有"可用BOM"
			if (resultSetBOMSql.size() <= 0) {
				throw new Exception(bk_Plant.getName() + " 物料为 " + bk_Material.getName() + " 用途为 " + bomUsage.getName()
						+ " 没有可用的BOM!");
			} else if (resultSetBOMSql.size() == 1) {
				throw new Exception(bk_Plant.getName() + " 物料为 " + bk_Material.getName() + " 用途为 " + bomUsage.getName()
						+ " 不存在多重BOM!");
			}

			// 当前工厂-物料-用途有可用BOM,且数量大于1个才有意义此后兼容性判断
			String sql1 = String.format(GenMaterialBOMByPlantIDMaterialIDUsageIDSelectBOM_SQL_1, plantID, materialID,
					bomUsageID, selectBOM);
			SqlString select1 = new SqlString().append(sql1);

			// 获取"备选BOM明细"中符合判断的行
			DataTable resultSet = this.getMidContext().getResultSet(select1);
			// None of the matching BOMs carries the SelectBOM picked on the row.
			if (resultSet.size() <= 0) {
				throw new Exception(bk_Plant.getName() + " 物料为 " + bk_Material.getName() + " 用途为 " + bomUsage.getName()
						+ " 没有备选的BOM!");
			}
		}
	}

	/**
	 * Counts versions with a positive OID and a code other than A00, plus one; with three such
	 * versions the result is 4, and with none it is 1.
	 */
	public int getDefaultVersionCode() throws Throwable {
		List<EPP_Version> list = EPP_Version.loader(_context).OID(">", 0L).Code("<>", activeVersionCode).loadList();
		return list == null || list.size() == 0 ? 1 : list.size() + 1;
	}

	/*
	 * 检查链条有效期：生产版本 BOM 工艺路线，有效期内让选，否则不让选
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void productionVersion4CheckSave() throws Throwable {
		// Checks that the chosen BOM and routing cover the production version's whole lot-size
		// range and validity window; a component lot range of 1 to 1000 passes a version range of
		// 10 to 500 but fails 10 to 2000, since 1000 is below 2000.
		PP_ProductionVersion entity = PP_ProductionVersion.parseEntity(this._context);
		Long validDateFrom = entity.getValidDateFrom();
		Long validDateTo = entity.getValidDateTo();
		BigDecimal lotSizeFrom = entity.getLotSizeFrom();
		BigDecimal lotSizeTo = entity.getLotSizeTo();

		Long materialBOMBillID = entity.getMaterialBOMBillID();
		Long routingID = entity.getRoutingID();
		Long plantID = entity.getPlantID();
		// When another head material is set, every check below is skipped.
		if (entity.getOtherHeadMaterial() != null && entity.getOtherHeadMaterial() > 0) {
			// 其他表头属于物料为其他物料,直接return,暂时业务上没有介入
			return;
		}
		EPP_MaterialBOMPlantAllocate materialBOMPlantAllocate = EPP_MaterialBOMPlantAllocate.loader(_context)
				.SOID(materialBOMBillID).PlantID(plantID).load();
		// The head is loaded by the bill ID, and its header rows are then loaded by that head's
		// SOID.
		EPP_MaterialBOMHead materialBOMHead = EPP_MaterialBOMHead.load(_context, materialBOMBillID);
		List<EPP_MaterialBOMHeader> lstMatBOM = EPP_MaterialBOMHeader.loader(_context).SOID(materialBOMHead.getSOID())
				.loadList();

		// 批量范围不匹配
		if (materialBOMPlantAllocate == null || materialBOMPlantAllocate.getLotSizeFrom().compareTo(lotSizeFrom) > 0
				|| materialBOMPlantAllocate.getLotSizeTo().compareTo(lotSizeTo) < 0) {
			throw new Exception("选择的BOM批量不包含生产版本的批量从" + lotSizeFrom + "到" + lotSizeTo + "范围");
		}
		for (EPP_MaterialBOMHeader bomHead : lstMatBOM) {
			// Each header row's validity dates are compared as numbers and must enclose the
			// version's full date window.
			if (!(bomHead.getValidFromDate() <= validDateFrom && bomHead.getValidToDate() >= validDateTo)) {
				throw new Exception(
						"选择的BOM日期范围不包含生产版本的日期从" + validDateFrom + "到" + validDateTo + "范围");
			}
		}

		List<EPP_Routing_HeadDtl> routingHeadDtls = EPP_Routing_HeadDtl.loader(_context).SOID(routingID).loadList();
		for (EPP_Routing_HeadDtl routingHeadDtl : routingHeadDtls) {
			// For each routing row the lot range is checked before the dates, and the first
			// failing row throws; a routing with no rows passes.
			if (routingHeadDtl.getLotSizeFrom().compareTo(lotSizeFrom) > 0
					|| routingHeadDtl.getLotSizeTo().compareTo(lotSizeTo) < 0) {
				throw new Exception("选择的工艺路线批量不包含生产版本的批量从" + lotSizeFrom + "到" + lotSizeTo + "范围");
			} else {
				if (!(routingHeadDtl.getValidFromDate() <= validDateFrom
						&& routingHeadDtl.getValidEndDate() >= validDateTo)) {
					throw new Exception("选择的工艺路线日期范围不包含生产版本的日期从" + validDateFrom + "到" + validDateTo + "范围");
				}
			}
		}
	}

	/**
	 * 根据物料BOM单据号获取是否多重BOM
	 * 
	 * @param billID
	 * @return
	 * @throws Throwable
	 */
	public int getSelectBOMByMaterialBOM(Long billID) throws Throwable {
		// A non-positive bill ID returns 0 without loading anything.
		int selectBOM = 0;
		if (billID <= 0) {
			return selectBOM;
		}
		EPP_MaterialBOMHead materialBOMHead = EPP_MaterialBOMHead.load(_context, billID);
		selectBOM = materialBOMHead.getSelectBOM();
		return selectBOM;
	}

	/**
	 * 根据物料BOM单据号获取用途
	 * 
	 * @param billID
	 * @return
	 * @throws Throwable
	 */
	public Long getBOMUsageIDByMaterialBOM(Long billID) throws Throwable {

		// A non-positive bill ID returns 0 without loading anything; otherwise the usage is read
		// from the loaded head.
		Long bomUsageID = 0L;
		if (billID <= 0) {
			return bomUsageID;
		}
		EPP_MaterialBOMHead materialBOMHead = EPP_MaterialBOMHead.load(_context, billID);
		bomUsageID = materialBOMHead.getBOMUsageID();
		return bomUsageID;
	}
}
