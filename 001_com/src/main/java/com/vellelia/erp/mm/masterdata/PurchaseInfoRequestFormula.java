/*
 * Turns a purchase info record request into purchase info records, one pass per request condition
 * line. For each line, genPurchaseInfoRecord looks up a record by vendor and material, or by
 * vendor and material group when there is no material. If none exists it creates a record and its
 * purchasing-organization detail row; otherwise it loads the existing record with its rows limited
 * to the request's organization, plant and info type. resolveValidPeriod then fits the request's
 * validity window among the existing periods, shortening or splitting them as needed, and returns
 * the period row. addCondDtl hangs the new condition row under that period, and the record is
 * saved before the next line.
 */
package com.vellelia.erp.mm.masterdata;

import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_MaterialGroup;
import com.vellelia.erp.billentity.BK_Vendor;
import com.vellelia.erp.billentity.EMM_PurInforReqCondDtl;
import com.vellelia.erp.billentity.EMM_PurchaseInfoRecordCondDtl;
import com.vellelia.erp.billentity.EMM_PurchaseInfoRecordDtl;
import com.vellelia.erp.billentity.EMM_PurchaseInfoRecordHead;
import com.vellelia.erp.billentity.EMM_PurchaseInfoRecordScalDtl;
import com.vellelia.erp.billentity.EMM_PurchaseInfoRecordValid;
import com.vellelia.erp.billentity.MM_PurchaseInfoRecord;
import com.vellelia.erp.billentity.MM_PurchaseInfoRequest;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.struct.document.FilterMap;

import java.util.List;

public class PurchaseInfoRequestFormula extends EntityContextAction {

