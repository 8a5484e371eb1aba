/*
 * Builds and edits the pull list for repetitive manufacturing. It gathers reservation demand,
 * compares it with storage-location stock, and writes the shortage rows into either a
 * trigger-replenishment form or a current-situation report, whichever form is the parent document.
 * On the trigger form, further methods turn selected shortage rows into replenishment elements,
 * keep their staged quantities in step with the header rows, change their source location, and
 * post them as two-line material documents. A header row's staged quantity follows the sum over
 * its elements. The IsMoveStockCheck_NODB flag, set by checkPullList2MSEGData after a trial save,
 * decides which elements pullList2MSEG later posts and which ones edits may still change.
 */
package com.vellelia.erp.pp.function;

import com.vellelia.erp.billentity.Cond_PP_PullListQuery;
import com.vellelia.erp.billentity.Cond_PP_PullListRepLocModify;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EMM_ReservationDtl;
import com.vellelia.erp.billentity.EPP_PlanOrder;
import com.vellelia.erp.billentity.EPP_ProductionOrder;
import com.vellelia.erp.billentity.EPP_PullListCurrentSituation_Rpt;
import com.vellelia.erp.billentity.EPP_PullListReplenishment;
import com.vellelia.erp.billentity.EPP_ReplenishmentElements;
import com.vellelia.erp.billentity.EPP_StockAndRequirementList;
import com.vellelia.erp.billentity.MM_MSEG;
import com.vellelia.erp.billentity.MoveType;
import com.vellelia.erp.billentity.PP_PullListCurrentSituation_Rpt;
import com.vellelia.erp.billentity.PP_PullListTriggerReplenishment;
import com.vellelia.erp.billentity.TCode;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.simulate.SimulateFormula;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.List;

/**
 * Methods read and write rows of the context's document or its parent in memory; save is called
 * only by checkPullList2MSEGData and pullList2MSEG.
 */
public class RepeatManufacturePullListFormula extends EntityContextAction {

	public RepeatManufacturePullListFormula(RichDocumentContext _context) {
		super(_context);
	}

	public void pullListQuery() throws Throwable {

		this.queryReservationData();
	}

