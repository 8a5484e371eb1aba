/*
 * Holds the search and header parameters for invoice verification, built either from an
 * MM_IncomingInvoice form or from an MM_CheckOrder. The invoice constructor runs load2, which
 * copies header fields, picks the reference bill ID, builds key lists from the
 * EMM_IncomingInvoiceDtl table, checks the purchase order's document type and looks up the PI
 * partner function. The check-order constructor sets only a few fields to fixed codes and leaves
 * the rest at their defaults.
 */
package com.vellelia.erp.mm.invoice;

import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.EMM_PartnerFunction;
import com.vellelia.erp.billentity.EMM_PurchaseOrderHead;
import com.vellelia.erp.billentity.MM_CheckOrder;
import com.vellelia.erp.billentity.MM_DocumentType;
import com.vellelia.erp.billentity.MM_IncomingInvoice;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;

public class InvoiceVerificationPara {

	private MM_IncomingInvoice incomingInvoice;
	private RichDocumentContext context;
	
	/**
	 * Both fields must be assigned before load2 runs, because it reads the invoice as well as the
	 * context's parameters and data table.
	 */
	public InvoiceVerificationPara(MM_IncomingInvoice incomingInvoice,RichDocumentContext context) throws Throwable {
		this.incomingInvoice = incomingInvoice;
		this.context = context;
		this.load2();
	}


	/**
	 * On the check-order path, transaction 1, reference type 5 and indicator 1 are fixed, zero
	 * amounts are hidden and the posting date is the check order's document date. The strings, the
	 * bill ID, isUB and the handle fields keep their defaults, so
	 * getTransactionHandle_GoodsReceipt returns -1.
	 */
	public InvoiceVerificationPara(MM_CheckOrder checkOrder, RichDocumentContext context) throws Throwable {
		this.context = context;
		this.transaction = Transaction_1;
		this.companyCodeID = checkOrder.getCompanyCodeID();
		this.referenceType = ReferenceType_5;
		this.indicator = indicator_1;
		this.searchVendorID = checkOrder.getVendorID();
		BK_CompanyCode bK_CompanyCode = BK_CompanyCode.loader(context).OID(this.getCompanyCodeID()).loadFirst();
		// If no company code row matches, headCurrencyID stays null.
		if(bK_CompanyCode!=null){
			this.headCurrencyID = bK_CompanyCode.getCurrencyID();
		}
		this.zeroIsDisplay = 0;
		
		// The partner function with code PI is loaded in both constructors, and its OID is kept in
		// PIPartnerRolesID.
		EMM_PartnerFunction pIPartnerFunction = EMM_PartnerFunction.loader(this.context).Code("PI").load();
		PIPartnerRolesID = pIPartnerFunction.getOID();
		this.postingDate = checkOrder.getDocumentDate();
	}


