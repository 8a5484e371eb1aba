/*
 * Gathers static entry points that each build a fresh enhancement helper from the given context
 * and at once run one exec method of it on the rows, tables or documents passed in. The class
 * holds no fields, so one call shares nothing with the next except what the caller's context and
 * objects carry. Arguments reach each helper in the order the entry receives them, so the position
 * of a DataTable differs from entry to entry and must match the helper's own signature. Only
 * autoCreateSNNumber and settle4Consignment hand the helper's result back; every entry lets any
 * Throwable from the helper propagate unchanged.
 */
package com.vellelia.erp.basis.enhance;

import com.vellelia.erp.billentity.EMM_AllocateDtl;
import com.vellelia.erp.billentity.EMM_ComponentBill;
import com.vellelia.erp.billentity.EMM_GoodsReceiptDtl;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EMM_ReservationDtl;
import com.vellelia.erp.billentity.EPM_MaintenanceOrder_Routing;
import com.vellelia.erp.billentity.EPP_BacklashAutomaticReceipt;
import com.vellelia.erp.billentity.EPP_FocusConfirm;
import com.vellelia.erp.billentity.EPP_MaterialBOMDtl;
import com.vellelia.erp.billentity.EPP_ProductionOrder_BOM;
import com.vellelia.erp.billentity.EPP_ProductionOrder_Routing;
import com.vellelia.erp.billentity.EPP_Routing_ProcessDtl;
import com.vellelia.erp.billentity.PP_PlanOrder;
import com.vellelia.erp.billentity.PP_ProcessConfirm;
import com.vellelia.erp.billentity.PP_ProductionOrder;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.mm.enhance.Allocate2MSEG;
import com.vellelia.erp.mm.enhance.AutoCreateSNNumber;
import com.vellelia.erp.mm.enhance.GoodsReceipt2MSEG;
import com.vellelia.erp.mm.enhance.Settle4Consignment;
import com.vellelia.erp.pp.enhance.AutoToComfirm;
import com.vellelia.erp.pp.enhance.AutomaticReceiptToBlackflush;
import com.vellelia.erp.pp.enhance.BOM2OrderBillData;
import com.vellelia.erp.pp.enhance.BOM2PPBlackflush;
import com.vellelia.erp.pp.enhance.ComponentBillToReservationBill;
import com.vellelia.erp.pp.enhance.FocusToComfirm;
import com.vellelia.erp.pp.enhance.MRPToPlanOrder;
import com.vellelia.erp.pp.enhance.PP_BacklashAutomaticReceipt_Impl2MSEG;
import com.vellelia.erp.pp.enhance.PlanOrderMerge2ProductionOrder;
import com.vellelia.erp.pp.enhance.ProductionOrderBack2Planorder;
import com.vellelia.erp.pp.enhance.ProductionOrderToReservationBill;
import com.vellelia.erp.pp.enhance.Routing2ProductionRouting;
import com.vellelia.erp.pp.enhance.mainPlanOrderMerge2ProductionOrder;
import com.vellelia.erp.pp.mrp.Base.MRPUnit;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

public class EnhanceFactory {
	/**
	 * Binds a new BOM2OrderBillData to the context and passes the component bill first and the
	 * data table second.
	 */
	public static void BOM2ComponentBillData(RichDocumentContext paramRichDocumentContext, EMM_ComponentBill bill,
			DataTable paramDataTable) throws Throwable {
		new BOM2OrderBillData(paramRichDocumentContext).exec_BOM2ComponentBillData(bill, paramDataTable);
	}

	/**
	 * Uses a separate BOM2OrderBillData instance from the component bill entry; here the data
	 * table goes first and the material BOM detail row second.
	 */
	public static void BOM2RstDevelopBOMDtl(RichDocumentContext paramRichDocumentContext, DataTable paramDataTable,
			EPP_MaterialBOMDtl paramDataTableEPP_MaterialBOMDtl) throws Throwable {
		new BOM2OrderBillData(paramRichDocumentContext).exec_BOM2RstDevelopBOMDtl(paramDataTable,
				paramDataTableEPP_MaterialBOMDtl);
	}

	/**
	 * Third entry on BOM2OrderBillData; the production order BOM row comes before the data table,
	 * the reverse of BOM2RstDevelopBOMDtl.
	 */
	public static void BOM2ProdutionOrderBOM(RichDocumentContext paramRichDocumentContext,
			EPP_ProductionOrder_BOM paramEPP_ProductionOrder_BOM, DataTable paramDataTable) throws Throwable {
		new BOM2OrderBillData(paramRichDocumentContext).exec_BOM2ProdutionOrderBOM(paramEPP_ProductionOrder_BOM,
				paramDataTable);
	}

