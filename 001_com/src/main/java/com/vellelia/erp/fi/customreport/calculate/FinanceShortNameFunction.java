/*
 * Exposes short-named ledger functions for custom report formulas, each returning a BigDecimal or
 * a date string. Every numeric overload takes its string arguments, packs them into an array and
 * passes them to a private helper. Each helper fixes one Direction (NOTASIGN, DEBIT or CREDIT) and
 * one FormulaDataType, and sends both with the array to FinanceLedgerFormula.execute. No state is
 * kept between calls: every call builds a fresh FinanceLedgerFormula over the current mid context,
 * so the functions can be called in any order. Only the CASH and LJCASH families change their
 * arguments on the way through, by inserting a null second element.
 */
package com.vellelia.erp.fi.customreport.calculate;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.math.BigDecimal;

public class FinanceShortNameFunction extends EntityContextAction {

	/**
	 * The constructor only forwards the context. getMidContext later returns that context to every
	 * FinanceLedgerFormula this class builds.
	 */
	public FinanceShortNameFunction(RichDocumentContext paramRichDocumentContext) {
		super(paramRichDocumentContext);
	}

	/*余额*/
	private BigDecimal ledgerBalanceNotSigned(String... args) throws Throwable {
		
		// The arguments reach execute in the caller's order, and the array length equals the
		// chosen overload's arity. For example, YE(a, b) passes the two-element array [a, b] with
		// Direction NOTASIGN and data type LNG_DATA_BALANCE.
		return this.getFinanceLedgerFormula()
				.execute(FinanceLedgerFormula.Direction.NOTASIGN, FinanceLedgerFormula.FormulaDataType.LNG_DATA_BALANCE, args);
	}
	
	/**
	 * The YE overloads exist only to fix the arity at one to five arguments. Any Throwable raised
	 * inside execute propagates to the caller unchanged, with no default value substituted.
	 */
	public BigDecimal YE(String a1) throws Throwable {
		return ledgerBalanceNotSigned(a1);
	}

	public BigDecimal YE(String a1, String a2) throws Throwable {
		return ledgerBalanceNotSigned(a1, a2);
	}

	public BigDecimal YE(String a1, String a2, String a3) throws Throwable {
		return ledgerBalanceNotSigned(a1, a2, a3);
	}

	public BigDecimal YE(String a1, String a2, String a3, String a4) throws Throwable {
		return ledgerBalanceNotSigned(a1, a2, a3, a4);
	}

	public BigDecimal YE(String a1, String a2, String a3, String a4, String a5) throws Throwable {
		return ledgerBalanceNotSigned(a1, a2, a3, a4, a5);
	}

	/*余额借*/
	private BigDecimal ledgerBalanceDebit(String... args) throws Throwable {
		
		// This helper uses the same data type as the YE helper, LNG_DATA_BALANCE, and changes only
		// the Direction to DEBIT. YE and YEJ called with the same arguments therefore differ only
		// in the direction that execute receives.
		return this.getFinanceLedgerFormula()
				.execute(FinanceLedgerFormula.Direction.DEBIT, FinanceLedgerFormula.FormulaDataType.LNG_DATA_BALANCE, args);
	}
	
	public BigDecimal YEJ(String a1) throws Throwable {
		return ledgerBalanceDebit(a1);
	}

	public BigDecimal YEJ(String a1, String a2) throws Throwable {
		return ledgerBalanceDebit(a1, a2);
	}

	public BigDecimal YEJ(String a1, String a2, String a3) throws Throwable {
		return ledgerBalanceDebit(a1, a2, a3);
	}

	public BigDecimal YEJ(String a1, String a2, String a3, String a4) throws Throwable {
		return ledgerBalanceDebit(a1, a2, a3, a4);
	}

	public BigDecimal YEJ(String a1, String a2, String a3, String a4, String a5) throws Throwable {
		return ledgerBalanceDebit(a1, a2, a3, a4, a5);
	}

	/*余额贷*/
	private BigDecimal ledgerBalanceCredit(String... args) throws Throwable {
		
		// This helper keeps LNG_DATA_BALANCE and uses Direction CREDIT. It completes the
		// NOTASIGN/DEBIT/CREDIT triple that most families below repeat.
		return this.getFinanceLedgerFormula()
				.execute(FinanceLedgerFormula.Direction.CREDIT, FinanceLedgerFormula.FormulaDataType.LNG_DATA_BALANCE, args);
	}
	
