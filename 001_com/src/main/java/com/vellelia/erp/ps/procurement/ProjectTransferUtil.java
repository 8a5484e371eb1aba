/*
 * Copies project-system planning objects into materials-management documents. External-processing
 * and service activities and material components become purchase-requisition lines with
 * account-assignment rows, and material components can instead become reservation lines. Each
 * convert method takes an already loaded requisition or reservation bill and either updates the
 * line whose OID is stored on the source object or appends a new line. In the second case it
 * writes the new line's identifiers back onto the source, so a later call updates instead of
 * appending. The material-component converters first copy source fields into a string-keyed map
 * and hand it to an overload that does the writing, so the keys put and the keys read must match.
 * Lookup methods pick which existing bill a network's objects share, and two private helpers
 * supply a valuation price and a derived G/L account.
 */
package com.vellelia.erp.ps.procurement;

import com.vellelia.erp.basis.integration.function.AccountDeterminate;
import com.vellelia.erp.billentity.AccountAssignmentCategory;
import com.vellelia.erp.billentity.CO_CostElement;
import com.vellelia.erp.billentity.EGS_AccountAssignCategory;
import com.vellelia.erp.billentity.EGS_MaterialValuationArea;
import com.vellelia.erp.billentity.EMM_DocumentType;
import com.vellelia.erp.billentity.EMM_MoveType;
import com.vellelia.erp.billentity.EMM_PR_AccountAssignDtl;
import com.vellelia.erp.billentity.EMM_PR_ServicesDtl;
import com.vellelia.erp.billentity.EMM_PR_ServicesDtl_AssignDtl;
import com.vellelia.erp.billentity.EMM_PurchaseRequisitionDtl;
import com.vellelia.erp.billentity.EMM_PurchaseRequisitionHead;
import com.vellelia.erp.billentity.EMM_ReservationDtl;
import com.vellelia.erp.billentity.EPP_MRPElementText;
import com.vellelia.erp.billentity.EPS_Activity;
import com.vellelia.erp.billentity.EPS_Activity_Service;
import com.vellelia.erp.billentity.EPS_MaterialComponent;
import com.vellelia.erp.billentity.EPS_Network;
import com.vellelia.erp.billentity.EPS_NetworkType_Plant;
import com.vellelia.erp.billentity.EPS_Project;
import com.vellelia.erp.billentity.MM_ItemCategory;
import com.vellelia.erp.billentity.MM_PurchaseRequisition;
import com.vellelia.erp.billentity.MM_Reservation;
import com.vellelia.erp.billentity.PP_ItemCategory;
import com.vellelia.erp.billentity.PS_Activity;
import com.vellelia.erp.billentity.PS_MaterialComponent;
import com.vellelia.erp.billentity.PS_Network;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yes.util.VarUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

/**
 * Stateless holder of static methods; all state lives in the passed context and in the bill and
 * source objects, which are changed in place and never saved by any method here.
 */
public class ProjectTransferUtil {

	/**
	 * Maps one external-processing activity onto a single requisition line plus one
	 * account-assignment row. An existing line is found through the activity's
	 * PurchaseRequisitionDtlOID, and only its first account-assignment row is reused. A new line
	 * gets a fresh row whose POID links it to the line. Price quantity is fixed at 1, so total =
	 * price × activity quantity; for example, price 20 and quantity 5 give 100.
	 */
	public static void ConvertActExternalProcessing2PurchaseRequisition(EntityContextAction context,
			PS_Activity psActivity, MM_PurchaseRequisition purchaseRequisition) throws Throwable {
		boolean existDtl = false;
		EMM_PurchaseRequisitionDtl purchaseDtl = null;
		EMM_PR_AccountAssignDtl accountAssignDtl = null;

		// Any positive stored detail OID counts as an existing line, and the lookup is done only
		// within the passed bill.
		if (psActivity.getPurchaseRequisitionDtlOID() > 0) {
			existDtl = true;
		}
		if (existDtl) {
			purchaseDtl = purchaseRequisition.emm_purchaseRequisitionDtl(psActivity.getPurchaseRequisitionDtlOID());

			List<EMM_PR_AccountAssignDtl> assignDtl = purchaseRequisition.emm_pR_AccountAssignDtls("POID",
					psActivity.getPurchaseRequisitionDtlOID());
			if (assignDtl != null && assignDtl.size() > 0) {
				accountAssignDtl = assignDtl.get(0);
			}
		} else {
			purchaseDtl = purchaseRequisition.newEMM_PurchaseRequisitionDtl();
			// The sequence comes from the bill's current detail count, so lines appended one after
			// another get increasing sequence numbers.
			purchaseDtl.setSequence(purchaseRequisition.emm_purchaseRequisitionDtls().size());
			accountAssignDtl = purchaseRequisition.newEMM_PR_AccountAssignDtl();
			accountAssignDtl.setPOID(purchaseDtl.getOID());
		}

		// A new line always has a row at this point, so this only triggers when the linked
		// existing line has no account-assignment rows left.
		if (accountAssignDtl == null) {
			MessageFacade.throwException("PS_PROJECTTRANSFERUTIL000");
		}

		purchaseDtl.setPlantID(psActivity.getPlantID());
		purchaseDtl.setCompanyCodeID(psActivity.getCompanyCodeID());
		// Account-assignment and item categories come from master records with the fixed codes N
		// and _, not from the activity.
		purchaseDtl.setAccountAssignmentCategoryID(AccountAssignmentCategory.loader(context.getMidContext())
				.Code("N").loadNotNull().getOID());
		purchaseDtl.setItemCategoryID(
				MM_ItemCategory.loader(context.getMidContext()).Code("_").loadNotNull().getOID());
		purchaseDtl.setPurchasingGroupID(psActivity.getPurchasingGroupID());
		purchaseDtl.setPurchasingOrganizationID(psActivity.getPurchasingOrganizationID());
		purchaseDtl.setShortText(psActivity.getName());
		purchaseDtl.setQuantity(psActivity.getActivityQuantity());
		purchaseDtl.setUnitID(psActivity.getBaseMeasureUnitID());
		purchaseDtl.setBaseQuantity(psActivity.getActivityQuantity());
		purchaseDtl.setBaseUnitID(psActivity.getBaseMeasureUnitID());
		// The request date is today, while the delivery date below is the activity's latest
		// scheduled start.
		purchaseDtl.setRequestDate(ERPDateUtil.getNowDateLong());
		purchaseDtl.setPrice(psActivity.getPrice());
		purchaseDtl.setCurrencyID(psActivity.getCurrencyID());
		purchaseDtl.setPriceQuantity(BigDecimal.ONE);
		purchaseDtl.setTotalMoney(psActivity.getPrice().multiply(psActivity.getActivityQuantity()));
		purchaseDtl.setDeliveryDate(psActivity.getLatestScheduledStartDate());
		purchaseDtl.setAccountAssignmentMean(0);
		purchaseDtl.setMaterialGroupID(psActivity.getMaterialGroupID());

		accountAssignDtl.setQuantity(psActivity.getActivityQuantity());
		// A cost element ID of zero means none; then no G/L account is written, and an existing
		// row keeps the account it already had.
		Long costElementID = psActivity.getExternalCostElementID();
		if (costElementID > 0) {
			accountAssignDtl.setGLAccountID(
					CO_CostElement.load(context.getMidContext(), costElementID).getAccountID());
		}
		accountAssignDtl.setNetworkID(psActivity.getNetworkID());
		accountAssignDtl.setActivityID(psActivity.getSOID());

		// Only a line appended in this call is linked back to the activity; an existing link is
		// left as it is.
		if (!existDtl) {
			psActivity.setPurchaseRequisitionSOID(purchaseRequisition.getSOID());
			psActivity.setPurchaseRequisitionDtlOID(purchaseDtl.getOID());
		}

	}

