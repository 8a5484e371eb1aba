/*
 * Static helpers for gold tax exchange files. The export methods ask an IGoldTax document for its
 * XML or text and pass the string to FileUtil.String2File. generateFileName and getPath build a
 * time-stamped name inside a dated export folder, and getExcelPath cuts that path down to the part
 * from Temp on. The Env overloads call the interface's Env-taking methods, which by default fall
 * back to the plain ones. importFile2Kp works in the other direction, parsing a GBK XML file into
 * the Kp, Fp and Sph beans with XStream.
 */
package com.vellelia.erp.sd.goldtax;

import com.vellelia.erp.sd.goldtax.invoice.Fp;
import com.vellelia.erp.sd.goldtax.invoice.Fpxx;
import com.vellelia.erp.sd.goldtax.invoice.Kp;
import com.vellelia.erp.sd.goldtax.invoice.Sph;
import com.vellelia.yes.mid.base.CoreSetting;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.FileUtil;
import com.vellelia.yigo.struct.env.Env;
import com.thoughtworks.xstream.XStream;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GoldTaxImportExportUtils {
	
	/**
	 * The document is rendered first, so an exception from exportXml, such as one from a failed
	 * data check, is thrown before anything is written to filePathOut.
	 */
	public static void export2Xml(IGoldTax goldTax, String filePathOut)
			throws Throwable {
		String outStr = null;
		outStr = export2Xml(goldTax);

		FileUtil.String2File(outStr, filePathOut);
	}

	public static String export2Xml(IGoldTax goldTax) throws Throwable {
		return goldTax.exportXml();
	}
	
	public static void export2Txt(IGoldTax goldTax, String filePathOut)
			throws Throwable {
		String outStr = null;
		outStr = export2Txt(goldTax);

		FileUtil.String2File(outStr, filePathOut);
	}

	public static String export2Txt(IGoldTax goldTax) throws Throwable {
		return goldTax.exportTxt();
	}

	/**
	 * The XML declares GBK, so the file is written in GBK.
	 */
	public static void export2Xml(Env env, IGoldTax goldTax, String filePathOut) throws Throwable {
		String outStr = goldTax.exportXml(env);
		FileUtil.String2File(outStr, filePathOut, "GBK");
	}

	/**
	 * Unlike the XML overload above, no charset is passed here, so the text is written with
	 * whatever encoding the two-argument String2File uses.
	 */
	public static void export2Txt(Env env, IGoldTax goldTax, String filePathOut) throws Throwable {
		String outStr = goldTax.exportTxt(env);
		FileUtil.String2File(outStr, filePathOut);
	}

	/**
	 * A name made of the time of export, such as 20240131153005123.xml.
	 */
	public static String generateFileName(String extension) {
		// The stamp has millisecond resolution, so two calls within the same millisecond return
		// the same name.
		return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()) + "." + extension;
	}

	/**
	 * The full path of an export file: Data/Temp/Export/yyyyMMdd/fileName under the solution; the
	 * folder is made when missing.
	 */
	public static String getPath(RichDocumentContext context, String fileName) throws Throwable {
		// The date part comes from the system clock at call time, so exports made before and after
		// midnight land in different folders.
		String exportPath = CoreSetting.getInstance().getSolutionPath() + File.separator + "Data" + File.separator + "Temp"
				+ File.separator + "Export" + File.separator + new SimpleDateFormat("yyyyMMdd").format(new Date());
		File dir = new File(exportPath);
		if (!dir.exists()) {
			// mkdirs also creates any missing Data, Temp and Export parent folders in one call.
			dir.mkdirs();
		}
		return exportPath + File.separator + fileName;
	}

	/**
	 * The path the client downloads the exported file by, from its Temp folder on.
	 */
	public static String getExcelPath(String filePath) {
		// indexOf takes the first Temp in the whole string, so /sol/Data/Temp/Export/x.xml gives
		// Temp/Export/x.xml, and a path without Temp comes back unchanged.
		int index = filePath.indexOf("Temp");
		return index < 0 ? filePath : filePath.substring(index);
	}

	/**
	 * Reads a receipt file of the gold tax system (GBK XML in the shape that Kp.exportXml writes,
	 * with the fields that export leaves out filled in) into a Kp.
	 */
	public static Kp importFile2Kp(RichDocumentContext context, String fullName) throws Throwable {
		XStream xstream = new XStream();
		// Only these four bean classes may be built from the file; XStream's security framework
		// rejects any other type named in the XML.
		xstream.allowTypes(new Class[] { Kp.class, Fpxx.class, Fp.class, Sph.class });
		// Elements with no matching field are skipped instead of failing the parse.
		xstream.ignoreUnknownElements();
		xstream.alias(Kp.class.getSimpleName(), Kp.class);
		xstream.alias(Fp.class.getSimpleName(), Fp.class);
		xstream.alias(Sph.class.getSimpleName(), Sph.class);
		// The file is decoded as GBK before parsing. A root element that maps to another allowed
		// class fails the cast, and an unknown root fails the parse.
		return (Kp) xstream.fromXML(FileUtil.File2String(fullName, "GBK"));
	}

	/**
	 * Builds a Kp of version 2.0 whose Fpxx holds two Fp, each with one Sph, fills their fields
	 * with the strings below, and prints the XML from exportXml to standard error.
	 */
	public static void main(String[] args) throws Throwable {

		Kp kp = new Kp();
		kp.setVersion("2.0");

		Fpxx fpxx = new Fpxx();

		fpxx.setZsl("2 此文件含有的单据信息数量");

		Fp fp = new Fp();
		fp.setDjh("1 单据号（20字节）");
		fp.setGfmc("购方名称（100字节）");
		fp.setGfsh("购方税号 110000000000000");
		fp.setGfyhzh("购方银行账号（100字节）");
		fp.setGfdzdh("购方地址电话（100字节）");
		fp.setBz("备注（240字节）");
		fp.setFhr("fhr 复核人（8字节）");
		fp.setSkr("skr 收款人（8字节）");
		fp.setSpbmbbh("商品编码版本号(20字节)（必输项）");
		fp.setHsbz("含税标志 0：不含税税率，1：含税税率，2：差额税;中外合作油气田（原海洋石油）5%税率、1.5%税率为1，差额税为2，其他为0；");

		Sph sph = new Sph();
		sph.setXh("1 序号");
		sph.setSpmc("商品名称，金额为负数时此行是折扣行，折扣行的商品名称应与上一行的商品名称一致（100字节）");
		sph.setGgxh("规格型号（40字节）");
		sph.setJldw("计量单位（32字节）");
		sph.setSpbm("商品编码(19字节)（必输项）");
		sph.setQyspbm("企业商品编码（20字节）");
		sph.setSyyhzcbz("是否使用优惠政策标识0：不使用，1：使用（1字节）");
		sph.setLslbz("零税率标识   空：非零税率，0：出口退税，1：免税，2：不征收，3普通零税率（1字节）");
		sph.setYhzcsm("优惠政策说明（50字节）");
		sph.setDj("100 单价（中外合作油气田（原海洋石油）5%税率，单价为含税单价）");
		sph.setSl("10 数量");
		sph.setJe("1000.00 金额，当金额为负数时为折扣行");
		sph.setSlv("0.17 税率");
		sph.setKce("扣除额，用于差额税计算");

		fp.addSph(sph);
		fpxx.addFp(fp);

		Fp fp2 = new Fp();
		fp2.setDjh("2 单据号（20字节）");
		fp2.setGfmc("购方名称（100字节）");
		fp2.setGfsh("购方税号 110000000000000");
		fp2.setGfyhzh("购方银行账号（100字节）");
		fp2.setGfdzdh("购方地址电话（100字节）");
		fp2.setBz("备注（240字节）");
		fp2.setFhr("fhr 复核人（8字节）");
		fp2.setSkr("skr 收款人（8字节）");
		fp2.setSpbmbbh("商品编码版本号(20字节)（必输项）");
		fp2.setHsbz("含税标志 0：不含税税率，1：含税税率，2：差额税;中外合作油气田（原海洋石油）5%税率、1.5%税率为1，差额税为2，其他为0；");

		Sph sph1 = new Sph();
		sph1.setXh("1 序号");
		sph1.setSpmc("商品名称，金额为负数时此行是折扣行，折扣行的商品名称应与上一行的商品名称一致（100字节）");
		sph1.setGgxh("规格型号（40字节）");
		sph1.setJldw("计量单位（32字节）");
		sph1.setSpbm("商品编码(19字节)（必输项）");
		sph1.setQyspbm("企业商品编码（20字节）");
		sph1.setSyyhzcbz("是否使用优惠政策标识0：不使用，1：使用（1字节）");
		sph1.setLslbz("零税率标识   空：非零税率，0：出口退税，1：免税，2：不征收，3普通零税率（1字节）");
		sph1.setYhzcsm("优惠政策说明（50字节）");
		sph1.setDj("100 单价（中外合作油气田（原海洋石油）5%税率，单价为含税单价）");
		sph1.setSl("10 数量");
		sph1.setJe("1000.00 金额，当金额为负数时为折扣行");
		sph1.setSlv("0.17 税率");
		sph1.setKce("扣除额，用于差额税计算");

		fp2.addSph(sph1);
		fpxx.addFp(fp2);
		
		kp.setFpxx(fpxx);

		System.err.println(kp.exportXml());

	}
}
