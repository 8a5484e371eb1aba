/*
 * Serves a hand-built OpenAPI JSON document listing the ERP business interfaces at GET
 * /api-docs/datainterface. It extends springdoc's OpenApiResource for constructor wiring,
 * serialisation and helpers. openapiJson ignores the scanned API model and assembles a fresh one
 * from the schemas and path items that OpenAPIUtil returns, while getServerUrl derives the server
 * base from the request URL.
 */
package com.vellelia.erp.dataInterface.openapi;

import com.vellelia.yes.util.ProjectSystemInfoUtil;
import com.fasterxml.jackson.core.JsonProcessingException;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.tags.Tag;
import io.swagger.v3.oas.models.Components;
import io.swagger.v3.oas.models.OpenAPI;
import io.swagger.v3.oas.models.PathItem;
import io.swagger.v3.oas.models.Paths;
import io.swagger.v3.oas.models.info.Info;
import io.swagger.v3.oas.models.servers.Server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import javax.servlet.http.HttpServletRequest;

import org.springdoc.core.AbstractRequestService;
import org.springdoc.core.GenericResponseService;
import org.springdoc.core.OpenAPIService;
import org.springdoc.core.OperationService;
import org.springdoc.core.SpringDocConfigProperties;
import org.springdoc.core.SpringDocProviders;
import org.springdoc.core.customizers.SpringDocCustomizers;
import org.springdoc.core.providers.SpringWebProvider;
import org.springdoc.webmvc.api.OpenApiResource;
import org.springframework.beans.factory.ObjectFactory;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api-docs/datainterface")
@Tag(name = "YigoERP业务接口API列表")
public class DataInterfaceController extends OpenApiResource {


	public DataInterfaceController(ObjectFactory<OpenAPIService> openAPIBuilderObjectFactory,
			AbstractRequestService requestBuilder, GenericResponseService responseBuilder, OperationService operationParser,
			SpringDocConfigProperties springDocConfigProperties, SpringDocProviders springDocProviders,
			SpringDocCustomizers springDocCustomizers) {
		// Forwards the springdoc collaborators, which also makes springDocProviders and
		// springDocConfigProperties available to getServerUrl.
		super(openAPIBuilderObjectFactory, requestBuilder, responseBuilder, operationParser, springDocConfigProperties,
				springDocProviders, springDocCustomizers);
	}

	@Override
	@GetMapping
	@Operation(summary = "获取所有业务接口定义",description = "返回系统中所有已启用的业务接口定义列表")
	@ApiResponses(value = {
			@ApiResponse(responseCode = "200", description = "成功获取接口列表",
					content = @Content(mediaType = "application/json",schema = @Schema(implementation = DataInterfaceEntity.class))),
			@ApiResponse(responseCode = "400", description = "获取接口列表失败",
					content = @Content(mediaType = "application/json",schema = @Schema(implementation = DataInterfaceEntity.class)))
	})
	public byte[] openapiJson(HttpServletRequest request, String apiDocsUrl, Locale locale) throws JsonProcessingException {
		  OpenAPI openAPI = new OpenAPI();

		  List<Server> servers = new ArrayList<>();
		  // The single server entry is the context path, for example /erp. The document version
		  // comes from ProjectSystemInfoUtil.
		  servers.add(new Server().url(request.getContextPath()));
		  openAPI.info(new Info().title("YigoERP业务接口API").version(ProjectSystemInfoUtil.getVersion()))
				  .servers(servers);
		  Map<String, io.swagger.v3.oas.models.media.Schema> schemas;
		  try {
			  schemas = OpenAPIUtil.getSchemas(new HashMap<>());
			  Map<String, PathItem> pathItemMap = OpenAPIUtil.getPathItemMap(new HashMap<>());
			  // Components and Paths are created even when nothing is added, so the document has
			  // empty sections rather than missing ones. Schemas and paths are copied only when
			  // both maps are non-null.
			  openAPI.setComponents(new Components());
			  openAPI.setPaths(new Paths());
			  if(pathItemMap!=null && schemas!=null)
			  {
				  for (String key:schemas.keySet())
				  {
					  openAPI.getComponents().addSchemas(key,schemas.get(key));
				  }
				  for (String key:pathItemMap.keySet())
				  {
					  openAPI.getPaths().addPathItem(key,pathItemMap.get(key));
				  }
			  }
		  } catch (Throwable e) {
			// Any failure from OpenAPIUtil is wrapped in RuntimeException, so the request fails
			// instead of returning a partly filled document.
			throw new RuntimeException(e);
		  }
		  return super.writeJsonValue(openAPI);
	}


	protected String getServerUrl(HttpServletRequest request, String apiDocsUrl) {
		String requestUrl = request.getRequestURL().toString();
		requestUrl = decode(requestUrl);
		Optional<SpringWebProvider> springWebProvider = this.springDocProviders.getSpringWebProvider();
		String pathPrefix = "";
		if (springWebProvider.isPresent()) {
			pathPrefix = springWebProvider.get().findPathPrefix(this.springDocConfigProperties);
		}
		return requestUrl.substring(0, requestUrl.length() - apiDocsUrl.length() - pathPrefix.length());
	}
}
