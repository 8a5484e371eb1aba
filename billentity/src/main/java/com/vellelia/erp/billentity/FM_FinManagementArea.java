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
 * FM_FinManagementArea(FM_FinManagementArea)<br>
 * 
 * @author 示例团队
 */
public class FM_FinManagementArea extends AbstractBillEntity {
    /**
     * The constructor is protected; parseDocument creates instances and sets document.
     */
    protected FM_FinManagementArea() {}

    /**
     * Bill key, checked against the form source key and passed by FM_FinManagementArea_Loader to
     * its superclass.
     */
    public static final String FM_FinManagementArea = "FM_FinManagementArea";
    public static final String FiscalYearType = "FiscalYearType";
    /**
     * Header row wrapper. It stays null until the header table has a first row.
     */
    private EFM_FinManagementArea efm_finManagementArea;
    
    /**
     * A null field means either not loaded yet or no row, so an empty header table is queried
     * again on every call.
     */
    private void initEFM_FinManagementArea() throws Throwable {
        if (efm_finManagementArea != null) {
            return;
        }
        DataTable rst = document.get_impl(EFM_FinManagementArea.EFM_FinManagementArea);
        // first() moves to the first row, and the OID is read from that current row. The wrapper
        // gets row index 0, and any further rows are ignored.
        if (rst.first()) {
            efm_finManagementArea = new EFM_FinManagementArea(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EFM_FinManagementArea.EFM_FinManagementArea);
        }
    }
    
    public static FM_FinManagementArea parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Only the source key "FM_FinManagementArea" passes; anything else throws and no entity is
        // made.
        if (!IDLookup.getSourceKey(metaForm).equals(FM_FinManagementArea)) {
            throw new RuntimeException("数据对象不是FM_FinManagementArea(FM_FinManagementArea)的数据对象,无法生成FM_FinManagementArea(FM_FinManagementArea)实体.");
        }
        FM_FinManagementArea result = new FM_FinManagementArea();
        result.document = doc;
        return result;
    }
    
    /**
     * May return null when the header table is empty.
     */
    public EFM_FinManagementArea efm_finManagementArea() throws Throwable {
        initEFM_FinManagementArea();
        return efm_finManagementArea;
    }
    
    /**
     * Returns the value stored under the FiscalYearType key as a Long, through value_Long.
     */
    public Long getFiscalYearType() throws Throwable {
        return value_Long(FiscalYearType);
    }
    
    /**
     * Reads code and name from the header row, joined by one space, for example "1000" and "North"
     * give "1000 North". With no header row, efm_finManagementArea is null and the call throws
     * NullPointerException.
     */
    public String getCodeName() throws Throwable {
        initEFM_FinManagementArea();
        return efm_finManagementArea.getCode() + " " + efm_finManagementArea.getName();
    }
    /**
     * Returns a new list of size 1 holding the header wrapper. With an empty header table, that
     * single element is null.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EFM_FinManagementArea.class) {
            initEFM_FinManagementArea();
            List<T> result = new ArrayList<T>(1);
            result.add((T)efm_finManagementArea);
            return result;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // The header is fixed, so creating one is refused; any other class is rejected as unknown.
        if (tableEntityClass == EFM_FinManagementArea.class) {
            throw new RuntimeException("头表不能新增");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // The header cannot be deleted either; other types are rejected as unknown.
        if (tableEntity instanceof EFM_FinManagementArea) {
            throw new RuntimeException("头表不能删除");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // The list holds only the header class, matching the three methods above.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EFM_FinManagementArea.class);
        return result;
    }
    
    /**
     * Creates a loader on the context and loads by primary key.
     */
    public static FM_FinManagementArea load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new FM_FinManagementArea_Loader(context).load(primaryValue);
    }
    
}
