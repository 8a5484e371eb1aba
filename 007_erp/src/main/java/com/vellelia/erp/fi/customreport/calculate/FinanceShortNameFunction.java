/*
 * Provides short-named report formula functions (YE, FS, LJ, CASH and their variants), each of
 * which builds a new FinanceLedgerFormula over the current mid-context and calls its execute with
 * a fixed Direction and FormulaDataType. Every public overload passes its one to five string
 * arguments, unchanged and in order, to one private varargs helper. That helper pairs the
 * arguments with its function's direction and data type. The class declares no fields, so the only
 * thing calls share is the context that getMidContext returns. The Get* functions follow the same
 * pattern but call FinanceLedgerFormula's date helpers instead of execute.
 */
package com.vellelia.erp.fi.customreport.calculate;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.fi.customreport.calculate.FinanceLedgerFormula.Direction;
import com.vellelia.erp.fi.customreport.calculate.FinanceLedgerFormula.FormulaDataType;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.math.BigDecimal;

/**
 * 财务简短函数
 * 
 *
 */
public class FinanceShortNameFunction extends EntityContextAction {
	/**
	 * The context is passed to EntityContextAction, and every helper below gets it back through
	 * getMidContext when it builds its FinanceLedgerFormula.
	 */
	public FinanceShortNameFunction(RichDocumentContext context) {
		super(context);
	}

	
	/**
	 * All YE overloads call this helper, which uses Direction.NOTASIGN with LNG_DATA_BALANCE. A
	 * new FinanceLedgerFormula is built on each call, so nothing one call computes is reused by
	 * the next, and any Throwable from execute reaches the caller unchanged.
	 */
	private BigDecimal netBalance(String... args) throws Throwable {
		return new FinanceLedgerFormula(getMidContext()).execute(Direction.NOTASIGN, FormulaDataType.LNG_DATA_BALANCE, args);
	}

	/**
	 * Fixed-arity overloads keep the array length equal to the number of arguments written:
	 * YE("x") reaches execute as a one-element array and YE("x","y","z") as a three-element array.
	 * No overload takes more than five.
	 */
	public BigDecimal YE(String A1) throws Throwable {
		return this.netBalance(A1);
	}

	public BigDecimal YE(String A1, String A2) throws Throwable {
		return this.netBalance(A1, A2);
	}

	public BigDecimal YE(String A1, String A2, String A3) throws Throwable {
		return this.netBalance(A1, A2, A3);
	}

	public BigDecimal YE(String A1, String A2, String A3, String A4) throws Throwable {
		return this.netBalance(A1, A2, A3, A4);
	}

	public BigDecimal YE(String A1, String A2, String A3, String A4, String A5) throws Throwable {
		return this.netBalance(A1, A2, A3, A4, A5);
	}

	/**
	 * Uses the same data type as netBalance, with Direction.DEBIT instead of NOTASIGN. YEJ and YE
	 * with equal arguments therefore reach execute with identical arrays, and only the direction
	 * differs.
	 */
	private BigDecimal debitBalance(String... args) throws Throwable {
		return new FinanceLedgerFormula(getMidContext()).execute(Direction.DEBIT, FormulaDataType.LNG_DATA_BALANCE, args);
	}

	/**
	 * Passes its arguments to debitBalance, with the same arity and order rules as YE.
	 */
	public BigDecimal YEJ(String A1) throws Throwable {
		return this.debitBalance(A1);
	}

	public BigDecimal YEJ(String A1, String A2) throws Throwable {
		return this.debitBalance(A1, A2);
	}

	public BigDecimal YEJ(String A1, String A2, String A3) throws Throwable {
		return this.debitBalance(A1, A2, A3);
	}

	public BigDecimal YEJ(String A1, String A2, String A3, String A4) throws Throwable {
		return this.debitBalance(A1, A2, A3, A4);
	}

	public BigDecimal YEJ(String A1, String A2, String A3, String A4, String A5) throws Throwable {
		return this.debitBalance(A1, A2, A3, A4, A5);
	}

