/*
 * Widens list-view and grid columns in every form of a loaded solution so each column is at least
 * as wide as the estimated pixel length of its caption. main loads the solution into the shared
 * metaFactory, then calls update once per form key. update walks each form that has no extend
 * value through its component tree with a stack, rewrites column widths that are too narrow, and
 * saves the form only if something changed. Grid columns already wider than needed are recorded in
 * the shared message buffer, which write dumps to a text file beside the first solution path once
 * all forms are done.
 */
package com.vellelia.erp.tool.layout;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaBody;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListView;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumnCollection;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumnCollection;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Stack;

/**
 * 按标题长度调整表格及列表视图的列宽 <br>
 */
public class UE_Grid_1 {
	
	/**
	 * Set by main before any update call; update and saveMetaForm both read it, so update must not
	 * run before main has loaded the solution.
	 */
	private static IMetaFactory metaFactory;
	
	/**
	 * Accumulates one report line per grid column that is wider than its caption needs, across all
	 * forms; only write reads it, at the end of main.
	 */
	public static StringBuilder message = new StringBuilder();
	
	/**
	 * 空参构成方法
	 * 
	 */
	public UE_Grid_1() {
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
		String filePath = slnPathList[0] + File.separator + UE_Grid_1.class.getSimpleName() + ".txt";
		// Runs after the loop so the report holds entries from every form; a FileWriter without
		// append replaces any earlier report at that path.
		write(filePath);
		System.out.println("文件地址："+slnPathList[0] + File.separator + UE_Grid_1.class.getSimpleName() + ".txt");
	}

	private static void update(String formKey) throws Throwable {
		MetaForm metaForm = MetaUtils.loadMetaForm(metaFactory, formKey);
		// 获取扩展栏位
		String extend = metaForm.getExtend();
		// 扩展表单不处理
		if (!StringUtil.isBlankOrNull(extend)) {
			// Forms with a non-blank extend value are left untouched and never saved.
			return;
		}
		
		MetaBody metaBody = metaForm.getMetaBody();
		// 入栈，利用栈的特性进行遍历
		Stack<MetaComponent> stack = new Stack<MetaComponent>();
		// Seeds the stack with the body's top-level components; popping visits the last one first,
		// and children pushed later are handled before the remaining siblings.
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
				case 216: // 列表视图
					MetaListView metaListView = (MetaListView) metaComponent;
					MetaListViewColumnCollection metaListViewColumnCollection = metaListView.getColumnCollection();
					for (MetaListViewColumn metaListViewColumn : metaListViewColumnCollection) {
						// 动态计算的超长
						String caption = metaListViewColumn.getCaption();
						// 转换后的长度
						int captionlength = calcLength(caption);
						
						// 获取原有宽度
						int oldWidth = metaListViewColumn.getWidth().getSize();
						// The caption's computed length becomes the candidate width; for example,
						// caption "物料编码" measures 80, which replaces an old width of 60 but not
						// one of 100.
						int newWidth = captionlength;
						
						// 旧的宽度小于所需要的宽度才更新
						if(oldWidth<captionlength) {
							// 是选择列的最小值为60，否则限制太小了
							if(metaListViewColumn.isSelect()&&newWidth<60) {
								// The 60 px floor applies only inside this branch, so a select
								// column whose caption measures 20 and whose old width is 10
								// becomes 60 px.
								newWidth=60;
							}
							// The width is written as a pixel string such as "80px" and parsed
							// back into a DefSize.
							metaListViewColumn.setWidth(DefSize.parse(String.valueOf(newWidth)+"px"));
							needSave = true;
						}
						
					}
					break;
				case 217: // 表格
					MetaGrid metaGrid = (MetaGrid) metaComponent;

					MetaGridColumnCollection metaGridColumnCollection = metaGrid.getColumnCollection();
					for (MetaGridColumn metaGridColumn : metaGridColumnCollection) {

						// 如果是扩展列或者有子列，则跳过
						if (metaGridColumn.isColumnExpand() || metaGridColumn.hasChildren()) {
							// Expanded columns and parent columns with sub-columns keep their
							// width.
							continue;
						}
						
						// 字段key
						String fieldKey = metaGridColumn.getKey();
						// 动态计算的超长
						String caption = metaGridColumn.getCaption();
						// Captions longer than six characters are skipped entirely, neither
						// resized nor logged.
						if(caption==null||caption.length()>6) {
							continue;
						}
						
						// 转换后的长度
						int captionlength = calcLength(caption);
						// 获取原有宽度
						int oldWidth = metaGridColumn.getWidth()== null?80:metaGridColumn.getWidth().getSize();
						int newWidth = captionlength;
						
						// A select column needs the caption to be exactly "选择" and its key to be
						// one of four names compared case-insensitively. Such a column is always
						// set to 60 px, even when its old width was larger, and marks the form for
						// saving.
						boolean isSelectColumn = false;
						// 判断选择类型的列，不能太小
						isSelectColumn = 
								caption.equals("选择")&&
								(
									fieldKey.equalsIgnoreCase("IsTRSelected")
									||fieldKey.equalsIgnoreCase("IsSelected")
									||fieldKey.equalsIgnoreCase("IsSelect")
									||fieldKey.equalsIgnoreCase("Select")
								);
								
						// 是选择列的最小值为60
						if(isSelectColumn) {
							newWidth = 60;
						}
						
						// 不是选择列且旧的宽度不小于所需要的宽度则不更新
						if(!isSelectColumn&&(oldWidth>=captionlength)){
							// Only columns that are strictly wider are reported; an exact match is
							// skipped silently.
							if(oldWidth>captionlength) {
								message.append("configKey:"+metaForm.getProjectKey()+"\t metaForm:"+metaForm.getKey()+"\t FieldKey:"+metaGridColumn.getKey()).append(" 原width "+ oldWidth + " 新length"+newWidth).append(System.lineSeparator());
							}
							continue;
						}
						metaGridColumn.setWidth(DefSize.parse(String.valueOf(newWidth)+"px"));
						needSave = true;
					}
					break;
				default:
					break;

			}

