/*
 * Reports forms and data objects whose key differs from the base name of the file that defines
 * them. Form keys are copied out first, and each profile is then fetched again by its key. Data
 * objects are checked straight from the data-object list, but only those whose file path ends in
 * .xml. Each checked item adds one result, possibly empty, under its project key.
 */
package com.vellelia.erp.inspection;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectList;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;

import java.util.ArrayList;
import java.util.List;

/**
 * 检查文件名是否与formKey和dataObjectKey中一致
 */
public class CheckFileName implements ICheckTool{
	
	/**
	 * Resolves solution paths through MetaUtils from the program arguments, loads them and runs
	 * the check once.
	 */
	public static void main(String[] args) throws Throwable {
		String[] solutionPaths = MetaUtils.getSolutionPathFromProgramArgsAndBpmAndWebDesignerAndErpTool(args);
		IMetaFactory metaFactory = MetaUtils.loadSolution(solutionPaths);
		CheckFileName checkFileName = new CheckFileName();
		checkFileName.execute(metaFactory);
	}

	@Override
	public String getCheckName() {
		return "FormKey,DataObjectKey与文件名是否一致";
	}

	@Override
	public void execute(IMetaFactory metaFactory) throws Throwable {
		checkFileName(metaFactory);
	}
	
	public void checkFileName(IMetaFactory metaFactory) throws Throwable {	
		MetaFormList metaFormList = metaFactory.getMetaFormList();		
		List<String> formKeys = new ArrayList<String>(metaFormList.size());
		MetaFormProfile metaFormProfile = null;
		for(int index = 0;index < metaFormList.size();index++) {
			metaFormProfile = metaFormList.get(index);
			String key = metaFormProfile.getKey();
			formKeys.add(key);
		}		
		for(int index = 0;index < formKeys.size();index++) {
			ArrayList<Object> resultList = new ArrayList<Object>();
			String formKey = formKeys.get(index);
			//按formKey查找表单配置
			metaFormProfile = metaFormList.get(formKey);
			String projectKey = metaFormProfile.getProject().getKey();
			String formFilePath = metaFormProfile.getResource();
			// The key is compared with the file name, without its directory and extension.
			if(! formKey.equals(getFileBaseName(formFilePath))) {
				resultList.add("FormKey: " + formKey + " 与文件名: " + formFilePath + " 不一致");
			}
			ErpToolUtils.addResult(getCheckName(), this.getClass().getName(), projectKey, resultList);
		}	
		
		MetaDataObjectList dataObjectList = metaFactory.getDataObjectList();
		MetaDataObject dataObject = null;
		for(int index = 0;index < dataObjectList.size();index++) {
			dataObject = dataObjectList.get(index).getDataObject();
			ArrayList<Object> resultList = new ArrayList<Object>();
			String projectKey = dataObject.getProject().getKey();
			String dataObjectKey = dataObject.getKey();
			String dataObjectFilePath = ErpToolUtils.getDataObjectFilePath(metaFactory, dataObjectKey);
			// Data objects whose file does not end in .xml get no result entry at all.
			if(dataObjectFilePath.endsWith(".xml")) {
				if(!dataObjectKey.equals(getFileBaseName(dataObjectFilePath))) {
					resultList.add("DataObjectKey: " + dataObjectKey + " 与文件名: " + dataObjectFilePath + " 不一致");
				}
				ErpToolUtils.addResult(getCheckName(), this.getClass().getName(), projectKey, resultList);
			}
		}	
	}

	/**
	 * Takes the text after the last slash or backslash and cuts it at the last dot. For example,
	 * "forms/sales/SaleOrder.xml" gives "SaleOrder". A path with no separator keeps its whole
	 * text, because the index becomes -1 + 1 = 0. A name like ".xml", whose only dot is its first
	 * character, is returned whole.
	 */
	private static String getFileBaseName(String path) {
		String name = path.substring(Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\')) + 1);
		int dot = name.lastIndexOf('.');
		return dot > 0 ? name.substring(0, dot) : name;
	}
}
