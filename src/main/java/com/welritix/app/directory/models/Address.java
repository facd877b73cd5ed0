/*
 * Holds the strings of one address card, filled through setters. PersonAdapter's code "3" cell
 * reads them back and drops any that are null or empty.
 */
package com.welritix.app.directory.models;

/**
 * One address card of a person: its label (Office, Home, Contact Info) and the lines shown on it.
 */
public class Address {
    private String name;
    /**
     * The street line, shown first under the label.
     */
    private String address;
    /**
     * Shown on its own line after the street, or left out when empty.
     */
    private String roomNumber;
    private String city;
    /**
     * Joined after the city with ", ", with the zip then added after a space.
     */
    private String state;
    private String zip;
    /**
     * Shown exactly as stored, along with any text such as "(Office)".
     */
    private String phone;
    private String email;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRoomNumber() {
        return roomNumber;
    }

    public void setRoomNumber(String roomNumber) {
        this.roomNumber = roomNumber;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
