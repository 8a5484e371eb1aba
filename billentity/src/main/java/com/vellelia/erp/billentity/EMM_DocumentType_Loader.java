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
 * EMM_DocumentType(EMM_DocumentType)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_DocumentType_Loader extends AbstractTableLoader<EMM_DocumentType_Loader> {

    /**
     * Binds the loader to the EMM_DocumentType table key, which every query method below passes to
     * EntityContext.
     */
    protected EMM_DocumentType_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_DocumentType.EMM_DocumentType);
    }
    
    /**
     * Each condition method records a column/value condition through addMetaColumnValue and
     * returns this loader, so conditions can be chained before a load call.
     */
    public EMM_DocumentType_Loader BillType(String value) throws Throwable {
        addMetaColumnValue(EMM_DocumentType.BillType, value);
        return this;
    }
    
    public EMM_DocumentType_Loader ClientID(Long value) throws Throwable {
        addMetaColumnValue(EMM_DocumentType.ClientID, value);
        return this;
    }
    
    public EMM_DocumentType_Loader Code(String value) throws Throwable {
        addMetaColumnValue(EMM_DocumentType.Code, value);
        return this;
    }
    
    public EMM_DocumentType_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EMM_DocumentType.OID, value);
        return this;
    }
    
    public EMM_DocumentType_Loader UseCode(String value) throws Throwable {
        addMetaColumnValue(EMM_DocumentType.UseCode, value);
        return this;
    }
    
    @Override
    public EMM_DocumentType load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_DocumentType.EMM_DocumentType);
        if (rst == null) {
            return null;
        }
        return new EMM_DocumentType(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EMM_DocumentType loadNotNull() throws Throwable {
        // Same as load, except that a missing result raises the error from
        // throwTableEntityNotNullError instead of returning null.
        EMM_DocumentType result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_DocumentType.class);
        }
        return result;
    }
    
    @Override
    public List<EMM_DocumentType> loadList() throws Throwable {
        // Passes the recorded conditions and orderBys to the query; a null table and a table with
        // zero rows both lead to a null return rather than an empty list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_DocumentType.EMM_DocumentType);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_DocumentType> resultList = new ArrayList<EMM_DocumentType>(length);
        // The OID column index is resolved once; every entity then shares the same DataTable and
        // differs only by rowIndex, so three rows give entities on rows 0, 1 and 2.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EMM_DocumentType tmp = new EMM_DocumentType(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EMM_DocumentType> loadListNotNull() throws Throwable {
        // A null list, meaning no rows, is turned into the error from
        // throwTableEntityListNotNullError.
        List<EMM_DocumentType> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_DocumentType.class);
        }
        return result;
    }
    
    public EMM_DocumentType loadFirst() throws Throwable {
        // Loads the full ordered list and returns its first element, or null when nothing matched;
        // the order follows orderBys.
        List<EMM_DocumentType> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
}
