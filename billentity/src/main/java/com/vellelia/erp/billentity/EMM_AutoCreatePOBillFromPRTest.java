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
 * EMM_AutoCreatePOBillFromPRTest(EMM_AutoCreatePOBillFromPRTest)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_AutoCreatePOBillFromPRTest extends AbstractTableEntity {
    /**
     * Table key that the four-argument constructor uses as the default tableKey.
     */
    public static final String EMM_AutoCreatePOBillFromPRTest = "EMM_AutoCreatePOBillFromPRTest";
    protected EMM_AutoCreatePOBillFromPRTest() {
        super();
    }
    
    /**
     * Bill-bound form: stores billEntity so getBillEntity returns it and takes tableKey from the
     * caller, as getTableEntitie does.
     */
    public EMM_AutoCreatePOBillFromPRTest(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form: tableKey is fixed to EMM_AutoCreatePOBillFromPRTest and billEntity is not
     * assigned here.
     */
    public EMM_AutoCreatePOBillFromPRTest(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_AutoCreatePOBillFromPRTest;
    }
    
    /**
     * Returns the billEntity field, which only the six-argument constructor sets in this class.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Ties this table to the MM_AutoCreatePOBillFromPR bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return MM_AutoCreatePOBillFromPR.MM_AutoCreatePOBillFromPR;
    }
    
    public static final String ContractItem = "ContractItem";
    public static final String ContractSOID = "ContractSOID";
    public static final String DocumentTypeID = "DocumentTypeID";
    public static final String FieldKey = "FieldKey";
    public static final String InfoText = "InfoText";
    public static final String ItemQuantity = "ItemQuantity";
    public static final String OID = "OID";
    public static final String PRQuantity = "PRQuantity";
    public static final String PurOrganizationID = "PurOrganizationID";
    public static final String PurchaseOrderDocNo = "PurchaseOrderDocNo";
    public static final String PurchaseOrderNumber = "PurchaseOrderNumber";
    public static final String PurchaseRequisition = "PurchaseRequisition";
    public static final String PurchaseRequisitionItem = "PurchaseRequisitionItem";
    public static final String PurchasingGroupID = "PurchasingGroupID";
    public static final String PurchasingOrganizationID = "PurchasingOrganizationID";
    public static final String SrcPurchaseOrderSOID = "SrcPurchaseOrderSOID";
    public static final String Status = "Status";
    public static final String TargetPurchaseOrderSOID = "TargetPurchaseOrderSOID";
    public static final String TestStatus = "TestStatus";
    public static final String VendorID = "VendorID";
    /**
     * Twenty keys, each mapping to the column constant with the same text, so lookups return the
     * key itself for listed names and null for others.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ContractItem", ContractItem);
        key2ColumnNames.put("ContractSOID", ContractSOID);
        key2ColumnNames.put("DocumentTypeID", DocumentTypeID);
        key2ColumnNames.put("FieldKey", FieldKey);
        key2ColumnNames.put("InfoText", InfoText);
        key2ColumnNames.put("ItemQuantity", ItemQuantity);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PRQuantity", PRQuantity);
        key2ColumnNames.put("PurOrganizationID", PurOrganizationID);
        key2ColumnNames.put("PurchaseOrderDocNo", PurchaseOrderDocNo);
        key2ColumnNames.put("PurchaseOrderNumber", PurchaseOrderNumber);
        key2ColumnNames.put("PurchaseRequisition", PurchaseRequisition);
        key2ColumnNames.put("PurchaseRequisitionItem", PurchaseRequisitionItem);
        key2ColumnNames.put("PurchasingGroupID", PurchasingGroupID);
        key2ColumnNames.put("PurchasingOrganizationID", PurchasingOrganizationID);
        key2ColumnNames.put("SrcPurchaseOrderSOID", SrcPurchaseOrderSOID);
        key2ColumnNames.put("Status", Status);
        key2ColumnNames.put("TargetPurchaseOrderSOID", TargetPurchaseOrderSOID);
        key2ColumnNames.put("TestStatus", TestStatus);
        key2ColumnNames.put("VendorID", VendorID);
    }

    /**
     * Case-sensitive HashMap lookup: "VendorID" gives "VendorID" while "vendorid" gives null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Setters here write one column through valueByColumnName and return this, so a row is filled
     * in a chain such as setVendorID(v).setStatus(s).setTestStatus(t).
     */
    public EMM_AutoCreatePOBillFromPRTest setContractItem(String value) throws Throwable {
        valueByColumnName(ContractItem, value);
        return this;
    }
    
    /**
     * Long setters accept null and pass it on to valueByColumnName.
     */
    public EMM_AutoCreatePOBillFromPRTest setContractSOID(Long value) throws Throwable {
        valueByColumnName(ContractSOID, value);
        return this;
    }
    
    public EMM_AutoCreatePOBillFromPRTest setDocumentTypeID(Long value) throws Throwable {
        valueByColumnName(DocumentTypeID, value);
        return this;
    }
    
    public EMM_AutoCreatePOBillFromPRTest setFieldKey(String value) throws Throwable {
        valueByColumnName(FieldKey, value);
        return this;
    }
    
    /**
     * Takes a primitive int, so this setter cannot pass null.
     */
    public EMM_AutoCreatePOBillFromPRTest setInfoText(int value) throws Throwable {
        valueByColumnName(InfoText, value);
        return this;
    }
    
    /**
     * ItemQuantity and PRQuantity are both written as ints through the same helper.
     */
    public EMM_AutoCreatePOBillFromPRTest setItemQuantity(int value) throws Throwable {
        valueByColumnName(ItemQuantity, value);
        return this;
    }
    
    /**
     * Reads the OID column as a Long; this is the only getter in the class, and primaryID relies
     * on it.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EMM_AutoCreatePOBillFromPRTest setPRQuantity(int value) throws Throwable {
        valueByColumnName(PRQuantity, value);
        return this;
    }
    
    /**
     * PurOrganizationID and PurchasingOrganizationID are two separate columns, each with its own
     * setter.
     */
    public EMM_AutoCreatePOBillFromPRTest setPurOrganizationID(Long value) throws Throwable {
        valueByColumnName(PurOrganizationID, value);
        return this;
    }
    
    /**
     * PurchaseOrderDocNo and PurchaseOrderNumber are both String columns, written independently.
     */
    public EMM_AutoCreatePOBillFromPRTest setPurchaseOrderDocNo(String value) throws Throwable {
        valueByColumnName(PurchaseOrderDocNo, value);
        return this;
    }
    
    public EMM_AutoCreatePOBillFromPRTest setPurchaseOrderNumber(String value) throws Throwable {
        valueByColumnName(PurchaseOrderNumber, value);
        return this;
    }
    
    /**
     * PurchaseRequisition and PurchaseRequisitionItem are String columns set one by one.
     */
    public EMM_AutoCreatePOBillFromPRTest setPurchaseRequisition(String value) throws Throwable {
        valueByColumnName(PurchaseRequisition, value);
        return this;
    }
    
    public EMM_AutoCreatePOBillFromPRTest setPurchaseRequisitionItem(String value) throws Throwable {
        valueByColumnName(PurchaseRequisitionItem, value);
        return this;
    }
    
    public EMM_AutoCreatePOBillFromPRTest setPurchasingGroupID(Long value) throws Throwable {
        valueByColumnName(PurchasingGroupID, value);
        return this;
    }
    
    public EMM_AutoCreatePOBillFromPRTest setPurchasingOrganizationID(Long value) throws Throwable {
        valueByColumnName(PurchasingOrganizationID, value);
        return this;
    }
    
    /**
     * SrcPurchaseOrderSOID and TargetPurchaseOrderSOID are separate Long columns with separate
     * setters.
     */
    public EMM_AutoCreatePOBillFromPRTest setSrcPurchaseOrderSOID(Long value) throws Throwable {
        valueByColumnName(SrcPurchaseOrderSOID, value);
        return this;
    }
    
    /**
     * Status and TestStatus are separate int columns, each written by its own setter.
     */
    public EMM_AutoCreatePOBillFromPRTest setStatus(int value) throws Throwable {
        valueByColumnName(Status, value);
        return this;
    }
    
    public EMM_AutoCreatePOBillFromPRTest setTargetPurchaseOrderSOID(Long value) throws Throwable {
        valueByColumnName(TargetPurchaseOrderSOID, value);
        return this;
    }
    
    public EMM_AutoCreatePOBillFromPRTest setTestStatus(int value) throws Throwable {
        valueByColumnName(TestStatus, value);
        return this;
    }
    
    public EMM_AutoCreatePOBillFromPRTest setVendorID(Long value) throws Throwable {
        valueByColumnName(VendorID, value);
        return this;
    }
    
    /**
     * The primary ID is the OID column value of the wrapped row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a list over the tableKey rows in the parent's document. When that table is absent, a
     * fresh small list is returned and clz and map go unused.
     */
    public static List<EMM_AutoCreatePOBillFromPRTest> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_AutoCreatePOBillFromPRTest> clz, final Map<Long, EMM_AutoCreatePOBillFromPRTest> map) throws Throwable {
        List<EMM_AutoCreatePOBillFromPRTest> result = null;

        // Reading by the given key lets this class wrap a table stored under a key other than its
        // own constant.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EMM_AutoCreatePOBillFromPRTest>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row whose OID equals oid; returns null when the table is missing, empty, or has no
     * match.
     */
    public static EMM_AutoCreatePOBillFromPRTest getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_AutoCreatePOBillFromPRTest result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the indexes of matching rows; for {2, 5}, only row 2 is wrapped.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // The entity keeps the oid argument as given and is bound to parent and the caller's
            // tableKey.
            result = new EMM_AutoCreatePOBillFromPRTest(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
