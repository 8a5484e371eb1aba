/*
 * Finds the GL account for one transaction key. Each constructor loads the TransactionKey and sets
 * the chart of accounts plus whichever inputs it knows: valuation class, valuation group code,
 * general modify code, tax code, exchange-rate difference key or reconciliation account. Inputs a
 * constructor does not set keep 0 or "_". getAccountID reads the key's account-determination head
 * for that chart, and the head's flags choose which inputs filter the detail rows, together with
 * extension columns. Direction 1 means debit and -1 credit; it picks the account column and drives
 * the posting key and special GL lookups, and toString describes the same inputs.
 */
package com.vellelia.erp.basis.integration.transrule;

import com.vellelia.erp.basis.dictionary.DictionaryFunction;
import com.vellelia.erp.basis.integration.constant.IBeanConst;
import com.vellelia.erp.basis.integration.constant.IIntegrationConst;
import com.vellelia.erp.basis.integration.error.ErrorInfoString;
import com.vellelia.erp.basis.integration.material.IMaterialinfo;
import com.vellelia.erp.basis.integration.material.Materialinfo_Group;
import com.vellelia.erp.basis.integration.util.AccountDeterminateProcess;
import com.vellelia.erp.basis.integration.util.CommonIntegration;
import com.vellelia.erp.basis.integration.util.ExpendRule;
import com.vellelia.erp.basis.integration.util.ValueMoveType;
import com.vellelia.erp.basis.integration.voucher.beans.ValueData;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataMSEG;
import com.vellelia.erp.billentity.BK_Account;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.EGS_IGInfluencingFactor;
import com.vellelia.erp.billentity.EGS_IGTransactionKeyExt;
import com.vellelia.erp.billentity.EGS_TaxCode;
import com.vellelia.erp.billentity.EGS_TransactionKeyAccountDtl;
import com.vellelia.erp.billentity.EGS_TransactionKeyAccountDtl_Loader;
import com.vellelia.erp.billentity.EGS_TransactionKeyAccountHead;
import com.vellelia.erp.billentity.EGS_ValuationClass;
import com.vellelia.erp.billentity.TransactionKey;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yes.util.HashMapKeyIgnoreCase;
import com.vellelia.yes.util.KeyIngoreCase;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.MetaForm;

import java.util.List;

/**
 * 交易码规则
 */
public class TransactionKeyRule implements IBeanConst, IIntegrationConst, ITransactionKeyRule {
	private final RichDocumentContext richContext;
	/**
	 * Every constructor sets this, and each one calls throwException with TRANSACTIONKEYRULE000 or
	 * 001 when it is null.
	 */
	final TransactionKey transactionKey;
	private final Long accountChartID;
	/**
	 * The 0 and "_" defaults here are the values used as filters when a head flag requires an
	 * input that the chosen constructor did not set.
	 */
	private Long valuationClassID = 0L;
	private int direction;
	private String valuationGroupCode = "_";
	private String generalModifyCode = "_";
	private Long taxCodeID = 0L;

	private Long reasonCodeID = 0L;// 原因码
	// 汇率差异码
	private String exchRateDiffKey = "_";

	/**
	 * Only the ID-based reconciliation constructor sets this; it filters rows only when the head's
	 * IsReconAccount flag is nonzero.
	 */
	private Long reconAccountID = 0L;// 统驭科目
	

	
	/**
	 * Base for the ID-based constructors: loads the key by OID and leaves every determination
	 * input at its default.
	 */
	private TransactionKeyRule(RichDocumentContext pRichContext, Long pTransactionKeyID, Long AccountChartID) throws Throwable {

		richContext = pRichContext;

		
		transactionKey = TransactionKey.load(pRichContext, pTransactionKeyID);
		accountChartID = AccountChartID;

		if (null == transactionKey) {
			MessageFacade.throwException("TRANSACTIONKEYRULE000");
		}

	}

