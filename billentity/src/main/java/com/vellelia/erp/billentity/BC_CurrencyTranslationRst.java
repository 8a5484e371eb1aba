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
import com.vellelia.yigo.meta.form.MetaForm;

/**
 * BC_CurrencyTranslationRst(BC_CurrencyTranslationRst)<br>
 * 
 * @author 示例团队
 */
public class BC_CurrencyTranslationRst extends AbstractBillEntity {
    protected BC_CurrencyTranslationRst() {}

    public static final String BC_CurrencyTranslationRst = "BC_CurrencyTranslationRst";
    private List<EBC_CurrencyTranslationRst> ebc_currencyTranslationRsts;
    private List<EBC_CurrencyTranslationRst> ebc_currencyTranslationRst_tmp;
    private Map<Long, EBC_CurrencyTranslationRst> ebc_currencyTranslationRstMap;
    private boolean ebc_currencyTranslationRst_init;
    
    public void initEBC_CurrencyTranslationRsts() throws Throwable {
        if (ebc_currencyTranslationRst_init) {
            return;
        }
        ebc_currencyTranslationRstMap = new HashMap<>();
        ebc_currencyTranslationRsts = EBC_CurrencyTranslationRst.getTableEntities(this.document.getContext(), this, EBC_CurrencyTranslationRst.EBC_CurrencyTranslationRst, EBC_CurrencyTranslationRst.class, ebc_currencyTranslationRstMap);
        ebc_currencyTranslationRst_init = true;
    }
    
    public static BC_CurrencyTranslationRst parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(BC_CurrencyTranslationRst)) {
            throw new RuntimeException("数据对象不是BC_CurrencyTranslationRst(BC_CurrencyTranslationRst)的数据对象,无法生成BC_CurrencyTranslationRst(BC_CurrencyTranslationRst)实体.");
        }
        BC_CurrencyTranslationRst result = new BC_CurrencyTranslationRst();
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        if (ebc_currencyTranslationRsts != null && ebc_currencyTranslationRst_tmp != null && ebc_currencyTranslationRst_tmp.size() > 0) {
            ebc_currencyTranslationRsts.removeAll(ebc_currencyTranslationRst_tmp);
            ebc_currencyTranslationRst_tmp.clear();
            ebc_currencyTranslationRst_tmp = null;
        }
    }
    
    public void deleteEBC_CurrencyTranslationRst(EBC_CurrencyTranslationRst dtl) throws Throwable {
        if (ebc_currencyTranslationRst_tmp == null) {
            ebc_currencyTranslationRst_tmp = new ArrayList<>();
        }
        ebc_currencyTranslationRst_tmp.add(dtl);

        if (ebc_currencyTranslationRsts instanceof EntityArrayList) {
            ((EntityArrayList<EBC_CurrencyTranslationRst>)ebc_currencyTranslationRsts).initAll();
        }
        if (ebc_currencyTranslationRstMap != null) {
            ebc_currencyTranslationRstMap.remove(dtl.oid);
        }
        document.deleteDetail(EBC_CurrencyTranslationRst.EBC_CurrencyTranslationRst, dtl.oid);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EBC_CurrencyTranslationRst.class) {
            initEBC_CurrencyTranslationRsts();
            return (List<T>)ebc_currencyTranslationRsts;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EBC_CurrencyTranslationRst.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EBC_CurrencyTranslationRst) {
            this.deleteEBC_CurrencyTranslationRst((EBC_CurrencyTranslationRst)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EBC_CurrencyTranslationRst.class);
        return result;
    }
    
}
