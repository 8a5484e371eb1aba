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
 * EGS_CondType2BsyCondValue(EGS_CondType2BsyCondValue)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_CondType2BsyCondValue_Loader extends AbstractTableLoader<EGS_CondType2BsyCondValue_Loader> {

    /**
     * Queries the EGS_CondType2BsyCondValue table by ConditionTypeID and wraps the matching rows
     * as EGS_CondType2BsyCondValue entities. ConditionTypeID records the condition and returns
     * this. load then yields an entity for the first row, and loadList yields one entity per row
     * in the order given by the base loader's orderBys. EntityContext runs both lookups against
     * the conditions held by this loader. No match gives null, which the NotNull forms pass to the
     * base class error helpers.
     */
    protected EGS_CondType2BsyCondValue_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_CondType2BsyCondValue.EGS_CondType2BsyCondValue);
    }
    
    public EGS_CondType2BsyCondValue_Loader ConditionTypeID(Long value) throws Throwable {
        addMetaColumnValue(EGS_CondType2BsyCondValue.ConditionTypeID, value);
        return this;
    }
    
    @Override
    public EGS_CondType2BsyCondValue load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_CondType2BsyCondValue.EGS_CondType2BsyCondValue);
        if (rst == null) {
            return null;
        }
        // The OID is read from row 0 by column key.
        return new EGS_CondType2BsyCondValue(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_CondType2BsyCondValue loadNotNull() throws Throwable {
        EGS_CondType2BsyCondValue result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_CondType2BsyCondValue.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_CondType2BsyCondValue> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_CondType2BsyCondValue.EGS_CondType2BsyCondValue);
        // Both a null table and zero rows return null, not an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_CondType2BsyCondValue> resultList = new ArrayList<EGS_CondType2BsyCondValue>(length);
        // The column index for OID is found once, so the loop reads each row's OID by position.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_CondType2BsyCondValue tmp = new EGS_CondType2BsyCondValue(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_CondType2BsyCondValue> loadListNotNull() throws Throwable {
        // Takes the place of the null check that a caller of loadList would otherwise need.
        List<EGS_CondType2BsyCondValue> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_CondType2BsyCondValue.class);
        }
        return result;
    }
    
}
