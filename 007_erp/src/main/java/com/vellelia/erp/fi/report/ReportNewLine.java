/*
 * Holds one row's descriptive keys and many BigDecimal totals as mutable state. The totals fall
 * into an unsuffixed group and groups marked _AGR, _ADMC and _AB. Each group's totals start at
 * BigDecimal.ZERO and grow through its own add overload, which sums every argument into the
 * matching field and reassigns it, because BigDecimal is immutable. The overloads are told apart
 * only by the number and types of their arguments, and none of them writes another group's fields.
 * Keys, directions, the _End amounts, the showLast amounts and the _A_ amounts change only through
 * setters. Calls can come in any order: a setter replaces the current total and later add calls
 * continue from it.
 */
package com.vellelia.erp.fi.report;

import java.math.BigDecimal;

/**
 * Apart from the isForeign weighting, no method reads one field to compute another. Balances and
 * directions are never derived here; they hold whatever a setter last stored, or their initial
 * value.
 */
public class ReportNewLine {
	/**
	 * Reads 0 until setType is called, and nothing in this class branches on its value.
	 */
	int type;
	/** 行号：明细行序号加行类型 */
	int R;
	/**
	 * The Long keys start as null, not zero. Unboxing getVoucherTypeID, getFiscalYearPeriod or
	 * getPostingDate into a long before the matching setter runs throws a NullPointerException.
	 */
	Long voucherTypeID;
	Long fiscalYearPeriod;
	/**
	 * A primitive int, so an unset value reads as 0 and cannot be told apart from a stored 0.
	 */
	int typeNumberCN;
	Long postingDate;
	/**
	 * Filled by the constructor and replaceable through setItemText; a null passed to either is
	 * stored as is.
	 */
	String itemText;
	/**
	 * Running debit total of the unsuffixed group. The eight-argument add feeds it from its
	 * companyCodeMoneyD parameter, so despite its plain name it collects company-code amounts.
	 * Starting at ZERO lets the first add call work without a null check.
	 */
	BigDecimal money_Debit = BigDecimal.ZERO;
	/**
	 * Credit counterpart of money_Debit, fed by the companyCodeMoneyC parameter of the
	 * eight-argument add.
	 */
	BigDecimal money_Credit = BigDecimal.ZERO;
	/**
	 * Plain text label that nothing here derives from the debit and credit totals; it stays null
	 * until setShowDirection runs.
	 */
	String showDirection;
	/**
	 * The four _End amounts are never touched by an add overload. They start at ZERO and change
	 * only through setForeign_End, setMoney_End, setClient_End and setHard_End.
	 */
	BigDecimal foreign_End = BigDecimal.ZERO;
	BigDecimal money_End = BigDecimal.ZERO;
	BigDecimal client_End = BigDecimal.ZERO;
	BigDecimal hard_End = BigDecimal.ZERO;
	/**
	 * Also changed only by setMoney, never by add.
	 */
	BigDecimal money = BigDecimal.ZERO;

	/**
	 * These six fields, together with money_Debit and money_Credit, are summed by the
	 * eight-argument add. That gives four amount kinds, each with a debit and a credit side.
	 */
	BigDecimal foreignMoneyD = BigDecimal.ZERO;
	BigDecimal clientMoney_Debit = BigDecimal.ZERO;
	BigDecimal hardMoney_Debit = BigDecimal.ZERO;
	BigDecimal foreignMoneyC = BigDecimal.ZERO;
	BigDecimal clientMoney_Credit = BigDecimal.ZERO;
	BigDecimal hardMoney_Credit = BigDecimal.ZERO;

	/**
	 * Descriptive keys of the _AGR group: the Longs and the String start null, and no add overload
	 * changes any of them.
	 */
	Long voucherTypeID_AGR;
	/**
	 * The class stores these two bounds separately and never compares them, so nothing here keeps
	 * minTypeNumberCN_AGR at or below maxTypeNumberCN_AGR. Both read 0 until set.
	 */
	int maxTypeNumberCN_AGR;
	int minTypeNumberCN_AGR;
	Long fiscalYearPeriod_AGR;
	Long postingDate_AGR;
	String showDirection_AGR;
	/**
	 * itemMoney_AGR and companyCodeMoney_AGR change only through setters. The nine-argument add
	 * with a String leaves them alone and sums into the debit and credit fields that follow.
	 */
	BigDecimal itemMoney_AGR = BigDecimal.ZERO;
	BigDecimal companyCodeMoney_AGR = BigDecimal.ZERO;
	/**
	 * The eight _AGR debit and credit totals from here down are summed by the add overload that
	 * ends in one String. Its first two parameters are company-code amounts and the next two are
	 * item amounts, the reverse of the field order here.
	 */
	BigDecimal itemMoney_Debit_AGR = BigDecimal.ZERO;
	BigDecimal itemMoney_Credit_AGR = BigDecimal.ZERO;
	BigDecimal companyCodeMoney_Debit_AGR = BigDecimal.ZERO;
	BigDecimal companyCodeMoney_Credit_AGR = BigDecimal.ZERO;
	BigDecimal clientMoney_Debit_AGR = BigDecimal.ZERO;
	BigDecimal clientMoney_Credit_AGR = BigDecimal.ZERO;
	BigDecimal hardMoney_Debit_AGR = BigDecimal.ZERO;
	BigDecimal hardMoney_Credit_AGR = BigDecimal.ZERO;
	/**
	 * The four showLast _AGR amounts change only through their setters; no add overload writes
	 * them.
	 */
	BigDecimal showLastItemMoney_AGR = BigDecimal.ZERO;
	BigDecimal showLastCompanyCodeMoney_AGR = BigDecimal.ZERO;
	BigDecimal showLastClientMoney_AGR = BigDecimal.ZERO;
	BigDecimal showLastHardMoney_AGR = BigDecimal.ZERO;

	/**
	 * Descriptive keys of the _ADMC group: the Longs start null and serialNo_ADMC starts at 0.
	 */
	Long voucherDate_ADMC;
	Long periodID_ADMC;
	Long voucherTypeID_ADMC;
	int serialNo_ADMC;

	/**
	 * There are sixteen debit and credit fields below. The eight without _A_ are summed by the add
	 * overload ending in two Strings. The eight _A_ variants are never summed and change only
	 * through their setters.
	 */
	BigDecimal money_Debit_ADMC = BigDecimal.ZERO;
	BigDecimal money_Debit_A_ADMC = BigDecimal.ZERO;
	BigDecimal money_Credit_ADMC = BigDecimal.ZERO;
	BigDecimal money_Credit_A_ADMC = BigDecimal.ZERO;
	BigDecimal companyCodeMoney_Debit_ADMC = BigDecimal.ZERO;
	BigDecimal companyCodeMoney_Debit_A_ADMC = BigDecimal.ZERO;
	BigDecimal companyCodeMoney_Credit_ADMC = BigDecimal.ZERO;
	BigDecimal companyCodeMoney_Credit_A_ADMC = BigDecimal.ZERO;
	BigDecimal clientMoney_Debit_ADMC = BigDecimal.ZERO;
	BigDecimal clientMoney_Debit_A_ADMC = BigDecimal.ZERO;
	BigDecimal clientMoney_Credit_ADMC = BigDecimal.ZERO;
	BigDecimal clientMoney_Credit_A_ADMC = BigDecimal.ZERO;
	BigDecimal hardMoney_Debit_ADMC = BigDecimal.ZERO;
	BigDecimal hardMoney_Debit_A_ADMC = BigDecimal.ZERO;
	BigDecimal hardMoney_Credit_ADMC = BigDecimal.ZERO;
	BigDecimal hardMoney_Credit_A_ADMC = BigDecimal.ZERO;

	/**
	 * The add overload with the int isForeign parameter sums into these fields. The four plain
	 * _E_ADMC totals get their arguments added unconditionally. Each show counterpart gets only
	 * its argument multiplied by isForeign.
	 */
	BigDecimal money_E_ADMC = BigDecimal.ZERO;
	BigDecimal showMoney_E_ADMC = BigDecimal.ZERO;
	BigDecimal companyCodeMoney_E_ADMC = BigDecimal.ZERO;
	BigDecimal showCompanyCodeMoney_E_ADMC = BigDecimal.ZERO;
	BigDecimal clientMoney_E_ADMC = BigDecimal.ZERO;
	BigDecimal showClientMoney_E_ADMC = BigDecimal.ZERO;
	BigDecimal hardMoney_E_ADMC = BigDecimal.ZERO;
	BigDecimal showHardMoney_E_ADMC = BigDecimal.ZERO;

