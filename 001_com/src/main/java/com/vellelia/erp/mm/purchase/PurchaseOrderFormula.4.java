package com.vellelia.erp.mm.purchase;

import com.vellelia.erp.billentity.EGS_AccountAssignCategory;
import com.vellelia.erp.billentity.EMM_ItemCategory;
import com.vellelia.erp.billentity.EMM_PO_AccountAssignDtl;
import com.vellelia.erp.billentity.EMM_PO_LimitAssignDtl;
import com.vellelia.erp.billentity.EMM_PO_ServicesDtl;
import com.vellelia.erp.billentity.EMM_PO_ServicesDtl_AssignDtl;
import com.vellelia.erp.billentity.EMM_PR_AccountAssignDtl;
import com.vellelia.erp.billentity.EMM_PurchaseOrderDtl;
import com.vellelia.erp.billentity.MM_PurchaseOrder;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.util.ERPStringUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

/**
 * Builds and checks a purchase order's account assignment rows from its service assignment and
 * limit assignment rows. Validation methods return an empty string when the data passes, otherwise
 * a formatted message.
 */
public class PurchaseOrderFormula extends EntityContextAction {

	private String validateServiceAssign(MM_PurchaseOrder purchaseOrder, EMM_PO_ServicesDtl servicesDtl)
			throws Throwable {
		String message = "";
		List<EMM_PO_ServicesDtl_AssignDtl> assignDtls = purchaseOrder.emm_pO_ServicesDtl_AssignDtls("POID",
				servicesDtl.getOID());
		// An empty assignment list fails at once, so the get(0) below never runs on an empty list.
		if (assignDtls.size() == 0) {
			return ERPStringUtil.formatMessage(getEnv(), "没有定义服务分配数据");
		}
		switch (servicesDtl.getDistributionType()) {
		case 0:
			if (assignDtls.size() > 1) {
				message = ERPStringUtil.formatMessage(getEnv(), "定义的服务分配数据多于一行");
			}
			// Distribution type 0 copies the service quantity onto the first assignment row.
			assignDtls.get(0).setQuantityPercentage(servicesDtl.getQuantity());
			break;
		case 1:
			BigDecimal quantity = servicesDtl.getQuantity();
			BigDecimal sum1 = BigDecimal.ZERO;
			for (EMM_PO_ServicesDtl_AssignDtl dtl : assignDtls) {
				sum1 = sum1.add(dtl.getQuantityPercentage());
			}
			if (quantity.compareTo(sum1) != 0) {
				message = ERPStringUtil.formatMessage(getEnv(), "定义的服务分配中的数量不等于服务中的数量");
			}
			break;
		case 2:
			BigDecimal sum2 = BigDecimal.ZERO;
			for (EMM_PO_ServicesDtl_AssignDtl dtl : assignDtls) {
				sum2 = sum2.add(dtl.getQuantityPercentage());
			}
			// compareTo ignores scale, so a total of 1.00 passes. The fractions must sum to
			// exactly one.
			if (sum2.compareTo(BigDecimal.ONE) != 0) {
				message = ERPStringUtil.formatMessage(getEnv(), "定义的服务分配中的百分比总和不等于1");
			}
			break;
		case 3:
			BigDecimal sum3 = BigDecimal.ZERO;
			// The expected amount is quantity × gross price rounded half up to 2 places. For
			// example, 3 × 33.335 = 100.005, which rounds to 100.01, and the row net amounts must
			// sum to exactly that.
			BigDecimal expectedNetMoney = servicesDtl.getQuantity().multiply(servicesDtl.getGrossPrice()).setScale(2,
					BigDecimal.ROUND_HALF_UP);
			for (EMM_PO_ServicesDtl_AssignDtl dtl : assignDtls) {
				sum3 = sum3.add(dtl.getNetMoney());
			}
			if (sum3.compareTo(expectedNetMoney) != 0) {
				message = ERPStringUtil.formatMessage(getEnv(), "定义的服务分配中的金额不等于服务中的金额");
			}
			break;
		default:
			// Distribution types other than 0 to 3 throw rather than return a message.
			throw new Exception();
		}
		return message;
	}

