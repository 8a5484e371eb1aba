/*
 * Shared helpers for inheriting header values among reference locations, functional locations and
 * equipment. The load methods find the subordinates of a set of parent OIDs, reload each one as a
 * full document with value-change handling turned off, and return null when the loader gives null.
 * inheritColVal copies one column from a superior to a subordinate, guided by an "Orig4" plus
 * column-name indicator. It overwrites only where that indicator equals the given origin value,
 * and it also handles columns whose dependency column moved. setIndividualIndicator and
 * getEffectCols mark an edited column, and every column depending on it through the inheritance
 * maps, as "D".
 */
package com.vellelia.erp.pm.datatransfer;

import com.vellelia.erp.billentity.EMM_SNNumberHead;
import com.vellelia.erp.billentity.EPM_FunctionalLocation;
import com.vellelia.erp.billentity.EPM_ReferenceLocation;
import com.vellelia.erp.billentity.PM_Equipment;
import com.vellelia.erp.billentity.PM_FunctionalLocation;
import com.vellelia.erp.billentity.PM_ReferenceLocation;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.pm.function.EquipmentFormula;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.VarUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 参考位置/功能位置/设备 值传递工具类
 */
public class TechnicalObjectDataTransfer extends EntityContextAction {

	public TechnicalObjectDataTransfer(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * 通过修改指定一组参考位置的上级参考位置，找出其下的子参考位置。
	 * 
	 * @param rlOids
	 * @return
	 * @throws Throwable
	 */
	public List<PM_ReferenceLocation> loadRefSubordinateByRefID(Long... rlOids) throws Throwable {
		// Children whose SupReferenceLocationSOID is any of rlOids. The entity list only supplies
		// OIDs, and each child is reloaded as a whole document.
		List<EPM_ReferenceLocation> refLocationSubordinate = EPM_ReferenceLocation.loader(_context)
				.SupReferenceLocationSOID(rlOids).loadList();

		if (refLocationSubordinate != null) {
			List<PM_ReferenceLocation> data = new ArrayList<>(refLocationSubordinate.size());
			for (EPM_ReferenceLocation ereflocation : refLocationSubordinate) {
				PM_ReferenceLocation document = PM_ReferenceLocation.load(_context, ereflocation.getOID());
				document.setNotRunValueChanged();
				data.add(document);
			}
			return data;
		}

		return null;
	}

	/**
	 * 通过修改指定一组参考位置的上级参考位置，找出其下的子功能位置。
	 * 
	 * @param rlOids
	 * @return
	 * @throws Throwable
	 */
	public List<PM_FunctionalLocation> loadFuncSubordinateByRefID(Long... rlOids) throws Throwable {
		List<EPM_FunctionalLocation> funcLocationSubordinate = EPM_FunctionalLocation.loader(_context)
				.ReferenceLocationSOID(rlOids).loadList();

		if (funcLocationSubordinate != null) {
			List<PM_FunctionalLocation> data = new ArrayList<>(funcLocationSubordinate.size());
			for (EPM_FunctionalLocation efuncLocation : funcLocationSubordinate) {
				PM_FunctionalLocation element = PM_FunctionalLocation.load(_context, efuncLocation.getOID());
				element.setNotRunValueChanged();
				data.add(element);
			}
			return data;
		}

		return null;
	}

	/**
	 * 通过修改指定一组功能位置的上级功能位置，找出其下的子功能位置。
	 * 
	 * @param funcOIDs
	 * @return
	 * @throws Throwable
	 */
	public List<PM_FunctionalLocation> loadFuncSubordinateByFuncID(Long... funcOIDs) throws Throwable {
		List<EPM_FunctionalLocation> funcLocationSubordinate = EPM_FunctionalLocation.loader(_context)
				.SupFunctionalLocationSOID(funcOIDs).loadList();

		if (funcLocationSubordinate != null) {
			List<PM_FunctionalLocation> data = new ArrayList<>(funcLocationSubordinate.size());
			for (EPM_FunctionalLocation efuncLocation : funcLocationSubordinate) {
				PM_FunctionalLocation element = PM_FunctionalLocation.load(_context, efuncLocation.getOID());
				element.setNotRunValueChanged();
				data.add(element);
			}
			return data;
		}

		return null;
	}

	/**
	 * 通过修改指定一组功能位置的上级功能位置，找出其下的子设备。
	 * 
	 * @param funcOIDs
	 * @return
	 * @throws Throwable
	 */
	public List<PM_Equipment> loadEquiSubordinateByFuncID(Long... funcOIDs) throws Throwable {
		// EquipmentSOID(0l) limits the result to equipment with no superior equipment, that is,
		// equipment hanging directly on the functional locations. It is ordered by
		// FunctionalLocatDocNo.
		List<EMM_SNNumberHead> funcLocationSubordinate = EMM_SNNumberHead.loader(_context)
				.FunctionalLocationSOID(funcOIDs).EquipmentSOID(0l).orderBy("FunctionalLocatDocNo").loadList();

		if (funcLocationSubordinate != null) {
			List<PM_Equipment> data = new ArrayList<>(funcLocationSubordinate.size());
			for (EMM_SNNumberHead sn : funcLocationSubordinate) {
				// The serial-number head's OID is used as the equipment document's OID.
				PM_Equipment element = PM_Equipment.load(_context, sn.getOID());
				element.setNotRunValueChanged();
				data.add(element);
			}
			return data;
		}
		return null;
	}

	/**
	 * Same query as loadEquiSubordinateByFuncID, but returns the header entities without loading
	 * documents.
	 */
	public List<EMM_SNNumberHead> loadEquiSubByFuncID(Long... funcOIDs) throws Throwable {
		return EMM_SNNumberHead.loader(_context).FunctionalLocationSOID(funcOIDs).EquipmentSOID(0l)
				.orderBy("FunctionalLocatDocNo").loadList();
	}

	/**
	 * 通过修改指定一组设备的上级设备，找出其下的子设备。
	 * 
	 * @param equiOIDs
	 * @return
	 * @throws Throwable
	 */
	public List<PM_Equipment> loadEquiSubordinateByEquiID(Long... equiOIDs) throws Throwable {
		// Equipment whose superior equipment is any of equiOIDs, ordered by EquipmentDocNo.
		List<EMM_SNNumberHead> funcLocationSubordinate = EMM_SNNumberHead.loader(_context).EquipmentSOID(equiOIDs)
				.orderBy("EquipmentDocNo").loadList();

		if (funcLocationSubordinate != null) {
			List<PM_Equipment> data = new ArrayList<>(funcLocationSubordinate.size());
			for (EMM_SNNumberHead sn : funcLocationSubordinate) {
				PM_Equipment element = PM_Equipment.load(_context, sn.getOID());
				element.setNotRunValueChanged();
				data.add(element);
			}
			return data;
		}

		return null;
	}

	/**
	 * 把上级的字段值传递到参考位置，或者从参考位置传递至功能位置，或从功能/参考位置传递至设备。
	 * 
	 * @param _context
	 * @param supRefLoc
	 * @param originIndicator
	 * @param colKey
	 * @param subRefLoc
	 * @param subOrigIndicatorColKey
	 * @param refLoc_HM
	 * @throws Throwable
	 */
	public static void inheritColVal(RichDocumentContext _context, AbstractTableEntity supRefLoc, String originIndicator,
			String colKey, AbstractTableEntity subRefLoc, String subOrigIndicatorColKey, AbstractTableEntity refLoc_HM)
			throws Throwable {
		// changed means the subordinate differs from the superior. hidden means the dependency
		// column on the subordinate differs from the snapshot refLoc_HM, so it was moved earlier
		// in this same pass.
		Object val_H = supRefLoc.valueByColumnName(colKey);

		boolean hidden = false;
		if (!StringUtil.isBlankOrNull(subOrigIndicatorColKey)) {
			Object origValue = subRefLoc.valueByColumnName(subOrigIndicatorColKey);
			Object oldValue_HM = refLoc_HM.valueByColumnName(subOrigIndicatorColKey);
			hidden = VarUtil.compare(origValue, oldValue_HM) != 0;
		}

		String origIndicatorColKey = "Orig4" + colKey;

		subRefLoc.getMetaData().getColumnInfo(origIndicatorColKey);
		// Each "Orig4" column is expected to hold a value, since equals is called on it directly
		// below.
		Object origIndicator = subRefLoc.valueByColumnName(origIndicatorColKey);
		
		Object val_D = subRefLoc.valueByColumnName(colKey);

		boolean changed = VarUtil.compare(val_D, val_H) != 0;

		if (changed || hidden) {
			// Only columns whose indicator matches originIndicator, such as "H", receive the
			// superior's value. A main work center also carries its plant along.
			if (origIndicator.equals(originIndicator)) {
				subRefLoc.valueByColumnName(colKey, val_H);

				// 主工作中心变化时同时传递其工厂
				if(colKey.equals("MainWorkCenterID")) {
					subRefLoc.valueByColumnName("MainWorkPlantID", supRefLoc.valueByColumnName("MainWorkPlantID"));
				}
			} else if (hidden) {
				if(colKey.equals("OrgCompanyCodeID")) {
					if(origIndicator.equals("D")) {
						if(!changed || (TypeConvertor.toLong(val_D) > 0 || TypeConvertor.toLong(val_H) <= 0)) {
							return;
						}
					}
					subRefLoc.valueByColumnName(colKey, val_H);
					subRefLoc.valueByColumnName(origIndicatorColKey, originIndicator);
				} else {
					// Other dependent columns are reset to their data type's converted null and
					// marked "D". For example, a local PlannerGroupID is cleared after
					// PlanningPlantID changes.
					Object val = RichDocument.convert(subRefLoc.getMetaData().getColumnInfo(colKey).getDataType(), null);
					subRefLoc.valueByColumnName(colKey, val);
					subRefLoc.valueByColumnName(origIndicatorColKey, "D");
				}
			}

		}
		// For equipment headers and functional locations, ControllingAreaID is recalculated from
		// the company code on every call, whether or not anything changed.
		if(subRefLoc.tableKey.equals("EMM_SNNumberHead")||
			subRefLoc.tableKey.equals("EPM_FunctionalLocation") ){
			if(colKey.equals("ControllingAreaID")) {
				setControllingAreaIDByCompanyCodeID(_context,subRefLoc);
			}
		}
	}

	/**
	 * 比较两个位置相同字段的值是否相同。
	 * 
	 * @param entity_H
	 * @param entity_D
	 * @param colKey
	 * @return
	 * @throws Throwable
	 */
	public static boolean valueIsChanged(AbstractTableEntity entity_H, AbstractTableEntity entity_D, String colKey)
			throws Throwable {
		Object val_H = entity_H.valueByColumnName(colKey);
		Object val_D = entity_D.valueByColumnName(colKey);

		return VarUtil.compare(val_H, val_D) != 0;
	}

	/**
	 * 把指定字段的数据来源标识由一个值替换为另一个值。
	 * 
	 * @param colKeys
	 * @param targetEntity
	 * @param oldIndicator
	 * @param newIndicator
	 * @throws Throwable
	 */
	public static void replaceDataOriginIndicator(Collection<String> colKeys, RichDocument targetEntity, String oldIndicator, String newIndicator)
			throws Throwable {

		// Only indicators exactly equal to oldIndicator are rewritten. The write goes to the head
		// row keyed by the document's OID, through setValueNoChanged.
		for (String colkey : colKeys) {
			String origIndicatorColkey = "Orig4" + colkey;
			Object origIndicator = targetEntity.getHeadFieldValue(origIndicatorColkey);
			if (origIndicator.equals(oldIndicator)) {
				targetEntity.setValueNoChanged(origIndicatorColkey, Long.valueOf(targetEntity.getOID()), newIndicator);
			}
		}
	}

	/**
	 * A Long of 0 or less, or a blank String, counts as empty. Any other type, including null,
	 * throws AssertionError.
	 */
	public static boolean isNull(Object obj) {
		boolean isNull = false;
		if (obj instanceof Long) {
			isNull = TypeConvertor.toLong(obj) <= 0;
		} else if (obj instanceof String) {
			isNull = StringUtil.isBlankOrNull(TypeConvertor.toString(obj));
		} else {
			throw new AssertionError();
		}

		return isNull;
	}

	/**
	 * 通过数据库列的key取表单meta的fieldkey。
	 * 
	 * @param target
	 * @param tablekey
	 * @param colkey
	 * @return
	 * @throws Throwable
	 */
	public static String getFieldKeyByColKey(RichDocument target, String tablekey, String colkey) throws Throwable {
		IDLookup indicator = IDLookup.getIDLookup(target.getMetaForm());
		// Takes the first form field bound to the column; get(0) throws if no field is bound.
		return (String) indicator.getFieldListKeyByTableColumnKey(tablekey, colkey).get(0);
	}
	//非比较值传递,根据更新BUKRS更新KOKRS
	public static void setControllingAreaIDByCompanyCodeID(RichDocumentContext _doc, AbstractTableEntity refLoc_HM)throws Throwable{
		// The controlling area is derived from the company code rather than compared with a
		// superior.
		Long orgCompanyCodeID = TypeConvertor.toLong(refLoc_HM.valueByColumnName("OrgCompanyCodeID"));
		Long controllingAreaID = new EquipmentFormula(_doc).getControllingAreaByCompanyID(orgCompanyCodeID);
		Long key_ControllingAreaID = TypeConvertor.toLong(refLoc_HM.valueByColumnName("ControllingAreaID"));
		
		Object companyCodeOrigIndicator = refLoc_HM.valueByColumnName("Orig4OrgCompanyCodeID");
		Object controllingAreaOrigIndicator = refLoc_HM.valueByColumnName("Orig4ControllingAreaID");
		// A positive derived area is written only if it differs. With no derived area, the area is
		// cleared to 0 only when the company code is also empty; otherwise the old area stays.
		if(controllingAreaID > 0) {
			if(!key_ControllingAreaID.equals(controllingAreaID)) {
				refLoc_HM.valueByColumnName("ControllingAreaID", controllingAreaID);
			}
		} else if (orgCompanyCodeID <= 0 && key_ControllingAreaID > 0) {
			refLoc_HM.valueByColumnName("ControllingAreaID", 0l);
		}
		// The controlling area's origin indicator always ends equal to the company code's.
		if(!controllingAreaOrigIndicator.equals(companyCodeOrigIndicator)) {
			controllingAreaOrigIndicator = companyCodeOrigIndicator;
			refLoc_HM.valueByColumnName("Orig4ControllingAreaID", controllingAreaOrigIndicator);
		}
	}

	/**
	 * The mapping tables are chosen by the form's source key. On a reference location, editing
	 * PlanningPlantID also marks PlannerGroupID as "D".
	 */
	public void setIndividualIndicator(String colKey) throws Throwable {

        String fl = IDLookup.getSourceKey(this.getDocument().getMetaForm());

		Set<String> effectCols = new HashSet<>();

        if (fl.equals("PM_ReferenceLocation")) {

            getEffectCols(ReferenceLocationInheritance.refInheritRefColKeys, colKey, effectCols);
        } else if (fl.equals("PM_FunctionalLocation")) {

			getEffectCols(FunctionalLocationInheritance.funcInheritRefColKeys, colKey, effectCols);
			getEffectCols(FunctionalLocationInheritance.funcInheritFuncColKeys, colKey, effectCols);
        } else if (fl.equals("PM_Equipment")) {
			getEffectCols(EquipmentInheritance.equipInheritFuncColKeys, colKey, effectCols);
			getEffectCols(EquipmentInheritance.equipInheritEquipColKeys, colKey, effectCols);
        }
		// The edited column itself is marked "D" on any form, even one matching none of the three
		// source keys.
		this.getDocument().setHeadFieldValue("Orig4" + colKey, "D");
        if (!effectCols.isEmpty()) {
			for (String effectCol : effectCols) {
				this.getDocument().setHeadFieldValue("Orig4" + effectCol, "D");
            }
			
		}
    }

	/**
	 * Collects, transitively, every key whose dependency is colKey, recursing on each match. The
	 * map must contain no dependency cycle, or the recursion never ends.
	 */
	public static void getEffectCols(Map<String, String> refInheritRefColKeys, String colKey, Set<String> effectCols) {
		for (Map.Entry<String, String> entry : refInheritRefColKeys.entrySet()) {
			String dependentColKey = entry.getValue();
			if (!StringUtil.isBlankOrNull(dependentColKey)) {
				if (dependentColKey.equals(colKey)) {
					String col = entry.getKey();
					effectCols.add(col);

					getEffectCols(refInheritRefColKeys, col, effectCols);
				}
			}
		}
    }

}
