/*
 * Client-level formulas that run in a rich-document context. synClientCurrencyToLedger reads the
 * client being saved and loads each ledger of that client. It rewrites any detail currency slot of
 * type 30 to the client's currency, and saves a ledger only when something in it changed.
 * newOperatorAndRole works only when the BK_Client table is in state 1; it creates an admin role
 * coded from the client code, then an operator linked to that role. getClientID and getCurrencyID
 * read the current client through the mid context.
 */
package com.vellelia.erp.basis.organization;

import com.vellelia.erp.billentity.BK_Client;
import com.vellelia.erp.billentity.EFI_Ledger;
import com.vellelia.erp.billentity.EFI_LedgerDtl;
import com.vellelia.erp.billentity.FI_Ledger;
import com.vellelia.erp.billentity.Operator;
import com.vellelia.erp.billentity.Role;
import com.vellelia.erp.billentity.SYS_Operator;
import com.vellelia.erp.billentity.SYS_OperatorRole;
import com.vellelia.erp.billentity.V_Client;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.List;

public class ClientFormula extends EntityContextAction {
	
	public ClientFormula(RichDocumentContext _context) {
		super(_context);
	}
	
	@Override
	public Long getClientID() {
		return super.getMidContext().getClientID();
	}
	
	public void synClientCurrencyToLedger() throws Throwable{
		V_Client client = V_Client.parseEntity(this.getMidContext());
		Long clientID = client.getOID();
		Long currencyID = client.getCurrencyID();
		// The EFI_Ledger rows are used only for their OIDs. Each ledger is then reloaded as a full
		// FI_Ledger so that its detail rows can be edited and saved together.
		List<EFI_Ledger> ledgerList = EFI_Ledger.loader(getMidContext()).ClientID(clientID).loadList();
		if(ledgerList != null  && ledgerList.size() > 0){
			for(int i = 0; i < ledgerList.size(); i++) {
				Long ledgerID = ledgerList.get(i).getOID();
				// isChange collects changes across all detail rows and all three slots, so each
				// ledger is saved at most once and unchanged ledgers are not saved at all.
				boolean isChange = false;
				FI_Ledger ledger = FI_Ledger.load(this.getMidContext(), ledgerID);
				List<EFI_LedgerDtl> ledgerDtlList = ledger.efi_ledgerDtls();
				for(EFI_LedgerDtl ledgerDtl :ledgerDtlList){
					// currency type 30: follow the client's currency
					if(30 == ledgerDtl.getFirstCurrencyType() && !ledgerDtl.getFirstCurrencyID().equals(currencyID)){
						isChange = true;
						ledgerDtl.setFirstCurrencyID(currencyID);
					}
					if(30 == ledgerDtl.getSecondCurrencyType() && !ledgerDtl.getSecondCurrencyID().equals(currencyID)){
						isChange = true;
						ledgerDtl.setSecondCurrencyID(currencyID);
					}
					if(30 == ledgerDtl.getThirdCurrencyType() && !ledgerDtl.getThirdCurrencyID().equals(currencyID)){
						isChange = true;
						ledgerDtl.setThirdCurrencyID(currencyID);
					}
				}
				if(isChange){
					this.save(ledger);
				}
			}
		}
	}
	
	public void newOperatorAndRole() throws Throwable{
		RichDocument doc = this.getMidContext().getRichDocument();
		// only for a newly created client
		if(doc.getDataTable("BK_Client").getState() != 1){
			return;
		}
		Long clientID = doc.getOID();
		V_Client client = V_Client.parseDocument(doc);
		String clientCode  = client.getCode();
	    // Codes get the client code as a prefix. For example, client code C01 gives role C01_ADMIN
	    // and operator C01_Administrator, while the use codes stay ADMIN and Administrator.
	    Role roleObj = this.newBillEntity(Role.class);
	    roleObj.setClientID(clientID);
	    roleObj.setUseCode("ADMIN");
	    roleObj.setCode(clientCode + "_" + "ADMIN");
	    roleObj.setName("系统管理员");
	    roleObj.setIsAdmin(1);
	    // The role OID is read before the role is saved and is used below to link the operator.
	    // The role is saved first, so the operator row points to a role that is already stored.
	    Long roleID = roleObj.getOID();
	    this.save(roleObj);
	    Operator operatorObj = this.newBillEntity(Operator.class);
	    SYS_Operator operator = operatorObj.sys_operator();
	    operator.setClientID(clientID);
	    operator.setUseCode("Administrator");
	    operator.setCode(clientCode + "_" + "Administrator");
	    operatorObj.setName("系统管理员");
	    // The stored password is the value returned when the document evaluates the
	    // EncryptPassword formula.
	    operator.setPassword((String)getDocument().evaluate("EncryptPassword(\"\")", ""));
	    // One operator-role row with sequence 1 links the new operator to the admin role created
	    // above.
	    SYS_OperatorRole operatorRole = operatorObj.newSYS_OperatorRole();
	    operatorRole.setSequence(1);
	    operatorRole.setRole(roleID);
	    this.save(operatorObj);
	}
	
	/**
	 * Loads the stored BK_Client record for the context's client and returns its currency. This
	 * reads the saved record, not the document being edited.
	 */
	public Long getCurrencyID() throws Throwable {
        Long clientID = getClientID();
        BK_Client bk_client = BK_Client.load(getMidContext(), clientID);
        return bk_client.getCurrencyID();
    }
}