	/**
	 * Two separate int directions, stored as given. Nothing here reads them or relates them to the
	 * debit and credit sides.
	 */
	int direction1_ADMC;
	int direction2_ADMC;
	/**
	 * A Long key, null until setAccountID_ADMC runs.
	 */
	Long accountID_ADMC;
	/**
	 * Summed by the five-argument add that ends in a String. Its first parameter,
	 * foreignMoney_ADMC, feeds itemMoney_ADMC.
	 */
	BigDecimal itemMoney_ADMC = BigDecimal.ZERO;
	BigDecimal companyCodeMoney_ADMC = BigDecimal.ZERO;
	BigDecimal clientMoney_ADMC = BigDecimal.ZERO;
	BigDecimal hardMoney_ADMC = BigDecimal.ZERO;

	/**
	 * The forty _AB fields form four blocks of ten with the same layout: C, C debit and credit
	 * Dis, debit, credit, debit and credit YearSum, E, E debit and credit Dis. This first block is
	 * fed by the forty-argument add's parameters named foreign…, even though the fields are named
	 * money.
	 */
	BigDecimal money_C_AB = BigDecimal.ZERO;
	BigDecimal money_C_Debit_Dis_AB = BigDecimal.ZERO;
	BigDecimal money_C_Credit_Dis_AB = BigDecimal.ZERO;
	BigDecimal money_Debit_AB = BigDecimal.ZERO;
	BigDecimal money_Credit_AB = BigDecimal.ZERO;
	BigDecimal money_Debit_YearSum_AB = BigDecimal.ZERO;
	BigDecimal money_Credit_YearSum_AB = BigDecimal.ZERO;
	BigDecimal money_E_AB = BigDecimal.ZERO;
	BigDecimal money_E_Debit_Dis_AB = BigDecimal.ZERO;
	BigDecimal money_E_Credit_Dis_AB = BigDecimal.ZERO;

	/**
	 * Second _AB block, fed by parameters eleven to twenty of the forty-argument add, in the same
	 * slot order.
	 */
	BigDecimal companyCodeMoney_C_AB = BigDecimal.ZERO;
	BigDecimal companyCodeMoney_C_Debit_Dis_AB = BigDecimal.ZERO;
	BigDecimal companyCodeMoney_C_Credit_Dis_AB = BigDecimal.ZERO;
	BigDecimal companyCodeMoney_Debit_AB = BigDecimal.ZERO;
	BigDecimal companyCodeMoney_Credit_AB = BigDecimal.ZERO;
	BigDecimal companyCodeMoney_Debit_YearSum_AB = BigDecimal.ZERO;
	BigDecimal companyCodeMoney_Credit_YearSum_AB = BigDecimal.ZERO;
	BigDecimal companyCodeMoney_E_AB = BigDecimal.ZERO;
	BigDecimal companyCodeMoney_E_Debit_Dis_AB = BigDecimal.ZERO;
	BigDecimal companyCodeMoney_E_Credit_Dis_AB = BigDecimal.ZERO;

	/**
	 * Third _AB block, fed by parameters twenty-one to thirty.
	 */
	BigDecimal clientMoney_C_AB = BigDecimal.ZERO;
	BigDecimal clientMoney_C_Debit_Dis_AB = BigDecimal.ZERO;
	BigDecimal clientMoney_C_Credit_Dis_AB = BigDecimal.ZERO;
	BigDecimal clientMoney_Debit_AB = BigDecimal.ZERO;
	BigDecimal clientMoney_Credit_AB = BigDecimal.ZERO;
	BigDecimal clientMoney_Debit_YearSum_AB = BigDecimal.ZERO;
	BigDecimal clientMoney_Credit_YearSum_AB = BigDecimal.ZERO;
	BigDecimal clientMoney_E_AB = BigDecimal.ZERO;
	BigDecimal clientMoney_E_Debit_Dis_AB = BigDecimal.ZERO;
	BigDecimal clientMoney_E_Credit_Dis_AB = BigDecimal.ZERO;

	/**
	 * Fourth _AB block, fed by parameters thirty-one to forty.
	 */
	BigDecimal hardMoney_C_AB = BigDecimal.ZERO;
	BigDecimal hardMoney_C_Debit_Dis_AB = BigDecimal.ZERO;
	BigDecimal hardMoney_C_Credit_Dis_AB = BigDecimal.ZERO;
	BigDecimal hardMoney_Debit_AB = BigDecimal.ZERO;
	BigDecimal hardMoney_Credit_AB = BigDecimal.ZERO;
	BigDecimal hardMoney_Debit_YearSum_AB = BigDecimal.ZERO;
	BigDecimal hardMoney_Credit_YearSum_AB = BigDecimal.ZERO;
	BigDecimal hardMoney_E_AB = BigDecimal.ZERO;
	BigDecimal hardMoney_E_Debit_Dis_AB = BigDecimal.ZERO;
	BigDecimal hardMoney_E_Credit_Dis_AB = BigDecimal.ZERO;

