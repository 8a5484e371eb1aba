/*
 * Tests the OpenAPI JSON that DataInterfaceController and ExtensionController build from
 * EGS_DataInterface and EGS_ExtensionTechnology rows, and the list that
 * DataInterfaceListController returns. The controllers are built by hand from springdoc
 * properties, providers and customizers that mostly hold empty optionals. openapiJson is called
 * with a proxy request, the bytes are parsed as UTF-8 JSON, and chosen paths and schemas are
 * checked. Each test inserts its rows and deletes them in finally, since the class has no set-up
 * or tear-down methods.
 */
package com.vellelia.erp.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;
import org.junit.Test;
import org.springdoc.core.SpringDocConfigProperties;
import org.springdoc.core.SpringDocProviders;
import org.springdoc.core.customizers.SpringDocCustomizers;
import org.springdoc.core.providers.ObjectMapperProvider;

import com.vellelia.erp.dataInterface.openapi.DataInterfaceController;
import com.vellelia.erp.dataInterface.openapi.DataInterfaceEntity;
import com.vellelia.erp.dataInterface.openapi.DataInterfaceListController;
import com.vellelia.erp.dataInterface.openapi.DataInterfaceRepository;
import com.vellelia.erp.extension.openapi.ExtensionController;
import com.vellelia.erp.pm.intero.IBatchCreateExtensionPoint;
import com.vellelia.host.TestHost;

/** The OpenAPI documents of the data interfaces and the extension points, and the interface list. */
public class OpenApiControllersTest {
	/**
	 * INTERFACE + 1 is both the second interface and the second accepted-field row.
	 */
	private static final long INTERFACE = 9390971L, POINT = 9390972L;

	/** what springdoc hands to the controllers that Spring makes */
	private static final SpringDocConfigProperties PROPERTIES = new SpringDocConfigProperties();
	/**
	 * Only the ObjectMapperProvider is given; every other provider slot is empty.
	 */
	private static final SpringDocProviders PROVIDERS = new SpringDocProviders(Optional.empty(), Optional.empty(), Optional.empty(),
			Optional.empty(), Optional.empty(), Optional.empty(), Optional.empty(), new ObjectMapperProvider(PROPERTIES));
	private static final SpringDocCustomizers CUSTOMIZERS = new SpringDocCustomizers(Optional.empty(), Optional.empty(), Optional.empty(), Optional.empty());

	private static HttpServletRequest request() {
		// Only getContextPath answers, with "/erp". Every other request method returns null, and
		// for a method with a primitive return type that null would throw NullPointerException.
		return (HttpServletRequest) Proxy.newProxyInstance(OpenApiControllersTest.class.getClassLoader(), new Class<?>[] { HttpServletRequest.class },
				(proxy, method, args) -> "getContextPath".equals(method.getName()) ? "/erp" : null);
	}

	private static JSONObject json(byte[] document) {
		// UTF-8 decoding keeps the Chinese names and descriptions that the tests compare.
		return new JSONObject(new String(document, StandardCharsets.UTF_8));
	}

	@Test
	public void theInterfaceListAndDocumentShowEachInterfaceOfAFormWithTheFieldsItAccepts() throws Throwable {
		// The second interface has an empty FormKey so the list can be shown to omit it.
		TestHost.sql("insert into EGS_DataInterface (OID, SOID, Code, API, FormKey) values (?, ?, ?, ?, ?), (?, ?, ?, ?, ?)",
				INTERFACE, INTERFACE, "TF_MEASURE", "TF_MEASURE", "PM_MeasurementDocument", INTERFACE + 1, INTERFACE + 1, "TF_NOFORM", "TF_NOFORM", "");
		TestHost.sql("insert into EGS_DataInterface_T (OID, SOID, Lang, Name) values (?, ?, ?, ?), (?, ?, ?, ?)",
				INTERFACE, INTERFACE, "zh-CN", "测量凭证接口", INTERFACE + 1, INTERFACE + 1, "zh-CN", "无表单");
		TestHost.sql("insert into EGS_DaInfaceAcptFldsSet (OID, SOID, SequenceNumber, FieldKey, Required, Example) values (?, ?, ?, ?, ?, ?)",
				INTERFACE, INTERFACE, 1, "MeasDocument", 1, "MD-1");
		// The names asserted come from the rows inserted with Lang zh-CN.
		DataInterfaceRepository.setServiceLoacle("zh-CN");
		try {
			List<DataInterfaceEntity> list = new DataInterfaceListController().getDataInterfaceList().getBody();
			// Filtering on the TF_ prefix keeps interfaces already in the database out of the
			// check.
			DataInterfaceEntity entity = list.stream().filter(e -> e.getDataInterfaceAPI().startsWith("TF_")).findFirst().get();
			assertEquals("an interface without a form is left out", 1, list.stream().filter(e -> e.getDataInterfaceAPI().startsWith("TF_")).count());
			assertEquals("测量凭证接口", entity.getDataInterfaceName());
			assertEquals("pmconfig", entity.getProjectKey());

			JSONObject document = json(new DataInterfaceController(() -> null, null, null, null, PROPERTIES, PROVIDERS, CUSTOMIZERS)
					.openapiJson(request(), "/api-docs/datainterface", Locale.CHINA));
			// Each interface gets the path /process/ followed by its API code.
			assertTrue(document.getJSONObject("paths").has("/process/TF_MEASURE"));
			// Its accepted fields form the schema named after the API code with the suffix
			// _JSONObject.
			JSONObject fields = document.getJSONObject("components").getJSONObject("schemas").getJSONObject("TF_MEASURE_JSONObject");
			assertEquals("MeasDocument", fields.getJSONArray("required").getString(0));
			// The description asserted here is not in any inserted row.
			assertEquals("测量凭证", fields.getJSONObject("properties").getJSONObject("MeasDocument").getString("description"));
		} finally {
			TestHost.sql("delete from EGS_DataInterface where OID in (?, ?)", INTERFACE, INTERFACE + 1);
			TestHost.sql("delete from EGS_DataInterface_T where OID in (?, ?)", INTERFACE, INTERFACE + 1);
			TestHost.sql("delete from EGS_DaInfaceAcptFldsSet where OID = ?", INTERFACE);
		}
	}

