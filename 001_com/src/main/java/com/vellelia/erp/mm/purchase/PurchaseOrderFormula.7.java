package com.vellelia.erp.mm.purchase;
import com.vellelia.erp.billentity.BK_Vendor;
import com.vellelia.erp.billentity.EGS_COACAssignCpyCodeDtl;
import com.vellelia.erp.billentity.EMM_AssignRVDtlCheckingRule;
import com.vellelia.erp.billentity.EMM_ExServicesDefaultValue;
import com.vellelia.erp.billentity.EMM_PO_AccountAssignDtl;
import com.vellelia.erp.billentity.EMM_PO_DeliveryScheduleDtl;
import com.vellelia.erp.billentity.EMM_PO_ServicesDtl;
import com.vellelia.erp.billentity.EMM_PO_ServicesDtl_AssignDtl;
import com.vellelia.erp.billentity.EMM_PurchaseInfoRecordHead;
import com.vellelia.erp.billentity.EMM_PurchaseOrderConfirm;
import com.vellelia.erp.billentity.EMM_PurchaseOrderDtl;
import com.vellelia.erp.billentity.EMM_PurchasingOrgPlantRelation;
import com.vellelia.erp.billentity.EMM_ServiceConfirmationDtl;
import com.vellelia.erp.billentity.EMM_ServiceItemDtl;
import com.vellelia.erp.billentity.EMM_Vendor_PurchasingOrgDtl;
import com.vellelia.erp.billentity.MM_ItemCategory;
import com.vellelia.erp.billentity.MM_PurchaseOrder;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.mm.function.SplitValuationFormula;
import com.vellelia.erp.mm.masterdata.PurchaseInfoRecordFormula;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

/**
 * Formula callbacks for the purchase order form; most methods read and write the order currently
 * loaded in the context.
 */
public class PurchaseOrderFormula extends EntityContextAction {

