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
 * EMM_ServiceCatalogDtl(EMM_ServiceCatalogDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_ServiceCatalogDtl extends AbstractTableEntity {
    /**
     * Table key of this entity. The four-argument constructor uses it as tableKey.
     */
    public static final String EMM_ServiceCatalogDtl = "EMM_ServiceCatalogDtl";
    /**
     * Protected no-argument constructor that only calls the base class.
     */
    protected EMM_ServiceCatalogDtl() {
        super();
    }
    
    /**
     * Row view owned by a bill. It keeps the bill entity and the key under which that bill stores
     * this table, so getTableEntitie can wrap rows held under any table key.
     */
    public EMM_ServiceCatalogDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Row view without an owning bill. tableKey defaults to EMM_ServiceCatalogDtl, and billEntity
     * is not assigned here.
     */
    public EMM_ServiceCatalogDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_ServiceCatalogDtl;
    }
    
    /**
     * Returns the bill entity stored by the six-argument constructor.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * The bill key is the MM_StandardServiceCatalog constant, which names the bill this table
     * belongs to.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return MM_StandardServiceCatalog.MM_StandardServiceCatalog;
    }
    
    /**
     * Column key constants whose values equal their names. ParentItemID is declared and mapped but
     * has no accessor in this class.
     */
    public static final String IsSkip = "IsSkip";
    public static final String Level = "Level";
    public static final String OID = "OID";
    public static final String ParentItemID = "ParentItemID";
    public static final String ShortText = "ShortText";
    public static final String TextNum = "TextNum";
    public static final String UnitID = "UnitID";
    /**
     * Identity map from each column key to its column name. getColumnNameByKey returns null for
     * any key not added in the static block.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("IsSkip", IsSkip);
        key2ColumnNames.put("Level", Level);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ParentItemID", ParentItemID);
        key2ColumnNames.put("ShortText", ShortText);
        key2ColumnNames.put("TextNum", TextNum);
        key2ColumnNames.put("UnitID", UnitID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * IsSkip and Level are read as primitive ints through value_Int. Of the two, only Level has a
     * setter.
     */
    public int getIsSkip() throws Throwable {
        return value_Int(IsSkip);
    }
    
    public int getLevel() throws Throwable {
        return value_Int(Level);
    }
    
    /**
     * Writes Level through valueByColumnName and returns this, so calls can be chained.
     */
    public EMM_ServiceCatalogDtl setLevel(int value) throws Throwable {
        valueByColumnName(Level, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * ShortText and TextNum are both read as Strings, while UnitID below is read as a Long
     * reference.
     */
    public String getShortText() throws Throwable {
        return value_String(ShortText);
    }
    
    public String getTextNum() throws Throwable {
        return value_String(TextNum);
    }
    
    public Long getUnitID() throws Throwable {
        return value_Long(UnitID);
    }
    
    /**
     * The primary ID is this row's OID column value.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns an EntityArrayList tied to the parent, tableKey, class and map when the parent's
     * document holds a table under tableKey, and a small list from EntityUtil otherwise. Only the
     * table's presence is checked, not its rows.
     */
    public static List<EMM_ServiceCatalogDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_ServiceCatalogDtl> clz, final Map<Long, EMM_ServiceCatalogDtl> map) throws Throwable {
        List<EMM_ServiceCatalogDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EMM_ServiceCatalogDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null if the table is absent, has no rows, or lacks the OID. Otherwise it wraps the
     * first matching row index, bks[0], bound to the parent and tableKey so getBillEntity returns
     * parent.
     */
    public static EMM_ServiceCatalogDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_ServiceCatalogDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EMM_ServiceCatalogDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
