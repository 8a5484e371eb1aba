package com.vellelia.erp.mm.purchase;

import com.vellelia.erp.billentity.EMM_GoodsReceiptDtl;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EMM_PurchaseOrderHead;
import com.vellelia.erp.billentity.EMM_ReservationDtl;
import com.vellelia.erp.billentity.EPP_ProductionOrder;
import com.vellelia.erp.billentity.MM_DocumentLeadMSEG;
import com.vellelia.erp.billentity.MM_GoodsReceipt;
import com.vellelia.erp.billentity.MM_MSEG;
import com.vellelia.erp.billentity.MoveType;
import com.vellelia.erp.billentity.T_Code;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.erp.config.ERPMetaFormUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.struct.abstractdatatable.SortCriteria;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.usrpara.Paras;

import java.math.BigDecimal;
import java.util.List;

public class MigoFormula extends EntityContextAction {
	
	
	
	private void fillStorageLocationForDocument(Long tCodeID,RichDocument rdMigo,Long headBillID,Long storageLocationID) throws Throwable
	{
		// A storage location of 0 or less leaves the document unchanged.
		if(storageLocationID <= 0)
			return;
		
		T_Code tCode = T_Code.load(getMidContext(), tCodeID);
		// T-code comparison ignores case. MB1B writes the receiving storage location in
		// EMM_AllocateDtl; other T-codes write it in EMM_MaterialDocument.
		boolean isMB1B = tCode.getCode().equalsIgnoreCase("MB1B");
		String tableKey = "";
		String destFieldKey = "";
		if(isMB1B)
		{
			tableKey = "EMM_AllocateDtl";
			destFieldKey = "ToStorageLocationID";
		}
		else
		{	
			tableKey = "EMM_MaterialDocument";
			destFieldKey = "StorageLocationID";
		}
		setValueForMatchingRows(rdMigo, headBillID, tableKey, isMB1B, destFieldKey, storageLocationID);
	}
	private void fillReason4MovementForDocument(Long tCodeID,RichDocument rdMigo,Long headBillID,Long reason4MovementID) throws Throwable
	{
		if(reason4MovementID <= 0)
			return;
		T_Code tCode = T_Code.load(getMidContext(), tCodeID);
		boolean isMB1B = tCode.getCode().equalsIgnoreCase("MB1B");
		String tableKey = "";
		String destFieldKey = "";
		// Reason for movement is never written for MB1B.
		if(isMB1B)
		{
			return;
		}
		else
		{	
			tableKey = "EMM_MaterialDocument";
			destFieldKey = "Reason4MovementID";
		}
		setValueForMatchingRows(rdMigo, headBillID, tableKey, isMB1B, destFieldKey, reason4MovementID);
	}
	
	private void setValueForMatchingRows(RichDocument rdMigo, Long headBillID,String tableKey,boolean isMB1B,
			String destFieldKey,Object destFieldValue) throws Throwable
	{
		DataTable dtMSEG = rdMigo.getDataTable(tableKey);
		if(dtMSEG.size() <= 0)
			return;
		for(int i = 0 , n = dtMSEG.size() - 1 ; i <= n ; i++)
		{
			int dtlOID = dtMSEG.getBookmark(i);
			boolean isSetValue = false;
			//MB1B
			if(isMB1B)
			{
				// match by production order, purchase order or reservation
				Long ppOrderID = TypeConvertor.toLong(rdMigo.getHeadFieldValue("HeadSrcPPOrderID"));
				Long purchaseOrderID = TypeConvertor.toLong(rdMigo.getHeadFieldValue("HeadSrcPOBillID"));
				Long reservationDtlBillID = TypeConvertor.toLong(rdMigo.getHeadFieldValue("Reference2ReservationID"));
				// The match reads only head fields, so either every row of the table gets the
				// value or none does.
				if(ppOrderID.equals(headBillID) || purchaseOrderID.equals(headBillID) || reservationDtlBillID.equals(headBillID))
					isSetValue = true;
			}
			else
			{
				// match by production order, source bill or reservation
				Long ppOrderNo = TypeConvertor.toLong(rdMigo.getHeadFieldValue("HeadPPOrderNo"));
				Long billID = TypeConvertor.toLong(rdMigo.getHeadFieldValue("SrcUBBillID"));
				Long reservationDtlBillID = TypeConvertor.toLong(rdMigo.getHeadFieldValue("HeadReference2ReservationID"));
				if(ppOrderNo.equals(headBillID) || billID.equals(headBillID) || reservationDtlBillID.equals(headBillID))
					isSetValue = true;
			}
			if(isSetValue)
			{
				rdMigo.setValue(destFieldKey, dtlOID, destFieldValue);
			}
		}
	}
	
