/*
 * Allocates a requested stock quantity of one material in one plant across its stock-type-1
 * EMM_MaterialStorage rows, following a stock determination strategy. The constructor only stores
 * the inputs. determination() queries the matching rows, wraps them, sorts them with
 * StockDeterminationStrategyComparator, and fills each wrapper's determination quantity in sorted
 * order until the amount is covered or the strategy's split limit is reached. The value field is
 * used up during this pass, so it is zero after a successful call, and the filled wrappers are
 * read back through getMaterialStorageWrapperList(). Any amount left uncovered raises an exception
 * that names the material and its base unit.
 */
package com.vellelia.erp.mm.stock;

import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_Unit;
import com.vellelia.erp.billentity.EMM_MaterialStorage;
import com.vellelia.erp.billentity.EMM_StockDeterStrategyDtl;
import com.vellelia.erp.billentity.MM_StockDeterminationStrategy;
import com.vellelia.yes.common.util.DebugUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 库存确定策略
 * 
 */
public class StockDetermination {

	/**
	 * Supplies the client ID, the SQL execution and the context for the loaders used to build the
	 * error message.
	 */
	private RichDocumentContext context;

	/* 物料库存及其确定数量 */
	private List<MaterialStorageWrapper> materialStorageWrapperList;

	/**
	 * Its detail rows choose which special-stock kinds and storage locations are queried, and its
	 * split criterion caps how many storage rows determination() may draw from.
	 */
	private MM_StockDeterminationStrategy stockDeterminationStrategy;// 库存确定策略头

	/* 确定值 */
	private BigDecimal value;

	/* 工厂 */
	private Long plantID;

	/* 物料 */
	private Long materialID;

	/* 库位：0表示库存可以在该物料的所有库位上再进行确定 */
	private Long storageLocationID;

	/**
	 * Nothing is validated here; storageLocationID and value must be non-null, because
	 * loadMaterialStorages unboxes storageLocationID and determination() calls compareTo on value.
	 */
	public StockDetermination(RichDocumentContext context, Long plantID, Long materialID, Long storageLocationID,
			MM_StockDeterminationStrategy stockDeterminationStrategy, BigDecimal value) {
		this.context = context;
		this.plantID = plantID;
		this.materialID = materialID;
		this.storageLocationID = storageLocationID;
		this.stockDeterminationStrategy = stockDeterminationStrategy;
		this.value = value;
	}

	/**
	 * Builds one OR-ed condition per strategy detail row and runs the storage query; the sorted
	 * wrappers are stored in materialStorageWrapperList and also returned.
	 */
	private List<MaterialStorageWrapper> loadMaterialStorages() throws Throwable {
		DebugUtil.debug("stockDetermination 物料库存确定开始");
		List<EMM_StockDeterStrategyDtl> strategyDtlList = null;
		SqlString specialSqlString = new SqlString();

		SqlString storageSqlString = new SqlString();
		// With a specific location, only the detail rows for that location are used; with 0 or
		// less, all rows apply and the query is not restricted by location.
		if (storageLocationID > 0) {
			strategyDtlList = this.stockDeterminationStrategy.emm_stockDeterStrategyDtls("StorageLocationID",
					storageLocationID);
		} else {
			strategyDtlList = this.stockDeterminationStrategy.emm_stockDeterStrategyDtls();
		}

		for (EMM_StockDeterStrategyDtl strategyDtl : strategyDtlList) {
			SqlString tmpModeSqlString = new SqlString();
			if (storageLocationID > 0) {
				tmpModeSqlString.append(" and StorageLocationID=").appendPara(storageLocationID);
			}
			
			SqlString tmpSqlString = new SqlString();
			// A detail row with indicator K selects SpecialIdentity 'K'; every other indicator
			// maps to SpecialIdentity '_'.
			if(strategyDtl.getSpecialStockIndicator().equalsIgnoreCase("K")){
				tmpSqlString.append(" SpecialIdentity='K'");	
			}else{
				tmpSqlString.append(" SpecialIdentity='_'");
			}			
			// Example: for location 5 and detail rows K and F, the text becomes
			// (SpecialIdentity='K' and StorageLocationID=?) or (SpecialIdentity='_' and
			// StorageLocationID=?), with 5 bound twice.
			tmpSqlString = new SqlString().append("(").append(tmpSqlString).append(tmpModeSqlString).append(")");
			
			specialSqlString.append(tmpSqlString).append(" or ");
		}

		if (!StringUtil.isEmptyStr(specialSqlString.getSql())) {
			// The substring drops the trailing " or " (4 characters) left by the loop, and the
			// location parameters are copied separately because only the SQL text is appended;
			// with no detail rows, no special-stock filter is added at all.
			storageSqlString.append(" and (").append(specialSqlString.getSql().substring(0, specialSqlString.length() - 4)).append(")");
			for (Object n : specialSqlString.getParameterListNotNull()) {
				storageSqlString.getParameterListNotNull().add(n);
			}
		}

		SqlString storageSql = new SqlString().append("select * from EMM_MaterialStorage where ClientID=%? and PlantID=%? and MaterialID=%? and StockType=1 ").append(
				storageSqlString);
		// Binds the client, plant and material, in that order, to the three %? placeholders.
		storageSql = SqlString.format(storageSql, this.context.getClientID(), this.plantID, this.materialID);
		DataTable storageDt = this.context.getResultSet(storageSql);
		// No matching rows means nothing can be allocated, so the full requested value is reported
		// as open.
		if (storageDt.size() == 0) {// 检查库存是否确定完毕

			throwRemainingQuantityException();
		}
		DebugUtil.debug("stockDetermination 物料库存查询 结果记录数" + storageDt.size());
		this.materialStorageWrapperList = new ArrayList<MaterialStorageWrapper>(storageDt.size());
		for (int i = 0, size = storageDt.size(); i < size; i++) {
			Long oid = storageDt.getLong(i, "OID");
			EMM_MaterialStorage materialStorage = EMM_MaterialStorage.parseRowset(storageDt, oid, i);
			this.materialStorageWrapperList.add(new MaterialStorageWrapper(materialStorage));
		}
		DebugUtil.debug("stockDetermination 物料库存确定结束");

		/* 使用库存确定比较器排序 */
		StockDeterminationStrategyComparator cmp = new StockDeterminationStrategyComparator(this.stockDeterminationStrategy);
		// Sorting before allocation is what lets the strategy's priorities decide which storage
		// rows are drawn from first.
		Collections.sort(this.materialStorageWrapperList, cmp);

		return materialStorageWrapperList;
	}