	/**
	 * Rebuilds the service requisition line of an activity. Unlike the external-processing
	 * variant, an existing line is kept, but all its service lines, their assignment rows and its
	 * account-assignment rows are deleted and recreated from the activity's current services, so
	 * services removed from the activity disappear from the requisition. Each service produces one
	 * service line and one assignment row carrying its full net value.
	 */
	@SuppressWarnings("unlikely-arg-type")
	public static void ConvertActService2PurchaseRequisition(EntityContextAction context, PS_Activity psActivity,
			MM_PurchaseRequisition purchaseRequisition) throws Throwable {
		boolean existDtl = false;
		EMM_PurchaseRequisitionDtl purchaseDtl = null;

		if (psActivity.getPurchaseRequisitionDtlOID() > 0) {
			existDtl = true;
		}

		if (existDtl) {
			purchaseDtl = purchaseRequisition.emm_purchaseRequisitionDtl(psActivity.getPurchaseRequisitionDtlOID());
			// 删除原来的数据
			List<EMM_PR_ServicesDtl> servicesDtls = purchaseRequisition.emm_pR_ServicesDtls("POID",
					psActivity.getPurchaseRequisitionDtlOID());
			// Child assignment rows are found through the service line's OID and deleted before
			// that line itself.
			if (servicesDtls != null && servicesDtls.size() > 0) {
				for (EMM_PR_ServicesDtl servicesDtl : servicesDtls) {
					List<EMM_PR_ServicesDtl_AssignDtl> servicesAssignDtls = purchaseRequisition
							.emm_pR_ServicesDtl_AssignDtls("POID", servicesDtl.getOID());
					if (servicesAssignDtls != null && servicesAssignDtls.size() > 0) {
						for (EMM_PR_ServicesDtl_AssignDtl servicesAssignDtl : servicesAssignDtls) {
							purchaseRequisition.deleteEMM_PR_ServicesDtl_AssignDtl(servicesAssignDtl);
						}
					}
					purchaseRequisition.deleteEMM_PR_ServicesDtl(servicesDtl);
				}
			}
			List<EMM_PR_AccountAssignDtl> assignDtls = purchaseRequisition.emm_pR_AccountAssignDtls("POID",
					psActivity.getPurchaseRequisitionDtlOID());
			if (assignDtls != null && assignDtls.size() > 0) {
				for (EMM_PR_AccountAssignDtl assignDtl : assignDtls) {
					purchaseRequisition.deleteEMM_PR_AccountAssignDtl(assignDtl);
				}
			}
		} else {
			purchaseDtl = purchaseRequisition.newEMM_PurchaseRequisitionDtl();
			purchaseDtl.setSequence(purchaseRequisition.emm_purchaseRequisitionDtls().size());
		}

		purchaseDtl.setAccountAssignmentCategoryID(AccountAssignmentCategory.loader(context.getMidContext()).Code("N")
				.loadNotNull().getOID());
		purchaseDtl.setItemCategoryID(
				MM_ItemCategory.loader(context.getMidContext()).Code("D").loadNotNull().getOID());
		purchaseDtl.setQuantity(psActivity.getActivityQuantity());
		purchaseDtl.setUnitID(psActivity.getBaseMeasureUnitID());
		purchaseDtl.setBaseQuantity(psActivity.getActivityQuantity());
		purchaseDtl.setBaseUnitID(psActivity.getBaseMeasureUnitID());
		purchaseDtl.setRequestDate(ERPDateUtil.getNowDateLong());
		purchaseDtl.setMaterialGroupID(psActivity.getMaterialGroupID());
		// The plant comes from the activity's external plant and the vendor is fixed from the
		// activity, whereas the external-processing mapping uses the activity's own plant and sets
		// no vendor.
		purchaseDtl.setPlantID(psActivity.getExternalPlantID());
		purchaseDtl.setShortText(psActivity.getName());
		purchaseDtl.setCompanyCodeID(psActivity.getCompanyCodeID());
		purchaseDtl.setPurchasingGroupID(psActivity.getPurchasingGroupID());
		purchaseDtl.setPurchasingOrganizationID(psActivity.getPurchasingOrganizationID());
		purchaseDtl.setFixedVendorID(psActivity.getVendorID());
		purchaseDtl.setPrice(psActivity.getPrice());
		purchaseDtl.setCurrencyID(psActivity.getCurrencyID());
		purchaseDtl.setPriceQuantity(BigDecimal.ONE);
		purchaseDtl.setTotalMoney(psActivity.getPrice().multiply(psActivity.getActivityQuantity()));
		purchaseDtl.setDeliveryDate(psActivity.getLatestScheduledStartDate());
		purchaseDtl.setIsNoLimit(psActivity.getIsNoLimit());

		// 处理服务信息,并将金额根据费用化要素进行汇总
		HashMap<Long, BigDecimal> assignMap = new HashMap<Long, BigDecimal>();
		// Running total of all service net values, later increased by the expected value; it
		// becomes the denominator of the expected-value share.
		BigDecimal totalmoney = BigDecimal.ZERO;
		List<EPS_Activity_Service> activity_Services = psActivity.eps_activity_Services();
		for (EPS_Activity_Service activity_Service : activity_Services) {
			EMM_PR_ServicesDtl servicesDtl = purchaseRequisition.newEMM_PR_ServicesDtl();
			servicesDtl.setPOID(purchaseDtl.getOID());
			servicesDtl.setServiceID(activity_Service.getServiceID());
			servicesDtl.setMaterialGroupID(activity_Service.getMaterialGroupID());
			servicesDtl.setShortText(activity_Service.getShortText());
			servicesDtl.setQuantity(activity_Service.getServiceQuantity());
			servicesDtl.setUnitID(activity_Service.getServiceUnitID());
			servicesDtl.setDistributionType(0);
			servicesDtl.setGrossPrice(activity_Service.getServiceGrossPrice());
			servicesDtl.setIsUpdateCondition(activity_Service.getIsUpdateCondition());
			servicesDtl.setOverfulfillmentTolerance(activity_Service.getOverfulfillmentTolerance());
			servicesDtl.setIsPriceChangeAllowed(activity_Service.getIsPriceChangeAllowed());
			servicesDtl.setPriceUnit(activity_Service.getPerUnitOfMea());
			servicesDtl.setIsUnlimitedOver(activity_Service.getIsUnlimitedOver());
			servicesDtl.setServiceSumPrice(activity_Service.getNetValue());
			servicesDtl.setCurrencyID(psActivity.getCurrencyID());

			totalmoney = totalmoney.add(activity_Service.getNetValue());

			Long costElementID = activity_Service.getCostElementID();

			// Accumulation example: two services on cost element 7 with net values 100 and 50
			// leave the entry at 150.
			if (assignMap.containsKey(costElementID)) {
				BigDecimal oldMoney = TypeConvertor.toBigDecimal(assignMap.get(costElementID));
				BigDecimal newMoney = oldMoney.add(activity_Service.getNetValue());
				assignMap.remove(costElementID);
				assignMap.put(costElementID, newMoney);
			} else {
				assignMap.put(costElementID, activity_Service.getNetValue());
			}

			// Every service gets its own assignment row, even when its cost element was already
			// seen, so rows are per service while the map sums per cost element.
			EMM_PR_ServicesDtl_AssignDtl assignDtl = purchaseRequisition.newEMM_PR_ServicesDtl_AssignDtl();
			assignDtl.setPOID(servicesDtl.getOID());

			if (costElementID > 0) {
				assignDtl.setGLAccountID(
						CO_CostElement.load(context.getMidContext(), costElementID).getAccountID());
			}
			assignDtl.setControllingAreaID(psActivity.getControllingAreaID());
			// Quantity percentage is fixed at 1 and the row carries the service's whole net value,
			// assigned to the activity's network and activity.
			assignDtl.setQuantityPercentage(new BigDecimal(1));
			assignDtl.setNetMoney(activity_Service.getNetValue());

			assignDtl.setNetworkID(psActivity.getNetworkID());
			assignDtl.setActivityID(psActivity.getSOID());

		}

		// 处理外部加工中的费用
		purchaseDtl.setAccountAssignmentMean(0);
		// The expected value is booked only when strictly positive; zero or negative leaves just
		// the service assignments.
		BigDecimal expectedValue = psActivity.getExpectedValue();
		if (expectedValue.compareTo(BigDecimal.ZERO) > 0) {
			totalmoney = totalmoney.add(psActivity.getExpectedValue());
			Long serviceCostElementID = psActivity.getServiceCostElementID();

			// When the activity's service cost element already appears among the services, only
			// the map total grows and no extra account-assignment row is created.
			if (assignMap.containsKey(serviceCostElementID)) {
				BigDecimal oldMoney = TypeConvertor.toBigDecimal(assignMap.get(serviceCostElementID));
				BigDecimal newMoney = oldMoney.add(psActivity.getExpectedValue());
				assignMap.remove(serviceCostElementID);
				assignMap.put(serviceCostElementID, newMoney);
			} else {
				EMM_PR_AccountAssignDtl AssignDtl_1 = purchaseRequisition.newEMM_PR_AccountAssignDtl();
				AssignDtl_1.setPOID(purchaseDtl.getOID());
				// The share is expected value divided by the combined total, rounded half-up to
				// three decimals; the total already includes the positive expected value, so the
				// divisor is positive. Example: services worth 300 and an expected value of 100
				// give 100 / 400 = 0.250.
				BigDecimal accountQuantity = psActivity.getExpectedValue().divide(totalmoney,
						3, BigDecimal.ROUND_HALF_UP);
				AssignDtl_1.setQuantity(accountQuantity);

				if (serviceCostElementID > 0) {
					AssignDtl_1.setGLAccountID(CO_CostElement.load(context.getMidContext(), serviceCostElementID)
							.getAccountID());
				}
				AssignDtl_1.setControllingAreaID(psActivity.getControllingAreaID());
				AssignDtl_1.setNetworkID(psActivity.getNetworkID());
				AssignDtl_1.setActivityID(psActivity.getSOID());
			}
		}

		// As in the external-processing conversion, the activity is pointed at the line only when
		// the line was appended in this call.
		if (!existDtl) {
			psActivity.setPurchaseRequisitionSOID(purchaseRequisition.getSOID());
			psActivity.setPurchaseRequisitionDtlOID(purchaseDtl.getOID());
		}

	}

