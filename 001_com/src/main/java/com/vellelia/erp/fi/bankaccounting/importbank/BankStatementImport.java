/*
 * Imports bank statement files into an upload bill and then maintains that bill. It resolves
 * overlaps with stored uploads, queries, edits and deletes details, generates and rolls back bank
 * statements, and cancels reconciliation checks. importBankStatement chooses a PDF or Excel reader
 * from the file suffix and the bank group's field relations, and fills a new upload bill. It saves
 * the bill, or parks it in a static map keyed by the session's client ID when checkDataImport
 * reports a date overlap. preCoverData and preNotCoverData read that map, so they must follow an
 * importBankStatement call that returned false in the same session. An upload has a head,
 * day-level details with a business date range and totals, and transaction sub-details linked to a
 * detail through POID; genBankStatement sets details to status "2" and cancelBankStatement sets
 * them back to "1".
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
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.erp.fi.FIConstant;
import com.vellelia.erp.fi.bankaccounting.BankHook;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

/**
 * Every method reaches the current document, the mid context and persistence (save, delete,
 * cloneBill, executeSQL) through the EntityContextAction base class.
 */
public class BankStatementImport extends EntityContextAction {

	/**
	 * The context is only handed to the base class; no state of its own is built here.
	 */
	public BankStatementImport(RichDocumentContext _context) {
		super(_context);
	}

	/** 导入成功的若干行数据，按会话的客户端ID分开 */
	private final static Map<String, List<FI_BankStatementUpload>> IMPORT_BANKSTATEMENTUPLOAD_LIST = Collections.synchronizedMap(new HashMap<String, List<FI_BankStatementUpload>>());

	/**
	 * Key of the ERP field that preCheckSaveRelation treats as a separate year column, compared
	 * ignoring case.
	 */
	private final static String Year = "Year";

	/** 导入动作 */
	public boolean importBankStatement(String uploadFilePath) throws Throwable {

		// A null or empty path is reported with message BANKSTATEMENTIMPORT001 before any
		// splitting is tried.
		if (StringUtils.isEmpty(uploadFilePath))
			MessageFacade.throwException("BANKSTATEMENTIMPORT001");

		// The path is split on every literal dot, so "stmt.v2.xlsx" gives three parts and the
		// suffix is "xlsx"; a path without a dot gives one part and is rejected.
		String[] strings = uploadFilePath.split("\\.");
		if (strings.length == 0 || strings.length == 1)
			MessageFacade.throwException("BANKSTATEMENTIMPORT002");

		String fileSuffix = strings[strings.length - 1];
		// The suffix test is substring containment ignoring case, not equality, against the
		// configured suffix list.
		if (!StringUtils.containsAnyIgnoreCase(fileSuffix, FIConstant.FILE_SUFFIX))
			MessageFacade.throwException("BANKSTATEMENTIMPORT003", fileSuffix);

		// 获取document
		FI_BankStatementUpload bankStatementUpload = FI_BankStatementUpload.parseDocument(this.getDocument());
		// The bank group is reached through the house bank chosen in the on-screen document, and
		// that group decides which field relations apply.
		Long houseBankID = bankStatementUpload.getBankCodeID();
		EFI_HouseBank houseBank = EFI_HouseBank.load(this.getMidContext(), houseBankID);
		Long bankGroupID = houseBank.getBankCode().getBankGroupID();

		// 读取字段关系表
		List<EFI_BankFieldRelation> efi_bankFieldRelations = null;
		// PDF files use relations of input type 2; Excel files use type 1, ordered by sheet index
		// and then start row so the reader meets them in file order.
		if (fileSuffix.equalsIgnoreCase("pdf")) {// 验证pdf导入的关系数量
			efi_bankFieldRelations = EFI_BankFieldRelation.loader(this.getMidContext()).BankGroupID(bankGroupID).InputType(TypeConvertor.toInteger("2")).loadList();
		} else if (StringUtils.containsAnyIgnoreCase(fileSuffix, "xls", "xlsx")) {// 验证excel导入的关系数量
			// Any suffix containing "xls", ignoring case, takes this branch, so "xlsx" does too.
			efi_bankFieldRelations = EFI_BankFieldRelation.loader(this.getMidContext()).BankGroupID(bankGroupID).InputType(TypeConvertor.toInteger("1")).orderBy("SheetIndex")
					.orderBy("StartRowIndex").loadList();
		}

		// A suffix that passed the list check but is neither PDF nor Excel leaves the list null
		// and ends here, as does a bank group with no relations; the message names the group and
		// the suffix.
		if (efi_bankFieldRelations == null || efi_bankFieldRelations.size() == 0) {
			MessageFacade.throwException("BANKSTATEMENTIMPORT004", EFI_BankGroup.load(this.getMidContext(), bankGroupID).getName(), fileSuffix);
		}

		// 根据文件后缀,创建文件处理类
		IBankStatementImport bankStatementImport = null;
		// Uses the same suffix tests as the relation lookup above, so the reader chosen always
		// matches the input type of the relations it receives.
		if (fileSuffix.equalsIgnoreCase("pdf")) {
			bankStatementImport = new BankStatementImportByPDF(this.getMidContext());
		} else if (StringUtils.containsAnyIgnoreCase(fileSuffix, "xls", "xlsx")) {
			bankStatementImport = new BankStatementImportByExcel(this.getMidContext());
		}

		//导入的文据
		FI_BankStatementUpload newBankStatementUpload = (FI_BankStatementUpload) newBillEntity(FI_BankStatementUpload.class);
		
		// The head of the new bill is filled from the on-screen selection before importFile runs;
		// the reader adds the details and sub-details.
		EFI_BankStatementUploadHead efi_bankStatementUploadHead = newBankStatementUpload.efi_bankStatementUploadHead();
        //避免调用公式
        newBankStatementUpload.setNotRunValueChanged();
		
		// Company code, bank account package and currency copied here are also the keys
		// checkDataImport and coverData later use to find stored uploads.
		efi_bankStatementUploadHead.setCompanyCodeID(bankStatementUpload.getCompanyCodeID());
		efi_bankStatementUploadHead.setBankAccountPackageID(bankStatementUpload.getBankAccountPackageID());//银行账户
		efi_bankStatementUploadHead.setBankCodeID(bankStatementUpload.getBankCodeID());//银行名称
		efi_bankStatementUploadHead.setBankAccountSOID(bankStatementUpload.getBankAccountSOID());//银行账户
		efi_bankStatementUploadHead.setAccountID(bankStatementUpload.getAccountID());//科目
		efi_bankStatementUploadHead.setCurrencyID(bankStatementUpload.getCurrencyID());//币种
		

		// 执行导入
		bankStatementImport.importFile(newBankStatementUpload, uploadFilePath, efi_bankFieldRelations);
		
		// 检查日期是否已经存在
		List<EFI_BankStatementUploadDtl> bankStatementDtlList = newBankStatementUpload.efi_bankStatementUploadDtls();
		// The range checked is taken from the last imported detail row, so importFile must have
		// produced at least one detail row. On an overlap nothing is saved here. The new bill is
		// parked in the session's list and false is returned, so that preCoverData or preNotCoverData
		// can finish the import.
		if (checkDataImport(newBankStatementUpload, 
				bankStatementDtlList.get(bankStatementDtlList.size() - 1).getBizStartDate(),
				bankStatementDtlList.get(bankStatementDtlList.size() - 1).getBizEndDate())) {
			// Collections.singletonList gives an immutable one-element list, and put replaces any
			// bill parked earlier by this client, so each client holds at most one pending import.
			IMPORT_BANKSTATEMENTUPLOAD_LIST.put(this.getMidContext().getEnv().getClientID(), Collections.singletonList(newBankStatementUpload));
			return false;
		} else {
			// Reached when no stored detail range overlaps the imported one, including the case of
			// no stored upload at all for these keys.
			this.save(newBankStatementUpload);
			MessageFacade.push("BANKSTATEMENTIMPORT017");
			return true;
		}
	}

