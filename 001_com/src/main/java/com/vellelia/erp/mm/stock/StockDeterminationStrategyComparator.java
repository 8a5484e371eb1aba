/*
 * Orders material storage wrappers for stock determination by up to three ranked criteria from a
 * strategy header: a special-stock priority taken from the strategy's detail rows, an actual
 * value, and the quantity balance. Each criterion's Priority field gives its rank from 1 to 3, and
 * its Ascending, Descending and None flags give its direction. A criterion set to None, or ranked
 * outside 1 to 3, contributes nothing. Rows that tie on every criterion are ordered by batch code,
 * so the order is deterministic whenever batch codes differ.
 */
package com.vellelia.erp.mm.stock;

import com.vellelia.erp.billentity.EMM_StockDeterStrategyDtl;
import com.vellelia.erp.billentity.MM_StockDetermineStrategy;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yigo.mid.base.UserException;

import java.math.BigDecimal;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 库存确定比较器
 * 
 */
public class StockDeterminationStrategyComparator implements Comparator<MaterialStorageWrapper> {

	/**
	 * Supplies the priority ranks, the direction flags and the detail rows used for the
	 * special-stock lookup.
	 */
	private MM_StockDetermineStrategy strategy;

	protected StockDeterminationStrategyComparator(MM_StockDetermineStrategy strategy) {
		this.strategy = strategy;
	}

	/**
	 * Walks ranks 1 to 3, applies the criterion whose priority equals the current rank, and stops
	 * at the first non-zero result; if two criteria share a rank, the later one in the loop
	 * overwrites the earlier result. Example: priorities 2, 0, 1 apply the quantity balance first,
	 * then the special-stock priority. A UserException is rethrown to the sort caller.
	 */
	@Override
	public int compare(MaterialStorageWrapper materialStorage1, MaterialStorageWrapper materialStorage2) {

		int result = 0;
		try {
			for (int i = 1; i <= 3; i++) {
				if (result != 0) {
					break;
				}
				if (this.strategy.getPriority1() == i) {// 特殊库存优先码
					result = this.compareBySpecialStockPriority(materialStorage1, materialStorage2);
				}
				if (this.strategy.getPriority2() == i) {// 实际值
					result = this.compareByPlaceholderValue(materialStorage1, materialStorage2);
				}
				if (this.strategy.getPriority3() == i) {// 剩余数量
					result = this.compareByQuantityBalance(materialStorage1, materialStorage2);
				}
			}
			if (result == 0) {
				result = materialStorage1.getBatchCode().compareTo(materialStorage2.getBatchCode());
			}
		} catch (Throwable e) {
			if (e instanceof UserException) {
				throw (UserException) e;
			}

		}
		return result;
	}

	/**
	 * 根据特殊库存优先码排序
	 * 
	 * @param materialStorage1
	 * @param materialStorage2
	 * @return
	 * @throws Throwable
	 */
	private int compareBySpecialStockPriority(MaterialStorageWrapper materialStorage1, MaterialStorageWrapper materialStorage2) throws Throwable {
		// Maps each row's special identity to a detail-row indicator (K stays K, while E and _
		// both become F), then takes the PriorityIndicator of the first detail row that matches
		// that indicator and the row's storage location. Any identity other than K, E or _ is
		// rejected as bad stock data. The strategy therefore needs a matching detail row for every
		// indicator and location found in the stock rows.
		String specialIdentity = materialStorage1.getSpecialIdentity();// 特殊库存标识
		if (!specialIdentity.equalsIgnoreCase("K") && !specialIdentity.equalsIgnoreCase("E") && !specialIdentity.equalsIgnoreCase("_")) {
			throw new UserException(-1, "库存确定策略库存数据错误！");
		}
		String specialStockIndicator = specialIdentity.equalsIgnoreCase("K") ? "K" : "F";
		Long storageLocationID = materialStorage1.getStorageLocationID();
		// 获取特殊库存优先码
		List<EMM_StockDeterStrategyDtl> strategyList = this.strategy.emm_stockDeterStrategyDtls();
		Map<String, Object> conditionMap = EntityUtil.toMap("SpecialStockIndicator", specialStockIndicator, "StorageLocationID", storageLocationID);
		List<EMM_StockDeterStrategyDtl> filterList = EntityUtil.filter(strategyList, conditionMap);
		Integer order1 = filterList.get(0).getPriorityIndicator();

		specialIdentity = materialStorage2.getSpecialIdentity();// 特殊库存标识
		if (!specialIdentity.equalsIgnoreCase("K") && !specialIdentity.equalsIgnoreCase("E") && !specialIdentity.equalsIgnoreCase("_")) {
			throw new UserException(-1, "库存确定策略库存数据错误！");
		}
		specialStockIndicator = specialIdentity.equalsIgnoreCase("K") ? "K" : "F";
		storageLocationID = materialStorage2.getStorageLocationID();
		conditionMap = EntityUtil.toMap("SpecialStockIndicator", specialStockIndicator, "StorageLocationID", storageLocationID);
		filterList = EntityUtil.filter(strategyList, conditionMap);
		Integer order2 = filterList.get(0).getPriorityIndicator();

		// Only Ascending1 and Descending1 set the direction; with None1 or no flag set, this
		// criterion reports the two rows as equal.
		if (this.strategy.getAscending1() == 1) {// 升序
			return order1.compareTo(order2);
		} else if (this.strategy.getDescending1() == 1) {// 降序
			return order2.compareTo(order1);
		} else if (this.strategy.getNone1() == 1) {// 无

		}
		return 0;
	}

	/**
	 * 根据实际值排序，实际值目前以零占位，比较结果恒为相等
	 * 
	 * @param materialStorage1
	 * @param materialStorage2
	 * @return
	 */
	private int compareByPlaceholderValue(MaterialStorageWrapper materialStorage1, MaterialStorageWrapper materialStorage2) throws Throwable {
		BigDecimal actualValue1 = BigDecimal.ZERO;
		BigDecimal actualValue2 = BigDecimal.ZERO;

		if (this.strategy.getAscending2() == 1) {// 升序
			return actualValue1.compareTo(actualValue2);
		} else if (this.strategy.getDescending2() == 1) {// 降序
			return actualValue2.compareTo(actualValue1);
		} else if (this.strategy.getNone2() == 1) {// 无

		}
		return 0;
	}

	/**
	 * 根据剩余数量排序
	 *
	 * 
	 * @param materialStorage1
	 * @param materialStorage2
	 * @return
	 * @throws Throwable
	 */
	private int compareByQuantityBalance(MaterialStorageWrapper materialStorage1, MaterialStorageWrapper materialStorage2) throws Throwable {
		// Sorts on the stored quantity balance, which is a different getter from the remaining
		// quantity that StockDetermination allocates from.
		if (this.strategy.getAscending3() == 1) {// 升序
			return materialStorage1.getQuantityBalance().compareTo(materialStorage2.getQuantityBalance());
		} else if (this.strategy.getDescending3() == 1) {// 降序
			return materialStorage2.getQuantityBalance().compareTo(materialStorage1.getQuantityBalance());
		} else if (this.strategy.getNone3() == 1) {// 无

		}
		return 0;
	}

}
