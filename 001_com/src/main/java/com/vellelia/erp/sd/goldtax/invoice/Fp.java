/*
 * Holds one invoice's header values and its list of Sph lines, and checks that the invoice is
 * complete enough to export. Kp reaches these objects through its Fpxx and reads them in two ways:
 * by getter for the text layout, and by field for XStream's XML. The private field names therefore
 * matter as much as the getters. Lines are added one at a time through addSph or set as a whole
 * list, and checkData validates the header before handing each line to Sph.checkData.
 */
package com.vellelia.erp.sd.goldtax.invoice;

import com.vellelia.erp.sd.goldtax.IJavaBeanCheck;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yigo.struct.env.Env;

import java.util.ArrayList;
import java.util.List;

public class Fp implements IJavaBeanCheck{
	// The field names are written by XStream as XML element names and are looked up by name in Kp.exportXml
	private String a;// 单据号 可空
	private String b;// 购方名称 可空
	private String c; // 购方税号 可空
	private String d; // 购方银行账号 可空
	private String e; // 购方地址电话 可空
	private String f;// 备注 可空
	private String g; // 复核人 可空
	private String h; // 收款人 可空
	private String i; // 商品税收分类编码版本 不可空
	private String j; // 单价是否含税标志
	private String k; // 可空
	// 商品明细
	private List<Sph> l;
	/**
	 * Has a getter and setter, but Kp.exportXml omits it from the XML and Kp.exportTxt never reads
	 * it, so neither export writes it.
	 */
	private int m;

	/**
	 * Kp.exportXml omits n through x from the XML by looking each one up with getDeclaredField.
	 * Renaming any of them makes that lookup throw NoSuchFieldException and the whole export fail.
	 */
	private String n;// 可空
	private String o;// 可空
	private String p;// 可空
	private String q;// 可空
	private String r;// 可空
	private String s; // 可空
	private String t; // 可空
	private String u; // 可空
	private String v; // 可空
	private String w;// 可空 
	private String x;// 可空
	
	
	public String getDjh() {
		return a;
	}

	public void setDjh(String djh) {
		this.a = djh;
	}

	public String getGfmc() {
		return b;
	}

	public void setGfmc(String gfmc) {
		this.b = gfmc;
	}

	public String getGfsh() {
		return c;
	}

	public void setGfsh(String gfsh) {
		this.c = gfsh;
	}

	public String getGfyhzh() {
		return d;
	}

	public void setGfyhzh(String gfyhzh) {
		this.d = gfyhzh;
	}

	public String getGfdzdh() {
		return e;
	}

	public void setGfdzdh(String gfdzdh) {
		this.e = gfdzdh;
	}

	public String getBz() {
		return f;
	}

	public void setBz(String bz) {
		this.f = bz;
	}

	public String getFhr() {
		return g;
	}

	public void setFhr(String fhr) {
		this.g = fhr;
	}

	public String getSkr() {
		return h;
	}

	public void setSkr(String skr) {
		this.h = skr;
	}

	public String getSpbmbbh() {
		return i;
	}

	public void setSpbmbbh(String spbmbbh) {
		this.i = spbmbbh;
	}

	public String getHsbz() {
		return j;
	}

	public void setHsbz(String hsbz) {
		this.j = hsbz;
	}

	public String getSgbz() {
		return k;
	}

	public void setSgbz(String sgbz) {
		this.k = sgbz;
	}

	public String getFpzl() {
		return n;
	}

	public void setFpzl(String fpzl) {
		this.n = fpzl;
	}

	public String getLbdm() {
		return o;
	}

	public void setLbdm(String lbdm) {
		this.o = lbdm;
	}

	public String getFphm() {
		return p;
	}

	public void setFphm(String fphm) {
		this.p = fphm;
	}

	public String getKprq() {
		return q;
	}

	public void setKprq(String kprq) {
		this.q = kprq;
	}

	public String getXfmc() {
		return r;
	}

	public void setXfmc(String xfmc) {
		this.r = xfmc;
	}

	public String getXfsh() {
		return s;
	}

	public void setXfsh(String xfsh) {
		this.s = xfsh;
	}

	public String getXfyhzh() {
		return t;
	}

	public void setXfyhzh(String xfyhzh) {
		this.t = xfyhzh;
	}

	public String getXfdzdh() {
		return u;
	}

	public void setXfdzdh(String xfdzdh) {
		this.u = xfdzdh;
	}

	public String getHjje() {
		return v;
	}
	
	public int getZfbz() {
		return m;
	}

	public void setHjje(String hjje) {
		this.v = hjje;
	}

	public String getHjse() {
		return w;
	}

	public void setHjse(String hjse) {
		this.w = hjse;
	}

	public String getKpr() {
		return x;
	}

	public void setKpr(String kpr) {
		this.x = kpr;
	}

	public List<Sph> getSpxx() {
		return l;
	}

	public void setSpxx(List<Sph> spxx) {
		this.l = spxx;
	}

	public void setZfbz(int zfbz) {
		this.m = zfbz;
	}

	/**
	 * Creates the list on first use, so callers may start from an instance whose list was never
	 * set. Repeated lines are appended again, not merged.
	 */
	public void addSph(Sph sph) {
		if(null == this.l){
			this.l = new ArrayList<Sph>();
		}
		this.l.add(sph);
	}
	
	
	/**
	 * Checks run in order: a blank or null i raises FP000, then a null list raises FP001, then
	 * each Sph checks itself with the same Env. An empty but non-null list passes, since the loop
	 * has nothing to check.
	 */
	@Override
	public void checkData(Env env) throws Throwable {
		if(StringUtil.isBlankOrNull(this.i)){
			MessageFacade.throwException("FP000");
		}
		if(null == this.l){
			MessageFacade.throwException("FP001");
		}
		for(Sph sph: this.l){
			sph.checkData(env);
		}
	}
	
}
