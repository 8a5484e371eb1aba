/*
 * Finds supply sources for one purchase requisition line and records them on the requisition as
 * source detail rows. findSupplyForPurchaseRequisition works out the open quantity and builds a
 * map of quantities already used or released per quota arrangement line. It then calls findSupply,
 * which tries three searches in turn: quota arrangements first, then source lists, then every info
 * record of the material. assignSupplySources turns the chosen info record details into
 * EMM_PR_SourceDtl rows, with prices taken from loadConditionDtl. Cached quota and source-list
 * flags, and remembered source-list error messages, are kept per instance, so repeated calls on
 * one instance reuse them.
 */
package com.vellelia.erp.mm.masterdata;

import com.vellelia.erp.billentity.EGS_ConditionType;
import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EMM_ItemCategories;
import com.vellelia.erp.billentity.EMM_PR_SourceDtl;
import com.vellelia.erp.billentity.EMM_PlantSourceList;
import com.vellelia.erp.billentity.EMM_PurchaseInfoRecordCondDtl;
import com.vellelia.erp.billentity.EMM_PurchaseInfoRecordDtl;
import com.vellelia.erp.billentity.EMM_PurchaseInfoRecordHead;
import com.vellelia.erp.billentity.EMM_PurchaseInfoRecordValid;
import com.vellelia.erp.billentity.EMM_PurchaseOrderDtl;
import com.vellelia.erp.billentity.EMM_PurchaseRequisitionDtl;
import com.vellelia.erp.billentity.EMM_PurchasingOrgPlantRelation;
import com.vellelia.erp.billentity.EMM_QuotaArrangement;
import com.vellelia.erp.billentity.EMM_QuotaArrangementDtl;
import com.vellelia.erp.billentity.EMM_ResetQuotaAmount;
import com.vellelia.erp.billentity.EMM_SourceList;
import com.vellelia.erp.billentity.EMM_SourceList_Loader;
import com.vellelia.erp.billentity.MM_PurchaseRequisition;
import com.vellelia.erp.billentity.MM_QuotaArrangementRule;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.config.ERPMetaFormUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.meta.form.MetaForm;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

/**
 * Database access goes through getMidContext(), and the current form and document come from the
 * inherited _context.
 */
public class SupplyListFormula extends EntityContextAction
{
	
	/**
	 * These values are passed as businessKey. isQuotaEnabled also uses businessKey as a column
	 * name of the EMM_QuotaArrangementRule table, and this class passes only PurchaseRequisition.
	 */
	protected static final String PurchaseOrder = "PurchaseOrder";
	protected static final String ScheduleLine = "ScheduleLine";
	protected static final String PlannedOrder = "PlannedOrder";
	protected static final String PurchaseRequisition = "PurchaseRequisition";
	protected static final String MRP = "MRP";
	protected static final String ProductionOrder = "ProductionOrder";
	protected static final String Invoice = "Invoice";
	
	/**
	 * Placed between material ID, plant ID and suffix in cache keys, so that pairs such as (1, 23)
	 * and (12, 3) give different keys.
	 */
	protected static final String splitFlg = "__##@@,,??,,!!! This is a separator ##@@,,??,,!!!__";
	
	/**
	 * Holds two kinds of flag under different key suffixes: "_enableQuota" entries written by
	 * isQuotaEnabled and "_enableSourceList" entries written by isSourceListEnabled.
	 */
	private Map<String, Boolean> quotaEnabledCache = new HashMap<>();
	/**
	 * Filled only by isSourceListEnabled when source lists are switched on but none are
	 * maintained, keyed by material and plant.
	 */
	private Map<String, String> sourceListErrorMessages = new HashMap<>();
	
	private static final String sourceListErrMsg = "该物料启用了货源清单，请先维护货源清单";
	private static final String notsourceListErrMsg = "不可能分配给一个供货源";
	
	public SupplyListFormula(RichDocumentContext _context)
	{
		super(_context);
	}
	
	/**
	 * Returns how many source rows were created, or 0 when nothing is open or no source is found.
	 * On the MM_PurchaseRequisition form, the passed requisition and line are replaced by the bill
	 * parsed from the context and its current detail line. On other forms the passed line must be
	 * non-null, because its OID is read.
	 */
	public int findSupplyForPurchaseRequisition(int findSupplyMode, MM_PurchaseRequisition purchaseReq,EMM_PurchaseRequisitionDtl purchaseReqDtl)
			throws Throwable {
		MetaForm metaForm = _context.getRichDocument().getMetaForm();
		Long dtlOID;
        // ERPMetaFormUtil.getSourceKey is compared by equals on its result, so a null source key
        // would throw here.
        if(ERPMetaFormUtil.getSourceKey(metaForm).equals("MM_PurchaseRequisition")) {
	        purchaseReq = MM_PurchaseRequisition.parseEntity(getMidContext());
	        dtlOID = this.getDocument().getCurrentOID("EMM_PurchaseRequisitionDtl");
	        purchaseReqDtl = purchaseReq.emm_purchaseRequisitionDtl(dtlOID);
		} else {
			dtlOID = purchaseReqDtl.getOID();
		}
		
		//采购类型初始值为标准（NB）
		int procurementType = 3;
		
		// Only a category whose code is "K" changes the procurement type. The value is then passed
		// as the info type to every info record and condition lookup.
		if(purchaseReqDtl.getItemCategoryID() > 0) {
			if(EMM_ItemCategories.load(getMidContext(), purchaseReqDtl.getItemCategoryID()).getCode().equals("K")) {
				//寄售采购类型为寄售
				procurementType = 2;
			}
		}
		
		// 寻源数量
		BigDecimal quantity = purchaseReqDtl.getBusinessQuantity().subtract(purchaseReqDtl.getPushedBaseQuantity());
		// The quantity to source is BusinessQuantity minus PushedBaseQuantity. For example, 100
		// and 40 give 60, while 100 and 100 give 0 and the method returns 0 without creating rows.
		if(BigDecimal.ZERO.compareTo(quantity) >= 0) {
			return 0;
		}
		
		//累加额已分配额
		Map<Long, BigDecimal> allotAmountMap = new HashMap<>();
			
		//累计计算定额兑现额
		accumulateQuotaUsage(purchaseReq, allotAmountMap, dtlOID);
		
		// find plant and material quota arrangement to assign info record
		List<EMM_PurchaseInfoRecordDtl> infoRecordDtls = this.findSupply(purchaseReqDtl.getMaterialID(), purchaseReqDtl.getPlantID(), purchaseReqDtl.getDeliveryDate(), PurchaseRequisition, quantity, procurementType, allotAmountMap);
		// findSupply can return null or an empty list, and both mean no source rows are created.
		if (CollectionUtils.isEmpty(infoRecordDtls)) {
			return 0;
		}

		// Rows are added to purchaseReq in memory, and this method does not save the bill.
		return assignSupplySources(purchaseReq, dtlOID, purchaseReqDtl, procurementType, infoRecordDtls, findSupplyMode);
	}

