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
 * EGS_TransactionPosting(EGS_TransactionPosting)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_TransactionPosting_Loader extends AbstractTableLoader<EGS_TransactionPosting_Loader> {

    /**
     * Binds the loader to the EGS_TransactionPosting table name used by every query below.
     */
    protected EGS_TransactionPosting_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_TransactionPosting.EGS_TransactionPosting);
    }
    
    /**
     * Records TransactionKeyID with its value through addMetaColumnValue; returning this lets it
     * chain straight into load or loadList.
     */
    public EGS_TransactionPosting_Loader TransactionKeyID(Long value) throws Throwable {
        addMetaColumnValue(EGS_TransactionPosting.TransactionKeyID, value);
        return this;
    }
    
    @Override
    public EGS_TransactionPosting load() throws Throwable {
        // EntityContext receives this loader, carrying any recorded TransactionKeyID value, plus
        // the table name.
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_TransactionPosting.EGS_TransactionPosting);
        if (rst == null) {
            // A null table is passed on to the caller as a null entity.
            return null;
        }
        // Only the first row counts: its system OID column gives the oid and the row index is 0.
        return new EGS_TransactionPosting(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_TransactionPosting loadNotNull() throws Throwable {
        // Builds on load, so the lookup is identical; a null result goes to
        // throwTableEntityNotNullError with EGS_TransactionPosting.class.
        EGS_TransactionPosting result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_TransactionPosting.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_TransactionPosting> loadList() throws Throwable {
        // Unlike load, the list query also hands over orderBys from the base loader.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_TransactionPosting.EGS_TransactionPosting);
        // Length is 0 for either a null or an empty table, and loadList then returns null rather
        // than an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_TransactionPosting> resultList = new ArrayList<EGS_TransactionPosting>(length);
        // The OID column position is found once from the table metadata; each loop pass reads the
        // oid at that position for its own row and builds an entity over the shared rst.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_TransactionPosting tmp = new EGS_TransactionPosting(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_TransactionPosting> loadListNotNull() throws Throwable {
        // Since loadList returns null exactly when there are no rows, this turns no rows into a
        // call to throwTableEntityListNotNullError.
        List<EGS_TransactionPosting> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_TransactionPosting.class);
        }
        return result;
    }
    
}
