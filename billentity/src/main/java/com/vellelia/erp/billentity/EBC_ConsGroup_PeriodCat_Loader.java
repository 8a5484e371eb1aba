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
 * EBC_ConsGroup_PeriodCat(EBC_ConsGroup_PeriodCat)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EBC_ConsGroup_PeriodCat_Loader extends AbstractTableLoader<EBC_ConsGroup_PeriodCat_Loader> {

    /**
     * Binds the loader to the EBC_ConsGroup_PeriodCat table key, so all conditions and queries
     * target that table.
     */
    protected EBC_ConsGroup_PeriodCat_Loader(RichDocumentContext context) throws Throwable {
        super(context, EBC_ConsGroup_PeriodCat.EBC_ConsGroup_PeriodCat);
    }
    
    /**
     * Adds an equality condition on the enhancement-point column and returns this, so conditions
     * chain until a load method runs them.
     */
    public EBC_ConsGroup_PeriodCat_Loader ConsEnhancementPointID(Long value) throws Throwable {
        addMetaColumnValue(EBC_ConsGroup_PeriodCat.ConsEnhancementPointID, value);
        return this;
    }
    
    /**
     * The operator string is passed through unchanged with the value, which allows a comparison
     * other than equality on this ID column.
     */
    public EBC_ConsGroup_PeriodCat_Loader ConsEnhancementPointID(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EBC_ConsGroup_PeriodCat.ConsEnhancementPointID, operator, value);
        return this;
    }
    
    public EBC_ConsGroup_PeriodCat_Loader DimensionID(Long value) throws Throwable {
        addMetaColumnValue(EBC_ConsGroup_PeriodCat.DimensionID, value);
        return this;
    }
    
    public EBC_ConsGroup_PeriodCat_Loader PeriodCategoryID(Long value) throws Throwable {
        addMetaColumnValue(EBC_ConsGroup_PeriodCat.PeriodCategoryID, value);
        return this;
    }
    
    /**
     * The operator form of the PeriodCategoryID condition works the same way as the other operator
     * overloads.
     */
    public EBC_ConsGroup_PeriodCat_Loader PeriodCategoryID(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EBC_ConsGroup_PeriodCat.PeriodCategoryID, operator, value);
        return this;
    }
    
    public EBC_ConsGroup_PeriodCat_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EBC_ConsGroup_PeriodCat.SOID, value);
        return this;
    }
    
    /**
     * The array form gives the same base method several SOID values as one condition, for example
     * to load the period-category rows of many parent records in one query.
     */
    public EBC_ConsGroup_PeriodCat_Loader SOID(Long[] value) throws Throwable {
        addMetaColumnValue(EBC_ConsGroup_PeriodCat.SOID, value);
        return this;
    }
    
    public EBC_ConsGroup_PeriodCat_Loader VersionID(Long value) throws Throwable {
        addMetaColumnValue(EBC_ConsGroup_PeriodCat.VersionID, value);
        return this;
    }
    
    @Override
    public EBC_ConsGroup_PeriodCat load() throws Throwable {
        // The single-row lookup does not pass orderBys, and only row 0 of any result becomes an
        // entity.
        DataTable rst = EntityContext.findTableEntityData(context, this, EBC_ConsGroup_PeriodCat.EBC_ConsGroup_PeriodCat);
        // When nothing matches, the method returns null; loadNotNull reports an error instead.
        if (rst == null) {
            return null;
        }
        // The OID is read from row 0 by key. Because the four-argument constructor is used, the
        // entity has no bill entity and its tableKey is this table's own key.
        return new EBC_ConsGroup_PeriodCat(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EBC_ConsGroup_PeriodCat loadNotNull() throws Throwable {
        EBC_ConsGroup_PeriodCat result = load();
        if (result == null) {
            throwTableEntityNotNullError(EBC_ConsGroup_PeriodCat.class);
        }
        return result;
    }
    
    @Override
    public List<EBC_ConsGroup_PeriodCat> loadList() throws Throwable {
        // The inherited orderBys are passed to the list query.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EBC_ConsGroup_PeriodCat.EBC_ConsGroup_PeriodCat);
        // A null table and a table with zero rows both make the method return null, not an empty
        // list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EBC_ConsGroup_PeriodCat> resultList = new ArrayList<EBC_ConsGroup_PeriodCat>(length);
        // The OID column index is found once. Each row is then wrapped as its own entity over the
        // shared result table, in the order the query returned the rows.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EBC_ConsGroup_PeriodCat tmp = new EBC_ConsGroup_PeriodCat(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EBC_ConsGroup_PeriodCat> loadListNotNull() throws Throwable {
        List<EBC_ConsGroup_PeriodCat> result = loadList();
        if (result == null) {
            // A null list result is turned into an error naming EBC_ConsGroup_PeriodCat.
            throwTableEntityListNotNullError(EBC_ConsGroup_PeriodCat.class);
        }
        return result;
    }
    
}
