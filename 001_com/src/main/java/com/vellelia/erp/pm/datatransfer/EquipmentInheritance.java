/*
 * Pushes inherited master-data columns down an equipment hierarchy: from functional locations to
 * their directly subordinate equipment, then recursively from each equipment whose values changed
 * to its own subordinates. Two static maps list the inherited columns, each paired with another
 * inherited column (empty string when none), and a set names columns that keep their value when
 * inherited data is cleared. Every subordinate is processed through a lock helper, and updated
 * ones are saved and recorded in one DataTransferResult shared by all recursive calls. Install and
 * dismantle handling clears values taken from the old parent, rewrites the "Orig4" origin columns,
 * then inherits from the new parent.
 */
package com.vellelia.erp.pm.datatransfer;

import com.vellelia.erp.billentity.EMM_SNNumberHead;
import com.vellelia.erp.billentity.EPM_FunctionalLocation;
import com.vellelia.erp.billentity.PM_Equipment;
import com.vellelia.erp.billentity.PM_FunctionalLocation;
import com.vellelia.erp.billentity.PM_InstallOrDismantleWithDataTransfer;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.pm.function.EquipmentInstallDismantlingFormula;
import com.vellelia.erp.pm.function.PMCommonUtils;
import com.vellelia.erp.pm.masterdata.EquipAndFunc;
import com.vellelia.erp.pm.utils.SimplifyUtils;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.ColumnInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Runs inside an entity context and reads and saves documents through it; inheritFromFuncLoc and
 * inheritFromSupEquip accumulate into the same transferResult field.
 */
public class EquipmentInheritance extends EntityContextAction {
    
    /**
     * Iterated in insertion order, and every paired column named as a value appears earlier in
     * that order than the column naming it, e.g. MaintPlantID before LocationID before Room.
     */
    public static final Map<String, String> equipInheritFuncColKeys;    // 主数据从功能位置继承的字段key集合
    /**
     * Holds the same sixteen keys with the same pairings as the functional-location map; only the
     * position of BusinessAreaID differs.
     */
    public static final Map<String, String> equipInheritEquipColKeys;   // 主数据从主设备继承的字段key集合
    /**
     * Read by setInheritDataOriginIndicator, which always overwrites these origins, and by
     * clearInheritData, which keeps these values.
     */
    public static final Set<String> InheritGlobal;
    
    static {
        equipInheritFuncColKeys = new LinkedHashMap<>();
        equipInheritFuncColKeys.put("PlanningPlantID", "");
        equipInheritFuncColKeys.put("PlannerGroupID", "PlanningPlantID");
        equipInheritFuncColKeys.put("MainWorkCenterID", "");
        equipInheritFuncColKeys.put("ABCIndicatorID", "");
        equipInheritFuncColKeys.put("CatalogProfileID", "");
        equipInheritFuncColKeys.put("MaintPlantID", "");
        equipInheritFuncColKeys.put("LocationID", "MaintPlantID");
        equipInheritFuncColKeys.put("Room", "LocationID");
        equipInheritFuncColKeys.put("PlantSectionID", "MaintPlantID");
        equipInheritFuncColKeys.put("WorkCenterID", "MaintPlantID");
        equipInheritFuncColKeys.put("BusinessAreaID", "");
        equipInheritFuncColKeys.put("OrgCompanyCodeID", "MaintPlantID");
        equipInheritFuncColKeys.put("ControllingAreaID", "OrgCompanyCodeID");
        equipInheritFuncColKeys.put("CostCenterID", "ControllingAreaID");
        equipInheritFuncColKeys.put("WBSElementID", "ControllingAreaID");
        equipInheritFuncColKeys.put("SortField", "");
        
        equipInheritEquipColKeys = new LinkedHashMap<>();
        equipInheritEquipColKeys.put("PlanningPlantID", "");
        equipInheritEquipColKeys.put("PlannerGroupID", "PlanningPlantID");
        equipInheritEquipColKeys.put("MainWorkCenterID", "");
        equipInheritEquipColKeys.put("ABCIndicatorID", "");
        equipInheritEquipColKeys.put("CatalogProfileID", "");  
        equipInheritEquipColKeys.put("MaintPlantID", "");
        equipInheritEquipColKeys.put("LocationID", "MaintPlantID");
        equipInheritEquipColKeys.put("Room", "LocationID");
        equipInheritEquipColKeys.put("PlantSectionID", "MaintPlantID");
        equipInheritEquipColKeys.put("WorkCenterID", "MaintPlantID");
        equipInheritEquipColKeys.put("OrgCompanyCodeID", "MaintPlantID");
        equipInheritEquipColKeys.put("ControllingAreaID", "OrgCompanyCodeID");
        equipInheritEquipColKeys.put("BusinessAreaID", "");
        equipInheritEquipColKeys.put("CostCenterID", "ControllingAreaID");
        equipInheritEquipColKeys.put("WBSElementID", "ControllingAreaID");
        equipInheritEquipColKeys.put("SortField", "");
        // 始终设置来源标识、清空继承数据时保留原值的字段
        InheritGlobal = new LinkedHashSet<String>();
        InheritGlobal.add("MaintPlantID");
        InheritGlobal.add("OrgCompanyCodeID");
        InheritGlobal.add("ControllingAreaID");
    }
    
