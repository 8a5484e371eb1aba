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
 * EMM_MoveTypeControl4QM(EMM_MoveTypeControl4QM)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_MoveTypeControl4QM extends AbstractTableEntity {
    /**
     * Default table key for the four-argument constructor.
     */
    public static final String EMM_MoveTypeControl4QM = "EMM_MoveTypeControl4QM";
    protected EMM_MoveTypeControl4QM() {
        super();
    }
    
    /**
     * Child-row constructor that attaches the parent bill entity and the caller's table key;
     * getTableEntitie builds rows with it.
     */
    public EMM_MoveTypeControl4QM(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone row with the fixed key and no parent.
     */
    public EMM_MoveTypeControl4QM(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_MoveTypeControl4QM;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * The bill key is the constant from MoveType, linking these rows to that bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return MoveType.MoveType;
    }
    
    public static final String ConsumptionIndicator4QM = "ConsumptionIndicator4QM";
    public static final String DeliveryCategory = "DeliveryCategory";
    public static final String IsQMNotActive = "IsQMNotActive";
    public static final String MovementIndicator4QM = "MovementIndicator4QM";
    public static final String OID = "OID";
    public static final String QMNotActive = "QMNotActive";
    public static final String ReceiptIndicator4QM = "ReceiptIndicator4QM";
    public static final String SpecialStockIndicator4QM = "SpecialStockIndicator4QM";
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ConsumptionIndicator4QM", ConsumptionIndicator4QM);
        key2ColumnNames.put("DeliveryCategory", DeliveryCategory);
        key2ColumnNames.put("IsQMNotActive", IsQMNotActive);
        key2ColumnNames.put("MovementIndicator4QM", MovementIndicator4QM);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("QMNotActive", QMNotActive);
        key2ColumnNames.put("ReceiptIndicator4QM", ReceiptIndicator4QM);
        key2ColumnNames.put("SpecialStockIndicator4QM", SpecialStockIndicator4QM);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The setters write into the bound row through valueByColumnName and return this for chaining,
     * e.g. row.setMovementIndicator4QM(a).setReceiptIndicator4QM(b).
     */
    public EMM_MoveTypeControl4QM setConsumptionIndicator4QM(String value) throws Throwable {
        valueByColumnName(ConsumptionIndicator4QM, value);
        return this;
    }
    
    public EMM_MoveTypeControl4QM setDeliveryCategory(String value) throws Throwable {
        valueByColumnName(DeliveryCategory, value);
        return this;
    }
    
    /**
     * IsQMNotActive is read and written as an int. QMNotActive below is a separate column.
     */
    public int getIsQMNotActive() throws Throwable {
        return value_Int(IsQMNotActive);
    }
    
    public EMM_MoveTypeControl4QM setIsQMNotActive(int value) throws Throwable {
        valueByColumnName(IsQMNotActive, value);
        return this;
    }
    
    public EMM_MoveTypeControl4QM setMovementIndicator4QM(String value) throws Throwable {
        valueByColumnName(MovementIndicator4QM, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * A different column from IsQMNotActive, with a getter but no setter here.
     */
    public int getQMNotActive() throws Throwable {
        return value_Int(QMNotActive);
    }
    
    public EMM_MoveTypeControl4QM setReceiptIndicator4QM(String value) throws Throwable {
        valueByColumnName(ReceiptIndicator4QM, value);
        return this;
    }
    
    public EMM_MoveTypeControl4QM setSpecialStockIndicator4QM(String value) throws Throwable {
        valueByColumnName(SpecialStockIndicator4QM, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Gives a list view over the parent document's table under tableKey through EntityArrayList,
     * passing clz and map as given. If the document has no such table, a list from
     * EntityUtil.newSmallArrayList is returned.
     */
    public static List<EMM_MoveTypeControl4QM> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_MoveTypeControl4QM> clz, final Map<Long, EMM_MoveTypeControl4QM> map) throws Throwable {
        List<EMM_MoveTypeControl4QM> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EMM_MoveTypeControl4QM>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is missing, empty, or has no row with this OID. Otherwise it
     * returns the first matching row with the parent attached. Example: with match indexes 2 and
     * 5, row 2 is used.
     */
    public static EMM_MoveTypeControl4QM getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_MoveTypeControl4QM result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EMM_MoveTypeControl4QM(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
