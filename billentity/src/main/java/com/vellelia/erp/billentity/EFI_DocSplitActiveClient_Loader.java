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
 * EFI_DocSplitActiveClient(EFI_DocSplitActiveClient)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_DocSplitActiveClient_Loader extends AbstractTableLoader<EFI_DocSplitActiveClient_Loader> {

    /**
     * Ties the loader to the EFI_DocSplitActiveClient table key. This loader adds no column
     * filters of its own, so lookups carry only what the base loader holds.
     */
    protected EFI_DocSplitActiveClient_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFI_DocSplitActiveClient.EFI_DocSplitActiveClient);
    }
    
    @Override
    public EFI_DocSplitActiveClient load() throws Throwable {
        // Only a null table leads to a null result. Otherwise row 0 becomes the entity, with its
        // OID taken from the system OID column.
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_DocSplitActiveClient.EFI_DocSplitActiveClient);
        if (rst == null) {
            return null;
        }
        return new EFI_DocSplitActiveClient(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EFI_DocSplitActiveClient loadNotNull() throws Throwable {
        // A null from load goes to throwTableEntityNotNullError with the entity class; otherwise
        // the entity is returned.
        EFI_DocSplitActiveClient result = load();
        if (result == null) {
            throwTableEntityNotNullError(EFI_DocSplitActiveClient.class);
        }
        return result;
    }
    
    @Override
    public List<EFI_DocSplitActiveClient> loadList() throws Throwable {
        // The inherited orderBys goes along with the lookup to set the row order.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_DocSplitActiveClient.EFI_DocSplitActiveClient);
        // Zero rows and no table are treated the same way: null is returned, not an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EFI_DocSplitActiveClient> resultList = new ArrayList<EFI_DocSplitActiveClient>(length);
        // The OID column index is resolved once. Each entity shares rst at its own row, so four
        // rows give entities at rows 0 to 3.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EFI_DocSplitActiveClient tmp = new EFI_DocSplitActiveClient(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EFI_DocSplitActiveClient> loadListNotNull() throws Throwable {
        // A null list goes to throwTableEntityListNotNullError with the entity class; otherwise
        // the list is returned.
        List<EFI_DocSplitActiveClient> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EFI_DocSplitActiveClient.class);
        }
        return result;
    }
    
}
