/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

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
 * MM_BatchLevel(MM_BatchLevel)<br>
 * 
 * @author 示例团队
 */
public class MM_BatchLevel extends AbstractBillEntity {
    /**
     * Protected, so parseDocument is the way to get an instance, and it attaches the document
     * after checking the form.
     */
    protected MM_BatchLevel() {}

    public static final String MM_BatchLevel = "MM_BatchLevel";
    /**
     * The single header row entity. It stays null until read, and stays null if the header table
     * has no row.
     */
    private EMM_BatchLevel emm_batchLevel;
    
    /**
     * Returns early once the header is found. When the table is empty, every later call reads the
     * table again.
     */
    private void initEMM_BatchLevel() throws Throwable {
        if (emm_batchLevel != null) {
            return;
        }
        DataTable rst = document.get_impl(EMM_BatchLevel.EMM_BatchLevel);
        // Builds the entity from the first row, at row index 0 with that row's OID.
        if (rst.first()) {
            emm_batchLevel = new EMM_BatchLevel(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EMM_BatchLevel.EMM_BatchLevel);
        }
    }
    
    public static MM_BatchLevel parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document whose form source key is not MM_BatchLevel fails here with a
        // RuntimeException.
        if (!IDLookup.getSourceKey(metaForm).equals(MM_BatchLevel)) {
            throw new RuntimeException("数据对象不是MM_BatchLevel(MM_BatchLevel)的数据对象,无法生成MM_BatchLevel(MM_BatchLevel)实体.");
        }
        MM_BatchLevel result = new MM_BatchLevel();
        result.document = doc;
        return result;
    }
    
    /**
     * Returns the header entity, or null when the header table is empty.
     */
    public EMM_BatchLevel emm_batchLevel() throws Throwable {
        initEMM_BatchLevel();
        return emm_batchLevel;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Wraps the header in a new one-element list, which holds null when there is no header
        // row. Other classes throw a RuntimeException with no message.
        if (tableEntityClass == EMM_BatchLevel.class) {
            initEMM_BatchLevel();
            List<T> result = new ArrayList<T>(1);
            result.add((T)emm_batchLevel);
            return result;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // The header cannot be added ("header table cannot be added"); other classes throw "table
        // type does not exist".
        if (tableEntityClass == EMM_BatchLevel.class) {
            throw new RuntimeException("头表不能新增");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // The header cannot be deleted ("header table cannot be deleted"); any other entity throws
        // "table type does not exist".
        if (tableEntity instanceof EMM_BatchLevel) {
            throw new RuntimeException("头表不能删除");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Lists the single header class, the only table this entity exposes.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EMM_BatchLevel.class);
        return result;
    }
    
}
