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
 * EFI_GroupRule(EFI_GroupRule)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_GroupRule_Loader extends AbstractTableLoader<EFI_GroupRule_Loader> {

    /**
     * Protected; reached through EFI_GroupRule.loader, which passes the table name to the base.
     */
    protected EFI_GroupRule_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFI_GroupRule.EFI_GroupRule);
    }
    
    /**
     * Adds an OID condition and returns this for chaining.
     */
    public EFI_GroupRule_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EFI_GroupRule.OID, value);
        return this;
    }
    
    /**
     * Null when no data comes back; otherwise an entity on row 0, with its OID read from that row.
     */
    @Override
    public EFI_GroupRule load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_GroupRule.EFI_GroupRule);
        if (rst == null) {
            return null;
        }
        return new EFI_GroupRule(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * A null from load is handed to throwTableEntityNotNullError instead of being returned.
     */
    @Override
    public EFI_GroupRule loadNotNull() throws Throwable {
        EFI_GroupRule result = load();
        if (result == null) {
            throwTableEntityNotNullError(EFI_GroupRule.class);
        }
        return result;
    }
    
    /**
     * Null rather than an empty list when there are no rows; row order comes from orderBys.
     */
    @Override
    public List<EFI_GroupRule> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_GroupRule.EFI_GroupRule);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EFI_GroupRule> resultList = new ArrayList<EFI_GroupRule>(length);
        // Looked up once before the loop, so each row reads its OID by index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share one DataTable; e.g. three rows give three entities at rows 0, 1
            // and 2.
            EFI_GroupRule tmp = new EFI_GroupRule(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * A null list is handed to throwTableEntityListNotNullError instead of being returned.
     */
    @Override
    public List<EFI_GroupRule> loadListNotNull() throws Throwable {
        List<EFI_GroupRule> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EFI_GroupRule.class);
        }
        return result;
    }
    
}
