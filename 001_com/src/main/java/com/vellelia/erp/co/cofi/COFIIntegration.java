/*
 * Turns a controlling (CO) voucher into financial (FI) vouchers, reverses them, and loads the
 * per-controlling-area enhancement bill for an edit form. genFIVoucher takes the CO voucher's
 * detail rows in pairs of record type 4 and orders each pair. It hands each pair to
 * postVoucherDtls. That method asks needsFIVoucher whether the company code's integration variant
 * wants a posting, gets an account from determineAccount and a posting key from getPostingKeyID,
 * and adds entries to one voucher per company code, or to a separate cross-company voucher per
 * company code when the pair spans two. The instance fields cache variants, vouchers, posting keys
 * and a shared cross-company document number, and nothing here clears them. Vouchers are saved
 * only after every pair is posted, each followed by a relation row; reverseFIVoucher follows those
 * rows and saves negated copies.
 */
package com.vellelia.erp.co.cofi;

import com.vellelia.erp.basis.integration.FIVoucher;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_ControllingArea;
import com.vellelia.erp.billentity.COVoucher;
import com.vellelia.erp.billentity.ECO_BusinessTransaction;
import com.vellelia.erp.billentity.ECO_CostElement;
import com.vellelia.erp.billentity.ECO_DeterminateEnhance;
import com.vellelia.erp.billentity.ECO_IntegrationVarToCpyCode;
import com.vellelia.erp.billentity.ECO_IntegrationVariantToFI;
import com.vellelia.erp.billentity.ECO_ObjectClass;
import com.vellelia.erp.billentity.ECO_VoucherDtl;
import com.vellelia.erp.billentity.ECO_VoucherHead;
import com.vellelia.erp.billentity.EFI_CrossCpyCodeAccount;
import com.vellelia.erp.billentity.EFI_IntegrationRelation;
import com.vellelia.erp.billentity.EFI_PostingKey;
import com.vellelia.erp.billentity.EFI_VoucherDtl_Entry;
import com.vellelia.erp.billentity.EFI_VoucherHead;
import com.vellelia.erp.billentity.EGS_IGInfluencingFactor;
import com.vellelia.erp.billentity.EGS_IGTransactionKeyEx;
import com.vellelia.erp.billentity.EGS_TransactionKey;
import com.vellelia.erp.billentity.EGS_TransactionKeyAccountDtl;
import com.vellelia.erp.billentity.EGS_TransactionKeyAccountDtl_Loader;
import com.vellelia.erp.billentity.EGS_TransactionKeyAccountHead;
import com.vellelia.erp.billentity.FI_Voucher;
import com.vellelia.erp.billentity.IntegrationRelation;
import com.vellelia.erp.billentity.TransactionKey;
import com.vellelia.erp.documentNumber.DocumentNumberUtil;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.function.DocumentFunctionUtil;
import com.vellelia.erp.util.RttiUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.document.FilterMap;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Works on the document of the supplied context; every lookup goes through getMidContext(), and
 * the maps below are keyed by company code ID.
 */
public class COFIIntegration extends EntityContextAction {
	
	public COFIIntegration(RichDocumentContext context) {
		super(context);
	}
	
	/**
	 * Company code ID to integration variant ID, filled by getIntegrationVariant; a company code
	 * without an assignment is never stored, so it is looked up again on every call.
	 */
	private HashMap<Long, Long> variantIdByCompanyCode = new HashMap<Long, Long>();
	/**
	 * Loaded variants per company code; both voucher builders read the voucher type from here, so
	 * getIntegrationVariant must already have run for that company code, which needsFIVoucher does
	 * before any voucher is created.
	 */
	private HashMap<Long, ECO_IntegrationVariantToFI> variantByCompanyCode = new HashMap<Long, ECO_IntegrationVariantToFI>();
	/**
	 * Ordinary FI vouchers for pairs inside one company code, at most one per company code, saved
	 * at the end of genFIVoucher.
	 */
	private HashMap<Long, FIVoucher> vouchersByCompanyCode = new HashMap<Long, FIVoucher>();
	/**
	 * Vouchers for pairs spanning two company codes, one per company code; all of them carry
	 * crossCpyCodeDocNumber.
	 */
	private HashMap<Long, FIVoucher> crossCpyCodeVouchers = new HashMap<Long, FIVoucher>();
	/**
	 * Set at the start of genFIVoucher together with businessType; the voucher builders read
	 * dates, header text and the controlling area from it, so they only work after that call.
	 */
	private COVoucher coVoucher = null;
	private String businessType = null;
	/**
	 * Whether primary cost elements also go through account determination; determineAccount
	 * overwrites it only when an enhancement bill exists, otherwise it keeps its previous value,
	 * starting at 0.
	 */
	private int determFroPrimary = 0;
	/**
	 * A value of 0 or less means not loaded yet and makes getPostingKeyID call loadPostingKeys;
	 * determineAccount also overwrites both keys from the CO1 header, including with 0.
	 */
	private Long debitPostingKeyID = 0L;
	private Long creditPostingKeyID = 0L;
	/**
	 * Number drawn for the first cross-company voucher and copied onto every later one, so all
	 * cross-company vouchers of one CO voucher share it.
	 */
	private String crossCpyCodeDocNumber = null;
	
