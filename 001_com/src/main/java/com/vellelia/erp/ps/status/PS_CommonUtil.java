package com.vellelia.erp.ps.status;

/**
 * System status codes for networks, activities and other PS objects. Compare statuses against
 * these constants rather than repeating the string literals.
 */
public class PS_CommonUtil {

	//System Status (System Status of the network/activity,object)
	public final static String SystemStatus_CRTD = "CRTD";	  //Created
	public final static String SystemStatus_REL = "REL";	  //Released
	public final static String SystemStatus_PREL = "PREL";	  //Pre-Released
	public final static String SystemStatus_PCNF = "PCNF";	  //Partially confirmed
	public final static String SystemStatus_CNF = "CNF";	  //Confirmed

	public final static String SystemStatus_TECO = "TECO";	  //Technically Completed
	public final static String SystemStatus_CLSD = "CLSD";	  //Closed
	public final static String SystemStatus_SETC = "SETC";	  //Settlement Completed
	public final static String SystemStatus_BUDG = "BUDG";	  //Original budget
}
