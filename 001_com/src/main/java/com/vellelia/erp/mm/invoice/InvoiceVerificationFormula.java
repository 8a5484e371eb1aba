/*
 * Builds and post-processes incoming-invoice verification data for purchasing. The dispatch entry
 * points wrap the current invoice in an InvoiceVerificationPara and run a UNION of three queries:
 * receipt-based lines, order-based lines, and item-category-D service lines. fillVerificationTable
 * then adds delivery-cost condition rows, and the result is filtered, enriched, converted to the
 * head currency and sorted. feedBack and feedBack4Condition advance the OverGIQuantity counters
 * those queries read, and cancelInvoiceDocument copies an invoice into a reversal with swapped
 * handles and debit/credit signs. Other methods set tolerance payment blocks, split service lines
 * into account-assignment rows, rebuild payment configuration and check tax and cost-center
 * entries.
 */
package com.vellelia.erp.mm.invoice;
import com.vellelia.erp.basis.currency.ExchangeRateFormula;
import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.basis.integration.IntegrationFormula;
import com.vellelia.erp.basis.integration.StockInvoiceIntegration;
import com.vellelia.erp.basis.integration.valueString.MoneyDIF;
import com.vellelia.erp.basis.unit.UnitFormula;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_ExchangeRateType;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.ConditionType;
import com.vellelia.erp.billentity.EFI_Account_CpyCodeDtl;
import com.vellelia.erp.billentity.EFI_ReversalReason;
import com.vellelia.erp.billentity.EFI_Vendor_CpyCodeDtl;
import com.vellelia.erp.billentity.EGS_BusinessAreaTOPlant;
import com.vellelia.erp.billentity.EGS_ConditionRecord;
import com.vellelia.erp.billentity.EGS_MaterialValuationArea;
import com.vellelia.erp.billentity.EMM_CheckOrderDtl;
import com.vellelia.erp.billentity.EMM_Freight;
import com.vellelia.erp.billentity.EMM_GeneralAccountInvoice;
import com.vellelia.erp.billentity.EMM_GoldenTaxInvoice;
import com.vellelia.erp.billentity.EMM_IncomingInvoiceDtl;
import com.vellelia.erp.billentity.EMM_IncomingInvoiceHead;
import com.vellelia.erp.billentity.EMM_IncomingInvoiceTax;
import com.vellelia.erp.billentity.EMM_InvoiceAccountAssignDtl;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EMM_MaterialInvoice;
import com.vellelia.erp.billentity.EMM_OMR4;
import com.vellelia.erp.billentity.EMM_PO_AccountAssignDtl;
import com.vellelia.erp.billentity.EMM_PO_ServicesDtl;
import com.vellelia.erp.billentity.EMM_PO_ServicesDtl_AssignDtl;
import com.vellelia.erp.billentity.EMM_PaymentBlocked;
import com.vellelia.erp.billentity.EMM_PaymentConfigDtl;
import com.vellelia.erp.billentity.EMM_PaymentConfigSubDtl;
import com.vellelia.erp.billentity.EMM_PurchaseOrderDtl;
import com.vellelia.erp.billentity.EMM_PurchaseOrderHead;
import com.vellelia.erp.billentity.EMM_PurchasePartners;
import com.vellelia.erp.billentity.EMM_ServiceAssignDtl;
import com.vellelia.erp.billentity.EMM_ServiceConfirmationDtl;
import com.vellelia.erp.billentity.EMM_ServiceConfirmationDtls;
import com.vellelia.erp.billentity.EMM_TaxDefaultsInInvoice;
import com.vellelia.erp.billentity.EMM_ToleranceKey;
import com.vellelia.erp.billentity.EPA_assignmentCostObject;
import com.vellelia.erp.billentity.MM_DocumentTypes;
import com.vellelia.erp.billentity.MM_IncomingInvoice;
import com.vellelia.erp.billentity.MM_ItemCategories;
import com.vellelia.erp.billentity.MM_MSEG;
import com.vellelia.erp.billentity.MM_PartnerRoles;
import com.vellelia.erp.billentity.MM_PurchaseOrder;
import com.vellelia.erp.billentity.MM_VendorSpecificTolerance;
import com.vellelia.erp.billentity.V_CompanyCode;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.function.DocumentFunctionUtil;
import com.vellelia.erp.lock.BusinessLockFormula;
import com.vellelia.erp.mm.batchcode.BatchCodeFormula;
import com.vellelia.erp.mm.period.MaterialPeriod;
import com.vellelia.erp.mm.pushservice.PurchaseOrderService;
import com.vellelia.erp.ps.budget.PS_CommitmentFormula;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.erp.lock.BusinessLockManagement;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.struct.abstractdatatable.SortCriteria;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yes.util.RefParameter;
import com.vellelia.yes.util.VarUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.mid.base.UserException;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Every loader, query, save and document access in the methods below goes through the
 * rich-document context handed to the constructor, so one instance serves one document request.
 * The amountsByOid field is the only field the shown methods carry from one call to the next on
 * the same instance.
 */
public class InvoiceVerificationFormula extends EntityContextAction {
	public InvoiceVerificationFormula(RichDocumentContext paramRichDocumentContext) {
		super(paramRichDocumentContext);
	}
	
	/**
	 * Column keys of the candidate table. OrderBillID groups candidate rows by purchase order in
	 * fillVerificationTable, and GRBillDtlID is what freight lines are matched against in
	 * mergeFreightByVendor.
	 */
	private final static String OrderBillID = "OrderBillID";
    private final static String OrderBillDtlID = "OrderBillDtlID";
    private final static String GRBillID = "GRBillID";
    private final static String GRBillDtlID = "GRBillDtlID";
    private final static String ConditionBillDtlID = "ConditionBillDtlID";
    
    /**
     * These two values are the opType codes that getVerificationFormula and _getPushServiceSql
     * switch on: 1 selects goods-receipt lines (materialDocument), 2 selects purchase-order lines.
     */
    public final static int InvoiceVerificationType_1 = 1;// - 基于收货的开票校验
    public final static int InvoiceVerificationType_2 = 2;// - 基于订单的开票校验
	private Map<Long, BigDecimal> map;
	private Map<Long, BigDecimal> amountMap;
	private Map<Long, BigDecimal> orignCurrentInvoicesAmountMap = null;
	private Map<Long, BigDecimal> po_od_amounts;
	private Map<Long, BigDecimal> valuesByOID;
    
    /**
     * Returns a SELECT-list fragment with four computed columns (InvoiceVerificationType_Text,
     * Focus_Quantity, Focus_Money, MapKey) that _getPushServiceSql splices into its field list.
     * The type picks which table supplies the quantities, and the para's transaction settings pick
     * the CASE expression. Any type other than 1 or 2 throws a bare Exception.
     */
    private String getVerificationFormula(InvoiceVerificationPara para,int type) throws Throwable {
    	String focus_quantity = "";
    	String focus_money = "";
    	String mapKey = "";
    	String invoiceVerificationType_Text = "";
    	switch(type) {
    	case 1:
    		mapKey = "'MM_GoodsReceipt2MM_IncomingInvoice'";
    		invoiceVerificationType_Text = "'1-基于收货的开票校验'";
    		// With ChangeTransactionHandle 0 the single head transaction code decides the
    		// expression; otherwise the receipt-tab and return-tab settings each contribute one
    		// half of a combined CASE.
    		if(para.getChangeTransactionHandle() == 0) {
    			if(para.getTransaction() == 1) {//收货
    				// For a normal item, the open quantity is the received business quantity,
    				// minus what the 122 push consumed, minus the net invoiced quantity
    				// (OverGIQuantity1 invoiced minus OverGIQuantity2 credited). Example: received
    				// 10, 122 quantity 2, invoiced 5, credited 1 gives 10-2-(5-1)=4. For a return
    				// item the net credited quantity is taken instead.
    				focus_quantity = "(case when EMM_PurchaseOrderDtl.IsReturnItem=0 then materialDocument.BusinessQuantity-materialDocument.OverPushGRQuantity122-(materialDocument.OverGIQuantity1-materialDocument.OverGIQuantity2) else (materialDocument.OverGIQuantity2-materialDocument.OverGIQuantity1) end)";
    			} else if(para.getTransaction() == 2) {//退货
    				focus_quantity = "(case when EMM_PurchaseOrderDtl.IsReturnItem=1 then materialDocument.BusinessQuantity-(materialDocument.OverGIQuantity2-materialDocument.OverGIQuantity1)  else (materialDocument.OverGIQuantity1-materialDocument.OverGIQuantity2) end)";
    			}
    		}else {
    			// The receipt-tab setting opens the CASE with its IsReturnItem=0 branch. The
    			// return-tab block below appends the IsReturnItem=1 branch and the closing end),
    			// so the fragment is a complete expression only when both parts were appended.
    			if(para.getTransactionHandle_GoodsReceipt() == 1) {//货物接收Tab页处理 1--累计
    				focus_quantity += " (case when EMM_PurchaseOrderDtl.IsReturnItem=0 then materialDocument.BusinessQuantity-materialDocument.OverPushGRQuantity122-(materialDocument.OverGIQuantity1-materialDocument.OverGIQuantity2) ";
    			} else if(para.getTransactionHandle_GoodsReceipt() == 2) {//2--差额
    				focus_quantity += " (case when EMM_PurchaseOrderDtl.IsReturnItem=0 then materialDocument.OverGIQuantity1-materialDocument.OverGIQuantity2 ";
    			}
    			// Return-tab value 2 takes the real returned quantity left after net credits; the
    			// other branch appends the net credited difference instead.
    			if(para.getTransactionHandle_GoodsReturn() == 2) {//货物退货Tab页处理 1--差额  2--真实数量
    				focus_quantity += "  when EMM_PurchaseOrderDtl.IsReturnItem=1 then materialDocument.BusinessQuantity-(materialDocument.OverGIQuantity2-materialDocument.OverGIQuantity1) end)";
    			} else if(para.getTransactionHandle_GoodsReceipt() == 2) {
    				focus_quantity += " when EMM_PurchaseOrderDtl.IsReturnItem=1 then materialDocument.OverGIQuantity2-materialDocument.OverGIQuantity1 end)";
    			}
    		}
    		
    		// Money prorates the order line's net amount by the focus quantity. Example: 4 of 20
    		// ordered units on a net amount of 1000 gives 4/20*1000 = 200.
    		focus_money = focus_quantity + "/EMM_PurchaseOrderDtl.Quantity*EMM_PurchaseOrderDtl.NetAmount";
    		//当前事务处理方式为收货的冲销或者退货的冲销
    		if(para.getChangeTransactionHandle() == 0 && (para.getTransaction() == 3 || para.getTransaction() == 4)) {
        		// For the reversal transactions 3 and 4 (head handle unchanged) the quantity
        		// becomes the net invoiced quantity, and money is the constant 0.0, which replaces
        		// the prorated expression built above.
        		focus_quantity = "(materialDocument.OverGIQuantity1-materialDocument.OverGIQuantity2)";
    			focus_money = "0.0";
    		}
    		break;
    	// Same structure as case 1, but every quantity comes from the purchase-order line itself
    	// (OverPushGRQuantity and its own OverGIQuantity counters), because order-based lines have
    	// no receipt row joined.
    	case 2:	
    		mapKey = "'MM_PurchaseOrder2MM_IncomingInvoice_Service'";
    		invoiceVerificationType_Text = "'2-基于订单的开票校验'";
    		// The branch choices mirror case 1: transaction 1 or 2 when the head handle is
    		// unchanged, otherwise the receipt and return tab settings build the CASE in two
    		// parts.
    		if(para.getChangeTransactionHandle() == 0) {
    			if(para.getTransaction() == 1) {//收货
    				focus_quantity = "(case when EMM_PurchaseOrderDtl.IsReturnItem=0 then EMM_PurchaseOrderDtl.OverPushGRQuantity-(EMM_PurchaseOrderDtl.OverGIQuantity1-EMM_PurchaseOrderDtl.OverGIQuantity2) else (EMM_PurchaseOrderDtl.OverGIQuantity2-EMM_PurchaseOrderDtl.OverGIQuantity1) end)";
    			} else if(para.getTransaction() == 2) {//退货
    				focus_quantity = "(case when EMM_PurchaseOrderDtl.IsReturnItem=1 then EMM_PurchaseOrderDtl.OverPushGRQuantity-(EMM_PurchaseOrderDtl.OverGIQuantity2-EMM_PurchaseOrderDtl.OverGIQuantity1)  else (EMM_PurchaseOrderDtl.OverGIQuantity1-EMM_PurchaseOrderDtl.OverGIQuantity2) end)";
    			}
    		}else {
    			if(para.getTransactionHandle_GoodsReceipt() == 1) {//货物接收Tab页处理 1--累计
    				focus_quantity += " (case when EMM_PurchaseOrderDtl.IsReturnItem=0 then EMM_PurchaseOrderDtl.OverPushGRQuantity-(EMM_PurchaseOrderDtl.OverGIQuantity1-EMM_PurchaseOrderDtl.OverGIQuantity2) ";
    			} else if(para.getTransactionHandle_GoodsReceipt() == 2) {//2--差额
    				focus_quantity += " (case when EMM_PurchaseOrderDtl.IsReturnItem=0 then (EMM_PurchaseOrderDtl.OverGIQuantity1-EMM_PurchaseOrderDtl.OverGIQuantity2) ";
    			}
    			if(para.getTransactionHandle_GoodsReturn() == 2) {//货物退货Tab页处理 1--差额  2--真实数量
    				focus_quantity += "  when EMM_PurchaseOrderDtl.IsReturnItem=1 then EMM_PurchaseOrderDtl.OverPushGRQuantity-(EMM_PurchaseOrderDtl.OverGIQuantity2-EMM_PurchaseOrderDtl.OverGIQuantity1) end)";
    			} else if(para.getTransactionHandle_GoodsReceipt() == 2) {
    				focus_quantity += " when EMM_PurchaseOrderDtl.IsReturnItem=1 then (EMM_PurchaseOrderDtl.OverGIQuantity2-EMM_PurchaseOrderDtl.OverGIQuantity1) end)";
    			}
    		}
    		// Money is again the quantity share of the order line's NetAmount, e.g. 5 of 10 units
    		// on 300 gives 150.
    		focus_money = focus_quantity + "/EMM_PurchaseOrderDtl.Quantity*EMM_PurchaseOrderDtl.NetAmount";
    		//当前事务处理方式为收货的冲销或者退货的冲销
    		if(para.getChangeTransactionHandle() == 0 && (para.getTransaction() == 3 || para.getTransaction() == 4)) {
    			// Reversal transactions 3 and 4 reset quantity to the net invoiced order quantity
    			// and money to 0.0, as in case 1.
    			focus_quantity = "(EMM_PurchaseOrderDtl.OverGIQuantity1-EMM_PurchaseOrderDtl.OverGIQuantity2)";
    			focus_money = "0.0";
    		}
    		//非基于收货时取订单行的数量和金额
    		focus_quantity = "case when IsGoodsReceipt=0 then EMM_PurchaseOrderDtl.Quantity else "+focus_quantity+" end";
    		// This wrap and the one on the line above make order lines without goods-receipt
    		// handling (IsGoodsReceipt=0) offer their full ordered quantity and net amount. Only
    		// lines that are receipt-driven use the computed open figures.
    		focus_money = "case when IsGoodsReceipt=0 then EMM_PurchaseOrderDtl.NetAmount else "+focus_money+" end";
    		break;
    	default :
    		throw new Exception();
    	}
    	// The aliases must stay exactly Focus_Quantity, Focus_Money and MapKey, since
    	// fillVerificationTable, dispatchInvoiceVerificationService and the union's column
    	// alignment read those names.
    	return invoiceVerificationType_Text+" InvoiceVerificationType_Text,"+focus_quantity+" Focus_Quantity,"+focus_money+" Focus_Money,"+mapKey+" MapKey";
    }
    
    /**
     * Walks the candidate rows, adjusts some of their focus values in place, and for each distinct
     * purchase order generates extra rows for delivery-cost conditions into resultTable through
     * fillCheckOrderAllocation. resultPara 2 returns only the generated rows, 3 appends the
     * generated rows onto the candidate table, and any other value returns the candidate table.
     * isRefBusinessQuantity is handed to buildInvoiceRow, where it switches the base quantity to
     * OverPushGRQuantity351.
     */
    private void fillVerificationTable(InvoiceVerificationPara para, RefParameter<DataTable> outTable,
    								   DataTable dataTable, int resultPara, boolean isRefBusinessQuantity) throws Throwable {
    	DataTableMetaData metaData = dataTable.getMetaData();
    	DataTable resultTable = new DataTable(metaData);
    	List<Long> orderIDList = new ArrayList<>();
    	int rowCount = dataTable.size();
    	
    	// rowCount is read once before the loop; the loop itself inserts nothing into dataTable,
    	// so the bound stays valid.
    	for(int i = 0; i < rowCount; i++) {
    		//退货项目不进行凭证录入
    		if(dataTable.getInt(i, "IsReturnItem") == 1 && para.getTransaction() == 1) {
    			// Return items under transaction 1 (receipt) offer nothing, so both focus values
    			// are forced to zero on the candidate row before any condition rows are built.
    			dataTable.setNumeric(i, "Focus_Money", BigDecimal.ZERO);
    			dataTable.setNumeric(i, "Focus_Quantity", BigDecimal.ZERO);
    		}
			
			if( dataTable.getNumeric(i,"OverPushGRQuantity") == BigDecimal.ZERO &&
					dataTable.getInt(i,"IsGRInvoiceVerification") == 0  && para.getTransaction() == 1 && dataTable.getInt(i, "IsReturnItem") == 0) {

				dataTable.setNumeric(i,"Focus_Money",new BigDecimal(dataTable.getInt(i,"NetAmount").toString()));
				dataTable.setNumeric(i,"Focus_Quantity",new BigDecimal(dataTable.getInt(i,"Quantity").toString())
						.subtract(new BigDecimal(dataTable.getInt(i,"OverGIQuantity1").toString()))
						.add(new BigDecimal(dataTable.getInt(i,"OverGIQuantity2").toString())));
			}
			//每张采购订单只处理一次
		    Long OrderID = dataTable.getLong(i, OrderBillID);
		    // orderIDList makes each purchase order's condition rows be generated once, even when
		    // several candidate rows (receipt lines) belong to the same order.
		    if(!orderIDList.contains(OrderID)) {
		    	orderIDList.add(OrderID);
		    	//采购订单实体类对象
		    	MM_PurchaseOrder purchaseOrder = MM_PurchaseOrder.load(this.getMidContext(), OrderID);
		        // The whole order is loaded, so condition rows are built for every line of that
		        // order, not just the line on the current candidate row.
		        List<EMM_PurchaseOrderDtl> orderDtlList = purchaseOrder.emm_purchaseOrderDtls();
		    	//遍历采购订单的每一行
		        for(EMM_PurchaseOrderDtl orderDtl :orderDtlList) {
		        	// Condition records are those whose POID is this order line, i.e. the pricing
		        	// conditions attached to it.
		        	List<EGS_ConditionRecord> egsList = purchaseOrder.egs_conditionRecords("POID", orderDtl.getOID());
		        	for (EGS_ConditionRecord egsConditionRecord : egsList) {
		        		Long conditionTypeID = egsConditionRecord.getConditionTypeID();
		                // Only conditions with a condition type and a non-zero accruals flag are
		                // considered; of those, only condition category B passes the next check.
		                if (conditionTypeID > 0 && egsConditionRecord.getAccruals() != 0) {
		                    ConditionType conditionType = ConditionType.load(this.getMidContext(), conditionTypeID);
		                    
		                    // Non-B categories are skipped, so only category-B accrual conditions
		                    // produce verification rows.
		                    if (!conditionType.getConditionCategory().equalsIgnoreCase("B"))
		                    	continue;
		                    
		                    // Freight lines recorded for this order line and condition type; each
		                    // carries its own vendor, receipt line and base quantity.
		                    List<EMM_Freight> freightList = EMM_Freight.loader(getMidContext())
							        						   .SrcPODtlID(orderDtl.getOID())
							        						   .ConditionTypeID(egsConditionRecord.getConditionTypeID())
							        			 			   .loadList();
		                    // Trims the freight list to lines whose receipt line appears in the
		                    // candidate table and merges the rest per vendor, so at most one
		                    // generated row per vendor follows.
		                    mergeFreightByVendor(freightList, purchaseOrder.getVendorID(), egsConditionRecord.getConditionVendor(), dataTable);
		                    // With no freight lines left, a single row is built with null freight,
		                    // which makes buildInvoiceRow fall back to order-line quantities and
		                    // the candidate row's receipt keys.
		                    if(CollectionUtils.isEmpty(freightList)) {
		                    	fillCheckOrderAllocation(para,dataTable, isRefBusinessQuantity, i, resultTable, purchaseOrder, orderDtl, egsConditionRecord,conditionType, null); 
		                    }else {
		                    	// One generated row per merged vendor freight entry, each using
		                    	// that vendor and its receipt line.
		                    	for(EMM_Freight emmFreight : freightList) {
		                    		fillCheckOrderAllocation(para,dataTable, isRefBusinessQuantity, i, resultTable, purchaseOrder, orderDtl, egsConditionRecord,conditionType, emmFreight); 
			                    }
		                    }
		                	
		                }
		        	}
		        }
        	}
    	}
    	
		// Value 2 discards the candidate rows and keeps only the generated condition rows;
		// reassigning the local only changes what is handed back through outTable.
		if(resultPara == 2) {
		    //只返回生成的结果表
			dataTable = resultTable;
		}
		
		// Value 3 keeps the candidate rows and appends the generated condition rows to them.
		if(resultPara == 3) {
			ERPDataTableUtil.appendAll(resultTable, dataTable);
		}
		
		//表编辑器设值
    	outTable.setValue(dataTable);
    }


	/**
	 * Two passes over the freight list. The first drops entries whose SrcMSEGBillDtlID matches no
	 * GRBillDtlID in the candidate table. The second groups the survivors by VendorID, summing
	 * BaseQuantity into the first entity seen for each vendor, then refills the list with one
	 * entry per vendor in HashMap iteration order. Example: vendor A with 3 and 5 and vendor B
	 * with 2 leave two entries, A 8 and B 2.
	 */
	private void mergeFreightByVendor(List<EMM_Freight> freightList,Long purchaseOrderVendorID,Long CondVenID,DataTable dataTable) throws Throwable {
		if (CollectionUtils.isEmpty(freightList)) {
			return;
		}
		// The list is edited in place, so callers see the filtered and merged contents afterwards.
		for (int j = 0; j < freightList.size(); j++) {
			boolean result = false;
			for (int m = 0; m < dataTable.size(); m++) {
				Long grBillDtlID = dataTable.getLong(m, GRBillDtlID);
				if (freightList.get(j).getSrcMSEGBillDtlID().equals(grBillDtlID)) {
					result = true;
					break;
				}
			}
			// 移除掉和货物不匹配的
			if (!result) {
				// Stepping j back after a removal keeps the element that slid into slot j from
				// being skipped.
				freightList.remove(j--);
			}
		}
		// Keyed by vendor; the value is the first freight entity for that vendor, which
		// accumulates the others.
		Map<Long, EMM_Freight> vendorFreightEntity = new HashMap<>();
		for (EMM_Freight emmfreight : freightList) {
			Long vendorID = emmfreight.getVendorID();
			if (vendorFreightEntity.containsKey(vendorID)) {
				EMM_Freight sameVendor = vendorFreightEntity.get(vendorID);
				// The first entity's BaseQuantity is increased in memory; later entries of the
				// same vendor are dropped from the list when it is rebuilt below.
				sameVendor.setBaseQuantity(sameVendor.getBaseQuantity().add(emmfreight.getBaseQuantity()));
			} else {
				vendorFreightEntity.put(vendorID, emmfreight);
			}
		}
		// Clearing and refilling keeps the caller's list reference while replacing its contents
		// with the merged entries.
		freightList.clear();
		for (Long key : vendorFreightEntity.keySet()) {
			freightList.add(vendorFreightEntity.get(key));
		}
	}

    /**
     * Per check-order line OID, the quantity already handed to earlier generated rows. It is
     * created lazily and kept on the instance, so later condition records that share a check-order
     * line only receive what is still left.
     */
    private Map<Long, BigDecimal> amountsByOid;//按对账单明细OID累计已分配的数量

	/**
	 * When a CheckOrderSOID parameter is present, builds one row per check-order line tied to this
	 * condition record, each carrying that line's remaining quantity; lines with nothing left are
	 * skipped, and an empty lookup builds no row. Without a check order, exactly one row is built.
	 * The remaining quantity is business quantity minus invoicing quantity minus what amountsByOid
	 * already allocated.
	 */
	private void fillCheckOrderAllocation(InvoiceVerificationPara para, DataTable dataTable,
			boolean isRefBusinessQuantity, int i, DataTable resultTable, MM_PurchaseOrder purchaseOrder,
			EMM_PurchaseOrderDtl orderDtl, EGS_ConditionRecord egsConditionRecord, ConditionType conditionType,EMM_Freight emmFreight) throws Throwable {
		// getCheckOrderSOID returns 0 when the parameter is absent or blank, which selects the
		// plain single-row path below.
		if(this.getCheckOrderSOID() >0) {
			// Check-order lines are matched both on this condition record and on the check order
			// in the context.
			List<EMM_CheckOrderDtl> chList = EMM_CheckOrderDtl.loader(getMidContext()).ConditionRecordID(egsConditionRecord.getOID()).SOID(this.getCheckOrderSOID()).loadList();
			// No matching check-order line means this condition produces no row at all on this
			// path.
			if (CollectionUtils.isEmpty(chList)) {
				return;
			}
			for (int m = 0; m < chList.size(); m++) {
				EMM_CheckOrderDtl colist = chList.get(m);
				// Lazy creation, so the map exists only after a check-order run has reached this
				// point.
				if (amountsByOid==null) {
					amountsByOid = new HashMap<Long,BigDecimal>();
				}
				// Seeding with zero lets the subtraction below run on the first visit of a line.
				if(!amountsByOid.containsKey(colist.getOID())) {
					amountsByOid.put(colist.getOID(), BigDecimal.ZERO);
				}
				// Example: business quantity 10, already invoiced 4 and 3 allocated earlier in
				// this run gives 10-4-3 = 3 still open.
				BigDecimal  focusQuantity = colist.getBusinessQuantity().subtract(colist.getInvoicingQuantity()).subtract(amountsByOid.get(colist.getOID()));
				// Zero or negative remainders are skipped, so no row offers a non-positive
				// quantity from a check-order line.
				if(BigDecimal.ZERO.compareTo(focusQuantity)>=0) {
					continue;
				}
				// buildInvoiceRow inserts a row and leaves it as the current row of resultTable,
				// so the setters below without a row index write to that new row.
				buildInvoiceRow(para, dataTable, isRefBusinessQuantity, i, resultTable, purchaseOrder, orderDtl, egsConditionRecord, conditionType, emmFreight,colist);
				// Links the generated row back to the check-order line and header it was allocated
				// from.
				resultTable.setLong("SrcCheckOrderBillDtlID", colist.getOID());
				resultTable.setLong("SrcCheckOrderBillID", colist.getSOID());
				
				// Overwrites the quantity buildInvoiceRow computed with the check-order remainder;
				// Focus_Money keeps the value buildInvoiceRow computed.
				resultTable.setNumeric("Focus_Quantity", focusQuantity);
				// Records the allocation so a later call for the same check-order line sees it as
				// used, e.g. 3 allocated now raises the stored total from 3 to 6.
				amountsByOid.put(colist.getOID(), amountsByOid.get(colist.getOID()).add(focusQuantity));
			}
				
		}else {
			// Without a check order the freight entry (possibly null) drives a single row and no
			// check-order link is written.
			buildInvoiceRow(para, dataTable, isRefBusinessQuantity, i, resultTable, purchaseOrder, orderDtl, egsConditionRecord, conditionType, emmFreight,null);
		}
		
	}

