/*
 * Turns a project purchase requirement document into material reservations and a purchase
 * requisition, and keeps them in step with later edits and deletions of its detail rows. Every
 * public method takes its detail rows from either the submit table or the task table, chosen by
 * the header's IsUserSubmit flag. Generation writes the keys of the reservation and requisition
 * lines it creates back into each row, so later runs find and rework those same lines. Deletion of
 * the requirement relies on these stored keys. The price check and the quantity feedback to task
 * list items also read the same rows, and the feedback step uses their row states as well.
 */
package com.vellelia.erp.ps.function;

import com.vellelia.erp.basis.integration.material.MaterialBean;
import com.vellelia.erp.billentity.AccountAssignmentCategory;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_PurchasingOrganization;
import com.vellelia.erp.billentity.CO_CostElement;
import com.vellelia.erp.billentity.EMM_PR_AccountAssignDtl;
import com.vellelia.erp.billentity.EMM_PR_ServicesDtl;
import com.vellelia.erp.billentity.EMM_PR_ServicesDtl_AssignDtl;
import com.vellelia.erp.billentity.EMM_PurchaseRequisitionDtl;
import com.vellelia.erp.billentity.EMM_ReservationDtl;
import com.vellelia.erp.billentity.EPP_ItemCategory;
import com.vellelia.erp.billentity.EPS_Project;
import com.vellelia.erp.billentity.EPS_PurRequirementSubmitDtl;
import com.vellelia.erp.billentity.EPS_PurRequirementTaskDtl;
import com.vellelia.erp.billentity.EPS_TaskListItemDtl;
import com.vellelia.erp.billentity.MM_ItemCategory;
import com.vellelia.erp.billentity.MM_PurchaseRequisition;
import com.vellelia.erp.billentity.MM_Reservation;
import com.vellelia.erp.billentity.MM_Service;
import com.vellelia.erp.billentity.PS_PurchaseRequirement;
import com.vellelia.erp.billentity.PS_Task;
import com.vellelia.erp.billentity.V_CompanyCode;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.ITableEntity;
import com.vellelia.erp.ps.procurement.ProjectTransferUtil;
import com.vellelia.erp.ps.status.PS_OperateFormula;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Extends the entity context action, so evalFormula, newBillEntity, save and delete all act on the
 * context this object was built with.
 */
public class PS_PurchaseRequirementFormula extends EntityContextAction {

