/*
 * Constants for the RuiZhen recognition interface. They hold its type code, its endpoint
 * addresses, and the extraction-level and language values. An enum pairs each of the interface's
 * invoice type codes with a display name.
 */
package com.vellelia.erp.fi.ocr.api.constant;

public class OCRConstant {

	// 睿真 API
	public static class RuiZhenAPI {
		
		/**
		 * This is the interface type code that InvoiceIdentification.checkRealVoucherWithApi falls
		 * back to when no OCRAPI is supplied. Unlike the other members it is not final.
		 */
		public static String OCR_Type = "RuiZhen";

		/**
		 * Endpoint for recognising a single item; the next constant is its multiple-item
		 * counterpart.
		 */
		public static final String InvokeIdentifyURL = "https://fapiao.glority.cn/v1/item/get_item_info";
		public static final String InvokeMultiIdentifyURL = "https://fapiao.glority.cn/v1/item/get_multiple_items_info";

		/**
		 * Each constant carries the code used by the interface plus a display name. Codes stay
		 * strings because some, such as "10505a", contain letters. "10505a" and "10505" are
		 * separate entries.
		 */
		public enum RuiZhenInvoiceType {

			VOUCHER_TYPE_10100("10100", "增值税专用发票"), VOUCHER_TYPE_10101("10101",
					"增值税普通发票"), VOUCHER_TYPE_10102("10102",
							"增值税电子普通发票"), VOUCHER_TYPE_10103("10103",
									"增值税普通发票(卷票)"), VOUCHER_TYPE_10104("10104",
											"机动车销售统一发票"), VOUCHER_TYPE_10105("10105", "二手车销售统一发票"), VOUCHER_TYPE_10505a(
													"10505a",
													"船票"), VOUCHER_TYPE_102015("102015",
															"非税收入票据"), VOUCHER_TYPE_10200("10200",
																	"定额发票"), VOUCHER_TYPE_10400("10400",
																			"机打发票"), VOUCHER_TYPE_10500("10500",
																					"出租车发票"), VOUCHER_TYPE_10503(
																							"10503",
																							"火车票"), VOUCHER_TYPE_10505(
																									"10505",
																									"客运汽车"), VOUCHER_TYPE_10506(
																											"10506",
																											"航空运输电子客票行程单"), VOUCHER_TYPE_10107(
																													"10107",
																													"电子发票(专用发票)"), VOUCHER_TYPE_102020(
																															"102020",
																															"海关缴款单"), VOUCHER_TYPE_10507(
																																	"10507",
																																	"过路费发票"), VOUCHER_TYPE_10900(
																																			"10900",
																																			"可报销其他发票"), VOUCHER_TYPE_20100(
																																					"20100",
																																					"国际小票"), VOUCHER_TYPE_20105(
																																							"20105",
																																							"滴滴出行行程单"), VOUCHER_TYPE_10902(
																																									"10902",
																																									"完税证明"), VOUCHER_TYPE_10108(
																																											"10108",
																																											"电子发票(普通发票)");

			RuiZhenInvoiceType(String code, String name) {
				this.code = code;
				this.name = name;
			}

			private String code;
			private String name;

			public String getName() {
				return name;
			}

			public String getCode() {
				return code;
			}
		}

		/**
		 * Declares no constants, so it has no values to use.
		 */
		public enum RuiZhenConsumeType {

			;
		}

		/**
		 * These three values are extraction levels kept as strings, "0" to "2".
		 */
		public static final String EXTRACT_LEVEL_0 = "0";
		public static final String EXTRACT_LEVEL_1 = "1";
		public static final String EXTRACT_LEVEL_2 = "2";
		/**
		 * Language value "cn".
		 */
		public static final String LANGUAGE_DEFAULT = "cn";// 中文
		/**
		 * Endpoint address for invoice validation.
		 */
		public static final String invoiceValidationURL = "https://fapiao.glority.cn/v1/item/fapiao_validation";

	}

}