	/**
	 * Code-based base for the exchange-rate constructor; the key is loaded through loadNotNull.
	 */
	private TransactionKeyRule(RichDocumentContext context, String pTransactionKeyCode, Long AccountChartID) throws Throwable {

		richContext = context;

		
		transactionKey = TransactionKey.loader(context).Code(pTransactionKeyCode).loadNotNull();
		accountChartID = AccountChartID;

		if (null == transactionKey) {
			MessageFacade.throwException("TRANSACTIONKEYRULE000");
		}

	}

	/**
	 * A blank or null exchange-rate difference key is stored as "_", the same value as the field
	 * default.
	 */
	public TransactionKeyRule(RichDocumentContext context, String pTransactionKeyCode, int pDirection, Long AccountChartID, String exchRateDiffKey) throws Throwable {
		this(context, pTransactionKeyCode, AccountChartID);
		direction = pDirection;

		if (StringUtil.isBlankOrNull(exchRateDiffKey)) {
			exchRateDiffKey = "_";
		}
		this.exchRateDiffKey = exchRateDiffKey;

	}

	public TransactionKeyRule(Long pTransactionKeyID, RichDocumentContext pRichContext, int pDirection, Long AccountChartID, Long ReconAccountID) throws Throwable {
		this(pRichContext, pTransactionKeyID, AccountChartID);
		direction = pDirection;
		this.reconAccountID = ReconAccountID;
	}

	/**
	 * Material-based form: the valuation group code and chart of accounts come from the plant, the
	 * chart via the plant's company code, not from a parameter.
	 */
	public TransactionKeyRule(RichDocumentContext pRichContext, String pTransactionKeyCode, Long pValuationClassID, Long pMaterialID, Long pPlantID, Long pBatchOID, String pBatchCode, String pGeneralModifyCode, int pDirection) throws Throwable {
		richContext = pRichContext;

		transactionKey = TransactionKey.loader(richContext).Code(pTransactionKeyCode).loadNotNull();
		direction = pDirection;
		if (null == transactionKey) {
			MessageFacade.throwException("TRANSACTIONKEYRULE001", new Object[] { pTransactionKeyCode });
		}
		valuationGroupCode = CommonIntegration.getValuationGroupCode(richContext, pPlantID);
		BK_CompanyCode companyCode = BK_CompanyCode.load(richContext, CommonIntegration.getCompanyCodeIDByPlantID(richContext, pPlantID));
		accountChartID = companyCode.getAccountChartID();
		setGeneralModifyCode(pGeneralModifyCode);
		valuationClassID = pValuationClassID;
		// 未传入评估类且科目决定按评估类区分时，由物料确定评估类
		EGS_TransactionKeyAccountHead accountHead = pValuationClassID <= 0L ? EGS_TransactionKeyAccountHead.loader(richContext).TransactionKeyID(transactionKey.getOID())
				.AccountChartID(companyCode.getAccountChartID()).load() : null;
		// Example: pValuationClassID 0 with the head flag at 1 leads to determineValuationClass.
		// With pValuationClassID 5 the head is never loaded, so accountHead is null and the passed
		// class is kept.
		if (accountHead != null && accountHead.getIsValuationClassIndictor() == 1) {
			determineValuationClass(pMaterialID, pPlantID, pBatchOID, pBatchCode);
		}
	}

	/**
	 * A positive valuationClassID is kept. Otherwise, for a positive material, a nonzero plant is
	 * required, and the class is looked up by material, plant and batch; if none is found, an
	 * error naming the material and plant is reported. A material ID of 0 or less leaves the class
	 * unchanged.
	 */
	private void determineValuationClass(Long MaterialID, Long pPlantID, Long BatchOID, String BatchCode) throws Throwable {
		if (valuationClassID > 0) {
			return;
		}
		if (MaterialID > 0L) {
			if (pPlantID.equals(0L)) {
				MessageFacade.throwException("TRANSACTIONKEYRULE002", new Object[] { MaterialID });
				return;
			}
			valuationClassID = CommonIntegration.getValuationClassIDByMaterial(richContext, MaterialID, pPlantID, BatchOID,
					BatchCode, true);
			if (valuationClassID <= 0L) {
				ErrorInfoString einfo = new ErrorInfoString(richContext);
				einfo.AddMaterial(MaterialID).AddPlant(pPlantID).AddText(
						ERPStringUtil.formatMessage(richContext.getEnv(), "：没有定义评估类", new Object[0]));
				einfo.Error();
			}
		}
	}

