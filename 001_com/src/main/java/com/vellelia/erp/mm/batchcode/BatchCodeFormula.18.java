package com.vellelia.erp.mm.batchcode;

import com.vellelia.erp.billentity.BK_StorageLocation;
import com.vellelia.erp.billentity.EMM_BatchPlantData;
import com.vellelia.erp.billentity.EMM_BatchcodeBaseData;
import com.vellelia.erp.billentity.EMM_BatchcodeBaseData_Loader;
import com.vellelia.erp.billentity.EMM_BillCharacteristic;
import com.vellelia.erp.billentity.EMM_CharSortSequenceDtl;
import com.vellelia.erp.billentity.EMM_MaterialStorage;
import com.vellelia.erp.billentity.EMM_MaterialStorage_Loader;
import com.vellelia.erp.billentity.MM_BatchCode;
import com.vellelia.erp.billentity.MM_CategoryType;
import com.vellelia.erp.billentity.MM_Characteristic;
import com.vellelia.erp.billentity.MM_MSEG;
import com.vellelia.erp.billentity.MM_SortSequence;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.mm.purchase.MigoFormula;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

public class BatchCodeFormula extends EntityContextAction {
    private Map<String, MM_BatchCode> batchCodeCache = new HashMap<String, MM_BatchCode>();
	
	private Map<String, BigDecimal> batchQuantities = new HashMap<String, BigDecimal>();
	
	
	/**
	 * Ensures each material and batch pair has a plant-0 master record. An existing plant-0 record
	 * is left untouched.
	 */
	private void copyBatchDataToPlantZero(List<EMM_BatchcodeBaseData> batchCodes) throws Throwable{
		if(batchCodes == null || batchCodes.size() == 0){
			return;
		}
		List<String> batchCodeSet = new ArrayList<String>();
		for(EMM_BatchcodeBaseData batchCode : batchCodes){
			if(batchCodeSet.contains(batchCode.getBatchCode() + " " + batchCode.getMaterialID())){
				continue;
			}
			EMM_BatchcodeBaseData bcMaster0 = EMM_BatchcodeBaseData.loader(this.getMidContext()).MaterialID(batchCode.getMaterialID())
		    		.PlantID(0L).BatchCode(batchCode.getBatchCode()).load();
			MM_BatchCode bc = MM_BatchCode.load(this._context,batchCode.getSOID());
			if(bcMaster0 == null){
				MM_BatchCode newBatchCode0 = newBillEntity(MM_BatchCode.class);
				DataTable bcMaster = bc.getDataTable("EMM_BatchcodeBaseData");
				DataTable characteristicValue = bc.getDataTable("EMM_BillCharacteristic");
				DataTable bcMaster0DT = newBatchCode0.getDataTable("EMM_BatchcodeBaseData");
				DataTable characteristicValueDT0 = newBatchCode0.getDataTable("EMM_BillCharacteristic");
				// SOID and OID are excluded from the copy, so the new bill gets its own keys
				// instead of the source's.
				ERPDataTableUtil.appendAll(bcMaster,bcMaster0DT,"SOID,OID");
				ERPDataTableUtil.appendAll(characteristicValue,characteristicValueDT0,"SOID,OID");
				newBatchCode0.setPlantID(0L);
				this.save(newBatchCode0,"Macro_MidSave()");
			}
		}
	}
	
