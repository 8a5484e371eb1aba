/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EPM_MoveType4Reservation(EPM_MoveType4Reservation)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPM_MoveType4Reservation extends AbstractTableEntity {
    public static final String EPM_MoveType4Reservation = "EPM_MoveType4Reservation";
    protected EPM_MoveType4Reservation() {
        super();
    }
    
    public EPM_MoveType4Reservation(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPM_MoveType4Reservation;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String ByProductMoveTypeID = "ByProductMoveTypeID";
    public static final String ByProductOffMoveTypeID = "ByProductOffMoveTypeID";
    public static final String Deliver = "Deliver";
    public static final String DeliveryMoveTypeID = "DeliveryMoveTypeID";
    public static final String DeliveryOffMoveTypeID = "DeliveryOffMoveTypeID";
    public static final String ExtByProductMoveTypeID = "ExtByProductMoveTypeID";
    public static final String ExtByProductOffMoveTypeID = "ExtByProductOffMoveTypeID";
    public static final String ExtProcessMoveTypeID = "ExtProcessMoveTypeID";
    public static final String ExtProcessOffMoveTypeID = "ExtProcessOffMoveTypeID";
    public static final String OID = "OID";
    public static final String Package = "Package";
    public static final String Packages = "Packages";
    public static final String ReceiptMoveTypeID = "ReceiptMoveTypeID";
    public static final String ReceiptOffMoveTypeID = "ReceiptOffMoveTypeID";
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ByProductMoveTypeID", ByProductMoveTypeID);
        key2ColumnNames.put("ByProductOffMoveTypeID", ByProductOffMoveTypeID);
        key2ColumnNames.put("Deliver", Deliver);
        key2ColumnNames.put("DeliveryMoveTypeID", DeliveryMoveTypeID);
        key2ColumnNames.put("DeliveryOffMoveTypeID", DeliveryOffMoveTypeID);
        key2ColumnNames.put("ExtByProductMoveTypeID", ExtByProductMoveTypeID);
        key2ColumnNames.put("ExtByProductOffMoveTypeID", ExtByProductOffMoveTypeID);
        key2ColumnNames.put("ExtProcessMoveTypeID", ExtProcessMoveTypeID);
        key2ColumnNames.put("ExtProcessOffMoveTypeID", ExtProcessOffMoveTypeID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Package", Package);
        key2ColumnNames.put("Packages", Packages);
        key2ColumnNames.put("ReceiptMoveTypeID", ReceiptMoveTypeID);
        key2ColumnNames.put("ReceiptOffMoveTypeID", ReceiptOffMoveTypeID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getByProductMoveTypeID() throws Throwable {
        return value_Long(ByProductMoveTypeID);
    }
    
    public Long getByProductOffMoveTypeID() throws Throwable {
        return value_Long(ByProductOffMoveTypeID);
    }
    
    public Long getDeliver() throws Throwable {
        return value_Long(Deliver);
    }
    
    public Long getDeliveryMoveTypeID() throws Throwable {
        return value_Long(DeliveryMoveTypeID);
    }
    
    public Long getDeliveryOffMoveTypeID() throws Throwable {
        return value_Long(DeliveryOffMoveTypeID);
    }
    
    public Long getExtByProductMoveTypeID() throws Throwable {
        return value_Long(ExtByProductMoveTypeID);
    }
    
    public Long getExtByProductOffMoveTypeID() throws Throwable {
        return value_Long(ExtByProductOffMoveTypeID);
    }
    
    public Long getExtProcessMoveTypeID() throws Throwable {
        return value_Long(ExtProcessMoveTypeID);
    }
    
    public Long getExtProcessOffMoveTypeID() throws Throwable {
        return value_Long(ExtProcessOffMoveTypeID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getReceiptMoveTypeID() throws Throwable {
        return value_Long(ReceiptMoveTypeID);
    }
    
    public Long getReceiptOffMoveTypeID() throws Throwable {
        return value_Long(ReceiptOffMoveTypeID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static EPM_MoveType4Reservation_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPM_MoveType4Reservation_Loader(context);
    }
}