			// 容器类型
			{
				// The children of every component, grids and list views included, are pushed, so
				// nested containers are searched at any depth.
				int size = metaComponent.getComponentCount();

				for (int i = 0; i < size; i++) {
					MetaComponent component = metaComponent.getComponent(i);
					stack.add(component);
				}
			}
		}

		// One save per form, after the whole tree is walked, writes all of that form's column
		// changes together.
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
			// The header line is written even when no column was reported.
			writer.write("===============组件lable异常信息==============="+System.lineSeparator());
			writer.write(message.toString());
			writer.flush();
		} finally {
			if (writer != null) {
				writer.close();
			}
		}
		
	}
	

	/**
	 * 计算控件显示的字段长度
	 * 
	 * @param caption
	 * @return
	 */
	private static int calcLength(String caption) {
		
		// 累计的显示长度
		double captionlength= 0;
		
		// 循环累加
		for(int i =0;i<caption.length();i++) {
			// Each UTF-16 char is scored on its own: 20 for a char from 一 to 龥, 10 for an ASCII
			// letter or any char Character.isDigit accepts, and 0 for spaces, punctuation and
			// everything else. For example, "单价Qty1" gives 20+20+10+10+10+10 = 80.
			String eachCaption = caption.substring(i,i+1);
			
			// 中文字符
			if (isChinese(eachCaption)) {
				captionlength = captionlength+20;
			}
			// 英文字符
			else if(isEnglish(eachCaption)){
				captionlength = captionlength+10;
			}
			// 数字也按英文字符来算
			else if(isNumber(eachCaption)) {
				captionlength = captionlength+10;
			}
			
		}
		
		
		// The sum only ever gains whole numbers, so converting it to int loses nothing.
		return TypeConvertor.toInteger(captionlength);
	}
	
	private static boolean isEnglish(String str) {
		//判断是不是英文正则表达式
		String regex = "^[a-zA-Z]*";
        // The pattern also matches zero letters, but calcLength only ever passes a single
        // character.
        return str.matches(regex);
    }

    private static boolean isChinese(String str) {
    	//判断是不是中文正则表达式
    	String regex = "[\u4e00-\u9fa5]+";
        // The range runs from U+4E00 to U+9FA5, the block of common CJK ideographs.
        return str.matches(regex);
    }
    
    private static boolean isNumber(String str) {
		//判断是不是数字开头
        if(!Character.isDigit(str.charAt(0))){
            return false;
        }
        return true;
	}

	
}