	private String validateLimitAssign(MM_PurchaseOrder purchaseOrder, EMM_PurchaseOrderDtl dtl) throws Throwable {
		String message = "";
		// 是否已进行过基于限期限额的服务分配
		List<EMM_PO_LimitAssignDtl> limitAssignDtlList = purchaseOrder.emm_pO_LimitAssignDtls("POID", dtl.getOID());
		if (limitAssignDtlList == null || limitAssignDtlList.size() == 0) {
			return ERPStringUtil.formatMessage(getEnv(), "没有定义限制帐户分配数据");
		}
		BigDecimal quantityPercentage_Total = BigDecimal.ZERO;
		for (EMM_PO_LimitAssignDtl assItem : limitAssignDtlList) {
			quantityPercentage_Total = quantityPercentage_Total.add(assItem.getQuantityPercentage());
		}
		// Limit assignment fractions must sum to exactly one, with scale ignored.
		if (quantityPercentage_Total.compareTo(BigDecimal.ONE) != 0) {
			message = ERPStringUtil.formatMessage(getEnv(), "定义的限制帐户分配中的百分比总和不等于1");
		}

		return message;
	}

	public void serviceAssignDataToAccountAssign(Long purchaseOrderDtlID) throws Throwable {
		MM_PurchaseOrder purchaseOrder = MM_PurchaseOrder.parseEntity(this.getMidContext());
		List<EMM_PurchaseOrderDtl> purchaseOrderDtlList = null;
		// A positive ID processes only that line, and any other value processes every line.
		if (purchaseOrderDtlID > 0) {
			purchaseOrderDtlList = purchaseOrder.emm_purchaseOrderDtls("OID", purchaseOrderDtlID);
		} else {
			purchaseOrderDtlList = purchaseOrder.emm_purchaseOrderDtls();
		}
		if (CollectionUtils.isEmpty(purchaseOrderDtlList)) {
			return;
		}
		for (EMM_PurchaseOrderDtl dtl : purchaseOrderDtlList) {
			// Rows that build the same key are merged into one account assignment row, and
			// insertion order is kept for the remainder rule below.
			Map<String, PurchaseServicesAssign> keyAssignMap = new LinkedHashMap<String, PurchaseServicesAssign>();
			Long oidTemp = dtl.getOID();
			// Lines without an account assignment category are not regenerated.
			if (purchaseOrder.getAccountAssignmentCategoryID(dtl.getOID()) <= 0) {
				continue;
			}
			EGS_AccountAssignCategory accountAssignmentCategoryInfo = EGS_AccountAssignCategory.load(this.getMidContext(),
					purchaseOrder.getAccountAssignmentCategoryID(dtl.getOID()));

			List<EMM_PO_ServicesDtl> servicesDtlList = (List) purchaseOrder.emm_pO_ServicesDtls("POID", oidTemp);

			for (EMM_PO_ServicesDtl sitem : servicesDtlList) {
				List<EMM_PO_ServicesDtl_AssignDtl> assignDtlList = (List) purchaseOrder
						.emm_pO_ServicesDtl_AssignDtls("POID", sitem.getOID());
				for (EMM_PO_ServicesDtl_AssignDtl assItem : assignDtlList) {
					accumulateServiceAssign(dtl, sitem, assItem, accountAssignmentCategoryInfo, keyAssignMap);
				}
			}

			// Limit assignment rows are added only for item category code D, and only when there
			// is a positive overall limit or the no-limit flag is 1.
			if (purchaseOrder.getItemCategoryID(dtl.getOID()) > 0
					&& EMM_ItemCategory.load(this.getMidContext(), purchaseOrder.getItemCategoryID(dtl.getOID()))
							.getCode().equalsIgnoreCase("D")) {
				if (purchaseOrder.getOverallLimitMoney(dtl.getOID()).compareTo(BigDecimal.ZERO) > 0
						|| purchaseOrder.getIsNoLimit(dtl.getOID()) == 1) {
					List<EMM_PO_LimitAssignDtl> limitAssignList = purchaseOrder.emm_pO_LimitAssignDtls("POID", oidTemp);
					if (limitAssignList != null && limitAssignList.size() > 0) {
						for (EMM_PO_LimitAssignDtl assItem : limitAssignList) {
							accumulateLimitAssign(dtl, assItem, accountAssignmentCategoryInfo, keyAssignMap);
						}
					}
				}
			}

			// The zero check guards the divide below, which would throw ArithmeticException on a
			// zero line net money. Existing assignment rows are deleted only after this check
			// passes, so a skipped line keeps its old rows.
			if (keyAssignMap.size() == 0 || dtl.getNetMoney().compareTo(BigDecimal.ZERO) == 0) {
				continue;
			}
			// 重新生成前，删除之前的分配数据
			List<EMM_PO_AccountAssignDtl> assignList = (List) purchaseOrder.emm_pO_AccountAssignDtls("POID",
					dtl.getOID());
			for (EMM_PO_AccountAssignDtl assItem : assignList) {
				purchaseOrder.deleteEMM_PO_AccountAssignDtl(assItem);
			}
			int count = 1;
			BigDecimal sumQuantityPercentage = BigDecimal.ZERO;
			BigDecimal sumNetMoney = BigDecimal.ZERO;
			for (PurchaseServicesAssign assign : keyAssignMap.values()) {
				// Share of the line as a fraction with 10 decimals. For example, values 33.33,
				// 33.33 and 33.34 on a line of 100 give 0.3333000000 for each of the first two
				// rows.
				BigDecimal quantityPercentage = assign.getNetValue().divide(dtl.getNetMoney(), 10,
						BigDecimal.ROUND_HALF_UP);
				BigDecimal netMoney = assign.getNetValue();
				// the last row takes the remainder so the totals match exactly
				if (count == keyAssignMap.size()) {
					// Continuing that example, the last row gets 1 - 0.6666 = 0.3334 and 100 -
					// 66.66 = 34.34... rather 34.34 only if sums differ; here 33.34, so fractions
					// and money add up exactly. The LinkedHashMap's insertion order decides which
					// row is last.
					quantityPercentage = BigDecimal.ONE.subtract(sumQuantityPercentage);
					netMoney = dtl.getNetMoney().subtract(sumNetMoney);
				}
				getDocument().setCurrentBookMark(dtl.tableKey, dtl.getBookMark());
				EMM_PO_AccountAssignDtl accountAssign = purchaseOrder.newEMM_PO_AccountAssignDtl();
				accountAssign.setPOID(dtl.getOID());
				purchaseOrder.document.setValueNoChanged("PA_Quantity",
						accountAssign.getBookMark(), quantityPercentage);
				purchaseOrder.document.setValueNoChanged("PA_Percentage",
						accountAssign.getBookMark(), quantityPercentage);
				purchaseOrder.document.setValueNoChanged("PA_Money",
						accountAssign.getBookMark(), netMoney);
				accountAssign.setNetMoney(netMoney);
				accountAssign.setCostCenterID(assign.getCostCenterID());
				accountAssign.setProfitCenterID(assign.getProfitCenterID());
				accountAssign.setGLAccountID(assign.getGlAccountID());
				accountAssign.setBusinessAreaID(assign.getBusinessAreaID());
				accountAssign.setAssetCardSOID(assign.getAssetID());
				accountAssign.setWBSElementID(assign.getwBSElementID());
				accountAssign.setNetworkID(assign.getNetworkID());
				accountAssign.setActivityID(assign.getActivityID());
				accountAssign.setOrderCategory(assign.getOrderCategory());
				accountAssign.setDynOrderID(assign.getPPOrderNo());
				accountAssign.setCommitmentItemID(assign.getCommitItemID());
				accountAssign.setFundCenterID(assign.getFundCenterID());
				accountAssign.setFundID(assign.getFundID());
				accountAssign.setFunctionalAreaID(assign.getFunctionScopeID());
				accountAssign.setEarmarkedFundVoucherSOID(assign.getEarmarkedFundVoucherID());
				accountAssign.setEarmarkedFundVoucherDtlOID(assign.getEarmarkedFundVoucherDtlID());
				accountAssign.setPMRoutingID(assign.getPMRoutingID());

				// When FM is active and the line has a source requisition, the row is linked to
				// the requisition's account assignment, which is loaded by the source OID.
				// IsRealNew is 1 only for a new document.
				if (dtl.getIsFMActive() > 0 && dtl.getSrcSOID().compareTo(0L) > 0) {
					accountAssign.setSrcPRSOID(dtl.getSrcSOID());
					accountAssign.setSrcPROID(dtl.getSrcOID());
					EMM_PR_AccountAssignDtl paraAccountDtl = EMM_PR_AccountAssignDtl.loader(this.getMidContext())
							.POID(dtl.getSrcOID()).load();
					accountAssign.setSrcPRAccountAssignOID(paraAccountDtl.getOID());
					if (getDocument().isNew()) {
						accountAssign.setIsRealNew(1);
					} else {
						accountAssign.setIsRealNew(0);
					}
				}

				sumQuantityPercentage = sumQuantityPercentage.add(quantityPercentage);
				sumNetMoney = sumNetMoney.add(netMoney);

				count++;
			}

			// A single resulting row gives 0 and several rows give 1. The same value goes to both
			// fields.
			int invoiceassignment = keyAssignMap.size() == 1 ? 0 : 1;
			getDocument().setValueNoChanged("AccountAssignmentMean", dtl.getOID(), invoiceassignment);
			getDocument().setValueNoChanged("InvoiceAssignment", dtl.getOID(), invoiceassignment);
		}
	}