	/**
	 * Inserts one row into invoiceDT for a delivery-cost condition. The row copies source keys and
	 * order-line attributes, totals earlier invoice lines already booked against this condition
	 * record, works out the transaction, and derives Focus_Quantity and Focus_Money from the
	 * condition's calculation type. With a freight entry, quantities, receipt keys and vendor come
	 * from that freight line instead of the order line.
	 */
	private void buildInvoiceRow(InvoiceVerificationPara para, DataTable detailTable, boolean bool, int index,
			DataTable invoiceDT, MM_PurchaseOrder po, EMM_PurchaseOrderDtl poDtl, EGS_ConditionRecord conditionRecord,
			ConditionType verificationConditionType, EMM_Freight freightDtl, EMM_CheckOrderDtl checkOrderDtl) throws Throwable {
		Long conditionTypeID = conditionRecord.getConditionTypeID();
		// insert() makes the new row current, so all later setters without a row index fill this
		// row.
		invoiceDT.insert();

		// 记录下来源及关联
		invoiceDT.setLong("SOID", po.getOID());
		invoiceDT.setLong("OID", poDtl.getOID());
		// Condition rows are tagged with the order-to-invoice service map key, like the
		// order-based query rows.
		invoiceDT.setString("MapKey", "MM_PurchaseOrder2MM_IncomingInvoice_Service");
		invoiceDT.setLong("RELATION_BillID", po.getOID());
		invoiceDT.setLong("RELATION_BillDtlID", conditionRecord.getOID());

		// 把传进来的采购条件表的条件主键赋值给来源条件单据行ID
		invoiceDT.setLong("ConditionBillDtlID", conditionRecord.getOID());

		// 来源信息
		invoiceDT.setLong("OrderBillID", po.getOID());
		invoiceDT.setLong("OrderBillDtlID", poDtl.getOID());
		// Receipt keys start at 0 and are overwritten further down, either from the candidate row
		// or from the freight line.
		invoiceDT.setLong("GRBillID", new Long(0));
		invoiceDT.setLong("GRBillDtlID", new Long(0));
		// SrcSequence copies the order line's sequence, which the final sort in
		// dispatchInvoiceVerificationService uses to keep condition rows next to their order line.
		invoiceDT.setInt("SrcSequence", poDtl.getSequence());

		invoiceDT.setString("ShortText", verificationConditionType.getUseCode() + " " + verificationConditionType.getName());
		invoiceDT.setLong("TaxCodeID", poDtl.getTaxCodeID());
		invoiceDT.setLong("AccountAssignmentCategoryID", poDtl.getAccountAssignmentCategoryID());
		invoiceDT.setLong("ConditionTypeID", conditionTypeID);
		invoiceDT.setLong("PriceUnitID", poDtl.getPriceUnitID());
		invoiceDT.setNumeric("Price", BigDecimal.ZERO);
		invoiceDT.setLong("PriceCurrency", poDtl.getPriceCurrency());
		invoiceDT.setNumeric("PriceQuantity", poDtl.getPriceQuantity());
		invoiceDT.setLong("MaterialGroupID", poDtl.getMaterialGroupID());
		invoiceDT.setInt("IsReturnItem", poDtl.getIsReturnItem());
		invoiceDT.setLong("DeliveryDate", poDtl.getDeliveryDate());
		invoiceDT.setLong("PlantID", poDtl.getPlantID());
		invoiceDT.setLong("MaterialID", poDtl.getMaterialID());
		invoiceDT.setLong("BaseUnitID", poDtl.getBaseUnitID());
		invoiceDT.setLong("UnitID", poDtl.getUnitID());

		// 转换因子
		invoiceDT.setNumeric("POBaseQuantity", poDtl.getBaseQuantity());
		invoiceDT.setInt("Order2BaseNumerator", poDtl.getOrder2BaseNumerator());
		invoiceDT.setInt("Order2BaseDenominator", poDtl.getOrder2BaseDenominator());
		// Base quantities and conversion factors are copied so later screen logic can convert
		// between order and base units.
		invoiceDT.setNumeric("OverPushGRBaseQuantity4Invoice", poDtl.getOverPushGRQuantity());

		// 已有的来源于该条件行的发票明细
		List<EMM_IncomingInvoiceDtl> list = EMM_IncomingInvoiceDtl.loader(this.getMidContext()).SrcConditionBillDtlID(conditionRecord.getOID()).loadList();

		// Starting quantity: the order line's pushed receipt quantity, or the freight line's base
		// quantity when a freight entry drives this row.
		BigDecimal orderBaseQuantity;
		if (freightDtl == null) {
			orderBaseQuantity = poDtl.getOverPushGRQuantity();
		} else
			orderBaseQuantity = freightDtl.getBaseQuantity();

		// When the caller's flag is set (it is the document-type-control-T flag from
		// dispatchInvoiceVerificationService), OverPushGRQuantity351 replaces the pushed receipt
		// quantity for non-freight rows.
		if (bool) {
			if (freightDtl == null)
				orderBaseQuantity = poDtl.getOverPushGRQuantity351();
			else
				orderBaseQuantity = freightDtl.getBaseQuantity();
		}

		BigDecimal GRQuantity = BigDecimal.ZERO;
		BigDecimal GRAmount = BigDecimal.ZERO;
		BigDecimal InvQuantity = BigDecimal.ZERO;
		BigDecimal InvAmount = BigDecimal.ZERO;

		// Splits earlier invoice lines from this condition into two totals by debit/credit
		// indicator; with a freight entry, only lines from the same receipt line are counted.
		if (list != null) {
			// For a normal order line, indicator 1 lines go to the GR totals and all other lines
			// to the Inv totals; the return-item loop below swaps this by using -1.
			if (poDtl.getIsReturnItem() == 0) {
				for (EMM_IncomingInvoiceDtl dtl : list) {

					// DCIndicator 1 is the debit side for normal items; its quantity and net
					// amount land in GRQuantity and GRAmount.
					if (dtl.getDCIndicator() == 1) {
						if (freightDtl == null) {
							GRQuantity = GRQuantity.add(dtl.getQuantity());
							GRAmount = GRAmount.add(dtl.getNetAmount());
						} else {
							// Freight rows count only earlier invoice lines from the same receipt
							// line, so freight from different vendors or receipts does not mix.
							if (freightDtl.getSrcMSEGBillDtlID().equals(dtl.getSrcMSEGBillDtlID())) {
								GRQuantity = GRQuantity.add(dtl.getQuantity());
								GRAmount = GRAmount.add(dtl.getNetAmount());
							}
						}
					} else {
						if (freightDtl == null) {
							InvQuantity = InvQuantity.add(dtl.getQuantity());
							InvAmount = InvAmount.add(dtl.getNetAmount());
						} else {
							if (freightDtl.getSrcMSEGBillDtlID().equals(dtl.getSrcMSEGBillDtlID())) {
								InvQuantity = InvQuantity.add(dtl.getQuantity());
								InvAmount = InvAmount.add(dtl.getNetAmount());
							}
						}
					}
				}
			} else {
				// For return items the roles invert: indicator -1 lines feed GRQuantity and
				// GRAmount, all other lines feed InvQuantity and InvAmount.
				for (EMM_IncomingInvoiceDtl dtl : list) {

					if (dtl.getDCIndicator() == -1) {
						if (freightDtl == null) {
							GRQuantity = GRQuantity.add(dtl.getQuantity());
							GRAmount = GRAmount.add(dtl.getNetAmount());
						} else {
							if (freightDtl.getSrcMSEGBillDtlID().equals(dtl.getSrcMSEGBillDtlID())) {
								GRQuantity = GRQuantity.add(dtl.getQuantity());
								GRAmount = GRAmount.add(dtl.getNetAmount());
							}
						}
					} else {
						if (freightDtl == null) {
							InvQuantity = InvQuantity.add(dtl.getQuantity());
							InvAmount = InvAmount.add(dtl.getNetAmount());
						} else {
							if (freightDtl.getSrcMSEGBillDtlID().equals(dtl.getSrcMSEGBillDtlID())) {
								InvQuantity = InvQuantity.add(dtl.getQuantity());
								InvAmount = InvAmount.add(dtl.getNetAmount());
							}
						}
					}
				}
			}
		}

		// Transaction: the head transaction when the handle was not changed, otherwise the
		// receipt-tab or return-tab setting. The tab is chosen by the candidate table's current
		// row, because getInt is called there without a row index.
		Integer transaction = 0;
		if (para.getChangeTransactionHandle() == 0) // 未修改
			transaction = para.getTransaction();
		else {
			if (detailTable.getInt("IsReturnItem") == 0)
				transaction = para.getTransactionHandle_GoodsReceipt();
			else
				transaction = para.getTransactionHandle_GoodsReturn();
		}

		// 事务处理内容
		invoiceDT.setInt("TransactionHandle", transaction);

		// Both results stay zero when the transaction matches none of the branches below (for
		// example 0).
		BigDecimal focusQuantity = BigDecimal.ZERO;
		BigDecimal focusMoney = BigDecimal.ZERO;
		// 计算类型
		String calculationtype = verificationConditionType.getCalculationType();

		// Transaction 1: every calculation type uses the quantity-proportional formulas below, and
		// a type other than A, B or C throws a user error.
		if (transaction == 1) // 收货 - 钱多了是 “-” 发票 -
		{
			InvQuantity.subtract(GRQuantity);

			// A return order line under transaction 1 also zeroes the focus values on the
			// candidate row at index in detailTable.
			if (poDtl.getIsReturnItem() == 1) // 退货 反冲
			{
				detailTable.setNumeric(index, "Focus_Money", BigDecimal.ZERO);
				detailTable.setNumeric(index, "Focus_Quantity", BigDecimal.ZERO);

				// 公式: 收货数量 + 待校验数量 - 发票数量
				focusQuantity = orderBaseQuantity.subtract(InvQuantity).add(GRQuantity);

				// Type B: condition value times the quantity share of the order line, share
				// rounded up to 3 decimals. Example: value 100, quantity 8, order quantity 20
				// gives 100*0.400 = 40.
				if (calculationtype.equalsIgnoreCase("B")) // 金额
				{
					// The quantity formula on the line above this block is base minus Inv plus GR.
					// Example: base 10, Inv 3, GR 1 gives 8.
					focusMoney = conditionRecord.getConditionValue().multiply(focusQuantity.divide(poDtl.getQuantity(), 3, RoundingMode.CEILING));
				} else if (calculationtype.equalsIgnoreCase("A")) // 百分比
				{
					// Type A: quantity times the condition's reduced business-currency value,
					// divided by the order quantity and rounded up to 3 decimals. Example: 8*50/20
					// = 20.000.
					BigDecimal priceQuantity = conditionRecord.getConditionBsnCryRedValue();
					focusMoney = focusQuantity.multiply(priceQuantity).divide(poDtl.getQuantity(), 3, RoundingMode.CEILING);
				} else if (calculationtype.equalsIgnoreCase("C")) // 绝对值
				{
					// Type C: condition value per unit times quantity, e.g. 2.5*8 = 20.
					focusMoney = conditionRecord.getConditionValue().multiply(focusQuantity);
				} else
					throw new UserException(-1, "不支持的条件类型");
			} else // 正常
			{
				// 公式: 待校验数量 + 发票数量 - 收货数量
				focusQuantity = orderBaseQuantity.add(InvQuantity).subtract(GRQuantity);

				// For a normal order line the quantity is base plus Inv minus GR, e.g. 10+1-3 = 8,
				// and the same three calculation types apply.
				if (calculationtype.equalsIgnoreCase("B")) // 金额
				{
					focusMoney = conditionRecord.getConditionValue().multiply(focusQuantity.divide(poDtl.getQuantity(), 3, RoundingMode.CEILING));
				} else if (calculationtype.equalsIgnoreCase("A")) // 百分比
				{
					BigDecimal priceQuantity = conditionRecord.getConditionBsnCryRedValue();
					focusMoney = focusQuantity.multiply(priceQuantity).divide(poDtl.getQuantity(), 3, RoundingMode.CEILING);
				} else if (calculationtype.equalsIgnoreCase("C")) // 绝对值
				{
					focusMoney = conditionRecord.getConditionValue().multiply(focusQuantity);
				} else
					throw new UserException(-1, "不支持的条件类型");
			}

		} else // 发票 - 钱少了是 “-” 收货
		{
			// Transaction 2: type B takes the full condition value rather than a share, while A
			// and C still scale with the derived quantity.
			if (transaction == 2) {
				// A return order line under transaction 2 is treated as the normal direction;
				// otherwise the order line is treated as a reversal.
				if (poDtl.getIsReturnItem() == 1) // 退货 正常
				{
					// The lookup collects non-return invoice lines of the same order line; when it
					// yields null, both results stay zero.
					List<EMM_IncomingInvoiceDtl> normalInvoiceDtls = EMM_IncomingInvoiceDtl.loader(this.getMidContext()).SrcPOBillDtlID(poDtl.oid).IsReturnItem(0).loadList();
					if (normalInvoiceDtls == null) {
						focusQuantity = BigDecimal.ZERO;
						focusMoney = BigDecimal.ZERO;
					} else {
						// 公式: 发票数量 - 收货数量
						focusQuantity = InvQuantity.subtract(GRQuantity);

						// The quantity is Inv minus GR, e.g. 6-2 = 4, and type B keeps the whole
						// condition value.
						if (calculationtype.equalsIgnoreCase("B")) // 金额
						{
							// No proration here, so the full condition amount is offered
							// regardless of the quantity.
							focusMoney = conditionRecord.getConditionValue();
						} else if (calculationtype.equalsIgnoreCase("A")) // 百分比
						{
							BigDecimal priceQuantity = conditionRecord.getConditionBsnCryRedValue();
							focusMoney = focusQuantity.multiply(priceQuantity).divide(poDtl.getQuantity(), 3, RoundingMode.CEILING);
						} else if (calculationtype.equalsIgnoreCase("C")) // 绝对值
						{
							focusMoney = conditionRecord.getConditionValue().multiply(focusQuantity);
						} else
							throw new UserException(-1, "不支持的条件类型");
					}

				} else // 正常 反冲
				{
					// 公式: 收货数量 - 发票数量
					focusQuantity = GRQuantity.subtract(InvQuantity);

					// For a normal order line under transaction 2 the quantity is GR minus Inv,
					// e.g. 5-2 = 3.
					if (calculationtype.equalsIgnoreCase("B")) // 金额
					{
						// Type B again offers the whole condition value.
						focusMoney = conditionRecord.getConditionValue();
					} else if (calculationtype.equalsIgnoreCase("A")) // 百分比
					{
						BigDecimal priceQuantity = conditionRecord.getConditionBsnCryRedValue();
						focusMoney = focusQuantity.multiply(priceQuantity).divide(poDtl.getQuantity(), 3, RoundingMode.CEILING);
					} else if (calculationtype.equalsIgnoreCase("C")) // 绝对值
					{
						focusMoney = conditionRecord.getConditionValue().multiply(focusQuantity);
					} else
						throw new UserException(-1, "不支持的条件类型");
				}
			} // 价格不匹配 or 数量不匹配
			else if (transaction == 3 || transaction == 4) {

				// 公式: 收货数量 - 发票数量
				focusQuantity = GRQuantity.subtract(InvQuantity);

				// Transactions 3 and 4 use GR minus Inv for the quantity and the same three
				// calculation types as transaction 2.
				if (calculationtype.equalsIgnoreCase("B")) // 金额
				{
					focusMoney = conditionRecord.getConditionValue();
				} else if (calculationtype.equalsIgnoreCase("A")) // 百分比
				{
					BigDecimal priceQuantity = conditionRecord.getConditionBsnCryRedValue();
					focusMoney = focusQuantity.multiply(priceQuantity).divide(poDtl.getQuantity(), 3, RoundingMode.CEILING);
				} else if (calculationtype.equalsIgnoreCase("C")) // 绝对值
				{
					focusMoney = conditionRecord.getConditionValue().multiply(focusQuantity);
				} else
					throw new UserException(-1, "不支持的条件类型");
			}
		}

		// Both focus values are written even when they stayed zero, so every generated row carries
		// explicit numbers.
		invoiceDT.setNumeric("Focus_Money", focusMoney);

		invoiceDT.setNumeric("Focus_Quantity", focusQuantity);

		// Generated condition rows are always flagged as non-return, whatever the order line says,
		// which the later filters in dispatchInvoiceVerificationService rely on.
		invoiceDT.setInt("IsReturnItem", 0);

		// 物料凭证号
		if (freightDtl == null) {
			// Without freight the receipt keys come from the candidate row at index; with freight
			// they come from the freight line's receipt document.
			invoiceDT.setLong("GRBillID", detailTable.getLong(index, "GRBillID"));
			invoiceDT.setLong("GRBillDtlID", detailTable.getLong(index, "GRBillDtlID"));
		} else {
			invoiceDT.setLong("GRBillID", freightDtl.getSrcMSEGBillID());
			invoiceDT.setLong("GRBillDtlID", freightDtl.getSrcMSEGBillDtlID());
		}
		
		// 供应商，货币，汇率，付款条件，参考单据号，创建者
		if (freightDtl == null)
			invoiceDT.setLong("VendorID", po.getVendorID());
		else
			invoiceDT.setLong("VendorID", freightDtl.getVendorID());
		// Currency, exchange rate, payment term, document number and creator always come from the
		// purchase order head, also for freight rows.
		invoiceDT.setLong("CurrencyID", po.getCurrencyID());
		invoiceDT.setNumeric("ExchangeRate", po.getExchangeRate());
		invoiceDT.setLong("PaymentTermID", po.getPaymentTermID());
		invoiceDT.setString("DocumentNumber", po.getDocumentNumber());
		invoiceDT.setLong("Creator", po.getCreator());

	}

	/**
	 * Builds one member of the candidate UNION. opType 1 selects receipt lines joined to order
	 * lines flagged for goods-receipt-based verification, opType 2 selects order lines without
	 * that flag. Both exclude item category D, which _getOnlyPOServiceSql supplies. Reference-type
	 * filters are appended afterwards. Because the three queries are joined by UNION, their select
	 * lists must keep the same columns in the same order.
	 */
	private SqlString _getPushServiceSql(InvoiceVerificationPara para, int opType) throws Throwable {
		// 参照类型
		int referenceType = para.getReferenceType();
		// 参照凭证ID
		Long searchBillID = para.getSearchBillID();
		//参照凭证明细ID(多选)
		String searchBillDtlIDs = para.getSearchBillDtlIDs();
		//业务编号：运单号
		String searchNo = para.getSearchNo();
		//入库交货单号
		String inBoundDeliveryNO = para.getInBoundDeliveryNO();
		//供应商ID
		Long searchVendorID = para.getSearchVendorID();
		//公司ID
		Long companyCodeID = para.getCompanyCodeID();
		//流水框设置工厂的字段NAME
		String poPlantID = para.getPoPlantID();
		//交易处理方式
		String transactionWhereStr = "";
		// Allowed transactions: 1 to 4 when the head handle is unchanged, only 4 when it was
		// changed; anything else raises a user error before any SQL is built.
		if (para.getChangeTransactionHandle() == 0) {
			//收货交货区分
			if (para.getTransaction() == 1) {	//收货
				// Receipt (1) and the reversal transactions (3, 4) add no extra filter.
				transactionWhereStr = "";
			} else if (para.getTransaction() == 2){	//交货
				// Transaction 2 keeps only return items or lines that have already been invoiced
				// (OverGIQuantity1 > 0).
				transactionWhereStr = " and (EMM_PurchaseOrderDtl.IsReturnItem=1 or EMM_PurchaseOrderDtl.OverGIQuantity1>0) ";
			} else if (para.getTransaction() == 3) {
				transactionWhereStr = "";
			} else if (para.getTransaction() == 4) {
				transactionWhereStr = "";
			} else {
				// An unknown head transaction stops the search with a user error.
				throw new UserException(-1, "不支持的业务处理类别！");
			}
		} else {
			//凭证
			if (para.getTransaction() == 4) {
				transactionWhereStr = "";
			} else{
				// With a changed handle only transaction 4 is accepted.
				throw new UserException(-1, "不支持的业务处理类别！");
			}
		}
		//查询字段
		String fields = getVerificationFormula(para, opType);

		// Item-category-D lines are excluded from both opTypes because _getOnlyPOServiceSql adds
		// them separately.
		String notIn4D = " and  EMM_PurchaseOrderDtl.ItemCategoryID NOT IN(SELECT OID FROM EMM_ItemCategories WHERE CODE='D')";
		SqlString purchaseOrderSql = new SqlString();
        
		// Filled by the switch below; anotherTypeSql is the query that later filters append to.
		String fieldsToSelect = null;
		String where = null;
		SqlString anotherTypeSql = null;
		switch (opType) {
		// Receipt-based select list. The material-document columns supply the receipt keys and
		// business quantity, and the formula fragment supplies the focus columns.
		case 1:
			// Zeros for ConditionBillDtlID, ConditionTypeID and HeadCurrencyID are placeholders
			// that the condition rows and the currency step fill later.
			fieldsToSelect = "EMM_PurchaseOrderDtl.OID OrderBillDtlID,EMM_PurchaseOrderDtl.SOID OrderBillID,materialDocument.OID GRBillDtlID,materialDocument.SOID GRBillID,"
					+ "0 ConditionBillDtlID,"
					+ "0 ConditionTypeID,"
					+ "0 HeadCurrencyID,"
					+ "materialDocument.SOID RELATION_BILLID,materialDocument.OID RELATION_BILLDTLID,materialDocument.SOID,materialDocument.OID,EMM_PurchaseOrderDtl.Quantity POBaseQuantity,"
					+ "materialDocument.BusinessQuantity OverPushGRBaseQuantity4Invoice, materialDocument.ValuationTypeID InvoiceValuationTypeID,materialDocument.BatchCode InvoiceBatchCode," + fields
					+ ",materialDocument.BillofLadingNo,materialDocument.DeliveryNo,"
					+ "1 as TransactionHandle";
			// The check-order SOID is read from the context parameters (0 when absent) and written
			// as a constant column, so every receipt row carries the same check-order header.
			Long coSOID = this.getCheckOrderSOID();
			// getCheckOrderSOID returns a parsed Long, so only its numeric form is concatenated
			// into the column list.
			fieldsToSelect += "," + coSOID + " AS SrcCheckOrderBillID";
			// Taken from the left join below; it stays null for receipt lines that are not on the
			// check order.
			fieldsToSelect += ", checkDtl.oid  AS SrcCheckOrderBillDtlID";
            
			where = " where EMM_PurchaseOrderDtl.IsGRInvoiceVerification = 1 and EMM_PurchaseOrderDtl.IsInvoiceReceipt = 1"
				+ " and EMM_PurchaseOrderDtl.StatusItem=0 "
				+ transactionWhereStr + notIn4D;
			// A positive item number restricts the search to one order line sequence; zero or
			// negative leaves all lines in.
			Integer itemNumberOfSearch = para.getItemNumberOfSearch();
			if(itemNumberOfSearch > 0) {
				where += " and EMM_PurchaseOrderDtl.sequence=" + itemNumberOfSearch;
			}
			// Base template for receipt-based pushes from the purchase-order push service;
			// SqlString.format fills in the field list and the join/where text.
			purchaseOrderSql = PurchaseOrderService.getPushServiceFields4GI(this.getMidContext(), "EMM_PurchaseOrderDtl");
			// The check-order join matches on the receipt line, and the partner join keeps only
			// partner rows without a condition record. The reference-type 5 filter later reads
			// PartnerNumberID from these partner rows.
			String join = " LEFT JOIN EMM_CheckOrderDtl checkDtl ON checkDtl.SOID = " + coSOID 
						+ " AND checkDtl.MSEGDtlID = materialDocument.OID "
						+ " LEFT JOIN EMM_PurchasePartners "
						+ "ON materialDocument.SrcPOBillID = EMM_PurchasePartners.SOID "
						+ " AND ( ConditionRecordID = 0 OR ConditionRecordID IS NULL ) ";
			// The template receives the field list and the join-plus-where text; the later filters
			// start with and because a WHERE is already present.
			anotherTypeSql = SqlString.format(
					purchaseOrderSql, 
					fieldsToSelect,
					join + where);
			break;
		// Order-based select list. Receipt keys and check-order ids are fixed at 0 and
		// BillofLadingNo and DeliveryNo are empty, so the columns line up with the receipt-based
		// member of the union.
		case 2:
			// The column order here must match case 1 and _getOnlyPOServiceSql column for column,
			// or the UNION fails.
			fieldsToSelect = "EMM_PurchaseOrderDtl.OID OrderBillDtlID,EMM_PurchaseOrderDtl.SOID OrderBillID,0 GRBillDtlID,0 GRBillID,0 ConditionBillDtlID,0 ConditionTypeID,0 HeadCurrencyID,EMM_PurchaseOrderDtl.SOID RELATION_BILLID,EMM_PurchaseOrderDtl.OID RELATION_BILLDTLID,EMM_PurchaseOrderDtl.SOID,"
					+ "EMM_PurchaseOrderDtl.OID,EMM_PurchaseOrderDtl.Quantity POBaseQuantity,"
					+ "EMM_PurchaseOrderDtl.OverPushGRQuantity OverPushGRBaseQuantity4Invoice, EMM_PurchaseOrderDtl.ValuationTypeID InvoiceValuationTypeID,EMM_PurchaseOrderDtl.BatchCode InvoiceBatchCode," + fields
					+ ",'' BillofLadingNo,"
					+ "'' DeliveryNo,"
					+ "1 as TransactionHandle" + ", "
					+ "0 AS SrcCheckOrderBillID, 0 AS SrcCheckOrderBillDtlID";

			where =" where EMM_PurchaseOrderDtl.IsGRInvoiceVerification = 0 and EMM_PurchaseOrderDtl.IsInvoiceReceipt = 1 "
				+ " and EMM_PurchaseOrderDtl.StatusItem=0  "
				+ transactionWhereStr + notIn4D;
			// Same single-sequence restriction as in case 1.
			Integer sequence = para.getItemNumberOfSearch();
			if(sequence > 0) {
				where += " and EMM_PurchaseOrderDtl.sequence=" + sequence;
			}
			// The order-only template carries no material-document join, so every filter for
			// opType 2 must use order tables or subqueries.
			anotherTypeSql = SqlString.format(
					PurchaseOrderService.getPushServiceFieldsOnlyPO(this.getMidContext(), "EMM_PurchaseOrderDtl"), 
					fieldsToSelect,
					where);
			break;
		default:
		   throw new Exception() ;
		}
        
		// Multi-selection mode filters on the selected lines and ignores the reference type.
		if(para.isIsMultilAssignment()) {
            
			// Receipt-based rows use the selected receipt lines when the receipt detail view is on
			// (ShowMigoDetail), otherwise the receipt lines of the selected order lines.
			if(opType == 1) {
				// These ids are set by deleteGridRowsWhenTransactionHandleChange, which stores the
				// receipt lines of the rows it removes.
				if(para.isShowMigoDetail()) {
					anotherTypeSql.append(" and materialDocument.OID In (", SqlStringUtil.genMultiParameters(para.getSearchMSEGBillDtlIDs()), ")");
				} else {
					anotherTypeSql.append(" and materialDocument.SrcPOBillDtlID In (", SqlStringUtil.genMultiParameters(searchBillDtlIDs), ")");
				}
			} else {
				// Order-based rows are filtered directly on the selected order line OIDs.
				anotherTypeSql.append(" and EMM_PurchaseOrderDtl.OID in (", SqlStringUtil.genMultiParameters(searchBillDtlIDs), ")");
			}
            
		} else if (referenceType == 1) {
			// 采购订单
			if (null != searchBillDtlIDs && !searchBillDtlIDs.isEmpty()) {
				// Specific order lines: receipt rows match on their source order line, order rows
				// on the line OID. appendSqlInParas binds each id as a parameter and splits long
				// lists.
				if (opType == 1) {
					anotherTypeSql.append(" and ");
					this.appendSqlInParas(anotherTypeSql,
							this.getMidContext().getDBType(), 
							"materialDocument.SrcPOBillDtlID", 
							searchBillDtlIDs);
				} else {
					anotherTypeSql.append(" and ");
					this.appendSqlInParas(anotherTypeSql,
							this.getMidContext().getDBType(), 
							"EMM_PurchaseOrderDtl.OID", 
							searchBillDtlIDs);
				}
			} else {
				if (opType == 1) {
					// No line selection: the whole purchase order is used, through the receipt's
					// source order or the order head.
					anotherTypeSql.append(" and materialDocument.SrcPOBillID=").appendPara(searchBillID);
				} else {
					// Order-based rows filter on the order head OID instead.
					anotherTypeSql.append(" and EMM_PurchaseOrderHead.OID=").appendPara(searchBillID);
				}
			}
		} else if (referenceType == 2 || referenceType == 3) {
			//交货单 & 提单
			if (opType == 1) {
				// Reference types 2 and 3 filter receipt rows by delivery number or bill of lading
				// number.
				if(referenceType == 2) {
					// 交货单
					anotherTypeSql.append(" and materialDocument.DeliveryNo=").appendPara(inBoundDeliveryNO);
				}
				if(referenceType  == 3) {
					// 提单
					anotherTypeSql.append(" and materialDocument.BillofLadingNo=").appendPara(searchNo);
				}
			} else {
				// Order-based rows cannot join receipts, so subqueries find the orders that have a
				// receipt or inbound delivery with that delivery number.
				if(referenceType == 2) {
					// 交货单
					anotherTypeSql.append(" and EMM_PurchaseOrderDtl.SOID in (select SrcPOBillID from EMM_MaterialDocument where DataBillKey in ('MM_GoodsReceipt','MM_InboundDelivery') and DeliveryNo=").appendPara(inBoundDeliveryNO).append(")");
				}
				if(referenceType  == 3) {
					// 提单
					anotherTypeSql.append(" and EMM_PurchaseOrderDtl.SOID in (select SrcPOBillID from EMM_MaterialDocument where DataBillKey = 'MM_GoodsReceipt' and BillofLadingNo=").appendPara(searchNo).append(")");
				}
			}
		} else if (referenceType == 4) {
			// 参考类型是对账单
			if(opType == 1) {
				// Reference type 4 (check order): the receipt lines listed on the check order
				// become an explicit parameter list.
				Long checkOrderSOID = this.getCheckOrderSOID();
				List<EMM_CheckOrderDtl> dtls = EMM_CheckOrderDtl.loader(this.getMidContext())
						.SOID(checkOrderSOID)
						.loadList();
				// A check order without lines raises an error, because the IN list below would
				// otherwise be empty.
				if(CollectionUtils.isEmpty(dtls)) {
					throw new Exception("未在对账单查到有效数据");
				}
				// The loop appends one bound parameter per check-order line, separated by commas.
				anotherTypeSql.append(" AND materialDocument.OID IN ( ");
				// k is a simple separator counter: a comma is added before every parameter except
				// the first.
				int k = 0;
				for(EMM_CheckOrderDtl dtl : dtls) {
					if(k++ > 0) {
						anotherTypeSql.append(",");
					}
					anotherTypeSql.appendPara(dtl.getMSEGDtlID()); //物料凭证明细ID
				}
				anotherTypeSql.append(" ) ");
				// Rows must also belong to the company code given in the para.
				anotherTypeSql.append(" and EMM_PurchaseOrderDtl.CompanyCodeID = ").appendPara(companyCodeID);  //公司代码相等
			} else {
				// Order-based rows are restricted to the order lines referenced by the check
				// order, through a subquery on EMM_CheckOrderDtl.
				Long checkOrderSOID = this.getCheckOrderSOID();//对账单SOID
				anotherTypeSql.append(" and EMM_PurchaseOrderDtl.OID IN ( select PurOrderDtlID from EMM_CheckOrderDtl where SOID=")
						.appendPara(checkOrderSOID)  //用SOID去查对应的PurOrderDtlID(采购订单明细ID)
						.append(" ) ");
				anotherTypeSql.append(" and EMM_PurchaseOrderDtl.CompanyCodeID = ").appendPara(companyCodeID);
			}

		} else if (referenceType == 5) {
			//  采购订单头+供应商+工厂+公司
			if(opType == 1) {
				// Reference type 5 (vendor): the subquery keeps orders where the vendor holds role
				// PI or VN, and drops orders where a different partner holds role PI.
				anotherTypeSql.append(" and materialDocument.SrcPOBillID in (");
				// The inner GROUP BY with MIN(CODE) yields one row per order, so orders listing
				// the vendor in both roles are not counted twice.
				anotherTypeSql.append("SELECT  SOID  FROM  (  "
							+ "SELECT  soid soid,  MIN( CODE ) code  "
							+ "FROM  (  "
							//采购订单SOID 和 合作伙伴角色的code
							+ "SELECT  p1.soid soid,  p2.CODE CODE  FROM  EMM_PurchasePartners P1  "
							+ "LEFT JOIN EMM_PartnerRoles P2 ON P1.PartnerRolesID = P2.OID   "
							+ "WHERE  P1.PartnerNumberID =").appendPara(searchVendorID)
							.append(" AND P2.CODE IN ( 'PI', 'VN' )   "
							+ ") AS TEMP1  "
							+ "GROUP BY  soid   "
							+ ") AS TEMP2 "
							+ "WHERE SOID NOT IN ("
							+ "SELECT  p1.soid SOID  FROM  EMM_PurchasePartners P1  "
							+ "LEFT JOIN EMM_PartnerRoles P2 ON P1.PartnerRolesID = P2.OID "
							+ "WHERE  P1.PartnerNumberID <> ").appendPara(searchVendorID)
							.append(" AND P2.CODE IN ( 'PI' ))");
				anotherTypeSql.append(" ) ");
				// Only the joined partner row for this vendor is kept, so each receipt line
				// appears once per matching partner row.
				anotherTypeSql.append(" and EMM_PurchasePartners.PartnerNumberID=").appendPara(searchVendorID); //只匹配其中的一个
				anotherTypeSql.append(" and EMM_PurchaseOrderDtl.CompanyCodeID=").appendPara(companyCodeID);
			} else {
				anotherTypeSql.append(" and EMM_PurchaseOrderDtl.CompanyCodeID=").appendPara(companyCodeID);
			}
    		
			// The plant filter is a comma list of plant ids from the input field; an empty string
			// skips it.
			if(!poPlantID.equals("")) {
				// 流水框中填入了对应的工厂 和 采购订单中的工厂ID into
				//搜索正单-点清单按钮 只要指定工厂的
				anotherTypeSql.append(" and EMM_PurchaseOrderDtl.PlantID in (");
				// Each plant id is bound as a parameter followed by a comma, e.g. 11,12 produces
				// in (?,?,.
				String[] plantIDArray = poPlantID.split(",");
				for(String plantID : plantIDArray)
				{
					anotherTypeSql.appendPara(plantID).append(",");
				}
				// subString drops the trailing comma before the closing parenthesis, so the
				// example becomes in (?,?) .
				anotherTypeSql.subString(0, anotherTypeSql.length() - 1).append(" ) ");
			}   		
		} else { 
			// Reference types other than 1 to 5 raise a user error.
			throw new UserException(-1, "不支持的选择类型");
		}
    	
		return anotherTypeSql;
	}

