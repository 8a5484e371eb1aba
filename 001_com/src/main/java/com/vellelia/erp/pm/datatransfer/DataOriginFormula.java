/*
 * Backs the data-origin screens for equipment, functional locations and reference locations. These
 * screens show and change whether each inheritable header value is maintained on the object
 * itself, taken from a superior object, or taken from a reference location. buildDataOriginList
 * fills a read-only list of fields and their current source. buildDialog4InsOrDisWithTransfer and
 * installOrDismantleWithTransfer form a pair: the first opens the install/dismantle dialog and
 * stores the "_IsInstall" parameter, and the second reads that parameter back when the dialog is
 * confirmed. In the same way, buildChangeDataOriginDialog opens a per-field dialog whose choice
 * changeDataOrigin writes back into the parent's "Orig4" indicator and value, while
 * doDataTransferOnEdit re-applies inheritance when a termination record exists.
 */
package com.vellelia.erp.pm.datatransfer;

import com.vellelia.erp.billentity.BK_WorkCenter;
import com.vellelia.erp.billentity.EMM_SNNumberHead;
import com.vellelia.erp.billentity.EPM_DataOriginListDtl;
import com.vellelia.erp.billentity.EPM_FunctionalLocation;
import com.vellelia.erp.billentity.EPM_ReferenceLocation;
import com.vellelia.erp.billentity.EPM_TerminationTechObjects;
import com.vellelia.erp.billentity.PM_ChangeDataOrigin;
import com.vellelia.erp.billentity.PM_ChangeDataOrigin4InstallLimit;
import com.vellelia.erp.billentity.PM_ChangeEquipment4UP;
import com.vellelia.erp.billentity.PM_DataOriginList;
import com.vellelia.erp.billentity.PM_Equipment;
import com.vellelia.erp.billentity.PM_FunctionalLocation;
import com.vellelia.erp.billentity.PM_InstallOrDismantleWithDataTransfer;
import com.vellelia.erp.billentity.PM_ReferenceLocation;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.pm.function.EquipmentInstallDismantlingFormula;
import com.vellelia.erp.pm.function.PMCommonUtils;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.MetaForm;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Dialog builders work on getDocument() as the technical object itself, whereas the dialog
 * handlers (changeDataOrigin, the visibility checks, installOrDismantleWithTransfer) reach the
 * technical object through _context.getParentDocument().
 */
public class DataOriginFormula extends EntityContextAction {
	public DataOriginFormula(RichDocumentContext env) {
		super(env);
	}

	/**
	 * Runs inside the list form, whose parent is the technical-object form; the parent's source
	 * key decides which inheritance maps supply candidate column keys. Equipment and functional
	 * locations get a caption row per group followed by tab-indented field rows, reference
	 * locations get one flat row per key, and any other form key leaves the key set empty so no
	 * rows are added.
	 */
	public void buildDataOriginList()throws Throwable {		
		PM_DataOriginList dataOriginList = PM_DataOriginList.parseDocument(this.getDocument());        
        RichDocument parentDocument = _context.getParentDocument();
        MetaForm metaForm = parentDocument.getMetaForm();
		String formKey = IDLookup.getSourceKey(metaForm);
		// LinkedHashSet keeps the maps' key order and collapses keys that appear in both maps into
		// one row.
		Set<String> inheriTableColKeys = new LinkedHashSet<String>();
		boolean typeIsEquipment = false;
		if (formKey.equals("PM_Equipment")) {
			// Equipment merges the equipment and functional-location maps because
			// doDataTransferOnEdit can make an equipment inherit from either kind of superior.
			inheriTableColKeys.addAll(EquipmentInheritance.equipInheritEquipColKeys.keySet());
			inheriTableColKeys.addAll(EquipmentInheritance.equipInheritFuncColKeys.keySet());
			typeIsEquipment = true;
		} else if (formKey.equals("PM_FunctionalLocation")) {
			inheriTableColKeys.addAll(FunctionalLocationInheritance.funcInheritFuncColKeys.keySet());
			inheriTableColKeys.addAll(FunctionalLocationInheritance.funcInheritRefColKeys.keySet());
		} else if (formKey.equals("PM_ReferenceLocation")) {
			inheriTableColKeys.addAll(ReferenceLocationInheritance.refInheritRefColKeys.keySet());
		}

		// This lookup is built on the parent's form, so captions and Orig4 keys for field rows
		// come from the technical object itself.
		IDLookup idLookup = IDLookup.getIDLookup(metaForm);
		// 按分组构建可继承的字段
		Map<String, Set<String>> inheritableGroups = buildInheritableFieldGroups(typeIsEquipment);
		// 只有设备与功能位置按分组显示
	    if(!(formKey.equals("PM_Equipment") || formKey.equals("PM_FunctionalLocation"))){
	    	// 否则不分组，逐个字段列出
	    	for (String colKey : inheriTableColKeys) {
	            addDataOriginDetail(dataOriginList, colKey, idLookup, parentDocument,false, typeIsEquipment);
	        }
	        return;
	    }
        // Groups are walked in the fixed insertion order of buildInheritableFieldGroups, which
        // sets the row order in the list.
        for(Map.Entry<String, Set<String>> groupEntry:inheritableGroups.entrySet()){
        	// 根据组名确定分组名用于生成二级树
        	String groupName = groupEntry.getKey();
        	// 设备不显示结构标识分组
        	if(groupName.equals("LblStrIndicatoring")&&formKey.equals("PM_Equipment")){
        		continue;
        	}
        	Set<String> inheritableFuncColKeys = groupEntry.getValue();
        	// 添加分组的标题行
	        EPM_DataOriginListDtl dtl = dataOriginList.newEPM_DataOriginListDtl();
	        // Group captions are always read from the functional location form, using the group
	        // name as the field key, even when the parent is an equipment.
	        IDLookup funcLocLookup = IDLookup.getIDLookup(PM_FunctionalLocation.metaForm(_context));
	        String groupCaptiom = funcLocLookup.getFieldCaption(groupName);
	        dtl.setFieldContentFrom(ERPStringUtil.formatMessage(getEnv(), groupCaptiom));
			for (String funcColKey : inheritableFuncColKeys) {
				if(typeIsEquipment){
					// 设备的列名带有前缀，截取下划线之后的部分再比较
					int index = funcColKey.indexOf("_") + 1;
					// A key without an underscore gives indexOf -1, so index is 0 and the key is
					// compared unchanged; "Organization_CostCenterID" becomes "CostCenterID". The
					// full prefixed key is still passed on below so the caption lookup on the
					// equipment form finds it.
					String colKey = index > 0 ? funcColKey.substring(index) : funcColKey;
					if(inheriTableColKeys.contains(colKey)){
						addDataOriginDetail(dataOriginList, funcColKey, idLookup, parentDocument, true, typeIsEquipment);
					}
				} else {
					// Group members that are not in the inheritable set of this form are skipped
					// silently, so a group can end up with only its caption row.
					if(inheriTableColKeys.contains(funcColKey)){
						addDataOriginDetail(dataOriginList, funcColKey, idLookup, parentDocument, true, typeIsEquipment);
					}
				}
			}
        }
	    
	}

