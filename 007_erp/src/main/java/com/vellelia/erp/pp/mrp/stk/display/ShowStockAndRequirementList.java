/*
 * Fills the rows of the stock/requirements list for one material and plant, acting as the hook
 * implementation that AbstractShowUnit calls for each MRPUnit. The hooks filter out units, write
 * key columns before the quantity step, compute signed or running available quantities, and then
 * write source-document columns. setMRPElement works out each unit's element code, name and a
 * type-specific description text, stores them back on the MRPUnit and writes them into the
 * DataTable. Description building may load sales orders, vendors, WBS elements, customers, storage
 * locations or materials through the shared context.
 */
package com.vellelia.erp.pp.mrp.stk.display;

import com.vellelia.erp.billentity.BK_Customer;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_StorageLocation;
import com.vellelia.erp.billentity.BK_Vendor;
import com.vellelia.erp.billentity.EPP_MRPElementText;
import com.vellelia.erp.billentity.EPS_WBSElement;
import com.vellelia.erp.billentity.ESD_SaleOrderDtl;
import com.vellelia.erp.billentity.ESD_SaleOrderHead;
import com.vellelia.erp.pp.function.CommonFormulaUtils;
import com.vellelia.erp.pp.mrp.Base.MRPUnit;
import com.vellelia.erp.pp.mrp.StockAndRequirementListDisplay;
import com.vellelia.erp.pp.mrp.entity.Arguments;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;

public class ShowStockAndRequirementList extends AbstractShowUnit
{
	/**
	 * Builds the unit from an existing display, reusing its context, its column mapping for the
	 * DataTable and its arguments.
	 */
	public ShowStockAndRequirementList(StockAndRequirementListDisplay instance)
	{
		super(instance.getMidContext());

		this.init(instance.getMapping4DataTable(), instance.getArgs());
	}

	/**
	 * Builds the Arguments from the material and plant only; init is not called here.
	 */
	public ShowStockAndRequirementList(RichDocumentContext _context, Long materialid, Long plantid, Long storagelocationid)
	{
		super(_context);

		args = new Arguments(materialid, plantid);
	}

	// 不考虑的情况
	@Override
	public boolean notConsider(MRPUnit item)
	{
		String code = item.getMRPElementCode();

		// Exclusion checks run in order and stop at the first match: element codes excluded by the
		// arguments, then bulk material when the arguments do not include it, then units whose
		// NoMRP flag is 2.
		if (args.isNotConsider(code))
		{
			return true;
		}
		else if (item.getIsBulkMaterial() == 1 && !args.isConsiderBulkMaterial())
		{
			// 不考虑散装材料
			return true;
		}
		else if (item.getNoMRP() == 2)
		{
			// 不考虑MRP
			return true;
		}

		return false;
	}

	/**
	 * Writes the material, plant, availability date and end date to the row, and then the MRP
	 * element columns when a table is present. Without a table, setMRPElement is skipped, so the
	 * unit's element name and data text are not set.
	 */
	@Override
	public void beforeCalcQty(DataTable dataTable, MRPUnit item, int recordPos) throws Throwable
	{
		// 填充字段名: MaterialID

		this.setDataTableIfNotNull(dataTable, recordPos, "MaterialID", args.getMaterialID(), Long.class);

		// 填充字段名: PlantID

		this.setDataTableIfNotNull(dataTable, recordPos, "PlantID", args.getPlantID(), Long.class);

		// 填充字段名: MRPDate

		this.setDataTableIfNotNull(dataTable, recordPos, "MRPDate", TypeConvertor.toLong(item.getAvaDate()), Long.class);

		// 填充字段名: EndDate

		this.setDataTableIfNotNull(dataTable, recordPos, "EndDate", TypeConvertor.toLong(item.getEndDate()), Long.class);

		// 填充字段名: MRPElement

		if (dataTable != null)
		{
			this.setMRPElement(item, dataTable, recordPos);
		}

		return;
	}

	// 不考虑库存情况
	@Override
	public BigDecimal ifNotStock(DataTable dataTable, int recordPos, MRPUnit item)
	{
		// The quantity is signed by the unit's direction. For example, a quantity of 10 with
		// direction -1 gives -10, which is both written and returned.
		BigDecimal qty = item.getQty().multiply(new BigDecimal(item.getDirection()));

		// 填充字段名: ReceiptOrRequiremQuantity

		this.setDataTableIfNotNull(dataTable, recordPos, "ReceiptOrRequiremQuantity", TypeConvertor.toString(qty), String.class);

		return qty;
	}