	/**
	 * Credit counterpart of debitBalance, using Direction.CREDIT with LNG_DATA_BALANCE.
	 */
	private BigDecimal creditBalance(String... args) throws Throwable {
		return new FinanceLedgerFormula(getMidContext()).execute(Direction.CREDIT, FormulaDataType.LNG_DATA_BALANCE, args);
	}

	public BigDecimal YED(String A1) throws Throwable {
		return this.creditBalance(A1);
	}

	public BigDecimal YED(String A1, String A2) throws Throwable {
		return this.creditBalance(A1, A2);
	}

	public BigDecimal YED(String A1, String A2, String A3) throws Throwable {
		return this.creditBalance(A1, A2, A3);
	}

	public BigDecimal YED(String A1, String A2, String A3, String A4) throws Throwable {
		return this.creditBalance(A1, A2, A3, A4);
	}

	public BigDecimal YED(String A1, String A2, String A3, String A4, String A5) throws Throwable {
		return this.creditBalance(A1, A2, A3, A4, A5);
	}

	/**
	 * The W-prefixed functions repeat the YE, YEJ and YED triple with LNG_DATA_WBALANCE in place
	 * of LNG_DATA_BALANCE. The direction choices are the same, and this helper is the NOTASIGN
	 * member.
	 */
	private BigDecimal foreignNetBalance(String... args) throws Throwable {
		return new FinanceLedgerFormula(getMidContext()).execute(Direction.NOTASIGN, FormulaDataType.LNG_DATA_WBALANCE, args);
	}

	public BigDecimal WYE(String A1) throws Throwable {
		return this.foreignNetBalance(A1);
	}

	public BigDecimal WYE(String A1, String A2) throws Throwable {
		return this.foreignNetBalance(A1, A2);
	}

	public BigDecimal WYE(String A1, String A2, String A3) throws Throwable {
		return this.foreignNetBalance(A1, A2, A3);
	}

	public BigDecimal WYE(String A1, String A2, String A3, String A4) throws Throwable {
		return this.foreignNetBalance(A1, A2, A3, A4);
	}

	public BigDecimal WYE(String A1, String A2, String A3, String A4, String A5) throws Throwable {
		return this.foreignNetBalance(A1, A2, A3, A4, A5);
	}

	/**
	 * Uses DEBIT with LNG_DATA_WBALANCE and is called by WYEJ.
	 */
	private BigDecimal foreignDebitBalance(String... args) throws Throwable {
		return new FinanceLedgerFormula(getMidContext()).execute(Direction.DEBIT, FormulaDataType.LNG_DATA_WBALANCE, args);
	}

	public BigDecimal WYEJ(String A1) throws Throwable {
		return this.foreignDebitBalance(A1);
	}

	public BigDecimal WYEJ(String A1, String A2) throws Throwable {
		return this.foreignDebitBalance(A1, A2);
	}

	public BigDecimal WYEJ(String A1, String A2, String A3) throws Throwable {
		return this.foreignDebitBalance(A1, A2, A3);
	}

	public BigDecimal WYEJ(String A1, String A2, String A3, String A4) throws Throwable {
		return this.foreignDebitBalance(A1, A2, A3, A4);
	}

	public BigDecimal WYEJ(String A1, String A2, String A3, String A4, String A5) throws Throwable {
		return this.foreignDebitBalance(A1, A2, A3, A4, A5);
	}

	/**
	 * Uses CREDIT with LNG_DATA_WBALANCE and is called by WYED.
	 */
	private BigDecimal foreignCreditBalance(String... args) throws Throwable {
		return new FinanceLedgerFormula(getMidContext()).execute(Direction.CREDIT, FormulaDataType.LNG_DATA_WBALANCE, args);
	}

	public BigDecimal WYED(String A1) throws Throwable {
		return this.foreignCreditBalance(A1);
	}

