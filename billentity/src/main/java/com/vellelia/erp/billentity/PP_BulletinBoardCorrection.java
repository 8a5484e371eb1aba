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
 * PP_BulletinBoardCorrection(PP_BulletinBoardCorrection)<br>
 * 
 * @author 示例团队
 */
public class PP_BulletinBoardCorrection extends AbstractBillEntity {
    /**
     * The constructor is protected; parseDocument creates instances and binds the document.
     */
    protected PP_BulletinBoardCorrection() {}

    public static final String PP_BulletinBoardCorrection = "PP_BulletinBoardCorrection";
    public static final String MaterialID = "MaterialID";
    public static final String PlantID = "PlantID";
    public static final String SupplyAreaID = "SupplyAreaID";
    /**
     * Cache of EPP_ControlCycle_Dtl wrappers. It is filled either in full by
     * initEPP_ControlCycle_Dtls or one row at a time by epp_controlCycle_Dtl(Long).
     */
    private List<EPP_ControlCycle_Dtl> epp_controlCycle_Dtls;
    /**
     * Queue of wrappers waiting to leave the list, emptied and reset to null by deleteALLTmp.
     */
    private List<EPP_ControlCycle_Dtl> epp_controlCycle_Dtl_tmp;
    private Map<Long, EPP_ControlCycle_Dtl> epp_controlCycle_DtlMap;
    private boolean epp_controlCycle_Dtl_init;
    
    /**
     * Loads all control-cycle rows once and fills the OID map. The flag then makes later calls
     * return at once.
     */
    public void initEPP_ControlCycle_Dtls() throws Throwable {
        if (epp_controlCycle_Dtl_init) {
            return;
        }
        epp_controlCycle_DtlMap = new HashMap<>();
        epp_controlCycle_Dtls = EPP_ControlCycle_Dtl.getTableEntities(this.document.getContext(), this, EPP_ControlCycle_Dtl.EPP_ControlCycle_Dtl, EPP_ControlCycle_Dtl.class, epp_controlCycle_DtlMap);
        epp_controlCycle_Dtl_init = true;
    }
    
    public static PP_BulletinBoardCorrection parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document from another form is rejected with a RuntimeException.
        if (!IDLookup.getSourceKey(metaForm).equals(PP_BulletinBoardCorrection)) {
            throw new RuntimeException("数据对象不是PP_BulletinBoardCorrection(PP_BulletinBoardCorrection)的数据对象,无法生成PP_BulletinBoardCorrection(PP_BulletinBoardCorrection)实体.");
        }
        PP_BulletinBoardCorrection result = new PP_BulletinBoardCorrection();
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        if (epp_controlCycle_Dtls != null && epp_controlCycle_Dtl_tmp != null && epp_controlCycle_Dtl_tmp.size() > 0) {
            epp_controlCycle_Dtls.removeAll(epp_controlCycle_Dtl_tmp);
            epp_controlCycle_Dtl_tmp.clear();
            epp_controlCycle_Dtl_tmp = null;
        }
    }
    
    /**
     * Finds one detail row by primary value, trying the cache first and otherwise fetching that
     * single row from the context. For example, with nothing loaded, a call for 5 creates an empty
     * list and map, fetches row 5 and stores it in both; a second call for 5 returns it from the
     * map without fetching.
     */
    public EPP_ControlCycle_Dtl epp_controlCycle_Dtl(Long primaryValue) throws Throwable {
        deleteALLTmp();
        // Zero and negative values return null without touching the cache.
        if (primaryValue <= 0) {
            return null;
        }

        // After a full load, a miss is fetched singly and stored in the map only. The list keeps
        // exactly what the load put there, and a null result is stored in the map as well.
        if (epp_controlCycle_Dtl_init) {
            if (epp_controlCycle_DtlMap.containsKey(primaryValue)) {
                return epp_controlCycle_DtlMap.get(primaryValue);
            } else {
                EPP_ControlCycle_Dtl dtl = EPP_ControlCycle_Dtl.getTableEntitie(this.document.getContext(), this, EPP_ControlCycle_Dtl.EPP_ControlCycle_Dtl, primaryValue);
                epp_controlCycle_DtlMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        // Without a full load, a null list means no row has been fetched yet, so the list and map
        // start empty. Otherwise the map is checked for an earlier single fetch.
        if (epp_controlCycle_Dtls == null) {
            epp_controlCycle_Dtls = new ArrayList<>();
            epp_controlCycle_DtlMap = new HashMap<>();
        } else {
            if (epp_controlCycle_DtlMap.containsKey(primaryValue)) {
                return epp_controlCycle_DtlMap.get(primaryValue);
            }
        }
        
        EPP_ControlCycle_Dtl dtl = EPP_ControlCycle_Dtl.getTableEntitie(this.document.getContext(), this, EPP_ControlCycle_Dtl.EPP_ControlCycle_Dtl, primaryValue);
        // On this path a missing row is returned as null without being cached, so a later call
        // fetches it again.
        if (dtl == null) {
            return null;
        }

        // The cache is now partial and the flag stays false, so a later initEPP_ControlCycle_Dtls
        // replaces this list and map with a full load.
        epp_controlCycle_Dtls.add(dtl);
        epp_controlCycle_DtlMap.put(primaryValue, dtl);
        return dtl;
    }
    
    /**
     * The head-field getters read through value_Long and return a Long wrapper.
     */
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public Long getSupplyAreaID() throws Throwable {
        return value_Long(SupplyAreaID);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Only EPP_ControlCycle_Dtl is served, and it comes back as the cached list itself after a
        // full load.
        if (tableEntityClass == EPP_ControlCycle_Dtl.class) {
            initEPP_ControlCycle_Dtls();
            return (List<T>)epp_controlCycle_Dtls;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Control-cycle rows cannot be created here; this class and any other class both throw.
        if (tableEntityClass == EPP_ControlCycle_Dtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Deletion is refused for every table entity.
        if (tableEntity instanceof EPP_ControlCycle_Dtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Holds exactly one table class.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EPP_ControlCycle_Dtl.class);
        return result;
    }
    
}
