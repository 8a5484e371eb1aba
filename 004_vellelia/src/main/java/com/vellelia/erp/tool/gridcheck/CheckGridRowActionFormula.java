/*
 * Scans the forms of a loaded solution for grid controls and reports problems with their six
 * row-event scripts as markdown, one file per project; forms of the appconfig project are skipped.
 * startCheck loads the metadata factory and walks the form list, passing each form to
 * checkOneForm, which finds the grid components and hands each one to checkGrid. Non-empty results
 * go under a numbered form heading into the static result map, through getProjectResult.
 * generateFiles then empties the output directory and writes the map out. result is never cleared,
 * so a second startCheck call in the same process appends to the text of the first run.
 */
package com.vellelia.erp.tool.gridcheck;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.FileUtils;

public class CheckGridRowActionFormula {//单据表格 表格行事件公式检查 FocusRowChanged RowClick  RowDelete RowInsert  OnRowDelete RowDblClick
	/**
	 * Assigned in startCheck and used there to list and load forms; it stays null until then.
	 */
	private static IMetaFactory metaFactory = null;
	/**
	 * Maps each project key to its markdown document. getProjectResult creates an entry on a
	 * project's first reported form, startCheck appends to it, and generateFiles writes each entry
	 * to its own file, so projects without findings get no file.
	 */
	private static StringHashMap<StringBuilder> result = new StringHashMap<>();
	public static void main(String[] args) throws Throwable {
		startCheck();
	}
	
	public static void startCheck() throws Throwable {
		// Only the first path returned is used as the solution to load.
		String solutionPath = MetaUtils.getSolutionPathFromProgramArgs(null)[0];
		metaFactory = MetaUtils.loadSolution(solutionPath);
		MetaFormList metaFormList = metaFactory.getMetaFormList();
		HashMap<String, Integer> formIndexMap = new HashMap<>();
		for (MetaFormProfile metaFormProfile : metaFormList) {
			String formKey = metaFormProfile.getKey();
			String projectKey = metaFormProfile.getProject().getKey();
			if (projectKey.equalsIgnoreCase("appconfig")) {
	            continue;
	        }
			// formIndexMap holds, per project, the number the next reported form will get. It
			// starts at 1 and advances only when a form has findings, so headings stay
			// consecutive: if a project's forms X, Y and Z have findings only in Y and Z, these
			// are numbered 1 and 2.
			Integer formIndex = formIndexMap.get(projectKey);
	        if (formIndex == null) {
	            formIndex = 1;
	            formIndexMap.put(projectKey, formIndex);
	        }
	        MetaForm metaForm = MetaUtils.loadMetaForm(metaFactory, formKey);
	        // formIndex is passed in so grid headings are numbered under their form, e.g. 2.1 and
	        // 2.2 under form 2.
	        StringBuilder gridInfos = checkOneForm(formIndex, metaForm);
	        if(gridInfos.length() > 0) {
	        	// getProjectResult writes the project heading on first use, so the form heading
	        	// always follows it.
	        	StringBuilder projectResult = getProjectResult(projectKey);
	        	projectResult.append("## ").append(formIndex).append("、 FormKey:").append(formKey).append("\n");
	        	projectResult.append(gridInfos);
	        	formIndex = formIndex + 1;
				formIndexMap.put(projectKey, formIndex);
	        }
		}
		// Files are written only after every form is checked, because a project's text is complete
		// only then.
		generateFiles();
	}

	private static void generateFiles() throws Throwable {
		String path = "D:\\Work\\Document\\design\\detail\\BASIS\\产品升级\\表格\\4.表格行事件检查结果";
		File dir = new File(path);
		// listFiles returns null when the path does not exist or is not a directory, and then
		// nothing is deleted. Otherwise every direct entry is removed, so projects that no longer
		// have findings leave no stale file; File.delete does not remove a non-empty subdirectory.
		File[] files = dir.listFiles();
		if(files != null) {
			for(File file : files) {
				file.delete();
			}
		}
		for(Map.Entry<String, StringBuilder> entry : result.entrySet()) {
			String projectKey = entry.getKey();
			// The file name is the project key plus .md, and the content is written as UTF-8.
			File projectFile = new File(path + File.separator + projectKey + ".md");
			FileUtils.writeStringToFile(projectFile, entry.getValue().toString(), "UTF-8");
		}
	}
	
