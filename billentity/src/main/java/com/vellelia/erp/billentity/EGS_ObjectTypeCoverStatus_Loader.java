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
 * EGS_ObjectTypeCoverStatus(EGS_ObjectTypeCoverStatus)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_ObjectTypeCoverStatus_Loader extends AbstractTableLoader<EGS_ObjectTypeCoverStatus_Loader> {

    /**
     * The constructor is protected, so callers in other packages obtain this loader through
     * EGS_ObjectTypeCoverStatus.loader. It fixes the queried table to EGS_ObjectTypeCoverStatus.
     */
    protected EGS_ObjectTypeCoverStatus_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_ObjectTypeCoverStatus.EGS_ObjectTypeCoverStatus);
    }
    
    /**
     * Records value as a condition on the CoverSystemStatusID column and returns this so
     * conditions chain, e.g. loader(ctx).CoverSystemStatusID(3L).POID(9L).load().
     */
    public EGS_ObjectTypeCoverStatus_Loader CoverSystemStatusID(Long value) throws Throwable {
        addMetaColumnValue(EGS_ObjectTypeCoverStatus.CoverSystemStatusID, value);
        return this;
    }
    
    /**
     * Records value as a condition on POID, the same way CoverSystemStatusID does, returning this
     * for chaining.
     */
    public EGS_ObjectTypeCoverStatus_Loader POID(Long value) throws Throwable {
        addMetaColumnValue(EGS_ObjectTypeCoverStatus.POID, value);
        return this;
    }
    
    /**
     * Returns null when the lookup yields no table. Otherwise it wraps row 0 only, reading its OID
     * by the system OID key, so any further matching rows are ignored.
     */
    @Override
    public EGS_ObjectTypeCoverStatus load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_ObjectTypeCoverStatus.EGS_ObjectTypeCoverStatus);
        if (rst == null) {
            return null;
        }
        return new EGS_ObjectTypeCoverStatus(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Same as load, except a null result is handed to throwTableEntityNotNullError together with
     * this entity class.
     */
    @Override
    public EGS_ObjectTypeCoverStatus loadNotNull() throws Throwable {
        EGS_ObjectTypeCoverStatus result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_ObjectTypeCoverStatus.class);
        }
        return result;
    }
    
    /**
     * Returns null, not an empty list, when the lookup yields no table or zero rows. Otherwise it
     * returns one entity per row, in the row order of the result fetched with orderBys.
     */
    @Override
    public List<EGS_ObjectTypeCoverStatus> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_ObjectTypeCoverStatus.EGS_ObjectTypeCoverStatus);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_ObjectTypeCoverStatus> resultList = new ArrayList<EGS_ObjectTypeCoverStatus>(length);
        // The OID column index is resolved once and reused for every row, instead of looking the
        // key up on each iteration.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_ObjectTypeCoverStatus tmp = new EGS_ObjectTypeCoverStatus(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Same as loadList, except the null case is handed to throwTableEntityListNotNullError.
     */
    @Override
    public List<EGS_ObjectTypeCoverStatus> loadListNotNull() throws Throwable {
        List<EGS_ObjectTypeCoverStatus> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_ObjectTypeCoverStatus.class);
        }
        return result;
    }
    
}
