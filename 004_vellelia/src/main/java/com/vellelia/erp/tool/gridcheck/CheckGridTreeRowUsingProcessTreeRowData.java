/*
 * Scans every form of a loaded solution for grids whose detail row carries a tree definition, and
 * writes one Markdown report per project. Forms in the project keyed "appconfig" (any case) are
 * skipped. startCheck loads the solution into the shared metaFactory and asks checkOneForm for
 * findings on each form. When a form has findings, a numbered form heading and those findings go
 * into that project's builder in result. generateFiles runs last, emptying the output directory
 * and writing each builder out. Since result is static and never cleared, a second startCheck in
 * the same JVM appends to the first run's text.
 */
package com.vellelia.erp.tool.gridcheck;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.meta.form.component.grid.MetaRowTree;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.FileUtils;

public class CheckGridTreeRowUsingProcessTreeRowData {
	
	/**
	 * Set by startCheck; checkOneForm reads it to resolve referenced data objects, so it is null
	 * until startCheck has run.
	 */
	private static IMetaFactory metaFactory = null;
	
	/**
	 * Report text per project key, created lazily by getProjectResult and written to disk by
	 * generateFiles.
	 */
	private static StringHashMap<StringBuilder> result = new StringHashMap<StringBuilder>();
	
	public static void main(String[] args) throws Throwable {
		startCheck();
	}
	
	public static void startCheck() throws Throwable {
		String solutionPath = MetaUtils.getSolutionPathFromProgramArgs(null)[0];
	    metaFactory = MetaUtils.loadSolution(solutionPath);
		MetaFormList metaFormList = metaFactory.getMetaFormList();
		HashMap<String,Integer> formIndexMap = new HashMap<String,Integer>();
		for (MetaFormProfile metaFormProfile : metaFormList) {
			String formKey = metaFormProfile.getKey();
			String projectKey = metaFormProfile.getProject().getKey();
			if (projectKey.equalsIgnoreCase("appconfig")) {
				continue;
			}
			// Per-project number for forms that produced findings; it only advances inside the
			// findings branch, so a project's first and second reporting forms get "## 1" and "##
			// 2" even if silent forms lie between them.
			Integer formIndex = formIndexMap.get(projectKey);
			if(formIndex == null){
				formIndex = 1;
				formIndexMap.put(projectKey, formIndex);
			}
			
			MetaForm metaForm = MetaUtils.loadMetaForm(metaFactory, formKey);
			StringBuilder gridInfos = checkOneForm(formIndex,metaForm);

			if (gridInfos.length()>0) {
				// The project header is created only here, so a project with no findings gets no
				// file.
				StringBuilder projectResult = getProjectResult(projectKey);
				projectResult
					.append("## ")
					.append(formIndex)
					.append("、 ")
					.append("FormKey:")
					.append(formKey)
					.append("\n");
				projectResult.append(gridInfos);
				formIndex++;
				formIndexMap.put(projectKey, formIndex);
			}
		}
		
		generateFiles();
	}

	private static void generateFiles() throws Throwable {
		String path = "D:\\Work\\Document\\design\\detail\\BASIS\\产品升级\\表格\\6.表格树检查结果";
		File dir = new File(path);
		// listFiles returns null when the directory is missing or is not a directory, hence the
		// empty-array fallback; delete results are ignored and non-empty subdirectories stay.
		File[] oldFiles = dir.listFiles();
		for (File file : oldFiles != null ? oldFiles : new File[0]) {
			file.delete();
		}
		for (Map.Entry<String, StringBuilder> entry : result.entrySet()) {
			String projectKey = entry.getKey();
			// One UTF-8 file per project, named after the project key with a ".md" suffix.
			File projectFile = new File(path + File.separator + projectKey + ".md");
			FileUtils.writeStringToFile(projectFile,entry.getValue().toString(),"UTF-8");
		}
	}
	

	/**
	 * Builds one message line per grid that has a detail row, a non-empty table key and a row
	 * tree. A missing TreeType always yields a message, while TreeType "Common" yields one only
	 * when the bound table has all three tree columns. Returns an empty builder when nothing is
	 * found, which the caller uses to skip the form.
	 */
	private static StringBuilder checkOneForm(Integer formIndex,MetaForm metaForm) throws Throwable{
		
		StringBuilder gridInfos = new StringBuilder();
		HashMap<String, AbstractMetaObject> allUIComponents = metaForm.getAllUIComponents();
		
		for (Map.Entry<String, AbstractMetaObject> entry : allUIComponents.entrySet()) {
			AbstractMetaObject value = entry.getValue();
			if(value instanceof MetaComponent){
				MetaComponent component = (MetaComponent) value;
				
				// 217: grid control type
				if(component.getControlType() == 217){
					MetaGrid grid =(MetaGrid) component;
					
					MetaGridRow detailMetaRow =grid.getDetailMetaRow();
					if(detailMetaRow != null){
						MetaRowTree rowTree = detailMetaRow.getRowTree();
						
						String tableKey = grid.getTableKey();
						if(tableKey != null && tableKey.length()!= 0 && rowTree!= null){
								StringBuilder gridInfo = new StringBuilder();
								// Any TreeType other than null or "Common" produces no message.
								String treeType = rowTree.getAttribute("TreeType");
								if(treeType == null){
									gridInfo.append("GridKey:").append(grid.getKey()).append("配置了无效的RowTree节点，建议移除").append("\n");
									gridInfos.append(gridInfo);
								}else if(treeType.equalsIgnoreCase("Common")){
									// The table is looked up in the referenced data object when
									// the form's data source refers to one, otherwise in the
									// form's own tables.
									MetaDataSource dataSource = metaForm.getDataSource();
									MetaTable metaTable;
									if(dataSource.isRefObject()){
										String refObjectKey = dataSource.getRefObjectKey();
										MetaDataObject dataObject = metaFactory.getDataObject(refObjectKey);
										metaTable = dataObject.getMetaTable(tableKey);
									}else{
										metaTable = metaForm.getMetaTable(tableKey);
									}
									
									// The message appears only when all three tree columns exist
									// on the table; missing any one means no line.
									if(metaTable.containsKey("TreeRowLevel") && metaTable.containsKey("TreeRowIndex")&& metaTable.containsKey("ParentTreeRowIndex")){
										gridInfo.append("GridKey:").append(grid.getKey()).append(",").append("请确认数据加载时TreeRowIndex").append("和ParentTreeRowIndex").append("已经有正确的值").append("\n");
										gridInfos.append(gridInfo);
									}
									
								}
						}
					}
				}
			}
		}
		// The trailing blank line separates this form's block from the next form's heading in the
		// project report.
		if(gridInfos.length() > 0){
			gridInfos.append("\n");
		}
		return gridInfos;
	}
	
	/**
	 * Returns the project's builder, creating it with its title line on first use so the title is
	 * written exactly once per project.
	 */
	private static StringBuilder getProjectResult(String projectKey) {
		StringBuilder projectResult = result.get(projectKey);
		if (projectResult == null) {
			projectResult = new StringBuilder();
			projectResult.append("# ")
				.append(projectKey)
				.append("表格配置确认清单")
				.append("\n");
			result.put(projectKey, projectResult);
		}
		return projectResult;
	}

}
