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
 * PS_StandardWBSElement(PS_StandardWBSElement)<br>
 * 
 * @author 示例团队
 */
public class PS_StandardWBSElement extends AbstractBillEntity {
    protected PS_StandardWBSElement() {}

    /**
     * Form key compared in parseDocument; the field below holds the single head row, with null
     * meaning not yet built or found empty.
     */
    public static final String PS_StandardWBSElement = "PS_StandardWBSElement";
    private EPS_StandardWBSElement eps_standardWBSElement;
    
    /**
     * Builds the head row wrapper on first use. Since null is also the unloaded marker, an empty
     * head table is read again on every call, and the field stays null.
     */
    private void initEPS_StandardWBSElement() throws Throwable {
        if (eps_standardWBSElement != null) {
            return;
        }
        DataTable rst = document.get_impl(EPS_StandardWBSElement.EPS_StandardWBSElement);
        // first() moves to the first row; the wrapper is built from that row's OID at row index 0,
        // and nothing is built when the table is empty.
        if (rst.first()) {
            eps_standardWBSElement = new EPS_StandardWBSElement(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EPS_StandardWBSElement.EPS_StandardWBSElement);
        }
    }
    
    /**
     * Accepts the document only when its form's source key equals PS_StandardWBSElement, otherwise
     * throws a RuntimeException.
     */
    public static PS_StandardWBSElement parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PS_StandardWBSElement)) {
            throw new RuntimeException("数据对象不是PS_StandardWBSElement(PS_StandardWBSElement)的数据对象,无法生成PS_StandardWBSElement(PS_StandardWBSElement)实体.");
        }
        PS_StandardWBSElement result = new PS_StandardWBSElement();
        result.document = doc;
        return result;
    }
    
    /**
     * Can return null when the document's head table has no row.
     */
    public EPS_StandardWBSElement eps_standardWBSElement() throws Throwable {
        initEPS_StandardWBSElement();
        return eps_standardWBSElement;
    }
    
    /**
     * Always returns a one-element list for the head class, so an empty head table yields [null],
     * not an empty list; other classes raise a RuntimeException.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPS_StandardWBSElement.class) {
            initEPS_StandardWBSElement();
            List<T> result = new ArrayList<T>(1);
            result.add((T)eps_standardWBSElement);
            return result;
        }
        throw new RuntimeException();
    }
    
    /**
     * Head rows can be neither created nor deleted; unknown classes are refused with a different
     * message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPS_StandardWBSElement.class) {
            throw new RuntimeException("头表不能新增");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EPS_StandardWBSElement) {
            throw new RuntimeException("头表不能删除");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Reports EPS_StandardWBSElement as the only table class, with capacity 1.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EPS_StandardWBSElement.class);
        return result;
    }
    
}