	public BigDecimal YED(String a1) throws Throwable {
		return ledgerBalanceCredit(a1);
	}

	public BigDecimal YED(String a1, String a2) throws Throwable {
		return ledgerBalanceCredit(a1, a2);
	}

	public BigDecimal YED(String a1, String a2, String a3) throws Throwable {
		return ledgerBalanceCredit(a1, a2, a3);
	}

	public BigDecimal YED(String a1, String a2, String a3, String a4) throws Throwable {
		return ledgerBalanceCredit(a1, a2, a3, a4);
	}

	public BigDecimal YED(String a1, String a2, String a3, String a4, String a5) throws Throwable {
		return ledgerBalanceCredit(a1, a2, a3, a4, a5);
	}

	/*发生额*/
	private BigDecimal ledgerTurnoverNotSigned(String... args) throws Throwable {
		
		// The data type switches to LNG_DATA_FS. FS, FSJ and FSD mirror YE, YEJ and YED, mapping
		// to NOTASIGN, DEBIT and CREDIT in that order, and pass their arguments through unchanged.
		return this.getFinanceLedgerFormula()
				.execute(FinanceLedgerFormula.Direction.NOTASIGN, FinanceLedgerFormula.FormulaDataType.LNG_DATA_FS, args);
	}
	
	public BigDecimal FS(String a1) throws Throwable {
		return ledgerTurnoverNotSigned(a1);
	}

	public BigDecimal FS(String a1, String a2) throws Throwable {
		return ledgerTurnoverNotSigned(a1, a2);
	}

	public BigDecimal FS(String a1, String a2, String a3) throws Throwable {
		return ledgerTurnoverNotSigned(a1, a2, a3);
	}

	public BigDecimal FS(String a1, String a2, String a3, String a4) throws Throwable {
		return ledgerTurnoverNotSigned(a1, a2, a3, a4);
	}

	public BigDecimal FS(String a1, String a2, String a3, String a4, String a5) throws Throwable {
		return ledgerTurnoverNotSigned(a1, a2, a3, a4, a5);
	}

	/*发生额借*/
	private BigDecimal ledgerTurnoverDebit(String... args) throws Throwable {
		
		// This helper pairs DEBIT with LNG_DATA_FS. The five FSJ overloads pass one to five
		// arguments straight through.
		return this.getFinanceLedgerFormula()
				.execute(FinanceLedgerFormula.Direction.DEBIT, FinanceLedgerFormula.FormulaDataType.LNG_DATA_FS, args);
	}
	
	public BigDecimal FSJ(String a1) throws Throwable {
		return ledgerTurnoverDebit(a1);
	}

	public BigDecimal FSJ(String a1, String a2) throws Throwable {
		return ledgerTurnoverDebit(a1, a2);
	}

	public BigDecimal FSJ(String a1, String a2, String a3) throws Throwable {
		return ledgerTurnoverDebit(a1, a2, a3);
	}

	public BigDecimal FSJ(String a1, String a2, String a3, String a4) throws Throwable {
		return ledgerTurnoverDebit(a1, a2, a3, a4);
	}

	public BigDecimal FSJ(String a1, String a2, String a3, String a4, String a5) throws Throwable {
		return ledgerTurnoverDebit(a1, a2, a3, a4, a5);
	}

	/*发生额贷*/
	private BigDecimal ledgerTurnoverCredit(String... args) throws Throwable {
		
		// This helper pairs CREDIT with LNG_DATA_FS, in the same shape as the FSJ helper.
		return this.getFinanceLedgerFormula()
				.execute(FinanceLedgerFormula.Direction.CREDIT, FinanceLedgerFormula.FormulaDataType.LNG_DATA_FS, args);
	}
	
	public BigDecimal FSD(String a1) throws Throwable {
		return ledgerTurnoverCredit(a1);
	}

	public BigDecimal FSD(String a1, String a2) throws Throwable {
		return ledgerTurnoverCredit(a1, a2);
	}

	public BigDecimal FSD(String a1, String a2, String a3) throws Throwable {
		return ledgerTurnoverCredit(a1, a2, a3);
	}

