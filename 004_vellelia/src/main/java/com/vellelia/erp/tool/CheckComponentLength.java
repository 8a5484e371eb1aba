/*
 * Loads the solution named by the program arguments and reports every component key of 64 or more
 * characters to a UTF-8 text file in the solution root. checkLength groups the long keys by key
 * into maps of form key to file path, split into template (form type 8) and ordinary usages, with
 * panels kept apart from other components. duplicateRemoval then moves ordinary usages of keys
 * that templates also use into a repeat map. output prints each group while filling a length
 * histogram, and the longest key and the per-length counts come last. All text passes through the
 * static message buffer, so write must run after checkLength.
 */
package com.vellelia.erp.tool;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class CheckComponentLength {

	/**
	 * Report buffer filled by checkLength and output, then dumped by write; recreated on every
	 * checkComponentLength call.
	 */
	private static StringBuilder message;

	public static void main(String[] args) throws Throwable {
		checkComponentLength(args);
	}

	/**
	 * 检查面板与组件的标识长度问题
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

		message = new StringBuilder();
		message.append("=============================检查组件标识长度===================================")
				.append(System.lineSeparator());

		checkLength(metaFactory);

		// Written to the root of the first solution path; an existing file of this name is
		// overwritten.
		String filePath = solutionPath[0] + File.separator + "长度检查.txt";
		write(filePath);

		System.out.println("文件地址：" + solutionPath[0] + File.separator + "长度检查.txt");
	}

	private static void checkLength(IMetaFactory metaFactory) throws Throwable {
		MetaFormList metaFormList = metaFactory.getMetaFormList();
		// Longest key seen; with the strict comparison below, the first key found at the maximum
		// length is kept when several tie.
		int maxLength = 0;
		String maxKey = "";
		// key 控件标识长度  value 该长度的控件标识个数
		Map<Integer, Integer> map = new TreeMap<>();
		// key 控件标识 value 表单标识与文件路径（普通表单）
		Map<String, Map<String, String>> storageForm = new HashMap<>();
		// key 控件标识 value 表单标识与文件路径（模板）
		Map<String, Map<String, String>> storageTemplate = new HashMap<>();

		// 排除Form与模板中相同名字的 key:控件标识 value:表单标识
		Map<String, Map<String, String>> repeatTemp = new HashMap<>();
		
		// Panel
		Map<String, Map<String, String>> storagePanelForm = new HashMap<>();
		// For panels, distinguish receives storagePanelForm as its template argument, so template
		// usages of panel keys land in storagePanelForm and ordinary ones here; duplicateRemoval
		// and output take the two maps in that same order.
		Map<String, Map<String, String>> storagePanelTemplate = new HashMap<>();
		Map<String, Map<String, String>> repeatPanelTemp = new HashMap<>();
		
		for (MetaFormProfile metaFormProfile : metaFormList) {
			String formKey = metaFormProfile.getKey();
			MetaForm form = metaFormProfile.getForm();
			if (form == null) {
				continue;
			}
			List<MetaComponent> allComponents = form.getAllComponents();
			if (allComponents.isEmpty()) {
				continue;
			}

			for (MetaComponent component : allComponents) {
				String componentKey = component.getKey();
				int length = componentKey.length();
				// Only keys of 64 characters or more are recorded: a 63-character key is ignored,
				// a 64-character one is reported.
				if (length >= 64) {
					String filePath = metaFormProfile.getProject().getKey() + File.separator
							+ metaFormProfile.getResource();
					// Example: project key proj and resource Bill/A.xml on a system whose
					// separator is / give proj/Bill/A.xml, which becomes proj\Bill\A.xml here.
					filePath = filePath.replace("/", "\\");
					if (length > maxLength) {	
						maxLength = length;
						maxKey = componentKey;
					}
					
					// Panels and other components are grouped in separate maps, so the same key
					// used by a panel and by a control is reported twice, once under each label.
					if (component instanceof MetaPanel) {
						distinguish(storagePanelForm, storagePanelTemplate, componentKey, formKey, filePath, form);
					} else {
						distinguish(storageTemplate, storageForm, componentKey, formKey, filePath, form);
					}
				}
			}
		}
		
		// 剔除 Form与模板中相同名字
		duplicateRemoval(storageTemplate, storageForm, repeatTemp);
		// Each call moves ordinary-form usages of keys that also occur in templates into its
		// repeat map; the first map argument is always the one holding template usages.
		duplicateRemoval(storagePanelForm, storagePanelTemplate, repeatPanelTemp);
		// 打印异常的文件路径
		output(map,storageTemplate, storageForm, repeatTemp,"Others");
		// Both calls add to the same length histogram, so the per-length counts below combine
		// panels and other components.
		output(map,storagePanelForm, storagePanelTemplate, repeatPanelTemp,"MetaPanel");

		// 最长的
		message.append("最长的组件标识位为：").append(maxKey).append(" 其长度为 ").append(maxLength).append(System.lineSeparator());
		// 各个长度组件的个数
		for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
			// TreeMap iteration gives the lengths in ascending order.
			message.append("长度为：").append(entry.getKey()).append("的组件存在 ").append(entry.getValue()).append("个").append(System.lineSeparator());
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
		// Closed in finally so the file handle is released even when writing throws.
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

	/**
	 * Prints the template map, with the shared ordinary usages after each key, then the remaining
	 * ordinary map, counting every printed form usage in the histogram by key length.
	 */
	private static void output(Map<Integer, Integer> map ,Map<String, Map<String, String>> storageTemplate, Map<String, Map<String, String>> storageForm,
			Map<String, Map<String, String>> repeatTemp, String type) {
		if (storageTemplate != null) {
			for (Map.Entry<String, Map<String, String>> templateEntry : storageTemplate.entrySet()) {
				for (Map.Entry<String, String> entry : templateEntry.getValue().entrySet()) {
					// One count per form that uses the key, so a key used in three template forms
					// adds 3 to its length; usages moved to repeatTemp are printed but not
					// counted.
					int length = templateEntry.getKey().length();
					// 统计组件标识长度
					if (map.containsKey(length)) {
						// 存在则个数加一
						int num = map.get(length);
						num++;
						map.put(length, num);
					} else {
						map.put(length, 1);
					}
					// Only "Others" and "MetaPanel" produce text; any other type value still
					// updates the counts.
					if (type.equals("Others")) {
						message.append("异常文件：").append(entry.getValue()).append("   ").append(entry.getKey()).append(" 表单中 ")
								.append(templateEntry.getKey()).append("  控件标识长度为").append(templateEntry.getKey().length())
								.append(System.lineSeparator());
					}
					if (type.equals("MetaPanel")) {
						message.append("异常文件：").append(entry.getValue()).append("   ").append(entry.getKey()).append(" 表单中 ")
								.append(templateEntry.getKey()).append("  面板标识长度为").append(templateEntry.getKey().length())
								.append(System.lineSeparator());
					}
				}
				// This header follows every template key, even when no ordinary form shares it.
				message.append("该标识被以下表单使用").append(System.lineSeparator());
				// 打印相同的
				for (Map.Entry<String, Map<String, String>> repeatEntry : repeatTemp.entrySet()) {
					// Lists the ordinary forms that share this template key, as moved here by
					// duplicateRemoval.
					if (templateEntry.getKey().equals(repeatEntry.getKey())) {
						for (Map.Entry<String, String> entry : repeatEntry.getValue().entrySet()) {
							message.append("文件路径：").append(entry.getValue()).append("   ").append(entry.getKey()).append(System.lineSeparator());
						}
						message.append(System.lineSeparator());
					}
				}
			}
		}
		// After duplicateRemoval this holds only keys that no template uses, printed without the
		// shared-usage list.
		if (storageForm != null) {
			// 再打印模板中未出现的表单控件标识
			for (Map.Entry<String, Map<String, String>> formEntry : storageForm.entrySet()) {
				for (Map.Entry<String, String> entry : formEntry.getValue().entrySet()) {
					int length = formEntry.getKey().length();
					// 统计组件标识长度
					if (map.containsKey(length)) {
						// 存在则个数加一
						int num = map.get(length);
						num++;
						map.put(length, num);
					} else {
						map.put(length, 1);
					}
					if (type.equals("Others")) {
						message.append("异常文件：").append(entry.getValue()).append("   ").append(entry.getKey()).append(" 表单中 ")
								.append(formEntry.getKey()).append("  控件标识长度为").append(formEntry.getKey().length())
								.append(System.lineSeparator());
					}
					if (type.equals("MetaPanel")) {
						message.append("异常文件：").append(entry.getValue()).append("   ").append(entry.getKey()).append(" 表单中 ")
								.append(formEntry.getKey()).append("  面板标识长度为").append(formEntry.getKey().length())
								.append(System.lineSeparator());
					}
				}

			}
		}
	}

	/**
	 * For every key present in both maps, copies the ordinary-form entry into repeatTemp and
	 * removes it from storageForm, leaving the template map unchanged; a null map skips the work.
	 */
	private static void duplicateRemoval(Map<String, Map<String, String>> storageTemplate,
			Map<String, Map<String, String>> storageForm, Map<String, Map<String, String>> repeatTemp) {
		List<String> removeFormKey = new ArrayList<>();
		if (storageTemplate != null && storageForm != null) {
			for (Map.Entry<String, Map<String, String>> templateEntry : storageTemplate.entrySet()) {
				// 从storageForm 中遍历，如果有则删去， 单独打印
				for (Map.Entry<String, Map<String, String>> formEntry : storageForm.entrySet()) {
					if (templateEntry.getKey().equals(formEntry.getKey())) {
						removeFormKey.add(formEntry.getKey());
						repeatTemp.put(formEntry.getKey(), formEntry.getValue());
					}

				}
				// 删除storageForm 中相同的
				if (removeFormKey.size() != 0) {
					// Removal waits until the scan over storageForm ends, since removing during
					// entrySet iteration would throw ConcurrentModificationException; the list
					// keeps growing across template keys, and removing a key already gone has no
					// effect.
					for (String s : removeFormKey) {
						storageForm.remove(s);
					}
				}
			}
		}
	}

	/**
	 * Adds a form key to file path entry under componentKey, in the first map when the form type
	 * is 8 and otherwise in the second, creating the inner map on first use.
	 */
	private static void distinguish(Map<String, Map<String, String>> storageTemplate, Map<String, Map<String, String>> storageForm, String componentKey, String formKey,
			String filePath, MetaForm form) {
		// 将控件标识相同的放在一起,并将他们分为Form形式 与 模板形式（表单类型 8 为模板）
		if (form.getFormType().intValue() == 8) {
			if (storageTemplate.containsKey(componentKey)) {
				// A key found twice in one form overwrites the same form entry, so it is recorded
				// once per form.
				storageTemplate.get(componentKey).put(formKey, filePath);
			} else {
				Map<String, String> temp = new HashMap<>();
				temp.put(formKey, filePath);
				storageTemplate.put(componentKey, temp);
			}
		} else {
			if (storageForm.containsKey(componentKey)) {
				storageForm.get(componentKey).put(formKey, filePath);
			} else {
				Map<String, String> temp = new HashMap<>();
				temp.put(formKey, filePath);
				storageForm.put(componentKey, temp);
			}
		}
	}
}