	/**
	 * The chart comes from the value data. For material-document data, the general modify code is
	 * derived from the movement type, the value and quantity update, the special stock type, the
	 * movement and consume indicators, the value string and pGeneralModifyOption.
	 */
	public TransactionKeyRule(ValueData valueData, TransactionKey pTransactionKey, int pGeneralModifyOption) throws Throwable {
		richContext = valueData.getMidContext();
		transactionKey = pTransactionKey;
		accountChartID = valueData.getAccountChartID();
		if (null == transactionKey) {
			MessageFacade.throwException("TRANSACTIONKEYRULE000");
		}
		if (valueData instanceof ValueDataMSEG) {
			ValueDataMSEG valueDataMSEG = (ValueDataMSEG) valueData;
			generalModifyCode = ValueMoveType.getGeneralModifyCode(richContext, valueDataMSEG.getMoveTypeID(), valueDataMSEG.getValueUpdate(),
					valueDataMSEG.getQuantityUpdate(), valueDataMSEG.getSpecialStockType(), valueDataMSEG.getMovementIndicator(),
					valueDataMSEG.getConsumeIndicator(), valueDataMSEG.getValueStringID(), pGeneralModifyOption);
		}
		valuationGroupCode = CommonIntegration.getValuationGroupCode(richContext, valueData.getPlantID());
		IMaterialinfo materialInfo = valueData.getMaterialInfo();
		// Group-level material info yields the class from the material group, other material info
		// supplies its own class, and with no material info the class stays 0.
		if (materialInfo != null && materialInfo instanceof Materialinfo_Group) {
			Long materialGroupID = valueData.getMaterialInfo().getMaterialGroupID();
			valuationClassID = CommonIntegration.getValuationClassIDByMaterialGroup(richContext, materialGroupID, false);
		} else if (materialInfo != null) {
			valuationClassID = materialInfo.getValuationClassID();
		}
		// The finished rule is handed to ExpendRule with the value data as the last step of
		// construction.
		ExpendRule.setTransactionKeyRule(valueData, this);
	}

	/**
	 * 构造交易码规则
	 * 
	 * @param pRichContext
	 * @param pSPTRANSACTIONKEYCODE
	 * @param HeadMaterial
	 * @param Plant
	 * @param Direction
	 * @param ValuationClassID
	 * @throws Throwable
	 */
	public TransactionKeyRule(RichDocumentContext pRichContext, String pSPTRANSACTIONKEYCODE, Long HeadMaterial, Long Plant, int Direction,Long ValuationClassID) throws Throwable {
		// The valuation class is taken as given, and the general modify code is never set, so it
		// stays "_".
		richContext = pRichContext;
		
		transactionKey = TransactionKey.loader(richContext).Code(pSPTRANSACTIONKEYCODE).loadNotNull();
		direction = Direction;

		if (null == transactionKey) {
			MessageFacade.throwException("TRANSACTIONKEYRULE000");
		}
		valuationGroupCode = CommonIntegration.getValuationGroupCode(richContext, Plant);
		BK_CompanyCode org = BK_CompanyCode.load(richContext, CommonIntegration.getCompanyCodeIDByPlantID(richContext, Plant));
		accountChartID = org.getAccountChartID();
		valuationClassID = ValuationClassID;
	}

