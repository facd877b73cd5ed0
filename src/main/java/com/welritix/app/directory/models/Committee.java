package com.welritix.app.directory.models;

import java.util.ArrayList;
import java.util.List;

/**
 * A committee built from the people's committee column: its name, the body (the people's Type)
 * it belongs to, the column it came from, and its CommitteeMember entries.
 */
public class Committee {
    private String name;
    private String body;
    private String type;
    private List members = new ArrayList();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List getMembers() {
        return members;
    }
}
