/*
 * Holds one open-item voucher line read from a query row and checks whether its stored remaining
 * amount agrees with the clearing records attached to it. Records come in through addMoney into
 * the owned T_ClearHistorys, which reads this object's currency, direction, reversal and merge
 * flags on every add. checkLeftMoney checks the clearing status against LeftMoney, then the
 * cleared total against Money or local money, filling one lazily created ErrInfo. updatedDate
 * rewrites LeftMoney in EFI_VoucherDtl from the cleared total.
 */
package com.vellelia.erp.tool.support.clearHistory;

import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;

/**
 * 凭证信息类
 *
 */
public class T_VoucherDtl {

	final Long OID; // 凭证行表Oid
	final Long SOID; // 凭证头表Oid
	final String documentNumber; // 凭证号码
	final int rowNum; // 凭证行号
	final Long ReversalDocumentID; // 凭证冲销的原凭证Oid

	public final boolean isReversed; // 凭证行是否被冲销
	public final int clearingStatus; // 清帐状态
	public final BigDecimal LeftMoney; // 剩余金额
	/**
	 * A nonzero value switches checkLeftMoney to comparing this amount with the cleared total
	 * instead of the Money balance.
	 */
	public BigDecimal partialMoney = BigDecimal.ZERO; //记录没有自动金额的 部分清账 金额
	public final BigDecimal money; // 金额
	public final BigDecimal money_L; // 本位币金额
	public final Long currencyID; // 币种ID
	public final int direction; // 借贷方向
	public BigDecimal clearMoney_L = BigDecimal.ZERO;
	public BigDecimal difference = BigDecimal.ZERO;

	final T_ClearHistorys clearHistorys; // vch所有的清帐

	private final Long currencyID_L; // 本位币币种

	public boolean isMergeClear = false; // 是否多个vch合并清账
	ErrInfo info = null;

	/**
	 * 新建凭证信息
	 * 
	 * @param rst
	 * @param currencyID_L
	 */
	public T_VoucherDtl(DataTable rst, Long currencyID_L) {
		OID = rst.getLong("OID");
		int IsReversed = rst.getInt("IsReversed"); // 头表IsReversed
		int IsReversalDocument = rst.getInt("IsReversalDocument"); // 头表IsReversalDocument
		// Either a reversed voucher or a reversal document counts as reversed; T_ClearHistorys
		// then adds rather than subtracts opposite-side records flagged isClearingBillD.
		if (IsReversed == 1 || IsReversalDocument == 1) {
			isReversed = true;
		} else {
			isReversed = false;
		}
		LeftMoney = rst.getNumeric("LeftMoney");
		money = rst.getNumeric("Money");
		money_L = rst.getNumeric("FirstLocalCurrencyMoney");
		direction = rst.getInt("Direction");
		SOID = rst.getLong("SOID");
		ReversalDocumentID = rst.getLong("ReversalDocumentSOID");
		documentNumber = rst.getString("DocumentNumber");
		rowNum = rst.getInt("Sequence");
		clearingStatus = rst.getInt("ClearingStatus");
		currencyID = rst.getLong("CurrencyID");

		// The history keeps a reference to this object and reads its fields at each add, not here.
		clearHistorys = new T_ClearHistorys(this);
		this.currencyID_L = currencyID_L;
	}

