/*
 * Builds JSON parameter objects for cost-order and cost-order budget operations and hands each to
 * a CODataInterfaceSet call, returning the reply as formatted by DataInterfaceSetUtil.dealResult.
 * Most methods first load the CO_CostOrder with UseCode "CS06" and throw if it is absent, so
 * createCostOrder, which sends that UseCode, comes before them. The three budget methods then
 * choose update or create by whether a PS_Budget already exists for that order. No state is shared
 * between methods beyond the context given to the constructor.
 */
package com.vellelia.erp.co.dataInterface;

import com.vellelia.erp.billentity.CO_CostOrder;
import com.vellelia.erp.billentity.ECO_BudgetProfile;
import com.vellelia.erp.billentity.ECO_OrderType;
import com.vellelia.erp.billentity.ECO_Version;
import com.vellelia.erp.billentity.EPS_BudgetAnnualDtlView;
import com.vellelia.erp.billentity.PS_Budget;
import com.vellelia.erp.dataInterface.DataInterfaceSetUtil;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each public method stands alone, builds its own JSON and returns the string that
 * DataInterfaceSetUtil.dealResult makes from the interface reply.
 */
public class CODataInterfaceSetTest extends EntityContextAction {

	/**
	 * Passes the rich-document context to EntityContextAction; the loaders below read through
	 * either this._context or getMidContext().
	 */
	public CODataInterfaceSetTest(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Sends a BudgetType "10" budget for order CS06. If a PS_Budget exists, it sends an update of
	 * that record with one fiscal-2022 line of 10000 through modifyCostOrderBudget. Otherwise it
	 * asks newCostOrderBudget for a new budget with 2022 and 2023 lines, plus a 9999 line of 50000
	 * when the profile uses total-value control.
	 */
	public String createCostOrderBudget() throws Throwable {
		//【重要】根据内部订单编号查询内部订单（请把内部订单编号换成自己的内部订单编号）
		String UseCode = "CS06";
		// A null result stops the method before any JSON is built, so the order must already
		// exist.
		CO_CostOrder biCO = CO_CostOrder.loader(this._context).UseCode(UseCode).load();
		if (biCO == null) {
			throw new Exception("内部订单" + UseCode + "不存在,请先新增！");
		}

		// This lookup decides the whole branch below: an update that names this record in
		// ERPPrimaryOID, or a create without it.
		PS_Budget psB = PS_Budget.loader(this._context).CostOrderID(biCO.getOID()).load();
		// 构造方法参数
		JSONObject paramJsonBasic = new JSONObject();
		// ChangeERPItemCode is false in every budget call here, while newCOOrderAndStatusREL sends
		// true.
		paramJsonBasic.put("ChangeERPItemCode", false);
		if (psB != null) {
			//有预算数据，使用update
			paramJsonBasic.put("InvokeFlag", "update");
			// ERPPrimaryOID names the existing PS_Budget to change and is set only together with
			// InvokeFlag update.
			paramJsonBasic.put("ERPPrimaryOID", psB.getOID());

			paramJsonBasic.put("CostOrderID", biCO.getOID());
			paramJsonBasic.put("BudgetType", "10");
			paramJsonBasic.put("ObjectType", "OR_01");
			paramJsonBasic.put("OrderTypeID", biCO.getOrderTypeID());
			paramJsonBasic.put("ControllingAreaID", biCO.getControllingAreaID());
			paramJsonBasic.put("CurrencyID", biCO.getCurrencyID());
			paramJsonBasic.put("ObjectIDs", biCO.getOID());
			// VersionID is the OID of the ECO_Version whose Code is "0"; the order OID is repeated
			// in both CostOrderID and ObjectIDs.
			paramJsonBasic.put("VersionID", ECO_Version.loader(this.getMidContext()).Code("0").load().getOID());

			JSONArray arrEPS_BudgetAnnualDtl = new JSONArray();
			JSONObject param11_2022 = new JSONObject();//明细
			param11_2022.put("FiscalYear", 2022);//财年

			// Reads the year back from the detail object so the lookup uses exactly the year the
			// line carries; org.json boxes the int as an Integer, so the cast holds.
			Integer FiscalYear = (Integer) param11_2022.get("FiscalYear");
			// Finds this budget's existing annual rows for that year, matching the budget OID as
			// SOID.
			List<EPS_BudgetAnnualDtlView> bABs = EPS_BudgetAnnualDtlView.loader(this.getMidContext()).SOID(psB.getOID())
					.FiscalYear(FiscalYear).loadList();
			// With rows found, the line becomes an update aimed at the first row's OID; otherwise
			// it is created under the existing budget.
			if (bABs != null) {
				param11_2022.put("InvokeFlag", "update");
				EPS_BudgetAnnualDtlView bAB = bABs.get(0);
				param11_2022.put("ERPPrimaryOID", bAB.getOID());
			} else {
				param11_2022.put("InvokeFlag", "create");
			}
			// Apart from BudgetType, only this amount key separates the method from the Supplement
			// and Return variants below.
			param11_2022.put("Budget", 10000);//预算
			// Each detail line repeats the order OID as Dtl_CostOrderID.
			param11_2022.put("Dtl_CostOrderID", biCO.getOID());
			arrEPS_BudgetAnnualDtl.put(param11_2022);

			// The detail array is attached under the key EPS_BudgetAnnualDtlView, the same name as
			// the entity loaded above.
			paramJsonBasic.put("EPS_BudgetAnnualDtlView", arrEPS_BudgetAnnualDtl);

			// 调用方法
			CODataInterfaceSet dis = new CODataInterfaceSet(this.getMidContext(), paramJsonBasic,
					"PS_Budget", "modifyCostOrderBudget");
			// The constructor receives the same JSON, the entity key and an operation name, and
			// the matching method is then called with the JSON and key again; in every call here
			// the name and the method agree.
			JSONObject rs = dis.modifyCostOrderBudget(paramJsonBasic, "PS_Budget");
			// 处理结果
			return DataInterfaceSetUtil.dealResult(rs);

		} else {
			//没有预算数据，使用create
			paramJsonBasic.put("CostOrderID", biCO.getOID());
			// The create branch sets no InvokeFlag or ERPPrimaryOID on the header; the other
			// header fields match the update branch.
			paramJsonBasic.put("BudgetType", "10");
			paramJsonBasic.put("ObjectType", "OR_01");
			paramJsonBasic.put("OrderTypeID", biCO.getOrderTypeID());
			paramJsonBasic.put("ControllingAreaID", biCO.getControllingAreaID());
			paramJsonBasic.put("CurrencyID", biCO.getCurrencyID());
			paramJsonBasic.put("ObjectIDs", biCO.getOID());
			paramJsonBasic.put("VersionID", ECO_Version.loader(this.getMidContext()).Code("0").load().getOID());

			JSONArray arrEPS_BudgetAnnualDtl = new JSONArray();
			// The order type's ProjectBudgetProfileID selects the ECO_BudgetProfile whose
			// IsTotalValue flag is tested next.
			ECO_OrderType orderType = ECO_OrderType.load(this.getMidContext(), biCO.getOrderTypeID());
			// 预算参数文件按总值控制时，增加财年9999的总预算明细
			if (ECO_BudgetProfile.load(this.getMidContext(), orderType.getProjectBudgetProfileID()).getIsTotalValue() == 1) {
				// Worked example: with IsTotalValue 1 the array holds three lines, 9999 at 50000,
				// then 2022 and 2023 at 10000 each; with any other value it holds the two yearly
				// lines only.
				JSONObject param11_9999 = new JSONObject();//明细
				param11_9999.put("FiscalYear", 9999);//财年
				param11_9999.put("Budget", 50000);//预算
				param11_9999.put("Dtl_CostOrderID", biCO.getOID());
				arrEPS_BudgetAnnualDtl.put(param11_9999);
			}
			// The create branch does no row lookup, so its lines carry no InvokeFlag or
			// ERPPrimaryOID.
			JSONObject param11_2022 = new JSONObject();//明细
			param11_2022.put("FiscalYear", 2022);//财年
			param11_2022.put("Budget", 10000);//预算
			param11_2022.put("Dtl_CostOrderID", biCO.getOID());
			arrEPS_BudgetAnnualDtl.put(param11_2022);
			JSONObject param11_2023 = new JSONObject();//明细
			param11_2023.put("FiscalYear", 2023);//财年
			param11_2023.put("Budget", 10000);//预算
			param11_2023.put("Dtl_CostOrderID", biCO.getOID());
			arrEPS_BudgetAnnualDtl.put(param11_2023);

			paramJsonBasic.put("EPS_BudgetAnnualDtlView", arrEPS_BudgetAnnualDtl);

			// 调用方法
			CODataInterfaceSet dis = new CODataInterfaceSet(this.getMidContext(), paramJsonBasic,
					"PS_Budget", "newCostOrderBudget");
			// dealResult turns the JSON reply into the string this method returns.
			JSONObject rs = dis.newCostOrderBudget(paramJsonBasic, "PS_Budget");
			// 处理结果
			return DataInterfaceSetUtil.dealResult(rs);
		}

	}

	/**
	 * Follows the flow of createCostOrderBudget with BudgetType "20" and the amount under
	 * Supplement. Its create branch sends only the 2022 line and never reads the budget profile.
	 */
	public String SupplementaryBudget() throws Throwable {
		//【重要】根据内部订单编号查询内部订单（请把内部订单编号换成自己的内部订单编号）
		String UseCode = "CS06";
		CO_CostOrder biCO = CO_CostOrder.loader(this._context).UseCode(UseCode).load();
		if (biCO == null) {
			throw new Exception("内部订单" + UseCode + "不存在,请先新增！");
		}

		PS_Budget psB = PS_Budget.loader(this._context).CostOrderID(biCO.getOID()).load();
		// 构造方法参数
		JSONObject paramJsonBasic = new JSONObject();
		paramJsonBasic.put("ChangeERPItemCode", false);
		if (psB != null) {
			//有预算数据，使用update
			paramJsonBasic.put("InvokeFlag", "update");
			paramJsonBasic.put("ERPPrimaryOID", psB.getOID());

			paramJsonBasic.put("CostOrderID", biCO.getOID());
			// BudgetType is the only header value that differs from createCostOrderBudget.
			paramJsonBasic.put("BudgetType", "20");
			paramJsonBasic.put("ObjectType", "OR_01");
			paramJsonBasic.put("OrderTypeID", biCO.getOrderTypeID());
			paramJsonBasic.put("ControllingAreaID", biCO.getControllingAreaID());
			paramJsonBasic.put("CurrencyID", biCO.getCurrencyID());
			paramJsonBasic.put("ObjectIDs", biCO.getOID());
			paramJsonBasic.put("VersionID", ECO_Version.loader(this.getMidContext()).Code("0").load().getOID());

			JSONArray arrEPS_BudgetAnnualDtl = new JSONArray();
			JSONObject param11_2022 = new JSONObject();//明细
			param11_2022.put("FiscalYear", 2022);//财年

			Integer FiscalYear = (Integer) param11_2022.get("FiscalYear");
			List<EPS_BudgetAnnualDtlView> bABs = EPS_BudgetAnnualDtlView.loader(this.getMidContext()).SOID(psB.getOID())
					.FiscalYear(FiscalYear).loadList();
			if (bABs != null) {
				param11_2022.put("InvokeFlag", "update");
				EPS_BudgetAnnualDtlView bAB = bABs.get(0);
				param11_2022.put("ERPPrimaryOID", bAB.getOID());
			} else {
				param11_2022.put("InvokeFlag", "create");
			}
			// Supplement replaces Budget as the amount key, 10000 for fiscal 2022 in both
			// branches.
			param11_2022.put("Supplement", 10000);//追加预算
			param11_2022.put("Dtl_CostOrderID", biCO.getOID());
			arrEPS_BudgetAnnualDtl.put(param11_2022);

			paramJsonBasic.put("EPS_BudgetAnnualDtlView", arrEPS_BudgetAnnualDtl);

			// 调用方法
			CODataInterfaceSet dis = new CODataInterfaceSet(this.getMidContext(), paramJsonBasic,
					"PS_Budget", "modifyCostOrderBudget");
			JSONObject rs = dis.modifyCostOrderBudget(paramJsonBasic, "PS_Budget");
			// 处理结果
			return DataInterfaceSetUtil.dealResult(rs);

		} else {
			//没有预算数据，使用create
			paramJsonBasic.put("CostOrderID", biCO.getOID());
			paramJsonBasic.put("BudgetType", "20");
			paramJsonBasic.put("ObjectType", "OR_01");
			paramJsonBasic.put("OrderTypeID", biCO.getOrderTypeID());
			paramJsonBasic.put("ControllingAreaID", biCO.getControllingAreaID());
			paramJsonBasic.put("CurrencyID", biCO.getCurrencyID());
			paramJsonBasic.put("ObjectIDs", biCO.getOID());
			paramJsonBasic.put("VersionID", ECO_Version.loader(this.getMidContext()).Code("0").load().getOID());

			JSONArray arrEPS_BudgetAnnualDtl = new JSONArray();
			JSONObject param11_2022 = new JSONObject();//明细
			param11_2022.put("FiscalYear", 2022);//财年
			// A new budget here gets a single 2022 line, so no 9999 total line is ever added by
			// this method.
			param11_2022.put("Supplement", 10000);//追加预算
			param11_2022.put("Dtl_CostOrderID", biCO.getOID());
			arrEPS_BudgetAnnualDtl.put(param11_2022);

			paramJsonBasic.put("EPS_BudgetAnnualDtlView", arrEPS_BudgetAnnualDtl);

			// 调用方法
			CODataInterfaceSet dis = new CODataInterfaceSet(this.getMidContext(), paramJsonBasic,
					"PS_Budget", "newCostOrderBudget");
			JSONObject rs = dis.newCostOrderBudget(paramJsonBasic, "PS_Budget");
			// 处理结果
			return DataInterfaceSetUtil.dealResult(rs);
		}

	}

	/**
	 * Follows the same flow with BudgetType "30" and 5000 under Return for fiscal 2022; the create
	 * branch again sends only that one line.
	 */
	public String ReturnBudget() throws Throwable {
		//【重要】根据内部订单编号查询内部订单（请把内部订单编号换成自己的内部订单编号）
		String UseCode = "CS06";
		CO_CostOrder biCO = CO_CostOrder.loader(this._context).UseCode(UseCode).load();
		if (biCO == null) {
			throw new Exception("内部订单" + UseCode + "不存在,请先新增！");
		}

		PS_Budget psB = PS_Budget.loader(this._context).CostOrderID(biCO.getOID()).load();
		// 构造方法参数
		JSONObject paramJsonBasic = new JSONObject();
		paramJsonBasic.put("ChangeERPItemCode", false);
		if (psB != null) {
			//有预算数据，使用update
			paramJsonBasic.put("InvokeFlag", "update");
			paramJsonBasic.put("ERPPrimaryOID", psB.getOID());

			paramJsonBasic.put("CostOrderID", biCO.getOID());
			paramJsonBasic.put("BudgetType", "30");
			paramJsonBasic.put("ObjectType", "OR_01");
			paramJsonBasic.put("OrderTypeID", biCO.getOrderTypeID());
			paramJsonBasic.put("ControllingAreaID", biCO.getControllingAreaID());
			paramJsonBasic.put("CurrencyID", biCO.getCurrencyID());
			paramJsonBasic.put("ObjectIDs", biCO.getOID());
			paramJsonBasic.put("VersionID", ECO_Version.loader(this.getMidContext()).Code("0").load().getOID());

			JSONArray arrEPS_BudgetAnnualDtl = new JSONArray();
			JSONObject param11_2022 = new JSONObject();//明细
			param11_2022.put("FiscalYear", 2022);//财年

			Integer FiscalYear = (Integer) param11_2022.get("FiscalYear");
			List<EPS_BudgetAnnualDtlView> bABs = EPS_BudgetAnnualDtlView.loader(this.getMidContext()).SOID(psB.getOID())
					.FiscalYear(FiscalYear).loadList();
			if (bABs != null) {
				param11_2022.put("InvokeFlag", "update");
				EPS_BudgetAnnualDtlView bAB = bABs.get(0);
				param11_2022.put("ERPPrimaryOID", bAB.getOID());
			} else {
				param11_2022.put("InvokeFlag", "create");
			}
			// Return is the amount key here; the update branch has already resolved the 2022 row,
			// so the amount is sent against it.
			param11_2022.put("Return", 5000);//退回预算
			param11_2022.put("Dtl_CostOrderID", biCO.getOID());
			arrEPS_BudgetAnnualDtl.put(param11_2022);

			paramJsonBasic.put("EPS_BudgetAnnualDtlView", arrEPS_BudgetAnnualDtl);

			// 调用方法
			CODataInterfaceSet dis = new CODataInterfaceSet(this.getMidContext(), paramJsonBasic,
					"PS_Budget", "modifyCostOrderBudget");
			JSONObject rs = dis.modifyCostOrderBudget(paramJsonBasic, "PS_Budget");
			// 处理结果
			return DataInterfaceSetUtil.dealResult(rs);

		} else {
			//没有预算数据，使用create
			paramJsonBasic.put("CostOrderID", biCO.getOID());
			paramJsonBasic.put("BudgetType", "30");
			paramJsonBasic.put("ObjectType", "OR_01");
			paramJsonBasic.put("OrderTypeID", biCO.getOrderTypeID());
			paramJsonBasic.put("ControllingAreaID", biCO.getControllingAreaID());
			paramJsonBasic.put("CurrencyID", biCO.getCurrencyID());
			paramJsonBasic.put("ObjectIDs", biCO.getOID());
			paramJsonBasic.put("VersionID", ECO_Version.loader(this.getMidContext()).Code("0").load().getOID());

			JSONArray arrEPS_BudgetAnnualDtl = new JSONArray();
			JSONObject param11_2022 = new JSONObject();//明细
			param11_2022.put("FiscalYear", 2022);//财年
			// The create branch sends the same 5000 Return amount, without a matching row OID.
			param11_2022.put("Return", 5000);//退回预算
			param11_2022.put("Dtl_CostOrderID", biCO.getOID());
			arrEPS_BudgetAnnualDtl.put(param11_2022);

			paramJsonBasic.put("EPS_BudgetAnnualDtlView", arrEPS_BudgetAnnualDtl);

			// 调用方法
			CODataInterfaceSet dis = new CODataInterfaceSet(this.getMidContext(), paramJsonBasic,
					"PS_Budget", "newCostOrderBudget");
			JSONObject rs = dis.newCostOrderBudget(paramJsonBasic, "PS_Budget");
			// 处理结果
			return DataInterfaceSetUtil.dealResult(rs);
		}

	}

	/**
	 * Needs no lookup: it sends fixed header values, including UseCode CS06 that the other order
	 * methods search for, to newCostOrder on CO_CostOrder.
	 */
	public String createCostOrder() throws Throwable {
		// 构造方法参数
		JSONObject paramJson = new JSONObject();

		// Unlike the budget calls, which take IDs from the loaded order, these header values are
		// literal code strings.
		paramJson.put("ControllingAreaID", "01");//【重要】控制范围
		paramJson.put("OrderCategory", "01");//【重要】订单类别
		paramJson.put("OrderTypeID", "0100");//【重要】订单类型
		paramJson.put("UseCode", "CS06");//【重要】订单编号
		paramJson.put("Name", "测试6");//【重要】订单名称
		paramJson.put("CompanyCodeID", "0001");//【重要】公司
		paramJson.put("CurrencyID", "CNY");//【重要】货币

		// 调用方法
		CODataInterfaceSet dis = new CODataInterfaceSet(this.getMidContext(), paramJson,
				"CO_CostOrder", "newCostOrder");
		// This JSON carries no InvokeFlag, unlike the update made in modifyCostOrder.
		JSONObject rs = dis.newCostOrder(paramJson, "CO_CostOrder");
		// 处理结果
		return DataInterfaceSetUtil.dealResult(rs);
	}

	/**
	 * Resolves CS06 to its OID and resends the full header with only Name changed, marked
	 * InvokeFlag update so the call targets that order.
	 */
	public String modifyCostOrder() throws Throwable {
		//【重要】根据内部订单编号查询内部订单（请把内部订单编号换成自己的内部订单编号）
		String UseCode = "CS06";
		CO_CostOrder biCO = CO_CostOrder.loader(this._context).UseCode(UseCode).load();
		if (biCO == null) {
			throw new Exception("内部订单" + UseCode + "不存在,请先新增！");
		}

		// 构造方法参数
		JSONObject paramJsonBasic = new JSONObject();
		//【重要】使用内部订单的OID作为指定的修改项
		paramJsonBasic.put("InvokeFlag", "update");
		paramJsonBasic.put("ERPPrimaryOID", biCO.getOID());

		paramJsonBasic.put("ControllingAreaID", "01");
		paramJsonBasic.put("OrderCategory", "01");
		paramJsonBasic.put("OrderTypeID", "0100");
		// UseCode is sent again with the same value used for the lookup above.
		paramJsonBasic.put("UseCode", "CS06");
		paramJsonBasic.put("Name", "修改测试6");
		paramJsonBasic.put("CompanyCodeID", "0001");
		paramJsonBasic.put("CurrencyID", "CNY");

		// 调用方法
		CODataInterfaceSet dis = new CODataInterfaceSet(this.getMidContext(), paramJsonBasic,
				"CO_CostOrder", "modifyCostOrder");
		JSONObject rs = dis.modifyCostOrder(paramJsonBasic, "CO_CostOrder");
		// 处理结果
		return DataInterfaceSetUtil.dealResult(rs);
	}

	/**
	 * Sends only the order OID, as ERPPrimaryOID, to COStatusREL; no other fields are set.
	 */
	public String CostOrderREL() throws Throwable {
		// 构造方法参数
		//【重要】根据内部订单编号查询内部订单（请把内部订单编号换成自己的内部订单编号）
		String UseCode = "CS06";
		CO_CostOrder biCO = CO_CostOrder.loader(this._context).UseCode(UseCode).load();
		if (biCO == null) {
			throw new Exception("内部订单" + UseCode + "不存在,请先新增！");
		}

		// This JSON holds a single key, so nothing else about the order is sent.
		JSONObject paramJsonCOSR = new JSONObject();

		//【重要】使用内部订单的OID作为指定的修改项
		paramJsonCOSR.put("ERPPrimaryOID", biCO.getOID());

		// 调用方法
		CODataInterfaceSet dis = new CODataInterfaceSet(this.getMidContext(), paramJsonCOSR,
				"CO_CostOrder", "COStatusREL");
		JSONObject rs = dis.COStatusREL(paramJsonCOSR, "CO_CostOrder");
		// 处理结果
		return DataInterfaceSetUtil.dealResult(rs);
	}

	/**
	 * Same shape as CostOrderREL but calls COStatusClose on order CS06.
	 */
	public String CostOrderClose() throws Throwable {
		// 构造方法参数
		//【重要】根据内部订单编号查询内部订单（请把内部订单编号换成自己的内部订单编号）
		String UseCode = "CS06";
		CO_CostOrder biCO = CO_CostOrder.loader(this._context).UseCode(UseCode).load();
		if (biCO == null) {
			throw new Exception("内部订单" + UseCode + "不存在,请先新增！");
		}

		JSONObject paramJsonCOSC = new JSONObject();

		//【重要】使用内部订单的OID作为指定的修改项
		paramJsonCOSC.put("ERPPrimaryOID", biCO.getOID());

		// 调用方法
		CODataInterfaceSet dis = new CODataInterfaceSet(this.getMidContext(), paramJsonCOSC,
				"CO_CostOrder", "COStatusClose");
		// The operation name given to the constructor and the method called both name
		// COStatusClose.
		JSONObject rs = dis.COStatusClose(paramJsonCOSC, "CO_CostOrder");
		// 处理结果
		return DataInterfaceSetUtil.dealResult(rs);
	}

	/**
	 * Unlike the other methods, it targets CO_ProductionOrder and does no lookup; it sends order
	 * type CP01, plant 1001 and material W0001 to newCOOrderAndStatusREL.
	 */
	public String newCOOrderAndStatusREL() throws Throwable {
		//构造方法参数
		JSONObject paramJsonBasic = new JSONObject();
		// This is the only call in the class that sets ChangeERPItemCode to true.
		paramJsonBasic.put("ChangeERPItemCode", true);
		paramJsonBasic.put("ExternalPrimaryValue", "");
		paramJsonBasic.put("ProductOrderTypeID", "CP01");
		paramJsonBasic.put("PlantID", "1001");
		paramJsonBasic.put("MaterialID", "W0001");

		// 调用方法
		CODataInterfaceSet dis = new CODataInterfaceSet(this.getMidContext(), paramJsonBasic,
				"CO_ProductionOrder", "newCOOrderAndStatusREL");
		// The reply goes through the same dealResult formatting as every other method here.
		JSONObject rs = dis.newCOOrderAndStatusREL(paramJsonBasic, "CO_ProductionOrder");
		// 处理结果
		return DataInterfaceSetUtil.dealResult(rs);
	}
}
