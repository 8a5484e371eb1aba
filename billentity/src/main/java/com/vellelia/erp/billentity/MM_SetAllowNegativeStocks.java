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
 * MM_SetAllowNegativeStocks(MM_SetAllowNegativeStocks)<br>
 * 
 * @author 示例团队
 */
public class MM_SetAllowNegativeStocks extends AbstractBillEntity {
    protected MM_SetAllowNegativeStocks() {}

    public static final String MM_SetAllowNegativeStocks = "MM_SetAllowNegativeStocks";
    public static final String AllowNegativeStocks = "AllowNegativeStocks";
    private List<EMM_SetAllowNegativeStocksDtl> emm_setAllowNegativeStocksDtls;
    private List<EMM_SetAllowNegativeStocksDtl> emm_setAllowNegativeStocksDtl_tmp;
    private Map<Long, EMM_SetAllowNegativeStocksDtl> emm_setAllowNegativeStocksDtlMap;
    private boolean emm_setAllowNegativeStocksDtl_init;
    
    public void initEMM_SetAllowNegativeStocksDtls() throws Throwable {
        if (emm_setAllowNegativeStocksDtl_init) {
            return;
        }
        emm_setAllowNegativeStocksDtlMap = new HashMap<>();
        emm_setAllowNegativeStocksDtls = EMM_SetAllowNegativeStocksDtl.getTableEntities(this.document.getContext(), this, EMM_SetAllowNegativeStocksDtl.EMM_SetAllowNegativeStocksDtl, EMM_SetAllowNegativeStocksDtl.class, emm_setAllowNegativeStocksDtlMap);
        emm_setAllowNegativeStocksDtl_init = true;
    }
    
    public static MM_SetAllowNegativeStocks parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(MM_SetAllowNegativeStocks)) {
            throw new RuntimeException("数据对象不是MM_SetAllowNegativeStocks(MM_SetAllowNegativeStocks)的数据对象,无法生成MM_SetAllowNegativeStocks(MM_SetAllowNegativeStocks)实体.");
        }
        MM_SetAllowNegativeStocks result = new MM_SetAllowNegativeStocks();
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        if (emm_setAllowNegativeStocksDtls != null && emm_setAllowNegativeStocksDtl_tmp != null && emm_setAllowNegativeStocksDtl_tmp.size() > 0) {
            emm_setAllowNegativeStocksDtls.removeAll(emm_setAllowNegativeStocksDtl_tmp);
            emm_setAllowNegativeStocksDtl_tmp.clear();
            emm_setAllowNegativeStocksDtl_tmp = null;
        }
    }
    
    public List<EMM_SetAllowNegativeStocksDtl> emm_setAllowNegativeStocksDtls() throws Throwable {
        deleteALLTmp();
        initEMM_SetAllowNegativeStocksDtls();
        return new ArrayList<EMM_SetAllowNegativeStocksDtl>(emm_setAllowNegativeStocksDtls);
    }
    
    public int getAllowNegativeStocks() throws Throwable {
        return value_Int(AllowNegativeStocks);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_SetAllowNegativeStocksDtl.class) {
            initEMM_SetAllowNegativeStocksDtls();
            return (List<T>)emm_setAllowNegativeStocksDtls;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_SetAllowNegativeStocksDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EMM_SetAllowNegativeStocksDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EMM_SetAllowNegativeStocksDtl.class);
        return result;
    }
    
    public static MM_SetAllowNegativeStocks load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new MM_SetAllowNegativeStocks_Loader(context).load(primaryValue);
    }
    
}
