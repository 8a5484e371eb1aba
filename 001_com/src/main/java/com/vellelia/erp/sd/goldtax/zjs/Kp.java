/*
 * Forms the export root: a version string plus one Fpxx batch. Each export validates first,
 * cascading through Fpxx, Fp and Sph. exportXml writes XStream XML behind a GBK declaration, and
 * exportTxt builds "~~"-separated text made of a batch line, then for each invoice a marker line,
 * a header line and one line per item. exportExcel only validates.
 */
package com.vellelia.erp.sd.goldtax.zjs;

import com.vellelia.erp.basis.integration.IJavaBeanCheck;
import com.vellelia.erp.sd.goldtax.IGoldTax;
import com.thoughtworks.xstream.XStream;

import java.util.List;

public class Kp implements IJavaBeanCheck, IGoldTax {
	private String version;
	private Fpxx fpxx;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public Fpxx getFpxx() {
		return fpxx;
	}

	public void setFpxx(Fpxx fpxx) {
		this.fpxx = fpxx;
	}

	@Override
	public String exportXml() throws Throwable {
		checkData();
		XStream xStream = new XStream();
		xStream.setMode(XStream.NO_REFERENCES);
		// getDeclaredField ties these eleven literals to Fp's field names: if a field is renamed,
		// this throws NoSuchFieldException instead of silently writing that field.
		xStream.omitField(Fp.class, Fp.class.getDeclaredField("m").getName());
		xStream.omitField(Fp.class, Fp.class.getDeclaredField("n").getName());
		xStream.omitField(Fp.class, Fp.class.getDeclaredField("o").getName());
		xStream.omitField(Fp.class, Fp.class.getDeclaredField("p").getName());
		xStream.omitField(Fp.class, Fp.class.getDeclaredField("q").getName());
		xStream.omitField(Fp.class, Fp.class.getDeclaredField("r").getName());
		xStream.omitField(Fp.class, Fp.class.getDeclaredField("s").getName());
		xStream.omitField(Fp.class, Fp.class.getDeclaredField("t").getName());
		xStream.omitField(Fp.class, Fp.class.getDeclaredField("u").getName());
		xStream.omitField(Fp.class, Fp.class.getDeclaredField("v").getName());
		xStream.omitField(Fp.class, Fp.class.getDeclaredField("w").getName());
		xStream.alias(Kp.class.getSimpleName(), Kp.class);
		xStream.alias(Fp.class.getSimpleName(), Fp.class);
		xStream.alias(Sph.class.getSimpleName(), Sph.class);
		// The returned String carries no encoding, so the declaration only holds if the caller
		// writes it as GBK. The separator comes from the JVM platform, for example "\r\n" on
		// Windows.
		return "<?xml version=\"1.0\" encoding=\"GBK\" ?>" + System.getProperty("line.separator") + xStream.toXML(this);
	}

	@Override
	public String exportTxt() throws Throwable {
		String lineSep = System.getProperty("line.separator");
		String fieldSep = "~~";

		// Validation runs before any output is built, so fpxx, every invoice list and every item
		// list are non-null below, and calling size() is safe.
		this.checkData();
		String result = "";
		// The batch line ends with a trailing separator. For example, bdbs "A" and bdmc "B" give
		// "A~~B~~" followed by the newline, and a null value prints as "null" through string
		// concatenation.
		result = this.fpxx.getBdbs() + fieldSep + this.fpxx.getBdmc() + fieldSep + lineSep;
		List<Fp> fpxx = this.fpxx.getFpsj();
		// Invoice markers count from 1, so the second invoice is introduced by "//单据2:".
		int i = 1;
		for (Fp fp : fpxx) {
			List<Sph> spxx = fp.getSpxx();
			result += "//单据" + i + ":" + lineSep;
			// The second field is the item count. An invoice with three Sph entries writes
			// "djh~~3~~" followed by the buyer fields, in the order name, tax number,
			// address/phone, bank account, remark, reviewer and payee.
			result += fp.getDjh() + fieldSep + spxx.size() + fieldSep + fp.getGfmc() + fieldSep + fp.getGfsh()
					+ fieldSep + fp.getGfdzdh() + fieldSep + fp.getGfyhzh() + fieldSep + fp.getBz() + fieldSep
					+ fp.getFhr() + fieldSep + fp.getSkr() + lineSep;
			for (Sph sph : spxx) {
				// Writes eight item fields in this order: name, unit, spec, quantity (sl), amount,
				// rate (slv), tax item and discount amount. The remaining Sph fields are not
				// exported here.
				result += sph.getSpmc() + fieldSep + sph.getJldw() + fieldSep + sph.getGgxh() + fieldSep + sph.getSl()
						+ fieldSep + sph.getJe() + fieldSep + sph.getSlv() + fieldSep + sph.getSpsm() + fieldSep
						+ sph.getZkje() + lineSep;
			}
			i++;
		}
		return result;
	}

	@Override
	public void exportExcel(String filePath) throws Throwable {
		checkData();
	}

	@Override
	public void checkData() throws Throwable {
		if (null == this.fpxx) {
			throw new Exception("必须输入发票信息");
		}
		this.fpxx.checkData();
	}

}
