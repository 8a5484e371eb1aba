/*
 * Applies fixed spacing to every component of control type 2, cast to MetaGridLayoutPanel, across
 * all forms of a solution: top padding 15px, row gap 24, column gap 16, and a height of 32px for
 * rows whose height is 30 with size type 0. main loads the solution, runs update for each form
 * key, then writes a report file into the first solution path. update walks each form body
 * depth-first with a stack and saves the form once at the end if a panel with both row and column
 * definitions was found. A control type outside the listed set throws and stops the whole run.
 */
package com.vellelia.erp.tool.layout;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaBody;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaColumnDefCollection;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaGridLayoutPanel;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaRowDef;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaRowDefCollection;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Stack;

public class UE_Grid_5 {
	/**
	 * Loaded once in main; update uses it both to load and to save each form.
	 */
	private static IMetaFactory metaFactory;
	public static StringBuilder message = new StringBuilder();

	public static void main(String[] args) throws Throwable {
		String[] solutionPath = MetaUtils.getSolutionPathFromProgramArgs(args);
		metaFactory = MetaUtils.loadSolution(solutionPath);
		MetaFormList metaFormList = metaFactory.getMetaFormList();
		for (MetaFormProfile metaFormProfile : metaFormList) {
			final String formKey = metaFormProfile.getKey();
			update(formKey);
		}
		String filePath = solutionPath[0] + File.separator + UE_Grid_5.class.getSimpleName() + ".txt";
		write(filePath);
		System.out.println("文件地址：" + solutionPath[0] + File.separator + UE_Grid_5.class.getSimpleName() + ".txt");
	}

	private static void update(String formKey) throws Throwable {
		// Set when a panel's gaps are changed, so the form is saved once after its whole tree has
		// been visited.
		boolean isSave = false;

		MetaForm metaForm = MetaUtils.loadMetaForm(metaFactory, formKey);
		MetaBody metaBody = metaForm.getMetaBody();
		
		// Starts with the body's top-level components; children are pushed after each pop, giving
		// a depth-first walk.
		Stack<MetaComponent> stack = new Stack<MetaComponent>();
		for (int i = 0, size = metaBody.size(); i < size; i++) {
			stack.push(metaBody.get(i));
		}
		
		for (;;) {
			if (stack.isEmpty()) {
				if(isSave) {
					MetaUtils.saveMetaForm(metaFactory, metaForm, false);
				}
				return;
			}

			MetaComponent metaComponent = stack.pop();
			int controlType = metaComponent.getControlType();

			switch (controlType) {
			case 2: {
				MetaGridLayoutPanel gridLayoutPanel = (MetaGridLayoutPanel) metaComponent;
				gridLayoutPanel.setTopPadding("15px");
				
				MetaRowDefCollection metaRowDefCollection = gridLayoutPanel.getMetaRowDefCollection();
				MetaColumnDefCollection metaColumnDefCollection = gridLayoutPanel.getMetaColumnDefCollection();
				// Gaps and row heights change only when both collections exist; otherwise this
				// panel does not mark the form for saving.
				if (metaRowDefCollection != null && metaColumnDefCollection != null) {
					metaRowDefCollection.setRowGap(24);
					for (MetaRowDef rowDef : metaRowDefCollection) {
						DefSize height = rowDef.getHeight();
						// Only size type 0 with size exactly 30 is rewritten: a row of 30 becomes
						// the parsed "32px", while 31, 28 or any other size type is left alone.
						if (height.getSizeType() == 0 && height.getSize() == 30) {
							rowDef.setHeight(DefSize.parse("32px"));
						}
					}
					metaColumnDefCollection.setColumnGap(16);

					// Set even when no row height matched, because the row and column gaps were
					// still changed.
					isSave = true;
				}
				break;
			}
			// 其余已知组件不做处理
			case 0:
			case 1:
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
			case 10000:
			case 20000:
				// These types change nothing, but leaving the switch still lets their children be
				// pushed below.
				break;
			default: {
				// The exception leaves update and main, so later forms are not processed and no
				// report file is written, while forms saved earlier stay saved.
				throw new RuntimeException(formKey + "未实现的组件" + metaComponent.getKey());
			}
			}

			// Runs for every component that did not throw, including type 2 panels, so nested
			// panels are also visited.
			for (int i = 0, size = metaComponent.getComponentCount(); i < size; i++) {
				MetaComponent child = metaComponent.getComponent(i);
				stack.add(child);
			}

		}

	}

	/**
	 * 把message信息写入文件
	 * 
	 * @param filePath
	 *            文件地址
	 * @throws IOException
	 */
	private static void write(String filePath) throws IOException {

		// The writer is closed in finally even if a write fails; an existing report file is
		// overwritten.
		BufferedWriter bufferedWriter = null;
		try {
			FileWriter fileWriter = new FileWriter(filePath);
			bufferedWriter = new BufferedWriter(fileWriter);
			bufferedWriter.write("===============组件lable异常信息===============" + System.lineSeparator());
			bufferedWriter.write(message.toString());
			bufferedWriter.flush();
		} finally {
			if (bufferedWriter != null) {
				bufferedWriter.close();
			}
		}

	}
}