	/**
	 * Batches with no plant data rows are skipped. One copy is attempted for each plant data row.
	 */
	private void copyBatchDataToPlants(List<EMM_BatchcodeBaseData> batchCodes) throws Throwable{
		if(batchCodes == null || batchCodes.size() == 0){
			return;
		}
		List<String> batchCodeSet = new ArrayList<String>();
		for(EMM_BatchcodeBaseData batchCode : batchCodes){
			if(batchCodeSet.contains(batchCode.getBatchCode() + " " + batchCode.getMaterialID())){
				continue;
			}
			MM_BatchCode bc = MM_BatchCode.load(this._context,batchCode.getSOID());
			List<EMM_BatchPlantData> batchPlantDatas = bc.emm_batchPlantDatas();
			if(batchPlantDatas == null || batchPlantDatas.size() == 0){
				continue;
			}
			for(EMM_BatchPlantData batchPlantData : batchPlantDatas){
				EMM_BatchcodeBaseData bcMaster0 = EMM_BatchcodeBaseData.loader(this.getMidContext()).MaterialID(batchCode.getMaterialID())
		        		.PlantID(0L).BatchCode(batchCode.getBatchCode()).load();
				if(bcMaster0 == null){
					MM_BatchCode newBatchCode0 = newBillEntity(MM_BatchCode.class);
					DataTable batchCodeBaseDataDT = bc.getDataTable("EMM_BatchcodeBaseData");
					DataTable billCharacteristicDT = bc.getDataTable("EMM_BillCharacteristic");
					DataTable newBatchCodeBaseDataDT = newBatchCode0.getDataTable("EMM_BatchcodeBaseData");
					DataTable newBillCharacteristicDT = newBatchCode0.getDataTable("EMM_BillCharacteristic");
					ERPDataTableUtil.appendAll(batchCodeBaseDataDT,newBatchCodeBaseDataDT,"SOID,OID");
					ERPDataTableUtil.appendAll(billCharacteristicDT,newBillCharacteristicDT,"SOID,OID");
					newBatchCode0.setPlantID(batchPlantData.getPlantID());
					this.save(newBatchCode0,"Macro_MidSave()");
				}
			}
		}
	}
	
