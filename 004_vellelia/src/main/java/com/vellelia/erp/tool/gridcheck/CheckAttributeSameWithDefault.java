/*
 * Checks the grid controls of every form in a loaded solution and writes one Markdown report per
 * project into a fixed output directory. startCheck loads the solution, walks the form list, and
 * passes each form to checkOneForm. That method finds the grids and hands each one to chekGrid.
 * chekGrid runs three checks in a fixed order: values equal to a default, values that look
 * useless, and attributes no known property accepts. Each check compares row, column, cell and
 * grid attributes against the four static default maps at the end of the class. Findings are added
 * to the shared result map, and generateFiles writes that map to disk only after all forms are
 * done.
 */
package com.vellelia.erp.tool.gridcheck;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yigo.common.def.CellType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumnCollection;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRowCollection;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.io.FileUtils;

/**
 * Runs as a single-pass command-line tool through static state, so each JVM run should call
 * startCheck once; a second call in the same JVM would add to the report text already held in
 * result.
 */
public class CheckAttributeSameWithDefault {
	/**
	 * Assigned by startCheck from the loaded solution and then used to load each form by key.
	 */
	private static IMetaFactory metaFactory = null;
	/**
	 * Maps a project key to the Markdown text built so far for that project; getProjectResult
	 * creates entries lazily and generateFiles writes one file per entry.
	 */
	private static StringHashMap<StringBuilder> result = new StringHashMap<StringBuilder>();

	public static void main(String[] args) throws Throwable {
		startCheck();
	}

	/**
	 * Forms come from the factory's form list, and each one is loaded and checked in turn; nothing
	 * is written until every form has been processed.
	 */
	public static void startCheck() throws Throwable {
		// 获取单据集合
		String solutionpath = MetaUtils.getSolutionPathFromProgramArgs(null)[0];
		// Only the first solution path returned for the program arguments is used.
		metaFactory = MetaUtils.loadSolution(solutionpath);
		MetaFormList metaFormList = metaFactory.getMetaFormList();

		// Keeps the next form number per project, so each project's report numbers its forms from
		// 1 on its own.
		HashMap<String, Integer> formIndexMap = new HashMap<String, Integer>();
		// 遍历每张单据
		for (MetaFormProfile metaFormProfile : metaFormList) {
			String formKey = metaFormProfile.getKey();
			String projectKey = metaFormProfile.getProject().getKey();
			// Forms in the appconfig project, compared without regard to case, are left out of the
			// report entirely.
			if (projectKey.equalsIgnoreCase("appconfig")) {
				continue;
			}
			// The counter starts at 1 the first time a project is seen.
			Integer formIndex = formIndexMap.get(projectKey);
			if (formIndex == null) {
				formIndex = 1;
				formIndexMap.put(projectKey, formIndex);
			}

			MetaForm metaForm = MetaUtils.loadMetaForm(metaFactory, formKey);
			StringBuilder gridInfos = checkOneForm(formIndex, metaForm);
			// A form is counted and given a heading only when it has findings. For example, if a
			// project's forms f1, f2 and f3 have findings only in f2 and f3, they appear as "## 1"
			// and "## 2".
			if (gridInfos.length() > 0) {
				StringBuilder projectResult = getProjectResult(projectKey);
				projectResult.append("## ").append(formIndex).append("、 FormKey:")
						.append(formKey).append("\n");
				projectResult.append(gridInfos);
				// The counter advances only after a reported form, which keeps the numbers in each
				// project file gap-free.
				formIndex++;
				formIndexMap.put(projectKey, formIndex);
			}
		}

		// Runs after the loop, so every project's text is complete before files are replaced.
		generateFiles();
	}

