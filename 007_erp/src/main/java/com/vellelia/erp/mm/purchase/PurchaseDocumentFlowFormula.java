/*
 * Works out display statuses for document-flow rows of purchasing documents. GetFlowDtlState
 * branches on the source form key; for item-based forms it scores each detail row by how much of
 * its quantity has been pushed to follow-up documents and maps the total to 已完成, 未清 or 正在处理.
 * GetRequestForQuotationDtlState writes a status code onto every row of the current voucher-flow
 * document, and GetServiceConfirmFlowDtl lists service entry sheets. Unknown forms give an empty
 * string.
 */
package com.vellelia.erp.mm.purchase;

import com.vellelia.erp.billentity.ECM_PC_SubjectMatterDtl;
import com.vellelia.erp.billentity.EMM_ContractDtl;
import com.vellelia.erp.billentity.EMM_InboundDeliveryDtl;
import com.vellelia.erp.billentity.EMM_InboundDeliveryHead;
import com.vellelia.erp.billentity.EMM_PurchaseOrderDtl;
import com.vellelia.erp.billentity.EMM_PurchaseRequisitionDtl;
import com.vellelia.erp.billentity.EMM_ServiceConfirmationDtl;
import com.vellelia.erp.billentity.EMM_VoucherFlowDtl;
import com.vellelia.erp.billentity.MM_VoucherFlowDtl;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.math.BigDecimal;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

public class PurchaseDocumentFlowFormula extends EntityContextAction
{
	public PurchaseDocumentFlowFormula(RichDocumentContext context)
	{
		super(context);
	}

	//流程状态
	public String GetFlowDtlState(String sourceform,long sourceOID) throws Throwable
	{
		// Form keys are compared case-insensitively and each matching branch returns, so the first
		// match decides.
		if(sourceform.equalsIgnoreCase("MM_RequestForQuotation"))
		{
			//状态：已完成/未清/正在处理
			//获取合同子表
			List<EMM_ContractDtl> dtls = EMM_ContractDtl.loader(_context).SrcFormKey("MM_RequestForQuotation").SrcSOID(sourceOID).loadList();
			
			if(dtls != null)
			{
				return "已完成";
			}
			else
			{
				return "未清";
			}
		}
		
		if(sourceform.equalsIgnoreCase("MM_PurchaseOrder"))
		{
			//状态：已完成/未清/正在处理
			List<EMM_PurchaseOrderDtl> dtls = EMM_PurchaseOrderDtl.loader(_context).SOID(sourceOID).loadList();
			
			// Tally per row: 0 when fully pushed, 2 when nothing pushed, 1 when partial. Sum 0 →
			// 已完成, 2 × non-"D" row count → 未清, anything else → 正在处理. Example: three rows
			// none/partial/full → 2+1+0 = 3, neither 0 nor 6 → 正在处理. An empty list sums to 0.
			int i = 0;
			
			int num = 0;
			
			for (EMM_PurchaseOrderDtl dtl : dtls) 
			{	
				// Rows of item category D are only counted; they add nothing to the tally and are
				// taken out of the "all open" target below.
				if (dtl.getItemCategory().getCode().equalsIgnoreCase("D")) 
				{
					num++;
				}
				else if(dtl.getIsDeliveryCompleted() != 1 && dtl.getPushedGRQuantity().compareTo(dtl.getBaseQuantity()) < 0)
				{
					
					// Reached only for rows not marked delivery-completed whose pushed GR quantity
					// is below base quantity; a row marked completed scores 0 like a fully
					// received one.
					if(dtl.getPushedGRQuantity().compareTo(BigDecimal.ZERO) == 0)
					{
						i+=2;
					}
					else
					{
						i++;
					}
					
				}
				else
				{
					i+=0;
				}
				
			}
			
			// Also catches an empty list, since 0 rows equals 0 D rows, so an order with no rows
			// shows "" rather than 已完成.
			if(num == dtls.size())
			{
				return "";
			}
			if(i == 0)				//已清
			{
				return "已完成";
			}
			else if(i == 2*(dtls.size() - num))	//未清
			{
				return "未清";
			}
			else					//正在处理
			{
				return "正在处理";
			}
		}
		
		if(sourceform.equalsIgnoreCase("MM_Contract"))
		{
			//状态：已完成/未清/正在处理
			List<EMM_ContractDtl> dtls = EMM_ContractDtl.loader(_context).SOID(sourceOID).loadList();
			
			// Same 0/1/2 scoring on pushed base quantity. Example: two rows pushed 0 and 5 of 10
			// give 2+1 = 3, neither 0 nor 4, so 正在处理; an empty list gives 已完成.
			int i = 0;
			
			for (EMM_ContractDtl dtl : dtls) 
			{
				if(dtl.getPushedBaseQuantity().compareTo(dtl.getBaseQuantity()) >= 0)
				{
					i+=0;
				}
				else if(dtl.getPushedBaseQuantity().compareTo(BigDecimal.ZERO) == 0)
				{
					i+=2;
				}
				else
				{
					i++;
				}
			}
			
			if(i == 0)				//已清
			{
				return "已完成";
			}
			else if(i == 2*dtls.size())	//未清
			{
				return "未清";
			}
			else					//正在处理
			{
				return "正在处理";
			}
			
		}
		
		if(sourceform.equalsIgnoreCase("MM_InboundDelivery"))
		{
		    //状态：已完成/未清/正在处理
		    EMM_InboundDeliveryHead emm_InboundDeliveryHead = EMM_InboundDeliveryHead.load(_context, sourceOID);
		    // A delivery flagged as posted to MSEG counts as complete without reading its rows.
		    if(emm_InboundDeliveryHead.getIsPosted2MSEG() == 1)
		    {
		        return "已完成";
		    }
		    else
		    {
		        List<EMM_InboundDeliveryDtl> dtls = EMM_InboundDeliveryDtl.loader(_context).SOID(sourceOID).loadList();
		        int i = 0;
		        for (EMM_InboundDeliveryDtl dtl : dtls) 
		        {	
		            // Any of the three pushed GR quantities reaching base quantity marks the row
		            // complete; otherwise only the first one decides between none and partial, so
		            // a row with just a partial 105 quantity scores 2.
		            if(dtl.getPushedGRQuantity().compareTo(dtl.getBaseQuantity()) >= 0
		                    || dtl.getPushedGRQuantity105().compareTo(dtl.getBaseQuantity()) >= 0
		                    || dtl.getPushedGRQuantity109().compareTo(dtl.getBaseQuantity()) >= 0 )
		            {
		                i+=0;
		            }
		            else if(dtl.getPushedGRQuantity().compareTo(BigDecimal.ZERO) == 0)
		            {
		                i+=2;
		            }
		            else
		            {
		                i++;
		            }
		        }
		        if(i == 0)              //已清
		        {
		            return "已完成";
		        }
		        else if(i == 2*dtls.size()) //未清
		        {
		            return "未清";
		        }
		        else                    //正在处理
		        {
		            return "正在处理";
		        }
		    }
		}
		
		
		if(sourceform.equalsIgnoreCase("MM_PurchaseRequisition"))
		{
			//状态：已完成/未清/正在处理
			List<EMM_PurchaseRequisitionDtl> dtls = EMM_PurchaseRequisitionDtl.loader(_context).SOID(sourceOID).loadList();
			
			// Requisitions use the same scoring as contracts, on pushed base quantity against base
			// quantity.
			int i = 0;
			
			for (EMM_PurchaseRequisitionDtl dtl : dtls) 
			{
				if(dtl.getPushedBaseQuantity().compareTo(dtl.getBaseQuantity()) >= 0)
				{
					i+=0;
				}
				else if(dtl.getPushedBaseQuantity().compareTo(BigDecimal.ZERO) == 0)
				{
					i+=2;
				}
				else
				{
					i++;
				}
			}
			
			if(i == 0)				//已清
			{
				return "已完成";
			}
			else if(i == 2*dtls.size())	//未清
			{
				return "未清";
			}
			else					//正在处理
			{
				return "正在处理";
			}
			
		}
		
		if(sourceform.equalsIgnoreCase("CM_PurchaseContract"))
		{
			//状态：已完成/未清/正在处理
			List<ECM_PC_SubjectMatterDtl> dtls = ECM_PC_SubjectMatterDtl.loader(_context).SOID(sourceOID).loadList();
			
			// Purchase contracts compare PushedQuantity with Quantity rather than base quantities.
			int i = 0;
			
			for (ECM_PC_SubjectMatterDtl dtl : dtls) 
			{
				if(dtl.getPushedQuantity().compareTo(dtl.getQuantity()) >= 0)
				{
					i+=0;
				}
				else if(dtl.getPushedQuantity().compareTo(BigDecimal.ZERO) == 0)
				{
					i+=2;
				}
				else
				{
					i++;
				}
			}
			
			if(i == 0)				//已清
			{
				return "已完成";
			}
			else if(i == 2*dtls.size())	//未清
			{
				return "未清";
			}
			else					//正在处理
			{
				return "正在处理";
			}
		}
		
		if(sourceform.equalsIgnoreCase("MM_IncomingInvoice"))//采购发票为单据，无子表
		{
			return "已完成";
		}
		
		if(sourceform.equalsIgnoreCase("MM_MSEG"))//物料凭证没有子表，当作单据处理
		{
			return "已完成";
		}
		
		// Any form key not listed above gives an empty status.
		return "";
	}
	
