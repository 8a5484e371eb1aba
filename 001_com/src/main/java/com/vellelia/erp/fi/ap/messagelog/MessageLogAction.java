/*
 * Persists and renders an automatic-payment log built up in a MessageLogData. saveAutoPaymentLog
 * opens a new mid context from the one given at construction and creates a fresh FI_AutoPaymentLog
 * entity. It puts the collected head, detail and task tables into that entity, stamps the end
 * time, then saves and commits. On an Exception it rolls back and rethrows, and the context is
 * closed in either case. genMessageText fills the current detail row's system message template and
 * appends every task row's message on its own line.
 */
package com.vellelia.erp.fi.ap.messagelog;

import com.vellelia.erp.billentity.EGS_SystemMessage;
import com.vellelia.erp.billentity.FI_AutoPaymentLog;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.struct.datatable.DataTable;
import java.util.regex.Matcher;

public class MessageLogAction {

	private RichDocumentContext richDocumentContext;

	public MessageLogAction(RichDocumentContext _richDocumentContext) {
		this.richDocumentContext = _richDocumentContext;

	}

	// 保存日志
	public void saveAutoPaymentLog(MessageLogData _messageData) throws Throwable {
		// Declared outside the try so the catch and finally blocks can reach it; it stays null if
		// newMidContext itself throws, which the null checks cover.
		RichDocumentContext nmc = null;
		try {
			nmc = this.richDocumentContext.newMidContext();

			// 正常保存
			FI_AutoPaymentLog h = new EntityContextAction(nmc).newBillEntity(FI_AutoPaymentLog.class);
			RichDocument doc = h.document;

			// The head, detail and task tables filled by MessageLogData become the new entity's
			// tables, so the rows saved below are the ones collected there.
			doc.setDataTable("EFI_AutoPaymentLogHead", _messageData._autoPaymentLogHead);
			doc.setDataTable("EFI_AutoPaymentLogDtl", _messageData._autoPaymentLogDtl);
			doc.setDataTable("EFI_AutoPaymentLogDtlTask", _messageData._autoPaymentLogDtlTask);
			h.setEndDateTime(ERPDateUtil.getNowTime());

			MidContextTool.saveObject(h.document);
			nmc.commit();
		} catch (Exception e) {
			if (nmc != null) {
				nmc.rollback();
			}
			throw e;
		} finally {
			if (nmc != null) {
				nmc.close();
			}
		}
	}

	// 生成消息日志信息
	public String genMessageText(MessageLogData _messageData) throws Throwable {
		String text = "";
		DataTable dt = _messageData._autoPaymentLogDtl;
		// Reads the detail table's current row, so when several details were inserted only that
		// row's message is rendered here.
		Long messageID = dt.getLong("SystemMessageID");
		EGS_SystemMessage sysMessage = EGS_SystemMessage.loader(this.richDocumentContext).OID(messageID).loadNotNull();
		// 获取提示消息
		text = MessageLogAction.getMessageText(sysMessage.getName(), dt.getString("ParaValue1"),
				dt.getString("ParaValue2"), dt.getString("ParaValue3"),
				dt.getString("ParaValue4"));

		// Three spaces separate the use code from the filled template, e.g. use code M01 and text
		// "X locked" give "M01   X locked".
		text = sysMessage.getUseCode() + "   " + text;
		// 日志明细任务
		// 因为一次可以有多行数据提示，因此需要拼接多行
		dt = _messageData._autoPaymentLogDtlTask;

		for (int i = 0; i < dt.size(); i++) {
			// One line per task row in row order; with no task rows the result is just the
			// rendered detail message.
			text = text + System.getProperty("line.separator") + dt.getString(i, "LogDtlTaskmessage");
		}

		return text;
	}

	// 信息拼接，依次替换消息中的&
	// _message = "过账失败：实际成本对象&已锁定,不允许过账。&已锁定,不允许过账。"
	public static String getMessageText(String _message, String _paraValue1, String _paraValue2, String _paraValue3,
			String _paraValue4) {
		// Each call replaces the leftmost remaining &. Example: "A & B &" with "x", "y", "", ""
		// gives "A x B y". quoteReplacement keeps $ and \ in values literal, and a fifth & stays
		// unreplaced.
		_message = _message.replaceFirst("&", Matcher.quoteReplacement(_paraValue1));
		_message = _message.replaceFirst("&", Matcher.quoteReplacement(_paraValue2));
		_message = _message.replaceFirst("&", Matcher.quoteReplacement(_paraValue3));
		_message = _message.replaceFirst("&", Matcher.quoteReplacement(_paraValue4));
		return _message;
	}

}