    /**
     * Created lazily by the inherit methods when null, so the recursive calls all add to one
     * result, which is returned to the caller.
     */
    private DataTransferResult transferResult;
    /**
     * When non-null, setInheritDataOriginIndicator skips these columns, and
     * installOrDismantleViaSupObject skips its PlanningPlantID origin adjustment.
     */
    private Set<String> uninheriteKey;
   
    protected void setTransferResult(DataTransferResult transferResult) {
        this.transferResult = transferResult;
    }

    public EquipmentInheritance(RichDocumentContext _context) {
        super(_context);
    }
    
    public EquipmentInheritance(RichDocumentContext _context, DataTransferResult transferResult) {
        super(_context);
        this.transferResult = transferResult;
    }
      
    /**
     * 从功能位置继承主数据。
     * @param funcMap 上级功能位置集合。 <ID, 上级功能位置详细数据>
     * @return 继承结果
     * @throws Throwable 
     */
    public DataTransferResult inheritFromFuncLoc(final Map<Long, PM_FunctionalLocation> funcMap) throws Throwable {
        // Creating the result only when absent lets the recursive call into inheritFromSupEquip
        // append to the same object.
        if (transferResult == null) {
            transferResult = new DataTransferResult();
        }
        
        // Subordinate equipment is loaded in one call for all given functional-location OIDs.
        Long[] funcIDs = PMCommonUtils.getLongValueArrayInList(funcMap.values(), t -> t.getOID());
        List<PM_Equipment> equipList = new TechnicalObjectDataTransfer(_context).loadEquiSubordinateByFuncID(funcIDs);
        
        final List<PM_Equipment> equipForNext;
        if (equipList != null) {
            equipForNext = new ArrayList<PM_Equipment>();
            for(PM_Equipment equipment : equipList) {
               // The second action repeats the same inheritance but never saves, and records the
               // equipment only through addBeLockedObject, so the result can list equipment that
               // would have changed but was not written.
               SimplifyUtils.doActionWithLock(equipment, 
                       x ->{
                           EMM_SNNumberHead snNuberHead = equipment.emm_sNNumberHead();
                           // The parent location is found by the equipment's functional-location
                           // SOID, which must be a key of funcMap.
                           EPM_FunctionalLocation funcLoc = funcMap.get(snNuberHead.getFunctionalLocationSOID()).epm_functionalLocation();
                           inheritValFromFunc(_context, snNuberHead, funcLoc);
                           // Equipment whose row is unchanged is neither saved nor passed on, so
                           // recursion stops at branches where inheritance changed nothing.
                           if(snNuberHead.isUpdated()) {
                               equipment.setIsInheritance(1);
                               transferResult.addChangedObject(equipment);
                               equipForNext.add(equipment);
                               save(equipment);
                           }
                       },
                       x ->{
                           EMM_SNNumberHead snNuberHead_NoLocked = equipment.emm_sNNumberHead();
                           EPM_FunctionalLocation funcLoc_NoLocked = funcMap.get(snNuberHead_NoLocked.getFunctionalLocationSOID()).epm_functionalLocation();
                           inheritValFromFunc(_context, snNuberHead_NoLocked, funcLoc_NoLocked);
                           if(snNuberHead_NoLocked.isUpdated()) {
                               transferResult.addBeLockedObject(equipment);
                           }
                       });
            }
            
            // Only changed equipment becomes the parent set for the next level, keyed by OID.
            if(!equipForNext.isEmpty()) {
                //继承值发生变化的设备，继续向其下级设备传递
                Map<Long, PM_Equipment> inheritWithChange = PMCommonUtils.getValueMapInList(equipForNext, equip -> equip.getOID());
                inheritFromSupEquip(inheritWithChange);
            }
        }
        
        return transferResult;
     }

