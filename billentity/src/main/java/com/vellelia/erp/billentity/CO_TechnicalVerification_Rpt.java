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
 * CO_TechnicalVerification_Rpt(CO_TechnicalVerification_Rpt)<br>
 * 
 * @author 示例团队
 */
public class CO_TechnicalVerification_Rpt extends AbstractBillEntity {
    /**
     * Protected constructor; parseDocument supplies instances bound to a document.
     */
    protected CO_TechnicalVerification_Rpt() {}

    public static final String CO_TechnicalVerification_Rpt = "CO_TechnicalVerification_Rpt";
    /**
     * Cached report rows; null until initECO_TechnicalVerification_Rpts loads them, since no
     * append method fills this list.
     */
    private List<ECO_TechnicalVerification_Rpt> eco_technicalVerification_Rpts;
    /**
     * Rows that deleteALLTmp strips from the cached list; null or empty means none.
     */
    private List<ECO_TechnicalVerification_Rpt> eco_technicalVerification_Rpt_tmp;
    private Map<Long, ECO_TechnicalVerification_Rpt> eco_technicalVerification_RptMap;
    /**
     * Set once a load completes, so the rows are not read again.
     */
    private boolean eco_technicalVerification_Rpt_init;
    
    /**
     * Loads the report rows from the document once, together with an OID map; later calls return
     * early.
     */
    public void initECO_TechnicalVerification_Rpts() throws Throwable {
        if (eco_technicalVerification_Rpt_init) {
            return;
        }
        eco_technicalVerification_RptMap = new HashMap<>();
        eco_technicalVerification_Rpts = ECO_TechnicalVerification_Rpt.getTableEntities(this.document.getContext(), this, ECO_TechnicalVerification_Rpt.ECO_TechnicalVerification_Rpt, ECO_TechnicalVerification_Rpt.class, eco_technicalVerification_RptMap);
        eco_technicalVerification_Rpt_init = true;
    }
    
    /**
     * Accepts only a RichDocument whose form source key is CO_TechnicalVerification_Rpt; otherwise
     * throws a RuntimeException.
     */
    public static CO_TechnicalVerification_Rpt parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(CO_TechnicalVerification_Rpt)) {
            throw new RuntimeException("数据对象不是CO_TechnicalVerification_Rpt(CO_TechnicalVerification_Rpt)的数据对象,无法生成CO_TechnicalVerification_Rpt(CO_TechnicalVerification_Rpt)实体.");
        }
        CO_TechnicalVerification_Rpt result = new CO_TechnicalVerification_Rpt();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes the tmp rows from the cached list and nulls tmp; does nothing when either list is
     * null or tmp is empty.
     */
    private void deleteALLTmp() {
        if (eco_technicalVerification_Rpts != null && eco_technicalVerification_Rpt_tmp != null && eco_technicalVerification_Rpt_tmp.size() > 0) {
            eco_technicalVerification_Rpts.removeAll(eco_technicalVerification_Rpt_tmp);
            eco_technicalVerification_Rpt_tmp.clear();
            eco_technicalVerification_Rpt_tmp = null;
        }
    }
    
    /**
     * Clears tmp rows, loads if needed, then returns a new ArrayList, so adding to or removing
     * from the result leaves the cache unchanged. Example: with 5 cached rows the caller gets a
     * separate 5-element list.
     */
    public List<ECO_TechnicalVerification_Rpt> eco_technicalVerification_Rpts() throws Throwable {
        deleteALLTmp();
        initECO_TechnicalVerification_Rpts();
        // The copy holds the same entity objects; only the list itself is separate.
        return new ArrayList<ECO_TechnicalVerification_Rpt>(eco_technicalVerification_Rpts);
    }
    
    /**
     * Unlike eco_technicalVerification_Rpts(), this hands back the cached list itself after the
     * lazy load; other classes throw with no message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_TechnicalVerification_Rpt.class) {
            initECO_TechnicalVerification_Rpts();
            return (List<T>)eco_technicalVerification_Rpts;
        }
        throw new RuntimeException();
    }
    
    /**
     * Throws for every class, including the report row class, so rows cannot be created through
     * this entity.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_TechnicalVerification_Rpt.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Also throws for every argument, so rows cannot be deleted through this entity.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof ECO_TechnicalVerification_Rpt) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Names the report row class as the single table type.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)ECO_TechnicalVerification_Rpt.class);
        return result;
    }
    
}
