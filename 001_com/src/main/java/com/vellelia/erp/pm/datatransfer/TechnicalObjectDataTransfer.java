/*
 * Loads the technical-object hierarchy (reference locations, functional locations, equipment) by
 * the IDs of their superiors, and carries column values from an inheritance source down to a
 * subordinate object. Most load methods query header rows with an entity loader, then reload each
 * row's OID as a full bill entity and call setNotRunValueChanged on it before collecting it. The
 * static helpers work on paired "Orig4"+column origin-indicator columns. inheritColVal decides per
 * column whether the destination takes the source value, is blanked, or is left alone.
 * setIndividualIndicator marks a changed column, and every column linked to it through the
 * inheritance maps, with "D"; getEffectCols finds those linked columns recursively.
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

public class TechnicalObjectDataTransfer extends EntityContextAction {

	public TechnicalObjectDataTransfer(RichDocumentContext _context) {
		super(_context);
	}
	//参照位置的下级
	public List<PM_ReferenceLocation> loadRefSubordinateByRefID(Long... refID) throws Throwable {
		// Children are matched on SupReferenceLocationSOID against any of the given IDs.
		List<EPM_ReferenceLocation> refList = EPM_ReferenceLocation
				.loader(_context)
				.SupReferenceLocationSOID(refID)
				.loadList();
		if(refList!=null) {
			List<PM_ReferenceLocation> refSubList = new ArrayList<PM_ReferenceLocation>(refList.size());
			for(EPM_ReferenceLocation doc : refList) {
				// Each header row costs one more full bill load, so n rows mean n extra loads.
				PM_ReferenceLocation dest = PM_ReferenceLocation.load(_context, doc.getOID());
				dest.setNotRunValueChanged();
				refSubList.add(dest);
			}
			return refSubList;
		} 
		// Null is returned only when the loader itself returns null; an empty query gives an empty
		// list.
		return null;  
	}
	
	//功能位置的下级
	public List<PM_FunctionalLocation> loadFuncSubordinateByRefID(Long... refID) throws Throwable {
		// This filters on ReferenceLocationSOID, giving functional locations tied to the given
		// reference locations, whereas loadFuncSubordinateByFuncID filters on
		// SupFunctionalLocationSOID.
		List<EPM_FunctionalLocation> funcList = EPM_FunctionalLocation
				.loader(_context)
				.ReferenceLocationSOID(refID)
				.loadList();
		if(funcList!=null) {
			List<PM_FunctionalLocation> funcSubList = new ArrayList<PM_FunctionalLocation>(funcList.size());
			for(EPM_FunctionalLocation doc : funcList) {
				PM_FunctionalLocation dest = PM_FunctionalLocation.load(_context, doc.getOID());
				dest.setNotRunValueChanged();
				funcSubList.add(dest);
			}
			return funcSubList;
		} 
		return null;  
	}
	
	public List<PM_FunctionalLocation> loadFuncSubordinateByFuncID(Long... funcID) throws Throwable {
		List<EPM_FunctionalLocation> funcList = EPM_FunctionalLocation
				.loader(_context)
				.SupFunctionalLocationSOID(funcID)
				.loadList();
		if(funcList!=null) {
			List<PM_FunctionalLocation> funcSubList = new ArrayList<PM_FunctionalLocation>(funcList.size());
			for(EPM_FunctionalLocation doc : funcList) {
				PM_FunctionalLocation dest = PM_FunctionalLocation.load(_context, doc.getOID());
				dest.setNotRunValueChanged();
				funcSubList.add(dest);
			}
			return funcSubList;
		} 
		return null;  
	}
	
	//功能位置下方属的设备
	public List<PM_Equipment> loadEquiSubordinateByFuncID(Long... funcID) throws Throwable {
		// EquipmentSOID(0L) keeps only rows whose EquipmentSOID is 0, so equipment found by
		// loadEquiSubordinateByEquiID under another equipment is left out.
		List<EMM_SNNumberHead> equipList = EMM_SNNumberHead
				.loader(_context)
				.FunctionalLocationSOID(funcID)
				.EquipmentSOID(0L)
				.orderBy("FunctionalLocatDocNo")
				.loadList();
		if(equipList!=null) {
			List<PM_Equipment> equipSubList = new ArrayList<PM_Equipment>(equipList.size());
			for(EMM_SNNumberHead doc : equipList) {
				PM_Equipment dest = PM_Equipment.load(_context, doc.getOID());
				dest.setNotRunValueChanged();
				equipSubList.add(dest);
			}
			return equipSubList;
		} 
		return null;  
	}
	
	/*
	 * 功能位置下直属设备的表头数据
	 */
	public List<EMM_SNNumberHead> loadEquiSubByFuncID(Long... funcID) throws Throwable {
		// The same query as loadEquiSubordinateByFuncID, but the header rows are returned as
		// loaded, with no bill reload.
		return EMM_SNNumberHead
				.loader(_context)
				.FunctionalLocationSOID(funcID)
				.EquipmentSOID(0L)
				.orderBy("FunctionalLocatDocNo")
				.loadList();
	}

	public List<PM_Equipment> loadEquiSubordinateByEquiID(Long... equiID) throws Throwable {
		// Children of equipment are the rows whose EquipmentSOID matches, ordered by
		// EquipmentDocNo.
		List<EMM_SNNumberHead> equipList = EMM_SNNumberHead
				.loader(_context)
				.EquipmentSOID(equiID)
				.orderBy("EquipmentDocNo")
				.loadList();
		if(equipList!=null) {
			List<PM_Equipment> equipSubList = new ArrayList<PM_Equipment>(equipList.size());
			for(EMM_SNNumberHead doc : equipList) {
				PM_Equipment dest = PM_Equipment.load(_context, doc.getOID());
				dest.setNotRunValueChanged();
				equipSubList.add(dest);
			}
			return equipSubList;
		} 
		return null;  
	}
	/********************************************************************************************************
	 * 区域继承时，对每个字段及其来源是否需要进行处理的逻辑 
	 ********************************************************************************************************/
	public static void inheritColVal(RichDocumentContext _context, AbstractTableEntity valFromSrc, String originIndicatorOfValFromSrc,
			String colKey, AbstractTableEntity destObj, String baseColKey, AbstractTableEntity base) throws Throwable{
		Object valOfSrc = valFromSrc.valueByColumnName(colKey);

		boolean baseChanged = false;
		// With a blank baseColKey, baseChanged stays false and only a difference in the column
		// value itself triggers inheritance.
		if(!StringUtil.isBlankOrNull(baseColKey)) {
			/*
			 * 基于baseVal变动来确定本对象的值变动
			 */
			baseChanged = VarUtil.compare(destObj.valueByColumnName(baseColKey), base.valueByColumnName(baseColKey))!=0;
		}
		
		/*
		 * 读取字段对应的来源标示
		 */
		String oriColName = "Orig4"+colKey;
		destObj.getMetaData().getColumnInfo(oriColName);
		// The Orig4 value is dereferenced with equals below, so destObj must hold a non-null
		// origin indicator for this column.
		Object originIndicatorOfVal = destObj.valueByColumnName(oriColName);
		
		Object valOfDest = destObj.valueByColumnName(colKey);
		boolean valChanged = VarUtil.compare(valOfDest, valOfSrc)!=0;
		
		// When neither the value nor the base differs, the value and its origin are left
		// untouched.
		if(valChanged || baseChanged) {
			// A different origin means the destination no longer inherits this column, so only a
			// base change may act on it; a matching origin falls through to a plain copy.
			if(!originIndicatorOfVal.equals(originIndicatorOfValFromSrc)) {
				if(baseChanged) {
					//针对用来源标示的情况，需要延续来源基础的变动（该变动无从来源标示特征）而覆盖继承来源的值
					if(!colKey.equals("OrgCompanyCodeID")) {
									//例如如果基础被变动，字段表示由继承转为D，但字段是非公司代码，则当值为空即可
						destObj.valueByColumnName(colKey, RichDocument.convert(destObj.getMetaData().getColumnInfo(colKey).getDataType(),null));
						// For an ordinary column, a base change blanks the value to its type's
						// null conversion and marks it as D.
						destObj.valueByColumnName(oriColName, "D");
					}else {
						//但是如果公司代码被变动，而公司代码来源标示不是继承而转为了D，则字段值否继承，公司来源则为D，取决于公司变动逻辑调整来源标示的决定预期
						if(originIndicatorOfVal.equals("D")) {
							// Example: with origin D, a dest value of 0 and a source value of 5
							// make the condition false, so 5 and the source origin are taken. With
							// a dest value of 3 and a source value of 5, the dest value is kept.
							if(!valChanged || (TypeConvertor.toLong(valOfDest)>0L || !(TypeConvertor.toLong(valOfSrc)>0L))) {
								//如果来源变了，值没变；或者值变了，变了之后，本对象没值，继承来源有值，则继承来源对应的字段的值和来源；否则不动
							}else {
								destObj.valueByColumnName(colKey, valOfSrc);
								destObj.valueByColumnName(oriColName, originIndicatorOfValFromSrc);
							}
						}else{
							//公司代码来源为非手工，则值和来源都继承自来源
							destObj.valueByColumnName(colKey, valOfSrc);
							// When the company code's origin is not D, both the value and the
							// origin follow the source.
							destObj.valueByColumnName(oriColName, originIndicatorOfValFromSrc);
						}
					}
				}
			}else {
				destObj.valueByColumnName(colKey, valOfSrc);
				
				// The main work plant is copied together with the main work center, so the two
				// source values stay paired.
				if(colKey.equals("MainWorkCenterID"))
					destObj.valueByColumnName("MainWorkPlantID", valFromSrc.valueByColumnName("MainWorkPlantID"));
			}
		}
		// This runs whatever the branches above did, so the controlling area is re-derived from
		// the company code for equipment and functional location headers.
		if((destObj.tableKey.equals("EMM_SNNumberHead")) || (destObj.tableKey.equals("EPM_FunctionalLocation"))) {
			if(colKey.equals("ControllingAreaID")) {
				setControllingAreaIDByCompanyCodeID(_context, destObj);
			}
		}
	}
	
	/**
	 * 比较实体对象的某个字段值是否有变动，如变动则返回true，否则false
	 */
	public static boolean valueIsChanged(AbstractTableEntity srcObj, AbstractTableEntity baseObj, String colKey) throws Throwable{
		if(VarUtil.compare(srcObj.valueByColumnName(colKey), baseObj.valueByColumnName(colKey))!=0) {
			return true;
		}else {
			return false;
		}
	}
	
	/**
	 * For each column, the head field bound to its Orig4 column is rewritten from origin to
	 * toOrigin via setValueNoChanged; fields holding any other origin keep it.
	 */
	public static void replaceDataOriginIndicator(Collection<String> colKeys, RichDocument document, String origin, String toOrigin) throws Throwable {
		for(String colKey : colKeys) {
			String fieldKey = getFieldKeyByColKey(document, "Orig4"+colKey);
			if(document.getHeadFieldValue(fieldKey).equals(origin)) {
				document.setValueNoChanged(fieldKey, Long.valueOf(document.getOID()), toOrigin);
			}
		}
	}
	
	/**
	 * Only Long and String are accepted: a Long of 0 or less, or a blank String, counts as null.
	 * Any other type, including a null reference, throws AssertionError.
	 */
	public static boolean isNull(final Object obj) {
		boolean isNull = false;
		if(obj instanceof Long) {
			if(TypeConvertor.toLong(obj)<=0L) {
				isNull = true;
			}
		}else if(obj instanceof String) {
			if(StringUtil.isBlankOrNull(TypeConvertor.toString(obj))) {
				isNull = true;
			}
		}else {
			throw new AssertionError();
		}
		return isNull;
	}
	
	/*
	 * 根据表键和字段键获取字段键
	 */
	public static String getFieldKeyByColKey(RichDocument document, String tableKey, String colKey) throws Throwable {
		// Only the first field bound to the column is returned; if none is bound, get(0) throws.
		return IDLookup.getIDLookup(document.getMetaForm())
				.getFieldListKeyByTableColumnKey(tableKey, colKey).get(0);
	}
	public static String getFieldKeyByColKey(RichDocument document, String colKey) throws Throwable {
		IDLookup idLookup = IDLookup.getIDLookup(document.getMetaForm());
		// Same lookup as above, with the table fixed to the form's head table.
		return idLookup.getFieldListKeyByTableColumnKey(idLookup.getHeadTableKey(), colKey).get(0);
	}
	/*
	 * 根据公司代码设置控制范围
	 */
	public static void setControllingAreaIDByCompanyCodeID(RichDocumentContext _context, AbstractTableEntity entity) throws Throwable{
		Long cCodeId = TypeConvertor.toLong(entity.valueByColumnName("OrgCompanyCodeID"));
		// The controlling area is derived from the company code via EquipmentFormula.
		Long controllingID =  new EquipmentFormula(_context).getControllingAreaByCompanyID(cCodeId);
		
		Long controlID = TypeConvertor.toLong(entity.valueByColumnName("ControllingAreaID"));
		
		Object originCcodeId = entity.valueByColumnName("Orig4OrgCompanyCodeID");
		Object originControlId = entity.valueByColumnName("Orig4ControllingAreaID");

		// A derived area above 0 overwrites a differing current one. With none derived, the
		// current area is cleared only if the company code is also unset. A company code that
		// derives no area leaves the existing area in place.
		if(controllingID > 0) {
			if(!controlID.equals(controllingID)) {
				entity.valueByColumnName("ControllingAreaID", controllingID);
			}
		}else {
			if(cCodeId<=0L && controlID>0) {
				entity.valueByColumnName("ControllingAreaID", 0L);
			}
		}
		// The controlling area's origin is forced to match the company code's origin; both Orig4
		// values must be non-null.
		if(!originControlId.equals(originCcodeId)) {
			entity.valueByColumnName("Orig4ControllingAreaID", originCcodeId);
		}
	}
	/************************************************************************************************************** 
	 *变动某个字段值后，设置作为主体技术对象的字段值来源标示及受该变动而被转为D变色的从属技术对象字段的标示；
	 **************************************************************************************************************/
	@SuppressWarnings("unchecked")
	public void setIndividualIndicator(String colKey) throws Throwable {
		String sourceKey = "";
		// The form's source key picks which inheritance maps apply; an unrecognised key marks only
		// colKey itself.
		sourceKey = IDLookup.getSourceKey(this.getDocument().getMetaForm()); //当前操作需要处理的是哪种类型的技术对象
		
		Set<String> effected = new HashSet<String>();
		if(sourceKey.equals("PM_ReferenceLocation")) {
			getEffectCols(ReferenceLocationInheritance.refInheritRefColKeys, colKey, effected); 
		}else if(sourceKey.equals("PM_FunctionalLocation")) {
			getEffectCols(FunctionalLocationInheritance.funcInheritRefColKeys, colKey, effected);
			getEffectCols(FunctionalLocationInheritance.funcInheritFuncColKeys, colKey, effected);
		}else if(sourceKey.equals("PM_Equipment")) {
			getEffectCols(EquipmentInheritance.equipInheritFuncColKeys, colKey, effected);
			getEffectCols(EquipmentInheritance.equipInheritEquipColKeys, colKey, effected);
		}
		// The changed column is always marked D, whether or not other columns depend on it.
		this.getDocument().setHeadFieldValue(getFieldKeyByColKey(this.getDocument(), "Orig4"+colKey), "D");
		if(!effected.isEmpty()) {
			for(String k : effected) {
				this.getDocument().setHeadFieldValue(getFieldKeyByColKey(this.getDocument(), "Orig4"+k), "D"); 
			}
		}
		return;
	}
	
	/**
	 * 递归获取某个字段有联动效果的字段集合 
	 */
	public static void getEffectCols(Map<String, String> refFunc, String colKey, Set<String> effectCols) {
		// Each entry maps a dependent column (key) to the column it follows (value). Example: with
		// {"X":"OrgCompanyCodeID","Y":"X"} and colKey OrgCompanyCodeID, X is added, then the
		// recursion on X adds Y.
		for(Map.Entry<String, String> pair : refFunc.entrySet()) {
			String var = pair.getValue();
			if(StringUtil.isBlankOrNull(var)) {continue;}
			if(var.equals(colKey)) {
				String key = pair.getKey();           
				effectCols.add(key);
				getEffectCols(refFunc, key, effectCols);
			}
		}
	}
}
