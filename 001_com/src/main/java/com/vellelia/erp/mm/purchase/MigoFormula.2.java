package com.vellelia.erp.mm.purchase;
import com.vellelia.erp.basis.integration.material.MaterialBean;
import com.vellelia.erp.basis.integration.material.MaterialFIUpdate;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_MaterialType;
import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EMM_BatchcodeBaseData;
import com.vellelia.erp.billentity.EMM_GlobalValuationTypes;
import com.vellelia.erp.billentity.EMM_GoodsReceiptDtl;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EMM_MaterialPeriod;
import com.vellelia.erp.billentity.EMM_PurchaseOrderDtl;
import com.vellelia.erp.billentity.MM_BatchCode;
import com.vellelia.erp.billentity.MM_GlobalValuationTypes;
import com.vellelia.erp.billentity.MM_GoodsReceipt;
import com.vellelia.erp.billentity.MM_InboundDelivery;
import com.vellelia.erp.billentity.MM_MSEG;
import com.vellelia.erp.billentity.MM_PurchaseOrder;
import com.vellelia.erp.billentity.SD_OutboundDelivery;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.messagelog.MessageLogAction;
import com.vellelia.erp.messagelog.MessageLogData;
import com.vellelia.erp.mm.batchcode.BatchCodeFormula;
import com.vellelia.erp.mm.batchcode.BatchCodeUtils;
import com.vellelia.erp.mm.function.SplitValuationFormula;
import com.vellelia.erp.mm.period.MaterialPeriod;
import com.vellelia.erp.sd.function.OutboundDeliveryFormula;
import com.vellelia.yes.common.util.DebugUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erp.lock.BusinessLockManagement;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.migration.period.PeriodMigration;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.UserException;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/***
 * 收货中各种业务公式
 *
 */
public class MigoFormula extends EntityContextAction{

	/**
	 * 物料余额表滚动的逻辑
	 */
	public void matBalanceRollData4Rpt(Long companyCodeID, String rollKeys, String materialIDs) throws Throwable {
		Map<Object,Object> paraMap = new HashMap<Object,Object>();
		PeriodMigration matBalRollRpt = new PeriodMigration(this.getMidContext().getDefaultContext(),"MM_MaterialBalance");
		String[] materials = null;
		// An empty list leaves materials null, so all materials are rolled in a single call. A
		// null string throws.
		if(materialIDs.length() > 0) {
			materials = materialIDs.split(",");
		}
		// rollKeys has the form "k1,v1;k2,v2", which gives {k1:v1, k2:v2}. Entries without exactly
		// one comma are ignored.
		String[] rollKeyArr = rollKeys.split(";");
		if(rollKeyArr.length > 0) {
			for(String str : rollKeyArr) {
				String[] strs = str.split(",");
				if(strs.length == 2) {
					paraMap.put(strs[0], strs[1]);
				}
			}
		}
		// A positive company rolls only its current period. Otherwise every material period row is
		// rolled with its own company.
		if(companyCodeID > 0) {
			//滚动当前期间
			int endPeriod = (new MaterialPeriod(this.getMidContext())).getCurrentYearPeriod(companyCodeID);
			if(endPeriod > 0) {
				if(materials != null && materials.length > 0) {
					for(String s: materials) {
						// paraMap is shared, so MaterialID is overwritten on each pass and each
						// rollData call sees one material.
						paraMap.put("MaterialID", s);
						matBalRollRpt.rollData(this.getMidContext().getDefaultContext(),endPeriod, paraMap);
					}
				}else {
					matBalRollRpt.rollData(this.getMidContext().getDefaultContext(),endPeriod, paraMap);
				}
			}
		} else {
			//滚动所有物料期间
			List<EMM_MaterialPeriod> list =  EMM_MaterialPeriod.loader(this.getMidContext()).loadList();
			if(list != null && list.size() > 0) {
				for(EMM_MaterialPeriod period : list) {
					int endPeriod = period.getFiscalYearPeriod();
					// CompanyCodeID is overwritten for each period row. MaterialID is reset by the
					// inner loop when materials are given.
					paraMap.put("CompanyCodeID", period.getCompanyCodeID());
					if(materials != null && materials.length > 0) {
						for(String s: materials) {
							paraMap.put("MaterialID", s);
							matBalRollRpt.rollData(this.getMidContext().getDefaultContext(),endPeriod, paraMap);
						}
					}else {
						matBalRollRpt.rollData(this.getMidContext().getDefaultContext(),endPeriod, paraMap);
					}
				}
			}
		}
	}
	
