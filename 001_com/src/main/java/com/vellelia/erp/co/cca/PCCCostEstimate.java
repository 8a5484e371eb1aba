/*
 * Builds a material cost estimate voucher of estimate type PCC for a product cost collector by
 * pricing the routing operations and BOM components of its production version, then saves it and
 * sets the previous matching valid header to invalid. pccCostEstimate costs the collector in the
 * current document at today's date. pccBatchCostEstimate selects collectors by plant, material and
 * production version code ranges and costs each one at a chosen date. Both go through
 * estimateCostWithStatus, which also adds system status I0016 to the collector;
 * estimateCostWithoutStatus builds the voucher by grouping components under their allocated
 * operations and leaves the status untouched. Routing lines become object type E voucher lines and
 * components become type M lines, and every line's money is added into the header price. The
 * copsCommonUtil field is built at the start of each estimate and must be set before
 * getMaterialEstimatePrice falls back to it.
 */
package com.vellelia.erp.co.cca;

import com.vellelia.erp.basis.status.StatusFormula;
import com.vellelia.erp.billentity.BK_ControllingArea;
import com.vellelia.erp.billentity.BK_CostCenter;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.BK_Vendor;
import com.vellelia.erp.billentity.BK_WorkCenter;
import com.vellelia.erp.billentity.CO_MaterialEstimateVoucher;
import com.vellelia.erp.billentity.CO_PCCBatchCostEstimate;
import com.vellelia.erp.billentity.ECO_ActivityType;
import com.vellelia.erp.billentity.ECO_CostingVariant;
import com.vellelia.erp.billentity.ECO_MatEstimateVoucherDtl;
import com.vellelia.erp.billentity.ECO_MatEstimateVoucherH;
import com.vellelia.erp.billentity.EPP_ControlCode;
import com.vellelia.erp.billentity.EPP_MaterialBOMDtl;
import com.vellelia.erp.billentity.EPP_ProductionVersion;
import com.vellelia.erp.billentity.EPP_Routing;
import com.vellelia.erp.billentity.EPP_Routing_ActiveType;
import com.vellelia.erp.billentity.EPP_Routing_ProcessDtl;
import com.vellelia.erp.billentity.EPP_Routing_ProcessSequence;
import com.vellelia.erp.billentity.EPP_WorkCenter_CostValid;
import com.vellelia.erp.billentity.MM_PurchaseInfoRecord;
import com.vellelia.erp.billentity.PP_ProductCostCollector;
import com.vellelia.erp.billentity.V_PurchasingOrganization;
import com.vellelia.erp.co.common.COPSCommonUtil;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.exception.ERPException;
import com.vellelia.erp.pp.masterdata.MaterialAssemblyDevelopment;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Action working on a rich document context; save, newBillEntity, getResultSet, getMidContext and
 * getEnv are inherited from EntityContextAction, and every voucher and status change here is
 * written through those inherited saves.
 */
public class PCCCostEstimate extends EntityContextAction {
	/**
	 * Price and cost element helper shared by the estimate methods and getMaterialEstimatePrice;
	 * it is created anew at step 2 of each estimate, so getMaterialEstimatePrice must only run
	 * after an estimate method has assigned it.
	 */
	COPSCommonUtil copsCommonUtil;

