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
 * BK_ExchangeRateType(BK_ExchangeRateType)数据库表;<br>
 * 
 * @author 示例团队
 */
public class BK_ExchangeRateType_Loader extends AbstractTableLoader<BK_ExchangeRateType_Loader> {

    /**
     * Binds the loader to the BK_ExchangeRateType table key, which every load method passes to
     * EntityContext.
     */
    protected BK_ExchangeRateType_Loader(RichDocumentContext context) throws Throwable {
        super(context, BK_ExchangeRateType.BK_ExchangeRateType);
    }
    
    /**
     * Records a Code condition and returns this loader for chaining.
     */
    public BK_ExchangeRateType_Loader Code(String value) throws Throwable {
        addMetaColumnValue(BK_ExchangeRateType.Code, value);
        return this;
    }
    
    /**
     * Records an OID condition. Code and OID may both be set before loading.
     */
    public BK_ExchangeRateType_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(BK_ExchangeRateType.OID, value);
        return this;
    }
    
    /**
     * Queries with the recorded conditions, without orderBys, and wraps row 0 with the OID read
     * from that row. A null table yields null.
     */
    @Override
    public BK_ExchangeRateType load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, BK_ExchangeRateType.BK_ExchangeRateType);
        if (rst == null) {
            return null;
        }
        return new BK_ExchangeRateType(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * A null load result goes to throwTableEntityNotNullError with BK_ExchangeRateType.class.
     * Otherwise the entity is returned.
     */
    @Override
    public BK_ExchangeRateType loadNotNull() throws Throwable {
        BK_ExchangeRateType result = load();
        if (result == null) {
            throwTableEntityNotNullError(BK_ExchangeRateType.class);
        }
        return result;
    }
    
    /**
     * Queries with the conditions and orderBys, and wraps each row as an entity over the one
     * shared DataTable. For example, two rows give rowIndex 0 and 1. Zero rows or a null table
     * yields null rather than an empty list.
     */
    @Override
    public List<BK_ExchangeRateType> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, BK_ExchangeRateType.BK_ExchangeRateType);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<BK_ExchangeRateType> resultList = new ArrayList<BK_ExchangeRateType>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            BK_ExchangeRateType tmp = new BK_ExchangeRateType(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Hands a null list to throwTableEntityListNotNullError. A returned list always holds at least
     * one entity.
     */
    @Override
    public List<BK_ExchangeRateType> loadListNotNull() throws Throwable {
        List<BK_ExchangeRateType> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(BK_ExchangeRateType.class);
        }
        return result;
    }
    
}
