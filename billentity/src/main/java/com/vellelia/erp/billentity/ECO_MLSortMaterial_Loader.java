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
 * ECO_MLSortMaterial(ECO_MLSortMaterial)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_MLSortMaterial_Loader extends AbstractTableLoader<ECO_MLSortMaterial_Loader> {

    /**
     * Binds the loader to the ECO_MLSortMaterial table key. load and loadList pass the same key to
     * EntityContext when they query.
     */
    protected ECO_MLSortMaterial_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_MLSortMaterial.ECO_MLSortMaterial);
    }
    
    /**
     * Each filter method records a column and value condition through addMetaColumnValue and
     * returns this. Conditions therefore chain and build up in the base loader until a load method
     * runs.
     */
    public ECO_MLSortMaterial_Loader GlobalValuationTypeCode(String value) throws Throwable {
        addMetaColumnValue(ECO_MLSortMaterial.GlobalValuationTypeCode, value);
        return this;
    }
    
    public ECO_MLSortMaterial_Loader MaterialCode(String value) throws Throwable {
        addMetaColumnValue(ECO_MLSortMaterial.MaterialCode, value);
        return this;
    }
    
    public ECO_MLSortMaterial_Loader PlantCode(String value) throws Throwable {
        addMetaColumnValue(ECO_MLSortMaterial.PlantCode, value);
        return this;
    }
    
    public ECO_MLSortMaterial_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(ECO_MLSortMaterial.SOID, value);
        return this;
    }
    
    public ECO_MLSortMaterial_Loader SaleOrderDocNo(String value) throws Throwable {
        addMetaColumnValue(ECO_MLSortMaterial.SaleOrderDocNo, value);
        return this;
    }
    
    /**
     * Takes a primitive int, so this filter cannot be given null, unlike the Long SOID filter.
     */
    public ECO_MLSortMaterial_Loader SaleOrderItemNumber(int value) throws Throwable {
        addMetaColumnValue(ECO_MLSortMaterial.SaleOrderItemNumber, value);
        return this;
    }
    
    public ECO_MLSortMaterial_Loader TreeID(String value) throws Throwable {
        addMetaColumnValue(ECO_MLSortMaterial.TreeID, value);
        return this;
    }
    
    public ECO_MLSortMaterial_Loader WBSElementCode(String value) throws Throwable {
        addMetaColumnValue(ECO_MLSortMaterial.WBSElementCode, value);
        return this;
    }
    
    @Override
    public ECO_MLSortMaterial load() throws Throwable {
        // A null table means no row matched the recorded conditions, and the method then returns
        // null.
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_MLSortMaterial.ECO_MLSortMaterial);
        if (rst == null) {
            return null;
        }
        // Wraps only row 0, reading its OID from the system key column. Any further rows in the
        // returned table get no entity.
        return new ECO_MLSortMaterial(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ECO_MLSortMaterial loadNotNull() throws Throwable {
        // Delegates to load and turns a null result into the base class error for this entity
        // type, so the caller never sees null.
        ECO_MLSortMaterial result = load();
        if (result == null) {
            throwTableEntityNotNullError(ECO_MLSortMaterial.class);
        }
        return result;
    }
    
    @Override
    public List<ECO_MLSortMaterial> loadList() throws Throwable {
        // Unlike load, this query passes orderBys, which orderBy, asc and desc build up.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_MLSortMaterial.ECO_MLSortMaterial);
        // A null table and an empty table both count as zero rows, so the method returns null
        // rather than an empty list. Callers must check for null or use loadListNotNull.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ECO_MLSortMaterial> resultList = new ArrayList<ECO_MLSortMaterial>(length);
        // The OID column index is looked up once before the loop. Every entity shares the same
        // DataTable and differs only in its row index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ECO_MLSortMaterial tmp = new ECO_MLSortMaterial(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ECO_MLSortMaterial> loadListNotNull() throws Throwable {
        List<ECO_MLSortMaterial> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_MLSortMaterial.class);
        }
        return result;
    }
    
    /**
     * Runs the full ordered list query and returns its first element. loadList returns either null
     * or a list with at least one entry, so get(0) always has an element to read.
     */
    public ECO_MLSortMaterial loadFirst() throws Throwable {
        List<ECO_MLSortMaterial> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
    public ECO_MLSortMaterial_Loader orderBy(String fieldKey) {
        // Maps the field key to a column name through key2ColumnNames. A key missing from that map
        // yields a null column name.
        super.orderBy(new OrderByExpression(ECO_MLSortMaterial.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    @Override
    public ECO_MLSortMaterial_Loader desc() {
        super.desc();
        return this;
    }
    
    @Override
    public ECO_MLSortMaterial_Loader asc() {
        super.asc();
        return this;
    }
}