	/**
	 * Chooses which info record details become source rows. When quota is enabled for the plant
	 * and material and findSupplyMode is 1, exactly one row is created and 1 is returned. Any
	 * other mode, or quota off, creates one row per detail and returns the list size.
	 */
	private int assignSupplySources(MM_PurchaseRequisition _purchaseReq, Long dtlOID,
			EMM_PurchaseRequisitionDtl purchaseReqDtl, int procurementType,
			List<EMM_PurchaseInfoRecordDtl> infoRecordDtls, int findSupplyMode) throws Throwable {
		// Loaded once and handed to each createSourceDtl, so every price lookup uses the same
		// condition type OID.
		EGS_ConditionType conditionType = EGS_ConditionType.loader(getMidContext()).Code("A_M_PB00").load();
		boolean enableQuota = this.isQuotaEnabled(purchaseReqDtl.getMaterialID(), purchaseReqDtl.getPlantID(), PurchaseRequisition);
		// isSourceListEnabled can throw when source lists are switched on but none exist for the
		// plant and material.
		boolean enableSourceList = this.isSourceListEnabled(purchaseReqDtl.getPlantID(), purchaseReqDtl.getMaterialID());
		// In this branch, the list from findSupplyByQuota comes from the best-ranked quota line,
		// following the order set by filterAndSortQuotaDtls.
		if(enableQuota && findSupplyMode == 1) {
			//正常找并自动分配
			if(enableSourceList && CollectionUtils.isNotEmpty(infoRecordDtls)) {
				//有货源清单情况
				this.createSourceDtl(_purchaseReq, dtlOID, purchaseReqDtl, procurementType, conditionType, infoRecordDtls.get(0));//默认取第一行信息记录的
				// With source lists on, the first detail follows source-list order, where a fixed
				// source comes first and the rest follow in creation order.
				return 1;
			} else if(!enableSourceList && CollectionUtils.isNotEmpty(infoRecordDtls)) {
				//生成最后一行
				this.createSourceDtl(_purchaseReq, dtlOID, purchaseReqDtl, procurementType, conditionType, infoRecordDtls.get(infoRecordDtls.size()-1));
				return 1;
			}
		} else {
			// 自动找并按比例分配以及手动找
			for (EMM_PurchaseInfoRecordDtl infoRecordDtl : infoRecordDtls) {
				this.createSourceDtl(_purchaseReq, dtlOID, purchaseReqDtl, procurementType, conditionType, infoRecordDtl); 
			}
			// return find supply nums
			return infoRecordDtls.size();
		}
		return infoRecordDtls.size();
	}

	/**
	 * Adds one EMM_PR_SourceDtl to the requisition and links it to the line through POID. Vendor
	 * and info record come from the detail's header (its SOID), and plant and purchasing
	 * organization come from the detail itself.
	 */
	private void createSourceDtl(MM_PurchaseRequisition _purchaseReq, Long dtlOID,
			EMM_PurchaseRequisitionDtl purchaseReqDtl, int procurementType, EGS_ConditionType conditionType,
			EMM_PurchaseInfoRecordDtl infoRecordDtl) throws Throwable {
		EMM_PurchaseInfoRecordHead infoRecordHead = EMM_PurchaseInfoRecordHead.load(getMidContext(), infoRecordDtl.getSOID());
		EMM_PR_SourceDtl sourceDtl = _purchaseReq.newEMM_PR_SourceDtl();
		sourceDtl.setPOID(dtlOID);
		sourceDtl.setVendorID(infoRecordHead.getVendorID());
		sourceDtl.setPurchaseInfoRecordID(infoRecordHead.getOID());
		sourceDtl.setPlantID(infoRecordDtl.getPlantID());
		sourceDtl.setPurchaseOrganizationID(infoRecordDtl.getPurchasingOrganizationID());
		// The condition is looked up for the line's delivery date, so a price valid only on other
		// dates is not used.
		EMM_PurchaseInfoRecordCondDtl condDtl = this.loadConditionDtl(infoRecordDtl.getSOID(), infoRecordDtl.getPlantID(), conditionType.getOID(), procurementType, infoRecordDtl.getPurchasingOrganizationID(), purchaseReqDtl.getDeliveryDate());
                
		// When no validity row or condition matches, net price, currency and order unit stay unset
		// on the new row.
		if (condDtl != null) {
			sourceDtl.setNetPrice(condDtl.getNetPrice());
			sourceDtl.setCurrencyID(condDtl.getNetPriceCurrencyID());
			sourceDtl.setOrderUnitID(condDtl.getNetPriceAmountUnitID());
		}
	}

