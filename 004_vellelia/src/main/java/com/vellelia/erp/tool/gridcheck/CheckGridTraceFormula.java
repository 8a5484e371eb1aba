/*
 * Scans the forms of a loaded solution for grid controls and reports problems in their trace
 * definitions as markdown, one file per project; the appconfig project is skipped. startCheck
 * loads forms, checkOneForm finds the grids by control type, and checkGrid builds a two-column
 * findings table. getProjectResult gathers the text per project in the static result map, and
 * generateFiles writes it out. checkGrid compares each trace script with the grid's row
 * double-click script using getSimilarityRatio, an edit-distance score from 0 to 100.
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
import com.vellelia.yigo.meta.form.component.grid.MetaTrace;
import com.vellelia.yigo.meta.form.component.grid.MetaTraceCollection;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.FileUtils;

public class CheckGridTraceFormula {//单据表格 表格追溯事件检查
	private static IMetaFactory metaFactory = null;
	/**
	 * Per-project markdown. Only projects with at least one reported grid get an entry, and so a
	 * file.
	 */
	private static StringHashMap<StringBuilder> result = new StringHashMap<>();
	public static void main(String[] args) throws Throwable {
		startCheck();
	}
	
	public static void startCheck() throws Throwable {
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
			// Per-project numbering starts at 1 and advances only for forms that produce findings,
			// keeping form headings consecutive.
			Integer formIndex = formIndexMap.get(projectKey);
	        if (formIndex == null) {
	            formIndex = 1;
	            formIndexMap.put(projectKey, formIndex);
	        }
	        MetaForm metaForm = MetaUtils.loadMetaForm(metaFactory, formKey);
	        StringBuilder gridInfos = checkOneForm(formIndex, metaForm);
	        if(gridInfos.length() > 0) {
	        	StringBuilder projectResult = getProjectResult(projectKey);
	        	projectResult.append("## ").append(formIndex).append("、 FormKey:").append(formKey).append("\n");
	        	projectResult.append(gridInfos);
	        	formIndex = formIndex + 1;
				formIndexMap.put(projectKey, formIndex);
	        }
		}
		generateFiles();
	}

	private static void generateFiles() throws Throwable {
		String path = "D:\\Work\\Document\\design\\detail\\BASIS\\产品升级\\表格\\5.表格追溯事件检查结果";
		File dir = new File(path);
		// When the directory is missing, listFiles returns null and nothing is deleted. Otherwise
		// all direct entries are removed before the new files are written.
		File[] files = dir.listFiles();
		if(files != null) {
			for(File file : files) {
				file.delete();
			}
		}
		for(Map.Entry<String, StringBuilder> entry : result.entrySet()) {
			String projectKey = entry.getKey();
			File projectFile = new File(path + File.separator + projectKey + ".md");
			FileUtils.writeStringToFile(projectFile, entry.getValue().toString(), "UTF-8");
		}
	}
	
	private static StringBuilder checkOneForm(Integer formIndex, MetaForm metaForm) throws Throwable {
		StringBuilder gridInfos = new StringBuilder();
		int index = 1;
		HashMap<String, AbstractMetaObject> allUIComponents = metaForm.getAllUIComponents();
		for (Map.Entry<String, AbstractMetaObject> entry : allUIComponents.entrySet()) {
			AbstractMetaObject value = entry.getValue();
			if (!(value instanceof MetaComponent)) continue;
			MetaComponent metaComponent = (MetaComponent) value;
			//217: 表格控件类型
			if(metaComponent.getControlType() == 217) {
				MetaGrid metaGrid = (MetaGrid) metaComponent;
				StringBuilder gridInfo = checkGrid(metaGrid);
				// An empty builder means checkGrid found nothing, so the grid gets no heading.
				if(gridInfo.length() > 1) {
					gridInfos.append("### ").append(formIndex).append(".").append(index++).append(" ").append(metaGrid.getKey()).append("\n");
				    gridInfos.append(gridInfo);
				}
		    }
		}
		if(gridInfos.length() > 0) {
			gridInfos.append("\n");
		}
		return gridInfos;
	}
	
	private static StringBuilder getGridHeadInfo() {
		StringBuilder result = new StringBuilder();
		result.append("| 说明 |  处理方式 |").append("\n");
		result.append("| -------- | ------------ |").append("\n");
		return result;
	}
	
	/**
	 * Rows do not say which trace produced them, so two traces can add identical rows.
	 */
	private static StringBuilder checkGrid(MetaGrid metaGrid) {
		StringBuilder gridInfo = new StringBuilder();
		boolean isInit = false;
		
		MetaTraceCollection traceCollection = metaGrid.getTraceCollection();
		MetaBaseScript rowDblClickScript = metaGrid.getRowDblClick();
		// A missing or contentless double-click script becomes the empty string.
		// getSimilarityRatio returns 0 for it, so the similarity row appears only when the grid
		// has a double-click script.
		String rowDbClick = (rowDblClickScript != null && rowDblClickScript.getContent() != null) ? rowDblClickScript.getContent() : "";
		// A grid without a trace collection is not reported at all, unlike one whose collection is
		// empty.
		if(traceCollection == null) {
			return gridInfo;
		}
		// An empty collection gets one row and returns at once, since there is no trace to
		// inspect.
		if(traceCollection.size() == 0) {
			if(!isInit) {
				gridInfo = getGridHeadInfo();
				isInit = true;
			}
			gridInfo.append("|").append("TraceCollection下无定义").append("|").append("建议移除此节点").append("|").append("\n");
			return gridInfo;
		}
		for(MetaTrace metaTrace : traceCollection) {
			String content = metaTrace.getContent();
			if(content != null && content.length() != 0) {
				//检查Trace定义是否与双击相似
				float similarityRatio = getSimilarityRatio(content, rowDbClick);
				// The threshold is a percentage: 80 means the edit distance is at most a fifth of
				// the longer script's length.
				if(similarityRatio >= 80) {
					if(!isInit) {
						gridInfo = getGridHeadInfo();
						isInit = true;
					}
					gridInfo.append("|").append("Trace中定义和行双击定义较为相似").append("|").append("建议移除Trace").append("|").append("\n");
				}
				//明确Trace定义内容
				if(!content.contains("Open") && !content.contains("ShowModal")) {
					// Reached when the trace text contains neither keyword. Both contains tests
					// are case-sensitive, and this check runs even after the similarity row, so
					// one trace can add two rows.
					if(!isInit) {
						gridInfo = getGridHeadInfo();
						isInit = true;
					}
					gridInfo.append("|").append("明确Trace定义内容").append("|").append("不要将此属性当作按钮使用，建议规范掉").append("|").append("\n");
				}
			}else {
				// A trace with null or empty content is reported for removal instead of being
				// compared.
				if(!isInit) {
					gridInfo = getGridHeadInfo();
					isInit = true;
				}
				gridInfo.append("|").append("Trace无定义").append("|").append("建议移除此节点").append("|").append("\n");
			}
		}
		
		
		return gridInfo;
	}
	
	private static StringBuilder getProjectResult(String projectKey) {
		StringBuilder projectResult = result.get(projectKey);
		if (projectResult == null) {
			projectResult = new StringBuilder();
			projectResult.append("# ").append(projectKey).append("表格配置确认清单").append("\n");
			result.put(projectKey, projectResult);
		}
		return projectResult;
	}
	
	/**
	 * Computes Levenshtein distance with case-insensitive character matching, scaled to a
	 * percentage of the longer string. "Open" vs "open" gives distance 0 and 100; "abc" vs "abd"
	 * gives distance 1 and (1 - 1/3) * 100 ≈ 66.7. The table holds (n+1)*(m+1) ints, so memory
	 * grows with the product of the lengths.
	 */
	public static float getSimilarityRatio(String str, String target) {
		int n = str.length();
		int m = target.length();
		// If either string is empty the result is 0 and no division occurs; two empty strings also
		// give 0, not 100.
		if(n == 0 || m == 0) {
			return 0f;
		}
        int[][] d = new int[n + 1][m + 1];
        // 初始化第一行和第一列  
        for (int i = 0; i <= n; i++) {
            // Row and column 0 hold the cost of turning a prefix into the empty string, which
            // equals the prefix length.
            d[i][0] = i;
        }
        for (int j = 0; j <= m; j++) {
            d[0][j] = j;
        }
        // 动态规划求解  
        for (int i = 1; i <= n; i++) {
            char ch1 = str.charAt(i - 1);
            for (int j = 1; j <= m; j++) {
                // Characters that are equal after lowercasing cost 0, so differences in case are
                // ignored.
                char ch2 = target.charAt(j - 1);  
                // 如果两个字符相同，则无需操作  
                // 如果两个字符不同，则需要进行插入、删除或替换操作
                int temp = (ch1 == ch2 || Character.toLowerCase(ch1) == Character.toLowerCase(ch2)) ? 0 : 1;  
                // 取三种操作中的最小值  
                d[i][j] = Math.min(Math.min(d[i - 1][j] + 1, d[i][j - 1] + 1), d[i - 1][j - 1] + temp);  
            } 
        }  
        // d[n][m] never exceeds the longer length, so the result lies between 0 and 100.
        return (1 - (float) d[n][m] / Math.max(str.length(), target.length())) * 100F; 
    }

}