	/**
	 * Runs a three-part union of reservation demand and sums it per plant, material and storage
	 * location. For each group whose demand exceeds stock, it fills detail rows into the parent
	 * form. The parts are reservations tagged with MRP element text code MR, reservations from
	 * repetitive plan orders, and reservations from production orders. Nothing is shown when the
	 * parent form key is neither of the two handled forms, though the queries still run.
	 */
	public void queryReservationData() throws Throwable {
		// 需求数据过滤
		Cond_PP_PullListQuery cond_PP_PullListQuery = Cond_PP_PullListQuery.parseDocument(this.getRichDocument());
		// The base filter is built once and cloned for the plan-order and production-order parts,
		// because the whereCondition4 methods append to the SqlString they receive. Without the
		// clones, their extra conditions would leak into the MR part and into each other.
		SqlString sqlWhereCondition = this.whereCondition(cond_PP_PullListQuery);

		// First part: reservations joined to their MRP element text, limited to text code MR on
		// top of the base filter.
		SqlString reservationTable = new SqlString().append(" From ", "EMM_ReservationDtl", " r Inner Join ",
				"EPP_MRPElementText");
		reservationTable.append(" t on r.", "MRPElementTextID", "= t.", "OID").append(sqlWhereCondition)
				.append(" and t.", "Code", " = ").appendPara("MR");

		// Second part: reservations whose source plan order is flagged for repetitive production;
		// this flag is appended after the filter whether or not the query asks for
		// production-relevant orders only.
		SqlString sqlWhereCondition4PlanOrder = this.whereCondition4PlanOrder(sqlWhereCondition.clone(),
				cond_PP_PullListQuery);
		SqlString sql4PlanOrder = new SqlString();
		sql4PlanOrder.append(" From ", "EMM_ReservationDtl", " r Inner Join ", "EPP_PlanOrder", " p on ")
				.append(" r.", "SrcPlanOrderSOID", "= p.", "SOID").append(sqlWhereCondition4PlanOrder)
				.append(" and p.", "IsRepetitiveProduction", "=").appendPara(1);

		// Third part: reservations with a source production order; it gets the production-order
		// filters but no repetitive-production flag.
		SqlString sqlWhereCondition4ProductOrder = this.whereCondition4ProductOrder(sqlWhereCondition.clone(),
				cond_PP_PullListQuery);
		SqlString sql4ProductOrder = new SqlString();
		sql4ProductOrder.append(" From ", "EMM_ReservationDtl", " r Inner Join ", "EPP_ProductionOrder",
				" p on ").append(" r.", "SrcProductionOrderSOID", "= p.", "SOID").append(sqlWhereCondition4ProductOrder);

		// The same select list heads all three parts, so the union columns line up.
		SqlString requirementInfoSql = new SqlString();
		requirementInfoSql.append("Select r.", "PlantID", ",r.", "MaterialID", ",r.", "StorageLocationID").append(",r.", "PlantCode", ",r.",
				"MaterialCode", ",r.", "StorageLocationCode").append(",r.", "BaseQuantity");
		// Sums BaseQuantity per plant, material and location and orders by the codes, so groups
		// are processed in code order. For example, two MR reservations of 10 and a plan-order
		// reservation of 5 for one material and location yield a single row with 25.
		SqlString resultSql = new SqlString();
		resultSql.append("select ", "PlantID", ",", "MaterialID", ",", "StorageLocationID").append(",", "PlantCode", ",",
				"MaterialCode", ",", "StorageLocationCode").append(",sum(", "BaseQuantity", ") as BaseQuantity from(")
				.append(requirementInfoSql).append(reservationTable).append(" UNION ALL ").append(requirementInfoSql)
				.append(sql4PlanOrder).append(" UNION ALL ").append(requirementInfoSql).append(sql4ProductOrder)
				.append(") res group by res.", "PlantID").append(",res.", "MaterialID").append(",res.", "StorageLocationID").append(",res.",
						"PlantCode", ",res.", "MaterialCode", ",res.", "StorageLocationCode")
				.append(" order by res.", "PlantCode", ",res.", "MaterialCode", ",res.", "StorageLocationCode");
		DataTable requirementTable = this.getResultSet(resultSql);

		// The parent form is parsed once before the loop; at most one of the two form objects is
		// non-null, and it decides where every shortage group is written.
		if (null != requirementTable && requirementTable.size() > 0) {
			RichDocument parentDocument = this._context.getParentDocument();
			String parentFormKey = parentDocument.getMetaForm().getKey();
			PP_PullListTriggerReplenishment pullListTriggerReplenishment = null;
			PP_PullListCurrentSituation_Rpt pullListCurrentSituation_Rpt = null;
			if (parentFormKey.equals("PP_PullListTriggerReplenishment")) {
				pullListTriggerReplenishment = PP_PullListTriggerReplenishment.parseDocument(parentDocument);
			} else if (parentFormKey.equals("PP_PullListCurrentSituation_Rpt")) {
				pullListCurrentSituation_Rpt = PP_PullListCurrentSituation_Rpt.parseDocument(parentDocument);
			}
			for (int i = 0; i < requirementTable.size(); i++) {
				// 获取可用库存
				SqlString stockSql = new SqlString();
				stockSql.append("Select sum(", "StockBalanceQuantity", ") as QuantityBalance From ", "EMM_MaterialStorage")
						.append(" Where ", "PlantID", "=").appendPara(requirementTable.getLong(i, "PlantID"))
						.append(" and ", "MaterialID", "=").appendPara(requirementTable.getLong(i, "MaterialID"))
						.append(" and ", "StorageLocationID", "=").appendPara(requirementTable.getLong(i, "StorageLocationID"))
						.append(" and ", "ClientID", "=").appendPara(this.getClientID());
				DataTable stockTable = this.getResultSet(stockSql);
				BigDecimal availableStockQuantity = BigDecimal.ZERO;
				BigDecimal baseQuanttiy = requirementTable.getNumeric(i, "BaseQuantity");
				if (null != stockTable && stockTable.size() > 0) {
					availableStockQuantity = stockTable.getNumeric(0, "QuantityBalance");
				}
				// 欠料时将数量赋给（库存与需求汇总）
				if (baseQuanttiy.compareTo(availableStockQuantity) > 0) {
					// The detail query repeats the three union parts narrowed to this group,
					// ordered by requirement date and then OID, so the show methods hand out stock
					// to the earliest demand first.
					SqlString where4ReservationSql = new SqlString();
					where4ReservationSql.append(" and r.", "PlantID", "=").appendPara(requirementTable.getLong(i, "PlantID"))
							.append(" and r.", "MaterialID", "=").appendPara(requirementTable.getLong(i, "MaterialID"))
							.append(" and r.", "StorageLocationID", "=").appendPara(requirementTable.getLong(i, "StorageLocationID"));
					SqlString requirementDetailSql = new SqlString();
					requirementDetailSql.append("Select * from (select r.*").append(reservationTable).append(where4ReservationSql)
							.append(" UNION ALL ").append("select r.*").append(sql4PlanOrder).append(where4ReservationSql)
							.append(" UNION ALL ").append("select r.*").append(sql4ProductOrder).append(where4ReservationSql)
							.append(") res order by res.", "RequirementDate").append(",res.", "OID");
					DataTable requirementDetailTable = this.getResultSet(requirementDetailSql);
					if (null != requirementDetailTable && requirementDetailTable.size() > 0) {
						// The detail rows are wrapped as reservation entities so the show methods
						// can read them through typed getters.
						List<EMM_ReservationDtl> reservationDtlList = EMM_ReservationDtl.parseRowset(this._context, requirementDetailTable);
						// 显示拉动式触发补货数据
						if (null != pullListTriggerReplenishment) {
							this.showPullListTrigger(reservationDtlList, requirementTable, pullListTriggerReplenishment, availableStockQuantity, i);
							// 显示拉动式当前情况数据
						} else if (null != pullListCurrentSituation_Rpt) {
							this.showPullListCurrent(reservationDtlList, requirementTable, pullListCurrentSituation_Rpt, availableStockQuantity, i);
						}
					}
				}
			}
		}
	}

