/*
 * Describes one cost difference amount passed from a source plant and material to a target,
 * carrying sales order, WBS, valuation type and joint product context. Three static factories
 * build the common shapes. The first is a single-step difference whose target repeats its source.
 * The second is a multi-step production sub-material difference tagged VN and VF. The third is a
 * multi-step cross-plant difference tagged VN with a process category the caller supplies.
 * setJoinProductDiff and the two setStockOverCheck methods then overwrite display and adjustment
 * fields on an existing instance and return that same instance.
 */
package com.vellelia.erp.co.ml.struct;

import com.vellelia.erp.billentity.ECO_MaterialLedgerDtl;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class DiffStructure {
	public Long srcPlantID;
	public Long srcMaterialID; // 原ID
	public Long tgtPlantID;
	public Long tgtMaterialID; // 目标ID

	public BigDecimal quantity = BigDecimal.ZERO; // 数量
	public BigDecimal diffMoney = BigDecimal.ZERO; // 差异金额

	/**
	 * False only for instances from newSingleStepDiff; true for the two multi-step factories.
	 */
	public boolean isMultiStep; // 是否为复杂结构
	public String mtlUpdateStructureCategory;// VN；VO
	public String orgProcessCategory; // VF；UB；
	// 产品
	public Long productID;
	public int fiscalYearPeriod;
	public String headTransactionType = ""; // 事务
	public Long accountId; // 账户

	public String Notes;
	public String SrcBillKey;

	/**
	 * Sales order fields default to 0L, 0 or an empty string, so an instance from
	 * newSingleStepDiff carries no sales order.
	 */
	public Long SalesOrderID = 0L; // 销售单
	public Long parentSalesOrderID = 0L; // 销售单(单阶类型要变)
	public String SalesOrderDocNum = ""; // 销售单
	public int SalesOrderItemNumber = 0; // 检索字段
	public int parentSalesOrderItemNumber = 0; // 检索字段（单阶类型要变）
	public Long parentSalesOrderDtlID = 0L; // ID（单阶类型要变）
	public Long salesOrderDtlID = 0L; // ID
	/**
	 * Defaults to "_", not to null or an empty string; processCategoryAlt does the same.
	 */
	public String SpecialIdentity = "_"; // 特殊标识
	public Long valuationTypeID; // 批次
	public Long parentValuationTypeID; // 批次
	public String wIPObjectType; // 财务成品类别
	public Long wbsID; // wbs
	public Long parentWbsID; // wbs（单阶类型要变）
	public String processCategoryAlt = "_"; // 工序类别

	/**
	 * Starts empty, and only the factories fill it with COSTCOUNT zeros, so index access needs an
	 * instance built by a factory.
	 */
	public List<BigDecimal> allCompTotalCostList = new ArrayList<BigDecimal>();
	/**
	 * The number of zero entries each factory adds to allCompTotalCostList.
	 */
	public static final int COSTCOUNT = 80;

	public boolean isReaded = false;
	public Long costCenterID;
	public Long displayWBSElementID;
	public Long networkID;
	public Long activityID;

	// 联副产品信息
	public Long versionID = 0L;
	public boolean isJoinProduct = false; // 是否是联副产品
	/**
	 * The factories set the display plant and material to the instance's own source or target;
	 * setJoinProductDiff replaces them for joint products.
	 */
	public Long displanyPlantID = 0L; // 工厂ID
	public Long displayMaterialID = 0L; // 物料ID
	public Long displayVersionID = 0L; // 配方
	/**
	 * The ratio and the formula total both default to one, not zero, and no method shown here sets
	 * them.
	 */
	public BigDecimal equivalent = BigDecimal.ONE; // 配比
	public BigDecimal sumEquivalent = BigDecimal.ONE; // 配方合计

	/**
	 * The first four are set together by setStockOverCheck; stChangeMoney and msChangeMoney are
	 * set by none of the methods here, and all six start at zero.
	 */
	public BigDecimal sumSubAdjustQty = BigDecimal.ZERO;
	public BigDecimal subAdjustQty = BigDecimal.ZERO;
	public BigDecimal reCalQty = BigDecimal.ZERO;
	public BigDecimal subAdjustMoney = BigDecimal.ZERO;
	public BigDecimal stChangeMoney = BigDecimal.ZERO;
	public BigDecimal msChangeMoney = BigDecimal.ZERO;

	@Override
	public String toString() {
		// Leaves out the cost list, the joint product ratios and the adjustment amounts, and ends
		// with CRLF like ByOrderProduceInfo.
		return "srcPlantID=" + srcPlantID
				 + ",tgtPlantID=" + tgtPlantID
				 + ",srcMaterialID=" + srcMaterialID
				 + ",tgtMaterialID=" + tgtMaterialID
				 + ",quantity=" + quantity
				 + ",diffMoney=" + diffMoney
				 + ",isMultiStep=" + isMultiStep
				 + ",mtlUpdateStructureCategory=" + mtlUpdateStructureCategory
				 + ",orgProcessCategory=" + orgProcessCategory
				 + ",productID=" + productID
				 + ",fiscalYearPeriod=" + fiscalYearPeriod
				 + ",headTransactionType=" + headTransactionType
				 + ",accountId=" + accountId
				 + ",Notes=" + Notes
				 + ",SalesOrderID=" + SalesOrderID
				 + ",parentSalesOrderID=" + parentSalesOrderID
				 + ",SalesOrderDocNum=" + SalesOrderDocNum
				 + ",SalesOrderItemNumber=" + SalesOrderItemNumber
				 + ",parentSalesOrderItemNumber=" + parentSalesOrderItemNumber
				 + ",parentSalesOrderDtlId=" + parentSalesOrderDtlID
				 + ",salesOrderDtlId=" + salesOrderDtlID
				 + ",SpecialIdentity=" + SpecialIdentity
				 + ",valuationTypeID=" + valuationTypeID
				 + ",parentValuationTypeID=" + parentValuationTypeID
				 + ",wbsID=" + wbsID
				 + ",parentWbsID=" + parentWbsID
				 + ",isReaded=" + isReaded
				 + ",displanyPlatID=" + displanyPlantID
				 + ",displayMaterialID=" + displayMaterialID
				 + ",displayVersionID=" + displayVersionID
				 + "\r\n";
	}

	/**
	 * The target plant and material copy the source, both category fields stay null, and WBS,
	 * account and display version are zero. The display plant and material point at the source,
	 * and the sales order fields keep their defaults.
	 */
	public static DiffStructure newSingleStepDiff(Long srcPlantID, Long srcMaterialID, BigDecimal quantity, BigDecimal diffMoney, Long valuationTypeID,
			Long parentValuationTypeID) {
		DiffStructure diff = new DiffStructure();
		diff.isMultiStep = false;
		diff.srcPlantID = srcPlantID; // 设置默认值，实际采用isMulitiStep方式区分是单步还是多步
		diff.srcMaterialID = srcMaterialID; // 设置默认值，实际采用isMulitiStep方式区分是单步还是多步
		diff.tgtPlantID = srcPlantID; // 设置默认值，实际采用isMulitiStep方式区分是单步还是多步
		diff.tgtMaterialID = srcMaterialID; // 设置默认值，实际采用isMulitiStep方式区分是单步还是多步
		diff.quantity = quantity;
		diff.diffMoney = diffMoney;
		diff.mtlUpdateStructureCategory = null;
		diff.orgProcessCategory = null;

		diff.valuationTypeID = valuationTypeID;
		diff.parentValuationTypeID = parentValuationTypeID;
		diff.wbsID = 0l;
		diff.parentWbsID = 0l;
		diff.accountId = 0l;
		// 初始设置为自身的物料
		diff.displanyPlantID = srcPlantID;
		diff.displayMaterialID = srcMaterialID;
		diff.displayVersionID = 0l;

		for (int i = 0; i < COSTCOUNT; i++) {
			diff.allCompTotalCostList.add(BigDecimal.ZERO);
		}
		return diff;
	}

	/**
	 * The target plant is always the source plant and only the material changes; the display
	 * material is the target material, and quantity, productID and specialIdentity are taken from
	 * the caller.
	 */
	public static DiffStructure newPPSubMaterialDiff(Long srcPlantID, Long srcMaterialID, Long tgtMaterialID, BigDecimal quantity, BigDecimal diffMoney, Long productID, Long valuationTypeID,
			Long parentValuationTypeID, int fiscalYearPeriod, Long SalesOrderID, Long parentSalesOrderID, String SalesOrderDocNum, int SalesOrderItemNumber, int parentSalesOrderItemNumber,
			Long salesOrderDtlId, Long parentSalesOrderDtlId, Long wbsID, Long parentWbsID, String specialIdentity) {
		DiffStructure diff = new DiffStructure();
		diff.isMultiStep = true;
		diff.srcPlantID = srcPlantID;
		diff.srcMaterialID = srcMaterialID;
		diff.tgtPlantID = srcPlantID;
		diff.tgtMaterialID = tgtMaterialID;
		diff.quantity = quantity;
		diff.diffMoney = diffMoney;
		diff.mtlUpdateStructureCategory = "VN";
		diff.orgProcessCategory = "VF";

		diff.productID = productID;
		diff.parentValuationTypeID = parentValuationTypeID;
		diff.valuationTypeID = valuationTypeID;
		diff.wbsID = wbsID;
		diff.parentWbsID = parentWbsID;
		diff.SalesOrderDocNum = SalesOrderDocNum;
		diff.SalesOrderID = SalesOrderID;
		diff.parentSalesOrderID = parentSalesOrderID;
		diff.SalesOrderItemNumber = SalesOrderItemNumber;
		diff.parentSalesOrderItemNumber = parentSalesOrderItemNumber;
		diff.salesOrderDtlID = salesOrderDtlId;
		diff.parentSalesOrderDtlID = parentSalesOrderDtlId;
		diff.fiscalYearPeriod = fiscalYearPeriod;
		diff.SpecialIdentity = specialIdentity;
		diff.accountId = 0l;
		// 初始设置为自身的物料
		diff.displanyPlantID = srcPlantID;
		diff.displayMaterialID = tgtMaterialID;
		diff.displayVersionID = 0l;
		for (int i = 0; i < COSTCOUNT; i++) {
			diff.allCompTotalCostList.add(BigDecimal.ZERO);
		}
		return diff;
	}

	/**
	 * Crosses plants: the display plant and material come from the target. This factory takes no
	 * quantity, so quantity stays zero, while productID stays null and SpecialIdentity keeps "_".
	 */
	public static DiffStructure newAllotePlantDiff(Long srcPlantID, Long tgtPlantID, Long srcMaterialID, Long tgtMaterialID, BigDecimal diffMoney, Long valuationTypeID,
			Long parentValuationTypeID, Long wbsID, Long parentWbsID, int fiscalYearPeriod, Long SalesOrderID, Long parentSalesOrderID, int SalesOrderItemNumber, int parentSalesOrderItemNumber,
			Long salesOrderDtlId, Long parentSalesOrderDtlId, String orgProcessCategory) {
		DiffStructure diff = new DiffStructure();
		diff.isMultiStep = true;
		diff.srcPlantID = srcPlantID;
		diff.srcMaterialID = srcMaterialID;
		diff.tgtPlantID = tgtPlantID;
		diff.tgtMaterialID = tgtMaterialID;
		diff.diffMoney = diffMoney;
		diff.mtlUpdateStructureCategory = "VN";
		diff.orgProcessCategory = orgProcessCategory;

		diff.valuationTypeID = valuationTypeID;
		diff.parentValuationTypeID = parentValuationTypeID;
		diff.wbsID = wbsID;
		diff.parentWbsID = parentWbsID;
		diff.SalesOrderID = SalesOrderID;
		diff.parentSalesOrderID = parentSalesOrderID;
		diff.SalesOrderItemNumber = SalesOrderItemNumber;
		diff.parentSalesOrderItemNumber = parentSalesOrderItemNumber;
		diff.salesOrderDtlID = salesOrderDtlId;
		diff.parentSalesOrderDtlID = parentSalesOrderDtlId;
		diff.fiscalYearPeriod = fiscalYearPeriod;
		diff.accountId = 0l;
		diff.displanyPlantID = tgtPlantID;
		diff.displayMaterialID = tgtMaterialID;
		diff.displayVersionID = 0l;

		for (int i = 0; i < COSTCOUNT; i++) {
			diff.allCompTotalCostList.add(BigDecimal.ZERO);
		}
		return diff;
	}

	/**
	 * Changes the instance in place; the value returned is the same object passed in.
	 */
	public static DiffStructure setJoinProductDiff(DiffStructure diff, Long displanyPlantID, Long displayMaterialID, Long displayVersionID) {
		diff.displanyPlantID = displanyPlantID;
		diff.displayMaterialID = displayMaterialID;
		diff.displayVersionID = displayVersionID;
		return diff;
	}
	
	/**
	 * 设置差异用于分摊
	 */
	public static DiffStructure setStockOverCheck(DiffStructure diff, BigDecimal sumSubAdjustQty,
			BigDecimal subAdjustQty, BigDecimal reCalQty, BigDecimal subAdjustMoney) {
		diff.sumSubAdjustQty = sumSubAdjustQty;
		diff.subAdjustQty = subAdjustQty;
		diff.reCalQty = reCalQty;
		diff.subAdjustMoney = subAdjustMoney;
		return diff;
	}
	
	/**
	 * 传入分摊单数据设置差异
	 */
	public static DiffStructure setStockOverCheck(DiffStructure diff, ECO_MaterialLedgerDtl ds) throws Throwable {
		// Reads the four adjustment values from a ledger detail row, and any Throwable from its
		// getters is passed on to the caller.
		return setStockOverCheck(diff, ds.getSumSubAdjustQty(), ds.getSubAdjustQty(), ds.getReCalQty(),
				ds.getSubAdjustMoney());
	}
}
