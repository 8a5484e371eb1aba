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
 * ESD_MaterialProductCode(ESD_MaterialProductCode)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ESD_MaterialProductCode_Loader extends AbstractTableLoader<ESD_MaterialProductCode_Loader> {

    /**
     * Protected, so instances come from ESD_MaterialProductCode.loader(context); the table key
     * handed to the base selects the table that every lookup of this loader reads.
     */
    protected ESD_MaterialProductCode_Loader(RichDocumentContext context) throws Throwable {
        super(context, ESD_MaterialProductCode.ESD_MaterialProductCode);
    }
    
    /**
     * Records a MaterialID condition on this loader through addMetaColumnValue and returns this so
     * conditions chain; load and loadList then pass the loader itself to EntityContext.
     */
    public ESD_MaterialProductCode_Loader MaterialID(Long value) throws Throwable {
        addMetaColumnValue(ESD_MaterialProductCode.MaterialID, value);
        return this;
    }
    
    /**
     * Same pattern for ProductCodeVersion; calling both MaterialID and ProductCodeVersion puts
     * both conditions on the same loader.
     */
    public ESD_MaterialProductCode_Loader ProductCodeVersion(String value) throws Throwable {
        addMetaColumnValue(ESD_MaterialProductCode.ProductCodeVersion, value);
        return this;
    }
    
    /**
     * Single-row lookup: a null table gives null; otherwise the entity wraps row 0 and takes its
     * OID from that row's OID system column, so any further rows are not addressed.
     */
    @Override
    public ESD_MaterialProductCode load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ESD_MaterialProductCode.ESD_MaterialProductCode);
        if (rst == null) {
            return null;
        }
        return new ESD_MaterialProductCode(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ESD_MaterialProductCode loadNotNull() throws Throwable {
        // Same lookup as load, but a null result goes to throwTableEntityNotNullError instead of
        // being returned.
        ESD_MaterialProductCode result = load();
        if (result == null) {
            throwTableEntityNotNullError(ESD_MaterialProductCode.class);
        }
        return result;
    }
    
    @Override
    public List<ESD_MaterialProductCode> loadList() throws Throwable {
        // Also passes orderBys from the base, which sets the row order of the list. Both a null
        // table and zero rows give null rather than an empty list, so callers must check for null
        // or use loadListNotNull.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ESD_MaterialProductCode.ESD_MaterialProductCode);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ESD_MaterialProductCode> resultList = new ArrayList<ESD_MaterialProductCode>(length);
        // The OID column index is resolved once before the loop and reused for every row, instead
        // of being looked up by key per row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share the same DataTable rst and differ only in their row index, e.g.
            // three rows give entities at rowIndex 0, 1 and 2.
            ESD_MaterialProductCode tmp = new ESD_MaterialProductCode(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ESD_MaterialProductCode> loadListNotNull() throws Throwable {
        List<ESD_MaterialProductCode> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ESD_MaterialProductCode.class);
        }
        return result;
    }
    
}