	/**
	 * Reopens the form on the enhancement bill of the head's controlling area: the area ID and the
	 * found bill ID are stored as context parameters, then either that bill is loaded into the mid
	 * context or a new document of the same form is created, and the result goes to the client as
	 * a ShowData command with the form key and the document JSON.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void refreshData() throws Throwable {
		Long controllingAreaID = TypeConvertor.toLong(getDocument().getHeadFieldValue("ControllingAreaID"));
		_context.setParas("HeadControllingAreaID", controllingAreaID);
		// Returns after publishing the area ID, so in this case BillID is not set.
		if(controllingAreaID<=0) {
			return;
		}
		// Stays 0 when the area has no enhancement bill, which selects the new-document branch
		// below.
		Long billID = 0L;
		ECO_DeterminateEnhance determinateBill = ECO_DeterminateEnhance.loader(this.getMidContext()).ControllingAreaID(controllingAreaID).load();
		if(determinateBill!=null) {
			billID = determinateBill.getOID();
		}
		_context.setParas("BillID", billID);
		// Read before the context document is replaced, because the new document is created from
		// this same form key.
		String formKey = this.getMidContext().getRichDocument().getMetaForm().getKey();
		RichDocument richDocument;
		if(billID>0) {
			FilterMap map = new FilterMap();
			map.setOID(billID);
			// Loading by OID puts the bill into the context, so the document is read back from the
			// context on the next line.
			MidContextTool.loadObject(this.getMidContext(), map);
			richDocument = this.getMidContext().getRichDocument();
		} else {
			this.getMidContext().setDocument(null);
			richDocument = MidContextTool.newDocument(this.getMidContext(), formKey);
			richDocument.setNormal();
		}
		// Both branches end with the chosen document on the context, and its JSON is what the
		// client receives.
		this.getMidContext().setDocument(richDocument);
		JSONObject json = new JSONObject();
		json.put("formKey", formKey);
		json.put("doc", richDocument.toJSON());
		this.getDocument().appendUICommand(new UICommand("ShowData", json));
	}
	
	/**
	 * Uses the BillID parameter left by refreshData; when it is 0 the enhancement bill is looked
	 * up again by the head's controlling area, and only if still none exists is a new document of
	 * the current form put on the context. When a bill ID is found, the context document is left
	 * unchanged.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void loaddataforEdit() throws Throwable {
		Long billID = TypeConvertor.toLong(_context.getParas("BillID"));
		if(billID == 0) {
			Long controllingAreaID = TypeConvertor.toLong(getDocument().getHeadFieldValue("ControllingAreaID"));
			ECO_DeterminateEnhance determinateBill = ECO_DeterminateEnhance.loader(this.getMidContext()).ControllingAreaID(controllingAreaID).load();
			if(determinateBill!=null) {
				billID = determinateBill.getOID();
			}
		}
		if(billID == 0) {
			String formKey = this.getMidContext().getRichDocument().getMetaForm().getKey();
			RichDocument richDocument = MidContextTool.newDocument(this.getMidContext(), formKey);
			_context.setDocument(richDocument);
		}
	}
	
	/**
	 * 生成财务凭证
	 * 按成对的CO凭证明细生成财务凭证分录
	 * @throws Throwable
	 */
	public void genFIVoucher() throws Throwable {
		// Fills the coVoucher and businessType fields that the voucher builders and posting steps
		// read later.
		coVoucher = COVoucher.parseDocument(getDocument());
		businessType = coVoucher.getHeadBusinessType();
		// Business type COIN, a reversed CO voucher and a voucher without detail rows each end the
		// call without any FI voucher.
		if(businessType.equalsIgnoreCase("COIN")) {
			return;
		}
		
		if(coVoucher.getIsReversed()==1) {
			return;
		}
		
		int entryCount = coVoucher.eco_voucherDtls().size();
		if(entryCount==0) {
			return;
		}

		// Each pass takes the next two rows of record type 4 and skips other rows; e.g. with
		// record types 4,1,4,4,2,4 at indexes 0 to 5, the pairs are (0,2) and (3,5). A last type-4
		// row without a partner throws, and the loop ends when no further type-4 row exists.
		int startIndex = 0;
		while(startIndex<entryCount) {
			startIndex = findNextRecordIndex(startIndex, coVoucher.eco_voucherDtls());
			if(startIndex<0) {
				break;
			}
			ECO_VoucherDtl akItem = coVoucher.eco_voucherDtls().get(startIndex);
			int nextIndex = findNextRecordIndex(startIndex+1, coVoucher.eco_voucherDtls());
			if(nextIndex<0) {
				throw new Exception("CO凭证转入转出不匹配");
			}
			ECO_VoucherDtl iliItem = coVoucher.eco_voucherDtls().get(nextIndex);
			// Continues after the second row so no row is used in two pairs.
			startIndex = nextIndex+1;
			
			// For RKU1 rows the row whose source object number equals its object number goes
			// first, otherwise the row with direction -1 goes first; this order decides whose
			// variant is checked and whose entries are written first in postVoucherDtls.
			if(akItem.getItembusinessType().equalsIgnoreCase("RKU1")) {
				if(akItem.getSrcObjectNumber().equals(akItem.getObjectNumber())) {
					postVoucherDtls(coVoucher.eco_voucherHead(), akItem, iliItem);
				} else {
					postVoucherDtls(coVoucher.eco_voucherHead(), iliItem, akItem);
				}
			} else {
				if(akItem.getDirection()==-1) {
					postVoucherDtls(coVoucher.eco_voucherHead(), akItem, iliItem);
				} else {
					postVoucherDtls(coVoucher.eco_voucherHead(), iliItem, akItem);
				}				
			}
		}
		
		// Saving waits until all pairs are posted so each voucher holds all entries of its company
		// code; the relation comes after save because saveIntegrationRelation rejects a voucher
		// head whose OID is still 0.
		if(vouchersByCompanyCode.size()>0) {
			for(FIVoucher voucher : vouchersByCompanyCode.values()) {
				voucher.save(1, false);
				saveIntegrationRelation(coVoucher.getDocumentNumber(), coVoucher.getID(), voucher.getFIVoucher().efi_voucherHead());						
			}
		}
		// Cross-company vouchers are saved the same way, each with its own relation row to the CO
		// voucher.
		if(crossCpyCodeVouchers.size()>0) {
			for(FIVoucher voucher : crossCpyCodeVouchers.values()) {
				voucher.save(1, false);
				saveIntegrationRelation(coVoucher.getDocumentNumber(), coVoucher.getID(), voucher.getFIVoucher().efi_voucherHead());						
			}
		}
	}
	