	/**
	 * 把给定代码的类别类型设为允许，另一个（022/023）设为不允许，
	 * 并把各表中引用另一个类别类型的ID替换为给定类别类型的ID
	 * @param categoryTypeCode
	 */
	private void updateCategoryTypeReferences(String categoryTypeCode) throws Throwable{
		if(StringUtil.isBlankOrStrNull(categoryTypeCode)){
			return;//没有数据不用处理
		}
		// Loading by code assumes the category type exists.
		MM_CategoryType ct = MM_CategoryType.loader(this.getMidContext()).Code(categoryTypeCode).load();
		if(ct.getAllow() == 0){
			ct.setAllow(1);
			this.directSave(ct);
		}
		String otherCategoryTypeCode = "022";
		if(categoryTypeCode.equalsIgnoreCase("022")){
			otherCategoryTypeCode = "023";
		}
		MM_CategoryType otherCategoryType = MM_CategoryType.loader(this.getMidContext()).Code(otherCategoryTypeCode).load();
		Long otherCategoryTypeOid = otherCategoryType.getOID();
		if(otherCategoryType.getAllow() == 1){
			otherCategoryType.setAllow(0);
			this.directSave(otherCategoryType);
		}
		Long categoryTypeID = ct.getID();
		// Every listed column that points at the other type's OID is repointed to the given type's
		// ID. The list must name every table that stores a category type reference.
		this.replaceCategoryTypeId("EGS_A_H_CO_030_Dtl", "ParentCategoryTypeID", categoryTypeID, otherCategoryTypeOid);
		this.replaceCategoryTypeId("EGS_A_H_CO_030_CharaDtl", "CategoryTypeID", categoryTypeID, otherCategoryTypeOid);
		this.replaceCategoryTypeId("EGS_A_H_CO_031_Dtl", "ParentCategoryTypeID", categoryTypeID, otherCategoryTypeOid);
		this.replaceCategoryTypeId("EGS_A_H_CO_031_CharaDtl", "CategoryTypeID", categoryTypeID, otherCategoryTypeOid);
		this.replaceCategoryTypeId("EGS_A_H_ME_020_Dtl", "ParentCategoryTypeID", categoryTypeID, otherCategoryTypeOid);
		this.replaceCategoryTypeId("EGS_A_H_ME_020_CharaDtl", "CategoryTypeID", categoryTypeID, otherCategoryTypeOid);
		this.replaceCategoryTypeId("EGS_A_H_ME_021_Dtl", "ParentCategoryTypeID", categoryTypeID, otherCategoryTypeOid);
		this.replaceCategoryTypeId("EGS_A_H_ME_021_CharaDtl", "CategoryTypeID", categoryTypeID, otherCategoryTypeOid);
		this.replaceCategoryTypeId("EGS_A_H_ME_022_Dtl", "ParentCategoryTypeID", categoryTypeID, otherCategoryTypeOid);
		this.replaceCategoryTypeId("EGS_A_H_ME_022_CharaDtl", "CategoryTypeID", categoryTypeID, otherCategoryTypeOid);
		this.replaceCategoryTypeId("EGS_A_H_ME_023_Dtl", "ParentCategoryTypeID", categoryTypeID, otherCategoryTypeOid);
		this.replaceCategoryTypeId("EGS_A_H_ME_023_CharaDtl", "CategoryTypeID", categoryTypeID, otherCategoryTypeOid);
		this.replaceCategoryTypeId("EGS_A_H_ME_024_Dtl", "ParentCategoryTypeID", categoryTypeID, otherCategoryTypeOid);
		this.replaceCategoryTypeId("EGS_A_H_ME_024_CharaDtl", "CategoryTypeID", categoryTypeID, otherCategoryTypeOid);
		this.replaceCategoryTypeId("EGS_A_H_ME_025_Dtl", "ParentCategoryTypeID", categoryTypeID, otherCategoryTypeOid);
		this.replaceCategoryTypeId("EGS_A_H_ME_025_CharaDtl", "CategoryTypeID", categoryTypeID, otherCategoryTypeOid);
		this.replaceCategoryTypeId("EGS_A_H_V_001_Dtl", "ParentCategoryTypeID", categoryTypeID, otherCategoryTypeOid);
		this.replaceCategoryTypeId("EGS_A_H_V_001_CharaDtl", "CategoryTypeID", categoryTypeID, otherCategoryTypeOid);
		this.replaceCategoryTypeId("EGS_A_H_V_002_Dtl", "ParentCategoryTypeID", categoryTypeID, otherCategoryTypeOid);
		this.replaceCategoryTypeId("EGS_A_H_V_002_CharaDtl", "CategoryTypeID", categoryTypeID, otherCategoryTypeOid);
		this.replaceCategoryTypeId("EGS_A_H_V_003_Dtl", "ParentCategoryTypeID", categoryTypeID, otherCategoryTypeOid);
		this.replaceCategoryTypeId("EGS_A_H_V_003_CharaDtl", "CategoryTypeID", categoryTypeID, otherCategoryTypeOid);
		this.replaceCategoryTypeId("EGS_A_H_V_004_Dtl", "ParentCategoryTypeID", categoryTypeID, otherCategoryTypeOid);
		this.replaceCategoryTypeId("EGS_A_H_V_004_CharaDtl", "CategoryTypeID", categoryTypeID, otherCategoryTypeOid);
		this.replaceCategoryTypeId("EGS_A_H_V_005_Dtl", "ParentCategoryTypeID", categoryTypeID, otherCategoryTypeOid);
		this.replaceCategoryTypeId("EGS_A_H_V_005_CharaDtl", "CategoryTypeID", categoryTypeID, otherCategoryTypeOid);
		this.replaceCategoryTypeId("EGS_A_H_V_006_Dtl", "ParentCategoryTypeID", categoryTypeID, otherCategoryTypeOid);
		this.replaceCategoryTypeId("EGS_A_H_V_006_CharaDtl", "CategoryTypeID", categoryTypeID, otherCategoryTypeOid);
		this.replaceCategoryTypeId("EGS_BatchCondModule_Dtl", "ParentCategoryTypeID", categoryTypeID, otherCategoryTypeOid);
		this.replaceCategoryTypeId("EGS_BatchCondMod_CharaDtl", "CategoryTypeID", categoryTypeID, otherCategoryTypeOid);
		this.replaceCategoryTypeId("EGS_ConditionType", "CategoryTypeID", categoryTypeID, otherCategoryTypeOid);
		this.replaceCategoryTypeId("EMM_BatchcodeBaseData", "CategoryTypeID", categoryTypeID, otherCategoryTypeOid);
		this.replaceCategoryTypeId("EMM_MaterialDocument", "CategoryTypeID", categoryTypeID, otherCategoryTypeOid);
		this.replaceCategoryTypeId("EMM_PurchaseOrderDtl", "CategoryTypeID", categoryTypeID, otherCategoryTypeOid);
		this.replaceCategoryTypeId("EMM_CharacteristicRestriction", "CategoryTypeID", categoryTypeID, otherCategoryTypeOid);
		this.replaceCategoryTypeId("EMM_Classification", "CategoryTypeID", categoryTypeID, otherCategoryTypeOid);
		this.replaceCategoryTypeId("EMM_BillCharacteristic", "CategoryTypeID", categoryTypeID, otherCategoryTypeOid);
		this.replaceCategoryTypeId("EMM_Mtl_ClassType", "CategoryTypeID", categoryTypeID, otherCategoryTypeOid);
		this.replaceCategoryTypeId("EMM_Mtl_ClassificationIn", "CategoryTypeID", categoryTypeID, otherCategoryTypeOid);
		this.replaceCategoryTypeId("EMM_Mtl_Characteristic", "CategoryTypeID", categoryTypeID, otherCategoryTypeOid);
		this.replaceCategoryTypeId("EPP_MaterialBOMDtl", "CategoryTypeID", categoryTypeID, otherCategoryTypeOid);
		this.replaceCategoryTypeId("EPP_PlanningProfileHead", "CategoryTypeID", categoryTypeID, otherCategoryTypeOid);
		this.replaceCategoryTypeId("EPP_IndRequire_CharactRate", "CategoryTypeID", categoryTypeID, otherCategoryTypeOid);
		this.replaceCategoryTypeId("EPP_Mtl_CharValueAssignment", "CategoryTypeID", categoryTypeID, otherCategoryTypeOid);
		this.replaceCategoryTypeId("EPP_Mtl_Plant_ConfigVar", "CategoryTypeID", categoryTypeID, otherCategoryTypeOid);
		this.replaceCategoryTypeId("EPP_Mtl_Plant_ConfigPlanVar", "CategoryTypeID", categoryTypeID, otherCategoryTypeOid);
		this.replaceCategoryTypeId("ESD_SaleOrderDtl", "Default_CategoryTypeID", categoryTypeID, otherCategoryTypeOid);
		this.replaceCategoryTypeId("ESD_MaterialVariantConfig", "Default_CategoryTypeID", categoryTypeID, otherCategoryTypeOid);
		this.replaceCategoryTypeId("ESD_ResultCharacteristic", "CategoryTypeID", categoryTypeID, otherCategoryTypeOid);
		this.replaceCategoryTypeId("ESD_DevelopResult", "CategoryTypeID", categoryTypeID, otherCategoryTypeOid);
	}
	
