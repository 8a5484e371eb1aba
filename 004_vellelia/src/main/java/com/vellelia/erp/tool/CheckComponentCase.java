/*
 * Loads the solution named by the program arguments and scans forms of type 2, 6 or 7 for text
 * editors keyed Code or UseCode whose case type is not 2. Each such editor becomes one line in a
 * UTF-8 report in the solution root. checkComponentLength resets the static message buffer,
 * checkLength fills it and write dumps it, so write only makes sense after checkLength.
 */
package com.vellelia.erp.tool;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaTextEditor;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

public class CheckComponentCase {

	/**
	 * Report text shared by the methods below; write outputs whatever it holds at the time of the
	 * call.
	 */
	private static StringBuilder message;
	
	public static void main(String[] args) throws Throwable {
		checkComponentLength(args);
	}

	/**
	 * 提示大写的文本控件
	 * 
	 * @param args
	 *            启动参数 args[0]: <b>必填，解决方案路径</b>；<br/>
	 * @throws Throwable
	 */
	public static void checkComponentLength(String[] args) throws Throwable {
		// solutionPath为输入路径
		String[] solutionPath = MetaUtils.getSolutionPathFromProgramArgs(args);
		System.out.println("solutionPath=" + solutionPath[0]);

		// load
		IMetaFactory metaFactory = MetaUtils.loadSolution(solutionPath);

		// Replaced on each run, so calling checkComponentLength twice in one JVM does not repeat
		// the earlier run's lines.
		message = new StringBuilder();
		message.append("=============================检查Case===================================")
				.append(System.lineSeparator());

		checkLength(metaFactory);

		// Files.newOutputStream with no options creates the file or truncates an existing one, so
		// each run replaces the previous report.
		String filePath = solutionPath[0] + File.separator + "Case检查.txt";
		write(filePath);

		System.out.println("文件地址：" + solutionPath[0] + File.separator + "Case检查.txt");
	}

	private static void checkLength(IMetaFactory metaFactory) throws Throwable {
		MetaFormList metaFormList = metaFactory.getMetaFormList();

		for (MetaFormProfile metaFormProfile : metaFormList) {
			String formKey = metaFormProfile.getKey();
			MetaForm form = metaFormProfile.getForm();
			if (form == null) {
				continue;
			}
			// 只检查表单类型为 2、6、7 的表单
			if (form.getFormType().intValue() != 2
					&& form.getFormType().intValue() != 6
					&& form.getFormType().intValue() != 7) {
				continue;
			}
			List<MetaComponent> allComponents = form.getAllComponents();
			if (allComponents.isEmpty()) {
				continue;
			}

			for (MetaComponent component : allComponents) {
				if (!(component instanceof MetaTextEditor)) {
					continue;
				}
				String componentKey = component.getKey();
				// Key match ignores letter case: "code" or "USECODE" pass, while a key such as
				// "ItemCode" is skipped.
				if (!componentKey.equalsIgnoreCase("Code") && !componentKey.equalsIgnoreCase("UseCode")) {
					continue;
				}
				MetaTextEditor textEditor = (MetaTextEditor) component;
				// Editors already at case type 2 produce no line; every other case type value is
				// reported.
				if (textEditor.getCaseType().intValue() == 2) {
					continue;
				}
				// One space-separated line per editor: project key, form key, form caption,
				// component key, component caption, then the case type as text from
				// getCaseTypeStr.
				message.append(form.getProjectKey()).append(" ").append(formKey).append(" ").append(form.getCaption())
						.append(" ").append(componentKey).append(" ").append(component.getCaption()).append(" ")
						.append(MetaTextEditor.getCaseTypeStr(textEditor.getCaseType()))
						.append(System.lineSeparator());
			}
		}
	}

	/**
	 * 写文件
	 * 
	 * @param filePath
	 *            文件路径
	 * @throws IOException
	 */
	public static void write(String filePath) throws IOException {
		// Closed in finally so the file handle is released even when writing throws; closing the
		// BufferedWriter also closes the wrapped stream.
		BufferedWriter bw = null;
		try {
			File file = new File(filePath);
			bw = new BufferedWriter(
					new OutputStreamWriter(Files.newOutputStream(file.toPath()), StandardCharsets.UTF_8));
			bw.write(message.toString());
			bw.flush();
		} finally {
			if (bw != null) {
				bw.close();
			}
		}
	}

}
