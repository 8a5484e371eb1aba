/*
 * Loads the substitution scheme heads for the FI application area and splits them into two lists
 * by the execute flag of the substitution point each head belongs to. getSubstitutionScheme_FI
 * stores the given context, loads both lists on its first call on an instance, keeps them in the
 * public fields, and returns the list for points whose flag is not 1. loadSchemeHeads resolves the
 * area by its code, then loads one scheme head for each point of that area.
 */
package com.vellelia.erp.basis.integration.substitution;

import com.vellelia.erp.billentity.EGS_SubstitutionAppArea;
import com.vellelia.erp.billentity.EGS_SubstitutionPoint;
import com.vellelia.erp.billentity.EGS_SubstitutionSchemeHead;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.ArrayList;
import java.util.List;

public class SubstitutionCommon {
	public static String SubstitutionApplicationAreaID_AM = "AM";
	public static String SubstitutionApplicationAreaID_FI = "FI";
	public static String SubstitutionApplicationAreaID_CO = "CO";
	public static String SubstitutionApplicationAreaID_PS = "PS";
	public List<Long> substitutionSchemeHead_FI_ui; //用于UI的替换规则位
	public List<Long> substitutionSchemeHead_FI_mid; //用于中间层的替换规则位
	
	private RichDocumentContext context;
	public SubstitutionCommon() {
	
	}
	
	public List<Long> getSubstitutionScheme_FI(RichDocumentContext context) throws Throwable{
	       this.context = context;
			// The null check on the middle-layer list makes loading happen once per instance, so
			// later calls return the cached lists even when given a different context.
			if( substitutionSchemeHead_FI_mid == null )
			{
				substitutionSchemeHead_FI_ui = new ArrayList<Long>();
				substitutionSchemeHead_FI_mid = new ArrayList<Long>();
				loadSchemeHeads( SubstitutionApplicationAreaID_FI,substitutionSchemeHead_FI_ui, substitutionSchemeHead_FI_mid);
				
			}
			return substitutionSchemeHead_FI_mid;
	}

	/**
	 * Heads of points whose execute flag equals 1 go to executeHeads and all others go to
	 * otherHeads, keeping the order in which the points were loaded.
	 */
	private void loadSchemeHeads(String appAreaCode, List<Long> executeHeads,List<Long> otherHeads) throws Throwable {
		Long appID = EGS_SubstitutionAppArea.loader( context ).Code(appAreaCode).loadNotNull().getOID();
		
		List<EGS_SubstitutionPoint> points = EGS_SubstitutionPoint.loader( context )
				.SubstitutionApplicationAreaID(appID).loadList();
		
		for( EGS_SubstitutionPoint point :points) {
			// Each point must have a scheme head for this area and point, loaded with loadNotNull.
			EGS_SubstitutionSchemeHead head = 
					EGS_SubstitutionSchemeHead.loader(context).
					SubstitutionApplicationAreaID(appID).
					SubstitutionPointID(point.getOID()).loadNotNull();
			
			if( point.getExecutePoint() == 1)
			{
				executeHeads.add(head.getOID());
			}
			else {
				otherHeads.add(head.getOID());
			}
		}
	}
}