	public BigDecimal WYED(String A1, String A2) throws Throwable {
		return this.foreignCreditBalance(A1, A2);
	}

	public BigDecimal WYED(String A1, String A2, String A3) throws Throwable {
		return this.foreignCreditBalance(A1, A2, A3);
	}

	public BigDecimal WYED(String A1, String A2, String A3, String A4) throws Throwable {
		return this.foreignCreditBalance(A1, A2, A3, A4);
	}

	public BigDecimal WYED(String A1, String A2, String A3, String A4, String A5) throws Throwable {
		return this.foreignCreditBalance(A1, A2, A3, A4, A5);
	}

	/**
	 * Starts the FS family with NOTASIGN and LNG_DATA_FS. FSJ and FSD below keep this data type
	 * and change only the direction, the same layout as the balance families.
	 */
	private BigDecimal netFlow(String... args) throws Throwable {
		return new FinanceLedgerFormula(getMidContext()).execute(Direction.NOTASIGN, FormulaDataType.LNG_DATA_FS, args);
	}

	/**
	 * Passes arguments on as YE does, so FS("x","y") reaches execute as {"x","y"} with NOTASIGN
	 * and LNG_DATA_FS.
	 */
	public BigDecimal FS(String A1) throws Throwable {
		return this.netFlow(A1);
	}

	public BigDecimal FS(String A1, String A2) throws Throwable {
		return this.netFlow(A1, A2);
	}

	public BigDecimal FS(String A1, String A2, String A3) throws Throwable {
		return this.netFlow(A1, A2, A3);
	}

	public BigDecimal FS(String A1, String A2, String A3, String A4) throws Throwable {
		return this.netFlow(A1, A2, A3, A4);
	}

	public BigDecimal FS(String A1, String A2, String A3, String A4, String A5) throws Throwable {
		return this.netFlow(A1, A2, A3, A4, A5);
	}

	/**
	 * Uses DEBIT with LNG_DATA_FS and is called by FSJ.
	 */
	private BigDecimal debitFlow(String... args) throws Throwable {
		return new FinanceLedgerFormula(getMidContext()).execute(Direction.DEBIT, FormulaDataType.LNG_DATA_FS, args);
	}

	public BigDecimal FSJ(String A1) throws Throwable {
		return this.debitFlow(A1);
	}

	public BigDecimal FSJ(String A1, String A2) throws Throwable {
		return this.debitFlow(A1, A2);
	}

	public BigDecimal FSJ(String A1, String A2, String A3) throws Throwable {
		return this.debitFlow(A1, A2, A3);
	}

	public BigDecimal FSJ(String A1, String A2, String A3, String A4) throws Throwable {
		return this.debitFlow(A1, A2, A3, A4);
	}

	public BigDecimal FSJ(String A1, String A2, String A3, String A4, String A5) throws Throwable {
		return this.debitFlow(A1, A2, A3, A4, A5);
	}

	/**
	 * Uses CREDIT with LNG_DATA_FS and is called by FSD.
	 */
	private BigDecimal creditFlow(String... args) throws Throwable {
		return new FinanceLedgerFormula(getMidContext()).execute(Direction.CREDIT, FormulaDataType.LNG_DATA_FS, args);
	}

	public BigDecimal FSD(String A1) throws Throwable {
		return this.creditFlow(A1);
	}

	public BigDecimal FSD(String A1, String A2) throws Throwable {
		return this.creditFlow(A1, A2);
	}

	public BigDecimal FSD(String A1, String A2, String A3) throws Throwable {
		return this.creditFlow(A1, A2, A3);
	}

	public BigDecimal FSD(String A1, String A2, String A3, String A4) throws Throwable {
		return this.creditFlow(A1, A2, A3, A4);
	}

	public BigDecimal FSD(String A1, String A2, String A3, String A4, String A5) throws Throwable {
		return this.creditFlow(A1, A2, A3, A4, A5);
	}