	public PS_PurchaseRequirementFormula(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Builds or updates one reservation per WBS element and one requisition for the whole
	 * document. Rows of purchase type 1 become reservation lines, and those with procurement type
	 * C, D or E also get a requisition line. Rows of type 2 become service requisition lines, and
	 * rows of any other type are skipped. Rows in the deleted state remove their lines instead.
	 */
	public void requirementGenReservationOrRequisition() throws Throwable {
		RichDocument document = this.getRichDocument();

		// Deleted rows must stay visible so the parsed detail lists include them and the loop
		// below can reverse their reservation and requisition lines.
		document.getDataTable("EPS_PurRequirementTaskDtl").setShowDeleted(true);
		document.getDataTable("EPS_PurRequirementSubmitDtl").setShowDeleted(true);
		
		PS_PurchaseRequirement parseDocument = PS_PurchaseRequirement
				.parseDocument(document);
		Long projectID = parseDocument.getProjectID();

		EPS_Project project = EPS_Project.loader(this._context).OID(projectID)
				.load();

		// Each flag is set only when a bill of that kind gets a change, so a bill nobody touched
		// is not saved.
		boolean isGenerateReservation = false;
		boolean isGenerateRequisition = false;

		// All rows of one WBS element share the reservation stored under that element. If two rows
		// on one element point at different reservations, the later row's bill replaces the
		// earlier one in the map.
		Map<Long, MM_Reservation> reservationMap = new HashMap<Long, MM_Reservation>();		
		List<ITableEntity> requirementDtls = new ArrayList<ITableEntity>();
		// Names the data table whose row states are read in the loop; it follows the same
		// IsUserSubmit choice as the row list.
		String dtlKey = "";

		// 拿到所有物料采购需求及其对应搜集单
		if (parseDocument.getIsUserSubmit() > 0) {
			// Each reservation already referenced by a row (ReservationSOID above zero) is loaded
			// up front, so edits and deletes act on the stored bill rather than a new one.
			List<EPS_PurRequirementSubmitDtl> submitDtls = parseDocument
					.eps_purRequirementSubmitDtls();

			for (EPS_PurRequirementSubmitDtl submitDtl : submitDtls) {
				Long reservationSOID = submitDtl.getReservationSOID();
				if (reservationSOID > 0) {
					MM_Reservation reservation = MM_Reservation
							.load(this.getMidContext(), reservationSOID);
					reservationMap.put(submitDtl.getWBSElementID(), reservation);
				}
			}

			dtlKey = "EPS_PurRequirementSubmitDtl";
			requirementDtls.addAll(submitDtls);
		} else {
			List<EPS_PurRequirementTaskDtl> taskDtls = parseDocument.eps_purRequirementTaskDtls();

			// Same preload as the submit branch, but for the task detail rows.
			for (EPS_PurRequirementTaskDtl taskDtl : taskDtls) {
				Long reservationSOID = taskDtl.getReservationSOID();
				if (reservationSOID > 0) {
					MM_Reservation reservation = MM_Reservation.load(this
							.getMidContext(), reservationSOID);
					reservationMap.put(taskDtl.getWBSElementID(), reservation);
				}
			}

			dtlKey = "EPS_PurRequirementTaskDtl";
			requirementDtls.addAll(taskDtls);
		}

		// 先获取采购请购单
		Long requisitionOID = parseDocument.getPurchaseReqSOID();
		// A PurchaseReqSOID of zero or less means no requisition exists yet. A new one is created
		// with its header filled by ProjectTransferUtil, and it is saved only if some row adds a
		// line.
		MM_PurchaseRequisition requisition = null;

		if (requisitionOID.compareTo(Long.valueOf(0L)) <= 0) {
			requisition = newBillEntity(MM_PurchaseRequisition.class);

			ProjectTransferUtil.setPurchaseRequisitionHead(this, requisition);
		} else {
			requisition = MM_PurchaseRequisition.load(this.getMidContext(),
					requisitionOID);
		}

		// 获取项目类别L标准项目计划的行项目
		EPP_ItemCategory itemCategory = EPP_ItemCategory.loader(this._context)
				.Code("L").load();

		// 获取账目分配类别 Q在项目上/网络上 的分配
		AccountAssignmentCategory accountAssignmentCate = AccountAssignmentCategory
				.loader(this._context).Code("Q").loadNotNull();

		// Each row is handled by its own state: deleted rows undo their lines, and every other row
		// is built or rebuilt from its current values.
		for (ITableEntity requirementDtl : requirementDtls) {
			Long WBSElementID = TypeConvertor.toLong(requirementDtl
					.valueByColumnName("WBSElementID"));

			// The row's OID is turned into a bookmark and then into a row index of dtlKey's data
			// table, which is where the row state is read.
			String wbsBookmarkKey = (dtlKey
					.equalsIgnoreCase("EPS_PurRequirementTaskDtl")) ? "Task_WBSElementID"
					: "Submit_WBSElementID";

			int documentRowIndex = document.getDataTable(dtlKey)
					.getRowIndexByBookmark(
							document.getBookMarkByOID(wbsBookmarkKey,
									TypeConvertor.toLong(requirementDtl
											.valueByColumnName("OID"))));

			int documentRowState = document.getDataTable(dtlKey).getState(
					documentRowIndex);

			// 行已删除：撤销对应的预留明细和请购明细
			if (documentRowState == 3) {
				// The reservation line is found by the row's ReservationDtlOID inside the
				// reservation mapped to the row's WBS element. If no reservation is mapped, there
				// is nothing to remove.
				MM_Reservation currentReservation = reservationMap
						.get(WBSElementID);
				if (currentReservation != null) {
					isGenerateReservation = true;
					EMM_ReservationDtl reservationDtl = currentReservation
							.emm_reservationDtl(TypeConvertor.toLong(requirementDtl
									.valueByColumnName("ReservationDtlOID")));
					currentReservation.deleteEMM_ReservationDtl(reservationDtl);
					reservationMap.put(WBSElementID, currentReservation);
				}

				// Requisition lines are removed only when a stored requisition exists. Only the
				// first account assignment line whose POID is the row's requisition line is
				// deleted, before the line itself.
				if (requisitionOID.compareTo(Long.valueOf(0L)) > 0) {
					isGenerateRequisition = true;
					List<EMM_PR_AccountAssignDtl> accountAssignDtls = requisition
							.emm_pR_AccountAssignDtls("POID", Long
									.valueOf(TypeConvertor.toLong(requirementDtl
											.valueByColumnName("PurchaseRequisitionDtlOID"))));
					if ((accountAssignDtls != null)
							&& (!accountAssignDtls.isEmpty())) {
						EMM_PR_AccountAssignDtl accountAssignDtl = requisition.emm_pR_AccountAssignDtl(accountAssignDtls
								.get(0).getOID());
						requisition.deleteEMM_PR_AccountAssignDtl(accountAssignDtl);
					}

					EMM_PurchaseRequisitionDtl requisitionDtl = requisition
							.emm_purchaseRequisitionDtl(TypeConvertor.toLong(requirementDtl
									.valueByColumnName("PurchaseRequisitionDtlOID")));
					requisition.deleteEMM_PurchaseRequisitionDtl(requisitionDtl);
				}
			} else {
				String procurementType = TypeConvertor.toString(requirementDtl
						.valueByColumnName("ProcurementType"));
				Long materialID = TypeConvertor.toLong(requirementDtl
						.valueByColumnName("MaterialID"));

				// Material group is read from the material dictionary through a formula and is
				// used only in the requisition parameters.
				Object objectMaterialGroup = this.evalFormula(
						"GetDictValue('Material', " + materialID
								+ ", 'MaterialGroupID')", "");
				Long materialGroupID = TypeConvertor
						.toLong(objectMaterialGroup);

				// The purchasing organization is the one loaded for the project's company code,
				// and the currency is that company code's currency. Both depend only on the
				// project, so every row gets the same values.
				Long purchasingOrganizationID = Long.valueOf(BK_PurchasingOrganization
						.loader(this.getMidContext())
						.CompanyCodeID(project.getCompanyCodeID()).load()
						.getOID());
				Long companyCurrencyID = V_CompanyCode.load(this._context,
						project.getCompanyCodeID()).getCurrencyID();

				int purchaseType = TypeConvertor.toInteger(
						requirementDtl.valueByColumnName("PurchaseType"))
						.intValue();
				// Purchase type 1 is a material row: it always yields a reservation line and,
				// depending on procurement type, a requisition line too.
				if (purchaseType == 1) {
					isGenerateReservation = true;
					MM_Reservation reservation = null;
					// A WBS element with no reservation yet gets a new one, dated today, with this
					// row's EndDate as baseline date and the current client. Later rows on the
					// same element reuse it through the map.
					if (reservationMap.containsKey(WBSElementID)) {
						reservation = reservationMap
								.get(WBSElementID);
					} else {
						reservation = newBillEntity(MM_Reservation.class);
						reservation.setDocumentDate(ERPDateUtil
								.getNowDateLong());
						reservation.setBaseLineDate(TypeConvertor
								.toLong(requirementDtl
										.valueByColumnName("EndDate")));
						reservation.setClientID(getClientID());
					}

					HashMap<String, Object> param = new HashMap<String, Object>();

					// A row counts as already linked only when both its ReservationDtlOID and its
					// sequence are above zero. For example, OID 7 with sequence 0 is treated as
					// new, and the new line's keys are written back below.
					boolean isExistingReservation = (TypeConvertor
							.toLong(requirementDtl
									.valueByColumnName("ReservationDtlOID"))
							.longValue() > 0L)
							&& (TypeConvertor.toInteger(
									requirementDtl
											.valueByColumnName("ReservationDtlSequence"))
									.intValue() > 0);

					// Quantity and unit are passed both as entry and base values without
					// conversion. For example, a RequisitionQuantity of 5 gives Quantity 5 and
					// BaseQuantity 5.
					param.put("BaseLineDate", TypeConvertor
							.toLong(requirementDtl
									.valueByColumnName("EndDate")));
					param.put("WBSElementID", WBSElementID);
					param.put("HeadMoveTypeCode", "221");
					param.put("ItemCategoryID", itemCategory.getOID());
					param.put("Quantity", TypeConvertor
							.toBigDecimal(requirementDtl
									.valueByColumnName("RequisitionQuantity")));
					param.put("UnitID", TypeConvertor.toLong(requirementDtl
							.valueByColumnName("UnitID")));
					param.put("BaseQuantity", TypeConvertor
							.toBigDecimal(requirementDtl
									.valueByColumnName("RequisitionQuantity")));
					param.put("BaseUnitID", TypeConvertor.toLong(requirementDtl
							.valueByColumnName("UnitID")));
					param.put("BaseLineDate", TypeConvertor
							.toLong(requirementDtl
									.valueByColumnName("EndDate")));
					param.put("MaterialID", materialID);
					param.put("PlantID", project.getPlantID());
					param.put("Price", TypeConvertor.toBigDecimal(requirementDtl
							.valueByColumnName("Price")));
					param.put("RequirementDate", TypeConvertor
							.toLong(requirementDtl
									.valueByColumnName("EndDate")));

					param.put("IsAllowGoodsMove4Reservation", Integer.valueOf(1));

					// The helper gets the row's existing line OID and sequence, the parameters,
					// the procurement type and the target reservation, and returns the line it
					// filled.
					EMM_ReservationDtl reservationDtl = ProjectTransferUtil
							.ConvertMaterialComponent2Reservation(
									this,
									TypeConvertor.toLong(requirementDtl
											.valueByColumnName("ReservationDtlOID")),
									TypeConvertor.toInteger(
											requirementDtl
													.valueByColumnName("ReservationDtlSequence"))
											.intValue(), param,
									procurementType, reservation);

					// Keys are written back only for new lines, so the next run finds and updates
					// this same reservation line.
					if (!isExistingReservation) {
						requirementDtl.valueByColumnName("ReservationSOID",
								Long.valueOf(reservationDtl.getSOID()));
						requirementDtl.valueByColumnName("ReservationDtlOID",
								Long.valueOf(reservationDtl.getOID()));
						requirementDtl.valueByColumnName(
								"ReservationDtlSequence", Integer
										.valueOf(reservationDtl.getSequence()));
					}

					// Putting the reservation in the map lets the save loop at the end cover newly
					// created reservations as well as preloaded ones.
					reservationMap.put(WBSElementID, reservation);
					// Procurement types C, D and E also raise a line on the shared requisition,
					// using account assignment code Q and special identity Q.
					if ((TypeConvertor.toString(requirementDtl
							.valueByColumnName("ProcurementType"))
							.equalsIgnoreCase("C"))
							|| (TypeConvertor.toString(requirementDtl
									.valueByColumnName("ProcurementType"))
									.equalsIgnoreCase("D"))
							|| (TypeConvertor.toString(requirementDtl
									.valueByColumnName("ProcurementType"))
									.equalsIgnoreCase("E"))) {

						isGenerateRequisition = true;
						HashMap<String, Object> reqparam = new HashMap<String, Object>();

						reqparam.put("WBSElementID", WBSElementID);
						reqparam.put("ControllingAreaID", project.getControllingAreaID());
						reqparam.put("MaterialID", materialID);
						reqparam.put("PlantID", project.getPlantID());
						reqparam.put("PurchasingGroupID", TypeConvertor.toLong(requirementDtl
								.valueByColumnName("PurchasingGroupID")));
						reqparam.put("PurchasingOrganizationID", purchasingOrganizationID);
						reqparam.put("MaterialGroupID", materialGroupID);

						reqparam.put("ShortText", TypeConvertor.toString(requirementDtl
								.valueByColumnName("Text")));
						reqparam.put("Quantity", TypeConvertor.toBigDecimal(requirementDtl
								.valueByColumnName("RequisitionQuantity")));
						reqparam.put("UnitID", TypeConvertor.toLong(requirementDtl
								.valueByColumnName("UnitID")));
						reqparam.put("BaseQuantity", TypeConvertor.toBigDecimal(requirementDtl
								.valueByColumnName("RequisitionQuantity")));
						reqparam.put("BaseUnitID", TypeConvertor.toLong(requirementDtl
								.valueByColumnName("UnitID")));
						reqparam.put("CurrencyID", companyCurrencyID);
						reqparam.put("DeliveryDate", TypeConvertor.toLong(requirementDtl
								.valueByColumnName("EndDate")));
						reqparam.put("RequestDate", TypeConvertor.toLong(requirementDtl
								.valueByColumnName("EndDate")));

						reqparam.put("Price", TypeConvertor.toBigDecimal(requirementDtl
								.valueByColumnName("Price")));
						// Price quantity is fixed at 1, so Price is taken as the price of one
						// unit.
						reqparam.put("PriceQuantity", Integer.valueOf(1));

						reqparam.put("CompanyCodeID", project.getCompanyCodeID());
						reqparam.put("AccountAssignmentCategoryID", accountAssignmentCate.getOID());
						reqparam.put("SpecialIdentity", "Q");
						reqparam.put("ItemCategoryID", itemCategory.getOID());
						reqparam.put("IsValuatedStock", project.getIsValuatedStock());

						// The returned line's OID is written back every time, so a line created
						// here is linked to the row for the next run and for the delete path.
						EMM_PurchaseRequisitionDtl prDtl = ProjectTransferUtil
								.ConvertMaterialComponent2PurchaseRequisition(
										this, TypeConvertor
												.toLong(requirementDtl
														.valueByColumnName("PurchaseRequisitionDtlOID")),
										reqparam,
										procurementType, requisition);

						requirementDtl.valueByColumnName(
								"PurchaseRequisitionDtlOID", Long
										.valueOf(prDtl.getOID()));
					}
				} else if (purchaseType == 2) {
					isGenerateRequisition = true;
					addServiceRequisitionItem(requirementDtl, requisition,
							project, purchasingOrganizationID, companyCurrencyID);
				}
			}

		}

		// PurchaseReqSOID is set from the requisition's OID, so a later run loads this requisition
		// instead of creating another one.
		if (isGenerateRequisition) {
			parseDocument.setPurchaseReqSOID(Long.valueOf(requisition.getOID()));
			save(requisition);
		}

		// Once any row touched a reservation, every reservation in the map is saved, including
		// ones that were only loaded.
		if (isGenerateReservation) {
			Iterator iterator = reservationMap.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<Long, MM_Reservation> reservation = (Map.Entry<Long, MM_Reservation>) iterator
						.next();
				save(reservation.getValue());
			}
		}
	}

