/*
 * Builds fixed JSON payloads for internal cost orders, their budgets and a production order, and
 * runs each through the matching CODataInterfaceSet method. Every method except createCostOrder
 * and newCOOrderAndStatusREL first loads the order with use code CS06 and throws if it is missing,
 * so createCostOrder has to have run first. The three budget flows share one shape. They look up
 * the order's PS_Budget and send an update payload, carrying that budget's OID and one 2022 detail
 * row, when a budget exists; otherwise they send a create payload. They differ only in BudgetType
 * ("10", "20", "30") and in the amount key the detail row carries (Budget, Supplement, Return).
 * Every method hands its interface result to DataInterfaceSetUtil.dealResult, and the string that
 * call returns is the method's result.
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
 * CO数据接口测试
 */
public class CODataInterfaceSetTest extends EntityContextAction {
	/**
	 * The _context field and getMidContext() used by the methods below are not declared here; they
	 * come from EntityContextAction, which receives this context.
	 */
	public CODataInterfaceSetTest(RichDocumentContext context) {
		super(context);
	}

	//内部订单预算流程
	public String createCostOrderBudget() throws Throwable{	
		// Fixed use code; it must match the UseCode that createCostOrder writes, or the load below
		// returns null and the method throws.
		String UseCode = "CS06";
		
		CO_CostOrder costOrder = CO_CostOrder.loader(this._context).UseCode(UseCode).load();//查询内部订单
		if(costOrder==null) {
			throw new Exception("内部订单"+UseCode+"不存在,请先新增！");
		}
		
		// Whether a budget already exists for the order picks the branch: an existing budget gets
		// an update payload keyed by its OID, while no budget gets a create payload with neither
		// InvokeFlag nor ERPPrimaryOID at the top level.
		PS_Budget budget = PS_Budget.loader(this._context).CostOrderID(costOrder.getOID()).load();//查询内部订单预算
		JSONObject jsonObj = new JSONObject();
		// All three budget flows send false here; the production-order payload in
		// newCOOrderAndStatusREL sends true.
		jsonObj.put("ChangeERPItemCode", false);
		if(budget!=null) {//内部订单预算更新
			jsonObj.put("InvokeFlag","update");//接口操作标志 update-更新  create-新增
			jsonObj.put("ERPPrimaryOID", budget.getOID());//E&P 内部订单预算OID
			jsonObj.put("CostOrderID", costOrder.getOID());//E&P 内部订单
			jsonObj.put("BudgetType", "10");//预算类型 10-原始预算 
			jsonObj.put("ObjectType", "OR_01");//对象类型 OR-内部订单 WBS-WBS要素
			jsonObj.put("OrderTypeID", costOrder.getOrderTypeID());//内部订单类型
			jsonObj.put("ControllingAreaID", costOrder.getControllingAreaID());// 控制范围
			jsonObj.put("CurrencyID", costOrder.getCurrencyID());//货币
			jsonObj.put("ObjectIDs", costOrder.getOID());//对象
			// The version is looked up by code "0", and its OID, not the code, goes into the
			// payload; ECO_Version is loaded through getMidContext() while the order and budget
			// above use _context.
			jsonObj.put("VersionID", ECO_Version.loader(this.getMidContext()).Code("0").load().getOID());//版本
			
			
			//EPS_BudgetAnnualDtlView
			JSONArray jsonArray = new JSONArray();
			JSONObject jsonObjDtln = new JSONObject();
			jsonObjDtln.put("FiscalYear", 2022);//财年
			// put(String, int) stores the year as an Integer, so this cast succeeds and 2022 is
			// written only once, serving both as the payload value and as the query filter below.
			Integer FiscalYear = (Integer) jsonObjDtln.get("FiscalYear");
			// Loads the annual detail rows whose SOID is this budget's OID for fiscal year 2022.
			List<EPS_BudgetAnnualDtlView> epsBudgetAnnualDtlList = EPS_BudgetAnnualDtlView.loader(getMidContext()).SOID(budget.getOID())
					.FiscalYear(FiscalYear).loadList();
			// A non-null list marks the row as an update of the first returned detail row's OID; a
			// null list marks it as a create.
			if(epsBudgetAnnualDtlList != null) {
				jsonObjDtln.put("InvokeFlag","update");//接口操作标志 update-更新  create-新增
				jsonObjDtln.put("ERPPrimaryOID", epsBudgetAnnualDtlList.get(0).getOID());//E&P 内部订单预算OID
			}else {
				jsonObjDtln.put("InvokeFlag","create");//接口操作标志 update-更新  create-新增
			}
			// An original budget (type "10") puts its amount under the Budget key; the supplement
			// and return flows use different keys for their amounts.
			jsonObjDtln.put("Budget", 10000);//预算
			jsonObjDtln.put("CostOrderID", costOrder.getOID());//E&P 内部订单
			jsonArray.put(jsonObjDtln);
	
			jsonObj.put("EPS_BudgetAnnualDtlView", jsonArray);//预算详细

			// The same payload and bill key go both into the constructor, along with the method
			// name, and into the call itself; the method name passed to the constructor matches
			// the method invoked.
			CODataInterfaceSet codis = new CODataInterfaceSet(this.getMidContext(),jsonObj,"PS_Budget","modifyCostOrderBudget");
			Object object = codis.modifyCostOrderBudget(jsonObj,"PS_Budget");
			return DataInterfaceSetUtil.dealResult(object);
		
		}else {//内部订单预算新增
			
			// Create branch: these header fields repeat the update branch, minus InvokeFlag and
			// ERPPrimaryOID, so the interface creates a new PS_Budget instead of updating one.
			jsonObj.put("CostOrderID", costOrder.getOID());//E&P 内部订单
			jsonObj.put("BudgetType", "10");//预算类型 10-原始预算 
			jsonObj.put("ObjectType", "OR_01");//对象类型 OR-内部订单 WBS-WBS要素
			jsonObj.put("OrderTypeID", costOrder.getOrderTypeID());//内部订单类型
			jsonObj.put("ControllingAreaID", costOrder.getControllingAreaID());// 控制范围
			jsonObj.put("CurrencyID", costOrder.getCurrencyID());//货币
			jsonObj.put("ObjectIDs", costOrder.getOID());//对象
			jsonObj.put("VersionID", ECO_Version.loader(this.getMidContext()).Code("0").load().getOID());//版本
			JSONArray jsonArray = new JSONArray();

			//当预算配置文件配置的是总预算方案，财年写9999
			ECO_OrderType orderType = ECO_OrderType.load(getMidContext(), costOrder.getOrderTypeID());
			ECO_BudgetProfile ecoBudgetProfile = ECO_BudgetProfile.load(getMidContext(), orderType.getProjectBudgetProfileID());
			// With IsTotalValue equal to 1, a row for year 9999 with 50000 comes first, so the
			// array holds three rows (9999, 2022, 2023); with any other value it holds only the
			// 2022 and 2023 rows of 10000 each.
			if(ecoBudgetProfile.getIsTotalValue() == 1) {
				JSONObject jsonObjDto = new JSONObject();
				jsonObjDto.put("FiscalYear", 9999);//财年
				jsonObjDto.put("Budget", 50000);//预算
				jsonObjDto.put("CostOrderID", costOrder.getOID());//E&P 内部订单
				jsonArray.put(jsonObjDto);
			}
			
			
			
			
			//EPS_BudgetAnnualDtlView
			JSONObject jsonObjDl = new JSONObject();
			// These yearly rows carry no InvokeFlag, unlike the update branch's detail row, since
			// the budget they belong to is itself being created.
			jsonObjDl.put("FiscalYear", 2022);//财年
			jsonObjDl.put("Budget", 10000);//预算
			jsonObjDl.put("CostOrderID", costOrder.getOID());//E&P 内部订单
			jsonArray.put(jsonObjDl);
			
			
			JSONObject jsonObjel = new JSONObject();
			jsonObjel.put("FiscalYear", 2023);//财年
			jsonObjel.put("Budget", 10000);//预算
			jsonObjel.put("CostOrderID", costOrder.getOID());//E&P 内部订单
			jsonArray.put(jsonObjel);
			
			
			jsonObj.put("EPS_BudgetAnnualDtlView", jsonArray);//预算详细
			// The create path calls newCostOrderBudget, while the update branch calls
			// modifyCostOrderBudget; both use bill key PS_Budget.
			CODataInterfaceSet codis = new CODataInterfaceSet(this.getMidContext(),jsonObj,"PS_Budget","newCostOrderBudget");
			Object object = codis.newCostOrderBudget(jsonObj,"PS_Budget");
			return DataInterfaceSetUtil.dealResult(object);
		}
	}
	
