/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * ESD_DeliveryDocumentType(ESD_DeliveryDocumentType)数据库表<br>
 * 
 * @author 示例团队
 */
public class ESD_DeliveryDocumentType extends AbstractTableEntity {
    /**
     * Table key used by the static load, the loader and the row constructor.
     */
    public static final String ESD_DeliveryDocumentType = "ESD_DeliveryDocumentType";
    protected ESD_DeliveryDocumentType() {
        super();
    }
    
    /**
     * Binds a standalone row; billEntity is not set, and this class has no constructor taking a
     * parent bill.
     */
    public ESD_DeliveryDocumentType(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ESD_DeliveryDocumentType;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so no owning bill is named for this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String ConfirmRule = "ConfirmRule";
    public static final String DefaultSaleDocumentTypeID = "DefaultSaleDocumentTypeID";
    public static final String OID = "OID";
    public static final String OrderRequired = "OrderRequired";
    /**
     * Four identity entries; getColumnNameByKey resolves only these keys.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ConfirmRule", ConfirmRule);
        key2ColumnNames.put("DefaultSaleDocumentTypeID", DefaultSaleDocumentTypeID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OrderRequired", OrderRequired);
    }

    /**
     * Null for any key not put in the static block above.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Read as int, while OrderRequired below is read as a String.
     */
    public int getConfirmRule() throws Throwable {
        return value_Int(ConfirmRule);
    }
    
    public Long getDefaultSaleDocumentTypeID() throws Throwable {
        return value_Long(DefaultSaleDocumentTypeID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getOrderRequired() throws Throwable {
        return value_String(OrderRequired);
    }
    
    /**
     * The row's identity is its OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static ESD_DeliveryDocumentType_Loader loader(RichDocumentContext context) throws Throwable {
        return new ESD_DeliveryDocumentType_Loader(context);
    }
    
    /**
     * Looks up one row by primary value; a null or empty result goes to
     * throwTableEntityNotNullError with the key, otherwise row 0 is bound and primaryValue serves
     * as the OID without reading the OID column.
     */
    public static ESD_DeliveryDocumentType load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, ESD_DeliveryDocumentType, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(ESD_DeliveryDocumentType.class, primaryValue);
        }
        return new ESD_DeliveryDocumentType(context, data, primaryValue, 0);
    }

}
