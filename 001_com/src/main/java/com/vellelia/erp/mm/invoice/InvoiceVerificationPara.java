/*
 * Captures the search and header settings of an incoming-invoice verification in one pass at
 * construction, so later steps can read them without going back to the entity. Most values come
 * from MM_IncomingInvoice getters. The multi-assignment flag comes from a request parameter of the
 * context. The two pushed-source ID lists are built by joining columns of the
 * EMM_IncomingInvoiceDtl table in the context's rich document. Apart from the currency,
 * rate-fixed, exchange-rate and item-count setters, the loaded values are exposed only through
 * getters.
 */
package com.vellelia.erp.mm.invoice;

import com.vellelia.erp.billentity.MM_IncomingInvoice;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;

public class InvoiceVerificationPara {
    private static final long serialVersionUID = 1L;
	/**
	 * Both transient fields are read only while load runs and stay out of Java serialization.
	 */
	private transient MM_IncomingInvoice incomingInvoice;//EMM_IncomingInvoice
	private transient RichDocumentContext richDocumentContext;
	
	// Elements to be loaded
	int transaction;
	public static final int Transaction_1 = 1;//add
	public static final int Transaction_2 = 2;//modify
	public static final int Transaction_3 = 3;//search
	public static final int Transaction_4 = 4;//RefreshIndex
	public static final int Transaction_5 = 5;//ClearDetail
	public static final int Transaction_6 = 6;//ClearIndex
	public static final int Transaction_7 = 7;//ClearAll
	
	/**
	 * Converted with TypeConvertor from the entity's reference type; only codes 1, 2, 3 and 5 have
	 * constants here.
	 */
	int referenceType;
	public static final int ReferenceType_1 = 1;//searchType=0&&searchItem=0
	public static final int ReferenceType_2 = 2;//searchType=1
	public static final int ReferenceType_3 = 3;//searchType=4
	public static final int ReferenceType_5 = 5;//searchType=0&&searchItem=1
		
	Long searchBillID; 			//SearchBillID 抬头查询ID（采购订单ID/收货单ID/进货发票ID/交货单ID）
	String searchBillDtlIDs;  	//以逗号分隔的字符串(eg.22,12)
	String searchMSEGBillDtlIDs;//以逗号分隔的字符串(eg.23,11)	
	
	/**
	 * Both pushed lists hold one entry per detail row in table order, zeros included, for example
	 * "22,0,12" for three rows.
	 */
	String pushedSrcGRBillDtlID;//pushedSrcGRBillDtlID 多个以逗号分隔
	String pushedSrcOrderBillDtlID;//pushedSrcOrderBillDtlID 多个以逗号分隔
	
	String searchNo; 			//SearchNo 搜索单据号
	String inBoundDeliveryNO;	//InBoundDeliveryNO 交货单号
    
	Long searchVendorID;		//SearchVendorID ID型
		 
	String poPlantID; 			//PO工厂
	Long companyCodeID;			//公司代码
	
	int indicator; 				//发票类型
	public static final int indicator_1 = 1;//1:礼品单
	public static final int indicator_2 = 2;//2:退货单
	public static final int indicator_3 = 3;//3:保留单
	
	/**
	 * Set from the _IsMultilAssignment request parameter rather than from the invoice entity.
	 */
	boolean isMultilAssignment; 
	
	Long headCurrencyID;		//币种
	Long postingDate;			//过账日期
	Long reservedID;			//原始发票
	int headRateFixed;			//是否固定
	BigDecimal headExchangeRate;//发票汇率
	//不存储
	boolean showMigoDetail;	
	int zeroIsDisplay;
	
	public InvoiceVerificationPara(MM_IncomingInvoice incomingInvoice, RichDocumentContext richDocumentContext) throws Throwable {
	    this.incomingInvoice = incomingInvoice;
	    this.richDocumentContext=richDocumentContext;
		this.load();
	}
	
