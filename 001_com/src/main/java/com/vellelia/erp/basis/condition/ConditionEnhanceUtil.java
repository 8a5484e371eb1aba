/*
 * Collects extra formula lists for condition calculation from every IConditionExpand
 * implementation that ServiceLoader finds, and caches them in five static strings. Each getter
 * runs the one-time initConditionEnHance on first use. That method walks the providers, appends
 * each non-blank value with a leading semicolon, and only then sets the volatile initialized flag.
 * The getters read the flag without locking. The initializer is synchronized and checks the flag
 * again, so one thread builds the strings and later calls return the cached values.
 */
package com.vellelia.erp.basis.condition;

import com.vellelia.yes.util.ERPStringUtil;

import java.util.Iterator;
import java.util.ServiceLoader;

public class ConditionEnhanceUtil {

	/**
	 * Starts empty and grows by ';' plus each provider's text, so providers returning 'a' and 'b'
	 * give ';a;b'. Any contributed text therefore begins with a separator; the other four strings
	 * follow the same pattern.
	 */
	private static String alternativeCalFormulas = "";

	private static String baseValueFormulas = "";

	private static String reuqirementFormulas = "";

	private static String oneConditionTypeBusyQuantity = "";

	private static String condBsyCryRecordValueFormula = "";

	/**
	 * Volatile, so the unlocked check in the getters also sees the strings written before the flag
	 * became true.
	 */
	private static volatile boolean initialized = false;

	/**
	 * Like the other four getters, builds all strings on the first call and afterwards returns the
	 * cached value.
	 */
	public static String getExt_alternativeCalFormulas() throws Throwable {
		if (!initialized)
			initConditionEnHance();
		return alternativeCalFormulas;
	}

	public static String getExt_baseValueFormulas() throws Throwable {
		if (!initialized)
			initConditionEnHance();
		return baseValueFormulas;
	}

	public static String getExt_reuqirementFormulas() throws Throwable {
		if (!initialized)
			initConditionEnHance();
		return reuqirementFormulas;
	}

	public static String getExt_oneConditionTypeBusyQuantity()
			throws Throwable {
		if (!initialized)
			initConditionEnHance();
		return oneConditionTypeBusyQuantity;
	}

	public static String getExt_condBsyCryRecordValueFormula() throws Throwable {
		if (!initialized)
			initConditionEnHance();
		return condBsyCryRecordValueFormula;
	}

	public static synchronized void initConditionEnHance() throws ClassNotFoundException {
		// Checked again under the lock, so a thread that waited here does not append every
		// provider's text a second time and duplicate the formulas.
		if (initialized)
			return;
		// Providers are visited in the order ServiceLoader yields them, and that order sets the
		// order of the appended segments.
		ServiceLoader<IConditionExpand> services = ServiceLoader.load(IConditionExpand.class);
		for (Iterator<?> iter = services.iterator(); iter.hasNext();) {
			IConditionExpand enhance = (IConditionExpand) iter.next();

			// One local holds each of the five provider values in turn. Blank or null results are
			// skipped, so no empty segments are added.
			String ext_baseValueFormulas = enhance.getAlternativeCalFormulas();
			if (!ERPStringUtil.isBlankOrNull(ext_baseValueFormulas))
				alternativeCalFormulas = alternativeCalFormulas + ";"
						+ ext_baseValueFormulas;

			ext_baseValueFormulas = enhance.getBaseValueFormulas();
			if (!ERPStringUtil.isBlankOrNull(ext_baseValueFormulas))
				baseValueFormulas = baseValueFormulas + ";"
						+ ext_baseValueFormulas;

			ext_baseValueFormulas = enhance.getReuqirementFormulas();
			if (!ERPStringUtil.isBlankOrNull(ext_baseValueFormulas))
				reuqirementFormulas = reuqirementFormulas + ";"
						+ ext_baseValueFormulas;

			ext_baseValueFormulas = enhance.getOneConditionTypeBusyQuantity();
			if (!ERPStringUtil.isBlankOrNull(ext_baseValueFormulas)) {
				oneConditionTypeBusyQuantity = oneConditionTypeBusyQuantity
						+ ";" + ext_baseValueFormulas;
			}

			ext_baseValueFormulas = enhance.getCondBsyCryRecordValueFormula();
			if (!ERPStringUtil.isBlankOrNull(ext_baseValueFormulas)) {
				condBsyCryRecordValueFormula = condBsyCryRecordValueFormula
						+ ";" + ext_baseValueFormulas;
			}

		}

		// Set only after the loop has finished, so a getter that sees true also sees fully built
		// strings.
		initialized = true;
	}
}
