/*
 * Registers an update in the BASIS group, labelled by cNote, that always reports itself as
 * pending. When it runs, it has ImportExportFormula batch-update the dictionary-component settings
 * in the import/export configuration.
 */
package com.vellelia.erp.tool.support.basis;

import com.vellelia.erp.io.functions.ImportExportFormula;
import com.vellelia.erp.tool.support.common.AbstractUpdate;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

public class T_FormKeyConfig extends AbstractUpdate {
	
	static final String cNote = "导入导出设置：批量更新字典控件";
	
	public T_FormKeyConfig(RichDocumentContext _context) {
		super(_context, "BASIS", cNote);
	}
	
	@Override
	public boolean hasUpdate() throws Throwable {
		return true;
	}
	
	@Override
	public void update()  throws Throwable{
		ImportExportFormula importExportFormula = new ImportExportFormula(_context);
		importExportFormula.UpdateIsDictComponent();
	}
}
