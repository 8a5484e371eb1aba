/*
 * Holds one co-product coefficient row: the producing plant and material, the co-product material,
 * the equivalence coefficient and a validity end. A row is built either from the current row of a
 * DataTable or from explicit values. getKey groups rows by plant and material, and ppVersionID is
 * filled in afterwards through setPPVersionID.
 */
package com.vellelia.erp.co.ml.struct;

import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;

public class MLApportStructureDetail {
    Long plantID = 0L;//按比例分摊时开始工厂/生产工厂
    Long materialID = 0L;//按比例分摊时开始物料ID/生产物料
    Long headOID = 0L;//分摊表ID
    Long dtlOID = 0L;//分摊表dtlID
    Long validFrom = 0L;//开始日期
    Long timeValidTo = 0L;//结束日期
    Long joinProductMaterialID = 0L;//联产品物料ID/产出物料
    Long ppVersionID = 0L;//生产版本
    BigDecimal equivalent = BigDecimal.ZERO;//折合系数
    BigDecimal sumEquivalent = BigDecimal.ZERO;//折合系数【辅助】
    
    
    /**
     * Reads from the DataTable's current row by column name; validFrom is fixed at 0, and
     * ppVersionID keeps its 0 default until it is set.
     */
    public MLApportStructureDetail(RichDocumentContext context, DataTable dt) {
        this.headOID = dt.getLong("headoid");
        this.plantID = dt.getLong("headplantid");//按比例分摊时开始工厂
        this.materialID = dt.getLong("headmaterialid");//按比例分摊时开始物料ID
        this.dtlOID = dt.getLong("dtloid");
        this.validFrom = 0L;//开始日期
        this.timeValidTo = dt.getLong("timevalidto");//结束日期
        this.joinProductMaterialID = dt.getLong("jointproductid");//联产品物料ID
        this.equivalent = dt.getNumeric("equivalent");//折合系数
    }

    /**
     * 此结构只用于，多阶联产品在折合系数分摊时的辅助构建对象
     * @param context
     * @param plantID
     * @param materialID
     * @param jointProductID
     * @param dtlOID
     * @param equivalent
     */
    public MLApportStructureDetail(RichDocumentContext context, Long plantID, Long materialID, Long jointProductID,
            Long dtlOID, BigDecimal equivalent) {
        this.headOID = 0L;
        this.plantID = plantID;
        this.materialID = materialID;
        this.dtlOID = 0L;
        this.validFrom = 0L;//开始日期
        // The ids are 0 and the end value is the fixed 99991231 rather than a value read from a
        // table.
        this.timeValidTo = 99991231L;//结束日期
        this.joinProductMaterialID = jointProductID;//联产品物料ID
        this.equivalent = equivalent;//折合系数
    }

    /**
     * Joins plant and material with "_"; for example, plant 3 and material 7 give "3_7". The
     * co-product material is not part of the key, so rows for different co-products of one plant
     * and material share a key.
     */
    public String getKey(){
        return plantID+"_"+materialID;
    }

    public Long getHeadOID() {
        return headOID;
    }

    public BigDecimal getEquialent() {
        return equivalent;
    }

    
    public void setEquivalent(BigDecimal equivalent) {
		this.equivalent = equivalent;
	}

	public Long getPlantID() {
        return plantID;
    }

    public Long getJoinProductMaterialID() {
        return joinProductMaterialID;
    }

    public Long getMaterialID() {
        return materialID;
    }

    public BigDecimal getSumEquialent() {
        return sumEquivalent;
    }
    public void setSumEquialent(BigDecimal sumEquivalent) {
        this.sumEquivalent = sumEquivalent;
    }

	/**
	 * Subtracts validDays from timeValidTo as plain ints; for example, 500 minus 200 gives 300,
	 * and the result is negative when validDays is larger.
	 */
	public int getDays(int validDays) {
		return timeValidTo.intValue() - validDays;
	}

    public void setPPVersionID(Long ppVersionID) {
        this.ppVersionID = ppVersionID;
    }

    public Long getPPVersionID() {
		return ppVersionID;
	}
}
