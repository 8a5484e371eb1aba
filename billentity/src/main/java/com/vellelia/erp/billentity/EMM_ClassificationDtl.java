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
 * EMM_ClassificationDtl(EMM_ClassificationDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_ClassificationDtl extends AbstractTableEntity {
    /**
     * Table key used by the standalone constructor and by the loader this class hands out.
     */
    public static final String EMM_ClassificationDtl = "EMM_ClassificationDtl";
    protected EMM_ClassificationDtl() {
        super();
    }
    
    /**
     * Keeps the owning bill and the caller's table key, so detail rows read from a bill document
     * carry both.
     */
    public EMM_ClassificationDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Used when rows come straight from a query. No bill is attached, and the key stays
     * EMM_ClassificationDtl.
     */
    public EMM_ClassificationDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_ClassificationDtl;
    }
    
    /**
     * Returns the stored bill. It is only assigned when the six-argument constructor was used.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports Classification as the owning bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return Classification.Classification;
    }
    
    public static final String AdditionalValues = "AdditionalValues";
    public static final String CharacteristicID = "CharacteristicID";
    public static final String IsAdditionalValue = "IsAdditionalValue";
    public static final String IsOverWritten = "IsOverWritten";
    public static final String OID = "OID";
    public static final String OverWritten = "OverWritten";
    public static final String SOID = "SOID";
    /**
     * Identity map of the seven column keys. SOID appears here and in the loader's conditions,
     * though this class has no getter for it.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AdditionalValues", AdditionalValues);
        key2ColumnNames.put("CharacteristicID", CharacteristicID);
        key2ColumnNames.put("IsAdditionalValue", IsAdditionalValue);
        key2ColumnNames.put("IsOverWritten", IsOverWritten);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OverWritten", OverWritten);
        key2ColumnNames.put("SOID", SOID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * AdditionalValues and IsAdditionalValue are distinct int columns. Reading one never consults
     * the other.
     */
    public int getAdditionalValues() throws Throwable {
        return value_Int(AdditionalValues);
    }
    
    public Long getCharacteristicID() throws Throwable {
        return value_Long(CharacteristicID);
    }
    
    public int getIsAdditionalValue() throws Throwable {
        return value_Int(IsAdditionalValue);
    }
    
    /**
     * Writes the int into this row's IsAdditionalValue column and returns this, so it can be
     * chained with setOverWritten.
     */
    public EMM_ClassificationDtl setIsAdditionalValue(int value) throws Throwable {
        valueByColumnName(IsAdditionalValue, value);
        return this;
    }
    
    /**
     * IsOverWritten and OverWritten are two separate int columns. setOverWritten below changes
     * only OverWritten and leaves IsOverWritten as it was.
     */
    public int getIsOverWritten() throws Throwable {
        return value_Int(IsOverWritten);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public int getOverWritten() throws Throwable {
        return value_Int(OverWritten);
    }
    
    /**
     * Stores any int without a range check and returns the same entity for chaining.
     */
    public EMM_ClassificationDtl setOverWritten(int value) throws Throwable {
        valueByColumnName(OverWritten, value);
        return this;
    }
    
    /**
     * Primary identity is the OID column of the wrapped row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a fresh loader on every call, so conditions added to one loader do not leak into
     * another.
     */
    public static EMM_ClassificationDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_ClassificationDtl_Loader(context);
    }
    /**
     * Lists the detail rows under tableKey in the parent document. A missing table falls back to
     * EntityUtil.newSmallArrayList, so the caller still gets a list.
     */
    public static List<EMM_ClassificationDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_ClassificationDtl> clz, final Map<Long, EMM_ClassificationDtl> map) throws Throwable {
        List<EMM_ClassificationDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EMM_ClassificationDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the parent's table is absent or empty, or when no row carries the OID.
     * Otherwise it returns the first matching row, bound to the parent and the table key.
     */
    public static EMM_ClassificationDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_ClassificationDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EMM_ClassificationDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