	// DBType 为 1 时按每 999 个值拆分成多个 In 条件用 Or 连接
	public String  splitSqlInData(int DBType,String key,String value) throws Throwable{
		// Groups close at each positive index that is a multiple of this count, and that index's
		// value is included in the group it closes.
		final int MAX_CNT = 999;
		String join = " %s In(%s) ";
		String errorinfo = "";
		// Nothing to filter yields an empty string, so callers must check for it before adding
		// and.
		if (value.isEmpty()) {
			return errorinfo;
		}
		// Only DBType 1 is split; every other database gets one In list regardless of length.
		if (DBType == 1) {
			String[] temp = value.split(",");
			int num = temp.length;
            
			// At most 999 values fit in one In group unchanged.
			if (num <= MAX_CNT) {
				errorinfo = String.format(join, key, value);
			} else {
				// onlyExceedence collects the current group, and expValSum collects the finished
				// groups joined by Or.
				StringBuilder onlyExceedence = new StringBuilder();
				StringBuilder expValSum = new StringBuilder();
            
				// 切分
				for (int i = 0; i < num; i++) {
					// The last value closes the final group without a trailing comma.
					if (i == num - 1) {
						onlyExceedence.append(temp[i]);    // 不再补逗号了
            
					} else if (i % MAX_CNT == 0 && i > 0) { // 满整数倍开始分割
						// At index 999, 1998 and so on, the value is added and the group is
						// closed.
						onlyExceedence.append(temp[i]);
						if (expValSum.length() > 0) {
							expValSum.append(" Or ");
						}
						expValSum.append(String.format(join, key, onlyExceedence.toString()));
						onlyExceedence = new StringBuilder();
            
					} else { 
						onlyExceedence.append(temp[i]).append(",");
					}
				}
            
				// 如果不整除的话，把剩余所有捕捉进来
				if (onlyExceedence.length() > 0) {
					// The leftover group holds the last values, e.g. 2000 values leave indices
					// 1998 and 1999 here.
					expValSum.append(" Or ");
					expValSum.append(String.format(join, key, onlyExceedence.toString()));
				}
				// The outer parentheses keep the Or groups together when the text is joined to
				// other conditions with and.
				errorinfo = " ( " + expValSum.toString() + " ) ";
			}

		} else {
			// Other database types get the whole list in one In clause.
			errorinfo = String.format(join, key, value);
		}
        
		return errorinfo;
	}

	// DBType 为 1 时按每 999 个值拆分成多个 In 条件用 Or 连接，值以参数方式传入
	private void appendSqlInParas(SqlString sql, int dbType, String key, String value) throws Throwable {
		final int MAX_CNT = 999;
		String[] ids = value.split(",");
		// The max with 1 keeps the modulo below from dividing by zero if the list were ever empty.
		int chunk = dbType == 1 ? MAX_CNT : Math.max(ids.length, 1);
		sql.append(" ( ");
		// Each i that is a multiple of chunk opens a new In group; every other i only adds a
		// comma.
		for (int i = 0; i < ids.length; i++) {
			// At i equal to 0 the first group opens; at later multiples the previous group closes
			// with ) Or first.
			if (i % chunk == 0) {
				if (i > 0) {
					sql.append(" ) Or ");
				}
				sql.append(" " + key + " In(");
			} else {
				sql.append(",");
			}
			// trim lets lists like 1, 2 parse.
			sql.appendPara(Long.parseLong(ids[i].trim()));
		}
		// The first parenthesis closes the last In group and the second closes the outer group.
		sql.append(" ) ) ");
	}

	/**
	 * Reads the CheckOrderSOID context parameter. A missing or blank value gives 0, which the
	 * callers treat as no check order; a non-numeric value makes Long.parseLong throw.
	 */
	private Long getCheckOrderSOID() throws Throwable {
		Object val = this.getMidContext().getParas("CheckOrderSOID");
		return ((val == null)||StringUtil.isEmptyStr(val.toString()))?0L:Long.parseLong(val.toString());
	}

	// 采购正单后取数
	private SqlString _getOnlyPOServiceSql(InvoiceVerificationPara para) throws Throwable {
		// 参照类型
		int referenceType = para.getReferenceType();
		// 参照凭证ID
		Long searchBillID = para.getSearchBillID();
		//参照凭证明细ID(多选)
		String searchBillDtlIDs = para.getSearchBillDtlIDs();
		//供应商ID
		Long searchVendorID = para.getSearchVendorID();
		//公司ID
		Long companyCodeID = para.getCompanyCodeID();
		//流水框设置工厂的字段NAME
		String poPlantID = para.getPoPlantID();
		// Third UNION member: purchase-order lines of item category D, listed with zero focus
		// values under the service map key. Its select list matches _getPushServiceSql column for
		// column, and reference types other than 1 and 5 add OID=0, so this part returns no rows
		// while the union stays valid.
		String fieldsToSelect = "EMM_PurchaseOrderDtl.OID OrderBillDtlID,EMM_PurchaseOrderDtl.SOID OrderBillID,0 GRBillDtlID,0 GRBillID,"
					+ "0 ConditionBillDtlID,0 ConditionTypeID,0 HeadCurrencyID,EMM_PurchaseOrderDtl.SOID RELATION_BILLID,EMM_PurchaseOrderDtl.OID RELATION_BILLDTLID,EMM_PurchaseOrderDtl.SOID,"
					+ "EMM_PurchaseOrderDtl.OID,EMM_PurchaseOrderDtl.Quantity POBaseQuantity,"
					+ "EMM_PurchaseOrderDtl.OverPushGRQuantity OverPushGRBaseQuantity4Invoice, EMM_PurchaseOrderDtl.ValuationTypeID InvoiceValuationTypeID,EMM_PurchaseOrderDtl.BatchCode InvoiceBatchCode,"
					+ "'采购服务数据' InvoiceVerificationType_Text,"
					+ "0 Focus_Quantity,"
					+ "0 Focus_Money,"
					+ "'MM_PurchaseOrder2MM_IncomingInvoice_Service' MapKey"
					+ ",'' BillofLadingNo,"
					+ "'' DeliveryNo,1 AS TransactionHandle" + " , "
					+ "0 AS SrcCheckOrderBillID, 0 AS SrcCheckOrderBillDtlID"
					;
		// Only active lines (StatusItem 0) of category D are selected here.
		String where = " where EMM_PurchaseOrderDtl.StatusItem=0  "
				+ "and EMM_PurchaseOrderDtl.ItemCategoryID IN(SELECT OID FROM eMM_ItemCategories WHERE CODE='D') ";
		Integer itemNumberOfSearch = para.getItemNumberOfSearch();
		if(itemNumberOfSearch > 0) {
			where += " and EMM_PurchaseOrderDtl.sequence=" + itemNumberOfSearch;
		}
		SqlString purchaseOrderSql = PurchaseOrderService.getPushServiceFieldsOnlyPO(this.getMidContext(), "EMM_PurchaseOrderDtl");
		SqlString anotherTypeSql = SqlString.format(
				purchaseOrderSql, 
				fieldsToSelect,
				" LEFT JOIN EMM_PurchasePartners ON EMM_PurchaseOrderDtl.SOID = EMM_PurchasePartners.SOID " + where);

		// Reference type 1 filters on the selected order lines or on the whole order; type 5
		// filters on vendor partner, company and optional plants.
		if (referenceType == 1) {
			// 采购订单
			if (null != searchBillDtlIDs && !searchBillDtlIDs.isEmpty()) {
				anotherTypeSql.append(" and EMM_PurchaseOrderDtl.OID in (", SqlStringUtil.genMultiParameters(searchBillDtlIDs), ")");
			} else {
				anotherTypeSql.append(" and EMM_PurchaseOrderHead.OID=").appendPara(searchBillID);
			}
		} else if (referenceType == 5) {
			//  采购订单头+供应商+工厂+公司
			anotherTypeSql.append(" and EMM_PurchasePartners.PartnerNumberID=").appendPara(searchVendorID);
			anotherTypeSql.append(" and EMM_PurchaseOrderDtl.CompanyCodeID=").appendPara(companyCodeID);
			if(!poPlantID.equals("")) {
				// 流水框中填入了对应的工厂 和 采购订单中的工厂ID into
				//搜索正单-点清单按钮 只要指定工厂的
				anotherTypeSql.append(" and EMM_PurchaseOrderDtl.PlantID in (");
				String[] plantIDArray = poPlantID.split(",");
				for(String plantID : plantIDArray) {
					anotherTypeSql.appendPara(plantID).append(",");
				}
				anotherTypeSql.subString(0, anotherTypeSql.length() - 1).append(" ) ");
			}
		} else {
			// Forces an empty result for the other reference types.
			anotherTypeSql.append(" and EMM_PurchaseOrderHead.OID=0");
		}
		return anotherTypeSql;
	}

	/**
	 * Deletes every item line of the invoice held in the context through the entity's delete
	 * method.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void deleteEMMIncomingInvoiceDtl() throws Throwable {
		//删除行
		MM_IncomingInvoice incomingInvoice = MM_IncomingInvoice.parseEntity(this.getMidContext());
		List<EMM_IncomingInvoiceDtl> incomingInvoiceDtls = incomingInvoice.emm_incomingInvoiceDtls();
		for(EMM_IncomingInvoiceDtl dtl : incomingInvoiceDtls) {
			incomingInvoice.deleteEMM_IncomingInvoiceDtl(dtl);
		}
        
	}

	/*========================== 获得分类交货的数据－多选 ============================*/
	public DataTable dispatchInvoiceVerificationService(InvoiceVerificationPara para) throws Throwable {
		// Main candidate pipeline. It unions the receipt-based, order-based and service-line
		// queries ordered by Sequence and GRBillDtlID, optionally adds condition rows, drops
		// already pushed rows, adjusts credit and batch-unit amounts, and filters rows by order
		// type, item category and open quantity. It then copies account assignment, business area
		// and invoicing party, clamps negatives, converts money to the head currency, hides zero
		// rows if asked, and sorts. The para's head currency can be set along the way.
		int invoiceType = para.getReferenceType();
		Long searchBillID = para.getSearchBillID();
		// The indicator also serves as the resultPara of fillVerificationTable: 2 keeps only
		// condition rows and 3 appends them to the candidate rows.
		int 收货行业务 = para.getIndicator();
		// 是否寄售采购订单
		boolean isTPPurchaseOrder = false;
		// Only for a single purchase-order reference is the order's document type checked; the
		// flag stays false for other searches.
		if (invoiceType == 1 && searchBillID > 0) {
			// 如果此处可以验证多个采购订单,这逻辑就需要修改
			Long documentTypeID = EMM_PurchaseOrderHead.load(this.getMidContext(), searchBillID).getDocumentTypeID();
			String documentTypeCategoryValue = MM_DocumentTypes.load(this.getMidContext(), documentTypeID)
					.getControl();
			// Control T marks the order type whose receipt rows are dropped later in favour of its
			// condition rows.
			isTPPurchaseOrder = documentTypeCategoryValue.equalsIgnoreCase("T");
		}
		// ByCC 收货, 订单合并显示
		DataTable fillDataTable = this.getResultSet(this._getPushServiceSql(para, 1).append(" Union ",
				this._getPushServiceSql(para, 2), " Union ", this._getOnlyPOServiceSql(para),
				" Order By Sequence,GRBillDtlID"));
		// Receives the table chosen by fillVerificationTable, or the raw union when that step is
		// skipped.
		RefParameter<DataTable> rhFillDataTable = new RefParameter<DataTable>();
		// Indicator 1 with reference type 1 or 5 skips condition-row generation and uses the union
		// result as it is.
		if (!(收货行业务 == 1 && (invoiceType == 1 || invoiceType == 5))) { // 收货行业务参数为1且发票参考类型为"采购订单" ||
																			// "外向交货单"则不需要处理
			this.fillVerificationTable(para, rhFillDataTable, fillDataTable, 收货行业务, isTPPurchaseOrder);
		} else {
			rhFillDataTable.setValue(fillDataTable);
		}
		// All later steps work on this table in place and return it.
		DataTable dt = rhFillDataTable.getValue();
		// 过滤收货下推
		removePushedRows(para, dt);

		// count is fixed before the loop, which only edits values and deletes no rows.
		int count = dt.size();
		// Per-row amount adjustments: credits on normal items are replaced by the invoice history,
		// and batch-specific units are repriced.
		for (int i = 0; i < count; i++) {
			// Under transaction 2 a normal item offers the net amount already invoiced, so a
			// credit memo can reverse it. Handles 1 and 3 count positive, 2 and 4 negative, and
			// invoices that reverse or were reversed are left out. Example: 100 invoiced and 30
			// credited offers 70.
			if ((para.getTransaction() == 2) && (dt.getInt(i, "IsReturnItem") == 0)) {// 发票验证事务处理为贷项,不是退运行项,减项折扣
				String sqlI = "";
				Object unitReportArgs[] = null;

				// The order line decides whether invoice history is matched by receipt line or by
				// order line.
				EMM_PurchaseOrderDtl purchaseOrderDtlEntity = EMM_PurchaseOrderDtl.loader(this.getMidContext())
						.OID(dt.getLong(i, "OrderBillDtlID")).loadFirst();
				// Goods-receipt-based lines sum the invoices booked against the same receipt line;
				// condition rows also require the same condition line.
				if (purchaseOrderDtlEntity != null && purchaseOrderDtlEntity.getIsGRInvoiceVerification() == 1) {// 收货后发票校验
					// The CASE turns the head transaction into a sign, so the sum is the net
					// booked amount.
					sqlI = "select sum(CASE h.TransactionHandle when 1 then d.NetAmount when 2 then -d.NetAmount when 3 "
							+ "then d.NetAmount when 4 then -d.NetAmount else 0 end) NetAmount from "
							+ "EMM_IncomingInvoiceHead h join EMM_IncomingInvoiceDtl d on h.SOID=d.SOID where SrcInvoiceBillID=0 And ToInvoiceBillID=0";
					// ConditionBillDtlID 0 marks a plain receipt row; generated condition rows
					// carry the condition record OID.
					if (dt.getLong(i, "ConditionBillDtlID") == 0) {
						sqlI += " and SrcMSEGBillID=? And SrcMSEGBillDtlID=?";
						unitReportArgs = new Object[] { dt.getInt(i, "GRBillID"), dt.getInt(i, "GRBillDtlID") };
					} else {
						sqlI += " AND SrcMSEGBillID=? And SrcMSEGBillDtlID=? AND SrcConditionBillDtlID=?";
						unitReportArgs = new Object[] { dt.getInt(i, "GRBillID"), dt.getInt(i, "GRBillDtlID"),
								dt.getLong(i, "ConditionBillDtlID") };
					}
				} else {
					// Lines without goods-receipt-based verification sum the invoices booked
					// against the order line.
					sqlI = "select sum(CASE h.TransactionHandle when 1 then d.NetAmount when 2 then -d.NetAmount when 3 "
							+ "then d.NetAmount when 4 then -d.NetAmount else 0 end) NetAmount from "
							+ "EMM_IncomingInvoiceHead h join EMM_IncomingInvoiceDtl d on h.SOID=d.SOID where SrcInvoiceBillID=0 And ToInvoiceBillID=0 and SrcPOBillID=? And SrcPOBillDtlID=?";
					unitReportArgs = new Object[] { dt.getInt(i, "OrderBillID"), dt.getInt(i, "OrderBillDtlID") };
				}

				// The aggregate returns one row; with no matching invoices its NetAmount is null,
				// and the clamp loop further down turns null money into zero.
				DataTable invoicesTable = this.getPrepareResultSet(sqlI, unitReportArgs);
				// Only a single-row result replaces the focus money.
				if (invoicesTable.size() == 1) {
					dt.setNumeric(i, "Focus_Money", invoicesTable.getNumeric(0, "NetAmount"));
				}

			} else if (dt.getInt(i, "IsBatchSpecificUnit") != 0) {// 批次特定计量单位

				// For batch-specific units the money is recomputed as a quantity in the price unit
				// times Price over PriceQuantity. The quantity comes from the receipt line for
				// goods-receipt-based lines (zero for return items), otherwise from the order
				// line.
				BigDecimal currentGoodsNumTotal = BigDecimal.ZERO;
				BatchCodeFormula batchCodeFormula = new BatchCodeFormula(this.getMidContext());
				// Goods-receipt-based lines look up the quantity by receipt line id, order-based
				// lines by order line id.
				if (dt.getInt(i, "IsGRInvoiceVerification") == 1) {// 收货后发票校验
					if (dt.getInt(i, "IsReturnItem") == 1) {
						currentGoodsNumTotal = BigDecimal.ZERO;
					} else {
						currentGoodsNumTotal = batchCodeFormula.getBatchSpecigicUnitQuantity4GoodsReceipt(
								dt.getLong(i, "GRBillDtlID"), dt.getLong(i, "PriceUnitID"));
					}
				} else {
					currentGoodsNumTotal = batchCodeFormula.getBatchSpecigicUnitQuantity4GoodsReceipt(
							dt.getLong(i, "OrderBillDtlID"), dt.getLong(i, "PriceUnitID"));
				}
				// The price quantity is the per-how-many basis of Price, e.g. Price 50 per 10
				// units times 30 units gives 150.
				BigDecimal PriceQuantity = dt.getNumeric(i, "PriceQuantity");

				if (PriceQuantity.compareTo(BigDecimal.ZERO) <= 0) {
					PriceQuantity = BigDecimal.ZERO;
				}

				dt.setNumeric(i, "Focus_Money", currentGoodsNumTotal.multiply(dt.getNumeric(i, "Price"))
						.divide(PriceQuantity));
			}

		}

		// For a control-T order reference only condition rows survive; rows without a condition
		// record are deleted, scanning backwards so deletions do not shift unvisited rows.
		if (isTPPurchaseOrder) { // 父订单("寄售订单"单据类型)只保留条件行
			for (int i = dt.size() - 1; i >= 0; i--) {
				if (dt.getLong(i, "ConditionBillDtlID") > 0) {
					continue;
				} else {
					dt.delete(i); // 删除收货行
				}

			}
		} else { // 非"寄售订单"才过滤
			// Otherwise, control-T orders reached through other references still lose their
			// receipt rows that have no condition record.
			for (int i = dt.size() - 1; i >= 0; i--) {
				Long orderBillID = dt.getLong(i, "OrderBillID");// 取单号行号
				if (orderBillID == 0) {
					continue;
				} else { // 过滤发票参考类型为采购订单时,父订单问题

					// Rows with order id 0 were skipped above; a missing head leaves the row in.
					EMM_PurchaseOrderHead pOHead = EMM_PurchaseOrderHead.load(this.getMidContext(), orderBillID);
					if (pOHead == null) {
						continue;
					} else {
						Long documentTypeID = pOHead.getDocumentTypeID();
						String documentTypeCategoryValue = MM_DocumentTypes.load(this.getMidContext(),
								documentTypeID).getControl();

						// 父订单("寄售订单"单据类型)的收货行没有条件行时删除
						if (documentTypeCategoryValue.equalsIgnoreCase("T")
								&& (dt.getLong(i, "ConditionBillDtlID") <= 0)) {
							dt.delete(i); // 删除收货行
						}
					}
				}
			}
		}

		// 设置行的事务处理
		int rowCount = dt.size();
		// Writes the effective transaction per row: the head transaction when unchanged, otherwise
		// the tab setting matching the row's return flag.
		for (int i = 0; i < rowCount; i++) {
			// This mirrors the choice inside buildInvoiceRow, so condition rows and their order
			// rows end up with the same handle.
			if (para.getChangeTransactionHandle() == 0) {
				dt.setInt(i, "TransactionHandle", para.getTransaction());
			} else if (dt.getInt(i, "IsReturnItem") == 0) {
				dt.setInt(i, "TransactionHandle", para.getTransactionHandle_GoodsReceipt());
			} else {
				dt.setInt(i, "TransactionHandle", para.getTransactionHandle_GoodsReturn());
			}
		}

		/*
		 * 对于外向交货单和采购订单，只显示超量值大于0这一部分; 项目类别为K的行删除, 项目类别为D的行保留
		 */
		for (int i = dt.size() - 1; i >= 0; i--) {
			// Only non-condition rows are filtered here; condition rows always pass this loop.
			if (dt.getInt(i, "ConditionBillDtlID") <= 0) {
				// The item category decides: D (service) rows are kept, K rows are removed, and
				// others depend on the transaction.
				MM_ItemCategories itemCategories = MM_ItemCategories.load(this.getMidContext(),
						dt.getLong(i, "ItemCategoryID"));
				if (itemCategories.getCode().equalsIgnoreCase("D")) {
					continue;
				}
				// Category K rows are always deleted.
				if (itemCategories.getCode().equalsIgnoreCase("K")) {
					dt.delete(i);
				} else if (dt.getInt(i, "TransactionHandle") == 2) {
					// For credits, return lines need a received quantity and normal lines need
					// something already invoiced, otherwise there is nothing to credit.
					if (dt.getInt(i, "IsReturnItem") == 1) { // 退运订单行
						if (dt.getNumeric(i, "OverPushGRQuantity").compareTo(BigDecimal.ZERO) == 0) {
							dt.delete(i);
						}
					} else { // 正向销售订单
						if (dt.getNumeric(i, "OverGIQuantity1").compareTo(BigDecimal.ZERO) == 0) {
							dt.delete(i);
						}
					}
				} else { // 采购
					// For other transactions, goods-receipt-based lines with nothing received are
					// deleted; order-based lines stay.
					if (dt.getInt(i, "IsGRInvoiceVerification") == 1) {
						if (dt.getNumeric(i, "OverPushGRQuantity").compareTo(BigDecimal.ZERO) == 0) {
							dt.delete(i);
						}

					}
				}
			}
		}

		/*
		 * 采购明细里科目分配里的一些信息带到发票校验单中。
		 */
		int dtCount = dt.size(); // 单据行总数
		// Copies cost objects from the purchase order's account assignment onto each row, then
		// fills the business area from the plant and division mapping when none was found.
		for (int i = 0; i < dtCount; i++) {
			Long orderBillID = dt.getLong(i, "OrderBillID");
			Long orderBillDtlID = dt.getLong(i, "OrderBillDtlID");
			MM_PurchaseOrder purchaseOrder = MM_PurchaseOrder.load(this.getMidContext(), orderBillID);
			List<EMM_PO_AccountAssignDtl> poAccountAssignDtls = purchaseOrder.emm_pO_AccountAssignDtls("POID",
					orderBillDtlID);
			// Stays 0 unless an assignment line or the plant mapping supplies a value.
			Long businessAreaID = new Long(0);// 最终传入发票校验单的业务范围的值
			// Fields are copied only when the order line has exactly one account assignment line;
			// with several lines the row keeps the query values.
			if ((poAccountAssignDtls.size() != 0) && (poAccountAssignDtls.size() == 1)) {
				EMM_PO_AccountAssignDtl poAccountAssignDtl = poAccountAssignDtls.get(0);
				dt.setLong(i, "CostCenterID", poAccountAssignDtl.getCostCenterID());// 成本中心ID
				dt.setLong(i, "ProfitCenterID", poAccountAssignDtl.getProfitCenterID());// 利润中心ID
				dt.setLong(i, "GLAccountID", poAccountAssignDtl.getGLAccountID());// 总帐科目ID
				businessAreaID = poAccountAssignDtl.getBusinessAreaID();// 业务范围ID
				dt.setLong(i, "BusinessAreaID", businessAreaID);
				dt.setLong(i, "WBSElementID", poAccountAssignDtl.getWBSElementID());// WBS元素ID
				dt.setLong(i, "NetworkID", poAccountAssignDtl.getNetworkID());// 网络ID
				dt.setLong(i, "ActivityID", poAccountAssignDtl.getActivityID());// 活动ID
				dt.setLong(i, "AssetID", poAccountAssignDtl.getAssetID());// 资产ID
				/*
				 * 采购明细里科目分配里销售订单三个字段带到发票校验单中。
				 */
				dt.setLong(i, "SrcSaleOrderItemNo", poAccountAssignDtl.getSrcSaleOrderItemNo());// 销售订单的销售订单项目号
				dt.setString(i, "OrderCategory", poAccountAssignDtl.getOrderCategory());// 销售订单的订单类型
				dt.setLong(i, "OrderNo", poAccountAssignDtl.getOrderNo());// 销售订单的订单号
			}
			// 业务范围
			if (businessAreaID <= 0) { // 采购明细里科目分配里没有业务范围信息,或者采购明细里科目分配里业务范围信息为0,则通过寻找工厂业务范围对应表,找到对应的业务范围信息
				// 需要根据物料信息找到物料业务部门
				if (dt.getLong(i, "MaterialID") > 0) {
					// The material's division together with the row's plant selects the business
					// area mapping.
					BK_Material material = BK_Material.load(this.getMidContext(), dt.getLong(i, "MaterialID"));
					// When no mapping exists the row's business area is set to the 0 kept in
					// businessAreaID.
					EGS_BusinessAreaTOPlant businessAreaTOPlant = EGS_BusinessAreaTOPlant.loader(this.getMidContext())
							.PlantID(dt.getLong(i, "PlantID")).DivisionID(material.getDivisionID()).load();
					if (businessAreaTOPlant != null) {
						businessAreaID = businessAreaTOPlant.getBusinessAreaID();
					}
					// Rows without a material keep whatever business area they already had.
					dt.setLong(i, "BusinessAreaID", businessAreaID);
				}
			}
		}

		int dtp = dt.size();
		// Overrides VendorID with the order partner holding role PI; if several PI partners exist,
		// the last one in load order wins.
		for (int i = 0; i < dtp; i++) {
			Long orderBillID = dt.getLong(i, "OrderBillID");
			if (orderBillID.longValue() == 0) {
				continue;
			}
			// Rows with order id 0 were skipped, so every lookup here has a real order.
			List<EMM_PurchasePartners> purchasePartners = EMM_PurchasePartners.loader(this.getMidContext())
					.SOID(orderBillID).loadList();
			if (purchasePartners != null) {
				for (EMM_PurchasePartners purchasePartner : purchasePartners) {
					Long partnerRolesID = purchasePartner.getPartnerRolesID();
					if (partnerRolesID > 0) {
						MM_PartnerRoles mM_PartnerRoles = MM_PartnerRoles.load(this._context, partnerRolesID);
						String code = mM_PartnerRoles.getCode();

						// Only role PI changes the vendor; other roles are ignored.
						if (code.equals("PI")) {
							dt.setLong(i, "VendorID", purchasePartner.getPartnerNumberID());
						}
					}

				}
			}
		}

		int count_i = dt.size();
		// Clamps focus values at zero, fixes the head currency from the first row with positive
		// money, and converts that money into the head currency.
		for (int i = 0; i < count_i; i++) {
			// A null or negative quantity becomes zero so no row offers a negative quantity.
			if ((dt.getNumeric(i, "Focus_Quantity") == null)
					|| (dt.getNumeric(i, "Focus_Quantity").compareTo(BigDecimal.ZERO) < 0)) {// 负数处理
				dt.setNumeric(i, "Focus_Quantity", BigDecimal.ZERO);
			}
			// Rows with null or negative money are zeroed and skip the currency step.
			if ((dt.getNumeric(i, "Focus_Money") == null)
					|| (dt.getNumeric(i, "Focus_Money").compareTo(BigDecimal.ZERO) < 0)) {
				dt.setNumeric(i, "Focus_Money", BigDecimal.ZERO);
				continue;
			}

			// The row currency is the purchase order's currency copied into the candidate row.
			Long rowCurrencyID = dt.getLong(i, "CurrencyID");
			Long headCurrencyID = para.getHeadCurrencyID();
			// If the para has no head currency yet, the first row that reaches this point sets it,
			// and every later row is converted into that currency.
			if (headCurrencyID <= 0) {
				para.setHeadCurrencyID(rowCurrencyID);
			}
			headCurrencyID = para.getHeadCurrencyID();
			dt.setLong(i, "HeadCurrencyID", headCurrencyID);
			// A fixed head rate is copied into the row and marked as fixed.
			if (para.getHeadRateFixed() == 1) {
				dt.setNumeric(i, "ExchangeRate", para.getHeadExchangeRate());
				dt.setInt(i, "IsExchangeRateFixed", 1);
			}
			// 行货币与表头货币不同时换算金额
			if (!rowCurrencyID.equals(para.getHeadCurrencyID())) {
				// With a fixed rate and a row currency equal to the company's own currency, money
				// is divided by the head rate, 2 decimals half up. Example: 700 at rate 7 gives
				// 100.00.
				if ((para.getHeadRateFixed() == 1)
						&& BK_CompanyCode.load(this.getMidContext(), dt.getLong(i, "CompanyCodeID")).getCurrencyID()
								.equals(rowCurrencyID)) {
					// 汇率固定且本位币与行货币相同时按表头汇率换算
					dt.setNumeric(i, "Focus_Money",
							dt.getNumeric(i, "Focus_Money").divide(para.getHeadExchangeRate(), 2, BigDecimal.ROUND_HALF_UP));
				} else {
					Long exchangeRateTypeID = new Long(0);
					// 否则汇率类型取出, 且找出汇率
					BK_ExchangeRateType exchangeRateType = BK_ExchangeRateType.loader(this.getMidContext())
							.Code("M").load();
					// Otherwise the rate comes from exchange rate type M; if that type is not
					// defined, the whole search stops with an error.
					if (exchangeRateType == null) {
						throw new Exception("汇率类型未定义。");
					}
					exchangeRateTypeID = exchangeRateType.getOID();

					ExchangeRateFormula exchangeRateFormula = new ExchangeRateFormula(this.getMidContext());

					// The rate is looked up from the row currency to the head currency at the
					// para's posting date.
					BigDecimal exchangeRate = exchangeRateFormula.getExchangeRate(exchangeRateTypeID, rowCurrencyID,
							para.getHeadCurrencyID(), para.getPostingDate());

					// Money is multiplied by that rate and rounded to 2 decimals half up, e.g. 100
					// at 7.1234 gives 712.34.
					dt.setNumeric(i, "Focus_Money",
							dt.getNumeric(i, "Focus_Money").multiply(exchangeRate).setScale(2, BigDecimal.ROUND_HALF_UP));
				}
			}
		}

		// ZeroIsDisplay 0 hides rows with no positive quantity left; after the clamp above this
		// means rows with zero quantity.
		if (para.getZeroIsDisplay() == 0) { // 不显示为零的行
			for (int i = dt.size() - 1; i >= 0; i--) {
				if (dt.getNumeric(i, "Focus_Quantity").compareTo(BigDecimal.ZERO) <= 0) {
					dt.delete(i);
				}
			}
		}
		/*
		 * 所有有价格的行按照采购订单号，有父子关系的行按照先主行后子行排列
		 */
		SortCriteria[] criterias = new SortCriteria[3];
		// Sorting by order, then source sequence, then condition id puts each order line first and
		// its condition rows (higher ids) after it.
		criterias[0] = new SortCriteria("OrderBillID", true);
		criterias[1] = new SortCriteria("SrcSequence", true);
		criterias[2] = new SortCriteria("ConditionBillDtlID", true);
		dt.setSort(criterias);
		dt.sort();
		return dt;
	}