	/**
	 * 累计采购申请以及释放的定额兑现额
	 * @throws Throwable 
	 */
	private void accumulateQuotaUsage(MM_PurchaseRequisition _purchaseReq, Map<Long, BigDecimal> allotAmountMap, Long dtlOID) throws Throwable {
		//采购申请累计已分配额
		List<EMM_PurchaseRequisitionDtl> purchaseReqDtls = _purchaseReq.emm_purchaseRequisitionDtls();
				
		//释放单据累计已分配额
		List<EMM_PurchaseRequisitionDtl> purchaseReqDtlOldList = EMM_PurchaseRequisitionDtl.loader(getMidContext()).SOID(_purchaseReq.getOID()).loadList();
				
		//计算累计已分配额
		if (CollectionUtils.isNotEmpty(purchaseReqDtlOldList)) {
			// These lines are loaded from the database by requisition OID, so they are the saved
			// lines, not the edited in-memory ones. Each line's released quota amounts are added
			// to the map as positive values.
			for(EMM_PurchaseRequisitionDtl purchaseReqDtlNow : purchaseReqDtlOldList) {
				//释放定额兑现额
				this.sumResetQuotaAmount(purchaseReqDtlNow.getOID(), allotAmountMap);
			}
		}				
		// The in-memory lines add negative values to the map, while released amounts are positive.
		// filterAndSortQuotaDtls subtracts each map value from AllocateQty, so a value of -30
		// raises an allocation of 50 to 80.
		for(EMM_PurchaseRequisitionDtl purchaseReqDtl : purchaseReqDtls) {
			//查询该申请是否存在定额协议
			Long quotaArrangementDtlID = this.searchArrangement(purchaseReqDtl.getPlantID(), purchaseReqDtl.getMaterialID(), purchaseReqDtl.getFixedVendorID(), purchaseReqDtl.getDeliveryDate());
			// searchArrangement returns 0 when no arrangement matches, so every line without an
			// arrangement accumulates under key 0L.
			BigDecimal alreadyAllotAmount = BigDecimal.ZERO;
			if(purchaseReqDtl.getOID().equals(dtlOID)) {
				//询源行不计算定额分配额
				continue;
			}
			if(BigDecimal.ZERO.compareTo(purchaseReqDtl.getPushedBaseQuantity()) > 0) {
				//已下推数量为负时跳过
				continue;
			}
			// A line with nothing pushed counts its whole BaseQuantity, unless some purchase order
			// line already references it as its source requisition line.
			if(BigDecimal.ZERO.compareTo(purchaseReqDtl.getPushedBaseQuantity()) == 0) {
				//查询是否分配给订单
				EMM_PurchaseOrderDtl purchaseOrderDtl = EMM_PurchaseOrderDtl.loader(getMidContext()).SrcRequisitionBillDtlID(purchaseReqDtl.getOID()).loadFirst();
				if(purchaseOrderDtl != null) {
					continue;
				}
				// Only lines that reach this point contribute, so lines already turned into orders
				// with no pushed quantity add nothing.
				alreadyAllotAmount = purchaseReqDtl.getBaseQuantity();
			} else {
				//分配给的订单
				alreadyAllotAmount = purchaseReqDtl.getPushedBaseQuantity().abs();
			}
			// Several lines under the same arrangement line add up. For example, lines of 30 and
			// 20 give -50.
			if(allotAmountMap.containsKey(quotaArrangementDtlID)) {
				//累加额
				allotAmountMap.put(quotaArrangementDtlID, allotAmountMap.get(quotaArrangementDtlID).subtract(alreadyAllotAmount));
			} else {
				allotAmountMap.put(quotaArrangementDtlID, BigDecimal.ZERO.subtract(alreadyAllotAmount));
			}
		}		
	}

	/**
	 * 释放的定额兑现额
	 * @param purchaseReqDtlID
	 * @param alreadyAllotAmountMap
	 * @throws Throwable 
	 */
	private BigDecimal sumResetQuotaAmount(Long purchaseReqDtlID, Map<Long, BigDecimal> alreadyAllotAmountMap) throws Throwable {
		
		// Sums RequisitionAmount of all reset records for the requisition line, skipping those
		// whose quota arrangement line can no longer be loaded.
		List<EMM_ResetQuotaAmount> resetQuotaAmountList = EMM_ResetQuotaAmount.loader(getMidContext()).RequisitionDtlID(purchaseReqDtlID).loadList();
		BigDecimal sumResetAmount = BigDecimal.ZERO;
		// The map key ends up as the arrangement line of the last record, including a skipped one.
		// With no records it stays null, and a zero is stored under the null key, which HashMap
		// accepts.
		Long quotaArrangementDtlID = null;
		if(resetQuotaAmountList != null) {
			for(EMM_ResetQuotaAmount resetQuotaAmount : resetQuotaAmountList) {
				quotaArrangementDtlID = resetQuotaAmount.getQuotaArrangementDtlID();
				if(EMM_QuotaArrangementDtl.load(getMidContext(), resetQuotaAmount.getQuotaArrangementDtlID()) == null) {
					continue;
				}
				sumResetAmount = sumResetAmount.add(resetQuotaAmount.getRequisitionAmount());
			}
		}
		// A negative total is clamped to zero, so a sum of -5 adds 0, while records of 10 and 5
		// add 15.
		BigDecimal resultAmount = sumResetAmount.compareTo(BigDecimal.ZERO)>0? sumResetAmount:BigDecimal.ZERO;
		// Amounts from different requisition lines with the same arrangement line are added
		// together.
		if(alreadyAllotAmountMap.containsKey(quotaArrangementDtlID)) {
			alreadyAllotAmountMap.put(quotaArrangementDtlID, resultAmount.add(alreadyAllotAmountMap.get(quotaArrangementDtlID)));
		} else {
			alreadyAllotAmountMap.put(quotaArrangementDtlID, resultAmount);
		}
		return resultAmount;
	}

	//find info record
	public List<EMM_PurchaseInfoRecordDtl> findSupply(Long materialID, Long plantID, Long calculateDate, String businessKey, BigDecimal orderAmount, int procurementType, Map<Long, BigDecimal> alreadyAllotAmount) throws Throwable  {
		// The three searches run in a fixed order, and each later one runs only when the earlier
		// ones give nothing.
		List<EMM_PurchaseInfoRecordDtl> infoRecordDtls = null;
		
		//开启定额寻源
		infoRecordDtls = this.findSupplyByQuota(materialID, plantID, calculateDate, orderAmount, businessKey, procurementType, alreadyAllotAmount);
		// findSupplyByQuota returns null both when quota is off and when no quota line yields
		// details.
		if(CollectionUtils.isNotEmpty(infoRecordDtls)) {
			return infoRecordDtls;
		}
			
		//货源清单(未开启定额寻源)
		infoRecordDtls = this.findSupplyFallback(materialID, plantID, calculateDate, procurementType);
		// When source lists are enabled, their result is final even when it is null or empty, so
		// the all-info-record search runs only for plants and materials without source lists.
		if (CollectionUtils.isNotEmpty(infoRecordDtls) || this.isSourceListEnabled(plantID, materialID)) {
			return infoRecordDtls;
		}
			
		//前两种情况不满足，未启用货源清单(未开启定额寻源)
		return  findSupplyFromInfoRecords(materialID, plantID, calculateDate, procurementType);
	}
	