	private void accumulateServiceAssign(EMM_PurchaseOrderDtl dtl, EMM_PO_ServicesDtl sitem,
			EMM_PO_ServicesDtl_AssignDtl assItem, EGS_AccountAssignCategory accountAssignmentCategoryInfo,
			Map<String, PurchaseServicesAssign> keyAssignMap) throws Throwable {
		// The key fields depend on the category code: K, A and F use short keys, and every other
		// code uses all 17 assignment fields. Rows with equal keys share one map entry.
		String key = "%s-%s";
		String network_key = "";

		if (accountAssignmentCategoryInfo.getCode().equalsIgnoreCase("K")) {
			network_key = String.format(key, assItem.getCostCenterID(), assItem.getGLAccountID());
		} else if (accountAssignmentCategoryInfo.getCode().equalsIgnoreCase("A")) {
			network_key = String.format(key, assItem.getAssetCardSOID(), assItem.getGLAccountID());
		} else if (accountAssignmentCategoryInfo.getCode().equalsIgnoreCase("F")) {
			key = "%s-%s-%s";
			network_key = String.format(key, assItem.getOrderCategory(), assItem.getPMRoutingID(),
					assItem.getGLAccountID());
		} else {
			String key00 = "%s-%s-%s-%s-%s-%s-%s-%s-%s-%s-%s-%s-%s-%s-%s-%s-%s";
			network_key = String.format(key00, assItem.getGLAccountID(), assItem.getCostCenterID(),
					assItem.getBusinessAreaID(), assItem.getProfitCenterID(), assItem.getAssetCardSOID(),
					assItem.getWBSElementID(), assItem.getNetworkID(), assItem.getActivityID(),
					assItem.getOrderCategory(), assItem.getDynOrderID(), assItem.getFundID(), assItem.getFundCenterID(),
					assItem.getCommitmentItemID(), assItem.getEarmarkedFundVoucherSOID(),
					assItem.getEarmarkedFundVoucherDtlOID(), assItem.getFunctionalAreaID(), assItem.getPMRoutingID());
		}

		BigDecimal netMoney = BigDecimal.ZERO;
		// Scales the row's net money by line net money over line total money, rounded half up to 2
		// places. For example, 50 × 90 / 100 = 45.00. A zero total leaves zero and avoids dividing
		// by zero.
		if (dtl.getTotalMoney().compareTo(BigDecimal.ZERO) != 0) {
			netMoney = assItem.getNetMoney().multiply(dtl.getNetMoney()).divide(dtl.getTotalMoney(), 2,
					RoundingMode.HALF_UP);
		}
		if (keyAssignMap.containsKey(network_key)) {
			keyAssignMap.get(network_key).setNetValue(netMoney);
		} else {
			PurchaseServicesAssign dtlAssign = new PurchaseServicesAssign();
			dtlAssign.setNetValue(netMoney);
			// The quantity percentage and the assignment fields come only from the first row that
			// creates the key.
			dtlAssign.setQuantityPercentage(assItem.getQuantityPercentage());
			dtlAssign.setAssetID(assItem.getAssetCardSOID());
			dtlAssign.setCostCenterID(assItem.getCostCenterID());
			dtlAssign.setGlAccountID(assItem.getGLAccountID());
			dtlAssign.setProfitCenterID(assItem.getProfitCenterID());
			dtlAssign.setBusinessAreaID(assItem.getBusinessAreaID());
			dtlAssign.setwBSElementID(assItem.getWBSElementID());
			dtlAssign.setNetworkID(assItem.getNetworkID());
			dtlAssign.setActivityID(assItem.getActivityID());
			dtlAssign.setOrderCategory(assItem.getOrderCategory());
			dtlAssign.setPPOrderNo(assItem.getDynOrderID());
			dtlAssign.setCommitItemID(assItem.getCommitmentItemID());
			dtlAssign.setFundCenterID(assItem.getFundCenterID());
			dtlAssign.setFundID(assItem.getFundID());
			dtlAssign.setFunctionScopeID(assItem.getFunctionalAreaID());
			dtlAssign.setEarmarkedFundVoucherID(assItem.getEarmarkedFundVoucherSOID());
			dtlAssign.setEarmarkedFundVoucherDtlID(assItem.getEarmarkedFundVoucherDtlOID());
			dtlAssign.setPMRoutingID(assItem.getPMRoutingID());
			keyAssignMap.put(network_key, dtlAssign);
		}
	}