	/**
	 * Prepares the requisition header. A header not yet saved gets the current client and today's
	 * document date, and every call sets the document type found by code B-NB with bill type B.
	 * Calling it on an existing header therefore only refreshes the document type.
	 */
	public static void setPurchaseRequisitionHead(EntityContextAction context,
			MM_PurchaseRequisition purchaseRequisition) throws Throwable {
		EMM_PurchaseRequisitionHead head = purchaseRequisition.emm_purchaseRequisitionHead();

		if (head.isAddnew()) {
			head.setClientID(context.getClientID());
			head.setDocumentDate(ERPDateUtil.getNowDateLong());
		}

		head.setDocumentTypeID(EMM_DocumentType.loader(context.getMidContext()).Code("B-NB").BillType("B")
				.loadNotNull().getOID());

	}

	/**
	 * Entry point for one material component. It loads the component's activity, that activity's
	 * network and the network's project, collects the component's data into a map and lets the
	 * map-based overload write the requisition line. The project supplies the valuated-stock flag,
	 * and the activity supplies network, controlling area and company code.
	 */
	public static void ConvertMaterialComponent2PurchaseRequisition(EntityContextAction context,
			PS_MaterialComponent psMaterialComponent, MM_PurchaseRequisition purchaseRequisition) throws Throwable {

		EPS_Activity activity = EPS_Activity.load(context.getMidContext(), psMaterialComponent.getActivityID());
		EPS_Network network = EPS_Network.load(context.getMidContext(), activity.getNetworkID());
		EPS_Project project = EPS_Project.load(context.getMidContext(), network.getProjectID());

		HashMap<String, Object> reqDtlMap = new HashMap<String, Object>();

		// 构建公用数据
		if (psMaterialComponent.getCombineWBSElementID() > 0) {
			reqDtlMap.put("WBSElementID", psMaterialComponent.getCombineWBSElementID());
		} else {
			reqDtlMap.put("WBSElementID", activity.getWBSElementID());
		}
		reqDtlMap.put("NetworkID", activity.getNetworkID());
		reqDtlMap.put("ActivityID", activity.getOID());
		reqDtlMap.put("ControllingAreaID", activity.getControllingAreaID());
		reqDtlMap.put("GLAccountID", psMaterialComponent.getAccountID());
		reqDtlMap.put("MaterialID", psMaterialComponent.getMaterialID());
		reqDtlMap.put("PlantID", psMaterialComponent.getPlantID());
		reqDtlMap.put("PurchasingGroupID", psMaterialComponent.getPurchasingGroupID());
		reqDtlMap.put("PurchasingOrganizationID", psMaterialComponent.getPurchasingOrganizationID());
		reqDtlMap.put("MaterialGroupID", psMaterialComponent.getMaterialGroupID());
		reqDtlMap.put("ShortText", psMaterialComponent.getName());
		// The requirement quantity feeds both order and base quantity, and the requirement date
		// serves as both delivery and request date.
		reqDtlMap.put("Quantity", psMaterialComponent.getRequirementQuantity());
		reqDtlMap.put("UnitID", psMaterialComponent.getUnitID());
		reqDtlMap.put("BaseQuantity", psMaterialComponent.getRequirementQuantity());
		reqDtlMap.put("BaseUnitID", psMaterialComponent.getUnitID());
		reqDtlMap.put("FixedVendorID", psMaterialComponent.getVendorID());
		reqDtlMap.put("GRProcessDays", psMaterialComponent.getGRProcessDays());
		reqDtlMap.put("PlanDeliveryDays", psMaterialComponent.getDeliveryDays());
		reqDtlMap.put("DeliveryDate", psMaterialComponent.getRequirementDate());
		reqDtlMap.put("RequestDate", psMaterialComponent.getRequirementDate());
		reqDtlMap.put("Price", psMaterialComponent.getComponentCryPrice());
		reqDtlMap.put("CurrencyID", psMaterialComponent.getComponentCryCurrencyID());
		reqDtlMap.put("PriceQuantity", psMaterialComponent.getComponentCryPriceQuantity());
		reqDtlMap.put("CompanyCodeID", activity.getCompanyCodeID());
		reqDtlMap.put("StorageLocationID", psMaterialComponent.getStorageLocationID());
		reqDtlMap.put("AccountAssignmentCategoryID", psMaterialComponent.getAccountAssignmentCategoryID());
		reqDtlMap.put("SpecialIdentity", psMaterialComponent.getSpecialIdentity());
		reqDtlMap.put("IsAdvancedProcurement", psMaterialComponent.getIsAdvancedProcurement());
		reqDtlMap.put("ItemCategoryID", psMaterialComponent.getItemCategoryID());
		reqDtlMap.put("IsValuatedStock", project.getIsValuatedStock());

		// The stored detail OID lets the overload tell an update from an insert; zero or less
		// means a new line.
		EMM_PurchaseRequisitionDtl purReqDtl = ConvertMaterialComponent2PurchaseRequisition(context,
				psMaterialComponent.getPurchaseReqDtlOID(), reqDtlMap,
				psMaterialComponent.getProcurementType(), purchaseRequisition);

		// Only an OID of exactly zero triggers the write-back of the new line's bill SOID and OID.
		if (psMaterialComponent.getPurchaseReqDtlOID() == 0) {
			psMaterialComponent.setPurchaseReqSOID(purReqDtl.getSOID());
			psMaterialComponent.setPurchaseReqDtlOID(purReqDtl.getOID());
		}

	}

