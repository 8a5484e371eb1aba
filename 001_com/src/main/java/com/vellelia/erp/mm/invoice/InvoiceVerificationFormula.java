package com.vellelia.erp.mm.invoice;
import com.vellelia.erp.billentity.ConditionType;
import com.vellelia.erp.billentity.EGS_ConditionRecord;
import com.vellelia.erp.billentity.EMM_CheckOrderDtl;
import com.vellelia.erp.billentity.EMM_Freight;
import com.vellelia.erp.billentity.EMM_PurchaseOrderDtl;
import com.vellelia.erp.billentity.MM_PurchaseOrder;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yes.util.RefParameter;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

public class InvoiceVerificationFormula extends EntityContextAction {
	public InvoiceVerificationFormula(RichDocumentContext paramRichDocumentContext) {
		super(paramRichDocumentContext);
	}
	
	private final static String OrderBillID = "OrderBillID";
    private final static String OrderBillDtlID = "OrderBillDtlID";
    private final static String GRBillID = "GRBillID";
    private final static String GRBillDtlID = "GRBillDtlID";
    private final static String ConditionBillDtlID = "ConditionBillDtlID";
    
    public final static int InvoiceVerificationType_1 = 1;// - 基于收货的开票校验
    public final static int InvoiceVerificationType_2 = 2;// - 基于订单的开票校验
    
    private String getVerificationFormula(InvoiceVerificationPara para,int type) throws Throwable {
    	String focus_quantity = "";
    	String focus_money = "";
    	String mapKey = "";
    	String invoiceVerificationType_Text = "";
    	switch(type) {
    	case 1:
    		mapKey = "'MM_GoodsReceipt2MM_IncomingInvoice'";
    		invoiceVerificationType_Text = "'1-基于收货的开票校验'";
    		if(para.getChangeTransactionHandle() == 0) {
    			if(para.getTransaction() == 1) {//收货
    				focus_quantity = "(case when EMM_PurchaseOrderDtl.IsReturnItem=0 then materialDocument.BusinessQuantity-materialDocument.OverPushGRQuantity122-(materialDocument.OverGIQuantity1-materialDocument.OverGIQuantity2) else (materialDocument.OverGIQuantity2-materialDocument.OverGIQuantity1) end)";
    			} else if(para.getTransaction() == 2) {//退货
    				focus_quantity = "(case when EMM_PurchaseOrderDtl.IsReturnItem=1 then materialDocument.BusinessQuantity-(materialDocument.OverGIQuantity2-materialDocument.OverGIQuantity1)  else (materialDocument.OverGIQuantity1-materialDocument.OverGIQuantity2) end)";
    			}
    		}else {
    			// With a changed transaction handle, the case expression is built in two halves:
    			// this part opens it for non-return lines, and the return-tab part below must add
    			// the return branch and the closing end).
    			if(para.getTransactionHandle_GoodsReceipt() == 1) {//货物接收Tab页处理 1--累计
    				focus_quantity += " (case when EMM_PurchaseOrderDtl.IsReturnItem=0 then materialDocument.BusinessQuantity-materialDocument.OverPushGRQuantity122-(materialDocument.OverGIQuantity1-materialDocument.OverGIQuantity2) ";
    			} else if(para.getTransactionHandle_GoodsReceipt() == 2) {//2--差额
    				focus_quantity += " (case when EMM_PurchaseOrderDtl.IsReturnItem=0 then materialDocument.OverGIQuantity1-materialDocument.OverGIQuantity2 ";
    			}
    			if(para.getTransactionHandle_GoodsReturn() == 2) {//货物退货Tab页处理 1--差额  2--真实数量
    				focus_quantity += "  when EMM_PurchaseOrderDtl.IsReturnItem=1 then materialDocument.BusinessQuantity-(materialDocument.OverGIQuantity2-materialDocument.OverGIQuantity1) end)";
    			} else if(para.getTransactionHandle_GoodsReceipt() == 2) {
    				focus_quantity += " when EMM_PurchaseOrderDtl.IsReturnItem=1 then materialDocument.OverGIQuantity2-materialDocument.OverGIQuantity1 end)";
    			}
    		}
    		
    		// Money is prorated from the order line. Example: 4 of 10 units on a line with net
    		// amount 500 gives 200.
    		focus_money = focus_quantity + "/EMM_PurchaseOrderDtl.Quantity*EMM_PurchaseOrderDtl.NetAmount";
    		//当前事务处理方式为收货的冲销或者退货的冲销
    		if(para.getChangeTransactionHandle() == 0 && (para.getTransaction() == 3 || para.getTransaction() == 4)) {
        		// Reversals of receipt or return take the net issued difference as quantity and
        		// post no money.
        		focus_quantity = "(materialDocument.OverGIQuantity1-materialDocument.OverGIQuantity2)";
    			focus_money = "0.0";
    		}
    		break;
    	case 2:	
    		mapKey = "'MM_PurchaseOrder2MM_IncomingInvoice_Service'";
    		invoiceVerificationType_Text = "'2-基于订单的开票校验'";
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
    		focus_money = focus_quantity + "/EMM_PurchaseOrderDtl.Quantity*EMM_PurchaseOrderDtl.NetAmount";
    		//当前事务处理方式为收货的冲销或者退货的冲销
    		if(para.getChangeTransactionHandle() == 0 && (para.getTransaction() == 3 || para.getTransaction() == 4)) {
    			focus_quantity = "(EMM_PurchaseOrderDtl.OverGIQuantity1-EMM_PurchaseOrderDtl.OverGIQuantity2)";
    			focus_money = "0.0";
    		}
    		//非基于收货时取订单行的数量和金额
    		focus_quantity = "case when IsGoodsReceipt=0 then EMM_PurchaseOrderDtl.Quantity else "+focus_quantity+" end";
    		focus_money = "case when IsGoodsReceipt=0 then EMM_PurchaseOrderDtl.NetAmount else "+focus_money+" end";
    		break;
    	// Only types 1 and 2 are supported; any other value throws.
    	default :
    		throw new Exception();
    	}
    	// The result is a select-list fragment whose aliases Focus_Quantity and Focus_Money are
    	// later read by column name.
    	return invoiceVerificationType_Text+" InvoiceVerificationType_Text,"+focus_quantity+" Focus_Quantity,"+focus_money+" Focus_Money,"+mapKey+" MapKey";
    }
    
