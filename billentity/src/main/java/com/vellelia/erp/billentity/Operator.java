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
 * Operator(Operator)<br>
 * 
 * @author 示例团队
 */
public class Operator extends AbstractBillEntity {
    protected Operator() {}

    public static final String Operator = "Operator";
    public static final String Code = "Code";
    public static final String Name = "Name";
    public static final String UseCode = "UseCode";
    /**
     * Lazily created wrapper for the first SYS_Operator row; null until initSYS_Operator finds
     * one.
     */
    private SYS_Operator sys_operator;
    /**
     * Role row wrappers, filled by initSYS_OperatorRoles from the document or started empty by
     * newSYS_OperatorRole; sys_operatorRoleMap indexes the same wrappers by OID.
     */
    private List<SYS_OperatorRole> sys_operatorRoles;
    /**
     * Rows queued for removal from sys_operatorRoles; deleteALLTmp purges them and resets this
     * field to null.
     */
    private List<SYS_OperatorRole> sys_operatorRole_tmp;
    private Map<Long, SYS_OperatorRole> sys_operatorRoleMap;
    private boolean sys_operatorRole_init;
    
    private void initSYS_Operator() throws Throwable {
        if (sys_operator != null) {
            return;
        }
        DataTable rst = document.get_impl(SYS_Operator.SYS_Operator);
        // An empty table leaves the field null, so the next call queries the table again.
        if (rst.first()) {
            // The wrapper is bound to row index 0, with the OID read from the row that first()
            // moved to.
            sys_operator = new SYS_Operator(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, SYS_Operator.SYS_Operator);
        }
    }
    
    public void initSYS_OperatorRoles() throws Throwable {
        // The flag, not a null check, guards the load, because newSYS_OperatorRole can already
        // have created the list without loading.
        if (sys_operatorRole_init) {
            return;
        }
        sys_operatorRoleMap = new HashMap<>();
        // A new map is passed in on every load, replacing any map that newSYS_OperatorRole built.
        sys_operatorRoles = SYS_OperatorRole.getTableEntities(this.document.getContext(), this, SYS_OperatorRole.SYS_OperatorRole, SYS_OperatorRole.class, sys_operatorRoleMap);
        sys_operatorRole_init = true;
    }
    
    public static Operator parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Only a document whose form source key equals Operator is accepted; any other throws
        // before an entity exists.
        if (!IDLookup.getSourceKey(metaForm).equals(Operator)) {
            throw new RuntimeException("数据对象不是Operator(Operator)的数据对象,无法生成Operator(Operator)实体.");
        }
        Operator result = new Operator();
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        // Runs only when both lists exist and something is queued; removeAll drops the queued
        // wrappers from the live list, and the queue is then discarded.
        if (sys_operatorRoles != null && sys_operatorRole_tmp != null && sys_operatorRole_tmp.size() > 0) {
            sys_operatorRoles.removeAll(sys_operatorRole_tmp);
            sys_operatorRole_tmp.clear();
            sys_operatorRole_tmp = null;
        }
    }
    
    public SYS_Operator sys_operator() throws Throwable {
        initSYS_Operator();
        return sys_operator;
    }
    
    public SYS_OperatorRole newSYS_OperatorRole() throws Throwable {
        // Pending removals are applied first, so the live list never holds queued rows next to the
        // new one.
        deleteALLTmp();
        // Adds a role row to the document, passing the inherited runValueChanged setting, and gets
        // the new row's index back; the OID is then read from that row.
        int rowIndex = document.appendDetail(SYS_OperatorRole.SYS_OperatorRole, runValueChanged);
        DataTable rst = document.get_impl(SYS_OperatorRole.SYS_OperatorRole);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        SYS_OperatorRole dtl = new SYS_OperatorRole(this.document.getContext(), this, rst, oid, rowIndex, SYS_OperatorRole.SYS_OperatorRole);
        // If roles were never loaded, the list and map start with only this row, and the flag
        // stays false, so a later initSYS_OperatorRoles reloads every row and replaces both.
        if (!sys_operatorRole_init) {
            sys_operatorRoles = new ArrayList<>();
            sys_operatorRoleMap = new HashMap<>();
        }
        sys_operatorRoles.add(dtl);
        sys_operatorRoleMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Each setter writes through setValue and returns this, so calls chain, e.g.
     * setCode(c).setName(n).setUseCode(u).
     */
    public Operator setCode(String value) throws Throwable {
        setValue(Code, value);
        return this;
    }
    
    public Operator setName(String value) throws Throwable {
        setValue(Name, value);
        return this;
    }
    
    public Operator setUseCode(String value) throws Throwable {
        setValue(UseCode, value);
        return this;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == SYS_Operator.class) {
            initSYS_Operator();
            List<T> result = new ArrayList<T>(1);
            result.add((T)sys_operator);
            return result;
        }
        if (tableEntityClass == SYS_OperatorRole.class) {
            initSYS_OperatorRoles();
            // The live list itself is returned, not a copy, so a caller's changes affect this
            // entity.
            return (List<T>)sys_operatorRoles;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == SYS_Operator.class) {
            // The header row is fixed by the document, so only role rows can be added through this
            // method.
            throw new RuntimeException("头表不能新增");
        }
        if (tableEntityClass == SYS_OperatorRole.class) {
            return (T)this.newSYS_OperatorRole();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // No row can be removed here: the header class, the role class and unknown classes all
        // throw.
        if (tableEntity instanceof SYS_Operator) {
            throw new RuntimeException("头表不能删除");
        }
        if (tableEntity instanceof SYS_OperatorRole) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)SYS_Operator.class);
        result.add((Class<T>)SYS_OperatorRole.class);
        return result;
    }
    
}
