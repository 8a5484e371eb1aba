/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.sql.Timestamp;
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
 * ECO_SettleMentHead(ECO_SettleMentHead)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_SettleMentHead extends AbstractTableEntity {
    /**
     * Table key. The four-argument constructor uses it as tableKey.
     */
    public static final String ECO_SettleMentHead = "ECO_SettleMentHead";
    protected ECO_SettleMentHead() {
        super();
    }
    
    /**
     * Builds a row entity with a parent bill entity and a caller-chosen table key. getTableEntitie
     * uses this form for rows in the parent's document.
     */
    public ECO_SettleMentHead(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Builds a standalone row entity. No bill entity is assigned here, and the table key is fixed
     * to ECO_SettleMentHead.
     */
    public ECO_SettleMentHead(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_SettleMentHead;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // Returns the inherited billEntity field. Only the six-argument constructor assigns it.
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns CO_SettleMent as the bill key, the same value ECO_SettleMentDtl returns.
        return CO_SettleMent.CO_SettleMent;
    }
    
    public static final String ClientID = "ClientID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String CreateTime = "CreateTime";
    public static final String Creator = "Creator";
    public static final String DynCostObjectID = "DynCostObjectID";
    public static final String DynOrderID = "DynOrderID";
    public static final String HeadControllingAreaID = "HeadControllingAreaID";
    public static final String Modifier = "Modifier";
    public static final String ModifyTime = "ModifyTime";
    public static final String OID = "OID";
    public static final String ObjectType = "ObjectType";
    public static final String OrderCategory = "OrderCategory";
    public static final String OrderID = "OrderID";
    public static final String ProjectID = "ProjectID";
    public static final String SettleMentFileID = "SettleMentFileID";
    public static final String SettlementProfileID = "SettlementProfileID";
    public static final String WBSID = "WBSID";
    /**
     * Maps all 18 column keys to themselves. getColumnNameByKey returns null for any key not
     * listed.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ClientID", ClientID);
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("ControllingAreaID", ControllingAreaID);
        key2ColumnNames.put("CreateTime", CreateTime);
        key2ColumnNames.put("Creator", Creator);
        key2ColumnNames.put("DynCostObjectID", DynCostObjectID);
        key2ColumnNames.put("DynOrderID", DynOrderID);
        key2ColumnNames.put("HeadControllingAreaID", HeadControllingAreaID);
        key2ColumnNames.put("Modifier", Modifier);
        key2ColumnNames.put("ModifyTime", ModifyTime);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ObjectType", ObjectType);
        key2ColumnNames.put("OrderCategory", OrderCategory);
        key2ColumnNames.put("OrderID", OrderID);
        key2ColumnNames.put("ProjectID", ProjectID);
        key2ColumnNames.put("SettleMentFileID", SettleMentFileID);
        key2ColumnNames.put("SettlementProfileID", SettlementProfileID);
        key2ColumnNames.put("WBSID", WBSID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Setters write through valueByColumnName and return this, so a header row can be filled in
     * one chain, for example setClientID(c).setCompanyCodeID(k).setOrderID(o).
     */
    public ECO_SettleMentHead setClientID(Long value) throws Throwable {
        valueByColumnName(ClientID, value);
        return this;
    }
    
    public ECO_SettleMentHead setCompanyCodeID(Long value) throws Throwable {
        valueByColumnName(CompanyCodeID, value);
        return this;
    }
    
    public ECO_SettleMentHead setControllingAreaID(Long value) throws Throwable {
        valueByColumnName(ControllingAreaID, value);
        return this;
    }
    
    /**
     * Takes a java.sql.Timestamp. ModifyTime uses the same type.
     */
    public ECO_SettleMentHead setCreateTime(Timestamp value) throws Throwable {
        valueByColumnName(CreateTime, value);
        return this;
    }
    
    public ECO_SettleMentHead setCreator(Long value) throws Throwable {
        valueByColumnName(Creator, value);
        return this;
    }
    
    public ECO_SettleMentHead setDynCostObjectID(Long value) throws Throwable {
        valueByColumnName(DynCostObjectID, value);
        return this;
    }
    
    public ECO_SettleMentHead setDynOrderID(Long value) throws Throwable {
        valueByColumnName(DynOrderID, value);
        return this;
    }
    
    /**
     * HeadControllingAreaID has both a getter and a setter. ControllingAreaID has only a setter
     * here.
     */
    public Long getHeadControllingAreaID() throws Throwable {
        return value_Long(HeadControllingAreaID);
    }
    
    public ECO_SettleMentHead setHeadControllingAreaID(Long value) throws Throwable {
        valueByColumnName(HeadControllingAreaID, value);
        return this;
    }
    
    public ECO_SettleMentHead setModifier(Long value) throws Throwable {
        valueByColumnName(Modifier, value);
        return this;
    }
    
    public ECO_SettleMentHead setModifyTime(Timestamp value) throws Throwable {
        valueByColumnName(ModifyTime, value);
        return this;
    }
    
    /**
     * Reads the OID column as a Long. primaryID returns this value.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public ECO_SettleMentHead setObjectType(String value) throws Throwable {
        valueByColumnName(ObjectType, value);
        return this;
    }
    
    public ECO_SettleMentHead setOrderCategory(String value) throws Throwable {
        valueByColumnName(OrderCategory, value);
        return this;
    }
    
    public ECO_SettleMentHead setOrderID(Long value) throws Throwable {
        valueByColumnName(OrderID, value);
        return this;
    }
    
    public ECO_SettleMentHead setProjectID(Long value) throws Throwable {
        valueByColumnName(ProjectID, value);
        return this;
    }
    
    /**
     * Reads SettleMentFileID as a Long. Both read and write are offered for this column.
     */
    public Long getSettleMentFileID() throws Throwable {
        return value_Long(SettleMentFileID);
    }
    
    public ECO_SettleMentHead setSettleMentFileID(Long value) throws Throwable {
        valueByColumnName(SettleMentFileID, value);
        return this;
    }
    
    public ECO_SettleMentHead setSettlementProfileID(Long value) throws Throwable {
        valueByColumnName(SettlementProfileID, value);
        return this;
    }
    
    public ECO_SettleMentHead setWBSID(Long value) throws Throwable {
        valueByColumnName(WBSID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary ID is the OID column value.
        return getOID();
    }
    
    public static ECO_SettleMentHead_Loader loader(RichDocumentContext context) throws Throwable {
        // Returns a new ECO_SettleMentHead_Loader on each call.
        return new ECO_SettleMentHead_Loader(context);
    }
    /**
     * Returns an entity list for the parent document's table under tableKey. parent must not be
     * null, because parent.document is read.
     */
    public static List<ECO_SettleMentHead> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_SettleMentHead> clz, final Map<Long, ECO_SettleMentHead> map) throws Throwable {
        List<ECO_SettleMentHead> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            // When the table is present, the list is an EntityArrayList built from the context,
            // parent, key, class and map. clz and map are used only here.
            result = new EntityArrayList<ECO_SettleMentHead>(context, parent, tableKey, clz, map);
        } else {
            // A missing table gives an empty list from EntityUtil.newSmallArrayList rather than
            // null.
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds one row by OID in the parent's document table. The result is null when the table is
     * absent, has no rows, or has no matching OID.
     */
    public static ECO_SettleMentHead getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_SettleMentHead result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indexes of matching rows. Only the first is used, so a result
            // of {2, 5} builds the entity at row 2.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // The entity keeps the parent bill entity and the caller's table key, not the fixed
            // ECO_SettleMentHead key.
            result = new ECO_SettleMentHead(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