    /**
     * 从上级功能位置主数据继承主要数据。
     * @param context
     * @param snNuberHead 设备主数据
     * @param superFuncLoc 上级功能位置
     * @throws Throwable
     */
    public static void inheritValFromFunc(RichDocumentContext context,
                                           final EMM_SNNumberHead snNuberHead,
                                           EPM_FunctionalLocation superFuncLoc) throws Throwable {
        if(snNuberHead.getBillEntity() != null){
            snNuberHead.getBillEntity().setNotRunValueChanged();
        }
        // 保留继承前数据的副本，用于比较值是否变化
        EMM_SNNumberHead originalHead = EMM_SNNumberHead.parseRowset(context, snNuberHead.getDataTable().deepClone(), snNuberHead.getOID(), 0);
        // Each column is inherited with origin code "R" and its paired column, comparing against
        // the unmodified clone.
        for(Map.Entry<String, String> entry : equipInheritFuncColKeys.entrySet()) {
            TechnicalObjectDataTransfer.inheritColVal(context, superFuncLoc, "R", entry.getKey(), 
                                                    snNuberHead, entry.getValue(), originalHead);
        }
        // The equipment is linked to the location it inherited from after the columns are copied.
        snNuberHead.setFunctionalLocationSOID(superFuncLoc.getOID());;
        // A company code that differs from the clone unlinks the asset card by resetting its SOID
        // to 0; a zero or negative SOID is left untouched.
        if(TechnicalObjectDataTransfer.valueIsChanged(snNuberHead, originalHead,"OrgCompanyCodeID")){
            if(snNuberHead.getAssetCardSOID() > 0){
                snNuberHead.setAssetCardSOID(0L);
            }
        }     
    }
    
    
    /**
     * 从上级设备主数据继承主要数据。
     * @param equipMap 父节点设备集合
     * @return
     * @throws Throwable 
     */
    public DataTransferResult inheritFromSupEquip(final Map<Long, PM_Equipment> equipMap) throws Throwable {
        if (transferResult == null) {
            transferResult = new DataTransferResult();
        }

        Long[] equipIDs = PMCommonUtils.getLongValueArrayInList(equipMap.values(), t -> t.getOID());
        // Loads equipment whose parent equipment is any of the given OIDs; a null list ends
        // processing with the current result.
        List<PM_Equipment> equipList = new TechnicalObjectDataTransfer(_context).loadEquiSubordinateByEquiID(equipIDs);
        final List<PM_Equipment> equipForNext;
        if (equipList != null) {
            equipForNext = new ArrayList<PM_Equipment>();
            for(PM_Equipment equipment : equipList) {
               SimplifyUtils.doActionWithLock(equipment, 
                       x ->{
                           EMM_SNNumberHead snNuberHead = equipment.emm_sNNumberHead();
                           // The parent head is found in equipMap by the equipment's
                           // parent-equipment SOID.
                           EMM_SNNumberHead supEquip = equipMap.get(snNuberHead.getEquipmentSOID()).emm_sNNumberHead();
                           inheritValFromEquip(_context, snNuberHead, supEquip);
                           if(snNuberHead.isUpdated()) {
                               equipment.setIsInheritance(1);
                               transferResult.addChangedObject(equipment);
                               equipForNext.add(equipment);
                               save(equipment);
                           }
                       },
                       x ->{
                           EMM_SNNumberHead snNuberHead_NoLocked = equipment.emm_sNNumberHead();
                           EMM_SNNumberHead supEquip_NoLocked = equipMap.get(snNuberHead_NoLocked.getEquipmentSOID()).emm_sNNumberHead();
                           inheritValFromEquip(_context, snNuberHead_NoLocked, supEquip_NoLocked);
                           if(snNuberHead_NoLocked.isUpdated()) {
                               transferResult.addBeLockedObject(equipment);
                           }
                       });
            }
            
            if(!equipForNext.isEmpty()) {
                Map<Long, PM_Equipment> inheritWithChange = PMCommonUtils.getValueMapInList(equipForNext, equip -> equip.getOID());
                // Recurses one hierarchy level per call, passing only equipment that changed at
                // this level.
                inheritFromSupEquip(inheritWithChange);
            }
        }
        return transferResult;
    }


