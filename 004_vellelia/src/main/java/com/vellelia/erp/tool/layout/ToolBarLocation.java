/*
 * Scans every form in a loaded solution and groups forms by where their toolbar sits in the layout
 * tree. It then writes the grouped report to a text file beside the solution. main loads the
 * factory into the shared static metaFactory, calls update once per form profile, and then calls
 * write. update skips forms whose body is not a single block and passes the block's root to the
 * recursive getToolBarLocation. All findings collect in the static map, where each key is a
 * heading string and each value is a set of form descriptions.
 */
package com.vellelia.erp.tool.layout;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaBlock;
import com.vellelia.yigo.meta.form.MetaBody;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * 打印处于form.body.panel层级下的toolbar
 */
public class ToolBarLocation {

	/**
	 * Set by main before any update call; update loads forms through it, so update cannot run
	 * before main has loaded the solution.
	 */
	private static IMetaFactory metaFactory = null;

	/**
	 * Filled only by write, from map; holds the report body that follows the header line.
	 */
	public static StringBuilder message = new StringBuilder();
	/**
	 * Maps a report heading to the "configKey/formKey" lines under it; the HashSet drops a form
	 * listed twice under one heading, and HashMap gives no fixed heading order in the output.
	 */
	public static Map<String, HashSet<String>> map = new HashMap<>();
	public static HashSet<String> configKeys = new HashSet<>(Arrays.asList("basisconfig", "BK_Basic", "archiveconfig"));

	public static void main(String[] args) throws Throwable {

		String[] solutionPath = MetaUtils.getSolutionPathFromProgramArgs(args);
		metaFactory = MetaUtils.loadSolution(solutionPath);

		MetaFormList metaFormList = metaFactory.getMetaFormList();
		for (MetaFormProfile metaFormProfile : metaFormList) {
			String formKey = metaFormProfile.getKey();

			update(formKey);

		}

		// The report goes into the first solution path; for path /sol it becomes /sol, the
		// separator, then ToolBarLocation.txt.
		String filePath = new StringBuilder(solutionPath[0]).append(File.separator)
				.append(ToolBarLocation.class.getSimpleName()).append(".txt").toString();
		write(filePath);

		System.out.println(new StringBuilder("文件地址：").append(solutionPath[0]).append(File.separator)
				.append(ToolBarLocation.class.getSimpleName()).append(".txt").toString());
	}

	private static void update(String formKey) throws Throwable {
		boolean isSave = false;

		MetaForm metaForm = MetaUtils.loadMetaForm(metaFactory, formKey);
		// 没有Body的FormKey\ContentFormKey\DictKey
		if (IDLookup.isDict(metaForm)) {
			return;
		}

		String configName = metaForm.getProject().getKey();
		MetaBody metaBody = metaForm.getMetaBody();
		List<MetaComponent> bodyCom = metaBody.getList();
		// A body with no components produces no entry at all.
		if (bodyCom.size() == 0) {
			return;
		}

		// A form with more than one body component is only listed under this heading; its layout
		// is not searched.
		if (bodyCom.size() > 1) {
			String key = "===============Body控件下有多个控件===============";
			if (!map.containsKey(key)) {
				map.put(key, new HashSet<>());
			}

			map.get(key).add(new StringBuilder("configKey:").append(metaForm.getProjectKey())
					.append("\t formKey:").append(metaForm.getKey()).toString());

			return;
		}

		MetaComponent metaComponent = bodyCom.get(0);
		if (!(metaComponent instanceof MetaBlock)) {
			String key = "===============Body控件下没有MetaBlock控件===============";
			if (!map.containsKey(key)) {
				map.put(key, new HashSet<>());
			}

			map.get(key).add(new StringBuilder("configKey:").append(metaForm.getProjectKey())
					.append("\t formKey:").append(metaForm.getKey()).toString());

			return;
		}

		MetaBlock block = (MetaBlock) metaComponent;
		MetaComponent root = block.getRoot();

		// Path prefix; each panel level visited appends its type name and a slash.
		String key = "===============toolbar路径：Body/Block/";
		getToolBarLocation(root, metaForm, key);

	}

