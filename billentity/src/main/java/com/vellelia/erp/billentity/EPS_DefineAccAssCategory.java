/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EPS_DefineAccAssCategory(EPS_DefineAccAssCategory)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPS_DefineAccAssCategory extends AbstractTableEntity {
    /**
     * Table key that the constructor assigns as tableKey and that the loader queries.
     */
    public static final String EPS_DefineAccAssCategory = "EPS_DefineAccAssCategory";
    protected EPS_DefineAccAssCategory() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data, with oid as its identity. This is the only public constructor,
     * and it does not set billEntity.
     */
    public EPS_DefineAccAssCategory(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPS_DefineAccAssCategory;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns a null bill key, so rows of this table report no owning bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String OID = "OID";
    /**
     * OrderType has no getter. It is present so the loader can add a condition on it and the key
     * map can resolve it.
     */
    public static final String OrderType = "OrderType";
    public static final String PlantAccoAssiCategoryID = "PlantAccoAssiCategoryID";
    public static final String PurchaseReqBillTypeID = "PurchaseReqBillTypeID";
    /**
     * Each listed key maps to the identical column name; unknown keys give null from
     * getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OrderType", OrderType);
        key2ColumnNames.put("PlantAccoAssiCategoryID", PlantAccoAssiCategoryID);
        key2ColumnNames.put("PurchaseReqBillTypeID", PurchaseReqBillTypeID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Both ID getters read Long values from the bound row. The class offers no setters, so rows
     * can only be read through it.
     */
    public Long getPlantAccoAssiCategoryID() throws Throwable {
        return value_Long(PlantAccoAssiCategoryID);
    }
    
    public Long getPurchaseReqBillTypeID() throws Throwable {
        return value_Long(PurchaseReqBillTypeID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call returns a new loader, so conditions added for one query are not shared with
     * another.
     */
    public static EPS_DefineAccAssCategory_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPS_DefineAccAssCategory_Loader(context);
    }
}