	/**
	 * Recomputes the account assignment rows of one order line after its quantity changes to la. A
	 * zero la or a non-positive OID leaves the rows unchanged.
	 */
	public void refreshAccountAssignmentData(Long OID, BigDecimal la) throws Throwable {
		if (OID <= 0L || la.compareTo(BigDecimal.ZERO) == 0) {
			return;
		}
		MM_PurchaseOrder purObj = MM_PurchaseOrder.parseEntity(this.getMidContext());
		EMM_PurchaseOrderDtl purDtl = purObj.emm_purchaseOrderDtl(OID);
		// Lines without funds management and without an account assignment category have no
		// assignment rows to maintain.
		if (purDtl.getIsFMActive() == 0 && purDtl.getAccountAssignmentCategoryID() <= 0) {
			return;
		}
		
		List<EMM_PO_AccountAssignDtl> accList = purObj.emm_pO_AccountAssignDtls("POID", OID);
		//创建默认的账户分配数据行
		if (accList == null || accList.size() == 0 ) {
			// With no rows yet, one default row takes the whole quantity at percentage 1.
			EMM_PO_AccountAssignDtl dtl = purObj.newEMM_PO_AccountAssignDtl();
			dtl.setQuantity(la);
			dtl.setPercentage(BigDecimal.ONE);
			dtl.setPOID(OID);
			dtl.setSequence(purObj.emm_pO_AccountAssignDtls("POID", OID).size());
		}
		
		// A single row always takes the full quantity. Base quantity = la * numerator /
		// denominator; for example, 10 * 3 / 2 = 15. Money = base quantity * price. Both are
		// written without marking the fields as user changes.
		if(accList != null && accList.size() == 1) { //只有一行账户分配数据,直接赋值
			accList.get(0).setQuantity(la);
			BigDecimal paBasePrice = BigDecimal.ZERO;
			if (purDtl.getBaseUnitDenominator() > 0) {
				paBasePrice = la.multiply((TypeConvertor.toBigDecimal(purDtl.getBaseUnitNumerator()))).divide((TypeConvertor.toBigDecimal(purDtl.getBaseUnitDenominator()))
						,10, BigDecimal.ROUND_HALF_UP);
			}
			
			purObj.document.setValueNoChanged("PA_BaseQuantity", accList.get(0).getBookMark(), paBasePrice);
			purObj.document.setValueNoChanged("PA_Money", accList.get(0).getBookMark(), paBasePrice.multiply(purDtl.getPrice()));
		}else if (accList != null) {
			//找出最后一个已输入数值的行，并汇总已输入的数量或百分比
			int seq = 1, bizSeq = 0;
			BigDecimal LeftPecents = BigDecimal.ONE;
			BigDecimal LeftQuantity = la;
			BigDecimal SumAssignQuantity = BigDecimal.ZERO;
			for(int i=0; i<accList.size(); i++) {
				EMM_PO_AccountAssignDtl dtl = accList.get(i);
				if (purDtl.getAccountAssignmentMean() == 1) {
					if (dtl.getQuantity().compareTo(BigDecimal.ZERO) > 0) {
						bizSeq = seq;
						SumAssignQuantity = SumAssignQuantity.add(dtl.getQuantity());
					}
				} else if (purDtl.getAccountAssignmentMean() == 2) {
					if (dtl.getPercentage().compareTo(BigDecimal.ZERO) > 0) {
						bizSeq = seq;
						SumAssignQuantity = SumAssignQuantity.add(dtl.getPercentage());
					}
				}
				seq++;
			}
			//对所有账户分配项进行动态比例分配
			seq = 1;
			// Mode 3 divides by this total, so it must be non-zero whenever there is more than one
			// row.
			BigDecimal denominator = purDtl.getSumAssessAmount_NODB();
			BigDecimal totalPA_Money = BigDecimal.ZERO;
			for(int i = 0; i < accList.size(); i++) {
				EMM_PO_AccountAssignDtl dtl = accList.get(i);
				// Percent = row quantity / la at 10 places, capped at the unassigned remainder.
				// The last entered row receives the remainder, so the percentages add up to 1. For
				// example, la 3 with rows 1, 1, 1 gives 0.3333333333, 0.3333333333 and
				// 0.3333333334.
				if ( purDtl.getAccountAssignmentMean() == 1) {//按数量分配
					BigDecimal baseQuantity = TypeConvertor.toBigDecimal(dtl.getQuantity());
					if (baseQuantity.compareTo(BigDecimal.ZERO) > 0) {
						BigDecimal percent = baseQuantity.divide(la,10,BigDecimal.ROUND_HALF_UP);
						if (percent.compareTo(LeftPecents) > 0) {
							dtl.setPercentage(LeftPecents);
						} else {
							if (seq == bizSeq) {
								if(SumAssignQuantity.compareTo(la) > 0 && SumAssignQuantity.subtract(la).compareTo(BigDecimal.ZERO) < 0) {
									dtl.setPercentage(percent);
								} else {
									dtl.setPercentage(LeftPecents);
								}
							} else {
								dtl.setPercentage(percent);
							}	
						}
						// Rows with zero quantity get 0 percent and do not consume the remainder.
						LeftPecents = LeftPecents.subtract(dtl.getPercentage());
					} else {
						dtl.setPercentage(BigDecimal.ZERO);
					}
				} else if (purDtl.getAccountAssignmentMean() == 2) {//按百分比分配
					BigDecimal percent = dtl.getPercentage();
					if (percent.compareTo(BigDecimal.ZERO) > 0) {
						BigDecimal baseQuantity = la.multiply(percent);
						if (baseQuantity.compareTo(LeftQuantity) > 0) {
							dtl.setQuantity(LeftQuantity);
						} else {
							if (seq == bizSeq) {
								dtl.setQuantity(LeftQuantity);
							} else {
								dtl.setQuantity(baseQuantity);
							}
						}
						LeftQuantity =	LeftQuantity.subtract(dtl.getQuantity());
					} else {
						dtl.setQuantity(BigDecimal.ZERO);
					}
				} else if(purDtl.getAccountAssignmentMean() == 3) { //按成本分配
					if( accList.size() -1 != i) {
						BigDecimal amount =	accList.get(i).getMoney().divide(denominator,10,BigDecimal.ROUND_HALF_UP)
										.multiply(purDtl.getNetMoney()).setScale(2,BigDecimal.ROUND_HALF_UP);
						accList.get(i).setMoney(amount);
						totalPA_Money = totalPA_Money.add(amount);
					} else {
						accList.get(i).setMoney(purDtl.getNetMoney().subtract(totalPA_Money));
					}
				}
				seq++;
			}
		}
		// Flags the table as changed so the edits made through the entity objects are carried by
		// the document.
		getDocument().addDirtyTableFlag("EMM_PO_AccountAssignDtl");
	}

