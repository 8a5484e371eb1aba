/*
 * Scans a loaded solution for persisted table columns that lack a description or a description
 * type, and writes each finding as a comma-separated line to a UTF-8 text file. main loads the
 * solution, then checkDataObject fills one shared log list in two passes: first forms, then data
 * objects that have no form key. After both passes, write dumps that list. isValidTable decides
 * which tables either pass looks at, and a fixed set of system column keys is never checked.
 */
package com.vellelia.erp.tool;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectList;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectProfile;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class CheckDataObject {
	
	// 检查这些文档参数表中的所有字段，必须设置描述符号和描述字符串
	private static List<String> includeProjectKeys = Arrays.asList("mmconfig");
	
	public static void main(String[] args) {
		// The first element of the returned array is also used as the output directory, so at
		// least one path is required.
		String[] solutionPath = MetaUtils.getSolutionPathFromProgramArgs(args);

		List<String> loglist = new ArrayList<String>();
		
		try {
			IMetaFactory metaFactory = MetaUtils.loadSolution(solutionPath);
			checkDataObject(metaFactory, loglist);
			
			// The current time in milliseconds starts the file name, so a new run writes a new
			// file instead of replacing an earlier report.
			String filePath = solutionPath[0] + File.separator + System.currentTimeMillis()
					+ "_" + "没有定义DescriptionType，Description字段" + ".txt";
			
			// Runs even when nothing was found, leaving an empty report file.
			write(filePath, loglist);
			
		} catch (Throwable e) {
			// Any failure, checked or not, is rethrown unchecked and ends the run before the
			// report is written.
			throw new RuntimeException(e);
		}
	}

	/*
	 * 检查所有的数据对象
	 */
	public static void checkDataObject(IMetaFactory metaFactory, List<String> loglist) throws Throwable {
		
		// 获取表单列表
		MetaFormList metaFormList = metaFactory.getMetaFormList();
		// Keys are collected first and each profile is looked up again by key in the next loop.
		List<String> formKeys = new ArrayList<String>(metaFormList.size());
		MetaFormProfile metaFormProfile = null;
		for(int index=0; index<metaFormList.size(); index++) {
			metaFormProfile = metaFormList.get(index);
			String key = metaFormProfile.getKey();
			formKeys.add(key);
		}
		
		// 遍历所有的表单，检查各表中的字段
		for(int index=0; index<formKeys.size(); index++) {
			String formKey = formKeys.get(index);
			metaFormProfile = metaFormList.get(formKey);
			String projectKey = metaFormProfile.getProject().getKey();
			MetaForm metaForm = metaFactory.getMetaForm(formKey); 
			// Skips forms outside the listed projects, forms with a non-blank extend value, and
			// forms with no data source.
			if(includeProjectKeys.contains(projectKey) && StringUtil.isBlankOrNull(metaForm.getExtend()) && metaForm.getDataSource() != null) {
				String mainTableKey = metaForm.getDataSource().getDataObject().getMainTableKey();
				MetaTableCollection metaTableCol = metaForm.getDataSource().getDataObject().getTableCollection();
				if(! StringUtil.isBlankOrNull(mainTableKey)) {
					MetaTable table = metaTableCol.get(mainTableKey);
				}
				if(metaTableCol != null) {
					for(int tableIndex=0; tableIndex<metaTableCol.size(); tableIndex++) {
						MetaTable metaTable = metaTableCol.get(tableIndex);
						// Non-persisted tables, most no-database tables and tables without items
						// are left out.
						if(isValidTable(metaTable)) {
							Iterator<MetaColumn> iterator = metaTable.iterator();
							while(iterator.hasNext()) {
								MetaColumn next = iterator.next();
								// System columns are skipped. The comparison is exact and
								// case-sensitive, so a column keyed "oid" is still checked.
								if(next.getKey().equals("OID")
										|| next.getKey().equals("POID")
										|| next.getKey().equals("SOID")
										|| next.getKey().equals("VERID")
										|| next.getKey().equals("DVERID")
										|| next.getKey().equals("Creator")
										|| next.getKey().equals("CreateTime")
										|| next.getKey().equals("Modifier")
										|| next.getKey().equals("ModifyTime")
										|| next.getKey().equals("ClientID")
										|| next.getKey().equals("ClientCode")
										|| next.getKey().equals("ClientName")
										|| next.getKey().equals("MapCount")
										|| next.getKey().equals("CreatorCode")
										|| next.getKey().equals("CreatorName")
										|| next.getKey().equals("ModifierCode")
										|| next.getKey().equals("ModifierName")
										|| next.getKey().equals("TLeft")
										|| next.getKey().equals("TRight")
										|| next.getKey().equals("ParentID")
										|| next.getKey().equals("NodeType")
										|| next.getKey().equals("Notes")) {
									continue;
								} else {
									// Null or empty counts as missing; a whitespace-only
									// description counts as present.
									if(next.getDescription() == null || next.getDescription().equals("")) {
										// Line layout is
										// "Form:,formKey,tableKey,columnKey,message". A column
										// missing both values produces two lines.
										loglist.add("Form:,"+formKey+","+metaTable.getKey()+","+next.getKey()+",Description没有");
									}
									if(next.getDescriptionType() == null || next.getDescriptionType().equals("")) {
										loglist.add("Form:,"+formKey+","+metaTable.getKey()+","+next.getKey()+",DescriptionType没有");
									}
								}
							}
						}
					}
				}
			}
		}
		
		// 获取数据对象列表
		MetaDataObjectList dataObjectList = metaFactory.getDataObjectList();
		// Second pass: standalone data objects. Entries that carry a form key are skipped here.
		for(int index=0; index<dataObjectList.size(); index++) {
			if(ERPStringUtil.isBlankOrStrNull(dataObjectList.get(index).getFormKey())) {
				MetaDataObject dataObject = dataObjectList.get(index).getDataObject();
				// The project filter here uses the data object's own project, not a form's.
				if(dataObject != null && includeProjectKeys.contains(dataObject.getProject().getKey())) {
					// 遍历数据对象的表
					MetaTableCollection metaTableCol = dataObject.getTableCollection();
					if(metaTableCol != null && metaTableCol.size() != 0) {
						for(int tableIndex=0; tableIndex<metaTableCol.size(); tableIndex++) {
							MetaTable metaTable = metaTableCol.get(tableIndex);
							if(isValidTable(metaTable)) {
								Iterator<MetaColumn> iterator = metaTable.iterator();
								while(iterator.hasNext()) {
									MetaColumn next = iterator.next();
									if(next.getKey().equals("OID")
											|| next.getKey().equals("POID")
											|| next.getKey().equals("SOID")
											|| next.getKey().equals("VERID")
											|| next.getKey().equals("DVERID")
											|| next.getKey().equals("Creator")
											|| next.getKey().equals("CreateTime")
											|| next.getKey().equals("Modifier")
											|| next.getKey().equals("ModifyTime")
											|| next.getKey().equals("ClientID")
											|| next.getKey().equals("ClientCode")
											|| next.getKey().equals("ClientName")
											|| next.getKey().equals("MapCount")
											|| next.getKey().equals("CreatorCode")
											|| next.getKey().equals("CreatorName")
											|| next.getKey().equals("ModifierCode")
											|| next.getKey().equals("ModifierName")
											|| next.getKey().equals("TLeft")
											|| next.getKey().equals("TRight")
											|| next.getKey().equals("ParentID")
											|| next.getKey().equals("NodeType")
											|| next.getKey().equals("Notes")) {
										continue;
									} else {
										if(next.getDescription() == null || next.getDescription().equals("")) {
											// Same layout as the form lines, but prefixed
											// "DataObject:" and keyed by the data object key.
											loglist.add("DataObject:,"+dataObject.getKey()+","+metaTable.getKey()+","+next.getKey()+",Description没有");
										}
										if(next.getDescriptionType() == null || next.getDescriptionType().equals("")) {
											loglist.add("DataObject:,"+dataObject.getKey()+","+metaTable.getKey()+","+next.getKey()+",DescriptionType没有");
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Writes the entries in list order, each followed by "\n", in UTF-8, replacing any existing
	 * file at the path.
	 */
	public static void write(String path, List<String> loglist) throws IOException {
		File file = new File(path);
      
		BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8));

		try {
			// The lambda cannot throw IOException, so a write failure is wrapped; it stops the
			// remaining writes and propagates out of write.
			loglist.stream().forEach(v -> {
				try {
					bw.write(v);
					bw.write("\n");
				} catch(IOException e) {
					throw new RuntimeException(e);
				}
			});	 
	     
			bw.flush();
		} finally {
			// Closing in finally releases the file even when a write has failed.
			bw.close();
		}
	}
	
	/**
	 * 是否是有效的表
	 */
	private static boolean isValidTable(MetaTable metaTable) {
		// A table that is not persisted is never checked.
		if (!metaTable.isPersist()) {
			return false;
		}
		// 判断是否为不可释放的无数据库处理表
		String tableName = metaTable.getBindingDBTableName();
		// Tables bound to names ending in _NODB or _NODB4Other are excluded unless the lower-cased
		// name contains "grid". For example, "X_GRID_NODB" is kept and "X_NODB" is dropped.
		if (tableName.endsWith("_NODB") || tableName.endsWith("_NODB4Other")) {
			if (tableName.toLowerCase().indexOf("grid") != -1) {
				// 名称中含有grid的表不排除
			} else {
				return false;
			}
		}
		// A table counts only when it has at least one item.
		if (metaTable.items().size() > 0) {
			// 表中有字段或者有Operation，就算是有效的表
			return true;
		}
		return false;
	}	

}
