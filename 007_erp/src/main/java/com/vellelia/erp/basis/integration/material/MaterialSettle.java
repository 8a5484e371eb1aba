/*
 * Closes a fiscal period for one valuation area by running three SQL statements on
 * EGS_MaterialValuationArea in a fixed order. First it repairs the packed FiscalYearPeriod. Then
 * it copies the closing period's rows into the EGS_Material_FI_H snapshot. Finally it rolls those
 * rows forward, so their current values become previous-period values and their period becomes the
 * next one. The snapshot must come before the roll, because the roll changes the FiscalYearPeriod
 * that both statements filter on.
 */
package com.vellelia.erp.basis.integration.material;

import com.vellelia.erp.basis.date.PeriodDateUtil;
import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.parameterizedsql.SqlString;

/**
 * 物料期末结算时更新成本视图
 * 
 */
public class MaterialSettle {

	/**
	 * fiYearPeriod is the period being closed, packed as year*1000+period.
	 */
	public static void Settle(EntityContextAction action, Long valuationAreaID, int fiYearPeriod) throws Throwable {
		// 期初库存主表中，有些EGS_MaterialValuationArea.FiscalYearPeriod为空，需要先行更新
		updateFiscalYearPeriod(action, fiYearPeriod);
		// Runs after the repair, so rows whose packed period was just filled are included in the
		// snapshot.
		insertMaterialFIHeaders(action, valuationAreaID, fiYearPeriod);

		// 更新成本视图的财年期间为下期
		int fiscalYear = PeriodDateUtil.getFIYear(fiYearPeriod);
		int fiscalPeriod = PeriodDateUtil.getFIPeriod(fiYearPeriod);
		// The valuation area ID is loaded as a BK_Plant in order to reach its company code.
		BK_Plant bk_plant = BK_Plant.load(action.getMidContext(), valuationAreaID);
		Long CompanyCodeID = bk_plant.getCompanyCodeID();
		// The next period comes from PeriodFormula with the company code's period type, not from
		// period+1. It is then split back into a year and a period for the roll.
		int nextPeriod = new PeriodFormula(action.getMidContext()).getNextFiscalYearPeriod(
				BK_CompanyCode.load(action.getMidContext(), CompanyCodeID).getPeriodTypeID(), fiscalYear, fiscalPeriod);
		int nextYear = PeriodDateUtil.getFIYear(nextPeriod);
		int nextMouth = PeriodDateUtil.getFIPeriod(nextPeriod);
		// 当期表共项更新拿当期数据视为前期数据；前期数据项也视为前期数据更新
		updatePreviousPeriodValues(action, valuationAreaID, fiscalYear, fiscalPeriod, fiYearPeriod, nextYear, nextMouth,
				nextPeriod);
	}

