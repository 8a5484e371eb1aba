/*
 * Models one invoice: buyer details, remarks, a code-table version and a list of Sph line items,
 * all held as strings. Fields m through w hold seller and header data under bean names such as
 * fpzl and kpr. Kp.exportXml omits these fields from the XML by their literal names, and
 * Kp.exportTxt does not read them either. checkData requires the version and a non-null item list,
 * then validates each item in list order.
 */
package com.vellelia.erp.sd.goldtax.zjs;

import com.vellelia.erp.basis.integration.IJavaBeanCheck;
import com.vellelia.yes.common.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class Fp implements IJavaBeanCheck {
	// 单据号
	private String djh;
	// 购方名称
	private String gfmc;
	// 购方税号
	private String gfsh;
	// 购方银行帐号
	private String gfyhzh;
	// 购方地址和电话
	private String gfdzdh;
	// 备注
	private String bz;
	// 复核人
	private String fhr;
	// 收款人
	private String skr;
	// 商品编码版本号
	private String spbmbbh;
	// 含税标志
	private String hsbz;
	/**
	 * Has no label of its own. It is serialized to XML like the other fields but is not written by
	 * the text export.
	 */
	private String sgbz;
	// 商品项
	private List<Sph> spxx;
	// 发票种类
	private String m;
	// 类别代码
	private String n;
	// 发票号码
	private String o;
	// 开票日期
	private String p;
	// 销方名称
	private String q;
	// 销方税号
	private String r;
	// 销方银行帐号
	private String s;
	// 销方地址和电话
	private String t;
	// 合计金额
	private String u;
	// 合计税额
	private String v;
	// 开票人
	private String w;

	public String getDjh() {
		return djh;
	}

	public void setDjh(String djh) {
		this.djh = djh;
	}

	public String getGfmc() {
		return gfmc;
	}

	public void setGfmc(String gfmc) {
		this.gfmc = gfmc;
	}

	public String getGfsh() {
		return gfsh;
	}

	public void setGfsh(String gfsh) {
		this.gfsh = gfsh;
	}

	public String getGfyhzh() {
		return gfyhzh;
	}

	public void setGfyhzh(String gfyhzh) {
		this.gfyhzh = gfyhzh;
	}

	public String getGfdzdh() {
		return gfdzdh;
	}

	public void setGfdzdh(String gfdzdh) {
		this.gfdzdh = gfdzdh;
	}

	public String getBz() {
		return bz;
	}

	public void setBz(String bz) {
		this.bz = bz;
	}

	public String getFhr() {
		return fhr;
	}

	public void setFhr(String fhr) {
		this.fhr = fhr;
	}

	public String getSkr() {
		return skr;
	}

	public void setSkr(String skr) {
		this.skr = skr;
	}

	public String getSpbmbbh() {
		return spbmbbh;
	}

	public void setSpbmbbh(String spbmbbh) {
		this.spbmbbh = spbmbbh;
	}

	public String getHsbz() {
		return hsbz;
	}

	public void setHsbz(String hsbz) {
		this.hsbz = hsbz;
	}

	public String getSgbz() {
		return sgbz;
	}

	public void setSgbz(String sgbz) {
		this.sgbz = sgbz;
	}

	/**
	 * From here through getKpr, property names differ from field names: fpzl is stored in m, lbdm
	 * in n, and so on up to kpr in w. Kp looks up the single-letter names with getDeclaredField,
	 * so renaming any of these fields makes Kp.exportXml throw NoSuchFieldException.
	 */
	public String getFpzl() {
		return m;
	}

	public void setFpzl(String fpzl) {
		this.m = fpzl;
	}

	public String getLbdm() {
		return n;
	}

	public void setLbdm(String lbdm) {
		this.n = lbdm;
	}

	public String getFphm() {
		return o;
	}

	public void setFphm(String fphm) {
		this.o = fphm;
	}

	public String getKprq() {
		return p;
	}

	public void setKprq(String kprq) {
		this.p = kprq;
	}

	public String getXfmc() {
		return q;
	}

	public void setXfmc(String xfmc) {
		this.q = xfmc;
	}

	public String getXfsh() {
		return r;
	}

	public void setXfsh(String xfsh) {
		this.r = xfsh;
	}

	public String getXfyhzh() {
		return s;
	}

	public void setXfyhzh(String xfyhzh) {
		this.s = xfyhzh;
	}

	public String getXfdzdh() {
		return t;
	}

	public void setXfdzdh(String xfdzdh) {
		this.t = xfdzdh;
	}

	public String getHjje() {
		return u;
	}

	public void setHjje(String hjje) {
		this.u = hjje;
	}

	public String getHjse() {
		return v;
	}

	public void setHjse(String hjse) {
		this.v = hjse;
	}

	public String getKpr() {
		return w;
	}

	public void setKpr(String kpr) {
		this.w = kpr;
	}

	public List<Sph> getSpxx() {
		return spxx;
	}

	public void setSpxx(List<Sph> spxx) {
		this.spxx = spxx;
	}

	/**
	 * Creates the list on first use, then appends whatever it is given, duplicates included. A
	 * null item is accepted here but makes checkData fail with NullPointerException when it
	 * reaches that item.
	 */
	public void addSph(Sph sph) {
		if (null == this.spxx) {
			this.spxx = new ArrayList<Sph>();
		}
		this.spxx.add(sph);
	}

	@Override
	public void checkData() throws Throwable {
		// The version is checked first, so an invoice without it fails before any of its lines are
		// examined.
		if (StringUtil.isBlankOrNull(this.spbmbbh)) {
			throw new Exception("必须输入商品编码版本号");
		}
		// Only a null list is rejected. An empty list passes, which yields an invoice with zero
		// lines, and the text export then writes a count of 0.
		if (null == this.spxx) {
			throw new Exception("必须输入商品明细");
		}
		// The first item that throws stops validation, and the exception propagates out to
		// Kp.checkData.
		for (Sph sph : this.spxx) {
			sph.checkData();
		}
	}
}