	/**
	 * Reads the invoice header into the fields. The ID and number strings are trimmed, the
	 * reference type, indicator and item count are converted to int, and the multi-assignment flag
	 * comes from the _IsMultilAssignment context parameter rather than from the invoice.
	 */
	private void load2() throws Throwable {

		/** 交易代码 */
		this.transaction = incomingInvoice.getTransactionHandle();

		/** 参考凭证来源 */
		this.referenceType = TypeConvertor.toInteger(incomingInvoice.getReferenceType());

		/** 发票参考凭证号 */
		this.searchBillID =0L;
		// The reference bill ID prefers the search purchase order SOID, then the head source SOID,
		// and otherwise stays 0; for example, a search SOID of 0 and a head source SOID of 88 give
		// 88.
		if(incomingInvoice.getSearchPurchaseOrderSOID()>0){
			this.searchBillID =  incomingInvoice.getSearchPurchaseOrderSOID();
		}else if (TypeConvertor.toLong(incomingInvoice.getHeadSrcSOID()) > 0) {
			this.searchBillID = TypeConvertor.toLong(incomingInvoice.getHeadSrcSOID()) ;
		}

		/**发票物料订单生成的GR清单*/
		this.pushedSrcGRBillDtlID = concatColumnPairs("SrcMaterialDocumentOID", "SourceInvoiceItemFlag");
		/**发票物料订单生成的订单清单*/
		this.pushedSrcOrderBillDtlID = concatColumnPairs("SrcPurchaseOrderDtlOID", "SourceInvoiceItemFlag");
		/** 告知：是否多分配 */
		this.isMultilAssignment = TypeConvertor.toBoolean(context.getPara("_IsMultilAssignment"));

		/** 发票参考凭证明细 */
		this.searchBillDtlIDs = incomingInvoice.getSrcDtlOID().trim();

		/** 发票的采购订单号 */
		this.searchNo = incomingInvoice.getSearchNo().trim();

		/** 发票的提货单号 */
		this.documentNo = incomingInvoice.getHead_DocumentNumber().trim();

		/** 发票的内向交货单号 */
		this.inBoundDeliveryNO = incomingInvoice.getInboundID_btn().trim();

		/** 发票的供货商 */
		this.searchVendorID = incomingInvoice.getSearchVendorID();

		/** 发票的采购工厂 */
		this.poPlantID = incomingInvoice.getPoPlantID();

		/** 发票冻结标识 */
		this.indicator = TypeConvertor.toInteger(incomingInvoice.getIndicator());

		/** 发票过账日期 */
		this.postingDate = incomingInvoice.getPostingDate();

		/** 货币 */
		this.headCurrencyID = incomingInvoice.getCurrencyID();

		/** 采购汇率固定 */
		this.headRateFixed = incomingInvoice.getIsFixedExchangeRate();

		/** 采购汇率 */
		this.headExchangeRate = incomingInvoice.getPOExchangeRate();

		/** 显示更多明细待发票检查按钮的操作,展示MIGO里的明细行 */
		this.showMigoDetail = TypeConvertor.toBoolean(incomingInvoice.getIsShowMigoDetail());

		/** 发票参照的物料凭证主键 */
		this.searchMSEGBillDtlIDs = incomingInvoice.getMaterialDocumentOID().trim();

		/** 需要显示零金额值 */
		this.zeroIsDisplay = incomingInvoice.getIsZeroisDisplay();

		/** 是否更改交易代码 */
		this.changeTransactionHandle = incomingInvoice.getIsChangeAssignment();

		/** 收货交易代码 **/
		this.transactionHandleGoodsReceipt = incomingInvoice.getDeliveryBillingType();

		/** 退货交易代码 **/
		this.transactionHandleGoodsReturn = incomingInvoice.getReturnGoodsBillingType();

		/** 公司代码ID */
		this.companyCodeID = incomingInvoice.getCompanyCodeID();

		/** 行项目数 */
		this.itemNumberOfSearch = TypeConvertor.toInteger(incomingInvoice.getSearchItemNumber());

		/** 业务分类判断:查询采购订单单据类型的业务分类是否为'UB'相关业务数据 */
		if ((this.referenceType == ReferenceType_1) && (this.searchBillID > 0)) {
			// The purchase order head is loaded only for reference type 1 with a positive bill ID.
			// isUB becomes true when its document type's control value is T in either case, and
			// otherwise stays false.
			EMM_PurchaseOrderHead orderHead = EMM_PurchaseOrderHead.load(context, this.searchBillID);
			Long documentTypeID = orderHead.getDocumentTypeID();
			MM_DocumentType documentType = MM_DocumentType.load(context, documentTypeID);
			this.isUB = documentType.getControl().equalsIgnoreCase("T");
		}
		EMM_PartnerFunction pIPartnerFunction = EMM_PartnerFunction.loader(this.context).Code("PI").load();
		PIPartnerRolesID = pIPartnerFunction.getOID();
	}

	/**
	 * Builds a comma-separated list over all EMM_IncomingInvoiceDtl rows. Each entry is the two
	 * Long columns as text joined with no separator, so rows (123, 1) and (456, 0) give
	 * "1231,4560"; a missing table gives an empty string.
	 */
	private String concatColumnPairs(String concat1, String concat2) throws Throwable {
		String concatColumn = "";
		DataTable dataTable = context.getRichDocument().getDataTable("EMM_IncomingInvoiceDtl");
		StringBuffer stringBuffer = new StringBuffer();
		if (dataTable != null) {
			for (int i = 0; i < dataTable.size(); i++) {
				String column1 = String.valueOf(dataTable.getLong(i, concat1));
				String column2 = String.valueOf(dataTable.getLong(i, concat2));
				// The comma goes before every entry except the first, so there is no trailing
				// separator.
				if (stringBuffer.length() > 0) stringBuffer.append(",");
				stringBuffer.append(column1 + column2);
			}
		}
		concatColumn = stringBuffer.toString();
		return concatColumn;
	}

	/**
	 * Set from the invoice's TransactionHandle or fixed to Transaction_1 for check orders;
	 * setTransaction can change it later.
	 */
	int transaction;
	public final static int Transaction_1 = 1;
	public final static int Transaction_2 = 2;
	public final static int Transaction_3 = 3;
	public final static int Transaction_4 = 4;
	public final static int Transaction_5 = 5;
	public final static int Transaction_6 = 6;
	public final static int Transaction_7 = 7;

	/**
	 * Within this class only ReferenceType_1 is tested, to decide the UB check, while the
	 * check-order constructor uses ReferenceType_5.
	 */
	int referenceType;
	public final static int ReferenceType_1 = 1; // 采购订单
	public final static int ReferenceType_2 = 2; // 采购收货
	public final static int ReferenceType_3 = 3; // 采购发票
	public final static int ReferenceType_5 = 5; // 检查顺序

	/**
	 * Is 0 when neither source SOID is positive, and null on the check-order path.
	 */
	Long searchBillID;
	
	String searchBillDtlIDs;

	String searchMSEGBillDtlIDs;

	/**
	 * Filled by concatColumnPairs from the source material document OID and item flag columns; the
	 * next field pairs the source purchase order detail OID with the same flag.
	 */
	String pushedSrcGRBillDtlID;

	String pushedSrcOrderBillDtlID;

	String searchNo;

