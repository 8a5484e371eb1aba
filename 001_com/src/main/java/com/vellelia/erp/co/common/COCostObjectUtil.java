/*
 * Decides which controlling cost object a posting is charged to. The possible objects are an
 * order, a network, an activity, a WBS element, a profit segment or a cost center, and they are
 * picked from a set of optional IDs where a value of zero or below means "not given".
 * getActualCOObject first counts how many real objects were supplied and rejects more than one. It
 * then picks the object by precedence: order, network, WBS element, profit segment, cost center,
 * and finally the cost element's default. getCostElementCOObject finds that default and may call
 * back into getActualCOObject with only the assigned order set.
 */
package com.vellelia.erp.co.common;

import com.vellelia.erp.billentity.BK_CostCenter;
import com.vellelia.erp.billentity.ECOPA_ProfitSegment;
import com.vellelia.erp.billentity.ECO_AssignmentCostObject;
import com.vellelia.erp.billentity.ECO_CostElement;
import com.vellelia.erp.billentity.ECO_CostOrder;
import com.vellelia.erp.billentity.ECO_ProductionOrder;
import com.vellelia.erp.billentity.EPM_MaintenanceOrderHead;
import com.vellelia.erp.billentity.EPP_ProductionOrder;
import com.vellelia.erp.billentity.EPS_Activity;
import com.vellelia.erp.billentity.EPS_Network;
import com.vellelia.erp.billentity.EPS_NetworkType_Plant;
import com.vellelia.erp.billentity.EPS_WBSElement;
import com.vellelia.erp.billentity.EQM_QualityManagementOrder;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

public class COCostObjectUtil {

