/*
 * Resolves the controlling object a posting lands on from a set of candidate IDs, where zero or a
 * negative value means absent. The main method first counts real, non-statistical assignments and
 * rejects more than one. It then picks the object: an order by its category, otherwise a network
 * or activity, a WBS element, a profitability segment, a cost center, or the default object for
 * the cost element. That default comes from the companion method, which may call the main method
 * again with only an order set, so the recursion goes at most one level deep.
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
	 * Every ID argument is unboxed for comparison, so each must be non-null, and orderCategory
	 * must be non-null whenever costOrderID is positive. Returns null when nothing applies, for
	 * example when only a plant and company code are given, or when the order category is not one
	 * of those handled below.
	 */
	public static AbstractTableEntity getActualCOObject(RichDocumentContext _context, Long companyCodeID, Long plantID,
			Long costElementID, Long costCenterID, String orderCategory, Long costOrderID, Long wbsElementID,
			Long networkID, Long activityID, Long segmentID) throws Throwable {

		// Counts real account assignments; statistical orders and statistical WBS elements do not
		// count. Example: a non-statistical category 01 order plus a segment gives 2 and fails the
		// check below.
		int num = 0;

		if (costOrderID > 0) {
			if (orderCategory.equals("01")) {
				ECO_CostOrder costOrder = ECO_CostOrder.load(_context, costOrderID);
				if (costOrder.getIsStaticalOrder() != 1) {
					num++;
				}
			} else {
				num++;
			}
		}

		if (networkID > 0) {
			EPS_Network network = EPS_Network.load(_context, networkID);
			// The plant is taken from the network when it is not passed, and this reassigned value
			// is also what the later network type lookups use.
			if (plantID <= 0) {
				plantID = network.getPlantID();
			}

			// Whether the network type assigns by activity for this plant decides what counts.
			// With activity assignment an activity ID is required; without it the network itself
			// counts.
			int isActvtAccAssign = EPS_NetworkType_Plant.loader(_context).PlantID(plantID)
					.SOID(network.getNetworkTypeID()).loadNotNull().getIsActvtAccAssign();
			if (isActvtAccAssign == 0) {
				num++;
			} else {
				if (activityID <= 0) {
					MessageFacade.throwException("COCOSTOBJECTUTIL001");
				} else {
					num++;
				}
			}
		} else {
			// Without a network, an activity alone counts, and a WBS element counts only when no
			// activity is given and the element is not statistical.
			if (activityID > 0) {
				num++;
			} else {
				if (wbsElementID > 0) {
					EPS_WBSElement wbsElement = EPS_WBSElement.load(_context, wbsElementID);
					if (wbsElement.getIsStatistical() != 1) {
						num++;
					}
				}
			}
		}

		if (segmentID > 0) {
			num++;
		}

		// More than one real assignment is rejected before any object is chosen.
		if (num > 1) {
			MessageFacade.throwException("COCOSTOBJECTUTIL002");
		}

		AbstractTableEntity coObject = null;

		// The second pass picks the object. Statistical category 01 orders defer to the other
		// assignments; every other order is the object itself.
		if (costOrderID > 0) {
			if (orderCategory.equals("01")) {
				ECO_CostOrder costOrder = ECO_CostOrder.load(_context, costOrderID);
				if (costOrder.getIsStaticalOrder() == 1) {
					// For a statistical order, a cost center passed in wins over the order's
					// posting cost center.
					Long realCostCenterID = 0L;
					if (costCenterID > 0) {
						realCostCenterID = costCenterID;
					} else if (costOrder.getPostingCostCenterID() > 0) {
						realCostCenterID = costOrder.getPostingCostCenterID();
					}

					// A network with an activity resolves to the activity only when the network
					// type assigns by activity; otherwise it resolves to the network.
					if (networkID > 0 && activityID > 0) {
						EPS_Network network = EPS_Network.load(_context, networkID);
						EPS_Activity activity = EPS_Activity.load(_context, activityID);
						EPS_NetworkType_Plant ntPlant = EPS_NetworkType_Plant.loader(_context).PlantID(plantID)
								.SOID(network.getNetworkTypeID()).loadNotNull();
						if (ntPlant.getIsActvtAccAssign() == 1) {
							coObject = activity;
						} else {
							coObject = network;
						}
					} else if (networkID > 0) {
						coObject = EPS_Network.load(_context, networkID);
					} else if (wbsElementID > 0) {
						EPS_WBSElement wbsElement = EPS_WBSElement.load(_context, wbsElementID);
						if (wbsElement.getIsStatistical() == 0) {
							coObject = wbsElement;
						} else if (segmentID > 0) {
							coObject = ECOPA_ProfitSegment.load(_context, segmentID);
						} else {
							// A statistical WBS element without a segment falls back first to a
							// cost center, preferring the one resolved above over the element's
							// own posting cost center. After that it falls back to the cost
							// element default, which must exist.
							Long postingCostCenterID = realCostCenterID > 0 ? realCostCenterID
									: wbsElement.getActuallyPostingCostCenterID();
							if (postingCostCenterID > 0) {
								coObject = BK_CostCenter.load(_context, postingCostCenterID);
							} else if (costElementID > 0) {
								coObject = getCostElementCOObject(_context, companyCodeID, costElementID);
								if (coObject == null) {
									MessageFacade.throwException("COCOSTOBJECTUTIL003", new Object[] { wbsElement.getCode() });
								}
							} else {
								// With neither a cost center nor a cost element there is nothing
								// to post to, so null is returned instead of the error below.
								return null;
							}
						}
					} else if (segmentID > 0) {
						coObject = ECOPA_ProfitSegment.load(_context, segmentID);
					} else if (realCostCenterID > 0) {
						coObject = BK_CostCenter.load(_context, realCostCenterID);
					} else if (costElementID > 0) {
						coObject = getCostElementCOObject(_context, companyCodeID, costElementID);
						// Here an empty cost element default is tolerated, and the statistical
						// order's own cost center is tried before the error.
						if (coObject == null && costOrder.getCostCenterID() > 0) {
							coObject = BK_CostCenter.load(_context, costOrder.getCostCenterID());
						}
					} else {
						return null;
					}

					// Any branch above that leaves no object ends here with an error naming the
					// order's code.
					if (coObject == null) {
						MessageFacade.throwException("COCOSTOBJECTUTIL004", new Object[] { costOrder.getUseCode() });
					}
				} else {
					coObject = costOrder;
				}
			} else if ("04".equalsIgnoreCase(orderCategory)) {
				coObject = ECO_ProductionOrder.load(_context, costOrderID);
			} else if ("06".equalsIgnoreCase(orderCategory)) {
				coObject = EQM_QualityManagementOrder.load(_context, costOrderID);
			} else if ("10".equalsIgnoreCase(orderCategory)) {
				coObject = EPP_ProductionOrder.load(_context, costOrderID);
			} else if ("30".equalsIgnoreCase(orderCategory)) {
				coObject = EPM_MaintenanceOrderHead.load(_context, costOrderID);
			} else if ("40".equalsIgnoreCase(orderCategory)) {
				coObject = EPP_ProductionOrder.load(_context, costOrderID);
			}
		} else {
			// Without an order, the same precedence applies: network (or its activity), then WBS
			// element, segment, cost center and finally the cost element default.
			if (networkID > 0) {
				if (activityID > 0) {
					EPS_Network network = EPS_Network.load(_context, networkID);
					EPS_Activity activity = EPS_Activity.load(_context, activityID);
					EPS_NetworkType_Plant ntPlant = EPS_NetworkType_Plant.loader(_context).PlantID(plantID)
							.SOID(network.getNetworkTypeID()).loadNotNull();
					if (ntPlant.getIsActvtAccAssign() == 1) {
						coObject = activity;
					} else {
						coObject = network;
					}
				} else {
					coObject = EPS_Network.load(_context, networkID);
				}
			} else {
				if (wbsElementID > 0) {
					EPS_WBSElement wbsElement = EPS_WBSElement.load(_context, wbsElementID);
					if (wbsElement.getIsStatistical() == 0) {
						coObject = wbsElement;
					} else if (segmentID > 0) {
						coObject = ECOPA_ProfitSegment.load(_context, segmentID);
					} else {
						// Uses the same cost center preference as the order branch: the one passed
						// in, otherwise the WBS element's posting cost center.
						Long realCostCenterID = 0L;
						if (costCenterID > 0) {
							realCostCenterID = costCenterID;
						} else {
							if (wbsElement.getActuallyPostingCostCenterID() > 0) {
								realCostCenterID = wbsElement.getActuallyPostingCostCenterID();
							}
						}

						if (realCostCenterID > 0) {
							coObject = BK_CostCenter.load(_context, realCostCenterID);
						} else if (costElementID > 0) {
							coObject = getCostElementCOObject(_context, companyCodeID, costElementID);
							if (coObject == null) {
								MessageFacade.throwException("COCOSTOBJECTUTIL003", new Object[] { wbsElement.getCode() });
							}
						} else {
							return null;
						}
					}
				} else if (segmentID > 0) {
					coObject = ECOPA_ProfitSegment.load(_context, segmentID);
				} else {
					// Here a missing cost element default is not an error, so the result may be
					// null.
					if (costCenterID > 0) {
						coObject = BK_CostCenter.load(_context, costCenterID);
					} else {
						if (costElementID > 0) {
							coObject = getCostElementCOObject(_context, companyCodeID, costElementID);
						}
					}
				}
			}
		}

		return coObject;
	}

	/**
	 * Finds the default object for a cost element in a company code. An explicit assignment record
	 * wins and gives either its order, resolved through the main method, or its cost center.
	 * Without a record, the cost center on the cost element itself is used. Returns null when none
	 * is set.
	 */
	public static AbstractTableEntity getCostElementCOObject(RichDocumentContext _context, Long companyCodeID,
			Long costElementID) throws Throwable {

		// Only negative IDs are rejected here; zero still goes on to the lookups.
		if (costElementID < 0) {
			return null;
		}

		ECO_AssignmentCostObject ecoAssignCO = ECO_AssignmentCostObject.loader(_context)
				.CompanyCodeID(companyCodeID).CostElementID(costElementID).load();

		if (ecoAssignCO != null) { // 分配对象维护中维护了成本要素和默认分配对象
			Long costOrderID = ecoAssignCO.getDynOrderID();
			String orderCategory = ecoAssignCO.getOrderCategory();
			if (costOrderID > 0) {
				// Only the order and its category are passed, and the cost element is zero, so
				// this call cannot come back into this method.
				return getActualCOObject(_context, companyCodeID, 0L, 0L, 0L, orderCategory, costOrderID, 0L, 0L, 0L, 0L);
			} else {
				Long costCenterID = ecoAssignCO.getCostCenterID();
				if (costCenterID > 0) {
					return BK_CostCenter.load(_context, costCenterID);
				}
			}
		} else { // 取定义成本要素中的默认分配对象
			ECO_CostElement costElement = ECO_CostElement.load(_context, costElementID);
			Long costCenterID = costElement.getCostCenterID();
			if (costCenterID > 0) {
				return BK_CostCenter.load(_context, costCenterID);
			}
		}
		return null;
	}

}