	/**
	 * Table and field names are concatenated into the SQL text and only the values are parameters.
	 * Callers must pass fixed identifiers only.
	 */
	private void replaceCategoryTypeId(String tableKey,String fieldKey, long newValue,long oldValue) throws Throwable {
		this.executeSQL(new SqlString().append(new Object[]{"update ",tableKey," set ",fieldKey,"=",SqlString.sqlPara(newValue)," where ",fieldKey,"=",SqlString.sqlPara(oldValue)}));
	}
	
	/**
	 * A positive plantID limits the search to that plant. Otherwise, scope 0 covers every real
	 * plant (ID > 0), and any other scope covers only plant-0 master rows. Results are ordered by
	 * batch code.
	 */
	private List<EMM_BatchcodeBaseData> loadRestrictedBatchCodes(int scope,Long plantID) throws Throwable{
		EMM_BatchcodeBaseData_Loader bcmLder = EMM_BatchcodeBaseData.loader(this._context).IsBatchRestricted(BigDecimal.ONE);
		if(plantID > 0){
			bcmLder.PlantID(plantID);
		}
		else if(scope == 0){
			bcmLder.PlantID(">",0L);
		}
		else{
			bcmLder.PlantID(0L);//只看主数据的
		}
		return bcmLder.orderBy("BatchCode").loadList();
	}
	
