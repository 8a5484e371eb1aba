/*
 * Defines an integer-coded stock type on top of AbstractEnum, with one int constant and one shared
 * instance per code. The codes are 1 to 9, 21, 22 and 101 to 105, and StockTypeList holds the same
 * sixteen codes. parse maps a code to its shared instance, and toCaption maps an instance back to
 * a Chinese caption; each throws a RuntimeException for anything it does not match. toCaption
 * compares by identity, so callers must use the static instances or parse rather than building
 * their own.
 */
package com.vellelia.erp.mm;

import com.vellelia.yes.util.AbstractEnum;

public class EStockType extends AbstractEnum {

	private static final long serialVersionUID = 1L;

	public static final int ebflConst_StockType_1 = 1;
	/**
	 * Package-private, so only code in this package can create extra instances; any such instance
	 * fails the identity checks in toCaption even when its code matches a known one.
	 */
	EStockType(int stockType) {
		super();
		this.set(stockType);
	}
	
	@Override
	public String toString() {
		// Joins the inherited value and the caption with a comma, so it throws whenever toCaption
		// throws.
		return String.valueOf(value) + "," + this.toCaption();
	}
	
	/**
	 * A plain chain of equality tests that returns the shared static instance. For example,
	 * parse(21) returns ebfl_StockType_21, whose caption is "在运库存". Gaps such as 10 or 100 reach
	 * the final throw, and the exception message includes the code.
	 */
	public static EStockType parse(int code) {
		if(code ==1){
			return ebfl_StockType_1;
		}
		else if(code ==2){
			return ebfl_StockType_2;
		}
		else if(code ==3){
			return ebfl_StockType_3;
		}
		else if(code ==4){
			return ebfl_StockType_4;
		}
		else if(code ==5){
			return ebfl_StockType_5;
		}
		else if(code ==6){
			return ebfl_StockType_6;
		}
		else if(code ==7){
			return ebfl_StockType_7;
		}
		else if(code ==8){
			return ebfl_StockType_8;
		}
		else if(code ==9){
			return ebfl_StockType_9;
		}
		else if(code ==21){
			return ebfl_StockType_21;	
		}
		else if(code ==22){
			return ebfl_StockType_22;
		}
		else if(code ==101){
			return ebfl_StockType_101;
		}
		else if(code ==102){
			return ebfl_StockType_102;
		}
		else if(code ==103){
			return ebfl_StockType_103;
		}
		else if(code ==104){
			return ebfl_StockType_104;
		}
		else if(code ==105){
			return ebfl_StockType_105;
		}
		
		throw new RuntimeException("未知类型" + code);
	}
	
	/**
	 * Uses == against each static instance rather than comparing codes, so only the sixteen
	 * singletons have captions.
	 */
	public String toCaption() {
		if (this == EStockType.ebfl_StockType_1) {
			return "非限制性";	
		} else if (this == EStockType.ebfl_StockType_2) {
	    	return "质量检验";	
	    } else if (this == EStockType.ebfl_StockType_3) {
	    	return "冻结的库存";	
	    } else if (this == EStockType.ebfl_StockType_4) {
	    	return "退货库存";	
	    } else if (this == EStockType.ebfl_StockType_5) {
	    	return "库存传送(工厂)";	
	    } else if (this == EStockType.ebfl_StockType_6) {
	    	return "传送(存储地点)";	
	    } else if (this == EStockType.ebfl_StockType_7) {
	    	return "限制使用的库存";	
	    } else if (this == EStockType.ebfl_StockType_8) {
	    	return "收货冻结的库存";	
	    } else if (this == EStockType.ebfl_StockType_9) {
	    	return "评估收货在途库存";	
	    } else if (this == EStockType.ebfl_StockType_21) {
	    	return "在运库存";	
	    } else if (this == EStockType.ebfl_StockType_22) {
	    	return "在传送CC中的库存";	
	    }else if (this == EStockType.ebfl_StockType_101) {
	    	return "预留";	
	    }else if (this == EStockType.ebfl_StockType_102) {
	    	return "预留接收";	
	    }else if (this == EStockType.ebfl_StockType_103) {
	    	return "未清采购订单数";	
	    }else if (this == EStockType.ebfl_StockType_104) {
	    	return "定购的寄售";	
	    }else if (this == EStockType.ebfl_StockType_105) {
	    	return "交货计划";	
	    } 
		// Unlike parse, this message does not include the code.
		throw new RuntimeException("未知类型");
	}

