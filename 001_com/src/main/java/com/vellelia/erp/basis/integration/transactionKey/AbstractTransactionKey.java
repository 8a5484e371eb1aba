/*
 * Base class for the transaction keys that turn a value string line into FI voucher lines.
 * makeVoucherDtl is the entry point: it picks or creates the voucher head, lets the subclass
 * compute vchMoney, vchMoney_L and direction in genVoucherDtl, then derives functional area,
 * review flag and copied values for the resulting line. Subclasses post through newVoucherDtlMul,
 * which runs a fixed chain of direction rules on those three fields, writes them into the bean's
 * tmpData and the transaction key rule, adds the line and records the amount made. The three
 * fields are instance state kept between calls, so each genVoucherDtl has to set them before
 * posting.
 */
package com.vellelia.erp.basis.integration.transactionKey;

import com.vellelia.erp.basis.integration.FIVoucher;
import com.vellelia.erp.basis.integration.IIntegrationConst;
import com.vellelia.erp.basis.integration.function.CopyControl;
import com.vellelia.erp.basis.integration.function.FunctionArea;
import com.vellelia.erp.basis.integration.function.ResumeControl;
import com.vellelia.erp.basis.integration.transRule.ITransactionKeyRule;
import com.vellelia.erp.basis.integration.valueString.IBeanConst;
import com.vellelia.erp.basis.integration.valueString.ValueData;
import com.vellelia.erp.basis.integration.valueString.ValueDataMSEG;
import com.vellelia.erp.basis.integration.valueString.ValueDataSaleInvoice;
import com.vellelia.erp.basis.integration.valueString.ValueDataStockInvoice;
import com.vellelia.erp.billentity.EFI_VoucherDtl_Entry;
import com.vellelia.erp.billentity.EGS_IGValueStringFilter;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;
import com.vellelia.erp.billentity.TransactionKey;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.math.BigDecimal;

public abstract class AbstractTransactionKey extends EntityContextAction implements  IIntegrationConst, IBeanConst {

	
	/**
	 * Loaded once by code on first use in getTransactionKey and reused by later getID calls.
	 */
	private TransactionKey cachedTransactionKey = null;
	protected BigDecimal vchMoney = BigDecimal.ZERO;
	protected BigDecimal vchMoney_L = BigDecimal.ZERO;
    /**
     * Sign of the line, 1 or -1. reverseSign flips it together with both amounts, so the signed
     * value stays the same.
     */
    protected int direction = 1;
	
	public AbstractTransactionKey(RichDocumentContext context) {
		super(context);
	}

	protected Boolean isZero() {
		// True only when both the document and the local amount are zero; either amount being
		// nonzero makes it false.
		if (vchMoney.compareTo(BigDecimal.ZERO) == 0 && vchMoney_L.compareTo(BigDecimal.ZERO) == 0) {
			return true;
		}else {
			return false;
		}
	}
	
	public abstract String getCode();
	
	public Long getID() throws Throwable {
		TransactionKey transactionKey = getTransactionKey();
		return transactionKey.getID();
	}
	
	public TransactionKey getTransactionKey() throws Throwable{
		if (null == this.cachedTransactionKey){
			this.cachedTransactionKey = TransactionKey.loader(getMidContext()).loadByCode(this.getCode());
		}
		return this.cachedTransactionKey;		
	}	
	
	/*
	 * 最上层调用点,初始化必要的信息,FI凭证抬头及行项目调用框架生成
	 * 
	 */
	public void makeVoucherDtl(ValueData bean, EGS_ValueStringDtl dtl) throws Throwable {
		
		// Copy control is set before the head is chosen, and the copied values are applied only at
		// the end, after genVoucherDtl has produced the line. A null head means a revaluation
		// entry that does not apply, and the key is skipped.
		CopyControl.setCopyControl(bean, dtl);
		
		FIVoucher fiVoucher = selectVoucherHead(bean, dtl);
		if(fiVoucher == null)	return;
		fiVoucher.resetFIVoucherDtl();
		genVoucherDtl(fiVoucher,bean, dtl);
		FunctionArea.getFunctionAreaID(bean, fiVoucher);                   //计算功能范围
		FunctionArea.transFunRep(bean, fiVoucher);                         //计算功能范围报表
		ResumeControl.copyValue(fiVoucher.getFIVoucherDtl(),bean,dtl);     //记录复核标识
		CopyControl.copyValue(fiVoucher.getFIVoucherDtl(),bean);
	}
	

	
	/*
	 * 实际生成行项目值, 子类实现
	 */
	public abstract void genVoucherDtl(FIVoucher fiVoucher, ValueData bean, EGS_ValueStringDtl dtl) throws Throwable ;
	
	  
	  
