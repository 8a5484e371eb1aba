/*
 * Server-side actions for cash and bank journals: opening, un-opening and closing journal books,
 * posting and reversing journal entries, and computing and checking balances and dates. Each book
 * has an init record (EFI_BankDataInit for bank books, EFI_CashBillInit for cash books) whose
 * status moves 0 → 1 → 2. Each transition also copies the same code to UseStatus on the book's
 * FI_SetCashJournal setup. Posting and reversing build vouchers through GLVchFmCashJournal. A
 * transfer between two books (business type "B") creates a mirrored entry in the other book, and
 * the two entries are linked through RelationID, which Reverse later uses to reverse both
 * together. Balances are the init amounts plus SQL sums over journal heads, statement details or
 * voucher details, with a null sum treated as zero.
 */
package com.vellelia.erp.fi.bankaccounting;

import com.vellelia.erp.basis.integration.AccountDeterminateProcess;
import com.vellelia.erp.billentity.EFI_BankDataInit;
import com.vellelia.erp.billentity.EFI_CashBillInit;
import com.vellelia.erp.billentity.EFI_CashJournal_Dtl;
import com.vellelia.erp.billentity.EFI_HouseBankAccount;
import com.vellelia.erp.billentity.EFI_SetCashJournal;
import com.vellelia.erp.billentity.EFI_VoucherDtl;
import com.vellelia.erp.billentity.FI_BankStatement;
import com.vellelia.erp.billentity.FI_CashJournal;
import com.vellelia.erp.billentity.FI_HouseBank;
import com.vellelia.erp.billentity.FI_SetCashJournal;
import com.vellelia.erp.billentity.FI_SetCashJournalTransaction;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.erp.fi.integration.GLVchFmCashJournal;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.struct.abstractdatatable.SortCriteria;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.List;

/**
 * Every method works through the inherited mid context, so state lives in the database and the
 * current document rather than in fields.
 */
public class CashJournal extends EntityContextAction {

	public CashJournal(RichDocumentContext context) {
		super(context);

	}

	/**
	 * Builds the transaction's Code as "<companyCodeID>-<useCode>", for example company 1001 with
	 * use code CJ01 gives "1001-CJ01", and writes it into row 0 of EFI_CashJournalTransaction on
	 * the current document.
	 */
	public void SetCashJournalUseCode() throws Throwable {
		FI_SetCashJournalTransaction trans = FI_SetCashJournalTransaction.parseDocument(this.getMidContext()
				.getRichDocument());

		String _useCode = trans.getUseCode();
		Long _companyCodeID = trans.getCompanyCodeID();
		StringBuilder code = new StringBuilder();
		code.append(_companyCodeID).append("-").append(_useCode);
		this.getDocument().getDataTable("EFI_CashJournalTransaction").setObject(0, "Code", code.toString());

	}

	/**
	 * Stores the status and the voucher reference on the entry. A VoucherID of 0 is stored as the
	 * string "0", and any other ID is stored as its string form. Both branches save with
	 * directSave.
	 */
	public void SetCashJournalStatus(Long BillID, String status, Long VoucherID) throws Throwable {
		if (VoucherID == 0) {
			FI_CashJournal obj = FI_CashJournal.loader(this.getMidContext()).BillID(BillID).loadNotNull();
			obj.setDocumentStatus(status);
			obj.setVoucherID(TypeConvertor.toString(0));
			this.directSave(obj);
		} else {
			FI_CashJournal obj = FI_CashJournal.loader(this.getMidContext()).BillID(BillID).loadNotNull();
			obj.setDocumentStatus(status);
			obj.setVoucherID(TypeConvertor.toString(VoucherID));
			this.directSave(obj);
		}

	}

	/**
	 * Creates the mirror of a transfer entry in the counterpart book and builds one voucher
	 * covering both entries. Post calls it for business type "B". Returns the new entry's BillID,
	 * which is also written into the original's RelationID.
	 */
	public Long GenOtherJournal(FI_CashJournal cashJournal) throws Throwable {
		Long OID = cashJournal.getBillID();
		Long objectOf1 = cashJournal.getCJNumberID();
		Long objectOf2 = cashJournal.getOtherCJNumberID();

		// The clone starts as a copy of the original, so only the fields below that differ need to
		// be overwritten. The document number is blanked so the copy does not reuse the original's
		// number.
		FI_CashJournal newCashJournal = EntityUtil.cloneNew(this, cashJournal);

		newCashJournal.setNotRunValueChanged();
		newCashJournal.setDocumentNumber("");

		newCashJournal.setCompanyCodeID(cashJournal.getCompanyCodeID());
		newCashJournal.setDtlType(2);
		newCashJournal.setDocumentStatus("P");
		newCashJournal.setLedgerID(cashJournal.getLedgerID());

		newCashJournal.setBusinessObjectType(cashJournal.getBusinessObjectType());
		// Swaps the book and currency pairs, so the mirror is booked in the other book and in that
		// book's currency, and points back at the original book.
		newCashJournal.setCJNumberID(objectOf2);
		newCashJournal.setCurrencyID(cashJournal.getOtherCurrencyID());

		newCashJournal.setOtherCJNumberID(objectOf1);
		newCashJournal.setOtherCurrencyID(cashJournal.getCurrencyID());
		// The mirror runs the opposite way. For example, original direction -1 with PaymentsMoney
		// 100 and OtherMoney 700 gives direction 1, ReceiptsMoney 700, PaymentsMoney 0 and
		// OtherMoney 100. The other-book amount becomes this book's amount, and vice versa.
		newCashJournal.setDirection(cashJournal.getDirection() * (-1));

		if (newCashJournal.getDirection() == 1) {
			newCashJournal.setReceiptsMoney(cashJournal.getOtherMoney());
			newCashJournal.setPaymentsMoney(BigDecimal.ZERO);
			newCashJournal.setOtherMoney(cashJournal.getPaymentsMoney());
		} else {
			newCashJournal.setPaymentsMoney(cashJournal.getOtherMoney());
			newCashJournal.setReceiptsMoney(BigDecimal.ZERO);
			newCashJournal.setOtherMoney(cashJournal.getReceiptsMoney());
		}

		// The rate is LocalMoney / OtherMoney. The int argument 4 is a rounding mode (half-up), so
		// the quotient keeps LocalMoney's scale and is then set to scale 5. For example, 700.00 /
		// 100.00 gives 7.00, stored as 7.00000.
		newCashJournal.setChangeRate(cashJournal.getLocalMoney().divide(cashJournal.getOtherMoney(), 4).setScale(5));
		newCashJournal.setRelationID(OID);

		newCashJournal.setDocumentDate(cashJournal.getDocumentDate());
		newCashJournal.setPostingDate(cashJournal.getPostingDate());
		newCashJournal.setFiscalYear(cashJournal.getFiscalYear());
		newCashJournal.setFiscalPeriod(cashJournal.getFiscalPeriod());
		newCashJournal.setFiscalYearPeriod(cashJournal.getFiscalYearPeriod());

		newCashJournal.setClientID(cashJournal.getClientID());
		newCashJournal.setCreator(cashJournal.getCreator());
		newCashJournal.setCreateTime(cashJournal.getCreateTime());
		newCashJournal.setModifier(cashJournal.getModifier());
		newCashJournal.setModifyTime(cashJournal.getModifyTime());
		newCashJournal.setValueDate(cashJournal.getValueDate());

		// Each copied detail line is relabelled as generated from the source line and has its
		// direction flipped. Receipts and payments are swapped and negated, so receipts 0 and
		// payments 50 become receipts -50 and payments 0.
		List<EFI_CashJournal_Dtl> newdtlnewCashJournal = newCashJournal.efi_cashJournal_Dtls();
		if (newdtlnewCashJournal != null && newdtlnewCashJournal.size() > 0) {
			for (EFI_CashJournal_Dtl newdtl : newdtlnewCashJournal) {
				newdtl.setAbstract("由" + newdtl.getAbstract() + "这笔业务自动生成");
				newdtl.setMoney(newdtl.getMoney());
				newdtl.setDirection(newdtl.getDirection() * (-1));
				BigDecimal oldReceiptsMoney = newdtl.getReceiptsMoney();
				newdtl.setReceiptsMoney(newdtl.getPaymentsMoney().negate());
				newdtl.setPaymentsMoney(oldReceiptsMoney.negate());

			}

		}

		// 生成凭证
		GLVchFmCashJournal service = new GLVchFmCashJournal(_context);
		// The voucher is generated from both bill IDs before either entry is saved here. Both
		// entries then receive the same voucher reference.
		String vNumber = service.genVoucher(cashJournal.getBillID(), newCashJournal.getBillID());

		cashJournal.setRelationID(newCashJournal.getBillID());
		cashJournal.setDocumentStatus("P");
		cashJournal.setVoucherID(vNumber);
		newCashJournal.setVoucherID(vNumber);
		// The new entry goes through save, while the original, already in the database, is written
		// with directSave.
		this.save(newCashJournal);
		this.directSave(cashJournal);
		return cashJournal.getRelationID();

	}

