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
 * EBC_ItemHierarchy(EBC_ItemHierarchy)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EBC_ItemHierarchy_Loader extends AbstractTableLoader<EBC_ItemHierarchy_Loader> {

    /**
     * Queries the EBC_ItemHierarchy table. Filters for AccountChartID and UseCode are collected
     * through addMetaColumnValue, then load or loadList fetches matching rows through
     * EntityContext and wraps each row as an EBC_ItemHierarchy bound to the same DataTable. The
     * NotNull variants raise the inherited error instead of returning null. The constructor is
     * protected, and instances come from EBC_ItemHierarchy.loader.
     */
    protected EBC_ItemHierarchy_Loader(RichDocumentContext context) throws Throwable {
        super(context, EBC_ItemHierarchy.EBC_ItemHierarchy);
    }
    
    /**
     * Returns this loader so the filters chain, for example
     * AccountChartID(c).UseCode(u).loadNotNull().
     */
    public EBC_ItemHierarchy_Loader AccountChartID(Long value) throws Throwable {
        addMetaColumnValue(EBC_ItemHierarchy.AccountChartID, value);
        return this;
    }
    
    public EBC_ItemHierarchy_Loader UseCode(String value) throws Throwable {
        addMetaColumnValue(EBC_ItemHierarchy.UseCode, value);
        return this;
    }
    
    @Override
    public EBC_ItemHierarchy load() throws Throwable {
        // Null means no match. Otherwise only row 0 becomes the entity, with its OID read by the
        // system OID key.
        DataTable rst = EntityContext.findTableEntityData(context, this, EBC_ItemHierarchy.EBC_ItemHierarchy);
        if (rst == null) {
            return null;
        }
        return new EBC_ItemHierarchy(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EBC_ItemHierarchy loadNotNull() throws Throwable {
        EBC_ItemHierarchy result = load();
        if (result == null) {
            throwTableEntityNotNullError(EBC_ItemHierarchy.class);
        }
        return result;
    }
    
    @Override
    public List<EBC_ItemHierarchy> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EBC_ItemHierarchy.EBC_ItemHierarchy);
        int length = rst == null ? 0 : rst.size();
        // An empty or missing result gives null, not an empty list.
        if (length == 0) {
            return null;
        }
        List<EBC_ItemHierarchy> resultList = new ArrayList<EBC_ItemHierarchy>(length);
        // The OID column index is looked up once, outside the loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity shares rst, and rowIndex alone decides which row it reads.
            EBC_ItemHierarchy tmp = new EBC_ItemHierarchy(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EBC_ItemHierarchy> loadListNotNull() throws Throwable {
        // Delegates to loadList and raises the list error when that returns null.
        List<EBC_ItemHierarchy> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EBC_ItemHierarchy.class);
        }
        return result;
    }
    
}