	/**
	 * 交货单冲销
	 * @param deliveryIDs
	 * @param outBound：是不是外向交货单
	 * @throws Throwable
	 */
	public String reverseMSEG(String deliveryIDs, boolean outBound) throws Throwable {
		if(StringUtil.isBlankOrNull(deliveryIDs)) {
			throw new UserException(-1, "选择要冲销的交货单");
		}
		
		MessageLogData msgLogData = new MessageLogData();
		msgLogData.newMessageLogDtl(this._context, "VR", "547");
		boolean hasMessageLogTask = true;
		
		String[] deliveryIDArr = deliveryIDs.split(",");
		HashMap<Long, Long> resultIDS = new HashMap<Long, Long>();
		{//获取交货单和冲销日期的对应关系
			RichDocument richDoc = this.getDocument();
			IDLookup idLookup = IDLookup.getIDLookup(richDoc.getMetaForm());
			String tableKey = idLookup.getTableNameByFieldKey("DocumentNumber");
			DataTable resultTable = richDoc.getDataTable(tableKey);
			Long deliveryID = 0L;

			// This maps each selected delivery ID to the ReverseDate in the form's table that
			// holds DocumentNumber. IDs missing from the table get no entry.
			for(int i = 0; i< deliveryIDArr.length; i++) {
				resultTable.beforeFirst();
				deliveryID = Long.parseLong(deliveryIDArr[i]);
				for(int j= 0; j<resultTable.size(); j++) {
					if(resultTable.getLong(j, "SOID").equals(deliveryID)) {
						resultIDS.put(deliveryID, resultTable.getLong(j,"ReverseDate"));
					}
				}
			}
		}
		
		for(String deliveryID : deliveryIDArr) {
			// Deliveries are reversed one at a time. A non-numeric ID or any thrown exception
			// stops the remaining ones.
			reverseDeliveryDtl(outBound,msgLogData,Long.parseLong(deliveryID),resultIDS.get(Long.parseLong(deliveryID)),hasMessageLogTask);
		}
		
		DebugUtil.debug("交货单 冲销 reverseMSEG 结束");
		
		if(hasMessageLogTask) {
			msgLogData.newMessageLogDtlTask(this._context, "交货单冲销结束");
		}
		
		return new MessageLogAction(this._context).genMessageText(msgLogData);
	}
	
	
	/**
	 * 冲销单个外向或内向交货单
	 * @param outBound(表示是不是外向交货单)
	 * **/
	public void reverseDeliveryDtl(boolean outBound,MessageLogData msgLogData,
			Long deliveryBillID, Long reverseDate,boolean hasMessageLogTask) throws Throwable,Exception {
		//交货单、交货单单号和最后一次的过账id
		SD_OutboundDelivery outboundDelivery = null; 
		MM_InboundDelivery inboundDelivery = null;
		String documentNumber = null;
		Long lastMSEGBillID = 0L;
		
		if(outBound) {
			outboundDelivery = SD_OutboundDelivery.load(this.getMidContext(), deliveryBillID);
			documentNumber = outboundDelivery.getDocumentNumber();
			lastMSEGBillID = outboundDelivery.getLastMSEGBillID();
		}else {
			inboundDelivery = MM_InboundDelivery.load(this.getMidContext(), deliveryBillID);
			documentNumber = inboundDelivery.getDocumentNumber();
			lastMSEGBillID = inboundDelivery.getLastMSEGBillID();
		}
		if(outboundDelivery != null) {
			// A value of 0 means not yet posted. The delivery is logged and skipped without
			// throwing, so the other deliveries in the batch still run.
			if(outboundDelivery.getIsAuto2MSEG() == 0) {
				String delivery = String.format("外向交货单 %s 还未过账，不允许冲销！", documentNumber);
				DebugUtil.debug(delivery);
				msgLogData.newMessageLogDtlTask(this._context, delivery);
				return;
			}
		}else {
			if(inboundDelivery.getIsAuto2MSEG() == 0) {
				String delivery = String.format("内向交货单 %s 还未过账，不允许冲销！", documentNumber);
				DebugUtil.debug(delivery);
				msgLogData.newMessageLogDtlTask(this._context, delivery);
				return;
			}
		}
		
		if(outboundDelivery != null) {
			OutboundDeliveryFormula outboundDeliveryFormula = new OutboundDeliveryFormula(getMidContext());
			// 已开票的外向交货单不允许冲销
			Boolean checkBillHaveBilling = outboundDeliveryFormula.chekckBillHaveBilling(outboundDelivery);
			if (checkBillHaveBilling) {
				String delivery = String.format("外向交货单 %s 已经开票， 不允许冲销！", documentNumber);
				DebugUtil.debug(delivery);
				msgLogData.newMessageLogDtlTask(this._context, delivery);
				return;
			}
		}

		DebugUtil.debug("交货单 " + documentNumber + " 冲销  reverseMSEG 开始");
		
		BusinessLockManagement reverseMSEGLock = null;
		try {
			if(lastMSEGBillID > 0) {
				MM_MSEG lastMSEG = MM_MSEG.load(this.getMidContext(), lastMSEGBillID);
				
				// The reversal is mapped from the last posting. Its header and every material
				// document line get the reverse date, which is null if the delivery was not found
				// in the form table.
				RichDocument reverseMSEG = MidContextTool.wfMapCreateBill(lastMSEG.document, "MM_MSEG2MM_MSEG");
				MM_MSEG reverseMSEGEntity = MM_MSEG.parseDocument(reverseMSEG);
				
				reverseMSEGLock = new BusinessLockManagement(reverseMSEG.getContext());
				reverseMSEGEntity.setHeadPostingDate(reverseDate);
				for(EMM_MaterialDocument materialDocument : reverseMSEGEntity.emm_materialDocuments()) {
					materialDocument.setPostingDate(reverseDate);
				}
				
				// A mapping that yields no lines is not saved, but the original is still marked
				// reversed below.
				if(reverseMSEGEntity.emm_materialDocuments().size()>0) {
					save(reverseMSEGEntity, "Macro_MidSave()");
				}
				
				// The original lines are flagged only after the reversal is saved, so a failed
				// save leaves them unflagged.
				for(EMM_MaterialDocument materialDocument : lastMSEG.emm_materialDocuments()) {
					materialDocument.setIsReversed(1);
				}
				
				directSave(lastMSEG);
			}
			
			if(outboundDelivery != null) {
				outboundDelivery.document.evaluate("DoReverseOutboundDelivery()", "交货单冲销");
			}else {
				// Clearing the flag marks the inbound delivery as unposted again. _ReverseMSEG is
				// set before the save macro runs.
				inboundDelivery.setIsAuto2MSEG(0);
				save(inboundDelivery, "SetPara({_ReverseMSEG},True)+Macro_MidSave()");
			}
			
			
			DebugUtil.debug("交货单 " + documentNumber + " 冲销 reverseMSEG 结束");
		}catch(Exception e) {
			throw e;
		}finally {
			//释放锁
			if(reverseMSEGLock != null) {
				reverseMSEGLock.unLock();
			}
		}
	}
	