	// 内部订单补充预算流程
	public String SupplementaryBudget() throws Throwable{
		String UseCode = "CS06";
		
		CO_CostOrder costOrder = CO_CostOrder.loader(this._context).UseCode(UseCode).load();//查询内部订单
		if(costOrder==null) {
			throw new Exception("内部订单"+UseCode+"不存在,请先新增！");
		}
		
		PS_Budget budget = PS_Budget.loader(this._context).CostOrderID(costOrder.getOID()).load();//查询内部订单预算
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("ChangeERPItemCode", false);
		if(budget!=null) {//内部订单预算更新
			
			jsonObj.put("InvokeFlag","update");//接口操作标志 update-更新  create-新增
			jsonObj.put("ERPPrimaryOID", budget.getOID());//E&P 内部订单预算OID
			jsonObj.put("CostOrderID", costOrder.getOID());//E&P 内部订单
			// Supplement flow: same lookup and branch logic as createCostOrderBudget, with budget
			// type "20".
			jsonObj.put("BudgetType", "20");//预算类型 10-原始预算 	20-补充预算 
			jsonObj.put("ObjectType", "OR_01");//对象类型 OR-内部订单 WBS-WBS要素
			jsonObj.put("OrderTypeID", costOrder.getOrderTypeID());//内部订单类型
			jsonObj.put("ControllingAreaID", costOrder.getControllingAreaID());// 控制范围
			jsonObj.put("CurrencyID", costOrder.getCurrencyID());//货币
			jsonObj.put("ObjectIDs", costOrder.getOID());//对象
			jsonObj.put("VersionID", ECO_Version.loader(this.getMidContext()).Code("0").load().getOID());//版本
			
			
			//EPS_BudgetAnnualDtlView
			JSONArray jsonArray = new JSONArray();
			JSONObject jsonObjDtln = new JSONObject();
			jsonObjDtln.put("FiscalYear", 2022);//财年
			// Same round-trip as in createCostOrderBudget: 2022 is both sent and used to find the
			// existing detail row.
			Integer FiscalYear = (Integer) jsonObjDtln.get("FiscalYear");
			List<EPS_BudgetAnnualDtlView> epsBudgetAnnualDtlList = EPS_BudgetAnnualDtlView.loader(getMidContext()).SOID(budget.getOID())
					.FiscalYear(FiscalYear).loadList();
			if(epsBudgetAnnualDtlList != null) {
				jsonObjDtln.put("InvokeFlag","update");//接口操作标志 update-更新  create-新增
				jsonObjDtln.put("ERPPrimaryOID", epsBudgetAnnualDtlList.get(0).getOID());//E&P 内部订单预算OID
			}else {
				jsonObjDtln.put("InvokeFlag","create");//接口操作标志 update-更新  create-新增
			}
			// The supplement amount goes under Supplement instead of Budget, so the row adds 10000
			// as a supplement rather than as an original budget amount.
			jsonObjDtln.put("Supplement", 10000);//补充预算
			jsonObjDtln.put("CostOrderID", costOrder.getOID());//E&P 内部订单
			jsonArray.put(jsonObjDtln);
			

			
			
			jsonObj.put("EPS_BudgetAnnualDtlView", jsonArray);//预算详细
	
			
			CODataInterfaceSet codis = new CODataInterfaceSet(this.getMidContext(),jsonObj,"PS_Budget","modifyCostOrderBudget");
			Object object = codis.modifyCostOrderBudget(jsonObj,"PS_Budget");
			return DataInterfaceSetUtil.dealResult(object);
		
		}else {//内部订单预算新增
			
			jsonObj.put("CostOrderID", costOrder.getOID());//E&P 内部订单
			// Unlike the original-budget create path, this branch does no total-value profile
			// check and sends a single 2022 row.
			jsonObj.put("BudgetType", "20");//预算类型 20-补充预算 
			jsonObj.put("ObjectType", "OR_01");//对象类型 OR-内部订单 WBS-WBS要素
			jsonObj.put("OrderTypeID", costOrder.getOrderTypeID());//内部订单类型
			jsonObj.put("ControllingAreaID", costOrder.getControllingAreaID());// 控制范围
			jsonObj.put("CurrencyID", costOrder.getCurrencyID());//货币
			jsonObj.put("ObjectIDs", costOrder.getOID());//对象
			jsonObj.put("VersionID", ECO_Version.loader(this.getMidContext()).Code("0").load().getOID());//版本
			JSONArray jsonArray = new JSONArray();
			

			
			
			
			
			//EPS_BudgetAnnualDtlView
			JSONObject jsonObjDl = new JSONObject();
			jsonObjDl.put("FiscalYear", 2022);//财年
			// Creating a budget whose first entry is a supplement still sends the amount under
			// Supplement.
			jsonObjDl.put("Supplement", 10000);//补充预算
			jsonObjDl.put("CostOrderID", costOrder.getOID());//E&P 内部订单
			jsonArray.put(jsonObjDl);
			
			
			jsonObj.put("EPS_BudgetAnnualDtlView", jsonArray);//预算详细
			CODataInterfaceSet codis = new CODataInterfaceSet(this.getMidContext(),jsonObj,"PS_Budget","newCostOrderBudget");
			Object object = codis.newCostOrderBudget(jsonObj,"PS_Budget");
			return DataInterfaceSetUtil.dealResult(object);
		}
	}
	
	
	//内部订单预算退回流程
	public String ReturnBudget() throws Throwable{
		String UseCode = "CS06";
		
		CO_CostOrder costOrder = CO_CostOrder.loader(this._context).UseCode(UseCode).load();//查询内部订单
		if(costOrder==null) {
			throw new Exception("内部订单"+UseCode+"不存在,请先新增！");
		}
		
		PS_Budget budget = PS_Budget.loader(this._context).CostOrderID(costOrder.getOID()).load();//查询内部订单预算
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("ChangeERPItemCode", false);
		if(budget!=null) {//内部订单预算更新
			
			jsonObj.put("InvokeFlag","update");//接口操作标志 update-更新  create-新增
			jsonObj.put("ERPPrimaryOID", budget.getOID());//E&P 内部订单预算OID
			jsonObj.put("CostOrderID", costOrder.getOID());//E&P 内部订单
			// Return flow: budget type "30", with the same existing-budget branching as the other
			// two flows.
			jsonObj.put("BudgetType", "30");//预算类型 10-原始预算 	20-补充预算  	30-预算退回
			jsonObj.put("ObjectType", "OR_01");//对象类型 OR-内部订单 WBS-WBS要素
			jsonObj.put("OrderTypeID", costOrder.getOrderTypeID());//内部订单类型
			jsonObj.put("ControllingAreaID", costOrder.getControllingAreaID());// 控制范围
			jsonObj.put("CurrencyID", costOrder.getCurrencyID());//货币
			jsonObj.put("ObjectIDs", costOrder.getOID());//对象
			jsonObj.put("VersionID", ECO_Version.loader(this.getMidContext()).Code("0").load().getOID());//版本
			
			
			//EPS_BudgetAnnualDtlView
			JSONArray jsonArray = new JSONArray();
			JSONObject jsonObjDtln = new JSONObject();
			jsonObjDtln.put("FiscalYear", 2022);//财年
			Integer FiscalYear = (Integer) jsonObjDtln.get("FiscalYear");
			List<EPS_BudgetAnnualDtlView> epsBudgetAnnualDtlList = EPS_BudgetAnnualDtlView.loader(getMidContext()).SOID(budget.getOID())
					.FiscalYear(FiscalYear).loadList();
			if(epsBudgetAnnualDtlList != null) {
				jsonObjDtln.put("InvokeFlag","update");//接口操作标志 update-更新  create-新增
				jsonObjDtln.put("ERPPrimaryOID", epsBudgetAnnualDtlList.get(0).getOID());//E&P 内部订单预算OID
			}else {
				jsonObjDtln.put("InvokeFlag","create");//接口操作标志 update-更新  create-新增
			}
			// The returned amount, 5000, goes under the Return key; it is half the 10000 used by
			// the other flows.
			jsonObjDtln.put("Return", 5000);//退回
			jsonObjDtln.put("CostOrderID", costOrder.getOID());//E&P 内部订单
			jsonArray.put(jsonObjDtln);
			

			
			
			jsonObj.put("EPS_BudgetAnnualDtlView", jsonArray);//预算详细
	
			
			CODataInterfaceSet codis = new CODataInterfaceSet(this.getMidContext(),jsonObj,"PS_Budget","modifyCostOrderBudget");
			Object object = codis.modifyCostOrderBudget(jsonObj,"PS_Budget");
			return DataInterfaceSetUtil.dealResult(object);
		
		}else {//内部订单预算新增
			
			jsonObj.put("CostOrderID", costOrder.getOID());//E&P 内部订单
			// Create branch for a return: type "30" with one 2022 row and no total-value profile
			// check.
			jsonObj.put("BudgetType", "30");//预算类型   30-预算退回
			jsonObj.put("ObjectType", "OR_01");//对象类型 OR-内部订单 WBS-WBS要素
			jsonObj.put("OrderTypeID", costOrder.getOrderTypeID());//内部订单类型
			jsonObj.put("ControllingAreaID", costOrder.getControllingAreaID());// 控制范围
			jsonObj.put("CurrencyID", costOrder.getCurrencyID());//货币
			jsonObj.put("ObjectIDs", costOrder.getOID());//对象
			jsonObj.put("VersionID", ECO_Version.loader(this.getMidContext()).Code("0").load().getOID());//版本
			JSONArray jsonArray = new JSONArray();
			
		
			
			
			//EPS_BudgetAnnualDtlView
			JSONObject jsonObjDl = new JSONObject();
			jsonObjDl.put("FiscalYear", 2022);//财年
			// As in the update branch, the amount goes under Return.
			jsonObjDl.put("Return", 5000);//预算退回
			jsonObjDl.put("CostOrderID", costOrder.getOID());//E&P 内部订单
			jsonArray.put(jsonObjDl);
			
			
			jsonObj.put("EPS_BudgetAnnualDtlView", jsonArray);//预算详细
			CODataInterfaceSet codis = new CODataInterfaceSet(this.getMidContext(),jsonObj,"PS_Budget","newCostOrderBudget");
			Object object = codis.newCostOrderBudget(jsonObj,"PS_Budget");
			return DataInterfaceSetUtil.dealResult(object);
		}
	}
	
	
	//内部订单
	public String createCostOrder() throws Throwable{	
		// Header codes are literal values; the UseCode written here, CS06, is the one every other
		// order-loading method in this class looks up.
		JSONObject jsonObj = new JSONObject();
		
		jsonObj.put("ControllingAreaID", "01");//控制范围
		jsonObj.put("OrderCategory", "01");//订单类别
		jsonObj.put("OrderTypeID", "0100");//订单类型
		// Changing this code means changing the UseCode literal in every other method too, or they
		// throw on a missing order.
		jsonObj.put("UseCode", "CS06");//订单编码
		jsonObj.put("Name", "测试6");//名称
		jsonObj.put("CompanyCodeID", "0001");//公司代码
		jsonObj.put("CurrencyID", "CNY");//货币
		
		CODataInterfaceSet codis = new CODataInterfaceSet(this.getMidContext(),jsonObj,"CO_CostOrder","newCostOrder");
		Object object = codis.newCostOrder(jsonObj,"CO_CostOrder");
		return DataInterfaceSetUtil.dealResult(object);
	}
	

