/*
 * Checks the financial vouchers of one fiscal year before archiving and records the ones that pass
 * in the shared ArchiveContext result. process reads the fiscal year from the document JSON and
 * refuses the run when any open/close posting period starts in or before that year. It then
 * selects the voucher heads that match the filter, in document-number order. For each voucher in
 * the leading ledger, a detail line with clearing status 1 or 2 logs a message and raises an
 * exception, which ends the run. preProcess does nothing.
 */
package com.vellelia.erp.archive.business;

import com.vellelia.erp.archive.ArchiveContext;
import com.vellelia.erp.archive.bean.ArchivingProcessResult;
import com.vellelia.erp.billentity.EFI_OpenClosePostPeriod;
import com.vellelia.erp.billentity.EFI_VoucherDtl;
import com.vellelia.erp.billentity.FI_ActualVoucher;
import com.vellelia.erp.fi.masterdata.LedgerFormula;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.DocumentRecordDirty;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;

public class FIVoucherArchive  extends AbstractBusinessArchive {

	public FIVoucherArchive(RichDocumentContext context) {
		super(context);
	}
	
	@Override
	public void preProcess(SqlString archiveFilter, String formKey, boolean isTest, String docJsonString) throws Throwable {
	}
	
	@Override
	public ArchivingProcessResult process(SqlString archiveFilter, String formKey, boolean isTest, String sessionCaption, String docJsonString) throws Throwable {	
		//获取归档财年
		RichDocument richdocument = DocumentRecordDirty.getDocumentFromString(this.getMidContext(), docJsonString, formKey);
		Long currentArchiveObjecctID = TypeConvertor.toLong(richdocument.getHeadFieldValue("ArchiveObjectID"));
		int fiscalYear = TypeConvertor.toInteger(richdocument.getHeadFieldValue("FiscalYear"));
		// Records the fiscal year on the shared result returned at the end.
		ArchiveContext.getArchivingProcessResult().setFiscalYear(fiscalYear);
		//存在起始财年不晚于归档财年的开关账期间记录时不允许归档
		List<EFI_OpenClosePostPeriod> closePostPeriodList = EFI_OpenClosePostPeriod.loader(this.getMidContext()).StartFiscalYear("<", fiscalYear + 1).loadList();
		// A condition of StartFiscalYear < fiscalYear + 1 means a start year of at most
		// fiscalYear, so archiving year Y is blocked by any period record starting in Y or
		// earlier. The message is logged first, then an exception ends the run.
		if(!CollectionUtils.isEmpty(closePostPeriodList)) {	ArchiveContext.pushArchivingLogMessage(0L, "", MessageFacade.getMsgContent("FIVOUCHERARCHIVE000", new Object[] {fiscalYear + 1}), 2); MessageFacade.throwException("FIVOUCHERARCHIVE000", new Object[] {fiscalYear + 1}); }
		//获取待归档的单据,按凭证号排序
		SqlString sqlString = new SqlString();
		// The caller's filter is joined to the year test with AND, and the year is bound as a
		// parameter rather than written into the text.
		sqlString.append("select ","SOID",",","FiscalYear",",","DocumentNumber").append(" From ","EFI_VoucherHead"," where ")
		.append(archiveFilter," and ","FiscalYear"," = ").appendPara(fiscalYear).append(" order by ","DocumentNumber");
		DataTable result = this.getMidContext().getResultSet(sqlString);
		// No matching vouchers is not treated as an error: a notice is logged and the shared
		// result is returned as it stands.
		if(result == null || result.size() == 0){ 
			ArchiveContext.pushArchivingLogMessage(0L, "", MessageFacade.getMsgContent("ARCHIVENORMAL000"), 2);
			return ArchiveContext.getArchivingProcessResult(); 
		}
		//获取主账簿
		Long LeadingLedgerID = new LedgerFormula(this.getMidContext()).getLeadingLedger();
		
		//预校验,主账簿凭证明细的清账状态
		for(int rowIndex = 0;rowIndex < result.size(); rowIndex++) {
			Long soid = result.getLong(rowIndex, "SOID");
			FI_ActualVoucher actualVoucher = FI_ActualVoucher.load(this.getMidContext(), soid);
			List<EFI_VoucherDtl> voucherDtlList = actualVoucher.efi_voucherDtls();
			for(EFI_VoucherDtl voucherDtl : voucherDtlList) {
				// Only vouchers whose ledger equals the leading ledger are checked; vouchers in
				// other ledgers pass whatever their clearing status.
				if(actualVoucher.getLedgerID().equals(LeadingLedgerID)) {
					if(voucherDtl.getClearingStatus() == 1 || voucherDtl.getClearingStatus() == 2) {
						ArchiveContext.pushArchivingLogMessage(actualVoucher.getSOID(), actualVoucher.getDocumentNumber(), MessageFacade.getMsgContent("FIVOUCHERARCHIVE001",voucherDtl.getSequence()), 2);
						MessageFacade.throwException("FIVOUCHERARCHIVE001",voucherDtl.getSequence());
					}
				}
			}
			//归档结果集
			ArchiveContext.pushArchivingResultData(actualVoucher.getSOID(),actualVoucher.getDocumentNumber());
		}
		return ArchiveContext.getArchivingProcessResult();
		
	}


}
