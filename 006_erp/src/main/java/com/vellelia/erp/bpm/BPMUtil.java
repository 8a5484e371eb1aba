/*
 * Works out which workflow status value counts as valid for a form or document, using the three
 * status constants. The Document overload returns 999 as soon as BPM expand data is present.
 * Otherwise it reads the first row of the main table through the DataTable overload. The metadata
 * overload answers from the form definition alone, by whether its main table declares a Status
 * column.
 */
package com.vellelia.erp.bpm;

import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;
import com.vellelia.yigo.struct.document.Document;

public class BPMUtil {

	// ============================Status通用定义值开始=============================

	/**
	 * Workflow状态-1
	 */
	public static final int Workflow_Status__1 = -1;

	/**
	 * Workflow状态0
	 */
	public static final int Workflow_Status_0 = 0;

	/**
	 * Workflow状态999
	 */
	public static final int Workflow_Status_999 = 999;

	// ============================Status通用定义值结束=============================


    /**
     * 状态为-1（或无Status列）时返回-1，允许重新灌单；否则返回999
     */
    public static int getFormValidStatus(DataTable dt){
        DataTableMetaData dmd = dt.getMetaData();
        int status = Workflow_Status__1; //默认 -1
        int valideStatus = Workflow_Status__1; // 默认 直接可以灌单
        // Only row 0 is read, so a table with a Status column must hold at least one row. Without
        // the column, status stays -1.
        if(dmd.constains("Status")) {
        	status =  dt.getInt(0, "Status");   
        }
        if(status == Workflow_Status__1) {
        	return valideStatus;
        }
        
        Long instanceID = 0l; // 0代表未流程
        if(dmd.constains("InstanceID")) {
        	instanceID =  dt.getLong(0, "InstanceID");
        }
        
        if(instanceID > 0){
        	return Workflow_Status_999;
        }
        
        return Workflow_Status_999; 
    }

    /**
     * 表单单据的有效状态：表单主表有Status列时为999，否则-1
     */
    public static int getFormValidStatus(IMetaFactory metaFactory, String formKey) throws Throwable {
        MetaForm metaForm = metaFactory.getMetaForm(formKey);
        // An unknown form key yields -1 instead of failing.
        if (metaForm == null) {
            return Workflow_Status__1;
        }
        MetaTable mainTable = metaForm.getDataSource().getDataObject().getMainTable();
        for (MetaColumn column : mainTable.items()) {
            // The match is exact and case-sensitive, so a column keyed status does not count.
            if ("Status".equals(column.getKey())) {
                return Workflow_Status_999;
            }
        }
        return Workflow_Status__1;
    }

    /**
     * 获取当前表单有效状态， 若已开启流程，则为999，否则按主表状态判断
     */
    public static int getFormValidStatus(Document doc) throws Throwable{
        int status;
        
        // Any non-null BPM expand data settles the result before the table is looked at.
        if(doc.getExpandData("BPM") != null){
        	status = Workflow_Status_999;
        	return status;
        }
        
        // The main table is found by the key from the document's data object metadata, and its
        // first row decides the result.
        String mainTableKey = doc.getMetaDataObject().getMainTableKey();
        DataTable dt = doc.get(mainTableKey);
        status = getFormValidStatus(dt);
        return status;
    }
}
