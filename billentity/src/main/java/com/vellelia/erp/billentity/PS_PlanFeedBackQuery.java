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
 * PS_PlanFeedBackQuery(PS_PlanFeedBackQuery)<br>
 * 
 * @author 示例团队
 */
public class PS_PlanFeedBackQuery extends AbstractBillEntity {
    /**
     * Protected so that instances come only from parseDocument, which supplies the document read
     * by the lazy loader.
     */
    protected PS_PlanFeedBackQuery() {}

    /**
     * The form key that parseDocument checks against the document's source key.
     */
    public static final String PS_PlanFeedBackQuery = "PS_PlanFeedBackQuery";
    /**
     * The cached query rows in row order. The map holds the same wrappers keyed by OID, and the
     * flag marks that both were loaded from the document.
     */
    private List<EPS_ProgressLog_Query> eps_progressLog_Querys;
    /**
     * deleteALLTmp removes the entries held here from the cached rows before the next append.
     */
    private List<EPS_ProgressLog_Query> eps_progressLog_Query_tmp;
    private Map<Long, EPS_ProgressLog_Query> eps_progressLog_QueryMap;
    private boolean eps_progressLog_Query_init;
    
    /**
     * Loads the query rows on the first call only. The map is created first so that
     * getTableEntities can fill it with the list, and the flag is set last.
     */
    public void initEPS_ProgressLog_Querys() throws Throwable {
        if (eps_progressLog_Query_init) {
            return;
        }
        eps_progressLog_QueryMap = new HashMap<>();
        eps_progressLog_Querys = EPS_ProgressLog_Query.getTableEntities(this.document.getContext(), this, EPS_ProgressLog_Query.EPS_ProgressLog_Query, EPS_ProgressLog_Query.class, eps_progressLog_QueryMap);
        eps_progressLog_Query_init = true;
    }
    
    /**
     * Rejects a document whose form source key is not PS_PlanFeedBackQuery; otherwise it wraps the
     * document and reads nothing.
     */
    public static PS_PlanFeedBackQuery parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PS_PlanFeedBackQuery)) {
            throw new RuntimeException("数据对象不是PS_PlanFeedBackQuery(PS_PlanFeedBackQuery)的数据对象,无法生成PS_PlanFeedBackQuery(PS_PlanFeedBackQuery)实体.");
        }
        PS_PlanFeedBackQuery result = new PS_PlanFeedBackQuery();
        result.document = doc;
        return result;
    }
    
    /**
     * Runs only when the cached list exists and tmp has at least one entry; it removes those
     * entries and then sets tmp to null.
     */
    private void deleteALLTmp() {
        if (eps_progressLog_Querys != null && eps_progressLog_Query_tmp != null && eps_progressLog_Query_tmp.size() > 0) {
            eps_progressLog_Querys.removeAll(eps_progressLog_Query_tmp);
            eps_progressLog_Query_tmp.clear();
            eps_progressLog_Query_tmp = null;
        }
    }
    
    /**
     * Appends a row to the query table, takes the OID at the returned row index and wraps that
     * row. The wrapper is added to the list and to the map under its OID.
     */
    public EPS_ProgressLog_Query newEPS_ProgressLog_Query() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EPS_ProgressLog_Query.EPS_ProgressLog_Query, runValueChanged);
        DataTable rst = document.get_impl(EPS_ProgressLog_Query.EPS_ProgressLog_Query);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPS_ProgressLog_Query dtl = new EPS_ProgressLog_Query(this.document.getContext(), this, rst, oid, rowIndex, EPS_ProgressLog_Query.EPS_ProgressLog_Query);
        // Before any load, a new list and map are started here and the flag stays false.
        if (!eps_progressLog_Query_init) {
            eps_progressLog_Querys = new ArrayList<>();
            eps_progressLog_QueryMap = new HashMap<>();
        }
        eps_progressLog_Querys.add(dtl);
        eps_progressLog_QueryMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Returns the cached list itself, not a copy. Any class other than EPS_ProgressLog_Query
     * throws a RuntimeException with no message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPS_ProgressLog_Query.class) {
            initEPS_ProgressLog_Querys();
            return (List<T>)eps_progressLog_Querys;
        }
        throw new RuntimeException();
    }
    
    /**
     * Only EPS_ProgressLog_Query rows can be created, through newEPS_ProgressLog_Query; any other
     * class throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPS_ProgressLog_Query.class) {
            return (T)this.newEPS_ProgressLog_Query();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Every path throws a RuntimeException, so no row is removed through this entity.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EPS_ProgressLog_Query) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // A single table type, matching the size hint of 1.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EPS_ProgressLog_Query.class);
        return result;
    }
    
}