    /**
     * Writes one requisition line and its first account-assignment row from a field map and
     * returns the line, so callers can read its OID and SOID. Keys that are absent reach the
     * VarUtil converters as null, because HashMap.get returns null for them. The procurement type
     * selects the assignment: E assigns to network and activity, C and D assign to the WBS
     * element, and any other type sets no account-assignment category or object.
     */
    public static EMM_PurchaseRequisitionDtl ConvertMaterialComponent2PurchaseRequisition(EntityContextAction context, Long detailOID,
            HashMap<String, Object> reqDtlMap, String procurementType, MM_PurchaseRequisition purchaseRequisition) throws Throwable {
        boolean existDtl = false;
        EMM_PurchaseRequisitionDtl purchaseDtl = null;
        EMM_PR_AccountAssignDtl accountAssignDtl = null;

        if (detailOID > 0) {
            existDtl = true;
        }
        if (existDtl) {
            purchaseDtl = purchaseRequisition.emm_purchaseRequisitionDtl(detailOID);

            List<EMM_PR_AccountAssignDtl> prAccountAssignDtls = purchaseRequisition.emm_pR_AccountAssignDtls("POID", detailOID);
            if (prAccountAssignDtls != null && prAccountAssignDtls.size() > 0) {
                accountAssignDtl = prAccountAssignDtls.get(0);
            }
        } else {
            purchaseDtl = purchaseRequisition.newEMM_PurchaseRequisitionDtl();
            purchaseDtl.setSequence(purchaseRequisition.emm_purchaseRequisitionDtls().size());
            accountAssignDtl = purchaseRequisition.newEMM_PR_AccountAssignDtl();
            accountAssignDtl.setPOID(purchaseDtl.getOID());
        }

        if (accountAssignDtl == null) {
            MessageFacade.throwException("PS_PROJECTTRANSFERUTIL000");
        }

        Long accountAssignmentCategoryID = TypeConvertor.toLong(reqDtlMap.get("AccountAssignmentCategoryID"));
        // For E the category ID is stored as given once it has loaded, and the goods-receipt and
        // invoice-receipt flags follow that category.
        if (procurementType.equalsIgnoreCase("E")) {
            AccountAssignmentCategory aac_E = AccountAssignmentCategory.loader(context.getMidContext())
                    .OID(accountAssignmentCategoryID).loadNotNull();

            purchaseDtl.setAccountAssignmentCategoryID(accountAssignmentCategoryID);
            purchaseDtl.setIsGoodsReceipt(aac_E.getIsGoodsReceipt());
            purchaseDtl.setIsInvoiceReceipt(aac_E.getIsInvoiceReceipt());

            accountAssignDtl.setNetworkID(VarUtil.toLong(reqDtlMap.get("NetworkID")));
            accountAssignDtl.setActivityID(VarUtil.toLong(reqDtlMap.get("ActivityID")));
        } else if (procurementType.equalsIgnoreCase("C") || procurementType.equalsIgnoreCase("D")) {
            AccountAssignmentCategory aac_C = AccountAssignmentCategory.loader(context.getMidContext())
                    .OID(accountAssignmentCategoryID).loadNotNull();
            purchaseDtl.setAccountAssignmentCategoryID(aac_C.getOID());
            purchaseDtl.setSpecialIdentity(aac_C.getSpecialIdentity());
            purchaseDtl.setIsGoodsReceipt(aac_C.getIsGoodsReceipt());
            purchaseDtl.setIsInvoiceReceipt(aac_C.getIsInvoiceReceipt());
            accountAssignDtl.setWBSElementID(VarUtil.toLong(reqDtlMap.get("WBSElementID")));
        }

        Long plantID = VarUtil.toLong(reqDtlMap.get("PlantID"));
        Long materialID = VarUtil.toLong(reqDtlMap.get("MaterialID"));
        purchaseDtl.setItemCategoryID(
                MM_ItemCategory.loader(context.getMidContext()).Code("_").loadNotNull().getOID());
        purchaseDtl.setPlantID(plantID);
        purchaseDtl.setPurchasingOrganizationID(VarUtil.toLong(reqDtlMap.get("PurchasingOrganizationID")));
        purchaseDtl.setMaterialID(materialID);
        purchaseDtl.setPurchasingGroupID(VarUtil.toLong(reqDtlMap.get("PurchasingGroupID")));
        purchaseDtl.setMaterialGroupID(VarUtil.toLong(reqDtlMap.get("MaterialGroupID")));
        purchaseDtl.setShortText(VarUtil.toString(reqDtlMap.get("ShortText")));
        purchaseDtl.setQuantity(VarUtil.toBigDecimal(reqDtlMap.get("Quantity")));
        purchaseDtl.setUnitID(VarUtil.toLong(reqDtlMap.get("UnitID")));
        purchaseDtl.setBaseQuantity(VarUtil.toBigDecimal(reqDtlMap.get("Quantity")));
        purchaseDtl.setBaseUnitID(VarUtil.toLong(reqDtlMap.get("UnitID")));
        purchaseDtl.setStorageLocationID(VarUtil.toLong(reqDtlMap.get("StorageLocationID")));
        purchaseDtl.setFixedVendorID(VarUtil.toLong(reqDtlMap.get("FixedVendorID")));
        purchaseDtl.setGRProcessDays(VarUtil.toInteger(reqDtlMap.get("GRProcessDays")));
        purchaseDtl.setPlanDeliveryDays(VarUtil.toInteger(reqDtlMap.get("PlanDeliveryDays")));
        purchaseDtl.setRequestDate(VarUtil.toLong(reqDtlMap.get("RequestDate")));
        // A map price of zero or less falls back to the material's valuation price for this plant.
        if (VarUtil.toBigDecimal(reqDtlMap.get("Price")).compareTo(BigDecimal.ZERO) > 0) {
            purchaseDtl.setPrice(VarUtil.toBigDecimal(reqDtlMap.get("Price")));
        } else {
            purchaseDtl.setPrice(getValuationAreaPrice(context, materialID, plantID));
        }
        purchaseDtl.setCurrencyID(VarUtil.toLong(reqDtlMap.get("CurrencyID")));
        purchaseDtl.setPriceQuantity(VarUtil.toBigDecimal(reqDtlMap.get("PriceQuantity")));
        // Total = Price × Quantity / PriceQuantity to two decimals, with rounding mode 4 being
        // half-up; for example, price 12.50, quantity 3 and price quantity 10 give 3.75.
        purchaseDtl.setTotalMoney(VarUtil.toBigDecimal(reqDtlMap.get("Price"))
                .multiply(VarUtil.toBigDecimal(reqDtlMap.get("Quantity")))
                .divide(VarUtil.toBigDecimal(reqDtlMap.get("PriceQuantity")), 2, 4));
        purchaseDtl.setAccountAssignmentMean(0);
        purchaseDtl.setCompanyCodeID(VarUtil.toLong(reqDtlMap.get("CompanyCodeID")));

        accountAssignDtl.setQuantity(VarUtil.toBigDecimal(reqDtlMap.get("Quantity")));
        accountAssignDtl.setControllingAreaID(VarUtil.toLong(reqDtlMap.get("ControllingAreaID")));

        // When the project holds valuated stock (flag 1) and the component's item category is the
        // PP item category with code L, the G/L account is derived through account determination
        // instead of being taken from the component.
        Integer isValuatedStock = VarUtil.toInteger(reqDtlMap.get("IsValuatedStock"));
        Long itemCategoryID = VarUtil.toLong(reqDtlMap.get("ItemCategoryID"));
        PP_ItemCategory ppItemCategory = PP_ItemCategory.loader(context.getMidContext()).Code("L").load();

        if (isValuatedStock == 1 && itemCategoryID.compareTo(ppItemCategory.getOID()) == 0) {
            Long glAccountID = determineGLAccountID(context, purchaseDtl.getAccountAssignmentCategoryID(), purchaseDtl.getMaterialID(),
                    purchaseDtl.getPlantID(), purchaseDtl.getMaterialGroupID());
            accountAssignDtl.setGLAccountID(glAccountID);
        } else {
            accountAssignDtl.setGLAccountID(VarUtil.toLong(reqDtlMap.get("GLAccountID")));
        }

        // The advanced-procurement flag is copied only for type D; other types leave the line's
        // current value.
        if (procurementType.equalsIgnoreCase("D")) {
            purchaseDtl.setIsAdvancedProcurement(TypeConvertor.toInteger(reqDtlMap.get("IsAdvancedProcurement")));
        }

        purchaseDtl.setDeliveryDate(VarUtil.toLong(reqDtlMap.get("DeliveryDate")));
        return purchaseDtl;
    }

	
    /**
     * Converts one material component into a reservation line. Move type 281 is fixed here, so for
     * new lines the overload assigns the reservation header to the component's network, not to a
     * WBS element. A line counts as existing only when both the stored detail OID and the sequence
     * are positive; otherwise a line is appended and its SOID, OID and sequence are written back.
     */
    public static void ConvertMaterialComponent2Reservation(EntityContextAction context, PS_MaterialComponent component,
            MM_Reservation reservation) throws Throwable {
        boolean existDtl = component.getReservOrDependReqDtlOID() > 0 && component.getReservationDtlSequence() > 0;

        HashMap<String, Object> reservationDtlMap = new HashMap<String, Object>();
        reservationDtlMap.put("NetworkID", component.getNetworkID());
        reservationDtlMap.put("Dtl_ActivityID", component.getActivityID());
        // The WBS element is always the activity's, with no combined-WBS override as in the
        // requisition path.
        reservationDtlMap.put("WBSElementID",
                EPS_Activity.load(context.getMidContext(), component.getActivityID()).getWBSElementID());
        reservationDtlMap.put("BaseLineDate", component.getRequirementDate());
        reservationDtlMap.put("HeadMoveTypeCode", "281");
        reservationDtlMap.put("ItemCategoryID", component.getItemCategoryID());
        reservationDtlMap.put("Quantity", component.getRequirementQuantity());
        reservationDtlMap.put("UnitID", component.getUnitID());
        reservationDtlMap.put("BaseQuantity", component.getRequirementQuantity());
        reservationDtlMap.put("BaseUnitID", component.getUnitID());
        reservationDtlMap.put("BaseLineDate", component.getRequirementDate());
        reservationDtlMap.put("MaterialID", component.getMaterialID());
        reservationDtlMap.put("PlantID", component.getPlantID());
        reservationDtlMap.put("Price", component.getComponentCryPrice());
        reservationDtlMap.put("RequirementDate", component.getRequirementDate());
        reservationDtlMap.put("StorageLocationID", component.getStorageLocationID());
        reservationDtlMap.put("GLAccountID", component.getAccountID());
        reservationDtlMap.put("IsAllowGoodsMove4Reservation", component.getIsMovementAllowed());
        reservationDtlMap.put("IsFinalIssue", component.getIsFinalIssue());
        reservationDtlMap.put("SpecialIdentity", component.getSpecialIdentity());
        reservationDtlMap.put("ConsumptionIndicator", component.getConsumptionIndicator());
        reservationDtlMap.put("IsDeleted", component.getIsDeleted());

        // 获取需求中的预留数据
        EMM_ReservationDtl reservationDtl = ConvertMaterialComponent2Reservation(context,
                component.getReservOrDependReqDtlOID(), component.getReservationDtlSequence(), reservationDtlMap,
                component.getProcurementType(), reservation);
        reservationDtl.setSrcPSMaterialComponentID(component.getOID());// 设置来源对应需求项ID

        if (!existDtl) {
            component.setReservOrDependReqSOID(reservationDtl.getSOID());
            component.setReservOrDependReqDtlOID(reservationDtl.getOID());
            component.setReservationDtlSequence(reservationDtl.getSequence());
        }
    }
    
