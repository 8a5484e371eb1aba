/*
 * Keeps the status records of a status parameter document (the record type named ERPUserStatus) in
 * step with the document's status rows, and serves the document with a progress filter, a row
 * check and code generation. sysUserStatus runs in three passes. It first sets Enable to 0 on
 * records whose row is gone. It then creates records for new rows and writes their OIDs back, or
 * updates changed ones. Last, it saves the document, but only if it wrote back any OIDs. The
 * created codes come from genUserStatusCode, which uses one sequence per document.
 */
package com.vellelia.erp.basis.status;

import com.vellelia.erp.billentity.EGS_AllowedObjectType;
import com.vellelia.erp.billentity.EGS_ERPUserStatus;
import com.vellelia.erp.billentity.EGS_PermittedProgresses;
import com.vellelia.erp.billentity.EGS_UserStatusSet;
import com.vellelia.erp.billentity.ERPUserStatus;
import com.vellelia.erp.billentity.StatusParaFile;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.util.SequenceSeed;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.List;

// ##########################################################################
// # 系统状态 包含 用户状态 系统状态处理类
// # 
// # 删除的系统状态 不直接删除 将是否有效值=0
// ##########################################################################

public class UserStatus extends EntityContextAction {

	public UserStatus(RichDocumentContext context) {
		super(context);
	}
	
	// 系统用户状态生成
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void sysUserStatus() throws Throwable {
		// Set only when a new record's OID is written back into a row, so the document is saved
		// again only in that case.
		boolean isUpdate = false;
		// 获取状态文件
		StatusParaFile statusParaFile = StatusParaFile.parseDocument(getDocument());
		// 判断系统是否有被 状态文件引用
		List<EGS_ERPUserStatus> setERPUserStatus = EGS_ERPUserStatus.loader(getMidContext()).StatusParaFileID(getDocument().getOID()).loadList();
		// Records that point to this document are matched to table rows by UserStatusID; a record
		// with no matching row is kept but disabled.
		if (null != setERPUserStatus && setERPUserStatus.size() != 0) {
			DataTable userStatusSet = getDocument().get("EGS_UserStatusSet");
			for (EGS_ERPUserStatus erpUserStatus : setERPUserStatus) {
				// For a record with OID 1001 the filter is "UserStatusID==1001".
				userStatusSet.setFilter("UserStatusID==" + erpUserStatus.getOID());
				userStatusSet.filter();
				if (0 >= userStatusSet.size()) {
					// 说明 删除了系统状态信息 如果没有引用 把系统状态 是否有效给为0
					ERPUserStatus sysStatus = ERPUserStatus.load(getMidContext(), erpUserStatus.getOID());
					sysStatus.setEnable(0);
					save(sysStatus);
				} 
				// Restores the full table before the next record's filter is applied.
				userStatusSet.clearFilter();
			}
		}
		
		// 把状态文件的 系统状态 刷新到系统状态里
		for (EGS_UserStatusSet statusSet : statusParaFile.egs_userStatusSets()) {
			// A row whose UserStatusID is zero or negative has no record yet, so one is created,
			// saved, and its OID is written back into the row.
			if (statusSet.getUserStatusID().longValue() <= 0) {
				ERPUserStatus userStatus = EntityContext.newBillEntity(getMidContext(),ERPUserStatus.class);
				// 给状态文件ID
				userStatus.setStatusParaFileID(getDocument().getOID());
				// 给状态文本
				userStatus.setCodeText(statusSet.getUserStatusText());
				// 给状态号码
				userStatus.setName(statusSet.getUserStatus());
				// 生成系统状态code
				String userStatusCode = genUserStatusCode(getDocument().getOID());
				// Code "E" plus four digits; combined below with the document code, e.g. document
				// "ST01" and "E0003" give "ST01_E0003".
				userStatus.setUseCode(userStatusCode);
				// 生成系统状态code
				userStatus.setCode(statusParaFile.getCode().concat("_").concat(userStatusCode));
				// Must be saved before getOID is read for the write-back on the next line.
				save(userStatus);
				// 用户状态集合里回写系统状态ID
				statusSet.setUserStatusID(userStatus.getOID());
				isUpdate = true;
				// A just-created record needs no comparison with its row.
				continue;
			}
			// 判断是否需要更新
			ERPUserStatus userStatus = ERPUserStatus.load(getMidContext(), statusSet.getUserStatusID());
			// The comparison ignores case, so a change in letter case alone does not save the
			// record.
			if (userStatus.getName().equalsIgnoreCase(statusSet.getUserStatus()) && userStatus.getCodeText().equalsIgnoreCase(statusSet.getUserStatusText()))
				continue;
			userStatus.setName(statusSet.getUserStatus());
			userStatus.setCodeText(statusSet.getUserStatusText());
			save(userStatus);
		}
		
				
		if (isUpdate) {
			// Persists the OIDs written back into the rows.
			directSave(statusParaFile);
		}
	}
	
