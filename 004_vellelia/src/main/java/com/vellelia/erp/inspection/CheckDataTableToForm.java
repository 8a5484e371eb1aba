/*
 * Finds database tables that more than one form or standalone data object persists to. The first
 * pass loads every form that has no extend value and a type other than 8. It records each
 * persisted table of the form's data object in the static objectFormKey map, skipping per-table
 * exclusions. The second pass does the same for data objects whose profile has no form key and has
 * a resource. The final pass reports each table whose user list holds more than one key, filed
 * under the project of the first user.
 */
package com.vellelia.erp.inspection;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectList;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectProfile;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * 检查Form2->DataObject2->DataTable2这种；一个DataTable2在N个form上使用检查
 * 
 *
 */
public class CheckDataTableToForm implements ICheckTool{
	@Override
    public String getCheckName() {
        return "一个DataTable在多个form中使用检查";
    }
	
	@Override
	public void execute(IMetaFactory metaFactory) throws Throwable {
		checkDataTableToForm(metaFactory);
	}

    /**
     * Per database table, the form or data object keys that are not counted as users of it. Any
     * other key binding the same table is still recorded. For example, a form "Material" binding
     * EGS_Material_Plant is ignored, so the table is reported only if two other users remain.
     */
    private static Map<String,List<String>> EXCLUDE_MAP = new HashMap<String,List<String>>(){
        {
			put("EGS_Material_Plant",new ArrayList<>(Arrays.asList(
					"Material",
					"MM_MaterialImpl_Inventory",
					"MM_MaterialImpl_Purchase",
					"PP_MRP_MaterialImpl",
					"PP_MaterialImpl_WorkingPlan")
			));
			put("BK_Material",new ArrayList<>(Arrays.asList(
					"Material",
					"MM_MaterialImpl_Inventory",
					"MM_MaterialImpl_Purchase",
					"SD_SaleData_MaterialImpl",
					"PP_MaterialImpl_WorkingPlan")
			));
			put("EHR_Object",new ArrayList<>(Arrays.asList(
					"HR_Organization",
					"HR_PositionChain__Dic",
					"HR_ObjectTree",
					"HR_OrganizationMaint",
					"HR_EmployeeChain__Dic",
					"HR_Position",
					"HR_Employee",
					"HR_Object",
					"HR_OrgPosition",
					"HR_OrganizationChain__Dic"
			)));
        }
    };
    
    // 绑定的数据库表名 -> 使用该表的Form或DataObject的key（多个以;分隔）
    private static Map<String, String> objectFormKey = new HashMap<>();

