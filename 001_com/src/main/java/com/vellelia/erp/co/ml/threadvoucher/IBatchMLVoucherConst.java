/*
 * Shared constants for the batch generators: the prefix "Z" plus a six-digit zero-padded number
 * forms each batch material code, and "ML" prefixes ledger document numbers.
 */
package com.vellelia.erp.co.ml.threadvoucher;

import java.math.BigDecimal;

/**
 * 批量生成物料凭证程序 - 全局变量
 *
 */
public interface IBatchMLVoucherConst {
	//先定义物料编码的前缀和其后数字的位数，比如前缀=Z，位数=6，所以就是 Z000001 ~ Z999999
    public final static String _MTBefore = "Z";	//物料前缀
    public final static BigDecimal _QTY = new BigDecimal("100000");//物料数量
    public final static BigDecimal _Money = new BigDecimal("10000000");//物料金额
    public final static BigDecimal _Price = new BigDecimal("100");//差异单价
    public final static int _DataCount = 1000; //默认创建物料的个数
    public final static String _MTVoucherDocNum = "Z"; //物料凭证的前缀
    public final static String _MLVoucherBefore = "ML";	//物料分类帐凭证前缀
    /**
     * MutiThredGenMLVoucher subtracts this from the counter value it reserves, so each run covers
     * 10000 consecutive loop indexes.
     */
    public final static int _MLVoucherDataCount = 10000;//在物料分类帐里面创建的凭证单据个数 
    public final static int _MLVFCount = 5;//每_MLVFCount个物料生成一组VF/VU/VL相关的凭证明细
}
