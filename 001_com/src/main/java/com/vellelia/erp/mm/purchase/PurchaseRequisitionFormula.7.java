package com.vellelia.erp.mm.purchase;

import com.vellelia.erp.billentity.EMM_ContractHead;
import com.vellelia.erp.billentity.EMM_PADSuppliersQuery;
import com.vellelia.erp.billentity.EMM_PR_SourceDtl;
import com.vellelia.erp.billentity.EMM_PurchaseInfoRecordHead;
import com.vellelia.erp.billentity.EMM_PurchaseRequisitionDtl;
import com.vellelia.erp.billentity.MM_PADSuppliersQuery;
import com.vellelia.erp.billentity.MM_PurchaseRequisition;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.mm.masterdata.SupplyListFormula;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.struct.abstractdatatable.SortCriteria;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.usrpara.Paras;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class PurchaseRequisitionFormula extends EntityContextAction{
	public Long getVendorID(Long l_infoRecordID,Long l_contractID)throws Throwable{
		 EMM_PurchaseInfoRecordHead infoRecordHead;
		 Long iLong = 0L;
		 // A contract vendor takes precedence: when both IDs are positive, the info record vendor
		 // is overwritten. The result is 0 when neither ID is positive or neither head loads.
		 if(l_infoRecordID > 0 ){
			  infoRecordHead = 
					 EMM_PurchaseInfoRecordHead.loader(getMidContext()).OID(l_infoRecordID).load();
			  if(null != infoRecordHead){
				  iLong = infoRecordHead.getVendorID();  
			   }	
		 }
		 if( l_contractID > 0){
			 EMM_ContractHead conHead = 
					 EMM_ContractHead.loader(_context).OID(l_contractID).load();
			  if(null != conHead){
				  iLong = conHead.getVendorID();
			  }
		 }
		 
		return iLong;
		 
	 }
	/**
	 * 清除选中行的供应商分配，并设置询价标识
	 * @param iSource 1-保留已分配供应商为辅助供应商并标识为2，其他-标识为1
	 * @throws Throwable
	 */
	@FunctionSetValue
	public void setNoVendor(Long iSource) throws Throwable{
		MM_PADSuppliersQuery padho = MM_PADSuppliersQuery.parseEntity(getMidContext());
		List<EMM_PADSuppliersQuery> dtls = padho.emm_pADSuppliersQuerys();
		for (EMM_PADSuppliersQuery dtl : dtls) {
			Long dtl_OID = dtl.getOID();
			Long prSOID = dtl.getSOID();
			int Select_NODB = dtl.getSelect_NODB();
			// 选择
			if(Select_NODB == 1){
				// 获取当前单据行
				MM_PurchaseRequisition billPR = MM_PurchaseRequisition.loader(_context).BillID(prSOID).load();
				// A missing bill or line ends the whole loop. Rows handled before it were already
				// saved one by one, and rows after it stay unchanged.
				if(null == billPR)
					return;
				EMM_PurchaseRequisitionDtl prDtl = billPR.emm_purchaseRequisitionDtl(dtl_OID);
				if(null == prDtl)
					return;
				// Mode 1 keeps the current fixed vendor as assist vendor with flag 2. Any other
				// value only sets flag 1. In both cases the row then loses its info record,
				// vendor, organization, unit and agreement.
				if(iSource == 1){
					// 已经分配的供应商
					prDtl.setAssistFixedVendorID(prDtl.getFixedVendorID());
					prDtl.setRfqIdentifying(2);
				}else{
					prDtl.setRfqIdentifying(1);
				}
				// The delivery date is read before the clears and written back afterwards, so the
				// row keeps its date whatever the setters in between do to it.
				Long tmpDate = prDtl.getDeliveryDate();
				prDtl.setInfoRecordID(0L);
				prDtl.setFixedVendorID(0L);
				prDtl.setPurchasingOrganizationID(0L);
				prDtl.setOrderUnitID(0L);
				prDtl.setAgreementID(0L);
				prDtl.setAgreementItem(0);
				prDtl.setDeliveryDate(tmpDate);
				this.setArrangement(prDtl,true);
				
				// Each selected row is loaded and saved on its own, so a bill with several
				// selected lines is loaded and saved once per line.
				directSave(billPR);
			}
		}
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void setProcessingAllocation()throws Throwable{
		RichDocument document = _context.getRichDocument();		
		MM_PADSuppliersQuery padho = (MM_PADSuppliersQuery)MM_PADSuppliersQuery.parseEntity(this.getMidContext());
		List <EMM_PADSuppliersQuery> dtls = padho.emm_pADSuppliersQuerys();
//		判断选择参照采购信息记录，还是询价单
//		选择行记录
		Long lVendor = 0L;
		Long lVendor1 = 0L;
		StringBuilder sbPRsoid = new StringBuilder();
		StringBuilder sbPRoid = new StringBuilder();
		StringBuilder sbPRsoid1 = new StringBuilder();
		StringBuilder sbPRoid1 = new StringBuilder();
		sbPRsoid.append("{");
		sbPRoid.append("{");
		sbPRsoid1.append("{");
		sbPRoid1.append("{");
		for (EMM_PADSuppliersQuery dtl: dtls) {
			Long dtl_OID = dtl.getOID();
			Long prSOID = dtl.getSOID();
			int Select_NODB = dtl.getSelect_NODB();
			// 选择
			if(Select_NODB == 1){
				// 获取当前单据行
				MM_PurchaseRequisition billPR = MM_PurchaseRequisition.loader(_context).BillID(prSOID).load();
				if(null == billPR)
					return;
				EMM_PurchaseRequisitionDtl prDtl = billPR.emm_purchaseRequisitionDtl(dtl_OID);
				if(null == prDtl)
					return;
				
				Long fixedVendorID = prDtl.getFixedVendorID();
				int rfqIdentifying = prDtl.getRfqIdentifying();
				Long assistFixedVendorID = prDtl.getAssistFixedVendorID();
				
				// A selected row must have either a fixed vendor or an RFQ flag. A row that has
				// both matches neither branch below and is passed over without error.
				if(fixedVendorID == 0 && rfqIdentifying == 0)
					throw new Exception("请选择已经分配供应商或者标记没有供应商的采购申请");
				
				// All order rows must share one fixed vendor. The first such row sets lVendor, and
				// any later row with a different vendor aborts the whole action before any dialog
				// is opened.
				if(fixedVendorID > 0 && rfqIdentifying == 0){
					if(lVendor > 0){
						if(lVendor.equals(fixedVendorID))
							;
						else{
							throw new Exception("请选择同一个供应商");
						}
					}					
					lVendor = fixedVendorID;
					// IDs are appended with a trailing comma. Two lines of bill 12 give "{12,12,}"
					// here, and the repeated SOID is collapsed later when the order is created.
					sbPRsoid.append(prDtl.getSOID());
					sbPRsoid.append(",");
					sbPRoid.append(prDtl.getOID());
					sbPRoid.append(",");
				}	
				// RFQ rows are grouped by the assist vendor that setNoVendor kept, under the same
				// one-vendor rule.
				if(rfqIdentifying > 0 && fixedVendorID == 0){
					if(lVendor1 > 0){
						if(lVendor1.equals(assistFixedVendorID))
							;
						else{
							throw new Exception("请选择同一个供应商");
						}
					}
					lVendor1 = assistFixedVendorID;
					sbPRsoid1.append(prDtl.getSOID());
					sbPRsoid1.append(",");
					sbPRoid1.append(prDtl.getOID());
					sbPRoid1.append(",");
				}
			}
		}
		sbPRsoid.append("}");
		sbPRoid.append("}");
		sbPRsoid1.append("}");
		sbPRoid1.append("}");
		// Each builder starts as "{" and is closed with "}", so an empty list is "{}" (length 2)
		// and one row gives at least "{7,}" (length 4). A length above 3 therefore means at least
		// one RFQ row was collected, and order rows and RFQ rows cannot be sent in one call.
		if(lVendor > 0 && sbPRsoid1.length() > 3)
			throw new Exception("不能同时创建询价单和采购订单。");
		
		if(lVendor > 0){
			String sPRsoid = sbPRsoid.toString();
			String sPRoid = sbPRoid.toString();
			String sDocSourceOrder ="Macro_SearchVerndor("+lVendor+","+sPRsoid+","+sPRoid+")";
			JSONObject resultOrder = new JSONObject();
			resultOrder.put("FormKey", "MM_PurchaseRequisition2Order");
			resultOrder.put("OnLoad", sDocSourceOrder);
			document.appendUICommand(new UICommand("ERPShowModal", resultOrder));
		}
		
		if(sbPRsoid1.length() > 3){
			String sPRsoid1 = sbPRsoid1.toString();
			String sPRoid1 = sbPRoid1.toString();
			String sDocSourceRfq = "Macro_SearchVerndor("+lVendor1+","+sPRsoid1+","+sPRoid1+")";
			JSONObject result = new JSONObject();
			result.put("FormKey", "MM_Requistion2Quotation");
			result.put("OnLoad", sDocSourceRfq);
			document.appendUICommand(new UICommand("ERPShowModal", result));
		}
	}
	
	/**
	 * 采购凭证下推的WFMapMultBill
	 * @param supplierID
	 * @param soidlist
	 * @param oidlist
	 * @param docTypeId
	 * @param docDate
	 * @param purGroupId
	 * @param purOrgId
	 * @throws Throwable
	 */
	public void wfMapCreatePurchaseRequisition(Long supplierID, String soidlist, String oidlist, Long docTypeId, Long docDate, Long purGroupId, Long purOrgId) throws Throwable
	{
		String mapKey = "MM_PurchaseRequisition2MM_PurchaseOrder";
		RichDocument newDoc = MidContextTool.newDocument(this.getMidContext(), "MM_PurchaseOrder");

		newDoc.setHeadFieldValue("DocumentTypeID", docTypeId);
		newDoc.setHeadFieldValue("DocumentDate", docDate);
		newDoc.setHeadFieldValue("PurOrganizationID", purOrgId);
		newDoc.setHeadFieldValue("VendorID", supplierID);
		newDoc.setHeadFieldValue("PurchasingGroupID", purGroupId);
		// The last character is dropped before parsing, so oidlist is expected to end with one
		// separator, as in "5,9,".
		oidlist = toIDList(oidlist.substring(0, oidlist.length()-1));
		StringBuilder sosoidlist = new StringBuilder();
		Set<Long> soidSet = new HashSet<Long>();
		// SOIDs repeat when several lines come from one bill, and the set collapses them:
		// "12,12,15" gives "12" and "15" in no fixed order. String.split drops trailing empty
		// strings, so a trailing comma is harmless here.
		String[] strArray = soidlist.split(",");
        for (String e : strArray)
        	soidSet.add(Long.valueOf(e));
        Iterator<Long> iter = soidSet.iterator();
        while (iter.hasNext()) {
        	sosoidlist.append(iter.next());
        	if (iter.hasNext())
        		sosoidlist.append(",");
        }

		// Both ID lists are pasted into the formula text. The Long parsing above is what limits
		// them to digits and commas.
		newDoc.evaluate("WFMapMultBill('" + mapKey + "','SOID IN('&'" + sosoidlist.toString() + "'&')','OID IN('&'" + oidlist + "'&')','','',false)", "采购申请下推采购订单");

		JSONObject result = new JSONObject();
		result.put("formKey", "MM_PurchaseOrder");
		result.put("doc", newDoc.toJSON());
		this.getDocument().appendUICommand(new UICommand("NewFormShow", result));	
	}

	
	/**
	 * 询价凭证下推的WFMapMultBill
	 * @param supplierID
	 * @param soidlist
	 * @param oidlist
	 * @param quoationType
	 * @param quoationDate
	 * @param quoationDeadline
	 * @param purGroupId
	 * @param purOrgId
	 * @throws Throwable
	 */
	public void wfMapCreateRequestForQuotation(Long supplierID, String soidlist, String oidlist, Long quoationType, Long quoationDate, 
			Long quoationDeadline, Long purGroupId, Long purOrgId) throws Throwable
	{
		String mapKey = "MM_PurchaseRequisition2MM_RequestForQuotation";
        Paras paras = new Paras();
        paras.put("T_Code", "ME41");
		// The list is trimmed and re-parsed as for purchase orders. The cleaned list is also given
		// to the new document as BillOID and sent back with the command as para.
		oidlist = toIDList(oidlist.substring(0, oidlist.length()-1));
        paras.put("BillOID", oidlist);
		RichDocument newDoc = MidContextTool.newDocument(this.getMidContext(), "MM_RequestForQuotation", paras);

		newDoc.setHeadFieldValue("RFQDate", quoationDate);
		newDoc.setHeadFieldValue("RFQTypeID", quoationType);
		newDoc.setHeadFieldValue("QuotationDeadlineDate", quoationDeadline);
		newDoc.setHeadFieldValue("VendorID", supplierID);
		newDoc.setHeadFieldValue("PurchasingGroupID", purGroupId);
		newDoc.setHeadFieldValue("PurchasingOrganizationID", purOrgId);
		StringBuilder sosoidlist = new StringBuilder();
		Set<Long> soidSet = new HashSet<Long>();
		String[] strArray = soidlist.split(",");
        for (String e : strArray)
        	soidSet.add(Long.valueOf(e));
        Iterator<Long> iter = soidSet.iterator();
        while (iter.hasNext()) {
        	sosoidlist.append(iter.next());
        	if (iter.hasNext())
        		sosoidlist.append(",");
        }
        
		newDoc.evaluate("WFMapMultBill('" + mapKey + "','SOID IN('&'" + sosoidlist + "'&')','OID IN('&'" + oidlist + "'&')','','',false)", "采购申请下推询价单");
		JSONObject result = new JSONObject();
		result.put("formKey", "MM_RequestForQuotation");
		result.put("doc", newDoc.toJSON());
		result.put("para", paras.toJSON());
		this.getDocument().appendUICommand(new UICommand("NewFormShow", result));
	}
	
	@FunctionGetValueScope({FunctionGetValueScopeType.Document,FunctionGetValueScopeType.ParentDocument})
	public void setParentFormShow() throws Throwable{
		RichDocument document = _context.getRichDocument();
		document.setCloseFlag(true);
		RichDocument parentDocument = _context.getParentDocument();
	}
	
	@FunctionGetValueScope({FunctionGetValueScopeType.Document,FunctionGetValueScopeType.ParentDocument})
	public void setPurchaseRequisition2Order(Long purchageRequisitionID, String dtlSOIDs, String dtlOIDs, Long purDocType, 
			Long docDate, Long purGroupID, Long purOrgID) throws Throwable{
		RichDocument document = _context.getRichDocument();
		RichDocument parentDocument = _context.getParentDocument();
		document.setCloseFlag(true);
		
		
		MM_PADSuppliersQuery pADSup = MM_PADSuppliersQuery.parseDocument(parentDocument);
		RichDocumentContext richdoc = _context.getParentContextEnsure();
		richdoc.setParas("venderID", purchageRequisitionID);
		richdoc.setParas("billID", dtlSOIDs);
		richdoc.setParas("billOID", dtlOIDs);
		richdoc.setParas("documentType", purDocType);
		richdoc.setParas("documentDate", docDate);
		richdoc.setParas("purchasingGroupID", purGroupID);
		richdoc.setParas("purOrganizationID", purOrgID);
		
		boolean delflag = false;
		// One trailing character is removed before splitting. Each line is marked 1 for the
		// purchase order path, while setRequistion2Quotation marks 2.
		String [] oids = dtlOIDs.substring(0, dtlOIDs.length()-1).split(",");		
		for(String oid:oids){
			pADSup.setHandAllocationIdentifiers(Long.valueOf(oid), 1);
			delflag = true;
		}
		// The macro runs only after at least one row was marked.
		if(delflag){
			parentDocument.evaluate("Macro_HandAllocationIdentifiers()","创建采购订单");
		}		
		parentDocument.evaluate("Macro_SetVendorCount()","设置多供应商");
		parentDocument.addDirtyTableFlag("EMM_PADSuppliersQuery");
	}
	

	
	@FunctionGetValueScope({FunctionGetValueScopeType.Document,FunctionGetValueScopeType.ParentDocument})
	public void setRequistion2Quotation(Long purchageReuisitonID, String billID, String billOID, Long rFQType, 
										Long rFQDate, Long quotationDeadline, Long purChasingGroupID, Long purChasingOrganizationID) throws Throwable{
		RichDocument document = _context.getRichDocument();
		RichDocument parentDocument = _context.getParentDocument();
		document.setCloseFlag(true);
		
		MM_PADSuppliersQuery pADSup = MM_PADSuppliersQuery.parseDocument(parentDocument);
		RichDocumentContext richdoc = _context.getParentContextEnsure();
		richdoc.setParas("assistFixedVendorID", purchageReuisitonID);
		richdoc.setParas("rfqbillID", billID);
		richdoc.setParas("rfqbillOid", billOID);
		richdoc.setParas("rFQTypeID", rFQType);
		richdoc.setParas("rFQDate", rFQDate);
		richdoc.setParas("quotationDeadline", quotationDeadline);
		richdoc.setParas("purchasingGroupID", purChasingGroupID);
		richdoc.setParas("PurchasingOrganizationID", purChasingOrganizationID);
		
		boolean delflag = false;
		String [] rfqids = billOID.substring(0, billOID.length()-1).split(",");		
		for(String rfqid:rfqids){
			// 2 marks rows sent to RFQ; the order path uses 1.
			pADSup.setHandAllocationIdentifiers(Long.valueOf(rfqid), 2);
			delflag = true;
		}
		if(delflag){
			parentDocument.evaluate("Macro_HandAllocationIdentifiers()","创建询价单");
		}		
		parentDocument.evaluate("Macro_SetVendorCount()","设置多供应商");
		parentDocument.addDirtyTableFlag("EMM_PADSuppliersQuery");
	}
	
	/**
	 * 排序
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void setOrderBy(Long orderByField) throws Throwable {
		RichDocument document = _context.getRichDocument();
		DataTable maindt = document.getDataTable("EMM_PADSuppliersQuery");
		SortCriteria[] crites = null;
		// Values 1 to 8 pick the sort keys, all ascending, with the first key as the primary one.
		if (orderByField == 1){
			crites = new SortCriteria[2];
			crites[0] = new SortCriteria("DocumentNumber",true);
			crites[1] = new SortCriteria("Sequence",true);
		}else if (orderByField == 2){
			crites = new SortCriteria[3];
			crites[0] = new SortCriteria("PurchasingGroupID",true);
			crites[1] = new SortCriteria("MaterialID",true);
			crites[2] = new SortCriteria("DeliveryDate",true);
		}else if (orderByField == 3){
			crites = new SortCriteria[2];
			crites[0] = new SortCriteria("PurchasingGroupID",true);
			crites[1] = new SortCriteria("PlantID",true);
		}else if (orderByField == 4){
			crites = new SortCriteria[2];
			crites[0] = new SortCriteria("ReleaseDate",true);
			crites[1] = new SortCriteria("PlantID",true);
		}else if (orderByField == 5){
			crites = new SortCriteria[1];
			crites[0] = new SortCriteria("MaterialGroupID",true);
		}else if (orderByField == 6){
			crites = new SortCriteria[2];
			crites[0] = new SortCriteria("PlantID",true);
			crites[1] = new SortCriteria("MRPControllerID",true);
		}else if (orderByField == 7){
			crites = new SortCriteria[1];
			crites[0] = new SortCriteria("MaterialID",true);
		}else if (orderByField == 8){
			crites = new SortCriteria[1];
			crites[0] = new SortCriteria("FixedVendorID",true);
		}
		maindt.setSort(crites);
		maindt.sort();
		document.setDataTable("EMM_PADSuppliersQuery", maindt);
		document.addDirtyTableFlag("EMM_PADSuppliersQuery");
	}
	
	/**
	 *  删除数据源明细
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void cancelSourcesList() throws Throwable{
		MM_PurchaseRequisition pr = MM_PurchaseRequisition.parseDocument(this.getDocument());
		Long curOID = this.getDocument().getCurrentOID("EMM_PurchaseRequisitionDtl");
		deleteSourceDtlsByPOID(pr,curOID);
	}
	/**
	 * 
	 * @param pr
	 * @param curOID 当前OID
	 * @throws Throwable
	 */
	private void deleteSourceDtlsByPOID(MM_PurchaseRequisition pr,Long curOID) throws Throwable{
		List<EMM_PR_SourceDtl> dtls = pr.emm_pR_SourceDtls();
		for (EMM_PR_SourceDtl dtl : dtls) {
			// Every source line whose parent is the current requisition line is removed. Source
			// lines of other requisition lines stay.
			if(dtl.getPOID().equals(curOID)){
				pr.deleteEMM_PR_SourceDtl(dtl);
			}
		}
	}
	
	/**
	 * 设置数据源明细表
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public int settingVendorSources()throws Throwable{
		Long curOID = this.getDocument().getCurrentOID("EMM_PurchaseRequisitionDtl");
		MM_PurchaseRequisition pr = (MM_PurchaseRequisition)MM_PurchaseRequisition.parseDocument(this.getDocument());
		int retVal = 0;
		if(null == pr)
			return retVal;		
		// A missing document returns 0 before the row check, and a zero current OID throws.
		if(curOID == 0)
			throw new Exception("未选择有效数据");
		EMM_PurchaseRequisitionDtl prDtl = pr.emm_purchaseRequisitionDtl(curOID);
		if(null != pr && null != prDtl){
			// A fresh map is passed on each call, so nothing carries over between calls.
			retVal =  findSupplyForRequisition(pr, prDtl, new HashMap<>(), true);
		}
		return retVal;
	}
	
	/**
	 * 按配额安排设置供应商
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public int setVendorByQuotaArrangement()throws Throwable{
		Long curOID = this.getDocument().getCurrentOID("EMM_PurchaseRequisitionDtl");
		MM_PurchaseRequisition pr = MM_PurchaseRequisition.parseDocument(this.getDocument());
		if(null == pr)
			return 0;
		if(curOID == 0)
			throw new Exception("未选择有效数据");
		// A current OID that matches no line returns 0 without searching.
		if(null == pr.emm_purchaseRequisitionDtl(curOID))
			return 0;
		return new SupplyListFormula(this.getMidContext()).findSupplyForPurchaseRequisition(1, null, null);
	}

	/**
	 * 按货源清单为当前采购申请行设置供应商
	 * @throws Throwable
	 */
	public int setVendorBySourcelist(Long materialID, Long plantID, Long purchasingOrgID, Long currencyID, Long documentDate)throws Throwable{
		int retVal = 0;
		Long curOID = this.getDocument().getCurrentOID("EMM_PurchaseRequisitionDtl");
		if(curOID == 0)
			throw new Exception("未选择有效数据");
		MM_PurchaseRequisition pr = (MM_PurchaseRequisition)MM_PurchaseRequisition.parseDocument(this.getDocument());
		if(null == pr)
			return retVal;
		EMM_PurchaseRequisitionDtl prDtl = pr.emm_purchaseRequisitionDtl(curOID);
		if(null == pr || null == prDtl)
			return retVal;
		
		retVal = findSupplyBySourceList(pr,materialID,plantID,purchasingOrgID,currencyID,curOID);
		return retVal;
		
	}

	/**
	 * Every element is re-parsed as a Long, so only digits and commas leave this method. For
	 * example, "012,5" becomes "12,5". An empty element or any non-numeric text throws
	 * NumberFormatException.
	 */
	private static String toIDList(String ids) {
		StringBuilder sb = new StringBuilder();
		for (String e : ids.split(",")) {
			if (sb.length() > 0)
				sb.append(",");
			sb.append(Long.valueOf(e));
		}
		return sb.toString();
	}

}
