/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * TRManagerSystem(TRManagerSystem)<br>
 * 
 * @author 示例团队
 */
public class TRManagerSystem extends AbstractBillEntity {
    /**
     * The constructor is protected. Outside the package, instances come from parseDocument or
     * load.
     */
    protected TRManagerSystem() {}

    /**
     * This is the form key. parseDocument checks it, and TRManagerSystem_Loader uses it as its
     * bill key.
     */
    public static final String TRManagerSystem = "TRManagerSystem";
    /**
     * Column key written by setDocumentNumber.
     */
    public static final String DocumentNumber = "DocumentNumber";
    /**
     * Column key written by setTranDomainID, which takes a Long.
     */
    public static final String TranDomainID = "TranDomainID";
    /**
     * Cache of the detail row wrappers. It is null until the lazy load runs or
     * newEGS_TRManagerSystemDetail creates it.
     */
    private List<EGS_TRManagerSystemDetail> egs_tRManagerSystemDetails;
    /**
     * Rows that deleteALLTmp removes from the cached list before it is read or extended.
     */
    private List<EGS_TRManagerSystemDetail> egs_tRManagerSystemDetail_tmp;
    /**
     * Detail rows by OID. It is filled by the lazy load and by each row created in
     * newEGS_TRManagerSystemDetail.
     */
    private Map<Long, EGS_TRManagerSystemDetail> egs_tRManagerSystemDetailMap;
    /**
     * Set only by initEGS_TRManagerSystemDetails once the rows have been read from the document.
     */
    private boolean egs_tRManagerSystemDetail_init;
    
    /**
     * First call: builds a fresh map and loads that table's rows for this bill from the document
     * through EGS_TRManagerSystemDetail.getTableEntities. Later calls return straight away.
     */
    public void initEGS_TRManagerSystemDetails() throws Throwable {
        if (egs_tRManagerSystemDetail_init) {
            return;
        }
        egs_tRManagerSystemDetailMap = new HashMap<>();
        egs_tRManagerSystemDetails = EGS_TRManagerSystemDetail.getTableEntities(this.document.getContext(), this, EGS_TRManagerSystemDetail.EGS_TRManagerSystemDetail, EGS_TRManagerSystemDetail.class, egs_tRManagerSystemDetailMap);
        egs_tRManagerSystemDetail_init = true;
    }
    
    public static TRManagerSystem parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Any other source key is rejected before an entity exists.
        if (!IDLookup.getSourceKey(metaForm).equals(TRManagerSystem)) {
            throw new RuntimeException("数据对象不是TRManagerSystem(TRManagerSystem)的数据对象,无法生成TRManagerSystem(TRManagerSystem)实体.");
        }
        TRManagerSystem result = new TRManagerSystem();
        result.document = doc;
        return result;
    }
    
    /**
     * Strips every temp row from the cached list, then clears and drops the temp list. With no
     * cache, or a null or empty temp list, it does nothing.
     */
    private void deleteALLTmp() {
        if (egs_tRManagerSystemDetails != null && egs_tRManagerSystemDetail_tmp != null && egs_tRManagerSystemDetail_tmp.size() > 0) {
            egs_tRManagerSystemDetails.removeAll(egs_tRManagerSystemDetail_tmp);
            egs_tRManagerSystemDetail_tmp.clear();
            egs_tRManagerSystemDetail_tmp = null;
        }
    }
    
    /**
     * Cleans out temp rows and ensures the lazy load has run, then returns a new ArrayList.
     * Callers can change the result without touching the cache.
     */
    public List<EGS_TRManagerSystemDetail> egs_tRManagerSystemDetails() throws Throwable {
        deleteALLTmp();
        initEGS_TRManagerSystemDetails();
        return new ArrayList<EGS_TRManagerSystemDetail>(egs_tRManagerSystemDetails);
    }
    
    /**
     * Turns filterKey into a column name through key2ColumnNames, then filters a fresh copy of the
     * rows. A key absent from that map yields a null column name, which EntityUtil.filter then
     * receives.
     */
    public List<EGS_TRManagerSystemDetail> egs_tRManagerSystemDetails(String filterKey, Object filterValue) throws Throwable {
        String columnName = EGS_TRManagerSystemDetail.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(egs_tRManagerSystemDetails(), columnName, filterValue);
    }
    
    /**
     * Adds one detail row to the document and wraps it. The wrapper is then added to the cache, so
     * later reads of the list include it.
     */
    public EGS_TRManagerSystemDetail newEGS_TRManagerSystemDetail() throws Throwable {
        // Temp rows are removed first, so they are not left behind in the list the new row is
        // added to.
        deleteALLTmp();
        // appendDetail adds a row to the detail table in the document and returns its index. The
        // inherited runValueChanged setting is passed along with it.
        int rowIndex = document.appendDetail(EGS_TRManagerSystemDetail.EGS_TRManagerSystemDetail, runValueChanged);
        DataTable rst = document.get_impl(EGS_TRManagerSystemDetail.EGS_TRManagerSystemDetail);
        // Reads the OID that the new row holds in the system OID column. That OID keys the map
        // entry and the wrapper.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EGS_TRManagerSystemDetail dtl = new EGS_TRManagerSystemDetail(this.document.getContext(), this, rst, oid, rowIndex, EGS_TRManagerSystemDetail.EGS_TRManagerSystemDetail);
        // If the lazy load has not run, an empty list and map are started so the add below has a
        // target. The init flag is left as it is here.
        if (!egs_tRManagerSystemDetail_init) {
            egs_tRManagerSystemDetails = new ArrayList<>();
            egs_tRManagerSystemDetailMap = new HashMap<>();
        }
        egs_tRManagerSystemDetails.add(dtl);
        egs_tRManagerSystemDetailMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Writes the DocumentNumber value and returns this entity, so setters can be chained.
     */
    public TRManagerSystem setDocumentNumber(String value) throws Throwable {
        setValue(DocumentNumber, value);
        return this;
    }
    
    /**
     * Writes TranDomainID and returns this entity for chaining.
     */
    public TRManagerSystem setTranDomainID(Long value) throws Throwable {
        setValue(TranDomainID, value);
        return this;
    }
    
    /**
     * For the detail class it returns the cached list itself, not a copy, after making sure it is
     * loaded. Any other class throws a RuntimeException with no message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EGS_TRManagerSystemDetail.class) {
            initEGS_TRManagerSystemDetails();
            return (List<T>)egs_tRManagerSystemDetails;
        }
        throw new RuntimeException();
    }
    
    /**
     * For the detail class it hands off to newEGS_TRManagerSystemDetail, so the row is added to
     * the document and to the cache. Any other class throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EGS_TRManagerSystemDetail.class) {
            return (T)this.newEGS_TRManagerSystemDetail();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Deletion throws in both branches, for detail rows and for anything else.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EGS_TRManagerSystemDetail) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Holds exactly one entry, the detail class.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EGS_TRManagerSystemDetail.class);
        return result;
    }
    
    /**
     * Shortcut for a primary-key lookup through a new TRManagerSystem_Loader, which handles the
     * case where no bill is found.
     */
    public static TRManagerSystem load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new TRManagerSystem_Loader(context).load(primaryValue);
    }
    
}