	/**
	 * 找所有受限的批次，将其受限标识置为0，并按cmd转换成物料凭证明细加入grs
	 */
	private List<MM_MSEG> unlockBatchCodes(int scope, Long plantID,
			int cmd, List<MM_MSEG> grs) throws Throwable {
		// grs is appended to in place and also returned. When nothing is restricted, it comes back
		// unchanged.
		List<EMM_BatchcodeBaseData> bcms = loadRestrictedBatchCodes(scope, plantID);
		if(bcms == null || bcms.size() == 0){
			return grs;
		}
		MigoFormula mig = new MigoFormula(this._context);
		for(EMM_BatchcodeBaseData bcm: bcms){
			//将标识复原，加入明细
			MM_BatchCode bc = MM_BatchCode.load(this._context,bcm.getSOID());
			// The flag is cleared before the document line is built, so the line sees the unlocked
			// batch. A null line is skipped, but the batch is still saved.
			bc.setIsBatchRestricted(BigDecimal.ZERO);
			MM_MSEG gr = mig.batchCode2MSEG(bc, cmd);
			if(gr != null){
				grs.add(gr);
			}
			this.save(bc,"Macro_MidSave()");
		}
		return grs;
	}
	
	/**
	 * Only rows with stock type 1 and a positive balance count. The plant filter applies only when
	 * scope is 0.
	 */
	private List<EMM_MaterialStorage> loadMaterialStorages(int scope,Long loc,Long mtlId,String batchCode) throws Throwable{
		EMM_MaterialStorage_Loader msLder = EMM_MaterialStorage.loader(this._context)
				.MaterialID(mtlId).BatchCode(batchCode)
				.StockType(1).QuantityBalance(">", BigDecimal.ZERO);
		if(scope == 0){
			msLder.PlantID(loc);
		}
		return msLder.loadList();
	}
	
	private Boolean hasRestrictedStock(int scope, Long plantID) throws Throwable{
		// Returns true at the first restricted batch that still holds positive stock.
		List<EMM_BatchcodeBaseData> bcms = this.loadRestrictedBatchCodes(scope,0L);
		if(bcms == null || bcms.size() == 0){
			return false;
		}
		for(EMM_BatchcodeBaseData bcm : bcms){
			List<EMM_MaterialStorage> ss = this.loadMaterialStorages(scope,bcm.getPlantID(),bcm.getMaterialID(),bcm.getBatchCode());
			if(ss != null && ss.size() > 0){
				return true;
			}
		}
		return false;
	}
	
	
	/**
	 * Turns free-form time text into "HH:mm:ss" and returns null for null or empty input. For
	 * example, "8:1" becomes "08:01:00", "0830" becomes "08:30:00", and text with no digits
	 * becomes "00:00:00".
	 */
	private String normalizeTimeString(String timestamp) {
		if(StringUtil.isEmptyStr(timestamp)){
			return null;
		}
		String mTimestamp = timestamp;
		
		try{
			// Keeps only digits, '|', ASCII colons and full-width colons. Inside a character
			// class, '|' is a literal, not an alternation.
			String pat = "[^\\d|:|：]";
			Pattern p = Pattern.compile(pat);
			mTimestamp = p.matcher(mTimestamp).replaceAll("");
			// If the first two digits cannot be an hour, the hour is taken as one digit, so "830"
			// becomes "0830". Input shorter than two characters throws here and is left unchanged
			// by the catch.
			if(Integer.parseInt(mTimestamp.substring(0, 2)) >= 24){
				mTimestamp = "0" + mTimestamp;
			}
		}
		catch(Exception ex){
			//各种转型失败等，就不管他了
		}
				
		// These sentinels turn a leading or trailing colon into a token of their own. Plain split
		// would drop trailing empty strings. For example, ":30" splits into the before-sentinel
		// plus "30lastLASTlast" and gives "00:30:00".
		String strBefore = "beforebeforebefore";
		String strLast = "lastLASTlast";
		String[] tmps = (strBefore + mTimestamp + strLast).split(":|：");
		StringBuilder sb = new StringBuilder();
		for(int i = 0; i < tmps.length && i < 3;i ++){
			String tmp = tmps[i];
			if(strBefore.equals(tmp)){
				sb.append("00");
			}
			else if(strLast.equals(tmp)){				
				sb.append("00");
			}
			else if(StringUtil.isEmptyStr(tmp)){
				sb.append("00");
			}
			else{
				tmp = tmp.replaceAll(strBefore, "");
				tmp = tmp.replaceAll(strLast,"");
				// A single-digit part is left-padded, so "8:1" gives "0801" and not "81".
				if(tmp.length() == 1){//第一位是个数入0，不然：8：1不是0：81
					sb.append("0");
					sb.append(tmp);
				}
				else if(i == tmps.length - 1){//最后一个不能主动截位，HHMMSS，否则可能丢位数
					sb.append(tmp);
				}
				else{
					sb.append(tmp.substring(0,2));//比如21:12:313，都截成两位				
				}
			}
		}
		//分、秒大于等于60的转换成59
		if(sb.length() < 6){//注意增补000
			sb.append("000000".substring(sb.length()));
		}
		sb.insert(2, ":");
		sb.insert(5,":");
		// substring(0,8) cuts any extra digits, so "21:12:313" becomes "21:12:31".
		tmps = sb.toString().substring(0,8).split(":");
		sb = new StringBuilder(tmps[0]);
		// Each part is exactly two characters here, so the string comparison works like a numeric
		// one. "12:75:80" becomes "12:59:59".
		if(tmps[1].compareTo("60") >= 0){
			sb.append("59");
		}
		else{
			sb.append(tmps[1]);
		}
		if(tmps[2].compareTo("60") >= 0){
			sb.append("59");
		}
		else{
			sb.append(tmps[2]);
		}
		if(sb.length() < 6){
			sb.append("000000".substring(sb.length()));
		}
		sb.insert(2, ":");
		sb.insert(5,":");
		return sb.toString().substring(0,8);
	}
	