	/** 判断导入流水是否满足条件，看是否存在某些日期 */
	public boolean checkDataImport(FI_BankStatementUpload bankStatementUpload, Long sourceStartDate, Long sourceEndDate)
			throws Throwable {

		// Stored uploads are matched on company code, bank account package and currency together.
		Long companyCodeID = bankStatementUpload.getCompanyCodeID();
		Long bankAccountPackageID = bankStatementUpload.getBankAccountPackageID();
		Long currencyID = bankStatementUpload.getCurrencyID();
		
		List<EFI_BankStatementUploadHead> uploadHeads = EFI_BankStatementUploadHead
				.loader(this.getMidContext())
				.CompanyCodeID(companyCodeID)
				.BankAccountPackageID(bankAccountPackageID)
				.CurrencyID(currencyID)
				.loadList();
		
		// With no stored head for these keys there is nothing to overlap, so the import may be
		// saved directly.
		if (uploadHeads == null || uploadHeads.size() == 0) {
			return false;
		}
		
		// Collects the head OIDs so that all their details can be fetched in one SOID query.
		Long[] uploadHeadOIDs = new Long[uploadHeads.size()];
		for (int i = 0; i < uploadHeadOIDs.length; i++) {
			uploadHeadOIDs[i] = uploadHeads.get(i).getOID();
		}
		
		List<EFI_BankStatementUploadDtl> uploadDtls = EFI_BankStatementUploadDtl
				.loader(this.getMidContext())
				.SOID(uploadHeadOIDs)
				.loadList();
		
		if (uploadDtls != null) {
			for (EFI_BankStatementUploadDtl dtl : uploadDtls) {
				Long destStartDate = dtl.getBizStartDate();
				Long destEndDate = dtl.getBizEndDate();
				// The five tests together flag any stored range that touches the imported one.
				// With an import of 10..20: stored 12..15 hits the first test, 15..25 the second,
				// 5..15 and 1..10 the third, 5..25 the fourth and 5..20 the fifth, while 21..30
				// and 1..9 pass none.
				if (destStartDate >= sourceStartDate && destEndDate <= sourceEndDate) {
					return true;
				}
				if (sourceStartDate < destStartDate && destStartDate <= sourceEndDate) {
					return true;
				}
				if (destStartDate <= sourceStartDate && sourceStartDate <= destEndDate && destEndDate < sourceEndDate) {
					return true;
				}
				if (destStartDate <= sourceStartDate && sourceEndDate < destEndDate) {
					return true;
				}
				if (destStartDate <= sourceStartDate && sourceEndDate <= destEndDate) {
					return true;
				}
			}
		}
		
		// Reads the transaction dates of all sub-details under those heads in ascending order,
		// binding the OIDs as separate parameters.
		DataTable uploadSubDtls = this.getResultSet(
				new SqlString()
				.append("SELECT ",EFI_BankStatementUploadSubDtl.TransactionDate," FROM ")
				.append(EFI_BankStatementUploadSubDtl.EFI_BankStatementUploadSubDtl).append(" WHERE ")
				.append(EFI_BankStatementUploadSubDtl.SOID)
				.append(" IN (").append(SqlStringUtil.genMultiParameters(StringUtils.join(uploadHeadOIDs, ",")))
				.append(") ORDER BY ").append(EFI_BankStatementUploadSubDtl.TransactionDate).append(" ASC")
			);
		
		if (uploadSubDtls == null || uploadSubDtls.size() == 0) {
			return false;
		}
		
		// Reaching this point means no stored detail range overlapped, and the result is false
		// whether or not sub-details were found.
		return false;
	}

	/** 是否覆盖 */
	public void preCoverData() throws Throwable {
		// Passes false for isNotCoverData, which selects overwrite mode. When nothing is parked
		// for this client the map returns null and coverData fails on its first get.
		coverData(IMPORT_BANKSTATEMENTUPLOAD_LIST.get(this.getMidContext().getEnv().getClientID()), false);
	}

	/** 是否覆盖 */
	public void coverData(List<FI_BankStatementUpload> bankStatementUploadCoverList, boolean isNotCoverData) throws Throwable {

		// Only the first bill of the parked list is used; importBankStatement always parks exactly
		// one.
		FI_BankStatementUpload bankStatementUpload = bankStatementUploadCoverList.get(0);
		Long companyCodeID = bankStatementUpload.getCompanyCodeID();
		Long bankAccountPackageID = bankStatementUpload.getBankAccountPackageID();
		List<EFI_BankStatementUploadDtl> bankStatementDtlList = bankStatementUpload.efi_bankStatementUploadDtls();
		
		// The imported range is that of the last detail, the same range checkDataImport tested.
		Long startDate = bankStatementDtlList.get(bankStatementDtlList.size() - 1).getBizStartDate();
		Long endDate = bankStatementDtlList.get(bankStatementDtlList.size() - 1).getBizEndDate();
		
		// 数据库现有的FI_BankStatementUpload
		FI_BankStatementUpload oldBankStatementUpload = FI_BankStatementUpload.loader(this.getMidContext())
				.CompanyCodeID(companyCodeID)
				.BankAccountPackageID(bankAccountPackageID)
				.load();
		
		if (isNotCoverData) {
			// In not-cover mode the stored upload is instead the bill whose OID equals the
			// imported bill's OID.
			oldBankStatementUpload = FI_BankStatementUpload.load(this.getMidContext(), bankStatementUpload.getOID());
		}
		
		// 查询数据库现有对应日期的日流水，若不同待删除
		List<EFI_BankStatementUploadDtl> oldBankStatementDtlList = oldBankStatementUpload.efi_bankStatementUploadDtls();
		// Keeps stored details lying wholly inside the imported range: for an import of 10..20, a
		// detail of 12..15 is kept and one of 5..15 is not.
		List<EFI_BankStatementUploadDtl> match = new ArrayList<EFI_BankStatementUploadDtl>();
		for (EFI_BankStatementUploadDtl oldBankStatementDtl : oldBankStatementDtlList) {
			if (oldBankStatementDtl.getBizStartDate() >= startDate && oldBankStatementDtl.getBizEndDate() <= endDate) {
				match.add(oldBankStatementDtl);
			}
		}
		
		// If no stored detail lies inside the imported range, the stored details overlapping it
		// are used instead.
		if (match.size() == 0) {
			match = EFI_BankStatementUploadDtl
					.loader(this.getMidContext())
					.SOID(oldBankStatementUpload.getOID())
					.BizStartDate("<=", endDate).BizEndDate(">=", startDate)
					.loadList();
		}
		// The loader may return null, which is treated as an empty match.
		if (match == null) {
			match = new ArrayList<EFI_BankStatementUploadDtl>();
		}
		
		// Overwrite and skip handle at most one overlapping stored detail; more than one is
		// reported with the imported range.
		if (match.size() > 1) {
			MessageFacade.throwException("BANKSTATEMENTIMPORT025", startDate, endDate);
		}
		
		for (EFI_BankStatementUploadDtl old : match) {
			// Status "2" is what genBankStatement writes once a bank statement exists for a
			// detail. Such a detail blocks the operation, and the message shows its update date,
			// debit, credit and uploader name.
			if (old.getBankStatementStatus().equalsIgnoreCase("2")) {
				Long sUpdateDate = old.getUpdateDate();
				BigDecimal sDebitMoney = old.getDebitMoney();
				BigDecimal sCreditMoney = old.getCreditMoney();
				
				SYS_Operator operator = old.getUploader();
				String opName = operator.getName();
				MessageFacade.throwException("BANKSTATEMENTIMPORT007", sUpdateDate, sDebitMoney, sCreditMoney, opName);
			}
			
			// 删除
			if (isNotCoverData) {
				// Sub-details are removed before their parent detail, and both are removed from
				// the imported bill object, which is what gets saved below.
				List<EFI_BankStatementUploadSubDtl> subDelete = bankStatementUpload.efi_bankStatementUploadSubDtls(old.getOID());
				for (EFI_BankStatementUploadSubDtl sub : subDelete) {
					bankStatementUpload.deleteEFI_BankStatementUploadSubDtl(sub);
				}
				bankStatementUpload.deleteEFI_BankStatementUploadDtl(old);
			}
		}
		
		if (isNotCoverData) {
			this.save(bankStatementUpload);
		} else {
			// In overwrite mode the stored upload is deleted as a whole, including details outside
			// the imported range, provided none of its details has been generated. It is replaced
			// by a clone of the imported bill.
			for (EFI_BankStatementUploadDtl oldDtl : oldBankStatementDtlList) {
				// Every stored detail is checked here, not only the matched ones, because the
				// whole stored upload is deleted next.
				if (oldDtl.getBankStatementStatus().equalsIgnoreCase("2")) {
					MessageFacade.throwException("BANKSTATEMENTIMPORT007", oldDtl.getUpdateDate(), oldDtl.getDebitMoney(),
							oldDtl.getCreditMoney(), oldDtl.getUploader().getName());
				}
			}
			this.delete(oldBankStatementUpload);
			FI_BankStatementUpload newBankStatementUpload = (FI_BankStatementUpload) this.cloneBill(bankStatementUpload, null);
			this.save(newBankStatementUpload);
		}
		
		// Removing the session's list stops a later preCoverData call from reusing this import.
		IMPORT_BANKSTATEMENTUPLOAD_LIST.remove(this.getMidContext().getEnv().getClientID());
	}

