/*
 * Holds integer codes for variant-configuration dependencies and for material configuration
 * profiles, grouped by name prefix, with each group numbered from 1.
 */
package com.vellelia.erp.pp.vc;

public class VCConstant {
	/**
	 * Dependency types, numbered 1 to 4.
	 */
	public static final int Depend_Type_PreCondition=1;
	public static final int Depend_Type_SelectCondition=2;
	public static final int Depend_Type_Action=3;
	public static final int Depend_Type_Procedure=4;
	
	/**
	 * Dependency statuses, numbered 1 to 3.
	 */
	public static final int Depend_Status_Released=1;
	public static final int Depend_Status_Preparation=2;
	public static final int Depend_Status_Locked=3;
	
	/**
	 * Contexts a dependency can belong to, from characteristic head through the material
	 * configuration profile, numbered 1 to 6.
	 */
	public static final int Depend_Context_Characteristic_Head=1;
	public static final int Depend_Context_Characteristic_Grid=2;
	public static final int Depend_Context_Classification_Head=3;
	public static final int Depend_Context_BOM=4;
	public static final int Depend_Context_Routing=5;
	public static final int Depend_Context_ConfigurationProfile4Material=6;
	
	
	public static final int MaterialConfigProfile_ProcessType_PlanProdOrder=1;
	public static final int MaterialConfigProfile_ProcessType_SalesOrderSet=2;
	public static final int MaterialConfigProfile_ProcessType_BasedKnowledge=3;
	public static final int MaterialConfigProfile_ProcessType_ResultOriented=4;	
	
	/**
	 * BOM explosion settings for none, single level and multi level, numbered 1 to 3.
	 */
	public static final int MaterialConfigProfile_BOMExplosion_None=1;
	public static final int MaterialConfigProfile_BOMExplosion_SingLevel=2;
	public static final int MaterialConfigProfile_BOMExplosion_MultiLevel=3;
	
	
}
