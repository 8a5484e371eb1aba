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
 * EGS_TCodeToVoucherType(EGS_TCodeToVoucherType)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_TCodeToVoucherType_Loader extends AbstractTableLoader<EGS_TCodeToVoucherType_Loader> {

    /**
     * Protected, so callers obtain it through EGS_TCodeToVoucherType.loader; the table key given
     * to the base class is the table every query below searches.
     */
    protected EGS_TCodeToVoucherType_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_TCodeToVoucherType.EGS_TCodeToVoucherType);
    }
    
    /**
     * Adds value as a condition on the TCodeID column and returns this loader so further
     * conditions or a load call can be chained.
     */
    public EGS_TCodeToVoucherType_Loader TCodeID(Long value) throws Throwable {
        addMetaColumnValue(EGS_TCodeToVoucherType.TCodeID, value);
        return this;
    }
    
    /**
     * Returns null when EntityContext finds no data. Otherwise the entity wraps row 0 of the
     * result, so when several rows match only the first one is exposed.
     */
    @Override
    public EGS_TCodeToVoucherType load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_TCodeToVoucherType.EGS_TCodeToVoucherType);
        if (rst == null) {
            return null;
        }
        return new EGS_TCodeToVoucherType(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Same lookup as load, but a missing row goes to throwTableEntityNotNullError instead of
     * coming back as null.
     */
    @Override
    public EGS_TCodeToVoucherType loadNotNull() throws Throwable {
        EGS_TCodeToVoucherType result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_TCodeToVoucherType.class);
        }
        return result;
    }
    
    /**
     * Queries with the collected conditions and orderBys; an absent or empty result gives null,
     * not an empty list, so callers must check for null or use loadListNotNull.
     */
    @Override
    public List<EGS_TCodeToVoucherType> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_TCodeToVoucherType.EGS_TCodeToVoucherType);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_TCodeToVoucherType> resultList = new ArrayList<EGS_TCodeToVoucherType>(length);
        // The OID column index is found once by its system key and reused for every row instead of
        // a lookup per row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity shares the one DataTable and differs only by row index: with three
            // matching rows, entities are built for rows 0, 1 and 2 in that order.
            EGS_TCodeToVoucherType tmp = new EGS_TCodeToVoucherType(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Turns loadList's null result into the error raised by throwTableEntityListNotNullError.
     */
    @Override
    public List<EGS_TCodeToVoucherType> loadListNotNull() throws Throwable {
        List<EGS_TCodeToVoucherType> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_TCodeToVoucherType.class);
        }
        return result;
    }
    
}
