/*
 * Fills and checks the rows of the material price change document held in the
 * EMM_ChangeMaterialPriceDtl table. getMaterialPrice reads the current valuation of the row at the
 * bookmark while holding write locks on the material, and fills its current and new price, stock
 * and revaluation fields. getRevaluationMoney then spreads an entered change value over that stock
 * when the header transaction code is MR22. setChangeDtlValue fills a detail entity from a
 * MaterialBean and derives its change money from the new price. changeMaterialPriceCheck validates
 * all rows together and throws at the first rule that fails.
 */
package com.vellelia.erp.basis.integration.material;

import com.vellelia.erp.basis.date.PeriodDateUtil;
import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.basis.integration.constant.IIntegrationConst;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.ECO_MatEstimateVoucherH;
import com.vellelia.erp.billentity.EGS_MaterialValuationArea;
import com.vellelia.erp.billentity.EMM_ChangeMaterialPriceDtl;
import com.vellelia.erp.co.ml.formula.MaterialLedgerFormula;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.lock.BusinessLockFormula;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;

/**
 * Each instance method works on the document of the context given to the constructor and on its
 * rows.
 */
public class MaterialChange extends EntityContextAction {

	public MaterialChange(RichDocumentContext paramRichDocumentContext) {
		super(paramRichDocumentContext);
	}

