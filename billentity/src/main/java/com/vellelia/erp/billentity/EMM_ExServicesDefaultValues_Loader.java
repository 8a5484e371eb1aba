/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.ArrayList;
import java.util.List;

import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EMM_ExServicesDefaultValues(EMM_ExServicesDefaultValues)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_ExServicesDefaultValues_Loader extends AbstractTableLoader<EMM_ExServicesDefaultValues_Loader> {

    /**
     * Protected, so a loader comes from EMM_ExServicesDefaultValues.loader(context). The table key
     * given to the superclass selects the table that every load method queries.
     */
    protected EMM_ExServicesDefaultValues_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_ExServicesDefaultValues.EMM_ExServicesDefaultValues);
    }
    
    /**
     * Adds a PurchasingOrganizationID equals value condition and returns this, so it chains
     * directly into a load call.
     */
    public EMM_ExServicesDefaultValues_Loader PurchasingOrganizationID(Long value) throws Throwable {
        addMetaColumnValue(EMM_ExServicesDefaultValues.PurchasingOrganizationID, value);
        return this;
    }
    
    /**
     * Passes an operator string with the value to addMetaColumnValueObjectOperator, which decides
     * how the comparison is applied.
     */
    public EMM_ExServicesDefaultValues_Loader PurchasingOrganizationID(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EMM_ExServicesDefaultValues.PurchasingOrganizationID, operator, value);
        return this;
    }
    
    @Override
    public EMM_ExServicesDefaultValues load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_ExServicesDefaultValues.EMM_ExServicesDefaultValues);
        if (rst == null) {
            return null;
        }
        return new EMM_ExServicesDefaultValues(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EMM_ExServicesDefaultValues loadNotNull() throws Throwable {
        EMM_ExServicesDefaultValues result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_ExServicesDefaultValues.class);
        }
        return result;
    }
    
    @Override
    public List<EMM_ExServicesDefaultValues> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_ExServicesDefaultValues.EMM_ExServicesDefaultValues);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_ExServicesDefaultValues> resultList = new ArrayList<EMM_ExServicesDefaultValues>(length);
        // The OID column index is looked up once. For example, four rows give four entities on
        // rows 0 to 3, all sharing rst.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EMM_ExServicesDefaultValues tmp = new EMM_ExServicesDefaultValues(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EMM_ExServicesDefaultValues> loadListNotNull() throws Throwable {
        List<EMM_ExServicesDefaultValues> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_ExServicesDefaultValues.class);
        }
        return result;
    }
    
}