	/**
	 * Both rows go into the Routing2ProductionRouting constructor instead of an exec argument; the
	 * no-argument exec then runs, and since this entry is void any value it returns is dropped.
	 */
	public static void routing2ProductionRouting(RichDocumentContext paramRichDocumentContext,
			EPP_Routing_ProcessDtl paramEPP_Routing_ProcessDtl,
			EPP_ProductionOrder_Routing paramEPP_ProductionOrder_Routing) throws Throwable {
		new Routing2ProductionRouting(paramRichDocumentContext, paramEPP_Routing_ProcessDtl,
				paramEPP_ProductionOrder_Routing).exec();
	}

	/**
	 * Unlike the other entries, this one takes an EntityContextAction and passes on its
	 * getMidContext() result as the RichDocumentContext for Routing2PmRouting. That class is
	 * package-private, so code outside this package reaches it only through this method.
	 */
	public static void routing2PmRouting(EntityContextAction paramEntityContextAction,
			EPP_Routing_ProcessDtl paramEPP_Routing_ProcessDtl,
			EPM_MaintenanceOrder_Routing paramEPM_MaintenanceOrder_Routing) throws Throwable {
		new Routing2PmRouting(paramEntityContextAction.getMidContext(), paramEPP_Routing_ProcessDtl,
				paramEPM_MaintenanceOrder_Routing).exec();
	}

	/**
	 * Same constructor-then-exec pattern as the routing entry: the material document and the goods
	 * receipt detail row are fixed at construction.
	 */
	public static void goodsReceipt2MSEG(RichDocumentContext paramRichDocumentContext,
			EMM_MaterialDocument paramEMM_MaterialDocument, EMM_GoodsReceiptDtl paramEMM_GoodsReceiptDtl)
			throws Throwable {
		new GoodsReceipt2MSEG(paramRichDocumentContext, paramEMM_MaterialDocument, paramEMM_GoodsReceiptDtl).exec();
	}

	/**
	 * Like goodsReceipt2MSEG, but with an allocation detail row as the second constructor
	 * argument.
	 */
	public static void allocate2MSEG(RichDocumentContext paramRichDocumentContext,
			EMM_MaterialDocument paramEMM_MaterialDocument, EMM_AllocateDtl paramEMM_AllocateDtl) throws Throwable {
		new Allocate2MSEG(paramRichDocumentContext, paramEMM_MaterialDocument, paramEMM_AllocateDtl).exec();
	}

	/**
	 * Returns whatever the helper's exec yields; the Long and the two documents keep the order
	 * received, so swapping the documents at a call site changes which one the helper treats as
	 * first.
	 */
	public static Object autoCreateSNNumber(RichDocumentContext paramRichDocumentContext, Long paramLong,
			RichDocument paramRichDocument1, RichDocument paramRichDocument2) throws Throwable {
		return new AutoCreateSNNumber(paramRichDocumentContext, paramLong, paramRichDocument1, paramRichDocument2).exec();
	}

	/**
	 * Needs nothing but the context; the helper's exec result is returned to the caller.
	 */
	public static Object settle4Consignment(RichDocumentContext paramRichDocumentContext) throws Throwable {
		return new Settle4Consignment(paramRichDocumentContext).exec();
	}

	/**
	 * The data table comes first here, the production order BOM row second.
	 */
	public static void BOM2PPBlackflushBOM(RichDocumentContext paramRichDocumentContext, DataTable paramDataTable,
			EPP_ProductionOrder_BOM paramEPP_ProductionOrder_BOM) throws Throwable {
		new BOM2PPBlackflush(paramRichDocumentContext).exec_BOM2PPBlackflushBOM(paramDataTable,
				paramEPP_ProductionOrder_BOM);
	}

	/**
	 * The entry name differs from the helper method it runs, exec_BOM2MSEGMaterialSpecifications,
	 * which gets the material document before the receipt row.
	 */
	public static void PP_BacklashAutomaticReceipt_Impl2MSEG(RichDocumentContext paramRichDocumentContext,
			EMM_MaterialDocument paramEMM_MaterialDocument, EPP_BacklashAutomaticReceipt paramEPP_BacklashAutomaticReceipt)
			throws Throwable {
		new PP_BacklashAutomaticReceipt_Impl2MSEG(paramRichDocumentContext)
				.exec_BOM2MSEGMaterialSpecifications(paramEMM_MaterialDocument, paramEPP_BacklashAutomaticReceipt);
	}

