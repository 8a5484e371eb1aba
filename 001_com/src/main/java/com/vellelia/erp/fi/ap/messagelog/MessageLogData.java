/*
 * Collects the head, detail and task rows of an automatic-payment log in memory before
 * MessageLogAction saves them. initTables creates the three tables lazily from a new
 * FI_AutoPaymentLog entity, so whichever public entry method runs first sets them up.
 * newSystemMessageLog fills the head row, and newMessageLogDtl adds a detail row resolved from an
 * application area code and a message use code. newMessageLogDtlTask then adds text lines tied to
 * the current detail row. A detail whose control type has category E is still written into the
 * table, but an exception carrying the filled message text is thrown afterwards.
 */
package com.vellelia.erp.fi.ap.messagelog;

import com.vellelia.erp.billentity.EGS_ApplicationArea;
import com.vellelia.erp.billentity.EGS_SystemMessage;
import com.vellelia.erp.billentity.EGS_SystemMessageControlType;
import com.vellelia.erp.billentity.FI_AutoPaymentLog;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ByteUtil;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.io.Serializable;
import java.util.regex.Matcher;

public class MessageLogData implements Serializable {

	/**
	 * Serialization version used when toBytes turns this object into bytes; changing it stops
	 * older byte forms from being read back into this class.
	 */
	private static final long serialVersionUID = 1L;

	// 保存一个明细，另外一个保存其多条提示信息
	public DataTable _autoPaymentLogHead; // EFI_AutoPaymentLogHead
	public DataTable _autoPaymentLogDtl; // EFI_AutoPaymentLogDtl
	public DataTable _autoPaymentLogDtlTask; // EFI_AutoPaymentLogDtlTask

	public MessageLogData() {

	}

	// 数据转换为字节数组
	public byte[] toBytes() throws Throwable {
		byte[] bytes = ByteUtil.toBytes(this);
		return bytes;
	}

	// 新建消息日志实体
	public void newSystemMessageLog(RichDocumentContext _Context, String _BusWorkKey, int _isTest) throws Throwable {
		this.initTables(_Context);
		// Writes to the head table's current row, whose OID is later copied as SOID into every
		// detail and task row.
		this._autoPaymentLogHead.setObject("BusWorkKey", _BusWorkKey);
		this._autoPaymentLogHead.setObject("IsTest", _isTest);
		// 写起始时间
		this._autoPaymentLogHead.setObject("StartDateTime", ERPDateUtil.getNowTime());
		this._autoPaymentLogHead.setObject("ClientID", _Context.getClientID());
		this._autoPaymentLogHead.setObject("CreatorID", _Context.getEnv().getUserID());
	}

	// 创建明细(带参数)
	public void newMessageLogDtl(RichDocumentContext _Context, String _ApplicationAreaCode, String _SystemMessage,
			String _message1, String _message2, String _message3, String _message4) throws Throwable {
		this.insertMessageLogDtl(_Context, _ApplicationAreaCode, _SystemMessage, _message1, _message2, _message3, _message4);
	}

	// 创建明细(不带参数)
	public void newMessageLogDtl(RichDocumentContext _Context, String _ApplicationAreaCode, String _SystemMessage) throws Throwable {
		// Passing empty strings makes the message template lose its first four & placeholders
		// instead of showing them.
		this.insertMessageLogDtl(_Context, _ApplicationAreaCode, _SystemMessage, "", "", "", "");
	}

	// 插入明细任务
	// 比如每一个明细的具体信息
	// 此DataTable对应表EFI_AutoPaymentLogDtlTask
	public void newMessageLogDtlTask(RichDocumentContext _Context, String _message) throws Throwable {
		// 初始化数据表
		this.initTables(_Context);
		// 插入明细任务
		this._autoPaymentLogDtlTask.insert();
		// 设置头部在任务表中的信息
		this._autoPaymentLogDtlTask.setObject("SOID",
				this._autoPaymentLogHead.getObject(0, "OID"));

		// 关联当前明细行
		this._autoPaymentLogDtlTask.setObject("ParentBillDtlID",
				this._autoPaymentLogDtl.getLong("OID"));

		// The task row was linked above to head row 0 by SOID and to the detail row current at
		// this call by ParentBillDtlID, so a task must be added right after the detail it belongs
		// to.
		this._autoPaymentLogDtlTask.setObject("LogDtlTaskmessage", _message);

	}

