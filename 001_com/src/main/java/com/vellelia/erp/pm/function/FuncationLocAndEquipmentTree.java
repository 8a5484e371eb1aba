package com.vellelia.erp.pm.function;

import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.EPM_EquipmentInstallDtl;
import com.vellelia.erp.billentity.EPM_FunctionLocationDoc;
import com.vellelia.erp.billentity.EPM_FunctionalLocation;
import com.vellelia.erp.billentity.EPP_MaterialBOMDtl;
import com.vellelia.erp.billentity.EPP_MaterialBOMHead;
import com.vellelia.erp.billentity.EPP_MaterialBOMPlantAllocate;
import com.vellelia.erp.billentity.MM_SNNumber;
import com.vellelia.erp.billentity.PM_Equipment;
import com.vellelia.erp.billentity.PM_FuncStructuralDisplay;
import com.vellelia.erp.billentity.PM_FunctionalLocation;
import com.vellelia.erp.billentity.PM_StructuralDisplay;
import com.vellelia.erp.billentity.PP_BOMUsage;
import com.vellelia.erp.billentity.PP_Routing;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.pp.masterdata.RoutingFormula;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.List;

/**
 * Builds flat tree rows in EPM_FunctionLocationDoc. In each row one of location, equipment or
 * material carries the ID and the others are 0, and Tree holds the level. Recursive calls share
 * their options and current level through context parameters.
 */
public class FuncationLocAndEquipmentTree extends EntityContextAction{
	
	//Parameter: FuncationLocation,Equipment
	
	public FuncationLocAndEquipmentTree(RichDocumentContext context) {
		super(context);
	}
	
	//Object to be Expanded FunctionLocation
	// Name-> ShowFuncationLocationTree(locationID)
	public void showFuncationLocationTree(Long locationID) throws Throwable { //locationID 对象
		if (locationID <= 0) {
			return;
		}
		EPM_FunctionLocationDoc epm_FunctionLocationDoc = PM_FuncStructuralDisplay.parseEntity(_context).newEPM_FunctionLocationDoc();
		epm_FunctionLocationDoc.setTree(String.valueOf(1));
		epm_FunctionLocationDoc.setFuncationLocationID(locationID);
		epm_FunctionLocationDoc.setEquipmentID(0L);
		epm_FunctionLocationDoc.setMaterialID(0L);
		
		showFunTree(locationID);
		
		// The table is flagged dirty so that the rows generated above are picked up by the form.
		this._context.getRichDocument().addDirtyTableFlag("EPM_FunctionLocationDoc");
	}

