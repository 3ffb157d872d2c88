/*
 * Like Greeting, but in a subpackage and under the uri "farewell".
 */
package com.yy.ent.commons.protopack.mapper.scan.sub;

import com.yy.ent.commons.protopack.mapper.ProtocolDefinitionMapperTest.Uri;

@Uri("farewell")
public class Farewell {
}
