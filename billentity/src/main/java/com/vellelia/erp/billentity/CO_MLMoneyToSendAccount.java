/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityArrayList;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * CO_MLMoneyToSendAccount(CO_MLMoneyToSendAccount)<br>
 * 
 * @author 示例团队
 */
public class CO_MLMoneyToSendAccount extends AbstractBillEntity {
    /**
     * The constructor is protected, so instances come from parseDocument or from load, and both
     * yield an entity bound to a document.
     */
    protected CO_MLMoneyToSendAccount() {}

    /**
     * parseDocument checks this key against the form's source key, and
     * CO_MLMoneyToSendAccount_Loader is built with it.
     */
    public static final String CO_MLMoneyToSendAccount = "CO_MLMoneyToSendAccount";
    /**
     * Each constant's text is the field key itself. The getters pass these keys to value_Long or
     * value_Int, and the setters pass them to setValue.
     */
    public static final String ClientID = "ClientID";
    public static final String CostingRunID = "CostingRunID";
    public static final String FIVoucherSOID = "FIVoucherSOID";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String HeadBillID = "HeadBillID";
    public static final String HeadFiscalPeriod = "HeadFiscalPeriod";
    public static final String HeadFiscalYear = "HeadFiscalYear";
    public static final String IsPostAsign = "IsPostAsign";
    public static final String IsReverse = "IsReverse";
    public static final String IsReversed = "IsReversed";
    public static final String MLStatus = "MLStatus";
    public static final String VoucherID = "VoucherID";
    public static final String VoucherTypeID = "VoucherTypeID";
    /**
     * This is the cached row list of the sale-cost detail table. It can only be read:
     * newTableEntity and deleteTableEntity both refuse this type.
     */
    private List<ECO_MLMoneyToSaleCostDtl> eco_mLMoneyToSaleCostDtls;
    /**
     * This is the deletion queue for the sale-cost rows. deleteALLTmp is its only reader, and
     * nothing in this class adds to it.
     */
    private List<ECO_MLMoneyToSaleCostDtl> eco_mLMoneyToSaleCostDtl_tmp;
    /**
     * This map indexes the sale-cost rows by OID. getTableEntities fills it when the rows are
     * loaded.
     */
    private Map<Long, ECO_MLMoneyToSaleCostDtl> eco_mLMoneyToSaleCostDtlMap;
    /**
     * This flag becomes true after the sale-cost rows have been read, and from then on
     * initECO_MLMoneyToSaleCostDtls returns early.
     */
    private boolean eco_mLMoneyToSaleCostDtl_init;
    /**
     * This is the cached row list of the send-account detail table. It is the only detail table
     * here that supports both adding and deleting rows.
     */
    private List<ECO_MLMoneyToSendAccountDtl> eco_mLMoneyToSendAccountDtls;
    /**
     * deleteECO_MLMoneyToSendAccountDtl adds rows to this queue. deleteALLTmp drains it on the
     * next list read or row append.
     */
    private List<ECO_MLMoneyToSendAccountDtl> eco_mLMoneyToSendAccountDtl_tmp;
    /**
     * This map indexes the send-account rows by OID. Deletion removes an entry at once, while the
     * list keeps the row until the queue is drained.
     */
    private Map<Long, ECO_MLMoneyToSendAccountDtl> eco_mLMoneyToSendAccountDtlMap;
    /**
     * This flag becomes true once the send-account rows have been read from the document.
     */
    private boolean eco_mLMoneyToSendAccountDtl_init;
    /**
     * The header entity is built on first access. It stays null until the header table holds a
     * row.
     */
    private ECO_MLMoneyToSendAccountHead eco_mLMoneyToSendAccountHead;
    
    /**
     * The sale-cost rows are read once. The flag is set only after getTableEntities returns, so a
     * failure leaves the next call free to retry.
     */
    public void initECO_MLMoneyToSaleCostDtls() throws Throwable {
        if (eco_mLMoneyToSaleCostDtl_init) {
            return;
        }
        eco_mLMoneyToSaleCostDtlMap = new HashMap<>();
        eco_mLMoneyToSaleCostDtls = ECO_MLMoneyToSaleCostDtl.getTableEntities(this.document.getContext(), this, ECO_MLMoneyToSaleCostDtl.ECO_MLMoneyToSaleCostDtl, ECO_MLMoneyToSaleCostDtl.class, eco_mLMoneyToSaleCostDtlMap);
        eco_mLMoneyToSaleCostDtl_init = true;
    }
    
