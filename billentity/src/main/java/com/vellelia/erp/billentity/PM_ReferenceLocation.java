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
 * PM_ReferenceLocation(PM_ReferenceLocation)<br>
 * 
 * @author 示例团队
 */
public class PM_ReferenceLocation extends AbstractBillEntity {
    protected PM_ReferenceLocation() {}

    /**
     * Form key that parseDocument checks against the MetaForm source key.
     */
    public static final String PM_ReferenceLocation = "PM_ReferenceLocation";
    /**
     * Field key written by setIsInheritance.
     */
    public static final String IsInheritance = "IsInheritance";
    /**
     * Field keys read as Long values by getPlanningPlantID and getSupReferenceLocationSOID.
     */
    public static final String PlanningPlantID = "PlanningPlantID";
    public static final String SupReferenceLocationSOID = "SupReferenceLocationSOID";
    /**
     * Header row entity, built lazily by initEPM_ReferenceLocation and null until then.
     */
    private EPM_ReferenceLocation epm_referenceLocation;
    
    /**
     * A field that is already set ends the call early. Otherwise first() positions on the header
     * table's first row, and the entity is built for row index 0 with that row's OID. If there is
     * no row, the field stays null, so each later call reads the table again.
     */
    private void initEPM_ReferenceLocation() throws Throwable {
        if (epm_referenceLocation != null) {
            return;
        }
        DataTable rst = document.get_impl(EPM_ReferenceLocation.EPM_ReferenceLocation);
        if (rst.first()) {
            epm_referenceLocation = new EPM_ReferenceLocation(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EPM_ReferenceLocation.EPM_ReferenceLocation);
        }
    }
    
    /**
     * Takes the context's rich document through parseDocument's form check.
     */
    public static PM_ReferenceLocation parseEntity(RichDocumentContext _context) throws Throwable {
        PM_ReferenceLocation result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * A document of any other form raises a RuntimeException. A matching document is wrapped
     * without reading its data.
     */
    public static PM_ReferenceLocation parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PM_ReferenceLocation)) {
            throw new RuntimeException("数据对象不是PM_ReferenceLocation(PM_ReferenceLocation)的数据对象,无法生成PM_ReferenceLocation(PM_ReferenceLocation)实体.");
        }
        PM_ReferenceLocation result = new PM_ReferenceLocation();
        result.document = doc;
        return result;
    }
    
    /**
     * Returns null while the header table has no row.
     */
    public EPM_ReferenceLocation epm_referenceLocation() throws Throwable {
        initEPM_ReferenceLocation();
        return epm_referenceLocation;
    }
    
    /**
     * Returns this so that setters can be chained on one entity.
     */
    public PM_ReferenceLocation setIsInheritance(int value) throws Throwable {
        setValue(IsInheritance, value);
        return this;
    }
    
    public Long getPlanningPlantID() throws Throwable {
        return value_Long(PlanningPlantID);
    }
    
    public Long getSupReferenceLocationSOID() throws Throwable {
        return value_Long(SupReferenceLocationSOID);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Loads the single header entity first and wraps it in a one-element list.
        if (tableEntityClass == EPM_ReferenceLocation.class) {
            initEPM_ReferenceLocation();
            List<T> result = new ArrayList<T>(1);
            result.add((T)epm_referenceLocation);
            return result;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Header rows are fixed: asking to add one fails, and any other class fails as an unknown
        // table.
        if (tableEntityClass == EPM_ReferenceLocation.class) {
            throw new RuntimeException("头表不能新增");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Deleting the header row fails, and so does deleting any other entity.
        if (tableEntity instanceof EPM_ReferenceLocation) {
            throw new RuntimeException("头表不能删除");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EPM_ReferenceLocation.class);
        return result;
    }
    
    /**
     * Builds a new loader on the given context and fetches by primary key, so a missing key
     * reaches throwBillEntityNotNullError rather than a plain null check here.
     */
    public static PM_ReferenceLocation load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new PM_ReferenceLocation_Loader(context).load(primaryValue);
    }
    
}
