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
 * PP_CapacityEvaluation(PP_CapacityEvaluation)<br>
 * 
 * @author 示例团队
 */
public class PP_CapacityEvaluation extends AbstractBillEntity {
    protected PP_CapacityEvaluation() {}

    public static final String PP_CapacityEvaluation = "PP_CapacityEvaluation";
    private List<EPP_CapacityEvaluation> epp_capacityEvaluations;
    private List<EPP_CapacityEvaluation> epp_capacityEvaluation_tmp;
    private Map<Long, EPP_CapacityEvaluation> epp_capacityEvaluationMap;
    private boolean epp_capacityEvaluation_init;
    
    public void initEPP_CapacityEvaluations() throws Throwable {
        if (epp_capacityEvaluation_init) {
            return;
        }
        epp_capacityEvaluationMap = new HashMap<>();
        epp_capacityEvaluations = EPP_CapacityEvaluation.getTableEntities(this.document.getContext(), this, EPP_CapacityEvaluation.EPP_CapacityEvaluation, EPP_CapacityEvaluation.class, epp_capacityEvaluationMap);
        epp_capacityEvaluation_init = true;
    }
    
    public static PP_CapacityEvaluation parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PP_CapacityEvaluation)) {
            throw new RuntimeException("数据对象不是PP_CapacityEvaluation(PP_CapacityEvaluation)的数据对象,无法生成PP_CapacityEvaluation(PP_CapacityEvaluation)实体.");
        }
        PP_CapacityEvaluation result = new PP_CapacityEvaluation();
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        if (epp_capacityEvaluations != null && epp_capacityEvaluation_tmp != null && epp_capacityEvaluation_tmp.size() > 0) {
            epp_capacityEvaluations.removeAll(epp_capacityEvaluation_tmp);
            epp_capacityEvaluation_tmp.clear();
            epp_capacityEvaluation_tmp = null;
        }
    }
    
    public EPP_CapacityEvaluation newEPP_CapacityEvaluation() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EPP_CapacityEvaluation.EPP_CapacityEvaluation, runValueChanged);
        DataTable rst = document.get_impl(EPP_CapacityEvaluation.EPP_CapacityEvaluation);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPP_CapacityEvaluation dtl = new EPP_CapacityEvaluation(this.document.getContext(), this, rst, oid, rowIndex, EPP_CapacityEvaluation.EPP_CapacityEvaluation);
        if (!epp_capacityEvaluation_init) {
            epp_capacityEvaluations = new ArrayList<>();
            epp_capacityEvaluationMap = new HashMap<>();
        }
        epp_capacityEvaluations.add(dtl);
        epp_capacityEvaluationMap.put(oid, dtl);
        return dtl;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPP_CapacityEvaluation.class) {
            initEPP_CapacityEvaluations();
            return (List<T>)epp_capacityEvaluations;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPP_CapacityEvaluation.class) {
            return (T)this.newEPP_CapacityEvaluation();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EPP_CapacityEvaluation) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EPP_CapacityEvaluation.class);
        return result;
    }
    
}
