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
import com.vellelia.yigo.meta.form.MetaForm;

/**
 * FI_ViewPaymentAdviceDtls(FI_ViewPaymentAdviceDtls)<br>
 * 
 * @author 示例团队
 */
public class FI_ViewPaymentAdviceDtls extends AbstractBillEntity {
    /**
     * Outside this package and its subclasses, instances come only from parseDocument, which binds
     * the document after the form check.
     */
    protected FI_ViewPaymentAdviceDtls() {}

    /**
     * Form key that parseDocument compares with the source key of the document's MetaForm.
     */
    public static final String FI_ViewPaymentAdviceDtls = "FI_ViewPaymentAdviceDtls";
    /**
     * Header field keys. RunDate_Head is read as Long and RunID_Head as String through the
     * inherited readers.
     */
    public static final String RunDate_Head = "RunDate_Head";
    public static final String RunID_Head = "RunID_Head";
    /**
     * Cached rows of the single detail table. The list is null until
     * initTable0_FI_ViewPaymentAdviceDtlss loads it.
     */
    private List<Table0_FI_ViewPaymentAdviceDtls> table0_fI_ViewPaymentAdviceDtlss;
    /**
     * Rows pending removal from the cached list, drained and nulled by deleteALLTmp.
     */
    private List<Table0_FI_ViewPaymentAdviceDtls> table0_fI_ViewPaymentAdviceDtls_tmp;
    /**
     * OID-keyed index of the loaded rows. It is created fresh on the one real load.
     */
    private Map<Long, Table0_FI_ViewPaymentAdviceDtls> table0_fI_ViewPaymentAdviceDtlsMap;
    /**
     * Once true, the loader returns at once, so the list and map are never rebuilt.
     */
    private boolean table0_fI_ViewPaymentAdviceDtls_init;
    
    /**
     * The first call creates the map and fills the list from the document; later calls return at
     * once.
     */
    public void initTable0_FI_ViewPaymentAdviceDtlss() throws Throwable {
        if (table0_fI_ViewPaymentAdviceDtls_init) {
            return;
        }
        table0_fI_ViewPaymentAdviceDtlsMap = new HashMap<>();
        // The fresh map goes to getTableEntities with the table key and row class, and the
        // returned list becomes the cache.
        table0_fI_ViewPaymentAdviceDtlss = Table0_FI_ViewPaymentAdviceDtls.getTableEntities(this.document.getContext(), this, Table0_FI_ViewPaymentAdviceDtls.Table0_FI_ViewPaymentAdviceDtls, Table0_FI_ViewPaymentAdviceDtls.class, table0_fI_ViewPaymentAdviceDtlsMap);
        table0_fI_ViewPaymentAdviceDtls_init = true;
    }
    
    /**
     * Takes the RichDocument directly. A document from any other form raises a RuntimeException.
     * Nothing is loaded here; rows are read on first table access.
     */
    public static FI_ViewPaymentAdviceDtls parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(FI_ViewPaymentAdviceDtls)) {
            throw new RuntimeException("数据对象不是FI_ViewPaymentAdviceDtls(FI_ViewPaymentAdviceDtls)的数据对象,无法生成FI_ViewPaymentAdviceDtls(FI_ViewPaymentAdviceDtls)实体.");
        }
        FI_ViewPaymentAdviceDtls result = new FI_ViewPaymentAdviceDtls();
        result.document = doc;
        return result;
    }
    
    /**
     * removeAll drops every cached row equal to a pending one, and then the pending list is
     * discarded. Nothing happens while either list is null or the pending list is empty.
     */
    private void deleteALLTmp() {
        if (table0_fI_ViewPaymentAdviceDtlss != null && table0_fI_ViewPaymentAdviceDtls_tmp != null && table0_fI_ViewPaymentAdviceDtls_tmp.size() > 0) {
            table0_fI_ViewPaymentAdviceDtlss.removeAll(table0_fI_ViewPaymentAdviceDtls_tmp);
            table0_fI_ViewPaymentAdviceDtls_tmp.clear();
            table0_fI_ViewPaymentAdviceDtls_tmp = null;
        }
    }
    
    /**
     * Applies pending removals, loads the table if needed, and returns a copy, so callers' changes
     * do not reach the cache.
     */
    public List<Table0_FI_ViewPaymentAdviceDtls> table0_fI_ViewPaymentAdviceDtlss() throws Throwable {
        deleteALLTmp();
        initTable0_FI_ViewPaymentAdviceDtlss();
        return new ArrayList<Table0_FI_ViewPaymentAdviceDtls>(table0_fI_ViewPaymentAdviceDtlss);
    }
    
    /**
     * The run date is stored as Long, so callers must convert it themselves.
     */
    public Long getRunDate_Head() throws Throwable {
        return value_Long(RunDate_Head);
    }
    
    public String getRunID_Head() throws Throwable {
        return value_String(RunID_Head);
    }
    
    /**
     * Returns the live cached list, not a copy, without applying pending removals first. Any other
     * class raises a RuntimeException with no message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == Table0_FI_ViewPaymentAdviceDtls.class) {
            initTable0_FI_ViewPaymentAdviceDtlss();
            return (List<T>)table0_fI_ViewPaymentAdviceDtlss;
        }
        throw new RuntimeException();
    }
    
    /**
     * New rows cannot be created through this entity: the known class and the fallback both throw.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == Table0_FI_ViewPaymentAdviceDtls.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Deletion is refused as well: every argument ends in the same RuntimeException.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof Table0_FI_ViewPaymentAdviceDtls) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Sized for its single entry: the one row class this view exposes.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)Table0_FI_ViewPaymentAdviceDtls.class);
        return result;
    }
    
}