	/**
	 * 找到下一个记录类型为4的分录所在的索引
	 * @param fromIndex 查找起始索引
	 * @param voucherDtls CO凭证明细
	 * @return 凭证明细索引，找不到时返回-1
	 * @throws Throwable
	 */
	private int findNextRecordIndex(int fromIndex, List<ECO_VoucherDtl> voucherDtls) throws Throwable {
		for(int index=fromIndex; index<voucherDtls.size(); index++) {
			if(voucherDtls.get(index).getRecordType()==4) {
				return index;
			}
		}
		return -1;
	}
	
	/**
	 * 根据下列条件判断是否需要生成财务凭证：
	 * 1. 该单据所在的公司代码集成选项中是否活动
	 * 2. 集成选项中的全部项目、用户增强及跨组织设置
	 * @throws Throwable 
	 */
	private boolean needsFIVoucher(ECO_VoucherHead voucherHead, ECO_VoucherDtl voucherDtl, ECO_VoucherDtl iliVoucherDtl) throws Throwable {
		Object calValue = null;
		ECO_IntegrationVariantToFI integrationVariant = getIntegrationVariant(voucherDtl.getCompanyCodeID());
		if(integrationVariant==null || integrationVariant.getIsActiveIntegration()==0) {
			return false;
		}
		// An activation start date of 0 means no start limit; otherwise the head posting date must
		// not be earlier.
		if(integrationVariant.getActStartDate()>0 && voucherHead.getHeadPostingDate().compareTo(integrationVariant.getActStartDate())<0) {
			return false;
		}
		if(integrationVariant.getIsAllItem()==1) {
			return true;
		} else if(integrationVariant.getIsUserDefine()==1) {
			String userDefine = integrationVariant.getEnhanceClass().trim();
			if(ERPStringUtil.isBlankOrStrNull(userDefine)) {
				throw new Exception("请指定增强类的完整类名");
			}
			ICOFIGenVoucherEnhance enhance = loadGenVoucherEnhance(userDefine);
			if(enhance==null) {
				throw new Exception("请正确指定增强类的完整类名");
			}
			return enhance.judgeGenVoucher(this, voucherHead, voucherDtl, iliVoucherDtl);
		} else if(integrationVariant.getIsCrossCompanyCode()==1 && !voucherDtl.getCompanyCodeID().equals(iliVoucherDtl.getCompanyCodeID())) {
			return true;
		} else if(integrationVariant.getIsCrossProfitCenter()==1 && !voucherDtl.getProfitCenterID().equals(iliVoucherDtl.getProfitCenterID())) {
			return true;
		} else if(integrationVariant.getIsCrossBusinessArea()==1 && !voucherDtl.getBusinessAreaID().equals(iliVoucherDtl.getBusinessAreaID())) {
			return true;
		} else if(integrationVariant.getIsCrossSegment()==1 && !voucherDtl.getSegmentID().equals(iliVoucherDtl.getSegmentID())) {
			return true;
		} else if(integrationVariant.getIsCrossFunctionalArea()==1 && !voucherDtl.getFunctionalAreaID().equals(iliVoucherDtl.getFunctionalAreaID())) {
			return true;
		} else if(integrationVariant.getIsCrossCostCenter()==1 && !voucherDtl.getCostCenterID().equals(iliVoucherDtl.getCostCenterID())) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 取得指定增强类的实例
	 * @param enhanceClass
	 * @return
	 * @throws Throwable 
	 */
	private ICOFIGenVoucherEnhance loadGenVoucherEnhance(String enhanceClass) throws Throwable {
		String className = enhanceClass.trim();
		ICOFIGenVoucherEnhance enhance = null;
		try {
			Object obj = RttiUtil.instance(className, this.getClass().getClassLoader());
			if(obj!=null && obj instanceof ICOFIGenVoucherEnhance) {
				enhance = (ICOFIGenVoucherEnhance)obj;
			}
		} catch (Throwable e) {
		}		
		return enhance;
	}
	
	/**
	 * 获取指定公司代码的凭证数据，如果不存在，则创建
	 * @param companyCodeID
	 * @return
	 * @throws Throwable
	 */
	private FIVoucher getOrCreateVoucher(Long companyCodeID) throws Throwable {
		if(vouchersByCompanyCode.containsKey(companyCodeID)) {
			return vouchersByCompanyCode.get(companyCodeID);
		}
		FIVoucher voucher = new FIVoucher(getMidContext());
		Long localCurrencyID = BK_CompanyCode.load(getMidContext(), companyCodeID).getCurrencyID();
		// variantByCompanyCode must already hold this company code or the get returns null;
		// needsFIVoucher fills it before postVoucherDtls gets here.
		voucher.makeVchHead(businessType, companyCodeID, variantByCompanyCode.get(companyCodeID).getVoucherTypeID(), coVoucher.getHeadVoucherDate(), coVoucher.getHeadPostingDate(), coVoucher.getHeadPostingDate(), localCurrencyID, BigDecimal.ONE);
		voucher.getFIVoucher().setBusinessTransaction("COFI");
		voucher.getFIVoucher().setHeaderText(coVoucher.getHeaderText());
		vouchersByCompanyCode.put(companyCodeID, voucher);
		return voucher;
	}
	
	/**
	 * 获取指定公司代码的跨公司代码凭证数据，如果不存在，则创建
	 * @param companyCodeID
	 * @return
	 * @throws Throwable
	 */
	private FIVoucher getOrCreateCrossCpyVoucher(Long companyCodeID) throws Throwable {
		if(crossCpyCodeVouchers.containsKey(companyCodeID)) {
			return crossCpyCodeVouchers.get(companyCodeID);
		}
		FIVoucher voucher = new FIVoucher(getMidContext());
		Long localCurrencyID = BK_CompanyCode.load(getMidContext(), companyCodeID).getCurrencyID();
		voucher.makeVchHead(businessType, companyCodeID, variantByCompanyCode.get(companyCodeID).getVoucherTypeID(), coVoucher.getHeadVoucherDate(), coVoucher.getHeadPostingDate(), coVoucher.getHeadPostingDate(), localCurrencyID, BigDecimal.ONE);
		voucher.getFIVoucher().setBusinessTransaction("COFI");
		voucher.getFIVoucher().setHeaderText(coVoucher.getHeaderText());
		// Only the first cross-company voucher draws a number; it becomes that voucher's own
		// number and the cross-company number of every later one. E.g. with company codes A then
		// B, A gets number N in both fields and B gets N only as its cross-company number.
		if(ERPStringUtil.isBlankOrNull(crossCpyCodeDocNumber)) {
			// 凭证编号
			RichDocument fiVoucher=voucher.getFIVoucher().document;
			String docNumber = DocumentNumberUtil.getDocNumber(_context, fiVoucher,"DocumentNumber");
			voucher.getFIVoucher().setDocumentNumber(docNumber);
			crossCpyCodeDocNumber = docNumber;
			voucher.getFIVoucher().setCrossCpyCodeDocumentNumber(crossCpyCodeDocNumber);
		} else {
			voucher.getFIVoucher().setCrossCpyCodeDocumentNumber(crossCpyCodeDocNumber);
		}
		crossCpyCodeVouchers.put(companyCodeID, voucher);
		return voucher;
	}
	
	/**
	 * 获取指定公司代码的集成变式，未指定集成变式时返回null
	 * @param companyCodeID
	 * @return
	 * @throws Throwable
	 */
	private ECO_IntegrationVariantToFI getIntegrationVariant(Long companyCodeID) throws Throwable {
		if(!variantIdByCompanyCode.containsKey(companyCodeID)) {
			ECO_IntegrationVarToCpyCode variant2CompanyCode = ECO_IntegrationVarToCpyCode.loader(this.getMidContext()).CompanyCodeID(companyCodeID).load();
			if(variant2CompanyCode==null) {
				return null;
			}
			variantIdByCompanyCode.put(companyCodeID, variant2CompanyCode.getIntegrationVariantID());
		}
		if(!variantByCompanyCode.containsKey(companyCodeID)) {
			Long varId = variantIdByCompanyCode.get(companyCodeID);
			ECO_IntegrationVariantToFI variant = ECO_IntegrationVariantToFI.load(getMidContext(), varId);
			variantByCompanyCode.put(companyCodeID, variant);
			return variant;
		}
		return variantByCompanyCode.get(companyCodeID);
	}
	
	/**
	 * 保存CO单据同创建的财务凭证之间的集成关系
	 * @param coOrderNumber CO凭证号
	 * @param coVoucherID CO凭证
	 * @param voucherHead 财务凭证表头
	 * @throws Throwable
	 */
	private void saveIntegrationRelation(String coOrderNumber, Long coVoucherID, EFI_VoucherHead voucherHead) throws Throwable {
		IntegrationRelation relationBill = this.newBillEntity(IntegrationRelation.class);
		EFI_IntegrationRelation relation = relationBill.newEFI_IntegrationRelation();
		String documentNumber = voucherHead.getDocumentNumber();
		relation.setClientID(this.getMidContext().getClientID());
		relation.setSrcBillKey("COVoucher");
		relation.setSrcSOID(coVoucherID);
		relation.setSrcBillNo(coOrderNumber);
		relation.setTgtBillKey("FI_Voucher");
		relation.setTgtBillID(voucherHead.getOID());
		// The check comes after the target ID is set but before anything is saved, so an unsaved
		// voucher aborts the call with nothing written.
		if(voucherHead.getOID()==0) {
			throw new Exception("凭证ID=0");
		}
		relation.setTgtBillNo(documentNumber);
		relation.setFiVchYear(voucherHead.getFiscalYear());
		relation.setSrcMSEGBillKey(voucherHead.getTransactionCode());
		relation.setSrcMSEGBillNo("");
		this.save(relationBill);
	}
	
	/**
	 * 根据是否需要过账的结果过账
	 * @param coVoucherHead CO凭证表头
	 * @param akItem CO凭证明细
	 * @param iliItem 对应的CO凭证明细
	 * @throws Throwable
	 */
	private void postVoucherDtls(ECO_VoucherHead coVoucherHead, ECO_VoucherDtl akItem, ECO_VoucherDtl iliItem) throws Throwable {
		Long companyCodeID = akItem.getCompanyCodeID();
		Long iliCompanyCodeID = iliItem.getCompanyCodeID();
		boolean isCrossCpyCode = !companyCodeID.equals(iliCompanyCodeID);
		if(isCrossCpyCode) {
			if(needsFIVoucher(coVoucherHead, akItem, iliItem) && needsFIVoucher(coVoucherHead, iliItem, akItem)) {
				int amtDirection = akItem.getDirection();
				Long accountID = determineAccount(coVoucherHead, akItem);
				FIVoucher crossCpyCodeVoucher = getOrCreateCrossCpyVoucher(akItem.getCompanyCodeID());
				newCostEntry(crossCpyCodeVoucher, akItem, accountID, amtDirection, getPostingKeyID(amtDirection));
				// E.g. a sender row with direction -1 gives a credit cost entry and a debit
				// clearing entry with direction 1 from the sender's company toward the receiver's.
				newCrossCpyEntry(crossCpyCodeVoucher, akItem, companyCodeID, iliCompanyCodeID, -1*amtDirection);

				amtDirection = iliItem.getDirection();
				accountID = determineAccount(coVoucherHead, iliItem);
				crossCpyCodeVoucher = getOrCreateCrossCpyVoucher(iliItem.getCompanyCodeID());
				newCostEntry(crossCpyCodeVoucher, iliItem, accountID, amtDirection, getPostingKeyID(amtDirection));
				newCrossCpyEntry(crossCpyCodeVoucher, iliItem, iliCompanyCodeID, companyCodeID, -1*amtDirection);
			}
		} else {
			if(needsFIVoucher(coVoucherHead, akItem, iliItem)) {
				int amtDirection = akItem.getDirection();
				Long accountID = determineAccount(coVoucherHead, akItem);
				FIVoucher voucher = getOrCreateVoucher(akItem.getCompanyCodeID());
				newCostEntry(voucher, akItem, accountID, amtDirection, getPostingKeyID(amtDirection));

				amtDirection = iliItem.getDirection();
				accountID = determineAccount(coVoucherHead, iliItem);
				newCostEntry(voucher, iliItem, accountID, iliItem.getDirection(), getPostingKeyID(amtDirection));
			}
		}
	}
	
	/**
	 * 读取表EGS_TransactionKeyAccountHead中交易码CO1在控制范围科目表下的借方和贷方过账码，
	 * 未配置时使用过账码40和50
	 * @throws Throwable
	 */
	private void loadPostingKeys() throws Throwable {
		TransactionKey transactionKey = TransactionKey.loader(getMidContext()).Code("CO1").load();
		// The chart of accounts comes from the CO voucher's controlling area, so coVoucher must be
		// set first.
		Long accountChartID = BK_ControllingArea.load(getMidContext(), coVoucher.getHeadControllingAreaID()).getAccountChartID();
		EGS_TransactionKeyAccountHead header = EGS_TransactionKeyAccountHead.loader(this.getMidContext()).TransactionKeyID(transactionKey.getOID()).AccountChartID(accountChartID).load();
		if(header!=null) {
			debitPostingKeyID = header.getDebitPostingKeyID();
			creditPostingKeyID = header.getCreditPostingKeyID();
		}
		if(debitPostingKeyID<=0) {
			debitPostingKeyID = EFI_PostingKey.loader(getMidContext()).Code("40").loadNotNull().getOID();
		}
		if(creditPostingKeyID<=0) {
			creditPostingKeyID = EFI_PostingKey.loader(getMidContext()).Code("50").loadNotNull().getOID();
		}
	}
	
	/**
	 * Reloads whenever either key is 0 or less. Direction 1 gives the debit key; any other value,
	 * including -1 and 0, gives the credit key.
	 */
	private Long getPostingKeyID(int amtDirection) throws Throwable {
		if(debitPostingKeyID <= 0 || creditPostingKeyID <= 0) {
			loadPostingKeys();
		}
		Long postingKeyID = 0L;
		if(amtDirection==1) {
			postingKeyID = debitPostingKeyID; 
		} else {
			postingKeyID = creditPostingKeyID; 
		}
		return postingKeyID;
	}
	
	/**
	 * 查找指定过账公司代码和清账公司代码间配置的科目并记入帐户
	 * @param postingCompanyCodeID 过账公司代码
	 * @param clearCompanyCodeID 清账公司代码
	 * @param direction 借贷方：1 - 借方；-1 - 贷方
	 * @throws Throwable
	 */
	private EFI_VoucherDtl_Entry newCrossCpyEntry(FIVoucher voucher, ECO_VoucherDtl dtl, Long postingCompanyCodeID, Long clearCompanyCodeID, int direction) throws Throwable {
		EFI_CrossCpyCodeAccount account = EFI_CrossCpyCodeAccount.loader(getMidContext()).PostingCompanyCodeID(postingCompanyCodeID).ClearCompanyCodeID(clearCompanyCodeID).load();
		if(account == null) {
			BK_CompanyCode postingCompanyCode = BK_CompanyCode.load(getMidContext(), postingCompanyCodeID);
			BK_CompanyCode clearCompanyCode = BK_CompanyCode.load(getMidContext(), clearCompanyCodeID);
			throw new Exception("没有为公司代码 " + postingCompanyCode.getCode() + "/" + clearCompanyCode.getCode() + " 指定清算科目");
		}
		Long accountID = 0L, postingKeyID = 0L;
		if(direction==1) {
			postingKeyID = account.getDebitPostingKeyID();
		} else {
			postingKeyID = account.getCreditPostingKeyID();
		}
		if(postingKeyID<=0) {
			BK_CompanyCode postingCompanyCode = BK_CompanyCode.load(getMidContext(), postingCompanyCodeID);
			BK_CompanyCode clearCompanyCode = BK_CompanyCode.load(getMidContext(), clearCompanyCodeID);
			throw new Exception("没有为公司代码 " + postingCompanyCode.getCode() + "/" + clearCompanyCode.getCode() + " 指定" + (direction==1 ? "借方" : "贷方") + "清算过账码");
		}
		EFI_PostingKey postingKey = EFI_PostingKey.load(getMidContext(), postingKeyID);
		boolean isGLAccount = postingKey.getIsGLAccount()!=0;
		boolean isCustomerAccount = postingKey.getIsCustomerAccount()!=0;
		boolean isVendorAccount = postingKey.getIsVendorAccount()!=0;
		boolean isAssetsAccount = postingKey.getIsAssetsAccount()!=0;
		boolean isMaterialAccount = postingKey.getIsMaterialAccount()!=0;
		if(isGLAccount) {
			accountID = (direction==1 ? account.getDebitAccountID() : account.getCreditAccountID());
		} else if(isCustomerAccount) {
			accountID = (direction==1 ? account.getDebitCustomerID() : account.getCreditCustomerID());
		} else if(isVendorAccount) {
			accountID = (direction==1 ? account.getDebitVendorID() : account.getCreditVendorID());
		} else {
			throw new Exception("过账码设置错误");
		}
		if(accountID<=0) {
			BK_CompanyCode postingCompanyCode = BK_CompanyCode.load(getMidContext(), postingCompanyCodeID);
			BK_CompanyCode clearCompanyCode = BK_CompanyCode.load(getMidContext(), clearCompanyCodeID);
			throw new Exception("没有为公司代码 " + postingCompanyCode.getCode() + "/" + clearCompanyCode.getCode() + " 指定" + (direction==1 ? "借方" : "贷方") + "账户");
		}
		if(isGLAccount) {
			voucher.newVoucherDtlAll_AccountType("GL", accountID, 0L, accountID, direction, dtl.getItemMoney(), postingKeyID); 
		 } else if(isCustomerAccount) {
			voucher.newVoucherDtlAll_AccountType("Customer", accountID, 0L, accountID, direction, dtl.getItemMoney(), postingKeyID); 
		 } else if(isVendorAccount) {
			voucher.newVoucherDtlAll_AccountType("Vendor", accountID, 0L, accountID, direction, dtl.getItemMoney(), postingKeyID); 
		 }

		// The entry read back here gets transaction key BUV, the automatic flag and the CO row's
		// text.
		EFI_VoucherDtl_Entry entry = voucher.getFIVoucherDtl();
		entry.setTransactionKeyID(EGS_TransactionKey.loader(getMidContext()).Code("BUV").loadNotNull().getOID());
		entry.setIsAuto(1);
		entry.setItemText(dtl.getItemText());
		// The trading partner is the company behind the clearing company code, the other side of
		// the pair.
		Long tradePartnerID = BK_CompanyCode.load(getMidContext(), clearCompanyCodeID).getCompanyID();
		entry.setTradePartnerID(tradePartnerID);
		return entry;
	}
	
	/**
	 * 新增成本科目分录
	 * @param voucher
	 * @param dtl
	 * @param accountID
	 * @param amtDirection
	 * @param postingKeyID
	 * @return
	 * @throws Throwable
	 */
	private EFI_VoucherDtl_Entry newCostEntry(FIVoucher voucher, ECO_VoucherDtl dtl, Long accountID, int amtDirection, Long postingKeyID) throws Throwable {
		voucher.newVoucherDtlAll_AccountType("GL", accountID, 0L, accountID, amtDirection, dtl.getItemMoney(), postingKeyID); 
		EFI_VoucherDtl_Entry entry = voucher.getFIVoucherDtl();
		entry.setCostCenterID(dtl.getCostCenterID());
		entry.setItemText(dtl.getItemText());
		entry.setOrderCategory(dtl.getOrderCategory());
		entry.setOrderID(dtl.getOrderID());
		entry.setWBSElementID(dtl.getWBSElementID());
		entry.setNetworkID(dtl.getNetworkID());
		entry.setActivityID(dtl.getActivityID());
		entry.setBusinessAreaID(dtl.getBusinessAreaID());
		entry.setProfitCenterID(dtl.getProfitCenterID());
		entry.setFunctionalAreaID(dtl.getFunctionalAreaID());
		entry.setSegmentID(dtl.getSegmentID());
		//数量相关信息
		entry.setQuantity(dtl.getQuantity());
		// The CO row's unit is stored as the FI entry's base unit.
		entry.setBaseUnitID(dtl.getUnitID());
		entry.setMaterialID(dtl.getMaterialID());
		entry.setPlantID(dtl.getPlantID());
		//多币种相关
		entry.setItemCurrencyID(dtl.getItemCurrencyID());
		//对象关联关系
		entry.setSrcBillKey(dtl.getItemObjectKey());
		entry.setSrcSOID(dtl.getItemObjectBillID());
		entry.setSrcOID(dtl.getItemObjectBillDtlID());
		return entry;
	}
	
	/**
	 * 按照确认科目的不同情况确认科目
	 * 1. 集成选项中科目确定关闭时，一次成本要素直接取成本要素中的科目，次级成本要素不允许过账；
	 * 2. 科目确定打开时，若不对一次成本要素确定科目且为一次成本要素，取成本要素中的科目，否则按交易码CO1的科目确定表确定科目
	 * @param dtl
	 * @param coVoucherHead
	 * @return Long
	 * @throws Throwable 
	 */	
	private Long determineAccount(ECO_VoucherHead coVoucherHead, ECO_VoucherDtl dtl) throws Throwable {
		ECO_CostElement costElement = ECO_CostElement.loader(this.getMidContext()).OID(dtl.getCostElementID()).load();
		ECO_IntegrationVariantToFI integrationVariantFI = getIntegrationVariant(dtl.getCompanyCodeID());
		Long accoundID = 0L;
		if(integrationVariantFI.getIsActiveAccDetermination() == 1) {			
			ECO_DeterminateEnhance determinateEnhance = ECO_DeterminateEnhance.loader(this.getMidContext()).ControllingAreaID(coVoucherHead.getHeadControllingAreaID()).load();
			if(determinateEnhance!=null) {
				determFroPrimary = determinateEnhance.getIsDetermFroPrimary();
			}
			// When primary elements are excluded from determination, they return here before any
			// rule lookup.
			if((determFroPrimary == 0) && (costElement.getIsPrimaryCostEle() == 1)) {
				return costElement.getAccountID();
			}
			TransactionKey transactionKey = TransactionKey.loader(getMidContext()).Code("CO1").load();
			Long accountChartID = BK_ControllingArea.load(getMidContext(), coVoucherHead.getHeadControllingAreaID()).getAccountChartID();
			EGS_TransactionKeyAccountHead header = EGS_TransactionKeyAccountHead.loader(this.getMidContext()).TransactionKeyID(transactionKey.getOID()).AccountChartID(accountChartID).load();
			if(header!=null) {
				// These assignments also replace the posting keys that getPostingKeyID hands out
				// afterwards.
				debitPostingKeyID = header.getDebitPostingKeyID();
				creditPostingKeyID = header.getCreditPostingKeyID();
				List<EGS_IGTransactionKeyEx> tranKeyEX = EGS_IGTransactionKeyEx.loader(this.getMidContext()).SOID(transactionKey.getOID()).loadList();
				EGS_TransactionKeyAccountDtl_Loader recordLoader = EGS_TransactionKeyAccountDtl.loader(this.getMidContext());
				if(tranKeyEX!=null) {
					for(EGS_IGTransactionKeyEx transKeyEX:tranKeyEX) {
						// The factor's ExNum picks the column filtered, e.g. ExNum 2 filters
						// RecordingRules2 with the looked-up object ID.
						String valus = "RecordingRules" + transKeyEX.getExNum(); 
						String dictKey = EGS_IGInfluencingFactor.loader(this.getMidContext()).SOID(transKeyEX.getIGInfluencingFactorID()).load().getDictFormKey();
						// Factors from any other dictionary add no filter.
						if(dictKey.equalsIgnoreCase("CO_ObjectClass")) {
							recordLoader.addMetaColumnValue(valus,ECO_ObjectClass.loader(this.getMidContext()).Code(dtl.getObjectClass()).loadNotNull().getOID());
						} else if(dictKey.equalsIgnoreCase("CO_BusinessTransaction")) {
							recordLoader.addMetaColumnValue(valus,ECO_BusinessTransaction.loader(this.getMidContext()).Code(dtl.getItembusinessType()).loadNotNull().getOID());
						}
					}	
				}
				// Only the first row matching the header and the added filters is used.
				EGS_TransactionKeyAccountDtl rec = recordLoader.SOID(header.getSOID()).loadFirst();
				// 取借方或贷方科目
				if(rec!=null) {
					if(header.getIsDCIndictor()==1){   //按借贷标识
						if(dtl.getDirection() == 1) { 
							accoundID = rec.getDebitAccountID();
						} else {
							accoundID = rec.getCreditAccountID();
						}
					} else {
						// Without the indicator the debit account serves both directions.
						accoundID = rec.getDebitAccountID();
					}
				}
			}
			// Reached only with determFroPrimary not 0, so a negative value still gives a primary
			// element its own account, after the lookup.
			if(costElement.getIsPrimaryCostEle() == 1 && determFroPrimary <= 0) {
				return costElement.getAccountID();
			}
			// A zero account here, from no header, no matching rule or an empty account field,
			// throws with the cost element code.
			if(accoundID.equals(0L)) {
				throw new Exception("对于成本要素 " + costElement.getCode() + " 没有找到调整科目");
			}
		} else {
			if(costElement.getIsPrimaryCostEle() == 1) {
				return costElement.getAccountID();
			} else {			
				throw new Exception("不允许次级成本要素过账");
			}
		}
		return accoundID;
	}
	
	/**
	 * 查找指定过账公司代码和清账公司代码间配置的科目
	 * @param postingCompanyCodeID 过账公司代码
	 * @param clearCompanyCodeID 清账公司代码
	 * @param direction 借贷方：1 - 借方；-1 - 贷方
	 * @return 清算科目ID
	 * @throws Throwable
	 */
	private Long getCrossCpyAccount(Long postingCompanyCodeID, Long clearCompanyCodeID, int direction) throws Throwable {
		EFI_CrossCpyCodeAccount account = EFI_CrossCpyCodeAccount.loader(getMidContext()).PostingCompanyCodeID(postingCompanyCodeID).ClearCompanyCodeID(clearCompanyCodeID).load();
		Long accountID = 0L;
		if(account != null) {
			if(direction==1) {
				accountID = account.getDebitAccountID();  
			} else {
				accountID = account.getCreditAccountID();
			}
		}
		if(accountID.equals(0L)) {
			BK_CompanyCode postingCompanyCode = BK_CompanyCode.load(getMidContext(), postingCompanyCodeID);
			BK_CompanyCode clearCompanyCode = BK_CompanyCode.load(getMidContext(), clearCompanyCodeID);
			String str = "没有为公司代码 " + postingCompanyCode.getCode() + " " + postingCompanyCode.getName() + "/" + clearCompanyCode.getCode() + " " + clearCompanyCode.getName() + " 指定清算科目";
			throw new Exception(str);
		}
		return accountID;
	}
	/**
	 * 冲销财务凭证
	 * 取得CO凭证对应的所有财务凭证进行冲销
	 * @param coVoucherID
	 * @throws Throwable
	 */
	public void reverseFIVoucher(Long coVoucherID, Long srcFIVoucherID) throws Throwable {
		List<EFI_IntegrationRelation> relations = EFI_IntegrationRelation.loader(this.getMidContext()).SrcBillKey("COVoucher")
				.TgtBillKey("FI_Voucher").SrcSOID(coVoucherID).loadList();
		if(relations==null || relations.size()==0) {
			return;
		}
		COVoucher coVoucher = COVoucher.load(this.getMidContext(), srcFIVoucherID);
		for(EFI_IntegrationRelation relation : relations) {
			reverseVoucher(relation.getTgtBillID(), coVoucher);
		}
	}

	/**
	 * The reversal is a copy of the original with number and counters cleared and status 3. All
	 * dates are set to today and all user fields to the current user, and the original's fiscal
	 * year and period are kept. It is saved through the formula save and linked to the CO voucher
	 * like the originals.
	 */
	private void reverseVoucher(Long voucherID, COVoucher coVoucher) throws Throwable {
		FI_Voucher voucher = FI_Voucher.load(getMidContext(), voucherID);
		Long createDate = ERPDateUtil.getNowDateLong();
		Long createBy = this.getMidContext().getEnv().getUserID();
		Timestamp createTime = ERPDateUtil.getNowTime();
		FI_Voucher reverseVoucher = cloneBill(voucher, null);
		reverseVoucher.setDocumentNumber("");
		reverseVoucher.setTypeNumber(0);
		reverseVoucher.setTotalNumber(0);
		reverseVoucher.setStatus(3);
		reverseVoucher.setIsLedgerGroupVoucher(voucher.getIsLedgerGroupVoucher());
		reverseVoucher.setCreateDate(createDate);
		reverseVoucher.setCreateTime(createTime);
		reverseVoucher.setModifyDate(createDate);
		reverseVoucher.setCheckDate(createDate);
		reverseVoucher.setAuditDate(createDate);
		reverseVoucher.setCreator(createBy);
		reverseVoucher.setModifier(createBy);
		reverseVoucher.setCheckerID(createBy);
		reverseVoucher.setAuditorID(createBy);
		reverseVoucher.setFiscalYear(voucher.getFiscalYear());
		reverseVoucher.setFiscalPeriod(voucher.getFiscalPeriod());
		reverseVoucher.setFiscalYearPeriod(voucher.getFiscalYearPeriod());
		// Every amount is negated in the document currency and in all three local currencies, e.g.
		// an entry of 100 becomes -100 in each.
		for(EFI_VoucherDtl_Entry dtl : (List<EFI_VoucherDtl_Entry>) (List) reverseVoucher.efi_voucherDtl_Entrys()) {
			BigDecimal itemMoney = dtl.getMoney().negate();
			BigDecimal itemFirstMoney = dtl.getFirstLocalCurrencyMoney().negate();
			BigDecimal itemSecondMoney = dtl.getSecondLocalCurrencyMoney().negate();
			BigDecimal itemThirdMoney = dtl.getThirdLocalCurrencyMoney().negate();
			dtl.setMoney(itemMoney);
			dtl.setFirstLocalCurrencyMoney(itemFirstMoney);
			dtl.setSecondLocalCurrencyMoney(itemSecondMoney);
			dtl.setThirdLocalCurrencyMoney(itemThirdMoney);
		}
		save(reverseVoucher, "com.vellelia.erp.fi.voucher.VoucherFormula.save(true)");
		saveIntegrationRelation(coVoucher.getDocumentNumber(), coVoucher.getOID(), reverseVoucher.efi_voucherHead());						
	}
}
