/*
 * Sets a fixed title and the project version on the OpenAPI document. It then fills the document's
 * components and paths with schemas and path items that OpenAPIUtil builds from a parameter map.
 * The map is injected or set through setParas before each run, and customise clears it afterwards,
 * so each map serves one generation.
 */
package com.vellelia.erp.dataInterface.openapi;

import com.vellelia.yes.util.ProjectSystemInfoUtil;

import io.swagger.v3.oas.models.Components;
import io.swagger.v3.oas.models.OpenAPI;
import io.swagger.v3.oas.models.PathItem;
import io.swagger.v3.oas.models.Paths;
import io.swagger.v3.oas.models.info.Info;
import io.swagger.v3.oas.models.media.Schema;

import java.util.Map;

import org.springdoc.core.customizers.OpenApiCustomiser;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;

@Configuration
public class OpenApiCustomization implements OpenApiCustomiser {

	private Map<String, String> paras;

	public OpenApiCustomization() {
	}

	@Autowired
	public OpenApiCustomization(Map<String, String> paras) {
		this.paras = paras;
	}

	public void setParas(Map<String, String> paras) {
		this.paras = paras;
	}

	@Override
	public void customise(OpenAPI openApi) {
		openApi.info(new Info().title("YigoERP业务接口API").version(ProjectSystemInfoUtil.getVersion()));
		try {
			Map<String, Schema> schemas = OpenAPIUtil.getSchemas(paras);
			Map<String, PathItem> routes = OpenAPIUtil.getPathItemMap(paras);
			// The components and paths are replaced only when parameters were given. With an empty
			// map the existing ones are kept and anything returned is added to them.
			if (!paras.isEmpty()) {
				openApi.setComponents(new Components());
				openApi.setPaths(new Paths());
			}
			if (routes == null || schemas == null)
				return;
			for (String key : schemas.keySet()) {
				openApi.getComponents().addSchemas(key, schemas.get(key));
			}
			for (String key : routes.keySet()) {
				openApi.getPaths().addPathItem(key, routes.get(key));
			}
		} catch (Throwable e) {
			throw new RuntimeException(e);
		} finally {
			// This clears the caller's own map, even on failure. A later run without a new
			// setParas sees an empty map.
			paras.clear();
		}
	}

}