	/**
	 * Each new stock type must be added in five places kept in step: the int constant, the
	 * instance, a parse branch, a toCaption branch and StockTypeList. Missing any one of these
	 * makes parse or toCaption throw for that code.
	 */
	public static final EStockType ebfl_StockType_1 = new EStockType(ebflConst_StockType_1);
	public static final int ebflConst_StockType_2 = 2;
	public static final EStockType ebfl_StockType_2 = new EStockType(ebflConst_StockType_2);
	public static final int ebflConst_StockType_3 = 3;
	public static final EStockType ebfl_StockType_3 = new EStockType(ebflConst_StockType_3);
	public static final int ebflConst_StockType_4 = 4;
	public static final EStockType ebfl_StockType_4 = new EStockType(ebflConst_StockType_4);
	public static final int ebflConst_StockType_5 = 5;
	public static final EStockType ebfl_StockType_5 = new EStockType(ebflConst_StockType_5);
	public static final int ebflConst_StockType_6 = 6;
	public static final EStockType ebfl_StockType_6 = new EStockType(ebflConst_StockType_6);
	public static final int ebflConst_StockType_7 = 7;
	public static final EStockType ebfl_StockType_7 = new EStockType(ebflConst_StockType_7);
	public static final int ebflConst_StockType_8 = 8;
	public static final EStockType ebfl_StockType_8 = new EStockType(ebflConst_StockType_8);
	public static final int ebflConst_StockType_9 = 9;
	public static final EStockType ebfl_StockType_9 = new EStockType(ebflConst_StockType_9);
	public static final int ebflConst_StockType_21 = 21;
	public static final EStockType ebfl_StockType_21 = new EStockType(ebflConst_StockType_21);
	public static final int ebflConst_StockType_22 = 22;
	public static final EStockType ebfl_StockType_22 = new EStockType(ebflConst_StockType_22);
	public static final int ebflConst_StockType_101 = 101;
	public static final EStockType ebfl_StockType_101 = new EStockType(ebflConst_StockType_101);
	public static final int ebflConst_StockType_102 = 102;
	public static final EStockType ebfl_StockType_102 = new EStockType(ebflConst_StockType_102);
	public static final int ebflConst_StockType_103 = 103;
	public static final EStockType ebfl_StockType_103 = new EStockType(ebflConst_StockType_103);
	public static final int ebflConst_StockType_104 = 104;
	public static final EStockType ebfl_StockType_104 = new EStockType(ebflConst_StockType_104);
	public static final int ebflConst_StockType_105 = 105;
	public static final EStockType ebfl_StockType_105 = new EStockType(ebflConst_StockType_105);
	
	
	/** 获取所有有效的静态源表字段值 */
	public static final int[] StockTypeList = { 
			ebflConst_StockType_1
			, ebflConst_StockType_2
			, ebflConst_StockType_3
			, ebflConst_StockType_4
			, ebflConst_StockType_5
			, ebflConst_StockType_6
			, ebflConst_StockType_7
			, ebflConst_StockType_8
			, ebflConst_StockType_9
			, ebflConst_StockType_21
			, ebflConst_StockType_22
			, ebflConst_StockType_101
			, ebflConst_StockType_102
			, ebflConst_StockType_103
			, ebflConst_StockType_104
			, ebflConst_StockType_105
	};
	
	
}
