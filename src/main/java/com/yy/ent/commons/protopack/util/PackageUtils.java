/*
 * Lists the fully qualified class names under a package and its subpackages. It asks the context
 * class loader for every classpath root that holds the package directory, then reads jar entries
 * or walks directories, keeping names that end in .class. A class found under two roots is listed
 * twice.
 */
package com.yy.ent.commons.protopack.util;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

/**
 * 包扫描工具
 * 
 */
public class PackageUtils {

	/**
	 * 查找包及其子包下的所有类，在类目录和jar包中均可
	 * 
	 * @param packagePattern 包名，如 com.example.protocol.* （末尾的 .* 可省略）
	 * @return 类的全名
	 */
	public static String[] findClassesInPackage(String packagePattern) {
		// Both "com.example.protocol.*" and "com.example.protocol" become "com/example/protocol".
		String path = packagePattern.replaceAll("\\.\\*$", "").replace('.', '/');
		List<String> classNames = new ArrayList<String>();
		try {
			Enumeration<URL> urls = Thread.currentThread().getContextClassLoader().getResources(path);
			while (urls.hasMoreElements()) {
				URL url = urls.nextElement();
				if ("jar".equals(url.getProtocol())) {
					// Every entry of the jar is visited; addClassName keeps only those under the
					// package.
					JarFile jarFile = ((JarURLConnection) url.openConnection()).getJarFile();
					for (Enumeration<JarEntry> entries = jarFile.entries(); entries.hasMoreElements();) {
						addClassName(classNames, path, entries.nextElement().getName());
					}
				} else {
					Path root = Paths.get(url.toURI());
					try (Stream<Path> files = Files.walk(root)) {
						// Rebuilds a jar-style resource name from the walked path, with the
						// platform separator turned into '/', so both branches share one filter.
						// The root itself yields path + "/" and is dropped.
						files.forEach(file -> addClassName(classNames, path,
								path + "/" + root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), "/")));
					}
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (URISyntaxException e) {
			throw new IllegalArgumentException(e);
		}
		return classNames.toArray(new String[0]);
	}

	private static void addClassName(List<String> classNames, String path, String resourceName) {
		// The trailing '/' keeps a sibling such as com/example/protocolx from matching. Nested
		// classes such as Outer$Inner are included.
		if (resourceName.startsWith(path + "/") && resourceName.endsWith(".class")) {
			classNames.add(resourceName.substring(0, resourceName.length() - ".class".length()).replace('/', '.'));
		}
	}
}