	/**
	 * Uses the default material group for the purchasing organization. If that is missing or 0, it
	 * falls back to the row stored under organization 0 for this client. Returns 0 when neither
	 * exists.
	 */
	public Long getMaterialGroupDefaultVaues(Long ORGOID) throws Throwable {
		Long value = new Long(0);
		if (ORGOID <= 0)
			ORGOID = new Long(0);
		EMM_ExServicesDefaultValue services = EMM_ExServicesDefaultValue.loader(getMidContext())
				.ClientID(getClientID()).PurchasingOrganizationID(ORGOID).load();
		if (services != null) {
			value = services.getMaterialGroupID();
		}

		if (ORGOID > 0 && value.longValue() == 0) {
			EMM_ExServicesDefaultValue services1 = EMM_ExServicesDefaultValue.loader(getMidContext())
					.ClientID(getClientID()).PurchasingOrganizationID(new Long(0)).load();
			if (services1 != null) {
				value = services1.getMaterialGroupID();
			}
		}
		return value;
	}

	/**
	 * Same two-step fallback as the material group default, but for the unit of measure.
	 */
	public Long getUnitDefaultVaues(Long ORGOID) throws Throwable {

		Long value = new Long(0);
		if (ORGOID <= 0)
			ORGOID = new Long(0);
		EMM_ExServicesDefaultValue services = EMM_ExServicesDefaultValue.loader(getMidContext())
				.PurchasingOrganizationID(ORGOID).load();
		if (services != null) {
			value = services.getUnitID();
		}

		if (ORGOID > 0 && value.longValue() == 0) {
			EMM_ExServicesDefaultValue services1 = EMM_ExServicesDefaultValue.loader(getMidContext())
					.PurchasingOrganizationID(new Long(0)).load();
			if (services1 != null) {
				value = services1.getUnitID();
			}
		}
		return value;
	}

	/**
	* @Title set service cost center value
	*/
	public void setServiceCostCenterValue(Long POID) throws Throwable{
		// Copies the cost center of the first service assignment row onto every service line of
		// the same order line.
		if(POID <= 0) return ;
		MM_PurchaseOrder purchaseOrder = MM_PurchaseOrder.parseEntity(getMidContext());
		List<EMM_PO_ServicesDtl_AssignDtl> servceAssignDtlList = purchaseOrder.emm_pO_ServicesDtl_AssignDtls("POID", POID);
		if(servceAssignDtlList != null && servceAssignDtlList.size() > 0) {
			//根据成本中心设置，设置订单明细成本中心
			Long costCenterID = servceAssignDtlList.get(0).getCostCenterID();
			List<EMM_PO_ServicesDtl> services = purchaseOrder.emm_pO_ServicesDtls("POID", POID);
			for(EMM_PO_ServicesDtl service : services) {
				if(!service.getCostCenterID().equals(costCenterID)) {
					service.setCostCenterID(costCenterID);
				}
			}
		}
	}
	
