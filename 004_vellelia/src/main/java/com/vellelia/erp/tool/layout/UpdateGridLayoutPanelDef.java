/*
 * For forms in the configured project whose key is on an allow-list, rewrites the layout of each
 * MetaGridLayoutPanel that has no MetaGrid as a direct child. It sets uniform padding, row gap,
 * row height and column gap. It then sizes label columns by their longest single-cell caption and
 * sizes value columns by how many column pairs the panel has. Each rewritten panel is logged into
 * message, and captions longer than 8 characters are logged into warnMessage. main writes both
 * buffers to a text file beside the first solution path.
 */
package com.vellelia.erp.tool.layout;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yes.design.utils.IDLookup;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaLabel;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaColumnDef;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaColumnDefCollection;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaGridLayoutPanel;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaRowDefCollection;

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

public class UpdateGridLayoutPanelDef {

	/**
	 * Only forms whose project key equals this value are touched; the value also appears in every
	 * log line.
	 */
	public static final String configKey = "wmsconfig";

	/**
	 * Gets one line per rewritten panel, whether or not any value actually changed.
	 */
	public static StringBuilder message = new StringBuilder();
	/**
	 * Gets one line per single-cell Label whose caption exceeds 8 characters; these columns get no
	 * width from the caption rules.
	 */
	public static StringBuilder warnMessage = new StringBuilder();
	/**
	 * Allow-list of form keys: a form missing from it is skipped even when it belongs to the
	 * configured project.
	 */
	public static HashSet<String> formKeys = new HashSet<>(Arrays.asList("WM_InboundNotice"));

	public static void main(String[] args) throws Throwable {
		String[] solutionPath = MetaUtils.getSolutionPathFromProgramArgs(args);
		IMetaFactory metaFactory = MetaUtils.loadSolution(solutionPath);

		updateGridLayout(metaFactory);

		String filePath = solutionPath[0] + File.separator + "UpdateGridLayoutPanelDef.txt";
		write(filePath);
		System.out.println("文件地址：" + solutionPath[0] + File.separator + "UpdateGridLayoutPanelDef.txt");
	}

	/**
	 * Public entry point that only filters by project and allow-list. It hands each remaining form
	 * to the private overload, which loads, edits and saves it.
	 */
	public static void updateGridLayout(IMetaFactory metaFactory) throws Throwable {
		MetaFormList metaFormList = metaFactory.getMetaFormList();
		for (MetaFormProfile metaFormProfile : metaFormList) {
			String projectKey = metaFormProfile.getProject().getKey();
			if (!configKey.equals(projectKey)) {
				continue;
			}
			String formKey = metaFormProfile.getKey();
			if (formKeys.contains(formKey)) {
				updateGridLayout(metaFactory, formKey);
			}
		}
	}

