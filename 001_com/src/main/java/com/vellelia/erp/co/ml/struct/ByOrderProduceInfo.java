/*
 * Carries, for each plant, material, sales order item, WBS and valuation type, the opening,
 * closing and receipt quantities and stock values, plus several difference amounts, for
 * make-to-order production. Instances come from the static factories. newSimpleByOrderProduceInfo
 * fills only the keys and the two quantities and sets every amount to zero. toString prints only
 * the key fields.
 */
package com.vellelia.erp.co.ml.struct;

import java.math.BigDecimal;

public class ByOrderProduceInfo {
	/**
	 * Appended by toString so that entries joined into one string appear one per line.
	 */
	public final static String RN = "\r\n";

	public Long plantID;// 工厂
	public Long materialID;
	public Long SalesOrderID; // 销售单ID
	public int SalesOrderItemNumber;// 行号
	public BigDecimal quantity_c;// 期初数量
	public BigDecimal quantity_o; // 期末数量
	public Long valuationTypeID;
	public Long wbsID;
	public Long SalesOrderDtlID;
	public BigDecimal stockMoney_c; // 期初金额
	public BigDecimal stockMoney_o; // 期末金额
	public BigDecimal quantity_i; // 实际入量
	public BigDecimal stockMoney_i; // 实际入库金额

	public BigDecimal moveTypePrice;
	public BigDecimal diffMoney_c_s; // 品种差异-标准
	public BigDecimal diffMoney_c_m; // 品种差异-材料
	public BigDecimal diffMoney_i_s; // 存货差异-标准
	public BigDecimal diffMoney_o; // 存货差异-实际

	/**
	 * Stays false unless a caller passes true to the full factory.
	 */
	public boolean haseVN = false; // 是否有VN转结

	/**
	 * Copies each argument straight into its field; no argument is checked, defaulted or copied,
	 * so a null amount stays null.
	 */
	public static ByOrderProduceInfo newByOrderProduceInfo(Long plantID, Long materialID, Long SalesOrderID, int SalesOrderItemNumber, BigDecimal quantity_c,
			BigDecimal quantity_o, BigDecimal quantity_i, Long valuationTypeID, Long SalesOrderDtlID, Long wbsID, BigDecimal stockMoney_c,
			BigDecimal stockMoney_o, BigDecimal stockMoney_i, BigDecimal moveTypePrice, BigDecimal diffMoney_c_s, BigDecimal diffMoney_c_m,
			BigDecimal diffMoney_i_s, BigDecimal diffMoney_o, boolean haseVN) {
		ByOrderProduceInfo b = new ByOrderProduceInfo();
		b.plantID = plantID;
		b.materialID = materialID;
		b.SalesOrderID = SalesOrderID;
		b.SalesOrderItemNumber = SalesOrderItemNumber;
		b.quantity_c = quantity_c;
		b.quantity_o = quantity_o;
		b.quantity_i = quantity_i;
		b.quantity_o = quantity_o;
		b.valuationTypeID = valuationTypeID;
		b.SalesOrderDtlID = SalesOrderDtlID;
		b.wbsID = wbsID;

		b.stockMoney_c = stockMoney_c;
		b.stockMoney_o = stockMoney_o;
		b.stockMoney_i = stockMoney_i;
		b.moveTypePrice = moveTypePrice;
		b.diffMoney_c_s = diffMoney_c_s;
		b.diffMoney_c_m = diffMoney_c_m;
		b.diffMoney_i_s = diffMoney_i_s;
		b.diffMoney_o = diffMoney_o;

		b.haseVN = haseVN;

		return b;
	}

	// 只带期初数量、期末数量，其余金额和数量均为零
	static ByOrderProduceInfo newSimpleByOrderProduceInfo(Long plantID, Long materialID, Long SalesOrderID, int SalesOrderItemNumber, BigDecimal quantity_c,
			BigDecimal quantity_o, Long valuationTypeID, Long SalesOrderDtlID, Long wbsID) {
		// In the call, quantity_i, the three stock money values, moveTypePrice and the four
		// difference amounts (nine values) are all BigDecimal.ZERO, and haseVN is false.
		return newByOrderProduceInfo(plantID, materialID, SalesOrderID, SalesOrderItemNumber, quantity_c, quantity_o, BigDecimal.ZERO, valuationTypeID,
				SalesOrderDtlID, wbsID, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO,
				BigDecimal.ZERO, false);
	}

	@Override
	public String toString() {
		// Prints identifying keys only, with no quantities or amounts; valuationTypeID comes last
		// and is followed by RN.
		return "plantID=" + this.plantID + "," + "materialID=" + this.materialID + "," + "SalesOrderID=" + this.SalesOrderID + ","
				+ "SalesOrderItemNumber=" + this.SalesOrderItemNumber + ",SalesOrderDtlID=" + this.SalesOrderDtlID + ",wbsID=" + this.wbsID
				+ ",valuationTypeID=" + this.valuationTypeID + RN;
	}

}
