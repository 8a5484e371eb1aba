/*
 * Carries one price difference amount from the plant and material where it arises (src) to the
 * plant and material it is posted back to (tgt). It also holds the sales order, WBS, valuation
 * type, period and display keys used to group that amount. Three static factories build the
 * variants: newSingleStepDiff posts back to the same plant and material, newPPSubMaterialDiff to
 * another material in the same plant, and newAllotePlantDiff to another plant. Each factory fills
 * allCompTotalCostList with COSTCOUNT zeros. setJoinProductDiff and the setStockOverCheck
 * overloads then overwrite display or sub-adjust fields on an existing instance and return that
 * same instance.
 */
package com.vellelia.erp.co.ml.struct;

import com.vellelia.erp.billentity.ECO_MaterialLedgerDtl;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 在途差额等价。对于订单方式下的当期采购入库发生的价格差异--付款后，暂时不能清除，需要记录到【独立的维度】上去，用于期末结转时处理。
2.当期订单销售的分摊差额--是分摊后发生。
3.下一阶段的调拨---先进行一次暂估分摊。然后再调拨，先分摊再调拨。再次评估差额，在进行调整。
	一. 单步差异结构.
	期初对非联产品按订单生产产生的差额
一. 不是多步差异结构。
八. 联产品调拨的差额结构
链接产出数量*系数

 */
public class DiffStructure {

    public Long srcPlantID;//差额出现的工厂
    public Long srcMaterialID;//差额出现的物料
    public Long tgtPlantID;//差额回填的工厂
    public Long tgtMaterialID;//差额回填的物料
    /**
     * Starts at zero; only newSingleStepDiff and newPPSubMaterialDiff take a quantity, so a
     * structure from newAllotePlantDiff keeps zero unless it is set later.
     */
    public BigDecimal quantity= BigDecimal.ZERO;//数量
    public BigDecimal diffMoney= BigDecimal.ZERO;//差异=【移动价】-【标准价】
    /**
     * newSingleStepDiff sets this false and the other two factories set it true; a bare new
     * DiffStructure() also leaves it false.
     */
    public boolean isMultiStep;//是否是多步差异
    public boolean isWIPMultiStepSelf;//是否是工厂内自消耗-用于计量差额的区分1.XM
    /**
     * Left null for single-step structures and set to "VN" by both multi-step factories.
     */
    public String mtlUpdateStructureCategory;//成本移动的类型【移动类型】:V-125（工厂盘存），VN（不固定价格发票校验;订单生产类型）
    /**
     * Null for single-step, fixed at "VF" in newPPSubMaterialDiff, and taken from the
     * organicFamilyNameCode argument in newAllotePlantDiff.
     */
    public String OrgProcessCategory;//原来的凭证分类:V2（收货关联采购单转储），VF（工厂转储），
    public Long productID;

    /**
     * Set by the two multi-step factories; newSingleStepDiff leaves it at 0.
     */
    public int fiscalYearPeriod;
    
    //从头部取值
    public String headTransactionType = "";//事务类型
    /**
     * All three factories set this to 0 rather than leaving it null.
     */
    public Long accountId;//记账的科目
    public String Notes;//核算方式
    public String SrcFormKey;//来源单据

    //不是发生在本工厂的值大于0//订单生产计划时用
    public Long SalesOrderID = 0L;
    public Long parentSalesOrderID = 0L;
    public String SalesOrderDocNum = "";
    public int SalesOrderItemNumber = 0;
    public int parentSalesOrderItemNumber = 0;
    public Long salesOrderDtlID = 0L;
    public Long parentSalesOrderDtlID = 0L;
    /**
     * Defaults to "_"; only newPPSubMaterialDiff overwrites it.
     */
    public String SpecialIdentity = "_";//特殊库存标识
    /**
     * Every factory copies both valuation type keys from its arguments, so they are null only when
     * a caller passes null.
     */
    public Long valuationTypeID;
    public Long parentValuationTypeID;
    public String wIPObjectType;
    /**
     * newSingleStepDiff sets both WBS keys to 0; the multi-step factories copy them from their
     * arguments.
     */
    public Long wbsID;
    public Long parentWbsID;
    public String processCategoryAlt = "_";
    /**
     * Starts empty, and each factory appends COSTCOUNT zeros, so indexes 0 to 79 are readable and
     * replaceable on any factory-built structure. On a bare new DiffStructure() the list stays
     * empty and index access throws IndexOutOfBoundsException.
     */
    public List<BigDecimal> allCompTotalCostList = new ArrayList<BigDecimal>(); //期初安年度月份分析的移动差异