	/**
	 * Only quotations are handled: status code "0" or "2", chosen by the contract lookup, goes
	 * onto every voucher-flow row parsed from the current document. Any other form leaves the
	 * document untouched. The codes have the same values as the tally scores meaning 已完成 and 未清 in
	 * GetFlowDtlState.
	 */
	public void GetRequestForQuotationDtlState(String sourceform,long sourceOID) throws Throwable
	{
		if(sourceform.equalsIgnoreCase("MM_RequestForQuotation"))
		{
			String state = "2";
			
			List<EMM_ContractDtl> dtls = EMM_ContractDtl.loader(_context).SrcFormKey("MM_RequestForQuotation").SrcSOID(sourceOID).loadList();
			
			if(dtls != null)
			{
				state = "0";
			}
			
			MM_VoucherFlowDtl mm_voucherFlowDtl = MM_VoucherFlowDtl.parseDocument(getDocument());
			
			List<EMM_VoucherFlowDtl> dtlList = mm_voucherFlowDtl.emm_voucherFlowDtls();
			
			for (EMM_VoucherFlowDtl dtl : dtlList) 
			{
				dtl.setStatus(state);
			}
			
			return;
		}
		
		return;
	}
	
	//显示服务条目
	public String GetServiceConfirmFlowDtl(long sourceOID) throws Throwable
	{
		// Sheets are listed in EntrySheets order. The prefix ends with a space and each sheet adds
		// a leading one, so sheets A and B give "已创建服务条目  A B". No rows gives "".
		List<EMM_ServiceConfirmationDtl> dtls = EMM_ServiceConfirmationDtl.loader(_context).SOID(sourceOID).orderBy("EntrySheets").loadList();
		
		StringBuilder sb = new StringBuilder();
		
		if(!CollectionUtils.isEmpty(dtls))
		{
			sb.append("已创建服务条目 ");
			for (EMM_ServiceConfirmationDtl dtl : dtls) 
			{
				sb.append(" "+dtl.getEntrySheets());
			}
		}
		return sb.toString();
	}
}
