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
 * ECO_MLMoneyToSendAccountHead(ECO_MLMoneyToSendAccountHead)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_MLMoneyToSendAccountHead extends AbstractTableEntity {
    /**
     * Table key that the four-argument constructor assigns. ECO_MLMoneyToSendAccountHead_Loader
     * also passes it to its base class and to every lookup it makes.
     */
    public static final String ECO_MLMoneyToSendAccountHead = "ECO_MLMoneyToSendAccountHead";
    protected ECO_MLMoneyToSendAccountHead() {
        super();
    }
    
    /**
     * Binds to row rowIndex of a table inside a parent bill, with billEntity and tableKey supplied
     * by the caller.
     */
    public ECO_MLMoneyToSendAccountHead(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Form used by the loader. billEntity is not set here, and tableKey is fixed to the class
     * constant.
     */
    public ECO_MLMoneyToSendAccountHead(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_MLMoneyToSendAccountHead;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names CO_MLMoneyToSendAccount as the owning bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return CO_MLMoneyToSendAccount.CO_MLMoneyToSendAccount;
    }
    
    public static final String CostingRunID = "CostingRunID";
    public static final String HeadFiscalPeriod = "HeadFiscalPeriod";
    public static final String HeadFiscalYear = "HeadFiscalYear";
    public static final String IsPostAsign = "IsPostAsign";
    public static final String IsReverse = "IsReverse";
    public static final String OID = "OID";
    public static final String VoucherID = "VoucherID";
    /**
     * Backs getColumnNameByKey. Each of the seven entries maps a name to itself.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CostingRunID", CostingRunID);
        key2ColumnNames.put("HeadFiscalPeriod", HeadFiscalPeriod);
        key2ColumnNames.put("HeadFiscalYear", HeadFiscalYear);
        key2ColumnNames.put("IsPostAsign", IsPostAsign);
        key2ColumnNames.put("IsReverse", IsReverse);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("VoucherID", VoucherID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The fiscal period and fiscal year are read as primitive int through value_Int, while the OID
     * and VoucherID columns are read as Long.
     */
    public int getHeadFiscalPeriod() throws Throwable {
        return value_Int(HeadFiscalPeriod);
    }
    
    public int getHeadFiscalYear() throws Throwable {
        return value_Int(HeadFiscalYear);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Lets a caller read the VoucherID value stored on the head row.
     */
    public Long getVoucherID() throws Throwable {
        return value_Long(VoucherID);
    }
    
    /**
     * The entity's identity is the value of its OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call creates a new loader, so filter conditions added to one loader never appear on
     * another.
     */
    public static ECO_MLMoneyToSendAccountHead_Loader loader(RichDocumentContext context) throws Throwable {
        return new ECO_MLMoneyToSendAccountHead_Loader(context);
    }
    /**
     * Wraps the parent's table in an EntityArrayList when the parent document has one under
     * tableKey, and otherwise uses EntityUtil.newSmallArrayList().
     */
    public static List<ECO_MLMoneyToSendAccountHead> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_MLMoneyToSendAccountHead> clz, final Map<Long, ECO_MLMoneyToSendAccountHead> map) throws Throwable {
        List<ECO_MLMoneyToSendAccountHead> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ECO_MLMoneyToSendAccountHead>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns the head row whose OID matches, or null when the table is absent, is empty, or has
     * no matching row.
     */
    public static ECO_MLMoneyToSendAccountHead getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_MLMoneyToSendAccountHead result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // When several rows match, only the first index that fastFilter returns is used.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ECO_MLMoneyToSendAccountHead(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
