/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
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
 * EMM_ContractHead(EMM_ContractHead)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_ContractHead extends AbstractTableEntity {
    /**
     * Table key for this entity; the four-argument constructor and both static lookups use it as
     * the table name.
     */
    public static final String EMM_ContractHead = "EMM_ContractHead";
    /**
     * Leaves the entity unbound to any row; being protected, outside code creates rows through the
     * data-bound constructors or the static lookups.
     */
    protected EMM_ContractHead() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data inside a bill, recording the owning bill and the
     * table key the caller passes, which can differ from EMM_ContractHead; getTableEntitie builds
     * entities this way.
     */
    public EMM_ContractHead(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Binds a standalone row that belongs to no bill entity, with the table key fixed to
     * EMM_ContractHead; the loader and load(context, primaryValue) use this form.
     */
    public EMM_ContractHead(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_ContractHead;
    }
    
    /**
     * Returns the billEntity field, which only the six-argument constructor in this class sets.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names the bill this table belongs to, taken from the MM_ContractQueryModify constant.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return MM_ContractQueryModify.MM_ContractQueryModify;
    }
    
    /**
     * Column keys; each constant's value equals its own name, so a key is also the column name.
     */
    public static final String AgreementDate = "AgreementDate";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String CurrencyID = "CurrencyID";
    public static final String DocumentDate = "DocumentDate";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String DocumentTypeID = "DocumentTypeID";
    public static final String OID = "OID";
    public static final String PurchasingGroupID = "PurchasingGroupID";
    public static final String PurchasingOrganizationID = "PurchasingOrganizationID";
    public static final String SelectField = "SelectField";
    public static final String Selected_NODB = "Selected_NODB";
    public static final String TargetMoney = "TargetMoney";
    public static final String ValidityEnd = "ValidityEnd";
    public static final String ValidityStart = "ValidityStart";
    public static final String VendorID = "VendorID";
    /**
     * Static lookup from field key to column name, filled once at class load; every entry maps a
     * key to the identical string, e.g. "TargetMoney" to "TargetMoney". Both getColumnNameByKey
     * and the loader's orderBy read it.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AgreementDate", AgreementDate);
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("DocumentDate", DocumentDate);
        key2ColumnNames.put("DocumentNumber", DocumentNumber);
        key2ColumnNames.put("DocumentTypeID", DocumentTypeID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PurchasingGroupID", PurchasingGroupID);
        key2ColumnNames.put("PurchasingOrganizationID", PurchasingOrganizationID);
        key2ColumnNames.put("SelectField", SelectField);
        key2ColumnNames.put("Selected_NODB", Selected_NODB);
        key2ColumnNames.put("TargetMoney", TargetMoney);
        key2ColumnNames.put("ValidityEnd", ValidityEnd);
        key2ColumnNames.put("ValidityStart", ValidityStart);
        key2ColumnNames.put("VendorID", VendorID);
    }

    /**
     * Resolves a field key through key2ColumnNames; any key outside the 15 listed gives null, as
     * HashMap.get does for a missing entry.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Writes the agreement date, held as a Long, into the bound row and returns this so setters
     * can be chained.
     */
    public EMM_ContractHead setAgreementDate(Long value) throws Throwable {
        valueByColumnName(AgreementDate, value);
        return this;
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public Long getCurrencyID() throws Throwable {
        return value_Long(CurrencyID);
    }
    
    public Long getDocumentDate() throws Throwable {
        return value_Long(DocumentDate);
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public EMM_ContractHead setDocumentTypeID(Long value) throws Throwable {
        valueByColumnName(DocumentTypeID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPurchasingGroupID() throws Throwable {
        return value_Long(PurchasingGroupID);
    }
    
    public Long getPurchasingOrganizationID() throws Throwable {
        return value_Long(PurchasingOrganizationID);
    }
    
    /**
     * SelectField and Selected_NODB are read as int flags; of the two, only Selected_NODB has a
     * setter.
     */
    public int getSelectField() throws Throwable {
        return value_Int(SelectField);
    }
    
    public int getSelected_NODB() throws Throwable {
        return value_Int(Selected_NODB);
    }
    
    /**
     * Writes the selection flag into the bound row and returns this for chaining.
     */
    public EMM_ContractHead setSelected_NODB(int value) throws Throwable {
        valueByColumnName(Selected_NODB, value);
        return this;
    }
    
    /**
     * The target amount is read as BigDecimal rather than a floating type.
     */
    public BigDecimal getTargetMoney() throws Throwable {
        return value_BigDecimal(TargetMoney);
    }
    
    public Long getValidityEnd() throws Throwable {
        return value_Long(ValidityEnd);
    }
    
    public Long getValidityStart() throws Throwable {
        return value_Long(ValidityStart);
    }
    
    public Long getVendorID() throws Throwable {
        return value_Long(VendorID);
    }
    
    public EMM_ContractHead setVendorID(Long value) throws Throwable {
        valueByColumnName(VendorID, value);
        return this;
    }
    
    /**
     * The primary key is the OID column value of the bound row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Starts a query builder over this table; add conditions such as OID(...) before calling one
     * of its load methods.
     */
    public static EMM_ContractHead_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_ContractHead_Loader(context);
    }
    
    /**
     * Fetches the row whose primary key is primaryValue and binds the entity to row 0 of the
     * result.
     */
    public static EMM_ContractHead load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EMM_ContractHead, primaryValue);
        // A null table and a zero-row table are both passed to the table loader's not-found error
        // helper together with the requested key.
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EMM_ContractHead.class, primaryValue);
        }
        return new EMM_ContractHead(context, data, primaryValue, 0);
    }

    /**
     * Builds the list view of this table inside a parent bill's document; the map parameter is
     * handed to EntityArrayList unchanged.
     */
    public static List<EMM_ContractHead> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_ContractHead> clz, final Map<Long, EMM_ContractHead> map) throws Throwable {
        List<EMM_ContractHead> result = null;

        // Looks the table up by tableKey in the parent's document; null means the bill carries no
        // such table.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EMM_ContractHead>(context, parent, tableKey, clz, map);
        } else {
            // Without the table, the result comes from EntityUtil.newSmallArrayList instead of an
            // EntityArrayList bound to the document.
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row in the parent bill's table whose system OID equals oid and wraps it; returns
     * null when the table is absent, has no rows, or holds no matching row.
     */
    public static EMM_ContractHead getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_ContractHead result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the indexes of matching rows and only the first is used: a result
            // of {4, 9} binds the entity to row 4.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // The six-argument constructor is used so the entity keeps its parent bill and the
            // caller's table key.
            result = new EMM_ContractHead(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
