/*
 * Rewrites the forms of a loaded solution so that validation messages move into the check rule.
 * Wherever a data binding has a non-blank error info, its check rule becomes IIF(oldRule, true,
 * oldErrorInfo) and its error info is cleared. main loads the solution from the program arguments
 * and loads each form by its profile key. It then walks the form's UI components and grid cells,
 * and writes the form back only when at least one binding in it changed.
 */
package com.vellelia.erp.tool.updateconfig;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaBlock;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.bar.MetaToolBar;
import com.vellelia.yigo.meta.form.component.container.MetaSubDetail;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
import com.vellelia.yigo.meta.form.component.control.dictview.MetaDictView;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRowCollection;
import com.vellelia.yigo.meta.form.component.panel.MetaFlexFlowLayoutPanel;
import com.vellelia.yigo.meta.form.component.panel.MetaSplitPanel;
import com.vellelia.yigo.meta.form.component.panel.MetaTabPanel;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaGridLayoutPanel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DeleteErrorInfo {

	public static void main(String[] args) throws Throwable {
		IMetaFactory metaFactory = MetaUtils.loadSolution(MetaUtils.getSolutionPathFromProgramArgs(args));

		MetaFormList metaformlist = metaFactory.getMetaFormList();
		for (int i = 0; i < metaformlist.size(); i++) {
			MetaFormProfile profile = metaformlist.get(i);
			MetaForm metaform = MetaUtils.loadMetaForm(metaFactory, profile.getKey());
			// Reset for each form, so only forms that actually had a binding rewritten are saved
			// at the end.
			boolean saveflag = false;
			// The two dialog forms are matched by key case-insensitively and left untouched.
			if (metaform.getKey().equalsIgnoreCase("OperationCollectionDialog")
					|| metaform.getKey().equalsIgnoreCase("OperationDialog"))
				continue;
			HashMap<String, AbstractMetaObject> all = metaform.getAllUIComponents();

			for (Map.Entry<String, AbstractMetaObject> metacomponent : all.entrySet()) {
				AbstractMetaObject metaobject = metacomponent.getValue();
				if (!(metaobject instanceof MetaComponent)) {
					continue;
				}
				MetaComponent component = (MetaComponent) metaobject;
				// Panels, sub-details, blocks, dict views and tool bars are skipped without
				// looking at any data binding of their own.
				if ((component instanceof MetaGridLayoutPanel) || (component instanceof MetaFlexFlowLayoutPanel)
						|| (component instanceof MetaSplitPanel) || (component instanceof MetaTabPanel)
						|| (component instanceof MetaSubDetail) || (component instanceof MetaBlock)
						|| (component instanceof MetaDictView) || (component instanceof MetaToolBar)) {
					continue;
				}
				// A grid carries its bindings per cell, so each cell of each row is visited. The
				// continue after the loop means the grid component's own binding is never
				// examined.
				if (component instanceof MetaGrid) {
					MetaGrid grid = (MetaGrid) component;
					MetaGridRowCollection rowCollection = grid.getRowCollection();
					// A grid without a row collection has no cells to rewrite.
					if (rowCollection == null)
						continue;
					Iterator<MetaGridRow> irow = rowCollection.iterator();
					while (irow.hasNext()) {
						MetaGridRow row = irow.next();
						if (row != null) {
							Iterator<MetaGridCell> ic = row.iterator();
							while (ic.hasNext()) {
								if (ic != null) {
									MetaGridCell cell = ic.next();
									if ((cell.getDataBinding() != null)) {
										MetaDataBinding binding = cell.getDataBinding();
										// Example: check rule "Qty>0" with error info "'Qty must
										// be positive'" becomes "IIF(Qty>0, true, 'Qty must be
										// positive')". A null check rule is appended by
										// StringBuffer as the text "null".
										if (!ERPStringUtil.isBlankOrNull(binding.getErrorInfo())) {
											String oldCheckRule = binding.getCheckRule();
											String oldErrorInfo = binding.getErrorInfo();
											StringBuffer sb = new StringBuffer();
											sb.append("IIF(");
											sb.append(oldCheckRule);
											sb.append(", true, ");
											sb.append(oldErrorInfo);
											sb.append(")");

											binding.setCheckRule(sb.toString());
											// Cleared so that the message now lives only inside
											// the rewritten check rule.
											binding.setErrorInfo("");
											saveflag = true;
										}

									}

								}
							}
						}
					}
					continue;
				} else {
					// Non-grid components carry one binding of their own, which is rewritten the
					// same way as a grid cell's.
					if (component.getDataBinding() != null) {
						MetaDataBinding binding = component.getDataBinding();
						if (!ERPStringUtil.isBlankOrNull(binding.getErrorInfo())) {

							String oldCheckRule = binding.getCheckRule();
							String oldErrorInfo = binding.getErrorInfo();
							StringBuffer sb = new StringBuffer();
							sb.append("IIF(");
							sb.append(oldCheckRule);
							sb.append(", true, ");
							sb.append(oldErrorInfo);
							sb.append(")");

							binding.setCheckRule(sb.toString());
							binding.setErrorInfo("");
							saveflag = true;

						}
					}
				}

			}

			// Saving through MetaUtils happens once per form, after all of its components have
			// been processed.
			if (saveflag) {
				MetaUtils.saveMetaForm(metaFactory, metaform);
			}

		}

	}

}
