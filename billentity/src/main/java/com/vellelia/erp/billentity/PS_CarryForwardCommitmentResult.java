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
 * PS_CarryForwardCommitmentResult(PS_CarryForwardCommitmentResult)<br>
 * 
 * @author 示例团队
 */
public class PS_CarryForwardCommitmentResult extends AbstractBillEntity {
    /**
     * Protected, so instances come from parseDocument, which checks the form before it wraps the
     * document.
     */
    protected PS_CarryForwardCommitmentResult() {}

    /**
     * Key of the form that parseDocument compares with IDLookup.getSourceKey. The other String
     * constants are field keys passed to setValue, value_Long and value_String.
     */
    public static final String PS_CarryForwardCommitmentResult = "PS_CarryForwardCommitmentResult";
    public static final String CarryForwardFromYear = "CarryForwardFromYear";
    public static final String ControllingArea = "ControllingArea";
    public static final String DetailList = "DetailList";
    public static final String NetworkFrom = "NetworkFrom";
    public static final String NetworkTo = "NetworkTo";
    public static final String ProjectFrom = "ProjectFrom";
    public static final String ProjectTo = "ProjectTo";
    public static final String Reversal = "Reversal";
    public static final String TestRun = "TestRun";
    /**
     * Cached entities for the carry-forward detail table, built on first access. The _tmp list
     * holds rows deleted since the last deleteALLTmp, and the map indexes cached rows by OID.
     */
    private List<EPS_CarryCommitmentDtl> eps_carryCommitmentDtls;
    private List<EPS_CarryCommitmentDtl> eps_carryCommitmentDtl_tmp;
    private Map<Long, EPS_CarryCommitmentDtl> eps_carryCommitmentDtlMap;
    /**
     * Set only by initEPS_CarryCommitmentDtls. newEPS_CarryCommitmentDtl leaves it false when it
     * builds the list itself.
     */
    private boolean eps_carryCommitmentDtl_init;
    /**
     * The same four-part cache for the line-item table, kept apart from the detail table's cache.
     */
    private List<EPS_NumberOfLineItems> eps_numberOfLineItemss;
    private List<EPS_NumberOfLineItems> eps_numberOfLineItems_tmp;
    private Map<Long, EPS_NumberOfLineItems> eps_numberOfLineItemsMap;
    private boolean eps_numberOfLineItems_init;
    
    /**
     * Loads the detail rows once through EPS_CarryCommitmentDtl.getTableEntities. That call fills
     * the map by OID in the same pass. Later calls return at once while the flag is true.
     */
    public void initEPS_CarryCommitmentDtls() throws Throwable {
        if (eps_carryCommitmentDtl_init) {
            return;
        }
        // A new map is made before loading so the loader can fill it while it builds the list.
        eps_carryCommitmentDtlMap = new HashMap<>();
        eps_carryCommitmentDtls = EPS_CarryCommitmentDtl.getTableEntities(this.document.getContext(), this, EPS_CarryCommitmentDtl.EPS_CarryCommitmentDtl, EPS_CarryCommitmentDtl.class, eps_carryCommitmentDtlMap);
        eps_carryCommitmentDtl_init = true;
    }
    
    /**
     * Same once-only load for the line-item table. A list that newEPS_NumberOfLineItems made
     * earlier is replaced here, because that path does not set the flag.
     */
    public void initEPS_NumberOfLineItemss() throws Throwable {
        if (eps_numberOfLineItems_init) {
            return;
        }
        eps_numberOfLineItemsMap = new HashMap<>();
        eps_numberOfLineItemss = EPS_NumberOfLineItems.getTableEntities(this.document.getContext(), this, EPS_NumberOfLineItems.EPS_NumberOfLineItems, EPS_NumberOfLineItems.class, eps_numberOfLineItemsMap);
        eps_numberOfLineItems_init = true;
    }
    
