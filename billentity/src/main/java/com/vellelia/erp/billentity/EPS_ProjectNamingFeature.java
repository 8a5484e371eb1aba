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
 * EPS_ProjectNamingFeature(EPS_ProjectNamingFeature)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPS_ProjectNamingFeature extends AbstractTableEntity {
    /**
     * Table key constant; the four-argument constructor stores it as tableKey, and the loader
     * passes it to its superclass.
     */
    public static final String EPS_ProjectNamingFeature = "EPS_ProjectNamingFeature";
    /**
     * Protected no-argument constructor that only calls the superclass default.
     */
    protected EPS_ProjectNamingFeature() {
        super();
    }
    
    /**
     * Row view tied to a parent bill, keeping the caller-supplied tableKey.
     */
    public EPS_ProjectNamingFeature(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Row view with no parent bill assigned; the loader builds rows through this constructor.
     */
    public EPS_ProjectNamingFeature(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPS_ProjectNamingFeature;
    }
    
    /**
     * Returns the bill entity given to the six-argument constructor.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports the owning bill key as the constant declared on PS_ProjectNamingFeature.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PS_ProjectNamingFeature.PS_ProjectNamingFeature;
    }
    
    /**
     * Column key constants, each spelled the same as its name; all columns here are read-only
     * through this class.
     */
    public static final String AllSpecial = "AllSpecial";
    public static final String IsCheckPL = "IsCheckPL";
    public static final String IsProjectCheck = "IsProjectCheck";
    public static final String OID = "OID";
    public static final String ProjectLength = "ProjectLength";
    /**
     * Every entry maps a key to the identical column name.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AllSpecial", AllSpecial);
        key2ColumnNames.put("IsCheckPL", IsCheckPL);
        key2ColumnNames.put("IsProjectCheck", IsProjectCheck);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ProjectLength", ProjectLength);
    }

    /**
     * Looks the key up in key2ColumnNames; an unlisted key gives null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public String getAllSpecial() throws Throwable {
        return value_String(AllSpecial);
    }
    
    /**
     * IsCheckPL and IsProjectCheck are read as primitive int values.
     */
    public int getIsCheckPL() throws Throwable {
        return value_Int(IsCheckPL);
    }
    
    public int getIsProjectCheck() throws Throwable {
        return value_Int(IsProjectCheck);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * ProjectLength is read as a primitive int.
     */
    public int getProjectLength() throws Throwable {
        return value_Int(ProjectLength);
    }
    
    /**
     * Primary identity is the OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Starts a query builder over this table; run it with load or loadList.
     */
    public static EPS_ProjectNamingFeature_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPS_ProjectNamingFeature_Loader(context);
    }
    /**
     * Returns an EntityArrayList when the parent document holds a table under tableKey, otherwise
     * the list from EntityUtil.newSmallArrayList.
     */
    public static List<EPS_ProjectNamingFeature> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPS_ProjectNamingFeature> clz, final Map<Long, EPS_ProjectNamingFeature> map) throws Throwable {
        List<EPS_ProjectNamingFeature> result = null;

        // A null parent throws NullPointerException when parent.document is read.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPS_ProjectNamingFeature>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row whose OID system column equals oid; null comes back for a missing or empty
     * table or when nothing matches.
     */
    public static EPS_ProjectNamingFeature getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPS_ProjectNamingFeature result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first matching index, bks[0], is wrapped.
            result = new EPS_ProjectNamingFeature(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
