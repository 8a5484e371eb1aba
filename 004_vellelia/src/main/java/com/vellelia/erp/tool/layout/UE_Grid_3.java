/*
 * Sets each grid's default fit-width flag, in every form of a loaded solution, according to how
 * many columns it shows. main loads the solution into the shared metaFactory and runs update per
 * form key. update walks each form that has no extend value through its component tree with a
 * stack, decides the flag for every grid, and saves the form only if some flag changed. write then
 * stores the shared message buffer as a text report beside the first solution path.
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

/**
 * 按可见列数设置表格的自适应宽度 <br>
 */
public class UE_Grid_3 {
	
	private static IMetaFactory metaFactory;
	
	public static StringBuilder message = new StringBuilder();
	
	/**
	 * Threshold for fit width: grids with at most this many top-level columns, or with more
	 * columns but at most this many visible leaf columns, get fit width turned on.
	 */
	private static int Max_Col =8;
	
	/**
	 * 空参构成方法
	 * 
	 */
	public UE_Grid_3() {
		super();
	}

	/**
	 * 主启动函数
	 * 
	 * @param args
	 * @throws Throwable
	 */
	public static void main(String[] args) throws Throwable {
		
		// 获取资源路径
		String slnPathList[] = MetaUtils.getSolutionPathFromProgramArgs(args);
		
		// 初始化资源文件
		metaFactory = MetaUtils.loadSolution(slnPathList);
		
		MetaFormList metaFormList = metaFactory.getMetaFormList();
		
		for (MetaFormProfile metaFormProfile : metaFormList) {
			// 遍历表单key
			String formKey = metaFormProfile.getKey();
			
			// 更新单据
			update(formKey);
		}
		
		// 写到文本
		String filePath = slnPathList[0] + File.separator + UE_Grid_3.class.getSimpleName() + ".txt";
		write(filePath);
		System.out.println("文件地址："+slnPathList[0] + File.separator + UE_Grid_3.class.getSimpleName() + ".txt");
	}

	private static void update(String formKey) throws Throwable {
		MetaForm metaForm = MetaUtils.loadMetaForm(metaFactory, formKey);
		// 获取扩展栏位
		String extend = metaForm.getExtend();
		// 扩展表单不处理
		if (!StringUtil.isBlankOrNull(extend)) {
			return;
		}
		
		MetaBody metaBody = metaForm.getMetaBody();
		// 入栈，利用栈的特性进行遍历
		Stack<MetaComponent> stack = new Stack<MetaComponent>();
		for (int i = 0, size = metaBody.size(); i < size; i++) {
			stack.push(metaBody.get(i));
		}
		
		// 是否需要保存
		boolean needSave = false;
		while (!stack.isEmpty()) {
			
			// 出栈
			MetaComponent metaComponent = stack.pop();
			
			// 重点-数值可调整的组件
			int controlType = metaComponent.getControlType();
			switch (controlType) {
				case 217: // 表格
					MetaGrid metaGrid = (MetaGrid) metaComponent;
					boolean oldDefaultFitWidth = metaGrid.getDefaultFitWidth();
					boolean newDefaultFitWidth = oldDefaultFitWidth;
					
					MetaGridColumnCollection metaGridColumnCollection = metaGrid.getColumnCollection();
					// Grids with eight or fewer top-level columns get fit width on without any
					// check of expansion or visibility.
					if(metaGridColumnCollection.size()>Max_Col) {
						// 统计可见列数，有子列时按子列数计算
						int betweenCol = 0 ;
						boolean isExpand = false;
						for( MetaGridColumn metaGridColumn :metaGridColumnCollection) {
							// 只要有一个列是内联展开，则设置为false
							if(metaGridColumn.isColumnExpand()) {
								isExpand =true;
								newDefaultFitWidth = false;
								break;
							}
							String visible = metaGridColumn.getVisible();
							// Visible expressions are compared as plain text, ignoring case; any
							// other expression, including one that may evaluate to false, counts
							// as visible.
							if(visible.equalsIgnoreCase("false")||visible.equalsIgnoreCase("DebugMode()")||visible.equalsIgnoreCase("Debug()")) {
								continue;
							}
							if(metaGridColumn.hasChildren()) {
								// A parent column counts as its number of sub-columns; for
								// example, a parent with 4 children plus 5 plain visible columns
								// gives 9, which exceeds 8.
								betweenCol+=metaGridColumn.getColumnCollection().size();
							}else {
								betweenCol++;
							}
						}
						// When the visible count exceeds the limit, the flag keeps its old value
						// rather than being set to false. For example, 10 columns with 3 hidden
						// give 7 and turn fit width on, while 12 visible columns leave it
						// unchanged.
						if(!isExpand&&betweenCol<=Max_Col) {
							newDefaultFitWidth = true;
						}
					}else {
						newDefaultFitWidth = true;
					}
						
					// Only an actual change marks the form for saving, so grids that already match
					// are not rewritten.
					if(oldDefaultFitWidth!=newDefaultFitWidth) {
						needSave = true;
						metaGrid.setDefaultFitWidth(newDefaultFitWidth);
					}
					
					break;
				default:
					break;

			}

			// 容器类型
			{
				int size = metaComponent.getComponentCount();

				for (int i = 0; i < size; i++) {
					MetaComponent component = metaComponent.getComponent(i);
					// Children of every component are pushed, so grids nested at any depth are
					// reached.
					stack.add(component);
				}
			}
		}

		// One save per form covers every grid flag changed in it.
		if (needSave) {
			// 保存表单
			MetaUtils.saveMetaForm(metaFactory, metaForm, false);
		}
	}
	/**
	 * 写入到文件
	 * @param filePath
	 * @throws IOException
	 */
	private static void write(String filePath) throws IOException {

		BufferedWriter writer =null;
		try {
			FileWriter fileWriter = new FileWriter(filePath);
			writer = new BufferedWriter(fileWriter);
			writer.write("===============组件lable异常信息==============="+System.lineSeparator());
			writer.write(message.toString());
			writer.flush();
		} finally {
			if (writer != null) {
				writer.close();
			}
		}
		
	}
	
	
}
