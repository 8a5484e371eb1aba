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
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * MM_PurchaseVoucherFlow(MM_PurchaseVoucherFlow)<br>
 * 
 * @author 示例团队
 */
public class MM_PurchaseVoucherFlow extends AbstractBillEntity {
    protected MM_PurchaseVoucherFlow() {}

    public static final String MM_PurchaseVoucherFlow = "MM_PurchaseVoucherFlow";
    private List<EMM_PurchaseVoucherFlowDtl> emm_purchaseVoucherFlowDtls;
    private List<EMM_PurchaseVoucherFlowDtl> emm_purchaseVoucherFlowDtl_tmp;
    private Map<Long, EMM_PurchaseVoucherFlowDtl> emm_purchaseVoucherFlowDtlMap;
    private boolean emm_purchaseVoucherFlowDtl_init;
    
    public void initEMM_PurchaseVoucherFlowDtls() throws Throwable {
        if (emm_purchaseVoucherFlowDtl_init) {
            return;
        }
        emm_purchaseVoucherFlowDtlMap = new HashMap<>();
        emm_purchaseVoucherFlowDtls = EMM_PurchaseVoucherFlowDtl.getTableEntities(this.document.getContext(), this, EMM_PurchaseVoucherFlowDtl.EMM_PurchaseVoucherFlowDtl, EMM_PurchaseVoucherFlowDtl.class, emm_purchaseVoucherFlowDtlMap);
        emm_purchaseVoucherFlowDtl_init = true;
    }
    
    public static MM_PurchaseVoucherFlow parseEntity(RichDocumentContext _context) throws Throwable {
        MM_PurchaseVoucherFlow result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static MM_PurchaseVoucherFlow parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(MM_PurchaseVoucherFlow)) {
            throw new RuntimeException("数据对象不是MM_PurchaseVoucherFlow(MM_PurchaseVoucherFlow)的数据对象,无法生成MM_PurchaseVoucherFlow(MM_PurchaseVoucherFlow)实体.");
        }
        MM_PurchaseVoucherFlow result = new MM_PurchaseVoucherFlow();
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        if (emm_purchaseVoucherFlowDtls != null && emm_purchaseVoucherFlowDtl_tmp != null && emm_purchaseVoucherFlowDtl_tmp.size() > 0) {
            emm_purchaseVoucherFlowDtls.removeAll(emm_purchaseVoucherFlowDtl_tmp);
            emm_purchaseVoucherFlowDtl_tmp.clear();
            emm_purchaseVoucherFlowDtl_tmp = null;
        }
    }
    
    public List<EMM_PurchaseVoucherFlowDtl> emm_purchaseVoucherFlowDtls() throws Throwable {
        deleteALLTmp();
        initEMM_PurchaseVoucherFlowDtls();
        return new ArrayList<EMM_PurchaseVoucherFlowDtl>(emm_purchaseVoucherFlowDtls);
    }
    
    public EMM_PurchaseVoucherFlowDtl newEMM_PurchaseVoucherFlowDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EMM_PurchaseVoucherFlowDtl.EMM_PurchaseVoucherFlowDtl, runValueChanged);
        DataTable rst = document.get_impl(EMM_PurchaseVoucherFlowDtl.EMM_PurchaseVoucherFlowDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EMM_PurchaseVoucherFlowDtl dtl = new EMM_PurchaseVoucherFlowDtl(this.document.getContext(), this, rst, oid, rowIndex, EMM_PurchaseVoucherFlowDtl.EMM_PurchaseVoucherFlowDtl);
        if (!emm_purchaseVoucherFlowDtl_init) {
            emm_purchaseVoucherFlowDtls = new ArrayList<>();
            emm_purchaseVoucherFlowDtlMap = new HashMap<>();
        }
        emm_purchaseVoucherFlowDtls.add(dtl);
        emm_purchaseVoucherFlowDtlMap.put(oid, dtl);
        return dtl;
    }
    
    public void deleteEMM_PurchaseVoucherFlowDtl(EMM_PurchaseVoucherFlowDtl dtl) throws Throwable {
        if (emm_purchaseVoucherFlowDtl_tmp == null) {
            emm_purchaseVoucherFlowDtl_tmp = new ArrayList<>();
        }
        emm_purchaseVoucherFlowDtl_tmp.add(dtl);

        if (emm_purchaseVoucherFlowDtls instanceof EntityArrayList) {
            ((EntityArrayList<EMM_PurchaseVoucherFlowDtl>)emm_purchaseVoucherFlowDtls).initAll();
        }
        if (emm_purchaseVoucherFlowDtlMap != null) {
            emm_purchaseVoucherFlowDtlMap.remove(dtl.oid);
        }
        document.deleteDetail(EMM_PurchaseVoucherFlowDtl.EMM_PurchaseVoucherFlowDtl, dtl.oid);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_PurchaseVoucherFlowDtl.class) {
            initEMM_PurchaseVoucherFlowDtls();
            return (List<T>)emm_purchaseVoucherFlowDtls;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_PurchaseVoucherFlowDtl.class) {
            return (T)this.newEMM_PurchaseVoucherFlowDtl();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EMM_PurchaseVoucherFlowDtl) {
            this.deleteEMM_PurchaseVoucherFlowDtl((EMM_PurchaseVoucherFlowDtl)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EMM_PurchaseVoucherFlowDtl.class);
        return result;
    }
    
}