	/**
	 * Builds or refreshes one service requisition line for a row. An existing line keeps its
	 * identity, but its service lines and their assignment lines are deleted and then rebuilt.
	 * Each run therefore leaves one service line with one assignment under the requisition line.
	 */
	private void addServiceRequisitionItem(ITableEntity requirementDtl,
			MM_PurchaseRequisition requisition, EPS_Project project, Long porgID,
			Long currencyID) throws Throwable {
		// The row's PurchaseRequisitionDtlOID decides whether to reuse a line; zero or less
		// creates a new one.
		boolean isExisting = TypeConvertor.toLong(requirementDtl
				.valueByColumnName("PurchaseRequisitionDtlOID")).longValue() > 0L;

		EMM_PurchaseRequisitionDtl requisitionDtl = null;

		if (isExisting) {
			requisitionDtl = requisition.emm_purchaseRequisitionDtl(TypeConvertor
					.toLong(requirementDtl
							.valueByColumnName("PurchaseRequisitionDtlOID")));

			List<EMM_PR_ServicesDtl> servicesDtls = requisition
					.emm_pR_ServicesDtls("POID", requirementDtl
							.valueByColumnName("PurchaseRequisitionDtlOID"));

			// Assignment lines are deleted before the service line that owns them, looked up by
			// each service line's OID as POID.
			if ((servicesDtls != null) && (!servicesDtls.isEmpty())) {
				for (EMM_PR_ServicesDtl servicesDtl : servicesDtls) {
					List<EMM_PR_ServicesDtl_AssignDtl> assignDtls = requisition
							.emm_pR_ServicesDtl_AssignDtls("POID",
									servicesDtl.getOID());
					if ((assignDtls != null) && (!assignDtls.isEmpty())) {
						for (EMM_PR_ServicesDtl_AssignDtl assignDtl : assignDtls) {
							requisition.deleteEMM_PR_ServicesDtl_AssignDtl(assignDtl);
						}
					}

					requisition.deleteEMM_PR_ServicesDtl(servicesDtl);
				}
			}
		} else {
			// A new line takes its sequence from the requisition's current line count.
			requisitionDtl = requisition.newEMM_PurchaseRequisitionDtl();
			requisitionDtl.setSequence(requisition.emm_purchaseRequisitionDtls()
					.size());
		}

		// Service lines use account assignment code P and item category D, with quantity 1. The
		// row's quantity goes to the service line instead, and its TotalMoney becomes the line
		// total.
		requisitionDtl.setAccountAssignmentCategoryID(AccountAssignmentCategory
				.loader(this._context).Code("P").loadNotNull().getOID());
		requisitionDtl.setItemCategoryID(MM_ItemCategory
				.loader(this._context).Code("D").loadNotNull().getOID());
		requisitionDtl.setQuantity(new BigDecimal(1));
		requisitionDtl.setBaseQuantity(new BigDecimal(1));
		requisitionDtl.setPlantID(project.getPlantID());
		requisitionDtl.setShortText(TypeConvertor.toString(requirementDtl
				.valueByColumnName("Text")));
		requisitionDtl.setCompanyCodeID(project.getCompanyCodeID());
		requisitionDtl.setPurchasingGroupID(TypeConvertor
				.toLong(requirementDtl.valueByColumnName("PurchasingGroupID")));
		requisitionDtl.setPurchasingOrganizationID(porgID);
		requisitionDtl.setDeliveryDate(TypeConvertor.toLong(requirementDtl
				.valueByColumnName("EndDate")));
		// Request date is today, while delivery date comes from the row's EndDate.
		requisitionDtl.setRequestDate(ERPDateUtil.getNowDateLong());
		requisitionDtl.setPrice(TypeConvertor.toBigDecimal(requirementDtl
				.valueByColumnName("Price")));
		requisitionDtl.setCurrencyID(currencyID);
		requisitionDtl.setPriceQuantity(BigDecimal.ONE);
		requisitionDtl.setTotalMoney(TypeConvertor.toBigDecimal(requirementDtl
				.valueByColumnName("TotalMoney")));

		// The service line hangs under the requisition line through POID, and the assignment below
		// hangs under the service line the same way.
		EMM_PR_ServicesDtl servicesDtl = requisition.newEMM_PR_ServicesDtl();
		servicesDtl.setPOID(requisitionDtl.getOID());
		servicesDtl.setServiceID(TypeConvertor.toLong(requirementDtl
				.valueByColumnName("ServiceID")));
		servicesDtl.setQuantity(TypeConvertor.toBigDecimal(requirementDtl
				.valueByColumnName("RequisitionQuantity")));
		servicesDtl.setUnitID(TypeConvertor.toLong(requirementDtl
				.valueByColumnName("UnitID")));
		servicesDtl.setDistributionType(0);
		servicesDtl.setGrossPrice(TypeConvertor.toBigDecimal(requirementDtl
				.valueByColumnName("Price")));
		servicesDtl.setServiceSumPrice(TypeConvertor.toBigDecimal(requirementDtl
				.valueByColumnName("TotalMoney")));
		servicesDtl.setCurrencyID(currencyID);

		// The cost element is looked up from the service and the project plant with a fixed key.
		// When the result is zero or less, the assignment gets no G/L account.
		Long costElementOID = new PS_OperateFormula(this._context)
				.getCostElementIDByServerPlant(TypeConvertor.toLong(requirementDtl.valueByColumnName("ServiceID")), project.getPlantID(), "GBB");

		EMM_PR_ServicesDtl_AssignDtl assignDtl = requisition
				.newEMM_PR_ServicesDtl_AssignDtl();
		assignDtl.setPOID(servicesDtl.getOID());
		if(costElementOID > 0) {
			CO_CostElement costElement = CO_CostElement.load(this._context, costElementOID);
			assignDtl.setGLAccountID(costElement.getAccountID());
		}
		assignDtl.setQuantityPercentage(TypeConvertor
				.toBigDecimal(requirementDtl
						.valueByColumnName("RequisitionQuantity")));
		assignDtl.setNetMoney(TypeConvertor.toBigDecimal(requirementDtl
				.valueByColumnName("TotalMoney")));
		assignDtl.setWBSElementID(TypeConvertor.toLong(requirementDtl
				.valueByColumnName("WBSElementID")));

		// Account assignment mean is set to 0 on every pass, for new and reused lines alike.
		requisitionDtl.setAccountAssignmentMean(0);

		// Only a new line's OID is written back, because a reused line already matches the row.
		if (!isExisting)
			requirementDtl.valueByColumnName("PurchaseRequisitionDtlOID",
					Long.valueOf(requisitionDtl.getOID()));
	}

