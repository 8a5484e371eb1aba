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
 * SD_Pricing_Rpt(SD_Pricing_Rpt)<br>
 * 
 * @author 示例团队
 */
public class SD_Pricing_Rpt extends AbstractBillEntity {
    /**
     * The constructor is protected, so instances come from parseDocument, which attaches the
     * document after construction; the accessors and table methods below all read through that
     * inherited document field.
     */
    protected SD_Pricing_Rpt() {}

    /**
     * This is the form key that parseDocument compares with the source key of the document's
     * MetaForm. It shares its spelling with the class name.
     */
    public static final String SD_Pricing_Rpt = "SD_Pricing_Rpt";
    /**
     * The Head_ keys name header fields, and the getters below read them through value_String and
     * value_Long without a row oid.
     */
    public static final String Head_ConditionTableKey = "Head_ConditionTableKey";
    public static final String Head_ConditionTypeID = "Head_ConditionTypeID";
    public static final String Head_FromValidityRangeDate = "Head_FromValidityRangeDate";
    public static final String Head_ToValidityRangeDate = "Head_ToValidityRangeDate";
    /**
     * Cached row entities for the ESD_Pricing_Rpt table. The list is null until
     * initESD_Pricing_Rpts or newESD_Pricing_Rpt creates it, and it can still hold rows passed to
     * deleteESD_Pricing_Rpt until deleteALLTmp removes them.
     */
    private List<ESD_Pricing_Rpt> esd_pricing_Rpts;
    /**
     * Rows already deleted from the document but not yet removed from the cached list.
     * deleteALLTmp drains this list and resets it to null.
     */
    private List<ESD_Pricing_Rpt> esd_pricing_Rpt_tmp;
    /**
     * Maps each row's OID to its entity. Loading fills it, newESD_Pricing_Rpt adds to it, and
     * deleteESD_Pricing_Rpt removes the entry at once rather than waiting for deleteALLTmp.
     */
    private Map<Long, ESD_Pricing_Rpt> esd_pricing_RptMap;
    /**
     * Once this flag is true, initESD_Pricing_Rpts returns without reloading. newESD_Pricing_Rpt
     * creates the list without setting the flag.
     */
    private boolean esd_pricing_Rpt_init;
    
    /**
     * Builds the list and the OID map from the document table on the first call only. If
     * newESD_Pricing_Rpt ran earlier, its freshly created list and map are replaced here, because
     * the flag was still false.
     */
    public void initESD_Pricing_Rpts() throws Throwable {
        if (esd_pricing_Rpt_init) {
            return;
        }
        esd_pricing_RptMap = new HashMap<>();
        esd_pricing_Rpts = ESD_Pricing_Rpt.getTableEntities(this.document.getContext(), this, ESD_Pricing_Rpt.ESD_Pricing_Rpt, ESD_Pricing_Rpt.class, esd_pricing_RptMap);
        esd_pricing_Rpt_init = true;
    }
    
