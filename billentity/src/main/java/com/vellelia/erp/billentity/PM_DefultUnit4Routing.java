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
 * PM_DefultUnit4Routing(PM_DefultUnit4Routing)<br>
 * 
 * @author 示例团队
 */
public class PM_DefultUnit4Routing extends AbstractBillEntity {
    protected PM_DefultUnit4Routing() {}

    public static final String PM_DefultUnit4Routing = "PM_DefultUnit4Routing";
    private List<EPM_DefultUnit4Routing> epm_defultUnit4Routings;
    private List<EPM_DefultUnit4Routing> epm_defultUnit4Routing_tmp;
    private Map<Long, EPM_DefultUnit4Routing> epm_defultUnit4RoutingMap;
    private boolean epm_defultUnit4Routing_init;
    
    public void initEPM_DefultUnit4Routings() throws Throwable {
        if (epm_defultUnit4Routing_init) {
            return;
        }
        epm_defultUnit4RoutingMap = new HashMap<>();
        epm_defultUnit4Routings = EPM_DefultUnit4Routing.getTableEntities(this.document.getContext(), this, EPM_DefultUnit4Routing.EPM_DefultUnit4Routing, EPM_DefultUnit4Routing.class, epm_defultUnit4RoutingMap);
        epm_defultUnit4Routing_init = true;
    }
    
    public static PM_DefultUnit4Routing parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PM_DefultUnit4Routing)) {
            throw new RuntimeException("数据对象不是PM_DefultUnit4Routing(PM_DefultUnit4Routing)的数据对象,无法生成PM_DefultUnit4Routing(PM_DefultUnit4Routing)实体.");
        }
        PM_DefultUnit4Routing result = new PM_DefultUnit4Routing();
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        if (epm_defultUnit4Routings != null && epm_defultUnit4Routing_tmp != null && epm_defultUnit4Routing_tmp.size() > 0) {
            epm_defultUnit4Routings.removeAll(epm_defultUnit4Routing_tmp);
            epm_defultUnit4Routing_tmp.clear();
            epm_defultUnit4Routing_tmp = null;
        }
    }
    
    public EPM_DefultUnit4Routing newEPM_DefultUnit4Routing() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EPM_DefultUnit4Routing.EPM_DefultUnit4Routing, runValueChanged);
        DataTable rst = document.get_impl(EPM_DefultUnit4Routing.EPM_DefultUnit4Routing);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPM_DefultUnit4Routing dtl = new EPM_DefultUnit4Routing(this.document.getContext(), this, rst, oid, rowIndex, EPM_DefultUnit4Routing.EPM_DefultUnit4Routing);
        if (!epm_defultUnit4Routing_init) {
            epm_defultUnit4Routings = new ArrayList<>();
            epm_defultUnit4RoutingMap = new HashMap<>();
        }
        epm_defultUnit4Routings.add(dtl);
        epm_defultUnit4RoutingMap.put(oid, dtl);
        return dtl;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPM_DefultUnit4Routing.class) {
            initEPM_DefultUnit4Routings();
            return (List<T>)epm_defultUnit4Routings;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPM_DefultUnit4Routing.class) {
            return (T)this.newEPM_DefultUnit4Routing();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EPM_DefultUnit4Routing) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EPM_DefultUnit4Routing.class);
        return result;
    }
    
}