	/**
	 * 采购订单的评估类型相关逻辑
	 */
	public void purchaseMigoSaveDoValuationType() throws Throwable {
		// 自动确定评估类型
		autoAssignValuationTypes();
		// The assignment above runs first, so types it fills in are what the checks below see.
		MM_GoodsReceipt header = MM_GoodsReceipt.parseEntity(this.getMidContext());
		Long plantID, materialID, moveTypeID, valuationTypeID;
		Long purchaseOrderID;
		String batchCode = "",tree = "";
		int stockType,direction;
		for (EMM_GoodsReceiptDtl dtl : header.emm_goodsReceiptDtls()) {
			plantID = dtl.getPlantID();
			materialID = dtl.getMaterialID();					
			batchCode = dtl.getBatchCode();// 批次代码
			direction = dtl.getDirection();
			moveTypeID = dtl.getMoveTypeID();
			stockType = dtl.getStockType();
			tree = dtl.getTree();
			valuationTypeID = dtl.getValuationTypeID();
			purchaseOrderID = dtl.getSrcPOBillID();
			// 开启拆分评估管理的物料，才会做后续动作
			if (!isSplitValuationMaterial(plantID, materialID) || valuationTypeID <= 0L || purchaseOrderID <= 0L) {
				continue;
			}
			// 空批次的情况下，以评估类型的使用代码作为批次代码
			if (batchCode.equals("_")) {
				//判断该移动类型是否需要拆分评估
				Boolean needSplitValuationInfo = new SplitValuationFormula(this.getMidContext()).needSplitValuationInfo(plantID, materialID,moveTypeID,stockType,direction);
				//不需要拆分评估时跳过
				if(!needSplitValuationInfo) {
					continue;
				}
				batchCode = EMM_GlobalValuationTypes.load(this.getMidContext(), valuationTypeID).getUseCode();
				dtl.setBatchCode(batchCode);
				// Only incoming lines (direction 1) create batch master data. Other directions
				// just take the code.
				if(direction == 1) {//正向的时候才创建批次代码
					createBatchCodeByValuationTypeID(plantID,materialID,dtl.getStorageLocationID(),valuationTypeID);
				}
				
			} else {// 非空批次：校验或维护批次主数据上的评估类型
				//根据情况取出批次代码
				MM_BatchCode batchCodeEntity = new BatchCodeFormula(_context).getBatchCodeData(plantID, materialID, batchCode);
				if (batchCodeEntity != null) {
					EMM_BatchcodeBaseData batchcodeBaseData = batchCodeEntity.emm_batchcodeBaseData();
					Long valuationTypeIDTemp = batchcodeBaseData.getValuationTypeID();
					if (valuationTypeIDTemp > 0L) {
						// 批次已有评估类型时，必须和界面选择的一致
						if (!valuationTypeIDTemp.equals(valuationTypeID)) {
							// A batch already tied to another valuation type aborts the whole
							// save.
							throw new Exception(dtl.getBatchCode() + "-" +"批次所属评估类型和界面选择的评估类型不一致。");
						}
					}else {
						//批次尚无评估类型时，将valuationTypeID给到批次主数据
						batchcodeBaseData.setValuationTypeID(valuationTypeID);
						directSave(batchCodeEntity);
					}
				}
			}
			// 回写采购订单的评估类型
			if ("1".equals(tree)) {
				MM_PurchaseOrder PurchaseOrderEntity = MM_PurchaseOrder.load(this.getMidContext(), dtl.getSrcPOBillID());
				EMM_PurchaseOrderDtl purchaseOrderDtl = PurchaseOrderEntity.emm_purchaseOrderDtl(dtl.getSrcPOBillDtlID());
				//基于收货发票校验的订单行不回写
				if(purchaseOrderDtl.getIsGRInvoiceVerification() == 0) {
					if(purchaseOrderDtl.getValuationTypeID() <= 0L) {
						purchaseOrderDtl.setValuationTypeID(valuationTypeID);
						directSave(PurchaseOrderEntity);
					}					
				}				
			}
		}
	}
	
