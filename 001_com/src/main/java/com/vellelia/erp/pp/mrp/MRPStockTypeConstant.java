/*
 * Integer codes for the stock categories that MRP distinguishes, shared as compile-time constants.
 */
package com.vellelia.erp.pp.mrp;

public class MRPStockTypeConstant {	
	public final static int UnRestrictedStock = 1;			//非限用库存
	public final static int QualityInspectionStock = 2;		//质量检验库存
	public final static int BlockedStock = 3;				//冻结库存
	public final static int BackStock = 4;					//退货库存
	public final static int TransferringStock = 5;			//在途库存
	/**
	 * The value 22 stands outside the 1 to 7 run used by the others.
	 */
	public final static int TransferringCCStock = 22;
	public final static int AllocaingStock = 6;				//调拨库存
	public final static int RestrictedStock = 7;			//限用库存
}