	// 分组名到该组字段的映射，设备的组织字段带有前缀
	private static Map<String, Set<String>> buildInheritableFieldGroups(boolean isEquipment) {
		// A fresh map is built on each call, so callers may change it freely. GeneralData and
		// LblStrIndicatoring hold the same keys for both object types. Only the two organisational
		// groups differ: equipment keys carry the "Organization_" prefix, and equipment uses
		// AssetCardSOID where functional locations use AssetID.
		Map<String, Set<String>> groups = new LinkedHashMap<String, Set<String>>();
		Set<String> generalData = new LinkedHashSet<String>();
		generalData.add("MaintPlantID");
		generalData.add("LocationID");
		generalData.add("Room");
		generalData.add("PlantSectionID");
		generalData.add("WorkCenterID");
		generalData.add("ABCIndicatorID");
		generalData.add("SortField");
		groups.put("GeneralData", generalData);
		Set<String> accountAssignment = new LinkedHashSet<String>();
		if (isEquipment) {
			accountAssignment.add("Organization_OrgCompanyCodeID");
			accountAssignment.add("Organization_BussinessAreaID");
			accountAssignment.add("Organization_AssetCardSOID");
			accountAssignment.add("Organization_ControllingAreaID");
			accountAssignment.add("Organization_CostCenterID");
			accountAssignment.add("Organization_WBSElementID");
		} else {
			accountAssignment.add("OrgCompanyCodeID");
			accountAssignment.add("BussinessAreaID");
			accountAssignment.add("AssetID");
			accountAssignment.add("ControllingAreaID");
			accountAssignment.add("CostCenterID");
			accountAssignment.add("WBSElementID");
		}
		groups.put("AccountAssignment", accountAssignment);
		Set<String> responsibilities = new LinkedHashSet<String>();
		if (isEquipment) {
			responsibilities.add("Organization_PlanningPlantID");
			responsibilities.add("Organization_PlannerGroupID");
			responsibilities.add("Organization_MainWorkCenterID");
			responsibilities.add("Organization_CatalogProfileID");
		} else {
			responsibilities.add("PlanningPlantID");
			responsibilities.add("PlannerGroupID");
			responsibilities.add("MainWorkCenterID");
			responsibilities.add("CatalogProfileID");
		}
		groups.put("Responsibilities", responsibilities);
		Set<String> structIndicators = new LinkedHashSet<String>();
		structIndicators.add("StructTypeID");
		structIndicators.add("IsEquipmentInstallAllowed");
		structIndicators.add("IsSingleInstallation");
		groups.put("LblStrIndicatoring", structIndicators);
		return groups;
	}

	/**
	 * Appends one row for colKey. isHead adds a leading tab so grouped rows sit under their
	 * caption. The caption is looked up with the key as given, before any prefix is stripped. The
	 * Orig4 indicator key is then derived from it: for equipment "Organization_PlanningPlantID"
	 * gives "Orig4PlanningPlantID", and for other objects "PlanningPlantID" also gives
	 * "Orig4PlanningPlantID".
	 */
	private void addDataOriginDetail(PM_DataOriginList dataOriginList, String colKey, IDLookup idLookup,RichDocument root,boolean isHead, boolean isEquipment) throws Throwable {
		EPM_DataOriginListDtl dtl = dataOriginList.newEPM_DataOriginListDtl();
		String fieldCaption  = idLookup.getFieldCaption(colKey);
		dtl.setFieldContentFrom((isHead?"\t":"")+ERPStringUtil.formatMessage(getEnv(), fieldCaption));
		if (isEquipment) {
			int index = colKey.indexOf("_") + 1;
			if(index > 0){
				colKey = colKey.substring(index);
			}
			colKey="Orig4"+colKey;
		} else {
			colKey="Orig4"+colKey;
		}
		  // Exactly one flag is set per row: "R" sets IsReference, "H" sets IsSuperiorObject, and
		  // any other stored code falls through to IsIndividually.
		  Object value = root.getHeadFieldValue(colKey);        
		  if (value.equals("R")) {
	          dtl.setIsReference(1);
	      } else if (value.equals("H")) {
	          dtl.setIsSuperiorObject(1);
	          
	      } else {
	          dtl.setIsIndividually(1);
	      }
	}

	/**
	 * Dialog checkboxes named with this prefix followed by a column key mark that the column is to
	 * follow the installation location; the text after the prefix is the column key.
	 */
	public static final String IsFromInsLoc_ = "IsFromInsLoc_";