    /**
     * Writes one reservation line from a field map and returns it. The move type is loaded by the
     * HeadMoveTypeCode key, and its direction is stamped only on new lines. For a new line the
     * reservation header is also set: code 281 fills the header network, 221 the header WBS
     * element, any other code neither, and the header move type is always replaced. Existing lines
     * keep their header and direction, but all common fields, including move type, are rewritten.
     */
    public static EMM_ReservationDtl ConvertMaterialComponent2Reservation(EntityContextAction context, Long reservOrDependReqDtlOID,
            int reservationDtlSequence, HashMap<String, Object> reservationDtlMap, String procurementType,
            MM_Reservation reservation) throws Throwable {
        boolean existDtl = false;
        EMM_ReservationDtl reservationDtl = null;

        Long networkID = VarUtil.toLong(reservationDtlMap.get("NetworkID"));
        Long wbsElementID = VarUtil.toLong(reservationDtlMap.get("WBSElementID"));
        String moveTypeCode = VarUtil.toString(reservationDtlMap.get("HeadMoveTypeCode"));
        EMM_MoveType emmMoveType = EMM_MoveType.loader(context.getMidContext()).Code(moveTypeCode).loadNotNull();
        Long moveTypeID = emmMoveType.getOID();
        int direction = emmMoveType.getDirection();

        if (reservOrDependReqDtlOID > 0 && reservationDtlSequence > 0) {
            existDtl = true;
        }

        // An existing line is looked up by OID alone; the sequence only helps decide that a line
        // exists.
        if (existDtl) {
            reservationDtl = reservation.emm_reservationDtl(reservOrDependReqDtlOID);
        } else {
            if ("281".equalsIgnoreCase(moveTypeCode)) {
                reservation.setNetworkID(networkID);
            } else if ("221".equalsIgnoreCase(moveTypeCode)) {
                reservation.setWBSElementID(wbsElementID);
            }
            reservation.setMoveTypeID(moveTypeID);
            reservationDtl = reservation.newEMM_ReservationDtl();
            reservationDtl.setSequence(reservation.emm_reservationDtls().size());
            reservationDtl.setDirection(direction);
        }

        // 公共属性
        reservationDtl.setItemCategoryID(VarUtil.toLong(reservationDtlMap.get("ItemCategoryID")));
        reservationDtl.setQuantity(VarUtil.toBigDecimal(reservationDtlMap.get("Quantity")));
        reservationDtl.setUnitID(VarUtil.toLong(reservationDtlMap.get("UnitID")));
        reservationDtl.setBaseQuantity(VarUtil.toBigDecimal(reservationDtlMap.get("BaseQuantity")));
        reservationDtl.setBaseUnitID(VarUtil.toLong(reservationDtlMap.get("BaseUnitID")));
        reservationDtl.setClientID(context.getClientID());
        // The document date is reset to today on every call, even for an existing line.
        reservationDtl.setDocumentDate(ERPDateUtil.getNowDateLong());
        reservationDtl.setBaseLineDate(VarUtil.toLong(reservationDtlMap.get("BaseLineDate")));
        reservationDtl.setMaterialID(VarUtil.toLong(reservationDtlMap.get("MaterialID")));
        reservationDtl.setMoveTypeID(moveTypeID);
        reservationDtl.setPlantID(VarUtil.toLong(reservationDtlMap.get("PlantID")));
        reservationDtl.setPrice(VarUtil.toBigDecimal(reservationDtlMap.get("Price")));
        // The MRP element text is always the record with code AR.
        reservationDtl.setMRPElementTextID(EPP_MRPElementText.loader(context.getMidContext()).Code("AR").loadNotNull().getOID());
        reservationDtl.setRequirementDate(VarUtil.toLong(reservationDtlMap.get("RequirementDate")));
        reservationDtl.setStorageLocationID(VarUtil.toLong(reservationDtlMap.get("StorageLocationID")));
        // A numerator and denominator of 1 make base and order units convert one to one,
        // consistent with Quantity and BaseQuantity both carrying the requirement quantity from
        // the component path.
        reservationDtl.setBaseUnitDenominator(1);
        reservationDtl.setBaseUnitNumerator(1);

        reservationDtl.setIsDeleted(TypeConvertor.toInteger(reservationDtlMap.get("IsDeleted")));
        reservationDtl.setIsFinalIssue(TypeConvertor.toInteger(reservationDtlMap.get("IsFinalIssue")));

        // The procurement type decides which assignment fields are filled. A sets the network, and
        // sets the WBS element only for move type 221. B, C and D point the dynamic identity at
        // the WBS element under key PS_WBSElement and set the consumption indicator, WBS element
        // and network; C and D also set the G/L account. E sets the G/L account and network. Any
        // other type keeps only the common fields above.
        if (procurementType.equalsIgnoreCase("A")) {
            reservationDtl
                    .setIsAllowGoodsMove4Reservation(TypeConvertor.toInteger(reservationDtlMap.get("IsAllowGoodsMove4Reservation")));
            reservationDtl.setSpecialIdentity(TypeConvertor.toString(reservationDtlMap.get("SpecialIdentity")));
            reservationDtl.setNetworkID(networkID);
            if ("221".equalsIgnoreCase(moveTypeCode)) {
                reservationDtl.setWBSElementID(wbsElementID);
            }
        } else if (procurementType.equalsIgnoreCase("B")) {
            reservationDtl
                    .setIsAllowGoodsMove4Reservation(TypeConvertor.toInteger(reservationDtlMap.get("IsAllowGoodsMove4Reservation")));
            reservationDtl.setSpecialIdentity(TypeConvertor.toString(reservationDtlMap.get("SpecialIdentity")));
            reservationDtl.setDynIdentityIDItemKey("PS_WBSElement");
            reservationDtl.setDynIdentityID(wbsElementID);
            reservationDtl.setConsumptionIndicator(TypeConvertor.toString(reservationDtlMap.get("ConsumptionIndicator")));
            reservationDtl.setWBSElementID(wbsElementID);
            reservationDtl.setNetworkID(networkID);
        } else if (procurementType.equalsIgnoreCase("C")) {
            reservationDtl
                    .setIsAllowGoodsMove4Reservation(TypeConvertor.toInteger(reservationDtlMap.get("IsAllowGoodsMove4Reservation")));
            reservationDtl.setGLAccountID(VarUtil.toLong(reservationDtlMap.get("GLAccountID")));
            reservationDtl.setSpecialIdentity(TypeConvertor.toString(reservationDtlMap.get("SpecialIdentity")));
            reservationDtl.setDynIdentityIDItemKey("PS_WBSElement");
            reservationDtl.setDynIdentityID(wbsElementID);
            reservationDtl.setConsumptionIndicator(TypeConvertor.toString(reservationDtlMap.get("ConsumptionIndicator")));
            reservationDtl.setWBSElementID(wbsElementID);
            reservationDtl.setNetworkID(networkID);
        } else if (procurementType.equalsIgnoreCase("D")) {
            reservationDtl
                    .setIsAllowGoodsMove4Reservation(TypeConvertor.toInteger(reservationDtlMap.get("IsAllowGoodsMove4Reservation")));
            reservationDtl.setGLAccountID(VarUtil.toLong(reservationDtlMap.get("GLAccountID")));
            reservationDtl.setSpecialIdentity(TypeConvertor.toString(reservationDtlMap.get("SpecialIdentity")));
            reservationDtl.setDynIdentityIDItemKey("PS_WBSElement");
            reservationDtl.setDynIdentityID(wbsElementID);
            reservationDtl.setConsumptionIndicator(TypeConvertor.toString(reservationDtlMap.get("ConsumptionIndicator")));
            reservationDtl.setWBSElementID(wbsElementID);
            reservationDtl.setNetworkID(networkID);
        } else if (procurementType.equalsIgnoreCase("E")) {
            reservationDtl
                    .setIsAllowGoodsMove4Reservation(TypeConvertor.toInteger(reservationDtlMap.get("IsAllowGoodsMove4Reservation")));
            reservationDtl.setGLAccountID(VarUtil.toLong(reservationDtlMap.get("GLAccountID")));
            reservationDtl.setSpecialIdentity(TypeConvertor.toString(reservationDtlMap.get("SpecialIdentity")));
            reservationDtl.setNetworkID(networkID);
        }

        return reservationDtl;
    }
    