	//内部订单
	public String modifyCostOrder() throws Throwable{	
		String UseCode = "CS06";
		
		CO_CostOrder costOrder = CO_CostOrder.loader(this._context).UseCode(UseCode).load();//查询内部订单
		if(costOrder==null) {
			throw new Exception("内部订单"+UseCode+"不存在,请先新增！");
		}
		
		JSONObject jsonObj = new JSONObject();
		// Update is keyed by the loaded order's OID; the other fields repeat createCostOrder's
		// values except Name, so a successful call renames the order.
		jsonObj.put("InvokeFlag","update");//接口操作标志 update-更新  create-新增
		jsonObj.put("ERPPrimaryOID", costOrder.getOID());//E&P 内部订单
		jsonObj.put("ControllingAreaID", "01");//控制范围
		jsonObj.put("OrderCategory", "01");//订单类别
		jsonObj.put("OrderTypeID", "0100");//订单类型
		jsonObj.put("UseCode", "CS06");//订单编码
		jsonObj.put("Name", "修改测试6");//名称
		jsonObj.put("CompanyCodeID", "0001");//公司代码
		jsonObj.put("CurrencyID", "CNY");//货币
		
		CODataInterfaceSet codis = new CODataInterfaceSet(this.getMidContext(),jsonObj,"CO_CostOrder","modifyCostOrder");
		Object object = codis.modifyCostOrder(jsonObj,"CO_CostOrder");
		return DataInterfaceSetUtil.dealResult(object);
	}
	
