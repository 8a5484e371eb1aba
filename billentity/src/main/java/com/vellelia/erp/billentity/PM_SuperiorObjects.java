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
 * PM_SuperiorObjects(PM_SuperiorObjects)<br>
 * 
 * @author 示例团队
 */
public class PM_SuperiorObjects extends AbstractBillEntity {
    /**
     * Kept protected so that instances come from parseDocument, which checks the form key.
     */
    protected PM_SuperiorObjects() {}

    /**
     * PM_SuperiorObjects is the form key. The two SOID fields are header values read as Long.
     */
    public static final String PM_SuperiorObjects = "PM_SuperiorObjects";
    public static final String EquipmentSOID = "EquipmentSOID";
    public static final String FunctionalLocationSOID = "FunctionalLocationSOID";
    /**
     * Detail rows of EPM_SuperiorObjectsDtl. The list is filled either by
     * initEPM_SuperiorObjectsDtls or by newEPM_SuperiorObjectsDtl.
     */
    private List<EPM_SuperiorObjectsDtl> epm_superiorObjectsDtls;
    private List<EPM_SuperiorObjectsDtl> epm_superiorObjectsDtl_tmp;
    /**
     * Rows keyed by OID. Both the load path and newEPM_SuperiorObjectsDtl add to this map
     * alongside the list.
     */
    private Map<Long, EPM_SuperiorObjectsDtl> epm_superiorObjectsDtlMap;
    private boolean epm_superiorObjectsDtl_init;
    
    /**
     * Loads the table once. The map is created first because getTableEntities fills it, and the
     * flag is set only after that call succeeds.
     */
    public void initEPM_SuperiorObjectsDtls() throws Throwable {
        if (epm_superiorObjectsDtl_init) {
            return;
        }
        epm_superiorObjectsDtlMap = new HashMap<>();
        epm_superiorObjectsDtls = EPM_SuperiorObjectsDtl.getTableEntities(this.document.getContext(), this, EPM_SuperiorObjectsDtl.EPM_SuperiorObjectsDtl, EPM_SuperiorObjectsDtl.class, epm_superiorObjectsDtlMap);
        epm_superiorObjectsDtl_init = true;
    }
    
    /**
     * Example: a document keyed "PM_Strategies" throws here. Only "PM_SuperiorObjects" yields an
     * entity wrapping doc.
     */
    public static PM_SuperiorObjects parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PM_SuperiorObjects)) {
            throw new RuntimeException("数据对象不是PM_SuperiorObjects(PM_SuperiorObjects)的数据对象,无法生成PM_SuperiorObjects(PM_SuperiorObjects)实体.");
        }
        PM_SuperiorObjects result = new PM_SuperiorObjects();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes pending rows from the list only when the list exists and at least one row is
     * pending, then drops the pending list.
     */
    private void deleteALLTmp() {
        if (epm_superiorObjectsDtls != null && epm_superiorObjectsDtl_tmp != null && epm_superiorObjectsDtl_tmp.size() > 0) {
            epm_superiorObjectsDtls.removeAll(epm_superiorObjectsDtl_tmp);
            epm_superiorObjectsDtl_tmp.clear();
            epm_superiorObjectsDtl_tmp = null;
        }
    }
    
    /**
     * The order of steps matters: pending removals are applied first, then appendDetail adds a row
     * to the document's detail table and returns its index. The table is fetched only after that,
     * so rowIndex refers to the new row, and the new row's OID is read from the system OID column.
     * The new row is added to both the list and the map, so tableEntities and lookups by OID can
     * find it.
     */
    public EPM_SuperiorObjectsDtl newEPM_SuperiorObjectsDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EPM_SuperiorObjectsDtl.EPM_SuperiorObjectsDtl, runValueChanged);
        DataTable rst = document.get_impl(EPM_SuperiorObjectsDtl.EPM_SuperiorObjectsDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPM_SuperiorObjectsDtl dtl = new EPM_SuperiorObjectsDtl(this.document.getContext(), this, rst, oid, rowIndex, EPM_SuperiorObjectsDtl.EPM_SuperiorObjectsDtl);
        // When the table has not been loaded yet, a new list and map are created here so that the
        // add below has somewhere to go.
        if (!epm_superiorObjectsDtl_init) {
            epm_superiorObjectsDtls = new ArrayList<>();
            epm_superiorObjectsDtlMap = new HashMap<>();
        }
        epm_superiorObjectsDtls.add(dtl);
        epm_superiorObjectsDtlMap.put(oid, dtl);
        return dtl;
    }
    
    public Long getEquipmentSOID() throws Throwable {
        return value_Long(EquipmentSOID);
    }
    
    public Long getFunctionalLocationSOID() throws Throwable {
        return value_Long(FunctionalLocationSOID);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPM_SuperiorObjectsDtl.class) {
            initEPM_SuperiorObjectsDtls();
            return (List<T>)epm_superiorObjectsDtls;
        }
        throw new RuntimeException();
    }
    
    /**
     * For EPM_SuperiorObjectsDtl this delegates to newEPM_SuperiorObjectsDtl, which appends a
     * document row. Any other class throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPM_SuperiorObjectsDtl.class) {
            return (T)this.newEPM_SuperiorObjectsDtl();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EPM_SuperiorObjectsDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Returns a one-element list naming EPM_SuperiorObjectsDtl, the table that tableEntities and
     * newTableEntity accept.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EPM_SuperiorObjectsDtl.class);
        return result;
    }
    
}
