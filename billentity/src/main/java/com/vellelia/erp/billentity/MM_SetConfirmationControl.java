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
 * MM_SetConfirmationControl(MM_SetConfirmationControl)<br>
 * 
 * @author 示例团队
 */
public class MM_SetConfirmationControl extends AbstractBillEntity {
    protected MM_SetConfirmationControl() {}

    public static final String MM_SetConfirmationControl = "MM_SetConfirmationControl";
    public static final String AutoCreateInboundDeliveries = "AutoCreateInboundDeliveries";
    public static final String Code = "Code";
    public static final String Name = "Name";
    private List<EMM_SetConfirmationControlDtl> emm_setConfirmationControlDtls;
    private List<EMM_SetConfirmationControlDtl> emm_setConfirmationControlDtl_tmp;
    private Map<Long, EMM_SetConfirmationControlDtl> emm_setConfirmationControlDtlMap;
    private boolean emm_setConfirmationControlDtl_init;
    
    public void initEMM_SetConfirmationControlDtls() throws Throwable {
        if (emm_setConfirmationControlDtl_init) {
            return;
        }
        emm_setConfirmationControlDtlMap = new HashMap<>();
        emm_setConfirmationControlDtls = EMM_SetConfirmationControlDtl.getTableEntities(this.document.getContext(), this, EMM_SetConfirmationControlDtl.EMM_SetConfirmationControlDtl, EMM_SetConfirmationControlDtl.class, emm_setConfirmationControlDtlMap);
        emm_setConfirmationControlDtl_init = true;
    }
    
    public static MM_SetConfirmationControl parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(MM_SetConfirmationControl)) {
            throw new RuntimeException("数据对象不是MM_SetConfirmationControl(MM_SetConfirmationControl)的数据对象,无法生成MM_SetConfirmationControl(MM_SetConfirmationControl)实体.");
        }
        MM_SetConfirmationControl result = new MM_SetConfirmationControl();
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        if (emm_setConfirmationControlDtls != null && emm_setConfirmationControlDtl_tmp != null && emm_setConfirmationControlDtl_tmp.size() > 0) {
            emm_setConfirmationControlDtls.removeAll(emm_setConfirmationControlDtl_tmp);
            emm_setConfirmationControlDtl_tmp.clear();
            emm_setConfirmationControlDtl_tmp = null;
        }
    }
    
    public List<EMM_SetConfirmationControlDtl> emm_setConfirmationControlDtls() throws Throwable {
        deleteALLTmp();
        initEMM_SetConfirmationControlDtls();
        return new ArrayList<EMM_SetConfirmationControlDtl>(emm_setConfirmationControlDtls);
    }
    
    public List<EMM_SetConfirmationControlDtl> emm_setConfirmationControlDtls(String filterKey, Object filterValue) throws Throwable {
        String columnName = EMM_SetConfirmationControlDtl.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(emm_setConfirmationControlDtls(), columnName, filterValue);
    }
    
    public int getAutoCreateInboundDeliveries() throws Throwable {
        return value_Int(AutoCreateInboundDeliveries);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public String getCodeName() throws Throwable {
        return getCode() + " " + getName();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_SetConfirmationControlDtl.class) {
            initEMM_SetConfirmationControlDtls();
            return (List<T>)emm_setConfirmationControlDtls;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_SetConfirmationControlDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EMM_SetConfirmationControlDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EMM_SetConfirmationControlDtl.class);
        return result;
    }
    
    public static MM_SetConfirmationControl load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new MM_SetConfirmationControl_Loader(context).load(primaryValue);
    }
    
}
