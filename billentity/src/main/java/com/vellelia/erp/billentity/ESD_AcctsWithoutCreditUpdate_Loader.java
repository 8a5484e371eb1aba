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
 * ESD_AcctsWithoutCreditUpdate(ESD_AcctsWithoutCreditUpdate)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ESD_AcctsWithoutCreditUpdate_Loader extends AbstractTableLoader<ESD_AcctsWithoutCreditUpdate_Loader> {

    /**
     * The constructor is protected, so a loader is obtained through
     * ESD_AcctsWithoutCreditUpdate.loader. The table key tells the superclass which table to
     * query.
     */
    protected ESD_AcctsWithoutCreditUpdate_Loader(RichDocumentContext context) throws Throwable {
        super(context, ESD_AcctsWithoutCreditUpdate.ESD_AcctsWithoutCreditUpdate);
    }
    
    /**
     * The only condition setter here. It passes the CompanyCodeID key and the value, possibly
     * null, to addMetaColumnValue and returns this loader for chaining.
     */
    public ESD_AcctsWithoutCreditUpdate_Loader CompanyCodeID(Long value) throws Throwable {
        addMetaColumnValue(ESD_AcctsWithoutCreditUpdate.CompanyCodeID, value);
        return this;
    }
    
    /**
     * Asks EntityContext.findTableEntityData for one match, using the context, this loader's
     * collected values and the table key. A null result is returned unchanged.
     */
    @Override
    public ESD_AcctsWithoutCreditUpdate load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ESD_AcctsWithoutCreditUpdate.ESD_AcctsWithoutCreditUpdate);
        if (rst == null) {
            return null;
        }
        // Wraps row 0 only, reading its OID by the system key. Any further rows in the result are
        // not used.
        return new ESD_AcctsWithoutCreditUpdate(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Calls load and, on null, hands this entity class to throwTableEntityNotNullError instead of
     * returning nothing.
     */
    @Override
    public ESD_AcctsWithoutCreditUpdate loadNotNull() throws Throwable {
        ESD_AcctsWithoutCreditUpdate result = load();
        if (result == null) {
            throwTableEntityNotNullError(ESD_AcctsWithoutCreditUpdate.class);
        }
        return result;
    }
    
    /**
     * Multi-row lookup that includes the inherited orderBys, so the list order follows any
     * ordering configured on this loader.
     */
    @Override
    public List<ESD_AcctsWithoutCreditUpdate> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ESD_AcctsWithoutCreditUpdate.ESD_AcctsWithoutCreditUpdate);
        // A missing table counts as zero rows. Zero rows return null rather than an empty list, so
        // callers must check for null.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ESD_AcctsWithoutCreditUpdate> resultList = new ArrayList<ESD_AcctsWithoutCreditUpdate>(length);
        // The OID column position is resolved once before the loop and reused for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        // Creates one entity per row over the shared DataTable. With 2 rows, entities for rows 0
        // and 1 are added in that order, each holding its own OID.
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ESD_AcctsWithoutCreditUpdate tmp = new ESD_AcctsWithoutCreditUpdate(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Converts loadList's null result, for no table or an empty one, into a call to
     * throwTableEntityListNotNullError with this entity class.
     */
    @Override
    public List<ESD_AcctsWithoutCreditUpdate> loadListNotNull() throws Throwable {
        List<ESD_AcctsWithoutCreditUpdate> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ESD_AcctsWithoutCreditUpdate.class);
        }
        return result;
    }
    
}
