package com.zenbedor.serialProt.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * Bus event: an action name and the values that go with it, by key.
 */
public class EventMessage {
    private String action;
    private final Map<String, Object> objects = new HashMap<>();

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void putObject(String key, Object value) {
        objects.put(key, value);
    }

    public Object getObject(String key) {
        return objects.get(key);
    }
}
