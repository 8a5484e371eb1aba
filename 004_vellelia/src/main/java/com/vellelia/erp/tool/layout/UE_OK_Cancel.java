/*
 * For each form, finds the OK button and the Cancel button by caption or key, using the same stack
 * traversal and the same RuntimeException on unlisted control types. It forces the OK button's
 * type to 1. When OK lies left of Cancel, it swaps their grid positions, but only if exactly one
 * of each was found and both are direct children of the same MetaGridLayoutPanel. Forms with
 * duplicate OK or Cancel buttons are recorded in message, which main writes to a text file after
 * all forms.
 */
package com.vellelia.erp.tool.layout;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaBody;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaButton;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaGridLayoutPanel;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Stack;

/**
 *	确保 OK 放在 Cancel 右侧
 *	OK 按钮类型设为 1
 * 	提示多个OK/Cancel
 *
 */
public class UE_OK_Cancel {
	private static IMetaFactory metaFactory;
	/**
	 * Gets one line per duplicate OK or Cancel match, tagged with project and form key; written by
	 * write after the header.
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

		String filePath = solutionPath[0] + File.separator + UE_OK_Cancel.class.getSimpleName() + ".txt";
		write(filePath);
		System.out.println("文件地址：" + solutionPath[0] + File.separator + UE_OK_Cancel.class.getSimpleName() + ".txt");
	}

	private static void update(String formKey) throws Throwable {
		MetaForm metaForm = MetaUtils.loadMetaForm(metaFactory, formKey);
		MetaBody metaBody = metaForm.getMetaBody();
		Stack<MetaComponent> stack = new Stack<>();
		int size = metaBody.size();
		for (int i = 0; i < size; i++) {
			stack.push(metaBody.get(i));
		}

		// can means the swap is allowed. Duplicate buttons, a missing button, or the two buttons
		// not sharing one grid panel parent clear it.
		boolean can = true;
		MetaButton ok = null;
		MetaButton cancel = null;
		MetaGridLayoutPanel okPanel = null;
		MetaGridLayoutPanel cancelPanel = null;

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
						int size1 = metaComponent.getComponentCount();
						for (int i = 0; i < size1; i++) {
							MetaComponent child = metaComponent.getComponent(i);
							if (child instanceof MetaButton) {
								MetaButton button = (MetaButton) child;

								String caption = button.getCaption();
								String key = button.getKey();
								// OK is tested before Cancel, so a button matching both, such as
								// caption "确定" with key "Cancel", counts as OK. Both caption and
								// key are compared ignoring case.
								if (caption.equalsIgnoreCase("确定") || key.equalsIgnoreCase("ok")
										|| key.equalsIgnoreCase("Queding") || key.equalsIgnoreCase("Btn_OK") || key.equalsIgnoreCase("BtnOK") || key.equalsIgnoreCase("ButtonOK") || key.equalsIgnoreCase("SeachBtn")) {
									// A second match logs the form and blocks the swap, yet ok
									// still moves to the later button, so the type fix below
									// applies to the last OK found.
									if (ok != null) {
										message.append(
												"configKey:" + metaForm.getProjectKey() + "\t metaForm:" + metaForm.getKey() + "\t 有多个OK组件")
												.append(System.lineSeparator());
										can = false;
									}
									ok = button;
									// The button's parent must be a MetaGridLayoutPanel, or the
									// swap is blocked.
									okPanel = metaComponent instanceof MetaGridLayoutPanel ? (MetaGridLayoutPanel) metaComponent : null;
								} else if (caption.equalsIgnoreCase("取消") || key.equalsIgnoreCase("Cancel")
										||  key.equalsIgnoreCase("CannelBtn")) {
									if (cancel != null) {
										message.append(
												"configKey:" + metaForm.getProjectKey() + "\t metaForm:" + metaForm.getKey() + "\t 有多个Cancel组件")
												.append(System.lineSeparator());
										can = false;
									}
									cancel = button;
									// The parent recorded is the component whose children are
									// being scanned, i.e. the button's direct container.
									cancelPanel = metaComponent instanceof MetaGridLayoutPanel ? (MetaGridLayoutPanel) metaComponent : null;
								}
							}
							stack.add(child);
						}
					}
					break;
				}

				// 暂不支持
				default:
					throw new RuntimeException(formKey + "未实现的组件" + metaComponent.getKey());
			}
		}

		if (can) {
			if (ok == null || cancel == null) {
				can = false;
			}
		}

		// 确认两个组件在同一个Panel 下
		if (can) {
			// This is a reference comparison: both buttons must sit in the same panel object. If
			// OK's parent is not a grid panel, okPanel is null and the swap is blocked even when
			// Cancel's parent is one.
			if (okPanel == null || okPanel != cancelPanel) {
				can = false;
			}
		}

		// Runs regardless of can, so OK's type is corrected even when duplicates or a missing
		// Cancel block the swap. The form may then be saved a second time by the swap below.
		if (ok != null) {
			if (ok.getType() != 1) {
				ok.setType(1);
				MetaUtils.saveMetaForm(metaFactory, metaForm, false);
			}
		}

		// 保存所需修改的组件
		if (can) {
			// 交换Ok Cancel 的位置
			int ok_x = ok.getX();
			int ok_y = ok.getY();
			int ok_XSpan = ok.getXSpan();
			int ok_YSpan = ok.getYSpan();

			int cancel_x = cancel.getX();
			int cancel_y = cancel.getY();
			int cancel_XSpan = cancel.getXSpan();
			int cancel_YSpan = cancel.getYSpan();

			// Only x decides. Example: OK at x=1 and Cancel at x=3 swap, leaving OK at x=3 with
			// Cancel's y and spans, and Cancel at x=1 with OK's. If OK's x is equal or greater,
			// nothing moves and no save happens here.
			if (ok_x < cancel_x) {

				ok.setX(cancel_x);
				ok.setY(cancel_y);
				ok.setXSpan(cancel_XSpan);
				ok.setYSpan(cancel_YSpan);

				cancel.setX(ok_x);
				cancel.setY(ok_y);
				cancel.setXSpan(ok_XSpan);
				cancel.setYSpan(ok_YSpan);
				MetaUtils.saveMetaForm(metaFactory, metaForm, false);
			}


		}
	}

	private static void write(String filePath) throws IOException {
		FileWriter fileWriter = null;
		BufferedWriter bufferedWriter = null;
		try {
			fileWriter = new FileWriter(filePath);
			bufferedWriter = new BufferedWriter(fileWriter);
			// The header is written even when no duplicates were reported.
			bufferedWriter.write("===============组件异常信息===============" + System.lineSeparator());
			bufferedWriter.write(message.toString());
			bufferedWriter.flush();
		} finally {
			if (bufferedWriter != null) {
				bufferedWriter.close();
			}
		}
	}
}
