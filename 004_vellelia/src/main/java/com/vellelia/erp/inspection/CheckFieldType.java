/*
 * Runs the table-cache check over the loaded metadata and files each reported problem as its own
 * one-item result. Each result goes under the project key cut from the problem text between "工程 "
 * and " 中：". If the first marker is missing, StringUtils yields an empty project key.
 */
package com.vellelia.erp.inspection;

import com.vellelia.yes.erp.dev.MetaTableCache;
import com.vellelia.yigo.meta.factory.IMetaFactory;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class CheckFieldType implements ICheckTool {

	@Override
	public String getCheckName() {
		return "表名相同字段类型不同检查";
	}

	@Override
	public void execute(IMetaFactory metaFactory) throws Throwable {
		checkFieldType(metaFactory);
	}

	public void checkFieldType(IMetaFactory metaFactory) throws Throwable {
		List<Object> checkList = MetaTableCache.check(metaFactory);
		for(Object checkField : checkList) {
			ArrayList<Object> resultList = new ArrayList<Object>();
			String projectKey = StringUtils.substringBefore(StringUtils.substringAfter(checkField.toString(), "工程 "), " 中：");
			resultList.add(checkField);	
			ErpToolUtils.addResult(getCheckName(), this.getClass().getName(), projectKey, resultList);
		}
	}



}
