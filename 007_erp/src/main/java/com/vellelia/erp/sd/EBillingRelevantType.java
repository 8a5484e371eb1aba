/*
 * Maps a billing-relevance code to one of the SDConstant EBillingRelevantType instances and turns
 * it into a one-character status. Each public getter resolves the code and returns "A" when the
 * result is the instance it checks for, and "_" otherwise. For a given code at most one getter
 * yields "A", and none does for a code in the empty list.
 */
package com.vellelia.erp.sd;

import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.util.AbstractEnum;
import com.vellelia.yigo.struct.env.Env;

import java.util.Arrays;

public class EBillingRelevantType extends AbstractEnum {
	
	private static final long serialVersionUID = 1L;
	
	public EBillingRelevantType(int value) {
		set(value);
	}

	@Override
	public String toString(){
		return super.toString();
	}
	

	/**
	 * Example: a code listed in SDConstant.Billing_Relevant_SaleOrder resolves to
	 * ebfl_Billing_Relevant_SaleOrder, so this returns "A", while
	 * getBillingStatus4OutboundDelivery returns "_" for the same code. The == test works because
	 * resolve returns the shared SDConstant objects themselves.
	 */
	public static String getBillingStatus4SaleOrder(Env env,String billingRelevantType) throws Throwable {
		EBillingRelevantType billingRelevantType_DataObject = resolveBillingRelevantType(env,billingRelevantType);
		if(billingRelevantType_DataObject == SDConstant.ebfl_Billing_Relevant_SaleOrder){
			return "A";
		} else {
			return "_";
		}
	}
	
	public static String getBillingStatus4SaleOrder_Inter(Env env,String billingRelevantType) throws Throwable {
		EBillingRelevantType billingRelevantType_DataObject = resolveBillingRelevantType(env,billingRelevantType);
		if(billingRelevantType_DataObject == SDConstant.ebfl_Billing_Relevant_SaleOrder_Inter){
			return "A";
		} else {
			return "_";
		}
	}
	
	public static String getBillingStatus4OutboundDelivery(Env env,String billingRelevantType) throws Throwable {
		EBillingRelevantType billingRelevantType_DataObject = resolveBillingRelevantType(env,billingRelevantType);
		if(billingRelevantType_DataObject == SDConstant.ebfl_Billing_Relevant_OutboundDelivery){
			return "A";
		} else {
			return "_";
		}
	}
	
	public static String getBillingStatus4OutboundDelivery_Inter(Env env,String billingRelevantType) throws Throwable {
		EBillingRelevantType billingRelevantType_DataObject = resolveBillingRelevantType(env,billingRelevantType);
		if(billingRelevantType_DataObject == SDConstant.ebfl_Billing_Relevant_OutboundDelivery_Inter){
			return "A";
		} else {
			return "_";
		}
	}
	
	
	
	/**
	 * Checks the SDConstant arrays in a fixed order: Empty, OutboundDelivery, SaleOrder,
	 * SaleOrder_Inter, then OutboundDelivery_Inter. The first array that contains the code
	 * decides, so a code listed twice takes the earlier type. A null code matches only an array
	 * that holds null. A code found in no array goes to MessageFacade.throwException with the key
	 * EBILLINGRELEVANTTYPE000 and the code as its argument.
	 */
	private static EBillingRelevantType resolveBillingRelevantType(Env env,String billingRelevantType){
		if(Arrays.asList(SDConstant.Billing_Relevant_Empty).contains(billingRelevantType)) {
			return SDConstant.ebflNone;
		} else if(Arrays.asList(SDConstant.Billing_Relevant_OutboundDelivery).contains(billingRelevantType)) {
			return SDConstant.ebfl_Billing_Relevant_OutboundDelivery;
		} else if(Arrays.asList(SDConstant.Billing_Relevant_SaleOrder).contains(billingRelevantType)) {
			return SDConstant.ebfl_Billing_Relevant_SaleOrder;
		} else if(Arrays.asList(SDConstant.Billing_Relevant_SaleOrder_Inter).contains(billingRelevantType)) {
			return SDConstant.ebfl_Billing_Relevant_SaleOrder_Inter;
		} else if(Arrays.asList(SDConstant.Billing_Relevant_OutboundDelivery_Inter).contains(billingRelevantType)) {
			return SDConstant.ebfl_Billing_Relevant_OutboundDelivery_Inter;
		} else {
			MessageFacade.throwException("EBILLINGRELEVANTTYPE000", new Object[] {billingRelevantType});
		}
		// Java needs a return here because throwException is an ordinary call, which the compiler
		// cannot treat as ending the method.
		return SDConstant.ebflNone;
	}
}
