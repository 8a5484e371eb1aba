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
 * EBC_IUInventoryElimSetting(EBC_IUInventoryElimSetting)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EBC_IUInventoryElimSetting_Loader extends AbstractTableLoader<EBC_IUInventoryElimSetting_Loader> {

    /**
     * Binds the loader to the context and the EBC_IUInventoryElimSetting table; queries and delete
     * both target it.
     */
    protected EBC_IUInventoryElimSetting_Loader(RichDocumentContext context) throws Throwable {
        super(context, EBC_IUInventoryElimSetting.EBC_IUInventoryElimSetting);
    }
    
    /**
     * Records a DimensionID condition through addMetaColumnValue and returns this loader for
     * chaining.
     */
    public EBC_IUInventoryElimSetting_Loader DimensionID(Long value) throws Throwable {
        addMetaColumnValue(EBC_IUInventoryElimSetting.DimensionID, value);
        return this;
    }
    
    /**
     * Records a plain StartFiscalYearPeriod value with no operator.
     */
    public EBC_IUInventoryElimSetting_Loader StartFiscalYearPeriod(int value) throws Throwable {
        addMetaColumnValue(EBC_IUInventoryElimSetting.StartFiscalYearPeriod, value);
        return this;
    }
    
    /**
     * Records the value with the caller's operator through addMetaColumnValueObjectOperator; the
     * operator string is passed on as is.
     */
    public EBC_IUInventoryElimSetting_Loader StartFiscalYearPeriod(String operator, int value) throws Throwable {
        addMetaColumnValueObjectOperator(EBC_IUInventoryElimSetting.StartFiscalYearPeriod, operator, value);
        return this;
    }
    
    /**
     * Passes this loader with its conditions to EntityContext; a null table gives a null result.
     */
    @Override
    public EBC_IUInventoryElimSetting load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EBC_IUInventoryElimSetting.EBC_IUInventoryElimSetting);
        if (rst == null) {
            return null;
        }
        // Builds the entity from row 0 only, with the OID read from that row.
        return new EBC_IUInventoryElimSetting(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Replaces a null result with a throwTableEntityNotNullError call.
     */
    @Override
    public EBC_IUInventoryElimSetting loadNotNull() throws Throwable {
        EBC_IUInventoryElimSetting result = load();
        if (result == null) {
            throwTableEntityNotNullError(EBC_IUInventoryElimSetting.class);
        }
        return result;
    }
    
    @Override
    public List<EBC_IUInventoryElimSetting> loadList() throws Throwable {
        // Includes orderBys, so any orderBy, asc or desc set earlier decides the row order.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EBC_IUInventoryElimSetting.EBC_IUInventoryElimSetting);
        int length = rst == null ? 0 : rst.size();
        // Returns null when no table or zero rows come back.
        if (length == 0) {
            return null;
        }
        List<EBC_IUInventoryElimSetting> resultList = new ArrayList<EBC_IUInventoryElimSetting>(length);
        // The OID column index is found once and reused for each row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity references the same rst at its own rowIndex.
            EBC_IUInventoryElimSetting tmp = new EBC_IUInventoryElimSetting(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Reports an error through throwTableEntityListNotNullError where loadList would return null.
     */
    @Override
    public List<EBC_IUInventoryElimSetting> loadListNotNull() throws Throwable {
        List<EBC_IUInventoryElimSetting> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EBC_IUInventoryElimSetting.class);
        }
        return result;
    }
    
    /**
     * Returns the first element of the ordered list, so with orderBy(StartFiscalYearPeriod).desc()
     * it yields the row with the highest StartFiscalYearPeriod.
     */
    public EBC_IUInventoryElimSetting loadFirst() throws Throwable {
        List<EBC_IUInventoryElimSetting> result = loadList();
        if (result == null) {
            return null;
        }
        // Index 0 exists here because loadList gives null, never an empty list.
        return result.get(0);
    }
    
    /**
     * Deletes through EntityContext.deleteTableEntities using this loader's whereExpression, so
     * the chained filters decide which rows are removed.
     */
    @Override
    public void delete() throws Throwable {
        EntityContext.deleteTableEntities(context, EBC_IUInventoryElimSetting.class, whereExpression, this);
    }
    
    /**
     * fieldKey must be registered in key2ColumnNames, since it is translated to a column name
     * before the order expression is built.
     */
    public EBC_IUInventoryElimSetting_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(EBC_IUInventoryElimSetting.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * Overridden to return this concrete loader type so chained calls keep the typed methods.
     */
    @Override
    public EBC_IUInventoryElimSetting_Loader desc() {
        super.desc();
        return this;
    }
    
    /**
     * Same typed-return override as desc.
     */
    @Override
    public EBC_IUInventoryElimSetting_Loader asc() {
        super.asc();
        return this;
    }
}
