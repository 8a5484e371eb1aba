/*
 * Reads and maintains the activity price calculation setting of a controlling area, and uses its
 * digit count to express a unit price as an amount per power-of-ten price unit. The two document
 * functions load that setting into the context document. When no setting exists,
 * refreshCalSettingData creates and saves a default with six digits, and it publishes the
 * setting's values as context parameters. pricePrecisionCal and getIsNotOptimization read the same
 * setting by controlling area, falling back to six digits or to zero when it is absent.
 */
package com.vellelia.erp.co.cca;

import com.vellelia.erp.billentity.CO_ActivityPriceCalSetting;
import com.vellelia.erp.billentity.ECO_ActivityPriceCalSetting;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.function.DocumentFunctionUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.document.FilterMap;

import java.math.BigDecimal;
import java.util.HashMap;

import org.json.JSONObject;

public class PricePrecisionHandle extends EntityContextAction {
	public PricePrecisionHandle(RichDocumentContext arg0) {
		super(arg0);

	}

	/**
	 * Puts the stored setting into the edit context. A BillID parameter of zero means no bill was
	 * passed, so the setting is looked up through the header's controlling area.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void loadcalDataForEdit() throws Throwable
	{
		RichDocument doc;
		
		// The form key is read before any load replaces the context document, so a blank document
		// of the same form can still be created below.
		String FormKey = this.getMidContext().getRichDocument().getMetaForm().getKey();

		Long billID = TypeConvertor.toLong(_context.getParas("BillID"));
		if (billID == 0) {
			Long ControllingAreaID = TypeConvertor.toLong(this.getDocument().getHeadFieldValue("ControllingAreaID"));
			ECO_ActivityPriceCalSetting eco_ActivityPriceCalSetting = ECO_ActivityPriceCalSetting.loader(getMidContext())
					.ControllingAreaID(ControllingAreaID).load();

			if (eco_ActivityPriceCalSetting != null) {
				billID = eco_ActivityPriceCalSetting.getOID();
				FilterMap filter = new FilterMap();
				filter.setOID(billID);
				// Loading by OID replaces the mid context's document, which is then copied into
				// the action's context.
				MidContextTool.loadObject(this.getMidContext(), filter);
				_context.setDocument(this.getMidContext().getRichDocument());
			}
		}
		// The stored setting is loaded for editing; only when nothing is stored does a blank
		// document of the current form replace the context document.
		if (billID == 0) {
			doc = MidContextTool.newDocument(this.getMidContext(), FormKey);
			
			
			_context.setDocument(doc);

		}
	}

	/**
	 * Reloads the setting for the header's controlling area and publishes HeadControllerAeraID,
	 * numbers, IsNotOptimization and BillID as context parameters. It then sends the loaded or new
	 * document to the client through a ShowData UI command that carries the document JSON and the
	 * form key.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void refreshCalSettingData() throws Throwable
	{

		Long ControllingAreaID = TypeConvertor.toLong(this.getDocument().getHeadFieldValue("ControllingAreaID"));

		_context.setParas("HeadControllerAeraID", ControllingAreaID);

		// A missing or non-positive controlling area returns after only HeadControllerAeraID is
		// set, leaving BillID and the other parameters as they were.
		if (ControllingAreaID <= 0)
			return;

		Long billID = 0L;
		int isNotOptimization;
		ECO_ActivityPriceCalSetting setting = ECO_ActivityPriceCalSetting.loader(getMidContext()).ControllingAreaID(ControllingAreaID).load();
		if (setting != null) {
			billID = setting.getOID();

			BigDecimal numbers = setting.getNumbers();
			_context.setParas("numbers", numbers);

			isNotOptimization = setting.getIsNotOptimization();
			_context.setParas("IsNotOptimization", isNotOptimization);
		}
		_context.setParas("BillID", billID);

		RichDocument doc;

		// Read before the context document is cleared below, so the new document is still built
		// for this form.
		String FormKey = this.getMidContext().getRichDocument().getMetaForm().getKey();

		if (billID > 0) {
			FilterMap filter = new FilterMap();
			filter.setOID(billID);
			DocumentFunctionUtil.loadObject(this.getMidContext(), filter);
			doc = this.getMidContext().getRichDocument();
		} else {
			this.getMidContext().setDocument(null);

			doc = MidContextTool.newDocument(this.getMidContext(), FormKey);

			// With no stored setting, a default with six digits is saved at once and then marked
			// normal before it is shown.
			CO_ActivityPriceCalSetting entity = CO_ActivityPriceCalSetting.parseDocument(doc);
			entity.setNumbers(new BigDecimal(6));
			this.save(entity, "Macro_MidSave()");

			doc.setNormal();
		}

		this.getMidContext().setDocument(doc);

		JSONObject json = new JSONObject();
		json.put("doc", doc.toJSON());
		json.put("formKey", FormKey);
		this.getDocument().appendUICommand(new UICommand("ShowData", json));
	}

	/**
	 * Returns the setting's IsNotOptimization flag, or 0 when the controlling area has no setting.
	 */
	public int getIsNotOptimization(Long ControllingAreaID) throws Throwable {
		ECO_ActivityPriceCalSetting setting = ECO_ActivityPriceCalSetting.loader(getMidContext()).ControllingAreaID(ControllingAreaID).load();
		int isNotOptimization = 0;
		if (setting != null) {
			isNotOptimization = setting.getIsNotOptimization();
		}
		return isNotOptimization;
	}