	/** 是否不覆盖 */
	public void preNotCoverData() throws Throwable {
		// notCoverData leaves the parked entry in the map, so it stays until coverData removes it
		// or a later overlapping import replaces it.
		notCoverData(IMPORT_BANKSTATEMENTUPLOAD_LIST.get(this.getMidContext().getEnv().getClientID()));
	}

	/** 不覆盖：把导入数据末一日流水中尚未存在的明细追加为新的日流水 */
	public void notCoverData(List<FI_BankStatementUpload> bankStatementUploadNotCoverList) throws Throwable {
		// Works on the first parked bill, whose last detail carries the range and the sub-details
		// to append.
		FI_BankStatementUpload bankStatementUpload = bankStatementUploadNotCoverList.get(0);
		
		Long companyCodeID = bankStatementUpload.getCompanyCodeID();
		Long bankAccountPackageID = bankStatementUpload.getBankAccountPackageID();
		
		List<EFI_BankStatementUploadDtl> dtlList = bankStatementUpload.efi_bankStatementUploadDtls();
		Long startDate = dtlList.get(dtlList.size() - 1).getBizStartDate();
		Long endDate = dtlList.get(dtlList.size() - 1).getBizEndDate();
		// This is the OID of the last imported detail; it is used below as the POID that selects
		// that detail's sub-details.
		Long destUploadTableHeadOID = dtlList.get(dtlList.size() - 1).getOID();
		
		// 数据库现有的FI_BankStatementUpload
		FI_BankStatementUpload resultUpload = FI_BankStatementUpload.loader(this.getMidContext())
				.CompanyCodeID(companyCodeID)
				.BankAccountPackageID(bankAccountPackageID)
				.load();
		
		List<EFI_BankStatementUploadDtl> oldBankStatementDtlList = resultUpload.efi_bankStatementUploadDtls();
		List<EFI_BankStatementUploadDtl> match = new ArrayList<EFI_BankStatementUploadDtl>();
		// First choice is a stored detail lying wholly inside the imported range, as in coverData.
		for (EFI_BankStatementUploadDtl oldBankStatementDtl : oldBankStatementDtlList) {
			if (oldBankStatementDtl.getBizStartDate() >= startDate && oldBankStatementDtl.getBizEndDate() <= endDate) {
				match.add(oldBankStatementDtl);
			}
		}
		
		// Second choice is any stored detail whose range overlaps the imported one.
		if (match.size() == 0) {
			match = EFI_BankStatementUploadDtl
					.loader(this.getMidContext())
					.SOID(resultUpload.getOID())
					.BizStartDate("<=", endDate).BizEndDate(">=", startDate)
					.loadList();
		}
		
		// Last choice is a stored detail that starts before the imported range and ends inside it,
		// e.g. 5..12 for an import of 10..20.
		if (match == null || match.size() == 0) {
			match = new ArrayList<EFI_BankStatementUploadDtl>();
			for (EFI_BankStatementUploadDtl oldBankStatementDtl : oldBankStatementDtlList) {
				if (oldBankStatementDtl.getBizStartDate() < startDate && oldBankStatementDtl.getBizEndDate() >= startDate
						&& oldBankStatementDtl.getBizEndDate() <= endDate) {
					match.add(oldBankStatementDtl);
				}
			}
		}
		
		// Two or more candidates are reported; from here on exactly one matched detail is
		// expected.
		if (match.size() > 1) {
			MessageFacade.throwException("BANKSTATEMENTIMPORT025", startDate, endDate);
		}
		
		// With no candidate at all, match.get(0) throws IndexOutOfBoundsException.
		List<EFI_BankStatementUploadSubDtl> oldBankStatementSubDtlList = 
				resultUpload.efi_bankStatementUploadSubDtls("POID", match.get(0).getOID());
		
		// Sorted by transaction date so the last element holds the stored detail's latest day; a
		// failed comparison is logged and reported as FIBASIS000.
		oldBankStatementSubDtlList.sort(new Comparator<EFI_BankStatementUploadSubDtl>() {
			@Override
			public int compare(EFI_BankStatementUploadSubDtl o1, EFI_BankStatementUploadSubDtl o2) {
				int value = 0;
				try {
					value = o1.getTransactionDate().compareTo(o2.getTransactionDate());
				} catch (Throwable e) {
					LogSvr.getInstance().error(e.getMessage(), e);
					String errorMessage = e.getMessage();
					MessageFacade.throwException("FIBASIS000", errorMessage);
				}
				return value;
			}
		});
		
		// destLastDate is the latest transaction date already stored; imported lines before it are
		// treated as present, and lines on it are compared by statement number.
		Long destLastDate = oldBankStatementSubDtlList.get(oldBankStatementSubDtlList.size() - 1).getTransactionDate();
		
		List<EFI_BankStatementUploadSubDtl> uploadSubDtlList = bankStatementUpload.efi_bankStatementUploadSubDtls("TransactionDate", destLastDate);
		int sourceLastDaySubTableLineCount = 0;
		// Records the statement numbers stored on the last day, with FALSE marking stored ones;
		// count counts lines, so a repeated number adds one line but one key.
		Map<String, Boolean> map = new LinkedHashMap<String, Boolean>();
		for (EFI_BankStatementUploadSubDtl oldBankStatementSubDtl : oldBankStatementSubDtlList) {
			if (oldBankStatementSubDtl.getTransactionDate().compareTo(destLastDate) == 0) {
				map.put(oldBankStatementSubDtl.getBankStatementNumber(), Boolean.FALSE);
				sourceLastDaySubTableLineCount ++;
			}
		}
		
		// When the import has as many lines on that day as are stored, the map is cleared, and the
		// loop then skips every imported line of that day. With three stored and five imported,
		// the map keeps the three numbers and only lines with other numbers are copied.
		if (uploadSubDtlList.size() == sourceLastDaySubTableLineCount) {
			map.clear();
    	}
		
		// 新建的EFI_BankStatementUploadDtl
		EFI_BankStatementUploadDtl newDtl = resultUpload.newEFI_BankStatementUploadDtl();
		Long oid = newDtl.getOID();
		BigDecimal lastDate_debitMoney = BigDecimal.ZERO;
		BigDecimal lastDate_creditMoney = BigDecimal.ZERO;
		BigDecimal lastDate_balanceMoney = BigDecimal.ZERO;
		BigDecimal lastDate_InitBalance = BigDecimal.ZERO;
		int lastDate_LineCount = 0;
		resultUpload.setNotRunValueChanged();
		// Flag for the first copied line, whose date becomes the new detail's start date.
		boolean s = true;
		
		List<EFI_BankStatementUploadSubDtl> dest_lastDate_uploadSubDtls = bankStatementUpload.efi_bankStatementUploadSubDtls("POID", destUploadTableHeadOID);
		for (EFI_BankStatementUploadSubDtl dest_lastDate_uploadSubDtl : dest_lastDate_uploadSubDtls) {
			
			Long destSubDtlDate = dest_lastDate_uploadSubDtl.getTransactionDate();
			// Lines dated before the stored last day are already stored and are not copied.
			if (destSubDtlDate.compareTo(destLastDate) < 0) {
				continue;
			}
			
			String number = null;
			
			if (destSubDtlDate.compareTo(destLastDate) == 0) {
				// An empty map at this point means all last-day lines are already stored, as
				// decided above.
				if (map.size() == 0) {
					continue;
				}
				number = dest_lastDate_uploadSubDtl.getBankStatementNumber();
				// Stored numbers are skipped, and a copied number is added with TRUE so a second
				// imported line with the same number on that day is skipped too.
				if (map.containsKey(number)) {
					continue;
				} else {
					map.put(number, Boolean.TRUE);
				}
			}
			BigDecimal seDebitMoney = dest_lastDate_uploadSubDtl.getDebitMoney();
			BigDecimal seCreditMoney = dest_lastDate_uploadSubDtl.getCreditMoney();
			
			// startDate begins as the imported detail's start; the first copied line replaces it
			// anyway below, so the saved start is the first copied date.
			if (startDate.longValue() == 0l) {
				startDate = destSubDtlDate;
			}
			// endDate follows the loop order, which is the order of the imported list, so the
			// saved end is the date of the last line copied.
			endDate = destSubDtlDate;
			lastDate_LineCount++;
			
			// The opening balance is derived from the first line while it is still zero, as
			// balance minus debit plus credit: balance 1000, debit 200, credit 50 gives 850. A
			// result of zero lets the next line recompute it.
			if (lastDate_InitBalance.compareTo(BigDecimal.ZERO) == 0) {
				lastDate_InitBalance = dest_lastDate_uploadSubDtl.getBalanceMoney().subtract(seDebitMoney).add(seCreditMoney);
			}
			
			EFI_BankStatementUploadSubDtl newSubDtl = resultUpload.newEFI_BankStatementUploadSubDtl();
			// Copies the imported sub-detail's fields onto the new row, then re-parents it to the
			// new detail.
			EntityUtil.cloneTableEntity(this.getMidContext(), dest_lastDate_uploadSubDtl, newSubDtl, true);
			newSubDtl.setPOID(oid);
			
			lastDate_creditMoney = lastDate_creditMoney.add(seCreditMoney);
			lastDate_debitMoney = lastDate_debitMoney.add(seDebitMoney);
			// The closing balance is the balance of the last copied line, not a sum.
			lastDate_balanceMoney = dest_lastDate_uploadSubDtl.getBalanceMoney();
			
			if (s) {
				s = false;
				startDate = newSubDtl.getTransactionDate();
			}
		}
		
		// If no line was copied, the new detail keeps zero totals and the imported detail's range,
		// and it is still saved.
		newDtl.setUpdateDate(ERPDateUtil.getNowDateLong());
		newDtl.setLineCount(lastDate_LineCount);
		newDtl.setDebitMoney(lastDate_debitMoney);
		newDtl.setCreditMoney(lastDate_creditMoney);
		newDtl.setBalanceMoney(lastDate_balanceMoney);
		newDtl.setUploaderID(this.getUserID());
		newDtl.setBizStartDate(startDate);
		newDtl.setBizEndDate(endDate);
		newDtl.setInitBalance(lastDate_InitBalance);
		// New details start at status "1", so genBankStatement may generate from them.
		newDtl.setBankStatementStatus("1");
		
		// Saving the stored upload writes the new detail and its copied sub-details together.
		save(resultUpload);
	}

