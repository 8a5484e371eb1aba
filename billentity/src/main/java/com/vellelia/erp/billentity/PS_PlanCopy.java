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
 * PS_PlanCopy(PS_PlanCopy)<br>
 * 
 * @author 示例团队
 */
public class PS_PlanCopy extends AbstractBillEntity {
    /**
     * Protected so that instances come only from parseDocument.
     */
    protected PS_PlanCopy() {}

    /**
     * The form key that parseDocument checks. The constants after it are the field keys written by
     * the setters.
     */
    public static final String PS_PlanCopy = "PS_PlanCopy";
    public static final String ErrorQantity = "ErrorQantity";
    public static final String ExitDataProcess = "ExitDataProcess";
    public static final String OrigFiscalYear = "OrigFiscalYear";
    public static final String OrigVersionID = "OrigVersionID";
    public static final String ProcessStatus = "ProcessStatus";
    public static final String ProjectID = "ProjectID";
    public static final String SuccessQantity = "SuccessQantity";
    public static final String TargetFiscalYear = "TargetFiscalYear";
    public static final String TargetVersionID = "TargetVersionID";
    /**
     * The cached copy detail rows in row order, with the map holding the same wrappers by OID. The
     * init flag records that both were loaded from the document.
     */
    private List<EPS_PlanCopyDtl> eps_planCopyDtls;
    /**
     * deleteALLTmp removes the entries held here from the detail list ahead of each append.
     */
    private List<EPS_PlanCopyDtl> eps_planCopyDtl_tmp;
    private Map<Long, EPS_PlanCopyDtl> eps_planCopyDtlMap;
    private boolean eps_planCopyDtl_init;
    
    /**
     * Loads the detail rows only on the first call. The map is created before getTableEntities so
     * that it is filled together with the list, and the flag is set after both exist.
     */
    public void initEPS_PlanCopyDtls() throws Throwable {
        if (eps_planCopyDtl_init) {
            return;
        }
        eps_planCopyDtlMap = new HashMap<>();
        eps_planCopyDtls = EPS_PlanCopyDtl.getTableEntities(this.document.getContext(), this, EPS_PlanCopyDtl.EPS_PlanCopyDtl, EPS_PlanCopyDtl.class, eps_planCopyDtlMap);
        eps_planCopyDtl_init = true;
    }
    
    /**
     * Wraps the document only when its form source key is PS_PlanCopy; any other form raises a
     * RuntimeException and no entity is returned.
     */
    public static PS_PlanCopy parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PS_PlanCopy)) {
            throw new RuntimeException("数据对象不是PS_PlanCopy(PS_PlanCopy)的数据对象,无法生成PS_PlanCopy(PS_PlanCopy)实体.");
        }
        PS_PlanCopy result = new PS_PlanCopy();
        result.document = doc;
        return result;
    }
    
    /**
     * Needs the detail list, a tmp list and at least one tmp entry. Those entries are removed and
     * tmp is reset to null.
     */
    private void deleteALLTmp() {
        if (eps_planCopyDtls != null && eps_planCopyDtl_tmp != null && eps_planCopyDtl_tmp.size() > 0) {
            eps_planCopyDtls.removeAll(eps_planCopyDtl_tmp);
            eps_planCopyDtl_tmp.clear();
            eps_planCopyDtl_tmp = null;
        }
    }
    
    /**
     * Appends one row to the detail table and reads its OID from the returned row index. The
     * wrapper is stored in the list and in the map under that OID, so it can be reached either
     * way.
     */
    public EPS_PlanCopyDtl newEPS_PlanCopyDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EPS_PlanCopyDtl.EPS_PlanCopyDtl, runValueChanged);
        DataTable rst = document.get_impl(EPS_PlanCopyDtl.EPS_PlanCopyDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPS_PlanCopyDtl dtl = new EPS_PlanCopyDtl(this.document.getContext(), this, rst, oid, rowIndex, EPS_PlanCopyDtl.EPS_PlanCopyDtl);
        // If no load has happened, a new list and map are started but the flag stays false.
        if (!eps_planCopyDtl_init) {
            eps_planCopyDtls = new ArrayList<>();
            eps_planCopyDtlMap = new HashMap<>();
        }
        eps_planCopyDtls.add(dtl);
        eps_planCopyDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Each setter below writes its value under the matching key through setValue and returns this,
     * so calls can be chained, for example setProjectID(p).setOrigVersionID(v).
     */
    public PS_PlanCopy setErrorQantity(int value) throws Throwable {
        setValue(ErrorQantity, value);
        return this;
    }
    
    public PS_PlanCopy setExitDataProcess(int value) throws Throwable {
        setValue(ExitDataProcess, value);
        return this;
    }
    
    /**
     * The fiscal year setters take a String value.
     */
    public PS_PlanCopy setOrigFiscalYear(String value) throws Throwable {
        setValue(OrigFiscalYear, value);
        return this;
    }
    
    /**
     * Version and project setters take Long ids and pass them to setValue unchanged.
     */
    public PS_PlanCopy setOrigVersionID(Long value) throws Throwable {
        setValue(OrigVersionID, value);
        return this;
    }
    
    /**
     * The status and quantity setters take int values.
     */
    public PS_PlanCopy setProcessStatus(int value) throws Throwable {
        setValue(ProcessStatus, value);
        return this;
    }
    
    public PS_PlanCopy setProjectID(Long value) throws Throwable {
        setValue(ProjectID, value);
        return this;
    }
    
    public PS_PlanCopy setSuccessQantity(int value) throws Throwable {
        setValue(SuccessQantity, value);
        return this;
    }
    
    public PS_PlanCopy setTargetFiscalYear(String value) throws Throwable {
        setValue(TargetFiscalYear, value);
        return this;
    }
    
    public PS_PlanCopy setTargetVersionID(Long value) throws Throwable {
        setValue(TargetVersionID, value);
        return this;
    }
    
    /**
     * Returns the cached list itself, so callers share it with the entity. Any class other than
     * EPS_PlanCopyDtl throws a RuntimeException with no message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPS_PlanCopyDtl.class) {
            initEPS_PlanCopyDtls();
            return (List<T>)eps_planCopyDtls;
        }
        throw new RuntimeException();
    }
    
    /**
     * Only EPS_PlanCopyDtl rows can be created here; any other class throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPS_PlanCopyDtl.class) {
            return (T)this.newEPS_PlanCopyDtl();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Both the detail class and any other class throw, so nothing is deleted here.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EPS_PlanCopyDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // One table type, matching the size hint of 1.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EPS_PlanCopyDtl.class);
        return result;
    }
    
}