	/**
	 * Works only on the row at the current bookmark; an ID read as zero or less means the field is
	 * empty.
	 */
	public void getMaterialPrice() throws Throwable {
		int i = getDocument().getCurrentBookMark("EMM_ChangeMaterialPriceDtl");
		Long l1 = TypeConvertor.toLong(getDocument().getValue("MaterialID", i));
		Long l2 = TypeConvertor.toLong(getDocument().getValue("ItemPlantID", i));
		Long l3 = TypeConvertor.toLong(getDocument().getValue("GlobalValuationTypeID", i));
		Long l4 = TypeConvertor.toLong(getDocument().getValue("SaleOrderDtlOID", i));
		Long l5 = TypeConvertor.toLong(getDocument().getValue("WBSElementID", i));

		// Fiscal year, period and combined year-period are resolved for the item plant at the
		// header posting date.
		Long date = TypeConvertor.toLong(getDocument().getHeadFieldValue("PostingDate"));
		PeriodFormula periodFormula = new PeriodFormula(this);
		int FY = periodFormula.getYearByPlantDate(l2, date);
		int FP = periodFormula.getPeriodByPlantDate(l2, date);
		int FYP = periodFormula.getYearPeriodByPlantDate(l2, date);

		String tCodeCode = TypeConvertor.toString(getDocument().getHeadFieldValue("TCodeCode"));
		BusinessLockFormula lockFormula = new BusinessLockFormula(this.getMidContext());
		String strLockKey = null;
		String lockTable = "V_Material";
		String lockedKey = "MATERIAL_VALUATIONTYPE";
		String lockedExtend = "";
		try {
			// Locks and the MR21 check run only when a material is set; otherwise strLockKey stays
			// null and the finally block unlocks nothing.
			if (l1 > 0) {
				BK_Material material = BK_Material.load(_context, l1);
				String materialName = material.getCode().concat(" ").concat(material.getName());

				Long clientID = getClientID();
				// The lock value joins client, plant, valuation type and material with commas,
				// e.g. 1,20,0,300, and the same value is locked under both MATERIAL_VALUATIONTYPE
				// and MATERIAL_FI.
				strLockKey = new StringBuilder(String.valueOf(TypeConvertor.toString(clientID))).append(",")
						.append(TypeConvertor.toString(l2)).append(",").append(TypeConvertor.toString(l3)).append(",")
						.append(TypeConvertor.toString(l1)).toString();
				lockFormula.addLock(lockTable, lockedKey, strLockKey, lockedExtend, "W");
				lockedKey = "MATERIAL_FI";
				lockFormula.addLock(lockTable, lockedKey, strLockKey, lockedExtend, "W");
				
				// For MR21 a row is refused when the plant and material already have an estimate
				// voucher matching these filters; the message carries the material code and name.
				if(tCodeCode.equalsIgnoreCase("MR21")) {
					ECO_MatEstimateVoucherH MatEstimate = ECO_MatEstimateVoucherH.loader(getMidContext())
							.PlantID(l2)
							.MaterialID(l1)
							.EstimateType("0")
							.IsValid(1)
							.CostStatus("FR")
							.IsNoPriceUpdate(0)
							.AlternateProcurement("")
							.loadFirst();
					if(MatEstimate != null) {
						MessageFacade.throwException("MATERIALCHANGE000", new Object[] { materialName });
					}
					
				}
			}

			// Stock type follows the row's special stock: E when a sales order item is set, else Q
			// when a WBS element is set, else _; MaterialFIKey demands the matching ID for E and
			// Q.
			String stockType = "_";
			if (l4 > 0) {
				stockType = "E";
			} else if (l5 > 0) {
				stockType = "Q";
			}
			// A null result writes nothing to the row.
			Object[] obj = new MaterialFIUpdate(_context).getMaterialInfo(l1, l2, l3, stockType, l4, l5, FY, FP,
					false);
			if (obj != null) {

				// The result is positional: 0 price type, 1 statistical price, 2 and 3 stock
				// quantity and value, 4 moving price, 6 price quantity, 7 current price, 8 to 10
				// revalued value, quantity and price quantity, 11 the active year-period.
				String priceType = TypeConvertor.toString(obj[0]);
				BigDecimal statisticalPrice = TypeConvertor.toBigDecimal(obj[1]);
				BigDecimal stockQuantity = TypeConvertor.toBigDecimal(obj[2]);
				BigDecimal stockValue = TypeConvertor.toBigDecimal(obj[3]);
				BigDecimal movingPrice = TypeConvertor.toBigDecimal(obj[4]);
				BigDecimal stockValuePrice = TypeConvertor.toBigDecimal(obj[5]);
				BigDecimal movingPriceQuantity = TypeConvertor.toBigDecimal(obj[6]);
				BigDecimal currentPrice = TypeConvertor.toBigDecimal(obj[7]);
				BigDecimal revaluedStockValue = TypeConvertor.toBigDecimal(obj[8]);
				BigDecimal revaluedStockQuantity = TypeConvertor.toBigDecimal(obj[9]);
				BigDecimal revaluedMovingPriceQuantity = TypeConvertor.toBigDecimal(obj[10]);
				int activePeriodYP = TypeConvertor.toInteger(obj[11]);
				// Current and New fields start equal, so the row begins with no price change.
				getDocument().setValueNoChanged("PriceType", i, priceType);
				getDocument().setValueNoChanged("StockQuantity", i, stockQuantity);
				getDocument().setValueNoChanged("StockMoney", i, stockValue);
				getDocument().setValueNoChanged("PreviousStockMoney", i, stockValue);

				// Under V the moving price is the valuation price and the statistical price fills
				// the statistical fields; under S the two swap places.
				if (priceType.equalsIgnoreCase("V")) {
					getDocument().setValueNoChanged("CurrentPrice", i, movingPrice);
					getDocument().setValueNoChanged("NewPrice", i, movingPrice);

					getDocument().setValueNoChanged("CurrentStatisticalPrice", i,
							statisticalPrice);
					getDocument().setValueNoChanged("NewStatisticalPrice", i, statisticalPrice);

				} else if (priceType.equalsIgnoreCase("S")) {

					getDocument().setValueNoChanged("CurrentPrice", i, statisticalPrice);
					getDocument().setValueNoChanged("NewPrice", i, statisticalPrice);

					getDocument().setValueNoChanged("CurrentStatisticalPrice", i,
							movingPrice);
					getDocument().setValueNoChanged("NewStatisticalPrice", i, movingPrice);

				} else {
					// Other price types use the current price, and when the posting period lies
					// before the active one they take that period's revalued stock value and
					// quantity instead of today's.
					if (FYP < activePeriodYP) {
						stockValue = revaluedStockValue;
						stockQuantity = revaluedStockQuantity;
					}
					getDocument().setValueNoChanged("StockQuantity", i, stockQuantity);
					getDocument().setValueNoChanged("StockMoney", i, stockValue);
					getDocument().setValueNoChanged("PreviousStockMoney", i, stockValue);

					getDocument().setValueNoChanged("CurrentPrice", i, currentPrice);
					getDocument().setValueNoChanged("NewPrice", i, currentPrice);

					getDocument().setValueNoChanged("CurrentStatisticalPrice", i,
							statisticalPrice);
					getDocument().setValueNoChanged("NewStatisticalPrice", i, statisticalPrice);
				}

				// ChangeValueQuantity defaults to the whole stock and ChangeValueMoney to zero;
				// OrgCurrentPrice and NewCurrentPrice always take the moving price, whatever the
				// price type.
				getDocument().setValueNoChanged("CurrentStockQuantity", i, stockQuantity);
				getDocument().setValueNoChanged("OrgCurrentStockMoney", i, stockValue);
				getDocument().setValueNoChanged("NewCurrentStockMoney", i, stockValue);
				getDocument().setValueNoChanged("CurrentPriceQuantity", i, movingPriceQuantity);
				getDocument().setValueNoChanged("NewPriceQuantity", i, movingPriceQuantity);

				getDocument().setValueNoChanged("ChangeValueQuantity", i, stockQuantity);
				getDocument().setValueNoChanged("ChangeValueMoney", i, BigDecimal.ZERO);

				getDocument().setValueNoChanged("OrgCurrentPrice", i, movingPrice);
				getDocument().setValueNoChanged("NewCurrentPrice", i, movingPrice);

				// For MR22 posted into an earlier period the row is flagged IsRevaluationCurPost:
				// StockQuantity, StockMoney and ChangeValueQuantity switch to that period's
				// revalued figures, while the CurrentStock fields keep the figures chosen above
				// and CurrentPrice is reset to the current price; getRevaluationMoney reads both
				// sets.
				if (FYP < activePeriodYP && tCodeCode.equalsIgnoreCase("MR22")) {
					getDocument().setValueNoChanged("IsRevaluationCurPost", i, 1);
					getDocument().setValueNoChanged("StockQuantity", i,
							revaluedStockQuantity);
					getDocument().setValueNoChanged("ChangeValueQuantity", i,
							revaluedStockQuantity);

					getDocument().setValueNoChanged("CurrentStockQuantity", i, stockQuantity);
					getDocument().setValueNoChanged("OrgCurrentStockMoney", i, stockValue);
					getDocument().setValueNoChanged("NewCurrentStockMoney", i, stockValue);
					getDocument().setValueNoChanged("CurrentPrice", i, currentPrice);
					getDocument().setValueNoChanged("NewPrice", i, currentPrice);

					getDocument().setValueNoChanged("StockMoney", i, revaluedStockValue);
					getDocument().setValueNoChanged("PreviousStockMoney", i, revaluedStockValue);
					getDocument().setValueNoChanged("CurrentPriceQuantity", i,
							revaluedMovingPriceQuantity);
					getDocument().setValueNoChanged("NewPriceQuantity", i,
							revaluedMovingPriceQuantity);
				}
			}
		} catch (Exception e) {
			throw e;
		} finally {
			// The unlock goes by table and lock value alone, with no lock key name.
			if (!StringUtil.isBlankOrNull(strLockKey)) {
				lockFormula.unLockByLockValue(lockTable, strLockKey, "W");
			}
		}
	}

