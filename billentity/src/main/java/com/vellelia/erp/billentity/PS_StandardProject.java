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
 * PS_StandardProject(PS_StandardProject)<br>
 * 
 * @author 示例团队
 */
public class PS_StandardProject extends AbstractBillEntity {
    protected PS_StandardProject() {}

    /**
     * Form key compared in parseDocument; the other constants are field keys read through
     * value_String and value_Long.
     */
    public static final String PS_StandardProject = "PS_StandardProject";
    public static final String Code = "Code";
    public static final String CodeRuleID = "CodeRuleID";
    public static final String ProjectTypeID = "ProjectTypeID";
    public static final String WBSStatusProfileID = "WBSStatusProfileID";
    /**
     * Head row of the bill. A null value means it has not been built yet, or that the head table
     * had no row at the last attempt.
     */
    private EPS_StandardProject eps_standardProject;
    
    /**
     * Builds the head row wrapper on first use. Because null doubles as the unloaded marker, a
     * document whose head table is empty is queried again on every call, and the field stays null.
     */
    private void initEPS_StandardProject() throws Throwable {
        if (eps_standardProject != null) {
            return;
        }
        DataTable rst = document.get_impl(EPS_StandardProject.EPS_StandardProject);
        // first() positions the table on its first row; only then are the row's OID and row index
        // 0 read to build the wrapper. With no rows, nothing is built.
        if (rst.first()) {
            eps_standardProject = new EPS_StandardProject(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EPS_StandardProject.EPS_StandardProject);
        }
    }
    
    /**
     * Accepts the document only when its form's source key equals PS_StandardProject, otherwise
     * throws a RuntimeException; the head row is built later on demand.
     */
    public static PS_StandardProject parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PS_StandardProject)) {
            throw new RuntimeException("数据对象不是PS_StandardProject(PS_StandardProject)的数据对象,无法生成PS_StandardProject(PS_StandardProject)实体.");
        }
        PS_StandardProject result = new PS_StandardProject();
        result.document = doc;
        return result;
    }
    
    /**
     * Can return null when the document's head table has no row.
     */
    public EPS_StandardProject eps_standardProject() throws Throwable {
        initEPS_StandardProject();
        return eps_standardProject;
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public Long getCodeRuleID() throws Throwable {
        return value_Long(CodeRuleID);
    }
    
    public Long getProjectTypeID() throws Throwable {
        return value_Long(ProjectTypeID);
    }
    
    public Long getWBSStatusProfileID() throws Throwable {
        return value_Long(WBSStatusProfileID);
    }
    
    /**
     * Wraps the single head row in a one-element list. If the head table is empty, the list still
     * has one entry, and that entry is null, for example [null] rather than []. Other classes
     * raise a RuntimeException.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPS_StandardProject.class) {
            initEPS_StandardProject();
            List<T> result = new ArrayList<T>(1);
            result.add((T)eps_standardProject);
            return result;
        }
        throw new RuntimeException();
    }
    
    /**
     * Head rows can be neither created nor deleted through the entity; unknown classes are refused
     * with a different message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPS_StandardProject.class) {
            throw new RuntimeException("头表不能新增");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EPS_StandardProject) {
            throw new RuntimeException("头表不能删除");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Reports EPS_StandardProject as the only table class, with capacity 1.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EPS_StandardProject.class);
        return result;
    }
    
    /**
     * Creates a fresh loader per call and loads by key, so a missing key is reported by
     * PS_StandardProject_Loader.load(Long).
     */
    public static PS_StandardProject load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new PS_StandardProject_Loader(context).load(primaryValue);
    }
    
}