	/**
	 * Writes a new entry with every amount negated, marks both it and the original as "R", and
	 * returns the new entry's OID. Because the reversal is itself stored with status "R",
	 * reversing it again is rejected by the first check.
	 */
	public Long ReverseCashJournal(Long BillID) throws Throwable {
		FI_CashJournal cashJournal = FI_CashJournal.load(this.getMidContext(), BillID);
		// Status "R" means the entry is already reversed, and BankContraFlag 4 means it is
		// reconciled with the bank. Either case aborts before anything is cloned.
		if (cashJournal.getDocumentStatus().equalsIgnoreCase("R"))
			throw new Exception("已冲销,不能重复冲销");
		if (cashJournal.getBankContraFlag() == 4)
			throw new Exception("已对账,不能冲销");

		FI_CashJournal newCashJournal = EntityUtil.cloneNew(this, cashJournal);
		newCashJournal.setNotRunValueChanged();

		newCashJournal.setDocumentNumber("");
		newCashJournal.setDocumentStatus("R");
		// Head amounts are negated so that the pair sums to zero in every balance query that adds
		// receipts minus payments.
		newCashJournal.setReceiptsMoney(cashJournal.getReceiptsMoney().negate());
		newCashJournal.setPaymentsMoney(cashJournal.getPaymentsMoney().negate());
		newCashJournal.setLocalMoney(cashJournal.getLocalMoney().negate());
		newCashJournal.setOtherMoney(cashJournal.getOtherMoney().negate());
		newCashJournal.setOtherMoney(cashJournal.getOtherMoney().negate());

		// The reversal is stamped with the current user and time instead of keeping the original's
		// creator and timestamps.
		Long UserID = this.getMidContext().getEnv().getUserID();
		Timestamp SysTime = ERPDateUtil.getNowTime();
		newCashJournal.setCreator(UserID);
		newCashJournal.setCreateTime(SysTime);
		newCashJournal.setModifier(UserID);
		newCashJournal.setModifyTime(SysTime);

		List<EFI_CashJournal_Dtl> newdtlnewCashJournal = newCashJournal.efi_cashJournal_Dtls();
		if (newdtlnewCashJournal != null && newdtlnewCashJournal.size() > 0) {
			for (EFI_CashJournal_Dtl newdtl : newdtlnewCashJournal) {
				newdtl.setAbstract("冲销" + newdtl.getAbstract() + "这笔业务");
				newdtl.setReceiptsMoney(newdtl.getReceiptsMoney().negate());
				newdtl.setPaymentsMoney(newdtl.getPaymentsMoney().negate());
				newdtl.setMoney(newdtl.getMoney().negate());
				newdtl.setLocalMoney(newdtl.getLocalMoney().negate());
			}

		}
		// The original is flagged only after the negated copy is fully built. Both are written at
		// the end, the copy with save and the original with directSave.
		cashJournal.setDocumentStatus("R");
		this.save(newCashJournal);
		this.directSave(cashJournal);

		return newCashJournal.getOID();
	}

	/**
	 * Closes a bank book. It must be in status 1, and the statement balance must net to zero. The
	 * statement balance is StatementInitMoney plus the sum of Money*VDirection over statement
	 * lines dated on or after the start date; for example, init 500 and lines totalling -500 give
	 * 0 and the close proceeds.
	 */
	public void BankJournalClose(Long BankJournalID) throws Throwable {
		EFI_BankDataInit BankJournal = EFI_BankDataInit.loader(this.getMidContext())
				.BankJournalID(BankJournalID).loadNotNull();
		if (BankJournal.getBankDataStatus() != 1)
			throw new Exception("当前银行账簿状态不能关闭");

		BigDecimal StatementInitMoney = BankJournal.getStatementInitMoney();
		Long StartDate = BankJournal.getStartDate();

		SqlString sqlString = new SqlString()
				.append("SELECT SUM(Money*VDirection) SumMoney " + " FROM EFI_BankStatementHead h LEFT JOIN EFI_BankStatementDtl d ON h.SOID=d.SOID"
						+ " WHERE BankJournalID=").appendPara(BankJournalID).append(" AND BusinessDate>=")
				.appendPara(StartDate);

		BigDecimal SumMoney1 = TypeConvertor.toBigDecimal(this.getMidContext().getResultSet(sqlString)
				.getNumeric(0, "SumMoney"));
		SumMoney1 = StatementInitMoney.add(SumMoney1);
		if (SumMoney1.compareTo(BigDecimal.ZERO) != 0)
			throw new Exception("该银行账簿对账单余额不为0,请检查");

		// Status 2 is written to both the init record and the setup's UseStatus, keeping the two
		// in step for later checks such as Post and IsUse.
		BankJournal.setBankDataStatus(2);// 结束启用
		this.save(BankJournal, "FI_BankDataInit");
		FI_SetCashJournal SetJournal = FI_SetCashJournal.load(this.getMidContext(), BankJournalID);
		SetJournal.setUseStatus(2);// 关闭
		this.directSave(SetJournal);
	}