	// 允许的进度过滤条件
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public String getProgressFilter() throws Throwable {
		// 初始化返回参数
		StringBuilder sb = new StringBuilder();
		// For each allowed object type, the permitted progresses with SOID equal to that type's ID
		// are joined with commas, e.g. IDs 3 and 7 give "3,7".
		for (EGS_AllowedObjectType egs_AllowedObjectType : StatusParaFile.parseDocument(getDocument()).egs_allowedObjectTypes()) {
			// 单据OID
			Long OID = egs_AllowedObjectType.getObjectTypeID();
			// 获取允许的进度
			List<EGS_PermittedProgresses> egs_PermittedProgressesList = EGS_PermittedProgresses.loader(getMidContext()).SOID(OID).loadList();
			for (EGS_PermittedProgresses egsPermittedProgresses : egs_PermittedProgressesList) {
				if (sb.length() > 0) {
					sb.append(",");
				}
				sb.append(egsPermittedProgresses.getProgressesID());
			}			
		}
		// 返回
		if (sb.length() > 0) {
			return sb.toString();
		} else {
			// "-1" is returned when no progress was found, so the caller still gets a filter
			// value.
			return "-1";
		}
	}
	
	// 用户状态的按编号的顺序先后，位置和优先级不可以相同
	// 弹出一个错误框提示:“用户状态 编码1 和编码2 不可以设置相同的位置和优先级”
	public void checkPositionPriorityNo() throws Throwable {
		List<EGS_UserStatusSet> sets = StatusParaFile.parseDocument(getDocument()).egs_userStatusSets();
		// Each row i is compared with every earlier row j; the first clash found throws.
		for (int i =0 ; i<sets.size(); i++) {
			for (int j = 0; j < i; j++) {
				EGS_UserStatusSet userStatusSet = sets.get(i);
				EGS_UserStatusSet userStatusSet_j = sets.get(j);	
				// 序列号为0，才可以检查
				if (userStatusSet.getSequenceNo() == 0) {
					if (userStatusSet.getPosition() == userStatusSet_j.getPosition()
							&& userStatusSet.getPriority() == userStatusSet_j.getPriority()) {
						throw new Exception("用户状态" + userStatusSet_j.getUserStatusText()
								+ "和" + userStatusSet.getUserStatusText() + "不可以设置相同的位置和优先级");
					}
				// 序列号不为0，编号不可以重复
				} else {
					if (userStatusSet.getSequenceNo().equals(userStatusSet_j.getSequenceNo())
							&& userStatusSet.getSequenceNo() != 0) {
						// Row numbers are 1-based in the message: i=2, j=0 reports rows 1 and 3.
						throw new Exception("第" + (j+1) + "行和第" + (i+1) + "行编号重复");
					}
				}
			}
		}
	}
	
	/**
	 * 生成“系统状态” 编码<br>
	 * 编码规则：“E”+4位数字
	 */
	public String genUserStatusCode(Long oid) throws Throwable {
		// 序号名称
		final String SEQ_NAME = "ERPUserStatus";
		// 序号键值
		final String SEQ_KEY = SEQ_NAME.concat(String.valueOf(oid));
		// The key adds the document OID to the sequence name, so each document numbers separately;
		// a new ID of 7 formatted with "0000" gives "E0007".
		return "E".concat(ERPStringUtil.formatNum(SequenceSeed.applyNewID(getMidContext(),SEQ_NAME, SEQ_KEY), "0000"));
	}

}
