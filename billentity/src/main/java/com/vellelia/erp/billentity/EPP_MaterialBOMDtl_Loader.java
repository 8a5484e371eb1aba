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
 * EPP_MaterialBOMDtl(EPP_MaterialBOMDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_MaterialBOMDtl_Loader extends AbstractTableLoader<EPP_MaterialBOMDtl_Loader> {

    /**
     * Binds the loader to the EPP_MaterialBOMDtl table key, so every condition added below and
     * every query run by load or loadList targets that table.
     */
    protected EPP_MaterialBOMDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPP_MaterialBOMDtl.EPP_MaterialBOMDtl);
    }
    
    /**
     * Each condition method hands its column key and value to addMetaColumnValue on the base
     * loader and returns this, so calls chain, for example
     * loader(context).SOID(id).IsProductionRelevnc(1).loadList().
     */
    public EPP_MaterialBOMDtl_Loader AssemblyTypeID(Long value) throws Throwable {
        addMetaColumnValue(EPP_MaterialBOMDtl.AssemblyTypeID, value);
        return this;
    }
    
    public EPP_MaterialBOMDtl_Loader BOMBillDtlID(Long value) throws Throwable {
        addMetaColumnValue(EPP_MaterialBOMDtl.BOMBillDtlID, value);
        return this;
    }
    
    public EPP_MaterialBOMDtl_Loader BOMBillID(Long value) throws Throwable {
        addMetaColumnValue(EPP_MaterialBOMDtl.BOMBillID, value);
        return this;
    }
    
    /**
     * The Is... flag conditions take a primitive int, so unlike the Long conditions they can never
     * be given null.
     */
    public EPP_MaterialBOMDtl_Loader IsBOMBulkMaterial(int value) throws Throwable {
        addMetaColumnValue(EPP_MaterialBOMDtl.IsBOMBulkMaterial, value);
        return this;
    }
    
    public EPP_MaterialBOMDtl_Loader IsEngineeringdesignRelevnc(int value) throws Throwable {
        addMetaColumnValue(EPP_MaterialBOMDtl.IsEngineeringdesignRelevnc, value);
        return this;
    }
    
    public EPP_MaterialBOMDtl_Loader IsPlantMaintenanceRelevnc(int value) throws Throwable {
        addMetaColumnValue(EPP_MaterialBOMDtl.IsPlantMaintenanceRelevnc, value);
        return this;
    }
    
    public EPP_MaterialBOMDtl_Loader IsProductionRelevnc(int value) throws Throwable {
        addMetaColumnValue(EPP_MaterialBOMDtl.IsProductionRelevnc, value);
        return this;
    }
    
    public EPP_MaterialBOMDtl_Loader ItemCategoryID(Long value) throws Throwable {
        addMetaColumnValue(EPP_MaterialBOMDtl.ItemCategoryID, value);
        return this;
    }
    
    public EPP_MaterialBOMDtl_Loader MaterialSupplyLogo(String value) throws Throwable {
        addMetaColumnValue(EPP_MaterialBOMDtl.MaterialSupplyLogo, value);
        return this;
    }
    
    public EPP_MaterialBOMDtl_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EPP_MaterialBOMDtl.OID, value);
        return this;
    }
    
    /**
     * Array form of the OID condition; the whole array goes to addMetaColumnValue as one value,
     * next to the single-Long form above. SOID has the same pair of forms.
     */
    public EPP_MaterialBOMDtl_Loader OID(Long[] value) throws Throwable {
        addMetaColumnValue(EPP_MaterialBOMDtl.OID, value);
        return this;
    }
    
    public EPP_MaterialBOMDtl_Loader RelevancyToCostingID(Long value) throws Throwable {
        addMetaColumnValue(EPP_MaterialBOMDtl.RelevancyToCostingID, value);
        return this;
    }
    
    public EPP_MaterialBOMDtl_Loader RelevancyToSaleID(Long value) throws Throwable {
        addMetaColumnValue(EPP_MaterialBOMDtl.RelevancyToSaleID, value);
        return this;
    }
    
    public EPP_MaterialBOMDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EPP_MaterialBOMDtl.SOID, value);
        return this;
    }
    
    public EPP_MaterialBOMDtl_Loader SOID(Long[] value) throws Throwable {
        addMetaColumnValue(EPP_MaterialBOMDtl.SOID, value);
        return this;
    }
    
    public EPP_MaterialBOMDtl_Loader SparePartIndicatorID(Long value) throws Throwable {
        addMetaColumnValue(EPP_MaterialBOMDtl.SparePartIndicatorID, value);
        return this;
    }
    
    public EPP_MaterialBOMDtl_Loader SubMaterialID(Long value) throws Throwable {
        addMetaColumnValue(EPP_MaterialBOMDtl.SubMaterialID, value);
        return this;
    }
    
    public EPP_MaterialBOMDtl_Loader ValidBeginDate(Long value) throws Throwable {
        addMetaColumnValue(EPP_MaterialBOMDtl.ValidBeginDate, value);
        return this;
    }
    
    /**
     * The two-argument date conditions go through addMetaColumnValueObjectOperator instead,
     * pairing the column with a caller-supplied operator string, while the one-argument forms use
     * plain addMetaColumnValue.
     */
    public EPP_MaterialBOMDtl_Loader ValidBeginDate(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EPP_MaterialBOMDtl.ValidBeginDate, operator, value);
        return this;
    }
    
    public EPP_MaterialBOMDtl_Loader ValidEndDate(Long value) throws Throwable {
        addMetaColumnValue(EPP_MaterialBOMDtl.ValidEndDate, value);
        return this;
    }
    
    public EPP_MaterialBOMDtl_Loader ValidEndDate(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EPP_MaterialBOMDtl.ValidEndDate, operator, value);
        return this;
    }
    
    public EPP_MaterialBOMDtl_Loader ValidStartDate(Long value) throws Throwable {
        addMetaColumnValue(EPP_MaterialBOMDtl.ValidStartDate, value);
        return this;
    }
    
    public EPP_MaterialBOMDtl_Loader ValidStartDate(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EPP_MaterialBOMDtl.ValidStartDate, operator, value);
        return this;
    }
    
    /**
     * Runs the single-row query for the conditions collected so far. A null table means nothing
     * was found and gives null; otherwise the entity wraps row 0 of the returned table, with its
     * OID read from that row's system OID column.
     */
    @Override
    public EPP_MaterialBOMDtl load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_MaterialBOMDtl.EPP_MaterialBOMDtl);
        if (rst == null) {
            return null;
        }
        return new EPP_MaterialBOMDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Same as load, but when load yields null it passes the entity class to
     * throwTableEntityNotNullError instead of returning null quietly.
     */
    @Override
    public EPP_MaterialBOMDtl loadNotNull() throws Throwable {
        EPP_MaterialBOMDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPP_MaterialBOMDtl.class);
        }
        return result;
    }
    
    /**
     * Runs the list query with the collected conditions and the orderBys built up by orderBy, asc
     * and desc. A null table and a table of zero rows are treated alike and both give null, not an
     * empty list, so callers must check for null.
     */
    @Override
    public List<EPP_MaterialBOMDtl> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_MaterialBOMDtl.EPP_MaterialBOMDtl);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPP_MaterialBOMDtl> resultList = new ArrayList<EPP_MaterialBOMDtl>(length);
        // The OID column index is looked up once from the table metadata and reused for every row,
        // rather than resolving the key again on each getLong.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity shares the same DataTable and differs only in its row index; with three
            // rows the list holds entities for rows 0, 1 and 2, in the table's order.
            EPP_MaterialBOMDtl tmp = new EPP_MaterialBOMDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Turns loadList's null, the no-rows case, into a call to throwTableEntityListNotNullError
     * instead of handing null back.
     */
    @Override
    public List<EPP_MaterialBOMDtl> loadListNotNull() throws Throwable {
        List<EPP_MaterialBOMDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPP_MaterialBOMDtl.class);
        }
        return result;
    }
    
    /**
     * Translates the field key to its column name through EPP_MaterialBOMDtl.key2ColumnNames
     * before adding the sort expression; a key missing from that map reaches OrderByExpression as
     * null.
     */
    public EPP_MaterialBOMDtl_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(EPP_MaterialBOMDtl.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * Overridden to return this loader's own type, so desc() and asc() can sit in a chain between
     * orderBy and loadList.
     */
    @Override
    public EPP_MaterialBOMDtl_Loader desc() {
        super.desc();
        return this;
    }
    
    @Override
    public EPP_MaterialBOMDtl_Loader asc() {
        super.asc();
        return this;
    }
}
