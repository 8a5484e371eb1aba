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
 * PS_ShowBaseLine(PS_ShowBaseLine)<br>
 * 
 * @author 示例团队
 */
public class PS_ShowBaseLine extends AbstractBillEntity {
    protected PS_ShowBaseLine() {}

    /**
     * Form key compared in parseDocument; the fields below hold the baseline rows as a cached
     * list, a pending list of rows to drop, a map and a loaded flag.
     */
    public static final String PS_ShowBaseLine = "PS_ShowBaseLine";
    private List<EPS_BaseLine> eps_baseLines;
    private List<EPS_BaseLine> eps_baseLine_tmp;
    private Map<Long, EPS_BaseLine> eps_baseLineMap;
    private boolean eps_baseLine_init;
    
    /**
     * Loads the baseline rows once. A new map is passed to getTableEntities with the document's
     * context and this entity; the flag is set after the call returns, so a failed load is retried
     * on the next call.
     */
    public void initEPS_BaseLines() throws Throwable {
        if (eps_baseLine_init) {
            return;
        }
        eps_baseLineMap = new HashMap<>();
        eps_baseLines = EPS_BaseLine.getTableEntities(this.document.getContext(), this, EPS_BaseLine.EPS_BaseLine, EPS_BaseLine.class, eps_baseLineMap);
        eps_baseLine_init = true;
    }
    
    /**
     * Accepts the document only when its form's source key equals PS_ShowBaseLine, otherwise
     * throws a RuntimeException; rows are loaded later on demand.
     */
    public static PS_ShowBaseLine parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PS_ShowBaseLine)) {
            throw new RuntimeException("数据对象不是PS_ShowBaseLine(PS_ShowBaseLine)的数据对象,无法生成PS_ShowBaseLine(PS_ShowBaseLine)实体.");
        }
        PS_ShowBaseLine result = new PS_ShowBaseLine();
        result.document = doc;
        return result;
    }
    
    /**
     * If the rows are loaded and the pending list has entries, those rows are removed from the
     * list, then the pending list is cleared and set to null; otherwise nothing changes.
     */
    private void deleteALLTmp() {
        if (eps_baseLines != null && eps_baseLine_tmp != null && eps_baseLine_tmp.size() > 0) {
            eps_baseLines.removeAll(eps_baseLine_tmp);
            eps_baseLine_tmp.clear();
            eps_baseLine_tmp = null;
        }
    }
    
    /**
     * Drops pending rows, loads if needed and returns a new ArrayList, so changes to the returned
     * list do not reach the cached one.
     */
    public List<EPS_BaseLine> eps_baseLines() throws Throwable {
        deleteALLTmp();
        initEPS_BaseLines();
        return new ArrayList<EPS_BaseLine>(eps_baseLines);
    }
    
    /**
     * Returns the cached list itself, not a copy, and without calling deleteALLTmp first; any
     * class other than EPS_BaseLine raises a RuntimeException.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPS_BaseLine.class) {
            initEPS_BaseLines();
            return (List<T>)eps_baseLines;
        }
        throw new RuntimeException();
    }
    
    /**
     * EPS_BaseLine is recognised, but new rows are refused for it just as for unknown classes.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPS_BaseLine.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Deleting is refused for baseline rows and for any other row alike.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EPS_BaseLine) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Reports EPS_BaseLine as the only table class, with capacity 1.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EPS_BaseLine.class);
        return result;
    }
    
}
