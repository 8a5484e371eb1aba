/*
 * Maps a billing-relevance value to one of the SDConstant billing types and turns that into a
 * one-character billing status for sales orders, outbound deliveries and their _Inter variants.
 * Each status method returns "A" when the value maps to its own type and "_" otherwise. A value
 * matching no constant makes every one of them throw.
 */
package com.vellelia.erp.sd;

import com.vellelia.yes.util.AbstractEnum;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.struct.env.Env;

public class EBillingRelevantType extends AbstractEnum {

	private static final long serialVersionUID = 1L;

	/**
	 * Stores the given int through AbstractEnum.set. The SDConstant values compared below are
	 * instances of this class.
	 */
	public EBillingRelevantType(int value) {
		super();
		this.set(value);
	}
	
	@Override
	public String toString() {
		
		return super.toString();
	}

	/**
	 * 销售订单状态
	 * */
	public static String getBillingStatus4SaleOrder(String value) throws Throwable
	{
		// == compares identity, which works because getBillingRelevantType returns the SDConstant
		// instances themselves.
		if (getBillingRelevantType(value) == SDConstant.ebfl_Billing_Relevant_SaleOrder)
		{
			return "A";
		}
		else
		{
			return "_";
		}
	}
	
	/**
	 * 销售订单状态
	 * */
	public static String getBillingStatus4SaleOrder_Inter(String value) throws Throwable
	{
		if (getBillingRelevantType(value) == SDConstant.ebfl_Billing_Relevant_SaleOrder_Inter)
		{
			return "A";
		}
		else
		{
			return "_";
		}
	}
	
	/**
	 * 出库交货状态
	 * */
	public static String getBillingStatus4OutboundDelivery(String value) throws Throwable
	{
		if (getBillingRelevantType(value) == SDConstant.ebfl_Billing_Relevant_OutboundDelivery)
		{
			return "A";
		}
		else
		{
			return "_";
		}
	}
	
	/**
	 * 出库交货状态
	 * */
	public static String getBillingStatus4OutboundDelivery_Inter(String value) throws Throwable
	{
		if (getBillingRelevantType(value) == SDConstant.ebfl_Billing_Relevant_OutboundDelivery_Inter)
		{
			return "A";
		}
		else
		{
			return "_";
		}
	}
	
	/**
	 * The same statuses, for callers that pass the environment.
	 * */
	public static String getBillingStatus4OutboundDelivery(Env env, String value) throws Throwable
	{
		// env is ignored; the result is the same as the one-argument form.
		return getBillingStatus4OutboundDelivery(value);
	}
	
	public static String getBillingStatus4OutboundDelivery_Inter(Env env, String value) throws Throwable
	{
		return getBillingStatus4OutboundDelivery_Inter(value);
	}
	
	/**
	 * 根据开票相关值取开票相关类型
	 * */
	private static EBillingRelevantType getBillingRelevantType(String value) throws Throwable
	{
		// The tests run in this order and the first match wins, so a value accepted by both the
		// empty constant and another one maps to ebflNone.
		if (ERPStringUtil.contains(SDConstant.Billing_Relevant_Empty, value))
		{
			return SDConstant.ebflNone;
		}
		else if (ERPStringUtil.contains(SDConstant.Billing_Relevant_OutboundDelivery, value))
		{
			return SDConstant.ebfl_Billing_Relevant_OutboundDelivery;
		}
		else if (ERPStringUtil.contains(SDConstant.Billing_Relevant_SaleOrder, value))
		{
			return SDConstant.ebfl_Billing_Relevant_SaleOrder;
		}
		else if (ERPStringUtil.contains(SDConstant.Billing_Relevant_SaleOrder_Inter, value))
		{
			return SDConstant.ebfl_Billing_Relevant_SaleOrder_Inter;
		}
		else if (ERPStringUtil.contains(SDConstant.Billing_Relevant_OutboundDelivery_Inter, value))
		{
			return SDConstant.ebfl_Billing_Relevant_OutboundDelivery_Inter;
		}
		else
		{
			// A value matched by none of the five constants fails here rather than defaulting to
			// "_".
			throw new Exception ("未实现的开票相关值：" + value);
		}
	}

}