	// 用校验单明细的单位、数量和金额填充发票行
	private void fillCheckOrderFields(Long clearInvoicesBillID, DataTable dtInvoiceBill) throws Throwable {
		if (clearInvoicesBillID == 0l) {
			return;
		}

		List<EMM_CheckOrderDtl> checkOrderDtlList = EMM_CheckOrderDtl.loader(this.getMidContext())
				.SOID(clearInvoicesBillID).loadList();

		// 判断该list是否为空
		if (CollectionUtils.isEmpty(checkOrderDtlList) || dtInvoiceBill == null || dtInvoiceBill.size() == 0)
			return;

		// 将校验单明细的值赋给发票行
		for (int i = 0; i < dtInvoiceBill.size(); i++) {
			Long srcCheckOrderBillDtlID = dtInvoiceBill.getLong(i, "SrcCheckOrderBillDtlID");
			for (EMM_CheckOrderDtl item : checkOrderDtlList) {
				if (item.getOID().equals(srcCheckOrderBillDtlID)) {
					// 计量单位
					dtInvoiceBill.setLong(i, "UnitID", item.getUnitID());
					// 发票校验单行的入库数量
					dtInvoiceBill.setNumeric(i, "Focus_Quantity", item.getPresentInvoicesQty());
					// 不含税金额
					dtInvoiceBill.setNumeric(i, "Focus_Money", item.getAmount());
				}
			}

		}

	}

	/**
	 * 剔除已经推送到发票校验中的收货,采购订单行
	 * 
	 * @param para
	 * @param dataTable
	 * @throws Throwable
	 */
	@SuppressWarnings("unchecked")
	private void removePushedRows(InvoiceVerificationPara para, DataTable dataTable) throws Throwable {
		// Deletes candidate rows that were already pushed to this invoice, using the comma lists
		// of receipt line ids and order line ids from the para. A row with a receipt line is
		// matched only on that id; a row without one is matched on its order line id. Empty lists
		// leave the table untouched.
		List<Integer> grBillDtlIDs = new ArrayList<>();
		List<Integer> orderBillDtlIDs = new ArrayList<>();
		int grBillDtlID, orderBillDtlID;

		// The id lists are parsed as ints, so each entry must be a plain number.
		if (para.getPushedSrcGRBillDtlID() != null && para.getPushedSrcGRBillDtlID().length() > 0) {
			String[] ids = para.getPushedSrcGRBillDtlID().split(",");
			for (int i = 0; i < ids.length; i++) {
				grBillDtlIDs.add(Integer.parseInt(ids[i]));
			}
		}
		if (para.getPushedSrcOrderBillDtlID() != null && para.getPushedSrcOrderBillDtlID().length() > 0) {
			String[] ids = para.getPushedSrcOrderBillDtlID().split(",");
			for (int i = 0; i < ids.length; i++) {
				orderBillDtlIDs.add(Integer.parseInt(ids[i]));
			}
		}

		// 发票参考类型为采购订单时，此处没有值
		if (grBillDtlIDs.size() == 0 && orderBillDtlIDs.size() == 0)
			return;

		// Backwards iteration so a deletion does not shift rows that are still to be visited.
		for (int i = dataTable.size() - 1; i >= 0; i--) {
			grBillDtlID = dataTable.getInt(i, "GRBillDtlID");
			orderBillDtlID = dataTable.getInt(i, "OrderBillDtlID");
			// Receipt-based rows are never matched on their order line id, so the same order line
			// can appear again through another receipt.
			if (grBillDtlID > 0) {
				if (grBillDtlIDs.contains(grBillDtlID)) {
					dataTable.delete(i);
				}
				continue;
			}
			if (orderBillDtlID > 0) {
				if (orderBillDtlIDs.contains(orderBillDtlID)) {
					dataTable.delete(i);
				}
			}

		}
	}

	/*========================== 取消发票凭证 ============================*/
	@FunctionSetValue
	public String cancelInvoiceDocument() throws Throwable {
		// Reverses a posted incoming invoice. It locks the purchase orders behind lines whose
		// source document number starts with PO, checks the posting date and whether reversal is
		// allowed, and copies every table of the original into a new bill with swapped handles and
		// signs. It saves that bill, links the original to it, and restores budget commitments.
		// Locks are released in the finally block whether or not these steps succeed.
		CancelInvoiceDocumentPara para = new CancelInvoiceDocumentPara(this.getMidContext());
		EMM_IncomingInvoiceHead incomingInvoiceHead = EMM_IncomingInvoiceHead.load(this.getMidContext(),
				para.getInvoiceDocumentNo());
		// Lines are loaded by the head's SOID; the same list drives both locking and unlocking so
		// the two stay paired.
		List<EMM_IncomingInvoiceDtl> tempInDtlList = EMM_IncomingInvoiceDtl.loader(getMidContext())
                .SOID(incomingInvoiceHead.getSOID()).loadList();

		 if (tempInDtlList != null && tempInDtlList.size() > 0)
		 {
	            for (EMM_IncomingInvoiceDtl techInfo : tempInDtlList)
	            {
	                if (StringUtils.isNotEmpty(techInfo.getSrcDocumentNumber()) && techInfo.getSrcDocumentNumber().startsWith("PO"))
	                {
	                    // Write locks keep the referenced purchase orders from being changed while
	                    // the reversal is built.
	                    new BusinessLockManagement(getMidContext()).addLock(new String[] { "MM_PurchaseOrder" }, new Long[] { techInfo.getSrcPOBillID() }, "W"); 
	                }
	            }
		 }
		
		// May fill para's posting date from the reversal reason before the period check runs.
		checkReversalPostingDate(para, incomingInvoiceHead);

		MM_IncomingInvoice bill = MM_IncomingInvoice.load(this.getMidContext(), para.getInvoiceDocumentNo());
		// Throws when the fiscal year differs, the bill is itself a reversal, or a reversal
		// already exists.
		checkCanCancel(para, bill);

	    // rd is only assigned after the tables are copied; both rd and the original document are
	    // handed to unLockByDocument in the finally block.
	    RichDocument rd = null;
	    RichDocument locked_rd = bill.document;
	    try {
			MM_IncomingInvoice invoiceBill = newBillEntity(MM_IncomingInvoice.class);

			// Handles swap 1 and 2, and 3 and 4, so the reversal has the opposite direction.
			int actionType = invoiceReverse(bill.getTransactionHandle_Head());// 事务处理代码,发票事务处理

			// Every table defined on the original's form is copied, so the new bill mirrors its
			// structure.
			MetaTableCollection tableCollection = locked_rd.getMetaForm().getDataSource().getDataObject()
					.getTableCollection();
			String fields = "TransactionHandle,DocumentNumber";
			// Each table of the new bill is cleared and refilled from the original before being
			// set back on the bill.
			for (Iterator<MetaTable> it = tableCollection.iterator(); it.hasNext();) {
				MetaTable metaTable = it.next();
				String key = metaTable.getKey();
				DataTable dataTable = invoiceBill.getDataTable(key);
				// Clearing first ensures only the original's rows are present in the new bill.
				dataTable.clear();

				// The head table is copied with the TransactionHandle,DocumentNumber field list,
				// and its handle is then overwritten with the reversed code.
				if ("EMM_IncomingInvoiceHead".equals(key)) {
					ERPDataTableUtil.appendAll(bill.getDataTable(key), dataTable, fields);
					dataTable.setObject(0, "TransactionHandle", actionType);// 单头事务处理
				} else {
					ERPDataTableUtil.appendAll(bill.getDataTable(key), dataTable);
				}

				invoiceBill.setDataTable(key, dataTable);
			}

			// Switches the new bill's form based on the head table; the result is unlocked in the
			// finally block.
			rd = DocumentFunctionUtil.changeMetaForm(invoiceBill.document, "EMM_IncomingInvoiceHead");

			// 设置单头字段的值
			this.fillReversalHead(invoiceBill, bill, para);
			
			invoiceBill.setBalance(bill.getBalance());//余额
			
			// The reversal is saved through the mid-save macro before the original is linked to
			// it, so its OID and document number are available for the link.
			this.save(invoiceBill, "Macro_MidSave()");

			// This link, together with the SrcInvoiceBillID set in fillReversalHead, is what
			// checkCanCancel later uses to reject a second reversal.
			bill.setToInvoiceBillID(invoiceBill.getOID()); // 反向发票参考
			bill.setToInvoiceDocumentNo(invoiceBill.getDocumentNumber()); // 反向发票编号
			directSave(bill);
			
			// Restores the budget commitments that the original invoice had consumed.
			PS_CommitmentFormula cf = new PS_CommitmentFormula(getMidContext());
			cf.RecoverCommitment4ReverseIR(bill);
			return "取消发票成功，对应发票凭证为" + invoiceBill.getDocumentNumber();
	    } finally {
	      // Runs on success and on failure, so order locks and document locks never outlive this
	      // call.
	      BusinessLockFormula blf=new BusinessLockFormula(getMidContext());
	      blf.unLockByDocument(rd);
	      blf.unLockByDocument(locked_rd);
	      if (tempInDtlList != null && tempInDtlList.size() > 0)
	      {
	        for (EMM_IncomingInvoiceDtl techInfo : tempInDtlList)
	        {
	          if (StringUtils.isNotEmpty(techInfo.getSrcDocumentNumber()) && techInfo.getSrcDocumentNumber().startsWith("PO"))
	          {
	            blf.unLockByLockBillID("MM_PurchaseOrder", techInfo.getSrcPOBillID(), "W");
	          }
	        }
	      }
	    }
	}

	/**
	 * Refuses a reversal when the requested fiscal year is not the invoice's, when the invoice is
	 * itself a reversal, or when another invoice already names it as source.
	 */
	private void checkCanCancel(CancelInvoiceDocumentPara para, MM_IncomingInvoice incomingInvoice) throws Throwable {
		// 只需要判断记账时的会计年度和冲销的会计年度，使用的发票已冲销
		if (incomingInvoice.getFiscalYear() != para.getFiscalYear()) { // 如果当前凭证会计年度与要冲销的会计年度不同
			throw new UserException(-1, "年度 " + para.getFiscalYear() + " 不存在发票 " + incomingInvoice.getDocumentNumber());
		}

		// A positive SrcInvoiceBillID marks a reversal document; reversing it again is rejected
		// with a message naming the original.
		if (incomingInvoice.getSrcInvoiceBillID() > 0) { // 当前单据为被冲销凭证
			MM_IncomingInvoice Sicv = MM_IncomingInvoice.load(this.getMidContext(), incomingInvoice.getSrcInvoiceBillID());
			throw new UserException(-1, "已使用凭证 " + Sicv.getDocumentNumber() + " 冲销凭证（会计年度 " + para.getFiscalYear() + "）");
		} else {
			// Looks for an existing reversal whose source is this invoice; finding one means it
			// was already cancelled.
			MM_IncomingInvoice cIC = MM_IncomingInvoice.loader(getMidContext()).SrcInvoiceBillID(incomingInvoice.getOID()).load();

			if (cIC != null) {
				throw new UserException(-1, "已使用凭证 " + cIC.getDocumentNumber() + " 冲销凭证（会计年度 " + para.getFiscalYear() + "）");
			}
		}
	}

	/**
	 * Fills the reversal head. It links to the source invoice, clears the document number, stamps
	 * dates, user and reason, copies payment and reference fields, and sets fiscal year and period
	 * first from today and then from the posting date. Finally it copies the item tables' signs
	 * and links.
	 */
	private void fillReversalHead(MM_IncomingInvoice invoice, MM_IncomingInvoice reverseInvoice, CancelInvoiceDocumentPara para) throws Throwable {
		EMM_IncomingInvoiceHead newInvoiceHead = invoice.emm_incomingInvoiceHead();
		EMM_IncomingInvoiceHead srcInvoiceHead = reverseInvoice.emm_incomingInvoiceHead();

		Long userOID = this._context.getEnv().getUserID();
		Long nowDate = ERPDateUtil.getNowDateLong();
		Timestamp nowTime = ERPDateUtil.getNowTime();
		// 期间处理
		Long periodTypeID = V_CompanyCode.load(this.getMidContext(), reverseInvoice.getCompanyCodeID()).getPeriodTypeID();
		// The period type of the original's company code converts today's date into a fiscal year
		// and period.
		PeriodFormula periodFormula = new PeriodFormula(this.getMidContext());
		int fiscalPeriod = periodFormula.getPeriodByDate(periodTypeID, nowDate);
		int fiscalYear = periodFormula.getYearByDate(periodTypeID, nowDate);

		// Combined key, e.g. period 7 of year Y becomes Y*1000+7.
		int fiscalYearPeriod = fiscalYear * 1000 + fiscalPeriod;

		newInvoiceHead.setSrcInvoiceBillID(srcInvoiceHead.getSOID());// 设置来源发票
		// A null document number leaves numbering to the save of the new bill.
		newInvoiceHead.setDocumentNumber(null); // 单据编号
		newInvoiceHead.setDocumentDate(nowDate);// 凭证日期
		newInvoiceHead.setFiscalYear(fiscalYear);// 会计年度=系统当前会计年度
		newInvoiceHead.setFiscalPeriod(fiscalPeriod);// 会计期间=系统当前会计期间
		newInvoiceHead.setFiscalYearPeriod(fiscalYearPeriod);// 会计期间=系统当前会计期间
		newInvoiceHead.setCreator(userOID);
		newInvoiceHead.setCreateTime(nowTime);
		newInvoiceHead.setModifier(userOID);
		newInvoiceHead.setModifyTime(nowTime);
		newInvoiceHead.setReversalReasonID(para.getReversalReasonID());// 设置冲销原因
		newInvoiceHead.setDocumentDate(ERPDateUtil.getNowDateLong());// 设置凭证日期
		newInvoiceHead.setPostingDate(para.getPostingDate());
		newInvoiceHead.setSrcInvoiceDocumentNo(srcInvoiceHead.getDocumentNumber());
		newInvoiceHead.setSrcFiscalYear(reverseInvoice.getFiscalYear());
		newInvoiceHead.setBaseLineDate(reverseInvoice.getBaseLineDate());
		newInvoiceHead.setDueOn(reverseInvoice.getDueOn());
		newInvoiceHead.setInvoiceReference(reverseInvoice.getInvoiceReference());
		newInvoiceHead.setPaymentDictionaryID(reverseInvoice.getPaymentDictionaryID());
		
		// Year and period are computed again from the posting date by company code.
		PeriodFormula pfs = new PeriodFormula(getMidContext());
		int curFiscalYear = pfs.getYearByCompanyCodeDate(srcInvoiceHead.getCompanyCodeID(), para.getPostingDate());
		int curFiscalPeriod = pfs.getPeriodByCompanyCodeDate(srcInvoiceHead.getCompanyCodeID(), para.getPostingDate());

		// These overwrite the year and period from today's date that were set above.
		newInvoiceHead.setFiscalYear(curFiscalYear);
		newInvoiceHead.setFiscalPeriod(curFiscalPeriod);

		// The entity-level SrcFiscalYear gets the posting-date year, after the head field received
		// the original's year above.
		invoice.setSrcFiscalYear(curFiscalYear);

		// Item-level reversal runs last, after all head fields are set.
		copyReversalItems(invoice, reverseInvoice);
	}