	/*
	 * 递归：
	 * 1.递归深度搜索
	 * 2.若当前布局面板下没有工具栏子控件，则以每个子控件为下一轮的父控件继续递归。
	 * 3.若当前布局面板下，第N(N>=1)子控件是工具栏，则记录路径，不再继续递归
	 */
	public static void getToolBarLocation(MetaComponent component, MetaForm metaForm, String key) {
		// Anything whose type name does not end in Panel stops the descent, including ToolBar and
		// unmapped types, which map to an empty string.
		int rootControlType = component.getControlType();
		String rootControlTypeArr = getControlTypeArr(rootControlType);
		if (!rootControlTypeArr.endsWith("Panel")) {
			return;
		}

		// key is a local String, so this append changes only this branch's path; each sibling
		// recursed from the same parent starts from the parent's path.
		key += rootControlTypeArr + "/";

		// 判断该布局中的有没有 工具栏ToolBar
		ArrayList<MetaComponent> list = ((MetaPanel) component).getComponentArray();
		for (int j = 0; j < list.size(); j++) {
			MetaComponent comp = component.getComponent(j);

			// 存在 工具栏ToolBar
			if (comp.getControlType() == 223) {
				// Example: a Panel root holding a GridLayoutPanel that holds a toolbar gives the
				// key ...Body/Block/Panel/GridLayoutPanel/ToolBar===============; the first
				// toolbar found ends this branch.
				key += "ToolBar===============";
				if (!map.containsKey(key)) {
					map.put(key, new HashSet<>());
				}

				map.get(key).add(new StringBuilder("configKey:").append(metaForm.getProjectKey())
						.append("\t formKey:").append(metaForm.getKey()).toString());

				return;
			}
		}

		// 不存在 工具栏
		for (int j = 0; j < list.size(); j++) {
			// Reached only when no direct child is a toolbar; every child is tried, so one form
			// can appear under several paths.
			MetaComponent comp = list.get(j);
			getToolBarLocation(comp, metaForm, key);
		}

	}

	/**
	 * <p> 0-panel
		 <p> 1-ColumnLayoutPanel
		 <p> 2-GridLayoutPanel
		 <p> 3-SplitPanel
		 <p> 4-PagePanel
		 <p> 5-TabPanel
		 <p> 7-FlowLayoutPanel
		 <p> 8-BorderLayoutPanel
		 <p> 9-FlexFlowLayoutPanel
		 <p> 13-LinearLayoutPanel
		 <p> 223-ToolBar
		 <p> 316-FlexGridLayoutPanel
	 */
	public static String getControlTypeArr(int controlType) {
		// Maps a control type code to a name; any code not listed returns an empty string, which
		// getToolBarLocation treats as not a panel.
		switch (controlType) {
			case 0:
				return "Panel";
			case 1:
				return "ColumnLayoutPanel";
			case 2:
				return "GridLayoutPanel";
			case 3:
				return "SplitPanel";
			case 4:
				return "PagePanel";
			case 5:
				return "TabPanel";
			case 7:
				return "FlowLayoutPanel";
			case 8:
				return "BorderLayoutPanel";
			case 9:
				return "FlexFlowLayoutPanel";
			case 13:
				return "LinearLayoutPanel";
			case 223:
				return "ToolBar";
			case 316:
				return "FlexGridLayoutPanel";
			default:
				return "";
		}

	}

	private static void write(String filePath) throws IOException {
		// 整合结果
		for (String info : map.keySet()) {
			message.append(System.lineSeparator());
			message.append(info).append(System.lineSeparator());

			// num starts at 1 and is pre-incremented, so a line break follows every ninth entry:
			// the ninth entry raises num to 10, and num then resets to 1.
			int num = 1;
			for (String formInfo : map.get(info)) {
				message.append(formInfo).append(";");

				// 每9个换一行
				if (++num == 10) {
					message.append(System.lineSeparator());
					num = 1;
				}
			}
		}

		FileWriter fileWriter;
		BufferedWriter bufferedWriter = null;
		try {
			// FileWriter overwrites any existing report file; closing the BufferedWriter in
			// finally also closes the FileWriter it wraps.
			fileWriter = new FileWriter(filePath);
			bufferedWriter = new BufferedWriter(fileWriter);

			// 正式写入
			bufferedWriter.write(new StringBuilder("===============ToolBar位置信息===============")
					.append(System.lineSeparator()).toString());
			bufferedWriter.write(message.toString());

			bufferedWriter.flush();
		} finally {
			if (bufferedWriter != null) {
				bufferedWriter.close();
			}
		}
	}

}
