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
 * PP_GenMaterialDataToMrp(PP_GenMaterialDataToMrp)<br>
 * 
 * @author 示例团队
 */
public class PP_GenMaterialDataToMrp extends AbstractBillEntity {
    /**
     * The constructor is protected, so instances come from parseDocument or parseEntity with the
     * document attached.
     */
    protected PP_GenMaterialDataToMrp() {}

    public static final String PP_GenMaterialDataToMrp = "PP_GenMaterialDataToMrp";
    /**
     * Cached rows of the single table, null until initEPP_GenMaterialDataToMrps runs.
     */
    private List<EPP_GenMaterialDataToMrp> epp_genMaterialDataToMrps;
    /**
     * Queue of rows to drop from the cached list on the next deleteALLTmp.
     */
    private List<EPP_GenMaterialDataToMrp> epp_genMaterialDataToMrp_tmp;
    /**
     * OID-to-row index, created fresh before each full load.
     */
    private Map<Long, EPP_GenMaterialDataToMrp> epp_genMaterialDataToMrpMap;
    /**
     * Set after the first full load so later calls reuse the cache.
     */
    private boolean epp_genMaterialDataToMrp_init;
    
    /**
     * Loads every row of the table once, handing a new map to getTableEntities together with this
     * entity.
     */
    public void initEPP_GenMaterialDataToMrps() throws Throwable {
        if (epp_genMaterialDataToMrp_init) {
            return;
        }
        epp_genMaterialDataToMrpMap = new HashMap<>();
        epp_genMaterialDataToMrps = EPP_GenMaterialDataToMrp.getTableEntities(this.document.getContext(), this, EPP_GenMaterialDataToMrp.EPP_GenMaterialDataToMrp, EPP_GenMaterialDataToMrp.class, epp_genMaterialDataToMrpMap);
        epp_genMaterialDataToMrp_init = true;
    }
    
    /**
     * Wraps the context's rich document after the same form key check that parseDocument makes.
     */
    public static PP_GenMaterialDataToMrp parseEntity(RichDocumentContext _context) throws Throwable {
        PP_GenMaterialDataToMrp result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Throws a RuntimeException unless the meta form's source key equals PP_GenMaterialDataToMrp,
     * then attaches the document.
     */
    public static PP_GenMaterialDataToMrp parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PP_GenMaterialDataToMrp)) {
            throw new RuntimeException("数据对象不是PP_GenMaterialDataToMrp(PP_GenMaterialDataToMrp)的数据对象,无法生成PP_GenMaterialDataToMrp(PP_GenMaterialDataToMrp)实体.");
        }
        PP_GenMaterialDataToMrp result = new PP_GenMaterialDataToMrp();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes rows queued in the tmp list from the cached list and then drops the queue. It does
     * nothing if the list is unloaded or the queue is empty.
     */
    private void deleteALLTmp() {
        if (epp_genMaterialDataToMrps != null && epp_genMaterialDataToMrp_tmp != null && epp_genMaterialDataToMrp_tmp.size() > 0) {
            epp_genMaterialDataToMrps.removeAll(epp_genMaterialDataToMrp_tmp);
            epp_genMaterialDataToMrp_tmp.clear();
            epp_genMaterialDataToMrp_tmp = null;
        }
    }
    
    /**
     * Purges queued rows, loads the table if needed, and returns a copy so caller edits leave the
     * cache intact.
     */
    public List<EPP_GenMaterialDataToMrp> epp_genMaterialDataToMrps() throws Throwable {
        deleteALLTmp();
        initEPP_GenMaterialDataToMrps();
        return new ArrayList<EPP_GenMaterialDataToMrp>(epp_genMaterialDataToMrps);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Returns the live cached list rather than a copy, and queued rows are not purged first.
        if (tableEntityClass == EPP_GenMaterialDataToMrp.class) {
            initEPP_GenMaterialDataToMrps();
            return (List<T>)epp_genMaterialDataToMrps;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Rows of this table cannot be created through this entity, and any other class is
        // rejected as well.
        if (tableEntityClass == EPP_GenMaterialDataToMrp.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Rows cannot be deleted through this entity; every argument ends in a RuntimeException.
        if (tableEntity instanceof EPP_GenMaterialDataToMrp) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // The only table entity class is EPP_GenMaterialDataToMrp, in a list of capacity 1.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EPP_GenMaterialDataToMrp.class);
        return result;
    }
    
}