	/**
	 * Opens a bank book from status 0 after checking that the two opening figures agree. The first
	 * figure is BankMoney_Init plus statement lines dated before the start date. The second is
	 * StatementInitMoney plus receipts minus payments of the book's initial-account entries. For
	 * example, 1000 + 200 = 1100 + 100 passes.
	 */
	public void BankJournalStart(Long BankJournalID) throws Throwable {
		EFI_BankDataInit BankJournal = EFI_BankDataInit.loader(this.getMidContext())
				.BankJournalID(BankJournalID).loadNotNull();
		if (BankJournal.getBankDataStatus() != 0)
			throw new Exception("当前银行账簿状态不能启用");

		BigDecimal SumMoney1 = BankJournal.getBankMoney_Init();
		BigDecimal SumMoney2 = BankJournal.getStatementInitMoney();
		BigDecimal SumMoney3 = BigDecimal.ZERO;

		SqlString sqlString = new SqlString()
				.append(" select sum(ReceiptsMoney-PaymentsMoney) SumMoney from EFI_CashJournal_Head Where IsInitialAccount=1 and CJNumberID=")
				.appendPara(BankJournalID);
		SumMoney3 = this.getMidContext().getResultSet(sqlString).getNumeric(0, "SumMoney");

		BigDecimal SumMoney4 = BigDecimal.ZERO;
		Long StartDate = BankJournal.getStartDate();
		SqlString sqlString4 = new SqlString()
				.append("SELECT SUM(Money*VDirection) SumMoney "
						+ " FROM EFI_BankStatementHead h LEFT JOIN EFI_BankStatementDtl d ON h.SOID=d.SOID"
						+ " WHERE BankJournalID=").appendPara(BankJournalID).append(" AND BusinessDate<")
				.appendPara(StartDate);
		SumMoney4 = this.getMidContext().getResultSet(sqlString4).getNumeric(0, "SumMoney");
		// A SUM over no rows comes back null, so both sums default to zero before the comparison.
		if (SumMoney4 == null) {
			SumMoney4 = BigDecimal.ZERO;
		}
		if (SumMoney3 == null) {
			SumMoney3 = BigDecimal.ZERO;
		}
		SumMoney1 = SumMoney1.add(SumMoney4);
		SumMoney2 = SumMoney2.add(SumMoney3);

		if (SumMoney1.compareTo(SumMoney2) != 0)
			throw new Exception("该银行账簿初始金额不平,请检查");

		BankJournal.setBankDataStatus(1);// 开始启用
		this.save(BankJournal, "FI_BankDataInit");

		FI_SetCashJournal SetJournal = FI_SetCashJournal.load(this.getMidContext(), BankJournalID);
		SetJournal.setUseStatus(1);// 开始使用
		this.directSave(SetJournal);
	}

	/**
	 * Returns a bank book from status 1 to 0. This is refused once any statement line or any
	 * journal head dated on or after the start date exists, so no data recorded under the opened
	 * state is left behind.
	 */
	public void BankJournalUndoStart(Long BankJournalID) throws Throwable {
		EFI_BankDataInit BankJournal = EFI_BankDataInit.loader(this.getMidContext())
				.BankJournalID(BankJournalID).loadNotNull();
		if (BankJournal.getBankDataStatus() != 1)
			throw new Exception("当前银行账簿状态不能取消启用");

		// 检查启用日期，若准备改行已经维护了对账单，则不允许进行取消启用。
		Long StartDate = BankJournal.getStartDate();

		SqlString sqlString = new SqlString()
				.append("SELECT count(*) DtlNum "
						+ " FROM EFI_BankStatementHead h LEFT JOIN EFI_BankStatementDtl d ON h.SOID=d.SOID"
						+ " WHERE BankJournalID=").appendPara(BankJournalID).append(" AND BusinessDate>=")
				.appendPara(StartDate);

		int Num = this.getMidContext().getResultSet(sqlString).getInt(0, "DtlNum");
		if (Num > 0)
			throw new Exception("该银行账簿已输入对账单，不允许取消启用");

		// 检查启用日期，若账簿已经维护了启用日期之后的日记账，则不允许取消启用
		SqlString sqlString2 = new SqlString().append("SELECT count(*) DtlNum "
				+ " FROM EFI_CashJournal_Head  WHERE CJNumberID=").appendPara(BankJournalID)
				.append(" AND DocumentDate>=").appendPara(StartDate);

		int Num2 = this.getMidContext().getResultSet(sqlString2).getInt(0, "DtlNum");
		if (Num2 > 0)
			throw new Exception("该银行账簿已输入日记账，不允许取消启用");

		BankJournal.setBankDataStatus(0);// 开始取消启用
		this.save(BankJournal, "FI_BankDataInit");

		FI_SetCashJournal SetJournal = FI_SetCashJournal.load(this.getMidContext(), BankJournalID);
		SetJournal.setUseStatus(0);// 未使用
		this.directSave(SetJournal);
	}

	/**
	 * Opens a cash book. The book ID must be non-zero, the init record must have a start date, and
	 * its status must be 0. The book is then set to status 1 in both the init record and the
	 * setup.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void CashJournalStart(Long cjnumberID) throws Throwable {
		if (cjnumberID == 0)
			throw new Exception("账簿不能为空！");
		EFI_CashBillInit CashBillInit = EFI_CashBillInit.loader(this.getMidContext())
				.CJNumberID(cjnumberID).loadNotNull();

		if (CashBillInit.getStartDate() == 0)
			throw new Exception("启用时间不能为空");

		if (CashBillInit.getInitStatus() != 0)
			throw new Exception("当前现金账簿状态不能启用");
		CashBillInit.setInitStatus(1);// 开始启用
		this.save(CashBillInit, "FI_CashBillInit");

		FI_SetCashJournal SetJournal = FI_SetCashJournal.load(this.getMidContext(), cjnumberID);
		SetJournal.setUseStatus(1);// 开始使用
		this.directSave(SetJournal);
	}

	/**
	 * Returns a cash book from status 1 to 0, but only while no journal head is dated on or after
	 * the book's start date.
	 */
	public void CashJournalUndoStart(Long cjnumberID) throws Throwable {
		EFI_CashBillInit CashBillInit = EFI_CashBillInit.loader(this.getMidContext())
				.CJNumberID(cjnumberID).loadNotNull();

		if (CashBillInit.getInitStatus() != 1)
			throw new Exception("当前现金账簿状态不能取消启用");

		// 检查启用日期，若现金账簿已经维护了启用日期之后的日记账，则不允许取消启用
		Long StartDate = CashBillInit.getStartDate();

		SqlString sqlString2 = new SqlString()
				.append("SELECT count(*) DtlNum " + " FROM EFI_CashJournal_Head WHERE CJNumberID=")
				.appendPara(cjnumberID).append(" AND DocumentDate>=").appendPara(StartDate);

		int Num2 = this.getMidContext().getResultSet(sqlString2).getInt(0, "DtlNum");
		if (Num2 > 0)
			throw new Exception("该现金账簿已输入日记账，不允许取消启用");

		CashBillInit.setInitStatus(0);// 开始取消启用
		this.save(CashBillInit, "FI_CashBillInit");
		FI_SetCashJournal SetJournal = FI_SetCashJournal.load(this.getMidContext(), cjnumberID);
		SetJournal.setUseStatus(0);// 未使用
		this.directSave(SetJournal);
	}

