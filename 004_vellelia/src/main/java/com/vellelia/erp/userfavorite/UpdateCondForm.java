/*
 * Command-line tool that loads the solution named in the program arguments and visits every form
 * whose key starts with "Cond_". In each such form it looks for a grid layout panel whose children
 * all have control type 200. It renames that panel "ButtonPanel", sets the width of its first
 * column and saves the form. At most one panel per form is changed.
 */
package com.vellelia.erp.userfavorite;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaColumnDef;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaColumnDefCollection;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaGridLayoutPanel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UpdateCondForm {

	private static IMetaFactory metaFactory = null;

	public static void main(String[] args) throws Throwable {
		String path = MetaUtils.getSolutionPathFromProgramArgs(null)[0];

		metaFactory = MetaUtils.loadSolution(path);

		MetaFormList metaFormList = metaFactory.getMetaFormList();

		for (MetaFormProfile metaFormProfile : metaFormList) {
			String tempKey = metaFormProfile.getKey();

			// The check is case-sensitive, so keys such as "cond_X" are skipped.
			if (!tempKey.startsWith("Cond_")) {
				continue;
			}

			MetaForm metaForm = MetaUtils.loadMetaForm(metaFactory, tempKey);

			updateOneForm(metaForm);
		}

	}

	private static void updateOneForm(MetaForm metaForm) throws Throwable {

		// The components come from a HashMap, so when several panels qualify, the one that is
		// renamed depends on the map's iteration order.
		HashMap<String, AbstractMetaObject> allUIComponents = metaForm.getAllUIComponents();

		for (Map.Entry<String, AbstractMetaObject> entry : allUIComponents.entrySet()) {
			AbstractMetaObject value = entry.getValue();
			if (!(value instanceof MetaGridLayoutPanel)) {
				continue;
			}
			MetaGridLayoutPanel panel = (MetaGridLayoutPanel) value;

			ArrayList<MetaComponent> componentArray = panel.getComponentArray();

			// onlyButton stays true for an empty panel, but hasPanel stays false. An empty panel
			// therefore never qualifies, because the test below needs both flags.
			boolean onlyButton = true;
			boolean hasPanel = false;
			if (componentArray.size() > 0) {
				Iterator<MetaComponent> it = componentArray.iterator();
				while (it.hasNext()) {
					MetaComponent com = it.next();
					// Any child whose type is not 200 rules out the whole panel. Each child of
					// type 200 marks that at least one such control is present.
					if (com.getControlType() != 200) {
						onlyButton = false;
					} else {
						hasPanel = true;
					}
				}
			}

			if (onlyButton && hasPanel) {
				panel.setKey("ButtonPanel");
				// 修改它的第一列宽度
				MetaColumnDefCollection definitionCollection = panel.getMetaColumnDefCollection();

				// The panel needs at least one column definition, since index 0 is read without a
				// size check.
				MetaColumnDef columnDef = definitionCollection.get(0);
				columnDef.setWidth(new DefSize(1, 100));
				MetaUtils.saveMetaForm(metaFactory, metaForm);
				// Stopping here means the form is saved once and no second panel is renamed.
				break;
			}
		}
	}

}