	/**
	 * Returns null when nothing resolves or when a statistical path ends with no cost element.
	 * Business errors are raised through MessageFacade.throwException using message codes.
	 */
	public static AbstractTableEntity getActualCOObject(RichDocumentContext _context, Long CompanyCodeID,
			Long PlantID, Long CostElementID, Long CostCenterID, String OrderCategory, Long OrderID, Long WBSElementID,
			Long NetworkID, Long ActivityID, Long ProfitSegmentID) throws Throwable {
		// 校验多个对象中最多只能有一个对象
		int i = 0;
		// A statistical cost order (category "01" with IsStaticalOrder 1) is not counted, because
		// the real target is derived from the other IDs further down. Orders of any other category
		// always count.
		if (OrderID > 0) {
			if (OrderCategory.equals("01")) {// 成本订单不是统计性时才算
				ECO_CostOrder ecoCostOrder = ECO_CostOrder.load(_context, OrderID);
				if (ecoCostOrder.getIsStaticalOrder() != 1) {// 不是统计性时,算上
					i += 1;
				}
			} else {// 其他订单直接算上
				i += 1;
			}
		}
		if (NetworkID > 0) {
			EPS_Network epsNetwork = EPS_Network.load(_context, NetworkID);
			// When no plant is passed, the network's plant is used to read the network type
			// settings. The updated PlantID is also used by the later network/activity choice.
			if (PlantID <= 0) {
				PlantID = epsNetwork.getPlantID();
			}
			EPS_NetworkType_Plant epsNetworkTypePlant = EPS_NetworkType_Plant.loader(_context).PlantID(PlantID)
					.SOID(epsNetwork.getNetworkTypeID()).loadNotNull();
			// If the network type at this plant does not assign at activity level, the network
			// itself counts. Otherwise an activity must be given, or error 001 is raised. When a
			// network is present, the WBS element is never counted.
			if (epsNetworkTypePlant.getIsActvtAccAssign() == 0) {
				i += 1;
			} else {
				// 校验是否有活动
				if (ActivityID <= 0) {
					MessageFacade.throwException("COCOSTOBJECTUTIL001");
				} else {
					i += 1;
				}
			}
		} else {
			// Without a network, an activity alone counts. A WBS element counts only when it is
			// not statistical, and it is ignored if an activity is given.
			if (ActivityID > 0) {
				i += 1;
			} else {
				if (WBSElementID > 0) {
					EPS_WBSElement epsWBSElement = EPS_WBSElement.load(_context, WBSElementID);
					if (epsWBSElement.getIsStatistical() != 1) {// 统计性的WBS元素不计入
						i += 1;
					}
				}
			}
		}
		if (ProfitSegmentID > 0) {
			i += 1;
		}
		// Example: a non-statistical cost order plus a profit segment gives i = 2 and raises error
		// 002. Cost center and cost element are never counted, so either can accompany any single
		// object.
		if (i > 1) {
			MessageFacade.throwException("COCOSTOBJECTUTIL002");
		}
		// 返回直接指定的对象
		Object costObject = null;
		if (OrderID > 0) {// 订单对象
			// 统计性订单还需要确定实际分配对象
			if (OrderCategory.equals("01")) {// 成本订单
				ECO_CostOrder ecoCostOrder = ECO_CostOrder.load(_context, OrderID);
				// For a statistical order the real target comes from the remaining IDs. The
				// order's posting cost center fills in when no cost center is passed.
				if (ecoCostOrder.getIsStaticalOrder() == 1) {
					if (CostCenterID.longValue() <= 0) {
						CostCenterID = ecoCostOrder.getPostingCostCenterID();
					}
					if (NetworkID > 0 && ActivityID > 0) {
						EPS_Network epsNetwork = EPS_Network.load(_context, NetworkID);
						EPS_Activity epsActivity = EPS_Activity.load(_context, ActivityID);
						EPS_NetworkType_Plant epsNetworkTypePlant = EPS_NetworkType_Plant.loader(_context)
								.PlantID(PlantID).SOID(epsNetwork.getNetworkTypeID()).loadNotNull();
						if (epsNetworkTypePlant.getIsActvtAccAssign() == 1) {
							costObject = epsActivity;// 成本归集到活动上
						} else {
							costObject = epsNetwork;// 成本归集到网络
						}
					} else if (NetworkID > 0) {// 只有网络
						costObject = EPS_Network.load(_context, NetworkID);
					} else if (WBSElementID > 0) {// 有WBS元素
						EPS_WBSElement epsWBSElement = EPS_WBSElement.load(_context, WBSElementID);
						// A statistical WBS element falls through in this order: profit segment,
						// then the given or the WBS element's actual posting cost center, then the
						// cost element's default. It returns null if there is no cost element.
						if (epsWBSElement.getIsStatistical() == 0) {
							costObject = epsWBSElement;
						} else {
							if (ProfitSegmentID > 0) {// 利润段
								costObject = ECOPA_ProfitSegment.load(_context, ProfitSegmentID);
							} else {
								if (CostCenterID.longValue() <= 0) {
									CostCenterID = epsWBSElement.getActuallyPostingCostCenterID();
								}
								if (CostCenterID > 0) {// 成本中心
									costObject = BK_CostCenter.load(_context, CostCenterID);
								} else if (CostElementID <= 0) {
									return null;
								} else {// 成本要素分配
									costObject = getCostElementCOObject(_context, CompanyCodeID, CostElementID);
									if (costObject == null) {
										MessageFacade.throwException("COCOSTOBJECTUTIL003", epsWBSElement.getCode());
									}
								}
							}
						}
					} else if (ProfitSegmentID > 0) {// 利润段
						costObject = ECOPA_ProfitSegment.load(_context, ProfitSegmentID);
					} else if (CostCenterID > 0) {// 成本中心
						costObject = BK_CostCenter.load(_context, CostCenterID);
					} else if (CostElementID <= 0) {
						return null;
					} else {// 成本要素分配
						// Only on this branch, if the cost element has no default, the order's own
						// cost center is tried before error 004 is raised.
						costObject = getCostElementCOObject(_context, CompanyCodeID, CostElementID);
						if (costObject == null) {
							Long costcenterid = ecoCostOrder.getCostCenterID();
							if (costcenterid > 0) {
								costObject = BK_CostCenter.load(_context, costcenterid);
							}
						}
					}
					if (costObject == null) {
						MessageFacade.throwException("COCOSTOBJECTUTIL004", ecoCostOrder.getUseCode());
					}
				} else {
					costObject = ecoCostOrder;
				}
			} else if ("04".equalsIgnoreCase(OrderCategory)){//生产订单
				costObject = ECO_ProductionOrder.load(_context, OrderID);
			} else if ("06".equalsIgnoreCase(OrderCategory)){//检验订单
				costObject = EQM_QualityManagementOrder.load(_context, OrderID);
			} else if ("10".equalsIgnoreCase(OrderCategory)){//工序订单
				costObject = EPP_ProductionOrder.load(_context, OrderID);
			} else if ("30".equalsIgnoreCase(OrderCategory)){//维护订单
				costObject = EPM_MaintenanceOrderHead.load(_context, OrderID);
			} else if ("40".equalsIgnoreCase(OrderCategory)){
				costObject = EPP_ProductionOrder.load(_context, OrderID);
			}
		} else if (NetworkID > 0) {// 有网络
			if (ActivityID > 0) {// 活动
				EPS_Network epsNetwork = EPS_Network.load(_context, NetworkID);
				EPS_Activity epsActivity = EPS_Activity.load(_context, ActivityID);
				EPS_NetworkType_Plant epsNetworkTypePlant = EPS_NetworkType_Plant.loader(_context).PlantID(PlantID)
						.SOID(epsNetwork.getNetworkTypeID()).loadNotNull();
				if (epsNetworkTypePlant.getIsActvtAccAssign() == 1) {
					costObject = epsActivity;// 成本归集到活动上
				} else {
					costObject = epsNetwork;// 成本归集到网络
				}
			} else {
				costObject = EPS_Network.load(_context, NetworkID);// 成本归集到网络
			}
		} else if (WBSElementID > 0) {// 有WBS元素
			EPS_WBSElement epsWBSElement = EPS_WBSElement.load(_context, WBSElementID);
			if (epsWBSElement.getIsStatistical() == 0) {
				costObject = epsWBSElement;
			} else {
				if (ProfitSegmentID > 0) {// 利润段
					costObject = ECOPA_ProfitSegment.load(_context, ProfitSegmentID);
				} else {
					if (CostCenterID.longValue() <= 0) {// 未指定成本中心时取WBS元素的实际记账成本中心
						CostCenterID = epsWBSElement.getActuallyPostingCostCenterID();
					}
					if (CostCenterID > 0) {
						costObject = BK_CostCenter.load(_context, CostCenterID);
					} else if (CostElementID <= 0) {
						return null;
					} else {// 成本要素分配
						costObject = getCostElementCOObject(_context, CompanyCodeID, CostElementID);
						if (costObject == null) {
							MessageFacade.throwException("COCOSTOBJECTUTIL003", epsWBSElement.getCode());
						}
					}
				}
			}
		} else if (ProfitSegmentID > 0) {// 利润段
			costObject = ECOPA_ProfitSegment.load(_context, ProfitSegmentID);
		} else if (CostCenterID > 0) {// 成本中心
			costObject = BK_CostCenter.load(_context, CostCenterID);
		} else if (CostElementID > 0) {// 成本要素分配
			costObject = getCostElementCOObject(_context, CompanyCodeID, CostElementID);
		}
		return (AbstractTableEntity) costObject;
	}