    /**
     * The send-account rows are loaded the same way: a fresh OID map is filled, the list is
     * assigned and the flag is set last.
     */
    public void initECO_MLMoneyToSendAccountDtls() throws Throwable {
        if (eco_mLMoneyToSendAccountDtl_init) {
            return;
        }
        eco_mLMoneyToSendAccountDtlMap = new HashMap<>();
        eco_mLMoneyToSendAccountDtls = ECO_MLMoneyToSendAccountDtl.getTableEntities(this.document.getContext(), this, ECO_MLMoneyToSendAccountDtl.ECO_MLMoneyToSendAccountDtl, ECO_MLMoneyToSendAccountDtl.class, eco_mLMoneyToSendAccountDtlMap);
        eco_mLMoneyToSendAccountDtl_init = true;
    }
    
    /**
     * The header entity is built from the first row of the header table, with row index 0. If the
     * table has no row, the field stays null and the next call looks again, so the header accessor
     * can return null.
     */
    private void initECO_MLMoneyToSendAccountHead() throws Throwable {
        if (eco_mLMoneyToSendAccountHead != null) {
            return;
        }
        DataTable rst = document.get_impl(ECO_MLMoneyToSendAccountHead.ECO_MLMoneyToSendAccountHead);
        if (rst.first()) {
            eco_mLMoneyToSendAccountHead = new ECO_MLMoneyToSendAccountHead(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, ECO_MLMoneyToSendAccountHead.ECO_MLMoneyToSendAccountHead);
        }
    }
    