	/**
	 * Orders batch stock rows for selection. isGr 1 or 2 orders by last goods receipt date.
	 * Otherwise a valid sort sequence is used, then storage location code, then batch code.
	 */
	class BatchCodeStorageCompare implements Comparator{
		private MM_SortSequence sortSeq = null;
		private RichDocumentContext context = null;
		private int isGr = 0;
		
		public BatchCodeStorageCompare(RichDocumentContext rdc,MM_SortSequence mss,int isGr){
			sortSeq = mss;
			context = rdc;
			this.isGr = isGr;
		}
		
		/**
		 * Reduces any comparison result to -1, 0 or 1. The sign is inverted when the order is
		 * descending.
		 */
		private int flip(int flag, boolean ascending){
			if(flag == 0){
				return 0;
			} else if(flag > 0){
				if(ascending){ //升序
					return 1;   
				}else{
					return -1;
				}
			} else {
				if(ascending){
					return -1;
				}else{
					return 1;
				}
			}
		}
		
		/**
		 * Compares by storage location code, then by batch code. A failed lookup is printed and
		 * counts as equal for that step.
		 */
		private int byLoc(BatchCodeStorage b1,BatchCodeStorage b2){
			int r = 0;
			try{
				BK_StorageLocation s1 = BK_StorageLocation.load(context,b1.getStorageLocationID());
				BK_StorageLocation s2 = BK_StorageLocation.load(context,b2.getStorageLocationID());
				r = s1.getCode().compareTo(s2.getCode());
			}
			catch(Throwable ex){
				ex.printStackTrace();
			}
			if(r != 0){
				return r;
			}
			try{
				return b1.getBatchCode().compareTo(b2.getBatchCode());
			}
			catch(Throwable ex){
				ex.printStackTrace();
			}
			return r;
		}
		
