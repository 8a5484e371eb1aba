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
 * ECO_ResultAnalysisProMode(ECO_ResultAnalysisProMode)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_ResultAnalysisProMode extends AbstractTableEntity {
    /**
     * Table key of this entity; the four-argument constructor and ECO_ResultAnalysisProMode_Loader
     * both use it.
     */
    public static final String ECO_ResultAnalysisProMode = "ECO_ResultAnalysisProMode";
    protected ECO_ResultAnalysisProMode() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data as a row owned by billEntity; getTableEntitie uses it so the
     * entity keeps the caller's tableKey and a link back to its bill.
     */
    public ECO_ResultAnalysisProMode(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * ECO_ResultAnalysisProMode_Loader builds its results with this constructor, so loaded rows
     * have no billEntity assigned here and tableKey is ECO_ResultAnalysisProMode.
     */
    public ECO_ResultAnalysisProMode(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_ResultAnalysisProMode;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * The bill this table belongs to is named by the key constant of CO_ResultAnalysisExpertMode.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return CO_ResultAnalysisExpertMode.CO_ResultAnalysisExpertMode;
    }
    
    public static final String EvalBasisValue = "EvalBasisValue";
    public static final String ExpResultAnalysisKeyID = "ExpResultAnalysisKeyID";
    public static final String ExpResultAnalysisMethod = "ExpResultAnalysisMethod";
    public static final String ExpResultAnalysisVersionID = "ExpResultAnalysisVersionID";
    public static final String ExpertControllingAreaID = "ExpertControllingAreaID";
    public static final String ExpertProjectStructure = "ExpertProjectStructure";
    public static final String ExpertSystemStatusID = "ExpertSystemStatusID";
    public static final String FinalResultAnalysis = "FinalResultAnalysis";
    public static final String OID = "OID";
    public static final String ProfitIdentifier = "ProfitIdentifier";
    public static final String ResultAnalysisCategory = "ResultAnalysisCategory";
    public static final String TargetCostWIPEvaluMethodID = "TargetCostWIPEvaluMethodID";
    /**
     * Maps all twelve keys each to the column of the same name, for example ExpertProjectStructure
     * to ExpertProjectStructure; any other key gives null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("EvalBasisValue", EvalBasisValue);
        key2ColumnNames.put("ExpResultAnalysisKeyID", ExpResultAnalysisKeyID);
        key2ColumnNames.put("ExpResultAnalysisMethod", ExpResultAnalysisMethod);
        key2ColumnNames.put("ExpResultAnalysisVersionID", ExpResultAnalysisVersionID);
        key2ColumnNames.put("ExpertControllingAreaID", ExpertControllingAreaID);
        key2ColumnNames.put("ExpertProjectStructure", ExpertProjectStructure);
        key2ColumnNames.put("ExpertSystemStatusID", ExpertSystemStatusID);
        key2ColumnNames.put("FinalResultAnalysis", FinalResultAnalysis);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ProfitIdentifier", ProfitIdentifier);
        key2ColumnNames.put("ResultAnalysisCategory", ResultAnalysisCategory);
        key2ColumnNames.put("TargetCostWIPEvaluMethodID", TargetCostWIPEvaluMethodID);
    }

    /**
     * Resolves a key through key2ColumnNames; despite the parameter name, the argument is a key,
     * and an unlisted key returns null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter writes its column of the wrapped row through valueByColumnName and returns this,
     * so calls chain, for example setExpResultAnalysisKeyID(k).setExpResultAnalysisMethod(m).
     */
    public ECO_ResultAnalysisProMode setEvalBasisValue(String value) throws Throwable {
        valueByColumnName(EvalBasisValue, value);
        return this;
    }
    
    public ECO_ResultAnalysisProMode setExpResultAnalysisKeyID(Long value) throws Throwable {
        valueByColumnName(ExpResultAnalysisKeyID, value);
        return this;
    }
    
    public ECO_ResultAnalysisProMode setExpResultAnalysisMethod(String value) throws Throwable {
        valueByColumnName(ExpResultAnalysisMethod, value);
        return this;
    }
    
    public ECO_ResultAnalysisProMode setExpResultAnalysisVersionID(Long value) throws Throwable {
        valueByColumnName(ExpResultAnalysisVersionID, value);
        return this;
    }
    
    public ECO_ResultAnalysisProMode setExpertControllingAreaID(Long value) throws Throwable {
        valueByColumnName(ExpertControllingAreaID, value);
        return this;
    }
    
    /**
     * ExpertProjectStructure has both a getter and a setter, so a value set on this row can be
     * read back as a String.
     */
    public String getExpertProjectStructure() throws Throwable {
        return value_String(ExpertProjectStructure);
    }
    
    public ECO_ResultAnalysisProMode setExpertProjectStructure(String value) throws Throwable {
        valueByColumnName(ExpertProjectStructure, value);
        return this;
    }
    
    public ECO_ResultAnalysisProMode setExpertSystemStatusID(Long value) throws Throwable {
        valueByColumnName(ExpertSystemStatusID, value);
        return this;
    }
    
    public ECO_ResultAnalysisProMode setFinalResultAnalysis(String value) throws Throwable {
        valueByColumnName(FinalResultAnalysis, value);
        return this;
    }
    
    /**
     * OID is read as a Long from the wrapped row; primaryID returns the same value.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public ECO_ResultAnalysisProMode setProfitIdentifier(String value) throws Throwable {
        valueByColumnName(ProfitIdentifier, value);
        return this;
    }
    
    public ECO_ResultAnalysisProMode setResultAnalysisCategory(String value) throws Throwable {
        valueByColumnName(ResultAnalysisCategory, value);
        return this;
    }
    
    /**
     * TargetCostWIPEvaluMethodID has only a getter here, read from the wrapped row as a Long.
     */
    public Long getTargetCostWIPEvaluMethodID() throws Throwable {
        return value_Long(TargetCostWIPEvaluMethodID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Starts a query builder: add conditions such as ExpertControllingAreaID on the returned
     * loader, then call load or loadList.
     */
    public static ECO_ResultAnalysisProMode_Loader loader(RichDocumentContext context) throws Throwable {
        return new ECO_ResultAnalysisProMode_Loader(context);
    }
    /**
     * Gives the parent's rows under tableKey as an EntityArrayList built from context, parent,
     * tableKey, clz and map when the parent document holds that table, otherwise the list from
     * EntityUtil.newSmallArrayList with nothing added here.
     */
    public static List<ECO_ResultAnalysisProMode> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_ResultAnalysisProMode> clz, final Map<Long, ECO_ResultAnalysisProMode> map) throws Throwable {
        List<ECO_ResultAnalysisProMode> result = null;

        // parent and its document must be non-null, or this line throws NullPointerException.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ECO_ResultAnalysisProMode>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row of tableKey whose OID equals oid and wraps it with parent as its bill; returns
     * null when the table is absent, has no rows, or no row matches.
     */
    public static ECO_ResultAnalysisProMode getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_ResultAnalysisProMode result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the indexes of matching rows and only the first is used, so if it
            // returned {4, 9} the entity would wrap row 4 and row 9 would be ignored.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ECO_ResultAnalysisProMode(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