	/**
	 * Clears the output directory first, so projects with no findings in this run leave no old
	 * file behind.
	 */
	private static void generateFiles() throws Throwable {
		String path = "D:\\Work\\Document\\design\\detail\\BASIS\\产品升级\\表格\\1.属性默认值检查结果";

		// 先删除之前的文件
		File dir = new File(path);
		// listFiles returns null when the path does not exist or is not a directory, and the
		// deletion step is then skipped.
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				// The boolean result of delete is ignored; a file that cannot be deleted simply
				// stays, and a project file with the same name is overwritten below.
				file.delete();
			}
		}

		Iterator<Map.Entry<String, StringBuilder>> projectIter = result
				.entrySet().iterator();
		while (projectIter.hasNext()) {
			Map.Entry<String, StringBuilder> entry = projectIter.next();
			String projectKey = entry.getKey();
			// Each project becomes a file named after its project key with a .md extension,
			// written as UTF-8.
			File projectFile = new File(new StringBuilder(path)
					.append(File.separator).append(projectKey).append(".md")
					.toString());

			// 写内容
			FileUtils.writeStringToFile(projectFile, entry.getValue()
					.toString(), "UTF-8");
		}
	}

	/**
	 * Returns the project's builder, creating it with a level-one title the first time, so the
	 * title appears exactly once per project.
	 */
	private static StringBuilder getProjectResult(String projectKey) {
		StringBuilder projectResult = result.get(projectKey);
		if (projectResult == null) {
			projectResult = new StringBuilder();
			projectResult.append("# ").append(projectKey).append("表格配置确认清单")
					.append("\n");
			result.put(projectKey, projectResult);
		}
		return projectResult;
	}

	/**
	 * Builds the text for one form from all of its grids, numbering the grids that have findings
	 * as formIndex.index, for example "### 2.1" and "### 2.2" for the first two reporting grids of
	 * form 2. Returns an empty builder when no grid reports anything.
	 */
	private static StringBuilder checkOneForm(Integer formIndex,
			MetaForm metaform) throws Throwable {
		StringBuilder gridInfos = new StringBuilder();
		HashMap<String, AbstractMetaObject> allUIComponents = metaform.getAllUIComponents();
		Iterator<Map.Entry<String, AbstractMetaObject>> iter = allUIComponents.entrySet().iterator();
		// The grid number is local to the form and only advances for grids that produce output.
		int index = 1;
		while (iter.hasNext()) {
			Map.Entry<String, AbstractMetaObject> entry = iter.next();
			AbstractMetaObject value = entry.getValue();
			// Entries that are not MetaComponent instances cannot carry a control type and are
			// skipped.
			if (!(value instanceof MetaComponent)) {
				continue;
			}

			MetaComponent component = (MetaComponent) value;
			// 217为表格控件类型
			if (component.getControlType() != 217) {
				continue;
			}
			// The cast depends on the control-type check above; any component that passes that
			// check must be a MetaGrid.
			MetaGrid grid = (MetaGrid) component;

			StringBuilder gridInfo = chekGrid(grid);
			// Grids with no findings in any of the three checks get no heading.
			if (gridInfo.length() > 0) {
				gridInfos.append("### ").append(formIndex).append(".")
						.append(index++).append("、 GridKey:")
						.append(grid.getKey()).append("\n");
				gridInfos.append(gridInfo);
			}
		}
		// The trailing blank line separates this form's block from the next form heading in the
		// project file.
		if (gridInfos.length() > 0) {
			gridInfos.append("\n");
		}
		return gridInfos;
	}

	/**
	 * Joins the three sections in a fixed order. Each check returns an empty builder when it finds
	 * nothing, so an empty result here means the grid is clean for all three.
	 */
	private static StringBuilder chekGrid(MetaGrid grid) throws Throwable {
		StringBuilder gridInfo = new StringBuilder();
		// 属性值和默认值相等的情况
		StringBuilder gridAttriValueEqualDefaultValueInfo = checkAttriValueEqualDefaultValue(grid);
		gridInfo.append(gridAttriValueEqualDefaultValueInfo);

		// 属性值无用的情况
		StringBuilder gridNotValidAttriInfo = checkNotValidAttri(grid);
		gridInfo.append(gridNotValidAttriInfo);
		
		// 配置了不存在属性的情况
		StringBuilder gridNotExsitAttriInfo = checkNotExsitAttri(grid);
		gridInfo.append(gridNotExsitAttriInfo);
		
		return gridInfo;
	}

	/**
	 * Header for the unknown-attribute section: a bullet title and a four-column Markdown table
	 * whose columns match the rows written in checkNotExsitAttri.
	 */
	private static StringBuilder getNotExsitAttriHeadInfo() {
		StringBuilder result = new StringBuilder();
		result.append("- 配置了不存在的属性").append("\n\n");
		result.append("| 类别 | 标识 | 属性名称 |  处理方式 |").append("\n");
		result.append("| ---- | ---- | -------- | ------------ |").append("\n");
		return result;
	}
	
	/**
	 * Reports attributes that neither the default maps nor a matching accessor account for. The
	 * isInit flag is shared across the grid, row, column and cell passes, so the table header is
	 * written once, before the first finding of any kind.
	 */
	private static StringBuilder checkNotExsitAttri(MetaGrid grid)throws Throwable {
		boolean isInit = false;
		
		StringBuilder result = new StringBuilder();
		// getMethods returns the public methods, including inherited ones, and these arrays serve
		// as the list of known property names for grids and cells.
		Method[] componentMethods = MetaComponent.class.getMethods();
		Method[] cellMethods = MetaGridCell.class.getMethods();
		
		// grid
		Iterator<Map.Entry<String, String>> gridAttriIter = grid.attIterator();
		while(gridAttriIter.hasNext()){
			Map.Entry<String, String> entry = gridAttriIter.next();
			String key = entry.getKey();
			// A grid attribute listed in the grid default map is always treated as known;
			// otherwise it is known when some MetaComponent method is named set, get or is plus
			// the key, ignoring case. For example, "Caption" matches getCaption.
			if(!gridDefautlAttri.containsKey(key)){
				boolean isGridOwnerProperty = false;
				Method[] methods = componentMethods;
				for(Method method:methods){
					if(method.getName().equalsIgnoreCase(new StringBuilder("set").append(key).toString())
						|| method.getName().equalsIgnoreCase(new StringBuilder("get").append(key).toString())
						|| method.getName().equalsIgnoreCase(new StringBuilder("is").append(key).toString())
					){
						isGridOwnerProperty = true;
						break;
					}
				}
				
				// Only attributes that no such method matches are reported, with a suggestion to
				// remove them.
				if(!isGridOwnerProperty){
					if(!isInit){
						result.append(getNotExsitAttriHeadInfo());
						isInit = true;
					}
					result.append("|").append("Grid").append("|")
					.append(grid.getKey()).append("|").append(key).append("|")
					.append("建议移除，请确认实际情况").append("\n");
				}
			}
		}
		
		// gridRow
		MetaGridRowCollection rowCollection = grid.getRowCollection();
		// Rows have no accessor lookup: any row attribute missing from the row default map is
		// reported.
		for (MetaGridRow gridRow : rowCollection) {
			Iterator<Map.Entry<String, String>> gridRowAttriIter = gridRow
					.attIterator();
			while (gridRowAttriIter.hasNext()) {
				Map.Entry<String, String> entry = gridRowAttriIter
						.next();
				String key = entry.getKey();
				// The row key and the attribute name fill the identifier and name columns of the
				// table.
				if(!gridRowDefaultAttri.containsKey(key)){
					if(!isInit){
						result.append(getNotExsitAttriHeadInfo());
						isInit = true;
					}
					result.append("|").append("GridRow").append("|")
					.append(gridRow.getKey()).append("|").append(key).append("|")
					.append("建议移除，请确认实际情况").append("\n");	
				}
			}
		}
		
		// gridColumn
		MetaGridColumnCollection columnCollection = grid
				.getColumnCollection();
		for (MetaGridColumn gridColumn : columnCollection) {
			Iterator<Map.Entry<String, String>> gridColumnAttriIter = gridColumn
					.attIterator();
			while (gridColumnAttriIter.hasNext()) {
				Map.Entry<String, String> entry = gridColumnAttriIter
						.next();
				String key = entry.getKey();
				// Columns follow the same rule as rows: membership in the column default map is
				// the only test.
				if(!gridColumnDefaultAttri.containsKey(key)){
					if(!isInit){
						result.append(getNotExsitAttriHeadInfo());
						isInit = true;
					}
					result.append("|").append("GridColumn").append("|")
					.append(gridColumn.getKey()).append("|").append(key).append("|")
					.append("建议移除，请确认实际情况").append("\n");	
				}
			}
		}
		
		// gridCell
		for (MetaGridRow gridRow : rowCollection) {
			// Cells are visited row by row, in the order each row yields them.
			for (MetaGridCell gridCell : gridRow) {
				Iterator<Map.Entry<String, String>> gridCellAttriIter = gridCell.attIterator();	
				
				// 获取该celltype对应的属性方法
				String cellType = gridCell.getAttribute("CellType");
				Method[] propertyMethods = null;
				// Cells without a CellType, or whose type contains "Dynamic", keep propertyMethods
				// null, and the ownership check below then skips all of their attributes.
				// Otherwise the type is normalized through CellType and turned into a class name:
				// type "X" becomes
				// com.vellelia.yigo.meta.form.component.control.properties.MetaXProperties. If no
				// such class exists, Class.forName throws ClassNotFoundException. It is not caught
				// here, so it ends the whole run.
				if(cellType != null && !cellType.contains("Dynamic")){
					cellType = CellType.toString(CellType.parse(cellType));
					String cellpropertyClassName = new StringBuilder("Meta").append(cellType).append("Properties").toString();
					Class clz = Class.forName(new StringBuilder("com.vellelia.yigo.meta.form.component.control.properties.").append(cellpropertyClassName).toString());
					propertyMethods = clz.getMethods();
				}
				
				while(gridCellAttriIter.hasNext()){
					Map.Entry<String, String> entry =gridCellAttriIter.next();
					String propertyKey = entry.getKey();
					// propertyKey keeps the name as configured for the report, while key may be
					// renamed below only for the accessor lookup.
					String key = propertyKey;
					
					// 调整属性名
					if(key.equalsIgnoreCase("case")){
						key = "CaseType";
					}
					if(key.equalsIgnoreCase("Format")){
						key = "DateFormat";
					}
					if(key.equalsIgnoreCase("IsSelect")){
						key = "Select";
					}
					if(key.equalsIgnoreCase("Tip")){
						key = "ToolTip";
					}
					
					// 属性中如果没有进行判断
					if(!gridCellDefaultAttri.containsKey(propertyKey) && propertyMethods != null){
						boolean isCellOwnerProperty = false;
						Method[] methods = propertyMethods;
						for(Method method:methods){
							if(method.getName().equalsIgnoreCase(new StringBuilder("set").append(key).toString())
								|| method.getName().equalsIgnoreCase(new StringBuilder("get").append(key).toString())
								|| method.getName().equalsIgnoreCase(new StringBuilder("is").append(key).toString())
								|| method.getName().equalsIgnoreCase(new StringBuilder("is").append(key).toString())){
								isCellOwnerProperty = true;
								break;
							}
						}
						// If the type-specific property class has no matching accessor, the
						// generic MetaGridCell methods are tried next, so attributes common to all
						// cells are accepted too.
						if(!isCellOwnerProperty){
							methods = cellMethods;
							for(Method method:methods){
								if(method.getName().equalsIgnoreCase(new StringBuilder("set").append(key).toString())
									|| method.getName().equalsIgnoreCase(new StringBuilder("get").append(key).toString())
									|| method.getName().equalsIgnoreCase(new StringBuilder("is").append(key).toString())
								){
									isCellOwnerProperty = true;
									break;
								}
							}
						}
						// Reached only when neither method set matched, so the attribute is
						// reported.
						if(!isCellOwnerProperty){
							if(!isInit){
								result.append(getNotExsitAttriHeadInfo());
								isInit = true;
							}
							String suggest = "";
							// For these two attribute names, the removal note adds a hint about
							// where the value is maintained; for any other name the hint stays
							// empty.
							if(propertyKey.equalsIgnoreCase("DefaultFormulaValue") || propertyKey.equalsIgnoreCase("CheckRule")){
								suggest = "此属性是在DataBinding节点下维护";
							}
							result.append("|").append("GridCell").append("|")
							.append(gridCell.getKey()).append("|").append(propertyKey).append("|")
							.append("建议移除;").append(suggest).append("\n");
						}
					}	
				}
			}
		}
		// A trailing blank line is added only when the section has content, so an empty check adds
		// nothing to chekGrid's output.
		if (result.length() > 0) {
			result.append("\n");
		}
		return result;
	}

	/**
	 * Header for the suspect-value section: five columns, one of which holds the offending value.
	 */
	private static StringBuilder getNotValidAttriHeadInfo() {
		StringBuilder result = new StringBuilder();
		result.append("- 属性值疑似无用").append("\n\n");
		result.append("| 类别 | 标识 | 属性名称 | 属性值 | 处理方式 |")
				.append("\n");
		result.append("| ---- | ---- | -------- | ------ | ------------ |")
				.append("\n");
		return result;
	}

	/**
	 * Inspects only the keys listed in each default map, not every configured attribute. Two rules
	 * apply: Enable or Visible set to true, and any listed attribute whose value is "-1". An
	 * attribute can match both rules and then produces two rows.
	 */
	private static StringBuilder checkNotValidAttri(MetaGrid grid) {
		StringBuilder result = new StringBuilder();
		boolean isInit = false;

		// grid
		Iterator<Map.Entry<String, String>> iter = gridDefautlAttri.entrySet()
				.iterator();
		while (iter.hasNext()) {
			Map.Entry<String, String> entry = iter.next();
			String key = entry.getKey();
			String value = grid.getAttribute(key);
			// For the grid, the rule applies to whichever of these two keys appear in the grid
			// default map.
			boolean isEnableVisible = key.equalsIgnoreCase("Enable")
					|| key.equalsIgnoreCase("Visible");
			if (isEnableVisible && value != null
					&& value.equalsIgnoreCase("true")) {
				if (!isInit) {
					result.append(getNotValidAttriHeadInfo());
					isInit = true;
				}
				result.append("|").append("Grid").append("|")
						.append(grid.getKey()).append("|").append(key)
						.append("|").append(value).append("|").append("建议移除，请确认实际情况")
						.append("\n");
			}

			// The "-1" test ignores the key, so it applies to every listed attribute. For example,
			// a row with DefaultLayer="-1" is reported here and also, because that map's default
			// is "-1", in the equal-to-default section.
			if (value != null && value.equalsIgnoreCase("-1")) {
				if (!isInit) {
					result.append(getNotValidAttriHeadInfo());
					isInit = true;
				}

				result.append("|").append("Grid").append("|")
						.append(grid.getKey()).append("|").append(key)
						.append("|").append(value).append("|").append("建议移除，-1表示未定义")
						.append("\n");
			}
		}

		MetaGridRowCollection rowCollection = grid.getRowCollection();
		// gridRow
		for (MetaGridRow gridRow : rowCollection) {
			// The iterator is reused: a fresh one over the row map is taken for each row.
			iter = gridRowDefaultAttri.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, String> entry = iter.next();
				String key = entry.getKey();
				String value = gridRow.getAttribute(key);
				boolean isEnableVisible = key.equalsIgnoreCase("Enable")
						|| key.equalsIgnoreCase("Visible");
				if (isEnableVisible && value != null
						&& value.equalsIgnoreCase("true")) {
					if (!isInit) {
						result.append(getNotValidAttriHeadInfo());
						isInit = true;
					}
					result.append("|").append("GridRow").append("|")
							.append(gridRow.getKey()).append("|").append(key)
							.append("|").append(value).append("|")
							.append("建议移除，请确认实际情况").append("\n");
				}

				// Same "-1" rule for rows, noted as meaning undefined.
				if (value != null && value.equalsIgnoreCase("-1")) {
					if (!isInit) {
						result.append(getNotValidAttriHeadInfo());
						isInit = true;
					}

					result.append("|").append("GridRow").append("|")
							.append(gridRow.getKey()).append("|").append(key)
							.append("|").append(value).append("|")
							.append("建议移除，-1表示未定义").append("\n");
				}
			}
		}

		// gridColumn
		MetaGridColumnCollection columnCollection = grid
				.getColumnCollection();
		for (MetaGridColumn gridColumn : columnCollection) {
			iter = gridColumnDefaultAttri.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, String> entry = iter.next();
				String key = entry.getKey();
				String value = gridColumn.getAttribute(key);
				boolean isEnable = key.equalsIgnoreCase("Enable");
				boolean isVisible = key.equalsIgnoreCase("Visible");

				// Visible为true时无需配置
				if (isVisible && value != null
						&& value.equalsIgnoreCase("true")) {
					if (!isInit) {
						result.append(getNotValidAttriHeadInfo());
						isInit = true;
					}
					result.append("|").append("GridColumn").append("|")
							.append(gridColumn.getKey()).append("|")
							.append(key).append("|").append(value).append("|")
							.append("建议移除，请确认实际情况").append("\n");
				}

				// Enable为true时无需配置，IsSelect列除外
				if (isEnable && value != null
						&& value.equalsIgnoreCase("true")
						&& !gridColumn.getKey().contains("IsSelect")) {
					if (!isInit) {
						result.append(getNotValidAttriHeadInfo());
						isInit = true;
					}
					result.append("|").append("GridColumn").append("|")
							.append(gridColumn.getKey()).append("|")
							.append(key).append("|").append(value).append("|")
							.append("建议移除，请确认实际情况").append("\n");
				}

				// Same "-1" rule for columns, checked independently of the Visible and Enable
				// rules above.
				if (value != null && value.equalsIgnoreCase("-1")) {
					if (!isInit) {
						result.append(getNotValidAttriHeadInfo());
						isInit = true;
					}

					result.append("|").append("GridColumn").append("|")
							.append(gridColumn.getKey()).append("|")
							.append(key).append("|").append(value).append("|")
							.append("建议移除，-1表示未定义").append("\n");
				}
			}
		}

		// gridCell
		for (MetaGridRow gridRow : rowCollection) {
			for (MetaGridCell gridCell : gridRow) {
				iter = gridCellDefaultAttri.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry<String, String> entry = iter.next();
					String key = entry.getKey();
					String defaultValue = entry.getValue();
					String value = gridCell.getAttribute(key);
					// CellType is read again for each key, so a cell's type is judged the same way
					// for all of its attributes.
					String cellType = gridCell.getAttribute("CellType");

					// HyperLink类型的表格列就不需要处理了
					boolean isNotHyperlink = cellType == null
							|| !cellType.equalsIgnoreCase("HyperLink");
					boolean isEnableVisible = key.equalsIgnoreCase("Enable")
							|| key.equalsIgnoreCase("Visible");
					// For cells, Enable or Visible is flagged when the value equals that key's
					// entry in the cell default map, not when it is the literal "true" as for the
					// other element kinds.
					if (isNotHyperlink && isEnableVisible && value != null
							&& value.equalsIgnoreCase(defaultValue)) {
						if (!isInit) {
							result.append(getNotValidAttriHeadInfo());
							isInit = true;
						}

						result.append("|").append("GridCell").append("|")
								.append(gridCell.getKey()).append("|")
								.append(key).append("|").append(value)
								.append("|").append("建议移除，请确认实际情况")
								.append("\n");
					}

					// Cells get the "-1" rule even when they are HyperLink cells, because the
					// HyperLink exception only guards the Enable/Visible rule.
					if (value != null && value.equalsIgnoreCase("-1")) {
						if (!isInit) {
							result.append(getNotValidAttriHeadInfo());
							isInit = true;
						}

						result.append("|").append("GridCell").append("|")
								.append(gridCell.getKey()).append("|")
								.append(key).append("|").append(value)
								.append("|").append("建议移除，-1表示未定义")
								.append("\n");
					}
				}
			}
		}

		// The trailing blank line is added only when something was reported.
		if (result.length() > 0) {
			result.append("\n");
		}

		return result;
	}

	/**
	 * Header for the equal-to-default section, whose rows recommend removal.
	 */
	private static StringBuilder getAttriValueEqualDefaultValueHeadInfo() {
		StringBuilder result = new StringBuilder();
		result.append("- 表格属性和默认属性值一致").append("\n\n");
		result.append("| 类别 | 标识 | 属性名称 | 属性值 | 建议处理方式 |")
				.append("\n");
		result.append("| ---- | ---- | -------- | ------ | ------------ |")
				.append("\n");
		return result;
	}

	/**
	 * Flags every listed attribute whose configured value equals its default, ignoring case. For
	 * example, PageLoadType="NONE" on a grid matches the default "none". Defaults stored as null
	 * never match, because equalsIgnoreCase(null) returns false.
	 */
	private static StringBuilder checkAttriValueEqualDefaultValue(MetaGrid grid) {
		StringBuilder result = new StringBuilder();
		boolean isInit = false;

		// grid
		Iterator<Map.Entry<String, String>> iter = gridDefautlAttri.entrySet()
				.iterator();
		while (iter.hasNext()) {
			Map.Entry<String, String> entry = iter.next();
			String key = entry.getKey();
			String defaultValue = entry.getValue();
			String value = grid.getAttribute(key);
			// Absent attributes return null from getAttribute and are skipped, so only explicitly
			// configured values can be reported.
			if (value != null && value.equalsIgnoreCase(defaultValue)) {
				if (!isInit) {
					result.append(getAttriValueEqualDefaultValueHeadInfo());
					isInit = true;
				}
				result.append("|").append("Grid").append("|")
						.append(grid.getKey()).append("|").append(key)
						.append("|").append(value).append("|").append("移除")
						.append("\n");
			}
		}

		MetaGridRowCollection rowCollection = grid.getRowCollection();
		// gridRow
		for (MetaGridRow gridRow : rowCollection) {
			// Each row is compared against the full row map. For example, RowHeight="32" or
			// RowType="Detail" would be listed for removal.
			iter = gridRowDefaultAttri.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, String> entry = iter.next();
				String key = entry.getKey();
				String defaultValue = entry.getValue();
				String value = gridRow.getAttribute(key);
				// Same case-insensitive equality test as for the grid.
				if (value != null && value.equalsIgnoreCase(defaultValue)) {
					if (!isInit) {
						result.append(getAttriValueEqualDefaultValueHeadInfo());
						isInit = true;
					}
					result.append("|").append("GridRow").append("|")
							.append(gridRow.getKey()).append("|").append(key)
							.append("|").append(value).append("|").append("移除")
							.append("\n");
				}
			}
		}

		// gridColumn
		MetaGridColumnCollection columnCollection = grid
				.getColumnCollection();
		for (MetaGridColumn gridColumn : columnCollection) {
			iter = gridColumnDefaultAttri.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, String> entry = iter.next();
				String key = entry.getKey();
				String defaultValue = entry.getValue();
				String value = gridColumn.getAttribute(key);
				if (value != null && value.equalsIgnoreCase(defaultValue)) {
					if (!isInit) {
						result.append(getAttriValueEqualDefaultValueHeadInfo());
						isInit = true;
					}
					result.append("|").append("GridColumn").append("|")
							.append(gridColumn.getKey()).append("|")
							.append(key).append("|").append(value).append("|")
							.append("移除").append("\n");
				}
			}
		}

		// gridCell
		for (MetaGridRow gridRow : rowCollection) {
			for (MetaGridCell gridCell : gridRow) {
				iter = gridCellDefaultAttri.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry<String, String> entry = iter.next();
					String key = entry.getKey();
					String defaultValue = entry.getValue();
					String value = gridCell.getAttribute(key);
					if (value != null && value.equalsIgnoreCase(defaultValue)) {
						if (!isInit) {
							result.append(getAttriValueEqualDefaultValueHeadInfo());
							isInit = true;
						}
						result.append("|").append("GridCell").append("|")
								.append(gridCell.getKey()).append("|")
								.append(key).append("|").append(value)
								.append("|").append("移除").append("\n");
					}
				}
			}
		}

		// Same trailing-separator rule as the other two checks.
		if (result.length() > 0) {
			result.append("\n");
		}
		return result;

	}
	
	// 单元格属性默认值
	private static HashMapIgnoreCase<String> gridCellDefaultAttri = new HashMapIgnoreCase<String>();	
	static {
		// Static initializers run in source order when the class is initialized, before main
		// executes, so all four maps are filled before any check reads them.
		gridCellDefaultAttri.put("Merge", "false");
		gridCellDefaultAttri.put("IsMerged", "false");
		gridCellDefaultAttri.put("IsMergedHead", "false");
		gridCellDefaultAttri.put("MergedRowSpan", "1");
		gridCellDefaultAttri.put("MergedColumnSpan", "1");
		gridCellDefaultAttri.put("CellGroupType", "None");
		gridCellDefaultAttri.put("SingleSelect", "false");
		gridCellDefaultAttri.put("IsSelect", "false");
		gridCellDefaultAttri.put("CellSortType", "false");
		gridCellDefaultAttri.put("CopyNew", "true");
		gridCellDefaultAttri.put("Keywords", "");
		gridCellDefaultAttri.put("AsQuery", "false");
		gridCellDefaultAttri.put("MergeGroup", "false");
		gridCellDefaultAttri.put("CellGroupItemKey", "");
		gridCellDefaultAttri.put("Key", "");
		gridCellDefaultAttri.put("Caption", "");
		gridCellDefaultAttri.put("CellType", "");
		gridCellDefaultAttri.put("Enable", "");
		gridCellDefaultAttri.put("EnableDependency", "");
		gridCellDefaultAttri.put("ForeColor", "");
		gridCellDefaultAttri.put("BackColor", "");
		gridCellDefaultAttri.put("Class", "");
	}

	// 列属性默认值
	private static HashMapIgnoreCase<String> gridColumnDefaultAttri = new HashMapIgnoreCase<String>();	
	static {
		// Column defaults; Visible and Enable are listed here so checkNotValidAttri can examine
		// them for columns.
		gridColumnDefaultAttri.put("FormulaCaption", "");
		gridColumnDefaultAttri.put("AutoCaption", "false");
		gridColumnDefaultAttri.put("Image", "");
		gridColumnDefaultAttri.put("Width", "");
		gridColumnDefaultAttri.put("Sortable", "false");
		gridColumnDefaultAttri.put("Visible", "");
		gridColumnDefaultAttri.put("Enable", "");
		gridColumnDefaultAttri.put("EnableDependency", "");
		gridColumnDefaultAttri.put("VisibleDependency", "");
		gridColumnDefaultAttri.put("Freeze", "false");
		gridColumnDefaultAttri.put("OldKey", "");
		gridColumnDefaultAttri.put("MetaCellImage", "");
		gridColumnDefaultAttri.put("ColumnType", "Fix");
		gridColumnDefaultAttri.put("Key", "");
		gridColumnDefaultAttri.put("Caption", "");
	}

	// 行属性默认值
	private static HashMapIgnoreCase<String> gridRowDefaultAttri = new HashMapIgnoreCase<String>();
	static {
		// Row defaults, used both as known attribute names in checkNotExsitAttri and as values to
		// compare in the other two checks.
		gridRowDefaultAttri.put("RowType", "Detail");
		gridRowDefaultAttri.put("RowHeight", "32");
		gridRowDefaultAttri.put("GroupKey", "");
		gridRowDefaultAttri.put("TableKey", "");
		gridRowDefaultAttri.put("DetailKey", "");
		// This "-1" default means a row with DefaultLayer="-1" is reported in two sections.
		gridRowDefaultAttri.put("DefaultLayer", "-1");
		gridRowDefaultAttri.put("LinkType", "Parent");
		gridRowDefaultAttri.put("SourceFields", "");
		gridRowDefaultAttri.put("TargetFields", "");
		gridRowDefaultAttri.put("BackColor", "");
		gridRowDefaultAttri.put("Visible", "");
		gridRowDefaultAttri.put("Freeze", "false");
		gridRowDefaultAttri.put("Keywords", "");
		gridRowDefaultAttri.put("RefKey", "");
		gridRowDefaultAttri.put("RowTreeImg", "");
		gridRowDefaultAttri.put("Key", "");
	}
		
	// 表格属性默认值
	private static HashMapIgnoreCase<String> gridDefautlAttri = new HashMapIgnoreCase<String>();	
	static {
		// Grid defaults; these keys are the only grid attributes exempt from the accessor lookup
		// in checkNotExsitAttri.
		gridDefautlAttri.put("PageLoadType", "none");
		gridDefautlAttri.put("PageRowCount", "50");
		gridDefautlAttri.put("PageIndicatorCount", "5");
		gridDefautlAttri.put("RowRange", "");
		gridDefautlAttri.put("NewEmptyRow", "true");
		gridDefautlAttri.put("ShowRowHead", "true");
		gridDefautlAttri.put("CanInsert", "true");
		gridDefautlAttri.put("CanDelete", "true");
		gridDefautlAttri.put("CanShift", "true");
		// Keys mapped to null still count as known attribute names through containsKey, but no
		// configured value can ever be reported as equal to them.
		gridDefautlAttri.put("Zoom", null);
		gridDefautlAttri.put("DefaultFitWidth", null);
		gridDefautlAttri.put("ShowTotalRowCount", null);
		gridDefautlAttri.put("BestWidth", "true");
		gridDefautlAttri.put("SelectMode", "RANGE");
		gridDefautlAttri.put("SerialSeq", "false");
		gridDefautlAttri.put("SerialRowNum", "false");
		gridDefautlAttri.put("Option", "");
		gridDefautlAttri.put("FrozenRow", "false");
		gridDefautlAttri.put("FrozenColumn", "false");
		gridDefautlAttri.put("FrozenRowColumn", "false");
		gridDefautlAttri.put("GridDefaultSortField", "");
		gridDefautlAttri.put("Sortable", null);
		gridDefautlAttri.put("Export", null);
		gridDefautlAttri.put("Custom", null);
		gridDefautlAttri.put("EditRowFormKey", "");
		gridDefautlAttri.put("HideGroup4Editing", "false");
		gridDefautlAttri.put("EndEditByNav", "false");
		gridDefautlAttri.put("Locate", null);
	}
}