	public BigDecimal FSD(String a1, String a2, String a3, String a4) throws Throwable {
		return ledgerTurnoverCredit(a1, a2, a3, a4);
	}

	public BigDecimal FSD(String a1, String a2, String a3, String a4, String a5) throws Throwable {
		return ledgerTurnoverCredit(a1, a2, a3, a4, a5);
	}

	/*累计发生额*/
	private BigDecimal ledgerAccumTurnoverNotSigned(String... args) throws Throwable {
		
		// The data type switches to LNG_DATA_LJFS, and LJ, LJJ and LJD again cover NOTASIGN, DEBIT
		// and CREDIT. Changing one of these helpers does not affect the FS family, because each
		// helper names its own data type.
		return this.getFinanceLedgerFormula()
				.execute(FinanceLedgerFormula.Direction.NOTASIGN, FinanceLedgerFormula.FormulaDataType.LNG_DATA_LJFS, args);
	}
	
	public BigDecimal LJ(String a1) throws Throwable {
		return ledgerAccumTurnoverNotSigned(a1);
	}

	public BigDecimal LJ(String a1, String a2) throws Throwable {
		return ledgerAccumTurnoverNotSigned(a1, a2);
	}

	public BigDecimal LJ(String a1, String a2, String a3) throws Throwable {
		return ledgerAccumTurnoverNotSigned(a1, a2, a3);
	}

	public BigDecimal LJ(String a1, String a2, String a3, String a4) throws Throwable {
		return ledgerAccumTurnoverNotSigned(a1, a2, a3, a4);
	}

	public BigDecimal LJ(String a1, String a2, String a3, String a4, String a5) throws Throwable {
		return ledgerAccumTurnoverNotSigned(a1, a2, a3, a4, a5);
	}

	/*累计发生额借*/
	private BigDecimal ledgerAccumTurnoverDebit(String... args) throws Throwable {
		
		return this.getFinanceLedgerFormula()
				.execute(FinanceLedgerFormula.Direction.DEBIT, FinanceLedgerFormula.FormulaDataType.LNG_DATA_LJFS, args);
	}
	
	public BigDecimal LJJ(String a1) throws Throwable {
		return ledgerAccumTurnoverDebit(a1);
	}

	public BigDecimal LJJ(String a1, String a2) throws Throwable {
		return ledgerAccumTurnoverDebit(a1, a2);
	}

	public BigDecimal LJJ(String a1, String a2, String a3) throws Throwable {
		return ledgerAccumTurnoverDebit(a1, a2, a3);
	}

	public BigDecimal LJJ(String a1, String a2, String a3, String a4) throws Throwable {
		return ledgerAccumTurnoverDebit(a1, a2, a3, a4);
	}

	public BigDecimal LJJ(String a1, String a2, String a3, String a4, String a5) throws Throwable {
		return ledgerAccumTurnoverDebit(a1, a2, a3, a4, a5);
	}

	/*累计发生额贷*/
	private BigDecimal ledgerAccumTurnoverCredit(String... args) throws Throwable {
		
		return this.getFinanceLedgerFormula()
				.execute(FinanceLedgerFormula.Direction.CREDIT, FinanceLedgerFormula.FormulaDataType.LNG_DATA_LJFS, args);
	}
	
	public BigDecimal LJD(String a1) throws Throwable {
		return ledgerAccumTurnoverCredit(a1);
	}

	public BigDecimal LJD(String a1, String a2) throws Throwable {
		return ledgerAccumTurnoverCredit(a1, a2);
	}

	public BigDecimal LJD(String a1, String a2, String a3) throws Throwable {
		return ledgerAccumTurnoverCredit(a1, a2, a3);
	}

	public BigDecimal LJD(String a1, String a2, String a3, String a4) throws Throwable {
		return ledgerAccumTurnoverCredit(a1, a2, a3, a4);
	}

	public BigDecimal LJD(String a1, String a2, String a3, String a4, String a5) throws Throwable {
		return ledgerAccumTurnoverCredit(a1, a2, a3, a4, a5);
	}

	
	/*现金*/
	private BigDecimal ledgerCashNotSigned(String... args) throws Throwable {
		
		// The CASH helper is only ever called with NOTASIGN, and the class has no debit or credit
		// variant for LNG_DATA_CASH.
		return this.getFinanceLedgerFormula()
				.execute(FinanceLedgerFormula.Direction.NOTASIGN, FinanceLedgerFormula.FormulaDataType.LNG_DATA_CASH, args);
	}
	
