/*
 * Holds the two header values that Kp.exportTxt writes and the Fp list that both exports walk. A
 * null list fails with FPXX000. Otherwise each Fp is checked in list order, and the first failure
 * stops the rest.
 */
package com.vellelia.erp.sd.goldtax.invoice;

import com.vellelia.erp.sd.goldtax.IJavaBeanCheck;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yigo.struct.env.Env;

import java.util.ArrayList;
import java.util.List;

/**
 * Invoice collection held by Kp.
 */
public class Fpxx implements IJavaBeanCheck {
	// 单据标识
	private String bdbs;
	// 单据名称
	private String bdmc;
	/**
	 * Not checked here and not written by exportTxt.
	 */
	private String zsl;
	// 发票
	private List<Fp> fpsj;

	public String getZsl() {
		return zsl;
	}

	public void setZsl(String zsl) {
		this.zsl = zsl;
	}

	public List<Fp> getFpsj() {
		return fpsj;
	}

	public void setFpsj(List<Fp> fpsj) {
		this.fpsj = fpsj;
	}

	/**
	 * Creates the list on first add. Items keep insertion order, which is the export order.
	 */
	public void addFp(Fp fp) {
		if (null == this.fpsj) {
			this.fpsj = new ArrayList<Fp>();
		}
		this.fpsj.add(fp);
	}

	public String getBdbs() {
		return bdbs;
	}

	public void setBdbs(String bdbs) {
		this.bdbs = bdbs;
	}

	public String getBdmc() {
		return bdmc;
	}

	public void setBdmc(String bdmc) {
		this.bdmc = bdmc;
	}

	@Override
	public void checkData(Env env) throws Throwable {
		if (null == this.fpsj) {
			MessageFacade.throwException("FPXX000");
		}
		for (Fp fp : this.fpsj) {
			fp.checkData(env);
		}
	}

}
