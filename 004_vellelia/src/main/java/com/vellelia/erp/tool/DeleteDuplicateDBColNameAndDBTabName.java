/*
 * Blanks redundant physical names in data-object metadata, comparing both ignoring case: a table's
 * DBTableName is cleared when it equals the table key, and a column's DBColumnName when it equals
 * the column key. deleteDataObject first handles data objects that have no form key, then the data
 * objects embedded in forms of the listed projects. Each data object or form is saved once if
 * anything in it was cleared. isValidTable filters out non-persisted tables, tables without
 * columns and most NODB tables in both passes.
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

/*
 *单据模板和数据对象中列的key个表的key和其本身的DBTableName和DBColumnName重复，当前需求需要对重复的内容进行置空处理。 
 *
 */
public class DeleteDuplicateDBColNameAndDBTabName {

    //只处理以下项目中的单据模板
    private static List<String> includeProjectKeys = Arrays.asList(
    		"mmconfig"
    		);
    
    public static void main(String[] args) throws Throwable {
    	String[] solutionPaths = MetaUtils.getSolutionPathFromProgramArgs(args);

    	List<String> loglist = new ArrayList<>();
		try {
			IMetaFactory factory = MetaUtils.loadSolution(solutionPaths); 
			deleteDataObject(factory,loglist);
		} catch (Throwable e) {
			// Any failure from loading or processing, checked or not, is rethrown wrapped in a
			// RuntimeException.
			throw new RuntimeException(e); 
		}
    }


    /**
     * 1、dataobject表名与表的key相同的字段值
     * 2、物理列和数据表列的key值相同的dbcolumnname值 
     */
    public static void deleteDataObject(IMetaFactory factory,List<String> loglist) throws Throwable {
    	MetaFormList metaFormList = factory.getMetaFormList();
        factory.getDataObjectList();
        List<String> metaFormOids = new ArrayList<>(metaFormList.size());
        MetaFormProfile metaFormProfile = null; 
        
        // Form keys are gathered up front; the form pass further down reloads each form by key and
        // looks its profile up again to get its project.
        for(int i = 0; i < metaFormList.size(); i++) {
            metaFormProfile = metaFormList.get(i);
            String metaFormOidString = metaFormProfile.getKey();
            metaFormOids.add(metaFormOidString);
        } 
        
        //处理数据对象
    	MetaDataObjectList dataObjectList = factory.getDataObjectList();
    	for (int k = 0;k < dataObjectList.size();k++){
    		String formKey = dataObjectList.get(k).getFormKey();
    		// Data objects that carry a form key belong to a form and are skipped in this pass.
    		if (!ERPStringUtil.isBlankOrStrNull(formKey)){//跳过属于单据的数据对象
    			continue;
    		}
    		MetaDataObjectProfile dataObjectProfile = dataObjectList.get(k);
    		MetaDataObject dataObject = dataObjectProfile.getDataObject();
    		if (dataObject != null){
        			// The object is reloaded by key through MetaUtils, and this reloaded copy is
        			// the one edited and saved.
        			MetaDataObject dataObject2 = MetaUtils.loadDataObject(factory, dataObject.getKey());
        			MetaTableCollection tableCollection = dataObject2.getTableCollection();
        			if (tableCollection == null || tableCollection.size() == 0){
        				continue;
        			} 
        			// One flag per data object, so it is saved once no matter how many tables or
        			// columns were cleared.
        			boolean isSaved = false;
        			for (int i = 0; i < tableCollection.size(); i++) {
        				MetaTable metaTable = tableCollection.get(i);
        				if(!isValidTable(metaTable)) {
        					continue;
        				}
        				Iterator<MetaColumn> iterator = metaTable.iterator();
        				String tableKey = metaTable.getKey();
        				String stringDBTableName = metaTable.getDBTableName();
        				// Example: table key EGS_Material with DBTableName egs_material matches,
        				// so the name is set to an empty string; a DBTableName of EGS_Material_T
        				// does not match.
        				if (stringDBTableName.equalsIgnoreCase(tableKey)) {
    						metaTable.setDBTableName("");
    						isSaved = true;
    						System.out.println("DataObject: "+dataObject2.getKey()+" TableKey与DBTableName重复："+stringDBTableName+" "+tableKey);
    					}
    					while(iterator.hasNext()) {
    						MetaColumn metaColumn = iterator.next();
    						String colKey = metaColumn.getKey();
    						String stringDBColName = metaColumn.getDBColumnName();
    						// The column key is the receiver, so a null DBColumnName fails
    						// String.equalsIgnoreCase and the column is left as it is.
    						if (colKey.equalsIgnoreCase(stringDBColName)) { 
    							metaColumn.setDBColumnName("");
    							isSaved = true;
    							System.out.println("DataObject: "+dataObject2.getKey()+" ColumnName与ColumnKey重复："+stringDBColName+" "+colKey);
    						}
    					}
    				} 
        			if (isSaved) { 
        				// 保存
        				MetaUtils.saveMetaDataObject(factory, dataObject2);
        			}
    		}
		}
    	
    	//处理单据模板
        for(int i = 0; i < metaFormOids.size(); i++) {
            String formKey = metaFormOids.get(i);
            MetaForm metaForm = MetaUtils.loadMetaForm(factory, formKey);
            metaFormProfile = metaFormList.get(formKey);
            String projectKey = metaFormProfile.getProject().getKey();
            // Only forms of projects in includeProjectKeys are edited; the data-object pass above
            // has no project filter.
            if (!includeProjectKeys.contains(projectKey)) {
            	continue;
            }
            //不处理融合单据和数据对象添加扩展属性的单据
            if(StringUtil.isBlankOrNull(metaForm.getExtend())){
            	if(metaForm.getDataSource()!=null){
            		boolean isSaved = false;
            		//单据模板中是否有引用数据对象
            		if(StringUtil.isBlankOrNull(metaForm.getDataSource().getRefObjectKey())){
                        String mainTableKey = metaForm.getDataSource().getDataObject().getMainTableKey();
                        MetaTableCollection tableCollection = metaForm.getDataSource().getDataObject().getTableCollection();
                        if (!StringUtil.isBlankOrNull(mainTableKey)) { 
                            MetaTable metaTable = tableCollection.get(mainTableKey);
                        }
                        // A form whose embedded data object has no table collection is skipped.
                        if (tableCollection == null) {
            				continue;
                        }
                        for (int j = 0; j < tableCollection.size(); j++) {
                            MetaTable metaTable = tableCollection.get(j);
                            if(!isValidTable(metaTable)) {
                            	continue;
                            }
                            Iterator<MetaColumn> iterator = metaTable.iterator();
                            String tableKey = metaTable.getKey();
                            String stringDBTableName = metaTable.getDBTableName();
                            if (stringDBTableName.equalsIgnoreCase(tableKey)) {
        						metaTable.setDBTableName("");
        						isSaved = true;
        						System.out.println("FormKey: "+formKey+" TableKey与DBTableName重复："+stringDBTableName+" "+tableKey);
        					}
        					while(iterator.hasNext()) {
        						MetaColumn metaColumn = iterator.next();
        						String colKey = metaColumn.getKey();
        						String stringDBColName = metaColumn.getDBColumnName();
        						if (colKey.equalsIgnoreCase(stringDBColName)) { 
        							metaColumn.setDBColumnName("");
        							isSaved = true;
        							System.out.println("FormKey: "+formKey+" ColumnName与ColumnKey重复："+stringDBColName+" "+colKey);
        						}
        					}
                        	
                        }  
                    }
                    
        			// The form is saved once when at least one name was cleared in any of its
        			// tables.
        			if (isSaved) {
        				MetaUtils.saveMetaForm(factory, metaForm,false);
        			}
            	}
            }
        } 
        
    }

