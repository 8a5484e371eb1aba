/*
 * Transport-domain systems use this class to exchange data with each other through remote calls. A
 * document-side method reads a form or a saved entity and builds a JSON object. invokeWebService
 * then logs in to the peer server and sends a request that names this class, the method to run
 * there and that JSON object, and always logs out afterwards. The matching server-side methods
 * (joinMainDomainByWebService, agreeJoinDomainByWebService, getTRDomainList, importTRByWebService,
 * releaseTRRequest, deleteTRDirectory) read their input only from the params field that the second
 * constructor sets. The paired flows are: joining a main domain, approving joins, listing release
 * queues, importing transport requests, and writing or deleting transport-request folders under
 * the project's transRequestData directory.
 */
package com.vellelia.erp.basis.TRansRequestData;

import com.vellelia.erp.billentity.EGS_ImpTRRequestQueue;
import com.vellelia.erp.billentity.EGS_ImportTRDetail;
import com.vellelia.erp.billentity.EGS_TRManagerSystemDetail;
import com.vellelia.erp.billentity.EGS_TRManagerSystemHead;
import com.vellelia.erp.billentity.EGS_TransRequestHead;
import com.vellelia.erp.billentity.ImpDomainTRQueue;
import com.vellelia.erp.billentity.ImpTRMSHisFiles;
import com.vellelia.erp.billentity.ImpTRMSHisNotFound;
import com.vellelia.erp.billentity.ImpTRQueueSystemHis;
import com.vellelia.erp.billentity.ImpTRQueueSystemHisDtl;
import com.vellelia.erp.billentity.ImportTRansRequest;
import com.vellelia.erp.billentity.TRManagerSystem;
import com.vellelia.erp.billentity.Table0_ImpDomainTRQueue;
import com.vellelia.erp.billentity.TransPortDomain;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.login.ERPRemoteLoginUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yes.util.FilePathIngoreCase;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//功能:代表服务器或主域系统公式对象
public class TRManagerSystemFormula extends EntityContextAction {

	/**
	 * Project key whose resolved path is the root under which transRequestData folders are written
	 * by releaseTRRequest and deleted by deleteLocalTRDirectory.
	 */
	private static String projectName = "basisconfig";

	/**
	 * Input for the server-side methods. Each one checks its key count (10, 3, 6, 3 or 7) before
	 * reading, so with the empty default object they all throw "参数设置不对".
	 */
	JSONObject params = new JSONObject();

