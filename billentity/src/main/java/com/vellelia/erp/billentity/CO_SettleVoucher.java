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
 * CO_SettleVoucher(CO_SettleVoucher)<br>
 * 
 * @author 示例团队
 */
public class CO_SettleVoucher extends AbstractBillEntity {
    protected CO_SettleVoucher() {}

    /**
     * Serves as the form key. parseDocument compares it with the document's source key, and
     * CO_SettleVoucher_Loader passes it to its superclass.
     */
    public static final String CO_SettleVoucher = "CO_SettleVoucher";
    /**
     * These constants are column keys. The typed getters and setters below pass them to
     * value_Long, value_Int, value_String and setValue.
     */
    public static final String AssetValueDate = "AssetValueDate";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String DynOrderID = "DynOrderID";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String HeadAssetValueDate = "HeadAssetValueDate";
    public static final String HeadControllingAreaID = "HeadControllingAreaID";
    public static final String HeadFiscalPeriod = "HeadFiscalPeriod";
    public static final String HeadFiscalYear = "HeadFiscalYear";
    public static final String HeadFiscalYearPeriod = "HeadFiscalYearPeriod";
    public static final String HeadPostPeriod = "HeadPostPeriod";
    public static final String HeadProcessType = "HeadProcessType";
    public static final String HeadVersionID = "HeadVersionID";
    public static final String ID = "ID";
    public static final String IsResultAnalysis = "IsResultAnalysis";
    public static final String IsReversalDoc = "IsReversalDoc";
    public static final String IsReverse = "IsReverse";
    public static final String IsReversed = "IsReversed";
    public static final String IsWIPSettle = "IsWIPSettle";
    public static final String OrderCategory = "OrderCategory";
    public static final String OrderID = "OrderID";
    public static final String OrderIDItemKey = "OrderIDItemKey";
    public static final String PostPeriod = "PostPeriod";
    public static final String ReversalDocumentID = "ReversalDocumentID";
    public static final String SettleCategory = "SettleCategory";
    public static final String SettleObjShowTxt = "SettleObjShowTxt";
    public static final String SettlementObj = "SettlementObj";
    public static final String SettlementObjID = "SettlementObjID";
    public static final String SettlementProfileID = "SettlementProfileID";
    /**
     * Stays null until initECO_SettleVoucherHead finds a first row in the head table.
     */
    private ECO_SettleVoucherHead eco_settleVoucherHead;
    /**
     * Cached receive rows, filled on first access. tableEntities hands out this list itself, while
     * eco_settleVoucherReceives() hands out a copy.
     */
    private List<ECO_SettleVoucherReceive> eco_settleVoucherReceives;
    /**
     * Receive rows already deleted from the document but still present in the cached list.
     * deleteALLTmp removes them from that list before the next read or append.
     */
    private List<ECO_SettleVoucherReceive> eco_settleVoucherReceive_tmp;
    /**
     * Index of the cached receive rows by oid. A deleted row is removed from it right away, but
     * from the list only later.
     */
    private Map<Long, ECO_SettleVoucherReceive> eco_settleVoucherReceiveMap;
    /**
     * Set once the receive rows have been loaded. Later calls then reuse the cache instead of
     * building a new list and map.
     */
    private boolean eco_settleVoucherReceive_init;
    /**
     * The send table is handled exactly like the receive table: a cached list, a pending-deletion
     * list, an oid map and a loaded flag.
     */
    private List<ECO_SettleVoucherSend> eco_settleVoucherSends;
    private List<ECO_SettleVoucherSend> eco_settleVoucherSend_tmp;
    private Map<Long, ECO_SettleVoucherSend> eco_settleVoucherSendMap;
    private boolean eco_settleVoucherSend_init;
    
    /**
     * Builds the head entity from the first row of the head table, using that row's OID and row
     * index 0. If the table has no rows, the field stays null and the lookup is tried again on the
     * next call.
     */
    private void initECO_SettleVoucherHead() throws Throwable {
        if (eco_settleVoucherHead != null) {
            return;
        }
        DataTable rst = document.get_impl(ECO_SettleVoucherHead.ECO_SettleVoucherHead);
        if (rst.first()) {
            eco_settleVoucherHead = new ECO_SettleVoucherHead(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, ECO_SettleVoucherHead.ECO_SettleVoucherHead);
        }
    }
    
