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
 * EFI_AccountToleranceGroup(EFI_AccountToleranceGroup)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_AccountToleranceGroup_Loader extends AbstractTableLoader<EFI_AccountToleranceGroup_Loader> {

    /**
     * Binds the loader to the EFI_AccountToleranceGroup table key, which load and loadList pass to
     * EntityContext.
     */
    protected EFI_AccountToleranceGroup_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFI_AccountToleranceGroup.EFI_AccountToleranceGroup);
    }
    
    /**
     * Adds a CompanyCodeID condition and returns this so conditions can chain.
     */
    public EFI_AccountToleranceGroup_Loader CompanyCodeID(Long value) throws Throwable {
        addMetaColumnValue(EFI_AccountToleranceGroup.CompanyCodeID, value);
        return this;
    }
    
    /**
     * An OID condition lets a caller fetch a group by its key through the same builder path. For
     * example: loader(ctx).CompanyCodeID(c).OID(id).load().
     */
    public EFI_AccountToleranceGroup_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EFI_AccountToleranceGroup.OID, value);
        return this;
    }
    
    @Override
    public EFI_AccountToleranceGroup load() throws Throwable {
        // Looks up the rows matching the conditions gathered so far. A null table means no match
        // and gives a null result.
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_AccountToleranceGroup.EFI_AccountToleranceGroup);
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped, and its OID is read by the system key column.
        return new EFI_AccountToleranceGroup(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EFI_AccountToleranceGroup loadNotNull() throws Throwable {
        // Same lookup as load, but a null result goes to throwTableEntityNotNullError instead of
        // being returned.
        EFI_AccountToleranceGroup result = load();
        if (result == null) {
            throwTableEntityNotNullError(EFI_AccountToleranceGroup.class);
        }
        return result;
    }
    
    @Override
    public List<EFI_AccountToleranceGroup> loadList() throws Throwable {
        // orderBys from the base loader sets the row order of the list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_AccountToleranceGroup.EFI_AccountToleranceGroup);
        // A null table and an empty table both give length 0 and a null list, not an empty one.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EFI_AccountToleranceGroup> resultList = new ArrayList<EFI_AccountToleranceGroup>(length);
        // The OID column index is found once and then read for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share the same DataTable and differ only by row index and oid.
            EFI_AccountToleranceGroup tmp = new EFI_AccountToleranceGroup(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EFI_AccountToleranceGroup> loadListNotNull() throws Throwable {
        // The null from loadList becomes the list error here.
        List<EFI_AccountToleranceGroup> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EFI_AccountToleranceGroup.class);
        }
        return result;
    }
    
}