	/**
	 * WFS, WFSJ and WFSD mirror FS, FSJ and FSD with LNG_DATA_WFS, and this helper is the NOTASIGN
	 * member.
	 */
	private BigDecimal foreignNetFlow(String... args) throws Throwable {
		return new FinanceLedgerFormula(getMidContext()).execute(Direction.NOTASIGN, FormulaDataType.LNG_DATA_WFS, args);
	}

	public BigDecimal WFS(String A1) throws Throwable {
		return this.foreignNetFlow(A1);
	}

	public BigDecimal WFS(String A1, String A2) throws Throwable {
		return this.foreignNetFlow(A1, A2);
	}

	public BigDecimal WFS(String A1, String A2, String A3) throws Throwable {
		return this.foreignNetFlow(A1, A2, A3);
	}

	public BigDecimal WFS(String A1, String A2, String A3, String A4) throws Throwable {
		return this.foreignNetFlow(A1, A2, A3, A4);
	}

	public BigDecimal WFS(String A1, String A2, String A3, String A4, String A5) throws Throwable {
		return this.foreignNetFlow(A1, A2, A3, A4, A5);
	}

	/**
	 * Uses DEBIT with LNG_DATA_WFS and is called by WFSJ.
	 */
	private BigDecimal foreignDebitFlow(String... args) throws Throwable {
		return new FinanceLedgerFormula(getMidContext()).execute(Direction.DEBIT, FormulaDataType.LNG_DATA_WFS, args);
	}

	public BigDecimal WFSJ(String A1) throws Throwable {
		return this.foreignDebitFlow(A1);
	}

	public BigDecimal WFSJ(String A1, String A2) throws Throwable {
		return this.foreignDebitFlow(A1, A2);
	}

	public BigDecimal WFSJ(String A1, String A2, String A3) throws Throwable {
		return this.foreignDebitFlow(A1, A2, A3);
	}

	public BigDecimal WFSJ(String A1, String A2, String A3, String A4) throws Throwable {
		return this.foreignDebitFlow(A1, A2, A3, A4);
	}

	public BigDecimal WFSJ(String A1, String A2, String A3, String A4, String A5) throws Throwable {
		return this.foreignDebitFlow(A1, A2, A3, A4, A5);
	}

	/**
	 * Uses CREDIT with LNG_DATA_WFS and is called by WFSD.
	 */
	private BigDecimal foreignCreditFlow(String... args) throws Throwable {
		return new FinanceLedgerFormula(getMidContext()).execute(Direction.CREDIT, FormulaDataType.LNG_DATA_WFS, args);
	}

	public BigDecimal WFSD(String A1) throws Throwable {
		return this.foreignCreditFlow(A1);
	}

	public BigDecimal WFSD(String A1, String A2) throws Throwable {
		return this.foreignCreditFlow(A1, A2);
	}

	public BigDecimal WFSD(String A1, String A2, String A3) throws Throwable {
		return this.foreignCreditFlow(A1, A2, A3);
	}

	public BigDecimal WFSD(String A1, String A2, String A3, String A4) throws Throwable {
		return this.foreignCreditFlow(A1, A2, A3, A4);
	}

	public BigDecimal WFSD(String A1, String A2, String A3, String A4, String A5) throws Throwable {
		return this.foreignCreditFlow(A1, A2, A3, A4, A5);
	}

	/**
	 * Starts the LJ family with NOTASIGN and LNG_DATA_LJFS. LJJ and LJD below use DEBIT and CREDIT
	 * with the same data type.
	 */
	private BigDecimal cumulativeNetFlow(String... args) throws Throwable {
		return new FinanceLedgerFormula(getMidContext()).execute(Direction.NOTASIGN, FormulaDataType.LNG_DATA_LJFS, args);
	}

	public BigDecimal LJ(String A1) throws Throwable {
		return this.cumulativeNetFlow(A1);
	}

	public BigDecimal LJ(String A1, String A2) throws Throwable {
		return this.cumulativeNetFlow(A1, A2);
	}