	/**
	 * The only constructor, so every instance starts with an item text (possibly null). Every
	 * other field starts at its default: ZERO for the BigDecimals, null for the Longs and other
	 * Strings, 0 for the ints.
	 */
	public ReportNewLine(String itemText) {
		this.itemText = itemText;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public Long getVoucherTypeID() {
		return voucherTypeID;
	}

	public void setVoucherTypeID(Long voucherTypeID) {
		this.voucherTypeID = voucherTypeID;
	}

	public Long getFiscalYearPeriod() {
		return fiscalYearPeriod;
	}

	public void setFiscalYearPeriod(Long fiscalYearPeriod) {
		this.fiscalYearPeriod = fiscalYearPeriod;
	}

	public int getTypeNumberCN() {
		return typeNumberCN;
	}

	public void setTypeNumberCN(int typeNumberCN) {
		this.typeNumberCN = typeNumberCN;
	}

	/**
	 * Stores into the null-initialised postingDate; the matching getter, getPostingDate, sits near
	 * the end of the class.
	 */
	public void setPostingDate(Long postingDate) {
		this.postingDate = postingDate;
	}

	public String getItemText() {
		return itemText;
	}

	public void setItemText(String itemText) {
		this.itemText = itemText;
	}

	/**
	 * Returns the current running total. BigDecimal is immutable, so a caller holding this value
	 * does not see later add calls; each one replaces the field with a new object.
	 */
	public BigDecimal getMoney_Debit() {
		return money_Debit;
	}

	/**
	 * Replaces the running total rather than adding to it, so a later add continues from the new
	 * value. For example, setMoney_Debit(50) then an add with companyCodeMoneyD 10 leaves 60.
	 * Storing null here makes the next eight-argument add throw a NullPointerException, because
	 * .add is then called on null.
	 */
	public void setMoney_Debit(BigDecimal money_Debit) {
		this.money_Debit = money_Debit;
	}

	public BigDecimal getMoney_Credit() {
		return money_Credit;
	}

	/**
	 * Follows the same replace-not-add rule as setMoney_Debit, for the credit side that the
	 * eight-argument add fills.
	 */
	public void setMoney_Credit(BigDecimal money_Credit) {
		this.money_Credit = money_Credit;
	}

	public String getShowDirection() {
		return showDirection;
	}

	public void setShowDirection(String showDirection) {
		this.showDirection = showDirection;
	}

	public BigDecimal getMoney_End() {
		return money_End;
	}

	/**
	 * Not linked to money_Debit or money_Credit: storing a value here does not change them, and
	 * summing into them does not change this.
	 */
	public void setMoney_End(BigDecimal money_End) {
		this.money_End = money_End;
	}

	public BigDecimal getMoney() {
		return money;
	}

	public void setMoney(BigDecimal money) {
		this.money = money;
	}

	public BigDecimal getForeign_End() {
		return foreign_End;
	}

	public void setForeign_End(BigDecimal foreign_End) {
		this.foreign_End = foreign_End;
	}

	public BigDecimal getClient_End() {
		return client_End;
	}

	public void setClient_End(BigDecimal client_End) {
		this.client_End = client_End;
	}

	public BigDecimal getHard_End() {
		return hard_End;
	}

	public void setHard_End(BigDecimal hard_End) {
		this.hard_End = hard_End;
	}

	public BigDecimal getForeignMoneyD() {
		return foreignMoneyD;
	}

	/**
	 * No reset method exists. Setting this, setForeignMoneyC and the other unsuffixed setters back
	 * to BigDecimal.ZERO is the only way to restart the eight-argument add's totals on a reused
	 * line.
	 */
	public void setForeignMoneyD(BigDecimal foreignMoneyD) {
		this.foreignMoneyD = foreignMoneyD;
	}

	public BigDecimal getClientMoney_Debit() {
		return clientMoney_Debit;
	}

	public void setClientMoney_Debit(BigDecimal clientMoney_Debit) {
		this.clientMoney_Debit = clientMoney_Debit;
	}

	public BigDecimal getHardMoney_Debit() {
		return hardMoney_Debit;
	}

	public void setHardMoney_Debit(BigDecimal hardMoney_Debit) {
		this.hardMoney_Debit = hardMoney_Debit;
	}

	public BigDecimal getForeignMoneyC() {
		return foreignMoneyC;
	}

	public void setForeignMoneyC(BigDecimal foreignMoneyC) {
		this.foreignMoneyC = foreignMoneyC;
	}

	public BigDecimal getClientMoney_Credit() {
		return clientMoney_Credit;
	}

	public void setClientMoney_Credit(BigDecimal clientMoney_Credit) {
		this.clientMoney_Credit = clientMoney_Credit;
	}

	public BigDecimal getHardMoney_Credit() {
		return hardMoney_Credit;
	}

	public void setHardMoney_Credit(BigDecimal hardMoney_Credit) {
		this.hardMoney_Credit = hardMoney_Credit;
	}

	public Long getVoucherTypeID_AGR() {
		return voucherTypeID_AGR;
	}

	public void setVoucherTypeID_AGR(Long voucherTypeID_AGR) {
		this.voucherTypeID_AGR = voucherTypeID_AGR;
	}

	public int getMaxTypeNumberCN_AGR() {
		return maxTypeNumberCN_AGR;
	}

	/**
	 * Stored exactly as given; no comparison with minTypeNumberCN_AGR takes place.
	 */
	public void setMaxTypeNumberCN_AGR(int maxTypeNumberCN_AGR) {
		this.maxTypeNumberCN_AGR = maxTypeNumberCN_AGR;
	}

	public int getMinTypeNumberCN_AGR() {
		return minTypeNumberCN_AGR;
	}

	public void setMinTypeNumberCN_AGR(int minTypeNumberCN_AGR) {
		this.minTypeNumberCN_AGR = minTypeNumberCN_AGR;
	}

	public Long getFiscalYearPeriod_AGR() {
		return fiscalYearPeriod_AGR;
	}

	public void setFiscalYearPeriod_AGR(Long fiscalYearPeriod_AGR) {
		this.fiscalYearPeriod_AGR = fiscalYearPeriod_AGR;
	}

	public Long getPostingDate_AGR() {
		return postingDate_AGR;
	}

	public void setPostingDate_AGR(Long postingDate_AGR) {
		this.postingDate_AGR = postingDate_AGR;
	}

	public String getShowDirection_AGR() {
		return showDirection_AGR;
	}

	public void setShowDirection_AGR(String showDirection_AGR) {
		this.showDirection_AGR = showDirection_AGR;
	}

	public BigDecimal getItemMoney_AGR() {
		return itemMoney_AGR;
	}

	/**
	 * Overwrites only itemMoney_AGR; the _AGR debit and credit totals summed by add are
	 * independent of it.
	 */
	public void setItemMoney_AGR(BigDecimal itemMoney_AGR) {
		this.itemMoney_AGR = itemMoney_AGR;
	}

	public BigDecimal getCompanyCodeMoney_AGR() {
		return companyCodeMoney_AGR;
	}

	public void setCompanyCodeMoney_AGR(BigDecimal companyCodeMoney_AGR) {
		this.companyCodeMoney_AGR = companyCodeMoney_AGR;
	}

	public BigDecimal getItemMoney_Debit_AGR() {
		return itemMoney_Debit_AGR;
	}

	/**
	 * Replaces the accumulated item debit, for example with ZERO, before more _AGR add calls sum
	 * onto it.
	 */
	public void setItemMoney_Debit_AGR(BigDecimal itemMoney_Debit_AGR) {
		this.itemMoney_Debit_AGR = itemMoney_Debit_AGR;
	}

	public BigDecimal getItemMoney_Credit_AGR() {
		return itemMoney_Credit_AGR;
	}

	public void setItemMoney_Credit_AGR(BigDecimal itemMoney_Credit_AGR) {
		this.itemMoney_Credit_AGR = itemMoney_Credit_AGR;
	}

	public BigDecimal getCompanyCodeMoney_Debit_AGR() {
		return companyCodeMoney_Debit_AGR;
	}

	public void setCompanyCodeMoney_Debit_AGR(BigDecimal companyCodeMoney_Debit_AGR) {
		this.companyCodeMoney_Debit_AGR = companyCodeMoney_Debit_AGR;
	}

	public BigDecimal getCompanyCodeMoney_Credit_AGR() {
		return companyCodeMoney_Credit_AGR;
	}

	public void setCompanyCodeMoney_Credit_AGR(BigDecimal companyCodeMoney_Credit_AGR) {
		this.companyCodeMoney_Credit_AGR = companyCodeMoney_Credit_AGR;
	}

	public BigDecimal getClientMoney_Debit_AGR() {
		return clientMoney_Debit_AGR;
	}

	public void setClientMoney_Debit_AGR(BigDecimal clientMoney_Debit_AGR) {
		this.clientMoney_Debit_AGR = clientMoney_Debit_AGR;
	}

	public BigDecimal getClientMoney_Credit_AGR() {
		return clientMoney_Credit_AGR;
	}

	public void setClientMoney_Credit_AGR(BigDecimal clientMoney_Credit_AGR) {
		this.clientMoney_Credit_AGR = clientMoney_Credit_AGR;
	}

	public BigDecimal getHardMoney_Debit_AGR() {
		return hardMoney_Debit_AGR;
	}

	public void setHardMoney_Debit_AGR(BigDecimal hardMoney_Debit_AGR) {
		this.hardMoney_Debit_AGR = hardMoney_Debit_AGR;
	}

	public BigDecimal getHardMoney_Credit_AGR() {
		return hardMoney_Credit_AGR;
	}

	public void setHardMoney_Credit_AGR(BigDecimal hardMoney_Credit_AGR) {
		this.hardMoney_Credit_AGR = hardMoney_Credit_AGR;
	}

	public BigDecimal getShowLastItemMoney_AGR() {
		return showLastItemMoney_AGR;
	}

	/**
	 * Only this setter writes the value; no add overload changes it.
	 */
	public void setShowLastItemMoney_AGR(BigDecimal showLastItemMoney_AGR) {
		this.showLastItemMoney_AGR = showLastItemMoney_AGR;
	}

	public BigDecimal getShowLastCompanyCodeMoney_AGR() {
		return showLastCompanyCodeMoney_AGR;
	}

	public void setShowLastCompanyCodeMoney_AGR(BigDecimal showLastCompanyCodeMoney_AGR) {
		this.showLastCompanyCodeMoney_AGR = showLastCompanyCodeMoney_AGR;
	}

	public BigDecimal getShowLastClientMoney_AGR() {
		return showLastClientMoney_AGR;
	}

	public void setShowLastClientMoney_AGR(BigDecimal showLastClientMoney_AGR) {
		this.showLastClientMoney_AGR = showLastClientMoney_AGR;
	}

	public BigDecimal getShowLastHardMoney_AGR() {
		return showLastHardMoney_AGR;
	}

	public void setShowLastHardMoney_AGR(BigDecimal showLastHardMoney_AGR) {
		this.showLastHardMoney_AGR = showLastHardMoney_AGR;
	}

	public Long getVoucherDate_ADMC() {
		return voucherDate_ADMC;
	}

	public void setVoucherDate_ADMC(Long voucherDate_ADMC) {
		this.voucherDate_ADMC = voucherDate_ADMC;
	}

	public Long getPeriodID_ADMC() {
		return periodID_ADMC;
	}

	public void setPeriodID_ADMC(Long periodID_ADMC) {
		this.periodID_ADMC = periodID_ADMC;
	}

	public Long getVoucherTypeID_ADMC() {
		return voucherTypeID_ADMC;
	}

	public void setVoucherTypeID_ADMC(Long voucherTypeID_ADMC) {
		this.voucherTypeID_ADMC = voucherTypeID_ADMC;
	}

	public int getSerialNo_ADMC() {
		return serialNo_ADMC;
	}

	/**
	 * A plain int; any value, negatives included, is accepted.
	 */
	public void setSerialNo_ADMC(int serialNo_ADMC) {
		this.serialNo_ADMC = serialNo_ADMC;
	}

	public BigDecimal getMoney_Debit_ADMC() {
		return money_Debit_ADMC;
	}

	/**
	 * Replaces the value the ten-argument add keeps summing into; a null here makes that add
	 * throw.
	 */
	public void setMoney_Debit_ADMC(BigDecimal money_Debit_ADMC) {
		this.money_Debit_ADMC = money_Debit_ADMC;
	}

	public BigDecimal getMoney_Credit_ADMC() {
		return money_Credit_ADMC;
	}

	public void setMoney_Credit_ADMC(BigDecimal money_Credit_ADMC) {
		this.money_Credit_ADMC = money_Credit_ADMC;
	}

	public BigDecimal getCompanyCodeMoney_Debit_ADMC() {
		return companyCodeMoney_Debit_ADMC;
	}

	public void setCompanyCodeMoney_Debit_ADMC(BigDecimal companyCodeMoney_Debit_ADMC) {
		this.companyCodeMoney_Debit_ADMC = companyCodeMoney_Debit_ADMC;
	}

	public BigDecimal getCompanyCodeMoney_Credit_ADMC() {
		return companyCodeMoney_Credit_ADMC;
	}

	public void setCompanyCodeMoney_Credit_ADMC(BigDecimal companyCodeMoney_Credit_ADMC) {
		this.companyCodeMoney_Credit_ADMC = companyCodeMoney_Credit_ADMC;
	}

	public BigDecimal getClientMoney_Debit_ADMC() {
		return clientMoney_Debit_ADMC;
	}

	public void setClientMoney_Debit_ADMC(BigDecimal clientMoney_Debit_ADMC) {
		this.clientMoney_Debit_ADMC = clientMoney_Debit_ADMC;
	}

	public BigDecimal getClientMoney_Credit_ADMC() {
		return clientMoney_Credit_ADMC;
	}

	public void setClientMoney_Credit_ADMC(BigDecimal clientMoney_Credit_ADMC) {
		this.clientMoney_Credit_ADMC = clientMoney_Credit_ADMC;
	}

	public BigDecimal getHardMoney_Debit_ADMC() {
		return hardMoney_Debit_ADMC;
	}

	public void setHardMoney_Debit_ADMC(BigDecimal hardMoney_Debit_ADMC) {
		this.hardMoney_Debit_ADMC = hardMoney_Debit_ADMC;
	}

	public BigDecimal getHardMoney_Credit_ADMC() {
		return hardMoney_Credit_ADMC;
	}

	public void setHardMoney_Credit_ADMC(BigDecimal hardMoney_Credit_ADMC) {
		this.hardMoney_Credit_ADMC = hardMoney_Credit_ADMC;
	}

	public BigDecimal getMoney_E_ADMC() {
		return money_E_ADMC;
	}

	/**
	 * Replaces the unweighted total only. The matching showMoney_E_ADMC is separate, so setting
	 * one does not keep the pair in step.
	 */
	public void setMoney_E_ADMC(BigDecimal money_E_ADMC) {
		this.money_E_ADMC = money_E_ADMC;
	}

	public BigDecimal getShowMoney_E_ADMC() {
		return showMoney_E_ADMC;
	}

	/**
	 * Writes the show total directly, so the value skips the isForeign weighting that the add
	 * overload applies.
	 */
	public void setShowMoney_E_ADMC(BigDecimal showMoney_E_ADMC) {
		this.showMoney_E_ADMC = showMoney_E_ADMC;
	}

	public BigDecimal getCompanyCodeMoney_E_ADMC() {
		return companyCodeMoney_E_ADMC;
	}

	public void setCompanyCodeMoney_E_ADMC(BigDecimal companyCodeMoney_E_ADMC) {
		this.companyCodeMoney_E_ADMC = companyCodeMoney_E_ADMC;
	}

	public BigDecimal getShowCompanyCodeMoney_E_ADMC() {
		return showCompanyCodeMoney_E_ADMC;
	}

	public void setShowCompanyCodeMoney_E_ADMC(BigDecimal showCompanyCodeMoney_E_ADMC) {
		this.showCompanyCodeMoney_E_ADMC = showCompanyCodeMoney_E_ADMC;
	}

	public BigDecimal getClientMoney_E_ADMC() {
		return clientMoney_E_ADMC;
	}

	public void setClientMoney_E_ADMC(BigDecimal clientMoney_E_ADMC) {
		this.clientMoney_E_ADMC = clientMoney_E_ADMC;
	}

	public BigDecimal getShowClientMoney_E_ADMC() {
		return showClientMoney_E_ADMC;
	}

	public void setShowClientMoney_E_ADMC(BigDecimal showClientMoney_E_ADMC) {
		this.showClientMoney_E_ADMC = showClientMoney_E_ADMC;
	}

	public BigDecimal getHardMoney_E_ADMC() {
		return hardMoney_E_ADMC;
	}

	public void setHardMoney_E_ADMC(BigDecimal hardMoney_E_ADMC) {
		this.hardMoney_E_ADMC = hardMoney_E_ADMC;
	}

	public BigDecimal getShowHardMoney_E_ADMC() {
		return showHardMoney_E_ADMC;
	}

	public void setShowHardMoney_E_ADMC(BigDecimal showHardMoney_E_ADMC) {
		this.showHardMoney_E_ADMC = showHardMoney_E_ADMC;
	}

	public int getDirection1_ADMC() {
		return direction1_ADMC;
	}

	/**
	 * Accepted without any check on its range.
	 */
	public void setDirection1_ADMC(int direction1_ADMC) {
		this.direction1_ADMC = direction1_ADMC;
	}

	public int getDirection2_ADMC() {
		return direction2_ADMC;
	}

	public void setDirection2_ADMC(int direction2_ADMC) {
		this.direction2_ADMC = direction2_ADMC;
	}

	public Long getAccountID_ADMC() {
		return accountID_ADMC;
	}

	public void setAccountID_ADMC(Long accountID_ADMC) {
		this.accountID_ADMC = accountID_ADMC;
	}

	public BigDecimal getItemMoney_ADMC() {
		return itemMoney_ADMC;
	}

	/**
	 * The same field that the five-argument add fills from its foreignMoney_ADMC parameter.
	 */
	public void setItemMoney_ADMC(BigDecimal itemMoney_ADMC) {
		this.itemMoney_ADMC = itemMoney_ADMC;
	}

	public BigDecimal getCompanyCodeMoney_ADMC() {
		return companyCodeMoney_ADMC;
	}

	public void setCompanyCodeMoney_ADMC(BigDecimal companyCodeMoney_ADMC) {
		this.companyCodeMoney_ADMC = companyCodeMoney_ADMC;
	}

	public BigDecimal getClientMoney_ADMC() {
		return clientMoney_ADMC;
	}

	public void setClientMoney_ADMC(BigDecimal clientMoney_ADMC) {
		this.clientMoney_ADMC = clientMoney_ADMC;
	}

	public BigDecimal getHardMoney_ADMC() {
		return hardMoney_ADMC;
	}

	public void setHardMoney_ADMC(BigDecimal hardMoney_ADMC) {
		this.hardMoney_ADMC = hardMoney_ADMC;
	}

	public BigDecimal getCompanyCodeMoney_Debit_A_ADMC() {
		return companyCodeMoney_Debit_A_ADMC;
	}

	public void setCompanyCodeMoney_Debit_A_ADMC(BigDecimal companyCodeMoney_Debit_A_ADMC) {
		this.companyCodeMoney_Debit_A_ADMC = companyCodeMoney_Debit_A_ADMC;
	}

	public BigDecimal getCompanyCodeMoney_Credit_A_ADMC() {
		return companyCodeMoney_Credit_A_ADMC;
	}

	public void setCompanyCodeMoney_Credit_A_ADMC(BigDecimal companyCodeMoney_Credit_A_ADMC) {
		this.companyCodeMoney_Credit_A_ADMC = companyCodeMoney_Credit_A_ADMC;
	}

	public BigDecimal getMoney_Debit_A_ADMC() {
		return money_Debit_A_ADMC;
	}

	/**
	 * The _A_ fields can be changed only through setters such as this one; no add overload sums
	 * into them.
	 */
	public void setMoney_Debit_A_ADMC(BigDecimal money_Debit_A_ADMC) {
		this.money_Debit_A_ADMC = money_Debit_A_ADMC;
	}

	public BigDecimal getMoney_Credit_A_ADMC() {
		return money_Credit_A_ADMC;
	}

	public void setMoney_Credit_A_ADMC(BigDecimal money_Credit_A_ADMC) {
		this.money_Credit_A_ADMC = money_Credit_A_ADMC;
	}

	public BigDecimal getClientMoney_Debit_A_ADMC() {
		return clientMoney_Debit_A_ADMC;
	}

	public void setClientMoney_Debit_A_ADMC(BigDecimal clientMoney_Debit_A_ADMC) {
		this.clientMoney_Debit_A_ADMC = clientMoney_Debit_A_ADMC;
	}

	public BigDecimal getClientMoney_Credit_A_ADMC() {
		return clientMoney_Credit_A_ADMC;
	}

	public void setClientMoney_Credit_A_ADMC(BigDecimal clientMoney_Credit_A_ADMC) {
		this.clientMoney_Credit_A_ADMC = clientMoney_Credit_A_ADMC;
	}

	public BigDecimal getHardMoney_Debit_A_ADMC() {
		return hardMoney_Debit_A_ADMC;
	}

	public void setHardMoney_Debit_A_ADMC(BigDecimal hardMoney_Debit_A_ADMC) {
		this.hardMoney_Debit_A_ADMC = hardMoney_Debit_A_ADMC;
	}

	public BigDecimal getHardMoney_Credit_A_ADMC() {
		return hardMoney_Credit_A_ADMC;
	}

	public void setHardMoney_Credit_A_ADMC(BigDecimal hardMoney_Credit_A_ADMC) {
		this.hardMoney_Credit_A_ADMC = hardMoney_Credit_A_ADMC;
	}

	public BigDecimal getMoney_C_AB() {
		return money_C_AB;
	}

	/**
	 * First slot of the first _AB block; the forty-argument add fills it from foreignMoney_C_AB.
	 */
	public void setMoney_C_AB(BigDecimal money_C_AB) {
		this.money_C_AB = money_C_AB;
	}

	public BigDecimal getMoney_C_Debit_Dis_AB() {
		return money_C_Debit_Dis_AB;
	}

	public void setMoney_C_Debit_Dis_AB(BigDecimal money_C_Debit_Dis_AB) {
		this.money_C_Debit_Dis_AB = money_C_Debit_Dis_AB;
	}

	public BigDecimal getMoney_C_Credit_Dis_AB() {
		return money_C_Credit_Dis_AB;
	}

	public void setMoney_C_Credit_Dis_AB(BigDecimal money_C_Credit_Dis_AB) {
		this.money_C_Credit_Dis_AB = money_C_Credit_Dis_AB;
	}

	public BigDecimal getMoney_Debit_AB() {
		return money_Debit_AB;
	}

	/**
	 * The forty-argument add fills this from its foreign_Debit_AB parameter.
	 */
	public void setMoney_Debit_AB(BigDecimal money_Debit_AB) {
		this.money_Debit_AB = money_Debit_AB;
	}

	public BigDecimal getMoney_Credit_AB() {
		return money_Credit_AB;
	}

	public void setMoney_Credit_AB(BigDecimal money_Credit_AB) {
		this.money_Credit_AB = money_Credit_AB;
	}

	public BigDecimal getMoney_Debit_YearSum_AB() {
		return money_Debit_YearSum_AB;
	}

	/**
	 * Replaces the year-sum total; add then keeps summing onto whatever is stored here.
	 */
	public void setMoney_Debit_YearSum_AB(BigDecimal money_Debit_YearSum_AB) {
		this.money_Debit_YearSum_AB = money_Debit_YearSum_AB;
	}

	public BigDecimal getMoney_Credit_YearSum_AB() {
		return money_Credit_YearSum_AB;
	}

	public void setMoney_Credit_YearSum_AB(BigDecimal money_Credit_YearSum_AB) {
		this.money_Credit_YearSum_AB = money_Credit_YearSum_AB;
	}

	public BigDecimal getMoney_E_AB() {
		return money_E_AB;
	}

	public void setMoney_E_AB(BigDecimal money_E_AB) {
		this.money_E_AB = money_E_AB;
	}

	public BigDecimal getMoney_E_Debit_Dis_AB() {
		return money_E_Debit_Dis_AB;
	}

	public void setMoney_E_Debit_Dis_AB(BigDecimal money_E_Debit_Dis_AB) {
		this.money_E_Debit_Dis_AB = money_E_Debit_Dis_AB;
	}

	public BigDecimal getMoney_E_Credit_Dis_AB() {
		return money_E_Credit_Dis_AB;
	}

	public void setMoney_E_Credit_Dis_AB(BigDecimal money_E_Credit_Dis_AB) {
		this.money_E_Credit_Dis_AB = money_E_Credit_Dis_AB;
	}

	public BigDecimal getCompanyCodeMoney_C_AB() {
		return companyCodeMoney_C_AB;
	}

	/**
	 * First slot of the company-code block, fed by the eleventh argument of the forty-argument
	 * add.
	 */
	public void setCompanyCodeMoney_C_AB(BigDecimal companyCodeMoney_C_AB) {
		this.companyCodeMoney_C_AB = companyCodeMoney_C_AB;
	}

	public BigDecimal getCompanyCodeMoney_C_Debit_Dis_AB() {
		return companyCodeMoney_C_Debit_Dis_AB;
	}

	public void setCompanyCodeMoney_C_Debit_Dis_AB(BigDecimal companyCodeMoney_C_Debit_Dis_AB) {
		this.companyCodeMoney_C_Debit_Dis_AB = companyCodeMoney_C_Debit_Dis_AB;
	}

	public BigDecimal getCompanyCodeMoney_C_Credit_Dis_AB() {
		return companyCodeMoney_C_Credit_Dis_AB;
	}

	public void setCompanyCodeMoney_C_Credit_Dis_AB(BigDecimal companyCodeMoney_C_Credit_Dis_AB) {
		this.companyCodeMoney_C_Credit_Dis_AB = companyCodeMoney_C_Credit_Dis_AB;
	}

	public BigDecimal getCompanyCodeMoney_Debit_AB() {
		return companyCodeMoney_Debit_AB;
	}

	public void setCompanyCodeMoney_Debit_AB(BigDecimal companyCodeMoney_Debit_AB) {
		this.companyCodeMoney_Debit_AB = companyCodeMoney_Debit_AB;
	}

	public BigDecimal getCompanyCodeMoney_Credit_AB() {
		return companyCodeMoney_Credit_AB;
	}

	public void setCompanyCodeMoney_Credit_AB(BigDecimal companyCodeMoney_Credit_AB) {
		this.companyCodeMoney_Credit_AB = companyCodeMoney_Credit_AB;
	}

	public BigDecimal getCompanyCodeMoney_Debit_YearSum_AB() {
		return companyCodeMoney_Debit_YearSum_AB;
	}

	public void setCompanyCodeMoney_Debit_YearSum_AB(BigDecimal companyCodeMoney_Debit_YearSum_AB) {
		this.companyCodeMoney_Debit_YearSum_AB = companyCodeMoney_Debit_YearSum_AB;
	}

	public BigDecimal getCompanyCodeMoney_Credit_YearSum_AB() {
		return companyCodeMoney_Credit_YearSum_AB;
	}

	public void setCompanyCodeMoney_Credit_YearSum_AB(BigDecimal companyCodeMoney_Credit_YearSum_AB) {
		this.companyCodeMoney_Credit_YearSum_AB = companyCodeMoney_Credit_YearSum_AB;
	}

	public BigDecimal getCompanyCodeMoney_E_AB() {
		return companyCodeMoney_E_AB;
	}

	public void setCompanyCodeMoney_E_AB(BigDecimal companyCodeMoney_E_AB) {
		this.companyCodeMoney_E_AB = companyCodeMoney_E_AB;
	}

	public BigDecimal getCompanyCodeMoney_E_Debit_Dis_AB() {
		return companyCodeMoney_E_Debit_Dis_AB;
	}

	public void setCompanyCodeMoney_E_Debit_Dis_AB(BigDecimal companyCodeMoney_E_Debit_Dis_AB) {
		this.companyCodeMoney_E_Debit_Dis_AB = companyCodeMoney_E_Debit_Dis_AB;
	}

	public BigDecimal getCompanyCodeMoney_E_Credit_Dis_AB() {
		return companyCodeMoney_E_Credit_Dis_AB;
	}

	public void setCompanyCodeMoney_E_Credit_Dis_AB(BigDecimal companyCodeMoney_E_Credit_Dis_AB) {
		this.companyCodeMoney_E_Credit_Dis_AB = companyCodeMoney_E_Credit_Dis_AB;
	}

	public BigDecimal getClientMoney_C_AB() {
		return clientMoney_C_AB;
	}

	/**
	 * First slot of the client block, fed by the twenty-first argument.
	 */
	public void setClientMoney_C_AB(BigDecimal clientMoney_C_AB) {
		this.clientMoney_C_AB = clientMoney_C_AB;
	}

	public BigDecimal getClientMoney_C_Debit_Dis_AB() {
		return clientMoney_C_Debit_Dis_AB;
	}

	public void setClientMoney_C_Debit_Dis_AB(BigDecimal clientMoney_C_Debit_Dis_AB) {
		this.clientMoney_C_Debit_Dis_AB = clientMoney_C_Debit_Dis_AB;
	}

	public BigDecimal getClientMoney_C_Credit_Dis_AB() {
		return clientMoney_C_Credit_Dis_AB;
	}

	public void setClientMoney_C_Credit_Dis_AB(BigDecimal clientMoney_C_Credit_Dis_AB) {
		this.clientMoney_C_Credit_Dis_AB = clientMoney_C_Credit_Dis_AB;
	}

	public BigDecimal getClientMoney_Debit_AB() {
		return clientMoney_Debit_AB;
	}

	public void setClientMoney_Debit_AB(BigDecimal clientMoney_Debit_AB) {
		this.clientMoney_Debit_AB = clientMoney_Debit_AB;
	}

	public BigDecimal getClientMoney_Credit_AB() {
		return clientMoney_Credit_AB;
	}

	public void setClientMoney_Credit_AB(BigDecimal clientMoney_Credit_AB) {
		this.clientMoney_Credit_AB = clientMoney_Credit_AB;
	}

	public BigDecimal getClientMoney_Debit_YearSum_AB() {
		return clientMoney_Debit_YearSum_AB;
	}

	public void setClientMoney_Debit_YearSum_AB(BigDecimal clientMoney_Debit_YearSum_AB) {
		this.clientMoney_Debit_YearSum_AB = clientMoney_Debit_YearSum_AB;
	}

	public BigDecimal getClientMoney_Credit_YearSum_AB() {
		return clientMoney_Credit_YearSum_AB;
	}

	public void setClientMoney_Credit_YearSum_AB(BigDecimal clientMoney_Credit_YearSum_AB) {
		this.clientMoney_Credit_YearSum_AB = clientMoney_Credit_YearSum_AB;
	}

	public BigDecimal getClientMoney_E_AB() {
		return clientMoney_E_AB;
	}

	public void setClientMoney_E_AB(BigDecimal clientMoney_E_AB) {
		this.clientMoney_E_AB = clientMoney_E_AB;
	}

	public BigDecimal getClientMoney_E_Debit_Dis_AB() {
		return clientMoney_E_Debit_Dis_AB;
	}

	public void setClientMoney_E_Debit_Dis_AB(BigDecimal clientMoney_E_Debit_Dis_AB) {
		this.clientMoney_E_Debit_Dis_AB = clientMoney_E_Debit_Dis_AB;
	}

	public BigDecimal getClientMoney_E_Credit_Dis_AB() {
		return clientMoney_E_Credit_Dis_AB;
	}

	public void setClientMoney_E_Credit_Dis_AB(BigDecimal clientMoney_E_Credit_Dis_AB) {
		this.clientMoney_E_Credit_Dis_AB = clientMoney_E_Credit_Dis_AB;
	}

	public BigDecimal getHardMoney_C_AB() {
		return hardMoney_C_AB;
	}

	/**
	 * First slot of the hard block, fed by the thirty-first argument.
	 */
	public void setHardMoney_C_AB(BigDecimal hardMoney_C_AB) {
		this.hardMoney_C_AB = hardMoney_C_AB;
	}

	public BigDecimal getHardMoney_C_Debit_Dis_AB() {
		return hardMoney_C_Debit_Dis_AB;
	}

	public void setHardMoney_C_Debit_Dis_AB(BigDecimal hardMoney_C_Debit_Dis_AB) {
		this.hardMoney_C_Debit_Dis_AB = hardMoney_C_Debit_Dis_AB;
	}

	public BigDecimal getHardMoney_C_Credit_Dis_AB() {
		return hardMoney_C_Credit_Dis_AB;
	}

	public void setHardMoney_C_Credit_Dis_AB(BigDecimal hardMoney_C_Credit_Dis_AB) {
		this.hardMoney_C_Credit_Dis_AB = hardMoney_C_Credit_Dis_AB;
	}

	public BigDecimal getHardMoney_Debit_AB() {
		return hardMoney_Debit_AB;
	}

	public void setHardMoney_Debit_AB(BigDecimal hardMoney_Debit_AB) {
		this.hardMoney_Debit_AB = hardMoney_Debit_AB;
	}

	public BigDecimal getHardMoney_Credit_AB() {
		return hardMoney_Credit_AB;
	}

	public void setHardMoney_Credit_AB(BigDecimal hardMoney_Credit_AB) {
		this.hardMoney_Credit_AB = hardMoney_Credit_AB;
	}

	public BigDecimal getHardMoney_Debit_YearSum_AB() {
		return hardMoney_Debit_YearSum_AB;
	}

	public void setHardMoney_Debit_YearSum_AB(BigDecimal hardMoney_Debit_YearSum_AB) {
		this.hardMoney_Debit_YearSum_AB = hardMoney_Debit_YearSum_AB;
	}

	public BigDecimal getHardMoney_Credit_YearSum_AB() {
		return hardMoney_Credit_YearSum_AB;
	}

	public void setHardMoney_Credit_YearSum_AB(BigDecimal hardMoney_Credit_YearSum_AB) {
		this.hardMoney_Credit_YearSum_AB = hardMoney_Credit_YearSum_AB;
	}

	public BigDecimal getHardMoney_E_AB() {
		return hardMoney_E_AB;
	}

	public void setHardMoney_E_AB(BigDecimal hardMoney_E_AB) {
		this.hardMoney_E_AB = hardMoney_E_AB;
	}

	public BigDecimal getHardMoney_E_Debit_Dis_AB() {
		return hardMoney_E_Debit_Dis_AB;
	}

	public void setHardMoney_E_Debit_Dis_AB(BigDecimal hardMoney_E_Debit_Dis_AB) {
		this.hardMoney_E_Debit_Dis_AB = hardMoney_E_Debit_Dis_AB;
	}

	public BigDecimal getHardMoney_E_Credit_Dis_AB() {
		return hardMoney_E_Credit_Dis_AB;
	}

	public void setHardMoney_E_Credit_Dis_AB(BigDecimal hardMoney_E_Credit_Dis_AB) {
		this.hardMoney_E_Credit_Dis_AB = hardMoney_E_Credit_Dis_AB;
	}

	/**
	 * Returns null until setPostingDate has been called.
	 */
	public Long getPostingDate() {
		return postingDate;
	}

	/**
	 * Sums eight amounts into the unsuffixed totals, debit then credit for each kind: foreign,
	 * company code, client, hard. Example: with money_Debit at 100.50, a companyCodeMoneyD of 20
	 * gives 120.50; the result takes the larger scale of the two operands. Every argument must be
	 * non-null, because BigDecimal.add throws a NullPointerException on null; pass ZERO for an
	 * unused slot.
	 */
	public void add(BigDecimal foreignMoneyD, BigDecimal foreignMoneyC, BigDecimal companyCodeMoneyD,
			BigDecimal companyCodeMoneyC, BigDecimal clientMoneyD, BigDecimal clientMoneyC,
			BigDecimal hardMoneyD, BigDecimal hardMoneyC) {
		// Each line reassigns because BigDecimal.add returns a new object and leaves the receiver
		// unchanged. Without the assignment the amount would be lost with no error.
		this.foreignMoneyD = this.foreignMoneyD.add(foreignMoneyD);
		this.foreignMoneyC = this.foreignMoneyC.add(foreignMoneyC);
		// The company-code debit goes into money_Debit, as there is no separate unsuffixed
		// company-code field.
		this.money_Debit = this.money_Debit.add(companyCodeMoneyD);
		this.money_Credit = this.money_Credit.add(companyCodeMoneyC);
		this.clientMoney_Debit = this.clientMoney_Debit.add(clientMoneyD);
		this.clientMoney_Credit = this.clientMoney_Credit.add(clientMoneyC);
		this.hardMoney_Debit = this.hardMoney_Debit.add(hardMoneyD);
		this.hardMoney_Credit = this.hardMoney_Credit.add(hardMoneyC);
	}

	// The trailing String parameters of the add overloads only select which group of totals is accumulated.
	public void add(BigDecimal companyCodeMoney_Debit_AGR, BigDecimal companyCodeMoney_Credit_AGR,
			BigDecimal itemMoney_Debit_AGR, BigDecimal itemMoney_Credit_AGR, BigDecimal clientMoney_Debit_AGR,
			BigDecimal clientMoney_Credit_AGR, BigDecimal hardMoney_Debit_AGR, BigDecimal hardMoney_Credit_AGR,
			String newGroup) {
		// The first pair of parameters is company code and the second pair is item money. All
		// eight are BigDecimals, so swapping them in a call crosses the two totals without any
		// error. Example: an item debit at 0 plus an item argument of 15 becomes 15.
		this.companyCodeMoney_Debit_AGR = this.companyCodeMoney_Debit_AGR.add(companyCodeMoney_Debit_AGR);
		this.companyCodeMoney_Credit_AGR = this.companyCodeMoney_Credit_AGR.add(companyCodeMoney_Credit_AGR);
		this.itemMoney_Debit_AGR = this.itemMoney_Debit_AGR.add(itemMoney_Debit_AGR);
		this.itemMoney_Credit_AGR = this.itemMoney_Credit_AGR.add(itemMoney_Credit_AGR);
		this.clientMoney_Debit_AGR = this.clientMoney_Debit_AGR.add(clientMoney_Debit_AGR);
		this.clientMoney_Credit_AGR = this.clientMoney_Credit_AGR.add(clientMoney_Credit_AGR);
		this.hardMoney_Debit_AGR = this.hardMoney_Debit_AGR.add(hardMoney_Debit_AGR);
		this.hardMoney_Credit_AGR = this.hardMoney_Credit_AGR.add(hardMoney_Credit_AGR);
	}

	/**
	 * Ten-argument form for the _ADMC debit and credit totals; only the eight fields without _A_
	 * are summed. Example: with money_Debit_ADMC at 5 and an argument of 2.5, the field becomes
	 * 7.5.
	 */
	public void add(BigDecimal money_Debit_ADMC, BigDecimal money_Credit_ADMC, BigDecimal companyCodeMoney_Debit_ADMC,
			BigDecimal companyCodeMoney_Credit_ADMC, BigDecimal clientMoney_Debit_ADMC, BigDecimal clientMoney_Credit_ADMC,
			BigDecimal hardMoney_Debit_ADMC, BigDecimal hardMoney_Credit_ADMC, String newGroup, String firstGroup) {
		this.money_Debit_ADMC = this.money_Debit_ADMC.add(money_Debit_ADMC);
		this.money_Credit_ADMC = this.money_Credit_ADMC.add(money_Credit_ADMC);
		this.companyCodeMoney_Debit_ADMC = this.companyCodeMoney_Debit_ADMC.add(companyCodeMoney_Debit_ADMC);
		this.companyCodeMoney_Credit_ADMC = this.companyCodeMoney_Credit_ADMC.add(companyCodeMoney_Credit_ADMC);
		this.clientMoney_Debit_ADMC = this.clientMoney_Debit_ADMC.add(clientMoney_Debit_ADMC);
		this.clientMoney_Credit_ADMC = this.clientMoney_Credit_ADMC.add(clientMoney_Credit_ADMC);
		this.hardMoney_Debit_ADMC = this.hardMoney_Debit_ADMC.add(hardMoney_Debit_ADMC);
		this.hardMoney_Credit_ADMC = this.hardMoney_Credit_ADMC.add(hardMoney_Credit_ADMC);
	}

	/**
	 * Five-argument form summing into itemMoney_ADMC, companyCodeMoney_ADMC, clientMoney_ADMC and
	 * hardMoney_ADMC. The first argument, named foreignMoney_ADMC, lands in itemMoney_ADMC. All
	 * four amounts must be non-null.
	 */
	public void add(BigDecimal foreignMoney_ADMC, BigDecimal companyCodeMoney_ADMC, BigDecimal clientMoney_ADMC,
			BigDecimal hardMoney_ADMC, String newAccountID) {
		this.itemMoney_ADMC = this.itemMoney_ADMC.add(foreignMoney_ADMC);
		this.companyCodeMoney_ADMC = this.companyCodeMoney_ADMC.add(companyCodeMoney_ADMC);
		this.clientMoney_ADMC = this.clientMoney_ADMC.add(clientMoney_ADMC);
		this.hardMoney_ADMC = this.hardMoney_ADMC.add(hardMoney_ADMC);
	}

	/**
	 * Nine arguments, like the _AGR overload, but told apart by the int fifth parameter. Each show
	 * total grows by isForeign times its argument. Example: isForeign 1 with a showMoney argument
	 * of 30.00 adds 30.00. isForeign 0 adds 0.00, which leaves the value equal but may widen the
	 * field's scale. The method does not restrict isForeign to 0 or 1, so 2 would add 60.00.
	 */
	public void add(BigDecimal foreignMoney_E_ADMC, BigDecimal companyCodeMoney_E_ADMC, BigDecimal clientMoney_E_ADMC,
			BigDecimal hardMoney_E_ADMC, int isForeign, BigDecimal showMoney_E_ADMC,
			BigDecimal showCompanyCodeMoney_E_ADMC, BigDecimal showClientMoney_E_ADMC, BigDecimal showHardMoney_E_ADMC) {
		// These four ignore isForeign, so they record every amount passed, whether or not it
		// counts toward a show total.
		this.money_E_ADMC = this.money_E_ADMC.add(foreignMoney_E_ADMC);
		this.companyCodeMoney_E_ADMC = this.companyCodeMoney_E_ADMC.add(companyCodeMoney_E_ADMC);
		this.clientMoney_E_ADMC = this.clientMoney_E_ADMC.add(clientMoney_E_ADMC);
		this.hardMoney_E_ADMC = this.hardMoney_E_ADMC.add(hardMoney_E_ADMC);
		// BigDecimal.valueOf(isForeign) has scale 0, so the product keeps the argument's scale: 1
		// times 30.00 is 30.00.
		this.showMoney_E_ADMC = this.showMoney_E_ADMC
				.add(BigDecimal.valueOf(isForeign).multiply(showMoney_E_ADMC));
		this.showCompanyCodeMoney_E_ADMC = this.showCompanyCodeMoney_E_ADMC
				.add(BigDecimal.valueOf(isForeign).multiply(showCompanyCodeMoney_E_ADMC));
		this.showClientMoney_E_ADMC = this.showClientMoney_E_ADMC
				.add(BigDecimal.valueOf(isForeign).multiply(showClientMoney_E_ADMC));
		this.showHardMoney_E_ADMC = this.showHardMoney_E_ADMC
				.add(BigDecimal.valueOf(isForeign).multiply(showHardMoney_E_ADMC));
	}

	/**
	 * Forty-argument form in four blocks of ten, in the order foreign, company code, client, hard.
	 * Within each block the slots follow the field layout. Every parameter is a BigDecimal matched
	 * by position alone, so a shifted argument lands in the wrong total with no error. Each of the
	 * forty must be non-null.
	 */
	public void add(BigDecimal foreignMoney_C_AB, BigDecimal foreignMoney_C_Debit_Dis_AB,
			BigDecimal foreignMoney_C_Credit_Dis_AB, BigDecimal foreign_Debit_AB, BigDecimal foreign_Credit_AB,
			BigDecimal foreign_Debit_YearSum_AB, BigDecimal foreign_Credit_YearSum_AB, BigDecimal foreignMoney_E_AB,
			BigDecimal foreignMoney_E_Debit_Dis_AB, BigDecimal foreignMoney_E_Credit_Dis_AB,
			BigDecimal companyCodeMoney_C_AB, BigDecimal companyCodeMoney_C_Debit_Dis_AB,
			BigDecimal companyCodeMoney_C_Credit_Dis_AB, BigDecimal companyCodeMoney_Debit_AB,
			BigDecimal companyCodeMoney_Credit_AB, BigDecimal companyCodeMoney_Debit_YearSum_AB,
			BigDecimal companyCodeMoney_Credit_YearSum_AB, BigDecimal companyCodeMoney_E_AB,
			BigDecimal companyCodeMoney_E_Debit_Dis_AB, BigDecimal companyCodeMoney_E_Credit_Dis_AB,
			BigDecimal clientMoney_C_AB, BigDecimal clientMoney_C_Debit_Dis_AB, BigDecimal clientMoney_C_Credit_Dis_AB,
			BigDecimal clientMoney_Debit_AB, BigDecimal clientMoney_Credit_AB, BigDecimal clientMoney_Debit_YearSum_AB,
			BigDecimal clientMoney_Credit_YearSum_AB, BigDecimal clientMoney_E_AB,
			BigDecimal clientMoney_E_Debit_Dis_AB, BigDecimal clientMoney_E_Credit_Dis_AB, BigDecimal hardMoney_C_AB,
			BigDecimal hardMoney_C_Debit_Dis_AB, BigDecimal hardMoney_C_Credit_Dis_AB, BigDecimal hardMoney_Debit_AB,
			BigDecimal hardMoney_Credit_AB, BigDecimal hardMoney_Debit_YearSum_AB, BigDecimal hardMoney_Credit_YearSum_AB,
			BigDecimal hardMoney_E_AB, BigDecimal hardMoney_E_Debit_Dis_AB, BigDecimal hardMoney_E_Credit_Dis_AB) {
		// The foreign… parameters feed the money_…_AB fields; for example, foreign_Debit_AB goes
		// into money_Debit_AB.
		this.money_C_AB = this.money_C_AB.add(foreignMoney_C_AB);
		this.money_C_Debit_Dis_AB = this.money_C_Debit_Dis_AB.add(foreignMoney_C_Debit_Dis_AB);
		this.money_C_Credit_Dis_AB = this.money_C_Credit_Dis_AB.add(foreignMoney_C_Credit_Dis_AB);
		this.money_Debit_AB = this.money_Debit_AB.add(foreign_Debit_AB);
		this.money_Credit_AB = this.money_Credit_AB.add(foreign_Credit_AB);
		this.money_Debit_YearSum_AB = this.money_Debit_YearSum_AB.add(foreign_Debit_YearSum_AB);
		this.money_Credit_YearSum_AB = this.money_Credit_YearSum_AB.add(foreign_Credit_YearSum_AB);
		this.money_E_AB = this.money_E_AB.add(foreignMoney_E_AB);
		this.money_E_Debit_Dis_AB = this.money_E_Debit_Dis_AB.add(foreignMoney_E_Debit_Dis_AB);
		this.money_E_Credit_Dis_AB = this.money_E_Credit_Dis_AB.add(foreignMoney_E_Credit_Dis_AB);
		// From here the company-code block sums each parameter into the field of the same name.
		this.companyCodeMoney_C_AB = this.companyCodeMoney_C_AB.add(companyCodeMoney_C_AB);
		this.companyCodeMoney_C_Debit_Dis_AB = this.companyCodeMoney_C_Debit_Dis_AB.add(companyCodeMoney_C_Debit_Dis_AB);
		this.companyCodeMoney_C_Credit_Dis_AB = this.companyCodeMoney_C_Credit_Dis_AB.add(companyCodeMoney_C_Credit_Dis_AB);
		this.companyCodeMoney_Debit_AB = this.companyCodeMoney_Debit_AB.add(companyCodeMoney_Debit_AB);
		this.companyCodeMoney_Credit_AB = this.companyCodeMoney_Credit_AB.add(companyCodeMoney_Credit_AB);
		this.companyCodeMoney_Debit_YearSum_AB = this.companyCodeMoney_Debit_YearSum_AB
				.add(companyCodeMoney_Debit_YearSum_AB);
		this.companyCodeMoney_Credit_YearSum_AB = this.companyCodeMoney_Credit_YearSum_AB
				.add(companyCodeMoney_Credit_YearSum_AB);
		this.companyCodeMoney_E_AB = this.companyCodeMoney_E_AB.add(companyCodeMoney_E_AB);
		this.companyCodeMoney_E_Debit_Dis_AB = this.companyCodeMoney_E_Debit_Dis_AB
				.add(companyCodeMoney_E_Debit_Dis_AB);
		this.companyCodeMoney_E_Credit_Dis_AB = this.companyCodeMoney_E_Credit_Dis_AB
				.add(companyCodeMoney_E_Credit_Dis_AB);
		// The client block, again name for name, from the twenty-first argument onward.
		this.clientMoney_C_AB = this.clientMoney_C_AB.add(clientMoney_C_AB);
		this.clientMoney_C_Debit_Dis_AB = this.clientMoney_C_Debit_Dis_AB.add(clientMoney_C_Debit_Dis_AB);
		this.clientMoney_C_Credit_Dis_AB = this.clientMoney_C_Credit_Dis_AB.add(clientMoney_C_Credit_Dis_AB);
		this.clientMoney_Debit_AB = this.clientMoney_Debit_AB.add(clientMoney_Debit_AB);
		this.clientMoney_Credit_AB = this.clientMoney_Credit_AB.add(clientMoney_Credit_AB);
		this.clientMoney_Debit_YearSum_AB = this.clientMoney_Debit_YearSum_AB.add(clientMoney_Debit_YearSum_AB);
		this.clientMoney_Credit_YearSum_AB = this.clientMoney_Credit_YearSum_AB.add(clientMoney_Credit_YearSum_AB);
		this.clientMoney_E_AB = this.clientMoney_E_AB.add(clientMoney_E_AB);
		this.clientMoney_E_Debit_Dis_AB = this.clientMoney_E_Debit_Dis_AB.add(clientMoney_E_Debit_Dis_AB);
		this.clientMoney_E_Credit_Dis_AB = this.clientMoney_E_Credit_Dis_AB.add(clientMoney_E_Credit_Dis_AB);
		// The last block. After it, every _AB field has grown by exactly its own argument, and no
		// field outside the _AB group has changed.
		this.hardMoney_C_AB = this.hardMoney_C_AB.add(hardMoney_C_AB);
		this.hardMoney_C_Debit_Dis_AB = this.hardMoney_C_Debit_Dis_AB.add(hardMoney_C_Debit_Dis_AB);
		this.hardMoney_C_Credit_Dis_AB = this.hardMoney_C_Credit_Dis_AB.add(hardMoney_C_Credit_Dis_AB);
		this.hardMoney_Debit_AB = this.hardMoney_Debit_AB.add(hardMoney_Debit_AB);
		this.hardMoney_Credit_AB = this.hardMoney_Credit_AB.add(hardMoney_Credit_AB);
		this.hardMoney_Debit_YearSum_AB = this.hardMoney_Debit_YearSum_AB.add(hardMoney_Debit_YearSum_AB);
		this.hardMoney_Credit_YearSum_AB = this.hardMoney_Credit_YearSum_AB.add(hardMoney_Credit_YearSum_AB);
		this.hardMoney_E_AB = this.hardMoney_E_AB.add(hardMoney_E_AB);
		this.hardMoney_E_Debit_Dis_AB = this.hardMoney_E_Debit_Dis_AB.add(hardMoney_E_Debit_Dis_AB);
		this.hardMoney_E_Credit_Dis_AB = this.hardMoney_E_Credit_Dis_AB.add(hardMoney_E_Credit_Dis_AB);
	}

}