    public static final int COSTCOUNT = 80;

    /**
     * Defaults to false; no method here sets it.
     */
    public boolean isReaded = false;//是否已被读取 用于分批处理
    public Long costCenterID;//成本中心
    public Long displayWBSElementID;//WBS元素
    public Long networkID;//网络;
    public Long activityID;//工序

    /**
     * Defaults to 0 and is not set by any factory here.
     */
    public Long versionID= 0L;//供应商
    public boolean isJoinProduct= false;//是联产品计算（即物料结构差异）
    /**
     * The display keys default to 0. Every factory sets the display plant and material from its
     * src or tgt values and the display version to 0. setJoinProductDiff can overwrite all three.
     */
    public Long displanyPlantID = 0L;
    public Long displayMaterialID= 0L;//显示差异回填的物料
    public Long displayVersionID= 0L;//显示供应商
    /**
     * Both factors default to ONE, so multiplying a quantity by them leaves it unchanged until a
     * real coefficient is set; for example, 10 times ONE stays 10.
     */
    public BigDecimal equivalent = BigDecimal.ONE;//折合系数
    public BigDecimal sumEquivalent = BigDecimal.ONE;//折合系数
    /**
     * The four sub-adjust fields default to zero and are overwritten together by
     * setStockOverCheck.
     */
    public BigDecimal sumSubAdjustQty = BigDecimal.ZERO;//sum-被记录的辅料(分摊)差额数量'
    public BigDecimal subAdjustQty = BigDecimal.ZERO;//被记录的辅料(分摊)差额数量'
    public BigDecimal reCalQty = BigDecimal.ZERO;//（按数量）重新分摊的差额数量。如果是负值，重新分摊的差额药从变差额-=ReadQty-匹配上的分摊数量
    public BigDecimal subAdjustMoney = BigDecimal.ZERO;//被记录的辅料(分摊)差额贷叔金额。
    
    /**
     * Both change amounts default to zero; no method here writes them.
     */
    public BigDecimal stChangeMoney = BigDecimal.ZERO;//本期的变价差额
    public BigDecimal msChangeMoney = BigDecimal.ZERO;//前期的变价差额
    
