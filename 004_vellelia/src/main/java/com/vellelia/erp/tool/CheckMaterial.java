/*
 * Lists the data-bound fields shown on form V_Material and reports those that appear in more than
 * one view. The first pass takes the direct children of three named containers as basic-data
 * views. The second pass follows the embedded forms inside each flex-flow panel. Both passes add
 * entries to one insertion-ordered map that links "table -> column[caption]" to the list of view
 * names it appears in. The map's entries with two or more names are printed at the end.
 */
package com.vellelia.erp.tool;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.MetaEmbed;
import com.vellelia.yigo.meta.form.component.panel.MetaFlexFlowLayoutPanel;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.map.ListOrderedMap;

public class CheckMaterial {

	public static void main(String[] args) throws Throwable {
		String[] solutionPath = MetaUtils.getSolutionPathFromProgramArgs(args);
		IMetaFactory metaFactory = MetaUtils.loadSolution(solutionPath);
		
		MetaForm metaForm = metaFactory.getMetaForm("V_Material");
		// ListOrderedMap keeps first-insertion order, so the duplicate report lists columns in the
		// order they were first met.
		Map<String, ArrayList<String>> columnViews = new ListOrderedMap();
		List<String> metaFormList = new ArrayList<String>();

		// Keys are component keys on V_Material. Values are the view labels used both in the
		// printed output and in the per-column view lists.
		Map<String, String> basicViewKeys = new HashMap<String, String>();
		basicViewKeys.put("body_basic", "基础数据1");
		basicViewKeys.put("TAB4", "基础数据2");
		basicViewKeys.put("body_basic3", "基础数据3");
		// Stream sorting is stable, so sorting by X and then by Y orders components by Y, with
		// ties broken by X. A component at (0,5) comes before one at (3,2) only when their Y
		// values are equal.
		metaForm.getAllComponents().stream().sorted(Comparator.comparing(MetaComponent::getX)).sorted(Comparator.comparing(MetaComponent::getY)).forEach(metaComponent -> {

			if(basicViewKeys.containsKey(metaComponent.getKey())) {

				System.out.println("视图："+basicViewKeys.get(metaComponent.getKey()));
				// Only direct children of the container are read. Bound fields nested deeper
				// inside it are not collected here.
				for (int i = 0; i < metaComponent.getComponentCount(); i++) {
					MetaComponent component = metaComponent.getComponent(i);
					if (component.hasDataBinding()) {
						
						// A column is identified by table, column and caption together. For
						// example, table T, column C and caption Name give "T -> C[Name]". The
						// same column under a different caption counts as a separate entry.
						String tableColumnName = component.getTableKey()+" -> "+component.getColumnKey()+"["+component.getCaption()+"]";
						System.out.println("    表字段："+tableColumnName + (component.isRequired() ? "" : ""));
						if (columnViews.containsKey(tableColumnName)) {
							columnViews.get(tableColumnName).add(basicViewKeys.get(metaComponent.getKey()));

						}else {
							ArrayList<String> viewNames = new ArrayList<String>();
							viewNames.add(basicViewKeys.get(metaComponent.getKey()));
							columnViews.put(tableColumnName, viewNames);
						}

					}

				}
			}
		});

		metaForm.getAllComponents().stream().sorted(Comparator.comparing(MetaComponent::getX)).sorted(Comparator.comparing(MetaComponent::getY)).forEach(metaComponent -> {
			

			// Components of control type 9 are cast to MetaFlexFlowLayoutPanel. The panel's
			// caption becomes the view name for every field found through its embeds.
			if (metaComponent.getControlType() == 9) {
				MetaFlexFlowLayoutPanel metaFlexFlowLayoutPanel = (MetaFlexFlowLayoutPanel)metaComponent;
				for (MetaComponent panelChild : metaFlexFlowLayoutPanel.getComponentArray()) {
					
					for (MetaEmbed metaEmbed :metaForm.getEmbeds()) {
						// An embed belongs to this panel when its root key equals the key of one
						// of the panel's children. All embeds of V_Material are scanned for each
						// child.
						if (metaEmbed.getRootKey().equals(panelChild.getKey())) {
							System.out.println("视图："+metaFlexFlowLayoutPanel.getCaption()+"["+metaEmbed.getFormKey()+"]");

							
							MetaForm childMetaForm =null;
							try {
								childMetaForm = metaFactory.getMetaForm(metaEmbed.getFormKey());
							} catch (Throwable e) {
								throw new RuntimeException(e);
							}
							String formKey = childMetaForm.getKey();
							// A form that extends another is recorded under the extended key. This
							// way, a base form and its extensions count as one form.
							if (!StringUtil.isBlankOrNull(childMetaForm.getExtend())) {
								formKey = childMetaForm.getExtend();
							}
							
							// Each form key is processed once. A later panel embedding the same
							// form, or an extension of it, adds nothing to any column's view list.
							if (metaFormList.contains(formKey)) {
								continue;
							}
							metaFormList.add(formKey);
							
							
							
							// Unlike the first pass, every component of the embedded form is
							// scanned, including nested ones, and each bound field is printed as a
							// table row.
							for (MetaComponent formComponent : childMetaForm.getAllComponents()) {
								if (formComponent.hasDataBinding()) {
									String tableColumnName = formComponent.getTableKey()+" -> "+formComponent.getColumnKey()+"["+formComponent.getCaption()+"]";
									System.out.println("| " + formComponent.getTableKey() +"    "
											+ " | "+ formComponent.getColumnKey()+"      "
											+ " | "+ formComponent.getCaption()+"    |");
									
									if (columnViews.containsKey(tableColumnName)) {
										columnViews.get(tableColumnName).add(metaFlexFlowLayoutPanel.getCaption());

									}else {
										ArrayList<String> viewNames = new ArrayList<String>();
										viewNames.add(metaFlexFlowLayoutPanel.getCaption());
										columnViews.put(tableColumnName, viewNames);
									}
									
								}
							}
						}
					}

				}
			}

		});
		
		System.out.println("重复字段有：");
		for (String name : columnViews.keySet()) {
			// A column reached through more than one view is listed with all of its view names.
			// For example, a field in 基础数据1 and in a panel captioned P prints as [基础数据1, P].
			if (columnViews.get(name).size() > 1) {
				System.out.println("    "+name+" "+columnViews.get(name));
			}
		}

	}
	

}
