/*
 * Serves dictionary-tree requests by loading the calling user's settings row and copying its
 * dimension, account chart, version, fiscal year and period into a wrapping context as US_
 * parameters. It then builds BC_DictImplCommonFormula on that context and dispatches on the
 * ERPImpDictDBID_action parameter to the matching method. Each method receives the raw ctx, not
 * the wrapper, as its argument.
 */
package com.vellelia.erp.bc.masterdata;

import com.vellelia.erp.billentity.EBC_UserSetting;
import com.vellelia.yes.erp.dictio.ERPImpDictDBIO;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.extend.IMidProcess;

public class BC_ConsOrgTreeImp implements IMidProcess<DefaultContext> {

	private RichDocumentContext midContext;

	@Override
	public Object process(DefaultContext ctx) throws Throwable {

		final RichDocumentContext richContext = new RichDocumentContext(ctx);  
		this.midContext = new RichDocumentContext(richContext);
		
		EBC_UserSetting usersetting ;
		Long userID = ctx.getUserID();	
		// The settings row is looked up by the caller's user ID; when no row exists the US_
		// parameters are left unset.
		usersetting = EBC_UserSetting.loader(midContext).OperatorID(userID).load();		
		if(usersetting != null){
			midContext.setPara("US_DimensionID", usersetting.getDimensionID());
			midContext.setPara("US_AccountChartID", usersetting.getAccountChartID());
			midContext.setPara("US_VersionID", usersetting.getVersionID());
			midContext.setPara("US_ConsYear", usersetting.getFiscalYear());
			midContext.setPara("US_ConsPeriod", usersetting.getFiscalPeriod());
		}
		
		String action = TypeConvertor.toString(ctx.getPara("ERPImpDictDBID_action"));
		BC_DictImplCommonFormula  commonFormula =  new BC_DictImplCommonFormula(this.midContext);
		
		// Action names are compared case-insensitively, and an unmatched action raises message
		// BC_CONSORG004.
		if (action.equalsIgnoreCase(ERPImpDictDBIO.action_getChildren)) {
			
			return commonFormula.getChildren(ctx);
			
		}else if (action.equalsIgnoreCase(ERPImpDictDBIO.action_loadItems)) {
			
			return commonFormula.loadItems(ctx);
			
		}else if (action.equalsIgnoreCase(ERPImpDictDBIO.action_getParentID)) {
			
			return commonFormula.getParentID(ctx);
			
		}else if (action.equalsIgnoreCase(ERPImpDictDBIO.action_refreshItemEnable)) {
			
			return commonFormula.refreshItemEnable(ctx);
			
		}else {
			
			MessageFacade.throwException("BC_CONSORG004");
			
		}
		 
		return commonFormula.refreshItemEnable(ctx);
	}

}