	/**
	 * 采购订单收货时自动确定评估类型
	 * 
	 * @throws Throwable
	 */
	private void autoAssignValuationTypes() throws Throwable {
		// 得到数据
		MM_GoodsReceipt header = MM_GoodsReceipt.parseEntity(this.getMidContext());
		// 保存已确定的评估类型<采购订单明细ID-物料ID, 评估类型ID>
		Hashtable<String, Long> logValuationTypeIDTable = new Hashtable<String,Long>();
		
		for (EMM_GoodsReceiptDtl dtl : header.emm_goodsReceiptDtls()) {
			// 跳过反向行和非采购订单的行
			int direction = dtl.getDirection();
			Long purchaseOrderDtlID = dtl.getSrcPOBillDtlID();
			if (direction==-1 || purchaseOrderDtlID<=0L) {
				continue;
			}
			// 开启拆分评估管理的物料，才会做后续动作
			Long plantID = dtl.getPlantID(),                        //工厂
				 materialID = dtl.getMaterialID(),                  //物料
				 valuationTypeID = dtl.getValuationTypeID(),        //评估类型
				 moveTypeID = dtl.getMoveTypeID();                  //移动类型
			if(!this.isSplitValuationMaterial(plantID,materialID)) {
				continue;
			}
			String batchCode = dtl.getBatchCode(); // 批次代码
			// 1.空批次直接结束判断
			if (BatchCodeUtils.isEmptyBatchCode(batchCode)) {
				continue;
			}
			// 2.不是自动确定评估类型的直接结束
			Boolean isAutoSetValuationType = new SplitValuationFormula(this.getMidContext()).isAutoSetValuationType(plantID, materialID);
			if (!isAutoSetValuationType) {
				continue;
			}
			//3. 判断是否需要批次信息
			Boolean needBatchCodeInfo = new BatchCodeFormula(this.getMidContext()).needBatchCodeInfo(plantID,materialID,moveTypeID,direction);
			if(!needBatchCodeInfo) {
				continue;
			}
			MM_PurchaseOrder PurchaseOrderEntity = MM_PurchaseOrder.load(this.getMidContext(), dtl.getSrcPOBillID());
			EMM_PurchaseOrderDtl purchaseOrderDtl = PurchaseOrderEntity.emm_purchaseOrderDtl(purchaseOrderDtlID);
			//是否基于收货发票校验
			Boolean isGRInvoiceBase = 1 == purchaseOrderDtl.getIsGRInvoiceVerification(); 
			String key = String.format("%s-%s", purchaseOrderDtlID,materialID);
			Boolean hasCreateValuationType = false;
			// GR-based invoice verification lines never read the table, so each may carry its own
			// type. A new one is created only when the line has none.
			if(isGRInvoiceBase) {
				//基于收货发票校验，评估类型为空时创建
				if((valuationTypeID <= 0L)) {
					hasCreateValuationType = true;
				}
			}else {
				if(logValuationTypeIDTable.containsKey(key)){
					//已有记录就进行判断赋值
					Long temp = logValuationTypeIDTable.get(key);
					if(valuationTypeID > 0L) {
						if(!valuationTypeID.equals(temp)) {
							throw new Exception("不是基于收货发票校验采购订单，物料又是自动确定评估类型的，不能收货到多个不同的评估类型。");
						}
					}else {
						//直接赋值
						dtl.setValuationTypeID(temp);
					}					
				}else {
					if(valuationTypeID > 0L) {
						logValuationTypeIDTable.put(key,valuationTypeID);
					}else {
						hasCreateValuationType = true;
					}
				}				
			}
			if(hasCreateValuationType) {
				BigDecimal pri = getPurOrderMaterialPrice(purchaseOrderDtlID);
				Long createValuationTypeIDByAutoBatchCode = createValuationTypeByAutoBatchCode(dtl.getBatchCode(),dtl.getMaterialID(),dtl.getPlantID(),dtl.getFiscalYear(),dtl.getFiscalPeriod(),pri);
				//赋值收货明细
				dtl.setValuationTypeID(createValuationTypeIDByAutoBatchCode);
				//同时赋值采购订单的
				if(purchaseOrderDtl.getValuationTypeID()<=0L) {
					purchaseOrderDtl.setValuationTypeID(createValuationTypeIDByAutoBatchCode);
					directSave(PurchaseOrderEntity);
				}
				logValuationTypeIDTable.put(key,createValuationTypeIDByAutoBatchCode);
			}
		}
	}
	
