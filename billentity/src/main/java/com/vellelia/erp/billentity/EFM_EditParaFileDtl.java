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
 * EFM_EditParaFileDtl(EFM_EditParaFileDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFM_EditParaFileDtl extends AbstractTableEntity {
    /**
     * Default table key. It is used when the four-argument constructor gives no other key.
     */
    public static final String EFM_EditParaFileDtl = "EFM_EditParaFileDtl";
    protected EFM_EditParaFileDtl() {
        super();
    }
    
    /**
     * Ties the row to a parent bill entity and records the table key it was read under.
     * getTableEntitie builds rows this way.
     */
    public EFM_EditParaFileDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Parentless form. billEntity is not set here and tableKey is the class constant.
     */
    public EFM_EditParaFileDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFM_EditParaFileDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Reports FM_EditParaFileTole as the owning bill's key.
        return FM_EditParaFileTole.FM_EditParaFileTole;
    }
    
    public static final String IsActive = "IsActive";
    public static final String MessageType = "MessageType";
    public static final String OID = "OID";
    public static final String Usage = "Usage";
    /**
     * Lookup from field key to column name. Each of the keys maps to an identical column name.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("IsActive", IsActive);
        key2ColumnNames.put("MessageType", MessageType);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Usage", Usage);
    }

    /**
     * Returns the mapped column name, or null for a key not in key2ColumnNames.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * IsActive is exposed as an int read through value_Int, not as a boolean.
     */
    public int getIsActive() throws Throwable {
        return value_Int(IsActive);
    }
    
    /**
     * Read as text through value_String.
     */
    public String getMessageType() throws Throwable {
        return value_String(MessageType);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Usage is read as an int through value_Int.
     */
    public int getUsage() throws Throwable {
        return value_Int(Usage);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * When the parent's document has a table under tableKey, the result is an EntityArrayList over
     * it, built with clz and the Long-keyed map. Otherwise EntityUtil.newSmallArrayList() supplies
     * the list.
     */
    public static List<EFM_EditParaFileDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EFM_EditParaFileDtl> clz, final Map<Long, EFM_EditParaFileDtl> map) throws Throwable {
        List<EFM_EditParaFileDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EFM_EditParaFileDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Looks up a row by OID in the parent document's table. Returns null if the table is missing
     * or empty, or if no row matches.
     */
    public static EFM_EditParaFileDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EFM_EditParaFileDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only bks[0] is used, so when several rows carry the same OID the entity points at
            // the lowest index fastFilter reports first.
            result = new EFM_EditParaFileDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
