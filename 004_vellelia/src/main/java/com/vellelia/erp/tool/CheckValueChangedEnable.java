/*
 * Lists every input control and grid cell whose Enable is the literal false while its ValueChanged
 * formula is non-blank, and writes the list to a Markdown file. main loads the solution, resets
 * message, then runs checkComponent. checkComponent skips the excluded projects and any form with
 * a non-blank extend value, tests each UI component of the known control types, and passes each
 * hit to setMessage. setMessage appends a numbered line and advances the counter. write then saves
 * the text as UTF-8 to a file in the first solution directory. message must be created before
 * checkComponent runs, since setMessage appends to it directly.
 */
package com.vellelia.erp.tool;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.control.MetaCheckBox;
import com.vellelia.yigo.meta.form.component.control.MetaComboBox;
import com.vellelia.yigo.meta.form.component.control.MetaDatePicker;
import com.vellelia.yigo.meta.form.component.control.MetaDict;
import com.vellelia.yigo.meta.form.component.control.MetaNumberEditor;
import com.vellelia.yigo.meta.form.component.control.MetaRadioButton;
import com.vellelia.yigo.meta.form.component.control.MetaTextArea;
import com.vellelia.yigo.meta.form.component.control.MetaTextEditor;
import com.vellelia.yigo.meta.form.component.control.MetaUTCDatePicker;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 检查界面上所有字段其Enable=false的属性且值改变事件属性为不为空
 */
public class CheckValueChangedEnable {
	/**
	 * Accumulates the report text; it is null until main assigns it.
	 */
	private static StringBuilder message;
	/**
	 * Next entry number, starting at 1 and advancing once per reported field; it is never reset.
	 */
	private static int sum = 1;
	
	/**
	 * Project keys are matched by exact equality, so only fmconfig and appconfig themselves are
	 * excluded.
	 */
	public static List<String> excludeProjectKeys = Arrays.asList(new String[] {"fmconfig","appconfig"});
	
	public static void main(String[] args) throws Throwable {
		String[] solutionPath = MetaUtils.getSolutionPathFromProgramArgs(args);
		IMetaFactory metaFactory = MetaUtils.loadSolution(solutionPath);
		message = new StringBuilder();
		checkComponent(metaFactory);
		// The report is written to the first solution path, under a fixed file name with an .md
		// extension.
		String filePath = solutionPath[0] + File.separator +"Enable=false,且ValueChanged不为空检查"+".md";
		write(filePath);
		System.out.print("检查完成,文件已生成路径："+filePath);
	}
	