	//内部订单发布方法
	public String CostOrderREL() throws Throwable{	
		String UseCode = "CS06";
		
		CO_CostOrder costOrder = CO_CostOrder.loader(this._context).UseCode(UseCode).load();//查询内部订单
		if(costOrder==null) {
			throw new Exception("内部订单"+UseCode+"不存在,请先新增！");
		}
		
		JSONObject jsonObj = new JSONObject();
		// Releasing needs only the order's OID; no InvokeFlag or header fields are sent.
		jsonObj.put("ERPPrimaryOID", costOrder.getOID());//E&P 内部订单
		
		
		CODataInterfaceSet codis = new CODataInterfaceSet(this.getMidContext(),jsonObj,"CO_CostOrder","COStatusREL");
		// The release goes through COStatusREL, with the method name passed to the constructor
		// matching this call.
		Object object = codis.COStatusREL(jsonObj,"CO_CostOrder");
		return DataInterfaceSetUtil.dealResult(object);
	}
	
	//内部订单关闭方法
	public String CostOrderClose() throws Throwable{	
		String UseCode = "CS06";
		
		CO_CostOrder costOrder = CO_CostOrder.loader(this._context).UseCode(UseCode).load();//查询内部订单
		if(costOrder==null) {
			throw new Exception("内部订单"+UseCode+"不存在,请先新增！");
		}
		
		JSONObject jsonObj = new JSONObject();
		// Closing sends the same single-field payload as release; only the interface method
		// differs, COStatusClose instead of COStatusREL.
		jsonObj.put("ERPPrimaryOID", costOrder.getOID());//E&P 内部订单
		
		
		CODataInterfaceSet codis = new CODataInterfaceSet(this.getMidContext(),jsonObj,"CO_CostOrder","COStatusClose");
		Object object = codis.COStatusClose(jsonObj,"CO_CostOrder");
		return DataInterfaceSetUtil.dealResult(object);
	}
	
	/**
	 * 生产订单新增并发布
	 */
	public String newCOOrderAndStatusREL() throws Throwable{	
		JSONObject jsonObj = new JSONObject();
		// Unlike the budget flows, this payload sends true for ChangeERPItemCode, and it does not
		// look up any existing order first.
		jsonObj.put("ChangeERPItemCode", true);
		jsonObj.put("ExternalPrimaryValue", "");
		jsonObj.put("ProductOrderTypeID", "CP01");
		jsonObj.put("PlantID", "1001");
		jsonObj.put("MaterialID", "W0001");
		
		// Bill key CO_ProductionOrder and method newCOOrderAndStatusREL name the combined
		// create-and-release call made on the next line.
		CODataInterfaceSet codis = new CODataInterfaceSet(this.getMidContext(),jsonObj,"CO_ProductionOrder","newCOOrderAndStatusREL");
		Object object = codis.newCOOrderAndStatusREL(jsonObj,"CO_ProductionOrder");
		return DataInterfaceSetUtil.dealResult(object);
	}
	
}