	/**
	 * Closes a cash book from status 1 when InitMoney plus receipts minus payments of all
	 * non-initial entries is zero. For example, init 300 with net movements of -300 allows the
	 * close to status 2.
	 */
	public void CashJournalClose(Long cjnumberID) throws Throwable {
		EFI_CashBillInit CashBillInit = EFI_CashBillInit.loader(this.getMidContext())
				.CJNumberID(cjnumberID).loadNotNull();

		if (CashBillInit.getInitStatus() != 1)
			throw new Exception("当前现金账簿状态不能关闭");

		BigDecimal InitMoney = CashBillInit.getInitMoney();

		SqlString sqlString = new SqlString()
				.append(" select sum(ReceiptsMoney-PaymentsMoney) SumMoney from EFI_CashJournal_Head Where IsInitialAccount<>1 and CJNumberID=")
				.appendPara(cjnumberID);

		BigDecimal SumMoney = this.getMidContext().getResultSet(sqlString).getNumeric(0, "SumMoney");
		if (SumMoney == null) {
			SumMoney = BigDecimal.ZERO;
		}
		InitMoney = InitMoney.add(SumMoney);

		if (BigDecimal.ZERO.compareTo(InitMoney) != 0)
			throw new Exception("当前现金账簿余额不为零不能关闭");

		CashBillInit.setInitStatus(2);// 关闭
		this.save(CashBillInit, "FI_CashBillInit");

		FI_SetCashJournal SetJournal = FI_SetCashJournal.load(this.getMidContext(), cjnumberID);
		SetJournal.setUseStatus(2);// 关闭
		this.directSave(SetJournal);
	}

	/**
	 * Posts the entry in the current document. For business type "B" the counterpart book must not
	 * be closed (UseStatus 2), and every detail line's account must equal that book's GL account.
	 * After those checks GenOtherJournal creates the mirror and the shared voucher. Other types
	 * get a single voucher and status "P".
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void Post(Long BillID) throws Throwable {
		FI_CashJournal cashJournal = FI_CashJournal.parseDocument(this.getDocument());
		if (cashJournal.getBusinessObjectType().equalsIgnoreCase("B")) {
			Long OtherCJNumberID = cashJournal.getOtherCJNumberID();
			FI_SetCashJournal set_other = FI_SetCashJournal.load(this.getMidContext(), OtherCJNumberID);
			if (set_other.getUseStatus() == 2)
				throw new Exception("对方账簿已关闭，不能过账");

			if (cashJournal.efi_cashJournal_Dtls() != null && cashJournal.efi_cashJournal_Dtls().size() > 0) {
				List<EFI_CashJournal_Dtl> details = cashJournal.efi_cashJournal_Dtls();
				for (EFI_CashJournal_Dtl dtl : details) {
					if (!dtl.getAccountID().equals(set_other.getAccountID()))
						throw new Exception("明细行业务交易对应的科目与对应账簿科目不一致，不能过账");
				}

			}
			this.GenOtherJournal(cashJournal);
		} else {
			// 生成凭证
			GLVchFmCashJournal service = new GLVchFmCashJournal(_context);
			String vNumber = service.genVoucher(BillID);
			cashJournal.setVoucherID(vNumber);
			cashJournal.setDocumentStatus("P");
			this.directSave(cashJournal);
		}
		// The table filter is set to the posted BillID only after either branch finishes.
		MidContextTool.setTableFilter(this.getMidContext(), BillID);
	}

	/**
	 * Reverses an entry and builds the reversal voucher. The reversal is refused if any voucher
	 * detail sourced from this bill is reconciled (BankContraFlag 4).
	 */
	public void Reverse(Long BillID) throws Throwable {
		FI_CashJournal thisCashJournal = FI_CashJournal.loader(this.getMidContext()).BillID(BillID)
				.loadNotNull();
		List<EFI_VoucherDtl> vchDtls = EFI_VoucherDtl.loader(this.getMidContext()).SrcSOID(BillID).loadList();
		if (vchDtls != null && vchDtls.size() > 0) {
			for (EFI_VoucherDtl vchDtl : vchDtls) {
				if (vchDtl.getBankContraFlag() == 4)
					throw new Exception("单据已对账,不能冲销");

			}
		}

		// A positive RelationID marks one half of a transfer pair. Both halves are reversed, and
		// one voucher is generated over the two reversal bills. ReverseCashJournal returns only
		// IDs, so both reversals are reloaded to receive the voucher reference.
		if (thisCashJournal.getRelationID() > 0) {
			Long nBillID = this.ReverseCashJournal(BillID);

			Long rBillID = this.ReverseCashJournal(thisCashJournal.getRelationID());

			// 生成凭证
			GLVchFmCashJournal service = new GLVchFmCashJournal(_context);
			String vNumber = service.genVoucher(nBillID, rBillID);

			FI_CashJournal thisReverseCashJournal = FI_CashJournal.loader(this.getMidContext())
					.BillID(nBillID).loadNotNull();
			FI_CashJournal relationReverseCashJournal = FI_CashJournal.loader(this.getMidContext())
					.BillID(rBillID).loadNotNull();

			thisReverseCashJournal.setVoucherID(vNumber);
			relationReverseCashJournal.setVoucherID(vNumber);

			this.directSave(thisReverseCashJournal);
			this.directSave(relationReverseCashJournal);
		} else {
			Long nBillID = this.ReverseCashJournal(BillID);

			// 生成凭证
			GLVchFmCashJournal service = new GLVchFmCashJournal(_context);
			String vNumber = service.genVoucher(nBillID);

			FI_CashJournal thisReverseCashJournal = FI_CashJournal.loader(this.getMidContext())
					.BillID(nBillID).loadNotNull();
			thisReverseCashJournal.setVoucherID(vNumber);
			this.directSave(thisReverseCashJournal);
		}

	}

	/**
	 * Returns the GL account of the book setup with this OID. If the account is not positive, it
	 * throws a message that includes the book's use code.
	 */
	public Long getGLAccount(Long OID) throws Throwable {
		Long objectReturn = 0L;
		EFI_SetCashJournal journal = EFI_SetCashJournal.load(this.getMidContext(), OID);
		if (journal.getAccountID() > 0L)
			objectReturn = journal.getAccountID();
		else
			throw new Exception("现金日记账" + journal.getUseCode() + "的总账科目末定义.");

		return objectReturn;
	}

	/**
	 * A customer ID of zero or less short-circuits to account 0 before any determination is
	 * attempted.
	 */
	public Long getAccountIDBycustomerID(Long companyCodeID, Long customerID, Long ledgerID) throws Throwable {
		if (customerID <= 0L)
			return 0L;
		return AccountDeterminateProcess.getAccountID_customerID(this.getMidContext(), customerID,
				ledgerID);

	}

	/**
	 * A vendor ID of zero or less returns 0; otherwise the account comes from
	 * AccountDeterminateProcess with company, vendor and ledger.
	 */
	public Long getAccountIDByvendorID(Long companyCodeID, Long vendorID, Long ledgerID) throws Throwable {
		if (vendorID <= 0L)
			return 0L;

		return AccountDeterminateProcess.getAccountID_vendorID(this, companyCodeID, vendorID, ledgerID);
	}

	/**
	 * Returns 0 when the cash book has no init record; otherwise returns its start date.
	 */
	public Long getInitDateByCashJournalID(Long cjnumberID) throws Throwable {
		EFI_CashBillInit CashBillInit = EFI_CashBillInit.loader(this.getMidContext())
				.CJNumberID(cjnumberID).load();
		if (CashBillInit == null)
			return 0L;
		return CashBillInit.getStartDate();
	}

