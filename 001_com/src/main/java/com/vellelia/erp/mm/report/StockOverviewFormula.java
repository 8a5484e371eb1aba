/*
 * Builds a tree-shaped stock overview for the material chosen in the document header. It reads
 * nonzero stock balances, open reservations, open purchase order lines and open outbound
 * deliveries into one working table. It can convert those quantities to a chosen unit, then totals
 * them per stock type at the overall, company code, plant, storage location and storage point
 * levels into a second table that replaces EMM_MaterialStorage in the document.
 * processMMBEDataSource drives every step, and the fill* methods add special-stock and batch
 * detail rows under plant, location or storage point when the header flags ask for them. The
 * working table is shared by all steps through setFilter/filter, so each step sets or clears the
 * filter before it reads row counts or values. Every output row passes through insertStockRow or
 * insertStoragePointStockRow, which write the level, an underscore-joined key and an indented
 * caption; the final sort on that key places children under their parents.
 */
package com.vellelia.erp.mm.report;

import com.vellelia.erp.basis.dictionary.MaterialFormula;
import com.vellelia.erp.basis.unit.UnitFormula;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_Customer;
import com.vellelia.erp.billentity.BK_Location;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.BK_StorageLocation;
import com.vellelia.erp.billentity.BK_Unit;
import com.vellelia.erp.billentity.BK_UnitSystem;
import com.vellelia.erp.billentity.BK_Vendor;
import com.vellelia.erp.billentity.EGS_Material_UnitPerPro;
import com.vellelia.erp.billentity.EMM_BillCharacteristic;
import com.vellelia.erp.billentity.EMM_ItemCategories;
import com.vellelia.erp.billentity.EPS_WBSElement;
import com.vellelia.erp.billentity.ESD_SaleOrderDtl;
import com.vellelia.erp.billentity.ESD_SaleOrderHead;
import com.vellelia.erp.billentity.MM_BatchCode;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.mm.EStockType;
import com.vellelia.erp.mm.MMConstant;
import com.vellelia.erp.mm.batchcode.BatchCodeFormula;
import com.vellelia.erp.mm.batchcode.BatchCodeUtils;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.erp.dev.MetaTableCache;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.struct.abstractdatatable.SortCriteria;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.UserException;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.springframework.util.CollectionUtils;

/**
 * Report formula bound to a RichDocumentContext; the methods use the document, the mid context and
 * the result-set helpers inherited from EntityContextAction.
 */
public class StockOverviewFormula extends EntityContextAction {

	/**
	 * Column names of the tree columns; the stock queries select constants under the same aliases,
	 * so SQL rows and rows inserted here share one layout and the same setters work on both
	 * tables.
	 */
	private static final String TreeLevel = "TreeLevel";
	private static final String TreeLevel2 = "TreeLevel2";
	private static final String TreeCaption = "TreeCaption";

	public StockOverviewFormula(RichDocumentContext context) {
		super(context);
	}

