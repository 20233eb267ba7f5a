/*
 * Stand-in for the ksoap2-android library's SoapObject, which no registry serves: a request (the
 * method and its parameters) or an element of the answer that holds other elements, its
 * properties in document order. See stubs/ in the README.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {

    private final String namespace;
    private final String name;
    private final List<String> nombres = new ArrayList<>();
    private final List<Object> valores = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    public SoapObject addProperty(String name, Object value) {
        nombres.add(name);
        valores.add(value);
        return this;
    }

    public int getPropertyCount() {
        return valores.size();
    }

    public String getPropertyName(int index) {
        return nombres.get(index);
    }

    public Object getProperty(int index) {
        return valores.get(index);
    }

    /** The first property of that name; a name that is not there throws. */
    public Object getProperty(String name) {
        int i = nombres.indexOf(name);
        if (i < 0) {
            throw new RuntimeException("No property " + name + " in " + this.name);
        }
        return valores.get(i);
    }
}
