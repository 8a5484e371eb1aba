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
 * EMM_MaterialDocumentHead(EMM_MaterialDocumentHead)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_MaterialDocumentHead_Loader extends AbstractTableLoader<EMM_MaterialDocumentHead_Loader> {

    /**
     * Ties this loader to the EMM_MaterialDocumentHead table key. load and loadList query with the
     * same constant, so the conditions collected here and the table that is read stay paired. The
     * constructor is protected, so only code in this package or a subclass creates instances.
     */
    protected EMM_MaterialDocumentHead_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_MaterialDocumentHead.EMM_MaterialDocumentHead);
    }
    
    /**
     * Passes the DocumentNumber column name and the value to addMetaColumnValue, then returns this
     * loader so calls can be chained. The condition only reaches a query if it is set before load
     * or loadList, because those methods hand this loader to EntityContext.
     */
    public EMM_MaterialDocumentHead_Loader DocumentNumber(String value) throws Throwable {
        addMetaColumnValue(EMM_MaterialDocumentHead.DocumentNumber, value);
        return this;
    }
    
    /**
     * Works the same way for the OID column. A null Long is forwarded unchanged, since this method
     * does no check.
     */
    public EMM_MaterialDocumentHead_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EMM_MaterialDocumentHead.OID, value);
        return this;
    }
    
    /**
     * Returns null when EntityContext finds no table. Otherwise it wraps row 0 only, reading that
     * row's OID through the system OID key. If several rows match, the others are ignored. No
     * orderBys are passed, so the result order is not set here.
     */
    @Override
    public EMM_MaterialDocumentHead load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_MaterialDocumentHead.EMM_MaterialDocumentHead);
        if (rst == null) {
            return null;
        }
        return new EMM_MaterialDocumentHead(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Passes the null result of load to throwTableEntityNotNullError, together with the entity
     * class, so the caller gets an error in place of a null.
     */
    @Override
    public EMM_MaterialDocumentHead loadNotNull() throws Throwable {
        EMM_MaterialDocumentHead result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_MaterialDocumentHead.class);
        }
        return result;
    }
    
    /**
     * Returns null, not an empty list, for both a null table and a table with zero rows. All
     * entities share the one DataTable and differ only by row index. For example, three rows give
     * three entities bound to rows 0, 1 and 2, in the order set by orderBys.
     */
    @Override
    public List<EMM_MaterialDocumentHead> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_MaterialDocumentHead.EMM_MaterialDocumentHead);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_MaterialDocumentHead> resultList = new ArrayList<EMM_MaterialDocumentHead>(length);
        // Looks up the OID column index once by key, so the loop can read each row by index and
        // skip a per-row key search.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EMM_MaterialDocumentHead tmp = new EMM_MaterialDocumentHead(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Passes the null result of loadList to throwTableEntityListNotNullError with the entity
     * class. A list that reaches the caller always holds at least one entity.
     */
    @Override
    public List<EMM_MaterialDocumentHead> loadListNotNull() throws Throwable {
        List<EMM_MaterialDocumentHead> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_MaterialDocumentHead.class);
        }
        return result;
    }
    
}
