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
 * V_UnitSystem(V_UnitSystem)<br>
 * 
 * @author 示例团队
 */
public class V_UnitSystem extends AbstractBillEntity {
    /**
     * Protected; parseDocument or the loader supplies the document that initBK_UnitSystem reads
     * from.
     */
    protected V_UnitSystem() {}

    /**
     * Form key compared in parseDocument and handed to V_UnitSystem_Loader.
     */
    public static final String V_UnitSystem = "V_UnitSystem";
    /**
     * Flag and dimension fields, each read as an int through value_Int; only UnitID is read as a
     * Long.
     */
    public static final String IsNonMetricSystem = "IsNonMetricSystem";
    public static final String IsNonSystem = "IsNonSystem";
    public static final String UnitCurrent = "UnitCurrent";
    public static final String UnitID = "UnitID";
    public static final String UnitLength = "UnitLength";
    public static final String UnitLuminosity = "UnitLuminosity";
    public static final String UnitMass = "UnitMass";
    public static final String UnitMoleQuantity = "UnitMoleQuantity";
    public static final String UnitTemperature = "UnitTemperature";
    public static final String UnitTime = "UnitTime";
    /**
     * Cached header entity; it stays null both before the first read and when the header table has
     * no row.
     */
    private BK_UnitSystem bk_unitSystem;
    
    /**
     * Reads the header table from the document; if rst.first() finds a row, it wraps that row with
     * its OID and row index 0. An empty table leaves the field null, so every later call reads the
     * table again rather than caching the miss.
     */
    private void initBK_UnitSystem() throws Throwable {
        if (bk_unitSystem != null) {
            return;
        }
        DataTable rst = document.get_impl(BK_UnitSystem.BK_UnitSystem);
        if (rst.first()) {
            bk_unitSystem = new BK_UnitSystem(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, BK_UnitSystem.BK_UnitSystem);
        }
    }
    
    /**
     * Accepts a document only when its form's source key is V_UnitSystem; anything else throws
     * before an entity is built.
     */
    public static V_UnitSystem parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(V_UnitSystem)) {
            throw new RuntimeException("数据对象不是V_UnitSystem(V_UnitSystem)的数据对象,无法生成V_UnitSystem(V_UnitSystem)实体.");
        }
        V_UnitSystem result = new V_UnitSystem();
        result.document = doc;
        return result;
    }
    
    /**
     * May return null when the document's header table is empty.
     */
    public BK_UnitSystem bk_unitSystem() throws Throwable {
        initBK_UnitSystem();
        return bk_unitSystem;
    }
    
    public int getIsNonMetricSystem() throws Throwable {
        return value_Int(IsNonMetricSystem);
    }
    
    public int getIsNonSystem() throws Throwable {
        return value_Int(IsNonSystem);
    }
    
    public int getUnitCurrent() throws Throwable {
        return value_Int(UnitCurrent);
    }
    
    public Long getUnitID() throws Throwable {
        return value_Long(UnitID);
    }
    
    public int getUnitLength() throws Throwable {
        return value_Int(UnitLength);
    }
    
    public int getUnitLuminosity() throws Throwable {
        return value_Int(UnitLuminosity);
    }
    
    public int getUnitMass() throws Throwable {
        return value_Int(UnitMass);
    }
    
    public int getUnitMoleQuantity() throws Throwable {
        return value_Int(UnitMoleQuantity);
    }
    
    public int getUnitTemperature() throws Throwable {
        return value_Int(UnitTemperature);
    }
    
    public int getUnitTime() throws Throwable {
        return value_Int(UnitTime);
    }
    
    /**
     * The header is wrapped in a one-element list; if no header row exists, that list holds a
     * single null rather than being empty. Any other class throws a RuntimeException with no
     * message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == BK_UnitSystem.class) {
            initBK_UnitSystem();
            List<T> result = new ArrayList<T>(1);
            result.add((T)bk_unitSystem);
            return result;
        }
        throw new RuntimeException();
    }
    
    /**
     * The header is the only table here and it cannot be created, so the header class and every
     * other class all end in an exception, with different messages.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == BK_UnitSystem.class) {
            throw new RuntimeException("头表不能新增");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * The header row cannot be deleted; any other row type is reported as an unknown table.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof BK_UnitSystem) {
            throw new RuntimeException("头表不能删除");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Exactly one class, the header, matching what tableEntities accepts.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)BK_UnitSystem.class);
        return result;
    }
    
    /**
     * Primary-key shortcut through a fresh loader, so the conditions check passes.
     */
    public static V_UnitSystem load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new V_UnitSystem_Loader(context).load(primaryValue);
    }
    
}