	/**
	 * Writes one header row for the group and one replenishment row per reservation, linked to the
	 * header by POID. The header shortage is total demand minus stock, positive because the caller
	 * only comes here when demand exceeds stock. Stock is then consumed in list order: with stock
	 * 30 and reservations of 20, 15 and 10, the rows show available 30, 10, 0 and shortage 0, 5,
	 * 10, whose sum of 15 equals the header shortage. Expects a non-empty list, as its first entry
	 * gives the header date and unit.
	 */
	public void showPullListTrigger(List<EMM_ReservationDtl> reservationDtlList, DataTable requirementTable, PP_PullListTriggerReplenishment pullListTriggerReplenishment, BigDecimal surplusStockQty, int row) throws Throwable {
		EPP_StockAndRequirementList stockAndRequirementList = pullListTriggerReplenishment.newEPP_StockAndRequirementList();
		stockAndRequirementList.setPlantID(requirementTable.getLong(row, "PlantID"));
		stockAndRequirementList.setSubMaterialID(requirementTable.getLong(row, "MaterialID"));
		stockAndRequirementList.setIssueStorageLocationID(requirementTable.getLong(row, "StorageLocationID"));
		stockAndRequirementList.setRequirementDate(reservationDtlList.get(0).getRequirementDate());
		BigDecimal netDemandQuantity = requirementTable.getNumeric(row, "BaseQuantity");
		stockAndRequirementList.setNetDemandQuantity(netDemandQuantity);
		stockAndRequirementList.setAvailableStockQuantity(surplusStockQty);
		stockAndRequirementList.setMissQuantity(netDemandQuantity.subtract(surplusStockQty));
		stockAndRequirementList.setRemainingShortageQuantity(netDemandQuantity.subtract(surplusStockQty));
		stockAndRequirementList.setUnitID(reservationDtlList.get(0).getBaseUnitID());
		// The plan order number is put on the header only when the group holds exactly one
		// reservation; with more, the header field stays unset.
		if (reservationDtlList.size() == 1) {
			stockAndRequirementList.setPlanOrderDocNumber(reservationDtlList.get(0).getSrcPlanOrderDocNo());
		}
		// 判断计划订单或生产订单选择的物控员、生产版本、物料是否相同，相同则赋值到主表
		boolean isMRPControllerAll = true;
		boolean isProductionVersionAll = true;
		boolean isMaterialAll = true;
		Long stockRequirementListMRPControllerID = null;
		Long stockRequirementListProductionVersionID = null;
		Long stockRequirementListMaterialID = null;
		BigDecimal availableStockQuantity = surplusStockQty;// 可用库存
		for (EMM_ReservationDtl reservationDtl : reservationDtlList) {
			// The producing material defaults to the reservation's source material and is replaced
			// by the order's material when a plan or production order number is present.
			Long materialID = reservationDtl.getSrcMaterialID();
			EPP_PullListReplenishment pullListReplenishment = pullListTriggerReplenishment.newEPP_PullListReplenishment();
			pullListReplenishment.setPOID(stockAndRequirementList.getOID());
			pullListReplenishment.setRequirementDate(reservationDtl.getRequirementDate());// 日期
			pullListReplenishment.setNetDemandQuantity(reservationDtl.getBaseQuantity());// 需求数量
			// Each row shows the stock left after all earlier reservations in the list.
			pullListReplenishment.setAvailableStockQuantity(availableStockQuantity);// 可用库存
			BigDecimal shortageQuantity = BigDecimal.ZERO;// 欠料数量
			// Shortage is the part of this reservation that the remaining stock cannot cover, and
			// zero when stock suffices.
			if (availableStockQuantity.compareTo(reservationDtl.getBaseQuantity()) < 0) {
				shortageQuantity = reservationDtl.getBaseQuantity().subtract(availableStockQuantity);
			}
			pullListReplenishment.setMissQuantity(shortageQuantity);
			pullListReplenishment.setRemainingShortageQuantity(shortageQuantity);
			// Remaining stock goes down by this reservation's quantity and stops at zero, so later
			// rows never see negative stock.
			availableStockQuantity = availableStockQuantity.subtract(reservationDtl.getBaseQuantity()).compareTo(BigDecimal.ZERO) > 0 ? availableStockQuantity.subtract(reservationDtl.getBaseQuantity()) : BigDecimal.ZERO;
			pullListReplenishment.setUnitID(reservationDtl.getBaseUnitID());

			// 获取计划订单或生产订单的物控员、生产版本
			Long MRPControllerID = null;
			Long productionVersionID = null;
			String planOrderDocNumber = reservationDtl.getSrcPlanOrderDocNo();
			String productionOrderDocNumber = reservationDtl.getSrcProductionOrderDocNo();
			pullListReplenishment.setReservationDoNo(reservationDtl.getDocumentNumber());// 预留单
			pullListReplenishment.setPlanOrderDocNo(planOrderDocNumber);// 计划订单
			pullListReplenishment.setProductionOrderDocNo(productionOrderDocNumber);// 生产订单
			// A plan order number takes precedence over a production order number; the order is
			// loaded by document number for each reservation.
			if (null != planOrderDocNumber && planOrderDocNumber.length() > 0) {
				EPP_PlanOrder planOrder = EPP_PlanOrder.loader(this._context).DocumentNumber(planOrderDocNumber).load();
				MRPControllerID = planOrder.getMRPControllerID();
				productionVersionID = planOrder.getProductionVersionID();
				materialID = planOrder.getMaterialID();
			} else if (null != productionOrderDocNumber && productionOrderDocNumber.length() > 0) {
				EPP_ProductionOrder productionOrder = EPP_ProductionOrder.loader(this._context).DocumentNumber(productionOrderDocNumber).load();
				MRPControllerID = productionOrder.getMRPControllerID();
				productionVersionID = productionOrder.getProductionVersionID();
				materialID = productionOrder.getMaterialID();
			}
			if (null == stockRequirementListMRPControllerID) {
				stockRequirementListMRPControllerID = MRPControllerID;
			} else if (!stockRequirementListMRPControllerID.equals(MRPControllerID)) {
				isMRPControllerAll = false;
			}
			if (null == stockRequirementListProductionVersionID) {
				stockRequirementListProductionVersionID = productionVersionID;
			} else if (!stockRequirementListProductionVersionID.equals(productionVersionID)) {
				isProductionVersionAll = false;
			}
			pullListReplenishment.setMRPControllerID(MRPControllerID);// 物控员
			pullListReplenishment.setProductionVersionID(productionVersionID);// 生产版本
			pullListReplenishment.setMaterialID(materialID);// 生产物料
			if (null == stockRequirementListMaterialID) {
				stockRequirementListMaterialID = materialID;
			} else if (!stockRequirementListMaterialID.equals(materialID)) {
				isMaterialAll = false;
			}
		}
		// Headers whose reservations differ in a value keep the matching field unset.
		if (isMRPControllerAll) {
			stockAndRequirementList.setMRPControllerID(stockRequirementListMRPControllerID);
		}
		if (isProductionVersionAll) {
			stockAndRequirementList.setProductionVersionID(stockRequirementListProductionVersionID);
		}
		if (isMaterialAll) {
			stockAndRequirementList.setMaterialID(stockRequirementListMaterialID);
		}
	}

