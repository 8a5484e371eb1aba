/*
 * Raises list-view and grid column widths in every form of a loaded solution to minimums chosen
 * from each column's key, caption and control or cell type. Document numbers, quantities, amounts,
 * prefixed or suffixed numbers, listed date and time formats, and vendor, material or customer
 * codes need 100 px; date-time pickers need 160 px. main loads the solution into the shared
 * metaFactory and calls update per form key. update walks the component tree with a stack, never
 * narrows a column, and saves a form only when some width grew. Columns left wider than their
 * computed minimum go into the shared message buffer, which write saves as a text report after all
 * forms are processed.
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
import com.vellelia.yigo.meta.form.component.control.properties.MetaDatePickerProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumnCollection;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRowCollection;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Stack;

/**
 * 按字段类型调整表格及列表视图的列宽 <br>
 */
public class UE_Grid_2 {
	
	/**
	 * Set by main before the update loop; update and saveMetaForm rely on it, so update cannot run
	 * first.
	 */
	private static IMetaFactory metaFactory;
	
	/**
	 * Collects one line per column whose current width exceeds its computed minimum, across all
	 * forms, for write to dump at the end of main.
	 */
	public static StringBuilder message = new StringBuilder();
	
	/**
	 * 空参构成方法
	 * 
	 */
	public UE_Grid_2() {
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
		String filePath = slnPathList[0] + File.separator + UE_Grid_2.class.getSimpleName() + ".txt";
		// An unlisted date format throws out of update before this point, so such a run writes no
		// report file.
		write(filePath);
		System.out.println("文件地址："+slnPathList[0] + File.separator + UE_Grid_2.class.getSimpleName() + ".txt");
	}