	@Override
	public void ifOtherPlantNotEqualPlant(DataTable dataTable, int recordPos, MRPUnit item)
	{
		// 填充字段名: ReceiveOrSentPlantID

		this.setDataTableIfNotNull(dataTable, recordPos, "ReceiveOrSentPlantID", item.getOtherPlantID(), Long.class);
	}

	@Override
	public void ifHasScrapQuantity(DataTable dataTable, int recordPos, MRPUnit item)
	{
		// 填充字段名: ScrapQuantity

		this.setDataTableIfNotNull(dataTable, recordPos, "ScrapQuantity", TypeConvertor.toString(item.getQty4Scrap()), String.class);
	}

	/**
	 * Writes the source bill, detail and fixed flag, and always returns true.
	 */
	@Override
	public boolean ifNotCalcOnMRP(DataTable dataTable, int recordPos, MRPUnit item)
	{
		// 填充字段名: MRPElementSOID

		this.setDataTableIfNotNull(dataTable, recordPos, "MRPElementSOID", item.getBillID(), Long.class);

		// 填充字段名: MRPElementOID

		this.setDataTableIfNotNull(dataTable, recordPos, "MRPElementOID", item.getBillDtlID(), Long.class);

		// 填充字段名: IsMRPFixed

		this.setDataTableIfNotNull(dataTable, recordPos, "IsMRPFixed", item.getFix(), Integer.class);

		return true;
	}

	@Override
	public BigDecimal ifDisplayAndCalc(BigDecimal qty1, BigDecimal qty2, MRPUnit item, DataTable dataTable, int recordPos)
	{
		// Adds the two quantities and stores the sum on the unit as its available quantity, then
		// writes it to the AvaliableQuantity column. ifCalcOnly does the same arithmetic without
		// writing the column.
		BigDecimal qty = qty1.add(qty2);

		item.setAvaQty(qty);

		// 填充字段名: AvaliableQuantity

		this.setDataTableIfNotNull(dataTable, recordPos, "AvaliableQuantity", TypeConvertor.toString(qty), String.class);

		return qty;
	}

	@Override
	public BigDecimal ifCalcOnly(BigDecimal qty1, BigDecimal qty2, MRPUnit item, DataTable dataTable, int recordPos)
	{
		BigDecimal qty = qty1.add(qty2);

		item.setAvaQty(qty);

		return qty;
	}

	/**
	 * Writes vendor, storage location, in-transit quantity and source identifiers after the
	 * quantity step. Any MRPElementSOID written earlier in ifNotCalcOnMRP is replaced here.
	 */
	@Override
	public void afterCalcQty(DataTable dataTable, MRPUnit item, int recordPos)
	{
		// 填充字段名: VendorID

		this.setDataTableIfNotNull(dataTable, recordPos, "VendorID", item.getFixVendorID(), Long.class);

		// 填充字段名: StorageLocationID

		this.setDataTableIfNotNull(dataTable, recordPos, "StorageLocationID", item.getStorageLocationID(), Long.class);

		// 填充字段名: TheWayQuantity

		this.setDataTableIfNotNull(dataTable, recordPos, "TheWayQuantity", item.getTheWayQuantity(), BigDecimal.class);

		// 填充字段名: MRPElementSOID

		this.setDataTableIfNotNull(dataTable, recordPos, "MRPElementSOID", (item.getIsCoProducts() == 1) ? item.getSrcDemand_OrderID()
				: item.getBillID(), Long.class);

		// 填充字段名: MRPElementOID

		this.setDataTableIfNotNull(dataTable, recordPos, "MRPElementOID", item.getBillDtlID(), Long.class);

		// 填充字段名: IsMRPFixed

		this.setDataTableIfNotNull(dataTable, recordPos, "IsMRPFixed", item.getFix(), Integer.class);

		return;
	}

	// other fields
	@Override
	public void setOtherFields(DataTable dataTable, int recordPos, MRPUnit item, Arguments args)
	{
	}

