/*
 * Fills two slow-moving inventory forms. queryData clears the report's rows and runs one of two
 * macro SQL statements, chosen by IsDisplayInventory. For each returned plant, material, storage
 * location and posting date it adds a report row. That row's quantity and money come either from
 * the material's valuation area or from summed storage balances priced at the valuation area's
 * price. getInventoryMoveQuantity turns the detail rows' InventoryQuantity values into a running
 * total in InventoryQuantity1.
 */
package com.vellelia.erp.mm.report;

import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.EGS_MaterialValuationArea;
import com.vellelia.erp.billentity.EMM_SlowInventoryMoveDtl_Query;
import com.vellelia.erp.billentity.EMM_SlowInventoryMove_Rpt;
import com.vellelia.erp.billentity.MM_SlowInventoryMoveDtl_Query;
import com.vellelia.erp.billentity.MM_SlowInventoryMove_Rpt;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.List;

public class SlowInventoryMoveFormula extends EntityContextAction {

	public SlowInventoryMoveFormula(RichDocumentContext _context) {
		super(_context);
	}

	public void queryData() throws Throwable {
		MM_SlowInventoryMove_Rpt slowInventoryMove_Rpt = MM_SlowInventoryMove_Rpt.parseDocument(this.getRichDocument());

		List<EMM_SlowInventoryMove_Rpt> specSlowInventoryMove_Rpts = slowInventoryMove_Rpt.emm_slowInventoryMove_Rpts();
		// Existing report rows are deleted first, so rerunning the query replaces the rows instead
		// of adding to them.
		for (EMM_SlowInventoryMove_Rpt oldEntity : specSlowInventoryMove_Rpts) {
			slowInventoryMove_Rpt.deleteEMM_SlowInventoryMove_Rpt(oldEntity);
		}

		SqlString sql;

		// IsDisplayInventory 0 uses the plant-level macro, and any other value uses the
		// storage-location macro. Both results are read through the columns PlantID, MaterialID,
		// StorageLocationID and PostingDate.
		if (slowInventoryMove_Rpt.getIsDisplayInventory() == 0) {
			sql = (SqlString) this.getMidContext().evalFormula("Macro_SqlWithPlant()", "");
		} else {
			sql = (SqlString) this.getMidContext().evalFormula("Macro_SqlWithStorageLocation()", "");
		}

		DataTable resultPerYear = getResultSet(sql);
		if (resultPerYear == null || resultPerYear.size() <= 0) {
			return;
		}
		
		// bEmptyPlant is true in storage-location mode, which selects the else branch below.
		boolean bEmptyPlant = slowInventoryMove_Rpt.getIsDisplayInventory() != 0;
		Long PlantID;
		Long MaterialID;
		Long StorageLocationID;
		Long PostingDate;
		
		Long CurrencyID;
		BK_Material bk_Material = null;
		EMM_SlowInventoryMove_Rpt rpt = null;
		BigDecimal Quantity;

		for (int i = 0; i < resultPerYear.size(); ++i) {
			PlantID = resultPerYear.getLong(i, "PlantID");
			MaterialID = resultPerYear.getLong(i, "MaterialID");
			StorageLocationID = resultPerYear.getLong(i, "StorageLocationID");
			PostingDate = resultPerYear.getLong(i, "PostingDate");

			bk_Material = BK_Material.load(this.getMidContext(), MaterialID);

			if (bEmptyPlant == false) {
				// In plant mode a row is added only when a valuation area record exists for this
				// material and plant with GlobalValuationTypeID 0. Its stock quantity and stock
				// value are used as they are, in its currency.
				EGS_MaterialValuationArea materialValuationArea = EGS_MaterialValuationArea.loader(this.getMidContext())
						.SOID(MaterialID).ValuationAreaID(PlantID).GlobalValuationTypeID(0L).loadFirst();

				CurrencyID = 0L;
				
				if (materialValuationArea != null) {
					CurrencyID = materialValuationArea.getCurrencyID();

					rpt = slowInventoryMove_Rpt.newEMM_SlowInventoryMove_Rpt();
					rpt.setPlantID(PlantID);
					rpt.setStorageLocationID(StorageLocationID);
					rpt.setMaterialID(MaterialID);
					rpt.setSpecialIdentity("_");

					rpt.setPostingDate(PostingDate);

					rpt.setQuantity(materialValuationArea.getStockQuantity());
					rpt.setUnitID(bk_Material.getBaseUnitID());
					rpt.setMoney(materialValuationArea.getStockValue());
					rpt.setCurrencyID(CurrencyID);
				}
			} else {				
				EGS_MaterialValuationArea materialValuationArea = EGS_MaterialValuationArea.loader(this.getMidContext())
						.SOID(MaterialID).ValuationAreaID(PlantID).GlobalValuationTypeID(0L).loadFirst();

				// Storage-location mode also skips rows with StorageLocationID 0, and it needs the
				// valuation area for its price and currency.
				if (materialValuationArea != null && !StorageLocationID.equals(0L)) {
					SqlString sqlString = new SqlString();					
					// Sums StockBalanceQuantity over the special identities _ and O for this
					// material, plant and storage location. With no matching rows the quantity
					// stays 0, and a zero-quantity row is still added.
					sqlString.append("select StockBalanceQuantity from emm_materialstorage where ")
							.append("MaterialID=").appendPara(MaterialID)
							.append(" and PlantID=").appendPara(PlantID)
							.append(" and StorageLocationID=").appendPara(StorageLocationID)
							.append(" and SpecialIdentity in (").appendPara("_").append(",").appendPara("O").append(")");										
					DataTable materialStorageResult = getResultSet(sqlString);
					
					Quantity = BigDecimal.ZERO;
					if (materialStorageResult != null && materialStorageResult.size() > 0) {						
						for (int j = 0; j < materialStorageResult.size(); ++j) {
							Quantity = Quantity.add(materialStorageResult.getNumeric(j, "StockBalanceQuantity"));							
						}						
					}				
					
					rpt = slowInventoryMove_Rpt.newEMM_SlowInventoryMove_Rpt();
					rpt.setPlantID(PlantID);
					rpt.setStorageLocationID(StorageLocationID);
					rpt.setMaterialID(MaterialID);
					rpt.setSpecialIdentity("_");
					rpt.setPostingDate(PostingDate);

					rpt.setQuantity(Quantity);
					rpt.setUnitID(bk_Material.getBaseUnitID());					
					// Price type S values the stock at the standard price, and any other type uses
					// the moving price. For example, quantity 4 at price 2.5 gives money 10.0.
					BigDecimal currentPrice = "S".equals(materialValuationArea.getPriceType()) ? materialValuationArea.getStandardPrice() : materialValuationArea.getMovingPrice();
					rpt.setMoney(Quantity.multiply(currentPrice));
					rpt.setCurrencyID(materialValuationArea.getCurrencyID());
				}
			}
		}

		return;
	}

