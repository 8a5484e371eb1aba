/*
 * Turns an uploaded bank file (xls, xlsx or pdf) into a bank statement upload bill, made of one
 * head, details and the rows under each detail, and maintains those bills afterwards. An import
 * whose newest detail overlaps stored details is parked in the static importObject map under the
 * client ID. It waits there until preCoverData replaces the stored rows or preNotCoverData appends
 * only the newer rows; without an overlap the import is saved at once. Other methods rebuild the
 * query grid and recompute a detail's totals. They also delete uploads and turn selected details
 * into bank statement rows, marking those details status "2", and cancelBankStatement undoes this
 * by setting status "1" again. Status "2" blocks overwrite, delete and a second generation.
 * Cancelling reconciliation goes through BankHook, and preCheckSaveRelation validates a bank
 * group's column mapping before it is saved.
 */
package com.vellelia.erp.fi.bankaccounting.importbank;

import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.EFI_BankFieldRelation;
import com.vellelia.erp.billentity.EFI_BankGroup;
import com.vellelia.erp.billentity.EFI_BankStatementDtl;
import com.vellelia.erp.billentity.EFI_BankStatementHead;
import com.vellelia.erp.billentity.EFI_BankStatementUploadDtl;
import com.vellelia.erp.billentity.EFI_BankStatementUploadHead;
import com.vellelia.erp.billentity.EFI_BankStatementUploadSubDtl;
import com.vellelia.erp.billentity.EFI_HouseBank;
import com.vellelia.erp.billentity.FI_BankFieldRelation;
import com.vellelia.erp.billentity.FI_BankStatement;
import com.vellelia.erp.billentity.FI_BankStatementUpload;
import com.vellelia.erp.billentity.SYS_Operator;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.fi.bankaccounting.BankHook;
import com.vellelia.yes.erp.dev.MetaTableCache;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.log.LogSvr;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

/**
 * Every method works through the rich document context given to the constructor. Only importObject
 * keeps state from one call to the next.
 */