	/**
	 * A blank GeneralModifyCode is stored as is and only reads as "_" through
	 * getGeneralModifyCode.
	 */
	public TransactionKeyRule(RichDocumentContext pRichContext, String pTransactionKeyCode, Long pValuationClassID, Long pPlantID, int pDirection, String GeneralModifyCode) throws Throwable {
		richContext = pRichContext;
		
		transactionKey = TransactionKey.loader(richContext).Code(pTransactionKeyCode).loadNotNull();
		direction = pDirection;
		if (null == transactionKey) {
			MessageFacade.throwException("TRANSACTIONKEYRULE000");
		}

		valuationClassID = pValuationClassID;
		valuationGroupCode = CommonIntegration.getValuationGroupCode(richContext, pPlantID);
		BK_CompanyCode org = BK_CompanyCode.load(richContext, CommonIntegration.getCompanyCodeIDByPlantID(richContext, pPlantID));
		accountChartID = org.getAccountChartID();
		setGeneralModifyCode(GeneralModifyCode);
	}

	/**
	 * Tax-code form: the chart is passed in directly, and the valuation class and group code stay
	 * at their defaults.
	 */
	public TransactionKeyRule(RichDocumentContext pRichContext, String pTransactionKeyCode, Long pAccountChartID, Long pTaxCodeID, int pDirection) throws Throwable {
		richContext = pRichContext;
		
		transactionKey = TransactionKey.loader(richContext).Code(pTransactionKeyCode).loadNotNull();
		direction = pDirection;
		if (null == transactionKey) {
			MessageFacade.throwException("TRANSACTIONKEYRULE000");
		}

		accountChartID = pAccountChartID;
		taxCodeID = pTaxCodeID;
	}

	public TransactionKeyRule(RichDocumentContext pRichContext, Long pTransactionKeyID, Long AccountChartID, Long TaxCodeID, int pDirection) throws Throwable {
		this(pRichContext, pTransactionKeyID, AccountChartID);
		direction = pDirection;
		if (null == transactionKey) {
			MessageFacade.throwException("TRANSACTIONKEYRULE000");
		}

		taxCodeID = TaxCodeID;

	}

	@Override
	public Long getTransKeyID() throws Throwable {
		return transactionKey.getOID();
	}

	public TransactionKey getTransKey() {
		return transactionKey;
	}

	@Override
	public String getTransKeyCode() throws Throwable {
		return this.getTransKey().getCode();
	}

	@Override
	public void setDirection(int value) {
		direction = value;
	}

	@Override
	public int getDirection() {
		return direction;
	}

	@Override
	public String getPostMethod() throws Throwable {
		// Gives an empty string instead of failing when no key is held.
		if(getTransKey() != null) {
			return this.getTransKey().getPostMethod();
		}
		return "";
	}

	private void setGeneralModifyCode(String value) {
		generalModifyCode = value;
	}

	private String getGeneralModifyCode() {
		// A null or blank code reads as "_", the same as the field default.
		if (StringUtil.isBlankOrNull(generalModifyCode)) {
			return "_";
		}
		return generalModifyCode;
	}

	/**
	 * Extension-rule inputs, keyed case-insensitively by column key. One map holds the account ID,
	 * the other holds the detail column name, and applyExRuleColumns pairs them by key.
	 */
	private HashMapKeyIgnoreCase<Long> exRuleAccountIDs = new HashMapKeyIgnoreCase<Long>();
	private HashMapKeyIgnoreCase<String> exRuleTexts = new HashMapKeyIgnoreCase<String>();

	@Override
	public void setExRule(String pColumnKey, Long pAccountID, String pTexts) {
		// A repeated column key overwrites both its account and its column name.
		exRuleAccountIDs.put(pColumnKey, pAccountID);
		exRuleTexts.put(pColumnKey, pTexts);
	}

