package com.vellelia.erp.co.ml.struct;

import java.math.BigDecimal;

/**
 * 期初按单生产工厂类。
 */
public class ByOrderProduceInfo{
	/**
	 * Each toString ends with CRLF, so several infos joined together print one per line.
	 */
	public static final String RN="\r\n";

    /**
     * With plain new ByOrderProduceInfo() every Long and BigDecimal field stays null; only the
     * factory methods fill them.
     */
    public Long plantID;//成品物料所在工厂
    public Long materialID;//成品物料ID
    public Long SalesOrderID;//销售订单ID
    public int SalesOrderItemNumber;//销售订单行号
    public BigDecimal quantity_c;//移动前物料实际可用库存-pc
    public BigDecimal quantity_o;//移动前另一物料实际可用库存-po

    public BigDecimal quantity_i;//移动前在途物料实际数量-pi
    public Long valuationTypeID;//特殊库存对应的评估类型(关联供应商)
    public Long wbsID;//WBS元素
    public Long SalesOrderDtlID;//销售订单行ID

    public BigDecimal stockMoney_c;//移动前物料实际可用成本金额-pmc            
    public BigDecimal stockMoney_o;//移动前另一物料实际可用成本金额-pmo
    public BigDecimal stockMoney_i;//移动前在途物料实际可用成本金额-pmi

    public BigDecimal moveTypePrice;//物料价格

	public BigDecimal diffMoney_c_s;//本地货币计算的价差金额1
	public BigDecimal diffMoney_c_m;//本地货币计算的价差金额2
	public BigDecimal diffMoney_i_s;//本地货币计算的价差金额   
	public BigDecimal diffMoney_o;//本地货币计算的价差金额
	public boolean haseVN = false;//是否有不固定价格的发票校验
    
	/**
	 * Prints identity fields only; quantities, money amounts, price and haseVN are left out.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("plantID=").append(this.plantID)
		  .append(",materialID=").append(this.materialID)
		  .append(",SalesOrderID=").append(this.SalesOrderID)
		  .append(",SalesOrderItemNumber=").append(this.SalesOrderItemNumber)
		  .append(",SalesOrderDtlID=").append(this.SalesOrderDtlID)
		  .append(",wbsID=").append(this.wbsID)
		  .append(",valuationTypeID=").append(this.valuationTypeID)
		  .append(RN);
		return sb.toString();
	}
	
	
	/**
	 * 按单生产初始化结构对象
	 * @param plantID 工厂
	 * @param materialID 物料ID
	 * @param SalesOrderID 销售订单ID
	 * @param SalesOrderItemNumber 销售订单行号
	 * @param quantity_c 本级物料库存
	 * @param quantity_o 上级物料库存
	 * @param quantity_i 在途本级物料库存
	 * @param valuationTypeID 评估类型
	 * @param SalesOrderDtlID 销售订单行ID
	 * @param wbsID wbsID
	 * @param stockMoney_c 本级物料库存金额
	 * @param stockMoney_o 上级物料库存金额
	 * @param stockMoney_i 在途本级物料金额
	 */
	public static ByOrderProduceInfo newByOrderProduceInfo(Long plantID, Long materialID, 
			Long SalesOrderID, int SalesOrderItemNumber, BigDecimal quantity_c, BigDecimal quantity_o, BigDecimal quantity_i,
			Long valuationTypeID, Long SalesOrderDtlID, Long wbsID, BigDecimal stockMoney_c, BigDecimal stockMoney_o, BigDecimal stockMoney_i, BigDecimal moveTypePrice,
			BigDecimal diffMoney_c_s, BigDecimal diffMoney_c_m, BigDecimal diffMoney_i_s, BigDecimal diffMoney_o, boolean haseVN) {
		// Every argument is stored as given, with no null check or copy. moveTypePrice and the
		// four diff amounts have no @param entry above.
		ByOrderProduceInfo inf = new ByOrderProduceInfo();
		inf.plantID = plantID;
		inf.materialID = materialID;
		inf.SalesOrderID = SalesOrderID;
		inf.SalesOrderItemNumber = SalesOrderItemNumber;
		inf.quantity_c = quantity_c;
		inf.quantity_o = quantity_o;
		inf.quantity_i = quantity_i;
		inf.quantity_o = quantity_o;
		inf.valuationTypeID = valuationTypeID;
		inf.SalesOrderDtlID = SalesOrderDtlID;
		inf.wbsID = wbsID;
		inf.stockMoney_c = stockMoney_c;
		inf.stockMoney_o = stockMoney_o;
		inf.stockMoney_i = stockMoney_i;
		inf.diffMoney_c_s = diffMoney_c_s;
		inf.diffMoney_c_m = diffMoney_c_m;
		inf.diffMoney_i_s = diffMoney_i_s;
		inf.diffMoney_o = diffMoney_o;
		inf.haseVN = haseVN;
		inf.moveTypePrice = moveTypePrice;
		return inf;
	}
	
	/**
	 * 按单生产初始化结构对象【简化】
	 * @param plantID 工厂
	 * @param materialID 物料ID
	 * @param SalesOrderID 销售订单ID
	 * @param SalesOrderItemNumber 销售订单行号
	 * @param quantity_c 本级物料库存
	 * @param quantity_o 上级物料库存
	 * @param valuationTypeID 评估类型
	 * @param SalesOrderDtlID 销售订单行ID
	 * @param wbsID wbsID
	 */
	static ByOrderProduceInfo newSimpleByOrderProduceInfo(Long plantID, Long materialID,
			Long SalesOrderID, int SalesOrderItemNumber, BigDecimal quantity_c, BigDecimal quantity_o,
			Long valuationTypeID, Long SalesOrderDtlID, Long wbsID) {
		// All money, price, diff and in-transit quantity values are ZERO rather than null, and
		// haseVN is false. Only the identity fields and the two quantities come from the caller.
		return newByOrderProduceInfo(plantID, materialID,SalesOrderID, SalesOrderItemNumber, quantity_c, quantity_o,
				BigDecimal.ZERO, valuationTypeID, SalesOrderDtlID, wbsID, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO,BigDecimal.ZERO,BigDecimal.ZERO,BigDecimal.ZERO,BigDecimal.ZERO, BigDecimal.ZERO,false);
	}

}