	/**
	 * With one argument the array is just [a1] and no null is inserted. A one-argument call
	 * therefore has a different shape from the longer CASH forms.
	 */
	public BigDecimal CASH(String a1) throws Throwable {
		return ledgerCashNotSigned(a1);
	}

	public BigDecimal CASH(String a1, String a2) throws Throwable {
		// A null goes into the second slot and shifts the caller's later arguments right. CASH(a,
		// b) sends the three-element array [a, null, b], so execute sees b at index 2, whereas
		// YE(a, b) puts b at index 1.
		return ledgerCashNotSigned(a1, null, a2);
	}

	public BigDecimal CASH(String a1, String a2, String a3) throws Throwable {
		return ledgerCashNotSigned(a1, null, a2, a3);
	}

	public BigDecimal CASH(String a1, String a2, String a3, String a4) throws Throwable {
		// The highest CASH arity is four, which gives the five-element array [a1, null, a2, a3,
		// a4]. That is the same length as the five-argument forms of the other families.
		return ledgerCashNotSigned(a1, null, a2, a3, a4);
	}

	/*累计现金*/
	private BigDecimal ledgerAccumCashNotSigned(String... args) throws Throwable {
		
		return this.getFinanceLedgerFormula()
				.execute(FinanceLedgerFormula.Direction.NOTASIGN, FinanceLedgerFormula.FormulaDataType.LNG_DATA_LJCASH, args);
	}
	
	/**
	 * LJCASH follows the CASH pattern with LNG_DATA_LJCASH. The one-argument form passes [a1], and
	 * the longer forms insert null as the second element.
	 */
	public BigDecimal LJCASH(String a1) throws Throwable {
		return ledgerAccumCashNotSigned(a1);
	}

	public BigDecimal LJCASH(String a1, String a2) throws Throwable {
		// For example, LJCASH(a, b) sends [a, null, b], keeping the same argument positions as
		// CASH(a, b).
		return ledgerAccumCashNotSigned(a1, null, a2);
	}

	public BigDecimal LJCASH(String a1, String a2, String a3) throws Throwable {
		return ledgerAccumCashNotSigned(a1, null, a2, a3);
	}

	public BigDecimal LJCASH(String a1, String a2, String a3, String a4) throws Throwable {
		return ledgerAccumCashNotSigned(a1, null, a2, a3, a4);
	}

	private BigDecimal ledgerSyfsNotSigned(String... args) throws Throwable {
		
		// The SYFS helper uses NOTASIGN with LNG_DATA_SYFS. Unlike the cash helpers, its overloads
		// pass their arguments unchanged, so SYFS(a, b) sends [a, b].
		return this.getFinanceLedgerFormula()
				.execute(FinanceLedgerFormula.Direction.NOTASIGN, FinanceLedgerFormula.FormulaDataType.LNG_DATA_SYFS, args);
	}
	
	public BigDecimal SYFS(String a1) throws Throwable {
		return ledgerSyfsNotSigned(a1);
	}

	public BigDecimal SYFS(String a1, String a2) throws Throwable {
		return ledgerSyfsNotSigned(a1, a2);
	}

	public BigDecimal SYFS(String a1, String a2, String a3) throws Throwable {
		return ledgerSyfsNotSigned(a1, a2, a3);
	}

	public BigDecimal SYFS(String a1, String a2, String a3, String a4) throws Throwable {
		return ledgerSyfsNotSigned(a1, a2, a3, a4);
	}

	public BigDecimal SYFS(String a1, String a2, String a3, String a4, String a5) throws Throwable {
		return ledgerSyfsNotSigned(a1, a2, a3, a4, a5);
	}

	private BigDecimal ledgerSyljfsNotSigned(String... args) throws Throwable {
		
		// SYLJFS uses LNG_DATA_SYLJFS with NOTASIGN only, taking one to five arguments in caller
		// order.
		return this.getFinanceLedgerFormula()
				.execute(FinanceLedgerFormula.Direction.NOTASIGN, FinanceLedgerFormula.FormulaDataType.LNG_DATA_SYLJFS, args);
	}
	
	public BigDecimal SYLJFS(String a1) throws Throwable {
		return ledgerSyljfsNotSigned(a1);
	}

