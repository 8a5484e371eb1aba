/*
 * Collects plant-to-plant transfer quantities into a list of AllocatePlantInfo entries and nets
 * movements in both directions onto one entry. accumulate merges entries by material, plant pair,
 * sales order item and WBS. A reversed plant pair subtracts, so the sign of an entry's quantity
 * shows which way the net flow runs. findInfo then picks the entry in which a given plant is the
 * net receiver or the net sender.
 */
package com.vellelia.erp.co.ml.struct;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 工厂间调拨信息缓存集合
 */
class AllocatePlantInfos {

	List<AllocatePlantInfo> infos = new ArrayList<AllocatePlantInfo>();

	/**
	 * An entry matches when material, sales order item and WBS are equal. The same direction adds
	 * and the reversed direction subtracts: A→B 10 and then B→A 4 leaves one A→B entry of 6, and a
	 * further B→A 9 turns it into -3.
	 */
	void accumulate(int fromPlantID, int toPlantID, int materialID, BigDecimal quantity, int salesOrderItemNumber, int wbsID) {
		for (AllocatePlantInfo info : infos) {
			if (info.materialID == materialID) {
				if (info.fromPlantID == fromPlantID && info.toPlantID == toPlantID) {
					// 借方增加
					if (info.salesOrderItemNumber == salesOrderItemNumber && info.wbsID == wbsID) {
						info.quantity = info.quantity.add(quantity);
						return;
					}
				} else if (info.fromPlantID == toPlantID && info.toPlantID == fromPlantID) {
					// 贷方增加
					if (info.salesOrderItemNumber == salesOrderItemNumber && info.wbsID == wbsID) {
						info.quantity = info.quantity.subtract(quantity);
						return;
					}
				}
			}
		}

		// With no match, the new entry keeps the caller's direction and quantity exactly as given,
		// including a zero or negative value.
		AllocatePlantInfo info = new AllocatePlantInfo();
		info.fromPlantID = fromPlantID;
		info.toPlantID = toPlantID;
		info.materialID = materialID;
		info.quantity = quantity;
		info.salesOrderItemNumber = salesOrderItemNumber;
		info.wbsID = wbsID;
		infos.add(info);
	}

	List<AllocatePlantInfo> getInfos() {
		return infos;
	}

	// 查找分配信息
	AllocatePlantInfo findInfo(int plantID, int materialID, int salesOrderItemNumber, int wbsID) {
		for (AllocatePlantInfo info : infos) {
			if (info.materialID == materialID) {
				// An entry with a net quantity of zero fails both branches, so a transfer that is
				// fully offset is never returned; when nothing matches, the method returns null.
				if (info.toPlantID == plantID && info.quantity.compareTo(BigDecimal.ZERO) == 1) {
					// 接收货增加（借方）
					if (info.salesOrderItemNumber == salesOrderItemNumber && info.wbsID == wbsID) {
						return info;
					}
				} else if (info.fromPlantID == plantID && info.quantity.compareTo(BigDecimal.ZERO) == -1) {
					// 失去货减少（贷方）
					if (info.salesOrderItemNumber == salesOrderItemNumber && info.wbsID == wbsID) {
						return info;
					}
				}
			}
		}
		return null;
	}
}
