/*
 * Vendor master-data actions that run against the current rich document through the inherited mid
 * context. Several read the vendor being edited with V_Vendor.parseEntity and compare it with the
 * stored BK_Vendor, keeping the vendor–customer cross link consistent. Others check
 * reconciliation-account changes against the voucher balance, switch a vendor's account group
 * while rebuilding its partner rows for one purchasing organization, and check or generate vendor
 * codes from the account group's external or internal numbering settings.
 */
package com.vellelia.erp.basis.dictionary;

import com.vellelia.erp.billentity.BK_Customer;
import com.vellelia.erp.billentity.BK_Vendor;
import com.vellelia.erp.billentity.BK_VendorAccountGroup;
import com.vellelia.erp.billentity.EGS_DocumentNumberRule;
import com.vellelia.erp.billentity.EMM_PartnerRoles;
import com.vellelia.erp.billentity.EMM_PartnerSchemasDtl;
import com.vellelia.erp.billentity.EMM_Vendor_Partners;
import com.vellelia.erp.billentity.ESD_AccountGroupsFunctionAss;
import com.vellelia.erp.billentity.V_Vendor;
import com.vellelia.erp.documentNumber.DocumentNumberUtil;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.mm.masterdata.PartnersFormula;
import com.vellelia.yes.erp.config.ERPMetaFormUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class VendorFormula extends EntityContextAction {

	public VendorFormula(RichDocumentContext _context) {
		super(_context);
	}
	
	public void cleanVendorInCustomer() throws Throwable {
		// The edited vendor comes from the document while oldVendor is loaded from storage, so
		// this comparison only sees the previous link if it runs before the vendor itself is
		// saved. No stored vendor means nothing is cleaned.
		V_Vendor vender = V_Vendor.parseEntity(this.getMidContext());
		Long oid = vender.getID();
		Long customerID = vender.getCustomerID();

		BK_Vendor oldVendor = BK_Vendor.loader(this.getMidContext()).OID(oid).load();
		if (oldVendor != null) {
			Long oldcusID = oldVendor.getCustomerID();
			// Only a positive stored customer that differs from the edited one is unlinked. For
			// example, stored 12 and edited 15 sets customer 12's VendorID to 0; edited 0 also
			// unlinks 12.
			if (oldcusID > 0L && !customerID.equals(oldcusID)) {
				BK_Customer cus = BK_Customer.loader(this.getMidContext()).OID(oldcusID).load();
				if (cus == null) {
					return;
				}
				cus.setVendorID(0L);
				save(cus, "V_Customer");
			}
		}
		return;
	}

	public void fillVendorToCustomer() throws Throwable {
		// Counterpart of cleanVendorInCustomer: after the old customer is unlinked, this points
		// the newly chosen customer at this vendor and enables both records.
		V_Vendor vender = V_Vendor.parseEntity(this.getMidContext());
		Long oid = vender.getID();
		Long customerID = vender.getCustomerID();

		if (customerID <= 0) {
			return;
		}

		BK_Customer cus = BK_Customer.loader(this.getMidContext()).OID(customerID).load();
		cus.setVendorID(oid);
		cus.setEnable(1);
		// Only the customer is saved here; the vendor's Enable flag is changed on the document
		// entity and is stored with the vendor's own save.
		vender.setEnable(1);
		save(cus, "V_Customer");
	}

	// 修改准则：原统驭科目为0 可以不管，原统驭科目不为0，原统驭科目余额为0，更新统驭科目，原统驭科目余额不为0，提示不可修改
	public void CheckChangeReconAccountID() throws Throwable {
		V_Vendor vender = V_Vendor.parseEntity(this.getMidContext());
		// Walks the vendor's company-code rows. For each row not in state 1, it compares the
		// original ReconAccountID with the current one. A change away from a positive original is
		// allowed only when that account's balance is zero. For example, original 2001, new 2002
		// and balance 350.00 throws; balance 0 lets it pass.
		DataTable dt_vended = vender.getDataTable("EFI_Vendor_CpyCodeDtl");
		if (dt_vended == null) {
			return;
		}
		Long VendorID = vender.getID();
		Long CompanyCodeID = 0L;
		Long ReconAccountID = 0L;
		int rowcount = dt_vended.size();
		for (int i = 0; i < rowcount; i++) {
			int status = dt_vended.getState(i);
			if (status != 1) {
				// The original value is what the balance is queried against, because the balance
				// sits on the old account.
				ReconAccountID = TypeConvertor.toLong(dt_vended.getOriginalObject(i, "ReconAccountID")); // 原始reconaccountID
				Long reconaccountID = dt_vended.getLong(i, "ReconAccountID"); // 更改后的reconaccountID
				CompanyCodeID = dt_vended.getLong(i, "CompanyCodeID");
				// An original value of 0 is never a change, so setting an account for the first
				// time skips the balance query.
				boolean isChange = (ReconAccountID > 0) && (!ReconAccountID.equals(reconaccountID));
				if (isChange) {
					BigDecimal balance=queryAccountBalance(CompanyCodeID,VendorID,ReconAccountID);
					if (balance.compareTo(BigDecimal.ZERO) != 0) {
						throw new Exception("该客户原统驭科目的余额不为0，不允许修改");
					}
				}
			}
		}
	}
	
	private BigDecimal queryAccountBalance(Long CompanyCodeID,Long VendorID,Long AccountID) throws Throwable {
		BigDecimal bal = BigDecimal.ZERO;
		
		SqlString s= new SqlString();
		// The balance is the sum of FirstLocalCurrencyMoney*Direction over voucher lines whose
		// head has Status>=0 for this company, vendor and account. For example, lines of 500 with
		// direction 1 and 200 with direction -1 give 300.
		s.append("Select sum(FirstLocalCurrencyMoney*Direction) BAL  from EFI_VoucherDtl_Entry d,EFI_VoucherHead h ");
		s.append(" Where d.SoID=h.SoID and h.Status>=0 and h.CompanyCodeID=");
		// Values are bound through appendPara rather than concatenated into the SQL text.
		s.appendPara(CompanyCodeID);
		s.append(" and d.VendorID=");
		s.appendPara(VendorID);
		s.append(" and d.AccountID=");
		s.appendPara(AccountID);
		DataTable t_balance=this.getMidContext().getResultSet(s);
		if (t_balance==null || t_balance.size()==0) {
			return bal;
		}else {
			bal=t_balance.getNumeric(0,"BAL");
			// SUM over no matching lines yields NULL, which is mapped to zero so that callers can
			// compare with BigDecimal.ZERO.
			if (bal==null) bal=BigDecimal.ZERO;
		}	
		
		return bal;
	}

	// 判断此客户是否已指定给其他供应商
	public void checkVendorInCustomer() throws Throwable {

		V_Vendor vender = V_Vendor.parseEntity(this.getMidContext());

		// Rejects choosing a customer already linked to another vendor. For example, customer
		// linked to vendor 8 while editing vendor 9 throws; a link to the same vendor passes.
		Long customerID = vender.getCustomerID();

		if (customerID <= 0) {
			return;
		}

		BK_Customer cus = BK_Customer.loader(this.getMidContext()).OID(customerID).load();
		if (cus.getVendorID() <= 0) {
			return;
		} else {
			BK_Vendor vendor = BK_Vendor.loader(this.getMidContext()).OID(cus.getVendorID()).load();
			if (!vender.getID().equals(vendor.getOID())) {
				throw new Exception("当前客户" + cus.getCode() + "是指供应商" + vendor.getCode());
			}
		}

		return;
	}
	
	// 变更供应商账户组：新账户组的伙伴方案中强制伙伴功能须在账户组允许的伙伴角色中配置，
	// 并按新伙伴方案重建该采购组织下的合作伙伴数据
	public boolean changeVendorAccountGroupID(Long oid,Long purOrg,Long oldAccGroupID,Long newAccGroupID) throws Throwable {
		
		// The vendor is loaded up front and saved last, after any partner rows. The new group's
		// partner schema is looked up with the second argument 1.
		BK_Vendor vendor =  BK_Vendor.load(this.getMidContext(), oid);
		PartnersFormula partnersFormula = new PartnersFormula(this.getMidContext());
		Long mmSchemasID = partnersFormula.partnerSchemasOfVendor(newAccGroupID,1);
	
		//采购数据层有值的时候 才有需要校验 ,无值 直接更新账户组
		if(purOrg!=0) {
			//旧的伙伴方案
			Long oldMmSchemasID4sales =  partnersFormula.partnerSchemasOfVendor(oldAccGroupID,1);
	   		List<EMM_PartnerSchemasDtl> dtls = EMM_PartnerSchemasDtl.loader(this.getMidContext()).SOID(oldMmSchemasID4sales).PartnerIsMandatory(1).loadList();
	   		
			List<Long> oldPartnerFunctionIDList = new ArrayList<Long>();
			if(dtls != null) {
				for(EMM_PartnerSchemasDtl ov:dtls) {
					oldPartnerFunctionIDList.add(ov.getPartnerFunctionID());
				}
			}
	   		
			//新的伙伴方案
	   		if(mmSchemasID==0) {
	   			// Returns false with a message and leaves the vendor unchanged; this check applies
	   			// only when a purchasing organization is given.
	   			this.getMidContext().getRichDocument().setMessage("变更后的供应商账户组没有设置合作伙伴方案，不允许变更！");
	   			return false;
	   		}
	   		
	   		List<EMM_PartnerSchemasDtl> schemaDtls= EMM_PartnerSchemasDtl.loader(this.getMidContext()).SOID(mmSchemasID).PartnerIsMandatory(1).loadList();
	   		
	   		List<Long> partnerFunctionIDList = new ArrayList<Long>();
	   		if(schemaDtls!=null) {
		   		for(EMM_PartnerSchemasDtl p:schemaDtls) {
		   			partnerFunctionIDList.add(p.getPartnerFunctionID());
		   		}
	   		}
	   		
	   		//查询账户组对应的伙伴角色
	   		List<ESD_AccountGroupsFunctionAss> roles = ESD_AccountGroupsFunctionAss.loader(this.getMidContext()).VendorAccountGroupID(newAccGroupID).loadList();
	   		List<Long> roleIDs = new ArrayList<Long>();
	   		if(roles != null) {
	   			for(ESD_AccountGroupsFunctionAss role:roles) {
	   				roleIDs.add(role.getMM_PartnerRolesID());
	   			}
	   		}
	   		
	   		// Every mandatory partner function of the new schema must appear among the roles
	   		// allowed for the new account group. For example, mandatory {3,4} with roles {3,5}
	   		// fails. An empty mandatory list always passes.
	   		if(!roleIDs.containsAll(partnerFunctionIDList)) {
	   			this.getMidContext().getRichDocument().setMessage("变更后的供应商账户组对应的伙伴方案中强制伙伴功能，在[定义每个科目组允许的合作者角色]中未设置！");
	   			return false;
	   		}
	   		
	   		// Partner rows for this vendor and purchasing organization are replaced. With none
	   		// stored, an empty table is built from the V_Vendor form metadata; otherwise the first
	   		// entity's table is reused and cleared, so only the new schema's rows are added to it.
	   		List<EMM_Vendor_Partners> venPartners = EMM_Vendor_Partners.loader(this.getMidContext()).SOID(oid).Item_PurchasingOrganizationID(purOrg).loadList();
	   		DataTable partnerDt = null;
	   		if(venPartners == null) {
	   			venPartners = new ArrayList<EMM_Vendor_Partners>();
	   			partnerDt = ERPDataTableUtil.generateDataTable(this.getMidContext().getMetaFactory().getMetaForm("V_Vendor"), "EMM_Vendor_Partners");
	   		} else {
	   			EMM_Vendor_Partners venPartner = venPartners.get(0);
	   			partnerDt = venPartner.rst;
	   	   		partnerDt.deleteAll();
	   		}

	   		if(schemaDtls != null) {//新的伙伴方案
	   			for(EMM_PartnerSchemasDtl m:schemaDtls) {
	   				int partnerType = 0;
	   		   		EMM_PartnerRoles rolesN = EMM_PartnerRoles.load(this.getMidContext(), m.getPartnerFunctionID());
	   		   		// Partner roles coded VN or PI, compared case-insensitively, get IsDefault 1;
	   		   		// all others get 0.
	   		   		if(rolesN.getCode().equalsIgnoreCase("VN")||rolesN.getCode().equalsIgnoreCase("PI")) {
	   		   			partnerType = 1;
	   		   		}
	   				EMM_Vendor_Partners partner = createVendorPartner(partnerDt, purOrg, m.getPartnerFunctionID(),oid, partnerType, m.getPartnerIsMandatory(), m.getNoChange());
	   				venPartners.add(partner);
	   			}
	   		}
	
			save(venPartners, "V_Vendor");
		}
		
		// The schema is written only when the new group has one, but the account group is always
		// set, even without a purchasing organization.
		if(mmSchemasID!=0) {
			vendor.setMM_PartnerSchemasID1(mmSchemasID);
		}
		vendor.setVendorAccountGroupID(newAccGroupID);
		
		save(vendor,"V_Vendor");
		// Refreshes the cached Vendor dictionary item so later lookups see the new group.
		this.getMidContext().getDictCache().refreshItem("Vendor", oid);
		this.getMidContext().getRichDocument().setMessage("供应商账户组更改成功");
		return true;
	}

	private EMM_Vendor_Partners createVendorPartner(DataTable pdt, Long purOrgID, Long partnerID, Long venders,
			int partnerType, int partnerIsMandatory, int noChange) throws Throwable {
		// Appends one row to the shared table and binds a new entity to it with a fresh auto ID.
		// The vendor ID fills both SOID and PartnerNumber, so the vendor is its own partner for
		// each function.
		int rowIndex = pdt.append();
		Long oid = getMidContext().getAutoID();
		EMM_Vendor_Partners bm_ven_p = new EMM_Vendor_Partners(pdt, oid, rowIndex);
		bm_ven_p.setOID(oid);
		bm_ven_p.setSOID(venders);
		bm_ven_p.setItem_PurchasingOrganizationID(purOrgID);
		bm_ven_p.setItem_PartnerFunctionID(partnerID);
		bm_ven_p.setPartnerNumber(venders);
		// IsDefault is written on the table row directly rather than through an entity setter.
		pdt.setInt(rowIndex, "IsDefault", partnerType);
		bm_ven_p.setPartnerIsMandatory( partnerIsMandatory);
		bm_ven_p.setNoChange( noChange);
		return bm_ven_p;
	}

	/**
	 * 获取供应商账户组
	 */
	public Long getVendorAccountGroup(Long vendorID) throws Throwable {
		BK_Vendor vendor = BK_Vendor.load(this.getMidContext(), vendorID);
		return vendor.getVendorAccountGroupID();
	}

	/**
	 * 校验供应商组
	 */
	public void checkVendorGroup(Long vendorID, Long newAccountGroupID) throws Throwable {
		// Non-positive IDs skip every check. One-time account groups, old or new, block the change
		// outright.
		if (vendorID <= 0 || newAccountGroupID <= 0) {
			return;
		}
		BK_Vendor vendor = BK_Vendor.load(this.getMidContext(), vendorID);
		// 旧的账户组
		BK_VendorAccountGroup oldAccountGroup = BK_VendorAccountGroup.load(this.getMidContext(),
				vendor.getVendorAccountGroupID());
		// 新的账户组
		BK_VendorAccountGroup newAccountGroup = BK_VendorAccountGroup.load(this.getMidContext(), newAccountGroupID);

		if (oldAccountGroup.getIsOneTimeAccountGroup() == 1) {// 账户组为1 表示一次性供应商项目组,等于1不允许任何修改
			throw new Exception("供应商：" + vendor.getCode() + " " + vendor.getName() + " 是一次性供应商，账户组不能修改");
		}
		if (newAccountGroup.getIsOneTimeAccountGroup() == 1) {// 账户组为1 表示一次性供应商项目组,等于1不允许任何修改
			throw new Exception(
					"新的账户组：" + newAccountGroup.getCode() + " " + newAccountGroup.getName() + " 是一次性账户组，不允许修改");
		}

		// 获取当前供应商的编码
		String Code = vendor.getCode();

		int isExternalNumber = newAccountGroup.getIsExtNum();
		String codeRangeFrom = newAccountGroup.getCodeRangeFrom();
		String codeRangeTo = newAccountGroup.getCodeRangeTo();
		// The range applies only when external numbering is on and both bounds are non-blank.
		// Lengths are checked before compareTo because string order alone misleads. With range
		// "100000"–"199999", "15" compares above "100000" and below "199999" but is rejected as
		// too short. "200000" is rejected as greater than the upper bound.
		if (isExternalNumber != 0 && !ERPStringUtil.isBlankOrNull(codeRangeFrom)
				&& !ERPStringUtil.isBlankOrNull(codeRangeTo)) {// isExtNum 不为0 表示外部给号
			String msg = "新账户组定义的编码规则为外部给号，同时应该在" + codeRangeFrom + "到" + codeRangeTo + "范围内，请检查";
			if (Code.length() < codeRangeFrom.length()) {
				throw new Exception(msg);
			}
			if (Code.compareTo(codeRangeFrom) < 0) {// 小于起始范围
				throw new Exception(msg);
			}
			if (Code.length() > codeRangeTo.length()) {
				throw new Exception(msg);
			}
			if (Code.compareTo(codeRangeTo) > 0) { // 大于结束范围
				throw new Exception(msg);
			}
		}
	}

	/**
	 * 供应商编码项是否可编辑
	 */
	public boolean vendorCodeFieldEnable(Long accountGroupID) throws Throwable {
		// The code field is editable when no group is chosen or the group uses external numbering;
		// internally numbered groups get generated codes instead.
		if (accountGroupID <= 0) {
			return true;
		}
		BK_VendorAccountGroup accountGroup = BK_VendorAccountGroup.loader(this.getMidContext()).OID(accountGroupID)
				.loadNotNull();
		return accountGroup.getIsExtNum() != 0;
	}

	/**
	 * 给号逻辑：根据供应商账户组给号
	 */
	public void vender_genDocNumber() throws Throwable {
		RichDocument doc = getDocument();
		Long oid = doc.getID();
		// The group is read from the document's current values, not from storage, so the group
		// just selected on the form is the one that governs the code.
		Long newAccountGroupID = TypeConvertor
				.toLong(doc.getValue("VendorAccountGroupID", oid));
		// 查询供应商账户组
		BK_VendorAccountGroup newAccountGroup = BK_VendorAccountGroup.loader(this.getMidContext())
				.OID(newAccountGroupID).loadNotNull();
		int isExtNum = newAccountGroup.getIsExtNum(); // isExtNum 不为0 表示外部给号
		int isInNum = newAccountGroup.getIsInNum(); // isInNum 不为0 表示内部给号
		String codeRangeFrom = newAccountGroup.getCodeRangeFrom();
		String codeRangeTo = newAccountGroup.getCodeRangeTo();

		checkOrGenerateCode(isExtNum, isInNum,
				TypeConvertor.toString(doc.getValue("Code", oid)), codeRangeFrom,
				codeRangeTo,
				"账户组 " + newAccountGroup.getCode() + "_" + newAccountGroup.getName(), oid);

	}

	private void checkOrGenerateCode(int isExtNum, int isInNum, String code, String codeRangeFrom, String codeRangeTo,
			String noMatchMsg, Long oid) throws Throwable {

		// External numbering takes precedence when both flags are set. Its code goes through the
		// same length-then-compare range check as in checkVendorGroup, followed by a duplicate
		// check on the head Code value.
		if (isExtNum != 0) { // isExtNum 不为0 表示外部给号
			if (!ERPStringUtil.isBlankOrNull(codeRangeFrom) && !ERPStringUtil.isBlankOrNull(codeRangeTo)) {
				String msg = noMatchMsg + "定义的编码规则为外部给号，同时应该在" + codeRangeFrom + "到" + codeRangeTo + "范围内，请检查";
				if (code.length() < codeRangeFrom.length()) {
					throw new Exception(msg);
				}
				if (code.compareTo(codeRangeFrom) < 0) {// 小于起始范围
					throw new Exception(msg);
				}
				if (code.length() > codeRangeTo.length()) {
					throw new Exception(msg);
				}
				if (code.compareTo(codeRangeTo) > 0) { // 大于结束范围
					throw new Exception(msg);
				}
			}

			String number = TypeConvertor.toString(getDocument().getHeadFieldValue("Code"));
			DocumentNumberUtil.checkDocNumberRepeat(this.getMidContext(), getDocument(), "Code", number);
		} else if (isInNum != 0) { // isInNum 不为0 表示内部给号
			// Internal numbering requires document number rules for the form's source bill key; a
			// null rule list throws before any number is generated. With neither flag set, nothing
			// is checked or generated.
			String billKey = ERPMetaFormUtil.getSourceKey(this.getDocument().getMetaForm());
			List<EGS_DocumentNumberRule> dc = EGS_DocumentNumberRule.loader(this.getMidContext()).BillKey(billKey)
					.loadList();
			if (dc == null) {
				throw new Exception(noMatchMsg + " 采用内部给号，请定义编码规则");
			}
			DocumentNumberUtil.genDocNumber(this.getMidContext());
		}
	}
}