    /**
     * Ticks every IsFromInsLoc_ checkbox on the dialog and unticks none. The fields are found
     * through form metadata, so new checkbox fields of this pattern are covered without code
     * changes.
     */
    public void wholeInstallLocation()throws Throwable {
        PM_InstallOrDismantleWithDataTransfer bill = PM_InstallOrDismantleWithDataTransfer.parseDocument(this.getDocument());
    	IDLookup idLookup = IDLookup.getIDLookup(PM_InstallOrDismantleWithDataTransfer.metaForm(_context));
    	for (String fieldKey : idLookup.getFieldKeys()) {
        	if (fieldKey.startsWith(IsFromInsLoc_)) {
        		bill.setValue(fieldKey, 1);
        	}
		}
	}

	/**
	 * Dialog checkboxes with this prefix followed by a column key mark that the equipment keeps
	 * its own value for that column.
	 */
	public static final String IsHoldingData_ = "IsHoldingData_";

    /**
     * Ticks every IsHoldingData_ checkbox on the dialog, the counterpart of wholeInstallLocation.
     */
    public void wholeEquipment()throws Throwable {
        PM_InstallOrDismantleWithDataTransfer bill = PM_InstallOrDismantleWithDataTransfer.parseDocument(this.getDocument());
        IDLookup idLookup = IDLookup.getIDLookup(PM_InstallOrDismantleWithDataTransfer.metaForm(_context));
    	for (String fieldKey : idLookup.getFieldKeys()) {
        	if (fieldKey.startsWith(IsHoldingData_)) {
        		bill.setValue(fieldKey, 1);
        	}
        }
	}

    /**
     * Dialog fields starting with this prefix show the equipment's own current value; removing it
     * gives the column key, for example "SelfPlannerGroupID" gives "PlannerGroupID".
     */
    public static final String Self = "Self";

    /**
     * 设备变更上级技术对象时，构建安装或拆卸时数据传输的弹窗
     * @throws Throwable
     */
    public void buildDialog4InsOrDisWithTransfer()throws Throwable {
        // Runs on the equipment form when its superior objects are edited. The new superior SOIDs
        // arrive as a JSON document parameter, and the stored structure fields still hold the old
        // ones.
        PM_Equipment bill = PM_Equipment.parseDocument(this.getDocument());
        PM_ChangeEquipment4UP doc = PMCommonUtils.getJSONStrDocPara(_context, PM_ChangeEquipment4UP.class, false);
        boolean isInstall = false;
        // 构建弹窗的对象
        PM_InstallOrDismantleWithDataTransfer childBill = newBillEntity(PM_InstallOrDismantleWithDataTransfer.class);
        IDLookup idLookup = IDLookup.getIDLookup(PM_InstallOrDismantleWithDataTransfer.metaForm(_context));
        // 获得在界面中当前所选的数据
        Long curEquipSOID = doc.getEquipmentSOID();
        Long curFuncLocSOID = doc.getFunctionLocationSOID();
        // 获得原来的数据
        Long originEquipSOID = bill.getStructure_SupEquipmentSOID();
        Long originFuncLocSOID = bill.getStructure_FunctionalLocationSOID();
        // If the superior objects are unchanged, no dialog is opened and "_IsInstall" is not set.
        if(!EquipmentInstallDismantlingFormula.isChangedSupTechObj(originFuncLocSOID, originEquipSOID, curFuncLocSOID, curEquipSOID)){
            return;//如果上级技术对象没有改变，直接return
        }
        // The change counts as an install when either new SOID is positive. Otherwise it is a
        // dismantle, and the dialog shows the old superiors instead. Example: old functional
        // location 10 and new SOIDs 0 and 0 means dismantle, and the dialog shows 10.
        if(curEquipSOID>0||curFuncLocSOID>0){
            isInstall = true;
        }
        if(isInstall){
            childBill.setSupEquipmentSOID(curEquipSOID);
            childBill.setFunctionalLocationSOID(curFuncLocSOID);
        }else{
            childBill.setSupEquipmentSOID(originEquipSOID);
            childBill.setFunctionalLocationSOID(originFuncLocSOID);
        }
        childBill.setEquipment(bill.getDocumentNumber());
        childBill.setEquipmentDescription(bill.getEquipmentNotes());
        // A superior equipment takes precedence over a functional location when both are set. Only
        // dialog fields whose key is in equipInheritFuncColKeys are filled from the superior's
        // columns, and the main work center's plant is copied alongside it.
        if (childBill.getSupEquipmentSOID() > 0) {
            EMM_SNNumberHead eps = EMM_SNNumberHead.load(_context, childBill.getSupEquipmentSOID());
            
            for (String fieldKey : idLookup.getFieldKeys()) {
            	if(EquipmentInheritance.equipInheritFuncColKeys.containsKey(fieldKey)) {
            		childBill.setValue(fieldKey, eps.valueByColumnName(fieldKey));
            		if(fieldKey.equals("MainWorkCenterID")){
                        childBill.setValue("MainWorkPlantID", eps.valueByColumnName("MainWorkPlantID"));
            		}
            	}
			}
        } else if (childBill.getFunctionalLocationSOID() > 0) {
            EPM_FunctionalLocation efl = EPM_FunctionalLocation.load(_context, childBill.
                            getFunctionalLocationSOID());
            
            for (String fieldKey : idLookup.getFieldKeys()) {
            	if(EquipmentInheritance.equipInheritFuncColKeys.containsKey(fieldKey)) {
            		childBill.setValue(fieldKey, efl.valueByColumnName(fieldKey));
            		if(fieldKey.equals("MainWorkCenterID")){
                        childBill.setValue("MainWorkPlantID", efl.valueByColumnName("MainWorkPlantID"));
            		}
            	}
			}
        }
	    
		// On install, every "take from installation location" box starts ticked, the same as
		// wholeInstallLocation.
		if (isInstall) {// 安装将组织单位进行标记
			for (String fieldKey : idLookup.getFieldKeys()) {
	        	if (fieldKey.startsWith(IsFromInsLoc_)) {
	        		childBill.setValue(fieldKey, 1);
	        	}
			}
	  	}
		
	    // Each Self field is resolved to the equipment's own field key through its column key, and
	    // that value is copied. On install, the matching IsHoldingData_ box is preset when the
	    // equipment has a non-empty value. Planner group is also preset when the equipment's
	    // planning plant is positive and differs from the superior's. Example: equipment plant
	    // 1000, superior plant 2000 and an empty planner group still tick
	    // IsHoldingData_PlannerGroupID.
	    for (String fieldKey : idLookup.getFieldKeys()) {
			if(fieldKey.startsWith(Self)){
				String colKey = fieldKey.replace(Self, "");
				String fieldKey_ = TechnicalObjectDataTransfer.getFieldKeyByColKey(bill.document, colKey);
				Object v = bill.getValue(fieldKey_);
				childBill.setValue(fieldKey, v);
				if (isInstall) {
					boolean bFlag = false;
					if (fieldKey.equals("SelfPlannerGroupID")) {
						Long plantId_equip = TypeConvertor.toLong(bill
								.getValue("Organization_PlanningPlantID"));
						Long plantId_func = childBill.getPlanningPlantID();
						if (!TechnicalObjectDataTransfer.isNull(v) || (plantId_equip>0&&!plantId_equip.equals(plantId_func))) {
							bFlag = true;
						}
					} else {
						if (!TechnicalObjectDataTransfer.isNull(v)) {
							bFlag = true;
						}
					}
					if (bFlag) {
						colKey = IsHoldingData_ + colKey;
						// The flag is set only if the dialog form actually defines that
						// IsHoldingData_ field; otherwise nothing happens.
						if (idLookup.getFieldKeys().contains(colKey)) {
							childBill.setValue(colKey, 1);
						}
					}
				}
			}
		}
		// The "_IsInstall" parameter stored here is what installOrDismantleWithTransfer reads back
		// when the dialog is confirmed.
		childBill.document.setForm_OperationState(0);
		this._context.setPara("_IsInstall", isInstall);
        PMCommonUtils.newFormShow(getDocument(), childBill.document, "modal");
	}
    
