/*
 * Merges each grid's RowDelete script into its OnRowDelete script for every base form of a loaded
 * solution, then clears RowDelete. A form is saved only when at least one of its grids changed.
 */
package com.vellelia.erp.deletebutton;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class UpdateGridRowDelete {

	public static void main(String args[]) throws Throwable {
		IMetaFactory metaFactory = MetaUtils.loadSolution(MetaUtils.getSolutionPathFromProgramArgs(args));

		MetaFormList metaFormList = metaFactory.getMetaFormList();

		for (MetaFormProfile metaFormProfile : metaFormList) {
			if (!StringUtils.isBlank(metaFormProfile.getExtend())) {
				continue;
			}
			updateOneForm(metaFactory, metaFormProfile.getKey());
		}
	}

	private static void updateOneForm(IMetaFactory metaFactory, String formKey) throws Throwable {
		MetaForm metaForm = MetaUtils.loadMetaForm(metaFactory, formKey);

		String extend = metaForm.getExtend();

		boolean isdealed = false;

		HashMap<String, AbstractMetaObject> allUIComponents = metaForm.getAllUIComponents();

		for (Iterator<Map.Entry<String, AbstractMetaObject>> iter = allUIComponents.entrySet().iterator(); iter.hasNext();) {
			Map.Entry<String, AbstractMetaObject> entry = iter.next();

			String key = entry.getKey();
			AbstractMetaObject value = entry.getValue();

			if (value instanceof MetaGrid) {
				MetaGrid metaGrid = (MetaGrid) value;

				boolean temp = updateOneGrid(metaGrid, formKey, metaGrid.getKey());

				// Once any grid reports a change the flag stays true, while the remaining grids
				// are still updated.
				if (!isdealed) {
					isdealed = temp;
				}
			}
		}

		if (isdealed) {
			MetaUtils.saveMetaForm(metaFactory, metaForm);
		}
	}

	private static boolean updateOneGrid(MetaGrid metaGrid, String formKey, String key) {

		String rowDeleteContent = "";
		String onRowDeleteContent = "";

		MetaBaseScript rowDelete = metaGrid.getRowDelete();

		MetaBaseScript onRowDelete = metaGrid.getOnRowDelete();

		if (rowDelete != null) {
			rowDeleteContent = rowDelete.getContent();
		}

		if (onRowDelete != null) {
			onRowDeleteContent = onRowDelete.getContent();
		}

		String result = "";

		// Grids without a RowDelete script are left as they are and report no change.
		if (rowDeleteContent.length() > 0) {

			// Example: OnRowDelete "A()" with RowDelete "B();" gives "A();B();", and "A();" gives
			// the same, since a semicolon is added only when missing.
			if (onRowDeleteContent.length() > 0) {
				if (onRowDeleteContent.endsWith(";")) {
					result = new StringBuilder().append(onRowDeleteContent).append(rowDeleteContent).toString();
				} else {
					result = new StringBuilder().append(onRowDeleteContent).append(";").append(rowDeleteContent).toString();
				}
			} else {
				// With no OnRowDelete, DeleteDtl(); is placed before the RowDelete script.
				result = new StringBuilder().append("DeleteDtl();").append(rowDeleteContent).toString();
			}

			MetaBaseScript newOnRowDelete = new MetaBaseScript("OnRowDelete");
			newOnRowDelete.setContent(result);
			metaGrid.setOnRowDelete(newOnRowDelete);

			MetaBaseScript newRowDelete = new MetaBaseScript("RowDelete");
			newRowDelete.setContent("");
			metaGrid.setRowDelete(null);

			// Tells updateOneForm that the form must be saved.
			return true;
		}

		return false;
	}
}