	/**
	 * Writes one report row per reservation, with no header row, handing out stock in list order
	 * as showPullListTrigger does. A row's material is the reservation's source material, not the
	 * order's material, and its location comes from the group row.
	 */
	public void showPullListCurrent(List<EMM_ReservationDtl> reservationDtlList, DataTable requirementTable, PP_PullListCurrentSituation_Rpt pullListCurrentSituation_Rpt, BigDecimal surplusStockQty, int row) throws Throwable {
		BigDecimal availableStockQuantity = surplusStockQty;// 可用库存
		for (EMM_ReservationDtl reservationDtl : reservationDtlList) {
			EPP_PullListCurrentSituation_Rpt pullListCurrent = pullListCurrentSituation_Rpt.newEPP_PullListCurrentSituation_Rpt();
			pullListCurrent.setPlantID(reservationDtl.getPlantID());
			pullListCurrent.setSubMaterialID(reservationDtl.getMaterialID());
			pullListCurrent.setIssueStorageLocationID(requirementTable.getLong(row, "StorageLocationID"));
			pullListCurrent.setAvailableStockQuantity(availableStockQuantity);// 可用库存
			pullListCurrent.setNetDemandQuantity(reservationDtl.getBaseQuantity());// 需求数量
			BigDecimal shortageQuantity = BigDecimal.ZERO;
			if (availableStockQuantity.compareTo(reservationDtl.getBaseQuantity()) < 0) {
				shortageQuantity = reservationDtl.getBaseQuantity().subtract(availableStockQuantity);// 欠料数量
			}
			pullListCurrent.setMissQuantity(shortageQuantity);
			pullListCurrent.setRemainingShortageQuantity(shortageQuantity);
			availableStockQuantity = availableStockQuantity.subtract(reservationDtl.getBaseQuantity()).compareTo(BigDecimal.ZERO) > 0 ? availableStockQuantity.subtract(reservationDtl.getBaseQuantity()) : BigDecimal.ZERO;
			pullListCurrent.setUnitID(reservationDtl.getBaseUnitID());
			pullListCurrent.setMaterialID(reservationDtl.getSrcMaterialID());
			pullListCurrent.setRequirementDate(reservationDtl.getRequirementDate());// 日期
		}
	}

