/*
 * Renames the key SYSTEMVESTKEY to SystemVestKey in every form of a loaded solution and in the
 * data objects those forms use. main turns the program arguments into solution paths, loads a
 * metadata factory and passes it to updateFields. updateFields walks the form list and calls
 * updateMetaFormFieldKey on each form. That method rewrites matching control, grid and binding
 * keys, and the columns of any embedded data object, then saves the form. It returns a referenced
 * data object key when the form has no embedded data object. Those keys are then handled by
 * updateMetaDataObjectFieldKey, which loads and saves through UpdateConfigMetaFormFiled.
 */
package com.vellelia.erp.tool;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
import com.vellelia.yigo.meta.form.component.control.MetaLabel;
import com.vellelia.yigo.meta.form.component.control.MetaNumberEditor;
import com.vellelia.yigo.meta.form.component.control.MetaTextEditor;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumnCollection;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class UpdateConfigKey {
	
	public static void main(String[] args) throws Throwable {
		String[] solutionPath = MetaUtils.getSolutionPathFromProgramArgs(args);

		IMetaFactory metaFactory = MetaUtils.loadSolution(solutionPath);
		updateFields(metaFactory);

	}
	//将所有表单及其关联数据对象中的SYSTEMVESTKEY字段key改为SystemVestKey
    public static void updateFields(IMetaFactory metaFactory) throws Throwable {
        MetaFormList metaFormList;
        metaFormList = metaFactory.getMetaFormList();
        // A set, so that when several forms reference the same data object its key is stored once
        // and that object is rewritten only once, after every form is done.
        Set<String> referUpdatedBillKeys =new HashSet<>();
        for (MetaFormProfile metaFormProfile : metaFormList) {
            String formKey = metaFormProfile.getKey();
            //更新表单的字段
            String refObjectKey =updateMetaFormFieldKey(metaFactory, formKey);
            //如果表单的数据对象是关联的单据时，则更新数据对象的字段
            if(refObjectKey !="" && !"".equals(refObjectKey)) {
            	referUpdatedBillKeys.add(refObjectKey);
            }
        }
        //更新数据对象
        for(String dateObjectkey:referUpdatedBillKeys) {
        	System.out.println(dateObjectkey);
        	updateMetaDataObjectFieldKey(metaFactory,dateObjectkey);
        }
    }
    
    //更新表单字段key
    public static String updateMetaFormFieldKey(IMetaFactory metaFactory	,String formKey) throws Throwable {
        MetaForm metaForm = MetaUtils.loadMetaForm(metaFactory, formKey);
        Boolean needSave = false;
        String refObjectKey ="";
        // The map is keyed by component key; it drives the loop and also serves to look up an
        // editor's buddy label by key.
        HashMap<String, AbstractMetaObject> allUIComponents = metaForm.getAllUIComponents();
        for (Iterator<Map.Entry<String, AbstractMetaObject>> iterator = allUIComponents.entrySet().iterator(); iterator.hasNext();) {
        	
            Map.Entry<String, AbstractMetaObject> entry = iterator.next();
            AbstractMetaObject abstractMetaObject = entry.getValue();
            if (abstractMetaObject instanceof MetaTextEditor) {
            	MetaTextEditor Matetext = (MetaTextEditor) abstractMetaObject;
            	String key = Matetext.getKey();
            	MetaDataBinding boundBinding = Matetext.getDataBinding();
            	// The binding is checked apart from the control key, so an editor with another key
            	// that is bound to the old column is still repointed, e.g. key VestEdit bound to
            	// SYSTEMVESTKEY ends bound to SystemVestKey with its key unchanged.
            	if(boundBinding!=null && "SYSTEMVESTKEY".equals(boundBinding.getColumnKey())) {
            		boundBinding.setColumnKey("SystemVestKey");
            		needSave = true;
            	}
                if(key.equals("SYSTEMVESTKEY")) {
                	Matetext.setKey("SystemVestKey");
                	Matetext.setCaption("SystemVestKey");
                	
                	MetaDataBinding dataBinding = Matetext.getDataBinding();
                    if(dataBinding!=null) {
                    	dataBinding.setColumnKey("SystemVestKey");
                    }
                    
                    // The label's new key comes from substring replacement, e.g. Lab_SYSTEMVESTKEY
                    // becomes Lab_SystemVestKey. The editor's buddy key is set to the same value
                    // so the pair stays linked, and this happens only when the label is found in
                    // the map.
                    String buddyKey = Matetext.getBuddyKey();
                	if(buddyKey != "" && !"".equals(buddyKey)) {
                		AbstractMetaObject buddyMetaObject = allUIComponents.get(buddyKey);
                		if(buddyMetaObject!=null) {
                			MetaLabel metaLabel = (MetaLabel)buddyMetaObject;
                			buddyKey = buddyKey.replace("SYSTEMVESTKEY", "SystemVestKey");
                			metaLabel.setKey(buddyKey);
                			metaLabel.setCaption("SystemVestKey");
                			Matetext.setBuddyKey(buddyKey);
                		}
                	}
                	needSave = true;
                }
            	
       
            } else if (abstractMetaObject instanceof MetaGridColumn) {
            	MetaGridColumn metaGridColumn = (MetaGridColumn) abstractMetaObject;
            	String key = metaGridColumn.getKey();
                if(key.equals("SYSTEMVESTKEY")) {
                	metaGridColumn.setKey("SystemVestKey");
                	metaGridColumn.setCaption("SystemVestKey");
                	needSave = true;
                }
            } else if (abstractMetaObject instanceof MetaGridCell) {
            	MetaGridCell metaGridCell = (MetaGridCell) abstractMetaObject;
            	String key = metaGridCell.getKey();
                MetaDataBinding dataBinding = metaGridCell.getDataBinding();
                if(key.equals("SYSTEMVESTKEY")) {
                	metaGridCell.setKey("SystemVestKey");
                	metaGridCell.setCaption("SystemVestKey");
                	if(dataBinding!=null) {
                		dataBinding.setColumnKey("SystemVestKey");
                	}
                	needSave = true;
                }else {
                	if(dataBinding!=null && dataBinding.getColumnKey().equals("SYSTEMVESTKEY")) {
                		dataBinding.setColumnKey("SystemVestKey");
                    	needSave = true;
                    }
                }
            } else if (abstractMetaObject instanceof MetaGrid) {
            	MetaGrid metaGrid =(MetaGrid) abstractMetaObject;
            	MetaGridColumnCollection columnCollection = metaGrid.getColumnCollection();
            	// If the same column object is also reached through the MetaGridColumn branch, the
            	// later visit sees the new key and changes nothing.
            	for(MetaGridColumn metaGridColumn : columnCollection) {
            		String key = metaGridColumn.getKey();
                    if(key.equals("SYSTEMVESTKEY")) {
                    	metaGridColumn.setKey("SystemVestKey");
                    	metaGridColumn.setCaption("SystemVestKey");
                    	needSave = true;
                    }
            	}
            }else if (abstractMetaObject instanceof MetaNumberEditor) {   
            	MetaNumberEditor MateNumberEditor = (MetaNumberEditor) abstractMetaObject;
            	String key = MateNumberEditor.getKey();
            	MetaDataBinding boundBinding = MateNumberEditor.getDataBinding();
            	if(boundBinding!=null && "SYSTEMVESTKEY".equals(boundBinding.getColumnKey())) {
            		boundBinding.setColumnKey("SystemVestKey");
            		needSave = true;
            	}
                if(key.equals("SYSTEMVESTKEY")) {
                	MateNumberEditor.setKey("SystemVestKey");
                    if(!"".equals(MateNumberEditor.getCaption()) && MateNumberEditor.getCaption()!=null) {
                    	MateNumberEditor.setCaption("SystemVestKey");
                    }
                    
                    MetaDataBinding dataBinding = MateNumberEditor.getDataBinding();
                    if(dataBinding!=null) {
                    	dataBinding.setColumnKey("SystemVestKey");
                   
                    }
                    
                    String buddyKey = MateNumberEditor.getBuddyKey();
                	if(buddyKey != "" && !"".equals(buddyKey)) {
                		AbstractMetaObject buddyMetaObject = allUIComponents.get(buddyKey);
                		if(buddyMetaObject!=null) {
                			MetaLabel metaLabel = (MetaLabel)buddyMetaObject;
                			buddyKey = buddyKey.replace("SYSTEMVESTKEY", "SystemVestKey");
                			metaLabel.setKey(buddyKey);
                			metaLabel.setCaption("SystemVestKey");
                			MateNumberEditor.setBuddyKey(buddyKey);
                		}
                	}
                	needSave = true;
                }
            }
            
        }
       
        // An embedded data object is edited in place and written with the form; a referenced one
        // is only reported back to the caller through refObjectKey.
        MetaDataSource dataSource = metaForm.getDataSource();
        //需要修改表单对应的数据对象
        if (dataSource != null && dataSource.getDataObject()!=null) {
        	MetaDataObject dataObject = dataSource.getDataObject();
	        MetaTableCollection tableCollection = dataObject.getTableCollection();
	        if (tableCollection!=null) {
	        	for(MetaTable metaTable : tableCollection) {
	        		// Each table is checked by column key, so every table of the object that has
	        		// the column gets it renamed.
	        		MetaColumn svk = metaTable.get("SYSTEMVESTKEY");
	        		if(svk!=null) {
	        			svk.setKey("SystemVestKey");
	        			needSave = true;
	        		}
	        		
	        	}
	        }
        }else if(dataSource != null && dataSource.getRefObjectKey() != "" && !"".equals(dataSource.getRefObjectKey())) {
        	refObjectKey =dataSource.getRefObjectKey();
        }
        
        if (needSave) {
            MetaUtils.saveMetaForm(metaFactory, metaForm);
        }
        return refObjectKey;
    }
    
    
    //更新数据对象字段key
    public static void updateMetaDataObjectFieldKey(IMetaFactory metaFactory ,String dateObjectkey)throws Throwable {
    	// loadDateObject tags the object so that saveMetaDataObject accepts it. With no table
    	// collection the method returns before any write.
    	MetaDataObject dataObject = UpdateConfigMetaFormFiled.loadDateObject(metaFactory, dateObjectkey);
    	MetaTableCollection tableCollection = dataObject.getTableCollection();
        if (tableCollection==null) {
        	return;
        }
        Boolean needSave = false;
        for(MetaTable metaTable : tableCollection) {
    		MetaColumn svk = metaTable.get("SYSTEMVESTKEY");
    		if(svk!=null) {
    			svk.setKey("SystemVestKey");
    			needSave = true;
    		}
    		
    	}
        // The file is written only when at least one table held the old column.
        if (needSave) {
        	UpdateConfigMetaFormFiled.saveMetaDataObject(metaFactory,dataObject);
        }
        
        
    }
	
	

}