	/**
	 * For split-valuated materials, a material and batch pair may map to only one valuation type
	 * in the order. Any other line with the same material and batch but a different type raises an
	 * error that names both line sequences. An empty batch or "_" means no batch.
	 */
	private void checkBatchCodeValuationUnique(EMM_PurchaseOrderDtl dtl) throws Throwable{
		//如果是分割估价物料，且批次不为空，要求按物料和批次的[估价]唯一
		SplitValuationFormula svf = new SplitValuationFormula(getMidContext());
		boolean split = svf.isSplitValuationMaterial(dtl.getPlantID(), dtl.getMaterialID());
		if(!split)return;
		
		Long bkID = dtl.getOID();
		if(dtl.getBatchCode().length() > 0 && !dtl.getBatchCode().equals("_")){
			MM_PurchaseOrder parseEntity = MM_PurchaseOrder.parseEntity(getMidContext());
			List<EMM_PurchaseOrderDtl> emm_purchaseOrderDtls = parseEntity.emm_purchaseOrderDtls();
			for (EMM_PurchaseOrderDtl bill:emm_purchaseOrderDtls) {
				//排除自身
				if(!bill.getOID().equals(bkID) && bill.getMaterialID().equals(dtl.getMaterialID()) 
						&& bill.getBatchCode().equals(dtl.getBatchCode()) 
						&& !bill.getGlobalValuationTypeID().equals(dtl.getGlobalValuationTypeID())){
					MessageFacade.throwException("PURCHASEORDERFORMULA028",
							new Object[]{dtl.getSequence(),bill.getSequence()});
				}
			}
		}
	}
	
	/**
	* @Title materialHaveBatchCodeData
	* @Description judge the data line if it have batch code data
	* @param dtlOID
	*/
	public boolean materialHaveBatchCodeData(Long dtlOID) throws Throwable {
		// Reads the stored line, so a line that has not been saved yet cannot be checked here.
		boolean flag = false;
		if(dtlOID <= 0)return flag;
		EMM_PurchaseOrderDtl dtl = EMM_PurchaseOrderDtl.load(getMidContext(), dtlOID);
		//批次号不为空且不为“_”时才认为是获取到了批次号字段数据
		if(dtl.getBatchCode().length() > 0 && !dtl.getBatchCode().equals("_")) {
			return true;
		}
		return flag;
	}
	
	/**
	* @Title getControllingAreaByCompanyCodeID
	* @Description 通过公司代码OID获取对应的控制范围OID
	* @param companyCodeID
	*/
	public Long getControllingAreaByCompanyCodeID(Long companyCodeID) throws Throwable {
		Long controllingAreaOID = new Long(0);
		EGS_COACAssignCpyCodeDtl coacAssignCpyCodeDtl = EGS_COACAssignCpyCodeDtl.loader(getMidContext()).CompanyCodeID(companyCodeID).load();
		if(coacAssignCpyCodeDtl != null) {
			controllingAreaOID = coacAssignCpyCodeDtl.getControllingAreaID();
		}
		return controllingAreaOID;
	}
	
	
	/**
	 * Builds a parameter list of the plants assigned to the purchasing organization, skipping IDs
	 * of 0 or less. "-1" keeps the list from being empty when no plant qualifies.
	 */
	public SqlString getPlnatIDByPurOrganization(Long PurchasingOrganizationID,Long objectListKey)throws Throwable {
		StringBuilder sb = new StringBuilder();
		List<EMM_PurchasingOrgPlantRelation> list = EMM_PurchasingOrgPlantRelation.loader(getMidContext()).PurchasingOrganizationID(PurchasingOrganizationID).loadList();
		if(list != null) {
			for (EMM_PurchasingOrgPlantRelation bill:list) {
				if(bill.getPlantID() <=0) continue;
				if(sb.length() == 0) {
					sb.append(bill.getPlantID());
				}else {
					sb.append(",") .append(bill.getPlantID());
				}
			}
		}
		if(sb.length() == 0){
			sb.append("-1");
		}
		return SqlStringUtil.genMultiParameters(sb.toString());
	}

	
	/**
	 * Valuation type precedence: the batch's own type, then the purchase info record, then the
	 * plant default for "ExtPOGlobalValuationTypeID". A positive result from an earlier step ends
	 * the search.
	 */
	private Long determineValuationTypeID(Long materialID, Long plantID, String batchCode, Long purInfoRecordID,
			int infoCategory, Long vendorID) throws Throwable {
		Long returnVluationTypeID = new Long(0);
		SplitValuationFormula svf = new SplitValuationFormula(getMidContext());
		
		if(!StringUtil.isBlankOrStrNull(batchCode) && !batchCode.equals("_")){
			returnVluationTypeID = svf.getBatchCodeValuationTypeIDOrPO(materialID, plantID, batchCode);
			if(returnVluationTypeID > 0){
				return returnVluationTypeID;
			}
		}
		
		if(purInfoRecordID > 0){
			PurchaseInfoRecordFormula purInfoRecordF = new PurchaseInfoRecordFormula(getMidContext());
			Long tmpVluationTypeID = purInfoRecordF.getPurInfoRecordValuationType(purInfoRecordID, infoCategory, vendorID, materialID);
			if(tmpVluationTypeID > 0){
				return tmpVluationTypeID;
			}
		}
		
		returnVluationTypeID = svf.getDefaultValuationTypeID(plantID, svf.getValuationCategoriesID(plantID, materialID), "ExtPOGlobalValuationTypeID", materialID);
		
		return returnVluationTypeID;
	}
	