	/**
	 * When setExRule has stored any rules, each stored column name is filtered by its account ID.
	 * Otherwise each extension defined on the key adds RecordingRules plus its number with value
	 * 0; extension number 2 gives RecordingRules2 = 0.
	 */
	private void applyExRuleColumns(EGS_TransactionKeyAccountDtl_Loader loder) throws Throwable {
		if (exRuleAccountIDs != null && exRuleAccountIDs.size() > 0) {
			// Iterating one map while reading the other works because setExRule always puts the
			// same key into both.
			for (KeyIngoreCase key : exRuleTexts.keySet()) {
				Long accountID = exRuleAccountIDs.get(key);
				loder.addMetaColumnValue(exRuleTexts.get(key), accountID);
			}
		} else {
			List<EGS_IGTransactionKeyExt> extRules = transactionKey.egs_iGTransactionKeyExts();
			if (extRules != null) {
				for (
						EGS_IGTransactionKeyExt extRule : //
						extRules) {
					// 扩展规则列名
					loder.addMetaColumnValue("RecordingRules" + extRule.getExtNumber(), 0L);
				}
			}
		}
	}

	@Override
	public Long getAccountID() throws Throwable {
		return getAccountID(true);
	}

	@Override
	public Long getAccountIDNotNull(String keyFields) throws Throwable {
		Long accountID = getAccountID();
		// An account of 0 counts as undetermined; the message carries the caller's key fields and
		// this rule's toString description.
		if (accountID.longValue() == 0) {
			MessageFacade.throwException("TRANSACTIONKEYRULE003", new Object[] {
					keyFields, this.toString() });
		}
		return accountID;
	}

	/**
	 * Returns 0 when no head exists for this key and chart, or when no detail row matches. Each
	 * nonzero head flag adds its input as a filter, and only the first matching row is used.
	 * Example: with IsDCIndictor set and direction -1, the row's credit account is returned; with
	 * IsDCIndictor 0, the debit account is returned for either direction.
	 */
	@Override
	public Long getAccountID(boolean DebitOrCredit) throws Throwable {
		Long value = 0L;
		Long ChartID = accountChartID;
		EGS_TransactionKeyAccountHead head = EGS_TransactionKeyAccountHead.loader(richContext).TransactionKeyID(
				getTransKeyID()).AccountChartID(ChartID).load();
		if (head != null) {
			EGS_TransactionKeyAccountDtl_Loader load = EGS_TransactionKeyAccountDtl.loader(richContext);
			if (head.getIsValuationClassIndictor() != 0) {
				load.ValuationClassID(valuationClassID);
			}
			if (head.getIsValuationGroupCodeIndictor() != 0) {
				load.ValuationGroupCode(valuationGroupCode);
			}
			if (head.getIsGeneralModifiesIndictor() != 0) {
				load.GeneralModifyCode(getGeneralModifyCode());
			}
			if (head.getIsTaxCodeIndictor() != 0) {
				load.TaxCodeID(taxCodeID);
			}
			if (head.getIsReasonCodeIndictor() != 0) {
				load.ReasonCodeID(reasonCodeID);
			}
			if (head.getIsExchRateDifIndictor() != 0) {
				load.ExchRateDifferenceKey(exchRateDiffKey);
			}
			if (head.getIsReconAccount() != 0) {
				load.ReconAccountID(reconAccountID);
			}
			this.applyExRuleColumns(load);
			// SOID limits the rows to those under this head.
			load.SOID(head.getOID());
			EGS_TransactionKeyAccountDtl dtl = load.loadFirst();
			// 查询出来返回值。
			if (dtl != null) {
				if (head.getIsDCIndictor() != 0) {
					if (TypeConvertor.toInteger(this.getDirection()) == 1) {
						value = dtl.getDebitAccountID();
					} else {
						value = dtl.getCreditAccountID();
					}
				} else {
					value = dtl.getDebitAccountID();
				}
			}
		}
		return value;
	}

	/**
	 * 根据交易码和借贷方向获取记账码 EGS_PostingKey 的 Id
	 * 
	 * @throws Throwable
	 */
	@Override
	public Long getPostingKeyID() throws Throwable {
		// true is passed only for direction 1, so 0 and -1 are both looked up as credit.
		return AccountDeterminateProcess.getPostingKeyID_TransKey(richContext, this.getTransKeyID(),
				this.getDirection() == 1);
	}