	/**
	 * 开启定额寻源
	 * @throws Throwable 
	 */
	private List<EMM_PurchaseInfoRecordDtl> findSupplyByQuota(Long materialID, Long plantID, Long calculateDate,
			BigDecimal orderAmount, String businessKey, int procurementType, Map<Long, BigDecimal> alreadyAllotAmount)throws Throwable {
		//是否启用定额寻源
		if(!this.isQuotaEnabled(materialID, plantID, businessKey)) {
			// isQuotaEnabled is keyed by businessKey as well, so the same material and plant can
			// give different answers for different business keys.
			return null;
		}
				
		//获取物料在有效期内的定额
		List<EMM_QuotaArrangement> quotaArrangementList = EMM_QuotaArrangement.loader(getMidContext())
				.PlantID(plantID)
				.MaterialID(materialID)
				.ValidFrom("<=", calculateDate)
				.ValidTo(">=", calculateDate)
				.MinSplitQty("<=",orderAmount)
				.loadList();
				
		// The loader keeps only arrangements valid on calculateDate whose MinSplitQty is at most
		// the order amount. For example, a minimum split of 100 excludes a request for 60.
		if(quotaArrangementList==null || quotaArrangementList.size()==0) {
			//该物料没有定额协议，则返回空
			return null;
		} else {
			//默认找一份协议，存在多个取第一个
			Long quotaArrangementID = quotaArrangementList.get(0).getOID();
					
			//查询供应商信息
			List<EMM_QuotaArrangementDtl> quotaArrangementDtls = EMM_QuotaArrangementDtl.loader(getMidContext()).POID(quotaArrangementID).loadList();
					      
			//过滤器
			this.filterAndSortQuotaDtls(quotaArrangementDtls, orderAmount,alreadyAllotAmount);
					          
			//无法分配给供货源
			if(CollectionUtils.isEmpty(quotaArrangementDtls)) {
				// Lines above their maximum quantity, and one-time lines already allocated, are
				// removed. The rest are sorted with the most under-allocated first.
				return null;
			}
					
			//货源清单
			List<EMM_SourceList> emmSourceLists =null;
					
			List<EMM_PurchaseInfoRecordDtl> infoRecordDtls = new ArrayList<>();//采购信息记录明细列表
					       
			// The result comes from the first quota line in ranked order that yields any details.
			// Later lines are tried only when earlier ones yield nothing.
			for(EMM_QuotaArrangementDtl quotaArrangementDtl:quotaArrangementDtls) {
				//判断是否启用了货源清单
				boolean enabledSourceList = this.isSourceListEnabled(quotaArrangementDtl.getPlantID(), quotaArrangementDtl.getMaterialID());
						
				//在有效期内并且有效的货源清单
				List<EMM_SourceList> _sourceLists = this.loadFilteredSourceLists(quotaArrangementDtl.getMaterialID(),quotaArrangementDtl.getPlantID(), calculateDate, quotaArrangementDtl.getVendorID(), true);
						
				EMM_PurchaseInfoRecordHead infoRecordHead = null;   //采购信息记录头
						
				// With source lists enabled, a quota line whose vendor has no unblocked valid
				// entry is skipped without looking at info records.
				if(enabledSourceList) {
					if(CollectionUtils.isEmpty(_sourceLists)) {
						//货源清单为空，进行下一个循环
						continue;
					}
				
				}
				//先假定有货源清单		   
				if(CollectionUtils.isNotEmpty(_sourceLists)) {
					// 根据采购组织维护供货源
					for (EMM_SourceList sourceList : _sourceLists) {
						// infoRecordHead keeps the last head found in this loop, and the fallback
						// below runs only while it is still null.
						infoRecordHead = this.findInfoRecordHead(sourceList.getVendorID(), quotaArrangementDtl.getMaterialID(), calculateDate);
						if (infoRecordHead == null) {
							continue;
						}
						// Each source list entry supplies its own purchasing organization and
						// plant for the detail lookup.
						List<EMM_PurchaseInfoRecordDtl> _infoRecordDtls  = this.loadInfoRecordDtls(sourceList.getPurchasingOrganizationID(), infoRecordHead.getOID(), procurementType, sourceList.getPlantID());
						if (CollectionUtils.isNotEmpty(_infoRecordDtls)) {
							infoRecordDtls.addAll(_infoRecordDtls);
						}
					}
				}
						
				if (CollectionUtils.isNotEmpty(infoRecordDtls)) {
					return infoRecordDtls;
				}
						
				// 未启用货源清单，或者没有货源清单，从维护主数据的信息记录
				if(infoRecordHead == null) {
					// Falls back to the quota line's own vendor when no source list entry led to a
					// head.
					infoRecordHead = this.findInfoRecordHead(quotaArrangementDtl.getVendorID(), quotaArrangementDtl.getMaterialID(), calculateDate);;
					if(infoRecordHead == null){
						continue;
					}
				}
						
				// 由于为维护采购组织，在以物料和工厂为出发点，采购组织传0
				List<EMM_PurchaseInfoRecordDtl> _infoRecordDtls = this.loadInfoRecordDtls(Long.valueOf(0L), infoRecordHead.getOID(), procurementType, plantID);

				//货源清单
				emmSourceLists = EMM_SourceList.loader(getMidContext()).PlantID(quotaArrangementDtl.getPlantID()).MaterialID(quotaArrangementDtl.getMaterialID()).ValidFrom("<=", calculateDate).ValidTo(">=", calculateDate).orderBy("CreateTime").asc().loadList();
						
				// 如果物料维护主数据信息记录存在的话
				if (CollectionUtils.isNotEmpty(_infoRecordDtls)) {
					// 是否分配给生效的信息记录源
					if (!CollectionUtils.isEmpty(emmSourceLists)) {
						// Here the source lists are loaded without the blocked filter. A detail
						// whose vendor and purchasing organization match an entry with
						// BlockedSrceForApply 1 is removed, and i-- keeps the index on the element
						// that moved into its place.
						for(int i = 0;i<_infoRecordDtls.size();i++) {
							EMM_PurchaseInfoRecordDtl _infoRecordDtl = _infoRecordDtls.get(i);
							EMM_PurchaseInfoRecordHead _infoRecordHead = EMM_PurchaseInfoRecordHead.load(getMidContext(), _infoRecordDtl.getSOID());
									
							for(EMM_SourceList emmSourceList:emmSourceLists) {
								if(_infoRecordHead.getVendorID().equals(emmSourceList.getVendorID()) 
										&& _infoRecordDtl.getPurchasingOrganizationID().equals(emmSourceList.getPurchasingOrganizationID())) {
									if(emmSourceList.getBlockedSrceForApply() == 1) {
										//该信息记录源不生效不采购
										_infoRecordDtls.remove(i--);
									}
								}
							}		
						}		
						// If every detail was removed, the loop moves on to the next quota line.
						if (CollectionUtils.isNotEmpty(_infoRecordDtls)) {
							return _infoRecordDtls;
						}
					} else if (CollectionUtils.isEmpty(emmSourceLists)) {
						// 没有维护货源清单的情况，采购信息记录直接生效
						return _infoRecordDtls;
					}
				}			   
			}
			// Reached when no quota line produced a usable detail.
			return null;
						
		}
	}