	public BigDecimal SYLJFS(String a1, String a2) throws Throwable {
		return ledgerSyljfsNotSigned(a1, a2);
	}

	public BigDecimal SYLJFS(String a1, String a2, String a3) throws Throwable {
		return ledgerSyljfsNotSigned(a1, a2, a3);
	}

	public BigDecimal SYLJFS(String a1, String a2, String a3, String a4) throws Throwable {
		return ledgerSyljfsNotSigned(a1, a2, a3, a4);
	}

	public BigDecimal SYLJFS(String a1, String a2, String a3, String a4, String a5) throws Throwable {
		return ledgerSyljfsNotSigned(a1, a2, a3, a4, a5);
	}

	/*本年利润*/
	private BigDecimal ledgerBnlrNotSigned(String... args) throws Throwable {
		
		// BNLR has NOTASIGN only and no debit or credit counterpart. Its arguments go to execute
		// unchanged.
		return this.getFinanceLedgerFormula()
				.execute(FinanceLedgerFormula.Direction.NOTASIGN, FinanceLedgerFormula.FormulaDataType.LNG_DATA_BNLR, args);
	}
	
	public BigDecimal BNLR(String a1) throws Throwable {
		return ledgerBnlrNotSigned(a1);
	}

	public BigDecimal BNLR(String a1, String a2) throws Throwable {
		return ledgerBnlrNotSigned(a1, a2);
	}

	public BigDecimal BNLR(String a1, String a2, String a3) throws Throwable {
		return ledgerBnlrNotSigned(a1, a2, a3);
	}

	public BigDecimal BNLR(String a1, String a2, String a3, String a4) throws Throwable {
		return ledgerBnlrNotSigned(a1, a2, a3, a4);
	}

	public BigDecimal BNLR(String a1, String a2, String a3, String a4, String a5) throws Throwable {
		return ledgerBnlrNotSigned(a1, a2, a3, a4, a5);
	}

	/*本期利润*/
	private BigDecimal ledgerBqlrNotSigned(String... args) throws Throwable {
		
		// BQLR mirrors BNLR but uses LNG_DATA_BQLR, so the two families differ only in the data
		// type handed to execute.
		return this.getFinanceLedgerFormula()
				.execute(FinanceLedgerFormula.Direction.NOTASIGN, FinanceLedgerFormula.FormulaDataType.LNG_DATA_BQLR, args);
	}
	
	public BigDecimal BQLR(String a1) throws Throwable {
		return ledgerBqlrNotSigned(a1);
	}

	public BigDecimal BQLR(String a1, String a2) throws Throwable {
		return ledgerBqlrNotSigned(a1, a2);
	}

	public BigDecimal BQLR(String a1, String a2, String a3) throws Throwable {
		return ledgerBqlrNotSigned(a1, a2, a3);
	}

	public BigDecimal BQLR(String a1, String a2, String a3, String a4) throws Throwable {
		return ledgerBqlrNotSigned(a1, a2, a3, a4);
	}

	public BigDecimal BQLR(String a1, String a2, String a3, String a4, String a5) throws Throwable {
		return ledgerBqlrNotSigned(a1, a2, a3, a4, a5);
	}

	private BigDecimal ledgerFlNotSigned(String... args) throws Throwable {
		
		// FL uses NOTASIGN with LNG_DATA_FL.
		return this.getFinanceLedgerFormula()
				.execute(FinanceLedgerFormula.Direction.NOTASIGN, FinanceLedgerFormula.FormulaDataType.LNG_DATA_FL, args);
	}
	
	public BigDecimal FL(String a1) throws Throwable {
		return ledgerFlNotSigned(a1);
	}

	public BigDecimal FL(String a1, String a2) throws Throwable {
		return ledgerFlNotSigned(a1, a2);
	}

	public BigDecimal FL(String a1, String a2, String a3) throws Throwable {
		return ledgerFlNotSigned(a1, a2, a3);
	}

	public BigDecimal FL(String a1, String a2, String a3, String a4) throws Throwable {
		return ledgerFlNotSigned(a1, a2, a3, a4);
	}

	public BigDecimal FL(String a1, String a2, String a3, String a4, String a5) throws Throwable {
		return ledgerFlNotSigned(a1, a2, a3, a4, a5);
	}

