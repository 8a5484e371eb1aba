/*
 * Contract for each business archive type: a preparation step, and a process step that returns the
 * archiving result for records matching the given filter.
 */
package com.vellelia.erp.archive.business;

import com.vellelia.erp.archive.bean.ArchivingProcessResult;
import com.vellelia.yes.mid.parameterizedsql.SqlString;

public interface IBusinessArchive {
	//预处理
	public void preProcess(SqlString archiveFilter, String formKey, boolean isTest, String docJsonString) throws Throwable;
	//业务归档处理
	public ArchivingProcessResult process(SqlString archiveFilter, String formKey, boolean isTest, String sessionCaption, String docJsonString) throws Throwable;
}