	/**
	 * 新建凭证信息，并指定是否合并清账
	 * 
	 * @param rst
	 * @param currencyID_L
	 * @param isMergeClear
	 */
	public T_VoucherDtl(DataTable rst, Long currencyID_L, boolean isMergeClear) {
		OID = rst.getLong("OID");
		int IsReversed = rst.getInt("IsReversed"); // EFI_VoucherHead IsReversed
		int IsReversalDocument = rst.getInt("IsReversalDocument"); // EFI_VoucherHead IsReversalDocument
		if (IsReversed == 1 || IsReversalDocument == 1) {
			isReversed = true;
		} else {
			isReversed = false;
		}
		LeftMoney = rst.getNumeric("LeftMoney"); // EFI_VoucherDtl LeftMoney
		money = rst.getNumeric("Money"); // EFI_VoucherDtl Money
		money_L = rst.getNumeric("FirstLocalCurrencyMoney"); // EFI_VoucherDtl FirstLocalCurrencyMoney
		direction = rst.getInt("Direction"); // EFI_VoucherDtl Direction
		SOID = rst.getLong("SOID"); // EFI_VoucherHead SOID
		ReversalDocumentID = rst.getLong("ReversalDocumentSOID"); // EFI_VoucherHead
		documentNumber = rst.getString("DocumentNumber"); // EFI_VoucherHead
		rowNum = rst.getInt("Sequence"); // EFI_VoucherDtl Sequence
		clearingStatus = rst.getInt("ClearingStatus"); // EFI_VoucherDtl ClearingStatus
		currencyID = rst.getLong("CurrencyID"); // EFI_VoucherDtl CurrencyID

		this.isMergeClear = isMergeClear; //是否合并清账
		clearHistorys = new T_ClearHistorys(this);
		this.currencyID_L = currencyID_L;
	}

	/**
	 * 自动清账金额 添加清账范围及金额
	 * @param rst
	 * @param isClearingBillD 
	 */
	public void addMoney(DataTable rst, boolean isClearingBillD) {	
		//添加到具体清账类
		clearHistorys.addClearInfo(rst,isClearingBillD);
	}

	/**
	 * 检查清账状态与剩余金额是否一致，不一致时写入凭证基本信息
	 * 
	 * @param info
	 */
	private void checkClearInfo(ErrInfo info) {
		// 清账状态为3，剩余金额不为0
		if (clearingStatus == 3 && LeftMoney.compareTo(BigDecimal.ZERO) != 0) {
			// Only copies base fields into info; hasError is not set here, so a status mismatch
			// alone leaves hasError false.
			genVchBaseInfo(info);
		}
		// 清账状态为0或1，剩余金额既不为0也不等于金额
		else if ((clearingStatus == 0 || clearingStatus == 1) && LeftMoney.compareTo(BigDecimal.ZERO) != 0) {
			// Status 0 or 1 accepts LeftMoney of zero or equal to Money; e.g. Money 100 with
			// LeftMoney 40 is recorded.
			if (LeftMoney.compareTo(money) != 0) {
				genVchBaseInfo(info);
			}
		} else if (clearingStatus == 2) {
			// 清账状态为2，剩余金额不小于金额或不大于0
			if (LeftMoney.compareTo(money) >= 0 || LeftMoney.compareTo(BigDecimal.ZERO) <= 0) {
				// Partial status needs 0 < LeftMoney < Money; e.g. Money 100 with LeftMoney 100 or
				// 0 is recorded.
				genVchBaseInfo(info);
			}
		}
	}

	/**
	 * 获取VCH错误信息
	 * 
	 * @param info
	 */
	private void genVchBaseInfo(ErrInfo info) {
		// Called from the status check and again on an amount error, each time overwriting the
		// same fields.
		info.documentNumber = documentNumber;
		info.rowNum = rowNum;
		info.direction = direction;
		info.currencyID = currencyID;
		info.money = money;
		info.localMoney = money_L;
		info.OID = OID;
		info.SOID = SOID;
		info.clearStaus = clearingStatus;
		info.leftMoney = LeftMoney;
	}
	
	

	private ErrInfo getErrInfo() {
		// One ErrInfo per line is created on first use and reused, so repeated checks fill the
		// same object.
		if(info == null) {
			info = new ErrInfo();
		}
		return info;
	}

