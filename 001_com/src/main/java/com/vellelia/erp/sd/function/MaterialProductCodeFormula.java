/*
 * Maintains material tax classification code rows on the current document. check rejects two rows
 * with the same material and version. importFile reads the first sheet of an attached Excel
 * workbook and either updates the matching rows or appends new ones. It then saves the document.
 * Both methods work on the same parsed head and its row list.
 */
package com.vellelia.erp.sd.function;

import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.ESD_MaterialProductCode;
import com.vellelia.erp.billentity.SD_MaterialProductCode;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.i18n.LangFormula;
import com.vellelia.erp.io.util.ExcelUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPStringUtil;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

/*
 * 物料税收分类编码
 */
public class MaterialProductCodeFormula extends EntityContextAction {
	public MaterialProductCodeFormula(RichDocumentContext _context) {
		super(_context);
	}
	/*
	 * 同一物料同一版本不能重复
	 */
	public void check() throws Throwable {
		SD_MaterialProductCode head = SD_MaterialProductCode.parseDocument(this.getDocument());
		List<ESD_MaterialProductCode> productCodes = head.esd_materialProductCodes();
		Set<String> sumSet = new HashSet<>();
		for (ESD_MaterialProductCode productCode : productCodes) {
			String materialID = String.valueOf(productCode.getMaterialID());
			String productCodeVersion = productCode.getProductCodeVersion();
			// The key joins the material ID and version as text, so material 100 with version
			// "1.0" gives "100_1.0".
			String key = materialID + "_" + productCodeVersion;
			// The first repeated key throws at once, so only that duplicate is reported.
			if(sumSet.contains(key)) {
				MessageFacade.throwException("MATERIALPRODUCTCODEFORMULA000", new Object[] {productCode.getMaterialCode()+" "+new LangFormula(_context).getColumnName("Material", productCode.getMaterialID()), productCode.getProductCodeVersion()});
				// 物料 xx 版本号 xx 不能重复
			}
			sumSet.add(key);
		}
	}
	
	/*
	 * 导入附件
	 */
	public void importFile(String uri) throws Throwable {
		if (StringUtils.isEmpty(uri)) {
			MessageFacade.throwException("MATERIALPRODUCTCODEFORMULA001");
		}
		
		// The extension is the last dot-separated part, so "a.b.xlsx" gives "xlsx". A uri with no
		// dot splits into one part and is rejected.
		String[] t = uri.split("\\.");
		if (t.length == 0 || t.length == 1) {
			MessageFacade.throwException("MATERIALPRODUCTCODEFORMULA002");
		}		
		
		SD_MaterialProductCode head = SD_MaterialProductCode.parseDocument(this.getDocument());		
		
		String type = t[t.length - 1];
		// Any other extension does nothing: nothing is imported, saved or reported.
		if(type.equalsIgnoreCase("xls") || type.equalsIgnoreCase("xlsx")) {
			Workbook wb = null;
			wb = ExcelUtil.getWorkbookFromAttachPath(_context, uri);
			Sheet sheet = wb.getSheetAt(0);
			DataFormatter formatter = new DataFormatter();
			FormulaEvaluator evaluator = wb.getCreationHelper().createFormulaEvaluator();
			
			Iterator<Row> rowIt = sheet.rowIterator();
			while (rowIt.hasNext()) {
				Row row = rowIt.next();
				// Columns 0, 2, 3 and 4 are read as displayed text, a missing cell as empty;
				// column 1 is not read. All spaces are removed.
				String materialCode = formatter.formatCellValue(row.getCell(0), evaluator).replaceAll(" ", "");
				String productCodeVersion = formatter.formatCellValue(row.getCell(2), evaluator).replaceAll(" ", "");
				String productTaxItem = formatter.formatCellValue(row.getCell(3), evaluator).replaceAll(" ", "");
				String productCode = formatter.formatCellValue(row.getCell(4), evaluator).replaceAll(" ", "");
		
				// Rows without a material code, version or product code are skipped silently. The
				// tax item may be empty.
				if (ERPStringUtil.isBlankOrNull(materialCode) || ERPStringUtil.isBlankOrNull(productCodeVersion)
						|| ERPStringUtil.isBlankOrNull(productCode)) {
					continue;
				}
				
				// Rows whose material code matches no material are skipped.
				BK_Material material = BK_Material.loader(_context).Code(materialCode).load();
				if (material == null) {
					continue;
				}
				
				List<ESD_MaterialProductCode> items = head.esd_materialProductCodes("MaterialID", material.getOID());
				// isAdd ends true only when none of this material's rows has the file's version.
				// With existing versions "1" and "2" and file version "2", the first row sets it
				// true and the second resets it to false and updates in place.
				boolean isAdd = false;
				if (CollectionUtils.isEmpty(items)) {
					isAdd = true;
				} else {
					for (ESD_MaterialProductCode item : items) {
						if (item.getProductCodeVersion().equals(productCodeVersion)) {
							item.setProductTaxItem(productTaxItem);
							item.setProductCode(productCode);
							isAdd = false;
							break;
						} else {
							isAdd = true;
						}
					}
				}

				if (isAdd) {
					ESD_MaterialProductCode item = head.newESD_MaterialProductCode();
					item.setMaterialID(material.getOID());
					item.setProductCodeVersion(productCodeVersion);
					item.setProductTaxItem(productTaxItem);
					item.setProductCode(productCode);
				}
				
			}
			// One save covers the whole sheet and runs after all rows are processed. The success
			// message is pushed only after it.
			save(head);
			MessageFacade.push("MATERIALPRODUCTCODEFORMULA003");  // 导入成功
		}
	}
}
