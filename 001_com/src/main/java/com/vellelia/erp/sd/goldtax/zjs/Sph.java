/*
 * Represents one invoice line item, with prices, quantities, rates, discounts and flags all stored
 * as strings. Fp.checkData calls this class's checkData for each item, but that method accepts any
 * state. The XML export writes every non-null field, while Kp.exportTxt uses only eight of them.
 */
package com.vellelia.erp.sd.goldtax.zjs;

import com.vellelia.erp.basis.integration.IJavaBeanCheck;

/**
 * Values pass through unchanged, and no arithmetic between dj, sl, je, slv and se is done here.
 */
public class Sph implements IJavaBeanCheck {
	// 序号
	private String xh;
	// 商品名称
	private String spmc;
	// 规格型号
	private String ggxh;
	// 计量单位
	private String jldw;
	// 商品编码
	private String spbm;
	// 企业商品编码
	private String qyspbm;
	// 使用了优惠政策标志
	private String syyhzcbz;
	// 零税率标志
	private String lslbz;
	// 优惠政策说明
	private String yhzcsm;
	// 单价
	private String dj;
	// 数量
	private String sl;
	// 金额
	private String je;
	// 税率
	private String slv;
	// 税额
	private String se;
	// 扣除额
	private String kce;
	// 商品税目
	private String spsm;
	// 折扣总金额
	private String zkje;
	// 折扣总税额
	private String zkse;
	// 折扣率
	private String zkl;

	public String getXh() {
		return xh;
	}

	public void setXh(String xh) {
		this.xh = xh;
	}

	public String getSpmc() {
		return spmc;
	}

	public void setSpmc(String spmc) {
		this.spmc = spmc;
	}

	public String getGgxh() {
		return ggxh;
	}

	public void setGgxh(String ggxh) {
		this.ggxh = ggxh;
	}

	public String getJldw() {
		return jldw;
	}

	public void setJldw(String jldw) {
		this.jldw = jldw;
	}

	public String getSpbm() {
		return spbm;
	}

	public void setSpbm(String spbm) {
		this.spbm = spbm;
	}

	public String getQyspbm() {
		return qyspbm;
	}

	public void setQyspbm(String qyspbm) {
		this.qyspbm = qyspbm;
	}

	public String getSyyhzcbz() {
		return syyhzcbz;
	}

	public void setSyyhzcbz(String syyhzcbz) {
		this.syyhzcbz = syyhzcbz;
	}

	public String getLslbz() {
		return lslbz;
	}

	public void setLslbz(String lslbz) {
		this.lslbz = lslbz;
	}

	public String getYhzcsm() {
		return yhzcsm;
	}

	public void setYhzcsm(String yhzcsm) {
		this.yhzcsm = yhzcsm;
	}

	public String getDj() {
		return dj;
	}

	public void setDj(String dj) {
		this.dj = dj;
	}

	/**
	 * Quantity is sl and tax rate is slv. The text export writes sl in the fourth position and slv
	 * in the sixth, so the two are easy to swap by mistake.
	 */
	public String getSl() {
		return sl;
	}

	public void setSl(String sl) {
		this.sl = sl;
	}

	public String getJe() {
		return je;
	}

	public void setJe(String je) {
		this.je = je;
	}

	public String getSlv() {
		return slv;
	}

	public void setSlv(String slv) {
		this.slv = slv;
	}

	public String getSe() {
		return se;
	}

	public void setSe(String se) {
		this.se = se;
	}

	public String getKce() {
		return kce;
	}

	public void setKce(String kce) {
		this.kce = kce;
	}

	public String getSpsm() {
		return spsm;
	}

	public void setSpsm(String spsm) {
		this.spsm = spsm;
	}

	public String getZkje() {
		return zkje;
	}

	public void setZkje(String zkje) {
		this.zkje = zkje;
	}

	public String getZkse() {
		return zkse;
	}

	public void setZkse(String zkse) {
		this.zkse = zkse;
	}

	public String getZkl() {
		return zkl;
	}

	public void setZkl(String zkl) {
		this.zkl = zkl;
	}

	/**
	 * Accepts every item, including one with all fields null, so Fp's per-item pass rejects
	 * nothing at this level.
	 */
	@Override
	public void checkData() throws Throwable {

	}

}
