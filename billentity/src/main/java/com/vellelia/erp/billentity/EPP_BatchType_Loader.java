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
 * EPP_BatchType(EPP_BatchType)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_BatchType_Loader extends AbstractTableLoader<EPP_BatchType_Loader> {

    /**
     * Binds the loader to the context and the EPP_BatchType table key. It is protected, so callers
     * obtain it through EPP_BatchType.loader.
     */
    protected EPP_BatchType_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPP_BatchType.EPP_BatchType);
    }
    
    /**
     * Records a Code condition through addMetaColumnValue and returns this, so conditions chain,
     * e.g. EPP_BatchType.loader(ctx).Code("A").OID(id).load().
     */
    public EPP_BatchType_Loader Code(String value) throws Throwable {
        addMetaColumnValue(EPP_BatchType.Code, value);
        return this;
    }
    
    public EPP_BatchType_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EPP_BatchType.OID, value);
        return this;
    }
    
    @Override
    public EPP_BatchType load() throws Throwable {
        // Passes this loader, with its recorded conditions, to the lookup. Null comes back when
        // nothing is found. Otherwise only row 0 is wrapped, with its OID read by
        // SystemField.OID_SYS_KEY, and any further rows are ignored.
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_BatchType.EPP_BatchType);
        if (rst == null) {
            return null;
        }
        return new EPP_BatchType(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPP_BatchType loadNotNull() throws Throwable {
        EPP_BatchType result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPP_BatchType.class);
        }
        return result;
    }
    
    @Override
    public List<EPP_BatchType> loadList() throws Throwable {
        // Applies the conditions and orderBys. A null result or zero rows gives null, not an empty
        // list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_BatchType.EPP_BatchType);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPP_BatchType> resultList = new ArrayList<EPP_BatchType>(length);
        // The OID column index is looked up once and reused for every row. Each entity shares rst
        // and differs only by rowIndex.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPP_BatchType tmp = new EPP_BatchType(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPP_BatchType> loadListNotNull() throws Throwable {
        List<EPP_BatchType> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPP_BatchType.class);
        }
        return result;
    }
    
}
