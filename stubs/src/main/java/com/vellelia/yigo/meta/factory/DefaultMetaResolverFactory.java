/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.factory;

import com.vellelia.yigo.meta.base.IMetaResolver;

import java.io.File;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

/**
 * 解决方案目录上的资源。solutionPath是一个目录，或用路径分隔符隔开的几个目录（同一解决方案分放几处，
 * 同名工程合在一起）；写成“classpath:名字”时是类路径上所有叫这个名字的目录（含jar里的）。
 */
public class DefaultMetaResolverFactory implements IMetaResolverFactory {

	public static final String CLASSPATH_PREFIX = "classpath:";

	private final String solutionPath;

	private final List<Path> roots;

	public DefaultMetaResolverFactory(String solutionPath) {
		this.roots = findRoots(solutionPath);
		this.solutionPath = roots.isEmpty() || !"file".equals(roots.get(0).toUri().getScheme()) ? solutionPath
				: roots.get(0).toAbsolutePath().toString();
	}

	private static List<Path> findRoots(String solutionPath) {
		List<Path> list = new ArrayList<Path>();
		if (solutionPath == null || solutionPath.trim().isEmpty()) {
			return list;
		}
		if (solutionPath.startsWith(CLASSPATH_PREFIX)) {
			String name = solutionPath.substring(CLASSPATH_PREFIX.length());
			try {
				ClassLoader loader = Thread.currentThread().getContextClassLoader();
				if (loader == null) {
					loader = DefaultMetaResolverFactory.class.getClassLoader();
				}
				Enumeration<URL> urls = loader.getResources(name);
				for (URL url : Collections.list(urls)) {
					Path path = toPath(url.toURI());
					if (path != null && Files.isDirectory(path)) {
						list.add(path);
					}
				}
			} catch (Exception e) {
				throw new IllegalStateException("读不到类路径上的解决方案目录" + name, e);
			}
			return list;
		}
		for (String part : solutionPath.split(File.pathSeparator)) {
			if (!part.trim().isEmpty()) {
				list.add(Paths.get(part.trim()).toAbsolutePath().normalize());
			}
		}
		return list;
	}

	private static Path toPath(URI uri) throws Exception {
		if ("jar".equals(uri.getScheme())) {
			FileSystem fileSystem;
			try {
				fileSystem = FileSystems.newFileSystem(uri, Collections.<String, Object>emptyMap());
			} catch (FileSystemAlreadyExistsException e) {
				fileSystem = FileSystems.getFileSystem(uri);
			}
			return fileSystem.provider().getPath(uri);
		}
		return "file".equals(uri.getScheme()) ? Paths.get(uri) : null;
	}

	@Override
	public String getSolutionPath() {
		return solutionPath;
	}

	/** 解决方案的各个目录 */
	public List<Path> getRoots() {
		return roots;
	}

	@Override
	public IMetaResolver newMetaResolver(String projectKey) {
		if (projectKey == null || projectKey.isEmpty()) {
			return new DirMetaResolver(roots);
		}
		List<Path> bases = new ArrayList<Path>();
		for (Path root : roots) {
			bases.add(root.resolve(projectKey));
		}
		return new DirMetaResolver(bases);
	}
}