	/**
	 * Recomputes the row's revaluation figures from ChangeValueMoney and ChangeValueQuantity; only
	 * MR22 rows with price type V change, and rows without a material are skipped.
	 */
	public void getRevaluationMoney() throws Throwable {
		int i = getDocument().getCurrentBookMark("EMM_ChangeMaterialPriceDtl");
		Long l = TypeConvertor.toLong(getDocument().getValue("MaterialID", i));
		if (l <= 0) {
			return;
		}
		String priceType = TypeConvertor
				.toString(getDocument().getValue("PriceType", i));
		String tCodeCode = TypeConvertor.toString(getDocument().getHeadFieldValue("TCodeCode"));

		if (tCodeCode.equalsIgnoreCase("MR22")) {
			BigDecimal changeValueMoney = TypeConvertor
					.toBigDecimal(getDocument().getValue("ChangeValueMoney", i));
			BigDecimal changeValueQuantity = TypeConvertor
					.toBigDecimal(getDocument().getValue("ChangeValueQuantity", i));
			BigDecimal currentPriceQuantity = TypeConvertor
					.toBigDecimal(getDocument().getValue("CurrentPriceQuantity", i));

			BigDecimal stockQuantity = new BigDecimal(0);
			BigDecimal stockMoney = new BigDecimal(0);
			BigDecimal changeMoney = new BigDecimal(0);
			BigDecimal newPrice = new BigDecimal(0);
 
			if (priceType.equalsIgnoreCase("V")) {
				boolean isRevaluationCurPost = TypeConvertor.
						toBoolean(getDocument().getValue("IsRevaluationCurPost", i));
				stockQuantity = TypeConvertor.toBigDecimal(getDocument().getValue("StockQuantity", i));
				BigDecimal tempstockQuantity = TypeConvertor.toBigDecimal(getDocument().getValue("StockQuantity", i));

				newPrice = TypeConvertor.toBigDecimal(getDocument().getValue("CurrentPrice", i));
				stockMoney = TypeConvertor.toBigDecimal(getDocument().getValue("StockMoney", i));

				// The divisor is the larger of stock quantity and change quantity, so at most the
				// whole change value lands on the stock. E.g. ChangeValueMoney 100, StockQuantity
				// 10, ChangeValueQuantity 20 gives 100*10/20 = 50.00; with StockMoney 200 and
				// price quantity 1 the new price is 250*1/10 = 25.00.
				if (stockQuantity.compareTo(changeValueQuantity) < 0) {
					stockQuantity = changeValueQuantity;
				}
				
				// Without positive stock the new price stays at CurrentPrice and ChangeMoney at
				// zero; the guard also keeps both divisions away from zero.
				if(tempstockQuantity.compareTo(BigDecimal.ZERO)>0 && stockQuantity.compareTo(BigDecimal.ZERO)>0) {
					BigDecimal tempMoney = BigDecimal.ZERO;
					tempMoney = changeValueMoney.multiply(tempstockQuantity).divide(stockQuantity, 2, IIntegrationConst.RoundingMode);
					
					stockMoney = stockMoney.add(tempMoney);
					changeMoney = tempMoney;
					newPrice = stockMoney.multiply(currentPriceQuantity).divide(tempstockQuantity,2,IIntegrationConst.RoundingMode);
				}
				getDocument().setValueNoChanged("NewPrice", i, newPrice);
				getDocument().setValueNoChanged("PreviousStockMoney", i, stockMoney);
				getDocument().setValueNoChanged("ChangeMoney", i, changeMoney);

				// For a flagged row, the share of the change value that falls on today's stock is
				// added to the current stock value. The current quantity is capped at
				// ChangeValueQuantity: 100 spread over 20 units with 5 in stock now gives 25.00.
				if (isRevaluationCurPost) {
					BigDecimal currentStockQuantity = TypeConvertor.toBigDecimal(getDocument().getValue("CurrentStockQuantity", i));
					BigDecimal orgCurrentPriceQuantity = TypeConvertor.toBigDecimal(getDocument().getValue("OrgCurrentPriceQuantity", i));
					BigDecimal tempStockQuantity = TypeConvertor.toBigDecimal(getDocument().getValue("CurrentStockQuantity", i));
							
					BigDecimal orgCurrentPrice = TypeConvertor.toBigDecimal(getDocument().getValue("OrgCurrentPrice", i));
					BigDecimal orgCurrentStockMoney = TypeConvertor.toBigDecimal(getDocument().getValue("OrgCurrentStockMoney", i));
					
					BigDecimal revaluationStockMoney = BigDecimal.ZERO;
					BigDecimal newCurrentStockMoney = orgCurrentStockMoney;
					
					if(tempStockQuantity.compareTo(changeValueQuantity) >= 0) {
						tempStockQuantity = changeValueQuantity;
					}
					
					if(tempStockQuantity.compareTo(BigDecimal.ZERO)>0 && changeValueQuantity.compareTo(BigDecimal.ZERO)>0) {
						
						revaluationStockMoney = changeValueMoney.multiply(tempStockQuantity).divide(changeValueQuantity, 2, IIntegrationConst.RoundingMode); 
						newCurrentStockMoney = orgCurrentStockMoney.add(revaluationStockMoney);
					}
					// The current price becomes new current value times OrgCurrentPriceQuantity
					// over CurrentStockQuantity; if either quantity is not positive, the stored
					// OrgCurrentPrice is written back unchanged.
					if(orgCurrentPriceQuantity.compareTo(BigDecimal.ZERO)>0 && currentStockQuantity.compareTo(BigDecimal.ZERO)>0) {
						orgCurrentPrice = newCurrentStockMoney.multiply(orgCurrentPriceQuantity).divide(currentStockQuantity, 2, IIntegrationConst.RoundingMode);
					}
					getDocument().setValueNoChanged("NewCurrentPrice", i, orgCurrentPrice);
					getDocument().setValueNoChanged("RevaluationStockMoney", i, revaluationStockMoney);
					getDocument().setValueNoChanged("NewCurrentStockMoney", i, newCurrentStockMoney);
				}
			}
		}
	}

