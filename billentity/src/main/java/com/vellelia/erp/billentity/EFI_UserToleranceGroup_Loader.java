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
 * EFI_UserToleranceGroup(EFI_UserToleranceGroup)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_UserToleranceGroup_Loader extends AbstractTableLoader<EFI_UserToleranceGroup_Loader> {

    /**
     * Passes the table key to the base loader, so each query this loader runs targets
     * EFI_UserToleranceGroup.
     */
    protected EFI_UserToleranceGroup_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFI_UserToleranceGroup.EFI_UserToleranceGroup);
    }
    
    /**
     * Records the value for CompanyCodeID on this loader, which load and loadList pass on to
     * EntityContext; returns this so filter calls chain.
     */
    public EFI_UserToleranceGroup_Loader CompanyCodeID(Long value) throws Throwable {
        addMetaColumnValue(EFI_UserToleranceGroup.CompanyCodeID, value);
        return this;
    }
    
    /**
     * Same as CompanyCodeID, but records the value for the OID column.
     */
    public EFI_UserToleranceGroup_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EFI_UserToleranceGroup.OID, value);
        return this;
    }
    
    @Override
    public EFI_UserToleranceGroup load() throws Throwable {
        // Returns null when nothing is found; otherwise the entity is bound to row 0 and its oid
        // is read from that row's system OID column.
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_UserToleranceGroup.EFI_UserToleranceGroup);
        if (rst == null) {
            return null;
        }
        return new EFI_UserToleranceGroup(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EFI_UserToleranceGroup loadNotNull() throws Throwable {
        // Wraps load; a null result is handed to throwTableEntityNotNullError together with the
        // entity class.
        EFI_UserToleranceGroup result = load();
        if (result == null) {
            throwTableEntityNotNullError(EFI_UserToleranceGroup.class);
        }
        return result;
    }
    
    @Override
    public List<EFI_UserToleranceGroup> loadList() throws Throwable {
        // Passes the inherited orderBys, so the list follows the table's row order; a null table
        // and a table with zero rows both give null, not an empty list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_UserToleranceGroup.EFI_UserToleranceGroup);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EFI_UserToleranceGroup> resultList = new ArrayList<EFI_UserToleranceGroup>(length);
        // The OID column index is looked up once and reused per row. With three rows, three
        // entities share rst with row indexes 0, 1 and 2, each carrying its own row's OID.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EFI_UserToleranceGroup tmp = new EFI_UserToleranceGroup(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EFI_UserToleranceGroup> loadListNotNull() throws Throwable {
        // Same as loadList, but a null list is handed to throwTableEntityListNotNullError with the
        // entity class.
        List<EFI_UserToleranceGroup> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EFI_UserToleranceGroup.class);
        }
        return result;
    }
    
}