	/**
	 * 获得账簿启用日期
	 *
	 * @param cjnumberID 账簿ID
	 * @return Long 账簿启用日期
	 * @exception Throwable
	 */
	public Long getJournalInitDate(Long cjnumberID) throws Throwable {
		// A non-positive book ID returns null. Otherwise the setup's IsBankDaily flag chooses the
		// bank or the cash init record, and either lookup gives 0 when no record exists.
		Long initDate = null;
		if (cjnumberID <= 0L)
			return initDate;
		FI_SetCashJournal cashJournal = FI_SetCashJournal.load(this.getMidContext(), cjnumberID);
		// 判断现金日记账还是银行日记账带不同的启用日期
		if (cashJournal.getIsBankDaily() == 1)
			initDate = this.getInitDateByBankJournalID(cjnumberID);
		else
			initDate = this.getInitDateByCashJournalID(cjnumberID);
		return initDate;

	}

	/**
	 * Returns the start date from the bank init, or 0 when there is none.
	 */
	public Long getInitDateByBankJournalID(Long bankJournalID) throws Throwable {
		EFI_BankDataInit BankJournal = EFI_BankDataInit.loader(this.getMidContext())
				.BankJournalID(bankJournalID).load();
		if (BankJournal == null)
			return 0L;
		return BankJournal.getStartDate();
	}

	/**
	 * Returns the bank init status (0, 1 or 2), with 0 also standing for "no init record".
	 */
	public int getStatusByBankJournalID(Long bankJournalID) throws Throwable {
		EFI_BankDataInit BankJournal = EFI_BankDataInit.loader(this.getMidContext())
				.BankJournalID(bankJournalID).load();
		if (BankJournal == null)
			return 0;
		return BankJournal.getBankDataStatus();
	}

	/**
	 * Returns the book balance just before startDate: the init amount plus posted ("P") detail
	 * Money*Direction for non-initial entries dated earlier. For example, init 1000 with earlier
	 * posted details netting 250 gives 1250. It throws if startDate precedes the book's start
	 * date.
	 */
	public BigDecimal getInitMoney(Long companyCodeID, Long cjnumberID, int startDate) throws Throwable {
		// 传入参数有启用日期，账簿及公司代码，先判断现金日记账还是银行日记账
		// 判断是否初始化，返回初始化金额
		BigDecimal beforeBalance = new BigDecimal(-1);
		BigDecimal new_value = new BigDecimal(0);
		FI_SetCashJournal cashJournal = FI_SetCashJournal.loader(this.getMidContext())
				.CompanyCodeID(companyCodeID).ID(cjnumberID).loadNotNull();
		if (cashJournal.getIsBankDaily() == 1) {
			// For bank books, the init is the first one whose house bank and bank account equal
			// the setup's. For cash books, the match is on company code and book ID; only the
			// first match is used in each case.
			List<EFI_BankDataInit> bankinits = EFI_BankDataInit.loader(this.getMidContext()).loadList();
			for (EFI_BankDataInit bankinit : bankinits) {
				if (bankinit.getHouseBankID().equals(cashJournal.getHouseBankID())
						&& bankinit.getBankAccountID().equals(cashJournal.getBankAccountID())) {
					if (bankinit.getStartDate() > startDate) {
						throw new Exception("日期不能早于初始化日期");
					}
					beforeBalance = bankinit.getBankMoney_Init();
					break;
				}
			}
		} else {
			List<EFI_CashBillInit> cashboillinits = EFI_CashBillInit.loader(this.getMidContext()).loadList();
			for (EFI_CashBillInit cashBillinit : cashboillinits) {
				if (cashBillinit.getCompanyCodeID().equals(companyCodeID)
						&& cashBillinit.getCJNumberID().equals(cjnumberID)) {
					if (cashBillinit.getStartDate() <= startDate)
						beforeBalance = cashBillinit.getInitMoney();
					else
						throw new Exception("日期不能早于初始化日期");

					break;
				}

			}
		}

		// 判断是否输入初始化
		if (beforeBalance.compareTo(new BigDecimal(-1)) == 0) {
			throw new Exception("请设置初始化数据");
		}

		// 如果有初始化数据，根据过账日期求出日记账的余额
		SqlString qc = new SqlString()
				.append("select SUM(Money*Direction) as money "
						+ " From  EFI_CashJournal_Dtl d LEFT JOIN EFI_CashJournal_Head h  ON d.SOID = h.SOID WHERE h.DocumentStatus = 'P' AND h.CompanyCodeID=")
				.appendPara(companyCodeID).append(" AND h.CJNumberID=").appendPara(cjnumberID)
				.append("  AND PostingDate< ").appendPara(startDate)
				.append(" AND IsInitialAccount<>1");

		// The aggregate yields a single row, so the loop leaves new_value holding that row's sum,
		// or null when nothing matched.
		DataTable table = this.getMidContext().getResultSet(qc);
		int row_count = table.size();
		for (int i = 0; i < row_count; i++) {
			new_value = table.getNumeric(i, "money");
		}
		if (new_value == null) {
			new_value = BigDecimal.ZERO;
		}
		beforeBalance = beforeBalance.add(new_value);

		return beforeBalance;

	}

	/**
	 * Opening balance of a book at endDate. Before the start date it is 0, and on the start date
	 * it is the init amount. Later dates add receipts minus payments of non-initial heads posted
	 * before endDate; for example, init 500 plus net 120 gives 620. It throws when the book has no
	 * init record.
	 */
	public BigDecimal getJournalQCMoney(Long cjnumberID, Long endDate) throws Throwable {
		BigDecimal InitMoney = null;
		Long StartDate = 0L;
		FI_SetCashJournal cashjournal = FI_SetCashJournal.load(this.getMidContext(), cjnumberID);
		if (cashjournal.getIsBankDaily() == 1) {
			EFI_BankDataInit BankJournal = EFI_BankDataInit.loader(this.getMidContext())
					.BankJournalID(cjnumberID).load();
			if (BankJournal == null) {
				throw new Exception("该银行账簿没有初始化");
			}
			StartDate = BankJournal.getStartDate();
			InitMoney = BankJournal.getBankMoney_Init();
			if (endDate.compareTo(StartDate) < 0)
				return BigDecimal.ZERO; // 当查询期间早于启用期间时，期初为0
			else if (endDate.compareTo(StartDate) == 0)
				return InitMoney;// 当查询期间等于启用期间时，期初为启用初始值
		} else {
			EFI_CashBillInit CashBillInit = EFI_CashBillInit.loader(this.getMidContext())
					.CJNumberID(cjnumberID).load();
			if (CashBillInit == null) {
				throw new Exception("该现金账簿没有初始化");
			}
			StartDate = CashBillInit.getStartDate();
			InitMoney = CashBillInit.getInitMoney();
			if (endDate.compareTo(StartDate) < 0)
				return BigDecimal.ZERO; // 当查询期间早于启用期间时，期初为0
			else if (endDate.compareTo(StartDate) == 0)
				return InitMoney;// 当查询期间等于启用期间时，期初为启用初始值
		}

		// 当查询期间大于启用期间时执行下面代码
		BigDecimal SumMoney = BigDecimal.ZERO;
		SqlString qc = new SqlString()
				.append(" select sum(ReceiptsMoney-PaymentsMoney) SumMoney from EFI_CashJournal_Head Where IsInitialAccount<>1 and CJNumberID=")
				.appendPara(cjnumberID);
		qc.append(" and PostingDate<").appendPara(endDate);

		SumMoney = this.getMidContext().getResultSet(qc).getNumeric(0, "SumMoney");
		if (SumMoney == null) {
			SumMoney = BigDecimal.ZERO;
		}

		InitMoney = InitMoney.add(SumMoney);

		return InitMoney;
	}

