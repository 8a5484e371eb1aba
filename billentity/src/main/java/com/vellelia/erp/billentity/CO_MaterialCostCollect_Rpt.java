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
 * CO_MaterialCostCollect_Rpt(CO_MaterialCostCollect_Rpt)<br>
 * 
 * @author 示例团队
 */
public class CO_MaterialCostCollect_Rpt extends AbstractBillEntity {
    protected CO_MaterialCostCollect_Rpt() {}

    public static final String CO_MaterialCostCollect_Rpt = "CO_MaterialCostCollect_Rpt";
    private List<ECO_MaterialCostCollect_Rpt> eco_materialCostCollect_Rpts;
    private List<ECO_MaterialCostCollect_Rpt> eco_materialCostCollect_Rpt_tmp;
    private Map<Long, ECO_MaterialCostCollect_Rpt> eco_materialCostCollect_RptMap;
    private boolean eco_materialCostCollect_Rpt_init;
    
    public void initECO_MaterialCostCollect_Rpts() throws Throwable {
        if (eco_materialCostCollect_Rpt_init) {
            return;
        }
        eco_materialCostCollect_RptMap = new HashMap<>();
        eco_materialCostCollect_Rpts = ECO_MaterialCostCollect_Rpt.getTableEntities(this.document.getContext(), this, ECO_MaterialCostCollect_Rpt.ECO_MaterialCostCollect_Rpt, ECO_MaterialCostCollect_Rpt.class, eco_materialCostCollect_RptMap);
        eco_materialCostCollect_Rpt_init = true;
    }
    
    public static CO_MaterialCostCollect_Rpt parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(CO_MaterialCostCollect_Rpt)) {
            throw new RuntimeException("数据对象不是CO_MaterialCostCollect_Rpt(CO_MaterialCostCollect_Rpt)的数据对象,无法生成CO_MaterialCostCollect_Rpt(CO_MaterialCostCollect_Rpt)实体.");
        }
        CO_MaterialCostCollect_Rpt result = new CO_MaterialCostCollect_Rpt();
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        if (eco_materialCostCollect_Rpts != null && eco_materialCostCollect_Rpt_tmp != null && eco_materialCostCollect_Rpt_tmp.size() > 0) {
            eco_materialCostCollect_Rpts.removeAll(eco_materialCostCollect_Rpt_tmp);
            eco_materialCostCollect_Rpt_tmp.clear();
            eco_materialCostCollect_Rpt_tmp = null;
        }
    }
    
    public List<ECO_MaterialCostCollect_Rpt> eco_materialCostCollect_Rpts() throws Throwable {
        deleteALLTmp();
        initECO_MaterialCostCollect_Rpts();
        return new ArrayList<ECO_MaterialCostCollect_Rpt>(eco_materialCostCollect_Rpts);
    }
    
    public ECO_MaterialCostCollect_Rpt newECO_MaterialCostCollect_Rpt() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(ECO_MaterialCostCollect_Rpt.ECO_MaterialCostCollect_Rpt, runValueChanged);
        DataTable rst = document.get_impl(ECO_MaterialCostCollect_Rpt.ECO_MaterialCostCollect_Rpt);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ECO_MaterialCostCollect_Rpt dtl = new ECO_MaterialCostCollect_Rpt(this.document.getContext(), this, rst, oid, rowIndex, ECO_MaterialCostCollect_Rpt.ECO_MaterialCostCollect_Rpt);
        if (!eco_materialCostCollect_Rpt_init) {
            eco_materialCostCollect_Rpts = new ArrayList<>();
            eco_materialCostCollect_RptMap = new HashMap<>();
        }
        eco_materialCostCollect_Rpts.add(dtl);
        eco_materialCostCollect_RptMap.put(oid, dtl);
        return dtl;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_MaterialCostCollect_Rpt.class) {
            initECO_MaterialCostCollect_Rpts();
            return (List<T>)eco_materialCostCollect_Rpts;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_MaterialCostCollect_Rpt.class) {
            return (T)this.newECO_MaterialCostCollect_Rpt();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof ECO_MaterialCostCollect_Rpt) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)ECO_MaterialCostCollect_Rpt.class);
        return result;
    }
    
}