	public BigDecimal LJ(String A1, String A2, String A3) throws Throwable {
		return this.cumulativeNetFlow(A1, A2, A3);
	}

	public BigDecimal LJ(String A1, String A2, String A3, String A4) throws Throwable {
		return this.cumulativeNetFlow(A1, A2, A3, A4);
	}

	public BigDecimal LJ(String A1, String A2, String A3, String A4, String A5) throws Throwable {
		return this.cumulativeNetFlow(A1, A2, A3, A4, A5);
	}

	/**
	 * Uses DEBIT with LNG_DATA_LJFS and is called by LJJ.
	 */
	private BigDecimal cumulativeDebitFlow(String... args) throws Throwable {
		return new FinanceLedgerFormula(getMidContext()).execute(Direction.DEBIT, FormulaDataType.LNG_DATA_LJFS, args);
	}

	public BigDecimal LJJ(String A1) throws Throwable {
		return this.cumulativeDebitFlow(A1);
	}

	public BigDecimal LJJ(String A1, String A2) throws Throwable {
		return this.cumulativeDebitFlow(A1, A2);
	}

	public BigDecimal LJJ(String A1, String A2, String A3) throws Throwable {
		return this.cumulativeDebitFlow(A1, A2, A3);
	}

	public BigDecimal LJJ(String A1, String A2, String A3, String A4) throws Throwable {
		return this.cumulativeDebitFlow(A1, A2, A3, A4);
	}

	public BigDecimal LJJ(String A1, String A2, String A3, String A4, String A5) throws Throwable {
		return this.cumulativeDebitFlow(A1, A2, A3, A4, A5);
	}

	/**
	 * Uses CREDIT with LNG_DATA_LJFS and is called by LJD.
	 */
	private BigDecimal cumulativeCreditFlow(String... args) throws Throwable {
		return new FinanceLedgerFormula(getMidContext()).execute(Direction.CREDIT, FormulaDataType.LNG_DATA_LJFS, args);
	}

	public BigDecimal LJD(String A1) throws Throwable {
		return this.cumulativeCreditFlow(A1);
	}

	public BigDecimal LJD(String A1, String A2) throws Throwable {
		return this.cumulativeCreditFlow(A1, A2);
	}

	public BigDecimal LJD(String A1, String A2, String A3) throws Throwable {
		return this.cumulativeCreditFlow(A1, A2, A3);
	}

	public BigDecimal LJD(String A1, String A2, String A3, String A4) throws Throwable {
		return this.cumulativeCreditFlow(A1, A2, A3, A4);
	}

	public BigDecimal LJD(String A1, String A2, String A3, String A4, String A5) throws Throwable {
		return this.cumulativeCreditFlow(A1, A2, A3, A4, A5);
	}

	/**
	 * Uses NOTASIGN with LNG_DATA_CASH, and unlike the families above it has no debit or credit
	 * variant. Its callers decide the array layout, so index 1 may hold null.
	 */
	private BigDecimal cashFlow(String... args) throws Throwable {
		return new FinanceLedgerFormula(getMidContext()).execute(Direction.NOTASIGN, FormulaDataType.LNG_DATA_CASH, args);
	}

	/**
	 * With one argument no placeholder is inserted, so the array is just {A1}. Only the forms with
	 * two or more arguments shift the later arguments back by one position.
	 */
	public BigDecimal CASH(String A1) throws Throwable {
		return this.cashFlow(A1);
	}

	// the second argument position is left empty for the cash formulas
	public BigDecimal CASH(String A1, String A2) throws Throwable {
		// For example, CASH("a","b") reaches execute as {"a", null, "b"}, three elements from two
		// arguments. The four-argument form gives five elements, the same maximum array length as
		// the other families.
		return this.cashFlow(A1, null, A2);
	}

