package com.vellelia.erp.messagelog;

import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;

/**
 * 向客户端显示消息框（界面的 msgbox 公式）。
 */
public class Message {

	/** 用户选"是"的返回值 */
	public static final int YES = 6;

	/**
	 * 显示消息，返回用户的选择（6 是，7 否）；消息框没有返回选择时按"是"处理。
	 *
	 * @param context 中间层上下文
	 * @param text 消息文本
	 * @param type 消息框的按钮类型（0 确定，3 是/否/取消）
	 */
	public static int message(RichDocumentContext context, String text, int type) throws Throwable {
		Object result = context.getRichDocument().evaluate("msgbox({" + text + "}," + type + ")", "");
		return result == null ? YES : TypeConvertor.toInteger(result);
	}
}