    public void checkDataTableToForm(IMetaFactory metaFactory) throws Throwable {
    	try {
    		MetaFormList metaFormList = metaFactory.getMetaFormList();
            MetaDataObjectList dataObjectList = metaFactory.getDataObjectList();
            List<String> formKeys = new ArrayList<>(metaFormList.size());
            MetaFormProfile metaFormProfile = null;
            for (int index = 0; index < metaFormList.size(); index++) {/* 取所有Form的key值 */
                metaFormProfile = metaFormList.get(index);
                String key = metaFormProfile.getKey();
                formKeys.add(key);                    
            }
            
            for (int index = 0; index < formKeys.size(); index++) {
                String formKey = formKeys.get(index);
                // Forms for which isI18N returns true are skipped before their metadata is loaded.
                if(isI18N(metaFactory, formKey)){
                	continue;
                }
                MetaForm metaForm = MetaUtils.loadMetaForm(metaFactory, formKey);
                // Only forms with a blank extend value and a form type other than 8 contribute
                // tables; extending forms share their base form's tables and would otherwise count
                // twice.
                if (StringUtil.isBlankOrNull(metaForm.getExtend()) && !(8 == metaForm.getFormType().intValue())) {
                    MetaDataObject metaDataObject = null;
                    if (metaForm.getDataSource()!=null) {
                    	metaDataObject = metaForm.getDataSource().getDataObject();
                    	if (metaDataObject!=null) {
                    		MetaTableCollection tableCollection = metaDataObject.getTableCollection();
                    		for (MetaTable metaTable : tableCollection) {
                    			int sourceType = metaTable.getSourceType();
                    			String bindingDBTableName = metaTable.getBindingDBTableName();
                    			boolean isExclude=false;
                    			// The exclusion lookup compares the form key exactly against the
                    			// list for this table name, and a match skips only this table of
                    			// the form.
                    			if (EXCLUDE_MAP.get(bindingDBTableName)!=null) {
                    				List<String> excludeList = EXCLUDE_MAP.get(bindingDBTableName);
                    				for (String exclude : excludeList) {
										if (formKey.equals(exclude)) {
											isExclude=true;
											break;
										}
									}
                    			}
								if (isExclude) {
									continue;
								}
                    			
                    			// Tables with source type 1 and tables that are not persisted are
                    			// never recorded as users of a database table.
                    			if (1 == sourceType) {
                    				continue;
                    			}else if(!metaTable.isPersist()) {
                    				continue;
                    			}
                    			
                    			// Keys are joined with ';'. The first user stores "F1", and a
                    			// later "F2" turns it into "F1;F2". Another table of a form already
                    			// listed leaves it unchanged.
                    			if(objectFormKey.containsKey(bindingDBTableName)) {
                    				String dateKey = objectFormKey.get(bindingDBTableName);
                    				if(!Arrays.asList(dateKey.split(";")).contains(formKey)) {
                    					objectFormKey.remove(bindingDBTableName);
                    					objectFormKey.put(bindingDBTableName, dateKey+";"+formKey);
                    				}
                    			}else {
                    				objectFormKey.put(bindingDBTableName, formKey);
                    			}
                    		} 
                    	}
                    }
                }
            }
            
            // The second pass adds standalone data objects. Keys containing "Property", profiles
            // that name a form key and profiles without a resource are skipped before the object
            // is loaded.
            for (MetaDataObjectProfile metaDataObject : dataObjectList) {
            	String dataObjectKey = metaDataObject.getKey();
            	if (dataObjectKey.contains("Property")) {
            		continue;
            	}
            	if (!metaDataObject.getFormKey().isEmpty()) {
            		continue;
            	}
            	if (metaDataObject.getResource()== null) {
            		continue;
            	}
            	// The data object is loaded in full because the profile does not carry the table
            	// collection, and a null collection is tolerated.
            	MetaDataObject metaDataObject1 = MetaUtils.loadDataObject(metaFactory, metaDataObject.getKey());
        		MetaTableCollection tableCollection = metaDataObject1.getTableCollection();
        		if (tableCollection!=null) {
        			for (MetaTable metaTable : tableCollection) {
        				int sourceType = metaTable.getSourceType();
            			String bindingDBTableName = metaTable.getBindingDBTableName();
            			boolean isExclude=false;
            			if (EXCLUDE_MAP.get(bindingDBTableName)!=null) {
            				List<String> excludeList = EXCLUDE_MAP.get(bindingDBTableName);
            				for (String exclude : excludeList) {
								if (dataObjectKey.equals(exclude)) {
									isExclude=true;
									break;
								}
							}
            			}
						if (isExclude) {
							continue;
						}
                		if (1 == sourceType) {
                			continue;
                		}else if(!metaTable.isPersist()) {
                			continue;
                		}
                		
                		// Data object keys join the same ';' list as form keys, so a table used by
                		// form A and data object D becomes "A;D".
                		if(objectFormKey.containsKey(bindingDBTableName)) {
            				String dateKey = objectFormKey.get(bindingDBTableName);
            				if(!Arrays.asList(dateKey.split(";")).contains(dataObjectKey)) {
            					objectFormKey.remove(bindingDBTableName);
            					objectFormKey.put(bindingDBTableName, dateKey+";"+dataObjectKey);
            				}
            			}else {
            				objectFormKey.put(bindingDBTableName, dataObjectKey);
            			}
                	}
        		}
            }            
            
            // objectFormKey is static and is never cleared here, so a later call in the same JVM
            // also reports entries gathered by earlier calls.
            Set<String> keySet = objectFormKey.keySet();
            for(Iterator<String> iterator =  keySet.iterator();iterator.hasNext();){
            	 String next = iterator.next();
            	 String value = objectFormKey.get(next);
            	 ArrayList<Object> resultList = new ArrayList<Object>();
            	 String projectKey = "";
            	 // Only values containing ';', meaning two or more distinct users, produce a
            	 // message; otherwise addResult still runs with an empty list and an empty project
            	 // key.
            	 if (value.contains(";")) {
            		 // The project comes from the first listed key. If metaFactory has no data
            		 // object by that key it is treated as a form, so for "A;D" the project of
            		 // form A is used.
            		 String formKey = StringUtils.substringBefore(value, ";");
            		 if (metaFactory.getDataObject(formKey) == null) {
            			 MetaForm metaForm = metaFactory.getMetaForm(formKey);
            			 projectKey = metaForm.getProject().getKey();
            		 }else {
            			 MetaDataObject metaDataObject = metaFactory.getDataObject(formKey);
                		 projectKey = metaDataObject.getProject().getKey();
            		 }
            		 resultList.add("DataTable： " + next + "在以下多个Form中使用: " + value + System.lineSeparator());  
            	 }
            	 ErpToolUtils.addResult(getCheckName(), this.getClass().getName(), projectKey, resultList);
            }
		} catch (Throwable e) {
			e.printStackTrace();
			throw e;
		}
    }
}