	/** 查询 */
	public void queryData(boolean bShowMsg) throws Throwable {
		// The on-screen document serves both as filter input and as the container the results are
		// loaded into.
		FI_BankStatementUpload bankStatementUpload = FI_BankStatementUpload.parseDocument(this.getDocument());
		
		// 删除bankStatementUpload所有分录
		List<EFI_BankStatementUploadDtl> removeBankStatementUploadDtls = bankStatementUpload.efi_bankStatementUploadDtls();
		// Existing details and sub-details are removed from the document first so repeated queries
		// do not stack results.
		for (EFI_BankStatementUploadDtl removeDtl : removeBankStatementUploadDtls) {
			List<EFI_BankStatementUploadSubDtl> removeSubDtls = (List<EFI_BankStatementUploadSubDtl>) bankStatementUpload.efi_bankStatementUploadSubDtls("POID", removeDtl.getOID());
			for (EFI_BankStatementUploadSubDtl removeSubDtl : removeSubDtls) {
				bankStatementUpload.deleteEFI_BankStatementUploadSubDtl(removeSubDtl);
			}
			bankStatementUpload.deleteEFI_BankStatementUploadDtl(removeDtl);
		}
		
		Long companyCodeID = bankStatementUpload.getCompanyCodeID();
		Long docUpdateDate = bankStatementUpload.getUploadDate();
		Long bankAccountPackageID = bankStatementUpload.getBankAccountPackageID();
		
		Long dtlStartDate = bankStatementUpload.getBizStartDate();
		Long dtlEndDate = bankStatementUpload.getBizEndDate();
		// An empty status means no status filter; an upload date of zero or less means no date
		// filter.
		String searchBankStatementStatus = bankStatementUpload.getBankStatementStatus();
		SqlString sqlString = new SqlString();
		// A detail is returned only if both its start and end dates lie in the requested range:
		// for 10..20, a detail of 12..15 matches and one of 8..12 does not. Values are bound as
		// parameters.
		sqlString
				.append("SELECT d.OID FROM ").append(EFI_BankStatementUploadDtl.EFI_BankStatementUploadDtl).append(" d ")
				.append("LEFT JOIN ").append(EFI_BankStatementUploadHead.EFI_BankStatementUploadHead).append(" h ").append("ON h.SOID = d.SOID ")
				.append("WHERE ")
				.append(" h.").append(EFI_BankStatementUploadHead.CompanyCodeID).append(" = ").appendPara(companyCodeID)
				.append(" AND d.").append(EFI_BankStatementUploadDtl.BizStartDate).append(" BETWEEN ").appendPara(dtlStartDate).append(" AND ").appendPara(dtlEndDate)
				.append(" AND d.").append(EFI_BankStatementUploadDtl.BizEndDate).append(" BETWEEN ").appendPara(dtlStartDate).append(" AND ").appendPara(dtlEndDate)
				.append(" AND h.").append(EFI_BankStatementUploadHead.BankAccountPackageID).append(" = ").appendPara(bankAccountPackageID);
		
		if (StringUtils.isNotEmpty(searchBankStatementStatus)) {
			sqlString.append(" AND d. BankStatementStatus = ").appendPara(searchBankStatementStatus);
		}
		if (docUpdateDate.compareTo(0l) > 0) {
			sqlString.append(" AND d. UpdateDate = ").appendPara(docUpdateDate);
		}
		sqlString.append(" ORDER BY BizStartDate ASC,BizEndDate"); 
		
		DataTable dt = this.getMidContext().getResultSet(sqlString);
		// An empty result is reported with message BANKSTATEMENTIMPORT018 only when bShowMsg is
		// true.
		if (dt == null || dt.size() == 0) {
			if (bShowMsg) {
				MessageFacade.push("BANKSTATEMENTIMPORT018");
			}
		} else {
			for (int i = 0; i < dt.size(); i++) {
				Long currentDtlID = dt.getLong(i, "OID");
				EFI_BankStatementUploadDtl srcDtl = EFI_BankStatementUploadDtl.load(this.getMidContext(), currentDtlID);
				// OID and SOID are kept from the stored rows, so saveData and deleteData later
				// receive the stored detail IDs.
				EFI_BankStatementUploadDtl destDtl = bankStatementUpload.newEFI_BankStatementUploadDtl();
				EntityUtil.cloneTableEntity(this.getMidContext(), srcDtl, destDtl, true);
				destDtl.setOID(srcDtl.getOID());
				destDtl.setSOID(srcDtl.getSOID());
				
				// Sub-details come in transaction date order, with OID breaking ties between lines
				// of the same day.
				List<EFI_BankStatementUploadSubDtl> subDtlList = EFI_BankStatementUploadSubDtl
						.loader(this.getMidContext())
						.POID(currentDtlID)
						.orderBy(EFI_BankStatementUploadSubDtl.TransactionDate)
						.orderBy(EFI_BankStatementUploadSubDtl.OID)
						.loadList();
				
				if (subDtlList != null && subDtlList.size() > 0) {
					for (EFI_BankStatementUploadSubDtl subDtl : subDtlList) {
						EFI_BankStatementUploadSubDtl newSubDtl = bankStatementUpload.newEFI_BankStatementUploadSubDtl();
						EntityUtil.cloneTableEntity(this.getMidContext(), subDtl, newSubDtl, true);
						// OID, SOID and POID are kept so the copied sub-details stay linked to
						// their stored detail and head.
						newSubDtl.setOID(subDtl.getOID());
						newSubDtl.setSOID(subDtl.getSOID());
						newSubDtl.setPOID(subDtl.getPOID());
					}
				}
				
				bankStatementUpload.getDataTable("EFI_BankStatementUploadDtl").batchUpdate();
				bankStatementUpload.getDataTable("EFI_BankStatementUploadSubDtl").batchUpdate();
			}
		}
	}

