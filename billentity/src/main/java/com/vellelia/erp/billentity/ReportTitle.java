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
 * ReportTitle(ReportTitle)<br>
 * 
 * @author 示例团队
 */
public class ReportTitle extends AbstractBillEntity {
    /**
     * Protected, so instances are made by parseDocument, which also attaches the document.
     */
    protected ReportTitle() {}

    /**
     * Form key that parseDocument compares with the metadata source key; the loader is built with
     * it too.
     */
    public static final String ReportTitle = "ReportTitle";
    /**
     * Cached detail rows; stays null until initBK_ReportTitle_Details runs.
     */
    private List<BK_ReportTitle_Detail> bk_reportTitle_Details;
    /**
     * Rows queued for removal from the cache; deleteALLTmp drains it.
     */
    private List<BK_ReportTitle_Detail> bk_reportTitle_Detail_tmp;
    /**
     * Row OID to row, filled by getTableEntities while the cache is loaded.
     */
    private Map<Long, BK_ReportTitle_Detail> bk_reportTitle_DetailMap;
    /**
     * Set after the first load, so later calls reuse the cache.
     */
    private boolean bk_reportTitle_Detail_init;
    
    /**
     * Lazy load: the first call makes an empty map and asks BK_ReportTitle_Detail.getTableEntities
     * for this document's rows, handing it the map to fill. Later calls return at once.
     */
    public void initBK_ReportTitle_Details() throws Throwable {
        if (bk_reportTitle_Detail_init) {
            return;
        }
        bk_reportTitle_DetailMap = new HashMap<>();
        bk_reportTitle_Details = BK_ReportTitle_Detail.getTableEntities(this.document.getContext(), this, BK_ReportTitle_Detail.BK_ReportTitle_Detail, BK_ReportTitle_Detail.class, bk_reportTitle_DetailMap);
        bk_reportTitle_Detail_init = true;
    }
    
    /**
     * Wraps the given document rather than loading anything. A document whose form source key is
     * not ReportTitle, such as a Role form, is rejected.
     */
    public static ReportTitle parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(ReportTitle)) {
            throw new RuntimeException("数据对象不是ReportTitle(ReportTitle)的数据对象,无法生成ReportTitle(ReportTitle)实体.");
        }
        ReportTitle result = new ReportTitle();
        result.document = doc;
        return result;
    }
    
    /**
     * Drops queued rows from the cache and discards the queue. It does nothing if the cache is not
     * loaded or the queue is null or empty.
     */
    private void deleteALLTmp() {
        if (bk_reportTitle_Details != null && bk_reportTitle_Detail_tmp != null && bk_reportTitle_Detail_tmp.size() > 0) {
            bk_reportTitle_Details.removeAll(bk_reportTitle_Detail_tmp);
            bk_reportTitle_Detail_tmp.clear();
            bk_reportTitle_Detail_tmp = null;
        }
    }
    
    /**
     * Drains the delete queue, then loads. It returns a new ArrayList, so callers may reorder or
     * trim it without touching the cache. The row objects are shared.
     */
    public List<BK_ReportTitle_Detail> bk_reportTitle_Details() throws Throwable {
        deleteALLTmp();
        initBK_ReportTitle_Details();
        return new ArrayList<BK_ReportTitle_Detail>(bk_reportTitle_Details);
    }
    
    /**
     * filterKey is mapped to its column name through key2ColumnNames before EntityUtil.filter runs
     * over a fresh copy of the rows.
     */
    public List<BK_ReportTitle_Detail> bk_reportTitle_Details(String filterKey, Object filterValue) throws Throwable {
        String columnName = BK_ReportTitle_Detail.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(bk_reportTitle_Details(), columnName, filterValue);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Compared by identity, so only BK_ReportTitle_Detail.class matches. Unlike
        // bk_reportTitle_Details(), this returns the cached list itself, not a copy.
        if (tableEntityClass == BK_ReportTitle_Detail.class) {
            initBK_ReportTitle_Details();
            return (List<T>)bk_reportTitle_Details;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Both branches throw, so no BK_ReportTitle_Detail row can be created through this entity.
        if (tableEntityClass == BK_ReportTitle_Detail.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Both branches throw, so no row can be deleted through this entity.
        if (tableEntity instanceof BK_ReportTitle_Detail) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Holds the one detail class this entity has.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)BK_ReportTitle_Detail.class);
        return result;
    }
    
    /**
     * Each call makes a new loader bound to the given context.
     */
    public static ReportTitle_Loader loader(RichDocumentContext context) throws Throwable {
        return new ReportTitle_Loader(context);
    }
    
}
