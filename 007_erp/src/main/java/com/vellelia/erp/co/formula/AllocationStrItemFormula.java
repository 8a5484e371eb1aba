/*
 * Loads, once per allocation structure and controlling area, that structure's items, their source
 * details and their settlement details into maps. It then answers lookups from cost element to
 * item and from receiving object to settlement row. A cost element is matched first through a cost
 * element group named on an item's source detail; these matches are filled in at load time.
 * Otherwise it is matched by its use code falling inside an item's from/to code range, with items
 * checked in load order. Range matches are added to the same cache, and lookups that find nothing
 * return 0 or null.
 */
package com.vellelia.erp.co.formula;

import com.vellelia.erp.billentity.ECO_Al_StrItem_SourceDtl;
import com.vellelia.erp.billentity.ECO_AllocStructSettleDtl;
import com.vellelia.erp.billentity.ECO_AllocationStrItem;
import com.vellelia.erp.billentity.ECO_AllocationStructure;
import com.vellelia.erp.billentity.ECO_CostElement;
import com.vellelia.erp.billentity.ECO_CostElementGroupDtl;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AllocationStrItemFormula {

	private Long allocStructureId = 0L;//分配结构OID
	private Long controllingAreaId = 0L;//控制范围ID
	/**
	 * Item OIDs in load order; the range search walks this list, so the first matching item wins.
	 */
	private ArrayList<Long> strItemOids = new ArrayList<Long>();
	/**
	 * Keyed by item OID; if an item has several source details in this area, the last one loaded
	 * replaces the earlier ones.
	 */
	private Map<Long, ECO_Al_StrItem_SourceDtl> sourceDtlByOid = new ConcurrentHashMap<Long, ECO_Al_StrItem_SourceDtl>();//起辅助作用
	/**
	 * Only items that have at least one settlement row in this controlling area get an entry.
	 */
	private Map<Long, List<ECO_AllocStructSettleDtl>> settleDtlsByItemOid = new ConcurrentHashMap<Long, List<ECO_AllocStructSettleDtl>>();
	/**
	 * Holds both the group matches filled in at load time and range matches added later by
	 * getAllocStrItemIDByCostElementID.
	 */
	private Map<Long, Long> itemOidByCostElementId = new ConcurrentHashMap<Long, Long>();//起缓存作用
	
	public AllocationStrItemFormula(RichDocumentContext _context, Long allocStructureId, Long controllingAreaId) throws Throwable{
		this.allocStructureId = allocStructureId;
		this.controllingAreaId = controllingAreaId;
		
		this.loadAllocationData(_context);
	}
	
	private void loadAllocationData(RichDocumentContext _context) throws Throwable{
		List<ECO_AllocationStrItem> itemList = ECO_AllocationStrItem.loader(_context)
				.AllocationStructureID(allocStructureId).loadList();
		//验证分配结构下是否有行情，没有就报错
		if(itemList == null || itemList.size() == 0){
			// A structure with no items fails with a message that carries the structure's code.
			String code = ECO_AllocationStructure.load(_context, allocStructureId).getCode();
			MessageFacade.throwException("ALLOCATIONSTRITEMFORMULA001", new Object[]{code});
		}
		for(ECO_AllocationStrItem item : itemList){
			Long oid = item.getOID();
			strItemOids.add(oid);
		}
		// All item OIDs go into one array so the source details of every item load in a single
		// filtered query.
		Long[] keyArray = strItemOids.toArray(new Long[strItemOids.size()]);
		
		List<ECO_Al_StrItem_SourceDtl> sourceDtlList = ECO_Al_StrItem_SourceDtl.loader(_context)
				.SOID(keyArray).ControllingAreaID(controllingAreaId).loadList();
		if (sourceDtlList != null && sourceDtlList.size() > 0) {
			for (ECO_Al_StrItem_SourceDtl sourceDtl : sourceDtlList) {
				Long soid = sourceDtl.getSOID();
				//记录行情对应的来源明细
				sourceDtlByOid.put(soid, sourceDtl);
				//获取此行情下的所有成本要素
				if(sourceDtl.getSourceCostEleGroupID() > 0){
					// Every cost element in the group is mapped to this item; if two items list
					// overlapping groups, the item whose source detail is processed last keeps the
					// element.
					List<ECO_CostElementGroupDtl> costEleList = 
							ECO_CostElementGroupDtl.loader(_context).SOID(sourceDtl.getSourceCostEleGroupID()).loadList();
					if (costEleList != null && costEleList.size() > 0) {
						for (ECO_CostElementGroupDtl costEle : costEleList) {
							//记录下此成本要素对应的此行情
							itemOidByCostElementId.put(costEle.getCostElementID(), soid);
						}
					}
				}
			}
		}
		
		if (strItemOids.size() > 0) {
			for (Long strItemOid : strItemOids) {//这里已经是有顺序的
				// Settlement rows are loaded one item at a time, filtered by the settling
				// controlling area.
				List<ECO_AllocStructSettleDtl> settleDtls = 
						ECO_AllocStructSettleDtl.loader(_context)
							.SOID(strItemOid).SettleControllingAreaID(controllingAreaId).loadList();
				if (settleDtls == null || settleDtls.size() <= 0) {
					continue;
				}
				settleDtlsByItemOid.put(strItemOid, settleDtls);
			}
		}
	}
	
	/*
	 * 根据成本要素ID获取到对应的分配结构行情部件ID
	 * costElementId ECO_CostElement.OID
	 */
	public Long getAllocStrItemIDByCostElementID(RichDocumentContext _context, Long costElementId) throws Throwable{
		Long gsoid = 0L;
		// A cached element, whether from a group or an earlier range hit, returns without loading
		// the cost element.
		if (itemOidByCostElementId.containsKey(costElementId)) {
			return itemOidByCostElementId.get(costElementId);
		}
		String costElementCode = ECO_CostElement.load(_context, costElementId).getUseCode();
		for (int i = 0; i < strItemOids.size(); i++) {
			Long strItemOid = strItemOids.get(i);
			ECO_Al_StrItem_SourceDtl itemSourceBillDtl = sourceDtlByOid.get(strItemOid);
			// Group-defined items are skipped here because their elements were already mapped
			// during loading.
			if(itemSourceBillDtl == null || itemSourceBillDtl.getSourceCostEleGroupID() > 0){
				continue;//跳过没有来源明细或按成本要素组定义的行情
			}
			String fromCode = itemSourceBillDtl.getFromSourceCostElementCode();
			String toCode = itemSourceBillDtl.getToSourceCostElementCode();
			//起止代码有一个为空时，取另一个
			if(StringUtil.isBlankOrNull(toCode)){
				toCode = fromCode;
			}
			if(StringUtil.isBlankOrNull(fromCode)){
				fromCode = toCode;
			}
			// Codes are compared as strings, not numbers: "5000" lies between "400000" and
			// "600000" because its first character '5' falls between '4' and '6'.
			if(costElementCode.compareTo(fromCode) >= 0 && costElementCode.compareTo(toCode) <= 0){
				//在起止代码范围内
				itemOidByCostElementId.put(costElementId, strItemOid);//记录下此成本要素对应的行情
				gsoid = strItemOid;
				break;
			}
		}
		// 0 means no item matched; misses are not cached, so each later call for that element
		// reloads it and rescans.
		return gsoid;
	}	

	/*
	 * 根据成本要素ID获取到对应的分配结构明细里的某行数据
	 * costElementId ECO_CostElement.OID
	 * 返回null，表示不分摊
	 */
	public ECO_AllocStructSettleDtl getAllocSettleEleDtl(RichDocumentContext _context, 
			Long costElementId,String receivingObject) throws Throwable{
		Long strItemId = this.getAllocStrItemIDByCostElementID(_context, costElementId);
		// An unmatched element yields 0, which normally has no entry, so the method returns null
		// (not allocated).
		List<ECO_AllocStructSettleDtl> settleDtls = settleDtlsByItemOid.get(strItemId);
		if (settleDtls != null && settleDtls.size() > 0) {
			for (ECO_AllocStructSettleDtl settleDtl : settleDtls) {
				// Receiving objects match case-insensitively, and the first matching row wins.
				if(settleDtl.getReceivingObject().equalsIgnoreCase(receivingObject)){
					return settleDtl;
				}
			}
		}
		return null;
	}
	
	/*
	 * 根据分配结构行情OID和ReceivingObject 得到明细表的分配结构明细表信息
	 */
	public ECO_AllocStructSettleDtl getAllocSettleEleDtlByStrItemID(Long strItemID,String recceiveingObject) throws Throwable {
		// Same matching as getAllocSettleEleDtl, but the item OID is given directly and no
		// cost-element lookup is made.
		List<ECO_AllocStructSettleDtl> settleDtls = settleDtlsByItemOid.get(strItemID);
		ECO_AllocStructSettleDtl rtnDtlOID = null;
		if (settleDtls != null && settleDtls.size() > 0) {
			for (ECO_AllocStructSettleDtl settleDtl : settleDtls) {
				if(settleDtl.getReceivingObject().equalsIgnoreCase(recceiveingObject)){
					rtnDtlOID = settleDtl;
					break;
				}
			}
		}
		return rtnDtlOID;
	}
	
	/*
	 * 根据成本要素OID 得到汇总项目的分配结构修正后的成本要素信息
	 */
	public Long getAssessCostElementID(RichDocumentContext _context, Long costElementID) throws Throwable{
		Long rtnCostEleID = 0L;
		Long strItemOid = getAllocStrItemIDByCostElementID(_context, costElementID);
		// Only a matched item is consulted; its source detail supplies the assigned cost element,
		// otherwise 0 is returned.
		if (strItemOid > 0) {
			// 拿到汇总项目的ID
			ECO_Al_StrItem_SourceDtl itemSourceBillDtl = sourceDtlByOid.get(strItemOid);
			rtnCostEleID = itemSourceBillDtl.getAssignCostElementID();
		}
		return rtnCostEleID;
	}
}