	/** 修改后保存数据 */
	public void saveData(Long destUpdateFileID) throws Throwable {
		// A non-positive ID means no detail was edited, and nothing is saved.
		if (destUpdateFileID.compareTo(0l) <= 0) {
			return;
		}
		
		EFI_BankStatementUploadDtl uploadDtl = EFI_BankStatementUploadDtl.load(this.getMidContext(), destUpdateFileID);
		FI_BankStatementUpload bankStatementUpload = FI_BankStatementUpload.parseDocument(this.getDocument());
		// The edited sub-details come from the on-screen document; the detail itself is reloaded
		// from the database.
		List<EFI_BankStatementUploadSubDtl> uploadSubDtlList = bankStatementUpload.efi_bankStatementUploadSubDtls("POID", destUpdateFileID);
		
		BigDecimal sDebitMoney = new BigDecimal(0);
		BigDecimal sCreditMoney = new BigDecimal(0);
		BigDecimal sBalanceMoney = new BigDecimal(0);
		
		int sLineCount = uploadSubDtlList.size();
		
		Long startDate = 0l;
		Long endDate = 0l;
		// Sorted by date so the loop below reads the balance from the latest line; a failed
		// comparison is logged and treated as equal.
		uploadSubDtlList.sort(new Comparator<EFI_BankStatementUploadSubDtl>() {
			@Override
			public int compare(EFI_BankStatementUploadSubDtl o1, EFI_BankStatementUploadSubDtl o2) {
				int value = 0;
				try {
					value = o1.getTransactionDate().compareTo(o2.getTransactionDate());
				} catch (Throwable e) {
					com.vellelia.yes.log.LogSvr.getInstance().error(e.getMessage(), e);
				}
				return value;
			}
		});
		// Debit and credit are summed, the balance is the last line's, and the range runs from the
		// first non-zero date to the last date: lines on days d1, d2, d3 with debits 100, 0, 50
		// give debit 150 and range d1..d3.
		for(EFI_BankStatementUploadSubDtl subDtl : uploadSubDtlList) {
			sDebitMoney = sDebitMoney.add(subDtl.getDebitMoney());
			sCreditMoney = sCreditMoney.add(subDtl.getCreditMoney());
			sBalanceMoney = subDtl.getBalanceMoney();
			Long temp = subDtl.getTransactionDate();
			if (startDate.compareTo(0l) == 0) {
				startDate = temp;
			}
			endDate = temp;
		}
		
		uploadDtl.setLineCount(sLineCount);
		uploadDtl.setDebitMoney(sDebitMoney);
		uploadDtl.setCreditMoney(sCreditMoney);
		uploadDtl.setBalanceMoney(sBalanceMoney);
		// The current user becomes the detail's uploader.
		uploadDtl.setUploaderID(this.getMidContext().getUserID());
		uploadDtl.setBizStartDate(startDate);
		uploadDtl.setBizEndDate(endDate);
		
		// The detail is saved under the upload data object key, then the edited sub-details are
		// saved.
		save(uploadDtl, "FI_BankStatementUpload");
		save(uploadSubDtlList);
	}

	/** 删除数据 */
	public void deleteData(String destDeleteFileOIDs) throws Throwable {
		// A blank or null ID list means nothing to delete.
		if (ERPStringUtil.isBlankOrNull(destDeleteFileOIDs)) {
			return;
		}
		// IDs are comma separated; the upload to work on is taken from the first ID only.
		String[] str = destDeleteFileOIDs.split(",");
		int length = str.length;
		Long firstDtlID = TypeConvertor.toLong(str[0]);
		EFI_BankStatementUploadDtl uploadDtl = EFI_BankStatementUploadDtl.load(this.getMidContext(), firstDtlID);
		Long docID = uploadDtl.getSOID();
		FI_BankStatementUpload delfi_BankStatementUpload = FI_BankStatementUpload.load(this.getMidContext(), docID);
		
		int allDtlSizeBeforDelete = delfi_BankStatementUpload.efi_bankStatementUploadDtls().size();
		// When as many IDs are passed as the upload has details, for example three of three, the
		// whole upload is deleted once no detail has status "2".
		if (allDtlSizeBeforDelete == length) {
			for (EFI_BankStatementUploadDtl allDtl : delfi_BankStatementUpload.efi_bankStatementUploadDtls()) {
				if (allDtl.getBankStatementStatus().equals("2")) {
					MessageFacade.throwException("BANKSTATEMENTIMPORT008");
				}
			}
			this.delete(delfi_BankStatementUpload);
		} else {
			for (int i = 0; i < length; i++) {
				Long dtlID = TypeConvertor.toLong(str[i]);
				EFI_BankStatementUploadDtl efi_BankStatementUploadDtl = EFI_BankStatementUploadDtl.load(this.getMidContext(), dtlID);
				// Each detail is checked for status "2" before deletion, and its sub-details are
				// then removed by a direct SQL delete on POID.
				if (efi_BankStatementUploadDtl.getBankStatementStatus().equals("2")) {
					MessageFacade.throwException("BANKSTATEMENTIMPORT008");
				}
				delete(efi_BankStatementUploadDtl);
				executeSQL(new SqlString().append("delete from EFI_BankStatementUploadSubDtl where poid = ").appendPara(dtlID));
			}
		}
	}
	
	/** 按需删除无分录的头档 */
	public void checkDeleteToHeadData() throws Throwable {
		// Loads the heads of every company and account, not just the current document's.
		List<EFI_BankStatementUploadHead> headList = EFI_BankStatementUploadHead.loader(this.getMidContext()).loadList();
		if (headList == null || headList.size() == 0) {
			return;
		}
		
		for (EFI_BankStatementUploadHead head : headList) {
			List<EFI_BankStatementUploadDtl> dtl = EFI_BankStatementUploadDtl.loader(this.getMidContext()).SOID(head.getOID()).loadList();
			// A head is deleted with direct SQL only when the detail loader returns null for its
			// OID.
			if (dtl == null) {
				executeSQL(new SqlString().append("delete from EFI_BankStatementUploadHead where oid = ").appendPara(head.getOID()));
			}
		}
	}

	/** 生成银行对账单 */
	public void perGenBankStatement() throws Throwable {
		
		FI_BankStatementUpload bankStatementUpload = FI_BankStatementUpload.parseDocument(this.getDocument());
		// Runs on the selected details only and passes no number builders.
		FI_BankStatement fI_BankStatement = genBankStatement(bankStatementUpload, null, null, false);
		this.save(fI_BankStatement);
		MessageFacade.push("BANKSTATEMENTIMPORT019");
	}