	public PCCCostEstimate(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Costs the collector held in the current document at the current date without batch handling,
	 * and returns the OID of the new estimate voucher so the caller can open or reference it.
	 */
	public Long pccCostEstimate() throws Throwable {
		PP_ProductCostCollector productCostCollector = PP_ProductCostCollector.parseDocument(this.getDocument());
		Long nowDateLong = ERPDateUtil.getNowDateLong();
		return this.estimateCostWithStatus(productCostCollector, nowDateLong, false);
	}

	/**
	 * Reads the selection ranges from the batch form, finds matching collector OIDs with one SQL
	 * query and costs each collector at the form's estimate date.
	 */
	public void pccBatchCostEstimate() throws Throwable {
		CO_PCCBatchCostEstimate pccBatchCostEstimate = CO_PCCBatchCostEstimate.parseDocument(this.getDocument());
		Long costingDate = pccBatchCostEstimate.getCostEstimateDate();
		String fromPlantID = pccBatchCostEstimate.getFromPlantID();
		String toPlantID = pccBatchCostEstimate.getToPlantID();
		String fromMaterialID = pccBatchCostEstimate.getFromMaterialID();
		String toMaterialID = pccBatchCostEstimate.getToMaterialID();
		String fromProductionVersionID = pccBatchCostEstimate.getFromProductionVersionID();
		String toProductionVersionID = pccBatchCostEstimate.getToProductionVersionID();
		SqlString querySelect = new SqlString();
		// The plant condition below is always appended, so the trailing where always has a clause
		// after it even when the material and production version ranges are blank.
		querySelect.append(" select ", "OID", " from ", "EPP_ProductCostCollector",
				" where ");
		// Without a to plant the collector's plant must equal the plant with the from code; with
		// one, plant codes are matched by SQL between, which includes both ends and compares codes
		// as strings.
		if (StringUtils.isBlank(toPlantID)) {
			querySelect.append("PlantID", " = ").append("(select ", "OID", " from ",
					"BK_Plant", " where ", "Code", " = ").appendPara(fromPlantID).append(")");
		} else {
			querySelect.append("PlantID", " in(").append("select ", "OID", " from ",
					"BK_Plant", " where ", "Code", " between ").appendPara(fromPlantID).append(" and ")
					.appendPara(toPlantID).append(")");
		}
		// 物料从
		if (StringUtils.isNotBlank(fromMaterialID) && StringUtils.isBlank(toMaterialID)) {
			// The material filter is added only when a from code is given: from alone matches that
			// single code, from and to give an inclusive code range, and a to code without a from
			// code adds no condition.
			querySelect.append(" and ", "MaterialID", " = (").append(" select ", "OID")
					.append(" from ", "BK_Material").append(" where ").append("Code", " = ")
					.appendPara(fromMaterialID).append(")");
		} else if (StringUtils.isNotBlank(fromMaterialID) && StringUtils.isNotBlank(toMaterialID)) {
			querySelect.append(" and ", "MaterialID", " in (").append(" select ", "OID")
					.append(" from ", "BK_Material").append(" where ").append("Code", " between ")
					.appendPara(fromMaterialID).append(" and ").appendPara(toMaterialID).append(")");
		}
		// 生产版本
		if (StringUtils.isNotBlank(fromProductionVersionID) && StringUtils.isBlank(toProductionVersionID)) {
			// Same rule as the material filter: a blank from production version code leaves the
			// versions unfiltered, whatever the to code holds.
			querySelect.append(" and ", "ProductionVersionID", " = (")
					.append(" select ", "OID").append(" from ", "EPP_ProductionVersion")
					.append(" where ").append("Code", " = ").appendPara(fromProductionVersionID)
					.append(")");
		} else if (StringUtils.isNotBlank(fromProductionVersionID) && StringUtils.isNotBlank(toProductionVersionID)) {
			querySelect.append(" and ", "ProductionVersionID", " in (")
					.append(" select ", "OID").append(" from ", "EPP_ProductionVersion")
					.append(" where ").append("Code", " between ")
					.appendPara(fromProductionVersionID).append(" and ").appendPara(toProductionVersionID)
					.append(")");
		}
		// Each row carries only the collector OID; the full collector is loaded per row below.
		DataTable resultSet = getResultSet(querySelect);
		// An empty selection stops the batch with message CO_PCCCOSTESTIMATE004 before any voucher
		// is written.
		if (resultSet.isEmpty()) {
			// 没有找到生产成本收集器
			MessageFacade.throwException("CO_PCCCOSTESTIMATE004");
		}

		// 遍历集合，逐个估算生产成本收集器的成本
		for (int i = 0; i < resultSet.size(); i++) {
			// Collectors are costed one after another in result order, each producing its own
			// voucher and status update with isBatch true and the batch costing date.
			Long productCostCollectorID = resultSet.getLong(i, "OID");
			PP_ProductCostCollector productCostCollector = PP_ProductCostCollector.load(getMidContext(),
					productCostCollectorID);
			this.estimateCostWithStatus(productCostCollector, costingDate, true);
		}
	}

	// 估算成本并更新生产成本收集器状态
	private Long estimateCostWithStatus(PP_ProductCostCollector productCostCollector, Long costingDate,
			boolean isBatch) throws Throwable {
		// 1、验证一些配置
		Long planCostingVariantID = productCostCollector.getPlanCostingVariantID();
		// Validates the collector's setup, fills a new voucher header, adds lines for routing
		// operations and exploded BOM components, sums their money into the header, invalidates
		// the previous valid PCC header for the same collector and period, saves the voucher, adds
		// status I0016 if absent, updates report points and returns the new voucher OID.
		EPP_ProductionVersion productionVersion = productCostCollector.getProductionVersion();
		Long materialBOMSOID = productionVersion.getMaterialBOMSOID();
		Long REMRoutingID = productionVersion.getREMRoutingID();
		// The plan costing variant, the version's BOM and its routing must all be positive IDs;
		// the BOM and routing messages name the production version by code and name.
		if (planCostingVariantID <= 0) {
			MessageFacade.throwException("CO_PCCCOSTESTIMATE000");
		}
		if (materialBOMSOID <= 0) {
			MessageFacade.throwException("CO_PCCCOSTESTIMATE001", productionVersion.getCode() + " "
					+ productionVersion.getName());
		}
		if (REMRoutingID <= 0) {
			MessageFacade.throwException("CO_PCCCOSTESTIMATE002", productionVersion.getCode() + " "
					+ productionVersion.getName());
		}
		ECO_CostingVariant planCostingVariant = productCostCollector.getPlanCostingVariant();
		Long valuationVariantID = planCostingVariant.getValuationVariantID();
		// The valuation variant of the plan costing variant drives activity type prices and the
		// material price fallback, so a missing one stops the estimate here.
		if (valuationVariantID <= 0) {
			MessageFacade.throwException("CO_PCCCOSTESTIMATE003", planCostingVariant.getCode(),
					planCostingVariant.getName());
		}
		// Fiscal year and period are taken as the calendar year and month of the costing date, and
		// they key both the old header lookup and the component price lookup.
		int fiscalYear = ERPDateUtil.getYear(costingDate);
		int fiscalPeriod = ERPDateUtil.getMonth(costingDate);

		Long controllingAreaID = productCostCollector.getControllingAreaID();
		BK_ControllingArea controllingArea = BK_ControllingArea.load(getMidContext(), controllingAreaID);
		// The controlling area currency is stamped on activity and material lines; external
		// processing lines take the currency of their routing line instead.
		Long currencyID = controllingArea.getCurrencyID();

		Long plantID = productCostCollector.getPlantID();
		Long materialID = productCostCollector.getMaterialID();
		BigDecimal lotSize = productCostCollector.getCostingLotSize();
		// A zero or negative costing lot size is replaced by 1, so a lot size of 250 stays 250
		// while 0 becomes 1; lotSize2 then drives sequence selection, activity quantities, BOM
		// explosion and the total money.
		BigDecimal lotSize2 = lotSize.compareTo(BigDecimal.ZERO) > 0 ? productCostCollector.getCostingLotSize()
				: BigDecimal.ONE;

		BigDecimal price = BigDecimal.ZERO;
		CO_MaterialEstimateVoucher materialEstimateVoucher = this
				.newBillEntity(CO_MaterialEstimateVoucher.class);
		ECO_MatEstimateVoucherH eco_matEstimateVoucherH = materialEstimateVoucher.eco_matEstimateVoucherH();
		eco_matEstimateVoucherH.setPlantID(plantID);
		eco_matEstimateVoucherH.setMaterialID(materialID);
		eco_matEstimateVoucherH.setCostingVariantID(planCostingVariantID);
		eco_matEstimateVoucherH.setCostingVersion(1);
		eco_matEstimateVoucherH.setLotSize(lotSize2);
		eco_matEstimateVoucherH.setCostingValidStartDate(costingDate);
		// The validity end is the fixed value 99991231, while the start and the quantity structure
		// date both take the costing date.
		eco_matEstimateVoucherH.setCostingValidEndDate(99991231L);
		eco_matEstimateVoucherH.setQtyStructureDate(costingDate);
		eco_matEstimateVoucherH.setBOMUsageID(productionVersion.getBOMUsageID());
		eco_matEstimateVoucherH.setRoutingID(REMRoutingID);
		eco_matEstimateVoucherH.setFiscalYear(fiscalYear);
		eco_matEstimateVoucherH.setFiscalPeriod(fiscalPeriod);
		// Year and period are packed into one number with the period in the last three digits, so
		// period 7 ends in 007 and period 12 in 012.
		eco_matEstimateVoucherH.setFiscalYearPeriod(fiscalYear * 1000 + fiscalPeriod);
		eco_matEstimateVoucherH.setIsValid(1);
		eco_matEstimateVoucherH.setCostStatus("KA");
		eco_matEstimateVoucherH.setEstimateType("PCC");
		eco_matEstimateVoucherH.setProductCostCollectorID(productCostCollector.getOID());
		eco_matEstimateVoucherH.setIsNoPriceUpdate(1);
		// The routing is loaded once for its list type, group and counter on the header and for
		// its code and name in the work center error below.
		EPP_Routing load = EPP_Routing.load(getMidContext(), REMRoutingID);
		eco_matEstimateVoucherH.setRoutingListType(load.getRoutingListType());
		eco_matEstimateVoucherH.setRoutingGroup(load.getRoutingGroup());
		eco_matEstimateVoucherH.setGroupCounter(load.getGroupCounter());
		eco_matEstimateVoucherH.setMaterialBOMID(materialBOMSOID);
		// valuation date
		eco_matEstimateVoucherH.setValuationDate(costingDate);

		// 2、处理外部工序，处理工艺路线
		copsCommonUtil = new COPSCommonUtil(getMidContext());
		// Stays empty when no process sequence or no process lines are found; it then becomes the
		// process number of every BOM line that has no allocation.
		String firstProcessItemNo = "";
		// Picks a sequence of type 0 of the routing whose lot size range contains lotSize2 and
		// whose validity range contains the costing date; load yields a single match or nothing.
		EPP_Routing_ProcessSequence loadProcessSequence = EPP_Routing_ProcessSequence.loader(getMidContext())
				.SOID(REMRoutingID).SequenceType(0).LotSizeFrom("<=", lotSize2)
				.LotSizeTo(">=", lotSize2).ValidStartDate("<=", costingDate).ValidEndDate(">=", costingDate).load();
		if (ObjectUtils.isNotEmpty(loadProcessSequence)) {
			List<EPP_Routing_ProcessDtl> loadListProcessDtl = EPP_Routing_ProcessDtl.loader(getMidContext())
					.POID(loadProcessSequence.getOID()).orderBy("ItemNo").loadList();
			if (ObjectUtils.isNotEmpty(loadListProcessDtl)) {
				// Lines are ordered by ItemNo as strings, so the first entry is the smallest item
				// number and serves as the default operation for unallocated components.
				firstProcessItemNo = loadListProcessDtl.get(0).getItemNo();
				// Cumulative yield factor: it starts at 1 and shrinks after each operation by that
				// operation's scrap rate, so an operation's activities use only the scrap of the
				// operations before it.
				BigDecimal lotsize = BigDecimal.ONE;
				for (EPP_Routing_ProcessDtl dtl : loadListProcessDtl) {
					Long controlCodeID = dtl.getControlCodeID();
					BigDecimal baseQuantity = dtl.getBaseQuantity();
					// 处理外部工序
					if (EPP_ControlCode.load(getMidContext(), controlCodeID).getExternalProcessing()
							.equalsIgnoreCase("+")) {
						// 工艺路线行:一条工艺路线行即一个外部加工工序
						BigDecimal netPrice = dtl.getNetPrice();
						BigDecimal priceQuantity = dtl.getPriceQuantity();
						// Unit price is kept to 6 decimals; for example a net price of 50 for a
						// price quantity of 4 gives 12.500000, and a base quantity of 2 gives
						// external cost 25.000000.
						BigDecimal divide = netPrice.divide(priceQuantity, 6, BigDecimal.ROUND_HALF_UP);
						// 外部加工费 = 净价/价格数量 * 基本数量
						BigDecimal multiply4BigDecimal = divide.multiply(baseQuantity);
						Long vendorID = dtl.getVendorID();
						String vendorCode = BK_Vendor.load(getMidContext(), vendorID).getCode();
						Long purchaseInfoRecordID = dtl.getPurchaseInfoRecordID();
						String purchaseInfoRecordCode = MM_PurchaseInfoRecord.load(getMidContext(),
								purchaseInfoRecordID).getCode();
						Long purchasingOrganizationID = dtl.getPurchasingOrganizationID();
						String orgCode = V_PurchasingOrganization.load(getMidContext(), purchasingOrganizationID)
								.getCode();
						// ObjectResource for an external line joins vendor code, purchase info
						// record code and purchasing organization code with single spaces.
						String objectResource = vendorCode + " " + purchaseInfoRecordCode + " " + orgCode;
						// 插入一条新的估算凭证行
						ECO_MatEstimateVoucherDtl voucherdetail = materialEstimateVoucher
								.newECO_MatEstimateVoucherDtl();
						voucherdetail.setObjectType("E");
						voucherdetail.setObjectResource(objectResource);
						voucherdetail.setBaseUnitID(dtl.getBaseUnitID());
						voucherdetail.setCostElementID(dtl.getCostElementID());
						voucherdetail.setCostCenterID(dtl.getCostCenterID());
						// External lines have no separate fixed share: total and fixed price and
						// total and fixed money all carry the same values.
						voucherdetail.setTotalPrice(divide);
						voucherdetail.setFixedPrice(divide);
						voucherdetail.setQuantity(baseQuantity);
						voucherdetail.setTotalMoney(multiply4BigDecimal);
						voucherdetail.setFixedMoney(multiply4BigDecimal);
						voucherdetail.setCurrencyID(dtl.getCurrencyID());
						voucherdetail.setProcessNo(dtl.getItemNo());
						voucherdetail.setControlCodeID(controlCodeID);
						// 累计外部加工费
						price = price.add(multiply4BigDecimal);
					} else {
						// 循环工艺路线行的作业类型行:一行即一个作业类型/一个作业工作中心
						List<EPP_Routing_ActiveType> loadList = EPP_Routing_ActiveType.loader(getMidContext())
								.POID(dtl.getOID()).loadList();
						if (ObjectUtils.isNotEmpty(loadList)) {
							for (EPP_Routing_ActiveType infoLine : loadList) {
								// 单位数量和作业类型ID都不能为空
								BigDecimal activeTypeQuantity = infoLine.getActiveTypeQuantity();
								Long activityTypeID = infoLine.getActivityTypeID();
								// Activity rows with zero quantity or without an activity type are
								// skipped silently instead of failing the estimate.
								if (activeTypeQuantity.compareTo(BigDecimal.ZERO) == 0 || !(activityTypeID > 0)) {
									continue;
								}
								Long workCenterID = infoLine.getWorkCenterID();
								// A usable activity row must name a work center; the error names
								// the routing by code and name and the operation by its item
								// number.
								if (workCenterID <= 0) {
									throw new ERPException(getEnv(), "工艺路线{}标准工序{}中的作业工作中心存在空值",
											load.getCode() + " " + load.getName(),
											dtl.getItemNo());
								}
								String workCenterCode = BK_WorkCenter.load(getMidContext(), workCenterID).getCode();
								// The work center's cost center valid on the costing date is
								// needed both for pricing the activity and for the line's cost
								// center.
								Long costCenterID = getCostCenterIDByWorkCenter(workCenterID, costingDate);
								String costCenterCode = BK_CostCenter.load(getMidContext(), costCenterID).getCode();
								// 获取作业类型价格
								BigDecimal actualPriceByActivityType = copsCommonUtil.getActivityTypePrice(
										controllingAreaID, plantID, costCenterID, costingDate, activityTypeID,
										valuationVariantID);
								actualPriceByActivityType.compareTo(BigDecimal.ZERO);
								// 获取作业类型固定价格
								BigDecimal fixPriceByActivityType = copsCommonUtil.getActivityTypeFixPrice(
										controllingAreaID, plantID, costCenterID, costingDate, activityTypeID,
										valuationVariantID);
								// The quantity below is activity quantity times lotSize2 times the
								// yield factor over the base quantity, rounded to 3 decimals: 30
								// times 100 times 0.9 over 10 gives 270.000.
								ECO_ActivityType eco_ActivityType = ECO_ActivityType.load(getMidContext(),
										activityTypeID);

								// 计算数量：单位数量 * 批量 * 前序工序累计的报废系数 / 基本数量
								BigDecimal quantity = activeTypeQuantity.multiply(lotSize2).multiply(lotsize)
										.divide(baseQuantity, 3, BigDecimal.ROUND_HALF_UP);
								// 填充估算凭证行
								ECO_MatEstimateVoucherDtl voucherdetail = materialEstimateVoucher
										.newECO_MatEstimateVoucherDtl();
								voucherdetail.setObjectType("E");
								voucherdetail.setObjectResource(
										costCenterCode + " " + workCenterCode + " " + eco_ActivityType.getUseCode());
								voucherdetail.setActivityTypeID(activityTypeID);
								voucherdetail.setBaseUnitID(infoLine.getUnitID());
								voucherdetail.setCostElementID(eco_ActivityType.getAllocationCostElementID());
								voucherdetail.setCostCenterID(costCenterID);
								// Total money uses the full activity price and fixed money the
								// fixed price, both multiplied by the same quantity.
								voucherdetail.setTotalPrice(actualPriceByActivityType);
								voucherdetail.setFixedPrice(fixPriceByActivityType);
								voucherdetail.setQuantity(quantity);
								voucherdetail.setTotalMoney(actualPriceByActivityType.multiply(quantity));
								voucherdetail.setFixedMoney(fixPriceByActivityType.multiply(quantity));
								voucherdetail.setCurrencyID(currencyID);

								voucherdetail.setProcessNo(dtl.getItemNo());
								voucherdetail.setControlCodeID(controlCodeID);
								// Only the full activity cost is added to the running price; the
								// fixed money stays on the line alone.
								price = price.add(actualPriceByActivityType.multiply(quantity));
							}
						}
					}
					BigDecimal scrapRate = dtl.getScrapRate();
					// With scrap rate 10 the factor goes from 1 to 90/100 = 0.900000, and a next
					// rate of 5 makes it 0.9 times 95/100 = 0.855000.
					lotsize = lotsize.multiply(BigDecimal.valueOf(100).subtract(scrapRate)).divide(
							BigDecimal.valueOf(100), 6, BigDecimal.ROUND_HALF_UP);
					// 累计批量
				}

				// After all operations the header lot size is replaced by lotSize2 times the final
				// yield factor, so 100 with factor 0.855 becomes 85.5.
				eco_matEstimateVoucherH.setLotSize(lotSize2.multiply(lotsize));
			}
		}

		// 3、处理物料BOM，没有分配工序的组件使用第一道工序
		// 根据物料BOM ID和工艺路线获取组件和工序之间的对应关系
		SqlString querySelect = new SqlString();
		// Maps BOM lines to the item numbers of the routing lines they are allocated to, limited
		// to this routing, this BOM and the lines of the chosen sequence; without a sequence the
		// parameter is 0.
		querySelect.append(" select ").append(" rca.", "MaterialBOMDtlOID").append(", ")
				.append(" rpd.", "ItemNo").append(" from ")
				.append("EPP_Routing_CompAllocation").append(" rca left join ")
				.append("EPP_Routing_ProcessDtl").append(" rpd on rca.",
						"POID", " = rpd.", "OID")
				.append(" where ").append(" rca.", "SOID", " = ").appendPara(REMRoutingID)
				.append(" and rca.", "POID", " in(").append(" select ",
						"OID", " from ", "EPP_Routing_ProcessDtl", " where ",
						"POID", " = ").appendPara(ObjectUtils.isNotEmpty(loadProcessSequence)
								? loadProcessSequence.getOID() : Long.valueOf(0)).append(")")
				.append(" and rca.", "MaterialBOMSOID", " = ").appendPara(materialBOMSOID);
		DataTable resultSet2 = getResultSet(querySelect);
		// A BOM line allocated more than once keeps the item number of the last row read, since
		// put overwrites the earlier entry.
		Map<Long, String> processNoByBomLine = new HashMap<Long, String>();
		for (int i = 0; i < resultSet2.size(); i++) {
			Long bomLineOID = resultSet2.getLong(i, "MaterialBOMDtlOID");
			String processNo = resultSet2.getString(i, "ItemNo");
			processNoByBomLine.put(bomLineOID, processNo);
		}
		MaterialAssemblyDevelopment materialAssemblyDevelopment = new MaterialAssemblyDevelopment(getMidContext());
		// The explosion runs for the plant, header material, lotSize2, costing date and the
		// version's BOM; each row supplies MaterialID, RequirementBaseQuantity, BaseUnitID, OID
		// and IsVirtualAssembly.
		DataTable materialAssemblyData = materialAssemblyDevelopment.materialAssemblyData(plantID, materialID,
				lotSize2, costingDate, Long.valueOf(0), 0, Long.valueOf(0), 1, false, materialBOMSOID);
		// 循环BOM计算，估算凭证行
		for (int i = 0; i < materialAssemblyData.size(); i++) {
			// 循环BOM的组件，跳过虚拟装配
			if (!(materialAssemblyData.getInt(i, "IsVirtualAssembly").intValue() == 1)) {
				// 获取物料的成本要素和价格
				Long componentMaterialID = materialAssemblyData.getLong(i, "MaterialID");
				// The cost element for a material line is resolved from the controlling area,
				// plant and component material.
				Long costElementIDByMaterial = copsCommonUtil.getCostElementIDByMaterial(controllingAreaID, plantID,
						componentMaterialID, BigDecimal.ZERO, false, "", "");

				// Prefers a valid standard estimate of the component for the same period and falls
				// back to the valuation variant price.
				BigDecimal actualPrice = getMaterialEstimatePrice(plantID, componentMaterialID, costingDate,
						valuationVariantID);
				BigDecimal requirementBaseQty = materialAssemblyData.getNumeric(i, "RequirementBaseQuantity");
				BK_Plant plant = BK_Plant.load(getMidContext(), plantID);
				String materialCode = BK_Material.load(getMidContext(), componentMaterialID).getCode();
				Long baseUnitID = materialAssemblyData.getLong(i, "BaseUnitID");
				// The row OID is the key used to find the component's allocated operation in
				// processNoByBomLine.
				Long oid = materialAssemblyData.getLong(i, "OID");
				// 插入估算凭证行
				ECO_MatEstimateVoucherDtl voucherdetail = materialEstimateVoucher.newECO_MatEstimateVoucherDtl();
				voucherdetail.setObjectType("M");
				voucherdetail.setObjectResource(plant.getCode() + " " + materialCode);
				voucherdetail.setMaterialID(componentMaterialID);
				voucherdetail.setBaseUnitID(baseUnitID);
				voucherdetail.setCostElementID(costElementIDByMaterial);
				voucherdetail.setTotalPrice(actualPrice);
				voucherdetail.setQuantity(requirementBaseQty);
				voucherdetail.setTotalMoney(actualPrice.multiply(requirementBaseQty));
				voucherdetail.setCurrencyID(currencyID);
				// 工序号
				voucherdetail.setProcessNo(processNoByBomLine.containsKey(oid) ? processNoByBomLine.get(oid) : firstProcessItemNo);
				price = price.add(actualPrice.multiply(requirementBaseQty));
			}
		}
		// The header price is the sum of all external, activity and material line money;
		// multiplying it by lotSize2 gives the material total, so 12.5 at lot size 100 gives 1250.
		eco_matEstimateVoucherH.setPrice(price);
		// 单位成本 * 批量 = 总物料费用
		eco_matEstimateVoucherH.setMaterialTotalMoney(price.multiply(lotSize2));

		// 4、更新现有的成本版本 先加载
		// 按工厂、物料、估算类型、生产成本收集器、会计年度期间和数量结构日期加载上一个有效版本
		ECO_MatEstimateVoucherH oldheader = ECO_MatEstimateVoucherH.loader(getMidContext()).PlantID(plantID)
				.MaterialID(materialID).EstimateType("PCC").ProductCostCollectorID(productCostCollector.getOID())
				.FiscalYear(fiscalYear).FiscalPeriod(fiscalPeriod).QtyStructureDate(costingDate).IsValid(1)
				.AlternateProcurement("").load();
		// 如果找到就更新它 改为无效
		if (ObjectUtils.isNotEmpty(oldheader)) {
			// Only one earlier header is read, matching plant, material, PCC type, this collector,
			// fiscal year and period and quantity structure date; it is marked invalid and saved
			// before the new voucher so one valid header remains.
			oldheader.setIsValid(0);
			// The header is saved under the CO_MaterialEstimateVoucher form key because it is
			// loaded on its own rather than as part of a voucher document.
			this.save(oldheader, "CO_MaterialEstimateVoucher");
		}

		// 5、保存当前凭证并更新状态
		this.save(materialEstimateVoucher);
		// Status I0016 is added only once; a collector already holding it is neither changed nor
		// saved again.
		if (!productCostCollector.getSystemStatus().contains("I0016")) {
			if (isBatch) {
				// In batch mode the status formula is built on the loaded collector's own document
				// context; the single run uses the action's mid context.
				StatusFormula statusFormula = new StatusFormula(productCostCollector.document.getContext());
				statusFormula.addSystemStatus("ORG", "I0016");
				productCostCollector.setSystemStatus(statusFormula.getSysStatusLineHead("ORG"));
				this.save(productCostCollector);
			} else {
				StatusFormula statusFormula = new StatusFormula(getMidContext());
				statusFormula.addSystemStatus("ORG", "I0016");
				productCostCollector.setSystemStatus(statusFormula.getSysStatusLineHead("ORG"));
				this.save(productCostCollector);
			}
		}

		// 6、更新报告点的值
		UpdateReportPoint updateReportPoint = new UpdateReportPoint(getMidContext());
		// Report points are refreshed from the collector and its routing after the voucher is
		// saved.
		updateReportPoint.execute(productCostCollector.getOID(), REMRoutingID);
		return materialEstimateVoucher.getOID();
	}

	private Long estimateCostWithoutStatus(PP_ProductCostCollector productCostCollector, Long costingDate)
			throws Throwable {
		// 1、验证一些配置
		Long planCostingVariantID = productCostCollector.getPlanCostingVariantID();
		// Variant of the estimate that requires a process sequence, groups BOM lines under their
		// allocated operations and emits their material lines while walking the operations, uses
		// per-unit activity quantities without scrap and leaves the collector status unchanged.
		EPP_ProductionVersion productionVersion = productCostCollector.getProductionVersion();
		Long materialBOMSOID = productionVersion.getMaterialBOMSOID();
		Long REMRoutingID = productionVersion.getREMRoutingID();
		if (planCostingVariantID <= 0) {
			MessageFacade.throwException("CO_PCCCOSTESTIMATE000");
		}
		if (materialBOMSOID <= 0) {
			MessageFacade.throwException("CO_PCCCOSTESTIMATE001", productionVersion.getCode() + " "
					+ productionVersion.getName());
		}
		if (REMRoutingID <= 0) {
			MessageFacade.throwException("CO_PCCCOSTESTIMATE002", productionVersion.getCode() + " "
					+ productionVersion.getName());
		}
		ECO_CostingVariant planCostingVariant = productCostCollector.getPlanCostingVariant();
		Long valuationVariantID = planCostingVariant.getValuationVariantID();
		if (valuationVariantID <= 0) {
			MessageFacade.throwException("CO_PCCCOSTESTIMATE003", planCostingVariant.getCode(),
					planCostingVariant.getName());
		}
		int fiscalYear = ERPDateUtil.getYear(costingDate);
		int fiscalPeriod = ERPDateUtil.getMonth(costingDate);

		Long controllingAreaID = productCostCollector.getControllingAreaID();
		BK_ControllingArea controllingArea = BK_ControllingArea.load(getMidContext(), controllingAreaID);
		Long currencyID = controllingArea.getCurrencyID();

		Long plantID = productCostCollector.getPlantID();
		Long materialID = productCostCollector.getMaterialID();
		// Unlike estimateCostWithStatus, the costing lot size is used as it is, with no
		// replacement by 1 when it is zero or negative.
		BigDecimal lotSize = productCostCollector.getCostingLotSize();

		BigDecimal price = BigDecimal.ZERO;
		CO_MaterialEstimateVoucher materialEstimateVoucher = this
				.newBillEntity(CO_MaterialEstimateVoucher.class);
		ECO_MatEstimateVoucherH eco_matEstimateVoucherH = materialEstimateVoucher.eco_matEstimateVoucherH();
		eco_matEstimateVoucherH.setPlantID(plantID);
		eco_matEstimateVoucherH.setMaterialID(materialID);
		eco_matEstimateVoucherH.setCostingVariantID(planCostingVariantID);
		eco_matEstimateVoucherH.setCostingVersion(1);
		eco_matEstimateVoucherH.setLotSize(lotSize);
		eco_matEstimateVoucherH.setCostingValidStartDate(costingDate);
		eco_matEstimateVoucherH.setCostingValidEndDate(99991231L);
		eco_matEstimateVoucherH.setQtyStructureDate(costingDate);
		eco_matEstimateVoucherH.setBOMUsageID(productionVersion.getBOMUsageID());
		eco_matEstimateVoucherH.setRoutingID(REMRoutingID);
		eco_matEstimateVoucherH.setFiscalYear(fiscalYear);
		eco_matEstimateVoucherH.setFiscalPeriod(fiscalPeriod);
		eco_matEstimateVoucherH.setFiscalYearPeriod(fiscalYear * 1000 + fiscalPeriod);
		eco_matEstimateVoucherH.setIsValid(1);
		eco_matEstimateVoucherH.setCostStatus("KA");
		eco_matEstimateVoucherH.setEstimateType("PCC");
		eco_matEstimateVoucherH.setProductCostCollectorID(productCostCollector.getOID());
		eco_matEstimateVoucherH.setIsNoPriceUpdate(1);
		EPP_Routing routing = EPP_Routing.load(getMidContext(), REMRoutingID);
		eco_matEstimateVoucherH.setRoutingListType(routing.getRoutingListType());
		eco_matEstimateVoucherH.setRoutingGroup(routing.getRoutingGroup());
		eco_matEstimateVoucherH.setGroupCounter(routing.getGroupCounter());
		eco_matEstimateVoucherH.setMaterialBOMID(materialBOMSOID);
		// valuation date
		eco_matEstimateVoucherH.setValuationDate(costingDate);

		// 2、处理外部工序，处理工艺路线
		copsCommonUtil = new COPSCommonUtil(getMidContext());
		EPP_Routing_ProcessSequence loadProcessSequence = EPP_Routing_ProcessSequence.loader(getMidContext())
				.SOID(REMRoutingID).SequenceType(0).LotSizeFrom("<=", lotSize)
				.LotSizeTo(">=", lotSize).ValidStartDate("<=", costingDate).ValidEndDate(">=", costingDate).load();
		// This variant cannot place components without operations, so a missing process sequence
		// stops it with CO_PCCCOSTESTIMATE007.
		if (ObjectUtils.isEmpty(loadProcessSequence)) {
			MessageFacade.throwException("CO_PCCCOSTESTIMATE007");
		}

		// 3、根据物料BOM ID和工艺路线获取组件和工序之间的对应关系，未分配工序的归入第一道工序
		SqlString querySelect = new SqlString();
		querySelect.append(" select ").append(" rca.", "MaterialBOMDtlOID").append(", ")
				.append(" rpd.", "ItemNo").append(" from ")
				.append("EPP_Routing_CompAllocation").append(" rca left join ")
				.append("EPP_Routing_ProcessDtl").append(" rpd on rca.",
						"POID", " = rpd.", "OID")
				.append(" where ").append(" rca.", "SOID", " = ").appendPara(REMRoutingID)
				.append(" and rca.", "POID", " in(").append(" select ",
						"OID", " from ", "EPP_Routing_ProcessDtl", " where ",
						"POID", " = ").appendPara(loadProcessSequence.getOID()).append(")")
				.append(" and rca.", "MaterialBOMSOID", " = ").appendPara(materialBOMSOID);
		DataTable resultSet2 = getResultSet(querySelect);
		// Groups allocated BOM line OIDs by item number; only BOM lines that appear in the
		// allocation query reach the voucher in this variant.
		Map<String, ArrayList<Long>> bomAllocationMap = new HashMap<String, ArrayList<Long>>();
		for (int i = 0; i < resultSet2.size(); i++) {
			// 当前BOM行
			Long bomLineOID = resultSet2.getLong(i, "MaterialBOMDtlOID");
			// 分配的工序
			String processNo = resultSet2.getString(i, "ItemNo");
			// An allocation row whose joined process line gives no item number is grouped under
			// the key FirstProcessNo and is costed with the first operation.
			if (StringUtils.isBlank(processNo)) {
				processNo = "FirstProcessNo";
			}
			if (bomAllocationMap.containsKey(processNo)) {
				ArrayList<Long> bomlineOIDs = bomAllocationMap.get(processNo);
				bomlineOIDs.add(bomLineOID);
			} else {
				ArrayList<Long> bomlineOIDs = new ArrayList<Long>();
				bomlineOIDs.add(bomLineOID);
				bomAllocationMap.put(processNo, bomlineOIDs);
			}
		}
		// 循环工序明细
		List<EPP_Routing_ProcessDtl> loadListOfProcessDtl = EPP_Routing_ProcessDtl.loader(getMidContext())
				.POID(loadProcessSequence.getOID()).orderBy("ItemNo").loadList();
		if (ObjectUtils.isNotEmpty(loadListOfProcessDtl)) {
			// Operations are walked in ItemNo order; each adds its own external or activity lines
			// and then the material lines of components allocated to it.
			for (int j = 0; j < loadListOfProcessDtl.size(); j++) {
				// 遍历每一个工序行
				EPP_Routing_ProcessDtl dtl = loadListOfProcessDtl.get(j);
				// 工序号
				String itemNo = dtl.getItemNo();
				Long controlCodeID = dtl.getControlCodeID();
				BigDecimal baseQuantity = dtl.getBaseQuantity();
				// 处理外部工序
				if (EPP_ControlCode.load(getMidContext(), controlCodeID).getExternalProcessing().equalsIgnoreCase("+")) {
					// 工艺路线行：一条工艺路线行即一个外部加工工序
					BigDecimal netPrice = dtl.getNetPrice();
					BigDecimal priceQuantity = dtl.getPriceQuantity();
					BigDecimal divide = netPrice.divide(priceQuantity, 6, BigDecimal.ROUND_HALF_UP);
					// 外部加工费 = 净价/价格数量 * 基本数量
					BigDecimal multiply4BigDecimal = divide.multiply(baseQuantity);
					Long vendorID = dtl.getVendorID();
					String vendorCode = BK_Vendor.load(getMidContext(), vendorID).getCode();
					Long purchaseInfoRecordID = dtl.getPurchaseInfoRecordID();
					String purchaseInfoRecordCode = MM_PurchaseInfoRecord.load(getMidContext(), purchaseInfoRecordID)
							.getCode();
					Long purchasingOrganizationID = dtl.getPurchasingOrganizationID();
					String orgCode = V_PurchasingOrganization.load(getMidContext(), purchasingOrganizationID)
							.getCode();
					String objectResource = vendorCode + " " + purchaseInfoRecordCode + " " + orgCode;
					// 插入一条新的估算凭证行
					ECO_MatEstimateVoucherDtl voucherdetail = materialEstimateVoucher.newECO_MatEstimateVoucherDtl();
					voucherdetail.setObjectType("E");
					voucherdetail.setObjectResource(objectResource);
					voucherdetail.setBaseUnitID(dtl.getBaseUnitID());
					voucherdetail.setCostElementID(dtl.getCostElementID());
					voucherdetail.setCostCenterID(dtl.getCostCenterID());
					voucherdetail.setTotalPrice(divide);
					voucherdetail.setFixedPrice(divide);
					voucherdetail.setQuantity(baseQuantity);
					voucherdetail.setTotalMoney(multiply4BigDecimal);
					voucherdetail.setFixedMoney(multiply4BigDecimal);
					voucherdetail.setCurrencyID(dtl.getCurrencyID());
					voucherdetail.setProcessNo(dtl.getItemNo());
					voucherdetail.setControlCodeID(controlCodeID);
					// 累计外部加工费
					price = price.add(multiply4BigDecimal);
				} else {
					// 循环工艺路线行的作业类型行:一行即一个作业类型/一个作业工作中心
					List<EPP_Routing_ActiveType> loadList = EPP_Routing_ActiveType.loader(getMidContext())
							.POID(dtl.getOID()).loadList();
					if (ObjectUtils.isNotEmpty(loadList)) {
						for (EPP_Routing_ActiveType infoLine : loadList) {
							// 单位数量和作业类型ID都不能为空
							BigDecimal activeTypeQuantity = infoLine.getActiveTypeQuantity();
							Long activityTypeID = infoLine.getActivityTypeID();
							if (activeTypeQuantity.compareTo(BigDecimal.ZERO) == 0 || !(activityTypeID > 0)) {
								continue;
							}
							Long workCenterID = infoLine.getWorkCenterID();
							// A usable activity row without a work center stops the estimate with
							// CO_PCCCOSTESTIMATE008, naming the routing and the operation's item
							// number.
							if (workCenterID <= 0) {
								MessageFacade.throwException("CO_PCCCOSTESTIMATE008",
										routing.getCode() + " " + routing.getName(), dtl.getItemNo());
							}
							String workCenterCode = BK_WorkCenter.load(getMidContext(), workCenterID).getCode();
							Long costCenterID = getCostCenterIDByWorkCenter(workCenterID, costingDate);
							String costCenterCode = BK_CostCenter.load(getMidContext(), costCenterID).getCode();
							// 获取作业类型价格
							BigDecimal actualPriceByActivityType = copsCommonUtil.getActivityTypePrice(controllingAreaID,
									plantID, costCenterID, costingDate, activityTypeID, valuationVariantID);
							actualPriceByActivityType.compareTo(BigDecimal.ZERO);
							// 获取作业类型固定价格
							BigDecimal fixPriceByActivityType = copsCommonUtil.getActivityTypeFixPrice(controllingAreaID,
									plantID, costCenterID, costingDate, activityTypeID, valuationVariantID);
							// The quantity below is per unit of the operation's base quantity,
							// rounded to 3 decimals: activity quantity 30 over base quantity 10
							// gives 3.000, with no lot size or scrap factor.
							ECO_ActivityType eco_ActivityType = ECO_ActivityType.load(getMidContext(), activityTypeID);

							// 计算数量：单位数量 / 基本数量
							BigDecimal quantity = activeTypeQuantity.divide(baseQuantity, 3,
									BigDecimal.ROUND_HALF_UP);
							// 填充估算凭证行
							ECO_MatEstimateVoucherDtl voucherdetail = materialEstimateVoucher
									.newECO_MatEstimateVoucherDtl();
							voucherdetail.setObjectType("E");
							voucherdetail.setObjectResource(
									costCenterCode + " " + workCenterCode + " " + eco_ActivityType.getUseCode());
							voucherdetail.setActivityTypeID(activityTypeID);
							voucherdetail.setBaseUnitID(infoLine.getUnitID());
							voucherdetail.setCostElementID(eco_ActivityType.getAllocationCostElementID());
							voucherdetail.setCostCenterID(costCenterID);
							voucherdetail.setTotalPrice(actualPriceByActivityType);
							voucherdetail.setFixedPrice(fixPriceByActivityType);
							voucherdetail.setQuantity(quantity);
							voucherdetail.setTotalMoney(actualPriceByActivityType.multiply(quantity));
							voucherdetail.setFixedMoney(fixPriceByActivityType.multiply(quantity));
							voucherdetail.setCurrencyID(currencyID);

							voucherdetail.setProcessNo(dtl.getItemNo());
							voucherdetail.setControlCodeID(controlCodeID);
							price = price.add(actualPriceByActivityType.multiply(quantity));
						}
					}
				}
				// 未分配工序的物料累加到第一道工序
				if (j == 0) {
					// Only during the first operation are the FirstProcessNo components added, so
					// they carry the first operation's item number.
					ArrayList<Long> unassignedOIDs = bomAllocationMap.get("FirstProcessNo");
					if (ObjectUtils.isNotEmpty(unassignedOIDs)) {
						Long[] unassignedArray = unassignedOIDs.toArray(new Long[unassignedOIDs.size()]);
						// Only BOM lines whose validity range contains the costing date are
						// loaded; lines outside it add nothing.
						List<EPP_MaterialBOMDtl> loadListBOMDtl = EPP_MaterialBOMDtl.loader(getMidContext())
								.OID(unassignedArray).ValidStartDate("<=", costingDate).ValidEndDate(">=", costingDate)
								.loadList();
						if (ObjectUtils.isNotEmpty(loadListBOMDtl)) {
							for (EPP_MaterialBOMDtl infoLine : loadListBOMDtl) {
								// 获取物料的成本要素和价格
								Long componentMaterialID = infoLine.getMaterialID();
								Long costElementIDByMaterial = copsCommonUtil.getCostElementIDByMaterial(
										controllingAreaID, plantID, componentMaterialID, BigDecimal.ZERO, false,
										"", "");

								BigDecimal actualPrice = getMaterialEstimatePrice(plantID, componentMaterialID,
										costingDate, valuationVariantID);
								// Quantity is the BOM line's own base quantity, not an exploded
								// requirement quantity as in estimateCostWithStatus.
								BigDecimal requirementBaseQty = infoLine.getBaseQuantity();
								BK_Plant plant = BK_Plant.load(getMidContext(), plantID);
								BigDecimal multiply = actualPrice.multiply(requirementBaseQty);
								ECO_MatEstimateVoucherDtl voucherdetail = materialEstimateVoucher
										.newECO_MatEstimateVoucherDtl();
								voucherdetail.setObjectType("M");
								voucherdetail.setObjectResource(plant.getCode() + " " + infoLine.getMaterialCode());
								voucherdetail.setMaterialID(componentMaterialID);
								voucherdetail.setBaseUnitID(infoLine.getBaseUnitID());
								voucherdetail.setCostElementID(costElementIDByMaterial);
								voucherdetail.setTotalPrice(actualPrice);
								voucherdetail.setQuantity(requirementBaseQty);
								voucherdetail.setTotalMoney(multiply);
								voucherdetail.setCurrencyID(currencyID);
								// 工序号
								voucherdetail.setProcessNo(itemNo);
								price = price.add(multiply);
							}
						}
					}
				}
				// 分配到当前工序的物料
				ArrayList<Long> assignedOIDs = bomAllocationMap.get(itemNo);
				// Operations with no allocated components move straight on to the next operation.
				if (ObjectUtils.isEmpty(assignedOIDs)) {
					continue;
				}
				Long[] bomAllocationArray = assignedOIDs.toArray(new Long[assignedOIDs.size()]);
				// 根据BOM行ID获取有效期内的组件、基本单位和基本数量
				List<EPP_MaterialBOMDtl> loadListBOMDtl = EPP_MaterialBOMDtl.loader(getMidContext())
						.OID(bomAllocationArray).ValidStartDate("<=", costingDate).ValidEndDate(">=", costingDate)
						.loadList();
				if (ObjectUtils.isNotEmpty(loadListBOMDtl)) {
					for (EPP_MaterialBOMDtl infoLine : loadListBOMDtl) {
						// 获取物料的成本要素和价格
						Long componentMaterialID = infoLine.getMaterialID();
						Long costElementIDByMaterial = copsCommonUtil.getCostElementIDByMaterial(controllingAreaID,
								plantID, componentMaterialID, BigDecimal.ZERO, false, "", "");

						BigDecimal actualPrice = getMaterialEstimatePrice(plantID, componentMaterialID, costingDate,
								valuationVariantID);
						BigDecimal requirementBaseQty = infoLine.getBaseQuantity();
						BK_Plant plant = BK_Plant.load(getMidContext(), plantID);
						BigDecimal multiply = actualPrice.multiply(requirementBaseQty);
						ECO_MatEstimateVoucherDtl voucherdetail = materialEstimateVoucher
								.newECO_MatEstimateVoucherDtl();
						voucherdetail.setObjectType("M");
						voucherdetail.setObjectResource(plant.getCode() + " " + infoLine.getMaterialCode());
						voucherdetail.setMaterialID(componentMaterialID);
						voucherdetail.setBaseUnitID(infoLine.getBaseUnitID());
						voucherdetail.setCostElementID(costElementIDByMaterial);
						voucherdetail.setTotalPrice(actualPrice);
						voucherdetail.setQuantity(requirementBaseQty);
						voucherdetail.setTotalMoney(multiply);
						voucherdetail.setCurrencyID(currencyID);
						// 工序号
						voucherdetail.setProcessNo(itemNo);
						price = price.add(multiply);
					}
				}
			}
		}
		// The header price again sums all line money, and the material total is that price times
		// the unadjusted lot size.
		eco_matEstimateVoucherH.setPrice(price);
		// 单位成本 * 批量 = 总物料费用
		eco_matEstimateVoucherH.setMaterialTotalMoney(price.multiply(lotSize));

		// 4、更新现有的成本版本 先加载
		// 按工厂、物料、估算类型、会计年度期间和数量结构日期加载上一个有效版本
		ECO_MatEstimateVoucherH oldheader = ECO_MatEstimateVoucherH.loader(getMidContext()).PlantID(plantID)
				.MaterialID(materialID).EstimateType("PCC").FiscalYear(fiscalYear).FiscalPeriod(fiscalPeriod)
				.QtyStructureDate(costingDate).IsValid(1).AlternateProcurement("").load();
		// 如果找到就更新它 改为无效
		if (ObjectUtils.isNotEmpty(oldheader)) {
			// Here the previous header is matched without the collector ID, so any valid PCC
			// header for the same plant, material, period and quantity structure date is marked
			// invalid.
			oldheader.setIsValid(0);
			this.save(oldheader, "CO_MaterialEstimateVoucher");
		}

		// 5、保存当前凭证
		this.save(materialEstimateVoucher);

		// 6、更新报告点的值
		UpdateReportPoint updateReportPoint = new UpdateReportPoint(getMidContext());
		// Report points are refreshed just as in the status variant, and the new voucher's OID is
		// returned.
		updateReportPoint.execute(productCostCollector.getOID(), REMRoutingID);
		return materialEstimateVoucher.getOID();
	}

	/**
	 * Returns a component's unit price for the costing date's year and month: the price of a valid
	 * header with estimate type 0 for that plant and material if one exists, otherwise the
	 * valuation variant price from copsCommonUtil.
	 */
	private BigDecimal getMaterialEstimatePrice(Long plantID, Long componentMaterialID, Long costingDate,
			Long valuationVariantID) throws Throwable {
		int fiscalYear = ERPDateUtil.getYear(costingDate);
		int fiscalPeriod = ERPDateUtil.getMonth(costingDate);
		ECO_MatEstimateVoucherH matPriceHead = ECO_MatEstimateVoucherH.loader(getMidContext()).PlantID(plantID)
				.MaterialID(componentMaterialID).EstimateType("0").FiscalYear(fiscalYear).FiscalPeriod(fiscalPeriod)
				.IsValid(1).AlternateProcurement("").load();
		if (ObjectUtils.isNotEmpty(matPriceHead)) {
			return matPriceHead.getPrice();
		} else {
			// This fallback relies on copsCommonUtil having been assigned by the calling estimate
			// method.
			return copsCommonUtil.getMaterialPrice(valuationVariantID, plantID, componentMaterialID, costingDate);
		}
	}

	// 根据工作中心和日期获取有效的成本中心
	private Long getCostCenterIDByWorkCenter(Long workCenterID, Long costingDate) throws Throwable {
		// 获取成本中心
		EPP_WorkCenter_CostValid loadWorkCenterCostValid = EPP_WorkCenter_CostValid.loader(getMidContext())
				.SOID(workCenterID).ValidStartDate("<=", costingDate).ValidEndDate(">=", costingDate).load();
		// Finds the cost center assigned to the work center for a validity range containing the
		// costing date; with no assignment or a non-positive cost center ID it raises
		// CO_CALCPMORDERCOST001 with the work center's use code, its name and the date.
		if (ObjectUtils.isEmpty(loadWorkCenterCostValid)
				|| (loadWorkCenterCostValid.getCostCenterID() <= 0)) {
			// 如果没有匹配到，就提示
			BK_WorkCenter wokCenter = BK_WorkCenter.load(getMidContext(), workCenterID);
			MessageFacade.throwException("CO_CALCPMORDERCOST001", wokCenter.getUseCode(),
					wokCenter.getName(), costingDate);
		}
		// Reached with a found assignment that has a positive cost center ID.
		return loadWorkCenterCostValid.getCostCenterID();
	}
}