	private Long getPPOrderPlantID(Long ppOrderID) throws Throwable
	{
		Long productPlantID = 0l;
		// Returns 0 without loading when the order id is 0 or less.
		if(ppOrderID <= 0)
			return productPlantID;
		EPP_ProductionOrder ppOrder = EPP_ProductionOrder.load(getMidContext(), ppOrderID);
		productPlantID = ppOrder.getProductPlantID();
		return productPlantID;
	}


	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public String getParentViewBillKey()throws Throwable {
		// Returns an empty key when there is no parent document.
		if(getMidContext().getParentDocument() == null)
			return "";
		String parentViewBillKey = ERPMetaFormUtil.getSourceKey(getMidContext().getParentDocument().getMetaForm());
		return parentViewBillKey;
	}

	private void pushMSEGFromMaterialDocument()throws Throwable {
		Object oid = null;
		// Load MM_DocumentLeadMSEG entity corresponding to current document.
		MM_DocumentLeadMSEG documentLeadMSEG = MM_DocumentLeadMSEG.parseEntity(getMidContext());
		Long documentHeadID = documentLeadMSEG.getSrcBillID();
		if(documentHeadID <= 0)
			return;
		MM_MSEG mseg = MM_MSEG.load(getMidContext(), documentHeadID);
		//Get the first row,Do not loop here.
		if (mseg.emm_materialDocuments().size() == 0) {
			return;
		}

		EMM_MaterialDocument mDocument = (EMM_MaterialDocument) mseg.emm_materialDocuments().get(0);
		// The period is checked with the first row's company code and the lead posting date before
		// the new document is created.
		checkPeriodByCompanyCode(mDocument.getCompanyCodeID(), documentLeadMSEG.getPostingDate());

		Paras paras = new Paras();
		// The new document is created with _Refresh false, and its T-code and move type come from
		// the first source row.
		paras.put("_Refresh", false);
		paras.put("T_Code", T_Code.load(getMidContext(), mDocument.getTCodeID()).getCode());
		paras.put("HeadMoveTypeID", mDocument.getMoveTypeID()); 
		RichDocument rdMigo1 = newDocument("MM_MSEG", paras);

		rdMigo1.setHeadFieldValue("DocumentDate", documentLeadMSEG.getDocumentDate());
		rdMigo1.setHeadFieldValue("PostingDate", documentLeadMSEG.getPostingDate());
		rdMigo1.setHeadFieldValue("HeadMoveTypeID_NODB4Other", mDocument.getMoveTypeID());
		// Src bill id correspond to MBGM_Document-Document number
		rdMigo1.setHeadFieldValue("MSEG2MM_Document", documentHeadID);
	}

	private void pushMSEGFromReservation() throws Throwable {
		Object oid = null;
		MM_DocumentLeadMSEG documentLeadMSEG = MM_DocumentLeadMSEG.parseEntity(getMidContext());
		Paras paras = new Paras();
		paras.put("_Refresh", false);
		paras.put("T_Code", T_Code.load(getMidContext(), documentLeadMSEG.getTCodeID()).getCode());
		paras.put("HeadMoveTypeID", 0l); 
		RichDocument rdMigo = newDocument("MM_MSEG", paras);

		rdMigo.setHeadFieldValue("DocumentDate", documentLeadMSEG.getDocumentDate());
		rdMigo.setHeadFieldValue("PostingDate", documentLeadMSEG.getPostingDate());
		mapOrderCategory(rdMigo, TypeConvertor.toString("90"), documentLeadMSEG.getReservationID(),0,0);
		if (rdMigo.getDataTable("EMM_MaterialDocument").size() <= 3) {
			return;
		}
	}