	public void getInventoryMoveQuantity() throws Throwable {
		MM_SlowInventoryMoveDtl_Query headEntity = MM_SlowInventoryMoveDtl_Query.parseDocument(_context.getRichDocument());
		List<EMM_SlowInventoryMoveDtl_Query> dtlList = headEntity.emm_slowInventoryMoveDtl_Querys();
		if (dtlList == null) return;
		
		// Each row's InventoryQuantity1 is its own InventoryQuantity plus the previous row's
		// InventoryQuantity1, so quantities 5, 3, 2 become 5, 8, 10. The single-row case and i ==
		// 0 both just copy the row's own quantity, and an empty list changes nothing.
		int size = dtlList.size();
		if (size == 1) {
			EMM_SlowInventoryMoveDtl_Query dtl = dtlList.get(0);
			dtl.setInventoryQuantity1(dtl.getInventoryQuantity());
		} else if (size > 1) {
			for (int i = 0; i < size; ++i) {
				if (i == 0) {
					EMM_SlowInventoryMoveDtl_Query dtl = dtlList.get(i);
					dtl.setInventoryQuantity1(dtl.getInventoryQuantity());
				} else {
					EMM_SlowInventoryMoveDtl_Query curDtl = dtlList.get(i);
					EMM_SlowInventoryMoveDtl_Query lastDtl = dtlList.get(i - 1);
										
					curDtl.setInventoryQuantity1(curDtl.getInventoryQuantity().add(lastDtl.getInventoryQuantity1()));
				}
			}
		}
		
		return;
	}
}
