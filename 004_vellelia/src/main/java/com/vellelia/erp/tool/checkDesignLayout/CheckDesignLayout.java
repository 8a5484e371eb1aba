/*
 * Scans every form of a loaded solution for grid layout panels that hold exactly one child that is
 * a panel, grid or sub-detail, and reports each case in a text file per project. main loads the
 * static metaFactory and then walks projects and their forms. A Stack keeps the current project
 * key, form key, component key and child tag, and each level pushes and pops its own entry, so the
 * stack is back at the outer depth afterwards. Findings collect in the static result map, and
 * writeInfo runs last to write them to disk. loadSolution must run before anything reads
 * metaFactory.
 */
package com.vellelia.erp.tool.checkDesignLayout;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.factory.DefaultMetaFactory;
import com.vellelia.yigo.meta.factory.DefaultMetaResolverFactory;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.IMetaResolverFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.container.MetaSubDetail;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaGridLayoutPanel;
import com.vellelia.yigo.meta.solution.MetaProject;

import java.io.File;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.Stack;

public class CheckDesignLayout {
	private static IMetaFactory metaFactory;
	/**
	 * Maps each report line to its project key. Identical lines collapse into one entry, and
	 * HashMap iteration gives the output lines in no set order.
	 */
	private static HashMap<String, String> result = new HashMap<>();

	public static void main(String[] args) throws Throwable {
		String solutionPath = MetaUtils.getSolutionPathFromProgramArgs(args)[0];
		loadSolution(solutionPath);
		Stack<String> path = new Stack<>();
		for (String projectKey : metaFactory.getProjectKeys()) {
			MetaProject metaProject = metaFactory.getMetaProject(projectKey);
			path.add(projectKey);
			for (MetaFormProfile metaFormProfile : metaFactory.getMetaFormList()) {
				// The form list covers the whole solution, so only forms whose profile holds this
				// same project object (a reference comparison) are checked under this key.
				if (metaFormProfile.getProject() != metaProject) {
					continue;
				}
				String formKey = metaFormProfile.getKey();
				path.add(formKey);
				MetaForm metaForm = metaFactory.getMetaForm(formKey);
				checkGridLayoutPanel(metaForm, path);
				// Pops the form key pushed above, so the next form sits at the same depth under
				// the project key.
				path.pop();
			}
			path.pop();
		}
		writeInfo(solutionPath);
	}

	private static void writeInfo(String solutionPath) throws Throwable {
		String dir = solutionPath + File.separator + "CheckDesignLayout";
		File directory = new File(dir);
		if (!directory.exists()) {
			directory.mkdir();
		}
		for (String projectKey : metaFactory.getProjectKeys()) {
			// Each project's old report is deleted first, so the append mode below holds only this
			// run's lines, and a project with no findings ends up with no file.
			new File(dir + File.separator + projectKey + ".txt").delete();
		}
		for (String info : result.keySet()) {
			// One file per project key. Append mode gathers this run's lines; earlier files were
			// removed above.
			String fileName = dir + File.separator + result.get(info) + ".txt";
			try {
				File file = new File(fileName);
				if (!file.exists()) {
					file.createNewFile();
				}
				FileWriter writer = new FileWriter(fileName, true);
				writer.write(info + "\n");
				writer.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		System.out.println("文件保存路径：" + solutionPath + File.separator);
	}

	private static void loadSolution(String solutionPath) throws Throwable {
		IMetaResolverFactory metaResolverFactory = new DefaultMetaResolverFactory(solutionPath);
		metaFactory = new DefaultMetaFactory(metaResolverFactory);
		metaFactory.getSolution();
		metaFactory.preLoadEntity();
	}

	private static void checkGridLayoutPanel(MetaForm metaForm, Stack<String> path) throws Throwable {
		HashMap<String, AbstractMetaObject> uiComponents = metaForm.getAllUIComponents();
		for (String componentKey : metaForm.getAllUIComponents().keySet()) {
			path.add(componentKey);
			AbstractMetaObject metaObject = uiComponents.get(componentKey);
			if (metaObject instanceof MetaGridLayoutPanel) {
				int childNum = ((MetaPanel) metaObject).getComponentArray().size();
				// A panel is reported only if it has exactly one child; panels with zero or
				// several children are skipped.
				if (childNum == 1) {
					MetaComponent metaComponent = ((MetaGridLayoutPanel) metaObject).getComponent(0);
					if (metaComponent.isPanel() || metaComponent instanceof MetaGrid
							|| metaComponent instanceof MetaSubDetail) {
						// The child's tag name becomes the fourth path entry, so getInfo can read
						// indexes 0 to 3; popping it puts the stack back at component depth.
						path.add(metaComponent.getTagName());
						result.put(getInfo(path), path.get(0));
						System.out.println(getInfo(path));
						path.pop();
					}
				}
			}
			path.pop();
		}
	}

	private static String getInfo(Stack<String> path) {
		// Needs project, form, component and child tag at indexes 0 to 3; with fewer entries
		// Stack.get throws ArrayIndexOutOfBoundsException.
		String info = path.get(0) + "工程下的表单" + path.get(1) + "中，面板Key为" + path.get(2) + "的网格布局面板只存放了一个"
				+ path.get(3);
		return info;
	}

}
