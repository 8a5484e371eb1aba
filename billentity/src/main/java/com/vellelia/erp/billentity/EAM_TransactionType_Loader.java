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
 * EAM_TransactionType(EAM_TransactionType)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EAM_TransactionType_Loader extends AbstractTableLoader<EAM_TransactionType_Loader> {

    /**
     * Binds the loader to the context and to the table key
     * EAM_TransactionType.EAM_TransactionType. load and loadList pass that same key again when
     * they query through EntityContext.
     */
    protected EAM_TransactionType_Loader(RichDocumentContext context) throws Throwable {
        super(context, EAM_TransactionType.EAM_TransactionType);
    }
    
    /**
     * Hands the Code value to addMetaColumnValue and returns this same loader, so values can be
     * chained before the final call, as in Code(c).SOID(s).load().
     */
    public EAM_TransactionType_Loader Code(String value) throws Throwable {
        addMetaColumnValue(EAM_TransactionType.Code, value);
        return this;
    }
    
    /**
     * Same pattern for the OID column; the Long is passed on as given.
     */
    public EAM_TransactionType_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EAM_TransactionType.OID, value);
        return this;
    }
    
    /**
     * Same pattern for the SOID column.
     */
    public EAM_TransactionType_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EAM_TransactionType.SOID, value);
        return this;
    }
    
    @Override
    public EAM_TransactionType load() throws Throwable {
        // The loader itself is passed in, so every value registered through Code, OID or SOID
        // reaches the lookup.
        DataTable rst = EntityContext.findTableEntityData(context, this, EAM_TransactionType.EAM_TransactionType);
        // A null table means nothing was found, and load reports that as null rather than
        // throwing.
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped, with its OID read by the system key. Any further rows are
        // ignored, so use loadList when several rows may match.
        return new EAM_TransactionType(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EAM_TransactionType loadNotNull() throws Throwable {
        // Delegates to load and turns a null result into a throwTableEntityNotNullError call for
        // this entity class.
        EAM_TransactionType result = load();
        if (result == null) {
            throwTableEntityNotNullError(EAM_TransactionType.class);
        }
        return result;
    }
    
    @Override
    public List<EAM_TransactionType> loadList() throws Throwable {
        // orderBys comes from the base loader and decides the order of the returned rows.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EAM_TransactionType.EAM_TransactionType);
        int length = rst == null ? 0 : rst.size();
        // A null table and a zero-row table both give null, not an empty list, so callers must
        // null-check.
        if (length == 0) {
            return null;
        }
        List<EAM_TransactionType> resultList = new ArrayList<EAM_TransactionType>(length);
        // The OID column index is looked up once, before the loop, and reused for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Each entity shares rst and keeps only its own row index and OID. With three rows,
            // the list holds entities for rows 0, 1 and 2 in that order.
            EAM_TransactionType tmp = new EAM_TransactionType(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EAM_TransactionType> loadListNotNull() throws Throwable {
        // Delegates to loadList and calls throwTableEntityListNotNullError when it yields null,
        // which covers the zero-row case too.
        List<EAM_TransactionType> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EAM_TransactionType.class);
        }
        return result;
    }
    
}