	/**
	 * Returns 0 for lines that already exist in storage, so a saved valuation type is never
	 * replaced by a default.
	 */
	public Long getDefaultValuationTypeID(Long dtlOID, Long materialID, Long plantID, String batchCode, Long purInfoRecordID, int infoCategory, Long vendorID) throws Throwable {
		Long returnVluationTypeID = new Long(0);
		//已保存的明细行不走默认取值逻辑
		EMM_PurchaseOrderDtl dtl = EMM_PurchaseOrderDtl.loader(_context).OID(dtlOID).load();
		if(dtl != null) {
			return returnVluationTypeID;
		}
		returnVluationTypeID = determineValuationTypeID(materialID, plantID, batchCode, purInfoRecordID, infoCategory, vendorID);
		return returnVluationTypeID;
	}

	/**
	 * Recomputes the order quantity from the base quantity. A set info record ID must load.
	 * Otherwise the record is looked up by vendor and material with Enable below 2.
	 */
	public void setOrderQuantityForMap(Long OID) throws Throwable {
		MM_PurchaseOrder po = MM_PurchaseOrder.parseEntity(this.getMidContext());
		EMM_PurchaseOrderDtl dtl = po.emm_purchaseOrderDtl(OID);
		//数量需要根据分子、分母计算
		Long purInforRecordOID = dtl.getPurchaseInfoRecordID();
		EMM_PurchaseInfoRecordHead infoRecordHead;
		if(purInforRecordOID.compareTo(new Long(0)) > 0){
			infoRecordHead = EMM_PurchaseInfoRecordHead.loader(getMidContext()).OID(purInforRecordOID).loadNotNull();
		} else{
			infoRecordHead = EMM_PurchaseInfoRecordHead.loader(getMidContext()).VendorID(po.getVendorID()).MaterialID(dtl.getMaterialID()).Enable("<", 2).load();
		}
		
		BigDecimal baseQty = dtl.getBaseQuantity();
		
		Long sourceRecordOID = dtl.getPurchaseInfoRecordID();
		if(infoRecordHead != null) {
			// The unit comes from the info record only when it is already the line's record;
			// otherwise only the record ID is switched.
			if(sourceRecordOID.compareTo(infoRecordHead.getOID()) == 0) {
				dtl.setUnitID(infoRecordHead.getPurchaseUnitID());
			} else {
				dtl.setPurchaseInfoRecordID(infoRecordHead.getOID());
			}
		}
		
		int numerator = dtl.getBaseUnitNumerator();
		int denominator = dtl.getBaseUnitDenominator();
		// Quantity = base quantity * denominator / numerator at 4 places; for example, 15 * 2 / 3
		// = 10. A numerator of 0 makes the division throw.
		dtl.setQuantity(baseQty.multiply(new BigDecimal(denominator)).divide(new BigDecimal(numerator), 4, RoundingMode.HALF_UP));
		dtl.setBaseQuantity(baseQty);
		
		if (dtl.getAccountAssignmentCategoryID() > 0) {
			MM_ItemCategory itemCategory = MM_ItemCategory.load(this.getMidContext(), dtl.getItemCategoryID());
			// Assignment rows are rescaled only for the item category with code "_".
			if(itemCategory.getCode().equalsIgnoreCase("_")) {
				// 根据基本数量，按比例计算各账户分配行的百分比和数量
				List<EMM_PO_AccountAssignDtl> assignDtls = po.emm_pO_AccountAssignDtls("POID", dtl.getOID());
				
				int seq = 1;
				BigDecimal totalQty = BigDecimal.ZERO;
				BigDecimal totalbaseQty = BigDecimal.ZERO;
				BigDecimal leftPecents = BigDecimal.ONE;
				for(EMM_PO_AccountAssignDtl tmpDtl : assignDtls) {
					totalbaseQty = totalbaseQty.add( tmpDtl.getBaseQuantity());
				}
				
				// Each row's percentage is its share of the summed base quantities, and the last
				// row takes the remaining percentage and quantity. With several rows, summed base
				// quantities of 0 make the division throw.
				for(EMM_PO_AccountAssignDtl tmpDtl : assignDtls) {
					Long oid = tmpDtl.getOID();
					if(seq == assignDtls.size()) {
						getDocument().setValueNoChanged("PA_Percentage", oid, leftPecents);
						getDocument().setValueNoChanged("PA_Quantity", oid, dtl.getQuantity().subtract(totalQty));
					} else {
						BigDecimal tmpPercent = tmpDtl.getBaseQuantity().divide(totalbaseQty, 10, RoundingMode.HALF_UP);
						getDocument().setValueNoChanged("PA_Percentage", oid, tmpPercent);
						getDocument().setValueNoChanged("PA_Quantity", oid, dtl.getQuantity().multiply(tmpPercent));
						totalQty = totalQty.add( tmpDtl.getQuantity());
						leftPecents = leftPecents.subtract( tmpPercent);
					}
					seq++;
				}
			}
		}
	}
	
