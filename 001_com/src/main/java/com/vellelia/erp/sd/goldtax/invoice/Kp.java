/*
 * Wraps an Fpxx of invoices and turns it into either XStream XML or a line format separated by ~~.
 * Every export method first runs checkData, which rejects a missing Fpxx and then lets Fpxx
 * validate itself, so output is only built after that check passes. The no-argument overloads pass
 * a null Env to their Env versions.
 */
package com.vellelia.erp.sd.goldtax.invoice;

import com.vellelia.erp.sd.goldtax.IGoldTax;
import com.vellelia.erp.sd.goldtax.IJavaBeanCheck;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yigo.struct.env.Env;
import com.thoughtworks.xstream.XStream;

import java.util.List;

public class Kp implements IGoldTax, IJavaBeanCheck {
	// The field names are written by XStream as XML element names
	private String a; //可空
	private Fpxx b; // 可空
	public String getVersion() {
		return a;
	}
	public void setVersion(String version) {
		this.a = version;
	}
	public Fpxx getFpxx() {
		return b;
	}
	public void setFpxx(Fpxx fpxx) {
		this.b = fpxx;
	}
	/**
	 * Builds a fresh XStream on each call, so the omissions and aliases below apply only to this
	 * export.
	 */
	@Override
	public String exportXml(Env env) throws Throwable {
		checkData(env);
		XStream xstream = new XStream();
        // With NO_REFERENCES, an object reached twice is written out in full each time instead of
        // as an XStream reference path.
        xstream.setMode(XStream.NO_REFERENCES);
        // Drops the Fp fields that are not part of the XML layout. getDeclaredField ties each
        // omission to a real field name, so a renamed field fails here instead of being written
        // silently.
        xstream.omitField(Fp.class, Fp.class.getDeclaredField("n").getName());
        xstream.omitField(Fp.class, Fp.class.getDeclaredField("o").getName());
        xstream.omitField(Fp.class, Fp.class.getDeclaredField("p").getName());
        xstream.omitField(Fp.class, Fp.class.getDeclaredField("q").getName());
        xstream.omitField(Fp.class, Fp.class.getDeclaredField("r").getName());
        xstream.omitField(Fp.class, Fp.class.getDeclaredField("s").getName());
        xstream.omitField(Fp.class, Fp.class.getDeclaredField("t").getName());
        xstream.omitField(Fp.class, Fp.class.getDeclaredField("u").getName());
        xstream.omitField(Fp.class, Fp.class.getDeclaredField("v").getName());
        xstream.omitField(Fp.class, Fp.class.getDeclaredField("w").getName());
        xstream.omitField(Fp.class, Fp.class.getDeclaredField("x").getName());
        xstream.omitField(Fp.class, Fp.class.getDeclaredField("m").getName());
        
        // These aliases make the elements read Kp, Fp and Sph instead of fully qualified class
        // names.
        xstream.alias(Kp.class.getSimpleName(), Kp.class);
        xstream.alias(Fp.class.getSimpleName(), Fp.class);
        xstream.alias(Sph.class.getSimpleName(),Sph.class);
		StringBuilder sb = new StringBuilder();
		// The declaration is followed by the platform line separator, so the text at this point
		// differs between platforms.
		sb.append("<?xml version=\"1.0\" encoding=\"GBK\" ?>");
		sb.append(System.getProperty("line.separator"));
		sb.append(xstream.toXML(this));
		return sb.toString();
	}
	
	/**
	 * Each invoice gives a marker line, a header line and one line per Sph. For example, two
	 * invoices with 3 and 1 lines produce one title line plus 2 markers, 2 headers and 4 item
	 * lines. Null values are appended as the text null.
	 */
	@Override
	public String exportTxt(Env env) throws Throwable {
		String end =  System.getProperty("line.separator");
		String split = "~~";
		checkData(env);
		// header
		String itemStr = "";
		StringBuilder sb = new StringBuilder();
		// Title line holds bdbs and bdmc, each followed by ~~, so the line ends with a trailing
		// separator.
		sb.append(b.getBdbs());sb.append(split);
		sb.append(b.getBdmc());sb.append(split);
		sb.append(end);
		String itemSplit = end;
		List<Fp> invoiceList = this.b.getFpsj();
		int i=1;
		for(Fp inv:invoiceList){
			List<Sph> gitems = inv.getSpxx();
			// Markers count from 1 in list order, e.g. //单据1: then //单据2:.
			sb.append("//单据");sb.append(i++);sb.append(":");sb.append(end);
			sb.append(inv.getDjh());sb.append(split);
			// The item count requires getSpxx to be non-null; a null list throws
			// NullPointerException here.
			sb.append(gitems.size());sb.append(split);
			sb.append(inv.getGfmc());sb.append(split);
			sb.append(inv.getGfsh());sb.append(split);
			// Address and phone come before the bank account in this layout, the reverse of the
			// field order in Fp.
			sb.append(inv.getGfdzdh());sb.append(split);
			sb.append(inv.getGfyhzh());sb.append(split);
			sb.append(inv.getBz());sb.append(split);
			sb.append(inv.getFhr());sb.append(split);
			sb.append(inv.getSkr());sb.append(itemSplit);
			for(Sph gt:gitems){
				sb.append(gt.getSpmc());sb.append(split);
				sb.append(gt.getJldw());sb.append(split);
				sb.append(gt.getGgxh());sb.append(split);
				sb.append(gt.getSl());sb.append(split);
				sb.append(gt.getJe());sb.append(split);
				sb.append(gt.getSlv());sb.append(split);
				sb.append(gt.getSpsm());sb.append(split);
				sb.append(gt.getZkje());sb.append(split);
				sb.append(gt.getSe());sb.append(split);
				sb.append(gt.getZkse());sb.append(split);
				sb.append(gt.getZkl());sb.append(split);
				sb.append(gt.getDj());sb.append(split);
				// Each item line ends with the invoice's hsbz, so every line of one invoice
				// repeats the same flag.
				sb.append(inv.getHsbz());sb.append(itemSplit);
			}
		}		
		itemStr = sb.toString();
		return itemStr;
	}

	/**
	 * Only validates; nothing is written to path.
	 */
	@Override
	public void exportExcel(Env env,String path) throws Throwable {
		checkData(env);
	}

	@Override
	public String exportXml() throws Throwable {
		return exportXml(null);
	}

	@Override
	public String exportTxt() throws Throwable {
		return exportTxt(null);
	}

	@Override
	public void exportExcel(String path) throws Throwable {
		exportExcel(null, path);
	}
	
	/**
	 * A null Fpxx raises FPXX000. Otherwise validation continues inside Fpxx with the same Env,
	 * which is null when called from the no-argument exports.
	 */
	@Override
	public void checkData(Env env) throws Throwable {
		if(null == this.b){
			MessageFacade.throwException("FPXX000");
		}
		b.checkData(env);
	}
	
}