	/**
	 * Greedy allocation. Example: value 10 and sorted remainders 4, 0, 8 give 4 to the first row
	 * (value becomes 6), skip the empty row without counting a split, then give 6 to the third row
	 * and stop at zero.
	 */
	public void determination() throws Throwable {
		loadMaterialStorages();
		// Counts only rows that actually received quantity; it is at least 1 whenever it is
		// checked, so a split criterion of 0 or less never ends the loop early.
		int splitCount = 0;
		for (int i = 0; i < this.materialStorageWrapperList.size(); i++) {
			MaterialStorageWrapper materialStorageWrapper = this.materialStorageWrapperList.get(i);
			BigDecimal remainingQuantity = materialStorageWrapper.getRemainderQuantity();
			if (remainingQuantity.compareTo(BigDecimal.ZERO) > 0) {
				splitCount++;
				if (remainingQuantity.compareTo(this.value) >= 0) {
					materialStorageWrapper.addDeterminationQuantity(this.value);
					this.value = BigDecimal.ZERO;
				} else {
					materialStorageWrapper.addDeterminationQuantity(remainingQuantity);
					this.value = this.value.subtract(remainingQuantity);
				}
				if (this.value.compareTo(BigDecimal.ZERO) == 0) {
					break;
				}
				// If the split limit is reached while value is still above zero, the check below
				// throws.
				if (splitCount == this.stockDeterminationStrategy.getSplitCriterion()) {
					break;
				}
			}

		}
		if (this.value.compareTo(BigDecimal.ZERO) > 0) {// 检查库存是否确定完毕

			this.throwRemainingQuantityException();
		}
	}

	/**
	 * Loads the material and its base unit only to build the message, which shows the current
	 * value, meaning the unallocated rest.
	 */
	private void throwRemainingQuantityException() throws Throwable {

		BK_Material bK_Material = BK_Material.loader(this.context).OID(this.materialID).load();
		BK_Unit bK_Unit = BK_Unit.loader(this.context).OID(bK_Material.getBaseUnitID()).load();// 基本单位

		String f = "库存确定之后，%s ST数量保持未清状态\t%s\t%s\t%s\t%s\n\t";
		String errorMsg = String.format(f, String.valueOf(this.value), bK_Material.getCode(),
				bK_Material.getCode() + " " + bK_Material.getName(), String.valueOf(this.value), bK_Unit.getCode());
		throw new Exception(errorMsg);
	}

	public List<MaterialStorageWrapper> getMaterialStorageWrapperList() {
		return materialStorageWrapperList;
	}

	public void setMaterialStorageWrapperList(List<MaterialStorageWrapper> materialStorageWrapperList) {
		this.materialStorageWrapperList = materialStorageWrapperList;
	}

	public MM_StockDeterminationStrategy getStockDeterminationStrategy() {
		return stockDeterminationStrategy;
	}

	public void setStockDeterminationStrategy(MM_StockDeterminationStrategy stockDeterminationStrategy) {
		this.stockDeterminationStrategy = stockDeterminationStrategy;
	}

	public BigDecimal getValue() {
		return value;
	}

	public void setValue(BigDecimal value) {
		this.value = value;
	}

}
