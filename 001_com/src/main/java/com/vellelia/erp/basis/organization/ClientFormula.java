/*
 * Carries two actions for the company (client) document that run in the current mid-tier context.
 * The first copies the client's currency into the ledger detail rows of every ledger of that
 * client, saving only the ledgers it changed. The second creates an admin role and an admin
 * operator for the client, and links the operator to that role through an operator-role row. It
 * does this only when the client table of the open document is in state 1.
 */
package com.vellelia.erp.basis.organization;

import com.vellelia.erp.billentity.EFI_Ledger;
import com.vellelia.erp.billentity.EFI_LedgerDtl;
import com.vellelia.erp.billentity.FI_Ledger;
import com.vellelia.erp.billentity.Operator;
import com.vellelia.erp.billentity.Role;
import com.vellelia.erp.billentity.SYS_Operator;
import com.vellelia.erp.billentity.SYS_OperatorRole;
import com.vellelia.erp.billentity.V_Client;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.env.Env;

import java.util.List;

public class ClientFormula extends EntityContextAction {

	public ClientFormula(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Reports the client of the mid-tier context rather than any value kept on this action.
	 */
	@Override
	public Long getClientID() throws Throwable {
		return this.getMidContext().getClientID();
	}

	// 同步总公司货币类型到分类账
	public void synClientCurrencyToLedger() throws Throwable {
		// The client is parsed from the mid context, so its OID and currency are those of the
		// record being handled.
		V_Client client = (V_Client) V_Client.parseEntity(this.getMidContext());
		Long clientId = client.getOID();
		Long currencyId = client.getCurrencyID();
		List<EFI_Ledger> efid_ledger = EFI_Ledger.loader(this.getMidContext())
				.ClientID(clientId).loadList();
		if (efid_ledger != null && efid_ledger.size() > 0) {
			for (int i = 0; i < efid_ledger.size(); i++) {
				Long efid_ledgerId = ((EFI_Ledger) efid_ledger.get(i)).getOID();
				boolean flag = false;
				// Each ledger found by the client filter is reloaded as a full ledger bill so that
				// its detail rows can be edited and saved as a unit.
				FI_Ledger biEFI_Ledger = FI_Ledger.load(this.getMidContext(),
						efid_ledgerId);
				List<EFI_LedgerDtl> efid_ledgerDtls = (List<EFI_LedgerDtl>) (List) biEFI_Ledger
						.efi_ledgerDtls();
				for (EFI_LedgerDtl efid_ledgerDtl : efid_ledgerDtls) {
					// A slot is rewritten only when its currency type is 30 and its ID differs
					// from the client's currency. For example, a row with first type 30 and ID 5
					// under client currency 7 becomes ID 7.
					if (30 == efid_ledgerDtl.getFirstCurrencyType()
							&& !efid_ledgerDtl.getFirstCurrencyID().equals(
									currencyId)) {// 更新货币类型
						flag = true;
						efid_ledgerDtl.setFirstCurrencyID(currencyId);
					}
					if (30 == efid_ledgerDtl.getSecondCurrencyType()
							&& !efid_ledgerDtl.getSecondCurrencyID().equals(
									currencyId)) {// 更新货币类型
						flag = true;
						efid_ledgerDtl.setSecondCurrencyID(currencyId);
					}
					if (30 == efid_ledgerDtl.getThirdCurrencyType()
							&& !efid_ledgerDtl.getThirdCurrencyID().equals(
									currencyId)) {// 更新货币类型
						flag = true;
						efid_ledgerDtl.setThirdCurrencyID(currencyId);
					}
				}
				// Saving only when a slot changed means ledgers that already match cause no
				// writes.
				if (flag) {
					this.save(biEFI_Ledger);
				}
			}
		}
	}

	// 为总公司默认创建系统管理员角色以及管理员用户
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void newOperatorAndRole() throws Throwable {
		RichDocument doc = this.getMidContext().getRichDocument();
		DataTable dt = doc.getDataTable("BK_Client");// V_Client
		// The role and operator are created only for a client table in state 1, so other states
		// leave the data untouched.
		if (dt.getState() == 1) {
			Long ClientID = doc.getID();
			Env environment = this.getMidContext().getEnv(); // 当前登录环境
			V_Client client = (V_Client) V_Client.parseDocument(doc); // 获取单据(头)
			String clientCode = client.getCode();
			Long operationId = 0L;
			// 创建系统管理员角色
			Role role = (Role) this.newBillEntity(Role.class); // 新建一个单据
			role.setClientID(ClientID); // 客户ID
			role.setUseCode("ADMIN"); // 编码
			// The role and operator codes are prefixed with the client code. For client "C01" this
			// gives "C01_ADMIN" and "C01_Administrator", which keeps them apart across clients.
			role.setCode(clientCode + "_ADMIN"); // 编码
			role.setName("系统管理员");
			role.setCreateByID(environment.getUserID()); // 记录创建者
			role.setCreateTime(ERPDateUtil.getNowTime()); // 录入时间
			role.setUpdateByID(environment.getUserID()); // 记录修改者
			role.setUpdateTime(ERPDateUtil.getNowTime()); // 记录修改时间
			role.setIsAdmin(1); // 是否管理员
			// The OID read here is later put on the operator-role row, which is what ties the new
			// operator to this admin role.
			operationId = role.getOID();
			save(role); // 保存记录

			// 创建系统管理员帐户
			Operator operator = (Operator) this.newBillEntity(Operator.class);
			// SYS_Operator
			SYS_Operator sysOperator = operator.sys_operator();
			sysOperator.setClientID(ClientID); // 客户ID
			sysOperator.setUseCode("Administrator"); // 编码
			sysOperator.setCode(clientCode + "_" + "Administrator");
			sysOperator.setName("系统管理员"); // 名称
			sysOperator.setCreateByID(environment.getUserID()); // 创建者
			sysOperator.setCreateTime(ERPDateUtil.getNowTime()); // 创建时间
			sysOperator.setUpdateByID(environment.getUserID()); // 修改者
			sysOperator.setUpdateTime(ERPDateUtil.getNowTime()); // 修改时间
			sysOperator.setPassword((String) this.getDocument().evaluate("EncryptPassword(\"\")", "")); // 密码

			// OperatorRole
			SYS_OperatorRole operRole = operator.newSYS_OperatorRole();
			operRole.setSequence(1);
			operRole.setRole(operationId);
			save(operator);
		}
	}
}