	/**
	 * Picks the requisition bill an activity's line belongs in. It uses the activity's own stored
	 * bill SOID if that is positive. Otherwise, when the network's type and plant collect
	 * requests, it uses the lowest bill already used on the network; in all other cases it returns
	 * 0.
	 */
	public static Long GetActPurchaseRequisitionBillID(EntityContextAction context, PS_Activity activity)
			throws Throwable {
		Long purchaseRequisitionID = 0L;
		if (activity.getPurchaseRequisitionSOID() > 0) {
			purchaseRequisitionID = activity.getPurchaseRequisitionSOID();
		} else {
			Long networkID = activity.getNetworkID();
			if (GetNetworkCollectRequest(context, networkID) == 1) {
				purchaseRequisitionID = GetNetworkPurchaseRequisitionBillID(context, networkID);
			}
		}

		return purchaseRequisitionID;
	}

	/**
	 * Reads the collect-request flag from the network-type setting matching both the network's
	 * type and its plant, and returns 0 when no such setting row exists.
	 */
	public static int GetNetworkCollectRequest(EntityContextAction context, Long networkID) throws Throwable {

		PS_Network network = PS_Network.load(context.getMidContext(), networkID);
		Long networkTypeID = network.getNetworkTypeID();
		Long plantID = network.getPlantID();
		EPS_NetworkType_Plant networkType_Plant = EPS_NetworkType_Plant.loader(context.getMidContext())
				.SOID(networkTypeID).PlantID(plantID).load();
		if (networkType_Plant != null) {
			return networkType_Plant.getIsCollectRequest();
		}
		return 0;

	}

