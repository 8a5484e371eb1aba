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
 * EGS_TRManagerSystemHead(EGS_TRManagerSystemHead)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_TRManagerSystemHead_Loader extends AbstractTableLoader<EGS_TRManagerSystemHead_Loader> {

    /**
     * Protected, so instances come from EGS_TRManagerSystemHead.loader; the table key passed to
     * the base class is the table searched by every query.
     */
    protected EGS_TRManagerSystemHead_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_TRManagerSystemHead.EGS_TRManagerSystemHead);
    }
    
    /**
     * Adds value as a condition on the SOID column and returns this for chaining.
     */
    public EGS_TRManagerSystemHead_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EGS_TRManagerSystemHead.SOID, value);
        return this;
    }
    
    /**
     * Adds value as a condition on the TranDomainID column; combined with SOID, both conditions
     * are sent in the same query.
     */
    public EGS_TRManagerSystemHead_Loader TranDomainID(Long value) throws Throwable {
        addMetaColumnValue(EGS_TRManagerSystemHead.TranDomainID, value);
        return this;
    }
    
    /**
     * Returns null when no data is found; otherwise an entity for row 0 of the result, with its
     * OID read by the system key.
     */
    @Override
    public EGS_TRManagerSystemHead load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_TRManagerSystemHead.EGS_TRManagerSystemHead);
        if (rst == null) {
            return null;
        }
        return new EGS_TRManagerSystemHead(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Same as load, but reports a missing row through throwTableEntityNotNullError instead of
     * returning null.
     */
    @Override
    public EGS_TRManagerSystemHead loadNotNull() throws Throwable {
        EGS_TRManagerSystemHead result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_TRManagerSystemHead.class);
        }
        return result;
    }
    
    /**
     * Uses the collected conditions and orderBys; an absent or empty result yields null rather
     * than an empty list.
     */
    @Override
    public List<EGS_TRManagerSystemHead> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_TRManagerSystemHead.EGS_TRManagerSystemHead);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_TRManagerSystemHead> resultList = new ArrayList<EGS_TRManagerSystemHead>(length);
        // The OID column index is found once and reused inside the loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Each entity shares the result table and keeps its own row index, so entity i reads
            // row i.
            EGS_TRManagerSystemHead tmp = new EGS_TRManagerSystemHead(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Turns loadList's null into the error raised by throwTableEntityListNotNullError.
     */
    @Override
    public List<EGS_TRManagerSystemHead> loadListNotNull() throws Throwable {
        List<EGS_TRManagerSystemHead> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_TRManagerSystemHead.class);
        }
        return result;
    }
    
}