	// 创建补货建议
	public void replenishmentPlan() throws Throwable {
		// For each selected header row, clears the selection and adds one replenishment element
		// for the shortage not yet covered by moved elements. The header is skipped when it
		// already has an element whose IsMoveStockCheck_NODB is not 1, so repeated runs do not
		// stack open elements. Otherwise the new element gets MissQuantity minus the staged sum of
		// moved elements, and the header's staged quantity becomes the full MissQuantity. With a
		// shortage of 15 and a moved element of 10, the new element stages 5 and the header shows
		// 15. Throws message RMPU211 when no header row was selected.
		RichDocumentContext _context = getMidContext();
		RichDocument richDocument = _context.getRichDocument();
		PP_PullListTriggerReplenishment pullListTriggerReplenishment = PP_PullListTriggerReplenishment.parseDocument(richDocument);
		List<EPP_StockAndRequirementList> stockAndRequirementLists = pullListTriggerReplenishment.epp_stockAndRequirementLists();

		Boolean isSelected = false;
		for (EPP_StockAndRequirementList stockAndRequirementList : stockAndRequirementLists) {
			// SelectField 1 marks a chosen header; it is reset to 0 here so the next run starts
			// with nothing selected.
			if (stockAndRequirementList.getSelectField() == 1) {
				stockAndRequirementList.setSelectField(0);
				isSelected = true;
				boolean isCheckTrue = false;
				BigDecimal stagedQuantity = BigDecimal.ZERO;
				// The scan stops at the first open element of this header; the staged sum built
				// until then is not used in that case.
				for (EPP_ReplenishmentElements replenishmentElement : pullListTriggerReplenishment.epp_replenishmentElementss()) {
					if (replenishmentElement.getIsMoveStockCheck_NODB() != 1 && replenishmentElement.getStockAndRequirementListOID().equals(stockAndRequirementList.getOID())) {
						isCheckTrue = true;
						break;
					} else if (replenishmentElement.getStockAndRequirementListOID().equals(stockAndRequirementList.getOID())) {
						stagedQuantity = stagedQuantity.add(replenishmentElement.getStagedQuantity());
					}
				}
				if (!isCheckTrue) {
					EPP_ReplenishmentElements replenishmentElement = pullListTriggerReplenishment.newEPP_ReplenishmentElements();
					replenishmentElement.setPlantID(stockAndRequirementList.getPlantID());
					replenishmentElement.setMaterialID(stockAndRequirementList.getSubMaterialID());
					replenishmentElement.setUnitID(stockAndRequirementList.getUnitID());
					replenishmentElement.setIssueStorageLocationID(stockAndRequirementList.getIssueStorageLocationID());
					replenishmentElement.setStagedQuantity(stockAndRequirementList.getMissQuantity().subtract(stagedQuantity));
					stockAndRequirementList.setStagedQuantity(stockAndRequirementList.getMissQuantity());
					replenishmentElement.setRequirementDate(stockAndRequirementList.getRequirementDate());
					replenishmentElement.setStockAndRequirementListOID(stockAndRequirementList.getOID());
					replenishmentElement.setIsRepBatchManagement(stockAndRequirementList.getIsBatchManagement());
				}
			}
		}
		if (!isSelected) {
			MessageFacade.throwException("RMPU211");
		}
	}

	// 修改需求明细的计划数量时创建行补货元素
	private void addReplenishmentElement(BigDecimal stagedQuantity, Long OID) throws Throwable {
		// Appends one replenishment element for the header row whose OID matches, staging the
		// given quantity and writing the same quantity onto the header. It stops at the first
		// match and does nothing when no header has that OID. Unlike replenishmentPlan, it does
		// not copy the batch-management flag.
		RichDocumentContext _context = getMidContext();
		RichDocument richDocument = _context.getRichDocument();
		PP_PullListTriggerReplenishment pullListTriggerReplenishment = PP_PullListTriggerReplenishment.parseDocument(richDocument);
		List<EPP_StockAndRequirementList> stockAndRequirementLists = pullListTriggerReplenishment.epp_stockAndRequirementLists();

		for (EPP_StockAndRequirementList stockAndRequirementList : stockAndRequirementLists) {
			if (stockAndRequirementList.getOID().equals(OID)) {
				EPP_ReplenishmentElements replenishmentElement = pullListTriggerReplenishment.newEPP_ReplenishmentElements();
				replenishmentElement.setPlantID(stockAndRequirementList.getPlantID());
				replenishmentElement.setMaterialID(stockAndRequirementList.getSubMaterialID());
				replenishmentElement.setUnitID(stockAndRequirementList.getUnitID());
				replenishmentElement.setIssueStorageLocationID(stockAndRequirementList.getIssueStorageLocationID());
				replenishmentElement.setStagedQuantity(stagedQuantity);
				stockAndRequirementList.setStagedQuantity(stagedQuantity);
				replenishmentElement.setRequirementDate(stockAndRequirementList.getRequirementDate());
				replenishmentElement.setStockAndRequirementListOID(stockAndRequirementList.getOID());
				break;
			}
		}
	}

	// 批量修改发料仓库
	public void batchStorageLocEdit() throws Throwable {
		// 更新补货单据中的发料仓库
		Long storageLocID = Cond_PP_PullListRepLocModify.parseDocument(this._context.getRichDocument()).getStorageLocationID();
		// Reads the storage location from the current document and writes it, as source location,
		// onto every selected replenishment element of the parent trigger form that has not been
		// moved yet.
		RichDocument richDocument = this._context.getParentDocument();
		PP_PullListTriggerReplenishment pullListTriggerReplenishment = PP_PullListTriggerReplenishment.parseDocument(richDocument);
		List<EPP_ReplenishmentElements> replenishmentElements = pullListTriggerReplenishment.epp_replenishmentElementss();
		for (EPP_ReplenishmentElements elements : replenishmentElements) {
			if (elements.getIsMoveStockCheck_NODB() != 1 && elements.getSelectField() != 0) {
				elements.setSourceStorageLocationID(storageLocID);
			}
		}
	}

