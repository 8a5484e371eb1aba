package com.vellelia.erp.mm.stock;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.billentity.AccountAssignmentCategory;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_MaterialType_Valuation;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.BK_StorageLocation;
import com.vellelia.erp.billentity.EGS_AccountAssignCategory;
import com.vellelia.erp.billentity.EGS_BusinessAreaTOPlant;
import com.vellelia.erp.billentity.EGS_TCode;
import com.vellelia.erp.billentity.EMM_ComponentBill;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EMM_MoveType;
import com.vellelia.erp.billentity.EMM_PurchaseOrderDtl;
import com.vellelia.erp.billentity.EMM_PurchaseOrderHead;
import com.vellelia.erp.billentity.EMM_SetDeliveryCompMark;
import com.vellelia.erp.billentity.EPP_ProductionOrder;
import com.vellelia.erp.billentity.MM_InboundDelivery;
import com.vellelia.erp.billentity.MM_MSEG;
import com.vellelia.erp.billentity.MM_PurchaseOrder;
import com.vellelia.erp.billentity.SD_OutboundDelivery;
import com.vellelia.erp.billentity.SD_SaleOrder;
import com.vellelia.erp.billentity.SD_SalesDocumentTypes;
import com.vellelia.erp.billentity.V_Unit;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.mm.MMConstant;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.UserException;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MSEGFormula extends EntityContextAction {

	@FunctionSetValue
	public void setDtlStorageLocationID(Long StorageLocationID) throws Throwable {
		// A non-positive ID leaves all lines unchanged.
		if(StorageLocationID <= 0 ) return;
		MM_MSEG mseg = MM_MSEG.parseEntity(this._context);
		List<EMM_MaterialDocument> docLocationlines = mseg.emm_materialDocuments();
		for(EMM_MaterialDocument docLocationline : docLocationlines) {
			// Only lines without a storage location are filled. Lines that already have one keep
			// it.
			if(docLocationline.getStorageLocationID()<=0) {
				docLocationline.setStorageLocationID(StorageLocationID);
			}
		}
	}
	
    

	public void feedBackBoundDelivery() throws Throwable {

		MM_MSEG mseg = MM_MSEG.parseEntity(this.getMidContext());
		// Only the first line decides the feedback, and an empty line list fails here. An outbound
		// delivery source takes precedence over an inbound one.
		EMM_MaterialDocument docLocationline = (EMM_MaterialDocument)mseg.emm_materialDocuments().get(0);
		Long srcOutbounbDeliveryID=docLocationline.getSrcOutboundDeliveryBillID();
		Long srcInboundDeliveryID=docLocationline.getSrcInboundDeliveryBillID();
		if(srcOutbounbDeliveryID>0&&docLocationline.getTCodeID()>0){
			EGS_TCode egs_TCode=EGS_TCode.load(getMidContext(), docLocationline.getTCodeID());
										
			// The outbound delivery is written back only for transaction code VL01N, and the
			// inbound delivery only for VL31N.
			if(egs_TCode.getCode().equalsIgnoreCase("VL01N")) {
				SD_OutboundDelivery  outboundDelivery = SD_OutboundDelivery.loader(getMidContext()).BillID(srcOutbounbDeliveryID).load();
				outboundDelivery.setLastMSEGBillID(mseg.getOID());
				outboundDelivery.setMaterialDocumentNumber(mseg.getDocumentNumber());
				this.directSave(outboundDelivery);
			}
		}else if(srcInboundDeliveryID>0&&docLocationline.getTCodeID()>0){
			EGS_TCode egs_TCode=EGS_TCode.load(getMidContext(), docLocationline.getTCodeID());
										
			if(egs_TCode.getCode().equalsIgnoreCase("VL31N")) {
				MM_InboundDelivery  inboundDelivery = MM_InboundDelivery.load(getMidContext(), srcInboundDeliveryID);
				inboundDelivery.setLastMSEGBillID(mseg.getOID());
				inboundDelivery.setMaterialDocumentNumber(mseg.getDocumentNumber());
				this.directSave(inboundDelivery);
			}
		}
		
	}
	
	public void setFiscalYearPeriod() throws Throwable{
		Map<Long, Integer> yearMap = new HashMap<Long,Integer>();
		Map<Long, Integer> perioedMap = new HashMap<Long,Integer>();
		MM_MSEG mseg = MM_MSEG.parseEntity(getMidContext());
		PeriodFormula formula = new PeriodFormula(this);
		List<EMM_MaterialDocument> docs = mseg.emm_materialDocuments();
		for (EMM_MaterialDocument doc : docs) {
			Long date = doc.getPostingDate();
			// Every line needs a posting date. The first line without one aborts the loop, and
			// lines before it have already been set.
			if(date<=0) {
				throw new Exception("过帐日期没有设置！");
			}
			int year = 0;
			int period = 0;
			Long plantID = doc.getPlantID();
			// Year and period are cached per plant from the first line of that plant. Later lines
			// of the same plant reuse them even if their posting dates differ.
			if(yearMap.containsKey(plantID)) {
				year = yearMap.get(plantID);
			}else {
				year = formula.getYearByPlantDate(plantID, date);
				yearMap.put(plantID, year);
			}
			if(perioedMap.containsKey(plantID)) {
				period = perioedMap.get(plantID);
			}else {
				period = formula.getPeriodByPlantDate(plantID, date);
				perioedMap.put(plantID, period);
			}
			
			doc.setFiscalPeriod(period).setFiscalYear(year);
			// Combined key year*1000 + period. Period 5 becomes the year followed by 005, so
			// values sort by year and then by period while the period stays below 1000.
			doc.setFiscalYearPeriod(year*1000+period);
			
		}
	}
 
    
    
    public void autoSetMSEGCompletedIndicator() throws Throwable{
    	MM_MSEG mseg = MM_MSEG.parseEntity(this.getMidContext());
    	
    	Object beEdit = this.getMidContext().getParas("_BillEdit");
    	boolean blBillEdit = TypeConvertor.toBoolean(beEdit);
    	// No delivery-completed processing while the bill is being edited.
    	if (blBillEdit) return;
    	
    	for(EMM_MaterialDocument doc:mseg.emm_materialDocuments()){
    		if(doc.getXAuto()==1||doc.getIsMBSTHide()==1||doc.getSrcPOBillDtlID()<=0||doc.getIsDeliveryCompleted()==1){
    			continue;//只处理非自动生成交货完成标记的物料凭证行 并且是源于采购订单
    		}else{
    			//首先判断交易代码 VL09 MBST 是否是取消交货完成标记类型
    			EGS_TCode egs_TCode = EGS_TCode.load(getMidContext(), doc.getTCodeID());
				boolean bUndo = false;//是否是取消交货完成的交易
				if(egs_TCode.getCode().equalsIgnoreCase("MBST")||egs_TCode.getCode().equalsIgnoreCase("VL09")){
					bUndo = true;
					EMM_MaterialDocument selectDoc = EMM_MaterialDocument.loader(getMidContext()).OID(doc.getSrcMSEGBillDtlID()).load();
					//沿来源链逐级回溯，每多一级取消则反转一次
					while(selectDoc.getSrcMSEGBillDtlID()>0){
						selectDoc = EMM_MaterialDocument.loader(getMidContext()).OID(selectDoc.getSrcMSEGBillDtlID()).load();
						bUndo = !bUndo;
					}
				}
				updateDeliveryCompletedIndicator(doc, bUndo);//当前物料凭证行，是否为取消交货完成 标记，true 是，false 否
    		}
    	}
    }
    
    
    //按采购订单行的收货数量与超量交货限度更新交货完成标记
    private void updateDeliveryCompletedIndicator(EMM_MaterialDocument docLocationline, boolean bUndo) throws Throwable{
    	Long poID =docLocationline.getSrcPOBillID();
    	Long poDtlID =docLocationline.getSrcPOBillDtlID();
    	if(poID>0&&poDtlID>0){
    		if(docLocationline.getIsDeliveryCompleted()==1){
    			return;//首先判断该凭证行是否已经标记交货完成，如果是就没必要了
    		}
    		MM_PurchaseOrder po = MM_PurchaseOrder.load(getMidContext(), poID);
    		EMM_PurchaseOrderDtl poDtl = po.emm_purchaseOrderDtl(poDtlID);
    		// Status 3 is reset to 0 and the quantity check is skipped for this posting.
    		if(docLocationline.getIsDeliveryCompleted()==3){
    			//状态3重置为0
    			docLocationline.setIsDeliveryCompleted(0);
    			return;
    		}
    		Long moveTypeID =docLocationline.getMoveTypeID();
    		EMM_MoveType moveType = EMM_MoveType.load(getMidContext(), moveTypeID);
    		String mtInnerCode = moveType.getMoveTypeInnerCode();
    		
    		//判断移动类型--mtInnerCode,为101，105，109，161,122，不是跳出
    		if(!mtInnerCode.equalsIgnoreCase("101")&&!mtInnerCode.equalsIgnoreCase("105")&&!mtInnerCode.equalsIgnoreCase("109")
    				&&!mtInnerCode.equalsIgnoreCase("161")&&!mtInnerCode.equalsIgnoreCase("122")){
    			return;
    		}
    		
    		// The quantity is taken in the purchase order line's unit so that it can be added to
    		// OverPushGRQuantity.
    		BigDecimal newGRNumber =this.calcSignedQuantity(docLocationline,poDtl.getUnitID(),bUndo);
    		BigDecimal purchaseQuantity = poDtl.getQuantity();
    		
    		
    		BigDecimal hasPushInNumber = poDtl.getOverPushGRQuantity().add(newGRNumber);
    		BigDecimal upperLimitRate =poDtl.getOverdeliveryLimit();
    		// Completion threshold in the order unit. Example: quantity 100 with a 10 limit gives
    		// 100*(1-0.1) = 90, so a total received of 90 or more reaches it.
    		if(hasPushInNumber.compareTo(purchaseQuantity.multiply(BigDecimal.ONE.subtract(upperLimitRate.divide(MMConstant.One_Hundred))))>=0){
    			//已收数量 >= 订单数量*(1-超量交货限度/100) 时，按工厂的交货完成标记设置
    			EMM_SetDeliveryCompMark deliverycomMark = EMM_SetDeliveryCompMark.loader(_context).PlantID(poDtl.getPlantID()).load();
    			if(deliverycomMark==null){
    				return;  
    			}
    			if(docLocationline.getIsDeliveryCompleted()==1){
    				docLocationline.setIsDeliveryCompleted(deliverycomMark.getIsDeliveryCompleted());
    			}
    			
    		}
    		
    		
    	}
    }
    
    
    
    /**
     * 获取物料
     * @param MaterialCode
     * @throws Throwable 
     */
    @FunctionGetValueScope(FunctionGetValueScopeType.Document)
    public void getMaterial(String MaterialCode) throws Throwable {

		RichDocument document = this.getDocument();
		BK_Material  material = BK_Material.loader(getMidContext()).Code(MaterialCode).load();
		if (null == material) {
			throw new Exception("物料" + MaterialCode + "不存在");
		}
		int pos = document.appendDetail("EMM_MaterialDocument");
		// Values are written by bookmark, not by row position. Sequence is 1-based, so the first
		// appended row gets 1.
		int i = document.getDataTable("EMM_MaterialDocument").getBookmark(pos);
		 document.setValue("MaterialID", i, material.getSOID());
		 document.setValue("Sequence", i,pos+1);       
			    
	}
    


	@FunctionSetValue
	public boolean checkExcessivePush(Long lineNumber,BigDecimal pushInNum,Long storageLoc) throws Throwable {
		// A non-positive line number passes without any check.
		if(lineNumber<=0) return true;
		MM_MSEG mseg = MM_MSEG.parseEntity(this.getMidContext());
		EMM_MaterialDocument matDoc = mseg.emm_materialDocument(lineNumber);
		//判断是否来源于生产订单
		if(matDoc.getSrcPPOrderBillID()>0 && matDoc.getOrderCategory().equalsIgnoreCase("10")){
			//无限制交货时不检查
			EPP_ProductionOrder productionOrder = EPP_ProductionOrder.loader(getMidContext()).OID(matDoc.getSrcPPOrderBillID()).load();
			if(productionOrder.getIsWithoutLimitDelivery()==1){
				return true;
			}
			
			//判断上限
			BigDecimal excessiveDelivery = new BigDecimal(productionOrder.getExcessiveDelivery());
			
			//判断是否合并
			if(1==productionOrder.getIsMultiProject()){
				return true;
			}else{
				//订单数量+欠超量
				BigDecimal unDeliveryQuantity = productionOrder.getBusinessTotalQuantity().add(productionOrder.getBusinessLackExcessiveQuantity());
				//需求数量*（100+供应上限）/ 100
				BigDecimal deliveryQuantity =unDeliveryQuantity.multiply(BigDecimal.ONE.add(excessiveDelivery.divide(MMConstant.One_Hundred)));
				
				//本次收货数量
				BigDecimal day2quantity = pushInNum;
				// ReceiptQuantity is treated as already including this push, so the push is
				// subtracted to get the earlier receipts.
				BigDecimal receivedQuantity = productionOrder.getReceiptQuantity().subtract(day2quantity);
				// If the push is larger than the recorded receipts, the earlier receipts count as
				// zero rather than a negative number.
				if(receivedQuantity.compareTo(BigDecimal.ZERO)<0) {
					receivedQuantity = BigDecimal.ZERO;
				}
				// Example: allowed 110, receipts 105 including a push of 20. Earlier receipts are
				// 85 and 25 remain, so 20 passes.
				BigDecimal day1quantity = deliveryQuantity.subtract(receivedQuantity) ;
				if((day2quantity).compareTo(day1quantity)>0){
					//超出数量
					BigDecimal lackQuantity = day2quantity.subtract(deliveryQuantity.subtract(productionOrder.getReceiptQuantity()));
					V_Unit unit = V_Unit.load(getMidContext(), matDoc.getBusinessUnitID());
					BK_Material material = null;
					if(matDoc.getMaterialID()>0) {
						material = BK_Material.load(getMidContext(), matDoc.getMaterialID());
					}
					BK_Plant plant = BK_Plant.load(getMidContext(), matDoc.getPlantID());
					BK_StorageLocation storage = null;
					if(storageLoc>0) {
						storage = BK_StorageLocation.load(getMidContext(), storageLoc);
					}
					throw new UserException(-1, String.format("收货数量超过了 %s  %s : 物料(%s)-工厂(%s)-存储地点(%s)",lackQuantity,unit.getCode(),
							material==null?"":material.getCode(),plant.getCode(),storage==null?"":storage.getCode()));
				}else{
					return true;
				}
			}	
		}
		
		return true;
	}

	
    /**
     * 设置行项目的自动集成字段值
     *
     * @throws Throwable
     */
    public void appendIntegrationFields()
            throws Throwable {
            MM_MSEG mseg = MM_MSEG.parseEntity(getMidContext());
            String headTCode = EGS_TCode.load(getMidContext(), mseg.getHeadTCodeID()).getCode();
    		// Postings whose header transaction code is MBST keep their integration fields
    		// unchanged.
    		if(headTCode.equalsIgnoreCase("MBST")) return;
            List<EMM_MaterialDocument> docs = mseg.emm_materialDocuments();
          	IntegrationReleation linerelation = null ;
          	for(EMM_MaterialDocument docLocationline:docs){
    			if(docLocationline.getInspectionGenerateMsegType().equalsIgnoreCase("7")){//生成类型为7的行不赋值
    				continue;
    			}
    			
    			// Auto lines copy the relation built for the most recent non-auto line in this
    			// loop. This relies on such a line coming earlier. Lines of type 7 are skipped and
    			// do not replace that relation.
    			if(docLocationline.getXAuto()==1){//沿用上一行的集成关系
    				this.applyIntegrationRelation(linerelation, docLocationline);
    				continue;
    			}
    			

          		linerelation = new IntegrationReleation();
          		
          		Long materialTypeID = docLocationline.getMaterialTypeID();
          		Long plantID = docLocationline.getPlantID();
          		//1、获取特殊库存标识
      			linerelation.setSpecialIdentity(docLocationline.getSpecialIdentity());
      			
      			//2、更新库存需要看是否评估范围更新，查询对应的key在BK_MaterialTypeValuation
      			if(materialTypeID>0l){
      				// loadNotNull makes a missing valuation record for this material type and
      				// plant fail the posting.
      				BK_MaterialType_Valuation materialTypeValuation = BK_MaterialType_Valuation.loader(getMidContext()).SOID(materialTypeID).ValuationAreaID(plantID).loadNotNull();
      				// Quantity update must be enabled for the valuation area, otherwise the
      				// posting is rejected.
      				if(materialTypeValuation.getIsQuantityUpdate()==0){
      					BK_Material material = BK_Material.load(_context, docLocationline.getMaterialID());
      					BK_Plant plant = BK_Plant.load(_context, plantID);
      					throw new Exception("物料 "+material.getName()+" 在评估范围 "+plant.getName()+" 下无数量更新！");
      				}
      				
      				linerelation.setIsQuantityUpdate(materialTypeValuation.getIsQuantityUpdate());
      				linerelation.setIsPriceUpdate(materialTypeValuation.getIsPriceUpdate());
      			}
      			
      			//3、获取成本对象标识 查询key ，判断是否为空，不为空判断科目配置-成本对象标识
      			Long accountAssignmentCategoryID = docLocationline.getAccountAssignmentCategoryID();
      			// With no positive material type ID, the quantity and price flags keep the
      			// defaults of the new relation.
      			if(accountAssignmentCategoryID>0l){
      				AccountAssignmentCategory accountAssignmentCategory = AccountAssignmentCategory.load(getMidContext(), accountAssignmentCategoryID);
      				// The consumption indicator is taken from the category only when its special
      				// identity is "_".
      				if(accountAssignmentCategory.getSpecialIdentity().equalsIgnoreCase("_")){
      					linerelation.setConsumptionIndicator(accountAssignmentCategory.getConsumeIndicator());
      				}
      			}else{
      				//3.1、无科目分配类别时，来源于内部销售订单且有成本中心，消耗标识为V
      				if(docLocationline.getSrcSaleOrderBillID()>0){
      					SD_SaleOrder sdSaleOrder = SD_SaleOrder.load(getMidContext(), docLocationline.getSrcSaleOrderBillID());
      					Long salesDocumentTypesID = sdSaleOrder.getSalesDocumentTypesID();
      					if(SD_SalesDocumentTypes.load(getMidContext(), salesDocumentTypesID).getSDDocumentCategory().equalsIgnoreCase("I")){
      						Long costCenterID = sdSaleOrder.getCostCenterID();
      						// Consumption "V" applies only to internal sales orders that have a
      						// cost center, and not to special stock "E".
      						if(costCenterID>0 && !docLocationline.getSpecialIdentity().equalsIgnoreCase("E")){
      							linerelation.setConsumptionIndicator("V");
      						}
      					}
      				}
      			}
      			
      			//4、库存转储采购订单的收货标识
      			Long purchaseOrderHeadID = docLocationline.getSrcPOBillID();

      			if(purchaseOrderHeadID>0){
      				EMM_PurchaseOrderHead emm_purchaseOrderHead = EMM_PurchaseOrderHead.load(getMidContext(), purchaseOrderHeadID);
      				if(emm_purchaseOrderHead.getSTOType()==3){
      					linerelation.setReceiptIndicator("X");
      				}
      				else if (emm_purchaseOrderHead.getSTOType()==4||emm_purchaseOrderHead.getSTOType()==5)
                    {
                        EMM_MoveType tt = EMM_MoveType.load(getMidContext(), docLocationline.getMoveTypeID());
                        {
                            // For STO types 4 and 5 only move types whose inner code starts with
                            // "6" get the receipt indicator.
                            if (tt.getMoveTypeInnerCode().startsWith("6"))
                            {
                                linerelation.setReceiptIndicator("X");
                            }
                        }

                    }
      			}  
      		
      			//5、获取移动类型内代码
      			EMM_MoveType emm_moveType = EMM_MoveType.load(getMidContext(), docLocationline.getMoveTypeID());
      			String moveTypeInnerCode = emm_moveType.getMoveTypeInnerCode();
      			// Order of checks decides the movement indicator. Move type 121 comes first, then
      			// goods receipt source, service confirmation, inbound delivery, outbound delivery,
      			// and last production or maintenance order.
      			if(moveTypeInnerCode.equalsIgnoreCase("121")){//5.1、121移动类型
      			
      				linerelation.setMovementIndicator("O");
      			}else{
      				//5.2、采购收货，直接赋值--移动指示标识
      				if( docLocationline.getSrcGRBillID()>0 &&  docLocationline.getSrcGRBillDtlID()>0){
      					linerelation.setMovementIndicator("B");
      					//移动类型为543、545时移动指示标识改为空值
      					if(moveTypeInnerCode.equalsIgnoreCase("543")||moveTypeInnerCode.equalsIgnoreCase("545")){
      						linerelation.setMovementIndicator("_");
      					}
      					//543 取采购订单行科目分配类别的消耗标识
      					if(moveTypeInnerCode.equalsIgnoreCase("543") ) {
      						if(docLocationline.getSrcPOSubBillDtlID()>0) {
      							EMM_ComponentBill componentBill = EMM_ComponentBill.load(_context, docLocationline.getSrcPOSubBillDtlID());
      							if(componentBill!=null && componentBill.getPOID()>0) {
      								EMM_PurchaseOrderDtl poDtl = EMM_PurchaseOrderDtl.load(_context, componentBill.getPOID());
      								if(poDtl!=null && poDtl.getAccountAssignmentCategoryID()>0) {
      									EGS_AccountAssignCategory category = EGS_AccountAssignCategory.load(_context, poDtl.getAccountAssignmentCategoryID());
      									if(category!=null) {
      										linerelation.setConsumptionIndicator(category.getConsumeIndicator());
      									}
      								}	
      							}
      						}
      					}
      				}else{
      				//5.3、服务确认单
      					if(docLocationline.getSrcServiceConfirmDtlID()>0 && docLocationline.getSrcServiceAssignDtlID()>0 ){
      						linerelation.setMovementIndicator("B");
      					}else{
      						//5.3、查询入库交货单，如果存在数据 移动指示标识直接赋值 入库交货单
      						if(docLocationline.getSrcInboundDeliveryBillID()>0 && docLocationline.getSrcInboundDeliveryBillDtlID()>0 ){
      							linerelation.setMovementIndicator("B");
      						}else{
      							//5.4、查询交货单 移动指示标识直接赋值--交货单
      							if(docLocationline.getSrcOutboundDeliveryBillID()>0 && docLocationline.getSrcOutboundDeliveryBillDtlID()>0){
      								linerelation.setMovementIndicator("L");
      								//移动指示标识为交货单 则需要根据移动类型 内代码是否 是1开头，如果是 移动指示符分支为采购（B）  
      								if(moveTypeInnerCode.startsWith("1")){
      									linerelation.setMovementIndicator("B");
      								}
      							}else{
      								//5.5、生产订单或维护订单收货，移动指示标识为F
      								if((docLocationline.getSrcPPOrderBillID()>0 || docLocationline.getIsMaintenanceOrder()>0)&&(moveTypeInnerCode.equalsIgnoreCase("101") || moveTypeInnerCode.equalsIgnoreCase("122"))){
      									linerelation.setMovementIndicator("F");
      								}
      							
      							}
      							
      						}
      					}

      				}
      			}
      			this.applyIntegrationRelation(linerelation,docLocationline);
          	}
    }


    //按集成关系给物料凭证行赋值
	private void applyIntegrationRelation(IntegrationReleation integrationRelation, EMM_MaterialDocument emmMaterialDocument) throws Throwable {
		//6、赋值emmMaterialDocument行 消耗指示标识，如果有值，进行赋值--科目配置-成本对象标识
		emmMaterialDocument.setConsumptionIndicator(integrationRelation.getConsumptionIndicator());
		Long plantId = emmMaterialDocument.getPlantID();
		//跨工厂时按接收工厂的评估范围取更新标识
		if(plantId > 0L && emmMaterialDocument.getFromPlantID()>0L  && !plantId.equals(emmMaterialDocument.getFromPlantID())) {
			BK_MaterialType_Valuation valuation = BK_MaterialType_Valuation.loader(getMidContext()).SOID(emmMaterialDocument.getMaterialTypeID()).ValuationAreaID(plantId).load();
			if(null!=valuation) {
				emmMaterialDocument.setIsQuantityUpdate(valuation.getIsQuantityUpdate());
				emmMaterialDocument.setIsValueUpdate(valuation.getIsPriceUpdate());
			}
		}else {
			//7、赋值emmMaterialDocument是否更新价格
			emmMaterialDocument.setIsValueUpdate(integrationRelation.getIsPriceUpdate());
			//8、赋值emmMaterialDocument是否更新数量
			emmMaterialDocument.setIsQuantityUpdate(integrationRelation.getIsQuantityUpdate());
		}
		
		//9、赋值emmMaterialDocument收货标识
		emmMaterialDocument.setReceiptIndicator(integrationRelation.getReceiptIndicator());
		//10、赋值emmMaterialDocument移动指示标识
		emmMaterialDocument.setMovementIndicator(integrationRelation.getMovementIndicator());
		//11、赋值emmMaterialDocument评估类型标识
		emmMaterialDocument.setValueStringID(integrationRelation.getValueStringID());
		//除消耗、交货单、空移动指示标识以及有物料的纯数量更新采购收货外，标记为非库存
		if(!"_".equals(emmMaterialDocument.getConsumptionIndicator())
			    && (!"L".equals(emmMaterialDocument.getMovementIndicator())
			    &&!"_".equals(emmMaterialDocument.getMovementIndicator()))
				&&!(emmMaterialDocument.getMaterialID() > 0 && "B".equals(emmMaterialDocument.getMovementIndicator())
				&&emmMaterialDocument.getIsQuantityUpdate()==1&&emmMaterialDocument.getIsValueUpdate()==0)) {
			emmMaterialDocument.setIsNoStock(1);
		}
	}
	
	public Long getBusinessArea4MM(Long  mmPlantID, Long mmMaterialID) throws Throwable {
		if(mmPlantID <=0 ) return 0L;
		Long businessAreaID = 0L;
		Long sbDivisionID = 0L;
		if(mmMaterialID>0) {
			BK_Material material = BK_Material.load(getMidContext(), mmMaterialID);
			sbDivisionID = material.getDivisionID();
		}
		// Without a material the lookup uses division 0. Returns 0 when the plant is not positive
		// or no mapping exists.
		EGS_BusinessAreaTOPlant areaTOPlant =EGS_BusinessAreaTOPlant.loader(getMidContext()).PlantID(mmPlantID).DivisionID(sbDivisionID).load();
		if(areaTOPlant != null) {
			businessAreaID = areaTOPlant.getBusinessAreaID() ;
		}
		return businessAreaID;
	}
	
	
	public void feedBack() throws Throwable {
		MM_MSEG mseg = MM_MSEG.parseEntity(this.getMidContext());
        Object beEdit = getMidContext().getParas("_BillEdit");
        boolean blBillEdit = TypeConvertor.toBoolean(beEdit);
        // Feedback and the later reversal handling are skipped while the bill is being edited.
        if (blBillEdit) return;   

		for (EMM_MaterialDocument doc : mseg.emm_materialDocuments()){
			EGS_TCode egs_TCode = EGS_TCode.load(getMidContext(), doc.getTCodeID());
			this.updateByTransactionCode(doc, false, egs_TCode.getCode());
		}
		// Runs after every line has been processed by transaction code.
		this.reverseMSEG2(mseg);
	}
	
}