	//没有开启定额寻源
	private List<EMM_PurchaseInfoRecordDtl> findSupplyFallback(Long materialID, Long plantID, Long calculateDate, int procurementType) throws Throwable {
		// No vendor filter is used, and fixed-source entries are not combined with others, so when
		// source lists are enabled and a fixed source exists, only that entry is searched.
		List<EMM_SourceList> sourceLists = loadSourceLists(materialID, plantID, calculateDate);

		List<EMM_PurchaseInfoRecordDtl> infoRecordDtls = null;
		// A Throwable raised inside collectInfoRecords is caught here and leaves infoRecordDtls
		// null, so the second attempt runs.
		try {
			infoRecordDtls = collectInfoRecords(materialID, plantID, calculateDate, procurementType, sourceLists);
		}catch(Throwable e) {
							
		}
		
		//尝试从其他货源寻源
		if(infoRecordDtls == null) {
			// The second attempt passes useFixFlag true, so it searches the fixed source followed
			// by the non-fixed entries.
			infoRecordDtls = collectInfoRecords(materialID, plantID, calculateDate, procurementType, loadFilteredSourceLists(materialID, plantID, calculateDate, Long.valueOf(0L), true));
		}
					
		return infoRecordDtls;
	}

	//根据货源清单收集采购信息记录明细
	private List<EMM_PurchaseInfoRecordDtl> collectInfoRecords(Long materialID, Long plantID, Long calculateDate, int procurementType, List<EMM_SourceList> sourceLists) throws Throwable {
				
		// Returns the combined details of all entries. An empty result becomes null only when
		// source lists are enabled, and an empty list is returned otherwise. A null or empty entry
		// list always returns null.
		if (CollectionUtils.isNotEmpty(sourceLists)) {
					
			//采购信息记录
			List<EMM_PurchaseInfoRecordDtl> infoRecordDtls = new ArrayList<>();
			EMM_PurchaseInfoRecordHead infoRecordHead = null;
			
			List<EMM_PurchaseInfoRecordDtl> _infoRecordDtls = null;
		
			for (EMM_SourceList sourceList : sourceLists) {
				// Entries whose vendor has no info record head valid on the date are skipped.
				infoRecordHead = this.findInfoRecordHead(sourceList.getVendorID(), materialID, calculateDate);
				if (infoRecordHead == null) {
					continue;
				}
				
				_infoRecordDtls = this.loadInfoRecordDtls(sourceList.getPurchasingOrganizationID(), infoRecordHead.getOID(), procurementType, sourceList.getPlantID());
				if (!CollectionUtils.isEmpty(_infoRecordDtls)) {
					infoRecordDtls.addAll(_infoRecordDtls);
				}				
			}
			
			if (CollectionUtils.isEmpty(infoRecordDtls)) {
			  	if (this.isSourceListEnabled(plantID, materialID)) {
			  		return null;
			  	}
			}
			return infoRecordDtls;
		} else {
			if(this.isSourceListEnabled(plantID, materialID)) {
				//当工厂维护了货源清单，工厂级别货源清单没有匹配到，物料级货源清单将不生效
				return null;
			}
			return null;
		}
				
	}


	/**
	 * Vendor 0 means no vendor filter, and useFixFlag false makes a fixed source replace the whole
	 * list.
	 */
	private List<EMM_SourceList> loadSourceLists(Long materialID, Long plantID, Long calculateDate) throws Throwable {
		return this.loadFilteredSourceLists(materialID, plantID, calculateDate, Long.valueOf(0L), false);
	}
         
	//从货源清单中找供货源 
	private List<EMM_SourceList> loadFilteredSourceLists(Long materialID, Long plantID, Long calculateDate, Long vendorId, boolean useFixFlag) throws Throwable {
		// Loads unblocked entries for the plant and material that are valid on calculateDate,
		// ordered by CreateTime ascending.
		boolean  isSourceListEnable = isSourceListEnabled(plantID, materialID);
				
		EMM_SourceList_Loader sourceListLoader = EMM_SourceList.loader(getMidContext())
				.BlockedSrceForApply(0)
				.PlantID(plantID)
				.MaterialID(materialID)
				.ValidFrom("<=", calculateDate)
				.ValidTo(">=", calculateDate);
		// The vendor filter is applied only for a positive vendorId.
		if (vendorId > 0) {
			sourceListLoader.VendorID(vendorId);
		}
		sourceListLoader.orderBy("CreateTime").asc();
		List<EMM_SourceList> sourceLists = sourceListLoader.loadList();

		if(sourceLists==null) {
			return null;
		}
						
		// Only when source lists are enabled is the first entry with FixSource 1 given priority.
		// For entries A (not fixed), B (fixed), C (fixed) and D (not fixed), useFixFlag false
		// gives [B] and true gives [B, A, D]. C is left out in both cases.
		if(isSourceListEnable) {			
			//货源清单中是否有固定供应商
			for(EMM_SourceList sourceList:sourceLists) {
				//如果有固定供应商则直接返回固定供应商
				if(sourceList.getFixSource()==1) {
					List<EMM_SourceList> newSourceLists = new ArrayList<>();
					newSourceLists.add(sourceList);
					if (!useFixFlag) {
						return newSourceLists;
					}
					//启用固定标记时，再附上非固定供应商
					for(EMM_SourceList deuteroSourceList:sourceLists) {
						if(deuteroSourceList.getFixSource()!=1) {
							newSourceLists.add(deuteroSourceList);
						}
					}
					return newSourceLists;
				}
			}	
		}				
		return sourceLists;
	}

	/**
	 * Used only when neither quota nor source lists applied. Details are looked up with purchasing
	 * organization 0 for the requested plant and kept in header code order.
	 */
	private List<EMM_PurchaseInfoRecordDtl> findSupplyFromInfoRecords(Long materialID, Long plantID, Long orderPurchaseDate, int procurementType) throws Throwable {
		List<EMM_PurchaseInfoRecordHead> infoRecordHeads = this.loadInfoRecordHeads(materialID, orderPurchaseDate);

		List<EMM_PurchaseInfoRecordDtl> infoRecordDtls = new ArrayList<>();
		List<EMM_PurchaseInfoRecordDtl> newInfoRecordDtls = null;
				
		// When headers exist but none yield details, an empty list is returned instead of null.
		if (CollectionUtils.isEmpty(infoRecordHeads)) {
			return null;
		}
		
		for (EMM_PurchaseInfoRecordHead infoRecordHead: infoRecordHeads) {
			newInfoRecordDtls  = loadInfoRecordDtls(Long.valueOf(0L), infoRecordHead.getOID(), procurementType, plantID);
			if (CollectionUtils.isNotEmpty(newInfoRecordDtls)) {
				infoRecordDtls.addAll(newInfoRecordDtls);
			}
		}	

		return infoRecordDtls;
	}
	
