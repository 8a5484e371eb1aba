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
 * EQM_QualityLevelDtl(EQM_QualityLevelDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EQM_QualityLevelDtl extends AbstractTableEntity {
    /**
     * Table key of this entity. The standalone constructor stores it as tableKey, while rows held
     * by a bill get whatever tableKey the caller passes.
     */
    public static final String EQM_QualityLevelDtl = "EQM_QualityLevelDtl";
    protected EQM_QualityLevelDtl() {
        super();
    }
    
    /**
     * Used for rows inside a bill document. It keeps the owning bill entity, which getBillEntity
     * returns, and the table key the row was found under. getTableEntitie builds rows this way.
     */
    public EQM_QualityLevelDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Used for rows read on their own: no bill entity is passed here, and the table key is fixed
     * to EQM_QualityLevelDtl.
     */
    public EQM_QualityLevelDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EQM_QualityLevelDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Ties this detail table to the QM_QualityLevel bill through that class's key constant.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return QM_QualityLevel.QM_QualityLevel;
    }
    
    public static final String CancelInspection = "CancelInspection";
    public static final String DynModValuation = "DynModValuation";
    public static final String DynamicModifyRuleID = "DynamicModifyRuleID";
    public static final String InspCharacterItemNo = "InspCharacterItemNo";
    public static final String InspSinceChange = "InspSinceChange";
    public static final String LastInspectionDate = "LastInspectionDate";
    public static final String NextStage = "NextStage";
    public static final String NextStageText = "NextStageText";
    public static final String NotOKInspections = "NotOKInspections";
    public static final String OID = "OID";
    public static final String ProcessNo = "ProcessNo";
    public static final String ResetDate = "ResetDate";
    public static final String SamplingProcedureID = "SamplingProcedureID";
    public static final String ShortText = "ShortText";
    public static final String Valuation = "Valuation";
    /**
     * Maps each field key to its column name. Every entry maps a key to an identical string, so a
     * lookup only confirms that the key is one of the fifteen listed.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CancelInspection", CancelInspection);
        key2ColumnNames.put("DynModValuation", DynModValuation);
        key2ColumnNames.put("DynamicModifyRuleID", DynamicModifyRuleID);
        key2ColumnNames.put("InspCharacterItemNo", InspCharacterItemNo);
        key2ColumnNames.put("InspSinceChange", InspSinceChange);
        key2ColumnNames.put("LastInspectionDate", LastInspectionDate);
        key2ColumnNames.put("NextStage", NextStage);
        key2ColumnNames.put("NextStageText", NextStageText);
        key2ColumnNames.put("NotOKInspections", NotOKInspections);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ProcessNo", ProcessNo);
        key2ColumnNames.put("ResetDate", ResetDate);
        key2ColumnNames.put("SamplingProcedureID", SamplingProcedureID);
        key2ColumnNames.put("ShortText", ShortText);
        key2ColumnNames.put("Valuation", Valuation);
    }

    /**
     * Resolves a field key through key2ColumnNames. A key not in the map gives null, as
     * HashMap.get does.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads this row's CancelInspection column as an int through value_Int. The other int getters
     * below work the same way.
     */
    public int getCancelInspection() throws Throwable {
        return value_Int(CancelInspection);
    }
    
    /**
     * Writes the value into this row's column by name and returns the same entity so setters
     * chain, e.g. setCancelInspection(1).setNextStage(2). Every setter below follows this pattern
     * through valueByColumnName.
     */
    public EQM_QualityLevelDtl setCancelInspection(int value) throws Throwable {
        valueByColumnName(CancelInspection, value);
        return this;
    }
    
    public EQM_QualityLevelDtl setDynModValuation(String value) throws Throwable {
        valueByColumnName(DynModValuation, value);
        return this;
    }
    
    /**
     * Read through value_Long; the same rule key is also a column of EQM_QualityLevelHead under
     * the same name.
     */
    public Long getDynamicModifyRuleID() throws Throwable {
        return value_Long(DynamicModifyRuleID);
    }
    
    public EQM_QualityLevelDtl setDynamicModifyRuleID(Long value) throws Throwable {
        valueByColumnName(DynamicModifyRuleID, value);
        return this;
    }
    
    public int getInspCharacterItemNo() throws Throwable {
        return value_Int(InspCharacterItemNo);
    }
    
    public EQM_QualityLevelDtl setInspCharacterItemNo(int value) throws Throwable {
        valueByColumnName(InspCharacterItemNo, value);
        return this;
    }
    
    public int getInspSinceChange() throws Throwable {
        return value_Int(InspSinceChange);
    }
    
    public EQM_QualityLevelDtl setInspSinceChange(int value) throws Throwable {
        valueByColumnName(InspSinceChange, value);
        return this;
    }
    
    /**
     * The inspection date is held as a Long, not a date type. ResetDate uses the same
     * representation in both its getter and its setter.
     */
    public Long getLastInspectionDate() throws Throwable {
        return value_Long(LastInspectionDate);
    }
    
    public EQM_QualityLevelDtl setLastInspectionDate(Long value) throws Throwable {
        valueByColumnName(LastInspectionDate, value);
        return this;
    }
    
    public int getNextStage() throws Throwable {
        return value_Int(NextStage);
    }
    
    public EQM_QualityLevelDtl setNextStage(int value) throws Throwable {
        valueByColumnName(NextStage, value);
        return this;
    }
    
    public EQM_QualityLevelDtl setNextStageText(String value) throws Throwable {
        valueByColumnName(NextStageText, value);
        return this;
    }
    
    public int getNotOKInspections() throws Throwable {
        return value_Int(NotOKInspections);
    }
    
    public EQM_QualityLevelDtl setNotOKInspections(int value) throws Throwable {
        valueByColumnName(NotOKInspections, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getProcessNo() throws Throwable {
        return value_String(ProcessNo);
    }
    
    public EQM_QualityLevelDtl setProcessNo(String value) throws Throwable {
        valueByColumnName(ProcessNo, value);
        return this;
    }
    
    public Long getResetDate() throws Throwable {
        return value_Long(ResetDate);
    }
    
    public EQM_QualityLevelDtl setResetDate(Long value) throws Throwable {
        valueByColumnName(ResetDate, value);
        return this;
    }
    
    public EQM_QualityLevelDtl setSamplingProcedureID(Long value) throws Throwable {
        valueByColumnName(SamplingProcedureID, value);
        return this;
    }
    
    public EQM_QualityLevelDtl setShortText(String value) throws Throwable {
        valueByColumnName(ShortText, value);
        return this;
    }
    
    public EQM_QualityLevelDtl setValuation(String value) throws Throwable {
        valueByColumnName(Valuation, value);
        return this;
    }
    
    /**
     * The primary key is the OID column of the bound row, read through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Gives the rows of tableKey in the parent bill's document. When that table exists, the result
     * is an EntityArrayList built from the parent, the key, the class and the map passed in. When
     * it does not, the result is a list from EntityUtil.newSmallArrayList(), and clz and map go
     * unused.
     */
    public static List<EQM_QualityLevelDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EQM_QualityLevelDtl> clz, final Map<Long, EQM_QualityLevelDtl> map) throws Throwable {
        List<EQM_QualityLevelDtl> result = null;

        // The table is looked up on the parent's document on each call, so the result follows
        // whatever the document holds at call time.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EQM_QualityLevelDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row whose OID equals oid in the parent's tableKey table. Returns null when the
     * table is missing, is empty or has no such row.
     */
    public static EQM_QualityLevelDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EQM_QualityLevelDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the indexes of the matching rows and only the first is used. For
            // example, if oid 1001 matches rows 4 and 7, the entity is built on row 4.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // The entity is bound to the parent bill and the same table key, so its getBillEntity
            // returns that parent.
            result = new EQM_QualityLevelDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