	/**
	 * 检查剩余金额是否合理
	 * 
	 * @return 错误信息，剩余项且金额一致时返回null
	 */
	public ErrInfo checkLeftMoney() {
		// The status check runs first, so base fields may already be filled even when the amounts
		// agree.
		checkClearInfo(getErrInfo()); // 先判断清账状态是否合理
		BigDecimal clearMoney = clearHistorys.getClearMoney();
		// Manual partial clearing compares only partialMoney with the cleared total; e.g. partial
		// 30 against cleared 30 passes.
		if(partialMoney.compareTo(BigDecimal.ZERO) != 0) {
			//手动清账 判断是否有 部分清账 的错误
			if(partialMoney.compareTo(clearMoney) != 0) {
				getErrInfo().clearMoney = clearMoney;
				getErrInfo().partialMoney = partialMoney;
				getErrInfo().difference = difference;
				getErrInfo().hasError = true;
			}
		}else {
			//自动清账 判断清账金额是否合理
			if (!clearHistorys.getCurrencyID()) {
				// 非多币种清账
				if (money.compareTo(LeftMoney.add(clearMoney)) != 0) {
					getErrInfo().hasError = true;
					getErrInfo().clearMoney = clearMoney;
					getErrInfo().leftMoney = LeftMoney;
				}
			} else {
				// 多币种清账,跟本位币+本位币金额校验
				if (money_L.compareTo(LeftMoney.add(clearMoney)) != 0) {
					getErrInfo().clearMoney = clearMoney;
					getErrInfo().leftMoney = LeftMoney;
					getErrInfo().hasError = true;
				}
			}
		}
		if (getErrInfo().hasError) {
			// Residual-item clearings whose cleared total equals Money return null, so the caller
			// drops them even though hasError was set.
			if (clearHistorys.isResidualItem()) {
				// 剩余项，金额一致的情况不需输出
				if ((money.compareTo(clearMoney) == 0)) {
					return null;
				}
			}
			genVchBaseInfo(getErrInfo());
			// Adds the text of every clearing record of this line to the report.
			clearHistorys.genClearInfo(info);
		}
		// Returns the cached ErrInfo whether or not hasError was set.
		return info;
	}

	/**判断是否为本币清账且剩余金额有误
	 * @return
	 */
	public boolean getIslocalClearAndHasErr() {
		// Only single-currency clearing of a line in the company's local currency qualifies; a
		// null currencyID_L from an unknown company never matches.
		if (!clearHistorys.getCurrencyID()) {
			// 本币清账
			if (currencyID.equals(currencyID_L)) {
				// 本币对本币清账
				BigDecimal clearMoney = clearHistorys.getClearMoney();
				if (money.compareTo(LeftMoney.add(clearMoney)) != 0) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 自动清账 更新凭证行的剩余金额
	 * 
	 * @param context
	 * @throws Throwable 
	 */
	public void updatedDate(RichDocumentContext context) throws Throwable {
		BigDecimal clearMoney = clearHistorys.getClearMoney();
		SqlString sql;
		// Positive totals are subtracted and others add their negation, so the SQL never holds a
		// doubled minus; e.g. 70 gives Money-70, -20 gives Money+20, zero gives Money+0.
		if (clearMoney.compareTo(BigDecimal.ZERO) > 0) {
			sql = new SqlString().append("update EFI_VoucherDtl set LeftMoney=Money-").append(clearMoney)
					.append(",LeftLocalMoney1=Money-").append(clearMoney).append(" where  oid = ").append(OID);
		} else {
			sql = new SqlString().append("update EFI_VoucherDtl set LeftMoney=Money+").append(clearMoney.negate())
					.append(",LeftLocalMoney1=Money+").append(clearMoney.negate()).append(" where  oid = ").append(OID);
		}
		context.executeUpdate(sql);
		// Status 3 is set only when all of Money was cleared and both remaining columns are zero
		// after the update above, so it must run after it.
		if (clearMoney.compareTo(money) == 0) {
			SqlString sql1 = new SqlString()
					.append("update EFI_VoucherDtl set ClearingStatus=3 where leftmoney=0 and LeftLocalMoney1=0 and oid =")
					.append(OID);
			context.executeUpdate(sql1);
		}
	}
}
