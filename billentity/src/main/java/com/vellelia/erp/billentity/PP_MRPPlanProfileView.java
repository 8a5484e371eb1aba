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
 * PP_MRPPlanProfileView(PP_MRPPlanProfileView)<br>
 * 
 * @author 示例团队
 */
public class PP_MRPPlanProfileView extends AbstractBillEntity {
    protected PP_MRPPlanProfileView() {}

    /**
     * Form key checked by parseDocument and passed by PP_MRPPlanProfileView_Loader to its
     * superclass.
     */
    public static final String PP_MRPPlanProfileView = "PP_MRPPlanProfileView";
    /**
     * MaterialID and PlantID are field keys used only as loader filters; this class has no
     * accessors for them.
     */
    public static final String MaterialID = "MaterialID";
    public static final String PlantID = "PlantID";
    /**
     * Cache of EPP_MRPPlanProfile rows. It stays unset until initEPP_MRPPlanProfiles or
     * newEPP_MRPPlanProfile fills it.
     */
    private List<EPP_MRPPlanProfile> epp_mRPPlanProfiles;
    /**
     * Rows that deleteALLTmp removes from the cache before any list read or row append.
     */
    private List<EPP_MRPPlanProfile> epp_mRPPlanProfile_tmp;
    /**
     * OID-to-row map, filled by the initial load and by each newEPP_MRPPlanProfile call.
     */
    private Map<Long, EPP_MRPPlanProfile> epp_mRPPlanProfileMap;
    /**
     * Becomes true only after rows are read from the document. Later reads then return the cache
     * without reloading.
     */
    private boolean epp_mRPPlanProfile_init;
    
    public void initEPP_MRPPlanProfiles() throws Throwable {
        // Loads at most once. Rows appended afterwards live only in the cache and map that
        // newEPP_MRPPlanProfile updates.
        if (epp_mRPPlanProfile_init) {
            return;
        }
        epp_mRPPlanProfileMap = new HashMap<>();
        // Passes the empty map in so that getTableEntities fills it while building the list. The
        // list and map then hold the same rows.
        epp_mRPPlanProfiles = EPP_MRPPlanProfile.getTableEntities(this.document.getContext(), this, EPP_MRPPlanProfile.EPP_MRPPlanProfile, EPP_MRPPlanProfile.class, epp_mRPPlanProfileMap);
        epp_mRPPlanProfile_init = true;
    }
    
    public static PP_MRPPlanProfileView parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Rejects a document whose form source key differs. The message says the entity cannot be
        // generated from that data object.
        if (!IDLookup.getSourceKey(metaForm).equals(PP_MRPPlanProfileView)) {
            throw new RuntimeException("数据对象不是PP_MRPPlanProfileView(PP_MRPPlanProfileView)的数据对象,无法生成PP_MRPPlanProfileView(PP_MRPPlanProfileView)实体.");
        }
        PP_MRPPlanProfileView result = new PP_MRPPlanProfileView();
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        // Does nothing unless the cache exists and the tmp list holds at least one row. It then
        // clears and nulls the tmp list, so the removal happens once.
        if (epp_mRPPlanProfiles != null && epp_mRPPlanProfile_tmp != null && epp_mRPPlanProfile_tmp.size() > 0) {
            epp_mRPPlanProfiles.removeAll(epp_mRPPlanProfile_tmp);
            epp_mRPPlanProfile_tmp.clear();
            epp_mRPPlanProfile_tmp = null;
        }
    }
    
    /**
     * Returns a new ArrayList. With three cached rows, removing one from the result leaves all
     * three in the cache.
     */
    public List<EPP_MRPPlanProfile> epp_mRPPlanProfiles() throws Throwable {
        deleteALLTmp();
        initEPP_MRPPlanProfiles();
        return new ArrayList<EPP_MRPPlanProfile>(epp_mRPPlanProfiles);
    }
    
    public EPP_MRPPlanProfile newEPP_MRPPlanProfile() throws Throwable {
        deleteALLTmp();
        // Adds the row to the document before building the entity, passing runValueChanged through
        // to appendDetail. The returned index locates the row in the table read on the next line.
        int rowIndex = document.appendDetail(EPP_MRPPlanProfile.EPP_MRPPlanProfile, runValueChanged);
        DataTable rst = document.get_impl(EPP_MRPPlanProfile.EPP_MRPPlanProfile);
        // The OID read from the new row becomes the map key for the new entity.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPP_MRPPlanProfile dtl = new EPP_MRPPlanProfile(this.document.getContext(), this, rst, oid, rowIndex, EPP_MRPPlanProfile.EPP_MRPPlanProfile);
        // If nothing was loaded yet, only the new row goes into fresh containers and the init flag
        // stays false. A later initEPP_MRPPlanProfiles call replaces these containers with rows
        // read from the document.
        if (!epp_mRPPlanProfile_init) {
            epp_mRPPlanProfiles = new ArrayList<>();
            epp_mRPPlanProfileMap = new HashMap<>();
        }
        epp_mRPPlanProfiles.add(dtl);
        epp_mRPPlanProfileMap.put(oid, dtl);
        return dtl;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPP_MRPPlanProfile.class) {
            initEPP_MRPPlanProfiles();
            // Returns the cached list itself, not a copy, so callers of this generic path share
            // state with the entity.
            return (List<T>)epp_mRPPlanProfiles;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPP_MRPPlanProfile.class) {
            // Creating a row generically goes through newEPP_MRPPlanProfile, so the document, the
            // cache and the map stay in step.
            return (T)this.newEPP_MRPPlanProfile();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EPP_MRPPlanProfile) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Lists the one declared table class, EPP_MRPPlanProfile.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EPP_MRPPlanProfile.class);
        return result;
    }
    
    /**
     * Each call returns a new loader that holds no conditions yet.
     */
    public static PP_MRPPlanProfileView_Loader loader(RichDocumentContext context) throws Throwable {
        return new PP_MRPPlanProfileView_Loader(context);
    }
    
}