	/**
	 * Recomputes a header row's staged quantity as the sum over all its replenishment elements,
	 * moved or not; with elements of 8 and 12, the header shows 20. A header with that OID is
	 * expected to exist on the form.
	 */
	public void modifyDtlStageQty(Long OID) throws Throwable {
		RichDocumentContext _context = getMidContext();
		RichDocument richDocument = _context.getRichDocument();
		PP_PullListTriggerReplenishment pullListTriggerReplenishment = PP_PullListTriggerReplenishment.parseDocument(richDocument);

		BigDecimal stagedQuantity = BigDecimal.ZERO;
		for (EPP_ReplenishmentElements elements : pullListTriggerReplenishment.epp_replenishmentElementss()) {
			if (elements.getStockAndRequirementListOID().equals(OID)) {
				stagedQuantity = stagedQuantity.add(elements.getStagedQuantity());
			}
		}
		pullListTriggerReplenishment.epp_stockAndRequirementList(OID).setStagedQuantity(stagedQuantity);
	}

	// 修改预留单数据
	public void modifyReplenStageQty(Long OID, BigDecimal stagedQuantity) throws Throwable {
		// Spreads a new total staged quantity for a header row over its elements: the quantities
		// of moved elements are subtracted, and the rest goes to the first open element. With a
		// total of 20 and one moved element of 8, the first open element is set to 12. A new
		// element is added only when the header has no elements at all; if it has only moved ones,
		// no element changes.
		RichDocumentContext _context = getMidContext();
		RichDocument richDocument = _context.getRichDocument();
		PP_PullListTriggerReplenishment pullListTriggerReplenishment = PP_PullListTriggerReplenishment.parseDocument(richDocument);

		boolean isReplenish = false;
		for (EPP_ReplenishmentElements elements : pullListTriggerReplenishment.epp_replenishmentElementss()) {
			// Moved elements are already posted, so their quantities are taken out of the total
			// before the open element is set.
			if (elements.getStockAndRequirementListOID().equals(OID) && elements.getIsMoveStockCheck_NODB() == 1) {
				stagedQuantity = stagedQuantity.subtract(elements.getStagedQuantity());
				isReplenish = true;
			}
		}
		for (EPP_ReplenishmentElements elements : pullListTriggerReplenishment.epp_replenishmentElementss()) {
			if (elements.getStockAndRequirementListOID().equals(OID) && elements.getIsMoveStockCheck_NODB() != 1) {
				elements.setStagedQuantity(stagedQuantity);
				isReplenish = true;
				break;
			}
		}
		if (!isReplenish) {
			addReplenishmentElement(stagedQuantity, OID);
		}

	}

	/**
	 * 需求数据过滤条件
	 * 
	 * @param cond_PP_PullListQuery
	 * @return
	 * @throws Throwable
	 */
	public SqlString whereCondition(Cond_PP_PullListQuery cond_PP_PullListQuery) throws Throwable {
		// Base filter shared by all three union parts: reservations of the chosen plant with
		// IsFinalIssue, IsDeleted and IsVirtualAssembly all zero and a storage location above
		// zero. Date, component material and issue location filters are added only when their
		// values are above zero, so zero means no restriction; a date limit keeps reservations due
		// on or before it.
		SqlString sqlWhereCondition = new SqlString();
		sqlWhereCondition.append(" Where r.", "IsFinalIssue", "=").appendPara(0).append(" and r.", "PlantID", "=")
				.appendPara(cond_PP_PullListQuery.getPlantID()).append(" and r.", "IsDeleted", " = ").appendPara(0)
				.append(" and r.", "IsVirtualAssembly", " = ").appendPara(0).append(" and r.", "StorageLocationID", " > ")
				.appendPara(0);

		if (cond_PP_PullListQuery.getReqmtsDate().compareTo(0L) > 0) {
			sqlWhereCondition.append(" and r.", "RequirementDate", "<=").appendPara(cond_PP_PullListQuery.getReqmtsDate());
		}
		if (cond_PP_PullListQuery.getSubMaterialID().compareTo(0L) > 0) {
			sqlWhereCondition.append(" and r.", "MaterialID", "=").appendPara(cond_PP_PullListQuery.getSubMaterialID());
		}
		if (cond_PP_PullListQuery.getIssueStorageLocationID()
				.compareTo(0L) > 0) {
			sqlWhereCondition.append(" and r.", "StorageLocationID", "=")
					.appendPara(cond_PP_PullListQuery.getIssueStorageLocationID());
		}
		return sqlWhereCondition;
	}

