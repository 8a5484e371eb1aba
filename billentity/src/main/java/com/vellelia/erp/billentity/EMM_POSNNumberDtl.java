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
 * EMM_POSNNumberDtl(EMM_POSNNumberDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_POSNNumberDtl extends AbstractTableEntity {
    /**
     * Table key of this entity and the default tableKey of the four-argument constructor. Inside
     * this class the bare name in an expression resolves to this String field rather than to the
     * class.
     */
    public static final String EMM_POSNNumberDtl = "EMM_POSNNumberDtl";
    protected EMM_POSNNumberDtl() {
        super();
    }
    
    /**
     * Binds row rowIndex inside an owning bill; getTableEntitie passes its parent and the key it
     * searched under.
     */
    public EMM_POSNNumberDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Binds a row with no owning bill; tableKey falls back to the EMM_POSNNumberDtl table key, and
     * billEntity is not assigned here.
     */
    public EMM_POSNNumberDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_POSNNumberDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Like EMM_POHistory, this table is reported as owned by the MM_PurchaseOrder bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return MM_PurchaseOrder.MM_PurchaseOrder;
    }
    
    public static final String MaterialID = "MaterialID";
    public static final String OID = "OID";
    public static final String POBillDtlID = "POBillDtlID";
    public static final String POID = "POID";
    public static final String SNNumber = "SNNumber";
    public static final String UII = "UII";
    /**
     * Six keys, each mapped to an identical string by the static block. getColumnNameByKey returns
     * null for any key not listed.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("POBillDtlID", POBillDtlID);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("SNNumber", SNNumber);
        key2ColumnNames.put("UII", UII);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * MaterialID is read as a Long and has no setter here.
     */
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Writes POID through valueByColumnName and returns this for chaining, as setSNNumber does for
     * its column.
     */
    public EMM_POSNNumberDtl setPOID(Long value) throws Throwable {
        valueByColumnName(POID, value);
        return this;
    }
    
    public String getSNNumber() throws Throwable {
        return value_String(SNNumber);
    }
    
    public EMM_POSNNumberDtl setSNNumber(String value) throws Throwable {
        valueByColumnName(SNNumber, value);
        return this;
    }
    
    /**
     * UII is read as a String and has no setter here.
     */
    public String getUII() throws Throwable {
        return value_String(UII);
    }
    
    /**
     * The primary id is the OID column of the bound row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader bound to context on each call.
     */
    public static EMM_POSNNumberDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_POSNNumberDtl_Loader(context);
    }
    /**
     * Works as in EMM_POHistory. A table present under tableKey, even an empty one, gives an
     * EntityArrayList, and an absent table gives EntityUtil.newSmallArrayList.
     */
    public static List<EMM_POSNNumberDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_POSNNumberDtl> clz, final Map<Long, EMM_POSNNumberDtl> map) throws Throwable {
        List<EMM_POSNNumberDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EMM_POSNNumberDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Binds the first row fastFilter returns for oid. Returns null when the table is absent, has
     * no rows, or has no matching row.
     */
    public static EMM_POSNNumberDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_POSNNumberDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EMM_POSNNumberDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