	/*
	 * 生成控制参数变更借贷方向
	 */
 	protected void changeByMakeDirection(ValueData bean, int makeDirection) throws Throwable {
 		 // Only 1 and 2 change anything: the sign is reversed when 1 meets direction -1 or 2 meets
 		 // direction 1. 0 is ignored and any other value throws.
 		 if (makeDirection == 0){
 			 return;
 		 }else if (makeDirection == 1 && direction == -1 || makeDirection == 2 && direction == 1) { // 记帐码作指定借方或贷方
 			 this.reverseSign();
 	     }else if (makeDirection != 1 && makeDirection != 2) {
 	    	 throw new Exception("暂不支持的生成方向" + makeDirection);
 	     }
 	}
 	
 	/*
 	 * 按只允许的借贷方向或冲销移动调整方向
 	 */
 	private void applyOnlyDirect(ValueData bean) throws Throwable {
 		// For material lines, a nonzero isOnlyDirect forces that direction. Only when it is 0 does
 		// a reversal movement flip the sign.
 		if (bean instanceof ValueDataMSEG) {
 			ValueDataMSEG mseg = (ValueDataMSEG) bean;
 			if (mseg.isOnlyDirect() != 0) {
 	        	 if (mseg.isOnlyDirect() != this.direction) {
 	        		this.reverseSign();
 	        	 }
 			} else if (mseg.getMoveInfo().getIsReversalMove()) {
 	        	  this.reverseSign();
 			}
 		}
 		 	
 	}
 	
 	protected EFI_VoucherDtl_Entry newVoucherDtlMul(FIVoucher fiVoucher, ValueData bean, EGS_ValueStringDtl dtl) throws Throwable {
 		return this.newVoucherDtlMul(fiVoucher, bean, dtl, false);
 	}
	
	protected EFI_VoucherDtl_Entry newVoucherDtlMul(FIVoucher fiVoucher, ValueData bean, EGS_ValueStringDtl dtl,boolean useAccountPostingKey) throws Throwable {   //dtl可为null
 		 // With no dtl, the make direction is 0, which applies no make rule, and the merge ID is
 		 // 0.
 		 int makeDirection = 0;
 		 Long mergeID = 0L;
 		 if (dtl != null) {
 			 makeDirection = dtl.getMakeDirection(); 
 			 mergeID = dtl.getMergeID();
 		 }
 		 
 		 // The direction rules run before tmpData is filled because each of them may negate the
 		 // amounts and flip direction.
 		 this.applyDirectionRules(bean, makeDirection);
 		 
 		 
 		 this.setCopyValue(bean);
 		 bean.tmpData.setDirection(direction);
 		 bean.tmpData.setVchDtlMoney(vchMoney,vchMoney_L);
 		 bean.tmpData.setUseAccountPostingKey(useAccountPostingKey);
 	  
 		 
 		 ITransactionKeyRule currency = bean.getTransactionKeyRule();
 		 if (currency != null) {
 			 currency.setDirection(direction); 
 		 }

 		 // An account on the bean takes precedence. Only when it is not positive and a rule exists
 		 // is the rule's account written into tmpData.
 		 if (bean.getAccountID() <= 0 && bean.getTransactionKeyRule() != null) {
 			 Long AccountID = bean.getTransactionKeyRule().getAccountIDNotNull("");
 			 bean.tmpData.setAccountID(AccountID);
 		 }
 		 this.setDefaultCOAssignment(bean);
 		 fiVoucher.newVoucherDtlMul(bean, mergeID);   // 统一借方多笔还是单笔控制
  	     this.addVoucherMakeMoney(fiVoucher, bean);  //记录当前生成金额
  	     return fiVoucher.getFIVoucherDtl();
	}
	

		              
	protected void setDefaultCOAssignment(ValueData bean) throws Throwable {		
	}

	/*
	 * 返回true则不过滤,继续执行,相反则退出
	 * 
	 */
	protected boolean getFilter(ValueData bean, EGS_ValueStringDtl dtl) throws Throwable {
		// Returning false skips the key. Lines without dtl and beans that are not material lines
		// always pass. With a filter record (signID > 0), an unknown filter skips, auto-only skips
		// non-auto lines and normal-only skips auto lines. Without one, the sign text applies:
		// UMVBR needs an auto line and VERBR needs a non-auto one.
		if (dtl == null) {
			return true;
		} else if (!(bean instanceof ValueDataMSEG)) {
			return true;
		}else {
            ValueDataMSEG m = (ValueDataMSEG) bean;
            Long signID = dtl.getSignID();
            if (signID > 0) {
	            EGS_IGValueStringFilter filter = EGS_IGValueStringFilter.load(bean.getMidContext(), signID);
	            if (filter.getIsUnKnow() == 1) {
		            return false;
	            } else if (filter.getIsAutoOnly()  == 1 && !m.getXAuto()) {
		            return false;			
                } else if (filter.getIsNormalOnly() == 1 && m.getXAuto()) {
                    return false;			
                }  		
            } else {
	            String sign = dtl.getSign();
	            if (sign.equalsIgnoreCase("UMVBR") && !m.getXAuto()) {
		            return false;
	            }
	            if (sign.equalsIgnoreCase("VERBR") && m.getXAuto()) {
		            return false;
	            }          	
            }
			
		}
		return true;
	}		
	
