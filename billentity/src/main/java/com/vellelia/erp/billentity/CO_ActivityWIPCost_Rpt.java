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
 * CO_ActivityWIPCost_Rpt(CO_ActivityWIPCost_Rpt)<br>
 * 
 * @author 示例团队
 */
public class CO_ActivityWIPCost_Rpt extends AbstractBillEntity {
    protected CO_ActivityWIPCost_Rpt() {}

    public static final String CO_ActivityWIPCost_Rpt = "CO_ActivityWIPCost_Rpt";
    private List<ECO_ActivityWIPCost_Rpt> eco_activityWIPCost_Rpts;
    private List<ECO_ActivityWIPCost_Rpt> eco_activityWIPCost_Rpt_tmp;
    private Map<Long, ECO_ActivityWIPCost_Rpt> eco_activityWIPCost_RptMap;
    private boolean eco_activityWIPCost_Rpt_init;
    
    public void initECO_ActivityWIPCost_Rpts() throws Throwable {
        if (eco_activityWIPCost_Rpt_init) {
            return;
        }
        eco_activityWIPCost_RptMap = new HashMap<>();
        eco_activityWIPCost_Rpts = ECO_ActivityWIPCost_Rpt.getTableEntities(this.document.getContext(), this, ECO_ActivityWIPCost_Rpt.ECO_ActivityWIPCost_Rpt, ECO_ActivityWIPCost_Rpt.class, eco_activityWIPCost_RptMap);
        eco_activityWIPCost_Rpt_init = true;
    }
    
    public static CO_ActivityWIPCost_Rpt parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(CO_ActivityWIPCost_Rpt)) {
            throw new RuntimeException("数据对象不是CO_ActivityWIPCost_Rpt(CO_ActivityWIPCost_Rpt)的数据对象,无法生成CO_ActivityWIPCost_Rpt(CO_ActivityWIPCost_Rpt)实体.");
        }
        CO_ActivityWIPCost_Rpt result = new CO_ActivityWIPCost_Rpt();
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        if (eco_activityWIPCost_Rpts != null && eco_activityWIPCost_Rpt_tmp != null && eco_activityWIPCost_Rpt_tmp.size() > 0) {
            eco_activityWIPCost_Rpts.removeAll(eco_activityWIPCost_Rpt_tmp);
            eco_activityWIPCost_Rpt_tmp.clear();
            eco_activityWIPCost_Rpt_tmp = null;
        }
    }
    
    public ECO_ActivityWIPCost_Rpt newECO_ActivityWIPCost_Rpt() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(ECO_ActivityWIPCost_Rpt.ECO_ActivityWIPCost_Rpt, runValueChanged);
        DataTable rst = document.get_impl(ECO_ActivityWIPCost_Rpt.ECO_ActivityWIPCost_Rpt);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ECO_ActivityWIPCost_Rpt dtl = new ECO_ActivityWIPCost_Rpt(this.document.getContext(), this, rst, oid, rowIndex, ECO_ActivityWIPCost_Rpt.ECO_ActivityWIPCost_Rpt);
        if (!eco_activityWIPCost_Rpt_init) {
            eco_activityWIPCost_Rpts = new ArrayList<>();
            eco_activityWIPCost_RptMap = new HashMap<>();
        }
        eco_activityWIPCost_Rpts.add(dtl);
        eco_activityWIPCost_RptMap.put(oid, dtl);
        return dtl;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_ActivityWIPCost_Rpt.class) {
            initECO_ActivityWIPCost_Rpts();
            return (List<T>)eco_activityWIPCost_Rpts;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_ActivityWIPCost_Rpt.class) {
            return (T)this.newECO_ActivityWIPCost_Rpt();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof ECO_ActivityWIPCost_Rpt) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)ECO_ActivityWIPCost_Rpt.class);
        return result;
    }
    
}
