/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.meta.persist.dom.excel;

import com.vellelia.yes.meta.persist.dom.MetaLoad;
import com.vellelia.yes.meta.persist.dom.form.MetaFormActionMap;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaActionMap;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelWorkbook;

/**
 * 读Excel模板文件（根元素ExcelWorkbook）。
 */
public class MetaExcelTemplateLoad extends MetaLoad {

	public MetaExcelTemplateLoad(int runType) {
		super(runType);
	}

	@Override
	protected AbstractMetaObject createRootMetaObject(String tagName) {
		return new MetaExcelWorkbook();
	}

	@Override
	protected IMetaActionMap getActionMap() {
		return MetaFormActionMap.getInstance();
	}
}
