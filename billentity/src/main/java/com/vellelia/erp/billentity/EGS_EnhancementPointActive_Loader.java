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
 * EGS_EnhancementPointActive(EGS_EnhancementPointActive)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_EnhancementPointActive_Loader extends AbstractTableLoader<EGS_EnhancementPointActive_Loader> {

    /**
     * Protected; EGS_EnhancementPointActive.loader(context) creates it. It ties all queries to the
     * EGS_EnhancementPointActive table.
     */
    protected EGS_EnhancementPointActive_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_EnhancementPointActive.EGS_EnhancementPointActive);
    }
    
    /**
     * Adds an EnhancementPointID condition and returns this for chaining.
     */
    public EGS_EnhancementPointActive_Loader EnhancementPointID(Long value) throws Throwable {
        addMetaColumnValue(EGS_EnhancementPointActive.EnhancementPointID, value);
        return this;
    }
    
    /**
     * Single-value EnhancementType filter.
     */
    public EGS_EnhancementPointActive_Loader EnhancementType(int value) throws Throwable {
        addMetaColumnValue(EGS_EnhancementPointActive.EnhancementType, value);
        return this;
    }
    
    /**
     * Array overload: the whole int[] goes to addMetaColumnValue as one value, and how its
     * elements are matched is decided there.
     */
    public EGS_EnhancementPointActive_Loader EnhancementType(int[] value) throws Throwable {
        addMetaColumnValue(EGS_EnhancementPointActive.EnhancementType, value);
        return this;
    }
    
    /**
     * Adds a FormKey condition, often chained with the EnhancementType filters.
     */
    public EGS_EnhancementPointActive_Loader FormKey(String value) throws Throwable {
        addMetaColumnValue(EGS_EnhancementPointActive.FormKey, value);
        return this;
    }
    
    @Override
    public EGS_EnhancementPointActive load() throws Throwable {
        // Only row 0 becomes an entity, with its OID read by the OID_SYS_KEY key.
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_EnhancementPointActive.EGS_EnhancementPointActive);
        // No data returns null rather than throwing.
        if (rst == null) {
            return null;
        }
        return new EGS_EnhancementPointActive(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_EnhancementPointActive loadNotNull() throws Throwable {
        // A null result goes to throwTableEntityNotNullError with the entity class.
        EGS_EnhancementPointActive result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_EnhancementPointActive.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_EnhancementPointActive> loadList() throws Throwable {
        // Passes the orderBys built up by orderBy, desc and asc.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_EnhancementPointActive.EGS_EnhancementPointActive);
        int length = rst == null ? 0 : rst.size();
        // Null and empty results both return null, never an empty list.
        if (length == 0) {
            return null;
        }
        List<EGS_EnhancementPointActive> resultList = new ArrayList<EGS_EnhancementPointActive>(length);
        // The OID index is found once; every entity shares rst at its own row, for example rows 0,
        // 1 and 2 for 3 results.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_EnhancementPointActive tmp = new EGS_EnhancementPointActive(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_EnhancementPointActive> loadListNotNull() throws Throwable {
        // A null list goes to throwTableEntityListNotNullError.
        List<EGS_EnhancementPointActive> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_EnhancementPointActive.class);
        }
        return result;
    }
    
    public EGS_EnhancementPointActive_Loader orderBy(String fieldKey) {
        // Translates fieldKey through EGS_EnhancementPointActive.key2ColumnNames: "Sequence"
        // becomes column Sequence, while a key outside the five registered ones gives a null
        // column name.
        super.orderBy(new OrderByExpression(EGS_EnhancementPointActive.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    @Override
    public EGS_EnhancementPointActive_Loader desc() {
        // desc and asc are re-declared to return this concrete type, so chains keep access to the
        // filter methods and orderBy.
        super.desc();
        return this;
    }
    
    @Override
    public EGS_EnhancementPointActive_Loader asc() {
        super.asc();
        return this;
    }
}