	/**
	 * Pairs each copied row of the reversal with the original row at the same position and flips
	 * debit/credit indicators and handles. Positional pairing holds because the tables were copied
	 * from the original in cancelInvoiceDocument. transformDC throws on an indicator other than 1
	 * or -1, which stops the reversal.
	 */
	private void copyReversalItems(MM_IncomingInvoice invoice, MM_IncomingInvoice reverse) throws Throwable {
		// 设置来源发票
		invoice.setSrcIncomingInvoiceSOID(reverse.getBillID());
		invoice.setTransactionHandle_Head(invoiceReverse(reverse.getTransactionHandle_Head()));
		List<EMM_IncomingInvoiceDtl> invoiceDtlList = invoice.emm_incomingInvoiceDtls();
		List<EMM_IncomingInvoiceDtl> srcInvoiceDtlList = reverse.emm_incomingInvoiceDtls();
		int dtlIndex = 0;
		EMM_IncomingInvoiceDtl srcInvoiceDtl = null;
		// Detail lines keep positive amounts; only the DC indicator and handle change direction.
		if (CollectionUtils.isNotEmpty(invoiceDtlList)) {
			for (EMM_IncomingInvoiceDtl invoiceDtl : invoiceDtlList) {
				// The original list is indexed by the same counter, so both lists must have the
				// same length and order.
				srcInvoiceDtl = srcInvoiceDtlList.get(dtlIndex++);
				// 1 becomes -1 and -1 becomes 1.
				invoiceDtl.setDCIndicator(transformDC(srcInvoiceDtl.getDCIndicator()));//设置借贷方标识
				invoiceDtl.setDebitCreditIdentify(transformDC(srcInvoiceDtl.getDebitCreditIdentify()));
				invoiceDtl.setSrcIncomingInvoiceBillDtlID(srcInvoiceDtl.getOID());
				invoiceDtl.setSrcIncomingInvoiceOID(srcInvoiceDtl.getOID());
				invoiceDtl.setTransactionHandle(invoiceReverse(srcInvoiceDtl.getTransactionHandle()));
				// Net amount is copied unchanged; the flipped indicators carry the sign.
				invoiceDtl.setNetAmount(srcInvoiceDtl.getNetAmount());
				// MapKey is cleared on every line of the reversal.
				invoiceDtl.setMapKey(null);
			}
		}
		List<EMM_GeneralAccountInvoice> invoiceGeneralAccount = invoice.emm_generalAccountInvoices();
		List<EMM_GeneralAccountInvoice> srcInvoiceGeneralAccountList = reverse
				.emm_generalAccountInvoices();
		EMM_GeneralAccountInvoice srcInvoiceGeneralAccount = null;
		int generalIndex = 0;
		if (CollectionUtils.isNotEmpty(invoiceGeneralAccount)) {
			for (EMM_GeneralAccountInvoice generalAccount : invoiceGeneralAccount) {
				srcInvoiceGeneralAccount = srcInvoiceGeneralAccountList.get(generalIndex++);
				generalAccount.setAccountDebitCredit(transformDC(srcInvoiceGeneralAccount.getAccountDebitCredit()));//设置借贷方标识
			}
		}
		List<EMM_MaterialInvoice> materialInvoiceList = invoice.emm_materialInvoices();
		List<EMM_MaterialInvoice> srcMaterialInvoiceList = reverse
				.emm_materialInvoices();
		EMM_MaterialInvoice srcMaterialInvoice = null;
		int materialIndex = 0;
		if (CollectionUtils.isNotEmpty(materialInvoiceList)) {
			for (EMM_MaterialInvoice materialInvoice : materialInvoiceList) {
				srcMaterialInvoice = srcMaterialInvoiceList.get(materialIndex++);
				materialInvoice.setDebitCredit(transformDC(srcMaterialInvoice.getDebitCredit()));
				materialInvoice.setSrcIncomingInvoiceDtlID(srcMaterialInvoice.getOID());
			}
		}

		List<EMM_InvoiceAccountAssignDtl> srcaccountAssignDtl = reverse.emm_invoiceAccountAssignDtls();
		// Account assignment rows are rebuilt only when the new bill has none but the original had
		// some.
		if (CollectionUtils.isNotEmpty(srcaccountAssignDtl) && CollectionUtils.isEmpty(invoice.emm_invoiceAccountAssignDtls())) {
			for (EMM_InvoiceAccountAssignDtl assignDtl : srcaccountAssignDtl) {
				EMM_InvoiceAccountAssignDtl accountDtl = invoice.newEMM_InvoiceAccountAssignDtl();
	            // The original assignment's POID is an original line OID; the new line whose
	            // SrcIncomingInvoiceBillDtlID equals it becomes the parent.
	            List<EMM_IncomingInvoiceDtl> invoiceDtls = invoice.emm_incomingInvoiceDtls("SrcIncomingInvoiceBillDtlID", assignDtl.getPOID());
	            if (CollectionUtils.isNotEmpty(invoiceDtls)) {
	                accountDtl.setPOID(invoiceDtls.get(0).getOID());
	            } else {
	                invoice.deleteEMM_InvoiceAccountAssignDtl(accountDtl);
	            }
	            // All amounts, quantities and cost objects are copied from the original
	            // assignment.
	            accountDtl.setAmount(assignDtl.getAmount());
	            accountDtl.setQuantity(assignDtl.getQuantity());
	            accountDtl.setPercentage(assignDtl.getPercentage());
	            accountDtl.setCostCenterID(assignDtl.getCostCenterID());
	            accountDtl.setProfitCenterID(assignDtl.getProfitCenterID());
	            accountDtl.setGLAccountID(assignDtl.getGLAccountID());
	            accountDtl.setWBSElementID(assignDtl.getWBSElementID());
	            accountDtl.setNetworkID(assignDtl.getNetworkID());
	            accountDtl.setActivityID(assignDtl.getActivityID());
	            accountDtl.setControllingAreaID(assignDtl.getControllingAreaID());
	            accountDtl.setBusinessAreaID(assignDtl.getBusinessAreaID());
	            accountDtl.setAssetID(assignDtl.getAssetID());
	            accountDtl.setSrcSaleOrderBillDtlID(assignDtl.getSrcSaleOrderBillDtlID());
	            accountDtl.setOrderCategory(assignDtl.getOrderCategory());
	            accountDtl.setOrderNo(assignDtl.getOrderNo());
	            accountDtl.setSrcServiceBillDtlID(assignDtl.getSrcServiceBillDtlID());
			}
		}
		List<EMM_IncomingInvoiceTax> taxList = invoice.emm_incomingInvoiceTaxs();
		List<EMM_IncomingInvoiceTax> srcTaxList = reverse.emm_incomingInvoiceTaxs();
		EMM_IncomingInvoiceTax srcTax = null;
		int taxIndex = 0;
		if (CollectionUtils.isNotEmpty(taxList)) {
			for (EMM_IncomingInvoiceTax tax : taxList) {
				srcTax = srcTaxList.get(taxIndex++);
				tax.setDebitCredit(transformDC(srcTax.getDebitCredit()));
				tax.setTaxAmount(srcTax.getTaxAmount());
			}
		}
		// The total tax amount is copied, while each tax row's debit/credit was flipped above.
		invoice.setTotalTaxAmount(reverse.getTotalTaxAmount());
	}

	/**
	 * Feeds every line's quantity back to its source condition record according to the line's own
	 * transaction handle.
	 */
	public void feedBack4Condition() throws Throwable {
		MM_IncomingInvoice invoice = MM_IncomingInvoice.parseEntity(this.getMidContext());
		List<EMM_IncomingInvoiceDtl> incomingInvoiceDtls = invoice.emm_incomingInvoiceDtls();
		for (EMM_IncomingInvoiceDtl incomingInvoiceDtl : incomingInvoiceDtls) {
			int handle = incomingInvoiceDtl.getTransactionHandle();
			this.feedBack4Condition(handle, incomingInvoiceDtl);
		}
	}

	/**
	 * Adds the line quantity to the condition record counter for the handle: 1 invoiced, 2
	 * credited, 3 and 4 their own counters. Lines without a condition source are ignored, and an
	 * unknown handle throws. Each record is saved after its own update.
	 */
	public void feedBack4Condition(int handle, EMM_IncomingInvoiceDtl dtl) throws Throwable {
		if (dtl.getSrcConditionBillDtlID() <= 0) {
			return;
		}
		// loadNotNull is used here rather than load, so a missing condition record does not reach
		// the null dereference below.
		EGS_ConditionRecord record = EGS_ConditionRecord.loader(this.getMidContext()).OID(dtl.getSrcConditionBillDtlID()).loadNotNull();
		// 发票也需要反馈
		switch (handle) {
		case 1:
			dtl.setIsReturnItem(0);
			if (dtl.getIsReturnItem() == 0) {// 正常发票
				record.setOverGIConditionBaseQuantity1(record.getOverGIConditionBaseQuantity1().add(dtl.getQuantity()));
			} else {
				throw new UserException(-1, "退货订单 不能做正向发票，请开贷项凭证");
			}
			break;
		case 2:
			record.setOverGIBaseQuantity2(record.getOverGIBaseQuantity2().add(dtl.getQuantity()));
			break;
		case 3:
			record.setOverGIBaseQuantity3(record.getOverGIBaseQuantity3().add(dtl.getQuantity()));
			break;
		case 4:
			record.setOverGIBaseQuantity4(record.getOverGIBaseQuantity4().add(dtl.getQuantity()));
			break;
		default:
			throw new Exception();
		}
		// Each call saves its record immediately; several lines pointing to one record cause
		// several saves.
		save(record, "MM_IncomingInvoice");
	}

	/**
	 * Feeds the line quantities into the OverGIQuantity counters of the source receipt lines and
	 * purchase-order lines. Documents are cached by bill id so several lines on one document
	 * update a single in-memory copy, and each document is saved once after all lines are
	 * processed.
	 */
	public void feedBack() throws Throwable {
		MM_IncomingInvoice invoice = MM_IncomingInvoice.parseEntity(this.getMidContext());
		// The maps are keyed by bill id and hold the loaded entities until the save loops.
		Map<Long, MM_MSEG> msegs = new HashMap<Long, MM_MSEG>();
		Map<Long, MM_PurchaseOrder> pos = new HashMap<Long, MM_PurchaseOrder>();
		List<EMM_IncomingInvoiceDtl> incomingInvoiceDtls = invoice.emm_incomingInvoiceDtls();
		for (EMM_IncomingInvoiceDtl incomingInvoiceDtl : incomingInvoiceDtls) {
			int handle = incomingInvoiceDtl.getTransactionHandle();
			updateOverGIQuantity(handle, incomingInvoiceDtl, msegs, pos);
		}
		// Saving after the loop writes the accumulated counters of each document once.
		for (MM_MSEG mseg : msegs.values()) {
			this.directSave(mseg);
		}
		for (MM_PurchaseOrder po : pos.values()) {
			this.directSave(po);
		}
	}

	/**
	 * Adds the line quantity to OverGIQuantity1 to 4 of the receipt line (when there is one) and
	 * of the order line, chosen by the handle. These are the counters the verification SQL uses: 1
	 * invoiced and 2 credited. An unknown handle throws.
	 */
	private void updateOverGIQuantity(int handle, EMM_IncomingInvoiceDtl dtl, Map<Long, MM_MSEG> msegs, Map<Long, MM_PurchaseOrder> pos)
			throws Throwable {
		if (dtl.getSrcPOBillDtlID() <= 0)
			return;

		// Condition lines are skipped here because feedBack4Condition updates their condition
		// records.
		if (dtl.getSrcConditionBillDtlID() > 0) {
			return;
		}

		EMM_MaterialDocument materialDtl = null;

		// Receipt-less lines (order-based) only update the purchase-order line.
		Long srcMSEGBillID = dtl.getSrcMSEGBillID();
		if (srcMSEGBillID > 0) {
			MM_MSEG mseg = msegs.get(srcMSEGBillID);
			if (mseg == null) {
				mseg = MM_MSEG.load(this.getMidContext(), srcMSEGBillID);
				msegs.put(srcMSEGBillID, mseg);
			}
			materialDtl = mseg.emm_materialDocument(dtl.getSrcMSEGBillDtlID());
		}

		MM_PurchaseOrder po;
		Long srcPOBillID = dtl.getSrcPOBillID();
		po = pos.get(srcPOBillID);
		if (po == null) {
			po = MM_PurchaseOrder.load(this.getMidContext(), dtl.getSrcPOBillID());
			pos.put(srcPOBillID, po);
		}
		EMM_PurchaseOrderDtl poDtl = po.emm_purchaseOrderDtl(dtl.getSrcPOBillDtlID());

		// Example: handle 1 with quantity 4 raises OverGIQuantity1 from 6 to 10 on both the
		// receipt line and the order line.
		switch (handle) {
		case 1:
			if (materialDtl != null) {
				materialDtl.setOverGIQuantity1(materialDtl.getOverGIQuantity1().add(dtl.getQuantity()));
			}
			poDtl.setOverGIQuantity1(poDtl.getOverGIQuantity1().add(dtl.getQuantity()));
			break;
		case 2:
			if (materialDtl != null) {
				materialDtl.setOverGIQuantity2(materialDtl.getOverGIQuantity2().add(dtl.getQuantity()));
			}
			poDtl.setOverGIQuantity2(poDtl.getOverGIQuantity2().add(dtl.getQuantity()));
			break;
		case 3:
			if (materialDtl != null) {
				materialDtl.setOverGIQuantity3(materialDtl.getOverGIQuantity3().add(dtl.getQuantity()));
			}
			poDtl.setOverGIQuantity3(poDtl.getOverGIQuantity3().add(dtl.getQuantity()));
			break;
		case 4:
			if (materialDtl != null) {
				materialDtl.setOverGIQuantity4(materialDtl.getOverGIQuantity4().add(dtl.getQuantity()));
			}
			poDtl.setOverGIQuantity4(poDtl.getOverGIQuantity4().add(dtl.getQuantity()));
			break;
		default:
			throw new Exception();
		}
	}

