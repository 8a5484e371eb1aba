/*
 * Removes redundant grid-layout-panel wrappers from the forms of a loaded solution. main loads
 * each form in turn and saves it only when update reports a change. update scans the form's tab
 * and split panels for child grid layout panels. Where such a wrapper holds a grid first, or a
 * sub-detail as its sole component, that component takes the wrapper's place at the same index.
 */
package com.vellelia.erp.tool.updateconfig;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.MetaEmbed;
import com.vellelia.yigo.meta.form.component.container.MetaSubDetail;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;
import com.vellelia.yigo.meta.form.component.panel.MetaSplitPanel;
import com.vellelia.yigo.meta.form.component.panel.MetaTabPanel;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaGridLayoutPanel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 删除包裹Grid或SubDetail的GridLayoutPanel容器
 * 
 */
public class GridLayoutPanelUpdate {

	public static void main(String[] args) throws Throwable {
		IMetaFactory metaFactory = MetaUtils.loadSolution(MetaUtils.getSolutionPathFromProgramArgs(null));

		MetaFormList metaFormList = metaFactory.getMetaFormList();
		MetaForm metaForm = null;
		for (MetaFormProfile metaFormProfile: metaFormList) {
			metaForm = MetaUtils.loadMetaForm(metaFactory, metaFormProfile.getKey());
			// Forms that cannot be loaded are skipped.
			if (metaForm == null) {
				continue;
			}
			if (update(metaForm)) {
				MetaUtils.saveMetaForm(
					metaFactory,
					metaForm
				);
			}
		}
	}

	private static boolean update(MetaForm metaForm) throws Throwable {
		boolean update = false;

		HashMap<String, AbstractMetaObject> allUIComponents = metaForm.getAllUIComponents();
		Iterator<Map.Entry<String, AbstractMetaObject>> iterator = allUIComponents.entrySet().iterator();
		Map.Entry<String, AbstractMetaObject> entry = null;
		AbstractMetaObject abstractMetaObject = null;
		ArrayList<MetaComponent> children = null;
		MetaComponent child = null;
		MetaGridLayoutPanel metaGridLayoutPanel = null;
		MetaTabPanel metaTabPanel = null;
		MetaSplitPanel metaSplitPanel = null;
		MetaSubDetail metaSubDetail = null;
		AbstractMetaObject metaObject = null;
		MetaComponent root = null;
		MetaPanel metaPanel = null;
		while (iterator.hasNext()) {
			entry = iterator.next();
			abstractMetaObject = entry.getValue();
			children = null;
			// Only tab and split panels are searched; the same object is later cast to MetaPanel
			// to move components.
			if (abstractMetaObject instanceof MetaTabPanel) {
				metaTabPanel = (MetaTabPanel) abstractMetaObject;
				children = metaTabPanel.getComponentArray();
			} else if (abstractMetaObject instanceof MetaSplitPanel) {
				metaSplitPanel = (MetaSplitPanel) abstractMetaObject;
				children = metaSplitPanel.getComponentArray();
			}
			if (children == null) {
				continue;
			}
			for (int i = 0; i < children.size(); i++) {
				child = children.get(i);
				if (child instanceof MetaGridLayoutPanel) {
					metaGridLayoutPanel = (MetaGridLayoutPanel) child;
					// Empty wrappers are left alone.
					if (metaGridLayoutPanel.getComponentCount() == 0) {
						continue; // 没有子控件
					}
					// Only the wrapper's first component decides the case; a grid there is
					// unwrapped whatever else the wrapper holds.
					metaObject = metaGridLayoutPanel.getComponentArray().get(0);
					if (metaObject instanceof MetaGrid) {
						metaPanel = (MetaPanel) abstractMetaObject;
						metaPanel.removeComponent(metaGridLayoutPanel);
						metaPanel.addComponent(i, (MetaGrid)metaObject);
						// Stepping i back makes the next pass read position i again, which now
						// holds the unwrapped component instead of the wrapper.
						--i;
						update = true;
					}
					if (metaGridLayoutPanel.getComponentCount() != 1) {
						continue; // 只处理一个组件
					}
					if (metaObject instanceof MetaSubDetail) {
						metaSubDetail = (MetaSubDetail) metaObject;
						root = metaSubDetail.getRoot();
						if (root == null) {
							continue;
						}
						if (root instanceof MetaEmbed) {
							System.out.println(
								String.format(
									"%s@%s 第一个组件是嵌入表单，未处理",
									metaSubDetail.getKey(),
									metaForm.getKey()));
							continue; // 嵌入表单，暂不处理
						}
						// The wrapper's visibility is carried over to the sub-detail's root, so a
						// hidden wrapper still hides its content after removal.
						root.setVisible(metaGridLayoutPanel.getVisible());
						metaPanel = (MetaPanel) abstractMetaObject;
						metaPanel.removeComponent(metaGridLayoutPanel);
						metaPanel.addComponent(i, (MetaComponent) metaObject);
						--i;
						update = true;
					}
				}
			}
		}

		return update;
	}
}