	/**
	 * 生成银行对账单
	 * 
	 * @param bankStatementUpload 导入文据实体
	 * @param selectInCurrent 为true时不看勾选，处理状态与末行相同的日流水；为false时只处理勾选的日流水
	 */
	public FI_BankStatement genBankStatement(FI_BankStatementUpload bankStatementUpload, StringBuilder debitBankStatementNumber, StringBuilder creditBankStatementNumber, boolean selectInCurrent) throws Throwable {
		
		List<EFI_BankStatementUploadDtl> bankStatementUploadDtlList = bankStatementUpload.efi_bankStatementUploadDtls();
		FI_BankStatement bankStatement = null;
		// Loads the company code of the upload; the result is not kept.
		BK_CompanyCode.load(_context, bankStatementUpload.getCompanyCodeID());
		for (EFI_BankStatementUploadDtl bankStatementUploadDtl : bankStatementUploadDtlList) {
			// With selectInCurrent false, unselected details are skipped.
			if (!(bankStatementUploadDtl.getSelectField() == 1) && !selectInCurrent) {
				continue;
			}
			//选中要生成的日流水的单据状态
			String bankStatementStatus = bankStatementUploadDtl.getBankStatementStatus();
			// With selectInCurrent true, only details whose status equals the last detail's status
			// are processed: statuses "1", "2", "1" select the first and third.
			if (!Objects.equals(bankStatementStatus, bankStatementUploadDtlList.get(bankStatementUploadDtlList.size() - 1).getBankStatementStatus()) && selectInCurrent) {
				continue;
			}
			// A detail that already has a statement is reported, and nothing is generated from it.
			if (bankStatementStatus.equals("2")) {
				MessageFacade.throwException("BANKSTATEMENTIMPORT009");
			}
			
			Long bankStatementUploadDtlOID = bankStatementUploadDtl.getOID();
			EFI_BankStatementUploadDtl dtl = null;
			// In selection mode the stored detail is loaded so its status can be updated and saved
			// directly below.
			if (!selectInCurrent) {
				dtl = EFI_BankStatementUploadDtl.load(this.getMidContext(), bankStatementUploadDtlOID);
			}
			
			//获取银企对账单
			EFI_BankStatementHead bankStatementHead = EFI_BankStatementHead
					.loader(this.getMidContext())
					.CompanyCodeID(bankStatementUpload.getCompanyCodeID())
					.BankAccountPackageID(bankStatementUpload.getBankAccountPackageID())
					.CurrencyID(bankStatementUpload.getCurrencyID())
					.IsBankInitMoney(0)
					.IsCompanyCodeInitMoney(0)
					.load();
			
			// The statement found or created for the first processed detail is reused for every
			// later detail, even though the head query runs on each pass.
			if (bankStatement == null && bankStatementHead != null) {
				bankStatement = FI_BankStatement.load(this.getMidContext(), bankStatementHead.getOID());
			} else if (bankStatement == null) {
				// A new statement head is filled from the upload, and its UploadSOID is set to the
				// OID of the first detail processed.
				bankStatement = (FI_BankStatement) this.newBillEntity(FI_BankStatement.class);
				EFI_BankStatementHead newHead = bankStatement.efi_bankStatementHead();
				
				newHead.setCompanyCodeID(bankStatementUpload.getCompanyCodeID());
				newHead.setBankAccountPackageID(bankStatementUpload.getBankAccountPackageID());
				newHead.setHouseBankID(bankStatementUpload.getBankCodeID());//银行名称
				newHead.setBankAccountSOID(bankStatementUpload.getBankAccountSOID());//银行账户
				newHead.setCurrencyID(bankStatementUpload.getCurrencyID());//币种
				
				newHead.setUploadSOID(bankStatementUploadDtlOID);//导入单据分录的OID作为银行对账单头关联的SOID
			}
			
			EFI_BankStatementHead head = bankStatement.efi_bankStatementHead();
			
			//导入单据的明细
			List<EFI_BankStatementUploadSubDtl> bankStatementUploadSubDtlList;
			// Selection mode reads sub-details from the database; the other mode reads them from
			// the bill passed in.
			if (!selectInCurrent) {
				bankStatementUploadSubDtlList = EFI_BankStatementUploadSubDtl.loader(this.getMidContext()).POID(bankStatementUploadDtlOID).loadList();
			} else {
				bankStatementUploadSubDtlList = bankStatementUpload.efi_bankStatementUploadSubDtls(bankStatementUploadDtlOID);
			}
				
				//生成分录信息
				for (EFI_BankStatementUploadSubDtl bankStatementUploadSubDtl : bankStatementUploadSubDtlList) {
					
					// Each sub-detail becomes one statement line tagged with its detail's OID
					// through DtlUploadSOID, which cancelBankStatement uses to find the lines
					// again.
					EFI_BankStatementDtl bankStatementDtl = bankStatement.newEFI_BankStatementDtl();
					//银行流水号
					String bankStatementNumber = bankStatementUploadSubDtl.getBankStatementNumber();
					
					// Money takes the debit amount unless it is zero, in which case the credit is
					// used: debit 0 and credit 300 give 300.
					bankStatementDtl.setBusinessDate(bankStatementUploadSubDtl.getTransactionDate());
					/** 摘要 */
					bankStatementDtl.setNotes(bankStatementUploadSubDtl.getNotes());
					/** 实收 */
					bankStatementDtl.setReceiptsMoney(bankStatementUploadSubDtl.getDebitMoney());
					/** 实付 */
					bankStatementDtl.setPaymentsMoney(bankStatementUploadSubDtl.getCreditMoney());
					/** 借贷标识 */
					bankStatementDtl.setVDirection(bankStatementUploadSubDtl.getDirection());
					/** 金额 */
					bankStatementDtl.setMoney(bankStatementUploadSubDtl.getDebitMoney().compareTo(BigDecimal.ZERO) == 0 ?
							bankStatementUploadSubDtl.getCreditMoney() : bankStatementUploadSubDtl.getDebitMoney());

					bankStatementDtl.setOpponentAccount(bankStatementUploadSubDtl.getOpponentAccount());//对方账户
					bankStatementDtl.setOpponentAccountName(bankStatementUploadSubDtl.getOpponentAccountName());//对方户名
					// Fiscal year and period are taken from the transaction date.
					bankStatementDtl.setFiscalYear(ERPDateUtil.getYear(bankStatementUploadSubDtl.getTransactionDate()));
					bankStatementDtl.setFiscalPeriod(ERPDateUtil.getMonth(bankStatementUploadSubDtl.getTransactionDate()));
					bankStatementDtl.setBankStatementNumber(bankStatementNumber);//银行流水号
					bankStatementDtl.setDtlUploadSOID(bankStatementUploadDtlOID);
					
					// Numbers are collected only when both builders are given and the number is
					// not blank. Direction 1 goes to the debit builder, any other value to the
					// credit builder, and each number is prefixed with a comma, giving ",A1,A2".
					if (!ERPStringUtil.isBlankOrStrNull(bankStatementNumber) && debitBankStatementNumber != null && creditBankStatementNumber != null) {
						if (bankStatementUploadSubDtl.getDirection() == 1) {
							debitBankStatementNumber.append(",").append(bankStatementNumber);
						} else {
							creditBankStatementNumber.append(",").append(bankStatementNumber);
						}
					}
					
				}
			
			// In selection mode the stored detail is marked "2" and linked to the statement head,
			// then saved at once.
			if (!selectInCurrent) {
				dtl.setBankStatementStatus("2");
				dtl.setBankStatementSOID(head.getOID());
				save(dtl, "FI_BankStatementUpload");
			} else {
				// Otherwise the detail in the passed bill is changed in memory, marked as
				// automatic, and left for the caller to save.
				bankStatementUploadDtl.setIsAutomatically(1);
				bankStatementUploadDtl.setBankStatementStatus("2");
				bankStatementUploadDtl.setBankStatementSOID(head.getOID());
			}
		}
		// Null when no detail was processed.
		return bankStatement;
	}