	/**
	 * Checks the invoice against tolerances in two stages. The vendor-specific tolerance can only
	 * throw. The company's tolerance keys AN, AP, BD, DQ, PP and ST either throw, when the key's
	 * BlockedOrError is 1, or block lines and set payment block R. Amounts are compared in company
	 * currency.
	 */
	public void InvoiceBlocked() throws Throwable {
		MM_IncomingInvoice billEntity = MM_IncomingInvoice.parseEntity(this.getMidContext());
		Long CompanyCodeID = billEntity.getCompanyCodeID();
		List<EFI_Vendor_CpyCodeDtl> vcds = EFI_Vendor_CpyCodeDtl.loader(this.getMidContext()).SOID(billEntity.getInvoicingPartyID())
				.CompanyCodeID(CompanyCodeID).loadList();

		BigDecimal HeadNetAmount = billEntity.getHeadNetAmount();
		BigDecimal Balance = billEntity.getBalance();
		BigDecimal ExchangeRate = billEntity.getExchangeRate();
		// Block code 01 is the system block; only it or an empty block is replaced by R below, so
		// another manually set block is left in place.
		Long FIBlockCode = EMM_PaymentBlocked.loader(this.getMidContext()).Code("01")
				// 系统支付止付标识——再取OID
				.load().getOID();
		// Example: head net 1000 at rate 7 becomes 7000 and a balance of 10 becomes 70.
		if (ExchangeRate.compareTo(BigDecimal.ZERO) != 0) {
			HeadNetAmount = HeadNetAmount.multiply(ExchangeRate); // 凭证货币的金额转换为本位币
			Balance = Balance.multiply(ExchangeRate); // 凭证货币的余额转换为本位币
		}
		// Only the vendor's first company-code record is used, and only when it has a vendor
		// tolerance assigned.
		if (vcds != null && vcds.size() > 0 && vcds.get(0).getVendorSpecificToleranceID() > 0) {
			boolean nextUpperPerCheck1 = false;
			boolean nextUpperPerCheck2 = false;
			boolean nextUpperPerCheck = false;
			MM_VendorSpecificTolerance mv = MM_VendorSpecificTolerance.load(this.getMidContext(),
					vcds.get(0).getVendorSpecificToleranceID());
			// Positive balance: the checks run as an else-if chain, so the first matching one
			// decides. A balance within the difference limit stops the checks without an error;
			// exceeding the absolute limit, a zero head amount, or a ratio above the percentage
			// limit raises the error.
			if (Balance.compareTo(BigDecimal.ZERO) == 1) {
				if (mv.getUpperDifferenceCheck() > 0
						&& Balance.compareTo(mv.getUpper_Difference_CheckAmount()) < 1) {// 检查上限差异
					nextUpperPerCheck2 = true;
				} else if (!nextUpperPerCheck && mv.getUpperAbsCheck() > 0
						&& Balance.compareTo(mv.getUpper_Absolute_CheckAmount()) == 1) { // 检查绝对额度上限
					nextUpperPerCheck1 = true;
				} else if (!nextUpperPerCheck && mv.getUpperPerCheck() > 0 && HeadNetAmount.compareTo(BigDecimal.ZERO) == 0) {// 检查上限百分比
					nextUpperPerCheck1 = true;
				} else if (!nextUpperPerCheck && mv.getUpperPerCheck() > 0 && HeadNetAmount.compareTo(BigDecimal.ZERO) != 0
						&& Balance.divide(HeadNetAmount, 2, 6).abs()
								.compareTo(mv.getUpper_Percentage_CheckAmount()) == 1) {
					nextUpperPerCheck1 = true;
				}
			} else if (Balance.compareTo(BigDecimal.ZERO) == -1) {
				// Negative balance mirrors the positive case with the lower limits: within the
				// lower difference limit passes, and below the absolute limit or above the
				// percentage limit raises the error.
				if (mv.getLowerDifferenceCheck() > 0
						&& Balance.compareTo(mv.getLower_Difference_CheckAmount()) > -1) {// 检查下限差异
					nextUpperPerCheck2 = true;
				} else if (!nextUpperPerCheck && mv.getLowerAbsCheck() > 0
						&& Balance.compareTo(mv.getLower_Absolute_CheckAmount()) == -1) { // 检查绝对额度下限
					nextUpperPerCheck1 = true;
				} else if (!nextUpperPerCheck && mv.getLowerPerCheck() > 0 && HeadNetAmount.compareTo(BigDecimal.ZERO) == 0) { // 检查下限百分比
					nextUpperPerCheck1 = true;
				} else if (!nextUpperPerCheck && mv.getLowerPerCheck() > 0 && HeadNetAmount.compareTo(BigDecimal.ZERO) != 0
						&& Balance.divide(HeadNetAmount, 2, 6).abs()
								.compareTo(mv.getLower_Percentage_CheckAmount()) == 1) {
					nextUpperPerCheck1 = true;
				}
			}
			// Only the first flag leads to an error; the second only ends the chain.
			if (nextUpperPerCheck1 == true) {
				throw new Exception("超出供应商容差范围");
			}
		}
		// Company tolerance keys: with none defined, any non-zero balance is rejected and a zero
		// balance passes.
		List<EMM_ToleranceKey> toleranceKeys = EMM_ToleranceKey.loader(this.getMidContext())
				.CompanyCodeID(CompanyCodeID).loadList(); // 选择所有公司间发票校验容差相关设置

		if (toleranceKeys == null || toleranceKeys.size() == 0) {
			if (Balance.compareTo(BigDecimal.ZERO) != 0) {
				throw new Exception("公司不允许容差");
			} else {
				return;
			}
		} else {
			int blocked_OrError;
			billEntity.setNotRunValueChanged();
			// Every key is checked; a key that blocks adds flags without stopping the checks of
			// later keys.
			for (EMM_ToleranceKey key : toleranceKeys) {
				// 金额偏差犯错——AN——发票净价超过上限绝对额度，凭证阻止
				if (billEntity.getIsRefPurchaseOrder() == 1 && key.getToleranceKey().equalsIgnoreCase("AN")) {
					// AN applies when the invoice references a purchase order and head net amount
					// exceeds the upper absolute limit; BlockedOrError 1 throws instead of
					// blocking.
					if (key.getUpper_D_DoNotCheck() == 1 && HeadNetAmount.compareTo(key.getUpper_Absolute_CheckAmount()) == 1) {
						blocked_OrError = key.getBlockedOrError(); // 阻止还是犯错
						if (blocked_OrError == 1) {
							throw new Exception("超出无订单参考项的金额容差范围");
						}
						// All lines are flagged as blocked by amount, since the whole invoice
						// exceeds the limit.
						for (EMM_IncomingInvoiceDtl dtl : billEntity.emm_incomingInvoiceDtls()) {
							dtl.setIsBlocked(1).setIsBlockedByAmount(1);

							if (billEntity.getPaymentBlockedID() <= 0
									|| billEntity.getPaymentBlockedID().equals(FIBlockCode)) {
								// 阻止付款会计凭证
								billEntity.setPaymentBlockedID(
										EMM_PaymentBlocked.loader(this.getMidContext()).Code("R").load().getOID());
							}
						}
					}
				}
				// 金额偏差犯错——AP——发票净价超过上限绝对额度，凭证阻止
				if (billEntity.getIsRefPurchaseOrder() == 0 && key.getToleranceKey().equalsIgnoreCase("AP")) {
					// AP applies when the invoice has no purchase-order reference; otherwise
					// identical to AN.
					if (key.getUpper_D_DoNotCheck() == 1 && HeadNetAmount.compareTo(key.getUpper_Absolute_CheckAmount()) == 1) {
						blocked_OrError = key.getBlockedOrError(); // 阻止还是犯错
						if (blocked_OrError == 1) {
							throw new Exception("超出有订单参考项的金额容差范围");
						}
						for (EMM_IncomingInvoiceDtl dtl : billEntity.emm_incomingInvoiceDtls()) {
							dtl.setIsBlocked(1).setIsBlockedByAmount(1);

							if (billEntity.getPaymentBlockedID() <= 0
									|| billEntity.getPaymentBlockedID().equals(FIBlockCode)) {
								billEntity.setPaymentBlockedID(
										EMM_PaymentBlocked.loader(this.getMidContext()).Code("R").load().getOID());
							}
						}
					}
				}
				// 余额偏差——BD——余额自动形成小差异
				if (key.getToleranceKey().equalsIgnoreCase("BD")) {
					// BD compares the absolute balance, so a difference of -60 against a limit of
					// 50 counts as exceeded.
					if (key.getUpper_D_DoNotCheck() == 1 && Balance.abs().compareTo(key.getUpper_Absolute_CheckAmount()) == 1) {
						if (key.getBlockedOrError() == 1) {
							throw new Exception("余额超出自动形成小差异的容差范围");
						}
						for (EMM_IncomingInvoiceDtl dtl : billEntity.emm_incomingInvoiceDtls()) {
							dtl.setIsBlocked(1).setIsBlockedByAmount(1);

							if (billEntity.getPaymentBlockedID() <= 0
									|| billEntity.getPaymentBlockedID().equals(FIBlockCode)) {
								billEntity.setPaymentBlockedID(
										EMM_PaymentBlocked.loader(this.getMidContext()).Code("R").load().getOID());
							}
						}
					}
				}
				// 数量偏差—DQ—全部数量匹配
				if (key.getToleranceKey().equalsIgnoreCase("DQ")) {
					// DQ runs when any of its four limit switches is on, and compares each line's
					// quantity with the quantity still open on its source.
					if (key.getLower_D_DoNotCheck() == 1 || key.getUpper_D_DoNotCheck() == 1
							|| key.getLower_Percentage_Check() == 1 || key.getUpper_Percentage_Check() == 1) {
						// The local names are swapped: lower_Difference holds the upper absolute
						// limit and upper_Difference the negated lower limit; the comparisons
						// below are written for these contents.
						BigDecimal lower_Difference = key.getUpper_Absolute_CheckAmount();// 检查上限差异
						BigDecimal upper_Difference = key.getLower_Absolute_CheckAmount().negate();// 检查下限差异
						BigDecimal lower_Percentage = key.getUpper_Percentage_CheckAmount();// 检查上限百分比
						BigDecimal upper_Percentage = key.getLower_Percentage_CheckAmount().negate(); // 检查下限百分比
						for (EMM_IncomingInvoiceDtl dtl : billEntity.emm_incomingInvoiceDtls()) {
							// Received quantity: the receipt line's business quantity, or the
							// order line's pushed receipt quantity for order-based lines.
							BigDecimal undueQuantity = BigDecimal.ZERO;
							if (dtl.getSrcMSEGBillDtlID() > 0) {
								undueQuantity = EMM_MaterialDocument.load(this.getMidContext(), dtl.getSrcMSEGBillDtlID())
										.getBusinessQuantity();
							} else if (dtl.getSrcPOBillDtlID() > 0) {
								undueQuantity = EMM_PurchaseOrderDtl
										.load(this.getMidContext(), dtl.getSrcPOBillDtlID()).getOverPushGRQuantity();
							}

							// Net invoiced on the same source: invoiced (1) minus credited (2).
							BigDecimal OverGIQuantity = BigDecimal.ZERO;
							if (dtl.getSrcMSEGBillDtlID() > 0) {
								EMM_MaterialDocument MaterialDocument = EMM_MaterialDocument
										.load(this.getMidContext(), dtl.getSrcMSEGBillDtlID());
								OverGIQuantity = MaterialDocument.getOverGIQuantity1()
										.subtract(MaterialDocument.getOverGIQuantity2());
							} else if (dtl.getSrcPOBillDtlID() > 0) {
								EMM_PurchaseOrderDtl PurchaseOrderDtl = EMM_PurchaseOrderDtl
										.load(this.getMidContext(), dtl.getSrcPOBillDtlID());
								OverGIQuantity = PurchaseOrderDtl.getOverGIQuantity1()
										.subtract(PurchaseOrderDtl.getOverGIQuantity2());
							}
							// Example: received 10, net invoiced 0 leaves open 10; invoicing 12
							// gives a difference of 2 and a percentage of 20.00.
							BigDecimal openQuantity = undueQuantity.subtract(OverGIQuantity);// 含收货参考数量
							BigDecimal Difference = dtl.getQuantity().subtract(openQuantity);// 绝对量差异
							BigDecimal Percentage = BigDecimal.ZERO;// 百分比差异
							if (openQuantity.compareTo(BigDecimal.ZERO) != 0) {
								// The percentage is rounded half-even to 2 decimals and stays 0
								// when nothing is open.
								Percentage = Difference.multiply(new BigDecimal(100)).divide(openQuantity, 2, 6);
							}
							// Below the negated lower limit blocks by quantity, e.g. difference -3
							// against lower limit 2 (-2).
							if (key.getLower_D_DoNotCheck() == 1
									&& Difference.compareTo(upper_Difference) == -1) {
								dtl.setIsBlocked(1).setIsBlockedByQuantity(1);
								if (billEntity.getPaymentBlockedID() == 0
										|| billEntity.getPaymentBlockedID().equals(FIBlockCode)) {
									// 阻止付款会计凭证
									billEntity.setPaymentBlockedID(
											EMM_PaymentBlocked.loader(this.getMidContext()).Code("R").load().getOID());
								}
							}
							if (key.getUpper_D_DoNotCheck() == 1
									&& Difference.compareTo(lower_Difference) == 1) {
								dtl.setIsBlocked(1).setIsBlockedByQuantity(1);
								if (billEntity.getPaymentBlockedID() == 0
										|| billEntity.getPaymentBlockedID().equals(FIBlockCode)) {
									// 阻止付款会计凭证
									billEntity.setPaymentBlockedID(
											EMM_PaymentBlocked.loader(this.getMidContext()).Code("R").load().getOID());
								}
							}
							// A percentage check with nothing open always blocks, because any
							// invoiced quantity is then unexpected.
							if (key.getLower_Percentage_Check() == 1 && ((Percentage.compareTo(upper_Percentage) == -1) || openQuantity.compareTo(BigDecimal.ZERO) == 0)) {
								dtl.setIsBlocked(1).setIsBlockedByQuantity(1);
								if (billEntity.getPaymentBlockedID() == 0
										|| billEntity.getPaymentBlockedID().equals(FIBlockCode)) {
									// 阻止付款会计凭证
									billEntity.setPaymentBlockedID(
											EMM_PaymentBlocked.loader(this.getMidContext()).Code("R").load().getOID());
								}
							}
							if (key.getUpper_Percentage_Check() == 1 && ((Percentage.compareTo(lower_Percentage) == 1) || openQuantity.compareTo(BigDecimal.ZERO) == 0)) {
								dtl.setIsBlocked(1).setIsBlockedByQuantity(1);
								if (billEntity.getPaymentBlockedID() == 0
										|| billEntity.getPaymentBlockedID().equals(FIBlockCode)) {
									// 阻止付款会计凭证
									billEntity.setPaymentBlockedID(
											EMM_PaymentBlocked.loader(this.getMidContext()).Code("R").load().getOID());
								}
							}
						}
					}
				}
				// 价格偏差—PP
				if (key.getToleranceKey().equalsIgnoreCase("PP")) {
					if (key.getLower_D_DoNotCheck() == 1 || key.getUpper_D_DoNotCheck() == 1
							|| key.getLower_Percentage_Check() == 1 || key.getUpper_Percentage_Check() == 1) {
						BigDecimal lower_Difference = key.getUpper_Absolute_CheckAmount(); // 检查上限差异
						BigDecimal upper_Difference = key.getLower_Absolute_CheckAmount().negate(); // 检查下限差异
						BigDecimal lower_Percentage = key.getUpper_Percentage_CheckAmount(); // 检查上限百分比
						BigDecimal upper_Percentage = key.getLower_Percentage_CheckAmount().negate(); // 检查下限百分比
						for (EMM_IncomingInvoiceDtl dtl : billEntity.emm_incomingInvoiceDtls()) {
							// PP skips lines without a material and condition lines, whose prices
							// are not unit prices.
							if (dtl.getMaterialID() <= 0 || dtl.getSrcConditionBillDtlID() > 0) {
								continue;
							}
							BigDecimal InvoicePrice = dtl.getInvoicePrice();
							BigDecimal PONetAmount = dtl.getPONetAmount();
							if (billEntity.getExchangeRate().compareTo(BigDecimal.ZERO) != 0) {
								InvoicePrice = InvoicePrice.multiply(billEntity.getExchangeRate()); // 凭证货币的金额转换为本位币
								PONetAmount = dtl.getPONetAmount().multiply(billEntity.getExchangeRate()); // 凭证货币的金额转换为本位币
							}
							// Invoice price minus order net price in company currency; the
							// percentage is that difference times 100 over the order price,
							// rounded half-even to 2 decimals.
							BigDecimal Difference = InvoicePrice.subtract(PONetAmount);
							// Example: invoice 105 against order 100 gives difference 5 and 5.00
							// percent.
							BigDecimal Percentage = Difference.multiply(new BigDecimal(100)).divide(PONetAmount, 2,
									6);
							if (key.getLower_D_DoNotCheck() == 1 && Difference.compareTo(upper_Difference) == -1) {
								dtl.setIsBlocked(1).setIsBlockedByPrice(1);
								if (billEntity.getPaymentBlockedID() == 0
										|| billEntity.getPaymentBlockedID().equals(FIBlockCode)) {
									billEntity.setPaymentBlockedID(
											EMM_PaymentBlocked.loader(this.getMidContext()).Code("R").load().getOID());
								}
							}
							if (key.getUpper_D_DoNotCheck() == 1
									&& Difference.compareTo(lower_Difference) == 1) {
								dtl.setIsBlocked(1).setIsBlockedByPrice(1);
								if (billEntity.getPaymentBlockedID() == 0
										|| billEntity.getPaymentBlockedID().equals(FIBlockCode)) {
									billEntity.setPaymentBlockedID(
											EMM_PaymentBlocked.loader(this.getMidContext()).Code("R").load().getOID());
								}
							}
							if (key.getLower_Percentage_Check() == 1
									&& Percentage.compareTo(upper_Percentage) == -1) {
								dtl.setIsBlocked(1).setIsBlockedByPrice(1);
								if (billEntity.getPaymentBlockedID() == 0
										|| billEntity.getPaymentBlockedID().equals(FIBlockCode)) {
									billEntity.setPaymentBlockedID(
											EMM_PaymentBlocked.loader(this.getMidContext()).Code("R").load().getOID());
								}
							}
							if (key.getUpper_Percentage_Check() == 1
									&& Percentage.compareTo(lower_Percentage) == 1) {
								dtl.setIsBlocked(1).setIsBlockedByPrice(1);
								if (billEntity.getPaymentBlockedID() == 0
										|| billEntity.getPaymentBlockedID().equals(FIBlockCode)) {
									billEntity.setPaymentBlockedID(
											EMM_PaymentBlocked.loader(this.getMidContext()).Code("R").load().getOID());
								}
							}
						}
					}
				}
				// 以交货日期加容差天数与凭证日期核对—ST
				if (key.getToleranceKey().equalsIgnoreCase("ST")) {
					if (key.getUpper_D_DoNotCheck() == 1) {
						for (EMM_IncomingInvoiceDtl dtl : billEntity.emm_incomingInvoiceDtls()) {
							// ST: delivery date plus the upper absolute amount read as a number of
							// days.
							Long Difference = ERPDateUtil.dateLongAdd("d",
									key.getUpper_Absolute_CheckAmount().intValue(), dtl.getDeliveryDate()); // 交货日期加容差天数
							// An invoice dated after that deadline blocks the line by date; the
							// payment block is only changed when none or the system block 01 is
							// set.
							if (Difference < billEntity.getDocumentDate()) {
								dtl.setIsBlocked(1).setIsBlockedByDate(1);
								if (billEntity.getPaymentBlockedID() != 0
										&& !billEntity.getPaymentBlockedID().equals(FIBlockCode)) {
									continue;
								}
								billEntity.setPaymentBlockedID(
										EMM_PaymentBlocked.loader(this.getMidContext()).Code("R").load().getOID());
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Releases blocked invoices given as a comma list of OIDs. Each invoice gets the system block
	 * 01 back, loses its manual flag, is marked auto-blocked, has all line block flags cleared,
	 * has its voucher block reason updated, and is saved. An empty string does nothing.
	 */
	public void BlockedInvoiceRelease(String IDs) throws Throwable {
		if (IDs.length() == 0) {
			return;
		}
		// 01 is the system block code, also used by InvoiceBlocked as the block that may be
		// replaced.
		Long FIBlockCode = EMM_PaymentBlocked.loader(this.getMidContext()).Code("01")
				// 系统支付止付标识——再取OID
				.load().getOID();
		String[] invoiceIDs = IDs.split(",");
		for (String invoiceID : invoiceIDs) {
			Long oid = TypeConvertor.toLong(invoiceID);
			MM_IncomingInvoice bill = MM_IncomingInvoice.load(this.getMidContext(), oid);
			// Putting back the system block and clearing the manual flag makes the invoice
			// eligible for automatic checks again.
			bill.setPaymentBlockedID(FIBlockCode);
			bill.setIsManualBlocked(0);
			bill.setIsAutoBlocked(1);
			for (EMM_IncomingInvoiceDtl dtl : bill.emm_incomingInvoiceDtls()) {
				dtl.setIsBlocked(0);
				dtl.setIsBlockedByQuantity(0);
				dtl.setIsBlockedByPrice(0);
				dtl.setIsBlockedByDate(0);
				dtl.setIsBlockedByAmount(0);
			}
			// The voucher block reason is updated before the invoice itself is saved.
			StockInvoiceIntegration stockInvoiceIntegration = new StockInvoiceIntegration(this.getMidContext());
			stockInvoiceIntegration.updateVchBlockReasonID(oid);
			directSave(bill);
		}
	}

	/**
	 * Flips a debit/credit indicator (1 to -1 and -1 to 1); any other value is rejected with a
	 * user error, which stops a reversal in progress.
	 */
	public int transformDC(int DCFlag) throws Throwable {
		if (DCFlag == 1)
			return -1;
		if (DCFlag == -1) {
			return 1;
		} else
			throw new UserException(-1, "借贷标识非法的下推值!");
	}

	/**
	 * Swaps invoice and credit (1 and 2) and the two other handles (3 and 4); any other value is
	 * returned unchanged.
	 */
	public int invoiceReverse(int invoiceInSalesReturnType) {
		if (invoiceInSalesReturnType == 1) {
			return 2;
		} else if (invoiceInSalesReturnType == 2) {
			return 1;
		} else {
			if (invoiceInSalesReturnType == 3) {
				return 4;
			} else if (invoiceInSalesReturnType == 4) {
				return 3;
			}
		}
		return invoiceInSalesReturnType;
	}

	// 获取发票的会计年度
	public int getFiscalYearByInvoiceDocumentNo(Long invoiceOID) throws Throwable {
		// Returns 0 for a non-positive id without loading anything.
		int invoiceYear = 0;
		if (invoiceOID > 0) {
			EMM_IncomingInvoiceHead invoiceHead = EMM_IncomingInvoiceHead.loader(this.getMidContext()).SOID(invoiceOID)
					.load();
			invoiceYear = invoiceHead.getFiscalYear();
		}
		return invoiceYear;
	}

	// 校验输入的发票与年份 的关联性
	public void checkFiscalYearByInvoiceDocumentNo(Long invoiceOID, int fiscalYear) throws Throwable {
		// The head must match both the invoice and the given year, otherwise an error reports that
		// the year does not belong to the invoice.
		EMM_IncomingInvoiceHead invoiceHead = EMM_IncomingInvoiceHead.loader(this.getMidContext()).SOID(invoiceOID)
				.FiscalYear(fiscalYear).load();
		if (invoiceHead == null) {
			throw new Exception("会计年度不属于所选发票");
		}
	}

	// 校验凭证冲销过账日期和年月
	private void checkReversalPostingDate(CancelInvoiceDocumentPara para, EMM_IncomingInvoiceHead invoiceHead) throws Throwable {
		// Posting date for the reversal: the document's PostingDate field, or, when it is not set,
		// the original posting date or today depending on the reversal reason's
		// IsAlternativePostingDate flag.
		Long postingDate = TypeConvertor.toLong(this.getDocument().getHeadFieldValue("PostingDate"));
		//当过账日<=0的时候，取冲销原因的是否选项，选择0就取原凭证过账日期，否则取当前系统日期
		if (postingDate <= 0) {
			// 0 keeps the original invoice's posting date; any other value uses today's date.
			if (EFI_ReversalReason.load(this.getMidContext(), para.getReversalReasonID()).getIsAlternativePostingDate() == 0) {
				postingDate = invoiceHead.getPostingDate();
			} else {
				postingDate = ERPDateUtil.getNowDateLong();
			}
			para.setPostingDate(postingDate);
		}
		//当年份的长度不等于4的时候，提示 年份输入错误
		if (String.valueOf(para.getFiscalYear()).length() != 4) {
			// The year must have four digits, e.g. 123 is rejected.
			throw new UserException(-1, "年份输入错误!");
		}
		//调用期间的方法校验过账期间
		Long companyCodeID = invoiceHead.getCompanyCodeID();
		// The posting date is validated against the company code's material periods.
		new MaterialPeriod(this.getMidContext()).checkPeriodByCompanyCode(companyCodeID, postingDate);
	}

	/**
	 * Maps a transaction handle to a sign: 1 and 3 give 1, 2 and 4 give -1, anything else throws.
	 */
	private int getDebitCreditSign(int debitCreditSign) throws Throwable {
		switch (debitCreditSign) {
		case 1:
			return 1;
		case 2:
			return -1;
		case 3:
			return 1;
		case 4:
			return -1;
		default:
			throw new Exception();
		}
	}

	@FunctionSetValue
	public BigDecimal sumAllGridMoney() throws Throwable {
		BigDecimal total = BigDecimal.ZERO;
		MM_IncomingInvoice incomingInvoice = MM_IncomingInvoice.parseEntity(this.getMidContext());

		// Lines whose transaction handle differs from the head's count negatively
		int headhandle = incomingInvoice.getTransactionHandle_Head();
		List<EMM_IncomingInvoiceDtl> detailList = incomingInvoice.emm_incomingInvoiceDtls();
		BigDecimal detailSum = BigDecimal.ZERO;
		for (EMM_IncomingInvoiceDtl detail : detailList) {
			BigDecimal netAmount = detail.getNetAmount();
			int dtlhandle = detail.getTransactionHandle();
			if (headhandle != dtlhandle) {
				netAmount = netAmount.negate();
			}
			detailSum = detailSum.add(netAmount);
		}
		total = total.add(detailSum);

		List<EMM_GeneralAccountInvoice> emm_generalAccountInvoices = incomingInvoice.emm_generalAccountInvoices();
		BigDecimal generalAccountSum = BigDecimal.ZERO;
		for (EMM_GeneralAccountInvoice generalInvoice : emm_generalAccountInvoices) {
			BigDecimal money = BigDecimal.ZERO;
			// getDebitCreditSign throws for a head handle outside 1 to 4, which stops the whole
			// sum.
			if (this.getDebitCreditSign(headhandle) == generalInvoice.getDCAccount()) {
				money = generalInvoice.getTotalAmount();
			} else {
				money = generalInvoice.getTotalAmount().negate();
			}
			total = total.add(money);

		}

		List<EMM_MaterialInvoice> emm_materialInvoices = incomingInvoice.emm_materialInvoices();
		for (EMM_MaterialInvoice logisticsInvoiceDtl : emm_materialInvoices) {
			BigDecimal money = BigDecimal.ZERO;
			if (this.getDebitCreditSign(headhandle) == logisticsInvoiceDtl.getDC()) {
				money = logisticsInvoiceDtl.getAmount();
			} else {
				money = logisticsInvoiceDtl.getAmount().negate();
			}
			total = total.add(money);
		}

		// Only the final total is rounded; the parts are added at full precision.
		return total.setScale(2, BigDecimal.ROUND_HALF_UP);
	}

	/**
	 * Returns 0 for a non-positive transaction code; otherwise the document type configured for
	 * that code is returned.
	 */
	public Long getDefaultVoucherTypeByTCode(Long tCodeID) throws Throwable {
		if (tCodeID <= 0L) {
			return 0L;
		}
		EMM_OMR4 omr4 = EMM_OMR4.loader(this.getMidContext()).T_CodeID(tCodeID).loadNotNull();
		return omr4.getDocumentTypeID();
	}

	/**
	 * Domestic default tax code for the company code, or 0 when the id is not positive or no
	 * default is configured.
	 */
	public Long getTaxDefaultsInInvoice(Long CompanyCodeID) throws Throwable {
		if (CompanyCodeID <= 0L) {
			return 0L;
		}
		EMM_TaxDefaultsInInvoice taxDefaultsInInvoice = EMM_TaxDefaultsInInvoice.loader(this.getMidContext())
				.CompanyCodeID(CompanyCodeID).load();
		if (taxDefaultsInInvoice == null) {
			return 0L;
		}
		return taxDefaultsInInvoice.getDomesticTaxCodeID();
	}

	/**
	 * Prepares fixed exchange rates and then runs the candidate search for the document in the
	 * context. In multi-selection mode the selected order lines may come from at most one purchase
	 * order with a fixed rate; that order's rate and currency become the head's. For a single
	 * order reference with a fixed rate the same is done.
	 */
	@FunctionSetValue
	public DataTable dispatchInvoiceVerificationService_Mid() throws Throwable {
		MM_IncomingInvoice invoice = MM_IncomingInvoice.parseDocument(this.getDocument());
		InvoiceVerificationPara para = new InvoiceVerificationPara(invoice, this.getMidContext());
		// Multi-selection requires at least one selected line.
		if (para.isIsMultilAssignment()) {
			String searchBillDtlIDs = para.getSearchBillDtlIDs();
			if (ERPStringUtil.isBlankOrNull(searchBillDtlIDs)) {
				throw new Exception("请选择行目后再点击！");
			} else {
				SqlString sql = new SqlString()
						.append(
								"SELECT DISTINCT H.OID,H.ExchangeRate,H.CurrencyID  FROM EMM_PurchaseOrderHead H LEFT JOIN EMM_PurchaseOrderDtl D ON D.SOID=H.SOID  WHERE H.IsExchangeRateFixed=1 AND D.OID IN(")
						.append(SqlStringUtil.genMultiParameters(searchBillDtlIDs)).append(")");
				// Distinct fixed-rate order heads among the selected lines.
				DataTable fixList = this.getResultSet(sql);
				// Two or more fixed-rate orders cannot share one invoice head rate.
				if (fixList.size() > 1) {
					throw new Exception("固定汇率冲出，存在多张固定汇率的采购订单！");
				} else if (fixList.size() == 1) {
					List<EMM_IncomingInvoiceDtl> dtllist = invoice.emm_incomingInvoiceDtls();
					// One existing invoice line is tolerated; two or more mean the invoice already
					// has data and a fixed-rate order cannot be added.
					if (dtllist.size() > 1) {
						throw new Exception("采购发票已经存在数据，不能再增加包含固定汇率的采购订单。");
					} else {
						para.setHeadRateFixed(1);
						para.setHeadExchangeRate(fixList.getNumeric(0, "ExchangeRate"));
						para.setHeadCurrencyID(fixList.getLong(0, "CurrencyID"));
					}
				}
			}
		} else if (para.getReferenceType() == TypeConvertor.toInteger(Integer.valueOf(1)).intValue()) {
			// Reference type 1 (purchase order) takes the referenced order's fixed rate, if it has
			// one.
			EMM_PurchaseOrderHead poHead = EMM_PurchaseOrderHead.load(this.getMidContext(), para.getSearchBillID());
			if (poHead.getIsExchangeRateFixed() == 1) {
				para.setHeadRateFixed(1);
				para.setHeadExchangeRate(poHead.getExchangeRate());
				para.setHeadCurrencyID(poHead.getCurrencyID());
			}
		}
		// From here on the para carries any fixed rate and currency to the currency step of the
		// pipeline.
		return this.dispatchInvoiceVerificationService(para);
	}

	/**
	 * Runs the candidate search without the fixed-rate preparation of the _Mid variant.
	 */
	public DataTable dispatchInvoiceVerificationService() throws Throwable {
		MM_IncomingInvoice invoice = MM_IncomingInvoice.parseDocument(this.getDocument());
		return this.dispatchInvoiceVerificationService(new InvoiceVerificationPara(invoice, this.getMidContext()));
	}

	/**
	 * Quantity already settled for an invoice line: the absolute net invoiced quantity
	 * (OverGIQuantity1 minus OverGIQuantity2) of the receipt line or the order line. Example:
	 * invoiced 5, credited 1 gives 4. Returns 0 when neither id is positive.
	 */
	public BigDecimal setSettled(Long srcPOBillDtlID, Long srcMSEGBillDtlID, Long srcMSEGBillID) throws Throwable {
		BigDecimal rltval = BigDecimal.ZERO;
		if (srcMSEGBillDtlID > 0L) {
			// A condition record is looked up with the receipt bill id as its OID; when it exists,
			// the order line answers instead of the receipt line.
			EGS_ConditionRecord conditionRecord = EGS_ConditionRecord.loader(this.getMidContext()).OID(srcMSEGBillID)
					.load();
			if (conditionRecord == null) {
				EMM_MaterialDocument materialDocument = EMM_MaterialDocument.load(this.getMidContext(), srcMSEGBillDtlID);
				return (materialDocument.getOverGIQuantity1()
						.subtract(materialDocument.getOverGIQuantity2())).abs();
			} else {
				if (srcPOBillDtlID > 0L) {
					EMM_PurchaseOrderDtl purchaseOrderDtl = EMM_PurchaseOrderDtl.load(this.getMidContext(), srcPOBillDtlID);
					return (purchaseOrderDtl.getOverGIQuantity1().subtract(purchaseOrderDtl.getOverGIQuantity2())).abs();
				}
			}
		}
		// Order-based lines, and receipt lines whose condition branch found no order line, use the
		// order line's counters.
		if (srcPOBillDtlID > 0L) {
			EMM_PurchaseOrderDtl purchaseOrderDtl = EMM_PurchaseOrderDtl.load(this.getMidContext(), srcPOBillDtlID);
			return (purchaseOrderDtl.getOverGIQuantity1().subtract(purchaseOrderDtl.getOverGIQuantity2())).abs();
		}
		return rltval;
	}

	/**
	 * Fills the non-persisted Settled_NODB of every invoice line through setSettled.
	 */
	@FunctionGetValueScope({ FunctionGetValueScopeType.Document })
	public void resetSettled() throws Throwable {
		MM_IncomingInvoice invoice = MM_IncomingInvoice.parseDocument(this.getDocument());
		List<EMM_IncomingInvoiceDtl> invoiceDtllist = invoice.emm_incomingInvoiceDtls();
		for (EMM_IncomingInvoiceDtl dtl : invoiceDtllist) {
			dtl.setSettled_NODB(this.setSettled(dtl.getSrcPOBillDtlID(), dtl.getSrcMSEGBillDtlID(),
					dtl.getSrcMSEGBillID()));
		}
	}

	/**
	 * Received quantity for an invoice line: the receipt's business quantity minus the 122
	 * quantity (absolute), or the order line's pushed receipt quantity. Returns 0 when neither id
	 * is positive.
	 */
	public BigDecimal setReceived(Long srcPOBillDtlID, Long srcMSEGBillDtlID, Long srcMSEGBillID) throws Throwable {
		BigDecimal rltval = BigDecimal.ZERO;
		if (srcMSEGBillDtlID > 0L) {
			EGS_ConditionRecord conditionRecord = EGS_ConditionRecord.loader(this.getMidContext()).OID(srcMSEGBillID)
					.load();
			if (conditionRecord == null) {
				EMM_MaterialDocument materialDocument = EMM_MaterialDocument.load(this.getMidContext(), srcMSEGBillDtlID);
				// Example: received 10, 122 quantity 3 gives 7.
				return (materialDocument.getBusinessQuantity()
						.subtract(materialDocument.getOverPushGRQuantity122())).abs();
			} else {
				if (srcPOBillDtlID > 0L) {
					EMM_PurchaseOrderDtl entity = EMM_PurchaseOrderDtl.load(this.getMidContext(), srcPOBillDtlID);
					return entity.getOverPushGRQuantity().abs();
				}
			}
		}
		if (srcPOBillDtlID > 0L) {
			EMM_PurchaseOrderDtl entity = EMM_PurchaseOrderDtl.load(this.getMidContext(), srcPOBillDtlID);
			return entity.getOverPushGRQuantity();
		}
		return rltval;
	}

	/**
	 * Sums the stock quantity of valuation records with Status_FI 1 for the material, valuation
	 * type and area; non-positive area or material ids and no records give 0.
	 */
	public BigDecimal getStockQuantity(Long valuationAreaID, Long soid, Long valuationTypeID) throws Throwable {
		BigDecimal rltval = BigDecimal.ZERO;
		if (valuationAreaID <= 0L || soid <= 0L) {
			return rltval;
		}
		// Every matching record is added, so several records for the same key accumulate.
		List<EGS_MaterialValuationArea> valuationAreas = EGS_MaterialValuationArea.loader(this.getMidContext())
				.SOID(soid).ValuationTypeID(valuationTypeID).ValuationAreaID(valuationAreaID).Status_FI(1).loadList();
		if (valuationAreas == null || valuationAreas.size() <= 0) {
			return rltval;
		} else {
			for (EGS_MaterialValuationArea valuationArea : valuationAreas) {
				rltval = rltval.add(valuationArea.getStockQuantity());
			}
			return rltval;
		}
	}

	/**
	 * Tells whether another material line of this invoice already uses the same plant and
	 * material; the current row, found by OID, is excluded so editing it does not conflict with
	 * itself.
	 */
	@FunctionGetValueScope({ FunctionGetValueScopeType.Document })
	public boolean checkAlreadyExist(Long plantID, Long materialID) throws Throwable {
		if (plantID <= 0L || materialID <= 0L) {
			return false;
		}
		MM_IncomingInvoice invoice = MM_IncomingInvoice.parseDocument(this.getDocument());
		// The current row of EMM_MaterialInvoice is the one being edited.
		Long oldOID = this.getDocument().getCurrentOID("EMM_MaterialInvoice");
		List<EMM_MaterialInvoice> invoices = invoice.emm_materialInvoices();
		for (EMM_MaterialInvoice materialInvoic : invoices) {
			if (!materialInvoic.getOID().equals(oldOID) && materialInvoic.getPlantID().equals(plantID)
					&& materialInvoic.getMaterialID().equals(materialID)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Quantity and amount stay editable unless the order line has both an account assignment
	 * category and a positive invoice assignment mode; a non-positive id keeps them editable.
	 */
	public boolean getMoneyAndQuantityEnabled(Long poDtlID) throws Throwable {
		if (poDtlID <= 0L) {
			return true;
		} else {
			EMM_PurchaseOrderDtl orderDtl = EMM_PurchaseOrderDtl.load(this.getMidContext(), poDtlID);
			if (orderDtl.getAccountAssignmentCategoryID() > 0L && orderDtl.getInvoiceAssignment() > 0) {
				return false;
			}
			return true;
		}
	}

	/**
	 * Id 0 is treated as no park invoice; otherwise the head's park flag is converted to a
	 * boolean.
	 */
	public boolean isPreInvoice(Long invoiceHeadID) throws Throwable {
		if (invoiceHeadID == 0L) {
			return false;
		}
		EMM_IncomingInvoiceHead head = EMM_IncomingInvoiceHead.load(this.getMidContext(), invoiceHeadID);
		return TypeConvertor.toBoolean(head.getIsParkInvoice());
	}

	/**
	 * The service amount is locked only for purchase-order references whose line already has more
	 * than one account assignment row in this invoice.
	 */
	public boolean getSrvicesMoneyEnabled(int referenceType, long srcPOID, long serviceAssignmentDtlOID)
			throws Throwable {
		if (srcPOID <= 0L || serviceAssignmentDtlOID <= 0L || referenceType != 1) {
			return true;
		}
		MM_IncomingInvoice incomingInvoice = MM_IncomingInvoice.parseEntity(this.getMidContext());
		List<?> accountAssignDtls = incomingInvoice.emm_invoiceAccountAssignDtls("POID",
				Long.valueOf(srcPOID));
		if (accountAssignDtls == null || accountAssignDtls.size() <= 1) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The service quantity is editable only when the order line found by serviceAssignmentDtlOID
	 * uses service invoice verification and has at most one assignment row in this invoice.
	 */
	public boolean getSrvicesQuantityEnabled(int referenceType, int srcPOID, Long serviceAssignmentDtlOID)
			throws Throwable {
		if (srcPOID <= 0 || serviceAssignmentDtlOID <= 0L || referenceType != 1) {
			return true;
		}
		// The id given for the service assignment is used here as a purchase-order line id.
		EMM_PurchaseOrderDtl orderDtl = EMM_PurchaseOrderDtl.load(this.getMidContext(), serviceAssignmentDtlOID);
		if (orderDtl.getIsServiceInvoiceVerification() == 1) {
			MM_IncomingInvoice incomingInvoice = MM_IncomingInvoice.parseEntity(this.getMidContext());
			List<?> accountAssignDtls = incomingInvoice.emm_invoiceAccountAssignDtls("POID",
					Integer.valueOf(srcPOID));
			if (accountAssignDtls == null || accountAssignDtls.size() <= 1) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * True whenever the loader returns a list, including an empty one; false only when it returns
	 * null.
	 */
	public boolean fundAccountVisable(Long poID) throws Throwable {
		if (EMM_PO_AccountAssignDtl.loader(this.getMidContext()).POID(poID).loadList() == null) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Expands purchase-order invoice lines into service and account-assignment detail for
	 * reference type 1. Lines with order account assignments that were not yet expanded are
	 * collected, either for the searched order or for the selected order lines. Each such line is
	 * marked, split by confirmation sheets, service lines or the order's invoice assignment mode,
	 * and filled with quantities and amounts. Afterwards, duplicate lines are removed and the rest
	 * renumbered.
	 */
	@FunctionSetValue
	public void refreshIncomingInvoiceServicesData() throws Throwable {
		RichDocument doc = this.getDocument();
		MM_IncomingInvoice sourceBill = MM_IncomingInvoice.parseDocument(this.getDocument());
		
		// Other reference types leave the invoice untouched.
		int sourceType = TypeConvertor.toInteger(doc.getHeadFieldValue("ReferenceType"));
		if (sourceType != 1)
			return;
		
		// Only head handle 1 fills quantities and amounts; for other handles the assignment rows
		// are created with zeros and the row setters return at once.
		boolean transactionHandle = TypeConvertor.toInteger(doc.getHeadFieldValue("TransactionHandle_Head")) == 1;// 是否处理交易
		
		// The searched order and selected line ids are read from the head's non-persisted fields.
		Long searchBillID = TypeConvertor.toLong(doc.getHeadFieldValue("SearchBillID_NODB4Other"));
		String billDtlIDs = TypeConvertor.toString(doc.getHeadFieldValue("BillDtlIDs_NODB4Other")).trim();
		
		// null means no line selection, so collection falls back to the searched order id.
		List<Long> poBillDtlIDs = null;
		if(billDtlIDs != null && billDtlIDs.isEmpty() == false) {
			poBillDtlIDs = VarUtil.String2ArrayListLong(billDtlIDs, ",");
		}
		
		// OIDs of the invoice lines that will be expanded below.
		List<Long> services_sourceBillDetailOIDs = new ArrayList<Long>();
		for (EMM_IncomingInvoiceDtl dtl : sourceBill.emm_incomingInvoiceDtls()) {
			// Lines whose order line has no account assignment are never expanded.
			List<EMM_PO_AccountAssignDtl> accountAssignDtls = EMM_PO_AccountAssignDtl.loader(getMidContext()).POID(dtl.getSrcPOBillDtlID()).loadList();
			if(accountAssignDtls == null || accountAssignDtls.size() <=0) {
				continue;
			}
			// IsServicesExpRow 0 keeps lines that were already expanded from being expanded twice.
			if(poBillDtlIDs == null) {
				if (searchBillID.equals(dtl.getSrcPOBillID())&&dtl.getIsServicesExpRow() == 0)//标识是来源与采购订单
					services_sourceBillDetailOIDs.add(dtl.getOID());
			}else {
				if(poBillDtlIDs.contains(dtl.getSrcPOBillDtlID())&&dtl.getIsServicesExpRow() == 0) {
					services_sourceBillDetailOIDs.add(dtl.getOID());
				}
			}
		}
		// The detail table is read again each time a row is appended, and rowIndex follows the
		// entity list, so the two stay aligned.
		DataTable dataTable = doc.getDataTable("EMM_IncomingInvoiceDtl");
		int rowIndex = 0;
		for (EMM_IncomingInvoiceDtl dtl : sourceBill.emm_incomingInvoiceDtls()) {
			// Setting the bookmark makes the document formula calls below act on this line.
			doc.setCurrentBookMark("EMM_IncomingInvoiceDtl", dtl.getBookMark());
			Long oid = dtl.getOID();
			// Only the collected lines are expanded; all others just advance rowIndex.
			if (services_sourceBillDetailOIDs.contains(oid)) {
				dtl.setIsServicesExpRow(1);// 行项目标识服务
				MM_ItemCategories itemCate = MM_ItemCategories.load(getMidContext(), dtl.getItemCategoryID());
				EMM_PurchaseOrderDtl poRow = EMM_PurchaseOrderDtl.load(getMidContext(), dtl.getSrcPOBillDtlID());// 采购订单
				
				// Item category D (service) lines are split by service data; all others follow the
				// order's invoice assignment mode.
				if (itemCate.getCode().equalsIgnoreCase("D")) {// Account assignment category D
					// Goods-receipt-based service lines are split by accepted confirmation sheets
					// (planned services, status 2).
					if (poRow.getIsGRInvoiceVerification() == 1) {// 采购订单行项目设置 GR-based invoice verification
						List<EMM_ServiceConfirmationDtl> confirms = EMM_ServiceConfirmationDtl.loader(getMidContext()).SrcPOBillID(poRow.getSOID())
								.SrcPOBillDtlID(poRow.getOID()).IsPlanService(1).SheetStatus(2).loadList();
						// With no such sheet, nothing is invoiceable and the line is deleted.
						if (confirms == null || confirms.size() == 0) {
							sourceBill.deleteEMM_IncomingInvoiceDtl(dtl);//删除
							continue;//为空则代表没有服务确认或计划服务非0的行间接删除该行项目
						}
						// 根据服务确认 行项目生成行项目明细
						int row = -1;
						// The first assignment reuses the original line; each later one gets a
						// copy made by appendIncomingDetail.
						for (EMM_ServiceConfirmationDtl confirm : confirms) {
							if (poRow.getIsServiceInvoiceVerification() == 1) {// 开启服务发票校验，按照服务验收进行分配
								List<EMM_ServiceConfirmationDtls> confirmDtls = EMM_ServiceConfirmationDtls.loader(getMidContext()).POID(confirm.getOID()).loadList();
								for (EMM_ServiceConfirmationDtls confirmDtl : confirmDtls) {
									List<EMM_ServiceAssignDtl> assignDtls = EMM_ServiceAssignDtl.loader(getMidContext()).POID(confirmDtl.getOID()).loadList();
									for (EMM_ServiceAssignDtl assignDtl : assignDtls) {
										// row -1 means the original line has not been used yet.
										if (row == -1) {
											row = rowIndex;
										} else {
											row = this.appendIncomingDetail(dataTable, row);
											// oid follows the copied row so the new assignment
											// rows hang under it.
											oid = dataTable.getLong(row, "OID");//复制行后指定到OID到新的行
										}
										// The copied row records the confirmation sheet it came
										// from.
										doc.setValue("SrcServiceBillDtlID", row, confirm.getOID());
										BigDecimal qty = BigDecimal.ZERO;
										BigDecimal amount = BigDecimal.ZERO;
										if (transactionHandle == true) {
											// The remaining quantity on the confirmation, times
											// its total price, e.g. 3 units at 40 give 120.
											qty = this.calcServiceRemainingQty(confirmDtl, assignDtl);// 计算剩余数量
											amount = qty.multiply(confirmDtl.getTotalPrice());
										}
										this.newAccountAssignRow(oid, amount, qty, assignDtl.getCostCenterID(),
												assignDtl.getProfitCenterID(), assignDtl.getGLAccountID(), assignDtl.getBusinessAreaID(),
												assignDtl.getAssetID(), assignDtl.getOrderCategory(), assignDtl.getOrderNo(), assignDtl.getOID(),
												assignDtl.getWBSElementID(), assignDtl.getNetworkID(), assignDtl.getActivityID(),0L,0L,0L,0L);
										// The row's quantity and amount are increased by this
										// assignment; nothing changes when the head handle is not
										// 1.
										this.setRowQuantityAndAmount(doc.getDataTable("EMM_IncomingInvoiceDtl"), row, amount, qty, transactionHandle);
										this.copyConditionRecord(doc.getDataTable("EMM_IncomingInvoiceDtl"), row, transactionHandle);
									}
								}
							} else {
								// Without service invoice verification one row per confirmation
								// sheet takes all of its assignments.
								if (row == -1) {
									row = rowIndex;
								} else {
									row = this.appendIncomingDetail(doc.getDataTable("EMM_IncomingInvoiceDtl"), rowIndex);
									oid = dataTable.getLong(row, "OID");
								}
								List<EMM_ServiceConfirmationDtls> confirmDtls = EMM_ServiceConfirmationDtls.loader(getMidContext()).POID(confirm.getOID()).loadList();
								for (EMM_ServiceConfirmationDtls confirmDtl : confirmDtls) {
									List<EMM_ServiceAssignDtl> assignDtls = EMM_ServiceAssignDtl.loader(getMidContext()).POID(confirmDtl.getOID()).loadList();
									for (EMM_ServiceAssignDtl assignDtl : assignDtls) {
										
										// The amount is the assignment's net value minus what
										// earlier invoices assigned, e.g. 500 minus 200 gives 300.
										BigDecimal assignedAmount = this.getAssignedAmount(assignDtl.getOID());

										BigDecimal amount = BigDecimal.ZERO;

										if (transactionHandle == true) {
											// Quantity stays zero on this path; only amounts are
											// distributed.
											amount = assignDtl.getNetValue().subtract(assignedAmount);
										}
										this.newAccountAssignRow(oid, amount, BigDecimal.ZERO, assignDtl.getCostCenterID(),
												assignDtl.getProfitCenterID(), assignDtl.getGLAccountID(), assignDtl.getBusinessAreaID(),
												assignDtl.getAssetID(), assignDtl.getOrderCategory(), assignDtl.getOrderNo(), assignDtl.getOID(),
												assignDtl.getWBSElementID(), assignDtl.getNetworkID(), assignDtl.getActivityID(),0L,0L,0L,0L);
										this.setRowQuantityAndAmount(doc.getDataTable("EMM_IncomingInvoiceDtl"), row, amount, BigDecimal.ZERO, transactionHandle);
									}
								}
								// Condition records are copied once per confirmation row, after
								// all of its assignments are added.
								this.copyConditionRecord(doc.getDataTable("EMM_IncomingInvoiceDtl"), row, transactionHandle);
							}
						}
					} else {
						// Order-based service verification splits by the order's service lines
						// instead of confirmation sheets.
						if (poRow.getIsServiceInvoiceVerification() == 1) {// 服务发票校验，取服务中的明细信息
							// One invoice row per order service line, again reusing the original
							// row first.
							List<EMM_PO_ServicesDtl> poServicesList = EMM_PO_ServicesDtl.loader(getMidContext()).POID(poRow.getOID()).loadList();
							int row = -1;
							for (EMM_PO_ServicesDtl poService : poServicesList) {
								if (row == -1) {
									row = rowIndex;
								} else {
									row = this.appendIncomingDetail(doc.getDataTable("EMM_IncomingInvoiceDtl"), rowIndex);
									oid = dataTable.getLong(row, "OID");
								}

								List<EMM_PO_ServicesDtl_AssignDtl> poDtls = EMM_PO_ServicesDtl_AssignDtl.loader(getMidContext()).POID(poService.getOID()).loadList();

								// assignQuantity accumulates the quantities handed to earlier
								// assignments so the last one can take the rest.
								BigDecimal assignQuantity = BigDecimal.ZERO;
								int i = 1;

								for (EMM_PO_ServicesDtl_AssignDtl poDtl : poDtls) {
									BigDecimal qty = BigDecimal.ZERO, table_qty = BigDecimal.ZERO, amount = BigDecimal.ZERO;

									// 最后一条分配取剩余数量
									if (poDtls.size() == i) {
										// The last assignment gets the remainder, e.g. service
										// quantity 10 after 3.333 and 3.333 gives 3.334, so the
										// parts add up to the service quantity.
										qty = poService.getQuantity().subtract(assignQuantity);
									} else {
										qty = this.calcServicesAssignQty(poService, poDtl);
									}

									// Earlier invoices' assigned quantity is deducted so only the
									// open part is offered.
									BigDecimal assignedQuantity = this.getAssignedQuantity(poDtl.getOID());
									if (transactionHandle == true) {
										// Example: share 4, already assigned 1 gives 3, which at
										// gross price 25 gives an amount of 75.
										table_qty = qty.subtract(assignedQuantity);
									}
									if (transactionHandle == true) {
										amount = poService.getGrossPrice().multiply(table_qty);
									}
									this.newAccountAssignRow(oid, amount, table_qty, poDtl.getCostCenterID(),
											poDtl.getProfitCenterID(), poDtl.getGLAccountID(), poDtl.getBusinessAreaID(),
											poDtl.getAssetID(), poDtl.getOrderCategory(), poDtl.getOrderNo(), poDtl.getOID(),
											poDtl.getWBSElementID(), poDtl.getNetworkID(), poDtl.getActivityID(),0L,0L,0L,0L);
									this.setRowQuantityAndAmount(doc.getDataTable("EMM_IncomingInvoiceDtl"), row, amount, table_qty, transactionHandle);
									// The full share, not the open part, is added so the last
									// remainder is based on the service quantity.
									assignQuantity = assignQuantity.add(qty);
									i++;
								}
								this.copyConditionRecord(doc.getDataTable("EMM_IncomingInvoiceDtl"), row, transactionHandle);
							}
						} else {
							// 服务不开启服务发票校验&&非GR-based invoice verification 取实际金额为票面金额
							List<EMM_PO_ServicesDtl> poServicesList = EMM_PO_ServicesDtl.loader(getMidContext()).POID(poRow.getOID()).loadList();// 服务明细
							// Without service invoice verification and without goods-receipt
							// basis, each assignment's open net value goes onto the original row.
							for (EMM_PO_ServicesDtl poService : poServicesList) {
								List<EMM_PO_ServicesDtl_AssignDtl> poServicesDtlsAs = EMM_PO_ServicesDtl_AssignDtl.loader(getMidContext()).POID(poService.getOID())
										.loadList();// 服务明细中的分配信息
								for (EMM_PO_ServicesDtl_AssignDtl poServicesDtlsA : poServicesDtlsAs) {
									// Open amount = assignment net value minus amounts already
									// assigned by earlier invoices.
									BigDecimal assignouAmount = poServicesDtlsA.getNetValue();
									BigDecimal assignedAmount = this.getAssignedAmount(poServicesDtlsA.getOID());
									BigDecimal amount = BigDecimal.ZERO;
									if (transactionHandle == true) {
										amount = assignouAmount.subtract(assignedAmount);
									}
									this.newAccountAssignRow(oid, amount, BigDecimal.ZERO, poServicesDtlsA.getCostCenterID(),
											poServicesDtlsA.getProfitCenterID(), poServicesDtlsA.getGLAccountID(),
											poServicesDtlsA.getBusinessAreaID(), poServicesDtlsA.getAssetID(),
											poServicesDtlsA.getOrderCategory(), poServicesDtlsA.getOrderNo(),
											poServicesDtlsA.getOID(), poServicesDtlsA.getWBSElementID(),
											poServicesDtlsA.getNetworkID(), poServicesDtlsA.getActivityID(),0L,0L,0L,0L);
									// All amounts land on the original row at rowIndex; no copies
									// are made on this path.
									this.setRowQuantityAndAmount(doc.getDataTable("EMM_IncomingInvoiceDtl"), rowIndex, amount, BigDecimal.ZERO, transactionHandle);
								}
							}
							// Condition records are copied once for the whole line.
							this.copyConditionRecord(doc.getDataTable("EMM_IncomingInvoiceDtl"), rowIndex, transactionHandle);
						}
					}
				} else {
					// 科目分配类别非 D
					List<EMM_PO_AccountAssignDtl> poDtls = EMM_PO_AccountAssignDtl.loader(getMidContext()).POID(poRow.getOID()).loadList();
					
					// The invoice line's quantity as currently entered in the document drives the
					// split of non-service lines.
					BigDecimal qty = TypeConvertor.toBigDecimal(doc.getValue("Quantity", doc.getDataTable("EMM_IncomingInvoiceDtl").getLong(rowIndex, "OID")));
					//0：帐户分配中的成本对象必须一致。（全部标识）
					if (poRow.getInvoiceAssignment() == 0) {
						// Mode 0: the first order assignment line receives the whole line amount
						// and quantity; the list is not empty, because the line was collected only
						// when assignments exist.
						EMM_PO_AccountAssignDtl pDtl = poDtls.get(0);
						addAccountAssignFromPO(oid, dtl.getNetAmount(), qty, pDtl);
					}
					//1：收货行项目和发票行项目必须保持一致。 (部分)
					else if (poRow.getInvoiceAssignment() == 1) {
						// Mode 1: the invoice quantity is distributed over the assignment lines in
						// order, each up to its open quantity; lines with nothing open get zero
						// rows.
						BigDecimal amount = BigDecimal.ZERO;
						BigDecimal i_qty = BigDecimal.ZERO;
						for (EMM_PO_AccountAssignDtl pDtl : poDtls) {
							// The open quantity is the assignment line's quantity minus what
							// earlier invoices assigned to it.
							BigDecimal cacheQty = this.getAssignedQuantity(pDtl.getOID());
							BigDecimal sum = pDtl.getQuantity().subtract(cacheQty);
							if (sum.compareTo(BigDecimal.ZERO) <= 0) {
								addAccountAssignFromPO(oid, BigDecimal.ZERO, BigDecimal.ZERO, pDtl);
							} else {
								amount = amount.add(sum);
								// Running total of open quantities. Example: invoice 5, open 3 and
								// 4. The first line gets 3 (running total 3), the second gets 5-3
								// = 2 because the running total 7 exceeds 5, and any further line
								// gets 0.
								if (amount.compareTo(qty) <= 0) {
									addAccountAssignFromPO(oid, sum.multiply(this.calcUnitPrice(poRow)), sum, pDtl);
									i_qty = i_qty.add(sum);
								} else if (i_qty.compareTo(qty) < 0) {
									// The last partial line receives exactly what is left of the
									// invoice quantity.
									sum = qty.subtract(i_qty);
									addAccountAssignFromPO(oid, sum.multiply(this.calcUnitPrice(poRow)), sum, pDtl);
									i_qty = i_qty.add(sum);
								} else {
									addAccountAssignFromPO(oid, BigDecimal.ZERO, BigDecimal.ZERO, pDtl);
								}
							}
						}
					}
					else if (poRow.getInvoiceAssignment() == 2) {
						//2：应根据数量比例来划分发票行项目
						BigDecimal remainder = BigDecimal.ZERO;
						// Mode 2: the quantity is split in proportion to the assignment
						// quantities, carrying the rounding remainder forward.
						MoneyDIF dif = new MoneyDIF();
						for (EMM_PO_AccountAssignDtl pDtl : poDtls) {
							// The share is computed to 10 decimals half up, plus the remainder
							// from the previous line.
							BigDecimal v = qty.multiply(pDtl.getQuantity()).divide(poRow.getQuantity(), 10, 4).add(remainder);
							// Example: invoice 10, assignments 1 and 2 of an order quantity of 3.
							// The first gets 3.333 (remainder 0.0000333333), the second gets
							// 6.6667000000, rounded to 6.667, so the total is 10.000.
							BigDecimal i_qty = v.setScale(3, 4);
							remainder = v.subtract(i_qty);
							BigDecimal i_money = i_qty.multiply(this.calcUnitPrice(poRow));
							addAccountAssignFromPO(oid, dif.setMoney_L(1, i_money).getMoveMoneyL(), i_qty, pDtl);
						}
					}
				}
			}
			// rowIndex advances once per original line; copies are appended at the end, so the
			// indexes of the remaining original lines are unchanged.
			rowIndex++;
		}
		if (services_sourceBillDetailOIDs.size() > 0) {
		}
		// A line is deleted when another line has the same SrcOID but differs from it in category,
		// item category, condition type, pricing procedure, amount and quantity; kept lines are
		// renumbered from 1 in list order.
		List<EMM_IncomingInvoiceDtl> dtls = sourceBill.emm_incomingInvoiceDtls();
		int sequence = 0;//序号
		boolean flag = false;//默认不删除，如果满足条件则删除
		// flag is reset for every line, so one deletion does not carry over to the next line.
		for (EMM_IncomingInvoiceDtl e1 : dtls) {
			flag=false;
			for (EMM_IncomingInvoiceDtl e2 : dtls) {
				// All listed differences must hold at once; a match on any one of those fields
				// keeps the line.
				if(e2.getOID().equals(e1.getOID())==false
						//来源OID相同
						&& e2.getSrcOID().equals(e1.getSrcOID()) == true
						//PO行名代码
						&& e2.getOrderCategory().equals(e1.getOrderCategory()) == false
						//物料类别
						&& e2.getItemCategoryID().equals(e1.getItemCategoryID()) == false
						//发票条件代码
						&& e2.getInvoiceConditionTypeID().equals(e1.getInvoiceConditionTypeID()) == false
						//定价程序
						&& e2.getPricingProcedureID().equals(e1.getPricingProcedureID()) == false
						//含税金额
						&& e2.getNetAmount().compareTo(e1.getNetAmount()) != 0
						//发票数量
						&& e2.getQuantity().compareTo(e1.getQuantity()) != 0
						) {
					flag = true;//删除
					break;
				}
			}
			// Surviving lines get consecutive sequence numbers in the order they appear.
			if(flag == true) {
				sourceBill.deleteEMM_IncomingInvoiceDtl(e1);
			}else {
				sequence++;
				e1.setSequence(sequence);//不删除则序号刷新
			}
		}
	}

	/**
	 * Runs the form formula that copies condition records into the invoice for the current
	 * bookmarked line; nothing happens unless the head handle is 1.
	 */
	private void copyConditionRecord(DataTable dataTable, int row, boolean transactionHandle) throws Throwable {
		if (transactionHandle == false)
			return;
		// The formula acts on the line selected by setCurrentBookMark in
		// refreshIncomingInvoiceServicesData.
		this.getDocument().evaluate("_copyConditionRecord()", "处理采购发票条件");
	}

	/**
	 * Adds the amount to the row's NetAmount and the quantity to its Quantity, ignoring
	 * non-positive values; nothing happens unless the head handle is 1. A positive quantity is set
	 * to zero without change events while NetAmount changes and is then restored, so the NetAmount
	 * change handling sees zero quantity.
	 */
	private void setRowQuantityAndAmount(DataTable dataTable, int row, BigDecimal amount, BigDecimal qty, boolean transactionHandle) throws Throwable {
		if (transactionHandle == false)
			return;
		RichDocument doc = this.getDocument();
		Long oid = doc.getDataTable("EMM_IncomingInvoiceDtl").getLong(row, "OID");
		// 回写金额数量发票行项目;
		if (amount.compareTo(BigDecimal.ZERO) > 0) {
			// The old quantity is read by the row's OID rather than its index.
			BigDecimal oldQty = TypeConvertor.toBigDecimal(doc.getValue("Quantity", oid));
			if (oldQty.compareTo(BigDecimal.ZERO) > 0) {
				// Zeroed without triggering change handling, so only NetAmount's handling runs.
				doc.setValueNoChanged("Quantity", oid, BigDecimal.ZERO);
			}
			// NetAmount is set with change handling, adding to what earlier assignments already
			// put on the row.
			doc.setValue("NetAmount", oid, TypeConvertor.toBigDecimal(doc.getValue("NetAmount", oid)).add(amount));
			if (oldQty.compareTo(BigDecimal.ZERO) > 0) {
				doc.setValueNoChanged("Quantity", oid, oldQty);
			}
		}
		// Quantity is added with change handling, e.g. 2 already on the row plus 3 gives 5.
		if (qty.compareTo(BigDecimal.ZERO) > 0) {
			doc.setValue("Quantity", oid, TypeConvertor.toBigDecimal(doc.getValue("Quantity", oid)).add(qty));
		}
	}

	/**
	 * Remaining quantity for a confirmation assignment: by quantity (type 0) the confirmation
	 * quantity, by percentage (type 1) the assignment's percentage value, type 2 percentage times
	 * quantity; other types start from 0. What earlier invoices assigned is subtracted.
	 */
	private BigDecimal calcServiceRemainingQty(EMM_ServiceConfirmationDtls confirmDtl, EMM_ServiceAssignDtl assignDtl) throws Throwable {
		BigDecimal assignedQuantity = this.getAssignedQuantity(assignDtl.getOID());
		BigDecimal assignQuantity = BigDecimal.ZERO;
		// Example for type 2: percentage 0.4 of 10 gives 4, and 1 already assigned leaves 3.
		if (confirmDtl.getDistributionType() == 0)// 根据数量
		{
			assignQuantity = confirmDtl.getQuantity();
		} else if (confirmDtl.getDistributionType() == 1)// 按百分比
		{
			assignQuantity = assignDtl.getQuantityPercentage();
		} else if (confirmDtl.getDistributionType() == 2)
		{
			assignQuantity = assignDtl.getQuantityPercentage().multiply(confirmDtl.getQuantity());
		}
		return assignQuantity.subtract(assignedQuantity);
	}

	/**
	 * Quantity already assigned from this source line by existing invoices, net of credits.
	 */
	private BigDecimal getAssignedQuantity(Long srcServiceBillDtlID) throws Throwable {
		return this.sumAccountAssigned(srcServiceBillDtlID, true);
	}

	private BigDecimal getAssignedAmount(Long srcServiceBillDtlID) throws Throwable {
		return this.sumAccountAssigned(srcServiceBillDtlID, false);
	}

	/**
	 * Sums quantity or amount of existing invoice assignment rows from this source line. Invoices
	 * with head handle 1 add and handle 2 subtract; other handles are ignored. Example: 5 invoiced
	 * and 2 credited give 3. No rows give 0.
	 */
	private BigDecimal sumAccountAssigned(Long srcServiceBillDtlID, boolean isQuantity) throws Throwable {
		BigDecimal assignedQuantity = BigDecimal.ZERO;
		// The source id is SrcServiceBillDtlID, which addAccountAssignFromPO fills with the order
		// assignment's OID, so order assignments and service lines are looked up the same way.
		List<EMM_InvoiceAccountAssignDtl> accountAssignDtls = EMM_InvoiceAccountAssignDtl.loader(getMidContext()).SrcServiceBillDtlID(srcServiceBillDtlID).loadList();
		if (accountAssignDtls == null || accountAssignDtls.size() == 0)
			return assignedQuantity;
		for (EMM_InvoiceAccountAssignDtl accountAssignDtl : accountAssignDtls) {
			EMM_IncomingInvoiceHead incomingInvoiceHead = EMM_IncomingInvoiceHead.load(getMidContext(), accountAssignDtl.getSOID());
			BigDecimal quantity = BigDecimal.ZERO;
			if (isQuantity == true)
				quantity = TypeConvertor.toBigDecimal(accountAssignDtl.getQuantity());
			else
				quantity = TypeConvertor.toBigDecimal(accountAssignDtl.getAmount());
			// The sign comes from each row's own invoice head, so reversals reduce the assigned
			// total.
			if (incomingInvoiceHead.getTransactionHandle() == 1) {
				assignedQuantity = assignedQuantity.add(quantity);
			} else if (incomingInvoiceHead.getTransactionHandle() == 2) {
				assignedQuantity = assignedQuantity.subtract(quantity);
			}
		}
		return assignedQuantity;
	}

	/**
	 * Creates an account assignment row in the current document under the invoice line oid and
	 * copies the given cost objects. Fund, fund center, commitment item and function scope are set
	 * only when both fund center and commitment item are positive.
	 */
	private void newAccountAssignRow(Long oid, BigDecimal amount, BigDecimal qty, Long costCenterID, Long profitCenterID, Long glAccountID, Long businessAreaID,
			Long assetID, String orderCategory, Long orderNo, Long srcServiceBillDtlID, Long wbsElementID, Long networkID, Long activityID,Long fundID,
			Long fundCenterID,Long commitItemID,Long functionScopeID) throws Throwable {
		MM_IncomingInvoice sourceBill = MM_IncomingInvoice.parseDocument(this.getDocument());
		EMM_InvoiceAccountAssignDtl newAccountAssignDtl = sourceBill.newEMM_InvoiceAccountAssignDtl();
		sourceBill.setNotRunValueChanged();
		newAccountAssignDtl.setPOID(oid);
		newAccountAssignDtl.setQuantity(qty);
		newAccountAssignDtl.setAmount(amount);
		newAccountAssignDtl.setCostCenterID(costCenterID);
		newAccountAssignDtl.setProfitCenterID(profitCenterID);
		newAccountAssignDtl.setGLAccountID(glAccountID);
		newAccountAssignDtl.setBusinessAreaID(businessAreaID);
		newAccountAssignDtl.setAssetID(assetID);
		newAccountAssignDtl.setOrderCategory(orderCategory);
		newAccountAssignDtl.setOrderNo(orderNo);
		newAccountAssignDtl.setSrcServiceBillDtlID(srcServiceBillDtlID);
		newAccountAssignDtl.setWBSElementID(wbsElementID);
		newAccountAssignDtl.setNetworkID(networkID);
		newAccountAssignDtl.setActivityID(activityID);
		// Callers on the service paths pass 0 for these, so only addAccountAssignFromPO can fill
		// the fund fields.
		if(fundCenterID>0&&commitItemID>0) {
			newAccountAssignDtl.setFundID(fundID);
			newAccountAssignDtl.setFundCenterID(fundCenterID);
			newAccountAssignDtl.setCommitItemID(commitItemID);
			newAccountAssignDtl.setFunctionScopeID(functionScopeID);
		}
	}

	/**
	 * Copies an order assignment line's cost objects into a new invoice assignment row, storing
	 * its OID as SrcServiceBillDtlID so getAssignedQuantity and getAssignedAmount find it later.
	 */
	private void addAccountAssignFromPO(Long oid, BigDecimal amount, BigDecimal qty, EMM_PO_AccountAssignDtl pDtl) throws Throwable {
		this.newAccountAssignRow(oid, amount, qty, pDtl.getCostCenterID(), pDtl.getProfitCenterID(), pDtl.getGLAccountID(), pDtl.getBusinessAreaID(), pDtl.getAssetID(),
				pDtl.getOrderCategory(), pDtl.getOrderNo(), pDtl.getOID(), pDtl.getWBSElementID(), pDtl.getNetworkID(), pDtl.getActivityID(),
				pDtl.getFundID(),pDtl.getFundCenterID(),pDtl.getCommitItemID(),pDtl.getFunctionScopeID());
	}

	/**
	 * Share of a service line for one assignment: quantity (type 0), percentage value (type 1), or
	 * percentage times quantity (type 2); any other type gives 0.
	 */
	private BigDecimal calcServicesAssignQty(EMM_PO_ServicesDtl poService, EMM_PO_ServicesDtl_AssignDtl poServicesDtlsA) throws Throwable {
		BigDecimal qty = BigDecimal.ZERO;
		if (poService.getDistributionType() == 0) {//根据数量
			qty = poService.getQuantity();
		} else if (poService.getDistributionType() == 1) {//按百分比
			qty = poServicesDtlsA.getQuantityPercentage();
		} else if (poService.getDistributionType() == 2) {
			qty = poServicesDtlsA.getQuantityPercentage().multiply(poService.getQuantity());
		}
		return qty;
	}

	/**
	 * Appends a detail row, numbers it row+1 and copies every form-bound field of the source row
	 * except system keys, the sequence, MapCount and the quantity, amount and price fields,
	 * without change events. Returns the new row index.
	 */
	private int appendIncomingDetail(DataTable dtab, int invoiceRow) throws Throwable {
		//获得单据
		RichDocument rdoc = getDocument();
		//添加行
		int row = rdoc.appendDetail("EMM_IncomingInvoiceDtl");
		
		// The source row is read by index and both rows are addressed by OID for the copy.
		Long oid_ori = dtab.getLong(invoiceRow, "OID");
		Long oid_new = dtab.getLong(row, "OID");
		
		//顺序号递增
		dtab.setInt(row, "Sequence", row + 1);
		
		// Maps table columns to form field keys; columns without a form field are skipped.
		IDLookup idLookup = IDLookup.getIDLookup(rdoc.getMetaForm());
		MetaTable srcTable = rdoc.getMetaForm().getMetaTable("EMM_IncomingInvoiceDtl");
		for (Iterator<MetaColumn> iterator = srcTable.iterator(); iterator.hasNext();) {
			MetaColumn metaColumn = iterator.next();

			String tableColumnKey = metaColumn.getKey();
			// Only columns that appear on the form can be copied through setValueNoChanged.
			String columnKey_DV = idLookup.getFieldKeyByTableColumnKey(srcTable.getKey(), tableColumnKey);
			
			if (StringUtil.isBlankOrNull(columnKey_DV)) {
				continue;
			}
			// Identity, parent, version and sequence fields must stay unique to the new row, and
			// quantity and amount are filled by the assignment logic afterwards.
			if(
					tableColumnKey.equalsIgnoreCase("OID")
					|| tableColumnKey.equalsIgnoreCase("POID")
					|| tableColumnKey.equalsIgnoreCase("SOID")
					|| tableColumnKey.equalsIgnoreCase("VERID")
					|| tableColumnKey.equalsIgnoreCase("DVERID")
					|| tableColumnKey.equalsIgnoreCase("Sequence")
					
					|| tableColumnKey.equalsIgnoreCase("MapCount")
					|| tableColumnKey.equalsIgnoreCase("NetAmount")
					|| tableColumnKey.equalsIgnoreCase("Quantity")
					|| tableColumnKey.equalsIgnoreCase("InvoicePrice")
					) {
				// 系统字段及数量金额类字段不复制
			} else {
				// No change events, so copying does not start recalculations on the new row.
				rdoc.setValueNoChanged(columnKey_DV, oid_new, rdoc.getValue(columnKey_DV, oid_ori));
			}
		}
		return row;
	}

	/**
	 * Unit price for an order line. When the order unit differs from the price unit and a material
	 * is set, the price is multiplied by the unit conversion rate; otherwise it is net amount over
	 * quantity to 10 decimals half up, e.g. 1000 over 8 gives 125. A null line gives 0.
	 */
	private BigDecimal calcUnitPrice(EMM_PurchaseOrderDtl poDtl) throws Throwable {
		BigDecimal unitPrice = BigDecimal.ZERO;
		
		if (poDtl == null) {
			return unitPrice;
		}
		
		if ((!poDtl.getUnitID().equals(poDtl.getPriceUnitID())) && (poDtl.getMaterialID() > 0)) {
			///计价数量,换算 ：单位换算后
			UnitFormula unitFormuala = new UnitFormula(this.getMidContext());
			// The rate converts between the order unit and the price unit for this material.
			BigDecimal denominator = unitFormuala.getMaExRate(poDtl.getUnitID(), poDtl.getPriceUnitID(), poDtl.getMaterialID());
			unitPrice = poDtl.getPrice().multiply(denominator);
		} else {
			unitPrice = poDtl.getNetAmount().divide(poDtl.getQuantity(), 10, RoundingMode.HALF_UP);
		}
		
		return unitPrice;
	}

	/**
	 * Pushes the current invoice line's quantity (isJicheng true) or net amount into its account
	 * assignment row when exactly one such row exists, and marks the assignment table as changed.
	 */
	@FunctionSetValue()
	public void refreshAccountAssignData(boolean isJicheng) throws Throwable {
		RichDocument rdoc = getDocument();// 单据结构
		Long rowOID = rdoc.getCurrentOID("EMM_IncomingInvoiceDtl");
		MM_IncomingInvoice entity = MM_IncomingInvoice.parseDocument(rdoc);
		// Assignment rows are found by POID, the parent invoice line's OID.
		List<EMM_InvoiceAccountAssignDtl> dtlList = entity.emm_invoiceAccountAssignDtls("POID", rowOID);
		
		BigDecimal quantity = entity.getQuantity(rowOID);
		BigDecimal amount = entity.getNetAmount(rowOID);
		
		entity.setNotRunValueChanged();
		// With several assignment rows the split is left to the user; only a single row follows
		// the line automatically.
		if (dtlList != null && dtlList.size() == 1) {
			EMM_InvoiceAccountAssignDtl dtl = dtlList.get(0);
			Long pOID = dtl.getOID();
			if (isJicheng) { ///入库为数量
				entity.setT_Quantity(pOID, quantity);
			} else {
				entity.setT_Amount(pOID, amount);
			}
		}
		// The dirty flag is set even when no row changed.
		rdoc.addDirtyTableFlag("EMM_InvoiceAccountAssignDtl");
	}

	/**
	 * Reverse of refreshAccountAssignData: sums T_Quantity or T_Amount of the assignment rows
	 * whose parent is rowOID and writes the total to the line's Quantity or NetAmount without
	 * change events.
	 */
	@FunctionSetValue()
	public void sumAccountAssignData(boolean isJicheng, Long rowOID) throws Throwable {
		RichDocument rdoc = getDocument();// 单据结构
		
		BigDecimal sum = BigDecimal.ZERO;
		Long poDtlOID = 0L;
		Long[] OIDs = rdoc.getOIDs("EMM_InvoiceAccountAssignDtl");
		for (int i = 0; i < OIDs.length; i++) {
			// 使用OID来判断当前操作的明细行，而不是行号
			poDtlOID = TypeConvertor.toLong(rdoc.getValue("T_ParentBillDtlID", OIDs[i]));
			// Rows of other invoice lines are skipped, e.g. rows with 2 and 3 under this line give
			// 5.
			if (!poDtlOID.equals(rowOID)) {
				continue;
			}
			sum = sum.add(TypeConvertor.toBigDecimal(rdoc.getValue(isJicheng ? "T_Quantity" : "T_Amount", OIDs[i])));
		}
		// No change events, so writing the total does not trigger refreshAccountAssignData again.
		rdoc.setValueNoChanged(isJicheng ? "Quantity" : "NetAmount", rowOID, sum);
	}

	/**
	 * Clears all assignment rows and invoice lines, and keeps their source order and receipt line
	 * ids as comma lists in head fields so the next search can bring the same lines back with the
	 * new handle.
	 */
	@FunctionSetValue()
	public void deleteGridRowsWhenTransactionHandleChange() throws Throwable {
		RichDocument rich = this.getDocument();
		String billDtlIDs = "";
		String migoBillDtlIDs = "";
		DataTable dt_PO = rich.getDataTable("EMM_IncomingInvoiceDtl");
		DataTable dt_ACCOUNT_ASSIGN = rich.getDataTable("EMM_InvoiceAccountAssignDtl");
		// Deleting from the last row keeps the indexes of unvisited rows valid.
		for (int i = dt_ACCOUNT_ASSIGN.size() - 1; i >= 0; i--) {
			dt_ACCOUNT_ASSIGN.delete(i);
		}
		// Each id is added with a leading comma; lines are visited from last to first, so the list
		// is in reverse row order.
		for (int i = dt_PO.size() - 1; i >= 0; i--) {
			billDtlIDs = billDtlIDs + "," + dt_PO.getLong(i, "SrcPOBillDtlID");
			migoBillDtlIDs = migoBillDtlIDs + "," + dt_PO.getLong(i, "SrcMSEGBillDtlID");
			dt_PO.delete(i);
		}
		// Only when lines existed are the lists stored (without the leading comma) and the receipt
		// detail mode switched on.
		if (billDtlIDs.length() > 0) {
			rich.setHeadFieldValue("BillDtlIDs_NODB4Other", billDtlIDs.substring(1));
			rich.setHeadFieldValue("SearchMSEGBillDtlIDs_NODB4Other", migoBillDtlIDs.substring(1));
			rich.setHeadFieldValue("IsShowMigoDetail", 1);
		}
	}

	/**
	 * 计算发票的发票方是否和采购订单的供应商一致
	 * 
	 * @param mipo_id 采购订单ordID
	 * @return true 一致
	 * @throws Throwable
	 */
	public boolean isSameInvoicingParty(Long mipo_id) throws Throwable {
		// Returns true when the order id or the invoicing party is not positive or the order
		// cannot be found; otherwise compares the invoicing party with the order's vendor.
		boolean isSame = true;
		if (mipo_id <= 0) {
			return isSame;
		}
		
		MM_IncomingInvoice invoice = MM_IncomingInvoice.parseEntity(this.getMidContext());
		Long invoicingPartyID = invoice.getInvoicingPartyID();
		
		if (invoicingPartyID <= 0) {
			return isSame;
		}
		
		EMM_PurchaseOrderHead headInfo = EMM_PurchaseOrderHead.load(getMidContext(), mipo_id);
		
		if (headInfo != null) {
			Long vendorID = headInfo.getVendorID();
			isSame = invoicingPartyID.equals(vendorID);
		}
		
		return isSame;
	}

	/**
	 * 根据发票税额表的行数控制税码是否显示/可用
	 * 
	 * @param rowIndex
	 * @return
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public boolean isTaxCodeVisible(int rowIndex, Long poKeyFlag, Long changeNoFlag, Long lineType) throws Throwable {
		// Tax code stays visible while the tax table is missing or has at most one row.
		RichDocument rd = _context.getRichDocument();
		DataTable taxDataTable = rd.getDataTable("EMM_IncomingInvoiceTax");
		if (taxDataTable == null || taxDataTable.size() <= 1) {
			return true;
		}
		return false;
	}

	/**
	 * Gives invoice lines that have no payment configuration sub-rows copies of the existing
	 * sub-rows. Each existing sub-row is tagged with its parent line OID and that line's source
	 * order, and copies exclude rows tagged with a different source order. Copied rows get new
	 * OIDs, the new parent line, and the parent bookmark.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void calcPaymentConfigSubDtlData() throws Throwable {
		RichDocument document = this.getDocument();
		MM_IncomingInvoice entity = MM_IncomingInvoice.parseDocument(document);
		DataTable invoiceDtlTable = entity.getDataTable("EMM_IncomingInvoiceDtl");
		DataTable subDtlTable = entity.getDataTable("EMM_PaymentConfigSubDtl");
		if (invoiceDtlTable == null || invoiceDtlTable.size() <= 0) {
			return;
		}
		if (subDtlTable == null || subDtlTable.size() <= 0) {
			return;
		}
		
		// Key: sub-row OID; value: parentLineOID_srcPOBillID, e.g. 15_203.
		Map<Long, String> hrefDtlMap = new HashMap<Long, String>();
		for (int i = 0; i < invoiceDtlTable.size(); i++) {
			Long pOID = invoiceDtlTable.getLong(i, "OID");
			Long srcPOBillID = invoiceDtlTable.getLong(i, "SrcPOBillID");
			int[] refDtlFileterIndex = subDtlTable.fastFilter("POID", pOID);
			for (int j : refDtlFileterIndex) {
				hrefDtlMap.put(subDtlTable.getLong(j, "OID"), pOID + "_" + srcPOBillID);
			}
		}
		
		// Snapshot taken before any copies are appended, so later lines copy only the original
		// sub-rows.
		DataTable cloneSubDtl = subDtlTable.deepClone();
		for (int i = 0; i < invoiceDtlTable.size(); i++) {
			Long pOID = invoiceDtlTable.getLong(i, "OID");
			int[] refDtlFileterIndex = subDtlTable.fastFilter("POID", pOID);
			// Lines that already have sub-rows are left as they are.
			if (refDtlFileterIndex.length > 0) {
				continue;
			}
			
			// A fresh copy of the snapshot for each line, so the deletions below do not affect
			// other lines.
			DataTable cloneSubDtlFilter = cloneSubDtl.deepClone();
			
			for (int j = cloneSubDtlFilter.size() - 1; j >= 0; j--) {
				Long srcID = cloneSubDtlFilter.getLong(j, "OID");
				String refKey = hrefDtlMap.get(srcID);
				Long srcPOBillID = invoiceDtlTable.getLong(i, "SrcPOBillID");
				// Rows without a tag stay; tagged rows stay only when their tag contains _ plus
				// this line's source order id.
				if(refKey != null && !refKey.contains("_" + TypeConvertor.toString(srcPOBillID))) {
					cloneSubDtlFilter.delete(j);
				}
			}
			
			// New OIDs avoid clashing with the originals, and POID attaches the copies to this
			// line.
			for (int j = 0; j < cloneSubDtlFilter.size(); j++) {
				cloneSubDtlFilter.setLong(j, "OID", _context.getAutoID());
				cloneSubDtlFilter.setLong(j, "POID", pOID);
			}
			
			ERPDataTableUtil.appendAll(cloneSubDtlFilter, subDtlTable);

			// Setting the parent bookmark links the appended rows to their invoice line in the
			// document structure.
			for (int j = 0; j < subDtlTable.size(); j++) {
				if (subDtlTable.getLong(j, "POID").equals(pOID)) {
					subDtlTable.setParentBookmark(j, invoiceDtlTable.getBookmark(i));
				}
			}
		}
	}

	/**
	 * Computes payment amounts. Per invoice line it sums its sub-rows' amounts (recomputing each
	 * as gross times proportion when allItem is true), then groups all sub-rows by payment item,
	 * method and term and rebuilds the payment configuration rows, ordered by term. Empty lines or
	 * sub-rows just clear the configuration.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void calcPaymentAmount(boolean allItem) throws Throwable {
		RichDocument document = this.getDocument();
		MM_IncomingInvoice entity = MM_IncomingInvoice.parseDocument(document);
		List<EMM_IncomingInvoiceDtl> invoiceDtlList = entity.emm_incomingInvoiceDtls();
		List<EMM_PaymentConfigSubDtl> subDtlList = entity.emm_paymentConfigSubDtls();
		// Nothing to distribute: the configuration rows are removed so no stale totals remain.
		if (invoiceDtlList.size() <= 0 || subDtlList.size() <= 0) {
			clearPaymentConfigDtls(entity);
			return;
		}
		
		for (EMM_IncomingInvoiceDtl invoiceDtl : invoiceDtlList) {
			Long pOID = invoiceDtl.getOID();
			BigDecimal netAmount = invoiceDtl.getNetAmount();
			BigDecimal taxAmount = invoiceDtl.getTaxAmount();
			BigDecimal subId_PayMentAmount = BigDecimal.ZERO;
			for (EMM_PaymentConfigSubDtl subDtl : subDtlList) {
				Long poOID = subDtl.getPOID();
				BigDecimal paymentProportion = subDtl.getPaymentProportion();
				if (poOID.equals(pOID)) {
					BigDecimal paymentAmount = subDtl.getPaymentAmount();
					// Recomputed amount is (net + tax) times the proportion percent, 2 decimals
					// half up, e.g. (1000+130)*30/100 = 339.00.
					if(allItem) {
						paymentAmount = ((netAmount.add(taxAmount)).multiply(paymentProportion)).divide(new BigDecimal(100),2,BigDecimal.ROUND_HALF_UP); 
						subDtl.setPaymentAmount(paymentAmount);
					}
					subId_PayMentAmount = subId_PayMentAmount.add(paymentAmount);
				}
			}
			// The per-line total is stored in a non-persisted helper field.
			invoiceDtl.setAssistSubTotalPaymentAmount_NODB(subId_PayMentAmount);
		}
		
		// Key item_method_term, so sub-rows sharing all three ids are added together.
		Map<String, BigDecimal> paymentAmountMap = new HashMap<String, BigDecimal>();
		for (EMM_PaymentConfigSubDtl subDtl : subDtlList) {
			Long payMentItemID = subDtl.getPaymentItemID();
			Long paymentMethodID = subDtl.getPaymentMethodID();
			Long termOfPaymentID = subDtl.getTermOfPaymentID();
			BigDecimal paymentAmount = subDtl.getPaymentAmount();
			// A key like 5_7_9 is split back into its three ids when the configuration rows are
			// rebuilt.
			String mapKey = payMentItemID + "_" + paymentMethodID + "_" + termOfPaymentID;
			if (paymentAmountMap.containsKey(mapKey)) {
				BigDecimal oldAmount = paymentAmountMap.get(mapKey);
				paymentAmountMap.put(mapKey, paymentAmount.add(oldAmount));
			} else {
				paymentAmountMap.put(mapKey, paymentAmount);
			}
		}
		
		if (paymentAmountMap.size() <= 0) {
			return;
		}

		// Entries are copied to a list so they can be sorted by term.
		List<Map.Entry<String, BigDecimal>> mapList = new ArrayList<Map.Entry<String, BigDecimal>>(paymentAmountMap.entrySet());
		// The term id is compared as text, so 10 sorts before 9.
		mapList.sort((entry1, entry2) -> {
			 String date1 = entry1.getKey();
			 String date2 = entry2.getKey();
			 String tmpNum1 = date1.substring(date1.lastIndexOf("_") + 1);
			 String tmpNum2 = date2.substring(date2.lastIndexOf("_") + 1);
			 return tmpNum1.compareTo(tmpNum2);
		});

		// Old configuration rows are removed just before the sorted totals are written.
		clearPaymentConfigDtls(entity);
		
		for (Map.Entry<String, BigDecimal> mapEntry : mapList) {
			String mapKey = mapEntry.getKey();
			String[] split = mapKey.split("_");
			EMM_PaymentConfigDtl paymentConfigDtl = entity.newEMM_PaymentConfigDtl();
			paymentConfigDtl.setPaymentItemID(TypeConvertor.toLong(split[0]));
			paymentConfigDtl.setPaymentMethodID(TypeConvertor.toLong(split[1]));
			paymentConfigDtl.setTermOfPaymentID(TypeConvertor.toLong(split[2]));
			paymentConfigDtl.setPaymentAmount(mapEntry.getValue());
		}
		
	}

	private void clearPaymentConfigDtls(MM_IncomingInvoice entity) throws Throwable {
		List<EMM_PaymentConfigDtl> paymentConfigDtls = entity.emm_paymentConfigDtls();
		for(EMM_PaymentConfigDtl paymentConfigDtl : paymentConfigDtls) {
			entity.deleteEMM_PaymentConfigDtl(paymentConfigDtl);
		}
	}

	/**
	 * Joins the invoice numbers of the golden tax table with commas, e.g. 123,456; no rows give an
	 * empty string.
	 */
	@FunctionSetValue()
	public String joinGoldenTaxInvoiceNo(String invoiceNo) throws Throwable {
		MM_IncomingInvoice entity = MM_IncomingInvoice.parseDocument(this.getRichDocument());
		List<EMM_GoldenTaxInvoice> taxInvoiceNoList = entity.emm_goldenTaxInvoices();
		String joinResult = "";
		for (EMM_GoldenTaxInvoice goldenTaxInvoice : taxInvoiceNoList) {
			joinResult += new StringBuilder(String.valueOf(goldenTaxInvoice.getInvoiceNo())).append(",").toString();
		}
		if (joinResult.length() > 0) {
			joinResult = joinResult.substring(0, joinResult.length() - 1);
		}
		return joinResult;
	}

	/**
	 * Ensures the head tax code appears among the item tax codes. If it does not, a list holding
	 * only code 0 raises an error; otherwise the first positive code (or 0) replaces the head code
	 * and a message is shown.
	 */
	public void checkHeadTaxCode(Long headTaxCode) throws Throwable {
		List<Long> bodyTaxList = new ArrayList<Long>();
		// 录入发票
		collectTaxCodes(headTaxCode, "EMM_IncomingInvoiceDtl", "TaxCodeID", bodyTaxList);
		// 一般科目录入发票
		collectTaxCodes(headTaxCode, "EMM_GeneralAccountInvoice", "TaxCodeID", bodyTaxList);
		// 物料录入发票
		collectTaxCodes(headTaxCode, "EMM_MaterialInvoice", "TaxCodeID", bodyTaxList);
		
		// Codes are collected from item, general-account and material lines without duplicates.
		if (!bodyTaxList.contains(headTaxCode)) {
			// A single collected code of 0 means no line carries a tax code at all.
			if (bodyTaxList.size() == 1 && bodyTaxList.get(0) == 0) {
				throw new Exception("表头的税码不在明细行中，并且明细行没有税码");
			}
			// Stays 0 when no positive code exists, e.g. when all three tables are empty.
			Long replaceTaxCode = 0L;
			for (Long taxCode : bodyTaxList) {
				if (taxCode > 0) {
					replaceTaxCode = taxCode;
					break;
				}
			}
			// The head table's first row holds the head tax code.
			getDocument().getDataTable("EMM_IncomingInvoiceHead").setLong(0, "TaxCodeID", replaceTaxCode);
			getRichDocument().setMessage("表头的税码不在明细行中，已更改");
		}
	}

	/**
	 * Adds each distinct value of fieldName from the table, in row order, to taxCodes; an empty
	 * table adds nothing.
	 */
	private void collectTaxCodes(Long taxCodeID, String tableName, String fieldName, List<Long> taxCodes) throws Throwable {
		DataTable table = getDocument().getDataTable(tableName);
		int rowCount = table.size();
		if (rowCount <= 0) {
			return;
		}
		for (int i = 0; i < rowCount; i++) {
			Long taxCode = table.getLong(i, fieldName);
			// Values already present, also from earlier tables, are not added again.
			if (taxCodes.contains(taxCode)) {
				continue;
			}
			taxCodes.add(taxCode);
		}
	}

	/**
	 * When tax is entered manually (IsCalculateTax not 1), a head tax amount requires some item
	 * tax rate, and a positive item tax rate requires a head tax amount.
	 */
	public void checkTaxAmountAndTaxRate() throws Throwable {
		MM_IncomingInvoice entity = MM_IncomingInvoice.parseEntity(this.getMidContext());
		// Automatically calculated tax is not checked.
		if (entity.getIsCalculateTax() == 1) {
			return;
		}
		BigDecimal headTaxAmount = entity.getTotalTaxAmount();
		BigDecimal sumItemTaxRate = BigDecimal.ZERO;
		List<EMM_IncomingInvoiceDtl> invoiceDtlList = entity.emm_incomingInvoiceDtls();
		// Item, then material, then general-account lines are scanned until any positive rate
		// appears; the later tables are only read while the sum is still zero.
		for (EMM_IncomingInvoiceDtl invoiceDtl : invoiceDtlList) {
			sumItemTaxRate = sumItemTaxRate.add(invoiceDtl.getTaxRate());
			if (sumItemTaxRate.compareTo(BigDecimal.ZERO) > 0) {
				break;
			}
		}
		if (sumItemTaxRate.compareTo(BigDecimal.ZERO) == 0) {
			List<EMM_MaterialInvoice> materialInvoiceList = entity.emm_materialInvoices();
			for (EMM_MaterialInvoice part : materialInvoiceList) {
				sumItemTaxRate = sumItemTaxRate.add(part.getTaxRate());
				if (sumItemTaxRate.compareTo(BigDecimal.ZERO) > 0) {
					break;
				}
			}
		}
		if (sumItemTaxRate.compareTo(BigDecimal.ZERO) == 0) {
			List<EMM_GeneralAccountInvoice> generalAccountList = entity.emm_generalAccountInvoices();
			for (EMM_GeneralAccountInvoice part : generalAccountList) {
				sumItemTaxRate = sumItemTaxRate.add(part.getTaxRate());
				if (sumItemTaxRate.compareTo(BigDecimal.ZERO) > 0) {
					break;
				}
			}
		}
		// Head tax without any item rate is rejected; the opposite case is rejected by the next
		// check.
		if (headTaxAmount.compareTo(BigDecimal.ZERO) != 0 && sumItemTaxRate.compareTo(BigDecimal.ZERO) == 0) {
			throw new Exception("税额输入不正确（表头有税额，明细无税率），请修正");
		}
		if (headTaxAmount.compareTo(BigDecimal.ZERO) == 0 && sumItemTaxRate.compareTo(BigDecimal.ZERO) > 0) {
			throw new Exception("税额输入不正确（明细有税率，表头无税额），请修正");
        }
	}

	/**
	 * Writes the head's total tax amount into the first tax row whose tax code equals the first
	 * positive tax code found on the items.
	 */
	@FunctionSetValue()
	public void updateInvoiceTaxDocCurrency() throws Throwable {
		MM_IncomingInvoice entity = MM_IncomingInvoice.parseEntity(this.getMidContext());

		// Zero means no line carries a tax code, so nothing is updated.
		Long curTaxCodeID = findTaxCodeID(entity);
		if (curTaxCodeID == 0) {
			return;
		}

		// Only one tax row receives the total; others keep their values.
		BigDecimal taxAmount = entity.getTotalTaxAmount();
		for (EMM_IncomingInvoiceTax tax : entity.emm_incomingInvoiceTaxs()) {
			if (curTaxCodeID.equals(tax.getTaxCodeID())) {
				tax.setTaxAmount(taxAmount);
				break;
			}
		}
	}

	/**
	 * Search order: item lines, then material lines, then general-account lines; the first
	 * positive code wins, otherwise 0.
	 */
	private Long findTaxCodeID(MM_IncomingInvoice entity) throws Throwable {
		Long curTaxCodeID = 0L;
		for (EMM_IncomingInvoiceDtl dtl : entity.emm_incomingInvoiceDtls()) {
			if (dtl.getTaxCodeID() > 0) {
				curTaxCodeID = dtl.getTaxCodeID();
				return curTaxCodeID;
			}
		}
		for (EMM_MaterialInvoice dtl2 : entity.emm_materialInvoices()) {
			if (dtl2.getTaxCodeID() > 0) {
				curTaxCodeID = dtl2.getTaxCodeID();
				return curTaxCodeID;
			}
		}
		for (EMM_GeneralAccountInvoice dtl3 : entity.emm_generalAccountInvoices()) {
			if (dtl3.getTaxCodeID() > 0) {
				curTaxCodeID = dtl3.getTaxCodeID();
				return curTaxCodeID;
			}
		}

		return curTaxCodeID;
	}

	/**
	 * Reconciliation account type of the account in the given company code, or an empty string
	 * when no company-code record exists.
	 */
	public String getReconAccountType(Long accountID, Long compCode_MAT_VEN) throws Throwable {
		String reconAccountType = "";
		EFI_Account_CpyCodeDtl accountCpyCodeDtl = EFI_Account_CpyCodeDtl.loader(getMidContext())
		    .CompanyCodeID(compCode_MAT_VEN)
		    .SOID(accountID)
		    .load();
		if (accountCpyCodeDtl != null) {
		    reconAccountType = accountCpyCodeDtl.getReconAccountType();
		}
		return reconAccountType;
	}

	/**
	 * Default cost center for an account: the account's cost element, then the first cost object
	 * assignment for that element. Zero ids, no cost element or no assignment give 0.
	 */
	public Long getCostCenterByAccount(Long companyCode, Long cobdID) throws Throwable {
		if (companyCode == 0 || cobdID == 0) {
			return 0L;
		}
		
		// The cost element is found for the account and company code.
		Long costElement = IntegrationFormula.getCostElmentID(this, cobdID, companyCode);
		if (costElement > 0) {
			EPA_assignmentCostObject csObject = EPA_assignmentCostObject.loader(getMidContext())
					.CompanyCodeID(companyCode).CostElementID(costElement).loadFirst();
			if (csObject != null) {
				 return csObject.getCostCenterID();
			}
		}
		
		return 0L;
	}

	/**
	 * Returns an error text when the account is a cost element but no cost center was entered. If
	 * the cost element has no default cost center the text says none is assigned; otherwise it
	 * says the cost center is required. Empty text means no problem.
	 */
	public String checkCostCenter(Long companyCode, Long accountCode, Long costCenterID) throws Throwable {
		// A positive cost center, or a missing company or account, needs no check.
		if (companyCode == 0 || accountCode == 0 || costCenterID > 0) {
			return "";
		}
		// Accounts without a cost element never need a cost center here.
		Long costElement = IntegrationFormula.getCostElmentID(this, accountCode, companyCode);
		if (costElement > 0) {
			EPA_assignmentCostObject csObject = EPA_assignmentCostObject.loader(getMidContext())
					.CompanyCodeID(companyCode).CostElementID(costElement).loadFirst();
			// No assignment, or one with cost center 0, gives the first message.
			if (csObject == null || csObject.getCostCenterID().longValue() == 0) {
				return "此科目被定义为一个成本要素，但没有分配成本中心";
			} else if (costCenterID.longValue() == 0) {
				// Reached only when a default exists; the early return above already excluded a
				// positive entered cost center, so the field is still empty.
				return "此科目被定义为一个成本要素，成本中心必填";
			}
		}
		return "";
	}

}
