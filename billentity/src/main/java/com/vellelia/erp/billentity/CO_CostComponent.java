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
 * CO_CostComponent(CO_CostComponent)<br>
 * 
 * @author 示例团队
 */
public class CO_CostComponent extends AbstractBillEntity {
    protected CO_CostComponent() {}

    public static final String CO_CostComponent = "CO_CostComponent";
    public static final String CostCompStructureID = "CostCompStructureID";
    public static final String IsMaterial = "IsMaterial";
    public static final String LocationNo = "LocationNo";
    private ECO_CostComponent eco_costComponent;
    
    private void initECO_CostComponent() throws Throwable {
        if (eco_costComponent != null) {
            return;
        }
        DataTable rst = document.get_impl(ECO_CostComponent.ECO_CostComponent);
        if (rst.first()) {
            eco_costComponent = new ECO_CostComponent(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, ECO_CostComponent.ECO_CostComponent);
        }
    }
    
    public static CO_CostComponent parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(CO_CostComponent)) {
            throw new RuntimeException("数据对象不是CO_CostComponent(CO_CostComponent)的数据对象,无法生成CO_CostComponent(CO_CostComponent)实体.");
        }
        CO_CostComponent result = new CO_CostComponent();
        result.document = doc;
        return result;
    }
    
    public ECO_CostComponent eco_costComponent() throws Throwable {
        initECO_CostComponent();
        return eco_costComponent;
    }
    
    public Long getCostCompStructureID() throws Throwable {
        return value_Long(CostCompStructureID);
    }
    
    public int getIsMaterial() throws Throwable {
        return value_Int(IsMaterial);
    }
    
    public int getLocationNo() throws Throwable {
        return value_Int(LocationNo);
    }
    
    public CO_CostComponent setLocationNo(int value) throws Throwable {
        setValue(LocationNo, value);
        return this;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_CostComponent.class) {
            initECO_CostComponent();
            List<T> result = new ArrayList<T>(1);
            result.add((T)eco_costComponent);
            return result;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_CostComponent.class) {
            throw new RuntimeException("头表不能新增");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof ECO_CostComponent) {
            throw new RuntimeException("头表不能删除");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)ECO_CostComponent.class);
        return result;
    }
    
}
