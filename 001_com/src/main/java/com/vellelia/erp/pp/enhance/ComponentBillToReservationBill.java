/*
 * Implements IEnhance around a RichDocumentContext kept from construction, and exec returns null.
 * exec_ComponentBillToReservation receives an EMM_ComponentBill and an EMM_ReservationDtl and
 * returns with both unchanged, so a caller that passes a component bill and a reservation line
 * sees no effect.
 */
package com.vellelia.erp.pp.enhance;

import com.vellelia.erp.billentity.EMM_ComponentBill;
import com.vellelia.erp.billentity.EMM_ReservationDtl;
import com.vellelia.erp.basis.enhance.IEnhance;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * 物料组件需求增强示例<br>
 * 物料组件需求--预留
 */
public class ComponentBillToReservationBill implements IEnhance {

	 
	//TODO:需要自行补充增强实现

	public ComponentBillToReservationBill(RichDocumentContext context){
		this.context = context;
	}
	private RichDocumentContext context;

	public void exec_ComponentBillToReservation(
     	 EMM_ComponentBill mM_ComponentBill,
     	 EMM_ReservationDtl mM_ReservationDtl) throws Throwable {
	}		

	@Override
	public Object exec() throws Throwable {
		return null;
	}

}
