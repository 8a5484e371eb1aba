/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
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
 * ESD_ShipmentAccountAssign(ESD_ShipmentAccountAssign)数据库表<br>
 * 
 * @author 示例团队
 */
public class ESD_ShipmentAccountAssign extends AbstractTableEntity {
    /**
     * Default table key; the four-argument constructor uses it, while the six-argument one takes
     * the key from its caller.
     */
    public static final String ESD_ShipmentAccountAssign = "ESD_ShipmentAccountAssign";
    protected ESD_ShipmentAccountAssign() {
        super();
    }
    
    /**
     * Binds a row of a parent bill's table: it stores the owning bill entity and uses the caller's
     * tableKey, which may differ from the default constant.
     */
    public ESD_ShipmentAccountAssign(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone binding with the default table key; billEntity is not set here.
     */
    public ESD_ShipmentAccountAssign(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ESD_ShipmentAccountAssign;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Links this table to the bill key constant held by SD_ShipmentCost.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return SD_ShipmentCost.SD_ShipmentCost;
    }
    
    public static final String BusinessAreaID = "BusinessAreaID";
    public static final String CostCenterID = "CostCenterID";
    public static final String GLAccountID = "GLAccountID";
    public static final String Money = "Money";
    public static final String OID = "OID";
    public static final String POID = "POID";
    public static final String ReferenceDocNo = "ReferenceDocNo";
    public static final String SA_ReferencedDocumentItem_NODB = "SA_ReferencedDocumentItem_NODB";
    public static final String ServiceConfirmationDtlOID = "ServiceConfirmationDtlOID";
    /**
     * Maps each of the nine keys to an identical column name; any other key resolves to null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BusinessAreaID", BusinessAreaID);
        key2ColumnNames.put("CostCenterID", CostCenterID);
        key2ColumnNames.put("GLAccountID", GLAccountID);
        key2ColumnNames.put("Money", Money);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("ReferenceDocNo", ReferenceDocNo);
        key2ColumnNames.put("SA_ReferencedDocumentItem_NODB", SA_ReferencedDocumentItem_NODB);
        key2ColumnNames.put("ServiceConfirmationDtlOID", ServiceConfirmationDtlOID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getBusinessAreaID() throws Throwable {
        return value_Long(BusinessAreaID);
    }
    
    public Long getCostCenterID() throws Throwable {
        return value_Long(CostCenterID);
    }
    
    public Long getGLAccountID() throws Throwable {
        return value_Long(GLAccountID);
    }
    
    /**
     * Reads Money as a BigDecimal, so amounts stay exact decimals.
     */
    public BigDecimal getMoney() throws Throwable {
        return value_BigDecimal(Money);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Setters write through valueByColumnName and return this, e.g.
     * row.setReferenceDocNo(n).setServiceConfirmationDtlOID(id).
     */
    public ESD_ShipmentAccountAssign setReferenceDocNo(String value) throws Throwable {
        valueByColumnName(ReferenceDocNo, value);
        return this;
    }
    
    public ESD_ShipmentAccountAssign setSA_ReferencedDocumentItem_NODB(String value) throws Throwable {
        valueByColumnName(SA_ReferencedDocumentItem_NODB, value);
        return this;
    }
    
    public ESD_ShipmentAccountAssign setServiceConfirmationDtlOID(Long value) throws Throwable {
        valueByColumnName(ServiceConfirmationDtlOID, value);
        return this;
    }
    
    /**
     * The primary ID is the OID column of the bound row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Builds the row list for tableKey in the parent's document: an EntityArrayList bound to the
     * parent, class and map when that table exists, otherwise a list from
     * EntityUtil.newSmallArrayList.
     */
    public static List<ESD_ShipmentAccountAssign> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ESD_ShipmentAccountAssign> clz, final Map<Long, ESD_ShipmentAccountAssign> map) throws Throwable {
        List<ESD_ShipmentAccountAssign> result = null;

        // The table is fetched here only to test whether the parent's document has it.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ESD_ShipmentAccountAssign>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row whose system OID equals oid in the parent's tableKey table and returns null
     * when the table is missing or empty or no row matches.
     */
    public static ESD_ShipmentAccountAssign getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ESD_ShipmentAccountAssign result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the matching row indexes; with matches at rows 4 and 7, the
            // entity is bound to row 4.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Uses the six-argument constructor, so the entity carries the parent bill and the
            // caller's table key.
            result = new ESD_ShipmentAccountAssign(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
