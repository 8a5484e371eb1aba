/*
 * Loads a solution's metadata and runs the combobox visitor with an UpdateComboboxCaption action,
 * so the scan repairs captions instead of collecting reports. Any throwable is printed to standard
 * error and the program then ends normally.
 */
package com.vellelia.erp.tool.updateconfig.component.demo;

import com.vellelia.erp.tool.updateconfig.component.combobox.action.ComboBoxVisitor;
import com.vellelia.erp.tool.updateconfig.component.combobox.action.UpdateComboboxCaption;
import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yigo.meta.factory.IMetaFactory;

public class UpdateComboCaptionDemo {

	public static void main(String[] args) {
		try {	
			IMetaFactory metaFactory = MetaUtils.loadSolution(MetaUtils.getSolutionPathFromProgramArgs(null));
			
			/* 修复combobox Caption */			
			UpdateComboboxCaption updateAction = new UpdateComboboxCaption(metaFactory);
			ComboBoxVisitor visitor = new ComboBoxVisitor(updateAction);
			
			visitor.scanAndRepair(metaFactory);
			
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

}
