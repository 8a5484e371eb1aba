/*
 * Clears material data through a shared ClearDataFunction. Three material tables are cleared by
 * name, and then either the V_Material view is cleared or the valuation-area records are adjusted
 * with SQL. Each step first writes a section header: it is appended to the SQL file at
 * clearDataFunction.path when the operate mode is createSQL, and logged otherwise.
 */
package com.vellelia.erp.basis.cleardata;

import com.vellelia.yes.common.util.DebugUtil;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.FileUtil;

/**
 * 清理物料数据
 */
public class ClearMaterial {

	/**
	 * 清理物料表单
	 */
	public static void clearMaterial(ClearDataFunction clearDataFunction, boolean isClearView) throws Throwable {
		if ("createSQL".equalsIgnoreCase(clearDataFunction.operate)) {
			FileUtil.String2File("-- 处理表单 Material \n", clearDataFunction.path, "UTF-8", true);
		} else {
			DebugUtil.info("-- 处理表单 Material \n");
		}
		String[] tableMaterials = new String[] { "MaterialEBEW", "MaterialQBEW", "Material_FI_H" };
		for (int i = 0; i < tableMaterials.length; i++) {
			clearDataFunction.clearTable(tableMaterials[i]);
		}

		// With isClearView set, the valuation-area delete and update are skipped entirely.
		if (isClearView) {
			clearDataFunction.clearTable("V_Material");
		} else {
			deleteValuationType(clearDataFunction);
			updateFinanceFields(clearDataFunction);
		}
	}

	/**
	 * 删除物料自动评估类型
	 */
	private static void deleteValuationType(ClearDataFunction clearDataFunction) throws Throwable {
		if ("createSQL".equalsIgnoreCase(clearDataFunction.operate)) {
			FileUtil.String2File("-- 删除物料自动评估类型 \n", clearDataFunction.path, "UTF-8", true);
		} else {
			DebugUtil.info("-- 删除物料自动评估类型 \n");
		}
		SqlString sql = new SqlString();
		String materialCategory = "EMM_GlobalCategories";
		String OIDColumn = "OID";
		String materialCategoryType = "EGS_MaterialValuationArea";

		// Removes valuation-area rows with a positive ValuationTypeID whose valuation category has
		// AutoSetValuationType set to 1.
		sql.append("Delete from ", materialCategoryType, " Where ", "ValuationTypeID", ">0 And ",
				"ValuationCategoriesID", " in (Select ", OIDColumn,
				" From ", materialCategory, " Where ", "AutoSetValuationType", "=1)");
		clearDataFunction.excute(sql, materialCategoryType);
	}

	/**
	 * 修改物料财务表单字段
	 */
	private static void updateFinanceFields(ClearDataFunction clearDataFunction) throws Throwable {
		if ("createSQL".equalsIgnoreCase(clearDataFunction.operate)) {
			FileUtil.String2File("-- 修改物料财务表单字段 \n", clearDataFunction.path, "UTF-8", true);
		} else {
			DebugUtil.info("-- 修改物料财务表单字段 \n");
		}
		SqlString sql;
		String materialCategoryType = "EGS_MaterialValuationArea";
		String field_priceType = "PriceType";

		sql = new SqlString();
		// Zeroes stock value, moving value, stock quantity, ProSettle and the previous-period and
		// previous-year values on every valuation-area row, with no WHERE clause. It also copies
		// the current PriceType into Pre_PriceType and PreYear_PriceType.
		sql.append("update ", materialCategoryType, " set ", "StockValue", "=0", " , ",
				"MovingValue", "=0", " , ", "StockQuantity", "=0", " , ",
				"ProSettle", "=0", " , ", "Pre_StockValue", "=0", " , ",
				"Pre_StockQuantity", "=0", " , ", "Pre_PriceType", "=").append(
				field_priceType);
		sql.append(" , ", "PreYear_StockValue", "=0", " , ", "PreYear_StockQuantity", "=0",
				" , ", "PreYear_PriceType", "=").append(field_priceType);
		clearDataFunction.excute(sql, materialCategoryType);
	}
}
