/*
 * Loads current stock and price figures into material price change lines and checks the change
 * grid as a whole. getMaterialPrice fills the focused grid row. It derives the fiscal year and
 * period from the item plant and the header posting date, then reads figures through
 * MaterialFIUpdate.getMaterialInfo. setChangeDtlValue fills a line entity from a MaterialBean
 * instead and computes the value difference from the line's NewPrice. changeMaterialPriceCheck
 * checks every row against its material's plant-level valuation record. It rejects value changes
 * on plant-level rows of split-valued materials, and it rejects grids that mix those rows with
 * rows that have a valuation type.
 */
package com.vellelia.erp.basis.integration.material;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.basis.integration.valueString.CommonBasis;
import com.vellelia.erp.billentity.EGS_MaterialValuationArea;
import com.vellelia.erp.billentity.EMM_ChangeMaterialPriceDtl;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;

public class MaterialChange extends EntityContextAction {

	public MaterialChange(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Works only on the row the EMM_ChangeMaterialPriceDtl bookmark points at, so that row must be
	 * current when this runs; every value is written with setValueNoChanged.
	 */
	@FunctionGetValueScope(value = FunctionGetValueScopeType.Document)
	@FunctionSetValue
	public void getMaterialPrice() throws Throwable {
		RichDocument doc = this.getDocument();
		String dtlKey = "EMM_ChangeMaterialPriceDtl";
		int currentBookMark = doc.getCurrentBookMark(dtlKey);
		Long materialID = TypeConvertor.toLong(doc.getValue("MaterialID", currentBookMark));
		Long plantID = TypeConvertor.toLong(doc.getValue("ItemPlantID", currentBookMark));
		Long valuationTypeID = TypeConvertor
				.toLong(doc.getValue("ValuationTypeID", currentBookMark));
		Long saleOrderItemID = TypeConvertor
				.toLong(doc.getValue("SaleOrderItemID", currentBookMark));
		Long wbsElementID = TypeConvertor.toLong(doc.getValue("WBSElementID", currentBookMark));
		Long postingDate = TypeConvertor.toLong(doc.getHeadFieldValue("PostingDate"));
		PeriodFormula fc = new PeriodFormula(this);
		// Year and period both come from the item plant and the header posting date, so figures
		// are read for the period the document posts into.
		int year = fc.getYearByPlantDate(plantID, postingDate);
		int period = fc.getPeriodByPlantDate(plantID, postingDate);

		// A sale order item takes precedence over a WBS element: a line with both set is keyed as
		// E, and a line with neither stays '_'.
		String valuationStock = "_";
		if (saleOrderItemID > 0) {
			valuationStock = "E";
		} else if (wbsElementID > 0) {
			valuationStock = "Q";
		}

		MaterialFIUpdate _fiUpdate = new MaterialFIUpdate(this._context);
		// The sale order item ID goes into the sale-order-detail slot, and strict is false. The
		// array slots read below follow getMaterialInfo: 0 price type, 1 standard price, 2
		// quantity, 3 value, 4 moving price, 6 price unit.
		Object[] materialInfo = _fiUpdate.getMaterialInfo(materialID, plantID, valuationTypeID, valuationStock,
				saleOrderItemID, wbsElementID, year, period, false);
		if (materialInfo != null) {
			String priceType = (String) materialInfo[0];
			doc.setValueNoChanged("PriceType", currentBookMark, priceType);
			doc.setValueNoChanged("StockQuantity", currentBookMark,
					(BigDecimal) materialInfo[2]);
			// PreviousStockValue starts equal to StockValue, so before a new price is entered the
			// line shows no difference.
			doc.setValueNoChanged("StockValue", currentBookMark, (BigDecimal) materialInfo[3]);
			doc.setValueNoChanged("PreviousStockValue", currentBookMark,
					(BigDecimal) materialInfo[3]);
			if (priceType.equalsIgnoreCase("V")) {
				//移动评估价是维护价格
				doc.setValueNoChanged("CurrentPrice", currentBookMark,
						(BigDecimal) materialInfo[4]);
				doc.setValueNoChanged("NewPrice", currentBookMark,
						(BigDecimal) materialInfo[4]);
				doc.setValueNoChanged("CurrentStatisticalPrice", currentBookMark,
						(BigDecimal) materialInfo[1]);
				doc.setValueNoChanged("NewStatisticalPrice", currentBookMark,
						(BigDecimal) materialInfo[1]);
			} else {
				// Any price type other than V takes the standard price (slot 1) as the maintained
				// price and the moving price as statistical; in both branches each New field
				// starts as a copy of its Current field.
				doc.setValueNoChanged("CurrentPrice", currentBookMark,
						(BigDecimal) materialInfo[1]);
				doc.setValueNoChanged("NewPrice", currentBookMark,
						(BigDecimal) materialInfo[1]);
				doc.setValueNoChanged("CurrentStatisticalPrice", currentBookMark,
						(BigDecimal) materialInfo[4]);
				doc.setValueNoChanged("NewStatisticalPrice", currentBookMark,
						(BigDecimal) materialInfo[4]);
			}
			doc.setValueNoChanged("CurrentPriceQuantity", currentBookMark,
					TypeConvertor.toInteger(materialInfo[6]));
			doc.setValueNoChanged("NewPriceQuantity", currentBookMark,
					TypeConvertor.toInteger(materialInfo[6]));
		}
	}

	/**
	 * Fills the stock and price fields of a change line from the material's financial view and
	 * derives ChangeValue from the line's NewPrice, which must already be non-null; only lines
	 * with neither a sale order item nor a WBS element reach this computation.
	 */
	public static void setChangeDtlValue(RichDocumentContext context, EMM_ChangeMaterialPriceDtl changeDtl)
			throws Throwable {
		if (changeDtl.getSaleOrderItemID() > 0) {
			//STOBJ_E
			throw new Exception("暂未实现");
		} else if (changeDtl.getWBSElementID() > 0) {
			//STOBJ_Q
			throw new Exception("暂未实现");
		} else {
			MaterialBean materialBean = new MaterialBean(context, changeDtl.getMaterialID(),
					changeDtl.getItemPlantID(), changeDtl.getValuationTypeID());
			if (materialBean.isNull()) {
				throw new Exception("未找到财务视图");
			}
			// Materials with valuation categories cannot have their plant-level price changed, so
			// such a line is refused.
			if (materialBean.getValuationCategoriesID() > 0) {
				throw new Exception("分割评估,工厂层价格不允许修改");
			}
			// A zero combined year-period is rebuilt from the separate year and period, on both
			// the bean and the line, so the comparison below always works on combined values.
			if (materialBean.getFiscalYearPeriod() == 0) {
				materialBean.setFiscalYearPeriod(
						CommonBasis.getFIYearPeriod(materialBean.getFiscalYear(), materialBean.getFiscalPeriod()));
			}
			if (changeDtl.getFiscalYearPeriod() == 0) {
				changeDtl.setFiscalYearPeriod(
						CommonBasis.getFIYearPeriod(changeDtl.getFiscalYear(), changeDtl.getFiscalPeriod()));
			}
			// A line at or after the bean's current period takes the current figures, and its new
			// statistical price is reset to the current one. Otherwise only the bean's exact
			// previous year and period is accepted, and anything older throws.
			if (changeDtl.getFiscalYearPeriod() >= materialBean.getFiscalYearPeriod()) {
				changeDtl.setStockQuantity(materialBean.getStockQuantity());
				changeDtl.setStockValue(materialBean.getStockValue());
				changeDtl.setPriceType(materialBean.getPriceType());
				changeDtl.setCurrentPrice(materialBean.getCurrentPrice());

				changeDtl.setCurrentStatisticalPrice(materialBean.getStatisticalPrice());
				changeDtl.setNewStatisticalPrice(materialBean.getStatisticalPrice());
			} else if (changeDtl.getFiscalYear() == materialBean.getPre_FiscalYear()
					&& changeDtl.getFiscalPeriod() == materialBean.getPre_FiscalPeriod()) {

				changeDtl.setStockQuantity(materialBean.getPre_StockQuantity());
				changeDtl.setStockValue(materialBean.getPre_StockValue());
				changeDtl.setPriceType(materialBean.getPre_PriceType());
				// The branch follows the previous-period price type, as does the line's PriceType.
				if (materialBean.getPre_PriceType().equalsIgnoreCase("S")) {
					// When the previous price type is S, the standard price is the current price
					// and the moving price is statistical; any other type swaps these roles.
					changeDtl.setCurrentPrice(materialBean.getPre_StandardPrice());
					changeDtl.setCurrentStatisticalPrice(materialBean.getPre_MovingPrice());
					changeDtl.setNewStatisticalPrice(materialBean.getPre_MovingPrice());
				} else {
					changeDtl.setCurrentPrice(materialBean.getPre_MovingPrice());
					changeDtl.setCurrentStatisticalPrice(materialBean.getPre_StandardPrice());
					changeDtl.setNewStatisticalPrice(materialBean.getPre_StandardPrice());
				}
			} else {
				throw new Exception("只允许调整当期及上期价格");
			}
			// The new stock value is NewPrice times stock quantity, rounded to 2 decimals with
			// ties going down. For example, NewPrice 10.505 and quantity 3 give 31.515, stored as
			// 31.51; with a StockValue of 30.00, ChangeValue becomes 1.51.
			BigDecimal changePostValue = changeDtl.getNewPrice().multiply(changeDtl.getStockQuantity()).setScale(2,
					BigDecimal.ROUND_HALF_DOWN);

			// PreviousStockValue receives the recomputed value, and ChangeValue is its difference
			// to the stock value copied above.
			changeDtl.setPreviousStockValue(changePostValue);
			changeDtl.setChangeValue(changePostValue.subtract(changeDtl.getStockValue()));
		}
	}

	/**
	* 评估物料匹配单据行,不能修改ChangeValue; 评估物料与评估物料工厂层不能同时调整价格
	*/
	@FunctionGetValueScope(value = FunctionGetValueScopeType.Document)
	public void changeMaterialPriceCheck() throws Throwable {
		RichDocument doc = this.getDocument();
		String dtlKey = "EMM_ChangeMaterialPriceDtl";
		DataTable table = doc.getDataTable(dtlKey);
		Long myMaterialID = 0L;
		Long myPlantID = 0L;
		// Collects the 1-based numbers of offending rows, so rows at index 0 and 2 are reported as
		// numbers 1 and 3 joined by the list separator.
		String rows = "";
		boolean hasMaterialValuation = false;
		boolean hasPlantValuation = false;
		//1.找到所有评估物料
		for (int i = 0; i < table.size(); i++) {
			Long materialID = table.getLong(i, "MaterialID");
			Long plantID = table.getLong(i, "ItemPlantID");
			// Every row is looked up against the material's valuation record for its item plant
			// with valuation type 0.
			EGS_MaterialValuationArea materialValuationArea = EGS_MaterialValuationArea.loader(this._context)
					.SOID(materialID).ValuationAreaID(plantID).ValuationTypeID(0L).loadNotNull();
			if (materialValuationArea.getValuationCategoriesID() > 0) {
				// A row without a valuation type counts as the plant-level row of a split-valued
				// material; a row with a type sets hasPlantValuation instead.
				if (table.getLong(i, "ValuationTypeID") <= 0L) {
					hasMaterialValuation = true;
					//2.找到评估物料调整行
					if (table.getNumeric(i, "ChangeValue")
							.compareTo(BigDecimal.ZERO) != 0) {
						if (rows.isEmpty()) {
							rows += "第" + (i + 1);
						} else {
							rows += "、" + (i + 1);
						}
					}
				} else {
					hasPlantValuation = true;
				}
			}
		}

		// All offending rows are reported in one exception before the mixing check runs; rows of
		// materials without valuation categories never affect either check.
		if (!rows.isEmpty()) {
			throw new Exception(rows + "行评估物料工厂层不允许调整价格");
		}
		if (hasMaterialValuation && hasPlantValuation) {
			throw new Exception("评估物料和评估物料工厂层不能同时进行价格更改");
		}
	}
}
