/*
 * Collects the parameters for reversing an incoming invoice from the MM_CancelInvoiceDocument
 * entity in the given context: the client, the source invoice SOID, its fiscal year, the reversal
 * reason and the posting date. The constructor loads everything at once, after which the getters
 * and setters only hold the values.
 */
package com.vellelia.erp.mm.invoice;

import com.vellelia.erp.billentity.MM_CancelInvoiceDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;

/**
 * 冲销发票抵消参数
 */
public class CancelInvoiceDocumentPara {
	/** 上下文 */
	private transient RichDocumentContext context;
	/**
	 * 账套
	 */
	private Long clientID;
	/**
	 * 冲销源发票号
	 */
	private Long invoiceDocumentNo;
	/**
	 * 过账年度
	 */
	private int fiscalYear;
	/**
	 * 原因代码
	 */
	private Long reversalReasonID;
	/**
	 * 冲销输入日期
	 */
	private Long postingDate;

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public CancelInvoiceDocumentPara(RichDocumentContext context) throws Throwable {
		// The context must be assigned before load runs, because load parses the entity from it.
		this.context = context;
		this.load();
	}

	/**
	 * 载入数据
	 * 
	 * @throws Throwable
	 */
	private void load() throws Throwable {

		// The entity is parsed once, and every field below is read from it except the client ID,
		// which comes from the context.
		MM_CancelInvoiceDocument cancelInvoiceDocument = MM_CancelInvoiceDocument.parseEntity(context);

		// 账套
		this.clientID = context.getClientID();

		// 冲销发票源号
		this.invoiceDocumentNo = cancelInvoiceDocument.getIncomingInvoiceSOID();

		// 冲销发票源年度
		this.fiscalYear = cancelInvoiceDocument.getFiscalYear();

		// 原因代码
		this.reversalReasonID = cancelInvoiceDocument.getReversalReasonID();

		// 冲销输入日期
		this.postingDate = cancelInvoiceDocument.getPostingDate();
		// 冲销发票时，发票过账日期没默认值，需要默认值
		if (cancelInvoiceDocument.getPostingDate() <= 0) {
			// A posting date of zero or less is treated as missing and replaced by the current
			// date, so a form left blank still yields a reversal date.
			this.postingDate = ERPDateUtil.getNowDateLong();
		}
	}

	/**
	 * @return 账套
	 */
	public Long getClientID() {
		return clientID;
	}

	/**
	 * @setter 账套
	 */
	public void setClientID(Long clientID) {
		this.clientID = clientID;
	}

	/**
	 * @return 冲销发票源号
	 */
	public Long getInvoiceDocumentNo() {
		return invoiceDocumentNo;
	}

	/**
	 * @setter 冲销发票源号
	 */
	public void setInvoiceDocumentNo(Long invoiceDocumentNo) {
		this.invoiceDocumentNo = invoiceDocumentNo;
	}

	/**
	 * @return 冲销发票源年度
	 */
	public int getFiscalYear() {
		return fiscalYear;
	}

	/**
	 * @setter 冲销发票源年度
	 */
	public void setFiscalYear(int fiscalYear) {
		this.fiscalYear = fiscalYear;
	}

	/**
	 * @return 原因代码
	 */
	public Long getReversalReasonID() {
		return reversalReasonID;
	}

	/**
	 * @setter 原因代码
	 */
	public void setReversalReasonID(Long reversalReasonID) {
		this.reversalReasonID = reversalReasonID;
	}

	/**
	 * @return 冲销输入日期
	 */
	public Long getPostingDate() {
		return postingDate;
	}

	/**
	 * @setter 冲销输入日期
	 */
	public void setPostingDate(Long postingDate) {
		this.postingDate = postingDate;
	}

}