    /**
     * Throws a RuntimeException when the form's source key is not PS_CarryForwardCommitmentResult.
     * On a match it only stores the document; no table rows are read until an accessor asks for
     * them.
     */
    public static PS_CarryForwardCommitmentResult parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PS_CarryForwardCommitmentResult)) {
            throw new RuntimeException("数据对象不是PS_CarryForwardCommitmentResult(PS_CarryForwardCommitmentResult)的数据对象,无法生成PS_CarryForwardCommitmentResult(PS_CarryForwardCommitmentResult)实体.");
        }
        PS_CarryForwardCommitmentResult result = new PS_CarryForwardCommitmentResult();
        result.document = doc;
        return result;
    }
    
    /**
     * Applies queued deletions, since rows passed to the delete methods stay in the cached list
     * until this runs. Example: three details are cached and one is deleted; the list still holds
     * three until the next accessor or new call, which leaves two. It does nothing when a list is
     * null or the queue is empty.
     */
    private void deleteALLTmp() {
        if (eps_carryCommitmentDtls != null && eps_carryCommitmentDtl_tmp != null && eps_carryCommitmentDtl_tmp.size() > 0) {
            eps_carryCommitmentDtls.removeAll(eps_carryCommitmentDtl_tmp);
            eps_carryCommitmentDtl_tmp.clear();
            // Nulling the queue lets the delete method start a fresh one on the next deletion.
            eps_carryCommitmentDtl_tmp = null;
        }
        if (eps_numberOfLineItemss != null && eps_numberOfLineItems_tmp != null && eps_numberOfLineItems_tmp.size() > 0) {
            eps_numberOfLineItemss.removeAll(eps_numberOfLineItems_tmp);
            eps_numberOfLineItems_tmp.clear();
            eps_numberOfLineItems_tmp = null;
        }
    }
    
    /**
     * Flushes pending deletions, loads on first use and returns a copy. Adding to or removing from
     * the returned list does not change the cache.
     */
    public List<EPS_CarryCommitmentDtl> eps_carryCommitmentDtls() throws Throwable {
        deleteALLTmp();
        initEPS_CarryCommitmentDtls();
        return new ArrayList<EPS_CarryCommitmentDtl>(eps_carryCommitmentDtls);
    }
    
    /**
     * Appends a row to the document table first. It then wraps the new row using its index and the
     * OID read back from that table.
     */
    public EPS_CarryCommitmentDtl newEPS_CarryCommitmentDtl() throws Throwable {
        deleteALLTmp();
        // runValueChanged, inherited from the base class, is passed straight to appendDetail.
        int rowIndex = document.appendDetail(EPS_CarryCommitmentDtl.EPS_CarryCommitmentDtl, runValueChanged);
        DataTable rst = document.get_impl(EPS_CarryCommitmentDtl.EPS_CarryCommitmentDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPS_CarryCommitmentDtl dtl = new EPS_CarryCommitmentDtl(this.document.getContext(), this, rst, oid, rowIndex, EPS_CarryCommitmentDtl.EPS_CarryCommitmentDtl);
        // If the table was never loaded, the cache starts with just this row. The init flag stays
        // false, so a later initEPS_CarryCommitmentDtls reloads from the document and replaces
        // this list and map.
        if (!eps_carryCommitmentDtl_init) {
            eps_carryCommitmentDtls = new ArrayList<>();
            eps_carryCommitmentDtlMap = new HashMap<>();
        }
        eps_carryCommitmentDtls.add(dtl);
        eps_carryCommitmentDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Queues the row, drops it from the OID map at once and deletes it from the document. Its
     * removal from the cached list waits for deleteALLTmp.
     */
    public void deleteEPS_CarryCommitmentDtl(EPS_CarryCommitmentDtl dtl) throws Throwable {
        if (eps_carryCommitmentDtl_tmp == null) {
            eps_carryCommitmentDtl_tmp = new ArrayList<>();
        }
        eps_carryCommitmentDtl_tmp.add(dtl);

        // When the cached list is an EntityArrayList, its initAll runs before the document row is
        // deleted.
        if (eps_carryCommitmentDtls instanceof EntityArrayList) {
            ((EntityArrayList<EPS_CarryCommitmentDtl>)eps_carryCommitmentDtls).initAll();
        }
        // The map is still null if the table was never loaded or appended to, so this guard avoids
        // a NullPointerException.
        if (eps_carryCommitmentDtlMap != null) {
            eps_carryCommitmentDtlMap.remove(dtl.oid);
        }
        document.deleteDetail(EPS_CarryCommitmentDtl.EPS_CarryCommitmentDtl, dtl.oid);
    }
    
    /**
     * Same flush, load and copy sequence as eps_carryCommitmentDtls, for the line-item table.
     */
    public List<EPS_NumberOfLineItems> eps_numberOfLineItemss() throws Throwable {
        deleteALLTmp();
        initEPS_NumberOfLineItemss();
        return new ArrayList<EPS_NumberOfLineItems>(eps_numberOfLineItemss);
    }
    
    /**
     * Mirrors newEPS_CarryCommitmentDtl for the line-item table, including the case where the
     * cache was never loaded.
     */
    public EPS_NumberOfLineItems newEPS_NumberOfLineItems() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EPS_NumberOfLineItems.EPS_NumberOfLineItems, runValueChanged);
        DataTable rst = document.get_impl(EPS_NumberOfLineItems.EPS_NumberOfLineItems);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPS_NumberOfLineItems dtl = new EPS_NumberOfLineItems(this.document.getContext(), this, rst, oid, rowIndex, EPS_NumberOfLineItems.EPS_NumberOfLineItems);
        if (!eps_numberOfLineItems_init) {
            eps_numberOfLineItemss = new ArrayList<>();
            eps_numberOfLineItemsMap = new HashMap<>();
        }
        eps_numberOfLineItemss.add(dtl);
        eps_numberOfLineItemsMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Mirrors deleteEPS_CarryCommitmentDtl in the same order: queue the row, optional initAll,
     * remove it from the map, then delete it from the document.
     */
    public void deleteEPS_NumberOfLineItems(EPS_NumberOfLineItems dtl) throws Throwable {
        if (eps_numberOfLineItems_tmp == null) {
            eps_numberOfLineItems_tmp = new ArrayList<>();
        }
        eps_numberOfLineItems_tmp.add(dtl);

        if (eps_numberOfLineItemss instanceof EntityArrayList) {
            ((EntityArrayList<EPS_NumberOfLineItems>)eps_numberOfLineItemss).initAll();
        }
        if (eps_numberOfLineItemsMap != null) {
            eps_numberOfLineItemsMap.remove(dtl.oid);
        }
        document.deleteDetail(EPS_NumberOfLineItems.EPS_NumberOfLineItems, dtl.oid);
    }
    
    /**
     * Each setter writes through setValue and returns this, so calls can be chained.
     */
    public PS_CarryForwardCommitmentResult setCarryForwardFromYear(int value) throws Throwable {
        setValue(CarryForwardFromYear, value);
        return this;
    }
    
    /**
     * Only ControllingArea and DetailList have getters here; the other fields are only written.
     */
    public Long getControllingArea() throws Throwable {
        return value_Long(ControllingArea);
    }
    
    public PS_CarryForwardCommitmentResult setControllingArea(Long value) throws Throwable {
        setValue(ControllingArea, value);
        return this;
    }
    
    public String getDetailList() throws Throwable {
        return value_String(DetailList);
    }
    
    public PS_CarryForwardCommitmentResult setDetailList(String value) throws Throwable {
        setValue(DetailList, value);
        return this;
    }
    
    public PS_CarryForwardCommitmentResult setNetworkFrom(int value) throws Throwable {
        setValue(NetworkFrom, value);
        return this;
    }
    
    public PS_CarryForwardCommitmentResult setNetworkTo(int value) throws Throwable {
        setValue(NetworkTo, value);
        return this;
    }
    
    public PS_CarryForwardCommitmentResult setProjectFrom(String value) throws Throwable {
        setValue(ProjectFrom, value);
        return this;
    }
    
    public PS_CarryForwardCommitmentResult setProjectTo(String value) throws Throwable {
        setValue(ProjectTo, value);
        return this;
    }
    
    public PS_CarryForwardCommitmentResult setReversal(int value) throws Throwable {
        setValue(Reversal, value);
        return this;
    }
    
    public PS_CarryForwardCommitmentResult setTestRun(int value) throws Throwable {
        setValue(TestRun, value);
        return this;
    }
    
    /**
     * Unlike the public accessors, this returns the cached list itself and does not flush
     * deletions. Rows deleted since the last deleteALLTmp are still in it, and changes to it alter
     * the cache. Any other class throws a RuntimeException with no message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPS_CarryCommitmentDtl.class) {
            initEPS_CarryCommitmentDtls();
            return (List<T>)eps_carryCommitmentDtls;
        }
        if (tableEntityClass == EPS_NumberOfLineItems.class) {
            initEPS_NumberOfLineItemss();
            return (List<T>)eps_numberOfLineItemss;
        }
        throw new RuntimeException();
    }
    
    /**
     * Dispatches on the exact class to the matching new method; any other class throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPS_CarryCommitmentDtl.class) {
            return (T)this.newEPS_CarryCommitmentDtl();
        }
        if (tableEntityClass == EPS_NumberOfLineItems.class) {
            return (T)this.newEPS_NumberOfLineItems();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Dispatches by instanceof to the matching delete method and returns. Any other entity type
     * throws.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EPS_CarryCommitmentDtl) {
            this.deleteEPS_CarryCommitmentDtl((EPS_CarryCommitmentDtl)tableEntity);
            return;
        }
        if (tableEntity instanceof EPS_NumberOfLineItems) {
            this.deleteEPS_NumberOfLineItems((EPS_NumberOfLineItems)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists the two table classes in a fixed order, detail table then line-item table, in a new
     * collection on each call.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)EPS_CarryCommitmentDtl.class);
        result.add((Class<T>)EPS_NumberOfLineItems.class);
        return result;
    }
    
}
