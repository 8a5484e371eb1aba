/*
 * Groups, for one plant, material and production version, a list of apportionment detail rows
 * together with a current quantity and a running total quantity. Each constructor builds the key
 * by joining plant, material and version with "-": plant 10, material 25 and version 3 give
 * "10-25-3", and a null part appears as "null". setProductRateList stamps this instance's version
 * onto every row before keeping the list.
 */
package com.vellelia.erp.co.ml.struct;

import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class COProductRateUtil {
	RichDocumentContext context;
	String key;
	Long materialID;
	Long plantID;
	Long ppVersionID;

	// 单据记录汇总数量
	BigDecimal totalQuantity = BigDecimal.ZERO;
	// 当前单据数量
	BigDecimal quantity = BigDecimal.ZERO;

	public static final String JOIN = "-";

	// 物料配比分析表
	public List<MLApportStructureDetail> _ProductRateList = new ArrayList<MLApportStructureDetail>();

	public COProductRateUtil(RichDocumentContext context, Long materialID, Long plantID, Long ppVersionID) {
		this.context = context;
		this.materialID = materialID;
		this.plantID = plantID;
		this.ppVersionID = ppVersionID;
		this.key = "" + plantID + JOIN + materialID + JOIN + ppVersionID;
	}

	/**
	 * Takes both quantities as given, while the shorter constructor leaves both at zero.
	 */
	public COProductRateUtil(RichDocumentContext context, Long materialID, Long plantID, Long ppVersionID, BigDecimal quantity, BigDecimal totalQuantity) {
		this.context = context;
		this.materialID = materialID;
		this.plantID = plantID;
		this.ppVersionID = ppVersionID;
		this.totalQuantity = totalQuantity;
		this.quantity = quantity;
		this.key = "" + plantID + JOIN + materialID + JOIN + ppVersionID;
	}

	public String getKey() {
		return key;
	}

	public void setQuantity(BigDecimal quantity) {
		this.quantity = quantity;
	}

	public void setTotalQuantity(BigDecimal totalQuantity) {
		this.totalQuantity = totalQuantity;
	}

	public BigDecimal getTotalQuantity() {
		return this.totalQuantity;
	}

	/**
	 * Changes the passed rows in place and keeps the same list object, so later changes the caller
	 * makes to that list show up here as well.
	 */
	public void setProductRateList(List<MLApportStructureDetail> list) {
		for (MLApportStructureDetail ds : list) {
			ds.setPPVersionID(ppVersionID);
		}
		this._ProductRateList = list;
	}

	public List<MLApportStructureDetail> getProductRateList() {
		return this._ProductRateList;
	}
}