	private void ensurePositiveMoney() {
		// A zero document amount falls back to the local amount's sign, e.g. 0 and -3.50 become 0
		// and 3.50 with direction flipped.
		if (vchMoney.compareTo(BigDecimal.ZERO) < 0 || (vchMoney.compareTo(BigDecimal.ZERO) == 0 && vchMoney_L.compareTo(BigDecimal.ZERO) < 0)) {
    		this.reverseSign();
    	}
	}
	
	
	/*
	 * 默认模式本位币与外币数字一般都是正负一致的,此处是为了满足特定不一致的情况,内部程序复写
	 */
	protected boolean isNeedChangeMoneyAbs(ValueData bean) throws Throwable {
		// The default true lets applyDirectionRules force the amounts non-negative; overriding it
		// with false keeps their signs.
		return true;
	}
	
 	
 	private void applyFixDirection(ValueData bean) throws Throwable{ //行项目固定借贷方向
   		// A fixed direction of 0 means none. Any other value that differs from direction flips the
   		// line.
   		if ((bean.getFixDirection() != 0) && ( bean.getFixDirection() != direction)) {
   			this.reverseSign();
   		}
 	}
 	
 	private void  applyMakeDirection( int makeDirection){
		// 1 and 2 set direction to 1 and -1. 3 and 4 force the document amount positive or
		// negative, using the local amount when the document amount is zero. Other values change
		// nothing here.
		if (makeDirection == 0 ) {  
			return;
		}else if (makeDirection == 1 || makeDirection == 2) { // 记帐码作指定借方或贷方
			if ((makeDirection == 1 ? 1 : -1) != this.direction  ) {
		  		this.reverseSign();
		  	}
	    } else if (makeDirection == 3) { //金额统一为正
	    	this.ensurePositiveMoney();
	  	} else if (makeDirection == 4) { //金额统一为负
	  	    if (this.vchMoney.compareTo(BigDecimal.ZERO) > 0 || (this.vchMoney.compareTo(BigDecimal.ZERO) == 0 && this.vchMoney_L.compareTo(BigDecimal.ZERO) > 0) ) {
	  		    this.reverseSign();
	  	    }
	    }
	}
	
 	private void reverseSign() {
 		// Negating all three together keeps direction × amount unchanged, e.g. 40 with direction 1
 		// becomes -40 with direction -1.
 		this.direction *= -1;
 		this.vchMoney = this.vchMoney.negate();
 		this.vchMoney_L = this.vchMoney_L.negate();
 	}
	
	protected abstract void setCopyValue(ValueData bean) throws Throwable; 

	
	/*
	 * 按是否重估取凭证抬头
	 */
	private FIVoucher selectVoucherHead(ValueData bean, EGS_ValueStringDtl dtl) throws Throwable {
		FIVoucher fiVoucher;
		// Only 0 and 1 are accepted. 0 uses the normal head, and material lines get make type 1. 1
		// returns null, so nothing posts, when the bean's current period post flag is set, or for
		// a material line with no material or a zero revaluation amount. Otherwise 1 uses the "PR"
		// head with make type 2. A bean that is neither a material line nor a stock invoice is
		// accepted only for the ChangeMaterialPrice form.
		if (dtl.getIsRevaluation() == 0)  {
			if (bean instanceof ValueDataMSEG)  {
				fiVoucher = genVoucherHead(bean,"");
				bean.setBeanMakeType(1);
			} else {
				fiVoucher = genVoucherHead(bean);
			}
		} else if (dtl.getIsRevaluation() == 1)
	    {			
		    if (bean.isCurPeriodPost()) return null;  //当前期间过账则不处理重估,返回
		    bean.setBeanMakeType(2);			
		    if (bean instanceof ValueDataMSEG) {
		  	    if (bean.getMaterialID() <= 0) return null;  // 不是物料重估的处理
			    if ( ((ValueDataMSEG) bean).getMSEG().getRevaluationMoney().compareTo(BigDecimal.ZERO) == 0) return null; //余额为零不处理
			    fiVoucher = genVoucherHead(bean,"PR");
		    } else if (bean instanceof ValueDataStockInvoice) {
		    	fiVoucher = genVoucherHead(bean,"PR");
		    } else if (bean instanceof ValueData) {
		    	if (!bean.getValueBeans().getFormKey().equalsIgnoreCase("ChangeMaterialPrice")) { //非物料重估
		    		throw new Exception ("暂无处理物料凭证及采购发票外的重估事务" + bean.getValueStringCode() + dtl.getConsecutiveCounter());
		    	} else {
		    	    fiVoucher = genVoucherHead(bean,"PR");	            
		    	}
		    } else {
			    throw new Exception("暂无处理物料凭证及采购发票外的重估事务" + bean.getValueStringCode() + dtl.getConsecutiveCounter());
		    }
		    
	    }
		else {
			throw new Exception("IsRevaluation,不允许出现0,1以外的数据" + bean.getValueStringCode() + dtl.getConsecutiveCounter());
		}
		return fiVoucher;
	}
	