	/**
	 * CASH("a","b","c") becomes {"a", null, "b", "c"}, so in these forms A2 always lands at index
	 * 2, never at index 1.
	 */
	public BigDecimal CASH(String A1, String A2, String A3) throws Throwable {
		return this.cashFlow(A1, null, A2, A3);
	}

	public BigDecimal CASH(String A1, String A2, String A3, String A4) throws Throwable {
		return this.cashFlow(A1, null, A2, A3, A4);
	}

	/**
	 * LJCASH uses LNG_DATA_LJCASH with the same null-at-index-1 layout as CASH, so both families
	 * follow the same shifting rules.
	 */
	private BigDecimal cumulativeCashFlow(String... args) throws Throwable {
		return new FinanceLedgerFormula(getMidContext()).execute(Direction.NOTASIGN, FormulaDataType.LNG_DATA_LJCASH, args);
	}

	public BigDecimal LJCASH(String A1) throws Throwable {
		return this.cumulativeCashFlow(A1);
	}

	public BigDecimal LJCASH(String A1, String A2) throws Throwable {
		// LJCASH("a","b") reaches execute as {"a", null, "b"}, while the one-argument form above
		// passes {A1} with no placeholder.
		return this.cumulativeCashFlow(A1, null, A2);
	}

	public BigDecimal LJCASH(String A1, String A2, String A3) throws Throwable {
		return this.cumulativeCashFlow(A1, null, A2, A3);
	}

	public BigDecimal LJCASH(String A1, String A2, String A3, String A4) throws Throwable {
		return this.cumulativeCashFlow(A1, null, A2, A3, A4);
	}

	/**
	 * SYFS and SYLJFS use only NOTASIGN, with no debit or credit forms of these data types here.
	 * Their arguments pass straight through without placeholders.
	 */
	private BigDecimal currentYearNetFlow(String... args) throws Throwable {
		return new FinanceLedgerFormula(getMidContext()).execute(Direction.NOTASIGN, FormulaDataType.LNG_DATA_SYFS, args);
	}

	public BigDecimal SYFS(String A1) throws Throwable {
		return this.currentYearNetFlow(A1);
	}

	public BigDecimal SYFS(String A1, String A2) throws Throwable {
		return this.currentYearNetFlow(A1, A2);
	}

	public BigDecimal SYFS(String A1, String A2, String A3) throws Throwable {
		return this.currentYearNetFlow(A1, A2, A3);
	}

	public BigDecimal SYFS(String A1, String A2, String A3, String A4) throws Throwable {
		return this.currentYearNetFlow(A1, A2, A3, A4);
	}

	public BigDecimal SYFS(String A1, String A2, String A3, String A4, String A5) throws Throwable {
		return this.currentYearNetFlow(A1, A2, A3, A4, A5);
	}

	/**
	 * Uses NOTASIGN with LNG_DATA_SYLJFS and is called by SYLJFS.
	 */
	private BigDecimal currentYearCumulativeFlow(String... args) throws Throwable {
		return new FinanceLedgerFormula(getMidContext()).execute(Direction.NOTASIGN, FormulaDataType.LNG_DATA_SYLJFS, args);
	}

	public BigDecimal SYLJFS(String A1) throws Throwable {
		return this.currentYearCumulativeFlow(A1);
	}

	public BigDecimal SYLJFS(String A1, String A2) throws Throwable {
		return this.currentYearCumulativeFlow(A1, A2);
	}

	public BigDecimal SYLJFS(String A1, String A2, String A3) throws Throwable {
		return this.currentYearCumulativeFlow(A1, A2, A3);
	}

	public BigDecimal SYLJFS(String A1, String A2, String A3, String A4) throws Throwable {
		return this.currentYearCumulativeFlow(A1, A2, A3, A4);
	}

	public BigDecimal SYLJFS(String A1, String A2, String A3, String A4, String A5) throws Throwable {
		return this.currentYearCumulativeFlow(A1, A2, A3, A4, A5);
	}

