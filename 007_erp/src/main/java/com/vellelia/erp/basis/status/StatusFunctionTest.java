/*
 * Works with the system statuses of documents through StatusFormula. getSelectedStatus turns eight
 * 0/1 flags into a comma-separated list of status OIDs, each looked up by a fixed status code.
 * changeOrderStatus4Delivery works out how far a production order has been received from a
 * material document item, then switches the order's ORH statuses between DLV and PDLV and saves
 * the order. checkPPOrderExecActivity asks StatusFormula whether activity RMWA may run on an order
 * and turns a refusal into a message. Methods that act on a production order build a fresh context
 * whose document is that order, so StatusFormula reads and changes the order rather than the
 * caller's document.
 */
package com.vellelia.erp.basis.status;

import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.ERPSystemStatus;
import com.vellelia.erp.billentity.PP_ProductionOrder;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.mm.MMConstant;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.math.BigDecimal;

//状态管理辅助类
@Deprecated
public class StatusFunctionTest extends EntityContextAction {

	public StatusFunctionTest(RichDocumentContext mctx) {
		super(mctx);
	}

	//根据选择情况返回所选择的状态
	/*
	 * 10，20 代表两种选择的状态类型
	 * StatusType10IDx代表第x个选择条件的Status
	 * StatusType20IDx代表第x个选择条件的Status
	 * 这样就把选择的参数传入
	 */
	public String getSelectedStatus(int schStatusType10_Status1,
			int schStatusType20_Status2,
			int schStatusType20_Status3,
			int schStatusType20_Status4,
			int schStatusType20_Status5,
			int schStatusType20_Status6,
			int schStatusType20_Status7,
			int schStatusType20_Status8) throws Throwable{
		// Every selected flag appends a comma and then an OID, so the text always starts with a
		// comma, which the return statement removes.
		StringBuffer buffer = new StringBuffer();
		
		// A flag selects its status only when it equals 1; any other value leaves the status out.
		// Each selected status costs one load by code.
		if(schStatusType10_Status1==1){
			Long status_I0001 = ERPSystemStatus.loader(this.getMidContext()).Code("I0001").load().getOID();
			buffer.append(",");
			buffer.append(status_I0001);
		}

		if(schStatusType20_Status2==1){
			Long status_I0002 = ERPSystemStatus.loader(this.getMidContext()).Code("I0002").load().getOID();
			buffer.append(",");
			buffer.append(status_I0002);
		}

		if(schStatusType20_Status3==1){
			Long status_I0046 = ERPSystemStatus.loader(this.getMidContext()).Code("I0046").load().getOID();
			buffer.append(",");
			buffer.append(status_I0046);
		}

		if(schStatusType20_Status4==1){
			Long status_I0045 = ERPSystemStatus.loader(this.getMidContext()).Code("I0045").load().getOID();
			buffer.append(",");
			buffer.append(status_I0045);
		}

		if(schStatusType20_Status5==1){
			Long status_I0010 = ERPSystemStatus.loader(this.getMidContext()).Code("I0010").load().getOID();
			buffer.append(",");
			buffer.append(status_I0010);
		}

		if(schStatusType20_Status6==1){
			Long status_I0074 = ERPSystemStatus.loader(this.getMidContext()).Code("I0074").load().getOID();
			buffer.append(",");
			buffer.append(status_I0074);
		}

		if(schStatusType20_Status7==1){
			Long status_I0321 = ERPSystemStatus.loader(this.getMidContext()).Code("I0321").load().getOID();
			buffer.append(",");
			buffer.append(status_I0321);
		}

		if(schStatusType20_Status8==1){
			Long status_I0076 = ERPSystemStatus.loader(this.getMidContext()).Code("I0076").load().getOID();
			buffer.append(",");
			buffer.append(status_I0076);
		}

		// Example: if flags 1 and 3 select OIDs 5 and 9, the buffer holds ",5,9" and "5,9" is
		// returned; if no flag is set, the empty buffer is returned as "".
		return buffer.toString().length()>1?buffer.substring(1):buffer.toString();
	}

	//BOM的状态切换,用于测试
	public void changeBomStatus() throws Throwable{
		//将该BOM的状态删除，再生成另外一个状态
		StatusFormula formula = new StatusFormula(getMidContext());
		// Acts on the current context's document, removing status I0001 and then adding I0002
		// under object type OKP.
		formula.deleteSystemStatus("OKP", "I0001");
		formula.addSystemStatus("OKP", "I0002");
	}

