/*
 * Creates cost vouchers from process, maintenance-order, network and repeat-manufacturing
 * confirmations, and keeps an error log (ECO_ReCalcActualCost) for confirmations whose voucher
 * failed. A process object is bound either to the confirmation in the current rich document or to
 * a supplied bill entity. loadDocument or bindEntity stores that confirmation, then fillFields
 * copies its header data into shared fields and reads the plant parameter that sets
 * wrongActualCostFinish. genCOVoucherInCheckThrow sends generation to the generator for the bill
 * key and, depending on that flag and on existsErrLog, turns an exception into a new or updated
 * error record. reGenCOVoucher queries the error log by range filters, retries each row, deletes
 * rows that now yield a voucher and returns the others in a result bill.
 */
package com.vellelia.erp.co.voucher;

import com.vellelia.erp.billentity.CO_ReCalcActualCost;
import com.vellelia.erp.billentity.CO_ReCalcActualCostResult;
import com.vellelia.erp.billentity.ECO_ReCalcActualCost;
import com.vellelia.erp.billentity.ECO_ReCalcActualCostLogDtl;
import com.vellelia.erp.billentity.EPM_MaintenanceOrderHead;
import com.vellelia.erp.billentity.EPP_ProductConfirm_ParasSet;
import com.vellelia.erp.billentity.EPP_ProductionOrder;
import com.vellelia.erp.billentity.EPS_Activity;
import com.vellelia.erp.billentity.EPS_Network;
import com.vellelia.erp.billentity.EPS_NetworkConfirm_ParasSet;
import com.vellelia.erp.billentity.PM_OrderConfirmation;
import com.vellelia.erp.billentity.PP_ProcessConfirm;
import com.vellelia.erp.billentity.PP_RepeatManufactureConfirm;
import com.vellelia.erp.billentity.PS_NetworkConfirmActualData;
import com.vellelia.erp.billentity.SYS_Operator;
import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 生产确认过账，工程确认过账，订单确认过账，重复制造确认过账,自动产生成本凭证
 *
 */
public class COVoucherProcess {
	/**
	 * Context used for every load, query and save made by instance methods.
	 */
	private RichDocumentContext context;
	/**
	 * Decides which confirmation field gets filled and which generator runs; stays "" until a
	 * constructor or initCOVoucherProcess sets it.
	 */
	private String billKey = "";

	// 成本凭证公共信息
	private Long plantID = 0L;
	/**
	 * These header values are what saveErrRecord writes into a new error-log row; any value a
	 * confirmation type does not supply keeps its default 0 or "".
	 */
	private Long workCenterID = 0L;
	private Long dynOrderID = 0L;
	private String srcOrderDocNo = "";
	/**
	 * Category codes set here match the ones reGenCOVoucher dispatches on: "30" maintenance, "20"
	 * network, "05" repeat manufacturing; process confirmations take the code from the document,
	 * and reGenCOVoucher treats "10" as a process confirmation.
	 */
	private String orderCategory = "";
	private Long confirmID = 0L;
	private String confirmDocNo = "";
	private Long confirmOperatorID = 0L;
	private Long orderTypeID = 0L;
	private Integer confirmType = 0;
	private Long confirmDate = 0L;
	private Long periodTypeID = 0L;

	// 执行标志
	private boolean documentLoaded = false;
	private boolean coActualHasDataErr = false;
	/**
	 * Read from plant parameters in fillFields; when true and no log record exists yet,
	 * genCOVoucherInCheckThrow lets generation errors propagate instead of logging them.
	 */
	private boolean wrongActualCostFinish = false;

	// 单据变量
	private PP_ProcessConfirm processConfirm = null;
	/**
	 * loadDocument or bindEntity sets at most one of these confirmation fields; fillFields tests
	 * them in the order process, maintenance, network, repeat.
	 */
	private PM_OrderConfirmation orderConfirmation = null;
	private PS_NetworkConfirmActualData networkConfirmActualData = null;
	private PP_RepeatManufactureConfirm repeatManufactureConfirm = null;
	/**
	 * Loaded only for network confirmations; fillFields needs its network type for the parameter
	 * lookup.
	 */
	private EPS_Network network = null;

