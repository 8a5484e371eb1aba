/*
 * Loads the solution named by the program arguments, then walks every form's component tree with
 * an explicit stack, starting from the body's top-level components. Inside each
 * MetaGridLayoutPanel, a row is a set of children that share a y. If all the qualifying children
 * in a row are Labels, those Labels get a title cssClass chosen from the form type or key, and the
 * form is saved only when at least one Label was set. A component whose control type is not listed
 * stops the whole run with a RuntimeException. After all forms, the message buffer is written to a
 * text file beside the first solution path.
 */
package com.vellelia.erp.tool.layout;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaBody;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.MetaFormat;
import com.vellelia.yigo.meta.form.component.control.MetaLabel;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaGridLayoutPanel;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 *	统一分组 Label 的样式
 *
 *	GridLayoutPanel 中某一行只有 Label，且这些 Label 没有 cssClass、前景色、背景色、高亮背景色时，
 *	视为分组 Label：
 *		报表类表单（表单类型为 5，或 key 以 Query/Rpt 结尾、以 Report 开头）设置 cssClass 为 erp-report-title，
 *		其余表单设置为 erp-group-title。
 */
public class UE_Grid_7 {
	/**
	 * Set once in main before any update call; update uses it both to load and to save each form.
	 */
	private static IMetaFactory metaFactory;
	/**
	 * Report text that write puts after its header line; main writes it only after every form has
	 * been processed.
	 */
	public static StringBuilder message = new StringBuilder();


	public static void main(String[] args) throws Throwable {
		String[] solutionPath = MetaUtils.getSolutionPathFromProgramArgs(args);
		metaFactory = MetaUtils.loadSolution(solutionPath);
		// 获取所有的表单
		MetaFormList metaFormList = metaFactory.getMetaFormList();

		for (MetaFormProfile metaFormProfile : metaFormList) {
			String formKey = metaFormProfile.getKey();
			update(formKey);
		}

		// The file name comes from the class name, e.g. a first solution path "/sol" gives "/sol"
		// + separator + "UE_Grid_7.txt".
		String filePath = solutionPath[0] + File.separator + UE_Grid_7.class.getSimpleName() + ".txt";
		write(filePath);
		System.out.println("文件地址：" + solutionPath[0] + File.separator + UE_Grid_7.class.getSimpleName() + ".txt");
	}