	/**
	 * These assignments run inside the constructor, after the field initializers declared further
	 * down, so the 0 and -1 defaults there are always replaced by entity values.
	 */
	private void load() throws Throwable{
	    this.transaction = this.incomingInvoice.getTransactionHandle_Head();
	    
	    this.referenceType = TypeConvertor.toInteger(this.incomingInvoice.getReferenceType());
	      	  
	    this.searchBillID = this.incomingInvoice.getSearchBillID_NODB4Other();
	    
	    this.pushedSrcGRBillDtlID = collectColumnValues("SrcMSEGBillDtlID");
	    
	    this.pushedSrcOrderBillDtlID = collectColumnValues("SrcPOBillDtlID");
	    
	    this.isMultilAssignment = TypeConvertor.toBoolean(this.richDocumentContext.getParas("_IsMultilAssignment"));//是否多分配
	    
	    // trim is called directly on the result, so this string and the other trimmed search
	    // strings in load must come back non-null, or load throws NullPointerException.
	    this.searchBillDtlIDs = incomingInvoice.getBillDtlIDs_NODB4Other().trim(); 	//查询单据明细行ID集合
	    
	    this.searchNo = incomingInvoice.getSearchNo_NODB4Other().trim();
	    
	    this.inBoundDeliveryNO = incomingInvoice.getInboundID_NODB4Other().trim();
	    
		this.searchVendorID = incomingInvoice.getSearchVendorID_NODB4Other();
		
		this.poPlantID = incomingInvoice.getPoPlantID();
		
		// TypeConvertor turns the stored indicator into an int; values outside the indicator_
		// codes pass through unchecked.
		this.indicator = TypeConvertor.toInteger(incomingInvoice.getIndicator());//发票类型
		
		this.postingDate = incomingInvoice.getPostingDate();
		this.headCurrencyID = incomingInvoice.getCurrencyID();
		this.headRateFixed = incomingInvoice.getIsExchangeRateFixed();
		this.headExchangeRate = incomingInvoice.getPOExchangeRate();
		
		this.showMigoDetail = TypeConvertor.toBoolean(incomingInvoice.getIsShowMigoDetail());
		this.searchMSEGBillDtlIDs = incomingInvoice.getSearchMSEGBillDtlIDs_NODB4Other().trim(); 	//查询单据明细行ID集合
	
		this.zeroIsDisplay = incomingInvoice.getZeroisDisplay_NODB4Other();
		
		this.changeTransactionHandle = incomingInvoice.getIsChangeAssignment();
		
		this.transactionHandleGoodsReceipt = incomingInvoice.getTransactionType4GoodsReceipt();
		
		this.transactionHandleGoodsReturn  = incomingInvoice.getTransactionType4GoodsReturn();
		
		this.companyCodeID = incomingInvoice.getCompanyCodeID();
		
		this.itemNumberOfSearch = incomingInvoice.getItemNumberOfSearch_NODB4Other();

	}
	
	/**
	 * Reads the named Long column from every row of EMM_IncomingInvoiceDtl in the context's rich
	 * document, not from the incomingInvoice entity, and joins the values with commas; an empty
	 * table yields an empty string.
	 */
	private String collectColumnValues(String fieldName) throws Throwable{
		DataTable dataTable = this.richDocumentContext.getRichDocument().getDataTable("EMM_IncomingInvoiceDtl");
		int numberRows = dataTable.size();
		StringBuffer stringBuffer = new StringBuffer();
		
		String columnValue = "";
		for(int index = 0; index < numberRows; index++) {
			columnValue = String.valueOf(dataTable.getLong(index, fieldName));
			// A comma goes before every value except the first, so there is no leading or trailing
			// separator.
			if(stringBuffer.length() > 0) {
				stringBuffer.append(",");
			}
			stringBuffer.append(columnValue);
		}
		
		return stringBuffer.toString();
	}
	
	/**
	 * These defaults only matter before load runs; load overwrites all four from the entity.
	 */
	private int changeTransactionHandle=0;
	
	private int transactionHandleGoodsReceipt = -1;
	private int transactionHandleGoodsReturn  = -1;
	
	private int itemNumberOfSearch=0;
	
	public int getItemNumberOfSearch() {
		return itemNumberOfSearch;
	}
	
	public void setItemNumberOfSearch(int itemNumberOfSearch) {
		this.itemNumberOfSearch = itemNumberOfSearch;
	}
	
	public int getTransaction() {
		return transaction;
	}
	
	public int getReferenceType() {
		return referenceType;
	}

	public Long getSearchBillID() {
		return searchBillID;
	}

	public String getSearchBillDtlIDs() {
		return searchBillDtlIDs;
	}

	public String getSearchNo() {
		return searchNo;
	}

	public String getInBoundDeliveryNO() {
		return inBoundDeliveryNO;
	}

	public Long getSearchVendorID() {
		return searchVendorID;
	}

	public Long getCompanyCodeID() {
		return companyCodeID;
	}

	public String getPoPlantID() {
		return poPlantID;
	}

	public int getIndicator() {
		return indicator;
	}

	public int getZeroIsDisplay() {
		return zeroIsDisplay;
	}

	public String getPushedSrcGRBillDtlID() {
		return pushedSrcGRBillDtlID;
	}

	public String getPushedSrcOrderBillDtlID() {
		return pushedSrcOrderBillDtlID;
	}

	public Long getHeadCurrencyID() {
		return headCurrencyID;
	}

	/**
	 * Setters exist only for currency, rate flag, exchange rate and item count, letting later
	 * steps override the header values captured by load.
	 */
	public void setHeadCurrencyID(Long headCurrencyID) {
		this.headCurrencyID = headCurrencyID;
	}

	public Long getPostingDate() {
		return postingDate;
	}

	public int getHeadRateFixed() {
		return headRateFixed;
	}

	public void setHeadRateFixed(int headRateFixed) {
		this.headRateFixed = headRateFixed;
	}

	public BigDecimal getHeadExchangeRate() {
		return headExchangeRate;
	}

	public void setHeadExchangeRate(BigDecimal headExchangeRate) {
		this.headExchangeRate = headExchangeRate;
	}

	public int getChangeTransactionHandle() {
		return changeTransactionHandle;
	}

	public int getTransactionHandle_GoodsReceipt() {
		return transactionHandleGoodsReceipt;
	}

	public int getTransactionHandle_GoodsReturn() {
		return transactionHandleGoodsReturn;
	}

	public boolean isIsMultilAssignment() {
		return isMultilAssignment;
	}

	public boolean isShowMigoDetail() {
		return showMigoDetail;
	}

	public String getSearchMSEGBillDtlIDs() {
		return searchMSEGBillDtlIDs;
	}
}
