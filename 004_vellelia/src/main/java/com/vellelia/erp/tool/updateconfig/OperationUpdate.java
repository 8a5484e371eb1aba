/*
 * Loads a solution, removes four operations from each form's operation collection, and saves only
 * the forms where at least one entry was removed.
 */
package com.vellelia.erp.tool.updateconfig;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yigo.meta.base.KeyPairCompositeObject;
import com.vellelia.yigo.meta.commondef.MetaOperationCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;

import java.util.Iterator;

public class OperationUpdate {
	
	public static void main(String[] args) throws Throwable {
		IMetaFactory metaFactory = MetaUtils.loadSolution(MetaUtils.getSolutionPathFromProgramArgs(null));
		
		MetaFormList metaFormList = metaFactory.getMetaFormList();
		MetaForm metaForm = null;
		for(MetaFormProfile formProfile : metaFormList) {
			metaForm = MetaUtils.loadMetaForm(metaFactory, formProfile.getKey());
			// A form that cannot be loaded is skipped.
			if(metaForm == null) continue;
			if(update(metaForm)) {
				MetaUtils.saveMetaForm(metaFactory, metaForm);
			}
		}
	}
	
	private static boolean update(MetaForm metaForm)  throws Throwable{
		boolean update = false;
		MetaOperationCollection metaOpts = metaForm.getOperationCollection();
		// Forms without an operation collection are left unchanged.
		if(metaOpts == null){
			return false;
		}
		Iterator<KeyPairCompositeObject> metaopts = metaForm.getOperationCollection().iterator();
		
		while(metaopts.hasNext()){
			KeyPairCompositeObject metaopt = metaopts.next();
			// Keys are compared exactly, including case.
			if(metaopt.getKey().equals("DicFind") || metaopt.getKey().equals("DicFindNext") || metaopt.getKey().equals("AutoFit") || metaopt.getKey().equals("Sort")){
				// Removing through the iterator lets entries be deleted while the loop walks them.
				metaopts.remove();
				update = true;
			}
		}
		
		return update;
	}
}