	/**
	 * Returns the lowest requisition SOID already used by the network, checking activities and
	 * material components separately. Example: a first activity bill of 500 and a first component
	 * bill of 300 give 300; with no activity bill the component's is used; with neither, the
	 * result is 0.
	 */
	public static Long GetNetworkPurchaseRequisitionBillID(EntityContextAction context, Long networkID)
			throws Throwable {
		Long purchaseRequisitionID = 0L;
		EPS_Activity activity = EPS_Activity.loader(context.getMidContext()).NetworkID(networkID)
				.PurchaseRequisitionSOID(">", 0L).orderBy("PurchaseRequisitionSOID").loadFirst();
		if (activity != null) {
			purchaseRequisitionID = activity.getPurchaseRequisitionSOID();
		}

		EPS_MaterialComponent materialComponent = EPS_MaterialComponent.loader(context.getMidContext())
				.NetworkID(networkID).PurchaseReqSOID(">", 0L).orderBy("PurchaseRequisitionSOID").loadFirst();
		if (materialComponent != null) {
			if (purchaseRequisitionID <= 0 || purchaseRequisitionID.compareTo(materialComponent.getPurchaseReqSOID()) > 0) {
				purchaseRequisitionID = materialComponent.getPurchaseReqSOID();
			}
		}

		return purchaseRequisitionID;
	}

