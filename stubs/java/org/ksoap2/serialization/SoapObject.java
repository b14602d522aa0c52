/*
 * Stand-in for kSOAP2's SoapObject (org.ksoap2.serialization), which Maven Central does not
 * serve: an element by namespace and name, with the parameters added to it.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {

    final String namespace;
    final String name;
    final List<PropertyInfo> properties = new ArrayList<PropertyInfo>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public void addProperty(PropertyInfo propertyInfo) {
        properties.add(propertyInfo);
    }

    @Override
    public String toString() {
        return name;
    }
}
