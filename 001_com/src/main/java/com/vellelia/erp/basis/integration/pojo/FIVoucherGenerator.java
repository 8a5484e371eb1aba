/*
 * Builds financial-accounting vouchers from integration value data and can reverse vouchers
 * already posted. A constructor that takes a ValueData builds the voucher head at once. Each later
 * call to newVoucherDtlMul adds one entry line and, for customer or vendor lines, one open-item
 * row. saveVoucher then stores the voucher and writes integration relations back to the source
 * bill. The methods share the inherited voucher, the current line voucherDtl, the merge map
 * voucherDtlMap and the open-item bill openItem. To merge lines, call mulVoucherDtl_Open before
 * adding any line.
 */
package com.vellelia.erp.basis.integration.pojo;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.basis.integration.constant.IIntegrationConst;
import com.vellelia.erp.basis.integration.transrule.ITransactionKeyRule;
import com.vellelia.erp.basis.integration.transrule.TransactionKeyRule;
import com.vellelia.erp.basis.integration.util.CommonIntegration;
import com.vellelia.erp.basis.integration.util.CopyControl;
import com.vellelia.erp.basis.integration.util.MergeControl;
import com.vellelia.erp.basis.integration.voucher.CopyVoucherProp;
import com.vellelia.erp.basis.integration.voucher.beans.ValueBeans;
import com.vellelia.erp.basis.integration.voucher.beans.ValueData;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataAM;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataMSEG;
import com.vellelia.erp.billentity.BK_Account;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_CostCenter;
import com.vellelia.erp.billentity.BK_Customer;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_Vendor;
import com.vellelia.erp.billentity.BK_VoucherType;
import com.vellelia.erp.billentity.EAM_AssetCard;
import com.vellelia.erp.billentity.EAM_ChangeDetailDocNo;
import com.vellelia.erp.billentity.EAM_TransactionType;
import com.vellelia.erp.billentity.EFI_Account_CpyCodeDtl;
import com.vellelia.erp.billentity.EFI_CashFlowSubDtl;
import com.vellelia.erp.billentity.EFI_IntegrationRelation;
import com.vellelia.erp.billentity.EFI_Ledger;
import com.vellelia.erp.billentity.EFI_PostingKey;
import com.vellelia.erp.billentity.EFI_VoucherDtl;
import com.vellelia.erp.billentity.EFI_VoucherDtl_Entry;
import com.vellelia.erp.billentity.EFI_VoucherDtl_OpenItem;
import com.vellelia.erp.billentity.EFI_VoucherHead;
import com.vellelia.erp.billentity.EGS_BusinessTransaction;
import com.vellelia.erp.billentity.EGS_TaxCode;
import com.vellelia.erp.billentity.EGS_TransactionKey;
import com.vellelia.erp.billentity.EGS_ValueString;
import com.vellelia.erp.billentity.EPS_Network;
import com.vellelia.erp.billentity.EPS_WBSElement;
import com.vellelia.erp.billentity.FI_Voucher;
import com.vellelia.erp.billentity.FI_VoucherDtl_OpenItem;
import com.vellelia.erp.billentity.IntegrationRelation;
import com.vellelia.erp.billentity.TransactionKey;
import com.vellelia.erp.co.voucher.COVoucherCreater;
import com.vellelia.erp.documentNumber.DocumentNumberUtil;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.fi.openitem.function.VoucherClearFunction;
import com.vellelia.erp.fi.openitem.pojo.ClearingMoneyValue;
import com.vellelia.erp.fi.voucher.function.AbstractFIVoucherGenerator;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.erpdatamap.ERPMapUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * The voucher, voucherDtl, voucherDtlMap and openItem fields used throughout are inherited from
 * AbstractFIVoucherGenerator and are not declared here.
 */
public class FIVoucherGenerator extends AbstractFIVoucherGenerator implements IIntegrationConst {
	/**
	 * Set only by mulVoucherDtl_Open; while it is false, addVoucherDtl never merges and always
	 * creates a fresh entry line.
	 */
	private boolean mulVoucherDtlOpen;
	private ValueData voucherValueData;
	/**
	 * Maps each entry line's OID to the ValueData it was created from, so callers can trace a line
	 * back to its source. Lines folded in by mergeVoucherDtl add no entry here; only the ValueData
	 * that first created the line is kept.
	 */
	private Map<Long, ValueData> voucherDtlDataMap = new HashMap();