	// 创建明细(带参数)
	private void insertMessageLogDtl(RichDocumentContext _Context, String _ApplicationAreaCode, String _SystemMessage,
			String _message1, String _message2, String _message3, String _message4) throws Throwable {

		// 初始化数据表
		this.initTables(_Context);
		// 插入明细
		this._autoPaymentLogDtl.insert();
		// 生成明细ID
		Long id = _Context.getAutoID();
		// 设置头部在明细表中的信息
		this._autoPaymentLogDtl.setObject("SOID",
				this._autoPaymentLogHead.getObject(0, "OID"));

		// The detail OID comes from the context's auto ID at insert time, so a task added right
		// after can point at it through ParentBillDtlID.
		this._autoPaymentLogDtl.setObject("OID", id);

		// 信息编号，区域编码都需要存在ID中
		Long applicationAreaID = EGS_ApplicationArea.loader(_Context).Code(_ApplicationAreaCode).loadNotNull().getOID();

		this._autoPaymentLogDtl.setObject("ApplicationAreaID", applicationAreaID);

		// The use code is looked up inside the resolved application area, so the same use code
		// defined in another area is not picked up.
		EGS_SystemMessage sysMessage = EGS_SystemMessage.loader(_Context).UseCode(_SystemMessage)
				.ApplicationAreaID(applicationAreaID).loadNotNull();

		Long sysMessageID = sysMessage.getOID();

		// loadFirst can return null when no control type exists for this area and message; the W
		// defaults below cover that case.
		EGS_SystemMessageControlType controlType = EGS_SystemMessageControlType.loader(_Context)
				.ApplicationAreaID(applicationAreaID).SystemMessageID(sysMessageID).loadFirst();

		this._autoPaymentLogDtl.setObject("SystemMessageID", sysMessage.getOID());

		// 参数值
		this._autoPaymentLogDtl.setObject("ParaValue1", _message1);
		this._autoPaymentLogDtl.setObject("ParaValue2", _message2);
		this._autoPaymentLogDtl.setObject("ParaValue3", _message3);
		this._autoPaymentLogDtl.setObject("ParaValue4", _message4);
		// 处理EGS_SystemMessageControlType，没有此消息默认警告
		String messageCategory = "W";
		// With no control type the row is treated as a warning, so it is logged and never triggers
		// the exception below.
		String messageShowStyle = "W";
		if (controlType != null) {
			messageCategory = controlType.getCategory();
			messageShowStyle = controlType.getShowStyle();
		}

		this._autoPaymentLogDtl.setObject("MessageCategory", messageCategory);
		this._autoPaymentLogDtl.setObject("MessageShowStyle", messageShowStyle);
		// 是否有错误，如果错误直接抛出异常终止
		if (messageCategory.equalsIgnoreCase("E")) {
			// The detail row and its parameters are already in the table when this throws. The
			// message holds only the filled template, without the use code that
			// MessageLogAction.genMessageText adds.
			throw new Exception(this.genMessageText(_Context, sysMessageID, _message1, _message2, _message3, _message4));

		}

	}

	// 初始化table
	private void initTables(RichDocumentContext _context) throws Throwable {
		// The three tables are always set together, so testing the head alone tells whether
		// initialization already happened.
		if (this._autoPaymentLogHead == null) {
			// 新建实体并取得数据表
			FI_AutoPaymentLog h = EntityContext.newBillEntity(_context,
					FI_AutoPaymentLog.class);
			this._autoPaymentLogHead = h.getDataTable("EFI_AutoPaymentLogHead");
			this._autoPaymentLogDtl = h.getDataTable("EFI_AutoPaymentLogDtl");
			this._autoPaymentLogDtlTask = h.getDataTable("EFI_AutoPaymentLogDtlTask");
		}
	}

	// 提示消息
	public String genMessageText(RichDocumentContext _context, String _ApplicationAreaCode, String _SystemMessage,
			String _paraValue1, String _paraValue2, String _paraValue3, String _paraValue4) throws Throwable {
		// 信息编号，区域编码都需要存在ID中
		Long applicationAreaID = EGS_ApplicationArea.loader(_context).Code(_ApplicationAreaCode).loadNotNull().getOID();

		Long sysMessageID = EGS_SystemMessage.loader(_context).UseCode(_SystemMessage)
				.ApplicationAreaID(applicationAreaID).loadNotNull().getOID();

		// Delegates to the ID overload so both variants fill the template the same way.
		return genMessageText(_context, sysMessageID, _paraValue1, _paraValue2, _paraValue3, _paraValue4);
	}

	// 多加一个重载用于对已经取得的消息的ID的使用
	public String genMessageText(RichDocumentContext _context, Long _messageID, String _paraValue1, String _paraValue2,
			String _paraValue3, String _paraValue4) throws Throwable {
		// 获取模板
		EGS_SystemMessage message = EGS_SystemMessage.loader(_context).OID(_messageID).loadNotNull();
		String text = "";
		text = message.getName();
		// 依次替换信息中的&
		text = text.replaceFirst("&", Matcher.quoteReplacement(_paraValue1));
		// Parameters fill & placeholders left to right; a template with fewer than four & ignores
		// the surplus values, and one with more keeps the extra & as text.
		text = text.replaceFirst("&", Matcher.quoteReplacement(_paraValue2));
		text = text.replaceFirst("&", Matcher.quoteReplacement(_paraValue3));
		text = text.replaceFirst("&", Matcher.quoteReplacement(_paraValue4));
		return text;

	}

	// 根据应用区域编码和消息编码取得消息ID
	public Long getMessageID(RichDocumentContext _context, String _ApplicationAreaCode, String _SystemMessage)
			throws Throwable {
		// 信息编号，区域编码都需要存在ID中
		Long applicationAreaID = EGS_ApplicationArea.loader(_context).Code(_ApplicationAreaCode).loadNotNull().getOID();

		// Same two-step area-then-message lookup as insertMessageLogDtl, but it returns only the
		// message OID and leaves the tables untouched.
		Long sysMessageID = EGS_SystemMessage.loader(_context).UseCode(_SystemMessage)
				.ApplicationAreaID(applicationAreaID).loadNotNull().getOID();
		return sysMessageID;
	}

}
