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
 * EBC_LedgerSelection(EBC_LedgerSelection)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EBC_LedgerSelection_Loader extends AbstractTableLoader<EBC_LedgerSelection_Loader> {

    /**
     * Queries EBC_LedgerSelection rows for a VersionID, which is passed to the inherited
     * addMetaColumnValue. load and loadList fetch the matching DataTable through EntityContext and
     * wrap its rows as EBC_LedgerSelection entities that share that table. The NotNull variants
     * turn a null result into the inherited error. Instances come from EBC_LedgerSelection.loader,
     * because the constructor is protected.
     */
    protected EBC_LedgerSelection_Loader(RichDocumentContext context) throws Throwable {
        super(context, EBC_LedgerSelection.EBC_LedgerSelection);
    }
    
    /**
     * Returns this loader so the filter can be followed directly by a load call.
     */
    public EBC_LedgerSelection_Loader VersionID(Long value) throws Throwable {
        addMetaColumnValue(EBC_LedgerSelection.VersionID, value);
        return this;
    }
    
    @Override
    public EBC_LedgerSelection load() throws Throwable {
        // A null table means no match. Otherwise only row 0 is wrapped, so with several selections
        // for one version the rest are ignored.
        DataTable rst = EntityContext.findTableEntityData(context, this, EBC_LedgerSelection.EBC_LedgerSelection);
        if (rst == null) {
            return null;
        }
        return new EBC_LedgerSelection(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EBC_LedgerSelection loadNotNull() throws Throwable {
        EBC_LedgerSelection result = load();
        if (result == null) {
            throwTableEntityNotNullError(EBC_LedgerSelection.class);
        }
        return result;
    }
    
    @Override
    public List<EBC_LedgerSelection> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EBC_LedgerSelection.EBC_LedgerSelection);
        int length = rst == null ? 0 : rst.size();
        // Zero rows returns null rather than an empty list.
        if (length == 0) {
            return null;
        }
        List<EBC_LedgerSelection> resultList = new ArrayList<EBC_LedgerSelection>(length);
        // The OID column index is resolved once and reused on every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // The entities share rst, and each reads only the row at its own rowIndex.
            EBC_LedgerSelection tmp = new EBC_LedgerSelection(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EBC_LedgerSelection> loadListNotNull() throws Throwable {
        // Raises the list error when loadList returns null.
        List<EBC_LedgerSelection> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EBC_LedgerSelection.class);
        }
        return result;
    }
    
}
