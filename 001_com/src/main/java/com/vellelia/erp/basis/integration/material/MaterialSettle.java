/*
 * Closes one fiscal period for one valuation area by running three SQL statements against
 * EGS_MaterialValuationArea in a fixed order. First it repairs rows whose combined period key is
 * missing. It then copies the rows of the closing period into EGS_Material_FI_H. Finally it saves
 * each row's current values in its Pre_ columns and moves the row's year and period keys to the
 * next period, which PeriodFormula derives from the period type of the owning company code.
 */
package com.vellelia.erp.basis.integration.material;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.basis.integration.valueString.CommonBasis;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.parameterizedsql.SqlString;

public class MaterialSettle {

	/**
	 * The repair must run first so that rows with a zero key can match the FiscalYearPeriod filter
	 * of the later statements. The history copy must come before the update, because the update
	 * moves the rows away from the closing period and they would no longer match.
	 */
	public static void Settle(EntityContextAction context, Long ValuationAreaID, int FiscalYearPeriod)
			throws Throwable {
		// 修复年度期间为0的记录
		fixInvalidFiscalYearPeriods(context, FiscalYearPeriod);

		// 保存到历史表
		insertMaterialFIHistory(context, ValuationAreaID, FiscalYearPeriod);

		// 会计年度
		int fiscalYear = CommonBasis.getFIYear(FiscalYearPeriod);

		// 会计期间
		int fiscalPeriod = CommonBasis.getFIPeriod(FiscalYearPeriod);

		// 获取公司代码
		Long companyCodeID = BK_Plant.load(context.getMidContext(), ValuationAreaID).getCompanyCodeID();

		// 获取下一期间
		PeriodFormula pf = new PeriodFormula(context.getMidContext());
		// The company code is found through the plant whose ID equals the valuation area ID; its
		// period type decides how PeriodFormula steps to the next period.
		BK_CompanyCode companyCode = BK_CompanyCode.load(context.getMidContext(), companyCodeID);
		// The result is a combined year-period value, which CommonBasis splits back into year and
		// period for the update.
		int finalNextPeriod = pf.getNextFiscalYearPeriod(companyCode.getPeriodTypeID(), fiscalYear, fiscalPeriod);

		// 更新上期金额，上期价格，上期期间
		updatePreviousValuesAndPeriod(context, ValuationAreaID, fiscalYear, fiscalPeriod, FiscalYearPeriod,
				CommonBasis.getFIYear(finalNextPeriod), CommonBasis.getFIPeriod(finalNextPeriod), finalNextPeriod);

	}

	/**
	 * 修复年度期间值小于等于0的记录，按 年度*1000+期间 重新计算
	 *
	 * @param context
	 * @param FiscalYearPeriod
	 * @throws Throwable
	 */
	private static void fixInvalidFiscalYearPeriods(EntityContextAction context, int FiscalYearPeriod)
			throws Throwable {
		// The statement has no valuation area filter, so it rebuilds the key of every qualifying
		// row in the table. Only rows with a positive year and a positive period are rebuilt; for
		// example, FiscalYear 7 and FiscalPeriod 3 give 7003.
		SqlString sqlString = new SqlString().append("update ", "EGS_MaterialValuationArea", " set ",
				"FiscalYearPeriod", "=", "FiscalYear", "*1000+",
				"FiscalPeriod", " where ", "FiscalYearPeriod",
				"<=0 and ", "FiscalYear", ">0 and ", "FiscalPeriod",
				">0 ");
		context.getMidContext().executeUpdate(sqlString);
	}
	