	public void pushOne2Document() throws Throwable {
		MM_DocumentLeadMSEG documentLeadMSEG = MM_DocumentLeadMSEG.parseEntity(getMidContext());
		String orderCategory = TypeConvertor.toString(documentLeadMSEG.getLeadBillType());
		// Category "91" pushes nothing. "92" pushes from a material document and "90" from a
		// reservation. Any other category does nothing.
		if(!orderCategory.equalsIgnoreCase(TypeConvertor.toString("91")))
		{
			if(orderCategory.equalsIgnoreCase(TypeConvertor.toString("92")))
			{
				pushMSEGFromMaterialDocument();
			}
			else if(orderCategory.equalsIgnoreCase(TypeConvertor.toString("90")))
			{
				pushMSEGFromReservation();
			}
		}
	}
	
	/**
	 * Returns true on every path that completes. A lead type other than "90", "91" or "10" checks
	 * nothing.
	 */
	private boolean checkPeriodByLeadType(String lBilltype,Long srcBillID,Long pDate) throws Throwable
	{
		boolean result = true;
		if(lBilltype.equalsIgnoreCase(TypeConvertor.toString("90")))
		{
			List<EMM_ReservationDtl> reservationDtls = EMM_ReservationDtl.loader(getMidContext()).SOID(srcBillID).loadList();
			// For "90", only the plant of the first reservation row is checked, and an empty
			// reservation skips the check.
			if(reservationDtls == null || reservationDtls.size() == 0)
				return result;
			checkPeriod(reservationDtls.get(0).getPlantID(), pDate);
		}
		else if(lBilltype.equalsIgnoreCase(TypeConvertor.toString("91")))
		{
			EMM_PurchaseOrderHead pOrderHead = EMM_PurchaseOrderHead.load(getMidContext(), srcBillID);
			checkPeriodByCompanyCode(pOrderHead.getCompanyCodeID(), pDate);
		}
		else if(lBilltype.equalsIgnoreCase("10"))
		{
			// For "10", a production order id of 0 or less passes plant 0 to the period check.
			Long productPlantID = getPPOrderPlantID(srcBillID);
			checkPeriod(productPlantID, pDate);
		}
		return result;
	}