	/**
	 * 初始化函数1:从单据key确认生产凭证的单据对象
	 * 
	 * @param _context
	 * @throws Throwable
	 */
	public COVoucherProcess(RichDocumentContext _context) throws Throwable {
		context = _context;
		// The key comes from the open form, so the instance binds whatever confirmation the
		// context carries; without a document it acts as the recalculation selection screen.
		initCOVoucherProcess(context);
	}

	/**
	 * 初始化函数2:生产凭证所需要的参数
	 * 
	 * @param _context
	 * @param _billKey
	 * @param _billObjAction
	 * @throws Throwable
	 */
	public COVoucherProcess(RichDocumentContext _context, String _billKey, AbstractBillEntity _billObjAction) throws Throwable {
		context = _context;
		billKey = _billKey;
		// bindEntity casts the entity by key, so the entity must be of the type the key names, or
		// the cast throws.
		bindEntity(_billKey, _billObjAction);
	}

	/**
	 * 无效产品成本核算后完工
	 * 
	 * @return
	 */
	public boolean isWrongActualCostFinish() {
		return wrongActualCostFinish;
	}

	/**
	 * 成本核算发生错误
	 * 
	 * @return
	 */
	public boolean isCoActualHasDataErr() {
		return coActualHasDataErr;
	}

	/**
	 * 是否为生产确认或维护订单确认
	 * 
	 * @return
	 */
	public boolean isProductionConfirm() {
		// The comparison ignores case; maintenance confirmations count as production so both read
		// EPP_ProductConfirm_ParasSet in fillFields.
		if ("PP_ProcessConfirm".equalsIgnoreCase(billKey)
				|| "PM_OrderConfirmation".equalsIgnoreCase(billKey))
			return true;
		else
			return false;
	}

	/**
	 * 是否为工程确认
	 * 
	 * @return
	 */
	public boolean isProjectConfirm() {
		if ("PS_NetworkConfirmActualData".equalsIgnoreCase(billKey))
			return true;
		else
			return false;
	}

	/**
	 * 初始化成本凭证错误日志 日志架构
	 * 
	 * @param _context
	 * @throws Throwable
	 */
	public void initCOVoucherProcess(RichDocumentContext _context) throws Throwable {
		// A context without a document is handled as the recalculation selection screen, which
		// binds no confirmation but still lets reGenCOVoucher run.
		if (_context.getRichDocument() == null) {
			billKey = "CO_ReCalcActualCostSelection";
		}
		else {
			billKey = _context.getRichDocument().getMetaForm().getKey();
		}

		// loadDocument must come first because fillFields reads the document fields and
		// documentLoaded that it sets.
		loadDocument();
		fillFields();
	}

	private void loadDocument() throws Throwable {
		documentLoaded = true;
		// Unlike bindEntity this switch is case-sensitive. The two recalculation keys leave
		// documentLoaded true without a document, so fillFields keeps defaults; any other unknown
		// key sets it false and fillFields does nothing. Example: "PP_ProcessConfirm" parses the
		// context document into processConfirm.
		switch (billKey) {
		case "PP_ProcessConfirm":
			processConfirm = PP_ProcessConfirm.parseDocument(context.getRichDocument());
			break;
		case "PM_OrderConfirmation":
			orderConfirmation = PM_OrderConfirmation.parseDocument(context.getRichDocument());
			break;
		case "PS_NetworkConfirmActualData":
			networkConfirmActualData = PS_NetworkConfirmActualData.parseDocument(context.getRichDocument());
			break;
		case "PP_RepeatManufactureConfirm":
			repeatManufactureConfirm = PP_RepeatManufactureConfirm.parseDocument(context.getRichDocument());
			break;
		case "CO_ReCalcActualCostSelection":
			break;
		case "CO_ReCalcActualCostResult":
			break;
		default:
			documentLoaded = false;
			break;
		}		
	}