	protected final FIVoucher genVoucherHead(ValueData bean) throws Throwable {		   
		return genVoucherHead(bean,"");	
	}
	
	protected final static FIVoucher genVoucherHead(ValueData bean, String specialGenSin) throws Throwable {
        // Heads are keyed by the voucher key, or the company code ID when it is blank, plus "_"
        // and the marker. For example, company 1001 gives "1001_" and "1001_PR".
        String vkey = "";
        String ticketID = "";
        if (StringUtil.isBlankOrNull(bean.getVoucherKey())) 
        	ticketID = bean.getCompanyCodeID() + "";
        else
        	ticketID = bean.getVoucherKey() ;
         
        ticketID = ticketID + "_" + specialGenSin; //标记重估
        FIVoucher vchHead;
        
        // A stored head is reused, so every bean with the same key in the same value beans adds to
        // one voucher. A new head opens multi-line mode with the bean's merge field keys before it
        // is stored.
        if (bean.getValueBeans().getVoucherMap().containsKey(ticketID)) {
        	vchHead = bean.getValueBeans().getVoucherMap().get(ticketID);	
        } else {
           	vchHead = new FIVoucher(bean, specialGenSin);
           	vchHead.mulVoucherDtl_Open(bean.getMergeFieldKeys());
        	bean.getValueBeans().getVoucherMap().put(ticketID,vchHead); 
        }	
        return vchHead;					
	}
	
	private void applyHeadFixDirection(ValueData bean) throws Throwable {
		// Head direction of the value beans. It runs before the line's own fixed direction, so the
		// line setting wins when both are set.
		if ((bean.getValueBeans().getHeadFixDirection() != 0) && ( bean.getValueBeans().getHeadFixDirection() != direction)) {
			this.reverseSign();
		}		
	}
	
	/*
	 * 计算凭证已生成金额
	 */
	private void addVoucherMakeMoney(FIVoucher fiVoucher, ValueData bean) throws Throwable{			
		// Accumulates money, first local currency money and direction of the line just made;
		// nothing is added when no line exists.
		EFI_VoucherDtl_Entry vchDtl =  fiVoucher.getFIVoucherDtl();
		if (vchDtl != null) {
           bean.addVCHMakeMoney(vchDtl.getMoney(), vchDtl.getFirstLocalCurrencyMoney(), vchDtl.getDirection());		
		}
	}
	
	private void applyDirectionRules(ValueData bean, int makeDirection) throws Throwable {
 		 
 		 // Rules run in a fixed order and each compares against the current direction, so a later
 		 // rule overrides an earlier one. The order is sign normalization, sale invoice reversal
 		 // line, only-direct or reversal move, head fixed direction, line fixed direction, make
 		 // direction. Normalizing turns -40 with direction 1 into 40 with direction -1.
 		 if (this.isNeedChangeMoneyAbs(bean)) {
 			 if (bean.isReversal()) {
 				 this.reverseSign();
 			 }
 			 this.ensurePositiveMoney();
 		 }
 		 if (bean instanceof ValueDataSaleInvoice && ((ValueDataSaleInvoice)bean).isReversalLine()) {
 			 this.reverseSign();
 		 }
 		 
 		 this.applyOnlyDirect(bean);  //下借/贷方
 		 
 		 this.applyHeadFixDirection(bean); // 抬头默认借贷大方向
 		 
 		 this.applyFixDirection(bean); //行项目强制行方向
 		 
 		 this.applyMakeDirection(makeDirection);  //生成方向参数
 		 
 		 
	}
}
