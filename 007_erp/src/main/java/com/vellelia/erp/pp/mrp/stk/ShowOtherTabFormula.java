/*
 * Fills the head fields of the current rich document with one material's plant-level MRP settings
 * and with its stock and receipt/requirement totals. showOtherTabData loads the material-plant
 * record and the material, copies settings onto head fields, zeroes six quantity fields and then
 * calls loadStockData. loadStockData sums stock rows read from the EMM_MaterialStorage table. It
 * then folds the document's own detail rows into a map keyed by element code, through
 * dealDaTa4Statistics, dealTotalDtlMap and setTotalDtl. setData4Storage writes one field per known
 * code and four grouped totals from that map.
 */
package com.vellelia.erp.pp.mrp.stk;

import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_StorageLocation;
import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ShowOtherTabFormula {

	private static final String delivericeMR = "delivericeMR";
	private static final String receiptMR = "receiptMR";

	/**
	 * Requires a material-plant row for the given material (as SOID) and plant, and a material
	 * row, because their getters are called without a null check. The same material-plant value is
	 * written to several fields that belong to different views, such as the purchase type and the
	 * production storage location.
	 */
	public static void showOtherTabData(RichDocumentContext _context, Long materialID, Long plantID) throws Throwable {
		EGS_Material_Plant materialPlant = EGS_Material_Plant.loader(_context).SOID(materialID).PlantID(plantID).load();

		BK_Material material = BK_Material.load(_context, materialID);
		int lowLevelCode = material.getLowLevelCode();

		RichDocument doc = _context.getRichDocument();
		// 重置参数
		doc.setHeadFieldValue("MRPControllerID", materialPlant.getMRPControllerID());
		doc.setHeadFieldValue("MRPGroupID", materialPlant.getMRPGroupID());
		doc.setHeadFieldValue("PurchasingGroupID", materialPlant.getPurchasingGroupID());
		doc.setHeadFieldValue("StrategyGroupID", materialPlant.getStrategyGroupID());
		doc.setHeadFieldValue("PurchaseType", materialPlant.getPurchaseType());
		doc.setHeadFieldValue("SpecialPurchaseTypeID", materialPlant.getSpecialPurTypeID());
		doc.setHeadFieldValue("PlanningTimeFenceLength", materialPlant.getPlanningTimeFenceDays());
		doc.setHeadFieldValue("HeadCheckingGroupsID", materialPlant.getCheckingGroupID());
		doc.setHeadFieldValue("BatchTypeID", materialPlant.getBatchTypeID());
		doc.setHeadFieldValue("MinBatchQuantity", materialPlant.getMinBatchQuantity());
		doc.setHeadFieldValue("MaxBatchQuantity", materialPlant.getMaxBatchQuantity());
		doc.setHeadFieldValue("FixedBatchQuantity", materialPlant.getFixedBatchQuantity());
		doc.setHeadFieldValue("RoudingValue", materialPlant.getRoudingValue());
		doc.setHeadFieldValue("PurchaseTypePlan", materialPlant.getPurchaseType());
		doc.setHeadFieldValue("PPProductStorageLocationID", materialPlant.getProductStorageLocationID());
		doc.setHeadFieldValue("PurStorageLocationID", materialPlant.getPurStorageLocationID());
		doc.setHeadFieldValue("LeadTime", materialPlant.getPlannedDeliveryDays());
		doc.setHeadFieldValue("InspectionTime", materialPlant.getInspectionTime());
		doc.setHeadFieldValue("InHouseProductionTime", materialPlant.getInHouseProductionTime());

		doc.setHeadFieldValue("BaseQuantity", materialPlant.getBaseQuantity());
		doc.setHeadFieldValue("SchedulingMarginKeyID", materialPlant.getSchedulingMarginKeyID());
		doc.setHeadFieldValue("ProcessingTime", materialPlant.getProcessingTime());
		doc.setHeadFieldValue("InteroperationTime", materialPlant.getInteroperationTime());
		doc.setHeadFieldValue("SetupTime", materialPlant.getSetupTime());
		
		// The reset must come before loadStockData. dealData4Storage only writes a field when its
		// code appears in the totals map, so without this reset a material with no such rows would
		// keep the values shown for the previous material.
		doc.setHeadFieldValue("IndependentDemandQty", BigDecimal.ZERO);
		doc.setHeadFieldValue("ProductionOrderQty", BigDecimal.ZERO);
		doc.setHeadFieldValue("PlannedOrderQty", BigDecimal.ZERO);
		doc.setHeadFieldValue("PurchaseOrderQty", BigDecimal.ZERO);
		doc.setHeadFieldValue("PurchaseRequisitionQty", BigDecimal.ZERO);
		doc.setHeadFieldValue("ReserveQty", BigDecimal.ZERO);
		loadStockData(doc, materialPlant, materialID, plantID);
		
		// 其他视图-MRP2
		doc.setHeadFieldValue("ProductStorageLocationID", materialPlant.getProductStorageLocationID());
		doc.setHeadFieldValue("PlanStrategyGroupID", materialPlant.getStrategyGroupID());
		doc.setHeadFieldValue("ProductionSchedulerID", materialPlant.getProductionSchedulerID());
		doc.setHeadFieldValue("CheckingGroupsID", materialPlant.getCheckingGroupID());
		doc.setHeadFieldValue("PPAssemblyScrapRate", materialPlant.getAssemblyScrapRate());
		doc.setHeadFieldValue("PPCollectionMRP", materialPlant.getCollectionMRP());
		doc.setHeadFieldValue("ConfigurableMaterialID", materialPlant.getConfigurableMaterialID());
		// BOM界面MRP信息
		doc.setHeadFieldValue("DecidingBOMMethod", materialPlant.getDecidingBOMMethod());
		doc.setHeadFieldValue("Dtl_BOMStorageLocationID", materialPlant.getProductStorageLocationID());
		doc.setHeadFieldValue("BOMPPAssemblyScrapRate", materialPlant.getAssemblyScrapRate());

		doc.setHeadFieldValue("LowLevelCode", lowLevelCode);
		doc.setHeadFieldValue("IndividualOrCollective", materialPlant.getIndividualOrCollective());

		doc.setHeadFieldValue("DiscontinuationIndicator", materialPlant.getDiscontinuationIndicator());
		doc.setHeadFieldValue("FollowMaterialID", materialPlant.getFollowupMaterialID());
		doc.setHeadFieldValue("DiscontinuationDate", materialPlant.getDiscontinuationDate());
	}
	
	// 装载库存
	private static void loadStockData(RichDocument doc, EGS_Material_Plant materialPlant, Long materialID, Long plantID) throws Throwable {
		// Only rows with a nonzero balance for this material and plant are read, and the IDs and
		// the zero are bound as parameters.
		SqlString sql = new SqlString()
				.append("SELECT ", "MaterialID", " , ")
				.append("PlantID", " , ", "SpecialIdentity", " , ")
				.append("StockType", " , ", "StockBalanceQuantity", " , ")
				.append("StorageLocationID", " FROM ", "EMM_MaterialStorage", " where ")
				.append("StockBalanceQuantity", " <> ").appendPara(0)
				.append(" and ", "MaterialID", " = ")
				.appendPara(materialID)
				.append(" and ", "PlantID", " = ")
				.appendPara(plantID);

		DataTable dataTable = doc.getContext().getResultSet(sql);
		BigDecimal totalQuantity = BigDecimal.ZERO;
		BigDecimal unlimitStorage = BigDecimal.ZERO;
		BigDecimal factoryInventory = BigDecimal.ZERO;
		BigDecimal consignmentNoteQty = BigDecimal.ZERO;
		// Caches, per storage location, whether the location counts as MRP-relevant (true), so
		// each location is loaded at most once. False means its quantities are added to
		// factoryInventory.
		Map<Long, Boolean> slocmrpMap = new HashMap<>();
		for (int i = 0; i < dataTable.size(); i++) {
			Long storageLocationID = dataTable.getLong(i, "StorageLocationID");
			BigDecimal stockBalanceQuantity = dataTable.getNumeric(i, "StockBalanceQuantity");
			int stockType = dataTable.getInt(i, "StockType");
			String specialIdentity = dataTable.getString(i, "SpecialIdentity");
			// The total takes every row, whatever its special identity or stock type. The two
			// buckets below take only rows with stock type 1 and identity "_" or "K", compared
			// ignoring case.
			totalQuantity = totalQuantity.add(stockBalanceQuantity);
			if (specialIdentity.equalsIgnoreCase("_") && stockType == 1) {
				unlimitStorage = unlimitStorage.add(stockBalanceQuantity);
			}
			if (specialIdentity.equalsIgnoreCase("K") && stockType == 1) {
				consignmentNoteQty = consignmentNoteQty.add(stockBalanceQuantity);
			}

			// For a location already seen, the row is added only if the location was cached as not
			// MRP-relevant.
			if (slocmrpMap.containsKey(storageLocationID)) {
				if (!slocmrpMap.get(storageLocationID)) {
					factoryInventory = factoryInventory.add(stockBalanceQuantity);
				}

			} else {
				BK_StorageLocation bkSlocmrp = BK_StorageLocation.loader(doc.getContext())
						.SOID(storageLocationID)
						.PlantID(plantID)
						.load();

				// A location is treated as MRP-relevant if its own indicator is "1", or if both
				// its material-level indicator and the material-plant indicator are "1". Example:
				// location "0", material-level "1", plant "1" gives true, so the row is left out
				// of factoryInventory. A location that cannot be loaded is always added to
				// factoryInventory but never cached, so it is loaded again for each of its rows.
				if (bkSlocmrp != null) {
					if (bkSlocmrp.getMRPIndicator().equalsIgnoreCase("1")
							|| (bkSlocmrp.getMRPIndicator_Material().equalsIgnoreCase("1") && materialPlant.getMRPIndicator().equalsIgnoreCase("1"))) {
						slocmrpMap.put(storageLocationID, true);
					} else {
						factoryInventory = factoryInventory.add(stockBalanceQuantity);
						slocmrpMap.put(storageLocationID, false);
					}
				} else
					factoryInventory = factoryInventory.add(stockBalanceQuantity);
			}
		}

		// These totals come from the document's detail table, not from the stock query above.
		HashMap<String, BigDecimal> totalDtl = new HashMap<>();
		dealDaTa4Statistics(doc, totalDtl);
		setData4Storage(doc, totalDtl);

		doc.setHeadFieldValue("UnlimitStorage", unlimitStorage);
		doc.setHeadFieldValue("FactoryInventory", factoryInventory);
		doc.setHeadFieldValue("TotalPlantInventory", totalQuantity);
		doc.setHeadFieldValue("ConsignmentNoteQty", consignmentNoteQty);

	}

	// 从明细表取值
	public static void dealDaTa4Statistics(RichDocument document, HashMap<String, BigDecimal> totalDtl)
			throws Throwable {
		// The form key picks the source table: PP_StockAndRequirementList reads
		// EPP_StockAndRequirementList, and any other form reads EPP_MRPList. Both branches treat
		// rows the same way.
		String docKey = document.getMetaForm().getKey();
		if (docKey.equalsIgnoreCase("PP_StockAndRequirementList")) {
			DataTable dt = document.getDataTable("EPP_StockAndRequirementList");

			for (int i = 0; i < dt.size(); i++) {
				String elementCode = dt.getString(i, "MRPElementCode");
				// A BB row with a blank or null SourceOrder adds nothing. The quantity is read as
				// a string and converted through TypeConvertor.
				if (elementCode.equalsIgnoreCase("BB") && StringUtil.isBlankOrNull(dt.getString(i, "SourceOrder"))) {
					// BB rows without a source order are skipped
				} else {
					dealTotalDtlMap(totalDtl, elementCode,
							TypeConvertor.toBigDecimal(dt.getString(i, "ReceiptOrRequiremQuantity")));
				}

			}
		} else {
			DataTable dt = document.getDataTable("EPP_MRPList");

			for (int i = 0; i < dt.size(); i++) {
				String elementCode = dt.getString(i, "MRPElementCode");
				if (elementCode.equalsIgnoreCase("BB") && StringUtil.isBlankOrNull(dt.getString(i, "SourceOrder"))) {
					// BB rows without a source order are skipped
				} else {
					dealTotalDtlMap(totalDtl, elementCode,
							TypeConvertor.toBigDecimal(dt.getString(i, "ReceiptOrRequiremQuantity")));
				}

			}
		}
	}

	/**
	 * Drops zero quantities, splits MR by sign and renames some codes before adding. Example: MR
	 * with -5 adds -5 under delivericeMR, and AR with 3 adds 3 to the same key. BB goes to SB, U2
	 * to U3, LA to BE and IH to FE. Any other code keeps its own key. The MR test ignores case,
	 * but the switch matches codes exactly.
	 */
	public static void dealTotalDtlMap(HashMap<String, BigDecimal> totalDtl, String elementCode, BigDecimal quantity) {

		if (quantity.compareTo(BigDecimal.ZERO) == 0) {
			return;
		}

		if (elementCode.equalsIgnoreCase("MR")) {
			elementCode = quantity.compareTo(BigDecimal.ZERO) > 0 ? receiptMR : delivericeMR;
		}
		switch (elementCode) {
		case "BB":
			setTotalDtl(totalDtl, "SB", quantity);
			break;
		case "U2":
			setTotalDtl(totalDtl, "U3", quantity);
			break;
		case "LA":
			setTotalDtl(totalDtl, "BE", quantity);
			break;
		case "IH":
			setTotalDtl(totalDtl, "FE", quantity);
			break;
		case "AR":
			setTotalDtl(totalDtl, delivericeMR, quantity);
			break;
		default:
			setTotalDtl(totalDtl, elementCode, quantity);

		}
	}

	/**
	 * Adds the quantity to the existing total for the code, or starts the total with it.
	 */
	public static void setTotalDtl(HashMap<String, BigDecimal> totalDtl, String elementCode, BigDecimal quantity) {
		if (totalDtl.containsKey(elementCode)) {
			totalDtl.put(elementCode, totalDtl.get(elementCode).add(quantity));
		} else {
			totalDtl.put(elementCode, quantity);
		}
	}

	// 处理数据给结果表用
	public static void setData4Storage(RichDocument document, HashMap<String, BigDecimal> totalDtl) throws Throwable {

		// Iteration order over the map does not matter, because the four totals are plain sums and
		// each field is written from one code's value.
		BigDecimal fixedReceipt = BigDecimal.ZERO;
		BigDecimal fixedDelivery = BigDecimal.ZERO;
		BigDecimal planReceipt = BigDecimal.ZERO;
		BigDecimal planDelivery = BigDecimal.ZERO;
		Iterator<String> iter = totalDtl.keySet().iterator();
		String elementCode = "";
		BigDecimal tmpNumber = BigDecimal.ZERO;
		while (iter.hasNext()) {
			elementCode = iter.next();
			tmpNumber = totalDtl.get(elementCode);
			// FE and BR share one field, so either code writes their sum. Example: FE 10 and BR 4
			// write 14 twice. The grouped totals use each code's own value (tmpNumber), so
			// fixedReceipt also gets 10 + 4 = 14 with no double count.
			BigDecimal fieldNumber = tmpNumber;
			if (elementCode.equals("FE") || elementCode.equals("BR")) {
				fieldNumber = totalDtl.getOrDefault("FE", BigDecimal.ZERO)
						.add(totalDtl.getOrDefault("BR", BigDecimal.ZERO));
			}
			dealData4Storage(document, fieldNumber, elementCode);

			// Codes outside these four lists still set their own field in dealData4Storage, if
			// they have one, but add to none of the totals.
			if (elementCode.equalsIgnoreCase("VC") || elementCode.equalsIgnoreCase("VJ")
					|| elementCode.equalsIgnoreCase(delivericeMR) || elementCode.equalsIgnoreCase("U1")
					|| elementCode.equalsIgnoreCase("RP") || elementCode.equalsIgnoreCase("VI")) {
				fixedDelivery = fixedDelivery.add(tmpNumber);
			} else if (elementCode.equalsIgnoreCase("FE") || elementCode.equalsIgnoreCase("BR")
					|| elementCode.equalsIgnoreCase("BE") || elementCode.equalsIgnoreCase(receiptMR)) {
				fixedReceipt = fixedReceipt.add(tmpNumber);
			} else if (elementCode.equalsIgnoreCase("PR") || elementCode.equalsIgnoreCase("SB")
					|| elementCode.equalsIgnoreCase("PP") || elementCode.equalsIgnoreCase("U3")) {
				planDelivery = planDelivery.add(tmpNumber);
			} else if (elementCode.equalsIgnoreCase("BA") || elementCode.equalsIgnoreCase("PA")) {
				planReceipt = planReceipt.add(tmpNumber);
			}

		}
		document.setHeadFieldValue("FixedReceipt", fixedReceipt);
		document.setHeadFieldValue("FixedDelivery", fixedDelivery);
		document.setHeadFieldValue("PlanReceipt", planReceipt);
		document.setHeadFieldValue("PlanDelivery", planDelivery);

	}

	/**
	 * Codes with no case here, such as delivericeMR, SB or U3, leave every field unchanged, so
	 * those fields keep the zero set in showOtherTabData.
	 */
	public static void dealData4Storage(RichDocument document, BigDecimal tmpNumber, String elementCode)
			throws Throwable {
		switch (elementCode) {
		case "BA":
			document.setHeadFieldValue("PurchaseRequisitionQty", tmpNumber);
			break;
		case "BE":
			document.setHeadFieldValue("PurchaseOrderQty", tmpNumber);
			break;
		case "PP":
			document.setHeadFieldValue("IndependentDemandQty", tmpNumber);
			break;
		case "PA":
			document.setHeadFieldValue("PlannedOrderQty", tmpNumber);
			break;
		// FE and BR share one field. setData4Storage passes their combined total for either code.
		case "FE":
		case "BR":
			document.setHeadFieldValue("ProductionOrderQty", tmpNumber);
			break;
		// receiptMR is a compile-time String constant, which is why it can serve as a case label.
		case receiptMR:
			document.setHeadFieldValue("ReserveQty", tmpNumber);
			break;

		}
	}

}
