/*
 * Maps a transaction key code to an AbstractTransactionKey subclass instance built from a
 * value-data record. The fixed codes are compared case-insensitively in a chain. FRN, EIN, EKG and
 * FRE get TransactionKeyNotImpl, which adds no lines itself. A code matching none of them falls
 * back to the class named by the record's transaction key rule post method, loaded by reflection,
 * or to YYY when that name is blank.
 */
package com.vellelia.erp.basis.integration.transactionkey;

import com.vellelia.erp.basis.integration.transactionkey.fi.YVSPT;
import com.vellelia.erp.basis.integration.transactionkey.noraml.TAX;
import com.vellelia.erp.basis.integration.transactionkey.noraml.YYY;
import com.vellelia.erp.basis.integration.transactionkey.original.AKO;
import com.vellelia.erp.basis.integration.transactionkey.original.ANL;
import com.vellelia.erp.basis.integration.transactionkey.original.AUM;
import com.vellelia.erp.basis.integration.transactionkey.original.BSV;
import com.vellelia.erp.basis.integration.transactionkey.original.BSX;
import com.vellelia.erp.basis.integration.transactionkey.original.COC;
import com.vellelia.erp.basis.integration.transactionkey.original.DIF;
import com.vellelia.erp.basis.integration.transactionkey.original.FRL;
import com.vellelia.erp.basis.integration.transactionkey.original.FRX;
import com.vellelia.erp.basis.integration.transactionkey.original.GBB;
import com.vellelia.erp.basis.integration.transactionkey.original.KDM;
import com.vellelia.erp.basis.integration.transactionkey.original.KON;
import com.vellelia.erp.basis.integration.transactionkey.original.PRD;
import com.vellelia.erp.basis.integration.transactionkey.original.PRM;
import com.vellelia.erp.basis.integration.transactionkey.original.PRV;
import com.vellelia.erp.basis.integration.transactionkey.original.PRY;
import com.vellelia.erp.basis.integration.transactionkey.original.UMB;
import com.vellelia.erp.basis.integration.transactionkey.original.UPF;
import com.vellelia.erp.basis.integration.transactionkey.original.WPM;
import com.vellelia.erp.basis.integration.transactionkey.original.WRX;
import com.vellelia.erp.basis.integration.voucher.beans.ValueData;
import com.vellelia.erp.util.RttiUtil;
import com.vellelia.yes.common.util.DebugUtil;
import com.vellelia.yes.common.util.StringUtil;

public class TransactionKeyFactory {
	/**
	 * The code must be non-null, and a match is case-insensitive, so "bsx" gives BSX. For
	 * unmatched codes valueData must carry a transaction key rule, and the result can be null when
	 * the post-method class is not a transaction key.
	 */
	public static AbstractTransactionKey getTransactionKey(ValueData valueData, String code) throws Throwable {
		AbstractTransactionKey transKey = null;
		if (code.equalsIgnoreCase("BSX")) {
			// 库存账
			transKey = new BSX(valueData);
		} else if (code.equalsIgnoreCase("WRX")) {
			// GR/IR账
			transKey = new WRX(valueData);
		} else if (code.equalsIgnoreCase("PRD")) {
			// 采购订单账
			transKey = new PRD(valueData);
		} else if (code.equalsIgnoreCase("GBB")) {
			// 重估账
			transKey = new GBB(valueData);
		} else if (code.equalsIgnoreCase("BSV")) {
			// 初始金额账
			transKey = new BSV(valueData);
		} else if (code.equalsIgnoreCase("FRL")) {
			// 运费账
			transKey = new FRL(valueData);
		} else if (code.equalsIgnoreCase("KON")) {
			// 采购价格账 supplier sub-rc A
			transKey = new KON(valueData);
		} else if (code.equalsIgnoreCase("AKO")) {
			// 采购价格差异账
			transKey = new AKO(valueData);
		} else if (code.equalsIgnoreCase("FRN")) {
			// 外部运费账
			transKey = new TransactionKeyNotImpl(valueData, "FRN");
		} else if (code.equalsIgnoreCase("UMB")) {
			// 价格差异调整账
			transKey = new UMB(valueData);
		} else if (code.equalsIgnoreCase("AUM")) {
			// 固定资产后续账
			transKey = new AUM(valueData);
		} else if (code.equalsIgnoreCase("KDM")) {
			// 物料价格差异账
			transKey = new KDM(valueData);
		} else if (code.equalsIgnoreCase("EIN")) {
			// 供应商寄售入库账
			transKey = new TransactionKeyNotImpl(valueData, "EIN");
		} else if (code.equalsIgnoreCase("EKG")) {
			// 订单未清账
			transKey = new TransactionKeyNotImpl(valueData, "EKG");
		} else if (code.equalsIgnoreCase("FRE")) {
			// 运费借方账
			transKey = new TransactionKeyNotImpl(valueData, "FRE");
		} else if (code.equalsIgnoreCase("ANL")) {
			// 固定资产购置
			transKey = new ANL(valueData);
		} else if (code.equalsIgnoreCase("PRY")) {
			// 评估凭证
			transKey = new PRY(valueData);
		} else if (code.equalsIgnoreCase("PRV")) {
			// 未清差异科目
			transKey = new PRV(valueData);
		} else if (code.equalsIgnoreCase("COC")) {
			// 收货用后进先出
			transKey = new COC(valueData);
		} else if (code.equalsIgnoreCase("PRM")) {
			// 价格变更账
			transKey = new PRM(valueData);
		} else if (code.equalsIgnoreCase("WPM")) {
			// 采购订单 价格变更账
			transKey = new WPM(valueData);
		} else if (code.equalsIgnoreCase("FRX")) {
			// 外部运费采购账
			transKey = new FRX(valueData);
		} else if (code.equalsIgnoreCase("TAX")) {
			// 税额借方账
			transKey = new TAX(valueData);
		} else if (code.equalsIgnoreCase("UPF")) {
			// 子程序计数器借方账
			transKey = new UPF(valueData);
		} else if (code.equalsIgnoreCase("DIF")) {
			// 采购订单账(附件收货时)
			transKey = new DIF(valueData);
		}else if(code.equalsIgnoreCase("YVSPT")) {
			transKey = new YVSPT(valueData);
		}else if (!StringUtil.isBlankOrNull(valueData.getTransactionKeyRule().getPostMethod())) {
			transKey = instantiatePostMethodKey(valueData.getTransactionKeyRule().getPostMethod(), valueData);
		}else {
			// 取默认值
			transKey = new YYY(valueData);
		}
		return transKey;

	}

	/**
	 * postMethod names a class with a constructor taking one ValueData, loaded through the current
	 * thread's context class loader. Any failure to load or construct it is logged and rethrown;
	 * an object that is not an AbstractTransactionKey gives null.
	 */
	private static AbstractTransactionKey instantiatePostMethodKey(String postMethod, ValueData valueData) {
		if (StringUtil.isBlankOrNull(postMethod))
			return null;
		// Trims surrounding whitespace from the configured class name before it is loaded.
		postMethod = postMethod.trim();
		Object obj;
		try {
			obj = RttiUtil.instance(postMethod, new Class[] { ValueData.class }, new Object[] { valueData },
					Thread.currentThread().getContextClassLoader());
		} catch (Throwable e) {
			DebugUtil.debug(e);
			throw new RuntimeException(postMethod, e);
		}
		if (!(obj instanceof AbstractTransactionKey))
			return null;
		return (AbstractTransactionKey) obj;
	}
}
