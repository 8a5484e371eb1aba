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
 * CO_SplitStructure(CO_SplitStructure)<br>
 * 
 * @author 示例团队
 */
public class CO_SplitStructure extends AbstractBillEntity {
    /**
     * Protected; instances come from parseDocument.
     */
    protected CO_SplitStructure() {}

    /**
     * Source key compared against the document form's key in parseDocument.
     */
    public static final String CO_SplitStructure = "CO_SplitStructure";
    /**
     * Cost center detail rows, loaded lazily and null until the first init call.
     */
    private List<ECO_SplitStr_CostCenterDtl> eco_splitStr_CostCenterDtls;
    /**
     * Rows queued to be taken out of the cached list the next time deleteALLTmp runs.
     */
    private List<ECO_SplitStr_CostCenterDtl> eco_splitStr_CostCenterDtl_tmp;
    /**
     * Rows keyed by Long ID; a new map is handed to getTableEntities, which fills it as it builds
     * the list.
     */
    private Map<Long, ECO_SplitStr_CostCenterDtl> eco_splitStr_CostCenterDtlMap;
    /**
     * Guard for one-time loading; it is set only after the load succeeds.
     */
    private boolean eco_splitStr_CostCenterDtl_init;
    
    /**
     * Returns early once loaded, so repeated calls keep the same list and map instead of reloading
     * from the document.
     */
    public void initECO_SplitStr_CostCenterDtls() throws Throwable {
        if (eco_splitStr_CostCenterDtl_init) {
            return;
        }
        eco_splitStr_CostCenterDtlMap = new HashMap<>();
        eco_splitStr_CostCenterDtls = ECO_SplitStr_CostCenterDtl.getTableEntities(this.document.getContext(), this, ECO_SplitStr_CostCenterDtl.ECO_SplitStr_CostCenterDtl, ECO_SplitStr_CostCenterDtl.class, eco_splitStr_CostCenterDtlMap);
        eco_splitStr_CostCenterDtl_init = true;
    }
    
    /**
     * Accepts only documents whose form source key equals CO_SplitStructure and stores the
     * document on the new entity; any other key throws a RuntimeException.
     */
    public static CO_SplitStructure parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(CO_SplitStructure)) {
            throw new RuntimeException("数据对象不是CO_SplitStructure(CO_SplitStructure)的数据对象,无法生成CO_SplitStructure(CO_SplitStructure)实体.");
        }
        CO_SplitStructure result = new CO_SplitStructure();
        result.document = doc;
        return result;
    }
    
    /**
     * Needs both a loaded list and a non-empty queue; the queue is emptied and then nulled once
     * its rows are removed from the list.
     */
    private void deleteALLTmp() {
        if (eco_splitStr_CostCenterDtls != null && eco_splitStr_CostCenterDtl_tmp != null && eco_splitStr_CostCenterDtl_tmp.size() > 0) {
            eco_splitStr_CostCenterDtls.removeAll(eco_splitStr_CostCenterDtl_tmp);
            eco_splitStr_CostCenterDtl_tmp.clear();
            eco_splitStr_CostCenterDtl_tmp = null;
        }
    }
    
    /**
     * Flushes queued removals, makes sure the rows are loaded, and hands back a copy so callers
     * cannot change the cached list.
     */
    public List<ECO_SplitStr_CostCenterDtl> eco_splitStr_CostCenterDtls() throws Throwable {
        deleteALLTmp();
        initECO_SplitStr_CostCenterDtls();
        return new ArrayList<ECO_SplitStr_CostCenterDtl>(eco_splitStr_CostCenterDtls);
    }
    
    /**
     * Gives the cached list itself to the caller; only the cost center detail class is accepted,
     * and any other class throws a RuntimeException with no message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_SplitStr_CostCenterDtl.class) {
            initECO_SplitStr_CostCenterDtls();
            return (List<T>)eco_splitStr_CostCenterDtls;
        }
        throw new RuntimeException();
    }
    
    /**
     * Both branches throw, so no table row of any class can be added through this bill.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_SplitStr_CostCenterDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Rejects every entity, including cost center detail rows.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof ECO_SplitStr_CostCenterDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Reports one table class, the cost center detail.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)ECO_SplitStr_CostCenterDtl.class);
        return result;
    }
    
}