public class BankStatementImport extends EntityContextAction {
	public BankStatementImport(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * The allowed suffixes are checked with containsAnyIgnoreCase, so a suffix passes when it
	 * contains any of these strings in any case; "XLSX" passes through "xls" as well as "xlsx".
	 */
	private final static String[] fileSuffix = new String[]{"xls", "xlsx", "pdf"};

	/**
	 * Holds each session's one pending import, by the session's client ID, between
	 * importBankStatement and preCoverData or preNotCoverData. It is replaced by each new parked
	 * import of the session and removed after coverData.
	 */
	private static Map<String, List<FI_BankStatementUpload>> importObject = Collections.synchronizedMap(new HashMap<String, List<FI_BankStatementUpload>>());

	/**
	 * ERP field key of a mapping row that supplies the year separately from the posting date;
	 * preCheckSaveRelation compares it ignoring case.
	 */
	private static final String Year = "Year";

	/**
	 * Returns true when the upload was saved at once and false when it was parked because its date
	 * range overlaps stored details. After false the caller must run preCoverData or
	 * preNotCoverData in the same client session. Steps: check the file name, load the mappings of
	 * the house bank's bank group for the file type, pick the PDF or Excel importer, reuse or
	 * create the upload bill for the company code and account package, import the file into it,
	 * then check for overlap.
	 */
	public boolean importBankStatement(String fileName) throws Throwable {
		if (StringUtils.isEmpty(fileName)) {
			MessageFacade.throwException("BANKSTATEMENTIMPORT001");
		}
		// Splitting on dots keeps the piece after the last dot, so "a.b.xlsx" gives "xlsx". "abc"
		// gives one piece and "abc." also gives one because split drops trailing empty strings, so
		// both fail with message 002.
		String[] fileNameSplits = fileName.split("\\.");
		if (fileNameSplits.length == 0 || fileNameSplits.length == 1) {
			MessageFacade.throwException("BANKSTATEMENTIMPORT002");
		}
		String fileSuffix = fileNameSplits[fileNameSplits.length - 1];
		if (!StringUtils.containsAnyIgnoreCase(fileSuffix, this.fileSuffix)) {
			MessageFacade.throwException("BANKSTATEMENTIMPORT003", fileSuffix);
		}

		FI_BankStatementUpload par = FI_BankStatementUpload.parseDocument(this.getDocument());
		Long houseBankID = par.getBankCodeID();

		// The mappings belong to the bank group of the house bank's bank code, not to the house
		// bank itself, so house banks of one group share one layout.
		EFI_HouseBank houseBank = EFI_HouseBank.load(this.getMidContext(), houseBankID);
		Long bankGroupID = houseBank.getBankCode().getBankGroupID();

		// 通过后缀来判断文件类型
		List<EFI_BankFieldRelation> relations = null;
		// PDF mappings are stored with input type 2 and Excel mappings with input type 1. The
		// Excel list is handed to the importer ordered by SheetIndex, then StartRowIndex.
		if (fileSuffix.equalsIgnoreCase("pdf")) {
			relations = EFI_BankFieldRelation.loader(this.getMidContext()).BankGroupID(bankGroupID).InputType(TypeConvertor.toInteger("2")).loadList();
		} else if (StringUtils.containsAnyIgnoreCase(fileSuffix, new CharSequence[]{"xls", "xlsx"})) {
			relations = EFI_BankFieldRelation.loader(this.getMidContext()).BankGroupID(bankGroupID).InputType(TypeConvertor.toInteger("1")).orderBy("SheetIndex").orderBy("StartRowIndex").loadList();
		}

		// With no mapping for this group and file type the import stops, and the message names the
		// bank group and the suffix.
		if (relations == null || relations.size() == 0) {
			MessageFacade.throwException("BANKSTATEMENTIMPORT004", EFI_BankGroup.load(this.getMidContext(), bankGroupID).getName(), fileSuffix);
		}

		IBankStatementImport importBankStatementObject = null;
		if (fileSuffix.equalsIgnoreCase("pdf")) {
			importBankStatementObject = new BankStatementImportByPDF(this.getMidContext());
		} else if (StringUtils.containsAnyIgnoreCase(fileSuffix, new CharSequence[]{"xls", "xlsx"})) {
			importBankStatementObject = new BankStatementImportByExcel(this.getMidContext());
		}

		// At most one upload bill is looked up per company code and account package. When found,
		// the imported detail is added to the stored bill, so the parked copy also carries the
		// stored details.
		FI_BankStatementUpload obj = FI_BankStatementUpload.loader(this.getMidContext())
				.CompanyCodeID(par.getCompanyCodeID()).BankAccountPackageID(par.getBankAccountPackageID())
				.load();
		if (obj == null) {
			// A new bill gets one freshly applied OID, used as the rich document OID, the head OID
			// and SOID, and the document OID. Details and rows that point at the head by SOID
			// therefore match the saved head.
			obj = this.newBillEntity(FI_BankStatementUpload.class);

			Long appnew = this.getMidContext().applyNewOID();
			this.getRichDocument().setNew();
			this.getRichDocument().setOID(appnew);

			EFI_BankStatementUploadHead _EFI_BankStatementUploadHead = obj.efi_bankStatementUploadHead();
			obj.setNotRunValueChanged();
			_EFI_BankStatementUploadHead.setOID(appnew);
			_EFI_BankStatementUploadHead.setSOID(appnew);
			_EFI_BankStatementUploadHead.setCompanyCodeID(par.getCompanyCodeID());
			_EFI_BankStatementUploadHead.setBankAccountPackageID(par.getBankAccountPackageID());
			_EFI_BankStatementUploadHead.setBankCodeID(par.getBankCodeID());
			_EFI_BankStatementUploadHead.setBankAccountSOID(par.getBankAccountSOID());
			_EFI_BankStatementUploadHead.setAccountID(par.getAccountID());
			_EFI_BankStatementUploadHead.setCurrencyID(par.getCurrencyID());

			obj.document.setOID(appnew);
		}
		obj.efi_bankStatementUploadHead();
		// The importer fills obj with a new detail and its rows, read through the given mappings.
		importBankStatementObject.importFile(obj, fileName, relations);//上传银行对账单

		List<EFI_BankStatementUploadDtl> datas = obj.efi_bankStatementUploadDtls();
		// The last detail in the list is taken as the one just imported, and only its business
		// range is checked. If the importer added no detail, get(size - 1) throws.
		if (checkDataImport(obj, datas.get(datas.size() - 1).getBizStartDate(), datas.get(datas.size() - 1).getBizEndDate())) {
			// The bill is parked as a deep clone of its document, one per client ID, and it
			// replaces any import the session parked before.
			obj.document = obj.document.deepCloneRichDocument();
			importObject.put(this.getMidContext().getEnv().getClientID(), Collections.singletonList(obj));
			return false;
		} else {
			this.save(obj);
			MessageFacade.push("BANKSTATEMENTIMPORT017");
			return true;
		}
	}

	/**
	 * Returns true as soon as one stored detail, of any upload head with the same company code,
	 * account package and currency, shares at least one day with the range bizStartDate to
	 * bizEndDate. The dates are Long values compared after unboxing, so a null date throws.
	 */
	public boolean checkDataImport(FI_BankStatementUpload obj, Long bizStartDate, Long bizEndDate) throws Throwable {
		Long comCodeID = obj.getCompanyCodeID();
		Long bankAccountPackageID = obj.getBankAccountPackageID();
		Long currencyID = obj.getCurrencyID();

		List<EFI_BankStatementUploadHead> dbEFI_BankStatementUploadHeads = EFI_BankStatementUploadHead.loader(this.getMidContext()).CompanyCodeID(comCodeID)
				.BankAccountPackageID(bankAccountPackageID).CurrencyID(currencyID).loadList();
		// No stored head for this combination means nothing can overlap.
		if (dbEFI_BankStatementUploadHeads == null) {
			return false;
		}
		Long[] headOIDs = new Long[dbEFI_BankStatementUploadHeads.size()];
		for (int i = 0; i < headOIDs.length; i++) {
			headOIDs[i] = dbEFI_BankStatementUploadHeads.get(i).getOID();
		}
		//获取银行号对账单详情表中的对账开始日期和对账结束日期
		List<EFI_BankStatementUploadDtl> _dtls = EFI_BankStatementUploadDtl.loader(this.getMidContext()).SOID(headOIDs).loadList();
		if (_dtls != null) {
			// 与已上传明细的日期区间有重叠时返回true
			for (EFI_BankStatementUploadDtl dtl : _dtls) {
				Long _bizStartDate = dtl.getBizStartDate();
				Long _bizEndDate = dtl.getBizEndDate();
				// Stored range lies fully inside the new one, e.g. stored 5 to 8 and new 1 to 10.
				if (_bizStartDate >= bizStartDate && _bizEndDate <= bizEndDate) {
					return true;
				}
				// The clauses cover a stored range that starts inside the new one and runs past
				// its end, one that covers the new start and ends before the new end, and one that
				// contains the whole new range. Example: stored 1 to 10 and new 5 to 15 fail the
				// test above because 1 < 5, then match the second clause since 1 <= 5 <= 10 and 10
				// < 15.
				if ((bizStartDate < _bizStartDate
						&& _bizStartDate <= bizEndDate && bizEndDate <= _bizEndDate)
						|| (_bizStartDate <= bizStartDate
						&& bizStartDate <= _bizEndDate && _bizEndDate < bizEndDate)
						|| (_bizStartDate <= bizStartDate && bizEndDate < _bizEndDate)
						|| (_bizStartDate <= bizStartDate && bizEndDate <= _bizEndDate)) {
					return true;
				}
			}
		}
		SqlString sl = new SqlString();
		sl.append("select ", "TransactionDate", " from ", "EFI_BankStatementUploadSubDtl", " where ", "SOID", " in (")
				.append(SqlStringUtil.genMultiParameters(StringUtils.join(headOIDs, ",")))
				.append(") order by ", "TransactionDate", " asc");

		DataTable table = this.getResultSet(sl);

		if (table == null || table.size() == 0) {
			return false;
		}
		return false;
	}

	/**
	 * Overwrites with the import parked for this client ID. With nothing parked, coverData gets
	 * null and fails at objs.get(0).
	 */
	public void preCoverData() throws Throwable {
		this.coverData(importObject.get(this.getMidContext().getEnv().getClientID()), false);
	}

	/**
	 * 执行覆盖数据
	 * @param objs
	 * @param isSave
	 * @throws Throwable
	 */
	public void coverData(List<FI_BankStatementUpload> objs, Boolean isSave) throws Throwable {
		// Only the first element of the list is used; the callers pass a singleton.
		FI_BankStatementUpload obj = objs.get(0);
		FI_BankStatementUpload bill = FI_BankStatementUpload.load(this.getMidContext(), obj.getOID());
		List<EFI_BankStatementUploadDtl> importDtls = obj.efi_bankStatementUploadDtls();
		// As in importBankStatement, the last detail of the parked bill is the imported one, and
		// its range and OID drive the lookup.
		Long bizStartDate = importDtls.get(importDtls.size() - 1).getBizStartDate();
		Long bizEndDate = importDtls.get(importDtls.size() - 1).getBizEndDate();
		Long OID = importDtls.get(importDtls.size() - 1).getOID();

		List<EFI_BankStatementUploadDtl> dtls = EFI_BankStatementUploadDtl.loader(this.getMidContext()).SOID(obj.getOID())
				.BizStartDate(">=", bizStartDate).BizEndDate("<=", bizEndDate).loadList();
		// A null result is treated as "no detail inside the new range". The lookup then falls back
		// to a detail overlapping the new range, and more than one match is refused.
		if (dtls == null) {
			dtls = EFI_BankStatementUploadDtl.loader(this.getMidContext()).SOID(obj.getOID())
					.BizStartDate("<=", bizEndDate).BizEndDate(">=", bizStartDate).loadList();
		}
		if (dtls == null) {
			dtls = new ArrayList<EFI_BankStatementUploadDtl>();
		}
		if (dtls.size() > 1) {
			MessageFacade.throwException("BANKSTATEMENTIMPORT025", bizStartDate, bizEndDate);
		}
		// A detail already turned into a bank statement (status "2") cannot be overwritten. The
		// message shows its update date, debit, credit and uploader name.
		for (EFI_BankStatementUploadDtl dtl : dtls) {
			if (dtl.getBankStatementStatus().equalsIgnoreCase("2")) {
				Long updateDate = dtl.getUpdateDate();
				BigDecimal debitMoney = dtl.getDebitMoney();
				BigDecimal creditMoney = dtl.getCreditMoney();
				SYS_Operator uploader = dtl.getUploader();
				MessageFacade.throwException("BANKSTATEMENTIMPORT007", updateDate, debitMoney, creditMoney, uploader.getName());
			}
			// Each removed detail also loses the rows that belong to it in the stored bill.
			List<EFI_BankStatementUploadSubDtl> subDtls = bill.efi_bankStatementUploadSubDtls(dtl.getOID());
			for (EFI_BankStatementUploadSubDtl subDtl : subDtls) {
				bill.deleteEFI_BankStatementUploadSubDtl(subDtl);
			}
			bill.deleteEFI_BankStatementUploadDtl(dtl);
		}
		// isSave true only saves the removals; false also copies the imported detail in and saves
		// inside saveFileData.
		if (isSave) {
			this.save(bill);
		} else {
			this.saveFileData(objs, OID, bill);
		}
		// Any exception above skips this line, so a failed overwrite leaves the import parked for
		// the session.
		importObject.remove(this.getMidContext().getEnv().getClientID());
	}

	/**
	 * Copies the imported detail with the given OID and its rows from the parked bill into bill,
	 * keeping their OIDs, SOIDs and POIDs. The rows therefore hang under a detail with the same
	 * OID as in the import. Then it saves bill.
	 */
	public void saveFileData(List<FI_BankStatementUpload> objs, Long OID, FI_BankStatementUpload bill) throws Throwable {
		FI_BankStatementUpload obj = objs.get(0);
		EFI_BankStatementUploadDtl importDtl = obj.efi_bankStatementUploadDtl(OID);
		// The imported rows are those whose POID equals the imported detail's OID.
		List<EFI_BankStatementUploadSubDtl> importSubDtls = obj.efi_bankStatementUploadSubDtls("POID", OID);
		for (EFI_BankStatementUploadSubDtl importSubDtl : importSubDtls) {
			EFI_BankStatementUploadSubDtl subDtl = bill.newEFI_BankStatementUploadSubDtl();
			subDtl.setOID(importSubDtl.getOID());
			subDtl.setSOID(importSubDtl.getSOID());
			subDtl.setPOID(importSubDtl.getPOID());
			subDtl.setTransactionDate(importSubDtl.getTransactionDate());
			subDtl.setCreditMoney(importSubDtl.getCreditMoney());
			subDtl.setDebitMoney(importSubDtl.getDebitMoney());
			subDtl.setBalanceMoney(importSubDtl.getBalanceMoney());
			subDtl.setDirection(importSubDtl.getDirection());
			subDtl.setMoney(importSubDtl.getMoney());
			subDtl.setOpponentAccount(importSubDtl.getOpponentAccount());
			subDtl.setOpponentAccountName(importSubDtl.getOpponentAccountName());
			subDtl.setNotes(importSubDtl.getNotes());
			subDtl.setBankAccount(importSubDtl.getBankAccount());
			subDtl.setBankStatementNumber(importSubDtl.getBankStatementNumber());
			subDtl.setBankCode(importSubDtl.getBankCode());
			subDtl.setBankName(importSubDtl.getBankName());
			subDtl.setCurrency(importSubDtl.getCurrency());
		}

		// 按日期排序
		importSubDtls.sort((subDtl1, subDtl2) -> {
			try {
				return subDtl1.getTransactionDate().compareTo(subDtl2.getTransactionDate());
			} catch (Throwable e) {
				LogSvr.getInstance().error(e.getMessage(), e);
				try {
					MessageFacade.throwException("FIBASIS000", e.getMessage());
				} catch (Throwable e1) {
					LogSvr.getInstance().error(e1.getMessage(), e1);
				}
			}
			return 0;
		});

		EFI_BankStatementUploadDtl dtl = bill.newEFI_BankStatementUploadDtl();
		// These are the rows just copied into bill, found by the imported detail's OID as parent.
		List<EFI_BankStatementUploadSubDtl> newSubDtls = bill.efi_bankStatementUploadSubDtls("POID", importDtl.getOID());
		if (newSubDtls.size() > 0) {
			dtl.setInitBalance(newSubDtls.get(newSubDtls.size() - 1).getBalanceMoney().subtract(importDtl.getDebitMoney()).add(importDtl.getCreditMoney()));
		}

		dtl.setOID(importDtl.getOID());
		dtl.setSOID(importDtl.getSOID());
		dtl.setLineCount(importDtl.getLineCount());
		dtl.setDebitMoney(importDtl.getDebitMoney());
		dtl.setCreditMoney(importDtl.getCreditMoney());
		dtl.setBalanceMoney(importDtl.getBalanceMoney());
		dtl.setUploaderID(importDtl.getUpdateDate());
		dtl.setBizStartDate(importDtl.getBizStartDate());
		dtl.setBizEndDate(importDtl.getBizEndDate());
		dtl.setBankStatementStatus(importDtl.getBankStatementStatus());
		dtl.setUpdateDate(importDtl.getUpdateDate());
		dtl.setUploaderID(importDtl.getUploaderID());
		// Opening balance is the first row's balance minus the detail's debit total plus its
		// credit total, e.g. 1000 - 300 + 100 = 800. With no rows it is left unset.
		if (newSubDtls.size() > 0) {
			dtl.setInitBalance(newSubDtls.get(0).getBalanceMoney().subtract(importDtl.getDebitMoney()).add(importDtl.getCreditMoney()));
		}
		save(bill);
	}

	/**
	 * Keeps the stored rows and appends only the newer rows of the import parked for this client
	 * ID. With nothing parked, notCoverData gets null and fails at objs.get(0).
	 */
	public void preNotCoverData() throws Throwable {
		this.notCoverData(importObject.get(this.getMidContext().getEnv().getClientID()), false);
	}

	/**
	 * 执行不覆盖数据
	 * @param objs
	 * @param deleteOld
	 * @throws Throwable
	 */
	public void notCoverData(List<FI_BankStatementUpload> objs, Boolean deleteOld) throws Throwable {
		FI_BankStatementUpload obj = objs.get(0);
		EFI_BankStatementUploadHead dbEFI_BankStatementUploadHead = null;
		Long comCodeID = obj.getCompanyCodeID();
		Long bankAccountPackageID = obj.getBankAccountPackageID();
		dbEFI_BankStatementUploadHead = EFI_BankStatementUploadHead.loader(this.getMidContext()).CompanyCodeID(comCodeID)
				.BankAccountPackageID(bankAccountPackageID).load();
		List<EFI_BankStatementUploadDtl> importDtls = obj.efi_bankStatementUploadDtls();
		Long bizStartDate = importDtls.get(importDtls.size() - 1).getBizStartDate();
		Long bizEndDate = importDtls.get(importDtls.size() - 1).getBizEndDate();
		Long OID = importDtls.get(importDtls.size() - 1).getOID();
		Long houseOID = dbEFI_BankStatementUploadHead.getOID();//银行对账单上传头表ID
		List<EFI_BankStatementUploadDtl> bankOriginalTaxDtls = EFI_BankStatementUploadDtl.loader(this.getMidContext()).SOID(houseOID)
				.BizStartDate(">=", bizStartDate).BizEndDate("<=", bizEndDate).loadList();//银行对合算单表体表
		// Unlike coverData, a null result of the second lookup is not replaced by an empty list,
		// and get(0) below needs at least one stored detail.
		if (bankOriginalTaxDtls == null) {
			bankOriginalTaxDtls = EFI_BankStatementUploadDtl.loader(this.getMidContext()).SOID(houseOID)
					.BizStartDate("<=", bizEndDate).BizEndDate(">=", bizStartDate).loadList();
		}
		if (bankOriginalTaxDtls.size() > 1) {
			MessageFacade.throwException("BANKSTATEMENTIMPORT025", bizStartDate, bizEndDate);
		}
		// The stored detail's SOID is its head's OID, so the whole stored bill is loaded through
		// it.
		Long _soid = bankOriginalTaxDtls.get(0).getSOID();
		FI_BankStatementUpload bill = FI_BankStatementUpload.load(this.getMidContext(), _soid);
		SqlString sl = new SqlString();
		sl.append("select * from EFI_BankStatementUploadSubDtl where POID = ").appendPara(bankOriginalTaxDtls.get(0).getOID());
		DataTable bankOriginalTaxDtlsTable = this.getResultSet(sl);
		Map<String, Boolean> bankStatementNumMap = new LinkedHashMap();
		String numberField = "BankStatementNumber";
		// Sorting the stored rows ascending by date puts the latest date in the last row.
		bankOriginalTaxDtlsTable.setSort("TransactionDate", true);
		bankOriginalTaxDtlsTable.sort();
		Long maxTxnDate = bankOriginalTaxDtlsTable.getLong(bankOriginalTaxDtlsTable.size() - 1, "TransactionDate");
		// fastFilter gives the indexes of the stored rows dated on that latest day.
		int[] filter = bankOriginalTaxDtlsTable.fastFilter("TransactionDate", maxTxnDate);
		List<EFI_BankStatementUploadSubDtl> detailSameDate = obj.efi_bankStatementUploadSubDtls("TransactionDate", maxTxnDate);
		if (filter != null) {
			int isCheck = filter.length;
			if (isCheck > 0) {
				// When the stored and parked row counts for the latest day differ, the stored
				// statement numbers of that day go into the map marked false. Example: 3 stored
				// rows on day D and 5 parked ones; the 3 stored numbers are entered, so below only
				// parked rows on D with other numbers are added. Equal counts leave the map empty,
				// and then every row on D is skipped.
				if (isCheck != detailSameDate.size()) {
					for (int rowIdx : filter) {
						bankStatementNumMap.put(bankOriginalTaxDtlsTable.getString(rowIdx, numberField), false);
					}
				}
			}
		}
		// Rows added below take the new detail's OID as POID.
		EFI_BankStatementUploadDtl dtl = bill.newEFI_BankStatementUploadDtl();
		Long newDtlOID = dtl.getOID();
		BigDecimal debitSum = new BigDecimal(0);
		BigDecimal creditSum = new BigDecimal(0);
		BigDecimal dtlBalance = new BigDecimal(0);
		BigDecimal initBalance = new BigDecimal(0);
		int lineCount = 0;//行数
		bill.setNotRunValueChanged();
		boolean flag = true;
		List<EFI_BankStatementUploadSubDtl> importSubDtls = obj.efi_bankStatementUploadSubDtls("POID", OID);
		for (EFI_BankStatementUploadSubDtl importSubDtl : importSubDtls) {
			Long transactionDate = importSubDtl.getTransactionDate();
			// Rows dated before the latest stored day are already covered and skipped.
			if (transactionDate.compareTo(maxTxnDate) < 0) {
				continue;
			}
			if (transactionDate.compareTo(maxTxnDate) == 0) {
				if (bankStatementNumMap.size() == 0) {
					continue;
				}
				String bankStatementNumber = importSubDtl.getBankStatementNumber();
				// A number already in the map is either stored (false) or added earlier in this
				// loop (true), so each number on day D is added once.
				if (bankStatementNumMap.containsKey(bankStatementNumber)) {
					continue;
				}
				bankStatementNumMap.put(bankStatementNumber, true);
			}
			BigDecimal debitMoney = importSubDtl.getDebitMoney();
			BigDecimal creditMoney = importSubDtl.getCreditMoney();
			// The detail range is set from the rows added: the start from the first added row
			// through flag below, the end from the last one in list order. With no rows added it
			// keeps the parked detail's range and a line count of 0.
			if (bizStartDate.compareTo(Long.valueOf("0")) == 0) {
				bizStartDate = transactionDate;
			}
			bizEndDate = transactionDate;
			//拼接银行流水干系表体表
			lineCount += 1;
			// Opening balance is taken from the first added row as balance - debit + credit, e.g.
			// 500 - 50 + 0 = 450. It is recomputed on the next row while it stays zero.
			if (initBalance.compareTo(BigDecimal.ZERO) == 0) {
				initBalance = importSubDtl.getBalanceMoney().subtract(debitMoney).add(creditMoney);
			}
			EFI_BankStatementUploadSubDtl subDtl = bill.newEFI_BankStatementUploadSubDtl();
			subDtl.setOID(this.getMidContext().applyNewOID());
			subDtl.setSOID(_soid);
			subDtl.setPOID(newDtlOID);
			subDtl.setTransactionDate(transactionDate);
			creditSum = creditSum.add(creditMoney);
			subDtl.setCreditMoney(creditMoney);
			debitSum = debitSum.add(debitMoney);
			subDtl.setDebitMoney(debitMoney);
			BigDecimal balance = importSubDtl.getBalanceMoney();
			// The detail's closing balance is the balance of the last added row.
			dtlBalance = balance;
			subDtl.setBalanceMoney(balance);
			subDtl.setDirection(importSubDtl.getDirection());
			subDtl.setMoney(importSubDtl.getMoney());
			subDtl.setOpponentAccount(importSubDtl.getOpponentAccount());
			subDtl.setOpponentAccountName(importSubDtl.getOpponentAccountName());
			subDtl.setNotes(importSubDtl.getNotes());
			subDtl.setBankAccount(importSubDtl.getBankAccount());
			subDtl.setBankStatementNumber(importSubDtl.getBankStatementNumber());
			subDtl.setBankCode(importSubDtl.getBankCode());
			subDtl.setBankName(importSubDtl.getBankName());
			subDtl.setCurrency(importSubDtl.getCurrency());
			if (flag) {
				flag = false;
				bizStartDate = subDtl.getTransactionDate();
			}
		}
		//设置表头的属性
		dtl.setSOID(_soid);
		dtl.setUpdateDate(ERPDateUtil.getNowDateLong());
		dtl.setLineCount(lineCount);
		dtl.setDebitMoney(debitSum);
		dtl.setCreditMoney(creditSum);
		dtl.setBalanceMoney(dtlBalance);
		dtl.setUploaderID(this.getMidContext().getUserID());
		dtl.setBizStartDate(bizStartDate);
		dtl.setBizEndDate(bizEndDate);
		dtl.setInitBalance(initBalance);
		dtl.setBankStatementStatus("1");
		// With deleteOld, rows and the detail carrying the parked detail's OID are also removed
		// from the stored bill before saving; preNotCoverData passes false.
		if (deleteOld) {
			List<EFI_BankStatementUploadSubDtl> subdtls = bill.efi_bankStatementUploadSubDtls(OID);
			for (EFI_BankStatementUploadSubDtl subdtl : subdtls) {
				bill.deleteEFI_BankStatementUploadSubDtl(subdtl);
			}
			bill.deleteEFI_BankStatementUploadDtl(importDtls.get(importDtls.size() - 1));
		}

		this.save(bill);
	}

	/**
	 * Fills the query grid. It selects details whose company code and account package match the
	 * filter and whose start and end dates both lie in the filter range, optionally limited by
	 * status and upload date. It then reloads each detail and its rows into fresh tables placed on
	 * the document. flag decides whether "no data" is pushed as a message.
	 */
	public void queryData(boolean flag) throws Throwable {
		FI_BankStatementUpload par = FI_BankStatementUpload.parseDocument(this.getDocument());
		Long comCodeID = par.getCompanyCodeID();
		Long updateDate = par.getUploadDate();
		Long bankAccountPackageID = par.getBankAccountPackageID();
		Long bizStartDate = par.getBizStartDate();
		Long bizEndDate = par.getBizEndDate();
		String bankStatementStatus = par.getBankStatementStatus();

		SqlString sl = new SqlString();
		// Both dates must lie in the range, so with a filter of 1 to 31 a detail running 25 to 35
		// is not shown.
		sl.append("select * from ", "EFI_BankStatementUploadDtl", " d left join ", "EFI_BankStatementUploadHead", " h on h.soid = d.soid where ")
				.append("CompanyCodeID", " = ").appendPara(comCodeID).append(" and ", "BizStartDate", " between ")
				.appendPara(bizStartDate).append(" and ").appendPara(bizEndDate).append(" and ", "BizEndDate", " between ")
				.appendPara(bizStartDate).append(" and ").appendPara(bizEndDate).append(" and ", "BankAccountPackageID", " = ")
				.appendPara(bankAccountPackageID);
		if (StringUtils.isNotEmpty(bankStatementStatus)) {
			sl.append(" and d. BankStatementStatus = ").appendPara(bankStatementStatus);
		}
		// An upload date of 0 means no filter on it; a null date would throw on compareTo.
		if (updateDate.compareTo(Long.valueOf("0")) > 0) {
			sl.append(" and d. UpdateDate = ").appendPara(updateDate);
		}
		sl.append(" order by BizStartDate asc,BizEndDate");
		DataTable data = this.getResultSet(sl);

		DataTable dtl = ERPDataTableUtil.generateDataTable(MetaTableCache.getFullMetaTable("EFI_BankStatementUploadDtl"));
		DataTable subDtl = ERPDataTableUtil.generateDataTable(MetaTableCache.getFullMetaTable("EFI_BankStatementUploadSubDtl"));
		int dataCount = 0;
		if (data != null) {
			dataCount = data.size();
			if (dataCount == 0) {
				if (flag) {
					MessageFacade.push("BANKSTATEMENTIMPORT018");
				}
			} else {
				// For each found detail, one query fetches the detail row and a second fetches its
				// rows ordered by transaction date and OID, so the rows show in date order.
				for (int rowIndex = 0; rowIndex < dataCount; rowIndex++) {
					Long OID = data.getLong(rowIndex, "OID");

					SqlString sl1 = new SqlString();
					sl1.append("select * from ", "EFI_BankStatementUploadDtl").append(" where ").append("OID").append(" = ").appendPara(OID);
					DataTable isData1 = this.getResultSet(sl1);
					copyRows(isData1, dtl);

					SqlString sl2 = new SqlString();
					sl2.append("select * from ", "EFI_BankStatementUploadSubDtl").append(" where ").append("POID").append(" = ").appendPara(OID)
							.append(" order by ").append("TransactionDate").append(" asc , ").append("OID").append(" asc");
					DataTable isData2 = this.getResultSet(sl2);
					copyRows(isData2, subDtl);
				}
			}
		} else {
			if (flag) {
				MessageFacade.push("BANKSTATEMENTIMPORT018");
			}
		}
		// The grid tables are rebuilt from scratch on every call, so rows of an earlier query do
		// not remain.
		this.getDocument().add("EFI_BankStatementUploadDtl", dtl);
		this.getDocument().add("EFI_BankStatementUploadSubDtl", subDtl);

		this.getDocument().addDirtyTableFlag("EFI_BankStatementUploadDtl");
		this.getDocument().addDirtyTableFlag("EFI_BankStatementUploadSubDtl");
	}

	/**
	 * Appends every row of isData to osData, setting each value under the source column's key and
	 * copying the row state. osData must have every source column key.
	 */
	private static void copyRows(DataTable isData, DataTable osData) {
		isData.beforeFirst();
		int len = isData.getMetaData().getColumnCount();
		DataTableMetaData metaData = isData.getMetaData();
		while (isData.next()) {
			osData.append();
			for (int iIndex = 0; iIndex < len; iIndex++) {
				osData.setObject(metaData.getColumnInfo(iIndex).getColumnKey(), isData.getObject(iIndex));
			}
			osData.setState(isData.getState());
		}
	}

	/**
	 * Recomputes one detail from its rows in the current document, after sorting them by date. It
	 * sets the line count, debit and credit totals, closing balance (the last row's), uploader and
	 * business range, then saves the detail and the rows. Example: rows dated 3, 1, 2 give start
	 * 1, end 3 and the balance of the row dated 3. No rows give 0 totals and a 0 to 0 range.
	 */
	public void saveData(Long OIDS) throws Throwable {
		// A zero or negative OID means no detail is chosen, and nothing happens.
		if (OIDS.compareTo(Long.valueOf("0")) <= 0) {
			return;
		}
		EFI_BankStatementUploadDtl upload = EFI_BankStatementUploadDtl.load(this.getMidContext(), OIDS);
		List<EFI_BankStatementUploadSubDtl> subUpload = FI_BankStatementUpload.parseDocument(this.getDocument())
				.efi_bankStatementUploadSubDtls("POID", OIDS);
		BigDecimal debitSum = new BigDecimal(0);
		BigDecimal creditSum = new BigDecimal(0);
		BigDecimal balanceSum = new BigDecimal(0);
		int lineCount = subUpload.size();
		Long bizStartDate = Long.valueOf("0");
		Long bizEndDate = Long.valueOf("0");
		subUpload.sort((subDtl1, subDtl2) -> {
			try {
				return subDtl1.getTransactionDate().compareTo(subDtl2.getTransactionDate());
			} catch (Throwable e) {
				LogSvr.getInstance().error(e.getMessage(), e);
			}
			return 0;
		});
		for (EFI_BankStatementUploadSubDtl subDtl : subUpload) {
			debitSum = debitSum.add(subDtl.getDebitMoney());
			creditSum = creditSum.add(subDtl.getCreditMoney());
			balanceSum = subDtl.getBalanceMoney();

			Long transactionDate = subDtl.getTransactionDate();
			// The start is taken from the first row after sorting; 0 marks it as not yet set.
			if (bizStartDate.compareTo(Long.valueOf("0")) == 0) {
				bizStartDate = transactionDate;
			}
			bizEndDate = transactionDate;
		}
		upload.setLineCount(lineCount);
		upload.setDebitMoney(debitSum);
		upload.setCreditMoney(creditSum);
		upload.setBalanceMoney(balanceSum);
		upload.setUploaderID(this.getMidContext().getUserID());
		upload.setBizStartDate(bizStartDate);
		upload.setBizEndDate(bizEndDate);

		this.save(upload, "FI_BankStatementUpload");
		this.save(subUpload);
	}

	/**
	 * OIDS is a comma-separated list of upload detail OIDs. A blank or null string does nothing.
	 */
	public void deleteData(String OIDS) throws Throwable {
		if (ERPStringUtil.isBlankOrNull(OIDS)) {
			return;
		}
		String[] oids = OIDS.split(",");
		int rowCount = oids.length;
		// The bill is chosen from the first OID alone.
		EFI_BankStatementUploadDtl oid = EFI_BankStatementUploadDtl.load(this.getMidContext(), TypeConvertor.toLong(oids[0]));
		FI_BankStatementUpload isDelete = FI_BankStatementUpload.load(this.getMidContext(), oid.getSOID());
		List<EFI_BankStatementUploadDtl> dtls = isDelete.efi_bankStatementUploadDtls();
		// When every detail of the upload is listed, the whole bill is deleted. Otherwise each
		// detail is deleted alone. Status "2" blocks both. All OIDs are assumed to belong to the
		// first one's upload.
		if (dtls.size() == rowCount) {
			for (EFI_BankStatementUploadDtl dtl : dtls) {
				if (dtl.getBankStatementStatus().equals("2")) {
					MessageFacade.throwException("BANKSTATEMENTIMPORT008");
				}
			}
			this.delete(isDelete);
		} else {
			for (int i = 0; i < rowCount; i++) {
				Long OID = TypeConvertor.toLong(oids[i]);
				EFI_BankStatementUploadDtl dtl = EFI_BankStatementUploadDtl.load(this.getMidContext(), OID);
				if (dtl.getBankStatementStatus().equals("2")) {
					MessageFacade.throwException("BANKSTATEMENTIMPORT008");
				}
				this.delete(dtl);
				SqlString sl1 = new SqlString();
				sl1.append("delete from EFI_BankStatementUploadSubDtl where poid = ").appendPara(OID);
				this.executeSQL(sl1);
			}
		}
	}

	/**
	 * Deletes by SQL every upload head that has no detail left, checking all heads in the database
	 * one by one.
	 */
	public void checkDeleteToHeadData() throws Throwable {
		List<EFI_BankStatementUploadHead> listFI_BankStatementUploadHead = EFI_BankStatementUploadHead.loader(this.getMidContext()).loadList();
		if (listFI_BankStatementUploadHead == null || listFI_BankStatementUploadHead.size() == 0) {
			return;
		}
		for (EFI_BankStatementUploadHead singleHead : listFI_BankStatementUploadHead) {
			List<EFI_BankStatementUploadDtl> list_bill = EFI_BankStatementUploadDtl.loader(this.getMidContext()).SOID(singleHead.getOID()).loadList();
			// The loader is taken to return null when no detail has this SOID, which marks the
			// head as empty.
			if (list_bill == null) {
				SqlString sl1 = new SqlString();
				sl1.append("delete from EFI_BankStatementUploadHead where oid = ").appendPara(singleHead.getOID());

				this.executeSQL(sl1);
			}
		}
	}

	//生成银行对账单
	public void perGenBankStatement() throws Throwable {
		FI_BankStatement bill = this.genBankStatement(FI_BankStatementUpload.parseDocument(this.getDocument()), null, null, false);
		this.save(bill);
		MessageFacade.push("BANKSTATEMENTIMPORT019");
	}

	/**
	 * 生成银行对账单
	 * @param obj
	 * @param receiptNumbers
	 * @param paymentNumbers
	 * @param isout
	 * @throws Throwable
	 */
	public FI_BankStatement genBankStatement(FI_BankStatementUpload obj, StringBuilder receiptNumbers, StringBuilder paymentNumbers, boolean isout) throws Throwable {
		List<EFI_BankStatementUploadDtl> objs = obj.efi_bankStatementUploadDtls();
		FI_BankStatement bill = null;
		EFI_BankStatementHead head = null;
		BK_CompanyCode.load(_context, obj.getCompanyCodeID());
		String bankStatementNumber = null;
		for (EFI_BankStatementUploadDtl onedtl : objs) {
			if (onedtl.getSelectField() != 1 && !isout) {
				continue;
			}
			String bankstatementstatus = onedtl.getBankStatementStatus();
			// Compares against the last detail's status. With isout, details whose status differs
			// are skipped; without it, they go on to the status check below.
			if (!Objects.equals(bankstatementstatus, objs.get(objs.size() - 1).getBankStatementStatus())) {
				if (isout) {
					continue;
				}
			}
			// A detail already in a statement stops the whole run with message 009.
			if (bankstatementstatus.equals("2")) {
				MessageFacade.throwException("BANKSTATEMENTIMPORT009");
			}
			Long oid = onedtl.getOID();
			EFI_BankStatementUploadDtl dtl = null;
			if (!isout) {
				dtl = EFI_BankStatementUploadDtl.load(this.getMidContext(), oid);
			}
			// Rows go into the existing statement for company, account package and currency with
			// both init-money flags 0; otherwise a new one is created. The rows of the later
			// details go into the statement of the first.
			head = bill != null ? null : EFI_BankStatementHead.loader(this.getMidContext()).CompanyCodeID(obj.getCompanyCodeID())
					.BankAccountPackageID(obj.getBankAccountPackageID()).CurrencyID(obj.getCurrencyID()).IsBankInitMoney(0)
					.IsCompanyCodeInitMoney(0).load();
			if (head != null) {
				bill = FI_BankStatement.load(this.getMidContext(), head.getOID());
			} else if (bill == null) {
				bill = this.newBillEntity(FI_BankStatement.class);
				head = bill.efi_bankStatementHead();
				head.setCompanyCodeID(obj.getCompanyCodeID());
				head.setBankAccountPackageID(obj.getBankAccountPackageID());
				head.setHouseBankID(obj.getBankCodeID());
				head.setBankAccountSOID(obj.getBankAccountSOID());
				head.setCurrencyID(obj.getCurrencyID());
				head.setUploadSOID(oid);
			}
			EFI_BankStatementHead _head = bill.efi_bankStatementHead();
			List<EFI_BankStatementUploadSubDtl> subDtls = null;
			if (!isout) {
				subDtls = EFI_BankStatementUploadSubDtl.loader(this.getMidContext()).POID(oid).loadList();
			} else {
				subDtls = obj.efi_bankStatementUploadSubDtls(oid);
			}
			for (EFI_BankStatementUploadSubDtl subDtl : subDtls) {
				EFI_BankStatementDtl _dtl = bill.newEFI_BankStatementDtl();
				bankStatementNumber = subDtl.getBankStatementNumber();
				_dtl.setBusinessDate(subDtl.getTransactionDate());
				_dtl.setNotes(subDtl.getNotes());
				_dtl.setReceiptsMoney(subDtl.getDebitMoney());
				_dtl.setPaymentsMoney(subDtl.getCreditMoney());
				_dtl.setVDirection(subDtl.getDirection());
				// Money is the debit when it is not zero, otherwise the credit, e.g. debit 0 and
				// credit 250 give 250.
				_dtl.setMoney(subDtl.getDebitMoney().compareTo(BigDecimal.ZERO) == 0 ? subDtl.getCreditMoney() : subDtl.getDebitMoney());
				_dtl.setOpponentAccount(subDtl.getOpponentAccount());
				_dtl.setOpponentAccountName(subDtl.getOpponentAccountName());
				// Fiscal year and period are the transaction date's year and month.
				_dtl.setFiscalYear(ERPDateUtil.getYear(subDtl.getTransactionDate()));
				_dtl.setFiscalPeriod(ERPDateUtil.getMonth(subDtl.getTransactionDate()));
				_dtl.setBankStatementNumber(bankStatementNumber);
				// DtlUploadSOID links the statement row to its upload detail; cancelBankStatement
				// and cancelBankCheck find rows through it.
				_dtl.setDtlUploadSOID(oid);
				// The row is already filled when this skips, so it stays in the statement. Only
				// collection of its number is skipped when the number is blank or a builder is
				// null.
				if (ERPStringUtil.isBlankOrStrNull(bankStatementNumber) || receiptNumbers == null || paymentNumbers == null) {
					continue;
				}
				// Direction 1 counts as a receipt and every other direction as a payment. Each
				// number is added with a leading comma, e.g. ",N1,N2".
				if (subDtl.getDirection() == 1) {
					receiptNumbers.append(",").append(bankStatementNumber);
				} else {
					paymentNumbers.append(",").append(bankStatementNumber);
				}
			}
			// Without isout the detail reloaded from the database is saved under the upload form
			// key. With isout only the passed object is changed, and it is also flagged as
			// automatic.
			if (!isout) {
				dtl.setBankStatementStatus("2");
				dtl.setBankStatementSOID(_head.getOID());
				this.save(dtl, "FI_BankStatementUpload");
			} else {
				onedtl.setIsAutomatically(1);
				onedtl.setBankStatementStatus("2");
				onedtl.setBankStatementSOID(_head.getOID());
			}
		}
		return bill;
	}

	public void preCancelBankStatement() throws Throwable {
		this.cancelBankStatement(FI_BankStatementUpload.parseDocument(this.getDocument()).efi_bankStatementUploadDtls(), false);
		MessageFacade.push("BANKSTATEMENTIMPORT020");
	}

	/**
	 * For each chosen detail (selected ones, or all with isout) it removes the statement rows made
	 * from it, resets the detail to status "1" and statement SOID 0, and saves both. Returns the
	 * collected payment numbers first and the receipt numbers second, each as a comma-prefixed
	 * list.
	 */
	public StringBuilder[] cancelBankStatement(List<EFI_BankStatementUploadDtl> obj, boolean isout) throws Throwable {
		StringBuilder out = new StringBuilder(255);
		StringBuilder in = new StringBuilder(255);
		for (EFI_BankStatementUploadDtl bill : obj) {
			if (bill.getSelectField() != 1 && !isout) {
				continue;
			}
			String bankstatementstatus = bill.getBankStatementStatus();
			// A detail still in status "1" was never turned into a statement, and message 010 is
			// raised.
			if (bankstatementstatus.equalsIgnoreCase("1")) {
				MessageFacade.throwException("BANKSTATEMENTIMPORT010");
			}
			Long bankStatementSoid = bill.getBankStatementSOID();
			Long oid = bill.getOID();
			FI_BankStatement bankStatement = FI_BankStatement.load(this.getMidContext(), bankStatementSoid);
			List<EFI_BankStatementDtl> dtls = EFI_BankStatementDtl.loader(this.getMidContext()).SOID(bankStatementSoid).DtlUploadSOID(oid)
					.orderBy("BusinessDate").orderBy("OID").loadList();
			if (dtls != null) {
				for (EFI_BankStatementDtl _dtl : dtls) {
					// A row with ContraFlag 4 blocks the cancel. The message shows its business
					// date, notes and money.
					if (_dtl.getContraFlag() == 4) {
						MessageFacade.throwException("BANKSTATEMENTIMPORT011", _dtl.getBusinessDate(), _dtl.getNotes(), _dtl.getMoney());
					}
					bankStatement.deleteEFI_BankStatementDtl(_dtl);
					if (_dtl.getVDirection() == 1) {
						in.append(",");
						in.append(_dtl.getBankStatementNumber());
					} else {
						out.append(",");
						out.append(_dtl.getBankStatementNumber());
					}
				}
			}
			Long detailOid = bill.getOID();
			EFI_BankStatementUploadDtl dtl = EFI_BankStatementUploadDtl.load(this.getMidContext(), detailOid);
			dtl.setBankStatementStatus("1");
			dtl.setBankStatementSOID(0L);
			this.save(dtl, "FI_BankStatementUpload");
			this.save(bankStatement);
		}
		return new StringBuilder[]{out, in};
	}

	public void preCancelBankCheck() throws Throwable {
		this.cancelBankCheck(FI_BankStatementUpload.parseDocument(this.getDocument()).efi_bankStatementUploadDtls(), false);
		MessageFacade.push("BANKSTATEMENTIMPORT021");
	}

	/**
	 * Cancels the reconciliations touching the chosen details. It finds the distinct CheckResultID
	 * of statement rows linked to them with CheckResultNumber above 0 and passes each one to
	 * BankHook.CancelReconciliationMid.
	 */
	public void cancelBankCheck(List<EFI_BankStatementUploadDtl> obj, Boolean isout) throws Throwable {
		BankHook hook = new BankHook(this.getMidContext());
		StringBuilder oids = new StringBuilder();
		for (EFI_BankStatementUploadDtl dtls1 : obj) {
			if (dtls1.getSelectField() != 1 && !isout) {
				continue;
			}
			oids.append(dtls1.getOID()).append(",");
		}
		// Each OID is followed by a comma, so any chosen detail makes the length at least 2. The
		// trailing comma is cut, e.g. "12,34," becomes "12,34"; an empty builder returns at once.
		if (oids.length() > 1) {
			oids.deleteCharAt(oids.length() - 1);
		} else {
			return;
		}
		SqlString sl2 = new SqlString();
		sl2.append("select ", "CheckResultID", " from ", "EFI_BankStatementDtl", " where ", "DtlUploadSOID", " in ( ")
				.append(SqlStringUtil.genMultiParameters(oids.toString())).append(") ").append(" and ", "CheckResultNumber", " > ").appendPara("0")
				.append(" group by ", "CheckResultID");

		DataTable table = this.getResultSet(sl2);

		if (table == null || table.size() <= 0) {
			return;
		}
		for (int rowIndex = 0; rowIndex < table.size(); rowIndex++) {
			hook.CancelReconciliationMid(table.getLong(rowIndex, 0));
		}
	}

	/**
	 * Recomputes the running balance of each detail's rows in date order, then sets the detail's
	 * opening balance from its first row. The rows table is marked dirty afterwards.
	 */
	public void changeBalance() throws Throwable {
		FI_BankStatementUpload upload = FI_BankStatementUpload.parseDocument(this.getDocument());
		List<EFI_BankStatementUploadDtl> dtls = upload.efi_bankStatementUploadDtls();
		for (EFI_BankStatementUploadDtl dtl : dtls) {
			List<EFI_BankStatementUploadSubDtl> subDtls = upload.efi_bankStatementUploadSubDtls("POID", dtl.getOID());
			subDtls.sort((subDtl1, subDtl2) -> {
				try {
					return subDtl1.getTransactionDate().compareTo(subDtl2.getTransactionDate());
				} catch (Throwable e) {
					LogSvr.getInstance().error(e.getMessage(), e);
					try {
						MessageFacade.throwException("FIBASIS000", e.getMessage());
					} catch (Throwable e1) {
						LogSvr.getInstance().error(e1.getMessage(), e1);
					}
				}
				return 0;
			});
			BigDecimal initMoney = dtl.getInitBalance();
			for (EFI_BankStatementUploadSubDtl subDtl : subDtls) {
				// While the running value is zero, the row keeps its own balance and that balance
				// becomes the running value. After that each row gets the running value plus its
				// money, e.g. init 1000 with money 200 and -50 gives 1200 and 1150.
				if (initMoney.compareTo(BigDecimal.ZERO) == 0) {
					initMoney = subDtl.getBalanceMoney();
				} else {
					subDtl.setBalanceMoney(initMoney = initMoney.add(subDtl.getMoney()));
				}
			}
			// Opening balance = first row balance - debit + credit. A detail with no rows makes
			// get(0) throw.
			dtl.setInitBalance(subDtls.get(0).getBalanceMoney().subtract(subDtls.get(0).getDebitMoney()).add(subDtls.get(0).getCreditMoney()));
		}
		this.getDocument().addDirtyTableFlag("EFI_BankStatementUploadSubDtl");
	}

	/**
	 * Reads the head-lines-to-skip count from the first mapping of the bank group and input type;
	 * 0 when there is none.
	 */
	public int getExcludeHeadLineNumber(Long bankGroupID, int inputType) throws Throwable {
		EFI_BankFieldRelation fieldRelation = EFI_BankFieldRelation.loader(this.getMidContext()).BankGroupID(bankGroupID).InputType(inputType).loadFirst();
		if (fieldRelation == null) {
			return 0;
		}
		int headLineNumber = fieldRelation.getExcludeHeadLineNumber();
		fieldRelation.getExcludeTailLineNumber();
		return headLineNumber;
	}

	/**
	 * Tail-lines-to-skip count from the first mapping, or -1 when the group has no mapping for
	 * this input type.
	 */
	public int getExcludeTailLineNumber(Long bankGroupID, int inputType) throws Throwable {
		EFI_BankFieldRelation fieldRelation = EFI_BankFieldRelation.loader(this.getMidContext()).BankGroupID(bankGroupID).InputType(inputType).loadFirst();
		if (fieldRelation == null) {
			return -1;
		}
		return fieldRelation.getExcludeTailLineNumber();
	}

	/**
	 * Posting date format from the first mapping, or an empty string when there is none.
	 */
	public String getItemPostingDateFormat(Long bankGroupID, int inputType) throws Throwable {
		EFI_BankFieldRelation fieldRelation = EFI_BankFieldRelation.loader(this.getMidContext()).BankGroupID(bankGroupID).InputType(inputType).loadFirst();
		if (fieldRelation == null) {
			return "";
		}
		return fieldRelation.getItemPostingDateFormat();
	}

	/**
	 * Checks a field mapping before it is saved. Direction must not be mapped (023),
	 * TransactionDate must be (012), and amounts need Money or both DebitMoney and CreditMoney
	 * (013) but not all three (014). The year comes either from the posting date format, which
	 * then contains "y" (015), or from a Year mapping, which needs a format without "y" (016) and
	 * must be single-value (022).
	 */
	public void preCheckSaveRelation() throws Throwable {
		FI_BankFieldRelation bankFieldRelation = FI_BankFieldRelation.parseDocument(this.getDocument());
		List<EFI_BankFieldRelation> fieldRelations = bankFieldRelation.efi_bankFieldRelations();
		if (fieldRelations.size() == 0) {
			return;
		}
		boolean transactionDateFlag = false;
		boolean conMoneyFlag = false;
		boolean creditMoneyFlag = false;
		boolean debitMoneyFlag = false;
		boolean yearFlag = false;
		boolean isSingleValue = false;
		boolean directionFlag = false;
		for (EFI_BankFieldRelation fieldRelation : fieldRelations) {
			String erpFieldKey = fieldRelation.getERPField();
			if ("TransactionDate".equalsIgnoreCase(erpFieldKey)) {
				transactionDateFlag = true;
			} else if ("Money".equalsIgnoreCase(erpFieldKey)) {
				conMoneyFlag = true;
			} else if ("CreditMoney".equalsIgnoreCase(erpFieldKey)) {
				creditMoneyFlag = true;
			} else if ("DebitMoney".equalsIgnoreCase(erpFieldKey)) {
				debitMoneyFlag = true;
			} else if (Year.equalsIgnoreCase(erpFieldKey)) {
				yearFlag = true;
				// With several Year mappings, the last one decides isSingleValue.
				isSingleValue = fieldRelation.getIsSingleValue() == 1;
			} else if ("Direction".equalsIgnoreCase(erpFieldKey)) {
				directionFlag = true;
			}
		}
		if (directionFlag) {
			MessageFacade.throwException("BANKSTATEMENTIMPORT023");
		}
		if (!transactionDateFlag) {
			MessageFacade.throwException("BANKSTATEMENTIMPORT012");
		}
		// Money together with only one of DebitMoney or CreditMoney passes both this check and the
		// next.
		if (!conMoneyFlag && !(debitMoneyFlag && creditMoneyFlag)) {
			MessageFacade.throwException("BANKSTATEMENTIMPORT013");
		}
		if (creditMoneyFlag && debitMoneyFlag && conMoneyFlag) {
			MessageFacade.throwException("BANKSTATEMENTIMPORT014");
		}
		String itemPostingDateFormat = bankFieldRelation.getHead_ItemPostingDateFormat_NODB4Other();
		// The "y" test ignores case, so a format like "YYYY-MM-dd" counts as containing a year.
		if (!yearFlag && !StringUtils.containsAnyIgnoreCase(itemPostingDateFormat, new CharSequence[]{"y"})) {
			MessageFacade.throwException("BANKSTATEMENTIMPORT015", itemPostingDateFormat);
		}
		if (yearFlag && StringUtils.containsAnyIgnoreCase(itemPostingDateFormat, new CharSequence[]{"y"})) {
			MessageFacade.throwException("BANKSTATEMENTIMPORT016", itemPostingDateFormat);
		}
		if (yearFlag && !isSingleValue) {
			MessageFacade.throwException("BANKSTATEMENTIMPORT022");
		}

	}

	/**
	 * Lists the persisted, non-system columns of the upload row table, except MapCount, as
	 * "key,caption" pairs joined by ";". A column whose caption was already listed is left out.
	 * With no qualifying column, deleteCharAt(-1) throws.
	 */
	public String getERPFields() throws Throwable {
		StringBuilder sb = new StringBuilder();
		MetaTable table = this.getMidContext().getMetaFactory().getDataObject("FI_BankStatementUpload")
				.getTable("EFI_BankStatementUploadSubDtl");
		List<String> keys = new ArrayList<String>();
		MetaColumn column = null;
		for (Object c : table) {
			column = (MetaColumn) c;
			if (!column.isSystemControlField() && column.isPersist() && !column.getKey().equalsIgnoreCase("MapCount")
					&& !keys.contains(column.getCaption())) {
				sb.append(column.getKey()).append(",").append(column.getCaption()).append(";");
				keys.add(column.getCaption());
			}
		}
		sb.deleteCharAt(sb.length() - 1);
		return sb.toString();
	}
}
