/*
 * Adds one summary routing line for a given work center to a production order and flags it
 * IsMESRouting, so a later call finds it and returns early. The line is numbered 10 past the last
 * routing line's process number, padded to four digits, takes quantities from the order total, and
 * is saved with the order.
 */
package com.vellelia.erp.pp.confirm;

import com.vellelia.erp.billentity.BK_WorkCenter;
import com.vellelia.erp.billentity.EPP_ProductionOrder_Routing;
import com.vellelia.erp.billentity.EPP_WorkCenter_ParaActivity;
import com.vellelia.erp.billentity.PP_ProductionOrder;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;
import java.util.List;

public class ProcessConfirmByMES extends EntityContextAction {
	public ProcessConfirmByMES(RichDocumentContext ctx) {
		super(ctx);
	}

	/**
	 * 接口调用生产订单工艺路线
	 * @param productionOrderID
	 * @param workCenterID
	 * @throws Throwable
	 */
	public void productionOrderAddMESRouting(Long productionOrderID, Long workCenterID)throws Throwable {
		PP_ProductionOrder productionOrder = PP_ProductionOrder.load(this._context, productionOrderID);
		List<EPP_ProductionOrder_Routing> lstProductionOrder_Routing = productionOrder.epp_productionOrder_Routings("IsMESRouting",1);
		// An order that already has an MES line is left unchanged.
		if(lstProductionOrder_Routing.size()>0) return;
		int intLastMaxNumber = 0;
		List<EPP_ProductionOrder_Routing> lstRouting = productionOrder.epp_productionOrder_Routings();
		if(lstRouting!=null&&lstRouting.size()>0){
			// The last line in list order supplies the number, whether or not it holds the highest
			// process number.
			EPP_ProductionOrder_Routing LastRouting = lstRouting.get(lstRouting.size()-1);
			intLastMaxNumber = TypeConvertor.toInteger(LastRouting.getProcessNo()) ;
		}
		EPP_ProductionOrder_Routing productionOrder_Routing = productionOrder.newEPP_ProductionOrder_Routing();
		intLastMaxNumber += 10;
		String num = "0000";
		num +=TypeConvertor.toString(intLastMaxNumber);
		// The number is padded on the left and cut to four characters, so "0030" becomes 40 and
		// "0040"; a sum of 10000 would become "0000".
		String ProcessNo = num.substring(num.length()-4,num.length());
		productionOrder_Routing.setProcessNo(ProcessNo);	
		productionOrder_Routing.setPlantID(productionOrder.getProductPlantID());
		productionOrder_Routing.setWorkCenterID(workCenterID);
		BK_WorkCenter workCenter =  BK_WorkCenter.load(this._context, workCenterID);
		productionOrder_Routing.setControlCodeID(workCenter.getControlCodeID());
		productionOrder_Routing.setText("MES系统设置工序汇总");
		// With a base of 1, the process and demand-confirm quantities both equal the order's total
		// quantity.
		productionOrder_Routing.setBaseQuantity(BigDecimal.ONE);
		productionOrder_Routing.setBaseUnitID(productionOrder.getUnitID());
		productionOrder_Routing.setProcessQuantity(productionOrder.getTotalQuantity());
		productionOrder_Routing.setDemandConfirmQuantity(productionOrder.getTotalQuantity());
		productionOrder_Routing.setStandardValueKeyID(workCenter.getStandardValueKeyID());
		productionOrder_Routing.setIsMESRouting(1);
		List<EPP_WorkCenter_ParaActivity> lstActivity = EPP_WorkCenter_ParaActivity.loader(_context).SOID(workCenterID).loadList();
		this.save(productionOrder,"_MidSaveBill()");
	}
	
	/**
	 * 批次工序确认反写
	 * @throws Throwable
	 */
	public void feedBackLotConfirmByMES()throws Throwable {
	}
}
