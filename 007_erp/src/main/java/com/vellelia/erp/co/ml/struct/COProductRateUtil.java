/*
 * Groups, for one plant, material and production version, the quantity of that material, the total
 * co-product quantity and the list of coefficient details used to split amounts among them. The
 * key built in each constructor identifies the group. setProductRateList stamps each detail with
 * this version before storing the list.
 */
package com.vellelia.erp.co.ml.struct;

import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Output工厂和物料，及供着中的所有联产品项
 */
public class COProductRateUtil {
    RichDocumentContext context;
    String key;//plantID-materialID-ppversionID
    Long materialID;
    Long plantID;
    Long ppVersionID;
    BigDecimal totalQuantity = BigDecimal.ZERO;//产出联产品总量
    BigDecimal quantity = BigDecimal.ZERO;//本级销售数量
    
    public static final String JOIN="-";
    public List<MLApportStructureDetail> _ProductRateList = new ArrayList<>(); // 系数比例

    public COProductRateUtil(RichDocumentContext context, Long materialID, Long plantID, Long ppVersionID) {
        this.context = context;
        this.materialID = materialID;
        this.plantID = plantID;
        this.ppVersionID = ppVersionID;
        // For plant 3, material 7 and version 2 the key is "3-7-2"; a null ID appears as "null" in
        // the key.
        this.key = plantID+JOIN+materialID+JOIN+ppVersionID;
    }

    public COProductRateUtil(RichDocumentContext context, Long materialID, Long plantID, Long ppVersionID, BigDecimal quantity, BigDecimal totalQuantity) {
        this.context = context;
        this.materialID = materialID;
        this.plantID = plantID;
        this.ppVersionID = ppVersionID;
        this.totalQuantity = totalQuantity;
        this.quantity = quantity;
        this.key = plantID+JOIN+materialID+JOIN+ppVersionID;
    }

    /**
     * 获取key
     * plantID/materialID/ppversion
     */
    public String getKey() {
		return key;
	}

	/**
     * 设置本级物料数量
     */
    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    /**
     * 设置产生的所有联产品总用量
     */
    public void setTotalQuantity(BigDecimal totalQuantity) {
        this.totalQuantity = totalQuantity;
    }

    /**
     * 获取产生的所有联产品总用量
     * @return
     */
    public BigDecimal getTotalQuantity() {
        return totalQuantity;
    }

    /**
     * 设置系数比例
     * 
     * @param ret
     */
    public void setProductRateList(List<MLApportStructureDetail> ret) {
        // Writes ppVersionID into every detail of the passed list and then keeps that same list,
        // so the caller's objects are changed too; a null list throws NullPointerException.
        for(MLApportStructureDetail structDetail:ret){
            structDetail.setPPVersionID(this.ppVersionID);
        }
        _ProductRateList = ret;
    }

    /**
     * 获取系数比例
     */
    public List<MLApportStructureDetail> getProductRateList() {
        return _ProductRateList;
    }
    
}
