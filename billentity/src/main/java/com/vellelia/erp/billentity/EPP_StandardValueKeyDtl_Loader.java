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
 * EPP_StandardValueKeyDtl(EPP_StandardValueKeyDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_StandardValueKeyDtl_Loader extends AbstractTableLoader<EPP_StandardValueKeyDtl_Loader> {

    /**
     * Hands the EPP_StandardValueKeyDtl table key to the base loader.
     */
    protected EPP_StandardValueKeyDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPP_StandardValueKeyDtl.EPP_StandardValueKeyDtl);
    }
    
    /**
     * SOID is the only condition this loader offers. It returns this loader so the load call can
     * follow directly.
     */
    public EPP_StandardValueKeyDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EPP_StandardValueKeyDtl.SOID, value);
        return this;
    }
    
    @Override
    public EPP_StandardValueKeyDtl load() throws Throwable {
        // Null here means nothing matched, and load then returns null.
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_StandardValueKeyDtl.EPP_StandardValueKeyDtl);
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped, using the OID from the system key column.
        return new EPP_StandardValueKeyDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPP_StandardValueKeyDtl loadNotNull() throws Throwable {
        EPP_StandardValueKeyDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPP_StandardValueKeyDtl.class);
        }
        return result;
    }
    
    @Override
    public List<EPP_StandardValueKeyDtl> loadList() throws Throwable {
        // orderBys comes from the base loader and is passed unchanged to the list query.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_StandardValueKeyDtl.EPP_StandardValueKeyDtl);
        // A null table and an empty table both count as zero rows and make loadList return null.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPP_StandardValueKeyDtl> resultList = new ArrayList<EPP_StandardValueKeyDtl>(length);
        // The OID column index is looked up once. Each row's entity shares rst and keeps its own
        // row index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPP_StandardValueKeyDtl tmp = new EPP_StandardValueKeyDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPP_StandardValueKeyDtl> loadListNotNull() throws Throwable {
        // A null list means zero rows and is reported through throwTableEntityListNotNullError.
        List<EPP_StandardValueKeyDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPP_StandardValueKeyDtl.class);
        }
        return result;
    }
    
}