	/**
	 * 获取成本要素的成本对象
	 */
	public static AbstractTableEntity getCostElementCOObject(RichDocumentContext _context, Long CompanyCodeID,
			Long CostElementID) throws Throwable {
		// Zero passes this check and is looked up; only negative IDs return null straight away.
		if (CostElementID < 0) {
			return null;
		}
		// An assignment by company code and cost element takes precedence over the cost element's
		// own cost center.
		ECO_AssignmentCostObject ecoAssignmentCostObject = ECO_AssignmentCostObject.loader(_context)
				.CompanyCodeID(CompanyCodeID).CostElementID(CostElementID).load();// 根据主数据分配的订单
		if (ecoAssignmentCostObject != null) {
			// 返回订单或成本中心
			Long DynOrderID = ecoAssignmentCostObject.getDynOrderID();
			String OrderCategory = ecoAssignmentCostObject.getOrderCategory();
			if (DynOrderID > 0) {
				// Recurses with only the order set. For example, an assigned order of category
				// "04" returns the production order, while a statistical cost order resolves
				// through its posting cost center.
				return getActualCOObject(_context, CompanyCodeID, 0L, 0L, 0L, OrderCategory, DynOrderID, 0L, 0L, 0L,
						0L);
			} else if (ecoAssignmentCostObject.getCostCenterID() > 0) {
				return BK_CostCenter.load(_context, ecoAssignmentCostObject.getCostCenterID());
			}
		} else {// 如果没有主数据分配订单,那么就在成本要素中找
			ECO_CostElement ecoCostElement = ECO_CostElement.load(_context, CostElementID);
			if (ecoCostElement.getCostCenterID() > 0) {
				return BK_CostCenter.load(_context, ecoCostElement.getCostCenterID());
			}
		}
		// Null is also returned when an assignment exists but has neither an order nor a cost
		// center.
		return null;
	}

}
