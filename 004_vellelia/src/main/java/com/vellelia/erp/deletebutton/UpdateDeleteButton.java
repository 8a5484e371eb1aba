/*
 * Rewrites the grids of every base form in a loaded solution. A grid button cell whose click
 * script contains DeleteDtl has that script moved into the grid's OnRowDelete event. Row deletion
 * is then turned on with a "delete" option, and the button's column and cells are removed before
 * the form is saved. Forms that extend a base form are handled right after it and reuse the column
 * positions recorded for the parent in the shared deleteColIndexes map, so the parent must be
 * processed first. Grids whose button has a custom enable expression get a guarded script and are
 * listed on standard output for manual checking.
 */
package com.vellelia.erp.deletebutton;

import com.vellelia.erp.assistfield.Update;
import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.control.properties.MetaButtonProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumnCollection;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRowCollection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class UpdateDeleteButton {
	/**
	 * Built lazily on the first getVestMetaForms call, then reused for every later call; maps a
	 * parent form key to the loaded forms whose extend names it.
	 */
	private static Map<String, List<MetaForm>> vestForms;

	/**
	 * Form key to (grid key to position of the delete button cell in its row); filled while
	 * scanning a base form and read again when its extending forms are processed.
	 */
	private static HashMap<String, HashMap<String, Integer>> deleteColIndexes = new HashMap<String, HashMap<String, Integer>>();

	public static void main(String args[]) throws Throwable {
		IMetaFactory metaFactory = MetaUtils.loadSolution(MetaUtils.getSolutionPathFromProgramArgs(args));

		MetaFormList metaFormList = metaFactory.getMetaFormList();

		StringBuilder sb = new StringBuilder();
		StringBuilder specialForms = new StringBuilder();

		for (MetaFormProfile metaFormProfile : metaFormList) {
			if (!StringUtils.isBlank(metaFormProfile.getExtend())) {
				continue;
			}
			updateOneForm(metaFactory, metaFormProfile.getKey(), sb,specialForms);

			// Extending forms are skipped by the check above and handled only here, after their
			// parent, because they need the parent's entry in deleteColIndexes.
			List<MetaForm> vestMetaForms = getVestMetaForms(metaFactory, metaFormProfile.getKey());

			if (vestMetaForms != null && vestMetaForms.size() > 0) {
				for (MetaForm vestForm : vestMetaForms) {
					updateOneForm(metaFactory, vestForm.getKey(), sb,specialForms);
				}
			}
		}
		System.out.print(specialForms.toString());

	}

	private static void updateOneForm(IMetaFactory metaFactory, String formKey, StringBuilder sb, StringBuilder specialForms) throws Throwable {
		MetaForm metaForm = MetaUtils.loadMetaForm(metaFactory, formKey);

		IDLookup idLookup = IDLookup.getIDLookup(metaForm);

		String extend = metaForm.getExtend();// 继承而来的表单不更新表格事件，只按父表单记录的列删除按钮列

		List<MetaGrid> metaGrids = idLookup.getMetaGrids();

		// Only base forms scan their grids and record positions; an extending form goes straight
		// to column removal using its parent's positions.
		if (metaGrids != null && metaGrids.size() > 0 && extend.length() == 0) {

			HashMap<String, Integer> colIndexMap = deleteColIndexes.get(formKey);

			if (colIndexMap == null) {
				colIndexMap = new HashMap<String, Integer>();
				deleteColIndexes.put(formKey, colIndexMap);
			}

			for (MetaGrid metaGrid : metaGrids) {
				updateOneGrid(idLookup, metaGrid, formKey, metaGrid.getKey(), colIndexMap, sb,specialForms);
			}
		}

		// For a base form this is the map just filled; if no grid had a DeleteDtl button it is
		// empty and the form returns unsaved.
		HashMap<String, Integer> gridKeyColIndexMap = deleteColIndexes.get(formKey);

		if (extend.length() > 0) {

			gridKeyColIndexMap = deleteColIndexes.get(extend);
		}

		if (gridKeyColIndexMap == null || gridKeyColIndexMap.size() == 0) {
			return;
		}

		for (Map.Entry<String, Integer> entry : gridKeyColIndexMap.entrySet()) {
			String gridKey = entry.getKey();
			int colIndex = entry.getValue().intValue();

			MetaGrid metaGrid = idLookup.getMetaGridByGridKey(gridKey);
			// A grid recorded on the parent but absent from the extending form is skipped.
			if (metaGrid == null && extend.length() > 0) {
				continue;
			}

			MetaGridColumnCollection columnCollection = metaGrid.getColumnCollection();
			Map<String, Integer> leafIndexMap = metaGrid.getLeafIndexMap();

			// The column at the position is removed when the grid has no leaf index map, in a tree
			// grid the leaf column at it (cell i lines up with leaf column i). Cells are removed
			// from every row in either case.
			if(leafIndexMap == null || leafIndexMap.size() ==0){
				Iterator<MetaGridColumn> gridColumnIterator = columnCollection.iterator();

				// Plain grid: the column is located by counting columns in order, so a recorded
				// position of 2 removes the third column.
				int index = 0;
				while (gridColumnIterator.hasNext()) {
					MetaGridColumn next = gridColumnIterator.next();
					if (index == colIndex) {
						gridColumnIterator.remove();
						break;
					}
					index++;
				}
			} else {
				// Tree grid: every leaf key whose leaf index equals the recorded position is
				// removed.
				for (Map.Entry<String, Integer> leaf : leafIndexMap.entrySet()) {
					if (leaf.getValue().intValue() == colIndex) {
						Update.removeLeafColumn(columnCollection, leaf.getKey());
					}
				}
			}
			
			

			// Each row loses the cell at the same position, keeping the cell count equal to the
			// column count after removal.
			MetaGridRowCollection rowCollection = metaGrid.getRowCollection();
			if (rowCollection != null && rowCollection.size() > 0) {
				for (MetaGridRow metaGridRow : rowCollection) {
					Iterator<MetaGridCell> cellIt = metaGridRow.iterator();

					int cellIndex = 0;

					while (cellIt.hasNext()) {
						MetaGridCell next = cellIt.next();
						if (colIndex == cellIndex) {

							cellIt.remove();
							break;
						}
						cellIndex++;
					}

				}
			}

		}

		// Reached only when at least one grid position was recorded for this form or its parent.
		MetaUtils.saveMetaForm(metaFactory, metaForm);
	}

	/**
	 * Only the first row of type 2 is searched for the button. Only a grid whose button was found
	 * ends up with canDelete true and a delete option.
	 */
	private static void updateOneGrid(IDLookup idLookup, MetaGrid metaGrid, String formKey, String gridKey, HashMap<String, Integer> colIndexMap, StringBuilder sb, StringBuilder specialForms) {
		String content = "";
		boolean canDelete = metaGrid.canDelete();

		String result = "";
		MetaGridRowCollection rowCollection = metaGrid.getRowCollection();
		if (rowCollection != null && rowCollection.size() > 0) {
			for (MetaGridRow gridRow : rowCollection) {
				int rowType = gridRow.getRowType().intValue();
				if (rowType != 2) {
					continue;
				}
				result = updateOneGridRow(idLookup, gridRow, formKey, gridKey, content, canDelete, colIndexMap, specialForms);
				break;
			}
		}

		// An empty result leaves any existing OnRowDelete untouched, which happens when no button
		// was found or the button only calls DeleteDtl under a read-only enable.
		if (result.length() > 0) {
			MetaBaseScript onRowDelete = new MetaBaseScript("OnRowDelete");
			onRowDelete.setContent(result);

			metaGrid.setOnRowDelete(onRowDelete);
		}

		// Only grids whose delete button was found in updateOneGridRow reach the part that enables
		// deletion.
		if (!colIndexMap.containsKey(gridKey)) {
			return;
		}

		metaGrid.setCanDelete(true);

		String option = metaGrid.getOption();

		// Example: null or "" becomes "delete", "new" becomes "new,delete", and an option already
		// containing "delete" is kept as is.
		if (option == null || option.length() == 0) {
			option = "delete";
		} else {
			if (option.indexOf("delete") < 0) {
				option += ",delete";
			}
		}

		metaGrid.setOption(option);
	}

	private static String updateOneGridRow(IDLookup idLookup, MetaGridRow gridRow, String formKey, String gridKey, String rowDelete, boolean canDelete, HashMap<String, Integer> colIndexMap, StringBuilder specialForms) {
		String finalResult = "";

		// Counts every cell to the left of the button, so the stored value is the button's
		// position in the row, not a count of button cells.
		int colIndex = 0;

		for (MetaGridCell gridCell : gridRow) {
			int cellType = gridCell.getCellType();
			// 200: 按钮单元格
			if (cellType != 200) {
				colIndex++;
				continue;
			}

			MetaButtonProperties properties = (MetaButtonProperties) gridCell.getProperties();
			MetaBaseScript onClick = properties.getOnClick();

			// Only the first button whose click script mentions DeleteDtl is used; later buttons
			// in the row are not examined.
			if (onClick == null || !onClick.getContent().contains("DeleteDtl")) {
				colIndex++;
				continue;
			}

			colIndexMap.put(gridKey, colIndex);

			String enable = gridCell.getEnable();

			String content = onClick.getContent();

			// With no enable condition or the !ReadOnly() default, a script that is exactly
			// DeleteDtl() yields an empty result; any other script is copied unchanged.
			if (enable.equalsIgnoreCase("!ReadOnly()") || enable.equalsIgnoreCase("!ReadOnly();") || enable.length() == 0) {

				if (!content.equals("DeleteDtl();") && !content.equals("DeleteDtl()")) {
					finalResult = content;
				}
			} else {
				// Example: enable "IsEdit()" and script "DeleteDtl();" give
				// "if(IsEdit()){DeleteDtl();}", and the form and grid are listed for manual
				// review.
				finalResult = new StringBuilder().append("if(").append(enable).append("){").append(content).append("}").toString();
				specialForms.append("FormKey:").append(formKey).append(" GridKey:").append(gridKey).append(" 需要检查OnRowDelete \n");
			}

			break;
		}

		return finalResult;
	}

	private static List<MetaForm> getVestMetaForms(IMetaFactory metaFactory, String formKey) throws Throwable {
		if (vestForms == null) {
			Map<String, List<MetaForm>> tmpVestForms = new HashMap<String, List<MetaForm>>();

			MetaFormList metaFormList = metaFactory.getMetaFormList();

			for (MetaFormProfile metaFormProfile : metaFormList) {

				String extend = metaFormProfile.getExtend();

				if (StringUtils.isBlank(extend)) {
					continue;
				}

				List<MetaForm> forms = tmpVestForms.get(extend);

				if (forms == null) {
					forms = new ArrayList<MetaForm>();
					tmpVestForms.put(extend, forms);
				}

				MetaForm metaForm = MetaUtils.loadMetaForm(metaFactory, metaFormProfile.getKey());
				forms.add(metaForm);
			}
			vestForms = tmpVestForms;
		}

		// Forms that nothing extends get an empty list, so callers need no null check.
		List<MetaForm> forms = vestForms.get(formKey);
		if (forms == null) {
			forms = Collections.emptyList();
		}
		return forms;

	}
}
