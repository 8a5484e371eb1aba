package com.vellelia.erp.pp.confirm;

import com.vellelia.erp.basis.status.StatusFormula;
import com.vellelia.erp.basis.unit.UnitFormula;
import com.vellelia.erp.billentity.BK_CalendarDay;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.CO_ReportPointSum;
import com.vellelia.erp.billentity.ECO_MatEstimateVoucherDtl;
import com.vellelia.erp.billentity.ECO_ReportPointSumDtl;
import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EMM_ComponentBill;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EMM_MoveType;
import com.vellelia.erp.billentity.EPP_AssemblyBackFlushDialog;
import com.vellelia.erp.billentity.EPP_BacklashAutomaticReceipt;
import com.vellelia.erp.billentity.EPP_ErrorLog;
import com.vellelia.erp.billentity.EPP_ExtractionError;
import com.vellelia.erp.billentity.EPP_MRPGroup;
import com.vellelia.erp.billentity.EPP_MaterialBOMDtl;
import com.vellelia.erp.billentity.EPP_MaterialBOMHeader;
import com.vellelia.erp.billentity.EPP_PlanOrderParameterSet;
import com.vellelia.erp.billentity.EPP_PostProcessingList_Query;
import com.vellelia.erp.billentity.EPP_ProductionVersion;
import com.vellelia.erp.billentity.EPP_REMConfirm_ActiveType;
import com.vellelia.erp.billentity.EPP_REMConfirm_Routing;
import com.vellelia.erp.billentity.EPP_REMProfile;
import com.vellelia.erp.billentity.EPP_ReportPointInformation_Query;
import com.vellelia.erp.billentity.EPP_ReportPointItem;
import com.vellelia.erp.billentity.EPP_ReportPoint_Query;
import com.vellelia.erp.billentity.EPP_Routing_ActiveType;
import com.vellelia.erp.billentity.EPP_Routing_CompAllocation;
import com.vellelia.erp.billentity.EPP_Routing_ProcessDtl;
import com.vellelia.erp.billentity.EPP_Routing_ProcessSequence;
import com.vellelia.erp.billentity.EPP_WorkCenter_ParaActivity;
import com.vellelia.erp.billentity.MM_MSEG;
import com.vellelia.erp.billentity.PP_AssemblyBackFlushDialog;
import com.vellelia.erp.billentity.PP_ErrorLog;
import com.vellelia.erp.billentity.PP_ExtractionError;
import com.vellelia.erp.billentity.PP_MRPRunning_Plant;
import com.vellelia.erp.billentity.PP_MRPType;
import com.vellelia.erp.billentity.PP_MaterialBOM;
import com.vellelia.erp.billentity.PP_PlanOrder;
import com.vellelia.erp.billentity.PP_PostProcessingList_Query;
import com.vellelia.erp.billentity.PP_ProductCostCollector;
import com.vellelia.erp.billentity.PP_RepeatManufactureConfirm;
import com.vellelia.erp.billentity.PP_RepeatManufactureProfile;
import com.vellelia.erp.billentity.PP_ReportPointInformation_Query;
import com.vellelia.erp.billentity.PP_ReportPointItem;
import com.vellelia.erp.billentity.PP_ReportPoint_Query;
import com.vellelia.erp.billentity.PP_Routing;
import com.vellelia.erp.billentity.TCode;
import com.vellelia.erp.billentity.V_WorkCenter;
import com.vellelia.erp.co.formula.CostCollectorFormula;
import com.vellelia.erp.co.voucher.PP_RepeatManufactureConfirm2COVoucher;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.erp.mm.function.MSEGUtils;
import com.vellelia.erp.mm.stock.MovementTypeFormula;
import com.vellelia.erp.pp.function.MRPPlanFormula;
import com.vellelia.erp.pp.function.PPMFormula;
import com.vellelia.erp.pp.function.PlanOrderFormula;
import com.vellelia.erp.pp.masterdata.MaterialBOMFormula;
import com.vellelia.erp.pp.mrp.Base.BKCalendar;
import com.vellelia.erp.pp.mrp.MRPExecutiveFunction;
import com.vellelia.erp.sd.function.ATPControlFormula;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.json.JSONObject;

/**
 * Each instance is bound to the RichDocumentContext passed to the constructor. The profile,
 * reversal flag and estimate-voucher cache fields below live on the instance, so a value loaded by
 * one call is still there for later calls on the same object.
 */
public class RepeatManufactureConfirm extends EntityContextAction {

