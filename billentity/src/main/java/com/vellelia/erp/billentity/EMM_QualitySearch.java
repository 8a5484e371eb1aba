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
 * EMM_QualitySearch(EMM_QualitySearch)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_QualitySearch extends AbstractTableEntity {
    /**
     * Table key string; the four-argument constructor stores it as tableKey when no parent bill
     * supplies a key.
     */
    public static final String EMM_QualitySearch = "EMM_QualitySearch";
    /**
     * Protected no-argument constructor: it passes no context, table, OID or row index to the
     * superclass, and only subclasses or same-package code can call it.
     */
    protected EMM_QualitySearch() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data inside a parent bill; billEntity and tableKey are
     * assigned after super, so getBillEntity returns the caller's bill and tableKey holds the key
     * the rows came from, which need not be EMM_QualitySearch.
     */
    public EMM_QualitySearch(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form with no parent bill: tableKey is fixed to EMM_QualitySearch, and billEntity
     * is not assigned here, so getBillEntity returns whatever the superclass left in that field.
     */
    public EMM_QualitySearch(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_QualitySearch;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports MM_QualitySearch.MM_QualitySearch as the bill key, not this table's own key
     * EMM_QualitySearch.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return MM_QualitySearch.MM_QualitySearch;
    }
    
    /**
     * Column-name constants; each value is the same text as its identifier, so a field key and its
     * column name are one string.
     */
    public static final String MaterialID = "MaterialID";
    public static final String OID = "OID";
    public static final String PlantID = "PlantID";
    public static final String QMDocumentDate = "QMDocumentDate";
    public static final String QMDocumentNumber = "QMDocumentNumber";
    public static final String QMDtlOID = "QMDtlOID";
    public static final String QMPostingDate = "QMPostingDate";
    public static final String QMRowNum = "QMRowNum";
    public static final String QMSOID = "QMSOID";
    public static final String QMType = "QMType";
    public static final String Select_NODB = "Select_NODB";
    /**
     * Filled once by the static block below, with every entry mapping a name to itself; being a
     * public mutable HashMap, any entry added later also changes what getColumnNameByKey returns.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("QMDocumentDate", QMDocumentDate);
        key2ColumnNames.put("QMDocumentNumber", QMDocumentNumber);
        key2ColumnNames.put("QMDtlOID", QMDtlOID);
        key2ColumnNames.put("QMPostingDate", QMPostingDate);
        key2ColumnNames.put("QMRowNum", QMRowNum);
        key2ColumnNames.put("QMSOID", QMSOID);
        key2ColumnNames.put("QMType", QMType);
        key2ColumnNames.put("Select_NODB", Select_NODB);
    }

    /**
     * The argument is treated as a key: "PlantID" yields "PlantID", while a name outside the
     * eleven entries, such as "Plant", yields null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter writes through valueByColumnName and returns this, so calls chain, e.g.
     * setMaterialID(m).setPlantID(p).setQMType(1).
     */
    public EMM_QualitySearch setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EMM_QualitySearch setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    /**
     * The document date and the posting date are passed and stored as Long values, not as date
     * objects.
     */
    public EMM_QualitySearch setQMDocumentDate(Long value) throws Throwable {
        valueByColumnName(QMDocumentDate, value);
        return this;
    }
    
    public EMM_QualitySearch setQMDocumentNumber(String value) throws Throwable {
        valueByColumnName(QMDocumentNumber, value);
        return this;
    }
    
    public Long getQMDtlOID() throws Throwable {
        return value_Long(QMDtlOID);
    }
    
    public EMM_QualitySearch setQMDtlOID(Long value) throws Throwable {
        valueByColumnName(QMDtlOID, value);
        return this;
    }
    
    public EMM_QualitySearch setQMPostingDate(Long value) throws Throwable {
        valueByColumnName(QMPostingDate, value);
        return this;
    }
    
    /**
     * QMRowNum and QMType take a primitive int, so null can never be written through these two
     * setters.
     */
    public EMM_QualitySearch setQMRowNum(int value) throws Throwable {
        valueByColumnName(QMRowNum, value);
        return this;
    }
    
    public EMM_QualitySearch setQMSOID(Long value) throws Throwable {
        valueByColumnName(QMSOID, value);
        return this;
    }
    
    public int getQMType() throws Throwable {
        return value_Int(QMType);
    }
    
    public EMM_QualitySearch setQMType(int value) throws Throwable {
        valueByColumnName(QMType, value);
        return this;
    }
    
    public int getSelect_NODB() throws Throwable {
        return value_Int(Select_NODB);
    }
    
    /**
     * The primary ID is the OID column, read through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns an EntityArrayList over the parent document's table only when a table exists under
     * tableKey, passing it the context, parent, key, entity class and map. If the table is absent,
     * it returns a fresh small list from EntityUtil instead of null, so callers can iterate
     * without a null check. A table that exists but is empty still takes the first branch.
     */
    public static List<EMM_QualitySearch> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_QualitySearch> clz, final Map<Long, EMM_QualitySearch> map) throws Throwable {
        List<EMM_QualitySearch> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EMM_QualitySearch>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds one row by OID and returns null in three cases: the table is absent, it has no rows,
     * or no row matches. Otherwise the entity wraps the first matching row; e.g. if fastFilter
     * yields {4, 9}, row 4 is used.
     */
    public static EMM_QualitySearch getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_QualitySearch result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter on the system OID key gives the indices of matching rows; a null result
            // and an empty array both count as no match.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EMM_QualitySearch(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
