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
 * BC_AssignInvestConsMethod(BC_AssignInvestConsMethod)<br>
 * 
 * @author 示例团队
 */
public class BC_AssignInvestConsMethod extends AbstractBillEntity {
    /**
     * Protected; instances come from parseDocument, which attaches the document.
     */
    protected BC_AssignInvestConsMethod() {}

    /**
     * Form key checked by parseDocument; the other constants are field keys for value_ and
     * setValue.
     */
    public static final String BC_AssignInvestConsMethod = "BC_AssignInvestConsMethod";
    public static final String ConsGroupID = "ConsGroupID";
    public static final String ConsUnitID = "ConsUnitID";
    public static final String DimensionID = "DimensionID";
    public static final String EndFiscalPeriod = "EndFiscalPeriod";
    public static final String EndFiscalYear = "EndFiscalYear";
    public static final String EndFiscalYearPeriod = "EndFiscalYearPeriod";
    public static final String FromConsGroupID = "FromConsGroupID";
    public static final String InheritType = "InheritType";
    public static final String InvestConsMethodID = "InvestConsMethodID";
    public static final String StartFiscalPeriod = "StartFiscalPeriod";
    public static final String StartFiscalYear = "StartFiscalYear";
    public static final String StartFiscalYearPeriod = "StartFiscalYearPeriod";
    public static final String VersionID = "VersionID";
    /**
     * The single header row, null until initEBC_AssignInvestConsMethod finds a row in the header
     * table.
     */
    private EBC_AssignInvestConsMethod ebc_assignInvestConsMethod;
    
    /**
     * Caching relies on the field being non-null rather than on a flag, so when the header table
     * has no row the field stays null and every later call reads the table again.
     */
    private void initEBC_AssignInvestConsMethod() throws Throwable {
        if (ebc_assignInvestConsMethod != null) {
            return;
        }
        DataTable rst = document.get_impl(EBC_AssignInvestConsMethod.EBC_AssignInvestConsMethod);
        // Only the first row is used; its OID from SystemField.OID_SYS_KEY becomes the entity's
        // key, and the 0 and the table key are passed to the constructor as they stand.
        if (rst.first()) {
            ebc_assignInvestConsMethod = new EBC_AssignInvestConsMethod(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EBC_AssignInvestConsMethod.EBC_AssignInvestConsMethod);
        }
    }
    
    /**
     * Throws a RuntimeException unless the form's source key is BC_AssignInvestConsMethod; the
     * header row is not read here.
     */
    public static BC_AssignInvestConsMethod parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(BC_AssignInvestConsMethod)) {
            throw new RuntimeException("数据对象不是BC_AssignInvestConsMethod(BC_AssignInvestConsMethod)的数据对象,无法生成BC_AssignInvestConsMethod(BC_AssignInvestConsMethod)实体.");
        }
        BC_AssignInvestConsMethod result = new BC_AssignInvestConsMethod();
        result.document = doc;
        return result;
    }
    
    /**
     * Returns null when the header table is empty.
     */
    public EBC_AssignInvestConsMethod ebc_assignInvestConsMethod() throws Throwable {
        initEBC_AssignInvestConsMethod();
        return ebc_assignInvestConsMethod;
    }
    
    public Long getConsGroupID() throws Throwable {
        return value_Long(ConsGroupID);
    }
    
    /**
     * Setters return this, so calls chain: setConsGroupID(g).setConsUnitID(u).setVersionID(v)
     * writes three fields.
     */
    public BC_AssignInvestConsMethod setConsGroupID(Long value) throws Throwable {
        setValue(ConsGroupID, value);
        return this;
    }
    
    public Long getConsUnitID() throws Throwable {
        return value_Long(ConsUnitID);
    }
    
    public BC_AssignInvestConsMethod setConsUnitID(Long value) throws Throwable {
        setValue(ConsUnitID, value);
        return this;
    }
    
    public Long getDimensionID() throws Throwable {
        return value_Long(DimensionID);
    }
    
    public BC_AssignInvestConsMethod setDimensionID(Long value) throws Throwable {
        setValue(DimensionID, value);
        return this;
    }
    
    /**
     * The start and end year, period and year-period fields are written separately and have no
     * getters here; nothing in this class derives a year-period from year and period, so callers
     * set all three.
     */
    public BC_AssignInvestConsMethod setEndFiscalPeriod(int value) throws Throwable {
        setValue(EndFiscalPeriod, value);
        return this;
    }
    
    public BC_AssignInvestConsMethod setEndFiscalYear(int value) throws Throwable {
        setValue(EndFiscalYear, value);
        return this;
    }
    
    public BC_AssignInvestConsMethod setEndFiscalYearPeriod(int value) throws Throwable {
        setValue(EndFiscalYearPeriod, value);
        return this;
    }
    
    /**
     * Write-only here; this class has no getter for FromConsGroupID.
     */
    public BC_AssignInvestConsMethod setFromConsGroupID(Long value) throws Throwable {
        setValue(FromConsGroupID, value);
        return this;
    }
    
    /**
     * Returned as a primitive int via value_Int.
     */
    public int getInheritType() throws Throwable {
        return value_Int(InheritType);
    }
    
    public BC_AssignInvestConsMethod setInheritType(int value) throws Throwable {
        setValue(InheritType, value);
        return this;
    }
    
    public Long getInvestConsMethodID() throws Throwable {
        return value_Long(InvestConsMethodID);
    }
    
    public BC_AssignInvestConsMethod setInvestConsMethodID(Long value) throws Throwable {
        setValue(InvestConsMethodID, value);
        return this;
    }
    
    public BC_AssignInvestConsMethod setStartFiscalPeriod(int value) throws Throwable {
        setValue(StartFiscalPeriod, value);
        return this;
    }
    
    public BC_AssignInvestConsMethod setStartFiscalYear(int value) throws Throwable {
        setValue(StartFiscalYear, value);
        return this;
    }
    
    public BC_AssignInvestConsMethod setStartFiscalYearPeriod(int value) throws Throwable {
        setValue(StartFiscalYearPeriod, value);
        return this;
    }
    
    public Long getVersionID() throws Throwable {
        return value_Long(VersionID);
    }
    
    public BC_AssignInvestConsMethod setVersionID(Long value) throws Throwable {
        setValue(VersionID, value);
        return this;
    }
    
    /**
     * Always returns a list of size 1; if the header table has no row, that single element is
     * null, so an empty check on the list does not reveal a missing header.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EBC_AssignInvestConsMethod.class) {
            initEBC_AssignInvestConsMethod();
            List<T> result = new ArrayList<T>(1);
            result.add((T)ebc_assignInvestConsMethod);
            return result;
        }
        throw new RuntimeException();
    }
    
    /**
     * The header table holds one row, so adding is refused with its own message; any other class
     * is not a table of this entity.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EBC_AssignInvestConsMethod.class) {
            throw new RuntimeException("头表不能新增");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * The header row cannot be deleted; any other entity is rejected as an unknown table type.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EBC_AssignInvestConsMethod) {
            throw new RuntimeException("头表不能删除");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * One-element list holding the header class, the only table type this entity reports.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EBC_AssignInvestConsMethod.class);
        return result;
    }
    
}
