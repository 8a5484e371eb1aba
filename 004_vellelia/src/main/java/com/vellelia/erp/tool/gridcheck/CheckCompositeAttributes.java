/*
 * Scans every form of a loaded solution, outside the appconfig project, for grid attributes that
 * are set in combinations where they have no effect, and writes the findings as one Markdown
 * report per project. startCheck loads each form and passes it to checkOneForm, which runs
 * chekGrid on each grid component, and chekGrid concatenates the separate attribute checks.
 * Findings collect in the static result map keyed by project, and generateFiles writes that map
 * out once every form has been processed.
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
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRowCollection;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.io.FileUtils;

/**
 * 检测指定方案中，表格组合属性的情况
 *
 */
public class CheckCompositeAttributes {
	private static IMetaFactory metaFactory = null;

	// 检查结果 项目key -> KEY:项目key,VALUE:检测结果
	private static StringHashMap<StringBuilder> result = new StringHashMap<StringBuilder>();

	public static void main(String[] args) throws Throwable {
		startCheck();
	}

	public static void startCheck() throws Throwable {
		metaFactory = MetaUtils.loadSolution(MetaUtils.getSolutionPathFromProgramArgs(null));

		MetaFormList metaFormList = metaFactory.getMetaFormList();
		// 项目key -> KEY:项目key,VALUE:序号
		HashMap<String, Integer> formIndexMap = new HashMap<String, Integer>();
		// formIndexMap numbers only the forms that have findings, separately per project: if a
		// project's forms f1, f2 and f3 give findings only for f2 and f3, those appear as "## 1、"
		// and "## 2、", and f1 leaves the counter at 1.
		for (MetaFormProfile metaFormProfile : metaFormList) {
			// 表单基本信息
			String formKey = metaFormProfile.getKey();
			String projectKey = metaFormProfile.getProject().getKey();
			// 跳过系统项目
			if (projectKey.equalsIgnoreCase("appconfig")) {
				continue;
			}

			// 计数
			Integer formIndex = formIndexMap.get(projectKey);
			if (formIndex == null) {
				formIndex = 1;
				formIndexMap.put(projectKey, formIndex);
			}

			// 载入表单Meta
			MetaForm metaForm = MetaUtils.loadMetaForm(metaFactory, formKey);
			// 检查当前表单
			StringBuilder gridInfos = CheckCompositeAttributes.checkOneForm(formIndex, metaForm);
			// 打印有问题的表单
			if (gridInfos.length() > 0) {
				// The project's builder and its "# " title are created on first use, so a project
				// with no findings gets neither a title nor a file.
				StringBuilder projectResult = getProjectResult(projectKey);
				projectResult.append("## ").append(formIndex).append("、 FormKey:").append(formKey).append("\n");
				projectResult.append(gridInfos);

				formIndex++;
				// Integer cannot be changed in place, so the incremented value must be put back
				// for the next form of the same project to see it.
				formIndexMap.put(projectKey, formIndex);
			}

		}

		generateFiles();
	}

	/**
	 * 生成表格结果文件
	 */
	private static void generateFiles() throws Throwable {
		// 目标路径
		String path = "D:\\Work\\Document\\design\\detail\\BASIS\\产品升级\\表格\\2.表格组合属性检查结果";

		File dir = new File(path);
		// 删除文件
		File[] files = dir.listFiles();
		// listFiles returns null when the path does not exist or is not a directory, and in that
		// case the delete step is skipped.
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}

