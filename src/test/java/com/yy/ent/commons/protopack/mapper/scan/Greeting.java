/*
 * An empty class marked with the uri "greeting" for the package scan.
 */
package com.yy.ent.commons.protopack.mapper.scan;

import com.yy.ent.commons.protopack.mapper.ProtocolDefinitionMapperTest.Uri;

@Uri("greeting")
public class Greeting {
}