	/**
	 * Fills an entity from the valuation data in MaterialBean rather than from the open document.
	 * Rows with a sales order item or WBS element are refused with one message, as are materials
	 * without data and materials with valuation categories.
	 */
	public static void setChangeDtlValue(RichDocumentContext context, EMM_ChangeMaterialPriceDtl changePriceDtl)
			throws Throwable {
		if (changePriceDtl.getSaleOrderDtlOID() > 0) {
			MessageFacade.throwException("MATERIALCHANGE001");
			return;
		} else if (changePriceDtl.getWBSElementID() > 0) {
			MessageFacade.throwException("MATERIALCHANGE001");
			return;
		}

		MaterialBean materialBean = new MaterialBean(context, changePriceDtl.getMaterialID(),
				changePriceDtl.getItemPlantID(), changePriceDtl.getGlobalValuationTypeID());
		if (materialBean.isNull()) {
			MessageFacade.throwException("MATERIALCHANGE002");
		} else {
			if (materialBean.getValuationCategoriesID() > 0) {
				MessageFacade.throwException("MATERIALCHANGE003");
			}
		}
		// A zero year-period is derived from year and period on both sides so the two can be
		// compared.
		if (materialBean.getFiscalYearPeriod() == 0) {
			materialBean.setFiscalYearPeriod(
					PeriodDateUtil.getFIYearPeriod(materialBean.getFiscalYear(), materialBean.getFiscalPeriod()));
		}
		if (changePriceDtl.getFiscalYearPeriod() == 0) {
			changePriceDtl.setFiscalYearPeriod(PeriodDateUtil.getFIYearPeriod(changePriceDtl.getFiscalYear(),
					changePriceDtl.getFiscalPeriod()));
		}
		// A detail period at or after the material's current period takes the current figures; an
		// older one must equal the material's previous year and period, otherwise
		// MATERIALCHANGE004 is raised.
		if (changePriceDtl.getFiscalYearPeriod() >= materialBean.getFiscalYearPeriod()) {
			changePriceDtl.setStockQuantity(materialBean.getStockQuantity());
			changePriceDtl.setStockMoney(materialBean.getStockValue());
			changePriceDtl.setPriceType(materialBean.getPriceType());
			changePriceDtl.setCurrentPrice(materialBean.getCurrentPrice());
			changePriceDtl.setCurrentStatisticalPrice(materialBean.getStatisticalPrice());
			changePriceDtl.setNewStatisticalPrice(materialBean.getStatisticalPrice());
		} else {
			if (changePriceDtl.getFiscalYear() == materialBean.getPre_FiscalYear()
					&& changePriceDtl.getFiscalPeriod() == materialBean.getPre_FiscalPeriod()) {
				changePriceDtl.setStockQuantity(materialBean.getPre_StockQuantity());
				changePriceDtl.setStockMoney(materialBean.getPre_StockValue());
				changePriceDtl.setPriceType(materialBean.getPre_PriceType());
				// The branch follows the previous-period price type, as does the stored PriceType.
				if ("S".equalsIgnoreCase(materialBean.getPre_PriceType())) {
					changePriceDtl.setCurrentPrice(materialBean.getPre_StandardPrice());
					changePriceDtl.setCurrentStatisticalPrice(materialBean.getPre_MovingPrice());
					changePriceDtl.setNewStatisticalPrice(materialBean.getPre_MovingPrice());
				} else {
					changePriceDtl.setCurrentPrice(materialBean.getPre_MovingPrice());
					changePriceDtl.setCurrentStatisticalPrice(materialBean.getPre_StandardPrice());
					changePriceDtl.setNewStatisticalPrice(materialBean.getPre_StandardPrice());

				}
			} else {
				MessageFacade.throwException("MATERIALCHANGE004");
			}
		}

		// PreviousStockMoney is the stock valued at the new price, rounded HALF_DOWN to 2 places,
		// and ChangeMoney is its difference from the current stock value. New price 12, stock 50
		// and price quantity 1 give 600.00; with stock money 500 the change is 100.00. A zero
		// NewPriceQuantity makes BigDecimal.divide throw ArithmeticException.
		BigDecimal newPrice = changePriceDtl.getNewPrice();
		int PriceQuantity = changePriceDtl.getNewPriceQuantity();

		BigDecimal PreStockMoney = newPrice.multiply(changePriceDtl.getStockQuantity())
				.divide(new BigDecimal(PriceQuantity), 2, RoundingMode.HALF_DOWN);

		changePriceDtl.setPreviousStockMoney(PreStockMoney);
		changePriceDtl.setChangeMoney(PreStockMoney.subtract(changePriceDtl.getStockMoney()));
	}