	/**
	 * The component bill goes before the reservation detail row, in the order the entry receives
	 * them.
	 */
	public static void ComponentBillToReservationBill(RichDocumentContext paramRichDocumentContext,
			EMM_ComponentBill paramEMM_ComponentBill, EMM_ReservationDtl paramEMM_ReservationDtl) throws Throwable {
		new ComponentBillToReservationBill(paramRichDocumentContext).exec_ComponentBillToReservation(
				paramEMM_ComponentBill, paramEMM_ReservationDtl);
	}

	/**
	 * Reservation detail row first, production order BOM row second, in the order received.
	 */
	public static void ProductionOrderToReservationBill(RichDocumentContext paramRichDocumentContext,
			EMM_ReservationDtl paramEMM_ReservationDtl, EPP_ProductionOrder_BOM paramEPP_ProductionOrder_BOM)
			throws Throwable {

		new ProductionOrderToReservationBill(paramRichDocumentContext).exec_ProductionOrderToReservationBill(
				paramEMM_ReservationDtl, paramEPP_ProductionOrder_BOM);
	}

	/**
	 * The production order goes before the data table.
	 */
	public static void AutomaticReceiptToBlackflush(RichDocumentContext paramRichDocumentContext,
			PP_ProductionOrder paramPP_ProductionOrder, DataTable paramDataTable) throws Throwable {
		new AutomaticReceiptToBlackflush(paramRichDocumentContext).exec_AutomaticReceiptToBlackflush(
				paramPP_ProductionOrder, paramDataTable);
	}

	/**
	 * The focus confirmation goes first, the production order routing row second.
	 */
	public static void FocusToComfirm(RichDocumentContext paramRichDocumentContext,
			EPP_FocusConfirm paramEPP_FocusConfirm, EPP_ProductionOrder_Routing paramEPP_ProductionOrder_Routing)
			throws Throwable {
		new FocusToComfirm(paramRichDocumentContext).exec_FocusToComfirm(paramEPP_FocusConfirm, paramEPP_ProductionOrder_Routing);
	}

	/**
	 * Runs the helper's method ecec_AutoToComfirm with the process confirmation first and the
	 * routing row second.
	 */
	public static void AutoToComfirm(RichDocumentContext paramRichDocumentContext,
			PP_ProcessConfirm paramPP_ProcessConfirm, EPP_ProductionOrder_Routing paramEPP_ProductionOrder_Routing)
			throws Throwable {
		new AutoToComfirm(paramRichDocumentContext).ecec_AutoToComfirm(paramPP_ProcessConfirm, paramEPP_ProductionOrder_Routing);
	}

	/**
	 * Passes the MRP unit and the plan order to exec_MRPUnitDataToPlanOrder in that order.
	 */
	public static void MRPToPlanOrder(RichDocumentContext paramRichDocumentContext, MRPUnit paramMRPUnit,
			PP_PlanOrder paramPP_PlanOrder) throws Throwable {
		new MRPToPlanOrder(paramRichDocumentContext).exec_MRPUnitDataToPlanOrder(paramMRPUnit, paramPP_PlanOrder);
	}

	/**
	 * Only entry that hands three rows to one helper call: the plan order, then the component
	 * bill, then the production order BOM row.
	 */
	public static void PlanOrderMerge2ProductionOrder(RichDocumentContext paramRichDocumentContext,
			PP_PlanOrder paramPP_PlanOrder, EMM_ComponentBill paramEMM_ComponentBill,
			EPP_ProductionOrder_BOM paramEPP_ProductionOrder_BOM) throws Throwable {
		new PlanOrderMerge2ProductionOrder(paramRichDocumentContext)
				.exec_PlanOrderMerge2ProductionOrder(paramPP_PlanOrder, paramEMM_ComponentBill, paramEPP_ProductionOrder_BOM);
	}

	/**
	 * Production order first, plan order second.
	 */
	public static void ProductionOrderBack2Planorder(RichDocumentContext paramRichDocumentContext,
			PP_ProductionOrder paramPP_ProductionOrder, PP_PlanOrder paramPP_PlanOrder) throws Throwable {
		new ProductionOrderBack2Planorder(paramRichDocumentContext).exec_ProductionOrderBack2Planorder(
				paramPP_ProductionOrder, paramPP_PlanOrder);
	}

	/**
	 * Differs from PlanOrderMerge2ProductionOrder in taking no component bill; only the plan order
	 * and the BOM row are passed on.
	 */
	public static void mainPlanOrderMerge2ProductionOrder(RichDocumentContext paramRichDocumentContext,
			PP_PlanOrder paramPP_PlanOrder, EPP_ProductionOrder_BOM paramEPP_ProductionOrder_BOM) throws Throwable {
		new mainPlanOrderMerge2ProductionOrder(paramRichDocumentContext).exec_mainPlanOrderMerge2ProductionOrder(
				paramPP_PlanOrder, paramEPP_ProductionOrder_BOM);
	}
}