	private void bindEntity(String _billkey, AbstractBillEntity _billEntity) throws Throwable {
		documentLoaded = true;
		// documentLoaded is set true even for a key that matches no branch; then no document field
		// is set and fillFields only runs the parameter checks that match the key.
		billKey = _billkey;
		if ("PP_ProcessConfirm".equalsIgnoreCase(_billkey)) {
			processConfirm = (PP_ProcessConfirm) _billEntity;
		}
		else if ("PM_OrderConfirmation".equalsIgnoreCase(_billkey)) {
			orderConfirmation = (PM_OrderConfirmation) _billEntity;
		}
		else if ("PS_NetworkConfirmActualData".equalsIgnoreCase(_billkey)) {
			networkConfirmActualData = (PS_NetworkConfirmActualData) _billEntity;
		}
		else if ("PP_RepeatManufactureConfirm".equalsIgnoreCase(_billkey)) {
			repeatManufactureConfirm = (PP_RepeatManufactureConfirm) _billEntity;
		}

		fillFields();
	}

	private void fillFields() throws Throwable {
		if (!documentLoaded) {
			return;
		}

		if (processConfirm != null) {
			plantID = processConfirm.getPlantID();
			orderCategory = processConfirm.getCategory();
			dynOrderID = processConfirm.getProductionOrderSOID();
			orderTypeID = processConfirm.getProductOrderTypeID();
			confirmDate = processConfirm.getConfirmDate();
			periodTypeID = processConfirm.getCompanyCode().getPeriodTypeID();
			confirmType = processConfirm.getConfirmType();
			workCenterID = processConfirm.getWorkCenterID();

			// The production order supplies the source document number, and its order type
			// replaces the one read from the confirmation, so the parameter lookup below uses the
			// order's type.
			EPP_ProductionOrder productOrder = EPP_ProductionOrder.load(context, processConfirm.getProductionOrderSOID());
			orderTypeID = productOrder.getProductOrderTypeID();
			srcOrderDocNo = productOrder.getDocumentNumber();
			confirmID = processConfirm.getOID();
			confirmDocNo = processConfirm.getDocumentNumber();
			confirmOperatorID = processConfirm.getCreator();
		}
		else if (orderConfirmation != null) {
			plantID = orderConfirmation.getPlantID();
			dynOrderID = orderConfirmation.getMaintenanceOrderSOID();

			// The maintenance order supplies both the source document number and the order type
			// for the parameter lookup.
			EPM_MaintenanceOrderHead maintenanceOrder = EPM_MaintenanceOrderHead.load(context, dynOrderID);
			srcOrderDocNo = maintenanceOrder.getDocumentNumber();
			orderTypeID = maintenanceOrder.getOrderTypeID();
			confirmDate = orderConfirmation.getConfirmDate();
			workCenterID = orderConfirmation.getWorkCenterID();
			confirmID = orderConfirmation.getOID();
			confirmDocNo = orderConfirmation.getDocumentNumber();
			confirmOperatorID = orderConfirmation.getCreator();
			orderCategory = "30";
		}
		else if (networkConfirmActualData != null) {
			plantID = networkConfirmActualData.getPlantID();
			// A network confirmation reaches its network through the activity; the network code
			// becomes the source document number, while dynOrderID and orderTypeID keep their
			// defaults.
			EPS_Activity activity = EPS_Activity.loader(context).OID(networkConfirmActualData.getActivityID()).load();
			network = EPS_Network.load(context, activity.getNetworkID());
			srcOrderDocNo = network.getCode();
			confirmDate = networkConfirmActualData.getConfirmDate();
			workCenterID = networkConfirmActualData.getWorkCenterID();
			confirmID = networkConfirmActualData.getOID();
			confirmDocNo = networkConfirmActualData.getDocumentNumber();
			confirmOperatorID = networkConfirmActualData.getCreator();
			orderCategory = "20";
		}
		else if (repeatManufactureConfirm != null) {
			// Repeat manufacturing uses the posting date as the confirm date and has no source
			// order, so dynOrderID and srcOrderDocNo keep their defaults.
			plantID = repeatManufactureConfirm.getPlantID();
			confirmDate = repeatManufactureConfirm.getPostingDate();
			workCenterID = repeatManufactureConfirm.getWorkCenterID();
			confirmID = repeatManufactureConfirm.getOID();
			confirmDocNo = repeatManufactureConfirm.getDocumentNumber();
			confirmOperatorID = repeatManufactureConfirm.getCreator();
			orderCategory = "05";
		}

		// Looks up parameters by plant and order type; if no row exists the flag keeps its
		// previous value, false on a new instance. A stored value of 1 gives true, anything else
		// false.
		if (this.isProductionConfirm()) {
			EPP_ProductConfirm_ParasSet productConfirmParas = EPP_ProductConfirm_ParasSet.loader(context).PlantID(plantID).DynOrderTypeID(orderTypeID).load();
			if (productConfirmParas != null) {
				wrongActualCostFinish = productConfirmParas.getIsWrongActualCostFinish() == 1 ? true : false;
			}
		}

		if (this.isProjectConfirm()) {
			// network is only set when a network confirmation was bound, so this lookup relies on
			// the key and the bound entity agreeing.
			EPS_NetworkConfirm_ParasSet networkConfirmParas = EPS_NetworkConfirm_ParasSet.loader(context).PlantID(plantID).NetworkTypeID(network.getNetworkTypeID()).load();
			if (networkConfirmParas != null) {
				wrongActualCostFinish = networkConfirmParas.getIsTerminationErrorAC() == 1 ? true : false;
			}
		}
	}