	public RepeatManufactureConfirm(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * Loaded by getBackFlashAutomaticReceipt, genVouchersBeforeSave,
	 * checkRepeatManufactureConfirmErrorData and getRepeatManufactureMoveTypeID. It is read
	 * without a null check by getMovementTypes, planOrderReduction and
	 * creatingPlannedOrersWhenReversing, so one of the loaders must run first on this instance.
	 */
	PP_RepeatManufactureProfile repeatManufactureProfile = null;
	/**
	 * Read by genGoodsReceipt and createcreateMaterialVoucher_101 to choose between normal and
	 * reversal movement types and to decide between creating and reducing plan orders.
	 * genVouchersBeforeSave sets it from both IsFromReverse and IsNeutralReversal.
	 * getBackFlashAutomaticReceipt sets it from IsNeutralReversal alone.
	 */
	Boolean neutralReversal = false;
	/**
	 * Selects production versions of a material in a plant that allow repetitive manufacturing,
	 * are enabled, and whose validity range includes the given date at both ends. The four
	 * placeholders are filled in the order material, plant, date, date, and rows are sorted by
	 * Code so that row 0 is the lowest code.
	 */
	private static final SqlString GenMaterialProductionVersion_SQL = new SqlString()
			.append("Select ", "OID", ",").append("Code", ",")
			.append("ValidStartDate", ",").append("ValidEndDate", ",")
			.append("LotSizeFrom", ",").append("LotSizeTo", ",")
			.append("MaterialBOMSOID", ",").append("RoutingID", ",")
			.append("ProductionLineID").append(" from EPP_ProductionVersion where ")
			.append("MaterialID", " = %?").append(" and ").append("IsAllowedREM")
			.append("=").appendPara(1).append(" and ").append("PlantID", " = %? ").append(" and ")
			.append("ValidStartDate", " <= %? ").append(" and ")
			.append("ValidEndDate", " >= %? ").append(" and ").append("Enable")
			.append("=").appendPara(1).append(" order by ").append("Code");

	/**
	 * 获取生产版本
	 * 
	 * @param plantID
	 * @param materialID
	 * @param date
	 * @return
	 * @throws Throwable
	 */
	public Boolean getProductVersionID(Long plantID, Long materialID, Long date) throws Throwable {
		// Throws RM149 when no version matches. When several match and the header's
		// DecidingBOMMethod is not 3, it returns false and leaves the header unchanged. Otherwise
		// it writes the first version to the header: versions A01 and A02 with method 3 give A01.
		PP_RepeatManufactureConfirm headerEntity = PP_RepeatManufactureConfirm.parseDocument(this.getDocument());
		SqlString sql = SqlString.format(GenMaterialProductionVersion_SQL, materialID, plantID, date, date);
		DataTable table = this.getResultSet(sql);
		if (table == null || table.size() == 0) {
			MessageFacade.throwException("RM149");
			return true;
		}

		// 检查结果集

		if (table.size() < 1 || ((table.size() > 1 && headerEntity.getDecidingBOMMethod() != 3))) {
			return false;
		}
		headerEntity.setProductionVersionID(table.getLong(0, "OID"));

		return true;
	}

	/**
	 * Chooses a component's storage location. It returns 0 when there is no material/plant record.
	 * With no MRP group it returns the material's production storage location. Otherwise the
	 * group's StorageLocationSelect decides between that location and the production version's
	 * issue location.
	 */
	public Long getStorageLocationID(Long plantID, Long materialID, Long productionVersionID, Long mrpGroupID)
			throws Throwable {
		Long storageLocationID = 0L;
		Long productStorageLocationID = 0L;
		Long issueStorageLocationID = 0L;
		EGS_Material_Plant materialPlant = EGS_Material_Plant.loader(_context).SOID(materialID).PlantID(plantID).load();
		if (materialPlant == null) {
			return storageLocationID;
		}
		productStorageLocationID = materialPlant.getProductStorageLocationID();
		if (materialPlant != null) {
			// A zero MRP group skips the group rules entirely, so the production version plays no
			// part in this case.
			if (mrpGroupID.equals(0L)) {
				storageLocationID = productStorageLocationID;
			} else {
				EPP_MRPGroup group = EPP_MRPGroup.load(_context, mrpGroupID);
				int storageLocationSelect = group.getStorageLocationSelect();

				// 获取发料库存地点
				if (productionVersionID.equals(0L)) {
					issueStorageLocationID = 0L;
				} else {
					EPP_ProductionVersion productionVersion = EPP_ProductionVersion.load(_context,
							productionVersionID);
					issueStorageLocationID = productionVersion.getIssueStorLocationID() > 0
							? productionVersion.getIssueStorLocationID()
							: productionVersion.getStorageLocationID();
				}
				// Rules 0 and 1 take the production location and 2 takes the issue location. Rule
				// 3 prefers production and falls back to issue, and rule 4 does the reverse. Any
				// other value leaves 0. Example: production 0 and issue 7 give 7 under rule 3 and
				// 0 under rule 1.
				switch (storageLocationSelect) {
				case 0:
				case 1:
					storageLocationID = productStorageLocationID;
					break;
				case 2:
					storageLocationID = issueStorageLocationID;
					break;
				case 3:
					storageLocationID = productStorageLocationID > 0 ? productStorageLocationID : issueStorageLocationID;
					break;
				case 4:
					storageLocationID = issueStorageLocationID > 0 ? issueStorageLocationID : productStorageLocationID;
					break;
				}
			}
		}
		return storageLocationID;
	}

	/**
	 * Rebuilds the low-level component receipt rows (EPP_BacklashAutomaticReceipt) of the open
	 * confirmation. It returns without touching anything when IsNeedDev is above 0, when plant or
	 * material is zero, or when an assembly backflush still needs a report point. Otherwise it
	 * resolves the profile, deletes every existing receipt row, and regenerates the rows from the
	 * BOM through obtainBOMData or from a referenced plan order's component bill. It also loads
	 * repeatManufactureProfile and neutralReversal, which the movement-type lookups made during
	 * regeneration depend on.
	 */
	public void getBackFlashAutomaticReceipt() throws Throwable {
		// 单据头 IsNeedDev 大于0 时不重新生成低阶件收货
		if (!"PP_RepeatManufactureConfirm".equals(this._context.getFormKey())
				&& TypeConvertor.toInteger(this.getDocument().getHeadFieldValue("IsNeedDev")) > 0) {
			return;
		} else if (TypeConvertor.toInteger(this.getDocument().getHeadFieldValue("IsNeedDev")) > 0) {
			return;
		}

		PP_RepeatManufactureConfirm headerEntity = PP_RepeatManufactureConfirm.parseDocument(this.getDocument());

		if (headerEntity.getPlantID().equals(0L) || headerEntity.getMaterialID().equals(0L)) {
			return;
		}

		// hasReportPointButNotSet re-parses the document and is true only when the profile demands
		// a report point for automatic goods receipt and the header leaves it blank. Building
		// components at that point would use the wrong range, so nothing is generated.
		if (headerEntity.getIsAssemblyBackFlush() == 1 && hasReportPointButNotSet()) {
			// 装配取反且存在报告点但未填入，不生成低阶件收货
			return;
		}

		// 取反物料重复制造定额文件
		Long repeatManufacturePrifileID = headerEntity.getRepeatManufactureProfileID();
		// When the header carries no profile, the material/plant record supplies one and it is
		// written back to the header, so the later steps and the saved document see the same
		// profile.
		if (repeatManufacturePrifileID.equals(0L)) {
			// 不存在重复制造定额文件,查询工厂下物料对应的重复制造定额文件
			EGS_Material_Plant material_Plant = EGS_Material_Plant.loader(_context)
					.SOID(headerEntity.getMaterialID()).PlantID(headerEntity.getPlantID()).loadFirstNotNull();
			repeatManufacturePrifileID = material_Plant.getRepeatManufactureProfileID();
			headerEntity.setRepeatManufactureProfileID(repeatManufacturePrifileID);
		}

		// Stored in the shared field because getMovementTypes, reached through
		// getBacklashAutomaticReceiptMoveTypeID while rows are built, reads it.
		repeatManufactureProfile = PP_RepeatManufactureProfile.load(_context, repeatManufacturePrifileID);

		// 取反中性转序
		neutralReversal = headerEntity.getIsNeutralReversal() == 1 ? true : false;

		// 低阶件收货DataTable
		DataTable automaticlReceiptTable = ERPDataTableUtil.generateDataTable(
				PP_RepeatManufactureConfirm.metaForm(this.getMidContext()), "EPP_BacklashAutomaticReceipt");

		BigDecimal confirmQuantity = BigDecimal.ZERO;
		// Assembly backflush explodes the confirmed quantity. Component and activity modes explode
		// ReferenceQuantity instead.
		if (headerEntity.getIsAssemblyBackFlush() == 1) {
			confirmQuantity = headerEntity.getConfirmQuantity();
		} else {
			confirmQuantity = headerEntity.getReferenceQuantity();
		}

		// 删除存量的需收货BOM信息表头
		List<EPP_BacklashAutomaticReceipt> delReceipts = headerEntity.epp_backlashAutomaticReceipts();
		// Old rows are removed before anything is generated, so repeated calls do not duplicate
		// rows. If the mode check below fails, the document ends up with no receipt rows at all.
		if (delReceipts != null && delReceipts.size() > 0) {
			for (EPP_BacklashAutomaticReceipt delBacklash : delReceipts) {
				headerEntity.deleteEPP_BacklashAutomaticReceipt(delBacklash);
			}
		}

		List<EPP_BacklashAutomaticReceipt> receipts = null;
		// Components are produced only for an assembly backflush whose profile enables backflush,
		// or for a component backflush with BOM explosion. An activity-only confirmation gets no
		// rows.
		if ((headerEntity.getIsAssemblyBackFlush() == 1 && repeatManufactureProfile.getIsBackFlush() == 1)
				|| (headerEntity.getIsComponentBackFlush() == 1 && headerEntity.getIsBOMExplosion() == 1)) {
			// 是否引用计划单
			Long isCreatePlanOrder = headerEntity.getPlanOrderSOID();
			// A zero PlanOrderSOID means no plan order is referenced, so the BOM is exploded.
			// Otherwise the plan order's component bill is the source.
			if (isCreatePlanOrder.equals(0L)) {
				int isRefCompByReportPoint = 0;

				int isReportPoint = headerEntity.getIsReportPoint();
				// For a component backflush with BOM explosion and a report point, the header's
				// own IsRefCompByReportPoint decides whether components stop at the report point.
				// In every other case the flag simply mirrors IsReportPoint. Example: an assembly
				// backflush with IsReportPoint 1 uses 1.
				if (isReportPoint == 1 && headerEntity.getIsComponentBackFlush() == 1
						&& headerEntity.getIsBOMExplosion() == 1) {
					isRefCompByReportPoint = headerEntity.getIsRefCompByReportPoint();
				} else {
					isRefCompByReportPoint = isReportPoint;
				}
				BigDecimal totalQuantity = confirmQuantity;
				obtainBOMData(headerEntity.getMaterialBOMSOID(), headerEntity.getRoutingID(),
						headerEntity.getReportPoint(), totalQuantity, automaticlReceiptTable,
						headerEntity.getPostingDate(), headerEntity.getProductionVersionID(),
						headerEntity.getIsReportPoint(), isRefCompByReportPoint,
						headerEntity.getProductCostCollectorSOID());
				// The detached rows are parsed into entities and each one is copied into a new
				// document row. An empty explosion returns here, leaving the receipt table empty.
				receipts = EPP_BacklashAutomaticReceipt.parseRowset(_context, automaticlReceiptTable);
				if (receipts != null && receipts.size() > 0) {
					for (EPP_BacklashAutomaticReceipt receipt : receipts) {
						fillBacklashAutomaticReceipt(headerEntity, receipt);
					}
				} else {
					return;
				}
			} else {
				fillBacklashAutomaticReceiptByPlanOrder(isCreatePlanOrder, headerEntity, confirmQuantity);
			}
		}
	}

	/**
	 * 根据计划单组件填充低阶件收货
	 * 
	 * @param planOrderID
	 * @param headerEntity
	 * @param confirmQuantity
	 * @throws Throwable
	 */
	public void fillBacklashAutomaticReceiptByPlanOrder(Long planOrderID, PP_RepeatManufactureConfirm headerEntity,
			BigDecimal confirmQuantity) throws Throwable {
		// Builds one receipt row per component bill row of the plan order. The header's existing
		// rows must already have been cleared by the caller.
		PP_PlanOrder planOrder = PP_PlanOrder.load(_context, planOrderID);
		List<EMM_ComponentBill> componentBills = planOrder.emm_componentBills("SOID", planOrder.getOID());
		if (componentBills == null || componentBills.size() == 0) {
			// 组件清单不存在
			return;
		}
		for (EMM_ComponentBill componentBill : componentBills) {
			EPP_BacklashAutomaticReceipt receipt = headerEntity.newEPP_BacklashAutomaticReceipt();
			receipt.setPlantID(componentBill.getPlantID());
			receipt.setMaterialID(componentBill.getMaterialID());
			receipt.setBaseUnitDenominator(componentBill.getBaseUnitDenominator());
			receipt.setBaseUnitNumerator(componentBill.getBaseUnitNumerator());
			receipt.setBOMQuantity(componentBill.getBomUnitConversion());
			receipt.setBOMBaseQuantity(componentBill.getBOMBaseUnitConversion());

			BigDecimal quantityBOMDetail = componentBill.getQuantity();
			// The component quantity is scaled from the plan order's planned base quantity to the
			// confirmed quantity, rounded half-up to 3 decimals (rounding mode 4). Example:
			// component 20, confirm 5, planned base 10 gives 10.000. A confirm quantity of zero or
			// less leaves Quantity unset. A zero planned base with a positive confirm makes divide
			// throw ArithmeticException.
			if (confirmQuantity.compareTo(BigDecimal.ZERO) > 0) {
				receipt.setQuantity(
						(quantityBOMDetail.multiply(confirmQuantity).divide(planOrder.getPlannedBaseQuantity(), 3, 4)));
			}

			receipt.setIsVirtualAssembly(componentBill.getIsVirtualAssembly());

			receipt.setStorageLocationID(componentBill.getStorageLocationID());
			receipt.setTCodeID(TCode.loader(_context).Code("MFBF").loadNotNull().getOID());

			// The component bill's own storage location wins. Only when it is 0 is the location
			// derived from the material, the plan order's production version and its MRP group
			// through getStorageLocationID.
			Long storageLocationID = componentBill.getStorageLocationID();
			if (storageLocationID.equals(0L)) {
				// 如果物料中未设置库存地点
				storageLocationID = getStorageLocationID(componentBill.getPlantID(), componentBill.getMaterialID(),
						planOrder.getProductionVersionID(), planOrder.getMRPGroupID());
			}

			receipt.setStorageLocationID(storageLocationID);
			// This is looked up again for every row. getBacklashAutomaticReceiptMoveTypeID
			// re-parses the document and reloads the profile on each call.
			Long movementTypeID = getBacklashAutomaticReceiptMoveTypeID();
			receipt.setMoveTypeID(movementTypeID);

		}
	}

	/**
	 * Explodes BOM BOMSOID for resultQty units of the parent into automaticReceiptTable, one
	 * appended row per selected BOM line, and recurses into virtual assemblies. It returns the
	 * same table it was given. All rows get the current document's OID as SOID, and every row of
	 * this level uses the plant of the BOM's first plant allocation.
	 */
	public DataTable obtainBOMData(Long BOMSOID, Long RoutingID, String ReportPoint,
			BigDecimal resultQty, DataTable automaticReceiptTable, Long postingDate, Long productionVersionID,
			int IsReportPoint, int IsRefCompByReportPoint, Long ProductCostCollectorSOID) throws Throwable {
		PP_MaterialBOM materialBOM = PP_MaterialBOM.load(_context, BOMSOID);

		MaterialBOMFormula formula = new MaterialBOMFormula(_context);
		EPP_MaterialBOMHeader materialBOMHeader = formula
				.getBOMHeaderByDate(materialBOM.epp_materialBOMHeaders(), postingDate);
		// With no BOM header valid on the posting date, nothing is appended and the table is
		// returned unchanged.
		if (materialBOMHeader == null) {
			// 过账日期有效的物料清单抬头不存在
			return automaticReceiptTable;
		}

		Long materialID = materialBOM.getMaterialID();

		Long plantID = materialBOM.epp_materialBOMPlantAllocates().get(0).getPlantID();
		EGS_Material_Plant materialPlant = EGS_Material_Plant.loader(_context).SOID(materialID).PlantID(plantID)
				.loadFirstNotNull();
		MovementTypeFormula movementTypeFormula = new MovementTypeFormula(_context);
		// 推导出返回的每个记录的物料单位用量、物料基本单位用量

		// 以下代码是对BOM的数量进行转换
		BigDecimal baseQuantity = materialBOMHeader.getBaseQuantity();

		// 按报告点计算装配取反的数量差
		HashMap<Long, String> bomDtlItemNoRef = new HashMap<>();
		// This is null unless the confirmation is an assembly backflush under a profile with
		// report point backlash, no automatic goods receipt and no header report point. When it is
		// set, it maps each report point item number to the quantity still to be backflushed
		// there.
		JSONObject reportPointQtyMap = calcReportPointQtyToAssemblyBackFlush();

		// selectBOMDtls returns either all BOM lines or only those allocated to the routing
		// operations in the report point's range. It also fills bomDtlItemNoRef when the map above
		// is in use.
		for (EPP_MaterialBOMDtl dtl : selectBOMDtls(materialBOM, RoutingID, IsReportPoint, IsRefCompByReportPoint,
				ReportPoint, postingDate, ProductCostCollectorSOID, bomDtlItemNoRef, reportPointQtyMap)) {
			// BOM在有效期内
			if (postingDate.compareTo(dtl.getValidEndDate()) >= 0 || postingDate.compareTo(dtl.getValidStartDate()) < 0) {
				// 不在有效期内
				continue;
			}

			// 需求数量
			BigDecimal quantity = dtl.getQuantity();
			// 基本计量单位的数量
			BigDecimal baseBOMQuantity = dtl.getBaseQuantity();

			// 物料行项目用量除以BOM的基本数量得到的本物料在表单单位的用量
			quantity = quantity.divide(baseQuantity, 10, 5);
			// 物料行项目基本数量除以BOM基本数量得到的本单位在基本单位下的用量
			baseBOMQuantity = baseBOMQuantity.divide(baseQuantity, 10, 5);
			// A fixed-quantity virtual assembly yields no row of its own, but its sub-BOM is
			// exploded. The first BOM found for that material in this plant is used, and this
			// line's per-unit quantity is passed as the parent quantity. A fixed-quantity line
			// that is not virtual is skipped entirely.
			if (dtl.getIsFixQuantity() == 1 && dtl.getIsVirtualAssembly() == 1) {
				// 获取虚拟件下的BOM数据
				SqlString sql = SqlString.format(
						MaterialBOMFormula.GenMaterialBOMByPlantIDMaterialID_SQL_1, plantID,
						dtl.getMaterialID());
				DataTable dataTable = this.getResultSet(sql);

				if (dataTable != null && dataTable.size() > 0) {
					// The recursive call passes production version 0. Storage location fallbacks
					// one level down therefore see no version and no issue location.
					obtainBOMData(dataTable.getLong(0, "SOID"), RoutingID, ReportPoint, quantity,
							automaticReceiptTable, postingDate, 0L, IsReportPoint, IsRefCompByReportPoint,
							ProductCostCollectorSOID);
				}
				continue;
			} else if (dtl.getIsFixQuantity() == 1) {
				// 如果是固定数量，则忽略
				continue;
			}
			// When the line is mapped to a report point with a pending quantity, a pending
			// quantity of zero drops the line. Otherwise AdditionQuantity is the pending quantity
			// minus resultQty and is added on top of it. Example: resultQty 10 and pending 12 give
			// AdditionQuantity 2.
			BigDecimal AdditionQuantity = BigDecimal.ZERO;
			if (reportPointQtyMap != null) {
				String itemNo = bomDtlItemNoRef.get(dtl.getOID());
				if (reportPointQtyMap.has(itemNo)) {
					BigDecimal qtyFromRepeatManufactureConform = reportPointQtyMap.getBigDecimal(itemNo);
					if (qtyFromRepeatManufactureConform.compareTo(BigDecimal.ZERO) == 0) {
						continue;
					} else {
						AdditionQuantity = qtyFromRepeatManufactureConform.subtract(resultQty);
					}
				}
			}

			// 填充可存储数据的字段
			automaticReceiptTable.append();
			automaticReceiptTable.setLong("OID", _context.applyNewOID());
			automaticReceiptTable.setLong("SOID", _context.getOID());
			automaticReceiptTable.setInt("FilterSign", 0);
			automaticReceiptTable.setLong("ClientID", getClientID());

			// 复制物料行项目中的字段到低阶件收货
			automaticReceiptTable.setLong("PlantID", plantID);
			automaticReceiptTable.setLong("MaterialID", dtl.getMaterialID());
			automaticReceiptTable.setLong("UnitID", dtl.getUnitID());
			automaticReceiptTable.setLong("BaseUnitID", dtl.getBaseUnitID());
			automaticReceiptTable.setLong("DocumentDate", postingDate);
			automaticReceiptTable.setLong("PostingDate", postingDate);
			automaticReceiptTable.setInt("BaseUnitDenominator",
					dtl.getBaseUnitDenominator());
			automaticReceiptTable.setInt("BaseUnitNumerator",
					dtl.getBaseUnitNumerator());

			// 复制需求量和基本计量单位至低阶件收货
			automaticReceiptTable.setNumeric("BOMQuantity", quantity);
			automaticReceiptTable.setNumeric("BOMBaseQuantity", baseBOMQuantity);
			// Quantity is the per-unit usage times the parent quantity plus AdditionQuantity. With
			// 2 per unit, resultQty 10 and AdditionQuantity 2 this gives 24, and BaseQuantity is
			// computed the same way from the base usage.
			automaticReceiptTable.setNumeric("Quantity",
					quantity.multiply(resultQty.add(AdditionQuantity)));
			automaticReceiptTable.setNumeric("BaseQuantity",
					baseBOMQuantity.multiply(resultQty.add(AdditionQuantity)));
			automaticReceiptTable.setNumeric("AdditionQuantity", AdditionQuantity);

			// When the BOM line itself is not flagged as a virtual assembly, the material/plant
			// setting decides. Only the line's own flag triggers the recursion below.
			int IsVirtualAssembly = dtl.getIsVirtualAssembly();
			if (IsVirtualAssembly == 0) {
				IsVirtualAssembly = formula.getVirtualAssemblyByMaterial(plantID, dtl.getMaterialID());
			}
			automaticReceiptTable.setInt("IsVirtualAssembly", IsVirtualAssembly);
			automaticReceiptTable.setString("OrderCategory", "05");
			automaticReceiptTable.setLong("TCodeID",
					TCode.loader(_context).Code("MFBF").loadNotNull().getOID());

			// The BOM line's storage location wins. Otherwise it is derived through
			// getStorageLocationID with the production version and the MRP group of the BOM header
			// material.
			Long storageLocationID = dtl.getStorageLocationID();
			if (storageLocationID.equals(0L)) {
				// 如果物料行项目中未设置库存地点
				storageLocationID = getStorageLocationID(plantID, dtl.getMaterialID(), productionVersionID,
						materialPlant.getMRPGroupID());
			}
			automaticReceiptTable.setLong("StorageLocationID", storageLocationID);

			// 设置移动类型
			Long moveTypeID = getBacklashAutomaticReceiptMoveTypeID();
			if (moveTypeID.longValue() == 0) {
				MessageFacade.push("PP_REPEATMANUFACTURECONFIRM008");
			} else {
				EMM_MoveType moveType = EMM_MoveType.load(_context, moveTypeID);
				automaticReceiptTable.setLong("MoveTypeID", moveTypeID);
				automaticReceiptTable.setInt("Direction", moveType.getDirection());
			}

			// Special identity, stock type and the dynamic identity item key all follow from the
			// movement type, and they are computed even when that ID is 0.
			String specialIdentity = movementTypeFormula.getDefaultSpecialIdentityByMoveTypeID(moveTypeID);// 特殊库存
			automaticReceiptTable.setString("SpecialIdentity", specialIdentity);
			automaticReceiptTable.setInt("StockType",
					movementTypeFormula.getStockTypeByMoveTypeID(moveTypeID));// 库存类型
			automaticReceiptTable.setString("DynIdentityIDItemKey",
					MSEGUtils.getIdentityItemKey(specialIdentity));

			// 如果是虚拟件，就要看是否存在BOM，存在则把该物料的BOM也推导出来
			if (dtl.getIsVirtualAssembly() == 1) {
				// 获取虚拟件下的BOM数据
				SqlString sql = SqlString.format(
						MaterialBOMFormula.GenMaterialBOMByPlantIDMaterialID_SQL_1, plantID,
						dtl.getMaterialID());
				DataTable dataTable = this.getResultSet(sql);
				if (dataTable != null && dataTable.size() > 0) {
					obtainBOMData(dataTable.getLong(0, "SOID"), RoutingID, ReportPoint, quantity,
							automaticReceiptTable, postingDate, 0L, IsReportPoint, IsRefCompByReportPoint,
							ProductCostCollectorSOID);
				}
			}
		}
		return automaticReceiptTable;
	}

	/**
	 * Picks the BOM lines to explode. Without report point flags and with a blank report point, it
	 * returns every BOM line and, when the assembly map is active, records which report point each
	 * line belongs to. Otherwise it keeps the BOM lines chosen by findBOMDtlOids, in that set's
	 * order, and skips OIDs the BOM does not contain.
	 */
	private List<EPP_MaterialBOMDtl> selectBOMDtls(PP_MaterialBOM materialBOM, Long RoutingID, int IsReportPoint,
			int IsRefCompByReportPoint, String ReportPoint, Long postingDate, Long ProductCostCollectorSOID,
			HashMap<Long, String> bomDtlItemNoRef, JSONObject reportPointQtyMap) throws Throwable {
		List<EPP_MaterialBOMDtl> dtls = new ArrayList<>();
		if (IsReportPoint == 0 && IsRefCompByReportPoint == 0 && StringUtil.isBlankOrNull(ReportPoint)) {
			// 不是报告点，不是报告点自动引用，报告点为空
			if (materialBOM == null) {
				// Only the plain path guards against a missing BOM. The report point path needs
				// the BOM to read its lines and allocations.
				return dtls;
			}
			if (reportPointQtyMap != null) {
				fillBOMDtlItemNo(materialBOM, RoutingID, postingDate, ProductCostCollectorSOID, bomDtlItemNoRef);
			}
			return materialBOM.epp_materialBOMDtls();
		} else {
			Set<Long> dynOIDs = findBOMDtlOids(materialBOM, RoutingID, IsReportPoint, IsRefCompByReportPoint,
					ReportPoint, postingDate, ProductCostCollectorSOID);
			for (Long oid : dynOIDs) {
				EPP_MaterialBOMDtl dtl = materialBOM.epp_materialBOMDtl(oid);
				if (dtl != null) {
					dtls.add(dtl);
				}
			}
			return dtls;
		}
	}

	/**
	 * Gathers the oid field of each entity into a set used for membership tests. Duplicate OIDs
	 * collapse to one entry.
	 */
	private Set<Long> collectOids(List<? extends AbstractTableEntity> entities) throws Throwable {
		Set<Long> oids = new HashSet<>();
		for (AbstractTableEntity e : entities) {
			oids.add(e.oid);
		}
		return oids;
	}

	/**
	 * Builds the same BOM line to report point map as fillBOMDtlItemNo, but in a fresh map.
	 */
	private Map<Long, String> mapBOMDtlToItemNo(PP_MaterialBOM materialBOM, Long RoutingID, Long postingDate,
			Long ProductCostCollectorSOID) throws Throwable {
		Map<Long, String> map = new HashMap<>();
		return fillBOMDtlItemNo(materialBOM, RoutingID, postingDate, ProductCostCollectorSOID, map);
	}

	/**
	 * Walks the report points in ascending order. For each one it selects the operations after the
	 * previous report point up to and including this one, and maps the BOM lines allocated to
	 * those operations to this report point. Example: with report points 0020 and 0040, a line
	 * allocated to operation 0030 maps to 0040.
	 */
	private Map<Long, String> fillBOMDtlItemNo(PP_MaterialBOM materialBOM, Long RoutingID, Long postingDate,
			Long ProductCostCollectorSOID, Map<Long, String> map) throws Throwable {
		// 获取报告点工序号
		List<String> itemNos = getSortedItemNos(postingDate, RoutingID, ProductCostCollectorSOID);
		for (String itemNo : itemNos) {
			// The flags 1 and 1 make selectProcessDtlRange end the range at itemNo instead of
			// running to the last operation.
			List<EPP_Routing_ProcessDtl> dtls = loadProcessDtls(RoutingID, 1, 1, itemNo, itemNos);

			// Lines with no allocation on this routing are only added for the first report point,
			// so they all map to the lowest report point number.
			Set<Long> dynOIDs = matchBOMDtlOids(materialBOM, RoutingID, itemNo, itemNos, dtls);
			for (Long oid : dynOIDs) {
				map.put(oid, itemNo);
			}

		}
		return map;
	}

	// 选择符合条件的BOM明细行
	// 参数说明
	// materialBOM: Material BOM对象
	// RoutingID: 路由ID
	// IsReportPoint: 是否报告点
	// IsRefCompByReportPoint: 报告点自动引用基础数据
	// ReportPoint: 报告/生产工序
	// postingDate: 过账日期
	// ProductCostCollectorSOID: 生产成本收集器SOID
	private Set<Long> findBOMDtlOids(PP_MaterialBOM materialBOM, Long RoutingID, int IsReportPoint,
			int IsRefCompByReportPoint, String ReportPoint, Long postingDate, Long ProductCostCollectorSOID)
			throws Throwable {
		// Resolves the report point item numbers and the operations in range, then returns the BOM
		// line OIDs that belong to those operations.
		List<String> itemNos = getSortedItemNos(postingDate, RoutingID, ProductCostCollectorSOID);
		List<EPP_Routing_ProcessDtl> dtls = loadProcessDtls(RoutingID, IsReportPoint, IsRefCompByReportPoint,
				ReportPoint, itemNos);

		return matchBOMDtlOids(materialBOM, RoutingID, ReportPoint, itemNos, dtls);
	}

	private Set<Long> matchBOMDtlOids(PP_MaterialBOM materialBOM, Long RoutingID, String ReportPoint,
			List<String> itemNos, List<EPP_Routing_ProcessDtl> dtls) throws Throwable {
		// An allocation selects its BOM line only when its operation is in dtls. Every allocated
		// line is removed from bomDtlOids whether or not it was selected, which leaves only the
		// lines no allocation names on this routing.
		Set<Long> dtlOIDs = collectOids(dtls);
		Set<Long> bomDtlOids = collectOids(materialBOM.epp_materialBOMDtls());
		List<EPP_Routing_CompAllocation> compAllocations = EPP_Routing_CompAllocation.loader(_context)
				.MaterialBOMSOID(materialBOM.getOID()).RoutingID(RoutingID).loadList();

		Set<Long> dynOIDs = new LinkedHashSet<>();
		if (compAllocations != null) {
			for (EPP_Routing_CompAllocation compAllocation : compAllocations) {
				Long dtlOID = compAllocation.getRoutingProcessDtlOID();
				Long bomDtlOid = compAllocation.getMaterialBOMDtlOID();
				if (dtlOIDs.contains(dtlOID)) {
					dynOIDs.add(bomDtlOid);
				}
				bomDtlOids.remove(bomDtlOid);
			}
			// Lines without an allocation are added only for the lowest report point and only when
			// the range is not empty. This keeps them from being counted once per report point.
			if (!dtls.isEmpty() && !itemNos.isEmpty() && ReportPoint.equals(itemNos.get(0))) {
				dynOIDs.addAll(bomDtlOids);
			}
		} else {
			// With no allocation list at all, every BOM line is returned regardless of the
			// operation range.
			dynOIDs.addAll(bomDtlOids);

		}

		return dynOIDs;
	}

	/**
	 * Reads the operations of the routing's first process sequence of SequenceType 0 and narrows
	 * them with selectProcessDtlRange. A routing without such a sequence makes get(0) throw.
	 */
	private List<EPP_Routing_ProcessDtl> loadProcessDtls(Long RoutingID, int IsReportPoint, int IsRefCompByReportPoint,
			String ReportPoint, List<String> itemNos) throws Throwable {
		List<EPP_Routing_ProcessSequence> sequences = EPP_Routing_ProcessSequence.loader(_context).SOID(RoutingID)
				.SequenceType(0).loadList();
		List<EPP_Routing_ProcessDtl> dtls = EPP_Routing_ProcessDtl.loader(_context).SOID(RoutingID)
				.POID(sequences.get(0).getOID()).loadList();
		return selectProcessDtlRange(dtls, IsReportPoint, IsRefCompByReportPoint, ReportPoint, itemNos);
	}

	/**
	 * Returns the operations between the previous report point and ReportPoint. The list is sorted
	 * ascending by item number in place. When IsReportPoint is 0 all operations are returned.
	 */
	private List<EPP_Routing_ProcessDtl> selectProcessDtlRange(List<EPP_Routing_ProcessDtl> dtls, int IsReportPoint,
			int IsRefCompByReportPoint, String ReportPoint, List<String> itemNos) throws Throwable {
		List<EPP_Routing_ProcessDtl> selectedDtls = new ArrayList<>();
		if (dtls.isEmpty()) {
			return dtls;
		}
		sortProcessDtls(dtls, 1);

		if (IsReportPoint == 0) {
			return dtls;
		}
		int theStart = 0;
		int theEnd = 0;
		// theStart ends one past the last report point before ReportPoint, and theEnd ends at
		// ReportPoint's index. Example: operations 0010, 0020, 0030, 0040 with report points 0020
		// and 0040 and ReportPoint 0040 give theStart 2 and theEnd 3, which selects 0030 and 0040.
		for (int i = 0; i < dtls.size(); i++) {
			EPP_Routing_ProcessDtl eppRoutingProcessDtl = dtls.get(i);
			if (!itemNos.contains(eppRoutingProcessDtl.getItemNo())) {
				continue;
			}
			if (eppRoutingProcessDtl.getItemNo().equals(ReportPoint)) {
				theEnd = i;
				break;
			}
			theStart = i + 1;
		}
		// Without a reference by report point, the range runs to the last operation, so in the
		// example 0030 and 0040 are still selected but a later 0050 would be too. If ReportPoint
		// is never found, theEnd stays 0. The result is then just the first operation when no
		// report point came before it, and empty otherwise.
		if (IsRefCompByReportPoint == 0) {
			theEnd = dtls.size() - 1;
		}
		for (int i = theStart; i <= theEnd; i++) {
			selectedDtls.add(dtls.get(i));
		}

		return selectedDtls;
	}

	/**
	 * 填充自动收货BOM信息表头要存储的数据
	 * 
	 * @param headerEntity
	 * @param dtl
	 */
	public void fillBacklashAutomaticReceipt(PP_RepeatManufactureConfirm headerEntity, EPP_BacklashAutomaticReceipt dtl)
			throws Throwable {
		// Copies one detached row into a new row of the document's receipt table. Only the fields
		// listed here are carried over.
		EPP_BacklashAutomaticReceipt receipt = headerEntity.newEPP_BacklashAutomaticReceipt();
		receipt.setPlantID(dtl.getPlantID());
		receipt.setMaterialID(dtl.getMaterialID());
		receipt.setBaseUnitDenominator(dtl.getBaseUnitDenominator());
		receipt.setBaseUnitNumerator(dtl.getBaseUnitNumerator());
		receipt.setBOMQuantity(dtl.getBOMQuantity());
		receipt.setBOMBaseQuantity(dtl.getBOMBaseQuantity());
		receipt.setQuantity(dtl.getQuantity());
		receipt.setAdditionQuantity(dtl.getAdditionQuantity());
		receipt.setIsVirtualAssembly(dtl.getIsVirtualAssembly());
		receipt.setTCodeID(dtl.getTCodeID());
		receipt.setStorageLocationID(dtl.getStorageLocationID());
		receipt.setMoveTypeID(dtl.getMoveTypeID());
	}

	/**
	 * 根据重复制造参数文件获取移动类型
	 * 
	 * @throws Throwable
	 */
	public Long getMovementTypes(Boolean neutralReversal, String type) throws Throwable {
		// Maps a kind of posting to a movement type of the loaded profile, using the reversal
		// movement types when neutralReversal is true. The keys must be exactly GoodsReceipt,
		// GoodsIssue, ByProduct or Scarp. Any other key returns 0.
		Long movementTypes = 0L;
		if (neutralReversal) {
			// 取反中性时取冲销移动类型
			switch (type) {
			case "GoodsReceipt":
				movementTypes = repeatManufactureProfile.getGoodsReceiptReversMoveTypeID();
				break;
			case "GoodsIssue":
				movementTypes = repeatManufactureProfile.getGoodsIssueReversMoveTypeID();
				break;
			case "ByProduct":
				movementTypes = repeatManufactureProfile.getByProductReversalMoveTypeID();
				break;
			case "Scarp":
				movementTypes = repeatManufactureProfile.getScrapRewersalMoveTypeID();
				break;
			}
		} else {
			switch (type) {
			case "GoodsReceipt":
				movementTypes = repeatManufactureProfile.getGoodsReceiptMoveTypeID();
				break;
			case "GoodsIssue":
				movementTypes = repeatManufactureProfile.getGoodsIssueMoveTypeID();
				break;
			case "ByProduct":
				movementTypes = repeatManufactureProfile.getByProductMoveTypeID();
				break;
			case "Scarp":
				movementTypes = repeatManufactureProfile.getScrapMoveTypeID();
				break;
			}
		}
		return movementTypes;
	}

	/**
	 * 生成重复制造确认、成品收货、低阶件收货凭证前计算
	 * 
	 * @throws Throwable
	 */
	public void genVouchersBeforeSave() throws Throwable {
		// Runs before save. It posts the finished-goods receipt, fills missing storage locations,
		// creates material documents for the receipt rows or logs their errors, decides
		// IsNeedToSave, sets the process type, and writes report point records for assembly
		// backflush. The shared neutralReversal and profile fields are set first because
		// genGoodsReceipt and the documents it builds read them.
		PP_RepeatManufactureConfirm headerEntity = PP_RepeatManufactureConfirm.parseDocument(this.getDocument());

		// neutralReversal is the exclusive-or of IsFromReverse and IsNeutralReversal. A normal
		// confirmation with neutral reversal gives true, and the reversal of that confirmation
		// gives false again.
		neutralReversal = (headerEntity.getIsFromReverse() == 0 && headerEntity.getIsNeutralReversal() == 1)
				|| (headerEntity.getIsFromReverse() == 1 && headerEntity.getIsNeutralReversal() == 0);
		Long repeatManufacturePrifileID = headerEntity.getRepeatManufactureProfileID();
		Long postingDate = headerEntity.getPostingDate();
		repeatManufactureProfile = PP_RepeatManufactureProfile.load(_context, repeatManufacturePrifileID);
		// 成品收货
		boolean goodsReceiptBringModel = genGoodsReceipt(headerEntity);

		List<EPP_BacklashAutomaticReceipt> receipts = headerEntity.epp_backlashAutomaticReceipts();
		// 以销定产时，未设置库存地点的低阶件收货使用单据头的库存地点
		if (headerEntity.getIsFromKB() > 0 && receipts.size() > 0) {
			// For a KB-originated confirmation, receipt rows without a storage location take the
			// header's storage location before any material document is built.
			for (EPP_BacklashAutomaticReceipt receipt : receipts) {
				receipt.setStorageLocationID((receipt.getStorageLocationID() == 0) ? headerEntity.getStorageLocationID()
						: receipt.getStorageLocationID());

			}
		}

		boolean hasUncorrectData = false;
		ProcessconfirmGoodsMovement confirmGoodsMovement = new ProcessconfirmGoodsMovement(_context);
		Boolean isCreatePostProcessRecords = repeatManufactureProfile.getIsCreatePostProcessRecords() == 1;

		// In mandatory dialog correction mode the material documents are created directly. The
		// error-log path below is then switched off by clearing isCreatePostProcessRecords.
		if (repeatManufactureProfile.getIsCorrectInDialogMode() == 1
				&& repeatManufactureProfile.getIsMandatoryCorrect() == 1) {
			hasUncorrectData = confirmGoodsMovement.createMaterialVoucher(receipts, postingDate,
					headerEntity.document, headerEntity.getIsFromReverse() == 1 ? true : false);
			isCreatePostProcessRecords = false;
		}

		boolean hasError = false;
		// Outside activity backflush and with post-process records enabled, each receipt row is
		// checked first. The error rows are collected in one PP_ErrorLog entity and linked back to
		// this confirmation's OID.
		if (headerEntity.getIsActiveBackFlush() == 0 && isCreatePostProcessRecords) {
			PP_ErrorLog errorLogEntity = EntityContext.newBillEntity(_context, PP_ErrorLog.class, false);
			for (EPP_BacklashAutomaticReceipt receipt : receipts) {
				// 物料凭证生成前对低阶件收货的物料数据进行检查
				EPP_ErrorLog errorLog = confirmGoodsMovement.checkmaterialDocumentData(receipt,
						headerEntity.document, postingDate, headerEntity.getIsFromReverse() == 1 ? true : false,
						errorLogEntity, isCreatePostProcessRecords);
				if (errorLog != null) {
					errorLog.setProcessConfirmSOID(headerEntity.getOID());
				}
			}

			List<EPP_ErrorLog> errorLogList = errorLogEntity.epp_errorLogs();
			// Any logged error saves the logs, flags the confirmation for reprocessing, and forces
			// IsNeedToSave to 1 below.
			if (errorLogList != null && errorLogList.size() > 0) {
				this.save(errorLogList, "PP_ErrorLog");
				// 取反生产订单确认单包含错误数据的标记
				headerEntity.setIsReprocess(1);
				hasError = true;
			}

			// 创建物料凭证
			JSONObject jsonObject = confirmGoodsMovement.createMaterialVoucherWithError(receipts, postingDate,
					headerEntity.getIsFromReverse() == 1 ? true : false, headerEntity.document);
			// A positive success count from createMaterialVoucherWithError is treated like posted
			// uncorrected data, which also forces IsNeedToSave to 1.
			if (jsonObject.getInt("success") > 0) {
				hasUncorrectData = true;
			}
		}

		// IsNeedToSave stays 1 when a goods receipt was posted, a material document was made or an
		// error was logged, and also for activity or assembly backflush. Only a component
		// backflush that posted nothing gets 0 plus a pushed message.
		if (!goodsReceiptBringModel && !hasUncorrectData && !hasError) {
			if (headerEntity.getIsActiveBackFlush() == 1 || headerEntity.getIsAssemblyBackFlush() == 1) {
				headerEntity.setIsNeedToSave(1);
			} else {
				headerEntity.setIsNeedToSave(0);
				MessageFacade.push("PP_REPEATMANUFACTURECONFIRM009");
			}
		} else {
			headerEntity.setIsNeedToSave(1);
		}

		// 取反处理类型
		headerEntity.setProcessType(this.calcProcessType(headerEntity));
		// Report point records are only written for assembly backflush. The goods-receipt result
		// decides whether the final 9999 record is added.
		if (headerEntity.getIsAssemblyBackFlush() == 1) {
			// 生成报告点
			this.reportPointItemGenerate(headerEntity, headerEntity.getIsNeutralReversal(),
					headerEntity.getIsFromReverse(), goodsReceiptBringModel);
		}

	}

	/**
	 * Creates the finished-goods receipt document and adjusts plan orders. It returns true only
	 * when that document was created, which happens only for an assembly backflush that is not
	 * scrap.
	 */
	private boolean genGoodsReceipt(PP_RepeatManufactureConfirm headerEntity) throws Throwable {
		// 只有在取反装配勾选且非判废,才会进行成品收货的调用
		if (headerEntity.getIsAssemblyBackFlush() == 1 && headerEntity.getIsScrap() == 0) {
			// 通过报告点过账进行的取反
			String theReportPoint = headerEntity.getReportPoint();
			Long RoutingID = headerEntity.getRoutingID();
			Long ProductCostCollectorSOID = headerEntity.getProductCostCollectorSOID();
			Long postingDate = headerEntity.getPostingDate();
			// With a report point entered, a profile that backflushes at report points without
			// automatic goods receipt posts nothing here.
			if (!StringUtil.isBlankOrNull(theReportPoint)) {
				if (headerEntity.getRepeatManufactureProfile().getIsReportPointBacklash() == 1
						&& headerEntity.getRepeatManufactureProfile().getIsAutomaticGoodsReceipt() == 0) {
					// 报告点取反，并不自动过账成品收货
					return false;
				}

				// 仅当报告点为最后报告点的时候自动过账
				List<EPP_Routing_ProcessDtl> selectedDtls = loadReportPointDtls(postingDate, RoutingID,
						ProductCostCollectorSOID);
				// Sorting descending puts the highest report point first. Example: with report
				// points 0020 and 0040, only a confirmation at 0040 posts the goods receipt, and
				// one at 0020 returns false.
				sortProcessDtls(selectedDtls, -1);

				if (!selectedDtls.get(0).getItemNo().equals(theReportPoint)) {
					return false;
				}

			}
			// The document's OID and number are kept on the header, and
			// updateProductCostCollectorStatus later checks that OID.
			MM_MSEG bean = createcreateMaterialVoucher_101(headerEntity);
			headerEntity.setGoodsReceiptMSEGSOID(bean.getOID());
			headerEntity.setGoodsReceiptMSEGDocNo(bean.getDocumentNumber());
			// 如是以销定产，返回true
			if (headerEntity.getIsFromKB() > 0) {
				// KB-originated confirmations post the goods receipt but leave plan orders
				// untouched.
				return true;
			}

			// 取反中性时按参数文件生成计划单
			if (neutralReversal) {
				// For neutral reversal, plan orders are created or MRP is run according to the
				// profile, with today as the basic end date.
				creatingPlannedOrersWhenReversing(headerEntity.getPlantID(), headerEntity.getMaterialID(),
						headerEntity.getConfirmBaseQuantity(), ERPDateUtil.getNowDateLong(),
						headerEntity.getProductionVersionID());
			} else {
				// Without a referenced plan order, the confirmed base quantity is consumed from
				// open plan orders chosen by production version.
				if (headerEntity.getPlanOrderSOID().equals(0L)) {
					// 未引用计划单时，按生产版本减少计划单数量
					planOrderReduction(headerEntity.getConfirmBaseQuantity(), headerEntity.getProductionVersionID(),
							headerEntity.getPlantID(), headerEntity.getMaterialID());
				} else {
					// 引用计划单时，减少该计划单数量
					if (repeatManufactureProfile.getIsReducePlOAssignedToVersion() == 1) {
						// A referenced plan order is only changed when the profile limits
						// reduction to orders assigned to the version. Its open quantity is total
						// minus changed base quantity. Example: total 10, changed 2, confirm 3
						// give an open quantity of 8 and a new total of 5, while a confirm of 8 or
						// more fixes and closes the order.
						BigDecimal confirmBaseQuantity = headerEntity.getConfirmBaseQuantity();
						PP_PlanOrder planOrder = PP_PlanOrder.load(_context, headerEntity.getPlanOrderSOID());
						BigDecimal openQuantity = planOrder.getTotalBaseQuantity()
								.subtract(planOrder.getChangeBaseQuantity());
						if (confirmBaseQuantity.compareTo(openQuantity) < 0) {
							// 进行减少
							planOrder.document.getContext().setPara("NotCalcProductVersion", 1);
							planOrder.setTotalBaseQuantity(openQuantity.subtract(confirmBaseQuantity));
						} else {
							// 自动关闭
							planOrder.setIsFixed(1);
							planOrder.setIsClose(1);
						}
						// Components and MRP status are refreshed before the order is deleted when
						// closed, or saved directly when it stays open.
						calcComponentBillQuantity(planOrder);
						if (planOrder.getIsClose() == 1) {
							delete(planOrder);
						} else {
							directSave(planOrder);
						}
					}
				}
			}

			return true;
		}
		return false;
	}

	public void creatingPlannedOrersWhenReversing(Long plantID, Long materialID, BigDecimal currentGRAmount,
			Long basicEndDate, Long productionVersion) throws Throwable {
		// 取反工序控制文件定义了不生成计划单,直接返回
		if (repeatManufactureProfile.getIsCreatePlanOrder() == 0) {
			// A profile that does not create plan orders makes reversal leave planning alone.
			return;
		}
		// 取反工序控制文件定义了生成按照当前收货量生成计划单
		if (repeatManufactureProfile.getIsForCurrentGRAmount() == 1) {
			// The order is created for exactly the reversed goods-receipt quantity, with no scrap,
			// and it is not fixed.
			createPlanOrder(plantID, materialID, currentGRAmount, basicEndDate, productionVersion, false, 0,
					BigDecimal.ZERO);
		} else {
			// 执行MRP运行
			PP_MRPRunning_Plant MRPRunning_Plant = newBillEntity(PP_MRPRunning_Plant.class);
			// 存放TCode识别
			MRPRunning_Plant.setTCode("MD03");
			MRPRunning_Plant.document.calcDelayFormula();
			MRPRunning_Plant.setPlantID(plantID);
			MRPRunning_Plant.setMaterialID(materialID);
			MRPRunning_Plant.document.getContext().setPara("TCode", "MD03");
			MRPExecutiveFunction execFunction = new MRPExecutiveFunction(MRPRunning_Plant.document.getContext());
			execFunction.executive();
		}
	}

	/*
	 * 通过传入参数直接保存计划单
	 */
	public void createPlanOrder(Long plantID, Long materialID, BigDecimal currentGRAmount, Long basicEndDate,
			Long productionVersion, Boolean isAutoCreate, int isFixed, BigDecimal scrapQuantity) throws Throwable {
		// Saves a new plan order with parameter set LA. Its total base quantity is the amount plus
		// the scrap, for example 5 plus 1 gives 6, and the scrap is also stored separately.
		EGS_Material_Plant materialPlant = EGS_Material_Plant.loader(_context).SOID(materialID).PlantID(plantID)
				.loadFirstNotNull();
		materialPlant.getPurchaseType();
		EPP_PlanOrderParameterSet planOrderParameterSet = EPP_PlanOrderParameterSet.loader(_context).Code("LA")
				.load();
		PP_PlanOrder planOrder = newBillEntity(PP_PlanOrder.class);
		planOrder.setPlanOrderParameterSetID(planOrderParameterSet.getOID());
		planOrder.setScrapBaseQuantity(scrapQuantity);
		planOrder.setPlanPlantID(plantID);
		planOrder.setMaterialID(materialID);
		planOrder.setTotalBaseQuantity(currentGRAmount.add(scrapQuantity));
		planOrder.setBasicEndDate(basicEndDate);
		planOrder.setProductionVersionID(productionVersion);
		planOrder.setIsFixed(isFixed);
		this.save(planOrder);
	}

	/**
	 * 取反工序控制文件定义了基于生产版本减少计划单数量
	 * 
	 * @param currentGRAmount
	 * @param productionVersion
	 * @param plantID
	 * @param materialID
	 * @throws Throwable
	 */
	public void planOrderReduction(BigDecimal currentGRAmount, Long productionVersion, Long plantID, Long materialID)
			throws Throwable {
		// Reduces open plan orders of the plant and material by the goods-receipt quantity,
		// following the profile's flags. The first set flag of other versions, unassigned orders
		// and version only decides how widely orders are searched.
		int reductionPeriod = repeatManufactureProfile.getReductionPeriod();// 减少计划单时的范围
		int onlyReducePlOAssignedToVersion = repeatManufactureProfile.getIsReducePlOAssignedToVersion();// 只减少生产版本的计划单
		int reducePlusPlONotAssigned = repeatManufactureProfile.getIsPlusPlONotAssigned();// 先减少该生产版本的计划单，再减少未分配版本的计划单
		int canBeReducedOnlyPlOAssignedToOtherVersions = repeatManufactureProfile.getIsPlOAssignedToOtherVersions();// 再减少其他生产版本的计划单
		// Orders are considered up to the MRP date limit. Today with a reduction period of 0, and
		// today plus the period in days otherwise, so 7 means a week ahead.
		Long basisDate = ERPDateUtil.getNowDateLong();
		if (reductionPeriod > 0) {
			// 通过减少计划单日期范围计划出比当前日期大的最后日期
			basisDate = ERPDateUtil.dateLongAdd("d", reductionPeriod, ERPDateUtil.getNowDateLong());
		}
		// The base query matches plan orders of this plant and material that are not closed, still
		// have an open quantity (total minus changed above 0) and fall inside the date limit.
		SqlString sqlCommon = new SqlString().append("Select ", "OID", ", ").append("MRPDate", ", ")
				.append("CreateTime", ", ").append("DocumentNumber").append(" from ", "EPP_PlanOrder", " Where ")
				.append("PlanPlantID", "=").appendPara(plantID).append(" and ").append("MaterialID", "=")
				.appendPara(materialID).append(" and ").append("IsClose", "=").appendPara(0).append(" and ")
				.append("TotalBaseQuantity", "-", "ChangeBaseQuantity", " > ").appendPara(0)
				.append(" and ").append("MRPDate", "<=").appendPara(basisDate);

		// The three filters are the same version only, the same version or no version (0), and any
		// other assigned version.
		SqlString sqlQueryPlusOrderSameVersion = new SqlString().append(" and ").append("ProductionVersionID", "=")
				.appendPara(productionVersion);

		SqlString sqlQueryPlusOrderSameVersionOrNULL = new SqlString().append(" and (").append("ProductionVersionID", "=")
				.appendPara(productionVersion).append(" or ").append("ProductionVersionID", "=").appendPara(0)
				.append(")");

		SqlString sqlQueryPlusOrderOtherVersion = new SqlString().append(" and ").append("ProductionVersionID", ">")
				.appendPara(0).append(" and ").append("ProductionVersionID", "!=").appendPara(productionVersion);
		// Oldest MRP date first, then creation time and document number, so the earliest orders
		// are consumed first.
		SqlString order = new SqlString().append(" Order By ").append("MRPDate", ",").append("CreateTime", ",")
				.append("DocumentNumber");
		SqlString sqlQueryPlusOrderFirst = sqlCommon.clone();
		sqlQueryPlusOrderFirst.append(sqlQueryPlusOrderSameVersion, order);

		SqlString sqlQueryPlusOrderSecond = sqlCommon.clone();
		sqlQueryPlusOrderSecond.append(sqlQueryPlusOrderSameVersionOrNULL, order);

		SqlString sqlQueryPlusOrderThird = sqlCommon.clone();
		sqlQueryPlusOrderThird.append(sqlQueryPlusOrderOtherVersion, order);

		// Each stage runs only while quantity remains. The other-versions mode goes same version,
		// then same version or unassigned, then other versions. Same-version orders also match the
		// second query, but any that were closed and deleted in the first stage no longer match
		// it.
		if (canBeReducedOnlyPlOAssignedToOtherVersions == 1) {
			currentGRAmount = planOrderReductionQuantity(sqlQueryPlusOrderFirst, currentGRAmount);
			if (currentGRAmount.compareTo(BigDecimal.ZERO) > 0) {
				currentGRAmount = planOrderReductionQuantity(sqlQueryPlusOrderSecond, currentGRAmount);
				if (currentGRAmount.compareTo(BigDecimal.ZERO) > 0) {
					currentGRAmount = planOrderReductionQuantity(sqlQueryPlusOrderThird, currentGRAmount);
				}
			}
		} else if (reducePlusPlONotAssigned == 1) {
			currentGRAmount = planOrderReductionQuantity(sqlQueryPlusOrderFirst, currentGRAmount);
			if (currentGRAmount.compareTo(BigDecimal.ZERO) > 0) {
				currentGRAmount = planOrderReductionQuantity(sqlQueryPlusOrderSecond, currentGRAmount);
			}
		} else if (onlyReducePlOAssignedToVersion == 1) {
			currentGRAmount = planOrderReductionQuantity(sqlQueryPlusOrderFirst, currentGRAmount);
		}

	}

	public BigDecimal planOrderReductionQuantity(SqlString queryPlusOrderSql, BigDecimal currentGRAmount)
			throws Throwable {
		// Consumes currentGRAmount from the query's plan orders in result order and returns what
		// is left. With no rows the amount comes back unchanged.
		DataTable planOrderDataTable = this.getResultSet(queryPlusOrderSql);
		if (planOrderDataTable == null || planOrderDataTable.size() == 0) {
			return currentGRAmount;
		}
		for (int i = 0; i < planOrderDataTable.size(); i++) {
			Long planOrderID = planOrderDataTable.getLong(i, "OID");
			PP_PlanOrder planOrder = PP_PlanOrder.load(_context, planOrderID);
			BigDecimal openQuantity = planOrder.getTotalBaseQuantity()
					.subtract(planOrder.getChangeBaseQuantity());
			// An order with more open quantity than the remaining amount absorbs all of it. Its
			// total base quantity is set to the open quantity minus the amount, and the loop
			// stops. Example: open 10 and amount 4 set the total to 6 and return 0.
			if (openQuantity.compareTo(currentGRAmount) > 0) {
				// 进行减少
				planOrder.document.getContext().setPara("NotCalcProductVersion", 1);
				planOrder.setTotalBaseQuantity(openQuantity.subtract(currentGRAmount));
				// 自动关闭
				if (openQuantity.compareTo(currentGRAmount) == 0) {
					planOrder.setIsFixed(1);
					planOrder.setIsClose(1);
				}
				currentGRAmount = BigDecimal.ZERO;
				calcComponentBillQuantity(planOrder);
				if (planOrder.getIsClose() == 1) {
					delete(planOrder);
				} else {
					directSave(planOrder);
				}
				break;
			} else {
				// currentGRAmount大时，关闭计划单
				planOrder.setIsClose(1);
				planOrder.setIsFixed(1);
				currentGRAmount = currentGRAmount.subtract(openQuantity);
				calcComponentBillQuantity(planOrder);
				if (planOrder.getIsClose() == 1) {
					delete(planOrder);
				} else {
					directSave(planOrder);
				}
			}
		}
		return currentGRAmount;
	}

	public void calcComponentBillQuantity(PP_PlanOrder planOrder) throws Throwable {
		// 刷新计划单的组件
		PlanOrderFormula planOrderFormula = new PlanOrderFormula(_context);
		planOrderFormula.savePlanOrderToReservationBill(planOrder);

		// 更新的MRP相关状态
		MRPPlanFormula mRPPlanFormula = new MRPPlanFormula(_context);
		mRPPlanFormula.setMRPPlanProfile_PlanOrder(planOrder);
	}

	/**
	 * 创建物料凭证
	 * 
	 * @return
	 * @throws Throwable
	 */
	public MM_MSEG createcreateMaterialVoucher_101(PP_RepeatManufactureConfirm headerEntity) throws Throwable {
		// Builds and saves one material document for the finished product. The header and its
		// single detail row share the GoodsReceipt movement type chosen through the shared
		// neutralReversal flag.
		MM_MSEG bean = newBillEntity(MM_MSEG.class);
		MovementTypeFormula movementTypeFormula = new MovementTypeFormula(_context);
		// 成品收货移动类型
		Long movementTypes = getMovementTypes(neutralReversal, "GoodsReceipt");
		bean.setHeadDocumentDate(headerEntity.getDocumentDate());
		bean.setHeadPostingDate(headerEntity.getPostingDate());

		// The movement type is set on both the document head and the detail row, and the detail's
		// special identity and stock type come from it.
		bean.setMoveTypeID(movementTypes);
		bean.setTCodeID(headerEntity.getTCodeID());
		bean.setHead_OrderCategory("05");
		bean.setNotes(headerEntity.getNotes());

		EMM_MaterialDocument detail = bean.newEMM_MaterialDocument();
		detail.setOrderCategory("05");
		detail.setPlantID(headerEntity.getPlantID());
		detail.setMaterialID(headerEntity.getMaterialID());
		detail.setUnitID(headerEntity.getMeasureUnitID());
		// The quantity is the confirm quantity in the header's measure unit, not the base
		// quantity.
		detail.setQuantity(headerEntity.getConfirmQuantity());
		detail.setPostingDate(headerEntity.getPostingDate());
		detail.setStorageLocationID(headerEntity.getStorageLocationID());

		detail.setMoveTypeID(movementTypes);
		String specialIdentity = movementTypeFormula.getDefaultSpecialIdentityByMoveTypeID(movementTypes);
		detail.setSpecialIdentity(specialIdentity);
		detail.setStockType(movementTypeFormula.getStockTypeByMoveTypeID(movementTypes));// 库存类型
		detail.setDynIdentityIDItemKey(MSEGUtils.getIdentityItemKey(specialIdentity));

		// The product cost collector serves as both the dynamic order reference and the cost
		// collector of the row.
		detail.setDynOrderID(headerEntity.getProductCostCollectorSOID());
		detail.setProductCostCollectorID(headerEntity.getProductCostCollectorSOID());

		detail.setIsAllowReverse(0);

		// Delayed formulas run before the save so that derived fields are filled when
		// Macro_MidSave() executes.
		bean.document.calcDelayFormula(true);
		this.save(bean, "Macro_MidSave()");
		return bean;
	}

	/**
	 * 批量冲销重复制造确认数据
	 */
	public void reversalRepeatManufactureConfirm_Batch(String oids, Long postingDate) throws Throwable {
		// Reverses each confirmation in a comma-separated OID list, as in "12,15". An empty list
		// throws, and so does a list where no confirmation could be reversed. One success is
		// enough for the final message.
		Boolean result = false;
		if (oids == null || oids.length() == 0) {
			// 没有需要冲销的记录
			MessageFacade.throwException("REPEATMANUFACTURECONFIRM001");
		}
		String[] confirms = oids.split(",");
		for (int i = 0; i < confirms.length; i++) {
			Long confirmOID = TypeConvertor.toLong(confirms[i]);
			Boolean succ = reversalRepeatManufactureConfirm(confirmOID, postingDate);

			if (!result && succ) {
				result = succ;
			}
		}
		if (!result) {
			// 选择的数据都不满足冲销条件
			MessageFacade.throwException("REPEATMANUFACTURECONFIRM002");
		}
		MessageFacade.push("PP_REPEATMANUFACTURECONFIRM010");
	}

	/**
	 * 冲销重复制造确认数据
	 */
	public Boolean reversalRepeatManufactureConfirm(Long confirmOID, Long postingDate) throws Throwable {
		// Creates a reversal confirmation that mirrors a saved one and returns true. It returns
		// false without changes when the confirmation is already reversed or is itself a reversal.
		Boolean result = false;
		PP_RepeatManufactureConfirm confirm = PP_RepeatManufactureConfirm.load(_context, confirmOID);
		if (confirm.getIsReversed() != 1 && confirm.getIsFromReverse() != 1) {
			// 未取反的

			List<EPP_ReportPointItem> reportPointItemList = EPP_ReportPointItem.loader(_context)
					.RepeatManufactureConfirmSOID(confirmOID).IsCannotBeCancel(1).loadList();
			// Report point items linked to this confirmation and flagged as not cancellable block
			// the reversal with an exception.
			if (reportPointItemList != null && !reportPointItemList.isEmpty()) {
				// 重复制造确认单对应的报告点{0}不可取反
				MessageFacade.throwException("REPEATMANUFACTURECONFIRM003", confirm.getReportPoint());
			}
			PP_RepeatManufactureConfirm reversConfirm = newBillEntity(PP_RepeatManufactureConfirm.class);
			// The clone becomes the reversal. It gets IsFromReverse 1, the new posting date, an
			// empty document number so a new one is assigned, and a link back to the original.
			reversConfirm = EntityUtil.cloneNew(this, confirm);
			reversConfirm.setIsFromReverse(1);
			reversConfirm.setPostingDate(postingDate);
			reversConfirm.setDocumentNumber("");
			reversConfirm.setReversalREMConfirmSOID(confirmOID);
			List<EPP_BacklashAutomaticReceipt> receipts = reversConfirm.epp_backlashAutomaticReceipts();
			if (receipts != null && receipts.size() > 0) {
				for (EPP_BacklashAutomaticReceipt receipt : receipts) {
					// The movement type is recomputed after IsFromReverse is set, so the
					// exclusive-or flips. A normal original gets the reversal goods-issue or scrap
					// movement type of the profile.
					receipt.setMoveTypeID(getRepeatManufactureMoveTypeID(reversConfirm));
				}
			}

			// The sign field and every activity quantity are negated, so an activity of 8 becomes
			// -8 on the reversal.
			reversConfirm.setNegative(reversConfirm.getNegative() * -1);
			for (EPP_REMConfirm_ActiveType rEMConfirm_ActiveType : reversConfirm.epp_rEMConfirm_ActiveTypes()) {
				rEMConfirm_ActiveType.setActiveTypeQuantity(rEMConfirm_ActiveType.getActiveTypeQuantity().negate());
			}
			this.save(reversConfirm, "Macro_Save()");
			// When the original posted activity backflush to CO, its CO voucher is reversed as
			// well.
			if (reversConfirm.getIsSavedActiveBacklash() == 1) {
				PP_RepeatManufactureConfirm2COVoucher.reverCOVoucher(this, confirmOID);
			}
			// The original is marked reversed only after the reversal saved, which is what keeps
			// it from being reversed twice.
			confirm.setIsReversed(1);
			this.directSave(confirm);
			result = true;
		}
		return result;
	}

	/**
	 * Adds the activity rows of one routing operation under routing row parentDtlOID. It returns
	 * false when the operation has no activities or when its report point has nothing left to
	 * backflush, so the caller can drop the empty routing row.
	 */
	private boolean fillActiveTypes(PP_RepeatManufactureConfirm headerEntity, PP_Routing routing, Long routingProcessDtlOID,
			Long parentDtlOID, JSONObject reportPointQtyMap) throws Throwable {

		List<String> itemNos = getSortedItemNos(headerEntity.getPostingDate(), headerEntity.getRoutingID(),
				headerEntity.getProductCostCollectorSOID());

		HashMap<String, BigDecimal> acticeQuantity = getActiceQuantity(headerEntity);
		BigDecimal confirmQuantity = headerEntity.getConfirmQuantity();

		List<EPP_Routing_ActiveType> activeTypes = routing.epp_routing_ActiveTypes("POID", routingProcessDtlOID);
		if (activeTypes.isEmpty()) {
			return false;
		}
		// 取反中性
		boolean neutralReversal = (headerEntity.getIsFromReverse() == 0 && headerEntity.getIsNeutralReversal() == 1)
				|| (headerEntity.getIsFromReverse() == 1 && headerEntity.getIsNeutralReversal() == 0);

		// Neutral reversal, computed as the same exclusive-or as elsewhere, makes every quantity
		// negative and sets the header's sign to -1.
		int direction = neutralReversal ? -1 : 1;
		headerEntity.setNegative(direction);

		BigDecimal difference = BigDecimal.ZERO;
		String parentItemNo = activeTypes.get(0).getParentItemNo();
		if (reportPointQtyMap != null) {
			// The operation belongs to the first report point whose item number sorts at or after
			// it, or to "_" when there is none. Example: operation 0015 with report points 0010
			// and 0020 belongs to 0020.
			String itemNo = "_";
			for (String itemNo1 : itemNos) {
				if (parentItemNo.compareTo(itemNo1) <= 0) {
					itemNo = itemNo1;
					break;
				}
			}
			// A pending quantity of zero skips the operation. Otherwise AdditionQuantity is
			// pending minus confirmed, for example 12 minus 10 gives 2.
			if (reportPointQtyMap.has(itemNo)) {
				BigDecimal qtyFromRepeatManufactureConform = reportPointQtyMap.getBigDecimal(itemNo);
				if (qtyFromRepeatManufactureConform.compareTo(BigDecimal.ZERO) == 0) {
					return false;
				} else {
					difference = qtyFromRepeatManufactureConform.subtract(confirmQuantity);
				}
			}
		}
		for (EPP_Routing_ActiveType activeType : activeTypes) {
			EPP_REMConfirm_ActiveType confirmActiveType = headerEntity.newEPP_REMConfirm_ActiveType();
			confirmActiveType.setPOID(parentDtlOID);
			confirmActiveType.setActivityTypeID(activeType.getActivityTypeID());
			confirmActiveType.setParameterID(activeType.getParameterID());
			confirmActiveType.setActivityTypeUnitID(activeType.getUnitID());
			confirmActiveType.setAdditionQuantity(difference);

			// The key matches getActiceQuantity, for example "0030:55". An activity missing from
			// the estimate gets quantity 0.
			String key = (parentItemNo + ":" + activeType.getActivityTypeID());
			BigDecimal quantity = BigDecimal.ZERO;
			if (acticeQuantity.containsKey(key)) {
				quantity = acticeQuantity.get(key).multiply(new BigDecimal(direction));
			}
			confirmActiveType.setActiveTypeQuantity(quantity);
		}
		return true;
	}

	/**
	 * Rebuilds the routing and activity rows of the confirmation from the routing's operations in
	 * the report point range. It does nothing when no routing is set.
	 */
	public void fillActiveType() throws Throwable {
		PP_RepeatManufactureConfirm headerEntity = PP_RepeatManufactureConfirm.parseEntity(_context);

		// 工艺路线
		Long RoutingID = headerEntity.getRoutingID();
		if (RoutingID.longValue() == 0) {
			return;
		}

		int IsReportPoint = headerEntity.getIsReportPoint();
		int IsRefWorkByReportPoint = IsReportPoint;

		// Only an activity backflush that takes plan activities from the routing at a report point
		// uses the header's own reference flag. Otherwise the range follows IsReportPoint.
		if (IsReportPoint == 1 && headerEntity.getIsActiveBackFlush() == 1
				&& headerEntity.getIsGetPlanActiveFromRouting() == 1) {
			IsRefWorkByReportPoint = headerEntity.getIsRefWorkByReportPoint();
		}

		List<String> itemNos = getSortedItemNos(headerEntity.getPostingDate(), RoutingID,
				headerEntity.getProductCostCollectorSOID());
		List<EPP_Routing_ProcessDtl> selectedDtls = loadProcessDtls(RoutingID, IsReportPoint, IsRefWorkByReportPoint,
				headerEntity.getReportPoint(), itemNos);

		// 生成取反活动
		// 1. 清空现有的工序行表体
		List<EPP_REMConfirm_Routing> headers = headerEntity.epp_rEMConfirm_Routings();
		// Existing routing rows are deleted before the rebuild, so repeated calls do not stack
		// rows.
		if (headers != null && !headers.isEmpty()) {
			for (EPP_REMConfirm_Routing header : headers) {
				headerEntity.deleteEPP_REMConfirm_Routing(header);
			}
		}

		PP_Routing routing = PP_Routing.load(_context, RoutingID);
		// 各报告点待取反的数量
		JSONObject reportPointQtyMap = calcReportPointQtyToAssemblyBackFlush();

		// 2. routing
		for (EPP_Routing_ProcessDtl processDtl : selectedDtls) {

			// One routing row is created per operation and removed again when fillActiveTypes adds
			// no activities to it.
			EPP_REMConfirm_Routing routingHead = headerEntity.newEPP_REMConfirm_Routing();

			routingHead.setWorkCenterID(processDtl.getWorkCenterID());
			routingHead.setRoutingID(processDtl.getSOID());
			routingHead.setRoutingProcessDtlOID(processDtl.getOID());
			routingHead.setProcessIndex(processDtl.getItemNo());
			// Operations whose control code has confirm type 1 are flagged as important
			// confirmations.
			routingHead.setIsImportantConfirm(processDtl.getControlCode().getConfirmType() == 1 ? 1 : 0);

			boolean hasActiveTypes = fillActiveTypes(headerEntity, routing, processDtl.getOID(), routingHead.getOID(),
					reportPointQtyMap);
			if (!hasActiveTypes) {
				headerEntity.deleteEPP_REMConfirm_Routing(routingHead);
			}
		}

	}

	/**
	 * Runs in a dialog on the parent confirmation. It moves the selected routing rows to another
	 * work center and replaces their activities with that work center's parameter activities.
	 */
	public void setActiveTypeData4WorkCenter(Long routindId, Long workCenterID) throws Throwable {
		RichDocument parentDocument = this.getMidContext().getParentDocument();
		PP_RepeatManufactureConfirm headerEntity = PP_RepeatManufactureConfirm.parseDocument(parentDocument);
		// Nothing changes when the work center is the header's production line or there are no
		// routing rows.
		if (headerEntity.getProductionLineID().equals(workCenterID) || headerEntity.epp_rEMConfirm_Routings().isEmpty()) {
			return;
		}
		if (workCenterID.equals(0L)) {
			// 请录入生产线
			MessageFacade.push("PP_REPEATMANUFACTURECONFIRM011");
			return;
		}
		// Rows ticked with SelectField are used. Without any, the grid's current row is taken, and
		// with no current row a message is pushed.
		List<EPP_REMConfirm_Routing> errs = headerEntity.epp_rEMConfirm_Routings("SelectField", 1);
		if (errs.isEmpty()) {
			DataTable dtlTable = parentDocument.getDataTable("EPP_REMConfirm_Routing");
			int theCurrentPos = dtlTable.getPos();
			if (theCurrentPos >= 0) {
				Long oid = dtlTable.getLong("OID");
				EPP_REMConfirm_Routing err = EPP_REMConfirm_Routing.parseRowset(parentDocument.getContext(), dtlTable,
						oid, theCurrentPos);
				errs.add(err);
			}
		}
		if (errs.isEmpty()) {
			// 请选择需要更新生产线的数据行。
			MessageFacade.push("PP_REPEATMANUFACTURECONFIRM012");
			return;

		}
		V_WorkCenter workCenter = V_WorkCenter.load(_context, workCenterID);
		List<EPP_WorkCenter_ParaActivity> paraActivities = workCenter.epp_workCenter_ParaActivitys("SOID",
				workCenter.getOID());
		getActiceQuantity(headerEntity);
		// Each row's old activity rows are deleted before the work center's activities are added.
		// The new rows carry no quantities.
		for (EPP_REMConfirm_Routing err : errs) {
			err.setWorkCenterID(workCenterID);
			parentDocument.addDirtyTableFlag("EPP_REMConfirm_Routing");
			for (EPP_REMConfirm_ActiveType activeType : headerEntity.epp_rEMConfirm_ActiveTypes("POID",
					err.getOID())) {
				headerEntity.deleteEPP_REMConfirm_ActiveType(activeType);
			}
			for (EPP_WorkCenter_ParaActivity paraActivity : paraActivities) {
				EPP_REMConfirm_ActiveType confirmActiveType = headerEntity.newEPP_REMConfirm_ActiveType();
				confirmActiveType.setPOID(err.getOID());
				confirmActiveType.setActivityTypeID(paraActivity.getActivityTypeID());
				confirmActiveType.setParameterID(paraActivity.getParameterID());
				confirmActiveType.setActivityTypeUnitID(paraActivity.getUnitID());
			}

		}
	}

	/**
	 * 根据关联字段带出生产成本收集器
	 */
	public Long getProductCostCollectorID(Long Plant, Long MaterialID, Long ProductionVersionID) throws Throwable {
		// Returns the single product cost collector for plant, material and production version.
		// Any zero input returns 0. No match clears the header's production version and throws
		// RM116, and more than one match throws with the version code.
		PP_RepeatManufactureConfirm headerEntity = PP_RepeatManufactureConfirm.parseDocument(this.getDocument());
		Long productCostCollectorID = 0L;
		if (ProductionVersionID.equals(0L) || Plant.equals(0L) || MaterialID.equals(0L)) {
			return productCostCollectorID;
		}
		SqlString sql = new SqlString().append("Select OID From ", "EPP_ProductCostCollector", " Where ")
				.append("PlantID", "=").appendPara(Plant).append(" and ")
				.append("MaterialID", "=").appendPara(MaterialID).append(" and ")
				.append("ProductionVersionID", "=").appendPara(ProductionVersionID);

		DataTable dt = this.getMidContext().getResultSet(sql);
		if (dt == null || dt.size() == 0) {
			headerEntity.setProductionVersionID(0L);
			MessageFacade.throwException("RM116");
		} else if (dt.size() == 1) {
			productCostCollectorID = dt.getLong(0, "OID");
		} else {
			MessageFacade.throwException("REPEATMANUFACTURECONFIRM004",
					headerEntity.epp_rEMConfirm().getProductionVersionCode());
		}
		return productCostCollectorID;
	}

	/**
	 * Fills the header from a plan order: plants, material, production version when the order has
	 * one, the material/plant profile and the order's storage location.
	 */
	public void repeatManufactureConfirmByPlanOrder(Long planOrderID) throws Throwable {
		PP_PlanOrder planOrder = PP_PlanOrder.load(_context, planOrderID);
		PP_RepeatManufactureConfirm headerEntity = PP_RepeatManufactureConfirm.parseDocument(this.getDocument());
		// The version is read before it is overwritten so that the comparison below can tell
		// whether the plan order changed it.
		Long productVersionID = headerEntity.getProductionVersionID();
		headerEntity.setPlantID(planOrder.getProductPlantID());
		headerEntity.setPlanPlantID(planOrder.getPlanPlantID());
		headerEntity.setMaterialID(planOrder.getMaterialID());
		if (planOrder.getProductionVersionID().compareTo(0L) > 0) {
			headerEntity.setProductionVersionID(planOrder.getProductionVersionID());
		}

		EGS_Material_Plant materialPlant = EGS_Material_Plant.loader(_context).PlantID(planOrder.getProductPlantID())
				.SOID(planOrder.getMaterialID()).loadFirst();
		headerEntity.setRepeatManufactureProfileID(materialPlant.getRepeatManufactureProfileID());
		headerEntity.setStorageLocationID(planOrder.getStorageLocationID());

		// For assembly backflush the confirm quantity becomes the order's open quantity, for
		// example total 10 minus changed 4 gives 6.
		if (headerEntity.getIsAssemblyBackFlush() == 1) {
			// 装配取反，确认数量等于计划单未清数量
			headerEntity.setConfirmQuantity(planOrder.getTotalBaseQuantity().subtract(planOrder.getChangeBaseQuantity()));
		}
		// Receipt rows are rebuilt only when the plan order's version equals the previous header
		// version, including when both are 0.
		if (productVersionID.equals(planOrder.getProductionVersionID())) {
			// 生产版本未变时刷新低阶件收货
			getBackFlashAutomaticReceipt();
		}
	}

	/**
	 * 检查低阶件收货数据，有错误数据时弹出提取异常窗口
	 */
	public Boolean checkRepeatManufactureConfirmErrorData() throws Throwable {
		// Returns false and opens the PP_ExtractionError dialog when optional dialog correction is
		// on and a receipt row fails the material document checks. Without receipt rows or in any
		// other mode it returns true.
		Boolean success = true;

		PP_RepeatManufactureConfirm headerEntity = PP_RepeatManufactureConfirm.parseDocument(this.getDocument());
		// 没有低阶件收货时退出方法
		List<EPP_BacklashAutomaticReceipt> automaticReceipts = headerEntity.epp_backlashAutomaticReceipts();
		if (automaticReceipts == null || automaticReceipts.size() == 0) {
			return success;
		}

		Long repeatManufacturePrifileID = headerEntity.getRepeatManufactureProfileID();
		repeatManufactureProfile = PP_RepeatManufactureProfile.load(_context, repeatManufacturePrifileID);
		ProcessconfirmGoodsMovement confirmGoodsMovement = new ProcessconfirmGoodsMovement(_context);
		PP_ErrorLog errorLog = EntityContext.newBillEntity(_context, PP_ErrorLog.class, false);
		if (repeatManufactureProfile.getIsCorrectInDialogMode() == 1
				&& repeatManufactureProfile.getIsOptionalCorrect() == 1) {
			for (EPP_BacklashAutomaticReceipt automaticReceipt : automaticReceipts) {
				confirmGoodsMovement.checkmaterialDocumentData(automaticReceipt,
						headerEntity.document, headerEntity.getPostingDate(),
						headerEntity.getIsFromReverse() == 1 ? true : false, errorLog, false);
			}
			// After the checks, rows with IsWrong set to 1 are treated as failed.
			List<EPP_BacklashAutomaticReceipt> list = headerEntity.epp_backlashAutomaticReceipts("IsWrong", 1);
			if (list != null && list.size() > 0) {
				JSONObject obj = new JSONObject();
				obj.put("FormKey", "PP_ExtractionError");
				getDocument().appendUICommand(new UICommand("ERPShowModal", obj));
				success = false;
			}
		}
		return success;
	}

	/**
	 * 将有错误的低阶件收货数据写入提取异常模态窗
	 */
	public void showExtractionErrorData() throws Throwable {
		// Runs inside the PP_ExtractionError dialog. It copies each failed receipt row of the
		// parent confirmation into the dialog, with the row's error message as the notes.
		RichDocument parentDocument = this.getMidContext().getParentDocument();
		PP_ExtractionError headerEntity = PP_ExtractionError.parseDocument(this.getDocument());
		PP_RepeatManufactureConfirm originEntity = PP_RepeatManufactureConfirm.parseDocument(parentDocument);
		List<EPP_BacklashAutomaticReceipt> list = originEntity.epp_backlashAutomaticReceipts("IsWrong", 1);
		if (list != null && list.size() > 0) {
			for (EPP_BacklashAutomaticReceipt receipt : list) {
				EPP_ExtractionError extractionError = headerEntity.newEPP_ExtractionError();
				extractionError.setMaterialID(receipt.getMaterialID());
				extractionError.setQuantity(receipt.getQuantity());
				extractionError.setUnitID(receipt.getUnitID());
				extractionError.setPlantID(receipt.getPlantID());
				extractionError.setStorageLocationID(receipt.getStorageLocationID());
				extractionError.setBatchCode(receipt.getBatchCode());
				extractionError.setNotes(receipt.getErrorMessage());
			}
		}

	}

	/**
	 * Returns 1 when a plan order for this material should be fixed and 0 when it should not. It
	 * throws when plant or material is 0 or when the material/plant has no profile.
	 */
	public int getPlanOrderIsFix(Long plantID, Long materialID, Long currentOrderDate) throws Throwable {
		if (plantID.equals(0L) || materialID.equals(0L)) {
			// 工厂和物料必须有录入数据！
			MessageFacade.throwException("REPEATMANUFACTURECONFIRM005");
		}

		EGS_Material_Plant materialPlant = EGS_Material_Plant.loader(_context).SOID(materialID).PlantID(plantID)
				.loadFirstNotNull();
		// Materials not flagged for repetitive production always count as fixed.
		if (materialPlant.getIsRepetitiveProduction() == 0) {
			// 非重复制造物料
			return 1;
		}
		// 取反装配计算固定生产订单
		Long repeatManufactureProfileID = materialPlant.getRepeatManufactureProfileID();
		if (repeatManufactureProfileID.equals(0L)) {
			// 该物料/工厂未绑定重复制造定额文件
			MessageFacade.throwException("REPEATMANUFACTURECONFIRM006");
		}
		int firmingLogic = PP_RepeatManufactureProfile.load(_context, repeatManufactureProfileID).getFirmingLogic();
		// Firming logic 0 or 1 is returned as it is. Other values defer to the MRP type and the
		// planning time fence.
		if (firmingLogic == 0 || firmingLogic == 1) {
			return firmingLogic;
		}

		PP_MRPType mrpType = PP_MRPType.load(_context, materialPlant.getMRPTypeID());
		// Only MRP types with fix type 1 or 2 can fix orders.
		if (mrpType.getFixType() != 1 && mrpType.getFixType() != 2) {
			return 0;
		}

		// 按计划时界工作日推算日期，订单日期晚于该日期则不固定
		int planningTimeFenceDays = materialPlant.getPlanningTimeFenceDays();
		// The plant calendar's days of type 0 are collected in date order, and BKCalendar moves
		// across them by the time fence's number of days.
		BK_Plant plant = BK_Plant.load(_context, plantID);
		List<BK_CalendarDay> calendarDays = BK_CalendarDay.loader(_context).SOID(plant.getPlantCalendarID()).DayType(0)
				.orderBy("DBDate").loadList();
		List<BKCalendar> workDays = new ArrayList<BKCalendar>();
		if (calendarDays != null) {
			for (BK_CalendarDay calendarDay : calendarDays) {
				workDays.add(new BKCalendar(calendarDay.getDBDate()));
			}
		}
		BKCalendar bkCalendar = new BKCalendar();
		bkCalendar.moveDay(planningTimeFenceDays, workDays);
		// An order date later than the time fence date returns 0, and a date on or before it
		// returns 1.
		if (bkCalendar.getDateLong().compareTo(currentOrderDate) < 0) {
			return 0;
		}
		return 1;
	}

	/**
	 * 错误日志一键删除
	 * 
	 * @throws Throwable
	 */
	public void deletePostProcessingListData(String oids) throws Throwable {
		// Deletes the error logs in a comma-separated OID list and throws on an empty list.
		if (oids == null || oids.length() == 0) {
			// 没有需要删除的记录
			MessageFacade.throwException("REPEATMANUFACTURECONFIRM007");
		}
		String[] errorLogs = oids.split(",");
		for (int i = 0; i < errorLogs.length; i++) {
			Long errorLogOid = TypeConvertor.toLong(errorLogs[i]);
			EPP_ErrorLog errorLog = EPP_ErrorLog.load(_context, errorLogOid);
			// 重复制造的后处理记录且关联了低阶件收货
			if ("05".equals(errorLog.getOrderCategory()) && errorLog.getBacklashAutomaticReceiptID().compareTo(0L) > 0) {
				EPP_BacklashAutomaticReceipt backlashAutomaticReceipt = EPP_BacklashAutomaticReceipt.load(_context,
						errorLog.getBacklashAutomaticReceiptID());
				// A log of order category 05 with a linked receipt row first clears that row's
				// error flag and link, marks it deleted and saves it. Each log is deleted either
				// way.
				if (backlashAutomaticReceipt != null) {
					backlashAutomaticReceipt.setIsWrong(0);
					backlashAutomaticReceipt.setErrorLogOID(0L);
					backlashAutomaticReceipt.setIsDelete(1);
					save(backlashAutomaticReceipt, "PP_RepeatManufactureConfirm");
				}
			}
			delete(errorLog);
		}
	}

	/**
	 * Collects the distinct ProcessConfirmSOID values of the selected rows into the context
	 * parameter SelProcessConfirmID. Selecting rows with 7, 7 and 9 gives "7,9".
	 */
	public void getSelDtlFldValue() throws Throwable {
		PP_PostProcessingList_Query query = PP_PostProcessingList_Query.parseDocument(this.getDocument());
		List<EPP_PostProcessingList_Query> list = query.epp_postProcessingList_Querys("SelectField", 1);

		if (list == null || list.size() == 0) {
			MessageFacade.throwException("REPEATMANUFACTURECONFIRM008");
		}

		HashMap<Long, Boolean> conductedProcessing = new HashMap<Long, Boolean>();

		String SelProcessConfirmID = "";

		for (EPP_PostProcessingList_Query queryDtl : list) {
			Long processConfirm = queryDtl.getProcessConfirmSOID();
			if (conductedProcessing.containsKey(processConfirm)) {
				continue;
			} else {
				conductedProcessing.put(processConfirm, true);
				SelProcessConfirmID += processConfirm + ",";
			}
		}

		// The last comma is cut off. The exception for an empty selection guarantees at least one
		// value here.
		SelProcessConfirmID = SelProcessConfirmID.substring(0, SelProcessConfirmID.length() - 1);
		getMidContext().setPara("SelProcessConfirmID", SelProcessConfirmID);
	}

	/**
	 * 将后处理清单的凭证日期和过账日期写回错误日志
	 * 
	 * @throws Throwable
	 */
	public void modifyErrorLogDate() throws Throwable {
		// Only when opened from PP_PostProcessingList_Query does it copy the parent's document and
		// posting dates onto every error log row.
		RichDocument parentDoc = this.getMidContext().getParentDocument();
		if (parentDoc == null || !parentDoc.getFormEntryKey().equals("PP_PostProcessingList_Query")) {
			return;
		}
		Long documentDate = TypeConvertor.toLong(parentDoc.getHeadFieldValue("DocumentDate"));

		Long postingDate = TypeConvertor.toLong(parentDoc.getHeadFieldValue("PostingDate"));

		PP_ErrorLog headerEntity = PP_ErrorLog.parseDocument(this.getDocument());
		List<EPP_ErrorLog> dtls = headerEntity.epp_errorLogs();
		for (EPP_ErrorLog dtl : dtls) {
			dtl.setDocumentDate(documentDate);
			dtl.setPostingDate(postingDate);
		}

	}

	/**
	 * Encodes the confirmation mode as letters. Assembly gives Y or V for scrap and Z or B
	 * otherwise, each pair by report point or not. Component gives X or U and activity gives W or
	 * A, both followed by S for scrap. Example: component backflush at a report point with scrap
	 * gives "XS".
	 */
	public String calcProcessType(PP_RepeatManufactureConfirm headerEntity) throws Throwable {
		int isReportPoint = headerEntity.getIsReportPoint() == 1 ? 1 : 0;
		String processType = "";
		if (headerEntity.getIsAssemblyBackFlush() == 1) {
			// 装配
			if (headerEntity.getIsScrap() == 1) {
				// 判废
				if (isReportPoint != 0) {
					// 报告点
					processType += "Y";
				} else {
					// 非报告点
					processType += "V";
				}
			} else {
				// 非判废
				if (isReportPoint != 0) {
					// 报告点
					processType += "Z";
				} else {
					// 非报告点
					processType += "B";
				}
			}
		} else if (headerEntity.getIsComponentBackFlush() == 1) {
			// 物料
			if (isReportPoint != 0) {
				// 报告点
				processType += "X";
			} else {
				// 非报告点
				processType += "U";
			}
			if (headerEntity.getIsScrap() == 1) {
				// 判废
				processType += "S";
			}
		} else if (headerEntity.getIsActiveBackFlush() == 1) {
			// 活动
			if (isReportPoint != 0) {
				// 报告点
				processType += "W";
			} else {
				// 非报告点
				processType += "A";
			}
			if (headerEntity.getIsScrap() == 1) {
				// 判废
				processType += "S";
			}
		} else {
			// A confirmation with no backflush mode raises an exception instead of returning.
			MessageFacade.throwException("REPEATMANUFACTURECONFIRM009");
		}
		return processType;
	}

	/**
	 * 获取低阶件收货的移动类型
	 * 
	 * @throws Throwable
	 */
	public Long getBacklashAutomaticReceiptMoveTypeID() throws Throwable {
		// The repetitive confirmation form takes the movement type from its profile. Any other
		// form asks ProcessConfirm for the movement type based on its input.
		if (_context.getFormKey().equals("PP_RepeatManufactureConfirm")) {
			// 取反自动收货
			PP_RepeatManufactureConfirm headerEntity = PP_RepeatManufactureConfirm.parseDocument(this.getDocument());

			return getRepeatManufactureMoveTypeID(headerEntity);
		} else {
			ProcessConfirm processConfirm = new ProcessConfirm(_context);
			return processConfirm.getMoveTypeIDByInput();
		}

	}

	public Long getRepeatManufactureMoveTypeID(PP_RepeatManufactureConfirm headerEntity) throws Throwable {
		// This reloads the shared profile field from the header's profile ID, replacing whatever
		// an earlier call loaded.
		repeatManufactureProfile = PP_RepeatManufactureProfile.load(_context,
				headerEntity.getRepeatManufactureProfileID());

		String message = "GoodsIssue";
		// Scrap only applies to component backflush. Every other case uses the goods-issue
		// movement type.
		if (headerEntity.getIsComponentBackFlush() == 1 && headerEntity.getIsScrap() == 1) {
			message = "Scarp";
		}
		boolean IsNeutralReversal = (headerEntity.getIsFromReverse() == 0
				&& headerEntity.getIsNeutralReversal() == 1)
				|| (headerEntity.getIsFromReverse() == 1 && headerEntity.getIsNeutralReversal() == 0);

		return getMovementTypes(IsNeutralReversal, message);
	}

	/**
	 * 重新计算移动类型
	 */
	public void recalculateMoveType() throws Throwable {
		// Sets every receipt row's movement type again from the current header flags. All rows get
		// the same value, and an empty table changes nothing.
		PP_RepeatManufactureConfirm headerEntity = PP_RepeatManufactureConfirm.parseDocument(this.getDocument());

		List<EPP_BacklashAutomaticReceipt> automaticReceipts = headerEntity.epp_backlashAutomaticReceipts();
		if (automaticReceipts == null || automaticReceipts.size() == 0) {
			return;
		}

		for (EPP_BacklashAutomaticReceipt automaticReceipt : automaticReceipts) {
			Long moveTypeID = getBacklashAutomaticReceiptMoveTypeID();
			automaticReceipt.setMoveTypeID(moveTypeID);
		}
	}

	/**
	 * Sets the header sign from the neutral-reversal exclusive-or and negates every activity
	 * quantity. Each call flips the signs, so two calls restore the original values.
	 */
	public void calcActiveTypeQuantity() throws Throwable {
		PP_RepeatManufactureConfirm headerEntity = PP_RepeatManufactureConfirm.parseDocument(this.getDocument());
		// 取反中性
		boolean neutralReversal = (headerEntity.getIsFromReverse() == 0 && headerEntity.getIsNeutralReversal() == 1)
				|| (headerEntity.getIsFromReverse() == 1 && headerEntity.getIsNeutralReversal() == 0);
		int direction = neutralReversal ? -1 : 1;
		headerEntity.setNegative(direction);

		for (EPP_REMConfirm_ActiveType rEMConfirm_ActiveType : headerEntity.epp_rEMConfirm_ActiveTypes()) {
			rEMConfirm_ActiveType.setActiveTypeQuantity(rEMConfirm_ActiveType.getActiveTypeQuantity().negate());
		}
	}

	/**
	 * 算基本数量
	 */
	public void calcConfirmBaseQuantity() throws Throwable {
		// Converts the confirm quantity to the base unit and stores the conversion factors. A zero
		// quantity gives base 0 and leaves the factors as they were.
		PP_RepeatManufactureConfirm headerEntity = PP_RepeatManufactureConfirm.parseDocument(this.getDocument());
		Long MeasureUnitID = headerEntity.getMeasureUnitID();
		Long MeasureBaseUnitID = headerEntity.getMeasureBaseUnitID();
		BigDecimal ConfirmQuantity = headerEntity.getConfirmQuantity();
		if (ConfirmQuantity.compareTo(BigDecimal.ZERO) == 0) {
			headerEntity.setConfirmBaseQuantity(BigDecimal.ZERO);
			return;
		}
		int baseUnitDenominator = 1;
		int baseUnitNumerator = 1;
		// 计算基本数量
		if (MeasureUnitID.equals(MeasureBaseUnitID)) {
			// 基本数量等于确认数量
			headerEntity.setConfirmBaseQuantity(ConfirmQuantity);
		} else {
			UnitFormula unitFormula = new UnitFormula(_context);
			// 分母，目标单位里面的分母
			baseUnitDenominator = unitFormula.getUnitExDeno(MeasureUnitID, MeasureBaseUnitID).intValue();
			// 分子
			baseUnitNumerator = unitFormula.getUnitExNume(MeasureUnitID, MeasureBaseUnitID).intValue();

			// Base equals quantity times numerator divided by denominator, rounded half-up to 3
			// decimals. Example: 5 with numerator 3 and denominator 2 gives 7.500. The factors are
			// cut to whole numbers by intValue first.
			BigDecimal baseQuantity = ConfirmQuantity.multiply(new BigDecimal(baseUnitNumerator))
					.divide(new BigDecimal(baseUnitDenominator), 3, 4);
			headerEntity.setConfirmBaseQuantity(baseQuantity);
		}
		// When both units are the same, the factors stored are 1 and 1.
		headerEntity.setBaseUnitDenominator(baseUnitDenominator);
		headerEntity.setBaseUnitNumerator(baseUnitNumerator);
	}

	/**
	 * 确定可报告的报告点
	 */
	public void queryConfirmableReportPoint() throws Throwable {
		// Fills the query grid with each report point operation of the routing and its actual
		// quantity from the period's report point summary. It throws when the routing has no
		// report points.
		PP_ReportPoint_Query headerEntity = PP_ReportPoint_Query.parseEntity(_context);

		Long postingDate = headerEntity.getPostingDate();
		Long RoutingID = headerEntity.getHeadRoutingID();
		Long ProductCostCollectorSOID = headerEntity.getProductCostCollectorSOID();

		// 获取所有报告点工序
		List<EPP_Routing_ProcessDtl> selectedDtls = loadReportPointDtls(postingDate, RoutingID,
				ProductCostCollectorSOID);
		if (selectedDtls.isEmpty()) {
			MessageFacade.throwException("REPEATMANUFACTURECONFIRM010");
		}

		CO_ReportPointSum reportPointSum = loadReportPointSum(ProductCostCollectorSOID, postingDate);

		for (EPP_Routing_ProcessDtl processDtl : selectedDtls) {
			EPP_ReportPoint_Query reportPointDtl = headerEntity.newEPP_ReportPoint_Query();
			List<ECO_ReportPointSumDtl> sumDts = reportPointSum.eco_reportPointSumDtls("ReportPointNo",
					processDtl.getItemNo());
			// Each report point must have exactly one summary row. Anything else throws because
			// the history no longer matches the routing.
			if (sumDts.size() != 1) {
				// 报告点历史和路由不一致
				MessageFacade.throwException("REPEATMANUFACTURECONFIRM011");
			}
			reportPointDtl.setOID(processDtl.getOID());
			reportPointDtl.setItemNo(processDtl.getItemNo());
			reportPointDtl.setConfirmedQuantity(sumDts.get(0).getActualQuantity());
			reportPointDtl.setUnitID(processDtl.getUnitID());
			reportPointDtl.setNotes(processDtl.getNotes());
		}

	}

	private List<String> getSortedItemNos(Long postingDate, Long RoutingID, Long ProductCostCollectorSOID)
			throws Throwable {
		// Item numbers are sorted as strings, so numbers of equal width sort numerically, but
		// "0100" comes before "020".
		List<EPP_Routing_ProcessDtl> dtls = loadReportPointDtls(postingDate, RoutingID, ProductCostCollectorSOID);

		List<String> itemNos = new ArrayList<>();
		if (!dtls.isEmpty()) {
			for (EPP_Routing_ProcessDtl dtl : dtls) {
				itemNos.add(dtl.getItemNo());
			}
		}
		itemNos.sort((o1, o2) -> o1.compareTo(o2));
		return itemNos;
	}

	private List<EPP_Routing_ProcessDtl> loadReportPointDtls(Long postingDate, Long RoutingID,
			Long ProductCostCollectorSOID) throws Throwable {
		// A zero routing or posting date yields no report points without touching the database.
		if (RoutingID == 0 || postingDate == 0) {
			return new ArrayList<>();
		}

		CO_ReportPointSum reportPointSum = loadReportPointSum(ProductCostCollectorSOID, postingDate);

		List<ECO_ReportPointSumDtl> sumDtls = reportPointSum.eco_reportPointSumDtls();
		// 报告点工序号，不含最终报告点9999
		List<String> rpItemNoList = new ArrayList<>();
		for (int i = 0; i < sumDtls.size(); ++i) {
			ECO_ReportPointSumDtl dtl = sumDtls.get(i);
			// A row is skipped only when its counter is 9999 or more and its number is "9999", so
			// every other row counts as a report point.
			if (dtl.getCounter() < 9999 || !"9999".equals(dtl.getReportPointNo())) {
				rpItemNoList.add(dtl.getReportPointNo());
			}
		}
		String[] rpItemNos = rpItemNoList.toArray(new String[0]);
		if (rpItemNos.length == 0) {
			return new ArrayList<>();
		}
		// Operations are taken from the routing's first process sequence of SequenceType 0,
		// limited to the item numbers found in the summary.
		EPP_Routing_ProcessSequence processSequence = EPP_Routing_ProcessSequence.loader(_context).SOID(RoutingID)
				.SequenceType(0).loadFirst();
		List<EPP_Routing_ProcessDtl> dtls = EPP_Routing_ProcessDtl.loader(_context).SOID(RoutingID)
				.POID(processSequence.getOID()).ItemNo(rpItemNos).loadList();
		if (dtls == null) {
			return new ArrayList<>();
		} else {
			return dtls;
		}
	}

	/**
	 * Loads the report point summary of the cost collector for the posting date's year and month.
	 * If that period has none, the latest earlier period of the same collector is used: with
	 * periods 1 and 2 present, a posting in period 3 gets period 2.
	 */
	private CO_ReportPointSum loadReportPointSum(Long ProductCostCollectorSOID, Long postingDate) throws Throwable {
		int fiscalYear = ERPDateUtil.getYear(postingDate);
		int fiscalPeriod = ERPDateUtil.getMonth(postingDate);

		CO_ReportPointSum reportPointSum = CO_ReportPointSum.loader(_context).OrderID(ProductCostCollectorSOID)
				.FiscalYear(fiscalYear).FiscalPeriod(fiscalPeriod).load();
		if (reportPointSum == null) {
			// 取小于当前会计期间的，取时间最大一个的
			SqlString sql = new SqlString().append("select distinct ", "OID").append(", ")
					.append("FiscalYear").append(", ").append("FiscalPeriod")
					.append(" from ", "ECO_ReportPointSumHead").append(" where ((")
					.append("FiscalYear").append(" < ").appendPara(fiscalYear).append(") or (")
					.append("FiscalYear").append(" = ").appendPara(fiscalYear).append(" and ")
					.append("FiscalPeriod").append(" <= ").appendPara(fiscalPeriod).append("))")
					.append(" and ", "OrderID", " = ").appendPara(ProductCostCollectorSOID)
					.append(" order by ").append("FiscalYear").append(" desc, ").append("FiscalPeriod")
					.append(" desc ");
			DataTable dt = _context.getResultSet(sql);
			reportPointSum = CO_ReportPointSum.load(_context, dt.getLong(0, "OID"));
		}
		return reportPointSum;
	}

	/**
	 * True only when the profile backflushes at report points with automatic goods receipt, the
	 * component case does not refer after the final report point, the routing has report points
	 * and the header's report point is blank.
	 */
	public boolean hasReportPointButNotSet() throws Throwable {
		PP_RepeatManufactureConfirm headerEntity = PP_RepeatManufactureConfirm.parseEntity(_context);
		EPP_REMProfile profile = headerEntity.getRepeatManufactureProfile();
		if (profile == null || profile.getIsReportPointBacklash() == 0 || profile.getIsAutomaticGoodsReceipt() == 0) {
			return false;
		}

		if (headerEntity.getIsComponentBackFlush() == 1 && headerEntity.getIsRefCompAfterFinalReportPoint() == 1) {
			return false;
		}

		List<String> itemNos = getSortedItemNos(headerEntity.getPostingDate(), headerEntity.getRoutingID(),
				headerEntity.getProductCostCollectorSOID());
		if (itemNos.isEmpty() || !StringUtil.isBlankOrNull(headerEntity.getReportPoint())) {
			return false;
		}

		return true;
	}

	/** 检查报告点是否填写正确， 有问题就返回一段错误文字信息 */
	public String checkReportPoint() throws Throwable {
		// Returns an error text for the entered report point, or an empty string when it is
		// acceptable. The first check asks for a report point whenever one is required and blank,
		// and later branches may replace or clear that text.
		PP_RepeatManufactureConfirm headerEntity = PP_RepeatManufactureConfirm.parseEntity(_context);
		String message = "";
		String reportPoint = headerEntity.getReportPoint();
		Long RoutingID = headerEntity.getRoutingID();

		if (hasReportPointButNotSet() || headerEntity.getIsReportPoint() == 1) {
			if (StringUtil.isBlankOrNull(reportPoint)) {
				message = ERPStringUtil.formatMessage(getEnv(), "请输入报告点");
			}
		}
		if (RoutingID.longValue() == 0) {
			return message;
		}

		EPP_REMProfile profile = headerEntity.getRepeatManufactureProfile();
		if (profile == null) {
			return message;
		}

		// With report point backlash, assembly backflush validates any entered point and insists
		// on one under automatic goods receipt. Component and activity backflush accept a blank
		// point when no report point is flagged or when they refer after the final report point.
		if (profile.getIsReportPointBacklash() == 1) {
			// 报告点取反
			if (headerEntity.getIsAssemblyBackFlush() == 1) {
				// 装配取反
				if (profile.getIsAutomaticGoodsReceipt() == 1) {
					// 自动收货过账
					if (StringUtil.isBlankOrNull(reportPoint)) {
						message = ERPStringUtil.formatMessage(getEnv(),
								"该物料/工厂绑定的重复制造参数文件中启用了 '取反冲时最终在报告点自动收货过账', 请输入报告点");
					} else {
						message = checkReportPoint(headerEntity.getPostingDate(), RoutingID, reportPoint,
								headerEntity.getProductCostCollectorSOID());
					}
				} else {
					// 非自动收货过账
					if (StringUtil.isBlankOrNull(reportPoint)) {
						return message;
					} else {
						message = checkReportPoint(headerEntity.getPostingDate(), RoutingID, reportPoint,
								headerEntity.getProductCostCollectorSOID());
					}
				}
			} else if (headerEntity.getIsComponentBackFlush() == 1) {
				// 物料取反
				if (StringUtil.isBlankOrNull(reportPoint)) {
					// 是报告点
					if (headerEntity.getIsReportPoint() == 1) {
						if (headerEntity.getIsRefCompAfterFinalReportPoint() == 1) {
							return "";
						}
						return message;
					} else {
						// 不是报告点
						return "";
					}

				} else {
					message = checkReportPoint(headerEntity.getPostingDate(), RoutingID, reportPoint,
							headerEntity.getProductCostCollectorSOID());
				}
			} else {
				// 活动取反
				if (StringUtil.isBlankOrNull(reportPoint)) {
					// 是报告点
					if (headerEntity.getIsReportPoint() == 1) {
						if (headerEntity.getIsRefWorkAfterFinalReportPoint() == 1) {
							return "";
						}
						return message;
					} else {
						// 不是报告点
						return "";
					}
				} else {
					message = checkReportPoint(headerEntity.getPostingDate(), RoutingID, reportPoint,
							headerEntity.getProductCostCollectorSOID());
				}
			}

		} else {
			// 报告点未取反
			if (StringUtil.isBlankOrNull(reportPoint)) {
				// Without report point backlash a blank point keeps the earlier text, and any
				// entered point is rejected.
				return message;
			} else {
				return ERPStringUtil.formatMessage(getEnv(), "该物料/工厂绑定的重复制造参数文件中未启用报告点反冲");
			}
		}

		return message;
	}

	/**
	 * 检查输入的reportPoint是否真的为RoutingID上的reportPoint
	 * 
	 * @param postingDate
	 * @param RoutingID
	 * @param REPORTPOINT
	 * @param ProductCostCollectorSOID
	 * @return
	 * @throws Throwable
	 */
	public String checkReportPoint(Long postingDate, Long RoutingID, String REPORTPOINT,
			Long ProductCostCollectorSOID) throws Throwable {

		// Checks the point's format through PPMFormula.checkProcessIncrement, then requires it to
		// be one of the routing's report points for the posting period. Without a routing any
		// value passes.
		if (RoutingID == 0) {
			return "";
		}

		// check the increment
		String message = PPMFormula.checkProcessIncrement(REPORTPOINT);
		if (!message.isEmpty()) {
			return message;
		}

		List<String> itemNos = getSortedItemNos(postingDate, RoutingID, ProductCostCollectorSOID);

		if (itemNos.contains(REPORTPOINT)) {
			return "";
		} else {
			return ERPStringUtil.formatMessage(getEnv(), "该工序不是报告点, 请检查输入");
		}
	}

	private void sortProcessDtls(List<EPP_Routing_ProcessDtl> dtls, final int order) {
		// Sorts in place by item number as strings, ascending for order 1 and descending for -1.
		// The Throwable from the getter is wrapped because the comparator cannot throw checked
		// exceptions.
		dtls.sort((o1, o2) -> {
			try {
				int rst = o1.getItemNo().compareTo(o2.getItemNo());
				return rst * order;
			} catch (Throwable e) {
				throw new RuntimeException(e);
			}
		});

	}

	public void deleteActiveTypeBeforeSave() throws Throwable {
		// Before save, drops routing rows whose activities all have a confirmed quantity of zero.
		// When every routing row is such a row, it throws instead of saving an empty activity
		// confirmation.
		PP_RepeatManufactureConfirm headerEntity = PP_RepeatManufactureConfirm.parseEntity(_context);
		List<EPP_REMConfirm_Routing> headers = headerEntity.epp_rEMConfirm_Routings();

		List<EPP_REMConfirm_Routing> nonZeroHeaders = new ArrayList<>();

		// A confirmation that does not save activity backlash loses all its routing rows and stops
		// here.
		if (headerEntity.getIsSavedActiveBacklash() == 0 && !headers.isEmpty()) {
			// 清空
			for (EPP_REMConfirm_Routing header : headers) {
				headerEntity.deleteEPP_REMConfirm_Routing(header);
			}
			return;
		}

		// 收集活动确认数量全为0的工序行
		for (EPP_REMConfirm_Routing header : headers) {
			// dummy stays true only when every activity of the row has a confirmed quantity of
			// zero, and such rows are collected in nonZeroHeaders.
			boolean dummy = true;
			for (EPP_REMConfirm_ActiveType dtl : headerEntity
					.epp_rEMConfirm_ActiveTypes("POID", header.getOID())) {
				if (BigDecimal.ZERO.compareTo(dtl.getConfirmActiveTypeQuantity()) != 0) {
					dummy = false;
					break;
				}
			}
			if (dummy) {
				nonZeroHeaders.add(header);
			}
		}
		// With some rows left, or with no rows at all, the zero rows are deleted and the document
		// is saved. When all rows are zero, IsNeedToSave is cleared and an exception ends the
		// save.
		if (headers.isEmpty() || headers.size()!=nonZeroHeaders.size()) {
			for (EPP_REMConfirm_Routing header : nonZeroHeaders) {
				headerEntity.deleteEPP_REMConfirm_Routing(header);
			}
			headerEntity.setIsNeedToSave(1);
			return;
		} else {
			headerEntity.setIsNeedToSave(0);
			MessageFacade.throwException("REPEATMANUFACTURECONFIRM012");
		}

	}

	public String checkIfPlanPlantHasMaterial(Long planPlant, Long MaterialID) throws Throwable {
		// Returns an error text when both IDs are set and the material has no record in the
		// planning plant. Otherwise it returns an empty string.
		if (planPlant.longValue() != 0 && MaterialID.longValue() != 0) {
			EGS_Material_Plant materialPlant = EGS_Material_Plant.loader(_context).SOID(MaterialID)
					.PlantID(planPlant).load();
			if (materialPlant == null) {
				return ERPStringUtil.formatMessage(getEnv(), "该物料未在计划工厂中维护");
			}
		}
		return "";
	}

	public void onIsReportChange() throws Throwable {
		// Value-changed events are paused while the linked flags are set, so these changes do not
		// trigger the handler again.
		PP_RepeatManufactureConfirm headerEntity = PP_RepeatManufactureConfirm.parseEntity(_context);
		headerEntity.setNotRunValueChanged();
		// Turning the report point off clears the point and the reference flags of the current
		// backflush mode.
		if (headerEntity.getIsReportPoint() == 0) {
			headerEntity.setReportPoint("");
			// 不是报告点
			if (headerEntity.getIsComponentBackFlush() == 1) {
				// 物料冲销
				headerEntity.setIsRefCompByReportPoint(0);
				headerEntity.setIsRefCompAfterFinalReportPoint(0);
			} else if (headerEntity.getIsActiveBackFlush() == 1) {
				// 活动冲销
				headerEntity.setIsRefWorkByReportPoint(0);
				headerEntity.setIsRefWorkAfterFinalReportPoint(0);
			}
		} else if (headerEntity.getIsComponentBackFlush() == 1 && headerEntity.getIsBOMExplosion() == 1
				&& headerEntity.getIsRefCompByReportPoint() == 0
				&& headerEntity.getIsRefCompAfterFinalReportPoint() == 0) {
			// 是报告点
			// automatically set the value where neither value is set!
			int newRefCompByReportPoint = headerEntity.getIsReportPoint();
			// Turning it on for a component backflush with BOM explosion sets the by-report-point
			// reference when neither reference flag was set.
			headerEntity.setIsRefCompByReportPoint(newRefCompByReportPoint);
		} else if (headerEntity.getIsActiveBackFlush() == 1 && headerEntity.getIsGetPlanActiveFromRouting() == 1
				&& headerEntity.getIsRefWorkAfterFinalReportPoint() == 0
				&& headerEntity.getIsRefWorkAfterFinalReportPoint() == 0) {
			// For an activity backflush that takes activities from the routing, the
			// by-report-point work reference follows the report point flag.
			int newRefWorkByReportPoint = headerEntity.getIsReportPoint();
			headerEntity.setIsRefWorkByReportPoint(newRefWorkByReportPoint);
		}
		headerEntity.setRunValueChanged();
	}

	/**
	 * 生成报告点
	 * 
	 * @param headerEntity
	 * @param isNeutralReversal
	 * @param isFromReverse
	 * @param goodsReceiptBringModel
	 * @throws Throwable
	 */
	public void reportPointItemGenerate(PP_RepeatManufactureConfirm headerEntity, int isNeutralReversal,
			int isFromReverse, boolean goodsReceiptBringModel) throws Throwable {
		// 是否中性取反
		boolean neutralReversal = (isFromReverse == 0 && isNeutralReversal == 1)
				|| (isFromReverse == 1 && isNeutralReversal == 0);

		// Writes the report point records for a saved confirmation. Under neutral reversal,
		// computed as the exclusive-or, the base quantity is negated, so 5 becomes -5.
		BigDecimal confirmBaseQuantity = headerEntity.getConfirmBaseQuantity();
		if (neutralReversal) {
			// 数量变为负数
			confirmBaseQuantity = confirmBaseQuantity.negate();
		}

		// 中间报告点记录，不含9999
		if (headerEntity.getIsReportPoint() == 1) {
			String reportPoint = headerEntity.getReportPoint();
			// An intermediate record is written for the entered point, except when that point is
			// the final point 9999.
			if (!"9999".equalsIgnoreCase(reportPoint)) {
				genReportPointItem(headerEntity, confirmBaseQuantity, isFromReverse, reportPoint);
			}
		}

		// 成品收货时生成最终报告点9999的记录
		if (goodsReceiptBringModel) {
			// A posted goods receipt adds a record at the final report point 9999, so a
			// confirmation at the last point can yield two records.
			genReportPointItem(headerEntity, confirmBaseQuantity, isFromReverse, "9999");
		}
	}

	/**
	 * 生成报告点记录
	 * 
	 * @param headerEntity
	 * @param confirmBaseQuantity
	 * @param isFromReverse
	 * @param value
	 * @throws Throwable
	 */
	public void genReportPointItem(PP_RepeatManufactureConfirm headerEntity, BigDecimal confirmBaseQuantity,
			int isFromReverse, String value) throws Throwable {
		// Builds one report point item for the posting period and always adds its quantity to the
		// cost collector's report point summary. The item document itself is only saved when
		// IsRPBackFlush is 1.
		BigDecimal scrapQuantity = BigDecimal.ZERO;
		BigDecimal productionQuantity = BigDecimal.ZERO;
		Long postingDate = headerEntity.getPostingDate();

		Long ProductCostCollectorSOID = headerEntity.getProductCostCollectorSOID();
		int year = ERPDateUtil.getYear(postingDate);
		int period = ERPDateUtil.getMonth(postingDate);

		PP_ProductCostCollector productCostCollector = PP_ProductCostCollector.load(_context, ProductCostCollectorSOID);
		PP_ReportPointItem reportPointItem = newBillEntity(PP_ReportPointItem.class);
		reportPointItem.setAnnual(year);
		reportPointItem.setPeriod(period);
		reportPointItem.setPlantID(headerEntity.getPlantID());
		reportPointItem.setUnitID(headerEntity.getUnitID());
		reportPointItem.setBaseUnitID(headerEntity.getMeasureBaseUnitID());
		reportPointItem.setProductCostCollectorSOID(ProductCostCollectorSOID);
		reportPointItem.setProductCostCollectorDocNo(productCostCollector.getDocumentNumber());
		reportPointItem.setDocumentDate(headerEntity.getDocumentDate());
		reportPointItem.setPostingDate(postingDate);
		reportPointItem.setReportPointNo(value);

		// Scrap confirmations book the quantity as scrap and others as production. The other
		// quantity stays 0 in the summary.
		if (headerEntity.getIsScrap() == 1) {
			// 判废
			reportPointItem.setScrapQuantity(confirmBaseQuantity);
			scrapQuantity = confirmBaseQuantity;
		} else {
			// 非判废
			reportPointItem.setProductionQuantity(confirmBaseQuantity);
			productionQuantity = confirmBaseQuantity;
		}

		// The item is linked to this confirmation only when the confirmation will be saved.
		if (headerEntity.getIsNeedToSave() == 1) {
			// 勾选了确定保存
			reportPointItem.setRepeatManufactureConfirmSOID(headerEntity.getOID());
		}

		if (isFromReverse == 1) {
			// 取反的报告点信息也要取反
			reportPointItem.setIsFromReverse(1);

			// On a reversal, every report point item of the reversed original is marked reversed
			// and saved.
			if (headerEntity.getReversalREMConfirmSOID().compareTo(0L) > 0) {
				// 取反
				List<EPP_ReportPointItem> rEPP_ReportPointItems = EPP_ReportPointItem.loader(_context)
						.RepeatManufactureConfirmSOID(headerEntity.getReversalREMConfirmSOID()).loadList();
				if (rEPP_ReportPointItems != null && !rEPP_ReportPointItems.isEmpty()) {
					for (EPP_ReportPointItem rEPP_ReportPointItem : rEPP_ReportPointItems) {
						rEPP_ReportPointItem.setIsReversed(1);
					}
				}
				this.save(rEPP_ReportPointItems, "PP_ReportPointItem");
			}
		}

		// 计算报告汇总表头和行
		CostCollectorFormula costCollectorFormula = new CostCollectorFormula(_context);
		costCollectorFormula.itemToSum(headerEntity.getPlantID(), ProductCostCollectorSOID, postingDate, value,
				productionQuantity, scrapQuantity);

		if (headerEntity.getIsRPBackFlush() == 1) {
			// 是报告点取反才把报告点写回去
			this.save(reportPointItem);
		}
		headerEntity.setReportPointItemDocNo(reportPointItem.getDocumentNumber());
	}

	/**
	 * 按工序号和作业类型获取估算单中的活动数量
	 * 
	 * @param headerEntity
	 * @throws Throwable
	 */
	public HashMap<String, BigDecimal> getActiceQuantity(PP_RepeatManufactureConfirm headerEntity) throws Throwable {

		// 取反标准成本
		int isStandardCost = headerEntity.getIsStandardCost();
		// 取反生产成本收集器
		int isProductionCostCollector = headerEntity.getIsProductionCostCollector();

		// Maps "processNo:activityTypeID" to the activity quantity of the estimate voucher, for
		// example "0030:55" to 8. The map is empty when neither standard cost nor cost collector
		// is referenced.
		HashMap<String, BigDecimal> activeType_Quantity = new HashMap<String, BigDecimal>();
		if (isStandardCost == 0 && isProductionCostCollector == 0) {
			// 没参考实际
			return activeType_Quantity;
		}
		List<ECO_MatEstimateVoucherDtl> estimateVoucherDtls = loadEstimateDtls(headerEntity);
		if (estimateVoucherDtls != null) {
			for (ECO_MatEstimateVoucherDtl estimateVoucherDtl : estimateVoucherDtls) {
				String processNo = estimateVoucherDtl.getProcessNo();
				Long ActivityTypeID = estimateVoucherDtl.getActivityTypeID();
				// When two estimate lines share a key, the later line's quantity replaces the
				// earlier one.
				activeType_Quantity.put(processNo + ":" + ActivityTypeID, estimateVoucherDtl.getQuantity());
			}
		} else {
			return activeType_Quantity;
		}
		return activeType_Quantity;
	}

	/**
	 * 检查是否存在参考的估算单
	 * 
	 * @throws Throwable
	 */
	public void checkIfHasEstimate() throws Throwable {
		// For assembly backflush with activity posting, and for activity backflush, it relies on
		// loadEstimateDtls throwing when no estimate voucher exists.
		PP_RepeatManufactureConfirm headerEntity = PP_RepeatManufactureConfirm.parseEntity(_context);

		EPP_REMProfile remProfile = headerEntity.getRepeatManufactureProfile();
		// 这两种需要从估算单获取活动
		if ((headerEntity.getIsAssemblyBackFlush() == 1 && remProfile.getIsPostActivity() == 1)
				|| headerEntity.getIsActiveBackFlush() == 1) {
			List<ECO_MatEstimateVoucherDtl> estimateVoucherDtls = loadEstimateDtls(headerEntity);
			if (estimateVoucherDtls == null) {
				return;
			}
		}

	}

	private List<ECO_MatEstimateVoucherDtl> loadEstimateDtls(PP_RepeatManufactureConfirm headerEntity)
			throws Throwable {
		// Loads the estimate voucher lines, taking the standard cost estimate in preference to the
		// cost collector estimate. It throws when neither yields a voucher.
		List<ECO_MatEstimateVoucherDtl> estimateVoucherDtls = null;

		Long PlantID = headerEntity.getPlantID();
		Long MaterialID = headerEntity.getMaterialID();
		Long isCurrentEstimate = 0L;
		Long postingDate = headerEntity.getPostingDate();
		// 取反标准成本
		int isStandardCost = headerEntity.getIsStandardCost();
		// 取反生产成本收集器
		int isProductionCostCollector = headerEntity.getIsProductionCostCollector();

		if (isStandardCost == 1) {
			isCurrentEstimate = getStandardEstimateID(PlantID, MaterialID, postingDate);

		} else if (isProductionCostCollector == 1) {
			Long ProductCostCollectorSOID = headerEntity.getProductCostCollectorSOID();
			isCurrentEstimate = queryEstimateVoucherID(PlantID, MaterialID, postingDate, ProductCostCollectorSOID);
		}
		if (isCurrentEstimate > 0) {
			// 加载估算单明细
			estimateVoucherDtls = ECO_MatEstimateVoucherDtl.loader(_context).SOID(isCurrentEstimate).loadList();
		}

		if (estimateVoucherDtls == null) {
			if (headerEntity.getIsStandardCost() == 1) {
				MessageFacade.throwException("REPEATMANUFACTURECONFIRM015");
			} else {
				MessageFacade.throwException("REPEATMANUFACTURECONFIRM016");
			}
		}

		return estimateVoucherDtls;
	}

	/**
	 * 取出标准费用估算单OID
	 * 
	 * @param PlantID
	 * @param MaterialID
	 * @param date_long
	 * @return
	 * @throws Throwable
	 */
	private Long getStandardEstimateID(Long PlantID, Long MaterialID, Long date_long) throws Throwable {
		// A cost collector ID of 0 selects the standard estimate type in queryEstimateVoucherID.
		return queryEstimateVoucherID(PlantID, MaterialID, date_long, 0L);
	}

	/**
	 * Caches voucher IDs per plant, material, date and collector for the life of this instance,
	 * including misses stored as 0.
	 */
	private Map<String, Long> voucherIdCache = new HashMap<>();

	private Long queryEstimateVoucherID(Long PlantID, Long MaterialID, Long date_long, Long ProductCostCollectorSOID)
			throws Throwable {
		// The key is the four values joined by colons, for example "10:20:900:0" for a standard
		// estimate.
		String key = String.format("%s:%s:%s:%s", PlantID, MaterialID, date_long, ProductCostCollectorSOID);
		Long vid = 0L;
		if (voucherIdCache.containsKey(key)) {
			return voucherIdCache.get(key);
		}

		SqlString sql = new SqlString();
		sql.append(" select ", "OID", ", ").append("FiscalYear", ", ")
				.append("FiscalPeriod", ", ").append("QtyStructureDate")
				.append(" from ", "ECO_MatEstimateVoucherH").append(" where ").append("PlantID", " = ")
				.appendPara(PlantID).append(" and ").append("MaterialID", " = ")
				.appendPara(MaterialID).append(" and ").append("IsValid", " = ")
				.appendPara(1);

		// The standard estimate is the latest valid voucher of type 0 in a fiscal period up to the
		// posting date's year and month.
		if (ProductCostCollectorSOID.longValue() == 0) {
			sql.append(" and ").append("EstimateType", " = ").appendPara("0").append(" and (")
					.append("(").append("FiscalYear", " < ").appendPara(ERPDateUtil.getYear(date_long))
					.append(") or (").append("FiscalYear", " = ")
					.appendPara(ERPDateUtil.getYear(date_long)).append(" and ").append("FiscalPeriod")
					.append(" <= ").appendPara(ERPDateUtil.getMonth(date_long)).append("))").append(" order by ")
					.append("FiscalYear").append(" desc, ").append("FiscalPeriod")
					.append(" desc ");
		} else {
			// The cost collector estimate is the latest valid PCC voucher for that collector whose
			// quantity structure date is not after the given date.
			sql.append(" and ").append("EstimateType", " = ").appendPara("PCC").append(" and ")
					.append("ProductCostCollectorID", " = ").appendPara(ProductCostCollectorSOID)
					.append(" and ").append("QtyStructureDate", " <= ").appendPara(date_long)
					.append(" order by ").append("QtyStructureDate").append(" desc ");
		}
		DataTable rs = _context.getResultSet(sql);
		if (!rs.isEmpty()) {
			vid = rs.getLong(0, "OID");
		}
		// A result of 0 is cached as well, so a missing voucher is not queried again on this
		// instance.
		voucherIdCache.put(key, vid);
		return vid;
	}

	public void genActiveBackFlushCOVoucher() throws Throwable {
		// Creates the activity backflush CO voucher once. A confirmation that already has a CO
		// voucher ID is left alone.
		PP_RepeatManufactureConfirm headerEntity = PP_RepeatManufactureConfirm.parseEntity(_context);

		if (headerEntity.getCOVoucherID() > 0) {
			// 已经生成CO凭证了，就不需要了
			return;
		}
		PP_RepeatManufactureConfirm2COVoucher.genCOVoucher(this, headerEntity);

	}

	public void updateProductCostCollectorStatus() throws Throwable {
		// Updates the system statuses of the confirmation's product cost collector and saves it.
		// Without a collector nothing happens.
		PP_RepeatManufactureConfirm headerEntity = PP_RepeatManufactureConfirm.parseEntity(_context);
		Long ProductCostCollectorSOID = headerEntity.getProductCostCollectorSOID();
		if (ProductCostCollectorSOID.longValue() == 0) {
			return;
		}
		PP_ProductCostCollector productCostCollector = PP_ProductCostCollector.load(_context, ProductCostCollectorSOID);
		StatusFormula statusFormula = new StatusFormula(productCostCollector.document.getContext());
		// Status I0074 is added when a goods-receipt document exists, and I0321 is added outside
		// activity backflush. Each is added only if missing.
		if (headerEntity.getGoodsReceiptMSEGSOID() > 0) {
			// 已有成品收货凭证时添加系统状态 I0074
			if (!statusFormula.hasSystemStatus("ORG", "I0074")) {
				statusFormula.addSystemStatus("ORG", "I0074");
			}
		}
		if (headerEntity.getIsActiveBackFlush() == 0) {
			if (!statusFormula.hasSystemStatus("ORG", "I0321")) {
				statusFormula.addSystemStatus("ORG", "I0321");
			}
		}
		// When status I0009 is present, activity RMRU is executed on the collector's statuses.
		if (statusFormula.hasSystemStatus("ORG", "I0009")) {
			statusFormula.execActivity("RMRU", "ORG");
		}
		save(productCostCollector);
	}

	public void checkActiveTypeLevel() throws Throwable {
		// Every call ends in exception REPEATMANUFACTURECONFIRM017, whatever the document holds.
		PP_RepeatManufactureConfirm headerEntity = PP_RepeatManufactureConfirm.parseEntity(_context);
		MessageFacade.throwException("REPEATMANUFACTURECONFIRM017");
	}

	/**
	 * 从报告点历史表带出现有信息
	 * 
	 * @param selectFields
	 * @throws Throwable
	 */
	public void queryReportPointInfo(SqlString selectFields) throws Throwable {
		// Fills the report point information grid from the latest reset of each cost collector's
		// report point summary. selectFields supplies extra filter conditions, and the rows come
		// sorted by collector and report point number.
		PP_ReportPointInformation_Query headerEntity = PP_ReportPointInformation_Query.parseEntity(_context);

		SqlString sql = new SqlString().append("select distinct odr.", "PlantID", ",")
				.append(" odr.", "MaterialID", ",")
				.append(" odr.", "OID", ",")
				.append(" odr.", "ProductionVersionID", ",")
				.append(" head.", "OrderID", ",")
				.append(" dtl.", "Counter", ",")
				.append(" dtl.", "ReportPointNo", ",")
				.append(" dtl.", "ActualQuantity", ",")
				.append(" dtl.", "TotalProductionQuantity")
				.append(" from ").append("EPP_ProductCostCollector", " odr,")
				.append("ECO_ReportPointSumHead", " head,")
				.append("ECO_ReportPointSumDtl", " dtl")
				.append(" where head.", "ResetPattern", " = (")
				.append(" select Max(", "ResetPattern", ") from ", "ECO_ReportPointSumHead", " where ",
						"ECO_ReportPointSumHead", ".", "OrderID", " = odr.", "OID")
				.append(")").append(" and head.", "OrderID", " = odr.", "OID")
				.append(" and head.", "SOID", " = dtl.", "SOID")
				.append(" and ").append(selectFields)
				.append(" order by odr.", "OID", ", dtl.", "ReportPointNo");

		DataTable reportPointTable = _context.getResultSet(sql);
		// 没有查询到
		if (reportPointTable.isEmpty()) {
			return;
		}
		reportPointTable.beforeFirst();
		Long orderID = Long.valueOf(0L);// 生产订单
		BigDecimal actualQuantity = BigDecimal.ZERO;// 实际生产数量
		// Rows with a counter of 9999 or more are skipped. At the first row of each collector, the
		// quantities of that collector's following rows are summed.
		for (int i = 0; i < reportPointTable.size(); i++) {
			if (reportPointTable.getLong(i, "Counter") < 9999) {
				Long oid = reportPointTable.getLong(i, "OrderID");
				if (orderID.equals(oid) == false) {
					orderID = oid;
					actualQuantity = reportPointTable.getNumeric(i, "ActualQuantity");
					for (int j = i + 1; j < reportPointTable.size(); j++) {
						if (reportPointTable.getLong(j, "Counter") < 9999) {
							if (reportPointTable.getLong(j, "OrderID").equals(oid)) {
								actualQuantity = actualQuantity
										.add(reportPointTable.getNumeric(j, "ActualQuantity"));
							} else {
								break;
							}
						}
					}
				}
				// 赋值
				EPP_ReportPointInformation_Query entity = headerEntity.newEPP_ReportPointInformation_Query();
				entity.setPlantID(reportPointTable.getLong(i, "PlantID"));
				entity.setMaterialID(reportPointTable.getLong(i, "MaterialID"));
				entity.setProductionVersionID(reportPointTable.getLong(i, "ProductionVersionID"));
				entity.setProductCostCollectorSOID(reportPointTable.getLong(i, "OrderID"));
				entity.setReportPointNo(reportPointTable.getString(i, "ReportPointNo"));
				// Each row shows the sum of its own quantity and the quantities after it, and its
				// own quantity is then subtracted for the next row. Example: 5, 3 and 2 show 10, 5
				// and 2.
				entity.setActualQuantity(actualQuantity);
				actualQuantity = actualQuantity
						.subtract(reportPointTable.getNumeric(i, "ActualQuantity"));
			}
		}
	}

	/**
	 * Works out, for assembly backflush on the confirmation form, how much each report point still
	 * needs backflushing. It applies only when the profile backflushes at report points without
	 * automatic goods receipt and the header has no report point, and returns null in every other
	 * case.
	 */
	public JSONObject calcReportPointQtyToAssemblyBackFlush() throws Throwable {
		if (!"PP_RepeatManufactureConfirm".equals(_context.getFormKey())) {
			return null;
		}
		PP_RepeatManufactureConfirm headerEntity = PP_RepeatManufactureConfirm.parseEntity(_context);
		if (headerEntity.getIsAssemblyBackFlush() == 0) {
			return null;
		}

		EPP_REMProfile remProfile = headerEntity.getRepeatManufactureProfile();
		if (remProfile.getIsReportPointBacklash() == 1 && remProfile.getIsAutomaticGoodsReceipt() == 0
				&& headerEntity.getIsReportPoint() == 0) {
			JSONObject rst = new JSONObject();
			CO_ReportPointSum reportPointSum = loadReportPointSum(headerEntity.getProductCostCollectorSOID(),
					headerEntity.getPostingDate());
			Map<String, BigDecimal> processQuantities = new HashMap<>();

			BigDecimal quantitySum = BigDecimal.ZERO;
			BigDecimal quantityMax = BigDecimal.ZERO;
			int isAllZero = 1;
			// The final point 9999 is left out. For the others, max, sum and per-point production
			// totals are collected.
			for (ECO_ReportPointSumDtl reportPointSumDtl : reportPointSum.eco_reportPointSumDtls()) {
				if ("9999".equalsIgnoreCase(reportPointSumDtl.getReportPointNo())) {
					continue;
				}
				BigDecimal qty = reportPointSumDtl.getTotalProductionQuantity();
				if (qty.compareTo(quantityMax) > 0) {
					quantityMax = qty;
				}
				if (isAllZero != 0) {
					if (qty.compareTo(BigDecimal.ZERO) != 0) {
						isAllZero = 0;
					}
				}
				quantitySum = quantitySum.add(qty);
				processQuantities.put(reportPointSumDtl.getReportPointNo(), qty);
			}
			// When every total is zero there is nothing to settle, and null is returned.
			if (isAllZero != 0) {
				return null;
			}
			BigDecimal confirmQuantity = headerEntity.getConfirmQuantity();

			JSONObject jsObjMap = new JSONObject();
			jsObjMap.put("max", quantityMax);
			jsObjMap.put("sum", quantitySum);
			// When the confirm quantity is above the largest total, each point gets confirm minus
			// its total (mode 1); otherwise each point is raised to the largest total (mode 2).
			// Example: totals 8 and 5 with confirm 10 give 2 and 5, and with confirm 6 they give 0
			// and 3.
			if (confirmQuantity.compareTo(quantityMax) > 0) {
				for (Map.Entry<String, BigDecimal> e : processQuantities.entrySet()) {
					rst.put(e.getKey(), confirmQuantity.subtract(e.getValue()));
				}
				jsObjMap.put("mode", 1);
			} else {
				for (Map.Entry<String, BigDecimal> e : processQuantities.entrySet()) {
					rst.put(e.getKey(), quantityMax.subtract(e.getValue()));
				}
				jsObjMap.put("mode", 2);
			}
			
			// The results are stored under context parameter ComJSON, where
			// showReportPointsToBackFlush in the dialog later reads RPList.
			ATPControlFormula.setJsonPara(_context, "ComJSON", "Cache", jsObjMap);
			ATPControlFormula.setJsonPara(_context, "ComJSON", "RPList", rst);
			return rst;
		}

		return null;
	}

	public void showReportPointsToBackFlush() throws Throwable {
		// Fills the assembly backflush dialog from the RPList computed by
		// calcReportPointQtyToAssemblyBackFlush in the parent context. Points with nothing pending
		// are left out.
		PP_AssemblyBackFlushDialog dialogHead = PP_AssemblyBackFlushDialog
				.parseEntity(_context);

		dialogHead.setNotRunValueChanged();

		JSONObject rpJson = (JSONObject) ATPControlFormula.getJsonPara(_context.getParentContextEnsure(), "ComJSON",
				"RPList");

		Set<String> keySet = rpJson.keySet();
		// Points are listed from the highest item number down, and each listed row starts
		// selected.
		List<String> dataList = keySet.stream().sorted((o1, o2) -> o1.compareTo(o2) * -1).collect(Collectors.toList());
		for (String key : dataList) {
			BigDecimal quantity = rpJson.getBigDecimal(key);
			if (quantity.compareTo(BigDecimal.ZERO) == 0) {
				continue;
			}
			EPP_AssemblyBackFlushDialog dialogDtls = dialogHead
					.newEPP_AssemblyBackFlushDialog();
			dialogDtls.setItemNo(key);
			dialogDtls.setConfirmQuantity(quantity);
			dialogDtls.setSelectField(1);
		}
		dialogHead.setRunValueChanged();

	}

	public void doSelectReportPoint(Long itemOID, int type) throws Throwable {
		// Changes the dialog selection around the clicked row. Type 1 selects every row up to and
		// including the clicked one. Any other type selects only the rows before it.
		PP_AssemblyBackFlushDialog dialogHead = PP_AssemblyBackFlushDialog
				.parseEntity(_context);
		dialogHead.setNotRunValueChanged();
		List<EPP_AssemblyBackFlushDialog> dtls = dialogHead.epp_assemblyBackFlushDialogs();
		boolean isSelectedPastItem = false;
		for (EPP_AssemblyBackFlushDialog dtl : dtls) {
			boolean isSelectedCurrentItem = dtl.getOID().equals(itemOID);
			// Example for rows A, B and C with B clicked: type 1 gives 1, 1, 0 and another type
			// gives 1, 0, 0.
			if (type == 1) {
				dtl.setSelectField(isSelectedPastItem ? 0 : 1);
			} else {
				dtl.setSelectField((isSelectedCurrentItem || isSelectedPastItem) ? 0 : 1);
			}
			isSelectedPastItem = isSelectedCurrentItem ? true : isSelectedPastItem;

		}
		dialogHead.setRunValueChanged();
	}

	/** 根据勾选的报告点工序进行取反 */
	public void doBackFlush4ReportPoints() throws Throwable {
		// Saves one new confirmation per selected dialog row with a nonzero quantity. Each is a
		// clone of the parent confirmation at that report point, with the row's quantity.
		PP_AssemblyBackFlushDialog dialogHead = PP_AssemblyBackFlushDialog
				.parseEntity(_context);

		PP_RepeatManufactureConfirm confirmHead = PP_RepeatManufactureConfirm
				.parseEntity(_context.getParentContextEnsure());

		List<EPP_AssemblyBackFlushDialog> selectedItemNos = dialogHead.epp_assemblyBackFlushDialogs("SelectField", 1);
		for (EPP_AssemblyBackFlushDialog selectedItemNo : selectedItemNos) {
			BigDecimal qtyToFinalReportPoint = selectedItemNo.getConfirmQuantity();
			if (qtyToFinalReportPoint.compareTo(BigDecimal.ZERO) == 0) {
				continue;
			}
			// Each clone starts with report point flags set, no reversal link, no document number
			// and no goods movement document IDs.
			PP_RepeatManufactureConfirm newConfirm = EntityUtil.cloneNew(this,
					confirmHead);
			newConfirm.setNotRunValueChanged();
			newConfirm.setIsReportPoint(1);
			newConfirm.setReportPoint(selectedItemNo.getItemNo());
			newConfirm.setIsFromReverse(0);
			newConfirm.setPostingDate(confirmHead.getPostingDate());
			newConfirm.setDocumentNumber("");
			newConfirm.setRunValueChanged();

			newConfirm.setConfirmQuantity(selectedItemNo.getConfirmQuantity());
			newConfirm.setGoodsReceiptMSEGSOID(0L);
			newConfirm.setGoodsIssueMSEGSOID(0L);

			RichDocument doc = newConfirm.document;
			// Routing, activity and receipt rows copied from the parent are cleared before the
			// save.
			doc.getDataTable("EPP_REMConfirm_Routing").clear();
			doc.getDataTable("EPP_REMConfirm_ActiveType").clear();
			doc.getDataTable("EPP_BacklashAutomaticReceipt").clear();
			doc.getDataTable("EPP_BacklashAutoReceiptHead").clear();
			this.save(newConfirm, "Macro_Save()");
			// ComJSON is removed from this context after each save.
			_context.removePara("ComJSON");
		}
	}

	public void checkActiveTypeQty() throws Throwable {
		// Raises an exception when any routing row has more than 6 activity rows.
		PP_RepeatManufactureConfirm headerEntity = PP_RepeatManufactureConfirm.parseEntity(_context);
		for(EPP_REMConfirm_Routing rEMConfirm_Routing : headerEntity.epp_rEMConfirm_Routings()) {
			List<EPP_REMConfirm_ActiveType> activeTypeList = headerEntity.epp_rEMConfirm_ActiveTypes(rEMConfirm_Routing.getOID());
			if(activeTypeList.size() > 6) {
				MessageFacade.throwException("PP_REPEATMANUFACTURECONFIRM007");
			}
		}
	}

}
