/*
 * Groups the invoices of one export under a batch identifier (bdbs) and a name (bdmc). checkData
 * rejects a null invoice list and validates each Fp in order, while an empty list passes.
 */
package com.vellelia.erp.sd.goldtax.zjs;

import com.vellelia.erp.basis.integration.IJavaBeanCheck;

import java.util.ArrayList;
import java.util.List;

public class Fpxx implements IJavaBeanCheck {
	// 单据标识
	private String bdbs;
	// 单据名称
	private String bdmc;
	/**
	 * Is neither validated nor used by the text export; it appears only in the XML when it is
	 * non-null.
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
	 * Creates the list lazily and appends without any duplicate check.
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
	public void checkData() throws Throwable {
		if (null == this.fpsj) {
			throw new Exception("必须输入发票信息");
		}
		for (Fp fp : this.fpsj) {
			fp.checkData();
		}
	}

}
