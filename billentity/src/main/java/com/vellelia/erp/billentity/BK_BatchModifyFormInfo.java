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
 * BK_BatchModifyFormInfo(BK_BatchModifyFormInfo)数据库表<br>
 * 
 * @author 示例团队
 */
public class BK_BatchModifyFormInfo extends AbstractTableEntity {
    /**
     * Default table key, used only by the standalone constructor.
     */
    public static final String BK_BatchModifyFormInfo = "BK_BatchModifyFormInfo";
    protected BK_BatchModifyFormInfo() {
        super();
    }
    
    /**
     * Bill-bound row: it stores the parent billEntity, which getBillEntity returns, and the
     * caller's tableKey. getTableEntitie builds rows this way.
     */
    public BK_BatchModifyFormInfo(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone row: billEntity is not assigned here, and the table key is this table's own name.
     */
    public BK_BatchModifyFormInfo(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = BK_BatchModifyFormInfo;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * The owning bill key is BatchModifyFormDefine's, the same one BK_BatchModifyFieldInfo
     * reports, so both tables name the same bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return BatchModifyFormDefine.BatchModifyFormDefine;
    }
    
    /**
     * Every column except OID is a string that has a setter and no getter; OID can be read but not
     * set.
     */
    public static final String Caption = "Caption";
    public static final String FormKey = "FormKey";
    public static final String OID = "OID";
    public static final String VestCaption = "VestCaption";
    public static final String VestFormKey = "VestFormKey";
    public static final String VestProjectKey = "VestProjectKey";
    /**
     * Key-to-column map in which each key maps to the identical string; an unregistered key gives
     * null from getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Caption", Caption);
        key2ColumnNames.put("FormKey", FormKey);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("VestCaption", VestCaption);
        key2ColumnNames.put("VestFormKey", VestFormKey);
        key2ColumnNames.put("VestProjectKey", VestProjectKey);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter writes through valueByColumnName and returns this for chaining, e.g.
     * info.setFormKey(f).setVestFormKey(v).
     */
    public BK_BatchModifyFormInfo setCaption(String value) throws Throwable {
        valueByColumnName(Caption, value);
        return this;
    }
    
    public BK_BatchModifyFormInfo setFormKey(String value) throws Throwable {
        valueByColumnName(FormKey, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public BK_BatchModifyFormInfo setVestCaption(String value) throws Throwable {
        valueByColumnName(VestCaption, value);
        return this;
    }
    
    public BK_BatchModifyFormInfo setVestFormKey(String value) throws Throwable {
        valueByColumnName(VestFormKey, value);
        return this;
    }
    
    public BK_BatchModifyFormInfo setVestProjectKey(String value) throws Throwable {
        valueByColumnName(VestProjectKey, value);
        return this;
    }
    
    /**
     * The primary id is the bound row's OID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static BK_BatchModifyFormInfo_Loader loader(RichDocumentContext context) throws Throwable {
        return new BK_BatchModifyFormInfo_Loader(context);
    }
    /**
     * Returns a list over the tableKey table in parent.document: an EntityArrayList over it when
     * get_impl finds the table, otherwise EntityUtil's small list. clz and map matter only in the
     * first branch, where they go straight to the EntityArrayList.
     */
    public static List<BK_BatchModifyFormInfo> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<BK_BatchModifyFormInfo> clz, final Map<Long, BK_BatchModifyFormInfo> map) throws Throwable {
        List<BK_BatchModifyFormInfo> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<BK_BatchModifyFormInfo>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is missing or empty, or when fastFilter finds no row with that
     * OID. Otherwise it binds to the first match, so with bks = {0, 4} row 0 is used and row 4 is
     * ignored.
     */
    public static BK_BatchModifyFormInfo getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        BK_BatchModifyFormInfo result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new BK_BatchModifyFormInfo(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