	/**
	 * Returns 0 for a key with no generator. The network branch reads the first button argument as
	 * its delete flag, so callers must pass at least one argument for that key.
	 */
	private Long genVoucherForKey(EntityContextAction eAction, String _billKey, Object[] _btnArgs) throws Throwable {
		Long coVoucherID = 0L;
		if ("PP_ProcessConfirm".equalsIgnoreCase(_billKey)) {
			coVoucherID = PP_ProcessConfirm2COVoucher.genCOVoucher(eAction, processConfirm);
		}
		else if ("PM_OrderConfirmation".equalsIgnoreCase(_billKey)) {
			coVoucherID = PM_OrderConfirmation2COVoucher.genCOVoucher(eAction, orderConfirmation);
		}
		else if ("PS_NetworkConfirmActualData".equalsIgnoreCase(_billKey)) {
			boolean isDelete = TypeConvertor.toBoolean(_btnArgs[0]);
			coVoucherID = PS_NetworkConfirm2COVoucher.genCOVoucher(eAction, networkConfirmActualData, isDelete);
		}
		else if ("PP_RepeatManufactureConfirm".equalsIgnoreCase(_billKey)) {
			coVoucherID = PP_RepeatManufactureConfirm2COVoucher.genCOVoucher(eAction, repeatManufactureConfirm);
		}
		return coVoucherID;
	}	
	
	/**
	 * 自动生成成本凭证
	 * 
	 * @param eAction
	 * @param _billObjAction
	 * @param _BillKey
	 * @param existsErrLog
	 * @param _btnArgs
	 * @return
	 * @throws Throwable
	 */
	public static Long genCOVoucherInCheckThrow(EntityContextAction eAction, AbstractBillEntity _billObjAction, String _BillKey, boolean existsErrLog, Object... _btnArgs) throws Throwable {
		Long oid = 0L;

		COVoucherProcess coVoucherProcess = new COVoucherProcess(eAction.getMidContext(), _BillKey, _billObjAction);

		// Exceptions are caught when the flag is false or when retrying from the log. Example:
		// flag false, existsErrLog false, generator throws, so a new log record is saved, the
		// message is shown on the document and 0 is returned. With flag true on a first attempt,
		// the else branch lets the exception reach the caller.
		if (!coVoucherProcess.isWrongActualCostFinish() || existsErrLog) {
			try {
				oid = coVoucherProcess.genVoucherForKey(eAction, _BillKey, _btnArgs);			
			} catch (Exception e) {
				// A first failure creates a log record; a retry only rewrites the message of the
				// existing one, so retries add no duplicate records.
				if (!existsErrLog) {
					coVoucherProcess.saveErrRecord(e.getMessage());
					eAction.getDocument().setMessage(e.getMessage());
				}
				else {
					coVoucherProcess.updateErrRecord(e.getMessage());
				}
				return 0L;
			}
		}
		else {
			oid = coVoucherProcess.genVoucherForKey(eAction, _BillKey, _btnArgs);
		}

		return oid;
	}

