/*
 * Holds a named vote tally whose votes list starts with one "unknown" entry per cell, alongside
 * yea and nay lists that start empty.
 */
package com.welritix.app.directory.models;

import java.util.ArrayList;
import java.util.List;

public class Tally {
    private String name;
    private List votes;
    private List yeaButtonRef;
    private List nayButtonRef;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List getVotes() {
        return votes;
    }

    public void setVotes(List votes) {
        this.votes = votes;
    }

    public List getYeaButtonRef() {
        return yeaButtonRef;
    }

    public void setYeaButtonRef(List yeaButtonRef) {
        this.yeaButtonRef = yeaButtonRef;
    }

    public List getNayButtonRef() {
        return nayButtonRef;
    }

    public void setNayButtonRef(List nayButtonRef) {
        this.nayButtonRef = nayButtonRef;
    }

    /**
     * Replaces all three lists with fresh ones, so earlier contents are dropped; numberCells 3
     * gives votes ["unknown", "unknown", "unknown"], and zero or negative gives an empty list.
     * Returns this for chaining.
     */
    public Tally initWithParams(int numberCells) {
        votes = new ArrayList();
        yeaButtonRef = new ArrayList();
        nayButtonRef = new ArrayList();
        for (int i = 0; i < numberCells; i++) {
            votes.add(String.format("%s", "unknown"));
        }
        return this;
    }
}
