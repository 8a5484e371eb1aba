/*
 * Walks every form of a loaded solution and turns off sorting on a grid's selection column when
 * that column is the grid's only sortable one, saving only the forms it changed. main loads the
 * solution from the program arguments, runs update once per form key, then writes a report file
 * named after the class into the first solution path. update skips forms with a non-blank extend
 * value and visits the rest of the form body depth-first through an explicit stack, acting only on
 * components of control type 217, which it casts to MetaGrid.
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
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumnCollection;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Stack;

// 若表格中唯一可排序的列是 选择 列，则取消该列的排序
public class UE_Grid_4 {
	/**
	 * Set once in main before any update call; update and the save call read it, so update cannot
	 * run before main has loaded the solution.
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
		// Only the first solution path is used; for a path /sol on a system whose separator is
		// '/', the report goes to /sol/UE_Grid_4.txt.
		String filePath = solutionPath[0] + File.separator + UE_Grid_4.class.getSimpleName() + ".txt";
		write(filePath);
		System.out.println("文件地址：" + solutionPath[0] + File.separator + UE_Grid_4.class.getSimpleName() + ".txt");
	}

	private static void update(String formKey) throws Throwable {

		MetaForm metaForm = MetaUtils.loadMetaForm(metaFactory, formKey);

		// 若有extend 直接跳过
		if (!StringUtil.isBlankOrNull(metaForm.getExtend())) {
			return;
		}

		MetaBody metaBody = metaForm.getMetaBody();

		// Seeded with the top-level body components; each popped component has its children
		// pushed, so the whole component tree is visited depth-first.
		Stack<MetaComponent> stack = new Stack<MetaComponent>();
		for (int i = 0, size = metaBody.size(); i < size; i++) {
			stack.push(metaBody.get(i));
		}


		// Records whether any grid changed, so the form is saved once after the whole tree is
		// walked, and not at all if nothing changed.
		boolean save = false;

		for(;;){
			if (stack.isEmpty()) {
				if (save) {
					MetaUtils.saveMetaForm(metaFactory, metaForm, false);
				}
				return;
			}


			MetaComponent metaComponent = stack.pop();

			int controlType = metaComponent.getControlType();
			switch (controlType) {
			case 217:
				MetaGrid grid = (MetaGrid) metaComponent;
				MetaGridColumnCollection columnCollection = grid.getColumnCollection();
				MetaGridColumn selectSortCol = null;
				// cnt counts every sortable column, the selection column included, so cnt == 1
				// below means the selection column is the only sortable one.
				int cnt = 0;
				for(MetaGridColumn col : columnCollection){
					String key = col.getKey();
					String caption = col.getCaption();

					if(col.getSortable()){
						cnt++;
					}

					// The caption must equal "选择" exactly, and the key must match one of four
					// names ignoring case or begin with "IsSelect_" with case kept, so
					// "isselected" matches but "isSelect_A" does not.
					boolean isSelect = caption.equals("选择") && (key.equalsIgnoreCase("IsTRSelected") || key.equalsIgnoreCase("IsSelected") || key.equalsIgnoreCase("IsSelect") || key.equalsIgnoreCase("Select") || key.startsWith("IsSelect_") );
					if( isSelect && col.getSortable()){
						selectSortCol = col;
					}
				}
				// Example: a sortable selection column plus a non-sortable Code column gives cnt
				// 1, and the selection column loses sorting; if Code is sortable too, cnt is 2 and
				// the grid stays as it is.
				if(selectSortCol != null && cnt == 1){
					selectSortCol.setSortable(false);
					save = true;
				}
				break;
			}

			// Children are pushed for every component, grids included, so nested components are
			// reached; the last child pushed is the next one popped.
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

		// The writer is closed in finally even when a write throws; FileWriter replaces any
		// existing file at that path.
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