	private void accumulateLimitAssign(EMM_PurchaseOrderDtl dtl, EMM_PO_LimitAssignDtl assItem, // 限制帐户分配对象
			EGS_AccountAssignCategory accountAssignmentCategoryInfo, Map<String, PurchaseServicesAssign> keyAssignMap)
			throws Throwable {
		String key = "%s-%s";
		String network_key = "";

		if (accountAssignmentCategoryInfo.getCode().equalsIgnoreCase("K")) {
			network_key = String.format(key, assItem.getCostCenterID(), assItem.getGLAccountID());
		} else if (accountAssignmentCategoryInfo.getCode().equalsIgnoreCase("A")) {
			network_key = String.format(key, assItem.getAssetCardSOID(), assItem.getGLAccountID());
		} else if (accountAssignmentCategoryInfo.getCode().equalsIgnoreCase("F")) {
			key = "%s-%s-%s";
			// The routing slot is always 0 here. A limit row therefore shares a key with a service
			// row only when that row's routing ID also formats as "0".
			network_key = String.format(key, assItem.getOrderCategory(), 0, assItem.getGLAccountID());
		} else {
			String key00 = "%s-%s-%s-%s-%s-%s-%s-%s-%s-%s-%s-%s-%s-%s-%s-%s-%s";
			network_key = String.format(key00, assItem.getGLAccountID(), assItem.getCostCenterID(),
					assItem.getBusinessAreaID(), assItem.getProfitCenterID(), assItem.getAssetCardSOID(),
					assItem.getWBSElementID(), assItem.getNetworkID(), assItem.getActivityID(),
					assItem.getOrderCategory(), assItem.getDynOrderID(), assItem.getFundID(), assItem.getFundCenterID(),
					assItem.getCommitmentItemID(), assItem.getEarmarkedFundVoucherSOID(),
					assItem.getEarmarkedFundVoucherDtlOID(), assItem.getFunctionalAreaID(), 0);
		}

		BigDecimal netMoney = BigDecimal.ZERO;
		if (dtl.getTotalMoney().compareTo(BigDecimal.ZERO) != 0) {
			netMoney = assItem.getNetMoney().multiply(dtl.getNetMoney()).divide(dtl.getTotalMoney(), 2,
					RoundingMode.HALF_UP);
		}
		if (keyAssignMap.containsKey(network_key)) {
			keyAssignMap.get(network_key).setNetValue(netMoney);
		} else {
			PurchaseServicesAssign dtlAssign = new PurchaseServicesAssign();
			dtlAssign.setNetValue(netMoney);
			dtlAssign.setQuantityPercentage(assItem.getQuantityPercentage());
			dtlAssign.setAssetID(assItem.getAssetCardSOID());
			dtlAssign.setCostCenterID(assItem.getCostCenterID());
			dtlAssign.setGlAccountID(assItem.getGLAccountID());
			dtlAssign.setProfitCenterID(assItem.getProfitCenterID());
			dtlAssign.setBusinessAreaID(assItem.getBusinessAreaID());
			dtlAssign.setwBSElementID(assItem.getWBSElementID());
			dtlAssign.setNetworkID(assItem.getNetworkID());
			dtlAssign.setActivityID(assItem.getActivityID());
			dtlAssign.setOrderCategory(assItem.getOrderCategory());
			dtlAssign.setPPOrderNo(assItem.getDynOrderID());
			dtlAssign.setCommitItemID(assItem.getCommitmentItemID());
			dtlAssign.setFundCenterID(assItem.getFundCenterID());
			dtlAssign.setFundID(assItem.getFundID());
			dtlAssign.setFunctionScopeID(assItem.getFunctionalAreaID());
			dtlAssign.setEarmarkedFundVoucherID(assItem.getEarmarkedFundVoucherSOID());
			dtlAssign.setEarmarkedFundVoucherDtlID(assItem.getEarmarkedFundVoucherDtlOID());
			keyAssignMap.put(network_key, dtlAssign);
		}
	}
}