	public static void checkComponent(IMetaFactory metaFactory) throws Throwable {
		MetaFormList metaFormList = metaFactory.getMetaFormList();
		for (MetaFormProfile metaFormProfile : metaFormList) {
			String projectKey = metaFormProfile.getProject().getKey();
			String formKey = metaFormProfile.getKey();
			// The form is loaded and its components collected before the exclusion test below, so
			// loading also runs for forms that are then skipped.
			MetaForm metaForm = MetaUtils.loadMetaForm(metaFactory, formKey);
			HashMap<String, AbstractMetaObject> uiCaption = metaForm.getAllUIComponents();
			Iterator<Map.Entry<String, AbstractMetaObject>> uiIter = uiCaption.entrySet().iterator();
			// 是否为继承界面
			boolean isExtend = !StringUtil.isBlankOrNull(metaFormProfile.getExtend());
			if (excludeProjectKeys.contains(projectKey) || isExtend) {
				continue;
			}
			
			while (uiIter.hasNext()) {
				Map.Entry<String, AbstractMetaObject> entry = uiIter.next();
				AbstractMetaObject uiMetaObject = entry.getValue();
				// Each component enters only the first branch whose type it is an instance of,
				// which is why MetaUTCDatePicker is tested before MetaDatePicker. Components of
				// any unlisted type are not checked.
				if (uiMetaObject instanceof MetaDict) {
					MetaDict metaDict = (MetaDict) uiMetaObject;
					String fieldKey = metaDict.getKey();
					String enable = metaDict.getEnable();
					// equalsIgnoreCase also accepts FALSE, while a null Enable or a formula Enable
					// does not match.
					if ("false".equalsIgnoreCase(enable)) {
						String valueChanged = metaDict.getValueChanged();
						// A null, empty or whitespace-only formula is not reported.
						if (!StringUtil.isBlankOrNull(valueChanged)) {
							setMessage(projectKey, formKey, fieldKey, metaDict.getCaption(), valueChanged);
						}
					}
				} else if (uiMetaObject instanceof MetaCheckBox) {
					MetaCheckBox metaCheckBox = (MetaCheckBox)uiMetaObject;
					String fieldKey = metaCheckBox.getKey();
					String enable = metaCheckBox.getEnable();
					if ("false".equalsIgnoreCase(enable)) {
						String valueChanged = metaCheckBox.getValueChanged();
						if (!StringUtil.isBlankOrNull(valueChanged)) {
							setMessage(projectKey, formKey, fieldKey, metaCheckBox.getCaption(), valueChanged);
						}
					}
				} else if (uiMetaObject instanceof MetaUTCDatePicker) {
					MetaUTCDatePicker metaUTCdate = (MetaUTCDatePicker)uiMetaObject;
					String fieldKey = metaUTCdate.getKey();
					String enable = metaUTCdate.getEnable();
					if ("false".equalsIgnoreCase(enable)) {
						String valueChanged = metaUTCdate.getValueChanged();
						if (!StringUtil.isBlankOrNull(valueChanged)) {
							setMessage(projectKey, formKey, fieldKey, metaUTCdate.getCaption(), valueChanged);
						}
					}
				} else if (uiMetaObject instanceof MetaDatePicker) {
					MetaDatePicker metaDatePicker = (MetaDatePicker)uiMetaObject;
					String fieldKey = metaDatePicker.getKey();
					String enable = metaDatePicker.getEnable();
					if ("false".equalsIgnoreCase(enable)) {
						String valueChanged = metaDatePicker.getValueChanged();
						if (!StringUtil.isBlankOrNull(valueChanged)) {
							setMessage(projectKey, formKey, fieldKey, metaDatePicker.getCaption(), valueChanged);
						}
					}
				} else if (uiMetaObject instanceof MetaTextEditor) {
					MetaTextEditor textEditor = (MetaTextEditor)uiMetaObject;
					String fieldKey = textEditor.getKey();
					String enable = textEditor.getEnable();
					if ("false".equalsIgnoreCase(enable)) {
						String valueChanged = textEditor.getValueChanged();
						if (!StringUtil.isBlankOrNull(valueChanged)) {
							setMessage(projectKey, formKey, fieldKey, textEditor.getCaption(), valueChanged);
						}
					}
				} else if (uiMetaObject instanceof MetaTextArea) {
					MetaTextArea textArea = (MetaTextArea)uiMetaObject;
					String fieldKey = textArea.getKey();
					String enable = textArea.getEnable();
					if ("false".equalsIgnoreCase(enable)) {
						String valueChanged = textArea.getValueChanged();
						if (!StringUtil.isBlankOrNull(valueChanged)) {
							setMessage(projectKey, formKey, fieldKey, textArea.getCaption(), valueChanged);
						}
					}
				} else if (uiMetaObject instanceof MetaComboBox) {
					MetaComboBox comboBox = (MetaComboBox)uiMetaObject;
					String fieldKey = comboBox.getKey();
					String enable = comboBox.getEnable();
					if ("false".equalsIgnoreCase(enable)) {
						String valueChanged = comboBox.getValueChanged();
						if (!StringUtil.isBlankOrNull(valueChanged)) {
							setMessage(projectKey, formKey, fieldKey, comboBox.getCaption(), valueChanged);
						}
					}
				} else if (uiMetaObject instanceof MetaNumberEditor) {
					MetaNumberEditor numberEditor = (MetaNumberEditor)uiMetaObject;
					String fieldKey = numberEditor.getKey();
					String enable = numberEditor.getEnable();
					if ("false".equalsIgnoreCase(enable)) {
						String valueChanged = numberEditor.getValueChanged();
						if (!StringUtil.isBlankOrNull(valueChanged)) {
							setMessage(projectKey, formKey, fieldKey, numberEditor.getCaption(), valueChanged);
						}
					}
				} else if (uiMetaObject instanceof MetaRadioButton) {
					MetaRadioButton radioButton = (MetaRadioButton)uiMetaObject;
					String fieldKey = radioButton.getKey();
					String enable = radioButton.getEnable();
					if ("false".equalsIgnoreCase(enable)) {
						String valueChanged = radioButton.getValueChanged();
						if (!StringUtil.isBlankOrNull(valueChanged)) {
							setMessage(projectKey, formKey, fieldKey, radioButton.getCaption(), valueChanged);
						}
					}
				} else if (uiMetaObject instanceof MetaGridCell) {
					MetaGridCell metaGridCell = (MetaGridCell) uiMetaObject;
					String fieldKey = metaGridCell.getKey();
					String enable = metaGridCell.getEnable();
					if ("false".equalsIgnoreCase(enable)) {
						String valueChanged = metaGridCell.getValueChanged();
						if (!StringUtil.isBlankOrNull(valueChanged)) {
							setMessage(projectKey, formKey, fieldKey, metaGridCell.getCaption(), valueChanged);
						}
					}
				}
			}
		}
	}

	/**
	 * Appends one line per hit, numbered by sum, with the field key in red font markup. For
	 * example, with sum at 3, project p, form F and field K, the line starts with two spaces, then
	 * 3., p, F and K in red, followed by the caption and the formula. It uses the platform line
	 * separator.
	 */
	public static void setMessage(String projectKey, String formKey, String fieldKey, String caption, String valueChanged) {
		message.append("  " + sum + ". 工程模块： " + projectKey + " 表单：" + formKey + " 字段：" + "<font color = \"red\">" + fieldKey + "</font>" + " 描述：" +
		caption + " Enable=\"false\" 且ValueChanged属性不为空;ValueChanged公式内容： " +  valueChanged + System.lineSeparator());
		sum++;
	}
	
	/**
	 * Builds a project-relative resource path from the form profile. For example, project sdconfig
	 * and resource Form/A.xml give sdconfig/Form/A.xml on a system using slashes.
	 */
	public static String getFilePath(IMetaFactory metaFactory, String formKey) throws Throwable {
		MetaFormList allForms = metaFactory.getMetaFormList();
		MetaFormProfile metaFormProfile = allForms.get(formKey);
		String resource = metaFormProfile.getResource();
		String projectKey = metaFormProfile.getProject().getKey();
		String filePath = projectKey + File.separator + resource;
		return Paths.get(filePath).toString();
	}
	
	/**
	 * Creates or overwrites the file at path with the whole report in UTF-8. The writer is closed
	 * in finally, and any IOException, including one caused by a missing parent directory, reaches
	 * the caller.
	 */
	public static void write(String path) throws IOException {
		BufferedWriter bw = null;
		try {
			// 创建文件对象
			File file = new File(path);
			// 指定编码格式，以免读取时中文字符异常
			bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8));
			bw.write(message.toString());
			bw.flush();
		} finally {
			if (bw != null) {
				bw.close();
			}
		}
	}
}
