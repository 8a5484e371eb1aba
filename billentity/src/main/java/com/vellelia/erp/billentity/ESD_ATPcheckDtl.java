/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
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
 * ESD_ATPcheckDtl(ESD_ATPcheckDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class ESD_ATPcheckDtl extends AbstractTableEntity {
    /**
     * Table name constant, used as the default tableKey.
     */
    public static final String ESD_ATPcheckDtl = "ESD_ATPcheckDtl";
    protected ESD_ATPcheckDtl() {
        // Runs super() only and binds nothing.
        super();
    }
    
    public ESD_ATPcheckDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        // After super binds the row, stores the given bill entity and the caller's table key.
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    public ESD_ATPcheckDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        // Leaves billEntity unset and uses ESD_ATPcheckDtl as the key.
        super(context, data, oid, rowIndex);
        this.tableKey = ESD_ATPcheckDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Reports SD_ATPcheck as the owning bill, shared with ESD_ATPProposalDtl.
        return SD_ATPcheck.SD_ATPcheck;
    }
    
    public static final String BaseQuantity = "BaseQuantity";
    public static final String ConfirmQuantity3 = "ConfirmQuantity3";
    public static final String DeliveryDate3 = "DeliveryDate3";
    public static final String OID = "OID";
    /**
     * Four identity entries mapping each key to the same column name.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BaseQuantity", BaseQuantity);
        key2ColumnNames.put("ConfirmQuantity3", ConfirmQuantity3);
        key2ColumnNames.put("DeliveryDate3", DeliveryDate3);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // Gives null for any key not listed in key2ColumnNames.
        return key2ColumnNames.get(columnName);
    }
    
    public ESD_ATPcheckDtl setBaseQuantity(BigDecimal value) throws Throwable {
        // Writes the quantity into the BaseQuantity column of the bound row and returns this for
        // chaining.
        valueByColumnName(BaseQuantity, value);
        return this;
    }
    
    public BigDecimal getConfirmQuantity3() throws Throwable {
        // ConfirmQuantity3 is read as a BigDecimal.
        return value_BigDecimal(ConfirmQuantity3);
    }
    
    public ESD_ATPcheckDtl setConfirmQuantity3(BigDecimal value) throws Throwable {
        // Writes ConfirmQuantity3 through valueByColumnName and returns this.
        valueByColumnName(ConfirmQuantity3, value);
        return this;
    }
    
    public Long getDeliveryDate3() throws Throwable {
        // DeliveryDate3 is held and read as a Long.
        return value_Long(DeliveryDate3);
    }
    
    public ESD_ATPcheckDtl setDeliveryDate3(Long value) throws Throwable {
        // Stores the Long into DeliveryDate3 and returns this, e.g.
        // setDeliveryDate3(d).setConfirmQuantity3(q).
        valueByColumnName(DeliveryDate3, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary ID is the OID column.
        return getOID();
    }
    
    public static List<ESD_ATPcheckDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ESD_ATPcheckDtl> clz, final Map<Long, ESD_ATPcheckDtl> map) throws Throwable {
        List<ESD_ATPcheckDtl> result = null;

        // The table is searched in the parent document by the caller's tableKey.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            // Present table: an EntityArrayList is built from context, parent, tableKey, clz and
            // map.
            result = new EntityArrayList<ESD_ATPcheckDtl>(context, parent, tableKey, clz, map);
        } else {
            // Absent table: EntityUtil.newSmallArrayList() is returned instead.
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static ESD_ATPcheckDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ESD_ATPcheckDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // A null or zero-row table skips the search and returns null.
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            // No index for this OID returns null.
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Wraps the first match, so indexes {5, 7} bind row 5.
            result = new ESD_ATPcheckDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