    /**
     * 安装或拆卸时触发，用于回写编辑窗口中修改的数据
     * @throws Throwable
     */
    public void installOrDismantleWithTransfer() throws Throwable {
        // Runs from the confirmed dialog. The SOIDs on the dialog are the new superiors for an
        // install and the old ones for a dismantle, as set by buildDialog4InsOrDisWithTransfer.
        PM_ChangeEquipment4UP doc = PMCommonUtils.getJSONStrDocPara(_context, PM_ChangeEquipment4UP.class);
        PM_InstallOrDismantleWithDataTransfer childBill = PM_InstallOrDismantleWithDataTransfer.parseDocument(getDocument());
        IDLookup idLookup = IDLookup.getIDLookup(PM_InstallOrDismantleWithDataTransfer.metaForm(_context));
        PM_Equipment root = PM_Equipment.parseDocument(_context.getParentDocument());
        Boolean isInstall = TypeConvertor.toBoolean(_context.getPara("_IsInstall"));
        Long facilitySOID = childBill.getSupEquipmentSOID();
        Long functionalLocSOID = childBill.getFunctionalLocationSOID();
        // On install, only the columns whose IsFromInsLoc_ box was cleared are collected and
        // passed to the activity. Planning plant and main work plant are added alongside planner
        // group and main work center so each pair travels together.
        if (isInstall) {
        	Set<String> fieldKeys = new LinkedHashSet<String>();
        	for (String fieldKey : idLookup.getFieldKeys()) {
            	if (fieldKey.startsWith(IsFromInsLoc_)&&!TypeConvertor.toBoolean(childBill.getValue(fieldKey))) {
            		String colKey = fieldKey.replace(IsFromInsLoc_, "");
            		fieldKeys.add(colKey);
            		if(colKey.equals("PlannerGroupID")){
            			fieldKeys.add("PlanningPlantID");
            		}
            		if(colKey.equals("MainWorkCenterID")){
            			fieldKeys.add("MainWorkPlantID");
            		}
            	}
			}
        	EquipmentInstallDismantlingFormula.execInstallOrDismantleActivity(root.document, functionalLocSOID, facilitySOID, true, fieldKeys);
        } else {
        	// On dismantle, the activity runs with zero SOIDs and no column set. Then each ticked
        	// column is copied onto the equipment header from the old superior: from the equipment
        	// when facilitySOID is positive, otherwise from the functional location.
        	EquipmentInstallDismantlingFormula.execInstallOrDismantleActivity(root.document, Long.valueOf(0), Long.valueOf(0), true, null);
        	EMM_SNNumberHead eps = root.emm_sNNumberHead();
        	for (String fieldKey : idLookup.getFieldKeys()) {
            	if (fieldKey.startsWith(IsFromInsLoc_)&&TypeConvertor.toBoolean(childBill.getValue(fieldKey))) {
            		String colKey = fieldKey.replace(IsFromInsLoc_, "");
            		if (facilitySOID > 0) {
                        EMM_SNNumberHead pfs = EMM_SNNumberHead.load(_context, facilitySOID);
                        eps.valueByColumnName(colKey, pfs.valueByColumnName(colKey));
                		if(colKey.equals("PlannerGroupID")){
                			eps.valueByColumnName("PlanningPlantID", pfs.valueByColumnName("PlanningPlantID"));
                		}
                		if(colKey.equals("MainWorkCenterID")){
                			eps.valueByColumnName("MainWorkPlantID", pfs.valueByColumnName("MainWorkPlantID"));
                		}
                    } else {
                        EPM_FunctionalLocation efl = EPM_FunctionalLocation.load(_context, functionalLocSOID);
                        eps.valueByColumnName(colKey, efl.valueByColumnName(colKey));
                		if(colKey.equals("PlannerGroupID")){
                			eps.valueByColumnName("PlanningPlantID", efl.valueByColumnName("PlanningPlantID"));
                		}
                		if(colKey.equals("MainWorkCenterID")){
                			eps.valueByColumnName("MainWorkPlantID", efl.valueByColumnName("MainWorkPlantID"));
                		}
					}
            	}
			}
        }
        // Position and install/delete date and time come from the JSON parameter and are written
        // in both the install and dismantle cases.
        root.setStructure_Position(doc.getPosition());
        root.setStructure_InstallOrDeleteDate(doc.getInstallOrDeleteDate());
        root.setStructure_InstallOrDeleteTime(doc.getInstallOrDeleteTime());
    }