    /**
     * Starts a fresh map and has getTableEntities fill it alongside the returned list. The flag is
     * set only after that call returns, so a failed load is retried on the next call.
     */
    public void initECO_SettleVoucherReceives() throws Throwable {
        if (eco_settleVoucherReceive_init) {
            return;
        }
        eco_settleVoucherReceiveMap = new HashMap<>();
        eco_settleVoucherReceives = ECO_SettleVoucherReceive.getTableEntities(this.document.getContext(), this, ECO_SettleVoucherReceive.ECO_SettleVoucherReceive, ECO_SettleVoucherReceive.class, eco_settleVoucherReceiveMap);
        eco_settleVoucherReceive_init = true;
    }
    
    public void initECO_SettleVoucherSends() throws Throwable {
        if (eco_settleVoucherSend_init) {
            return;
        }
        eco_settleVoucherSendMap = new HashMap<>();
        eco_settleVoucherSends = ECO_SettleVoucherSend.getTableEntities(this.document.getContext(), this, ECO_SettleVoucherSend.ECO_SettleVoucherSend, ECO_SettleVoucherSend.class, eco_settleVoucherSendMap);
        eco_settleVoucherSend_init = true;
    }
    
    /**
     * Wraps a document in this entity only if its form's source key equals CO_SettleVoucher, and
     * otherwise throws a RuntimeException. No table is read at this point; the head and detail
     * rows load lazily on first access.
     */
    public static CO_SettleVoucher parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(CO_SettleVoucher)) {
            throw new RuntimeException("数据对象不是CO_SettleVoucher(CO_SettleVoucher)的数据对象,无法生成CO_SettleVoucher(CO_SettleVoucher)实体.");
        }
        CO_SettleVoucher result = new CO_SettleVoucher();
        result.document = doc;
        return result;
    }
    
    /**
     * Carries out removals deferred by the delete methods. It only acts when both the cached list
     * and a non-empty pending list exist. It then drops the pending list, so one batch of
     * deletions is applied once.
     */
    private void deleteALLTmp() {
        if (eco_settleVoucherReceives != null && eco_settleVoucherReceive_tmp != null && eco_settleVoucherReceive_tmp.size() > 0) {
            eco_settleVoucherReceives.removeAll(eco_settleVoucherReceive_tmp);
            eco_settleVoucherReceive_tmp.clear();
            eco_settleVoucherReceive_tmp = null;
        }
        if (eco_settleVoucherSends != null && eco_settleVoucherSend_tmp != null && eco_settleVoucherSend_tmp.size() > 0) {
            eco_settleVoucherSends.removeAll(eco_settleVoucherSend_tmp);
            eco_settleVoucherSend_tmp.clear();
            eco_settleVoucherSend_tmp = null;
        }
    }
    
    /**
     * Returns null when the document's head table has no rows.
     */
    public ECO_SettleVoucherHead eco_settleVoucherHead() throws Throwable {
        initECO_SettleVoucherHead();
        return eco_settleVoucherHead;
    }
    
    /**
     * Applies pending deletions before loading. Then it returns a copy, so changes to the returned
     * list leave the entity's cache unchanged.
     */
    public List<ECO_SettleVoucherReceive> eco_settleVoucherReceives() throws Throwable {
        deleteALLTmp();
        initECO_SettleVoucherReceives();
        return new ArrayList<ECO_SettleVoucherReceive>(eco_settleVoucherReceives);
    }
    
    /**
     * Appends a row to the document's receive table and reads that row's OID. It wraps the row in
     * an entity, then records the entity in both the cached list and the oid map. Pending
     * deletions are applied first, so the list does not still hold deleted rows when the new row
     * is added.
     */
    public ECO_SettleVoucherReceive newECO_SettleVoucherReceive() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(ECO_SettleVoucherReceive.ECO_SettleVoucherReceive, runValueChanged);
        DataTable rst = document.get_impl(ECO_SettleVoucherReceive.ECO_SettleVoucherReceive);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ECO_SettleVoucherReceive dtl = new ECO_SettleVoucherReceive(this.document.getContext(), this, rst, oid, rowIndex, ECO_SettleVoucherReceive.ECO_SettleVoucherReceive);
        // If the rows were never loaded, a fresh list and map are started to hold the new row.
        if (!eco_settleVoucherReceive_init) {
            eco_settleVoucherReceives = new ArrayList<>();
            eco_settleVoucherReceiveMap = new HashMap<>();
        }
        eco_settleVoucherReceives.add(dtl);
        eco_settleVoucherReceiveMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Deletion happens in two stages. The entity is queued in the pending list and removed from
     * the oid map, and its row is deleted from the document at once. It leaves the cached list
     * only on the next call that runs deleteALLTmp. Deleting the same entity twice queues it
     * twice.
     */
    public void deleteECO_SettleVoucherReceive(ECO_SettleVoucherReceive dtl) throws Throwable {
        if (eco_settleVoucherReceive_tmp == null) {
            eco_settleVoucherReceive_tmp = new ArrayList<>();
        }
        eco_settleVoucherReceive_tmp.add(dtl);

        // An EntityArrayList gets initAll() before the map and document are changed.
        if (eco_settleVoucherReceives instanceof EntityArrayList) {
            ((EntityArrayList<ECO_SettleVoucherReceive>)eco_settleVoucherReceives).initAll();
        }
        if (eco_settleVoucherReceiveMap != null) {
            eco_settleVoucherReceiveMap.remove(dtl.oid);
        }
        document.deleteDetail(ECO_SettleVoucherReceive.ECO_SettleVoucherReceive, dtl.oid);
    }
    
    public List<ECO_SettleVoucherSend> eco_settleVoucherSends() throws Throwable {
        deleteALLTmp();
        initECO_SettleVoucherSends();
        return new ArrayList<ECO_SettleVoucherSend>(eco_settleVoucherSends);
    }
    
    /**
     * Works the same way as newECO_SettleVoucherReceive, but on the send table, its list and its
     * map.
     */
    public ECO_SettleVoucherSend newECO_SettleVoucherSend() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(ECO_SettleVoucherSend.ECO_SettleVoucherSend, runValueChanged);
        DataTable rst = document.get_impl(ECO_SettleVoucherSend.ECO_SettleVoucherSend);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ECO_SettleVoucherSend dtl = new ECO_SettleVoucherSend(this.document.getContext(), this, rst, oid, rowIndex, ECO_SettleVoucherSend.ECO_SettleVoucherSend);
        if (!eco_settleVoucherSend_init) {
            eco_settleVoucherSends = new ArrayList<>();
            eco_settleVoucherSendMap = new HashMap<>();
        }
        eco_settleVoucherSends.add(dtl);
        eco_settleVoucherSendMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Works the same way as deleteECO_SettleVoucherReceive: the send row leaves the map and the
     * document now, and leaves the cached list on the next deleteALLTmp.
     */
    public void deleteECO_SettleVoucherSend(ECO_SettleVoucherSend dtl) throws Throwable {
        if (eco_settleVoucherSend_tmp == null) {
            eco_settleVoucherSend_tmp = new ArrayList<>();
        }
        eco_settleVoucherSend_tmp.add(dtl);

        if (eco_settleVoucherSends instanceof EntityArrayList) {
            ((EntityArrayList<ECO_SettleVoucherSend>)eco_settleVoucherSends).initAll();
        }
        if (eco_settleVoucherSendMap != null) {
            eco_settleVoucherSendMap.remove(dtl.oid);
        }
        document.deleteDetail(ECO_SettleVoucherSend.ECO_SettleVoucherSend, dtl.oid);
    }
    
    /**
     * AssetValueDate is read as a Long, and so is HeadAssetValueDate.
     */
    public Long getAssetValueDate() throws Throwable {
        return value_Long(AssetValueDate);
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public CO_SettleVoucher setDocumentNumber(String value) throws Throwable {
        setValue(DocumentNumber, value);
        return this;
    }
    
    public Long getDynOrderID() throws Throwable {
        return value_Long(DynOrderID);
    }
    
    /**
     * Period and year fields are read as int through value_Int.
     */
    public int getFiscalPeriod() throws Throwable {
        return value_Int(FiscalPeriod);
    }
    
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    public Long getHeadAssetValueDate() throws Throwable {
        return value_Long(HeadAssetValueDate);
    }
    
    public CO_SettleVoucher setHeadAssetValueDate(Long value) throws Throwable {
        setValue(HeadAssetValueDate, value);
        return this;
    }
    
    public CO_SettleVoucher setHeadControllingAreaID(Long value) throws Throwable {
        setValue(HeadControllingAreaID, value);
        return this;
    }
    
    /**
     * Each setter writes through setValue and returns this, so several head values can be set in
     * one chained expression.
     */
    public CO_SettleVoucher setHeadFiscalPeriod(int value) throws Throwable {
        setValue(HeadFiscalPeriod, value);
        return this;
    }
    
    public int getHeadFiscalYear() throws Throwable {
        return value_Int(HeadFiscalYear);
    }
    
    public CO_SettleVoucher setHeadFiscalYear(int value) throws Throwable {
        setValue(HeadFiscalYear, value);
        return this;
    }
    
    public CO_SettleVoucher setHeadFiscalYearPeriod(int value) throws Throwable {
        setValue(HeadFiscalYearPeriod, value);
        return this;
    }
    
    public int getHeadPostPeriod() throws Throwable {
        return value_Int(HeadPostPeriod);
    }
    
    public CO_SettleVoucher setHeadPostPeriod(int value) throws Throwable {
        setValue(HeadPostPeriod, value);
        return this;
    }
    
    public CO_SettleVoucher setHeadProcessType(int value) throws Throwable {
        setValue(HeadProcessType, value);
        return this;
    }
    
    public CO_SettleVoucher setHeadVersionID(Long value) throws Throwable {
        setValue(HeadVersionID, value);
        return this;
    }
    
    public Long getID() throws Throwable {
        return value_Long(ID);
    }
    
    /**
     * The Is-prefixed flags are held as int values, not booleans.
     */
    public int getIsResultAnalysis() throws Throwable {
        return value_Int(IsResultAnalysis);
    }
    
    public CO_SettleVoucher setIsReversalDoc(int value) throws Throwable {
        setValue(IsReversalDoc, value);
        return this;
    }
    
    public int getIsReverse() throws Throwable {
        return value_Int(IsReverse);
    }
    
    public int getIsReversed() throws Throwable {
        return value_Int(IsReversed);
    }
    
    public int getIsWIPSettle() throws Throwable {
        return value_Int(IsWIPSettle);
    }
    
    public CO_SettleVoucher setIsWIPSettle(int value) throws Throwable {
        setValue(IsWIPSettle, value);
        return this;
    }
    
    public String getOrderCategory() throws Throwable {
        return value_String(OrderCategory);
    }
    
    public CO_SettleVoucher setOrderCategory(String value) throws Throwable {
        setValue(OrderCategory, value);
        return this;
    }
    
    /**
     * OrderID is a Long key, while OrderIDItemKey is a String stored beside it. The two have
     * separate setters.
     */
    public Long getOrderID() throws Throwable {
        return value_Long(OrderID);
    }
    
    public CO_SettleVoucher setOrderID(Long value) throws Throwable {
        setValue(OrderID, value);
        return this;
    }
    
    public String getOrderIDItemKey() throws Throwable {
        return value_String(OrderIDItemKey);
    }
    
    public CO_SettleVoucher setOrderIDItemKey(String value) throws Throwable {
        setValue(OrderIDItemKey, value);
        return this;
    }
    
    public int getPostPeriod() throws Throwable {
        return value_Int(PostPeriod);
    }
    
    public CO_SettleVoucher setReversalDocumentID(Long value) throws Throwable {
        setValue(ReversalDocumentID, value);
        return this;
    }
    
    public String getSettleCategory() throws Throwable {
        return value_String(SettleCategory);
    }
    
    public CO_SettleVoucher setSettleCategory(String value) throws Throwable {
        setValue(SettleCategory, value);
        return this;
    }
    
    public String getSettleObjShowTxt() throws Throwable {
        return value_String(SettleObjShowTxt);
    }
    
    public CO_SettleVoucher setSettleObjShowTxt(String value) throws Throwable {
        setValue(SettleObjShowTxt, value);
        return this;
    }
    
    public String getSettlementObj() throws Throwable {
        return value_String(SettlementObj);
    }
    
    public CO_SettleVoucher setSettlementObj(String value) throws Throwable {
        setValue(SettlementObj, value);
        return this;
    }
    
    /**
     * SettlementObjID is the Long counterpart of the String SettlementObj field. Each has its own
     * getter and setter.
     */
    public Long getSettlementObjID() throws Throwable {
        return value_Long(SettlementObjID);
    }
    
    public CO_SettleVoucher setSettlementObjID(Long value) throws Throwable {
        setValue(SettlementObjID, value);
        return this;
    }
    
    public Long getSettlementProfileID() throws Throwable {
        return value_Long(SettlementProfileID);
    }
    
    public CO_SettleVoucher setSettlementProfileID(Long value) throws Throwable {
        setValue(SettlementProfileID, value);
        return this;
    }
    
    /**
     * Dispatches on the exact class. For the head it returns a one-element list, which holds null
     * if no head row exists. For the detail tables it returns the live cached list, which does not
     * first apply pending deletions. Any other class throws a RuntimeException with no message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_SettleVoucherHead.class) {
            initECO_SettleVoucherHead();
            List<T> result = new ArrayList<T>(1);
            result.add((T)eco_settleVoucherHead);
            return result;
        }
        if (tableEntityClass == ECO_SettleVoucherReceive.class) {
            initECO_SettleVoucherReceives();
            return (List<T>)eco_settleVoucherReceives;
        }
        if (tableEntityClass == ECO_SettleVoucherSend.class) {
            initECO_SettleVoucherSends();
            return (List<T>)eco_settleVoucherSends;
        }
        throw new RuntimeException();
    }
    
    /**
     * Only the two detail tables can grow. Asking for a new head throws, as does asking for a
     * class this entity does not hold.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_SettleVoucherHead.class) {
            throw new RuntimeException("头表不能新增");
        }
        if (tableEntityClass == ECO_SettleVoucherReceive.class) {
            return (T)this.newECO_SettleVoucherReceive();
        }
        if (tableEntityClass == ECO_SettleVoucherSend.class) {
            return (T)this.newECO_SettleVoucherSend();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Uses instanceof to route to the matching delete method. The head cannot be deleted, and an
     * unknown table type throws.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof ECO_SettleVoucherHead) {
            throw new RuntimeException("头表不能删除");
        }
        if (tableEntity instanceof ECO_SettleVoucherReceive) {
            this.deleteECO_SettleVoucherReceive((ECO_SettleVoucherReceive)tableEntity);
            return;
        }
        if (tableEntity instanceof ECO_SettleVoucherSend) {
            this.deleteECO_SettleVoucherSend((ECO_SettleVoucherSend)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists the three table classes in fixed order: head, receive, send.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(3);
        result.add((Class<T>)ECO_SettleVoucherHead.class);
        result.add((Class<T>)ECO_SettleVoucherReceive.class);
        result.add((Class<T>)ECO_SettleVoucherSend.class);
        return result;
    }
    
    /**
     * Shortcut for a primary-key load through a new CO_SettleVoucher_Loader. Conditions cannot be
     * added on this path.
     */
    public static CO_SettleVoucher load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new CO_SettleVoucher_Loader(context).load(primaryValue);
    }
    
}
