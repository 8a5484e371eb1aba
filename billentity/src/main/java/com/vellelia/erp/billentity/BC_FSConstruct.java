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
 * BC_FSConstruct(BC_FSConstruct)<br>
 * 
 * @author 示例团队
 */
public class BC_FSConstruct extends AbstractBillEntity {
    /**
     * Protected; parseDocument sets the document before any getter or setter touches it.
     */
    protected BC_FSConstruct() {}

    /**
     * Form key compared in parseDocument and given to BC_FSConstruct_Loader as the form it loads.
     */
    public static final String BC_FSConstruct = "BC_FSConstruct";
    /**
     * Field keys from here on are used by the getters, the setters and the loader's condition
     * methods.
     */
    public static final String AccountChartID = "AccountChartID";
    public static final String AttributeType = "AttributeType";
    public static final String ClientID = "ClientID";
    public static final String Code = "Code";
    public static final String DynSrcCorrelationID = "DynSrcCorrelationID";
    public static final String DynSrcCorrelationIDItemKey = "DynSrcCorrelationIDItemKey";
    public static final String Enable = "Enable";
    public static final String ItemHierarchyID = "ItemHierarchyID";
    public static final String Name = "Name";
    public static final String NodeType = "NodeType";
    /**
     * Key that the loader's OID method passes as a query condition.
     */
    public static final String OID = "OID";
    public static final String ParentID = "ParentID";
    public static final String UseCode = "UseCode";
    /**
     * The single header row entity, null until initEBC_FSConstruct finds a row in the header
     * table.
     */
    private EBC_FSConstruct ebc_fSConstruct;
    
    /**
     * Cached after the first successful build; when first() fails on an empty header table, the
     * field stays null and each later call looks again.
     */
    private void initEBC_FSConstruct() throws Throwable {
        if (ebc_fSConstruct != null) {
            return;
        }
        DataTable rst = document.get_impl(EBC_FSConstruct.EBC_FSConstruct);
        if (rst.first()) {
            // The entity is bound to row index 0, the row first() moved to, with the OID read from
            // that row.
            ebc_fSConstruct = new EBC_FSConstruct(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EBC_FSConstruct.EBC_FSConstruct);
        }
    }
    
    /**
     * Throws a RuntimeException when the form's source key is not this form key; otherwise wraps
     * the document by reference.
     */
    public static BC_FSConstruct parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(BC_FSConstruct)) {
            throw new RuntimeException("数据对象不是BC_FSConstruct(BC_FSConstruct)的数据对象,无法生成BC_FSConstruct(BC_FSConstruct)实体.");
        }
        BC_FSConstruct result = new BC_FSConstruct();
        result.document = doc;
        return result;
    }
    
    /**
     * May return null when the header table has no row.
     */
    public EBC_FSConstruct ebc_fSConstruct() throws Throwable {
        initEBC_FSConstruct();
        return ebc_fSConstruct;
    }
    
    public Long getAccountChartID() throws Throwable {
        return value_Long(AccountChartID);
    }
    
    /**
     * Setters write through setValue and return this, so calls chain, e.g.
     * setCode(code).setName(name).setEnable(1).
     */
    public BC_FSConstruct setAccountChartID(Long value) throws Throwable {
        setValue(AccountChartID, value);
        return this;
    }
    
    public BC_FSConstruct setAttributeType(String value) throws Throwable {
        setValue(AttributeType, value);
        return this;
    }
    
    public BC_FSConstruct setClientID(Long value) throws Throwable {
        setValue(ClientID, value);
        return this;
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public BC_FSConstruct setCode(String value) throws Throwable {
        setValue(Code, value);
        return this;
    }
    
    public BC_FSConstruct setDynSrcCorrelationID(Long value) throws Throwable {
        setValue(DynSrcCorrelationID, value);
        return this;
    }
    
    public BC_FSConstruct setDynSrcCorrelationIDItemKey(String value) throws Throwable {
        setValue(DynSrcCorrelationIDItemKey, value);
        return this;
    }
    
    public BC_FSConstruct setEnable(int value) throws Throwable {
        setValue(Enable, value);
        return this;
    }
    
    public Long getItemHierarchyID() throws Throwable {
        return value_Long(ItemHierarchyID);
    }
    
    public BC_FSConstruct setItemHierarchyID(Long value) throws Throwable {
        setValue(ItemHierarchyID, value);
        return this;
    }
    
    public BC_FSConstruct setName(String value) throws Throwable {
        setValue(Name, value);
        return this;
    }
    
    public int getNodeType() throws Throwable {
        return value_Int(NodeType);
    }
    
    public BC_FSConstruct setNodeType(int value) throws Throwable {
        setValue(NodeType, value);
        return this;
    }
    
    public BC_FSConstruct setParentID(Long value) throws Throwable {
        setValue(ParentID, value);
        return this;
    }
    
    public String getUseCode() throws Throwable {
        return value_String(UseCode);
    }
    
    public BC_FSConstruct setUseCode(String value) throws Throwable {
        setValue(UseCode, value);
        return this;
    }
    
    /**
     * Wraps the cached header entity in a new one-element list; with no header row, the list holds
     * a single null rather than being empty.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EBC_FSConstruct.class) {
            initEBC_FSConstruct();
            List<T> result = new ArrayList<T>(1);
            result.add((T)ebc_fSConstruct);
            return result;
        }
        throw new RuntimeException();
    }
    
    /**
     * The header entity cannot be created through this method; any class, the header one included,
     * ends in a RuntimeException.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EBC_FSConstruct.class) {
            throw new RuntimeException("头表不能新增");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * The header cannot be removed either; every argument throws.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EBC_FSConstruct) {
            throw new RuntimeException("头表不能删除");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Reports the header entity class as this form's one table.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EBC_FSConstruct.class);
        return result;
    }
    
    /**
     * Returns a fresh loader for this form; conditions are added through its field methods before
     * load or loadNotNull.
     */
    public static BC_FSConstruct_Loader loader(RichDocumentContext context) throws Throwable {
        return new BC_FSConstruct_Loader(context);
    }
    
    /**
     * Loads by primary key through a new loader, whose load throws when no entity matches.
     */
    public static BC_FSConstruct load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new BC_FSConstruct_Loader(context).load(primaryValue);
    }
    
}
