/*
 * Lists the user-visible captions of every form in a loaded solution as tab-separated rows of
 * project, form key, tag, key and caption. For each project, findEntry scans the full form-profile
 * list, keeps the profiles whose project is that very MetaProject object, and fills a fresh buffer
 * per form. Each buffer gets the form caption, then the operation captions, walked recursively
 * through nested collections, then the component captions, walked with a stack. The buffer is
 * printed before the next form starts. loadSolution must run first, because every step reads the
 * static metaFactory it sets.
 */
package com.vellelia.erp.tool.englishversion;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.KeyPairCompositeObject;
import com.vellelia.yigo.meta.commondef.MetaOperation;
import com.vellelia.yigo.meta.commondef.MetaOperationCollection;
import com.vellelia.yigo.meta.factory.DefaultMetaFactory;
import com.vellelia.yigo.meta.factory.DefaultMetaResolverFactory;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.IMetaResolverFactory;
import com.vellelia.yigo.meta.form.MetaBody;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaCheckListBox;
import com.vellelia.yigo.meta.form.component.control.MetaComboBox;
import com.vellelia.yigo.meta.form.component.control.MetaDefaultItem;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListView;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCheckListBoxProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaComboBoxProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaListBoxItemCollection;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.meta.solution.MetaProject;

import java.util.Stack;

/**
 * 扫描ui配置中的词条
 */
public class FindUIEntry {
	/**
	 * Assigned once by loadSolution; findEntry and its helpers only read it.
	 */
	private static IMetaFactory metaFactory;

	public static void main(String[] args) throws Throwable {
		String solutionPath = MetaUtils.getSolutionPathFromProgramArgs(args)[0];
		System.out.println("solutionPath=" + solutionPath);
		loadSolution(solutionPath);
		System.out.println("配置加载完成");
		findEntry();
	}
	
	private static void loadSolution(String solutionPath) throws Throwable {
		IMetaResolverFactory metaResolverFactory = new DefaultMetaResolverFactory(solutionPath);
		metaFactory = new DefaultMetaFactory(metaResolverFactory);
		
		metaFactory.getSolution();
		metaFactory.preLoadEntity();
	}
	
	private static void findEntry() throws Throwable {
		StringBuilder sb = new StringBuilder(1024);
		// The header uses the six-argument appendln, which writes its row even for empty values.
		appendln(sb, "模块", "表单Key", "类型", "Key", "词条");
		System.out.print(sb.toString());
		for (String projectKey : metaFactory.getProjectKeys()) {
			MetaProject metaProject = metaFactory.getMetaProject(projectKey);
			// The whole form list is scanned again for each project, and the match is by object
			// identity, not by key.
			for (MetaFormProfile metaFormProfile : metaFactory.getMetaFormList()) {
				if (metaFormProfile.getProject() != metaProject) {
					continue;
				}
				
				// A fresh buffer per form keeps memory to one form's rows and streams output form
				// by form.
				sb = new StringBuilder(1048576);
				String formKey = metaFormProfile.getKey();
				MetaForm metaForm = metaFactory.getMetaForm(formKey);
				// This overload does not filter, so a form with a null caption still gets a row,
				// showing "null".
				appendln(sb, projectKey, formKey, "Form", formKey, metaForm.getCaption());

				//表单操作
				MetaOperationCollection metaOperations = metaForm.getOperationCollection();
				findOperationsCaption(metaForm, metaOperations, sb);

				//表单控件中的词条
				findComponentCaption(metaForm, sb);
				
				System.out.print(sb.toString());
			}
		}
	}
	
	private static void findOperationsCaption(MetaForm metaForm, MetaOperationCollection metaOperations, 
			StringBuilder sb) throws Throwable {
		// Forms without operations add no operation rows.
		if (metaOperations == null)
			return;
		String operationsKey = metaOperations.getKey();
		String caption = metaOperations.getCaption();
		// The collection's own caption comes first, then its members in iteration order, with
		// nested collections expanded depth-first.
		appendln(sb, metaForm, "Operations", operationsKey, caption);
		// Members that are neither MetaOperation nor MetaOperationCollection are ignored.
		for (KeyPairCompositeObject operation : metaOperations) {
			if (operation instanceof MetaOperation) {
				findOperationCaption(metaForm, (MetaOperation)operation, sb);
			} else if (operation instanceof MetaOperationCollection) {
				findOperationsCaption(metaForm, (MetaOperationCollection)operation, sb);
			}
		}
	}
	
	private static void findOperationCaption(MetaForm metaForm, MetaOperation metaOperation, 
			StringBuilder sb) throws Throwable {
		String operationsKey = metaOperation.getKey();
		String caption = metaOperation.getCaption();
		appendln(sb, metaForm, "Operation", operationsKey, caption);
	}