	//根据收货情况修改生产订单的交货状态（DLV全部收货、PDLV部分收货）
	public void changeOrderStatus4Delivery(EMM_MaterialDocument item)throws Throwable{
		Long orderID = item.getSrcProductionOrderSOID();

		// A source order ID of 0 or less means there is no linked production order, and nothing is
		// done.
		if(orderID>0){
			String orderCategory = item.getOrderCategory();
			// Only order category "10" is handled, compared without regard to case; any other
			// category returns without a change.
			if(orderCategory.equalsIgnoreCase("10")){
				//找到订单
				PP_ProductionOrder pPProductionOrder = PP_ProductionOrder.load(this.getMidContext(), orderID);
				// 0 means partly received, 1 means fully delivered and 2 means nothing received
				// yet. The value stays 0 when the receipt is positive but still below the
				// tolerance.
				int Lack_Of_Delivery = 0;
				if(item.getIsDeliveryCompleted()==1){
					Lack_Of_Delivery = 1;//交货已完成
				}else{
					BigDecimal totalQuantity = pPProductionOrder.getTotalQuantity();
					BigDecimal lackOfDelivery = BigDecimal.valueOf(pPProductionOrder.getLackOfDelivery());
					// tolerateQuantity = total quantity × (1 − LackOfDelivery / One_Hundred); a
					// receipt at or above it counts as complete.
					BigDecimal tolerateQuantity = totalQuantity.multiply(BigDecimal.ONE.subtract(lackOfDelivery.divide(MMConstant.One_Hundred)));
					//生产订单已收货数量
					BigDecimal receiptQuantity = pPProductionOrder.getReceiptQuantity();
					if(receiptQuantity.compareTo(BigDecimal.ZERO)==0){
						Lack_Of_Delivery = 2;//尚未收货
					}else{
						if(receiptQuantity.compareTo(tolerateQuantity)>=0){
							Lack_Of_Delivery = 1;//已齐套
						}
					}
				}

				// StatusFormula works on the document held by its context, so the order's document
				// is placed in a new context.
				RichDocumentContext procontext = new RichDocumentContext(getMidContext().getDefaultContext());
				procontext.setDocument(pPProductionOrder.document);
				StatusFormula formula = new StatusFormula(procontext);
				// For a complete delivery, PDLV is removed if present and DLV is added.
				if(Lack_Of_Delivery!=0 && Lack_Of_Delivery!=2){
					//如果存在部分收货状态则删除，增加收货状态
					if(formula.hasSystemStatus("ORH", "PDLV")){
						formula.deleteSystemStatus("ORH", "PDLV");
					}
					formula.addSystemStatus("ORH", "DLV");
				}else if(Lack_Of_Delivery==0 && Lack_Of_Delivery!=2){
					//如果存在收货状态则删除，增加部分收货状态
					if(formula.hasSystemStatus("ORH", "DLV")){
						formula.deleteSystemStatus("ORH", "DLV");
					}
					formula.addSystemStatus("ORH", "PDLV");
				}else if(Lack_Of_Delivery==2){
					// Nothing received yet: both delivery statuses are cleared and none is added.
					if(formula.hasSystemStatus("ORH", "DLV")){
						formula.deleteSystemStatus("ORH", "DLV");
					}
					if(formula.hasSystemStatus("ORH", "PDLV")){
						formula.deleteSystemStatus("ORH", "PDLV");
					}
				}
				// Saves the order whose document the status changes were made on.
				save(pPProductionOrder);
			}else{
				return;
			}
		}//end if
	}

	//检查PP生产订单是否可以接收（发送）
	/*
	 * return 返回错误信息 ==>""表示可以收货
	 */
	public String checkPPOrderExecActivity(Long productionOrderSOID)throws Throwable{
		// An ID of 0 or less means there is no order, so the empty message (receipt allowed) is
		// returned.
		if(productionOrderSOID.compareTo(0L)<=0){
			return "";
		}
		PP_ProductionOrder pPProductionOrder = PP_ProductionOrder.load(this.getMidContext(), productionOrderSOID);
		RichDocumentContext procontext = new RichDocumentContext(getMidContext().getDefaultContext());
		procontext.setDocument(pPProductionOrder.document);
		//检查ORH类型状态RMWA，下达状态是否存在？
		StatusFormula formula = new StatusFormula(procontext);
		// Any non-empty text from checkExecActivity is replaced by a fixed message that names the
		// order number, and the formula's own text is not passed on.
		String message = formula.checkExecActivity("RMWA", "ORH");
		if(message.length()>0){
			return "生产订单"+pPProductionOrder.getDocumentNumber()+"未下达，不允许收货";
		}else{
			return "";
		}
	}
}