	public TRManagerSystemFormula(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Used when params must be available. A null _params also makes the count-checked methods
	 * throw.
	 */
	public TRManagerSystemFormula(RichDocumentContext _context, JSONObject _params) {
		super(_context);
		this.params = _params;
	}

	/**
	 * Asks the main domain named in the TransPortDomain form to add this domain as a waiting
	 * member. A saved manager head and a saved detail for this domain must already exist,
	 * otherwise the same "save and activate" error is thrown.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public String joinMainDomain() throws Throwable {
		TransPortDomain transPortDomain = TransPortDomain.parseDocument(this.getDocument());
		Long domainID = transPortDomain.getOID();
		EGS_TRManagerSystemHead head = EGS_TRManagerSystemHead.loader(this.getMidContext()).TranDomainID(domainID)
				.load();
		if (head == null) {
			throw new Exception("请先保存并激活传输域控制器");
		}
		// The local detail whose SystemTranDomainID is this domain. Its OID travels as TRMSOID,
		// and the main domain stores it as SourceTRMSOID.
		EGS_TRManagerSystemDetail detail = EGS_TRManagerSystemDetail.loader(this.getMidContext())
				.SystemTranDomainID(domainID).load();
		if (detail == null) {
			throw new Exception("请先保存并激活传输域控制器");
		}
		// 组织webservice参数
		String webService = transPortDomain.getMainWebService();
		// The Main* fields are the credentials for logging in to the main server. The remaining
		// fields describe this domain so the main server can call back later.
		String userCode = transPortDomain.getWebMainUserName();
		String password = transPortDomain.getMainUserPassWord();
		String clientCode = transPortDomain.getMainClientCode();
		String trDomainCode = transPortDomain.getMainCode();
		String extServerName = "joinMainDomainByWebService";
		// Exactly 10 keys go in, which matches the length check in joinMainDomainByWebService, so
		// adding or removing a key means changing that check too.
		JSONObject objData = new JSONObject();
		objData.put("TRMSOID", detail.getOID());
		objData.put("TRDomainCode", trDomainCode);
		objData.put("TRClientCode", clientCode);
		objData.put("DomainNotes", transPortDomain.getNotes());
		objData.put("DomainCode", transPortDomain.getCode());
		objData.put("DomainName", transPortDomain.getName());
		objData.put("DomainID", transPortDomain.getOID());
		objData.put("DomainPassWord", transPortDomain.getDomainPassWord());
		objData.put("DomainUserCode", transPortDomain.getUserCode());
		objData.put("WebService", transPortDomain.getWebService());
		String result = "导入成功!";
		JSONObject resultObj = invokeWebService(webService, userCode, password, clientCode, extServerName, objData);
		// When the remote request throws, invokeWebService substitutes isSusses=false plus the
		// message, so this branch reports the error text instead of throwing.
		boolean isSusses = resultObj.getBoolean("isSusses");
		if (isSusses) {
			result = "申请加入主域已发出,请等待主域服务器批准";
		} else {
			result = "申请加入主域不成功WebService报错";
			if (resultObj.has("message")) {
				result = "申请加入主域不成功WebService报错,错误:" + resultObj.getString("message");
			}
		}
		return result;
	}

	// 申请加入主域
	public void joinMainDomainByWebService() throws Throwable {

		// Runs on the main-domain server and records the joining domain as a waiting detail of the
		// manager system of the active domain whose code was sent.
		if (this.params == null || this.params.length() != 10) {
			throw new Exception("参数设置不对");
		} else {
			String clientCode = this.params.getString("TRClientCode");
			String trDomainCode = this.params.getString("TRDomainCode");
			String notes = this.params.getString("DomainNotes");
			String password = this.params.getString("DomainPassWord");
			String domainName = this.params.getString("DomainName");
			Long domainID = this.params.getLong("DomainID");
			String userCode = this.params.getString("DomainUserCode");
			String webService = this.params.getString("WebService");
			Long trmsOID = this.params.getLong("TRMSOID");
			// Only an active domain with the sent code qualifies; an inactive one gives the same
			// error as a missing one.
			TransPortDomain transPortDomain = TransPortDomain.loader(getMidContext()).Code(trDomainCode).IsActive(1)
					.load();
			if (transPortDomain == null) {
				throw new Exception("主域代码:" + trDomainCode + " 设置不正确,请设置主域服务器的域控制器");
			}
			Long domainOid = transPortDomain.getOID();
			EGS_TRManagerSystemHead head = EGS_TRManagerSystemHead.loader(this.getMidContext()).TranDomainID(domainOid)
					.load();
			if (head == null) {
				throw new Exception("主域代码:" + trDomainCode + ",传输管理器设置错误");
			}
			boolean isHave = false;
			TRManagerSystem system = TRManagerSystem.load(this.getMidContext(), head.getOID());
			for (EGS_TRManagerSystemDetail d : system.egs_tRManagerSystemDetails()) {
				// Duplicate guard: a detail with the same sender TRMSOID and the same queue name
				// (case ignored) makes a repeated join request do nothing and save nothing.
				if (d.getSourceTRMSOID().equals(trmsOID) && d.getQueueName().equalsIgnoreCase(domainName)) {
					isHave = true;
					break;
				}
			}
			if (!isHave) {
				EGS_TRManagerSystemDetail detail = system.newEGS_TRManagerSystemDetail();
				detail.setClientCode(clientCode);
				detail.setDomainNotes(notes);
				detail.setPassword(password);
				detail.setQueueName(domainName);
				detail.setSourceTRMSOID(trmsOID);
				detail.setSystemTranDomainID(domainID);
				// "W" is the waiting state that agreeJoinDomain selects for approval.
				detail.setTMSCFG("W");
				detail.setUserCode(userCode);
				detail.setWebService(webService);
				this.save(system);
			}// if
		}
	}

	/**
	 * On the main domain, approves the selected waiting details. It marks them "A", then sends
	 * each applicant the full detail table so the applicant learns about the other members. It
	 * saves only after every applicant call succeeds.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public String agreeJoinDomain() throws Throwable {
		String msg = "成功加入域";
		TRManagerSystem system = TRManagerSystem.parseDocument(getDocument());
		List<EGS_TRManagerSystemDetail> list = new ArrayList<EGS_TRManagerSystemDetail>();
		for (EGS_TRManagerSystemDetail detail : system.egs_tRManagerSystemDetails()) {
			// A row needs both the "W" status and the UI selection flag. It is set to "A" before
			// the table is serialized, so the applicants receive it already approved.
			if (detail.getTMSCFG().equalsIgnoreCase("W") && detail.getIsSelect_NODB() == 1) {
				detail.setTMSCFG("A");
				list.add(detail);
			}
		}
		if (list.size() <= 0) {
			throw new Exception("请选择状态是:等待加入域的明细");
		}
		// 组织好数据
		DataTable dt = system.getDataTable("EGS_TRManagerSystemDetail");
		// Serialized once for all applicants. It contains every detail row with its status, and
		// the receiver keeps only the "A" rows it lacks.
		JSONObject jsonDt = dt.toJSON();
		// 同意加入到其他域服务器去
		for (EGS_TRManagerSystemDetail detail : list) {
			try {
				String webService = detail.getWebService();
				String userCode = detail.getUserCode();
				String password = detail.getPassword();
				String clientCode = detail.getClientCode();
				String extServerName = "agreeJoinDomainByWebService";
				JSONObject objData = new JSONObject();
				// Three keys, matching the count check in agreeJoinDomainByWebService.
				objData.put("jsonData", jsonDt);
				objData.put("TRMSOID", detail.getSourceTRMSOID());
				objData.put("SystemDomainID", detail.getSystemTranDomainID());
				msg = "成功加入!";
				String result = null;
				JSONObject resultObj = invokeWebService(webService, userCode, password, clientCode, extServerName,
						objData);
				boolean isSusses = resultObj.getBoolean("isSusses");
				if (isSusses) {
					detail.setTMSCFG("A");
				} else {
					if (resultObj.has("message")) {
						msg = "WebService报错,错误:" + resultObj.getString("message");
					}
					throw new Exception(msg);
				}
			} catch (Exception e) {
				detail.setTMSCFG("W");
				throw new Exception(
						"队列名为:" + detail.getQueueName() + "批准加入域不成功,错误信息为:" + e.getMessage());
			}
		}// for
		this.save(system);
		return msg;
	}

	/**
	 * Runs on the joining domain. SystemDomainID is this domain's own ID, which the main domain
	 * stored from DomainID during the join. It marks the local own-domain row "A" and copies in
	 * the approved peers that are not yet known.
	 */
	public void agreeJoinDomainByWebService() throws Throwable {
		if (this.params == null || this.params.length() != 3) {
			throw new Exception("参数设置不对");
		} else {
			JSONObject jsonObj = this.params.getJSONObject("jsonData");
			DataTable dt = new DataTable();
			dt.fromJSON(jsonObj);
			Long sysDomainId = this.params.getLong("SystemDomainID");
			EGS_TRManagerSystemDetail d = EGS_TRManagerSystemDetail.loader(getMidContext())
					.SystemTranDomainID(sysDomainId).load();
			Long trmsOID = this.params.getLong("TRMSOID");
			// The head is found through the SOID of the detail whose SystemTranDomainID is this
			// domain.
			EGS_TRManagerSystemHead head = EGS_TRManagerSystemHead.loader(getMidContext()).SOID(d.getSOID()).load();
			if (head == null) {
				throw new Exception("主域传输管理器设置错误");
			}
			// Keyed by SystemTranDomainID and used only to test which domains are already present.
			Map<Long, Long> hsOID = new HashMap<Long, Long>();
			TRManagerSystem system = TRManagerSystem.load(this.getMidContext(), head.getOID());
			for (EGS_TRManagerSystemDetail d1 : system.egs_tRManagerSystemDetails()) {
				hsOID.put(d1.getSystemTranDomainID(), d1.getOID());
				if (d1.getSystemTranDomainID().equals(sysDomainId)) {
					d1.setTMSCFG("A");
				}
			}
			dt.beforeFirst();
			while (dt.next()) {
				String status = dt.getString("TMSCFG");
				Long domainOID = dt.getLong("SystemTranDomainID");
				// Example: the received rows are domain 5 ("A"), 7 ("W") and 9 ("A"), and the
				// local rows hold 5. Only 9 is added; 7 is skipped because it has not been
				// approved.
				if (!hsOID.containsKey(domainOID) && status.equalsIgnoreCase("A")) {
					EGS_TRManagerSystemDetail detail = system.newEGS_TRManagerSystemDetail();
					detail.setClientCode(dt.getString("ClientCode"));
					detail.setDomainNotes(dt.getString("DomainNotes"));
					detail.setPassword(dt.getString("PassWord"));
					detail.setQueueName(dt.getString("QueueName"));
					detail.setSourceTRMSOID(dt.getLong("SourceTRMSOID"));
					detail.setSystemTranDomainID(dt.getLong("SystemTranDomainID"));
					detail.setTMSCFG(dt.getString("TMSCFG"));
					detail.setUserCode(dt.getString("UserCode"));
					detail.setWebService(dt.getString("WebService"));
				}
			}
			this.save(system);
		}
	}

	/**
	 * True at the first detail whose SystemTranDomainID equals domainOid. False for an empty
	 * detail list.
	 */
	private boolean hasDomainDetail(TRManagerSystem system, Long domainOid) throws Throwable {
		boolean tag = false;
		for (EGS_TRManagerSystemDetail detail : system.egs_tRManagerSystemDetails()) {
			if (detail.getSystemTranDomainID().equals(domainOid)) {
				tag = true;
				break;
			}
		}
		return tag;
	}

	/**
	 * Sends the selected queue rows of the ImpDomainTRQueue form to the server behind detail
	 * SOIDDetail for import. It then fills the file and not-found grids from the reply, saves a
	 * history bill and sets the status of the selected rows.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public String importTR(Long SOIDDetail) throws Throwable {
		ImpDomainTRQueue impDomainTR = ImpDomainTRQueue.parseDocument(getDocument());
		EGS_TRManagerSystemDetail detail = EGS_TRManagerSystemDetail.load(getMidContext(), SOIDDetail);
		StringBuffer sbNotes = new StringBuffer();
		StringBuffer sbTRCode = new StringBuffer();
		StringBuffer sbTROID = new StringBuffer();
		int isTest = impDomainTR.getIsTest();
		// The history bill is saved whether or not the import succeeds, with TRMSOID recording the
		// sending detail.
		ImpTRQueueSystemHis impTRHis = newBillEntity(ImpTRQueueSystemHis.class);
		impTRHis.setTRSystem(detail.getQueueName());
		impTRHis.setTRMSOID(SOIDDetail);// 发送者
		for (Table0_ImpDomainTRQueue tr : impDomainTR.table0_impDomainTRQueues()) {
			if (tr.getIsSelect_NODB() == 1) {
				ImpTRQueueSystemHisDtl impTRHisd = impTRHis.newImpTRQueueSystemHisDtl();
				impTRHisd.setClientCode(tr.getClientCode());
				impTRHisd.setNotes(tr.getNotes());
				impTRHisd.setTRCode(tr.getTRCode());
				impTRHisd.setUserCode(tr.getUserCode());
				// Each selected row adds its value plus a comma. Two rows TR1 and TR2 give
				// "TR1,TR2," and notes "n1,n2,", which importTRByWebService splits back apart.
				sbTRCode.append(tr.getTRCode()).append(",");
				sbNotes.append(tr.getNotes()).append(",");
				sbTROID.append(tr.getOID()).append(",");
			}
		}// for
		// With nothing selected it fails before any login.
		if (sbTRCode.length() <= 0) {
			throw new Exception("请选择要导入的传输请求");
		}
		// 组织webservice参数
		sbNotes.substring(0, sbNotes.length() - 2);
		sbTRCode.substring(0, sbTRCode.length() - 2);
		sbTROID.substring(0, sbTROID.length() - 2);
		String webService = detail.getWebService();
		String userCode = detail.getUserCode();
		String password = detail.getPassword();
		String clientCode = detail.getClientCode();
		String queueName = detail.getQueueName();
		String extServiceName = "importTRByWebService";
		JSONObject objData = new JSONObject();
		// Six keys, matching the count check in importTRByWebService.
		objData.put("TROIDs", sbTROID);
		objData.put("TRQueueCodes", sbTRCode);
		objData.put("TRQueueNotes", sbNotes);
		objData.put("TRSystemName", queueName);
		objData.put("TRClientCode", clientCode);
		objData.put("IsTest", isTest);
		String errInfo = "导入成功!";
		JSONObject resultObj = null;
		JSONObject dataObj = null;
		resultObj = invokeWebService(webService, userCode, password, clientCode, extServiceName, objData);
		boolean isSusses = resultObj.getBoolean("isSusses");
		if (isSusses) {
			dataObj = resultObj.getJSONObject("data");
		} else if (resultObj.has("message")) {
			errInfo = "导入不成功WebService报错,错误:" + resultObj.getString("message");
		} else {
			errInfo = "导入不成功WebService报错";
		}
		// dataObj is set only on success. The remote message then replaces errInfo, and both
		// returned tables are copied into the document grids and into the history bill.
		if (dataObj != null) {
			errInfo = dataObj.getString("message");
			JSONObject jsonData = dataObj.getJSONObject("ImportTRFiles");
			DataTable tblET = new DataTable();
			tblET.fromJSON(jsonData);
			MetaForm mf_Curr = this.getMidContext().getMetaFactory().getMetaForm("ImpDomainTRQueue");
			// The grid's columns come from the ImpDomainTRQueue form metadata, and only the listed
			// fields are copied from the reply.
			DataTable dt = ERPDataTableUtil.generateDataTable(mf_Curr, "Table_ImpTRMSHisFiles");
			tblET.beforeFirst();
			while (tblET.next()) {
				dt.insert();
				dt.setLong("OID", tblET.getLong("OID"));
				dt.setLong("SOID", tblET.getLong("SOID"));
				dt.setLong("POID", tblET.getLong("POID"));
				dt.setString("ImportTRCode", tblET.getString("ImportTRCode"));
				dt.setString("ImportFileName", tblET.getString("ImportFileName"));
				ImpTRMSHisFiles det = impTRHis.newImpTRMSHisFiles();
				det.setImportFileName(tblET.getString("ImportFileName"));
				det.setImportTRCode(tblET.getString("ImportTRCode"));
			}
			getDocument().setDataTable("Table_ImpTRMSHisFiles", dt);
			// Second returned table: data items the import could not find, with their table, key
			// and source file.
			jsonData = dataObj.getJSONObject("ImportTRDataItemNotFound");
			tblET = new DataTable();
			tblET.fromJSON(jsonData);
			dt = ERPDataTableUtil.generateDataTable(mf_Curr, "Table_ImpTRMSHisNotFound");
			tblET.beforeFirst();
			while (tblET.next()) {
				dt.insert();
				dt.setLong("OID", tblET.getLong("OID"));
				dt.setLong("SOID", tblET.getLong("SOID"));
				dt.setLong("POID", tblET.getLong("POID"));
				dt.setString("clientID", tblET.getString("clientID"));
				dt.setString("codeValue", tblET.getString("codeValue"));
				dt.setString("itemKey", tblET.getString("itemKey"));
				dt.setString("fieldColumn", tblET.getString("fieldColumn"));
				dt.setString("primaryColumn", tblET.getString("primaryColumn"));
				dt.setString("primaryValue", tblET.getString("primaryValue"));
				dt.setString("tableName", tblET.getString("tableName"));
				dt.setString("notFindFileName", tblET.getString("notFindFileName"));
				dt.setString("notFindTRCode", tblET.getString("notFindTRCode"));
				ImpTRMSHisNotFound det = impTRHis.newImpTRMSHisNotFound();
				det.setCodeValue(tblET.getString("codeValue"));
				det.setfieldColumn(tblET.getString("fieldColumn"));
				det.setItemKey(tblET.getString("itemKey"));
				det.setnotFindFileName(tblET.getString("notFindFileName"));
				det.setprimaryColumn(tblET.getString("primaryColumn"));
				det.setprimaryValue(tblET.getString("primaryValue"));
				det.setTableName(tblET.getString("tableName"));
			}
			getDocument().setDataTable("Table_ImpTRMSHisNotFound", dt);
			this.getDocument().setFullData();
		}
		// When the call failed, the grid is not replaced above, so this checks whatever it already
		// holds.
		DataTable dt = getDocument().getDataTable("Table_ImpTRMSHisNotFound");
		if (dt != null && dt.size() != 0) {
			errInfo = "导入不成功,导入的传输请求中有不完整数据,请检查";
		}
		impTRHis.setImpMessage(errInfo);
		this.save(impTRHis);
		// "C" is set only when the call succeeded and no data item was missing; otherwise "D".
		// Example: success with 2 not-found rows gives "D" and the incomplete-data message.
		String statusItem = "D";
		if (isSusses && dt.size() == 0) {
			statusItem = "C";
		}
		// 设置表体状态
		for (Table0_ImpDomainTRQueue tr : impDomainTR.table0_impDomainTRQueues()) {
			if (tr.getIsSelect_NODB() == 1) {
				tr.setStatusItem(statusItem);
			}
		}
		return errInfo;
	}

	// 登录远端服务器, 调用本类的指定方法, 最后注销
	private JSONObject invokeWebService(String webService, String userCode, String password, String clientCode,
			String extServiceName, JSONObject customParams) throws Throwable {
		// Login happens before the try, so a failed login throws without a logout call.
		String token = this.connectWebService(webService, userCode, password, clientCode);
		JSONObject result = null;
		try {
			// Four positional entries, all with dataType 2: class name, method name, custom params
			// and token.
			JSONArray paras = new JSONArray();
			JSONObject jsnClassName = new JSONObject();
			// The remote side is asked to run a method of this class by this string, so moving or
			// renaming the class means changing it.
			jsnClassName.put("value", "com.vellelia.erp.basis.TRansRequestData.TRManagerSystemFormula");
			jsnClassName.put("dataType", 2);
			paras.put(jsnClassName);
			JSONObject jsnMethodName = new JSONObject();
			jsnMethodName.put("value", extServiceName);
			jsnMethodName.put("dataType", 2);
			paras.put(jsnMethodName);
			JSONObject jsnCustomParams = new JSONObject();
			jsnCustomParams.put("value", customParams);
			jsnCustomParams.put("dataType", 2);
			paras.put(jsnCustomParams);
			JSONObject jsnToken = new JSONObject();
			jsnToken.put("value", token);
			jsnToken.put("dataType", 2);
			paras.put(jsnToken);
			JSONObject request = new JSONObject();
			request.put("cmd", "InvokeExtServiceCmd");
			request.put("service", "InvokeService");
			request.put("extSvrName", "TRRequestRelease4WebService");
			request.put("paras", paras.toString());
			try {
				// Any Throwable, including a ClassCastException when the reply is not a
				// JSONObject, becomes isSusses=false plus its message.
				result = (JSONObject) ERPRemoteLoginUtil.request(webService, request, token);
			} catch (Throwable e) {
				result = new JSONObject();
				result.put("isSusses", false);
				result.put("message", e.getMessage());
			}
		} finally {
			// Logout runs even when the request failed.
			ERPRemoteLoginUtil.logout(webService, token);
		}
		return result;
	}

	/**
	 * Server side of importTR: builds and saves an import bill from the sent codes and notes, and
	 * runs xml2db on it. It returns the message and both result tables. Queue rows are marked done
	 * only for a real, complete run.
	 */
	public JSONObject importTRByWebService() throws Throwable {

		if (this.params == null || this.params.length() != 6) {
			throw new Exception("参数设置不对");
		} else {
			String clientCode = this.params.getString("TRClientCode");
			String TRQueueCode = this.params.getString("TRQueueCodes");
			String TRQueueNotes = this.params.getString("TRQueueNotes");
			String TRQueueName = this.params.getString("TRSystemName");
			String oids = this.params.getString("TROIDs");
			int isTest = this.params.getInt("IsTest");
			// split(",") drops trailing empty strings, so "TR1,TR2," gives 2 codes, and only a
			// string made entirely of commas gives 0.
			String[] TRQueue = TRQueueCode.split(",");
			// The -1 limit keeps trailing empties, so "n1,n2," gives 3 entries, and empty notes
			// such as ",," still leave an entry for each code.
			String[] notes = TRQueueNotes.split(",", -1);
			String[] ois = oids.split(",");
			if (TRQueue.length <= 0) {
				throw new Exception("传输请求不能为空");
			}
			// The bill is saved first because xml2db receives its OID.
			ImportTRansRequest imp = newBillEntity(ImportTRansRequest.class);
			imp.setImpClientCode(clientCode);
			imp.setImpNotes("");
			imp.setTRSystem(TRQueueName);
			// notes[i] is read by the index of the code list, so the notes list must have at least
			// as many comma-separated entries as the code list.
			for (int i = 0; i < TRQueue.length; i++) {
				EGS_ImportTRDetail d = imp.newEGS_ImportTRDetail();
				d.setTRRequestCode(TRQueue[i]);
				d.setTRNotes(notes[i]);

			}// for
			save(imp);
			Long id = imp.getOID();
			String msg = new TRansRequestData(this.getMidContext()).xml2db(id, isTest, imp);
			// 重新Load
			imp = ImportTRansRequest.load(this.getMidContext(), id);
			JSONObject jsonObjDtl = new JSONObject();
			jsonObjDtl.put("message", msg);
			jsonObjDtl.put("ImportTRFiles", imp.getDataTable("EGS_ImportTRFiles").toJSON());
			jsonObjDtl.put("ImportTRDataItemNotFound", imp.getDataTable("ImportTRDataItemNotFound").toJSON());
			// Queue rows are set to "C" only when isTest is 0 and no item was missing. After that,
			// releaseTRRequest refuses to release the same code again.
			if (imp.getDataTable("ImportTRDataItemNotFound") != null
					&& imp.getDataTable("ImportTRDataItemNotFound").size() == 0 && isTest == 0) {
				// 更新状态
				List<EGS_ImpTRRequestQueue> list = EGS_ImpTRRequestQueue.loader(this.getMidContext())
						.OID(TypeConvertor.toLongArray(ois)).loadList();
				for (EGS_ImpTRRequestQueue d : list) {
					d.setStatusItem("C");
				}
				save(list);
			}
			return jsonObjDtl;
		}
	}

	/**
	 * Loads the remote server's release queue for detail SOIDDetail into the
	 * Table0_ImpDomainTRQueue grid, replacing its rows.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void getImpDomainTRQueue(Long SOIDDetail) throws Throwable {
		EGS_TRManagerSystemDetail detail = EGS_TRManagerSystemDetail.load(getMidContext(), SOIDDetail);
		String webService = detail.getWebService();
		String userCode = detail.getUserCode();
		String password = detail.getPassword();
		String clientCode = detail.getClientCode();
		String queueName = detail.getQueueName();
		String extServiceName = "getTRDomainList";
		JSONObject objData = new JSONObject();
		// The remote getTRDomainList finds its own detail whose SourceTRMSOID equals this value.
		objData.put("TRMSOID", detail.getSourceTRMSOID());
		JSONObject resultObj = invokeWebService(webService, userCode, password, clientCode, extServiceName, objData);
		boolean isSusses = resultObj.getBoolean("isSusses");
		if (isSusses) {
			JSONObject dataObj = resultObj.getJSONObject("data");
			DataTable tblET = new DataTable();
			tblET.fromJSON(dataObj);
			MetaForm mf_Curr = this.getMidContext().getMetaFactory().getMetaForm("ImpDomainTRQueue");
			DataTable dt = ERPDataTableUtil.generateDataTable(mf_Curr, "Table0_ImpDomainTRQueue");
			tblET.beforeFirst();
			while (tblET.next()) {
				dt.insert();
				dt.setLong("OID", tblET.getLong("OID"));
				dt.setLong("SOID", tblET.getLong("SOID"));
				dt.setLong("POID", tblET.getLong("POID"));
				dt.setString("TRCode", tblET.getString("TRCode"));
				dt.setString("Notes", tblET.getString("Notes"));
				dt.setString("ClientCode", tblET.getString("ClientCode"));
				dt.setString("UserCode", tblET.getString("UserCode"));
				dt.setString("StatusItem", tblET.getString("StatusItem"));
			}
			getDocument().setDataTable("Table0_ImpDomainTRQueue", dt);
			this.getDocument().setFullData();
		} else {
			String msg = "";
			if (resultObj.has("message")) {
				msg = resultObj.getString("message");
			}
			throw new Exception(msg);
		}
	}

	/**
	 * Asks every approved ("A") member of this domain's manager system to delete the folder named
	 * after document number no. The client code comes from that transport request's header.
	 */
	public void deleteTRDirectoryByWebService(String no) throws Throwable {
		Long domainSystemOid = getTRDomainSystemID();
		// getTRDomainSystemID returns 0 when the active domain has no manager head. getTRDomainID
		// itself throws when no domain is active.
		if (domainSystemOid <= 0) {
			throw new Exception("请建立传输域,并激活");
		}
		EGS_TransRequestHead trHead = EGS_TransRequestHead.loader(getMidContext()).DocumentNumber(no).load();
		List<EGS_TRManagerSystemDetail> list = EGS_TRManagerSystemDetail.loader(getMidContext())
				.SOID(domainSystemOid).loadList();
		for (EGS_TRManagerSystemDetail d : list) {
			String status = d.getTMSCFG();
			if (status.equalsIgnoreCase("A")) {
				String clientCode = trHead.getTRClient();
				String user = d.getUserCode();
				this.deleteTRDirectoryByWebService(d, clientCode, no, user);
			}
		}

	}

	/**
	 * One remote delete. The detail's user code serves both as the login user and as the userCode
	 * parameter.
	 */
	public void deleteTRDirectoryByWebService(EGS_TRManagerSystemDetail d, String clientCode, String trCode,
			String user) throws Throwable {
		String webService = d.getWebService();
		String password = d.getPassword();
		String extServiceName = "deleteTRDirectory";
		JSONObject objData = new JSONObject();
		objData.put("clientCode", clientCode);
		objData.put("TRCode", trCode);
		objData.put("userCode", user);
		JSONObject resultObj = invokeWebService(webService, user, password, clientCode, extServiceName, objData);
		boolean status = resultObj.getBoolean("isSusses");
		if (!status) {
			String msgStr = "";
			if (resultObj.has("message")) {
				msgStr = resultObj.getString("message");
			}
			throw new Exception("删除服务器目录(" + trCode + ")不成功  " + msgStr);
		}
	}

	/**
	 * Server side of the remote delete, expecting exactly clientCode, TRCode and userCode.
	 */
	public void deleteTRDirectory() throws Throwable {
		if (params == null || params.length() != 3) {
			throw new Exception("参数设置不对");
		} else {
			String clientCode = params.getString("clientCode");
			String trCode = params.getString("TRCode");
			String userCode = params.getString("userCode");
			deleteLocalTRDirectory(clientCode, trCode, userCode);
		}
	}

	// 服务端删除目录
	private void deleteLocalTRDirectory(String clientCode, String trCode, String userCode) throws Throwable {
		// Resolves <project path>/transRequestData/<trCode> and checks it lies inside the base
		// before resolving its case and deleting it recursively.
		try {
			String projectName = TRManagerSystemFormula.projectName;
			String webPath = this.getMidContext().getDefaultContext().getVE().getMetaFactory()
					.getProjectResolver(projectName).getPath("");
			String basePath = webPath + File.separator + "transRequestData";
			String path = basePath + File.separator + trCode;
			// Example: "TR01" is accepted, "../TR01" resolves outside and is rejected, and an
			// empty trCode is rejected because it canonicalizes to the base itself.
			checkInsideFolder(basePath, path);
			path = FilePathIngoreCase.getPath(path);
			FileUtils.deleteDirectory(new File(path));
		} catch (Exception e) {
			throw new Exception("服务端删除目录错误!:" + e.getMessage());
		}
	}

	/**
	 * Sends a generated XML file for transport request no to each approved member. Members whose
	 * SourceTRMSOID numerically equals their own OID are skipped.
	 */
	public void genTRRequestFileByWebService(String no, String formKey, String xml) throws Throwable {
		Long domainSystemOid = getTRDomainSystemID();
		if (domainSystemOid <= 0) {
			throw new Exception("请建立传输域,并激活");
		}
		EGS_TransRequestHead trHead = EGS_TransRequestHead.loader(getMidContext()).DocumentNumber(no).load();
		List<EGS_TRManagerSystemDetail> list = EGS_TRManagerSystemDetail.loader(getMidContext())
				.SOID(domainSystemOid).loadList();
		for (EGS_TRManagerSystemDetail d : list) {
			String status = d.getTMSCFG();
			if (status.equalsIgnoreCase("A")) {
				if (d.getSourceTRMSOID().doubleValue() != d.getOID().longValue()) {
					String clientCode = trHead.getTRClient();
					String user = d.getUserCode();
					String notes = trHead.getTRNotes();
					releaseTRRequestByWebService(d, clientCode, notes, no, user, formKey, xml);
				}
			}
		}
	}

	// 取当前传输域OID
	public Long getTRDomainID() throws Throwable {
		Long trDomainID = 0L;
		TransPortDomain trDomain = TransPortDomain.loader(this.getMidContext()).IsActive(1).load();
		if (trDomain != null) {
			trDomainID = trDomain.getOID();
			return trDomainID;
		} else {
			throw new Exception("请建立传输域,并激活");
		}
	}

	/**
	 * Returns the manager head OID of the active domain, or 0 when that domain has no head;
	 * callers check for a value <= 0.
	 */
	public Long getTRDomainSystemID() throws Throwable {
		Long trDomainSystemID = 0L;
		Long trDomainID = getTRDomainID();
		EGS_TRManagerSystemHead head = EGS_TRManagerSystemHead.loader(this.getMidContext())
				.TranDomainID(trDomainID).load();
		if (head != null) {
			trDomainSystemID = head.getOID();
			return trDomainSystemID;
		}
		return trDomainSystemID;
	}

	/**
	 * A null or empty token counts as a failed connection.
	 */
	private String connectWebService(String webService, String userCode, String password, String clientCode)
			throws JSONException, Throwable {
		String token = ERPRemoteLoginUtil.login(webService, clientCode, userCode, password);
		if (token == null || token.length() == 0) {
			throw new Exception("WebService建立连接错误");
		}
		return token;
	}

	/**
	 * Server side of getImpDomainTRQueue. It maps the sent TRMSOID to the local detail with that
	 * SourceTRMSOID, then returns the queue rows whose SourceTRMSOID equals that detail's OID. The
	 * TRMSOID key must be present.
	 */
	public JSONObject getTRDomainList() throws Throwable {
		JSONObject json = null;
		Long trmsOID = TypeConvertor.toLong(this.params.get("TRMSOID"));
		EGS_TRManagerSystemDetail detail = EGS_TRManagerSystemDetail.loader(this.getMidContext())
				.SourceTRMSOID(trmsOID).load();
		if (detail == null) {
			throw new Exception("服务器取传输队列错误");
		}
		Long domainSystemID = detail.getOID();
		// The detail OID is bound as a parameter through appendPara rather than joined into the
		// text.
		SqlString sql = new SqlString().append("select * from ", "EGS_ImpTRRequestQueue", " where SourceTRMSOID=")
				.appendPara(domainSystemID);
		DataTable dt = this.getMidContext().getResultSet(sql);
		json = dt.toJSON();
		return json;
	}

	/**
	 * Seven keys, matching the count check in releaseTRRequest().
	 */
	public void releaseTRRequestByWebService(EGS_TRManagerSystemDetail d, String clientCode, String notes, String no,
			String user, String formKey, String xml) throws Throwable {
		String webService = d.getWebService();
		String password = d.getPassword();
		String extServiceName = "releaseTRRequest";
		JSONObject objData = new JSONObject();
		objData.put("clientCode", clientCode);
		objData.put("notes", notes);
		objData.put("TRCode", no);
		objData.put("userCode", user);
		objData.put("formKey", formKey);
		objData.put("xml", xml);
		objData.put("SourceTRMSOID", d.getSourceTRMSOID());
		JSONObject resultObj = invokeWebService(webService, user, password, clientCode, extServiceName, objData);
		boolean status = resultObj.getBoolean("isSusses");
		if (!status) {
			String msgStr = "";
			if (resultObj.has("message")) {
				msgStr = resultObj.getString("message");
			}
			throw new Exception("服务器释放文件不成功  " + msgStr);
		}
	}

	public void releaseTRRequest() throws Throwable {
		if (params == null || params.length() != 7) {
			throw new Exception("参数设置不对");
		} else {
			String clientCode = params.getString("clientCode");
			String notes = params.getString("notes");
			String trCode = params.getString("TRCode");
			String userCode = params.getString("userCode");
			String formKey = params.getString("formKey");
			String xml = params.getString("xml");
			Long sourceTRMSOID = params.getLong("SourceTRMSOID");
			releaseTRRequest(clientCode, notes, trCode, userCode, formKey, xml, sourceTRMSOID);
		}
	}

	// 服务端生成单据明细-服务端生成文件
	public void releaseTRRequest(String clientCode, String notes, String trCode, String userCode, String formKey,
			String xml, Long sourceTRMSOID) throws Throwable {
		SqlString sql = null;
		try {
			sql = new SqlString().append(" select * from EGS_ImpTRRequestQueue where TRCode= ").appendPara(trCode);
			DataTable dt = this.getMidContext().getResultSet(sql);
			// A new row gets one auto ID as both OID and SOID and starts in status "A".
			if (dt.size() == 0) {
				Long oid = this.getMidContext().getAutoID();
				dt.insert();
				dt.setLong("OID", oid);
				dt.setLong("SOID", oid);
				dt.setString("ClientCode", clientCode);
				dt.setString("Notes", notes);
				dt.setString("TRCode", trCode);
				dt.setString("UserCode", userCode);
				dt.setLong("SourceTRMSOID", sourceTRMSOID);
				dt.setString("StatusItem", "A");
				MidContextTool.saveDataTableData(this.getMidContext(), dt, "EGS_ImpTRRequestQueue", "OID",
						"ImpTRRequestQueueSystem");
			} else {
				// Only the first row found is checked. Any status other than "A", such as "C"
				// after an import, blocks another release.
				dt.first();
				if (!dt.getString("StatusItem").equalsIgnoreCase("A")) {
					throw new Exception("服务端已经导入成功不容许再释放!");
				}
			}
			String projectName = TRManagerSystemFormula.projectName;
			String webPath = this.getMidContext().getDefaultContext().getVE().getMetaFactory()
					.getProjectResolver(projectName).getPath("");
			String basePath = webPath + File.separator + "transRequestData";
			// Example: trCode "TR01" and formKey "F1" give <project
			// path>/transRequestData/TR01/F1.xml. A trCode or formKey leading outside the base
			// fails checkInsideFolder.
			String path = basePath + File.separator + trCode + File.separator
					+ formKey + ".xml";
			checkInsideFolder(basePath, path);
			path = FilePathIngoreCase.getPath(path);
			// FileUtils creates the missing parent folders and overwrites an existing file.
			FileUtils.writeStringToFile(new File(path), xml, "UTF-8");
		} catch (Exception e) {
			throw new Exception("服务端释放文件错误!:" + e.getMessage());
		} // try
	}

	// 校验路径位于指定目录之内
	private static void checkInsideFolder(String basePath, String path) throws Exception {
		String base = new File(basePath).getCanonicalPath();
		String target = new File(path).getCanonicalPath();
		if (!target.startsWith(base + File.separator)) {
			throw new Exception("路径不正确:" + path);
		}
	}
}