		public int compareStorages(BatchCodeStorage one, BatchCodeStorage two) {
			int result = 0;
			MM_BatchCode batchCode1 = one.getBatchCodeBill();
			MM_BatchCode batchCode2 = two.getBatchCodeBill();
			
			// A receipt-date order takes precedence over any characteristic sort sequence.
			if(isGr == 1 || isGr == 2){
				return this.byLastGRDate(one, two,isGr);
			}
			
			if(sortSeq == null){
				return this.byLoc(one, two);
			}
			try{
				// A sequence that is not yet valid, or has sort status 2, falls back to location
				// order.
				if(sortSeq.getValidFrom() > ERPDateUtil.getNowDateLong()){
					return this.byLoc(one, two);
				}
				if(sortSeq.getSortStatus() == 2){//不排序
					return this.byLoc(one, two);
				}
			}
			catch(Throwable ex){}
			
			try {
				List<EMM_CharSortSequenceDtl> sortDtls = sortSeq.emm_charSortSequenceDtls();
				for(EMM_CharSortSequenceDtl sd : sortDtls){
					Long charId = sd.getCharacteristicID();
					boolean isAscending;
					int asc = sd.getSortAscending();
					if (asc == 1) {
						isAscending = true;
					} else {//不是升序就是降序
						isAscending = false;
					}
					List<EMM_BillCharacteristic> billChar1 = batchCode1.emm_billCharacteristics("CharacteristicID", charId);
					List<EMM_BillCharacteristic> billChar2 = batchCode2.emm_billCharacteristics("CharacteristicID", charId);
					//都没有值，也不用算了
					if(billChar1.size() == 0 && billChar2.size() == 0){
						continue;
					}					
					//其中一个为空
					if(billChar1.size() > 0 && billChar2.size() == 0){
						return flip(1,isAscending);
					}
					else if(billChar1.size() == 0 && billChar2.size() > 0){
						return flip(-1,isAscending);
					}
					//两个都不空，比较特征值
					EMM_BillCharacteristic bc1 = billChar1.get(0);
					EMM_BillCharacteristic bc2 = billChar2.get(0);
					String char1 = bc1.getCharacteristicValue();
					String char2 = bc2.getCharacteristicValue();
					MM_Characteristic mmc = MM_Characteristic.load(context, charId);
					int dataType = mmc.getDataType();
					// Data type 1 values are compared as text with the Chinese collator. All other
					// types are compared as whole numbers below.
					if(dataType == 1){
						result  = Collator.getInstance(Locale.CHINA).compare(char1, char2);
						if(result == 0){
							continue;
						}else{
							return flip(result,isAscending);
						}
					}
					else if(char1.equals(char2)){
						continue;//特征值都一样的，再看其他的			
					}		
					//非单值的特征值取左边的值再做比较
					char1 = BatchCodeUtils.containItGt(char1);
					char2 = BatchCodeUtils.containItGt(char2);
					
					// For a value that is not single, only the left bound of its range takes part
					// in the comparison.
					if(!BatchCodeUtils.characteristicValueSingle(char1)){
						char1 = BatchCodeUtils.getLeftRightCharacteristicValue(char1)[0];
					}
					
					if(!BatchCodeUtils.characteristicValueSingle(char2)){
						char2 = BatchCodeUtils.getLeftRightCharacteristicValue(char2)[0];
					}
					
					// Values that do not convert to Long make this throw. The catch below then
					// falls back to location order.
					if(TypeConvertor.toLong(char1).equals(TypeConvertor.toLong(char2))){
						continue;					
					}				
					return flip(TypeConvertor.toLong(char1).compareTo(TypeConvertor.toLong(char2)),isAscending);				
				}
			} catch (Throwable e) {				
			}
			// Reached when every characteristic ties or any step throws.
			return byLoc(one,two);//同SortSequence的按库存存放地
		}
		
		//按最后收货日期排序
		private int byLastGRDate(BatchCodeStorage one, BatchCodeStorage two,int isGr) {
			int result = 0;
			MM_BatchCode batchCode1 = one.getBatchCodeBill();
			MM_BatchCode batchCode2 = two.getBatchCodeBill();
			Boolean isAscending = false;
			if(isGr == 1){
				isAscending = true;
			}
			try{
				Long batchCode1GRDate = batchCode1.getLastGoodsReceiptDate();
				Long batchCode2GRDate = batchCode2.getLastGoodsReceiptDate();
				result = batchCode1GRDate.compareTo(batchCode2GRDate);
				result = flip(result,isAscending);			
			}
			catch(Throwable ex){
				ex.printStackTrace();
			}
			if(result != 0){
				return result;
			}
			try{
				//收货日期相同时按批次号排序
				result = one.getBatchCode().compareTo(two.getBatchCode());
				result = flip(result,isAscending);
			}
			catch(Throwable ex){
				ex.printStackTrace();
			}			
			return result;
		}
		
