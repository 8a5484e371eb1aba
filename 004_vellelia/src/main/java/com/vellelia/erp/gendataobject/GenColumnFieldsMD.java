/*
 * Writes one Markdown file per form, listing the columns of every table in the form's data object
 * as HTML tables grouped by column category. main loads the solution and calls genMetaFormFieldKey
 * once per project. That method keeps only forms whose profile belongs to the given project, skips
 * forms that extend another, and writes solutionPath/MD文档/<project key>/<form key>.md. Within a
 * table, columns are first collected per category in keyMap while keyList keeps first-seen
 * category order. They are then rendered with the system-field category moved to the front.
 */
package com.vellelia.erp.gendataobject;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.common.def.DataType;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.solution.MetaProject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class GenColumnFieldsMD {
	public static void main(String[] args) throws Throwable {

		// 指定solution路径
		String[] solutionPaths = MetaUtils.getSolutionPathFromProgramArgs(args);
		IMetaFactory factory = MetaUtils.loadSolution(solutionPaths);
		for (String projectKey : factory.getProjectKeys()) {
			MetaProject metaProject = factory.getMetaProject(projectKey);
			genMetaFormFieldKey(factory, metaProject, solutionPaths[0]);
		}
		
		System.out.println("生成MD文件路径"+solutionPaths[0]+File.separator+"MD文档");
	}

	public static void genMetaFormFieldKey(IMetaFactory factory, MetaProject metaProject, String solutionPath) throws Throwable {
		MetaFormList metaFormList = factory.getMetaFormList();
		List<String> formKeyList = new ArrayList<String>(metaFormList.size());
		MetaFormProfile metaFormProfile = null;
		for (int i = 0; i < metaFormList.size(); i++) {
			metaFormProfile = metaFormList.get(i);
			// Projects are compared by reference, so the profile must hold the same MetaProject
			// instance that the factory returned.
			if (metaFormProfile.getProject() == metaProject) {
				String formKey = metaFormProfile.getKey();
				formKeyList.add(formKey);
			}
		}
		for (int i = 0; i < formKeyList.size(); i++) {
			String formKey = formKeyList.get(i);
			MetaForm metaForm = factory.getMetaForm(formKey);
			if (!StringUtil.isBlankOrNull(metaForm.getExtend())) {
				//不生成【继承】
				continue;
			}
			// 列出table中的每一个字段, 按分类输出
			if (metaForm.getDataSource() != null) {
				MetaTableCollection metaTableCol = metaForm.getDataSource().getDataObject().getTableCollection();
				if (metaTableCol != null) {
				    // One builder per form: all tables of the form go into the same file.
				    StringBuilder message = new StringBuilder();
					
					for (int j = 0; j < metaTableCol.size(); j++) {
						MetaTable metaTable = metaTableCol.get(j);
						String tableKey = metaTable.getKey();
						String tableCaption = metaTable.getCaption();
						message.append("## " + tableKey + ":" + tableCaption + System.lineSeparator());
						message.append("<table border=\"1px\" bordercolor=\"black\" width=\"auto\" height=\"auto\">"
								+ System.lineSeparator());
						message.append("<tr> <td>分类</td> <td>列标识</td><td>列名称</td><td>列类型</td>  <td>说明</td></tr>"
								+ System.lineSeparator());
						HashMap<String, List<HashMap<Object,Object>>> keyMap = new HashMap<>();
						List<String> keyList = new ArrayList<String>();
						List<String> notNeededKeyList = new ArrayList<String>();
						// Columns are filtered and grouped in one pass. Only persisted columns
						// that are not ignored by queries are listed.
						for (MetaColumn metaColumn : metaTable) {
							List<HashMap<Object,Object>> datalist = new ArrayList<HashMap<Object,Object>>();
							// A null category stays null and forms its own group, since HashMap
							// accepts a null key.
							String descriptionType = metaColumn.getDescriptionType();
							// A blank category becomes "其他".
							if(descriptionType != null) {
								if(descriptionType.trim().equals(""))
									descriptionType="其他";
							}	
							boolean isPersist = metaColumn.isPersist();
							boolean isIgnoreQuery = metaColumn.isIgnoreQuery();
							String columnKey = metaColumn.getKey();
							String columnCaption = metaColumn.getCaption();
							int dataType = metaColumn.getDataType();
							String columnDataType = DataType.toString(dataType);
							String description = metaColumn.getDescription();
							String codeColumnKey = metaColumn.getCodeColumnKey();
							// A code column is hidden only when it is visited after the column
							// that names it, because this check runs as columns are met.
							if(!StringUtil.isBlankOrNull(codeColumnKey)) {
								notNeededKeyList.add(codeColumnKey);
							}
							if (notNeededKeyList.contains(columnKey)) {
								continue;
							}
							// keyList gets a category only when the first listed column of that
							// category arrives. The same condition guards keyMap.put, so both hold
							// one entry per category.
							if (keyMap.get(descriptionType) == null) {
								//记录新出现的分类
								if(isPersist && !isIgnoreQuery )
									keyList.add(descriptionType);
							}else {
								datalist = keyMap.get(descriptionType);
							}
							if (isPersist && !isIgnoreQuery) {
								HashMap<Object,Object> datamap = new HashMap<Object,Object>();
								datamap.put("key",columnKey);
								datamap.put("caption",columnCaption == null ? "" : columnCaption);
								datamap.put("dataTypes",columnDataType);
								datamap.put("description",description == null ? "" : description);
								datalist.add(datamap);
								keyMap.put(descriptionType, datalist);
							}		
						}
						// Example: categories [基础, 其他, 系统字段] become [系统字段, 其他, 基础]. The swap moves
						// the former first category into the system field's old slot rather than
						// shifting the rest.
						for(int x=0;x < keyList.size();x++) {
							String key = keyList.get(x);
							if("系统字段".equals(key)) {
								Collections.swap(keyList, 0, x);
								break;
							}
						}
						// keyList and keyMap hold the same number of categories, so each listed
						// category is rendered once, in keyList order.
						for(int y=0;y < keyMap.size();y++) {
							String keyDate = keyList.get(y);
							List<HashMap<Object,Object>> dataList2 = keyMap.get(keyDate);
							boolean isAddTitle = true;
							for(HashMap<Object,Object> map : dataList2) {
								Object key2 = map.get("key");
								Object caption = map.get("caption");
								Object columnDataType = map.get("dataTypes");
								Object description = map.get("description");

								// The first row of a category opens a header cell that spans the
								// group's rows. For example, three columns give rowspan="3", and
								// the next two rows carry only four cells.
								if(isAddTitle) {
									message.append("<tr> <th rowspan=\""+dataList2.size()+"\">"+keyDate+"</td> <td>" + key2.toString() + "</td><td>" + caption.toString() + "</td><td>" + columnDataType.toString() + "</td><td>" + description.toString() + "</td></tr>"+ System.lineSeparator());
									isAddTitle = false;
								}else {
									message.append("<tr> <td>" + key2.toString() + "</td><td>" + caption.toString() + "</td><td>" + columnDataType.toString() + "</td><td>" + description.toString() + "</td></tr>"+ System.lineSeparator());
								}
							}
						}
						message.append("</table>" + System.lineSeparator());
					}
					File file = new File(
							solutionPath + File.separator + "MD文档" + File.separator + metaProject.getKey() + File.separator + formKey + ".md");
					// commons-io creates missing parent directories and overwrites an existing
					// file. A form whose table collection is null gets no file.
					FileUtils.writeStringToFile(file, message.toString(), StandardCharsets.UTF_8);
				}
			}
		}
	}
}