	/**
	 * MSEG Document,filter list of PP order or production order
	 * @throws Throwable
	 */
	public SqlString getMSEGPPOrderFilter(String orderCategory_,Long headPlantID_,Long tCodeID,Long moveTypeID) throws Throwable {
		// "1=1" matches every row and is returned where no restriction applies.
		SqlString condiSqlString = new SqlString().append("1=1");
		SqlString falseSqlString = new SqlString();
		// Without a plant or a move type, category "30" gets "1=2", which matches nothing. Every
		// other category gets an empty condition.
		if(headPlantID_ <=0 || moveTypeID <= 0)
		{
			if (orderCategory_.equalsIgnoreCase("30"))
				return new SqlString().append("1=2");
			return falseSqlString;
		}
		if (orderCategory_.equalsIgnoreCase("01")) { 
			return condiSqlString;
		}
		else if (orderCategory_.equalsIgnoreCase("04")) { 
			if(headPlantID_>0)
				return SqlString.format("PlantID=%?", headPlantID_);
			else
				return condiSqlString;
		}
		else if (orderCategory_.equalsIgnoreCase("06")) { 
			return condiSqlString;
		}
		// maintenance order
		else if (orderCategory_.equalsIgnoreCase("30")) {
			if(tCodeID<=0)
			{
				return falseSqlString;
			}
			SqlString tSqlString = new SqlString();
			
			T_Code tCode = T_Code.load(getMidContext(), tCodeID);
			
			if(tCode.getCode().equalsIgnoreCase("MB1A"))
			{
				tSqlString = SqlString.format(" SOID in(select a1.%s from %s a1,%s a2 WHERE a1.SOID=a2.SOID and (a1.%s = 'REL' AND a1.%s = 1) and (a2.%s = 'DLFL' AND a2.%s = 0))", 
						"SOID",
						"EGS_ObjectSystemStatus4Bill",
						"EGS_ObjectSystemStatus4Bill",
						"SystemStatusCode",
						"IsStatusSelect", 
						"SystemStatusCode",
					    "IsStatusSelect"
				);
			}
			else if(tCode.getCode().equalsIgnoreCase("MB31"))
			{
				MoveType moveType = MoveType.load(getMidContext(), moveTypeID);
				if(moveType.getCode().equalsIgnoreCase("101"))
				{	
					tSqlString =   SqlString.format(" SOID in(select a1.SOID from %s a1,%s a2,%s a3,%s a4 where a1.SOID = a2.SOID and a1.SOID=a3.SOID and a1.SOID = a4.SOID and (a1.%s='REL' and a1.%s=1) and (a2.%s='DLV' and a2.%s=0) and (a3.%s = 'DLFL' AND a3.%s = 0) and a4.%s = 1)",
							"EGS_ObjectSystemStatus4Bill",
							"EGS_ObjectSystemStatus4Bill",
							"EGS_ObjectSystemStatus4Bill",
							"EPM_MaintenanceOrderHead",
							"SystemStatusCode",
							"IsStatusSelect", 
							"SystemStatusCode",
						    "IsStatusSelect",
						    "SystemStatusCode",
							"IsStatusSelect",
							"IsRefurbishment"
					);
				}
				else if(moveType.getCode().equalsIgnoreCase("102") || moveType.getCode().equalsIgnoreCase("122"))
				{
					tSqlString = SqlString.format(" SOID in(select a1.SOID from  %s a1,%s a2,%s a3,%s a4 where a1.SOID = a2.SOID and a1.SOID=a3.SOID and a1.SOID = a4.SOID and (a1.%s='REL' and a1.%s=1) and ((a2.%s='PDLV' and a2.%s=1) or (a2.%s='DLV' and a2.%s=1)) and (a3.%s = 'DLFL' AND a3.%s = 0) and a4.%s = 1)",
							"EGS_ObjectSystemStatus4Bill",
							"EGS_ObjectSystemStatus4Bill",
							"EGS_ObjectSystemStatus4Bill",
							"EPM_MaintenanceOrderHead",
							"SystemStatusCode",
							"IsStatusSelect", 
							"SystemStatusCode",
						    "IsStatusSelect",
						    "SystemStatusCode",
							"IsStatusSelect",
							"SystemStatusCode",
							"IsStatusSelect",
							"IsRefurbishment"
							);
				}
			}
			else if(tCode.getCode().equalsIgnoreCase("MB1C"))
			{
				tSqlString = condiSqlString;
			}
			// A T-code other than MB1A, MB31 or MB1C, or an MB31 move type other than 101, 102 or
			// 122, returns an empty condition.
			return tSqlString;
		}
		else
		{
			if(tCodeID<=0)
			{
				return falseSqlString;
			}
			SqlString tSqlString = new SqlString();
			
			T_Code tCode = T_Code.load(getMidContext(), tCodeID);
			if(tCode.getCode().equalsIgnoreCase("MB1A"))
			{
				// Outside category "30", PREL is accepted as well as REL, and MB31 also requires
				// MaterialID > 0.
				tSqlString = SqlString.format(" SOID in(select a1.%s from %s a1,%s a2 WHERE a1.SOID=a2.SOID and ((a1.%s='REL' and a1.%s=1) or (a1.%s = 'PREL' AND a1.%s = 1)) and (a2.%s = 'DLFL' AND a2.%s = 0))", 
						"SOID",
						"EGS_ObjectSystemStatus4Bill",
						"EGS_ObjectSystemStatus4Bill",
						"SystemStatusCode",
						"IsStatusSelect",
						"SystemStatusCode",
						"IsStatusSelect", 
						"SystemStatusCode",
					    "IsStatusSelect"
				);
			}
			else if(tCode.getCode().equalsIgnoreCase("MB31"))
			{
				if(moveTypeID<=0)
				{
					return falseSqlString;
				}
				MoveType moveType = MoveType.load(getMidContext(), moveTypeID);
				if(moveType.getCode().equalsIgnoreCase("101"))
				{	
					tSqlString =   SqlString.format(" MaterialID >0 and SOID in(select a1.SOID from %s a1,%s a2,%s a3 where a1.SOID = a2.SOID and a1.SOID=a3.SOID and ((a1.%s='REL' and a1.%s=1) or (a1.%s = 'PREL' AND a1.%s = 1)) and (a2.%s='DLV' and a2.%s=0) and (a3.%s = 'DLFL' AND a3.%s = 0))",
							"EGS_ObjectSystemStatus4Bill",
							"EGS_ObjectSystemStatus4Bill",
							"EGS_ObjectSystemStatus4Bill",
							"SystemStatusCode",
							"IsStatusSelect",
							"SystemStatusCode",
							"IsStatusSelect", 
							"SystemStatusCode",
						    "IsStatusSelect",
						    "SystemStatusCode",
							"IsStatusSelect"
					);
				}
				else if(moveType.getCode().equalsIgnoreCase("102") || moveType.getCode().equalsIgnoreCase("122"))
				{
					tSqlString = SqlString.format(" MaterialID >0 and SOID in(select a1.SOID from  %s a1,%s a2,%s a3 where a1.SOID = a2.SOID and a1.SOID=a3.SOID and ((a1.%s='REL' and a1.%s=1) or (a1.%s = 'PREL' AND a1.%s = 1)) and ((a2.%s='PDLV' and a2.%s=1) or (a2.%s='DLV' and a2.%s=1)) and (a3.%s = 'DLFL' AND a3.%s = 0))",
							"EGS_ObjectSystemStatus4Bill",
							"EGS_ObjectSystemStatus4Bill",
							"EGS_ObjectSystemStatus4Bill",
							"SystemStatusCode",
							"IsStatusSelect",
							"SystemStatusCode",
							"IsStatusSelect", 
							"SystemStatusCode",
						    "IsStatusSelect",
						    "SystemStatusCode",
							"IsStatusSelect",
							"SystemStatusCode",
							"IsStatusSelect"
							);
				}
			}
			else if(tCode.getCode().equalsIgnoreCase("MB1C"))
			{
				tSqlString = condiSqlString;
			}
			return tSqlString;
		}
		
	}
	
	
	
	
	/**
	 * MSEG edittable refresh push reverse data
	 * @throws Throwable
	 */
	@FunctionSetValue
	public void refreshPushReverseMSEGData() throws Throwable {
		MM_MSEG msegEntity = MM_MSEG.parseEntity(this.getMidContext());
		if (msegEntity.getHeadTCodeID() <= 0 )
		{
			return;
		}
		T_Code tCode = T_Code.load(this.getMidContext(), msegEntity.getHeadTCodeID());
		if (!(tCode.getCode().equalsIgnoreCase("MBST")))
		{
			return;
		}
		DataTable msegDataTable = this.getDocument().getDataTable("EMM_MaterialDocument");
		// Sorts ascending by SOID and then by Sequence before rows are visited.
		SortCriteria[] sortCriteria = new SortCriteria[2];
		sortCriteria[0] = new SortCriteria("SOID", true);
		sortCriteria[1] = new SortCriteria("Sequence", true);
		msegDataTable.setSort(sortCriteria);
		msegDataTable.sort();
		
		// Marks the material document table as changed.
		this.getDocument().addDirtyTableFlag("EMM_MaterialDocument");
		
		int isMB1B = 0;
		
		// Only the first row of the source MSEG decides whether reversal is blocked. That is the
		// case for a VL01N source with an outbound delivery, or a VL31N source with an inbound
		// delivery.
		MM_MSEG srcMSEGEntity = MM_MSEG.load(getMidContext(), msegEntity.getSrcMSEGBillID());
		EMM_MaterialDocument mDocument = (EMM_MaterialDocument) srcMSEGEntity.emm_materialDocuments().get(0);
		T_Code srcTCode = T_Code.load(getMidContext(), mDocument.getTCodeID());
		if ((srcTCode.getCode().equalsIgnoreCase("VL01N") && mDocument.getSrcOutboundDeliveryBillID() > 0 )
				|| (srcTCode.getCode().equalsIgnoreCase("VL31N") && mDocument.getSrcInboundDeliveryBillID()> 0)) {
			isMB1B = 1;
		}
		
		int size = msegDataTable.size();
		// Walks backwards so that delete(i) cannot shift rows still to be visited. SelectField is
		// copied from SelectRow_NODB before a reversed row is removed.
		for (int i = size - 1; i >= 0; i--) {
			msegDataTable.setInt(i, "SelectField", msegDataTable.getInt(i, "SelectRow_NODB"));
			if (msegDataTable.getInt(i, "IsReversed") == 1) {
				msegDataTable.delete(i);
			}
			// Runs once per row, so IsAllowReverse is set to 0 only when the table has at least
			// one row.
			if ( isMB1B == 1 )
			{
				this.getDocument().setHeadFieldValue("IsAllowReverse", 0);
			}
		}
	}
	