	/**
	 * Does nothing unless an EPM_TerminationTechObjects row references this document's OID. When
	 * inheritance changes the header row, IsInheritance is set and a message is pushed. When
	 * nothing changes, the termination rows are deleted.
	 */
	public void doDataTransferOnEdit() throws Throwable{
        RichDocument root = this.getDocument();
		Long oid = root.getOID();
		EPM_TerminationTechObjects eps = EPM_TerminationTechObjects.loader(_context).DynTechObjectID(oid).loadFirst();
		if(eps==null){
			return;
		}
        String formKey = IDLookup.getSourceKey(root.getMetaForm());
        if (formKey.equals("PM_Equipment")) {
            // 判断当前是设备
            PM_Equipment bill = PM_Equipment.parseDocument(root);
            Long supFacilitySOID = bill.getStructure_SupEquipmentSOID();
            Long supFuncLocSOID = bill.getStructure_FunctionalLocationSOID();
            // For equipment, a superior equipment takes precedence over a functional location.
            // With neither set, nothing is inherited and the termination record stays.
            if(supFacilitySOID>0){
                // 存在上级设备
                EMM_SNNumberHead pfsh = EMM_SNNumberHead.load(this._context, supFacilitySOID);
                EquipmentInheritance.inheritValFromEquip(_context, bill.emm_sNNumberHead(), pfsh);
                if(bill.emm_sNNumberHead().isUpdated()){
                    // 若有继承数据
                    bill.setIsInheritance(1);
                    MessageFacade.push("IS024");
                }else{
                	directDeleteTerminalObjectRecord();
                }
            }else if (supFuncLocSOID>0){
                EPM_FunctionalLocation epfl = EPM_FunctionalLocation.load(_context, supFuncLocSOID);
                EquipmentInheritance.inheritValFromFunc(_context, bill.emm_sNNumberHead(), epfl);
                if(bill.emm_sNNumberHead().isUpdated()){
                    // 若有继承数据
                    bill.setIsInheritance(1);
                    MessageFacade.push("IS025");
                }else{
                	directDeleteTerminalObjectRecord();
                }
            }
        }else if(formKey.equals("PM_FunctionalLocation")){
            PM_FunctionalLocation bill = PM_FunctionalLocation.parseDocument(root);
            Long supFuncLocSOID = bill.getSupFunctionalLocationSOID();
            Long refLocSOID = bill.getReferenceLocationSOID();
            // A functional location can inherit from both its superior and its reference location.
            // The reference location is applied second, so for a column both can supply, its value
            // is written last.
            if (supFuncLocSOID > 0) {
                EPM_FunctionalLocation pfl = EPM_FunctionalLocation.load(this._context, supFuncLocSOID);
                FunctionalLocationInheritance.inheritValFromFuncLoc(_context, bill.epm_functionalLocation(), pfl);
            }
            if (refLocSOID > 0) {
            	EPM_ReferenceLocation prl = EPM_ReferenceLocation.load(this._context, refLocSOID);
                FunctionalLocationInheritance.inheritValFromRefLoc(_context, bill.epm_functionalLocation(), prl);
            }
            if (bill.epm_functionalLocation().isUpdated()) {
                // 若有继承数据
                bill.setIsInheritance(1);
                // The message depends on which sources exist: both, superior only, or reference
                // only. A functional location with neither source skips the inheritance calls, so
                // only other header changes can keep its termination record.
                if (supFuncLocSOID > 0&&refLocSOID>0) {
                    MessageFacade.push("IL316");
                }else if(supFuncLocSOID>0){
                	MessageFacade.push("IL317");
                }else if(refLocSOID>0){
                	MessageFacade.push("IL318");
                }
            }else{
            	directDeleteTerminalObjectRecord();
            }
        }else if(formKey.equals("PM_ReferenceLocation")){
            PM_ReferenceLocation bill = PM_ReferenceLocation.parseDocument(root);
            Long supRefLocSOID = bill.getSupReferenceLocationSOID();
            // A reference location without a superior reference location is left untouched, and
            // its termination record stays.
            if(supRefLocSOID>0){
                // 存在上级参照位置
                EPM_ReferenceLocation prl = EPM_ReferenceLocation.load(this._context, supRefLocSOID);
                ReferenceLocationInheritance.inheritValFromRefLoc(_context, bill.epm_referenceLocation(), prl);
                if(bill.epm_referenceLocation().isUpdated()){
                    // 若有继承数据
                    bill.setIsInheritance(1);
                    MessageFacade.push("IL317");
                }else{
                	directDeleteTerminalObjectRecord();
                }
            }
        }
    }
	
