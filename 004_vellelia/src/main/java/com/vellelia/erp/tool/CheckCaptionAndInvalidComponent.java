/*
 * Scans every form profile of the solution named by the program arguments twice and writes two
 * Markdown reports into the solution directory. The first pass lists number editors whose X or Y
 * is -1. The second lists grids whose caption is empty or made only of word characters. Both
 * reports group rows under a "### project" heading with a two-column table, restarting the row
 * counter at 1 for each project. The heading is printed whenever the project key differs from the
 * previous finding's, so a project whose forms are not consecutive in list order gets more than
 * one heading.
 */
package com.vellelia.erp.tool;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaNumberEditor;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * @desc 检查空的名称caption与错误的components组件位置
 */
public class CheckCaptionAndInvalidComponent
{
	public static void main(String[] args) throws Throwable {
		StringBuilder sb = new StringBuilder();
		StringBuilder caption = new StringBuilder();
		String[] solutionPath = MetaUtils.getSolutionPathFromProgramArgs(args);
		System.out.println(new StringBuilder().append("solutionPath=").append(Arrays.toString(solutionPath)).toString());
		IMetaFactory metaFactory = MetaUtils.loadSolution(solutionPath);
		MetaFormList metaFormList = metaFactory.getMetaFormList();

		Iterator<MetaFormProfile> iterator = metaFormList.iterator();
		MetaForm form = null;
		MetaFormProfile formProfile = null;
		int i = 0;
		String project = "";
		while (iterator.hasNext()) {
			formProfile = iterator.next();
			form = formProfile.getForm();
			// The first pass skips null forms and type 8 but still checks extension forms, unlike
			// the second pass.
			if (form == null || form.getFormType().intValue() == 8) {
				continue;
			}

			List<MetaComponent> allComponents = form.getAllComponents();
			for (MetaComponent comp : allComponents) {
				if (comp instanceof MetaNumberEditor) {
					if (comp.getX() == -1 || comp.getY() == -1) {
						// The comparison ignores case, so keys "Fi" and "FI" share one heading.
						if (!(project.equalsIgnoreCase(form.getProject().getKey()))) {
							project = form.getProject().getKey();
							sb.append("### ");
							sb.append(project);
							sb.append("\n");
							sb.append("\n");
							sb.append("| 序号 | 内容                            |\n");
							sb.append("| ---- | ------------------------------- |\n");
							// The counter restarts with each heading and increases after each row,
							// so three findings in one project are numbered 1, 2, 3.
							i = 1;
						}
						sb.append("| ");
						sb.append(String.valueOf(i));
						i++;
						sb.append("    | ");
						sb.append(new StringBuilder().append(form.getKey()).append("的组件").append(comp.getKey()).append("配置不合理").append(" |\n").toString());
					}
				}
			}
		}
		// The report is written even when nothing was found, leaving a file that is empty or
		// overwrites a previous report.
		String filePath = new StringBuilder().append(metaFactory.getSolutionPath()).append(File.separator).append("配置中不合理的组件.md").toString();
		write(filePath, sb);

		iterator = metaFormList.iterator();
		// Resets the pass state so the first grid finding always opens with a heading.
		project = "";
		i = 0;

		while (iterator.hasNext()) {
			formProfile = iterator.next();
			form = formProfile.getForm();
			if (form == null) {
				continue;
			}

			if ((form.getFormType().intValue() == 8) || ((form.getExtend() != null) && (form.getExtend().length() > 0))) {
				continue;
			}

			List<MetaComponent> allComponents = form.getAllComponents();

			for (MetaComponent comp : allComponents) {
				if (comp instanceof MetaGrid) {
					// Only grids with a null or empty caption, or a caption matching ^\w+$, go on
					// to be reported. Java's \w is ASCII letters, digits and underscore by
					// default, so "SalesGrid" is reported while "销售明细" is skipped.
					if ((comp.getCaption() != null) && (!(comp.getCaption().isEmpty())) && (!(comp.getCaption().matches("^\\w+$")))) {
						continue;
					}
					String message = new StringBuilder().append(form.getProject().getKey()).append("的").append(form.getKey()).append("的表格").append(comp.getKey()).append("的名称为").toString();
					// A blank caption is reported as "空"; any other caption is written as it
					// stands.
					if (ERPStringUtil.isBlankOrNull(comp.getCaption())) {
						message = new StringBuilder().append(message).append("空").toString();
					}
					else {
						message = new StringBuilder().append(message).append(comp.getCaption()).toString();
					}

					if (!(project.equalsIgnoreCase(form.getProject().getKey()))) {
						project = form.getProject().getKey();
						caption.append("### ");
						caption.append(project);
						caption.append("\n");
						caption.append("\n");
						caption.append("| 序号 | 内容                            |\n");
						caption.append("| ---- | ------------------------------- |\n");
						i = 1;
					}
					caption.append("| ");
					caption.append(String.valueOf(i));
					i++;
					caption.append("    | ");
					caption.append(new StringBuilder().append(message).append(" |\n").toString());
				}
			}

		}

		String filePath_Caption = new StringBuilder().append(metaFactory.getSolutionPath()).append(File.separator).append("配置中待修改的表格命名.md").toString();
		write(filePath_Caption, caption);
	}

	/**
	 * Writes the builder's text to path as UTF-8, replacing any existing file. The finally block
	 * closes the writer even when write or flush throws, and the IOException still reaches the
	 * caller.
	 */
	public static void write(String path, StringBuilder sb) throws IOException {
		BufferedWriter bw = null;
		try {
			File file = new File(path);
			bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8));
			bw.write(sb.toString());
			bw.flush();
		}
		finally {
			if (bw != null)
				bw.close();
		}
	}
}
