/*
 * Holds one vehicle invoice as plain string properties, with amounts, rates and counts all kept as
 * text and never parsed. The business class in this package wraps it and serializes it to XML with
 * XStream, which reads the fields directly by reflection and by default writes only the non-null
 * ones, each as an element named after its field. Validation does nothing, so any mix of null and
 * filled values passes.
 */
package com.vellelia.erp.sd.goldtax.jdc;

import com.vellelia.erp.basis.integration.IJavaBeanCheck;

/**
 * Setters store values unchanged, with no trimming or format check, and getters return null until
 * the matching setter has run.
 */
public class body implements IJavaBeanCheck {
	// 单据号
	private String djh;
	// 编码表版本号
	private String bmb_bbh;
	// 发票代码
	private String fpdm;
	// 发票号码
	private String fphm;
	// 购货单位名称
	private String gfdwmc;
	// 身份证号
	private String sfzhm;
	// 购货单位税号
	private String gfdwsbh;
	// 车辆类型
	private String cllx;
	// 厂牌型号
	private String cpxh;
	// 产地
	private String cd;
	// 合格证号
	private String hgzh;
	// 进口证明编号
	private String jkzmsh;
	// 商检编号
	private String sjdh;
	// 发动机号码
	private String fdjhm;
	// 车辆识别代号
	private String clsbdh;
	// 生产厂名称
	private String scqymc;
	// 价税合计
	private String jshj;
	// 电话
	private String dh;
	// 银行帐户
	private String zh;
	// 地址
	private String dz;
	// 开户银行
	private String khyh;
	// 增值税率
	private String zzssl;
	// 增值税额
	private String zzsse;
	// 不含税金额
	private String bhsj;
	// 单位
	private String dw;
	// 乘员人数
	private String xcrs;
	// 商品编码
	private String spbm;
	// 自行编码
	private String zxbm;
	// 优惠政策标识
	private String yhzcbs;
	// 零税率标识
	private String lslbs;
	// 增值税特殊管理
	private String zzstsgl;

	/**
	 * Accessors mirror the fields one to one. XStream reads the fields and not these methods, so
	 * renaming a field changes its XML element name, while renaming only a getter or setter does
	 * not.
	 */
	public String getDjh() {
		return djh;
	}

	public void setDjh(String djh) {
		this.djh = djh;
	}

	public String getBmb_bbh() {
		return bmb_bbh;
	}

	public void setBmb_bbh(String bmb_bbh) {
		this.bmb_bbh = bmb_bbh;
	}

	public String getFpdm() {
		return fpdm;
	}

	public void setFpdm(String fpdm) {
		this.fpdm = fpdm;
	}

	public String getFphm() {
		return fphm;
	}

	public void setFphm(String fphm) {
		this.fphm = fphm;
	}

	public String getGfdwmc() {
		return gfdwmc;
	}

	public void setGfdwmc(String gfdwmc) {
		this.gfdwmc = gfdwmc;
	}

	public String getSfzhm() {
		return sfzhm;
	}

	public void setSfzhm(String sfzhm) {
		this.sfzhm = sfzhm;
	}

	public String getGfdwsbh() {
		return gfdwsbh;
	}

	public void setGfdwsbh(String gfdwsbh) {
		this.gfdwsbh = gfdwsbh;
	}

	public String getCllx() {
		return cllx;
	}

	public void setCllx(String cllx) {
		this.cllx = cllx;
	}

	public String getCpxh() {
		return cpxh;
	}

	public void setCpxh(String cpxh) {
		this.cpxh = cpxh;
	}

	public String getCd() {
		return cd;
	}

	public void setCd(String cd) {
		this.cd = cd;
	}

	public String getHgzh() {
		return hgzh;
	}

	public void setHgzh(String hgzh) {
		this.hgzh = hgzh;
	}

	public String getJkzmsh() {
		return jkzmsh;
	}

	public void setJkzmsh(String jkzmsh) {
		this.jkzmsh = jkzmsh;
	}

	public String getSjdh() {
		return sjdh;
	}

	public void setSjdh(String sjdh) {
		this.sjdh = sjdh;
	}

	public String getFdjhm() {
		return fdjhm;
	}

	public void setFdjhm(String fdjhm) {
		this.fdjhm = fdjhm;
	}

	public String getClsbdh() {
		return clsbdh;
	}

	public void setClsbdh(String clsbdh) {
		this.clsbdh = clsbdh;
	}

	public String getScqymc() {
		return scqymc;
	}

	public void setScqymc(String scqymc) {
		this.scqymc = scqymc;
	}

	/**
	 * The total, the net amount (bhsj) and the tax amount (zzsse) are stored independently. No
	 * arithmetic links them here, so keeping them consistent is up to the caller.
	 */
	public String getJshj() {
		return jshj;
	}

	public void setJshj(String jshj) {
		this.jshj = jshj;
	}

	public String getDh() {
		return dh;
	}

	public void setDh(String dh) {
		this.dh = dh;
	}

	public String getZh() {
		return zh;
	}

	public void setZh(String zh) {
		this.zh = zh;
	}

	public String getDz() {
		return dz;
	}

	public void setDz(String dz) {
		this.dz = dz;
	}

	public String getKhyh() {
		return khyh;
	}

	public void setKhyh(String khyh) {
		this.khyh = khyh;
	}

	public String getZzssl() {
		return zzssl;
	}

	public void setZzssl(String zzssl) {
		this.zzssl = zzssl;
	}

	public String getZzsse() {
		return zzsse;
	}

	public void setZzsse(String zzsse) {
		this.zzsse = zzsse;
	}

	/**
	 * This amount is text, so a value such as "100.00" goes into the XML exactly as set.
	 */
	public String getBhsj() {
		return bhsj;
	}

	public void setBhsj(String bhsj) {
		this.bhsj = bhsj;
	}

	public String getDw() {
		return dw;
	}

	public void setDw(String dw) {
		this.dw = dw;
	}

	/**
	 * The person count is a String as well. A non-numeric value is not rejected here and reaches
	 * the XML as typed.
	 */
	public String getXcrs() {
		return xcrs;
	}

	public void setXcrs(String xcrs) {
		this.xcrs = xcrs;
	}

	public String getSpbm() {
		return spbm;
	}

	public void setSpbm(String spbm) {
		this.spbm = spbm;
	}

	public String getZxbm() {
		return zxbm;
	}

	public void setZxbm(String zxbm) {
		this.zxbm = zxbm;
	}

	public String getYhzcbs() {
		return yhzcbs;
	}

	public void setYhzcbs(String yhzcbs) {
		this.yhzcbs = yhzcbs;
	}

	public String getLslbs() {
		return lslbs;
	}

	public void setLslbs(String lslbs) {
		this.lslbs = lslbs;
	}

	public String getZzstsgl() {
		return zzstsgl;
	}

	public void setZzstsgl(String zzstsgl) {
		this.zzstsgl = zzstsgl;
	}

	/**
	 * Accepts every state, including all fields null. business.checkData calls it before each
	 * export, so any rule added here blocks all of business's exports.
	 */
	@Override
	public void checkData() throws Throwable {

	}

}