	/**
	 * Reset SubparentBillDtlID
	 * @throws Throwable
	 */
	public void setMSEGSubParentBillDtlID() throws Throwable {
		MM_MSEG msegEntity = MM_MSEG.parseEntity(this.getMidContext());
		if (msegEntity.getHeadTCodeID() <= 0 )
		{
			return;
		}
		T_Code tCode = T_Code.load(this.getMidContext(), msegEntity.getHeadTCodeID());
		if (!(tCode.getCode().equalsIgnoreCase("MBST")))
		{
			return;
		}
		
		DataTable msegDataTable = this.getDocument().getDataTable("EMM_MaterialDocument");
		int size = msegDataTable.size();
		for (int i = size - 1; i >= 0; i--) {
			// Only rows that have a PO sub line but no sub parent yet are changed. The sub parent
			// is the row of this document whose SrcMSEGBillDtlID equals the source row's
			// SubParentBillDtlID.
			if ( msegDataTable.getLong(i, "SrcPOSubBillDtlID") > 0 && msegDataTable.getLong(i, "SubParentBillDtlID") <= 0 ) {
				EMM_MaterialDocument srcMaterialDocument = EMM_MaterialDocument.load(getMidContext(), msegDataTable.getLong(i, "SrcMSEGBillDtlID"));
				if ( srcMaterialDocument != null && srcMaterialDocument.getSubParentBillDtlID().compareTo(0l) > 0 ) {
					List<EMM_MaterialDocument> rsMaterialDocument = msegEntity.emm_materialDocuments("SrcMSEGBillDtlID", srcMaterialDocument.getSubParentBillDtlID());
				    msegDataTable.setLong(i, "SubParentBillDtlID", rsMaterialDocument.get(0).getOID());
			    }
		    }
	    }
    }

	
    @FunctionSetValue
	public static SqlString get101MsegDataSql(Long srcPOBillID, Long sequence) {
		SqlString sql_select = SqlString.format(new SqlString().append("A.%s,A.%s,A.%s,A.%s,A.%s,A.%s,A.%s,A.%s,A.%s,A.%s,A.%s,A.%s,A.%s"), 
				   "OID",
				   "SOID",
				   "PlantID",
				   "MaterialID",
				   "BusinessQuantity",
				   "StorageLocationID",
				   "StockType",
				   "SrcPOBillDtlID",
				   "SrcPOBillID",
				   "OverPushGRQuantity122",
				   "OverWriteoffQuantity102",
				   "BusinessUnitID",
				   "BatchCode");
		
		// Values are bound as parameters, and only the column and table names are placed by
		// format.
		SqlString WHERE_s = new SqlString()
				.append(   " A.", "SrcPOBillID",  " = " ).appendPara(srcPOBillID)
				.append(   " AND A.", "DataBillKey",  " = " ).appendPara("MM_GoodsReceipt")
				.append(   " AND (A.", "BusinessQuantity",  " > A.", "OverWriteoffQuantity102", " OR A.", "IsReversed", "!= 1)" )
		   ;
		
		// A sequence of 0 means every sequence of the purchase order is returned.
		if (sequence.longValue() != 0) {
			WHERE_s.append(" AND A.", "Sequence", " = ").appendPara(sequence);
		}
		
		SqlString sql = SqlString.format(new SqlString().append("SELECT %s FROM %s A WHERE %s") ,
				                          sql_select, "EMM_MaterialDocument" , WHERE_s ) ;
		
		
   		return sql;
	}
    