    /**
     * Prints keys, amounts and sales order data, but not the cost list, the equivalents or the
     * sub-adjust fields. Each string ends with CRLF, so several strings appended together print
     * one per line.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("srcPlantID=").append(this.srcPlantID)
          .append(",tgtPlantID=").append(this.tgtPlantID)
          .append(",srcMaterialID=").append(this.srcMaterialID)
          .append(",tgtMaterialID=").append(this.tgtMaterialID)
          .append(",quantity=").append(this.quantity)
          .append(",diffMoney=").append(this.diffMoney)
          .append(",isMultiStep=").append(this.isMultiStep)
          .append(",mtlUpdateStructureCategory=").append(this.mtlUpdateStructureCategory)
          .append(",OrgProcessCategory=").append(this.OrgProcessCategory)
          .append(",productID=").append(this.productID)
          .append(",fiscalYearPeriod=").append(this.fiscalYearPeriod)
          .append(",headTransactionType=").append(this.headTransactionType)
          .append(",accountId=").append(this.accountId)
          .append(",Notes=").append(this.Notes)
          .append(",SalesOrderID=").append(this.SalesOrderID)
          .append(",parentSalesOrderID=").append(this.parentSalesOrderID)
          .append(",SalesOrderDocNum=").append(this.SalesOrderDocNum)
          .append(",SalesOrderItemNumber=").append(this.SalesOrderItemNumber)
          .append(",parentSalesOrderItemNumber=").append(this.parentSalesOrderItemNumber)
          .append(",parentSalesOrderDtlId=").append(this.parentSalesOrderDtlID)
          .append(",salesOrderDtlId=").append(this.salesOrderDtlID)
          .append(",SpecialIdentity=").append(this.SpecialIdentity)
          .append(",valuationTypeID=").append(this.valuationTypeID)
          .append(",parentValuationTypeID=").append(this.parentValuationTypeID)
          .append(",wbsID=").append(this.wbsID)
          .append(",parentWbsID=").append(this.parentWbsID)
          .append(",isReaded=").append(this.isReaded)
          .append(",displanyPlatID=").append(this.displanyPlantID)
          .append(",displayMaterialID=").append(this.displayMaterialID)
          .append(",displayVersionID=").append(this.displayVersionID)
          .append("\r\n");
        return sb.toString();
    }

    /**
     * 初始化结构对象：单步，即不是多步，可以是!isMultiStep
     * mtlUpdateStructureCategory;//成本移动的类型【移动类型】:单步时mtlUpdateStructureCategory为空
     * OrgProcessCategory;//原来的凭证分类:单步时OrgProcessCategory为空
     * displanyPlantID = srcPlantID,displayMaterialID = srcMaterialID,displayVersionID = 0
     * @param srcPlantID//差额出现的工厂 
     * @param srcMaterialID//差额出现的物料ID
     * @param quantity//数量
     * @param diffMoney//差额金额
     * @param valuationTypeID//评估类型
     * @param parentValuationTypeID//父级评估类型
     * @return
     */
    public static DiffStructure newSingleStepDiff(Long srcPlantID, Long srcMaterialID, BigDecimal quantity, BigDecimal diffMoney, Long valuationTypeID, Long parentValuationTypeID) {
        // Source and target are the same plant and material, so the difference is posted back
        // where it arose. The WBS keys become 0, and the sales order fields and fiscalYearPeriod
        // keep their defaults.
        DiffStructure ret = new DiffStructure();
        ret.isMultiStep = false;
        ret.srcPlantID=srcPlantID;
        ret.srcMaterialID=srcMaterialID;
        ret.tgtPlantID=srcPlantID;
        ret.tgtMaterialID=srcMaterialID;
        ret.quantity = quantity;
        ret.diffMoney = diffMoney;
        ret.mtlUpdateStructureCategory=null;
        ret.OrgProcessCategory=null;
        ret.valuationTypeID = valuationTypeID;
        ret.parentValuationTypeID = parentValuationTypeID;
        ret.wbsID = 0L;
        ret.parentWbsID = 0L;
        //盘点无法区分科目，都是付货成本;
        ret.accountId = 0L;//盘点先设置为0，用于与其他不一样的区分。
        ret.displanyPlantID = srcPlantID;
        ret.displayMaterialID = srcMaterialID;
        ret.displayVersionID = 0L;
        // Appends exactly COSTCOUNT zeros, because the list is newly created for this instance.
        for (int i = 0; i < COSTCOUNT; i++) {
            ret.allCompTotalCostList.add(BigDecimal.ZERO);
        }
        return ret;
    }

