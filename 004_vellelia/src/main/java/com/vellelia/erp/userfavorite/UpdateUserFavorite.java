/*
 * Adds a user-favorite embed to "Cond_" forms that already have a component keyed "ButtonPanel",
 * the key UpdateCondForm assigns. For each such form it finds the panel that directly holds
 * ButtonPanel. If that panel has exactly two children, it sets a column gap of 5 on both, adjusts
 * column widths and the popup width of the sibling grid panel when it has four columns, and adds
 * an embed of form "V_Favorite_Impl" into ButtonPanel. It then switches on history-input loading
 * for the conditions of a fixed set of control types and saves the form. Forms whose parent panel
 * does not have two children are left unchanged and unsaved.
 */
package com.vellelia.erp.userfavorite;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaCondition;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.MetaEmbed;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaColumnDef;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaColumnDefCollection;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaGridLayoutPanel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UpdateUserFavorite {

	private static IMetaFactory metaFactory = null;

	public static void main(String[] args) throws Throwable {

		String path = MetaUtils.getSolutionPathFromProgramArgs(null)[0];

		metaFactory = MetaUtils.loadSolution(path);

		MetaFormList metaFormList = metaFactory.getMetaFormList();

		for (MetaFormProfile metaFormProfile : metaFormList) {
			String formKey = metaFormProfile.getKey();

			if (!formKey.startsWith("Cond_")) {
				continue;
			}

			MetaForm metaForm = MetaUtils.loadMetaForm(metaFactory, formKey);

			// The lookup is exact here, while the later searches compare "ButtonPanel"
			// case-insensitively.
			MetaComponent buttonPanel = (MetaComponent) metaForm.getAllUIComponents().get("ButtonPanel");
			if (buttonPanel == null) {
				continue;
			}

			updateOneForm(metaForm);

		}

	}

	private static void updateOneForm(MetaForm metaForm) throws Throwable {

		HashMap<String, AbstractMetaObject> allUIComponents = metaForm.getAllUIComponents();

		String parentPanelKey = getButtonPanelParentPanelKey(metaForm);
		// The parent key comes from a full scan of all components; see
		// getButtonPanelParentPanelKey.
		MetaComponent firstLevelRootPanel = (MetaComponent) allUIComponents.get(parentPanelKey);

		int componentCount = firstLevelRootPanel.getComponentCount();

		// Only a parent holding exactly ButtonPanel and one other child is changed. In any other
		// case nothing is modified and the form is not saved.
		if (componentCount == 2) {
			for (int i = 0; i < componentCount; i++) {
				MetaComponent com = firstLevelRootPanel.getComponent(i);

				// This branch handles the sibling, and the continue ensures that only ButtonPanel
				// itself reaches the embed code below.
				if (!com.getKey().equalsIgnoreCase("ButtonPanel")) {

					if (com instanceof MetaGridLayoutPanel) {
						MetaGridLayoutPanel gridTablePanel = (MetaGridLayoutPanel) com;

						MetaColumnDefCollection definitionCollection = gridTablePanel.getMetaColumnDefCollection();

						List<MetaColumnDef> list = definitionCollection.getList();

						definitionCollection.setColumnGap(5);

						// Widths are set only with exactly four columns, on indexes 1 and 3. With
						// any other count only the column gap changes.
						if (list.size() == 4) {

							DefSize columnDefSize = new DefSize(1, 50);

							list.get(1).setWidth(columnDefSize);
							list.get(3).setWidth(columnDefSize);

							DefSize size = new DefSize(0, 600);

							// The popup width changes only in the four-column case.
							metaForm.getMetaBody().setPopWidth(size);
						}
					}

					continue;
				}

				if (com instanceof MetaGridLayoutPanel) {

					MetaGridLayoutPanel butonPanel = (MetaGridLayoutPanel) com;

					butonPanel.getMetaColumnDefCollection().setColumnGap(5);

					// The embed is placed at grid cell 0,0 of ButtonPanel, uses root "first_head"
					// of the embedded form and brings no data table of its own.
					MetaEmbed embed = new MetaEmbed();
					embed.setKey("UserFavorite");
					embed.setFormKey("V_Favorite_Impl");
					embed.setRootKey("first_head");
					embed.setX(0);
					embed.setY(0);
					embed.setIncludeDataTable(false);
					embed.setCaption("查询变式");

					butonPanel.addComponent(embed);
				}

			}

			Iterator<Map.Entry<String, AbstractMetaObject>> iterator = allUIComponents.entrySet().iterator();

			while (iterator.hasNext()) {
				Map.Entry<String, AbstractMetaObject> entry = iterator.next();
				AbstractMetaObject value = entry.getValue();
				// Every UI component is cast to MetaComponent, so any entry of another type throws
				// ClassCastException.
				MetaComponent tempControl = (MetaComponent) value;
				// 控件类型
				int controlType = tempControl.getControlType();
				// Only the listed control types get history-input loading. Any other type is left
				// as it is.
				switch (controlType) {
				case 241:
				case 284:
				case 242:
				case 205:
				case 254:
				case 246:
				case 285:
				case 214:
				case 201:
				case 204:
				case 210:
				case 215:
				case 217:
				case 206:
				case 202:
				case 213: {
					MetaCondition metaCondition = tempControl.getCondition();
					if (metaCondition != null) {
						metaCondition.setLoadHistoryInput(true);
					} else {
						// A control without a condition gets a new one with sign -1 before history
						// loading is switched on and the condition is attached.
						metaCondition = new MetaCondition();
						metaCondition.setSign(-1);
						metaCondition.setLoadHistoryInput(true);
						tempControl.setCondition(metaCondition);
					}
					break;
				}
				}
			}
			MetaUtils.saveMetaForm(metaFactory, metaForm);

		}

	}

	/**
	 * Returns the key of the first component, in HashMap order, that has a direct child keyed
	 * "ButtonPanel" (compared case-insensitively). Returns "" when none is found.
	 */
	private static String getButtonPanelParentPanelKey(MetaForm metaForm) {

		HashMap<String, AbstractMetaObject> allUIComponents = metaForm.getAllUIComponents();

		for (Map.Entry<String, AbstractMetaObject> entry : allUIComponents.entrySet()) {
			MetaComponent panelComponent = (MetaComponent) entry.getValue();
			int count = panelComponent.getComponentCount();

			for (int i = 0; i < count; i++) {
				MetaComponent component = panelComponent.getComponent(i);
				if (component.getKey().equalsIgnoreCase("ButtonPanel")) {
					return panelComponent.getKey();
				}
			}
		}

		return "";

	}

}
