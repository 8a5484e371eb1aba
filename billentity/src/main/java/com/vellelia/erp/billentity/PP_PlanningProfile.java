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
 * PP_PlanningProfile(PP_PlanningProfile)<br>
 * 
 * @author 示例团队
 */
public class PP_PlanningProfile extends AbstractBillEntity {
    /**
     * Instances come only from parseDocument, which binds the RichDocument that every other method
     * here reads.
     */
    protected PP_PlanningProfile() {}

    /**
     * Form key that parseDocument checks against the source key of the document's MetaForm.
     */
    public static final String PP_PlanningProfile = "PP_PlanningProfile";
    public static final String CategoryTypeID = "CategoryTypeID";
    public static final String MaterialID = "MaterialID";
    /**
     * Cached detail rows; null until initEPP_PlanningProfileDtls loads them or
     * newEPP_PlanningProfileDtl starts a list.
     */
    private List<EPP_PlanningProfileDtl> epp_planningProfileDtls;
    /**
     * Rows that deleteALLTmp removes from the cached list before resetting this to null.
     */
    private List<EPP_PlanningProfileDtl> epp_planningProfileDtl_tmp;
    private Map<Long, EPP_PlanningProfileDtl> epp_planningProfileDtlMap;
    /**
     * Set only by initEPP_PlanningProfileDtls; adding rows leaves it false.
     */
    private boolean epp_planningProfileDtl_init;
    
    /**
     * Loads the rows once: a fresh map is passed to getTableEntities with the table key and row
     * class, and the returned list becomes the cache.
     */
    public void initEPP_PlanningProfileDtls() throws Throwable {
        if (epp_planningProfileDtl_init) {
            return;
        }
        epp_planningProfileDtlMap = new HashMap<>();
        epp_planningProfileDtls = EPP_PlanningProfileDtl.getTableEntities(this.document.getContext(), this, EPP_PlanningProfileDtl.EPP_PlanningProfileDtl, EPP_PlanningProfileDtl.class, epp_planningProfileDtlMap);
        epp_planningProfileDtl_init = true;
    }
    
    public static PP_PlanningProfile parseEntity(RichDocumentContext _context) throws Throwable {
        PP_PlanningProfile result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Builds the entity only when the form's source key equals PP_PlanningProfile; a document of
     * any other form, such as PP_Predict_PredictData, throws a RuntimeException instead.
     */
    public static PP_PlanningProfile parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PP_PlanningProfile)) {
            throw new RuntimeException("数据对象不是PP_PlanningProfile(PP_PlanningProfile)的数据对象,无法生成PP_PlanningProfile(PP_PlanningProfile)实体.");
        }
        PP_PlanningProfile result = new PP_PlanningProfile();
        result.document = doc;
        return result;
    }
    
    /**
     * Does nothing unless the list is loaded and the temporary list is non-null and non-empty.
     */
    private void deleteALLTmp() {
        if (epp_planningProfileDtls != null && epp_planningProfileDtl_tmp != null && epp_planningProfileDtl_tmp.size() > 0) {
            epp_planningProfileDtls.removeAll(epp_planningProfileDtl_tmp);
            epp_planningProfileDtl_tmp.clear();
            epp_planningProfileDtl_tmp = null;
        }
    }
    
    /**
     * Appends a row to the document's detail table, wraps it with its table, OID and row index,
     * and adds it to both the list and the map.
     */
    public EPP_PlanningProfileDtl newEPP_PlanningProfileDtl() throws Throwable {
        // Pending temporary rows are removed first, so the cache holds only kept rows when the new
        // one joins.
        deleteALLTmp();
        int rowIndex = document.appendDetail(EPP_PlanningProfileDtl.EPP_PlanningProfileDtl, runValueChanged);
        DataTable rst = document.get_impl(EPP_PlanningProfileDtl.EPP_PlanningProfileDtl);
        // The new row's OID, read from the system key column, becomes its map key.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPP_PlanningProfileDtl dtl = new EPP_PlanningProfileDtl(this.document.getContext(), this, rst, oid, rowIndex, EPP_PlanningProfileDtl.EPP_PlanningProfileDtl);
        // Without a loaded cache a new list and map start here; the init flag stays false, so a
        // later tableEntities call reloads from the document and replaces both.
        if (!epp_planningProfileDtl_init) {
            epp_planningProfileDtls = new ArrayList<>();
            epp_planningProfileDtlMap = new HashMap<>();
        }
        epp_planningProfileDtls.add(dtl);
        epp_planningProfileDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Read through the inherited value_Long; getMaterialID works the same way.
     */
    public Long getCategoryTypeID() throws Throwable {
        return value_Long(CategoryTypeID);
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    /**
     * For EPP_PlanningProfileDtl it loads the rows if needed and returns the cached list itself,
     * so a caller's changes reach the cache; any other class throws a RuntimeException without a
     * message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPP_PlanningProfileDtl.class) {
            initEPP_PlanningProfileDtls();
            return (List<T>)epp_planningProfileDtls;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPP_PlanningProfileDtl.class) {
            return (T)this.newEPP_PlanningProfileDtl();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Throws for every row, detail type or not, so nothing is deleted through this entity.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EPP_PlanningProfileDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Names the single detail class in a list sized for one.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EPP_PlanningProfileDtl.class);
        return result;
    }
    
}