    public static void main(String[] args) {
		SqlString  sql = get101MsegDataSql(10086l, 10084l) ;
		System.out.println(sql.getSql());
	}
    
    /**
     * MSEG page,view Button,then show 102 receipt write off data
     * @throws Throwable
     */
    @FunctionSetValue
    public void getshow102ReceiptWriteoffData(Long srcPOBillID, Long sequence) throws Throwable {
    	
    	SqlString sql = get101MsegDataSql(srcPOBillID, sequence);
		
		DataTable rs_dt = getMidContext().getResultSet("EMM_GoodsReceiptDtl", sql);
		
		MM_GoodsReceipt receiptEntity = MM_GoodsReceipt.parseDocument(getDocument());
		
		List<EMM_GoodsReceiptDtl> detailList =  receiptEntity.emm_goodsReceiptDtls();

		// Existing detail rows are removed last to first before the list is rebuilt from the query
		// result.
		for (int i = detailList.size() - 1; i >= 0; i--) {
			receiptEntity.deleteEMM_GoodsReceiptDtl( detailList.get(i));
		}
		
		for (int i = 0; i < rs_dt.size(); i++) {
			EMM_GoodsReceiptDtl newDetail = receiptEntity.newEMM_GoodsReceiptDtl();
			// Sequence is renumbered from 1 in result order.
			newDetail.setSequence( (i+1));
			newDetail.setPlantID(rs_dt.getLong(i, "PlantID"));
			newDetail.setMaterialID(rs_dt.getLong(i,"MaterialID"));
			newDetail.setBusinessUnitID(rs_dt.getLong(i,"BusinessUnitID"));
			// The open quantity is BusinessQuantity minus OverWriteoffQuantity102, for example 10
			// - 4 = 6.
			newDetail.setBusinessQuantity(rs_dt.getNumeric(i, "BusinessQuantity").subtract(rs_dt.getNumeric(i,"OverWriteoffQuantity102")));
			newDetail.setStorageLocationID(rs_dt.getLong(i, "StorageLocationID"));
			newDetail.setStockType(rs_dt.getInt(i,"StockType"));
			newDetail.setSrcPOBillDtlID(rs_dt.getLong(i, "SrcPOBillDtlID"));
			newDetail.setSrcPOBillID(rs_dt.getLong(i, "SrcPOBillID"));
			newDetail.setSrcSOID(rs_dt.getLong(i, "SOID"));
			newDetail.setSrcOID(rs_dt.getLong(i, "OID"));
			newDetail.setOverWriteoffQuantity102(rs_dt.getNumeric(i, "OverWriteoffQuantity102"));
			// The first row with a non-zero OverPushGRQuantity122 takes BusinessQuantity minus
			// that value instead, for example 10 - 3 = 7. It also gets its batch code, and then
			// the loop stops, so no later result rows are added.
			if (rs_dt.getNumeric(i,"OverPushGRQuantity122").compareTo(BigDecimal.ZERO)!= 0) {
			    newDetail.setBusinessQuantity(rs_dt.getNumeric(i, "BusinessQuantity").subtract(rs_dt.getNumeric(i,"OverPushGRQuantity122")));				
				newDetail.setBatchCode(rs_dt.getString(i, "BatchCode"));				
				break;
			}
		}
    }
}
