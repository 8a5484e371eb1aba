/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.ArrayList;
import java.util.List;

import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.OrderByExpression;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EBC_ConsUnit(EBC_ConsUnit)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EBC_ConsUnit_Loader extends AbstractTableLoader<EBC_ConsUnit_Loader> {

    /**
     * Binds this loader to the EBC_ConsUnit table key, the same key that load and loadList pass to
     * EntityContext. Because the constructor is protected, it cannot be called directly from
     * outside this package or a subclass.
     */
    protected EBC_ConsUnit_Loader(RichDocumentContext context) throws Throwable {
        super(context, EBC_ConsUnit.EBC_ConsUnit);
    }
    
    /**
     * Passes the value to addMetaColumnValue under the Code column and returns this loader, so
     * conditions can be chained. When load or loadList runs, it hands the loader itself to
     * EntityContext.
     */
    public EBC_ConsUnit_Loader Code(String value) throws Throwable {
        addMetaColumnValue(EBC_ConsUnit.Code, value);
        return this;
    }
    
    public EBC_ConsUnit_Loader DimensionID(Long value) throws Throwable {
        addMetaColumnValue(EBC_ConsUnit.DimensionID, value);
        return this;
    }
    
    public EBC_ConsUnit_Loader DynIntegrationOrgID(Long value) throws Throwable {
        addMetaColumnValue(EBC_ConsUnit.DynIntegrationOrgID, value);
        return this;
    }
    
    public EBC_ConsUnit_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EBC_ConsUnit.OID, value);
        return this;
    }
    
    /**
     * This overload passes a whole Long[] to addMetaColumnValue rather than one Long, so one call
     * carries several OIDs. SOID has the same pair of overloads.
     */
    public EBC_ConsUnit_Loader OID(Long[] value) throws Throwable {
        addMetaColumnValue(EBC_ConsUnit.OID, value);
        return this;
    }
    
    public EBC_ConsUnit_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EBC_ConsUnit.SOID, value);
        return this;
    }
    
    public EBC_ConsUnit_Loader SOID(Long[] value) throws Throwable {
        addMetaColumnValue(EBC_ConsUnit.SOID, value);
        return this;
    }
    
    public EBC_ConsUnit_Loader UseCode(String value) throws Throwable {
        addMetaColumnValue(EBC_ConsUnit.UseCode, value);
        return this;
    }
    
    @Override
    public EBC_ConsUnit load() throws Throwable {
        // The lookup receives this loader, so the column values recorded above decide what comes
        // back. A null table means no match, and load then returns null.
        DataTable rst = EntityContext.findTableEntityData(context, this, EBC_ConsUnit.EBC_ConsUnit);
        if (rst == null) {
            return null;
        }
        // Only row 0 becomes an entity, and its OID is read through the OID_SYS_KEY column. Any
        // further rows in the returned table are not used.
        return new EBC_ConsUnit(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EBC_ConsUnit loadNotNull() throws Throwable {
        EBC_ConsUnit result = load();
        if (result == null) {
            throwTableEntityNotNullError(EBC_ConsUnit.class);
        }
        return result;
    }
    
    @Override
    public List<EBC_ConsUnit> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EBC_ConsUnit.EBC_ConsUnit);
        // A null table and an empty table both give length 0, so finding nothing returns null
        // rather than an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EBC_ConsUnit> resultList = new ArrayList<EBC_ConsUnit>(length);
        // The OID column index is resolved once, so each row is read by index. With 3 rows, the
        // loop builds entities at rowIndex 0, 1 and 2, all sharing the same DataTable.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EBC_ConsUnit tmp = new EBC_ConsUnit(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EBC_ConsUnit> loadListNotNull() throws Throwable {
        // loadList reports zero rows as null, so the list error is raised exactly when no row
        // matched.
        List<EBC_ConsUnit> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EBC_ConsUnit.class);
        }
        return result;
    }
    
    public EBC_ConsUnit_Loader orderBy(String fieldKey) {
        // fieldKey is mapped through EBC_ConsUnit.key2ColumnNames. A key missing from that map
        // hands null to OrderByExpression.
        super.orderBy(new OrderByExpression(EBC_ConsUnit.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    @Override
    public EBC_ConsUnit_Loader desc() {
        // Overridden only to return this loader type, so desc can sit in the middle of a chain of
        // column methods.
        super.desc();
        return this;
    }
    
    @Override
    public EBC_ConsUnit_Loader asc() {
        super.asc();
        return this;
    }
}
