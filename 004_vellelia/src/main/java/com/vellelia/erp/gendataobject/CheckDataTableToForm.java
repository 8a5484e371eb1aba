/*
 * Finds database tables that more than one form binds as persisted tables in a loaded solution,
 * and writes them to a UTF-8 text file in the first solution path. checkDataTableToForm resets the
 * two static fields and fills objectFormKey from each form's data object. It then builds message
 * from the entries that hold more than one form key and hands it to write, which reads message and
 * so must run after that build. Any failure is printed and rethrown, so the path is returned only
 * after the file is written.
 */
package com.vellelia.erp.gendataobject;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CheckDataTableToForm {
	
	/**
	 * Maps a bound DB table name to the keys of the forms that use it, joined by ";". It is static
	 * and cleared at the start of each check.
	 */
	private static Map<String, String> objectFormKey = new HashMap<>();
	/**
	 * Report text, created anew on each check; it stays null until the first check runs.
	 */
	private static StringBuilder message;
	
	public static void main(String[] args) throws Throwable {
		checkDataTableToForm(args);
	}
	
	/**
	 * Returns the report path. Because both fields are static, a second call discards the results
	 * of the first.
	 */
	public static String checkDataTableToForm(String[] args) throws Throwable {
		String[] solutionPaths = MetaUtils.getSolutionPathFromProgramArgs(args);
		String filePath = solutionPaths[0] + File.separator + "一个DataTable在多个form中使用.txt";
		message = new StringBuilder();
		objectFormKey.clear();
		try {
			//加载解决方案.
			IMetaFactory factory = MetaUtils.loadSolution(solutionPaths);
			MetaFormList metaFormList = factory.getMetaFormList();
			List<String> formKeyList = new ArrayList<String>(metaFormList.size());
			MetaFormProfile metaFormProfile = null;
			for (int i = 0; i < metaFormList.size(); i++) {
				metaFormProfile = metaFormList.get(i);
				String formKey = metaFormProfile.getKey();
				formKeyList.add(formKey);
			}
			for (int i = 0; i < formKeyList.size(); i++) {
				String formKey = formKeyList.get(i);			
				metaFormProfile = metaFormList.get(formKey);
				MetaForm metaForm = MetaUtils.loadMetaForm(factory, formKey);
				if (!StringUtil.isBlankOrNull(metaForm.getExtend()) || 8 == metaForm.getFormType()) {
					//不检查【继承】的表单和类型为8的表单
					continue;
				}
				 
				MetaDataObject dataObject = null;
				if (metaForm.getDataSource() != null) {
					dataObject = metaForm.getDataSource().getDataObject();
					if (null != dataObject) {
						MetaTableCollection tableCollect = dataObject.getTableCollection();
						for (MetaTable table : tableCollect) {
							int sourceType = table.getSourceType();
							String name = table.getBindingDBTableName();
							// A table counts only if it is persisted and its source type is not 1.
							// Tables that bind the same DB table name merge into one entry.
							if (1 != sourceType && table.isPersist()) {
								if(objectFormKey.containsKey(name)) {
									String dateKey = objectFormKey.get(name);
									// The form key is appended only when it is not already among
									// the stored keys. For example, "A" becomes "A;B" when form B
									// binds the same table. A repeat within form A alone adds
									// nothing.
									if(!Arrays.asList(dateKey.split(";")).contains(formKey)) {
										objectFormKey.remove(name);
										objectFormKey.put(name, dateKey + ";" + formKey);
									}
								}else {
									objectFormKey.put(name, formKey);
								}
							}
						}
					}
				}
			}
			
			Set<String> keys = objectFormKey.keySet();
			Iterator<String> iterator = keys.iterator();
			while(iterator.hasNext()) {
				String tableName = iterator.next();
				String formKey = objectFormKey.get(tableName);
				// A ';' appears only when at least two distinct forms were recorded, so a table
				// used by one form produces no line. Lines follow HashMap iteration order, not any
				// sorting.
				if(formKey.contains(";")) {
					message.append("多个form共用一个DataTable： " + tableName + "  Form: " + formKey +System.lineSeparator());
				}
			}
			// The file is written even when no table is shared, and it is then empty.
			write(filePath);
			System.out.println("文件地址：" + solutionPaths[0] + File.separator + "一个DataTable在多个form中使用.txt");
		} catch (Throwable e) {
			e.printStackTrace();
			throw e;
		}

		return filePath;
	}

	/**
	 * Overwrites filePath with message encoded as UTF-8. message is only created by
	 * checkDataTableToForm, so calling this first fails. The finally block closes the writer even
	 * when writing throws.
	 */
	public static void write(String filePath) throws IOException {
        BufferedWriter bw = null;
        try {
            File file = new File(filePath);
            bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file),
                    StandardCharsets.UTF_8));
            bw.write(message.toString());
            bw.flush();
        } finally {
            if (bw != null) {
                bw.close();
            }
        }
    }

}