	// 获取银行对账单期初余额
	public BigDecimal getBankStatementQCMoney(Long bankJournalID, int fiscalYear, int fiscalPeriod) throws Throwable {
		if (fiscalYear < 0 && fiscalPeriod < 0) {
			return BigDecimal.ZERO;
		}
		BigDecimal InitMoney = BigDecimal.ZERO;
		BigDecimal SumMoney = BigDecimal.ZERO;

		EFI_BankDataInit BankJournal = EFI_BankDataInit.loader(this.getMidContext()).BankJournalID(bankJournalID)
				.load();
		if (BankJournal == null) {
			throw new Exception("该银行账簿没有初始化");
		}

		Long StartDate = BankJournal.getStartDate();
		InitMoney = BankJournal.getStatementInitMoney();

		// StartDate is a yyyyMMdd number, so integer division by 100 drops the day and leaves
		// yyyyMM. That value compares directly with fiscalYear*100 + fiscalPeriod, which treats
		// the period number as the month.
		Long StartYearPeriod = StartDate / 100;
		int EndYearPeriod = fiscalYear * 100 + fiscalPeriod;

		if (EndYearPeriod < StartYearPeriod)
			return BigDecimal.ZERO;

		// If the period is the start period, the opening is the statement init amount. A later
		// period adds statement lines from the start date up to, but not including, day 1 of the
		// period (fiscalYear*10000 + fiscalPeriod*100 + 1).
		if (EndYearPeriod == StartYearPeriod)
			return InitMoney;

		// 只有当查询期间大于启用期间的时候，才执行以下代码
		// 本期初=启用日期初始值+启用日期至本期期初上一个期间发生金额
		SqlString sumQc = new SqlString()
				.append("SELECT SUM(Money*VDirection) SumMoney "
						+ " FROM EFI_BankStatementHead h LEFT JOIN EFI_BankStatementDtl d ON h.SOID=d.SOID"
						+ " WHERE BankJournalID=").appendPara(bankJournalID)
				.append(" AND BusinessDate<").appendPara(fiscalYear * 10000 + fiscalPeriod * 100 + 1)
				.append(" AND BusinessDate>=").appendPara(StartDate);
		SumMoney = this.getMidContext().getResultSet(sumQc).getNumeric(0, "SumMoney");
		if (SumMoney == null) {
			SumMoney = BigDecimal.ZERO;
		}
		InitMoney = InitMoney.add(SumMoney);

		return InitMoney;
	}

	// 校验查询日期是否有效，并且判断是否能查询银行对账
	public void checkBankStatement(Long bankJournalID, int Date) throws Throwable {
		EFI_BankDataInit BankJournal = EFI_BankDataInit.loader(this.getMidContext()).BankJournalID(bankJournalID)
				.load();
		if (BankJournal == null) {
			throw new Exception("该银行账簿没有初始化");
		}

		if (BankJournal.getStartDate() > Date) {
			throw new Exception("查询日期不能早于初始化日期");
		}

	}

	// 获取银行账簿所有明细汇总金额,无明细时返回初始化金额
	public BigDecimal getBankStatementMoney(Long bankJournalID, int Date) throws Throwable {
		BigDecimal InitMoney = BigDecimal.ZERO;
		BigDecimal SumMoney = BigDecimal.ZERO;

		EFI_BankDataInit BankJournal = EFI_BankDataInit.loader(this.getMidContext()).BankJournalID(bankJournalID)
				.load();
		if (BankJournal == null) {
			return BigDecimal.ZERO;
		}

		Long StartDate = BankJournal.getStartDate();
		InitMoney = BankJournal.getStatementInitMoney();

		SqlString sumQc = new SqlString()
				.append("SELECT SUM(Money*VDirection) SumMoney "
						+ " FROM EFI_BankStatementHead h LEFT JOIN EFI_BankStatementDtl d ON h.SOID=d.SOID"
						+ " WHERE BankJournalID=").appendPara(bankJournalID)
				.append(" AND BusinessDate<=").appendPara(Date).append(" AND BusinessDate>=").appendPara(StartDate);

		SumMoney = this.getMidContext().getResultSet(sumQc).getNumeric(0, "SumMoney");

		if (SumMoney == null) {
			return InitMoney;
		}

		InitMoney = InitMoney.add(SumMoney);

		return InitMoney;
	}

	// 校验查询日期不能早于银行账簿初始化日期
	public void checkCorpBankMoney(int CompanyCodeID, Long bankJournalID, int Date) throws Throwable {
		BigDecimal InitMoney = BigDecimal.ZERO;

		EFI_BankDataInit BankJournal = EFI_BankDataInit.loader(this.getMidContext()).BankJournalID(bankJournalID)
				.load();
		if (BankJournal == null) {
			throw new Exception("该银行账簿没有初始化");
		}

		if (BankJournal.getStartDate() > Date) {
			throw new Exception("查询日期不能早于初始化日期");
		}

	}

	// 获取日记账明细汇总金额
	public BigDecimal getCorpBankMoney(int ledgerID, Long bankJournalID, int endDate) throws Throwable {
		BigDecimal InitMoney = BigDecimal.ZERO;
		BigDecimal SumMoney = BigDecimal.ZERO;

		EFI_BankDataInit BankJournal = EFI_BankDataInit.loader(this.getMidContext()).BankJournalID(bankJournalID)
				.load();
		if (BankJournal == null) {
			return BigDecimal.ZERO;
		}

		Long StartDate = BankJournal.getStartDate();
		InitMoney = BankJournal.getBankMoney_Init();

		SqlString sumQc = null;
		EFI_SetCashJournal cashJournal = EFI_SetCashJournal.load(this.getMidContext(), bankJournalID);
		if (cashJournal.getContraType() == 0) { // 手工录入
			sumQc = new SqlString()
					.append(" select sum(ReceiptsMoney-PaymentsMoney) SumMoney from EFI_CashJournal_Head Where IsInitialAccount<>1 and DocumentStatus='P' and CJNumberID=")
					.appendPara(bankJournalID).append(" and PostingDate<=").appendPara(endDate);
		} else if (cashJournal.getContraType() == 1) {// 总账导入
			Long companyCodeID = cashJournal.getCompanyCodeID();
			Long currencyID = cashJournal.getCurrencyID();
			Long AccountID = cashJournal.getAccountID();
			sumQc = new SqlString()
					.append("Select sum(d.Money*d.Direction) SumMoney from EFI_VoucherDtl d  left join EFI_VoucherHead  h on d.SOID=h.SOID "
							+ " Where h.Status=3 and h.CompanyCodeID=")
					.appendPara(companyCodeID).append(" and h.LedgerID=").appendPara(ledgerID)
					.append(" and d.AccountID=").appendPara(AccountID).append(" and d.ItemCurrencyID=")
					.appendPara(currencyID).append(" and h.PostingDate>=").appendPara(StartDate)
					.append(" and h.PostingDate<=").appendPara(endDate);
		}

		SumMoney = this.getMidContext().getResultSet(sumQc).getNumeric(0, "SumMoney");

		if (SumMoney == null) {
			SumMoney = BigDecimal.ZERO;
		}

		InitMoney = InitMoney.add(SumMoney);

		return InitMoney;
	}