	/**
	 * Acts only while IsInheritance is true: it clears the flag and then deletes the rows.
	 * Otherwise it does nothing.
	 */
	public void deleteTerminalObjectRecord() throws Throwable {
		if(TypeConvertor.toBoolean(getDocument().getHeadFieldValue("IsInheritance"))){
			getDocument().setHeadFieldValue("IsInheritance", 0);	
			directDeleteTerminalObjectRecord();
		}
    }
    
    /**
     * Deletes every termination row keyed by the current document's OID, with no check.
     */
    public void directDeleteTerminalObjectRecord() throws Throwable {
    	EPM_TerminationTechObjects.loader(_context).DynTechObjectID(getDocument().getOID()).delete();
    }

    /**
     * The install-allowed and single-installation fields share one dialog and one indicator. Every
     * other field gets the generic per-field dialog, after a check that the column is inheritable
     * for this form.
     */
    public void buildChangeDataOriginDialog(String fieldkey) throws Throwable{
        RichDocument root = this.getDocument();
        String sourceKey = IDLookup.getSourceKey(root.getMetaForm());
        if (fieldkey.equals("IsEquipmentInstallAllowed") || fieldkey.equals("IsSingleInstallation")) {
        	// Reference locations are rejected through MessageFacade.throwException before the
        	// functional-location parsing below.
        	if(sourceKey.equals("PM_ReferenceLocation")){
                MessageFacade.throwException("I0015");
            }
            PM_ChangeDataOrigin4InstallLimit childBill = this.newBillEntity(PM_ChangeDataOrigin4InstallLimit.class);
            PM_FunctionalLocation epfl = PM_FunctionalLocation.parseDocument(root);
            childBill.setIsSelfAllowedInstall(epfl.getIsEquipmentInstallAllowed());
            childBill.setIsSelfSingleInstall(epfl.getIsSingleInstallation());
            // The dialog's Self option is preset from the install-allowed indicator only;
            // changeDataOrigin then writes both installation indicators together.
            childBill.setIsSelf_GroupHead(epfl.getOrig4IsEquipmentInstallAllowed());
            Long refLocOID = epfl.getReferenceLocationSOID();
            // Reference values are filled only when a reference location is assigned; otherwise
            // the reference fields keep the new entity's defaults.
            if(refLocOID>0){
	            childBill.setRefObjectID(refLocOID);
	            // 存在参照位置
	            EPM_ReferenceLocation eprl = EPM_ReferenceLocation.load(this._context, refLocOID);
	            childBill.setIsRefAllowedInstall(eprl.getIsEquipmentInstallAllowed());
	            childBill.setIsRefSingleInstall(eprl.getIsSingleInstallation());
            }
            childBill.document.setForm_OperationState(root.getForm_OperationState());
    		PMCommonUtils.newFormShow(root, childBill.document, "modal");
        }else{
            // 构建变更数据来源的对象
            IDLookup idLookup = IDLookup.getIDLookup(this.getDocument().getMetaForm());
            // Functional locations accept columns from either inheritance map and reference
            // locations only from their own map. Other source keys, such as equipment, pass
            // without a check here.
            String colKey = idLookup.getColumnKeyByFieldKey(fieldkey);
            if(sourceKey.equals("PM_FunctionalLocation")){
                // 判断是否能从参照位置或上级功能位置继承数据
                if(!FunctionalLocationInheritance.funcInheritFuncColKeys.containsKey(colKey)
                        &&!FunctionalLocationInheritance.funcInheritRefColKeys.containsKey(colKey)){
                    MessageFacade.throwException("I0015");
                }
            }else if(sourceKey.equals("PM_ReferenceLocation")){
                // 判断上级参照位置是否能提供相应数据向下级参照位置继承
                if(!ReferenceLocationInheritance.refInheritRefColKeys.containsKey(colKey)){
                    MessageFacade.throwException("I0015");
                }
            }
            // 命中继承数据，构建继承数据选项的窗口
            PM_ChangeDataOrigin childBill = this.newBillEntity(PM_ChangeDataOrigin.class);
            String fieldCaption = idLookup.getFieldCaption(fieldkey);
            childBill.setIDLabel(ERPStringUtil.formatMessage(getEnv(), fieldCaption));
            childBill.setFocusFieldKey(fieldkey);
            // A non-null item key means the field holds an ID; null means it holds plain text.
            // This decides between the ID and Text setters here, and changeDataOrigin makes the
            // same choice from IDItemKey.
            String idKey = idLookup.getItemKeyByFieldKey(fieldkey);
            // The Orig4 key is resolved from the column key to the document's field key, and its
            // current code becomes the dialog's preselected option.
            String fieldKey = "Orig4"+colKey;
            fieldKey = TechnicalObjectDataTransfer.getFieldKeyByColKey(this.getDocument(), fieldKey);
            Object value = root.getHeadFieldValue(fieldKey);
            childBill.setIsSelf_GroupHead(TypeConvertor.toString(value));
            if (sourceKey.equals("PM_FunctionalLocation")) {
                // 功能位置
            	PM_FunctionalLocation pfl = PM_FunctionalLocation.parseDocument(root);
            	EPM_ReferenceLocation prl = null;
            	EPM_FunctionalLocation ppfl = null;
                childBill.setIDItemKey(idKey);
                if(idKey!=null){
                	childBill.setSelfID(TypeConvertor.toLong(pfl.getValue(fieldkey)));
                }else{
                	childBill.setSelfText(TypeConvertor.toString(pfl.getValue(fieldkey)));
                }
                // The superior option is filled only when a superior exists and the column can
                // come from a functional location; the reference option follows the same rule.
                // ppfl and prl stay null otherwise, which guards the dependent lookups below.
                if(pfl.getSupFunctionalLocationSOID()>0&&FunctionalLocationInheritance.funcInheritFuncColKeys.containsKey(colKey)){
                    childBill.setSupObjectID(pfl.getSupFunctionalLocationSOID());
                    ppfl = EPM_FunctionalLocation.load(_context, pfl.getSupFunctionalLocationSOID());
                    if(idKey!=null)
                    	childBill.setSuperiorID(TypeConvertor.toLong(ppfl.valueByColumnName(colKey)));
                    else
                    	childBill.setSuperiorText(TypeConvertor.toString(ppfl.valueByColumnName(colKey)));
                }
                if(pfl.getReferenceLocationSOID()>0&&FunctionalLocationInheritance.funcInheritRefColKeys.containsKey(colKey)){
                    childBill.setRefObjectID(pfl.getReferenceLocationSOID());
                    prl = EPM_ReferenceLocation.load(_context, pfl.getReferenceLocationSOID());
                    if(idKey!=null)
                    	childBill.setReferenceID(TypeConvertor.toLong(prl.valueByColumnName(colKey)));
                    else
                    	childBill.setReferenceText(TypeConvertor.toString(prl.valueByColumnName(colKey)));
                }
                // The associated column is always taken from funcInheritFuncColKeys, even for a
                // reference-only column. Dependent values are always read as IDs.
                String associatedColKey = FunctionalLocationInheritance.funcInheritFuncColKeys.get(colKey);
                if(!StringUtil.isBlankOrNull(associatedColKey)){
                    // 存在关联字段时，一并构建关联字段的数据来源
                    String orig4FieldKey = "Orig4"+associatedColKey;
                    String orig4ColKey = TechnicalObjectDataTransfer.getFieldKeyByColKey(this.getDocument(), orig4FieldKey);
                    String assoFieldKey = TechnicalObjectDataTransfer.getFieldKeyByColKey(this.getDocument(), associatedColKey);
                    Object assoValue = root.getHeadFieldValue(orig4ColKey);
                    childBill.setIsDependSelf_GroupHead(TypeConvertor.toString(assoValue));
                    setDependentFieldInfo(childBill, idLookup, assoFieldKey);
                    childBill.setDependSelfID(TypeConvertor.toLong(pfl.getValue(assoFieldKey)));
                    if(ppfl!=null&&FunctionalLocationInheritance.funcInheritFuncColKeys.containsKey(associatedColKey)){
                        childBill.setDependSuperiorID(TypeConvertor.toLong(ppfl.valueByColumnName(associatedColKey)));
                    }
                    if(prl!=null&&FunctionalLocationInheritance.funcInheritRefColKeys.containsKey(associatedColKey)){
                        childBill.setDependReferenceID(TypeConvertor.toLong(prl.valueByColumnName(associatedColKey)));
                    }
                }
            } else if (sourceKey.equals("PM_ReferenceLocation")) {
            	// Reference location values are always treated as IDs, and the only possible
            	// source besides Self is the superior reference location.
            	PM_ReferenceLocation prl = PM_ReferenceLocation.parseDocument(root);
            	childBill.setIDItemKey(idKey);
            	EPM_ReferenceLocation pprl = null;
                childBill.setSelfID(TypeConvertor.toLong(prl.getValue(fieldkey)));
			if (prl.getSupReferenceLocationSOID() > 0) {
				childBill.setSupObjectID(prl.getSupReferenceLocationSOID());
				pprl = EPM_ReferenceLocation.load(_context, prl.getSupReferenceLocationSOID());
				childBill.setSuperiorID(TypeConvertor.toLong(pprl.valueByColumnName(colKey)));
			}
			String associatedColKey = ReferenceLocationInheritance.refInheritRefColKeys.get(colKey);
			if (!StringUtil.isBlankOrNull(associatedColKey)) {
				// 存在关联字段时，一并构建关联字段的数据来源
				String orig4FieldKey = "Orig4" + associatedColKey;
				String orig4ColKey = TechnicalObjectDataTransfer.getFieldKeyByColKey(this.getDocument(), orig4FieldKey);
				String assoFieldKey = TechnicalObjectDataTransfer.getFieldKeyByColKey(this.getDocument(),
						associatedColKey);
				Object assoValue = root.getHeadFieldValue(orig4ColKey);
				childBill.setIsDependSelf_GroupHead(TypeConvertor.toString(assoValue));
				setDependentFieldInfo(childBill, idLookup, assoFieldKey);
				childBill.setDependSelfID(TypeConvertor.toLong(prl.getValue(assoFieldKey)));
				if (pprl != null) {
					childBill.setDependSuperiorID(TypeConvertor.toLong(pprl.valueByColumnName(associatedColKey)));
				}
			}
            }
            // For main work center, the dependent plant comes from the work center records for the
            // self, superior and reference IDs. This replaces any dependent data set above.
            if(colKey.equals("MainWorkCenterID")){
                setDependentFieldInfo(childBill, idLookup, TechnicalObjectDataTransfer.getFieldKeyByColKey(this.getDocument(), "MainWorkPlantID"));
            	childBill.setDependSelfID(getWorkCenterPlantID(childBill.getSelfID()));
            	childBill.setDependSuperiorID(getWorkCenterPlantID(childBill.getSuperiorID()));
            	childBill.setDependReferenceID(getWorkCenterPlantID(childBill.getReferenceID()));
            }
            childBill.document.setForm_OperationState(root.getForm_OperationState());
            PMCommonUtils.newFormShow(root, childBill.document, "modal");
        }
	}

