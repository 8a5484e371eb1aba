/*
 * Scans the grid cells of forms in selected projects, checks NumberEditor cells for a thousands
 * separator and right alignment, repairs some of them in place, and writes a text report. main
 * loads the solution, and addCellFormat(IMetaFactory) picks the forms whose project key is in
 * runConfigKey and hands each one to addCellFormat(IMetaFactory, String). That method walks every
 * grid row and cell, appends findings to the six static StringBuilders, and saves the form only if
 * it changed something. write then dumps those builders into one UTF-8 file in a fixed section
 * order, so it must run after all forms are scanned.
 */
package com.vellelia.erp.tool;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.control.properties.MetaNumberEditorProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCellFormat;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

//检查数值控件的format属性、千分位属性
public class UpdateCellFormat {
	
	/**
	 * Report buffers shared by every form in a run and never cleared, so calling addCellFormat
	 * twice in one JVM repeats earlier entries in the report. message holds Numeric cells whose
	 * grouping was off or whose format was missing; messageFormat holds Numeric alignment fixes.
	 */
	private static StringBuilder message = new StringBuilder("");
	private static StringBuilder messageFormat = new StringBuilder("");
	/**
	 * messageLong and messageLongFormat take Long cells, which are only reported and never
	 * modified.
	 */
	private static StringBuilder messageLong = new StringBuilder("");
	private static StringBuilder messageLongFormat = new StringBuilder("");
	/**
	 * messageInt takes Int grouping findings; messageIntFormat also collects the no-data-source
	 * cells and every finding from summary, group and fixed rows.
	 */
	private static StringBuilder messageInt = new StringBuilder("");
	private static StringBuilder messageIntFormat = new StringBuilder("");
	
    private static List<String> excludeFieldKey = Arrays.asList(new String[] { 
    		"OID","SOID","BillID2","SrcSequence","Counter","Step",
    		"TaskStartYear","TaskStartPeriod","TaskStartYearPeriod","TaskEndYear","TaskEndPeriod",
    		"TaskEndYearPeriod","Flag","DocType","OpenBillingValue","BatchNoSplitNum","Status",
    		"IsStatus_SDPlant","PartBatchBillID"
    });
    private static List<String> excludeCaption = Arrays.asList(new String[]{
    		"会计年度", "会计月度", "年份", "年月", "会计期", "上个期间", "当前期间",
    		"会计年", "会计期间", "会计期年度期间", "分子" , "分母" ,"步骤",
    		"编号","行号"
    });
    
	/**
	 * The first element of the solution path array is also the folder where the report is written.
	 */
	public static void main(String[] args) throws Throwable {
		String[] solutionPath = MetaUtils.getSolutionPathFromProgramArgs(args);
		IMetaFactory metaFactory = MetaUtils.loadSolution(solutionPath);
		// All forms are scanned and saved before the report is written, because write only reads
		// what the static buffers hold at that moment.
		addCellFormat(metaFactory);
		String filePath = solutionPath[0]+File.separator+"CellFormat.txt";
		write(filePath);
		System.out.println("文件地址："+solutionPath[0]+File.separator+"CellFormat.txt");
	}
	
	//遍历所有单据的Grid控件
	public static void addCellFormat(IMetaFactory metaFactory) throws Throwable {

		MetaFormList metaFormList = metaFactory.getMetaFormList();
		for(MetaFormProfile metaFormProfile : metaFormList){
			 String formKey = metaFormProfile.getKey();
			 // Only forms whose project key is listed in runConfigKey are processed, so forms in
			 // other projects are neither reported nor saved.
			 if (runConfigKey.contains(metaFormProfile.getProject().getKey())) {
				 addCellFormat(metaFactory,formKey);
			 }
		}
	}
	