	/**
	 * 物料库存查询
	 */
	@FunctionSetValue
	public void processMMBEDataSource() throws Throwable {
		// The filter text comes from the form's Macro_GetFilter and is appended unchanged to all
		// four queries below, so every column it names must resolve in each of them, including the
		// joined header and item tables.
		RichDocument doc = getDocument();
		SqlString where = new SqlString().append(doc.evaluate("Macro_GetFilter()", ""));

		Long clientID = this.getClientID();
		// One converter instance serves both the purchase order unit conversion and the optional
		// display unit conversion further down.
		UnitFormula unitFormula = new UnitFormula(this.getMidContext());
		SqlString sqlString = new SqlString();
		// Only balances other than zero are read; TreeLevel is fixed to 1 and the caption columns
		// are empty so the table already carries the tree columns the output needs.
		sqlString.append(
				"Select 1 TreeLevel,'' TreeCaption,'' TreeLevel2,t.ClientID,t.MaterialID,t.PlantID,t.BaseUnitID,t.StorageLocationID,t.StockType,t.SpecialIdentity,t.IdentityID,t.BatchCode,t.QuantityBalance,t.CompanyCodeID,t.ValuationTypeID,t.StoragePointID,t.IsBatchRestricted from EMM_MaterialStorage t where QuantityBalance<>0 and ")
				.append(where);
		DataTable stockTable = this.getMidContext().getResultSet(sqlString);

		// Reservation lines still count only while their base quantity exceeds what has been
		// picked up, they are not deleted, MaterialPlanEffective is '_', and their MRP element
		// code is not BB or SB.
		SqlString reservationSql = new SqlString().append(
				"Select 1 TreeLevel,'' TreeCaption,t.* from\tEMM_ReservationDtl t INNER JOIN EPP_MRPElementText e ON t.MRPElementID = e.soid where ")
				.append(where).append(
						" and t.basequantity>t.PickupBaseQuantity and IsDeleted=0  and MaterialPlanEffective='_' AND e.Code not in ('BB','SB') ");
		DataTable rervtable = this.getResultSet(reservationSql);

		// Purchase order lines count while they are open (StatusItem 0), not delivery-completed,
		// and ordered quantity still exceeds OverPushGRQuantity.
		SqlString purchasesql = new SqlString().append(
				"Select 1 TreeLevel,'' TreeCaption,h.ClientID,h.CompanyCodeID,t.PlantID,t.StorageLocationID,t.StoragePointID,t.MaterialID,t.BaseUnitID,t.UnitID ,t.ItemCategoryID,t.StockType,t.SpecialIdentity,t.BatchCode,t.IsReturnItem,t.OverPushGRQuantity,t.Quantity from\tEMM_PurchaseOrderHead h left join EMM_PurchaseOrderDtl t on h.soid = t.soid where ")
				.append(where).append(" and t.StatusItem=0 and t.quantity>t.OverPushGRQuantity and t.IsDeliveryCompleted=0");
		DataTable purchaseOrder = this.getResultSet(purchasesql);

		// Outbound delivery lines count when they have a positive base quantity, a negative
		// direction and a header with IsAuto2MSEG equal to 0.
		SqlString deliverysql = new SqlString().append(
				"Select 1 TreeLevel,'' TreeCaption,t.CompanyCodeID,t.PlantID,t.StorageLocationID,t.StoragePointID,t.MaterialID,t.BaseUnitID,t.SpecialIdentity,t.IdentityID,t.BatchCode,t.BaseQuantity,h.ClientID  from\tESD_OutboundDeliveryHead h left join ESD_OutboundDeliveryDtl t on h.soid = t.soid where ")
				.append(where).append(" and t.basequantity>0 and direction<0 and  h.IsAuto2MSEG=0 ");
		DataTable outbond = this.getResultSet(deliverysql);

		// Each open reservation becomes an extra stock row in the working table, so it is totalled
		// together with real stock in every summary below.
		if (rervtable.size() > 0) {
			// 预留占库存数量处理
			for (int i = 0; i < rervtable.size(); i++) {
				// insert() appends a row and makes it current, so the setters without a row index
				// that follow all write into that new row.
				stockTable.insert();
				stockTable.setInt(TreeLevel, 1);
				stockTable.setLong("ClientID", rervtable.getLong(i, "ClientID"));
				stockTable.setLong("CompanyCodeID", rervtable.getLong(i, "CompanyCodeID"));
				stockTable.setLong("PlantID", rervtable.getLong(i, "PlantID"));
				stockTable.setLong("StorageLocationID", rervtable.getLong(i, "StorageLocationID"));
				// StoragePointID is set to 0, so these rows take part in the total, company, plant
				// and location levels but are skipped by the storage point level, which only uses
				// positive IDs.
				stockTable.setLong("StoragePointID", 0L);
				stockTable.setLong("MaterialID", rervtable.getLong(i, "MaterialID"));
				stockTable.setLong("BaseUnitID", rervtable.getLong(i, "BaseUnitID"));
				// The stock type is chosen from the reservation's Direction: a negative direction
				// gives 101, anything else (including 0) gives 102.
				if (rervtable.getInt(i, "Direction") < 0) {
					stockTable.setInt("StockType", 101);
				} else {
					stockTable.setInt("StockType", 102);
				}
				stockTable.setString("SpecialIdentity", rervtable.getString(i, "SpecialIdentity"));
				stockTable.setLong("IdentityID", rervtable.getLong(i, "IdentityID"));
				stockTable.setString("BatchCode", rervtable.getString(i, "BatchCode"));
				// The open reservation quantity is BaseQuantity minus PickupBaseQuantity; for
				// example 10 reserved with 4 picked up adds a balance of 6.
				stockTable.setNumeric("QuantityBalance",
						rervtable.getNumeric(i, "BaseQuantity").subtract(rervtable.getNumeric(i, "PickupBaseQuantity")));
			}
		}

		// Open purchase order lines are added the same way, with their storage point set to 0, and
		// the stock type is chosen from the line's item category.
		if (purchaseOrder.size() > 0) {
			for (int i = 0; i < purchaseOrder.size(); i++) {
				stockTable.insert();
				stockTable.setInt(TreeLevel, 1);
				stockTable.setLong("ClientID", purchaseOrder.getLong(i, "ClientID"));
				stockTable.setLong("CompanyCodeID", purchaseOrder.getLong(i, "CompanyCodeID"));
				stockTable.setLong("PlantID", purchaseOrder.getLong(i, "PlantID"));
				stockTable.setLong("StorageLocationID", purchaseOrder.getLong(i, "StorageLocationID"));
				stockTable.setLong("StoragePointID", 0L);
				stockTable.setLong("MaterialID", purchaseOrder.getLong(i, "MaterialID"));
				stockTable.setLong("BaseUnitID", purchaseOrder.getLong(i, "BaseUnitID"));
				Long itemCategoryID = purchaseOrder.getLong(i, "ItemCategoryID");
				// The item category is loaded for every line; category code "K" gives stock type
				// 104, any other code gives 103.
				EMM_ItemCategories itemCategories = EMM_ItemCategories.load(getMidContext(), itemCategoryID);
				if (itemCategories.getCode().equals("K")) {
					stockTable.setInt("StockType", 104);
				} else {
					stockTable.setInt("StockType", 103);
				}
				stockTable.setString("SpecialIdentity", purchaseOrder.getString(i, "SpecialIdentity"));
				// Lines marked O or K (in either letter case) are stored with SpecialIdentity '_',
				// so they fall into the normal-stock filters of the summary levels rather than the
				// special stock sections.
				if (purchaseOrder.getString(i, "SpecialIdentity").equalsIgnoreCase("O")
						|| purchaseOrder.getString(i, "SpecialIdentity").equalsIgnoreCase("K")) {
					stockTable.setString("SpecialIdentity", "_");
				}
				stockTable.setString("BatchCode", purchaseOrder.getString(i, "BatchCode"));
				BigDecimal poPurchaseQty = purchaseOrder.getNumeric(i, "Quantity").subtract(purchaseOrder.getNumeric(i, "OverPushGRQuantity")).negate();
				
				BigDecimal quantity = null;
				// The open quantity is Quantity minus OverPushGRQuantity, and its sign is flipped
				// for return lines; for example 10 ordered and 3 received gives 7, or -7 on a
				// return line.
				if (purchaseOrder.getInt(i, "IsReturnItem") > 0) {// 退货行数量取负值
					quantity = purchaseOrder.getNumeric(i, "Quantity").subtract(purchaseOrder.getNumeric(i, "OverPushGRQuantity")).negate();				
				} else {
					quantity = purchaseOrder.getNumeric(i, "Quantity").subtract(purchaseOrder.getNumeric(i, "OverPushGRQuantity"));
				}
				
				Long deliveryUnit = purchaseOrder.getLong(i, "UnitID");
				Long baseUnit = purchaseOrder.getLong(i, "BaseUnitID");
				// The open quantity is converted from the line's order unit UnitID into its
				// BaseUnitID, so it can be added to stock balances, which are kept in base units.
				quantity = unitFormula.getMaterialExValue(purchaseOrder.getLong(i, "MaterialID"), deliveryUnit,baseUnit, quantity);
				stockTable.setNumeric("QuantityBalance", quantity);
			}
		}
		// Outbound delivery lines keep their own storage point and are added with stock type 105
		// and their positive base quantity.
		if (outbond.size() > 0) {
			//交货单出库
			for (int i = 0; i < outbond.size(); i++) {
				stockTable.insert();
				stockTable.setInt(TreeLevel, 1);
				stockTable.setLong("ClientID", outbond.getLong(i, "ClientID"));
				stockTable.setLong("CompanyCodeID", outbond.getLong(i, "CompanyCodeID"));
				stockTable.setLong("PlantID", outbond.getLong(i, "PlantID"));
				stockTable.setLong("StorageLocationID", outbond.getLong(i, "StorageLocationID"));
				stockTable.setLong("StoragePointID", outbond.getLong(i, "StoragePointID"));
				stockTable.setLong("MaterialID", outbond.getLong(i, "MaterialID"));
				stockTable.setLong("BaseUnitID", outbond.getLong(i, "BaseUnitID"));
				stockTable.setInt("StockType", 105);
				stockTable.setString("SpecialIdentity", outbond.getString(i, "SpecialIdentity"));
				stockTable.setLong("IdentityID", outbond.getLong(i, "IdentityID"));
				stockTable.setString("BatchCode", outbond.getString(i, "BatchCode"));
				stockTable.setNumeric("QuantityBalance", outbond.getNumeric(i, "BaseQuantity"));
			}
		}
		// With nothing found, the empty working table itself is handed to the document and no
		// summary, fill or sort step runs.
		if (stockTable.size() == 0) {
			doc.setDataTable("EMM_MaterialStorage", stockTable);
			return;
		}

		// Runs before any filter is set and before the display unit conversion, so every row with
		// stock type 1 that is batch restricted is counted under type 7 in all summaries below.
		markBatchRestrictedStocks(stockTable);
		
		// materialId and metarialID both hold the header MaterialID; the header also supplies the
		// display unit and the flags that switch special stock and batch detail on.
		Long materialId = TypeConvertor.toLong(doc.getHeadFieldValue("MaterialID"));
		int cdStock = TypeConvertor.toInteger(doc.getHeadFieldValue("SelectSpecialStocks"));
		String specialIdentity = TypeConvertor.toString(doc.getHeadFieldValue("SpecialIdentity"));
		int isCDByBatch = TypeConvertor.toInteger(doc.getHeadFieldValue("DevelopBatchCode"));
		int isCD = TypeConvertor.toInteger(doc.getHeadFieldValue("DevelopSpecialIdentity"));
		Long destUnit = TypeConvertor.toLong(doc.getHeadFieldValue("UnitOfMeasureID"));
		Long baseUnit = TypeConvertor.toLong(doc.getHeadFieldValue("BaseUnitID"));
		Long metarialID = TypeConvertor.toLong(doc.getHeadFieldValue("MaterialID"));
		// Quantities are converted only when a display unit is given and differs from the base
		// unit; otherwise every balance stays in the base unit.
		if (destUnit > 0 && baseUnit.equals(destUnit) == false) {
			// Looks for a direct unit conversion record of this material for the display unit.
			EGS_Material_UnitPerPro unitPerPro = EGS_Material_UnitPerPro.loader(this.getMidContext()).SOID(metarialID).Unit(destUnit).load();
			BK_Unit destU=null ;
			// Without a direct record, the material's conversion records are scanned for a unit in
			// the same unit system as the display unit whose system has IsNonSystem other than 1.
			// The first match is used, and its unit is kept in destU for calculatePlanQuantity.
			if (unitPerPro == null) {
				// 无直接换算时，取同一单位制下的换算单位
				List<EGS_Material_UnitPerPro> unitPerPros = EGS_Material_UnitPerPro.loader(this.getMidContext()).SOID(metarialID).loadList();
				if (!CollectionUtils.isEmpty(unitPerPros)) {
					MaterialFormula formula = new MaterialFormula(this.getMidContext());
					BK_Unit srcUnit = formula.getUnit(destUnit);
					for (EGS_Material_UnitPerPro e : unitPerPros) {
						BK_Unit target = formula.getUnit(e.getUnit());
						if (srcUnit != null && target != null && target.getUnitSystemID().equals(srcUnit.getUnitSystemID())) {
							BK_UnitSystem bkUnitSystem = formula.getUnitSystem(target.getUnitSystemID());
							if (bkUnitSystem != null && bkUnitSystem.getIsNonSystem() != 1) {
								unitPerPro = e;
								destU= target ;
								break;
							}
						}
					}
				}
			}
			
			// The plan-value path is possible only when some conversion record was found by either
			// lookup.
			boolean isBatchPlanValue = unitPerPro!=null ;
			for (int i = 0; i < stockTable.size(); i++) {
				// Each row is made current before its balance is overwritten in place.
				stockTable.setPos(i);
				boolean flag = isBatchPlanValue ;
				BigDecimal stockQty = stockTable.getNumeric(i, "QuantityBalance");
				BigDecimal quantity = BigDecimal.ZERO;
				Long plantID = stockTable.getLong(i, "PlantID");
				// Even with a conversion record, a row takes the plan-value path only when the
				// material is batch managed at that row's plant. Otherwise it falls back to the
				// plain base-to-display-unit conversion.
				BatchCodeFormula batchCodeFormula = new BatchCodeFormula(_context);
				if (flag && !batchCodeFormula.materialIsBatchManagement(plantID, metarialID)) {
					flag = false ;
				}
				
				if (flag) {

					// Any row with a negative balance, such as a return purchase line, reaches the
					// parameter check in calculatePlanQuantity and ends the report with its
					// UserException.
					quantity = calculatePlanQuantity(stockTable.getLong(i, "PlantID"), materialId, destUnit, stockTable.getString(i, "BatchCode"), stockQty, destU, unitFormula);

				} else {
					quantity = unitFormula.getMaterialExValue(materialId, baseUnit, destUnit, stockQty);
				}
				stockTable.setNumeric(i, "QuantityBalance", quantity);

			}
		}

		// The output table starts empty but is built from the full EMM_MaterialStorage metadata,
		// so it has the same columns as the working table.
		DataTable rowTable = MetaTableCache.newEmptyDataTable(MetaTableCache.getFullMetaTable("EMM_MaterialStorage"), stockTable);
		// Prefix that limits the summary filters to normal stock (SpecialIdentity '_').
		String str = "SpecialIdentity=='_' && ";
		// Level 1 has one row per stock type across all locations. Types 8, 9 and 101 drop the '_'
		// condition and so total every special identity. Type 1 gets a zero row when it has no
		// data; other empty types get none. When rows exist but sum to zero (for example 5 and
		// -5), addStockRow is called with isInsertRow false and no row is written.
		for (int stockType : EStockType.StockTypeList) {
			stockTable.setFilter((stockType != 8 && stockType != 9 && stockType != 101 ? str : "") + "StockType=="
					+ stockType);
			stockTable.filter();
			if (stockTable.size() == 0) {
				if (stockType == 1) {
					this.insertStockRow(clientID, 0L, 0L, 0L, metarialID, baseUnit, stockType, "_", 0L, "_", BigDecimal.ZERO, rowTable, 1, "",
							"完全", BigDecimal.ZERO, true);
				}
			} else {
				BigDecimal quantityBalance = sumQuantityBalance(stockTable, "QuantityBalance");
				addStockRow(clientID, 0L, 0L, 0L, metarialID, baseUnit, stockType, rowTable, 1, "", "完全", quantityBalance, false);
			}
		}
		// The filter must be cleared before collecting IDs; otherwise only the rows of the last
		// stock type filtered above would be seen.
		stockTable.setFilter("");
		stockTable.filter();
		// Level 2 repeats the per-type totals per company code, keyed by the company code followed
		// by an underscore, with the same type 8, 9 and 101 exception.
		List<Long> companyCodeIDArray = collectPositiveLongs(stockTable, "CompanyCodeID");
		for (Long companyCode : companyCodeIDArray) {
			String condition = str + "CompanyCodeID" + "==" + companyCode;
			stockTable.setFilter(condition);
			stockTable.filter();
			BK_CompanyCode bkCompanyCode = BK_CompanyCode.load(getMidContext(), companyCode);
			for (int stockType : EStockType.StockTypeList) {
				String strCondition = condition + " && " + "StockType" + "==" + stockType;
				if (stockType == 8 || stockType == 9 || stockType == 101) {
					strCondition = "StockType" + "==" + stockType + " && " + "CompanyCodeID" + "==" + companyCode;
				}
				stockTable.setFilter(strCondition);
				stockTable.filter();
				if (stockTable.size() == 0) {
					if (stockType == 1) {
						this.insertStockRow(clientID, companyCode, 0L, 0L, metarialID, baseUnit, stockType, "_", 0L, "_", BigDecimal.ZERO, rowTable, 2,
								this.joinValuesWithUnderscore(bkCompanyCode.getCode()), bkCompanyCode.getCode() + bkCompanyCode.getName(),
								BigDecimal.ZERO, true);
					}
				} else {
					BigDecimal quantityBalance = this.sumQuantityBalance(stockTable, "QuantityBalance");
					this.addStockRow(clientID, companyCode, 0L, 0L, metarialID, baseUnit, stockType, rowTable, 2,
							this.joinValuesWithUnderscore(bkCompanyCode.getCode()), bkCompanyCode.getCode() + bkCompanyCode.getName(), quantityBalance,
							false);
				}
			}
		}
		stockTable.setFilter("");
		stockTable.filter();
		// Level 3 totals per plant. The plant's company code comes from the plant master, and
		// plants whose company code is not positive are skipped. Here addStockRow gets isInsertRow
		// true, so a type whose rows sum to zero still shows a zero row.
		List<Long> plantIDArray = collectPositiveLongs(stockTable, "PlantID");
		for (Long plant : plantIDArray) {
			String condition = str + "PlantID" + "==" + plant;
			stockTable.setFilter(condition);
			stockTable.filter();
			BK_Plant bkPlant = BK_Plant.load(getMidContext(), plant);
			Long companyCode = bkPlant.getCompanyCodeID();
			if (companyCode <= 0) {
				continue;
			}
			BK_CompanyCode bkCompanyCode = BK_CompanyCode.load(getMidContext(), companyCode);
			for (int stockType : EStockType.StockTypeList) {
				String strCondition = condition + " && " + "StockType" + "==" + stockType;
				if (stockType == 8 || stockType == 9 || stockType == 101) {
					strCondition = "StockType" + "==" + stockType + " && " + "PlantID" + "==" + plant;
				}

				stockTable.setFilter(strCondition);
				stockTable.filter();
				if (stockTable.size() == 0) {
					if (stockType == 1) {
						// The key company_plant_ starts with the level 2 key company_, so the
						// final sort places plant rows after their company row.
						this.insertStockRow(clientID, companyCode, plant, 0L, metarialID, baseUnit, stockType, "_", 0L, "_", BigDecimal.ZERO, rowTable, 3,
								this.joinValuesWithUnderscore(bkCompanyCode.getCode(), bkPlant.getCode()),
								bkPlant.getCode() + " " + bkPlant.getName(), BigDecimal.ZERO, true);
					}
				} else {
					BigDecimal quantityBalance = this.sumQuantityBalance(stockTable, "QuantityBalance");
					this.addStockRow(clientID, companyCode, plant, 0L, metarialID, baseUnit, stockType, rowTable, 3,
							this.joinValuesWithUnderscore(bkCompanyCode.getCode(), bkPlant.getCode()),
							bkPlant.getCode() + " " + bkPlant.getName(), quantityBalance, true);
				}
			}
		}
		stockTable.setFilter("");
		stockTable.filter();
		// Level 4 totals per storage location. Locations are gathered from all rows of the plant,
		// and then the filter is cleared again before the per-location filters.
		for (Long plant : plantIDArray) {
			stockTable.setFilter("PlantID" + "==" + plant);
			stockTable.filter();
			List<Long> storageLocations = collectPositiveLongs(stockTable, "StorageLocationID");
			stockTable.setFilter("");
			stockTable.filter();
			for (Long storageLocation : storageLocations) {
				String condition = str + "PlantID" + "==" + plant + " && " + "StorageLocationID" + "==" + storageLocation;
				stockTable.setFilter(condition);
				stockTable.filter();
				BK_StorageLocation bkstorageLocation = BK_StorageLocation.load(getMidContext(), storageLocation);
				BK_Plant bkPlant = BK_Plant.load(getMidContext(), plant);
				Long companyCode = bkPlant.getCompanyCodeID();
				BK_CompanyCode bkCompanyCode = BK_CompanyCode.load(getMidContext(), companyCode);
				for (int stockType : EStockType.StockTypeList) {
					// At this level, every stock type, including 8, 9 and 101, is filtered with
					// the '_' condition, so special stock is only shown by the fill methods below.
					stockTable.setFilter(condition + " && " + "StockType" + "==" + stockType);
					stockTable.filter();
					if (stockTable.size() == 0) {
						if (stockType == 1) {
							this.insertStockRow(clientID, companyCode, plant, storageLocation, metarialID, baseUnit, stockType, "_", 0L, "_",
									BigDecimal.ZERO, rowTable, 4,
									this.joinValuesWithUnderscore(bkCompanyCode.getCode(), bkPlant.getCode(), bkstorageLocation.getCode()),
									bkstorageLocation.getCode() + " " + bkstorageLocation.getName(), BigDecimal.ZERO, true);
						}
					} else {
						BigDecimal quantityBalance = this.sumQuantityBalance(stockTable, "QuantityBalance");
						this.addStockRow(clientID, companyCode, plant, storageLocation, metarialID, baseUnit, stockType, rowTable, 4,
								this.joinValuesWithUnderscore(bkCompanyCode.getCode(), bkPlant.getCode(), bkstorageLocation.getCode()),
								bkstorageLocation.getCode() + " " + bkstorageLocation.getName(), quantityBalance, true);
					}
				}
			}
		}
		stockTable.setFilter("");
		stockTable.filter();
		// Storage points are collected once across all plants, and every plant/location pair tries
		// each of them. The existence check below stops empty combinations from producing rows.
		List<Long> storageBinArray = collectPositiveLongs(stockTable, "StoragePointID");
		//StoragePointID   存货点
		for (Long plant : plantIDArray) {
			stockTable.setFilter("PlantID" + "==" + plant);
			stockTable.filter();
			List<Long> storageLocations = collectPositiveLongs(stockTable, "StorageLocationID");
			stockTable.setFilter("");
			stockTable.filter();
			for (Long storageLocation : storageLocations) {
				String condition = str + "PlantID" + "==" + plant + " && " + "StorageLocationID" + "==" + storageLocation;
				for (Long storageBin : storageBinArray) {
					// isExist records whether this plant, location and storage point has any row
					// at all, whatever its special identity or type. It decides whether the zero
					// placeholder for type 1 is written, so empty combinations produce no rows.
					boolean isExist = false;
					stockTable.setFilter("PlantID" + "==" + plant + " && " + "StorageLocationID" + "==" + storageLocation + " && " + "StoragePointID"
							+ "==" + storageBin);
					stockTable.filter();
					if (stockTable.size() > 0) {
						isExist = true;
					}

					String strCondition = condition + " && " + "StoragePointID" + "==" + storageBin;
					stockTable.setFilter(strCondition);
					stockTable.filter();
					BK_StorageLocation bkstorageLocation = BK_StorageLocation.load(getMidContext(), storageLocation);
					BK_Plant bkPlant = BK_Plant.load(getMidContext(), plant);
					Long companyCode = bkPlant.getCompanyCodeID();
					BK_CompanyCode bkCompanyCode = BK_CompanyCode.load(getMidContext(), companyCode);
					BK_Location bkCode = BK_Location.load(getMidContext(), storageBin);
					// Level 5 gives per-type totals per storage point, keyed
					// company_plant_location_point_; totals that are zero are not written because
					// isInsertRow is false.
					for (int stockType : EStockType.StockTypeList) {
						stockTable.setFilter(strCondition + " && " + "StockType" + "==" + stockType);
						stockTable.filter();
						if (stockTable.size() == 0) {
							if (stockType == 1) {
								this.insertStoragePointStockRow(clientID, companyCode, plant, storageLocation, storageBin, metarialID, baseUnit,
										stockType, "_", 0L, "_", BigDecimal.ZERO, rowTable, 5, this.joinValuesWithUnderscore(bkCompanyCode.getCode(),
												bkPlant.getCode(), bkstorageLocation.getCode(), bkCode.getCode()),
										bkCode.getCode() + " " + bkCode.getName(), BigDecimal.ZERO, isExist);
							}
						} else {
							BigDecimal quantityBalance = this.sumQuantityBalance(stockTable, "QuantityBalance");
							this.addStoragePointStockRow(clientID, companyCode, plant, storageLocation, storageBin, metarialID, baseUnit, stockType,
									rowTable, 5,
									this.joinValuesWithUnderscore(bkCompanyCode.getCode(), bkPlant.getCode(), bkstorageLocation.getCode(),
											bkCode.getCode()),
									bkCode.getCode() + " " + bkCode.getName(), quantityBalance, false);
						}
					}
				}
			}
		}

		// Plant-level special stock for O, W, V and T is added only when both special stock flags
		// are set and no single special identity was chosen in the header.
		if (isCD == 1 && cdStock == 1 && specialIdentity.equals("_")) {
			this.fillPlantStocks(stockTable, plantIDArray, specialIdentity, rowTable, "O", isCD, isCDByBatch);
			this.fillPlantStocks(stockTable, plantIDArray, specialIdentity, rowTable, "W", isCD, isCDByBatch);
			this.fillPlantStocks(stockTable, plantIDArray, specialIdentity, rowTable, "V", isCD, isCDByBatch);
			this.fillPlantStocks(stockTable, plantIDArray, specialIdentity, rowTable, "T", isCD, isCDByBatch);
		}

		// Location and storage point special stock for E, K, Q and M is added when special stocks
		// are selected and no single identity was chosen. The identity detail inside each call
		// still depends on isCD.
		if (cdStock == 1 && specialIdentity.equals("_")) {
			this.fillLocationStocks(stockTable, specialIdentity, rowTable, "E", isCD, isCDByBatch);
			this.fillStoragePointStocks(stockTable, specialIdentity, rowTable, "E", isCD, isCDByBatch);
			this.fillLocationStocks(stockTable, specialIdentity, rowTable, "K", isCD, isCDByBatch);
			this.fillStoragePointStocks(stockTable, specialIdentity, rowTable, "K", isCD, isCDByBatch);
			this.fillLocationStocks(stockTable, specialIdentity, rowTable, "Q", isCD, isCDByBatch);
			this.fillStoragePointStocks(stockTable, specialIdentity, rowTable, "Q", isCD, isCDByBatch);
			this.fillLocationStocks(stockTable, specialIdentity, rowTable, "M", isCD, isCDByBatch);
			this.fillStoragePointStocks(stockTable, specialIdentity, rowTable, "M", isCD, isCDByBatch);
		}

		// When one special identity is chosen, only the matching fill routine runs: O, W, V and T
		// at plant level, and E, K, Q and M at location and storage point level.
		if (cdStock == 1 && !specialIdentity.equals("_")) {
			if (specialIdentity.equals("O")) {
				this.fillPlantStocks(stockTable, plantIDArray, specialIdentity, rowTable, "O", isCD, isCDByBatch);
			} else if (specialIdentity.equals("W")) {
				this.fillPlantStocks(stockTable, plantIDArray, specialIdentity, rowTable, "W", isCD, isCDByBatch);
			} else if (specialIdentity.equals("V")) {
				this.fillPlantStocks(stockTable, plantIDArray, specialIdentity, rowTable, "V", isCD, isCDByBatch);
			} else if (specialIdentity.equals("E")) {
				this.fillLocationStocks(stockTable, specialIdentity, rowTable, "E", isCD, isCDByBatch);
				this.fillStoragePointStocks(stockTable, specialIdentity, rowTable, "E", isCD, isCDByBatch);
			} else if (specialIdentity.equals("K")) {
				this.fillLocationStocks(stockTable, specialIdentity, rowTable, "K", isCD, isCDByBatch);
				this.fillStoragePointStocks(stockTable, specialIdentity, rowTable, "K", isCD, isCDByBatch);
			} else if (specialIdentity.equals("Q")) {
				this.fillLocationStocks(stockTable, specialIdentity, rowTable, "Q", isCD, isCDByBatch);
				this.fillStoragePointStocks(stockTable, specialIdentity, rowTable, "Q", isCD, isCDByBatch);
			} else if (specialIdentity.equals("M")) {
				this.fillLocationStocks(stockTable, specialIdentity, rowTable, "M", isCD, isCDByBatch);
				this.fillStoragePointStocks(stockTable, specialIdentity, rowTable, "M", isCD, isCDByBatch);
			} else if (specialIdentity.equals("T")) {
				this.fillPlantStocks(stockTable, plantIDArray, specialIdentity, rowTable, "T", isCD, isCDByBatch);
			}
		}

		// With batch detail on, each normal-stock row that has a real batch is copied as its own
		// row, without summing rows that share a batch.
		if (isCDByBatch == 1) {
			stockTable.setFilter("");
			stockTable.filter();
			for (Long plant : plantIDArray) {
				stockTable.setFilter("PlantID" + "==" + plant);
				stockTable.filter();
				List<Long> storageLocations = collectPositiveLongs(stockTable, "StorageLocationID");
				stockTable.setFilter("");
				stockTable.filter();
				for (Long storageLocation : storageLocations) {
					// Rows with batch '_' or any special identity are excluded here; special stock
					// batches come from the fill methods instead.
					String condition = "PlantID" + "==" + plant + " && " + "StorageLocationID" + "==" + storageLocation + " && BatchCode<>'_' && "
							+ "SpecialIdentity" + "=='" + "_" + "'";
					stockTable.setFilter(condition);
					stockTable.filter();
					if (stockTable.size() == 0) {
						continue;
					}
					BK_StorageLocation bkstorageLocation = BK_StorageLocation.load(getMidContext(), storageLocation);
					BK_Plant bkPlant = BK_Plant.load(getMidContext(), plant);
					BK_CompanyCode bkCompanyCode = BK_CompanyCode.load(getMidContext(), bkPlant.getCompanyCodeID());
					for (int stockType : EStockType.StockTypeList) {
						stockTable.setFilter(condition + " && " + "StockType" + "==" + stockType);
						stockTable.filter();

						if (stockTable.size() == 0) {
							continue;
						}
						stockTable.beforeFirst();
						for (int i = 0; i < stockTable.size(); i++) {
							Long staoragePiont = stockTable.getLong(i, "StoragePointID");
							// A row with a storage point becomes a level 6 row under that point's
							// key; a row without one becomes a level 5 row whose key adds the
							// batch code directly after the location code.
							if (staoragePiont > 0) {
								stockTable.last();
								BK_Location bkCode = BK_Location.load(getMidContext(), staoragePiont);
								this.copyStoragePointStockRow(i, stockTable, rowTable, 6,
										this.joinValuesWithUnderscore(bkCompanyCode.getCode(), bkPlant.getCode(), bkstorageLocation.getCode(),
												bkCode.getCode(), stockTable.getString(i, "BatchCode")),
										stockTable.getString(i, "BatchCode"), stockTable.getNumeric(i, "QuantityBalance"), false,
										stockTable.getString(i, "BatchCode"));
							} else {
								this.copyStockRow(i, stockTable, rowTable, 5,
										this.joinValuesWithUnderscore(bkCompanyCode.getCode(), bkPlant.getCode(), bkstorageLocation.getCode(),
												stockTable.getString(i, "BatchCode")),
										stockTable.getString(i, "BatchCode"), stockTable.getNumeric(i, "QuantityBalance"), false,
										stockTable.getString(i, "BatchCode"));
							}
						}
					}
				}
			}
		}
		// Sorting on the key groups children under their parents because every key is a prefix of
		// its children's keys; for example "" sorts before "1000_", which sorts before "1000_P1_"
		// and then "1000_P1_L01_". Rows with the same key are ordered by special identity and then
		// batch code.
		SortCriteria sortCriteria_1 = new SortCriteria("TreeLevel2", true);
		SortCriteria sortCriteria_2 = new SortCriteria("SpecialIdentity", true);
		SortCriteria sortCriteria_3 = new SortCriteria("BatchCode", true);
		rowTable.setSort(new SortCriteria[] { sortCriteria_1, sortCriteria_2, sortCriteria_3 });
		rowTable.sort();
		// The sorted output replaces the document's EMM_MaterialStorage table, and the working
		// table is discarded.
		doc.setDataTable("EMM_MaterialStorage", rowTable);
		doc.addDirtyTableFlag("EMM_MaterialStorage");

	}

