/*
 * Gathers extension formula scripts from each IConditionExpand service that YigoServiceLoader
 * finds and caches them for the condition pricing code, one string per formula kind. The first
 * call to any getter loads them under a lock, and later calls only read the cached strings. Each
 * string joins the non-blank scripts of all providers in load order, each prefixed with ";", and
 * stays empty when no provider supplies one.
 */
package com.vellelia.erp.basis.condition;

import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.serviceloader.YigoServiceLoader;

public class ConditionEnhanceUtil {
	/**
	 * 取价扩展模板
	 */
	private static volatile boolean conditionExtInit = false;
	private static String alternativeCalFormulas = "";
	private static String baseValueFormulas = "";
	private static String reuqirementFormulas = "";
	private static String oneConditionTypeBusyQuantity = "";
	private static String condBsyCryRecordValueFormula = "";
	
    /**
     * Synchronized, with the flag checked again, so concurrent first callers trigger only one
     * load; the getters' unlocked check of the volatile flag skips the lock once loading is done.
     */
    private static synchronized void ensureInit() {
    	if(!conditionExtInit){
    		initConditionEnHance();
    	}
    }
	
    public static String getExt_alternativeCalFormulas() throws Throwable {
    	if(!conditionExtInit){
    		ensureInit();
    	}
    	return alternativeCalFormulas;
    }
    public static String getExt_baseValueFormulas() throws Throwable {
    	if(!conditionExtInit){
    		ensureInit();
    	}
    	return baseValueFormulas;
    }
    public static String getExt_reuqirementFormulas() throws Throwable {
    	if(!conditionExtInit){
    		ensureInit();
    	}
    	return reuqirementFormulas;
    }
    
    public static String getExt_oneConditionTypeBusyQuantity() throws Throwable {
    	if(!conditionExtInit){
    		ensureInit();
    	}
    	return oneConditionTypeBusyQuantity;
    }
    public static String getExt_condBsyCryRecordValueFormula() throws Throwable {
    	if(!conditionExtInit){
    		ensureInit();
    	}
    	return condBsyCryRecordValueFormula;
    }
    
    public static void initConditionEnHance() {
		Iterable<IConditionExpand> load = YigoServiceLoader.load(IConditionExpand.class);
		String script = "";
		for (IConditionExpand object : load) {
			script = object.getAlternativeCalFormulas();
			if(!ERPStringUtil.isBlankOrNull(script)){
				// Providers returning "a" and then "b" give ";a;b".
				alternativeCalFormulas += ";"+script;
			}
			script = object.getBaseValueFormulas();
			if(!ERPStringUtil.isBlankOrNull(script)){
				baseValueFormulas += ";"+script;
			}
			script = object.getReuqirementFormulas();
			if(!ERPStringUtil.isBlankOrNull(script)){
				reuqirementFormulas += ";"+script;
			}
			script = object.getOneConditionTypeBusyQuantity();
			if(!ERPStringUtil.isBlankOrNull(script)){
				oneConditionTypeBusyQuantity += ";"+script;
			}
			script = object.getCondBsyCryRecordValueFormula();
			if(!ERPStringUtil.isBlankOrNull(script)){
				condBsyCryRecordValueFormula += ";"+script;
			}
		}
		
		// The volatile flag is written only after all five strings are built, so a reader that
		// sees it true also sees the finished strings.
		conditionExtInit = true;	// 避免二次初始化造成的不必要操作。
	}
}