	private BigDecimal ledgerFljDebit(String... args) throws Throwable {
		
		// Unlike YEJ, which reuses its family's data type, FLJ changes both the Direction to DEBIT
		// and the data type to LNG_DATA_FLJ instead of reusing LNG_DATA_FL.
		return this.getFinanceLedgerFormula()
				.execute(FinanceLedgerFormula.Direction.DEBIT, FinanceLedgerFormula.FormulaDataType.LNG_DATA_FLJ, args);
	}
	
	public BigDecimal FLJ(String a1) throws Throwable {
		return ledgerFljDebit(a1);
	}

	public BigDecimal FLJ(String a1, String a2) throws Throwable {
		return ledgerFljDebit(a1, a2);
	}

	public BigDecimal FLJ(String a1, String a2, String a3) throws Throwable {
		return ledgerFljDebit(a1, a2, a3);
	}

	public BigDecimal FLJ(String a1, String a2, String a3, String a4) throws Throwable {
		return ledgerFljDebit(a1, a2, a3, a4);
	}

	public BigDecimal FLJ(String a1, String a2, String a3, String a4, String a5) throws Throwable {
		return ledgerFljDebit(a1, a2, a3, a4, a5);
	}

	private BigDecimal ledgerFldCredit(String... args) throws Throwable {
		
		// FLD likewise pairs CREDIT with its own data type, LNG_DATA_FLD, so FL, FLJ and FLD each
		// reach execute with a different data type.
		return this.getFinanceLedgerFormula()
				.execute(FinanceLedgerFormula.Direction.CREDIT, FinanceLedgerFormula.FormulaDataType.LNG_DATA_FLD, args);
	}
	
	public BigDecimal FLD(String a1) throws Throwable {
		return ledgerFldCredit(a1);
	}

	public BigDecimal FLD(String a1, String a2) throws Throwable {
		return ledgerFldCredit(a1, a2);
	}

	public BigDecimal FLD(String a1, String a2, String a3) throws Throwable {
		return ledgerFldCredit(a1, a2, a3);
	}

	public BigDecimal FLD(String a1, String a2, String a3, String a4) throws Throwable {
		return ledgerFldCredit(a1, a2, a3, a4);
	}

	public BigDecimal FLD(String a1, String a2, String a3, String a4, String a5) throws Throwable {
		return ledgerFldCredit(a1, a2, a3, a4, a5);
	}

	/*获取当前日期*/
	public String GetDate() throws Throwable {
		// The date helpers also build a fresh FinanceLedgerFormula but never call execute. They
		// return its string results directly.
		return this.getFinanceLedgerFormula().getDate();
	}

	/*获取年*/
	public String GetYear() throws Throwable {
		return this.getFinanceLedgerFormula().getYear();
	}
	
	public String GetYear(String strDate) throws Throwable {
		// With only a date string, the call goes to getYear(strDate) and no offset is applied
		// here.
		return this.getFinanceLedgerFormula().getYear(strDate); 
	}
	
	public String GetYear(String strDate, int nOffset) throws Throwable {
		
		// With an offset, the call goes to getYearofStr, a different method from getYear(strDate).
		// The offset handling is therefore whatever that method does, not an adjustment made in
		// this class.
		return this.getFinanceLedgerFormula().getYearofStr(strDate, nOffset);
	}

	/*获取月*/
	public String GetMonth() throws Throwable {
		
		return this.getFinanceLedgerFormula().getMonth();
	}

	public String GetMonth(String strDate) throws Throwable {
		return this.getFinanceLedgerFormula().getMonth(strDate); 
	}
	
	public String GetMonth(String strDate, int nOffset) throws Throwable {
		
		// With an offset, the call goes to getMonthofStr, not getMonth(strDate), following the
		// same split as GetYear.
		return this.getFinanceLedgerFormula().getMonthofStr(strDate, nOffset);
	}


	/*获取公司名称*/
	public String GetCorpName() {
		return "";
	}

	
	/**
	 * A new instance is built on every call from getMidContext, and nothing is cached. Each
	 * short-name function therefore works against the current context, and no FinanceLedgerFormula
	 * is shared between calls.
	 */
	private FinanceLedgerFormula getFinanceLedgerFormula() {
		return new FinanceLedgerFormula(this.getMidContext());
	} 

}