	/** 回滚银行对账单 */
	public void preCancelBankStatement() throws Throwable {
		
		FI_BankStatementUpload bankStatementUpload = FI_BankStatementUpload.parseDocument(this.getDocument());
		// Rolls back the details selected on screen.
		List<EFI_BankStatementUploadDtl> bankStatementUploadDtl = bankStatementUpload.efi_bankStatementUploadDtls();
		cancelBankStatement(bankStatementUploadDtl, false);
		MessageFacade.push("BANKSTATEMENTIMPORT020");
	}

	/**
	 * 回滚银行对账单
	 * 
	 * @param selectInCurrent 为true时不看勾选，处理全部日流水
	 */
	public StringBuilder[] cancelBankStatement(List<EFI_BankStatementUploadDtl> bankStatementUploadDtl, boolean selectInCurrent) throws Throwable {
		// The two builders collect the statement numbers of removed lines, split by direction, and
		// are returned to the caller.
		StringBuilder debitBankStatementNumber = new StringBuilder(255);
		StringBuilder creditBankStatementNumber = new StringBuilder(255);
		
		for (EFI_BankStatementUploadDtl bankStatementUploadDtl2 : bankStatementUploadDtl) {
			if (!(bankStatementUploadDtl2.getSelectField() == 1) && !selectInCurrent) {
				continue;
			}
			// A detail in status "1" has no statement to roll back and is reported.
			if (bankStatementUploadDtl2.getBankStatementStatus().equalsIgnoreCase("1")) {
				MessageFacade.throwException("BANKSTATEMENTIMPORT010");
			}
			
			//生成的银行对账单的ID
			Long houseBankID = bankStatementUploadDtl2.getBankStatementSOID();
			// The detail's BankStatementSOID, stored by genBankStatement, is held in houseBankID
			// and used as the statement OID below.
			Long uploadIDPOID = bankStatementUploadDtl2.getOID();
			
			FI_BankStatement bankStatement = FI_BankStatement.load(this.getMidContext(), houseBankID);
			//生成的银行对账单的分录,根据生成的银行对账单的ID以及导入文据的Dtl的ID
			List<EFI_BankStatementDtl> bankStatementDtlList = EFI_BankStatementDtl
					.loader(this.getMidContext())
					.SOID(houseBankID)
					.DtlUploadSOID(uploadIDPOID)
					.orderBy("BusinessDate").orderBy("OID")
					.loadList();
			
			// The lines are those this detail produced, selected by statement OID and
			// DtlUploadSOID.
			if (bankStatementDtlList != null) {
				for (EFI_BankStatementDtl bankStatementDtl : bankStatementDtlList) {
					//要删除的银行对账单中包含核对的单据，在核对页面删除
					if (bankStatementDtl.getContraFlag() == 4) {
						// A line with contra flag 4 stops the rollback, and its date, notes and
						// money are shown.
						Long businessDate = bankStatementDtl.getBusinessDate();
						String notes = bankStatementDtl.getNotes();
						BigDecimal money = bankStatementDtl.getMoney();
						MessageFacade.throwException("BANKSTATEMENTIMPORT011", businessDate, notes, money);
					}
					
					bankStatement.deleteEFI_BankStatementDtl(bankStatementDtl);
					
					// Direction 1 numbers go to the debit builder and others to the credit
					// builder, each after a comma, even when the number is blank.
					if (bankStatementDtl.getVDirection() == 1) {//借
						debitBankStatementNumber.append(",");
						debitBankStatementNumber.append(bankStatementDtl.getBankStatementNumber());
					} else {//贷
						creditBankStatementNumber.append(",");
						creditBankStatementNumber.append(bankStatementDtl.getBankStatementNumber());
					}
				}
			}
			
			Long bankStatementUploadDtlID = bankStatementUploadDtl2.getOID();
			EFI_BankStatementUploadDtl efi_bankStatementUploadDtl 
					= EFI_BankStatementUploadDtl.load(this.getMidContext(), bankStatementUploadDtlID);
			// The stored detail returns to status "1" and its statement link is cleared to 0, so
			// it can be generated again.
			efi_bankStatementUploadDtl.setBankStatementStatus("1");
			efi_bankStatementUploadDtl.setBankStatementSOID(0l);
			save(efi_bankStatementUploadDtl, "FI_BankStatementUpload");
			
			// The statement is saved after its lines from this detail are removed.
			this.save(bankStatement);
			
		}
		// Element 0 holds the debit numbers and element 1 the credit numbers.
		return new StringBuilder[] { debitBankStatementNumber, creditBankStatementNumber };
	}

	/** 取消已选中的核对过的记录 */
	public void preCancelBankCheck() throws Throwable {
		FI_BankStatementUpload bankStatementUpload = FI_BankStatementUpload.parseDocument(this.getDocument());
		List<EFI_BankStatementUploadDtl> bankStatementUploadDtl = bankStatementUpload.efi_bankStatementUploadDtls();
		cancelBankCheck(bankStatementUploadDtl, false);
		MessageFacade.push("BANKSTATEMENTIMPORT021");
	}

	/** 取消已选中的核对过的记录 */
	public void cancelBankCheck(List<EFI_BankStatementUploadDtl> bankStatementUploadDtl, Boolean selectInCurrent) throws Throwable {
		// The check reversal is carried out by BankHook for each check result found below.
		BankHook bankHook = new BankHook(this.getMidContext());
		StringBuilder dtlUploadSOIDs = new StringBuilder();
		
		for (EFI_BankStatementUploadDtl bankStatementUploadDtl2 : bankStatementUploadDtl) {
			if (!(bankStatementUploadDtl2.getSelectField() == 1) && !selectInCurrent)
				continue;
			
			// Collects detail OIDs with a trailing comma, e.g. "101,102,".
			dtlUploadSOIDs.append(bankStatementUploadDtl2.getOID()).append(",");
		}
		
		// A length above 1 means at least one OID was added; the trailing comma is then dropped.
		if (dtlUploadSOIDs.length() > 1) {
			dtlUploadSOIDs.deleteCharAt(dtlUploadSOIDs.length() - 1);
			// Finds each distinct check result ID among statement lines produced by these details,
			// taking only lines whose CheckResultNumber is greater than the bound value "0".
			DataTable dataTable = this.getResultSet(
					new SqlString().append("select ",EFI_BankStatementDtl.CheckResultID," from ",EFI_BankStatementDtl.EFI_BankStatementDtl,
							" where ",EFI_BankStatementDtl.DtlUploadSOID," in ( ")
							.append(SqlStringUtil.genMultiParameters(dtlUploadSOIDs.toString()))
							.append(")  and ", EFI_BankStatementDtl.CheckResultNumber," > ").appendPara("0") //核对ID唯一
							.append(" group by ", EFI_BankStatementDtl.CheckResultID)
					);
			
			if (dataTable != null && dataTable.size() > 0) {
				for (int i = 0; i < dataTable.size(); i++) {
					Long checkResultID = dataTable.getLong(i, 0);
					// Every check found is cancelled with false as the second argument.
					bankHook.cancelCheck(checkResultID, false);
				}
			}
		}
		
	}