	private static void update(String formKey) throws Throwable {
		MetaForm metaForm = MetaUtils.loadMetaForm(metaFactory, formKey);
		// 获取扩展栏位
		String extend = metaForm.getExtend();
		// 扩展表单不处理
		if (!StringUtil.isBlankOrNull(extend)) {
			// Forms with a non-blank extend value are skipped and never saved.
			return;
		}
		
		MetaBody metaBody = metaForm.getMetaBody();
		// 入栈，利用栈的特性进行遍历
		Stack<MetaComponent> stack = new Stack<MetaComponent>();
		for (int i = 0, size = metaBody.size(); i < size; i++) {
			// Top-level components seed the stack; children are pushed after each pop, giving a
			// depth-first walk.
			stack.push(metaBody.get(i));
		}
		
		// 是否需要保存
		boolean needSave = false;
		while (!stack.isEmpty()) {
			
			// 出栈
			MetaComponent metaComponent = stack.pop();
			
			// 重点-数值可调整的组件
			int controlType = metaComponent.getControlType();
			// 列序号，表格中用于定位第一行对应的单元格
			int num =0;
			// num is reset for every popped component, so it counts only the columns of the
			// current list view or grid, and the first column gets 1.
			switch (controlType) {
				case 216: // 列表视图
					MetaListView metaListView = (MetaListView) metaComponent;
					MetaListViewColumnCollection metaListViewColumnCollection = metaListView.getColumnCollection();
					for (MetaListViewColumn metaListViewColumn : metaListViewColumnCollection) {
						num++;
						// -1 means no rule has matched yet. Each matching rule raises the value
						// with Math.max, so the widest requirement wins; for example, a
						// document-number key (100) on a date-time picker (160) ends at 160.
						int newLength = -1;
						// 字段key
						String fieldKey = metaListViewColumn.getKey();
						String caption = metaListViewColumn.getCaption();
						
						// 检查 单据字段
						boolean isDocNoField = false;
						// Matching is by case-sensitive substring, so a key such as
						// "SrcDocumentNo" also counts.
						if(fieldKey.indexOf("DocumentNumber")!=-1||fieldKey.indexOf("DocumentNo")!=-1||caption.indexOf("单据编号")!=-1) {
							isDocNoField = true;
						}
						if(isDocNoField) {
							newLength = Math.max(newLength, 100);
						}
						
						// 检查 数量字段
						int controlType2 = metaListViewColumn.getControlType();
						boolean isQuantityField = false;
						if((fieldKey.indexOf("Quantity")!=-1||fieldKey.indexOf("Qty")!=-1||caption.indexOf("数量")!=-1)) {
							isQuantityField = true;
						}
						// The quantity and amount rules apply only when the column's control type
						// is 210; a name match on any other type adds nothing.
						if(isQuantityField&&controlType2==210) {
							newLength = Math.max(newLength, 100);
						}
						
						// 检查 金额字段
						boolean isMoneyField = false;
						if((fieldKey.indexOf("Money")!=-1||caption.indexOf("金额")!=-1)) {
							isMoneyField = true;
						}
						if(isMoneyField&&controlType2==210) {
							newLength = Math.max(newLength, 100);
						}
						
						// 检查 带前缀数值后缀数值
						boolean isWithPreAndSufNumber = false;
						// Control type 254 alone is enough; key and caption are not checked.
						isWithPreAndSufNumber = controlType2==254;
						if(isWithPreAndSufNumber) {
							newLength = Math.max(newLength, 100);
						}
						
						// 检查 dateFormat
						boolean isDateFormat = false;
						isDateFormat = controlType2==205;
						
						if(isDateFormat) {
							Object properties = metaListViewColumn.getProperties();
							String dateFormat = ((MetaDatePickerProperties)properties).getDateFormat();
							// Comparison ignores case, so "yyyyMMdd" and "yyyy-MM-dd" also give
							// 100 px; only the exact time-included pattern gives 160.
							if(dateFormat.equalsIgnoreCase("yyyymmdd")||dateFormat.equalsIgnoreCase("yyyy-mm-dd")) {
								newLength = Math.max(newLength, 100);
							}else if(dateFormat.equalsIgnoreCase("yyyy-MM-dd HH:mm:ss")) {
								newLength = Math.max(newLength, 160);
							}else if(dateFormat.equalsIgnoreCase("HH:mm:ss")) {
								newLength = Math.max(newLength, 100);
							}else {
								// Any other date format aborts the whole run, so new formats have
								// to be added here before the tool can finish.
								throw new RuntimeException("DATEPICKER的格式"+((MetaDatePickerProperties)properties).getDateFormat()+"未处理");
							}
						}
						
						// 检查 Code
						boolean isCodeField = false;
						// The code rule looks only at the key, not at the caption.
						if((fieldKey.indexOf("VendorCode")!=-1||fieldKey.indexOf("MaterialCode")!=-1||fieldKey.indexOf("CustomerCode")!=-1)) {
							isCodeField = true;
						}
						if(isCodeField) {
							newLength = Math.max(newLength, 100);
						}
						
						// 获取原有宽度
						int oldWidth = metaListViewColumn.getWidth()== null?80:metaListViewColumn.getWidth().getSize();
						
						// 旧的宽度不小于所需要的宽度则不更新
						if(oldWidth>=newLength){
							// When no rule matched, newLength stays -1, so any non-negative old
							// width lands here and is logged with new length -1; a missing width
							// counts as 80 px.
							if(oldWidth>newLength) {
								message.append("configKey:"+metaForm.getProjectKey()+"\t metaForm:"+metaForm.getKey()+"\t ColKey:"+metaListViewColumn.getKey()).append(" 原width "+ oldWidth + " 新length"+newLength).append(System.lineSeparator());
							}
							continue;
						}
						// Reached only when a rule demanded more than the old width; for example,
						// a money column at old width 80 becomes "100px".
						metaListViewColumn.setWidth(DefSize.parse(String.valueOf(newLength)+"px"));
						needSave = true;
					}
					break;
				case 217: // 表格
					MetaGrid metaGrid = (MetaGrid) metaComponent;

					MetaGridColumnCollection metaGridColumnCollection = metaGrid.getColumnCollection();
					for (MetaGridColumn metaGridColumn : metaGridColumnCollection) {
						// num is counted before the skip below, so it stays aligned with the
						// column's position in the collection even for skipped columns.
						num++;
						// 如果是扩展列或者有子列，则跳过
						if (metaGridColumn.isColumnExpand() || metaGridColumn.hasChildren()) {
							continue;
						}
						
						int newLength = -1;
						// 字段key
						String fieldKey = metaGridColumn.getKey();
						String caption = metaGridColumn.getCaption();
						
						// 检查 编号字段
						boolean isDocNoField = false;
						if(fieldKey.indexOf("DocumentNumber")!=-1||fieldKey.indexOf("DocumentNo")!=-1||caption.indexOf("单据编号")!=-1) {
							isDocNoField = true;
						}
						if(isDocNoField) {
							newLength = Math.max(newLength, 100);
						}
						
						// 获取行
						MetaGridRowCollection metaGridRowCollection = metaGrid.getRowCollection();
						// The cell type comes from the grid's first row, at index num-1; for
						// example, the third column reads cell 2. This relies on row 0 having one
						// cell per top-level column, in the same order.
						MetaGridRow metaGridRow = metaGridRowCollection.get(0);
						// 获取数据
						MetaGridCell metaGridCell = metaGridRow.get(num-1);
						int cellType  = metaGridCell.getCellType();
						
						// 检查 数量字段
						boolean isQuantityField = false;
						if((fieldKey.indexOf("Quantity")!=-1||fieldKey.indexOf("Qty")!=-1||caption.indexOf("数量")!=-1)) {
							isQuantityField = true;
						}
						// Grids apply the same rules as list views, but test the first-row cell
						// type instead of a column control type.
						if(isQuantityField&&cellType==210) {
							newLength = Math.max(newLength, 100);
						}
						
						// 检查 金额字段
						boolean isMoneyField = false;
						if((fieldKey.indexOf("Money")!=-1||caption.indexOf("金额")!=-1)) {
							isMoneyField = true;
						}
						if(isMoneyField&&cellType==210) {
							newLength = Math.max(newLength, 100);
						}
						
						// 检查 带前缀数值后缀数值
						boolean isWithPreAndSufNumber = false;
						isWithPreAndSufNumber = cellType==254;
						if(isWithPreAndSufNumber) {
							newLength = Math.max(newLength, 100);
						}
						
						// 检查 dateFormat
						boolean isDateFormat = false;
						isDateFormat = cellType==205;
						
						if(isDateFormat) {
							Object properties = metaGridCell.getProperties();
							String dateFormat = ((MetaDatePickerProperties)properties).getDateFormat();
							if(dateFormat.equalsIgnoreCase("yyyymmdd")||dateFormat.equalsIgnoreCase("yyyy-mm-dd")) {
								newLength = Math.max(newLength, 100);
							}else if(dateFormat.equalsIgnoreCase("yyyy-MM-dd HH:mm:ss")) {
								newLength = Math.max(newLength, 160);
							}else if(dateFormat.equalsIgnoreCase("HH:mm:ss")) {
								newLength = Math.max(newLength, 100);
							}else {
								// As in the list view, an unlisted format throws and stops the
								// run.
								throw new RuntimeException("DATEPICKER的格式"+((MetaDatePickerProperties)properties).getDateFormat()+"未处理");
							}
						}
						
						// 检查 Code
						boolean isCodeField = false;
						if((fieldKey.indexOf("VendorCode")!=-1||fieldKey.indexOf("MaterialCode")!=-1||fieldKey.indexOf("CustomerCode")!=-1)) {
							isCodeField = true;
						}
						if(isCodeField) {
							newLength = Math.max(newLength, 100);
						}
						// 获取原有宽度
						int oldWidth = metaGridColumn.getWidth()== null?80:metaGridColumn.getWidth().getSize();
						
						// 旧的宽度不小于所需要的宽度则不更新
						if(oldWidth>=newLength){
							// Only strictly wider columns are logged; an equal width is skipped
							// silently.
							if(oldWidth>newLength) {
								message.append("configKey:"+metaForm.getProjectKey()+"\t metaForm:"+metaForm.getKey()+"\t ColKey:"+metaGridColumn.getKey()).append(" 原width "+ oldWidth + " 新length"+newLength).append(System.lineSeparator());
							}
							continue;
						}
						// Written as a pixel string and parsed into a DefSize, for example
						// "160px".
						metaGridColumn.setWidth(DefSize.parse(String.valueOf(newLength)+"px"));
						needSave = true;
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
					// Every component's children are pushed, so grids nested at any depth are
					// reached.
					stack.add(component);
				}
			}
		}

		// One save per form writes all of its width changes together.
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
			// The header is written even when the buffer is empty.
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
			// Each char scores 20 if it lies from 一 to 龥, 10 if it is an ASCII letter or a digit,
			// and 0 otherwise; for example, "金额1" gives 50.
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
		
		
		// The total only ever gains whole numbers, so the int conversion is exact.
		return TypeConvertor.toInteger(captionlength);
	}
	
	private static boolean isEnglish(String str) {
		//判断是不是英文正则表达式
		String regex = "^[a-zA-Z]*";
        // Matches single ASCII letters; the pattern also accepts an empty string.
        return str.matches(regex);
    }

    private static boolean isChinese(String str) {
    	//判断是不是中文正则表达式
    	String regex = "[\u4e00-\u9fa5]+";
        // Covers U+4E00 to U+9FA5, the common CJK ideographs.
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