	public void setMRPElement(MRPUnit item, DataTable dataTable, int recordPos) throws Throwable
	{
		// Marks the unit so its element data counts as computed, even when no element text is
		// found.
		item.setCalculatedMRPElementData(true);

		String mrpElement = "";

		EPP_MRPElementText element = null;

		if (!StringUtil.isBlankOrStrNull(item.getMRPElementCode()))
		{
			// Co-products are always looked up under code "FE". Otherwise the unit's own code is
			// used, and the element ID is the fallback when the code is blank. If neither is
			// usable, element stays null and no element columns are written.
			element = this.getElementTextByCode(item.getIsCoProducts() == 1 ? "FE" : item
					.getMRPElementCode());

			mrpElement = element.getName();
		}
		else if (item.getMRPElementID() > 0L)
		{
			element = this.getElementTextByID(item.getMRPElementID());

			mrpElement = element.getName();
		}

		if (element != null)
		{
			// 填充字段名: MRPElementCode

			this.setDataTableIfNotNull(dataTable, recordPos, "MRPElementCode", element.getCode(), String.class);

			// 填充字段名: MRPElement

			this.setDataTableIfNotNull(dataTable, recordPos, "MRPElement", mrpElement, String.class);

			item.setMRPElement(mrpElement);

			// 填充字段名: MRPElementDescription

			this.setDataTableIfNotNull(dataTable, recordPos, "MRPElementDescription", element.getElement(), String.class);
		}

		// Co-products are forced to type 9. No case matches 9, so they take the default branch.
		item.setType(item.getIsCoProducts() == 1 ? 9 : item.getType());

		String desc = "";

		switch (item.getType())
		{
			case -1:
			case 1:
				desc = (element != null) ? element.getElement() : "";
				break;

			case 0:
				// When a special stock indicator is present, only the identity-based text below is
				// built. The break skips the mode-based texts. "E" and "O" must match exactly,
				// while "Q" and "B" are compared ignoring case.
				if (!StringUtil.isBlankOrStrNull(item.getSpecialSt()))
				{
					// Builds "orderNumber/sequence" from the sales order detail and its header.
					if (item.getSpecialSt().matches("E"))
					{
						if (this.block.getIdentityID() > 0L)
						{
							ESD_SaleOrderDtl so = ESD_SaleOrderDtl.load(ctx, this.block.getIdentityID());

							String orderNo = ESD_SaleOrderHead.load(ctx, so.getSOID()).getDocumentNumber();

							desc = (new StringBuilder(String.valueOf(orderNo))).append("/").append(so.getSequence()).toString();
						}
					}
					else if (item.getSpecialSt().matches("O"))
					{
						BK_Vendor v = BK_Vendor.loader(ctx).OID(this.block.getIdentityID()).loadNotNull();

						desc = (new StringBuilder(String.valueOf(v.getName()))).toString();
					}
					else if (item.getSpecialSt().equalsIgnoreCase("Q"))
					{
						if (this.block.getIdentityID() > 0L)
						{
							EPS_WBSElement wbs = EPS_WBSElement.load(ctx, this.block.getIdentityID());
							desc = wbs.getUseCode();
						}
					}
					else if (item.getSpecialSt().equalsIgnoreCase("B"))
					{
						if (this.block.getIdentityID() > 0L)
						{
							BK_Customer b = BK_Customer.load(ctx, this.block.getIdentityID());
							desc = b.getCode();
						}
					}
					
					break;
				}

				// Without special stock, block mode 6 gives "useCode name" plus a fixed label, and
				// also copies the block's storage location onto the unit. Mode 50 gives a fixed
				// label instead. Any other mode leaves the text empty.
				if (this.block.getMode() == 6)
				{
					Long storageLocation = this.block.getStorageLocationID();

					BK_StorageLocation s = BK_StorageLocation.load(ctx, storageLocation);

					item.setStorageLocationID(storageLocation);

					desc = (new StringBuilder(String.valueOf(s.getUseCode()))).append(" ").append(s.getName()).append(" 未计划").toString();
				}
				else if (this.block.getMode() == 50)
				{
					desc = "直接采购";
				}

				break;

			case 2:
				// The text is a fixed label followed by the requirement type code.
				desc = (new StringBuilder("需求类型")).append(item.getRequirementTypeCode()).toString();
				break;

			case 5:
				// A source material ID takes priority and shows that material's code. The code
				// comes from materialCodeMap, which is filled on first use, or is loaded directly
				// when the ID is not in the map.
				if (item.getSourceMaterialID() > 0L)
				{
					Long m = item.getSourceMaterialID();

					if (materialCodeMap == null)
					{
						this.prepareMaterialCode();
					}

					String code = "";

					if (materialCodeMap.containsKey(m))
					{
						code = materialCodeMap.get(m);
					}
					else
					{
						code = BK_Material.loader(ctx).OID(m).loadNotNull().getCode();
					}

					desc = code;
				}
				else
				{
					// Without a source material, the text is a fixed label, then the order number
					// if present, then "/item" if the item ID is positive.
					desc = (new StringBuilder(String.valueOf(desc))).append("预留").toString();

					if (!StringUtil.isBlankOrStrNull(item.getOrderDocumentNumber()))
					{
						desc = (new StringBuilder(String.valueOf(desc))).append(item.getOrderDocumentNumber()).toString();
					}

					if (item.getItemID() > 0)
					{
						desc = (new StringBuilder(String.valueOf(desc))).append("/").append(item.getItemID()).toString();
					}
				}

				this.setDataTableIfNotNull(dataTable, recordPos, "SourceOrder", item.getSourceOrderNumber(), String.class);

				this.setDataTableIfNotNull(dataTable, recordPos, "NetSrcDocumentNumber", item.getNetSrcDocNumber(), String.class);

				this.setDataTableIfNotNull(dataTable, recordPos, "SrcMRPElement", item.getSrcMRPElementCode(), String.class);

				break;

			case 6:
				// In block mode 3, "/INDR" is appended after the order text.
				desc = this.buildOrderText(item, dataTable, recordPos);

				if (this.block.getMode() == 3)
				{
					desc = (new StringBuilder(String.valueOf(desc))).append("/").append("INDR").toString();
				}

				this.setDataTableIfNotNull(dataTable, recordPos, "ProductionVersionID", item.getProductionVersionID(), Long.class);

				break;

			case 10:
				desc = buildPeriodText(item);
				break;

			default:
				// For co-products, the source order number replaces the order document number
				// before the text is built, so that number also reaches the NetDocNo column.
				item.setOrderDocumentNumber((item.getIsCoProducts() == 1) ? item.getSourceOrderNumber() : item.getOrderDocumentNumber());

				desc = this.buildOrderText(item, dataTable, recordPos);
				break;
		}

		// 填充字段名: MRPElementData

		this.setDataTableIfNotNull(dataTable, recordPos, "MRPElementData", desc, String.class);

		// The same text is written to the row and kept on the unit.
		item.setMRPElementData(desc);

		return;
	}

