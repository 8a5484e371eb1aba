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
 * PP_QueryProcessConfirmByMES(PP_QueryProcessConfirmByMES)<br>
 * 
 * @author 示例团队
 */
public class PP_QueryProcessConfirmByMES extends AbstractBillEntity {
    /**
     * The constructor is protected, so outside this package and its subclasses instances come from
     * parseEntity or parseDocument.
     */
    protected PP_QueryProcessConfirmByMES() {}

    /**
     * Form key that parseDocument requires as the source key of the document's meta form.
     */
    public static final String PP_QueryProcessConfirmByMES = "PP_QueryProcessConfirmByMES";
    /**
     * Cached rows of the first query table. It stays null until initTable0_PP_QueryProcessConfirms
     * assigns it.
     */
    private List<Table0_PP_QueryProcessConfirm> table0_pP_QueryProcessConfirms;
    private List<Table0_PP_QueryProcessConfirm> table0_pP_QueryProcessConfirm_tmp;
    /**
     * OID-keyed index filled alongside the list by getTableEntities.
     */
    private Map<Long, Table0_PP_QueryProcessConfirm> table0_pP_QueryProcessConfirmMap;
    /**
     * Set after a successful full load. Nothing in this class clears it, so each instance loads
     * the table successfully at most once.
     */
    private boolean table0_pP_QueryProcessConfirm_init;
    private List<Table1_PP_QueryProcessConfirm> table1_pP_QueryProcessConfirms;
    private List<Table1_PP_QueryProcessConfirm> table1_pP_QueryProcessConfirm_tmp;
    private Map<Long, Table1_PP_QueryProcessConfirm> table1_pP_QueryProcessConfirmMap;
    private boolean table1_pP_QueryProcessConfirm_init;
    
    /**
     * Returns at once once loaded. The flag is set only after getTableEntities returns, so a
     * failed load is retried on the next call.
     */
    public void initTable0_PP_QueryProcessConfirms() throws Throwable {
        if (table0_pP_QueryProcessConfirm_init) {
            return;
        }
        table0_pP_QueryProcessConfirmMap = new HashMap<>();
        table0_pP_QueryProcessConfirms = Table0_PP_QueryProcessConfirm.getTableEntities(this.document.getContext(), this, Table0_PP_QueryProcessConfirm.Table0_PP_QueryProcessConfirm, Table0_PP_QueryProcessConfirm.class, table0_pP_QueryProcessConfirmMap);
        table0_pP_QueryProcessConfirm_init = true;
    }
    
    /**
     * Same one-time load for the second query table.
     */
    public void initTable1_PP_QueryProcessConfirms() throws Throwable {
        if (table1_pP_QueryProcessConfirm_init) {
            return;
        }
        table1_pP_QueryProcessConfirmMap = new HashMap<>();
        table1_pP_QueryProcessConfirms = Table1_PP_QueryProcessConfirm.getTableEntities(this.document.getContext(), this, Table1_PP_QueryProcessConfirm.Table1_PP_QueryProcessConfirm, Table1_PP_QueryProcessConfirm.class, table1_pP_QueryProcessConfirmMap);
        table1_pP_QueryProcessConfirm_init = true;
    }
    
    /**
     * Takes the rich document from the context and applies the same form check as parseDocument,
     * so a context holding another form's document throws.
     */
    public static PP_QueryProcessConfirmByMES parseEntity(RichDocumentContext _context) throws Throwable {
        PP_QueryProcessConfirmByMES result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Throws RuntimeException unless the form's source key matches. On success it wraps the
     * document without reading either table.
     */
    public static PP_QueryProcessConfirmByMES parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PP_QueryProcessConfirmByMES)) {
            throw new RuntimeException("数据对象不是PP_QueryProcessConfirmByMES(PP_QueryProcessConfirmByMES)的数据对象,无法生成PP_QueryProcessConfirmByMES(PP_QueryProcessConfirmByMES)实体.");
        }
        PP_QueryProcessConfirmByMES result = new PP_QueryProcessConfirmByMES();
        result.document = doc;
        return result;
    }
    
    /**
     * For each table whose list and non-empty queue both exist, removes the queued rows from the
     * list, then empties and nulls the queue.
     */
    private void deleteALLTmp() {
        if (table0_pP_QueryProcessConfirms != null && table0_pP_QueryProcessConfirm_tmp != null && table0_pP_QueryProcessConfirm_tmp.size() > 0) {
            table0_pP_QueryProcessConfirms.removeAll(table0_pP_QueryProcessConfirm_tmp);
            table0_pP_QueryProcessConfirm_tmp.clear();
            table0_pP_QueryProcessConfirm_tmp = null;
        }
        if (table1_pP_QueryProcessConfirms != null && table1_pP_QueryProcessConfirm_tmp != null && table1_pP_QueryProcessConfirm_tmp.size() > 0) {
            table1_pP_QueryProcessConfirms.removeAll(table1_pP_QueryProcessConfirm_tmp);
            table1_pP_QueryProcessConfirm_tmp.clear();
            table1_pP_QueryProcessConfirm_tmp = null;
        }
    }
    
    /**
     * Returns a copy of the first table's rows, so changes to it leave the cache intact.
     */
    public List<Table0_PP_QueryProcessConfirm> table0_pP_QueryProcessConfirms() throws Throwable {
        deleteALLTmp();
        initTable0_PP_QueryProcessConfirms();
        return new ArrayList<Table0_PP_QueryProcessConfirm>(table0_pP_QueryProcessConfirms);
    }
    
    /**
     * Returns a copy of the second table's rows, loading them on first call.
     */
    public List<Table1_PP_QueryProcessConfirm> table1_pP_QueryProcessConfirms() throws Throwable {
        deleteALLTmp();
        initTable1_PP_QueryProcessConfirms();
        return new ArrayList<Table1_PP_QueryProcessConfirm>(table1_pP_QueryProcessConfirms);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Returns the live cached list rather than a copy, after loading on first use.
        if (tableEntityClass == Table0_PP_QueryProcessConfirm.class) {
            initTable0_PP_QueryProcessConfirms();
            return (List<T>)table0_pP_QueryProcessConfirms;
        }
        if (tableEntityClass == Table1_PP_QueryProcessConfirm.class) {
            initTable1_PP_QueryProcessConfirms();
            return (List<T>)table1_pP_QueryProcessConfirms;
        }
        // Any other class throws a RuntimeException with no message.
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Neither table can take new rows through this entity: every branch, including an unknown
        // class, throws the same RuntimeException.
        if (tableEntityClass == Table0_PP_QueryProcessConfirm.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == Table1_PP_QueryProcessConfirm.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Deletion is likewise refused for both tables and for any other entity.
        if (tableEntity instanceof Table0_PP_QueryProcessConfirm) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof Table1_PP_QueryProcessConfirm) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // New collection on each call, with the two table classes in a fixed order.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)Table0_PP_QueryProcessConfirm.class);
        result.add((Class<T>)Table1_PP_QueryProcessConfirm.class);
        return result;
    }
    
}