    /**
     * Writes each string of the list as its own line ending in "\n", UTF-8 encoded, replacing any
     * existing file; an empty list leaves an empty file. An IOException inside the lambda is
     * wrapped in a RuntimeException because forEach cannot throw checked exceptions, and the
     * finally block closes the writer either way.
     */
    public static void write(String filePath,List<String> l) throws IOException {
        // 写入文件
        File excelFile = new File(filePath);
        BufferedWriter fileWriter;
		fileWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(excelFile), StandardCharsets.UTF_8));
		try {
			l.stream().forEach(v -> {
	        	try {
					fileWriter.write(v);
					fileWriter.write("\n"); 
				} catch (IOException e) {
					throw new RuntimeException(e); 
				}
	        });
	        fileWriter.flush(); 
		}finally {
			fileWriter.close();
		}
        
    }

    /**
     * Decides which tables both passes may edit. A table must be persisted and have at least one
     * column. It must also not be bound to a name ending in _NODB or _NODB4Other, unless that name
     * contains grid in any case. Example: EGS_GridRow_NODB passes and EGS_Temp_NODB is rejected;
     * the suffix test itself is case-sensitive.
     */
    private static boolean isValidTable(MetaTable metaTable){
        if(!metaTable.isPersist()) {
        	return false;
        }
        String bindingDBTableName = metaTable.getBindingDBTableName();
        // Both suffixes are listed because a name ending in _NODB4Other does not end in _NODB.
        if((bindingDBTableName.endsWith("_NODB") || 
        		bindingDBTableName.endsWith("_NODB4Other")) && bindingDBTableName.toLowerCase().indexOf("grid") == -1) { //名称含grid的NODB表仍然处理
        	return false; 
        }
        if(metaTable.items().size()>0) {
        	return true;
        }else {
        	return false;
        }
    }

}
