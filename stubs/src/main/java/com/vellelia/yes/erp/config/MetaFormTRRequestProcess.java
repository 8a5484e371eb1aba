/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.erp.config;

import java.util.ArrayList;
import java.util.List;

import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;

/**
 * The forms whose data goes into transport requests (TR), as the host lists them while it reads the forms
 * (genTRRequestInf), and the forms kept out of them.
 */
public class MetaFormTRRequestProcess {
	public static final MetaFormTRRequestProcess instance = new MetaFormTRRequestProcess();

	public static List<String> TRFormKey = new ArrayList<String>();

	private static final List<String> IGNORE_FORM_KEYS = new ArrayList<String>();

	/** records the form as one of the TR forms */
	public synchronized void genTRRequestInf(MetaForm metaForm, IMetaFactory metaFactory) {
		if (metaForm != null && !TRFormKey.contains(metaForm.getKey())) {
			TRFormKey.add(metaForm.getKey());
		}
	}

	public static synchronized boolean isIgnoreFormKey(String formKey) {
		return IGNORE_FORM_KEYS.contains(formKey);
	}

	/** the forms whose data is not added to a TR */
	public static synchronized List<String> genNotAddTR() {
		return new ArrayList<String>(IGNORE_FORM_KEYS);
	}
}
