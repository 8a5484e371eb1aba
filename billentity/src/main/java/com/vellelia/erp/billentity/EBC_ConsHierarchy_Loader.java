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
 * EBC_ConsHierarchy(EBC_ConsHierarchy)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EBC_ConsHierarchy_Loader extends AbstractTableLoader<EBC_ConsHierarchy_Loader> {

    /**
     * Protected; reached through EBC_ConsHierarchy.loader(context), which binds the loader to the
     * EBC_ConsHierarchy table.
     */
    protected EBC_ConsHierarchy_Loader(RichDocumentContext context) throws Throwable {
        super(context, EBC_ConsHierarchy.EBC_ConsHierarchy);
    }
    
    /**
     * Adds an equality condition on DimensionID and returns this, so it can be chained with OID
     * before loading.
     */
    public EBC_ConsHierarchy_Loader DimensionID(Long value) throws Throwable {
        addMetaColumnValue(EBC_ConsHierarchy.DimensionID, value);
        return this;
    }
    
    /**
     * Equality condition on OID; combined with load it fetches one hierarchy by its ID.
     */
    public EBC_ConsHierarchy_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EBC_ConsHierarchy.OID, value);
        return this;
    }
    
    @Override
    public EBC_ConsHierarchy load() throws Throwable {
        // Returns null when no data is found; otherwise it wraps row 0 using that row's OID,
        // ignoring any further matches and any sort order.
        DataTable rst = EntityContext.findTableEntityData(context, this, EBC_ConsHierarchy.EBC_ConsHierarchy);
        if (rst == null) {
            return null;
        }
        return new EBC_ConsHierarchy(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EBC_ConsHierarchy loadNotNull() throws Throwable {
        // Calls throwTableEntityNotNullError when load returned null.
        EBC_ConsHierarchy result = load();
        if (result == null) {
            throwTableEntityNotNullError(EBC_ConsHierarchy.class);
        }
        return result;
    }
    
    @Override
    public List<EBC_ConsHierarchy> loadList() throws Throwable {
        // Applies the collected sort order and returns null for zero rows, so callers needing a
        // list must check for null or use loadListNotNull.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EBC_ConsHierarchy.EBC_ConsHierarchy);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EBC_ConsHierarchy> resultList = new ArrayList<EBC_ConsHierarchy>(length);
        // Resolves the OID column once; each entity then shares rst and is addressed by its row
        // index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EBC_ConsHierarchy tmp = new EBC_ConsHierarchy(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EBC_ConsHierarchy> loadListNotNull() throws Throwable {
        // Calls throwTableEntityListNotNullError when loadList returned null.
        List<EBC_ConsHierarchy> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EBC_ConsHierarchy.class);
        }
        return result;
    }
    
    /**
     * Maps the field key through EBC_ConsHierarchy.key2ColumnNames; an unknown key gives an
     * expression with a null column.
     */
    public EBC_ConsHierarchy_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(EBC_ConsHierarchy.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * desc and asc are overridden only to return this concrete loader for chaining; their effect
     * on sorting lives in the base class.
     */
    @Override
    public EBC_ConsHierarchy_Loader desc() {
        super.desc();
        return this;
    }
    
    @Override
    public EBC_ConsHierarchy_Loader asc() {
        super.asc();
        return this;
    }
}
