/*
 * Archives purchase requisitions in two passes, driven by the rules loaded from
 * EDA_PurReq_Tran_OMEX and matched to each detail line by document type and item category.
 * preProcess checks each requisition not yet flagged against the first residence days and the item
 * status, and logs the outcome. When the run is not a test, it also sets IsDeleted to 1 and saves
 * the requisition. process takes only requisitions already flagged deleted, checks the second
 * residence days and the pushed quantity, and adds those that pass to the shared ArchiveContext
 * result. A requisition therefore reaches the result only after it has been flagged, as a non-test
 * preProcess does.
 */
package com.vellelia.erp.archive.business;

import com.vellelia.erp.archive.ArchiveContext;
import com.vellelia.erp.archive.bean.ArchivingProcessResult;
import com.vellelia.erp.billentity.EDA_PurReq_Tran_OMEX;
import com.vellelia.erp.billentity.EMM_PurchaseRequisitionDtl;
import com.vellelia.erp.billentity.EMM_PurchaseRequisitionHead;
import com.vellelia.erp.billentity.MM_PurchaseRequisition;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

public class PurchaseRequisitionArchive  extends AbstractBusinessArchive {

	public PurchaseRequisitionArchive(RichDocumentContext context) {
		super(context);
	}
	
	@Override
	public void preProcess(SqlString archiveFilter, String formKey, boolean isTest, String docJsonString) throws Throwable {
		// The rules are loaded once and filtered in memory for each line. An empty list is only
		// logged here; after that no line finds a rule, so no requisition with detail lines gets
		// flagged.
		List<EDA_PurReq_Tran_OMEX> OMEXList = EDA_PurReq_Tran_OMEX.loader(this.getMidContext()).loadList();
		if(CollectionUtils.isEmpty(OMEXList)) { ArchiveContext.pushArchivingLogMessage(0L, "", MessageFacade.getMsgContent("PURCHASEREQUISITIONARCHIVE000"), 2); }
		
		SqlString sqlString = new SqlString();
		// The inner join lets the filter test detail columns, and distinct collapses the several
		// detail rows of one head into a single row.
		sqlString.append("select distinct ","Head.","SOID",",","Head.","DocumentNumber")
		.append(" from ").append("EMM_PurchaseRequisitionHead"," Head inner join ","EMM_PurchaseRequisitionDtl"," Dtl on Dtl.soid=Head.soid")
		.append(" where ").append(archiveFilter).append(" Order By Head.").append("DocumentNumber");
		DataTable result = this.getMidContext().getResultSet(sqlString);
		if(result == null || result.size() == 0){ ArchiveContext.pushArchivingLogMessage(0L, "", MessageFacade.getMsgContent("ARCHIVENORMAL000"), 2); }
		
		for(int rowIndex=0;rowIndex < result.size(); rowIndex++) {
			//获取单据信息
			Long soid = result.getLong(rowIndex, "SOID");
			MM_PurchaseRequisition purchaseRequisition = MM_PurchaseRequisition.load(this.getMidContext(), soid);
			EMM_PurchaseRequisitionHead purHead = purchaseRequisition.emm_purchaseRequisitionHead();
			//已标记删除的要进行提示,不需要再归档一次
			if(purHead.getIsDeleted() == 1) { 
				ArchiveContext.pushArchivingLogMessage(purHead.getSOID(),purHead.getDocumentNumber(), MessageFacade.getMsgContent("PURCHASEREQUISITIONARCHIVE002"), 1); 
				continue;
			}
			boolean isAllowPre = true;
			//归档标记
			List<EMM_PurchaseRequisitionDtl> purchaseRequisitionDtlLsit = purchaseRequisition.emm_purchaseRequisitionDtls();
			// A failing line does not stop the loop, so one requisition can log several messages;
			// any failure clears isAllowPre.
			for(EMM_PurchaseRequisitionDtl purchaseRequisitionDtl : purchaseRequisitionDtlLsit) {
				EDA_PurReq_Tran_OMEX omex = EntityUtil.filterOne(OMEXList, EntityUtil.toMap("DocumentTypeID", purHead.getDocumentTypeID(),"ItemCategoryID",purchaseRequisitionDtl.getItemCategoryID()));
				// A line with no rule for its document type and item category fails and skips its
				// remaining checks.
				if(omex == null) { ArchiveContext.pushArchivingLogMessage(purHead.getSOID(),purHead.getDocumentNumber(), MessageFacade.getMsgContent("PURCHASEREQUISITIONARCHIVE001",purchaseRequisitionDtl.getSequence()),  2);isAllowPre = false; continue;	}
				// Age counts from the last modify time, or from the creation time when there is
				// none, up to now. For example, modified 10 days ago with ResidenceDay1 of 30
				// gives 10 < 30, and the line fails.
				int days = ERPDateUtil.betweenDays(purHead.getModifyTime() != null ? purHead.getModifyTime() :  purHead.getCreateTime(),ERPDateUtil.getNowTime());
				if(days < omex.getResidenceDay1()) { ArchiveContext.pushArchivingLogMessage(purHead.getSOID(),purHead.getDocumentNumber(), MessageFacade.getMsgContent("PURCHASEREQUISITIONARCHIVE003",purchaseRequisitionDtl.getSequence()),  2); isAllowPre = false; continue; }
				// Only item status 2 passes. This is the last check, so it clears the flag without
				// continue.
				if(purchaseRequisitionDtl.getStatusItem() != 2) {ArchiveContext.pushArchivingLogMessage(purHead.getSOID(),purHead.getDocumentNumber(), MessageFacade.getMsgContent("PURCHASEREQUISITIONARCHIVE005",purchaseRequisitionDtl.getSequence()),  2);	isAllowPre = false;}
			}
			if(isAllowPre) { 
				ArchiveContext.pushArchivingLogMessage(purHead.getSOID(),purHead.getDocumentNumber(), MessageFacade.getMsgContent("PURCHASEREQUISITIONARCHIVE004"), 1);
				// In a test run the success is logged, but nothing is changed or saved.
				if(!isTest) {       	
					purchaseRequisition.setIsDeleted(1);
					// Persists the whole requisition document with IsDeleted set to 1, which makes
					// it eligible for process.
					MidContextTool.saveObject(purchaseRequisition.document);
	            }  
			}
		}
	}
	