	/**
	 * Returns 0 for a zero or negative work center ID without loading anything; otherwise it
	 * returns the plant of the loaded BK_WorkCenter.
	 */
	private Long getWorkCenterPlantID(Long faciLocSOID) throws Throwable {
		if(faciLocSOID<=0){
			return Long.valueOf(0);
		}else{
			return BK_WorkCenter.load(_context, faciLocSOID).getPlantID();
		}
	}

	/**
	 * Sets the dependent field's caption and item key on the dialog from the technical object's
	 * form lookup.
	 */
	private void setDependentFieldInfo(PM_ChangeDataOrigin childBill, IDLookup idLookup, String fieldKey)throws Throwable {
		String fieldCaption_ = idLookup.getFieldCaption(fieldKey);
		childBill.setDependIDLabel(ERPStringUtil.formatMessage(getEnv(), fieldCaption_));
		childBill.setDependIDItemKey(idLookup.getItemKeyByFieldKey(fieldKey));
	}

	/**
	 * The reference option is shown only when the parent is a functional location and the column
	 * is in the reference map; it is hidden for every other parent.
	 */
	public boolean refOptionIsVisible(String colKey) throws Throwable{
		RichDocument root = _context.getParentDocument();
		String sourceKey = IDLookup.getSourceKey(root.getMetaForm());
		if(sourceKey.equals("PM_FunctionalLocation")){
			return FunctionalLocationInheritance.funcInheritRefColKeys.containsKey(colKey);
		}else{
			return false;
		}
	}