    /**
     * 初始化结构对象：多步，即有上级工厂和物料：isMultiStep
     * mtlUpdateStructureCategory = “VN“
     * OrgProcessCategory = “VF“
     * displanyPlantID = srcPlantID,displayMaterialID = tgtMaterialID;displayVersionID = 0
     * @param srcPlantID//差额出现的工厂 
     * @param srcMaterialID//差额出现的物料ID
     * @param tgtMaterialID//差额回填的物料
     * @param quantity//数量
     * @param diffMoney//差额金额
     * @param productID//订单生产指定的订单物料ID（如果有）
     * @param valuationTypeID//评估类型
     * @param parentValuationTypeID//父级评估类型
     * @param wbsID//wbs
     * @param parentWbsID//父件wbs
     * @param salesOrderID//销售订单ID
     * @param parentSalesOrderID//上级销售订单ID
     * @param salesOrderDocNum = salesOrderDocNum;
     * @param salesOrderItemNumber = salesOrderItemNumber;
     * @param parentSalesOrderItemNumber;
     * @param salesOrderDtlID = salesOrderDtlID;
     * @param parentSalesOrderDtlID;
     * @param specialIdentity;
     * @return
     */
    public static DiffStructure newPPSubMaterialDiff(Long srcPlantID, Long srcMaterialID, Long tgtMaterialID, 
    		BigDecimal quantity, BigDecimal diffMoney, Long productID, Long valuationTypeID, Long parentValuationTypeID
    		, int fiscalYearPeriod, Long salesOrderID, Long parentSalesOrderID, String salesOrderDocNum, int salesOrderItemNumber,
            int parentSalesOrderItemNumber, Long salesOrderDtlID, Long parentSalesOrderDtlID, Long wbsID, Long parentWbsID,String specialIdentity) {
        // The target plant equals the source plant while the target material comes from
        // tgtMaterialID. For srcPlantID 5, srcMaterialID 11 and tgtMaterialID 12, the result has
        // target 5/12 and display 5/12.
        DiffStructure ret = new DiffStructure();
        ret.isMultiStep = true;
        ret.srcPlantID=srcPlantID;
        ret.srcMaterialID = srcMaterialID;
        ret.tgtPlantID=srcPlantID;
        ret.tgtMaterialID = tgtMaterialID;
        ret.quantity=quantity;
        ret.diffMoney=diffMoney;
        // These are fixed codes, whereas newAllotePlantDiff takes the original category from its
        // caller.
        ret.mtlUpdateStructureCategory="VN";
        ret.OrgProcessCategory="VF";
        ret.productID=productID;
        ret.parentValuationTypeID = parentValuationTypeID;
        ret.valuationTypeID = valuationTypeID;
        ret.wbsID = wbsID;
        ret.parentWbsID = parentWbsID;
        ret.SalesOrderDocNum = salesOrderDocNum;
        ret.SalesOrderID = salesOrderID;
        ret.parentSalesOrderID = parentSalesOrderID;
        ret.SalesOrderItemNumber = salesOrderItemNumber;
        ret.parentSalesOrderItemNumber = parentSalesOrderItemNumber;
        ret.salesOrderDtlID = salesOrderDtlID;
        ret.parentSalesOrderDtlID = parentSalesOrderDtlID;
        ret.fiscalYearPeriod = fiscalYearPeriod;
        ret.SpecialIdentity = specialIdentity;
        ret.accountId = 0L;//盘点无法区分科目，都是付货成本
        ret.displanyPlantID = srcPlantID;
        ret.displayMaterialID = tgtMaterialID;
        ret.displayVersionID = 0L;
        for (int i = 0; i < COSTCOUNT; i++) {
            ret.allCompTotalCostList.add(BigDecimal.ZERO);
        }
        return ret;
    }

