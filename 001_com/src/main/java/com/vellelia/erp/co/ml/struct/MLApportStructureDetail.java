/*
 * One row of a joint product apportionment. For a head plant and material it gives a joint product
 * material, its ratio and a validity end value, plus a production version and a formula total that
 * are set later. Rows either come from a query table, read by column name, or are built directly
 * during joint product analysis with a fixed end value. getKey groups rows by plant and material,
 * and getDays measures how far the end value lies from a given value.
 */
package com.vellelia.erp.co.ml.struct;

import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;

public class MLApportStructureDetail {
	Long plantID = 0l;
	Long materialID = 0l;
	Long headOID = 0l;
	Long dtlOID = 0l;
	Long dtlVersionID = 0l;
	Long timeValidTo = 0l; // 有效性截止日期
	Long joinProductMaterialID = 0l; // 联副产品
	Long ppVersionID = 0l; // 生产版本
	BigDecimal equivalent = BigDecimal.ZERO; // 配比
	BigDecimal sumEquivalent = BigDecimal.ZERO; // 配方合计

	// 加载单据行新增
	public MLApportStructureDetail(RichDocumentContext context, DataTable dt) {
		// Reads columns from dt by lower-case name, where the joint product column is
		// "jointproductid"; ppVersionID and sumEquivalent keep their zero defaults until their
		// setters are called.
		this.headOID = dt.getLong("headoid");
		this.plantID = dt.getLong("headplantid");
		this.materialID = dt.getLong("headmaterialid");
		this.dtlOID = dt.getLong("dtloid");
		this.dtlVersionID = 0l;
		this.timeValidTo = dt.getLong("timevalidto");
		this.joinProductMaterialID = dt.getLong("jointproductid");
		this.equivalent = dt.getNumeric("equivalent");
	}

	// 分析联副产品新增
	public MLApportStructureDetail(RichDocumentContext context, Long plantID, Long materialID, Long joinProductMaterialID, Long ppVersionID, BigDecimal equivalent) {
		this.headOID = 0L;
		this.plantID = plantID;
		this.materialID = materialID;
		this.dtlOID = 0L;
		this.dtlVersionID = 0L;
		// Uses the fixed end value 99991231 instead of a value from a table.
		this.timeValidTo = 99991231L;
		this.joinProductMaterialID = joinProductMaterialID;
		this.ppVersionID = ppVersionID;
		this.equivalent = equivalent;
	}

	public String getKey() {
		// Uses "_" between plant and material, so plant 10 and material 25 give "10_25"; unlike
		// the key in COProductRateUtil, it leaves out the production version.
		return "" + plantID + "_" + materialID;
	}
	
	public Long getHeadOID() {
		return this.headOID;
	}

	public BigDecimal getEquialent() {
		return this.equivalent;
	}
	
	public void setEquivalent(BigDecimal equivalent) {
		this.equivalent = equivalent;
	}

	public Long getPlantID(){
		return this.plantID;
	}
	
	public Long getJoinProductMaterialID() {
		return this.joinProductMaterialID;
	}
	
	public Long getMaterialID() {
		return this.materialID;
	}
	
	public BigDecimal getSumEquialent() {
		return this.sumEquivalent;
	}
	
	public void setSumEquialent(BigDecimal sumEquivalent) {
		this.sumEquivalent = sumEquivalent;
	}
	
	public int getDays(int dateValue) {
		// The Long is narrowed with intValue and then subtracted, so an end value of 500 and a
		// dateValue of 470 give 30, and a result below zero means dateValue lies past the end.
		return this.timeValidTo.intValue() - dateValue;
	}
	
	public void setPPVersionID(Long ppVersionID) {
		this.ppVersionID = ppVersionID;
	}
	
	public Long getPPVersionID() {
		return this.ppVersionID;
	}
}
