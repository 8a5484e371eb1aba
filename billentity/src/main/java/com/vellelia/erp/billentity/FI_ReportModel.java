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
import com.vellelia.yigo.meta.form.MetaForm;

/**
 * FI_ReportModel(FI_ReportModel)<br>
 * 
 * @author 示例团队
 */
public class FI_ReportModel extends AbstractBillEntity {
    /**
     * Protected, so outside this package and subclasses an instance is made by parseDocument,
     * which sets the document the getters and setters use.
     */
    protected FI_ReportModel() {}

    /**
     * Form key checked against the document's source key in parseDocument, and handed to the
     * loader as its form.
     */
    public static final String FI_ReportModel = "FI_ReportModel";
    public static final String ID = "ID";
    public static final String ReportCode = "ReportCode";
    public static final String ReportName = "ReportName";
    public static final String Status = "Status";
    /**
     * Cached detail rows, filled once by initEFI_ReportModelContents; tableEntities hands out this
     * list itself, while efi_reportModelContents hands out a copy.
     */
    private List<EFI_ReportModelContent> efi_reportModelContents;
    /**
     * Rows that deleteALLTmp strips from the cached list before a copy is returned; null or empty
     * means there is nothing to strip.
     */
    private List<EFI_ReportModelContent> efi_reportModelContent_tmp;
    /**
     * Map from Long key to row, which getTableEntities fills during the first load alongside the
     * list.
     */
    private Map<Long, EFI_ReportModelContent> efi_reportModelContentMap;
    /**
     * Set only after getTableEntities returns, so if that call throws, the flag stays false and
     * the next call loads again.
     */
    private boolean efi_reportModelContent_init;
    
    /**
     * Lazy load guarded by the flag: after one successful run, later calls return at once and keep
     * the same list and map.
     */
    public void initEFI_ReportModelContents() throws Throwable {
        if (efi_reportModelContent_init) {
            return;
        }
        // A new map is made before the read so getTableEntities can fill it together with the list
        // it returns.
        efi_reportModelContentMap = new HashMap<>();
        // Rows are read through the document's context, with this entity as owner and the table
        // key naming the detail table.
        efi_reportModelContents = EFI_ReportModelContent.getTableEntities(this.document.getContext(), this, EFI_ReportModelContent.EFI_ReportModelContent, EFI_ReportModelContent.class, efi_reportModelContentMap);
        efi_reportModelContent_init = true;
    }
    
    public static FI_ReportModel parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(FI_ReportModel)) {
            throw new RuntimeException("数据对象不是FI_ReportModel(FI_ReportModel)的数据对象,无法生成FI_ReportModel(FI_ReportModel)实体.");
        }
        FI_ReportModel result = new FI_ReportModel();
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        // All three checks must pass: the cached list must exist and the temporary list must hold
        // at least one row, otherwise nothing changes.
        if (efi_reportModelContents != null && efi_reportModelContent_tmp != null && efi_reportModelContent_tmp.size() > 0) {
            // removeAll drops every cached row equal to any temporary row; for example cached [a,
            // b, c] with temporary [b] leaves [a, c].
            efi_reportModelContents.removeAll(efi_reportModelContent_tmp);
            efi_reportModelContent_tmp.clear();
            // After clearing, the field is set to null so later calls skip this block until a new
            // temporary list is assigned.
            efi_reportModelContent_tmp = null;
        }
    }
    
    /**
     * Temporary rows are removed before the lazy load, and the result is a new ArrayList, so
     * adding to or removing from it leaves the cache as it was, though the row objects are shared.
     */
    public List<EFI_ReportModelContent> efi_reportModelContents() throws Throwable {
        deleteALLTmp();
        initEFI_ReportModelContents();
        return new ArrayList<EFI_ReportModelContent>(efi_reportModelContents);
    }
    
    public String getReportCode() throws Throwable {
        return value_String(ReportCode);
    }
    
    /**
     * Writes ReportCode into the document and returns this, so setters chain, as in
     * model.setReportCode(code).setReportName(name).
     */
    public FI_ReportModel setReportCode(String value) throws Throwable {
        setValue(ReportCode, value);
        return this;
    }
    
    public String getReportName() throws Throwable {
        return value_String(ReportName);
    }
    
    public FI_ReportModel setReportName(String value) throws Throwable {
        setValue(ReportName, value);
        return this;
    }
    
    /**
     * Status is read as an int through value_Int; setStatus writes it back the same way.
     */
    public int getStatus() throws Throwable {
        return value_Int(Status);
    }
    
    public FI_ReportModel setStatus(int value) throws Throwable {
        setValue(Status, value);
        return this;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Class identity is compared, so only EFI_ReportModelContent itself matches, not a
        // subclass.
        if (tableEntityClass == EFI_ReportModelContent.class) {
            initEFI_ReportModelContents();
            // Returns the cached list itself, without the temporary-row removal done in
            // efi_reportModelContents, so changes made by the caller change the cache.
            return (List<T>)efi_reportModelContents;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Both branches throw the same message that the table type does not exist, so no row can
        // be created through this entity, even for its own detail table.
        if (tableEntityClass == EFI_ReportModelContent.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Deletion ends the same way for every row, whether or not it is an
        // EFI_ReportModelContent.
        if (tableEntity instanceof EFI_ReportModelContent) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // The single detail table class is registered here, so callers that iterate table classes
        // see exactly one.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EFI_ReportModelContent.class);
        return result;
    }
    
    /**
     * Each call builds a new loader bound to the given context, so conditions set on one loader do
     * not carry into another.
     */
    public static FI_ReportModel_Loader loader(RichDocumentContext context) throws Throwable {
        return new FI_ReportModel_Loader(context);
    }
    
}
