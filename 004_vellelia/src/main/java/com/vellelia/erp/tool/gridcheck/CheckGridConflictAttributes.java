/*
 * Scans every form of a loaded solution, outside the appconfig project, for grids that combine
 * paging with column expansion, a tree, a total row or row grouping, or that set NewEmptyRow while
 * inserting is not allowed. The driver loop, per-project numbering, getProjectResult and
 * generateFiles work as in the composite-attribute check, collecting findings in the static result
 * map and writing them once every form is done. checkOneForm turns each form's conflicts into a
 * Markdown table with one row per conflict.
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

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.io.FileUtils;

/**
 * 检测指定方案中，单据下表格属性的情况
 *
 */
public class CheckGridConflictAttributes {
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
			StringBuilder gridInfos = CheckGridConflictAttributes.checkOneForm(formIndex, metaForm);
			// 打印有问题的表单
			if (gridInfos.length() > 0) {
				StringBuilder projectResult = getProjectResult(projectKey);
				projectResult.append("## ").append(formIndex).append("、 FormKey:").append(formKey).append("\n");
				projectResult.append(gridInfos);

				// Only forms with findings advance the project's counter, so reported forms are
				// numbered 1, 2, 3 without gaps. The Integer is put back because it cannot be
				// changed in place.
				formIndex++;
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
		String path = "D:\\Work\\Document\\design\\detail\\BASIS\\产品升级\\表格\\7.属性冲突检查结果";

		File dir = new File(path);
		// 删除文件
		File[] files = dir.listFiles();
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

			File projectFile = new File(new StringBuilder(path).append(File.separator).append(projectKey).append(".md")
					.toString());
			FileUtils.writeStringToFile(projectFile, entry.getValue().toString(), "UTF-8");
		}

	}

	/**
	 * 获得有问题表格head信息
	 * 
	 * @return 表头信息
	 */
	private static StringBuilder getGridHeadInfo() {
		StringBuilder result = new StringBuilder();

		// The separator row after the header makes the following lines render as a three-column
		// Markdown table: grid key, description and handling.
		result.append("| 表格标识").append(" | 说明").append(" | 处理方式").append(" |").append("\n");
		result.append("| ----").append(" | --------").append(" | ------------").append(" |").append("\n");

		return result;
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
		// 获得表单所有UI控件
		HashMap<String, AbstractMetaObject> allUIComponents = metaForm.getAllUIComponents();
		StringBuilder gridHeadInfo = new StringBuilder();
		// The table header is created only at the first conflict found in the form. A form without
		// conflicts leaves gridHeadInfo empty and returns an empty builder.
		boolean isInit = false;
		for (Map.Entry<String, AbstractMetaObject> entry : allUIComponents.entrySet()) {
			// 获得MetaObject
			AbstractMetaObject value = entry.getValue();
			if (value instanceof MetaComponent) {
				// 获得控件
				MetaComponent component = (MetaComponent) value;
				// 是否是表格(217为表格控件类型)
				if (component.getControlType() == 217) {
					MetaGrid grid = (MetaGrid) component;

					// 分页配置
					String pageLoadType = grid.getAttribute("PageLoadType");
					// Paging counts as configured only when PageLoadType is present and non-empty,
					// and every check below except the insert check needs it.
					boolean hasPageLoadType = (pageLoadType != null && pageLoadType.length() > 0);

					// 列扩展
					boolean hasColumnExpand = grid.hasColumnExpand();
					// Each rule is tested on its own, so one grid can add several rows to the
					// table, each starting with its key.
					if (hasPageLoadType && hasColumnExpand) {

						if (!isInit) {
							gridHeadInfo = getGridHeadInfo();
							isInit = true;
						}

						gridHeadInfo.append("|").append(grid.getKey()).append("|").append("表格不允许同时配置分页和列扩展").append("|")
								.append("请确认配置").append("|").append("\n");
					}

					// 表格树
					boolean hasTree = grid.hasTree();
					if (hasPageLoadType && hasTree) {
						if (!isInit) {
							gridHeadInfo = getGridHeadInfo();
							isInit = true;
						}

						gridHeadInfo.append("|").append(grid.getKey()).append("|").append("表格不允许同时配置分页和表格树").append("|")
								.append("请确认配置").append("|").append("\n");
					}

					// 分组汇总
					boolean hasTotalRow = grid.hasTotalRow();
					boolean hasRowGroup = grid.hasRowGroup();
					// A total row or a row group alone is enough to conflict with paging, and
					// having both still produces only one row.
					if (hasPageLoadType && (hasTotalRow || hasRowGroup)) {
						if (!isInit) {
							gridHeadInfo = getGridHeadInfo();
							isInit = true;
						}

						gridHeadInfo.append("|").append(grid.getKey()).append("|").append("表格不允许同时配置分页和分组汇总").append("|")
								.append("请确认配置").append("|").append("\n");
					}

					// CanInsert 和 NewEmptyRow 的值冲突

					Boolean canInsert = grid.canInsert();
					String newEmptyRow = grid.getNewEmptyRow();
					// The conflict needs all three: CanInsert false, the option string not
					// containing "insert" anywhere, and NewEmptyRow equal to "true" ignoring case.
					// For example, CanInsert false with an option string that includes "insert" is
					// not reported.
					if (!canInsert && grid.getOption().indexOf("insert") < 0 && newEmptyRow.equalsIgnoreCase("true")) {
						if (!isInit) {
							gridHeadInfo = getGridHeadInfo();
							isInit = true;
						}

						gridHeadInfo.append("|").append(grid.getKey()).append("|")
								.append("CanInsert属性和NewEmptyRow属性值冲突").append("|")
								.append("建议配置NewEmptyRow=\"false\" 或 修改CanInsert=\"true\"").append("|").append("\n");
					}

				}

			}
		}

		if (gridHeadInfo.length() > 0) {
			gridInfos.append(gridHeadInfo);
		}

		if (gridInfos.length() > 0) {
			// The trailing blank line ends the table before the next "## " form heading is
			// appended.
			gridInfos.append("\n");
		}
		return gridInfos;
	}

	/**
	 * 获得项目结果对象
	 * 
	 * @param projectKey
	 *            项目key
	 * @return 项目结果对象
	 */
	private static StringBuilder getProjectResult(String projectKey) {
		// Creates the project's titled builder on first use and stores it in the shared result
		// map, so later forms of the same project append beneath the same title.
		StringBuilder projectResult = result.get(projectKey);
		if (projectResult == null) {
			projectResult = new StringBuilder();
			projectResult.append("# ").append(projectKey).append("表格配置确认清单").append("\n");
			result.put(projectKey, projectResult);
		}
		return projectResult;
	}
}
