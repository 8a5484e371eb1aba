/*
 * Helpers that append values to a shared StringBuilder, skipping nulls; append1 first indents by
 * four spaces.
 */
package com.vellelia.erp.genentity.utils;

/**
 * StringBuilder 工具类
 */
public final class StringBuilderUtils {

	public static StringBuilder append(StringBuilder sb, Object... values) {
		for (Object value : values) {
			if (value != null) {
				sb.append(value);
			}
		}
		return sb;
	}

	public static StringBuilder append1(StringBuilder sb, Object... values) {
		sb.append("    ");
		return StringBuilderUtils.append(sb, values);
	}

	/**
	 * Writes the Javadoc body lines, adding the opening and closing delimiters only when gen is
	 * true.
	 */
	public static void addClassJavaDoc(StringBuilder sb, boolean gen) {
		if (gen) {
			StringBuilderUtils.append(sb, "/**\n");
		}
		StringBuilderUtils.append(sb, " * \n");
		StringBuilderUtils.append(sb, " * @author 示例团队\n");
		if (gen) {
			StringBuilderUtils.append(sb, " */\n");
		}
	}
	
}