	/**
	 * 创建评估类型（根据自动生成的批次代码）
	 * 
	 * @return
	 * @throws Throwable
	 */
	public Long createValuationTypeByAutoBatchCode(String batchCode, Long materialID, Long plantID,int year,int period, BigDecimal price) throws Throwable {
		Long valuationTypeID = 0L; // 评估类型
		// 1.批次代码为空或物料为0时不生成评估类型
		if (materialID <= 0L || batchCode.length() == 0) {
			return valuationTypeID;
		}
		// 不是自动确定评估类型时不创建
		Boolean isAutoSetValuationType = new SplitValuationFormula(this.getMidContext()).isAutoSetValuationType(plantID, materialID);
		if (!isAutoSetValuationType) {
			return valuationTypeID;
		}
		// 2.如果之前已经创建了评估类型，则直接取出UseCode相同的评估类型ID
		MM_GlobalValuationTypes valuationType = MM_GlobalValuationTypes.loader(this.getMidContext())//
				.PlantID(plantID)//
				.MaterialID(materialID)//
				.UseCode(batchCode).load();//
		if (valuationType != null) {
			return valuationType.getID();
		}
		// 3.未查到已存在的评估类型数据，自动生成一条新的评估类型
		// 物料单据数据
		BK_Material bK_Material = BK_Material.load(this.getMidContext(), materialID);
		MM_GlobalValuationTypes createGlobSN = (MM_GlobalValuationTypes) this.newBillEntity(MM_GlobalValuationTypes.class);
		// 特征字段赋值
		createGlobSN.setAutoCreate(1); // 是否为自动创建
		// The use code equals the batch code, which is what lets the lookup above find this record
		// next time.
		createGlobSN.setUseCode(batchCode); // 使用代码
		createGlobSN.setName(batchCode); // 名称
		createGlobSN.setMaterialID(materialID); // 物料主数据
		createGlobSN.setPlantID(plantID); // 工厂主数据
		createGlobSN.setExternalPOAllowed(1); // 外部采购订单允许
		createGlobSN.setInternalPOAllowed(1); // 内部采购订单允许
		// 基于物料单据基数据获取出物料类型对应的会计分类
		BK_MaterialType bK_MaterialType = BK_MaterialType.load(this.getMidContext(), bK_Material.getMaterialTypeID());
		createGlobSN.setAccountCategoryRefID(bK_MaterialType.getAccountCategoryRefID()); // 会计分类（根据物料类型得到）
		createGlobSN.setEnable(1); // 是否启用
		this.directSave(createGlobSN);
		
		// compareTo is used so a zero of any scale, such as 0.00, falls back to the moving price;
		// equals would treat 0.00 and 0 as different. A null price throws here.
		if(price.compareTo(BigDecimal.ZERO) == 0) {//当价格为0时才重新获取
			price = (new MaterialBean(getMidContext(), materialID, plantID, 0L, true)).getMovingPrice();//取移动价格
		}
		//增加物料财务视图
		MaterialFIUpdate bpt = new MaterialFIUpdate(getMidContext());
		bpt.addMaterialFIView(materialID, plantID, createGlobSN.getID(), year, period, price);
		//更新批次主数据的评估类型ID字段		
		setBatchValuationType(plantID,materialID,batchCode,createGlobSN.getID());
		
		return createGlobSN.getID();
	}
	
	
	/**
	 * 根据评估类型创建批次代码
	 * **/
	public Long createBatchCodeByValuationTypeID(Long plantID,Long materialID,Long storageLocationID,Long valuationTypeID) throws Throwable{
		Long returnBatchCodeID = 0L;
		// A value of 0 means no valuation type, so no batch is created.
		if(valuationTypeID <= 0L) {
			return returnBatchCodeID;
		}
		
		EMM_GlobalValuationTypes globalValuationTypes = EMM_GlobalValuationTypes.load(this.getMidContext(), valuationTypeID);
		BatchCodeFormula batchCodeFormula = new BatchCodeFormula(_context);
		int batchLevel = batchCodeFormula.getBatchLevel();
		//当这个评估类型的使用代码没有批次主数据时才创建批次代码
		MM_BatchCode batchCodeData = batchCodeFormula.getBatchCodeData(plantID, materialID, globalValuationTypes.getUseCode());
		// An existing batch for the use code is reused and its OID returned. A new batch returns
		// its bill ID.
		if(batchCodeData != null) {
			//已有批次数据，不重复创建
			returnBatchCodeID = batchCodeData.getOID();
		}else {
			MM_BatchCode BatchCodeEntity = (MM_BatchCode) this.newBillEntity(MM_BatchCode.class);
			EMM_BatchcodeBaseData createBatchcodeBaseData = BatchCodeEntity.emm_batchcodeBaseData();
			createBatchcodeBaseData.setBatchCode(globalValuationTypes.getUseCode());
			createBatchcodeBaseData.setMaterialID(materialID);
			//批次层级是0(工厂)时才设置工厂
			if(batchLevel == 0) {
				createBatchcodeBaseData.setPlantID(plantID);
			}		
			createBatchcodeBaseData.setClientID(this.getClientID());
			createBatchcodeBaseData.setBatchcodeAvailableDate(ERPDateUtil.getNowDateLong());
			createBatchcodeBaseData.setCreator(this.getUserID());
			createBatchcodeBaseData.setModifier(this.getUserID());
			createBatchcodeBaseData.setCreateTime(ERPDateUtil.getNowTime());
			createBatchcodeBaseData.setModifyTime(ERPDateUtil.getNowTime());
			createBatchcodeBaseData.setValuationTypeID(valuationTypeID);// 评估类型ID
			createBatchcodeBaseData.setLastGRTime(ERPDateUtil.getNowTime());
			createBatchcodeBaseData.setIsFromValuationType(1);// 是否评估类型的连接
			createBatchcodeBaseData.setIsBatchRestricted(TypeConvertor.toBigDecimal(batchCodeFormula.getBatchRestricted(plantID, materialID,globalValuationTypes.getUseCode())));//批次受限
			// 维护批次工厂数据
			batchCodeFormula.insertBatchPlantData(BatchCodeEntity, plantID);
			// 数据对象赋值完成，可以进行保存了
			this.directSave(BatchCodeEntity);
			returnBatchCodeID = BatchCodeEntity.getBillID();
		}
		return returnBatchCodeID;
	}
	
	
	
	
	/**
	 * 物料是否开启拆分评估管理
	 * 
	 * @param plantID
	 * @param materialID
	 * @return 工厂或物料ID为空时自动返回false
	 * @throws Throwable
	 */
	public boolean isSplitValuationMaterial(Long plantID, Long materialID) throws Throwable {
		boolean isSplitValuation = false;
		// Missing (non-positive) plant or material gives false. Split valuation means the material
		// has a positive valuation category.
		if (plantID > 0L && materialID > 0L) {
			MaterialBean materialBean = new MaterialBean(this.getMidContext(), materialID, plantID, 0L);
			if (!materialBean.isNull()) {
				Long valuationCategoriesID = materialBean.getValuationCategoriesID();
				isSplitValuation = valuationCategoriesID > 0L;
			}
		}
		return isSplitValuation;
	}
	
	
	/**
	 * 物料是否启用批次管理（工厂级或物料级）
	 * @param materialID
	 * @param plantID
	 * @return
	 * @throws Throwable
	 */
	public boolean isBatchCodeManager(Long materialID,Long plantID) throws Throwable{
		int iSBatchCode = 0;
		EGS_Material_Plant enable_Plant = EGS_Material_Plant.loader(getMidContext()).SOID(materialID).PlantID(plantID).load();
		if (enable_Plant != null) {
			iSBatchCode = enable_Plant.getBatchManagement();
			// A plant-level flag of 1 wins. Otherwise the material-level flag decides.
			if(iSBatchCode == 1) {
				//工厂级别为批次管理
				return true;
			}
		}
		BK_Material entity = BK_Material.loader(getMidContext()).SOID(materialID).loadNotNull();
		if(entity.getBatchManagement() == 1) {
			return true;
		}
		return false;
	}
	
	
	/**
	 * 采购订单明细物料单价
	 * @param purchaseOrderDtlID
	 * @return
	 * @throws Throwable
	 */
	public BigDecimal getPurOrderMaterialPrice(Long purchaseOrderDtlID) throws Throwable {
		BigDecimal price = BigDecimal.ZERO;
		// Lines not from a PO give zero, which later triggers the moving-price fallback.
		if (purchaseOrderDtlID <= 0L) {
			return price;
		} else {
			// 采购订单物料单价赋值
			EMM_PurchaseOrderDtl purchaseOrderDtl = EMM_PurchaseOrderDtl.load(this.getMidContext(), purchaseOrderDtlID);
			price = purchaseOrderDtl.getPrice();
			return price;
		}
	}
	
}