	/**
	 * BNLR and BQLR follow the same single-direction pattern, with LNG_DATA_BNLR and LNG_DATA_BQLR
	 * respectively.
	 */
	private BigDecimal currentYearProfit(String... args) throws Throwable {
		return new FinanceLedgerFormula(getMidContext()).execute(Direction.NOTASIGN, FormulaDataType.LNG_DATA_BNLR, args);
	}

	public BigDecimal BNLR(String A1) throws Throwable {
		return this.currentYearProfit(A1);
	}

	public BigDecimal BNLR(String A1, String A2) throws Throwable {
		return this.currentYearProfit(A1, A2);
	}

	public BigDecimal BNLR(String A1, String A2, String A3) throws Throwable {
		return this.currentYearProfit(A1, A2, A3);
	}

	public BigDecimal BNLR(String A1, String A2, String A3, String A4) throws Throwable {
		return this.currentYearProfit(A1, A2, A3, A4);
	}

	public BigDecimal BNLR(String A1, String A2, String A3, String A4, String A5) throws Throwable {
		return this.currentYearProfit(A1, A2, A3, A4, A5);
	}

	/**
	 * Uses NOTASIGN with LNG_DATA_BQLR and is called by BQLR.
	 */
	private BigDecimal currentPeriodProfit(String... args) throws Throwable {
		return new FinanceLedgerFormula(getMidContext()).execute(Direction.NOTASIGN, FormulaDataType.LNG_DATA_BQLR, args);
	}

	public BigDecimal BQLR(String A1) throws Throwable {
		return this.currentPeriodProfit(A1);
	}

	public BigDecimal BQLR(String A1, String A2) throws Throwable {
		return this.currentPeriodProfit(A1, A2);
	}

	public BigDecimal BQLR(String A1, String A2, String A3) throws Throwable {
		return this.currentPeriodProfit(A1, A2, A3);
	}

	public BigDecimal BQLR(String A1, String A2, String A3, String A4) throws Throwable {
		return this.currentPeriodProfit(A1, A2, A3, A4);
	}

	public BigDecimal BQLR(String A1, String A2, String A3, String A4, String A5) throws Throwable {
		return this.currentPeriodProfit(A1, A2, A3, A4, A5);
	}

	/**
	 * The FL family differs from the balance and FS families because each direction has its own
	 * data type (LNG_DATA_FL, LNG_DATA_FLJ, LNG_DATA_FLD) instead of one shared type. Editing one
	 * pairing leaves the other two unchanged.
	 */
	private BigDecimal auxiliaryNetFlow(String... args) throws Throwable {
		return new FinanceLedgerFormula(getMidContext()).execute(Direction.NOTASIGN, FormulaDataType.LNG_DATA_FL, args);
	}

	public BigDecimal FL(String A1) throws Throwable {
		return this.auxiliaryNetFlow(A1);
	}

	public BigDecimal FL(String A1, String A2) throws Throwable {
		return this.auxiliaryNetFlow(A1, A2);
	}

	public BigDecimal FL(String A1, String A2, String A3) throws Throwable {
		return this.auxiliaryNetFlow(A1, A2, A3);
	}

	public BigDecimal FL(String A1, String A2, String A3, String A4) throws Throwable {
		return this.auxiliaryNetFlow(A1, A2, A3, A4);
	}

	public BigDecimal FL(String A1, String A2, String A3, String A4, String A5) throws Throwable {
		return this.auxiliaryNetFlow(A1, A2, A3, A4, A5);
	}

	/**
	 * Pairs DEBIT with LNG_DATA_FLJ, not LNG_DATA_FL, so both the direction and the data type
	 * differ from auxiliaryNetFlow.
	 */
	private BigDecimal auxiliaryDebitFlow(String... args) throws Throwable {
		return new FinanceLedgerFormula(getMidContext()).execute(Direction.DEBIT, FormulaDataType.LNG_DATA_FLJ, args);
	}

	public BigDecimal FLJ(String A1) throws Throwable {
		return this.auxiliaryDebitFlow(A1);
	}