		// 写入文件
		// 项目key -> KEY:项目key,VALUE:检测结果
		Map.Entry<String, StringBuilder> entry = null;
		Iterator<Map.Entry<String, StringBuilder>> iterator = result.entrySet().iterator();
		while (iterator.hasNext()) {
			entry = iterator.next();
			String projectKey = entry.getKey();

			// Each project's report goes to its project key plus ".md" in the target directory,
			// written as UTF-8.
			File projectFile = new File(new StringBuilder(path).append(File.separator).append(projectKey).append(".md")
					.toString());
			FileUtils.writeStringToFile(projectFile, entry.getValue().toString(), "UTF-8");
		}

	}

	/**
	 * 检测一个表单
	 * 
	 * @param formIndex
	 *            表序号
	 * @return 有问题的表格结果,如果正常返回 ""
	 */
	private static StringBuilder checkOneForm(Integer formIndex, MetaForm metaForm) throws Throwable {
		StringBuilder gridInfos = new StringBuilder();
		// 计数
		int index = 1;
		// 获得表单所有UI控件
		HashMap<String, AbstractMetaObject> allUIComponents = metaForm.getAllUIComponents();
		// getAllUIComponents returns a HashMap, so grids are numbered in the map's iteration
		// order, not in layout order.
		for (Map.Entry<String, AbstractMetaObject> entry : allUIComponents.entrySet()) {
			// 获得MetaObject
			AbstractMetaObject value = entry.getValue();
			if (value instanceof MetaComponent) {
				// 获得控件
				MetaComponent component = (MetaComponent) value;
				// 是否是表格(217为表格控件类型)
				if (component.getControlType() == 217) {
					MetaGrid grid = (MetaGrid) component;
					// 检查表格
					StringBuilder gridInfo = chekGrid(grid);
					if (gridInfo.length() > 0) {
						// Grid headings are numbered inside the form's number, so the second
						// flagged grid of form 3 becomes "### 3.2、". index advances only for
						// flagged grids.
						gridInfos.append("### ").append(formIndex).append(".").append(index++).append("、 GridKey:")
								.append(grid.getKey()).append("\n");
						gridInfos.append(gridInfo);
					}
				}

			}
		}
		if (gridInfos.length() > 0) {
			gridInfos.append("\n");
		}
		return gridInfos;
	}

	/**
	 * 检测一个表格
	 * 
	 * @param grid
	 *            表格对象
	 * @return 有问题的表属性,如果正常返回""
	 */
	private static StringBuilder chekGrid(MetaGrid grid) throws Throwable {
		// Each check returns an empty builder when it finds nothing, and otherwise its messages
		// followed by a blank line. The sum is therefore empty only when every check passes, and
		// messages appear in this call order.
		StringBuilder gridInfo = new StringBuilder();
		// 检查分页行为
		StringBuilder gridPageLoadType = checkPageLoadType(grid);
		gridInfo.append(gridPageLoadType);
		// 检查分组行配置
		StringBuilder gridGroupKeyInfo = checkGroupKey(grid);
		gridInfo.append(gridGroupKeyInfo);
		// 检查合并单元格配置
		StringBuilder gridIsMergedHeadInfo = checkIsMergedHead(grid);
		gridInfo.append(gridIsMergedHeadInfo);
		// 检查单选复选行为
		StringBuilder gridIsSelectInfo = checkIsSelect(grid);
		gridInfo.append(gridIsSelectInfo);
		// 检查合并单元格功能
		StringBuilder gridMergeInfo = checkMerge(grid);
		gridInfo.append(gridMergeInfo);

		return gridInfo;
	}

	/**
	 * 检查合并单元格功能
	 * 
	 * @param grid
	 *            表格对象
	 * @return 有问题的合并单元格功能,如果正常返回""
	 */
	private static StringBuilder checkMerge(MetaGrid grid) {
		StringBuilder result = new StringBuilder();

		// 检查合并单元格功能:仅配置 Merge=true 时生效

		// 获得行集合
		MetaGridRowCollection rowCollection = grid.getRowCollection();
		// Every cell of every row is tested and the loop never stops early, so each offending cell
		// adds its own identical line: three such cells give three lines.
		for (MetaGridRow gridRow : rowCollection) {
			// 获得单元格集合
			for (MetaGridCell gridCell : gridRow) {
				// 合并属性
				String merge = gridCell.getAttribute("Merge");
				// 合并分组属性
				String mergeGroup = gridCell.getAttribute("MergeGroup");
				// 配置不生效，只有Merge=true时生效
				if (!"true".equalsIgnoreCase(merge) && mergeGroup != null) {
					// A cell is flagged when MergeGroup is present and Merge is anything other
					// than "true" in any case, including absent. Merge missing with MergeGroup set
					// is flagged, while Merge="TRUE" is not.
					result.append("MergeGroup属性配置不正确：仅Merge=\"true\"时才生效").append("\n");
				}
			}
		}

		if (result.length() > 0) {
			result.append("\n");
		}
		return result;
	}

	/**
	 * 检查单选复选行为
	 * 
	 * @param grid
	 *            表格对象
	 * @return 有问题的单选复选行为,如果正常返回""
	 */
	private static StringBuilder checkIsSelect(MetaGrid grid) {
		StringBuilder result = new StringBuilder();

		// 检查单选复选行为:无法从字面上正常判断IsSelect属性和SingleSelect属性是否存在矛盾
		MetaGridRowCollection rowCollection = grid.getRowCollection();
		for (MetaGridRow gridRow : rowCollection) {
			for (MetaGridCell gridCell : gridRow) {
				gridCell.getAttribute("IsSelect");
				gridCell.getAttribute("SingleSelect");
			}
			if (result.length() > 0) {
				break;
			}
		}

		if (result.length() > 0) {
			result.append("\n");
		}
		return result;
	}

	/**
	 * 检查合并单元格配置
	 * 
	 * @param grid
	 *            表格对象
	 * @return 有问题的合并单元格配置,如果正常返回""
	 */
	private static StringBuilder checkIsMergedHead(MetaGrid grid) {
		// Reports at most one line per grid: the inner break leaves the cell loop at the first
		// offending cell, and the length test after it then leaves the row loop.
		StringBuilder result = new StringBuilder();
		// 获得行集合
		MetaGridRowCollection rowCollection = grid.getRowCollection();
		for (MetaGridRow gridRow : rowCollection) {
			// 获得单元格集合
			for (MetaGridCell gridCell : gridRow) {
				// 合并属性
				String isMergedHead = gridCell.getAttribute("IsMergedHead");
				// 合并行数
				String mergedRowSpan = gridCell.getAttribute("MergedRowSpan");
				// 合并列数
				String mergedColumnSpan = gridCell.getAttribute("MergedColumnSpan");
				// 配置不生效，只有IsMergedHead=true时生效
				if (isMergedHead == null && (mergedRowSpan != null || mergedColumnSpan != null)) {
					// Only an absent IsMergedHead counts as unset, and either span attribute on
					// its own is enough to flag the cell.
					result.append("表格合并单元格属性配置不正确：MergedRowSpan和MergedColumnSpan仅在IsMergedHead配置时生效").append("\n");
					break;
				}
			}
			if (result.length() > 0) {
				break;
			}
		}
		if (result.length() > 0) {
			result.append("\n");
		}
		return result;
	}

	/**
	 * 检查分组行配置
	 * 
	 * @param grid
	 *            表格对象
	 * @return 有问题的分组行配置,如果正常返回""
	 */
	private static StringBuilder checkGroupKey(MetaGrid grid) {
		StringBuilder result = new StringBuilder();

		// 获得明细行
		MetaGridRow detailMetaRow = grid.getDetailMetaRow();
		if (detailMetaRow == null) {
			return result;
		}

		// 获得明细行的单元格集合，判断明细行是否有分组
		boolean cellHashCellGroupType = false;
		for (MetaGridCell gridCell : detailMetaRow) {
			// The flag is reassigned for each cell and the loop breaks once it is true, so it ends
			// true exactly when some detail cell has CellGroupType.
			cellHashCellGroupType = gridCell.getAttribute("CellGroupType") != null;
			if (cellHashCellGroupType) {
				break;
			}
		}

		// 判断grid是否有分组行
		MetaGridRowCollection rowCollection = grid.getRowCollection();
		boolean hasGroupRow = false;
		for (MetaGridRow gridRow : rowCollection) {
			if (gridRow == detailMetaRow) {
				continue;
			}
			String rowType = gridRow.getAttribute("RowType");
			if (rowType != null && rowType.equalsIgnoreCase("Group")) {
				hasGroupRow = true;
				break;
			}
		}

		// 分组行和 CellGroupType 只配置了其中一个
		if ((cellHashCellGroupType && !hasGroupRow) || (!cellHashCellGroupType && hasGroupRow)) {
			result.append("表格分组行配置不正确：缺失分组行或单元格未配置CellGroupType").append("\n");
		}

		if (result.length() > 0) {
			result.append("\n");
		}
		return result;
	}

	/**
	 * 对表格配置的分页行为进行校验
	 * 
	 * @param grid
	 *            表格对象
	 * @return 分页行为的异常配置结果
	 */
	private static StringBuilder checkPageLoadType(MetaGrid grid) {
		StringBuilder result = new StringBuilder();
		// 获得分页属性
		String pageLoadType = grid.getAttribute("PageLoadType");
		String pageRowCount = grid.getAttribute("PageRowCount");
		String pageIndicatorCount = grid.getAttribute("PageIndicatorCount");
		String rowRange = grid.getAttribute("RowRange");

		// 未配置分页却配置了相关属性
		if (pageLoadType == null && (pageRowCount != null || pageIndicatorCount != null || rowRange != null)) {
			result.append("表格未配置分页，请确认PageRowCount、PageIndicatorCount、RowRange是否合理").append("\n");
		}

		if (result.length() > 0) {
			result.append("\n");
		}
		return result;
	}

	/**
	 * 获得项目结果对象
	 * 
	 * @param projectKey
	 *            项目key
	 * @return 项目结果对象
	 */
	private static StringBuilder getProjectResult(String projectKey) {
		// Later flagged forms of the same project get the stored builder back, so they append
		// beneath the same title.
		StringBuilder projectResult = result.get(projectKey);
		if (projectResult == null) {
			projectResult = new StringBuilder();
			projectResult.append("# ").append(projectKey).append("表格配置确认清单").append("\n");
			result.put(projectKey, projectResult);
		}
		return projectResult;
	}
}
