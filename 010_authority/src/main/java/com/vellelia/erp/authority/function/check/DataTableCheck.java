/*
 * Document check that validates the data table held in the AuthorityContext and produces
 * DataTableResult objects. Every other step comes from BaseDocumentCheck.
 */
package com.vellelia.erp.authority.function.check;

import com.vellelia.erp.authority.function.AuthorityContext;
import com.vellelia.erp.authority.function.base.BaseDocumentCheck;
import com.vellelia.erp.authority.meta.AuthorityObjectAuthorityInstance;
import com.vellelia.yigo.struct.datatable.DataTable;

public class DataTableCheck extends BaseDocumentCheck<DataTableResult> {
	@Override
	public DataTableResult newAuthorityResult() {
		return new DataTableResult();
	}
	
	/**
	 * 检测数据表校验，直接调用基类的checkDataTable函数校验上下文中的数据表。
	 * <p>
	 * 校验结果默认值为true，再与数据表的校验结果合并。
	 */
	@Override
	public DataTableResult checkTable(AuthorityContext authorityContext, AuthorityObjectAuthorityInstance authorityObjectAuthorityInstance) throws Throwable {
		DataTableResult authorityResult = this.newAuthorityResult();
		// The result starts as passed and is also passed into checkDataTable. It is then merged
		// with that call's result through setAuthorityFieldMapResult, so the outcome follows that
		// method's merge rules.
		authorityResult.setCheck(true);
		
		DataTable datatable = authorityContext.getDataTable();
		DataTableResult result = this.checkDataTable(authorityContext, 
				authorityObjectAuthorityInstance, datatable, authorityResult);
		authorityResult = this.setAuthorityFieldMapResult(authorityContext, authorityResult, result);
		
		return authorityResult;
	}
}