    /**
     * Unwraps the context's rich document and applies the same form-key check as parseDocument.
     */
    public static SD_Pricing_Rpt parseEntity(RichDocumentContext _context) throws Throwable {
        SD_Pricing_Rpt result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Rejects a document of any other form with a RuntimeException. Each call returns a new entity
     * with empty caches, so cached rows are not shared between two entities parsed from the same
     * document.
     */
    public static SD_Pricing_Rpt parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(SD_Pricing_Rpt)) {
            throw new RuntimeException("数据对象不是SD_Pricing_Rpt(SD_Pricing_Rpt)的数据对象,无法生成SD_Pricing_Rpt(SD_Pricing_Rpt)实体.");
        }
        SD_Pricing_Rpt result = new SD_Pricing_Rpt();
        result.document = doc;
        return result;
    }
    
    /**
     * Applies queued deletions to the cached list. Nothing happens when the list was never created
     * or the queue is empty; in that case the queue is kept. For example, after deleting row A,
     * the next call to esd_pricing_Rpts removes A before copying the list.
     */
    private void deleteALLTmp() {
        if (esd_pricing_Rpts != null && esd_pricing_Rpt_tmp != null && esd_pricing_Rpt_tmp.size() > 0) {
            esd_pricing_Rpts.removeAll(esd_pricing_Rpt_tmp);
            esd_pricing_Rpt_tmp.clear();
            esd_pricing_Rpt_tmp = null;
        }
    }
    
    /**
     * Flushes pending deletions before the lazy load, then returns a copy. Changing the returned
     * list does not change the cache.
     */
    public List<ESD_Pricing_Rpt> esd_pricing_Rpts() throws Throwable {
        deleteALLTmp();
        initESD_Pricing_Rpts();
        return new ArrayList<ESD_Pricing_Rpt>(esd_pricing_Rpts);
    }
    
    /**
     * Appends a row to the document table and reads the OID the new row carries in the system OID
     * column at the returned index. It then wraps the row in an entity and registers it in both
     * the list and the map.
     */
    public ESD_Pricing_Rpt newESD_Pricing_Rpt() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(ESD_Pricing_Rpt.ESD_Pricing_Rpt, runValueChanged);
        DataTable rst = document.get_impl(ESD_Pricing_Rpt.ESD_Pricing_Rpt);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ESD_Pricing_Rpt dtl = new ESD_Pricing_Rpt(this.document.getContext(), this, rst, oid, rowIndex, ESD_Pricing_Rpt.ESD_Pricing_Rpt);
        // Without a prior load there is no list to add to, so a fresh list and map are started
        // that hold only the new rows.
        if (!esd_pricing_Rpt_init) {
            esd_pricing_Rpts = new ArrayList<>();
            esd_pricing_RptMap = new HashMap<>();
        }
        esd_pricing_Rpts.add(dtl);
        esd_pricing_RptMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Queues the entity, calls initAll on the cached list when that list is an EntityArrayList,
     * drops the map entry, and finally deletes the document row by OID. The entity stays in the
     * cached list until the next deleteALLTmp.
     */
    public void deleteESD_Pricing_Rpt(ESD_Pricing_Rpt dtl) throws Throwable {
        if (esd_pricing_Rpt_tmp == null) {
            esd_pricing_Rpt_tmp = new ArrayList<>();
        }
        esd_pricing_Rpt_tmp.add(dtl);

        if (esd_pricing_Rpts instanceof EntityArrayList) {
            ((EntityArrayList<ESD_Pricing_Rpt>)esd_pricing_Rpts).initAll();
        }
        if (esd_pricing_RptMap != null) {
            esd_pricing_RptMap.remove(dtl.oid);
        }
        document.deleteDetail(ESD_Pricing_Rpt.ESD_Pricing_Rpt, dtl.oid);
    }
    
    public String getHead_ConditionTableKey() throws Throwable {
        return value_String(Head_ConditionTableKey);
    }
    
    public Long getHead_ConditionTypeID() throws Throwable {
        return value_Long(Head_ConditionTypeID);
    }
    
    public Long getHead_FromValidityRangeDate() throws Throwable {
        return value_Long(Head_FromValidityRangeDate);
    }
    
    public Long getHead_ToValidityRangeDate() throws Throwable {
        return value_Long(Head_ToValidityRangeDate);
    }
    
    /**
     * Returns the live cached list rather than a copy, and does not flush pending deletions first.
     * Any class other than ESD_Pricing_Rpt gets a RuntimeException with no message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ESD_Pricing_Rpt.class) {
            initESD_Pricing_Rpts();
            return (List<T>)esd_pricing_Rpts;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // The class is matched by identity, so only ESD_Pricing_Rpt.class itself creates a row.
        if (tableEntityClass == ESD_Pricing_Rpt.class) {
            return (T)this.newESD_Pricing_Rpt();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Any other entity type is refused with a RuntimeException.
        if (tableEntity instanceof ESD_Pricing_Rpt) {
            this.deleteESD_Pricing_Rpt((ESD_Pricing_Rpt)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Lists the single detail table class this entity exposes.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)ESD_Pricing_Rpt.class);
        return result;
    }
    
}
