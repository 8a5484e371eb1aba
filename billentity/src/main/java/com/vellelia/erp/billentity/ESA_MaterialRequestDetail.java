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
 * ESA_MaterialRequestDetail(ESA_MaterialRequestDetail)数据库表<br>
 * 
 * @author 示例团队
 */
public class ESA_MaterialRequestDetail extends AbstractTableEntity {
    /**
     * Table name constant; the four-argument constructor uses it as tableKey, while the static
     * lookups use whatever key the caller passes.
     */
    public static final String ESA_MaterialRequestDetail = "ESA_MaterialRequestDetail";
    protected ESA_MaterialRequestDetail() {
        // Sets no context, data, row or key here; only the superclass's no-argument constructor
        // runs.
        super();
    }
    
    public ESA_MaterialRequestDetail(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        // Used by getTableEntitie below: the row index is the first fastFilter hit, and tableKey
        // is the key the caller looked the table up with.
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    public ESA_MaterialRequestDetail(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        // Unlike the six-argument form, this leaves billEntity unassigned and always uses
        // ESA_MaterialRequestDetail as the table key.
        super(context, data, oid, rowIndex);
        this.tableKey = ESA_MaterialRequestDetail;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // The bill key is MM_MaterialRequest's constant, naming the bill this detail table belongs
        // to.
        return MM_MaterialRequest.MM_MaterialRequest;
    }
    
    public static final String CategoryTypeID = "CategoryTypeID";
    public static final String ClassificationID = "ClassificationID";
    public static final String MaterialCode = "MaterialCode";
    public static final String OID = "OID";
    public static final String Status_Classification = "Status_Classification";
    /**
     * Key-to-column lookup used by getColumnNameByKey; the five entries are identity pairs, so
     * each key and its column name are the same string.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CategoryTypeID", CategoryTypeID);
        key2ColumnNames.put("ClassificationID", ClassificationID);
        key2ColumnNames.put("MaterialCode", MaterialCode);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Status_Classification", Status_Classification);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // Unknown keys yield null from the map rather than an exception.
        return key2ColumnNames.get(columnName);
    }
    
    public Long getCategoryTypeID() throws Throwable {
        // Long columns are read through value_Long, while MaterialCode and Status_Classification
        // use value_String; every getter here only reads the bound row.
        return value_Long(CategoryTypeID);
    }
    
    public Long getClassificationID() throws Throwable {
        return value_Long(ClassificationID);
    }
    
    public String getMaterialCode() throws Throwable {
        return value_String(MaterialCode);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getStatus_Classification() throws Throwable {
        return value_String(Status_Classification);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // Delegates to getOID, so the primary ID is whatever the OID column holds for this row.
        return getOID();
    }
    
    public static List<ESA_MaterialRequestDetail> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ESA_MaterialRequestDetail> clz, final Map<Long, ESA_MaterialRequestDetail> map) throws Throwable {
        List<ESA_MaterialRequestDetail> result = null;

        // The table is resolved from the parent's document by tableKey, not by the class constant,
        // so a caller can point this at a table under another key.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            // clz and map are handed to EntityArrayList unchanged; turning rows into entities is
            // left to that list.
            result = new EntityArrayList<ESA_MaterialRequestDetail>(context, parent, tableKey, clz, map);
        } else {
            // A missing table yields the EntityUtil small list rather than null.
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static ESA_MaterialRequestDetail getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ESA_MaterialRequestDetail result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // Both a null table and a table of size 0 return null without calling fastFilter.
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            // A null or empty index array also returns null.
            if (bks == null || bks.length == 0) {
                return result;
            }
            // When several rows share the OID, bks[0] decides: indexes {2, 5} bind row 2.
            result = new ESA_MaterialRequestDetail(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