	private static void update(String formKey) throws Throwable {
		boolean isSave = false;
		MetaForm metaForm = MetaUtils.loadMetaForm(metaFactory, formKey);
		MetaBody metaBody = metaForm.getMetaBody();
		// LIFO order: the last body component is popped first, and every child pushed below is
		// visited later, so nested containers are reached too.
		Stack<MetaComponent> stack = new Stack<>();
		int size = metaBody.size();
		for (int i = 0; i < size; i++) {
			stack.push(metaBody.get(i));
		}

		while (!stack.isEmpty()) {
			MetaComponent metaComponent = stack.pop();

			// 已支持的组件类型：遍历其子组件
			switch (metaComponent.getControlType()) {
				case 0:
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 7:
				case 8:
				case 9:
				case 13:
				case 200:
				case 201:
				case 202:
				case 204:
				case 205:
				case 206:
				case 208:
				case 209:
				case 210:
				case 211:
				case 213:
				case 214:
				case 215:
				case 216:
				case 217:
				case 223:
				case 225:
				case 228:
				case 231:
				case 233:
				case 234:
				case 237:
				case 239:
				case 241:
				case 242:
				case 244:
				case 246:
				case 247:
				case 253:
				case 254:
				case 264:
				case 268:
				case 284:
				case 285:
				case 290:
				case 316:
				case 10000:
				case 20000: {
					{
						// 存放Y-Label
						// key: y 坐标, value : true 符合,false 不符合
						Map<Integer, Boolean> yList = new HashMap<>();

						// 存放 满足 label 条件的 MetaLabel
						// key: y 坐标
						Map<Integer, List<MetaLabel>> yLabelList = new HashMap<>();

						int size1 = metaComponent.getComponentCount();
						for (int i = 0; i < size1; i++) {
							MetaComponent child = metaComponent.getComponent(i);

							boolean b = false;
							MetaFormat format = child.getFormat();
							// b is true when the child has no format, or when its fore, back and
							// highlight back colors are all empty.
							b = format == null || (format.getForeColor().isEmpty() && format.getBackColor().isEmpty()
									&& format.getHighlightBackColor().isEmpty());
							// Styled Labels are skipped when deciding whether a row holds only
							// Labels. Any non-Label control, styled or not, disqualifies the row.
							if (((StringUtil.isBlankOrNull(child.getCssClass()) && b) || !(child instanceof MetaLabel)) // 没有自定义样式
									&& metaComponent instanceof MetaGridLayoutPanel) {

								int y = child.getY();
								// A row enters yList as true on its first qualifying child. A
								// later non-Label child flips it to false, and a false row is
								// never reset to true.
								if (!yList.containsKey(y)) {
									yList.put(y, true);
								}

								// 该行目前只有 Label
								if (yList.get(y)) {
									// 如果是 Label 则加入 yLabelList
									if (child instanceof MetaLabel) {
										if (!yLabelList.containsKey(y)) {
											yLabelList.put(y, new ArrayList());
										}
										yLabelList.get(y).add((MetaLabel) child);
									} else {
										// 非 label 则更新yList
										yList.put(y, false);
									}
								}
							}
							// Every child is pushed whether or not it qualified, so Labels inside
							// nested panels are examined when their own panel is popped.
							stack.add(child);
						}

						// 遍历 yList label
						for (Integer y : yList.keySet()) {
							// Both maps are rebuilt for each popped component, so rows are judged
							// per panel. Example: row y=2 with an unstyled Label and a text editor
							// is false and left alone. Row y=0 with two unstyled Labels and one
							// styled Label gets the class on the two unstyled ones only.
							if (yList.get(y) && yLabelList.containsKey(y)) {
								List<MetaLabel> list = yLabelList.get(y);
								for (MetaLabel label : list) {
									// Form type 5 is tested first. Otherwise the key decides:
									// "SaleRpt" or "ReportStock" give erp-report-title, and
									// "SaleOrder" gives erp-group-title.
									if (metaForm.getFormType() == 5) {
										label.setCssClass("erp-report-title");
									} else if (formKey.endsWith("Query") || formKey.endsWith("Rpt")
											|| formKey.startsWith("Report")) {
										label.setCssClass("erp-report-title");
									} else {
										label.setCssClass("erp-group-title");
									}

									// Labels reaching here had a blank cssClass, so each
									// assignment is a real change that needs saving.
									isSave = true;
								}

							}
						}
					}
					break;
				}

				// 暂不支持
				default:
					// Throwing aborts main: later forms are not processed and write is never
					// reached, while forms already saved stay saved.
					throw new RuntimeException(formKey + "未实现的组件" + metaComponent.getKey());
			}
		}

		// Saved once per form after the whole tree is visited, so several changed panels cost a
		// single save.
		if (isSave) {
			MetaUtils.saveMetaForm(metaFactory, metaForm, false);
		}
	}

	private static void write(String filePath) throws IOException {
		FileWriter fileWriter = null;
		BufferedWriter bufferedWriter = null;
		try {
			fileWriter = new FileWriter(filePath);
			bufferedWriter = new BufferedWriter(fileWriter);
			// The header is written even when message is empty.
			bufferedWriter.write("===============组件lable异常信息===============" + System.lineSeparator());
			bufferedWriter.write(message.toString());
			bufferedWriter.flush();
		} finally {
			// Closing the BufferedWriter also closes the FileWriter it wraps.
			if (bufferedWriter != null) {
				bufferedWriter.close();
			}
		}
	}
}