	/**
	 * 计划订单过滤条件
	 * 
	 * @param sqlWhereCondition
	 * @param cond_PP_PullListQuery
	 * @return
	 * @throws Throwable
	 */
	public SqlString whereCondition4PlanOrder(SqlString sqlWhereCondition,
			Cond_PP_PullListQuery cond_PP_PullListQuery) throws Throwable {
		// Adds plan-order filters to the cloned base filter, each skipped when its value is zero.
		// The production-relevant option keeps only repetitive orders with a production version.
		// The material and controller filters here and in the production-order method apply only
		// to the order-based parts, since the base filter does not carry them.
		if (cond_PP_PullListQuery.getIsOnlyProduction_Relevant() == 1) {
			sqlWhereCondition.append(" and p.", "IsRepetitiveProduction", "=").appendPara(1);
			sqlWhereCondition.append(" and p.", "ProductionVersionID", ">").appendPara(0);
		}
		if (cond_PP_PullListQuery.getPlanOrderSOID() > 0) {
			sqlWhereCondition.append(" and p.", "SOID", "=").appendPara(cond_PP_PullListQuery.getPlanOrderSOID());
		}
		if (cond_PP_PullListQuery.getProductionVersionID()
				.compareTo(0L) > 0) {
			sqlWhereCondition.append(" and p.", "ProductionVersionID", "=")
					.appendPara(cond_PP_PullListQuery.getProductionVersionID());
		}
		if (cond_PP_PullListQuery.getMaterialID().compareTo(0L) > 0) {
			sqlWhereCondition.append(" and r.", "SrcMaterialID", "=").appendPara(cond_PP_PullListQuery.getMaterialID());
		}
		if (cond_PP_PullListQuery.getMRPControllerID().compareTo(0L) > 0) {
			sqlWhereCondition.append(" and p.", "MRPControllerID", "=")
					.appendPara(cond_PP_PullListQuery.getMRPControllerID());
		}
		return sqlWhereCondition;
	}

	/**
	 * 生产订单过滤条件
	 * 
	 * @param sqlWhereCondition
	 * @param cond_PP_PullListQuery
	 * @return
	 * @throws Throwable
	 */
	public SqlString whereCondition4ProductOrder(SqlString sqlWhereCondition,
			Cond_PP_PullListQuery cond_PP_PullListQuery) throws Throwable {
		// Adds production-order filters to the cloned base filter: scheduler, order, backflush
		// flag, producing material and controller, each only when set. The backflush option keeps
		// reservations with IsReverseFlush 1; plan-order filters such as production version do not
		// reach this part.
		if (cond_PP_PullListQuery.getProductionSchedulerID()
				.compareTo(0L) > 0) {
			sqlWhereCondition.append(" and p.", "ProductionSchedulerID", "=")
					.appendPara(cond_PP_PullListQuery.getProductionSchedulerID());
		}
		if (cond_PP_PullListQuery.getProductionOrderSOID() > 0) {
			sqlWhereCondition.append(" and p.", "SOID", "=").appendPara(cond_PP_PullListQuery.getProductionOrderSOID());
		}
		if (cond_PP_PullListQuery.getIsBackflushing() == 1) {
			sqlWhereCondition.append(" and r.", "IsReverseFlush", "=").appendPara(1);
		}
		if (cond_PP_PullListQuery.getMaterialID().compareTo(0L) > 0) {
			sqlWhereCondition.append(" and r.", "SrcMaterialID", "=").appendPara(cond_PP_PullListQuery.getMaterialID());
		}
		if (cond_PP_PullListQuery.getMRPControllerID().compareTo(0L) > 0) {
			sqlWhereCondition.append(" and p.", "MRPControllerID", "=")
					.appendPara(cond_PP_PullListQuery.getMRPControllerID());
		}
		return sqlWhereCondition;
	}

	/**
	 * Trial-posts each selected, not yet moved replenishment element as its own material document.
	 * This runs in a separate context that is rolled back and closed in the finally block whether
	 * the save works or not. An element whose save succeeds gets IsMoveStockCheck_NODB 1 and the
	 * form is marked for saving, which is what pullList2MSEG later picks up. Returns true, with
	 * ErrorMessage set, when no open element was selected or any save failed; false means every
	 * attempted element passed.
	 */
	public Boolean checkPullList2MSEGData() throws Throwable {
		PP_PullListTriggerReplenishment pullListTriggerReplenishment = PP_PullListTriggerReplenishment
				.parseDocument(getDocument());
		// Only rows with SelectField 1 are taken, and each is deselected at once, whether it is
		// then skipped, passes or fails.
		List<EPP_ReplenishmentElements> pullListReplenishments = pullListTriggerReplenishment.epp_replenishmentElementss("SelectField", 1);
		MoveType moveType = MoveType.loader(_context).loadByCode("311");
		String info = "";
		Boolean flag = false;
		int rowNum = 0;
		for (EPP_ReplenishmentElements pullListReplenishment : pullListReplenishments) {
			pullListReplenishment.setSelectField(0);
			// rowNum counts every selected row, skipped ones included, so the number in the
			// message is the position among selected rows.
			rowNum++;
			if (pullListReplenishment.getIsMoveStockCheck_NODB() == 1) {
				continue;
			}
			flag = true;
			// Each element gets a fresh context so one element's trial stays apart from the
			// others.
			RichDocumentContext newMidContext = _context.newMidContext();
			try {
				MM_MSEG mseg = EntityContext.newBillEntity(newMidContext, MM_MSEG.class, true);
				Long headPD = ERPDateUtil.getNowDateLong();

				// 创建凭证
				mseg.setMoveTypeID_NODB4Other(moveType.getOID());
				mseg.setMoveTypeID(moveType.getOID());
				mseg.setHeadDocumentDate(headPD);
				mseg.setHeadPostingDate(headPD);
				mseg.setTCodeID(TCode.loader(_context).loadByCode("MB1B").getOID());
				fillMaterialDocument(mseg, pullListReplenishment, moveType.getOID());

				mseg.document.calcDelayFormula(true);
				// Simulation is switched on only around this save and is always removed in
				// finally.
				SimulateFormula.startSimulate();
				save(mseg, "Macro_MidSave()");
				// The flag and IsSave are set only after the save returns without an exception.
				pullListReplenishment.setIsMoveStockCheck_NODB(1);
				pullListTriggerReplenishment.setIsSave(1);
			} catch (Exception e) {
				String errorMsg = e.getMessage();
				// The first two characters of the error text are dropped before it is joined after
				// the row number; a message shorter than two characters is kept whole, and a null
				// one becomes empty.
				errorMsg = errorMsg == null ? "" : errorMsg.length() >= 2 ? errorMsg.substring(2) : errorMsg;
				info += "第" + rowNum + errorMsg;
			} finally {
				SimulateFormula.removeSimulate();
				newMidContext.rollback();
				newMidContext.close();
			}
		}
		if (!flag) {
			getMidContext().setPara("ErrorMessage", "请至少选择一个补货元素");
			return true;
		} else {
			getMidContext().setPara("ErrorMessage", info);
			if (info.length() > 0) {
				return true;
			}
			return false;
		}
	}