	public PurchaseInfoRequestFormula(RichDocumentContext context) {
		super(context);
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void genPurchaseInfoRecord() throws Throwable {
		MM_PurchaseInfoRequest head = MM_PurchaseInfoRequest.parseDocument(this.getDocument());
		List<EMM_PurInforReqCondDtl> dtls = head.emm_purInforReqCondDtls();

		// An empty request throws before any record is created or saved.
		if(dtls.isEmpty()) {
			throw new Exception("采购信息记录申请明细无数据，请确认数据！");
		}
		
		// These header values are the same for every line: each generated record uses this vendor,
		// organization, plant, info type and validity window. Material, group and price data come
		// from each line.
		Long validPurchasingOrgID = head.getValidPurchasingOrgID();
		Long validPlantID = head.getValidPlantID();
		Long validVendorID = head.getValidVendorID();;
		int validInfoType = head.getValidInfoType();
		Long validDateFrom = head.getValidDateFrom();
		Long validDateEnd = head.getValidDateEnd();
		
		
		for(EMM_PurInforReqCondDtl dtl:dtls) {
			
			Long itemMaterialID = dtl.getItemMaterialID();
			Long itemMaterialGroupID = dtl.getItemMaterialGroupID();
			Long itemPurchaseUnitID = dtl.getItemPurchaseUnitID();
			Long purchasingGroupID = dtl.getPurchasingGroupID();
			int plannedDeliveryTime = dtl.getPlannedDeliveryTime();
			String sortTerm = dtl.getSortTerm();
			
			EMM_PurchaseInfoRecordHead purchaseInfoRecordHead = null;
			MM_PurchaseInfoRecord purchaseInfoRecord = null;
			// The two tests together mean itemMaterialID > 0, the same split that
			// createPurchaseInfoRecord uses. A line without a material is matched on MaterialID 0
			// plus its material group.
			if (itemMaterialID >=0l && itemMaterialID != 0l) {
				purchaseInfoRecordHead = EMM_PurchaseInfoRecordHead.loader(_context).VendorID(validVendorID).MaterialID(itemMaterialID).load();
			}else {
				purchaseInfoRecordHead = EMM_PurchaseInfoRecordHead.loader(_context).VendorID(validVendorID).MaterialID(0l).MaterialGroupID(itemMaterialGroupID).load();
			}
			if(purchaseInfoRecordHead == null) {
				//生成采购信息记录
				purchaseInfoRecord = createPurchaseInfoRecord(validVendorID,itemMaterialID,itemMaterialGroupID,itemPurchaseUnitID,sortTerm,validDateFrom,validDateEnd);
				//增加采购组织
				addPurchaseInfoRecordDtl(purchaseInfoRecord,validPurchasingOrgID,validPlantID,validInfoType,purchasingGroupID,plannedDeliveryTime);
			}else {
				// The full record is loaded first only to get its document. It is then reloaded
				// through the filter so that its detail and validity rows are limited to the
				// request's organization, plant and info type. The period checks later in the pass
				// see only those rows.
				MM_PurchaseInfoRecord oldpurchaseInfoRecord = MM_PurchaseInfoRecord.loader(_context).load(purchaseInfoRecordHead.getOID());
				//已经存在采购信息记录
				FilterMap filterMap = new FilterMap();
				filterMap.setOID(purchaseInfoRecordHead.getOID());
				filterMap.putFieldValueCondition("EMM_PurchaseInfoRecordDtl", "InfoType", validInfoType);
				filterMap.putFieldValueCondition("EMM_PurchaseInfoRecordDtl", "PurchasingOrganizationID", validPurchasingOrgID);
				filterMap.putFieldValueCondition("EMM_PurchaseInfoRecordDtl", "PlantID", validPlantID);
				filterMap.putFieldValueCondition("EMM_PurchaseInfoRecordValid","ValidInfoType",validInfoType);
				filterMap.putFieldValueCondition("EMM_PurchaseInfoRecordValid","ValidPurchasingOrgID",validPurchasingOrgID);
				filterMap.putFieldValueCondition("EMM_PurchaseInfoRecordValid","ValidPlantID",validPlantID);
				
				purchaseInfoRecord = MM_PurchaseInfoRecord.parseDocument(MidContextTool.loadObject(_context, oldpurchaseInfoRecord.document,filterMap));  //判断是否有按照采购组织、工厂、信息类型的值
				// The database is searched for a detail row with the same organization, plant and
				// info type. A new one is added only when none is found, so repeated requests do
				// not create duplicate organization rows.
				EMM_PurchaseInfoRecordDtl purchaseInfoRecordDtl = EMM_PurchaseInfoRecordDtl.loader(_context).SOID(purchaseInfoRecordHead.getSOID()).PurchasingOrganizationID(validPurchasingOrgID).PlantID(validPlantID).InfoType(validInfoType).load();
				if (purchaseInfoRecordDtl==null) {
					addPurchaseInfoRecordDtl(purchaseInfoRecord,validPurchasingOrgID,validPlantID,validInfoType,purchasingGroupID,plannedDeliveryTime);
				}
			}
			//判断有效期从...至...(条件明细.有效期开始/结束)是否存在子集
			EMM_PurchaseInfoRecordValid valid = resolveValidPeriod(purchaseInfoRecord, validDateFrom, validDateEnd, validPurchasingOrgID, validPlantID, validInfoType,dtl);
			// The OID of this period row becomes the POID of the condition row added next.
			Long validPOID = valid.getOID();
			
			addCondDtl(purchaseInfoRecord,validPOID,dtl);
			
			//保存
			EntityContext.save(_context, purchaseInfoRecord);
		}
		
	}
	
	/**
	 * 生成采购信息记录
	 * @param vendorID
	 * @param materialID
	 * @param materialGroupID
	 * @param purchaseUnitID
	 * @param sortTerm
	 * @param availableFrom
	 * @param availableTo
	 * @throws Throwable 
	 */
	private MM_PurchaseInfoRecord createPurchaseInfoRecord(Long vendorID, Long materialID, Long materialGroupID,
															Long purchaseUnitID, String sortTerm, Long availableFrom, Long availableTo) throws Throwable {
		
		// Exactly one of material and material group is set; the other is 0. Code and name are the
		// vendor's value, "_", then the material's or group's value. For example, vendor "V100"
		// with material "M7" gives the code "V100_M7". The purchase unit is set only for
		// group-based records.
		MM_PurchaseInfoRecord purchaseInfoRecord = EntityContext.newBillEntity(_context, MM_PurchaseInfoRecord.class);
		
		purchaseInfoRecord.setVendorID(vendorID);
		if (materialID > 0l) {
			purchaseInfoRecord.setMaterialID(materialID);
			purchaseInfoRecord.setMaterialGroupID(0l);
		}else {
			purchaseInfoRecord.setMaterialID(0l);
			purchaseInfoRecord.setMaterialGroupID(materialGroupID);
		}
		purchaseInfoRecord.setSortTerm(sortTerm);
		purchaseInfoRecord.setAvailableFrom(availableFrom);
		purchaseInfoRecord.setAvailableTo(availableTo);
		
		StringBuffer code = new StringBuffer();
		StringBuffer name  = new StringBuffer();
		BK_Vendor vendor = BK_Vendor.loader(_context).OID(vendorID).loadNotNull();
		code.append(vendor.getCode()).append("_");
		name.append(vendor.getName()).append("_");
		if (materialID >0l) {
			BK_Material material = BK_Material.loader(_context).OID(materialID).loadNotNull();
			code.append(material.getCode());
			name.append(material.getName());
		}else {
			BK_MaterialGroup materialGroup = BK_MaterialGroup.loader(_context).OID(materialGroupID).loadNotNull();
			code.append(materialGroup.getCode());
			name.append(materialGroup.getName());
			purchaseInfoRecord.setPurchaseUnitID(purchaseUnitID);
		}
		purchaseInfoRecord.setClientID(_context.getClientID());
		purchaseInfoRecord.setCode(code.toString());
		purchaseInfoRecord.setName(name.toString());
		
		return purchaseInfoRecord;		
	}

	
	/**
	 * 增加采购组织等
	 * @param purchaseInfoRecord
	 * @param purchasingOrganizationID
	 * @param plantID
	 * @param infoType
	 * @param purchasingGroupID
	 * @param plannedDeliveryTime
	 * @throws Throwable 
	 */
	private void addPurchaseInfoRecordDtl(MM_PurchaseInfoRecord purchaseInfoRecord, Long purchasingOrganizationID,
											Long plantID, int infoType, Long purchasingGroupID, int plannedDeliveryTime) throws Throwable {

		// Adds a new purchasing-organization detail row under the record.
		EMM_PurchaseInfoRecordDtl purchaseInfoRecordDtl = purchaseInfoRecord.newEMM_PurchaseInfoRecordDtl();
		purchaseInfoRecordDtl.setPurchasingOrganizationID(purchasingOrganizationID);
		purchaseInfoRecordDtl.setPlantID(plantID);
		purchaseInfoRecordDtl.setInfoType(infoType);
		purchaseInfoRecordDtl.setPurchasingGroupID(purchasingGroupID);
		purchaseInfoRecordDtl.setPlannedDeliveryTime(plannedDeliveryTime);
	}

	/**
	 * 校验并调整已有有效期，返回对应的有效期行
	 * @param purchaseInfoRecord
	 * @param validDateFrom
	 * @param validDateEnd
	 * @param validPurchasingOrgID
	 * @param validPlantID
	 * @param validInfoType
	 * @param dtl
	 * @throws Throwable 
	 */
	private EMM_PurchaseInfoRecordValid resolveValidPeriod(MM_PurchaseInfoRecord purchaseInfoRecord, Long validDateFrom,
			Long validDateEnd, Long validPurchasingOrgID, Long validPlantID, int validInfoType, EMM_PurInforReqCondDtl dtl)
			throws Throwable {
		List<EMM_PurchaseInfoRecordValid> valids = purchaseInfoRecord.emm_purchaseInfoRecordValids();
		List<EMM_PurchaseInfoRecordCondDtl> condDtls = purchaseInfoRecord.emm_purchaseInfoRecordCondDtls();
		//先寻找子集(有效期)是否在表头的开始结束日期之内
		EntityUtil.sort(valids, "ValidDateEnd");
		int i = 0;
		for(EMM_PurchaseInfoRecordValid valid:valids) {
			Long validDateFrom2 = valid.getValidDateFrom();
			Long validDateEnd2 = valid.getValidDateEnd();
			for(EMM_PurchaseInfoRecordCondDtl condDtl:condDtls) {
				// Checks run only against this period's existing condition rows with the same
				// condition type as the request line.
				if (!dtl.getConditionTypeID().equals(condDtl.getConditionTypeID()) || !valid.getOID().equals(condDtl.getPOID())) {
					continue;
				}
				
				//完全重叠 的时间段
				if (validDateFrom.compareTo(validDateFrom2) == 0 && validDateEnd.compareTo(validDateEnd2) == 0)
					throw new Exception("第 "+dtl.getSequence()+" 行数据存在有效期"+validDateFrom+"-"+validDateEnd+"完全相同的条件数据,请确认!");
				
				//判断开始日期是否小于已存在的数据的最小的日期
				if (i == 0 && validDateFrom.compareTo(validDateFrom2) < 0) 
					throw new Exception("第 "+dtl.getSequence()+" 行数据不能增加早于最起初的开始日期"+validDateFrom2+",请确认!");
				
				//重叠但不完全重叠
				if ((validDateFrom.compareTo(validDateEnd2) <0) && (validDateEnd.compareTo(validDateEnd2)>0)) {
					throw new Exception("第 "+dtl.getSequence()+" 行数据与现有期间存在重叠：开始期间为"+validDateFrom2+"结束期间："+validDateEnd2+",请确认!");
				}
				
				// When F > E2 the new window lies after this period, and the period is left as it
				// is.
				if(validDateFrom.compareTo(validDateEnd2)<=0) {
					
					// Same end, later start: the old period is shortened to end the day before F.
					// For example, old 10–50 and new 30–50 leaves the old period as 10–29, and its
					// condition rows get the new end date.
					if(validDateFrom.compareTo(validDateFrom2) == 1 && validDateEnd.compareTo(validDateEnd2) == 0 ) { //包含，直接更新已存在的有效期结束日期
						valid.setValidDateEnd(ERPDateUtil.dateLongAdd("d", -1, validDateFrom));
						updateCondDtlValidDateEnd( purchaseInfoRecord,  valid);
					}else if  (validDateFrom.compareTo(validDateEnd2)<0 && (validDateEnd.compareTo(validDateEnd2)<0) && (validDateFrom.compareTo(validDateFrom2)>0)){
						valid.setValidDateEnd(ERPDateUtil.dateLongAdd("d", -1, validDateFrom));
						updateCondDtlValidDateEnd( purchaseInfoRecord,  valid);
						//将区间拆成2个
						splitValidPeriod(purchaseInfoRecord, valid, ERPDateUtil.dateLongAdd("d", 1, validDateEnd), validDateEnd2); 
					}else {
						// Cases that reach this branch throw, for example old 10–50 with new
						// 10–30, or a new window starting exactly on E2.
						throw new Exception("不支持");
					}
				}
				// One matching row is enough to check and adjust this period.
				break;
			}
			
			i++;
		}
		
		//寻找是否有一模一样的有效期
		EMM_PurchaseInfoRecordValid searchValid = EMM_PurchaseInfoRecordValid.loader(_context).SOID(purchaseInfoRecord.getOID())
																										.ValidDateFrom(validDateFrom)
																										.ValidDateEnd(validDateEnd)
																										.ValidPurchasingOrgID(validPurchasingOrgID)
																										.ValidPlantID(validPlantID)
																										.ValidInfoType(validInfoType).load();
		
		if (searchValid ==null) {
			EMM_PurchaseInfoRecordValid newValid = purchaseInfoRecord.newEMM_PurchaseInfoRecordValid();
			
			newValid.setValidDateFrom(validDateFrom);
			newValid.setValidDateEnd(validDateEnd);
			newValid.setValidPurchasingOrgID(validPurchasingOrgID);
			newValid.setValidPlantID(validPlantID);
			newValid.setValidInfoType(validInfoType);
			
			return newValid;
		}
		
		return searchValid;
	}
	
	
	/**
	 * 创建新的期间时，更新条件明细对应行结束日期
	 * @param purchaseInfoRecord
	 * @param valid
	 * @throws Throwable 
	 */
	private void updateCondDtlValidDateEnd(MM_PurchaseInfoRecord purchaseInfoRecord, EMM_PurchaseInfoRecordValid valid) throws Throwable {
		// Sets the item end date of every condition row under the period, whatever its condition
		// type, so those rows end with the shortened period.
		List<EMM_PurchaseInfoRecordCondDtl> condDtls = purchaseInfoRecord.emm_purchaseInfoRecordCondDtls("POID", valid.getOID());
		for(EMM_PurchaseInfoRecordCondDtl condDtl:condDtls)
			condDtl.setItemValidDateEnd(valid.getValidDateEnd());
	}
	
	/**
	 * Creates the tail period, from validDateFrom to the old end date, with the old period's
	 * organization, plant and info type. Every condition row of the old period is copied into it,
	 * with dates, prices and scale rows.
	 */
	private void splitValidPeriod(MM_PurchaseInfoRecord purchaseInfoRecord, EMM_PurchaseInfoRecordValid valid, Long validDateFrom, Long validDateEnd2) throws Throwable {
		EMM_PurchaseInfoRecordValid newValid = purchaseInfoRecord.newEMM_PurchaseInfoRecordValid();
		
		newValid.setValidDateFrom(validDateFrom);
		newValid.setValidDateEnd(validDateEnd2);
		newValid.setValidPurchasingOrgID(valid.getValidPurchasingOrgID());
		newValid.setValidPlantID(valid.getValidPlantID());
		newValid.setValidInfoType(valid.getValidInfoType());
		
		List<EMM_PurchaseInfoRecordCondDtl> condDtls = purchaseInfoRecord.emm_purchaseInfoRecordCondDtls("POID", valid.getOID());
		for(EMM_PurchaseInfoRecordCondDtl condDtl:condDtls) {
			// Each copy points to the new period and gets the tail period's dates instead of the
			// source row's dates.
			EMM_PurchaseInfoRecordCondDtl newCondDtl = purchaseInfoRecord.newEMM_PurchaseInfoRecordCondDtl();
			newCondDtl .setPOID(newValid.getOID());
			newCondDtl.setItemPurchasingOrgID(condDtl.getItemPurchasingOrgID());
			newCondDtl.setItemPlantID(condDtl.getItemPlantID());
			newCondDtl.setItemInfoType(condDtl.getItemInfoType());
			
			newCondDtl.setItemValidDateFrom(validDateFrom);
			newCondDtl.setItemValidDateEnd(validDateEnd2);
			
			newCondDtl.setConditionTypeID(condDtl.getConditionTypeID());
			newCondDtl.setNetPrice(condDtl.getNetPrice());
			newCondDtl.setNetPriceCurrencyID(condDtl.getNetPriceCurrencyID());
			newCondDtl.setNetPriceAmount(condDtl.getNetPriceAmount());
			newCondDtl.setNetPriceAmountUnitID(condDtl.getNetPriceAmountUnitID());
			copyScaleDtls(purchaseInfoRecord,condDtl,newCondDtl);
			
			
		}
		
		
	}

	private void copyScaleDtls(MM_PurchaseInfoRecord purchaseInfoRecord, EMM_PurchaseInfoRecordCondDtl sourceCondDtl, EMM_PurchaseInfoRecordCondDtl newCondDtl) throws Throwable {
		// Scale rows hang off a condition row through POID. Each one is copied field for field and
		// attached to the new condition row.
		List<EMM_PurchaseInfoRecordScalDtl> scallDtls = purchaseInfoRecord.emm_purchaseInfoRecordScalDtls("POID", sourceCondDtl.getOID());
		for(EMM_PurchaseInfoRecordScalDtl scalDtl:scallDtls) {
			EMM_PurchaseInfoRecordScalDtl newscalDtl = purchaseInfoRecord.newEMM_PurchaseInfoRecordScalDtl();
			newscalDtl.setPOID(newCondDtl.getOID());
			newscalDtl.setScaleAmount(scalDtl.getScaleAmount());
			newscalDtl.setScaleCurrencyID(scalDtl.getScaleCurrencyID());
			newscalDtl.setScalePrice(scalDtl.getScalePrice());
			newscalDtl.setScalePriceCurrencyID(scalDtl.getScalePriceCurrencyID());
			newscalDtl.setScalePriceUnitID(scalDtl.getScalePriceUnitID());
			newscalDtl.setScalePriceUnitQuantity(scalDtl.getScalePriceUnitQuantity());
			newscalDtl.setScaleQuantity(scalDtl.getScaleQuantity());
			newscalDtl.setScaleType(scalDtl.getScaleType());
			newscalDtl.setScaleUnitID(scalDtl.getScaleUnitID());
		}

	}

	private void addCondDtl(MM_PurchaseInfoRecord purchaseInfoRecord, Long validPOID, EMM_PurInforReqCondDtl dtl)
			throws Throwable {

		EMM_PurchaseInfoRecordCondDtl purchaseInfoRecordCondDtl = purchaseInfoRecord.newEMM_PurchaseInfoRecordCondDtl();
		
		// The row is attached to the resolved period. Its item dates come from the request line
		// itself, not from that period's dates.
		purchaseInfoRecordCondDtl.setPOID(validPOID);
		purchaseInfoRecordCondDtl.setItemPurchasingOrgID(dtl.getItemPurchasingOrgID());
		purchaseInfoRecordCondDtl.setItemPlantID(dtl.getItemPlantID());
		purchaseInfoRecordCondDtl.setItemInfoType(dtl.getItemInfoType());
		
		purchaseInfoRecordCondDtl.setItemValidDateFrom(dtl.getItemValidDateFrom());
		purchaseInfoRecordCondDtl.setItemValidDateEnd(dtl.getItemValidDateEnd());
		
		purchaseInfoRecordCondDtl.setConditionTypeID(dtl.getConditionTypeID());
		purchaseInfoRecordCondDtl.setNetPrice(dtl.getNetPrice());
		purchaseInfoRecordCondDtl.setNetPriceCurrencyID(dtl.getNetPriceCurrencyID());
		purchaseInfoRecordCondDtl.setNetPriceAmount(dtl.getNetPriceAmount());
		purchaseInfoRecordCondDtl.setNetPriceAmountUnitID(dtl.getNetPriceAmountUnitID());
	}

	

}