	/**
	 * Used for entries dated before a cash book's start: every init matching the company and book
	 * must start after pstdDate. It throws if any starts on or before pstdDate, and throws a
	 * separate message when no matching init exists.
	 */
	public void CompareDate(int CompanyCodeID, int CJNumberID, int pstdDate) throws Throwable {
		int nTemp = 0;
		List<EFI_CashBillInit> Initializations = EFI_CashBillInit.loader(this.getMidContext()).loadList();
		for (EFI_CashBillInit Initialization : Initializations) {
			if (Initialization.getCompanyCodeID().longValue() == CompanyCodeID) {
				if (Initialization.getCJNumberID().longValue() == CJNumberID) {
					nTemp++;
					if (Initialization.getStartDate() <= pstdDate) {
						throw new Exception("日期应早于初始化日期");
					}
				}
			}
		}

		if (nTemp == 0) {
			throw new Exception("请设置启用日期");
		}

	}

	/**
	 * The bank counterpart of CompareDate. Inits are matched by the house bank and bank account of
	 * the book setup found by company and ID, and each matching init must start after pstdDate.
	 */
	public void CompareBankDate(Long CompanyCodeID, Long CJNumberID, int pstdDate) throws Throwable {
		int nTemp = 0;
		FI_SetCashJournal SetCashJournal = FI_SetCashJournal.loader(this.getMidContext())
				.CompanyCodeID(CompanyCodeID).ID(CJNumberID).loadNotNull();
		List<EFI_BankDataInit> Initializations = EFI_BankDataInit.loader(this.getMidContext())
				.loadListNotNull();
		for (EFI_BankDataInit Initialization : Initializations) {
			if (Initialization.getHouseBankID().equals(SetCashJournal.getHouseBankID())) {
				if (Initialization.getBankAccountID().equals(SetCashJournal.getBankAccountID())) {
					nTemp++;
					if (Initialization.getStartDate() <= pstdDate) {
						throw new Exception("日期应早于初始化日期");
					}
				}
			}
		}

		if (nTemp == 0) {
			throw new Exception("请设置启用日期");
		}

	}

	/**
	 * Returns the OID of the statement bill for this book, year and period. When none exists, it
	 * creates and saves one whose company, house bank, account and currency are copied from the
	 * book setup, so repeated calls reuse the same bill.
	 */
	public Long getBankStatementBillID(Long bankJournalID, int fiscalYear, int fiscalPeriod) throws Throwable {
		Long oid = null;
		FI_BankStatement obj = FI_BankStatement.loader(getMidContext()).BankJournalID(bankJournalID)
				.FiscalYear(fiscalYear).FiscalPeriod(fiscalPeriod).load();

		if (obj != null) {
			oid = obj.getOID();
		} else {
			obj = this.newBillEntity(FI_BankStatement.class);
			EFI_SetCashJournal setCashJournal = EFI_SetCashJournal.load(getMidContext(), bankJournalID);
			obj.setBankJournalID(bankJournalID);
			obj.setCompanyCodeID(setCashJournal.getCompanyCodeID());
			obj.setHouseBankID(setCashJournal.getHouseBankID());
			obj.setBankAccountID(setCashJournal.getBankAccountID());
			obj.setCurrencyID(setCashJournal.getCurrencyID());
			obj.setFiscalYear(fiscalYear);
			obj.setFiscalPeriod(fiscalPeriod);
			this.save(obj);

			oid = obj.getOID();
		}

		return oid;
	}

	/**
	 * For a positive period, returns the later of startDate and day 1 of that period as yyyyMMdd.
	 * For example, a start date mid-period is kept, and an earlier one is raised to day 1. A
	 * period of 0 or less returns 0.
	 */
	public Long getValidStartDate(Long startDate, int fiscalYear, int fiscalPeriod) throws Throwable {

		Long firstDay = (long) (fiscalYear * 10000 + fiscalPeriod * 100 + 1);

		if (fiscalPeriod <= 0) {
			return 0L;
		} else {
			if (startDate.compareTo(firstDay) > 0) {
				return startDate;
			} else {
				return firstDay;
			}

		}
	}

	/**
	 * For a positive period, returns day 31 of that period as yyyyMMdd. This is an upper bound for
	 * any real date in that month when compared with <=. A period of 0 or less returns endDate -
	 * 1.
	 */
	public Long getValidEndDate(Long endDate, int fiscalYear, int fiscalPeriod) throws Throwable {
		Long lastDay = (long) (fiscalYear * 10000 + fiscalPeriod * 100 + 31);

		if (fiscalPeriod <= 0) {
			return (endDate - 1);
		} else {
			return lastDay;
		}
	}

	/**
	 * Direction 1 (unreconciled items carried in before the start) requires PostingDate to be
	 * earlier than the book's init date. Any other direction requires PostingDate to be on or
	 * after it. The init date comes from the bank or cash init according to IsBankDaily.
	 */
	public void IsPostingDateBeforeInitDate(Long CompanyCodeID, Long IDFlag, Long Direction, int PostingDate)
			throws Throwable {
		Long DateFlag = 99991231L;
		Long InitDate = 0L;
		FI_SetCashJournal SetJournal = FI_SetCashJournal.loader(this.getMidContext())
				.CompanyCodeID(CompanyCodeID).ID(IDFlag).loadNotNull();
		if (SetJournal.getIsBankDaily() == 1)
			InitDate = this.getInitDateByBankJournalID(IDFlag);
		else
			InitDate = this.getInitDateByCashJournalID(IDFlag);

		if (Direction == 1) {
			if (InitDate <= PostingDate)
				throw new Exception("未达账过账日期要早于初始化日期");
		} else {
			if (InitDate > PostingDate)
				throw new Exception("过账日期不能早于初始化日期");
		}

	}

	/**
	 * Looks up the book set up for this house bank and account, throws if there is none, and
	 * reports true only when its UseStatus is 1 (open).
	 */
	public Boolean IsUse(Long HouseBankID, Long BankAccountID) throws Throwable {
		Boolean IsUse_temp = false;
		FI_SetCashJournal SetCashJournal = FI_SetCashJournal.loader(this.getMidContext())
				.HouseBankID(HouseBankID).BankAccountID(BankAccountID).load();
		if (SetCashJournal == null) {
			throw new Exception("该账户无对应帐套");
		}
		if (SetCashJournal.getUseStatus() == 1)
			IsUse_temp = true;

		return IsUse_temp;
	}

