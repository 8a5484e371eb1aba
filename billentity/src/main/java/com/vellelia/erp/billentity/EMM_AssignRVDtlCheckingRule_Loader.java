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
 * EMM_AssignRVDtlCheckingRule(EMM_AssignRVDtlCheckingRule)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_AssignRVDtlCheckingRule_Loader extends AbstractTableLoader<EMM_AssignRVDtlCheckingRule_Loader> {

    /**
     * Protected, so instances come from EMM_AssignRVDtlCheckingRule.loader; the table key passed
     * up is that entity's constant.
     */
    protected EMM_AssignRVDtlCheckingRule_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_AssignRVDtlCheckingRule.EMM_AssignRVDtlCheckingRule);
    }
    
    /**
     * Records a PlantID value on this loader and returns it for chaining.
     */
    public EMM_AssignRVDtlCheckingRule_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(EMM_AssignRVDtlCheckingRule.PlantID, value);
        return this;
    }
    
    /**
     * Records a PurchasingDocumentTypeID value; set it together with PlantID, e.g.
     * loader(ctx).PlantID(p).PurchasingDocumentTypeID(t).load().
     */
    public EMM_AssignRVDtlCheckingRule_Loader PurchasingDocumentTypeID(Long value) throws Throwable {
        addMetaColumnValue(EMM_AssignRVDtlCheckingRule.PurchasingDocumentTypeID, value);
        return this;
    }
    
    @Override
    public EMM_AssignRVDtlCheckingRule load() throws Throwable {
        // The loader, carrying both filters, is handed to EntityContext; a null result returns
        // null from load.
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_AssignRVDtlCheckingRule.EMM_AssignRVDtlCheckingRule);
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped, and its OID is read by the system key.
        return new EMM_AssignRVDtlCheckingRule(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EMM_AssignRVDtlCheckingRule loadNotNull() throws Throwable {
        EMM_AssignRVDtlCheckingRule result = load();
        // Null from load goes to the error helper with the entity class.
        if (result == null) {
            throwTableEntityNotNullError(EMM_AssignRVDtlCheckingRule.class);
        }
        return result;
    }
    
    @Override
    public List<EMM_AssignRVDtlCheckingRule> loadList() throws Throwable {
        // orderBys is passed here but not in load, so it only shapes list order.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_AssignRVDtlCheckingRule.EMM_AssignRVDtlCheckingRule);
        // A missing table counts as zero rows; zero rows return null, not an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_AssignRVDtlCheckingRule> resultList = new ArrayList<EMM_AssignRVDtlCheckingRule>(length);
        // The OID column index is looked up once by key and reused for each row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            // Each row's OID is read by column index; for three rows the entities sit at rows 0, 1
            // and 2, all over the same rst.
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EMM_AssignRVDtlCheckingRule tmp = new EMM_AssignRVDtlCheckingRule(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EMM_AssignRVDtlCheckingRule> loadListNotNull() throws Throwable {
        List<EMM_AssignRVDtlCheckingRule> result = loadList();
        if (result == null) {
            // Reached for a missing table as well as an empty one, since loadList returns null for
            // both.
            throwTableEntityListNotNullError(EMM_AssignRVDtlCheckingRule.class);
        }
        return result;
    }
    
}