    /**
     * 从上级设备继承主要数据
     * @param context
     * @param snNuberHead 设备主数据
     * @param supEquipment 父节点设备详细信息
     * @throws Throwable
     */
    public static void inheritValFromEquip(RichDocumentContext context,
                                           EMM_SNNumberHead snNuberHead,
                                           EMM_SNNumberHead supEquipment) throws Throwable {
        if(snNuberHead.getBillEntity() != null){
            snNuberHead.getBillEntity().setNotRunValueChanged();
        }
        EMM_SNNumberHead originalHead = EMM_SNNumberHead.parseRowset(context, snNuberHead.getDataTable().deepClone(), snNuberHead.getOID(), 0);
        for(Map.Entry<String, String> entry : equipInheritEquipColKeys.entrySet()) {
            // Same column walk as inheritValFromFunc but with origin code "H" and the equipment
            // map.
            TechnicalObjectDataTransfer.inheritColVal(context, supEquipment, "H", entry.getKey(), 
                                                    snNuberHead, entry.getValue(), originalHead);
        }
        // Equipment below equipment takes over its parent's functional location, so the whole
        // sub-tree shares the parent's location.
        snNuberHead.setFunctionalLocationSOID(supEquipment.getFunctionalLocationSOID());
        if(TechnicalObjectDataTransfer.valueIsChanged(snNuberHead, originalHead,"OrgCompanyCodeID")){
            if(snNuberHead.getAssetCardSOID() > 0){
                snNuberHead.setAssetCardSOID(0L);
            }
        }
    }
    
    
    /**
     * 安装、或拆卸产生的对象。
     * @param superLocID_New
     * @param superLocID_Old
     * @param superEquipID_New
     * @param superEquipID_Old
     * @throws Throwable 
     */
    public void installOrDismantleViaSupObject(Long superLocID_New, Long superLocID_Old, 
            Long superEquipID_New, Long superEquipID_Old) throws Throwable {
        //父节点对象是否改变。
        boolean supObjectIsChanged = EquipmentInstallDismantlingFormula.isChangedSupTechObj(superLocID_Old, superEquipID_Old, superLocID_New, superEquipID_New);
        
        // The current document's parent IDs are overwritten with the new ones before any change
        // check is acted on; all four ID arguments are unboxed in comparisons, so none may be
        // null, and zero or negative means no parent. Example: old equipment 5, new location 9,
        // new equipment 0 triggers the location activity, clears the "H" data, sets "R" origins
        // and inherits from location 9.
        PM_Equipment pm_Equipment = PM_Equipment.parseDocument(getDocument());
        pm_Equipment.setNotRunValueChanged();
        EMM_SNNumberHead snNubmerHead = pm_Equipment.emm_sNNumberHead();
        snNubmerHead.setEquipmentSOID(superEquipID_New);
        snNubmerHead.setFunctionalLocationSOID(superLocID_New);
        // A new parent equipment takes precedence; the location activity runs only when there is
        // no parent equipment.
        if (superEquipID_New>0) {
            EquipAndFunc.execChangeTechObjectActivity(_context, superEquipID_New, "IEQ");
        }
        if (superEquipID_New<=0&&superLocID_New>0) {
            EquipAndFunc.execChangeTechObjectActivity(_context, superLocID_New, "IFL");
        }
        
        // All clearing and inheriting happens only when the parent object actually changed.
        if(supObjectIsChanged){
            // 安装时，从父节点对象处继承值。 拆卸时，根据原始值继承状态。
            if (superEquipID_Old>0) {
                // An old parent equipment takes precedence over an old location, so only one
                // source's inherited data is cleared.
                clearInheritData(snNubmerHead, "H");
                TechnicalObjectDataTransfer.replaceDataOriginIndicator(equipInheritEquipColKeys.keySet(), getDocument(), "H", "D");
            } else if (superLocID_Old>0) {
                clearInheritData(snNubmerHead, "R");
                TechnicalObjectDataTransfer.replaceDataOriginIndicator(equipInheritFuncColKeys.keySet(), getDocument(), "R", "D");
            }
             
            // 继承过程, 按需将来源改变。 如果存在上级设备，从上级设备取数。
            if (superEquipID_New>0) {
                // Origins are set to "H" before inheriting so inheritValFromEquip sees the new
                // source codes.
                setInheritDataOriginIndicator(equipInheritEquipColKeys.keySet(), getDocument(), "H");
                // 设备从上级设备继承数据。
                EMM_SNNumberHead supEquip = EMM_SNNumberHead.load(_context, superEquipID_New);
                
                // Only without an uninherit set: if the parent's planning plant equals this
                // equipment's and no planner group is set (ID at or below 0), the planning-plant
                // origin becomes "H".
                if(null == uninheriteKey){
                    Long PlannerGroupID = snNubmerHead.getPlannerGroupID();
                    if (supEquip.getPlanningPlantID().equals(snNubmerHead.getPlanningPlantID())
                            && PlannerGroupID<=0) {
                        snNubmerHead.setOrig4PlanningPlantID("H");
                    }
                }
                // The planner-group origin copies the planning-plant origin, matching the pairing
                // of PlannerGroupID with PlanningPlantID in the maps.
                snNubmerHead.setOrig4PlannerGroupID(snNubmerHead.getOrig4PlanningPlantID());
                inheritValFromEquip(_context, snNubmerHead, supEquip);
            } else if (superLocID_New>0) {
                // Same sequence as the equipment branch, using origin "R" and the
                // functional-location map.
                setInheritDataOriginIndicator(equipInheritFuncColKeys.keySet(), getDocument(), "R");
                // 安装到上级功能位置时， 从功能位置继承
                EPM_FunctionalLocation superFuncLoc = EPM_FunctionalLocation.load(_context, superLocID_New);
                
                if(null == uninheriteKey){
                    Long PlannerGroupID = snNubmerHead.getPlannerGroupID();
                    if (superFuncLoc.getPlanningPlantID().equals(snNubmerHead.getPlanningPlantID()) 
                            && PlannerGroupID<=0) {
                        snNubmerHead.setOrig4PlanningPlantID("R");
                    }
                }
                snNubmerHead.setOrig4PlannerGroupID(snNubmerHead.getOrig4PlanningPlantID());
                inheritValFromFunc(_context, snNubmerHead, superFuncLoc);
            }
            // Values were written with value-change handling turned off, so the head table is
            // flagged dirty explicitly.
            getDocument().addDirtyTableFlag("EMM_SNNumberHead");
        }
    }
    