	public static void addCellFormat(IMetaFactory metaFactory,String formKey) throws Throwable {
		// 加载表单元数据
		MetaForm metaForm = MetaUtils.loadMetaForm(metaFactory, formKey);
		// 以变量idlookup解析表单中的所有控件
		IDLookup idlookup = IDLookup.getIDLookup(metaForm);
		// This path is used only inside the report lines, so each finding can name the form file
		// it came from.
		String filePath = getFilePath(metaFactory,formKey);
		// Set by any in-place change, so each form is written back at most once, after all its
		// grids are processed.
		boolean isSave = false;
	
		List<MetaGrid> metaGrids = idlookup.getMetaGrids();
		if (metaGrids != null) {
			for (MetaGrid metaGrid : metaGrids) {
				for (MetaGridRow metaGridRow : metaGrid.getRowCollection()) {
					//RowType==2 明细行
					if (metaGridRow.getRowType() == 2) {
						for (MetaGridCell metaGridCell : metaGridRow) {
							// A fresh format object is made for each cell, so a cell that lacks a
							// format gets its own instance rather than one shared with other
							// cells.
							MetaGridCellFormat metaGridCellFormat = new MetaGridCellFormat();
							//获取控件类型
				            int cellType = metaGridCell.getCellType();
				            //获取数据绑定建
				            String columnKey = metaGridCell.getColumnKey();
				            //获取数据绑定的数据类型
				            int typeByFieldKey = idlookup.getDataTypeByFieldKey(metaGridCell.getKey());
				            //获取显示名称
				            String caption = metaGridCell.getCaption();
				            //获取格式属性
				            MetaGridCellFormat format = metaGridCell.getFormat();
				            //如果控件是NumberEditor 数据类型是Numeric类型
				            if (cellType == 210 && typeByFieldKey == 1005) {
				            	//获取这个控件具体属性
				            	MetaNumberEditorProperties numberEditorProperties = MetaNumberEditorProperties.class
										.cast(metaGridCell.getProperties());
				            	//判断是否配置千分位
				            	boolean useGroupingSeparator = numberEditorProperties.isUseGroupingSeparator();
				            	if (!useGroupingSeparator) {
					            	message.append("明细行：控件NumberEditor 数据类型：Numeric 千分位分割设置为 false 请检查："
					            			+filePath+" 字段： "+metaGridCell.getKey()+"  描述Caption"+caption+" 已设置分割,请检查 "+System.lineSeparator());
				            		numberEditorProperties.setUseGroupingSeparator(true);
				            		isSave = true;
				            	}
				            	if (format == null) {
				            		message.append("明细行：控件NumberEditor 数据类型：Numeric  format属性缺失："+filePath+" 字段： "+metaGridCell.getKey()+"  描述Caption"+caption+" 已添加右对齐,请检查 "+System.lineSeparator());
				                	metaGridCell.setFormat(metaGridCellFormat);
				                	metaGridCell.getFormat().setHAlign(2);
				            		isSave = true;
				            		// A newly attached format already has HAlign 2, so the
				            		// alignment check is skipped for it.
				            		continue;
				                }
				            	if (format.getHAlign() != 2) {
				            		messageFormat.append("明细行：控件NumberEditor 数据类型：Numeric  水平对齐方式不是右边："+filePath+" 字段： "+metaGridCell.getKey()+"  描述Caption"+caption+" 已修改为右对齐,请检查"+System.lineSeparator());
				            		metaGridCell.getFormat().setHAlign(2);
				            		isSave = true;
				            	}
				                // Each type branch ends with continue. This keeps a Numeric, Long
				                // or Int cell whose columnKey is blank from also falling into the
				                // no-data-source branch further down.
				                continue;
				            }
				            //如果控件是NumberEditor 数据类型是Long类型
				            if (cellType == 210 && typeByFieldKey == 1010) {
				            	//获取这个控件具体属性
				            	MetaNumberEditorProperties numberEditorProperties = MetaNumberEditorProperties.class
										.cast(metaGridCell.getProperties());
				            	//判断是否配置千分位
				            	boolean useGroupingSeparator = numberEditorProperties.isUseGroupingSeparator();
				            	if (!useGroupingSeparator) {
				            		messageLong.append("明细行：控件NumberEditor 数据类型：Long 千分位分割设置为 false 请检查："+filePath+" 字段： "+metaGridCell.getKey()+"  描述Caption"+caption+System.lineSeparator());
				            	}
				            	if (format == null) {
				            		messageLongFormat.append("明细行：控件NumberEditor 数据类型：Long  format属性缺失："+filePath+" 字段： "+metaGridCell.getKey()+"  描述Caption"+caption+System.lineSeparator());
				                }else {//已经配置format属性了
				                	if (format.getHAlign() != 2) {
				                		messageLongFormat.append("明细行：控件NumberEditor 数据类型：Long  水平对齐方式不是右边："+filePath+" 字段： "+metaGridCell.getKey()+"  描述Caption"+caption+System.lineSeparator());
				                	}
				                }
				            	continue;
				            }
				            //如果控件是NumberEditor 数据类型是int类型
				            if (cellType == 210 && typeByFieldKey == 1001) {
				            	//获取这个控件具体属性
				            	MetaNumberEditorProperties numberEditorProperties = MetaNumberEditorProperties.class
										.cast(metaGridCell.getProperties());
				            	//判断是否配置千分位
				            	boolean useGroupingSeparator = numberEditorProperties.isUseGroupingSeparator();
				            	if (!useGroupingSeparator) {
				            		messageInt.append("明细行：控件NumberEditor 数据类型：Int 千分位分割设置为 false 请检查："+filePath+" 字段： "+metaGridCell.getKey()+"  描述Caption"+caption+System.lineSeparator());
				            	}
				            	if (format == null) {
				            		messageIntFormat.append("明细行：控件NumberEditor 数据类型：Int format属性缺失："+filePath+" 字段： "+metaGridCell.getKey()+"  描述Caption"+caption+" 已添加右对齐,请检查 "+System.lineSeparator());
				            		metaGridCell.setFormat(metaGridCellFormat);
		                			metaGridCell.getFormat().setHAlign(2);
				                	isSave = true;
				                	continue;
				                }
				            	if (format.getHAlign() != 2) {
				            		messageIntFormat.append("明细行：控件NumberEditor 数据类型：Int 水平对齐方式不是右边："+filePath+" 字段： "+metaGridCell.getKey()+"  描述Caption  "+caption+" 已修改为右对齐,请检查"+System.lineSeparator());
				            		metaGridCell.getFormat().setHAlign(2);
				            		isSave = true;
				            	}
				            	continue;
				            }
				            //如果控件是NumberEditor，并且数据源是空
				            if (cellType == 210 && StringUtil.isBlankOrNull(columnKey)) {
				            	// A caption of OID, SOID or POID in any letter case is only
				            	// reported as unbound, and its format is left untouched.
				            	if (caption.equalsIgnoreCase("OID") || caption.equalsIgnoreCase("SOID") || caption.equalsIgnoreCase("POID")) {
				            		messageIntFormat.append("明细行：控件NumberEditor "+filePath+" 字段： "+metaGridCell.getKey()+"  描述Caption  "+caption+" 没有绑定数据源,请检查"+System.lineSeparator());
				            		continue;
				            	}
				            	if (format == null) {
				            		messageIntFormat.append("明细行：控件NumberEditor 无数据源 format属性缺失："+filePath+" 字段： "+metaGridCell.getKey()+"  描述Caption"+caption+" 已添加右对齐,请检查 "+System.lineSeparator());
				            		metaGridCell.setFormat(metaGridCellFormat);
		                			metaGridCell.getFormat().setHAlign(2);
				                	isSave = true;
				                	continue;
				                }
				            	if (format.getHAlign() != 2) {
				            		messageIntFormat.append("明细行：控件NumberEditor 无数据源 水平对齐方式不是右边："+filePath+" 字段： "+metaGridCell.getKey()+"  描述Caption  "+caption+" 已修改为右对齐,请检查"+System.lineSeparator());
				            		metaGridCell.getFormat().setHAlign(2);
				            		isSave = true;
				            	}
				            	continue;
				            }
						}
					} else if (metaGridRow.getRowType() == 3 || metaGridRow.getRowType() == 1 || metaGridRow.getRowType() == 0){ 
						// RowType==3 汇总行 //RowType==1 分组行  //RowType == 0固定行
						for (MetaGridCell metaGridCell : metaGridRow) {
							// A fresh format is again made for each cell, for the same reason as
							// in detail rows.
							MetaGridCellFormat metaGridCellFormat = new MetaGridCellFormat();
							int cellType = metaGridCell.getCellType();
				            //获取显示名称
				            String caption = metaGridCell.getCaption();
				            //获取格式属性
				            MetaGridCellFormat format = metaGridCell.getFormat();

							// In summary, group and fixed rows every NumberEditor cell is checked,
							// whatever its data type, and grouping is never looked at.
							if (cellType == 210) {
								if (format == null) {
									metaGridCell.setFormat(metaGridCellFormat);
				                	metaGridCell.getFormat().setHAlign(2);
				                	isSave = true;
				                	// The fix has already been made at this point, and the row
				                	// type only chooses the label of the report line. Every label
				                	// goes to messageIntFormat.
				                	if (metaGridRow.getRowType() == 3) {
				                		messageIntFormat.append("汇总行：控件NumberEditor format属性缺失："+filePath+" 字段： "+metaGridCell.getKey()+"  描述Caption"+caption+" 已添加右对齐,请检查 "+System.lineSeparator());
				                		continue;
				                	}
				                	if (metaGridRow.getRowType() == 1) {
				                		messageIntFormat.append("分组行：控件NumberEditor format属性缺失："+filePath+" 字段： "+metaGridCell.getKey()+"  描述Caption"+caption+" 已添加右对齐,请检查 "+System.lineSeparator());
				                		continue;
				                	}
				                	if (metaGridRow.getRowType() == 0) {
				                		messageIntFormat.append("固定行：控件NumberEditor format属性缺失："+filePath+" 字段： "+metaGridCell.getKey()+"  描述Caption"+caption+" 已添加右对齐,请检查 "+System.lineSeparator());
				                		continue;
				                	}
								}else {//已经配置format属性了
									// A cell that already has HAlign 2 produces neither a change
									// nor a report line.
									if (format.getHAlign() != 2) {
										metaGridCell.getFormat().setHAlign(2);
				                		isSave = true;
				                		if (metaGridRow.getRowType() == 3) {
				                			messageIntFormat.append("汇总行：控件NumberEditor 水平对齐方式不是右边："+filePath+" 字段： "+metaGridCell.getKey()+"  描述Caption"+caption+" 已修改为右对齐,请检查 "+System.lineSeparator());
				                			continue;
				                		}
				                		if (metaGridRow.getRowType() == 1) {
				                			messageIntFormat.append("分组行：控件NumberEditor 水平对齐方式不是右边："+filePath+" 字段： "+metaGridCell.getKey()+"  描述Caption"+caption+" 已修改为右对齐,请检查 "+System.lineSeparator());
				                			continue;
				                		}
				                		if (metaGridRow.getRowType() == 0) {
				                			messageIntFormat.append("固定行：控件NumberEditor 水平对齐方式不是右边："+filePath+" 字段： "+metaGridCell.getKey()+"  描述Caption"+caption+" 已修改为右对齐,请检查 "+System.lineSeparator());
				                			continue;
				                		}
				                	}
								}
				            }
						}
					}
				}
			}
		}
		// A form with no in-place change is not written back, so a run that only reports leaves
		// the files untouched.
		if (isSave) {
			MetaUtils.saveMetaForm(metaFactory, metaForm);
		}
	}
	