	//是否启用定额寻源
	private boolean isQuotaEnabled(Long materialID, Long plantID, String businessKey) throws Throwable {
		// extrude params to avoid duplicate loads
		String uniqueKey = new StringBuilder().append(materialID).append(splitFlg).append(plantID).append(splitFlg).append(businessKey).append("_enableQuota").toString();
		// A key looks like materialID, separator, plantID, separator, businessKey plus
		// "_enableQuota". Only the result of the rule branch is cached, so false results from a
		// missing material-plant record or rule are recomputed on each call.
		if (quotaEnabledCache.containsKey(uniqueKey)) {
			return quotaEnabledCache.get(uniqueKey);
		}
				
		EGS_Material_Plant materialPlant = EGS_Material_Plant.loader(getMidContext()).SOID(materialID).PlantID(plantID).load();
		if (materialPlant == null) {
			return false;
		}
		
		MM_QuotaArrangementRule quotaArrangementRule = null;
		// A rule is loaded only for an ID above 1, and other IDs leave quota disabled.
		if (materialPlant.getMM_QuotaArrangementRuleID() > 1) {
			//按物料和工厂到对应的定额寻源规则lookup里，查找是否存在定额寻源
			quotaArrangementRule = MM_QuotaArrangementRule.load(getMidContext(), materialPlant.getMM_QuotaArrangementRuleID());
		}
		
		//采购申请/采购订单/采购信息记录指定了定额项目
		if(quotaArrangementRule != null && quotaArrangementRule.getPurchaseRequisition()>0) {
			// The rule's PurchaseRequisition column must be positive before the column named by
			// businessKey is read. With businessKey PurchaseRequisition, both checks read the same
			// column.
			boolean enableQuota = quotaArrangementRule.getDataTable("EMM_QuotaArrangementRule").getInt(businessKey) > 0;
			quotaEnabledCache.put(uniqueKey, enableQuota);
					
			return enableQuota;
		}
		return false;
	}
	
			
	// 过滤条件排序
	private void filterAndSortQuotaDtls(List<EMM_QuotaArrangementDtl> _quotaArrangementDtls, BigDecimal orderAmount, Map<Long, BigDecimal> alreadyAllotAmount) throws Throwable {
			
		//累计已分配额
		for(EMM_QuotaArrangementDtl _quotaArrangementDtl : _quotaArrangementDtls) {
			// AllocateQty is changed on the loaded entities in memory. For example, 50 with a map
			// value of -30 becomes 80, and with +15 it becomes 35.
			if(alreadyAllotAmount.containsKey(_quotaArrangementDtl.getOID())) {
				_quotaArrangementDtl.setAllocateQty(_quotaArrangementDtl.getAllocateQty().subtract(alreadyAllotAmount.get(_quotaArrangementDtl.getOID())));
			}
		}
			
		Iterator<EMM_QuotaArrangementDtl> it = _quotaArrangementDtls.iterator();
		int num = 0;
		// 过滤超定额及一次性定额项目
		while(it.hasNext()) {
			EMM_QuotaArrangementDtl quotaArrangementDtl = it.next();
			//超定额
			if(quotaArrangementDtl.getMaxQty()!=null && quotaArrangementDtl.getMaxQty().compareTo(BigDecimal.ZERO)>0
				//分配额+本次申请量>超定额，无法分配
				&&quotaArrangementDtl.getAllocateQty().add(orderAmount).add(quotaArrangementDtl.getQuotaBaseQty()).compareTo(quotaArrangementDtl.getMaxQty())>0) {
				// A line is removed when a positive MaxQty would be exceeded. For example,
				// allocation 80, order 60, base 0 and max 120 give 140, which is over 120, so the
				// line is removed.
				it.remove();
			}  else if(quotaArrangementDtl.getOnceIndicator()>0 && BigDecimal.ZERO.compareTo(quotaArrangementDtl.getAllocateQty())<0) {
				//一次性定额项目，已被分配
				it.remove();
			} else {
				// num counts the surviving lines whose QuotaBaseQty is zero or less, and it
				// decides how ties are broken below.
				if (BigDecimal.ZERO.compareTo(quotaArrangementDtl.getQuotaBaseQty()) >= 0) {
						//兑现额不大于0时记个数
						num++;
				}
			}
		}
			
		// An empty list needs no sorting, and the caller then treats it as no source.
		if(_quotaArrangementDtls.size() == 0) {
			return;
		}
		//定额比
		final int finalNum = num;
		// Lines are ordered by (QuotaBaseQty + AllocateQty) / Quota, rounded up to 6 decimals,
		// lowest first. A with 30/3 = 10 comes before B with 50/2 = 25. A Quota of 0 throws
		// ArithmeticException, which is caught, and the pair is then treated as equal.
		Collections.sort(_quotaArrangementDtls, (o1, o2) -> {
			try {
				BigDecimal o1Rate = o1.getQuotaBaseQty().add(o1.getAllocateQty()).divide(new BigDecimal(o1.getQuota()), 6, RoundingMode.UP);//可以精确到小数点后6位
				BigDecimal o2Rate = o2.getQuotaBaseQty().add(o2.getAllocateQty()).divide(new BigDecimal(o2.getQuota()), 6, RoundingMode.UP);
				int result = o1Rate.compareTo(o2Rate) ;
				if (result == 0) {
					// On equal ratios, when fewer than two lines had a non-positive base, lines
					// are ordered by Sequence. Otherwise the larger Quota comes first, with
					// Sequence breaking remaining ties.
					if (finalNum < 2) {
						return o1.getSequence() - o2.getSequence();
					}
					if (o1.getQuota() == o2.getQuota()) {
						return o1.getSequence() - o2.getSequence();
					} else {
						return o2.getQuota() - o1.getQuota();
					}
					
				}
				return result;
			} catch (Throwable e) {
				e.printStackTrace();
			}
			return 0;
		});
	}

