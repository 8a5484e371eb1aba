/*
 * Prints, to standard output only, every cell with a non-blank default value in total or group
 * rows of grids. main loads the solution from the program arguments, including designer and tool
 * paths, and runs execute on it. execute walks every form that does not extend another, takes its
 * grids from IDLookup, skips detail rows, and for matching rows checks each cell's DefaultValue.
 * Forms whose key starts with "Report" are left out.
 */
package com.vellelia.erp.tool;

import com.vellelia.erp.inspection.ICheckTool;
import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yigo.common.def.RowType;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRowCollection;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class CheckTotalAndGroupRowDefaultValueCell implements ICheckTool {
	public static void main(String[] args) throws Throwable {
		String[] solutionPaths = MetaUtils.getSolutionPathFromProgramArgsAndBpmAndWebDesignerAndErpTool(args);
		IMetaFactory metaFactory = MetaUtils.loadSolution(solutionPaths);
		CheckTotalAndGroupRowDefaultValueCell checker = new CheckTotalAndGroupRowDefaultValueCell();
		checker.execute(metaFactory);
	}

	@Override
	public String getCheckName() {
		// Name of this check as returned through ICheckTool.
		return "合计或小计行有DefaultValue属性的字段";
	}

	@Override
	public void execute(IMetaFactory metaFactory) throws Throwable {
		MetaFormList formList = metaFactory.getMetaFormList();
		Iterator<MetaFormProfile> iterator = formList.iterator();

		while (iterator.hasNext()) {
			MetaFormProfile metaFormProfile = iterator.next();
			MetaForm metaForm = metaFactory.getMetaForm(metaFormProfile.getKey());
			// isBlank treats null and whitespace as no extension, so only forms with a real extend
			// value are skipped.
			if (!StringUtils.isBlank(metaForm.getExtend())) {
				continue;
			}
			IDLookup idLookup = IDLookup.getIDLookup(metaForm);
			List<MetaGrid> metaGrids = idLookup.getMetaGrids();
			if (metaGrids != null && metaGrids.size() != 0) {
				for (MetaGrid metaGrid : metaGrids) {
					MetaGridRowCollection rowCollection = metaGrid.getRowCollection();
					if (rowCollection != null && rowCollection.size() != 0) {
						for (MetaGridRow gridRow : rowCollection) {
							// Detail rows are skipped before the row type is read.
							boolean isDetail = gridRow.isDetail();
							if (isDetail) {
								continue;
							}

							Integer rowType = gridRow.getRowType();
							// row types 1 and 3: total and group total rows
							if (rowType.intValue() == 1 || rowType.intValue() == 3) {
								// report forms are skipped
								if (StringUtils.startsWith(metaForm.getKey(), "Report")){
									continue;
								}
								// Reached only for total rows of forms whose key does not start
								// with "Report"; the prefix test is case-sensitive, so "ReportA"
								// is skipped but "SDReport" is checked.
								for (MetaGridCell gridCell : gridRow) {
									String defaultValue = gridCell.getDefaultValue();
									// A whitespace-only default counts as blank and is not
									// reported.
									if (StringUtils.isNotBlank(defaultValue)) {
										// One console line per cell: form key, readable row type,
										// cell key and the default value text.
										System.out.println("表单 " + metaForm.getKey() + " RowType " + RowType.toString(rowType) + " 包含有默认值的字段" + gridCell.getKey() + " 默认值 " + defaultValue);
									}
								}
							}
						}
					}
				}
			}
		}
	}

}