	private static void updateGridLayout(IMetaFactory metaFactory, String formKey) throws Throwable {
		MetaForm metaForm = MetaUtils.loadMetaForm(metaFactory, formKey);
		IDLookup idLookup = IDLookup.getIDLookup(metaForm);
		List<MetaComponent> allComponent = idLookup.getAllComponent();
		boolean isSave = false;
		// Each MetaGridLayoutPanel among the components listed by IDLookup is handled on its own,
		// with its own labelMap.
		for (MetaComponent component : allComponent) {
			if (component instanceof MetaGridLayoutPanel) {
				MetaGridLayoutPanel metaGridLayoutPanel = (MetaGridLayoutPanel) component;
				ArrayList<MetaComponent> componentArray = metaGridLayoutPanel.getComponentArray();
				// 含有表格的面板不处理
				boolean isContainGrid = false;
				// Only direct children are checked, so a MetaGrid nested inside a child panel does
				// not exclude this panel.
				for (MetaComponent value : componentArray) {
					if (value instanceof MetaGrid) {
						isContainGrid = true;
						break;
					}
				}
				if (isContainGrid) {
					continue;
				}
				// Sets the uniform padding to 8px and clears all four side paddings to "".
				metaGridLayoutPanel.setPadding("8px");
				metaGridLayoutPanel.setLeftPadding("");
				metaGridLayoutPanel.setBottomPadding("");
				metaGridLayoutPanel.setRightPadding("");
				metaGridLayoutPanel.setTopPadding("");
				MetaRowDefCollection metaRowDefCollection = metaGridLayoutPanel.getMetaRowDefCollection();
				metaRowDefCollection.setRowGap(5);
				metaRowDefCollection.setRowHeight(30);
				MetaColumnDefCollection metaColumnDefCollection = metaGridLayoutPanel.getMetaColumnDefCollection();
				metaColumnDefCollection.setColumnGap(5);
				// key: 列号, value: 该列 Label 标题的最大长度
				HashMap<Integer, Integer> labelMap = new HashMap<>();
				for (MetaComponent metaComponent : componentArray) {
					if (metaComponent instanceof MetaLabel) {
						MetaLabel metaLabel = (MetaLabel) metaComponent;
						// Labels spanning several cells are ignored, so only single-cell captions
						// decide a column's width.
						if (metaLabel.getXSpan() > 1 || metaLabel.getYSpan() > 1) {
							continue;
						}
						Integer x = metaLabel.getX();
						String caption = metaLabel.getCaption();
						// The first Label in a column seeds the maximum with its own length.
						// Example: "名称" (2) and "供应商编码" (5) at x=0 leave 5, which maps to
						// DefSize(0, 80) below.
						Integer maxValue = labelMap.getOrDefault(x, caption.length());
						int maxLength = Math.max(caption.length(), maxValue);
						labelMap.put(x, maxLength);
						if (caption.length() > 8) {
							warnMessage.append("configKey:" + configKey + "\t metaForm:" + metaForm.getKey()
									+ "\t GridLayoutPanel:" + metaGridLayoutPanel.getKey())
									.append("\t labelCaption:" + caption + "长度超过8，请自行调整")
									.append(System.lineSeparator());
						}
					}
				}
				for (Map.Entry<Integer, Integer> map : labelMap.entrySet()) {
					Integer columnX = map.getKey();
					Integer maxLength = map.getValue();
					MetaColumnDef metaColumnDef = metaColumnDefCollection.get(columnX);
					// Lengths 2–4 give DefSize(0, 60), 5–6 give 80, and 7–8 give 100. Lengths 0 or
					// 1 fail the first test and get 80 from the second branch. Lengths above 8
					// match no branch and keep their existing width.
					if (maxLength >= 2 && maxLength <= 4) {
						metaColumnDef.setWidth(new DefSize(0, 60));
					} else if (maxLength <= 6) {
						metaColumnDef.setWidth(new DefSize(0, 80));
					} else if (maxLength <= 8) {
						metaColumnDef.setWidth(new DefSize(0, 100));
					}
				}
				// Half the column count, rounded down, so 4 or 5 columns both give 2. Odd-indexed
				// columns 1, 3, 5 and 7 are set here. Counts below 2 or above 9 fall outside cases
				// 1–4 and change nothing. This runs after the caption widths, so a Label in an odd
				// column has its width overwritten.
				int columnSize = metaColumnDefCollection.size() >> 1;
				switch (columnSize) {
					case 1:
						metaColumnDefCollection.get(1).setWidth(new DefSize(0, 330));
						break;
					case 2:
						metaColumnDefCollection.get(1).setWidth(new DefSize(0, 206));
						metaColumnDefCollection.get(3).setWidth(new DefSize(0, 206));
						break;
					case 3:
						// The three values sum to 100 (33+33+34), as do the four in case 4 (4×25).
						metaColumnDefCollection.get(1).setWidth(new DefSize(1, 33));
						metaColumnDefCollection.get(3).setWidth(new DefSize(1, 33));
						metaColumnDefCollection.get(5).setWidth(new DefSize(1, 34));
						break;
					case 4:
						metaColumnDefCollection.get(1).setWidth(new DefSize(1, 25));
						metaColumnDefCollection.get(3).setWidth(new DefSize(1, 25));
						metaColumnDefCollection.get(5).setWidth(new DefSize(1, 25));
						metaColumnDefCollection.get(7).setWidth(new DefSize(1, 25));
						break;
				}
				System.out.println("configKey:" + configKey + "\t metaForm:" + metaForm.getKey()
						+ "\t GridLayoutPanel:" + metaGridLayoutPanel.getKey());
				message.append("configKey:" + configKey + "\t metaForm:" + metaForm.getKey() + "\t GridLayoutPanel:"
						+ metaGridLayoutPanel.getKey()).append(System.lineSeparator());
				// Set for every processed panel, so the form is saved even when the values written
				// equal the old ones.
				isSave = true;
			}

		}
		if (isSave) {
			// One save per form after all its panels, using the two-argument overload.
			MetaUtils.saveMetaForm(metaFactory, metaForm);
		}
	}

	private static void write(String filePath) throws IOException {
		FileWriter fileWriter = null;
		BufferedWriter bufferedWriter = null;
		try {
			fileWriter = new FileWriter(filePath);
			bufferedWriter = new BufferedWriter(fileWriter);
			bufferedWriter.write("===============修改组件信息===============" + System.lineSeparator());
			bufferedWriter.write(message.toString());
			// The warning section always follows the change section, even when either buffer is
			// empty.
			bufferedWriter.write("===============提示组件修改信息============" + System.lineSeparator());
			bufferedWriter.write( warnMessage.toString());

			bufferedWriter.flush();
		} finally {
			if (bufferedWriter != null) {
				bufferedWriter.close();
			}
		}
	}
}