	/**
	 * 更新成本视图的期间
	 * 
	 * @param action
	 * @param fiYearPeriod
	 * @throws Throwable
	 */
	private static void updateFiscalYearPeriod(EntityContextAction action, int fiYearPeriod) throws Throwable {
		// Sets FiscalYearPeriod to FiscalYear*1000+FiscalPeriod, so 7 and 4 give 7004, on rows
		// where it is not positive but both parts are positive. The statement is not limited to
		// one valuation area.
		SqlString sql = new SqlString();
		sql.append("update ", "EGS_MaterialValuationArea", " set ", "FiscalYearPeriod",
				"=", "FiscalYear", "*1000+", "FiscalPeriod",
				" where ", "FiscalYearPeriod", "<=0 and ",
				"FiscalYear", ">0 and ", "FiscalPeriod", ">0 ");
		action.getMidContext().executeUpdate(sql);
	}

	
	/**
	 * 更新成本视图表头
	 * 
	 * @param action
	 * @param valuationAreaID
	 * @param fiYearPeriod
	 * @throws Throwable
	 */
	private static void insertMaterialFIHeaders(EntityContextAction action, Long valuationAreaID, int fiYearPeriod)
			throws Throwable {
		// Inserts one header per valuation-area row of the closed period and area. SOID fills both
		// SOID and MaterialID, and the row's OID is reused as the header OID. The client ID is
		// inlined from the action, SRCDTLID and WBSElementID are -1, and ValuationStock is '_'.
		SqlString sql = new SqlString();
		sql.append("insert into ", "EGS_Material_FI_H", " (",

				"SOID", ",", "MaterialID", ",", "OID", ",",
				"ClientID", ",", "CompanyCodeID", ",", "FiscalYear",
				",", "FiscalPeriod", ",", "FiscalYearPeriod", ",",
				"ValuationAreaID", ",", "GlobalValuationTypeID", ",",
				"SRCDTLID", ",", "WBSElementID", ",", "PriceType", ",",
				"StandardPrice", ",", "MovingPrice", ",",
				"ValuationStock", ",", "StockQuantity", ",",
				"StockValue", ",", "MovingValue", ",",
				"ValuationClassID", ",", "GlobalCategoryID", ")");

		sql.append("select ", "SOID", ",", "SOID", ",", "OID", ",",
				action.getClientID(), " ClientID", ",", "CompanyCodeID", ",",
				"FiscalYear", ",", "FiscalPeriod", ",",
				"FiscalYearPeriod", ",", "ValuationAreaID", ",",
				"GlobalValuationTypeID", ",", "-1,-1", ",", "PriceType",
				",", "StandardPrice", ",", "MovingPrice",
				", '_' ValuationStock", ",", "StockQuantity", ",",
				"StockValue", ",", "MovingValue", ",",
				"ValuationClassID", ",", "GlobalCategoryID", " from ",
				"EGS_MaterialValuationArea", " where ", "FiscalYearPeriod", "=")
				.appendPara(fiYearPeriod).append(" And ", "ValuationAreaID", "=")
				.appendPara(valuationAreaID);
		action.getMidContext().executeUpdate(sql);

	}

	/**
	 * 更新不同期间的值
	 * @param action
	 * @param valuationAreaID
	 * @param PreFiscalYear
	 * @param PreFiscalPeriod
	 * @param CurFiscalYearPeriod
	 * @param FiscalYear
	 * @param FiscalPeriod
	 * @param FiscalYearPeriod
	 * @throws Throwable
	 */
	private static void updatePreviousPeriodValues(EntityContextAction action, Long valuationAreaID, int PreFiscalYear,
			int PreFiscalPeriod, int CurFiscalYearPeriod, int FiscalYear, int FiscalPeriod, int FiscalYearPeriod)
			throws Throwable {
		// Copies the current price determination, valuation class, price type, quantity, prices
		// and values into the Pre columns. It sets the Pre year and period to the closed period
		// and the current period fields to the next period. Right-hand column references in one
		// UPDATE read the row as it was before the statement. The Pre parameters are the closed
		// period, the unprefixed ones are the next period, and CurFiscalYearPeriod is the filter.
		SqlString sql = new SqlString();
		sql.append("update ", "EGS_MaterialValuationArea", " set ",

				"PrePriceDetermination", "=").append("PriceDetermination").append(",",

						"PreValuationClassID", "=").append("ValuationClassID")
				.append(",",

						"PrePriceType", "=").append("PriceType").append(",",

								"PreStockQuantity", "=").append("StockQuantity").append(",",

										"PreStandardPrice", "=").append("StandardPrice")
				.append(",",

						"PreStockValue", "=").append("StockValue").append(",",

								"PreMovingPrice", "=").append("MovingPrice").append(",",

										"PreMovingValue", "=").append("MovingValue").append(
				",",

				"PreFiscalPeriod", "=").appendPara(PreFiscalPeriod).append(",",

						"PreFiscalYear", "=").appendPara(PreFiscalYear)

				.append(",",

						"FiscalPeriod", "=").appendPara(FiscalPeriod).append(",",

								"FiscalYear", "=").appendPara(FiscalYear).append(",",

										"FiscalYearPeriod", "=").appendPara(FiscalYearPeriod)

				.append(" where ", "FiscalYearPeriod", "=").appendPara(CurFiscalYearPeriod)
				.append(" And ", "ValuationAreaID", "=").appendPara(valuationAreaID);
		action.getMidContext().executeUpdate(sql);

	}

}
