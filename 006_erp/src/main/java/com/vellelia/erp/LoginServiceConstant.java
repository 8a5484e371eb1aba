/*
 * Names the keys used in the data a login service returns: organization, client, operator,
 * employee, position and record status fields, each as a string constant.
 */
package com.vellelia.erp;

/**
 * 登录服务返回数据常量
 *
 */
public class LoginServiceConstant {
	public static final String ORGCODE					= "OrgCode";
	/**
	 * The organization ID is read under the key "OID", not a key spelled like the constant's name.
	 */
	public static final String ORGID					= "OID";
	
	public static final String CLIENTID					= "ClientID";
	public static final String USECODE					= "UseCode";
	
	/**
	 * Operator code and name use the bare keys "Code" and "Name", unlike the prefixed employee,
	 * position and organization keys.
	 */
	public static final String OPERATOR_CODE			= "Code";
	public static final String OPERATOR_NAME			= "Name";
	
	public static final String EMPLOYEEID				= "EmployeeID";
	public static final String EMPLOYEECODE				= "EmployeeCode";
	public static final String EMPLOYEENAME				= "EmployeeName";
	public static final String PARENTOBJECTID			= "ParentObjectID";
	
	public static final String POSITIONID				= "PositionID";
	public static final String POSITIONCODE				= "PositionCode";
	public static final String POSITIONNAME				= "PositionName";
	
	public static final String ORGANIZATIONID			= "OrganizationID";
	public static final String ORGANIZATIONCODE			= "OrganizationCode";
	public static final String ORGANIZATIONNAME			= "OrganizationName";
	
	public static final String RECORD_UPDATE_STATUS		= "RecordUpdateStatus";
	public static final String TR_STATUS				= "TrStatus";
}
