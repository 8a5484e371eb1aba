/*
 * Calls the two translation client functions with no service settings and checks the fixed
 * placeholder each returns instead of a translation, one a preset text and the other empty.
 */
package com.vellelia.erp.i18n;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.vellelia.host.TestHost;

/** The clients of the translation services without settings. */
public class TranslationFormulaTest {
	private static final String F = "com.vellelia.erp.i18n.TranslationFormula.";

	@Test
	public void withoutSettingsTheClientsCallNoServiceAndGiveTheirPlaceholders() throws Throwable {
		assertEquals("待翻译词条", TestHost.call(F + "youdaoTranslate", "物料", "zh-CHS", "en-US 英文"));
		assertEquals("", TestHost.call(F + "baiduTranslate", "物料", "zh", "en-US 英文"));
	}
}
