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
 * EPS_ProjectCommitmentDocumentHead(EPS_ProjectCommitmentDocumentHead)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPS_ProjectCommitmentDocumentHead extends AbstractTableEntity {
    /**
     * Table key constant; the four-argument constructor stores it as tableKey, so a row built that
     * way is filed under this name and not under a key chosen by the caller.
     */
    public static final String EPS_ProjectCommitmentDocumentHead = "EPS_ProjectCommitmentDocumentHead";
    /**
     * Protected no-argument constructor that only calls the superclass default, so outside code
     * cannot build a head row this way.
     */
    protected EPS_ProjectCommitmentDocumentHead() {
        super();
    }
    
    /**
     * Binds a row view to its parent bill entity; rowIndex picks the row within data, and tableKey
     * is taken as given, which is how getTableEntitie keeps the caller's key on the result.
     */
    public EPS_ProjectCommitmentDocumentHead(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Builds a row view without a parent bill; this constructor never assigns billEntity, so
     * getBillEntity returns only what the superclass holds for it.
     */
    public EPS_ProjectCommitmentDocumentHead(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPS_ProjectCommitmentDocumentHead;
    }
    
    /**
     * Returns the bill entity passed to the six-argument constructor.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports the owning bill key as the constant declared on PS_ProjectCommitmentDocument.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PS_ProjectCommitmentDocument.PS_ProjectCommitmentDocument;
    }
    
    /**
     * Column key constants; each value is spelled the same as its own name, and the setters below
     * pass them straight to valueByColumnName.
     */
    public static final String ClientID = "ClientID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String DocumentDate = "DocumentDate";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String FiscalYearPeriod = "FiscalYearPeriod";
    public static final String OID = "OID";
    public static final String RefDocType = "RefDocType";
    public static final String VersionID = "VersionID";
    /**
     * Lookup behind getColumnNameByKey; every entry maps a key to the identical column name.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ClientID", ClientID);
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("ControllingAreaID", ControllingAreaID);
        key2ColumnNames.put("DocumentDate", DocumentDate);
        key2ColumnNames.put("FiscalPeriod", FiscalPeriod);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("FiscalYearPeriod", FiscalYearPeriod);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("RefDocType", RefDocType);
        key2ColumnNames.put("VersionID", VersionID);
    }

    /**
     * Resolves a field key through key2ColumnNames, e.g. "FiscalYear" gives "FiscalYear", while a
     * key not put into the map, such as "ProjectID", gives null because HashMap.get returns null
     * for absent keys.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Writes through valueByColumnName and returns this, so setters chain, e.g.
     * head.setClientID(c).setCompanyCodeID(k).setVersionID(v).
     */
    public EPS_ProjectCommitmentDocumentHead setClientID(Long value) throws Throwable {
        valueByColumnName(ClientID, value);
        return this;
    }
    
    public EPS_ProjectCommitmentDocumentHead setCompanyCodeID(Long value) throws Throwable {
        valueByColumnName(CompanyCodeID, value);
        return this;
    }
    
    public EPS_ProjectCommitmentDocumentHead setControllingAreaID(Long value) throws Throwable {
        valueByColumnName(ControllingAreaID, value);
        return this;
    }
    
    /**
     * DocumentDate is written as a Long value, not as a date type.
     */
    public EPS_ProjectCommitmentDocumentHead setDocumentDate(Long value) throws Throwable {
        valueByColumnName(DocumentDate, value);
        return this;
    }
    
    /**
     * The three fiscal setters take a primitive int, so unlike the Long setters they can never be
     * handed null.
     */
    public EPS_ProjectCommitmentDocumentHead setFiscalPeriod(int value) throws Throwable {
        valueByColumnName(FiscalPeriod, value);
        return this;
    }
    
    public EPS_ProjectCommitmentDocumentHead setFiscalYear(int value) throws Throwable {
        valueByColumnName(FiscalYear, value);
        return this;
    }
    
    public EPS_ProjectCommitmentDocumentHead setFiscalYearPeriod(int value) throws Throwable {
        valueByColumnName(FiscalYearPeriod, value);
        return this;
    }
    
    /**
     * Reads OID as a Long; primaryID depends on this getter.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EPS_ProjectCommitmentDocumentHead setRefDocType(String value) throws Throwable {
        valueByColumnName(RefDocType, value);
        return this;
    }
    
    public EPS_ProjectCommitmentDocumentHead setVersionID(Long value) throws Throwable {
        valueByColumnName(VersionID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns an EntityArrayList over the parent's table when the parent document holds one under
     * tableKey; otherwise it returns the list made by EntityUtil.newSmallArrayList, and no
     * EntityArrayList is built.
     */
    public static List<EPS_ProjectCommitmentDocumentHead> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPS_ProjectCommitmentDocumentHead> clz, final Map<Long, EPS_ProjectCommitmentDocumentHead> map) throws Throwable {
        List<EPS_ProjectCommitmentDocumentHead> result = null;

        // Dereferences parent.document, so a null parent ends in a NullPointerException before any
        // lookup.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPS_ProjectCommitmentDocumentHead>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row whose OID system column equals oid and wraps it; the result stays null when
     * the table is missing, holds no rows, or has no matching row.
     */
    public static EPS_ProjectCommitmentDocumentHead getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPS_ProjectCommitmentDocumentHead result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // The size check skips fastFilter on an empty table, which falls through to return null.
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first match is used: if fastFilter returns {3, 7}, the entity wraps row 3
            // of curRst and carries the given tableKey.
            result = new EPS_ProjectCommitmentDocumentHead(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
