/*
 * Holds key-value Parameter entries for a profile's meta data and maps them to XML through Simple
 * XML. In memory the entries live in a map keyed by parameter key. persist copies them into the
 * inline list before a write, and commit moves a list that was read back into the map and clears
 * the list.
 */
package com.dalvavio.mobilecontrol.android.profile;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.core.Commit;
import org.simpleframework.xml.core.Persist;

public class Meta implements Serializable {

    private static final long serialVersionUID = 9144977561262867753L;

    @ElementList(inline = true, required = false, entry = "Parameter")
    private ArrayList<Parameter> internalParameterList;

    private Map<String, Parameter> parameters;

    public Meta() {
        parameters = new HashMap<String, Parameter>();
    }

    /**
     *  Adds a Parameter to the data structure.
     * @param param
     */
    public void addParameter(final Parameter param) {
        // A second parameter with the same key replaces the first.
        parameters.put(param.getKey(), param);
    }

    public void addParameter(final String key, final String value) {
        parameters.put(key, new Parameter(key, value));
    }

    /*
     * must be called to process read XML after deserialization
     */
    @Commit
    protected void commit() {
        // The map from the constructor is kept, so entries read from XML are added to it; if no
        // Parameter list was read, the map stays as it was.
        if (internalParameterList != null) {
            for (Parameter curParam : internalParameterList) {
                parameters.put(curParam.getKey(), curParam);
            }
            internalParameterList = null;
        }
    }

    public Parameter getParameter(final String key) {
        return parameters.get(key);
    }

    public Map<String, Parameter> getParameters() {
        return parameters;
    }

    /*
     * must be called to process data structure before XML serialization
     */
    @Persist
    protected void persist() {
        // HashMap order is not insertion order, so entries can be written in a different order
        // than they were added.
        internalParameterList = new ArrayList<Parameter>(parameters.values());
    }

    public void setParameters(final Map<String, Parameter> parameters) {
        this.parameters = parameters;
    }
}
