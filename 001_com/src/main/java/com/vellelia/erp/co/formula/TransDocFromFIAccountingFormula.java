/*
 * Regenerates CO vouchers from posted FI vouchers that match the filter fields of the current
 * document, and reports one result row per selected voucher. TransDocFromFIAccounting_Run creates
 * the shared Result table, reads the filters and passes them to regenerateCOVoucher. That method
 * builds a parameterized query on the voucher heads. For each match it finds any existing CO
 * voucher through the integration relations, deletes it when allowed, and calls COVoucherCreater
 * to build it again. TransDocFromFIAccounting then shows Result in a new CO_TransDocResult form on
 * the client.
 */
package com.vellelia.erp.co.formula;

import com.vellelia.erp.billentity.CO_TransDocFromFIAccounting;
import com.vellelia.erp.billentity.CO_TransDocResult;
import com.vellelia.erp.billentity.EFI_IntegrationRelation;
import com.vellelia.erp.billentity.EFI_Ledger;
import com.vellelia.erp.billentity.FI_Voucher;
import com.vellelia.erp.co.voucher.COVoucherCreater;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

import org.json.JSONObject;

public class TransDocFromFIAccountingFormula extends EntityContextAction {

    public TransDocFromFIAccountingFormula(RichDocumentContext _context) {
        super(_context);
    }
    
    /**
     * Holds the result rows that regenerateCOVoucher writes. It is recreated on every run, so
     * TransDocFromFIAccounting_Run must set it up before regenerateCOVoucher fills it.
     */
    public DataTable Result;
    
    @SuppressWarnings({ "deprecation", "unused" })
    @FunctionGetValueScope(FunctionGetValueScopeType.Document)
    public DataTable TransDocFromFIAccounting_Run() throws Throwable {
        // Builds an empty table shaped like the ECO_TransDocResult table of the CO_TransDocResult
        // form, replacing any earlier result.
        Result = ERPDataTableUtil.generateDataTable(CO_TransDocResult.metaForm(this.getMidContext()), "ECO_TransDocResult");
        
        CO_TransDocFromFIAccounting curDoc = CO_TransDocFromFIAccounting
                .parseDocument(this.getDocument());
        // The from/to pairs are passed in order. The last three values are int switches where 0
        // means off: test run, include MSEG-derived vouchers, and regenerate existing CO vouchers.
        regenerateCOVoucher(curDoc.getCompanyCodeID(), curDoc.getFiscalYear(), curDoc.getToYear(),
                curDoc.getFiscalPeriod(),curDoc.getToPeriod(),curDoc.getDocumentNumber(),curDoc.getToDocNumber(),
                curDoc.getDocumentTypeID(),curDoc.getDocumentDate(),curDoc.getToDocDate(),
                curDoc.getPostingDate(),curDoc.getToPostDate(),curDoc.getCreatedDate(),curDoc.getToCreatedDate(),
                curDoc.getIsTestRun(),curDoc.getIsIncludeMSEGVoucher(),curDoc.getIsReGenCOVoucher());
        
        return Result;
    }