	/**
	 * Returns the reservation detail OID of the first of the network's material components that
	 * have a positive one, in ascending order of that OID, or 0 if there is none.
	 */
	public static Long GetNetworkReservationBillDtlID(EntityContextAction context, Long networkID) throws Throwable {
		Long reservationBillDtlID = 0L;

		EPS_MaterialComponent materialComponent = EPS_MaterialComponent.loader(context.getMidContext())
				.NetworkID(networkID).ReservOrDependReqDtlOID(">", 0L).orderBy("ReservOrDependReqDtlOID")
				.loadFirst();
		if (materialComponent != null) {
			reservationBillDtlID = materialComponent.getReservOrDependReqDtlOID();
		}

		return reservationBillDtlID;
	}

	/**
	 * Uses the same filter as the detail lookup but orders by the reservation bill SOID, returning
	 * the first component's bill SOID or 0.
	 */
	public static Long GetNetworkReservationBillID(EntityContextAction context, Long networkID) throws Throwable {
		Long reservationBillID = 0L;

		EPS_MaterialComponent materialComponent = EPS_MaterialComponent.loader(context.getMidContext())
				.NetworkID(networkID).ReservOrDependReqDtlOID(">", 0L).orderBy("ReservOrDependReqSOID")
				.loadFirst();
		if (materialComponent != null) {
			reservationBillID = materialComponent.getReservOrDependReqSOID();
		}

		return reservationBillID;
	}

	/**
	 * 带出按价评估的科目
	 **/
	@SuppressWarnings("unused")
	private static Long determineGLAccountID(EntityContextAction context, Long aacId, Long materialID, Long plantID, Long materialGroupID)
			throws Throwable {
		// Derives the account through account determination for transaction BSX. It uses the
		// assignment category's special identity and general modify code together with material,
		// material group and plant, while the fourth argument 0 and the last argument 1 are passed
		// as fixed values.
		Long chartofAcctID = 0L;
		String businessTransCode = "BSX";
		EGS_AccountAssignCategory entityValue = EGS_AccountAssignCategory.load(context.getMidContext(), aacId);
		AccountDeterminate accountDeter = new AccountDeterminate(context.getMidContext());
		
	    return accountDeter.getAccountID_MaterialPlantTrans(materialID ,  materialGroupID, plantID , 0l,  entityValue.getSpecialIdentity() ,  businessTransCode,  entityValue.getGeneralModifyCode(),  1);

	}
	
	/**
	 * 根据评估范围带出评估价
	 **/
	private static BigDecimal getValuationAreaPrice(EntityContextAction context, Long materialID, Long plantID)
			throws Throwable {
		// Reads the material's valuation record, using the plant ID as valuation area and 0 as
		// global valuation type. Price type S yields the standard price and V the moving price; a
		// missing record or any other type yields zero.
		BigDecimal price = BigDecimal.ZERO;
		EGS_MaterialValuationArea egs_MaterialValuationArea = EGS_MaterialValuationArea.loader(context.getMidContext())
				.ValuationAreaID(plantID).SOID(materialID).GlobalValuationTypeID(0L).load();
		if (egs_MaterialValuationArea != null) {
			if (egs_MaterialValuationArea.getPriceType().equalsIgnoreCase("S")) {
				price = egs_MaterialValuationArea.getStandardPrice();
			} else if (egs_MaterialValuationArea.getPriceType().equalsIgnoreCase("V")) {
				price = egs_MaterialValuationArea.getMovingPrice();
			}
		}

		return price;
	}


}
