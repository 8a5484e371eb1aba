/*
 * Exposes user-favorite actions, each marked @PublishToERPFamily, as thin wrappers that forward to
 * UserFavoriteUtil with the current RichDocumentContext. Most of them also pass the form key taken
 * from that context.
 */
package com.vellelia.erp.basis.userfavorite;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.function.PublishToERPFamily;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.userfavorite.UserFavoriteUtil;

public class UserFavoriteManager extends EntityContextAction {

	public UserFavoriteManager(RichDocumentContext _context) {
		super(_context);
	}
	
	@PublishToERPFamily
	public void saveUserFavorite(String menuKey,String favoriteValue) throws Throwable{
		String formKey = _context.getFormKey();
		Long userID = _context.getUserID();
		UserFavoriteUtil.saveUserFavorite(_context,formKey,userID, menuKey, favoriteValue,false,null);
	}
	
	@PublishToERPFamily
	public void saveUserFavoriteAsCommon(Long oid) throws Throwable{
		String formKey = _context.getFormKey();
		UserFavoriteUtil.saveUserFavoriteAsCommon(_context,formKey,oid); 
	}
	
	@PublishToERPFamily
	public void deleteUserFavorite(Long oid) throws Throwable{
		String formKey = _context.getFormKey();
		UserFavoriteUtil.deleteUserFavorite(_context, formKey, oid);
	}
	
	@PublishToERPFamily
	public void changeUserFavorite(Long oid) throws Throwable{
		String formKey = _context.getFormKey();
		UserFavoriteUtil.changeUserFavorite(_context, formKey, oid); 
	}
	
	@PublishToERPFamily
	public void clearHistoryInput() throws Throwable{
		UserFavoriteUtil.clearHistoryInput(_context); 
	}
	
	@PublishToERPFamily
	public void resetCondition() throws Throwable{
		UserFavoriteUtil.resetCondition(_context); 
	}

}
