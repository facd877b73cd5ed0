package com.welritix.app.directory.models;

import java.util.Map;

/**
 * One person's seat on a committee. The title is the position given in brackets, and sortTitle
 * orders the members of a committee.
 */
public class CommitteeMember {
    private Committee committee;
    private Map person;
    private String title;
    private String sortTitle;

    public Committee getCommittee() {
        return committee;
    }

    public void setCommittee(Committee committee) {
        this.committee = committee;
    }

    public Map getPerson() {
        return person;
    }

    public void setPerson(Map person) {
        this.person = person;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSortTitle() {
        return sortTitle;
    }

    public void setSortTitle(String sortTitle) {
        this.sortTitle = sortTitle;
    }
}