    /**
     * 重算来源标识。按字段继承来源的字段，对应的来源标识做出相应的设置。
     * @param inheritColKeys 继承字段key的集合。
     * @param sourceDoc 需设置来源标识的document
     * @param dateOrigin 源值的来源
     * @throws Throwable
     */
    public void setInheritDataOriginIndicator(Collection<String> inheritColKeys, RichDocument sourceDoc, 
                                                        String dateOrigin) throws Throwable {
        // Per column the origin is set to dateOrigin unless a rule below keeps it; the keys come
        // from the inheritance maps.
        for (String columnKey : inheritColKeys) {
            // Origin columns are named by prefixing "Orig4", e.g. "Orig4CostCenterID", then mapped
            // to the document's field key.
            String originColKey = "Orig4" + columnKey; 
            String originFieldKey = TechnicalObjectDataTransfer.getFieldKeyByColKey(sourceDoc, originColKey);
            // 存在不继承字段集合时：其中的字段跳过，安装/拆卸界面上的字段直接设置来源标识
            if(uninheriteKey != null){
                if (uninheriteKey.contains(columnKey)) {
                    continue;
                } else if(IDLookup.getIDLookup(PM_InstallOrDismantleWithDataTransfer.metaForm(_context)).getFieldKeys().contains(columnKey)){
                    sourceDoc.setValueNoChanged(originFieldKey, sourceDoc.getOID(), dateOrigin);
                    continue;
                }
            }
         
            // Both the origin and the column value are read from the document header through their
            // field keys.
            Object originColVal = sourceDoc.getHeadFieldValue(originFieldKey);
            Object columnValue = sourceDoc.getHeadFieldValue(TechnicalObjectDataTransfer.getFieldKeyByColKey(sourceDoc, columnKey));
            
            // 如果当前字段值无值或者是全局继承字段，则设置为传入的来源标识
            if (TechnicalObjectDataTransfer.isNull(columnValue) || InheritGlobal.contains(columnKey)) {
                sourceDoc.setValueNoChanged(originFieldKey, sourceDoc.getOID(), dateOrigin);
                continue;
            }
            // 如果来源标识不是D，则按传入的来源标识更新。
            if(!originColVal.equals("D")){
                // A column with a value, outside InheritGlobal, whose origin is "D" keeps "D"; any
                // other origin is replaced, e.g. "R" becomes "H".
                sourceDoc.setValueNoChanged(originFieldKey, sourceDoc.getOID(), dateOrigin);
            }
        }
    }
    
    
    /**
     * 根据来源类型，清空相应的继承值，并把这些字段的数据来源改成D。
     * @param snNuberHead 设备主数据
     * @param dataOrigin 数据来源
     * @throws Throwable
     */
    public void clearInheritData(EMM_SNNumberHead snNuberHead, String dataOrigin) throws Throwable {
        // Only "H" selects the equipment map and "R" the functional-location map; any other code
        // throws AssertionError.
        Collection<String> inheritColKeys = null;
        if (dataOrigin.equals("H")) {
            inheritColKeys = equipInheritEquipColKeys.keySet();
        } else if (dataOrigin.equals("R")) {
            inheritColKeys = equipInheritFuncColKeys.keySet();
        } else {
            throw new AssertionError();
        }
        
        // 仅处理来源为指定数据来源的字段：来源修改为D，并清空其值
        for (String columnKey : inheritColKeys) {
            String originColKey = "Orig4" + columnKey;
            Object originColVal = snNuberHead.valueByColumnName(originColKey);
            // Columns whose origin differs from dataOrigin are left completely unchanged.
            if (dataOrigin.equals(originColVal)) {
                ColumnInfo columnInfo = snNuberHead.getMetaData().getColumnInfo(columnKey);
                // 全局继承字段和计划工厂保留原值
                if(!InheritGlobal.contains(columnKey) && !columnKey.equals("PlanningPlantID")){
                    // The value written is what RichDocument.convert yields for null under the
                    // column's data type.
                    snNuberHead.valueByColumnName(columnKey, RichDocument.convert(columnInfo.getDataType(), null));
                    if (columnKey.equals("MainWorkCenterID")) {
                        // MainWorkPlantID is cleared together with MainWorkCenterID, using
                        // MainWorkCenterID's data type.
                        snNuberHead.valueByColumnName("MainWorkPlantID", RichDocument.convert(columnInfo.getDataType(), null));
                    }
                }
                // The origin becomes "D" even for columns whose value was kept, e.g.
                // "Orig4MaintPlantID" of "H" turns into "D" while the plant stays.
                snNuberHead.valueByColumnName(originColKey, "D");
            }
        }
    }
    