    /**
     * 构建差异结构：多步,即有上级工厂和物料：isMultiStep
     * mtlUpdateStructureCategory = “VN“
     * displanyPlantID = tgtPlantID,displayMaterialID = tgtMaterialID;displayVersionID = 0
     * @param srcPlantID//差额出现的工厂 
     * @param tgtPlantID//差额回填的工厂
     * @param srcMaterialID//差额出现的物料ID
     * @param tgtMaterialID//差额回填的物料
     * @param diffMoney//差额金额
     * @param valuationTypeID//评估类型
     * @param parentValuationTypeID//父级评估类型
     * @param wbsID//wbs
     * @param parentWbsID//父件wbs
     * @param salesOrderID//销售订单ID
     * @param parentSalesOrderID//上级销售订单ID
     * @param salesOrderItemNumber
     * @param parentSalesOrderItemNumber
     * @param salesOrderDtlID
     * @param parentSalesOrderDtlID
     * @param organicFamilyNameCode;//原来的凭证分类
     * @return
     */
    public static DiffStructure newAllotePlantDiff(Long srcPlantID, Long tgtPlantID, Long srcMaterialID, 
    		Long tgtMaterialID, BigDecimal diffMoney, Long valuationTypeID, Long parentValuationTypeID
    		, Long wbsID, Long parentWbsID, int fiscalYearPeriod, 
            Long salesOrderID, Long parentSalesOrderID, int salesOrderItemNumber,
            int parentSalesOrderItemNumber, Long salesOrderDtlID, Long parentSalesOrderDtlID,String organicFamilyNameCode) {
        // Source and target plants both come from arguments; for srcPlantID 5 and tgtPlantID 8 the
        // display plant becomes 8, the target. quantity is not a parameter here and stays at its
        // zero default, and SalesOrderDocNum and SpecialIdentity keep "" and "_".
        DiffStructure ret = new DiffStructure();
        ret.isMultiStep = true;
        ret.srcPlantID=srcPlantID;
        ret.srcMaterialID = srcMaterialID;
        ret.tgtPlantID=tgtPlantID;
        ret.tgtMaterialID = tgtMaterialID;
        ret.diffMoney=diffMoney;
        ret.mtlUpdateStructureCategory="VN";
        ret.OrgProcessCategory = organicFamilyNameCode;
        ret.valuationTypeID = valuationTypeID;
        ret.parentValuationTypeID = parentValuationTypeID;
        ret.wbsID = wbsID;
        ret.parentWbsID = parentWbsID;
        ret.SalesOrderID = salesOrderID;
        ret.parentSalesOrderID = parentSalesOrderID;
        ret.SalesOrderItemNumber = salesOrderItemNumber;
        ret.parentSalesOrderItemNumber = parentSalesOrderItemNumber;
        ret.salesOrderDtlID = salesOrderDtlID;
        ret.parentSalesOrderDtlID = parentSalesOrderDtlID;
        ret.fiscalYearPeriod = fiscalYearPeriod;
        ret.accountId = 0L;//盘点无法区分科目，都是付货成本
        ret.displanyPlantID = tgtPlantID;
        ret.displayMaterialID = tgtMaterialID;
        ret.displayVersionID = 0L;
        for (int i = 0; i < COSTCOUNT; i++) {
            ret.allCompTotalCostList.add(BigDecimal.ZERO);
        }
        return ret;
    }


      /**
     * 设置联产品差额结构的显示工厂、物料和版本
     * @param structure//生成好的差异结构
     * @param displanyPlantID//显示的工厂
     * @param displayMaterialID//需要回填的物料ID
     * @param displayVersionID//显示的版本ID
     * @return
     */
    public static DiffStructure setJoinProductDiff(DiffStructure structure, Long displanyPlantID, Long displayMaterialID, Long displayVersionID) {
        // Mutates and returns the passed structure rather than a copy, so it can be chained onto a
        // factory call; a null structure throws NullPointerException.
        structure.displanyPlantID = displanyPlantID;
        structure.displayMaterialID = displayMaterialID;
        structure.displayVersionID = displayVersionID;
        return structure;
    }
    
    /**
	 * 主栈记录单据上辅料差额核算
	 * @param structure 差异结构集合
	 * @param mlDetail 辅料明细表
	 * @throws Throwable 
	 */
	public static DiffStructure setStockOverCheck(DiffStructure structure,ECO_MaterialLedgerDtl mlDetail) throws Throwable {
		// Reads the three recorded values from the ledger detail and passes zero as reCalQty, so
		// any earlier reCalQty on the structure is reset.
		return setStockOverCheck(structure,mlDetail.getSumSubAdjustQuantity(),mlDetail.getSubAdjustQuantity(),BigDecimal.ZERO,mlDetail.getSubAdjustMoney());
	}

	/**
	 * 主栈记录单据上辅料差额参数
	 * @param struct 差异结构集合
	 * @param sumSubAdjustQty 记录的辅料差异总量
	 * @param subAdjustQty 记录的辅料差异量
	 * @param reCalQty 重新评估差额量
	 * @param subAdjustMoney 记录的辅料差额金额
	 */
	public static DiffStructure setStockOverCheck(DiffStructure struct,BigDecimal sumSubAdjustQty,BigDecimal subAdjustQty,BigDecimal reCalQty,BigDecimal subAdjustMoney) {
		// Overwrites all four fields unconditionally, with null if null is passed, and returns the
		// same instance.
		struct.sumSubAdjustQty = sumSubAdjustQty;
		struct.subAdjustQty = subAdjustQty;
		struct.reCalQty = reCalQty;
		struct.subAdjustMoney = subAdjustMoney;
		return struct;
	}
}