	/**
	 * Returns an empty builder when no grid in the form has findings, which startCheck uses to
	 * skip the form.
	 */
	private static StringBuilder checkOneForm(Integer formIndex, MetaForm metaForm) throws Throwable {
		StringBuilder gridInfos = new StringBuilder();
		// Counts only the grids that are reported, starting at 1 for each form.
		int index = 1;
		HashMap<String, AbstractMetaObject> allUIComponents = metaForm.getAllUIComponents();
		for (Map.Entry<String, AbstractMetaObject> entry : allUIComponents.entrySet()) {
			AbstractMetaObject value = entry.getValue();
			// Only MetaComponent entries have a control type, so other UI objects are passed over.
			if (!(value instanceof MetaComponent)) continue;
			MetaComponent metaComponent = (MetaComponent) value;
			//217: 表格控件类型
			if(metaComponent.getControlType() == 217) {
				// The cast requires every component of control type 217 to be a MetaGrid, or it
				// throws ClassCastException.
				MetaGrid metaGrid = (MetaGrid) metaComponent;
				StringBuilder gridInfo = checkGrid(metaGrid);
				// checkGrid returns an empty builder when nothing is found and a header-led table
				// otherwise, so this test tells the two apart.
				if(gridInfo.length() > 1) {
					gridInfos.append("### ").append(formIndex).append(".").append(index++).append(" ").append(metaGrid.getKey()).append("\n");
				    gridInfos.append(gridInfo);
				}
		    }
		}
		if(gridInfos.length() > 0) {
			// A blank line closes the form's block before the next markdown heading.
			gridInfos.append("\n");
		}
		return gridInfos;
	}
	
	/**
	 * Each call builds a new header, so each grid's table gets its own three-column heading.
	 */
	private static StringBuilder getGridHeadInfo() {
		StringBuilder result = new StringBuilder();
		result.append("| 事件类型 | 说明 |  处理方式 |").append("\n");
		result.append("| ---- | -------- | ------------ |").append("\n");
		return result;
	}
	