	/**
	 * Functional locations are checked against their own map. Any other parent, equipment
	 * included, falls back to the reference location map.
	 */
	public boolean supOptionIsVisible(String colKey) throws Throwable{
		RichDocument root = _context.getParentDocument();
		String sourceKey = IDLookup.getSourceKey(root.getMetaForm());
		if(sourceKey.equals("PM_FunctionalLocation")){
			return FunctionalLocationInheritance.funcInheritFuncColKeys.containsKey(colKey);
		}else{
			return ReferenceLocationInheritance.refInheritRefColKeys.containsKey(colKey);
		}
    }

    public void changeDataOrigin()throws Throwable {
        RichDocument root = getDocument();
        String formKey = IDLookup.getSourceKey(root.getMetaForm());
        // The installation-limit dialog handles "D" and "R" only. Any other code, such as "H",
        // changes nothing on the parent.
        if(formKey.equals("PM_ChangeDataOrigin4InstallLimit")){
            PM_ChangeDataOrigin4InstallLimit childBill = PM_ChangeDataOrigin4InstallLimit.parseDocument(root);
            PM_FunctionalLocation rootBill = PM_FunctionalLocation.parseDocument(_context.getParentDocument());
            // "D" only resets both indicators and leaves the flag values as they are. "R" copies
            // the reference location's flags and marks both indicators.
            if (childBill.getIsSelf_GroupHead().equals("D")) {
                rootBill.setOrig4IsEquipmentInstallAllowed("D");
                rootBill.setOrig4IsSingleInstallation("D");
            }else if (childBill.getIsSelf_GroupHead().equals("R")) {
                rootBill.setIsEquipmentInstallAllowed(childBill.getIsRefAllowedInstall());
                rootBill.setIsSingleInstallation(childBill.getIsRefSingleInstall());
                rootBill.setOrig4IsEquipmentInstallAllowed("R");
                rootBill.setOrig4IsSingleInstallation("R");
            }
        }else{
            PM_ChangeDataOrigin bill = PM_ChangeDataOrigin.parseDocument(root);
            RichDocument parentBill = _context.getParentDocument();
            Object valueToBeChange = null;
            // The value is picked from the chosen option, text or ID depending on whether
            // IDItemKey is blank. An unrecognised code leaves it null.
            String getHead = bill.getIsSelf_GroupHead();
            if (bill.getIsSelf_GroupHead().equals("D")) {
            	if(StringUtil.isBlankOrNull(bill.getIDItemKey())){
            		valueToBeChange = bill.getSelfText();
            	}else{
            		valueToBeChange = bill.getSelfID();
            	}
            } else if (bill.getIsSelf_GroupHead().equals("H")) {
            	if(StringUtil.isBlankOrNull(bill.getIDItemKey())){
            		valueToBeChange = bill.getSuperiorText();
            	}else{
            		valueToBeChange = bill.getSuperiorID();
            	}
            } else if (bill.getIsSelf_GroupHead().equals("R")) {
            	if(StringUtil.isBlankOrNull(bill.getIDItemKey())){
            		valueToBeChange = bill.getReferenceText();
            	}else{
            		valueToBeChange = bill.getReferenceID();
            	}
            }
            String fieldKey = bill.getFocusFieldKey();
            // The indicator key here is built by putting "Orig4" in front of the stored focus
            // field key.
            fieldKey = "Orig4"+fieldKey;
            // If the chosen code equals the parent's current indicator, the parent is left
            // unchanged.
            if(getHead.equals(TypeConvertor.toString(parentBill.getHeadFieldValue(fieldKey)))){
            	return;// 视图标记数据没有改变，直接return
            }
            // substring(5) removes the five-character "Orig4" prefix, so "Orig4CostCenterID" gives
            // "CostCenterID". "D" is passed to setIndividualIndicator, which handles that case,
            // and no value is written here. For other codes, both the indicator and the value are
            // written through setValueNoChanged, and a main work center also rewrites its plant.
            if(getHead.equals("D")){
            	TechnicalObjectDataTransfer factory = new TechnicalObjectDataTransfer(parentBill.getContext());
            	factory.setIndividualIndicator(fieldKey.substring(5));
            }else{
                parentBill.setHeadFieldValue(fieldKey, getHead);
                parentBill.setValueNoChanged(fieldKey.substring(5), parentBill.getOID(), valueToBeChange);
                if(fieldKey.substring(5).equals("MainWorkCenterID")){
                	parentBill.setValueNoChanged("MainWorkPlantID", parentBill.getOID(), getWorkCenterPlantID(TypeConvertor.toLong(valueToBeChange)));
                }
            }
        }
    }
}