	/**
	 * Posts all elements already marked with IsMoveStockCheck_NODB 1 as lines of one material
	 * document dated today, using the move type with code 311 and the transaction code MB1B;
	 * selection is not checked here. Elements marked 0 are skipped, so calling this before
	 * checkPullList2MSEGData has marked any element adds no lines.
	 */
	public void pullList2MSEG() throws Throwable {
		PP_PullListTriggerReplenishment pullListTriggerReplenishment = PP_PullListTriggerReplenishment
				.parseDocument(getDocument());
		List<EPP_ReplenishmentElements> pullListReplenishments = pullListTriggerReplenishment
				.epp_replenishmentElementss();
		MoveType moveType = MoveType.loader(_context).loadByCode("311");
		MM_MSEG mseg = newBillEntity(MM_MSEG.class);

		Long headPD = ERPDateUtil.getNowDateLong();
		mseg.setHeadDocumentDate(headPD);
		mseg.setHeadPostingDate(headPD);
		mseg.setMoveTypeID_NODB4Other(moveType.getOID());
		mseg.setMoveTypeID(moveType.getOID());
		mseg.setTCodeID(TCode.loader(_context).loadByCode("MB1B").getOID());

		for (EPP_ReplenishmentElements pullListReplenishment : pullListReplenishments) {
			if (pullListReplenishment.getIsMoveStockCheck_NODB() == 0) {
				continue;
			}
			fillMaterialDocument(mseg, pullListReplenishment, moveType.getOID());
		}
		mseg.document.calcDelayFormula(true);
		save(mseg, "Macro_MidSave()");
	}

	/**
	 * 生成凭证数据
	 * 
	 * @param mseg
	 * @param pullListReplenishment
	 * @param moveTypeID
	 * @throws Throwable
	 */
	public void fillMaterialDocument(MM_MSEG mseg, EPP_ReplenishmentElements pullListReplenishment, Long moveTypeID)
			throws Throwable {
		// 第一步 -第一条凭证信息发料信息
		Long plantID = pullListReplenishment.getPlantID();
		// Adds a pair of document lines per element with the same material, quantity, storage
		// point and batch. The first line has direction -1 at the source storage location, and the
		// second has direction 1 at the issue location; each names the other location as its
		// from-location. For an element staging 5 from location A to issue location B, the result
		// is a line of 5 with direction -1 at A and a line of 5 with direction 1 at B.
		EMM_MaterialDocument materialDocument = mseg.newEMM_MaterialDocument();
		materialDocument.setPlantID(plantID);
		materialDocument.setMaterialID(pullListReplenishment.getMaterialID());
		materialDocument.setQuantity(pullListReplenishment.getStagedQuantity());
		materialDocument.setStorageLocationID(pullListReplenishment.getSourceStorageLocationID());
		materialDocument.setMoveTypeID(moveTypeID);
		materialDocument.setDirection(-1);
		materialDocument.setFromPlantID(plantID);
		materialDocument.setFromStorageLocationID(pullListReplenishment.getIssueStorageLocationID());
		materialDocument.setStoragePointID(pullListReplenishment.getStoragePointID());
		materialDocument.setBatchCode(pullListReplenishment.getBatchCode());
		// 第二步 -第二条凭证信息入库信息
		materialDocument = mseg.newEMM_MaterialDocument();
		materialDocument.setPlantID(plantID);
		materialDocument.setMaterialID(pullListReplenishment.getMaterialID());
		materialDocument.setQuantity(pullListReplenishment.getStagedQuantity());
		materialDocument.setStorageLocationID(pullListReplenishment.getIssueStorageLocationID());
		materialDocument.setMoveTypeID(moveTypeID);
		materialDocument.setDirection(1);
		materialDocument.setFromPlantID(plantID);
		materialDocument.setFromStorageLocationID(pullListReplenishment.getSourceStorageLocationID());
		materialDocument.setStoragePointID(pullListReplenishment.getStoragePointID());
		materialDocument.setBatchCode(pullListReplenishment.getBatchCode());
	}

}