    /**
     * Builds a relative path of project key plus resource name. For example, project key hrconfig
     * and resource A.xml give hrconfig/A.xml on a system whose separator is a slash.
     */
    public static String getFilePath(IMetaFactory factory, String key) throws Throwable{
    	MetaFormProfile formProfile = factory.getMetaFormList().get(key);
        String fileName = formProfile.getResource();
        String projectKey = formProfile.getProject().getKey();
        String filePath = projectKey + File.separator + fileName;
        Path savePath = Paths.get(filePath);
        return savePath.toString();
	}
    
    /**
     * FileOutputStream without append truncates any existing report. The sections come out in this
     * order: Numeric grouping and missing format, Numeric alignment, a divider, Long and then Int
     * grouping, a second divider, and finally Long and Int format lines, which include the
     * non-detail row findings.
     */
    public static void write(String path) throws IOException {
    	BufferedWriter bw = null;
    	try {
            File file = new File(path);
            bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8));
        	bw.write(message.toString());
        	bw.write(messageFormat.toString());
        	bw.write("<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<分割线   以下是Long,Int千分位设置为false>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>"+System.lineSeparator());
        	bw.write(messageLong.toString());
        	bw.write(messageInt.toString());
        	bw.write("<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<分割线   以下是Long,Int  format属性缺失>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>"+System.lineSeparator());
        	bw.write(messageLongFormat.toString());
        	bw.write(messageIntFormat.toString());
            // The finally block closes the writer even when a write throws, and the IOException
            // still propagates to main.
            bw.flush();
		} finally {
			if (bw != null) {
				bw.close();
			}
		}
    }
    
    /**
     * Project keys whose forms get scanned. This is read only at run time, so declaring it after
     * the methods does not matter.
     */
    private static List<String> runConfigKey = Arrays.asList(new String[]{"hrconfig"});

}
