/*
 * Scans the forms of a solution, keeps those whose project key is in a fixed list, and collects
 * grid-layout components to check by hand. Each form's hits are stored as "key  caption" lines in
 * a map keyed by form key, and forms with no hits are left out. printInfo writes the map once all
 * forms are read.
 */
package com.vellelia.erp.tool.updateconfig;

import com.vellelia.erp.tool.utils.MetaUtils;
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
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 列出宫格布局中跨越的列同时包含固定宽度和其他宽度的组件
 */
public class UpdateComponentSpace {

	/**
	 * A form passes when its project key is one of the comma-separated keys in this text.
	 */
	private final static String projects="basisconfig, BK_Basic, Common, mmconfig, sdconfig, qmconfig, ppconfig, ficonfig, coconfig, psconfig, pmconfig, hrconfig, fmconfig, wmsconfig,dmconfig";
	/**
	 * The regex absorbs spaces around each comma, so "wmsconfig,dmconfig" splits just like the
	 * spaced entries; for example "a , b,c" gives [a, b, c].
	 */
	private static final List<String> projectKeys = Arrays.asList(projects.split("\\s*,\\s*"));
	public static void main(String[] args) throws Throwable {
		String[] solutionPath = MetaUtils.getSolutionPathFromProgramArgs(null);
		IMetaFactory metaFactory = MetaUtils.loadSolution(solutionPath);
		MetaFormList metaFormList = metaFactory.getMetaFormList();
		// A HashMap, so forms are printed in no particular order, not in form-list order.
		Map<String,ArrayList<String>> result = new HashMap<String, ArrayList<String>>();
		
		if(metaFormList == null) {
			System.err.println("没有任何表单！");
			return;
		}
		
		for (MetaFormProfile metaFormProfile : metaFormList) {
			ArrayList<String> componentInfos = new ArrayList<String>();
			String formKey = metaFormProfile.getKey(); 
			MetaForm metaForm = MetaUtils.loadMetaForm(metaFactory, formKey);
			
			String projectKey = metaForm.getProject().getKey();
			if(!projectKeys.contains(projectKey)) {
				continue;
			}
			
			getComponents4Form(metaForm, componentInfos);
			// Forms without a matching component get no entry, so they are not printed at all.
			if(componentInfos.size() > 0) {
				result.put(formKey, componentInfos);
			}
		}

		printInfo(result);
		
	}
	
	private static void printInfo(Map<String, ArrayList<String>> result) {
		if(result == null) {
			System.out.println("没有找到数据");
		}
		
		// Each form is printed as a "FormKey:" header line preceded by a blank line, followed by
		// one line per flagged component.
		for(Map.Entry<String, ArrayList<String>> resultTemp: result.entrySet()) {
			String formKey = resultTemp.getKey();
			ArrayList<String> componentInfos = resultTemp.getValue();
			System.out.println("\nFormKey:" + formKey);
			for(String componentInfo:componentInfos) {
				System.out.println(componentInfo);
			}
		}
	}


	//获取一个表单中所有宫格布局里的组件信息
	private static void getComponents4Form(MetaForm metaForm ,ArrayList<String> componentInfos) {
		
		// Only grid layout panels among all the form's UI components are inspected; each is
		// checked against its own column definitions.
		HashMap<String, AbstractMetaObject> allUIComponents = metaForm.getAllUIComponents();
		
		if(allUIComponents == null || allUIComponents.size()<=0) {
			return;
		}
		
		for(Map.Entry<String, AbstractMetaObject> entry: allUIComponents.entrySet()) {
			AbstractMetaObject uiComponent = entry.getValue();
			if(uiComponent instanceof MetaGridLayoutPanel) {
				//宫格布局
				MetaGridLayoutPanel metaGridLayoutPanel = (MetaGridLayoutPanel) uiComponent;
				getComponents4GridLayoutPanel(metaForm, metaGridLayoutPanel, componentInfos);
			}
		}
	}
	
	//检查宫格布局中的组件
	private static void getComponents4GridLayoutPanel(MetaForm metaForm , MetaGridLayoutPanel metaGridLayoutPanel , ArrayList<String> componentInfos ) {
		
		if(metaGridLayoutPanel == null) {
			return;
		}
		
		//该容器的宽度定义
		MetaColumnDefCollection metaColumnDefCollection = metaGridLayoutPanel.getMetaColumnDefCollection();
		// The panel's component array and its column definitions are passed together; the
		// components' x and xSpan index into those definitions.
		ArrayList<MetaComponent> metaComponents = metaGridLayoutPanel.getComponentArray();
		getComponents(metaForm, metaColumnDefCollection ,  metaComponents , componentInfos);
	}
	
	//如果控件跨越的列中同时包含固定长度和其他宽度，则输出出来，等会人工判断
	private static void getComponents(MetaForm metaForm ,MetaColumnDefCollection metaColumnDefCollection , ArrayList<MetaComponent> metaComponents , ArrayList<String> componentInfos ) {
		
		if(metaComponents == null || metaComponents.size() <= 0) {
			return;
		}
		
		for(MetaComponent metaComponent:metaComponents) {
			// x is used as a zero-based index into the column definitions, and xSpan as the number
			// of columns covered.
			int x = metaComponent.getX();
			int xSpan = metaComponent.getXSpan();
			if (isPxAndOthers(metaColumnDefCollection, x, xSpan)) {
				componentInfos.add(metaComponent.getKey()+ "  " +metaComponent.getCaption());
			}
		}
	}
	
	//如果同时包含px宽度和其他宽度的列
	private static boolean isPxAndOthers(MetaColumnDefCollection metaColumnDefCollection, int x, int xSpan) {
		List<MetaColumnDef> metaColumnDefs = metaColumnDefCollection.getList();
		boolean hasPxColumn = false;
		boolean hasOtherColumn = false;
		// A component covering fewer than two columns cannot mix width kinds, so it is never
		// flagged.
		if (xSpan < 2) {
			return false;
		}
		
		// Example: x=1, xSpan=3 reads columns 1, 2 and 3; widths "100px", "auto" and "100px" set
		// both flags, so the component is flagged.
		for (int i = x; i < x + xSpan; i++) {
			MetaColumnDef metaColumnDef = metaColumnDefs.get(i);
			String width = metaColumnDef.getAttribute("Width");
			// Any width containing "px" counts as fixed; a missing width or any other value counts
			// as other.
			if (width != null && width.contains("px")) {
				hasPxColumn = true;
			} else {
				hasOtherColumn = true;
			}
		}

		if (hasPxColumn && hasOtherColumn) {
			return true;
		}
		return false;
	}
}
