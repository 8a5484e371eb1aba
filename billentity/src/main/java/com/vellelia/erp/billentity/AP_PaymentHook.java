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
 * AP_PaymentHook(AP_PaymentHook)<br>
 * 
 * @author 示例团队
 */
public class AP_PaymentHook extends AbstractBillEntity {
    protected AP_PaymentHook() {}

    public static final String AP_PaymentHook = "AP_PaymentHook";
    private List<Table0_AP_PaymentHook> table0_aP_PaymentHooks;
    private List<Table0_AP_PaymentHook> table0_aP_PaymentHook_tmp;
    private Map<Long, Table0_AP_PaymentHook> table0_aP_PaymentHookMap;
    private boolean table0_aP_PaymentHook_init;
    
    public void initTable0_AP_PaymentHooks() throws Throwable {
        if (table0_aP_PaymentHook_init) {
            return;
        }
        table0_aP_PaymentHookMap = new HashMap<>();
        table0_aP_PaymentHooks = Table0_AP_PaymentHook.getTableEntities(this.document.getContext(), this, Table0_AP_PaymentHook.Table0_AP_PaymentHook, Table0_AP_PaymentHook.class, table0_aP_PaymentHookMap);
        table0_aP_PaymentHook_init = true;
    }
    
    public static AP_PaymentHook parseEntity(RichDocumentContext _context) throws Throwable {
        AP_PaymentHook result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static AP_PaymentHook parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(AP_PaymentHook)) {
            throw new RuntimeException("数据对象不是AP_PaymentHook(AP_PaymentHook)的数据对象,无法生成AP_PaymentHook(AP_PaymentHook)实体.");
        }
        AP_PaymentHook result = new AP_PaymentHook();
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        if (table0_aP_PaymentHooks != null && table0_aP_PaymentHook_tmp != null && table0_aP_PaymentHook_tmp.size() > 0) {
            table0_aP_PaymentHooks.removeAll(table0_aP_PaymentHook_tmp);
            table0_aP_PaymentHook_tmp.clear();
            table0_aP_PaymentHook_tmp = null;
        }
    }
    
    public List<Table0_AP_PaymentHook> table0_aP_PaymentHooks() throws Throwable {
        deleteALLTmp();
        initTable0_AP_PaymentHooks();
        return new ArrayList<Table0_AP_PaymentHook>(table0_aP_PaymentHooks);
    }
    
    public List<Table0_AP_PaymentHook> table0_aP_PaymentHooks(String filterKey, Object filterValue) throws Throwable {
        String columnName = Table0_AP_PaymentHook.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(table0_aP_PaymentHooks(), columnName, filterValue);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == Table0_AP_PaymentHook.class) {
            initTable0_AP_PaymentHooks();
            return (List<T>)table0_aP_PaymentHooks;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == Table0_AP_PaymentHook.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof Table0_AP_PaymentHook) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)Table0_AP_PaymentHook.class);
        return result;
    }
    
}