	/**
	 * Returns the current price of a material at the document's plant through MaterialBean. An ID
	 * of zero returns zero before the document is read, and a negative ID skips the lookup and
	 * also returns zero.
	 */
	public BigDecimal getListItemMaterialPrice(Long materialID) throws Throwable {
		if (materialID.compareTo(Long.valueOf(0)) == 0) {
			return BigDecimal.ZERO;
		}

		BigDecimal materialPrice = BigDecimal.ZERO;
		Long plantID = PS_PurchaseRequirement.parseDocument(this.getDocument())
				.getPlantID();

		if ((materialPrice.compareTo(BigDecimal.ZERO) == 0)
				&& (materialID > 0L)) {
			MaterialBean materialBean = new MaterialBean(this._context,
					materialID, plantID, Long.valueOf(0L));
			materialPrice = materialBean.getCurrentPrice();
		}

		return materialPrice;
	}

	/**
	 * Rejects the document when one item ID appears on several rows with different prices. The
	 * first price seen for an ID is the reference. For example, prices 10, 10 and 12 on one
	 * material: the second row passes and the third raises the message with that item's name.
	 */
	public void checkRequirementDtlMaterialPrice() throws Throwable {
		PS_PurchaseRequirement parseDocument = PS_PurchaseRequirement
				.parseDocument(this.getDocument());
		Map<Long, BigDecimal> materialPriceMap = new HashMap<Long, BigDecimal>();

		List<ITableEntity> requirementDtls = new ArrayList<ITableEntity>();

		if (parseDocument.getIsUserSubmit() > 0) {
			requirementDtls
					.addAll(parseDocument.eps_purRequirementSubmitDtls());
		} else {
			requirementDtls.addAll(parseDocument.eps_purRequirementTaskDtls());
		}

		for (ITableEntity requirementDtl : requirementDtls) {
			Long itemID = Long.valueOf(0);
			BK_Material material = null;
			MM_Service service = null;

			// Purchase type 1 reads the material; any other type reads the row's ServiceID as a
			// service.
			if (TypeConvertor.toInteger(
					requirementDtl.valueByColumnName("PurchaseType"))
					.intValue() == 1) {
				itemID = TypeConvertor.toLong(requirementDtl
						.valueByColumnName("MaterialID"));
				material = BK_Material.loader(_context).load(itemID);
			} else {
				itemID = TypeConvertor.toLong(requirementDtl
						.valueByColumnName("ServiceID"));
				service = MM_Service.load(_context, itemID);
			}

			BigDecimal price = TypeConvertor.toBigDecimal(requirementDtl
					.valueByColumnName("Price"));
			// A repeated ID with an equal price is skipped, so the stored reference price stays
			// the first one.
			if (materialPriceMap.containsKey(itemID)) {
				String errorInfoItem = null;
				if (price.compareTo(materialPriceMap.get(itemID)) == 0) {
					continue;
				}

				// The message names the item by material code and name, or by service code name.
				if (material != null) {
					errorInfoItem = material.getCode() + " "
							+ material.getName();
				} else if (service != null) {
					errorInfoItem = service.getCodeName();
				}

				MessageFacade.throwException(
						"PS_PURCHASEREQUIREMENTFORMULA000",
						new Object[] { errorInfoItem });
			}
			materialPriceMap.put(itemID, price);
		}
	}

