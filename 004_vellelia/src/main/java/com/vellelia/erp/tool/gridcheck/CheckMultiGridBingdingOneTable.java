/*
 * Reports, per project, data tables that more than one grid binds to and grids whose detail row
 * has no TableKey, written as Markdown files. startCheck loads the solution into metaFactory and
 * walks all forms except those of the "appconfig" project. For each form, it takes checkOneForm's
 * lines and appends them under a numbered form heading. Forms without findings add nothing and use
 * no number. generateFiles then clears the output directory and writes each project's accumulated
 * text from the static result map.
 */
package com.vellelia.erp.tool.gridcheck;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.apache.commons.io.FileUtils;

public class CheckMultiGridBingdingOneTable {
	
	private static IMetaFactory metaFactory = null;
	
	/**
	 * Accumulates report text per project key across all forms; never cleared, so repeated runs in
	 * one JVM append.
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
			// Counts reporting forms per project; the number also prefixes each sub-item that
			// checkOneForm emits for that form.
			Integer formIndex = formIndexMap.get(projectKey);
			if(formIndex == null){
				formIndex = 1;
				formIndexMap.put(projectKey, formIndex);
			}
			
			MetaForm metaForm = MetaUtils.loadMetaForm(metaFactory, formKey);
			StringBuilder gridInfos = checkOneForm(formIndex,metaForm);

			if (gridInfos.length()>0) {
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
		String path = "D:\\Work\\Document\\design\\detail\\BASIS\\产品升级\\表格\\3.数据表被多个表格绑定检查结果";
		File dir = new File(path);
		// listFiles yields null for a missing directory, so deletion is skipped in that case;
		// delete failures are ignored.
		File[] oldFiles = dir.listFiles();
		if (oldFiles != null) {
			for (File file : oldFiles) {
				file.delete();
			}
		}
		for (Map.Entry<String, StringBuilder> entry : result.entrySet()) {
			String projectKey = entry.getKey();
			File projectFile = new File(path + File.separator + projectKey + ".md");
			FileUtils.writeStringToFile(projectFile,entry.getValue().toString(),"UTF-8");
		}
	}
	

	/**
	 * Groups grids by the TableKey attribute of their detail row, then emits one line per table
	 * bound by two or more grids and one per grid lacking that attribute. Grids without a detail
	 * row are ignored entirely.
	 */
	private static StringBuilder checkOneForm(Integer formIndex,MetaForm metaForm) throws Throwable{
		
		StringBuilder gridInfos = new StringBuilder();
		HashMap<String, AbstractMetaObject> allUIComponents = metaForm.getAllUIComponents();
		
		// Grid keys whose detail row has no TableKey attribute; a set, so a repeated key is
		// reported once.
		HashSet<String> noTableKeyGridSet = new HashSet<String>();
		
		// Table key to the set of grid keys bound to it; a set size above one means shared
		// binding.
		HashMap<String, HashSet<String>> tableKey2GridKeys = new HashMap<String, HashSet<String>>();
		
		
		for (Map.Entry<String, AbstractMetaObject> entry : allUIComponents.entrySet()) {
			AbstractMetaObject value = entry.getValue();
			if(value instanceof MetaComponent){
				MetaComponent component = (MetaComponent) value;
				
				// 217: grid control type
				if(component.getControlType() == 217){
					MetaGrid grid =(MetaGrid) component;
					String gridKey = grid.getAttribute("Key");
					MetaGridRow detailMetaRow =grid.getDetailMetaRow();
					if(detailMetaRow != null){
						
						// Read from the detail row's attribute rather than the grid, so only the
						// row-level binding counts here.
						String tableKey = detailMetaRow.getAttribute("TableKey");
						if(tableKey == null){
							noTableKeyGridSet.add(gridKey);
							// Skips the grouping step for this grid and moves to the next
							// component.
							continue;
						}
						HashSet<String> gridKeySet = tableKey2GridKeys.get(tableKey);
						if(gridKeySet == null){
							gridKeySet = new HashSet<String>();
							tableKey2GridKeys.put(tableKey, gridKeySet);
						}
						gridKeySet.add(gridKey);
					}
				}
			}
		}
		
		// One counter runs through both loops, so numbering continues. With formIndex 2, two
		// shared tables and one unbound grid give 2.1, 2.2 and 2.3. The order follows hash
		// iteration, so which table gets which number is not fixed.
		int index = 1;
		for (Map.Entry<String, HashSet<String>> entry : tableKey2GridKeys.entrySet()) {
			HashSet<String> value = entry.getValue();
			String tableKey = entry.getKey();
			if(value.size()>1){
				gridInfos.append("### ").append(formIndex).append(".").append(index++).append(" ").append(tableKey).append("被多个表格绑定,请修正").append("\n");
			}
		}
		
		for (String gridKey : noTableKeyGridSet) {
			gridInfos.append("### ").append(formIndex).append(".").append(index++).append(" ").append(gridKey).append("没有绑定数据表,请确认是否使用正确。如使用正确请忽略").append("\n");
		}
		
		// A trailing blank line separates this form's items from the next form heading.
		if(gridInfos.length() > 0){
			gridInfos.append("\n");
		}
		return gridInfos;
	}
	
	/**
	 * Lazily creates the project's builder with its title line, so each project's title appears
	 * once.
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
