package com.vellelia.erp.mm.purchase;
import com.vellelia.erp.basis.integration.function.AccountDeterminate;
import com.vellelia.erp.billentity.AccountAssignmentCategory;
import com.vellelia.erp.billentity.EAM_AssetCard_RelateTime;
import com.vellelia.erp.billentity.EGS_AccountAssignCategory;
import com.vellelia.erp.billentity.EMM_ComponentBill;
import com.vellelia.erp.billentity.EMM_ExServicesDefaultValue;
import com.vellelia.erp.billentity.EMM_ItemCategory;
import com.vellelia.erp.billentity.EMM_PO_AccountAssignDtl;
import com.vellelia.erp.billentity.EMM_PurchaseOrderDtl;
import com.vellelia.erp.billentity.EMM_ReservationDtl;
import com.vellelia.erp.billentity.EPP_ItemCategory;
import com.vellelia.erp.billentity.EPP_MRPElementText;
import com.vellelia.erp.billentity.EPS_Project;
import com.vellelia.erp.billentity.EPS_WBSElement;
import com.vellelia.erp.billentity.ESD_SaleOrderDtl;
import com.vellelia.erp.billentity.ESD_SaleOrder_ScheduleLineDtl;
import com.vellelia.erp.billentity.MM_ExternalServicesDefaultValue;
import com.vellelia.erp.billentity.MM_ItemCategory;
import com.vellelia.erp.billentity.MM_PurchaseOrder;
import com.vellelia.erp.billentity.MM_Reservation;
import com.vellelia.erp.billentity.SD_SaleOrder;
import com.vellelia.erp.billentity.V_CostCenter;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.erpdatamap.ERPMapUtil;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PurchaseOrderFormula extends EntityContextAction
{

	/**
	 * 
	 <h3>采购订单视图:外部服务默认值 </h3>
	 * <p>
	 * 保存:外部服务默认值
	 * </p>
	 * 
	 * @param flag
	 * @throws Throwable
	 */
	public void saveExternalServicesDefaultValues(Integer flag) throws Throwable
	{
		// 1.页面参数:外部服务默认值
		MM_ExternalServicesDefaultValue bill = MM_ExternalServicesDefaultValue.parseEntity(this.getMidContext());
		// Flag 1 stores the client-wide defaults under purchasing organization 0. Any other flag
		// keys them by the page's organization, which must then be non-null.
		Long PurchasingOrganizationID = flag.intValue() == 1 ? 0L : bill.getPurchasingOrganizationID().longValue();

		// 2.如果已经存在,则修改;
		MM_ExternalServicesDefaultValue oldBill = MM_ExternalServicesDefaultValue.loader(this.getMidContext()).ClientID(bill.getClientID()).PurchasingOrganizationID(PurchasingOrganizationID).load();
		// Client and organization form the lookup key. On update, neither key field is rewritten.
		if (oldBill == null)
		{
			// 3.否则 新增
			MM_ExternalServicesDefaultValue newBill = this.newBillEntity(MM_ExternalServicesDefaultValue.class);
			newBill.setClientID(bill.getClientID());
			newBill.setPurchasingOrganizationID(PurchasingOrganizationID);
			newBill.setMaterialGroupID(bill.getMaterialGroupID());
			newBill.setUnitID(bill.getUnitID());
			newBill.setIsIgnorePRPriceInPO(bill.getIsIgnorePRPriceInPO());
			newBill.setIsAutoMaticPOForSR(bill.getIsAutoMaticPOForSR());
			newBill.setIsReductionOfPRValue(bill.getIsReductionOfPRValue());
			newBill.setIsConditionUpdateInPR(bill.getIsConditionUpdateInPR());
			newBill.setIsConditionUpdateInQuote(bill.getIsConditionUpdateInQuote());
			newBill.setIsConditionUpdateInPO(bill.getIsConditionUpdateInPO());
			newBill.setIsSetUpdateByQuotation(bill.getIsSetUpdateByQuotation());
			newBill.setIsSetUpdateByPurOrder(bill.getIsSetUpdateByPurOrder());
			this.save(newBill);

		}
		else
		{
			// 4.存在修改
			EMM_ExServicesDefaultValue emmBill = oldBill.emm_exServicesDefaultValue();

			emmBill.setMaterialGroupID(bill.getMaterialGroupID());
			emmBill.setUnitID(bill.getUnitID());
			emmBill.setIsIgnorePRPriceInPO(bill.getIsIgnorePRPriceInPO());
			emmBill.setIsAutoMaticPOForSR(bill.getIsAutoMaticPOForSR());
			emmBill.setIsReductionOfPRValue(bill.getIsReductionOfPRValue());
			emmBill.setIsConditionUpdateInPR(bill.getIsConditionUpdateInPR());
			emmBill.setIsConditionUpdateInQuote(bill.getIsConditionUpdateInQuote());
			emmBill.setIsConditionUpdateInPO(bill.getIsConditionUpdateInPO());
			emmBill.setIsSetUpdateByQuotation(bill.getIsSetUpdateByQuotation());
			emmBill.setIsSetUpdateByPurOrder(bill.getIsSetUpdateByPurOrder());
			this.directSave(oldBill);
		}

	}

	/**
	 * Returns 0 unless both the account assignment category and the plant are positive.
	 */
	public Long getGLAccountID(Long accountAssignmentCategoryID, Long itemCategoryID, Long companyCodeID, Long plantID, Long materialID, Long wbsElementID) throws Throwable
	{
		Long GLAccountID = new Long(0);
		// 判断：
		// 1.Account assignment category
		// 2.Plant
		// 都不为空时，根据账户分配类别的内部代码判断：
		// 3.内部代码 为“K”
		// 4.内部代码 为“P”
		// 5.内部代码 为“N”
		// 6.内部代码 为“1”
		// 7.内部代码 为“F”
		// 8.内部代码 为“E”
		// 9.内部代码 为“M”
		// 10.内部代码 为“C”
		// 11.内部代码 为“Q”
		// 12.内部代码 为“A”
		if (accountAssignmentCategoryID > 0 && plantID > 0)
		{
			String TransactionEvtKey = "";
			String accAssignCategoryCode = "";
			String costingIndicator = "";

			String itemCategoryCode = this.getItemCategoryCode(itemCategoryID);
			accAssignCategoryCode = this.getAccountAssignmentCode(accountAssignmentCategoryID);

			EGS_AccountAssignCategory egs_accAssignCategory = EGS_AccountAssignCategory.loader(this.getMidContext()).load(accountAssignmentCategoryID);
			costingIndicator = egs_accAssignCategory.getSpecialIdentity();

			// K, P, N, 1 and F post with GBB unless the item category is D, which gets no account.
			// E, M, C and Q use BSX. A returns 0. Any other code leaves the key empty.
			if (accAssignCategoryCode.equalsIgnoreCase("K") || accAssignCategoryCode.equalsIgnoreCase("P") || accAssignCategoryCode.equalsIgnoreCase("N") || accAssignCategoryCode.equalsIgnoreCase("1")
					|| accAssignCategoryCode.equalsIgnoreCase("F"))
			{
				if (itemCategoryCode.equalsIgnoreCase("D"))
					return new Long(0);
				else
					TransactionEvtKey = "GBB";
			}
			else if (accAssignCategoryCode.equalsIgnoreCase("E") || accAssignCategoryCode.equalsIgnoreCase("M") || accAssignCategoryCode.equalsIgnoreCase("C") || accAssignCategoryCode.equalsIgnoreCase("Q"))
			{
				TransactionEvtKey = "BSX";
			}
			else if (accAssignCategoryCode.equalsIgnoreCase("A"))
			{
				return new Long(0);
			}

			// Special identity Q with both a WBS element and a company code overrides the key
			// chosen above. It uses BSX when the project code is M or A, and GBB otherwise.
			// getProjectValuationCode returns only M or "_".
			if (companyCodeID > 0 && wbsElementID > 0 && "Q".equalsIgnoreCase(costingIndicator))
			{
				String projectValuationCode = this.getProjectValuationCode(wbsElementID);
				if ("M".equalsIgnoreCase(projectValuationCode) || "A".equalsIgnoreCase(projectValuationCode))
				{
					TransactionEvtKey = "BSX";
				}
				else
				{
					TransactionEvtKey = "GBB";
				}
			}

			// Without a WBS element, the costing indicator passed to account determination is "_",
			// whatever the category's special identity.
			if (wbsElementID <= 0)
			{
				costingIndicator = "_";
			}

			// A failing determination yields 0, the same value callers get when no account
			// applies.
			try
			{
				GLAccountID = new AccountDeterminate(this.getMidContext()).getAccountID_MaterialPlantTrans(companyCodeID, materialID, plantID, 0L, costingIndicator, TransactionEvtKey,
						egs_accAssignCategory.getGeneralModifyCode(), 1);
			}
			catch (Throwable e)
			{
				GLAccountID = 0L;
			}
		}
		return GLAccountID;
	}

	/**
	 * Returns M only when the WBS element's project has valuated stock, and "_" otherwise.
	 */
	private String getProjectValuationCode(Long wbsElementID) throws Throwable
	{
		String code = "_";
		if (wbsElementID > 0)
		{
			// 根据工作分解结构元素的项目编号
			Long projectID = EPS_WBSElement.load(this.getMidContext(), wbsElementID).getProjectID();
			if (projectID > 0)
			{
				// 如果有值，则根据项目编号获取项目的项目主数据
				EPS_Project project = EPS_Project.load(this.getMidContext(), projectID);
				if (project.getIsValuatedStock() == 1)
				{// 物料计价
					code = "M";
				}
			}
		}
		return code;
	}

	/**
	 * Returns an empty code for a non-positive ID or a missing category. An empty code matches
	 * none of the codes tested in getGLAccountID.
	 */
	private String getAccountAssignmentCode(Long accountAssignmentCategoryID) throws Throwable
	{
		String code = "";
		if (accountAssignmentCategoryID <= 0)
		{
			return code;
		}
		// 根据采购凭证凭证行上的账户分配类别
		// 获取相应的账户分配类别主数据取得对应的内部代码
		AccountAssignmentCategory accountAssignmentCategory = AccountAssignmentCategory.load(this.getMidContext(), accountAssignmentCategoryID);
		if (accountAssignmentCategory != null)
		{
			code = accountAssignmentCategory.getInternalCode();
		}
		return code;
	}

	// -----------第三方销售----begin-------------
	public void doThirdPartySalesData() throws Throwable
	{
		/*
		 * 非新单据： 查找原有交货计划行 比对交货日期、数量 关联相同或新建 新单据： 使用原有的 若无，则新建交货日计划行
		 */
		Map<Long, SD_SaleOrder> saleOrderMap = new HashMap<Long, SD_SaleOrder>();
		MM_PurchaseOrder po = MM_PurchaseOrder.parseEntity(this.getMidContext());
		List<EMM_PurchaseOrderDtl> poDtlList = po.emm_purchaseOrderDtls();
		Long deliveryDate = null;
		ESD_SaleOrderDtl soDtl = null;
		SD_SaleOrder so = null;
		BigDecimal confirmQty = null;
		for (EMM_PurchaseOrderDtl poDtl : poDtlList)
		{
			// 非第三方销售
			if (poDtl.getSrcSaleOrderSOID() <= 0)
			{
				continue;
			}

			deliveryDate = poDtl.getDeliveryDate();
			// POID--PurchaseOrderDtlOID
			List<EMM_PO_AccountAssignDtl> accList = po.emm_pO_AccountAssignDtls("POID", poDtl.getOID());
			for (EMM_PO_AccountAssignDtl accDtl : accList)
			{

				// 销售订单明细
				soDtl = ESD_SaleOrderDtl.load(this.getMidContext(), accDtl.getSrcSaleOrderDtlOID());
				// 销售订单
				if (saleOrderMap.containsKey(soDtl.getSOID()))
				{
					so = saleOrderMap.get(soDtl.getSOID());
				}
				else
				{
					so = SD_SaleOrder.load(this.getMidContext(), soDtl.getSOID());
				}
				// Re-fetch the line from the cached order so that edits land on the instance that
				// gets saved, not on the standalone row loaded above.
				soDtl = so.esd_saleOrderDtl(soDtl.getOID());

				confirmQty = accDtl.getQuantity();
				if (!soDtl.getUnitID().equals(poDtl.getUnitID()))
				{
					// When units differ, the confirmed quantity is the base quantity times
					// denominator over numerator. For example, base 10 with denominator 12 and
					// numerator 1 gives 120.
					confirmQty = accDtl.getBaseQuantity().multiply(TypeConvertor.toBigDecimal(soDtl.getBaseUnitDenominator() / soDtl.getBaseUnitNumerator()));

				}
				// isModify stays true when the sales order line was unlinked or already points to
				// this PO. It turns false when the line is relinked from another PO.
				boolean isModify = true;
				if (soDtl.getTPSPurchaseOrderSOID() <= 0)
				{
					soDtl.setTPSPurchaseOrderSOID(po.getSOID());
				}
				else
				{
					if (!soDtl.getTPSPurchaseOrderSOID().equals(po.getSOID()))
					{
						soDtl.setTPSPurchaseOrderSOID(po.getSOID());
						isModify = false;
					}
				}
				saleOrderMap.put(so.getSOID(), so);
				List<ESD_SaleOrder_ScheduleLineDtl> scheduleLineDtlList = so.esd_saleOrder_ScheduleLineDtls("POID", soDtl.getOID());
				if (scheduleLineDtlList.size() > 2)
				{
					// 销售订单-调度行分配
					continue;
				}
				ESD_SaleOrder_ScheduleLineDtl scheduleLineDtl = scheduleLineDtlList.get(0);
				boolean isRefrence = false;
				// With two schedule lines for the same PO, the one flagged as a PO new item is
				// edited in place. If they point to different PO lines, the sales line is skipped.
				// After a relink, a PO-created line is deleted and the other one is kept.
				if (scheduleLineDtlList.size() == 2)
				{
					ESD_SaleOrder_ScheduleLineDtl tmp = scheduleLineDtlList.get(1);
					if (isModify)
					{
						if (scheduleLineDtl.getPurchaseOrderDtlOID().longValue() == tmp.getPurchaseOrderDtlOID().longValue())
						{
							if (tmp.getIsPurchaseOrderNewItem() == 1)
							{
								scheduleLineDtl = tmp;
							}
							isRefrence = true;
						}
						else
						{
							continue;
						}
					}
					else
					{
						if (scheduleLineDtl.getIsPurchaseOrderNewItem() == 1)
						{
							so.deleteESD_SaleOrder_ScheduleLineDtl(scheduleLineDtl);
							scheduleLineDtl = tmp;
						}
						else
						{
							if (tmp.getIsPurchaseOrderNewItem() == 1)
							{
								so.deleteESD_SaleOrder_ScheduleLineDtl(tmp);
							}
						}
					}

				}
				// On a new delivery date, a referenced line is moved to that date. Otherwise the
				// original keeps a zero confirmed quantity, and a new zero-quantity line carries
				// the confirmation, flagged so later runs treat it as PO-created.
				if (!deliveryDate.equals(scheduleLineDtl.getDeliveryDate()))
				{
					// 第三方-新建或修改确认数量
					if (isRefrence)
					{
						scheduleLineDtl.setDeliveryDate(deliveryDate);
						scheduleLineDtl.setConfirmQuantity(confirmQty);
					}
					else
					{
						scheduleLineDtl.setConfirmQuantity(BigDecimal.ZERO);
						ESD_SaleOrder_ScheduleLineDtl newLine = so.newESD_SaleOrder_ScheduleLineDtl();
						newLine.setPOID(soDtl.getOID());
						newLine.setDeliveryDate(deliveryDate);
						newLine.setQuantity(BigDecimal.ZERO);
						newLine.setConfirmQuantity(confirmQty);
						newLine.setUnitID(scheduleLineDtl.getUnitID());
						newLine.setScheduleLineCategoryID(scheduleLineDtl.getScheduleLineCategoryID());
						// 第三方
						newLine.setPurchaseRequisitionSOID(scheduleLineDtl.getPurchaseRequisitionSOID());
						newLine.setPurchaseOrderDtlOID(scheduleLineDtl.getPurchaseOrderDtlOID());
						newLine.setPurchaseRequisitionDtlOID(scheduleLineDtl.getPurchaseRequisitionDtlOID());
						newLine.setIsPurchaseOrderNewItem(1);
					}
				}
				else
				{
					// The date is unchanged, so only a differing confirmed quantity is written.
					if (confirmQty.compareTo(scheduleLineDtl.getConfirmQuantity()) != 0)
					{
						scheduleLineDtl.setConfirmQuantity(confirmQty);
					}
				}
			}
		}
		// Each touched sales order is saved once, after all PO lines have been processed.
		for (SD_SaleOrder map : saleOrderMap.values())
		{
			this.directSave(map);
		}
	}

	public void createReservationBill() throws Throwable
	{
		MM_PurchaseOrder po = MM_PurchaseOrder.parseEntity(this.getMidContext());
		List<EMM_PurchaseOrderDtl> poDtlList = po.emm_purchaseOrderDtls();
		for (EMM_PurchaseOrderDtl poDtl : poDtlList)
		{
			EMM_ItemCategory itemCategory = EMM_ItemCategory.load(this.getMidContext(), poDtl.getItemCategoryID());
			// Only item category L keeps a reservation. For any other category, a linked
			// reservation is deleted and the link is cleared.
			if (!itemCategory.getCode().equalsIgnoreCase("L"))
			{
				if (poDtl.getReservationSOID() > 0)
				{
					deleteReservation(poDtl.getReservationSOID());
					poDtl.setReservationSOID(new Long(0));
				}
				continue;
			}

			MM_Reservation reserv = null;
			EMM_ReservationDtl reservDtl = null;

			Long reservSOID = poDtl.getReservationSOID();
			if (reservSOID > 0)
			{
				// 面层有保留;
				reserv = MM_Reservation.load(this.getMidContext(), reservSOID);
			}
			else
			{
				// 无面层保留，新增：
				reserv = this.newBillEntity(MM_Reservation.class);
				reserv.setDocumentDate(ERPDateUtil.getNowDateLong());
				reserv.setClientID(this.getClientID());
				reserv.setIsManuallyCreated(0);
			}
			List<EMM_ComponentBill> componentBilList = po.emm_componentBills("POID", poDtl.getOID());
			for (EMM_ComponentBill componentBill : componentBilList)
			{
				Long itemCategoryID = componentBill.getItemCategoryID();
				EPP_ItemCategory eppItemCategory = EPP_ItemCategory.load(_context, itemCategoryID);
				// Components that are neither stock-managed nor class-project, and virtual
				// assemblies, get no reservation detail.
				if ((eppItemCategory.getIsStockManage() == 0 && eppItemCategory.getIsClassProject() == 0) || componentBill.getIsVirtualAssembly() == 1)
				{
					continue;
				}

				List<EMM_ReservationDtl> reservationDtl = null;
				reservationDtl = reserv.emm_reservationDtls("SrcPOComponentOID", componentBill.getOID());
				// Each component has at most one reservation detail, matched by SrcPOComponentOID.
				if (reservationDtl == null || reservationDtl.size() == 0)
				{
					// 无保留自行行;
					reservDtl = reserv.newEMM_ReservationDtl();
					reservDtl.setSrcPurchaseOrderSOID(po.getSOID());
					reservDtl.setSrcPurOrderDocNumber(po.getDocumentNumber());
					reservDtl.setSrcPurchaseOrderDtlOID(poDtl.getOID());
					reservDtl.setSrcPOComponentOID(componentBill.getOID());
					reservDtl.setClientID(po.getClientID());
					reservDtl.setReverseStatus("_");
					reservDtl.setIsFixedOrder(1);
					// The demand source comes from the PO line's MRP element when one is set.
					// Otherwise it is the element with code BE, and the PO line itself is the
					// demand order.
					if (poDtl.getSrcMRPElementID() > 0)
					{
						reservDtl.setSrcDemandMRPElementID(poDtl.getSrcMRPElementID());
						reservDtl.setSrcDemandOrderSOID(poDtl.getSrcDemandOrderSOID());
						reservDtl.setSrcDemandOrderOID(poDtl.getSrcDemandOrderOID());
					}
					else
					{
						reservDtl.setSrcDemandMRPElementID(EPP_MRPElementText.loader(this.getMidContext()).Code("BE").load().getOID());
						reservDtl.setSrcDemandOrderSOID(poDtl.getSOID());
						reservDtl.setSrcDemandOrderOID(poDtl.getOID());
					}
					componentBill.setReservationSOID(reservDtl.getSOID());
					componentBill.setReservationDtlOID(reservDtl.getOID());
				}
				else
				{
					reservDtl = reservationDtl.get(0);
				}
				// 记录来源计划订单
				if (poDtl.getSrcDemandOrderSOID() > 0)
				{
					reservDtl.setSrcPlanOrderSOID(poDtl.getSrcDemandOrderSOID());
				}

				setOneRowReservationData(poDtl.getMaterialID(), componentBill, reservDtl);
				ERPMapUtil.mapFieldsNoChanged("MM_ComponentBill2MM_Reservation", "EMM_ComponentBill", reserv.document, reservDtl.getOID(), po.document, componentBill.getOID());
				// This overwrites the final-issue flag that setOneRowReservationData just set, so
				// the PO line's status item alone decides it: 1 gives 1, anything else gives 0.
				reservDtl.setIsFinalIssue(poDtl.getStatusItem() == 1 ? 1 : 0);
			}

			// Only reused reservations can hold details for components that have since been
			// removed from the PO, so only they are pruned.
			if (reservSOID > 0)
			{
				List<EMM_ReservationDtl> reservDtlList = reserv.emm_reservationDtls();

				for (EMM_ReservationDtl dt : reservDtlList)
				{
					if (po.emm_componentBill(dt.getSrcPOComponentOID()) == null)
					{
						reserv.deleteEMM_ReservationDtl(dt);
					}
				}
			}

			// The reservation is saved first so that its SOID is available for the PO line.
			this.save(reserv, "Macro_MidSave()");
			poDtl.setReservationSOID(reserv.getSOID());
		}

		deleteUnlinkedReservations(po);
	}

	/**
	 * Deletes whole reservations whose details point to PO lines no longer on the order. The list
	 * dedupes them so each reservation is deleted once. A new PO is skipped.
	 */
	private void deleteUnlinkedReservations(MM_PurchaseOrder po) throws Throwable
	{
		if (po.document.isNew())
		{
			return;
		}
		List<Long> list = new ArrayList<Long>();
		List<EMM_ReservationDtl> reservDtlList = EMM_ReservationDtl.loader(this.getMidContext()).SrcPurchaseOrderSOID(po.getSOID()).loadList();
		if (reservDtlList != null)
		{
			for (EMM_ReservationDtl rd : reservDtlList)
			{
				if (po.emm_purchaseOrderDtl(rd.getSrcPurchaseOrderDtlOID()) == null)
				{
					if (!list.contains(rd.getSOID()))
					{
						list.add(rd.getSOID());
					}
				}
			}
		}
		for (Long soid : list)
		{
			this.delete(MM_Reservation.load(this.getMidContext(), soid));
		}
	}

	/**
	 * 根据采购订单删除所有对应的保留单
	 * 
	 * @throws Throwable
	 */
	public void deleteReservationData() throws Throwable
	{
		MM_PurchaseOrder po = MM_PurchaseOrder.parseEntity(this.getMidContext());
		List<EMM_PurchaseOrderDtl> PodtlList = po.emm_purchaseOrderDtls();
		for (EMM_PurchaseOrderDtl dtl : PodtlList)
		{
			deleteReservation(dtl.getReservationSOID());
		}
	}

	private void deleteReservation(Long reservSOID) throws Throwable
	{
		// A non-positive ID is a no-op, so callers can pass every line's ReservationSOID
		// unchecked.
		if (reservSOID <= 0)
		{
			return;
		}

		MM_Reservation reserv = MM_Reservation.load(this.getMidContext(), reservSOID);
		this.delete(reserv);

	}

	public void setOneRowReservationData(Long srcMaterialID, EMM_ComponentBill componentBill, EMM_ReservationDtl reservationDtl) throws Throwable
	{
		// 面层：组件
		// 底层：保留
		reservationDtl.setSequence(componentBill.getSequence());
		reservationDtl.setRequirementDate(componentBill.getRequirementDate());
		reservationDtl.setPlantID(componentBill.getPlantID());
		reservationDtl.setMaterialID(componentBill.getMaterialID());
		reservationDtl.setSrcMaterialID(srcMaterialID);
		reservationDtl.setDirection(componentBill.getDirection());
		reservationDtl.setBaseUnitID(componentBill.getUnitID());
		reservationDtl.setUnitID(componentBill.getUnitID());
		reservationDtl.setBaseQuantity(componentBill.getBaseQuantity());
		reservationDtl.setQuantity(componentBill.getQuantity());
		reservationDtl.setAllowQuantity(componentBill.getQuantity());
		// Direction is forced to -1 here, after the component's direction was copied above, so the
		// copied value never survives.
		reservationDtl.setDirection(-1);

		// The detail is marked as final issue once the picked-up base quantity reaches the base
		// quantity, for example 5 of 5. The flag is never cleared here.
		if (componentBill.getPickupBaseQuantity().compareTo(componentBill.getBaseQuantity()) >= 0)
		{
			reservationDtl.setIsFinalIssue(1);
		}

	}

	/**
	 * Returns the source sales order line of the first account assignment row, but only when the
	 * category's special identity is E. Otherwise returns 0.
	 */
	public Long getIdentity_E4PO(Long OID) throws Throwable
	{

		MM_PurchaseOrder po = MM_PurchaseOrder.parseEntity(this.getMidContext());
		EMM_PurchaseOrderDtl poDtl = po.emm_purchaseOrderDtl(OID);
		Long srcSaleOrderDtlOID = 0L;
		Long accountAssignmentCategoryID = poDtl.getAccountAssignmentCategoryID();
		if (accountAssignmentCategoryID <= 0)
		{
			return 0L;
		}

		// 判断是否为销售
		AccountAssignmentCategory AAcrgr = AccountAssignmentCategory.load(this.getMidContext(), accountAssignmentCategoryID);
		if (!AAcrgr.getSpecialIdentity().equalsIgnoreCase("E"))
		{
			return 0L;
		}

		// 来源销售订单行
		List<EMM_PO_AccountAssignDtl> accDtls = po.emm_pO_AccountAssignDtls("POID", OID);
		if (accDtls.size() <= 0)
		{
			return 0L;
		}

		srcSaleOrderDtlOID = accDtls.get(0).getSrcSaleOrderDtlOID();
		return srcSaleOrderDtlOID;

	}

	public Long getBusinessAreaIDFromAsset(Long assetCardID) throws Throwable
	{
		if (assetCardID <= 0)
			return 0L;

		// The list is ordered by StartDate descending, so the first entry that has already started
		// is the current one. Given entries starting yesterday and next month, yesterday's entry
		// wins.
		List<EAM_AssetCard_RelateTime> list = EAM_AssetCard_RelateTime.loader(this.getMidContext()).SOID(assetCardID).orderBy("StartDate").desc().loadList();
		if (list == null)
			return 0L;

		// 按开始日期倒序，取第一条已生效的记录
		for (EAM_AssetCard_RelateTime time : list)
		{
			if (time.getStartDate().compareTo(ERPDateUtil.getNowDateLong()) <= 0)
			{
				return time.getBusinessAreaID();
			}
		}

		// Returns 0 when no entry has started yet.
		return 0L;
	}

	public Long getBusinessAreaIDFromCostCenter(Long costCenterID) throws Throwable
	{
		if (costCenterID <= 0)
			return 0L;
		else
		{
			V_CostCenter costCenter = V_CostCenter.load(this.getMidContext(), costCenterID);
			return costCenter.getBusinessAreaID();
		}
	}

	public boolean hasConfirmationDtl(Long poDtlID) throws Throwable
	{
		if (poDtlID.longValue() == 0)
			return false;

		return false;
	}

	public BigDecimal getFoucsQuantity4InboundDelivery(Long poDtlID) throws Throwable
	{
		MM_PurchaseOrder po = MM_PurchaseOrder.parseEntity(this.getMidContext());
		EMM_PurchaseOrderDtl dtl = po.emm_purchaseOrderDtl(poDtlID);

		return new InboundDeliveryFormula(this.getMidContext()).getPushInboundDeliveryQuantity(po, dtl);
	}

	// 检查控制开启时，项目类别只允许为“_”或“U”，否则报错
	public boolean checkItemCategory(Long checkControlID, Long itemCategoryID) throws Throwable
	{
		// A non-positive item category returns false. With the check control off, any category
		// returns true.
		if (itemCategoryID <= 0)
		{
			return false;
		}

		if (checkControlID > 0)
		{
			MM_ItemCategory itemCategory = MM_ItemCategory.load(this.getMidContext(), itemCategoryID);
			// With the check control on, only "_" and U pass. Other codes throw a message chosen
			// by the code.
			if (itemCategory.getCode().equalsIgnoreCase("_") || itemCategory.getCode().equalsIgnoreCase("U"))
			{
			}
			else
			{
				if (itemCategory.getCode().equalsIgnoreCase("K"))
					MessageFacade.throwException("PURCHASEORDERFORMULA005");
				else if (itemCategory.getCode().equalsIgnoreCase("L"))
					MessageFacade.throwException("PURCHASEORDERFORMULA006");
				else if (itemCategory.getCode().equalsIgnoreCase("S"))
					MessageFacade.throwException("PURCHASEORDERFORMULA009");
				else if (itemCategory.getCode().equalsIgnoreCase("D"))
					MessageFacade.throwException("PURCHASEORDERFORMULA007");
				else
					MessageFacade.throwException("PURCHASEORDERFORMULA008");
			}
		}
		return true;
	}
}