	@Test
	public void theDocumentRequiresTheRequiredHeadFieldsAndTheRequiredFieldsOfNoTable() throws Throwable {
		// ClientID is bound to the head table, CompanyCodeCode to no table
		TestHost.sql("insert into EGS_DataInterface (OID, SOID, Code, API, FormKey) values (?, ?, ?, ?, ?)",
				INTERFACE, INTERFACE, "TF_ASSET", "TF_ASSET", "AM_AssetCard");
		TestHost.sql("insert into EGS_DataInterface_T (OID, SOID, Lang, Name) values (?, ?, ?, ?)", INTERFACE, INTERFACE, "zh-CN", "资产卡片接口");
		// Both fields are marked required, one bound to the head table and one to no table, and
		// both must appear in the schema's required list.
		TestHost.sql("insert into EGS_DaInfaceAcptFldsSet (OID, SOID, SequenceNumber, FieldKey, Required) values (?, ?, ?, ?, ?), (?, ?, ?, ?, ?)",
				INTERFACE, INTERFACE, 1, "ClientID", 1, INTERFACE + 1, INTERFACE, 2, "CompanyCodeCode", 1);
		DataInterfaceRepository.setServiceLoacle("zh-CN");
		try {
			JSONObject fields = json(new DataInterfaceController(() -> null, null, null, null, PROPERTIES, PROVIDERS, CUSTOMIZERS)
					.openapiJson(request(), "/api-docs/datainterface", Locale.CHINA)).getJSONObject("components").getJSONObject("schemas")
					.getJSONObject("TF_ASSET_JSONObject");
			List<Object> required = fields.getJSONArray("required").toList();
			// The list's text is the failure message, so a failing run shows what was required.
			assertTrue(required.toString(), required.contains("ClientID") && required.contains("CompanyCodeCode"));
		} finally {
			TestHost.sql("delete from EGS_DataInterface where OID = ?", INTERFACE);
			TestHost.sql("delete from EGS_DataInterface_T where OID = ?", INTERFACE);
			TestHost.sql("delete from EGS_DaInfaceAcptFldsSet where OID in (?, ?)", INTERFACE, INTERFACE + 1);
		}
	}

	@Test
	public void theExtensionDocumentDescribesTheMethodsOfEachRecordedExtensionPoint() throws Throwable {
		// ExtensionPoint holds the interface's class name, which becomes the schema title.
		TestHost.sql("insert into EGS_ExtensionTechnology (OID, SOID, Code, Name, ParentID, ExtensionPoint) values (?, ?, ?, ?, ?, ?)",
				POINT, POINT, "TF_Point", "TF_Point", 1L, IBatchCreateExtensionPoint.class.getName());
		try {
			JSONObject schema = json(new ExtensionController(() -> null, null, null, null, PROPERTIES, PROVIDERS, CUSTOMIZERS)
					.openapiJson(request(), "/api-docs/extension", Locale.CHINA)).getJSONObject("components").getJSONObject("schemas").getJSONObject("TF_Point");
			assertEquals(IBatchCreateExtensionPoint.class.getName(), schema.getString("title"));
			// Each method of the point appears as a property keyed by a label followed by the
			// method name, here onCreated.
			assertTrue(schema.toString(), schema.getJSONObject("properties").has("方法：onCreated"));
		} finally {
			TestHost.sql("delete from EGS_ExtensionTechnology where OID = ?", POINT);
		}
	}
}
