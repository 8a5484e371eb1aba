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
 * SD_CheckOrder(SD_CheckOrder)<br>
 * 
 * @author 示例团队
 */
public class SD_CheckOrder extends AbstractBillEntity {
    /**
     * Protected so that instances come from parseDocument or parseEntity.
     */
    protected SD_CheckOrder() {}

    /**
     * Form key that parseDocument checks. In expressions inside this class the bare name means
     * this String, not the class.
     */
    public static final String SD_CheckOrder = "SD_CheckOrder";
    public static final String CheckStatus = "CheckStatus";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String PayerID = "PayerID";
    /**
     * Cached detail rows, shared by the lazy load and by newESD_CheckOrderDtl, which appends to
     * it.
     */
    private List<ESD_CheckOrderDtl> esd_checkOrderDtls;
    private List<ESD_CheckOrderDtl> esd_checkOrderDtl_tmp;
    /**
     * Maps each row's OID to its row object. newESD_CheckOrderDtl adds an entry for every row it
     * creates.
     */
    private Map<Long, ESD_CheckOrderDtl> esd_checkOrderDtlMap;
    /**
     * Set only by initESD_CheckOrderDtls after a load. newESD_CheckOrderDtl does not set it.
     */
    private boolean esd_checkOrderDtl_init;
    
    /**
     * Loads at most once. It builds a new map and list from getTableEntities, replacing any list
     * that newESD_CheckOrderDtl created before the flag was set.
     */
    public void initESD_CheckOrderDtls() throws Throwable {
        if (esd_checkOrderDtl_init) {
            return;
        }
        esd_checkOrderDtlMap = new HashMap<>();
        esd_checkOrderDtls = ESD_CheckOrderDtl.getTableEntities(this.document.getContext(), this, ESD_CheckOrderDtl.ESD_CheckOrderDtl, ESD_CheckOrderDtl.class, esd_checkOrderDtlMap);
        esd_checkOrderDtl_init = true;
    }
    
    /**
     * Takes the context's current rich document and applies the form-key check in parseDocument.
     */
    public static SD_CheckOrder parseEntity(RichDocumentContext _context) throws Throwable {
        SD_CheckOrder result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Throws unless the MetaForm's source key equals SD_CheckOrder. Otherwise it wraps the
     * document in a new entity.
     */
    public static SD_CheckOrder parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(SD_CheckOrder)) {
            throw new RuntimeException("数据对象不是SD_CheckOrder(SD_CheckOrder)的数据对象,无法生成SD_CheckOrder(SD_CheckOrder)实体.");
        }
        SD_CheckOrder result = new SD_CheckOrder();
        result.document = doc;
        return result;
    }
    
    /**
     * Acts only when the cached list exists and the temporary list holds rows. It removes those
     * rows, then clears and nulls the temporary list.
     */
    private void deleteALLTmp() {
        if (esd_checkOrderDtls != null && esd_checkOrderDtl_tmp != null && esd_checkOrderDtl_tmp.size() > 0) {
            esd_checkOrderDtls.removeAll(esd_checkOrderDtl_tmp);
            esd_checkOrderDtl_tmp.clear();
            esd_checkOrderDtl_tmp = null;
        }
    }
    
    /**
     * Strips temporary rows, loads if needed, and returns a copy, so changes to the result do not
     * reach the cache.
     */
    public List<ESD_CheckOrderDtl> esd_checkOrderDtls() throws Throwable {
        deleteALLTmp();
        initESD_CheckOrderDtls();
        return new ArrayList<ESD_CheckOrderDtl>(esd_checkOrderDtls);
    }
    
    /**
     * Appends a detail row to the document and wraps it. appendDetail gives the row index, passing
     * the inherited runValueChanged setting through. The new row's OID is read at that index, and
     * the wrapper is built on the same DataTable.
     */
    public ESD_CheckOrderDtl newESD_CheckOrderDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(ESD_CheckOrderDtl.ESD_CheckOrderDtl, runValueChanged);
        DataTable rst = document.get_impl(ESD_CheckOrderDtl.ESD_CheckOrderDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ESD_CheckOrderDtl dtl = new ESD_CheckOrderDtl(this.document.getContext(), this, rst, oid, rowIndex, ESD_CheckOrderDtl.ESD_CheckOrderDtl);
        // Before the first load there is no list to add to, so an empty list and map are made
        // here. Because the flag stays false, a later initESD_CheckOrderDtls call replaces them
        // with what getTableEntities returns.
        if (!esd_checkOrderDtl_init) {
            esd_checkOrderDtls = new ArrayList<>();
            esd_checkOrderDtlMap = new HashMap<>();
        }
        // The row goes into both the list and the OID map, keeping the two caches in step.
        esd_checkOrderDtls.add(dtl);
        esd_checkOrderDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Writes the value through the inherited setValue and returns this entity, so setter calls can
     * be chained.
     */
    public SD_CheckOrder setCheckStatus(int value) throws Throwable {
        setValue(CheckStatus, value);
        return this;
    }
    
    /**
     * CompanyCodeID and PayerID are read as Long through value_Long.
     */
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public Long getPayerID() throws Throwable {
        return value_Long(PayerID);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Matches by class identity, loads if needed, and returns the cached list itself, not a
        // copy.
        if (tableEntityClass == ESD_CheckOrderDtl.class) {
            initESD_CheckOrderDtls();
            return (List<T>)esd_checkOrderDtls;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Delegates to newESD_CheckOrderDtl, so rows created here are appended to the document and
        // cached in the same way.
        if (tableEntityClass == ESD_CheckOrderDtl.class) {
            return (T)this.newESD_CheckOrderDtl();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Detail rows are refused here, and any other row type throws as well.
        if (tableEntity instanceof ESD_CheckOrderDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Sized for the one row class this bill lists.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)ESD_CheckOrderDtl.class);
        return result;
    }
    
}
