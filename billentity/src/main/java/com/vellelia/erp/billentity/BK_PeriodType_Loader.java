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
 * BK_PeriodType(BK_PeriodType)数据库表;<br>
 * 
 * @author 示例团队
 */
public class BK_PeriodType_Loader extends AbstractTableLoader<BK_PeriodType_Loader> {

    /**
     * Binds the loader to the BK_PeriodType table key.
     */
    protected BK_PeriodType_Loader(RichDocumentContext context) throws Throwable {
        super(context, BK_PeriodType.BK_PeriodType);
    }
    
    /**
     * Adds a condition on Code and returns this, as in loader(ctx).Code(code).loadNotNull().
     */
    public BK_PeriodType_Loader Code(String value) throws Throwable {
        addMetaColumnValue(BK_PeriodType.Code, value);
        return this;
    }
    
    /**
     * Adds an OID condition; this class offers no load(Long) shortcut, so a lookup by key goes
     * through this method or through BK_PeriodType.load.
     */
    public BK_PeriodType_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(BK_PeriodType.OID, value);
        return this;
    }
    
    /**
     * Returns null when no data is found; otherwise it wraps row 0 with its OID. When several rows
     * match, only the first is used.
     */
    @Override
    public BK_PeriodType load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, BK_PeriodType.BK_PeriodType);
        if (rst == null) {
            return null;
        }
        return new BK_PeriodType(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Raises the framework's not-null error for BK_PeriodType instead of returning null.
     */
    @Override
    public BK_PeriodType loadNotNull() throws Throwable {
        BK_PeriodType result = load();
        if (result == null) {
            throwTableEntityNotNullError(BK_PeriodType.class);
        }
        return result;
    }
    
    /**
     * Applies orderBys and returns null, not an empty list, when nothing matches.
     */
    @Override
    public List<BK_PeriodType> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, BK_PeriodType.BK_PeriodType);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<BK_PeriodType> resultList = new ArrayList<BK_PeriodType>(length);
        // Finds the OID column index once; each row becomes a BK_PeriodType over the shared
        // DataTable.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            BK_PeriodType tmp = new BK_PeriodType(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Raises the list-not-null error when loadList finds no rows.
     */
    @Override
    public List<BK_PeriodType> loadListNotNull() throws Throwable {
        List<BK_PeriodType> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(BK_PeriodType.class);
        }
        return result;
    }
    
}