	//FunctionLocation structure expansion
	// Name: showFunTree(locationID)
	public void showFunTree(Long locationID) throws Throwable {//locationID 对象
		if (locationID <= 0) {
			return;
		}
		PM_FunctionalLocation pm_FunctionalLocation = PM_FunctionalLocation.load(_context, locationID);
		// deleted objects are skipped when they are not to be shown
		if (pm_FunctionalLocation.getStatusText().contains("DLFL") && TypeConvertor.toInteger(_context.getParas("delectedObjects"))==1) {
			return;
		}
		
		PM_FuncStructuralDisplay pm_FuncStructuralDisplay = PM_FuncStructuralDisplay.parseEntity(_context);
		int i = 0;
		if (_context.getParas("num") != null) {
			i =TypeConvertor.toInteger(_context.getParas("num"));
		}
		if (TypeConvertor.toInteger(_context.getParas("equipmentInstalled1"))!=1) {
			List<EPM_FunctionalLocation> epm_functionalLocationChildlist=EPM_FunctionalLocation.loader(_context).SupFunctionalLocationSOID(locationID).loadList();
			if (epm_functionalLocationChildlist == null || epm_functionalLocationChildlist.size() == 0) {
				this._context.setParas("num", i + 1);
				this._context.setParas("num1", i + 1);
			} else {
				for (EPM_FunctionalLocation epm_FunctionalLocation : epm_functionalLocationChildlist) {
					// A deleted child is skipped when deleted objects are hidden, and later
					// siblings in the list are still added.
					if (epm_FunctionalLocation.getStatusText().contains("DLFL") && TypeConvertor.toInteger(_context.getParas("delectedObjects"))==1) {
						this._context.setParas("num", i + 1);
						this._context.setParas("num1", i + 1);
						continue;
					}
					EPM_FunctionLocationDoc epm_FunctionLocationDoc = pm_FuncStructuralDisplay.newEPM_FunctionLocationDoc();
					// Levels are stored as strings and count from "1" for the root row, so a
					// direct child of a root opened with num unset is "2".
					epm_FunctionLocationDoc.setTree(String.valueOf(i + 2));
					epm_FunctionLocationDoc.setFuncationLocationID(epm_FunctionalLocation.getOID());
					epm_FunctionLocationDoc.setEquipmentID(0L);
					epm_FunctionLocationDoc.setMaterialID(0L);
					
					// num is raised before recursing, so grandchildren get level i+3. With num
					// unset, children are "2" and grandchildren "3".
					this._context.setParas("num", i + 1);
					showFunTree(epm_FunctionalLocation.getOID());
					// num1 is the base level read by showEquipTree and showMaterialTree for rows
					// added after this point.
					this._context.setParas("num1", i + 1);
				}
			}
		} else {
			this._context.setParas("num", i + 1);
			this._context.setParas("num1", i + 1);
		}

		// equipment
		if (TypeConvertor.toInteger(_context.getParas("equipmentInstalled"))!=1||(TypeConvertor.toInteger(_context.getParas("equipmentInstalled"))==1 && TypeConvertor.toLong(_context.getParas("equipmentInstalled1")).equals(locationID))) {
			// funcID 1 tells showEquipTree that it was called with a location ID. It then skips
			// the equipment deletion check and looks up the BOM as type 2, location first.
			_context.setParas("funcID", 1);			
			
			// When an equipment root was raised to its location, equipment is shown only under the
			// location that holds that equipment. Returning here also skips the location BOM
			// below.
			if(TypeConvertor.toInteger(_context.getParas("FunctionalLocationHierarchy"))==1&& !PM_Equipment.load(_context, TypeConvertor.toLong(_context.getParas("EquipmentID"))).getFunctionalLocationID().equals(locationID)) {
				return;
			}
			showEquipTree(locationID);
		}
		// bom, This does not refer to one of the equiptmentTree
		if (TypeConvertor.toInteger(_context.getParas("bomExplosion"))!=1&& !TypeConvertor.toLong(_context.getParas("bomExplosion1")).equals(locationID)) {
			showMaterialTree(locationID, 2);
		}
	}
	// Object to be Expanded –Equipment
	// Name:showEquipmentTree(equiptID)
	public void showEquipmentTree(Long equiptID) throws Throwable {//*equiptID Object*/
		if (equiptID <= 0) {
			return;
		}
		EPM_FunctionLocationDoc epm_FunctionLocationDoc = PM_FuncStructuralDisplay.parseEntity(_context).newEPM_FunctionLocationDoc();
		epm_FunctionLocationDoc.setTree(String.valueOf(1));
		epm_FunctionLocationDoc.setFuncationLocationID(0L);
		epm_FunctionLocationDoc.setEquipmentID(equiptID);
		epm_FunctionLocationDoc.setMaterialID(0L);

		// Equipment roots start at level 1, so installed equipment and BOM items are "2".
		_context.setParas("num1", 1);
		showEquipTree(equiptID);
		this.getDocument().addDirtyTableFlag("EPM_FunctionLocationDoc");
	}
	// equipment expansion
	// name:showEquipTree(equiptID)
	public void showEquipTree(Long equiptID) throws Throwable {//equiptID /*Object*/
		if (equiptID <= 0) {
			return;
		}
		if (TypeConvertor.toInteger(_context.getParas("funcID"))!=1 
				&& PM_Equipment.load(_context, equiptID).getEquipSNStatus().contains("DLFL")
				&& TypeConvertor.toInteger(_context.getParas("delectedObjects"))==1) {
			return;
		}
		
		PM_FuncStructuralDisplay pm_FuncStructuralDisplay = PM_FuncStructuralDisplay.parseEntity(_context);
		int i = TypeConvertor.toInteger(_context.getParas("num1"));
		List<EPM_EquipmentInstallDtl> epm_EquipmentInstallDtls = EPM_EquipmentInstallDtl.loader(_context).SOID(equiptID).loadList();
		if (epm_EquipmentInstallDtls != null && epm_EquipmentInstallDtls.size() > 0) {
			for (EPM_EquipmentInstallDtl epm_EquipmentInstallDtl : epm_EquipmentInstallDtls) {
				if (PM_Equipment.load(_context, epm_EquipmentInstallDtl.getChildEquipmentID()).getEquipSNStatus().contains("DLFL")
						&& TypeConvertor.toInteger(_context.getParas("delectedObjects"))==1) {
					continue;
				}
				EPM_FunctionLocationDoc epm_FunctionLocationDoc = pm_FuncStructuralDisplay.newEPM_FunctionLocationDoc();
				epm_FunctionLocationDoc.setTree(String.valueOf(i + 1));
				epm_FunctionLocationDoc.setFuncationLocationID(0L);
				epm_FunctionLocationDoc.setEquipmentID(epm_EquipmentInstallDtl.getChildEquipmentID());
				epm_FunctionLocationDoc.setMaterialID(0L);
			
				// Equipment layer expansion
				if (TypeConvertor.toInteger(_context.getParas("equipmentHierarchy"))!=1&&TypeConvertor.toInteger(_context.getParas("FunctionalLocationHierarchy"))!=1) {
					// num1 must be set before recursing, because the child reads it as its own
					// base level.
					_context.setParas("num1", i + 1);
					showEquipTree(epm_EquipmentInstallDtl.getChildEquipmentID());
				}
			}
		}
		// equiptTree
		if (TypeConvertor.toInteger(_context.getParas("bomExplosion")) !=1) {// determine whether to expand BOM
			// BOM rows sit one level below this node, the same level as its installed child
			// equipment. Example: i=2 gives child equipment and BOM items at "3".
			_context.setParas("num1", i);
			if (TypeConvertor.toInteger(_context.getParas("funcID"))!=1) {
				showMaterialTree(equiptID, 3);
			} else {
				showMaterialTree(equiptID, 2);
			}
			// Recorded so showFunTree does not expand a BOM again for the same ID.
			_context.setParas("bomExplosion1", equiptID);
		}
	}
	// material structure (structTree)
	// name:showMaterialTree(bizID,checkBizType)
	public void showMaterialTree(Long bizID,int checkBizType) throws Throwable {//* MaterialID*/ bizID equipmentID, functionLocationID  Object
		if (bizID <= 0) {
			return;
		}
		
		PM_FuncStructuralDisplay pm_FuncStructuralDisplay = PM_FuncStructuralDisplay.parseEntity(_context);
		int i = TypeConvertor.toInteger(_context.getParas("num1"));
		Long fromDate = TypeConvertor.toLong(_context.getParas("ValidFrom"));// view+validfrom
		
		EPP_MaterialBOMHead epp_MaterialBOMHead = null;
		//Determine whether to expand BOM (already available on the document), if you want to expand the function locaiton, but there is no supplier in line with the view, no expansion
		if (checkBizType == 1) {// material
			epp_MaterialBOMHead = EPP_MaterialBOMHead.loader(_context).MaterialID(bizID).load();
			if (epp_MaterialBOMHead == null) {
				return;
			}
		} else if (checkBizType ==2) {// FunctionLocaiton may be FunctionLocaiton or Equiment
			epp_MaterialBOMHead = EPP_MaterialBOMHead.loader(_context).FunctionalLocationID(bizID).load();
			if (epp_MaterialBOMHead == null) {
				epp_MaterialBOMHead = EPP_MaterialBOMHead.loader(_context).EquipmentID(bizID).load();
				if (epp_MaterialBOMHead == null) {
					return;
				}
			}
		}else if(checkBizType ==3) {//Equip is only possible to equipment
			epp_MaterialBOMHead = EPP_MaterialBOMHead.loader(_context).EquipmentID(bizID).load();
			if (epp_MaterialBOMHead == null) {
				return;
			} 
		}	
		
		Long epp_MaterialBOMHeadOID = epp_MaterialBOMHead.getOID();
		EPP_MaterialBOMPlantAllocate epp_MaterialBOMPlantAllocate = EPP_MaterialBOMPlantAllocate.loader(_context).SOID(epp_MaterialBOMHeadOID).loadFirst();
		// The plant of the first plant allocation decides the view. Location or serial-number
		// objects in another maintenance plant get no BOM rows.
		Long eppPlantAllocatePlantId = epp_MaterialBOMPlantAllocate.getPlantID();
		//Filter out data on non-current views
		PM_FunctionalLocation pm_FunctionalLocation = PM_FunctionalLocation.loader(_context).BillID(bizID).load();
		if (pm_FunctionalLocation != null && !pm_FunctionalLocation.getMaintPlantID().equals(eppPlantAllocatePlantId)) {
			return;
		}
		//Filter out data on non-current views
		MM_SNNumber mm_SNNumber = MM_SNNumber.loader(_context).BillID(bizID).load();
		if (mm_SNNumber != null && !mm_SNNumber.getMaintPlantID().equals(eppPlantAllocatePlantId)) {
			return;
		}
		//Materials are only expanded with a BOM usage relevant to plant maintenance
		BK_Material bk_Material = BK_Material.loader(_context).OID(bizID).load();
		if (bk_Material != null) {
			PP_BOMUsage pp_BOMUsageLoad = PP_BOMUsage.load(_context, epp_MaterialBOMHead.getBOMUsageID());
			if (pp_BOMUsageLoad.getPlantMaintenance()==0) {
				return;
			}
		}
		// bom sub-part
		List<EPP_MaterialBOMDtl> epp_MaterialBOMDtls = EPP_MaterialBOMDtl.loader(_context).SOID(epp_MaterialBOMHeadOID).ValidBeginDate("<=", fromDate).ValidEndDate(">=", fromDate).loadList();
		if(epp_MaterialBOMDtls == null || epp_MaterialBOMDtls.size() ==0) {
			return;
		}
		for (EPP_MaterialBOMDtl epp_MaterialBOMDtl : epp_MaterialBOMDtls) {
			EPM_FunctionLocationDoc epm_FunctionLocationDoc = pm_FuncStructuralDisplay.newEPM_FunctionLocationDoc();
			epm_FunctionLocationDoc.setTree(String.valueOf(i + 1));
			epm_FunctionLocationDoc.setFuncationLocationID(0L);// location ID equiptID
			epm_FunctionLocationDoc.setEquipmentID(0L);
			epm_FunctionLocationDoc.setMaterialID(epp_MaterialBOMDtl.getSubMaterialID());
			epm_FunctionLocationDoc.setBOMBillID(epp_MaterialBOMDtl.getSOID());
			epm_FunctionLocationDoc.setBOMBillDtlID(epp_MaterialBOMDtl.getOID());
			if (TypeConvertor.toInteger(_context.getParas("bomExplosion"))!=1) {
				_context.setParas("num1", i + 1);
				// Sub-materials recurse as type 1, so the nesting stops at materials without a BOM
				// head.
				showMaterialTree(epp_MaterialBOMDtl.getSubMaterialID(), 1);
			}
		}
	}
	
//Displays the expansion of the document
// Name: showStructuralTree(billID)
	@FunctionGetValueScope(value = {FunctionGetValueScopeType.Document,FunctionGetValueScopeType.ParentDocument})
	public void showStructuralTree(Long billID) throws Throwable {//billID self var
		if (billID <= 0) {
			return;
		}
		
		PM_FuncStructuralDisplay pm_FuncStructuralDisplay = PM_FuncStructuralDisplay.parseEntity(_context);// current
		PM_StructuralDisplay pm_StructuralDisplay = PM_StructuralDisplay.parseDocument(_context.getParentDocument());//parent
		Long validFromDate = pm_StructuralDisplay.getValidFromDate();//structure view, effective from
		int levelsAbove = pm_StructuralDisplay.getLevelsAbove();//level
		int isLocationHierarchy = pm_StructuralDisplay.getIsLocationHierarchy();//whether to include the inferior list of functional location 1 -> include, 0 -> do not include
		int isEquipmentInstalled = pm_StructuralDisplay.getIsEquipmentInstalled();//whether to include the hierarchy of installed equipment
		int isEquipmentHierarchy = pm_StructuralDisplay.getIsEquipmentHierarchy();//does the structure contain a subordinate list of equipment
		int isExpandConstrchnType = pm_StructuralDisplay.getIsExpandConstrchnType();//whether component types will expand
		int isBOMExplosion  = pm_StructuralDisplay.getIsBOMExplosion();//Extend BOM
		int isDelectedObjects = pm_StructuralDisplay.getIsDelectedObjects();//Deleted Objects
		
		// These context parameters are the only way options reach the recursive methods. Flags are
		// set only to 1 here and are never cleared by this method.
		_context.setParas("ValidFrom", validFromDate);
		if(isDelectedObjects==0) {
			_context.setParas("delectedObjects", 1);
		}
		if (isExpandConstrchnType==0) {
			_context.setParas("expandConstrchnType", 1);
		}
		if (isBOMExplosion==0) {
			_context.setParas("bomExplosion", 1);
		}
		
		if (pm_StructuralDisplay.getBillKey().equals("FunctionalLocation")) {
			// Generates a structure map using FunctionLocation
			// location= EquipmentHierarchy+FunctionLocationHierarchy location
			if (isLocationHierarchy==0 && isEquipmentInstalled==0) {
				throw new Exception("\u65e0\u5b50\u7ed3\u6784\u53ef\u7528");//无子结构可用
			}
			// Installed equipment is shown without its own subordinate equipment, because
			// showEquipTree does not recurse while equipmentHierarchy is 1.
			if (isEquipmentHierarchy==0 && isEquipmentInstalled==1) {//equiptHierarchy
				_context.setParas("equipmentHierarchy", 1);
			}
			// Locations only: equipment is attached just where equipmentInstalled1 matches the
			// location ID.
			if (isEquipmentInstalled==0&&isLocationHierarchy==1) {
				_context.setParas("num1", 1);
				_context.setParas("equipmentInstalled", 1);
				// Locks the current node and its subordinates, and if a node is in this state, its parent node is unlocked
			}
			// equipmentInstalled1 equal to 1 makes showFunTree skip sub-locations and show only
			// the equipment and BOM of the root.
			if (isLocationHierarchy==0 && isEquipmentInstalled==1) {
				_context.setParas("equipmentInstalled1", 1);// Unlock the current node into a down level
			}
			// equipmentInstalled1 keeps the chosen location's ID before the climb below changes
			// billID.
			if (isLocationHierarchy==1&& isEquipmentInstalled==1 &&isEquipmentHierarchy==0) {
				_context.setParas("equipmentInstalled", 1);
				_context.setParas("equipmentInstalled1", billID);// Unlock the current node into a down level
			}
			
			pm_FuncStructuralDisplay.setFunctionID(pm_StructuralDisplay.getFunctionalLocationID());
			pm_FuncStructuralDisplay.setFromDate(validFromDate);
			pm_FuncStructuralDisplay.setBillKey(pm_StructuralDisplay.getBillKey());
			//Determine the upper-level
			if (levelsAbove>0) {
				// The root is moved up at most levelsAbove levels and stops at a top-level
				// location. Example: levelsAbove 2 with C under B under A roots the tree at A.
				for (int i = 1; i <= levelsAbove; i++) {
					if (isLocationHierarchy==0) {//Levels up, does not contain the hierarchy of functionLocation
						break;
					}
					Long supFunctionalLocationID = PM_FunctionalLocation.load(_context, billID).getSupFunctionalLocationID();
					if (supFunctionalLocationID <= 0) {
						break;
					}
					billID = supFunctionalLocationID;
				}
			}

			// location
			EPM_FunctionLocationDoc epm_FunctionLocationDoc = pm_FuncStructuralDisplay.newEPM_FunctionLocationDoc();
			epm_FunctionLocationDoc.setTree(String.valueOf(1));
			epm_FunctionLocationDoc.setFuncationLocationID(billID);
			epm_FunctionLocationDoc.setEquipmentID(0L);
			epm_FunctionLocationDoc.setMaterialID(0L);
			
			showFunTree(billID);
		} else if (pm_StructuralDisplay.getBillKey().equals("Equipment")) {// Generates a structural map using Equipment
			// loction below equip
			// location=EquipmentHierarchy+FunctionalLocationHierarchy
			if (isLocationHierarchy==0&&isEquipmentHierarchy==0) {
				throw new Exception("\u65e0\u5b50\u7ed3\u6784\u53ef\u7528");//无子结构可用
			}
			// location. Determine if the device belongs to location, and if so, all structures are displayed relative to location.
			PM_Equipment pm_Equipment_EquipmentID = PM_Equipment.load(_context, billID);
			// Only top-level equipment can be shown through its functional location.
			if (isLocationHierarchy==1&&isEquipmentHierarchy==0) {
				if (pm_Equipment_EquipmentID.getSupEquipmentID() > 0) { // non-top level
					throw new Exception("\u65e0\u5b50\u7ed3\u6784\u53ef\u7528");//无子结构可用
				}
				this._context.setParas("FunctionalLocationHierarchy", 1);
				this._context.setParas("EquipmentID", billID);
			}
			
			pm_FuncStructuralDisplay.setEquipID(pm_StructuralDisplay.getEquipmentID());
			pm_FuncStructuralDisplay.setFromDate(validFromDate);
			pm_FuncStructuralDisplay.setBillKey(pm_StructuralDisplay.getBillKey());

			if (levelsAbove > 0) {
				for (int i = 1; i <= levelsAbove; i++) {
					Long supEquipmentID = PM_Equipment.load(_context, billID).getSupEquipmentID();
					if(isLocationHierarchy ==1) {
						Long functionalLocationID = PM_Equipment.load(_context, billID).getFunctionalLocationID();// location
						// Equipment installed at a location without superior equipment continues
						// the climb on locations for the remaining levels. Example: levelsAbove 3
						// at i=1 climbs at most 2 locations, then the tree is rooted at that
						// location.
						if (functionalLocationID > 0&&supEquipmentID <= 0) {//A superior exists but no non-device level functionLoaction exists
							if (i<=levelsAbove) {
								for (int j = 1; j <= levelsAbove-i; j++) {
									Long supFunctionalLocationID = PM_FunctionalLocation.load(_context, functionalLocationID).getSupFunctionalLocationID();
									if (supFunctionalLocationID <= 0) {// this level has no superior pairs
										break;
									}
									functionalLocationID = supFunctionalLocationID;
								}		
							}
							
							showFuncationLocationTree(functionalLocationID);// different root
							return;
						} 
						if(supEquipmentID <= 0) {
							break;
						}
						billID =supEquipmentID;
					}else if(isEquipmentHierarchy ==1) {
						Long supEquipmentID1= PM_Equipment.load(_context, billID).getSupEquipmentID();
						if (supEquipmentID1 >0&& supEquipmentID <= 0) {//A superior exists but no non-device level functionLoaction exists
							if (i<=levelsAbove) {
								for (int j = 1; j <= levelsAbove-i; j++) {
									Long supEquipmentID2 = PM_Equipment.load(_context, supEquipmentID1).getSupEquipmentID();
									if (supEquipmentID2 <= 0) {// no superior of that level
										break;
									}
									supEquipmentID1 = supEquipmentID2;
								}		
							}
							
							showEquipmentTree(supEquipmentID1);// different root
							return;
						} 
						if(supEquipmentID <= 0) {
							break;
						}
						billID =supEquipmentID;
					} 
				}
			}
			PM_Equipment pm_Equipment = PM_Equipment.load(_context, billID);
			// Top-level equipment at a location is displayed from that location instead of from
			// itself.
			if (pm_Equipment.getFunctionalLocationID() > 0&&isLocationHierarchy==1&&isEquipmentHierarchy==0) {
				showFuncationLocationTree(pm_Equipment.getFunctionalLocationID());// different root
				return;
			}
			
			// equipmentTree
			EPM_FunctionLocationDoc epm_FunctionLocationDoc = pm_FuncStructuralDisplay.newEPM_FunctionLocationDoc();
			epm_FunctionLocationDoc.setTree(String.valueOf(1));
			epm_FunctionLocationDoc.setFuncationLocationID(0L);
			epm_FunctionLocationDoc.setEquipmentID(billID);
			epm_FunctionLocationDoc.setMaterialID(0L);
			_context.setParas("num1", 1);
			showEquipTree(billID);
		}
		
		this.getDocument().addDirtyTableFlag("EPM_FunctionLocationDoc");
	}
	// Displays the expansion (invoked by the plan-route element)
	// Name: showStructuralTree4Routing(bussinessID,byEquipment) is used for selection when planned element is used to cross products with product devices
	// Parameter: bussinessID belongs to equipmentID/or functionLocation, byEquipment: 1->Equipment by equipment
	// 0-> Functional location expands as location, based on this to see if recipes can be expanded (determine routing population)
	@FunctionGetValueScope(value = {FunctionGetValueScopeType.ParentDocument})
	public void showStructuralTree4Routing(Long bussinessID,boolean byEquipment) throws Throwable {
		if (bussinessID <= 0) {
			return;
		}
		
		// Note: currentDoc is placement, parentDoc is PP_Routing
		PM_FuncStructuralDisplay pm_FuncStructuralDisplay = PM_FuncStructuralDisplay.parseEntity(_context);// tree doc
		PP_Routing pp_Routing = PP_Routing.parseDocument(_context.getParentDocument());
		// The routing's valid-from date replaces the display form's date as the BOM validity date.
		Long fromDate = new RoutingFormula(this._context).getRouting_HeadDtlByDate(pp_Routing.epp_routing_HeadDtls(), 0L).getValidFromDate();
		this._context.setParas("ValidFrom", fromDate);// view+validfrom
		
		// The object must have installed equipment, otherwise the error is raised. This also
		// applies when expanding by location.
		List<EPM_EquipmentInstallDtl> epm_EquipmentInstallDtls = EPM_EquipmentInstallDtl.loader(_context).SOID(bussinessID).loadList();
		if(epm_EquipmentInstallDtls == null || epm_EquipmentInstallDtls.size() == 0) {
			throw new Exception("\u5bf9\u8c61  \u7ed3\u6784\u4e0d\u80fd\u5c55\u5f00");//对象  结构不能展开
		}
		
		if (!byEquipment) {// functionLocation
			pm_FuncStructuralDisplay.setFunctionID(pp_Routing.getFunctionalLocationID());
			pm_FuncStructuralDisplay.setFromDate(fromDate);
			pm_FuncStructuralDisplay.setBillKey("PP_Routing");
			
			EPM_FunctionLocationDoc epm_FunctionLocationDoc = pm_FuncStructuralDisplay.newEPM_FunctionLocationDoc();
			epm_FunctionLocationDoc.setTree(String.valueOf(1));
			epm_FunctionLocationDoc.setFuncationLocationID(bussinessID);
			epm_FunctionLocationDoc.setEquipmentID(0L);
			epm_FunctionLocationDoc.setMaterialID(0L);
			
			showFunTree(bussinessID);
		}else if (byEquipment) {
			pm_FuncStructuralDisplay.setEquipID(pp_Routing.getEquipmentID());
			pm_FuncStructuralDisplay.setFromDate(fromDate);
			pm_FuncStructuralDisplay.setBillKey("PP_Routing");
			//equipmentTree
			EPM_FunctionLocationDoc epm_FunctionLocationDoc = pm_FuncStructuralDisplay.newEPM_FunctionLocationDoc();
			epm_FunctionLocationDoc.setTree(String.valueOf(1));
			epm_FunctionLocationDoc.setFuncationLocationID(0L);
			epm_FunctionLocationDoc.setEquipmentID(bussinessID);
			epm_FunctionLocationDoc.setMaterialID(0L);
			
			_context.setParas("num1", 1);
			showEquipTree(bussinessID);
		}
		this.getDocument().addDirtyTableFlag("EPM_FunctionLocationDoc");
	}
	// Check whether the currently displayed structure is structured, add check and click normal mode before display
	@FunctionGetValueScope(value = {FunctionGetValueScopeType.Document})
	public void checkShowStructuralTree(Long billID) throws Throwable {
		// The same checks as showStructuralTree, run without setting any parameters. Both must be
		// kept in step.
		if (billID <= 0) {
			return;
		}
		
		PM_StructuralDisplay pm_StructuralDisplay = PM_StructuralDisplay.parseEntity(_context);
		int isLocationHierarchy = pm_StructuralDisplay.getIsLocationHierarchy();//whether to include the inferior list of functional location 1 -> include, 0 -> do not include
		int isEquipmentInstalled = pm_StructuralDisplay.getIsEquipmentInstalled();//whether to include the hierarchy of installed equipment
		int isEquipmentHierarchy = pm_StructuralDisplay.getIsEquipmentHierarchy();//does the structure contain a subordinate list of equipment

		if (pm_StructuralDisplay.getBillKey().equals("FunctionalLocation")) {// location
			if (isLocationHierarchy==0 && isEquipmentInstalled==0) {
				throw new Exception("\u65e0\u5b50\u7ed3\u6784\u53ef\u7528");//无子结构可用
			}
		}else if(pm_StructuralDisplay.getBillKey().equals("Equipment")) {// equipment
			if (isLocationHierarchy==0&&isEquipmentHierarchy==0) {
				throw new Exception("\u65e0\u5b50\u7ed3\u6784\u53ef\u7528");//无子结构可用
			}
			PM_Equipment pm_Equipment_EquipmentID = PM_Equipment.load(_context, billID);
			
			// determine if the equipment belongs to location, and if so, show the structure associated with the location
			if (isLocationHierarchy==1&&isEquipmentHierarchy==0) {
				if (pm_Equipment_EquipmentID.getSupEquipmentID() > 0) { // non-top level
					throw new Exception("\u65e0\u5b50\u7ed3\u6784\u53ef\u7528");//无子结构可用
				}
			}
		}
	}

}