    @SuppressWarnings({ "deprecation", "unused" })
    private void regenerateCOVoucher(Long companyCodeID, int fiscalYearFrom,int fiscalYearTo, int FiscalPeriodF,
            int FiscalPeriodT, String DocNumberF, String DocNumberT, Long voucherTypeID, Long DocDateF,Long DocDateT,
            Long PostDateF, Long PostDateT, Long CreateDateF, Long CreateDateT, int isTestRun,int isIncludeMSEGVoucher,int IsReGenCOVoucher)
            throws Throwable {
    	// Only heads with Status 3 in the given company code are selected. Each later filter is
    	// appended with AND, and its values are bound as parameters rather than spliced into the
    	// text.
    	SqlString sql = new SqlString()
				.append("select * from efi_voucherhead where Status=3 and CompanyCodeID=").appendPara(companyCodeID);
    	// A type ID of zero or less leaves the voucher type unrestricted. The Long is unboxed for
    	// this comparison, so it has to be non-null.
    	if(voucherTypeID>0){
    		sql = sql.append(" and VoucherTypeID=").appendPara(voucherTypeID);
    	}
    	
    	// Restricts the query to the leading ledger when one exists; with none, vouchers of any
    	// ledger match.
    	EFI_Ledger curLedger=EFI_Ledger.loader(this.getMidContext()).IsLeadingLedger(1).load();
		if(curLedger!=null){
			sql = sql.append(" and ledgerID=").appendPara(curLedger.getOID());
		}
		
    	// Year and period are packed as year*1000+period, so year 100 and period 7 give 100007 and
    	// ranges across years compare correctly. With both ends set, the range is inclusive. With
    	// only the start, exactly that one period matches. With only the end, everything up to it
    	// matches.
    	if(fiscalYearFrom>0&&fiscalYearTo>0&&FiscalPeriodF>0&&FiscalPeriodT>0){
    		sql = sql.append(" and FiscalYearPeriod between ").appendPara(fiscalYearFrom*1000+FiscalPeriodF)
                    .append(" and ").appendPara(fiscalYearTo*1000+FiscalPeriodT);
    	}
        else if(fiscalYearFrom>0&&FiscalPeriodF>0){
        	sql = sql.append(" and FiscalYearPeriod = ").appendPara(fiscalYearFrom*1000+FiscalPeriodF);
        }
        else if(fiscalYearTo>0&&FiscalPeriodT>0){
        	sql = sql.append(" and FiscalYearPeriod <= ").appendPara(fiscalYearTo*1000+FiscalPeriodT);
        }
    	
        
    	// Document numbers are compared as strings. Null or empty bounds are ignored, and a single
    	// bound gives an open range.
    	if(DocNumberF!=null&&!DocNumberF.equalsIgnoreCase("")&&DocNumberT!=null&&!DocNumberT.equalsIgnoreCase("")){
    		sql = sql.append(" and DocumentNumber between ").appendPara(DocNumberF)
    				.append(" and ").appendPara(DocNumberT);
    	}
    	else if(DocNumberF!=null&&!DocNumberF.equalsIgnoreCase("")){
    		sql = sql.append(" and DocumentNumber >= ").appendPara(DocNumberF);
    	}
    	else if(DocNumberT!=null&&!DocNumberT.equalsIgnoreCase("")){
    		sql = sql.append(" and DocumentNumber <= ").appendPara(DocNumberT);
    	}
    	
    	// Date bounds of zero or less count as unset. Like the other Long bounds, they are
    	// unboxed, so null is not accepted.
    	if(DocDateF>0&&DocDateT>0){
    		sql = sql.append(" and DocumentDate between ").appendPara(DocDateF)
                    .append(" and ").appendPara(DocDateT);
    	}
    	else if(DocDateF>0){
    		sql = sql.append(" and DocumentDate >= ").appendPara(DocDateF);
    	}
    	else if(DocDateT>0){
    		sql = sql.append(" and DocumentDate <= ").appendPara(DocDateT);
    	}
    	
    	if(PostDateF>0&&PostDateT>0){
    		sql = sql.append(" and PostingDate between ").appendPara(PostDateF)
    				.append(" and ").appendPara(PostDateT);
    	}
    	else if(PostDateF>0){
    		sql = sql.append(" and PostingDate >= ").appendPara(PostDateF);
    	}
    	else if(PostDateT>0){
    		sql = sql.append(" and PostingDate <= ").appendPara(PostDateT);
    	}
    	
    	if(CreateDateF>0&&CreateDateT>0){
    		sql = sql.append(" and MakeDate between ").appendPara(CreateDateF)
    				.append(" and ").appendPara(CreateDateT);
    	}
    	else if(CreateDateF>0){
    		sql = sql.append(" and MakeDate >= ").appendPara(CreateDateF);
    	}
    	else if(CreateDateT>0){
    		sql = sql.append(" and MakeDate <= ").appendPara(CreateDateT);
    	}
    	
    	// When MSEG vouchers are excluded, heads from the MM_MSEG transaction are dropped.
    	if(isIncludeMSEGVoucher == 0){
    		sql = sql.append(" and TransactionCode<>'MM_MSEG'");
    	}
		DataTable dt=this.getMidContext().getResultSet(sql);
		// No matching vouchers leaves Result empty.
		if(dt==null||dt.size()==0){return;}
		// Both branches reassign these for every row before use, so no value carries over from one
		// voucher to the next.
		Long srcBillID = 0L;
        String srcBillKey = "";
        dt.beforeFirst();
        while(dt.next()){
	        // Each voucher gets its own context, which is marked complete or failed and closed per
	        // row, so its work is settled apart from the other vouchers.
	        RichDocumentContext curContext = this.getMidContext().newMidContext();
	        Long soid = dt.getLong("SOID");
	
	        // The row is inserted before any skip, so skipped vouchers still appear. When the MSEG
	        // link is missing, the row has no message text.
	        int rowIndex = Result.insert();
	        Result.setObject(rowIndex, "DocumentNumber", dt.getString("DocumentNumber"));
	        Result.setObject(rowIndex, "CompanycodeID", dt.getLong("CompanyCodeID"));
	        Result.setObject(rowIndex, "FiscalYear", dt.getInt("FiscalYear"));
	        EFI_IntegrationRelation integrationRelation = null;
	        Long tgtBillID = 0L;
	        try {
	            COVoucherCreater voucherCreater = new COVoucherCreater(curContext);
	            
	            // 如果是MSEG传过来的，根据MSEG的billID找到源单据，否则根据FI批次的SOID找目标
	            if (dt.getString("TransactionCode").equalsIgnoreCase("MM_MSEG")) {
	                // Finds the MSEG document whose posting produced this FI voucher; without that
	                // link the voucher is skipped.
	                integrationRelation = EFI_IntegrationRelation.loader(curContext)
	                        .SrcBillKey("MM_MSEG").TgtBillKey("FI_Voucher").TgtBillID(soid).load();
	                if (integrationRelation == null) {
	                    // Like the other continue paths, this skips setComplete, though the
	                    // finally block still closes the context.
	                    continue;
	                }
	                
	                // The MSEG document, not the FI voucher, becomes the source used to find and
	                // rebuild the CO voucher.
	                srcBillID = integrationRelation.getSrcSOID();
	                srcBillKey = "MM_MSEG";
	                integrationRelation = EFI_IntegrationRelation.loader(curContext)
	                        .SrcBillKey(srcBillKey).SrcSOID(srcBillID).TgtBillKey("COVoucher").load();
	                // If regeneration is off, an existing CO voucher stops this row with an
	                // "already generated" message. Otherwise, outside a test run it is deleted so
	                // the new one replaces it; in a test run it is kept.
	                if (integrationRelation != null) {
	                    tgtBillID = integrationRelation.getTgtBillID();
	                    if(IsReGenCOVoucher == 0){
	                    	Result.setObject(rowIndex, "MessageText", "已生成过CO凭证，无需重新生成");
	                    	continue;
	                    }
	                    if(isTestRun==0){
	                    	voucherCreater.DeleteCOVoucher(tgtBillID);
	                    }
	                }
	            }
	            else {
	                // For other vouchers, the FI voucher itself is the source of the CO voucher.
	                srcBillID = soid;
	                srcBillKey = "FI_Voucher";
	                integrationRelation = EFI_IntegrationRelation.loader(curContext)
	                        .SrcBillKey(srcBillKey).SrcSOID(srcBillID).TgtBillKey("COVoucher").load();
	                if (integrationRelation != null) {
	                    tgtBillID = integrationRelation.getTgtBillID();
	                    if(IsReGenCOVoucher == 0){
	                    	Result.setObject(rowIndex, "MessageText", "已生成过CO凭证，无需重新生成");
	                    	continue;
	                    }
	                    if(isTestRun==0){
	                    	voucherCreater.DeleteCOVoucher(tgtBillID);
	                    }
	                }
	            }
	            
	    		
	    		//重新生成凭证
	            FI_Voucher curFIVoucher = FI_Voucher.load(curContext, soid);
	            int isCreated = 0;
	            // RegenCOVoucher also receives the test-run flag. A return of 0 is reported as no
	            // voucher generated, and any other value as success.
	            isCreated = voucherCreater.RegenCOVoucher(curFIVoucher,srcBillKey, srcBillID, isTestRun);
	            if(isCreated==0)
				{
					Result.setObject(rowIndex, "MessageText", "未生成凭证");
				}
	            else
	            {
	            	Result.setObject(rowIndex, "MessageText", "成功生成凭证");
	            }
	            curContext.setComplete();
	        }
	        catch (Exception e) {
	            // Marks this voucher's context failed and rethrows. That ends the loop, so later
	            // vouchers are not processed and no table is returned.
	            curContext.setFail();
	            throw e;
	        }
	        finally {
	            curContext.close();
	        }
        }
    }
    
    /**
     * Runs the regeneration and puts the result rows into a new CO_TransDocResult document. It
     * then appends a NewFormShow UI command carrying the form key and the document's JSON, so the
     * client opens the result form.
     */
    public void TransDocFromFIAccounting() throws Throwable {
    	
        DataTable resultDtl = this.TransDocFromFIAccounting_Run();
        RichDocument rtDoc = MidContextTool.newDocument(this.getMidContext(), "CO_TransDocResult");
        rtDoc.setDataTable("ECO_TransDocResult", resultDtl);

        JSONObject pObj = new JSONObject();
        pObj.put("formKey", "CO_TransDocResult");
        pObj.put("doc", rtDoc.toJSON());
        this.getDocument().appendUICommand(new UICommand("NewFormShow", pObj));
    }
}