	/**
	 * Returns 1 only when the vendor is a returns vendor in this purchasing organization and the
	 * document type and plant have a returns delivery type configured. Vendor 0 passes the
	 * argument check.
	 */
	public int checkIsVendorReturn(Long purDocID, Long purOrgID, Long vendorID, Long plantID, int quantity)throws Throwable{
		if(purDocID <= 0|| plantID <= 0|| purOrgID <= 0 || vendorID < 0 || quantity <= 0) return 0;
		//1.校验采购组织下的供应商是否是退货供应商
		EMM_Vendor_PurchasingOrgDtl orgVendor = null;
		orgVendor = EMM_Vendor_PurchasingOrgDtl.loader(getMidContext())
				.PurchasingOrganizationID(purOrgID)
				.SOID(vendorID)
				.load();
		if(orgVendor == null) return 0;
		if(orgVendor.getIsReturnsVendorID() <= 0) return 0;
		//2.查询该工厂、单据类型下的规则配置
		EMM_AssignRVDtlCheckingRule checkingRule = EMM_AssignRVDtlCheckingRule.loader(getMidContext())
				.PurchasingDocumentTypeID(purDocID)
				.PlantID(plantID)
				.load();
		if(checkingRule != null && checkingRule.getReVenDeliveryDocumentTypeID() > 0) 
			return 1;
		return 0;
	}
	
	public Long getDeliveryTypeID(Long purDocID, Long plantID)throws Throwable{
		if(purDocID <= 0 || plantID <= 0) return 0L;
		EMM_AssignRVDtlCheckingRule checkingRule = EMM_AssignRVDtlCheckingRule.loader(getMidContext())
				.PurchasingDocumentTypeID(purDocID)
				.PlantID(plantID)
				.load();
		if(checkingRule == null) return 0L;
		// Returns 0 when no rule matches.
		return checkingRule.getReVenDeliveryDocumentTypeID();
	}

