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
 * EMM_CheckOrderDtl(EMM_CheckOrderDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_CheckOrderDtl_Loader extends AbstractTableLoader<EMM_CheckOrderDtl_Loader> {

    /**
     * Loader over the EMM_CheckOrderDtl table. Conditions set below travel with this object into
     * the EntityContext lookups.
     */
    protected EMM_CheckOrderDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_CheckOrderDtl.EMM_CheckOrderDtl);
    }
    
    public EMM_CheckOrderDtl_Loader ConditionRecordID(Long value) throws Throwable {
        // Each condition method stores its value under the matching column through
        // addMetaColumnValue and returns this loader, so calls such as SOID(id).MSEGDtlID(m) can
        // be chained.
        addMetaColumnValue(EMM_CheckOrderDtl.ConditionRecordID, value);
        return this;
    }
    
    public EMM_CheckOrderDtl_Loader MSEGDtlID(Long value) throws Throwable {
        addMetaColumnValue(EMM_CheckOrderDtl.MSEGDtlID, value);
        return this;
    }
    
    public EMM_CheckOrderDtl_Loader PurOrderDtlID(Long value) throws Throwable {
        // Stores PurOrderDtlID as a condition. The entity shown exposes only the column name for
        // this field.
        addMetaColumnValue(EMM_CheckOrderDtl.PurOrderDtlID, value);
        return this;
    }
    
    public EMM_CheckOrderDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EMM_CheckOrderDtl.SOID, value);
        return this;
    }
    
    @Override
    public EMM_CheckOrderDtl load() throws Throwable {
        // Only row 0 is wrapped as an entity, with its OID read by key. A null table yields null.
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_CheckOrderDtl.EMM_CheckOrderDtl);
        if (rst == null) {
            return null;
        }
        return new EMM_CheckOrderDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EMM_CheckOrderDtl loadNotNull() throws Throwable {
        // A null from load is passed to throwTableEntityNotNullError with this entity class.
        EMM_CheckOrderDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_CheckOrderDtl.class);
        }
        return result;
    }
    
    @Override
    public List<EMM_CheckOrderDtl> loadList() throws Throwable {
        // The orderBys held by the base loader decide the row order. This loader adds no orderBy
        // helper of its own.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_CheckOrderDtl.EMM_CheckOrderDtl);
        // An absent table or zero rows both return null rather than an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_CheckOrderDtl> resultList = new ArrayList<EMM_CheckOrderDtl>(length);
        // The OID column index is resolved once. Every entity shares rst and differs only by
        // rowIndex.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EMM_CheckOrderDtl tmp = new EMM_CheckOrderDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EMM_CheckOrderDtl> loadListNotNull() throws Throwable {
        // A null list is passed to throwTableEntityListNotNullError with this entity class.
        List<EMM_CheckOrderDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_CheckOrderDtl.class);
        }
        return result;
    }
    
}
