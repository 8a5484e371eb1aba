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
 * ECO_ResultAnalysisMethod(ECO_ResultAnalysisMethod)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_ResultAnalysisMethod extends AbstractTableEntity {
    /**
     * Table key of this entity; the four-argument constructor and ECO_ResultAnalysisMethod_Loader
     * both use it.
     */
    public static final String ECO_ResultAnalysisMethod = "ECO_ResultAnalysisMethod";
    protected ECO_ResultAnalysisMethod() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data as a row owned by billEntity; getTableEntitie uses it so the
     * entity keeps the caller's tableKey and a link back to its bill.
     */
    public ECO_ResultAnalysisMethod(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * ECO_ResultAnalysisMethod_Loader builds its results with this constructor, so loaded rows
     * have no billEntity assigned and tableKey is ECO_ResultAnalysisMethod.
     */
    public ECO_ResultAnalysisMethod(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_ResultAnalysisMethod;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * The bill this table belongs to is named by the key constant of CO_ResultAnalysisEvalMethod.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return CO_ResultAnalysisEvalMethod.CO_ResultAnalysisEvalMethod;
    }
    
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String OID = "OID";
    public static final String ResultAnalysisKeyID = "ResultAnalysisKeyID";
    public static final String ResultAnalysisMethod = "ResultAnalysisMethod";
    public static final String ResultAnalysisVersionID = "ResultAnalysisVersionID";
    /**
     * Maps each of the five keys to the column of the same name; any other key gives null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ControllingAreaID", ControllingAreaID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ResultAnalysisKeyID", ResultAnalysisKeyID);
        key2ColumnNames.put("ResultAnalysisMethod", ResultAnalysisMethod);
        key2ColumnNames.put("ResultAnalysisVersionID", ResultAnalysisVersionID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Getters read their column from the wrapped row; the ID columns come back as Long and
     * ResultAnalysisMethod as String.
     */
    public Long getControllingAreaID() throws Throwable {
        return value_Long(ControllingAreaID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getResultAnalysisKeyID() throws Throwable {
        return value_Long(ResultAnalysisKeyID);
    }
    
    public String getResultAnalysisMethod() throws Throwable {
        return value_String(ResultAnalysisMethod);
    }
    
    public Long getResultAnalysisVersionID() throws Throwable {
        return value_Long(ResultAnalysisVersionID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Starts a query builder: add conditions such as ControllingAreaID on the returned loader,
     * then call load or loadList.
     */
    public static ECO_ResultAnalysisMethod_Loader loader(RichDocumentContext context) throws Throwable {
        return new ECO_ResultAnalysisMethod_Loader(context);
    }
    /**
     * Gives the parent's rows under tableKey as an EntityArrayList when the parent document holds
     * that table, otherwise the list from EntityUtil.newSmallArrayList with nothing added here;
     * parent.document must be non-null.
     */
    public static List<ECO_ResultAnalysisMethod> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_ResultAnalysisMethod> clz, final Map<Long, ECO_ResultAnalysisMethod> map) throws Throwable {
        List<ECO_ResultAnalysisMethod> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ECO_ResultAnalysisMethod>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row of tableKey whose OID equals oid and wraps it with parent as its bill; returns
     * null when the table is absent, has no rows, or no row matches.
     */
    public static ECO_ResultAnalysisMethod getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_ResultAnalysisMethod result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // Only the first matching index is used, so if fastFilter returned {2, 5} the entity
            // would wrap row 2 and row 5 would be ignored.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ECO_ResultAnalysisMethod(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