	//依据 purchOrgID/infoRecordID/infoType 确定采购信息记录明细
	private List<EMM_PurchaseInfoRecordDtl> loadInfoRecordDtls(Long purchOrgID, Long infoRecordID, int infoType, Long plantId) throws Throwable {
		// Loads details of one info record not marked deleted (IsDelete at most 1), for the given
		// info type. With a positive purchasing organization the lookup is restricted to it. When
		// no details exist at the requested plant, the plant-0 details are used instead and
		// isPlant becomes false.
		List<EMM_PurchaseInfoRecordDtl> infoRecordDtls = null;
		List<EMM_PurchaseInfoRecordValid> infoRecordValids = null;

		Boolean isPlant = true; // 标识是以什么生效的，等于true则表示传入的工厂生效
		
		// 存在采购组织时
		if (purchOrgID > 0) {
			infoRecordDtls = EMM_PurchaseInfoRecordDtl.loader(getMidContext())
					.SOID(infoRecordID)
					.PurchasingOrganizationID(purchOrgID)
					.InfoType(infoType).PlantID(plantId)
					.IsDelete("<=", 1).loadList();
			// 采购组织维度的有效期数据
			infoRecordValids = EMM_PurchaseInfoRecordValid.loader(getMidContext())
					.ValidPurchasingOrgID(purchOrgID)
					.SOID(infoRecordID)
					.ValidInfoType(infoType)
					.loadList();
			// 物料主数据维度
			if (CollectionUtils.isEmpty(infoRecordDtls)) {
				infoRecordDtls = EMM_PurchaseInfoRecordDtl.loader(getMidContext())
						.SOID(infoRecordID)
						.PlantID(0L)
						.IsDelete("<=", 1)
						.PurchasingOrganizationID(purchOrgID)
						.InfoType(infoType)
						.loadList();
				isPlant = false;
			}
		} else {
			// 不存在采购组织时
			// 物料/工厂级别,采购组织是为0
			infoRecordDtls = EMM_PurchaseInfoRecordDtl.loader(getMidContext())
					.SOID(infoRecordID)
					.IsDelete("<=", 1)
					.PlantID(plantId)
					.InfoType(infoType)
					.loadList();
			// 物料/工厂级别
			infoRecordValids = EMM_PurchaseInfoRecordValid.loader(getMidContext())
					.SOID(infoRecordID)
					.ValidInfoType(infoType)
					.loadList();
			// 找不到物料/工厂级别的就找物料主数据维度
			if (CollectionUtils.isEmpty(infoRecordDtls)) {
				infoRecordDtls = EMM_PurchaseInfoRecordDtl.loader(getMidContext())
						.SOID(infoRecordID)
						.PlantID(0L)
						.IsDelete("<=", 1)
						.InfoType(infoType)
						.loadList();
				isPlant = false;
			}
		}
		
		// Validity rows are only checked for existence here. Dates are checked later, in
		// loadConditionDtl.
		if (CollectionUtils.isEmpty(infoRecordDtls) || CollectionUtils.isEmpty(infoRecordValids)) {
			return null;
		}
		// 过滤采购信息未生效行
		for (int i = 0; i < infoRecordDtls.size(); i++) {
			// Removing an element and then decrementing i keeps the index on the element that took
			// its place.
			EMM_PurchaseInfoRecordDtl infoRecordDtl = infoRecordDtls.get(i);
			// 明细的采购组织需与传入工厂有关联
			if (infoRecordDtl.getPurchasingOrganizationID() > 0) {
				// 采购组织生效工厂上校验
				List<EMM_PurchasingOrgPlantRelation> orgPlantRelations = EMM_PurchasingOrgPlantRelation.loader(getMidContext())
						.PurchasingOrganizationID(infoRecordDtl.getPurchasingOrganizationID())
						.PlantID(plantId)
						.loadList();
				// A detail whose organization is not assigned to the requested plant is dropped.
				if (CollectionUtils.isEmpty(orgPlantRelations)) {
					infoRecordDtls.remove(i--);
					continue;
				}
			}
			
			// 工厂生效在明细上校验
			List<EMM_PurchasingOrgPlantRelation> orgPlantRelations = EMM_PurchasingOrgPlantRelation.loader(getMidContext())
					.PurchasingOrganizationID(infoRecordDtl.getPurchasingOrganizationID())
					.PlantID(infoRecordDtl.getPlantID())
					.loadList();
			// This second check uses the detail's own plant. It drops the detail only when
			// loadList returns null and the details were found at plant level.
			if (orgPlantRelations == null && isPlant) {
				infoRecordDtls.remove(i--);
			}
		}
		return infoRecordDtls;
	}
	
	private boolean isSourceListEnabled(Long targetPlantID, Long materialID) throws Throwable {
		// extrude params to avoid duplicate loads
		String uniqueKey = new StringBuilder().append(materialID).append(splitFlg).append(targetPlantID).append(splitFlg).append("_enableSourceList").toString();
		String sourceListErrorKey = new StringBuilder().append(materialID).append(splitFlg).append(targetPlantID).append(splitFlg).append("_enableSourceList_Information").toString();
		// A remembered message is thrown again only when the flag key is also cached.
		if (quotaEnabledCache.containsKey(uniqueKey)) {
			if (sourceListErrorMessages.containsKey(sourceListErrorKey)) {
				// 保证重复执行的报错信息
				throw new Exception(sourceListErrorMessages.get(sourceListErrorKey));
			}
			return quotaEnabledCache.get(uniqueKey);
		}
				
		// 获取工厂信息
		boolean enableSourceList = false;
				
		// Source lists count as enabled when a plant source-list setting above 0 is found, or when
		// the material-plant record has SourceList 1.
		enableSourceList = EMM_PlantSourceList.loader(getMidContext())
				.PlantID(targetPlantID)
				.SourceList(">", 0)
				.loadList() != null;
		if (!enableSourceList) {
			enableSourceList = EGS_Material_Plant.loader(getMidContext())
					.SOID(materialID)
					.PlantID(targetPlantID)
					.SourceList(1)
					.load() != null;
		}
		
		// 判断是否有维护货源清单
		if (CollectionUtils.isEmpty(EMM_SourceList.loader(getMidContext()).PlantID(targetPlantID).MaterialID(materialID).loadList()) && enableSourceList) {
			// The throw comes before the flag is cached, so each later call for this plant and
			// material loads again and throws the same message.
			sourceListErrorMessages.put(sourceListErrorKey, sourceListErrMsg);
			throw new Exception(sourceListErrMsg);
		}
		quotaEnabledCache.put(uniqueKey, enableSourceList);
		return enableSourceList;
	}
	
