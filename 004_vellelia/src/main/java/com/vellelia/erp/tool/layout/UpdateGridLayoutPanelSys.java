/*
 * Rewrites the layout of grid panels captioned "系统信息" in the listed forms of the mmconfig project,
 * then logs each change to a text file. main loads the solution, and
 * updateGridLayout(IMetaFactory) filters the form list by project and form key. For each remaining
 * form, the private overload changes padding, gaps and column widths, moves children outside form
 * type 2, and saves the form once if any panel matched. Every change is appended to the static
 * message builder, so write must run after the updates to capture them.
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
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaColumnDef;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaColumnDefCollection;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaGridLayoutPanel;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaRowDefCollection;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * 修改"系统信息"布局
 */
public class UpdateGridLayoutPanelSys {
	/**
	 * 工程名
	 */
	public static final String configKey = "mmconfig";
	/**
	 * 日志信息
	 */
	public static StringBuilder message = new StringBuilder();
	/**
	 * 需要修改的FormKey
	 */
	public static HashSet<String> formKeys = new HashSet<String>(Arrays.asList(
			"MM_Allocate"
	));
	
	/**
	 * Loads the solution from the program arguments, rewrites matching panels in the configured
	 * forms, then writes the accumulated log under the first solution path.
	 */
	public static void main(String[] args) throws Throwable {
		// 读取参数并加载元数据解决方案
		String[] solutionPath = MetaUtils.getSolutionPathFromProgramArgs(args);
		IMetaFactory metaFactory = MetaUtils.loadSolution(solutionPath);
		updateGridLayout(metaFactory);
		
		// 日志信息
		String solutionDir = solutionPath != null && solutionPath.length > 0 ? solutionPath[0] : "";
		// If no solution path is given, solutionDir is empty and the log path becomes the
		// separator followed directly by the file name.
		String filePath = solutionDir + File.separator + "修改系统信息页签布局.txt"; 
		write(filePath);
		System.out.println("文件地址：" + solutionDir + File.separator + "修改系统信息页签布局.txt");
	}

	/**
	 * 更新所选工程中所列表单的布局
	 */
	public static void updateGridLayout(IMetaFactory metaFactory) throws Throwable {
		MetaFormList metaFormList = metaFactory.getMetaFormList();
		for (MetaFormProfile metaFormProfile : metaFormList) {
			// Forms from other projects are skipped even when their key is in formKeys, so a
			// listed key only takes effect inside mmconfig.
			if (!configKey.equals(metaFormProfile.getProject().getKey())) {
				continue;
			}
			
			String formKey = metaFormProfile.getKey();
			if (!formKeys.contains(formKey)) {
				continue;
			}
			updateGridLayout(metaFactory, formKey);
		}
	}
	