	public BigDecimal FLJ(String A1, String A2) throws Throwable {
		return this.auxiliaryDebitFlow(A1, A2);
	}

	public BigDecimal FLJ(String A1, String A2, String A3) throws Throwable {
		return this.auxiliaryDebitFlow(A1, A2, A3);
	}

	public BigDecimal FLJ(String A1, String A2, String A3, String A4) throws Throwable {
		return this.auxiliaryDebitFlow(A1, A2, A3, A4);
	}

	public BigDecimal FLJ(String A1, String A2, String A3, String A4, String A5) throws Throwable {
		return this.auxiliaryDebitFlow(A1, A2, A3, A4, A5);
	}

	/**
	 * Pairs CREDIT with LNG_DATA_FLD, again a data type of its own rather than LNG_DATA_FL.
	 */
	private BigDecimal auxiliaryCreditFlow(String... args) throws Throwable {
		return new FinanceLedgerFormula(getMidContext()).execute(Direction.CREDIT, FormulaDataType.LNG_DATA_FLD, args);
	}

	public BigDecimal FLD(String A1) throws Throwable {
		return this.auxiliaryCreditFlow(A1);
	}

	public BigDecimal FLD(String A1, String A2) throws Throwable {
		return this.auxiliaryCreditFlow(A1, A2);
	}

	public BigDecimal FLD(String A1, String A2, String A3) throws Throwable {
		return this.auxiliaryCreditFlow(A1, A2, A3);
	}

	public BigDecimal FLD(String A1, String A2, String A3, String A4) throws Throwable {
		return this.auxiliaryCreditFlow(A1, A2, A3, A4);
	}

	public BigDecimal FLD(String A1, String A2, String A3, String A4, String A5) throws Throwable {
		return this.auxiliaryCreditFlow(A1, A2, A3, A4, A5);
	}


	/**
	 * The date helpers take no direction or data type. Each builds its own FinanceLedgerFormula
	 * and returns the String that formula produces, with no parsing here.
	 */
	public String GetDate() throws Throwable {
		FinanceLedgerFormula formula = new FinanceLedgerFormula(getMidContext());
		return formula.getDate();
	}

	public String GetYear() throws Throwable {
		FinanceLedgerFormula formula = new FinanceLedgerFormula(getMidContext());
		return formula.getYear();
	}

	/**
	 * The single string goes straight to getYear(String), so the format accepted is whatever that
	 * method accepts.
	 */
	public String GetYear(String A1) throws Throwable {
		FinanceLedgerFormula formula = new FinanceLedgerFormula(getMidContext());
		return formula.getYear(A1);
	}

	/**
	 * The two-argument form calls getYearofStr instead, passing the string and the int unchanged.
	 * GetMonth(String, int) does the same through getMonthofStr.
	 */
	public String GetYear(String A1, int A2) throws Throwable {
		FinanceLedgerFormula formula = new FinanceLedgerFormula(getMidContext());
		return formula.getYearofStr(A1, A2);
	}
	
	/**
	 * Month counterparts of the GetYear overloads, with matching forms: no argument, one string,
	 * or a string with an int.
	 */
	public String GetMonth() throws Throwable {
		FinanceLedgerFormula formula = new FinanceLedgerFormula(getMidContext());
		return formula.getMonth();
	}

	public String GetMonth(String A1) throws Throwable {
		FinanceLedgerFormula formula = new FinanceLedgerFormula(getMidContext());
		return formula.getMonth(A1);
	}

	public String GetMonth(String A1, int A2) throws Throwable {
		FinanceLedgerFormula formula = new FinanceLedgerFormula(getMidContext());
		return formula.getMonthofStr(A1, A2);
	}

	/**
	 * Returns a fixed literal without building a FinanceLedgerFormula or reading the context,
	 * which is why, unlike its neighbours, it declares no Throwable.
	 */
	public String GetCorpName() {
		return "";
	}
}