    /**
     * A form key mismatch throws a RuntimeException. Otherwise the new entity wraps the document
     * without loading any table.
     */
    public static CO_MLMoneyToSendAccount parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(CO_MLMoneyToSendAccount)) {
            throw new RuntimeException("数据对象不是CO_MLMoneyToSendAccount(CO_MLMoneyToSendAccount)的数据对象,无法生成CO_MLMoneyToSendAccount(CO_MLMoneyToSendAccount)实体.");
        }
        CO_MLMoneyToSendAccount result = new CO_MLMoneyToSendAccount();
        result.document = doc;
        return result;
    }
    
    /**
     * Both detail tables are handled in the same way, and each list is compacted only if it exists
     * and its queue is non-empty. For example, after two deletions the send-account queue holds
     * two rows; the next read removes both from the cached list and sets the queue to null.
     */
    private void deleteALLTmp() {
        if (eco_mLMoneyToSaleCostDtls != null && eco_mLMoneyToSaleCostDtl_tmp != null && eco_mLMoneyToSaleCostDtl_tmp.size() > 0) {
            eco_mLMoneyToSaleCostDtls.removeAll(eco_mLMoneyToSaleCostDtl_tmp);
            eco_mLMoneyToSaleCostDtl_tmp.clear();
            eco_mLMoneyToSaleCostDtl_tmp = null;
        }
        if (eco_mLMoneyToSendAccountDtls != null && eco_mLMoneyToSendAccountDtl_tmp != null && eco_mLMoneyToSendAccountDtl_tmp.size() > 0) {
            eco_mLMoneyToSendAccountDtls.removeAll(eco_mLMoneyToSendAccountDtl_tmp);
            eco_mLMoneyToSendAccountDtl_tmp.clear();
            eco_mLMoneyToSendAccountDtl_tmp = null;
        }
    }
    
    /**
     * Queued deletions are applied first and the rows are loaded on first use. A new ArrayList is
     * then returned, so adding to or removing from the result leaves the cache unchanged, although
     * the row entities themselves are shared.
     */
    public List<ECO_MLMoneyToSaleCostDtl> eco_mLMoneyToSaleCostDtls() throws Throwable {
        deleteALLTmp();
        initECO_MLMoneyToSaleCostDtls();
        return new ArrayList<ECO_MLMoneyToSaleCostDtl>(eco_mLMoneyToSaleCostDtls);
    }
    
    /**
     * This works the same way as the sale-cost accessor: queued deletions are removed before the
     * copy is made, so rows already deleted are not returned.
     */
    public List<ECO_MLMoneyToSendAccountDtl> eco_mLMoneyToSendAccountDtls() throws Throwable {
        deleteALLTmp();
        initECO_MLMoneyToSendAccountDtls();
        return new ArrayList<ECO_MLMoneyToSendAccountDtl>(eco_mLMoneyToSendAccountDtls);
    }
    
    /**
     * key2ColumnNames turns the field key into a column name, and the copy returned by
     * eco_mLMoneyToSendAccountDtls() is then filtered on that column, so queued deletions are
     * already excluded.
     */
    public List<ECO_MLMoneyToSendAccountDtl> eco_mLMoneyToSendAccountDtls(String filterKey, Object filterValue) throws Throwable {
        String columnName = ECO_MLMoneyToSendAccountDtl.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(eco_mLMoneyToSendAccountDtls(), columnName, filterValue);
    }
    
    /**
     * The queue is drained before the append so that the new row is added to an up-to-date cached
     * list.
     */
    public ECO_MLMoneyToSendAccountDtl newECO_MLMoneyToSendAccountDtl() throws Throwable {
        deleteALLTmp();
        // appendDetail adds a row to the send-account detail table and returns its index, which is
        // used to read the new OID and to build the entity.
        int rowIndex = document.appendDetail(ECO_MLMoneyToSendAccountDtl.ECO_MLMoneyToSendAccountDtl, runValueChanged);
        DataTable rst = document.get_impl(ECO_MLMoneyToSendAccountDtl.ECO_MLMoneyToSendAccountDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ECO_MLMoneyToSendAccountDtl dtl = new ECO_MLMoneyToSendAccountDtl(this.document.getContext(), this, rst, oid, rowIndex, ECO_MLMoneyToSendAccountDtl.ECO_MLMoneyToSendAccountDtl);
        // If the rows were never loaded, an empty list and map are started and the existing
        // document rows are not read.
        if (!eco_mLMoneyToSendAccountDtl_init) {
            eco_mLMoneyToSendAccountDtls = new ArrayList<>();
            eco_mLMoneyToSendAccountDtlMap = new HashMap<>();
        }
        // The new entity goes into both the list and the map, so iteration and lookup by OID see
        // it at once.
        eco_mLMoneyToSendAccountDtls.add(dtl);
        eco_mLMoneyToSendAccountDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Deletion happens in four steps: the entity is queued, the cached list gets initAll, the OID
     * map entry is removed, and then the document row is deleted. The entity leaves the cached
     * list only when deleteALLTmp next runs.
     */
    public void deleteECO_MLMoneyToSendAccountDtl(ECO_MLMoneyToSendAccountDtl dtl) throws Throwable {
        if (eco_mLMoneyToSendAccountDtl_tmp == null) {
            eco_mLMoneyToSendAccountDtl_tmp = new ArrayList<>();
        }
        eco_mLMoneyToSendAccountDtl_tmp.add(dtl);

        // initAll is called only when the cached list is an EntityArrayList, and it runs while the
        // document row still exists.
        if (eco_mLMoneyToSendAccountDtls instanceof EntityArrayList) {
            ((EntityArrayList<ECO_MLMoneyToSendAccountDtl>)eco_mLMoneyToSendAccountDtls).initAll();
        }
        // The map is null when the rows were never loaded or appended, and this check covers that
        // case.
        if (eco_mLMoneyToSendAccountDtlMap != null) {
            eco_mLMoneyToSendAccountDtlMap.remove(dtl.oid);
        }
        // The document deletes the row by table key and OID, not by position.
        document.deleteDetail(ECO_MLMoneyToSendAccountDtl.ECO_MLMoneyToSendAccountDtl, dtl.oid);
    }
    
    /**
     * This returns null when the header table has no row.
     */
    public ECO_MLMoneyToSendAccountHead eco_mLMoneyToSendAccountHead() throws Throwable {
        initECO_MLMoneyToSendAccountHead();
        return eco_mLMoneyToSendAccountHead;
    }
    
    /**
     * Each setter writes through setValue and returns this, so calls can be chained, as in
     * setHeadFiscalYear(y).setHeadFiscalPeriod(p).
     */
    public CO_MLMoneyToSendAccount setClientID(Long value) throws Throwable {
        setValue(ClientID, value);
        return this;
    }
    
    public Long getCostingRunID() throws Throwable {
        return value_Long(CostingRunID);
    }
    
    public CO_MLMoneyToSendAccount setCostingRunID(Long value) throws Throwable {
        setValue(CostingRunID, value);
        return this;
    }
    
    public Long getFIVoucherSOID() throws Throwable {
        return value_Long(FIVoucherSOID);
    }
    
    /**
     * The fiscal period and year getters read through value_Int and return a primitive int.
     */
    public int getFiscalPeriod() throws Throwable {
        return value_Int(FiscalPeriod);
    }
    
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    public Long getHeadBillID() throws Throwable {
        return value_Long(HeadBillID);
    }
    
    public int getHeadFiscalPeriod() throws Throwable {
        return value_Int(HeadFiscalPeriod);
    }
    
    public CO_MLMoneyToSendAccount setHeadFiscalPeriod(int value) throws Throwable {
        setValue(HeadFiscalPeriod, value);
        return this;
    }
    
    public int getHeadFiscalYear() throws Throwable {
        return value_Int(HeadFiscalYear);
    }
    
    public CO_MLMoneyToSendAccount setHeadFiscalYear(int value) throws Throwable {
        setValue(HeadFiscalYear, value);
        return this;
    }
    
    public int getIsPostAsign() throws Throwable {
        return value_Int(IsPostAsign);
    }
    
    public CO_MLMoneyToSendAccount setIsPostAsign(int value) throws Throwable {
        setValue(IsPostAsign, value);
        return this;
    }
    
    public int getIsReverse() throws Throwable {
        return value_Int(IsReverse);
    }
    
    public CO_MLMoneyToSendAccount setIsReverse(int value) throws Throwable {
        setValue(IsReverse, value);
        return this;
    }
    
    public int getIsReversed() throws Throwable {
        return value_Int(IsReversed);
    }
    
    /**
     * MLStatus is written as a String value, unlike the numeric flags set above.
     */
    public CO_MLMoneyToSendAccount setMLStatus(String value) throws Throwable {
        setValue(MLStatus, value);
        return this;
    }
    
    public Long getVoucherID() throws Throwable {
        return value_Long(VoucherID);
    }
    
    public CO_MLMoneyToSendAccount setVoucherID(Long value) throws Throwable {
        setValue(VoucherID, value);
        return this;
    }
    
    public Long getVoucherTypeID() throws Throwable {
        return value_Long(VoucherTypeID);
    }
    
    public CO_MLMoneyToSendAccount setVoucherTypeID(Long value) throws Throwable {
        setValue(VoucherTypeID, value);
        return this;
    }
    
    /**
     * For the detail tables this returns the cached list itself after loading it. Unlike the
     * public list accessors, it neither drains the deletion queue nor makes a copy.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_MLMoneyToSaleCostDtl.class) {
            initECO_MLMoneyToSaleCostDtls();
            return (List<T>)eco_mLMoneyToSaleCostDtls;
        }
        if (tableEntityClass == ECO_MLMoneyToSendAccountDtl.class) {
            initECO_MLMoneyToSendAccountDtls();
            return (List<T>)eco_mLMoneyToSendAccountDtls;
        }
        // The header is wrapped in a one-element list. If the header table has no row, that single
        // element is null.
        if (tableEntityClass == ECO_MLMoneyToSendAccountHead.class) {
            initECO_MLMoneyToSendAccountHead();
            List<T> result = new ArrayList<T>(1);
            result.add((T)eco_mLMoneyToSendAccountHead);
            return result;
        }
        throw new RuntimeException();
    }
    
    /**
     * Only the send-account detail table accepts new rows. The sale-cost table is refused as an
     * unknown table type, and the header is refused with its own message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_MLMoneyToSaleCostDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == ECO_MLMoneyToSendAccountDtl.class) {
            return (T)this.newECO_MLMoneyToSendAccountDtl();
        }
        if (tableEntityClass == ECO_MLMoneyToSendAccountHead.class) {
            throw new RuntimeException("头表不能新增");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * The table type is chosen with instanceof checks, and only a send-account row is actually
     * deleted. The sale-cost and header types throw with different messages.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof ECO_MLMoneyToSaleCostDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof ECO_MLMoneyToSendAccountDtl) {
            this.deleteECO_MLMoneyToSendAccountDtl((ECO_MLMoneyToSendAccountDtl)tableEntity);
            return;
        }
        if (tableEntity instanceof ECO_MLMoneyToSendAccountHead) {
            throw new RuntimeException("头表不能删除");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * The list is created with capacity three and holds the sale-cost, send-account and header
     * classes in that order.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(3);
        result.add((Class<T>)ECO_MLMoneyToSaleCostDtl.class);
        result.add((Class<T>)ECO_MLMoneyToSendAccountDtl.class);
        result.add((Class<T>)ECO_MLMoneyToSendAccountHead.class);
        return result;
    }
    
    /**
     * A new loader bound to the context is built here. Its load method throws when no entity
     * exists for the key, so this method does not return null.
     */
    public static CO_MLMoneyToSendAccount load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new CO_MLMoneyToSendAccount_Loader(context).load(primaryValue);
    }
    
}
