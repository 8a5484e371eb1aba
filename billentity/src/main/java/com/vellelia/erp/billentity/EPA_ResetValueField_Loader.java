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
 * EPA_ResetValueField(EPA_ResetValueField)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPA_ResetValueField_Loader extends AbstractTableLoader<EPA_ResetValueField_Loader> {

    /**
     * Protected constructor that ties the loader to the EPA_ResetValueField table key; conditions
     * are added afterwards through the chained setters.
     */
    protected EPA_ResetValueField_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPA_ResetValueField.EPA_ResetValueField);
    }
    
    /**
     * Adds a BillingDocumentTypeID condition and returns this loader; it can be combined with
     * OperatingConcernID in any order before loading.
     */
    public EPA_ResetValueField_Loader BillingDocumentTypeID(Long value) throws Throwable {
        addMetaColumnValue(EPA_ResetValueField.BillingDocumentTypeID, value);
        return this;
    }
    
    /**
     * Adds an OperatingConcernID condition and returns this loader for further chaining.
     */
    public EPA_ResetValueField_Loader OperatingConcernID(Long value) throws Throwable {
        addMetaColumnValue(EPA_ResetValueField.OperatingConcernID, value);
        return this;
    }
    
    /**
     * Passes this loader's collected conditions to the lookup; a null table is returned to the
     * caller as null.
     */
    @Override
    public EPA_ResetValueField load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPA_ResetValueField.EPA_ResetValueField);
        if (rst == null) {
            return null;
        }
        // Only row 0 becomes an entity; its OID is read by the system key column name.
        return new EPA_ResetValueField(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Delegates to load and replaces a null result with the base class's not-null error.
     */
    @Override
    public EPA_ResetValueField loadNotNull() throws Throwable {
        EPA_ResetValueField result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPA_ResetValueField.class);
        }
        return result;
    }
    
    /**
     * Rows follow the inherited orderBys; both a null table and a zero-row table give null rather
     * than an empty list.
     */
    @Override
    public List<EPA_ResetValueField> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPA_ResetValueField.EPA_ResetValueField);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPA_ResetValueField> resultList = new ArrayList<EPA_ResetValueField>(length);
        // The OID column index is resolved once, before the row loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Entities share one DataTable, each holding its own row index and OID; two rows give
            // entities at indexes 0 and 1.
            EPA_ResetValueField tmp = new EPA_ResetValueField(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Converts loadList's null for no rows into the base class's list not-null error.
     */
    @Override
    public List<EPA_ResetValueField> loadListNotNull() throws Throwable {
        List<EPA_ResetValueField> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPA_ResetValueField.class);
        }
        return result;
    }
    
}
