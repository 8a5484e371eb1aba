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
 * EMM_PurchasingOrgPlantRelation(EMM_PurchasingOrgPlantRelation)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_PurchasingOrgPlantRelation_Loader extends AbstractTableLoader<EMM_PurchasingOrgPlantRelation_Loader> {

    /**
     * Binds the loader to the request context and to the EMM_PurchasingOrgPlantRelation table key.
     * It is protected, so only same-package code or subclasses can create it.
     */
    protected EMM_PurchasingOrgPlantRelation_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_PurchasingOrgPlantRelation.EMM_PurchasingOrgPlantRelation);
    }
    
    /**
     * Records a PlantID value on this loader and returns the same loader so calls can chain, as in
     * PlantID(p).PurchasingOrganizationID(o).load(). The load methods hand this loader to
     * EntityContext, which is how the recorded values reach the lookup.
     */
    public EMM_PurchasingOrgPlantRelation_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(EMM_PurchasingOrgPlantRelation.PlantID, value);
        return this;
    }
    
    /**
     * Works like PlantID but for the PurchasingOrganizationID column; both can be set before a
     * single load call.
     */
    public EMM_PurchasingOrgPlantRelation_Loader PurchasingOrganizationID(Long value) throws Throwable {
        addMetaColumnValue(EMM_PurchasingOrgPlantRelation.PurchasingOrganizationID, value);
        return this;
    }
    
    @Override
    public EMM_PurchasingOrgPlantRelation load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_PurchasingOrgPlantRelation.EMM_PurchasingOrgPlantRelation);
        // No table found is reported to the caller as null, not as an exception.
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped, even if the table holds more rows. Its OID is read through the
        // OID system column key.
        return new EMM_PurchasingOrgPlantRelation(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EMM_PurchasingOrgPlantRelation loadNotNull() throws Throwable {
        EMM_PurchasingOrgPlantRelation result = load();
        // Turns the null from load into this class's not-null error, so callers that require a row
        // skip the null check.
        if (result == null) {
            throwTableEntityNotNullError(EMM_PurchasingOrgPlantRelation.class);
        }
        return result;
    }
    
    @Override
    public List<EMM_PurchasingOrgPlantRelation> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_PurchasingOrgPlantRelation.EMM_PurchasingOrgPlantRelation);
        // A null result and an empty table both give length 0, and both return null rather than an
        // empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_PurchasingOrgPlantRelation> resultList = new ArrayList<EMM_PurchasingOrgPlantRelation>(length);
        // Resolves the OID column index once, so the loop reads by index instead of by key on
        // every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity shares the one result table and differs only by row index. With three
            // rows, the list holds entities at rows 0, 1 and 2, in the order the table has after
            // orderBys.
            EMM_PurchasingOrgPlantRelation tmp = new EMM_PurchasingOrgPlantRelation(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EMM_PurchasingOrgPlantRelation> loadListNotNull() throws Throwable {
        List<EMM_PurchasingOrgPlantRelation> result = loadList();
        // Because loadList returns null for zero rows and never an empty list, this single check
        // also covers the empty case.
        if (result == null) {
            throwTableEntityListNotNullError(EMM_PurchasingOrgPlantRelation.class);
        }
        return result;
    }
    
}
