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
 * EFI_FieldStatus(EFI_FieldStatus)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_FieldStatus_Loader extends AbstractTableLoader<EFI_FieldStatus_Loader> {

    /**
     * Protected, so it is obtained through EFI_FieldStatus.loader. The table key is fixed to
     * EFI_FieldStatus.
     */
    protected EFI_FieldStatus_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFI_FieldStatus.EFI_FieldStatus);
    }
    
    /**
     * Adds an OID condition and returns this for chaining.
     */
    public EFI_FieldStatus_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EFI_FieldStatus.OID, value);
        return this;
    }
    
    /**
     * Adds a SOID condition. Chained as loader(ctx).SOID(s).OID(o), both conditions are recorded
     * on the same loader.
     */
    public EFI_FieldStatus_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EFI_FieldStatus.SOID, value);
        return this;
    }
    
    /**
     * Returns null when no data comes back. Otherwise only the first row becomes an entity, with
     * its OID read by the system OID key.
     */
    @Override
    public EFI_FieldStatus load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_FieldStatus.EFI_FieldStatus);
        if (rst == null) {
            return null;
        }
        return new EFI_FieldStatus(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Passes a null from load to throwTableEntityNotNullError.
     */
    @Override
    public EFI_FieldStatus loadNotNull() throws Throwable {
        EFI_FieldStatus result = load();
        if (result == null) {
            throwTableEntityNotNullError(EFI_FieldStatus.class);
        }
        return result;
    }
    
    /**
     * Orders by the inherited orderBys. Zero rows and a null table both give null rather than an
     * empty list. The OID column index is found once, then each row index from 0 to size minus 1
     * gets its own entity over the shared table.
     */
    @Override
    public List<EFI_FieldStatus> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_FieldStatus.EFI_FieldStatus);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EFI_FieldStatus> resultList = new ArrayList<EFI_FieldStatus>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EFI_FieldStatus tmp = new EFI_FieldStatus(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Passes a null list to throwTableEntityListNotNullError.
     */
    @Override
    public List<EFI_FieldStatus> loadListNotNull() throws Throwable {
        List<EFI_FieldStatus> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EFI_FieldStatus.class);
        }
        return result;
    }
    
}
