/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityArrayList;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EMM_PurchaseRequisitionHead(EMM_PurchaseRequisitionHead)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_PurchaseRequisitionHead extends AbstractTableEntity {
    /**
     * This table key becomes tableKey in the standalone constructor and names the table for static
     * lookups.
     */
    public static final String EMM_PurchaseRequisitionHead = "EMM_PurchaseRequisitionHead";
    protected EMM_PurchaseRequisitionHead() {
        super();
    }
    
    /**
     * This constructor is used for rows that live inside a bill document. It records the owning
     * bill entity and the table key the caller gives, which can differ from the default table
     * name.
     */
    public EMM_PurchaseRequisitionHead(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * This constructor is used for standalone loads. It sets only the default table key and does
     * not assign billEntity here.
     */
    public EMM_PurchaseRequisitionHead(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_PurchaseRequisitionHead;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // This returns whatever billEntity holds. Only the bill-bound constructor in this class
        // assigns it.
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // The owning bill for this table is MM_PurchaseRequisition, unlike tables whose bill key
        // is null.
        return MM_PurchaseRequisition.MM_PurchaseRequisition;
    }
    
    public static final String ClientID = "ClientID";
    public static final String CreateTime = "CreateTime";
    public static final String Creator = "Creator";
    public static final String DocumentDate = "DocumentDate";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String DocumentTypeID = "DocumentTypeID";
    public static final String IsDeleted = "IsDeleted";
    public static final String IsManuallyCreated = "IsManuallyCreated";
    public static final String IsSubContractOrder = "IsSubContractOrder";
    public static final String Modifier = "Modifier";
    public static final String ModifyTime = "ModifyTime";
    public static final String OID = "OID";
    public static final String Selected_NODB = "Selected_NODB";
    /**
     * Every key maps to an identical column name. Keys not listed here make getColumnNameByKey
     * return null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ClientID", ClientID);
        key2ColumnNames.put("CreateTime", CreateTime);
        key2ColumnNames.put("Creator", Creator);
        key2ColumnNames.put("DocumentDate", DocumentDate);
        key2ColumnNames.put("DocumentNumber", DocumentNumber);
        key2ColumnNames.put("DocumentTypeID", DocumentTypeID);
        key2ColumnNames.put("IsDeleted", IsDeleted);
        key2ColumnNames.put("IsManuallyCreated", IsManuallyCreated);
        key2ColumnNames.put("IsSubContractOrder", IsSubContractOrder);
        key2ColumnNames.put("Modifier", Modifier);
        key2ColumnNames.put("ModifyTime", ModifyTime);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Selected_NODB", Selected_NODB);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // This is a plain map lookup, so an unknown key gives null rather than an exception.
        return key2ColumnNames.get(columnName);
    }
    
    public EMM_PurchaseRequisitionHead setClientID(Long value) throws Throwable {
        valueByColumnName(ClientID, value);
        return this;
    }
    
    public Timestamp getCreateTime() throws Throwable {
        return value_Timestamp(CreateTime);
    }
    
    public EMM_PurchaseRequisitionHead setCreateTime(Timestamp value) throws Throwable {
        valueByColumnName(CreateTime, value);
        return this;
    }
    
    public EMM_PurchaseRequisitionHead setCreator(Long value) throws Throwable {
        valueByColumnName(Creator, value);
        return this;
    }
    
    /**
     * DocumentDate is stored and returned as a Long, not as a Timestamp like CreateTime and
     * ModifyTime.
     */
    public Long getDocumentDate() throws Throwable {
        return value_Long(DocumentDate);
    }
    
    public EMM_PurchaseRequisitionHead setDocumentDate(Long value) throws Throwable {
        valueByColumnName(DocumentDate, value);
        return this;
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public EMM_PurchaseRequisitionHead setDocumentNumber(String value) throws Throwable {
        valueByColumnName(DocumentNumber, value);
        return this;
    }
    
    public Long getDocumentTypeID() throws Throwable {
        return value_Long(DocumentTypeID);
    }
    
    public EMM_PurchaseRequisitionHead setDocumentTypeID(Long value) throws Throwable {
        valueByColumnName(DocumentTypeID, value);
        return this;
    }
    
    /**
     * IsDeleted can be read but has no setter here. Like the other flag columns it is an int.
     */
    public int getIsDeleted() throws Throwable {
        return value_Int(IsDeleted);
    }
    
    public int getIsManuallyCreated() throws Throwable {
        return value_Int(IsManuallyCreated);
    }
    
    /**
     * The setters write through valueByColumnName with the column constant and return this, so
     * updates can be chained.
     */
    public EMM_PurchaseRequisitionHead setIsManuallyCreated(int value) throws Throwable {
        valueByColumnName(IsManuallyCreated, value);
        return this;
    }
    
    public EMM_PurchaseRequisitionHead setIsSubContractOrder(int value) throws Throwable {
        valueByColumnName(IsSubContractOrder, value);
        return this;
    }
    
    public EMM_PurchaseRequisitionHead setModifier(Long value) throws Throwable {
        valueByColumnName(Modifier, value);
        return this;
    }
    
    public Timestamp getModifyTime() throws Throwable {
        return value_Timestamp(ModifyTime);
    }
    
    public EMM_PurchaseRequisitionHead setModifyTime(Timestamp value) throws Throwable {
        valueByColumnName(ModifyTime, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Selected_NODB is read and written as an int, the same way as the other flag columns.
     */
    public int getSelected_NODB() throws Throwable {
        return value_Int(Selected_NODB);
    }
    
    public EMM_PurchaseRequisitionHead setSelected_NODB(int value) throws Throwable {
        valueByColumnName(Selected_NODB, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary ID is just the OID column value of this row.
        return getOID();
    }
    
    
    public static EMM_PurchaseRequisitionHead load(RichDocumentContext context, Long primaryValue) throws Throwable {
        // This looks up the table by key and primary value. Both a null and an empty result lead
        // to the not-found error helper. The entity is then built from row 0.
        DataTable data = EntityContext.findTableEntityData(context, EMM_PurchaseRequisitionHead, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EMM_PurchaseRequisitionHead.class, primaryValue);
        }
        return new EMM_PurchaseRequisitionHead(context, data, primaryValue, 0);
    }

    /**
     * The bill document table is fetched by tableKey, and parent must not be null because
     * parent.document is dereferenced. If the table exists, even with no rows, the result is an
     * EntityArrayList bound to parent, tableKey, clz and map. Otherwise it is a fresh small list
     * from EntityUtil.
     */
    public static List<EMM_PurchaseRequisitionHead> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_PurchaseRequisitionHead> clz, final Map<Long, EMM_PurchaseRequisitionHead> map) throws Throwable {
        List<EMM_PurchaseRequisitionHead> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EMM_PurchaseRequisitionHead>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static EMM_PurchaseRequisitionHead getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_PurchaseRequisitionHead result = null;

        // This returns null when the table is missing or has no rows.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the row indexes whose OID equals oid. A null or empty array means
            // no match, and the method returns null.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first matching row is used. With matches at rows 4 and 7, the entity points
            // at row 4.
            result = new EMM_PurchaseRequisitionHead(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