	/**
	 * 将物料账类价值维度数据保存到历史表
	 * 
	 * @param context
	 * @param ValuationAreaID
	 * @param FiscalYearPeriod
	 * @throws Throwable
	 */
	private static void insertMaterialFIHistory(EntityContextAction context, Long ValuationAreaID,
			int FiscalYearPeriod) throws Throwable {

		SqlString sqlString = new SqlString();
		// The insert column list and the select list below are matched by position, so a column
		// added to one must go at the same place in the other.
		sqlString.append("insert into ", "EGS_Material_FI_H", " (", "SOID", ",",
				"MaterialID", ",", "OID", ",", "ClientID", ",",
				"CompanyCodeID", ",", "FiscalYear", ",", "FiscalPeriod",
				",", "FiscalYearPeriod", ",", "ValuationAreaID", ",",
				"ValuationTypeID", ",", "SRCDTLID", ",",
				"PS_WBSElementID", ",", "PriceType", ",",
				"StandardPrice", ",", "MovingPrice", ",",
				"ValuationStock",",", // 估价库存
				"StockQuantity", ",", "StockValue", ",", "MovingValue",
				",", "ValuationClassID", ",", "ValuationCategoriesID", ")");
		// The source SOID fills both SOID and MaterialID, SRCDTLID and PS_WBSElementID are set to
		// -1, ValuationStock is the literal '_', and ClientID comes from the calling context
		// rather than from the row.
		sqlString.append("select ", "SOID", ",", "SOID", ",", "OID",
				",", context.getClientID(), " ClientID", ",", "CompanyCodeID", ",",
				"FiscalYear", ",", "FiscalPeriod", ",",
				"FiscalYearPeriod", ",", "ValuationAreaID", ",",
				"ValuationTypeID", ",-1,-1", ",", "PriceType", ",",
				"StandardPrice", ",", "MovingPrice", ", '_' ValuationStock",",", // 估价库存
				"StockQuantity", ",", "StockValue", ",",
				"MovingValue", ",", "ValuationClassID", ",",
				"ValuationCategoriesID", " from ", "EGS_MaterialValuationArea",
				" where ", "FiscalYearPeriod", "=").appendPara(FiscalYearPeriod)
				.append(" And ", "ValuationAreaID", "=").appendPara(ValuationAreaID);

		context.getMidContext().executeUpdate(sqlString);
	}

	// 更新上期金额，上期价格到物料价值维信息中，并变到下期
	private static void updatePreviousValuesAndPeriod(EntityContextAction context, Long ValuationAreaID,
			int preFiscalYear, int preFiscalPeriod, int preFiscalYearPeriod, int finalNextYear, int finalNextPeriod,
			int finalNextYearPeriod) throws Throwable {

		// The where clause limits the update to the rows just copied to history, and the key
		// columns are overwritten with the next period. Pre_FiscalYear and Pre_FiscalPeriod take
		// the closing period's year and period from the parameters rather than from the row.
		SqlString sqlString = new SqlString().append("update ", "EGS_MaterialValuationArea", " set ",
				"Pre_PriceDetermination", "=")
				.append("PriceDetermination")
				// 上期价格确定
				.append(",", "Pre_ValuationClassID", "=")
				.append("ValuationClassID")
				// 上期评估类
				.append(",", "Pre_PriceType", "=")
				.append("PriceType")
				// 上期控制方式
				.append(",", "Pre_StockQuantity", "=")
				.append("StockQuantity")
				// 上期库存数量
				.append(",", "Pre_StandardPrice", "=")
				.append("StandardPrice")
				// 上期标准成本价
				.append(",", "Pre_StockValue", "=")
				.append("StockValue")
				// 上期库存金额
				.append(",", "Pre_MovingPrice", "=")
				.append("MovingPrice")
				// 上期移动平均价
				.append(",", "Pre_MovingValue", "=")
				.append("MovingValue")
				// 上期移动平均价金额
				.append(",", "Pre_FiscalPeriod", "=").appendPara(preFiscalPeriod)
				// 上期期间记录
				.append(",", "Pre_FiscalYear", "=").appendPara(preFiscalYear)
				.append(",", "FiscalPeriod", "=").appendPara(finalNextPeriod)
				// 变到下期
				.append(",", "FiscalYear", "=").appendPara(finalNextYear).append(",",
						"FiscalYearPeriod", "=")
				.appendPara(finalNextYearPeriod).append(" where ", "FiscalYearPeriod", "=")
				.appendPara(preFiscalYearPeriod).append(" And ", "ValuationAreaID", "=")
				.appendPara(ValuationAreaID);

		context.getMidContext().executeUpdate(sqlString);

	}

}
