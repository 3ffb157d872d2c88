package com.yy.ent.commons.protopack.mapper;

import com.yy.ent.commons.protopack.factory.ProtocolHolder;
import com.yy.ent.commons.protopack.util.PackageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProtocolDefinitionMapper {
	private static final Logger logger = LoggerFactory.getLogger(ProtocolDefinitionMapper.class);
	/**
	 * Maps each uri to the class that handles it; a later registration for the same uri replaces
	 * the earlier one.
	 */
	private static final Map<String, Class> uriDefinitionMap = new HashMap<String, Class>();

	public static Class getDefinition(String uri) {
		return uriDefinitionMap.get(uri);
	}

	/**
	 * scan all the classes of the package, and regist all classes with its uri to its clazz
	 * 1. init it the spring context, this is the sample code: cxf:
	 * <bean id="protocolInit"
	 * class="com.yy.ent.commons.protopack.mapper.ProtocolDefinitionMapper" factory-method="definitionInitScan">
	 * <constructor-arg index="0" value="com.example.protocol.serialize.d1" />
	 * </bean>
	 *
	 * spring boot:
	 * @Bean
    public ProtocolDefinitionMapper initMapper(){
      ProtocolDefinitionMapper.definitionInitScan("com.example.protocol.serialize.ts.bestResultList");
      return new ProtocolDefinitionMapper();
    }
	 *
	 * 2. call ProtocolDefinitionMapper.definitionInitScan(basepackage) in any other method
	 *
	 * @param basePackage
	 */
	public synchronized static void definitionInitScan(String basePackage) {
		// The ".*" suffix is appended here, so callers pass the bare package name.
		String[] classNames = PackageUtils.findClassesInPackage(basePackage + ".*");
		for(String className : classNames) {
			try {
				Class<?> clazz = Class.forName(className);
				registUriDefinition(clazz);
			} catch(ClassNotFoundException e) {
				logger.error("registing class error: " + className);
			}
		}
	}

	/**
	 * A class may yield several uris, one per matching builder, and each of them is mapped to it.
	 */
	public synchronized static void registUriDefinition(Class clazz) {
		List<String> uris = getUri(clazz);
		if(uris != null) {
			for(String uri : uris) {
				uriDefinitionMap.put(uri, clazz);
			}
		}
	}

	/**
	 * Returns an empty list, never null, when no builder accepts the class.
	 */
	public static List<String> getUri(Class clazz) {
		List<String> uriList = new ArrayList<String>();

		// Builder order decides the order of uris in the result.
		List<URIBuilder> uriBuilders = ProtocolHolder.getUriBuilders();
		for(URIBuilder uriBuilder : uriBuilders) {
			if(uriBuilder.canBuild(clazz)) {
				String uri = uriBuilder.build(clazz);
				uriList.add(uri);
			}
		}

		return uriList;
	}
}