		@Override
		public int compare(Object arg0, Object arg1) {
			return compareStorages((BatchCodeStorage)arg0,(BatchCodeStorage)arg1);
		}

	}
	
	//此类用以保存某个批次库存及其使用到的数量
	class BatchCodeStorage{
		private MM_BatchCode batchCode;
		private EMM_MaterialStorage materialStorage;
		
		BigDecimal usedQuantity = BigDecimal.ZERO;
		
		Long rank = 0L;
		
		BigDecimal factor = BigDecimal.ONE;

		public String getBatchCode() throws Throwable{
			return this.materialStorage.getBatchCode();
		}
		
		public BigDecimal getQuantityBalance() throws Throwable{
			return this.materialStorage.getQuantityBalance();
		}
		
		public Long getStorageLocationID() throws Throwable{
			return this.materialStorage.getStorageLocationID();
		}
		
		public Long getStoragePointID() throws Throwable{
			return this.materialStorage.getStoragePointID();
		}
		
		public Long getBaseUnitID() throws Throwable{
			return this.materialStorage.getBaseUnitID();
		}
		
		public String getSpecialIdentity() throws Throwable{
			return this.materialStorage.getSpecialIdentity();
		}
		
		
		BatchCodeStorage(MM_BatchCode batchCode, EMM_MaterialStorage materialStorage){
			this.batchCode = batchCode;
			this.materialStorage = materialStorage;
		}
		
		public MM_BatchCode getBatchCodeBill() {
			return batchCode;
		}

		public EMM_MaterialStorage getMaterialStorage() {
			return materialStorage;
		}
		
		public void setUsedQuantity(BigDecimal usedQuantity) {			
			this.usedQuantity = usedQuantity;
		}
		
		public BigDecimal getUsedQuantity() throws Throwable{
			return this.usedQuantity;
		}

		
		public BigDecimal getFreeQuantity() throws Throwable {
			return freeQuantity;
		}

		
		public void setFreeQuantity(BigDecimal freeQuantity) {
			this.freeQuantity = freeQuantity;
		}

		
		public BigDecimal getFactor() throws Throwable{
			return factor;
		}		
		
		public void setFactor(BigDecimal factor){
			this.factor = factor;
		}
		
		public Long getRank() {			
			return this.rank;
		}
		
		public void setRank(Long rnk){
			this.rank = rnk;
		}

		BigDecimal freeQuantity = BigDecimal.ZERO;
		

	}
	
	/**
	 * 公式: 检查某一库存点上批次是否维护了特征值_，批次不存在时返回true
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public boolean checkisCharacteristicValue(Long plantID, Long materialID, String batchCode) throws Throwable {
		boolean result = false;
		EMM_BatchcodeBaseData bc = EMM_BatchcodeBaseData.loader(getMidContext()).PlantID(plantID).MaterialID(materialID).BatchCode(batchCode).load();
		if(bc == null){
			return true;
		}

		// A batch with no characteristic rows returns false.
		List<EMM_BillCharacteristic> bcChars = EMM_BillCharacteristic.loader(_context).SOID(bc.getOID()).loadList();
		if(bcChars == null){
			return result;
		}
		for(EMM_BillCharacteristic bcChar : bcChars){
			if(bcChar.getCharacteristicValue().equals("_")){
				return true;
			}			
		}
		return result;
	}
	/**
	 * 公式：检查批次在 MM_BatchCode 中是否存在
	 */
	public boolean checkBatchCode(Long plantID,Long materialID,String batchCode) throws Throwable{
		MM_BatchCode bcm = MM_BatchCode.loader(this.getMidContext()).MaterialID(materialID).PlantID(plantID)
						.BatchCode(batchCode).load();
		if(bcm==null){
			return false;
		}
		return true;
	}
}