	//获取物料在有效期内的信息记录头
	private EMM_PurchaseInfoRecordHead findInfoRecordHead(Long vendorID, Long materialID, Long calculateDate) throws Throwable {
		EMM_PurchaseInfoRecordHead infoRecordHead = null;
		// Four lookups run in order. The first needs both validity bounds to enclose the date. The
		// next two each accept a stored 0 in place of one bound, and the last accepts 0 in both.
		// The first head found wins.
		infoRecordHead = EMM_PurchaseInfoRecordHead.loader(getMidContext())
				.VendorID(vendorID)
				.MaterialID(materialID)
				.AvailableFrom("<=", calculateDate)
				.AvailableTo(">=", calculateDate)
				.load();
		if (infoRecordHead != null) {
			return infoRecordHead;
		}
		
		infoRecordHead = EMM_PurchaseInfoRecordHead.loader(getMidContext())
				.VendorID(vendorID)
				.MaterialID(materialID)
				.AvailableFrom(Long.valueOf(0L))
				.AvailableTo(">=", calculateDate)
				.load();
		if (infoRecordHead != null) {
			return infoRecordHead;
		}
		
		infoRecordHead = EMM_PurchaseInfoRecordHead.loader(getMidContext())
				.VendorID(vendorID)
				.MaterialID(materialID)
				.AvailableFrom("<=", calculateDate)
				.AvailableTo(Long.valueOf(0L))
				.load();
		if (infoRecordHead != null) {
			return infoRecordHead;
		}
		
		infoRecordHead = EMM_PurchaseInfoRecordHead.loader(getMidContext())
				.VendorID(vendorID)
				.MaterialID(materialID)
				.AvailableFrom(Long.valueOf(0L))
				.AvailableTo(Long.valueOf(0L))
				.load();
		if (infoRecordHead != null) {
			return infoRecordHead;
		}
		return null;
	}
	
	//获取物料在有效期内的信息记录头
	private List<EMM_PurchaseInfoRecordHead> loadInfoRecordHeads(Long materialID, Long calculateDate) throws Throwable {
		List<EMM_PurchaseInfoRecordHead> infoRecordHeads = new ArrayList<>();
		
		List<EMM_PurchaseInfoRecordHead> _infoRecordHeads = null ;
		// Collects headers valid on the date plus those with AvailableTo 0 and a start on or
		// before the date. Headers with AvailableFrom 0 are not collected here.
		_infoRecordHeads = EMM_PurchaseInfoRecordHead.loader(getMidContext())
				.MaterialID(materialID)
				.AvailableFrom("<=", calculateDate)
				.AvailableTo(">=", calculateDate)
				.loadList();
		if (CollectionUtils.isNotEmpty(_infoRecordHeads)) {
			infoRecordHeads.addAll(_infoRecordHeads);
		}
		
		_infoRecordHeads = EMM_PurchaseInfoRecordHead.loader(getMidContext())
				.MaterialID(materialID)
				.AvailableFrom("<=", calculateDate)
				.AvailableTo(Long.valueOf(0L))
				.loadList();
		
		if (CollectionUtils.isNotEmpty(_infoRecordHeads)) {
			infoRecordHeads.addAll(_infoRecordHeads);
		}
		
		if (CollectionUtils.isEmpty(infoRecordHeads)) {
			return null;
		}
		
		// Sorting by Code makes the order of the collected details stable for
		// findSupplyFromInfoRecords.
		infoRecordHeads.sort(Comparator.comparing(head -> {
			try {
				return head.getCode();
			} catch (Throwable e) {
				e.printStackTrace();
			}
			return null;
		}));
		return infoRecordHeads;
	}
	
	
	//根据采购组织确认采购信息记录条件明细
	private EMM_PurchaseInfoRecordCondDtl loadConditionDtl(Long infoRecordID, Long plantID, Long conditionTypeID, int infoType,Long purchOrgID,Long purchaseDate) throws Throwable {
		EMM_PurchaseInfoRecordValid infoRecordValid = null;
		// 存在采购组织时
		if (purchOrgID > 0) {
			// Only a validity row whose dates enclose the delivery date is used, and the first
			// match is taken. The organization filter applies only for a positive purchasing
			// organization.
			infoRecordValid = EMM_PurchaseInfoRecordValid.loader(getMidContext()).ValidPurchasingOrgID(purchOrgID).ValidPlantID(plantID).ValidInfoType(infoType).ValidDateFrom("<=", purchaseDate).SOID(infoRecordID).ValidDateEnd(">=",purchaseDate).loadFirst();
		} else {
			infoRecordValid = EMM_PurchaseInfoRecordValid.loader(getMidContext()).ValidPlantID(plantID).ValidInfoType(infoType).ValidDateFrom("<=", purchaseDate).SOID(infoRecordID).ValidDateEnd(">=",purchaseDate).loadFirst();
		}
		if (infoRecordValid == null) {
			return null;
		}
		// The condition is searched under that validity row for the given condition type and info
		// type.
		EMM_PurchaseInfoRecordCondDtl condDtl = EMM_PurchaseInfoRecordCondDtl.loader(getMidContext()).POID(infoRecordValid.getOID()).ConditionTypeID(conditionTypeID).ItemInfoType(infoType).load();
		return condDtl;
	}
	
	/**
	 * Returns the first arrangement line for the vendor under the arrangement whose validity
	 * covers the delivery date, or 0L when there is none. When several arrangements match, the
	 * last one in load order is used.
	 */
	public Long searchArrangement(Long plantID,Long materialID,Long vendorID,Long deliveryDate) throws Throwable{
		//判断指定的工厂下的特定物料要货日期内是否维护过定额协议
		Long arrangementID = 0L;
		Long quotaArrangementDtlID = 0L;
		List<EMM_QuotaArrangement> quotaArrangementList = EMM_QuotaArrangement.loader(getMidContext()).PlantID(plantID)
				.MaterialID(materialID)
				.loadList();
		if(quotaArrangementList == null) {
			return 0L;
		}
		for(EMM_QuotaArrangement quotaArrangement:quotaArrangementList) {
			// Dates are compared inclusively, so a delivery on ValidFrom or ValidTo still matches.
			if(deliveryDate>=quotaArrangement.getValidFrom() && deliveryDate<=quotaArrangement.getValidTo()) {
				arrangementID = quotaArrangement.getOID();
			}
		}
		if(arrangementID>0) {
			//查询供应商信息
			List<EMM_QuotaArrangementDtl> quotaArrangementDtlList = EMM_QuotaArrangementDtl.loader(getMidContext()).POID(arrangementID)
					.VendorID(vendorID)
					.loadList();
			if(quotaArrangementDtlList != null) {
				// Only the first line for the vendor is used, and its OID becomes the map key in
				// accumulateQuotaUsage.
				quotaArrangementDtlID = quotaArrangementDtlList.get(0).getOID();
			}
		}
		return quotaArrangementDtlID;		
	}

}