	/**
	 * 更新单个表单的布局
	 */
	private static void updateGridLayout(IMetaFactory metaFactory, String formKey) throws
		Throwable {
		// 加载表单
		MetaForm metaForm = MetaUtils.loadMetaForm(metaFactory, formKey);
		// 查找面板
		IDLookup idLookup = IDLookup.getIDLookup(metaForm);
		List<MetaComponent> allComponent = idLookup.getAllComponent();
		// isSave defers saving until all panels are visited, so a form with several matching
		// panels is saved once and a form with none is not saved.
		boolean isSave = false;
		for (MetaComponent component : allComponent) {
			if (!(component instanceof MetaGridLayoutPanel)) {
				continue;
			}
			// 按照标题筛选面板
			MetaGridLayoutPanel metaGridLayoutPanel = (MetaGridLayoutPanel) component; 
			// Only the caption selects panels; the panel key is never checked.
			if (!"系统信息".equals(metaGridLayoutPanel.getCaption())) {
				continue;
			}
			// 修改边距
			metaGridLayoutPanel.setPadding("8px");
			
			//修改行距与列距
			MetaRowDefCollection metaRowDefCollection = metaGridLayoutPanel.getMetaRowDefCollection();
			metaRowDefCollection.setRowGap(5);
			MetaColumnDefCollection metaColumnDefCollection = metaGridLayoutPanel.getMetaColumnDefCollection();
			metaColumnDefCollection.setColumnGap(5);
			
			// 按表单类型区分处理
			int formType = metaForm.getFormType();
			// Form type 2 keeps its existing column count and is only resized; every other type is
			// padded to at least six columns and has its fields repositioned.
			if (2 == formType) {
				// 修改宽度
				int size2 = metaGridLayoutPanel.getMetaColumnDefCollection().size();
				for (int i = 0; i < size2; i++) {
					MetaColumnDef metaColumnDef = metaColumnDefCollection.get(i);
					// Widths alternate by index, so with four columns indexes 0 and 2 get
					// DefSize(0, 60) and indexes 1 and 3 get DefSize(0, 206).
					if (i % 2 == 0) {
						DefSize defSize = new DefSize(0, 60);
						metaColumnDef.setWidth(defSize);
					} else {
						DefSize defSize = new DefSize(0, 206);
						metaColumnDef.setWidth(defSize);
					}
				}
			} else {
				// 列数不足6列时补齐
				int size2 = metaGridLayoutPanel.getMetaColumnDefCollection().size();
				if (size2 < 6) {
					// Adds 6 - size2 empty columns: with size2 = 4, j takes 5 and 6, adding two
					// columns for six in all; six or more columns are left as they are.
					for (int j = size2 + 1, mSize = 7; j < mSize; j++) {
						MetaColumnDef metaColumnDef = new MetaColumnDef();
						metaColumnDefCollection.add(metaColumnDef);
					}
				}
				
				// Read again so the columns added above are included in the width pass.
				int size3 = metaGridLayoutPanel.getMetaColumnDefCollection().size();
				for (int j = 0; j < size3; j++) {
					MetaColumnDef metaColumnDef = metaColumnDefCollection.get(j);
					if (j % 2 == 0) {
						DefSize defSize = new DefSize(0, 60);
						metaColumnDef.setWidth(defSize);
					} else {
						DefSize defSize = new DefSize(1, 33);
						metaColumnDef.setWidth(defSize);
					}
					// The last column is overridden after the even/odd choice, so six columns get
					// second values 60, 33, 60, 33, 60, 34, with the odd ones adding to 100; with
					// an odd count the last, even-indexed column also gets DefSize(1, 34).
					if (j == size3 - 1) {
						DefSize defSize = new DefSize(1, 34);
						metaColumnDef.setWidth(defSize);
					}
				}
				
				// 修改坐标
				Iterator<MetaComponent> iteratorComponent = metaGridLayoutPanel.iteratorComponent();
				MetaComponent key = null;
				while (iteratorComponent.hasNext()) {
					key = iteratorComponent.next();
					
					// A child moves only if both key and caption match; each Inner_ key takes an
					// even column and its partner the next odd one, putting creator, create time
					// and client in row 0 and modifier, modify time and status in row 1. Other
					// children keep their coordinates.
					if ("Inner_Creator".equals(key.getKey()) && "制单人".equals(key.getCaption())) {
						key.setX(0);
						key.setY(0);
					} else if ("Creator".equals(key.getKey()) && "制单人".equals(key.getCaption())) {
						key.setX(1);
						key.setY(0);
					} else if ("Inner_CreateTime".equals(key.getKey()) && "制单时间".equals(key.getCaption())) {
						key.setX(2);
						key.setY(0);
					} else if ("CreateTime".equals(key.getKey()) && "制单时间".equals(key.getCaption())) {
						key.setX(3);
						key.setY(0);
					} else if ("Inner_ClientID".equals(key.getKey()) && "集团".equals(key.getCaption())) {
						key.setX(4);
						key.setY(0);
					} else if ("ClientID".equals(key.getKey()) && "集团".equals(key.getCaption())) {
						key.setX(5);
						key.setY(0);
					} else if ("Inner_Modifier".equals(key.getKey()) && "修改人".equals(key.getCaption())) {
						key.setX(0);
						key.setY(1);
					} else if ("Modifier".equals(key.getKey()) && "修改人".equals(key.getCaption())) {
						key.setX(1);
						key.setY(1);
					} else if ("Inner_ModifyTime".equals(key.getKey()) && "修改时间".equals(key.getCaption())) {
						key.setX(2);
						key.setY(1);
					} else if ("ModifyTime".equals(key.getKey()) && "修改时间".equals(key.getCaption())) {
						key.setX(3);
						key.setY(1);
					} else if ("Inner_Status".equals(key.getKey()) && "状态".equals(key.getCaption())) {
						key.setX(4);
						key.setY(1);
					} else if ("Status".equals(key.getKey()) && "状态".equals(key.getCaption())) {
						key.setX(5);
						key.setY(1);
					}
				}
			}
			
			// Each matched panel writes the same line to the console and to message.
			System.out.println("修改工程：" + "configKey:" + configKey + "\t " + "表单：" + "FormKey:"
					+ metaForm.getKey() + "\t " + "面板：" 
					+ "metaGridLayoutPanel:" + metaGridLayoutPanel.getKey());
			message.append("修改工程：" + "configKey:" + configKey + "\t " + "表单：" + "FormKey:"
					+ metaForm.getKey() + "\t " + "面板：" 
					+ "metaGridLayoutPanel:" + metaGridLayoutPanel.getKey()); 
			message.append(System.lineSeparator());
			
			// 标记需要保存
			isSave = true;
		}
		if (isSave) {
			// 保存修改
			MetaUtils.saveMetaForm(metaFactory, metaForm);
		}
	}
	
	/**
	 * 写入日志信息
	 * @param filePath 日志路径
	 */
	private static void write(String filePath) throws IOException {
		// FileWriter opens without append, so each run replaces the previous log; the finally
		// block closes the writer even if writing fails.
		BufferedWriter bufferedWriter = null;
		try {
			// 日志信息
			FileWriter fileWriter = new FileWriter(filePath);
			bufferedWriter = new BufferedWriter(fileWriter);
			bufferedWriter.write(message.toString());
			bufferedWriter.flush();
		} finally {
			if (bufferedWriter != null) {
				bufferedWriter.close();
			}
		}
	}
}