	/**
	 * A duplicate row stops the loop at once; the other errors are gathered over all rows and
	 * raised afterwards in a fixed order, so the first failing rule in that order is the one
	 * reported.
	 */
	public void changeMaterialPriceCheck() throws Throwable {
		RichDocument document = getDocument();
		Long companyCodeID = TypeConvertor.toLong(document.getHeadFieldValue("CompanyCodeID"));
		Long plantID = TypeConvertor.toLong(document.getHeadFieldValue("PlantID"));
		BK_CompanyCode.load(_context, companyCodeID).getPeriodTypeID();
		int letThisInEffect = TypeConvertor.toInteger(getDocument().getHeadFieldValue("FiscalYearPeriod"));
		MaterialLedgerFormula materialLedgerFormula = new MaterialLedgerFormula(getMidContext());
		boolean isMLNotChecked = false;
		HashMap<String, Integer> map = new HashMap<String, Integer>();

		// With the material ledger active for the plant, the check passes only when the last
		// settled period equals the header FiscalYearPeriod; the flag matters only if some row has
		// price type O.
		if (materialLedgerFormula.GetPlantIsActiveMaterialLedger(plantID)) {
			int MLSettledYearPeriod = new MaterialLedgerFormula(getMidContext())
					.getLastMLSettleYearPeriod(companyCodeID);
			if (MLSettledYearPeriod != letThisInEffect) {
				isMLNotChecked = true;
			}
		}

		DataTable dt = document.getDataTable("EMM_ChangeMaterialPriceDtl");
		StringBuilder row = new StringBuilder();
		StringBuilder rows_pre = new StringBuilder();
		boolean isMMCategoryNoType = false;
		boolean isMMCategoryHasType = false;
		boolean isPriceTypeNeedCheck = false;

		for (int i = 0; i < dt.size(); i++) {
			Long MaterialID = dt.getLong(i, "MaterialID");
			Long ItemPlantID = dt.getLong(i, "ItemPlantID");
			// Loads the valuation area record with valuation type 0 for this material and plant;
			// its price type and category drive the checks below, whatever the row's own valuation
			// type.
			EGS_MaterialValuationArea materialValuationArea = EGS_MaterialValuationArea.loader(_context)
					.SOID(MaterialID).ValuationAreaID(ItemPlantID).GlobalValuationTypeID(0L).loadNotNull();

			Long GlobalValuationTypeID = dt.getLong(i, "GlobalValuationTypeID");
			Long WBSElementID = dt.getLong(i, "WBSElementID");
			Long SaleOrderDtlOID = dt.getLong(i, "SaleOrderDtlOID");
			// The duplicate key joins material, valuation type twice, WBS element and sales order
			// item with no separators; a repeat raises MATERIALCHANGE005 with the first and the
			// current 1-based row numbers.
			String key = MaterialID.toString().concat(GlobalValuationTypeID.toString())
					.concat(GlobalValuationTypeID.toString()).concat(WBSElementID.toString())
					.concat(SaleOrderDtlOID.toString());
			if (map.containsKey(key)) {
				MessageFacade.throwException("MATERIALCHANGE005", new Object[] { map.get(key), i + 1 });
			}
			map.put(key, i + 1);

			// For price type O, rows whose valuation area holds a positive previous stock value
			// are listed for MATERIALCHANGE009.
			if (materialValuationArea.getPriceType().equalsIgnoreCase("O")) {
				isPriceTypeNeedCheck = true;
				BigDecimal preStockMoney = materialValuationArea.getPreStockValue();
				if(preStockMoney.compareTo(BigDecimal.ZERO)>0)
				{
					if (rows_pre.length() == 0) {
						// The first row number gets the prefix and later ones are appended after a
						// separator, giving one text for the message.
						rows_pre = new StringBuilder(new StringBuilder("第").append(i + 1).toString());
					} else {
						rows_pre.append("、").append(i + 1);
					}
				}
			}

			// For materials with a valuation category, rows without a valuation type must carry
			// zero ChangeMoney, or they are listed for MATERIALCHANGE006. The continue keeps such
			// rows from setting isMMCategoryHasType, so one document cannot mix typed and untyped
			// rows of such materials.
			if (materialValuationArea.getGlobalCategoryID() > 0) {
				if (GlobalValuationTypeID <= 0L) {
					isMMCategoryNoType = true;
					BigDecimal changeMoney = dt.getNumeric(i, "ChangeMoney");
					if (changeMoney.compareTo(BigDecimal.ZERO) != 0) {
						if (row.length() == 0) {
							row = new StringBuilder(new StringBuilder("第").append(i + 1).toString());
						} else {
							row.append("、").append(i + 1);
						}
					}
					continue;
				}
				isMMCategoryHasType = true;
			}
		}

		if (row.length() > 0) {
			MessageFacade.throwException("MATERIALCHANGE006", new Object[] { row.toString() });
		}

		if (isMMCategoryNoType && isMMCategoryHasType) {
			MessageFacade.throwException("MATERIALCHANGE007");
		}

		if (isPriceTypeNeedCheck && isMLNotChecked) {
			MessageFacade.throwException("MATERIALCHANGE008");
		}

		if(rows_pre.length()>0)
		{
			MessageFacade.throwException("MATERIALCHANGE009", new Object[] { rows_pre.toString() });
		}
	}
}