	/**
	 * Builds a markdown table of findings for the six row events. A null script means the event is
	 * not defined and is skipped; a defined but empty script, and one containing com.vellelia.,
	 * are reported.
	 */
	private static StringBuilder checkGrid(MetaGrid metaGrid) {
		// Returned empty when no event adds a row.
		StringBuilder gridInfo = new StringBuilder();
		MetaBaseScript focusRowChanged = metaGrid.getFocusRowChanged();
		MetaBaseScript rowClick = metaGrid.getRowClick();
		MetaBaseScript rowDblClick = metaGrid.getRowDblClick();
		MetaBaseScript onRowDelete = metaGrid.getOnRowDelete();
		MetaBaseScript rowDelete = metaGrid.getRowDelete();
		MetaBaseScript rowInsert = metaGrid.getRowInsert();
		
		// The first finding replaces the empty builder with a header; isInit then stops further
		// replacement, so the header appears once however many rows follow.
		boolean isInit = false;
		//FocusRowChanged
		if(focusRowChanged != null) {
			String content = focusRowChanged.getContent();
			// An empty script gets the removal row and the prefix test is skipped, so these two
			// checks add at most one row per event.
			if(content == null || content.length() == 0) {
				if(!isInit) {
					gridInfo = getGridHeadInfo();
					isInit = true;
				}
				gridInfo.append("|").append("FocusRowChanged").append("|").append("空定义").append("|").append("建议移除FocusRowChanged节点").append("|").append("\n");
			}else if(content.contains("com.vellelia.")) {
				// Reached only for a non-empty script; the test is a case-sensitive substring
				// match on the package-prefix literal.
				if(!isInit) {
					gridInfo = getGridHeadInfo();
					isInit = true;
				}
				gridInfo.append("|").append("FocusRowChanged").append("|").append("不应出现com.vellelia.").append("|").append("建议用宏公式包装一下").append("|").append("\n");
			}
		}
		//RowClick
		if(rowClick != null) {
			String content = rowClick.getContent();
			if(content == null || content.length() == 0) {
				if(!isInit) {
					gridInfo = getGridHeadInfo();
					isInit = true;
				}
				gridInfo.append("|").append("RowClick").append("|").append("空定义").append("|").append("建议移除RowClick节点").append("|").append("\n");
			}else if(content.contains("com.vellelia.")) {
				if(!isInit) {
					gridInfo = getGridHeadInfo();
					isInit = true;
				}
				gridInfo.append("|").append("RowClick").append("|").append("不应出现com.vellelia.").append("|").append("建议用宏公式包装一下").append("|").append("\n");
			}
		}
		//RowDblClick
		if(rowDblClick != null) {
			String content = rowDblClick.getContent();
			if(content == null || content.length() == 0) {
				if(!isInit) {
					gridInfo = getGridHeadInfo();
					isInit = true;
				}
				gridInfo.append("|").append("RowDblClick").append("|").append("空定义").append("|").append("建议移除RowDblClick节点").append("|").append("\n");
			}else if(content.contains("com.vellelia.")) {
				if(!isInit) {
					gridInfo = getGridHeadInfo();
					isInit = true;
				}
				gridInfo.append("|").append("RowDblClick").append("|").append("不应出现com.vellelia.").append("|").append("建议用宏公式包装一下").append("|").append("\n");
			}
		}
		//onRowDelete
		if(onRowDelete != null) {
			String content = onRowDelete.getContent();
			if(content == null || content.length() == 0) {
				if(!isInit) {
					gridInfo = getGridHeadInfo();
					isInit = true;
				}
				gridInfo.append("|").append("OnRowDelete").append("|").append("空定义").append("|").append("建议移除OnRowDelete节点").append("|").append("\n");
			}else if(content.contains("com.vellelia.")) {
				if(!isInit) {
					gridInfo = getGridHeadInfo();
					isInit = true;
				}
				gridInfo.append("|").append("OnRowDelete").append("|").append("不应出现com.vellelia.").append("|").append("建议用宏公式包装一下").append("|").append("\n");
			}
		}
		//RowDelete
		if(rowDelete != null) {
			String content = rowDelete.getContent();
			if(content == null || content.length() == 0) {
				if(!isInit) {
					gridInfo = getGridHeadInfo();
					isInit = true;
				}
				gridInfo.append("|").append("RowDelete").append("|").append("空定义").append("|").append("建议移除RowDelete节点").append("|").append("\n");
			}else {
				if(content.contains("com.vellelia.")) {
					if(!isInit) {
						gridInfo = getGridHeadInfo();
						isInit = true;
					}
					gridInfo.append("|").append("RowDelete").append("|").append("不应出现com.vellelia.").append("|").append("建议用宏公式包装一下").append("|").append("\n");
				}
				// Any non-empty RowDelete script gets this reminder row, after the prefix row when
				// that also matched, so this event can add two rows.
				if(!isInit) {
					gridInfo = getGridHeadInfo();
					isInit = true;
				}
				gridInfo.append("|").append("RowDelete").append("|").append("RowDelete是行删除后事件").append("|").append("请确认用法是否正确，执行这段公式时行已经没了").append("|").append("\n");
			}
		}
		//RowInsert
		if(rowInsert != null) {
			String content = rowInsert.getContent();
			if(content == null || content.length() == 0) {
				if(!isInit) {
					gridInfo = getGridHeadInfo();
					isInit = true;
				}
				gridInfo.append("|").append("RowInsert").append("|").append("空定义").append("|").append("建议移除RowInsert节点").append("|").append("\n");
			}else {
				if(content.contains("com.vellelia.")) {
					if(!isInit) {
						gridInfo = getGridHeadInfo();
						isInit = true;
					}
					gridInfo.append("|").append("RowInsert").append("|").append("不应出现com.vellelia.").append("|").append("建议用宏公式包装一下").append("|").append("\n");
				}
				// As with RowDelete, any non-empty RowInsert script gets this reminder, possibly
				// after a prefix row.
				if(!isInit) {
					gridInfo = getGridHeadInfo();
					isInit = true;
				}
				gridInfo.append("|").append("RowInsert").append("|").append("行新增事件").append("|").append("请确认用法是否正确，服务端新增行不会执行此公式").append("|").append("\n");
			}
		}
		
		return gridInfo;
	}
	
	/**
	 * The first call for a project creates its document with the top-level heading; later calls
	 * return the same builder, so its content grows across forms.
	 */
	private static StringBuilder getProjectResult(String projectKey) {
		StringBuilder projectResult = result.get(projectKey);
		if (projectResult == null) {
			projectResult = new StringBuilder();
			projectResult.append("# ").append(projectKey).append("表格配置确认清单").append("\n");
			result.put(projectKey, projectResult);
		}
		return projectResult;
	}

}
