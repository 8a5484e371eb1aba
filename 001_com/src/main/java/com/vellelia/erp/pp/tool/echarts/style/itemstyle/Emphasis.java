/*
 * Binds the library's generic Style type parameter to this class itself, adding no members.
 */
package com.vellelia.erp.pp.tool.echarts.style.itemstyle;

import com.github.abel533.echarts.style.itemstyle.Style;

public class Emphasis extends Style<Emphasis> {
	private static final long serialVersionUID = 1L;
}