	//更改未提供余额的导入单据余额
	public void changeBalance() throws Throwable {

		FI_BankStatementUpload bankStatementUpload = FI_BankStatementUpload.parseDocument(this.getDocument());
		List<EFI_BankStatementUploadDtl> dtlList = bankStatementUpload.efi_bankStatementUploadDtls();
		
		// Balances are recomputed separately for each detail from its own sub-details.
		for (EFI_BankStatementUploadDtl dtl : dtlList) {
			List<EFI_BankStatementUploadSubDtl> subList = bankStatementUpload.efi_bankStatementUploadSubDtls("POID", dtl.getOID());
			// Sorted by date so the running balance follows transaction order; a failed comparison
			// is reported as FIBASIS000.
			subList.sort(new Comparator<EFI_BankStatementUploadSubDtl>() {
				@Override
				public int compare(EFI_BankStatementUploadSubDtl o1, EFI_BankStatementUploadSubDtl o2) {
					int value = 0;
					try {
						value = o1.getTransactionDate().compareTo(o2.getTransactionDate());
					} catch (Throwable e) {
						com.vellelia.yes.log.LogSvr.getInstance().error(e.getMessage(), e);
						String errorMessage = e.getMessage();
						MessageFacade.throwException("FIBASIS000", errorMessage);
					}
					return value;
				}
			});
			
			BigDecimal initBalance = dtl.getInitBalance();
			for (EFI_BankStatementUploadSubDtl sub : subList) {
				// With a zero opening balance the first line's own balance seeds the run and is
				// kept unchanged. Later lines get the running balance plus their Money: 1000 then
				// 200 and -50 gives 1200 and 1150.
				if (initBalance.compareTo(BigDecimal.ZERO) == 0) {
					initBalance = sub.getBalanceMoney();
				} else {
					initBalance = initBalance.add(sub.getMoney());
					sub.setBalanceMoney(initBalance);
				}
			}
			// The detail's opening balance is then derived from the first line as balance minus
			// debit plus credit: 1200, 200 and 0 give 1000.
			if (subList.size() > 0) {
				EFI_BankStatementUploadSubDtl sub = subList.get(0);
				BigDecimal balanceMoney = sub.getBalanceMoney();
				BigDecimal debitMoney = sub.getDebitMoney();
				BigDecimal creditMoney = sub.getCreditMoney();
				dtl.setInitBalance(balanceMoney.subtract(debitMoney).add(creditMoney));
			}
		}

		// Marks the sub-detail table as changed in the document, because the new balances were
		// written to its rows.
		getDocument().addDirtyTableFlag("EFI_BankStatementUploadSubDtl");
	}

	//获取头排除行数
	public int getExcludeHeadLineNumber(Long bankGroupID, int inputType) throws Throwable {
	    int excludeHeadLineNumber = 0;
	    // Takes the first relation of the group and input type; 0 is returned when there is none.
	    EFI_BankFieldRelation bfr = EFI_BankFieldRelation
            .loader(this.getMidContext())
            .BankGroupID(bankGroupID)
            .InputType(inputType)
            .loadFirst();
	    
	    if (bfr == null) {
	        return 0;
        }
	    
	    excludeHeadLineNumber = bfr.getExcludeHeadLineNumber();
	    bfr.getExcludeTailLineNumber();
	    
	    return excludeHeadLineNumber;
	}
	
	//获取未尾排除行数
	public int getExcludeTailLineNumber(Long bankGroupID, int inputType) throws Throwable {
	    EFI_BankFieldRelation bfr = EFI_BankFieldRelation
            .loader(this.getMidContext())
            .BankGroupID(bankGroupID)
            .InputType(inputType)
            .loadFirst();
	    
	    // With no relation the result is -1, unlike the head count, which falls back to 0.
	    if (bfr == null) {
	        return -1;
        }
	    
	    return bfr.getExcludeTailLineNumber();
	}
		
	//获取交易日格式
	public String getItemPostingDateFormat(Long bankGroupID, int inputType) throws Throwable {
	    EFI_BankFieldRelation bfr = EFI_BankFieldRelation
            .loader(this.getMidContext())
            .BankGroupID(bankGroupID)
            .InputType(inputType)
            .loadFirst();
	    
	    // With no relation an empty format is returned.
	    if (bfr == null) {
	        return "";
        }
	    
	    return bfr.getItemPostingDateFormat();
	}
		
	/** 分录保存时规则强制校验 */
	public void preCheckSaveRelation() throws Throwable {
		// Validates the field mappings of the relation document being saved; with no mappings
		// there is nothing to check.
		FI_BankFieldRelation bankFieldRelation = FI_BankFieldRelation.parseDocument(this.getDocument());
		List<EFI_BankFieldRelation> fieldRelationList = bankFieldRelation.efi_bankFieldRelations();
		if (fieldRelationList.size() == 0) {
			return;
		}
		
		boolean ifTransactionDate = false;
		boolean ifMoney = false;
		boolean ifCreditMoney = false;
		boolean ifDebitMoney = false;
		boolean ifYear = false;
		boolean isYearSingleValue = false;
		boolean ifDirection = false;
		
		// Records which ERP fields are mapped, compared ignoring case; for the year field it also
		// records whether it is a single value.
		for (EFI_BankFieldRelation fieldRelation : fieldRelationList) {
			String erpField = fieldRelation.getERPField();
			
			if ("TransactionDate".equalsIgnoreCase(erpField)) {
				ifTransactionDate = true;
			} else if ("Money".equalsIgnoreCase(erpField)) {
				ifMoney = true;
			} else if ("CreditMoney".equalsIgnoreCase(erpField)) {
				ifCreditMoney = true;
			} else if ("DebitMoney".equalsIgnoreCase(erpField)) {
				ifDebitMoney = true;
			} else if (Year.equalsIgnoreCase(erpField)) {
				ifYear = true;
				isYearSingleValue = fieldRelation.getIsSingleValue() == 1 ? true : false;
			} else if ("Direction".equalsIgnoreCase(erpField)) {
				ifDirection = true;
			}
		}
		
		// Mapping a direction column is rejected outright.
		if (ifDirection) {
			MessageFacade.throwException("BANKSTATEMENTIMPORT023");
		}
		
		if (!ifTransactionDate) {
			MessageFacade.throwException("BANKSTATEMENTIMPORT012");
		}
		
		// Amounts need either Money or both DebitMoney and CreditMoney: Money alone passes, Debit
		// plus Credit passes, Debit alone fails.
		if (!ifMoney && (!ifDebitMoney || !ifCreditMoney)) {
			MessageFacade.throwException("BANKSTATEMENTIMPORT013");
		}
		
		// All three amount fields together are rejected, while Money plus only one of the others
		// passes.
		if (ifCreditMoney && ifDebitMoney && ifMoney) {
			MessageFacade.throwException("BANKSTATEMENTIMPORT014");
		}
		
		String head_ItemPostingDateFormat_NODB4Other = bankFieldRelation.getHead_ItemPostingDateFormat_NODB4Other();
		// The year must come from exactly one place. Without a year field the date format must
		// contain "y", and with one it must not, so "MM-dd" fails without a year field but passes
		// with a single-valued one.
		if (!ifYear && !StringUtils.containsAnyIgnoreCase(head_ItemPostingDateFormat_NODB4Other, "y")) {
			MessageFacade.throwException("BANKSTATEMENTIMPORT015", head_ItemPostingDateFormat_NODB4Other);
		} else if (ifYear && StringUtils.containsAnyIgnoreCase(head_ItemPostingDateFormat_NODB4Other, "y")) {
			MessageFacade.throwException("BANKSTATEMENTIMPORT016", head_ItemPostingDateFormat_NODB4Other);
		} else if (ifYear && !isYearSingleValue) {
			MessageFacade.throwException("BANKSTATEMENTIMPORT022");
		}
	}
	
	/** 加载ERP字段 */
	public String getERPFields() throws Throwable {
		// Builds "key,caption;key,caption" from the sub-detail table of the upload data object,
		// for use as a list of ERP fields.
		StringBuilder sb = new StringBuilder();
		String dataObjectKey = "FI_BankStatementUpload";
		String tableKey = "EFI_BankStatementUploadSubDtl";
		MetaTable metaTable = this.getMidContext().getMetaFactory().getDataObject(dataObjectKey).getTable(tableKey);
		List<String> list = new ArrayList<String>();
		for (Iterator iterator = metaTable.iterator(); iterator.hasNext();) {
			MetaColumn column = (MetaColumn) iterator.next();
			// System control columns, columns that are not persisted, MapCount and repeated
			// captions are skipped; the first column with a given caption wins.
			if (column.isSystemControlField() || !column.isPersist() || column.getKey().equalsIgnoreCase("MapCount") || list.contains(column.getCaption()))
				continue;
			sb.append(column.getKey()).append(",").append(column.getCaption()).append(";");
			list.add(column.getCaption());
		}
		// Drops the last ";"; if no column qualifies the builder is empty and deleteCharAt(-1)
		// throws StringIndexOutOfBoundsException.
		sb.deleteCharAt(sb.length() - 1);
		return sb.toString();
	}
}