	String documentNo;

	String inBoundDeliveryNO;

	Long searchVendorID;

	String poPlantID;

	Long companyCodeID;

	int indicator;

	/**
	 * False unless the purchase order check in load2 finds control value T.
	 */
	boolean isUB;

	public final static int indicator_1 = 1;
	public final static int indicator_2 = 2;
	public final static int indicator_3 = 3;

	boolean isMultilAssignment;

	Long headCurrencyID;
	Long postingDate;

	Long reservedID;

	/**
	 * The fixed-rate flag pairs with headExchangeRate, and both have setters, so callers can
	 * override them after loading.
	 */
	int headRateFixed;

	BigDecimal headExchangeRate;

	boolean showMigoDetail;

	int zeroIsDisplay;

	/**
	 * These initializers matter only on the check-order path, because load2 overwrites all three
	 * from the invoice.
	 */
	private int changeTransactionHandle = 0;
	private int transactionHandleGoodsReceipt = -1;
	private int transactionHandleGoodsReturn = -1;

	private int itemNumberOfSearch = 0;
	public Long PIPartnerRolesID;
	public Long VNPartnerRolesID;

	public int getItemNumberOfSearch() {
		return itemNumberOfSearch;
	}

	public void setItemNumberOfSearch(int itemNumberOfSearch) {
		this.itemNumberOfSearch = itemNumberOfSearch;
	}

	/** 交易代码 */
	public int getTransaction() {
		return transaction;
	}

	/** 参考凭证来源 */
	public int getReferenceType() {
		return referenceType;
	}

	/** 发票参考凭证 */
	public Long getSearchBillID() {
		return searchBillID;
	}

	/** 发票参考凭证明细 */
	public String getSearchBillDtlIDs() {
		return searchBillDtlIDs;
	}

	/** Migo的采购订单号 */
	public String getSearchNo() {
		return searchNo;
	}

	/** Migo的提货单号 */
	public String getDocumentNo() {
		return documentNo;
	}

	/** Migo的内向交货单号 */
	public String getInBoundDeliveryNO() {
		return inBoundDeliveryNO;
	}

	/** Migo的供应商 */
	public Long getSearchVendorID() {
		return searchVendorID;
	}

	public Long getCompanyCodeID() {
		return companyCodeID;
	}

	/** Migo的采购工厂 */
	public String getPoPlantID() {
		return poPlantID;
	}

	/** 发票冻结标识 */
	public int getIndicator() {
		return indicator;
	}

	/** 是否显示零金额值 */
	public int getZeroIsDisplay() {
		return zeroIsDisplay;
	}

	/** 发票物料订单生成的GR清单 */
	public String getPushedSrcGRBillDtlID() {
		return pushedSrcGRBillDtlID;
	}

	/** 发票物料订单生成的POrder清单 */
	public String getPushedSrcOrderBillDtlID() {
		return pushedSrcOrderBillDtlID;
	}

	/** 货币 */
	public Long getHeadCurrencyID() {
		return headCurrencyID;
	}

	/**
	 * Lets callers replace the currency, which otherwise comes from the invoice or the company
	 * code.
	 */
	public void setHeadCurrencyID(Long headCurrencyID) {
		this.headCurrencyID = headCurrencyID;
	}

	/** 设置交易代码 */
	public void setTransaction(int transactionHandle_Invoice) {
		this.transaction = transactionHandle_Invoice;
	}

	/** 发票过账日期 */
	public Long getPostingDate() {
		return postingDate;
	}

	/** 采购汇率固定 */
	public int getHeadRateFixed() {
		return headRateFixed;
	}

	/** 采购汇率固定 */
	public void setHeadRateFixed(int headRateFixed) {
		this.headRateFixed = headRateFixed;
	}

	/** 采购汇率 */
	public BigDecimal getHeadExchangeRate() {
		return headExchangeRate;
	}

	/** 采购汇率 */
	public void setHeadExchangeRate(BigDecimal headExchangeRate) {
		this.headExchangeRate = headExchangeRate;
	}

	/** 是否更新更改交易代码 */
	public int getChangeTransactionHandle() {
		return changeTransactionHandle;
	}

	/** 获取收货交易代码 **/
	public int getTransactionHandle_GoodsReceipt() {
		return transactionHandleGoodsReceipt;
	}

	/** 获取退货交易代码 **/
	public int getTransactionHandle_GoodsReturn() {
		return transactionHandleGoodsReturn;
	}

	/** 告知：是否多分配 */
	public boolean isIsMultilAssignment() {
		return isMultilAssignment;
	}

	/** 显示更多明细待发票检查按钮的操作 */
	public boolean isShowMigoDetail() {
		return showMigoDetail;
	}

	/** 发票参照的物料凭证主键 */
	public String getSearchMSEGBillDtlIDs() {
		return searchMSEGBillDtlIDs;
	}


	/**业务分类判断:查询采购订单单据类型的业务分类是否为'UB'相关业务数据*/
	public boolean getIsUB() {
		// On the check-order path this is false, since only load2 assigns isUB.
		return isUB;
	}

}
