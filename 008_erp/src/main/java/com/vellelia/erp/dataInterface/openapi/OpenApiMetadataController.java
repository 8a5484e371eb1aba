/*
 * Serves OpenAPI JSON for one API key. A GET under the docs path puts the key into a new map and
 * hands that map to every registered OpenApiCustomization. The springdoc base resource then builds
 * the JSON, and the customiser reads and clears the map during that build. The handler is
 * synchronized, so concurrent requests to this controller cannot replace each other's map between
 * setParas and generation. getServerUrl trims the metadata suffix so the server URL points at the
 * application base.
 */
package com.vellelia.erp.dataInterface.openapi;

import com.fasterxml.jackson.core.JsonProcessingException;

import io.swagger.v3.oas.annotations.Operation;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springdoc.core.AbstractRequestService;
import org.springdoc.core.GenericResponseService;
import org.springdoc.core.OpenAPIService;
import org.springdoc.core.OperationService;
import org.springdoc.core.SpringDocConfigProperties;
import org.springdoc.core.SpringDocProviders;
import org.springdoc.core.customizers.SpringDocCustomizers;
import org.springdoc.webmvc.api.OpenApiResource;
import org.springframework.beans.factory.ObjectFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RestController;

/**
 * @ClassName OpenApiMetadataController
 * @Description: 动态供接口的代码
 */
@RestController
public class OpenApiMetadataController extends OpenApiResource {

	/**
	 * Passes an explicit group name through to the base resource. The autowired constructor below
	 * leaves the group out.
	 */
	public OpenApiMetadataController(String groupName, ObjectFactory<OpenAPIService> openAPIBuilderObjectFactory,
			AbstractRequestService requestBuilder, GenericResponseService responseBuilder,
			OperationService operationParser, SpringDocConfigProperties springDocConfigProperties,
			SpringDocProviders springDocProviders, SpringDocCustomizers springDocCustomizers) {
		super(groupName, openAPIBuilderObjectFactory, requestBuilder, responseBuilder, operationParser,
				springDocConfigProperties, springDocProviders, springDocCustomizers);
	}

	@Autowired
	public OpenApiMetadataController(ObjectFactory<OpenAPIService> openAPIBuilderObjectFactory,
			AbstractRequestService requestBuilder, GenericResponseService responseBuilder,
			OperationService operationParser, SpringDocConfigProperties springDocConfigProperties,
			SpringDocProviders springDocProviders, SpringDocCustomizers springDocCustomizers) {
		super(openAPIBuilderObjectFactory, requestBuilder, responseBuilder, operationParser, springDocConfigProperties,
				springDocProviders, springDocCustomizers);
	}

	@Override
	protected String getServerUrl(HttpServletRequest request, String apiDocsUrl) {
		// The server URL is the decoded URL of this request up to the docs base path.
		String requestUrl = decode(request.getRequestURL().toString());
		// lastIndexOf finds the last occurrence of the suffix. Example: with apiDocsUrl "/docs"
		// and a decoded URL "X/docs/datainterface/metadata/K", index points at "/docs..." and "X"
		// is returned. Without the suffix the whole URL is returned.
		int index = requestUrl.lastIndexOf(apiDocsUrl + "/datainterface/metadata/");
		return index < 0 ? requestUrl : requestUrl.substring(0, index);
	}

	/**
	 * The last path segment becomes apikey. Hidden is true, so this endpoint does not appear in
	 * the generated docs itself.
	 */
	@GetMapping(value = "${springdoc.api-docs.path:#{T(org.springdoc.core.Constants).DEFAULT_API_DOCS_URL}}/datainterface/metadata/{apikey}", produces = "application/json")
	@Operation(hidden = true)
	public synchronized Object getPathMetadata(HttpServletRequest request,
			@Value("${springdoc.api-docs.path:#{T(org.springdoc.core.Constants).DEFAULT_API_DOCS_URL}}") String apiDocsUrl,
			@PathVariable String apikey, Locale locale) throws JsonProcessingException {
		// 生成接口Schema和Path
		Map<String, String> paras = new HashMap<String, String>();
		// Stored under "APIKey", which customise hands to OpenAPIUtil to build schemas and paths.
		paras.put("APIKey", apikey);

		// Only OpenApiCustomization instances receive the map; other customisers are untouched. If
		// no customisers are registered, the base document is generated unchanged.
		springDocCustomizers.getOpenApiCustomizers().ifPresent(op -> {
			op.forEach(t -> {
				if (t instanceof OpenApiCustomization) {
					OpenApiCustomization openApiCustomization = (OpenApiCustomization) t;
					openApiCustomization.setParas(paras);
				}
			});
		});
		// The base class builds the JSON and runs the customisers, which is when the map set above
		// is consumed.
		return super.openapiJson(request, apiDocsUrl, locale);
	}
}