	@Override
	public ArchivingProcessResult process(SqlString archiveFilter, String formKey, boolean isTest, String sessionCaption, String docJsonString) throws Throwable {	
		SqlString sqlString = new SqlString();
		sqlString.append("select distinct ","Head.","SOID",",","Head.","DocumentNumber")
		.append(" from ").append("EMM_PurchaseRequisitionHead"," Head inner join ","EMM_PurchaseRequisitionDtl"," Dtl on Dtl.soid=Head.soid")
		.append(" where ").append(archiveFilter).append(" Order By Head.").append("DocumentNumber");
		DataTable result = this.getMidContext().getResultSet(sqlString);
		// Unlike preProcess, an empty rules list ends process at once, before the empty-selection
		// check, and returns the shared result.
		List<EDA_PurReq_Tran_OMEX> OMEXList = EDA_PurReq_Tran_OMEX.loader(this.getMidContext()).loadList();
		if(CollectionUtils.isEmpty(OMEXList)) { 
			ArchiveContext.pushArchivingLogMessage(0L, "", MessageFacade.getMsgContent("PURCHASEREQUISITIONARCHIVE000"), 2);
			return ArchiveContext.getArchivingProcessResult(); 
		}
		if(result == null || result.size() == 0){ 
			ArchiveContext.pushArchivingLogMessage(0L, "", MessageFacade.getMsgContent("ARCHIVENORMAL000"), 2);
			return ArchiveContext.getArchivingProcessResult(); 
		}
		for(int rowIndex = 0;rowIndex < result.size(); rowIndex++) {
			Long soid = result.getLong(rowIndex, "SOID");
			MM_PurchaseRequisition purchaseRequisition = MM_PurchaseRequisition.load(this.getMidContext(), soid);
			EMM_PurchaseRequisitionHead purHead = purchaseRequisition.emm_purchaseRequisitionHead();
			// Requisitions not yet flagged deleted are logged and skipped.
			if(purHead.getIsDeleted() == 0){ ArchiveContext.pushArchivingLogMessage(purHead.getSOID(),purHead.getDocumentNumber(), MessageFacade.getMsgContent("PURCHASEREQUISITIONARCHIVE006"),2); continue; }
			boolean isAllowProcess = true;
			//归档
			List<EMM_PurchaseRequisitionDtl> purchaseRequisitionDtlLsit = purchaseRequisition.emm_purchaseRequisitionDtls();
			for(EMM_PurchaseRequisitionDtl purchaseRequisitionDtl : purchaseRequisitionDtlLsit) {
				EDA_PurReq_Tran_OMEX omex = EntityUtil.filterOne(OMEXList,EntityUtil.toMap("DocumentTypeID",purHead.getDocumentTypeID(),"ItemCategoryID",purchaseRequisitionDtl.getItemCategoryID()));
				if(omex == null) { ArchiveContext.pushArchivingLogMessage(purHead.getSOID(), purHead.getDocumentNumber(), MessageFacade.getMsgContent("PURCHASEREQUISITIONARCHIVE001",purchaseRequisitionDtl.getSequence()),2); isAllowProcess = false; continue;	}
				int days = ERPDateUtil.betweenDays(purHead.getModifyTime() != null ? purHead.getModifyTime() : purHead.getCreateTime(),ERPDateUtil.getNowTime());
				// Same age measure as in preProcess, but compared with ResidenceDay2 instead of
				// ResidenceDay1.
				if(days < omex.getResidenceDay2()) { ArchiveContext.pushArchivingLogMessage(purHead.getSOID(), purHead.getDocumentNumber(),MessageFacade.getMsgContent("PURCHASEREQUISITIONARCHIVE003",purchaseRequisitionDtl.getSequence()),  2); isAllowProcess = false; continue; }
				// A line blocks when some quantity has been pushed but not the full base quantity.
				// For example, with base 10, pushed 4 blocks, while pushed 0 or 10 passes.
				if(purchaseRequisitionDtl.getPushedBaseQuantity().compareTo(BigDecimal.ZERO) > 0 && !purchaseRequisitionDtl.getBaseQuantity().equals(purchaseRequisitionDtl.getPushedBaseQuantity())) {
					ArchiveContext.pushArchivingLogMessage(purHead.getSOID(), purHead.getDocumentNumber(), MessageFacade.getMsgContent("PURCHASEREQUISITIONARCHIVE007",purchaseRequisitionDtl.getSequence()), 2); isAllowProcess = false;
				}
			}
			// The requisition is added once, and only if none of its lines failed.
			if(isAllowProcess) { ArchiveContext.pushArchivingResultData(purHead.getSOID(),purHead.getDocumentNumber());}
		}
		return ArchiveContext.getArchivingProcessResult();
	}
}
