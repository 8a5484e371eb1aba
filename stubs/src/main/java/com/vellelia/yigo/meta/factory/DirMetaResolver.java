/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.factory;

import com.vellelia.yigo.meta.base.IMetaResolver;

import java.io.File;
import java.io.InputStream;
import java.net.URI;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 一个或几个目录下的资源（同名的取第一个目录里有的）；资源名是相对目录的路径，分隔符“/”或“\”都可以。
 */
public class DirMetaResolver implements IMetaResolver {

	private final List<Path> bases;

	public DirMetaResolver(List<Path> bases) {
		this.bases = new ArrayList<Path>(bases);
	}

	public List<Path> getBases() {
		return bases;
	}

	private static String normalize(String resource) {
		String s = resource == null ? "" : resource.replace('\\', '/');
		while (s.startsWith("/")) {
			s = s.substring(1);
		}
		return s;
	}

	/** 资源所在的文件；都没有时是第一个目录下的那个位置 */
	public Path resolve(String resource) {
		String name = normalize(resource);
		for (Path base : bases) {
			Path path = name.isEmpty() ? base : base.resolve(name);
			if (Files.exists(path)) {
				return path;
			}
		}
		return bases.isEmpty() ? null : (name.isEmpty() ? bases.get(0) : bases.get(0).resolve(name));
	}

	@Override
	public String getPath(String resource) {
		Path path = resolve(resource);
		return path == null ? null : path.toString();
	}

	@Override
	public InputStream read(String resource, int type) throws Exception {
		Path path = resolve(resource);
		return path == null || !Files.isRegularFile(path) ? null : Files.newInputStream(path);
	}

	@Override
	public void write(String resource, byte[] data) throws Exception {
		Path path = resolve(resource);
		if (path.getParent() != null) {
			Files.createDirectories(path.getParent());
		}
		Files.write(path, data);
	}

	@Override
	public void listResource(String resource, String ext, List<String> resources, List<String> names, List<Boolean> isFolders) throws Exception {
		String name = normalize(resource);
		Map<String, Boolean> found = new TreeMap<String, Boolean>();
		for (Path base : bases) {
			Path dir = name.isEmpty() ? base : base.resolve(name);
			if (!Files.isDirectory(dir)) {
				continue;
			}
			try (DirectoryStream<Path> stream = Files.newDirectoryStream(dir)) {
				for (Path entry : stream) {
					String fileName = entry.getFileName().toString();
					if (fileName.endsWith("/")) {
						fileName = fileName.substring(0, fileName.length() - 1);
					}
					boolean isFolder = Files.isDirectory(entry);
					if (!isFolder && ext != null && !ext.isEmpty() && !fileName.toLowerCase().endsWith(ext.toLowerCase())) {
						continue;
					}
					found.putIfAbsent(fileName, isFolder);
				}
			}
		}
		for (Map.Entry<String, Boolean> entry : found.entrySet()) {
			resources.add(entry.getKey());
			names.add(entry.getKey());
			isFolders.add(entry.getValue());
		}
	}

	@Override
	public String getSeparator() {
		return File.separator;
	}

	@Override
	public URI getURI(String resource, int type) throws Exception {
		Path path = resolve(resource);
		return path == null ? null : path.toUri();
	}
}
