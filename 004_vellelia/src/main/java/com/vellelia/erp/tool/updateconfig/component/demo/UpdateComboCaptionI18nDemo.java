/*
 * Works in two passes. First the combobox visitor runs a CaptionErrorCollector over the loaded
 * solution. Then the collected error entries are loaded into UpdateComboBoxI18N, and
 * SolutionTraversal walks the solution directory so that FileActionForI18N passes each String
 * element of the matching i18n files to that action, which rewrites the files. The scan has to
 * finish before prepareComboboxCaption is called, because the map is filled only once.
 */
package com.vellelia.erp.tool.updateconfig.component.demo;

import com.vellelia.erp.tool.updateconfig.component.combobox.ComboboxInfo;
import com.vellelia.erp.tool.updateconfig.component.combobox.action.CaptionErrorCollector;
import com.vellelia.erp.tool.updateconfig.component.combobox.action.ComboBoxVisitor;
import com.vellelia.erp.tool.updateconfig.component.i18n.FileActionForI18N;
import com.vellelia.erp.tool.updateconfig.component.i18n.UpdateComboBoxI18N;
import com.vellelia.erp.tool.updateconfig.component.traversal.SolutionTraversal;
import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yigo.meta.factory.IMetaFactory;

import java.util.ArrayList;

public class UpdateComboCaptionI18nDemo {

	public static void main(String[] args) {
		try {
			
			IMetaFactory metaFactory = MetaUtils.loadSolution(MetaUtils.getSolutionPathFromProgramArgs(null));
			CaptionErrorCollector errorCollector = new CaptionErrorCollector(metaFactory);
			ComboBoxVisitor visitor = new ComboBoxVisitor(errorCollector);
			
			/* 收集错误信息 */
			visitor.scanAndRepair(metaFactory);
			
			/* 更新文件strings-*** */
			UpdateComboBoxI18N updateAction = new UpdateComboBoxI18N();
			ArrayList<ComboboxInfo> infos = errorCollector.getErrorInfos();
			// This must come before the traversal, because the i18n action only repairs keys that
			// are already in its caption map.
			updateAction.prepareComboboxCaption(infos);
			FileActionForI18N i18nFileAction = new FileActionForI18N(updateAction);
			SolutionTraversal solutionTrasversal = new SolutionTraversal();
			solutionTrasversal.trasval(metaFactory, i18nFileAction);
			
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

}