	/**
	 * 删除成本凭证错误日志
	 * 
	 * @param eAction
	 * @param confirmID
	 * @throws Throwable
	 */
	public static void reverCOVoucherErrData(EntityContextAction eAction, Long confirmID, Object... _btnArgs) throws Throwable {
		// Extra button arguments are accepted but not used; every log row for the confirmation is
		// removed.
		deleteConfirmErrRecords(eAction, confirmID);
	}

	/**
	 * 删除成本凭证错误日志
	 * 
	 * @param eAction
	 * @param confirmID
	 * @return
	 *         删除是否成功，true：删除了对应的错误日志，false：没有删除对应的错误日志
	 * @throws Throwable
	 */
	private static boolean deleteConfirmErrRecords(EntityContextAction eAction, Long confirmID) throws Throwable {
		// Returns false only when the loader gives null; otherwise each row found is deleted
		// through eAction and true is returned.
		List<ECO_ReCalcActualCost> ecolist = ECO_ReCalcActualCost.loader(eAction.getMidContext()).ConfirmID(confirmID).loadList();
		if (null == ecolist) {
			return false;
		}
		else {
			for (ECO_ReCalcActualCost eco : ecolist) {
				eAction.delete(eco);
			}
			return true;
		}
	}

	/**
	 * 更新错误信息
	 * 
	 * @param errorMessage
	 * @throws Throwable
	 */
	public void updateErrRecord(String errorMessage) throws Throwable {
		// Only the first header row for the confirmation is taken, and only its first detail line
		// gets the new message; the bill is saved even when it has no detail lines.
		ECO_ReCalcActualCost ecoReCalcActualCost = ECO_ReCalcActualCost.loader(context).ConfirmID(confirmID).load();
		if (ecoReCalcActualCost != null) {
			CO_ReCalcActualCost coReCalcActualCost = CO_ReCalcActualCost.load(context, ecoReCalcActualCost.getOID());
			if (coReCalcActualCost.eco_reCalcActualCostLogDtls().size() > 0) {
				ECO_ReCalcActualCostLogDtl _dtl = coReCalcActualCost.eco_reCalcActualCostLogDtls().get(0);
				_dtl.setErrorMessage(errorMessage);
			}
			EntityContext.save(context, coReCalcActualCost);
		}
	}

	/**
	 * 保存错误信息
	 * 
	 * @param errorMessage
	 * @throws Throwable
	 */
	public void saveErrRecord(String errorMessage) throws Throwable {

		// The time is taken at save, not from the confirmation, and formatted as HH:mm:ss, e.g.
		// 14:05:09, while the date comes from the confirmation.
		LocalDateTime _startTime = LocalDateTime.now();

		// Each error record is a new bill with one header row built from the shared fields and one
		// detail line holding the message.
		CO_ReCalcActualCost coReCalcActualCost = EntityContext.newBillEntity(context, CO_ReCalcActualCost.class);
		ECO_ReCalcActualCost ecoReCalcActualCost = coReCalcActualCost.newECO_ReCalcActualCost();

		ecoReCalcActualCost.setClientID(context.getClientID());
		ecoReCalcActualCost.setOrderCategory(orderCategory);
		ecoReCalcActualCost.setDynOrderID(dynOrderID);
		ecoReCalcActualCost.setSrcOrderDocNo(srcOrderDocNo);
		ecoReCalcActualCost.setConfirmID(confirmID);
		ecoReCalcActualCost.setConfirmDocNo(confirmDocNo);
		ecoReCalcActualCost.setConfirmOperatorID(confirmOperatorID);
		ecoReCalcActualCost.setConfirmDate(confirmDate);
		DateTimeFormatter formatter = DateTimeFormatter.ofPattern("HH:mm:ss");
		String _startTimeStr = _startTime.toLocalTime().format(formatter);
		ecoReCalcActualCost.setConfirmTime(_startTimeStr);

		ECO_ReCalcActualCostLogDtl ecologDtl = coReCalcActualCost.newECO_ReCalcActualCostLogDtl();
		ecologDtl.setErrorMessage(errorMessage);

		EntityContext.save(context, coReCalcActualCost);
	}

