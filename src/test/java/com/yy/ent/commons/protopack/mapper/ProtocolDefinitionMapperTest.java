/*
 * Tests the uri mapping built by a package scan. An extension contributes a builder that turns a
 * class's Uri annotation into a "test/" uri, and the scan must reach subpackages. A second case
 * checks that PackageUtils also finds classes inside jar files.
 */
package com.yy.ent.commons.protopack.mapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.yy.ent.commons.protopack.annotation.Protocol;
import com.yy.ent.commons.protopack.base.Packet;
import com.yy.ent.commons.protopack.converter.PacketConverter;
import com.yy.ent.commons.protopack.factory.ProtocalExtension;
import com.yy.ent.commons.protopack.mapper.scan.Greeting;
import com.yy.ent.commons.protopack.mapper.scan.sub.Farewell;
import com.yy.ent.commons.protopack.util.PackageUtils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class ProtocolDefinitionMapperTest {

	/** A caller's protocol annotation: the uri of the class it marks. */
	@Protocol
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.TYPE)
	public @interface Uri {
		/**
		 * The uri suffix, which the builder prefixes with "test/".
		 */
		String value();
	}

	/** A caller's extension, registered in src/test/resources/META-INF/services. */
	public static class UriExtension implements ProtocalExtension {
		public List<PacketConverter> extendPacketConverter() {
			// Contributes nothing but the uri builder: both this method and extendTypeURIBuilder
			// return null.
			return null;
		}

		public List<URIBuilder> extendURIBuilder() {
			return Collections.<URIBuilder>singletonList(new URIBuilder() {
				public boolean canBuild(Class<?> clazz) {
					// Reflection sees this annotation only because it has RUNTIME retention.
					return clazz.isAnnotationPresent(Uri.class);
				}

				public String build(Class<?> clazz) {
					// Greeting's @Uri("greeting") gives "test/greeting".
					return "test/" + clazz.getAnnotation(Uri.class).value();
				}

				public String build(Packet packet) {
					// A packet's uri is the uri of its class.
					return build(packet.getClass());
				}
			});
		}

		public Map<Class, URIBuilder> extendTypeURIBuilder() {
			return null;
		}
	}

	@Test
	public void scanMapsEachUriOfThePackageAndBelowToItsClass() {
		ProtocolDefinitionMapper.definitionInitScan("com.yy.ent.commons.protopack.mapper.scan");
		assertSame(Greeting.class, ProtocolDefinitionMapper.getDefinition("test/greeting"));
		// Farewell lives in the sub package, so finding it proves that the scan descends.
		assertSame(Farewell.class, ProtocolDefinitionMapper.getDefinition("test/farewell"));
		assertEquals(Arrays.asList("test/greeting"), ProtocolDefinitionMapper.getUri(Greeting.class));
		assertNull(ProtocolDefinitionMapper.getDefinition("test/unknown"));
	}

	@Test
	public void findsClassesInJarFiles() {
		// slf4j's helpers package comes from a jar on the test classpath, which exercises the jar
		// branch. The name list doubles as the failure message.
		List<String> names = Arrays.asList(PackageUtils.findClassesInPackage("org.slf4j.helpers.*"));
		assertTrue(names.toString(), names.contains("org.slf4j.helpers.MessageFormatter"));
	}
}