	/**
	 * Creates no voucher head, so callers must set or build the voucher before adding lines.
	 */
	public FIVoucherGenerator(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * Builds the head at once from vd's own posting date and voucher type, then keeps vd for
	 * getVoucherValueData.
	 */
	public FIVoucherGenerator(ValueData vd) throws Throwable {
		super(vd.getMidContext());

		this.initVoucher(vd);

		this.voucherValueData = vd;
	}

	/**
	 * Like the ValueData constructor, but vchKey can select a per-key posting date and voucher
	 * type; see initVoucherForKey.
	 */
	public FIVoucherGenerator(ValueData vd, String vchKey) throws Throwable {
		super(vd.getMidContext());

		this.initVoucherForKey(vd, vchKey);

		this.voucherValueData = vd;
	}

	/**
	 * Wraps a voucher that already exists, for example so setVchMoney or the toString methods can
	 * work on it, without building a new head.
	 */
	public FIVoucherGenerator(RichDocumentContext _context, FI_Voucher _voucher) {
		super(_context);

		this.voucher = _voucher;
	}

	public ValueData getVoucherValueData() {
		return this.voucherValueData;
	}

	public void setVoucherValueData(ValueData voucherValueData) {
		this.voucherValueData = voucherValueData;
	}

	public Map<Long, ValueData> getVoucherDtlDataMap() {
		return this.voucherDtlDataMap;
	}

	private void initVoucher(ValueData vd) throws Throwable {
		Long companyCodeID = vd.getCompanyCodeID();
		Long postingDate = vd.getPostingDate();
		Long vchTypeID = vd.getVoucherTypeID();

		this.makeVoucherHead(vd, companyCodeID, postingDate, vchTypeID);
	}

	private void initVoucherForKey(ValueData vd, String vchKey) throws Throwable {
		Long companyCodeID = vd.getCompanyCodeID();
		Long postingDate = null;

		Long vchTypeID = null;
		// Bean make type 0 means vd carries one posting date and voucher type, so vchKey is
		// ignored; any other value looks both up by vchKey.
		if (vd.getBeanMakeType() == 0) {
			postingDate = vd.getPostingDate();

			vchTypeID = vd.getVoucherTypeID();
		} else {
			postingDate = vd.getPostingDate(vchKey);

			vchTypeID = vd.getVoucherTypeID(vchKey);
		}

		this.makeVoucherHead(vd, companyCodeID, postingDate, vchTypeID);
	}

	private void makeVoucherHead(ValueData vd, Long companyCodeID, Long postingDate, Long vchTypeID) throws Throwable {
		// The form key and bill ID switch to the material-ledger full-price bill for a settlement
		// callback, so the head points at that bill and not at the movement itself.
		String srcFormKey = resolveFormKey(vd);
		Long srcBillID = vd.getBillID();
		String businessTransactionCode = vd.getBusinessTransactionCode();
		if (vd instanceof ValueDataMSEG && ((ValueDataMSEG) vd).getIsSettleCallBack()) {
			srcBillID = ((ValueDataMSEG) vd).getMLFullPriceBillID();
		}
		// makeVchHead builds this.voucher in the superclass; the setters below rely on it, so this
		// call must come first.
		this.makeVchHead(srcFormKey, 
				companyCodeID, vd.getLeadingLedgerID(), vchTypeID, vd.getDocumentDate(), postingDate, vd.getTranslationDate(),  
				vd.getCurrencyID(), vd.getBillExchangeRate());

		this.voucher.setHeaderText(vd.getVoucherHeaderText());
		this.voucher.setSrcFormKey(srcFormKey);
		this.voucher.setSrcSOID(srcBillID);
		// A blank business transaction code leaves the head's business transaction unset. A
		// non-blank one is resolved to its OID by loading the transaction by code.
		if (!StringUtil.isBlankOrNull(businessTransactionCode)) {
			this.voucher.setBusinessTransactionID(Long.valueOf(EGS_BusinessTransaction.loader(this.getMidContext()).Code(businessTransactionCode).load().getOID()));
		}
		
		// Runs last so that values copied from vd onto the head take precedence over the defaults
		// set above.
		CopyControl.copyValueHead(this.voucher.efi_voucherHead(), vd);
	}

	/**
	 * Must be called before the first line is added: it switches merging on and gives a fresh,
	 * empty key-to-line map, dropping any earlier merge state.
	 */
	public void mulVoucherDtl_Open() {
		this.mulVoucherDtlOpen = true;
		this.voucherDtlMap = new HashMap();
	}

	@Override
	public EFI_VoucherDtl_Entry getFIVoucherDtl() {
		return this.voucherDtl;
	}

	/**
	 * Clears the current line so that createVoucherDtlOpenItem, which checks getFIVoucherDtl,
	 * returns early until a new line is created.
	 */
	public void resetFIVoucherDtl() {
		this.voucherDtl = null;
	}

	/**
	 * Folds an incoming amount into the line already stored under key, netting by direction. Same
	 * direction adds. Otherwise the smaller amount is taken from the larger, and the line takes
	 * the incoming direction when that side wins or ties. For example, a debit of 100 plus an
	 * incoming credit of 30 gives a debit of 70. A debit of 100 plus an incoming credit of 150
	 * gives a credit of 50. If all four incoming amounts are zero, the line is left untouched.
	 */
	private void mergeVoucherDtl(String key, Long postingKeyID, int dtlDir, BigDecimal oldVchDtlMoney, BigDecimal oldVchDtlLocalMoney, BigDecimal oldVchTaxBaseMoney, BigDecimal oldVchTaxBaseMoneyL) throws Throwable {
		if (BigDecimal.ZERO.compareTo(oldVchDtlMoney) != 0 || BigDecimal.ZERO.compareTo(oldVchDtlLocalMoney) != 0 || BigDecimal.ZERO.compareTo(oldVchTaxBaseMoney) != 0 || BigDecimal.ZERO.compareTo(oldVchTaxBaseMoneyL) != 0) {
			this.voucherDtl = this.voucherDtlMap.get(key);
			BigDecimal newVchDtlMoney = this.voucherDtl.getMoney();
			BigDecimal newVchDtlLocalMoney = this.voucherDtl.getFirstLocalCurrencyMoney();
			BigDecimal newVchDtlTaxBaseMoney = this.voucherDtl.getTaxBaseMoney();
			BigDecimal newVchTaxBaseMoneyL = this.voucherDtl.getTaxBaseFirstLocalCryMoney();
			if (this.voucherDtl.getDirection() == dtlDir) {
				newVchDtlMoney = newVchDtlMoney.add(oldVchDtlMoney);
				newVchDtlLocalMoney = newVchDtlLocalMoney.add(oldVchDtlLocalMoney);
				newVchDtlTaxBaseMoney = newVchDtlTaxBaseMoney.add(oldVchTaxBaseMoney);
				newVchTaxBaseMoneyL = newVchTaxBaseMoneyL.add(oldVchTaxBaseMoneyL);
			} else if (newVchDtlMoney.compareTo(oldVchDtlMoney) > 0) {
				newVchDtlMoney = newVchDtlMoney.subtract(oldVchDtlMoney);
				newVchDtlLocalMoney = newVchDtlLocalMoney.subtract(oldVchDtlLocalMoney);
				newVchDtlTaxBaseMoney = newVchDtlTaxBaseMoney.subtract(oldVchTaxBaseMoney);
				newVchTaxBaseMoneyL = newVchTaxBaseMoneyL.subtract(oldVchTaxBaseMoneyL);
			} else {
				newVchDtlMoney = oldVchDtlMoney.subtract(newVchDtlMoney);
				newVchDtlLocalMoney = oldVchDtlLocalMoney.subtract(newVchDtlLocalMoney);
				newVchDtlTaxBaseMoney = oldVchTaxBaseMoney.subtract(newVchDtlTaxBaseMoney);
				newVchTaxBaseMoneyL = oldVchTaxBaseMoneyL.subtract(newVchTaxBaseMoneyL);
				// When the line flips direction it needs a posting key for the new side: the
				// incoming posting key if one was given, else the reversal of the line's current
				// key.
				if (postingKeyID.longValue() > 0L) {
					this.setVoucherDtlPostingKey(postingKeyID);
				} else {
					this.applyReversalPostingKey(this.voucherDtl.getPostingKeyID());
				}

				this.voucherDtl.setDirection(dtlDir);
			}

			this.voucherDtl.setMoney(newVchDtlMoney);
			this.voucherDtl.setFirstLocalCurrencyMoney(newVchDtlLocalMoney);
			this.voucherDtl.setTaxBaseMoney(newVchDtlTaxBaseMoney);
			this.voucherDtl.setTaxBaseFirstLocalCryMoney(newVchTaxBaseMoneyL);
			// A merged line no longer matches one source line, so the second and third local
			// amounts, the quantity and the source line OID are reset to zero.
			this.voucherDtl.setSecondLocalCurrencyMoney(BigDecimal.ZERO);
			this.voucherDtl.setThirdLocalCurrencyMoney(BigDecimal.ZERO);
			this.voucherDtl.setBaseQuantity(BigDecimal.ZERO);
			this.voucherDtl.setSrcOID(Long.valueOf(0L));

			this.setVoucherDtlprocess();
		}
	}

	private void setupVoucherDtlAccount(ValueData vd) throws Throwable {
		// A transaction key rule, when present, stamps its key on the line before posting keys are
		// worked out, because the rule is also a fallback source for the posting key and special
		// G/L.
		if (vd.getTransactionKeyRule() != null) {
			this.voucherDtl.setTransactionKeyID(Long.valueOf(vd.getTransactionKeyRule().getTransKeyID()));
			if ("KDM".equals(vd.getTransactionKeyCode())) {
				this.voucherDtl.setItemType("EGL"); // KDM 事务码的明细行项目类型设为 EGL
			}
		}

		Long postingKeyID = Long.valueOf(0L);
		Long specialGLID = vd.getSpecialGLID();
		// When the account's own posting key is wanted, both the explicit and the rule-derived
		// posting key are skipped. The key is then derived from the account's reconciliation type
		// below, with vd's special G/L as given.
		if (!vd.tmpData.isUseAccountPostingKey()) {
			postingKeyID = Long.valueOf(vd.tmpData.getPostingKeyID());
			if (postingKeyID.longValue() <= 0L && vd.getTransactionKeyRule() != null) {
				postingKeyID = vd.getTransactionKeyRule().getPostingKeyID();
			}

			if (specialGLID.longValue() <= 0L && vd.getTransactionKeyRule() != null) {
				specialGLID = vd.getTransactionKeyRule().getSpecialGLID();
			}
		}

		Long accountID = this.voucherDtl.getAccountID();
		int dtlDir = this.voucherDtl.getDirection();

		// The reconciliation account type comes from the account's settings for the voucher's
		// company code; it decides both the special G/L and the default posting key.
		EFI_Account_CpyCodeDtl accountCompanyCodeDtl = EFI_Account_CpyCodeDtl.loader(this.midContext).SOID(accountID).CompanyCodeID(voucher.getCompanyCodeID()).loadNotNull();
		String curAccountType = accountCompanyCodeDtl.getReconAccountType();
		
		// A special G/L indicator is only kept for customer (D) or vendor (K) reconciliation
		// accounts; any other type clears it.
		if (!curAccountType.equalsIgnoreCase("D")
				&& !curAccountType.equalsIgnoreCase("K")) {
			specialGLID = Long.valueOf(0L);
		}


		if (postingKeyID.longValue() <= 0L) {
			postingKeyID = this.lookupPostingKeyID(curAccountType, specialGLID, dtlDir);
		}

		this.voucherDtl.setSpecialGLID(specialGLID);
		// A posting key is required: if no source above produced one, building the line fails with
		// FIVOUCHERGENERATOR000, carrying vd's text.
		if (postingKeyID.longValue() <= 0L) {
			MessageFacade.throwException("FIVOUCHERGENERATOR000", new Object[] { vd.toString() });
		}

		this.setVoucherDtlPostingKey(postingKeyID);

		// For asset, vendor or customer lines, the account type on vd must equal the line's
		// account type, or the line is rejected with the company code, account and vd's account
		// type.
		if ("A".equalsIgnoreCase(this.voucherDtl.getAccountType()) || "K".equalsIgnoreCase(this.voucherDtl.getAccountType()) || "D".equalsIgnoreCase(this.voucherDtl.getAccountType())) {
			if (!vd.getAccountType().equalsIgnoreCase(this.voucherDtl.getAccountType())) {
				MessageFacade.throwException("FIVOUCHERGENERATOR001", new Object[] { vd.getDictCode(midContext, "CompanyCode", vd.getCompanyCodeID()), vd.getDictCode(midContext, "Account", accountID), vd.getAccountType() });
			}
		}
	}

	/**
	 * Picks a posting key code from the reconciliation type, whether a special G/L is set, and the
	 * direction. Direction -1 takes the first code and any other direction takes the second. For
	 * example, a vendor account (K) with no special G/L and direction 1 gives "21". A customer
	 * account (D) with a special G/L and direction -1 gives "19". Any type other than A, D or K
	 * falls to "50" or "40".
	 */
	private Long lookupPostingKeyID(String accountType, Long specialGLID, int dtlDir) throws Throwable {
		Object vchPostingKey = null;
		String accountCode = "";
		if ("A".equalsIgnoreCase(accountType)) {
			accountCode = dtlDir == -1 ? "75" : "70";
		} else if ("D".equalsIgnoreCase(accountType)) {
			if (specialGLID.longValue() > 0L) {
				accountCode = dtlDir == -1 ? "19" : "09";
			} else {
				accountCode = dtlDir == -1 ? "11" : "01";
			}
		} else if ("K".equalsIgnoreCase(accountType)) {
			if (specialGLID.longValue() > 0L) {
				accountCode =  dtlDir == -1 ? "39" : "29";
			} else {
				accountCode =  dtlDir == -1 ? "31" : "21";
			}
		} else {
			accountCode = dtlDir == -1 ? "50" : "40";
					
		}

		if (StringUtil.isBlankOrNull(accountCode)) {
			return 0L;
		}

		// The code is resolved to an OID by loading the posting key by code.
		return EFI_PostingKey.loader(this.midContext).Code(accountCode).loadNotNull().getOID();
	}
	
	private void applyReversalPostingKey(Long postingKeyID) throws Throwable {
		this.setVoucherDtlPostingKey(CommonIntegration.getReversalPostingKey(midContext, postingKeyID));
	}
	
	/**
	 * Signed sum of transaction-currency money, with each line's direction as the sign. For
	 * example, a debit of 100 (direction 1) and a credit of 60 (direction -1) give 40. A balanced
	 * voucher gives zero.
	 */
	public BigDecimal GetVchDtlDiffMoney() throws Throwable {
		BigDecimal diffMoney = BigDecimal.ZERO;
		for (EFI_VoucherDtl_Entry vchDtl : this.voucher.efi_voucherDtl_Entrys()) {
			diffMoney = diffMoney.add(vchDtl.getMoney().multiply(new BigDecimal(vchDtl.getDirection())));
		}
		
		return diffMoney;
	}

	/**
	 * The merge value is computed into vd's temporary data before addVoucherDtl reads it to choose
	 * between merging and a new line.
	 */
	public void newVoucherDtlMul(ValueData vd, Long mergeType) throws Throwable {
		MergeControl.getMergeValue(vd, mergeType);
		addVoucherDtl(vd);
	}

	private void addVoucherDtl(ValueData vd) throws Throwable {
		if (this.mulVoucherDtlOpen) {
			String mergeValue = vd.tmpData.getMergeValue();
			// The suffix is the fixed text "Direction", not the direction value, so lines with the
			// same merge value share one key whatever their side; mergeVoucherDtl then nets them.
			String vchdtlKey = mergeValue + "," + "Direction";
			// A blank merge value always makes a new line and never enters the map, so such lines
			// are never merged.
			if (StringUtil.isBlankOrNull(mergeValue)) {
				this.createVoucherDtlEntry(vd);
			} else {
				if (this.voucherDtlMap.containsKey(vchdtlKey)) {
					this.mergeVoucherDtl(vchdtlKey, Long.valueOf(vd.getPostingKeyID()), vd.tmpData.getDirection(), vd.tmpData.getVchDtlMoney(), vd.tmpData.getVchDtlLocalMoney(),
							vd.getVchTaxBaseMoney(), vd.getVchTaxBaseMoney_L());
				} else {
					this.createVoucherDtlEntry(vd);
					// Only the first line for a key is stored; later lines with that key merge
					// into it.
					this.voucherDtlMap.put(vchdtlKey, this.voucherDtl);
				}
			}
		} else {
			this.createVoucherDtlEntry(vd);
		}

		// Runs after both the merge and the create paths. After a merge, voucherDtl is the
		// existing merged line, and the open-item row takes vd's own amounts, not the merged
		// total.
		this.createVoucherDtlOpenItem(vd);
	}

	private void createVoucherDtlOpenItem(ValueData vd) throws Throwable {
		FI_Voucher voucher = this.getFIVoucher();
		EFI_VoucherDtl_Entry voucherDtlEntry = this.getFIVoucherDtl();
		// No open item is possible without a voucher and a current line, for example after
		// resetFIVoucherDtl.
		if (voucher == null || voucherDtlEntry == null) {
			return;
		}

		String vchDtlAccountType = this.voucherDtl.getAccountType();
		// Open items are kept only for customer (D) and vendor (K) lines; every other account type
		// returns here.
		if (!"D".equals(vchDtlAccountType) && !"K".equals(vchDtlAccountType)) {
			return;
		}

		// One open-item bill is created lazily and shared by all later rows of this generator.
		if (this.openItem == null) {
			this.openItem = EntityContext.newBillEntity(this.midContext, FI_VoucherDtl_OpenItem.class);
		}

		EFI_VoucherDtl_OpenItem voucherDtl = this.openItem.newEFI_VoucherDtl_OpenItem();

		String tableKey = "FI_Voucher2FI_VoucherDtl_OpenItem";
		RichDocument doc = this.openItem.document;
		RichDocument voucherDoc = voucher.document;

		Long soid = voucherDtl.getOID();
		Long voucherSOID = voucher.getOID();
		Long voucherDtlDtl = voucherDtlEntry.getOID();

		// Head fields and then entry-line fields are mapped onto the new row through the same
		// table key, so the row carries the voucher and line it belongs to.
		ERPMapUtil.mapFieldsNoChanged(tableKey, "EFI_VoucherHead", doc, soid,
				voucherDoc, voucherSOID);
		ERPMapUtil.mapFieldsNoChanged(tableKey, "EFI_VoucherDtl_Entry", doc, soid,
				voucherDoc, voucherDtlDtl);

		int direction = vd.tmpData.getDirection();
		BigDecimal newVchDtlMoney = vd.tmpData.getVchDtlMoney();
		BigDecimal newVchDtlLocalMoney_F = vd.tmpData.getVchDtlLocalMoney();

		BigDecimal newVchDtlLocalMoney_S = BigDecimal.ZERO;
		// Second local amount: zero when no second currency is set, the first local amount when
		// both currencies are the same, else transaction money times the voucher's second rate.
		// For example, 33.33 × 0.15 = 4.9995, rounded below to 5.00.
		if (voucher.getSecondLocalCurrencyID().longValue() > 0L) {
			if (voucher.getSecondLocalCurrencyID().equals(voucher.getFirstLocalCurrencyID())) {
				newVchDtlLocalMoney_S = newVchDtlLocalMoney_F;
			} else {
				newVchDtlLocalMoney_S = newVchDtlMoney.multiply(voucher.getSecondExchangeRate());
			}
		}

		// Rounded to two places half-up, so every case, zero included, ends with scale 2.
		newVchDtlLocalMoney_S = newVchDtlLocalMoney_S
				.setScale(2, BigDecimal.ROUND_HALF_UP);

		BigDecimal newVchDtlLocalMoney_T = BigDecimal.ZERO;

		// Third local amount follows the same three cases as the second, using the third currency
		// and rate.
		if (voucher.getThirdLocalCurrencyID().longValue() > 0L) {
			if (voucher.getThirdLocalCurrencyID().equals(
					voucher.getFirstLocalCurrencyID())) {
				newVchDtlLocalMoney_T = newVchDtlLocalMoney_F;
			} else {
				newVchDtlLocalMoney_T = newVchDtlMoney.multiply(voucher
						.getThirdExchangeRate());
			}
		}

		newVchDtlLocalMoney_T = newVchDtlLocalMoney_T
				.setScale(2, BigDecimal.ROUND_HALF_UP);

		voucherDtl.setDirection(direction);
		voucherDtl.setMoney(newVchDtlMoney);
		voucherDtl.setFirstLocalCryMoney(newVchDtlLocalMoney_F);
		voucherDtl.setSecondLocalCryMoney(newVchDtlLocalMoney_S);
		voucherDtl.setThirdLocalCryMoney(newVchDtlLocalMoney_T);

		this.fillOpenItemSource(vd, voucherDtl);
	}

	/**
	 * 填充开放项目来源数据。
	 * @param vd
	 * @param voucherDtl
	 * @throws Throwable 
	 */
	private void fillOpenItemSource(ValueData vd,
			EFI_VoucherDtl_OpenItem voucherDtl) throws Throwable {
		voucherDtl.setSrcFormKey(this.resolveFormKey(vd));
		voucherDtl.setSrcSOID(vd.getBillID());
		voucherDtl.setSrcOID(vd.getBillDtlID());

		voucherDtl.setPurchaseOrderID(vd.getPOBillID());
		voucherDtl.setPurchaseOrderDtlOID(vd.getPOBillDtlID());

		voucherDtl.setSaleOrderSOID(vd.getSDBillID());
		voucherDtl.setSaleOrderDtlOID(vd.getSDBillDtlID());
		voucherDtl.setSaleOrderScheduleLineDtlOID(vd.getSaleOrderPlanDtlOID());
		// Order category and order ID are set whenever vd has an order bill. Unlike
		// fillVoucherDtlSource, this does not check the cost-object copy flag.
		if (vd.getOrderBillID() > 0L) {
			voucherDtl.setOrderCategory(vd.getOrderCategory());
			voucherDtl.setDynOrderID(vd.getOrderBillID());
		}
		
	}

	private void createVoucherDtlEntry(ValueData vd) throws Throwable {
		// The new line becomes the current line; every helper below writes to this.voucherDtl, so
		// this must come first.
		this.voucherDtl = this.voucher.newEFI_VoucherDtl_Entry();
		this.voucherDtlDataMap.put(this.voucherDtl.oid, vd);

		AccountAssign curAssign = vd.getCurAssign();
		// Commitment item, fund center and fund set here are overwritten later by
		// fillVoucherDtlMaster with vd's own values; the functional area is set only here.
		if (curAssign != null) {
			this.voucherDtl.setCommitmentItemID(curAssign.getCommitItemID());
			this.voucherDtl.setFundCenterID(curAssign.getFundCenterID());
			this.voucherDtl.setFundID(curAssign.getFundID());
			this.voucherDtl.setFunctionalAreaID(curAssign.getFunctionScopeID());
		}

		Long accountID = vd.tmpData.getAccountID();
		// A line without an account is rejected with FIVOUCHERGENERATOR002 before anything else
		// depends on the account.
		if (accountID.longValue() <= 0L) {
			MessageFacade.throwException("FIVOUCHERGENERATOR002", new Object[0]);
		}

		this.voucherDtl.setAccountID(accountID);
		this.voucherDtl.setDirection(vd.tmpData.getDirection());
		this.voucherDtl.setMoney(vd.tmpData.getVchDtlMoney());

		this.voucherDtl.setFirstLocalCurrencyID(this.voucher.getFirstLocalCurrencyID());
		this.voucherDtl.setFirstLocalCurrencyMoney(vd.tmpData.getVchDtlLocalMoney());
		this.voucherDtl.setCurrencyID(vd.getCurrencyID());

		// Tax-base amounts are copied only when the bean's ledger ID is "T"; other lines keep
		// their default tax base.
		if ("T".equals(vd.tmpData.getBean_LID())) {
			this.voucherDtl.setTaxBaseMoney(vd.tmpData.getTaxBaseMoney());
			this.voucherDtl.setTaxBaseFirstLocalCryMoney(vd.tmpData.getTaxBaseLocalMoney());
		}

		this.voucherDtl.setBusinessTransactionID(vd.getBusinessTransactionID());

		// Must follow setting the account and direction, because it reads both to choose the
		// posting key and special G/L.
		this.setupVoucherDtlAccount(vd);

		this.fillVoucherDtlSource(vd);

		// Must follow setting the first local amount, since the sign of that amount decides the
		// sign of the base quantity.
		this.fillVoucherDtlMaster(vd);

		this.setVoucherDtlprocess();

		ITransactionKeyRule transactionKeyRule = vd.getTransactionKeyRule();
		// Lines are filed in vd under the transaction key code, with a suffix when the code is
		// taken. For example, code X with 3 lines already filed gives "X_3". With no code and 2
		// lines filed, the key is "2".
		String vchKey = transactionKeyRule == null ? "" : transactionKeyRule.getTransKeyCode();
		if (StringUtil.isBlankOrNull(vchKey)) {
			vchKey = String.valueOf(vd.getVchDtlMap().size());
		} else if (vd.getVchDtlMap().containsKey(vchKey)) {
			vchKey = vchKey + "_" + vd.getVchDtlMap().size(); // 同一事务码已有明细时加序号区分
		}

		vd.setVchDtl(vchKey, this.voucherDtl);
	}

	/**
	 * 填充凭证明细来源数据。
	 * @param vd
	 */
	private void fillVoucherDtlSource(ValueData vd) throws Throwable{
		this.voucherDtl.setSrcFormKey(this.resolveFormKey(vd));
		this.voucherDtl.setSrcSOID(vd.getBillID());
		this.voucherDtl.setSrcOID(vd.getBillDtlID());

		this.voucherDtl.setPurchaseOrderSOID(vd.getPOBillID());
		this.voucherDtl.setPurchaseOrderDtlOID(vd.getPOBillDtlID());

		this.voucherDtl.setSaleOrderSOID(vd.getSDBillID());
		this.voucherDtl.setSaleOrderDtlOID(vd.getSDBillDtlID());
		this.voucherDtl.setSaleOrderScheduleLineDtlOID(vd.getSaleOrderPlanDtlOID());

		CopyVoucherProp copyOrderAnalysisvalue = vd.getCopyAnalysisvalue();
		// A missing copy setting is treated as a default CopyVoucherProp.
		if (copyOrderAnalysisvalue == null) {
			copyOrderAnalysisvalue = new CopyVoucherProp();
		}
		// Order references are copied only when vd has an order bill and cost-object copying is
		// on.
		if (vd.getOrderBillID() > 0L && copyOrderAnalysisvalue.getIsCostObject()) {
			this.voucherDtl.setOrderCategory(vd.getOrderCategory());
			this.voucherDtl.setDynOrderID(vd.getOrderBillID());
			this.voucherDtl.setProductionOrderBOMOID(vd.getOrderItemID());
		}
		
		if(vd instanceof ValueDataMSEG){
			voucherDtl.setMoveTypeID(((ValueDataMSEG) vd).getMoveTypeID());
		}
		
	}

	/**
	 * 填充凭证明细业务数据。
	 * @param vd
	 * @throws Throwable 
	 */
	private void fillVoucherDtlMaster(ValueData vd) throws Throwable {
		CopyVoucherProp copyAnalysisvalue = vd.getCopyAnalysisvalue();
		if(copyAnalysisvalue == null){
			copyAnalysisvalue = new CopyVoucherProp();
		}
		
		this.voucherDtl.setCompanyCodeID(vd.getCompanyCodeID());
		
		if(copyAnalysisvalue.getIsVendor()){
			this.voucherDtl.setVendorID(vd.getVendorID());
		}
		
		if(copyAnalysisvalue.getIsCustomer()){
			this.voucherDtl.setCustomerID(vd.getCustomerID());
		}
		
		this.voucherDtl.setPlantID(vd.getPlantID());
		BigDecimal baseQuantity = null;
		// The material quantity is the default; when vd has a current account assignment, the
		// assignment's quantity replaces it, even if the assignment gives null.
		BeanQuanty materialBeanQuanity = vd.getMaterialBeanQuanity();
		if (materialBeanQuanity != null) {
			baseQuantity = materialBeanQuanity.getBaseQuanty();
		}
		
		AccountAssign curAssign = vd.getCurAssign();
		if (curAssign != null) {
			baseQuantity = curAssign.getBaseQuantity();
		}
		
		if (baseQuantity != null) {
			if (copyAnalysisvalue.getIsCopyQuantity()) {
				// 如果是负数记账跟随金额一样处理
				if (this.voucherDtl.getFirstLocalCurrencyMoney().compareTo(BigDecimal.ZERO) < 0) {
					this.voucherDtl.setBaseQuantity(baseQuantity.negate());
				} else if (this.voucherDtl.getFirstLocalCurrencyMoney().compareTo(BigDecimal.ZERO) == 0) {
					// 金额为0时，物料移动按是否冲销移动决定数量符号
					if(vd instanceof ValueDataMSEG){
						ValueDataMSEG data = (ValueDataMSEG) vd;
						if(data.getMoveInfo().getIsReversalMove()){
							this.voucherDtl.setBaseQuantity(baseQuantity.negate());
						}else{
							this.voucherDtl.setBaseQuantity(baseQuantity);
						}
					}
				} else {
					this.voucherDtl.setBaseQuantity(baseQuantity);
				}
			} else {
				// Quantity copying off forces the quantity to zero whenever a quantity exists.
				this.voucherDtl.setBaseQuantity(BigDecimal.ZERO);
			}
		}
		
		// Any non-zero quantity takes its unit from the material quantity bean, when there is one.
		if (BigDecimal.ZERO.compareTo(this.voucherDtl.getBaseQuantity()) != 0 && materialBeanQuanity != null) {
			Long baseUnitID = materialBeanQuanity.getBaseUnitID();
			this.voucherDtl.setBaseUnitID(baseUnitID);
		}
		
		// A material is copied only when copying is on and the material ID is positive.
		if (copyAnalysisvalue.getIsMaterial() && vd.getMaterialID() > 0L) {
			this.voucherDtl.setMaterialID(vd.getMaterialID());
		}

		if (copyAnalysisvalue.getIsCostObject()) {
			this.voucherDtl.setCostCenterID(vd.getCostCenterID());
			this.voucherDtl.setWBSElementID(vd.getWBSElementID());
			this.voucherDtl.setNetworkID(vd.getNetworkID());
			this.voucherDtl.setActivityID(vd.getActivityID());
			this.voucherDtl.setProfitSegmentSOID(vd.getProfitSegmentSOID());
		}

		ITransactionKeyRule transactionKeyRule = vd.getTransactionKeyRule();
		String transactionKeyCode = transactionKeyRule == null ? "" : transactionKeyRule.getTransKeyCode();
		// Asset card, transaction type and value date are copied for the ANL transaction key or
		// when the transaction key type is 1.
		if ("ANL".equals(transactionKeyCode) || vd.getTransactionKeyType() == 1) {
			this.voucherDtl.setAssetCardSOID(vd.getAMAssetID());
			this.voucherDtl.setTransactionTypeID(vd.getAMTransactionTypeID());
			// 资产记账使用调整的资产记账日期
			this.voucherDtl.setAssetValueDate(vd.getAMAssetValueDate());
		}

		// The tax code is copied only when tax-code copying is on and the bean's ledger ID is not
		// "P".
		if (copyAnalysisvalue.getIsTaxCode() && !"P".equalsIgnoreCase(vd.tmpData.getBean_LID())) {
			this.voucherDtl.setTaxCodeID(vd.getTaxCodeID());
		}

		this.voucherDtl.setGlobalValuationTypeID(vd.getValuationTypeID());
		
		this.fillProfitCenter(vd, copyAnalysisvalue.getIsCopyProfitCenter());
		
		// 预算相关字段回填
		this.voucherDtl.setCommitmentItemID(vd.getCommitItemID());
		this.voucherDtl.setFundCenterID(vd.getFundCenterID());
		this.voucherDtl.setFundID(vd.getFundID());
		this.voucherDtl.setCreditControlAreaID(vd.getCreditControlAreaID());
	}

	/**
	 * 填充利润中心
	 * @param vd
	 * @param isCopyProfitCenter
	 * @throws Throwable
	 */
	private void fillProfitCenter(ValueData vd, boolean isCopyProfitCenter) throws Throwable {
		// All four profit center and business area fields, partner ones included, are copied
		// together or not at all.
		if(isCopyProfitCenter) {
			this.voucherDtl.setProfitCenterID(vd.getProfitCenterID());
			this.voucherDtl.setBusinessAreaID(vd.getBusinessAreaID());
			this.voucherDtl.setPartnerProfitCenterID(vd.getPartnerProfitCenterID());
			this.voucherDtl.setPartnerBusinessAreaID(vd.getPartnerBusinessAreaID());
		}
	}

	public String reverseVoucher(ValueBeans cvVB) throws Throwable {
		LogSvr.getInstance().debug("冲销总账凭证");
		String newVchIds = "";

		// 成本期间/成本有单独的冲销过帐
		if (!cvVB.getFirstValueData().getReversalKey().equalsIgnoreCase("FI_Voucher")
				|| cvVB.getFirstValueData().getFormKey().equals("AM_ChangeDetail")) {
			COVoucherCreater coVoucherCreater = new COVoucherCreater(this.midContext);
			coVoucherCreater.reverseCOVoucher(cvVB.getFirstValueData().getFormKey(), cvVB.getFirstValueData().getBillID(), cvVB.getFirstValueData().getReversalKey(), cvVB.getFirstValueData().getReversalBillID());
			
			List<EFI_IntegrationRelation> integrationRelations = EFI_IntegrationRelation.loader(this.midContext).SrcFormKey(cvVB.getFirstValueData().getReversalKey()).SrcSOID(cvVB.getFirstValueData().getReversalBillID()).TargetFormKey("FI_Voucher").loadList();
			if (integrationRelations == null) {
				return newVchIds;
			}

			for (EFI_IntegrationRelation integrationRelation : integrationRelations) {
				Long vchId = this.reverseSingleVoucher(cvVB, integrationRelation.getTargetSOID());
				String tmpVchId = String.valueOf(vchId);
				// Vouchers that yield 0 (already reversed or already a reversal) or -1 are left
				// out. For example, results 0, 501 and 502 give "501,502".
				if (!"-1".equalsIgnoreCase(tmpVchId) && !"0".equalsIgnoreCase(tmpVchId)) {
					if ("".equalsIgnoreCase(newVchIds)) {
						newVchIds = tmpVchId;
					} else {
						newVchIds = newVchIds + "," + tmpVchId;
					}
				}
			}

			return newVchIds;
		}

		// Otherwise the reversal bill ID is itself the FI voucher ID; a non-positive ID returns an
		// empty string.
		Long fiVchId = cvVB.getFirstValueData().getReversalBillID();
		if (fiVchId <= 0L) {
			return newVchIds;
		}

		Long reversedVchId = this.reverseSingleVoucher(cvVB, fiVchId);
		// May return "0" when the voucher had already been reversed.
		return String.valueOf(reversedVchId);
	}

	/**
	 * Here the local voucher is the original and this.voucher becomes its clone, the reversal
	 * document. The method returns 0 without changes when the original is already a reversal or
	 * already reversed, and otherwise returns the new voucher's SOID.
	 */
	private Long reverseSingleVoucher(ValueBeans vb, Long vchSOID) throws Throwable {
		boolean hasClearingDoc = false;

		FI_Voucher voucher = FI_Voucher.load(this.midContext, vchSOID);
		if (voucher.getIsReversalDocument() == 1 || voucher.getIsReversed() == 1) {
			return 0L;
		}

		// 查询凭证是否存在清帐凭证
		List<EFI_VoucherDtl> vchDtls = EFI_VoucherDtl.loader(this.midContext)
				.SOID(Long.valueOf(vchSOID)).ClearingStatus(">", Integer.valueOf(1))
				.loadList();
		// Any line with a clearing status above 1 marks the original as cleared. Reversal then
		// fails with FIVOUCHERGENERATOR003 unless the request allows reversing cleared documents.
		if (vchDtls != null && vchDtls.size() > 0) {
			hasClearingDoc = true;
		}

		if (hasClearingDoc && !vb.getFirstValueData().getIsClearReversal()) {
			MessageFacade.throwException("FIVOUCHERGENERATOR003", new Object[] { voucher.getDocumentNumber() });
		}

		// 克隆单据生成新的单据
		this.voucher = EntityContext.cloneBill(this.midContext, voucher, null);	
		this.voucher.setNotRunValueChanged();

		// 冲销记账源单据为当前单据
		this.voucher.setSrcSOID(vb.getFirstValueData().getBillID());
		// 跟随源单据的日期
		if(vb.getFirstValueData().getAlternativePostingDate() == 1){
			this.voucher.setDocumentDate(vb.getFirstValueData().getDocumentDate());
			this.voucher.setPostingDate(vb.getFirstValueData().getPostingDate());
		}
		// Must follow any date change above, because the fiscal year and period are derived from
		// the reversal's posting date.
		this.setFiscalYearPeriod(vb);

		String voucherNo = DocumentNumberUtil.getDocNumber(this.midContext, this.voucher.document,
				"DocumentNumber");
		this.voucher.setDocumentNumber(voucherNo);

		this.processVoucherHead();
		Iterator<EFI_VoucherDtl_Entry> iter = this.voucher.efi_voucherDtl_Entrys().iterator();
		while (iter.hasNext()) {
			EFI_VoucherDtl_Entry vchDtl = iter.next();
			// Negative posting negates amounts, quantity and the line's cash-flow sub-lines while
			// keeping direction and posting key. Otherwise direction flips and the posting key is
			// swapped for its reversal key. For example, a debit of 100 becomes a debit of -100,
			// or a credit of 100.
			if(vb.getFirstValueData().getIsNegativePosting() == 1){
				vchDtl.setMoney(vchDtl.getMoney().negate());
				vchDtl.setFirstLocalCurrencyMoney(vchDtl.getFirstLocalCurrencyMoney().negate());
				vchDtl.setSecondLocalCurrencyMoney(vchDtl.getSecondLocalCurrencyMoney().negate());
				vchDtl.setThirdLocalCurrencyMoney(vchDtl.getThirdLocalCurrencyMoney().negate());
				vchDtl.setBaseQuantity(vchDtl.getBaseQuantity().negate());
				
				for (EFI_CashFlowSubDtl subDtl : this.voucher.efi_cashFlowSubDtls("POID", vchDtl.getOID())) {
					subDtl.setCashMoney(subDtl.getCashMoney().negate());
				}
			}else{
				vchDtl.setDirection(vchDtl.getDirection() * -1);
				vchDtl.setPostingKeyID(CommonIntegration.getReversalPostingKey(midContext, vchDtl.getPostingKeyID()));
			}
			
			vchDtl.setSrcFormKey(vb.getFirstValueData().getFormKey());
			vchDtl.setSrcSOID(vb.getFirstValueData().getBillID());
			// A source value line matched by the old source line OID re-applies its transaction
			// key rule (passed -1) and copies its head and line values. The line then points at
			// the new source line.
			ValueData srcValueData = vb.getValueDataByReversalBillDtlID(vchDtl.getSrcOID());
			if (srcValueData != null) {
				if (vchDtl.getTransactionKeyID() > 0L) {
					TransactionKey transactionKey = srcValueData.getValueBeans().getTransactionKey(this.midContext, vchDtl.getTransactionKeyID());
					srcValueData.setTransactionKeyRule(new TransactionKeyRule(srcValueData, transactionKey, -1));
				}

				CopyControl.copyValueHead(this.voucher.efi_voucherHead(), srcValueData);
				CopyControl.copyValue(vchDtl, srcValueData);

				vchDtl.setSrcOID(srcValueData.getBillDtlID());
			}
		}

		// Without a clearing document the two vouchers are linked both ways. The reversal is
		// marked as a reversal and clearing document, and the original is marked reversed and
		// saved directly.
		if (!hasClearingDoc) {
			this.voucher.setIsReversalDocument(1);
			this.voucher.setReversalDocumentSOID(Long.valueOf(voucher.getSOID()));
			this.voucher.setIsClearingDocument(1);
			this.voucher.setReversalReasonID(Long.valueOf(vb.getFirstValueData().getReversalReasonID()));
			
			voucher.efi_voucherHead().setReversalDocumentSOID(Long.valueOf(this.voucher.getSOID()));
			voucher.efi_voucherHead().setIsReversed(1);
			voucher.setReversalReasonID(Long.valueOf(vb.getFirstValueData().getReversalReasonID()));
			
			EntityContext.directSave(this.midContext, voucher);
		}

		//保存单据
		Long newvchSOID = this.saveVoucherWithRelation(vb.getFirstValueData().getFormKey(),
				vb.getFirstValueData().getDocumentNumber(), vb.getFirstValueData().getBillID(), 1);
		
		//原单据清帐
		List<EFI_VoucherDtl_Entry> vchDtlEntrys = voucher.efi_voucherDtl_Entrys("IsOpenItemManagement", Integer.valueOf(1));
		// Open-item lines of the original are cleared against the new reversal head, and only when
		// the original had no clearing document.
		if ((!hasClearingDoc) && vchDtlEntrys != null && vchDtlEntrys.size() > 0) {
			VoucherClearFunction vcf = new VoucherClearFunction(midContext);
			vcf.clearSingleLedgerDocument(this.voucher.efi_voucherHead(), vchSOID);
		}
		return newvchSOID;
	}
	
	private void setFiscalYearPeriod(ValueBeans vb) throws Throwable{
		// Year and period come from the company code's period type applied to the voucher's
		// posting date.
		Long periodTypeID = BK_CompanyCode.load(midContext, voucher.getCompanyCodeID()).getPeriodTypeID();
		PeriodFormula periodFormula = new PeriodFormula(midContext);
		
		int fiscalYear = periodFormula.getYearByDate(periodTypeID, voucher.getPostingDate());
		voucher.setFiscalYear(fiscalYear);
		
		int fiscalPeriod = periodFormula.getPeriodByDate(periodTypeID, voucher.getPostingDate());
		voucher.setFiscalPeriod(fiscalPeriod);
	}

	/**
	 * Copies a clearing result's amounts onto a line and derives each rate as local amount divided
	 * by transaction money, to six places half-up. For example, money 200 and first local 1450
	 * give 7.250000. With zero money the rates are not recomputed. Second and third amounts are
	 * copied only when that currency is set on the voucher.
	 */
	public void setVchMoney(EFI_VoucherDtl_Entry vchDtl, ClearingMoneyValue cl) throws Throwable {
		if (vchDtl == null) {
			return;
		}
		vchDtl.setMoney(cl.getMoney());

		vchDtl.setFirstLocalCurrencyMoney(cl.getFirstLocalCurrencyMoney());
		if (vchDtl.getMoney().compareTo(BigDecimal.ZERO) != 0) {
			vchDtl.setFirstExchangeRate(cl.getFirstLocalCurrencyMoney().divide(vchDtl.getMoney(),
					6, BigDecimal.ROUND_HALF_UP));
		}

		if (this.voucher.getSecondLocalCurrencyID().longValue() > 0L) {
			vchDtl.setSecondLocalCurrencyMoney(cl.getSecondLocalCurrencyMoney());
			if (vchDtl.getMoney().compareTo(BigDecimal.ZERO) != 0) {
				vchDtl.setSecondExchangeRate(cl.getSecondLocalCurrencyMoney().divide(vchDtl.getMoney(),
						6, BigDecimal.ROUND_HALF_UP));
			}
		}

		if (this.voucher.getThirdLocalCurrencyID().longValue() > 0L) {
			vchDtl.setThirdLocalCurrencyMoney(cl.getThirdLocalCurrencyMoney());
			if (vchDtl.getMoney().compareTo(BigDecimal.ZERO) != 0) {
				vchDtl.setThirdExchangeRate(cl.getThirdLocalCurrencyMoney().divide(vchDtl
						.getMoney(), 6, BigDecimal.ROUND_HALF_UP));
			}
		}
	}

	/**
	 * Relations are written only if the saved voucher has lines in the database. For assets, the
	 * relation to the change detail document number is written only for a known number.
	 */
	public Long saveVoucher(ValueData vd) throws Throwable {
		Long vchResultOID = 0L;
		// Saves through the superclass, then reloads the lines from the database; with no stored
		// lines, no relation is written but the SOID is still returned.
		this.saveVoucher(Integer.valueOf(1));
		
		List<EFI_VoucherDtl_Entry> vchDtls = EFI_VoucherDtl_Entry.loader(this.midContext).SOID(this.voucher.getSOID()).loadList();
		String srcFormKey = resolveFormKey(vd);
		
		if (!CollectionUtils.isEmpty(vchDtls)) {
			Long srcBillID = vd.getBillID();
			// A settlement callback relates the voucher to the full-price bill, matching the head
			// built in makeVoucherHead.
			if (vd instanceof ValueDataMSEG && ((ValueDataMSEG) vd).getIsSettleCallBack()) {
				srcBillID = ((ValueDataMSEG) vd).getMLFullPriceBillID();
			}
			
			if (vd instanceof ValueDataMSEG) {
				ValueDataMSEG vdMSEG = (ValueDataMSEG) vd;
				// Movement relations also carry the source data bill key and the movement's own
				// source OID.
				this.saveIntegrationRelation(vd.getMidContext().getClientID(), srcFormKey, srcBillID, vd.getDocumentNumber(), vdMSEG.getSrcDataBillKey(), vdMSEG.getMSEG().getSrcOID(), "");
			} else if (vd instanceof ValueDataAM) {
				ValueDataAM vdAM = (ValueDataAM) vd;
				String changeDetailDocNo = vdAM.changeDetail == null ? null : vdAM.changeDetail.getAMVoucherDocNo();
				EAM_ChangeDetailDocNo changeDetailDocNoObj = StringUtils.isBlank(changeDetailDocNo) ? null
						: EAM_ChangeDetailDocNo.loader(this.getMidContext()).DocumentNumber(changeDetailDocNo).load();
				if (changeDetailDocNoObj != null) {
					IntegrationRelation integrationRelation = EntityContext.newBillEntity(this.midContext, IntegrationRelation.class, false);
					EFI_IntegrationRelation efiIntegrationRelation = integrationRelation.newEFI_IntegrationRelation();
					efiIntegrationRelation.setClientID(this.getMidContext().getClientID());
					efiIntegrationRelation.setSrcFormKey("FI_Voucher");
					efiIntegrationRelation.setSrcSOID(this.voucher.getOID());
					efiIntegrationRelation.setSrcDocumentNumber(this.voucher.getDocumentNumber());
					efiIntegrationRelation.setTargetFormKey("AM_ChangeDetailDocNo");
					efiIntegrationRelation.setTargetSOID(changeDetailDocNoObj.getSOID());
					efiIntegrationRelation.setTargetDocumentNumber(changeDetailDocNo);
					EntityContext.save(this.midContext, integrationRelation);
				}
				this.saveIntegrationRelation(vd.getMidContext().getClientID(), srcFormKey, vd.getBillID(), vd.getDocumentNumber(), "", 0L, "");
			} else {
				this.saveIntegrationRelation(vd.getMidContext().getClientID(), srcFormKey, vd.getBillID(), vd.getDocumentNumber(), "", 0L, "");
			}
		}

		vchResultOID = this.voucher.getSOID();

		return vchResultOID;
	}

	/**
	 * Other vouchers sharing this voucher's cross-company document number are found. Those in a
	 * leading ledger get a relation to vd's source bill, and their OIDs are returned joined with
	 * no separator, so 101 and 202 give "101202".
	 */
	public String setcrossCpyCodeDocumentNumberIR(ValueData vd) throws Throwable {
		String VchIDs = "";
		String crossCpyCodeDocNo = this.voucher.getCrossCpyCodeDocumentNumber();
		if (StringUtil.isBlankOrNull(crossCpyCodeDocNo)) {
			return "";
		}

		List<EFI_VoucherHead> vchHeads = EFI_VoucherHead.loader(this.midContext)
				.OID("<>", Long.valueOf(this.voucher.getSOID()))
				.CrossCpyCodeDocumentNumber(crossCpyCodeDocNo).loadList();
		FI_Voucher mainVoucher = this.voucher;
		if (vchHeads != null && vchHeads.size() > 0) {
			for (EFI_VoucherHead vchHead : vchHeads) {
				Long ledgerID = vchHead.getLedgerID();
				EFI_Ledger ledger = EFI_Ledger.load(this.midContext, ledgerID);
				if (ledger.getIsLeadingLedger() == 1) {
					// this.voucher is swapped so that saveIntegrationRelation writes for the other
					// voucher, then restored before the next item; later calls rely on getting the
					// main voucher back.
					this.voucher = FI_Voucher.load(this.midContext, vchHead.getOID());
					this.saveIntegrationRelation(vd.getMidContext().getClientID(),
							this.resolveFormKey(vd), vd.getBillID(),
							vd.getDocumentNumber(), "", 0L, "");
					this.voucher = mainVoucher;
					VchIDs = VchIDs + vchHead.getOID();
				}
			}
		}
		return VchIDs;
	}

	@Override
	public String toString() {
		return this.toString(false);
	}

	/**
	 * Summary text: the head fields, then debit and credit totals where direction 1 counts as
	 * debit and any other as credit, then one segment per line. Any failure while loading master
	 * data ends the text at that point, with no exception.
	 */
	public String toString(boolean bIncludeZeroMoneyRecord) {
		StringBuilder stringBuilder = new StringBuilder(100);
		try {
			stringBuilder.append(" 单据ID").append("=").append(this.voucher.getSOID());
			BK_CompanyCode comp = BK_CompanyCode.load(this.midContext, this.voucher.getCompanyCodeID());
			stringBuilder.append(" 公司").append("=").append(comp.getCode()).append("-").append(comp.getName());
			stringBuilder.append(" 过账时间").append("=").append(this.voucher.getPostingDate());
			stringBuilder.append(" 过账期间").append("=").append(this.voucher.getFiscalYearPeriod());
			BK_VoucherType voucherType = BK_VoucherType.load(this.midContext,
					this.voucher.getVoucherTypeID());
			stringBuilder.append(" 凭证类型").append("=").append(voucherType.getCode()).append(
					"-").append(voucherType.getName());

			BigDecimal totalDebitMoney = BigDecimal.ZERO;
			BigDecimal totalCreditMoney = BigDecimal.ZERO;
			BigDecimal totalDebitLocalMoney = BigDecimal.ZERO;
			BigDecimal totalCreditLocalMoney = BigDecimal.ZERO;
			for (EFI_VoucherDtl_Entry dtlEntry : this.voucher.efi_voucherDtl_Entrys()) {
				if (dtlEntry.getDirection() == 1) {
					totalDebitMoney = totalDebitMoney.add(dtlEntry.getMoney());
					totalDebitLocalMoney = totalDebitLocalMoney.add(dtlEntry.getFirstLocalCurrencyMoney());
				} else {
					totalCreditMoney = totalCreditMoney.add(dtlEntry.getMoney());
					totalCreditLocalMoney = totalCreditLocalMoney.add(dtlEntry.getFirstLocalCurrencyMoney());
				}
			}
			stringBuilder.append(" 借方合计").append("=").append(totalDebitMoney);
			stringBuilder.append(" 贷方合计").append("=").append(totalCreditMoney);
			stringBuilder.append(" 借方本币合计").append("=").append(totalDebitLocalMoney);
			stringBuilder.append(" 贷方本币合计").append("=").append(totalCreditLocalMoney);
			stringBuilder.append(";\n");

			for (EFI_VoucherDtl_Entry dtlEntry : this.voucher.efi_voucherDtl_Entrys()) {
				String str = describeVoucherDtl(dtlEntry, bIncludeZeroMoneyRecord);
				// Lines left out as zero come back null, so the blank check skips them.
				if (!StringUtils.isBlank(str)) {
					stringBuilder.append(str).append(";\n");
				}
			}
		} catch (Throwable e) {
		}

		return stringBuilder.toString();
	}

	/**
	 * Returns null for an all-zero line when zero lines are excluded. Otherwise it names each
	 * linked master record by code, skipping IDs that are not positive; a load failure cuts the
	 * text short.
	 */
	private String describeVoucherDtl(EFI_VoucherDtl_Entry dtlEntry, boolean bIncludeZeroMoneyRecord) {
		StringBuilder stringBuilder = new StringBuilder(100);
		try {
			if (!bIncludeZeroMoneyRecord) {
				if ((isZeroMoneyEntry(dtlEntry))) {
					return null;
				}
			}
			
			Long valueStringId = dtlEntry.getValueStringID();
			if (valueStringId > 0) {
				EGS_ValueString valueString = EGS_ValueString.load(this.midContext, valueStringId);
				stringBuilder.append(" 价值串").append("=").append(valueString.getCode());
			}
			if (dtlEntry.getTransactionKeyID() > 0L) {
				EGS_TransactionKey transKey = EGS_TransactionKey.load(this.midContext, dtlEntry.getTransactionKeyID());
				stringBuilder.append(" 事务码").append("=").append(transKey.getCode());
			} else {
				stringBuilder.append(" 事务码").append("=").append("_");
			}

			if (dtlEntry.getAccountID() > 0L) {
				BK_Account fiAccount = BK_Account.load(this.midContext,
						dtlEntry.getAccountID());
				stringBuilder.append(" 科目").append("=").append(fiAccount.getCode());
			}
			if (dtlEntry.getGLAccountID() > 0L) {
				BK_Account glAccount = BK_Account.load(this.midContext,
						dtlEntry.getGLAccountID());
				stringBuilder.append(" 科目").append("=").append(glAccount.getCode());
			}
			stringBuilder.append(" 方向").append("=").append(dtlEntry.getDirection());
			if (dtlEntry.getPostingKeyID() > 0L) {
				EFI_PostingKey postingKey = EFI_PostingKey.load(this.midContext,
						dtlEntry.getPostingKeyID());
				stringBuilder.append(" 过账码").append("=").append(postingKey.getCode());
			}
			stringBuilder.append(" 金额").append("=").append(dtlEntry.getMoney());
			stringBuilder.append(" 本币金额").append("=").append(dtlEntry.getFirstLocalCurrencyMoney());

			if (dtlEntry.getVendorID() > 0L) {
				BK_Vendor fiVendor = BK_Vendor.load(this.midContext,
						dtlEntry.getVendorID());
				stringBuilder.append(" 供应商").append("=").append(fiVendor.getCode());
			}
			if (dtlEntry.getAssetCardSOID() > 0L) {
				EAM_AssetCard amAssetCard = EAM_AssetCard.load(this.midContext,
						dtlEntry.getAssetCardSOID());
				stringBuilder.append(" 资产卡片").append("=").append(amAssetCard.getMainAssetNumber())
						.append(" / ").append(amAssetCard.getSubAssetNumber());
			}
			if (dtlEntry.getTransactionTypeID() > 0) {
				EAM_TransactionType amTransScenario = EAM_TransactionType
						.load(this.midContext, dtlEntry.getTransactionTypeID());
				stringBuilder.append(" 资产业务类型").append("=").append(amTransScenario.getCode()).append(
						"-").append(amTransScenario.getName());
			}
			if (dtlEntry.getCustomerID() > 0L) {
				BK_Customer crmCustomer = BK_Customer.load(
						this.midContext, dtlEntry.getCustomerID());
				stringBuilder.append(" 客户").append("=").append(crmCustomer.getCode());
			}
			if (dtlEntry.getCompanyCodeID() > 0L) {
				BK_CompanyCode compCode = BK_CompanyCode.load(this.midContext,
						dtlEntry.getCompanyCodeID());
				stringBuilder.append(" 财务公司代码").append("=").append(compCode.getCode()).append("-").append(
						compCode.getName());
			}
			if (dtlEntry.getMaterialID() > 0L) {
				BK_Material materialBasicItem = BK_Material.load(
						this.midContext, dtlEntry.getMaterialID());
				stringBuilder.append(" 物料").append("=").append(materialBasicItem.getCode());
			} else {
				stringBuilder.append(" 物料").append("=");
			}
			stringBuilder.append(" 基准金额").append("=").append(dtlEntry.getTaxBaseMoney());
			stringBuilder.append(" 第二币种金额").append("=").append(
					dtlEntry.getSecondLocalCurrencyMoney());
			if (dtlEntry.getTaxCodeID() > 0L) {
				EGS_TaxCode taxCode = EGS_TaxCode.load(this.midContext,
						dtlEntry.getTaxCodeID());
				stringBuilder.append(" 税码").append("=").append(taxCode.getCode());
			}
			stringBuilder.append(" 数量").append("=").append(dtlEntry.getBaseQuantity());

			if (dtlEntry.getCostCenterID() > 0L) {
				BK_CostCenter costCenter = BK_CostCenter.load(
						this.midContext, dtlEntry.getCostCenterID());
				stringBuilder.append(" 成本中心").append("=").append(costCenter.getCode());
			}
			if (dtlEntry.getWBSElementID() > 0L) {
				EPS_WBSElement wbsElement = EPS_WBSElement.load(
						this.midContext, dtlEntry.getWBSElementID());
				stringBuilder.append(" WPS元素").append("=").append(wbsElement.getCode());
			}
			if (dtlEntry.getNetworkID() > 0L) {
				EPS_Network psNetwork = EPS_Network.load(this.midContext,
						dtlEntry.getNetworkID());
				stringBuilder.append(" 网络").append("=").append(psNetwork.getCode());
			}
			if (dtlEntry.getActivityID() > 0L) {
				stringBuilder.append(" 作业").append("=").append(dtlEntry.getActivityID());
			}
			if (dtlEntry.getDynOrderID() > 0L) {
				stringBuilder.append(" 订单类型").append("=").append(dtlEntry.getOrderCategory());
				stringBuilder.append(" 订单").append("=").append(dtlEntry.getDynOrderID());
			}
			if (dtlEntry.getSaleOrderSOID() > 0L) {
				stringBuilder.append(" 销售订单").append("=").append(dtlEntry.getSaleOrderSOID());
			}
			if (dtlEntry.getSaleOrderDtlOID() > 0L) {
				stringBuilder.append(" 销售订单行").append("=").append(dtlEntry.getSaleOrderDtlOID());
			}
			if (dtlEntry.getSrcSOID() > 0L) {
				stringBuilder.append(" 来源ID").append("=").append(dtlEntry.getSrcSOID());
			}
			if (dtlEntry.getSrcOID() > 0L) {
				stringBuilder.append(" 来源DTLID").append("=").append(dtlEntry.getSrcOID());
			}
		} catch (Throwable e) {
		}
		return stringBuilder.toString();
	}
	
	/**
	 * Zero only when transaction money and all three local amounts are zero; any nonzero amount
	 * keeps the line in the summary.
	 */
	private boolean isZeroMoneyEntry(EFI_VoucherDtl_Entry dtlEntry) throws Throwable {
		BigDecimal monTransaction = dtlEntry.getMoney();
		BigDecimal monLocal1 = dtlEntry.getFirstLocalCurrencyMoney();
		BigDecimal monLocal2 = dtlEntry.getSecondLocalCurrencyMoney();
		BigDecimal monLocal3 = dtlEntry.getThirdLocalCurrencyMoney();
		if (BigDecimal.ZERO.compareTo(monTransaction) == 0 
				&& BigDecimal.ZERO.compareTo(monLocal1) == 0
				&& BigDecimal.ZERO.compareTo(monLocal2) == 0 
				&& BigDecimal.ZERO.compareTo(monLocal3) == 0){
			return true;
		}

		return false;
	}
	
	/**
	 * The single place the source form key is chosen; the head, lines, open items and relations
	 * all use it so that they name the same source.
	 */
	private String resolveFormKey(ValueData valueData) {
		if (valueData instanceof ValueDataMSEG && ((ValueDataMSEG) valueData).getIsSettleCallBack()) {
			return ((ValueDataMSEG) valueData).getMLFullPriceFormKey();
		}
		return valueData.getFormKey();
	}
}
