/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EMM_PurchaseOrderHistoryPrice_Rpt(EMM_PurchaseOrderHistoryPrice_Rpt)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_PurchaseOrderHistoryPrice_Rpt extends AbstractTableEntity {
    /**
     * Table key, assigned as tableKey by the data constructor.
     */
    public static final String EMM_PurchaseOrderHistoryPrice_Rpt = "EMM_PurchaseOrderHistoryPrice_Rpt";
    /**
     * The no-argument form leaves data, row and table key unset.
     */
    protected EMM_PurchaseOrderHistoryPrice_Rpt() {
        super();
    }
    
    /**
     * The only constructor that takes data. It assigns no bill entity, so getBillEntity returns
     * the inherited field as it is.
     */
    public EMM_PurchaseOrderHistoryPrice_Rpt(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_PurchaseOrderHistoryPrice_Rpt;
    }
    
    /**
     * Returns the inherited billEntity field, which no code in this class assigns.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so this table reports no bill key, unlike the head and partner tables, which
     * name their bills.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String CurrencyID = "CurrencyID";
    public static final String Deviation = "Deviation";
    public static final String DocumentDate = "DocumentDate";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String InfoRecordType = "InfoRecordType";
    public static final String ItemIndex = "ItemIndex";
    public static final String LocalNetMoney = "LocalNetMoney";
    public static final String MaterialID = "MaterialID";
    public static final String OID = "OID";
    public static final String ParentIndex = "ParentIndex";
    public static final String PlantID = "PlantID";
    public static final String PoSequence = "PoSequence";
    public static final String Price = "Price";
    public static final String PriceQuantity = "PriceQuantity";
    public static final String PriceUnitID = "PriceUnitID";
    public static final String PurchaseInfoRecordID = "PurchaseInfoRecordID";
    public static final String PurchasingOrganizationID = "PurchasingOrganizationID";
    public static final String Sequence = "Sequence";
    public static final String SrcPurchaseOrderOID = "SrcPurchaseOrderOID";
    public static final String SrcPurchaseOrderSOID = "SrcPurchaseOrderSOID";
    public static final String Tree = "Tree";
    public static final String VendorID = "VendorID";
    /**
     * Holds 22 field keys, each mapped to an identical column name, and is filled once in the
     * static block. getColumnNameByKey reads it, and any key not listed gives null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("Deviation", Deviation);
        key2ColumnNames.put("DocumentDate", DocumentDate);
        key2ColumnNames.put("DocumentNumber", DocumentNumber);
        key2ColumnNames.put("InfoRecordType", InfoRecordType);
        key2ColumnNames.put("ItemIndex", ItemIndex);
        key2ColumnNames.put("LocalNetMoney", LocalNetMoney);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ParentIndex", ParentIndex);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("PoSequence", PoSequence);
        key2ColumnNames.put("Price", Price);
        key2ColumnNames.put("PriceQuantity", PriceQuantity);
        key2ColumnNames.put("PriceUnitID", PriceUnitID);
        key2ColumnNames.put("PurchaseInfoRecordID", PurchaseInfoRecordID);
        key2ColumnNames.put("PurchasingOrganizationID", PurchasingOrganizationID);
        key2ColumnNames.put("Sequence", Sequence);
        key2ColumnNames.put("SrcPurchaseOrderOID", SrcPurchaseOrderOID);
        key2ColumnNames.put("SrcPurchaseOrderSOID", SrcPurchaseOrderSOID);
        key2ColumnNames.put("Tree", Tree);
        key2ColumnNames.put("VendorID", VendorID);
    }

    /**
     * Base-class hook; the parameter is a field key despite its name.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads OID from the current row; primaryID uses it as this row's primary key.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
}
