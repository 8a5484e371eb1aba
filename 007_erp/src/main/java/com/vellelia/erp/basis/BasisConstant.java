/*
 * Gathers the basis module's shared values as public static final fields: a period type code, a
 * Long value of 10000, a bill key prefix, an exchange rate type with a decimal scale, and
 * transaction code strings grouped under MM, SD and TCode banners, so code that refers to them
 * spells each value in one place.
 */
package com.vellelia.erp.basis;

public class BasisConstant {

	public final static String PeriodType_K4 = "K4";

	/**
	 * A boxed Long built with the Long constructor, so it is its own object. Compare it with
	 * equals or longValue, because == against another Long holding 10000 compares references and
	 * gives false.
	 */
	public final static Long cDataToYear = new Long(10000);

	public final static String cBILL = "BILL_";

	public final static String ExchangeRateType_M = "M";

	/**
	 * An int rather than a String like its neighbours; its 6 equals the six places
	 * ConditionConstant keeps for prices.
	 */
	public final static int ExchangeRateType_Sacle = 6;

	/*************************************
	 * MM
	 ******************************************/

	public final static String TCode_MICN = "MICN";

	/**
	 * Each TCode_ constant holds exactly the text after its prefix, so TCode_CO01 is the string
	 * "CO01" and TCode_WMSIntegration is "WMSIntegration".
	 */
	public final static String TCode_CO01 = "CO01";

	public final static String TCode_MIGO = "MIGO";

	public final static String TCode_IW31 = "IW31";
	
	public final static String TCode_IW81 = "IW81";
	
	public final static String TCode_IW42 = "IW42";
	
	public final static String TCode_MB1A = "MB1A";
	
	public final static String TCode_MB1B = "MB1B";
	
	public final static String TCode_MB1C = "MB1C";
	
	public final static String TCode_MB31 = "MB31";
	
	public final static String TCode_MBST = "MBST";
	
	public final static String TCode_MI07 = "MI07";
	
	public final static String TCode_MIR7 = "MIR7";
	
	public final static String TCode_MFBF = "MFBF";
	
	public final static String TCode_ML81N = "ML81N";
	
	public final static String TCode_QPR1 = "QPR1";
	
	public final static String TCode_QA01 = "QA01";
	
	public final static String TCode_QI07 = "QI07";
	
	public final static String TCode_QA11 = "QA11";
	
	public final static String TCode_QA07 = "QA07";

	/*******************************************
	 * SD
	 ****************************************/
	
	public final static String TCode_VF01 = "VF01";
	
	public final static String TCode_VF11 = "VF11";
	
	public final static String TCode_VL01N = "VL01N";
	
	public final static String TCode_VL02N = "VL02N";
	
	public final static String TCode_VL10B = "VL10B";
	
	public final static String TCode_VL31N = "VL31N";
	
	public final static String TCode_VL09 = "VL09";
	
	public final static String TCode_VLPOD = "VLPOD";
	
	public static final String TCode_WMSIntegration = "WMSIntegration";
	
	public static final String TCode_CN25 = "CN25";
	
	public static final String TCode_CN29 = "CN29";
	
	public static final String TCode_IP41 = "IP41";
	
	public static final String TCode_IP42 = "IP42";
	
	public static final String TCode_IP43 = "IP43";
	
	public static final String TCode_IP40 = "IP40";
	
	public static final String TCode_IE01 = "IE01";
	
	public static final String TCode_IK01 = "IK01";
	
	public static final String TCode_IL01 = "IL01";
	
	/**
	 * Kept apart from TCode_MIGO: "MIGO_GR" and "MIGO" are different strings, so a test against
	 * one never matches the other.
	 */
	public static final String TCode_MIGO_GR = "MIGO_GR";
	
	public static final String TCode_MIRO = "MIRO";
	
	public static final String TCode_MR11 = "MR11";
	
	public static final String TCode_MR21 = "MR21";
	
	public static final String TCode_MR22 = "MR22";
	
	
	/*******************************************
	 * TCode
	 ****************************************/
	public static final String TCode_AFABN = "AFABN";
	
	public static final String TCode_CKMLCP = "CKMLCP";
	
	public static final String TCode_ME21N = "ME21N";
}