	private static void findComponentCaption(MetaForm metaForm, StringBuilder sb) {
		MetaBody metaBody = metaForm.getMetaBody();
		//遍历所有控件
		Stack<MetaComponent> stack = new Stack<MetaComponent>();
		// Components are pushed in body order and popped last-first, so with body [A, B] B's rows
		// print before A's; children are reversed the same way.
		for (int i = 0, size = metaBody.size(); i < size; ++i) {
			stack.push(metaBody.get(i));
		}
		
		while ( !stack.isEmpty() ) {
			MetaComponent metaComponent = stack.pop();
			// Each case writes only the component's own rows; children are pushed after the switch
			// for every case, including 264.
			switch (metaComponent.getControlType()) {
			case 247: // SubDetail
				appendln(sb, metaForm, "SubDetail", metaComponent.getKey(), metaComponent.getCaption());
				break;

			case 2: // GridLayoutPanel
				appendln(sb, metaForm, "GridLayoutPanel", metaComponent.getKey(), metaComponent.getCaption());
				break;
			case 216: // ListView
				MetaListView metaListView = (MetaListView)metaComponent;
				// Only column captions are emitted here, tagged ListColumn and keyed by column
				// key.
				for (MetaListViewColumn column : metaListView.getColumnCollection()) {
					appendln(sb, metaForm, "ListColumn", column.getKey(), column.getCaption());
				}
				break;
			case 217: // Grid
				MetaGrid metaGrid = (MetaGrid)metaComponent;
				for (MetaGridColumn gridColumn : metaGrid.getColumnCollection()) {
					appendln(sb, metaForm, "GridColumn", gridColumn.getKey(), gridColumn.getCaption());
				}
				// For each grid cell, dropdown items come from its properties when they are combo
				// box or check list properties, and every item row is keyed by the cell key.
				for (MetaGridRow metaGridRow : metaGrid.getRowCollection()) {
					for (MetaGridCell metaGridCell : metaGridRow) {
						String cellFieldKey = metaGridCell.getKey();
						MetaListBoxItemCollection items = null;
						AbstractMetaObject properties = metaGridCell.getProperties();
						if (properties instanceof MetaComboBoxProperties) {
							items = ((MetaComboBoxProperties)properties).getItems();
						} else if (properties instanceof MetaCheckListBoxProperties) {
							items = ((MetaCheckListBoxProperties)properties).getItems();
						}
						if (items != null) {
							for (MetaDefaultItem item : items) {
								appendln(sb, metaForm, "Item", cellFieldKey, item.getCaption());
							}
						}
						// Cell types 214 and 209 each add a row with the cell's own caption,
						// tagged TextButton or Label.
						if(metaGridCell.getCellType().intValue()==214){
							appendln(sb, metaForm, "TextButton", cellFieldKey, metaGridCell.getCaption());
						}
						if(metaGridCell.getCellType().intValue()==209){
							appendln(sb, metaForm, "Label", cellFieldKey, metaGridCell.getCaption());
						}
					}
				}
				break;
			case 264: // 此类控件本身不收集词条，只遍历子控件
				break;
			default:
				// Every row from this branch, including the item rows, is keyed by the component
				// key.
				String fieldKey = metaComponent.getKey();
				if(metaComponent.getControlType()==214){
					appendln(sb, metaForm, "TextButton", fieldKey, metaComponent.getCaption());
				}
				if(metaComponent.getControlType()==209){
					appendln(sb, metaForm, "Label", fieldKey, metaComponent.getCaption());
				}
				MetaListBoxItemCollection items = null;
				// The cast depends on the control type matching the class; type 204 is read as
				// MetaComboBox and 202 as MetaCheckListBox.
				if (metaComponent.getControlType() == 204) {
					items = ((MetaComboBox)metaComponent).getItems();
				} else if (metaComponent.getControlType() == 202) {
					items = ((MetaCheckListBox)metaComponent).getItems();
				}
				if (items != null) {
					for (MetaDefaultItem item : items) {
						appendln(sb, metaForm, "Item", fieldKey, item.getCaption());
					}
				}
				break;
			}
			//子控件
			for (int i = 0, size = metaComponent.getComponentCount(); i < size; ++i) {
				MetaComponent child = metaComponent.getComponent(i);
				stack.add(child);
			}
		}
	}

	/**
	 * Rows with a null or empty caption are dropped, and the project comes from
	 * metaForm.getProject().
	 */
	private static StringBuilder appendln(StringBuilder sb, MetaForm metaForm, String tagName, String key, String caption) {
		if (caption == null || caption.length() == 0) {
			return sb;
		}
		return sb.append(metaForm.getProject().getKey()).append("\t")
				.append(metaForm.getKey()).append("\t")
				.append(tagName).append("\t")
				.append(key).append("\t")
				.append(caption).append("\n");
	}

	/**
	 * Unlike the overload above, this one writes every row, so null values appear as "null".
	 */
	private static StringBuilder appendln(StringBuilder sb, String projectKey, String formKey, String tagName, String key, String caption) {
		return sb.append(projectKey).append("\t")
				.append(formKey).append("\t")
				.append(tagName).append("\t")
				.append(key).append("\t")
				.append(caption).append("\n");
	}

}
