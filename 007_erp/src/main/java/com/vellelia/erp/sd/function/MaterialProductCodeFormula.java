/*
 * Maintains the material-to-product-code rows of the SD_MaterialProductCode document bound to the
 * current context. check rejects repeated pairs of material and product code version. importFile
 * merges rows from an Excel sheet into the document and then saves it. Import keys each row by the
 * same material and version pair that check treats as unique: it updates a row whose pair already
 * exists and adds a row otherwise.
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

public class MaterialProductCodeFormula extends EntityContextAction {

	public MaterialProductCodeFormula(RichDocumentContext context) {
		super(context);
	}

	public void check() throws Throwable {
		SD_MaterialProductCode doc = SD_MaterialProductCode.parseDocument(this.getDocument());
		List<ESD_MaterialProductCode> materialProductCodes = doc.esd_materialProductCodes();
		Set<String> set = new HashSet<String>();
		for (ESD_MaterialProductCode materialProductCode : materialProductCodes) {
			// The key joins material ID and version with an underscore, so material 101 with
			// version "2.0" gives "101_2.0". A repeated key reports message 000 with the material
			// code, the material's localized name and the version.
			String key = materialProductCode.getMaterialID() + "_" + materialProductCode.getProductCodeVersion();
			if (set.contains(key)) {
				MessageFacade.throwException("MATERIALPRODUCTCODEFORMULA000",
						materialProductCode.getMaterialCode() + " "
								+ new LangFormula(_context).getColumnName("Material", materialProductCode.getMaterialID()),
						materialProductCode.getProductCodeVersion());
			}
			set.add(key);
		}
	}

	public void importFile(String filePath) throws Throwable {
		if (StringUtils.isEmpty(filePath)) {
			MessageFacade.throwException("MATERIALPRODUCTCODEFORMULA001");
		}
		// The extension is the text after the last dot: "codes.v2.xlsx" splits into three parts
		// and yields "xlsx". A name with no dot gives one part and reports message 002.
		String[] split = filePath.split("\\.");
		if (split.length == 0|| split.length ==1) {
			MessageFacade.throwException("MATERIALPRODUCTCODEFORMULA002");
		}
		SD_MaterialProductCode doc = SD_MaterialProductCode.parseDocument(this.getDocument());

		String fileType = split[split.length - 1];
		// Only xls and xlsx files are processed; any other extension ends the method without
		// changes, without saving and without a message.
		if (fileType.equalsIgnoreCase("xls") || fileType.equalsIgnoreCase("xlsx")) {
			Workbook wb = ExcelUtil.getWorkbookFromAttachPath(this._context, filePath);
			// Only the first sheet is read, and every row, a header row included, goes through the
			// same checks below. Column 1 is not read; columns 0, 2, 3 and 4 hold the material
			// code, version, tax item and product code.
			Sheet sheet = wb.getSheetAt(0);
			DataFormatter formatter = new DataFormatter();
			// The evaluator lets formula cells be read as their computed display value.
			FormulaEvaluator evaluator = wb.getCreationHelper().createFormulaEvaluator();
			Iterator<Row> iterator = sheet.rowIterator();
			while (iterator.hasNext()) {
				Row row = iterator.next();
				// All spaces are removed, not only trimmed. Cells are read as displayed text, a
				// missing cell as empty.
				String materialCode = formatter.formatCellValue(row.getCell(0), evaluator).replaceAll(" ", "");
				String productCodeVersion = formatter.formatCellValue(row.getCell(2), evaluator).replaceAll(" ", "");
				String productTaxItem = formatter.formatCellValue(row.getCell(3), evaluator).replaceAll(" ", "");
				String productCode = formatter.formatCellValue(row.getCell(4), evaluator).replaceAll(" ", "");

				// A row is skipped silently when it has no material code, version or product code,
				// or when its code matches no material. An empty tax item is allowed.
				if (ERPStringUtil.isBlankOrNull(materialCode)) {
					continue;
				}
				if (ERPStringUtil.isBlankOrNull(productCodeVersion)) {
					continue;
				}
				if (ERPStringUtil.isBlankOrNull(productCode)) {
					continue;
				}
				BK_Material material = BK_Material.loader(_context).Code(materialCode).load();
				if (material == null) {
					continue;
				}
				// These are the rows already in the document for this material; the version
				// comparison below decides between updating one and inserting a new one.
				List<ESD_MaterialProductCode> materialProductCodes = doc.esd_materialProductCodes(
						"MaterialID", material.getOID());
				// 行信息不存在
				if (CollectionUtils.isEmpty(materialProductCodes)) {
					ESD_MaterialProductCode newESD_MaterialProductCode = doc.newESD_MaterialProductCode();
					newESD_MaterialProductCode.setMaterialID(material.getOID());
					newESD_MaterialProductCode.setProductCodeVersion(productCodeVersion);
					newESD_MaterialProductCode.setProductTaxItem(productTaxItem);
					newESD_MaterialProductCode.setProductCode(productCode);
				} else {
					// 行信息已存在
					boolean flag = true;
					for (ESD_MaterialProductCode materialProductCode : materialProductCodes) {
						// Only the first row with a matching version is updated; if no row
						// matches, a new row is added for this version.
						if (materialProductCode.getProductCodeVersion().equals(productCodeVersion)) {
							materialProductCode.setProductTaxItem(productTaxItem);
							materialProductCode.setProductCode(productCode);
							flag = false;
							break;
						}
					}
					if (flag) {
						ESD_MaterialProductCode newESD_MaterialProductCode = doc.newESD_MaterialProductCode();
						newESD_MaterialProductCode.setMaterialID(material.getOID());
						newESD_MaterialProductCode.setProductCodeVersion(productCodeVersion);
						newESD_MaterialProductCode.setProductTaxItem(productTaxItem);
						newESD_MaterialProductCode.setProductCode(productCode);
					}
				}
			}
			// Saving happens once, after all rows are read, and then success message 003 is
			// pushed.
			this.save(doc);
			MessageFacade.push("MATERIALPRODUCTCODEFORMULA003");
		}
	}

}