	/**
	 * Returns ActualPrice and PriceUnit so that ActualPrice per PriceUnit units equals price per
	 * quantity. The digit budget is 6 without a setting, otherwise the setting's Numbers value,
	 * which stays 0 when it is stored as zero. A zero quantity makes the first division throw
	 * ArithmeticException.
	 */
	public HashMap<String, BigDecimal> pricePrecisionCal(Long ControllingAreaID, BigDecimal price, BigDecimal quantity) throws Throwable {
		ECO_ActivityPriceCalSetting setting = ECO_ActivityPriceCalSetting.loader(getMidContext()).ControllingAreaID(ControllingAreaID).load();
		int numbers = 0;
		BigDecimal number = BigDecimal.ZERO;
		if (setting == null) {
			numbers = 6;
		} else {
			number = setting.getNumbers();
		}
		if (!number.equals(BigDecimal.ZERO)) {
			numbers = number.intValue();
		}
		HashMap<String, BigDecimal> map = new HashMap<String, BigDecimal>();

		BigDecimal ActualPrice = BigDecimal.ZERO;
		BigDecimal PriceUnit = BigDecimal.ZERO;

		ActualPrice = price.divide(quantity, 6, BigDecimal.ROUND_HALF_UP);
		BigDecimal[] bigDecimals = ActualPrice.divideAndRemainder(BigDecimal.ONE);
		String intStr = Integer.toString(bigDecimals[0].intValue());// 整数部分
		String deciStr = bigDecimals[1].toString();// 小数部分
		// range is the power of ten moved into the price unit: the digit budget less the integer
		// digits and the two places kept after the point. Below 1 the integer part is ignored and
		// range counts the fraction digits, capped at numbers - 2. For 1/3 with six digits,
		// deciStr "0.333333" has length 8, so range is 4; for 12.345678 it is 6 - 2 - 2 = 2.
		int range = numbers - intStr.length() - 2;
		if (intStr.equals("0")) {
			if (deciStr.length() <= numbers) {
				range = deciStr.length() - 2;
			} else {
				range = numbers - 2;
			}
		}
		// With no room left, or a price of zero at six decimals, the price keeps two decimals per unit 1.
		if (range <= 0 || ActualPrice.signum() == 0) {
			ActualPrice = price.divide(quantity, 2, BigDecimal.ROUND_HALF_UP);
			PriceUnit = BigDecimal.ONE;
		} else if (range > 0) {
			// For 1/3 this gives 3333.33 per 10000; for 12.345678 per 1 it gives 1234.57 per 100.
			ActualPrice = ActualPrice.multiply(BigDecimal.TEN.pow(range)).setScale(2, BigDecimal.ROUND_HALF_UP);
			PriceUnit = BigDecimal.TEN.pow(range);
			String ActualPriceStr = ActualPrice.toString();
			// strip trailing zeros, moving the factor back from the price into the price unit
			while (range != 0) {
				// When the last character is anything other than 0 or a point, the string is left
				// unchanged and range simply counts down to zero. For 1/4 the string 2500.00 is
				// cut to 2500.0, 2500., 2500, 250 and 25. The cut that exposes the point neither
				// divides nor counts, and the other four each divide, ending at 0.25 per 1.
				boolean specialFlag = false;
				if (ActualPriceStr.substring(ActualPriceStr.length() - 1).equals("0") || ActualPriceStr.substring(ActualPriceStr.length() - 1).equals(".")) {
					ActualPriceStr = ActualPriceStr.substring(0, ActualPriceStr.length() - 1);
					specialFlag = ActualPriceStr.substring(ActualPriceStr.length() - 1).equals(".");
					if (!specialFlag) {
						ActualPrice = ActualPrice.divide(BigDecimal.TEN).setScale(2, BigDecimal.ROUND_HALF_UP);
						PriceUnit = PriceUnit.divide(BigDecimal.TEN);
					}
				}
				if (!specialFlag) {
					range--;
				}
			}
		}
		map.put("ActualPrice", ActualPrice);
		map.put("PriceUnit", PriceUnit);
		return map;

	}

}
