/*
 * Header of an hwyszjs business document: string fields plus a list of group lines, checked
 * through checkData before business exports it. The accessors use short names that differ from the
 * field names. XStream in business.exportXml serializes fields, so the XML elements carry the
 * field names, such as invoiceCode and groups.
 */
package com.vellelia.erp.sd.goldtax.hwyszjs;

import com.vellelia.erp.basis.integration.IJavaBeanCheck;

import java.util.ArrayList;
import java.util.List;

public class body implements IJavaBeanCheck {
	/**
	 * Stays null until setGroup or addGroup is called; a null list makes checkData fail.
	 */
	private List<group> groups;
	private String bmbBbh;
	private String invoiceCode;
	private String invoiceNumber;
	private String buyerName;
	private String buyerTaxId;
	private String reviewerName;
	private String reviewerTaxId;
	private String sellerName;
	private String sellerTaxId;
	private String totalAmount;
	private String taxRate;
	private String taxAmount;
	private String totalWithTax;
	private String payee;
	private String reviewer;
	private String issueDate;
	private String documentNo;

	public String getBmb_bbh() {
		return bmbBbh;
	}

	public void setBmb_bbh(String bmb_bbh) {
		this.bmbBbh = bmb_bbh;
	}

	public String getFpdm() {
		return invoiceCode;
	}

	public void setFpdm(String fpdm) {
		this.invoiceCode = fpdm;
	}

	public String getFphm() {
		return invoiceNumber;
	}

	public void setFphm(String fphm) {
		this.invoiceNumber = fphm;
	}

	public String getShrmc() {
		return buyerName;
	}

	public void setShrmc(String shrmc) {
		this.buyerName = shrmc;
	}

	public String getShrsbh() {
		return buyerTaxId;
	}

	public void setShrsbh(String shrsbh) {
		this.buyerTaxId = shrsbh;
	}

	public String getFhrmc() {
		return reviewerName;
	}

	public void setFhrmc(String fhrmc) {
		this.reviewerName = fhrmc;
	}

	public String getFhrsbh() {
		return reviewerTaxId;
	}

	public void setFhrsbh(String fhrsbh) {
		this.reviewerTaxId = fhrsbh;
	}

	public String getSpfmc() {
		return sellerName;
	}

	public void setSpfmc(String spfmc) {
		this.sellerName = spfmc;
	}

	public String getSpfsbh() {
		return sellerTaxId;
	}

	public void setSpfsbh(String spfsbh) {
		this.sellerTaxId = spfsbh;
	}

	public String getHjje() {
		return totalAmount;
	}

	public void setHjje(String hjje) {
		this.totalAmount = hjje;
	}

	public String getSlv() {
		return taxRate;
	}

	public void setSlv(String slv) {
		this.taxRate = slv;
	}

	public String getSe() {
		return taxAmount;
	}

	public void setSe(String se) {
		this.taxAmount = se;
	}

	public String getJshj() {
		return totalWithTax;
	}

	public void setJshj(String jshj) {
		this.totalWithTax = jshj;
	}

	public String getSkr() {
		return payee;
	}

	public void setSkr(String skr) {
		this.payee = skr;
	}

	public String getFhr() {
		return reviewer;
	}

	public void setFhr(String fhr) {
		this.reviewer = fhr;
	}

	public String getKprq() {
		return issueDate;
	}

	public void setKprq(String kprq) {
		this.issueDate = kprq;
	}

	public String getDjh() {
		return documentNo;
	}

	public void setDjh(String djh) {
		this.documentNo = djh;
	}

	public List<group> getGroup() {
		return groups;
	}

	/**
	 * Stores the given list itself, so later addGroup calls append to the caller's list. Passing
	 * null returns the body to the state that checkData rejects.
	 */
	public void setGroup(List<group> group) {
		this.groups = group;
	}

	public void addGroup(group group) {
		// The list is created on the first add, so a body built only through addGroup always has
		// one.
		if (null == this.groups) {
			this.groups = new ArrayList<group>();
		}
		this.groups.add(group);
	}

	@Override
	public void checkData() throws Throwable {
		// Only a missing list fails here. An empty list passes because the loop below has nothing
		// to check, and none of the header fields are checked.
		if (null == this.groups) {
			throw new Exception("");
		}
		for (group group : this.groups) {
			// The first group that throws stops the loop, and its exception reaches the caller.
			group.checkData();
		}		
	}
}
