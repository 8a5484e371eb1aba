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
 * ECO_SplitStr_ItemDtl(ECO_SplitStr_ItemDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_SplitStr_ItemDtl_Loader extends AbstractTableLoader<ECO_SplitStr_ItemDtl_Loader> {

    /**
     * Fixes the ECO_SplitStr_ItemDtl table key for all lookups from this loader.
     */
    protected ECO_SplitStr_ItemDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_SplitStr_ItemDtl.ECO_SplitStr_ItemDtl);
    }
    
    /**
     * Records an SOID condition and returns this loader so that a load call can follow.
     */
    public ECO_SplitStr_ItemDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(ECO_SplitStr_ItemDtl.SOID, value);
        return this;
    }
    
    /**
     * A null table gives null. Otherwise only the first row is wrapped, with its OID taken from
     * the system OID column.
     */
    @Override
    public ECO_SplitStr_ItemDtl load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_SplitStr_ItemDtl.ECO_SplitStr_ItemDtl);
        if (rst == null) {
            return null;
        }
        return new ECO_SplitStr_ItemDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Calls load and hands a null result to throwTableEntityNotNullError with this class.
     */
    @Override
    public ECO_SplitStr_ItemDtl loadNotNull() throws Throwable {
        ECO_SplitStr_ItemDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(ECO_SplitStr_ItemDtl.class);
        }
        return result;
    }
    
    /**
     * Uses the recorded conditions and the inherited orderBys. Absent and zero-row results both
     * return null rather than an empty list.
     */
    @Override
    public List<ECO_SplitStr_ItemDtl> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_SplitStr_ItemDtl.ECO_SplitStr_ItemDtl);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ECO_SplitStr_ItemDtl> resultList = new ArrayList<ECO_SplitStr_ItemDtl>(length);
        // The OID column index is looked up once, and every entity shares rst with its own row
        // index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ECO_SplitStr_ItemDtl tmp = new ECO_SplitStr_ItemDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Routes the null from loadList to throwTableEntityListNotNullError.
     */
    @Override
    public List<ECO_SplitStr_ItemDtl> loadListNotNull() throws Throwable {
        List<ECO_SplitStr_ItemDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_SplitStr_ItemDtl.class);
        }
        return result;
    }
    
}
