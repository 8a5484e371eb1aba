/*
 * Loads a solution's metadata and runs the combobox visitor with a caption warning collector as
 * its action. It then writes the collected error entries to one text file and the warning entries
 * to another. Any throwable is printed and not rethrown.
 */
package com.vellelia.erp.tool.updateconfig.component.demo;

import com.vellelia.erp.tool.updateconfig.component.combobox.ComboboxInfo;
import com.vellelia.erp.tool.updateconfig.component.combobox.action.CaptionWarnCollector;
import com.vellelia.erp.tool.updateconfig.component.combobox.action.ComboBoxVisitor;
import com.vellelia.erp.tool.updateconfig.component.utils.RecordUtils;
import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yigo.meta.factory.IMetaFactory;

import java.util.ArrayList;

public class CheckComboCaptionDemo {

	public static void main(String[] args) {
		try {
			
			IMetaFactory metaFactory = MetaUtils.loadSolution(MetaUtils.getSolutionPathFromProgramArgs(null));
			CaptionWarnCollector errorCollector = new CaptionWarnCollector(metaFactory);
			ComboBoxVisitor visitor = new ComboBoxVisitor(errorCollector);
			
			/* 收集错误信息 */
			visitor.scanAndRepair(metaFactory);
			
			/* combobox caption值不正确 */
			ArrayList<ComboboxInfo> errorInfos = errorCollector.getErrorInfos();
			// The lists are read only after scanAndRepair, which is the call that runs the
			// collector over the solution.
			RecordUtils.log(errorInfos, "combobox.error.txt");
			
			/* combobox caption值可能出错 */
			ArrayList<ComboboxInfo> warnInfos = errorCollector.getWarnInfos();
			RecordUtils.log(warnInfos, "combobox.warn.txt");
			
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

}