	/**
	 * Runs when the requirement is deleted. It deletes the whole linked requisition and every
	 * reservation referenced by a row with ReservationSOID above zero, not just the lines this
	 * document created.
	 */
	public void deleteReservationOrRequisitionByDeleteRequirement()
			throws Throwable {
		RichDocument document = this.getRichDocument();
		PS_PurchaseRequirement parseDocument = PS_PurchaseRequirement
				.parseDocument(document);
		// 采购请购单信息
		Long requisitionOID = parseDocument.getPurchaseReqSOID();
		// 预留信息
		Map<Long, MM_Reservation> reservationMap = new HashMap<Long, MM_Reservation>();
		if (parseDocument.getIsUserSubmit() > 0) {
			List<EPS_PurRequirementSubmitDtl> submitDtls = parseDocument
					.eps_purRequirementSubmitDtls();

			for (EPS_PurRequirementSubmitDtl submitDtl : submitDtls) {
				Long reservationSOID = submitDtl.getReservationSOID();
				if (reservationSOID > 0) {
					MM_Reservation reservation = MM_Reservation.load(this
							.getMidContext(), reservationSOID);
					reservationMap.put(submitDtl.getWBSElementID(), reservation);
				}
			}
		} else {
			List<EPS_PurRequirementTaskDtl> taskDtls = parseDocument
					.eps_purRequirementTaskDtls();

			for (EPS_PurRequirementTaskDtl taskDtl : taskDtls) {
				Long reservationSOID = taskDtl.getReservationSOID();
				if (reservationSOID > 0) {
					MM_Reservation reservation = MM_Reservation.load(this
							.getMidContext(), reservationSOID);
					reservationMap.put(taskDtl.getWBSElementID(), reservation);
				}
			}
		}

		// A PurchaseReqSOID of zero or less means no requisition was ever saved, so there is
		// nothing to delete.
		if (requisitionOID.compareTo(Long.valueOf(0L)) > 0) {
			delete(MM_PurchaseRequisition.load(this.getMidContext(), requisitionOID));
		}

		Iterator<Entry<Long, MM_Reservation>> iterator = reservationMap
				.entrySet().iterator();
		while (iterator.hasNext()) {
			Entry<Long, MM_Reservation> reservation = iterator
					.next();
			delete(reservation.getValue());
		}
	}