    /**
     * Copies only the "Orig4" origin columns, not the data values; the union of both key sets
     * holds sixteen keys because the maps share them.
     */
    public static void copyDataOriginIndicator(EMM_SNNumberHead sourceHead,EMM_SNNumberHead targetHead) throws Throwable{
        Set<String> originColKeys = new LinkedHashSet<String>(equipInheritEquipColKeys.size()*2);
        originColKeys.addAll(equipInheritEquipColKeys.keySet());
        originColKeys.addAll(equipInheritFuncColKeys.keySet());
        for(String colKey : originColKeys){
            String originColKey = "Orig4" + colKey;
            targetHead.valueByColumnName(originColKey, sourceHead.valueByColumnName(originColKey));
        }
    }

    public Set<String> getUninheriteKey() {
        return uninheriteKey;
    }
    
    /**
     * Must be set before installOrDismantleViaSupObject or setInheritDataOriginIndicator to take
     * effect there.
     */
    public void setUninheriteKey(Set<String> uninheriteKey) {
        this.uninheriteKey = uninheriteKey;
    }
    
    /**
     * 继承支持时、当前技术对象的值发生改变，为被更改的技术对象添加修改计数。
     * @param key 标识、设备或功能位置
     * @param changedEquip 已修改的技术对象
     * @param transferResult 数据接收类
     * @throws Throwable
     */
    public static void addEquipChangedCounter(String key, PM_Equipment changedEquip, DataTransferResult transferResult) throws Throwable{
        // Adds the equipment to the result only when at least one inherited column differs from
        // its original value.
        if(hasInheritChanged(key, changedEquip)){
            transferResult.addChangedObject(changedEquip);
        }
    }

    /**
     * 继承支持是否发生变换。
     * @param key 标识、设备或功能位置
     * @param equipment 已修改的技术对象
     * @return
     * @throws Throwable
     */
    private static boolean hasInheritChanged(String key, PM_Equipment equipment) throws Throwable{
        Set<String> keys;
        // Only the exact key "PM_Equipment" selects the equipment map; any other string selects
        // the functional-location map.
        if(key.equals("PM_Equipment")){
            keys = equipInheritEquipColKeys.keySet();
        }else{
            keys = equipInheritFuncColKeys.keySet();
        }
        for(String colKey : keys){
            // Compares original and current values with equals and returns true at the first
            // column that differs; false means every inherited column is unchanged.
            if(!equipment.emm_sNNumberHead().originalValueByColumnName(colKey).equals(equipment.emm_sNNumberHead().valueByColumnName(colKey))){
                return true;
            }
        }
        return false;
    }
    
}