	private String buildOrderText(MRPUnit item, DataTable dataTable, int recordPos)
	{
		String desc = "";

		if (!StringUtil.isBlankOrStrNull(item.getOrderDocumentNumber()))
		{
			desc = (new StringBuilder(String.valueOf(desc))).append(item.getOrderDocumentNumber()).toString();

			this.setDataTableIfNotNull(dataTable, recordPos, "NetDocNo", item.getOrderDocumentNumber(), String.class);
		}

		if (item.getItemID() > 0)
		{
			desc = (new StringBuilder(String.valueOf(desc))).append("/").append(item.getItemID()).toString();

			this.setDataTableIfNotNull(dataTable, recordPos, "ItemID", item.getItemID(), Integer.class);
		}

		if (item.getLineID() > 0)
		{
			desc = (new StringBuilder(String.valueOf(desc))).append("/").append(item.getLineID()).toString();

			this.setDataTableIfNotNull(dataTable, recordPos, "LineID", item.getLineID(), Integer.class);
		}

		if (item.getType() == 6)
		{
			// Repetitive manufacturing with a positive production version gives "/RS". Otherwise
			// purchase type "F" gives "/STPO", and any other purchase type gives a fixed label.
			if ((item.getIsRepetitiveMfg() == 1) && (item.getProductionVersionID().compareTo(Long.valueOf(0L)) > 0))
			{
				desc = (new StringBuilder(String.valueOf(desc))).append("/RS").toString();
			}
			else
			{
				if (!item.getPurType().equalsIgnoreCase("F"))
				{
					desc = (new StringBuilder(String.valueOf(desc))).append("/库存").toString();
				}
				else
				{
					desc = (new StringBuilder(String.valueOf(desc))).append("/STPO").toString();
				}
			}
		}

		if (item.getFix() > 0)
		{
			desc = (new StringBuilder(String.valueOf(desc))).append("*").toString();
		}

		return desc;
	}

	/**
	 * Formats period headers from text whose first four characters are the year and whose fifth
	 * and sixth characters are the month or week number. The output shows the latter, a slash,
	 * then the former, after an "M " or "W " prefix. Type "T" and any unknown type return an empty
	 * string.
	 */
	private String buildPeriodText(MRPUnit item) throws Throwable
	{
		if (item.getPeriodType().equalsIgnoreCase("T"))
		{
			return "";
		}
		else if (item.getPeriodType().equalsIgnoreCase("M"))
		{
			String ym = TypeConvertor.toString(item.getAvaDate());

			return new StringBuilder("M ").append(ym.substring(4, 6)).append("/").append(ym.substring(0, 4)).toString();
		}
		else if (item.getPeriodType().equalsIgnoreCase("W"))
		{
			// The week text comes from CommonFormulaUtils for the availability date and is sliced
			// in the same way as the month text.
			String week = new CommonFormulaUtils(ctx).getWeekYearNumByDate(item.getAvaDate());

			return new StringBuilder("W ").append(week.substring(4, 6)).append("/").append(week.substring(0, 4)).toString();
		}

		return "";
	}
}