	public Long getReturnCustomerID(Long vendorID)throws Throwable{
		if(vendorID <= 0) return 0L;
		BK_Vendor vendor = BK_Vendor.load(getMidContext(), vendorID);
		return vendor.getCustomerID();
	}
	
	//用第一行订单明细的退货标识设置头字段
	public int isReturnToVendor() throws Throwable{
		MM_PurchaseOrder purOrderObj = MM_PurchaseOrder.parseDocument(this.getDocument());
		if(purOrderObj.emm_purchaseOrderDtls().size() == 0) return 0;
		purOrderObj.setIsReturnToVendor(purOrderObj.emm_purchaseOrderDtls().get(0).getIsReturnToVendor());
		return 0;
	}
	
	//判断是否服务确认单是否被接受
	public boolean serviceIsAccepted(Long POServicesDtlOID) throws Throwable{
			
		boolean flag = false;
		//通过采购订单服务行OID 查询服务确认单行
		List<EMM_ServiceItemDtl> serviceItemDtls = EMM_ServiceItemDtl.loader(getMidContext()).SrcPOServicesDtlOID(POServicesDtlOID).loadList();
		if(serviceItemDtls == null || serviceItemDtls.size() == 0) return flag;
		for(EMM_ServiceItemDtl bill:serviceItemDtls){
			EMM_ServiceConfirmationDtl confimDtlObj = EMM_ServiceConfirmationDtl.load(getMidContext(), bill.getPOID());
			if(confimDtlObj.getSheetStatus() == 2){
				flag = true;
				break;
			}
		}
		return flag;
	}
	
	public boolean plantIsNotValuated(Long plantID, Long materialID) throws Throwable {
		boolean flag = false;
		
		return flag;
	}
	
	/**
	* @Title sumSchedulelinesData2Item
	* @Description 汇总行项目下计划行的数量
	*/
	public BigDecimal sumSchedulelinesData2Item(Long OID, BigDecimal baseQuantity) throws Throwable {
		BigDecimal sumItemLevleQuantity = BigDecimal.ZERO;
		if(OID <= 0) return sumItemLevleQuantity;
		MM_PurchaseOrder purchaseOrder = MM_PurchaseOrder.parseEntity(_context);
		List<EMM_PO_DeliveryScheduleDtl> scheduleDtls = purchaseOrder.emm_pO_DeliveryScheduleDtls("POID", OID);
		for(EMM_PO_DeliveryScheduleDtl bill:scheduleDtls){
			sumItemLevleQuantity = sumItemLevleQuantity.add(bill.getQuantity());
		}
		return sumItemLevleQuantity;
	}
	
	/**
	 * Removes every confirmation row of the currently focused order line.
	 */
	public void clearRefConfirmDtl()throws Throwable{
		MM_PurchaseOrder purOrder = MM_PurchaseOrder.parseDocument(getDocument());
		List<EMM_PurchaseOrderConfirm> purOrderConfirmDtlList = purOrder.emm_purchaseOrderConfirms("POID", 
				getDocument().getCurrentOID("EMM_PurchaseOrderDtl"));
		for(EMM_PurchaseOrderConfirm bill:purOrderConfirmDtlList){
			purOrder.deleteEMM_PurchaseOrderConfirm(bill);
		}
	}
	
	/**
	 * Treats an OID of 0 or less, or row status 1, as a new row. An OID that is not present in the
	 * grid's table returns false.
	 */
	public boolean rowStatusIsNewAdd(String gridKey, Long rowOID)throws Throwable{	
		if(rowOID <= 0) return true;		
		IDLookup idlookUp = IDLookup.getIDLookup(getRichDocument().getMetaForm());	
		String tableKey = idlookUp.getTableKeyByGridKey(gridKey);	
		DataTable dt = getDocument().getDataTable(tableKey);	
		for(int i = 0; i < dt.size(); i++){		
			if(dt.getLong(i, "OID").equals(rowOID)){	
				int status = getDocument().getRowStatus(tableKey, dt.getBookmark(i));	
				if(status == 1){	
					return true;		
				}else{	
					return false;	
				}
			}	
		}	
		return false;
	}
}