    private void fillVerificationTable(InvoiceVerificationPara para, RefParameter<DataTable> outTable,
    								   DataTable dataTable, int resultPara, boolean isRefBusinessQuantity) throws Throwable {
    	DataTableMetaData metaData = dataTable.getMetaData();
    	DataTable resultTable = new DataTable(metaData);
    	List<Long> orderIDList = new ArrayList<>();
    	int rowCount = dataTable.size();
    	
    	for(int i = 0; i < rowCount; i++) {
    		//退货项目不进行凭证录入
    		if(dataTable.getInt(i, "IsReturnItem") == 1 && para.getTransaction() == 1) {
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
		    // Each purchase order is expanded only once; its conditions are attached to the first
		    // row that names it.
		    if(!orderIDList.contains(OrderID)) {
		    	orderIDList.add(OrderID);
		    	//采购订单实体类对象
		    	MM_PurchaseOrder purchaseOrder = MM_PurchaseOrder.load(this.getMidContext(), OrderID);
		        List<EMM_PurchaseOrderDtl> orderDtlList = purchaseOrder.emm_purchaseOrderDtls();
		    	//遍历采购订单的每一行
		        for(EMM_PurchaseOrderDtl orderDtl :orderDtlList) {
		        	List<EGS_ConditionRecord> egsList = purchaseOrder.egs_conditionRecords("POID", orderDtl.getOID());
		        	for (EGS_ConditionRecord egsConditionRecord : egsList) {
		        		Long conditionTypeID = egsConditionRecord.getConditionTypeID();
		                // Only condition records with a condition type and a nonzero accruals flag
		                // are considered, and of those only category "B", compared ignoring case.
		                if (conditionTypeID > 0 && egsConditionRecord.getAccruals() != 0) {
		                    ConditionType conditionType = ConditionType.load(this.getMidContext(), conditionTypeID);
		                    
		                    if (!conditionType.getConditionCategory().equalsIgnoreCase("B"))
		                    	continue;
		                    
		                    List<EMM_Freight> freightList = EMM_Freight.loader(getMidContext())
							        						   .SrcPODtlID(orderDtl.getOID())
							        						   .ConditionTypeID(egsConditionRecord.getConditionTypeID())
							        			 			   .loadList();
		                    // Freights are first cut down to those matching a goods receipt line
		                    // in dataTable, then merged per vendor.
		                    mergeFreightByVendor(freightList, purchaseOrder.getVendorID(), egsConditionRecord.getConditionVendor(), dataTable);
		                    // With no matching freight, one allocation row is still built, with a
		                    // null freight.
		                    if(CollectionUtils.isEmpty(freightList)) {
		                    	fillCheckOrderAllocation(para,dataTable, isRefBusinessQuantity, i, resultTable, purchaseOrder, orderDtl, egsConditionRecord,conditionType, null); 
		                    }else {
		                    	for(EMM_Freight emmFreight : freightList) {
		                    		fillCheckOrderAllocation(para,dataTable, isRefBusinessQuantity, i, resultTable, purchaseOrder, orderDtl, egsConditionRecord,conditionType, emmFreight); 
			                    }
		                    }
		                	
		                }
		        	}
		        }
        	}
    	}
    	
		// 2 returns only the generated rows. 3 combines them with the source table. Any other
		// value returns the source table as adjusted above.
		if(resultPara == 2) {
		    //只返回生成的结果表
			dataTable = resultTable;
		}
		
		if(resultPara == 3) {
			ERPDataTableUtil.appendAll(resultTable, dataTable);
		}
		
		//表编辑器设值
    	outTable.setValue(dataTable);
    }


	private void mergeFreightByVendor(List<EMM_Freight> freightList,Long purchaseOrderVendorID,Long CondVenID,DataTable dataTable) throws Throwable {
		if (CollectionUtils.isEmpty(freightList)) {
			return;
		}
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
				// The post-decrement keeps the index on the element that slid into the removed
				// slot, so no freight is skipped.
				freightList.remove(j--);
			}
		}
		Map<Long, EMM_Freight> vendorFreightEntity = new HashMap<>();
		for (EMM_Freight emmfreight : freightList) {
			Long vendorID = emmfreight.getVendorID();
			if (vendorFreightEntity.containsKey(vendorID)) {
				EMM_Freight sameVendor = vendorFreightEntity.get(vendorID);
				// Freights for the same vendor are summed into the first entity's BaseQuantity,
				// which changes that loaded object. The list then holds one freight per vendor, in
				// HashMap order.
				sameVendor.setBaseQuantity(sameVendor.getBaseQuantity().add(emmfreight.getBaseQuantity()));
			} else {
				vendorFreightEntity.put(vendorID, emmfreight);
			}
		}
		freightList.clear();
		for (Long key : vendorFreightEntity.keySet()) {
			freightList.add(vendorFreightEntity.get(key));
		}
	}

    /**
     * This map lives on the instance, so allocations add up across every row, freight and
     * condition record this object handles, and a check order line is not handed out twice.
     */
    private Map<Long, BigDecimal> amountsByOid;//按对账单明细OID累计已分配的数量

	private void fillCheckOrderAllocation(InvoiceVerificationPara para, DataTable dataTable,
			boolean isRefBusinessQuantity, int i, DataTable resultTable, MM_PurchaseOrder purchaseOrder,
			EMM_PurchaseOrderDtl orderDtl, EGS_ConditionRecord egsConditionRecord, ConditionType conditionType,EMM_Freight emmFreight) throws Throwable {
		// When a check order is set, rows come only from its lines for this condition record.
		// Otherwise one row is built without a check order line.
		if(this.getCheckOrderSOID() >0) {
			List<EMM_CheckOrderDtl> chList = EMM_CheckOrderDtl.loader(getMidContext()).ConditionRecordID(egsConditionRecord.getOID()).SOID(this.getCheckOrderSOID()).loadList();
			if (CollectionUtils.isEmpty(chList)) {
				return;
			}
			for (int m = 0; m < chList.size(); m++) {
				EMM_CheckOrderDtl colist = chList.get(m);
				if (amountsByOid==null) {
					amountsByOid = new HashMap<Long,BigDecimal>();
				}
				if(!amountsByOid.containsKey(colist.getOID())) {
					amountsByOid.put(colist.getOID(), BigDecimal.ZERO);
				}
				// Remaining quantity of a check order line: business quantity minus what is
				// already invoiced minus what this object has already allocated. Example: 10 - 4 -
				// 3 leaves 3 to allocate here.
				BigDecimal  focusQuantity = colist.getBusinessQuantity().subtract(colist.getInvoicingQuantity()).subtract(amountsByOid.get(colist.getOID()));
				// A zero or negative remainder means the check order line is used up, so no row is
				// built for it.
				if(BigDecimal.ZERO.compareTo(focusQuantity)>=0) {
					continue;
				}
				buildInvoiceRow(para, dataTable, isRefBusinessQuantity, i, resultTable, purchaseOrder, orderDtl, egsConditionRecord, conditionType, emmFreight,colist);
				// These setters write to the current row of resultTable, which must be the row
				// buildInvoiceRow has just added.
				resultTable.setLong("SrcCheckOrderBillDtlID", colist.getOID());
				resultTable.setLong("SrcCheckOrderBillID", colist.getSOID());
				
				resultTable.setNumeric("Focus_Quantity", focusQuantity);
				// Recorded after the row is written, so a later call for the same check order line
				// sees only what is left.
				amountsByOid.put(colist.getOID(), amountsByOid.get(colist.getOID()).add(focusQuantity));
			}
				
		}else {
			buildInvoiceRow(para, dataTable, isRefBusinessQuantity, i, resultTable, purchaseOrder, orderDtl, egsConditionRecord, conditionType, emmFreight,null);
		}
		
	}

}
