/*
 * Adds a text description of each logged service call to an access-log record. buildBizFields
 * takes the service name and command from the record's AccessLogVO. describeServiceCall maps that
 * pair to a service description followed by a command description. The text is stored under
 * businessDescribe only when one was found. Six services are recognised: for RichDocument,
 * OrgDictService and AutoRecord an unknown command is passed to MessageFacade.throwException,
 * while for ERPBusinessLock, DictionaryService and ERPService it simply yields no description.
 */
package com.vellelia.erp.accesslog;

import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.attachmentPreview.AttachmentPreviewCmd;
import com.vellelia.yigoee.components.yigobasis.accesslog.api.intf.IAccessLogContext;
import com.vellelia.yigoee.components.yigobasis.accesslog.api.intf.IBizFieldProvider;
import com.vellelia.yigoee.components.yigobasis.accesslog.api.struc.AccessLogVO;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class ERPBizFieldProvider implements IBizFieldProvider {
	private static final String ERR_Info = "不支持的命令{1}，请联系开发组";
	@Override
	public Map<String, Object> buildBizFields(IAccessLogContext context) {
		Map<String, Object> bizFields = new HashMap<>();
		AccessLogVO accessLogVO = context.getAccessLogVO();
		String service = accessLogVO.getService();
		String cmd = accessLogVO.getServiceCmd();

		String businessDescribe = describeServiceCall(accessLogVO, service, cmd);

		if (StringUtils.isNotBlank(businessDescribe))
			bizFields.put("businessDescribe", businessDescribe); // 业务命令描述

		return bizFields;
	}

	/**
	 * Returns the description, or null for an unrecognised service and for an unknown command of
	 * ERPBusinessLock, DictionaryService or ERPService. Service and command names are compared
	 * with equalsIgnoreCase, so 'richdocument' still selects the RichDocument branch.
	 */
	private String describeServiceCall(AccessLogVO accessVO, String service, String cmd) {
		String result = null;
		if (service.equalsIgnoreCase("RichDocument")) { //RichDocument服务
			String serviceDscr = "RichDocument服务/";
			String bizCmdDscr = null;
			// Each RichDocument command maps to one fixed text. A new command needs its own branch
			// here; otherwise its calls fall into the final else.
			if (cmd.equalsIgnoreCase("RichDocumentValueChanged")) {//Value_Changed处理
				bizCmdDscr = "字段ValueChanged命令";
			} else if (cmd.equalsIgnoreCase("RichDocumentDoAfterDeleteRow")) {
				bizCmdDscr = "行删除后的变化命令";
			} else if (cmd.equalsIgnoreCase("RichDocumentOnClick")) {
				bizCmdDscr = "按钮点击事件命令";
			} else if (cmd.equalsIgnoreCase("RichDocumentOperationAction")) {
				bizCmdDscr = "界面操作事件命令";
			} else if (cmd.equalsIgnoreCase("BuildScopeTree")) {
				bizCmdDscr = "构建Scope命令";
			} else if (cmd.equalsIgnoreCase("BuildParaDefines")) {
				bizCmdDscr = "构建Para定义集合命令";
			} else if (cmd.equalsIgnoreCase("RichDocumentComboboxItems")) {
				bizCmdDscr = "计算下拉框的下拉列表命令";
			} else if (cmd.equalsIgnoreCase("NewRichDocument")) {
				bizCmdDscr = "创建ERP的Doc对象命令";
			} else if (cmd.equalsIgnoreCase("RichDocumentInvokeService")) {
				bizCmdDscr = "执行服务命令";
			} else if (cmd.equalsIgnoreCase("RichDocumentEvalMacro")) {
				bizCmdDscr = "执行宏公式命令";
			} else if (cmd.equalsIgnoreCase("RichDocumentDFReportKey")) {
				bizCmdDscr = "获取默认打印模板Key命令";
			} else if (cmd.equalsIgnoreCase("ReloadForm")) {
				bizCmdDscr = "重新载入Form命令";
			} else if (cmd.equalsIgnoreCase("DefaultRichDocument")) {
				bizCmdDscr = "创建ERP默认的Doc对象命令";
			} else if (cmd.equalsIgnoreCase("GetDictTraceDependence")) {
				bizCmdDscr = "获取字典追溯配置命令";
			} else if (cmd.equalsIgnoreCase("GetPopupDictForm")) {
				bizCmdDscr = "获取字典追溯界面命令";
			} else if (cmd.equalsIgnoreCase("AdvancedQueryProcessing")) {
				bizCmdDscr = "高级查询命令";
			} else if (cmd.equalsIgnoreCase("GetMultipleOptionsForm")) {
				bizCmdDscr = "获取字段高级查询命令";
			} else if (cmd.equalsIgnoreCase("RichDocumentCalcDefaultFormulaValue")) {
				bizCmdDscr = "计算字段默认值命令";
			} else if (cmd.equalsIgnoreCase("GetDictMultiFilter")) {
				bizCmdDscr = "获取字段过滤条件命令";
			} else if (cmd.equalsIgnoreCase("RichDocumentLoadFormDataCmd")) {
				bizCmdDscr = "ERP载入数据命令";
			} else if (cmd.equalsIgnoreCase("BatchInputGridData")) {
				bizCmdDscr = "表格批量输入命令";
			} else if (cmd.equalsIgnoreCase("LoadGridTreeOneLevel")) {
				bizCmdDscr = "加载文件树的一层命令";
			} else if (cmd.equalsIgnoreCase("ERPExportExcel")) {
				bizCmdDscr = "ERP导入Excel命令";
			} else if (cmd.equalsIgnoreCase("CalcEmptyRowIndependGridsCmd")) {
				bizCmdDscr = "计算空白行命令";
			} else if (cmd.equalsIgnoreCase("CalcEmptyRowChildGridsCmd")) {
				bizCmdDscr = "计算子表格的空白行命令";
			} else if (cmd.equalsIgnoreCase("RichDocumentColumnExpand")) {
				bizCmdDscr = "列扩展命令";
			} else if (cmd.equalsIgnoreCase("GetNotERPProKeysCmd")) {
				bizCmdDscr = "获取非ERP工程名命令";
			} else if (cmd.equalsIgnoreCase("RichDocumentGetMacroScope")) {
				bizCmdDscr = "获取宏公式的Scope命令";
			} else if (cmd.equalsIgnoreCase("RichDocumentExtendCheckRule")) {
				bizCmdDscr = "马甲检查规则命令";
			} else if (cmd.equalsIgnoreCase("BatchCalcGridCheckRule")) {
				bizCmdDscr = "批量计算表格检查规则命令";
			} else if (cmd.equalsIgnoreCase("BatchCalcAllUIProcess")) {
				bizCmdDscr = "批量计算所有头组件和空白行UI属性命令";
			} else if (cmd.equalsIgnoreCase("BatchCalcValueChanged")) {
				bizCmdDscr = "批量计算ValueChanged命令";
			} else if (cmd.equalsIgnoreCase("BatchCalcSubDetail")) {
				bizCmdDscr = "批量计算子组件命令";
			} else if (cmd.equalsIgnoreCase("BatchCalcGridEnable")) {
				bizCmdDscr = "批量计算表格可编辑性命令";
			} else if (cmd.equalsIgnoreCase("BatchCalcGridRowChanged")) {
				bizCmdDscr = "批量计算表格行变化命令";
			} else if (cmd.equalsIgnoreCase("BatchCalcOperationUIProcess")) {
				bizCmdDscr = "批量计算界面操作UI属性命令";
			} else if (cmd.equalsIgnoreCase("RichDocumentCheckDocVerAndLock")) {
				bizCmdDscr = "检查文档对象版本并加锁命令";
			} else if (cmd.equalsIgnoreCase("SaveUserFavorite")) {
				bizCmdDscr = "保存用户喜好命令";
			} else if (cmd.equalsIgnoreCase("GetVariantContent")) {
				bizCmdDscr = "获取变式内容命令";
			} else if (cmd.equalsIgnoreCase("GetDefaultVariantName")) {
				bizCmdDscr = "获取当前默认变式名称命令";
			} else if (cmd.equalsIgnoreCase("SaveVariant")) {
				bizCmdDscr = "保存变式命令";
			} else if (cmd.equalsIgnoreCase(AttachmentPreviewCmd.CMD)) {
				bizCmdDscr = "附件预览命令";
			} else if (cmd.equalsIgnoreCase("GetMessageEntity")) {
				bizCmdDscr = "获取消息信息命令";
			} else if (cmd.equalsIgnoreCase("CopyRichDocument")) {
				bizCmdDscr = "复制新增命令";
			} else if (cmd.equalsIgnoreCase("UpdateMessageCache")) {
				bizCmdDscr = "更新消息缓存命令";
			} else if (cmd.equalsIgnoreCase("GetDefaultTCodeCmd")) {
				bizCmdDscr = "获取默认功能代码";
			} else if (cmd.equalsIgnoreCase("GetEntryTCodeCmd")) {
				bizCmdDscr = "获取菜单功能代码";
			} else if (cmd.equalsIgnoreCase("CheckDataAuthorityCmd")) {
				bizCmdDscr = "检查数据权限";
			} else if (cmd.equalsIgnoreCase("SetEntryTree")) {
				bizCmdDscr = "设置菜单树";
			} else if (cmd.equalsIgnoreCase("FullDelegationRights")) {
				bizCmdDscr = "完全授权";
			} else if (cmd.equalsIgnoreCase("RoleInheritanceProcessing")) {
				bizCmdDscr = "角色继承处理";
			} else if (cmd.equalsIgnoreCase("RolePermissionParameterProcessing")) {
				bizCmdDscr = "角色权限参数文件数据处理";
			} else if (cmd.equalsIgnoreCase("SetAuthorityTree")) {
				bizCmdDscr = "设置权限树数据处理";
			} else if (cmd.equalsIgnoreCase("SetAuthorityOrgVariableValue")) {
				bizCmdDscr = "批量维护组织变量";
			} else if (cmd.equalsIgnoreCase("ModifyAuthorityObject")) {
				bizCmdDscr = "复制权限对象实例";
			} else if (cmd.equalsIgnoreCase("SetFormTree")) {
				bizCmdDscr = "表单权限数据处理";
			} else if (cmd.equalsIgnoreCase("GetGridRowLocateForm")) {
				bizCmdDscr = "获取表格行定位";
			} else if (cmd.equalsIgnoreCase("GetSaveData2TRFormItems")) {
				bizCmdDscr = "获取保存数据表单项";
			} else {
				// An unknown RichDocument command goes to MessageFacade.throwException with the
				// code ERPBIZFIELDPROVIDER000 and the text service + '/' + cmd, built from the
				// names as received; for example, service RichDocument with cmd Foo gives
				// 'RichDocument/Foo'.
				MessageFacade.throwException("ERPBIZFIELDPROVIDER000",
						service + "/" + cmd);
			}

			// For example, service RichDocument with cmd ReloadForm gives the RichDocument prefix
			// followed by the ReloadForm text.
			result = serviceDscr + bizCmdDscr;
		} else if (service.equalsIgnoreCase("ERPBusinessLock")) {//ERPBusinessLock服务
			String serviceDscr = "ERP业务锁服务/";
			String bizCmdDscr = null;
			if (cmd.equalsIgnoreCase("ERPBusinessLock")) {
				bizCmdDscr = "加/解锁命令";
			}

			// Only the ERPBusinessLock command is described. Any other command leaves bizCmdDscr
			// null, so result is null and buildBizFields adds nothing, rather than logging the
			// service prefix alone.
			result = bizCmdDscr == null ? null : serviceDscr + bizCmdDscr;
		} else if (service.equalsIgnoreCase("DictionaryService")) { //字典服务
			String serviceDscr = "ERP字典服务/";
			String bizCmdDscr = null;
			// Only GetDictChildren is described; any other command yields null, as in the lock
			// branch.
			if (cmd.equalsIgnoreCase("GetDictChildren")) {
				bizCmdDscr = "获取子节点数据命令";
			}

			result = bizCmdDscr == null ? null : serviceDscr + bizCmdDscr;

		} else if (service.equalsIgnoreCase("ERPService")) { //ERPService服务
			String serviceDscr = "ERP服务/";
			String bizCmdDscr = null;
			// Only ApplyMultiNewOIDCmd is described; any other command yields null.
			if (cmd.equalsIgnoreCase("ApplyMultiNewOIDCmd")) {
				bizCmdDscr = "批量申请OID命令";
			}

			result = bizCmdDscr == null ? null : serviceDscr + bizCmdDscr;
		} else if (service.equalsIgnoreCase("OrgDictService")) { //组织字典服务
			String serviceDscr = "组织字典服务/";
			String bizCmdDscr = null;
			if (cmd.equalsIgnoreCase("GetItem")) {
				bizCmdDscr = "获取字典Item命令";
			} else if (cmd.equalsIgnoreCase("GetQueryData")) {
				bizCmdDscr = "获取字典查询数据命令";
			} else if (cmd.equalsIgnoreCase("GetItemByOID")) {
				bizCmdDscr = "根据OID获取Item命令";
			} else if (cmd.equalsIgnoreCase("GetBrowserFormKey")) {
				bizCmdDscr = "获取字典查询界面命令";
			} else {
				// An unknown OrgDictService command is reported with the same code and service/cmd
				// text as in the RichDocument branch.
				MessageFacade.throwException("ERPBIZFIELDPROVIDER000",
						service + "/" + cmd);
			}

			result = serviceDscr + bizCmdDscr;
		} else if ("AutoRecord".equalsIgnoreCase(service)) {
			String serviceDscr = "用例录制服务/";
			String bizCmdDscr = null;
			// The command names GetAutoRecode and SetAutoRecode are matched exactly as spelled
			// here, apart from case.
			if ("GetAutoRecode".equalsIgnoreCase(cmd)){
				bizCmdDscr = "获取是否启动录制功能命令";
			}else if ("SetAutoRecode".equalsIgnoreCase(cmd)){
				bizCmdDscr = "设置当前录制用例并设置开始录制命令";
			}else if ("AutoRecord".equalsIgnoreCase(cmd)){
				bizCmdDscr = "向测试用例中写入步骤命令";
			}else {
				// An unknown AutoRecord command is reported with the same code and service/cmd
				// text as in the other branches that use throwException.
				MessageFacade.throwException("ERPBIZFIELDPROVIDER000",
						service + "/" + cmd);
			}
			result = serviceDscr + bizCmdDscr;
		}
		// The result stays null when the service matched none of the six branches.
		return result;
	}
}