	/**
	 * Adds special stock of one identity type held at storage location level without a storage
	 * point (StoragePointID <= 0). It writes a level 5 total per stock type, level 6 totals per
	 * sales order line (E), vendor (K) or WBS element (Q) when isCD is 1, and level 7 rows per
	 * batch when isBatchCD is also 1.
	 */
	private void fillLocationStocks(DataTable stockTable, String specialIdentity, DataTable rowTable, String speciaType, int isCD, int isBatchCD)
			throws Throwable {
		stockTable.setFilter("");
		stockTable.filter();
		// Plants are recollected from all rows here, so, unlike the caller's plant list, plants
		// whose company code is not positive are included.
		List<Long> plantIDArray = collectPositiveLongs(stockTable, "PlantID");
		for (Long plant : plantIDArray) {
			stockTable.setFilter("PlantID" + "==" + plant);
			stockTable.filter();
			List<Long> storageLocations = collectPositiveLongs(stockTable, "StorageLocationID");
			stockTable.setFilter("");
			stockTable.filter();
			for (Object storageLocationID : storageLocations) {
				// The identity is compared with '==' in the filter and so matches
				// case-sensitively, while the check further down uses equalsIgnoreCase.
				String filter = "PlantID" + "==" + plant + " && " + "StorageLocationID" + "==" + storageLocationID + " && " + "(SpecialIdentity=='"
						+ speciaType + "') && " + "StoragePointID" + "<=0";
				stockTable.setFilter(filter);
				stockTable.filter();
				if (stockTable.size() == 0) {
					continue;
				}

				BK_StorageLocation bkstorageLocation = BK_StorageLocation.load(getMidContext(), TypeConvertor.toLong(storageLocationID));
				BK_Plant bkPlant = BK_Plant.load(getMidContext(), plant);
				BK_CompanyCode bkCompanyCode = BK_CompanyCode.load(getMidContext(), bkPlant.getCompanyCodeID());
				for (int stockType : EStockType.StockTypeList) {
					// Each stock type iteration sets its own filter, so narrowing the filter
					// inside the identity loops below does not carry into the next type.
					String str = filter + " && " + "StockType" + "==" + stockType;
					stockTable.setFilter(str);
					stockTable.filter();
					if (stockTable.size() == 0) {
						continue;
					}
					BigDecimal quantityBalance = this.sumQuantityBalance(stockTable, "QuantityBalance");
					// The total row is written when no single identity was chosen in the header or
					// when the chosen one equals this row's identity. Its caption is looked up in
					// MMConstant.Identity_Value_Caption_Map by the identity letter.
					if (specialIdentity.equalsIgnoreCase("_")
							|| specialIdentity.equalsIgnoreCase(stockTable.getString(0, "SpecialIdentity"))) {
						this.copyStockRow(0, stockTable, rowTable, 5,
								this.joinValuesWithUnderscore(bkCompanyCode.getCode(), bkPlant.getCode(), bkstorageLocation.getCode(),
										stockTable.getString(0, "SpecialIdentity")),
								MMConstant.Identity_Value_Caption_Map.get(stockTable.getString(0, "SpecialIdentity")), quantityBalance, false,
								"_");

						// For E, IdentityID is read as a sales order line ID, and the order's
						// document number and line sequence form the caption, for example
						// "SO1001/10". The orderIds list makes sure each order line gets only one
						// level 6 row, while every row with a batch still gets its own level 7
						// row.
						if (isCD == 1 && speciaType.equalsIgnoreCase("E")) {
							List<Long> orderIds = new ArrayList<Long>();
							for (int i = 0; i < stockTable.size(); i++) {
								Long orderId = stockTable.getLong(i, "IdentityID");
								ESD_SaleOrderDtl orderDtl = ESD_SaleOrderDtl.load(getMidContext(), orderId);
								ESD_SaleOrderHead head = ESD_SaleOrderHead.load(getMidContext(), orderDtl.getSOID());
								String code = head.getDocumentNumber();
								String sequence = String.valueOf(orderDtl.getSequence());
								if (!orderIds.contains(orderId)) {
									orderIds.add(orderId);
									// Sums every row of the current filter, which is this
									// location, identity type and stock type, that belongs to the
									// same order line.
									quantityBalance = this.sumQuantityByIdentity(orderId, stockTable);
									this.copyStockRow(i, stockTable, rowTable, 6,
											this.joinValuesWithUnderscore(bkCompanyCode.getCode(), bkPlant.getCode(), bkstorageLocation.getCode(),
													stockTable.getString(i, "SpecialIdentity"), code, sequence),
											code + "/" + sequence, quantityBalance, false, "_");
								}
								if (isBatchCD == 1) {
									if (!stockTable.getString(i, "BatchCode").equalsIgnoreCase("_")) {
										this.copyStockRow(i, stockTable, rowTable, 7,
												this.joinValuesWithUnderscore(bkCompanyCode.getCode(), bkPlant.getCode(), bkstorageLocation.getCode(),
														stockTable.getString(i, "SpecialIdentity"), code, sequence,
														stockTable.getString(i, "BatchCode")),
												stockTable.getString(i, "BatchCode"), stockTable.getNumeric(i, "QuantityBalance"), false,
												stockTable.getString(i, "BatchCode"));
									}
								}
							}
						}

						if (isCD == 1 && speciaType.equalsIgnoreCase("K")) {
							// For K, each vendor found in IdentityID gets its own filter, total
							// and caption made of code and name, followed by its batch rows.
							List<Long> vendors = collectPositiveLongs(stockTable, "IdentityID");

							for (Long vendor : vendors) {
								stockTable.setFilter(str + " && " + "IdentityID" + "==" + vendor);
								stockTable.filter();
								if (stockTable.size() == 0) {
									continue;
								}
								quantityBalance = this.sumQuantityBalance(stockTable, "QuantityBalance");
								String code = BK_Vendor.load(getMidContext(), stockTable.getLong(0, "IdentityID")).getCode();
								String name = BK_Vendor.load(getMidContext(), stockTable.getLong(0, "IdentityID")).getName();
								this.copyStockRow(0, stockTable, rowTable, 6,
										this.joinValuesWithUnderscore(bkCompanyCode.getCode(), bkPlant.getCode(), bkstorageLocation.getCode(),
												stockTable.getString(0, "SpecialIdentity"), code),
										code + " " + name, quantityBalance, false, "_");
								for (int i = 0; i < stockTable.size(); i++) {
									if (isBatchCD == 1) {
										if (!stockTable.getString(i, "BatchCode").equalsIgnoreCase("_")) {
											this.copyStockRow(i, stockTable, rowTable, 7,
													this.joinValuesWithUnderscore(bkCompanyCode.getCode(), bkPlant.getCode(), bkstorageLocation.getCode(),
															stockTable.getString(i, "SpecialIdentity"), code, stockTable.getString(i, "BatchCode")),
													stockTable.getString(i, "BatchCode"), stockTable.getNumeric(i, "QuantityBalance"), false,
													stockTable.getString(i, "BatchCode"));
										}
									}
								}
							}
						}

						if (isCD == 1 && speciaType.equalsIgnoreCase("Q")) {
							// For Q, IdentityID is read as a WBS element; its use code and name
							// give the key part and caption.
							List<Long> wbselements = collectPositiveLongs(stockTable, "IdentityID");

							for (Long wbselement : wbselements) {
								stockTable.setFilter(str + " && " + "IdentityID" + "==" + wbselement);
								stockTable.filter();
								if (stockTable.size() == 0) {
									continue;
								}
								quantityBalance = this.sumQuantityBalance(stockTable, "QuantityBalance");
								String code = EPS_WBSElement.load(getMidContext(), stockTable.getLong(0, "IdentityID")).getUseCode();
								String name = EPS_WBSElement.load(getMidContext(), stockTable.getLong(0, "IdentityID")).getName();
								this.copyStockRow(0, stockTable, rowTable, 6,
										this.joinValuesWithUnderscore(bkCompanyCode.getCode(), bkPlant.getCode(), bkstorageLocation.getCode(),
												stockTable.getString(0, "SpecialIdentity"), code),
										code + " " + name, quantityBalance, false, "_");
								for (int i = 0; i < stockTable.size(); i++) {
									if (isBatchCD == 1) {
										if (!stockTable.getString(i, "BatchCode").equalsIgnoreCase("_")) {
											this.copyStockRow(i, stockTable, rowTable, 7,
													this.joinValuesWithUnderscore(bkCompanyCode.getCode(), bkPlant.getCode(), bkstorageLocation.getCode(),
															stockTable.getString(i, "SpecialIdentity"), code, stockTable.getString(i, "BatchCode")),
													stockTable.getString(i, "BatchCode"), stockTable.getNumeric(i, "QuantityBalance"), false,
													stockTable.getString(i, "BatchCode"));
										}
									}
								}
							}
						}
					}
				}

			}
		}
	}

