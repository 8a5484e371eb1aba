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
 * EMM_MSEGStorage(EMM_MSEGStorage)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_MSEGStorage_Loader extends AbstractTableLoader<EMM_MSEGStorage_Loader> {

    /**
     * Points every query of this loader at the EMM_MSEGStorage table key.
     */
    protected EMM_MSEGStorage_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_MSEGStorage.EMM_MSEGStorage);
    }
    
    /**
     * Adds a Direction condition with an int value and returns this for chaining. It must be added
     * before load or loadList, since those pass this loader as the query.
     */
    public EMM_MSEGStorage_Loader Direction(int value) throws Throwable {
        addMetaColumnValue(EMM_MSEGStorage.Direction, value);
        return this;
    }
    
    /**
     * Adds an ExistPurchaseOrder condition that pairs an operator string with an int value, unlike
     * the plain conditions beside it.
     */
    public EMM_MSEGStorage_Loader ExistPurchaseOrder(String operator, int value) throws Throwable {
        addMetaColumnValueObjectOperator(EMM_MSEGStorage.ExistPurchaseOrder, operator, value);
        return this;
    }
    
    /**
     * Adds a MoveTypeID condition. Chaining, e.g. MoveTypeID(m).Direction(d).SpecialIdentity(s),
     * puts all three conditions on one loader.
     */
    public EMM_MSEGStorage_Loader MoveTypeID(Long value) throws Throwable {
        addMetaColumnValue(EMM_MSEGStorage.MoveTypeID, value);
        return this;
    }
    
    /**
     * Adds a SpecialIdentity condition using a String value.
     */
    public EMM_MSEGStorage_Loader SpecialIdentity(String value) throws Throwable {
        addMetaColumnValue(EMM_MSEGStorage.SpecialIdentity, value);
        return this;
    }
    
    @Override
    public EMM_MSEGStorage load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_MSEGStorage.EMM_MSEGStorage);
        if (rst == null) {
            return null;
        }
        return new EMM_MSEGStorage(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EMM_MSEGStorage loadNotNull() throws Throwable {
        EMM_MSEGStorage result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_MSEGStorage.class);
        }
        return result;
    }
    
    @Override
    public List<EMM_MSEGStorage> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_MSEGStorage.EMM_MSEGStorage);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_MSEGStorage> resultList = new ArrayList<EMM_MSEGStorage>(length);
        // Resolves the OID column index once, so each loop iteration reads by position rather than
        // by key.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EMM_MSEGStorage tmp = new EMM_MSEGStorage(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EMM_MSEGStorage> loadListNotNull() throws Throwable {
        List<EMM_MSEGStorage> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_MSEGStorage.class);
        }
        return result;
    }
    
}