	@Override
	public Long getSpecialGLID() throws Throwable {
		// Same direction mapping as getPostingKeyID: only 1 counts as debit.
		return AccountDeterminateProcess.getSpecialGLID_TransKey(richContext, this.getTransKeyID(),
				this.getDirection() == 1);
	}


	/**
	 * Describes the key code and, for each head flag that is set, the matching input. Valuation
	 * class, tax code and reconciliation account IDs are resolved to their codes, with "_" when
	 * the ID is not positive. When no head exists, a note that none is defined is appended.
	 */
	public String toString() {
		StringBuilder txt = new StringBuilder(100);
		try {
			txt.append(" 事务码:").append(this.getTransKeyCode());
			Long ChartID = accountChartID;
			EGS_TransactionKeyAccountHead head = EGS_TransactionKeyAccountHead.loader(richContext).TransactionKeyID(
					transactionKey.getOID()).AccountChartID(ChartID).load();
			if (head != null) {
				// Direction is shown only when IsDCIndictor is exactly 1, and only for the values
				// 1 or -1.
				if (head.getIsDCIndictor() == 1) {
					if (this.getDirection() == 1) {
						txt.append(",借贷方向:借");
					} else if (this.getDirection() == -1) {
						txt.append(",借贷方向:贷");
					}
				}
				if (head.getIsValuationClassIndictor() != 0) {
					String vClassCode = valuationClassID > 0 ? EGS_ValuationClass.load(richContext, valuationClassID).getCode() : "_";
					txt.append(",评估类:").append(vClassCode);
				}
				if (head.getIsValuationGroupCodeIndictor() != 0) {
					txt.append(",评估分组码:").append(valuationGroupCode);
				}
				if (head.getIsGeneralModifiesIndictor() != 0) {
					txt.append(",业务子码:").append(getGeneralModifyCode());
				}
				if (head.getIsTaxCodeIndictor() != 0) {
					String taxCodeCode = taxCodeID > 0 ? EGS_TaxCode.load(richContext, taxCodeID).getCode() : "_";
					txt.append(",税码:").append(taxCodeCode);
				}
				if (head.getIsReasonCodeIndictor() != 0) {
					txt.append(",原因码:").append(reasonCodeID);
				}
				if (head.getIsExchRateDifIndictor() != 0) {
					txt.append(",汇率差额码:").append(exchRateDiffKey);
				}
				if (head.getIsReconAccount() != 0) {
					if (reconAccountID > 0) {
						String bkAccountCode = BK_Account.load(richContext, reconAccountID).getCode();
						txt.append(",统驭科目:").append(bkAccountCode);
					} else {
						txt.append(",统驭科目:").append("_");
					}
				}
				if (exRuleAccountIDs != null && exRuleAccountIDs.size() > 0) {
					DictionaryFunction DicFun = new DictionaryFunction(this.richContext);
					EGS_IGInfluencingFactor factor = null;
					for (KeyIngoreCase key : exRuleAccountIDs.keySet()) {
						String dictKey = key.toString();
						// A column key that is not an influencing factor code is tried directly as
						// a form key, and keys with no matching form are left out of the text.
						factor = EGS_IGInfluencingFactor.loader(this.richContext).Code(dictKey).load();
						if (factor != null) {
							dictKey = factor.getDictFormKey();
						}
						MetaForm metaForm = this.richContext.getMetaFactory().getMetaForm(dictKey);
						if (metaForm != null) {
							Long exRuleAccountID = exRuleAccountIDs.get(key);
							String codeValue = TypeConvertor.toString(DicFun.getDicProp(dictKey, exRuleAccountID,
									"Code"));
							txt.append(",").append(metaForm.getCaption()).append(":").append(codeValue);
						}
					}
				}
			} else {
				txt.append(",未定义自动记账科目决定");
			}
		} catch (Throwable e) {
			LogSvr.getInstance().error(e.getMessage(),e);
		}
		return txt.toString();
	}
}
