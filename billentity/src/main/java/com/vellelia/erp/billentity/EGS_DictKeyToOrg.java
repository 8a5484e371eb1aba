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
 * EGS_DictKeyToOrg(EGS_DictKeyToOrg)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_DictKeyToOrg extends AbstractTableEntity {
    /**
     * Table name. The four-argument constructor stores it as tableKey, and the loader passes it to
     * its superclass.
     */
    public static final String EGS_DictKeyToOrg = "EGS_DictKeyToOrg";
    /**
     * Protected and leaves context, data and row unset.
     */
    protected EGS_DictKeyToOrg() {
        super();
    }
    
    /**
     * Binds the row to a parent bill entity and to the table key the caller used. getTableEntitie
     * passes the key it looked the DataTable up under.
     */
    public EGS_DictKeyToOrg(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Used by the loader. It does not assign billEntity, and tableKey falls back to this class's
     * own table name.
     */
    public EGS_DictKeyToOrg(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_DictKeyToOrg;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Links this table to the key constant declared on DictKeyToOrg.
        return DictKeyToOrg.DictKeyToOrg;
    }
    
    public static final String DepencyOrgFieldKey1 = "DepencyOrgFieldKey1";
    public static final String DepencyOrgFieldKey2 = "DepencyOrgFieldKey2";
    public static final String DepencyOrgFieldKey3 = "DepencyOrgFieldKey3";
    public static final String DictFormKey = "DictFormKey";
    public static final String DictItemKey = "DictItemKey";
    public static final String OID = "OID";
    public static final String ProjectKey = "ProjectKey";
    /**
     * Seven entries, each mapping a key to the same string. getColumnNameByKey returns null for
     * any other key.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("DepencyOrgFieldKey1", DepencyOrgFieldKey1);
        key2ColumnNames.put("DepencyOrgFieldKey2", DepencyOrgFieldKey2);
        key2ColumnNames.put("DepencyOrgFieldKey3", DepencyOrgFieldKey3);
        key2ColumnNames.put("DictFormKey", DictFormKey);
        key2ColumnNames.put("DictItemKey", DictItemKey);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ProjectKey", ProjectKey);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads the column through value_String. The three DepencyOrgFieldKey columns each have a
     * getter and a setter of the same form.
     */
    public String getDepencyOrgFieldKey1() throws Throwable {
        return value_String(DepencyOrgFieldKey1);
    }
    
    /**
     * Writes through valueByColumnName and returns this, so setters chain, e.g.
     * setDictFormKey(f).setDictItemKey(i).setProjectKey(p) fills three columns of one row.
     */
    public EGS_DictKeyToOrg setDepencyOrgFieldKey1(String value) throws Throwable {
        valueByColumnName(DepencyOrgFieldKey1, value);
        return this;
    }
    
    public String getDepencyOrgFieldKey2() throws Throwable {
        return value_String(DepencyOrgFieldKey2);
    }
    
    public EGS_DictKeyToOrg setDepencyOrgFieldKey2(String value) throws Throwable {
        valueByColumnName(DepencyOrgFieldKey2, value);
        return this;
    }
    
    public String getDepencyOrgFieldKey3() throws Throwable {
        return value_String(DepencyOrgFieldKey3);
    }
    
    public EGS_DictKeyToOrg setDepencyOrgFieldKey3(String value) throws Throwable {
        valueByColumnName(DepencyOrgFieldKey3, value);
        return this;
    }
    
    public String getDictFormKey() throws Throwable {
        return value_String(DictFormKey);
    }
    
    public EGS_DictKeyToOrg setDictFormKey(String value) throws Throwable {
        valueByColumnName(DictFormKey, value);
        return this;
    }
    
    /**
     * DictItemKey and ProjectKey can be written here but have no getters in this class.
     */
    public EGS_DictKeyToOrg setDictItemKey(String value) throws Throwable {
        valueByColumnName(DictItemKey, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EGS_DictKeyToOrg setProjectKey(String value) throws Throwable {
        valueByColumnName(ProjectKey, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The row's identity is its OID column.
        return getOID();
    }
    
    /**
     * Each call returns a new loader with no conditions recorded.
     */
    public static EGS_DictKeyToOrg_Loader loader(RichDocumentContext context) throws Throwable {
        return new EGS_DictKeyToOrg_Loader(context);
    }
    /**
     * When the parent's document holds a table under tableKey, returns an EntityArrayList over it
     * and passes clz and the caller's map through. Otherwise returns an empty small list, never
     * null.
     */
    public static List<EGS_DictKeyToOrg> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EGS_DictKeyToOrg> clz, final Map<Long, EGS_DictKeyToOrg> map) throws Throwable {
        List<EGS_DictKeyToOrg> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EGS_DictKeyToOrg>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is missing, has no rows, or has no row with this OID. With
     * duplicate OIDs the entity is built on the first index fastFilter returns, e.g. row 2 from
     * {2, 5}.
     */
    public static EGS_DictKeyToOrg getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EGS_DictKeyToOrg result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EGS_DictKeyToOrg(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