	/**
	 * Returns a message when another book in the same company already uses this house bank and
	 * account; an empty string means no conflict. The setup's own OID is skipped, so re-saving an
	 * existing book does not match itself.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public String IsSameBank(Long CompanyCodeID, Long HouseBankID, Long BankAccountID, Long OID) throws Throwable {
		List<EFI_SetCashJournal> SetCashJournals = EFI_SetCashJournal.loader(this.getMidContext())
				.CompanyCodeID(CompanyCodeID).loadList();
		if (SetCashJournals == null || SetCashJournals.size() == 0)
			return "";

		for (EFI_SetCashJournal SetCashJournal : SetCashJournals) {
			if (SetCashJournal.getHouseBankID().equals(HouseBankID)) {
				if (SetCashJournal.getBankAccountID().equals(BankAccountID)) {
					if (SetCashJournal.getOID().equals(OID))
						continue;

					return "该银行账户已存在相关帐套";
				}

			}

		}

		return "";
	}

	/**
	 * Same uniqueness check for the GL account among books of the same company and currency. The
	 * book with this OID is excluded, and "" means no conflict.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public String CheckAccount(Long CompanyCodeID, Long AccountID, Long OID, Long CurrencyID) throws Throwable {
		List<EFI_SetCashJournal> SetCashJournals = EFI_SetCashJournal.loader(this.getMidContext())
				.CompanyCodeID(CompanyCodeID).CurrencyID(CurrencyID).loadList();
		if (SetCashJournals == null || SetCashJournals.size() == 0)
			return "";

		for (EFI_SetCashJournal SetCashJournal : SetCashJournals) {
			if (SetCashJournal.getAccountID().compareTo(AccountID) == 0) {
				if (!(SetCashJournal.getOID().compareTo(OID) == 0))
					return "该总账科目已关联相关帐套";

			}
		}
		return "";

	}

	/**
	 * Returns a message when the book's init date is later than PostingDate. A null or zero book
	 * ID skips the check and returns "".
	 */
	public String CheckPostingDate(Long CompanyCodeID, Long IDFlag, Long PostingDate) throws Throwable {
		if (IDFlag == null || IDFlag == 0) {
			return "";
		}

		Long InitDate = this.getJournalInitDate(IDFlag);

		if (InitDate > PostingDate) {
			return "过账日期不早于初始化日期";
		}

		return "";

	}

	/**
	 * Throws when any book setup references this bank account, so an account still in use cannot
	 * be deleted.
	 */
	public void CheckCanDeleteBankAccount(Long BankAccountID) throws Throwable {
		List<EFI_SetCashJournal> SetCashJournals = EFI_SetCashJournal.loader(this.getMidContext())
				.BankAccountID(BankAccountID).loadList();
		if (SetCashJournals != null && SetCashJournals.size() > 0) {
			throw new Exception("改行设置的银行账号已被银行账簿使用，不能删除");
		}

	}

	/**
	 * Returns 1 if any book setup references the account, otherwise 0; an ID of zero or less
	 * returns 0 without querying.
	 */
	public int IsBankAccountUsed(Long BankAccountID) throws Throwable {
		int res = 0;
		if (BankAccountID <= 0L)
			return res;
		List<EFI_SetCashJournal> SetCashJournals = EFI_SetCashJournal.loader(this.getMidContext())
				.BankAccountID(BankAccountID).loadList();
		if (SetCashJournals != null && SetCashJournals.size() > 0) {
			res = 1;
		}

		return res;
	}

	/**
	 * Turns a comma-separated list into quoted SQL literals, for example "P,R" into "'P','R'". An
	 * empty input returns "", and each item is quoted exactly as given.
	 */
	public String getJournalStatus(String journalStatus) throws Throwable {
		if (journalStatus.length() == 0)
			return "";
		String[] arr = journalStatus.split(",");
		String journalStatus_where = null;
		for (int i = 0; i < arr.length; i++) {
			if (i == 0)
				journalStatus_where = "'" + arr[i] + "'";
			else
				journalStatus_where = journalStatus_where + ",'" + arr[i] + "'";
		}
		return journalStatus_where;
	}

	/**
	 * Recomputes the running Balance column of the report table shown in the current form. It
	 * starts from the opening balance at beginDate given by getJournalQCMoney. Rows are sorted by
	 * BillDate and then OID before the balance runs through them.
	 */
	public void UpdateBalance(Long cjNumberID, Long beginDate) throws Throwable {
		BigDecimal Balance_new = this.getJournalQCMoney(cjNumberID, beginDate);
		this.getDocument().setFullData();
		// The bank daily detail table is the default, and three other form keys choose their own
		// table names.
		String tabletemp = "Table0_FI_BankDailyDtl";
		if (this.getRichDocument().getMetaForm().getKey().equalsIgnoreCase("FI_CashDailyDtl"))
			tabletemp = "Table0_FI_CashDailyDtl";
		else if (this.getRichDocument().getMetaForm().getKey().equalsIgnoreCase("FI_BankDailyRpt"))
			tabletemp = "Table0_FI_BankDailyRpt";
		else if (this.getRichDocument().getMetaForm().getKey().equalsIgnoreCase("FI_CashJournalRpt"))
			tabletemp = "Table0_FI_CashJournalRpt";

		DataTable dataTable = this.getDocument().getDataTable(tabletemp);
		SortCriteria[] sortCriteria = { new SortCriteria("BillDate", true), new SortCriteria("OID", true) };
		dataTable.setSort(sortCriteria);
		dataTable.sort();

		BigDecimal preBalance = Balance_new;
		// 循环表体,重置表体"余额"字段
		dataTable.beforeFirst();
		while (dataTable.next()) {
			int bookmark = dataTable.getBookmark();
			BigDecimal DMoney = dataTable.getNumeric("DMoney");
			BigDecimal CMoney = dataTable.getNumeric("CMoney");
			// Each row adds DMoney and subtracts CMoney from the previous balance. For example,
			// opening 1000 with rows (200, 0) and (0, 50) gives 1200 and then 1150.
			preBalance = preBalance.add(DMoney).subtract(CMoney);

			this.getDocument().setValue("Balance", bookmark, preBalance);
		}

	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void UpdateStatementBalance(BigDecimal pV_Balance) throws Throwable {
		DataTable dataTable = this.getDocument().getDataTable("EFI_BankStatementDtl");
		BigDecimal preBalance = pV_Balance;

		dataTable.beforeFirst();
		while (dataTable.next()) {
			int bookmark = dataTable.getBookmark();
			BigDecimal ReceiptsMoney = dataTable.getNumeric("ReceiptsMoney");
			BigDecimal PaymentsMoney = dataTable.getNumeric("PaymentsMoney");
			preBalance = preBalance.add(ReceiptsMoney).subtract(PaymentsMoney);

			this.getDocument().setValue("Balance", bookmark, preBalance);
		}

	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void allDistinct(Long CompanyCodeID) throws Throwable {
		FI_HouseBank HouseBank = FI_HouseBank.parseDocument(this.getDocument());
		List<EFI_HouseBankAccount> HouseBankAccounts = HouseBank.efi_houseBankAccounts();

		SqlString str = new SqlString()
				.append("SELECT c.GLAccountID,c.CurrencyID FROM EFI_HouseBank b,EFI_HouseBankAccount c "
						+ "WHERE b.SOID=c.SOID AND b.CompanyCodeID=").appendPara(CompanyCodeID)
				.append(" AND b.OID <>").appendPara(HouseBank.getOID());
		DataTable table = this.getMidContext().getResultSet(str);
		int row_count = table.size();
		for (int i = 0; i < row_count; i++) {
			Long currencyID = table.getLong(i, "CurrencyID");
			Long glAccountID = table.getLong(i, "GLAccountID");

			for (EFI_HouseBankAccount HouseBankAccount : HouseBankAccounts) {
				Long CurrencyID = HouseBankAccount.getCurrencyID();
				Long GLAccountID = HouseBankAccount.getGLAccountID();
				// Only a pair matching on both currency and GL account is a conflict; the same
				// account in a different currency is allowed.
				if (currencyID.equals(CurrencyID) && glAccountID.equals(GLAccountID)) {
					throw new Exception("一家公司同一科目同一币种不能重复");
				}
			}

		}
	}
}