	/**
	 * 成本凭证重推
	 * 
	 * @param initCOVoucherParas
	 * @param eAction
	 * @return 返回错误信息
	 * @throws Throwable
	 */
	public CO_ReCalcActualCostResult reGenCOVoucher(EntityContextAction eAction, JSONObject initCOVoucherParas)
			throws Throwable {
		// The result bill is returned empty when nothing is loaded or no log row matches.
		CO_ReCalcActualCostResult result = EntityContext.newBillEntity(context, CO_ReCalcActualCostResult.class);

		if (!documentLoaded) {
			return result;
		}

		// Each filter is a From/To pair read from the parameters; an empty string or a value of 0
		// leaves that bound out of the query.
		String orderCategoryF = TypeConvertor.toString(initCOVoucherParas.get("OrderCategory"));
		String orderCategoryT = TypeConvertor.toString(initCOVoucherParas.get("OrderCategoryTo"));
		String orderIDF = TypeConvertor.toString(initCOVoucherParas.get("OrderID"));
		String orderIDT = TypeConvertor.toString(initCOVoucherParas.get("ToOrderID"));
		String confirmDocumentNumberF = TypeConvertor.toString(initCOVoucherParas.get("ConfirmDocumentNumber"));
		String confirmDocumentNumberT = TypeConvertor.toString(initCOVoucherParas.get("ToConfirmDocumentNumber"));
		int confirmNumberF = TypeConvertor.toInteger(initCOVoucherParas.get("ConfirmNumber"));
		int confirmNumberT = TypeConvertor.toInteger(initCOVoucherParas.get("ToConfirmNumber"));
		Long confirmDateF = TypeConvertor.toLong(initCOVoucherParas.get("ConfirmDate"));
		Long confirmDateT = TypeConvertor.toLong(initCOVoucherParas.get("ToConfirmDate"));
		String confirmTimeF = TypeConvertor.toString(initCOVoucherParas.get("ConfirmTime"));
		String confirmTimeT = TypeConvertor.toString(initCOVoucherParas.get("ToConfirmTime"));
		Long confirmCreatorF = TypeConvertor.toLong(initCOVoucherParas.get("ConfirmCreator"));
		Long confirmCreatorT = TypeConvertor.toLong(initCOVoucherParas.get("ToConfirmCreator"));
		// When OptQuery is true no voucher is regenerated, so every matched row stays at 0, lands
		// in the result and nothing is deleted.
		boolean notDelError = TypeConvertor.toBoolean(initCOVoucherParas.get("OptQuery"));
		boolean isSelIDs = TypeConvertor.toBoolean(initCOVoucherParas.get("SelectedExecute"));

		List<Long> selIDs = new ArrayList<Long>();
		if (isSelIDs) {
			// With SelectedExecute set, only log rows whose IDs are in ConfirmErrID are processed;
			// the filter is applied in the loop, not in SQL.
			JSONArray jsonArray = initCOVoucherParas.getJSONArray("ConfirmErrID");
			for (Object objID : jsonArray) {
				selIDs.add(TypeConvertor.toLong(objID));
			}
		}

		// 构造取数SQL
		SqlString sql = new SqlString();
		sql.append("Select * From ", "ECO_ReCalcActualCost", " co ");
		// Only log rows with IsValid equal to 0 are read.
		sql.append("Where co.", "IsValid", " = ").appendPara(0);

		if (orderCategoryF.length() > 0) {
			// Category bounds compare as strings, so "05" < "10" < "20" < "30" holds for the
			// two-character codes.
			sql.append(" AND co.", "OrderCategory", " >= ").appendPara(orderCategoryF);
		}
		if (orderCategoryT.length() > 0) {
			sql.append(" AND co.", "OrderCategory", " <= ").appendPara(orderCategoryT);
		}
		List<String> Spentity = buildCategoryRange(orderCategoryF, orderCategoryT);

		// 错误日志过滤条件
		SqlString sql_Err = new SqlString();
		// Record-level filters go into a separate SqlString that is appended after the category
		// conditions.
		if (orderIDF.length() > 0) {
			sql_Err.append(" AND co.", "SrcOrderDocNo", " >= ").appendPara(orderIDF);
		}
		if (orderIDT.length() > 0) {
			sql_Err.append(" AND co.", "SrcOrderDocNo", " <=").appendPara(orderIDT);
		}
		if (confirmDocumentNumberF.length() > 0) {
			sql_Err.append(" AND co.", "ConfirmDocNo", " >= ").appendPara(confirmDocumentNumberF);
		}
		if (confirmDocumentNumberT.length() > 0) {
			sql_Err.append(" AND co.", "ConfirmDocNo", " <= ").appendPara(confirmDocumentNumberT);
		}
		if (confirmNumberF > 0) {
			sql_Err.append(" AND co.", "Counter", " >= ").appendPara(confirmNumberF);
		}
		if (confirmNumberT > 0) {
			sql_Err.append(" AND co.", "Counter", " <= ").appendPara(confirmNumberT);
		}
		if (confirmDateF > 0) {
			sql_Err.append(" AND co.", "ConfirmDate", " >= ").appendPara(confirmDateF);
		}
		if (confirmDateT > 0) {
			sql_Err.append(" AND co.", "ConfirmDate", " <= ").appendPara(confirmDateT);
		}
		if (confirmTimeF.length() > 0) {
			sql_Err.append(" AND co.", "ConfirmTime", " >= ").appendPara(confirmTimeF);
		}
		if (confirmTimeT.length() > 0) {
			sql_Err.append(" AND co.", "ConfirmTime", " <= ").appendPara(confirmTimeT);
		}
		if (confirmCreatorF > 0) {
			// Creator bounds are given as operator IDs but compared through each operator's use
			// code against ConfirmOperatorCode.
			SYS_Operator operator = SYS_Operator.load(context, confirmCreatorF);
			sql_Err.append(" AND co.", "ConfirmOperatorCode", " >= ").appendPara(operator.getUseCode());
		}
		if (confirmCreatorT > 0) {
			SYS_Operator operator = SYS_Operator.load(context, confirmCreatorT);
			sql_Err.append(" AND co.", "ConfirmOperatorCode", " <= ").appendPara(operator.getUseCode());
		}

		sql.append(sql_Err);
		// Rows come grouped by category, then by confirmation document number.
		sql.append(" Order by OrderCategory,ConfirmDocNo");

		DataTable ecoReCalcActualCost = context.getResultSet(sql);

		if (ecoReCalcActualCost.isEmpty()) {
			return result;
		}

		List<ECO_ReCalcActualCost> DeleteEErr = new ArrayList<ECO_ReCalcActualCost>();
		ecoReCalcActualCost.beforeFirst();
		while (ecoReCalcActualCost.next()) {
			Long coErrID = ecoReCalcActualCost.getLong("OID");
			String orderCategory = ecoReCalcActualCost.getString("OrderCategory");
			Long dynOrderID = ecoReCalcActualCost.getLong("DynOrderID");
			String srcOrderDocNo = ecoReCalcActualCost.getString("SrcOrderDocNo");
			Long confirmID = ecoReCalcActualCost.getLong("ConfirmID");
			String confirmDocNo = ecoReCalcActualCost.getString("ConfirmDocNo");
			int counter = ecoReCalcActualCost.getInt("Counter");
			Long _confirmDate = ecoReCalcActualCost.getLong("ConfirmDate");
			String _confirmTime = ecoReCalcActualCost.getString("ConfirmTime");
			Long confirmOperatorID = ecoReCalcActualCost.getLong("ConfirmOperatorID");

			Long coVoucherID = 0L;
			if (isSelIDs && !selIDs.contains(coErrID)) {
				continue; // 不是选中的生产凭证错误日志，则跳过本次循环
			}

			if (!notDelError) {
				// Each category reloads its confirmation and retries with existsErrLog true, so a
				// new failure updates the existing log message; the network case passes false as
				// its delete flag.
				if (orderCategory.equalsIgnoreCase("10")) {
					processConfirm = PP_ProcessConfirm.load(context, confirmID);
					coVoucherID = COVoucherProcess.genCOVoucherInCheckThrow(eAction, processConfirm, "PP_ProcessConfirm", true);
				}
				else if (orderCategory.equalsIgnoreCase("20")) {
					networkConfirmActualData = PS_NetworkConfirmActualData.load(context, confirmID);
					coVoucherID = COVoucherProcess.genCOVoucherInCheckThrow(eAction, networkConfirmActualData, "PS_NetworkConfirmActualData", true, false);
				}
				else if (orderCategory.equalsIgnoreCase("30")) {
					orderConfirmation = PM_OrderConfirmation.load(context, confirmID);
					coVoucherID = COVoucherProcess.genCOVoucherInCheckThrow(eAction, orderConfirmation, "PM_OrderConfirmation", true);
				}
				else if (orderCategory.equalsIgnoreCase("05")) {
					repeatManufactureConfirm = PP_RepeatManufactureConfirm.load(context, confirmID);
					coVoucherID = COVoucherProcess.genCOVoucherInCheckThrow(eAction, repeatManufactureConfirm, "PP_RepeatManufactureConfirm", true);
				}
			}

			// A result of 0 or less covers failed retries, query-only runs and unknown categories;
			// each adds a result row whose ConfirmErrID points back to the log row.
			if (coVoucherID <= 0) {
				ECO_ReCalcActualCost errDtl = result.newECO_ReCalcActualCost();
				errDtl.setOrderCategory(orderCategory);
				errDtl.setDynOrderID(dynOrderID);
				errDtl.setSrcOrderDocNo(srcOrderDocNo);
				errDtl.setConfirmDocNo(confirmDocNo);
				errDtl.setCounter(counter);
				errDtl.setConfirmDate(_confirmDate);
				errDtl.setConfirmTime(_confirmTime);
				errDtl.setConfirmOperatorID(confirmOperatorID);
				errDtl.setConfirmErrID(coErrID);
			}
			else {
				// Successful rows are only collected here and deleted after the whole result set
				// has been walked.
				DeleteEErr.add(ECO_ReCalcActualCost.load(context, ecoReCalcActualCost.getLong("OID")));
			}
		}

		if (DeleteEErr.size() > 0) {
			for (ECO_ReCalcActualCost eco : DeleteEErr) {
				eAction.delete(eco);
			}
		}

		return result;
	}

	/**
	 * Lists two-digit codes from "00" to "99" that fall between the bounds by string order.
	 * Example: "05" to "20" gives 05 through 20, sixteen codes. An empty upper bound gives no
	 * codes, since every code compares greater than "".
	 */
	private List<String> buildCategoryRange(String categoryFrom, String categoryTo) throws Throwable {
		List<String> catelist = new ArrayList<String>();

		for (int i = 0; i <= 99; i++) {
			String cate = String.valueOf(i);
			if (i < 10) {
				// Single digits are padded so that codes such as "05" compare correctly against
				// two-character bounds.
				cate = "0" + i;
			}
			if ((cate.compareTo(categoryFrom) >= 0) && (cate.compareTo(categoryTo) <= 0)) {
				catelist.add(cate);
			}
		}
		return catelist;
	}
}
