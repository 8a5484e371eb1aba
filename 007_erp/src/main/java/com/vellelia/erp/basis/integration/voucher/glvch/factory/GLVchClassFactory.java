/*
 * Picks the general-ledger voucher generator for a source document key, building each one with the
 * caller's RichDocumentContext. getGLVchClass first checks a fixed set of keys, ignoring case. If
 * none matches, isGeneralTransType checks the value-string detail rows for the upper-cased key.
 * Failing that, the value-string determinate record with that code is loaded, and the class it
 * names is created through reflection. Any path that yields no instance ends in
 * MessageFacade.throwException with message GLVCHCLASSFACTORY000 and the key.
 */
package com.vellelia.erp.basis.integration.voucher.glvch.factory;

import com.vellelia.erp.basis.integration.voucher.glvch.GLVchAbstract;
import com.vellelia.erp.basis.integration.voucher.glvch.GLVchChangeMaterialValue;
import com.vellelia.erp.basis.integration.voucher.glvch.GLVchFmAADepre;
import com.vellelia.erp.basis.integration.voucher.glvch.GLVchFmAAInterest;
import com.vellelia.erp.basis.integration.voucher.glvch.GLVchFmAALIniMetering;
import com.vellelia.erp.basis.integration.voucher.glvch.GLVchFmAAMincellaneousPur;
import com.vellelia.erp.basis.integration.voucher.glvch.GLVchFmAAVch;
import com.vellelia.erp.basis.integration.voucher.glvch.GLVchFmAMWithAutoEE;
import com.vellelia.erp.basis.integration.voucher.glvch.GLVchFmCOSettle;
import com.vellelia.erp.basis.integration.voucher.glvch.GLVchFmMMMSEG;
import com.vellelia.erp.basis.integration.voucher.glvch.GLVchGeneral;
import com.vellelia.erp.basis.integration.voucher.glvch.GLVchMM_Settle_K;
import com.vellelia.erp.basis.integration.voucher.glvch.GLVchSaleInvoice;
import com.vellelia.erp.basis.integration.voucher.glvch.GLVchStockInvoice;
import com.vellelia.erp.billentity.EGS_ValueStringDeterminate;
import com.vellelia.erp.billentity.EGS_ValueStringDeterminateDtl;
import com.vellelia.erp.util.RttiUtil;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import org.apache.commons.collections.CollectionUtils;

public class GLVchClassFactory {
	
	public static GLVchAbstract getGLVchClass(RichDocumentContext context, String className) throws Throwable {
		GLVchAbstract glva = null;
		// Two keys share one generator, and because equalsIgnoreCase is used, "mm_goodsreceipt"
		// also selects GLVchFmMMMSEG.
		if (className.equalsIgnoreCase("MM_MSEG") || className.equalsIgnoreCase("MM_GoodsReceipt")) {
           glva = new GLVchFmMMMSEG(context);
		}
		else if (className.equalsIgnoreCase("SD_SaleBilling")) {
           glva = new GLVchSaleInvoice(context);
		}
		else if (className.equalsIgnoreCase("MM_IncomingInvoice")) {
           glva = new GLVchStockInvoice(context);
		}
		else if (className.equalsIgnoreCase("MM_ChangeMaterialPrice")) {
           glva = new GLVchChangeMaterialValue(context);
		}
		else if (className.equalsIgnoreCase("CO_SettleVoucher")) {
		   glva = new GLVchFmCOSettle(context);
		}
		else if (className.equalsIgnoreCase("MM_Settle_K")) {
		   glva = new GLVchMM_Settle_K(context);
		} else if (className.equalsIgnoreCase("AM_ChangeDetail")) {
		   glva = new GLVchFmAAVch(context);
		} else if (className.equalsIgnoreCase("AM_DepreciationPostingRun")) {
		   glva = new GLVchFmAADepre(context);
		} else if (className.equalsIgnoreCase("AM_LeaStaInterestPosting")) {
		   glva = new GLVchFmAAInterest(context);
		} else if (className.equalsIgnoreCase("AM_LeaseInitialMetering")) {
			glva = new GLVchFmAALIniMetering(context);			
		} else if (className.equalsIgnoreCase("AM_MincellaneousPurchase")) {
		   glva = new GLVchFmAAMincellaneousPur(context);
		} else if (className.equalsIgnoreCase("AM_AutoOffsetEntryAcqis")) {
			glva = new GLVchFmAMWithAutoEE(context);
		} else if (isGeneralTransType(context, className)) {
		   glva = new GLVchGeneral(context);
		}
		else {
			// Codes are matched upper-cased, and getMoveControlMethod supplies the class name to
			// create. A missing record leaves glva null, which leads to the message below.
			EGS_ValueStringDeterminate determinate = EGS_ValueStringDeterminate.loader(context).Code(className.toUpperCase()).load();
			if (determinate != null) {
				glva = newGLVchByClassName(context, determinate.getMoveControlMethod());
			}
		}
		if (glva == null) {
			// 生成总账凭证的类（{0}）不存在
			MessageFacade.throwException("GLVCHCLASSFACTORY000", new Object[] {className});
		}
        return glva;
	}
	
	/**
	 * Creates the named class through its constructor that takes a single RichDocumentContext,
	 * loaded with the current thread's context class loader. A blank name returns null, so the
	 * caller reports the original key instead.
	 */
	private static GLVchAbstract newGLVchByClassName(RichDocumentContext context, String className) {
		
		if(StringUtil.isBlankOrNull(className)) {
    		return null;
    	}
    	
    	// Trimming keeps spaces around the stored value from breaking the class lookup.
    	String trimmedName = className.trim();
    	Object instance = null;
		try {
			instance = RttiUtil.instance(trimmedName, new Class<?>[] {RichDocumentContext.class}, new Object[] {context}, Thread.currentThread().getContextClassLoader());
		} catch (Throwable e) {
			// The cause is logged before the message is raised, so the underlying reflection error
			// stays visible in the log.
			LogSvr.getInstance().error(e.getMessage(), e);
			// 生成总账凭证的类（{0}）不存在
			MessageFacade.throwException("GLVCHCLASSFACTORY000", new Object[] {trimmedName});
		}
    	// The instanceof test is already false for null, so this one check rejects both a missing
    	// instance and a class that is not a GLVchAbstract.
    	if(instance == null || !(instance instanceof GLVchAbstract)) {
    		// 生成总账凭证的类（{0}）不存在
    		MessageFacade.throwException("GLVCHCLASSFACTORY000", new Object[] {trimmedName});
    	}
    	return (GLVchAbstract)instance;
    }
	
	/**
	 * True only when at least one detail row has TransType equal to the upper-cased key and an
	 * IntegrationMoveControlID greater than 0.
	 */
	private static boolean isGeneralTransType(RichDocumentContext context, String className) throws Throwable {
		if(!CollectionUtils.isEmpty(EGS_ValueStringDeterminateDtl.loader(context).TransType(className.toUpperCase()).IntegrationMoveControlID(">",0L).loadList())) {	
			return true;	
		}
		return false;
	}
	
}