	/**
	 * Carries each row's requisition quantity back to the task list item it came from, then saves
	 * each affected task once.
	 */
	public void feedbackRequisitionQuantity() throws Throwable {
		PS_PurchaseRequirement parseDocument = PS_PurchaseRequirement
				.parseDocument(this.getRichDocument());

		String dtlKey = "";

		if (parseDocument.getIsUserSubmit() > 0) {
			dtlKey = "EPS_PurRequirementSubmitDtl";
		} else {
			dtlKey = "EPS_PurRequirementTaskDtl";
		}

		// Deleted rows must be visible here, or their quantities would never be taken back off the
		// task list items.
		DataTable dataTable = parseDocument.getDataTable(dtlKey);
		dataTable.setShowDeleted(true);
		Map<Long, PS_Task> taskMap = new HashMap<Long, PS_Task>();

		for (int i = 0; i < dataTable.size(); i++) {
			// Only rows with a MapKey are counted, and SrcSOID and SrcOID point at the task and
			// its list item. Deleted rows take their quantity back off; new rows add theirs and
			// changed rows the change.
			// For example, an item at 5 with a row of 3 becomes 8, and deleting that row brings it
			// back to 5.
			if (!dataTable.getString(i, "MapKey").isEmpty()) {
				Long srcOID = dataTable.getLong(i, "SrcOID");
				Long srcSOID = dataTable.getLong(i, "SrcSOID");

				// Each task is loaded once and cached by SrcSOID, so several rows on one task
				// change the same bill before it is saved.
				PS_Task task = taskMap.get(srcSOID);
				if (task == null) {
					task = PS_Task.load(this._context, srcSOID);
					taskMap.put(srcSOID, task);
				}

				EPS_TaskListItemDtl taskListItemDtl = task
						.eps_taskListItemDtl(srcOID);
				if (dataTable.getState(i) == 3) {
					taskListItemDtl.setRequisitionQuantity(taskListItemDtl
							.getRequisitionQuantity().subtract(
									dataTable.getNumeric(i,
											"RequisitionQuantity")));
				} else if (dataTable.getState(i) == 1 || dataTable.getState(i) == 2) {
					BigDecimal requisitionQuantity = dataTable.getNumeric(i,
							"RequisitionQuantity");
					// 修改的行只加上数量的变化
					if (dataTable.getState(i) == 2) {
						// A changed row adds only the difference from its original value. For
						// example, an original 3 edited to 5 adds 2.
						requisitionQuantity = requisitionQuantity.subtract(TypeConvertor.toBigDecimal(dataTable
								.getOriginalObject(i, "RequisitionQuantity")));
					}
					taskListItemDtl.setRequisitionQuantity(taskListItemDtl
							.getRequisitionQuantity().add(requisitionQuantity));
				}
			}
		}

		// Only tasks that some row touched are saved.
		if (!taskMap.isEmpty()) {
			Iterator<Entry<Long, PS_Task>> taskIterator = taskMap
					.entrySet().iterator();

			while (taskIterator.hasNext()) {
				Entry<Long, PS_Task> task = taskIterator
						.next();
				save(task.getValue());
			}
		}

	}
}
