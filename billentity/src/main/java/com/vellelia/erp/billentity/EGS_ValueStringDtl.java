/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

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
 * EGS_ValueStringDtl(EGS_ValueStringDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_ValueStringDtl extends AbstractTableEntity {
    /**
     * Default table key, used by the four-argument constructor, the static load and
     * EGS_ValueStringDtl_Loader.
     */
    public static final String EGS_ValueStringDtl = "EGS_ValueStringDtl";
    protected EGS_ValueStringDtl() {
        super();
    }
    
    /**
     * Used when a row comes from a bill document: it records the owning bill entity and takes
     * tableKey from the caller instead of the fixed constant. getTableEntitie passes its own
     * tableKey here.
     */
    public EGS_ValueStringDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Used for rows fetched straight from the table. It leaves billEntity unset and fixes tableKey
     * to EGS_ValueStringDtl.
     */
    public EGS_ValueStringDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_ValueStringDtl;
    }
    
    /**
     * Returns the inherited billEntity field, which only the six-argument constructor assigns.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Unlike the sibling tables in this package, which return null, this one reports the
     * ValueString.ValueString constant as its bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return ValueString.ValueString;
    }
    
    public static final String ConsecutiveCounter = "ConsecutiveCounter";
    public static final String CopyControlID = "CopyControlID";
    public static final String IntegrationCopyControlID = "IntegrationCopyControlID";
    public static final String IntegrationMergeID = "IntegrationMergeID";
    public static final String IntegrationResumeID = "IntegrationResumeID";
    public static final String IntegrationValueStrFilterID = "IntegrationValueStrFilterID";
    public static final String IsPOE = "IsPOE";
    public static final String IsRevaluation = "IsRevaluation";
    public static final String LID = "LID";
    public static final String MakeDirection = "MakeDirection";
    public static final String MergeID = "MergeID";
    public static final String OID = "OID";
    public static final String ResumeID = "ResumeID";
    public static final String SOID = "SOID";
    public static final String Sign = "Sign";
    public static final String SignID = "SignID";
    public static final String TransactionKeyID = "TransactionKeyID";
    /**
     * Maps each of the seventeen column keys to the identical column name, for example
     * "TransactionKeyID" to "TransactionKeyID". It is filled once by the static block below.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ConsecutiveCounter", ConsecutiveCounter);
        key2ColumnNames.put("CopyControlID", CopyControlID);
        key2ColumnNames.put("IntegrationCopyControlID", IntegrationCopyControlID);
        key2ColumnNames.put("IntegrationMergeID", IntegrationMergeID);
        key2ColumnNames.put("IntegrationResumeID", IntegrationResumeID);
        key2ColumnNames.put("IntegrationValueStrFilterID", IntegrationValueStrFilterID);
        key2ColumnNames.put("IsPOE", IsPOE);
        key2ColumnNames.put("IsRevaluation", IsRevaluation);
        key2ColumnNames.put("LID", LID);
        key2ColumnNames.put("MakeDirection", MakeDirection);
        key2ColumnNames.put("MergeID", MergeID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ResumeID", ResumeID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("Sign", Sign);
        key2ColumnNames.put("SignID", SignID);
        key2ColumnNames.put("TransactionKeyID", TransactionKeyID);
    }

    /**
     * Resolves a key through key2ColumnNames; a key not in the map, such as "Code", yields null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * ConsecutiveCounter, IsPOE, IsRevaluation and MakeDirection are read with value_Int and
     * returned as primitive int.
     */
    public int getConsecutiveCounter() throws Throwable {
        return value_Int(ConsecutiveCounter);
    }
    
    /**
     * CopyControlID, IntegrationCopyControlID, LID and Sign are read as strings, while the ID
     * columns such as IntegrationMergeID are read as Long.
     */
    public String getCopyControlID() throws Throwable {
        return value_String(CopyControlID);
    }
    
    public String getIntegrationCopyControlID() throws Throwable {
        return value_String(IntegrationCopyControlID);
    }
    
    public Long getIntegrationMergeID() throws Throwable {
        return value_Long(IntegrationMergeID);
    }
    
    public Long getIntegrationResumeID() throws Throwable {
        return value_Long(IntegrationResumeID);
    }
    
    public Long getIntegrationValueStrFilterID() throws Throwable {
        return value_Long(IntegrationValueStrFilterID);
    }
    
    public int getIsPOE() throws Throwable {
        return value_Int(IsPOE);
    }
    
    public int getIsRevaluation() throws Throwable {
        return value_Int(IsRevaluation);
    }
    
    public String getLID() throws Throwable {
        return value_String(LID);
    }
    
    public int getMakeDirection() throws Throwable {
        return value_Int(MakeDirection);
    }
    
    public Long getMergeID() throws Throwable {
        return value_Long(MergeID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getResumeID() throws Throwable {
        return value_Long(ResumeID);
    }
    
    public String getSign() throws Throwable {
        return value_String(Sign);
    }
    
    public Long getSignID() throws Throwable {
        return value_Long(SignID);
    }
    
    public Long getTransactionKeyID() throws Throwable {
        return value_Long(TransactionKeyID);
    }
    
    /**
     * The primary ID is the OID column value.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader bound to context; every call starts with no conditions set.
     */
    public static EGS_ValueStringDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EGS_ValueStringDtl_Loader(context);
    }
    
    /**
     * Fetches one row by primary value. A null or empty result is passed, with primaryValue, to
     * throwTableEntityNotNullError; otherwise the entity wraps row 0 under that primary value.
     */
    public static EGS_ValueStringDtl load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EGS_ValueStringDtl, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EGS_ValueStringDtl.class, primaryValue);
        }
        return new EGS_ValueStringDtl(context, data, primaryValue, 0);
    }

    /**
     * Builds the row list for tableKey inside parent's document. If that table exists, an
     * EntityArrayList gets context, parent, tableKey, clz and map; if it is absent,
     * EntityUtil.newSmallArrayList supplies the list instead.
     */
    public static List<EGS_ValueStringDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EGS_ValueStringDtl> clz, final Map<Long, EGS_ValueStringDtl> map) throws Throwable {
        List<EGS_ValueStringDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EGS_ValueStringDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row whose system OID equals oid in parent's table for tableKey. It returns null
     * when the table is absent or empty, or when no row matches.
     */
    public static EGS_ValueStringDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EGS_ValueStringDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the matching row indices. If several rows share the oid, only the
            // first index, bks[0], is used.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Builds the entity through the six-argument constructor, so it keeps parent as its
            // bill entity and tableKey as its table key.
            result = new EGS_ValueStringDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
