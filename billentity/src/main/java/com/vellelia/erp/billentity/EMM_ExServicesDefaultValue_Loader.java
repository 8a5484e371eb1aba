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
 * EMM_ExServicesDefaultValue(EMM_ExServicesDefaultValue)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_ExServicesDefaultValue_Loader extends AbstractTableLoader<EMM_ExServicesDefaultValue_Loader> {

    /**
     * Protected, so callers obtain it through EMM_ExServicesDefaultValue.loader(context). The
     * superclass receives the EMM_ExServicesDefaultValue table key that later queries run against.
     */
    protected EMM_ExServicesDefaultValue_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_ExServicesDefaultValue.EMM_ExServicesDefaultValue);
    }
    
    /**
     * Adds a ClientID equals value condition and returns this, so filters chain, as in
     * loader(ctx).ClientID(c).PurchasingOrganizationID(p).load().
     */
    public EMM_ExServicesDefaultValue_Loader ClientID(Long value) throws Throwable {
        addMetaColumnValue(EMM_ExServicesDefaultValue.ClientID, value);
        return this;
    }
    
    /**
     * Adds a PurchasingOrganizationID equals value condition. It can be combined with the ClientID
     * filter.
     */
    public EMM_ExServicesDefaultValue_Loader PurchasingOrganizationID(Long value) throws Throwable {
        addMetaColumnValue(EMM_ExServicesDefaultValue.PurchasingOrganizationID, value);
        return this;
    }
    
    /**
     * Overload that passes an operator string with the value to addMetaColumnValueObjectOperator.
     * The operators it accepts are decided there, not here.
     */
    public EMM_ExServicesDefaultValue_Loader PurchasingOrganizationID(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EMM_ExServicesDefaultValue.PurchasingOrganizationID, operator, value);
        return this;
    }
    
    @Override
    public EMM_ExServicesDefaultValue load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_ExServicesDefaultValue.EMM_ExServicesDefaultValue);
        if (rst == null) {
            return null;
        }
        return new EMM_ExServicesDefaultValue(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EMM_ExServicesDefaultValue loadNotNull() throws Throwable {
        EMM_ExServicesDefaultValue result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_ExServicesDefaultValue.class);
        }
        return result;
    }
    
    @Override
    public List<EMM_ExServicesDefaultValue> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_ExServicesDefaultValue.EMM_ExServicesDefaultValue);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_ExServicesDefaultValue> resultList = new ArrayList<EMM_ExServicesDefaultValue>(length);
        // The OID column index is found once. Each entity is then built on the shared rst at its
        // own row index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EMM_ExServicesDefaultValue tmp = new EMM_ExServicesDefaultValue(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EMM_ExServicesDefaultValue> loadListNotNull() throws Throwable {
        List<EMM_ExServicesDefaultValue> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_ExServicesDefaultValue.class);
        }
        return result;
    }
    
}