	/**
	 * Same as fillLocationStocks but for special stock held at a storage point (StoragePointID >
	 * 0), one level deeper. It writes a level 6 total per point and stock type, level 7 per
	 * identity and level 8 per batch, and the storage point code is inserted into every key.
	 */
	private void fillStoragePointStocks(DataTable stockTable, String specialIdentity, DataTable rowTable, String speciaType, int isCD, int isBatchCD)
			throws Throwable {
		stockTable.setFilter("");
		stockTable.filter();
		List<Long> plantIDArray = collectPositiveLongs(stockTable, "PlantID");
		for (Long plant : plantIDArray) {
			stockTable.setFilter("PlantID" + "==" + plant);
			stockTable.filter();
			List<Long> storageLocations = collectPositiveLongs(stockTable, "StorageLocationID");
			stockTable.setFilter("");
			stockTable.filter();
			for (Object storageLocationID : storageLocations) {
				String filter = "PlantID" + "==" + plant + " && " + "StorageLocationID" + "==" + storageLocationID + " && " + "(SpecialIdentity=='"
						+ speciaType + "') && " + "StoragePointID" + ">0";
				stockTable.setFilter(filter);
				stockTable.filter();
				if (stockTable.size() == 0) {
					continue;
				}
				// Only storage points holding this identity type at this location are visited.
				List<Long> storageBinArray = collectPositiveLongs(stockTable, "StoragePointID");
				BK_StorageLocation bkstorageLocation = BK_StorageLocation.load(getMidContext(), TypeConvertor.toLong(storageLocationID));
				BK_Plant bkPlant = BK_Plant.load(getMidContext(), plant);
				BK_CompanyCode bkCompanyCode = BK_CompanyCode.load(getMidContext(), bkPlant.getCompanyCodeID());
				for (Long storageBin : storageBinArray) {
					BK_Location bkCode = BK_Location.load(getMidContext(), storageBin);
					for (int stockType : EStockType.StockTypeList) {
						// Adding the storage point to the filter keeps each total limited to one
						// point, even though the location filter already matched every point of
						// the location.
						String str = filter + " && " + "StockType" + "==" + stockType + " && " + "StoragePointID" + "==" + storageBin;
						stockTable.setFilter(str);
						stockTable.filter();
						if (stockTable.size() == 0) {
							continue;
						}

						BigDecimal quantityBalance = this.sumQuantityBalance(stockTable, "QuantityBalance");
						if (specialIdentity.equalsIgnoreCase("_")
								|| specialIdentity.equalsIgnoreCase(stockTable.getString(0, "SpecialIdentity"))) {
							// Unlike the location version, the total row takes its BatchCode from
							// the first filtered row instead of '_'.
							this.copyStoragePointStockRow(0, stockTable, rowTable, 6,
									this.joinValuesWithUnderscore(bkCompanyCode.getCode(), bkPlant.getCode(), bkstorageLocation.getCode(),
											bkCode.getCode(), stockTable.getString(0, "SpecialIdentity")),
									MMConstant.Identity_Value_Caption_Map.get(stockTable.getString(0, "SpecialIdentity")), quantityBalance, false,
									stockTable.getString(0, "BatchCode"));

							if (isCD == 1 && speciaType.equalsIgnoreCase("E")) {
								List<Long> orderIds = new ArrayList<Long>();
								for (int i = 0; i < stockTable.size(); i++) {
									Long orderId = stockTable.getLong(i, "IdentityID");
									ESD_SaleOrderDtl orderDtl = ESD_SaleOrderDtl.load(getMidContext(), orderId);
									ESD_SaleOrderHead head = ESD_SaleOrderHead.load(getMidContext(), orderDtl.getSOID());
									String code = head.getDocumentNumber();
									String sequence = String.valueOf(orderDtl.getSequence());

									// The level 7 order-line row is written once per order line,
									// with BatchCode '_' and the sum over that line's rows.
									if (!orderIds.contains(orderId)) {
										orderIds.add(orderId);
										quantityBalance = this.sumQuantityByIdentity(orderId, stockTable);
										this.copyStoragePointStockRow(i, stockTable, rowTable, 7,
												this.joinValuesWithUnderscore(bkCompanyCode.getCode(), bkPlant.getCode(), bkstorageLocation.getCode(),
														bkCode.getCode(), stockTable.getString(i, "SpecialIdentity"), code, sequence),
												code + "/" + sequence, quantityBalance, false, "_");
									}

									if (isBatchCD == 1) {
										if (!stockTable.getString(i, "BatchCode").equalsIgnoreCase("_")) {
											this.copyStoragePointStockRow(i, stockTable, rowTable, 8,
													this.joinValuesWithUnderscore(bkCompanyCode.getCode(), bkPlant.getCode(), bkstorageLocation.getCode(),
															bkCode.getCode(), stockTable.getString(i, "SpecialIdentity"), code, sequence,
															stockTable.getString(i, "BatchCode")),
													stockTable.getString(i, "BatchCode"), stockTable.getNumeric(i, "QuantityBalance"), false,
													stockTable.getString(i, "BatchCode"));
										}
									}
								}
							}

							if (isCD == 1 && speciaType.equalsIgnoreCase("K")) {
								List<Long> vendors = collectPositiveLongs(stockTable, "IdentityID");

								for (Long vendor : vendors) {
									stockTable.setFilter(str + " && " + "IdentityID" + "==" + vendor);
									stockTable.filter();
									if (stockTable.size() == 0) {
										continue;
									}
									quantityBalance = this.sumQuantityBalance(stockTable, "QuantityBalance");
									String code = BK_Vendor.load(getMidContext(), stockTable.getLong(0, "IdentityID")).getCode();
									String name = BK_Vendor.load(getMidContext(), stockTable.getLong(0, "IdentityID")).getName();
									// Vendor and WBS rows at this level also take BatchCode from
									// the first row of their filtered set.
									this.copyStoragePointStockRow(0, stockTable, rowTable, 7,
											this.joinValuesWithUnderscore(bkCompanyCode.getCode(), bkPlant.getCode(), bkstorageLocation.getCode(),
													bkCode.getCode(), stockTable.getString(0, "SpecialIdentity"), code),
											code + " " + name, quantityBalance, false, stockTable.getString(0, "BatchCode"));
									for (int i = 0; i < stockTable.size(); i++) {
										if (isBatchCD == 1) {
											if (!stockTable.getString(i, "BatchCode").equalsIgnoreCase("_")) {
												this.copyStoragePointStockRow(i, stockTable, rowTable, 8,
														this.joinValuesWithUnderscore(bkCompanyCode.getCode(), bkPlant.getCode(),
																bkstorageLocation.getCode(), bkCode.getCode(), stockTable.getString(i, "SpecialIdentity"),
																code, stockTable.getString(i, "BatchCode")),
														stockTable.getString(i, "BatchCode"), stockTable.getNumeric(i, "QuantityBalance"), false,
														stockTable.getString(i, "BatchCode"));
											}
										}
									}
								}
							}

							if (isCD == 1 && speciaType.equalsIgnoreCase("Q")) {
								List<Long> wbselements = collectPositiveLongs(stockTable, "IdentityID");

								for (Long wbselement : wbselements) {
									stockTable.setFilter(str + " && " + "IdentityID" + "==" + wbselement);
									stockTable.filter();
									if (stockTable.size() == 0) {
										continue;
									}
									quantityBalance = this.sumQuantityBalance(stockTable, "QuantityBalance");
									String code = EPS_WBSElement.load(getMidContext(), stockTable.getLong(0, "IdentityID")).getUseCode();
									String name = EPS_WBSElement.load(getMidContext(), stockTable.getLong(0, "IdentityID")).getName();
									this.copyStoragePointStockRow(0, stockTable, rowTable, 7,
											this.joinValuesWithUnderscore(bkCompanyCode.getCode(), bkPlant.getCode(), bkstorageLocation.getCode(),
													bkCode.getCode(), stockTable.getString(0, "SpecialIdentity"), code),
											code + " " + name, quantityBalance, false, stockTable.getString(0, "BatchCode"));
									for (int i = 0; i < stockTable.size(); i++) {
										if (isBatchCD == 1) {
											if (!stockTable.getString(i, "BatchCode").equalsIgnoreCase("_")) {
												this.copyStoragePointStockRow(i, stockTable, rowTable, 8,
														this.joinValuesWithUnderscore(bkCompanyCode.getCode(), bkPlant.getCode(),
																bkstorageLocation.getCode(), bkCode.getCode(), stockTable.getString(i, "SpecialIdentity"),
																code, stockTable.getString(i, "BatchCode")),
														stockTable.getString(i, "BatchCode"), stockTable.getNumeric(i, "QuantityBalance"), false,
														stockTable.getString(i, "BatchCode"));
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Adds special stock of one identity type at plant level, regardless of storage location. It
	 * writes a level 4 total per stock type, keyed company_plant_identity_, then level 5 rows per
	 * partner when isCD is 1 and level 6 rows per batch when isBatchCD is also 1. The caller
	 * passes its own plant list, so plants whose company code is not positive are not visited.
	 */
	private void fillPlantStocks(DataTable stockTable, List<Long> plantIDArray, String specialIdentity, DataTable rowTable, String speciaType, int isCD,
			int isBatchCD) throws Throwable {
		stockTable.setFilter("");
		stockTable.filter();
		for (Long plant : plantIDArray) {
			// The plant key company_plant_ followed by the identity letter sorts among that
			// plant's storage location keys by plain string comparison.
			String filter = "PlantID" + "==" + plant + " && " + "(SpecialIdentity=='" + speciaType + "')";
			stockTable.setFilter(filter);
			stockTable.filter();
			if (stockTable.size() == 0) {
				continue;
			}
			BK_Plant bkPlant = BK_Plant.load(getMidContext(), plant);
			BK_CompanyCode bkCompanyCode = BK_CompanyCode.load(getMidContext(), bkPlant.getCompanyCodeID());
			for (int stockType : EStockType.StockTypeList) {
				String str = filter + " && " + "StockType" + "==" + stockType;
				stockTable.setFilter(str);
				stockTable.filter();
				if (stockTable.size() == 0) {
					continue;
				}

				BigDecimal quantityBalance = this.sumQuantityBalance(stockTable, "QuantityBalance");
				if (specialIdentity.equalsIgnoreCase("_")
						|| specialIdentity.equalsIgnoreCase(stockTable.getString(0, "SpecialIdentity"))) {
					this.copyStockRow(0, stockTable, rowTable, 4,
							this.joinValuesWithUnderscore(bkCompanyCode.getCode(), bkPlant.getCode(), stockTable.getString(0, "SpecialIdentity")),
							MMConstant.Identity_Value_Caption_Map.get(stockTable.getString(0, "SpecialIdentity")), quantityBalance, false, "_");

					if (isCD == 1 && speciaType.equalsIgnoreCase("O")) {
						// For O, IdentityID is read as a vendor; code and name build the partner
						// key and caption.
						List<Long> vendors = collectPositiveLongs(stockTable, "IdentityID");

						for (Long vendor : vendors) {
							stockTable.setFilter(str + " && " + "IdentityID" + "==" + vendor);
							stockTable.filter();
							if (stockTable.size() == 0) {
								continue;
							}
							quantityBalance = this.sumQuantityBalance(stockTable, "QuantityBalance");
							String code = BK_Vendor.load(getMidContext(), stockTable.getLong(0, "IdentityID")).getCode();
							String name = BK_Vendor.load(getMidContext(), stockTable.getLong(0, "IdentityID")).getName();
							this.copyStockRow(0, stockTable, rowTable, 5,
									this.joinValuesWithUnderscore(bkCompanyCode.getCode(), bkPlant.getCode(),
											stockTable.getString(0, "SpecialIdentity"), code),
									code + " " + name, quantityBalance, false, "_");
							for (int i = 0; i < stockTable.size(); i++) {
								if (isBatchCD == 1) {
									if (!stockTable.getString(i, "BatchCode").equalsIgnoreCase("_")) {
										this.copyStockRow(i, stockTable, rowTable, 6,
												this.joinValuesWithUnderscore(bkCompanyCode.getCode(), bkPlant.getCode(),
														stockTable.getString(i, "SpecialIdentity"), code, stockTable.getString(i, "BatchCode")),
												stockTable.getString(i, "BatchCode"), stockTable.getNumeric(i, "QuantityBalance"), false,
												stockTable.getString(i, "BatchCode"));
									}
								}
							}
						}
					}

					if (isCD == 1 && speciaType.equalsIgnoreCase("W")) {
						// For W, V and T, IdentityID is read as a customer, and each of the three
						// blocks builds its rows the same way.
						List<Long> customers = collectPositiveLongs(stockTable, "IdentityID");

						for (Long vendor : customers) {
							stockTable.setFilter(str + " && " + "IdentityID" + "==" + vendor);
							stockTable.filter();
							if (stockTable.size() == 0) {
								continue;
							}
							quantityBalance = this.sumQuantityBalance(stockTable, "QuantityBalance");
							String code = BK_Customer.load(getMidContext(), stockTable.getLong(0, "IdentityID")).getCode();
							String name = BK_Customer.load(getMidContext(), stockTable.getLong(0, "IdentityID")).getName();
							this.copyStockRow(0, stockTable, rowTable, 5,
									this.joinValuesWithUnderscore(bkCompanyCode.getCode(), bkPlant.getCode(),
											stockTable.getString(0, "SpecialIdentity"), code),
									code + " " + name, quantityBalance, false, "_");
							for (int i = 0; i < stockTable.size(); i++) {
								if (isBatchCD == 1) {
									if (!stockTable.getString(i, "BatchCode").equalsIgnoreCase("_")) {
										this.copyStockRow(i, stockTable, rowTable, 6,
												this.joinValuesWithUnderscore(bkCompanyCode.getCode(), bkPlant.getCode(),
														stockTable.getString(i, "SpecialIdentity"), code, stockTable.getString(i, "BatchCode")),
												stockTable.getString(i, "BatchCode"), stockTable.getNumeric(i, "QuantityBalance"), false,
												stockTable.getString(i, "BatchCode"));
									}
								}
							}
						}
					}

					if (isCD == 1 && speciaType.equalsIgnoreCase("V")) {
						List<Long> customers = collectPositiveLongs(stockTable, "IdentityID");

						for (Long vendor : customers) {
							stockTable.setFilter(str + " && " + "IdentityID" + "==" + vendor);
							stockTable.filter();
							if (stockTable.size() == 0) {
								continue;
							}
							quantityBalance = this.sumQuantityBalance(stockTable, "QuantityBalance");
							String code = BK_Customer.load(getMidContext(), stockTable.getLong(0, "IdentityID")).getCode();
							String name = BK_Customer.load(getMidContext(), stockTable.getLong(0, "IdentityID")).getName();
							this.copyStockRow(0, stockTable, rowTable, 5,
									this.joinValuesWithUnderscore(bkCompanyCode.getCode(), bkPlant.getCode(),
											stockTable.getString(0, "SpecialIdentity"), code),
									code + " " + name, quantityBalance, false, "_");
							for (int i = 0; i < stockTable.size(); i++) {
								if (isBatchCD == 1) {
									if (!stockTable.getString(i, "BatchCode").equalsIgnoreCase("_")) {
										this.copyStockRow(i, stockTable, rowTable, 6,
												this.joinValuesWithUnderscore(bkCompanyCode.getCode(), bkPlant.getCode(),
														stockTable.getString(i, "SpecialIdentity"), code, stockTable.getString(i, "BatchCode")),
												stockTable.getString(i, "BatchCode"), stockTable.getNumeric(i, "QuantityBalance"), false,
												stockTable.getString(i, "BatchCode"));
									}
								}
							}
						}
					}

					if (isCD == 1 && speciaType.equalsIgnoreCase("T")) {
						List<Long> customers = collectPositiveLongs(stockTable, "IdentityID");

						for (Long vendor : customers) {
							stockTable.setFilter(str + " && " + "IdentityID" + "==" + vendor);
							stockTable.filter();
							if (stockTable.size() == 0) {
								continue;
							}
							quantityBalance = this.sumQuantityBalance(stockTable, "QuantityBalance");
							String code = BK_Customer.load(getMidContext(), stockTable.getLong(0, "IdentityID")).getCode();
							String name = BK_Customer.load(getMidContext(), stockTable.getLong(0, "IdentityID")).getName();
							this.copyStockRow(0, stockTable, rowTable, 5,
									this.joinValuesWithUnderscore(bkCompanyCode.getCode(), bkPlant.getCode(),
											stockTable.getString(0, "SpecialIdentity"), code),
									code + " " + name, quantityBalance, false, "_");
							for (int i = 0; i < stockTable.size(); i++) {
								if (isBatchCD == 1) {
									if (!stockTable.getString(i, "BatchCode").equalsIgnoreCase("_")) {
										this.copyStockRow(i, stockTable, rowTable, 6,
												this.joinValuesWithUnderscore(bkCompanyCode.getCode(), bkPlant.getCode(),
														stockTable.getString(i, "SpecialIdentity"), code, stockTable.getString(i, "BatchCode")),
												stockTable.getString(i, "BatchCode"), stockTable.getNumeric(i, "QuantityBalance"), false,
												stockTable.getString(i, "BatchCode"));
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Central writer for output rows. It appends one row with the tree columns and the given
	 * dimensions and writes quantity as the balance. Every caller in this class passes the same
	 * value for quantityBalance and quantity.
	 */
	private void insertStockRow(Long clientID, Long companyCodeID, Long plantID, Long storageLocationID, Long materialID, Long baseUnitID,
			int stockType, String specialIdentity, Long identityID, String batchCode, BigDecimal quantityBalance, DataTable targetTable, int treeLevel,
			String treeLevel2, String treeCaption, BigDecimal quantity, boolean isInsertRow) throws Throwable {
		// A zero quantity is written only when isInsertRow is true; for example, a level 1 total
		// of 0 passed with false adds nothing.
		if (quantity.compareTo(BigDecimal.ZERO) == 0 && !isInsertRow) {
			return;
		}
		targetTable.insert();
		targetTable.setInt(TreeLevel, treeLevel);
		targetTable.setString(TreeLevel2, treeLevel2);
		StringBuilder tabs = new StringBuilder();
		// The caption is indented four spaces per level below 1, so a level 3 caption "1000 Plant"
		// becomes eight spaces followed by the text.
		targetTable.setString(TreeCaption, this.buildIndentedText(treeLevel - 1, tabs, treeCaption));
		targetTable.setLong("ClientID", clientID);
		targetTable.setLong("CompanyCodeID", companyCodeID);
		targetTable.setLong("PlantID", plantID);
		targetTable.setLong("StorageLocationID", storageLocationID);
		targetTable.setLong("MaterialID", materialID);
		targetTable.setLong("BaseUnitID", baseUnitID);
		targetTable.setInt("StockType", stockType);
		targetTable.setString("SpecialIdentity", specialIdentity);
		targetTable.setLong("IdentityID", identityID);
		targetTable.setString("BatchCode", batchCode);
		targetTable.setNumeric("QuantityBalance", quantity);
	}

	/**
	 * Writes a total row, with no special identity (SpecialIdentity '_'), IdentityID 0 and
	 * BatchCode '_', so a total is never mistaken for a special stock or batch row.
	 */
	private void addStockRow(Long clientID, Long companyCodeID, Long plantID, Long storageLocationID, Long materialID, Long baseUnitID, int stockType,
			DataTable targetTable, int treeLevel, String treeLevel2, String treeCaption, BigDecimal rowTotal, boolean isInsertRow) throws Throwable {
		this.insertStockRow(clientID, companyCodeID, plantID, storageLocationID, materialID, baseUnitID, stockType, "_", 0L, "_", rowTotal, targetTable,
				treeLevel, treeLevel2, treeCaption, rowTotal, isInsertRow);
	}

	/**
	 * Takes every dimension from a row of the working table but uses the given quantity, batch and
	 * tree values, so one source row can stand for a total or for a single batch.
	 */
	private void copyStockRow(int sourceRowIndex, DataTable sourceTable, DataTable targetTable, int treeLevel, String treeLevel2, String treeCaption,
			BigDecimal quantity, boolean isInsertRow, String batchCode) throws Throwable {
		Long clientID = sourceTable.getLong(sourceRowIndex, "ClientID");
		Long companyCodeID = sourceTable.getLong(sourceRowIndex, "CompanyCodeID");
		Long plantID = sourceTable.getLong(sourceRowIndex, "PlantID");
		Long storageLocationID = sourceTable.getLong(sourceRowIndex, "StorageLocationID");
		Long materialID = sourceTable.getLong(sourceRowIndex, "MaterialID");
		Long baseUnitID = sourceTable.getLong(sourceRowIndex, "BaseUnitID");
		int stockType = sourceTable.getInt(sourceRowIndex, "StockType");
		int isBatchManage = sourceTable.getInt(sourceRowIndex, "IsBatchRestricted");
		
		// Applies the same rule as markBatchRestrictedStocks: stock type 1 with IsBatchRestricted
		// 1 becomes 7.
		if(stockType==1 && isBatchManage == 1) {
			stockType =7 ;
		}
		
		String specialIdentity = sourceTable.getString(sourceRowIndex, "SpecialIdentity");
		Long identityID = sourceTable.getLong(sourceRowIndex, "IdentityID");
		this.insertStockRow(clientID, companyCodeID, plantID, storageLocationID, materialID, baseUnitID, stockType, specialIdentity, identityID,
				batchCode, quantity, targetTable, treeLevel, treeLevel2, treeCaption, quantity, isInsertRow);
	}

	/**
	 * Writes the same columns as insertStockRow, with the same zero rule; the storage point shows
	 * up in the output through the tree key and caption.
	 */
	private void insertStoragePointStockRow(Long clientID, Long companyCodeID, Long plantID, Long storageLocationID, Long storageBinID, Long materialID,
			Long baseUnitID, int stockType, String specialIdentity, Long identityID, String batchCode, BigDecimal quantityBalance,
			DataTable targetTable, int treeLevel, String treeLevel2, String treeCaption, BigDecimal quantity, boolean isInsertRow) throws Throwable {
		if (quantity.compareTo(BigDecimal.ZERO) == 0 && !isInsertRow) {
			return;
		}
		targetTable.insert();
		targetTable.setInt(TreeLevel, treeLevel);
		targetTable.setString(TreeLevel2, treeLevel2);
		StringBuilder tabs = new StringBuilder();
		targetTable.setString(TreeCaption, this.buildIndentedText(treeLevel - 1, tabs, treeCaption));
		targetTable.setLong("ClientID", clientID);
		targetTable.setLong("CompanyCodeID", companyCodeID);
		targetTable.setLong("PlantID", plantID);
		targetTable.setLong("StorageLocationID", storageLocationID);
		targetTable.setLong("MaterialID", materialID);
		targetTable.setLong("BaseUnitID", baseUnitID);
		targetTable.setInt("StockType", stockType);
		targetTable.setString("SpecialIdentity", specialIdentity);
		targetTable.setLong("IdentityID", identityID);
		targetTable.setString("BatchCode", batchCode);
		targetTable.setNumeric("QuantityBalance", quantity);
	}

	private void addStoragePointStockRow(Long clientID, Long companyCodeID, Long plantID, Long storageLocationID, Long storageBinID, Long materialID,
			Long baseUnitID, int stockType, DataTable targetTable, int treeLevel, String treeLevel2, String treeCaption, BigDecimal rowTotal,
			boolean isInsertRow) throws Throwable {
		this.insertStoragePointStockRow(clientID, companyCodeID, plantID, storageLocationID, storageBinID, materialID, baseUnitID, stockType, "_", 0L,
				"_", rowTotal, targetTable, treeLevel, treeLevel2, treeCaption, rowTotal, isInsertRow);
	}

	/**
	 * Copies dimensions and stock type from the source row without remapping; rows from the
	 * working table already had type 1 turned into 7 by markBatchRestrictedStocks.
	 */
	private void copyStoragePointStockRow(int sourceRowIndex, DataTable sourceTable, DataTable targetTable, int treeLevel, String treeLevel2,
			String treeCaption, BigDecimal quantity, boolean isInsertRow, String batchCode) throws Throwable {
		this.insertStoragePointStockRow(sourceTable.getLong(sourceRowIndex, "ClientID"), sourceTable.getLong(sourceRowIndex, "CompanyCodeID"),
				sourceTable.getLong(sourceRowIndex, "PlantID"), sourceTable.getLong(sourceRowIndex, "StorageLocationID"),
				sourceTable.getLong(sourceRowIndex, "StoragePointID"), sourceTable.getLong(sourceRowIndex, "MaterialID"),
				sourceTable.getLong(sourceRowIndex, "BaseUnitID"), sourceTable.getInt(sourceRowIndex, "StockType"),
				sourceTable.getString(sourceRowIndex, "SpecialIdentity"), sourceTable.getLong(sourceRowIndex, "IdentityID"), batchCode, quantity,
				targetTable, treeLevel, treeLevel2, treeCaption, quantity, isInsertRow);
	}

	/**
	 * Sums the field over the rows visible under the current filter; with no rows visible, it
	 * returns zero.
	 */
	private static BigDecimal sumQuantityBalance(DataTable table, String field) throws Throwable {
		BigDecimal sum = BigDecimal.ZERO;
		int size = table.size();
		for (int i = 0; i < size; i++) {
			sum = sum.add(table.getNumeric(i, field));
		}
		return sum;
	}

	/**
	 * Returns the distinct positive values of the field among the visible rows, in the order first
	 * seen; zero and negative IDs are dropped. For example, 3, 0, 3, 5 gives [3, 5].
	 */
	private static List<Long> collectPositiveLongs(DataTable table, String field) throws Throwable {
		List<Long> result = new ArrayList<Long>();
		int size = table.size();
		for (int i = 0; i < size; i++) {
			Long val = table.getLong(i, field);
			if (table.getLong(i, field) > 0 && !result.contains(val)) {
				result.add(val);
			}
		}
		return result;
	}

	/**
	 * Converts a stock quantity into a count of plan units by dividing it by a plan value. The
	 * plan value comes from the batch's characteristic when that is numeric, or else from the
	 * conversion record's PlanValue.
	 */
	private BigDecimal calculatePlanQuantity(Long plantID, Long materialID, Long destUnitID, String batchCode, BigDecimal quantity, BK_Unit unit,
			UnitFormula formula) throws Throwable {
		// A non-positive plant, material or unit ID, or a negative quantity, stops the whole
		// report with a UserException.
		if (plantID <= 0 || materialID <= 0 || destUnitID <= 0 || quantity.compareTo(BigDecimal.ZERO) < 0) {
			throw new UserException(-1, "参数错误！");
		}
		BigDecimal res = BigDecimal.ZERO;
		Long durUnit=destUnitID;
		// When a same-system fallback unit was found, the quantity is first converted between that
		// unit and the display unit. The plan value is then looked up for the fallback unit
		// instead of the display unit.
		if (unit != null) {
			quantity = formula.getMaterialExValue(materialID, unit.getOID(), destUnitID, quantity);
			durUnit=unit.getOID() ;
		}

		BigDecimal exeValue = BigDecimal.ZERO;
		EGS_Material_UnitPerPro unitPerPro = EGS_Material_UnitPerPro.loader(getMidContext()).SOID(materialID).Unit(durUnit).load();
		BigDecimal planValue = BigDecimal.ZERO;
		MM_BatchCode batchCodeData = new BatchCodeFormula(_context).getBatchCodeData(plantID, materialID, batchCode);
		// Without batch data, the conversion record's PlanValue is used. With batch data, the
		// batch's value for the record's characteristic takes precedence; an empty value falls
		// back to PlanValue, and a non-numeric one raises an exception.
		if (batchCodeData == null && unitPerPro != null) {
			planValue = unitPerPro.getPlanValue();
		} else {
			String characteristicValue = getBatchCharacteristicValue(batchCodeData, unitPerPro.getUnitCharacteristicID());
			if (BatchCodeUtils.characteristicValueIsEmpty(characteristicValue)) {
				if (unitPerPro != null) {
					planValue = unitPerPro.getPlanValue();
				}
			} else {
				if (StringUtil.isNumeric(characteristicValue)) { // 获取的特征值为数值
					exeValue = TypeConvertor.toBigDecimal(characteristicValue);
					planValue = exeValue;
				} else {
					throw new Exception("What happened?");
				}
			}
		}
		// The result keeps six decimals, rounded half up; for example 100 divided by a plan value
		// of 12 gives 8.333333.
		res = quantity.divide(planValue, 6, BigDecimal.ROUND_HALF_UP);
		return res;
	}

	/**
	 * Returns the value of the first characteristic line of the batch with this characteristic ID,
	 * or "" when the batch has none.
	 */
	private String getBatchCharacteristicValue(MM_BatchCode batchCode, Long characteristicID) throws Throwable {
		EMM_BillCharacteristic billCharacteristic = null;
		List<EMM_BillCharacteristic> billCharacteristics = batchCode.emm_billCharacteristics("CharacteristicID", characteristicID);
		if (billCharacteristics.size() > 1) {
			billCharacteristic = billCharacteristics.get(0);
		} else if (billCharacteristics.size() == 1) {
			billCharacteristic = billCharacteristics.get(0);
		}
		return billCharacteristic != null ? billCharacteristic.getCharacteristicValue() : "";
	}

	/**
	 * Adds the balances of the visible rows whose IdentityID equals the given ID; for example,
	 * rows of 4 and 6 for the same order line give 10.
	 */
	private BigDecimal sumQuantityByIdentity(Long identityID, DataTable table) throws Throwable {
		BigDecimal sum = BigDecimal.ZERO;
		for (int i = 0; i < table.size(); i++) {
			if (table.getLong(i, "IdentityID").equals(identityID)) {
				sum = sum.add(table.getNumeric(i, "QuantityBalance"));
			}
		}
		return sum;
	}

	/**
	 * Applied to every row of the current view, which is the whole table at its call site because
	 * no filter has been set yet.
	 */
	private void markBatchRestrictedStocks(DataTable stockTable) {
		for (int i = 0; i < stockTable.size(); i++) {
			int isRestricted = stockTable.getInt(i, "IsBatchRestricted");
			if (stockTable.getInt(i, "StockType").intValue() == 1 && isRestricted == 1) {
				stockTable.setInt(i, "StockType", 7);
			}
		}
	}

	/**
	 * Adds four spaces per indent level and then the values with no separator; an indent level of
	 * zero or less adds nothing.
	 */
	private String buildIndentedText(int indentLevel, StringBuilder sb, Object... values) {
		while (indentLevel-- > 0) {
			sb.append("    ");
		}
		return this.joinValuesWithSeparator(sb, "", values);
	}

	/**
	 * Null values are skipped, and the separator follows every value, including the last one. The
	 * trailing separator keeps a parent key an exact prefix of its children's keys.
	 */
	private String joinValuesWithSeparator(StringBuilder sb, String separator, Object... values) {
		for (Object obj : values) {
			if (obj != null) {
				sb.append(obj).append(separator);
			}
		}
		return sb.toString();
	}

	/**
	 * Builds the sort key of a tree row; for example, "1000", "P1" and "L01" give "1000_P1_L01_".
	 */
	private String joinValuesWithUnderscore(Object... values) {
		return this.joinValuesWithSeparator(new StringBuilder(), "_", values);
	}

}
