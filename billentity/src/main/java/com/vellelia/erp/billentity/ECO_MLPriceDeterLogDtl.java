/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityArrayList;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * ECO_MLPriceDeterLogDtl(ECO_MLPriceDeterLogDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_MLPriceDeterLogDtl extends AbstractTableEntity {
    /**
     * Wraps one row of the ECO_MLPriceDeterLogDtl table as a typed entity that belongs to the
     * CO_MLPriceDeterminationUpdateResult bill. Each setter writes its value through
     * valueByColumnName under the matching column constant and returns the same object, so a log
     * row can be filled by chaining calls. Of the columns, only OID can be read back here. The
     * static getTableEntities and getTableEntitie find the table in a parent bill's document by
     * tableKey. They then wrap either the whole table as a list or the single row whose system OID
     * matches.
     */
    public static final String ECO_MLPriceDeterLogDtl = "ECO_MLPriceDeterLogDtl";
    protected ECO_MLPriceDeterLogDtl() {
        super();
    }
    
    /**
     * Used for a row that belongs to a loaded bill. It keeps the owning bill entity, which
     * getBillEntity hands back, and the caller's table key, which may differ from the class's own
     * table name.
     */
    public ECO_MLPriceDeterLogDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Used for a row read on its own. The table key is set to the ECO_MLPriceDeterLogDtl constant,
     * and billEntity is not assigned here.
     */
    public ECO_MLPriceDeterLogDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_MLPriceDeterLogDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Names the owning bill by the key constant declared on the
        // CO_MLPriceDeterminationUpdateResult entity.
        return CO_MLPriceDeterminationUpdateResult.CO_MLPriceDeterminationUpdateResult;
    }
    
    public static final String GlobalValuationTypeID = "GlobalValuationTypeID";
    public static final String IsSuccess = "IsSuccess";
    public static final String MaterialID = "MaterialID";
    public static final String MaterialTypeID = "MaterialTypeID";
    public static final String Notes = "Notes";
    public static final String OID = "OID";
    public static final String PlantID = "PlantID";
    public static final String SaleOrderItemNumber = "SaleOrderItemNumber";
    public static final String SaleOrderSOID = "SaleOrderSOID";
    public static final String ValuationClassID = "ValuationClassID";
    public static final String WBSElementID = "WBSElementID";
    /**
     * Each key maps to an identical column name. The lookup therefore returns the key itself for
     * the eleven columns listed and null for any other key.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("GlobalValuationTypeID", GlobalValuationTypeID);
        key2ColumnNames.put("IsSuccess", IsSuccess);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("MaterialTypeID", MaterialTypeID);
        key2ColumnNames.put("Notes", Notes);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("SaleOrderItemNumber", SaleOrderItemNumber);
        key2ColumnNames.put("SaleOrderSOID", SaleOrderSOID);
        key2ColumnNames.put("ValuationClassID", ValuationClassID);
        key2ColumnNames.put("WBSElementID", WBSElementID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public ECO_MLPriceDeterLogDtl setGlobalValuationTypeID(Long value) throws Throwable {
        valueByColumnName(GlobalValuationTypeID, value);
        return this;
    }
    
    /**
     * IsSuccess is stored as an int flag, not a boolean.
     */
    public ECO_MLPriceDeterLogDtl setIsSuccess(int value) throws Throwable {
        valueByColumnName(IsSuccess, value);
        return this;
    }
    
    public ECO_MLPriceDeterLogDtl setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    public ECO_MLPriceDeterLogDtl setMaterialTypeID(Long value) throws Throwable {
        valueByColumnName(MaterialTypeID, value);
        return this;
    }
    
    public ECO_MLPriceDeterLogDtl setNotes(String value) throws Throwable {
        valueByColumnName(Notes, value);
        return this;
    }
    
    /**
     * Read through value_Long as a boxed Long; primaryID relies on this value as the row's
     * identity.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public ECO_MLPriceDeterLogDtl setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    public ECO_MLPriceDeterLogDtl setSaleOrderItemNumber(int value) throws Throwable {
        valueByColumnName(SaleOrderItemNumber, value);
        return this;
    }
    
    public ECO_MLPriceDeterLogDtl setSaleOrderSOID(Long value) throws Throwable {
        valueByColumnName(SaleOrderSOID, value);
        return this;
    }
    
    public ECO_MLPriceDeterLogDtl setValuationClassID(Long value) throws Throwable {
        valueByColumnName(ValuationClassID, value);
        return this;
    }
    
    public ECO_MLPriceDeterLogDtl setWBSElementID(Long value) throws Throwable {
        valueByColumnName(WBSElementID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static List<ECO_MLPriceDeterLogDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_MLPriceDeterLogDtl> clz, final Map<Long, ECO_MLPriceDeterLogDtl> map) throws Throwable {
        List<ECO_MLPriceDeterLogDtl> result = null;

        // The table is looked up in the parent bill's document under the caller's tableKey, not
        // under the class constant.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            // A table that is present, even with zero rows, is wrapped whole in an EntityArrayList
            // that receives the entity class and the caller's map. An absent table falls back to
            // EntityUtil.newSmallArrayList().
            result = new EntityArrayList<ECO_MLPriceDeterLogDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static ECO_MLPriceDeterLogDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_MLPriceDeterLogDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // Returns null when the table is absent or has no rows. It also returns null when
        // fastFilter on the system OID column gives null or an empty index array.
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first matching row is wrapped. If fastFilter returned {3, 7}, the entity
            // points at row 3 and row 7 is ignored.
            result = new ECO_MLPriceDeterLogDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
